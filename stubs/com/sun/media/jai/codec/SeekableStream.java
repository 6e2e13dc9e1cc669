/*
 * Stand-in for the outside image codec class of this name, which can't be had: an input stream
 * over image data, read by the decoders of ImageCodec. close() (from InputStream) releases it.
 */
package com.sun.media.jai.codec;

import java.io.InputStream;

public abstract class SeekableStream extends InputStream {
}
