/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.RTF2
 */
package org.sanskritlibrary;

import java.io.*;
import java.util.*;
import org.sanskritlibrary.webservice.TransformMap;

public class RTF2 {
    public static Hashtable<String, FSM[]> fsmh = new Hashtable<String, FSM[]>();
    public static Hashtable<Integer, Integer> countUnicode = new Hashtable<Integer, Integer>();
    public static Hashtable<String, Hashtable<String, Integer>> usedChars = new Hashtable<String, Hashtable<String, Integer>>();
    public static int totalErrors;
    public static String debug = "";
    public static boolean ignoreUnicodeCharacters;
    public RTF2(String file, Rules rules, Hashtable<String, TransformMap> map, BufferedWriter out, String platform, String defaultFont, String[] nonRepositioningFonts) throws Exception { throw new UnsupportedOperationException(); }
    public RTF2(String file, String platform) throws Exception { throw new UnsupportedOperationException(); }
    public void accumulateToEOL(boolean b) { throw new UnsupportedOperationException(); }
    public void addMap(String font, TransformMap tm) { throw new UnsupportedOperationException(); }
    public void close() throws IOException { throw new UnsupportedOperationException(); }
    public File getFile() { throw new UnsupportedOperationException(); }
    public ArrayList<String> getUsedFonts() { throw new UnsupportedOperationException(); }
    public void parse() throws Exception { throw new UnsupportedOperationException(); }
    public void removeSymbols() throws Exception { throw new UnsupportedOperationException(); }
    public static void setErrorLog(BufferedWriter bw) { throw new UnsupportedOperationException(); }
    public void setExtractionProcessed(BufferedWriter bw) { throw new UnsupportedOperationException(); }
    public void setExtractionRaw(BufferedWriter bw) { throw new UnsupportedOperationException(); }
    public void setLog(BufferedWriter bw) { throw new UnsupportedOperationException(); }
    public void setOutputFile(BufferedWriter bw) { throw new UnsupportedOperationException(); }
    public void setRtf(String text) { throw new UnsupportedOperationException(); }
    public void setUnicodeFontFormat(String format) { throw new UnsupportedOperationException(); }
    public void setUnicodeMap(Hashtable<Integer, Integer> table) { throw new UnsupportedOperationException(); }
    public void writeLogNumErrors() throws IOException { throw new UnsupportedOperationException(); }
}
