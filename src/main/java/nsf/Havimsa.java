/*
 * Reads one XML file with SAX and writes a plain-text file of numbered lines: one per speaker, one
 * per s element that has an n attribute, and the seg texts of each lg. startElement pushes every
 * element onto a stack, tracks the latest aDyAya div and lg numbers, and opens a SegInfo for each
 * seg. characters routes text by whichever element is on top of the stack. endElement pops that
 * element and writes the output. Segs collect until their lg closes; printSegs then writes them
 * one per line, or joined in pairs for type anuzwuB, and the list is cleared.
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

public class Havimsa extends DefaultHandler2 {
    /**
     * Stack of open elements, innermost last; every startElement pushes and every endElement pops,
     * so the top is the element whose text characters receives.
     */
    private ArrayList<ElementInfo> path = new ArrayList<ElementInfo>();
    /**
     * Segs opened since the last lg closed; only the end of an lg prints and clears them, so a seg
     * outside any lg stays here until the next lg ends.
     */
    private ArrayList<SegInfo> segs = new ArrayList<SegInfo>();
    private StringBuilder speakerBuffer = new StringBuilder();
    /**
     * Text of the current s element, emptied at its close whether or not it was written.
     */
    private StringBuilder sBuffer = new StringBuilder();
    private Locator locator;
    /**
     * Stays "0" until the first aDyAya div; becomes null if such a div lacks n, which makes
     * printSegs drop the number prefix.
     */
    private String currentAdyaya = "0";
    /**
     * Updated at every lg start, and null when that lg has no n attribute.
     */
    private String currentLg = "0";
    private BufferedWriter out;
    String fn;
    File file;

    /**
     * Only records the path; the input is not read and the output not opened until parse is
     * called.
     */
    public Havimsa(String fn) {
        this.fn = fn;
        file = new File(fn);
    }

    public void parse() {
        SAXParserFactory factory = SAXParserFactory.newInstance();

        try {
            // The output path is the input path with "x" appended, for example "a.xml" becomes
            // "a.xmlx".
            out = IOAssistance.openWriter(fn+"x");
            SAXParser saxParser = factory.newSAXParser();
            // Any failure, including the UnsupportedOperationException thrown by the handlers
            // below, ends the run with only a stack trace and the lines written so far.
            saxParser.parse(file, this);
            out.close();
        }
        catch (Throwable t) {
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

    /**
     * Joins the open element names with dots, outermost first; with div, lg and seg open it
     * returns "div.lg.seg".
     */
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

    /**
     * The factory in parse is left at its default, which is not namespace aware, so the parser
     * does not report prefix mappings to these two methods.
     */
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
        // Every element is pushed, including ones not handled here, so the stack stays matched to
        // the pops in endElement.
        push(qName, atts);
        if (qName.equals("div")) {
            String type = atts.getValue("type");
            // Other div types are ignored, and the number lasts until the next aDyAya div.
            if (type != null && type.equals("aDyAya"))
                currentAdyaya = atts.getValue("n");
        }
        else if (qName.equals("lg"))
            currentLg = atts.getValue("n");
        else if (qName.equals("seg")) {
            // The SegInfo is added before any of its text arrives, because characters appends to
            // the last entry in segs; the locator gives the parser's current line at this start
            // tag.
            segs.add(new SegInfo(locator.getLineNumber(), atts.getValue("type"), atts.getValue("n")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            // The popped entry carries the attributes of the matching start tag, which endElement
            // itself does not receive.
            ElementInfo top = pop();
            // Only an lg whose type is exactly anuzwuB has its segs joined in pairs; a missing or
            // different type prints each seg alone, and both paths clear segs so the next lg
            // starts empty.
            if (qName.equals("lg")) {
                String type = top.getValue("type");
                if (type != null) {
                    if (type.equals("anuzwuB")) {
                        printSegs(true);
                        segs.clear();
                    } else {
                        printSegs(false);
                        segs.clear();
                    }
                } else {
                    printSegs(false);
                    segs.clear();
                }
            }
            else if (qName.equals("speaker")) {
                // Writes the speaker's n and text, e.g. n "4" and text "ABC" give "4 ABC"; a
                // missing n is printed as "null".
                out.write(String.format("%s %s\n", top.getValue("n"), speakerBuffer.toString()));
                speakerBuffer.setLength(0);
            }
            else if (qName.equals("s")) {
                // An s without n is not written, but its buffer is still reset below so its text
                // does not run into the next s.
                if (top.getValue("n") != null)
                    out.write(String.format("%s %s\n", top.getValue("n"), sBuffer.toString()));
                sBuffer.setLength(0);
            }
        }
        catch (Exception ex) {
            // Write failures become a SAXException that keeps only the message, and the parse then
            // stops.
            throw new SAXException(ex.getMessage());
        }
    }
    
    /**
     * Lines look like "3.12a text" for aDyAya 3, lg 12 and seg n "a". The shorter form "a
     * text" is used when either number is null.
     */
    private void printSegs(boolean oneline) throws Exception {
        String line = "";
        // When oneline is false, every seg gets its own line in list order.
        if (! oneline) {
            for (SegInfo si : segs) {
                if (currentAdyaya != null && currentLg != null)
                    line = String.format("%s.%s%s %s\n", currentAdyaya, currentLg, si.n, si.sb.toString());
                else
                    line = String.format("%s %s\n", si.n, si.sb.toString());
                out.write(line);
            }
        }
        else if (segs.size() % 2 == 0) {
            // join each pair of half-lines into one line
            int len = segs.size();
            // The even size checked above keeps i+1 a valid index; a size of zero writes nothing.
            for (int i = 0; i < len; i+= 2) {
                SegInfo si1 = segs.get(i);
                SegInfo si2 = segs.get(i+1);
                String text1 = si1.sb.toString();
                String text2 = si2.sb.toString();
                String s;
                // A half-line ending in "-" joins the next without a space: "abc-" and "def" give
                // "abcdef", otherwise "abc def". The cut drops the "-" and any space after it.
                if (text1.trim().endsWith("-"))
                    s = String.format("%s%s", text1.substring(0, text1.lastIndexOf('-')), text2);
                else
                    s = String.format("%s %s", text1, text2);
                // The pair takes the first seg's n: segs "a" and "b" in lg 12 of aDyAya 3 with
                // texts "x-" and "y" give "3.12a xy".
                if (currentAdyaya != null && currentLg != null)
                    line = String.format("%s.%s%s %s\n", currentAdyaya, currentLg, si1.n, s);
                else
                    line = String.format("%s %s\n", si1.n, s);
                out.write(line);
            }
        }
        else {
            // With an odd count, nothing from this lg goes to the output; only this message goes
            // to standard output.
            System.out.format("oneline is true but segs.size()=%d\n", segs.size());
        }
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // Text is taken only when seg, speaker or s is the innermost open element, so text inside
        // a child element of a seg is skipped while text after that child closes is kept; SAX may
        // split one run of text over several calls, hence the appends.
        ElementInfo ei = peek();
        if (ei.qName.equals("seg")) {
            // The last SegInfo belongs to this seg because startElement added it when the seg
            // opened.
            SegInfo si = segs.get(segs.size() - 1);
            si.sb.append(new String(ch, start, length));
        }
        else if (ei.qName.equals("speaker"))
            speakerBuffer.append(new String(ch, start, length));
        else if (ei.qName.equals("s"))
            sBuffer.append(new String(ch, start, length));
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
         * Linear search by qualified name; returns the first match, or null when the attribute is
         * absent.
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
     * A seg's start-tag data, plus its text as built up in sb by characters.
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
