package nsf;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.FonttblParser;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.PassThroughParser;
import org.sanskritlibrary.RTF2;
import org.sanskritlibrary.RawDecoder;
import org.sanskritlibrary.RawEncoder;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.ResourceInputStreamImpPath;
import org.sanskritlibrary.Rules;
import org.sanskritlibrary.StylesheetParser;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

public class Main implements ResourceInputStream {
	
	public static String psDirectory = "C:\\Users\\jdoe\\My Documents\\ProjectRoot";
	static String transcodersDirectory = psDirectory+"/SanskritLibrary/data/transcoders";
	static Hashtable<String,FSM[]> fsmh = new Hashtable<String,FSM[]>();
	/**
	 * An instance of this class serves as the resource source for TransformMaps built with the
	 * shared fsmh table.
	 */
	static ResourceInputStream ris = new nsf.Main();	
	/**
	 * Stays null unless assigned, and is handed unchanged to every RTF2 built by parseRTF.
	 */
	static Hashtable<Integer,Integer> unicodeMap = null;

	public static void brick() throws Exception {
		Hashtable<String,TransformMap> map = new Hashtable<String,TransformMap>();
		map.put("times_norman", new TransformMap("*:times_norman->deva", new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
		RTFParser rp = new RTFParser(psDirectory+"\\Madhushree\\Danakanda\\Danakanda-Editiony.rtf","windows",transcodersDirectory);
		rp.parse(map);
	}

	public static void patrick() throws Exception {
		RTFParser rp = new RTFParser(psDirectory+"\\Madhushree\\ClientA\\VDh Sk 1-30\\VDh Sk 1-30.rtf","mac",transcodersDirectory);
		rp.parse();
	}
	
	public static void detectMissingCharacters() throws Exception {
		String[] files = new String[]{
				"PLM-titlepageNWEx.rtf",
				"PLM-editionsNWEx.rtf",
				"PLM-index1NWEx.rtf",
				"PLM-index2NWEx.rtf",
				"PLM-introd.NWEx.rtf",
				"PLM-N-v3-ax.rtf",
				"PLM-N-v3-bx.rtf",
				"PLM-v.3aNWEx.rtf",
				"PLM-v.3bNWEx.rtf",
				"PLM-v.3cNWEx.rtf",
				"PLM-v.3dNWEx.rtf",
				"PLM-v.3eNWEx.rtf"};
		// h spans all files. The final summary totals every file, and each per-file line lists
		// only codes not seen in any earlier file.
		Hashtable<String,Integer> h = new Hashtable<String,Integer>();
		BufferedWriter bw = IOAssistance.openWriter("badchars.txt");
		for (int i=0; i<files.length; i++){
			String filename = psDirectory+"\\Madhushree\\ClientB\\ClientBPLM\\ClientBPLM\\PLM-Nisus\\"+files[i];
			bw.write(filename);
			bw.write("\n");
			String rtf = IOAssistance.readEntireFile(filename);
			// Group 1 wraps the whole pattern, so the two-character marker is kept with the two
			// characters after it. For example, "%%ab" is counted as "%%ab". The "+", "$", "?" and
			// "*" markers are escaped because they are regex metacharacters; "%" needs no escape.
			reportCharacters(bw,h,rtf,"(%%..)");
			reportCharacters(bw,h,rtf,"(\\+\\+..)");
			reportCharacters(bw,h,rtf,"(\\$\\$..)");
			reportCharacters(bw,h,rtf,"(\\?\\?..)");
			reportCharacters(bw,h,rtf,"(\\*\\*..)");
		}
		ArrayList<String> a = new ArrayList<String>();
		Enumeration<String> en = h.keys();
		while (en.hasMoreElements()){
			a.add(en.nextElement());
		}
		Collections.sort(a);
		for (String key:a){
			bw.write(String.format("%s: %d\n",key,h.get(key)));
		}
		bw.close();
	}
	
	/**
	 * Writes one line per call: the codes first added to h by this call, sorted and
	 * comma-separated. The line ends with a newline even when no new code was found. Every match,
	 * new or not, adds one to its count.
	 */
	public static void reportCharacters(BufferedWriter bw, Hashtable<String,Integer> h, String rtf, String pattern) throws Exception{
		ArrayList<String> a = new ArrayList<String>();
		Regex re = new Regex(rtf,pattern);
		while (re.find()){
			String ch = re.getGroup(1);
			Integer cnt = h.get(ch);
			if (cnt==null){
				a.add(ch);
				// The zero placeholder is replaced just below, so a first occurrence is stored as
				// 1.
				cnt = new Integer(0);
				h.put(ch,cnt);
			}
			cnt = new Integer(cnt.intValue()+1);
			h.put(ch, cnt);
		}
		Collections.sort(a);
		String delim = "";
		for (String s:a){
			bw.write(String.format("%s%s",delim,s));
			delim = ", ";
		}
		bw.write("\n");
	}

	public static void cardona() throws Exception {
		String[] files = new String[]{
				"PLM-titlepageNWE.rtf",
				"PLM-editionsNWE.rtf",
				"PLM-index1NWE.rtf",
				"PLM-index2NWE.rtf",
				"PLM-introd.NWE.rtf",
				"PLM-N-v3-a.rtf",
				"PLM-N-v3-b.rtf",
				"PLM-v.3aNWE.rtf",
				"PLM-v.3bNWE.rtf",
				"PLM-v.3cNWE.rtf",
				"PLM-v.3dNWE.rtf",
				"PLM-v.3eNWE.rtf"};
		for (int i=0; i<files.length; i++){
			String filename = psDirectory+"\\Madhushree\\ClientB\\ClientBPLM\\ClientBPLM\\PLM-Nisus\\"+files[i];
			RTFParser rp = new RTFParser(filename,"mac",transcodersDirectory);
			rp.parse();
		}
		detectMissingCharacters();
	}

	public static void gita() throws Exception {
		RTFParser rp = new RTFParser(psDirectory+"\\Madhushree\\ClientCBG\\BG01\\BG01.rtf","mac",transcodersDirectory);
		rp.parse();
	}

	public static void rtfFormat(String fileName) throws Exception {
		// The output is written to the input name with "x" appended.
		System.out.format("Format file is %sx\n", fileName);
		String s = IOAssistance.readEntireFile(fileName);
		BufferedWriter bw = IOAssistance.openWriter(fileName + "x");
		try {
			// Only the first top-level group starting at index 0 is dumped. The printed count
			// shows how far it reached, and anything after that group is not written.
			int n = rtfDump(s, 0, bw, 0);
			System.out.format("%d of %d bytes processed\n", n, s.length());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		bw.close();
	}

	// Writes the group starting at n indented by nesting level; returns the index after its closing brace
	public static int rtfDump(String s, int n, BufferedWriter bw, int level)
			throws Exception {
		String margin = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
		bw.write("\n");
		bw.write(margin.substring(0, level));
		bw.write(s.charAt(n++));
		while (!isBrace(s, n, '}')) {
			if (isBrace(s, n, '{')) {
				n = rtfDump(s, n, bw, level + 1);
				// After a nested group returns, this indents the rest of the current group one
				// level in from its opening brace.
				bw.write(margin.substring(0, level + 1));
			} else if (s.charAt(n) == '\n' || s.charAt(n) == '\r') {
				bw.write(' ');
				n++;
			} else {
				bw.write(s.charAt(n++));
			}
		}
		bw.write('\n');
		bw.write(margin.substring(0, level));
		bw.write(s.charAt(n++));
		return n;
	}

	// True if the character at n is the given brace and is not escaped by a backslash
	public static boolean isBrace(String s, int n, char brace) {
		if (s.charAt(n) != brace) {
			return false;
		}
		if (n > 1) {
			if (s.charAt(n - 1) != '\\') {
				return true;
			}
			if (s.charAt(n - 2) == '\\') {
				return true;
			}
			return false;
		}
		if (n > 0) {
			return s.charAt(n - 1) != '\\';
		}
		return true;
	}

	public static void MadhushreeTest(String fileName) throws Exception {
		// Each line is decoded raw, taken through slp1 in two transforms, and written with CRLF
		// endings.
		BufferedReader br = IOAssistance.openReader(fileName,new RawDecoder());
		BufferedWriter bw = IOAssistance.openWriter(fileName + ".out");
		String line = null;
		int lineno = 0;
		String mdslp1 = "*:madhushree->slp1";
		String slp1deva = "*:slp1->deva";
		TransformMap tm1 = new TransformMap(mdslp1, ris,fsmh);
		TransformMap tm2 = new TransformMap(slp1deva, ris,fsmh);
		while ((line=br.readLine())!=null){
			lineno++;
			line = WebServices.transformString(line, tm1);
			line = WebServices.transformString(line, tm2);
			bw.write(line);
			bw.write("\r\n");
		}
		bw.close();
		br.close();
	}

	public static void testRTF(String platform) throws Exception {
		try {
			FonttblParser fp = new FonttblParser();
			Rules rules = new Rules();
			// The same FonttblParser instance handles both the font table group and the font
			// switch control words.
			rules.add("fonttbl",fp);
			rules.add("f",fp);
			BufferedWriter bw = IOAssistance.openWriter("test.rtf.out");
			RTF2 rtf = new RTF2(null,rules,null,bw,platform,null,null);
			// The \f158 switch selects the slp1 entry of the inline font table.
			rtf.setRtf("{\\rtf1{\\fonttbl{\\f158 slp1;}{\\f5 madhu;}}{\\rtlch\\fcs1 \\af0 \\ltrch\\fcs0 \\f158\\fs22\\insrsid3477031 \\'b9ace\\-ts\\\\}}");
			rtf.parse();
			rtf.close();
		} catch (Exception ex){
			System.out.println(RTF2.debug);
			throw ex;
		}
	}
	
	public static void parseRTFFiles(String fileName, String platform) throws Exception {
		try {
			FonttblParser fp = new FonttblParser();
			Rules rules = new Rules();
			Hashtable<String,TransformMap> map = new Hashtable<String,TransformMap>();
			map.put("vedic97", new TransformMap("*:vedic97->deva", new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			map.put("madhushree", new TransformMap("*:madhushree->deva", new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			map.put("manjushreecsx", new TransformMap("*:manjushreeCSX->roman",new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			rules.add("fonttbl",fp);
			rules.add("f",fp);
			rules.add("af",fp);
			rules.add("deff",fp);
			rules.add("adeff",fp);
			rules.add("dn",fp);
			// listFiles returns null when the path is not a readable directory, and the loop then
			// throws. Subdirectories are handled recursively, and files match ".rtf"
			// case-insensitively.
			File dir = new File(fileName);
			File[] fs = dir.listFiles();
			for (File f:fs){
				if (f.isDirectory()){
					parseRTFFiles(f.getAbsolutePath(),platform);
				} else if (f.getName().toLowerCase().endsWith(".rtf")){
					parseRTF(f.getAbsolutePath(),rules,map,platform,null);
				}
			}
		} catch (Exception ex){
			System.out.println(RTF2.debug);
			throw ex;
		}
	}

	/**
	 * Map keys are lower-case font names, and each TransformMap gets its key as its virtual font
	 * name before parsing. "manjushreecsx" is always put, so the lookup after parsing finds it
	 * whenever parsing did not throw.
	 */
	public static RTF2 parseRTFFile(String fileName, String platform, String [] nonRepositioningFonts) throws Exception {
		RTF2 rtf = null;
		Hashtable<String,TransformMap> map = new Hashtable<String,TransformMap>();
		try {
			FonttblParser fp = new FonttblParser();
			StylesheetParser sp = new StylesheetParser();
			PassThroughParser pt = new PassThroughParser();
			Rules rules = new Rules();
			map.put("jaipur", new TransformMap("*:jaipur->deva",new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			map.put("madhushree", new TransformMap("*:madhushree->deva", new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			map.put("manjushreecsx", new TransformMap("*:manjushreeCSX->roman", new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			rules.add("fonttbl",fp);
			rules.add("stylesheet",sp);
			rules.add("colortbl",pt);
			rules.add("themedata",pt);
			rules.add("colorschememapping",pt);
			rules.add("latentstyles",pt);
			rules.add("datastyles",pt);
			rules.add("f",fp);
			rules.add("af",fp);
			rules.add("deff",fp);
			rules.add("adeff",fp);
			rules.add("dn",fp);
			Enumeration<String> en = map.keys();
			while (en.hasMoreElements()){
				String fontname = en.nextElement();
				TransformMap tm = map.get(fontname);
				tm.setVirtualFontname(fontname);
			}
			rtf = parseRTF(fileName,rules,map,platform,nonRepositioningFonts);
			// Finished - print map of unknown characters
		} catch (Exception ex){
			System.out.println(RTF2.debug);
			throw ex;
		}
		if (FSM.unknownChars.size() > 0){
			Enumeration<String> en = FSM.unknownChars.keys();
			while (en.hasMoreElements()){
				System.out.println("Unknown characters");
				String key = en.nextElement();
				int unknownChars = (Integer) FSM.unknownChars.get(key);
				System.out.format("%s %d\n", TextFormatter.charToSlashU(key), unknownChars);
			}
		}
		TransformMap tm = map.get("manjushreecsx");
		FSM fsm = tm.getInitialFSM();
		System.out.println("\n\n************* Passthroughs");
		displayPassthroughs(fsm);
		return rtf;
	}
	
	public static RTF2 parseRTF(String fileName, Rules rules, Hashtable<String,TransformMap> map, String platform, String [] nonRepositioningFonts) throws Exception {
		// For input foo.rtf the outputs are foox.rtf, foox.rtf.log, foox.raw and foox.uni.
		String outFileName = Regex.replace(fileName, "\\.rtf$","x.rtf");
		BufferedWriter bw = IOAssistance.openWriter(outFileName);
		RTF2 rtf = new RTF2(fileName,rules,map,bw,platform,null,nonRepositioningFonts);
		rtf.setUnicodeMap(unicodeMap);
		String logFile = outFileName + ".log";
		BufferedWriter log = IOAssistance.openWriter(logFile);
		rtf.setLog(log);
		String rawFile = Regex.replace(fileName, "\\.rtf$","x.raw");
		BufferedWriter raw = IOAssistance.openWriter(rawFile,new RawEncoder());
		rtf.setExtractionRaw(raw);
		String uniFile = Regex.replace(fileName, "\\.rtf$","x.uni");
		BufferedWriter uni = IOAssistance.openWriter(uniFile);
		rtf.setExtractionProcessed(uni);
		System.out.format("Parsing %s\n",rtf.getFile().getName());
		rtf.parse();
		rtf.close();
		// verify reads back the files RTF2 was given as writers, so it runs after parse and close.
		verify(rawFile,uniFile);
		dumpFrequencies();
		return rtf;
	}
	
	private static void dumpFrequencies() {
		System.out.println("Dumping character frequencies");
		Enumeration<String> en = RTF2.usedChars.keys();
		ArrayList<String> a = new ArrayList<String>();
		while (en.hasMoreElements()){
			a.clear();
			String fontName = en.nextElement();
			Hashtable<String,Integer> h = (Hashtable<String,Integer>) RTF2.usedChars.get(fontName);
			Enumeration<String> en2 = h.keys();
			while (en2.hasMoreElements()){
				a.add(en2.nextElement());
			}
			Collections.sort(a);
			System.out.format("Characters used by %s",fontName);
			for (int i=0; i<a.size(); i++){
				String key = a.get(i);
				System.out.format("%s %d\n",key,h.get(key));
			}
			System.out.println();
		}
	}

	/**
	 * Re-transforms the raw extraction and compares it with the processed extraction. At the first
	 * differing index, both texts are written with "****" inserted there. For example, "abc" and
	 * "abd" become "ab****c" in uniFile_1 and "ab****d" in uniFile_2. Only the first difference is
	 * reported.
	 */
	public static void verify(String rawFile, String uniFile) throws Exception {
		String raw = IOAssistance.readEntireFile(rawFile,new RawDecoder());
		TransformMap tm = new TransformMap("*:madhushree->deva",new ResourceInputStreamImpPath("C://Users//jdoe//My Documents//ProjectRoot//SanskritLibrary/data/transcoders"),RTF2.fsmh);
		String text2 = WebServices.transformString(raw, tm);
		String text1 = IOAssistance.readEntireFile(uniFile,"UTF-8");
		if (!text1.equals(text2)){
			boolean bad = false;
			int len1 = text1.length();
			int len2 = text2.length();
			int len = len1;
			if (len>len2) len = len2;
			for (int i=0; i<len; i++){
				if (text1.charAt(i)!=text2.charAt(i)){
					BufferedWriter bw = IOAssistance.openWriter(uniFile + "_1");
					bw.write(text1.substring(0,i));
					bw.write("****");
					bw.write(text1.substring(i));
					bw.close();
					bw = IOAssistance.openWriter(uniFile + "_2");
					bw.write(text2.substring(0,i));
					bw.write("****");
					bw.write(text2.substring(i));
					bw.close();
					System.out.println("******** descrepancy between first and second versions of unicode files");
					return;
				}
			}
		}
	}

	public static void parseRTF(String filename) throws Exception {
	}
	
	/**
	 * Compares s with sb starting at i, with no bounds check. If s runs past the end of sb, charAt
	 * throws. An empty s always matches.
	 */
	static boolean equals(StringBuilder sb, int i, String s){
		int last = i + s.length() - 1;
		int j = 0;
		while (i<=last){
			if (sb.charAt(i)!=s.charAt(j)){
				return false;
			}
			i++;
			j++;
		}
		return true;
	}

	public static void snoopRTF() throws Exception {
		BufferedWriter bw = IOAssistance.openWriter("snoopRTF.txt",new RawEncoder());
		StringBuilder sb = new StringBuilder();
		// Lists hex code and character from 32 to 255, skipping control codes below 32. RawEncoder
		// writes each char as one byte.
		for (int i=32; i<256; i++){
			sb.append(String.format("%s\t%c\n", Integer.toString(i, 16), (char)i));
		}
		bw.write(sb.toString());
		bw.close();
	}
	
	public static void compareFonts() throws Exception {
		BufferedWriter bw = IOAssistance.openWriter("comparison.htm",new RawEncoder());
		StringBuilder sb = new StringBuilder();
		sb.append("<html>\n");
		sb.append("<head>\n");
		sb.append("<title>Font comparisons</title>\n");
		sb.append("<style type='text/css'>\n");
		sb.append(".f1 {font-family:Vedic97; font-size:36}\n");
		sb.append(".f2 {font-family:MahoregVedic; font-size:36}\n");
		sb.append(".f3 {font-family:Vedic; font-size:36}\n");
		sb.append(".f4 {font-family:Mahoreg; font-size:36}\n");
		sb.append(".f5 {font-family:MahoregAtharva; font-size:36}\n");
		sb.append(".f6 {font-family:MahoregRik; font-size:36}\n");
		sb.append(".f7 {font-family:MahoregSama; font-size:36}\n");
		sb.append(".f8 {font-family:MahoregShukla; font-size:36}\n");
		sb.append(".f9 {font-family:MahoregYajur; font-size:36}\n");
		sb.append("</style>\n");
		sb.append("</head>\n");
		sb.append("<body>\n");
		sb.append("<table border='1'>\n");
		sb.append("<tr><td>#</td><td>0x#</td>");
		sb.append("<td>Vedic97</td>");
		sb.append("<td>MahoregVedic</td>");
		sb.append("<td>Vedic</td>");
		sb.append("<td>Mahoreg</td>");
		sb.append("<td>MahoregAtharva</td>");
		sb.append("<td>MahoregRik</td>");
		sb.append("<td>MahoregSama</td>");
		sb.append("<td>MahoregShukla</td>");
		sb.append("<td>MahoregYajur</td>");		
		sb.append("</tr>");
		StringBuilder row = new StringBuilder();
		// One row per code 0 to 255. The hex column is unpadded, so 10 is written as 0xa. Only the
		// first font column gets an entityFixup label.
		for (int i=0; i<256; i++){
			row.setLength(0);
			String hexvalue = Integer.toString(i, 16);
			String entity = TextFormatter.charToEntity(new String(new char[]{(char)i}));
			row.append("<tr>");
			row.append(String.format("<td>%d</td>",i));
			row.append(String.format("<td>0x%s</td>", hexvalue));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f1'>%s</span></td>",entityFixup(i,entity),entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f2'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f3'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f4'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f5'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f6'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f7'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f8'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f9'>%s</span></td>","",entity));
			row.append("</tr>\n");
			sb.append(row.toString());
		}
		sb.append("</table>\n");
		sb.append("</body>\n");
		sb.append("</html>\n");
		bw.write(sb.toString());
		bw.close();
	}
	
	public static void compareFontsMadhushree() throws Exception {
		BufferedWriter bw = IOAssistance.openWriter("comparisonMadhushree.htm",new RawEncoder());
		StringBuilder sb = new StringBuilder();
		sb.append("<html>\n");
		sb.append("<head>\n");
		sb.append("<title>Font comparisons</title>\n");
		sb.append("<style type='text/css'>\n");
		sb.append(".f1 {font-family:Madhushree; font-size:36}\n");
		sb.append("</style>\n");
		sb.append("</head>\n");
		sb.append("<body>\n");
		sb.append("<table border='1'>\n");
		sb.append("<tr><td>#</td><td>0x#</td>");
		sb.append("<td>Madhushree</td>");
		sb.append("</tr>");
		StringBuilder row = new StringBuilder();
		for (int i=0; i<256; i++){
			row.setLength(0);
			String hexvalue = Integer.toString(i, 16);
			String entity = TextFormatter.charToEntity(new String(new char[]{(char)i}));
			row.append("<tr>");
			row.append(String.format("<td>%d</td>",i));
			row.append(String.format("<td>0x%s</td>", hexvalue));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f1'>%s</span></td>",entityFixup(i,entity),entity));
			row.append("</tr>\n");
			sb.append(row.toString());
		}
		sb.append("</table>\n");
		sb.append("</body>\n");
		sb.append("</html>\n");
		bw.write(sb.toString());
		bw.close();
	}

	/**
	 * Returns a fixed label for the listed codes and an empty string otherwise. Most labels end in
	 * a space to separate them from the following spaces.
	 */
	public static String entityFixup(int i, String entity) {
		switch (i){
		case 127: return "(unused) ";
		case 128: return "(\\)";
		case 142: return "(q) ";
		case 158: return "(\\) ";
		case 173: return "(virama) ";
		case 202: return "(unused) ";
		default: return "";
		}
	}
}
