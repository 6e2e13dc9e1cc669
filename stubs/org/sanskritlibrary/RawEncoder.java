/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.RawEncoder
 */
package org.sanskritlibrary;

import java.nio.*;
import java.nio.charset.*;

public class RawEncoder extends CharsetEncoder {
    public RawEncoder() { this(StandardCharsets.ISO_8859_1, 1.0f, 1.0f); }
    public RawEncoder(Charset cs, float average, float max) { super(cs, average, max); }
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) { throw new UnsupportedOperationException(); }
}
