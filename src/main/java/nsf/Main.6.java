package nsf;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.FSMComparator;
import org.sanskritlibrary.FSMEntry;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.RawEncoder;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

public class Main implements ResourceInputStream{
	static String transcodersDirectory = psDirectory + "/SanskritLibrary/data/transcoders";

	static Hashtable<String, FSM[]> fsmh = new Hashtable<String, FSM[]>();
	static ResourceInputStream ris = new Main(); 

	/**
	 * Writes xmldump.htm or xmldump.rtf in the working directory. Any other format string opens no
	 * file and writes nothing.
	 */
	public static void dumpTranscoderFile(String filename, String fontname, String format) throws Exception {
		BufferedWriter out = null;
		FSM fsm = FSM.fromXML(filename, fontname);
		int len = fsm.getNumEntries();
		ArrayList<FSMEntry> a = new ArrayList<FSMEntry>();

		for (int i = 0; i < len; i++) {
			FSMEntry fe = fsm.getEntry(i);
			// Only entries whose id is all digits are kept, and they are then sorted with
			// FSMComparator before output.
			Regex re = new Regex(fe.id, "^\\d+$");
			if (re.find()) {
				a.add(fe);
			}
		}
		
		Collections.sort(a, new FSMComparator());
		
		if (format.equals("htm")) {
			out = IOAssistance.openWriter("xmldump.htm", new RawEncoder(Charset.forName("UTF-8"), 1.0f, 1.0f));
			out.write(String.format("<html><head><style type='text/css'>.fin {font-family:%s; font-size:32px}" +
					".fout {font-size: 20px}</style></head><body><div>\n", fontname));
			out.write("<table border='1'>\n");
			for (FSMEntry fe: a) {
				// Entries lacking an edge or a target are left out of the table.
				if (fe.edge == null || fe.target == null) {
					continue;
				}
				String line = String.format("<tr><td>%s</td>" +
						"<td class='fin'>%s</td>" +
						"<td class='fout'>%s</td></tr>\n",
						fe.id,
						fe.edge,
						TextFormatter.charToEntity(fe.target));
				out.write(line);
			}
			out.write("</table></body></html>");
		}
		else if (format.equals("rtf")) {
			out = IOAssistance.openWriter("xmldump.rtf", new RawEncoder(Charset.forName("UTF-8"), 1.0f, 1.0f));
			out.write(String.format("{\\rtf1\\mac\\ansicpg10000\\cocoartf824\\cocoasubrtf480\\uc0{\\fonttbl " +
					"{\\f0\\fnil\\fcharset77 %s;}{\\f2\\fswiss\\fcharset128\\fprq2{\\*\\panose 020b0604020202020204}Arial Unicode MS;}" +
					"}{\\colortbl;\\red255\\green255\\blue255;}",fontname));
			for (FSMEntry fe: a) {
				if (fe.edge == null || fe.target == null) {
					continue;
				}
				String line = String.format("\\f0\\fs72 \\cf0 %s \\'%s " +
						"\\f2 %s \\par\n",
						fe.id,
						TextFormatter.toHexString(fe.edge.charAt(0)),
						TextFormatter.charToSlashUDecimal(fe.target));
				out.write(line);
				
			}
			out.write("}");
		}

		if (out != null) {
			out.close();
		}

	}

	public static void generateTexDemo() throws Exception {
		FSM fsm = FSM.fromXML(transcodersDirectory + "/slp1_texIPA.xml", "texIPA");
		int len = fsm.getNumEntries();
		BufferedWriter bw = IOAssistance.openWriter("texDemo.slp1");
		for (int i = 0; i < len; i++) {
			FSMEntry fe = fsm.getEntry(i);
			// The first column is the entry index in hex, upper-cased, with 3 passed as the width.
			String col1 = String.format("\\key{%s}", TextFormatter.toHexString(i, 3).toUpperCase());
			String col2 = String.format("\\key{%s}", fixupForTex(fe.edge));
			String col3 = String.format("<d>%s</d>", fe.edge);
			String col4 = String.format("<r>%s</r>", fe.edge);
			String col5 = String.format("<i>%s</i>", fe.edge);
			bw.write(String.format("%s & %s & %s & %s & %s \\\\\n",
					col1, col2, col3, col4, col5));
		}
		bw.close();
	}

	public static String fixupForTex(String s) {
		s = s.trim();
		s = Regex.replace(s, "~", "\\{\\\\textasciitilde\\}");
		s = Regex.replace(s, "\\\\", "\\\\textbackslash");
		s = Regex.replace(s, "^", "\\\\textasciicircum");
		return s;
	}

	static public void generateSktInput() throws Exception {
		String filename = "sktinput";

        FSM fsm = FSM.fromXML(transcodersDirectory + "/slp1_skttex.xml", "skttex");
		int len = fsm.getNumEntries();
		ArrayList<FSMEntry> vowels = new ArrayList<FSMEntry>();
		ArrayList<FSMEntry> consonents = new ArrayList<FSMEntry>();
		for (int i = 0; i < len; i++) {
			FSMEntry fe = fsm.getEntry(i);
			// The klass values are matched exactly as spelled, including "consonent".
			if (fe.klass != null) {
				if (fe.klass.equals("vowel")) {
					vowels.add(fe);
				}
				else if (fe.klass.equals("consonent")) {
					consonents.add(fe);
				}
			}
		}
		
		BufferedWriter bw = IOAssistance.openWriter(filename + ".skt");
		for (int i = 0; i < consonents.size(); i++) {
			FSMEntry fec = consonents.get(i);
			bw.write(Main.formatSktLine(fec.edge, fec.target));
			for (int j = 0; j < vowels.size(); j++) {
				FSMEntry fev = vowels.get(j);
				// Each bare vowel line is written only on the first consonant pass, so every vowel
				// appears once, interleaved with that consonant's combinations. With no consonant
				// entries, no vowel lines are written at all.
				if (i == 0) {
					bw.write(Main.formatSktLine(fev.edge, fev.target));
				}
				bw.write(Main.formatSktLine(fec.edge + fev.edge, fec.target + fev.target));
			}
		}
		bw.close();

		// The preprocessor is expected to produce filename.tex, which is read next. header.tex
		// must also be in the working directory.
		runSkt(filename + ".skt");
		
		String tex = IOAssistance.readEntireFile(filename + ".tex");
		String header = IOAssistance.readEntireFile("header.tex");
		bw = IOAssistance.openWriter(filename + "_table.tex");
		bw.write(header);
		String moreHeader = "\\begin{spacing}{1.5}\n" +
		"\\begin{longtable}{lc}\n" +
		"SLP1 & \\multicolumn{1}{l}{\\textsc{\\devanagari}} \\\\\n" +
		"\\hline\n" +
		"\\endhead\n";
		bw.write(moreHeader);
		bw.write(tex);
		String trailer = "\\end{longtable}\n" +
		"\\end{spacing}\n" +
		"\\end{document}\n";
		bw.write(trailer);
		bw.close();
		System.out.format("Open %s_table.tex\n", filename);
	}
	
	// Runs the external preprocessor on the file, echoing its output and error streams.
	public static void runSkt(String filename) throws Exception {
		String cmdline = String.format("SanskritPreProcessor.exe %s", filename);
		Runtime rt = Runtime.getRuntime();
		Process p = rt.exec(cmdline);
		InputStream is = p.getInputStream();
		int ch = 0, n = 0;
		// Standard output is read to its end before the error stream is read. A newline goes
		// before every 80th character, so the first line holds 79 characters and later lines 80.
		while ((ch = is.read()) != -1) {
			if (++n == 80) {
				n = 0;
				System.out.println();
			}
			System.out.print((char) ch);
		}
		System.out.println();
		is = p.getErrorStream();
		ch = 0; n = 0;
		while ((ch = is.read()) != -1) {
			if (++n == 80) {
				n = 0;
				System.out.println();
			}
			System.out.print((char) ch);
		}
		System.out.println();
		// The exit code is checked only after both streams are exhausted. Any nonzero code throws.
		if (p.waitFor() != 0) {
			throw new Exception(String.format("%s failed", cmdline));
		}
		
	}
	
	public static String formatSktLine(String slp1, String skt) {
		return String.format("$%s$ {\\skt %s} \\\\\n", slp1, skt);
	}

	public static void createAccentTables() throws Exception {
		BufferedReader br = IOAssistance.openReader("slp2.tex");
		BufferedWriter bw = IOAssistance.openWriter("dev.tex");
		String header = IOAssistance.readEntireFile("header.tex");
		bw.write(header);
		String line = null;
		int linecnt = 0;
		while ((line = br.readLine()) != null) {
			if (linecnt == 2) {
				linecnt = 2;
			}
			// Each input line needs at least three '&'-separated columns, or indexing cols throws.
			String[] cols = line.split("&");
			bw.write(String.format("%s & ", fixupCol1(cols[0])));
			bw.write(String.format("%s & ", fixupCol2(cols[1])));
			bw.write(String.format("%s \\\\\n", fixupCol3(cols[2])));
			linecnt++;
		}
		String trailer = "\\end{longtable}\n" +
		"\\end{spacing}\n" +
		"\\end{document}\n";
		bw.write(trailer);
		br.close();
		bw.close();
	}
	
	public static String fixupCol1(String s) {
		return s;
	}
	
	public static String fixupCol2(String s) {
		return s;
	}
	
	// Brace groups alternate between Sanskrit and superscript; only the Sanskrit ones are kept.
	public static String fixupCol3(String s) throws Exception {
		ArrayList<String> sanskrit = new ArrayList<String>();
		ArrayList<String> superscript = new ArrayList<String>();
		s = s.trim();
		int len = s.length();
		boolean bskt = true;
		for (int i = 0; i < len; i++) {
			if (s.charAt(i) == '{') {
				// n is used as the index of the closing brace, so the group includes both braces,
				// and the scan resumes after it.
				int n = findRightBrace(s, i);
				if (bskt) {
					sanskrit.add(s.substring(i, n + 1));
				}
				else {
					superscript.add(s.substring(i, n + 1));
				}
				bskt = !bskt;
				i = n;
			}
		}
		StringBuilder sb = new StringBuilder();
		String delim = "";
		for (int i = 0; i < sanskrit.size(); i++) {
			sb.append(delim);
			sb.append(sanskrit.get(i));
			delim = "\\,";
		}
		if (sb.length() == 0) {
			sb.append("~");
		}
		return sb.toString();
	}

	public static String fixupCol4(String s) {
		return s;
	}
	
	public static String fixupCol5(String s) {
		return s;
	}

	public static void estimateTextLines() throws Exception {
		File dir = new File("C:/Users/someone/Documents/Example/TextsSandhiAnalyzed/texts");
		File[] fs = dir.listFiles();
		long totallen = 0;
		for (File f: fs) {
			// The name only has to end in "slp1"; no dot is required.
			if (f.getName().endsWith("slp1")) {
				// Each file's estimate is the larger of bytes/80 and its '\r' count. An 8000-byte
				// file with 120 returns gives 120; with 50 returns it gives 100.
				long thislen = f.length() / 80;
				String text = IOAssistance.readEntireFile(f.getAbsolutePath());
				int textlen = text.length();
				int numverses = 0;
				for (int i = 0; i < textlen; i++) {
					if (text.charAt(i) == '\r') {
						numverses++;
					}
				}
				if (numverses > thislen) {
					thislen = numverses;
				}
				totallen += thislen;
				System.out.format("%s %d\n", f.getName(), (int) thislen);
			}
		}
		System.out.format("Total %d\n", (int) totallen);
	}

	public static void extractUniqueSymbols(String filename) throws Exception {
		Hashtable<String, Boolean> h = new Hashtable<String, Boolean>();
		String line = null;
		BufferedReader br = IOAssistance.openReader(filename);
		while ((line = br.readLine()) != null) {
			String[] cols = line.split("\t");
			int colno = 0;
			for (String col : cols) {
				// The first tab-separated column is skipped.
				if (++colno == 1) {
					continue;
				}
				if (col.length() > 0) {
					String[] options = col.split("/");
					for (String option : options) {
						// An option must be non-empty here, since charAt(0) throws on "" (as from
						// "a//b"). Braces are stripped first, then anything from '[' is cut, so
						// "ka[1]/{ga}" yields "ka" and "ga". The Hashtable collapses duplicates,
						// and the output is sorted.
						if (option.charAt(0) == '{') {
							option = option.substring(1, option.length() - 1);
						}
						int idx = option.indexOf("[");
						if (idx != -1) {
							option = option.substring(0, idx);
						}						
						h.put(option, Boolean.TRUE);
					}
				}
			}
		}
		br.close();
		Enumeration<String> e = h.keys();
		ArrayList<String> a = new ArrayList<String>();
		while (e.hasMoreElements()) {
			a.add(e.nextElement());
		}
		Collections.sort(a);
		for (String v : a) {
			System.out.println(v);
		}
	}

	public static void doTex(String filename, String type) throws Exception {
		if (type.equals("dn")) {
			// Order matters. For "dn", the first pass writes filename.slp1, which the final pass
			// reads. For other types, filename.slp1 must already exist, and the first pass only
			// produces the .dn file.
			tagTranscode("\\{\\\\dn (.*?)\\}", "{s ", filename, "dn", "slp1");
		}
		else {
			tagTranscode("\\{s (.*?)\\}", "\\dn ", filename, "slp1", "dn");
		}
		// An empty output tag strips the {s ...} wrapper, leaving just the transcoded text.
		tagTranscode("\\{s (.*?)\\}", "", filename, "slp1", "texRoman");
	}

	public static void tagTranscode(String inputTagPattern, String outputTag, String filename, String inputext, String outputext) throws Exception {
		StringBuilder sb = new StringBuilder();
		String text = IOAssistance.readEntireFile(String.format("%s.%s", filename, inputext));
		BufferedWriter bw = IOAssistance.openWriter(String.format("%s.%s", filename, outputext));
		String map = String.format("*:%s->%s", inputext, outputext);
        TransformMap tm = new TransformMap(map, ris, fsmh);
        Regex re = new Regex(text, inputTagPattern);
        int current = 0;
        // Text between matches is copied unchanged. Only group 1 of each match is transcoded.
        while (re.find()) {
        	int n = re.getOffset(0);
        	if (n > current) {
            	sb.append(text, current, n);        		
        	}
        	String s = re.getGroup(1);
        	String slp1 = WebServices.transformString(s, tm);
        	sb.append(outputTag);
        	sb.append(slp1);
        	// The closing brace is added only when a replacement tag was written.
        	if (outputTag.length() > 0) {
        		sb.append("}");
        	}
        	// This skips past the whole match, so the next copy starts right after its closing
        	// brace. Whatever follows the last match is written after the loop.
        	current = n + re.getGroup(0).length();
        	bw.write(sb.toString());
    		sb.setLength(0);
        }
        if (current != text.length()) {
        	bw.write(text.substring(current));
        }
        bw.close();
	}

	public static void compareKeystrokes() throws Exception {
		int schwaRemovalCount = 0;
		int viramaRemovalCount = 0;
		String consonents = "kKgGNcCjJYwWqQRL|tTdDnpPbBmyrlvSzsh";
		int schwaCount = 0;
		int viramaCount = 0;
		int dandaCount = 0;
		int passthrough = 0;
		int len;
		char ch;
		TransformMap tm = new TransformMap("*:deva->slp1", ris, fsmh);
		TransformMap tmback = new TransformMap("*:slp1->deva", ris, fsmh);

		int textCount = 0;
		// Texts with no .uni2 file are silently skipped.
		for (VedicText text: FreundTextConversion.texts) {
			textCount++;
			String filename = text.getInputFileName() + ".uni2";
			if (IOAssistance.fileExists(filename)) {
				String unitext = IOAssistance.readEntireFile(filename, "UTF-16");
				String slp1text = WebServices.transformString(unitext, tm);
				int uniwhitespace = countWhitespace(unitext);
				int slp1whitespace = countWhitespace(slp1text);
				if (uniwhitespace != slp1whitespace) {
					System.out.format("uniwhitespace=%d, slp1whitespace=%d\n", uniwhitespace, slp1whitespace);
				}
				String unitextback = WebServices.transformString(slp1text, tmback);
				
				len = 0;
				if (!unitext.equals(unitextback)) {
					len = unitext.length();
					// Only the first mismatch within the shorter length is printed, as up to 20
					// characters from each side. If one text is a prefix of the other, no index is
					// printed, but the failure line still is.
					if (len > unitextback.length()) {
						len = unitextback.length();
					}
					for (int i = 0; i < len; i++) {
						if (unitext.charAt(i) != unitextback.charAt(i)) {
							System.out.println(i);
							System.out.println(TextFormatter.charToSlashU(
									unitext.substring(i, Math.min(i + 20, unitext.length()))));
							System.out.println(TextFormatter.charToSlashU(
									unitextback.substring(i, Math.min(i + 20, unitextback.length()))));
							break;
						}
					}

					System.out.format("%d. round trip failed for %s\n", textCount, text.filename);

				}

				// schwaRemovalCount totals the Unicode lengths and viramaRemovalCount the SLP1
				// lengths. The summary prints them as "unicode size" and "slp1 size" respectively.
				schwaRemovalCount += unitext.length();
				viramaRemovalCount += slp1text.length();
				for (int i = 0; i < unitext.length(); i++) {
					if (unitext.charAt(i) == 0x94d) {
						viramaCount++;
					}
				}
				len = slp1text.length();
				// This starts at 1 because the schwa test reads the preceding character, so a '['
				// at index 0 is not treated as an opener.
				for (int i = 1; i < len; i++) {
					ch = slp1text.charAt(i);
					if (ch == '[') {
						// Everything after '[' up to and including ']' counts as passthrough:
						// "x[ab]" adds 3. The scan stops early at the last character if no ']'
						// follows.
						while (ch != ']' && i != len - 1) {
							i++;
							ch = slp1text.charAt(i);
							passthrough++;
						}
					}
					if (ch == 'a') {
						if (consonents.indexOf(slp1text.charAt(i - 1)) != -1) {
							schwaCount++;
						}
					}
					else if (ch == '.') {
						// Each adjacent pair of periods counts once, so "..." adds two.
						if (i != len - 1 && slp1text.charAt(i + 1) == '.') {
							dandaCount++;
						}
					}
				}
			}
		}
		System.out.format("slp1 size=%d, unicode size=%d, diff=%d\n",
				viramaRemovalCount, schwaRemovalCount, viramaRemovalCount - schwaRemovalCount);
		System.out.format(
        "# of schwas=%d, # of double dandas=%d, # of passthroughs = %d, # of viramas=%d, diff=%d, corrected diff=%d \n",
				schwaCount, dandaCount, passthrough, viramaCount, 
				schwaCount - viramaCount, passthrough + (schwaCount - viramaCount));

	}

	public static int countWhitespace(String s) {
		int cnt = 0;
		for (int i = 0; i < s.length(); i++) {
			if (Character.isWhitespace(s.charAt(i))) {
				cnt++;
			}
		}
		return cnt;
	}

	public static void slp2Table(String filename) throws Exception {
	    String columnDescriptions =
	        "[Sanskrit Library Phonetic Basic - Devanagari Unicode Correspondence]\n" +
	        "[The following table indicates the usage of characters just added to the " +
	        "Unicode Standard version 5.2 in the fall of 2009 for the proper representation " +
	        "of Vedic texts.  Most of the characters occur in the Devanagari Extended and " +
	        "Vedic Extension blocks, though a few were added to the Devanagari block.  " +
	        "Different characters are used for to indicate the same phonetics in different " +
	        "traditions.  The characters used in each tradition are listed in the column " +
	        "proper to that tradition as indicated by the abbreviations explained by the " +
	        "key below.  The left hand column of the table indicates the corresponding " +
	        "Sanskrit Library Phonetic encoding.  The phonetics of the Sanskrit Library " +
	        "Phonetic encoding are explained in detail in Doe and Roe 2010 (Doe, " +
	        "John and Richard Roe. 2010. Linguistic Issues in Encoding Sanskrit. " +
	        "Providence: The Sanskrit Library.), particularly in Appendix B, and also in " +
	        "Appendix C, where the corresponding symbol in the International Phonetic " +
	        "Alphabet is also given.]\n" +
	        "[Key]\n" +
	        "[RVS]\t{f}gveda {S}Akala {s}aMhitA\n" +
	        "[RVV]\t{f}gveda {v}Azkala {s}aMhitA\n" +
	        "[SVK]\t{s}Amaveda {k}OTuma {s}aMhitA\n" +
	        "[SVR]\t{s}Amaveda {r}ARAyanIya {s}aMhitA\n" +
	        "[SVJ]\t{s}Amaveda {j}EmanIya {s}aMhitA\n" +
	        "[YVVM]\t{y}ajurveda {v}Ajasaneyi {s}aMhitA {m}ADyandina [Recension]\n" +
	        "[YVVK]\t{y}ajurveda {v}Ajasaneyi {s}aMhitA {k}ARva [Recension]\n" +
	        "[YVM]\t{y}ajurveda {m}EtrAyaRI {s}aMhitA\n" +
	        "[YVKp]\t{y}ajurveda {k}apizWala {s}aMhitA\n" +
	        "[YVK]\t{y}ajurveda {k}AWaka {s}aMhitA [(An asterisk * indicates a deprecated sign used in Schroeder's edition)]\n" +
	        "[YVT]\t{y}ajurveda {t}EttirIya {s}aMhitA [(An asterisk * indicates a deprecated sign)]\n" +
	        "[AVS]\t{a}Tarvaveda {S}OnakIya {s}aMhitA\n" +
	        "[AVP]\t{a}Tarvaveda {p}EppalAda {s}aMhitA\n" +
	        "[SB]\t{S}atapaTabrAhmaRa\n" +
	        "[(In YVK, an ]anusvAra[is used only before spirants.  In YVVM, YVVK, and YVT, " +
	        "an ]anusvAra[ occurs before an ]r[ or in addition.  A dot (]bindu[) is used before other consonants " +
	        "instead of the homorganic nasal.  In YVM, the ]anusvAra[appears before ]y[, ]v[, and ]l[ as well.  " +
	        "In YVT, the double ]candrabindu[ is used before ]r[ or a spirant conjoined with another " +
	        "consonant, and uses a double length ]anusvAra[, indicated in writing by the ordinary " +
	        "]candrabindu virAma[, before a consonant followed by vocalic ]r[.)]\n";
	    TransformMap tm = new TransformMap("*:slp1->roman", ris, fsmh);
	    String romantext = WebServices.transformString(columnDescriptions, tm);
    	BufferedReader br = IOAssistance.openReader(filename);
    	BufferedWriter bw = IOAssistance.openWriter("accents.html");
    	String[] fields = romantext.split("\n");
    	bw.write("<p style='width:800px'>");
    	for (String field: fields) {
    		bw.write(String.format("%s<br/>", TextFormatter.charToEntity(field)));
    	}
    	bw.write("</p>");
    	// The first line is the header row, and its field count fixes numcols. An empty file makes
    	// line null here.
    	String line = br.readLine();
    	fields = line.split("\t");
    	int numcols = fields.length;
    	bw.write("<html><head><style type='text/css'>.f {font-family:Praja; font-size:32px}</style></head><body>");
    	bw.write("<table border='1'>\n");
    	StringBuilder sb = new StringBuilder();
    	sb.append("<tr>");
        for (String field: fields) {
        	sb.append(String.format("<th>%s</th>", field));
        }
        sb.append("</tr>");
        int linecnt = 0;
    	while ((line = br.readLine()) != null) {
    		// The header row is repeated before every sixth data row, starting before the first
    		// one.
    		if (linecnt % 6 == 0) {
    			bw.write(sb.toString());
    		}
    		linecnt++;
    		fields = line.split("\t");
    		bw.write("<tr>");
    		int col = 0;
    		for (String field: fields) {
    			if (field.length() == 0) {
    				bw.write("<td>&nbsp;</td>");
    			}
    			else if (col == 0) {
        			bw.write(String.format("<td>%s</td>", field));
    			}
    			else {
        			bw.write(String.format("<td class='f'>%s</td>", formatField(field)));
    			}
    			col++;
    		}
    		// Short rows are padded with blank cells up to the header's width. This also covers
    		// trailing empty fields, which String.split drops. Rows are expected to have no more
    		// fields than the header.
    		for (; col != numcols; col++) {
    			bw.write("<td>&nbsp;</td>");
    		}
    		bw.write("</tr>");
    	}
    	bw.write("</table></body></html>");
    	bw.close();
    	br.close();
	}

	static public String formatField(String field) throws Exception {
		StringBuilder sb = new StringBuilder();
		String[] options = field.split("/");
		for (String option: options) {
			String asterisk = "";
			// A braced option is shown with a trailing asterisk.
			if (option.startsWith("{")) {
				option = option.substring(1, option.length() - 1);
				asterisk = "*";
			}			
			if (option.length() > 0) {
				String[] chars = option.split("\\+");
				int n = 0;
				for (String ch: chars) {
					if (n == 0) {
						ch = "\\u" + ch.substring(1);
					}
					else {
						ch = "\\u" + ch;
					}
					sb.append(TextFormatter.slashUToEntity(ch));
					n++;
				}
				sb.append(asterisk);
				sb.append("<br/>");
			}
			else {
				sb.append("<td>&nbsp;</td>");
			}
		}
		return sb.toString();
	}
}
