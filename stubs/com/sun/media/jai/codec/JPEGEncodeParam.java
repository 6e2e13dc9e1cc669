/*
 * Stand-in for the outside image codec class of this name, which can't be had: JPEG encoding
 * parameters, of which only the quality (0 to 1, 0.75 unless set) is kept.
 */
package com.sun.media.jai.codec;

public class JPEGEncodeParam implements ImageEncodeParam {
    float quality = 0.75f;

    public JPEGEncodeParam() {}

    public void setQuality(float q) {
        this.quality = q;
    }
}
