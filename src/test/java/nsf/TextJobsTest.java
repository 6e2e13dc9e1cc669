package nsf;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static nsf.JobFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Before;
import org.junit.Test;

/** Jobs on text, transcoders and regular expressions (J9, J10, J15, J16, J35, J42, J74, J75, J77, J79, J80). */
public class TextJobsTest {
  /** Writes a tiny transcoder table where Main.getInputStreams looks for source_target.xml. */
  static void table(String source, String target, String... inOut) throws Exception {
    pairs(RIS + "/" + source + "_" + target + ".xml", "x", inOut);
  }

  @Before
  public void forgetCachedTables() {
    clearTables();
  }

  @Test
  public void j9MadhushreeToDevanagari() throws Exception {
    // A pair without slp1 goes through slp1: madhushree->deva reads both of these tables.
    table("madhushree", "slp1", "k", "k", "\\u00e5", "A");
    table("slp1", "deva", "k", "\\u0915", "A", "\\u093e");
    String dir = Main.psDirectory + "\\Madhushree\\";
    writeBytes(dir + "test.raw", new byte[] {'k', (byte) 0xe5, '\n'});
    Main.MadhushreeToDeva();
    assertEquals("\u0915\u093e\n", read(dir + "test.uni"));
    writeBytes("md.raw", new byte[] {'k', (byte) 0xe5, '\n', 'k', '\n'});
    Main.MadhushreeTest("md.raw");
    assertEquals("\u0915\u093e\r\n\u0915\r\n", read("md.raw.out"));
  }

  @Test
  public void j10ByteTableAndFontCharts() throws Exception {
    Main.snoopRTF();
    String s = read("snoopRTF.txt", ISO_8859_1);
    assertEquals(224 * 5, s.length());
    assertTrue(s.startsWith("20\t \n21\t!\n") && s.endsWith("fe\t\u00fe\nff\t\u00ff\n"));
    Main.compareFonts();
    s = read("comparison.htm", ISO_8859_1);
    assertEquals(256, s.split("</tr>\n", -1).length - 1);
    StringBuilder row = new StringBuilder("<tr><td>128</td><td>0x80</td><td>(\\)");
    for (int f = 1; f <= 9; f++)
      row.append((f > 1 ? "<td>" : "") + "&nbsp;&nbsp;&nbsp;<span class='f" + f + "'>&#x0080;</span></td>");
    assertTrue(s, s.contains(row + "</tr>\n"));
    Main.compareFontsMadhushree();
    s = read("comparisonMadhushree.htm", ISO_8859_1);
    assertTrue(s, s.contains("<tr><td>173</td><td>0xad</td><td>(virama) &nbsp;&nbsp;&nbsp;<span class='f1'>&#x00ad;</span></td></tr>\n"
        + "<tr><td>174</td><td>0xae</td><td>&nbsp;&nbsp;&nbsp;<span class='f1'>&#x00ae;</span></td></tr>\n"));
  }

  @Test
  public void j15FreundTestWritesRawFileAndVedatype() throws Exception {
    table("freund", "slp1", "k", "k", "K;", "Kh");
    table("slp1", "vedatype", "k", "q", "Kh", "Z");
    String dir = Main.psDirectory + "\\Vedatype\\5 Darshanas\\";
    Main.freundTest();
    String raw = read(dir + "test.txt", ISO_8859_1);
    assertEquals(516, raw.length());
    assertTrue(raw.startsWith("ne\u00ac\n\u00c9tu\n") && raw.endsWith("\nK\u00ffe'\u0087_\u009c\na;\nk\n"));
    String vp = read(dir + "test.vp2");
    assertTrue(vp, vp.startsWith("ne\u00ac\r\n\u00c9tu\r\n") && vp.endsWith("\r\nK\u00ffe'\u0087_\u009c\r\na;\r\nq\r\n"));
    assertTrue(vp, vp.contains("\r\nq* q;w q;\u00d9 q;\u00f8 q;\u0093\r\nZ\r\nZ\u00b9\r\n"));
  }

  @Test
  public void j16CompareKeystrokesCountsRoundTrip() throws Exception {
    table("deva", "slp1", "\\u0915\\u094d", "k", "\\u0915", "ka", "\\u0964", ".", "\\u0965", "..");
    table("slp1", "deva", "ka", "\\u0915", "k", "\\u0915\\u094d", ".", "\\u0964");
    for (VedicText t : FreundTextConversion.texts)
      new File(t.getInputFileName() + ".uni2").delete();
    writeBytes(FreundTextConversion.texts[0].getInputFileName() + ".uni2", "\u0915\u0915\u094d \u0964\u0964 [ab]\n".getBytes("UTF-16"));
    writeBytes(FreundTextConversion.texts[1].getInputFileName() + ".uni2", "\u0965\n".getBytes("UTF-16"));
    assertEquals("0\n\\u0965\\u000a\n\\u0964\\u0964\\u000a\n2. round trip failed for karma_mimansa_sankarshana\n"
        + "slp1 size=15, unicode size=14, diff=1\n# of schwas=1, # of double dandas=1, # of passthroughs = 3, "
        + "# of viramas=1, diff=0, corrected diff=3 \n", stdout(Main::compareKeystrokes));
  }

  @Test
  public void j35CreateAccentTablesKeepsSanskritGroups() throws Exception {
    write("slp2.tex", "a & b & {ka}{1}{ga}{2}\nc&d&x\n");
    write("header.tex", "HEAD\n");
    Main.createAccentTables();
    assertEquals("HEAD\na  &  b  & {ka}\\,{ga} \\\\\nc & d & ~ \\\\\n\\end{longtable}\n\\end{spacing}\n\\end{document}\n",
        read("dev.tex"));
  }

  @Test
  public void j42PrepareMissingWordListsKeepsWordsOfTheHtmlLists() throws Exception {
    table("slp1", "roman", "S", "\\u015b", "A", "\\u0101");
    for (String f : new String[] {"azwADyAyI", "fgveda_prAtiSAKya", "kASikA", "mahABAzya", "niGaRwu", "nirukta",
        "paYcatantra", "rAmopAKyAna", "taittriya_prAtiSAKya", "vajasaneyi_prAtiSAKya", "vArttika"})
      write("mwl/" + f + ".html", "");
    write("mwl/kASikA.html", "12 <a>k\u0101\u015bik\u0101</a><br/>\n<html>\n");
    // A word of another file's list is no word of this one.
    write("mwl/azwADyAyI.html", "3 <a>vfkza</a><br/>\n");
    write("missingWordsOneText.txt", "x..   kASikA [kAS]\nx..   vfkza [kAS]\nx..   other [azw]\nnoise\n");
    String s = stdout(() -> Main.prepareMissingWordLists("mwl/"));
    assertEquals("<a>k\u0101\u015bik\u0101</a><br/>\n", read("mwl/kASikA.html.missing"));
    assertEquals("", read("mwl/azwADyAyI.html.missing"));
    assertTrue(s, s.startsWith("other\nnoise\nnoise\n<html>\nvfkza\nnoise\n"));
  }

  @Test
  public void j74GenerateTestTableRowsForCodesAndMap() throws Exception {
    Main.setUnicodeMapJaipur();
    Main.generateTestTable("jaipur.htm");
    String s = read("jaipur.htm");
    assertEquals(256 + 25 + 9, s.split("</tr>", -1).length - 1);
    assertTrue(s, s.startsWith("<html>\n<head>\n<title>test</title>\n"));
    assertTrue(s, s.contains("<tr><td>65</td><td>41</td><td class='j'>&nbsp;&nbsp;&nbsp;&#65;</td>"
        + "<td class='jg'>&nbsp;&nbsp;&nbsp;&#65;</td><td>&#65;</td></tr>"));
    // The map's keys follow code 255 in order, from 0x131 to 0xf002; then the extra rows from 63.
    assertTrue(s, s.contains("&#255;</td></tr><tr><td>305</td><td>131</td>")
        && s.contains("&#61442;</td></tr><tr><td>63</td>") && s.contains("<td>7789</td><td>1e6d</td>")
        && s.endsWith("</table>\n</body>\n</html>\n"));
    Main.setUnicodeMapMacRoman();
    Main.generateTestTable("macroman.htm");
    s = read("macroman.htm");
    assertEquals(256 + 128 + 9, s.split("</tr>", -1).length - 1);
    assertTrue(s, s.contains("&#255;</td></tr><tr><td>160</td>"));
  }

  @Test
  public void j75MacKeystrokesTable() throws Exception {
    write("keys.txt", "# comment\nbullet\t165\nmu\t181\noops\nbullet\t200\nmicro\t181\n");
    String s = stdout(() -> Main.macKeystrokes("keys.txt"));
    assertTrue(s, s.startsWith("oops\n5.\n\tbullet\t200\n\tbullet\t165\nmu\t181\n1f 31 \u001f\n20 32  \n"));
    assertTrue(s, s.contains("\n41 65 A\n") && s.contains("\n7f 127 \u007f\n128\n129\n"));
    assertTrue(s, s.contains("\na5 165 bullet\n") && s.contains("\nb5 181 micro\n") && s.contains("\nc8 200 bullet\n"));
    assertTrue(s, s.endsWith("\n255\n"));
  }

  @Test
  public void j77AstagenNamesSutraObjects() throws Exception {
    write("C:\\Users\\devuser\\Documents\\ProjectHome\\Panini\\Panini01\\SutraPadAnuPrat.txt", "header\n"
        + "0\t1\t1\t1\tx\tvfdDir AdEc\tsaMjYA\t### note\n0\t1\t1\t2\tx\tvfdDir AdEc\tsaMjYA\n"
        + "0\t1\t1\t3\tx\tik? guRa'vfdDI parA\tpariBAzA\tc\n");
    String tail = "[{src:'', tgt:'', left:'', right:''}]); // ";
    assertEquals("Skt.vfdDir_AdEc = new Skt.Sutra('1.1.1', \"vfdDir AdEc\", 'saMjYA', " + tail + "###\n\n"
        + "Skt.vfdDir_AdEc_1_1_2 = new Skt.Sutra('1.1.2', \"vfdDir AdEc\", 'saMjYA', " + tail + "\n\n"
        + "Skt.ik$_guRavfdDI_p$ = new Skt.Sutra('1.1.3', \"ik? guRa'vfdDI parA\", 'pariBAzA', " + tail + "c\n\n"
        + "Number of sutras: 3\n", stdout(Main::astagen));
    String in = "    ", in2 = in + in;
    assertEquals("Skt.sutra[2][3][4] = (function () { // ###\n" + in + "var obj = {\n" + in2 + "status: null,\n"
        + in2 + "num: '2.3.4',\n" + in2 + "rules: [{s:'', t:'', l:'', r:''}],\n" + in2 + "text: \"ik? guRa'vfdDI parA\",\n"
        + in2 + "type: \"vidhi\",\n" + in2 + "apply : function (s) {\n" + in2 + in + "return Skt.do(s, this);\n" + in2 + "}\n"
        + in + "};\n" + in + "Skt.ik$_guRavfdDI_p$=obj;\n" + in + "return obj;}());\n\n",
        stdout(() -> Main.pgen("0\t2\t3\t4\tx\tik? guRa'vfdDI parA\tvidhi\t### more")));
  }

  @Test
  public void j79ExtractUniqueSymbolsSortsOptions() throws Exception {
    write("sym.txt", "x\tka[1]/{ga}\tka\nY\t\tca/{ja}\n");
    assertEquals("ca\nga\nja\nka\n", stdout(() -> Main.extractUniqueSymbols("sym.txt")));
  }

  @Test
  public void j80SmallChecks() throws Exception {
    assertEquals("false\n", stdout(Main::testREFixup));
    assertEquals("ab\n", stdout(Main::slashUToCharTest));
    assertEquals("it worked\nagnim ILe purohitam\n", stdout(Main::testLoadResource));
  }
}
