/*
 * Stand-in for the outside library class of this name, which can't be had: com.sun.media.jai.codec.JPEGEncodeParam
 */
package com.sun.media.jai.codec;

public class JPEGEncodeParam implements ImageEncodeParam {
    public JPEGEncodeParam() {}
    public void setQuality(float q) { throw new UnsupportedOperationException(); }
}
