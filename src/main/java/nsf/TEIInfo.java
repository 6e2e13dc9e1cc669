/*
 * Holds a title, value counts and ten div counters.
 */
package nsf;

import java.util.ArrayList;

public class TEIInfo {
	public String title;
	public ArrayList<ValueCount> vc = new ArrayList<ValueCount>();
	public int divcount[] = new int[10];
}
