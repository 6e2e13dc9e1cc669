/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.SegmentSignature
 */
package org.sanskritlibrary;

import java.util.Hashtable;

public class SegmentSignature {
    public SegmentSignature(String file, Hashtable<String, FSM[]> fsmh, ResourceInputStream ris, boolean debug) throws Exception { throw new UnsupportedOperationException(); }
    public void generateStructures(String flattenedDir, String outDir) throws Exception { throw new UnsupportedOperationException(); }
    public static void generateCategories(String dir) throws Exception { throw new UnsupportedOperationException(); }
}
