package nsf;

import java.io.BufferedReader;

import org.sanskritlibrary.IOAssistance;

/**
 * A single-byte code page (macroman.txt, ansi.txt) read from its table file: one line a byte,
 * "0xNN<TAB>0xUUUU", the byte and the Unicode code point it stands for, fields separated by
 * tabs or spaces. Text from '#' to the end of a line is a comment, so a blank or comment line is
 * skipped. A byte with no line, or whose second field is not a number (as in "0x81\t#UNDEFINED"),
 * maps to -1.
 */
public class EncodingMap {
	int[] map = new int[256];

	public EncodingMap(String file) throws Exception {
		java.util.Arrays.fill(map, -1);
		BufferedReader br = IOAssistance.openReader(file);
		String line;
		while ((line = br.readLine()) != null) {
			int hash = line.indexOf('#');
			if (hash >= 0) {
				line = line.substring(0, hash);
			}
			String[] flds = line.trim().split("\\s+");
			if (flds.length < 2) continue;
			map[Integer.decode(flds[0])] = Integer.decode(flds[1]);
		}
		br.close();
	}

	/** The Unicode code point of each byte 0-255, -1 where the table gives none. */
	public int[] getMap() {
		return map;
	}
}
