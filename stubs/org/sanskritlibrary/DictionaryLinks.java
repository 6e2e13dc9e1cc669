/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.DictionaryLinks
 */
package org.sanskritlibrary;

public class DictionaryLinks {
    public static class DictionaryLink { public String key; public String pattern; public String title; }
    public DictionaryLinks(String file) throws Exception { throw new UnsupportedOperationException(); }
    public DictionaryLink getLink(String key) { throw new UnsupportedOperationException(); }
}
