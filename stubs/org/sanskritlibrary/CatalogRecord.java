/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.CatalogRecord): a plain
 * replacement written for this project. readCatalogs makes one record per image folder matched to
 * a catalogue entry: the item number as its id, the folder's path under the drive, the title,
 * subtitle and foliation. A record sorts by id, then folder (as a Comparator), and writes itself
 * as a line of catalogs.txt, its fields tab-separated.
 */
package org.sanskritlibrary;

import java.util.Comparator;

public class CatalogRecord implements Comparator<CatalogRecord> {
    public String id, directoryName, title, subtitle, foliation;

    public CatalogRecord() {}

    public CatalogRecord(String id, String directoryName, String title, String subtitle, String foliation) {
        this.id = id;
        this.directoryName = directoryName;
        this.title = title;
        this.subtitle = subtitle;
        this.foliation = foliation;
    }

    public int compare(CatalogRecord a, CatalogRecord b) {
        int c = a.id.compareTo(b.id);
        return c != 0 ? c : a.directoryName.compareTo(b.directoryName);
    }

    @Override
    public String toString() {
        return String.join("\t", id, directoryName, title, subtitle, foliation);
    }
}
