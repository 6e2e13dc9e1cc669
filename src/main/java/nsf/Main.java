package nsf;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.RTF2;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.ResourceInputStreamImpPath;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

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
  static String htmlDirectory = Main.psDirectory + "\\Vedatype\\html";
  static String transcodersDirectory = Main.psDirectory + "/SanskritLibrary/data/transcoders";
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
    Main.AnsiInfo[] ai = 
      new Main.AnsiInfo[] {
        new Main.AnsiInfo("20", 0x20, 12),
        new Main.AnsiInfo("3a", 0x3a, 2),
        new Main.AnsiInfo("3d", 0x3d, 2),
        new Main.AnsiInfo("43", 0x43, 2),
        new Main.AnsiInfo("44", 0x44, 2),
        new Main.AnsiInfo("4e", 0x4e, 2),
        new Main.AnsiInfo("52", 0x52, 6),
        new Main.AnsiInfo("53", 0x53, 8),
        new Main.AnsiInfo("5c", 0x5c, 2),
        new Main.AnsiInfo("61", 0x61, 2),
        new Main.AnsiInfo("63", 0x63, 4),
        new Main.AnsiInfo("64", 0x64, 22),
        new Main.AnsiInfo("65", 0x65, 8),
        new Main.AnsiInfo("67", 0x67, 4),
        new Main.AnsiInfo("69", 0x69, 8),
        new Main.AnsiInfo("6e", 0x6e, 8),
        new Main.AnsiInfo("74", 0x74, 28),
        new Main.AnsiInfo("75", 0x75, 10),
        new Main.AnsiInfo("76", 0x76, 2),
        new Main.AnsiInfo("77", 0x77, 2),
        new Main.AnsiInfo("79", 0x79, 10),
        new Main.AnsiInfo("83", 0x83, 88),
        new Main.AnsiInfo("84", 0x84, 62),
        new Main.AnsiInfo("85", 0x85, 332),
        new Main.AnsiInfo("86", 0x86, 870),
        new Main.AnsiInfo("87", 0x87, 40),
        new Main.AnsiInfo("88", 0x88, 122),
        new Main.AnsiInfo("8b", 0x8b, 12),
        new Main.AnsiInfo("8c", 0x8c, 8),
        new Main.AnsiInfo("8e", 0x8e, 2),
        new Main.AnsiInfo("98", 0x98, 10),
        new Main.AnsiInfo("99", 0x99, 52),
        new Main.AnsiInfo("9b", 0x9b, 280),
        new Main.AnsiInfo("9c", 0x9c, 2),
        new Main.AnsiInfo("9f", 0x9f, 342),
        new Main.AnsiInfo("a1", 0xa1, 626),
        new Main.AnsiInfo("a2", 0xa2, 126),
        new Main.AnsiInfo("a3", 0xa3, 4),
        new Main.AnsiInfo("a5", 0xa5, 62),
        new Main.AnsiInfo("a7", 0xa7, 22),
        new Main.AnsiInfo("a9", 0xa9, 174),
        new Main.AnsiInfo("aa", 0xaa, 8),
        new Main.AnsiInfo("ab", 0xab, 1498),
        new Main.AnsiInfo("af", 0xaf, 218),
        new Main.AnsiInfo("b0", 0xb0, 64),
        new Main.AnsiInfo("b4", 0xb4, 76),
        new Main.AnsiInfo("b5", 0xb5, 4),
        new Main.AnsiInfo("ba", 0xba, 4),
        new Main.AnsiInfo("c0", 0xc0, 22),
        new Main.AnsiInfo("c1", 0xc1, 258),
        new Main.AnsiInfo("c2", 0xc2, 262),
        new Main.AnsiInfo("c3", 0xc3, 4),
        new Main.AnsiInfo("c5", 0xc5, 26),
        new Main.AnsiInfo("c6", 0xc6, 2),
        new Main.AnsiInfo("c7", 0xc7, 40),
        new Main.AnsiInfo("c8", 0xc8, 4),
        new Main.AnsiInfo("ca", 0xca, 56),
        new Main.AnsiInfo("cb", 0xcb, 52),
        new Main.AnsiInfo("cc", 0xcc, 16),
        new Main.AnsiInfo("cd", 0xcd, 24),
        new Main.AnsiInfo("ce", 0xce, 58),
        new Main.AnsiInfo("d3", 0xd3, 258),
        new Main.AnsiInfo("d4", 0xd4, 22),
        new Main.AnsiInfo("d5", 0xd5, 10),
        new Main.AnsiInfo("d6", 0xd6, 4),
        new Main.AnsiInfo("d9", 0xd9, 508),
        new Main.AnsiInfo("da", 0xda, 90),
        new Main.AnsiInfo("db", 0xdb, 82),
        new Main.AnsiInfo("df", 0xdf, 72),
        new Main.AnsiInfo("e4", 0xe4, 2),
        new Main.AnsiInfo("e5", 0xe5, 482),
        new Main.AnsiInfo("e7", 0xe7, 30),
        new Main.AnsiInfo("e9", 0xe9, 252),
        new Main.AnsiInfo("ed", 0xed, 4),
        new Main.AnsiInfo("ee", 0xee, 314),
        new Main.AnsiInfo("f1", 0xf1, 360),
        new Main.AnsiInfo("f2", 0xf2, 6),
        new Main.AnsiInfo("f3", 0xf3, 10),
        new Main.AnsiInfo("f7", 0xf7, 224),
        new Main.AnsiInfo("f8", 0xf8, 72),
        new Main.AnsiInfo("fc", 0xfc, 26),
        new Main.AnsiInfo("ff", 0xff, 92)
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
          if (ansi[i] == mac[j]) {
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
}
