/*
 * Stand-in for the outside image codec class of this name, which can't be had. It hands the work
 * on to the JDK's javax.imageio, so it reads and writes the formats ImageIO knows by the given
 * name (any case), among them "tiff" and "jpeg":
 * - createImageDecoder(name, stream, param): a decoder whose decodeAsRenderedImage() reads the
 *   first image of the stream; param is not used.
 * - createImageEncoder(name, out, param): an encoder whose encode(image) writes the image to out
 *   (which it leaves open); for JPEG, at the quality of a JPEGEncodeParam (0.75 without one). JPEG
 *   holds neither transparency nor a palette, so such an image is first drawn onto an RGB one.
 */
package com.sun.media.jai.codec;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public class ImageCodec {

    public static ImageDecoder createImageDecoder(String name, SeekableStream s, ImageDecodeParam p) {
        return () -> {
            Iterator<ImageReader> it = ImageIO.getImageReadersByFormatName(name.toLowerCase());
            if (!it.hasNext()) throw new IOException("no decoder for " + name);
            ImageReader reader = it.next();
            ImageInputStream iis = ImageIO.createImageInputStream(s);
            try {
                reader.setInput(iis);
                return reader.read(0);
            } finally {
                reader.dispose();
                iis.close();
            }
        };
    }

    public static ImageEncoder createImageEncoder(String name, OutputStream os, ImageEncodeParam p) {
        return image -> {
            String format = name.toLowerCase();
            Iterator<ImageWriter> it = ImageIO.getImageWritersByFormatName(format);
            if (!it.hasNext()) throw new IOException("no encoder for " + name);
            ImageWriter writer = it.next();
            boolean jpeg = format.equals("jpeg") || format.equals("jpg");
            if (jpeg && (image.getColorModel().hasAlpha() || image.getColorModel() instanceof IndexColorModel
                    || !(image instanceof BufferedImage))) {
                BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = rgb.createGraphics();
                g.drawRenderedImage(image, new java.awt.geom.AffineTransform());
                g.dispose();
                image = rgb;
            }
            ImageWriteParam wp = writer.getDefaultWriteParam();
            if (jpeg) {
                wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                wp.setCompressionQuality(p instanceof JPEGEncodeParam ? ((JPEGEncodeParam) p).quality : 0.75f);
            }
            ImageOutputStream ios = ImageIO.createImageOutputStream(os);
            try {
                writer.setOutput(ios);
                writer.write(null, new IIOImage(image, null, null), wp);
            } finally {
                writer.dispose();
                ios.close();
            }
        };
    }
}
