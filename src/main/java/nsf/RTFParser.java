/*
 * Converts an RTF file through per-font transcoders and writes indented dumps of the result. parse
 * runs parseRTFFile, which builds the font-name-to-transcoder map and the parser rules and hands
 * them to parseRTF. parseRTF runs RTF2 to write the converted "x.rtf" copy, a log, and raw and
 * Unicode extractions. It then checks the two extractions against each other and prints character
 * frequencies. Afterwards rtfFormat writes indented copies of the output and input files.
 */
package nsf;

import java.io.BufferedWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import org.sanskritlibrary.FSM;
import org.sanskritlibrary.FonttblParser;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.PassThroughParser;
import org.sanskritlibrary.RTF2;
import org.sanskritlibrary.RawEncoder;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStreamImpPath;
import org.sanskritlibrary.Rules;
import org.sanskritlibrary.StylesheetParser;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.webservice.TransformMap;

public class RTFParser extends RTFRoot {
	String fileName;
	String computerType;
	String transcodersDirectory;

	public RTFParser(
			String fileName,
			String computerType,
			String transcodersDirectory 
	) {
		this.fileName = fileName;
		this.computerType = computerType;
		this.transcodersDirectory = transcodersDirectory;
	}
	
	public void parse() throws Exception {
		parse(null);
	}
	
	public void parse(Hashtable<String, TransformMap> map) throws Exception {
		parseRTFFile(fileName, computerType, map);
		// This must follow parseRTFFile, which creates the "x.rtf" file formatted here. rtfFormat
		// appends "x", so "a.rtf" yields "ax.rtfx" and then "a.rtfx".
		rtfFormat(Regex.replace(fileName, "(?i)\\.rtf$", "x.rtf"));		
		rtfFormat(fileName);
	}

	public void parseRTFFile(String fileName, String platform,
			Hashtable<String, TransformMap> _map) throws Exception {
		Hashtable<String, TransformMap> map = _map;
		try {
			FonttblParser fp = new FonttblParser();
			StylesheetParser sp = new StylesheetParser();
			PassThroughParser pt = new PassThroughParser();
			Rules rules = new Rules();

			// The default map is built only when the caller passes null. Keys are lowercase font
			// names, each bound to a transcoder loaded from transcodersDirectory.
			if (map == null) {
				map = new Hashtable<String, TransformMap>();
				map.put("unitms", new TransformMap("*:cardonaroman->roman",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
				map.put("lucidagrande", new TransformMap("*:cardonaroman->roman",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
				map.put("times new roman", new TransformMap("*:cardonaroman->roman",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
				map.put("maharegular", new TransformMap("*:cardonamahareg->deva",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
				map.put("devanagariextla", new TransformMap("*:cardonaext->deva",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
				map.put("maharishi1bold", new TransformMap("*:cardonambold->deva",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
				map.put("devanagarifix", new TransformMap("*:cardonadevfix->deva",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
				map.put("vedic", new TransformMap("*:vedic->deva",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
				map.put("vedic97", new TransformMap("*:vedic97->deva",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
				map.put("madhushree", new TransformMap("*:madhushree->deva",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
				map.put("manjushreecsx", new TransformMap(
						"*:manjushreeCSX->roman",
						new ResourceInputStreamImpPath(transcodersDirectory), RTF2.fsmh));
			}
			// Each entry is told the key it is stored under, for caller-supplied maps as well as
			// the default one.
			Enumeration<String> en = map.keys();
			while (en.hasMoreElements()) {
				String fontname = en.nextElement();
				TransformMap tm = map.get(fontname);
				tm.setVirtualFontname(fontname);
			}

			// Font-table and font-selection words go to the font-table parser and the stylesheet
			// to its own parser. The listed table groups go to the pass-through parser.
			rules.add("fonttbl", fp);
			rules.add("stylesheet", sp);
			rules.add("colortbl", pt);
			rules.add("themedata", pt);
			rules.add("colorschememapping", pt);
			rules.add("latentstyles", pt);
			rules.add("datastyles", pt);
			rules.add("f", fp);
			rules.add("af", fp);
			rules.add("deff", fp);
			rules.add("adeff", fp);
			rules.add("dn", fp);

			// "unitms" is passed as the default font name.
			parseRTF(fileName, rules, map, platform, "unitms");
		} catch (Exception ex) {
			// The parser's debug state is printed before the exception is rethrown unchanged.
			System.out.println(RTF2.debug);
			throw ex;
		}
		if (FSM.unknownChars.size() > 0) {
			Enumeration<String> en = FSM.unknownChars.keys();
			while (en.hasMoreElements()) {
				System.out.println("Unknown characters");
				String key = en.nextElement();
				int count = FSM.unknownChars.get(key);
				System.out.format("%s %d\n",
						TextFormatter.charToSlashU(key), count);
			}
		}

		// The passthrough report appears only when the map has a "manjushreecsx" entry, as the
		// default map does.
		TransformMap tm = map.get("manjushreecsx");
		if (tm != null) {
			FSM fsm = tm.getInitialFSM();
			System.out.println("\n\n************* Passthroughs");
			displayPassthroughs(fsm);
		}
	}

	public void parseRTF(String fileName, Rules rules,
			Hashtable<String, TransformMap> map,
			String platform, String defaultFont) throws Exception {
		// Only a trailing ".rtf", in any case, is replaced. "a.rtf" gives "ax.rtf", "ax.rtf.log",
		// "ax.raw" and "ax.uni".
		String outFileName = Regex.replace(fileName, "(?i)\\.rtf$", "x.rtf");
		BufferedWriter bw = IOAssistance.openWriter(outFileName);
		RTF2 rtf = new RTF2(fileName, rules, map, bw, platform, defaultFont,
				null);

		String logFile = outFileName + ".log";
		BufferedWriter log = IOAssistance.openWriter(logFile);
		rtf.setLog(log);

		// The raw file is written through RawEncoder, and verify reads it back with RawDecoder.
		String rawFile = Regex.replace(fileName, "(?i)\\.rtf$", "x.raw");
		BufferedWriter raw = IOAssistance.openWriter(rawFile,
				new RawEncoder());
		rtf.setExtractionRaw(raw);

		String uniFile = Regex.replace(fileName, "(?i)\\.rtf$", "x.uni");
		BufferedWriter uni = IOAssistance.openWriter(uniFile);
		rtf.setExtractionProcessed(uni);

		System.out.format("Parsing %s\n", rtf.getFile().getName());
		// close runs even if parse throws. Verification and the frequency dump are reached only
		// after a successful parse.
		try {
			rtf.parse();
		} finally {
			rtf.close();
		}

		// verify transforms the raw extraction again and compares it with the Unicode extraction.
		// On a mismatch it writes marked copies.
		verify(rawFile, uniFile);

		dumpFrequencies();
	}
}
