package nsf;

import java.util.Comparator;

/**
 * One character of a script block and whether a transcoder mapping uses it
 * (displayUnusedCharacters).
 */
public class CharMap implements Comparator<CharMap> {
	public char ch;
	public boolean exists;

	public CharMap() {
	}

	public CharMap(char ch, boolean exists) {
		this.ch = ch;
		this.exists = exists;
	}

	@Override
	public int compare(CharMap o1, CharMap o2) {
		// Orders by character code only.
		return Character.compare(o1.ch, o2.ch);
	}
};
