/*
 * Stand-in for the outside library class of this name, which can't be had: com.sun.media.jai.codec.ImageEncodeParam
 */
package com.sun.media.jai.codec;

public interface ImageEncodeParam {
}
