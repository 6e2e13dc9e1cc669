/*
 * Stand-in for the outside image codec class of this name, which can't be had: TIFF decoding
 * parameters. It holds no settings: the decoder always reads the first image of the file.
 */
package com.sun.media.jai.codec;

public class TIFFDecodeParam implements ImageDecodeParam {
}
