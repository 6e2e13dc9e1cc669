package nsf;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import org.sanskritlibrary.DictionaryLinks;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.SandhiHeuristics;
import org.sanskritlibrary.SegmentSignature;
import org.sanskritlibrary.TEICatalog;
import org.sanskritlibrary.WordInfo;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

public class Main implements ResourceInputStream {

	/**
	 * One table shared by every FSM, TransformMap and TEICatalog call in this class.
	 */
	static Hashtable<String,FSM[]> fsmh = new Hashtable<String,FSM[]>();
	static ResourceInputStream ris = new Main();

	/**
	 * Reads a directory listing: lines starting with dirid are directory headers and lines
	 * starting with '-' are files. A file line before any header gets the key prefix "null".
	 */
	static void collectFilenames (String dir, Hashtable<String, Boolean> h, String filename, String dirid) throws Exception {

		BufferedReader br = null;		
		try {
			br = IOAssistance.openReader(dir+filename);
			String currentDirectory = null;
			
			String line=null;
			while ((line = br.readLine()) != null) {
				if (line.startsWith(dirid)) {					
					// line is directory, starting with line dirid
					line = line.replace(dirid, ".");
					// Text up to the first ':' is the directory. A header without ':' makes
					// substring throw.
					int idx = line.indexOf(":");
					currentDirectory = line.substring(0,idx);	
					currentDirectory += "/";
					// This collapses the double slash left when the header already ended in '/'.
					currentDirectory = currentDirectory.replaceAll("//", "/");
				} else if (line.length() > 0 && line.charAt(0) == '-') {
					// line is a file; only .xml files are collected
					Regex re = new Regex(line,"\\s([^\\s]+.xml)$");
					// The file name is the last whitespace-free token at the end of the line. A
					// later listing of the same path overwrites the earlier entry.
					if (re.find()) {
						h.put(currentDirectory+re.getGroup(1), true);
					}
				}
			}		
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			throw ex;
		} finally {
			if (br != null) {
				try {br.close();} catch (Exception ex){};
			}
		}
	}

	static void doChecksum(String dir, String xmlfile, String textfile) throws Exception {
		int xmlline, textline;
		int bad = 0;
		boolean done;
		
		String xml = IOAssistance.readEntireFile(xmlfile);
		String text = IOAssistance.readEntireFile(textfile);
		
		int lenxml = xml.length();
		int lentext = text.length();
		int nxml = 0;
		int ntext = 0;
		int saventext;
		xmlline = 1;
		textline = 1;
		done = false;
		
		while (nxml < lenxml && ntext < lentext) {
			// condition: xml[nxml] is not [ and text[ntext] is not [ (and so forth)
			
			// move to [, increasing line counter for xml (and text too just in passing) so we
			// can report the line that doesn't match
			for ( ; nxml<lenxml; ++nxml) {
				// Any character below 0x20 advances the counter, not only '\n'. A "\r\n" pair
				// therefore adds 2, and the same holds on the text side.
				if (xml.charAt(nxml) < 0x20) {
					if (++xmlline == 619) {
						dir="";
					}
				}
				// On the xml side, brackets are only taken as starting points after line 160. The
				// text side has no such limit.
				if (xmlline > 160 && xml.charAt(nxml) == '[') {
					break;
				}
			}
			for ( ; ntext<lentext; ++ntext) {
				if (text.charAt(ntext) < 0x20) {
					++textline;
				}
				if (text.charAt(ntext) == '[') {
					break;
				}
			}
			// saventext is kept so that, after a mismatch, the text side restarts at this same '['
			// while the xml side moves on to its next '['. An extra bracketed section inserted in
			// the xml is then skipped rather than shifting every later comparison. The line
			// counter is not rewound, and the rescan starts on a '[', so no lines are counted
			// twice.
			saventext = ntext;
			// condition: xml[nxml] is [ and text[ntext] is [ (but they might be different words)
			
			// move while chars are the same (including spaces!), stop at second ]
			for (int count=0; xml.charAt(nxml) == text.charAt(ntext); ++nxml, ++ntext) {
				// This is tested before the ']' count, so reaching the last character of either
				// file ends the whole comparison, even when that character is a ']'.
				done = (nxml+1 == lenxml || ntext+1 == lentext);
				if (done) {
					break;
				}
				if (xml.charAt(nxml) == ']' && ++count == 2) {
					break;
				}
			}
			if (done) {
				break;
			}
			// condition: (1) end of file has not been reached, and (2) xml[nxml] has broken from text[ntext]
			
			// if both stopped right after a ], the bracketed section matched
			if (xml.charAt(nxml-1) == ']' && text.charAt(ntext-1) == ']') {
				continue;
			}
			
			// we can miss either if there is template or <b> that was inserted (xml) or removed (text) you can get 
			// multiple misses at one location; print the line numbers on a miss
			++bad;
			System.out.format("%d. %d, %d\n", bad, xmlline, textline);
			
			// Rewinding only the text side is what lets the next pass match this text section
			// against the following xml section.
			ntext = saventext;
			
			// Stops after the 101st reported mismatch.
			if (bad > 100) {
				break;
			}
		}
	}

	// merge title, metadata, text files into a desired formatted output
	static void mergeFiles(String dir, String file1, String file2, String file3) throws Exception {
		// The first file sets the number of groups; the other two need at least as many lines.
		// Output always goes to dir + "merged.txt".
		BufferedReader br1, br2, br3;		
		BufferedWriter bw;
		
		br1 = IOAssistance.openReader(dir+file1);
		br2 = IOAssistance.openReader(dir+file2);
		br3 = IOAssistance.openReader(dir+file3);
		bw = IOAssistance.openWriter(dir+"merged.txt");
		
		while (true) {
		String line = br1.readLine();
		if (null == line) {break;}
		bw.write(line);
		bw.write("\n");
		line = br2.readLine();
		bw.write(line);
		bw.write("\n");
		line = br3.readLine();
		bw.write(line);
		bw.write("\n\n");
		}
		
		br1.close();
		br2.close();
		br3.close();
		bw.close();
	}

	static void TEIAttributeHunt(String attName) throws Exception {
		
		AttributePaths ap = new AttributePaths(attName,"out.xml", "out.txt");

		ap.parse("C:\\Users\\devuser\\Documents\\ProjectHome\\temp\\BhP5_1-26_Sridhara_slp_tei.xml");
		
		Hashtable h = ap.getResults();
		Enumeration<String> en=h.keys(); 
		
		while (en.hasMoreElements()) {
			String key=en.nextElement();
			System.out.format("%s %d\n",key,h.get(key));
		}			
	}
	
	/**
	 * Header line skipped; one table is shared by all sutras so duplicate names get made unique
	 * across the whole file.
	 */
	static void astagen() throws Exception {
		String slp1 = "C:\\Users\\devuser\\Documents\\ProjectHome\\Panini\\Panini01\\SutraPadAnuPrat.txt";
		
		BufferedReader br = IOAssistance.openReader(slp1,"UTF-8");
		String sutra = null;
		int numSutras = 0;

		br.readLine(); // discard first line

		Hashtable<String,Integer> h = new Hashtable<String, Integer>();
		while ((sutra = br.readLine())!=null) {
			pgenEx(sutra,h);
			++numSutras;
		}
		System.out.format("Number of sutras: %d\n",numSutras);

	}

	/**
	 * Needs at least 7 tab-separated fields (indices 1 to 6 are read); field 7 is an optional
	 * comment and field 0 is unused. Emits a JavaScript object definition for one sutra.
	 */
	static void pgen(String sutra) {
		String[] fields;
		
		fields = sutra.split("\t");
		
		String function = fields[5];
		function = function.replaceAll(" ", "_");
		function = function.replaceAll("'", ""); // remove single quotes
		try {
			// "\\$" in the replacement is a literal '$', so every '?' becomes '$'.
			function = function.replaceAll("\\?", "\\$");
		} catch (Exception ex) {
			System.out.println(function);
		}
		// Example: "ABCDEFGHIJKLMNOPQ" (17 characters) becomes "ABCDEFGHIJKLMNO$". Names of 15
		// characters or fewer stay unchanged.
		if (function.length() > 15) {
			function = function.substring(0,15) + "$";
		}
		String chapter = fields[1];
		String pada = fields[2];
		String num = fields[3];
		String sutraType = fields[6];
		String comment = "";
		if (fields.length > 7) {
			String s = fields[7];
			if (s.startsWith("###")) {
				s="###";
			}
			comment = s;
		}

		System.out.format("Skt.sutra[%s][%s][%s] = (function () { // %s\n",chapter,pada,num,comment);
		System.out.format("    var obj = {\n");
		System.out.format("        status: null,\n");
		System.out.format("        num: \'%s.%s.%s\',\n",chapter,pada,num);
		System.out.format("        rules: [{s:'', t:'', l:'', r:''}],\n");
		System.out.format("        text: \"%s\",\n",fields[5]);
		System.out.format("        type: \"%s\",\n",sutraType);
		System.out.format("        apply : function (s) {\n");
		System.out.format("            return Skt.do(s, this);\n");
		System.out.format("        }\n");
		System.out.format("    };\n");
		System.out.format("    Skt.%s=obj;\n",function);
		System.out.println("    return obj;}());\n");
		
		
	}
	
	static void pgenEx(String sutra, Hashtable<String,Integer> h) {
		String[] fields;
		
		fields = sutra.split("\t");
		
		String function = fields[5];
		function = function.replaceAll(" ", "_");
		function = function.replaceAll("'", ""); // remove single quotes
		try {
			function = function.replaceAll("\\?", "\\$");
		} catch (Exception ex) {
			System.out.println(function);
		}
		if (function.length() > 15) {
			function = function.substring(0,15) + "$";
		}
		String chapter = fields[1];
		String pada = fields[2];
		String num = fields[3];
		String sutraType = fields[6];
		String comment = "";
		if (fields.length > 7) {
			String s = fields[7];
			if (s.startsWith("###")) {
				s="###";
			}
			comment = s;
		}
        // The first sutra with a given name keeps it; later ones get "_chapter_pada_num" appended.
        // A second "X" at 1.2.3 becomes "X_1_2_3". The count kept in h is not otherwise used here.
        if (h.get(function) == null) {
        	h.put(function, 1);
        } else {
        	int n=h.get(function);
        	++n;
        	h.put(function, n);
        	function = String.format("%s_%s_%s_%s", function,chapter,pada,num);
        }
		System.out.format("Skt.%s = new Skt.Sutra('%s.%s.%s', \"%s\", '%s', [{src:'', tgt:'', left:'', right:''}]); // %s\n\n",function,chapter,pada,num,fields[5],sutraType,comment);		
	}
	
	static void formatPennCatalog() throws Exception {
		String teiDir = "C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/NSF/Catalogs/Manuscripts/";
		File dir = new File(teiDir);
		File[] files = dir.listFiles(); 
		for (File file : files) {
			String fn = file.getName();
			if (fn.equals("index.html")) {
				continue;
			}
			if (!fn.endsWith(".xml")) {
				continue;
			}
			new ParseTEI(file.getAbsolutePath(),2);
		}
	}
	
	static void extractFromPennCatalog(String extraction) throws Exception {
		String teiDir = "C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/NSF/Catalogs/Manuscripts/";
		BufferedWriter bw = null;
		
		bw = IOAssistance.openWriter("C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/NSF/Catalogs/extract.xml");
		bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		bw.write(String.format("<extractions path='%s'>\n", extraction));
		
		File dir = new File(teiDir);
		File[] files = dir.listFiles(); 
		for (File file : files) {
			String fn = file.getName();
			if (fn.equals("index.html")) {
				continue;
			}
			if (!fn.endsWith(".xml")) {
				continue;
			}
			bw.write(String.format("\n\n< file name='%s'/>\n\n",fn));
			new ParseTEI(file.getAbsolutePath(),3,extraction,bw);
		}	
		// The path list is written after every per-file section.
		bw.write("<allpaths>");
		ParseTEI.writeAllPaths(bw);
		bw.write("</allpaths>");
		bw.write("\n</extractions>\n");

		bw.close();
	}

	static void preprocessPennCatalog() throws Exception {
		String teiDir = "C:/Users/devuser/Documents/ProjectHome/Catalog/Latest/ms-tei-collaborator-3/";
		String marcDir = "C:/Users/devuser/Documents/ProjectHome/Catalog/Latest/MaRC3/MaRC3/";
		String[] files = {"mbh_bhp.xml","penn_skt_2records.xml","up2618.xml"};

		Hashtable<String,String> h = mapItemNumbersToFiles(teiDir);
		
		for (String file : files) {
			new ParseMARC(marcDir + file,h,teiDir);
		}
		
	}

	static Hashtable<String,String> mapItemNumbersToFiles(String teiDir) throws Exception {
		Hashtable<String,String> h = new Hashtable<String,String>();
		String[] directories = {"MSS-BhG","MSS-BhP","MSS-Br-Skt-Mbh","Mss-Br-Te-BhP","Mss-Br-Te-Mbh","MSS-MBh","MSS-misc"
				,"MSS-stotra-as","MSS-stotra-gm","MSS-stotra-misc","MSS-stotra-sr","MSS-stotra-vsn"};

		for (String directory: directories) {
			getXMLFiles(teiDir + directory, h);
		}

		return h;
	}

	/**
	 * The key is the first run of digits in the file name, so "ms1234_b.xml" maps to "1234". Names
	 * without digits are skipped, and a later file with the same number replaces the earlier one,
	 * even across directories.
	 */
	static void getXMLFiles(String directory, Hashtable<String,String> h) throws Exception {

		File dir = new File(directory);
		String[] files = dir.list(); 
		String file;
		String itemNumber;
		Regex re = new Regex("","(\\d+)");
		for (int i=0; i<files.length; ++i) {
			file = files[i];
			if (!file.endsWith(".xml")) {
				continue;
			}
			re.reset(file);
			if (re.find()) {
				itemNumber = re.getGroup(1);
				h.put(itemNumber, String.format("%s/%s", directory,new File(file).getName()));
			}
		}
		return;
	}
	
	/**
	 * The backup check does not depend on dir, so such a line is dropped whole. A line containing
	 * several listed directories is written once per match.
	 */
	static void testCupertinoPrep() throws Exception {
		String[] directories = {"./Admin","./Audio","./CGI-Sanskrit","./Education","./Lexical",
			"./LIES","./Mss","./OCR","./Pub","./SanskritDrop","./Software",
			"./Texts","./Users","./VedicUnicode","./WebHome"};
		BufferedReader br = IOAssistance.openReader("C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.ccv.list\\sanskrit.ccv.list");		
		BufferedWriter bw = IOAssistance.openWriter("C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.ccv.list\\sanskrit.ccv.list.short");
		String line = null;
		while ((line = br.readLine()) != null) {
			for (String dir : directories) {
				if (line.contains("./Users/leaduser/") && (line.contains("G4Back") || line.contains("Backup"))) {
					continue;
				}
				if (line.contains(dir)) {
					bw.write(line);
					bw.write("\n");
				}
			}
		}
		br.close();
		bw.close();
	}

	/**
	 * Lists keys from the first list that never appear in the ".short" file written by
	 * testCupertinoPrep. Guest-user lines and duplicates are left out of the total.
	 */
	static void testCupertino() throws Exception {
		int n = 0;
		int bl = 0;
		Hashtable<String,Boolean> h = new Hashtable<String,Boolean>();

		BufferedReader br = IOAssistance.openReader("C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.lrc.list\\sanskrit.lrc.list");
		String line = null;
		while ((line = br.readLine()) != null) {
			if (line.length() > 0 && line.charAt(0) == '*') {
				++bl;
				continue;
			}
			if (line.contains("./Users/guestuser")) {
				continue;
			}
			int idx = line.indexOf("./");
			if (idx != -1) {
				String key = line.substring(idx);
				key = key.replaceAll("\\\\", "");
				if (h.get(key) == null) {
					h.put(key, false);
				} else {
					System.out.format("duplicate key: %s", line);
				}
			} else {
				++n;
				System.out.format("%d. %s\n", n, line);
			}
		}
		System.out.format("Total lines: %d\n", bl+n+h.size());
		br.close();		
		br = IOAssistance.openReader("C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.ccv.list\\sanskrit.ccv.list.short");		
		while ((line = br.readLine()) != null) {
			int idx = line.indexOf("./");
			if (idx != -1) {
				String key = line.substring(idx);
				key = key.replaceAll("\\\\", "");
				if (h.get(key) != null) {
					h.put(key, true);
				}
			}
		}
		br.close();
		BufferedWriter bw = IOAssistance.openWriter("C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.ccv.list\\sanskrit.ccv.list.out");
		ArrayList<String> a = new ArrayList<String>();
		Enumeration<String> en = h.keys();
		while (en.hasMoreElements()) {
			String key = en.nextElement();
			// The value is a Boolean, so this compares its unboxed value.
			if (h.get(key) == false) {
				a.add(key);
			}
		}
		Collections.sort(a);
		for (String s : a) {
			bw.write(s);
			bw.write("\n");
		}
		bw.close();
	}

	static void testDictionaryLinks() throws Exception {
		DictionaryLinks dls = new DictionaryLinks("C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/data/dictionaryLinks.xml");
		DictionaryLinks.DictionaryLink dl = dls.getLink("MW");
		System.out.format ("key=%s, pattern=%s, title=%s\n", dl.key, dl.pattern, dl.title);
	}

	static void testSandhiHeuristics() throws Exception {
		SandhiHeuristics sh = new SandhiHeuristics("C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/data/sandhiFixup.xml");
		ArrayList<String> a = sh.getAlternates("bodY");
		for (String s : a) {
			System.out.println(s);
		}
	}
	
	static void convertToTex(String filename) throws Exception {
		String s = FSM.createTexInput(filename,ris,fsmh);
		BufferedWriter bw = IOAssistance.openWriter(filename+".out");
		bw.write(s);
		bw.close();
	}
	
	public static void fixupSkt() throws Exception {
		String[] unicode = { "0900","0902",
			"1CD0","1CD1","1CD2","1CD3","1CD4","1CD5","1CD6","1CD7","1CD8","1CD9","1CDA","1CDB","1CDC","1CDD","1CDE","1CDF",
			"1CE0","1CE1","1CE2","1CE3","1CE4","1CE5","1CE6","1CE7","1CE8","1CE9","1CEA","1CEB","1CEC","1CED","1CEE","1CEF",
			"1CF0","1CF1","1CF2",
			"A8E0","A8E1","A8E2","A8E3","A8E4","A8E5","A8E6","A8E7","A8E8","A8E9","A8EA","A8EB","A8EC","A8ED","A8EE","A8EF",
			"A8F0","A8F1","A8F2","A8F3","A8F4","A8F5","A8F6","A8F7","A8F8","A8F9","A8FA","A8FB"};
		
		String directory = "C:/Users/devuser/My Documents/ProjectHome/SanskritLibrary/data/transcoders";
		BufferedReader br = IOAssistance.openReader (directory+"/slp1_skttex.xml");
		BufferedWriter bw = IOAssistance.openWriter (directory+"/slp1_skttex.xml.ver2");
		String line = null;
		String s;
		int n = 79;
		while ((line = br.readLine()) != null) {
			if (line.contains("&#x")) {
				line = line.replace("&#x", "");
			}
			for (String uni : unicode) {
				s = uni+";";
				if (line.contains(s)) {
					line = line.replace(s,"{\\u"+uni+"}");
				}
			}
			if (line.contains("\\u{")) {
				line = line.replace("\\u{","{");
			}
			bw.write(line);
			bw.write("\n");
		}
		br.close();
		bw.close();

	}

	public static void testTransform() throws Exception {
		TransformMap tm = new TransformMap("*:slp1->skttex[trad:YVK, tradstyle:4]",ris,fsmh);
		String result = WebServices.transformString ("ka^~",tm);
		System.out.println(result);
	}
	
	public static void titus() throws Exception {
		createCategories("C:/Users/devuser/Documents/ProjectHome/Collaborator/titus2slxml-5-distrib-2");
	}
	
	/**
	 * Words are written in sorted order, as "word,total,numTexts,max(filename)", to one of two
	 * files chosen by sandhiRemoved.
	 */
	public static void createWordList (File f) throws Exception {
		Hashtable<String, WordInfo> h = new Hashtable<String, WordInfo> ();
		createWordList (f,h,0);
		createOldWordLists(h);
		BufferedWriter bwSandhiRemoved = IOAssistance.openWriter("Catalogs/wordlistSandhiRemoved.txt");
		BufferedWriter bwContinuous = IOAssistance.openWriter("Catalogs/wordlistContinuous.txt");

		Enumeration<String> en = h.keys();
		ArrayList<String> a = new ArrayList<String>();
		while (en.hasMoreElements()) {
			a.add(en.nextElement());
		}
		Collections.sort(a);
		for (String word : a) {
			WordInfo wi = h.get(word);
			if (wi.sandhiRemoved) {
				bwSandhiRemoved.write(String.format("%s,%d,%d,%d(%s)\n", word, wi.totalfrequency, wi.numTexts,wi.maxfrequency,wi.filename));
			} else {
				bwContinuous.write(String.format("%s,%d,%d,%d(%s)\n", word, wi.totalfrequency, wi.numTexts,wi.maxfrequency,wi.filename));
			}
		}
		bwSandhiRemoved.close();
		bwContinuous.close();
		
	}
	
	public static void createWordList (File f, Hashtable<String, WordInfo> h, int level) throws Exception {
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (File ff : files) {
				createWordList (ff, h, level+1);
			}
		} else {
			// A plain file passed directly (level 0) is ignored; only files found inside a
			// directory are read. The ".xml" check ignores case.
			if (level > 0) {
				String path = f.getAbsolutePath();
				if (path.toLowerCase().endsWith(".xml")) {
					try {
						TEICatalog ctlg = new TEICatalog(path,null,fsmh,ris);
						ctlg.createWordList(h,"#trc");
						ctlg.createWordList(h,"#trl");
					} catch (Throwable ex) {
						// Any Throwable from one file is printed and that file is skipped, so the
						// walk goes on with the rest.
						System.out.format("%s: %s\n", path, ex.getMessage());
					}
		
				}
			}
		}
	}
	
	/**
	 * Order matters: the first list that adds a word fixes its sandhiRemoved flag, and ties in
	 * maxfrequency keep the earlier filename. The first eight lists are marked true and the last
	 * three false.
	 */
	public static void createOldWordLists (Hashtable<String, WordInfo> h) throws Exception {
		String[] filenames = {"fgveda_prAtiSAKya","kASikA","mahABAzya","niGaRwu","nirukta"
				,"taittriya_prAtiSAKya","vajasaneyi_prAtiSAKya","vArttika"};

		for (String filename : filenames) {
			createOldWordList(filename,h,true);
		}
		createOldWordList("paYcatantra",h,false);
		createOldWordList("rAmopAKyAna",h,false);
		createOldWordList("azwADyAyI",h,false);
	}
	
	public static void createOldWordList (String filename, Hashtable<String, WordInfo> h, boolean sandhiRemoved) throws Exception {
		// For a line like "12 <a>word</a>" only the text between the tags is kept, up to the last
		// "</a>". A line that does not match is used whole.
		Regex re = new Regex("","^\\d+\\s+<a>(.*)</a>");
		TransformMap tm = new TransformMap("*:roman->slp1",ris,fsmh);
		StringBuilder orig = new StringBuilder();
        
		String dir = "C:/Users/devuser/Documents/ProjectHome/TextsSandhiAnalyzed/pages/wordlists/";
		String path = String.format("%s%s.html",dir,filename);
        BufferedReader br = IOAssistance.openReader(path);
        String line = null;
        while ((line = br.readLine()) != null) {
        	if (line.trim().length() > 0) {
        		String part = line;
        		re.reset(line);
        		if (re.find()) {
        			part = re.getGroup(1);
        		}
        		part = WebServices.transformString(part, tm);
        		WordInfo wi = h.get(part);
        		if (wi == null) {
        			wi = new WordInfo();
        			h.put(part, wi);
        			wi.sandhiRemoved = sandhiRemoved;
        		}
        		// An entry counts only for lists with the same sandhiRemoved flag as the list that
        		// first added it. A word first seen elsewhere with the other flag is left
        		// untouched here.
        		if (wi.sandhiRemoved == sandhiRemoved) {
        			// workingfrequency counts hits in the current list only, so its first hit
        			// marks one more text containing the word.
        			if (wi.workingfrequency == 0) {
        				++wi.numTexts;
        			}
        			++wi.workingfrequency;
        			++wi.totalfrequency;
        		}
        	}
        }
        br.close();
		// The maximum uses a strict '>', so on a tie the earlier list keeps the filename. Example:
		// 3 hits in list A and 5 in list B give total 8, numTexts 2, max 5 from B. With 3 and 3,
		// the max stays 3 from A. Resetting workingfrequency to 0 prepares every entry for the
		// next list.
		Enumeration<String> en = h.keys();
		while (en.hasMoreElements()) {
			WordInfo wi = h.get(en.nextElement());
			if (wi.workingfrequency > wi.maxfrequency) {
				wi.maxfrequency = wi.workingfrequency;
				wi.filename = filename;
			}
			wi.workingfrequency = 0;
		}
	}
	
	public static void createCategories(String directory) throws Exception {
		SegmentSignature.generateCategories(directory);		
	}
}
