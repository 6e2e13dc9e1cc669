/*
 * Stand-in for the outside library's Regex, which can't be had: a java.util.regex pattern run over
 * one text at a time. Java rejects an empty character class "[]"; such a pattern is fixed up before
 * it is compiled, the empty "[]" being taken as the two literal characters.
 */
package org.sanskritlibrary;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {
    private final Pattern pattern;
    private Matcher matcher;

    public Regex(String text, String pattern) {
        this.pattern = Pattern.compile(fixup(pattern));
        this.matcher = this.pattern.matcher(text);
    }

    /** Rewrites each empty class "[]" outside a class as the literals "\[\]". */
    static String fixup(String pattern) {
        StringBuilder sb = new StringBuilder();
        boolean inClass = false;
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            if (ch == '\\' && i + 1 < pattern.length()) {
                sb.append(ch).append(pattern.charAt(++i));
            } else if (!inClass && ch == '[' && i + 1 < pattern.length() && pattern.charAt(i + 1) == ']') {
                sb.append("\\[\\]");
                i++;
            } else {
                if (ch == '[')
                    inClass = true;
                else if (ch == ']')
                    inClass = false;
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public boolean find() {
        return matcher.find();
    }

    public String getGroup(int n) {
        return matcher.group(n);
    }

    /** Start of group n of the current match. */
    public int getOffset(int n) {
        return matcher.start(n);
    }

    public void reset(String text) {
        matcher = pattern.matcher(text);
    }

    /** Replaces every match in the text; the replacement may name groups as $n. */
    public String replace(String replacement) {
        return matcher.replaceAll(replacement);
    }

    public static String replace(String text, String pattern, String replacement) {
        return new Regex(text, pattern).replace(replacement);
    }

    /** Whether the whole text matches the pattern. */
    public static boolean matches(String text, String pattern) {
        return new Regex(text, pattern).matcher.matches();
    }
}
