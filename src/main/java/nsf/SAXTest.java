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
 * Reads pages.xml as Main.generatePageXML writes it
 * (<pages><directory name='d'><page name='p.tif'/>...</directory>...</pages>) into the table
 * directory name -> its page names, in file order, and prints "d: 2 pages" as each directory
 * closes. A parse failure is printed and leaves the table as far as it was filled.
 */
public class SAXTest extends DefaultHandler2 {
    private ArrayList<String> tagList = new ArrayList<String>();
    private Hashtable<String, ArrayList<String>> pages;
    private String directory;

    public SAXTest(String xmlFile, Hashtable<String, ArrayList<String>> pages) {
        this.pages = pages;
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new File(xmlFile), this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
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
        tagList.add(qName);
        String path = getPath();
        if (path.equals("pages.directory")) {
            directory = atts.getValue("name");
            if (pages.get(directory) == null)
                pages.put(directory, new ArrayList<String>());
        }
        else if (path.equals("pages.directory.page"))
            pages.get(directory).add(atts.getValue("name"));
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (getPath().equals("pages.directory"))
            System.out.format("%s: %d pages\n", directory, pages.get(directory).size());
        tagList.remove(tagList.size() - 1);
    }
}
