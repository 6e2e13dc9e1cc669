package nsf;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * SAX handler for a MARC XML file (collection, record, controlfield, datafield, subfield; a
 * prefix such as "marc:" is ignored). The constructor reads the file and prints one line per
 * record: its number in the file and control number (controlfield 001), then the TEI file its item
 * number links to, relative to teiDir, e.g. "up2618.xml record 1 (9912): item 1234 ->
 * MSS-BhG/ms1234.xml", or "no TEI file", or "no item number".
 * The item number is the first one Main.getItemNumber finds in a subfield's text ("Ms. Coll. 390
 * Item 1234" gives 1234). A subfield of digits alone, such as a year, counts only when no subfield
 * of the record has another form.
 */
public class ParseMARC extends DefaultHandler2 {
    private ArrayList<String> tagList = new ArrayList<String>();
    private StringBuilder text = new StringBuilder();
    private Hashtable<String, String> itemNumberToTeiFile;
    private String teiDir;
    private String name;
    private int record = 0;
    private String controlNumber;
    private String itemNumber;
    private String digitsOnly;

    public ParseMARC(String marcFile, Hashtable<String, String> itemNumberToTeiFile, String teiDir) throws Exception {
        this.itemNumberToTeiFile = itemNumberToTeiFile;
        this.teiDir = teiDir;
        File file = new File(marcFile);
        name = file.getName();
        SAXParserFactory.newInstance().newSAXParser().parse(file, this);
    }

    private String getPath() {
        return String.join(".", tagList);
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        throw exception;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        tagList.add(qName.substring(qName.indexOf(':') + 1));
        String path = getPath();
        text.setLength(0);
        if (path.endsWith("record")) {
            ++record;
            controlNumber = itemNumber = digitsOnly = null;
        }
        else if (path.endsWith("record.controlfield") && "001".equals(atts.getValue("tag")))
            controlNumber = "";
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String path = getPath();
        String s = text.toString().trim();
        if (path.endsWith("record.datafield.subfield")) {
            String n = Main.getItemNumber(s);
            if (n != null && s.equals(n)) {
                if (digitsOnly == null)
                    digitsOnly = n;
            }
            else if (n != null && itemNumber == null)
                itemNumber = n;
        }
        else if (path.endsWith("record.controlfield") && "".equals(controlNumber))
            controlNumber = s;
        else if (path.endsWith("record")) {
            if (itemNumber == null)
                itemNumber = digitsOnly;
            String line = String.format("%s record %d (%s): ", name, record, controlNumber);
            if (itemNumber == null)
                line += "no item number";
            else {
                String tei = itemNumberToTeiFile.get(itemNumber);
                if (tei != null && tei.startsWith(teiDir))
                    tei = tei.substring(teiDir.length());
                line += String.format("item %s -> %s", itemNumber, tei == null ? "no TEI file" : tei);
            }
            System.out.println(line);
        }
        tagList.remove(tagList.size() - 1);
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        text.append(ch, start, length);
    }
}
