package nsf;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Each call receives the current tag list; getEndTag receives no Attributes, so anything needed at
 * the end must come from the tag list or handler state.
 */
public interface TagHandler {
	/**
	 * Respond to the start tag in the tag list
	 * 
	 * @param tagList
	 * @return results tag output
	 */
	String getStartTag(ArrayList<String> tagList, Attributes attributes);

	/**
	 * Return the format for the tag list according to the attributes
	 * @param tagList
	 */
	String getFormat(ArrayList<String> tagList, Attributes attributes);

	/**
	 * Respond to the end tag in the tag list
	 * 
	 * @param tagList
	 * @return results tag output
	 */
	String getEndTag(ArrayList<String> tagList);

	/**
	 * Inside this tag, is it printable?
	 */
	boolean isPrintable();

	/**
	 * Fixup bad text
	 * @param text
	 */
	String fixup(String text);
}
