package nsf;

import java.util.Hashtable;
import org.xml.sax.ext.DefaultHandler2;

public class AttributePaths extends DefaultHandler2 {
    public AttributePaths(String attName, String xmlOut, String txtOut) { throw new UnsupportedOperationException(); }
    public void parse(String file) throws Exception { throw new UnsupportedOperationException(); }
    public Hashtable<String, Integer> getResults() { throw new UnsupportedOperationException(); }
}
