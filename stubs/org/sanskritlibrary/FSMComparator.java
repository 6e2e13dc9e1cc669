/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.FSMComparator
 */
package org.sanskritlibrary;

import java.util.Comparator;

public class FSMComparator implements Comparator<FSMEntry> {
    public FSMComparator() {}
    public int compare(FSMEntry a, FSMEntry b) { throw new UnsupportedOperationException(); }
}
