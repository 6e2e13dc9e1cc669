/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.Regex
 */
package org.sanskritlibrary;

public class Regex {
    public Regex(String text, String pattern) { throw new UnsupportedOperationException(); }
    public boolean find() { throw new UnsupportedOperationException(); }
    public String getGroup(int n) { throw new UnsupportedOperationException(); }
    public int getOffset(int n) { throw new UnsupportedOperationException(); }
    public void reset(String text) { throw new UnsupportedOperationException(); }
    public String replace(String replacement) { throw new UnsupportedOperationException(); }
    public static String replace(String text, String pattern, String replacement) { throw new UnsupportedOperationException(); }
    public static boolean matches(String text, String pattern) { throw new UnsupportedOperationException(); }
}
