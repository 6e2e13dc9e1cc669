/*
 * Stand-in for the outside library's RawDecoder, which can't be had: "raw" text, where each byte
 * is read as the one char of that value, 0-255 (legacy font codes kept byte for byte).
 */
package org.sanskritlibrary;

import java.nio.*;
import java.nio.charset.*;

public class RawDecoder extends CharsetDecoder {
    public RawDecoder() {
        this(StandardCharsets.ISO_8859_1, 1.0f, 1.0f);
    }

    public RawDecoder(Charset cs, float averageCharsPerByte, float maxCharsPerByte) {
        super(cs, averageCharsPerByte, maxCharsPerByte);
    }

    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
        while (in.hasRemaining()) {
            if (!out.hasRemaining())
                return CoderResult.OVERFLOW;
            out.put((char) (in.get() & 0xff));
        }
        return CoderResult.UNDERFLOW;
    }
}
