/*
 * Each test lays out small input files with the statically imported write helper, runs one job
 * through Main or a job class, and then checks the files it wrote (via read) or its printed output
 * (via stdout, which runs the code and returns what it printed) against exact text. The tests
 * share no objects, only files in the working folder and under fixed absolute folders. clean
 * empties a folder first, so a job that scans a folder sees only what the test laid out. Within
 * each test, every input must be written before the job runs.
 */
package nsf;

import static nsf.JobFiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The TEI / XML jobs (J51-J55, J62, J63), each on small files laid out under the working folder. */
public class XmlJobsTest {
    /** Empties a folder (files only) so a test reads only what it lays out. */
    static void clean(String dir) {
        // listFiles gives null when the folder does not exist yet, so the loop is skipped and the
        // folder is then created.
        File[] files = new File(dir).listFiles();
        if (files != null)
            for (File f : files)
                f.delete();
        // The folder is made after the deletes so that later writes into it always have a parent.
        new File(dir).mkdirs();
    }

    @Test
    public void j51TitusMenuReport() throws Exception {
        // Only hitopad is laid out; every other listed file is missing and only reported.
        write("C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/titus/class/hitopad.xml",
                "<TEI><teiHeader><fileDesc><titleStmt><title>Hito <foreign>upadeSa</foreign></title>"
                + "</titleStmt></fileDesc></teiHeader><text><body>\n"
                + "<div1 type='book' n='1'><div2 type='chapter'/><div2 type='chapter'/></div1>\n"
                + "<div1 type='book' n='2'><div2 type='chapter'/></div1>\n</body></text></TEI>\n");
        // The report is deleted first, so the comparison below reads this run's output rather than
        // an earlier file.
        new File("titusMenuStacks").delete();
        String out = stdout(() -> Main.analyzeTitus());
        assertTrue(out, out.contains("ok=1, need work=0"));
        // The sizes are averages: 2 books give size 2.0, and 3 chapter divs over 2 books give 1.5.
        // The text inside foreign is written between % signs in the title.
        assertEquals("<texts>\n\t<text name='class/hitopad' title='Hito %upadeSa%'>\n"
                + "\t\t<path count='3' first='1'>\n\t\t\t<value>book.chapter</value>\n"
                + "\t\t\t<menu name='book' size='2.0'/>\n\t\t\t<menu name='chapter' size='1.5'/>\n"
                + "\t\t</path>\n\t</text>\n\n\n<!--- These have multiple possible menu stacks --->\n\n</texts>\n",
                read("titusMenuStacks"));
    }

    @Test
    public void titusTwoMenuStacksAndOtherReports() throws Exception {
        write("t/x.xml", "<TEI><teiHeader/><text><body>\n<div1 type='book'/>\n"
                + "<div1 type='book'><div2 type='chapter'/><div2 type='chapter'/><div2 type='chapter'/></div1>\n"
                + "</body></text></TEI>");
        write("u/y.xml", "<TEI><text><body><div1 type='song'/></body></text></TEI>");
        TitusAnalysis ta = new TitusAnalysis();
        // processFile returns true for a file it parsed.
        assertTrue(ta.processFile("t/x.xml") && ta.processFile("u/y.xml"));
        // A missing file gives false, and whatever it prints is captured so that it stays out of
        // the other checks.
        stdout(() -> assertTrue(!ta.processFile("u/none.xml")));
        String out = stdout(() -> ta.produceMenuReport("menu.xml"));
        // t/x needs work because its books take two paths, one book alone and one book.chapter.
        // u/y, with its single path, is the text counted as ok.
        assertEquals("ok=1, need work=1\n\n", out);
        // The comment 1.5 chapters per book comes from 3 chapter divs over 2 book divs.
        assertTrue(read("menu.xml").contains("<!--- These have multiple possible menu stacks --->\n\n"
                + "\t<text name='t/x' title=''>\n\t\t<path count='1' first='2'>book</path>\n"
                + "\t\t<path count='3' first='2'>book.chapter</path>\n"
                + "\t\t<div name='book' size='2'/>   <!-- 2 books -->\n"
                + "\t\t<div name='chapter' size='3'/>   <!-- 1.5 chapters per book -->\n\t</text>\n\n</texts>\n"));
        ta.produceAttributeReport("att.txt");
        // The report first lists each element/attribute path, then each path's values with their
        // counts and the files they come from.
        assertTrue(read("att.txt").startsWith("div1/type\ndiv2/type\n\n\ndiv1/type\n\tbook [2] - (t/x)\n\tsong [1] - (u/y)\n"));
        ta.producePathReport("paths.txt");
        String paths = read("paths.txt");
        // Each element path is followed by the files it occurs in; TEI.teiHeader is listed only
        // for t/x, since u/y has none.
        assertTrue(paths, paths.startsWith("TEI .......") && paths.contains("\nTEI.teiHeader .......(t/x)\nTEI.text ")
                && paths.endsWith("\nTEI.text.body.div1.div2 .......(t/x)\n"));

        // a file cut short leaves nothing to the next; a body without typed divs, untyped divs, a title with ' & <
        TitusAnalysis tb = new TitusAnalysis();
        // The document is cut off inside div2, so parsing it fails.
        write("v/bad.xml", "<TEI><teiHeader><fileDesc><titleStmt><title>B</title></titleStmt></fileDesc></teiHeader>"
                + "<text><body><div1 type='book'><div2 type='x'>");
        write("v/good.xml", "<TEI><teiHeader><fileDesc><titleStmt><title>R&apos;s &amp; &lt;</title></titleStmt></fileDesc>"
                + "</teiHeader><text><body><div1 type='book'><div2/><div2/></div1><div1 type='book'><div2/></div1></body></text></TEI>");
        write("v/none.xml", "<TEI><text><body><p/></body></text></TEI>");
        stdout(() -> assertTrue(!tb.processFile("v/bad.xml")));
        assertTrue(tb.processFile("v/good.xml") && tb.processFile("v/none.xml"));
        stdout(() -> tb.produceMenuReport("menu.xml"));
        // The first text is v/good, which shows that nothing from the failed v/bad (title B) was
        // carried over. The entities in its title stay escaped in the attribute.
        assertTrue(read("menu.xml"), read("menu.xml").startsWith("<texts>\n\t<text name='v/good' title='R&apos;s &amp; &lt;'>\n"
                + "\t\t<path count='3' first='0'>\n\t\t\t<value>book</value>\n\t\t\t<menu name='book' size='2.0'/>\n\t\t</path>\n\t</text>\n\n\n<!---"));
    }

    @Test
    public void j52AttributePaths() throws Exception {
        write("C:\\Users\\devuser\\Documents\\ProjectHome\\temp\\BhP5_1-26_Sridhara_slp_tei.xml",
                "<TEI><text n='t'><body><lg n='1'><l n='a'/><l/></lg><lg n='2'/><lg/></body></text></TEI>");
        String out = stdout(() -> Main.TEIAttributeHunt("n"));
        // There is one line per element path that has an n attribute: TEI.text once, lg twice (two
        // of its three have n) and l once (one of two).
        assertEquals(3, out.split("\n").length);
        assertTrue(out, out.contains("TEI.text.body.lg 2\n") && out.contains("TEI.text.body.lg.l 1\n"));
        assertEquals("TEI.text 1\nTEI.text.body.lg 2\nTEI.text.body.lg.l 1\n", read("out.txt"));
        assertTrue(read("out.xml").contains("<attribute name='n'>\n\t<path count='1'>TEI.text</path>\n"));
    }

    @Test
    public void j53FormatAndExtractPennCatalog() throws Exception {
        String dir = "C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/NSF/Catalogs/Manuscripts/";
        // Clearing the folder leaves only the three files laid out here for the jobs to scan.
        clean(dir);
        write(dir + "index.html", "<html>");
        write(dir + "a.xml", "<TEI><teiHeader><title type='main'>Gītā &amp;\n   more</title></teiHeader>"
                + "<text><msItem n='1'><p>x</p></msItem><msItem><p/></msItem></text></TEI>");
        write(dir + "b.xml", "<TEI><text><msItem n=\"it's\">y</msItem><q/></text></TEI>");
        Main.formatPennCatalog();
        // Each level is indented two more spaces, text goes on its own line, runs of white space
        // inside text collapse to one space, entities are kept, and an XML declaration is added.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TEI>\n  <teiHeader>\n"
                + "    <title type='main'>\n      Gītā &amp; more\n    </title>\n  </teiHeader>\n  <text>\n"
                + "    <msItem n='1'>\n      <p>\n        x\n      </p>\n    </msItem>\n"
                + "    <msItem>\n      <p>\n      </p>\n    </msItem>\n  </text>\n</TEI>\n", read(dir + "a.xmlx"));
        assertTrue(new File(dir + "b.xmlx").exists());
        // The formatted copies are not read again.
        Main.extractFromPennCatalog("TEI.text.msItem");
        String x = read("C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/NSF/Catalogs/extract.xml");
        // Each file is named, and its matched msItem elements follow, indented again from the left
        // margin.
        assertTrue(x, x.contains("<file name='a.xml'/>\n\n<msItem n='1'>\n  <p>\n    x\n  </p>\n</msItem>\n"
                + "<msItem>\n  <p>\n  </p>\n</msItem>\n"));
        // The apostrophe in the attribute is written as &apos;, and q, which lies outside the
        // path, is not copied.
        assertTrue(x, x.contains("<file name='b.xml'/>\n\n<msItem n='it&apos;s'>\n  y\n</msItem>\n") && !x.contains("<q"));
        // Paths are counted over both runs and all files: 3 msItem each time.
        assertTrue(x, x.contains("\t<path count='6'>TEI.text.msItem</path>\n\t<path count='4'>TEI.text.msItem.p</path>"));
        assertTrue(x.endsWith("</allpaths>\n</extractions>\n"));
        // Parsing proves the extract is well-formed XML; a parse error throws and fails the test.
        javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/NSF/Catalogs/extract.xml"));
    }

    @Test
    public void j54LinkMarcRecordsToTeiFiles() throws Exception {
        String tei = "C:/Users/devuser/Documents/ProjectHome/Catalog/Latest/ms-tei-collaborator-3/";
        String marc = "C:/Users/devuser/Documents/ProjectHome/Catalog/Latest/MaRC3/MaRC3/";
        // Every TEI folder is emptied so that only the files laid out below can be linked.
        for (String d : new String[] {"MSS-BhG", "MSS-BhP", "MSS-Br-Skt-Mbh", "Mss-Br-Te-BhP", "Mss-Br-Te-Mbh",
                "MSS-MBh", "MSS-misc", "MSS-stotra-as", "MSS-stotra-gm", "MSS-stotra-misc", "MSS-stotra-sr", "MSS-stotra-vsn"})
            clean(tei + d);
        write(tei + "MSS-BhG/ms1234.xml", "<TEI/>");
        write(tei + "MSS-misc/ms0077_a.xml", "<TEI/>");
        write(tei + "MSS-misc/ms1234.txt", ""); // not .xml: no link
        // A year (digits alone) gives way to the "Item" form; digits alone count when nothing else does.
        write(marc + "mbh_bhp.xml", "<collection><record><controlfield tag='001'>9912</controlfield>"
                + "<datafield tag='260'><subfield code='c'>1850</subfield></datafield>"
                + "<datafield tag='099'><subfield code='a'>Ms. Coll. 390 Item 1234</subfield></datafield></record>\n"
                + "<record><controlfield tag='005'>x</controlfield>"
                + "<datafield tag='099'><subfield code='a'> 0077 </subfield></datafield></record></collection>");
        write(marc + "penn_skt_2records.xml", "<marc:collection xmlns:marc='http://www.loc.gov/MARC21/slim'>"
                + "<marc:record><marc:datafield tag='099'><marc:subfield code='a'>ms_item555</marc:subfield>"
                + "</marc:datafield></marc:record><marc:record><marc:controlfield tag='001'>42</marc:controlfield>"
                + "<marc:datafield tag='245'><marc:subfield code='a'>Gita</marc:subfield></marc:datafield>"
                + "</marc:record></marc:collection>");
        write(marc + "up2618.xml", "<collection/>");
        String out = stdout(() -> Main.preprocessPennCatalog());
        // The "Item 1234" form is used even though the record also holds 1850, and it finds
        // ms1234.xml. A record without field 001 prints (null). " 0077 " counts as digits alone
        // and matches ms0077_a.xml. ms_item555 gives 555, with no file to match. A record without
        // 099 reports no item number. The empty up2618.xml prints nothing.
        assertEquals("mbh_bhp.xml record 1 (9912): item 1234 -> MSS-BhG/ms1234.xml\n"
                + "mbh_bhp.xml record 2 (null): item 0077 -> MSS-misc/ms0077_a.xml\n"
                + "penn_skt_2records.xml record 1 (null): item 555 -> no TEI file\n"
                + "penn_skt_2records.xml record 2 (42): no item number\n", out);
    }

    @Test
    public void j55SaxTestOfPagesXml() throws Exception {
        write("pages.xml", "<pages>\n\t<directory name='ms1'>\n\t\t<page name='a.tif'/>\n\t\t<page name='b.tif'/>\n"
                + "\t</directory>\n\t<directory name='ms2'>\n\t</directory>\n</pages>\n");
        // A directory with no page elements is still reported, with 0 pages.
        assertEquals("ms1: 2 pages\nms2: 0 pages\n", stdout(() -> Main.SAXParser()));
    }

    @Test
    public void j62VerseFilesToNumberedLines() throws Exception {
        write("h.xml", "<TEI><div type='aDyAya' n='3'><lg n='12' type='anuzwuB'><seg n='a'>rAma- </seg>"
                + "<seg n='b'>Ayana</seg><seg n='c'>x</seg><seg n='d'>y</seg></lg>"
                + "<lg n='13'><seg n='a'>p</seg></lg><lg n='14' type='anuzwuB'><seg n='a'>odd</seg></lg>"
                + "<sp><speaker n='1'>vyAsa</speaker><s n='2'>uvAca</s><s>lost</s></sp></div></TEI>");
        String out = stdout(() -> new Havimsa("h.xml").parse());
        // In the anuzwuB verse 12, padas a+b and c+d are each joined onto one line numbered
        // chapter.verse+pada. The trailing "- " is dropped so the words join as rAmaAyana. Untyped
        // verse 13 gets one line per seg. Speaker and s lines print their n; an s without n is
        // dropped.
        assertEquals("3.12a rAmaAyana\n3.12c x y\n3.13a p\n1 vyAsa\n2 uvAca\n", read("h.xmlx"));
        // Verse 14 is anuzwuB with a single seg, so it writes no line and prints this message
        // instead.
        assertEquals("oneline is true but segs.size()=1\n", out);
        write("s.xml", "<TEI><l n='5' type='x'><seg n='a'>p-</seg><seg n='b'>q</seg></l>"
                + "<l type='anuzwuB'><seg n='c'>r</seg></l><l n='6'><seg n='a'>s</seg><seg n='b'>t</seg></l></TEI>");
        new HavimsaStar("s.xml").parse();
        // Here l 5 (type x) joins a with b, and its hyphen is dropped to give pq. The unnumbered l
        // gives a line with only its pada letter. Untyped l 6 writes each seg on its own line.
        assertEquals("5a pq\nc r\n6a s\n6b t\n", read("s.xmlx"));
    }

    @Test
    public void j63ManuscriptLinks() throws Exception {
        String dir = "C:/Users/jdoe/Documents/Project/FridayLecture/";
        clean(dir + "m");
        clean(dir + "mscoll390_item490_annotations_roman");
        // The text has 20 characters before the newline, at offsets 0 to 19, which the
        // annotations' start and end refer to.
        write(dir + "MBh12ShantiParvan.roman", "0123456789abcdefghij\nrest");
        String crops = "<crops><crop x1='100' y1='0' x2='500' y2='400'/><crop x1='100' y1='400' x2='500' y2='600'/></crops>";
        // Page 13 is laid out first; its words follow page 12's in the text.
        write(dir + "m/page0013.xml", crops);
        write(dir + "mscoll390_item490_annotations_roman/page0013.xml",
                "<annotations><annotation start='12' end='13' x1='500' y1='100' x2='600' y2='200'/></annotations>");
        write(dir + "m/page0012.xml", crops);
        write(dir + "mscoll390_item490_annotations_roman/page0012.xml", "<annotations>"
                + "<annotation start='8' end='9' x1='200' y1='500' x2='300' y2='600'/><annotation start='1'/>"
                + "<annotation start='2' end='4' x1='500' y1='100' x2='600' y2='200'/></annotations>");
        // a crop file without a crops element, for a page with no annotations
        write(dir + "m/page0014.xml", "<page/>");
        // The annotation with only a start gives no link.
        new ManuscriptLinks().createLinks();
        String html = read(dir + "MBh12ShantiParvan.roman.html");
        // Start and end are inclusive: 2..4 marks 234, 8..9 marks 89 and page 13's 12..13 marks
        // cd. The links follow the order of the text, even though page 13 was written first.
        assertTrue(html, html.contains("<pre>\n<a target='m' href='c1_0012_104_33.html'>234</a>567"
                + "<a target='m' href='c2_0012_29_33.html'>89</a>ab<a target='m' href='c1_0013_104_33.html'>cd</a>efghij\n</pre>\n"));
        String page = read(dir + "c2_0012_29_33.html");
        assertTrue(page, page.contains("left:29px; top:33px;") && page.contains("left:58px; top:42px;")
                && page.contains("src='m/0012_crop2.jpg'  width='100px' height='50px'"));
    }
}
