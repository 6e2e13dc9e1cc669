/*
 * Stand-in for the outside image codec interface of this name, which can't be had: the type of
 * the encoding parameters given to ImageCodec.createImageEncoder.
 */
package com.sun.media.jai.codec;

public interface ImageEncodeParam {
}
