/*
 * Merges numbered words from several files into one entry per distinct word converted to SLP1,
 * then checks each word against two remote lookup services and sets a found flag for each on its
 * CompareInfo. The usual order is mergeFiles, then compare (or compareX) for each entry, then
 * analyze to append one line per word to a report. Lookup failures are logged through reportError,
 * which keeps a count for the whole instance and throws once more than 100 have occurred.
 */
package nsf;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.sanskritlibrary.FSM;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.webservice.RESTfulWSCaller;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

public class WordLookup {

	/**
	 * Counts failures over the instance's lifetime; it is never reset.
	 */
	int numErrors = 0;
	String directory;
	String[] files;
	ResourceInputStream ris;
	Hashtable<String, FSM[]> fmsh = new Hashtable<String, FSM[]>();
	TransformMap tm;

	public WordLookup(ResourceInputStream ris, Hashtable<String, FSM[]> fmsh)
			throws Exception {
		this.ris = ris;
		this.fmsh = fmsh;
		// Maps any roman input to SLP1, so words from different files compare in one encoding.
		this.tm = new TransformMap("*:roman->slp1", ris, fmsh);
	}

	public ArrayList<CompareInfo> mergeFiles(String directory,
			String[] filenames) throws Exception {
		Hashtable<String, CompareInfo> h = new Hashtable<String, CompareInfo>();
		ArrayList<CompareInfo> a = new ArrayList<CompareInfo>();

		for (String filename : filenames) {
			// Directory and file name are joined directly, so directory must end with a separator.
			BufferedReader br = IOAssistance.openReader(directory + filename);
			// Matches lines such as "12 <a>agni</a>": group 1 is the count, group 2 the word;
			// other lines are skipped.
			Regex re = new Regex("", "^(\\d+)\\s*<a>(.*)</a>");
			String line;
			while ((line = br.readLine()) != null) {
				re.reset(line);
				if (re.find()) {
					String slp1 = WebServices.transformString(re.getGroup(2),
							tm);
					// Keyed by the converted form, so spellings that convert to the same SLP1
					// merge into one entry.
					CompareInfo cmpi = h.get(slp1);
					if (cmpi == null) {
						cmpi = new CompareInfo(slp1);
						h.put(slp1, cmpi);
					}
					cmpi.incrementWordCount(Integer.parseInt(re.getGroup(1)));
					cmpi.addFileName(filename);
				}
			}
			br.close();
		}
		Enumeration<String> e = h.keys();
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			// The list follows table enumeration order, not sorted order.
			a.add(h.get(key));
		}
		return a;
	}

	// assigns random lookup results, without calling the services
	public void compareX(ArrayList<CompareInfo> a) {
		for (CompareInfo ci : a) {
			int n = (int) (Math.random() * 4);
			switch (n) {
			case 0:
				ci.gerardFound = ci.jimFound = false;
				break;
			case 1:
				ci.gerardFound = false;
				ci.jimFound = true;
				break;
			case 2:
				ci.gerardFound = true;
				ci.jimFound = false;
				break;
			case 3:
				ci.gerardFound = ci.jimFound = true;
				break;
			}
		}
	}

	public void compare(CompareInfo ci) throws Exception {
		// A failure in the first lookup is recorded and the second still runs, unless the error
		// limit is passed.
		compareGerard(ci);
		compareJim(ci);
	}

	public void analyze(CompareInfo ci, String filename) throws Exception {
		StringBuilder sb = new StringBuilder();
		// E.g. a word found only by the second service gives ".J   agni\t" followed by its
		// comma-joined files.
		String line = String.format("%s%s   %s\t", (ci.gerardFound) ? "G"
				: ".", (ci.jimFound) ? "J" : ".", ci.word);
		sb.append(line);
		String delim = "";
		for (String s : ci.files) {
			sb.append(delim);
			sb.append(s);
			delim = ",";
		}
		sb.append("\n");
		IOAssistance.append(filename, sb.toString());
	}

	public void compareGerard(CompareInfo ci) throws Exception {
		int n = 8040;
		int lineno = 0;
		String uri = "http://sanskrit.inria.fr/cgi-bin/sktreader";
		Hashtable h = new Hashtable();
		h.put("t", "SL");
		h.put("topic", "");
		h.put("mode", "p");

		try {
			lineno++;
			h.put("text", ci.word);
			String result = RESTfulWSCaller.callText(uri, h);
			// The word counts as found unless the response contains "No solution to chunk".
			ci.gerardFound = result.indexOf("No solution to chunk") == -1;
		} catch (Exception ex) {
			this.reportError(ci, "compareGerard", ex);
		}
	}

	public void compareJim(CompareInfo ci) throws Exception {
		int lineno = 0;
		String uri = "http://lexicon.example/Sanskrit/fflex/web/rp1/getWord.php";
		Hashtable h = new Hashtable();
		h.put("filterin", "SLP2SLP");
		h.put("filter", "SLP2SLP");

		try {
			lineno++;
			h.put("word", ci.word);
			String result = RESTfulWSCaller.callText(uri, h);
			// The word counts as found unless the response contains "no data found".
			ci.jimFound = result.indexOf("no data found") == -1;
		} catch (Exception ex) {
			this.reportError(ci, "compareJim", ex);
		}
	}

	private void reportError(CompareInfo ci, String source, Exception ex)
			throws Exception {
		++this.numErrors;
		String msg = String.format("%d. In %s: %s: %s\n", ci.lineno, source,
				ci.word, ex.getMessage());
		// Appended to errors.txt in the working directory and echoed to the console.
		IOAssistance.append("errors.txt", msg);
		System.out.print(msg);
		// The 101st error throws, and the exception passes out through compare to its caller.
		if (this.numErrors > 100)
			throw new Exception("Too many errors");
	}

}
