package nsf;

import java.util.Hashtable;
import org.xml.sax.ext.DefaultHandler2;

public class ParseMARC extends DefaultHandler2 {
    public ParseMARC(String marcFile, Hashtable<String, String> itemNumberToTeiFile, String teiDir) throws Exception { throw new UnsupportedOperationException(); }
}
