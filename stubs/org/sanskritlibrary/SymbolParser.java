/*
 * Stand-in for the outside library class of this name, which can't be had:
 * org.sanskritlibrary.SymbolParser. Turns a symbol field,
 * {\field{\*\fldinst SYMBOL 97 \\f "Font" \\s 12}{\fldrslt ...}}, into the character itself in that
 * font: {\fN \'61} (\\uN? above 255). The code is decimal or 0x-hexadecimal; without \\f the
 * character keeps the current font. Other fields, and a symbol whose font is not in the font
 * table, are left as they are (the latter is written to the log).
 */
package org.sanskritlibrary;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SymbolParser extends RTFRuleParser {
    private static final Pattern SYMBOL = Pattern.compile(
            "^\\s*SYMBOL\\s+(0[xX][0-9a-fA-F]+|\\d+)(?:.*?\\\\f\\s+\"([^\"]*)\")?", Pattern.DOTALL);

    public SymbolParser() {}

    @Override
    int group(RTF2 rtf, String word, int start) throws Exception {
        if (!word.equals("field"))
            return -1;
        String s = rtf.text();
        int end = rtf.groupEnd(start);
        int inst = s.indexOf("\\fldinst", start);
        if (inst < 0 || inst >= end)
            return -1;
        int instStart = s.lastIndexOf('{', inst);
        String instruction = plainText(s.substring(instStart + 1, rtf.groupEnd(instStart) - 1));
        Matcher m = SYMBOL.matcher(instruction);
        if (!m.find())
            return -1;
        String code = m.group(1);
        int ch = code.toLowerCase().startsWith("0x") ? Integer.parseInt(code.substring(2), 16)
                : Integer.parseInt(code);
        String fontName = m.group(2);
        rtf.flush();
        StringBuilder sb = new StringBuilder("{");
        if (fontName != null) {
            int n = rtf.fontNumber(fontName);
            if (n < 0) {
                rtf.logLine(String.format("SYMBOL %s: font \"%s\" is not in the font table; field kept", code, fontName));
                rtf.write(s.substring(start, end));
                return end;
            }
            sb.append("\\f").append(n);
        }
        if (ch > 255)
            sb.append(String.format("\\uc1\\u%d?", ch > 32767 ? ch - 65536 : ch));
        else
            sb.append(String.format("\\'%02x", ch));
        sb.append("}");
        rtf.logLine(String.format("SYMBOL %s \"%s\" -> %s", code, fontName == null ? "" : fontName, sb));
        rtf.write(sb.toString());
        return end;
    }

    /** The text of an instruction with its control words and braces taken out (\\ stays \). */
    private static String plainText(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(i + 1);
                if (Character.isLetter(n)) {
                    int j = i + 1;
                    while (j < s.length() && Character.isLetter(s.charAt(j)))
                        j++;
                    if (j < s.length() && s.charAt(j) == '-')
                        j++;
                    while (j < s.length() && Character.isDigit(s.charAt(j)))
                        j++;
                    if (j < s.length() && s.charAt(j) == ' ')
                        j++;
                    i = j - 1;
                } else {
                    if (n == '\\' || n == '{' || n == '}')
                        sb.append(n);
                    i++;
                }
            } else if (c != '{' && c != '}' && c != '\r' && c != '\n') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
