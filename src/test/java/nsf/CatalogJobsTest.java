package nsf;

import static nsf.JobFiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/**
 * The catalogue, TEI, word-list, accent and manuscript-folder jobs (J33, J34, J40, J41, J45-J50,
 * J56-J61), each on small files laid out under the working folder.
 */
public class CatalogJobsTest {
    static final String P = "C:\\Users\\devuser\\My Documents\\Scholar";
    static final String SAMPLE = "C:/Users/exampleuser/Documents/SampleOwner/";

    @Before
    public void freshTables() {
        clearTables();
    }

    static String tei(String title, String body) {
        return "<TEI><teiHeader><fileDesc><titleStmt><title>" + title + "</title><author>Au</author></titleStmt>"
                + "</fileDesc><profileDesc><textClass><catRef target='#veda'/></textClass></profileDesc>"
                + "</teiHeader><text><body>" + body + "</body></text></TEI>";
    }

    /** The slp1->roman table (A gives a with macron) and the texts list read through Main's psDirectory. */
    static void slp1Roman(String texts) throws Exception {
        write(RIS + "/slp1_roman.xml", "<fsm><e n='1'><in>A</in><out>\\u0101</out></e></fsm>");
        write(P + "\\SanskritLibrary\\data\\texts.xml", "<texts>" + texts + "</texts>");
    }

    @Test
    public void j33AccentPipeline() throws Exception {
        // Columns as preprocessSLP2 cuts them: code at 5-7, the key from 13, the accent list from 60.
        write(P + "\\slp2.tex", String.format("%-60s%s\n", "\\slp{001}    \\key{a/} ", " $^{1-4}$ $^{7}$"));
        write(P + "\\accents.txt", "x\ta/\tU0905+U0951/U0905+U0952\nx\tq\tU0905\n");
        String printed = stdout(Main::prepareAccents);
        assertEquals("001\ta/\t1,2,3,4|7\n", read(P + "\\slp2.tex.txt"));
        String xml = read(P + "\\accents.xml");
        assertTrue(xml, xml.contains("<cp slp2='001' slp1='a/'>\n\t<deva type='1,2,3,4'>&#x0905;&#x0951;</deva>\n"
                + "\t<deva type='7'>&#x0905;&#x0952;</deva>\n"));
        assertEquals("q is in accents.txt but not in slp.tex.txt\n001\n", printed);
        String html = read(P + "\\accents.html"), th = "", none = "\t<td>&nbsp;</td>\n";
        for (String h : "SLP2 SLP1 text 1 2 3 4 5 6 7 8".split(" "))
            th += "\t\t\t\t<th>" + h + "</th>\n";
        assertTrue(html, html.startsWith("<!DOCTYPE html") && html.endsWith("</body>\n</html>") && html.contains(
                "<table border='1'>\n<tr>\n" + th + "\t\t\t\t</tr>\n<tr>\n\t<td>001</td>\n\t<td>a/</td>\n" + none
                + "\t<td class='vedic'>&#x0905;&#x0951;</td>\n".repeat(4) + none + none
                + "\t<td class='vedic'>&#x0905;&#x0952;</td>\n" + none + "</tr>\n</table>\n"));
    }

    @Test
    public void j34AccentAnalysis() throws Exception {
        write(RIS + "\\slp1_deva.xml", "<fsm><e n='1'><in>a</in><out>\\u0905</out><cl>vow</cl></e></fsm>");
        write(P + "\\accents.xml", "<slp2def><cp slp2='001' slp1='a/'><deva type='1,2'>&#x0905;&#x0951;</deva>"
                + "<deva type=''>&#x0951;</deva></cp><cp slp2='002' slp1='a'><deva type='*'></deva></cp></slp2def>");
        assertEquals("/[1] (0)\\u0951 (1)\\u0951 (2)\\u0951 \n", stdout(Main::SLP01Analyze));
    }

    @Test
    public void j40WordListsFromTeiAndOldLists() throws Exception {
        write(RIS + "/roman_slp1.xml", "<fsm><e n='1'><in>\\u0101</in><out>A</out></e></fsm>");
        write("tei40/a.xml", tei("A", "<seg ana='#trc'>rAma vana. rAma 1</seg><seg ana='#trl'>deva</seg>"));
        write("tei40/b.xml", tei("B", "<seg ana='#trc'>rAma</seg>"));
        String dir = "C:/Users/devuser/Documents/ProjectHome/TextsSandhiAnalyzed/pages/wordlists/";
        for (String name : new String[] {"fgveda_prAtiSAKya", "mahABAzya", "niGaRwu", "nirukta", "taittriya_prAtiSAKya",
                "vajasaneyi_prAtiSAKya", "vArttika", "azwADyAyI"})
            write(dir + name + ".html", "");
        // kASikA's flag (sandhi removed) differs from vana's, so its vana line is not counted.
        write(dir + "kASikA.html", "1 <a>deva</a>\n2 <a>vana</a>\n");
        write(dir + "paYcatantra.html", "5 <a>vana</a>\n6 <a>vana</a>\n7 <a>r\u0101ma</a>\n");
        write(dir + "rAmopAKyAna.html", "8 <a>vana</a>\n"); // counts from 0 again: one more text, max stays 2
        new File("Catalogs").mkdirs();
        Main.createWordList(new File("tei40"));
        assertEquals("rAma,4,3,2(a)\nvana,4,3,2(paYcatantra)\n", read("Catalogs/wordlistContinuous.txt"));
        assertEquals("deva,2,2,1(a)\n", read("Catalogs/wordlistSandhiRemoved.txt"));
    }

    @Test
    public void j41FrequencyListOfOneText() throws Exception {
        slp1Roman("<text name='paYcatantra' file='p.txt'/>");
        write(P + "\\TextsSandhiAnalyzed/texts/p.txt", "1 rAma vana. rAma 'sti k[|\n"); // k[ is left out
        assertEquals("ok", Main.createWordList());
        assertEquals("2 <a>r\u0101ma</a><br/>\n1 <a>asti</a><br/>\n1 <a>vana</a><br/>\n", read("words.txt"));
    }

    @Test
    public void j45CatalogPagesAndLinks() throws Exception {
        write(SAMPLE + "Lukas/titus2slxml-5-distrib-2/TEI_MS/IndicSubjectClassification.xml",
                "<taxonomy><category xml:id='veda'><catDesc>Veda</catDesc></category></taxonomy>");
        write("tei45/a.xml", tei("Agni", "<div type='maRqala' n='1'><seg n='1' ana='#trc'>agnim ILe</seg></div>"));
        write("tei45/bad.xml", "<TEI>");
        String web = SAMPLE + "SanskritLibrary/SLText02/web/Catalogs/";
        new File(web).mkdirs();
        new File("Catalogs").mkdirs();
        String printed = stdout(() -> Main.prepareCatalog(new File("tei45")));
        // A file that does not parse is reported and the walk goes on.
        assertTrue(printed, printed.startsWith(new File("tei45/bad.xml").getAbsolutePath() + ": "));
        assertEquals("<a href='Catalogs/a.jsp'>Agni</a><br/>\n", read("Catalogs/links.txt"));
        assertEquals("a\tAgni\tAu\tVeda\n", read("Catalogs/texts.txt"));
        assertEquals("<h1>Agni</h1>\n<p>Author: Au</p>\n<p>Subject: Veda</p>\n<ul>\n<li>1: 1 segments</li>\n</ul>\n",
                read(web + "a.jsp"));
    }

    @Test
    public void j46DataSummaries() throws Exception {
        write("tei46/a.xml", tei("Agni", "<div n='1'><seg ana='#trc'>agnim ILe</seg><seg ana='#trl'>agnim</seg></div>"));
        new File("Catalogs").mkdirs();
        Main.prepareData(new File("tei46"));
        assertEquals("a.xml\ntitle: Agni\nauthor: Au\ndivisions: 1\nsegments: 2 {#trc=1, #trl=1}\nwords: 3\n\n",
                read("Catalogs/all.txt"));
    }

    @Test
    public void j47FlattenTeiTexts() throws Exception {
        write("tei47/j47.xml", tei("F", "<div type='kARqa47' n='1'><div1 type='sarga47' n='2'>"
                + "<seg type='pAda47' n='a' ana='#trc'>agnim\n  ILe</seg><seg type='pAda47' n='b'>puro</seg></div1></div>"));
        new File("Catalogs/flattened").mkdirs();
        Main.flattenData(new File("tei47"));
        assertEquals("1.2.a\tkARqa47/sarga47\tpAda47\t#trc\tagnim ILe\n1.2.b\tkARqa47/sarga47\tpAda47\t\tpuro\n",
                read("Catalogs/flattened/j47.txt"));
        String texts = read("Catalogs/texts.txt");
        assertTrue(texts, texts.startsWith("j47\tF\t2\t3\nSegments without ana\n"));
        assertTrue(texts, texts.contains("\nj47\t1\n") && texts.contains("\nkARqa47\t1\n")
                && texts.contains("\nsarga47\t1\n") && texts.contains("Segment types\n"));
        assertTrue(texts, texts.substring(texts.indexOf("Segment types")).contains("\npAda47\t2\n"));
    }

    @Test
    public void j48TitusStructuresAndCategories() throws Exception {
        write("titus.txt", "# texts\nj48\n");
        write("Catalogs/flattened/j48.txt", "1.1\tkARqa\tpAda\t#trc\tx\n1.2\tkARqa\tpAda\t#trc\ty\n1.3\tkARqa\tgadya\t\tz\n");
        String out = SAMPLE + "TextsSandhiAnalyzed/pages/texts/";
        new File(out).mkdirs();
        assertEquals("j48: 2\n", stdout(() -> Main.processTitusTexts("titus.txt", true)));
        assertEquals("kARqa/pAda[#trc]\t2\t1.1\nkARqa/gadya[]\t1\t1.3\n", read(out + "j48.txt"));
        String titus = "C:/Users/devuser/Documents/ProjectHome/Collaborator/titus2slxml-5-distrib-2/";
        fresh(titus);
        write(titus + "vedic/x.xml", tei("X", ""));
        write(titus + "class/y.xml", tei("Y", ""));
        assertEquals("class\t1\n\ty.xml\tY\nvedic\t1\n\tx.xml\tX\n", stdout(Main::titus));
    }

    @Test
    public void j49ConvertCardonaTexts() throws Exception {
        write("texts.xml", "<texts><text name='c1' file='c1.txt' title='C'/></texts>");
        write(SAMPLE + "TextsSandhiAnalyzed/texts/c1.txt", "1.1 rAmo vanam\n\nplain & x\n");
        new File(SAMPLE + "TextsSandhiAnalyzed/textsLukas").mkdirs();
        Main.convertCardona();
        assertEquals("<TEI>\n<teiHeader><fileDesc><titleStmt><title>C</title></titleStmt></fileDesc></teiHeader>\n"
                + "<text><body>\n<seg n='1.1' ana='#trc'>rAmo vanam</seg>\n<seg ana='#trc'>plain &amp; x</seg>\n"
                + "</body></text>\n</TEI>\n", read(SAMPLE + "TextsSandhiAnalyzed/textsLukas/c1.xml"));
    }

    @Test
    public void j50UpdateTextFiles() throws Exception {
        slp1Roman("<text name='vajasaneyi_prAtiSAKya' file='v.txt' schemes='roman'/>");
        String data = SAMPLE + "TextsSandhiAnalyzed/";
        write(data + "texts/v.txt", "rAma vA\n");
        write(data + "pages/texts/vajasaneyi_prAtiSAKya.roman", "old"); // rewritten though not older than v.txt
        Main.prepareTexts();
        assertEquals("r\u0101ma v\u0101\n", read(data + "pages/texts/vajasaneyi_prAtiSAKya.roman"));
    }

    static final String CATALOG = "<manuscripts><manuscript id='m1'><directoryName>null</directoryName></manuscript>"
            + "<manuscript id='m2'><directoryName>X</directoryName></manuscript>"
            + "<manuscript id='m3'><directoryName>Y_wk1</directoryName></manuscript>"
            + "<manuscript id='m4'><directoryName>Brown1</directoryName></manuscript></manuscripts>";

    @Test
    public void j56PagesXmlOfTiffs() throws Exception {
        write("C:/Users/user/Documents/Workspace/SanskritLibrary/ManuscriptCorrelation/catalog/catalogs.xml", CATALOG);
        for (String d : new String[] {"E:/X", "E:/Y_wk1", "E:/Brown1"})
            fresh(d);
        for (int i = 5; i > 1; i--)
            write("E:/X/X_body" + i + ".tif", "");
        write("E:/X/.X_body1.tif", "");
        write("E:/X/notes.txt", "");
        write("E:/Y_wk1/Y_body1.tiff", "");
        write("E:/Brown1/p_2.tif", "");
        assertEquals("Directory with id m1 does not exists\n", stdout(Main::generatePageXML));
        assertEquals("<pages>\n\t<directory name='X'>\n\t\t<page name='X_body2.tif'/>\n\t\t<page name='X_body3.tif'/>\n"
                + "\t\t<page name='X_body4.tif'/>\n\t\t<page name='X_body5.tif'/>\n\t</directory>\n"
                + "\t<directory name='Y_wk1'>\n\t\t<page name='Y_body1.tiff'/>\n\t</directory>\n"
                + "\t<directory name='Brown1'>\n\t\t<page name='p_2.tif'/>\n\t</directory>\n</pages>\n", read("pages.xml"));
    }

    @Test
    public void j57PageNumberingChecks() throws Exception {
        write("E:/catalogs.xml", CATALOG);
        write("catalogs.xml", CATALOG.replace("Y_wk1", "Brown2"));
        for (String d : new String[] {"E:/X", "E:/Y_wk1", "E:/Brown1", "E:/Brown2"})
            fresh(d);
        // Pages are laid out out of name order; the checks take them in name order.
        for (String f : new String[] {"X/X_body3", "X/X_body2", "Y_wk1/Y_body0003", "Y_wk1/Y_body0001",
                "Y_wk1/Y_body0002", "Brown1/p_3", "Brown1/p_2", "Brown2/junk7", "Brown2/b_2", "Brown2/b_1", "Brown2/.q_9"})
            write("E:/" + f + ".tif", "");
        // Y_wk1 is found by the pattern without "_wk1" and has no gap; after a gap the count goes on from the page.
        assertEquals("Directory with id m1 does not exists\nX/X_body2.tif, expecting 1\nBrown1/p_2.tif\nBrown1/p_3.tif\n",
                stdout(Main::findUPennPatterns));
        // Only Brown* folders are checked, hidden pages skipped.
        assertEquals("Directory with id m1 does not exists\nBrown2/junk7.tif, unexpected format\nBrown1/p_2.tif, expecting 1\n",
                stdout(Main::findBrownPatterns));
    }

    @Test
    public void j58ReadCatalogs() throws Exception {
        String cats = "C:/Users/user/Documents/Workspace/Manuscripts/Catalogs/";
        for (String d : new String[] {"e:/UPenn", "e:/Brown", "E:/Brown", cats})
            fresh(d);
        write("e:/UPenn/Ms_item12/a.tif", "");
        write("e:/UPenn/Item 7/a.tif", "");
        write("e:/Brown/x.tif", "");
        // Brown's folders on the drive findBrownPatterns opens too (one drive on Windows), pages out of name order.
        for (String f : new String[] {"345/B_002", "345/B_001", "Item 12/B_001"})
            for (String drive : new String[] {"e:", "E:"})
                write(drive + "/Brown/" + f + ".tif", "");
        String rec = "<acsam><foliation><marc tag='300'>%s ff</marc></foliation><collection><marc tag='524'>%s</marc>"
                + "</collection><bibliography><title><ur><marc tag='130'>T%1$s</marc><marc tag='245'>S%1$s</marc></ur>"
                + "<marc tag='130'>Ra ma.</marc></title></bibliography></acsam>";
        write(cats + "c.xml", "<acsamrecords>" + String.format(rec, 3, "345") + String.format(rec, 2, "Ms_item_12") + "</acsamrecords>");
        // A collection name without an item number matches no folder.
        write(cats + "d.xml", "<acsamrecords>" + String.format(rec, 9, "Item 9") + String.format(rec, 8, "Misc") + "</acsamrecords>");
        assertEquals("Unexpected file name: x.tif\n3 manuscript directories\nRama 4\n", stdout(Main::readCatalogs));
        // One line a matched folder, by item number, then folder.
        assertEquals("12\tBrown/Item 12\tT2\tS2\t2 ff\n12\tUPenn/Ms_item12\tT2\tS2\t2 ff\n345\tBrown/345\tT3\tS3\t3 ff\n",
                read("catalogs.txt"));
        assertEquals("<manuscripts>\n\t<manuscript id='12'><directoryName>Brown/Item 12</directoryName></manuscript>\n"
                + "\t<manuscript id='12'><directoryName>UPenn/Ms_item12</directoryName></manuscript>\n"
                + "\t<manuscript id='345'><directoryName>Brown/345</directoryName></manuscript>\n</manuscripts>\n",
                read("catalogs.xml"));
        assertEquals("", stdout(Main::findBrownPatterns));
    }

    @Test
    public void j59KamasutraVerses() throws Exception {
        // Markers <name value/> and texts <p> (prose) and <m> (verse), spelt out below.
        String doc = "<aDikaraRa 1/><p>h</p><chapter 2/><p>c</p><sentence 1a/><p>a/b+c</p><TEXT lang='x'>no</TEXT>"
                + "<sentence 1b/><m>x-y</m><sentence 2a/><m>z^</m><sentence 3/><p>w</p><p>v</p>"
                + "<chapter 3/><aDikaraRa 2/><chapter 1/><sentence 1a/><p>d</p>";
        write("kamasutr-slp1.xml", "<document>" + doc.replaceAll("<(\\w+) (\\w+)/>", "<MAKRO name='$1' value='$2'/>")
                .replace("<p>", "<TEXT lang='skt_prose_trc_'>").replace("<m>", "<TEXT lang='skt_metr_trc_'>")
                .replaceAll("</[pm]>", "</TEXT>") + "</document>");
        assertEquals("1.2.3\n1.3.3\n2.1.1\n", stdout(Main::kamasutra));
        assertEquals("10201\ta.b c\tx[-]y\n10202\tz[=]\n10203\tw\n10203\tv\n20101\td\n", read("kAmasUtra.slp1"));
    }

    @Test
    public void j60DictionaryLink() throws Exception {
        write("C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/data/dictionaryLinks.xml",
                "<links><link key='AP' pattern='ap/%s' title='Apte'/><link key='MW' pattern='mw/%s' title='Monier'/></links>");
        assertEquals("key=MW, pattern=mw/%s, title=Monier\n", stdout(Main::testDictionaryLinks));
    }

    @Test
    public void j61SandhiAlternates() throws Exception {
        write("C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/data/sandhiFixup.xml",
                "<rules><rule pattern='Y$' replacement='n'/><rule pattern='^b(o)' replacement='B$1'/></rules>");
        assertEquals("bodn\nBodY\n", stdout(Main::testSandhiHeuristics));
    }
}
