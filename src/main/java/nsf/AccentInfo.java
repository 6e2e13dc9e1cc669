package nsf;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

import org.sanskritlibrary.TextFormatter;

/**
 * Helper class holding information about an accent in MW accent lines
 * Has a default comparator so it can be sorted.
 */
public class AccentInfo implements Comparator {
	public String accent;
	public int count; 
	
	/**
	 * Valid positions are 0 to 8. A larger pos in setVariation throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Hashtable[] variations = new Hashtable[9];
	
	public AccentInfo() {
		
	}
	
	/**
	 * @param s accent
	 * @param cnt count
	 */
	public AccentInfo(String s, int cnt) {
		accent = s;
		count = cnt;
	}
	
	
	/**
	 * Default comparator method to ensure sortable 
	 */
	@Override
	public int compare(Object o1, Object o2) {
		AccentInfo ai1 = (AccentInfo)o1;
		AccentInfo ai2 = (AccentInfo)o2;
		// Orders by accent only; count is ignored.
		return ai1.accent.compareTo(ai2.accent);
		
	}
	/**
	 * Set a possible variation for that character of the accent. Always returns true.
	 * @param pos Position in the accent.  Should not be more than 8
	 * @param var Variation
	 */
	public boolean setVariation(int pos, String var) {
		boolean rc = true;
		
		Hashtable h = variations[pos];
		if (h == null) {
			h = new Hashtable<String, String>();
			variations[pos] = h;
		}
		// The table works as a set, and "x" is only a placeholder, so repeated variations collapse
		// to one.
		h.put(var, "x");
		return rc;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%s[%d] ", this.accent, this.count));
		for (int i=0; i < variations.length; i++) {
			if (variations[i] == null) continue;
			Hashtable h = variations[i];
			Enumeration e = h.keys();
			// A single variation prints as "(i)v". Several print as "***(i)v1, v2" in Hashtable
			// order, flagging that position.
			if (h.size()==1) {
				String s = (String)e.nextElement();
				sb.append(String.format("(%d)%s ", i, TextFormatter.charToSlashU(s)));
			} else {
				String delim = "";
				StringBuilder sbb = new StringBuilder();
				while (e.hasMoreElements()) {
					String s = (String)e.nextElement();
					s = TextFormatter.charToSlashU(s);
					sbb.append(String.format("%s%s", delim,s));
					delim = ", ";
				}
				sb.append(String.format("***(%d)%s ", i, sbb.toString()));
			}
		}
		return sb.toString();
	}
}
