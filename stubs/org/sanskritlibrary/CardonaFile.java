/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.CardonaFile
 */
package org.sanskritlibrary;

import java.util.Hashtable;
import org.w3c.dom.Node;

public class CardonaFile {
    public CardonaFile(Hashtable<String, FSM[]> fsmh, ResourceInputStream ris) { throw new UnsupportedOperationException(); }
    public void convertToXml(String inDir, String outDir, Node textNode) throws Exception { throw new UnsupportedOperationException(); }
}
