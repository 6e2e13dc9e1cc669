/*
 * Converts a TIFF file to a JPEG file with the JAI codec classes: the TIFF is decoded to a
 * RenderedImage, then encoded as JPEG at quality 0.5 into the named output file, which is created
 * or overwritten.
 */
package nsf;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.SeekableStream;
import com.sun.media.jai.codec.TIFFDecodeParam;

import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileOutputStream;

public class ImageConverter {

    public static void convertTIFFtoJPEG(String tiffFileName, String jpegFileName) throws Exception {

        SeekableStream s = new FileSeekableStream(new File(tiffFileName));
        // A null parameter leaves decoding at the codec's defaults.
        TIFFDecodeParam param = null;
        ImageDecoder dec = ImageCodec.createImageDecoder("tiff", s, param);

        RenderedImage op1;
        try {
            op1 = dec.decodeAsRenderedImage();
        }
        catch (Exception ex) {
            // No output file has been opened yet, so only the input stream needs closing.
            s.close();
            throw ex;
        }
        int w = op1.getWidth();
        int h = op1.getHeight();

        // convert to Jpeg File
        FileOutputStream fos = new FileOutputStream(jpegFileName);
        JPEGEncodeParam jparam = new JPEGEncodeParam();
        // Quality runs from 0 to 1; 0.5 gives smaller files at some loss of detail.
        jparam.setQuality((float)0.50);
        ImageEncoder encoder = ImageCodec.createImageEncoder("JPEG",fos,jparam);
        // An encoding failure reaches the caller and leaves no JPEG file, empty or partial, behind.
        try {
            encoder.encode(op1);
        }
        catch (Exception ex) {
            fos.close();
            s.close();
            new File(jpegFileName).delete();
            throw ex;
        }

        fos.close();
        s.close();
    }

}
