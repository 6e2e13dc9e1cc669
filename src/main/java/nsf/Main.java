package nsf;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import org.sanskritlibrary.CardonaFile;
import org.sanskritlibrary.CatalogRecord;
import org.sanskritlibrary.DictionaryLinks;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.FSMComparator;
import org.sanskritlibrary.FSMEntry;
import org.sanskritlibrary.FonttblParser;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.PassThroughParser;
import org.sanskritlibrary.RTF2;
import org.sanskritlibrary.RawDecoder;
import org.sanskritlibrary.RawEncoder;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.ResourceInputStreamImpPath;
import org.sanskritlibrary.Rules;
import org.sanskritlibrary.SandhiHeuristics;
import org.sanskritlibrary.SegmentSignature;
import org.sanskritlibrary.StylesheetParser;
import org.sanskritlibrary.SubjectClassifications;
import org.sanskritlibrary.TEICatalog;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.WordInfo;
import org.sanskritlibrary.XML;
import org.sanskritlibrary.admin.FileManager;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Test functions and parse RTF files.
 * Serves as its own ResourceInputStream, so TransformMap instances read transcoder files from the
 * project directory through getInputStreams.
 */
public class Main implements ResourceInputStream {
  /**
   * One byte code with its hex text, its numeric value and its count. hex and codepoint hold the
   * same value, e.g. "3a" and 0x3a.
   */
  static class AnsiInfo {
    String hex;
    int codepoint;
    int frequency;
    public AnsiInfo(String hex, int codepoint, int frequency) {
      this.hex       = hex;
      this.codepoint = codepoint;
      this.frequency = frequency;
    }
  }
  static String spaces = 
    "                                                                                                                                                                                                 ";
  /**
   * Each script's map starts at the base of its Unicode block. The blocks are 0x80 wide, e.g.
   * Devanagari at 0x900 and Bengali at 0x980.
   */
  static UnicodeMap[] um = new UnicodeMap[] {
    new UnicodeMap("deva", (char)0x900), new UnicodeMap("bengali", (char)0x980),
    new UnicodeMap("gurmukhi", (char)0xA00), new UnicodeMap("gujarati", (char)0xA80),
    new UnicodeMap("oriya", (char)0xB00), new UnicodeMap("telugu", (char)0xC00),
    new UnicodeMap("kannada", (char)0xC80), new UnicodeMap("malayalam", (char)0xD00)
  };
  static int debug = 0;
  public static String psDirectory = "C:\\Users\\devuser\\My Documents\\Scholar";
  static String htmlDirectory = psDirectory + "\\Vedatype\\html";
  static String transcodersDirectory = psDirectory + "/SanskritLibrary/data/transcoders";
  /**
   * Cache of FSM arrays keyed by name, passed to TransformMap so repeated transforms share
   * compiled FSMs.
   */
  static Hashtable<String, FSM[]> fsmh = new Hashtable<String, FSM[]>();
  static ResourceInputStream ris = new Main();
  // maps Unicode code points to single-byte font codes
  static Hashtable<Integer, Integer> unicodeMap = null;

  public static void main(String[] args) throws Exception {
    for (String arg : args)
      System.out.println(arg);
    // The transcoder directory must be set before any conversion builds its FSMs. Arguments are
    // only echoed.
    FSM.transcodersDirectory = transcodersDirectory;
    convertMadhavFiles("C:/Users/devuser/Documents/Scholar/ContributorA/Files for Client/AV Vikritis W2001/");
  }
  static void sumNumbers() throws Exception {
    String s = IOAssistance.readEntireFile("numberlines.txt");
    String[] fields = s.split("\n");
    int sum = 0;
    for (int i = 0; i < fields.length; i++) {
      String ss = fields[i].trim();
      // Blank lines are skipped. A non-numeric line throws NumberFormatException, and a total past
      // Integer.MAX_VALUE wraps silently.
      if (ss.length() > 0) {
        int n = Integer.parseInt(ss);
        sum += n;
      }
    }
    System.out.println(sum);
  }
  static void generateTestTable(String filename) throws Exception {
    BufferedWriter bw = IOAssistance.openWriter(filename);
    StringBuilder sb = new StringBuilder();
    String rowTemplate = "<tr><td>%d</td><td>%s</td><td class='j'>&nbsp;&nbsp;&nbsp;&#%d;</td>"+
        "<td class='jg'>&nbsp;&nbsp;&nbsp;&#%d;</td><td>&#%d;</td></tr>";
    String html = 
        "<html>\n<head>\n" +
        "<title>test</title>\n" +
        "<style>\n" +
        ".j {font-family:Jaipur; width:40;}\n" +
        ".jg {font-family:Jaipur Greek; width:40;}\n" +
        "</style>\n" +
        "</head>\n" +
        "<body>\n" +
        "<table border='1px' style='border-collapse:collapse;'>\n" +
        "%s" +
        "</table>\n" +
        "</body>\n" +
        "</html>\n";
    for (int i = 0; i < 256; i++) {
      // The same number goes into every character reference, so one row shows code i in the
      // default font, Jaipur and Jaipur Greek side by side.
      sb.append(String.format(rowTemplate, i, TextFormatter.toHexString(i), i, i, i));
    }
    // unicodeMap must already be filled by one of the setUnicodeMap methods, or keys() fails on
    // null. Hashtable order is unspecified, so the keys are sorted to give stable rows.
    Enumeration<Integer> en = unicodeMap.keys();
    ArrayList<Integer> keys = new ArrayList<Integer>();
    while (en.hasMoreElements()) {
      Integer key = en.nextElement();
      keys.add(key);
    }
    Collections.sort(keys);
    for (int i : keys)
        sb.append(String.format(rowTemplate, i, TextFormatter.toHexString(i), i, i, i));
    int[] more = new int[] {63, 7693, 7717, 7745, 7749, 7751, 7771, 7779, 7789};
    for (int i : more)
        sb.append(String.format(rowTemplate, i, TextFormatter.toHexString(i), i, i, i));
    // The page template has exactly one %s. Any literal percent sign added to it would have to be
    // written as %%.
    bw.write(String.format(html, sb.toString()));
    bw.close();
  }
  static void helper() throws Exception {
    // The "*:jaipur->slp1" spec selects the transform, and the transcoder files are read from
    // transcodersDirectory.
    TransformMap tm = new TransformMap("*:jaipur->slp1", new ResourceInputStreamImpPath(transcodersDirectory), fsmh);
    String text = "ke";
    // Prints the slp1 form of a short Jaipur string through the same transform used for whole
    // files.
    String unitext = WebServices.transformString(null, text, tm);
    System.out.println(unitext);
  }
  static void macKeystrokes(String filename) throws Exception {
    BufferedReader br = IOAssistance.openReader(filename);
    String line = null;
    Hashtable<String, String> h = new Hashtable<String, String>();
    String[] linesByCode = new String[256];
    int lineno = 0;
    while ((line = br.readLine()) != null) {
      lineno++;
      if (line.startsWith("#"))
        continue;
      // Input lines are tab-separated: a name, then a decimal code. Lines starting with # are
      // comments.
      String[] fields = line.split("\t");
      // A repeated first field prints the line number with both lines. Only the first line is kept
      // in h.
      if (h.get(fields[0]) != null)
        System.out.format("%d.\n\t%s\n\t%s\n", lineno, line, h.get(fields[0]));
      else
        h.put(fields[0], line);
      int n = 0;
      // A line with no tab also lands here, because fields[1] throws inside the try. In both cases
      // n stays 0, so the line is filed under code 0.
      try {
        n = Integer.parseInt(fields[1]);
      }
      catch (Exception ex) {
        System.out.println(line);
      }
      // A repeated code prints the earlier line, and the later line then replaces it. A code
      // outside 0..255 throws here uncaught and ends the read.
      if (linesByCode[n] != null)
        System.out.println(linesByCode[n]);
      linesByCode[n] = line;
    }
    br.close();
    // Printable ASCII from 31 to 127 is listed as-is. Codes 128 to 255 follow, as the stored name
    // or, where none was read, the bare number.
    for (int i = 31; i < 128; i++) {
      String hex = TextFormatter.toHexString(i, 2);
      System.out.format("%s %d %c\n", hex, i, (char)i);
    }
    for (int i = 128; i < 256; i++) {
      if (linesByCode[i] == null)
        System.out.println(i);
      else {
        String[] fields = linesByCode[i].split("\t");
        String hex = TextFormatter.toHexString(fields[1]);
        int dec = Integer.parseInt(fields[1]);
        System.out.format("%s %d %s\n", hex, dec, fields[0]);
      }
    }
  }
  static void mapEncodings() throws Exception {
    AnsiInfo[] ai = 
      new AnsiInfo[] {
        new AnsiInfo("20", 0x20, 12),
        new AnsiInfo("3a", 0x3a, 2),
        new AnsiInfo("3d", 0x3d, 2),
        new AnsiInfo("43", 0x43, 2),
        new AnsiInfo("44", 0x44, 2),
        new AnsiInfo("4e", 0x4e, 2),
        new AnsiInfo("52", 0x52, 6),
        new AnsiInfo("53", 0x53, 8),
        new AnsiInfo("5c", 0x5c, 2),
        new AnsiInfo("61", 0x61, 2),
        new AnsiInfo("63", 0x63, 4),
        new AnsiInfo("64", 0x64, 22),
        new AnsiInfo("65", 0x65, 8),
        new AnsiInfo("67", 0x67, 4),
        new AnsiInfo("69", 0x69, 8),
        new AnsiInfo("6e", 0x6e, 8),
        new AnsiInfo("74", 0x74, 28),
        new AnsiInfo("75", 0x75, 10),
        new AnsiInfo("76", 0x76, 2),
        new AnsiInfo("77", 0x77, 2),
        new AnsiInfo("79", 0x79, 10),
        new AnsiInfo("83", 0x83, 88),
        new AnsiInfo("84", 0x84, 62),
        new AnsiInfo("85", 0x85, 332),
        new AnsiInfo("86", 0x86, 870),
        new AnsiInfo("87", 0x87, 40),
        new AnsiInfo("88", 0x88, 122),
        new AnsiInfo("8b", 0x8b, 12),
        new AnsiInfo("8c", 0x8c, 8),
        new AnsiInfo("8e", 0x8e, 2),
        new AnsiInfo("98", 0x98, 10),
        new AnsiInfo("99", 0x99, 52),
        new AnsiInfo("9b", 0x9b, 280),
        new AnsiInfo("9c", 0x9c, 2),
        new AnsiInfo("9f", 0x9f, 342),
        new AnsiInfo("a1", 0xa1, 626),
        new AnsiInfo("a2", 0xa2, 126),
        new AnsiInfo("a3", 0xa3, 4),
        new AnsiInfo("a5", 0xa5, 62),
        new AnsiInfo("a7", 0xa7, 22),
        new AnsiInfo("a9", 0xa9, 174),
        new AnsiInfo("aa", 0xaa, 8),
        new AnsiInfo("ab", 0xab, 1498),
        new AnsiInfo("af", 0xaf, 218),
        new AnsiInfo("b0", 0xb0, 64),
        new AnsiInfo("b4", 0xb4, 76),
        new AnsiInfo("b5", 0xb5, 4),
        new AnsiInfo("ba", 0xba, 4),
        new AnsiInfo("c0", 0xc0, 22),
        new AnsiInfo("c1", 0xc1, 258),
        new AnsiInfo("c2", 0xc2, 262),
        new AnsiInfo("c3", 0xc3, 4),
        new AnsiInfo("c5", 0xc5, 26),
        new AnsiInfo("c6", 0xc6, 2),
        new AnsiInfo("c7", 0xc7, 40),
        new AnsiInfo("c8", 0xc8, 4),
        new AnsiInfo("ca", 0xca, 56),
        new AnsiInfo("cb", 0xcb, 52),
        new AnsiInfo("cc", 0xcc, 16),
        new AnsiInfo("cd", 0xcd, 24),
        new AnsiInfo("ce", 0xce, 58),
        new AnsiInfo("d3", 0xd3, 258),
        new AnsiInfo("d4", 0xd4, 22),
        new AnsiInfo("d5", 0xd5, 10),
        new AnsiInfo("d6", 0xd6, 4),
        new AnsiInfo("d9", 0xd9, 508),
        new AnsiInfo("da", 0xda, 90),
        new AnsiInfo("db", 0xdb, 82),
        new AnsiInfo("df", 0xdf, 72),
        new AnsiInfo("e4", 0xe4, 2),
        new AnsiInfo("e5", 0xe5, 482),
        new AnsiInfo("e7", 0xe7, 30),
        new AnsiInfo("e9", 0xe9, 252),
        new AnsiInfo("ed", 0xed, 4),
        new AnsiInfo("ee", 0xee, 314),
        new AnsiInfo("f1", 0xf1, 360),
        new AnsiInfo("f2", 0xf2, 6),
        new AnsiInfo("f3", 0xf3, 10),
        new AnsiInfo("f7", 0xf7, 224),
        new AnsiInfo("f8", 0xf8, 72),
        new AnsiInfo("fc", 0xfc, 26),
        new AnsiInfo("ff", 0xff, 92)
      };
      EncodingMap macMap = new EncodingMap(
        "C:\\Users\\devuser\\Documents\\Scholar\\ContributorB\\macroman.txt");
      EncodingMap ansiMap = new EncodingMap(
        "C:\\Users\\devuser\\Documents\\Scholar\\ContributorB\\ansi.txt");
      int[] ansi = ansiMap.getMap();
      int[] mac = macMap.getMap();
      // For each ANSI slot this finds the first Mac slot holding the same value. It prints Java
      // assignments, and -1 where no Mac slot matches.
      for (int i = 0; i < ansi.length; i++) {
        boolean found = false;
        for (int j = 0; j < mac.length; j++) {
          if (ansi[i] == mac[j] && mac[j] != -1) {
            found = true;
            System.out.format("ansi[%d] = %d;\n", i, j);
            break;
          }
        }
        if (!found)
          System.out.format("ansi[%d] = %d;\n", i, -1);
      }
  }
  static void convertPatrickFiles(String dir) throws Exception {
    String[] files =
      new String[] {
      "ArthaSAstra/ZZ Full Artha Text.rtf",
      "Visnu/Visnu Devanagari.rtf",
      "Upanisads/15 MaU D.rtf",
      "Upanisads/14 PU D.rtf",
      "Upanisads/13 MuU D.rtf",
      "Upanisads/12 SU D.rtf",
      "Upanisads/11 IU D.rtf",
      "Upanisads/10 KaU D.rtf",
      "Upanisads/09 KeU D.rtf",
      "Upanisads/08 KsU D.rtf",
      "Upanisads/07 AU D.rtf",
      "Upanisads/06 TU D.rtf",
      "Upanisads/05 CU D.rtf",
      "Upanisads/04 BU D.rtf",
      "Dharmasutras/Vasishta.rtf",
      "Dharmasutras/Gautama.rtf",
      "Dharmasutras/Baudhayana.rtf",
      "Dharmasutras/Apastamba.rtf",
      "Manu/043 Ch 12 Critical Ed.rtf",
      "Manu/042 Ch 11 Critical Ed.rtf",
      "Manu/041 Ch 10 Critical Ed.rtf",
      "Manu/040 Ch 09 Critical Ed.rtf",
      "Manu/039 Ch 08 Critical Ed.rtf",
      "Manu/038 Ch 07 Critical Ed.rtf",
      "Manu/037 Ch 06 Critical Ed.rtf",
      "Manu/036 Ch 05 Critical Ed.rtf",
      "Manu/035 Ch 04 Critical Ed.rtf",
      "Manu/034 Ch 03 Critical Ed.rtf",
      "Manu/033 Ch 02 Critical Ed.rtf",
      "Dharmasutra Parallels/G - Parallels-4.rtf",
      "Dharmasutra Parallels/F - Parallels-3.rtf",
      "Dharmasutra Parallels/D - Parallels-2.rtf",
      "Dharmasutra Parallels/C - Parallels-1.rtf",
      "Dictionary/A Dharma Dictionary.rtf"
    };
    BufferedWriter bw = IOAssistance.openWriter("transcodeErrors.txt");
    RTF2.setErrorLog(bw);
    for (String file : files) {
      RTF2 rtf = parseRTFFile(dir+file, "mac", new String[] {"madhushree"});
      rtf.writeLogNumErrors();
      // only the first file is converted
      break;
    }
    System.out.format("Total errors = %d", RTF2.totalErrors);
    bw.close();
  }
  static void convertBrickFiles(String dir) throws Exception {
    String[] files = new String[] {
      "DanakandaNagari.rtf"
    };
    RTF2.ignoreUnicodeCharacters = false;
    // The map is built before parsing, so the parse sees Jaipur codes instead of any earlier map.
    setUnicodeMapJaipur();
    BufferedWriter bw = IOAssistance.openWriter("transcodeErrors.txt");
    RTF2.setErrorLog(bw);
    for (String file : files) {
      RTF2 rtf = parseRTFFile(dir+file, "windows", new String[] {"jaipur"});
      rtf.writeLogNumErrors();
    }
    System.out.println("-------Unicode characters---------");
    Enumeration<Integer> en = RTF2.countUnicode.keys();
    while (en.hasMoreElements()) {
      int key = en.nextElement();
      System.out.format("%d %d\n", key, RTF2.countUnicode.get(key));
    }
    System.out.format("Total errors = %d", RTF2.totalErrors);
    bw.close();
  }
  static void setUnicodeMapJaipur() {
    // This replaces any previous map. Values are small font codes from 1 to 29.
    unicodeMap = new Hashtable<Integer, Integer>();
    unicodeMap.put(0x0131,  11);
    unicodeMap.put(0x02D9,  19);
    unicodeMap.put(0x02DA,  18);
    unicodeMap.put(0x02DB,  8);
    unicodeMap.put(0x02DD,  15);
    unicodeMap.put(0x0394,  16);
    unicodeMap.put(0x03A9,  6);
    unicodeMap.put(0x03BC,  5);
    unicodeMap.put(0x03C0,  7);
    unicodeMap.put(0x2044,  29);
    unicodeMap.put(0x2126,  14);
    unicodeMap.put(0x2202,  24);
    unicodeMap.put(0x2206,  20);
    unicodeMap.put(0x2211,  4);
    unicodeMap.put(0x2219,  25);
    unicodeMap.put(0x221A,  3);
    unicodeMap.put(0x222B,  2);
    unicodeMap.put(0x2248,  23);
    unicodeMap.put(0x2260,  22);
    unicodeMap.put(0x2264,  17);
    unicodeMap.put(0x2265,  1);
    unicodeMap.put(0x22F2,  12);
    unicodeMap.put(0xF000,  28);
    unicodeMap.put(0xF001,  27);
    unicodeMap.put(0xF002,  26);
  }
  static void convertMadhavFiles(String dir) throws Exception {
    String[] files =
      new String[] {
        "AV Introduction.rtf"
    };
    RTF2.ignoreUnicodeCharacters = false;
    // Every conversion method opens the same transcodeErrors.txt, so each run overwrites the last
    // run's log.
    BufferedWriter bw = IOAssistance.openWriter("transcodeErrors.txt");
    // The error log is static in RTF2, so parses in the loop share it until bw is closed below.
    RTF2.setErrorLog(bw);
    for (String file : files) {
      RTF2 rtf = parseRTFFile(dir+file, "mac", new String[] {"madhushree"});
      rtf.writeLogNumErrors();
    }
    System.out.println("-------Unicode characters---------");
    // countUnicode is static and printed in hash order, not sorted.
    Enumeration<Integer> en = RTF2.countUnicode.keys();
    while (en.hasMoreElements()) {
      int key = en.nextElement();
      System.out.format("%d %d\n", key, RTF2.countUnicode.get(key));
    }
    // totalErrors is a static counter in RTF2, so it covers every file parsed in this JVM.
    System.out.format("Total errors = %d", RTF2.totalErrors);
    bw.close();
  }
  static void setUnicodeMapMacRoman() {
    unicodeMap = new Hashtable<Integer, Integer>();
    int[] codes = new int[256];
    codes[0x80] = 0x00C4;
    codes[0x81] = 0x00C5;
    codes[0x82] = 0x00C7;
    codes[0x83] = 0x00C9;
    codes[0x84] = 0x00D1;
    codes[0x85] = 0x00D6;
    codes[0x86] = 0x00DC;
    codes[0x87] = 0x00E1;
    codes[0x88] = 0x00E0;
    codes[0x89] = 0x00E2;
    codes[0x8A] = 0x00E4;
    codes[0x8B] = 0x00E3;
    codes[0x8C] = 0x00E5;
    codes[0x8D] = 0x00E7;
    codes[0x8E] = 0x00E9;
    codes[0x8F] = 0x00E8;
    codes[0x90] = 0x00EA;
    codes[0x91] = 0x00EB;
    codes[0x92] = 0x00ED;
    codes[0x93] = 0x00EC;
    codes[0x94] = 0x00EE;
    codes[0x95] = 0x00EF;
    codes[0x96] = 0x00F1;
    codes[0x97] = 0x00F3;
    codes[0x98] = 0x00F2;
    codes[0x99] = 0x00F4;
    codes[0x9A] = 0x00F6;
    codes[0x9B] = 0x00F5;
    codes[0x9C] = 0x00FA;
    codes[0x9D] = 0x00F9;
    codes[0x9E] = 0x00FB;
    codes[0x9F] = 0x00FC;
    codes[0xA0] = 0x2020;
    codes[0xA1] = 0x00B0;
    codes[0xA2] = 0x00a2;
    codes[0xA3] = 0x00a3;
    codes[0xA4] = 0x00a7;
    codes[0xA5] = 0x2022;
    codes[0xA6] = 0x00B6;
    codes[0xA7] = 0x00DF;
    codes[0xA8] = 0x00AE;
    codes[0xA9] = 0x00A9;
    codes[0xAA] = 0x2122;
    codes[0xAB] = 0x00B4;
    codes[0xAC] = 0x00A8;
    codes[0xAD] = 0x2260;
    codes[0xAE] = 0x00C6;
    codes[0xAF] = 0x00d8;
    codes[0xB0] = 0x221e;
    codes[0xB1] = 0x00b1;
    codes[0xB2] = 0x2264;
    codes[0xB3] = 0x2265;
    codes[0xB4] = 0x00a5;
    codes[0xB5] = 0x00B5;
    codes[0xB6] = 0x2202;
    codes[0xB7] = 0x2211;
    codes[0xB8] = 0x220F;
    codes[0xB9] = 0x3c0;
    codes[0xBA] = 0x222B;
    codes[0xBB] = 0x00AA;
    codes[0xBC] = 0x00BA;
    codes[0xBD] = 0x03a9;
    codes[0xBE] = 0x00E6;
    codes[0xBF] = 0x00f8;
    codes[0xC0] = 0x00BF;
    codes[0xC1] = 0x00A1;
    codes[0xC2] = 0x00AC;
    codes[0xC3] = 0x221A;
    codes[0xC4] = 0x0192;
    codes[0xC5] = 0x2248;
    codes[0xC6] = 0x2206;
    codes[0xC7] = 0x00AB;
    codes[0xC8] = 0x00BB;
    codes[0xC9] = 0x2026;
    codes[0xCA] = 0x00A0;
    codes[0xCB] = 0x00C0;
    codes[0xCC] = 0x00C3;
    codes[0xCD] = 0x00D5;
    codes[0xCE] = 0x0152;
    codes[0xCF] = 0x0153;
    codes[0xD0] = 0x2013;
    codes[0xD1] = 0x2014;
    codes[0xD2] = 0x201C;
    codes[0xD3] = 0x201D;
    codes[0xD4] = 0x2018;
    codes[0xD5] = 0x2019;
    codes[0xD6] = 0x00F7;
    codes[0xD7] = 0x25CA;
    codes[0xD8] = 0x00FF;
    codes[0xD9] = 0x0178;
    codes[0xDA] = 0x2044;
    codes[0xDB] = 0x20AC;
    codes[0xDC] = 0x2039;
    codes[0xDD] = 0x203A;
    codes[0xDE] = 0xfb01;
    codes[0xDF] = 0xfb02;
    codes[0xE0] = 0x2021;
    codes[0xE1] = 0x00B7;
    codes[0xE2] = 0x201A;
    codes[0xE3] = 0x201E;
    codes[0xE4] = 0x2030;
    codes[0xE5] = 0x00C2;
    codes[0xE6] = 0x00CA;
    codes[0xE7] = 0x00C1;
    codes[0xE8] = 0x00CB;
    codes[0xE9] = 0x00C8;
    codes[0xEA] = 0x00CD;
    codes[0xEB] = 0x00CE;
    codes[0xEC] = 0x00CF;
    codes[0xED] = 0x00CC;
    codes[0xEE] = 0x00D3;
    codes[0xEF] = 0x00D4;
    codes[0xF0] = 0xf8ff;
    codes[0xF1] = 0x00D2;
    codes[0xF2] = 0x00DA;
    codes[0xF3] = 0x00DB;
    codes[0xF4] = 0x00D9;
    codes[0xF5] = 0x0131;
    codes[0xF6] = 0x02C6;
    codes[0xF7] = 0x02DC;
    codes[0xF8] = 0x00AF;
    codes[0xF9] = 0x02D8;
    codes[0xFA] = 0x02D9;
    codes[0xFB] = 0x02DA;
    codes[0xFC] = 0x00B8;
    codes[0xFD] = 0x02DD;
    codes[0xFE] = 0x02DB;
    codes[0xFF] = 0x02C7;
    // Only bytes 0x80 to 0xFF are inverted, so the zero entries below 0x80 never become keys. The
    // map runs from Unicode code point to byte, e.g. 0x00C4 -> 0x80. If two bytes held the same
    // code point, the higher byte would win.
    for (int i = 0x80; i < 256; i++) {
      unicodeMap.put(codes[i], i);
    }
  }
  static void compareDirectories() throws Exception {
    String dir = "C:/Users/devuser/Documents/temp/Archive/";
    Hashtable<String, Boolean> h1 = new Hashtable<String, Boolean>();
    Hashtable<String, Boolean> h2 = new Hashtable<String, Boolean>();
    Hashtable<String, Boolean> missing = new Hashtable<String, Boolean>();
    collectFilenames(dir, h2, "AnnotationsDirectory2011Sep27.txt",
    	"/Users/owner/Documents/Cittasaya/SanskritLibrary/NEHManuscriptProject/ImageAlignment/devuser/SITA/annotations");
    collectFilenames(dir, h1, "AnnotationsDirectory2011Sep12Reviewer.txt",
      "annotations2012Sep12Reviewer");
    compareDirectories("Sep 12", h1, h2, missing);
  }
  /**
   * Always returns true. Results are only printed and collected into missing.
   */
  static boolean compareDirectories(String title, Hashtable<String, Boolean> test, 
    Hashtable<String, Boolean> master, Hashtable<String, Boolean> missing) {
    boolean rc = true;
    System.out.format("************************\n%s\n************************\n", title);
    Enumeration<String> en = test.keys();
    ArrayList<String> a = new ArrayList<String>();
    while (en.hasMoreElements())
      a.add(en.nextElement());
    Collections.sort(a);
    for (String key : a) {
      if (master.get(key) == null) {
        // A name counts as present if master holds it with "Parva/" spelled "Parvan/". Only names
        // in test that master lacks are reported, never the reverse.
        String key2 = key.replace("Parva/", "Parvan/");
        if ((master.get(key2) == null) &&
          (missing.get(key) == null)) {
          missing.put(key, true);
          System.out.format("%s missing\n", key);
        }
      }
    }
    return rc;
  }



	/**
	 * Reads a directory listing: lines starting with dirid are directory headers and lines
	 * starting with '-' are files. A file line before any header gets the key prefix "null".
	 */
	static void collectFilenames (String dir, Hashtable<String, Boolean> h, String filename, String dirid) throws Exception {

		BufferedReader br = null;		
		try {
			br = IOAssistance.openReader(dir+filename);
			String currentDirectory = null;
			
			String line=null;
			while ((line = br.readLine()) != null) {
				if (line.startsWith(dirid)) {					
					// line is directory, starting with line dirid
					line = line.replace(dirid, ".");
					// Text up to the first ':' is the directory. A header without ':' makes
					// substring throw.
					int idx = line.indexOf(":");
					currentDirectory = line.substring(0,idx);	
					currentDirectory += "/";
					// This collapses the double slash left when the header already ended in '/'.
					currentDirectory = currentDirectory.replaceAll("//", "/");
				} else if (line.length() > 0 && line.charAt(0) == '-') {
					// line is a file; only .xml files are collected
					Regex re = new Regex(line,"\\s([^\\s]+\\.xml)$");
					// The file name is the last whitespace-free token at the end of the line. A
					// later listing of the same path overwrites the earlier entry.
					if (re.find()) {
						h.put(currentDirectory+re.getGroup(1), true);
					}
				}
			}		
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			throw ex;
		} finally {
			if (br != null) {
				try {br.close();} catch (Exception ex){};
			}
		}
	}

	static void doChecksum(String dir, String xmlfile, String textfile) throws Exception {
		int xmlline, textline;
		int bad = 0;
		boolean done;
		
		String xml = IOAssistance.readEntireFile(xmlfile);
		String text = IOAssistance.readEntireFile(textfile);
		
		int lenxml = xml.length();
		int lentext = text.length();
		int nxml = 0;
		int ntext = 0;
		int saventext;
		xmlline = 1;
		textline = 1;
		done = false;
		
		while (nxml < lenxml && ntext < lentext) {
			// condition: xml[nxml] is not [ and text[ntext] is not [ (and so forth)
			
			// move to [, increasing line counter for xml (and text too just in passing) so we
			// can report the line that doesn't match
			for ( ; nxml<lenxml; ++nxml) {
				// Each '\n' advances the counter, and the same holds on the text side.
				if (xml.charAt(nxml) == '\n') {
					if (++xmlline == 619) {
						dir="";
					}
				}
				// On the xml side, brackets are only taken as starting points after line 160. The
				// text side has no such limit.
				if (xmlline > 160 && xml.charAt(nxml) == '[') {
					break;
				}
			}
			for ( ; ntext<lentext; ++ntext) {
				if (text.charAt(ntext) == '\n') {
					++textline;
				}
				if (text.charAt(ntext) == '[') {
					break;
				}
			}
			if (nxml == lenxml || ntext == lentext) {
				break;
			}
			// saventext is kept so that, after a mismatch, the text side restarts at this same '['
			// while the xml side moves on to its next '['. An extra bracketed section inserted in
			// the xml is then skipped rather than shifting every later comparison. The line
			// counter is not rewound, and the rescan starts on a '[', so no lines are counted
			// twice.
			saventext = ntext;
			// condition: xml[nxml] is [ and text[ntext] is [ (but they might be different words)
			
			// move while chars are the same (including spaces!), stop at second ]
			for (int count=0; xml.charAt(nxml) == text.charAt(ntext); ++nxml, ++ntext) {
				// This is tested before the ']' count, so reaching the last character of either
				// file ends the whole comparison, even when that character is a ']'.
				done = (nxml+1 == lenxml || ntext+1 == lentext);
				if (done) {
					break;
				}
				if (xml.charAt(nxml) == ']' && ++count == 2) {
					break;
				}
			}
			if (done) {
				break;
			}
			// condition: (1) end of file has not been reached, and (2) xml[nxml] has broken from text[ntext]
			
			// if both stopped right after a ], the bracketed section matched
			if (xml.charAt(nxml-1) == ']' && text.charAt(ntext-1) == ']') {
				continue;
			}
			
			// we can miss either if there is template or <b> that was inserted (xml) or removed (text) you can get 
			// multiple misses at one location; print the line numbers on a miss
			++bad;
			System.out.format("%d. %d, %d\n", bad, xmlline, textline);
			
			// Rewinding only the text side is what lets the next pass match this text section
			// against the following xml section.
			ntext = saventext;
			
			// Stops after the 101st reported mismatch.
			if (bad > 100) {
				break;
			}
		}
	}

	// merge title, metadata, text files into a desired formatted output
	static void mergeFiles(String dir, String file1, String file2, String file3) throws Exception {
		// The first file sets the number of groups; the other two need at least as many lines.
		// Output always goes to dir + "merged.txt".
		BufferedReader br1, br2, br3;		
		BufferedWriter bw;
		
		br1 = IOAssistance.openReader(dir+file1);
		br2 = IOAssistance.openReader(dir+file2);
		br3 = IOAssistance.openReader(dir+file3);
		bw = IOAssistance.openWriter(dir+"merged.txt");
		
		while (true) {
		String line = br1.readLine();
		if (null == line) {break;}
		bw.write(line);
		bw.write("\n");
		line = br2.readLine();
		bw.write(line);
		bw.write("\n");
		line = br3.readLine();
		bw.write(line);
		bw.write("\n\n");
		}
		
		br1.close();
		br2.close();
		br3.close();
		bw.close();
	}

	static void TEIAttributeHunt(String attName) throws Exception {
		
		AttributePaths ap = new AttributePaths(attName,"out.xml", "out.txt");

		ap.parse("C:\\Users\\devuser\\Documents\\ProjectHome\\temp\\BhP5_1-26_Sridhara_slp_tei.xml");
		
		Hashtable<String, Integer> h = ap.getResults();
		Enumeration<String> en=h.keys(); 
		
		while (en.hasMoreElements()) {
			String key=en.nextElement();
			System.out.format("%s %d\n",key,h.get(key));
		}			
	}
	
	/**
	 * Header line skipped; one table is shared by all sutras so duplicate names get made unique
	 * across the whole file.
	 */
	static void astagen() throws Exception {
		String slp1 = "C:\\Users\\devuser\\Documents\\ProjectHome\\Panini\\Panini01\\SutraPadAnuPrat.txt";
		
		BufferedReader br = IOAssistance.openReader(slp1,"UTF-8");
		String sutra = null;
		int numSutras = 0;

		br.readLine(); // discard first line

		Hashtable<String,Integer> h = new Hashtable<String, Integer>();
		while ((sutra = br.readLine())!=null) {
			pgenEx(sutra,h);
			++numSutras;
		}
		br.close();
		System.out.format("Number of sutras: %d\n",numSutras);

	}

	/**
	 * Needs at least 7 tab-separated fields (indices 1 to 6 are read); field 7 is an optional
	 * comment and field 0 is unused. Emits a JavaScript object definition for one sutra.
	 */
	static void pgen(String sutra) {
		String[] fields;
		
		fields = sutra.split("\t");
		
		String function = fields[5];
		function = function.replaceAll(" ", "_");
		function = function.replaceAll("'", ""); // remove single quotes
		try {
			// "\\$" in the replacement is a literal '$', so every '?' becomes '$'.
			function = function.replaceAll("\\?", "\\$");
		} catch (Exception ex) {
			System.out.println(function);
		}
		// Example: "ABCDEFGHIJKLMNOPQ" (17 characters) becomes "ABCDEFGHIJKLMNO$". Names of 15
		// characters or fewer stay unchanged.
		if (function.length() > 15) {
			function = function.substring(0,15) + "$";
		}
		String chapter = fields[1];
		String pada = fields[2];
		String num = fields[3];
		String sutraType = fields[6];
		String comment = "";
		if (fields.length > 7) {
			String s = fields[7];
			if (s.startsWith("###")) {
				s="###";
			}
			comment = s;
		}

		System.out.format("Skt.sutra[%s][%s][%s] = (function () { // %s\n",chapter,pada,num,comment);
		System.out.format("    var obj = {\n");
		System.out.format("        status: null,\n");
		System.out.format("        num: \'%s.%s.%s\',\n",chapter,pada,num);
		System.out.format("        rules: [{s:'', t:'', l:'', r:''}],\n");
		System.out.format("        text: \"%s\",\n",fields[5]);
		System.out.format("        type: \"%s\",\n",sutraType);
		System.out.format("        apply : function (s) {\n");
		System.out.format("            return Skt.do(s, this);\n");
		System.out.format("        }\n");
		System.out.format("    };\n");
		System.out.format("    Skt.%s=obj;\n",function);
		System.out.println("    return obj;}());\n");
		
		
	}
	
	static void pgenEx(String sutra, Hashtable<String,Integer> h) {
		String[] fields;
		
		fields = sutra.split("\t");
		
		String function = fields[5];
		function = function.replaceAll(" ", "_");
		function = function.replaceAll("'", ""); // remove single quotes
		try {
			function = function.replaceAll("\\?", "\\$");
		} catch (Exception ex) {
			System.out.println(function);
		}
		if (function.length() > 15) {
			function = function.substring(0,15) + "$";
		}
		String chapter = fields[1];
		String pada = fields[2];
		String num = fields[3];
		String sutraType = fields[6];
		String comment = "";
		if (fields.length > 7) {
			String s = fields[7];
			if (s.startsWith("###")) {
				s="###";
			}
			comment = s;
		}
        // The first sutra with a given name keeps it; later ones get "_chapter_pada_num" appended.
        // A second "X" at 1.2.3 becomes "X_1_2_3". The count kept in h is not otherwise used here.
        if (h.get(function) == null) {
        	h.put(function, 1);
        } else {
        	int n=h.get(function);
        	++n;
        	h.put(function, n);
        	function = String.format("%s_%s_%s_%s", function,chapter,pada,num);
        }
		System.out.format("Skt.%s = new Skt.Sutra('%s.%s.%s', \"%s\", '%s', [{src:'', tgt:'', left:'', right:''}]); // %s\n\n",function,chapter,pada,num,fields[5],sutraType,comment);		
	}
	
	static void formatPennCatalog() throws Exception {
		String teiDir = "C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/NSF/Catalogs/Manuscripts/";
		File dir = new File(teiDir);
		File[] files = dir.listFiles(); 
		for (File file : files) {
			String fn = file.getName();
			if (fn.equals("index.html")) {
				continue;
			}
			if (!fn.endsWith(".xml")) {
				continue;
			}
			new ParseTEI(file.getAbsolutePath(),2);
		}
	}
	
	static void extractFromPennCatalog(String extraction) throws Exception {
		String teiDir = "C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/NSF/Catalogs/Manuscripts/";
		BufferedWriter bw = null;
		
		bw = IOAssistance.openWriter("C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/NSF/Catalogs/extract.xml");
		bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		bw.write(String.format("<extractions path='%s'>\n", extraction));
		
		File dir = new File(teiDir);
		File[] files = dir.listFiles(); 
		for (File file : files) {
			String fn = file.getName();
			if (fn.equals("index.html")) {
				continue;
			}
			if (!fn.endsWith(".xml")) {
				continue;
			}
			bw.write(String.format("\n\n<file name='%s'/>\n\n",fn));
			new ParseTEI(file.getAbsolutePath(),3,extraction,bw);
		}	
		// The path list is written after every per-file section.
		bw.write("<allpaths>");
		ParseTEI.writeAllPaths(bw);
		bw.write("</allpaths>");
		bw.write("\n</extractions>\n");

		bw.close();
	}

	static void preprocessPennCatalog() throws Exception {
		String teiDir = "C:/Users/devuser/Documents/ProjectHome/Catalog/Latest/ms-tei-collaborator-3/";
		String marcDir = "C:/Users/devuser/Documents/ProjectHome/Catalog/Latest/MaRC3/MaRC3/";
		String[] files = {"mbh_bhp.xml","penn_skt_2records.xml","up2618.xml"};

		Hashtable<String,String> h = mapItemNumbersToFiles(teiDir);
		
		for (String file : files) {
			new ParseMARC(marcDir + file,h,teiDir);
		}
		
	}

	static Hashtable<String,String> mapItemNumbersToFiles(String teiDir) throws Exception {
		Hashtable<String,String> h = new Hashtable<String,String>();
		String[] directories = {"MSS-BhG","MSS-BhP","MSS-Br-Skt-Mbh","Mss-Br-Te-BhP","Mss-Br-Te-Mbh","MSS-MBh","MSS-misc"
				,"MSS-stotra-as","MSS-stotra-gm","MSS-stotra-misc","MSS-stotra-sr","MSS-stotra-vsn"};

		for (String directory: directories) {
			getXMLFiles(teiDir + directory, h);
		}

		return h;
	}

	/**
	 * The key is the first run of digits in the file name, so "ms1234_b.xml" maps to "1234". Names
	 * without digits are skipped, and a later file with the same number replaces the earlier one,
	 * even across directories.
	 */
	static void getXMLFiles(String directory, Hashtable<String,String> h) throws Exception {

		File dir = new File(directory);
		String[] files = dir.list(); 
		String file;
		String itemNumber;
		Regex re = new Regex("","(\\d+)");
		for (int i=0; i<files.length; ++i) {
			file = files[i];
			if (!file.endsWith(".xml")) {
				continue;
			}
			re.reset(file);
			if (re.find()) {
				itemNumber = re.getGroup(1);
				h.put(itemNumber, String.format("%s/%s", directory,new File(file).getName()));
			}
		}
		return;
	}
	
	/**
	 * The backup check does not depend on dir, so such a line is dropped whole. A line containing
	 * several listed directories is written once per match.
	 */
	static void testCupertinoPrep() throws Exception {
		String[] directories = {"./Admin","./Audio","./CGI-Sanskrit","./Education","./Lexical",
			"./LIES","./Mss","./OCR","./Pub","./SanskritDrop","./Software",
			"./Texts","./Users","./VedicUnicode","./WebHome"};
		BufferedReader br = IOAssistance.openReader("C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.ccv.list\\sanskrit.ccv.list");		
		BufferedWriter bw = IOAssistance.openWriter("C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.ccv.list\\sanskrit.ccv.list.short");
		String line = null;
		while ((line = br.readLine()) != null) {
			for (String dir : directories) {
				if (line.contains("./Users/leaduser/") && (line.contains("G4Back") || line.contains("Backup"))) {
					continue;
				}
				if (line.contains(dir)) {
					bw.write(line);
					bw.write("\n");
				}
			}
		}
		br.close();
		bw.close();
	}

	/**
	 * Lists keys from the first list that never appear in the ".short" file written by
	 * testCupertinoPrep. Guest-user lines and duplicates are left out of the total.
	 */
	static void testCupertino() throws Exception {
		int n = 0;
		int bl = 0;
		Hashtable<String,Boolean> h = new Hashtable<String,Boolean>();

		BufferedReader br = IOAssistance.openReader("C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.lrc.list\\sanskrit.lrc.list");
		String line = null;
		while ((line = br.readLine()) != null) {
			if (line.length() > 0 && line.charAt(0) == '*') {
				++bl;
				continue;
			}
			if (line.contains("./Users/guestuser")) {
				continue;
			}
			int idx = line.indexOf("./");
			if (idx != -1) {
				String key = line.substring(idx);
				key = key.replaceAll("\\\\", "");
				if (h.get(key) == null) {
					h.put(key, false);
				} else {
					System.out.format("duplicate key: %s\n", line);
				}
			} else {
				++n;
				System.out.format("%d. %s\n", n, line);
			}
		}
		System.out.format("Total lines: %d\n", bl+n+h.size());
		br.close();		
		br = IOAssistance.openReader("C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.ccv.list\\sanskrit.ccv.list.short");		
		while ((line = br.readLine()) != null) {
			int idx = line.indexOf("./");
			if (idx != -1) {
				String key = line.substring(idx);
				key = key.replaceAll("\\\\", "");
				if (h.get(key) != null) {
					h.put(key, true);
				}
			}
		}
		br.close();
		BufferedWriter bw = IOAssistance.openWriter("C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.ccv.list\\sanskrit.ccv.list.out");
		ArrayList<String> a = new ArrayList<String>();
		Enumeration<String> en = h.keys();
		while (en.hasMoreElements()) {
			String key = en.nextElement();
			// The value is a Boolean, so this compares its unboxed value.
			if (h.get(key) == false) {
				a.add(key);
			}
		}
		Collections.sort(a);
		for (String s : a) {
			bw.write(s);
			bw.write("\n");
		}
		bw.close();
	}

	static void testDictionaryLinks() throws Exception {
		DictionaryLinks dls = new DictionaryLinks("C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/data/dictionaryLinks.xml");
		DictionaryLinks.DictionaryLink dl = dls.getLink("MW");
		System.out.format ("key=%s, pattern=%s, title=%s\n", dl.key, dl.pattern, dl.title);
	}

	static void testSandhiHeuristics() throws Exception {
		SandhiHeuristics sh = new SandhiHeuristics("C:/Users/devuser/Documents/ProjectHome/SanskritLibrary/data/sandhiFixup.xml");
		ArrayList<String> a = sh.getAlternates("bodY");
		for (String s : a) {
			System.out.println(s);
		}
	}
	
	static void convertToTex(String filename) throws Exception {
		String s = FSM.createTexInput(filename,ris,fsmh);
		BufferedWriter bw = IOAssistance.openWriter(filename+".out");
		bw.write(s);
		bw.close();
	}
	
	public static void fixupSkt() throws Exception {
		String[] unicode = { "0900","0902",
			"1CD0","1CD1","1CD2","1CD3","1CD4","1CD5","1CD6","1CD7","1CD8","1CD9","1CDA","1CDB","1CDC","1CDD","1CDE","1CDF",
			"1CE0","1CE1","1CE2","1CE3","1CE4","1CE5","1CE6","1CE7","1CE8","1CE9","1CEA","1CEB","1CEC","1CED","1CEE","1CEF",
			"1CF0","1CF1","1CF2",
			"A8E0","A8E1","A8E2","A8E3","A8E4","A8E5","A8E6","A8E7","A8E8","A8E9","A8EA","A8EB","A8EC","A8ED","A8EE","A8EF",
			"A8F0","A8F1","A8F2","A8F3","A8F4","A8F5","A8F6","A8F7","A8F8","A8F9","A8FA","A8FB"};
		
		String directory = "C:/Users/devuser/My Documents/ProjectHome/SanskritLibrary/data/transcoders";
		BufferedReader br = IOAssistance.openReader (directory+"/slp1_skttex.xml");
		BufferedWriter bw = IOAssistance.openWriter (directory+"/slp1_skttex.xml.ver2");
		String line = null;
		String s;
		int n = 79;
		while ((line = br.readLine()) != null) {
			if (line.contains("&#x")) {
				line = line.replace("&#x", "");
			}
			for (String uni : unicode) {
				s = uni+";";
				if (line.contains(s)) {
					line = line.replace(s,"{\\u"+uni+"}");
				}
			}
			if (line.contains("\\u{")) {
				line = line.replace("\\u{","{");
			}
			bw.write(line);
			bw.write("\n");
		}
		br.close();
		bw.close();

	}

	public static void testTransform() throws Exception {
		TransformMap tm = new TransformMap("*:slp1->skttex[trad:YVK, tradstyle:4]",ris,fsmh);
		String result = WebServices.transformString ("ka^~",tm);
		System.out.println(result);
	}
	
	public static void titus() throws Exception {
		createCategories("C:/Users/devuser/Documents/ProjectHome/Collaborator/titus2slxml-5-distrib-2");
	}
	
	/**
	 * Words are written in sorted order, as "word,total,numTexts,max(filename)", to one of two
	 * files chosen by sandhiRemoved.
	 */
	public static void createWordList (File f) throws Exception {
		Hashtable<String, WordInfo> h = new Hashtable<String, WordInfo> ();
		createWordList (f,h,0);
		createOldWordLists(h);
		BufferedWriter bwSandhiRemoved = IOAssistance.openWriter("Catalogs/wordlistSandhiRemoved.txt");
		BufferedWriter bwContinuous = IOAssistance.openWriter("Catalogs/wordlistContinuous.txt");

		Enumeration<String> en = h.keys();
		ArrayList<String> a = new ArrayList<String>();
		while (en.hasMoreElements()) {
			a.add(en.nextElement());
		}
		Collections.sort(a);
		for (String word : a) {
			WordInfo wi = h.get(word);
			if (wi.sandhiRemoved) {
				bwSandhiRemoved.write(String.format("%s,%d,%d,%d(%s)\n", word, wi.totalfrequency, wi.numTexts,wi.maxfrequency,wi.filename));
			} else {
				bwContinuous.write(String.format("%s,%d,%d,%d(%s)\n", word, wi.totalfrequency, wi.numTexts,wi.maxfrequency,wi.filename));
			}
		}
		bwSandhiRemoved.close();
		bwContinuous.close();
		
	}
	
	public static void createWordList (File f, Hashtable<String, WordInfo> h, int level) throws Exception {
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (File ff : files) {
				createWordList (ff, h, level+1);
			}
		} else {
			// A plain file passed directly (level 0) is ignored; only files found inside a
			// directory are read. The ".xml" check ignores case.
			if (level > 0) {
				String path = f.getAbsolutePath();
				if (path.toLowerCase().endsWith(".xml")) {
					try {
						TEICatalog ctlg = new TEICatalog(path,null,fsmh,ris);
						ctlg.createWordList(h,"#trc");
						ctlg.createWordList(h,"#trl");
					} catch (Throwable ex) {
						// Any Throwable from one file is printed and that file is skipped, so the
						// walk goes on with the rest.
						System.out.format("%s: %s\n", path, ex.getMessage());
					}
		
				}
			}
		}
	}
	
	/**
	 * Order matters: the first list that adds a word fixes its sandhiRemoved flag, and ties in
	 * maxfrequency keep the earlier filename. The first eight lists are marked true and the last
	 * three false.
	 */
	public static void createOldWordLists (Hashtable<String, WordInfo> h) throws Exception {
		String[] filenames = {"fgveda_prAtiSAKya","kASikA","mahABAzya","niGaRwu","nirukta"
				,"taittriya_prAtiSAKya","vajasaneyi_prAtiSAKya","vArttika"};

		for (String filename : filenames) {
			createOldWordList(filename,h,true);
		}
		createOldWordList("paYcatantra",h,false);
		createOldWordList("rAmopAKyAna",h,false);
		createOldWordList("azwADyAyI",h,false);
	}
	
	public static void createOldWordList (String filename, Hashtable<String, WordInfo> h, boolean sandhiRemoved) throws Exception {
		// For a line like "12 <a>word</a>" only the text between the tags is kept, up to the last
		// "</a>". A line that does not match is used whole.
		Regex re = new Regex("","^\\d+\\s+<a>(.*)</a>");
		TransformMap tm = new TransformMap("*:roman->slp1",ris,fsmh);
		StringBuilder orig = new StringBuilder();
        
		String dir = "C:/Users/devuser/Documents/ProjectHome/TextsSandhiAnalyzed/pages/wordlists/";
		String path = String.format("%s%s.html",dir,filename);
        BufferedReader br = IOAssistance.openReader(path);
        String line = null;
        while ((line = br.readLine()) != null) {
        	if (line.trim().length() > 0) {
        		String part = line;
        		re.reset(line);
        		if (re.find()) {
        			part = re.getGroup(1);
        		}
        		part = WebServices.transformString(part, tm);
        		WordInfo wi = h.get(part);
        		if (wi == null) {
        			wi = new WordInfo();
        			h.put(part, wi);
        			wi.sandhiRemoved = sandhiRemoved;
        		}
        		// An entry counts only for lists with the same sandhiRemoved flag as the list that
        		// first added it. A word first seen elsewhere with the other flag is left
        		// untouched here.
        		if (wi.sandhiRemoved == sandhiRemoved) {
        			// workingfrequency counts hits in the current list only, so its first hit
        			// marks one more text containing the word.
        			if (wi.workingfrequency == 0) {
        				++wi.numTexts;
        			}
        			++wi.workingfrequency;
        			++wi.totalfrequency;
        		}
        	}
        }
        br.close();
		// The maximum uses a strict '>', so on a tie the earlier list keeps the filename. Example:
		// 3 hits in list A and 5 in list B give total 8, numTexts 2, max 5 from B. With 3 and 3,
		// the max stays 3 from A. Resetting workingfrequency to 0 prepares every entry for the
		// next list.
		Enumeration<String> en = h.keys();
		while (en.hasMoreElements()) {
			WordInfo wi = h.get(en.nextElement());
			if (wi.workingfrequency > wi.maxfrequency) {
				wi.maxfrequency = wi.workingfrequency;
				wi.filename = filename;
			}
			wi.workingfrequency = 0;
		}
	}
	
	public static void createCategories(String directory) throws Exception {
		SegmentSignature.generateCategories(directory);		
	}




    /**
     * Maps each bracketed character in the "*_page*roman" files of the directory to the sorted
     * list of file-type prefixes it occurs in. A path that is not a readable directory makes
     * listFiles return null, and the loop then throws.
     */
    public static void cleanupPages(String directory) throws Exception {
	Hashtable<String, ArrayList<String>> h = new Hashtable<String, ArrayList<String>>();
	File[] files = new File(directory).listFiles();
	// Matches exactly one character between brackets, so "[a]" yields "a" and "[ab]" is not
	// matched.
	Regex re = new Regex("", "\\[(.)\\]");
	for (File file : files) {
	    String fn = file.getName();
	    if (fn.endsWith("roman")) {
		// The greedy group keeps everything before the last "_page", so "rv_page12.roman" gives
		// "rv". Names without "_page" are skipped entirely.
		Regex re2 = new Regex(fn, "^(.*)_page");
		String ftype = fn;
		if (re2.find()) {
		    ftype = re2.getGroup(1);
		    String s = IOAssistance.readEntireFile(file.getAbsolutePath());
		    re.reset(s);
		    while (re.find()) {
			String ch = re.getGroup(1);
			if (ch.indexOf("?") != -1) {
			    ch = re.getGroup(1);
			}
			ArrayList<String> a = h.get(ch);
			if (a == null) {
			    a = new ArrayList<String>();
			    h.put(ch, a);
			}
			// Each file type is listed once per character, however often the character occurs.
			if (!a.contains(ftype)) {
			    a.add(ftype);
			}
		    }
		}
	    }
	}
	// Hashtable order is unspecified, so the characters print in no fixed order; only each list of
	// types is sorted.
	Enumeration<String> en = h.keys();
	while (en.hasMoreElements()) {
	    String key = en.nextElement();
	    ArrayList<String> a = h.get(key);
	    // The key is always exactly one character. Non-ASCII keys go through charToSlashU before
	    // printing.
	    if (key.charAt(0) > 127) {
		key = TextFormatter.charToSlashU(key);
	    }
	    Collections.sort(a);
	    System.out.println(key);
	    for (String ss : a) {
		System.out.format("\t\t%s\n", ss);
	    }
	    System.out.println();
	}
    }

    public static void processTitusTexts(String filename, boolean debug) throws Exception {
	SegmentSignature ss = new SegmentSignature(filename, fsmh, ris, debug);
	// Reads "Catalogs/flattened", the directory flattenData writes, so flattenData has to run
	// first.
	ss.generateStructures("Catalogs/flattened", "C:/Users/exampleuser/Documents/SampleOwner/TextsSandhiAnalyzed/pages/texts");
    }

    public static void convertCardona() throws Exception {
	CardonaFile cf = new CardonaFile(fsmh, ris);
	XML doc = new XML("texts.xml");
	// One conversion per texts/text element of texts.xml in the working directory; every text
	// shares the same input and output directories.
	NodeList nodelist = doc.getNodeList("texts/text");
	int len = nodelist.getLength();
	for (int i = 0; i < len; ++i) {
	    Node textnode = nodelist.item(i);
	    String indir = "C:/Users/exampleuser/Documents/SampleOwner/TextsSandhiAnalyzed/texts";
	    String outdir = "C:/Users/exampleuser/Documents/SampleOwner/TextsSandhiAnalyzed/textsLukas";
	    cf.convertToXml(indir, outdir, textnode);
	}
    }

    public static void prepareTexts() throws Exception {
	boolean cae = true;
	String dataDir = "C:/Users/exampleuser/Documents/SampleOwner/TextsSandhiAnalyzed";
	String textName = "vajasaneyi_prAtiSAKya";
	FileManager fm = new FileManager(dataDir, psDirectory + "\\SanskritLibrary\\data\\texts.xml", ris, cae, textName);
	fm.updateFiles();
    }

    public static void scharfKumbhakara() throws Exception {
	String filename = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/SampleKumbhakara/kumbhakara07.rtf";
	RTFParser rp = new RTFParser(filename, "mac", transcodersDirectory);
	rp.parse();
	// Runs only after the RTF file has been parsed.
	detectMissingCharacters();
    }

    /**
     * directory is joined to file names without a separator, so it must end with one. The table h
     * holds the words of the file being read only.
     */
    public static void prepareMissingWordLists(String directory) throws Exception {
	String[] files = {
	    "azwADyAyI.html",
	    "fgveda_prAtiSAKya.html",
	    "kASikA.html",
	    "mahABAzya.html",
	    "niGaRwu.html",
	    "nirukta.html",
	    "paYcatantra.html",
	    "rAmopAKyAna.html",
	    "taittriya_prAtiSAKya.html",
	    "vajasaneyi_prAtiSAKya.html",
	    "vArttika.html"
	};
	Hashtable<String, String> h = new Hashtable<String, String>();
	TransformMap tm = new TransformMap("*:slp1->roman", ris, fsmh);
	// Accepts lines such as "12 <a>word</a><br/>", giving frequency "12" and word "word". Any
	// other line is echoed.
	Regex re1 = new Regex("", "^(\\d+) <a>(.+)</a><br/>$");
	// Accepts lines ending in "..", three spaces, a word and a three-character tag in brackets,
	// e.g. "[kAS]".
	Regex re2 = new Regex("", "\\.\\.   ([^ ]+) \\[(...)\\]$");
	String line = null;
	for (String file : files) {
	    // First three characters of the file name, e.g. "kASikA.html" gives "kAS", compared
	    // against the bracketed tag.
	    String abbrev = file.substring(0, 3);
	    BufferedReader br = IOAssistance.openReader(directory + file);
	    BufferedWriter bw = IOAssistance.openWriter(directory + file + ".missing");
	    h.clear();
	    while ((line = br.readLine()) != null) {
		re1.reset(line);
		if (re1.find()) {
		    String freq = re1.getGroup(1);
		    String word = re1.getGroup(2);
		    h.put(word, freq);
		} else {
		    System.out.println(line);
		}
	    }
	    br.close();
	    // The whole missing-words list is read again for each input file and filtered by that
	    // file's tag.
	    br = IOAssistance.openReader("missingWordsOneText.txt");
	    while ((line = br.readLine()) != null) {
		re2.reset(line);
		if (re2.find()) {
		    String word = re2.getGroup(1);
		    String ilk = re2.getGroup(2);
		    if (!ilk.equals(abbrev)) {
			continue;
		    }
		    // Looked up in romanized form, matching the keys taken from the html list.
		    String roman = WebServices.transformString(word, tm);
		    String count = h.get(roman);
		    if (count != null) {
			// Only words that the html lists contain are written; all others go to standard
			// output.
			bw.write(String.format("<a>%s</a><br/>\n", roman));
		    } else {
			System.out.println(roman);
		    }
		} else {
		    System.out.println(line);
		}
	    }
	    br.close();
	    bw.close();
	}
    }

    public static void prepareCatalog(File f) throws Exception {
	File classFile = new File("C:/Users/exampleuser/Documents/SampleOwner/Lukas/titus2slxml-5-distrib-2/TEI_MS/IndicSubjectClassification.xml");
	Hashtable<String, String> h = new SubjectClassifications(classFile, fsmh, ris).getClassifications();
	Enumeration<String> en = h.keys();
	ArrayList<String> a = new ArrayList<String>();
	while (en.hasMoreElements()) {
	    a.add(en.nextElement());
	}
	Collections.sort(a);
	for (String s : a) {
	}
	// Catalogs/texts.txt is also written by flattenData.
	BufferedWriter bwLinks = IOAssistance.openWriter("Catalogs/links.txt");
	BufferedWriter bwTexts = IOAssistance.openWriter("Catalogs/texts.txt");
	// Starting at level 0 means a plain file passed as f is never processed; only files below a
	// directory are.
	prepareCatalog(f, 0, h, bwLinks, bwTexts);
	bwLinks.close();
	bwTexts.close();
    }

    /**
     * Walks the tree depth first. Any Throwable on one file is printed and that file skipped, so
     * one bad catalog does not stop the walk.
     */
    public static void prepareCatalog(File f, int level, Hashtable<String, String> h, BufferedWriter links, BufferedWriter texts) {
	if (f.isDirectory()) {
	    for (File ff : f.listFiles()) {
		prepareCatalog(ff, level + 1, h, links, texts);
	    }
	} else if (level > 0) {
	    String path = f.getAbsolutePath();
	    if (path.toLowerCase().endsWith(".xml")) {
		try {
		    TEICatalog ctlg = new TEICatalog(path, h, fsmh, ris);
		    String info = ctlg.extractInfo();
		    String filename = f.getName();
		    // The last four characters are dropped, so "Foo.XML" becomes "Foo.jsp". The extension
		    // test above ignores case.
		    BufferedWriter bw = IOAssistance.openWriter("C:/Users/exampleuser/Documents/SampleOwner/SanskritLibrary/SLText02/web/Catalogs/" + filename.substring(0, filename.length() - 4) + ".jsp");
		    bw.write(info);
		    bw.close();
		    // Written after the page. If getTextInfo throws, the link is already in links.txt but
		    // the text is missing from texts.txt.
		    links.write(ctlg.getLink());
		    texts.write(ctlg.getTextInfo(false));
		} catch (Throwable ex) {
		    System.out.format("%s: %s\n", path, ex.getMessage());
		}
	    }
	}
    }

    public static void prepareData(File f) throws Exception {
	BufferedWriter bw = IOAssistance.openWriter("Catalogs/all.txt");
	prepareData(f, 0, bw);
	bw.close();
    }

    public static void flattenData(File f) throws Exception {
	BufferedWriter bw = IOAssistance.openWriter("Catalogs/texts.txt");
	flattenData(f, bw, 0);
	// These tables are written once, after every file has been processed.
	bw.write(TEICatalog.getMissingAna());
	bw.write(TEICatalog.getTypes());
	bw.write(TEICatalog.getSegTypes());
	bw.close();
    }

    public static void flattenData(File f, BufferedWriter all, int level) throws Exception {
	if (f.isDirectory()) {
	    for (File ff : f.listFiles()) {
		flattenData(ff, all, level + 1);
	    }
	} else if (level > 0) {
	    String path = f.getAbsolutePath();
	    if (path.toLowerCase().endsWith(".xml")) {
		try {
		    // Passes no classification table, unlike prepareCatalog.
		    TEICatalog ctlg = new TEICatalog(path, null, fsmh, ris);
		    String info = ctlg.flatten();
		    String filename = f.getName();
		    BufferedWriter bw = IOAssistance.openWriter("Catalogs/flattened/" + filename.substring(0, filename.length() - 4) + ".txt");
		    bw.write(info);
		    bw.close();
		    all.write(ctlg.getTextInfo(true));
		} catch (Throwable ex) {
		    System.out.format("%s: %s\n", path, ex.getMessage());
		}
	    }
	}
    }

    public static void prepareData(File f, int level, BufferedWriter all) {
	if (f.isDirectory()) {
	    for (File ff : f.listFiles()) {
		prepareData(ff, level + 1, all);
	    }
	} else if (level > 0) {
	    String path = f.getAbsolutePath();
	    if (path.toLowerCase().endsWith(".xml")) {
		try {
		    TEICatalog ctlg = new TEICatalog(path, null, fsmh, ris);
		    String info = ctlg.dataSummary();
		    String filename = f.getName();
		    // Each entry is the file name, a newline, the summary and a newline.
		    all.write(filename);
		    all.write("\n");
		    all.write(info);
		    all.write("\n");
		} catch (Throwable ex) {
		    System.out.format("%s: %s\n", path, ex.getMessage());
		}
	    }
	}
    }

    public static void analyzeTitus() throws Exception {
	String[] files = {
	    "class/hitopad.xml",
	    "class/aryabhat.xml",
	    "class/pancatt.xml",
	    "class/tantrakh.xml",
	    "class/vikramvr.xml",
	    "vedic/baudhdhs.xml",
	    "vedic/baudhsbs.xml",
	    "vedic/bhargs.xml",
	    "vedic/gautdhs.xml",
	    "vedic/hirgs.xml",
	    "vedic/kaivalup.xml",
	    "vedic/katysbs.xml",
	    "vedic/kausgs.xml",
	    "vedic/kauthgs.xml",
	    "vedic/parss.xml",
	    "vedic/visnudhs.xml",
	    "class/dasakum.xml",
	    "class/bhaskbij.xml",
	    "class/bhasklil.xml",
	    "class/brhats.xml",
	    "class/brsphsd.xml",
	    "class/kamasutr.xml",
	    "class/kumara.xml",
	    "class/meghadut.xml",
	    "class/rtusam.xml",
	    "class/saundlah.xml",
	    "class/vagbhahs.xml",
	    "class/varbrjat.xml",
	    "class/vartikn.xml",
	    "class/varvivpt.xml",
	    "class/varyogay.xml",
	    "class/vetaljam.xml",
	    "class/vikrambr.xml",
	    "class/vikramjr.xml",
	    "class/vikrammr.xml",
	    "class/vikramsr.xml",
	    "mbh/mbh01.xml",
	    "mbh/mbh02.xml",
	    "mbh/mbh03.xml",
	    "mbh/mbh04.xml",
	    "mbh/mbh05.xml",
	    "mbh/mbh06.xml",
	    "mbh/mbh07.xml",
	    "mbh/mbh08.xml",
	    "mbh/mbh09.xml",
	    "mbh/mbh10.xml",
	    "mbh/mbh11.xml",
	    "mbh/mbh12.xml",
	    "mbh/mbh13.xml",
	    "mbh/mbh14.xml",
	    "mbh/mbh15.xml",
	    "mbh/mbh16.xml",
	    "mbh/mbh17.xml",
	    "mbh/mbh18.xml",
	    "ram/ram01.xml",
	    "ram/ram02.xml",
	    "ram/ram03.xml",
	    "ram/ram04.xml",
	    "ram/ram05.xml",
	    "ram/ram06.xml",
	    "ram/ram07.xml",
	    "vedic/ab.xml",
	    "vedic/agngs.xml",
	    "vedic/aitup.xml",
	    "vedic/aitupjz.xml",
	    "vedic/amrtabup.xml",
	    "vedic/apdhs.xml",
	    "vedic/apgs.xml",
	    "vedic/apsbs.xml",
	    "vedic/apss.xml",
	    "vedic/aruneyup.xml",
	    "vedic/atmaup.xml",
	    "vedic/avs.xml",
	    "vedic/baskmup.xml",
	    "vedic/bau.xml",
	    "vedic/baudhgs.xml",
	    "vedic/baudhss.xml",
	    "vedic/bps.xml",
	    "vedic/brahmaup.xml",
	    "vedic/brahms.xml",
	    "vedic/chup.xml",
	    "vedic/gobhgs.xml",
	    "vedic/isaup.xml",
	    "vedic/jaigs.xml",
	    "vedic/jub.xml",
	    "vedic/kathgs.xml",
	    "vedic/kathup.xml",
	    "vedic/katys.xml",
	    "vedic/kauss.xml",
	    "vedic/kausup.xml",
	    "vedic/kenup.xml",
	    "vedic/khadgs.xml",
	    "vedic/manb.xml",
	    "vedic/mandukya.xml",
	    "vedic/mangs.xml",
	    "vedic/mansbs.xml",
	    "vedic/manu.xml",
	    "vedic/mundaka.xml",
	    "vedic/naraddhs.xml",
	    "vedic/paramaup.xml",
	    "vedic/pargs.xml",
	    "vedic/rv1.xml",
	    "vedic/rv10.xml",
	    "vedic/rv2.xml",
	    "vedic/rv3.xml",
	    "vedic/rv4.xml",
	    "vedic/rv5.xml",
	    "vedic/rv6.xml",
	    "vedic/rv7.xml",
	    "vedic/rv8.xml",
	    "vedic/rv9.xml",
	    "vedic/rvkh.xml",
	    "vedic/sankhgs.xml",
	    "vedic/sbm.xml",
	    "vedic/svetup.xml",
	    "vedic/svk.xml",
	    "vedic/ta.xml",
	    "vedic/taittup.xml",
	    "vedic/tb.xml",
	    "vedic/tejabup.xml",
	    "vedic/tp.xml",
	    "vedic/ts.xml",
	    "vedic/vaikhdhs.xml",
	    "vedic/vaikhgs.xml",
	    "vedic/vaits.xml",
	    "vedic/vargs.xml",
	    "vedic/vb.xml",
	    "vedic/vs.xml",
	    "vedic/ys.xml"
	};
	String dir = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/titus/";
	TitusAnalysis ta = new TitusAnalysis();
	int n = 0;
	StringBuilder t = new StringBuilder();
	// Progress display: one line with a star per file, then a star per finished file, so the
	// second line grows under the first.
	for (int i = 0; i < files.length; ++i) {
	    t.append("*");
	}
	System.out.println(t.toString());
	for (String file : files) {
	    ta.processFile(dir + file);
	    System.out.print("*");
	    ++n;
	}
	System.out.println();
	ta.produceMenuReport("titusMenuStacks");
    }

    public static void formatMBh() throws Exception {

	String dir = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/";
	String[] files = {
	    "MBh19HarivamsaParva"
	};
	for (String file : files) {
	    String f1 = String.format("%s%s.roman", dir, file);
	    String f2 = String.format("%s%s.slp", dir, file);
	    String f3 = String.format("%s%s.deva", dir, file);
	    // The .slp file is fully written and closed by convert before the second step reads it.
	    convert(f1, f2, "*:roman->slp1");
	    convert(f2, f3, "*:slp1->deva");
	}
    }

    public static void formatBhP() throws Exception {

	BufferedReader br = IOAssistance.openReader("C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/bhp.txt");
	BufferedWriter bw = IOAssistance.openWriter("C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/bhp.roman");
	String line;
	Regex re = new Regex("", "^\\d");
	while ((line = br.readLine()) != null) {
	    // Blank lines are dropped.
	    if (line.trim().length() == 0) {
		continue;
	    }
	    re.reset(line);
	    if (!re.find()) {
		if (!line.contains("//")) {
		    line = Regex.replace(line, "\\$", "\n");
		    line = Regex.replace(line, "&", "");
		} else {
		    line = Regex.replace(line, "\\%", "\n");
		    line = Regex.replace(line, "\\_*", "");
		    line = Regex.replace(line, "\\*", "");
		    line = line + "\n";
		}
	    }
	    // Periods are removed before "/" becomes "."; the other order would delete the new periods
	    // too.
	    line = Regex.replace(line, "\\.", "");
	    line = Regex.replace(line, "/", ".");
	    bw.write(line);
	    bw.write("\n");
	}
	br.close();
	bw.close();
	// split the cleaned text into one file per skanda
	br = IOAssistance.openReader("C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/bhp.roman");
	String template = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/bhp%s.roman";
	// Output starts at bhp01; the file list below expects bhp01 to bhp12.
	int n = 1;
	bw = IOAssistance.openWriter(String.format(template, TextFormatter.intToString(n, 2)));
	// The first space followed by two digits in a line is taken as the skanda number.
	re = new Regex("", " (\\d\\d)");
	StringBuilder sb = new StringBuilder();
	while ((line = br.readLine()) != null) {
	    re.reset(line);
	    if (re.find()) {
		int skanda = Integer.parseInt(re.getGroup(1));
		// n only ever increases by one, so skandas must appear in ascending order without gaps; a
		// jump from 3 to 5 writes skanda 5 into bhp04.
		if (skanda != n) {
		    bw.close();
		    ++n;
		    bw = IOAssistance.openWriter(String.format(template, TextFormatter.intToString(n, 2)));
		}
		// Unnumbered lines held in sb go to the file of the next numbered line. Lines after the
		// last numbered line go to the last file.
		bw.write(sb.toString());
		sb.setLength(0);
		bw.write(line);
		bw.write("\n");
	    } else {
		if (line.indexOf("_") != -1) {
		    n = n;
		}
		sb.append(line);
		sb.append("\n");
	    }
	}
	bw.write(sb.toString());
	bw.close();
	br.close();
	String dir = "C:/Users/exampleuser/Documents/SampleOwner/Manuscripts/DigitalTexts/Puranas/";
	// The complete text "bhp" is converted along with each skanda.
	String[] files = {
	    "bhp",
	    "bhp01",
	    "bhp02",
	    "bhp03",
	    "bhp04",
	    "bhp05",
	    "bhp06",
	    "bhp07",
	    "bhp08",
	    "bhp09",
	    "bhp10",
	    "bhp11",
	    "bhp12"
	};
	for (String file : files) {
	    String f1 = String.format("%s%s.roman", dir, file);
	    String f2 = String.format("%s%s.slp", dir, file);
	    String f3 = String.format("%s%s.deva", dir, file);
	    convert(f1, f2, "*:roman->slp1");
	    convert(f2, f3, "*:slp1->deva");
	}
    }

    /**
     * Reads the whole input into memory. map has the form "*:source->target", e.g.
     * "*:roman->slp1".
     */
    static void convert(String in, String out, String map) throws Exception {
	String s = IOAssistance.readEntireFile(in);
	TransformMap tm = new TransformMap(map, ris, fsmh);
	String result = WebServices.transformString(s, tm);
	BufferedWriter bw = IOAssistance.openWriter(out);
	bw.write(result);
	bw.close();
    }

    public static void removeDuplicates() throws Exception {
	BufferedReader br = IOAssistance.openReader("wordanalyseGJ.txt");
	BufferedWriter bw = IOAssistance.openWriter("wordAnalyseGJ02.txt");
	// Keeps the first occurrence of each line, in input order. Every distinct line stays in
	// memory.
	Hashtable<String, Boolean> h = new Hashtable<String, Boolean>();
	String line = null;
	while ((line = br.readLine()) != null) {
	    if (h.get(line) == null) {
		h.put(line, Boolean.TRUE);
		bw.write(line);
		bw.write("\n");
	    }
	}
	br.close();
	bw.close();
    }

    public static void SAXParser() {
	Hashtable<String, ArrayList<String>> h = new Hashtable<String, ArrayList<String>>();
	new SAXTest("pages.xml", h);
    }

    public static void convertToJPEG() throws Exception {
	_convertToJPEG(new File("E:/Brown"));
    }

    public static void _convertToJPEG(File dir) throws Exception {
	System.out.println(dir.getName());
	File[] files = dir.listFiles();
	for (File file : files) {
	    if (file.isDirectory()) {
		_convertToJPEG(file);
	    } else {
		System.out.print(".");
		// Names starting with "." are skipped without a message; other non-.tif files are
		// reported.
		if (file.getName().charAt(0) != '.') {
		    if (!file.getName().endsWith(".tif")) {
			System.out.format("Skipping %s\n", file.getName());
		    } else {
			// Mirrors the tree under E:\JPEGImages\ by replacing the "E:\" prefix. This relies on
			// absolute paths with backslashes and drive E:.
			String jpegdirname = dir.getAbsolutePath().replace("E:\\", "E:\\JPEGImages\\");
			File jpegfile = new File(jpegdirname);
			if (!jpegfile.exists() && !jpegfile.mkdirs()) {
			    System.out.format("directory %s not created.\n", jpegdirname);
			}
			String tiff = file.getAbsolutePath();
			String jpeg = tiff.replace("E:\\", "E:\\JPEGImages\\");
			jpeg = jpeg.replaceFirst("tif$", "jpg");
			// Existing JPEGs are not redone, so a rerun resumes where an earlier one stopped. A
			// failed conversion is printed and the walk continues.
			if (!new File(jpeg).exists()) {
			    try {
				ImageConverter.convertTIFFtoJPEG(tiff, jpeg);
			    } catch (Exception ex) {
				System.out.format("\n***Conversion of %s failed with error: %s\n", tiff, ex.getMessage());
			    }
			}
		    }
		}
	    }
	}
	System.out.println();
    }

    public static void compareExternalDrives() throws Exception {
	// Compares the same folder on drives E: and F:, first Brown, then UPenn.
	File hyd = new File("E:/Brown");
	File reb = new File("F:/Brown");
	_compareExternalDrives(hyd, reb);
	hyd = new File("E:/UPenn");
	reb = new File("F:/UPenn");
	_compareExternalDrives(hyd, reb);
    }



	// Recursively compares two directory trees by name, type and file length
	static public void _compareExternalDrives(File r1,File r2) throws Exception
	{
		File[] rootFiles1 = r1.listFiles();
		File[] rootFiles2 = r2.listFiles();
		Arrays.sort(rootFiles1);
		Arrays.sort(rootFiles2);

		// Entries are paired by index in name order. On a count mismatch the shared prefix is
		// checked first, so a differing name there is reported before the extra entry.
		if (rootFiles1.length != rootFiles2.length)
		{
			int len = rootFiles1.length;

			if (len > rootFiles2.length)
				len = rootFiles2.length;

			for (int i=0; i<len; ++i)
			{
				String name1 = rootFiles1[i].getName();
				String name2 = rootFiles2[i].getName();

				if (!name1.equals(name2))
					throw new Exception(String.format("%s != %s",name1,name2));
			}

			String missingName = null;

			// If the first listing is the shorter one, the extra entry is in the second. For
			// example, 3 against 5 entries reports rootFiles2[3].
			if (len == rootFiles1.length)
				missingName = rootFiles2[len].getName();
			else
				missingName = rootFiles1[len].getName();

			throw new Exception(String.format("%s is missing",missingName));
		}

		else
		{
			for (int i=0; i<rootFiles1.length; ++i)
			{
				File rootFile1 = rootFiles1[i];
				File rootFile2 = rootFiles2[i];

				if (!rootFile1.getName().equals(rootFile2.getName()))
					throw new Exception(String.format("%s not equal to %s",rootFile1.getName(),rootFile2.getName()));
				else if (rootFile1.isDirectory() != rootFile2.isDirectory())
					throw new Exception(String.format("%s and %s are different types",rootFile1.getName(),rootFile2.getName()));
				else
				{
					// Subdirectories are compared recursively. Files match on length only, never
					// on content.
					if (rootFile1.isDirectory())
						_compareExternalDrives(rootFile1,rootFile2);
					else
					{
						long len1 = rootFile1.length();
						long len2 = rootFile2.length();

						if (len1 != len2)
							throw new Exception(String.format("%s not same length as %s",rootFile1.getName(),rootFile2.getName()));
					}
				}
			}
		}
	}

	static public void scanPennDrive() throws Exception
	{
		File root = new File("e:\\");
		BufferedWriter bw = IOAssistance.openWriter("pennDriveScan.txt");

		_scanPennDrive(root,bw,0);
		bw.close();
	}

	static public void _scanPennDrive(File dir,BufferedWriter bw,int level) throws Exception
	{
		// Recycle-bin folders are not scanned.
		if (dir.getName().contains("$RECYCLE"))
			return;

		File[] files = dir.listFiles();

		// listFiles gives null for an unreadable directory, which is then skipped.
		if (files == null)
			return;

		for (File file : files)
		{
			if (file.isDirectory())
				_scanPennDrive(file,bw,level+1);
			else if (file.getName().endsWith("tif"))
			{
				// A leading "*" marks images two or more directory levels below the root.
				if (level > 1)
					bw.write("*");

				bw.write(file.getAbsolutePath());
				bw.write("\n");
			}
		}
	}

	static public void kamasutra() throws Exception
	{
		BufferedWriter bw = IOAssistance.openWriter("kAmasUtra.slp1");
		XML doc = new XML("kamasutr-slp1.xml");

		doc.pushNode("/document");
		int bookno = 0;
		int chapterno = 0;
		int verseno = 0;
		int workingVerseno = 0;
		StringBuilder workingVerse = new StringBuilder();
		boolean writtenByBook = false;
		NodeList list = doc.getRelativeNodeList("MAKRO[@name='aDikaraRa']|MAKRO[@name='chapter']|MAKRO[@name='sentence']|TEXT[@lang='skt_prose_trc_' or @lang='skt_metr_trc_']");
		int len = list.getLength();

		for (int i=0; i<len; i++)
		{
			Node node = list.item(i);
			String nodeName = node.getNodeName();

			if (nodeName.equals("MAKRO"))
			{
				doc.pushNode(node);
				String name = doc.getAttribute("name");

				if (name.equals("aDikaraRa"))
				{
					// Prints where the previous book ended. writtenByBook stops the next chapter
					// marker from printing the same position again.
					if (bookno != 0)
					{
						System.out.format("%d.%d.%d\n",bookno,chapterno,verseno);
						writtenByBook = true;
					}

					// A TEXT node directly after a book or chapter marker is consumed here, so it
					// is never written as verse text.
					node = list.item(i+1);

					if (node.getNodeName().equals("TEXT"))
						++i;

					// The MAKRO node is still pushed, so the attribute is read from the marker.
					bookno = Integer.parseInt(doc.getAttribute("value"));
				}
				else if (name.equals("chapter"))
				{
					if (chapterno != 0 && !writtenByBook)
						System.out.format("%d.%d.%d\n",bookno,chapterno,verseno);

					writtenByBook = false;
					chapterno = Integer.parseInt(doc.getAttribute("value"));
					node = list.item(i+1);

					if (node.getNodeName().equals("TEXT"))
						++i;
				}
				else if (name.equals("sentence"))
				{
					String value = doc.getAttribute("value");
					// A number followed by a non-digit (for example "12a") marks one part of a
					// split verse. Parts with the same number are collected into one output line.
					Regex re = new Regex(value,"^(\\d+)[^\\d]");

					if (re.find())
					{
						verseno = Integer.parseInt(re.getGroup(1));

						if (workingVerseno != 0)
						{
							// A new number closes the previous group and writes it out.
							if (verseno != workingVerseno)
							{
								bw.write(workingVerse.toString());
								bw.write("\n");
								workingVerse.setLength(0);
							}
						}

						workingVerseno = verseno;
					}
					else
					{
						// A plain numeric value ends any open group. workingVerseno 0 means no
						// group is open.
						if (workingVerseno != 0)
						{
							workingVerseno = 0;

							bw.write(workingVerse.toString());
							bw.write("\n");
							workingVerse.setLength(0);
						}

						verseno = Integer.parseInt(value);
					}
				}

				doc.popNode();
			}
			else if (nodeName.equals("TEXT"))
			{
				doc.pushNode(node);
				String text = doc.getTextContent();
				text = text.replaceAll("\n","");
				text = text.replaceAll("/",".");
				text = text.replaceAll("\\^","[=]");
				text = text.replaceAll("\\+"," ");
				text = text.replaceAll("-","[-]");
				doc.popNode();

				String bcv = String.format("%d%s%s",bookno,TextFormatter.intToString(chapterno, 2),TextFormatter.intToString(verseno, 2));

				// Only the first part of a collected verse carries the book/chapter/verse label.
				// Later parts start with a tab.
				if (workingVerse.length() > 0)
					bcv = "";

				String line = String.format("%s\t%s",bcv,text);

				// Text outside a group is written at once. Text inside a group waits for the group
				// to close.
				if (workingVerseno == 0)
				{
					bw.write(line);
					bw.write("\n");
				}
				else
					workingVerse.append(line);
			}
		}

		System.out.format("%d.%d.%d\n",bookno,chapterno,verseno);

		// Flushes a group still open at the end of the document.
		if (workingVerse.length() > 0)
		{
			bw.write(workingVerse.toString());
			bw.write("\n");
		}

		bw.close();
	}


	static public void generatePageXML() throws Exception
	{
    	long totalLength = 0l;
    	BufferedWriter bw = IOAssistance.openWriter("pages.xml");
    	bw.write("<pages>\n");
		XML doc = new XML("C:/Users/user/Documents/Workspace/SanskritLibrary/ManuscriptCorrelation/catalog/catalogs.xml");
		doc.pushNode("/manuscripts");
		NodeList list = doc.getRelativeNodeList("manuscript");
		int len = list.getLength();

		for (int i=0; i<len; ++i)
		{
			Node node = list.item(i);

			doc.pushNode(node);
			String dir = doc.getRelativeNode("directoryName").getTextContent();

			File f = new File("E:/" + dir);

			// The literal text "null" marks a manuscript with no image directory.
			if (dir.equals("null") || !f.isDirectory())
			{
				System.out.format("Directory with id %s does not exists\n",doc.getAttribute("id"));
				continue;
			}

			bw.write(String.format("\t<directory name='%s'>\n",dir));

			File pages[] = f.listFiles();
			Arrays.sort(pages);

			for (File page : pages)
			{
				totalLength += page.length();
				String filename = page.getName();

				// Names starting with '.' are skipped. contains(".tif") also accepts ".tiff".
				if (filename.charAt(0) != '.'
					&& filename.contains(".tif"))
					bw.write(String.format("\t\t<page name='%s'/>\n",page.getName()));
			}

			bw.write("\t</directory>\n");
			doc.popNode();
		}

    	bw.write("</pages>\n");
    	bw.close();

	}

	public static void findUPennPatterns() throws Exception
	{
		XML doc = new XML("E:/catalogs.xml");
		doc.pushNode("/manuscripts");
		NodeList list = doc.getRelativeNodeList("manuscript");
		int len = list.getLength();

		for (int i=0; i<len; ++i)
		{
			Node node = list.item(i);

			doc.pushNode(node);
			String dir = doc.getRelativeNode("directoryName").getTextContent();

			if (dir.equals("null"))
			{
				System.out.format("Directory with id %s does not exists\n",doc.getAttribute("id"));
				continue;
			}

			File f = new File("E:/" + dir);
			File pages[] = f.listFiles();
			Arrays.sort(pages);
			// dir is used as a regex unchanged. For dir "X", pattern1 becomes
			// "X_wk1_body(\d+)\.tif" and pattern2 becomes "X_body(\d+)\.tif". For a dir already
			// ending in "_wk1", pattern2 drops that suffix.
			String pattern1 = dir;
			if (!dir.endsWith("_wk1"))
				pattern1 += "_wk1";
			String pattern2 = pattern1.substring(0,pattern1.length()-4);
			pattern1 += "_body(\\d+)\\.tif";
			pattern2 += "_body(\\d+)\\.tif";
			Regex re1 = new Regex("",pattern1);
			Regex re2 = new Regex("",pattern2);
			int expectedNum = 0;

			for (File page : pages)
			{
				// Every file in the listing advances the count, including files that match neither
				// pattern. Name order is taken as page order.
				++expectedNum;
				String snum = null;
				re1.reset(page.getName());
				re2.reset(page.getName());

				if (re1.find())
					snum = re1.getGroup(1);
				else if (re2.find())
					snum = re2.getGroup(1);

				if (snum != null)
				{
					int filenum = Integer.parseInt(snum);

					// On a gap the count moves to the found number, so each gap is reported once.
					// For example, pages 1, 2, 5 report only page 5, with 3 expected.
					if (filenum != expectedNum)
					{
						System.out.format("%s/%s, expecting %d\n",dir,page.getName(),expectedNum);
						expectedNum = filenum;
					}
				}
				else
					System.out.format("%s/%s\n",dir,page.getName());
			}

			doc.popNode();
		}
	}


	public static void findBrownPatterns() throws Exception
	{
		XML doc = new XML("catalogs.xml");
		doc.pushNode("/manuscripts");
		NodeList list = doc.getRelativeNodeList("manuscript");
		int len = list.getLength();

		for (int i=0; i<len; ++i)
		{
			Node node = list.item(i);

			doc.pushNode(node);
			String dir = doc.getRelativeNode("directoryName").getTextContent();

			if (dir.equals("null"))
			{
				System.out.format("Directory with id %s does not exists\n",doc.getAttribute("id"));
				continue;
			}
			else if (!dir.startsWith("Brown"))
				continue;

			File f = new File("E:/" + dir);
			File pages[] = f.listFiles();
			Arrays.sort(pages);
			Regex re = new Regex("","_(\\d+)\\.");
			int expectedNum = 0;

			// Only non-hidden ".tif" files advance the count here. The number is the first
			// "_digits." in the name.
			for (File page : pages)
			{
				String filename = page.getName();

				if (filename.contains(".tif") && filename.charAt(0) != '.')
				{
					++expectedNum;
					String snum = null;
					re.reset(filename);

					if (re.find())
						snum = re.getGroup(1);

					if (snum != null)
					{
						int filenum = Integer.parseInt(snum);

						if (filenum != expectedNum)
						{
							System.out.format("%s/%s, expecting %d\n",dir,page.getName(),expectedNum);
							expectedNum = filenum;
						}
					}
					else
						System.out.format("%s/%s, unexpected format\n",dir,page.getName());
				}
			}

			doc.popNode();
		}
	}

	public static void readCatalogs() throws Exception
	{
		Hashtable<String,Integer> texts = new Hashtable<>();
		Hashtable<String,ArrayList<File>> h = new Hashtable<>();
		ArrayList<CatalogRecord> a = new ArrayList<>();

		getManuscriptDirectories(new File("e:/UPenn"),h);
		getManuscriptDirectories(new File("e:/Brown"),h);
		System.out.format("%d manuscript directories\n",h.size());

		String directory = "C:/Users/user/Documents/Workspace/Manuscripts/Catalogs";
		File f = new File(directory);
		File cats[] = f.listFiles();


		for (File cat : cats)
		{
			XML doc = new XML(cat.getAbsolutePath());
			doc.pushNode("/acsamrecords");
			NodeList acsamList = doc.getRelativeNodeList("acsam");
			int len = acsamList.getLength();

			for (int i=0; i<len; ++i)
			{
				Node node = acsamList.item(i);

				doc.pushNode(node);
				node = doc.getRelativeNode("foliation/marc[@tag=300]");
				doc.pushNode(node);
				String foliation = doc.getTextContent();
				doc.popNode();

				node = doc.getRelativeNode("collection/marc[@tag=524]");
				doc.pushNode(node);
				String name = doc.getTextContent();
				doc.popNode();

				String title = "?";
				node = doc.getRelativeNode("bibliography/title/ur/marc[@tag=130]");

				if (node != null)
				{
					doc.pushNode(node);
					title = doc.getTextContent();
					doc.popNode();
				}

				node = doc.getRelativeNode("bibliography/title/ur/marc[@tag=245]");
				String subtitle = "?";
				if (node != null)
				{
					doc.pushNode(node);
					subtitle = doc.getTextContent();
					doc.popNode();
				}

				node = doc.getRelativeNode("bibliography/title/marc[@tag=130]");
				String textname = "?";
				int cnt = 0;

				if (node != null)
				{
					doc.pushNode(node);
					textname = doc.getTextContent();
					// Whitespace and periods are removed so that spelling variants of a title
					// count as one text. texts maps each title to the number of records naming it.
					textname = Regex.replace(textname,"[\\s.]","");

					if (texts.get(textname) == null)
						texts.put(textname,0);

					cnt = texts.get(textname);
					++cnt;
					texts.put(textname,cnt);

					doc.popNode();
				}

				doc.popNode();

				// The collection name from tag 524 is matched to image directories by item number.
				String itemNumber = getItemNumber(name);
				ArrayList<File> parts = itemNumber == null ? null : h.get(itemNumber);

				if (parts != null)
				{
					for (File part : parts)
					{
						// The folder's path under the drive, as generatePageXML opens it from "E:/".
						a.add(new CatalogRecord(itemNumber,part.getPath().substring(3),title,subtitle,foliation));
					}
				}
			}
		}

		Collections.sort(a,new CatalogRecord());
		BufferedWriter bw = IOAssistance.openWriter("catalogs.txt");

		for (CatalogRecord cr : a)
		{
			bw.write(cr.toString());
			bw.write("\n");
		}

		bw.close();

		bw = IOAssistance.openWriter("catalogs.xml");
		bw.write("<manuscripts>\n");

		for (CatalogRecord cr : a)
		{
			bw.write(String.format("\t<manuscript id='%s'><directoryName>%s</directoryName></manuscript>\n",cr.id,cr.directoryName));
		}

		bw.write("</manuscripts>\n");
		bw.close();

		Enumeration<String> e = texts.keys();

		while (e.hasMoreElements())
		{
			String tn = e.nextElement();
			System.out.format("%s %d\n",tn,texts.get(tn));
		}
	}

	public static void getManuscriptDirectories(File dir,Hashtable<String,ArrayList<File>> h)
	{
		File[] files = dir.listFiles();

		for (File file : files)
		{
			if (file.isDirectory())
				getManuscriptDirectories(file,h);
			else
			{
				// The key comes from the parent directory's name, not the file's own name. A
				// directory is listed once however many files it holds. A directory holding only
				// subdirectories is never recorded.
				String itemNumber = getItemNumber(dir.getName());

				if (itemNumber != null)
				{
					ArrayList<File> a = h.get(itemNumber);

					if (a == null)
					{
						a = new ArrayList<File>();
						h.put(itemNumber,a);
					}

					if (!a.contains(dir))
						a.add(dir);
				}
				else
					System.out.format("Unexpected file name: %s\n",file.getName());
			}
		}
	}

	// Extracts the manuscript item number from a directory or catalog name, or null if none is found
	public static String getItemNumber(String name)
	{
		String itemNumber = null;
		// The patterns are tried in order: "_item" with an optional underscore, then a name made
		// only of digits, then "Item N". For example, "Ms_item_12" gives "12", "345" gives "345",
		// and "Item 7 box" gives "7".
		Regex re = new Regex(name,"_item_?(\\d+)");

		if (re.find())
			itemNumber = re.getGroup(1);
		else
		{
			re = new Regex(name,"^(\\d+)$");

			if (re.find())
				itemNumber = re.getGroup(1);
			else
			{
				re = new Regex(name,"Item (\\d+)");

				if (re.find())
					itemNumber = re.getGroup(1);
			}
		}

		return itemNumber;
	}

	public static void convertMahabharata() throws Exception
	{
		String indir = "C:/Users/user/Documents/Workspace/Contributor/Text/";
		String outdir = "C:/Users/user/Documents/Workspace/Manuscripts/DigitalTextsX/";

		convertMahabharata(indir,outdir,"txt","slp","*:hk->slp1");
		convertMahabharata(indir,outdir,"txt","roman","*:hk->roman");
		convertMahabharata(indir,outdir,"txt","deva","*:hk->deva");
	}

	public static void convertMahabharata(String indir,String outdir,String fromExtension,String toExtension,String map) throws Exception
	{
		// pairs of input file name and output file name
		String text[] =
		{
			"MBh01",
			"MBh01AdiParva",
			"MBh02",
			"MBh02SabhaParva",
			"MBh03",
			"MBh03VanaParva",
			"MBh04",
			"MBh04VirataParva",
			"MBh05",
			"MBh05UdyogaParva",
			"MBh06",
			"MBh06BhishmaParva",
			"MBh07",
			"MBh07DronaParva",
			"MBh08",
			"MBh08KarnaParva",
			"MBh09",
			"MBh09ShalyaParva",
			"MBh10",
			"MBh10SauptikaParva",
			"MBh11",
			"MBh11StriParva",
			"MBh12",
			"MBh12ShantiParva",
			"MBh13",
			"MBh13AnusasanaParva",
			"MBh14",
			"MBh14AshvamedhikaParva",
			"MBh15",
			"MBh15AshramavasikaParva",
			"MBh16",
			"MBh16MausalaParva",
			"MBh17",
			"MBh17MahaprasthanikaParva",
			"MBh18",
			"MBh18SvargarohanaParva",

		};

		// fsmh is shared by every TransformMap built in this class.
		TransformMap tm = new TransformMap(map,ris,fsmh);
		int booknum = 0;
		StringBuilder sb = new StringBuilder();

		for (int i=0; i<text.length; i+=2)
		{
			String intext = text[i];
			String outtext = text[i+1];
			sb.setLength(0);
			++booknum;
			String infile = String.format("%s%s.%s",indir,intext,fromExtension);
			BufferedReader br = IOAssistance.openReader(infile);
			String outfile = String.format("%s%s.%s",outdir,outtext,toExtension);
			BufferedWriter bw = IOAssistance.openWriter(outfile);
			String line = null;

			while ((line = br.readLine()) != null)
			{
				// Lines starting with '%' are copied without transliteration.
				if (line.startsWith("%"))
				{
					bw.write(line);
					bw.write("\n");
					continue;
				}

				// The text before the first space is kept untransformed. A line with no space, or
				// whose first space is beyond position 9, is printed and then transformed in full.
				int idx = line.indexOf(" ");

				if (idx > 9 || idx < 0)
				{
					System.out.println(line);
					idx = 0;
				}

				bw.write(line.substring(0,idx));

				String slp1 = WebServices.transformString(line.substring(idx),tm);
				bw.write(slp1);
				bw.write("\n");
			}

			bw.close();
			br.close();
		}
	}

	public static void mergeMahabharata() throws Exception
	{
		String indir = "C:/Users/user/Documents/Workspace/Contributor/Text/";
		String outdir = "C:/Users/user/Documents/Workspace/Manuscripts/DigitalTexts/";

		String text[] =
		{
			"MBh01",
			"MBh02",
			"MBh03",
			"MBh04",
			"MBh05",
			"MBh06",
			"MBh07",
			"MBh08",
			"MBh09",
			"MBh10",
			"MBh11",
			"MBh12",
			"MBh13",
			"MBh14",
			"MBh15",
			"MBh16",
			"MBh17",
			"MBh18",

		};

		TransformMap tm = new TransformMap("*:hk->slp1",ris,fsmh);
		int booknum = 0;
		StringBuilder sb = new StringBuilder();
		BufferedWriter bw = IOAssistance.openWriter(outdir + "Mbh.txt");

		for (String t : text)
		{
			sb.setLength(0);
			++booknum;
			String infile = String.format("%s%s.txt",indir,t);
			BufferedReader br = IOAssistance.openReader(infile);
			String line = null;

			while ((line = br.readLine()) != null)
			{
				// Here '%' lines are dropped, and the whole line, including any leading reference,
				// is transformed into a single output file.
				if (line.startsWith("%"))
					continue;

				String slp1 = WebServices.transformString(line,tm);
				bw.write(slp1);
				bw.write("\n");
			}

			br.close();
		}

		bw.close();
	}

	public static void divideMahabharata() throws Exception
	{
		String indir = "C:/Users/user/Documents/Workspace/Contributor/Text/";
		String outdir = "C:/Users/user/Documents/Workspace/Manuscripts/DigitalTexts/";

		String text[] =
		{
			"MBh01",
			"MBh02",
			"MBh03",
			"MBh04",
			"MBh05",
			"MBh06",
			"MBh07",
			"MBh08",
			"MBh09",
			"MBh10",
			"MBh11",
			"MBh12",
			"MBh13",
			"MBh14",
			"MBh15",
			"MBh16",
			"MBh17",
			"MBh18",

		};

		TransformMap tm = new TransformMap("*:hk->slp1",ris,fsmh);
		int booknum = 0;
		StringBuilder sb = new StringBuilder();

		for (String t : text)
		{
			sb.setLength(0);
			++booknum;
			String infile = String.format("%s%s.%s",indir,t,"txt");
			BufferedReader br = IOAssistance.openReader(infile);
			int chapnum = -1;
			BufferedWriter bw = null;
			String line = null;
			// two-digit book number followed by three-digit chapter number
			Regex re = new Regex("","^(..)(...)");

			while ((line = br.readLine()) != null)
			{
				// '%' lines accumulate in sb and are written at the top of every chapter file
				// opened after them.
				if (line.startsWith("%"))
				{
					sb.append(line);
					sb.append("\n");
					continue;
				}

				re.reset(line);

				// Lines shorter than five characters do not match and are dropped. Characters 3 to
				// 5 must be digits, or parseInt throws.
				if (re.find())
				{
					int c = Integer.parseInt(re.getGroup(2));

					// A new file is opened whenever the chapter number differs from the previous
					// line's. Its name is the book name plus the chapter formatted by intToString
					// with width 3.
					if (c != chapnum)
					{
						if (bw != null)
							bw.close();

						chapnum = c;
						String outfile = String.format("%s%s_%s.txt",outdir,t,TextFormatter.intToString(chapnum, 3));
						bw = IOAssistance.openWriter(outfile);
						bw.write(sb.toString());
					}

					String slp1 = WebServices.transformString(line,tm);
					bw.write(slp1);
					bw.write("\n");
				}
			}

			if (bw != null)
				bw.close();
			br.close();
		}
	}




         public static void sortGerardJim() throws Exception {

           String line = null;
           BufferedReader br;

           ArrayList<CompareInfo> a = new ArrayList<CompareInfo>();
           // The body runs only once: the inner loop ends only when line is null, so the loop
           // condition fails after the first pass.
           do {
              a.clear();
              int lineno = 0;

              br = IOAssistance.openReader("wordanalysis.txt");
              while ((line=br.readLine()) != null) {
                 if (line.trim().length() == 0 || line.charAt(0) == '*') continue;
                 lineno++;
                 // Each data line needs at least 5 characters: columns 0-1 go into the first field
                 // and everything from column 5 into the second. For example, "ab   xyz" gives
                 // "ab" and "xyz"; a shorter line throws StringIndexOutOfBoundsException.
                 a.add(new CompareInfo(line.substring(0, 2), line.substring(5)));
              }
              br.close();
           }
           while (line != null);


           for (CompareInfo ci : a) {
              ci.createSortKey();
           }
           Collections.sort(a,new CompareInfo(2));


           BufferedWriter bw = IOAssistance.openWriter("wordanalyseGJ.txt");
           for (CompareInfo ci : a) {
               bw.write(ci.toString());
               bw.write("\n");
           }
           bw.close();
         }

      /**
       * start counts data lines from 1, where data lines are those that are neither blank nor
       * starting with '*'. Earlier data lines are read but skipped, which lets a run resume
       * partway.
       */
      public static void compareGerardJim(int start)  throws Exception {

         String line = null;
         BufferedReader br;
         CompareInfo ci;

         WordLookup wl = new WordLookup(ris,fsmh);

        int lineno = 0;
        br = IOAssistance.openReader("words.txt");
        while ((line=br.readLine()) != null) {
           if (line.trim().length() == 0 || line.charAt(0) == '*') continue;
           lineno++;
           if (lineno < start) continue;
           if (lineno % 100 == 0) System.out.println(lineno);


           ci = new CompareInfo(line);
           ci.lineno = lineno;
           wl.compare(ci);

           // Results go to wordanalysis.txt, the file sortGerardJim reads.
           wl.analyze(ci, "wordanalysis.txt");

        }
        br.close();
     }


    public static void prepareGerardJim() throws Exception {
         String dirname = "C:/Users/jdoe/Documents/Workspace/TextsSandhiAnalyzed/pages/wordlists/";
         String[] filenames = {"rAmopAKyAna.html","azwADyAyI.html",
                           "fgveda_prAtiSAKya.html","kASikA.html","mahABAzya.html","niGaRwu.html",
                           "nirukta.html","paYcatantra.html","taittriya_prAtiSAKya.html","vajasaneyi_prAtiSAKya.html","vArttika.html"};
  
        WordLookup wl = new WordLookup(ris,fsmh);
        ArrayList<CompareInfo> a =  wl.mergeFiles(dirname,filenames);


        int total = 0;
        for (CompareInfo ci : a) {
          total += ci.files.size();
          ci.createSortKey();
        }

        BufferedWriter bw =  IOAssistance.openWriter("words.txt");

        // createSortKey has already run on every entry, so sortkeyPrefix is set for the grouping
        // below.
        Collections.sort(a, new CompareInfo(2));

        String prevPrefix = "";
        for (CompareInfo ci : a) {

            // A "*****" header is written whenever the prefix changes, so each prefix heads one
            // block only because the list is sorted first. These header lines start with '*', so
            // the readers above skip them.
            if (!ci.sortkeyPrefix.equals(prevPrefix) ) {
                prevPrefix = ci.sortkeyPrefix;
                bw.write(String.format("\n\n*****%s\n", ci.formatPrefix()));
            }
            bw.write(ci.word);
            bw.write("\t");
            String delim = "";
            for (String fn : ci.files) {
                bw.write(delim);
                // Only the first three characters of each file name are kept, joined by commas;
                // for example, "kASikA.html" becomes "kAS".
                bw.write(fn.substring(0,3));
                delim = ",";
            }

            bw.write("\n");
        }
        bw.close();

    }

   /**
    * Both inputs are directory listings: "./" lines open a directory and "total" lines are
    * skipped. Only the last field, the file name, is compared, so files with the same name in
    * different directories count as one.
    */
   public static void compareDrives() throws Exception {

     int linecnt=0;
     String line;
     BufferedReader br = IOAssistance.openReader("C:/Users/jdoe/Documents/Workspace/Manuscripts/DriveComparisons/BrownMS1TBLaCieDrive.txt");
     Hashtable<String,Boolean> h = new Hashtable<String,Boolean>();
     String dirname = null;
     while ((line=br.readLine()) != null) {
        linecnt++;
        if (line.length() == 0 || line.startsWith("total")) continue;
        if (line.startsWith("./")) { // a directory definition
           dirname = line;
           continue;
        }
        // The pattern takes the trailing run of non-whitespace, so a line ending in whitespace
        // throws.
        Regex re = new Regex(line, "([^\\s]+)$");
        
        if (re.find())  // just capture the filename, the last field of the line
           h.put(re.getGroup(1), true);
        else
           throw new Exception("bad line");
     }

     System.out.format("%d lines read from first file\n", linecnt);
     br.close();
     
     br =  IOAssistance.openReader("C:/Users/jdoe/Documents/Workspace/Manuscripts/DriveComparisons/mss.txt");
     System.out.println("The following files are in mss.txt but not in BrownMS1TBLaCieDrive.txt");

     dirname = null;
     linecnt=0;
     while ((line=br.readLine()) != null)  {
        linecnt++;
        if (line.length() == 0 || line.startsWith("total")) continue;
        if (line.startsWith("./")) {
           dirname = line;
           continue;
        }
        Regex re = new Regex(line, "([^\\s]+)$");
        // linecnt counts every line of the second file, including blank and skipped ones.
        if (re.find()) {
           if (h.get(re.getGroup(1)) == null)
              System.out.format("%d. %s\n", linecnt, line);
        }
        else
           throw new Exception("bad line");
     }
     br.close();
     System.out.format("%d lines read from second file\n", linecnt);

   }


   public static void accentAnalysis() throws Exception {
         Hashtable<Character,String> h = new Hashtable<Character,String>();

         h.put('_',"heaviness");
         h.put('=',"lightness");
         h.put('!',"lack of release - aBiniDAna");
         h.put('*',"subsegmental epenthetic vowel - svarabhakti");
         h.put('#',"length of .5 mora");
         h.put('1',"length of 1 mora");
         h.put('1',"length of 1.5 mora");
         h.put('2',"length of 2  morae");
         h.put('3',"prolonged length of 3 morae");
         h.put('4',"prolonged length of 4 or more morae");
         h.put('/',"high pitch");
         h.put('\\',"low pitch");
         h.put('^',"circumflex");
         h.put('6',"extra low tone");
         h.put('7',"low tone");
         h.put('8',"high tone");
         h.put('9',"extra high tone");
         h.put('+',"sharpness");
         h.put('~',"nasalization");

           AccentBlock.setResourceInputStream(ris);
        BufferedReader br;
        br = IOAssistance.openReader("C:/Users/jdoe/deva.txt");
        ArrayList<AccentBlock> a = new ArrayList<AccentBlock>();
        String line = null;
        while ((line=br.readLine()) != null) {
            if (line.length() == 0) continue;
            a.add(new AccentBlock(line));
        } 
        br.close();

        // This is called with the complete list, so it runs only after the whole file is read.
        AccentBlock.setContextFreeField(a);

        Collections.sort(a,new AccentBlock(1));

        BufferedWriter bw = IOAssistance.openWriter("accentSummary.txt");
        boolean bFirstTime = true;
        String prevAccent="";
        StringBuilder english = new StringBuilder();
        StringBuilder sb = new StringBuilder();



        for (AccentBlock ab : a) {
            // bFirstTime forces the first block to open a group even if its accent is empty and so
            // equals the initial prevAccent.
            if (!ab.accent.equals(prevAccent) || bFirstTime) {
                bFirstTime = false;
                // new accent

                if (prevAccent.length() > 0) {
                   // The accent plus its letters must stay within 40 characters; a wider line
                   // gives a negative substring length and throws.
                   sb.append(spaces.substring(0,40-sb.length()));
                   sb.append(english.toString());
                   sb.append("\n");
                   bw.write(sb.toString());
                }
                sb.setLength(0);
                english.setLength(0);
                sb.append(ab.accent);
                
                String delim="";
                int i;
                for (i=0;i<ab.accent.length();i++) {
                    english.append(delim);
                    delim =", ";
                    String s = h.get(ab.accent.charAt(i)); 
                    if (s != null)
                        english.append(s);
                    else
                        english.append("?");
                }
                // An accent longer than 10 characters gives a negative count and throws.
                int spacescnt = 10 - ab.accent.length();
                sb.append(spaces.substring(0,spacescnt));


              prevAccent = ab.accent;


            }

            sb.append(ab.letter);
         }
         if (prevAccent.length() > 0) {
            sb.append(spaces.substring(0,40-sb.length()));
            sb.append(english.toString());
            sb.append("\n");
            bw.write(sb.toString());
         }


         bw.write("\n\n\n");
         Collections.sort(a,new AccentBlock(2));
         
         String prevSortField = "";

         for (AccentBlock ab : a) {

            if (!ab.sortField.equals(prevSortField)) {
                bw.write("\n");
                prevSortField = ab.sortField;
            }

            bw.write(formatAccentLine(a,ab,true,0));
            bw.write("\n");
         }

         bw.write("\n\n\n");
         Collections.sort(a,new AccentBlock(2));

         
         prevAccent="";
         
         bw.write("****Context free\n");
         for (AccentBlock ab : a) {
                // a reference block might be referred to more than once
            if (ab.contextFree && !ab.accent.equals(prevAccent) ) {
               // An offset of 1 drops the first character of the second field.
               bw.write(formatAccentLine(a,ab,false,1));
               bw.write("\n");
               prevAccent = ab.accent;
            }


         }


         bw.write("****Context sensitive\n");
         for (AccentBlock ab : a) {
            if (!ab.contextFree) {
               bw.write(formatAccentLine(a,ab,false,0));
               bw.write("\n");
            }
         }


         bw.close();

   }

   /**
    * ab.line must have at least three tab-separated fields, and the third must not be empty,
    * because charAt(0) is read. The second field starts at column 30 at the earliest, and braced
    * components are placed at columns 60, 75, 90 and so on.
    */
   public static String formatAccentLine(ArrayList<AccentBlock> ablist,AccentBlock ab, boolean annotate, int offset ) throws Exception {
         String line = ab.line;
         StringBuilder sb = new StringBuilder();
         ArrayList<String> a;
         String[] fields = line.split("\t");
         sb.append(ab.SLP2);
         sb.append(toCol(sb,10));
         if (annotate) {
            if (ab.contextFree) sb.append("!");
            String refSLP2 = AccentBlock.checkContextFree(ablist, ab);
            if (refSLP2.length() > 0) {
               sb.append(String.format("*(%s)",refSLP2));
            }

         }
         if (offset == 0)
            sb.append(fields[1]);
         else 
            sb.append(fields[1].substring(offset));
            
         sb.append(toCol(sb,30));
         int col = 60;
         if (fields[2].charAt(0) == '{') { // raw { } has occurred
            a = getTexComponents(fields[2]);
            for (String s : a) {
                sb.append(s);
                sb.append(toCol(sb,col));
                col += 15;
            }
         }
         else
            sb.append(fields[2]); // just a single component
         return sb.toString();
    }
     /**
      * Returns the padding needed to reach col; for example, length 7 and col 10 give 3 spaces. It
      * returns nothing when the builder is already at or past col.
      */
     public static String toCol(StringBuilder sb, int col) {
        // col is a 0 based column number
       int margin = col-sb.length();
       if (margin <= 0) return "";
       return spaces.substring(0, col-sb.length());
    }

   /**
    * Splits consecutive brace groups at top level; for example, "{a}{b{c}}" gives "{a}" and
    * "{b{c}}". Text between groups is kept with the group after it, and trailing text with no
    * closing brace throws.
    */
   public static ArrayList<String>getTexComponents(String s) throws Exception  {
        // the first character of s must be a left brace

        ArrayList<String> a = new ArrayList<String>();
        int i=0;
        int j = 0;
        do {
            j = findRightBrace(s,i);
            a.add(s.substring(i,j+1));
            i=j+1;
        } while (i<s.length());
        return a;

    }

   /**
    * Returns the index of the '}' that brings the nesting back to zero, counting from i. A '}'
    * before any '{' drops the level below zero and is not returned.
    */
   public static int findRightBrace(String s,int i) throws Exception {
        
        int level = 0;
        int len = s.length();
        for (int j=i;j<len;j++) {
           if (s.charAt(j) == '{')
              level++;
           else if (s.charAt(j) == '}') {
              level--;
              if (level == 0) return j;
           }
        }
        throw new Exception("Can't find }");
        
   }

  public static void createMasterScriptCharacterTable() throws Exception {
      ArrayList<ArrayList<FSMEntry>> a = new ArrayList<ArrayList<FSMEntry>>();
      int i;

      for (i=0;i<um.length;i++)
          a.add(createScriptCharacterTable(um[i].language, um[i].startch)); 

      BufferedWriter bw = IOAssistance.openWriter("scriptTable.htm") ;
      bw.write("<%@page contentType='text/html' pageEncoding='UTF-8'%>\n");
      bw.write("<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Strict//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd'>\n");
      bw.write("<html><head><title>Script comparision table</title>");
      bw.write("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/>");
      bw.write("<link rel='stylesheet'  type='text/css' href='mainBrown_css' media='screen' />");
      bw.write("</head><body>\n");
      bw.write("<div class='segment'><h1><a href='ReadingRoom'>Sanskrit Library</a> | <a href='Tools'>Tools</a> | Code pages</h1>\n");
      bw.write("<table border='1'>\n");
      StringBuilder sb = new StringBuilder();

      sb.append("<tr>\n<th>SLP1</th><th>code point</th>\n");
      for (i=0;i<um.length;i++) 
          sb.append(String.format("<th>%s(%s)</th> ",um[i].language, TextFormatter.charToSlashU(um[i].startch)));

      
      sb.append("</tr>");
      // The header row is repeated every 10 rows, starting before row 0.
      for (i=0;i<128;i++) {
          
         if ( i % 10 == 0) 
             bw.write(sb.toString());
          bw.write("<tr>\n");
          for (int j=0;j<um.length;j++) {
             // Each list must hold exactly 128 entries in code-point order, which
             // createScriptCharacterTable enforces.
             FSMEntry fe = a.get(j).get(i);
             // The SLP1 target and hex offset come only from the first map; entries of class "?"
             // show a blank cell.
             if (j== 0) {
                if (!fe.klass.equals("?")) {
                   bw.write(String.format("<td>%s</td>", fe.target));
                }
                else
                   bw.write("<td>&nbsp;</td>");
                bw.write(String.format("<td>%s</td>", TextFormatter.toHexString(i,2)));

             }
             if (fe.comment != null) {
                if (fe.comment.startsWith("reserved"))
                    bw.write(String.format("<td>n/a</td>"));
                else
                    bw.write(String.format("<td title='%s'><span style='background-color:yellow'>%s</span></td>",fe.comment,TextFormatter.charToEntity(fe.edge)));
             }
             else
                bw.write(String.format("<td>%s</td>",TextFormatter.charToEntity(fe.edge)));

          }
          bw.write("</tr>\n");
      }
     

      
      bw.write("</table>");
      bw.write("<%@include file='WEB-INF/jspf/NSFfooter.jspf'%>\n</div>\n");
      bw.write("</body></html>");

      bw.close();
  }
    public  static ArrayList<FSMEntry> createScriptCharacterTable(String language, char startch) throws Exception {

       System.out.println(language);

        FSM fsm;
        fsm = FSM.fromXML(String.format("%s/%s_slp1.xml",transcodersDirectory,language), language);
        ArrayList<FSMEntry> a = new ArrayList<FSMEntry>();
        int len = fsm.getNumEntries();
        int i;
        for (i=0;i<len;i++) {
           FSMEntry fe = fsm.getEntry(i);
           if (fe.edge.length() != 1) continue;
           if (fe.edge.charAt(0) < startch || fe.edge.charAt(0) >= startch+128) continue;
           if (fe.target.length() == 2 && fe.target.charAt(1) == 'a') continue; // skip this, it's treated as a virama

           // The "a" is appended to the FSMEntry itself, not to a copy.
           if (fe.klass.equals("consonent")) {
              fe.target = fe.target + "a";
           }

           a.add(fe);
        }


        Collections.sort(a, new FSMEntry());

        for (i=0;i<a.size();i++) {

            FSMEntry fe = a.get(i);

           // startch is a local copy that advances by one per entry, so a gap or a duplicated edge
           // in the sorted list breaks the match and throws.
           if (fe.edge.charAt(0) != startch++) {
              throw new Exception("Missing character");
           }

           String target = fe.target;
           if (fe.klass.equals("?")) {
              target = TextFormatter.charToSlashU(target);
              target = target.replace("\\u005b","[");
              target = target.replace("\\u005d","]");
           }
           System.out.format("%s %s\t%s\n",TextFormatter.charToSlashU(a.get(i).edge),target,fe.comment != null ? fe.comment : "");
        }

        // The sequence check passes for a run shorter than 128, so the count is checked on its
        // own; for example, a startch of 0x0900 must give exactly 0x0900 to 0x097F.
        if (a.size() != 128)  {
            throw new Exception("Returned array is not correct size");
        }
        return a;

    }

   // TEST method
    public static void displayUnusedCharacters() throws Exception {
       displayUnusedCharacters(um[0]);
    }
    public static void displayUnusedCharacters(UnicodeMap um) throws Exception {

       String language = um.language;
       char startch = um.startch;
       int i,j;
       System.out.format("Characters missing from slp1-->%s mapping\n", language);
       ArrayList<CharMap> a1 = displayUnusedCharacters(language,startch,"out","%s/slp1_%s.xml");
       System.out.format("\n\nCharacters missing from %s-->slp1 mapping\n", language);
       ArrayList<CharMap> a2 = displayUnusedCharacters(language,startch,"in","%s/%s_slp1.xml");

       if (a1.size() != a2.size()) {
          System.out.format("Something wrong both arrays are not the same size. a1.size()=%d, a2.size()=%d\n", a1.size(),a2.size());
          boolean found;

          System.out.println("The following characters are in slp1-->language mapping but not in language-->slp1 mapping");
          for (i=0;i<a1.size();i++) {
             found = false;
             for (j=0;j<a2.size();j++) {
                if (a2.get(j).ch == a1.get(i).ch) {
                   found = true;
                   break;
                }
             }
             if (!found) System.out.println(TextFormatter.charToSlashU(a1.get(i).ch));
          }

          System.out.println("The following characters are in language-->slp1 mapping but not in slp1-->language mapping");
          for (i=0;i<a2.size();i++) {
             found = false;
             for (j=0;j<a1.size();j++) {
                if (a1.get(j).ch == a2.get(i).ch) {
                   found = true;
                   break;
                }
             }
             if (!found) System.out.println(TextFormatter.charToSlashU(a2.get(i).ch));
          }
        
       }
       else {
           // This position-by-position comparison relies on both sorted lists holding the same
           // characters in the same order.
           for (i=0;i<a1.size();i++) {
               if (a1.get(i).exists != a2.get(i).exists) {
                  if (a1.get(i).exists)
                     System.out.format("***%s exists in slp1->language mapping but is not in language->slp1 mapping\n",TextFormatter.charToSlashU(a1.get(i).ch));
                  else
                     System.out.format("***%s exists in language->slp1 mapping but is not in slp1->language mapping\n",TextFormatter.charToSlashU(a1.get(i).ch));
               } 
           }
       }

    }


    public static ArrayList<CharMap> displayUnusedCharacters(String language, char startch, String tag, String format) throws Exception {

       int i;
       String filename=null;

       if (tag.equals("out"))
          filename = String.format("%s/slp1_%s.xml",transcodersDirectory,language);
       else 
          filename = String.format("%s/%s_slp1.xml",transcodersDirectory,language);

       
        FSM fsm = FSM.fromXML(filename, language);
         Hashtable<Character,Boolean> h = new Hashtable<Character,Boolean>();

         // Every block character and four whitespace characters start out as unused, so they are
         // listed even when no mapping mentions them. Characters outside the block enter only as
         // used.
         for (i=0;i<128;i++)
            h.put((char)(startch + i), false);

         // whitespace characters are tracked as well
         h.put('\t',false);
         h.put('\n',false);
         h.put('\r',false);
         h.put(' ',false);



        int len = fsm.getNumEntries();
        for (i=0;i<len;i++) {
           FSMEntry fe = fsm.getEntry(i); 
           
           String ch = null;
           // With tag "in" the edges are checked; with any other tag, the targets.
           if (tag.equals("in")) {
              ch = fe.edge;
           }
           else
              ch = fe.target;

           // Each character of a multi-character string is marked used separately.
           if (ch.length() == 1)
               h.put(ch.charAt(0),true);
           else if (ch.length() > 1) {
              int j;
              int lentarget = ch.length();
              for (j=0;j<lentarget;j++)
                 h.put(ch.charAt(j),true);

              
           }
           else 
               System.out.format("*** for fe.id=%s, tag %s is empty\n",fe.id,tag) ;
            
        }

        // Hashtable key order is unspecified, hence the sort below.
        Enumeration<Character> e = h.keys();
        ArrayList<CharMap> a = new ArrayList<CharMap>();
        while (e.hasMoreElements()) {
           char ch = e.nextElement();
           a.add(new CharMap(ch,h.get(ch)));
        }

      Collections.sort(a,new CharMap());

      // Unused characters are printed as ready-made XML entries numbered from 700 up, with comment
      // "reserved" and class "?". These are the entries the script table shows as n/a.
      int id=700;
      for (CharMap cm : a) {
          if (cm.exists) continue;
          String uc = TextFormatter.charToSlashU(cm.ch);
         
          System.out.format("<e n='%d'> <in>%s</in> <out>[%s]</out> <comment>reserved</comment> <cl>?</cl> </e>\n",
                   id++,uc,uc);
      }

      return a;
    }

    public static void quickie() throws Exception {
       String s = IOAssistance.readEntireFile("C:/Users/jdoe/Documents/Workspace/Manuscripts/DigitalTexts/MBh06.roman");
       String map = "*:roman->slp1";
        TransformMap tm = new TransformMap(map,ris,fsmh);
        String result = WebServices.transformString(s, tm);
       BufferedWriter bw = IOAssistance.openWriter("C:/Users/jdoe/Documents/Workspace/Manuscripts/DigitalTexts/MBh06.slp1");
       bw.write(result);
       bw.close();

    }


     public static void quickieSAX() throws Exception {
       String s = IOAssistance.readEntireFile("C:/Users/jdoe/Documents/Workspace/Manuscripts/DigitalTexts/MBh.slp");
       String map = "*:slp1->deva";
        TransformMap tm = new TransformMap(map,ris,fsmh);
        String result = WebServices.transformString(s, tm);
       BufferedWriter bw = IOAssistance.openWriter("C:/Users/jdoe/Documents/Workspace/Manuscripts/DigitalTexts/MBh.deva");
       bw.write(result);
       bw.close();

    }

     public static String createWordList() throws Exception {
       String textConfigFile = psDirectory + "\\SanskritLibrary\\data\\texts.xml";
       String dataDir = psDirectory + "\\TextsSandhiAnalyzed";
       String textName = "paYcatantra";


       FileManager fm = new FileManager(dataDir,textConfigFile,ris, true, textName);
       ArrayList<org.sanskritlibrary.admin.WordInfo> a = fm.createWordList(new String[] {"slp1"});

       String map = "*:slp1->roman";
        TransformMap tm = new TransformMap(map,ris,fsmh);

       BufferedWriter bw = IOAssistance.openWriter("words.txt");
       for (org.sanskritlibrary.admin.WordInfo wi : a) {
          String word = wi.word;
          // An empty word throws at charAt(0).
          if (word.charAt(0) == '\'') {
             word = "a" + word.substring(1); // a leading apostrophe is replaced by a
          }
          String result = WebServices.transformString(word, tm);
          // A transliteration containing "[" is left out of the list.
          if (result.indexOf("[") == -1) {
             if (result.indexOf("?") != -1) word ="";
             bw.write(String.format("%d <a>%s</a><br/>\n",wi.frequency, result));

          }

       }
       bw.close();

       return "ok";
    }



	/**
	 * Writes xmldump.htm or xmldump.rtf in the working directory. Any other format string opens no
	 * file and writes nothing.
	 */
	public static void dumpTranscoderFile(String filename, String fontname, String format) throws Exception {
		BufferedWriter out = null;
		FSM fsm = FSM.fromXML(filename, fontname);
		int len = fsm.getNumEntries();
		ArrayList<FSMEntry> a = new ArrayList<FSMEntry>();

		for (int i = 0; i < len; i++) {
			FSMEntry fe = fsm.getEntry(i);
			// Only entries whose id is all digits are kept, and they are then sorted with
			// FSMComparator before output.
			Regex re = new Regex(fe.id, "^\\d+$");
			if (re.find()) {
				a.add(fe);
			}
		}
		
		Collections.sort(a, new FSMComparator());
		
		if (format.equals("htm")) {
			out = IOAssistance.openWriter("xmldump.htm", new RawEncoder(Charset.forName("UTF-8"), 1.0f, 1.0f));
			out.write(String.format("<html><head><style type='text/css'>.fin {font-family:%s; font-size:32px}" +
					".fout {font-size: 20px}</style></head><body><div>\n", fontname));
			out.write("<table border='1'>\n");
			for (FSMEntry fe: a) {
				// Entries lacking an edge or a target are left out of the table.
				if (fe.edge == null || fe.target == null) {
					continue;
				}
				String line = String.format("<tr><td>%s</td>" +
						"<td class='fin'>%s</td>" +
						"<td class='fout'>%s</td></tr>\n",
						fe.id,
						fe.edge,
						TextFormatter.charToEntity(fe.target));
				out.write(line);
			}
			out.write("</table></body></html>");
		}
		else if (format.equals("rtf")) {
			out = IOAssistance.openWriter("xmldump.rtf", new RawEncoder(Charset.forName("UTF-8"), 1.0f, 1.0f));
			out.write(String.format("{\\rtf1\\mac\\ansicpg10000\\cocoartf824\\cocoasubrtf480\\uc0{\\fonttbl " +
					"{\\f0\\fnil\\fcharset77 %s;}{\\f2\\fswiss\\fcharset128\\fprq2{\\*\\panose 020b0604020202020204}Arial Unicode MS;}" +
					"}{\\colortbl;\\red255\\green255\\blue255;}",fontname));
			for (FSMEntry fe: a) {
				if (fe.edge == null || fe.target == null) {
					continue;
				}
				String line = String.format("\\f0\\fs72 \\cf0 %s \\'%s " +
						"\\f2 %s \\par\n",
						fe.id,
						TextFormatter.toHexString(fe.edge.charAt(0)),
						TextFormatter.charToSlashUDecimal(fe.target));
				out.write(line);
				
			}
			out.write("}");
		}

		if (out != null) {
			out.close();
		}

	}

	public static void generateTexDemo() throws Exception {
		FSM fsm = FSM.fromXML(transcodersDirectory + "/slp1_texIPA.xml", "texIPA");
		int len = fsm.getNumEntries();
		BufferedWriter bw = IOAssistance.openWriter("texDemo.slp1");
		for (int i = 0; i < len; i++) {
			FSMEntry fe = fsm.getEntry(i);
			// The first column is the entry index in hex, upper-cased, with 3 passed as the width.
			String col1 = String.format("\\key{%s}", TextFormatter.toHexString(i, 3).toUpperCase());
			String col2 = String.format("\\key{%s}", fixupForTex(fe.edge));
			String col3 = String.format("<d>%s</d>", fe.edge);
			String col4 = String.format("<r>%s</r>", fe.edge);
			String col5 = String.format("<i>%s</i>", fe.edge);
			bw.write(String.format("%s & %s & %s & %s & %s \\\\\n",
					col1, col2, col3, col4, col5));
		}
		bw.close();
	}

	public static String fixupForTex(String s) {
		s = s.trim();
		s = Regex.replace(s, "\\\\", "\\\\textbackslash");
		s = Regex.replace(s, "~", "\\{\\\\textasciitilde\\}");
		s = Regex.replace(s, "\\^", "\\\\textasciicircum");
		return s;
	}

	static public void generateSktInput() throws Exception {
		String filename = "sktinput";

        FSM fsm = FSM.fromXML(transcodersDirectory + "/slp1_skttex.xml", "skttex");
		int len = fsm.getNumEntries();
		ArrayList<FSMEntry> vowels = new ArrayList<FSMEntry>();
		ArrayList<FSMEntry> consonents = new ArrayList<FSMEntry>();
		for (int i = 0; i < len; i++) {
			FSMEntry fe = fsm.getEntry(i);
			// The klass values are matched exactly as spelled, including "consonent".
			if (fe.klass != null) {
				if (fe.klass.equals("vowel")) {
					vowels.add(fe);
				}
				else if (fe.klass.equals("consonent")) {
					consonents.add(fe);
				}
			}
		}
		
		BufferedWriter bw = IOAssistance.openWriter(filename + ".skt");
		for (int i = 0; i < consonents.size(); i++) {
			FSMEntry fec = consonents.get(i);
			bw.write(formatSktLine(fec.edge, fec.target));
			for (int j = 0; j < vowels.size(); j++) {
				FSMEntry fev = vowels.get(j);
				// Each bare vowel line is written only on the first consonant pass, so every vowel
				// appears once, interleaved with that consonant's combinations. With no consonant
				// entries, no vowel lines are written at all.
				if (i == 0) {
					bw.write(formatSktLine(fev.edge, fev.target));
				}
				bw.write(formatSktLine(fec.edge + fev.edge, fec.target + fev.target));
			}
		}
		bw.close();

		// The preprocessor is expected to produce filename.tex, which is read next. header.tex
		// must also be in the working directory.
		runSkt(filename + ".skt");
		
		String tex = IOAssistance.readEntireFile(filename + ".tex");
		String header = IOAssistance.readEntireFile("header.tex");
		bw = IOAssistance.openWriter(filename + "_table.tex");
		bw.write(header);
		String moreHeader = "\\begin{spacing}{1.5}\n" +
		"\\begin{longtable}{lc}\n" +
		"SLP1 & \\multicolumn{1}{l}{\\textsc{\\devanagari}} \\\\\n" +
		"\\hline\n" +
		"\\endhead\n";
		bw.write(moreHeader);
		bw.write(tex);
		String trailer = "\\end{longtable}\n" +
		"\\end{spacing}\n" +
		"\\end{document}\n";
		bw.write(trailer);
		bw.close();
		System.out.format("Open %s_table.tex\n", filename);
	}
	
	// Runs the external preprocessor on the file, echoing its output and error streams.
	public static void runSkt(String filename) throws Exception {
		String cmdline = String.format("SanskritPreProcessor.exe %s", filename);
		Process p = new ProcessBuilder(cmdline.split(" ")).redirectErrorStream(true).start();
		InputStream is = p.getInputStream();
		int ch = 0, n = 0;
		// The error stream is merged into standard output, which is read to its end. A newline goes
		// before every 80th character, so the first line holds 79 characters and later lines 80.
		while ((ch = is.read()) != -1) {
			if (++n == 80) {
				n = 0;
				System.out.println();
			}
			System.out.print((char) ch);
		}
		System.out.println();
		System.out.println();
		// The exit code is checked only after the merged stream is exhausted. Any nonzero code throws.
		if (p.waitFor() != 0) {
			throw new Exception(String.format("%s failed", cmdline));
		}
		
	}
	
	public static String formatSktLine(String slp1, String skt) {
		return String.format("$%s$ {\\skt %s} \\\\\n", slp1, skt);
	}

	public static void createAccentTables() throws Exception {
		BufferedReader br = IOAssistance.openReader("slp2.tex");
		BufferedWriter bw = IOAssistance.openWriter("dev.tex");
		String header = IOAssistance.readEntireFile("header.tex");
		bw.write(header);
		String line = null;
		int linecnt = 0;
		while ((line = br.readLine()) != null) {
			if (linecnt == 2) {
				linecnt = 2;
			}
			// Each input line needs at least three '&'-separated columns, or indexing cols throws.
			String[] cols = line.split("&");
			bw.write(String.format("%s & ", fixupCol1(cols[0])));
			bw.write(String.format("%s & ", fixupCol2(cols[1])));
			bw.write(String.format("%s \\\\\n", fixupCol3(cols[2])));
			linecnt++;
		}
		String trailer = "\\end{longtable}\n" +
		"\\end{spacing}\n" +
		"\\end{document}\n";
		bw.write(trailer);
		br.close();
		bw.close();
	}
	
	public static String fixupCol1(String s) {
		return s;
	}
	
	public static String fixupCol2(String s) {
		return s;
	}
	
	// Brace groups alternate between Sanskrit and superscript; only the Sanskrit ones are kept.
	public static String fixupCol3(String s) throws Exception {
		ArrayList<String> sanskrit = new ArrayList<String>();
		ArrayList<String> superscript = new ArrayList<String>();
		s = s.trim();
		int len = s.length();
		boolean bskt = true;
		for (int i = 0; i < len; i++) {
			if (s.charAt(i) == '{') {
				// n is used as the index of the closing brace, so the group includes both braces,
				// and the scan resumes after it.
				int n = findRightBrace(s, i);
				if (bskt) {
					sanskrit.add(s.substring(i, n + 1));
				}
				else {
					superscript.add(s.substring(i, n + 1));
				}
				bskt = !bskt;
				i = n;
			}
		}
		StringBuilder sb = new StringBuilder();
		String delim = "";
		for (int i = 0; i < sanskrit.size(); i++) {
			sb.append(delim);
			sb.append(sanskrit.get(i));
			delim = "\\,";
		}
		if (sb.length() == 0) {
			sb.append("~");
		}
		return sb.toString();
	}

	public static String fixupCol4(String s) {
		return s;
	}
	
	public static String fixupCol5(String s) {
		return s;
	}

	public static void estimateTextLines() throws Exception {
		File dir = new File("C:/Users/someone/Documents/Example/TextsSandhiAnalyzed/texts");
		File[] fs = dir.listFiles();
		long totallen = 0;
		for (File f: fs) {
			// The name only has to end in "slp1"; no dot is required.
			if (f.getName().endsWith("slp1")) {
				// Each file's estimate is the larger of bytes/80 and its '\r' count. An 8000-byte
				// file with 120 returns gives 120; with 50 returns it gives 100.
				long thislen = f.length() / 80;
				String text = IOAssistance.readEntireFile(f.getAbsolutePath());
				int textlen = text.length();
				int numverses = 0;
				for (int i = 0; i < textlen; i++) {
					if (text.charAt(i) == '\r') {
						numverses++;
					}
				}
				if (numverses > thislen) {
					thislen = numverses;
				}
				totallen += thislen;
				System.out.format("%s %d\n", f.getName(), (int) thislen);
			}
		}
		System.out.format("Total %d\n", (int) totallen);
	}

	public static void extractUniqueSymbols(String filename) throws Exception {
		Hashtable<String, Boolean> h = new Hashtable<String, Boolean>();
		String line = null;
		BufferedReader br = IOAssistance.openReader(filename);
		while ((line = br.readLine()) != null) {
			String[] cols = line.split("\t");
			int colno = 0;
			for (String col : cols) {
				// The first tab-separated column is skipped.
				if (++colno == 1) {
					continue;
				}
				if (col.length() > 0) {
					String[] options = col.split("/");
					for (String option : options) {
						// An option must be non-empty here, since charAt(0) throws on "" (as from
						// "a//b"). Braces are stripped first, then anything from '[' is cut, so
						// "ka[1]/{ga}" yields "ka" and "ga". The Hashtable collapses duplicates,
						// and the output is sorted.
						if (option.charAt(0) == '{') {
							option = option.substring(1, option.length() - 1);
						}
						int idx = option.indexOf("[");
						if (idx != -1) {
							option = option.substring(0, idx);
						}						
						h.put(option, Boolean.TRUE);
					}
				}
			}
		}
		br.close();
		Enumeration<String> e = h.keys();
		ArrayList<String> a = new ArrayList<String>();
		while (e.hasMoreElements()) {
			a.add(e.nextElement());
		}
		Collections.sort(a);
		for (String v : a) {
			System.out.println(v);
		}
	}

	public static void doTex(String filename, String type) throws Exception {
		if (type.equals("dn")) {
			// Order matters. For "dn", the first pass writes filename.slp1, which the final pass
			// reads. For other types, filename.slp1 must already exist, and the first pass only
			// produces the .dn file.
			tagTranscode("\\{\\\\dn (.*?)\\}", "{s ", filename, "dn", "slp1");
		}
		else {
			tagTranscode("\\{s (.*?)\\}", "{\\dn ", filename, "slp1", "dn");
		}
		// An empty output tag strips the {s ...} wrapper, leaving just the transcoded text.
		tagTranscode("\\{s (.*?)\\}", "", filename, "slp1", "texRoman");
	}

	public static void tagTranscode(String inputTagPattern, String outputTag, String filename, String inputext, String outputext) throws Exception {
		StringBuilder sb = new StringBuilder();
		String text = IOAssistance.readEntireFile(String.format("%s.%s", filename, inputext));
		BufferedWriter bw = IOAssistance.openWriter(String.format("%s.%s", filename, outputext));
		String map = String.format("*:%s->%s", inputext, outputext);
        TransformMap tm = new TransformMap(map, ris, fsmh);
        Regex re = new Regex(text, inputTagPattern);
        int current = 0;
        // Text between matches is copied unchanged. Only group 1 of each match is transcoded.
        while (re.find()) {
        	int n = re.getOffset(0);
        	if (n > current) {
            	sb.append(text, current, n);        		
        	}
        	String s = re.getGroup(1);
        	String slp1 = WebServices.transformString(s, tm);
        	sb.append(outputTag);
        	sb.append(slp1);
        	// The closing brace is added only when a replacement tag was written.
        	if (outputTag.length() > 0) {
        		sb.append("}");
        	}
        	// This skips past the whole match, so the next copy starts right after its closing
        	// brace. Whatever follows the last match is written after the loop.
        	current = n + re.getGroup(0).length();
        	bw.write(sb.toString());
    		sb.setLength(0);
        }
        if (current != text.length()) {
        	bw.write(text.substring(current));
        }
        bw.close();
	}

	public static void compareKeystrokes() throws Exception {
		int unicodeSize = 0;
		int slp1Size = 0;
		String consonents = "kKgGNcCjJYwWqQRL|tTdDnpPbBmyrlvSzsh";
		int schwaCount = 0;
		int viramaCount = 0;
		int dandaCount = 0;
		int passthrough = 0;
		int len;
		char ch;
		TransformMap tm = new TransformMap("*:deva->slp1", ris, fsmh);
		TransformMap tmback = new TransformMap("*:slp1->deva", ris, fsmh);

		int textCount = 0;
		// Texts with no .uni2 file are silently skipped.
		for (VedicText text: FreundTextConversion.texts) {
			textCount++;
			String filename = text.getInputFileName() + ".uni2";
			if (IOAssistance.fileExists(filename)) {
				String unitext = IOAssistance.readEntireFile(filename, "UTF-16");
				String slp1text = WebServices.transformString(unitext, tm);
				int uniwhitespace = countWhitespace(unitext);
				int slp1whitespace = countWhitespace(slp1text);
				if (uniwhitespace != slp1whitespace) {
					System.out.format("uniwhitespace=%d, slp1whitespace=%d\n", uniwhitespace, slp1whitespace);
				}
				String unitextback = WebServices.transformString(slp1text, tmback);
				
				len = 0;
				if (!unitext.equals(unitextback)) {
					len = unitext.length();
					// Only the first mismatch within the shorter length is printed, as up to 20
					// characters from each side. If one text is a prefix of the other, no index is
					// printed, but the failure line still is.
					if (len > unitextback.length()) {
						len = unitextback.length();
					}
					for (int i = 0; i < len; i++) {
						if (unitext.charAt(i) != unitextback.charAt(i)) {
							System.out.println(i);
							System.out.println(TextFormatter.charToSlashU(
									unitext.substring(i, Math.min(i + 20, unitext.length()))));
							System.out.println(TextFormatter.charToSlashU(
									unitextback.substring(i, Math.min(i + 20, unitextback.length()))));
							break;
						}
					}

					System.out.format("%d. round trip failed for %s\n", textCount, text.filename);

				}

				unicodeSize += unitext.length();
				slp1Size += slp1text.length();
				for (int i = 0; i < unitext.length(); i++) {
					if (unitext.charAt(i) == 0x94d) {
						viramaCount++;
					}
				}
				len = slp1text.length();
				// This starts at 1 because the schwa test reads the preceding character, so a '['
				// at index 0 is not treated as an opener.
				for (int i = 1; i < len; i++) {
					ch = slp1text.charAt(i);
					if (ch == '[') {
						// Everything after '[' up to and including ']' counts as passthrough:
						// "x[ab]" adds 3. The scan stops early at the last character if no ']'
						// follows.
						while (ch != ']' && i != len - 1) {
							i++;
							ch = slp1text.charAt(i);
							passthrough++;
						}
					}
					if (ch == 'a') {
						if (consonents.indexOf(slp1text.charAt(i - 1)) != -1) {
							schwaCount++;
						}
					}
					else if (ch == '.') {
						// Each adjacent pair of periods counts once, so "..." adds two.
						if (i != len - 1 && slp1text.charAt(i + 1) == '.') {
							dandaCount++;
						}
					}
				}
			}
		}
		System.out.format("slp1 size=%d, unicode size=%d, diff=%d\n",
				slp1Size, unicodeSize, slp1Size - unicodeSize);
		System.out.format(
        "# of schwas=%d, # of double dandas=%d, # of passthroughs = %d, # of viramas=%d, diff=%d, corrected diff=%d \n",
				schwaCount, dandaCount, passthrough, viramaCount, 
				schwaCount - viramaCount, passthrough + (schwaCount - viramaCount));

	}

	public static int countWhitespace(String s) {
		int cnt = 0;
		for (int i = 0; i < s.length(); i++) {
			if (Character.isWhitespace(s.charAt(i))) {
				cnt++;
			}
		}
		return cnt;
	}

	public static void slp2Table(String filename) throws Exception {
	    String columnDescriptions =
	        "[Sanskrit Library Phonetic Basic - Devanagari Unicode Correspondence]\n" +
	        "[The following table indicates the usage of characters just added to the " +
	        "Unicode Standard version 5.2 in the fall of 2009 for the proper representation " +
	        "of Vedic texts.  Most of the characters occur in the Devanagari Extended and " +
	        "Vedic Extension blocks, though a few were added to the Devanagari block.  " +
	        "Different characters are used for to indicate the same phonetics in different " +
	        "traditions.  The characters used in each tradition are listed in the column " +
	        "proper to that tradition as indicated by the abbreviations explained by the " +
	        "key below.  The left hand column of the table indicates the corresponding " +
	        "Sanskrit Library Phonetic encoding.  The phonetics of the Sanskrit Library " +
	        "Phonetic encoding are explained in detail in Doe and Roe 2010 (Doe, " +
	        "John and Richard Roe. 2010. Linguistic Issues in Encoding Sanskrit. " +
	        "Providence: The Sanskrit Library.), particularly in Appendix B, and also in " +
	        "Appendix C, where the corresponding symbol in the International Phonetic " +
	        "Alphabet is also given.]\n" +
	        "[Key]\n" +
	        "[RVS]\t{f}gveda {S}Akala {s}aMhitA\n" +
	        "[RVV]\t{f}gveda {v}Azkala {s}aMhitA\n" +
	        "[SVK]\t{s}Amaveda {k}OTuma {s}aMhitA\n" +
	        "[SVR]\t{s}Amaveda {r}ARAyanIya {s}aMhitA\n" +
	        "[SVJ]\t{s}Amaveda {j}EmanIya {s}aMhitA\n" +
	        "[YVVM]\t{y}ajurveda {v}Ajasaneyi {s}aMhitA {m}ADyandina [Recension]\n" +
	        "[YVVK]\t{y}ajurveda {v}Ajasaneyi {s}aMhitA {k}ARva [Recension]\n" +
	        "[YVM]\t{y}ajurveda {m}EtrAyaRI {s}aMhitA\n" +
	        "[YVKp]\t{y}ajurveda {k}apizWala {s}aMhitA\n" +
	        "[YVK]\t{y}ajurveda {k}AWaka {s}aMhitA [(An asterisk * indicates a deprecated sign used in Schroeder's edition)]\n" +
	        "[YVT]\t{y}ajurveda {t}EttirIya {s}aMhitA [(An asterisk * indicates a deprecated sign)]\n" +
	        "[AVS]\t{a}Tarvaveda {S}OnakIya {s}aMhitA\n" +
	        "[AVP]\t{a}Tarvaveda {p}EppalAda {s}aMhitA\n" +
	        "[SB]\t{S}atapaTabrAhmaRa\n" +
	        "[(In YVK, an ]anusvAra[is used only before spirants.  In YVVM, YVVK, and YVT, " +
	        "an ]anusvAra[ occurs before an ]r[ or in addition.  A dot (]bindu[) is used before other consonants " +
	        "instead of the homorganic nasal.  In YVM, the ]anusvAra[appears before ]y[, ]v[, and ]l[ as well.  " +
	        "In YVT, the double ]candrabindu[ is used before ]r[ or a spirant conjoined with another " +
	        "consonant, and uses a double length ]anusvAra[, indicated in writing by the ordinary " +
	        "]candrabindu virAma[, before a consonant followed by vocalic ]r[.)]\n";
	    TransformMap tm = new TransformMap("*:slp1->roman", ris, fsmh);
	    String romantext = WebServices.transformString(columnDescriptions, tm);
    	BufferedReader br = IOAssistance.openReader(filename);
    	BufferedWriter bw = IOAssistance.openWriter("accents.html");
    	String[] fields = romantext.split("\n");
    	bw.write("<p style='width:800px'>");
    	for (String field: fields) {
    		bw.write(String.format("%s<br/>", TextFormatter.charToEntity(field)));
    	}
    	bw.write("</p>");
    	// The first line is the header row, and its field count fixes numcols. An empty file makes
    	// line null here.
    	String line = br.readLine();
    	fields = line.split("\t");
    	int numcols = fields.length;
    	bw.write("<html><head><style type='text/css'>.f {font-family:Praja; font-size:32px}</style></head><body>");
    	bw.write("<table border='1'>\n");
    	StringBuilder sb = new StringBuilder();
    	sb.append("<tr>");
        for (String field: fields) {
        	sb.append(String.format("<th>%s</th>", field));
        }
        sb.append("</tr>");
        int linecnt = 0;
    	while ((line = br.readLine()) != null) {
    		// The header row is repeated before every sixth data row, starting before the first
    		// one.
    		if (linecnt % 6 == 0) {
    			bw.write(sb.toString());
    		}
    		linecnt++;
    		fields = line.split("\t");
    		bw.write("<tr>");
    		int col = 0;
    		for (String field: fields) {
    			if (field.length() == 0) {
    				bw.write("<td>&nbsp;</td>");
    			}
    			else if (col == 0) {
        			bw.write(String.format("<td>%s</td>", field));
    			}
    			else {
        			bw.write(String.format("<td class='f'>%s</td>", formatField(field)));
    			}
    			col++;
    		}
    		// Short rows are padded with blank cells up to the header's width. This also covers
    		// trailing empty fields, which String.split drops. A row with more fields than the
    		// header keeps them all.
    		for (; col < numcols; col++) {
    			bw.write("<td>&nbsp;</td>");
    		}
    		bw.write("</tr>");
    	}
    	bw.write("</table></body></html>");
    	bw.close();
    	br.close();
	}

	static public String formatField(String field) throws Exception {
		StringBuilder sb = new StringBuilder();
		String[] options = field.split("/");
		for (String option: options) {
			String asterisk = "";
			// A braced option is shown with a trailing asterisk.
			if (option.startsWith("{")) {
				option = option.substring(1, option.length() - 1);
				asterisk = "*";
			}			
			if (option.length() > 0) {
				String[] chars = option.split("\\+");
				int n = 0;
				for (String ch: chars) {
					if (n == 0) {
						ch = "\\u" + ch.substring(1);
					}
					else {
						ch = "\\u" + ch;
					}
					sb.append(TextFormatter.slashUToEntity(ch));
					n++;
				}
				sb.append(asterisk);
				sb.append("<br/>");
			}
			else {
				sb.append("&nbsp;<br/>");
			}
		}
		return sb.toString();
	}


    public static void testSLP1() throws Exception
    {
        String mapSLP1_Deva = "";
        String mapDeva_SLP1 = "";
        
        String mapSLP1_KH = "";
        String mapKH_SLP1 = "";
        String mapSLP1_VT = "*:slp1->vedatype";
        String mapVT_SLP1 = "*:vedatype->slp1";
        String mapSLP1_ITrans = "*:slp1->itrans";
        String mapITrans_SLP1 = "*:itrans->slp1";
        String mapManjushreeCSX = "*:manjushreeCSX->slp1";
        String mapSLP1_DN = "";
        String mapSLP1_TexRomanFull = "*:slp1->texRomanFull";
        String mapSLP1_TexIPA = "";
        String mapTexIPA_SLP1 = "";
        
        String[] texts = {
                "",
                "",
                mapDeva_SLP1,

                "\u0915\u0915",
                "",
                mapDeva_SLP1,

// SLP1 <-> Devanagari.
                "",
                "",
                mapDeva_SLP1,

                "",
                "",
                mapSLP1_Deva,
                
// SLP1 <-> KyotoHarvard
                "",
                "",
                mapSLP1_KH,
                
                "",
                "",
                mapKH_SLP1,

// SLP1 <-> Vedatype
                "",
                "",
                mapSLP1_VT,

                "",
                "",
                mapVT_SLP1,
                
// SLP1 <-> ITrans
                "",
                "",
                mapSLP1_ITrans,
                
                "",
                "",
                mapITrans_SLP1,
                
// ManjushreeCSX -> SLP1
                "",
                "",
                mapManjushreeCSX,
                
// SLP1 <-> DN
                "",
                "",
                mapSLP1_DN,
                
// SLP1 -> TeXRomanFull
                "",
                "",
                mapSLP1_TexRomanFull,

// SLP1 -> TeXIPA
                "",
                "",
                mapSLP1_TexIPA,

// TeXIPA -> SLP1
                "",
                "",
                mapTexIPA_SLP1,
        };

        int first = 14;
        TransformMap tm1;
        int failed = 0;

        for (int i = 3*first; i < texts.length; i += 3)
        {
            tm1 = new TransformMap(texts[i+2], ris, fsmh);
            String result = WebServices.transformString(texts[i], tm1);
            if (!texts[i+1].equals(result)) 
            {
                failed++;
                if (texts[i+2].equals(mapSLP1_Deva))
                    System.out.format("%d. Expecting %s but got %s\n", i/3, 
                            TextFormatter.charToSlashU(texts[i+1]), TextFormatter.charToSlashU(result));
                else
                    System.out.format("%d. Expecting %s but got %s\n", i/3, texts[i+1], result);
            }
        }

        if (failed == 0) System.out.format("All %d tests passed\n", texts.length/3);
        else System.out.format("%d of %d tests failed\n", failed, texts.length/3);
    }

    public static void testProcess() throws Exception
    {
        int ch, exitValue;

        Runtime rt = Runtime.getRuntime();
        Process p = rt.exec("C:\\Program Files\\Akshara Bridge\\akc /t=encode2key /s=vedic97 /i=C:\\Users\\user\\test.txt /o=C:\\Users\\user\\test.vp");
        InputStream is = p.getInputStream();
        InputStream es = p.getErrorStream();
        
        System.out.println("\n\nError Stream");
        boolean bExists = false;
        while ((ch = es.read()) != -1) 
        {
            bExists = true;
            System.out.print((char)ch);
        }
        System.out.println();
        es.close();

        if (!bExists)
        {
            System.out.println("Input Stream");
            while ((ch = is.read()) != -1)
            {
                System.out.print((char)ch);
            }
            System.out.println();
            is.close();
        }
        exitValue = p.waitFor();
        System.out.format("exitValue=%d\n", exitValue);
    }

    public static void testVedic97() throws Exception
    {
        String[] tests = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "",
                "+; +;;", "", "", "", "", "", "", "", "",
                "", "", "",
                "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "[)]", "",
                "", "", "", "", "", "",
        };

        testTranslation(tests, 132);
    }

    public static void testTranslation(String[] texts, int firstTest) throws Exception
    {
        int passed = 0;
        TransformMap tm1, tm2;
        boolean failed = false;

        try {
            for (int i = firstTest; i < texts.length; i += 3)
            {
                String map = String.format("", texts[i+2]);
                tm1 = new TransformMap(map, ris, fsmh);
                tm2 = new TransformMap("", ris, fsmh);
                String result = WebServices.transformString(texts[i], tm1);

                if (!result.equals(texts[i+1]))
                {
                    failed = true;
                    System.out.format("Test %d failed. Expecting \n%s but got \n%s\n", i/3, texts[i+1], result);
                }
                else
                {
                    passed++;
                    result = WebServices.transformString(result, tm2);
                    System.out.format("", i/3, TextFormatter.charToSlashU(result));
                }
            }
            if (!failed)
                System.out.format("All %d tests passed!\n", passed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void MadhushreeToDeva() throws Exception
    {
        String map = "*:madhushree->deva";

        String raw = IOAssistance.readEntireFile(psDirectory + "\\Madhushree\\test.raw", new RawDecoder(Charset.forName("UTF-8"), 1.0f, 1.0f));
        TransformMap tm = new TransformMap(map, ris, fsmh);
        String uni = WebServices.transformString(raw, tm);
        BufferedWriter bw = IOAssistance.openWriter(psDirectory + "\\Madhushree\\test.uni");
        bw.write(uni);
        bw.close();
    }

    public static void clearStateTest(String map) throws Exception
    {
        TransformMap tm = new TransformMap(map, ris, fsmh);
        tm.setClearState(false);
        String result = WebServices.transformString("", tm);
        tm.setClearState(true);
        result += WebServices.transformString("]", tm);
        System.out.println(result);
    }
 
    public static void clearStateTest(String fileName, String map) throws Exception
    {
        parseRTFFile(fileName, "mac", null);
    }

    public static void convertFromHTML(String fileName, String s)
    {
        BufferedWriter bw = null;

        StringBuilder sb = new StringBuilder();
        
        try
        {
            s = s.replaceAll("", "\n");
            bw = IOAssistance.openWriter("temp.txt");
            bw.write(s);
            bw.close();
            String line = null;
            BufferedReader br = IOAssistance.openReader("temp.txt");
            while ((line = br.readLine()) != null)
            {
                Regex re = new Regex(line, "");
                while (re.find())
                {
                    String cp = re.getGroup(1);
                    sb.append((char)Integer.parseInt(cp, 10));
                }
                sb.append("\n");
            }
            br.close();
            String result = sb.toString();
            bw = IOAssistance.openWriter(fileName);
            bw.write(result);
            bw.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void standardizeEOLs(String fileName, String s)
    {
        BufferedWriter bw = null;

        StringBuilder sb = new StringBuilder();
        
        try
        {
            bw = IOAssistance.openWriter("temp.txt");
            bw.write(s);
            bw.close();
            String line = null;
            BufferedReader br = IOAssistance.openReader("temp.txt");
            bw = IOAssistance.openWriter(fileName);
            while ((line = br.readLine()) != null)
            {
                bw.write(line);
                bw.write("\n");
            }
            br.close();
            bw.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public static void compare(String myfile, String theirfile, String rawFile) throws Exception
    {
        ArrayList<Integer> badline = new ArrayList<Integer>();

        // line numbers whose mismatches are not reported
        Hashtable<Integer, Boolean> h = new Hashtable<Integer, Boolean>();

        h.put(4784, true);
        h.put(4902, true);
        h.put(4903, true);
        h.put(4971, true);
        h.put(4972, true);
        h.put(5563, true);
        h.put(5624, true);
        h.put(5625, true);
        h.put(5805, true);
        h.put(5806, true);
        h.put(5953, true);
        h.put(6257, true);
        h.put(6258, true);
        h.put(6290, true);
        h.put(6291, true);
        h.put(6421, true);
        h.put(6422, true);
        h.put(6436, true);
        h.put(6466, true);
        h.put(7506, true);
        h.put(7765, true);
        h.put(7940, true);
        h.put(8592, true);
        h.put(9348, true);
        h.put(11439, true);
        h.put(13549, true);
        h.put(14501, true);
        h.put(14510, true);
        h.put(14522, true);

        h.put(14723, true);
        h.put(16629, true);
        h.put(16715, true);
        h.put(17132, true);
        h.put(18147, true);
        h.put(25002, true);
        h.put(26708, true);
        h.put(27518, true);
        h.put(29562, true);
        h.put(30184, true);
        h.put(30376, true);
        h.put(30380, true);
        h.put(31748, true);
        h.put(32376, true);
        h.put(32378, true);
        h.put(32419, true);
        h.put(32419, true);

        h.put(32684, true);
        h.put(34081, true);
        h.put(34866, true);
        h.put(35813, true);
        h.put(37198, true);
        h.put(37212, true);
        h.put(37447, true);
        h.put(37465, true);
        h.put(37587, true);
        h.put(38555, true);
        h.put(38566, true);
        h.put(38568, true);
        h.put(38975, true);
        h.put(40034, true);
        h.put(41114, true);
        h.put(41369, true);
        h.put(41698, true);


        Hashtable<Character, Boolean> badchar = new Hashtable<Character, Boolean>();

        badchar.put('!', true);
        badchar.put('#', true);
        badchar.put('$', true);
        badchar.put('@', true);        
        badchar.put('O', true);
        badchar.put('f', true);
        badchar.put((char)0x0085, true);
        badchar.put((char)0x0098, true);
        badchar.put((char)0x00b6, true);
        badchar.put((char)0x00bc, true);
        badchar.put((char)0x00d7, true);
        badchar.put((char)0x00d8, true);
        badchar.put((char)0x00e3, true);
        badchar.put((char)0x00f8, true);
        badchar.put((char)0x00f6, true);
        badchar.put((char)0x00f7, true);

        int n = 0;
        BufferedReader brMine = IOAssistance.openReader(myfile);
        BufferedReader brTheirs = IOAssistance.openReader(theirfile);
        BufferedReader rawrdr = IOAssistance.openReader(rawFile, new RawDecoder(Charset.forName("UTF-8"), 1.0f, 1.0f));
        FSM fsm = FSM.fromXML(psDirectory + "\\SanskritLibrary\\data\\transcoders\\madhushree_slp1.xml", "madhushree");
        String mine = null;
        String theirs = null;
        String raw = null;
        int numErrors = 0;
        int skip = 0;
        
        while (true)
        {
            n++;
            mine = brMine.readLine();
            theirs = brTheirs.readLine();
            if (mine == null || theirs == null) break;
            raw = rawrdr.readLine();

            if (skip > 0) {skip--; continue;}
            if (n == 38574)
                n = 38574;
            skip = ignoreLines(badchar, fsm, raw);
            if (skip > 0) {skip--; continue;}

            mine = mine.replaceAll("", "");
            if (!mine.equals(theirs))
            {
                if (h.get(n) == null)
                badline.add(n);
            }
        }

        System.out.format("%d errors\n", badline.size());
        
        if (badline.size() > 0)
        {
            int last = badline.size() - 1;
            int i = 0;
            
            for (i = 0; i < last; i++)
            {
                if (badline.get(i) + 1 == badline.get(i+1))
                {
                    i++;
                }
                else
                {
                    System.out.println(badline.get(i));
                }
            }
            
            if (i == last)
                System.out.println(badline.get(i));
        }

        if (mine == null && theirs != null)
            System.out.println("theirs has more lines");
        else if (theirs == null && mine != null)
            System.out.println("mine has more lines");

        brMine.close();
        brTheirs.close();
        rawrdr.close();
    }
    
    public static int ignoreLines(Hashtable<Character, Boolean> h, FSM fsm, String s)
    {
        int len = s.length();
        char lastch;
        
        if (len > 0)
        {
            lastch = s.charAt(len - 1);
            if (lastch == 0x0069) // 'i'
                return 2;
            if (lastch == 0x0007) // BEL
                return 2;
        }
        
        for (int i=0; i<len; i++)
        {
            if (s.charAt(i) < 0x0020)
                return 1;
        } 

        for (int i=0; i<len; i++)
        {
            char ch = s.charAt(i);
            if (fsm.getCharClass(ch).equals("asis"))
                return 1;
            if (h.get(ch) != null)
                return 1;
        }
        return 0;
    }
    
    public static void roundTripTest(String fileName, String target) throws Exception
    {
        ArrayList<String> bases = new ArrayList<String>();
        String text = null;
        String[] vowels = getTests(fileName, target, bases);

        if (vowels != null)
        {
            text = expand(vowels, bases); 
            text = transformString(text, String.format("", target));

            String report = generateTestResults(vowels, bases, text, target);
            BufferedWriter bw = IOAssistance.openWriter("testReport.htm");
            bw.write(report);
            bw.close();
        }
        else
        {
            throw new Exception("Vowels for target not found in test file");
        }
    }

    public static void roundTripTestCaps(String fileName, String target) throws Exception
    {
        String text = IOAssistance.readEntireFile(fileName, new RawDecoder(Charset.forName("UTF-8"), 1.0f, 1.0f));

        String textTarget = transformString(text, String.format("", target));
        String textSLP = transformString(textTarget, String.format("", target));
        if (!textSLP.equals(text))
        {
            int len = textSLP.length();       
            if (len > text.length()) 
            {
                len = text.length();
            }
            for (int i=0; i<=len; i++)
            {
                if (i == len || textSLP.charAt(i) != text.charAt(i))
                {
                    System.out.format("%dth characters don't agree", i);
                    return;
                }
            }
        }
    }

    private static String generateTestResults(String[] vowels, ArrayList<String> bases, String result, String target) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        String base, vowel, slp1;
               
        sb.append("<html>");
        sb.append("<head>");
        sb.append(" <meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/>");
        sb.append("</head>");
        sb.append("<body>");
        sb.append(String.format("", target));
        sb.append("<table style='border-collapse:collapse; text-align:center; border-spacing:0px;'>\n");
        sb.append("");
        for (String v : vowels) sb.append(String.format("", v));
        sb.append("");
      
        String map = String.format("", target);
        TransformMap tm = new TransformMap(map, ris, fsmh);

        String[] lines = result.split("\n");
        
        int i = 0;
        for (String line : lines)
        {
            sb.append("");
            base = bases.get(i);
            sb.append(String.format("", i+1, base));
          
            String[] fields = line.split("");
            int j = 0;
            for (String f : fields)
            {
                vowel = vowels[j];

                if (vowel.equals("."))
                {
                    if (i == 0 && j == 0)
                    {
                        sb.append("");
                        j++;
                        continue;
                    }
                    else vowel = "";
                }
                if (f.length() > 0)
                {
                    slp1 = WebServices.transformString(f, tm);
                    if (!slp1.equals(base + vowel))
                    {
                        sb.append(String.format("<td><a style='color:red' onclick='showSLP1(\"%s\")'>%s</a></td>", slp1, f));
                    }
                    else
                    {
                        sb.append(String.format(""	, f));
                    }
                    j++;
                }
            }

            sb.append("");
            i++;
        }

        sb.append("</table>\n");

        sb.append("</body>");
        sb.append("</html>");

        return sb.toString();
    }

    private static String[] getTests(String fileName, String target, ArrayList<String> bases) throws Exception
    {
        String[] vowels = null;
        BufferedReader br = IOAssistance.openReader(fileName);
        String line = null;

        while ((line = br.readLine()) != null)
        {
            if (line.startsWith(target))
            {
                vowels = line.substring(target.length() + 1).split("");
            }
            if (line.startsWith("*")) break;
        } 

        if (vowels != null)
        {
            bases.add("");
            
            String base = null;
            while ((base = br.readLine()) != null)
            {
                String s = base.trim(); // remove CR
                if (s.length() > 0) bases.add(s);
            }
        }
        br.close();

        return vowels;
    }

    /**
     * 
     * Combine each base with each vowel, separated by tab characters, one line per base.
     * 
     */
    private static String expand(String[] vowels, ArrayList<String> bases) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        String line = null;
        String delim = "";
        
        int n = 1;  // line number
        
        for (String b : bases)
        {
            for (String v : vowels)
            {
                sb.append(String.format("", delim, b, v.equals(".")? "" : v));
                delim = "\t";
            }
            sb.append("\n");
            n++;
        }

        return sb.toString();
    }
    
    public static String transformString(String text, String map) throws Exception
    {
        TransformMap tm = new TransformMap(map, ris, fsmh);
        return WebServices.transformString(text, tm);
    }

    public static void hexgen()
    {
        for (int i=0; i<256; i++)
            System.out.format("", i, TextFormatter.charToSlashU((char)i));
    
        for (int i=0x900; i<0x980; i++)
            System.out.format("", i, TextFormatter.charToSlashU((char)i));
    }

    public static String getFontName(String filename) throws Exception
    {
        Regex re = new Regex(filename, "");
        
        if (re.find())
        {
            return re.getGroup(1);
        }
        throw new Exception("filename not in correct format");
    }
    
    /**
     * Transform each edge of the fsm in inputFile with the given map
     * and write one result per line to outputFile.
     */
    public static void textTranscoding(String inputFile, String outputFile, String map) throws Exception
    {
        FSM fsm = FSM.fromXML(inputFile, getFontName(inputFile));
        String[] edges = fsm.getEdges();

        BufferedWriter bw = IOAssistance.openWriter(outputFile);

        String line;
        TransformMap tm1 = new TransformMap(map, ris, fsmh);
        
        for (int i=0; i<edges.length; i++)
        {
            line = WebServices.transformString(edges[i], tm1);
            bw.write(line);
            bw.write("\r\n");
        }

        bw.close();
    }

    public static void bronkhorst() throws Exception
    {
        RTFParser parser = new RTFParser(psDirectory + "\\Madhushree\\SamplePaper\\VedicAccentSample.rtf", "mac", transcodersDirectory);
        parser.parse();
    }

	

	public static void brick() throws Exception {
		Hashtable<String,TransformMap> map = new Hashtable<String,TransformMap>();
		map.put("times_norman", new TransformMap("*:times_norman->deva", new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
		RTFParser rp = new RTFParser(psDirectory+"\\Madhushree\\Danakanda\\Danakanda-Editiony.rtf","windows",transcodersDirectory);
		rp.parse(map);
	}

	public static void patrick() throws Exception {
		RTFParser rp = new RTFParser(psDirectory+"\\Madhushree\\ClientA\\VDh Sk 1-30\\VDh Sk 1-30.rtf","mac",transcodersDirectory);
		rp.parse();
	}
	
	public static void detectMissingCharacters() throws Exception {
		String[] files = new String[]{
				"PLM-titlepageNWEx.rtf",
				"PLM-editionsNWEx.rtf",
				"PLM-index1NWEx.rtf",
				"PLM-index2NWEx.rtf",
				"PLM-introd.NWEx.rtf",
				"PLM-N-v3-ax.rtf",
				"PLM-N-v3-bx.rtf",
				"PLM-v.3aNWEx.rtf",
				"PLM-v.3bNWEx.rtf",
				"PLM-v.3cNWEx.rtf",
				"PLM-v.3dNWEx.rtf",
				"PLM-v.3eNWEx.rtf"};
		// h spans all files. The final summary totals every file, and each per-file line lists
		// only codes not seen in any earlier file.
		Hashtable<String,Integer> h = new Hashtable<String,Integer>();
		BufferedWriter bw = IOAssistance.openWriter("badchars.txt");
		for (int i=0; i<files.length; i++){
			String filename = psDirectory+"\\Madhushree\\ClientB\\ClientBPLM\\ClientBPLM\\PLM-Nisus\\"+files[i];
			bw.write(filename);
			bw.write("\n");
			String rtf = IOAssistance.readEntireFile(filename);
			// Group 1 wraps the whole pattern, so the two-character marker is kept with the two
			// characters after it. For example, "%%ab" is counted as "%%ab". The "+", "$", "?" and
			// "*" markers are escaped because they are regex metacharacters; "%" needs no escape.
			reportCharacters(bw,h,rtf,"(%%..)");
			reportCharacters(bw,h,rtf,"(\\+\\+..)");
			reportCharacters(bw,h,rtf,"(\\$\\$..)");
			reportCharacters(bw,h,rtf,"(\\?\\?..)");
			reportCharacters(bw,h,rtf,"(\\*\\*..)");
		}
		ArrayList<String> a = new ArrayList<String>();
		Enumeration<String> en = h.keys();
		while (en.hasMoreElements()){
			a.add(en.nextElement());
		}
		Collections.sort(a);
		for (String key:a){
			bw.write(String.format("%s: %d\n",key,h.get(key)));
		}
		bw.close();
	}
	
	/**
	 * Writes one line per call: the codes first added to h by this call, sorted and
	 * comma-separated. The line ends with a newline even when no new code was found. Every match,
	 * new or not, adds one to its count.
	 */
	public static void reportCharacters(BufferedWriter bw, Hashtable<String,Integer> h, String rtf, String pattern) throws Exception{
		ArrayList<String> a = new ArrayList<String>();
		Regex re = new Regex(rtf,pattern);
		while (re.find()){
			String ch = re.getGroup(1);
			Integer cnt = h.get(ch);
			if (cnt==null){
				a.add(ch);
				// The zero placeholder is replaced just below, so a first occurrence is stored as
				// 1.
				cnt = new Integer(0);
				h.put(ch,cnt);
			}
			cnt = new Integer(cnt.intValue()+1);
			h.put(ch, cnt);
		}
		Collections.sort(a);
		String delim = "";
		for (String s:a){
			bw.write(String.format("%s%s",delim,s));
			delim = ", ";
		}
		bw.write("\n");
	}

	public static void cardona() throws Exception {
		String[] files = new String[]{
				"PLM-titlepageNWE.rtf",
				"PLM-editionsNWE.rtf",
				"PLM-index1NWE.rtf",
				"PLM-index2NWE.rtf",
				"PLM-introd.NWE.rtf",
				"PLM-N-v3-a.rtf",
				"PLM-N-v3-b.rtf",
				"PLM-v.3aNWE.rtf",
				"PLM-v.3bNWE.rtf",
				"PLM-v.3cNWE.rtf",
				"PLM-v.3dNWE.rtf",
				"PLM-v.3eNWE.rtf"};
		for (int i=0; i<files.length; i++){
			String filename = psDirectory+"\\Madhushree\\ClientB\\ClientBPLM\\ClientBPLM\\PLM-Nisus\\"+files[i];
			RTFParser rp = new RTFParser(filename,"mac",transcodersDirectory);
			rp.parse();
		}
		detectMissingCharacters();
	}

	public static void gita() throws Exception {
		RTFParser rp = new RTFParser(psDirectory+"\\Madhushree\\ClientCBG\\BG01\\BG01.rtf","mac",transcodersDirectory);
		rp.parse();
	}

	public static void rtfFormat(String fileName) throws Exception {
		// The output is written to the input name with "x" appended.
		System.out.format("Format file is %sx\n", fileName);
		String s = IOAssistance.readEntireFile(fileName);
		BufferedWriter bw = IOAssistance.openWriter(fileName + "x");
		try {
			// Only the first top-level group starting at index 0 is dumped. The printed count
			// shows how far it reached, and anything after that group is not written.
			int n = rtfDump(s, 0, bw, 0);
			System.out.format("%d of %d bytes processed\n", n, s.length());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		bw.close();
	}

	// Writes the group starting at n indented by nesting level; returns the index after its closing brace
	public static int rtfDump(String s, int n, BufferedWriter bw, int level)
			throws Exception {
		String margin = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
		bw.write("\n");
		bw.write(margin.substring(0, level));
		bw.write(s.charAt(n++));
		while (!isBrace(s, n, '}')) {
			if (isBrace(s, n, '{')) {
				n = rtfDump(s, n, bw, level + 1);
				// After a nested group returns, this indents the rest of the current group one
				// level in from its opening brace.
				bw.write(margin.substring(0, level + 1));
			} else if (s.charAt(n) == '\n' || s.charAt(n) == '\r') {
				bw.write(' ');
				n++;
			} else {
				bw.write(s.charAt(n++));
			}
		}
		bw.write('\n');
		bw.write(margin.substring(0, level));
		bw.write(s.charAt(n++));
		return n;
	}

	// True if the character at n is the given brace and is not escaped by a backslash
	public static boolean isBrace(String s, int n, char brace) {
		if (s.charAt(n) != brace) {
			return false;
		}
		if (n > 1) {
			if (s.charAt(n - 1) != '\\') {
				return true;
			}
			if (s.charAt(n - 2) == '\\') {
				return true;
			}
			return false;
		}
		if (n > 0) {
			return s.charAt(n - 1) != '\\';
		}
		return true;
	}

	public static void MadhushreeTest(String fileName) throws Exception {
		// Each line is decoded raw, taken through slp1 in two transforms, and written with CRLF
		// endings.
		BufferedReader br = IOAssistance.openReader(fileName,new RawDecoder());
		BufferedWriter bw = IOAssistance.openWriter(fileName + ".out");
		String line = null;
		int lineno = 0;
		String mdslp1 = "*:madhushree->slp1";
		String slp1deva = "*:slp1->deva";
		TransformMap tm1 = new TransformMap(mdslp1, ris,fsmh);
		TransformMap tm2 = new TransformMap(slp1deva, ris,fsmh);
		while ((line=br.readLine())!=null){
			lineno++;
			line = WebServices.transformString(line, tm1);
			line = WebServices.transformString(line, tm2);
			bw.write(line);
			bw.write("\r\n");
		}
		bw.close();
		br.close();
	}

	public static void testRTF(String platform) throws Exception {
		try {
			FonttblParser fp = new FonttblParser();
			Rules rules = new Rules();
			// The same FonttblParser instance handles both the font table group and the font
			// switch control words.
			rules.add("fonttbl",fp);
			rules.add("f",fp);
			BufferedWriter bw = IOAssistance.openWriter("test.rtf.out");
			RTF2 rtf = new RTF2(null,rules,null,bw,platform,null,null);
			// The \f158 switch selects the slp1 entry of the inline font table.
			rtf.setRtf("{\\rtf1{\\fonttbl{\\f158 slp1;}{\\f5 madhu;}}{\\rtlch\\fcs1 \\af0 \\ltrch\\fcs0 \\f158\\fs22\\insrsid3477031 \\'b9ace\\-ts\\\\}}");
			rtf.parse();
			rtf.close();
		} catch (Exception ex){
			System.out.println(RTF2.debug);
			throw ex;
		}
	}
	
	public static void parseRTFFiles(String fileName, String platform) throws Exception {
		try {
			FonttblParser fp = new FonttblParser();
			Rules rules = new Rules();
			Hashtable<String,TransformMap> map = new Hashtable<String,TransformMap>();
			map.put("vedic97", new TransformMap("*:vedic97->deva", new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			map.put("madhushree", new TransformMap("*:madhushree->deva", new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			map.put("manjushreecsx", new TransformMap("*:manjushreeCSX->roman",new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			rules.add("fonttbl",fp);
			rules.add("f",fp);
			rules.add("af",fp);
			rules.add("deff",fp);
			rules.add("adeff",fp);
			rules.add("dn",fp);
			// listFiles returns null when the path is not a readable directory, and the loop then
			// throws. Subdirectories are handled recursively, and files match ".rtf"
			// case-insensitively.
			File dir = new File(fileName);
			File[] fs = dir.listFiles();
			for (File f:fs){
				if (f.isDirectory()){
					parseRTFFiles(f.getAbsolutePath(),platform);
				} else if (f.getName().toLowerCase().endsWith(".rtf")){
					parseRTF(f.getAbsolutePath(),rules,map,platform,null);
				}
			}
		} catch (Exception ex){
			System.out.println(RTF2.debug);
			throw ex;
		}
	}

	/**
	 * Map keys are lower-case font names, and each TransformMap gets its key as its virtual font
	 * name before parsing. "manjushreecsx" is always put, so the lookup after parsing finds it
	 * whenever parsing did not throw.
	 */
	public static RTF2 parseRTFFile(String fileName, String platform, String [] nonRepositioningFonts) throws Exception {
		RTF2 rtf = null;
		Hashtable<String,TransformMap> map = new Hashtable<String,TransformMap>();
		try {
			FonttblParser fp = new FonttblParser();
			StylesheetParser sp = new StylesheetParser();
			PassThroughParser pt = new PassThroughParser();
			Rules rules = new Rules();
			map.put("jaipur", new TransformMap("*:jaipur->deva",new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			map.put("madhushree", new TransformMap("*:madhushree->deva", new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			map.put("manjushreecsx", new TransformMap("*:manjushreeCSX->roman", new ResourceInputStreamImpPath(transcodersDirectory),RTF2.fsmh));
			rules.add("fonttbl",fp);
			rules.add("stylesheet",sp);
			rules.add("colortbl",pt);
			rules.add("themedata",pt);
			rules.add("colorschememapping",pt);
			rules.add("latentstyles",pt);
			rules.add("datastyles",pt);
			rules.add("f",fp);
			rules.add("af",fp);
			rules.add("deff",fp);
			rules.add("adeff",fp);
			rules.add("dn",fp);
			Enumeration<String> en = map.keys();
			while (en.hasMoreElements()){
				String fontname = en.nextElement();
				TransformMap tm = map.get(fontname);
				tm.setVirtualFontname(fontname);
			}
			rtf = parseRTF(fileName,rules,map,platform,nonRepositioningFonts);
			// Finished - print map of unknown characters
		} catch (Exception ex){
			System.out.println(RTF2.debug);
			throw ex;
		}
		if (FSM.unknownChars.size() > 0){
			Enumeration<String> en = FSM.unknownChars.keys();
			System.out.println("Unknown characters");
			while (en.hasMoreElements()){
				String key = en.nextElement();
				int unknownChars = FSM.unknownChars.get(key);
				System.out.format("%s %d\n", TextFormatter.charToSlashU(key), unknownChars);
			}
		}
		TransformMap tm = map.get("manjushreecsx");
		FSM fsm = tm.getInitialFSM();
		System.out.println("\n\n************* Passthroughs");
		displayPassthroughs(fsm);
		return rtf;
	}
	
	public static RTF2 parseRTF(String fileName, Rules rules, Hashtable<String,TransformMap> map, String platform, String [] nonRepositioningFonts) throws Exception {
		// For input foo.rtf the outputs are foox.rtf, foox.rtf.log, foox.raw and foox.uni.
		String outFileName = Regex.replace(fileName, "(?i)\\.rtf$","x.rtf");
		BufferedWriter bw = IOAssistance.openWriter(outFileName);
		RTF2 rtf = new RTF2(fileName,rules,map,bw,platform,null,nonRepositioningFonts);
		rtf.setUnicodeMap(unicodeMap);
		String logFile = outFileName + ".log";
		BufferedWriter log = IOAssistance.openWriter(logFile);
		rtf.setLog(log);
		String rawFile = Regex.replace(fileName, "(?i)\\.rtf$","x.raw");
		BufferedWriter raw = IOAssistance.openWriter(rawFile,new RawEncoder());
		rtf.setExtractionRaw(raw);
		String uniFile = Regex.replace(fileName, "(?i)\\.rtf$","x.uni");
		BufferedWriter uni = IOAssistance.openWriter(uniFile);
		rtf.setExtractionProcessed(uni);
		System.out.format("Parsing %s\n",rtf.getFile().getName());
		try {
			rtf.parse();
		} finally {
			rtf.close();
		}
		// verify reads back the files RTF2 was given as writers, so it runs after parse and close.
		verify(rawFile,uniFile);
		dumpFrequencies();
		return rtf;
	}
	
	private static void dumpFrequencies() {
		System.out.println("Dumping character frequencies");
		Enumeration<String> en = RTF2.usedChars.keys();
		ArrayList<String> a = new ArrayList<String>();
		while (en.hasMoreElements()){
			a.clear();
			String fontName = en.nextElement();
			Hashtable<String,Integer> h = RTF2.usedChars.get(fontName);
			Enumeration<String> en2 = h.keys();
			while (en2.hasMoreElements()){
				a.add(en2.nextElement());
			}
			Collections.sort(a);
			System.out.format("Characters used by %s\n",fontName);
			for (int i=0; i<a.size(); i++){
				String key = a.get(i);
				System.out.format("%s %d\n",key,h.get(key));
			}
			System.out.println();
		}
	}

	/**
	 * Re-transforms the raw extraction and compares it with the processed extraction. At the first
	 * differing index, both texts are written with "****" inserted there. For example, "abc" and
	 * "abd" become "ab****c" in uniFile_1 and "ab****d" in uniFile_2. Only the first difference is
	 * reported.
	 */
	public static void verify(String rawFile, String uniFile) throws Exception {
		String raw = IOAssistance.readEntireFile(rawFile,new RawDecoder());
		TransformMap tm = new TransformMap("*:madhushree->deva",new ResourceInputStreamImpPath("C://Users//jdoe//My Documents//ProjectRoot//SanskritLibrary/data/transcoders"),RTF2.fsmh);
		String text2 = WebServices.transformString(raw, tm);
		String text1 = IOAssistance.readEntireFile(uniFile,"UTF-8");
		if (!text1.equals(text2)){
			boolean bad = false;
			int len1 = text1.length();
			int len2 = text2.length();
			int len = len1;
			if (len>len2) len = len2;
			for (int i=0; i<=len; i++){
				if (i==len || text1.charAt(i)!=text2.charAt(i)){
					BufferedWriter bw = IOAssistance.openWriter(uniFile + "_1");
					bw.write(text1.substring(0,i));
					bw.write("****");
					bw.write(text1.substring(i));
					bw.close();
					bw = IOAssistance.openWriter(uniFile + "_2");
					bw.write(text2.substring(0,i));
					bw.write("****");
					bw.write(text2.substring(i));
					bw.close();
					System.out.println("******** descrepancy between first and second versions of unicode files");
					return;
				}
			}
		}
	}

	public static void parseRTF(String filename) throws Exception {
	}
	
	/**
	 * Compares s with sb starting at i, with no bounds check. If s runs past the end of sb, charAt
	 * throws. An empty s always matches.
	 */
	static boolean equals(StringBuilder sb, int i, String s){
		int last = i + s.length() - 1;
		int j = 0;
		while (i<=last){
			if (sb.charAt(i)!=s.charAt(j)){
				return false;
			}
			i++;
			j++;
		}
		return true;
	}

	public static void snoopRTF() throws Exception {
		BufferedWriter bw = IOAssistance.openWriter("snoopRTF.txt",new RawEncoder());
		StringBuilder sb = new StringBuilder();
		// Lists hex code and character from 32 to 255, skipping control codes below 32. RawEncoder
		// writes each char as one byte.
		for (int i=32; i<256; i++){
			sb.append(String.format("%s\t%c\n", Integer.toString(i, 16), (char)i));
		}
		bw.write(sb.toString());
		bw.close();
	}
	
	public static void compareFonts() throws Exception {
		BufferedWriter bw = IOAssistance.openWriter("comparison.htm",new RawEncoder());
		StringBuilder sb = new StringBuilder();
		sb.append("<html>\n");
		sb.append("<head>\n");
		sb.append("<title>Font comparisons</title>\n");
		sb.append("<style type='text/css'>\n");
		sb.append(".f1 {font-family:Vedic97; font-size:36}\n");
		sb.append(".f2 {font-family:MahoregVedic; font-size:36}\n");
		sb.append(".f3 {font-family:Vedic; font-size:36}\n");
		sb.append(".f4 {font-family:Mahoreg; font-size:36}\n");
		sb.append(".f5 {font-family:MahoregAtharva; font-size:36}\n");
		sb.append(".f6 {font-family:MahoregRik; font-size:36}\n");
		sb.append(".f7 {font-family:MahoregSama; font-size:36}\n");
		sb.append(".f8 {font-family:MahoregShukla; font-size:36}\n");
		sb.append(".f9 {font-family:MahoregYajur; font-size:36}\n");
		sb.append("</style>\n");
		sb.append("</head>\n");
		sb.append("<body>\n");
		sb.append("<table border='1'>\n");
		sb.append("<tr><td>#</td><td>0x#</td>");
		sb.append("<td>Vedic97</td>");
		sb.append("<td>MahoregVedic</td>");
		sb.append("<td>Vedic</td>");
		sb.append("<td>Mahoreg</td>");
		sb.append("<td>MahoregAtharva</td>");
		sb.append("<td>MahoregRik</td>");
		sb.append("<td>MahoregSama</td>");
		sb.append("<td>MahoregShukla</td>");
		sb.append("<td>MahoregYajur</td>");		
		sb.append("</tr>");
		StringBuilder row = new StringBuilder();
		// One row per code 0 to 255. The hex column is unpadded, so 10 is written as 0xa. Only the
		// first font column gets an entityFixup label.
		for (int i=0; i<256; i++){
			row.setLength(0);
			String hexvalue = Integer.toString(i, 16);
			String entity = TextFormatter.charToEntity(new String(new char[]{(char)i}));
			row.append("<tr>");
			row.append(String.format("<td>%d</td>",i));
			row.append(String.format("<td>0x%s</td>", hexvalue));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f1'>%s</span></td>",entityFixup(i,entity),entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f2'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f3'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f4'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f5'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f6'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f7'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f8'>%s</span></td>","",entity));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f9'>%s</span></td>","",entity));
			row.append("</tr>\n");
			sb.append(row.toString());
		}
		sb.append("</table>\n");
		sb.append("</body>\n");
		sb.append("</html>\n");
		bw.write(sb.toString());
		bw.close();
	}
	
	public static void compareFontsMadhushree() throws Exception {
		BufferedWriter bw = IOAssistance.openWriter("comparisonMadhushree.htm",new RawEncoder());
		StringBuilder sb = new StringBuilder();
		sb.append("<html>\n");
		sb.append("<head>\n");
		sb.append("<title>Font comparisons</title>\n");
		sb.append("<style type='text/css'>\n");
		sb.append(".f1 {font-family:Madhushree; font-size:36}\n");
		sb.append("</style>\n");
		sb.append("</head>\n");
		sb.append("<body>\n");
		sb.append("<table border='1'>\n");
		sb.append("<tr><td>#</td><td>0x#</td>");
		sb.append("<td>Madhushree</td>");
		sb.append("</tr>");
		StringBuilder row = new StringBuilder();
		for (int i=0; i<256; i++){
			row.setLength(0);
			String hexvalue = Integer.toString(i, 16);
			String entity = TextFormatter.charToEntity(new String(new char[]{(char)i}));
			row.append("<tr>");
			row.append(String.format("<td>%d</td>",i));
			row.append(String.format("<td>0x%s</td>", hexvalue));
			row.append(String.format("<td>%s&nbsp;&nbsp;&nbsp;<span class='f1'>%s</span></td>",entityFixup(i,entity),entity));
			row.append("</tr>\n");
			sb.append(row.toString());
		}
		sb.append("</table>\n");
		sb.append("</body>\n");
		sb.append("</html>\n");
		bw.write(sb.toString());
		bw.close();
	}

	/**
	 * Returns a fixed label for the listed codes and an empty string otherwise. Most labels end in
	 * a space to separate them from the following spaces.
	 */
	public static String entityFixup(int i, String entity) {
		switch (i){
		case 127: return "(unused) ";
		case 128: return "(\\)";
		case 142: return "(q) ";
		case 158: return "(\\) ";
		case 173: return "(virama) ";
		case 202: return "(unused) ";
		default: return "";
		}
	}



	/**
	 * Writes the test file, then transforms it line by line with the freund->vedatype map. Output
	 * lines always end in "\r\n", whatever the input used.
	 */
	public static void freundTest() throws Exception
	{
		String file = psDirectory + "\\Vedatype\\5 Darshanas\\test.txt";
		String outfile = psDirectory + "\\Vedatype\\5 Darshanas\\test.vp2";
		createTestFile( file );
		String map = "*:freund->vedatype" ;
		TransformMap tm = new TransformMap(map, ris, fsmh);
		BufferedReader br = IOAssistance.openReader(file, new RawDecoder());
		BufferedWriter bw = IOAssistance.openWriter(outfile);
		String line = null;
		int n = 0;
		while ( (line=br.readLine() ) != null ) {
			n++;
			line = WebServices.transformString( line, tm); 
			bw.write(line);
			bw.write("\r\n");
		}
		bw.close();
		br.close();
	}

	/**
	 * The text goes through slashUToChar first and fixupText second, and is then written with
	 * RawEncoder.
	 */
	public static void createTestFile( String fileName ) throws Exception
	{
		String text = "ne\u00ac\n" +
				 "\u00c9tu\n" +
				 "sv;Re\n" +
				 "sv;Re\u00cc\n" +
				 "\u0094Rh;\n" +
				 "id(\u00c3yDvTshp[yog\"\n" +
				 "i@\u00b1v\u00d6\n" +
				 "+; +;;\n" +
				 ":; :;;\n" +
				 "<; <;;\n" +
				 ">; >;;\n" +
				 "?; ?;;\n" +
				 "B; B;;\n" +
				 "C; C;;\n" +
				 "F; F;;\n" +
				 "G; G;;\n" +
				 "H; H;;\n" +
				 "J; J;;\n" +
				 "K; K;;\n" +
				 "L; L;;\n" +
				 "M; M;;\n" +
				 "N; N;;\n" +
				 "P; P;;\n" +
				 "Q; Q;;\n" +
				 "S; S;;\n" +
				 "T; T;;\n" +
				 "V; V;;\n" +
				 "X; X;;\n" +
				 "Y; Y;;\n" +
				 "}; };;\n" +
				 "~; ~;;\n" +
				 "\u00c0; \u00c0;;\n" +
				 "\u00e3; \u00e3;;\n" +
				 "\u00e6; \u00e6;;\n" +
				 "Tvnpee='\n" +
				 "a;k;\u00b2l\n" +
				 "a a; \u0094 \u00e9 \u00ac \u00e8 A \u0081 E Ee ao a*\n" +
				 "a;e a;\u00bc a;\u00b9 a;\u0083\n" +
				 "a;w a;\u00d9 a;\u00f8 a;\u0093\n" +
				 "E\u00bc E\u00b9 E\u0083\n" +
				 "iKK;\n" +
				 "k(kI\n" +
				 "&\u00f9\u009c\n" +
				 "&\u009c\u00f9\n" +
				 "\u0095\u009c\u00f9\n" +
				 "\u00a8\u009c\u00f9\n" +
				 "\u00b8\u009c\u00f9\n" +
				 "\u00bd\u009c\u00f9\n" +
				 "\u00d5\u009c\u00f9\n" +
				 "\u00e5\u009c\u00f9\n" +
				 "\u00ea\u009c\u00f9\n" +
				 "\u00eb\u009c\u00f9\n" +
				 "\u00f3\u009c\u00f9\n" +
				 "\u00f4\u009c\u00f9\n" +
				 "\u00fa\u009c\u00f9\n" +
				 "\u00fc\u009c\u00f9\n" +
				 "\u00fe\u009c\u00f9\n" +
				 "ao a;e a;\u00bc a;\u00b9 a;\u0083\n" +
				 "a* a;w a;\u00d9 a;\u00f8 a;\u0093\n" +
				 "Ee E\u00bc E\u00b9 E\u0083\n" +
				 "ko k;e k;\u00bc k;\u00b9 k;\u0083\n" +
				 "k* k;w k;\u00d9 k;\u00f8 k;\u0093\n" +
				 "K;\n" +
				 "K;\u00b9\n" +
				 "K;\u00d9\n" +
				 "k \u00f9\n" +
				 "kR\n" +
				 "kR(\n" +
				 "K\u00ff/ue1/um1/ua1/ukt\u009c\n" +
				 "a;\n" +
				 "k\n";	
		// Backslash-u escapes become characters here, before the slash codes are expanded.
		text = TextFormatter.slashUToChar(text);
		
		text = fixupText( text );
		
		BufferedWriter bw = IOAssistance.openWriter( fileName, new RawEncoder( ) );
		bw.write( text );
		bw.close();
		
	}
	
	// expands the slash codes into their single characters
	public static String fixupText( String text )
	{	
		text = text.replace("/ukt","_");
		text = text.replace("/ue1","e");
		text = text.replace("/ue2", "\u0083");
		text = text.replace("/ue3", "\u00b9");
		text = text.replace("/ue4", "\u00bc");
		text = text.replace("/um1", "\'");
		text = text.replace("/um2", "\u00d6");
		text = text.replace("/um3", "\u00f9");
		text = text.replace("/ua1", "\u0087");
		text = text.replace("/ua2", "\u00c1");
		text = text.replace("/ua3", "\u00cc");
		text = text.replace("/ua4", "\u00d8");
		return text;
		
	}
	
	public static void testREFixup( ) throws Exception
	{
		String pattern = "ab[123\\^][]+cd";
		Regex re = new Regex( "ab2a\\^][11[cd", pattern );
		boolean b = re.find();
		System.out.println(b);
	}
	
	public static void slashUToCharTest( )
	{
		System.out.println(TextFormatter.slashUToChar( "\\u0061\\u0062" ));
	}

	/**
	 * Find hexword related words from corncob list
	 */
	public static void hexwords( ) throws Exception
	{
		BufferedReader br = IOAssistance.openReader("e:/crosswords/corncob_lowercase/corncob_lowercase.txt");
		BufferedWriter bw = IOAssistance.openWriter("e:/crosswords/hexwords.txt");
		String word = null;
		// The pattern is anchored at both ends, so a word matches only if every character is in
		// the class.
		String pattern = "^[abcdefmlxABCDEFMLXiovIOV]+$";
		Regex re = new Regex("",pattern );
		while ( (word=br.readLine() ) != null ) {
			// Blank lines are skipped so that they never reach the matcher.
			if ( word.length() > 0 ) {
				re.reset(word);
				if ( re.find() ) {
					bw.write( word );
					bw.write( "\n" );
				}
			}
		}
		br.close();
		bw.close();
	}

	public static void testTransformString( ) throws Exception
	{
		String map = "*:slp1->deva;";
		TransformMap tm = new TransformMap(map, ris, fsmh);
		// Group 1 is the link text between the closing '>' of the tag and "</a>", for example
		// "kutvam".
		String re = "getWord\\([^>]+>([^<]*)</a>";

		WebServices.transformString(
				"getWord('kutvam', this)'>kutvam</a>blah" +
				"getWord('kutvam', this)'>kutvam</a>" 
				,tm, re );
	}



   public InputStream[] getInputStreams( String sourceEncoding, String targetEncoding )
   {
       // One stream slot is made per transcoder file name, in the order createFileNames returns
       // them.
       String[] fileNames = FSM.createFileNames( "", sourceEncoding, targetEncoding );
       InputStream[] iss = new InputStream[fileNames.length];
       int i = 0;
       for ( String name : fileNames ) {
           String fname = String.format( psDirectory + "\\SanskritLibrary\\data\\transcoders%s", name );
           try {
           // A file that fails to open is skipped without advancing i. Opened streams are
           // therefore packed at the front, and the trailing slots stay null.
           iss[i++] = new FileInputStream( fname );
           } catch (Exception ex ) {
           }
       }
       return iss;
   }


	/**
	 * Runs the accent pipeline: slp2.tex to slp2.tex.txt, then accents.xml and accents.html
	 * @throws Exception
	 */
	static void prepareAccents() throws Exception
	{
		preprocessSLP2( );
		SLP2xml( );
		SLP2html( );
	}
	
	/**
	 * Analyze the relationship(s) between SLP1 and SLP2
	 * @throws Exception
	 */
	static void SLP01Analyze( ) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		Hashtable<Character,Character> charMap = new Hashtable<Character,Character>( );

		// Find mapping between single SLP1 letters and Devanagari
		XML doc = new XML( psDirectory + "\\SanskritLibrary\\data\\transcoders\\slp1_deva.xml" );
		NodeList list = doc.getNodeList( "fsm/e" );

		for ( int i = 0; i < list.getLength(); i ++ ) {
			Node e = list.item( i );
			String in = XML.getRelativeNode(e, "in").getTextContent();
			// Only single-character inputs are taken, and the first one found for a character
			// wins. Later duplicates are ignored.
			if ( in.length() == 1 ) { // take the shortest mapping
				char inch = in.charAt( 0 );
				if ( (Character.isLetter( inch ) || inch == '|') && ! charMap.containsKey(inch) ) {
					String out = XML.getRelativeNode(e, "out").getTextContent();
					char outch = TextFormatter.slashUToChar(out).charAt(0);
					charMap.put(inch, outch );
				}
			}
		}

		// collect the accent variations from accents.xml
		doc = new XML(psDirectory + "\\accents.xml");
		list = doc.getNodeList("slp2def/cp");

		Hashtable<String, AccentInfo> accentMap = new Hashtable<String, AccentInfo>( );
		
		for ( int i = 0; i < list.getLength(); i++) {

			// Stays 0 if the key holds no mapped letter. remove(…, 0) then strips nothing from the
			// Devanagari.
			char base = 0;

			Node cp = list.item( i );
			// get slp1 info but throw away any mapped SLP1 letters
			String val = XML.getAttribute(cp, "slp1");
			sb.setLength( 0 );
			for ( int j = 0 ; j < val.length() ; j ++ ) {
				char ch = val.charAt(j);
				if ( ! charMap.containsKey( ch ) ) {
					sb.append(ch);
				} else {
					// If several mapped letters occur, the last one becomes the base.
					base = charMap.get( ch );
				}
			}
			if ( base == 0 ) debug++;
			if ( sb.length() != 0 ) {
				val = sb.toString();
				AccentInfo accentInfo = null;
				if ( accentMap.containsKey(val) ) {
					accentInfo = accentMap.get(val);
				} else {
					accentInfo = new AccentInfo( val, 0 );
					accentMap.put(val, accentInfo );
				}
				accentInfo.count++;
				
				NodeList devas = XML.getRelativeNodeList(cp, "deva");

				for ( int j = 0 ; j < devas.getLength(); j ++ ) {
					Node deva = devas.item(j);

					String value = remove( deva.getTextContent(), base );
					String type = XML.getAttribute(deva, "type");
					//	<deva type="1,2,3,4,5,6,7,8,9">	  might have multiple types
					if (type.length() == 0 ) {
						if ( ! accentInfo.setVariation(0, value)) {
							System.out.format("%s %s@%d/%s %s\n", 
									XML.getAttribute(cp, "slp2"), 
									XML.getAttribute(cp, "slp1"), 
									0, 
									TextFormatter.charToSlashU(value),
									accentInfo );
						}
					} else {
						if ( ! type.equals("*") ) {
							String[] fields = type.split(",");
							for ( int k = 0 ; k < fields.length ; k ++ ) {
								int p = Integer.parseInt(fields[k]);
								// A false return is only reported, and processing continues.
								if ( ! accentInfo.setVariation(p, value) ) {
									System.out.format("%s %s@%d/%s %s\n", 
											XML.getAttribute(cp, "slp2"), 
											XML.getAttribute(cp, "slp1"), 
											p, 
											TextFormatter.charToSlashU(value),
											accentInfo );

								}
							}
						}
					}
				}
			}
		}
		
		ArrayList<AccentInfo> accentList = new ArrayList<AccentInfo>();
		Enumeration<String> keys = accentMap.keys();
		while ( keys.hasMoreElements() ) {
			accentList.add(accentMap.get(keys.nextElement()));
		}
		// Hashtable enumeration order is unspecified, so the list is sorted to make the output
		// stable.
		Collections.sort(accentList, new AccentInfo() );
		
		for ( AccentInfo ai : accentList ) {
			System.out.println ( ai );
		}
	}

	/**
	 * Pre-process slp2.tex into slp2.tex.txt, a tab delimited file of
	 * SLP2 code<tab>SLP1 key<tab>accent list.
	 * @throws Exception
	 */
	static void preprocessSLP2( ) throws Exception
	{
		String line = null;

		BufferedReader br = IOAssistance.openReader( psDirectory + "\\slp2.tex" );
		BufferedWriter bw = IOAssistance.openWriter( psDirectory + "\\slp2.tex.txt" );
		StringBuilder sb = new StringBuilder();
		
		while ( (line=br.readLine()) != null ) {
			if ( line.indexOf("key{09A}") != -1 ) debug++;
			sb.setLength(0);
			sb.append( String.format( "%s\t", line.substring(5, 8) ) );
			// Group 1 keeps the opening brace and runs to the next whitespace. For example,
			// "\key{{\textasciitilde}}" captures "{{\textasciitilde}}".
			Regex re = new Regex( line.substring(13), "\\\\key(\\{[^\\s]+)" );
			if ( re.find() ) {
				String slp1 = re.getGroup(1);
				// The TeX escapes are rewritten before the braces are stripped. Continuing the
				// example, the capture becomes "{~}" and then "~".
				slp1 = slp1.replaceAll("\\{\\\\textasciitilde}", "~");
				slp1 = slp1.replaceAll("\\\\textbackslash", "\\\\");
				slp1 = slp1.replaceAll("\\\\textasciicircum", "^");
				sb.append(String.format("%s\t", slp1.substring(1,slp1.length()-1)));
			} else {
				debug++;
			}
			String s = line.substring(60);
			// A '~' in the second accent column means the line has no accent list, so the third
			// field stays empty.
			if ( s.charAt(1) != '~' ) {
			re = new Regex(
					s, 
					"\\$\\^\\{([^}]+)" );
			String delim = "";
			while ( re.find() ) {
				// Each "$^{…}" superscript becomes one entry, and entries are joined with "|". For
				// example, "$^{1-4}$ $^{7}$" gives "1,2,3,4|7".
				sb.append( String.format("%s%s", delim, cleanup( re.getGroup(1))));
				delim = "|"; 
			}
			}
			bw.write( sb.toString() );	
			bw.write( "\n" );		
		}
		br.close();
		bw.close();
	}


	/**
	 * Create simple XML from accents.txt and slp2.tex.txt
	 * @throws Exception
	 */
	static void SLP2xml( ) throws Exception
	{
		Hashtable<String, SLPMapping> slpMappings = new Hashtable<String,SLPMapping>();
		BufferedReader br = IOAssistance.openReader(psDirectory + "\\accents.txt");
		BufferedReader brtex = IOAssistance.openReader(psDirectory + "\\slp2.tex.txt");
		BufferedWriter bw = IOAssistance.openWriter(psDirectory + "\\accents.xml");

		String line = null;
		while ( (line=brtex.readLine() ) != null ) {
			String[] field = line.split("\t");
			if ( ! slpMappings.containsKey(field[1]) ) {			
				slpMappings.put(field[1], new SLPMapping(field[0],field.length == 3 ? field[2] : ""));
			} else {
				debug++;
			}
		}
		brtex.close();

		bw.write( "<slp2def>\n" );
		while ( (line=br.readLine() ) != null ) {

			String[] fields = line.split("\t");
			SLPMapping sm = slpMappings.get( fields[1] );
			if ( sm == null ) {
				System.out.format( "%s is in accents.txt but not in slp.tex.txt\n", fields[1] );
				continue;
			}
			String texts = sm.accents;
			if ( sm.SLP2.equals("014") ) debug++;
			//cp slp2='001' slp1='='
			bw.write( String.format("<cp slp2='%s' slp1='%s'>\n", sm.SLP2, fields[1] ) );
			
			if ( fields.length == 3 ) {
				// Devanagari forms are paired by position with the "|"-separated subscripts, so
				// each deva needs a subscript at the same index. An empty accent list splits to a
				// single "", which produces an untyped deva.
				String[] devas = fields[2].split("/");

				String[] subscripts = texts.split("\\|");
				int n = 0;
				for ( String deva : devas ) {
					boolean duplicate = false;
					if ( n >= subscripts.length ) 
						debug = 1;
					String subscript = subscripts[n];
					if ( n != 0 ) {
						duplicate = subscript.equals(subscripts[n-1] );
					}

					//type="1,2,3,4,5,6,7,8">&#x901;</deva> 
					if ( ! duplicate ) {
						// check next subscript to see if it is a duplicate
						String dupattr = "" ;
						if ( n != subscripts.length -1 && subscript.equals(subscripts[n+1] )) {
							dupattr = " duplicate='yes'";
						}
						bw.write( String.format("\t<deva type='%s'%s>%s</deva>\n", subscript, dupattr, fixup( deva )));
					} else {
						bw.write( String.format("\t<!--deva type='%s'>%s</deva-->\n", subscript, fixup(deva) ));
					}
					n++;
				}
			} else {
				// "*" tells both SLP01Analyze and SLP2html that this key has no Devanagari.
				bw.write( String.format("\t<deva type='*'></deva>\n"));
			}

			bw.write( String.format("\t<roman></roman>\n"));  
			bw.write("</cp>\n\n");

		}
		bw.write("</slp2def>\n");

		br.close();
		bw.close();

	}

	static void SLP2html( ) throws Exception
	{
		int lineCount = 0 ;
		BufferedWriter bw = IOAssistance.openWriter(psDirectory + "\\accents.html");
		XML doc = new XML(psDirectory + "\\accents.xml");
		writeHTML( bw );
		String line = null;
		String[] unicode = new String[8];
		NodeList list = doc.getNodeList( "/slp2def/cp" );
		for ( int i = 0; i < list.getLength(); i ++ ) {
			Node cp = list.item(i);
			// A header row is repeated before rows 0, 5, 10 and so on, so a header appears every
			// five rows.
			if ( lineCount % 5 == 0 ) {
				writeHeader( bw );	
			}
			lineCount++;
			// Cleared for every row, so values from the previous cp cannot carry over.
			for ( int j = 0 ; j < unicode.length; j ++ ) {
				unicode[j] = "";
			}
			bw.write("<tr>\n" );
			String slp1 = XML.getRelativeNode(cp, "@slp1").getNodeValue();
			String slp2 = XML.getRelativeNode(cp, "@slp2").getNodeValue();
			System.out.println(slp2);
			bw.write ( String.format( "\t<td>%s</td>\n", slp2 ) );
			bw.write ( String.format( "\t<td>%s</td>\n", slp1  ) );
			int cnt = 0, n  = 0;
			//<deva type="1,2,3,4,5,6,7,8">&#x901;</deva>   
			String text = null;
			NodeList devas = XML.getRelativeNodeList(cp, "deva");
			for ( int j = 0 ; j < devas.getLength(); j ++ ) {
				Node deva = devas.item(j);
				boolean duplicate = XML.getAttribute(deva, "duplicate" ) != null;
				if ( duplicate ) debug++;
				String value = deva.getTextContent();
				String type = XML.getRelativeNode(deva, "@type").getNodeValue();
				if ( type.length() == 0 ) {
					// If there are several untyped devas, the last one fills the "text" column.
					text = value;
				} else {
					if ( ! type.equals("*") ) {
						String[] fields = type.split(",");
						for ( int k = 0 ; k < fields.length ; k ++ ) {
							int p = Integer.parseInt(fields[k]);
							// Type numbers are 1-based to match columns 1–8. A value outside 1..8
							// throws. The "*" prefix marks the cell to be drawn in red below.
							unicode[p-1] = ( duplicate ? "*" : "" ) + value;
						}
					}
				}
			}
			
			if ( text != null ) { 
				bw.write( String.format("\t<td class='vedic'>%s</td>\n", TextFormatter.charToEntity(text) ));
			} else {
				bw.write("\t<td>&nbsp;</td>\n");
			}

			for ( int j = 0 ; j < unicode.length; j ++ ) {
				if ( unicode[j].length() > 0 ) {
					String red = "";
					String uj = unicode[j];
					if ( uj.startsWith("*") ) {
						uj = uj.substring(1);
						red = " style='color:red'";
					}
					bw.write( String.format("\t<td class='vedic'%s>%s</td>\n", red, TextFormatter.charToEntity(uj) ));
				} else {
					bw.write( String.format("\t<td>&nbsp;</td>\n" ));
				}
			}
			bw.write("</tr>\n");

		}
		bw.write ( "</table>\n" );
		bw.write("<p id='nsffooter' style='color:#3454b7;margin-left:10px;font-size:12px;width:600px'>This material is based upon work supported by the National Science Foundation under Grant No. 0535207." +
		" Any opinions, findings, and conclusions or recommendations expressed" +
		" in this material are those of the author(s) and do not" +
		" necessarily reflect the views of the National Science Foundation.</p>");
		bw.write("</body>\n");
		bw.write("</html>");
		bw.close();
	}

	/**
	 * Leaves the table element open. SLP2html writes the rows and then closes it.
	 */
	static void writeHTML( BufferedWriter bw ) throws IOException {
		bw.write("<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Strict//EN' " +
				"'http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd'>\n"	);
		bw.write("<html xmlns='http://www.w3.org/1999/xhtml'>\n"); 
		bw.write("\t<head>\n"); 
		bw.write("\t\t<title>SLP2</title>\n");
		bw.write("\t\t<link rel='stylesheet' type='text/css' href='mainBrown_css' media='screen' />\n");
		bw.write("\t<style type='text/css'>\n");
		bw.write("\t\t\t.vedic\n");
		bw.write("\t\t\t{\n");
		bw.write("\t\t\t\tfont:48px Praja;\n");
		bw.write("\t\t\t}\n");
		bw.write("\t\t\t\tdiv.segment li {margin-left:15px; display:list-item; list-style:decimal}\n");

		bw.write("\t\t</style>\n");
		bw.write("\t</head>\n"); 
		bw.write("\t<body >\n");
		bw.write("\t\t<h1><a href='CatalogServlet'>The Sanskrit Library</a> | Appendix C of 'Linguistic Issues in Encoding Sanskrit'</h1>");
		bw.write("<p>This page requires a Unicode font that supports the Devanagari Extended (A8E0) and " +
		" Vedic Extensions (1CD0) code pages. A font that supports these pages is available "+
		"<a href='https://secure.bmtmicro.com/servlets/Orders.ShoppingCart?CID=5115&"+
		"PRODUCTID=51150002'>here</a>.</p>\n");
		bw.write("<p>The table below has columns labelled 1-8 which are shorthand for the following"+
		" texts. If devanagari characters appear in a column labelled 'n', then that is how the" +
		" associated SLP2 will be rendered for document of type 'n'. If a column labelled 'n'" +
		" is blank then the associated SLP2 does not appear in documents of type 'n'. If all"+
		" columns are blank then the devanagari in the 'text' column is how the associated SLP2"+
		" will be rendered in all documents. </p>\n");
		bw.write("<p>If an entry is marked in <span style='color:red'>red</span> it means that its"+
		" value is ambiguous, i.e., two different values were specified in Appendex C of" +
		" 'Linguistic Issues in Encoding Sanskrit'.</p>\n");
		bw.write("\t\t<ol>\n");
		bw.write("\t\t\t<li>&#x015b;&#x0101;kalasa&#x1e43;hit&#x0101; of the &#x1e5b;gveda</li>\n");
		bw.write("\t\t\t<li>v&#x0101;jasaneyisa&#x1e43;hit&#x0101; of the &#x015b;uklayajurveda</li>\n");
		bw.write("\t\t\t<li>maitr&#x0101;ya&#x1e47;&#x012b;sa&#x1e43;hit&#x0101; of the k&#x1e5b;&#x1e63;&#x1e47;ayajurveda and the\n");	
		bw.write("\t\t\t\tKashmiri mss. of #2</li>\n");	
		bw.write("\t\t\t<li>k&#x0101;&#x1e6d;hakasa&#x1e43;hit&#x0101; of the k&#x1e5b;&#x1e63;&#x1e47;ayajurveda</li>\n");	
		bw.write("\t\t\t<li>paippal&#x0101;dasa&#x1e43;hit&#x0101; of the atharveda</li>\n");	
		bw.write("\t\t\t<li>s&#x0101;maveda sa&#x1e43;hita in the kauthuma &#x015b;akh&#x0101;</li>\n");
		bw.write("\t\t\t<li>taittir&#x012b;yasa&#x1e43;hit&#x0101; of the k&#x1e5b;&#x1e63;&#x1e47;ayajurveda</li>\n");
		bw.write("\t\t\t<li>&#x015b;atapathabr&#x0101;hama&#x1e47;a</li>\n");

		bw.write("\t\t\t</ol>\n");
		bw.write("\t\t<table border='1'>\n");
	}

	static void writeHeader( BufferedWriter bw ) throws IOException {
		bw.write("<tr>\n");
		bw.write("\t\t\t\t<th>SLP2</th>\n");
		bw.write("\t\t\t\t<th>SLP1</th>\n");
		bw.write("\t\t\t\t<th>text</th>\n");
		bw.write("\t\t\t\t<th>1</th>\n");
		bw.write("\t\t\t\t<th>2</th>\n");
		bw.write("\t\t\t\t<th>3</th>\n");
		bw.write("\t\t\t\t<th>4</th>\n");
		bw.write("\t\t\t\t<th>5</th>\n");
		bw.write("\t\t\t\t<th>6</th>\n");
		bw.write("\t\t\t\t<th>7</th>\n");
		bw.write("\t\t\t\t<th>8</th>\n");
		bw.write("\t\t\t\t</tr>\n");
	}

	/**
	 * Expands the range "1-4" to "1,2,3,4". Anything that is not only digits, commas and "|"
	 * becomes empty, which SLP2xml then treats as untyped.
	 */
	static String cleanup( String s ) {
		if ( s.equals("1-4") ) {
			return "1,2,3,4";
		}
		if ( ! Regex.matches(s, "[0-9,|]+") ) {
			return "";
		}
		return s;
	}

    /**
     * Drops every occurrence of ch. For example, remove("abca", 'a') gives "bc".
     */
    static String remove( String s, char ch ) {
            StringBuilder sb = new StringBuilder();
            for ( int i = 0 ; i < s.length() ; i ++ ) {
                    if ( s.charAt(i) != ch ) sb.append(s.charAt(i) );
            }
            return sb.toString();
    }


  
  static String fixup(String deva)
    {
    String[] chs = deva.split("\\+");
    StringBuilder sb = new StringBuilder();
    for (String ch : chs)
      {
      if ((ch.charAt(0) == 'U') || (ch.charAt(0) == '+'))
        ch = ch.substring(1);
      sb.append(String.format("&#x%s;", ch));
      }
    return sb.toString();
    }
  
  static void testWSTransformString() throws Exception
    {
    BufferedReader br = IOAssistance.openReader(psDirectory + "\\collab\\mwwords.txt");
    TransformMap tm1 = new TransformMap("<!a>:slp1->deva;", ris, fsmh);
    TransformMap tm2 = new TransformMap("<!a>:deva->roman;", ris, fsmh);
    TransformMap tm3 = new TransformMap("<!a>:roman->slp1;", ris, fsmh);
    int wordcnt = 0;
    for (;;)
      {
      String word = br.readLine();
      if (word == null) break;
      if (word.contains("/")) continue;
      ++wordcnt;
      if (wordcnt == 60102)
        wordcnt = 60102;
      word = "<a>" + word + "</a>";
      String result1 = WebServices.transformString(word, tm1);
      String result2 = WebServices.transformString(result1, tm2);
      String result3 = WebServices.transformString(result2, tm3);
      if (!word.equals(result3))
        System.out.println(String.format("%d. %s != %s", wordcnt, word, result3));
      }
    br.close();
    System.out.println(wordcnt);
    }
  
  static void processMW() throws Exception
    {
    String directory = psDirectory + "\\collab\\";
    BufferedReader br = IOAssistance.openReader(directory + "mwdump.txt");
    BufferedWriter bw = IOAssistance.openWriter(directory + "mwwords.txt");
    String line = null;
    String prevWord = null;
    for (;;)
      {
      line = br.readLine();
      if (line == null) break;
      Regex re = new Regex(line, "<key1>(.*)</key1>");
      if (re.find())
        {
        String word = re.getGroup(1);
        if (!word.equals(prevWord))
          bw.write(String.format("%s\n", word));
        prevWord = word;
        }
      }
    br.close();
    bw.close();
    }
  
  static void processCardona() throws Exception
    {
    FSM fsm = FSM.fromXML(psDirectory + "\\SanskritLibrary\\xml\\transcoder\\sat_slp1.xml", "sat");
    convertAll(new File(psDirectory + "\\Cardona"), fsm);
    displayPassthroughs(fsm);
    }
  
  static void displayPassthroughs(FSM fsm) throws Exception
    {
    Hashtable<Character,Integer> missing = fsm.getMissing();
    Enumeration<Character> en = missing.keys();
    ArrayList<String> arr = new ArrayList<String>();
    while (en.hasMoreElements())
      {
      Character ch = en.nextElement();
      int cnt = missing.get(ch);
      String s = FSM.toUnicodeString(ch.toString());
      if (s.length() == 1)
        {
        char chh = s.charAt(0);
        if (chh < 32)
          {
          String hex = Integer.toHexString(chh);
          if (hex.length() == 1)
            s = "\\u000";
          else
            s = "\\u00";
          s += hex;          
          }
        }
      arr.add(String.format("%s: %d", s, cnt));
      }
    Collections.sort(arr);
    for (String u : arr)
      System.out.println(u);
    }
  
  static void createDemoFile(String directory, String[] parts) throws Exception
    {
    String fileName = String.format("%s\\file_%s.html", directory, parts[0]);
    BufferedWriter bw = IOAssistance.openWriter(fileName, new RawEncoder(Charset.forName("UTF-8"), 1.0F, 1.0F));
    String ch = null;
    scanFiles(bw, new File(psDirectory + "\\Cardona"), parts[0]);
    bw.close();
    }
  
  static void scanFiles(BufferedWriter bw, File file, String part) throws Exception
    {
    if (file.isDirectory())
      {
      File[] fileArray = file.listFiles();
      for (File f : fileArray)
        if (f.isDirectory())
          scanFiles(bw, f, part);
        else
          scanFile(bw, f, part);
      }
    }
  
  static void scanFile(BufferedWriter bw, File file, String part) throws IOException
    {
    StringBuilder sb = new StringBuilder();
    String repl = "<span style='color:red'>%s</span>";
    String fileName = file.getName();
    if (!fileName.endsWith(".slp")) return;
    BufferedReader br = IOAssistance.openReader(file.getAbsolutePath(),
                                                new RawDecoder(Charset.forName("UTF-8"), 1.0F, 1.0F));
    for (;;)
      {
      String line = br.readLine();
      if (line == null) break;
      String ch = null;
      if (part.length() == 1)
        ch = part;
      else if (part.startsWith("u0"))
        {
        String unicode = part.substring(1);
        int codepoint = Integer.parseInt(unicode, 16);
        ch = Character.toString((char)codepoint);
        }
      if (!line.contains(ch)) continue;
      sb.setLength(0);
      for (int n = 0;;)
        {
        int idx = line.substring(n).indexOf(ch);
        if (idx == -1)
          {
          sb.append(line.substring(n));
          bw.write(sb.toString());
          bw.write("\n");
          break;
          }
        sb.append(line.substring(n, n + idx));
        sb.append(String.format(repl, ch));
        n = n + idx + 1;
        }
      }
    br.close();
    }
  
  static void convertAll(File file, FSM fsm) throws Exception
    {
    if (file.isDirectory())
      {
      File[] fileArray = file.listFiles();
      for (File f : fileArray)
        if (f.isDirectory())
          convertAll(f, fsm);
        else
          convertFile(f, fsm);
      }
    }
  
  static void convertFile(File file, FSM fsm) throws Exception
    {
    String fileName = file.getName();
    if (!fileName.endsWith(".sat")) return;
    final char satlongudatta = (char)218;
    final char satlongsvarita = (char)217;
    final char satmacron = (char)207;
    BufferedReader br = IOAssistance.openReader(file.getAbsolutePath(),
                                                new RawDecoder(Charset.forName("UTF-8"), 1.0F, 1.0F));
    String outputFileName = file.getAbsolutePath() + ".clean";
    BufferedWriter bw = IOAssistance.openWriter(outputFileName,
                                                new RawEncoder(Charset.forName("UTF-8"), 1.0F, 1.0F));
    for (;;)
      {
      String in = br.readLine();
      if (in == null) break;
      for(int i=0;i<in.length();i++)
        {
        char current = in.charAt(i);
        if (!skip(in, i, current, satlongudatta) && !skip(in, i, current, satlongsvarita) && !skip(in, i, current, satmacron))
          bw.write(current);
        }
      bw.write("\n");
      }
    br.close();
    bw.close();
    String slp1FileName = file.getAbsolutePath().replace(".sat", ".slp");
    FSM.transform(null, outputFileName, true, slp1FileName, "\n", new FSM[] { fsm });
    }
    
  static void satTest() throws Exception
    {
    final char satlongudatta = (char)218;
    final char satlongsvarita = (char)217;
    String inputFileName = psDirectory + "\\SanskritLibrary\\texts\\analyzed\\Nirukta N";
    String outputFileName = psDirectory + "\\SanskritLibrary\\texts\\analyzed\\Nirukta N.sat";
    String slp1FileName = psDirectory + "\\SanskritLibrary\\texts\\analyzed\\Nirukta N.slp";
    BufferedReader br = IOAssistance.openReader(inputFileName,
                                                new RawDecoder(Charset.forName("UTF-8"), 1.0F, 1.0F));
    BufferedWriter bw = IOAssistance.openWriter(outputFileName,
                                                new RawEncoder(Charset.forName("UTF-8"), 1.0F, 1.0F));
    for (;;)
      {
      String in = br.readLine();
      if (in == null) break;
      for(int i=0;i<in.length();i++)
        {
        char current = in.charAt(i);
        if (!skip(in, i, current, satlongudatta) && !skip(in, i, current, satlongsvarita))
          bw.write(current);
        }
      bw.write("\n");
      }
    br.close();
    bw.close();
    FSM fsmSatToSLP1 = FSM.fromXML(psDirectory + "\\SanskritLibrary\\xml\\transcoder\\sat_slp1.xml", "sat");
    FSM.transform(null, outputFileName, true, slp1FileName, "\n", new FSM[] { fsmSatToSLP1 });
    }
  
  public void testWebService() throws Exception
    {
    String map = "<SA>: slp1 -> deva; <RM> : SLP1->roman; <HK> : hk->deva";
    Regex re = new Regex(map, "\\s+");
    System.out.println(re.replace(""));
    System.out.println(Regex.replace(map, "\\s+", ""));
    TransformMap tm = new TransformMap(map, this, null);
    System.out.println(tm.getPattern());
    String result = WebServices.transformString("<SA>TA</SA><RM>TA</RM><HK>ThA</HK>", tm);
    System.out.println(result);
    }
  
  public static void testLoadResource() throws Exception
    {
    ClassLoader loader = ClassLoader.getSystemClassLoader();
    InputStream is = loader.getResourceAsStream("3AnSan.txt");
    if (is != null)
      {
      System.out.println("it worked");
      BufferedInputStream bis = new BufferedInputStream(is);
      InputStreamReader isr = new InputStreamReader(bis);
      BufferedReader reader = new BufferedReader(isr);
      System.out.println(reader.readLine());
      }
    }
  
  static void itransTest() throws Exception
    {
    FSM fsmItransToSLP1 = FSM.fromXML("itrans_slp1.xml", "itrans");
    FSM fsmSLP1ToItrans = FSM.fromXML("slp1_itrans.xml", "slp1");
    FSM.transform(null, "alphabet.slp", true, "out.itrans", "\n", new FSM[] { fsmSLP1ToItrans });
    }
        
  static void wxTest() throws Exception
    {
    FSM fsmSLP1ToWX = FSM.fromXML("slp1_WX.xml", "slp1");
    FSM.transform(null, "alphabet.slp", true, "out.wx", "\n", new FSM[] { fsmSLP1ToWX });
    }
    
  static void harvardKyotoTest() throws Exception
    {
    FSM fsmSLP1ToHK = FSM.fromXML("slp1_HK.xml", "slp1");
    FSM.transform(null, "alphabet.slp", true, "out.hk", "\n", new FSM[] { fsmSLP1ToHK });
    }
    
  static void velthuisTest() throws Exception
    {
    FSM fsmSLP1ToVelthuis = FSM.fromXML("slp1_velthuis.xml", "slp1");
    FSM.transform(null, "alphabet.slp", true, "out.velthuis", "\n", new FSM[] { fsmSLP1ToVelthuis });
    }
  
  static void vedatypeTest() throws Exception
    {
    FSM fsmSLP1ToVedatype = FSM.fromXML("slp1_vedatype.xml", "slp1");
    FSM.transform(null, "alphabet.slp", true, "out.vedatype", "\n", new FSM[] { fsmSLP1ToVedatype });
    }
  
  // True for the first of a doubled marker, or for a marker that ends the line
  static boolean skip(String s, int i, char current, char ch)
    {
    if (i == (s.length() - 1))
      return (current == ch);
    else
      return ((current == ch) && (s.charAt(i + 1) == ch));
    }

  static void devaToRomanTest() throws Exception
    {
    FSM fsmRomanToSLP1 = FSM.fromXML("roman_slp.xml", "roman");
    FSM fsmSLP1ToDeva = FSM.fromXML("slp1_deva.xml", "slp1");
    FSM.transform(null, "roman.uni", true, "deva.uni", "\n", new FSM[] { fsmRomanToSLP1, fsmSLP1ToDeva });
    }
  
  static void devaTest() throws Exception
    {
    FSM fsmSLP1ToDeva = FSM.fromXML("slp1_deva.xml", "slp1");
    FSM fsmDevaToSLP1 = FSM.fromXML("deva_slp1.xml", "deva");
    FSM.transform(null, "alphabet.slp", true, "deva.uni", "\n", new FSM[] { fsmSLP1ToDeva });
    FSM.transform(null, "alphabet.slp", true, "alphabet.slp.roundtrip", "\n", new FSM[] { fsmSLP1ToDeva, fsmDevaToSLP1 });
    }
  
  static void texLowerTest() throws Exception
    {
    FSM fsmSLP1ToTEX = FSM.fromXML(addDirectory("slp1_TEXLower.xml"), "slp1");
    FSM fsmTEXToSLP1 = FSM.fromXML(addDirectory("TEXLower_slp1.xml"), "slp1");
    FSM.transform(null, "alphabet.slp", true, "deva.uni", "\n", new FSM[] { fsmSLP1ToTEX });
    FSM.transform(null, "alphabet.slp", true, "alphabet.slp.roundtrip", "\n", new FSM[] { fsmSLP1ToTEX, fsmTEXToSLP1 });
    }
  
  static void texUpperTest() throws Exception
    {
    FSM fsmSLP1ToTEX = FSM.fromXML(addDirectory("slp1_TEXUpper.xml"), "slp1");
    FSM fsmTEXToSLP1 = FSM.fromXML(addDirectory("TEXUpper_slp1.xml"), "slp1");
    FSM.transform(null, "alphabet.slp", true, "deva.uni", "\n", new FSM[] { fsmSLP1ToTEX });
    FSM.transform(null, "alphabet.slp", true, "alphabet.slp.roundtrip", "\n", new FSM[] { fsmSLP1ToTEX, fsmTEXToSLP1 });
    }

  static void manjushreeCSXLowerTest() throws Exception
    {
    FSM fsmSLP1ToTEX = FSM.fromXML(addDirectory("slp1_manjushreeCSXLower.xml"), "slp1");
    FSM fsmTEXToSLP1 = FSM.fromXML(addDirectory("manjushreeCSXLower_slp1.xml"), "slp1");
    FSM.transform(null, "alphabet.slp", true, "deva.uni", "\n", new FSM[] { fsmSLP1ToTEX });
    FSM.transform(null, "alphabet.slp", true, "alphabet.slp.roundtrip", "\n", new FSM[] { fsmSLP1ToTEX, fsmTEXToSLP1 });
    }
  
  static void manjushreeCSXUpperTest() throws Exception
    {
    FSM fsmSLP1ToTEX = FSM.fromXML(addDirectory("slp1_manjushreeCSXUpper.xml"), "slp1");
    FSM fsmTEXToSLP1 = FSM.fromXML(addDirectory("manjushreeCSXUpper_slp1.xml"), "manjushree");
    FSM.transform(null, "alphabet.slp", true, "deva.uni", "\n", new FSM[] { fsmSLP1ToTEX });
    FSM.transform(null, "alphabet.slp", true, "alphabet.slp.roundtrip", "\n", new FSM[] { fsmSLP1ToTEX, fsmTEXToSLP1 });
    }

  static String addDirectory(String fileName)
    {
    return psDirectory + "\\SanskritLibrary\\data\\transcoders\\" + fileName;
    }
   
  static void titusTest() throws Exception
    {
    FSM fsmTitusToSLP1 = FSM.fromXML("titus_slp1.xml", "titus");
    FSM fsmSLP1ToTitus = FSM.fromXML("slp1_titus.xml", "slp1");
    createTitusTest("titusTest.eta");
    FSM.transform(null, "titusTest.eta", true, "titusTest.slp", "\n", new FSM[] { fsmTitusToSLP1 });
    FSM.transform(null, "titusTest.slp", true, "titusTest.slp.roundtrip", "\n", new FSM[] { fsmSLP1ToTitus, fsmTitusToSLP1 });
    }
  
  static void romanTest() throws Exception
    {
    FSM fsmSLPToRoman = FSM.fromXML("slp_roman.xml", "slp1");
    FSM fsmRomanToSLP = FSM.fromXML("roman_slp.xml", "roman");
    FSM.transform(null, "alphabet.slp", true, "alphabet.slp.roundtrip", "\n", new FSM[] { fsmSLPToRoman, fsmRomanToSLP });
    }
  
  static void createTitusTest(String inputFile) throws Exception
    {
    String[] lowerCase = { "a", "\u00D7", "i", "\u00EA", "u", "\u00F9", "\n", // 1
                           "\u00F6", "\u00E3", "\u00F5", "?", "\n",            // 2
                           "e", "ai", "o", "au", "\n",                         // 3
                           "\u00D8", "\u00E7", "\u00E8", "\u00E9", "\n",       // 4
                           "k", "(kh, k#)", "g", "(gh, g#)", "\u00E6", "\n",     // 5
                           "c", "(ch, c#)", "j", "(jh, j#)", "\u009C", "\n",     // 6
                           "\u00F7", "(\u00F7#, \u00F7h)", "\u00DD", "(\u00DD#, \u00DDh)", "\n",   // 7
                           "t", "(th, t#)", "d", "(dh, d#)", "n", "\n",        // 8
                           "p", "(ph, p#)", "b", "(bh, b#)", "m", "\n",        // 9
  "y", "r", "l", "v", "\n",                                                     // 10
  "\u00F2", "\u00F3", "s", "h", "\n"                                            // 11
                           };
    String[] upperCase = { "A", "\u00A8", "I", "\u00BD", "U", "\u00D2", "\n", // 12
                           "\u00CC", "?", "\u00CB", "?", "\n",                 // 13
                           "E", "(AI, Ai, aI)", "O", "(AU, Au, aU)", "\n",     // 14
                           "\u00A9", "\u00B7", "\u00B8", "?", "\n",            // 15
                           "K", "(KH, Kh, kH, K#)", "g", "(GH, Gh, gH, G#)", "\u00B6", "\n", // 16
                           "C", "(CH, Ch, cH, C#)", "J", "(JH, Jh, jH, J#)", "\u009D", "\n", // 17
                           "\u00CD", "(\u00CDH, \u00CDh, \u00F7H, \u00CD#)", "\u00DD", "(\u00AEH, \u00AEh, \u00DDH, \u00AE#)", "\n", // 18
                           "T", "(TH, Th, tH, T#)", "D", "(DH, Dh, dH, D#)", "N", "\n", // 19
                           "P", "(PH, Ph, pH, P#)", "B", "(BH, Bh, bH, B#)", "M", "\n", // 20
                           "Y", "R", "L", "V", "\n",                           // 21
                           "\u00C8", "\u00C9", "S", "H", "\n"                  // 22
                           };
    
    FileOutputStream fos = new FileOutputStream(inputFile);
    BufferedOutputStream bos = new BufferedOutputStream(fos);
    OutputStreamWriter osw = new OutputStreamWriter(bos, new RawEncoder(Charset.forName("UTF-8"), 1.0F, 1.0F));
    BufferedWriter writer = new BufferedWriter(osw);
    writer.write("Titus test\nLower case\n");
    for (String s : lowerCase)
      {
      writer.write(s);
      if (s.charAt(0) != '\n')
        writer.write(' ');
      }
    writer.write("Upper case\n");
    for (String s : upperCase)
      {
      writer.write(s);
      if (s.charAt(0) != '\n')
        writer.write(' ');
      }
    writer.close();
    }
  
}
