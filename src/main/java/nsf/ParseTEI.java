package nsf;

import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.sanskritlibrary.IOAssistance;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * SAX handler for the TEI files of the Penn manuscript catalogue; the constructor does the work.
 * An element's path is the names of the open elements from the root joined with ".", e.g.
 * "TEI.teiHeader.fileDesc".
 * Mode 2 writes a formatted copy of the file to its name plus "x" ("a.xml" gives "a.xmlx"), so a
 * later run over the *.xml files skips it. Mode 3 writes to the given writer each element whose
 * path is the extraction path, with everything inside it. Both use one layout: each tag and each
 * text run on a line of its own, indented two spaces a level, text with its whitespace collapsed.
 * In every mode each element path is counted across all files; writeAllPaths writes the counts.
 */
public class ParseTEI extends DefaultHandler2 implements TagHandler {
    private static Hashtable<String, Integer> allPaths = new Hashtable<String, Integer>();
    private ArrayList<String> tagList = new ArrayList<String>();
    private StringBuilder text = new StringBuilder();
    private BufferedWriter out;
    private String extractionPath;
    /**
     * Depth (root = 1) of the element being written, 0 while nothing is written. Mode 2 writes
     * from the root on; mode 3 sets it when an element on the extraction path opens.
     */
    private int printDepth = 0;

    public ParseTEI(String file, int mode) throws Exception {
        this(file, mode, null, null);
    }

    public ParseTEI(String file, int mode, String extractionPath, BufferedWriter bw) throws Exception {
        this.extractionPath = extractionPath;
        out = bw;
        if (mode == 2) {
            out = IOAssistance.openWriter(file + "x");
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            printDepth = 1;
        }
        SAXParserFactory.newInstance().newSAXParser().parse(new File(file), this);
        if (mode == 2)
            out.close();
    }

    /**
     * One line per path, ordered by path: <path count='3'>TEI.text.body</path>
     */
    public static void writeAllPaths(BufferedWriter bw) throws Exception {
        ArrayList<TagCount> a = new ArrayList<TagCount>();
        for (String path : allPaths.keySet())
            a.add(new TagCount(path, allPaths.get(path)));
        Collections.sort(a, new TagCount());
        for (TagCount tc : a)
            bw.write(String.format("\n\t<path count='%d'>%s</path>", tc.count, tc.path));
        bw.write("\n");
    }

    private String getPath() {
        return String.join(".", tagList);
    }

    private String indent(int level) {
        return "  ".repeat(Math.max(level, 0));
    }

    private void write(String s) throws SAXException {
        try {
            out.write(s);
        } catch (Exception ex) {
            throw new SAXException(ex.getMessage());
        }
    }

    /**
     * Writes the text collected for the innermost open element one level deeper than its tags.
     */
    private void flushText() throws SAXException {
        String s = fixup(text.toString());
        text.setLength(0);
        if (isPrintable() && s.length() > 0)
            write(String.format("%s%s\n", indent(tagList.size() - printDepth + 1), s));
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        throw exception;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        flushText();
        tagList.add(qName);
        String path = getPath();
        Integer n = allPaths.get(path);
        allPaths.put(path, n == null ? 1 : n + 1);
        if (printDepth == 0 && path.equals(extractionPath))
            printDepth = tagList.size();
        if (isPrintable())
            write(getStartTag(tagList, atts));
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        flushText();
        if (isPrintable())
            write(getEndTag(tagList));
        if (tagList.size() == printDepth)
            printDepth = 0;
        tagList.remove(tagList.size() - 1);
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        if (isPrintable())
            text.append(ch, start, length);
    }

    @Override
    public String getStartTag(ArrayList<String> tagList, Attributes attributes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < attributes.getLength(); ++i)
            sb.append(String.format(" %s='%s'", attributes.getQName(i),
                    attributes.getValue(i).replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;")));
        return String.format(getFormat(tagList, attributes), indent(tagList.size() - printDepth),
                tagList.get(tagList.size() - 1), sb.toString());
    }

    /**
     * Arguments: indent, element name, attributes (each with a leading space).
     */
    @Override
    public String getFormat(ArrayList<String> tagList, Attributes attributes) {
        return attributes.getLength() == 0 ? "%s<%s>\n" : "%s<%s%s>\n";
    }

    @Override
    public String getEndTag(ArrayList<String> tagList) {
        return String.format("%s</%s>\n", indent(tagList.size() - printDepth), tagList.get(tagList.size() - 1));
    }

    /**
     * True inside the element being written.
     */
    @Override
    public boolean isPrintable() {
        return printDepth > 0 && tagList.size() >= printDepth;
    }

    /**
     * Collapses whitespace runs to one space, trims, and escapes the characters XML text may not
     * hold: "a &\n b" gives "a &amp; b".
     */
    @Override
    public String fixup(String text) {
        return text.replaceAll("\\s+", " ").trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
