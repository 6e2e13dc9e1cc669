/*
 * Stand-in for the outside image codec interface of this name, which can't be had: encodes an
 * image to the output stream it was made for (see ImageCodec.createImageEncoder).
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;

public interface ImageEncoder {
    void encode(RenderedImage image) throws java.io.IOException;
}
