/*
 * Reads one XML file with SAX and writes a plain-text file of numbered lines for each speaker and
 * for the seg texts of each l element. startElement pushes every element onto a stack and opens a
 * SegInfo for each seg, and characters appends text to the seg or speaker on top of the stack.
 * endElement pops; at the end of an l it hands the collected segs to printSegs with the l's n as a
 * prefix, then clears them. Call parse after construction; output goes to the input name with "x"
 * appended.
 */
package nsf;

import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.sanskritlibrary.IOAssistance;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

public class HavimsaStar extends DefaultHandler2 {
    private ArrayList<ElementInfo> path = new ArrayList<ElementInfo>();
    /**
     * Segs opened since the last l closed; they are emptied only when an l ends.
     */
    private ArrayList<SegInfo> segs = new ArrayList<SegInfo>();
    /**
     * Text of the current speaker element, emptied when it closes.
     */
    private StringBuilder speakerBuffer = new StringBuilder();
    private Locator locator;
    private BufferedWriter out;
    String fn;
    File file;

    public HavimsaStar(String fn) {
        this.fn = fn;
        file = new File(fn);
    }

    public void parse() {
        SAXParserFactory factory = SAXParserFactory.newInstance();

        try {
            out = IOAssistance.openWriter(fn+"x");
            SAXParser saxParser = factory.newSAXParser();
            saxParser.parse(file, this);
            out.close();
        }
        catch (Throwable t) {
            // Parse, write and open failures all end here, with only a stack trace printed.
            t.printStackTrace();
            // The lines written before the failure are kept.
            try { if (out != null) out.close(); } catch (Exception ex) { }
        }

    }

    private void push(String qName, Attributes atts) {
        path.add(new ElementInfo(qName, atts));
    }

    private ElementInfo peek() {
        if (path.size() != 0)
            return path.get(path.size() - 1);
        else
            return null;
    }

    private String getPath() {
        StringBuilder sb = new StringBuilder();
        String delim = "";
        for (ElementInfo ei : path) {
            sb.append(String.format("%s%s", delim, ei.qName));
            delim = ".";
        }
        return sb.toString();
    }

    private ElementInfo pop() {
        ElementInfo top = null;
        if (path.size() != 0) {
            int n = path.size() - 1;
            top = path.get(n);
            path.remove(n);
        }
        return top;
    }

    @Override
    public void warning(SAXParseException exception) throws SAXException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void error(SAXParseException exception) throws SAXException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        // Rethrowing stops the parse, and the exception reaches the catch in parse.
        throw exception;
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
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        push(qName, atts);
        if (qName.equals("seg")) {
            // The SegInfo must exist before its text arrives, since characters appends to the last
            // entry; the locator supplies the current source line for the odd-count message.
            segs.add(new SegInfo(locator.getLineNumber(), atts.getValue("type"), atts.getValue("n")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            // The popped entry holds the start-tag attributes that endElement does not receive.
            ElementInfo top = pop();
            // With n present, segs are paired whenever a type attribute exists at all, whatever
            // its value. Without n they are paired only for type anuzwuB.
            if (qName.equals("l")) {
                String n = top.getValue("n");
                if (n != null) {
                    printSegs(top.getValue("n"), top.getValue("type") != null);
                    segs.clear();
                }
                else {
                    printSegs(null, "anuzwuB".equals(top.getValue("type")));
                    segs.clear();
                }
            }
            else if (qName.equals("speaker")) {
                // Writes n and text, e.g. "4 ABC"; a missing n is printed as "null".
                out.write(String.format("%s %s\n", top.getValue("n"), speakerBuffer.toString()));
                speakerBuffer.setLength(0);
            }
        }
        catch (Exception ex) {
            // Write failures become a SAXException with only the message, ending the parse.
            throw new SAXException(ex.getMessage());
        }
    }

    /**
     * Writes the segs of one l; ln goes directly before each seg's n with no separator, or is left
     * out when null, and oneline asks for pairs.
     */
    private void printSegs(String ln, boolean oneline) throws Exception {
        String line = "";
        if (! oneline) {
            for (SegInfo si : segs) {
                // Example: ln "12", seg n "a" and text "x" give "12a x".
                if (ln != null)
                    line = String.format("%s%s %s\n", ln, si.n, si.sb.toString());
                else
                    line = String.format("%s %s\n", si.n, si.sb.toString());
                    
                out.write(line);
            }
        }
        else if (segs.size() % 2 == 0) {
            // join each pair of half-lines into one line
            int len = segs.size();
            for (int i = 0; i < len; i+= 2) {
                SegInfo si1 = segs.get(i);
                SegInfo si2 = segs.get(i+1);
                String text1 = si1.sb.toString();
                String text2 = si2.sb.toString();
                String s;
                // A first half that ends in "-" after trimming loses everything from its last "-"
                // and joins with no space; otherwise one space separates the halves.
                if (text1.trim().endsWith("-"))
                    s = String.format("%s%s", text1.substring(0, text1.lastIndexOf('-')), text2);
                else
                    s = String.format("%s %s", text1, text2);
                // Pair example: ln "12" with segs "a" and "b" and texts "x" and "y" gives "12a x
                // y".
                line = String.format("%s %s\n", ln==null ? si1.n : ln + si1.n, s);
                out.write(line);
            }
        }
        else if (segs.size() == 1) {
            SegInfo si1 = segs.get(0);
            String text1 = si1.sb.toString();
            String s;
            s = String.format("%s", text1);
            line = String.format("%s %s\n", ln==null ? si1.n : ln + si1.n, s);
            out.write(line);
        }
        else {
            // Reached only for odd counts of 3 or more; nothing is written for this l, and the
            // message names the first seg's source line.
            System.out.format("%d. oneline is true but segs.size()=%d\n", segs.get(0).linenumber, segs.size());
        }
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        ElementInfo ei = peek();
        // Text counts only when seg or speaker is the innermost open element, so text inside a
        // child of a seg is skipped; one run may arrive in several calls, hence the appends.
        if (ei.qName.equals("seg")) {
            SegInfo si = segs.get(segs.size() - 1);
            si.sb.append(new String(ch, start, length));
        }
        else if (ei.qName.equals("speaker"))
            speakerBuffer.append(new String(ch, start, length));
    }

    /**
     * Copies an element's name and attributes, because SAX allows the Attributes object to change
     * after startElement returns.
     */
    class ElementInfo {

        public String qName;
        public AttributeInfo[] attInfo;

        public ElementInfo(String qName, Attributes atts) {
            this.qName = qName;
            int len = atts.getLength();
            attInfo = new AttributeInfo[len];
            for (int i = 0; i < len; ++i)
                attInfo[i] = new AttributeInfo(atts.getQName(i), atts.getValue(i));
        }

        /**
         * Linear search by qualified name; null when absent.
         */
        public String getValue(String name) {
            for (AttributeInfo ai : attInfo) {
                if (ai.name.equals(name))
                    return ai.value;
            }
            return  null;
        }
    }

    /**
     * A seg's start-tag data, plus its text built up in sb.
     */
    class SegInfo {
        public int linenumber;
        public String type;
        public String n;
        StringBuilder sb = new StringBuilder();
        public SegInfo(int linenumber, String type, String n) {
            this.linenumber = linenumber;
            this.type = type;
            this.n = n;
        }
    }

    class AttributeInfo {
        String name;
        String value;
        public AttributeInfo(String name, String value) {
            this.name  = name;
            this.value = value;
        }
    }
}
