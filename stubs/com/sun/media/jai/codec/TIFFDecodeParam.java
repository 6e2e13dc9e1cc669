/*
 * Stand-in for the outside library class of this name, which can't be had: com.sun.media.jai.codec.TIFFDecodeParam
 */
package com.sun.media.jai.codec;

public class TIFFDecodeParam implements ImageDecodeParam {
}
