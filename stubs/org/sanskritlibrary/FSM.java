/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.FSM
 */
package org.sanskritlibrary;

import java.util.Hashtable;

public class FSM {
    public static String transcodersDirectory;
    public static Hashtable<String, Integer> unknownChars = new Hashtable<String, Integer>();
    public static FSM fromXML(String file, String name) throws Exception { throw new UnsupportedOperationException(); }
    public int getNumEntries() { throw new UnsupportedOperationException(); }
    public FSMEntry getEntry(int i) { throw new UnsupportedOperationException(); }
    public String[] getEdges() { throw new UnsupportedOperationException(); }
    public String getCharClass(char ch) { throw new UnsupportedOperationException(); }
    public Hashtable<Character, Integer> getMissing() { throw new UnsupportedOperationException(); }
    public static String toUnicodeString(String s) { throw new UnsupportedOperationException(); }
    public static void transform(Object context, String inFile, boolean raw, String outFile, String eol, FSM[] chain) throws Exception { throw new UnsupportedOperationException(); }
    public static String[] createFileNames(String prefix, String source, String target) { throw new UnsupportedOperationException(); }
    public static String createTexInput(String file, ResourceInputStream ris, Hashtable<String, FSM[]> table) throws Exception { throw new UnsupportedOperationException(); }
}
