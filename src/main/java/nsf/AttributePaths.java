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
 * Counts the element paths (element names from the root joined with ".", e.g. "TEI.text.body.lg")
 * on which one attribute occurs. Counts add up over every file parsed; after each parse both out
 * files are rewritten with all counts so far, ordered by path: the XML one as
 * <attribute name='n'><path count='2'>TEI.text.body.lg</path>...</attribute>, the text one as
 * lines "TEI.text.body.lg 2".
 */
public class AttributePaths extends DefaultHandler2 {
    private String attName;
    private String xmlOut;
    private String txtOut;
    private ArrayList<String> tagList = new ArrayList<String>();
    private Hashtable<String, Integer> results = new Hashtable<String, Integer>();

    public AttributePaths(String attName, String xmlOut, String txtOut) {
        this.attName = attName;
        this.xmlOut = xmlOut;
        this.txtOut = txtOut;
    }

    public void parse(String file) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(new File(file), this);
        ArrayList<String> paths = new ArrayList<String>(results.keySet());
        Collections.sort(paths);
        BufferedWriter xml = IOAssistance.openWriter(xmlOut);
        BufferedWriter txt = IOAssistance.openWriter(txtOut);
        xml.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.write(String.format("<attribute name='%s'>\n", attName));
        for (String path : paths) {
            xml.write(String.format("\t<path count='%d'>%s</path>\n", results.get(path), path));
            txt.write(String.format("%s %d\n", path, results.get(path)));
        }
        xml.write("</attribute>\n");
        xml.close();
        txt.close();
    }

    public Hashtable<String, Integer> getResults() {
        return results;
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        throw exception;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        tagList.add(qName);
        if (atts.getValue(attName) != null) {
            String path = String.join(".", tagList);
            Integer n = results.get(path);
            results.put(path, n == null ? 1 : n + 1);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        tagList.remove(tagList.size() - 1);
    }
}
