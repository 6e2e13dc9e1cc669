/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.admin.FileManager): a plain
 * replacement written for this project that keeps the files of one text up to date and counts
 * its words.
 *
 * The texts file lists the texts (UTF-8 XML):
 *   <texts>
 *     <text name='NAME' file='NAME.txt' encoding='slp1' schemes='roman deva'/>
 *   </texts>
 * The constructor picks the text whose name is textName. Its source is dataDir/texts/FILE, in
 * ENCODING (slp1 when not named). updateFiles() writes, for each scheme named in schemes,
 * dataDir/pages/texts/NAME.SCHEME: the source transliterated through the map
 * "*:ENCODING->SCHEME" read with the given stream. With all true every such file is written,
 * with all false only the missing ones and those older than the source.
 * createWordList(schemes) counts the words in the text's file of each scheme given (the source
 * for its own encoding, otherwise the file updateFiles writes); words are the runs of characters
 * other than white space, '.', '|' and digits. The list is by falling frequency, then by word.
 */
package org.sanskritlibrary.admin;

import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sanskritlibrary.FSM;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.XML;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;
import org.w3c.dom.Node;

public class FileManager {
    private static final Pattern WORD = Pattern.compile("[^\\s.|0-9]+");
    private final String dataDir;
    private final ResourceInputStream ris;
    private final boolean all;
    private final String name;
    private final String source;
    private final String encoding;
    private final String schemes;
    private final Hashtable<String, FSM[]> fsmh = new Hashtable<String, FSM[]>();

    public FileManager(String dataDir, String textsFile, ResourceInputStream ris, boolean all, String textName) throws Exception {
        this.dataDir = dataDir;
        this.ris = ris;
        this.all = all;
        this.name = textName;
        Node text = new XML(textsFile).getRelativeNode(String.format("/texts/text[@name='%s']", textName));
        if (text == null) {
            throw new Exception(textName + " is not in " + textsFile);
        }
        source = dataDir + "/texts/" + XML.getAttribute(text, "file");
        String enc = XML.getAttribute(text, "encoding");
        encoding = enc == null ? "slp1" : enc;
        String s = XML.getAttribute(text, "schemes");
        schemes = s == null ? "" : s.trim();
    }

    public void updateFiles() throws Exception {
        File src = new File(source);
        for (String scheme : schemes.split("\\s+")) {
            if (scheme.isEmpty()) {
                continue;
            }
            File out = new File(schemeFile(scheme));
            if (!all && out.exists() && out.lastModified() >= src.lastModified()) {
                continue;
            }
            TransformMap tm = new TransformMap("*:" + encoding + "->" + scheme, ris, fsmh);
            String result = WebServices.transformString(IOAssistance.readEntireFile(source), tm);
            BufferedWriter bw = IOAssistance.openWriter(out.getPath());
            bw.write(result);
            bw.close();
        }
    }

    public ArrayList<WordInfo> createWordList(String[] schemes) throws Exception {
        Hashtable<String, Integer> counts = new Hashtable<String, Integer>();
        for (String scheme : schemes) {
            String file = scheme.equalsIgnoreCase(encoding) ? source : schemeFile(scheme);
            Matcher m = WORD.matcher(IOAssistance.readEntireFile(file));
            while (m.find()) {
                counts.merge(m.group(), 1, Integer::sum);
            }
        }
        TreeMap<String, Integer> sorted = new TreeMap<String, Integer>(counts);
        ArrayList<WordInfo> a = new ArrayList<WordInfo>();
        for (Map.Entry<String, Integer> e : sorted.entrySet()) {
            WordInfo wi = new WordInfo();
            wi.word = e.getKey();
            wi.frequency = e.getValue();
            a.add(wi);
        }
        a.sort((x, y) -> y.frequency - x.frequency);
        return a;
    }

    private String schemeFile(String scheme) {
        return dataDir + "/pages/texts/" + name + "." + scheme;
    }
}
