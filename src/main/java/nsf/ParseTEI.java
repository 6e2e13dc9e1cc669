package nsf;

import java.io.BufferedWriter;
import org.xml.sax.ext.DefaultHandler2;

public class ParseTEI extends DefaultHandler2 {
    public ParseTEI(String file, int mode) throws Exception { throw new UnsupportedOperationException(); }
    public ParseTEI(String file, int mode, String extractionPath, BufferedWriter bw) throws Exception { throw new UnsupportedOperationException(); }
    public static void writeAllPaths(BufferedWriter bw) throws Exception { throw new UnsupportedOperationException(); }
}
