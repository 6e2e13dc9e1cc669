/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.DictionaryLinks): a plain
 * replacement written for this project that reads the dictionary links from a file.
 *
 * File format (dictionaryLinks.xml), one link element for each dictionary:
 *   <links>
 *     <link key='MW' title='Monier-Williams' pattern='http://example.org/mw?word=%s'/>
 *   </links>
 * getLink(key) gives the link with that key, or null when the file has none.
 */
package org.sanskritlibrary;

import java.util.Hashtable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DictionaryLinks {
    public static class DictionaryLink { public String key; public String pattern; public String title; }

    private final Hashtable<String, DictionaryLink> links = new Hashtable<String, DictionaryLink>();

    public DictionaryLinks(String file) throws Exception {
        NodeList list = new XML(file).getNodeList("/links/link");
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            DictionaryLink dl = new DictionaryLink();
            dl.key = XML.getAttribute(n, "key");
            dl.pattern = XML.getAttribute(n, "pattern");
            dl.title = XML.getAttribute(n, "title");
            links.put(dl.key, dl);
        }
    }

    public DictionaryLink getLink(String key) {
        return links.get(key);
    }
}
