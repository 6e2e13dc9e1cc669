package nsf;

import static nsf.JobFiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.WordServiceStandIn;

/** J36-J39 (word lists and lookups, through the web stand-in) and J76 (code-page tables). */
public class WordJobsTest {

	/** The roman->slp1 table of the letters the word lists use, where Main.getInputStreams looks. */
	static void romanTable() throws Exception {
		// This class has no @Before, so each test that needs the table clears the cached ones
		// here.
		clearTables();
		// The table maps ā, ś and ṭ to A, S and w, which covers every non-ASCII letter in the
		// lists below.
		pairs(RIS + "/roman_slp1.xml", "letter", "\\u0101", "A", "\\u015b", "S", "\\u1e6d", "w");
	}

	@Test
	public void j36PrepareGerardJimMergesListsInSanskritOrder() throws Exception {
		romanTable();
		String dir = "C:/Users/jdoe/Documents/Workspace/TextsSandhiAnalyzed/pages/wordlists/";
		for (String fn : new String[] { "azwADyAyI", "fgveda_prAtiSAKya", "kASikA", "mahABAzya", "niGaRwu", "nirukta",
				"paYcatantra", "taittriya_prAtiSAKya", "vajasaneyi_prAtiSAKya" })
			write(dir + fn + ".html", "<html>\n");
		// Only "<a>" lines count as words. Sources are the first three letters of the file name,
		// and words are grouped under their first letter in Sanskrit order: kawa comes before kAla
		// and S after r, which plain ASCII order would not give.
		write(dir + "rAmopAKyAna.html", "<p>words</p>\n12 <a>r\u0101ma</a>\n2 <a>k\u0101la</a>\n4 <a>\u015biva</a>\n");
		write(dir + "vArttika.html", "3 <a>r\u0101ma</a>\n7 <a>a\u015bva</a>\n1 <a>ka\u1e6da</a>\n");
		Main.prepareGerardJim();
		assertEquals("\n\n*****a\naSva\tvAr\n\n\n*****k\nkawa\tvAr\nkAla\trAm\n\n\n*****r\nrAma\trAm,vAr"
				+ "\n\n\n*****S\nSiva\trAm\n", read("words.txt"));
	}

	static final String WORDS = "\n\n*****a\naSva\tkAS\n\n\n*****k\nkAla\trAm\n*****r\nrAma\trAm,kAS\nSiva\trAm\n";

	@Test
	public void j37CompareGerardJimAsksBothServices() throws Exception {
		romanTable();
		write("words.txt", WORDS);
		// The flags come from this file. aSva expects GJ, kAla G only, rAma J only, and the
		// unlisted Siva gets "..".
		write("known.txt", "aSva\nkAla\tG\nrAma\tJ\n");
		new File("wordanalysis.txt").delete();
		HttpServer server = WordServiceStandIn.start(0, "known.txt");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		try {
			// Starting at 1 handles every data line. Starting at 4, as below, skips three and
			// handles only Siva.
			Main.compareGerardJim(1);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
		assertEquals("GJ   aSva\tkAS\nG.   kAla\trAm\n.J   rAma\trAm,kAS\n..   Siva\trAm\n", read("wordanalysis.txt"));
	}

	/** No server listening: each failed call goes to errors.txt; start skips the data lines before it. */
	@Test
	public void j37WithoutServiceReportsErrors() throws Exception {
		romanTable();
		write("words.txt", WORDS);
		new File("wordanalysis.txt").delete();
		new File("errors.txt").delete();
		int port;
		// The socket is closed at once, so nothing listens on this port and every request fails.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		try {
			stdout(() -> Main.compareGerardJim(4));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		String[] errors = read("errors.txt").split("\n");
		assertEquals(2, errors.length);
		assertTrue(errors[0], errors[0].startsWith("4. In compareGerard: Siva: "));
		assertTrue(errors[1], errors[1].startsWith("4. In compareJim: Siva: "));
		assertEquals("..   Siva\trAm\n", read("wordanalysis.txt"));
	}

	@Test
	public void j38SortGerardJimSortsAnalysis() throws Exception {
		// "***" lines and blank lines are dropped, and the flags sort "..", "G.", ".J", "GJ", with
		// J as the major key.
		write("wordanalysis.txt", "*** run 2\n.J   kAla\trAm\nGJ   Siva\trAm\n\nG.   kawa\tkAS,niG\n..   aSva\tkAS\n");
		Main.sortGerardJim();
		assertEquals("..   aSva\tkAS\nG.   kawa\tkAS,niG\n.J   kAla\trAm\nGJ   Siva\trAm\n", read("wordanalyseGJ.txt"));
	}

	@Test
	public void j39RemoveDuplicatesOfSortedAnalysis() throws Exception {
		// Repeated whole lines are dropped even when they are not adjacent. The order of first
		// appearances is kept.
		write("wordanalyseGJ.txt", "..   aSva\tkAS\n..   aSva\tkAS\nGJ   kAla\trAm\nG.   kAla\trAm\nGJ   kAla\trAm\n");
		Main.removeDuplicates();
		assertEquals("..   aSva\tkAS\nGJ   kAla\trAm\nG.   kAla\trAm\n", read("wordAnalyseGJ02.txt"));
	}

	@Test
	public void j76MapEncodingsPairsAnsiWithMacSlots() throws Exception {
		StringBuilder mac = new StringBuilder("# Mac Roman\n");
		// 0x81 is undefined, 0xE9 uses a space as separator, and 0xA4 maps to a code no Mac slot
		// holds.
		StringBuilder ansi = new StringBuilder("# ANSI\n0x81\t#UNDEFINED\n0x80\t0x20AC\t# EURO SIGN\n0xE9 0x00E9\n0xA4\t0x00A4\n");
		for (int i = 0; i < 256; i++) {
			// 0xDB and 0xDC both hold the euro sign and 0x8E holds é. Other high slots get
			// 0xF000+i, so they match no ANSI code.
			int u = i < 0x80 ? i : i == 0xDB || i == 0xDC ? 0x20AC : i == 0x8E ? 0xE9 : 0xF000 + i;
			if (i >= 0x20) // control characters unlisted
				mac.append(String.format("0x%02X\t0x%04X\n", i, u));
			if (i < 0x80) ansi.append(String.format("0x%02X\t0x%04X\n", i, i));
		}
		String dir = "C:\\Users\\devuser\\Documents\\Scholar\\ContributorB\\";
		write(dir + "macroman.txt", mac.toString());
		write(dir + "ansi.txt", ansi.toString());
		String s = stdout(Main::mapEncodings);
		// One line is printed per ANSI code, 0 to 255.
		assertEquals(256, s.split("\n").length);
		// 128 maps to 219, the first of the two euro slots. 164 and the undefined 129 map to -1.
		for (String line : new String[] { "ansi[65] = 65;", "ansi[128] = 219;", "ansi[233] = 142;", "ansi[164] = -1;",
				"ansi[129] = -1;" })
			assertTrue(line, s.contains(line + "\n"));
	}
}
