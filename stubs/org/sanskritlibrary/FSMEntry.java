/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.FSMEntry
 */
package org.sanskritlibrary;

import java.util.Comparator;

public class FSMEntry implements Comparator<FSMEntry> {
    public String id;
    public String edge;
    public String target;
    public String klass;
    public String comment;
    public FSMEntry() {}
    public int compare(FSMEntry a, FSMEntry b) { throw new UnsupportedOperationException(); }
}
