/*
 * Stand-in for the outside image codec interface of this name, which can't be had: the type of
 * the decoding parameters given to ImageCodec.createImageDecoder.
 */
package com.sun.media.jai.codec;

public interface ImageDecodeParam {
}
