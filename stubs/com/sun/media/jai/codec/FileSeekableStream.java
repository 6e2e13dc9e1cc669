/*
 * Stand-in for the outside library class of this name, which can't be had: com.sun.media.jai.codec.FileSeekableStream
 */
package com.sun.media.jai.codec;

import java.io.File;

public class FileSeekableStream extends SeekableStream {
    public FileSeekableStream(File file) throws java.io.IOException { throw new UnsupportedOperationException(); }
}
