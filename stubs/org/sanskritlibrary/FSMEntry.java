/*
 * Stand-in for the outside library class of this name, which can't be had:
 * org.sanskritlibrary.FSMEntry, one entry of a transcoder table (see FSM for the file format).
 * The no-argument instance is the Comparator that orders entries by edge.
 */
package org.sanskritlibrary;

import java.util.Comparator;

public class FSMEntry implements Comparator<FSMEntry> {
    /** n: the entry's id. */
    public String id;
    /** in: the text the entry matches. */
    public String edge;
    /** out: what the matched text becomes. */
    public String target;
    /** cl: the entry's class. */
    public String klass;
    public String comment;

    public FSMEntry() {}

    public int compare(FSMEntry a, FSMEntry b) {
        return a.edge.compareTo(b.edge);
    }
}
