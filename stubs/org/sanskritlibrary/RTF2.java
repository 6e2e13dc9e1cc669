/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.RTF2.
 *
 * Reads an RTF document (the file, read one char a byte, or the text given to setRtf) and writes it
 * again to the output: text in a font whose lower-case name is a key of the map (the name
 * TransformMap.setVirtualFontname was given) is transcoded through that map and written as \\uN?
 * escapes inside {\fU\\uc1 ...}, U being the Unicode font that the font table gets from
 * setUnicodeFontFormat (%d = font number); everything else is copied as it stands.
 * - The font of the text: \fN (through the parser routed "f", FonttblParser), the defaultFont
 *   name before any \f (else the \deff font), \plain back to that, a style switch (\sN, \csN) to
 *   the style's font as StylesheetParser read it; groups keep their own font.
 * - Bytes come from \'hh (counted per font in usedChars under the key "\'hh") and from plain
 *   characters. A \\uN is counted in countUnicode (unless ignoreUnicodeCharacters, when its
 *   fallback characters are read instead), and in a transcoded font it is turned back into the
 *   font's byte through setUnicodeMap's table (Unicode -> byte), else through the platform's code
 *   page (mac = Mac Roman, windows = cp1252).
 * - Transcoding is done a run at a time: the bytes of one font up to the next control word or
 *   brace. Characters the map's first FSM doesn't know (FSM.getMissing grows) count in
 *   totalErrors and are written to the log. Except for nonRepositioningFonts, a Devanagari sign
 *   U+093F that a legacy font types before its consonant (cluster) is moved after it.
 * - Extractions: the transcoded fonts' bytes go to setExtractionRaw (one char a byte), their
 *   transcoded text to setExtractionProcessed; a paragraph end (\par, \line) ends a line in both
 *   when the paragraph had such text, and always with accumulateToEOL(true) (one line a paragraph).
 * - Destination groups (\* groups, font table, stylesheet, info, pict, ...) are not text: a routed
 *   one goes to its parser (Rules), the others are copied. Without Rules the font words go to a
 *   FonttblParser, the stylesheet to a StylesheetParser and the other tables to a PassThroughParser.
 */
package org.sanskritlibrary;

import java.io.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

public class RTF2 {
    public static Hashtable<String, FSM[]> fsmh = new Hashtable<String, FSM[]>();
    public static Hashtable<Integer, Integer> countUnicode = new Hashtable<Integer, Integer>();
    public static Hashtable<String, Hashtable<String, Integer>> usedChars = new Hashtable<String, Hashtable<String, Integer>>();
    public static int totalErrors;
    public static String debug = "";
    public static boolean ignoreUnicodeCharacters;
    private static BufferedWriter errorLog;

    /** Destinations whose content is never text, copied unless a parser is routed to them. */
    private static final Set<String> DESTINATIONS = new HashSet<String>(Arrays.asList(
            "fonttbl", "colortbl", "stylesheet", "info", "pict", "object", "listtable",
            "listoverridetable", "revtbl", "rsidtbl", "fldinst", "datafield", "themedata",
            "colorschememapping", "latentstyles", "datastore", "xmlnstbl", "generator", "filetbl",
            "pgdsctbl", "private", "nonshppict", "shppict", "datastyles"));

    private final String file;
    private final Rules rules;
    private final Hashtable<String, TransformMap> maps;
    private BufferedWriter out, log, raw, processed;
    private final String platform;
    private final String defaultFont;
    private final String[] nonRepositioningFonts;
    private String rtf;
    private Hashtable<Integer, Integer> unicodeMap;
    private boolean accumulate;
    String unicodeFontFormat = "{\\f%d\\fnil\\fcharset0 Arial Unicode MS;}";

    // parse state
    Hashtable<Integer, String> fonts = new Hashtable<Integer, String>();
    Hashtable<String, Integer> styleFonts = new Hashtable<String, Integer>();
    int deff = -1;
    int unicodeFont = -1;
    private int pos;
    private int[] state; // {font number or -1, \\uc count}
    private ArrayDeque<int[]> stack;
    private final StringBuilder run = new StringBuilder();
    private String runFont;
    private boolean lineHasText;
    private boolean transcode;
    private ArrayList<String> usedFonts; // non-null while getUsedFonts scans
    private int fileErrors;

    public RTF2(String file, Rules rules, Hashtable<String, TransformMap> map, BufferedWriter out, String platform, String defaultFont, String[] nonRepositioningFonts) throws Exception {
        this.file = file;
        this.rules = rules != null ? rules : defaultRules();
        this.maps = new Hashtable<String, TransformMap>();
        if (map != null)
            for (String key : map.keySet())
                maps.put(key.toLowerCase(), map.get(key));
        this.out = out;
        this.platform = platform;
        this.defaultFont = defaultFont == null ? null : defaultFont.toLowerCase();
        this.nonRepositioningFonts = nonRepositioningFonts;
    }

    public RTF2(String file, String platform) throws Exception {
        this(file, null, null, null, platform, null, null);
    }

    private static Rules defaultRules() {
        Rules r = new Rules();
        FonttblParser fp = new FonttblParser();
        PassThroughParser pt = new PassThroughParser();
        for (String w : new String[] { "fonttbl", "f", "af", "deff", "adeff", "dn" })
            r.add(w, fp);
        r.add("stylesheet", new StylesheetParser());
        for (String w : new String[] { "colortbl", "themedata", "colorschememapping", "latentstyles", "datastyles" })
            r.add(w, pt);
        return r;
    }

    public void accumulateToEOL(boolean b) { accumulate = b; }

    public void addMap(String font, TransformMap tm) {
        tm.setVirtualFontname(font.toLowerCase());
        maps.put(font.toLowerCase(), tm);
    }

    /** Closes every writer given (output, log and extractions). */
    public void close() throws IOException {
        for (BufferedWriter bw : new BufferedWriter[] { out, log, raw, processed })
            if (bw != null)
                bw.close();
    }

    public File getFile() { return file == null ? null : new File(file); }

    /** The lower-case names of the fonts that the document's text uses, in order of first use. */
    public ArrayList<String> getUsedFonts() throws Exception {
        usedFonts = new ArrayList<String>();
        try {
            run(false);
            return usedFonts;
        } finally {
            usedFonts = null;
        }
    }

    public void parse() throws Exception { run(true); }

    /** Writes the document with its SYMBOL fields replaced by their characters; nothing is transcoded. */
    public void removeSymbols() throws Exception {
        if (rules.get("field") == null)
            rules.add("field", new SymbolParser());
        run(false);
    }

    public static void setErrorLog(BufferedWriter bw) { errorLog = bw; }
    public void setExtractionProcessed(BufferedWriter bw) { processed = bw; }
    public void setExtractionRaw(BufferedWriter bw) { raw = bw; }
    public void setLog(BufferedWriter bw) { log = bw; }
    public void setOutputFile(BufferedWriter bw) { out = bw; }
    public void setRtf(String text) { rtf = text; }
    public void setUnicodeFontFormat(String format) { unicodeFontFormat = format; }
    public void setUnicodeMap(Hashtable<Integer, Integer> table) { unicodeMap = table; }

    /** Writes this file's count of unknown characters to the error log of setErrorLog. */
    public void writeLogNumErrors() throws IOException {
        if (errorLog != null)
            errorLog.write(String.format("%s: %d errors\n", file, fileErrors));
    }

    // ---- the parse ----

    private void run(boolean transcode) throws Exception {
        this.transcode = transcode;
        pos = 0;
        state = new int[] { -1, 1 };
        stack = new ArrayDeque<int[]>();
        run.setLength(0);
        lineHasText = false;
        debug = String.format("reading %s", file);
        if (rtf == null)
            rtf = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.ISO_8859_1);
        int t = rtf.indexOf("{\\fonttbl");
        if (t >= 0)
            fonts.putAll(FonttblParser.read(rtf.substring(t, groupEnd(t))));
        debug = String.format("parsing %s", file == null ? "text" : file);
        try {
            while (pos < rtf.length()) {
                char c = rtf.charAt(pos);
                if (c == '{') {
                    group();
                } else if (c == '}') {
                    flush();
                    if (!stack.isEmpty())
                        state = stack.pop();
                    write("}");
                    pos++;
                } else if (c == '\\') {
                    control();
                } else if (c == '\r' || c == '\n') {
                    if (run.length() == 0)
                        write(String.valueOf(c));
                    pos++;
                } else {
                    pos++;
                    text(c, String.valueOf(c), null);
                }
            }
            flush();
            if (lineHasText)
                endLine();
        } catch (Exception ex) {
            int from = Math.max(0, pos - 40);
            debug = String.format("%s: failed at offset %d in font %s, after \"%s\": %s",
                    file == null ? "text" : file, pos, currentFont(), rtf.substring(from, Math.min(pos, rtf.length())), ex);
            throw ex;
        }
    }

    private void group() throws Exception {
        int j = pos + 1;
        boolean star = false;
        while (j < rtf.length() && (rtf.charAt(j) == '\r' || rtf.charAt(j) == '\n'))
            j++;
        if (rtf.startsWith("\\*", j)) {
            star = true;
            j += 2;
            while (j < rtf.length() && Character.isWhitespace(rtf.charAt(j)))
                j++;
        }
        String word = null;
        if (j + 1 < rtf.length() && rtf.charAt(j) == '\\' && Character.isLetter(rtf.charAt(j + 1))) {
            int k = j + 1;
            while (k < rtf.length() && Character.isLetter(rtf.charAt(k)))
                k++;
            // a word with a number (\f1) is a control word, not a destination
            if (k >= rtf.length() || !(Character.isDigit(rtf.charAt(k)) || rtf.charAt(k) == '-'))
                word = rtf.substring(j + 1, k);
        }
        RTFRuleParser parser = word == null ? null : rules.get(word);
        if (parser != null) {
            int end = parser.group(this, word, pos);
            if (end >= 0) {
                pos = end;
                return;
            }
        } else if (star || DESTINATIONS.contains(word)) {
            int end = groupEnd(pos);
            flush();
            write(rtf.substring(pos, end));
            pos = end;
            return;
        }
        flush();
        stack.push(state);
        state = state.clone();
        write("{");
        pos++;
    }

    private void control() throws Exception {
        if (pos + 1 >= rtf.length()) {
            pos++;
            return;
        }
        char n = rtf.charAt(pos + 1);
        if (n == '\'') {
            String hex = rtf.substring(pos + 2, Math.min(pos + 4, rtf.length()));
            String token = rtf.substring(pos, pos + 2 + hex.length());
            pos += token.length();
            text(Integer.parseInt(hex, 16), token, "\\'" + hex.toLowerCase());
        } else if (n == '\\' || n == '{' || n == '}') {
            pos += 2;
            text(n, "\\" + n, null);
        } else if (n == '\r' || n == '\n') {
            pos += 2;
            flush();
            write("\\" + n);
            endParagraph();
        } else if (Character.isLetter(n)) {
            int j = pos + 1;
            while (j < rtf.length() && Character.isLetter(rtf.charAt(j)))
                j++;
            String word = rtf.substring(pos + 1, j);
            int k = j;
            if (k < rtf.length() && rtf.charAt(k) == '-')
                k++;
            while (k < rtf.length() && Character.isDigit(rtf.charAt(k)))
                k++;
            boolean hasParam = k > j && !rtf.substring(j, k).equals("-");
            if (!hasParam)
                k = j;
            int param = hasParam ? Integer.parseInt(rtf.substring(j, k)) : 0;
            if (k < rtf.length() && rtf.charAt(k) == ' ')
                k++;
            String token = rtf.substring(pos, k);
            pos = k;
            word(word, hasParam, param, token);
        } else {
            // other control symbols (\~ \- \_ \* ...) are copied
            pos += 2;
            flush();
            write("\\" + n);
        }
    }

    private void word(String word, boolean hasParam, int param, String token) throws Exception {
        RTFRuleParser parser = rules.get(word);
        if (parser != null) {
            parser.word(this, word, param, token);
            return;
        }
        if (word.equals("u")) {
            unicode(param, token);
            return;
        }
        flush();
        if (word.equals("uc")) {
            state[1] = param;
        } else if (word.equals("plain")) {
            state[0] = -1;
        } else if ((word.equals("s") || word.equals("cs")) && styleFonts.get(word + param) != null) {
            state[0] = styleFonts.get(word + param);
        } else if (word.equals("bin") && hasParam) {
            write(token);
            token = rtf.substring(pos, Math.min(pos + param, rtf.length()));
            pos += token.length();
        }
        write(token);
        if (word.equals("par") || word.equals("line"))
            endParagraph();
    }

    private void unicode(int param, String token) throws Exception {
        if (ignoreUnicodeCharacters) {
            flush();
            return; // its fallback characters are read as the text
        }
        int u = param < 0 ? param + 65536 : param;
        if (usedFonts == null)
            countUnicode.put(u, countUnicode.getOrDefault(u, 0) + 1);
        int start = pos;
        for (int i = 0; i < state[1] && pos < rtf.length(); i++) {
            char c = rtf.charAt(pos);
            if (c == '{' || c == '}')
                break;
            if (c == '\\' && rtf.startsWith("\\'", pos))
                pos += 4;
            else if (c == '\\' && pos + 1 < rtf.length() && Character.isLetter(rtf.charAt(pos + 1))) {
                pos++;
                while (pos < rtf.length() && Character.isLetterOrDigit(rtf.charAt(pos)))
                    pos++;
                if (pos < rtf.length() && rtf.charAt(pos) == ' ')
                    pos++;
            } else
                pos += c == '\\' ? 2 : 1;
        }
        String fallback = rtf.substring(start, Math.min(pos, rtf.length()));
        String font = currentFont();
        if (transcode && font != null && maps.get(font) != null) {
            Integer b = unicodeMap == null ? null : unicodeMap.get(u);
            text(b != null ? b : codePage(u), token, null);
        } else {
            flush();
            text(u, token + fallback, null);
        }
    }

    private int codePage(int u) {
        if (u < 128)
            return u;
        Charset cs = Charset.forName("mac".equalsIgnoreCase(platform) ? "x-MacRoman" : "windows-1252");
        String s = String.valueOf((char) u);
        if (!cs.newEncoder().canEncode(s))
            return '?';
        return s.getBytes(cs)[0] & 0xFF;
    }

    /** One byte of text; token is how the document writes it, hexKey its "\'hh" key if so written. */
    private void text(int b, String token, String hexKey) throws Exception {
        String font = currentFont();
        if (usedFonts != null) {
            if (!Character.isWhitespace(b) && font != null && !usedFonts.contains(font))
                usedFonts.add(font);
            return;
        }
        if (hexKey != null) {
            String key = font == null ? "" : font;
            Hashtable<String, Integer> h = usedChars.get(key);
            if (h == null)
                usedChars.put(key, h = new Hashtable<String, Integer>());
            h.put(hexKey, h.getOrDefault(hexKey, 0) + 1);
        }
        if (transcode && font != null && maps.get(font) != null) {
            if (!font.equals(runFont))
                flush();
            runFont = font;
            run.append((char) b);
            if (raw != null)
                raw.write((char) b);
            lineHasText = true;
        } else {
            flush();
            StringBuilder sb = new StringBuilder();
            for (char c : token.toCharArray())
                sb.append(c > 127 && c < 256 ? String.format("\\'%02x", (int) c) : String.valueOf(c));
            write(sb.toString());
        }
    }

    /** Transcodes the pending run and writes it. */
    void flush() throws Exception {
        if (run.length() == 0)
            return;
        String font = runFont;
        TransformMap tm = maps.get(font);
        FSM fsm = tm.getInitialFSM();
        Hashtable<Character, Integer> before = new Hashtable<Character, Integer>();
        if (fsm != null && fsm.getMissing() != null)
            before.putAll(fsm.getMissing());
        String in = run.toString();
        run.setLength(0);
        String result = WebServices.transformString(in, tm);
        if (fsm != null && fsm.getMissing() != null) {
            for (Map.Entry<Character, Integer> e : fsm.getMissing().entrySet()) {
                int n = e.getValue() - before.getOrDefault(e.getKey(), 0);
                if (n > 0) {
                    totalErrors += n;
                    fileErrors += n;
                    logLine(String.format("font %s: unknown character \\u%04X (%d) in \"%s\"",
                            font, (int) e.getKey(), n, slashU(in)));
                }
            }
        }
        if (!nonRepositioning(font))
            result = reposition(result);
        if (processed != null)
            processed.write(result);
        StringBuilder sb = new StringBuilder("{");
        if (unicodeFont >= 0)
            sb.append("\\f").append(unicodeFont);
        sb.append("\\uc1 ");
        for (char c : result.toCharArray()) {
            if (c == '\\' || c == '{' || c == '}')
                sb.append('\\').append(c);
            else if (c >= 32 && c < 128)
                sb.append(c);
            else
                sb.append("\\u").append(c > 32767 ? c - 65536 : (int) c).append('?');
        }
        sb.append('}');
        write(sb.toString());
    }

    private boolean nonRepositioning(String font) {
        if (nonRepositioningFonts != null)
            for (String f : nonRepositioningFonts)
                if (f.equalsIgnoreCase(font))
                    return true;
        return false;
    }

    /** Moves each U+093F (sign i) from before its consonant cluster to after it. */
    static String reposition(String s) {
        StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) != '\u093F' || i + 1 >= sb.length() || !consonant(sb.charAt(i + 1)))
                continue;
            int k = i + 2;
            while (true) {
                if (k < sb.length() && sb.charAt(k) == '\u093C')
                    k++;
                if (k + 1 < sb.length() && sb.charAt(k) == '\u094D' && consonant(sb.charAt(k + 1))) {
                    k += 2;
                    continue;
                }
                break;
            }
            sb.deleteCharAt(i);
            sb.insert(k - 1, '\u093F');
            i = k - 1;
        }
        return sb.toString();
    }

    private static boolean consonant(char c) {
        return (c >= '\u0915' && c <= '\u0939') || (c >= '\u0958' && c <= '\u095F');
    }

    private void endParagraph() throws IOException {
        if (usedFonts == null && (accumulate || lineHasText))
            endLine();
        lineHasText = false;
    }

    private void endLine() throws IOException {
        if (raw != null)
            raw.write("\n");
        if (processed != null)
            processed.write("\n");
    }

    // ---- for the parsers ----

    String text() { return rtf; }

    void write(String s) throws IOException {
        if (out != null && usedFonts == null)
            out.write(s);
    }

    void logLine(String s) throws IOException {
        if (log != null && usedFonts == null) {
            log.write(s);
            log.write("\n");
        }
    }

    void setFont(int n) { state[0] = n; }

    boolean isMapped(String font) { return transcode && font != null && maps.get(font) != null; }

    /** The number of the font of that name (any case) in the font table, -1 if none. */
    int fontNumber(String name) {
        for (Map.Entry<Integer, String> e : fonts.entrySet())
            if (e.getValue().equalsIgnoreCase(name.trim()))
                return e.getKey();
        return -1;
    }

    private String currentFont() {
        if (state[0] >= 0)
            return fonts.get(state[0]);
        if (defaultFont != null)
            return defaultFont;
        return deff >= 0 ? fonts.get(deff) : null;
    }

    /** The offset just past the group that opens at start. */
    int groupEnd(int start) {
        int depth = 0;
        for (int i = start; i < rtf.length(); i++) {
            char c = rtf.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '{') {
                depth++;
            } else if (c == '}') {
                if (--depth == 0)
                    return i + 1;
            }
        }
        return rtf.length();
    }

    private static String slashU(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray())
            sb.append(c >= 32 && c < 127 ? String.valueOf(c) : String.format("\\u%04X", (int) c));
        return sb.toString();
    }
}
