/*
 * Stand-in for outside code that can't be had: the common supertype of the parsers that Rules
 * routes RTF words to (FonttblParser, StylesheetParser, PassThroughParser, SymbolParser).
 * A parser is handed either a destination group (a group whose first control word is the routed
 * word, taking no number, such as {\fonttbl ...}) or a control word with its number (\f3).
 * By default both are copied to the output unchanged.
 */
package org.sanskritlibrary;

public abstract class RTFRuleParser {
    /**
     * Handles the group that starts at start (its '{'). Returns the offset just past its closing
     * brace, or -1 when this parser does not take the group, which is then read as ordinary text.
     */
    int group(RTF2 rtf, String word, int start) throws Exception {
        int end = rtf.groupEnd(start);
        rtf.flush();
        rtf.write(rtf.text().substring(start, end));
        return end;
    }

    /** Handles a control word; token is its text as it stands in the document. */
    void word(RTF2 rtf, String word, int param, String token) throws Exception {
        rtf.flush();
        rtf.write(token);
    }
}
