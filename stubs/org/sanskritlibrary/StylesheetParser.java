/*
 * Stand-in for the outside library class of this name, which can't be had:
 * org.sanskritlibrary.StylesheetParser. Reads {\stylesheet{\s1\f2 name;}{\*\cs10 ...}...}: the font of
 * each paragraph style (\sN) and character style (\csN), following \sbasedon, so that RTF2 knows
 * the font a style switch selects; the group itself is copied unchanged.
 */
package org.sanskritlibrary;

import java.util.Hashtable;

public class StylesheetParser extends RTFRuleParser {
    public StylesheetParser() {}

    @Override
    int group(RTF2 rtf, String word, int start) throws Exception {
        if (!word.equals("stylesheet"))
            return -1;
        int end = rtf.groupEnd(start);
        String s = rtf.text();
        // style key ("s1", "cs10") -> {font, based on}
        Hashtable<String, int[]> styles = new Hashtable<String, int[]>();
        int depth = 0;
        String key = null;
        int[] style = null;
        for (int i = start; i < end; i++) {
            char c = s.charAt(i);
            if (c == '{') {
                depth++;
                if (depth == 2) {
                    key = "s0";
                    style = new int[] { -1, -1 };
                }
            } else if (c == '}') {
                if (depth == 2 && style != null)
                    styles.put(key, style);
                depth--;
            } else if (c == '\\' && depth == 2 && i + 1 < end && Character.isLetter(s.charAt(i + 1))) {
                int j = i + 1;
                while (j < end && Character.isLetter(s.charAt(j)))
                    j++;
                String w = s.substring(i + 1, j);
                int k = j;
                if (k < end && s.charAt(k) == '-')
                    k++;
                while (k < end && Character.isDigit(s.charAt(k)))
                    k++;
                if (k > j && !s.substring(j, k).equals("-")) {
                    int n = Integer.parseInt(s.substring(j, k));
                    if (w.equals("s") || w.equals("cs") || w.equals("ds") || w.equals("ts"))
                        key = w + n;
                    else if (w.equals("f"))
                        style[0] = n;
                    else if (w.equals("sbasedon"))
                        style[1] = n;
                }
                i = k - 1;
            } else if (c == '\\') {
                i++;
            }
        }
        for (String k : styles.keySet()) {
            int[] st = styles.get(k);
            int font = st[0];
            // a style without its own font takes its base style's (\sbasedon names a paragraph style)
            for (int n = 0, based = st[1]; font < 0 && based >= 0 && n < 20; n++) {
                int[] b = styles.get("s" + based);
                if (b == null)
                    break;
                font = b[0];
                based = b[1];
            }
            if (font >= 0)
                rtf.styleFonts.put(k, font);
        }
        rtf.flush();
        rtf.write(s.substring(start, end));
        return end;
    }
}
