/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.SandhiHeuristics
 */
package org.sanskritlibrary;

import java.util.ArrayList;

public class SandhiHeuristics {
    public SandhiHeuristics(String file) throws Exception { throw new UnsupportedOperationException(); }
    public ArrayList<String> getAlternates(String word) { throw new UnsupportedOperationException(); }
}
