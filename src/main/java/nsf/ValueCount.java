/*
 * Holds a string value with how often it occurred, the line where it was first recorded, a table
 * of file keys used as a set, and per-level div counts. Attribute values and menu paths both use
 * it.
 */
package nsf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class ValueCount {
	String value;
	int count;
	int lineno;
	Hashtable<String, Boolean> h;
	int[] divcount;
	
	public ValueCount(String value) {
		this.value = value;
		this.count = 0;
		this.h = new Hashtable<String, Boolean>();
		this.divcount = new int[10];
	}
	
	/**
	 * Returns the file keys sorted and joined with commas.
	 */
	public String getFiles() {
		Enumeration<String> e = h.keys();
		StringBuilder sb = new StringBuilder();
		ArrayList<String> a = new ArrayList<String>();
		while (e.hasMoreElements())
			a.add(e.nextElement());
		Collections.sort(a);
		String delim = "";
		for (String s : a) {
			sb.append(String.format("%s%s", delim, s));
			delim = ",";
		}
		return sb.toString();

	}
}
