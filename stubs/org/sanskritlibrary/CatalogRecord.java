/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.CatalogRecord): a plain
 * replacement written for this project. The project only builds a record with no arguments and
 * uses it to sort records and to write each one as a line of catalogs.txt; it sets nothing in a
 * record, so a record's line is empty and records sort by their lines.
 */
package org.sanskritlibrary;

import java.util.Comparator;

public class CatalogRecord implements Comparator<CatalogRecord> {
    public CatalogRecord() {}

    public int compare(CatalogRecord a, CatalogRecord b) {
        return a.toString().compareTo(b.toString());
    }

    @Override
    public String toString() {
        return "";
    }
}
