/*
 * Stand-in for the outside library class of this name, which can't be had:
 * org.sanskritlibrary.FSMComparator, ordering transcoder entries by their numeric id.
 */
package org.sanskritlibrary;

import java.util.Comparator;

public class FSMComparator implements Comparator<FSMEntry> {
    public FSMComparator() {}

    public int compare(FSMEntry a, FSMEntry b) {
        return Long.compare(Long.parseLong(a.id.trim()), Long.parseLong(b.id.trim()));
    }
}
