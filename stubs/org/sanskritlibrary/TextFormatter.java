/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.TextFormatter
 */
package org.sanskritlibrary;

public class TextFormatter {
    public static String toHexString(int n) { throw new UnsupportedOperationException(); }
    public static String toHexString(int n, int width) { throw new UnsupportedOperationException(); }
    public static String toHexString(String decimalText) { throw new UnsupportedOperationException(); }
    public static String toHexString(String decimalText, int width) { throw new UnsupportedOperationException(); }
    public static String charToSlashU(String s) { throw new UnsupportedOperationException(); }
    public static String charToSlashU(char ch) { throw new UnsupportedOperationException(); }
    public static String charToSlashUDecimal(String s) { throw new UnsupportedOperationException(); }
    public static String charToEntity(String s) { throw new UnsupportedOperationException(); }
    public static String slashUToChar(String s) { throw new UnsupportedOperationException(); }
    public static String slashUToEntity(String s) { throw new UnsupportedOperationException(); }
    public static String intToString(int n, int width) { throw new UnsupportedOperationException(); }
}
