/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.SandhiHeuristics): a plain
 * replacement written for this project that applies the sandhi fix-up rules read from a file.
 *
 * File format (sandhiFixup.xml): rule elements in the order they are tried; pattern is a Java
 * regular expression, replacement its replacement text (with $1 for groups), e.g.
 *   <rules>
 *     <rule pattern='Y$' replacement='n'/>
 *   </rules>
 * getAlternates(word) gives, for each rule whose pattern is found in the word, the word with
 * every match replaced; an alternate that equals the word or an earlier alternate is left out.
 */
package org.sanskritlibrary;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SandhiHeuristics {
    private final ArrayList<Pattern> patterns = new ArrayList<Pattern>();
    private final ArrayList<String> replacements = new ArrayList<String>();

    public SandhiHeuristics(String file) throws Exception {
        NodeList list = new XML(file).getNodeList("/rules/rule");
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            patterns.add(Pattern.compile(XML.getAttribute(n, "pattern")));
            replacements.add(XML.getAttribute(n, "replacement"));
        }
    }

    public ArrayList<String> getAlternates(String word) {
        ArrayList<String> a = new ArrayList<String>();
        for (int i = 0; i < patterns.size(); i++) {
            if (patterns.get(i).matcher(word).find()) {
                String alt = patterns.get(i).matcher(word).replaceAll(replacements.get(i));
                if (!alt.equals(word) && !a.contains(alt)) {
                    a.add(alt);
                }
            }
        }
        return a;
    }
}
