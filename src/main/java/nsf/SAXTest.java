package nsf;

import java.util.ArrayList;
import java.util.Hashtable;
import org.xml.sax.ext.DefaultHandler2;

public class SAXTest extends DefaultHandler2 {
    public SAXTest(String xmlFile, Hashtable<String, ArrayList<String>> pages) { throw new UnsupportedOperationException(); }
}
