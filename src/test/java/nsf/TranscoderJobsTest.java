package nsf;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static nsf.JobFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.sanskritlibrary.FSM;

/** Transliteration jobs through TransformMap, WebServices and FSM (J17-J22, J26-J29, J31). */
public class TranscoderJobsTest {
  /** Main.transcodersDirectory: nested folders under a folder whose name has backslashes. */
  static final String TD = Main.transcodersDirectory;

  /** A transcoder table; each entry is "in out [class]", other than ASCII written as \\uXXXX. */
  static void table(String file, String... entries) throws Exception {
    String[][] rows = new String[entries.length][];
    for (int i = 0; i < entries.length; i++)
      rows[i] = esc(i + 1 + " " + entries[i]).split(" ");
    JobFiles.table(file, rows);
  }

  static String esc(String s) {
    StringBuilder sb = new StringBuilder();
    for (char ch : s.toCharArray())
      sb.append(ch < 0x80 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
    return sb.toString();
  }

  static final String[] SLP1_DEVA = {"k \u0915\u094d", "ka \u0915", "kA \u0915\u093e", "T \u0925\u094d",
      "Ta \u0925", "TA \u0925\u093e", "a \u0905", "A \u0906"};
  static final String[] DEVA_SLP1 = {"\u0915\u094d k", "\u0915 ka", "\u0915\u093e kA", "\u0925\u094d T",
      "\u0925 Ta", "\u0925\u093e TA", "\u0905 a", "\u0906 A"};
  static final String[] SLP1_ROMAN = {"k k", "a a", "A \u0101", "T th"};
  static final String[] ROMAN_SLP1 = {"k k", "a a", "\u0101 A", "t t", "th T"};

  /** slp1, deva and roman tables in the folder given, with the names the spec's pairs read. */
  static void tables(String dir) throws Exception {
    table(dir + "/slp1_deva.xml", SLP1_DEVA);
    table(dir + "/deva_slp1.xml", DEVA_SLP1);
    table(dir + "/slp1_roman.xml", SLP1_ROMAN);
    table(dir + "/roman_slp1.xml", ROMAN_SLP1);
  }

  @Before
  public void clearCaches() {
    clearTables();
  }

  @Test
  public void spotChecksOfTransformsPrintTheirResults() throws Exception {
    tables(RIS);
    table(RIS + "/hk_slp1.xml", "k k", "a a", "A A", "Th T");
    table(RIS + "/slp1_skttex.xml", "k k", "a a", "^ \\^", "~ \\~{}");
    table(TD + "/jaipur_slp1.xml", "k k", "e I");
    write(Main.psDirectory + "\\collab\\mwwords.txt", "kaTA\nk/x\nkA\nkath\n");
    String printed = stdout(() -> {
      Main.helper();
      Main.testTransform();
      Main.clearStateTest("*:slp1->deva");
      Main.testTransformString();
      new Main().testWebService();
      Main.testWSTransformString();
    });
    String map = "<SA>:slp1->deva;<RM>:SLP1->roman;<HK>:hk->deva";
    assertTrue(printed, printed.startsWith("kI\nka\\^\\~{}\n]\n" + map + "\n" + map + "\n"));
    assertTrue(printed, printed.endsWith("\n<SA>\u0925\u093e</SA><RM>th\u0101</RM><HK>\u0925\u093e</HK>\n3. <a>kath</a> != <a>kaT</a>\n3\n"));
    assertEquals(printed, 9, printed.split("\n").length);
  }

  @Test
  public void wholeTextFilesAreTransliterated() throws Exception {
    tables(RIS);
    String dir = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/";
    write(dir + "MBh19HarivamsaParva.roman", "kath\u0101 ka\n");
    Main.formatMBh();
    assertEquals("kaTA ka\n", read(dir + "MBh19HarivamsaParva.slp"));
    assertEquals("\u0915\u0925\u093e \u0915\n", read(dir + "MBh19HarivamsaParva.deva"));
    String jdoe = "C:/Users/jdoe/Documents/Workspace/Manuscripts/DigitalTexts/";
    write(jdoe + "MBh.slp", "kA\n");
    Main.quickieSAX();
    assertEquals("\u0915\u093e\n", read(jdoe + "MBh.deva"));
    write(jdoe + "MBh06.roman", "kath\u0101\n");
    Main.quickie();
    assertEquals("kaTA\n", read(jdoe + "MBh06.slp1"));
  }

  @Test
  public void bhagavataPuranaIsCleanedSplitAndConverted() throws Exception {
    tables(RIS);
    StringBuilder sb = new StringBuilder("1 01 kath\u0101/\n\nkath\u0101$\u0101&\n\u0101%\u0101*//\n");
    for (int i = 2; i <= 12; i++)
      sb.append(String.format("1 %02d \u0101\n", i));
    String dir = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/";
    write(dir + "bhp.txt", sb.toString());
    Main.formatBhP();
    assertEquals("1 01 kaTA.\n", read(dir + "bhp01.slp"));
    assertEquals("\u0915\u0925\u093e\n\u0906\n\u0906\n\u0906..\n\n1 02 \u0906\n", read(dir + "bhp02.deva"));
    assertEquals("1 12 A\n", read(dir + "bhp12.slp"));
    assertTrue(read(dir + "bhp.slp").startsWith("1 01 kaTA.\nkaTA\nA\nA\nA..\n\n1 02 A\n"));
  }

  @Test
  public void mahabharataFilesAreConvertedMergedAndDivided() throws Exception {
    tables(RIS);
    table(RIS + "/hk_slp1.xml", "k k", "a a", "A A", "th T");
    String in = "C:/Users/user/Documents/Workspace/Contributor/Text/";
    String x = "C:/Users/user/Documents/Workspace/Manuscripts/DigitalTextsX/";
    String out = "C:/Users/user/Documents/Workspace/Manuscripts/DigitalTexts/";
    new File(x).mkdirs();
    new File(out).mkdirs();
    for (int i = 1; i <= 18; i++)
      write(String.format("%sMBh%02d.txt", in, i), String.format("%% book\n%02d001001 kathA\n%02d002001 ka\n", i, i));
    // A line with no space is printed (once for each of the three schemes) and transformed in full.
    write(in + "MBh05.txt", "% book\n05001001 kathA\n\n05002001 ka\n");
    assertEquals("\n\n\n", stdout(Main::convertMahabharata));
    assertEquals("% book\n01001001 kaTA\n01002001 ka\n", read(x + "MBh01AdiParva.slp"));
    assertEquals("% book\n18001001 kath\u0101\n18002001 ka\n", read(x + "MBh18SvargarohanaParva.roman"));
    assertEquals("% book\n05001001 \u0915\u0925\u093e\n\n05002001 \u0915\n", read(x + "MBh05UdyogaParva.deva"));
    Main.mergeMahabharata();
    String mbh = read(out + "Mbh.txt");
    assertTrue(mbh.startsWith("01001001 kaTA\n01002001 ka\n02001001 kaTA\n") && mbh.endsWith("\n18002001 ka\n"));
    Main.divideMahabharata();
    assertEquals("% book\n03001001 kaTA\n", read(out + "MBh03_001.txt"));
    assertEquals("% book\n03002001 ka\n", read(out + "MBh03_002.txt"));
  }

  @Test
  public void alphabetTestsTransformRawFilesThroughChains() throws Exception {
    table("slp1_deva.xml", SLP1_DEVA);
    table("deva_slp1.xml", DEVA_SLP1);
    write("alphabet.slp", "kaTA\nkA\n");
    Main.devaTest();
    assertEquals("\u0915\u0925\u093e\n\u0915\u093e\n", read("deva.uni"));
    assertEquals("kaTA\nkA\n", read("alphabet.slp.roundtrip"));
    table("roman_slp.xml", ROMAN_SLP1);
    write("roman.uni", "kath\u0101\n");
    Main.devaToRomanTest();
    assertEquals("\u0915\u0925\u093e\n", read("deva.uni"));
    table("titus_slp1.xml", "a a", "\u00d7 A", "i i", "\u00ea I", "u u", "\u00f9 U");
    table("slp1_titus.xml", "a a", "A \u00d7", "i i", "I \u00ea", "u u", "U \u00f9");
    Main.titusTest();
    String[] slp = read("titusTest.slp", ISO_8859_1).split("\n");
    assertEquals("a A i I u U ", slp[2]);
    assertEquals("A \u00a8 I \u00bd U \u00d2 ", slp[14]);
    assertEquals(read("titusTest.slp", ISO_8859_1), read("titusTest.slp.roundtrip", ISO_8859_1));
  }

  @Test
  public void satFilesAreCleanedConvertedAndPassthroughsListed() throws Exception {
    table(Main.psDirectory + "\\SanskritLibrary\\xml\\transcoder\\sat_slp1.xml", "k k", "a a", "\u00da /");
    String cardona = Main.psDirectory + "\\Cardona";
    fresh(cardona);
    writeBytes(cardona + "/part1/x.sat", "\tka\u00da\u00da t\u00cf\u00cf\u00da\n".getBytes(ISO_8859_1));
    write(cardona + "/part1/notes.txt", "q\n");
    String printed = stdout(Main::processCardona);
    assertEquals("\tka/ t\u00cf\n", read(cardona + "/part1/x.slp", ISO_8859_1));
    assertEquals(" : 1\n\\u0009: 1\n\\u00cf: 1\nt: 1\n", printed);
    String nirukta = Main.psDirectory + "\\SanskritLibrary\\texts\\analyzed\\Nirukta N";
    writeBytes(nirukta, "a\u00da\u00dak\u00d9\u00d9t\n".getBytes(ISO_8859_1));
    Main.satTest();
    assertEquals("a/k\u00d9t\n", read(nirukta + ".slp", ISO_8859_1));
  }

  @Test
  public void scriptComparisonTableHasOneColumnPerScript() throws Exception {
    for (UnicodeMap u : Main.um) {
      StringBuilder sb = new StringBuilder("<fsm>\n");
      for (int i = 0; i < 128; i++) {
        String ch = esc(String.valueOf((char) (u.startch + i)));
        if (i == 0x15)
          sb.append(String.format("<e n='%d'><in>%s</in><out>k</out><cl>consonent</cl></e>\n"
              + "<e n='%d'><in>%s</in><out>ka</out><cl>consonent</cl></e>\n", i, ch, 200 + i, ch));
        else
          sb.append(String.format("<e n='%d'><in>%s</in><out>[%s]</out><comment>%s</comment><cl>?</cl></e>\n",
              i, ch, ch, i == 0x16 ? "rare" : "reserved"));
      }
      write(String.format("%s/%s_slp1.xml", TD, u.language), sb + "</fsm>\n");
    }
    String printed = stdout(Main::createMasterScriptCharacterTable);
    assertTrue(printed, printed.contains("deva\n\\u0900 [\\u0900]\treserved\n"));
    String html = read("scriptTable.htm");
    assertTrue(html.contains("<tr>\n<td>ka</td><td>15</td><td>&#x0915;</td><td>&#x0995;</td>"));
    assertTrue(html.contains("<td>16</td><td title='rare'><span style='background-color:yellow'>&#x0916;</span></td>"));
    assertTrue(html.contains("<tr>\n<td>&nbsp;</td><td>17</td><td>n/a</td>"));
    assertTrue(html.contains("<th>code point</th>\n<th>deva(\\u0900)</th> <th>bengali(\\u0980)</th> "));
    assertEquals(14, html.split("<th>SLP1</th>").length);
    assertTrue(html.endsWith("</tr>\n</table><%@include file='WEB-INF/jspf/NSFfooter.jspf'%>\n</div>\n</body></html>"));
  }

  @Test
  public void unusedCharactersOfAPairAreListed() throws Exception {
    table(TD + "/slp1_deva.xml", "k \u0915\u094d", "a \u0905");
    table(TD + "/deva_slp1.xml", "\u0915 k");
    String printed = stdout(Main::displayUnusedCharacters);
    assertTrue(printed, printed.startsWith("Characters missing from slp1-->deva mapping\n"
        + "<e n='700'> <in>\\u0009</in> <out>[\\u0009]</out> <comment>reserved</comment> <cl>?</cl> </e>\n"));
    assertTrue(printed.contains("<e n='704'> <in>\\u0900</in>"));
    String[] parts = printed.split("</e>\n\n\nCharacters missing from deva-->slp1 mapping\n");
    assertFalse(parts[0].contains("<in>\\u0905</in>"));
    assertTrue(parts[1].contains("<in>\\u0905</in>"));
    assertTrue(printed.endsWith("***\\u0905 exists in slp1->language mapping but is not in language->slp1 mapping\n"
        + "***\\u094d exists in slp1->language mapping but is not in language->slp1 mapping\n"));
    table(TD + "/slp1_deva.xml", "^ ^", "| |");
    table(TD + "/deva_slp1.xml", "~ k");
    printed = stdout(Main::displayUnusedCharacters);
    assertTrue(printed, printed.endsWith("a1.size()=134, a2.size()=133\nThe following characters are in slp1-->language"
        + " mapping but not in language-->slp1 mapping\n\\u005e\n\\u007c\nThe following characters are in language-->slp1"
        + " mapping but not in slp1-->language mapping\n\\u007e\n"));
  }

  @Test
  public void texInputIsWrittenFromAFile() throws Exception {
    table(RIS + "/slp1_skttex.xml", "k k", "a a", "^ \\^");
    write("verse.slp", "ka^\nk\n");
    Main.convertToTex("verse.slp");
    assertEquals("ka\\^\nk\n", read("verse.slp.out"));
  }

  @Test
  public void sktTexEntitiesAreRewritten() throws Exception {
    String dir = "C:/Users/devuser/My Documents/ProjectHome/SanskritLibrary/data/transcoders";
    write(dir + "/slp1_skttex.xml", "<e n='1'> <in>~</in> <out>&#x0900;</out> </e>\n<e><out>&#x1CD0;&#x0915;\\u{0}</out></e>\n");
    Main.fixupSkt();
    assertEquals("<e n='1'> <in>~</in> <out>{\\u0900}</out> </e>\n<e><out>{\\u1CD0}0915;{0}</out></e>\n",
        read(dir + "/slp1_skttex.xml.ver2"));
  }

  @Test
  public void vedicAccentTableIsWritten() throws Exception {
    tables(RIS);
    // A row with more fields than the header keeps them all.
    write("slp2.txt", "SLP1\tRVS\tYVK\nu\tu0951/{u0952}\nk\tu0951\tu0952\tu0956\n" + "a\n".repeat(4) + "\t\tu0953+0954//u0955\n");
    Main.slp2Table("slp2.txt");
    String html = read("accents.html");
    assertTrue(html.startsWith("<p style='width:800px'>[San"));
    assertTrue(html.contains("{s}&#x0101;ma"));
    assertTrue(html.contains("<br/>[The following table") && html.contains("]anusv&#x0101;ra[is used"));
    assertTrue(html.contains("]<br/></p><html>"));
    assertTrue(html.contains("<tr><th>SLP1</th><th>RVS</th><th>YVK</th></tr><tr><td>u</td>"
        + "<td class='f'>&#x0951;<br/>&#x0952;*<br/></td><td>&nbsp;</td></tr><tr><td>k</td><td class='f'>&#x0951;<br/></td>"
        + "<td class='f'>&#x0952;<br/></td><td class='f'>&#x0956;<br/></td></tr>"));
    assertTrue(html.endsWith("</tr><tr><th>SLP1</th><th>RVS</th><th>YVK</th></tr><tr><td>&nbsp;</td><td>&nbsp;</td>"
        + "<td class='f'>&#x0953;&#x0954;<br/>&nbsp;<br/>&#x0955;<br/></td></tr></table></body></html>"));
  }

  /** Longest match, chains through SLP1, scheme names in any case, selectors, errors. */
  @Test
  public void transformMapsFollowTheirRules() throws Exception {
    tables(RIS);
    assertEquals("\u0915\u0925\u093e \u0915\u094dx", Main.transformString("kaTA kx", "*:SLP1->Deva"));
    assertEquals(Integer.valueOf(1), FSM.unknownChars.get("x"));
    assertEquals("\u0915\u0925\u093e", Main.transformString("kath\u0101", "*:roman->deva"));
    assertEquals("<SA>\u0915</SA> ka <SA n='2'>\u0915\u093e</SA>",
        Main.transformString("<SA>ka</SA> ka <SA n='2'>kA</SA>", " <SA> : slp1 -> deva ; "));
    assertEquals("<SA>\u0915</SA> \u0915\n\u0915\u093e", Main.transformString("<SA>ka</SA> ka\nkA", "<!SA>:slp1->deva"));
    assertEquals("kA", Main.transformString("kA", ""));
    for (String bad : new String[] {"*:slp1->nosuch", "slp1 deva", "SA:slp1->deva"})
      try {
        Main.transformString("ka", bad);
        fail(bad);
      } catch (Exception expected) {
      }
  }
}
