/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.IOAssistance
 */
package org.sanskritlibrary;

import java.io.*;
import java.nio.charset.*;

public class IOAssistance {
    public static BufferedReader openReader(String path, String... charset) throws IOException { throw new UnsupportedOperationException(); }
    public static BufferedReader openReader(String path, CharsetDecoder decoder) throws IOException { throw new UnsupportedOperationException(); }
    public static String readEntireFile(String path, String... charset) throws IOException { throw new UnsupportedOperationException(); }
    public static String readEntireFile(String path, CharsetDecoder decoder) throws IOException { throw new UnsupportedOperationException(); }
    public static BufferedWriter openWriter(String path, Charset... charset) throws IOException { throw new UnsupportedOperationException(); }
    public static BufferedWriter openWriter(String path, CharsetEncoder encoder) throws IOException { throw new UnsupportedOperationException(); }
    public static boolean fileExists(String path) { throw new UnsupportedOperationException(); }
    public static void append(String file, String text) throws IOException { throw new UnsupportedOperationException(); }
}
