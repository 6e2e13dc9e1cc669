/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.TEICatalog): a plain
 * replacement written for this project that reads one TEI text and computes its catalogue entry,
 * flattened form, summary and word counts from it.
 *
 * File format (a TEI text, no namespaces needed):
 *   <TEI>
 *     <teiHeader>
 *       <fileDesc><titleStmt><title>Title</title><author>Author</author></titleStmt></fileDesc>
 *       <profileDesc><textClass><catRef target='#code'/></textClass></profileDesc>
 *     </teiHeader>
 *     <text><body>
 *       <div type='adhyAya' n='1'>
 *         <seg type='verse' n='1' ana='#trc'>words in SLP1</seg>
 *       </div>
 *     </body></text>
 *   </TEI>
 * Divisions are the elements named div, div1, div2, ... (nested to any depth); segments are the
 * seg elements inside text. A segment's reference is the n of its divisions and its own n joined
 * by '.'. The catRef targets (without '#') are subject codes, named through the classification
 * table when one is given (codes not in it, or with no table, stay as they are).
 * Words are the runs of characters other than white space, '.', '|' and digits.
 * ana '#trc' marks the continuous text (sandhi applied); any other ana (such as '#trl') the text
 * with sandhi removed, which sets WordInfo.sandhiRemoved.
 *
 * Output forms:
 *   extractInfo()      the catalogue page: title, author, subjects and each division's segment count
 *   getLink()          "<a href='Catalogs/NAME.jsp'>TITLE</a><br/>" and a newline
 *   getTextInfo(false) "NAME\tTITLE\tAUTHOR\tSUBJECTS" and a newline (subjects joined by "; ")
 *   getTextInfo(true)  "NAME\tTITLE\tSEGMENTS\tWORDS" and a newline
 *   flatten()          one line per segment: "REF\tDIVTYPES\tSEGTYPE\tANA\tTEXT" (DIVTYPES the
 *                      division types joined by '/', TEXT with white space collapsed)
 *   dataSummary()      lines "title: ", "author: ", "divisions: " (their number), "segments: " (their
 *                      number and their count per ana, e.g. "3 {#trc=2, #trl=1}"), "words: "
 * NAME is the file name without its extension. The static tables count, over every file read
 * since the program started, the segments without ana (per file), the division types and the
 * segment types; each is a heading line and "VALUE\tCOUNT" lines in sorted order.
 * The transcoder table and stream are taken as the callers hand them; nothing is transliterated.
 */
package org.sanskritlibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TEICatalog {
    private static final Pattern WORD = Pattern.compile("[^\\s.|0-9]+");
    private static final TreeMap<String, Integer> missingAna = new TreeMap<String, Integer>();
    private static final TreeMap<String, Integer> types = new TreeMap<String, Integer>();
    private static final TreeMap<String, Integer> segTypes = new TreeMap<String, Integer>();

    private final String name;
    private final String title;
    private final String author;
    private final ArrayList<String> subjects = new ArrayList<String>();
    /** One entry per segment: ref, division types, segment type, ana, text. */
    private final ArrayList<String[]> segs = new ArrayList<String[]>();
    /** Division reference to its segment count, in document order. */
    private final LinkedHashMap<String, Integer> divisions = new LinkedHashMap<String, Integer>();

    public TEICatalog(String path, Hashtable<String, String> classifications, Hashtable<String, FSM[]> fsmh, ResourceInputStream ris) throws Exception {
        String fn = new File(path).getName();
        name = fn.lastIndexOf('.') > 0 ? fn.substring(0, fn.lastIndexOf('.')) : fn;
        XML doc = new XML(path);
        title = text(doc.getNodeList("//teiHeader//titleStmt/title"));
        author = text(doc.getNodeList("//teiHeader//titleStmt/author"));
        NodeList refs = doc.getNodeList("//teiHeader//catRef/@target");
        for (int i = 0; i < refs.getLength(); i++) {
            for (String code : refs.item(i).getNodeValue().trim().split("\\s+")) {
                code = code.startsWith("#") ? code.substring(1) : code;
                String label = classifications == null ? null : classifications.get(code);
                subjects.add(label == null ? code : label);
            }
        }
        NodeList list = doc.getNodeList("//text//seg");
        int noAna = 0;
        for (int i = 0; i < list.getLength(); i++) {
            Node seg = list.item(i);
            String ref = "";
            String divTypes = "";
            for (Node p = seg.getParentNode(); p != null && p.getNodeType() == Node.ELEMENT_NODE; p = p.getParentNode()) {
                if (p.getNodeName().matches("div\\d*")) {
                    ref = value(p, "n") + (ref.isEmpty() ? "" : "." + ref);
                    divTypes = value(p, "type") + (divTypes.isEmpty() ? "" : "/" + divTypes);
                }
            }
            divisions.merge(ref, 1, Integer::sum);
            String segType = value(seg, "type");
            String ana = value(seg, "ana");
            if (ana.isEmpty()) {
                ++noAna;
            }
            segTypes.merge(segType.isEmpty() ? "(none)" : segType, 1, Integer::sum);
            String n = value(seg, "n");
            ref = ref.isEmpty() ? n : n.isEmpty() ? ref : ref + "." + n;
            segs.add(new String[] {ref, divTypes, segType, ana, seg.getTextContent().trim().replaceAll("\\s+", " ")});
        }
        NodeList divs = doc.getNodeList("//text//*[starts-with(name(),'div')]");
        for (int i = 0; i < divs.getLength(); i++) {
            if (divs.item(i).getNodeName().matches("div\\d*")) {
                String type = value(divs.item(i), "type");
                types.merge(type.isEmpty() ? "(none)" : type, 1, Integer::sum);
            }
        }
        if (noAna > 0) {
            missingAna.merge(name, noAna, Integer::sum);
        }
    }

    /**
     * Adds the words of the segments whose ana is the given value to the table. A word first
     * added here takes the sandhiRemoved flag of that ana; a word whose flag differs is left as
     * it is. For the others the count in this file is added to totalfrequency, numTexts grows
     * by one, and a count above maxfrequency becomes the maximum with this file's name.
     */
    public void createWordList(Hashtable<String, WordInfo> h, String ana) throws Exception {
        boolean sandhiRemoved = !ana.equals("#trc");
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (String[] seg : segs) {
            if (seg[3].equals(ana)) {
                Matcher m = WORD.matcher(seg[4]);
                while (m.find()) {
                    counts.merge(m.group(), 1, Integer::sum);
                }
            }
        }
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            WordInfo wi = h.get(e.getKey());
            if (wi == null) {
                wi = new WordInfo();
                wi.sandhiRemoved = sandhiRemoved;
                h.put(e.getKey(), wi);
            }
            if (wi.sandhiRemoved == sandhiRemoved) {
                ++wi.numTexts;
                wi.totalfrequency += e.getValue();
                if (e.getValue() > wi.maxfrequency) {
                    wi.maxfrequency = e.getValue();
                    wi.filename = name;
                }
            }
        }
    }

    public String extractInfo() throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("<h1>%s</h1>\n", title));
        sb.append(String.format("<p>Author: %s</p>\n", author));
        sb.append(String.format("<p>Subject: %s</p>\n", String.join("; ", subjects)));
        sb.append("<ul>\n");
        for (Map.Entry<String, Integer> e : divisions.entrySet()) {
            sb.append(String.format("<li>%s: %d segments</li>\n", e.getKey(), e.getValue()));
        }
        sb.append("</ul>\n");
        return sb.toString();
    }

    public String getLink() {
        return String.format("<a href='Catalogs/%s.jsp'>%s</a><br/>\n", name, title);
    }

    public String getTextInfo(boolean flat) {
        if (flat) {
            return String.format("%s\t%s\t%d\t%d\n", name, title, segs.size(), countWords());
        }
        return String.format("%s\t%s\t%s\t%s\n", name, title, author, String.join("; ", subjects));
    }

    public String flatten() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String[] seg : segs) {
            sb.append(String.join("\t", seg)).append("\n");
        }
        return sb.toString();
    }

    public String dataSummary() throws Exception {
        TreeMap<String, Integer> anas = new TreeMap<String, Integer>();
        for (String[] seg : segs) {
            anas.merge(seg[3].isEmpty() ? "(none)" : seg[3], 1, Integer::sum);
        }
        return String.format("title: %s\nauthor: %s\ndivisions: %d\nsegments: %d %s\nwords: %d\n",
                title, author, divisions.size(), segs.size(), anas, countWords());
    }

    public static String getMissingAna() {
        return table("Segments without ana", missingAna);
    }

    public static String getTypes() {
        return table("Division types", types);
    }

    public static String getSegTypes() {
        return table("Segment types", segTypes);
    }

    private int countWords() {
        int n = 0;
        for (String[] seg : segs) {
            Matcher m = WORD.matcher(seg[4]);
            while (m.find()) {
                ++n;
            }
        }
        return n;
    }

    private static String table(String heading, TreeMap<String, Integer> t) {
        StringBuilder sb = new StringBuilder(heading).append("\n");
        for (Map.Entry<String, Integer> e : t.entrySet()) {
            sb.append(e.getKey()).append("\t").append(e.getValue()).append("\n");
        }
        return sb.toString();
    }

    private static String text(NodeList list) {
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    private static String value(Node node, String attribute) {
        String v = XML.getAttribute(node, attribute);
        return v == null ? "" : v;
    }
}
