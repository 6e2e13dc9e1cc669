/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.RawDecoder
 */
package org.sanskritlibrary;

import java.nio.*;
import java.nio.charset.*;

public class RawDecoder extends CharsetDecoder {
    public RawDecoder() { this(StandardCharsets.ISO_8859_1, 1.0f, 1.0f); }
    public RawDecoder(Charset cs, float average, float max) { super(cs, average, max); }
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) { throw new UnsupportedOperationException(); }
}
