/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.CardonaFile): a plain
 * replacement written for this project that turns one plain text into a TEI file.
 *
 * The node is a text element of texts.xml:
 *   <texts>
 *     <text name='NAME' file='NAME.txt' title='Title' encoding='slp1'/>
 *   </texts>
 * convertToXml(inDir, outDir, node) reads inDir/FILE (UTF-8), one segment a line (blank lines
 * skipped); a line that starts with a reference (digits and dots) followed by white space gives
 * the segment that n. When the text's encoding is named and is not slp1, each line is
 * transliterated to SLP1 through the map "*:ENCODING->slp1" read with the caller's stream. It
 * writes outDir/NAME.xml, the TEI form TEICatalog reads:
 *   <TEI><teiHeader><fileDesc><titleStmt><title>Title</title></titleStmt></fileDesc></teiHeader>
 *   <text><body><seg n='1.1' ana='#trc'>text</seg> ... </body></text></TEI>
 */
package org.sanskritlibrary;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;
import org.w3c.dom.Node;

public class CardonaFile {
    private static final Pattern REF = Pattern.compile("^([0-9][0-9.]*)\\s+(.*)$");
    private final Hashtable<String, FSM[]> fsmh;
    private final ResourceInputStream ris;

    public CardonaFile(Hashtable<String, FSM[]> fsmh, ResourceInputStream ris) {
        this.fsmh = fsmh;
        this.ris = ris;
    }

    public void convertToXml(String inDir, String outDir, Node textNode) throws Exception {
        String name = XML.getAttribute(textNode, "name");
        String title = XML.getAttribute(textNode, "title");
        String encoding = XML.getAttribute(textNode, "encoding");
        TransformMap tm = null;
        if (encoding != null && !encoding.equalsIgnoreCase("slp1")) {
            tm = new TransformMap("*:" + encoding + "->slp1", ris, fsmh);
        }
        BufferedReader br = IOAssistance.openReader(inDir + "/" + XML.getAttribute(textNode, "file"));
        BufferedWriter bw = IOAssistance.openWriter(outDir + "/" + name + ".xml");
        bw.write("<TEI>\n<teiHeader><fileDesc><titleStmt><title>");
        bw.write(escape(title == null ? name : title));
        bw.write("</title></titleStmt></fileDesc></teiHeader>\n<text><body>\n");
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0) {
                continue;
            }
            String n = "";
            Matcher m = REF.matcher(line);
            if (m.matches()) {
                n = String.format(" n='%s'", m.group(1));
                line = m.group(2);
            }
            if (tm != null) {
                line = WebServices.transformString(line, tm);
            }
            bw.write(String.format("<seg%s ana='#trc'>%s</seg>\n", n, escape(line)));
        }
        bw.write("</body></text>\n</TEI>\n");
        br.close();
        bw.close();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
