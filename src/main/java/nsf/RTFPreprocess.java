/*
 * Strips symbol fields from an RTF file. Every font, stylesheet and table group goes to the
 * pass-through parser, and only "field" groups go to SymbolParser. RTF2.removeSymbols writes the
 * result to a "y.rtf" file beside a log.
 */
package nsf;

import java.io.BufferedWriter;
import java.util.Hashtable;

import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.PassThroughParser;
import org.sanskritlibrary.RTF2;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.Rules;
import org.sanskritlibrary.SymbolParser;
import org.sanskritlibrary.webservice.TransformMap;

public class RTFPreprocess extends RTFRoot {
	String fileName;
	String platform;
	
	public RTFPreprocess(
			String fileName,
			String platform
	) {
		this.fileName = fileName;
		this.platform = platform;
	}
	
	public void parse() throws Exception {
		parseRTFFile(fileName);		
	}

	public void parseRTFFile(String fileName) throws Exception {
		// The map is left empty, not null, so no font transcoders are applied.
		Hashtable<String, TransformMap> map = new Hashtable<String, TransformMap>();
		try {
			SymbolParser symp = new SymbolParser();
			PassThroughParser pt = new PassThroughParser();
			Rules rules = new Rules();

			rules.add("fonttbl", pt);
			rules.add("stylesheet", pt);
			rules.add("colortbl", pt);
			rules.add("themedata", pt);
			rules.add("colorschememapping", pt);
			rules.add("latentstyles", pt);
			rules.add("datastyles", pt);
			rules.add("f", pt);
			rules.add("af", pt);
			rules.add("deff", pt);
			rules.add("adeff", pt);
			rules.add("dn", pt);
			
			// Field groups are the only ones rewritten, by the symbol parser.
			rules.add("field", symp);

			parseRTF(fileName, rules, map);
		} catch (Exception ex) {
			System.out.println(RTF2.debug);
			throw ex;
		}
	}

	public void parseRTF(String fileName, Rules rules, Hashtable<String, TransformMap> map
			) throws Exception {
		// Only a lowercase trailing ".rtf" is replaced, unlike RTFParser. For example, "a.rtf"
		// gives "ay.rtf" and "ay.rtf.log".
		String outFileName = Regex.replace(fileName, "\\.rtf$", "y.rtf");
		BufferedWriter bw = IOAssistance.openWriter(outFileName);
		// No default font is given, because nothing is transcoded.
		RTF2 rtf = new RTF2(fileName, rules, map, bw, platform, null, null);

		String logFile = outFileName + ".log";
		BufferedWriter log = IOAssistance.openWriter(logFile);
		rtf.setLog(log);

		System.out.format("Removing symbols %s\n", rtf.getFile().getName());
		rtf.removeSymbols();
		rtf.close();
	}
}
