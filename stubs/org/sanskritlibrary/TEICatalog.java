/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.TEICatalog
 */
package org.sanskritlibrary;

import java.util.Hashtable;

public class TEICatalog {
    public TEICatalog(String path, Hashtable<String, String> classifications, Hashtable<String, FSM[]> fsmh, ResourceInputStream ris) throws Exception { throw new UnsupportedOperationException(); }
    public void createWordList(Hashtable<String, WordInfo> h, String ana) throws Exception { throw new UnsupportedOperationException(); }
    public String extractInfo() throws Exception { throw new UnsupportedOperationException(); }
    public String getLink() { throw new UnsupportedOperationException(); }
    public String getTextInfo(boolean flat) { throw new UnsupportedOperationException(); }
    public String flatten() throws Exception { throw new UnsupportedOperationException(); }
    public String dataSummary() throws Exception { throw new UnsupportedOperationException(); }
    public static String getMissingAna() { throw new UnsupportedOperationException(); }
    public static String getTypes() { throw new UnsupportedOperationException(); }
    public static String getSegTypes() { throw new UnsupportedOperationException(); }
}
