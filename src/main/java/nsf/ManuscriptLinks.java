/*
 * Builds one HTML page of a text in which each annotated span becomes a link to a small generated
 * page that shows a manuscript crop image with start and end markers over the span's region.
 * createLinks first parses every crop XML file to record each file's list of crop rectangles by
 * name. It then parses the annotation XML files in name order, sorts each file's blocks by start
 * offset, and copies the text with an anchor around each block. One handler instance serves both
 * passes: startElement fills ranges or blocks, and createLinks reads and resets them between
 * files.
 */
package nsf;

import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.TextFormatter;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

public class ManuscriptLinks extends DefaultHandler2 {
    /**
     * Page for one annotated span. Its placeholders are, in order: start marker left and top, end
     * marker left and top, the page part and crop number of the image m/<page>_crop<crop>.jpg, and
     * the image width and height; writeHTML passes them in that order.
     */
    private String template = "<html>\n" +
            "	<head>\n" +
            "		<style type='text/css'>\n" +
            "			img.page {position:absolute; z-index:1;}\n" +
            "			img.start {position:absolute; left:%dpx; top:%dpx; z-index:2; opacity:1.0;}\n" +
            "			img.end {position:absolute; left:%dpx; top:%dpx; z-index:2; opacity:1.0;}\n" +
            "		</style>\n" +
            "	</head>\n" +
            "	<body>\n" +
            "				<img class='page' src='m/%s_crop%d.jpg'  width='%dpx' height='%dpx'/>\n" +
            "				<img class='start' src='start.gif'/>\n" +
            "				<img class='end' src='end.gif'/>\n" +
            "	</body>\n" +
            "</html>\n";
    /**
     * Base for every input and output path; it ends in "/" because names are appended directly.
     */
    private String dir = "C:/Users/jdoe/Documents/Project/FridayLecture/";
    private Locator locator;
    /**
     * Annotations of the file being parsed, cleared after each annotation file.
     */
    private ArrayList<Block> blocks = new ArrayList<Block>();
    /**
     * Crop list filled by startElement for the file being parsed, later reused to hold the list
     * looked up for an annotation file.
     */
    private ArrayList<Range> ranges;
    /**
     * Crop lists keyed by crop file name; an annotation file is matched to its crops by having the
     * same file name.
     */
    private Hashtable<String, ArrayList<Range>> h = new Hashtable<String, ArrayList<Range>>();

    public ManuscriptLinks() {
    }

    public void createLinks() {
        // The try-with-resources closes the output even when a step fails; any exception is
        // printed below and the run stops.
        try (BufferedWriter bw = IOAssistance.openWriter(dir + "MBh12ShantiParvan.roman.html")) {
            bw.write("<html>\n");
            bw.write("<head>\n");
            bw.write("	<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>\n");
            bw.write("	<style type='text/css'>\n");
            bw.write("		a {text-decoration:none; color:black}\n");
            bw.write("		a:hover {background:yellow}\n");
            bw.write("	</style>\n");
            bw.write("</head>\n");
            bw.write("<body>\n");
            bw.write("	<pre>\n");
            // The start and end attributes of annotations are character offsets into this text.
            String text = IOAssistance.readEntireFile(dir + "MBh12ShantiParvan.roman");
            // read all the crop files
            File[] files = new File(dir + "m").listFiles();
            for (File file : files) {
                if (file.getName().endsWith(".xml")) {
                    parse(file);
                    if (ranges != null)
                        h.put(file.getName(), ranges);
                    // Reset so a file without a crops element stores nothing instead of the
                    // previous file's list.
                    ranges = null;
                }
            }
            files = new File(dir + "mscoll390_item490_annotations_roman").listFiles();
            // Name order matters because the copy position n only moves forward across files.
            Arrays.sort(files);
            // re takes the first run of digits in an annotation file name as the page number, e.g.
            // "p0012.xml" gives 12; refn keeps what follows the last "/" of a path.
            Regex re = new Regex("", "(\\d+)");
            Regex refn = new Regex("", "([^/]+)$");
            // parse all the annotation files
            int n = 0;
            // n is the next text offset to copy and only moves forward across all files, taken
            // in name order. A block starting below n gets no leading text.
            for (File file : files) {
                if (file.getName().endsWith(".xml")) {
                    parse(file);

                    // sort the annotations according to start location
                    Collections.sort(blocks, new Block());
                    for (Block block : blocks) {
                        // for the first block (n==0) skip the text before it
                        if (n != 0) {
                            // write out the text up to the start of the block
                            for (; n < block.start; ++n)
                                 bw.write(text.charAt(n));
                        }
                        else
                            n = block.start;
                        // create the html anchor pointing to the block's region
                        int pageNumber = 0;
                        re.reset(file.getName());
                        // Without a digit run, the page number stays 0.
                        if (re.find())
                            pageNumber = Integer.parseInt(re.getGroup(1));
                        // the crop number could either be 1 or 2
                        int cropNumber = 0;
                        // Each annotation file needs a crop file of the same name with at least
                        // one crop, and a second one for blocks that are not above the first
                        // crop's bottom; otherwise the lookup or get throws and the run ends.
                        ranges = h.get(file.getName());
                        Range range = null;
                        // determine whether the block is in the upper half or lower half
                        // of the page
                        if (block.y1 < ranges.get(0).y2) {
                            range = ranges.get(0);
                            cropNumber = 1;
                        }
                        else {
                            range = ranges.get(1);
                            cropNumber = 2;
                        }
                        // The image is shown at a quarter of the crop's pixel size, so sizes and
                        // marker positions are taken relative to the crop's top-left, divided by 4
                        // with truncation, then shifted by fixed pixels. Example: crop x1 100 and
                        // block x1 502 give 402/4 + 4 = 104.
                        int pageWidth = (range.x2 - range.x1) / 4;
                        int pageHeight = (range.y2 - range.y1) / 4;
                        int leftBracketX = (block.x1 - range.x1) / 4 + 4;
                        int leftBracketY = (block.y1 - range.y1) / 4 + 8;
                        int rightBracketX = (block.x2 - range.x1) / 4 + 8;
                        int rightBracketY = (block.y2 - range.y1) / 4 - 8;
                        // create the HTML file linked to by the anchor
                        String htmlFileName = writeHTML(cropNumber, pageNumber, pageWidth, pageHeight, leftBracketX, leftBracketY, rightBracketX, rightBracketY);
                        // remove the full path from the HTML file name
                        refn.reset(htmlFileName);
                        // The href stays relative, which resolves because writeHTML puts the
                        // linked page in dir, next to this output.
                        if (refn.find())
                            htmlFileName = refn.getGroup(1);
                        bw.write(String.format("<a target='m' href='%s'>", htmlFileName));
                        // The anchor covers offsets n through block.end inclusive: if the previous
                        // block ended at 20 (n is 21) and this one spans 15 to 30, it holds 21 to
                        // 30; a block ending before n gets an empty anchor.
                        for (; n <= block.end; ++n)
                            bw.write(text.charAt(n));
                        bw.write("</a>");
                    }
                    blocks.clear();
                }
            }
            // After the last block, the rest of the text is copied up to its first character below
            // 32, such as a newline or tab, which is written as one newline and ends the copy.
            for (; n < text.length(); ++n) {
                if (text.charAt(n) < 32) {
                    bw.write("\n");
                    break;
                }
                else
                    bw.write(text.charAt(n));
            }
            bw.write("</pre>\n");
            bw.write("</body>\n");
            bw.write("</html>\n");
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Parses with this object as handler, so results land in blocks or ranges; a failure is
     * printed and the results gathered before it are kept.
     */
    private void parse(File file) {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            SAXParser saxParser = factory.newSAXParser();
            saxParser.parse(file, this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Example: crop 1, page 12 and start marker 104,60 give dir, "c1_", the page text, then
     * "_104_60.html"; blocks sharing crop, page and start marker position write the same file, the
     * later one overwriting the earlier.
     */
    private String createHTMLFileName(int cropNumber, int pageNumber, int leftBracketX, int leftBracketY) {
        return String.format("%sc%d_%s_%d_%d.html", dir, cropNumber, TextFormatter.intToString(pageNumber, 4), leftBracketX, leftBracketY);
    }

    private String writeHTML(int cropNumber, int pageNumber, int pageWidth, int pageHeight, int leftBracketX, int leftBracketY, int rightBracketX, int rightBracketY) throws Exception {
        String filename = createHTMLFileName(cropNumber, pageNumber, leftBracketX, leftBracketY);
        BufferedWriter bw = IOAssistance.openWriter(filename);
        bw.write(String.format(template, leftBracketX, leftBracketY, rightBracketX, rightBracketY, TextFormatter.intToString(pageNumber, 4), cropNumber, pageWidth, pageHeight));
        bw.close();
        return filename;
    }

    @Override
    public void warning(SAXParseException exception) throws SAXException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void error(SAXParseException exception) throws SAXException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        throw exception;
    }
    
    @Override
    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
    }
    
    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // check to see if this is an annotation, a crops or a crop element
        if (qName.equals("annotation")) {
            // check to see if we have a valid annotation
            String start = atts.getValue("start");
            String x1 = atts.getValue("x1");
            // An annotation lacking start or x1 is skipped; the other four are parsed unchecked,
            // so a missing one throws NumberFormatException and ends that file's parse.
            if (start != null && x1 != null) {
                String end = atts.getValue("end");
                String y1 = atts.getValue("y1");
                String x2 = atts.getValue("x2");
                String y2 = atts.getValue("y2");
                // blocks represent the annotations
                blocks.add(new Block(Integer.parseInt(start), Integer.parseInt(end), Integer.parseInt(x1), Integer.parseInt(y1), Integer.parseInt(x2), Integer.parseInt(y2)));
            }
        }
        else if (qName.equals("crops")) {
            // a crops element starts a new list for holding the crop ranges
            ranges = new ArrayList<Range>();
        }
        else if (qName.equals("crop")) {
            // each crop element gives one range
            int x1 = Integer.parseInt(atts.getValue("x1"));
            int y1 = Integer.parseInt(atts.getValue("y1"));
            int x2 = Integer.parseInt(atts.getValue("x2"));
            int y2 = Integer.parseInt(atts.getValue("y2"));
            // A crop must follow a crops element in the same file, which creates the list it is
            // added to.
            ranges.add(new Range(x1, y1, x2, y2));
        }
    }

    /**
     * Only start-tag attributes are used, so element ends and text are ignored.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
    }
    
    /**
     * A span's text offsets and its rectangle on the page; the class is also its own comparator,
     * and the empty constructor gives the instance passed to the sort, which orders blocks by
     * start.
     */
    class Block implements Comparator<Block> {
        public int start;
        public int end;
        public int x1, y1, x2, y2;
        public Block() {}
        public Block(int start, int end, int x1, int y1, int x2, int y2) {
            this.start = start;
            this.end = end;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
        public int compare(Block o1, Block o2) {
            return o1.start - o2.start;
        }
    }
    
    /**
     * A crop rectangle in page pixel coordinates, with corners (x1, y1) and (x2, y2).
     */
    class Range {
        public int x1, y1, x2, y2;
        public Range(int x1, int y1, int x2, int y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }
    
}
