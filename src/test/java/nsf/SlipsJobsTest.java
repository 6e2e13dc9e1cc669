package nsf;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static nsf.JobFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** J11, J23, J25, J30, J32, J69: the jobs that the plain slips of issue 11 touch. */
public class SlipsJobsTest {

	static void slp1Dn() throws Exception {
		table(RIS + "/slp1_dn.xml", new String[] { "1", "k", "K", "cons" },
				new String[] { "2", "a", "A", "vowel" }, new String[] { "3", "g", "G", "cons" },
				new String[] { "4", "i", "I", "vowel" });
	}

	@Before
	public void clearMaps() {
		clearTables();
	}

	// J11: compare reads the two files it is given; ignoreLines skips lines by the raw text.
	@Test
	public void compareReportsMismatchesOutsideIgnoredLines() throws Exception {
		table(Main.psDirectory + "\\SanskritLibrary\\data\\transcoders\\madhushree_slp1.xml",
				new String[] { "1", "k", "k", "cons" }, new String[] { "2", "a", "a", "vowel" },
				new String[] { "3", "f", "f", "cons" });
		write("mine.txt", "a\nb\nc\nd\ne\nf\ng\nh\n");
		write("theirs.txt", "a\nX\nW\nY\nZ\nV\nU\n");
		// line 3 holds a bad char ('f'), line 4 one not in the table ('x'), line 5 ends in 'i' (skips 5 and 6)
		write("raw.txt", "ka\nka\nkfa\nkxa\nkai\nka\nka\n");
		assertEquals("2 errors\n2\n7\nmine has more lines\n",
				stdout(() -> Main.compare("mine.txt", "theirs.txt", "raw.txt")));
	}

	// J23: every .slp line holding the char (given as u0XXX) comes out whole, the char highlighted.
	@Test
	public void createDemoFileHighlightsTheCharInSlpFiles() throws Exception {
		String dir = Main.psDirectory + "\\Cardona";
		write(dir + "/sub/a.slp", "kaKa\ngaga\nKak\n");
		write(dir + "/b.txt", "KKK\n");
		Files.createDirectories(Paths.get("out"));
		Main.createDemoFile("out", new String[] { "u004b" });
		String red = "<span style='color:red'>K</span>";
		assertEquals("ka" + red + "a\n" + red + "ak\n", read("out\\file_u004b.html"));
		// a leftover byte that processCardona lists is found in the .slp it writes
		table(Main.psDirectory + "\\SanskritLibrary\\xml\\transcoder\\sat_slp1.xml", new String[] { "1", "k", "k" });
		fresh(dir);
		writeBytes(dir + "/x.sat", "k\u00cfa\n".getBytes(ISO_8859_1));
		assertEquals("\\u00cf: 1\na: 1\n", stdout(Main::processCardona));
		Main.createDemoFile("out", new String[] { "u00cf" });
		assertEquals("k<span style='color:red'>\u00cf</span>a\n", read("out\\file_u00cf.html", ISO_8859_1));
	}

	// J25: numeric entries sorted by id; fixupForTex escapes backslash, tilde and caret once each.
	@Test
	public void transcoderDumpAndTexDemo() throws Exception {
		table("t.xml", new String[] { "10", "k", "\u0915", "cons" }, new String[] { "2", "a", "\u0905", "vowel" },
				new String[] { "x1", "g", "\u0917", "cons" });
		Main.dumpTranscoderFile("t.xml", "Jaipur", "htm");
		String htm = read("xmldump.htm");
		assertTrue(htm.contains("font-family:Jaipur;"));
		assertTrue(htm.contains("<tr><td>2</td><td class='fin'>a</td><td class='fout'>&#x0905;</td></tr>\n"
				+ "<tr><td>10</td><td class='fin'>k</td><td class='fout'>&#x0915;</td></tr>\n</table>"));
		assertFalse(htm.contains("x1"));

		table(Main.transcodersDirectory + "/slp1_texIPA.xml", new String[] { "1", "~", "n", "x" },
				new String[] { "2", "\\", "b", "x" }, new String[] { "3", "a^", "c", "x" });
		Main.generateTexDemo();
		assertEquals("\\key{000} & \\key{{\\textasciitilde}} & <d>~</d> & <r>~</r> & <i>~</i> \\\\\n"
				+ "\\key{001} & \\key{\\textbackslash} & <d>\\</d> & <r>\\</r> & <i>\\</i> \\\\\n"
				+ "\\key{002} & \\key{a\\textasciicircum} & <d>a^</d> & <r>a^</r> & <i>a^</i> \\\\\n",
				read("texDemo.slp1"));
	}

	static boolean preprocessorOnPath() {
		for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
			if (new File(d, "SanskritPreProcessor.exe").canExecute())
				return true;
		return false;
	}

	// J25: runSkt runs SanskritPreProcessor.exe through the PATH of this JVM (stubs/ holds a
	// stand-in): the table is header + rows + trailer; a failing run throws.
	@Test
	public void generateSktInputBuildsTheTable() throws Exception {
		Assume.assumeTrue("put stubs/ on PATH", preprocessorOnPath());
		table(Main.transcodersDirectory + "/slp1_skttex.xml", new String[] { "1", "k", "K", "consonent" },
				new String[] { "2", "a", "A", "vowel" }, new String[] { "3", "i", "I", "vowel" },
				new String[] { "4", ".", ".", "punct" });
		write("header.tex", "HEADER\n");
		assertTrue(stdout(Main::generateSktInput).endsWith("Open sktinput_table.tex\n"));
		String tab = read("sktinput_table.tex");
		assertTrue(tab.startsWith("HEADER\n\\begin{spacing}{1.5}\n"));
		assertTrue(tab.endsWith("\\endhead\n$k$ {\\skt K} \\\\\n$a$ {\\skt A} \\\\\n$ka$ {\\skt KA} \\\\\n"
				+ "$i$ {\\skt I} \\\\\n$ki$ {\\skt KI} \\\\\n\\end{longtable}\n\\end{spacing}\n\\end{document}\n"));
		try {
			stdout(() -> Main.runSkt("none.skt"));
			fail("runSkt must throw when the preprocessor fails");
		} catch (Exception ex) {
			assertEquals("SanskritPreProcessor.exe none.skt failed", ex.getMessage());
		}
	}

	// J30: {s ...} spans go to {\dn ...} in .dn and to bare texRoman text in .texRoman.
	@Test
	public void doTexTranscodesTaggedSpans() throws Exception {
		slp1Dn();
		table(RIS + "/slp1_texroman.xml", new String[] { "1", "k", "k", "cons" },
				new String[] { "2", "a", "\\=a", "vowel" }, new String[] { "3", "g", "g", "cons" });
		write("t.slp1", "x {s ka} {s gaga}.\n");
		Main.doTex("t", "slp1");
		assertEquals("x {\\dn KA} {\\dn GAGA}.\n", read("t.dn"));
		assertEquals("x k\\=a g\\=ag\\=a.\n", read("t.texRoman"));
	}

	// J32: one summary line per accent, the last one's included; then the lines by sort field, the most
	// frequent sort field of an accent (ax for /) marked "!" and listed once as context free, even
	// after a less frequent one (aa) of the same accent.
	@Test
	public void accentAnalysisWritesEveryAccentGroup() throws Exception {
		slp1Dn();
		write("C:/Users/jdoe/deva.txt", "1\ta/\tax\n\n2\tg/\tax\n3\ti/\t{\\skt I}{{z}}\n4\tk\\\tky\n5\tk/\taa\n");
		Main.accentAnalysis();
		String z = String.format("%-30s%-15s", "{\\skt I}", "{{z}}"), f = "%-10s%-20s%s\n";
		assertEquals(String.format("%-40shigh pitch\n%-40slow pitch\n\n\n\n\n" + f + "\n" + f + f + "\n" + f + "\n"
				+ f + "\n\n\n****Context free\n" + f + f + "****Context sensitive\n" + f + f, "/         agik",
				"\\         k", "005", "*(001)k/", "aa", "001", "!*(005)a/", "ax", "002", "!*(005)g/", "ax", "004",
				"!k\\", "ky", "003", "*(005)i/", z, "001", "/", "ax", "004", "\\", "ky", "005", "k/", "aa", "003",
				"i/", z), read("accentSummary.txt"));
	}

	// J69: xml brackets count from line 161 on; after an extra xml section the text side resyncs, so
	// only it and the changed [[e]] are reported.
	@Test
	public void doChecksumReportsInsertedSection() throws Exception {
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < 160; i++)
			xml.append("[\n");
		write("x.xml", xml + "[[a b]]\n[[new]]\n[[c]]\n[[d]] tail\nend\n");
		write("t.txt", "[[a b]]\n[[c]]\n[[e]] tail\nend\n");
		assertEquals("1. 162, 2\n2. 164, 3\n", stdout(() -> Main.doChecksum("", "x.xml", "t.txt")));
	}
}
