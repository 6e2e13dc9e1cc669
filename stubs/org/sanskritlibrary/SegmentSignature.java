/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.SegmentSignature): a plain
 * replacement written for this project that works out the segment structure of texts.
 *
 * The file given to the constructor lists the texts to process, one name a line (blank lines
 * and lines starting with '#' are skipped). generateStructures(flattenedDir, outDir) reads
 * flattenedDir/NAME.txt for each, in the form TEICatalog.flatten() writes (one segment a line:
 * "REF\tDIVTYPES\tSEGTYPE\tANA\tTEXT"). A segment's signature is "DIVTYPES/SEGTYPE[ANA]"; it
 * writes outDir/NAME.txt with one line per signature, in the order first seen:
 * "SIGNATURE\tCOUNT\tFIRSTREF". With debug on, each name is printed with its number of
 * signatures.
 *
 * generateCategories(dir) takes each folder of dir as a category of TEI texts and prints, in
 * sorted order, "CATEGORY\tN" and then "\tFILE\tTITLE" for each of its N .xml files (TITLE from
 * teiHeader/fileDesc/titleStmt/title).
 * The transcoder table and stream are taken as the caller hands them; nothing is transliterated.
 */
package org.sanskritlibrary;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.NodeList;

public class SegmentSignature {
    private final ArrayList<String> names = new ArrayList<String>();
    private final boolean debug;

    public SegmentSignature(String file, Hashtable<String, FSM[]> fsmh, ResourceInputStream ris, boolean debug) throws Exception {
        this.debug = debug;
        BufferedReader br = IOAssistance.openReader(file);
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#")) {
                names.add(line);
            }
        }
        br.close();
    }

    public void generateStructures(String flattenedDir, String outDir) throws Exception {
        for (String name : names) {
            LinkedHashMap<String, Integer> counts = new LinkedHashMap<String, Integer>();
            Hashtable<String, String> firstRefs = new Hashtable<String, String>();
            BufferedReader br = IOAssistance.openReader(flattenedDir + "/" + name + ".txt");
            String line;
            while ((line = br.readLine()) != null) {
                String[] f = line.split("\t", -1);
                if (f.length < 4) {
                    continue;
                }
                String sig = String.format("%s/%s[%s]", f[1], f[2], f[3]);
                counts.merge(sig, 1, Integer::sum);
                firstRefs.putIfAbsent(sig, f[0]);
            }
            br.close();
            BufferedWriter bw = IOAssistance.openWriter(outDir + "/" + name + ".txt");
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                bw.write(String.format("%s\t%d\t%s\n", e.getKey(), e.getValue(), firstRefs.get(e.getKey())));
            }
            bw.close();
            if (debug) {
                System.out.format("%s: %d\n", name, counts.size());
            }
        }
    }

    public static void generateCategories(String dir) throws Exception {
        File[] folders = new File(dir).listFiles(File::isDirectory);
        Arrays.sort(folders);
        for (File folder : folders) {
            File[] files = folder.listFiles((d, n) -> n.toLowerCase().endsWith(".xml"));
            Arrays.sort(files);
            System.out.format("%s\t%d\n", folder.getName(), files.length);
            for (File f : files) {
                NodeList t = new XML(f.getPath()).getNodeList("//teiHeader/fileDesc/titleStmt/title");
                System.out.format("\t%s\t%s\n", f.getName(), t.getLength() == 0 ? "" : t.item(0).getTextContent().trim());
            }
        }
    }
}
