/*
 * Parses tab-separated accent lines into blocks holding the leading letter, the remaining accent,
 * a sort field with a markup prefix stripped, and a hex code of the first field. Parsing uses the
 * shared static transform map, so setResourceInputStream must run first. Block lists can then be
 * sorted by a sortType-only instance or flagged with setContextFreeField.
 */
package nsf;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

import org.sanskritlibrary.FSM;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

/**
 * A Monier-Williams accent block
 *
 */
public class AccentBlock implements Comparator {
	public String line;		// Entire accent line
	public String SLP2;
	public String sortField;
	public char letter;
	public String accent; 	// second field without its leading letter
	public boolean contextFree = false;
	/**
	 * 1 compares by accent and 2 by sortField; any other value makes every pair compare equal.
	 */
	public int sortType = 0;	
	static Hashtable<String, FSM[]> fmsh = new Hashtable<String, FSM[]>();
	static ResourceInputStream ris = null;
	static TransformMap tm = null;
	
	/* Comparator-only instance; sortType selects the field compared */
	public AccentBlock(int sortType) {
		this.sortType = sortType;
	}
	
	static void setResourceInputStream(ResourceInputStream ris) throws Exception {
		AccentBlock.ris = ris;
		// Builds the shared map that the line constructor uses, so this must run before any line
		// is parsed.
		tm = new TransformMap("*:slp1->dn", ris, fmsh);
	}
	
	/**
	 * @param accentLine tab separated accent line
	 * @throws Exception
	 */
	public AccentBlock(String accentLine) throws Exception {
		String flds[] = accentLine.split("\t");
		this.letter = flds[1].charAt(0);
		// Only the first character of the second field is transformed, and the result becomes part
		// of the prefix pattern removed below.
		String dn = WebServices.transformString(flds[1].substring(0,1), tm);
		dn = dn.replace("\\.", "\\\\.");
		String savePat = "\\{\\\\skt "+dn;
		// Removes each literal "{\skt " followed by the transformed letter from the third field.
		this.sortField = flds[2].replaceAll(savePat, "");
		this.accent = flds[1].substring(1);
		this.line = accentLine;
		this.SLP2 = TextFormatter.toHexString(flds[0],3);
		if (SLP2.equals("242")) {
			SLP2 = "242";
		}
	}

	/**
	 * Compare by accent when sortType is 1, by sortfield when sortType is 2
	 */
	@Override
	public int compare(Object o1, Object o2) {
		AccentBlock ab1 = (AccentBlock)o1;
		AccentBlock ab2 = (AccentBlock)o2;
		if (sortType == 1) {
			return ab1.accent.compareTo(ab2.accent);
		} else if (sortType == 2) {
			return ab1.sortField.compareTo(ab2.sortField);
		}
		return 0;
	}

	static String checkContextFree(ArrayList<AccentBlock> blocks, AccentBlock b) {
		String rc = "";
		// Returns the SLP2 of the first block with the same accent but a different sortField, or
		// an empty string if there is none.
		for (AccentBlock p : blocks) {
			if (p.accent.equals(b.accent) && !p.sortField.equals(b.sortField)) {
				rc = p.SLP2;
				break;
			}
		}
		return rc;
	}

	static void setContextFreeField(ArrayList<AccentBlock> blocks) {
		Hashtable<String, String> defaultTarget = new Hashtable<String, String>();
		Hashtable<String, Integer> h = new Hashtable<String, Integer>();
		for (AccentBlock ab : blocks) {
			// Caches the winning sortField for each accent, so each accent is counted only once.
			String context_free = defaultTarget.get(ab.accent);
			if (context_free == null) {
				// Need to find it: the most frequent sortField for this accent
				h.clear();
				for (AccentBlock ab2 : blocks) {
					if (ab2.accent.equals(ab.accent)) {
						int cnt = 0;
						if (h.get(ab2.sortField) != null) {
							cnt = h.get(ab2.sortField);
						}
						cnt++;
						h.put(ab2.sortField, cnt);
					}
				}
				Enumeration<String> e = h.keys();
				int max = 0;
				String best = null;
				while (e.hasMoreElements()) {
					String key = e.nextElement();
					int cnt = h.get(key);
					// The strict comparison keeps the first key seen on a tie, so ties follow
					// Hashtable enumeration order. For sortFields a, a, b the counts are 2 and 1,
					// and a wins.
					if (cnt > max) {
						max = cnt;
						best = key;
					}
				}
				defaultTarget.put(ab.accent, best);
			}
			String sf = defaultTarget.get(ab.accent);
			// A block is context free when its sortField is the most frequent one for its accent.
			ab.contextFree = sf.equals(ab.sortField);
		}
	}

}
