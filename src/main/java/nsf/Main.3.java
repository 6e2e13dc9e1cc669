package nsf;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import org.sanskritlibrary.CardonaFile;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.SegmentSignature;
import org.sanskritlibrary.SubjectClassifications;
import org.sanskritlibrary.TEICatalog;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.XML;
import org.sanskritlibrary.admin.FileManager;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Main is itself the ResourceInputStream handed to every library object built here, through ris
 * below.
 */
public class Main implements ResourceInputStream {

    /**
     * Paths are built from this by plain concatenation, mixing backslashes and forward slashes;
     * Windows file APIs accept both.
     */
    public static String psDirectory = "C:\\Users\\exampleuser\\My Documents\\SampleOwner";
    static String transcodersDirectory = psDirectory + "/SanskritLibrary/data/transcoders";

    /**
     * One table shared by every TransformMap, catalog and parser created in this class.
     */
    static Hashtable<String, FSM[]> fsmh = new Hashtable<String, FSM[]>();
    static ResourceInputStream ris = new Main();

    /**
     * Maps each bracketed character in the "*_page*roman" files of the directory to the sorted
     * list of file-type prefixes it occurs in. A path that is not a readable directory makes
     * listFiles return null, and the loop then throws.
     */
    public static void cleanupPages(String directory) throws Exception {
	Hashtable<String, ArrayList<String>> h = new Hashtable<String, ArrayList<String>>();
	File[] files = new File(directory).listFiles();
	// Matches exactly one character between brackets, so "[a]" yields "a" and "[ab]" is not
	// matched.
	Regex re = new Regex("", "\\[(.)\\]");
	for (File file : files) {
	    String fn = file.getName();
	    if (fn.endsWith("roman")) {
		// The greedy group keeps everything before the last "_page", so "rv_page12.roman" gives
		// "rv". Names without "_page" are skipped entirely.
		Regex re2 = new Regex(fn, "^(.*)_page");
		String ftype = fn;
		if (re2.find()) {
		    ftype = re2.getGroup(1);
		    String s = IOAssistance.readEntireFile(file.getAbsolutePath());
		    re.reset(s);
		    while (re.find()) {
			String ch = re.getGroup(1);
			if (ch.indexOf("?") != -1) {
			    ch = re.getGroup(1);
			}
			ArrayList<String> a = h.get(ch);
			if (a == null) {
			    a = new ArrayList<String>();
			    h.put(ch, a);
			}
			// Each file type is listed once per character, however often the character occurs.
			if (!a.contains(ftype)) {
			    a.add(ftype);
			}
		    }
		}
	    }
	}
	// Hashtable order is unspecified, so the characters print in no fixed order; only each list of
	// types is sorted.
	Enumeration<String> en = h.keys();
	while (en.hasMoreElements()) {
	    String key = en.nextElement();
	    ArrayList<String> a = h.get(key);
	    // The key is always exactly one character. Non-ASCII keys go through charToSlashU before
	    // printing.
	    if (key.charAt(0) > 127) {
		key = TextFormatter.charToSlashU(key);
	    }
	    Collections.sort(a);
	    System.out.println(key);
	    for (String ss : a) {
		System.out.format("\t\t%s\n", ss);
	    }
	    System.out.println();
	}
    }

    public static void processTitusTexts(String filename, boolean debug) throws Exception {
	SegmentSignature ss = new SegmentSignature(filename, fsmh, ris, debug);
	// Reads "Catalogs/flattened", the directory flattenData writes, so flattenData has to run
	// first.
	ss.generateStructures("Catalogs/flattened", "C:/Users/exampleuser/Documents/SampleOwner/TextsSandhiAnalyzed/pages/texts");
    }

    public static void convertCardona() throws Exception {
	CardonaFile cf = new CardonaFile(fsmh, ris);
	XML doc = new XML("texts.xml");
	// One conversion per texts/text element of texts.xml in the working directory; every text
	// shares the same input and output directories.
	NodeList nodelist = doc.getNodeList("texts/text");
	int len = nodelist.getLength();
	for (int i = 0; i < len; ++i) {
	    Node textnode = nodelist.item(i);
	    String indir = "C:/Users/exampleuser/Documents/SampleOwner/TextsSandhiAnalyzed/texts";
	    String outdir = "C:/Users/exampleuser/Documents/SampleOwner/TextsSandhiAnalyzed/textsLukas";
	    cf.convertToXml(indir, outdir, textnode);
	}
    }

    public static void prepareTexts() throws Exception {
	boolean cae = true;
	String dataDir = "C:/Users/exampleuser/Documents/SampleOwner/TextsSandhiAnalyzed";
	String textName = "vajasaneyi_prAtiSAKya";
	FileManager fm = new FileManager(dataDir, psDirectory + "\\SanskritLibrary\\data\\texts.xml", ris, cae, textName);
	fm.updateFiles();
    }

    public static void scharfKumbhakara() throws Exception {
	String filename = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/SampleKumbhakara/kumbhakara07.rtf";
	RTFParser rp = new RTFParser(filename, "mac", transcodersDirectory);
	rp.parse();
	// Runs only after the RTF file has been parsed.
	detectMissingCharacters();
    }

    /**
     * directory is joined to file names without a separator, so it must end with one. The table h
     * is never cleared, so a word counts as found if any file read so far listed it.
     */
    public static void prepareMissingWordLists(String directory) throws Exception {
	String[] files = {
	    "azwADyAyI.html",
	    "fgveda_prAtiSAKya.html",
	    "kASikA.html",
	    "mahABAzya.html",
	    "niGaRwu.html",
	    "nirukta.html",
	    "paYcatantra.html",
	    "rAmopAKyAna.html",
	    "taittriya_prAtiSAKya.html",
	    "vajasaneyi_prAtiSAKya.html",
	    "vArttika.html"
	};
	Hashtable<String, String> h = new Hashtable<String, String>();
	TransformMap tm = new TransformMap("*:slp1->roman", ris, fsmh);
	// Accepts lines such as "12 <a>word</a><br/>", giving frequency "12" and word "word". Any
	// other line is echoed.
	Regex re1 = new Regex("", "^(\\d+) <a>(.+)</a><br/>$");
	// Accepts lines ending in "..", three spaces, a word and a three-character tag in brackets,
	// e.g. "[kAS]".
	Regex re2 = new Regex("", "\\.\\.   ([^ ]+) \\[(...)\\]$");
	String line = null;
	for (String file : files) {
	    // First three characters of the file name, e.g. "kASikA.html" gives "kAS", compared
	    // against the bracketed tag.
	    String abbrev = file.substring(0, 3);
	    BufferedReader br = IOAssistance.openReader(directory + file);
	    BufferedWriter bw = IOAssistance.openWriter(directory + file + ".missing");
	    while ((line = br.readLine()) != null) {
		re1.reset(line);
		if (re1.find()) {
		    String freq = re1.getGroup(1);
		    String word = re1.getGroup(2);
		    h.put(word, freq);
		} else {
		    System.out.println(line);
		}
	    }
	    br.close();
	    // The whole missing-words list is read again for each input file and filtered by that
	    // file's tag.
	    br = IOAssistance.openReader("missingWordsOneText.txt");
	    while ((line = br.readLine()) != null) {
		re2.reset(line);
		if (re2.find()) {
		    String word = re2.getGroup(1);
		    String ilk = re2.getGroup(2);
		    if (!ilk.equals(abbrev)) {
			continue;
		    }
		    // Looked up in romanized form, matching the keys taken from the html list.
		    String roman = WebServices.transformString(word, tm);
		    String count = h.get(roman);
		    if (count != null) {
			// Only words that the html lists contain are written; all others go to standard
			// output.
			bw.write(String.format("<a>%s</a><br/>\n", roman));
		    } else {
			System.out.println(roman);
		    }
		} else {
		    System.out.println(line);
		}
	    }
	    br.close();
	    bw.close();
	}
    }

    public static void prepareCatalog(File f) throws Exception {
	File classFile = new File("C:/Users/exampleuser/Documents/SampleOwner/Lukas/titus2slxml-5-distrib-2/TEI_MS/IndicSubjectClassification.xml");
	Hashtable<String, String> h = new SubjectClassifications(classFile, fsmh, ris).getClassifications();
	Enumeration<String> en = h.keys();
	ArrayList<String> a = new ArrayList<String>();
	while (en.hasMoreElements()) {
	    a.add(en.nextElement());
	}
	Collections.sort(a);
	for (String s : a) {
	}
	// Catalogs/texts.txt is also written by flattenData.
	BufferedWriter bw01 = IOAssistance.openWriter("Catalogs/links.txt");
	BufferedWriter bw02 = IOAssistance.openWriter("Catalogs/texts.txt");
	// Starting at level 0 means a plain file passed as f is never processed; only files below a
	// directory are.
	prepareCatalog(f, 0, h, bw01, bw02);
	bw01.close();
	bw02.close();
    }

    /**
     * Walks the tree depth first. Any Throwable on one file is printed and that file skipped, so
     * one bad catalog does not stop the walk.
     */
    public static void prepareCatalog(File f, int level, Hashtable<String, String> h, BufferedWriter all01, BufferedWriter all02) {
	if (f.isDirectory()) {
	    for (File ff : f.listFiles()) {
		prepareCatalog(ff, level + 1, h, all01, all02);
	    }
	} else if (level > 0) {
	    String path = f.getAbsolutePath();
	    if (path.toLowerCase().endsWith(".xml")) {
		try {
		    TEICatalog ctlg = new TEICatalog(path, h, fsmh, ris);
		    String info = ctlg.extractInfo();
		    String filename = f.getName();
		    // The last four characters are dropped, so "Foo.XML" becomes "Foo.jsp". The extension
		    // test above ignores case.
		    BufferedWriter bw = IOAssistance.openWriter("C:/Users/exampleuser/Documents/SampleOwner/SanskritLibrary/SLText02/web/Catalogs/" + filename.substring(0, filename.length() - 4) + ".jsp");
		    bw.write(info);
		    bw.close();
		    // Written after the page. If getTextInfo throws, the link is already in links.txt but
		    // the text is missing from texts.txt.
		    all01.write(ctlg.getLink());
		    all02.write(ctlg.getTextInfo(false));
		} catch (Throwable ex) {
		    System.out.format("%s: %s\n", path, ex.getMessage());
		}
	    }
	}
    }

    public static void prepareData(File f) throws Exception {
	BufferedWriter bw = IOAssistance.openWriter("Catalogs/all.txt");
	prepareData(f, 0, bw);
	bw.close();
    }

    public static void flattenData(File f) throws Exception {
	BufferedWriter bw = IOAssistance.openWriter("Catalogs/texts.txt");
	flattenData(f, bw, 0);
	// These tables are written once, after every file has been processed.
	bw.write(TEICatalog.getMissingAna());
	bw.write(TEICatalog.getTypes());
	bw.write(TEICatalog.getSegTypes());
	bw.close();
    }

    public static void flattenData(File f, BufferedWriter all, int level) throws Exception {
	if (f.isDirectory()) {
	    for (File ff : f.listFiles()) {
		flattenData(ff, all, level + 1);
	    }
	} else if (level > 0) {
	    String path = f.getAbsolutePath();
	    if (path.toLowerCase().endsWith(".xml")) {
		try {
		    // Passes no classification table, unlike prepareCatalog.
		    TEICatalog ctlg = new TEICatalog(path, null, fsmh, ris);
		    String info = ctlg.flatten();
		    String filename = f.getName();
		    BufferedWriter bw = IOAssistance.openWriter("Catalogs/flattened/" + filename.substring(0, filename.length() - 4) + ".txt");
		    bw.write(info);
		    bw.close();
		    all.write(ctlg.getTextInfo(true));
		} catch (Throwable ex) {
		    System.out.format("%s: %s\n", path, ex.getMessage());
		}
	    }
	}
    }

    public static void prepareData(File f, int level, BufferedWriter all) {
	if (f.isDirectory()) {
	    for (File ff : f.listFiles()) {
		prepareData(ff, level + 1, all);
	    }
	} else if (level > 0) {
	    String path = f.getAbsolutePath();
	    if (path.toLowerCase().endsWith(".xml")) {
		try {
		    TEICatalog ctlg = new TEICatalog(path, null, fsmh, ris);
		    String info = ctlg.dataSummary();
		    String filename = f.getName();
		    // Each entry is the file name, a newline, the summary and a newline.
		    all.write(filename);
		    all.write("\n");
		    all.write(info);
		    all.write("\n");
		} catch (Throwable ex) {
		    System.out.format("%s: %s\n", path, ex.getMessage());
		}
	    }
	}
    }

    public static void analyzeTitus() throws Exception {
	String[] files = {
	    "class/hitopad.xml",
	    "class/aryabhat.xml",
	    "class/pancatt.xml",
	    "class/tantrakh.xml",
	    "class/vikramvr.xml",
	    "vedic/baudhdhs.xml",
	    "vedic/baudhsbs.xml",
	    "vedic/bhargs.xml",
	    "vedic/gautdhs.xml",
	    "vedic/hirgs.xml",
	    "vedic/kaivalup.xml",
	    "vedic/katysbs.xml",
	    "vedic/kausgs.xml",
	    "vedic/kauthgs.xml",
	    "vedic/parss.xml",
	    "vedic/visnudhs.xml",
	    "class/dasakum.xml",
	    "class/bhaskbij.xml",
	    "class/bhasklil.xml",
	    "class/brhats.xml",
	    "class/brsphsd.xml",
	    "class/kamasutr.xml",
	    "class/kumara.xml",
	    "class/meghadut.xml",
	    "class/rtusam.xml",
	    "class/saundlah.xml",
	    "class/vagbhahs.xml",
	    "class/varbrjat.xml",
	    "class/vartikn.xml",
	    "class/varvivpt.xml",
	    "class/varyogay.xml",
	    "class/vetaljam.xml",
	    "class/vikrambr.xml",
	    "class/vikramjr.xml",
	    "class/vikrammr.xml",
	    "class/vikramsr.xml",
	    "mbh/mbh01.xml",
	    "mbh/mbh02.xml",
	    "mbh/mbh03.xml",
	    "mbh/mbh04.xml",
	    "mbh/mbh05.xml",
	    "mbh/mbh06.xml",
	    "mbh/mbh07.xml",
	    "mbh/mbh08.xml",
	    "mbh/mbh09.xml",
	    "mbh/mbh10.xml",
	    "mbh/mbh11.xml",
	    "mbh/mbh12.xml",
	    "mbh/mbh13.xml",
	    "mbh/mbh14.xml",
	    "mbh/mbh15.xml",
	    "mbh/mbh16.xml",
	    "mbh/mbh17.xml",
	    "mbh/mbh18.xml",
	    "ram/ram01.xml",
	    "ram/ram02.xml",
	    "ram/ram03.xml",
	    "ram/ram04.xml",
	    "ram/ram05.xml",
	    "ram/ram06.xml",
	    "ram/ram07.xml",
	    "vedic/ab.xml",
	    "vedic/agngs.xml",
	    "vedic/aitup.xml",
	    "vedic/aitupjz.xml",
	    "vedic/amrtabup.xml",
	    "vedic/apdhs.xml",
	    "vedic/apgs.xml",
	    "vedic/apsbs.xml",
	    "vedic/apss.xml",
	    "vedic/aruneyup.xml",
	    "vedic/atmaup.xml",
	    "vedic/avs.xml",
	    "vedic/baskmup.xml",
	    "vedic/bau.xml",
	    "vedic/baudhgs.xml",
	    "vedic/baudhss.xml",
	    "vedic/bps.xml",
	    "vedic/brahmaup.xml",
	    "vedic/brahms.xml",
	    "vedic/chup.xml",
	    "vedic/gobhgs.xml",
	    "vedic/isaup.xml",
	    "vedic/jaigs.xml",
	    "vedic/jub.xml",
	    "vedic/kathgs.xml",
	    "vedic/kathup.xml",
	    "vedic/katys.xml",
	    "vedic/kauss.xml",
	    "vedic/kausup.xml",
	    "vedic/kenup.xml",
	    "vedic/khadgs.xml",
	    "vedic/manb.xml",
	    "vedic/mandukya.xml",
	    "vedic/mangs.xml",
	    "vedic/mansbs.xml",
	    "vedic/manu.xml",
	    "vedic/mundaka.xml",
	    "vedic/naraddhs.xml",
	    "vedic/paramaup.xml",
	    "vedic/pargs.xml",
	    "vedic/rv1.xml",
	    "vedic/rv10.xml",
	    "vedic/rv2.xml",
	    "vedic/rv3.xml",
	    "vedic/rv4.xml",
	    "vedic/rv5.xml",
	    "vedic/rv6.xml",
	    "vedic/rv7.xml",
	    "vedic/rv8.xml",
	    "vedic/rv9.xml",
	    "vedic/rvkh.xml",
	    "vedic/sankhgs.xml",
	    "vedic/sbm.xml",
	    "vedic/svetup.xml",
	    "vedic/svk.xml",
	    "vedic/ta.xml",
	    "vedic/taittup.xml",
	    "vedic/tb.xml",
	    "vedic/tejabup.xml",
	    "vedic/tp.xml",
	    "vedic/ts.xml",
	    "vedic/vaikhdhs.xml",
	    "vedic/vaikhgs.xml",
	    "vedic/vaits.xml",
	    "vedic/vargs.xml",
	    "vedic/vb.xml",
	    "vedic/vs.xml",
	    "vedic/ys.xml"
	};
	String dir = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/titus/";
	TitusAnalysis ta = new TitusAnalysis();
	int n = 0;
	StringBuilder t = new StringBuilder();
	// Progress display: one line with a star per file, then a star per finished file, so the
	// second line grows under the first.
	for (int i = 0; i < files.length; ++i) {
	    t.append("*");
	}
	System.out.println(t.toString());
	for (String file : files) {
	    ta.processFile(dir + file);
	    System.out.print("*");
	    ++n;
	}
	System.out.println();
	ta.produceMenuReport("titusMenuStacks");
    }

    public static void formatMBh() throws Exception {

	String dir = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/";
	String[] files = {
	    "MBh19HarivamsaParva"
	};
	for (String file : files) {
	    String f1 = String.format("%s%s.roman", dir, file);
	    String f2 = String.format("%s%s.slp", dir, file);
	    String f3 = String.format("%s%s.deva", dir, file);
	    // The .slp file is fully written and closed by convert before the second step reads it.
	    convert(f1, f2, "*:roman->slp1");
	    convert(f2, f3, "*:slp1->deva");
	}
    }

    public static void formatBhP() throws Exception {

	BufferedReader br = IOAssistance.openReader("C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/bhp.txt");
	BufferedWriter bw = IOAssistance.openWriter("C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/bhp.roman");
	String line;
	Regex re = new Regex("", "^\\d");
	while ((line = br.readLine()) != null) {
	    // Blank lines are dropped.
	    if (line.trim().length() == 0) {
		continue;
	    }
	    re.reset(line);
	    if (!re.find()) {
		if (!line.contains("//")) {
		    line = Regex.replace(line, "\\$", "\n");
		    line = Regex.replace(line, "&", "");
		} else {
		    line = Regex.replace(line, "\\%", "\n");
		    line = Regex.replace(line, "\\_*", "");
		    line = Regex.replace(line, "\\*", "");
		    line = line + "\n";
		}
	    }
	    // Periods are removed before "/" becomes "."; the other order would delete the new periods
	    // too.
	    line = Regex.replace(line, "\\.", "");
	    line = Regex.replace(line, "/", ".");
	    bw.write(line);
	    bw.write("\n");
	}
	br.close();
	bw.close();
	// split the cleaned text into one file per skanda
	br = IOAssistance.openReader("C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/bhp.roman");
	String template = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/bhp%s.roman";
	// Output starts at bhp01; the file list below expects bhp01 to bhp12.
	int n = 1;
	bw = IOAssistance.openWriter(String.format(template, TextFormatter.intToString(n, 2)));
	// The first space followed by two digits in a line is taken as the skanda number.
	re = new Regex("", " (\\d\\d)");
	StringBuilder sb = new StringBuilder();
	while ((line = br.readLine()) != null) {
	    re.reset(line);
	    if (re.find()) {
		int skanda = Integer.parseInt(re.getGroup(1));
		// n only ever increases by one, so skandas must appear in ascending order without gaps; a
		// jump from 3 to 5 writes skanda 5 into bhp04.
		if (skanda != n) {
		    bw.close();
		    ++n;
		    bw = IOAssistance.openWriter(String.format(template, TextFormatter.intToString(n, 2)));
		}
		// Unnumbered lines held in sb go to the file of the next numbered line. Lines after the
		// last numbered line are never written.
		bw.write(sb.toString());
		sb.setLength(0);
		bw.write(line);
		bw.write("\n");
	    } else {
		if (line.indexOf("_") != -1) {
		    n += n - n;
		}
		sb.append(line);
		sb.append("\n");
	    }
	}
	bw.close();
	br.close();
	String dir = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/";
	// The complete text "bhp" is converted along with each skanda.
	String[] files = {
	    "bhp",
	    "bhp01",
	    "bhp02",
	    "bhp03",
	    "bhp04",
	    "bhp05",
	    "bhp06",
	    "bhp07",
	    "bhp08",
	    "bhp09",
	    "bhp10",
	    "bhp11",
	    "bhp12"
	};
	for (String file : files) {
	    String f1 = String.format("%s%s.roman", dir, file);
	    String f2 = String.format("%s%s.slp", dir, file);
	    String f3 = String.format("%s%s.deva", dir, file);
	    convert(f1, f2, "*:roman->slp1");
	    convert(f2, f3, "*:slp1->deva");
	}
    }

    /**
     * Reads the whole input into memory. map has the form "*:source->target", e.g.
     * "*:roman->slp1".
     */
    static void convert(String in, String out, String map) throws Exception {
	String s = IOAssistance.readEntireFile(in);
	TransformMap tm = new TransformMap(map, ris, fsmh);
	String result = WebServices.transformString(s, tm);
	BufferedWriter bw = IOAssistance.openWriter(out);
	bw.write(result);
	bw.close();
    }

    public static void removeDuplicates() throws Exception {
	BufferedReader br = IOAssistance.openReader("wordAnalyseGJ.txt");
	BufferedWriter bw = IOAssistance.openWriter("wordAnalyseGJ02.txt");
	// Keeps the first occurrence of each line, in input order. Every distinct line stays in
	// memory.
	Hashtable<String, Boolean> h = new Hashtable<String, Boolean>();
	String line = null;
	while ((line = br.readLine()) != null) {
	    if (h.get(line) == null) {
		h.put(line, Boolean.TRUE);
		bw.write(line);
		bw.write("\n");
	    }
	}
	br.close();
	bw.close();
    }

    public static void SAXParser() {
	Hashtable<String, ArrayList<String>> h = new Hashtable<String, ArrayList<String>>();
	new SAXTest("pages.xml", h);
    }

    public static void convertToJPEG() throws Exception {
	_convertToJPEG(new File("E:/Brown"));
    }

    public static void _convertToJPEG(File dir) throws Exception {
	System.out.println(dir.getName());
	File[] files = dir.listFiles();
	for (File file : files) {
	    if (file.isDirectory()) {
		_convertToJPEG(file);
	    } else {
		System.out.print(".");
		// Names starting with "." are skipped without a message; other non-.tif files are
		// reported.
		if (file.getName().charAt(0) != '.') {
		    if (!file.getName().endsWith(".tif")) {
			System.out.format("Skipping %s\n", file.getName());
		    } else {
			// Mirrors the tree under E:\JPEGImages\ by replacing the "E:\" prefix. This relies on
			// absolute paths with backslashes and drive E:.
			String jpegdirname = dir.getAbsolutePath().replace("E:\\", "E:\\JPEGImages\\");
			File jpegfile = new File(jpegdirname);
			if (!jpegfile.exists() && !jpegfile.mkdirs()) {
			    System.out.format("directory %s not created.\n", jpegdirname);
			}
			String tiff = file.getAbsolutePath();
			String jpeg = tiff.replace("E:\\", "E:\\JPEGImages\\");
			jpeg = jpeg.replaceFirst("tif$", "jpg");
			// Existing JPEGs are not redone, so a rerun resumes where an earlier one stopped. A
			// failed conversion is printed and the walk continues.
			if (!new File(jpeg).exists()) {
			    try {
				ImageConverter.convertTIFFtoJPEG(tiff, jpeg);
			    } catch (Exception ex) {
				System.out.format("\n***Conversion of %s failed with error: %s\n", tiff, ex.getMessage());
			    }
			}
		    }
		}
	    }
	}
	System.out.println();
    }

    public static void compareExternalDrives() throws Exception {
	// Compares the same folder on drives E: and F:, first Brown, then UPenn.
	File hyd = new File("E:/Brown");
	File reb = new File("F:/Brown");
	_compareExternalDrives(hyd, reb);
	hyd = new File("E:/UPenn");
	reb = new File("F:/UPenn");
	_compareExternalDrives(hyd, reb);
    }

}
