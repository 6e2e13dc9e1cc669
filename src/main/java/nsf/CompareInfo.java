package nsf;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * One SLP1 word of the word lists, with the files it comes from, its frequency and what the two
 * lookup services said of it. Has a comparator instance so it can be sorted.
 */
public class CompareInfo implements Comparator<CompareInfo> {
	/** Sanskrit alphabetical order of the SLP1 letters; a letter's index is its rank. */
	static final String ORDER = "aAiIuUfFxXeEoOMHkKgGNcCjJYwWqQRtTdDnpPbBmyrlvSzsh";

	public String word;
	public ArrayList<String> files = new ArrayList<String>();
	public int lineno;
	public String sortkeyPrefix;
	public boolean gerardFound;
	public boolean jimFound;
	int count = 0;
	String sortKey;
	int sortType = 0;

	/* Comparator-only instance; sortType 2 compares by sort key, any other by word */
	public CompareInfo(int sortType) {
		this.sortType = sortType;
	}

	/**
	 * @param line a bare SLP1 word, or a words.txt line "word\tkAS,niG": the word, a tab and the
	 * comma separated file names
	 */
	public CompareInfo(String line) {
		String[] flds = line.split("\t", 2);
		this.word = flds[0];
		if (flds.length > 1 && flds[1].length() > 0) {
			for (String fn : flds[1].split(",")) {
				addFileName(fn);
			}
		}
	}

	/**
	 * @param flags the two flag columns of a wordanalysis.txt line, "G" or "." then "J" or "."
	 * @param rest the rest of the line, "word\tfiles"
	 */
	public CompareInfo(String flags, String rest) {
		this(rest);
		this.gerardFound = flags.charAt(0) == 'G';
		this.jimFound = flags.charAt(1) == 'J';
	}

	/** Adds the frequency a word list gives the word. */
	public void incrementWordCount(int n) {
		count += n;
	}

	/** Records a source file; a file already recorded is not added again. */
	public void addFileName(String name) {
		if (!files.contains(name)) {
			files.add(name);
		}
	}

	/**
	 * Makes the key that orders words in Sanskrit alphabetical order: each letter becomes the
	 * character of its rank, and a character outside the alphabet sorts after every letter. The
	 * word's first letter becomes sortkeyPrefix, the group the word heads.
	 */
	public void createSortKey() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < word.length(); i++) {
			char ch = word.charAt(i);
			int rank = ORDER.indexOf(ch);
			sb.append(rank >= 0 ? (char) ('0' + rank) : (char) (0x100 + ch));
		}
		sortKey = sb.toString();
		sortkeyPrefix = word.length() > 0 ? word.substring(0, 1) : "";
	}

	/** The header text of the group that sortkeyPrefix names. */
	public String formatPrefix() {
		return sortkeyPrefix;
	}

	@Override
	public int compare(CompareInfo o1, CompareInfo o2) {
		if (sortType == 2) {
			return o1.sortKey.compareTo(o2.sortKey);
		}
		return o1.word.compareTo(o2.word);
	}

	/** The line as WordLookup.analyze writes it: "GJ   word\tfiles", with '.' for not found. */
	@Override
	public String toString() {
		return String.format("%s%s   %s\t%s", gerardFound ? "G" : ".", jimFound ? "J" : ".", word,
				String.join(",", files));
	}
}
