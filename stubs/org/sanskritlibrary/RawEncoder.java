/*
 * Stand-in for the outside library's RawEncoder, which can't be had: "raw" text, where each char
 * 0-255 is written as the one byte of that value (legacy font codes kept byte for byte).
 */
package org.sanskritlibrary;

import java.nio.*;
import java.nio.charset.*;

public class RawEncoder extends CharsetEncoder {
    public RawEncoder() {
        this(StandardCharsets.ISO_8859_1, 1.0f, 1.0f);
    }

    public RawEncoder(Charset cs, float averageBytesPerChar, float maxBytesPerChar) {
        super(cs, averageBytesPerChar, maxBytesPerChar);
    }

    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
        while (in.hasRemaining()) {
            char ch = in.get(in.position());
            if (ch > 0xff)
                return CoderResult.unmappableForLength(1);
            if (!out.hasRemaining())
                return CoderResult.OVERFLOW;
            out.put((byte) ch);
            in.position(in.position() + 1);
        }
        return CoderResult.UNDERFLOW;
    }
}
