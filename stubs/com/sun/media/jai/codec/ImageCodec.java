/*
 * Stand-in for the outside library class of this name, which can't be had: com.sun.media.jai.codec.ImageCodec
 */
package com.sun.media.jai.codec;

import java.io.OutputStream;

public class ImageCodec {
    public static ImageDecoder createImageDecoder(String name, SeekableStream s, ImageDecodeParam p) { throw new UnsupportedOperationException(); }
    public static ImageEncoder createImageEncoder(String name, OutputStream os, ImageEncodeParam p) { throw new UnsupportedOperationException(); }
}
