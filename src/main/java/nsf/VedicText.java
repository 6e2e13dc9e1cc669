/*
 * Describes one input text by subdirectory, base file name, type, extension and an optional list
 * of font names. Input and output paths are built by joining a static root with directory, name
 * and extension. validate and getUsedFonts read the file at the input path, and copy writes to the
 * output path. The two roots are static, so changing one changes the paths of every instance.
 */
package nsf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;

import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.RTF2;

/*
 * Defines a single source file
 */
public class VedicText {

	// you get to fix this if it moves
	public static String vedicLiteratureInputDirectory = "C:/Users/someuser/Documents/SampleOwner/Vedatype/Vedic Literature";
	/**
	 * Output root; output paths mirror the input tree under it.
	 */
	public static String vedicLiteratureOutputDirectory = "C:/Users/someuser/Documents/SampleOwner/Vedatype/Vedic Literature Unicode";

	public String directory;
	public String filename;
	public String type;
	public String extension;
	public String[] fonts;

	public VedicText(String directory, String filename, String type) {
		// The extension defaults to the type, and fonts to null.
		this(directory, filename, type, type, null);
	}

	public VedicText(String directory, String filename, String type,
			String[] fonts) {
		this(directory, filename, type, type, fonts);
	}

	public VedicText(String directory, String filename, String type,
			String extension, String[] fonts) {
		this.directory = directory;
		this.filename = filename;
		this.type = type;
		this.extension = extension;
		this.fonts = fonts;
	}

	/**
	 * Checks to see if a Vedic text makes reference to a font
	 * 
	 * @param font
	 *            font name
	 * @return true or false
	 */
	public boolean mentionsFont(String font) {
		if (fonts != null) {
			// Only the argument is lowercased, so the stored names must already be lower case to
			// match.
			font = font.toLowerCase();
			for (String f : fonts) {
				if (f.equals(font))
					return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/*
	 * A txt file must exist and have no fonts; an rtf file must start with an
	 * RTF header and have fonts. Any other type is invalid.
	 */
	public boolean validate() {
		try {
			// toString gives the full input path.
			String fn = this.toString();
			if (this.type.equals("txt")) {
				return IOAssistance.fileExists(fn) && fonts == null;
			} else if (this.type.equals("rtf")) {
				BufferedReader br = IOAssistance.openReader(fn);
				// At most ten characters are read, enough to test the RTF header.
				char[] cbuf = new char[10];
				br.read(cbuf);
				br.close();
				String s = new String(cbuf);
				return s.startsWith("{\\rtf") && fonts != null;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
	}

	public ArrayList<String> getUsedFonts() {
		try {
			// Null for any type but rtf, and also when reading fails.
			if (!this.type.equals("rtf"))
				return null;
			RTF2 rtf = new RTF2(this.toString(), "windows");
			return rtf.getUsedFonts();
		} catch (Exception ex) {
			return null;
		}
	}

	public String getInputFilePath() {
		return String.format("%s/%s/%s.%s", vedicLiteratureInputDirectory,
				directory, filename, extension);
	}

	@Override
	public String toString() {
		return getInputFilePath();
	}

	public String getInputFileName() {
		return String.format("%s/%s/%s", vedicLiteratureInputDirectory,
				directory, filename);
	}

	public String getOutputFileName() {
		return String.format("%s/%s/%s", vedicLiteratureOutputDirectory,
				directory, filename);
	}

	public String getOutputFilePath() {
		return String.format("%s/%s/%s.%s", vedicLiteratureOutputDirectory,
				directory, filename, extension);
	}

	public String getInputDirectory() {
		return String.format("%s/%s", vedicLiteratureInputDirectory, directory);
	}

	public long getFileSize() {
		// File.length gives 0 for a missing file.
		return new File(this.toString()).length();
	}

	public void copy(String ext, String charset) throws Exception {
		// The source is the input name with the given extension, but the target uses this text's
		// extension: copy("txt", charset) on an rtf entry reads name.txt and writes name.rtf under
		// the output root.
		String filepath = String.format("%s.%s", this.getInputFileName(), ext);
		String buffer = IOAssistance.readEntireFile(filepath, charset);
		String targetfilepath = String.format("%s/%s/%s.%s",
				vedicLiteratureOutputDirectory, directory, filename, extension);
		BufferedWriter bw = IOAssistance.openWriter(targetfilepath);
		bw.write(buffer);
		bw.close();
	}

}
