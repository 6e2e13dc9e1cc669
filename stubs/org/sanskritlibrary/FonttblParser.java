/*
 * Stand-in for the outside library class of this name, which can't be had:
 * org.sanskritlibrary.FonttblParser. Reads the font table, {\fonttbl{\f0\froman Times New Roman;}...}
 * (or the ungrouped form {\fonttbl\f0\fswiss Helvetica;\f1 ...;}), into RTF2's table of font
 * number -> lower-case name; when text is transcoded it adds to the table the Unicode font entry
 * (RTF2.setUnicodeFontFormat) under the next free number. It follows the font words: \f selects
 * the font of the text that comes after it, \deff names the default font; \af, \adeff and \dn are
 * copied unchanged.
 */
package org.sanskritlibrary;

import java.util.Hashtable;

public class FonttblParser extends RTFRuleParser {
    public FonttblParser() {}

    @Override
    int group(RTF2 rtf, String word, int start) throws Exception {
        if (!word.equals("fonttbl"))
            return -1;
        int end = rtf.groupEnd(start);
        String table = rtf.text().substring(start, end);
        Hashtable<Integer, String> fonts = read(table);
        rtf.fonts.putAll(fonts);
        rtf.flush();
        boolean mapped = false;
        int max = -1;
        for (Integer n : fonts.keySet()) {
            max = Math.max(max, n);
            mapped |= rtf.isMapped(fonts.get(n));
        }
        if (mapped) {
            rtf.unicodeFont = max + 1;
            rtf.write(table.substring(0, table.length() - 1));
            rtf.write(String.format(rtf.unicodeFontFormat, rtf.unicodeFont));
            rtf.write("}");
        } else {
            rtf.write(table);
        }
        return end;
    }

    @Override
    void word(RTF2 rtf, String word, int param, String token) throws Exception {
        rtf.flush();
        if (word.equals("f"))
            rtf.setFont(param);
        else if (word.equals("deff"))
            rtf.deff = param;
        rtf.write(token);
    }

    /** Font number -> lower-case name of each entry of a {\fonttbl ...} group. */
    static Hashtable<Integer, String> read(String table) {
        Hashtable<Integer, String> fonts = new Hashtable<Integer, String>();
        int depth = 0;
        int skipDepth = Integer.MAX_VALUE; // inside {\*\panose ...}, {\*\falt ...} and the like
        int number = -1;
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < table.length(); i++) {
            char c = table.charAt(i);
            if (c == '{') {
                depth++;
                if (depth > 2 && depth < skipDepth)
                    skipDepth = depth;
            } else if (c == '}') {
                if (depth == skipDepth)
                    skipDepth = Integer.MAX_VALUE;
                depth--;
            } else if (depth >= skipDepth) {
                if (c == '\\')
                    i++;
            } else if (c == '\\') {
                if (i + 1 >= table.length())
                    break;
                char n = table.charAt(i + 1);
                if (n == '\'' && i + 3 < table.length()) {
                    name.append((char) Integer.parseInt(table.substring(i + 2, i + 4), 16));
                    i += 3;
                } else if (Character.isLetter(n)) {
                    int j = i + 1;
                    while (j < table.length() && Character.isLetter(table.charAt(j)))
                        j++;
                    String w = table.substring(i + 1, j);
                    int k = j;
                    if (k < table.length() && table.charAt(k) == '-')
                        k++;
                    while (k < table.length() && Character.isDigit(table.charAt(k)))
                        k++;
                    if (w.equals("f") && k > j) {
                        number = Integer.parseInt(table.substring(j, k));
                        name.setLength(0);
                    } else if (w.equals("fonttbl")) {
                        name.setLength(0);
                    }
                    if (k < table.length() && table.charAt(k) == ' ')
                        k++;
                    i = k - 1;
                } else {
                    if (n == '*' && depth > 1 && depth < skipDepth)
                        skipDepth = depth;
                    i++;
                }
            } else if (c == ';') {
                if (number >= 0)
                    fonts.put(number, name.toString().trim().toLowerCase());
                number = -1;
                name.setLength(0);
            } else if (c != '\r' && c != '\n') {
                name.append(c);
            }
        }
        return fonts;
    }
}
