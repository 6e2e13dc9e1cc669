/*
 * Stand-in for the outside library's IOAssistance, which can't be had: opening readers and writers
 * in a named charset (UTF-8 when none is named) or through a given coder, reading a whole file,
 * and appending to a file.
 */
package org.sanskritlibrary;

import java.io.*;
import java.nio.charset.*;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class IOAssistance {
    static Charset charsetOf(String... charset) {
        return charset.length > 0 ? Charset.forName(charset[0]) : StandardCharsets.UTF_8;
    }

    public static BufferedReader openReader(String path, String... charset) throws IOException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(path), charsetOf(charset)));
    }

    public static BufferedReader openReader(String path, CharsetDecoder decoder) throws IOException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(path), decoder));
    }

    /** The whole file as text, line ends kept as they are. */
    public static String readEntireFile(String path, String... charset) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), charsetOf(charset));
    }

    public static String readEntireFile(String path, CharsetDecoder decoder) throws IOException {
        return decoder.decode(java.nio.ByteBuffer.wrap(Files.readAllBytes(Paths.get(path)))).toString();
    }

    public static BufferedWriter openWriter(String path, Charset... charset) throws IOException {
        Charset cs = charset.length > 0 ? charset[0] : StandardCharsets.UTF_8;
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), cs));
    }

    public static BufferedWriter openWriter(String path, CharsetEncoder encoder) throws IOException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), encoder));
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** Appends the text to the file in UTF-8, creating the file if need be. */
    public static void append(String file, String text) throws IOException {
        Files.write(Paths.get(file), text.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
