/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.Rules.
 * Routes an RTF destination group (fonttbl, stylesheet, colortbl, field, ...) or a control word
 * (f, af, deff, adeff, dn, ...) to the parser that handles it in RTF2.
 */
package org.sanskritlibrary;

import java.util.Hashtable;

public class Rules {
    private final Hashtable<String, RTFRuleParser> parsers = new Hashtable<String, RTFRuleParser>();

    public Rules() {}

    public void add(String word, RTFRuleParser parser) {
        parsers.put(word, parser);
    }

    RTFRuleParser get(String word) {
        return parsers.get(word);
    }
}
