/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.FSM,
 * one transcoder table (from one scheme to another) and the transcoding of whole files.
 *
 * File format (XML, as the project's own code reads and writes it):
 *   <fsm>
 *     <e n='1'> <in>k</in> <out>\\u0915</out> <cl>consonent</cl> <comment>ka</comment> </e>
 *     ...
 *   </fsm>
 * Each <e> is one entry: n its id, <in> the text it matches, <out> what it becomes, <cl> its class
 * and <comment> a note; all but <in> may be left out. In <in> and <out> a \\uXXXX (four hex digits)
 * stands for that char; XML entities work as usual. Text is not trimmed ("<in> </in>" is a space).
 *
 * Transcoding: at each place the longest <in> that matches is replaced by its <out> (an entry
 * without <out> leaves its text as it is; of two entries with the same <in> the first counts); a
 * char no <in> matches passes through unchanged and is counted in getMissing() and unknownChars.
 * The work is done by TransformMap, which builds its matcher from the entries, so callers that
 * change an entry's target change what later transforms write.
 *
 * Files (transform): with raw, an input file that is valid UTF-8 is read as UTF-8 and any other one
 * byte a char (as RawDecoder), and the output is written the way its input was read (one char a
 * byte as RawEncoder, or UTF-8), so raw legacy bytes stay bytes and Unicode text stays UTF-8;
 * without raw both are UTF-8.
 *
 * File names of a scheme pair (createFileNames): every pair goes through SLP1, so a pair that has
 * slp1 on one side is one file, "/source_target.xml", and any other pair is the chain of two files,
 * "/source_slp1.xml" then "/slp1_target.xml" (e.g. madhushree->deva reads madhushree_slp1.xml and
 * slp1_deva.xml); a pair of one scheme with itself needs none. Names are in lower case whatever the
 * case of the scheme names (SLP1->roman, manjushreeCSX->roman), so tables are named in lower case.
 */
package org.sanskritlibrary;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.xml.parsers.DocumentBuilderFactory;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FSM {
    /** Folder of the transcoder tables; fromXML looks there for a relative name not found as given. */
    public static String transcodersDirectory;
    /** Every char that any FSM passed through unmatched (the char as a String), with its count. */
    public static Hashtable<String, Integer> unknownChars = new Hashtable<String, Integer>();

    private final ArrayList<FSMEntry> entries = new ArrayList<FSMEntry>();
    private final Hashtable<Character, Integer> missing = new Hashtable<Character, Integer>();

    /** Reads the table in the file; name is the scheme the table reads, for messages only. */
    public static FSM fromXML(String file, String name) throws Exception {
        File f = new File(file);
        if (!f.exists() && !f.isAbsolute() && transcodersDirectory != null)
            f = new File(transcodersDirectory, file);
        if (!f.exists())
            throw new Exception(String.format("transcoder file for %s not found: %s", name, file));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        NodeList list = dbf.newDocumentBuilder().parse(f).getElementsByTagName("e");
        FSM fsm = new FSM();
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            FSMEntry fe = new FSMEntry();
            fe.id = e.getAttribute("n");
            fe.edge = unescape(child(e, "in"));
            fe.target = unescape(child(e, "out"));
            fe.klass = child(e, "cl") == null ? null : child(e, "cl").trim();
            fe.comment = child(e, "comment");
            fsm.entries.add(fe);
        }
        return fsm;
    }

    private static String child(Element e, String tag) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(tag))
                return n.getTextContent();
        return null;
    }

    /** Each \\uXXXX (four hex digits) becomes its char; any other text stays. */
    private static String unescape(String s) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.startsWith("\\u", i) && i + 6 <= s.length() && s.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else
                sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    public int getNumEntries() {
        return entries.size();
    }

    /** The live entry: a change to it changes what this FSM writes. */
    public FSMEntry getEntry(int i) {
        return entries.get(i);
    }

    /** The <in> text of every entry that has one, in file order. */
    public String[] getEdges() {
        ArrayList<String> a = new ArrayList<String>();
        for (FSMEntry fe : entries)
            if (fe.edge != null)
                a.add(fe.edge);
        return a.toArray(new String[0]);
    }

    /**
     * The class of the entry whose <in> is this char; "asis" where the char passes through
     * unchanged (no entry, or an entry without class that writes it as it is), "" for an entry
     * without class that changes it.
     */
    public String getCharClass(char ch) {
        String s = String.valueOf(ch);
        for (FSMEntry fe : entries) {
            if (!s.equals(fe.edge))
                continue;
            if (fe.klass != null)
                return fe.klass;
            return fe.target == null || fe.target.equals(s) ? "asis" : "";
        }
        return "asis";
    }

    /** The chars this FSM passed through unmatched, with their counts (the live table). */
    public Hashtable<Character, Integer> getMissing() {
        return missing;
    }

    /** Display form of a text: printable ASCII and control chars as they are, any other char as \\uxxxx. */
    public static String toUnicodeString(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch < 0x7f)
                sb.append(ch);
            else
                sb.append(String.format("\\u%04x", (int) ch));
        }
        return sb.toString();
    }

    /**
     * Transforms inFile line by line through the chain (each FSM's output is the next one's input)
     * into outFile, each line ended by eol. raw: the input is read as UTF-8 if it is valid UTF-8,
     * else one char a byte (as RawDecoder), and the output is written the same way (UTF-8, or as
     * RawEncoder); otherwise both are UTF-8. context is not used.
     */
    public static void transform(Object context, String inFile, boolean raw, String outFile, String eol, FSM[] chain) throws Exception {
        // The chain is handed to TransformMap through its table, under the key of the pair named
        // in the spec, so no transcoder file is read.
        Hashtable<String, FSM[]> table = new Hashtable<String, FSM[]>();
        table.put("chain->out", chain);
        TransformMap tm = new TransformMap("*:chain->out", null, table);
        byte[] bytes = Files.readAllBytes(new File(inFile).toPath());
        boolean utf8 = !raw || isUTF8(bytes);
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        BufferedReader br = new BufferedReader(utf8 ? new InputStreamReader(in, StandardCharsets.UTF_8)
                : new InputStreamReader(in, new RawDecoder()));
        BufferedWriter bw = new BufferedWriter(utf8 ? new OutputStreamWriter(new FileOutputStream(outFile), StandardCharsets.UTF_8)
                : new OutputStreamWriter(new FileOutputStream(outFile), new RawEncoder()));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                bw.write(WebServices.transformString(line, tm));
                bw.write(eol);
            }
        } finally {
            br.close();
            bw.close();
        }
    }

    /** True if the bytes decode as UTF-8 without error. */
    private static boolean isUTF8(byte[] bytes) {
        try {
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    /** The table files of the pair, each prefix + "/" + name (see the top of this file). */
    public static String[] createFileNames(String prefix, String source, String target) {
        String s = source.trim().toLowerCase();
        String t = target.trim().toLowerCase();
        if (s.equals(t))
            return new String[0];
        if (s.equals("slp1") || t.equals("slp1"))
            return new String[] { String.format("%s/%s_%s.xml", prefix, s, t) };
        return new String[] { String.format("%s/%s_slp1.xml", prefix, s), String.format("%s/slp1_%s.xml", prefix, t) };
    }

    /** TeX input made from the file's text (UTF-8, SLP1) through *:slp1->skttex, read with ris. */
    public static String createTexInput(String file, ResourceInputStream ris, Hashtable<String, FSM[]> table) throws Exception {
        String text = new String(java.nio.file.Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        return WebServices.transformString(text, new TransformMap("*:slp1->skttex", ris, table));
    }
}
