/*
 * Stand-in for the outside library's TextFormatter, which can't be had: hex, decimal, \\uXXXX and
 * entity forms of numbers and characters.
 */
package org.sanskritlibrary;

public class TextFormatter {
    public static String toHexString(int n) {
        return Integer.toHexString(n);
    }

    /** Lower-case hex, zero-padded to width. */
    public static String toHexString(int n, int width) {
        return pad(Integer.toHexString(n), width);
    }

    /** The text is a decimal number. */
    public static String toHexString(String decimalText) {
        return toHexString(Integer.parseInt(decimalText.trim()));
    }

    public static String toHexString(String decimalText, int width) {
        return toHexString(Integer.parseInt(decimalText.trim()), width);
    }

    /** \\uXXXX for each char, lower-case hex. */
    public static String charToSlashU(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray())
            sb.append(charToSlashU(ch));
        return sb.toString();
    }

    public static String charToSlashU(char ch) {
        return "\\u" + toHexString(ch, 4);
    }

    /** RTF form: \\uN with N the signed 16-bit decimal value, ended by a space, for each char. */
    public static String charToSlashUDecimal(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray())
            sb.append("\\u").append((short) ch).append(' ');
        return sb.toString();
    }

    /** &#xXXXX; for each char past ASCII; ASCII, markup included, stays as it is. */
    public static String charToEntity(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray())
            if (ch < 0x80)
                sb.append(ch);
            else
                sb.append("&#x").append(toHexString(ch, 4)).append(';');
        return sb.toString();
    }

    /** The reverse of charToSlashU: each \\uXXXX becomes its char, other text stays. */
    public static String slashUToChar(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.startsWith("\\u", i) && i + 6 <= s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else
                sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    public static String slashUToEntity(String s) {
        return charToEntity(slashUToChar(s));
    }

    /** Zero-padded decimal. */
    public static String intToString(int n, int width) {
        return pad(Integer.toString(n), width);
    }

    private static String pad(String s, int width) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < width; i++)
            sb.append('0');
        return sb.append(s).toString();
    }
}
