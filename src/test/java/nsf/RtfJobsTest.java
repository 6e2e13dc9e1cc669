package nsf;

import static nsf.JobFiles.*;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.sanskritlibrary.RTF2;

/** The RTF jobs (J1-J8, J14) on small documents and transcoder tables laid out in the working folder. */
public class RtfJobsTest {
    static final String MADHAV = "C:/Users/devuser/Documents/Scholar/ContributorA/Files for Client/AV Vikritis W2001/";
    static final String VERIFY = "C://Users//jdoe//My Documents//ProjectRoot//SanskritLibrary/data/transcoders";
    static final String VERIFY_ROOT = "C://Users//jdoe//My Documents//ProjectOwner//SanskritLibrary/data/transcoders";
    static final String DEVA = "\u0915\u093e\u092e"; // "kam" in the test fonts

    @Before
    public void reset() {
        RTF2.totalErrors = 0;
        RTF2.countUnicode.clear();
        RTF2.usedChars.clear();
        RTF2.ignoreUnicodeCharacters = false;
        Main.unicodeMap = null;
        clearTables();
        // transcoder chains are cached by pair: read them again from the tables each test writes
        RTF2.fsmh.clear();
        FreundTextConversion.fmsh.clear();
    }

    /**
     * Font letters k m r a A i, space and line end, to Devanagari (to SLP1-like letters for other
     * targets): as one table (font_target) and as the chain through SLP1 (font_slp1, slp1_target),
     * whichever the transcoder reads.
     */
    static void tables(String dir, String font, String target) throws IOException {
        String[] in = { "\\u0020", "\\u000a", "k", "m", "r", "a", "A", "i" };
        String[] slp1 = { "\\u0020", "\\u000a", "k", "m", "r", "A", "A", "i" };
        String[] out = !target.equals("deva") ? slp1
                : new String[] { "\\u0020", "\\u000a", "\\u0915", "\\u092e", "\\u0930", "\\u093e", "\\u093e", "\\u093f" };
        String[][] pairs = new String[3][16];
        for (int i = 0; i < 8; i++) {
            pairs[0][2 * i] = pairs[1][2 * i] = in[i];
            pairs[2][2 * i] = slp1[i];
            pairs[0][2 * i + 1] = pairs[2][2 * i + 1] = out[i];
            pairs[1][2 * i + 1] = slp1[i];
        }
        pairs(dir + "/" + font + "_" + target + ".xml", "x", pairs[0]);
        pairs(dir + "/" + font + "_slp1.xml", "x", pairs[1]);
        pairs(dir + "/slp1_" + target + ".xml", "x", pairs[2]);
    }

    /** The tables parseRTFFile, parseRTFFiles and verify read. */
    static void mainTables() throws IOException {
        for (String dir : new String[] { Main.transcodersDirectory, VERIFY, VERIFY_ROOT }) {
            tables(dir, "madhushree", "deva");
            tables(dir, "jaipur", "deva");
            tables(dir, "vedic97", "deva");
            tables(dir, "manjushreecsx", "roman");
        }
    }

    static final Charset RAW = StandardCharsets.ISO_8859_1, UTF8 = StandardCharsets.UTF_8;

    /** Times (f0) and Madhushree (f1); \\'ff is a byte the Madhushree table doesn't have. */
    static String madhushreeRtf(String body) {
        return "{\\rtf1\\mac\\deff0{\\fonttbl{\\f0\\froman Times;}{\\f1\\fnil Madhushree;}}\n"
                + "{\\colortbl;\\red0\\green0\\blue0;}{\\stylesheet{\\s0\\f0 Normal;}{\\s1\\f1 Deva;}}\n" + body + "}";
    }

    @Test
    public void j1MainConvertsTheMadhavRtf() throws Exception {
        mainTables();
        String rtf = MADHAV + "AV Introduction.rtf";
        // "k" written as \\u107 (its fallback ? skipped), a byte the table lacks, a group whose font ends with it
        // and a paragraph in style s1, whose font is Madhushree
        write(rtf, madhushreeRtf("\\pard\\plain Title {\\b x}\\par\n\\f1 \\u107?am\\'ff{\\f0  ra}\\par\n\\pard\\plain\\s1 mir\\par"),
                RAW);
        String out = stdout(() -> Main.main(new String[0]));
        String base = MADHAV + "AV Introductionx";
        assertEquals(DEVA + "\u00ff\n\u092e\u093f\u0930\n", read(base + ".uni", UTF8));
        assertEquals("kam\u00ff\nmir\n", read(base + ".raw", RAW));
        String x = read(base + ".rtf", RAW);
        assertTrue(x, x.contains("{\\f2\\fnil\\fcharset0 Arial Unicode MS;}}"));
        assertTrue(x, x.contains("{\\f2\\uc1 \\u2325?\\u2366?\\u2350?\\u255?}"));
        assertTrue(x, x.contains("Title {\\b x}\\par") && x.contains("{\\f0  ra}"));
        assertTrue(read(base + ".rtf.log", UTF8).contains("\\u00FF"));
        assertTrue(read("transcodeErrors.txt", UTF8).contains("AV Introduction.rtf: 1 errors"));
        assertTrue(out, out.contains("107 1\n") && out.contains("Total errors = 1"));
        assertTrue(out, out.contains("\\'ff 1") && !out.contains("descrepancy"));
        assertTrue(out, out.contains("Unknown characters\n\\u00ff "));
    }

    @Test
    public void j2PatrickBrickAndClearStateConversions() throws Exception {
        mainTables();
        write("p/ArthaSAstra/ZZ Full Artha Text.rtf", madhushreeRtf("\\f1 ikam\\par"), RAW);
        String out = stdout(() -> Main.convertPatrickFiles("p/"));
        // Madhushree's sign i stays where it was typed
        assertEquals("\u093f" + DEVA + "\n", read("p/ArthaSAstra/ZZ Full Artha Textx.uni", UTF8));
        assertTrue(out, out.contains("Total errors = 0"));

        // Jaipur on Windows: \\u8805 (U+2265) goes back to the font's byte 1 through the Jaipur map
        write("b/DanakandaNagari.rtf", "{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}{\\f3 Jaipur;}}\\f3 ka\\u8805?\\par}", RAW);
        out = stdout(() -> Main.convertBrickFiles("b/"));
        assertEquals("ka\u0001\n", read("b/DanakandaNagarix.raw", RAW));
        assertTrue(out, out.contains("8805 1") && out.contains("Total errors = 1"));

        // the sign i moves; the euro sign is Mac byte 0xDB, which the ManjushreeCSX table passes through
        write("c.rtf", "{\\rtf1{\\fonttbl{\\f1 Madhushree;}{\\f2 ManjushreeCSX;}}\\f1 ir\\f2 \\u8364?\\par}", RAW);
        Main.unicodeMap = null;
        out = stdout(() -> Main.clearStateTest("c.rtf", "*:madhushree->deva"));
        assertEquals("\u0930\u093f\u00db\n", read("cx.uni", UTF8));
        assertTrue(out, out.contains("Passthroughs\n\\u00db: 1\n"));
    }

    @Test
    public void j3ConvertsAFolderTreeAndVerifyFindsTheMovedSignI() throws Exception {
        mainTables();
        write("tree/a.rtf", madhushreeRtf("\\f1 kam\\par"), RAW);
        // without nonrepositioning fonts the sign i typed before its consonant goes after it
        write("tree/sub/b.RTF", "{\\rtf1{\\fonttbl{\\f1 Vedic97;}}\\f1 ikam\\par}", RAW);
        write("tree/notes.txt", "not rtf", RAW);
        String out = stdout(() -> Main.parseRTFFiles("tree", "mac"));
        assertEquals(DEVA + "\n", read("tree/ax.uni", UTF8));
        assertEquals("\u0915\u093f\u093e\u092e\n", read("tree/sub/bx.uni", UTF8));
        // verify transforms the raw bytes again, without the move, and reports the difference
        assertTrue(out, out.contains("descrepancy"));
        assertEquals("****\u093f\u0915\u093e\u092e\n", read("tree/sub/bx.uni_2", UTF8));
        assertEquals("****\u0915\u093f\u093e\u092e\n", read("tree/sub/bx.uni_1", UTF8));
        assertFalse(new File("tree/notesx.txt").exists());
    }

    @Test
    public void j4RtfParserWithItsOwnAndTheBuiltInTable() throws Exception {
        mainTables();
        for (String t : new String[] { "cardonaroman_roman", "cardonamahareg_deva", "cardonaext_deva", "cardonambold_deva",
                "cardonadevfix_deva", "vedic_deva" }) {
            String[] p = t.split("_");
            tables(Main.transcodersDirectory, p[0], p[1]);
        }
        String gita = Main.psDirectory + "\\Madhushree\\ClientCBG\\BG01\\BG01.rtf";
        // text before any \\f is in the built-in default font, unitms (cardonaroman->roman); verify reads
        // it as Madhushree. ManjushreeCSX lacks q.
        write(gita, "{\\rtf1\\mac{\\fonttbl{\\f0 ManjushreeCSX;}{\\f1 Madhushree;}}ra {\\f1 \\'6bam}\\par{\\f0 q}}", RAW);
        String out = stdout(() -> Main.gita());
        String x = read(gita.replace(".rtf", "x.rtf"), RAW);
        assertTrue(x, x.contains("{\\f2\\uc1 rA }{\\f1 {\\f2\\uc1 \\u2325?\\u2366?\\u2350?}}\\par"));
        assertTrue(out, out.contains("descrepancy") && out.contains("107. \\'6b 1\n"));
        assertTrue(out, out.contains("Passthroughs\nq: 1\n"));
        assertTrue(read(gita.replace(".rtf", "x.rtfx"), RAW).contains("\n\t{\\fonttbl"));
        assertTrue(new File(gita + "x").exists());

        tables(Main.transcodersDirectory, "times_norman", "deva");
        // brick's own table has only Times_Norman, so unitms text stays
        String own = Main.psDirectory + "\\Madhushree\\Danakanda\\Danakanda-Editiony";
        write(own + ".rtf", "{\\rtf1{\\fonttbl{\\f0 Times;}{\\f5 Times_Norman;}}a\\f5 kam\\par}", RAW);
        stdout(() -> Main.brick());
        assertEquals(DEVA + "\n", read(own + "x.uni", UTF8));
        assertTrue(read(own + "x.rtf", RAW).contains("}a\\f5 {\\f6\\uc1 "));

        // an upper-case extension: the outputs take their own names, the source stays
        fresh("up");
        write("up/A.RTF", madhushreeRtf("\\f1 kam\\par"), RAW);
        stdout(() -> new RTFParser("up/A.RTF", "mac", Main.transcodersDirectory).parse());
        assertEquals(DEVA + "\n", read("up/Ax.uni", UTF8));
        assertTrue(read("up/A.RTF", RAW).endsWith("\\f1 kam\\par}") && new File("up/Ax.rtfx").exists());
    }

    @Test
    public void j5ReportsLeftoverMarkerCodes() throws Exception {
        String[] files = { "PLM-titlepageNWEx.rtf", "PLM-editionsNWEx.rtf", "PLM-index1NWEx.rtf", "PLM-index2NWEx.rtf",
                "PLM-introd.NWEx.rtf", "PLM-N-v3-ax.rtf", "PLM-N-v3-bx.rtf", "PLM-v.3aNWEx.rtf", "PLM-v.3bNWEx.rtf",
                "PLM-v.3cNWEx.rtf", "PLM-v.3dNWEx.rtf", "PLM-v.3eNWEx.rtf" };
        for (int i = 0; i < files.length; i++)
            write(Main.psDirectory + "\\Madhushree\\ClientB\\ClientBPLM\\ClientBPLM\\PLM-Nisus\\" + files[i],
                    i == 0 ? "{x %%zz %%ab ++cd %%ab}" : i == 1 ? "{$$ef ??gh **ij %%ab}" : "{}", RAW);
        Main.detectMissingCharacters();
        String[] lines = read("badchars.txt", UTF8).split("\n");
        assertTrue(lines[0].endsWith("PLM-titlepageNWEx.rtf"));
        assertEquals("%%ab, %%zz", lines[1]);
        assertEquals("++cd", lines[2]);
        assertEquals("$$ef", lines[9]);
        assertEquals("??gh", lines[10]);
        assertEquals("**ij", lines[11]);
        assertEquals("%%ab: 3", lines[lines.length - 5]);
        assertEquals("??gh: 1", lines[lines.length - 1]);
    }

    @Test
    public void j6IndentedDumpOfTheGroups() throws Exception {
        // an escaped brace is text, an escaped backslash before a brace is not
        write("d.rtf", "{\\rtf1{\\fonttbl{\\f0 Times;}}\r\nText \\{not a group\\} {\\b bold\\\\}}", RAW);
        String expected = "\n{\\rtf1\n\t{\\fonttbl\n\t\t{\\f0 Times;\n\t\t}\t\t\n\t}\t  Text \\{not a group\\} \n\t{\\b bold\\\\\n\t}\t\n}";
        for (Job job : new Job[] { () -> Main.rtfFormat("d.rtf"), () -> new RTFRoot().rtfFormat("d.rtf") }) {
            String out = stdout(job);
            assertEquals(expected, read("d.rtfx", RAW));
            assertEquals("Format file is d.rtfx\n63 of 63 bytes processed\n", out);
        }
    }

    @Test
    public void j7RemovesSymbolFields() throws Exception {
        write("s.rtf", "{\\rtf1{\\fonttbl{\\f0 Times;}{\\f3 Symbol;}}a{\\field{\\*\\fldinst SYMBOL 97 \\\\f \"Symbol\" \\\\s 12}"
                + "{\\fldrslt x}} {\\field{\\*\\fldinst HYPERLINK \"h\"}{\\fldrslt y}} {\\field{\\*\\fldinst SYMBOL 0x2022 \\\\f \"Nofont\"}}}", RAW);
        stdout(() -> new RTFPreprocess("s.rtf", "mac").parse());
        String y = read("sy.rtf", RAW);
        assertEquals("{\\rtf1{\\fonttbl{\\f0 Times;}{\\f3 Symbol;}}a{\\f3\\'61} {\\field{\\*\\fldinst HYPERLINK \"h\"}{\\fldrslt y}} "
                + "{\\field{\\*\\fldinst SYMBOL 0x2022 \\\\f \"Nofont\"}}}", y);
        assertTrue(read("sy.rtf.log", UTF8).contains("Nofont"));
    }

    @Test
    public void j8InlineRtfTest() throws Exception {
        stdout(() -> Main.testRTF("windows"));
        assertEquals("{\\rtf1{\\fonttbl{\\f158 slp1;}{\\f5 madhu;}}{\\rtlch\\fcs1 \\af0 \\ltrch\\fcs0 \\f158\\fs22\\insrsid3477031 \\'b9ace\\-ts\\\\}}",
                read("test.rtf.out", RAW));
    }

    @Test
    public void failedParsePrintsWhereItStopped() throws Exception {
        mainTables();
        String out = stdout(() -> {
            try {
                Main.clearStateTest("missing.rtf", null);
                fail();
            } catch (IOException expected) {
            }
        });
        // parseRTF names the file, the failed parse prints where it stopped
        assertEquals("Parsing missing.rtf\n" + RTF2.debug + "\n", out);
    }

    @Test
    public void j14VedicTextsTxtAndRtfKinds() throws Exception {
        VedicText.vedicLiteratureInputDirectory = "in";
        VedicText.vedicLiteratureOutputDirectory = "out";
        new File("out/D").mkdirs();
        tables(RIS, "vedic97", "vedatype");
        tables(RIS, "vedatype", "deva");
        tables(RIS, "vedic97", "deva");
        // txt: verses split after their numbers; both references differ in verse number 2, the .uni also in line 1
        write("in/D/t.txt", "kam 1 ram 2-3\n", RAW);
        write("in/D/t.vp", "kAm 1\nrAm 2-4\n", UTF8);
        write("in/D/t.uni", "\u0915\u093f\u092e 1\n\u0930\u093e\u092e 2-4\n", StandardCharsets.UTF_16);
        new File("in/D/t.txt2").delete(); // an earlier run's would be used as it is
        VedicText txt = new VedicText("D", "t", "txt");
        assertEquals(2, FreundTextConversion.transcodeText(txt));
        assertEquals("kam 1\nram 2-3\n", read("in/D/t.txt2", RAW));
        assertEquals(DEVA + " 1\r\n\u0930\u093e\u092e 2-3\r\n", read("out/D/t.txt", UTF8));
        String htm = read("out/D/t.htm", StandardCharsets.UTF_16);
        assertTrue(htm, htm.contains("2<p class='f8'>ram 2-3</p>")
                && htm.contains("<p class='v'>rA<span style='color:red'>m 2-3</span></p>")
                && htm.contains("<p class='d'>\u0930\u093e<span style='color:red'>\u092e 2-3</span></p><hr/>"));

        // rtf: the listed font's text is extracted to .txt2 and written as Unicode in Praja
        // the references' markers [db] and U+A8FB are not text
        write("in/D/r.rtf", "{\\rtf1\\ansi{\\fonttbl{\\f0 Times;}{\\f1 Vedic97;}}\\f0 Title\\par\\f1 kam\\par}", RAW);
        write("in/D/r.vp", "x\nk[db]Am\n", UTF8);
        write("in/D/r.uni", "\n\u0915\ua8fb\u093e\u092e\n", StandardCharsets.UTF_16);
        VedicText rtf = new VedicText("D", "r", "rtf", new String[] { "vedic97" });
        assertEquals(1, FreundTextConversion.transcodeText(rtf));
        assertEquals("\nkam\n", read("in/D/r.txt2", RAW));
        String r = read("out/D/r.rtf", RAW);
        assertTrue(r, r.contains("{\\f2\\fbidi \\froman\\fcharset0\\fprq2{\\*\\panose 02040503050203030202}Praja;}}")
                && r.contains("Title\\par\\f1 {\\f2\\uc1 \\u2325?\\u2366?\\u2350?}\\par}"));

        String out = stdout(() -> {
            FreundTextConversion.displayFontsUsed(new VedicText[] { rtf, txt });
            FreundTextConversion.displayTextFonts(new VedicText[] { rtf });
            FreundTextConversion.transcodeTexts();
        });
        assertTrue(out, out.startsWith("times\nvedic97\nFont: ") && out.contains("Font: vedic97\n\tr\n")
                && out.contains("new String[] {\"vedic97\"}"));
        assertTrue(out, out.contains("*********harita_samhita\n"));
        assertTrue(new File("out/errors.txt").exists());
    }
}
