/*
 * Stand-in for the outside library class of this name, which can't be had: com.sun.media.jai.codec.ImageDecoder
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;

public interface ImageDecoder {
    RenderedImage decodeAsRenderedImage() throws java.io.IOException;
}
