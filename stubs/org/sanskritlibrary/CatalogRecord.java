/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.CatalogRecord
 */
package org.sanskritlibrary;

import java.util.Comparator;

public class CatalogRecord implements Comparator<CatalogRecord> {
    public CatalogRecord() {}
    public int compare(CatalogRecord a, CatalogRecord b) { throw new UnsupportedOperationException(); }
}
