/*
 * Pairs a path with a count. As a Comparator, it orders entries by path alone, ignoring case.
 */
package nsf;

import java.util.Comparator;

public class TagCount implements Comparator<TagCount> {
	public String path;
	public int count;

	public TagCount() {
	}

	public TagCount(String path, int count) {
		this.path = path;
		this.count = count;
	}

	@Override
	public int compare(TagCount o1, TagCount o2) {
		return o1.path.compareToIgnoreCase(o2.path);
	}
};
