/*
 * Stand-in for the outside image codec class of this name, which can't be had: a SeekableStream
 * reading a file.
 */
package com.sun.media.jai.codec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSeekableStream extends SeekableStream {
    private final RandomAccessFile file;

    public FileSeekableStream(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return file.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
