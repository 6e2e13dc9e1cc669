/*
 * Stand-in for the outside library class of this name, which can't be had: com.sun.media.jai.codec.ImageEncoder
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;

public interface ImageEncoder {
    void encode(RenderedImage image) throws java.io.IOException;
}
