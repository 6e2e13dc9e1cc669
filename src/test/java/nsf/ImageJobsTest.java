package nsf;

import static nsf.JobFiles.stdout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

/** J72: TIFF scans under E:/Brown to JPEG, through the image codec stand-in. */
public class ImageJobsTest {

	@Test
	public void j72ConvertToJPEGWalksTree() throws Exception {
		File vol = new File("E:/Brown/vol1");
		vol.mkdirs();
		BufferedImage rgb = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 20, 10);
		g.dispose();
		ImageIO.write(rgb, "tiff", new File(vol, "p1.tif"));
		// a bilevel scan: a palette image, which JPEG cannot hold as it is
		ImageIO.write(new BufferedImage(16, 24, BufferedImage.TYPE_BYTE_BINARY), "tiff", new File(vol, "p2.tif"));
		// 16-bit grey, which the JPEG encoder refuses: reported, and no JPEG left to be skipped next time
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_USHORT_GRAY), "tiff", new File(vol, "g16.tif"));
		// old.tif has its JPEG already: it is not done again
		for (String bad : new String[] { "bad.tif", "old.tif", "old.jpg", "notes.txt", ".hidden" })
			Files.write(new File(vol, bad).toPath(), "not a tiff".getBytes());
		for (String jpg : new String[] { "p1.jpg", "p2.jpg", "bad.jpg", "g16.jpg" })
			new File(vol, jpg).delete();
		String s = stdout(Main::convertToJPEG);
		assertTrue(s, s.contains("Skipping notes.txt\n") && !s.contains(".hidden"));
		assertTrue(s, s.contains("***Conversion of ") && s.contains("bad.tif failed") && !s.contains("old.tif"));
		assertTrue(s, s.contains("g16.tif failed") && !new File(vol, "g16.jpg").exists());
		BufferedImage p1 = ImageIO.read(new File(vol, "p1.jpg"));
		assertEquals(20, p1.getWidth());
		assertEquals(10, p1.getHeight());
		Color c = new Color(p1.getRGB(10, 5));
		assertTrue(c.toString(), c.getRed() > 200 && c.getGreen() < 60 && c.getBlue() < 60);
		// quality 0.5: the standard luminance table unscaled, first entry 16
		String jpg = new String(Files.readAllBytes(new File(vol, "p1.jpg").toPath()), "ISO-8859-1");
		assertEquals(16, jpg.charAt(jpg.indexOf("\u00ff\u00db") + 5));
		BufferedImage p2 = ImageIO.read(new File(vol, "p2.jpg"));
		assertEquals(16, p2.getWidth());
		assertEquals(24, p2.getHeight());
	}
}
