/*
 * Parses TEI files one after another through processFile and builds three tables that span all of
 * them: attribute values per element with counts and files, dotted element paths with the files
 * that contain them, and a menu structure per file taken from the type attributes of nested div1
 * to div6 elements. startElement pushes each element name on a stack, records its path and
 * attributes, and passes divs inside the body to handleDiv. endElement pops the stack, and
 * characters gathers the title text. endDocument flushes the open div chain and stores the title
 * and div counts. The produce*Report methods then write the tables, so they are called after all
 * files are parsed.
 */
package nsf;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.Regex;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

public class TitusAnalysis extends DefaultHandler2 {

	/**
	 * Scratch buffer used by both handleDiv and producePathReport; each clears it before use.
	 */
	StringBuilder sb;
	StringBuilder pathsb;
	String currentDirectory;
	/**
	 * Key of the current file: the last directory plus the file name without its four-character
	 * extension, e.g. "/x/abc/f.xml" gives "abc/f".
	 */
	String fn;
	/**
	 * Supplied by the parser and read for the line numbers of recorded menu paths.
	 */
	Locator locator;
	/**
	 * Maps "element/attribute" to the distinct values seen across all files, in first-seen order.
	 */
	Hashtable<String, ArrayList<ValueCount>> attributes;
	Hashtable<String, TEIInfo> structure;
	/**
	 * Maps a dotted element path to a table used as a set of file keys.
	 */
	Hashtable<String, Hashtable<String, Boolean>> paths;
	SAXParser saxParser;
	/**
	 * Names of the open elements, from the root to the current element.
	 */
	ArrayList<String> stack;
	/**
	 * Level of the previous div in this file; 0 before the first one.
	 */
	int lastdivno;
	/**
	 * Line of the last typed div, used as the first line of a path recorded at an untyped div.
	 */
	int lastLineNumber;
	ArrayList<String> divstack;
	/**
	 * Set when body starts and not cleared within the file, so divs before the body are ignored.
	 */
	boolean inbody = false;
	/**
	 * Typed divs per level for the current file, indexed by level number, so index 0 stays zero.
	 */
	int[] divcount = new int[10];

	/**
	 * True while the parser is inside the element at titlePath.
	 */
	boolean collectTitle = false;
	String titlePath = "TEI.teiHeader.fileDesc.titleStmt.title";
	StringBuilder titleValue = new StringBuilder();

	/*
	 * Reads every TEI file in the Titus distribution and produces a crude
	 * stylized report on the file's menu structure.
	 */
	public TitusAnalysis() {
		sb = new StringBuilder();
		pathsb = new StringBuilder();
		stack = new ArrayList<String>();
		divstack = new ArrayList<String>();
		attributes = new Hashtable<String, ArrayList<ValueCount>>();
		structure = new Hashtable<String, TEIInfo>();
		paths = new Hashtable<String, Hashtable<String, Boolean>>();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			saxParser = factory.newSAXParser();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Parses a TEI file and collects its attributes, element paths and menu
	 * structure
	 * 
	 * @param filename
	 *            the complete file name
	 * @return true for ok, false for unable to process
	 * 
	 */
	public boolean processFile(String filename) {
		try {
			// Drops four characters, e.g. ".xml"; the regex below keeps only the last two path
			// components.
			fn = filename.substring(0, filename.length() - 4);
			Regex re = new Regex(fn, "/([^/]+/[^/]+)$");
			if (re.find())
				fn = re.getGroup(1);
			// Resetting lastdivno stops the first div of this file from being treated as closing a
			// div left over from the previous file. The stacks, counters and title are reset too,
			// since a previous file whose parse stopped midway never reached endDocument.
			lastdivno = 0;
			this.inbody = false;
			stack.clear();
			divstack.clear();
			Arrays.fill(divcount, 0);
			titleValue.setLength(0);
			collectTitle = false;
			// A fatal parse error is rethrown by fatalError and ends up in the catch, which
			// returns false.
			saxParser.parse(new File(filename), this);
			return true;
		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		}
	}

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void comment(char[] buf, int offset, int len) throws SAXException {
		System.out.println("found a comment");
	}

	@Override
	public void error(SAXParseException exception) throws SAXException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void fatalError(SAXParseException ex) throws SAXException {
		// Prints system id, line.column and message before rethrowing, so processFile returns
		// false.
		System.out.format("%s: %d.%d %s\n", ex.getSystemId(),
				ex.getLineNumber(), ex.getColumnNumber(),
				ex.getLocalizedMessage());
		throw ex;
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
		// A synthetic div1 with no type is at or above any open level, so it records the remaining
		// stack; the null entry it pushes is cleared below.
		if (divstack.size() > 0) {
			handleDiv("div1", null); // only works for one subdiv
			if (divstack.size() > 0)
				divstack.clear();
		}
		// A file whose body has no div gets its entry here, with no menu path.
		structure.putIfAbsent(fn, new TEIInfo());
		// The title has its whitespace collapsed and is escaped for the report's title attribute;
		// the buffer is then emptied for the next file.
		structure.get(fn).title = fixup(titleValue.toString()).replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
		titleValue.setLength(0);
		// With exactly one menu path, the counts go into that ValueCount, which the single-path
		// branch of produceMenuReport reads; the TEIInfo copy below feeds the multi-path branch.
		TEIInfo tei = structure.get(fn);
		if (structure.get(fn).vc.size() == 1) {
			ValueCount vc = tei.vc.get(0);
			for (int i = 0; i < divcount.length; ++i)
				vc.divcount[i] = divcount[i];
		}
		for (int i = 0; i < divcount.length; ++i) {
			tei.divcount[i] = divcount[i];
			// Zeroed here so the next file starts its counts from nothing.
			divcount[i] = 0;
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		if (qName.equals("body")) {
			this.inbody = true;
		}
		// Pushed before pathgen so the path ends with this element.
		stack.add(qName);
		if (pathgen().equals(titlePath))
			collectTitle = true;
		String pk = pathgen();
		Hashtable<String, Boolean> h = paths.get(pk);
		if (h == null) {
			h = new Hashtable<String, Boolean>();
			paths.put(pk, h);
		}
		// A repeated path in the same file just overwrites the same entry.
		h.put(fn, true);

		int numatts = atts.getLength();
		for (int i = 0; i < numatts; ++i) {
			String attname = atts.getQName(i);
			String value = atts.getValue(i);
			// E.g. a type attribute on div1 gives the key "div1/type".
			String key = String.format("%s/%s", qName, attname);
			ArrayList<ValueCount> a = attributes.get(key);
			if (a == null) {
				a = new ArrayList<ValueCount>();
				attributes.put(key, a);
			}
			ValueCount valueCount = null;
			for (ValueCount vc : a) { // look for a match
				if (vc.value.equals(value)) {
					valueCount = vc;
					break;
				}
			}
			if (valueCount == null) {
				a.add(valueCount = new ValueCount(value));
			}
			// The count covers every occurrence in every file; h records which files had the
			// value.
			++valueCount.count;
			valueCount.h.put(fn, true);
		}
		if (inbody
				&& (qName.equals("div1") || qName.equals("div2")
						|| qName.equals("div3") || qName.equals("div4")
						|| qName.equals("div5") || qName.equals("div6"))) {
			// The type value is null for an untyped div, which handleDiv keeps as a null level.
			handleDiv(qName, atts.getValue("type"));
		}
	}

	/**
	 * Keeps divstack as the chain of type values of the enclosing divs, one entry per level, null
	 * for an untyped div, which the recorded path leaves out. When a div starts at the
	 * same or a shallower level than the last one, the current chain is recorded as a menu path
	 * and popped back. Example: div1 type=book, div2 type=chapter, then another div2: 2 <= 2, so
	 * "book.chapter" is recorded. 2-2+1 = 1 entry is popped, leaving "book", and "chapter" is
	 * pushed again.
	 */
	private void handleDiv(String qName, String value) {
		// The digit after "div" is the level, e.g. "div3" gives 3.
		int divno = Integer.parseInt(qName.substring(3));
		// Only typed divs are counted and update lastLineNumber.
		if (value != null) {
			if (divno < this.divcount.length)
				++this.divcount[divno];
			this.lastLineNumber = this.locator.getLineNumber();
		}
		if (divno <= this.lastdivno) {
			sb.setLength(0);
			String delim = "";
			for (String div : divstack) {
				if (div == null)
					continue;
				sb.append(String.format("%s%s", delim, div));
				delim = ".";
			}
			TEIInfo tei = this.structure.get(this.fn);
			if (tei == null) {
				tei = new TEIInfo();
				this.structure.put(this.fn, tei);
			}
			String skey = sb.toString();
			ValueCount foundvc = null;
			// Paths are distinct per file; count is how many times this chain was recorded.
			for (ValueCount vc : tei.vc) {
				if (vc.value.equals(skey)) {
					foundvc = vc;
					break;
				}
			}
			if (foundvc == null) {
				foundvc = new ValueCount(skey);
				// The line is set only on the first recording, so it marks the first place the
				// path was found.
				if (value != null) // this is more accurate line no
					foundvc.lineno = locator.getLineNumber();
				else
					foundvc.lineno = this.lastLineNumber;
				tei.vc.add(foundvc);
			}
			++foundvc.count;

			// Pops lastdivno - divno + 1 entries: after div3, a new div1 pops 3, emptying the
			// chain.
			for (int i = 0; i <= lastdivno - divno; ++i)
				divstack.remove(divstack.size() - 1);
		}
		// Pushed even when null, so divstack keeps one entry per level.
		this.divstack.add(value);
		this.lastdivno = divno;
	}

	private String pathgen() {
		// Joins the stack with dots, e.g. "TEI.teiHeader"; rebuilt on each call.
		pathsb.setLength(0);
		String delim = "";
		for (String e : stack) {
			pathsb.append(String.format("%s%s", delim, e));
			delim = ".";
		}
		return pathsb.toString();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Checked before the pop, so closing the title element itself ends collection.
		if (pathgen().equals(titlePath))
			this.collectTitle = false;
		else if (collectTitle && top().equals("foreign"))
			titleValue.append("%");
		// Pop after the checks above, which need the element still on the stack.
		stack.remove(stack.size() - 1);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (collectTitle) {
			// Only the innermost open element is checked, so text in an element nested inside
			// foreign gets no mark.
			if (top().equals("foreign"))
				titleValue.append("%");
			titleValue.append(new String(ch, start, length));
		}
	}

	private String top() {
		return stack.get(stack.size() - 1);
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void notationDecl(String name, String publicId, String systemId)
			throws SAXException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void unparsedEntityDecl(String name, String publicId,
			String systemId, String notationName) throws SAXException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException, IOException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void produceAttributeReport(String filename) throws Exception {
		// Writes the sorted keys first, then for each key its values with counts and sorted file
		// lists.
		Enumeration<String> e = attributes.keys();
		ArrayList<String> a = new ArrayList<String>();
		while (e.hasMoreElements())
			a.add(e.nextElement());
		Collections.sort(a);
		BufferedWriter bw = IOAssistance.openWriter(filename);
		for (String k : a)
			bw.write(String.format("%s\n", k));
		bw.write("\n\n");
		for (String k : a) {
			bw.write(String.format("%s\n", k));
			ArrayList<ValueCount> al = attributes.get(k);
			for (ValueCount vc : al)
				bw.write(String.format("\t%s [%d] - (%s)\n", vc.value, vc.count,
						vc.getFiles()));
			bw.write("---------------\n");
		}
		bw.close();
	}

	public void producePathReport(String filename) throws Exception {
		Enumeration<String> e = paths.keys();
		ArrayList<String> a = new ArrayList<String>();
		while (e.hasMoreElements())
			a.add(e.nextElement());
		Collections.sort(a);
		BufferedWriter bw = IOAssistance.openWriter(filename);
		// Paths are sorted, but each path's files appear in table enumeration order.
		for (String k : a) {
			Hashtable<String, Boolean> h = paths.get(k);
			sb.setLength(0);
			e = h.keys();
			String delim = "";
			while (e.hasMoreElements()) {
				sb.append(String.format("%s%s", delim, e.nextElement()));
				delim = ",";
			}
			bw.write(String.format("%s .......(%s)\n", k, sb.toString()));
		}
		bw.close();
	}

	public void produceMenuReport(String filename) throws Exception {
		Enumeration<String> e = structure.keys();
		ArrayList<String> a = new ArrayList<String>();
		while (e.hasMoreElements())
			a.add(e.nextElement());
		Collections.sort(a);
		BufferedWriter bw = IOAssistance.openWriter(filename);

		// Files with no recorded path are written in neither pass.
		bw.write(String.format("<texts>\n"));
		int okcount = 0;
		int workcount = 0;
		// pass 0 writes texts with a single menu stack, pass 1 those with several
		for (int pass = 0; pass < 2; ++pass) {
			for (String k : a) {
				TEIInfo tei = structure.get(k);
				ArrayList<ValueCount> avc = tei.vc;
				if (pass == 1 && avc.size() >= 2) {
					// Longest path among the file's paths, used for the prefix test below.
					String maxpath = "";
					if (avc.size() >= 2) {
						++workcount;
						bw
								.write(String.format(
										"\t<text name='%s' title='%s'>\n", k,
										tei.title));

						for (ValueCount vc : avc) {
							if (vc.value.length() > maxpath.length())
								maxpath = vc.value;
							bw.write(String.format(
									"\t\t<path count='%d' first='%d'>%s</path>\n",
									vc.count, (vc.lineno - 1), vc.value));
						}
					}
					// Per-level counts are written only when the shorter of two paths is a prefix
					// of the longer, e.g. "book" and "book.chapter".
					if (avc.size() == 2) {
						boolean prefix = true;
						for (ValueCount vc : avc) {
							if (!maxpath.startsWith(vc.value)) {
								prefix = false;
								break;
							}
						}
						if (prefix) {
							String[] comp = maxpath.split("\\.");
							for (int i = 1; i <= comp.length; ++i) {
								int dc = tei.divcount[i];
								// Stops at the first empty level, so for deeper levels dc0 is
								// non-zero.
								if (dc == 0)
									break;
								String comment = null;
								if (i == 1)
									comment = String.format("%d %ss", dc,
											comp[i - 1]);
								else {
									int dc0 = tei.divcount[i - 1];
									// E.g. divcount[1]=5 and divcount[2]=40 give "5 books" and
									// "8.0 chapters per book".
									double ratio = (double) dc / dc0;
									comment = String.format("%1.1f %ss per %s",
											ratio, comp[i - 1], comp[i - 2]);
								}
								bw
										.write(String
												.format(
														"\t\t<div name='%s' size='%d'/>   <!-- %s -->\n",
														comp[i - 1], dc,
														comment));
							}

						}
					}
					bw.write(String.format("\t</text>\n\n", k));
				} else if (pass == 0 && avc.size() == 1) {
					++okcount;
					bw.write(String
							.format("\t<text name='%s' title='%s'>\n", k,
									structure.get(k).title));
					ValueCount vc = avc.get(0);
					bw.write(String.format(
							"\t\t<path count='%d' first='%d'>\n", vc.count,
							(vc.lineno - 1)));
					bw
							.write(String.format("\t\t\t<value>%s</value>\n",
									vc.value));
					// Each size is this level's count divided by the previous level's, the first
					// divided by 1: counts 12 and 300 for "book.chapter" give 12.0 and 25.0.
					String[] menu = vc.value.split("\\.");
					double div = 1;
					for (int i = 0; i < menu.length; ++i) {
						bw.write(String.format(
								"\t\t\t<menu name='%s' size='%1.1f'/>\n",
								menu[i], vc.divcount[i + 1] / div));
						div = vc.divcount[i + 1];
					}
					bw.write(String.format("\t\t</path>\n"));

					bw.write(String.format("\t</text>\n\n", k));
				}
			}
			if (pass == 0)
				bw.write("\n<!--- These have multiple possible menu stacks --->\n\n");
		}
		// okcount is files with one path, workcount files with two or more.
		System.out.println(String.format("ok=%d, need work=%d\n", okcount,
				workcount));
		bw.write(String.format("</texts>\n"));
		bw.close();
	}

	private String fixup(String s) {
		// Collapses each whitespace run to one space, e.g. "A\n  B" gives "A B".
		return s.replaceAll("\\s+", " ");
	}

}
