/*
 * Stand-in for the outside library class of this name, which can't be had: com.sun.media.jai.codec.SeekableStream
 */
package com.sun.media.jai.codec;

public class SeekableStream {
    public void close() throws java.io.IOException { throw new UnsupportedOperationException(); }
}
