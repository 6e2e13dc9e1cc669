/*
 * Stand-in for the outside image codec interface of this name, which can't be had: decodes the
 * image data of the stream it was made for (see ImageCodec.createImageDecoder).
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;

public interface ImageDecoder {
    RenderedImage decodeAsRenderedImage() throws java.io.IOException;
}
