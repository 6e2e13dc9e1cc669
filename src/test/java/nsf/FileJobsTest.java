/*
 * Tests Main's file jobs. Each test writes inputs with JobFiles.write at the fixed paths the job
 * reads, runs the job, then checks the files it wrote with read or its printed text with stdout.
 * Folders that a job lists are first emptied with fresh, so files left by earlier runs cannot
 * enter the listing.
 */
package nsf;

import static nsf.JobFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;

/** Jobs that read and write files and folders (J12, J43, J44, J64-J68, J70, J71, J73, J78); J13 has
 * emptied literals, as J24, and no test. */
public class FileJobsTest {
  @Test
  public void sumNumbersAddsNonBlankLines() throws Exception {
    write("numberlines.txt", "1\n 2 \n\n40\n");
    // Trimmed lines "1", "2" and "40" sum to 43, and the empty line adds nothing.
    assertEquals("43\n", stdout(Main::sumNumbers));
  }

  @Test
  public void standardizeEOLsWritesLf() throws Exception {
    Main.standardizeEOLs("eol.txt", "a\r\nb\rc\n");
    // Both a CRLF and a lone CR become one LF.
    assertEquals("a\nb\nc\n", read("eol.txt"));
  }

  @Test
  public void processMWListsHeadwordsOnce() throws Exception {
    String dir = Main.psDirectory + "\\collab\\";
    write(dir + "mwdump.txt", "<H1><key1>a</key1><body>x</body>\n<H1><key1>a</key1>\nno key\n"
        + "<H1><key1>aMSa</key1>\n<H1><key1>a</key1>\n");
    Main.processMW();
    // The first two lines both carry key "a" but give one "a". The line with no key gives nothing.
    // A later "a" after "aMSa" is written again, so only a repeat of the key just before it is
    // dropped.
    assertEquals("a\naMSa\na\n", read(dir + "mwwords.txt"));
  }

  @Test
  public void hexwordsKeepsWordsOfHexLetters() throws Exception {
    write("e:/crosswords/corncob_lowercase/corncob_lowercase.txt", "Face\n\nzebra\nbad\nmix\nfaces\n");
    Main.hexwords();
    // The empty line, "zebra" and "faces" are dropped, and the kept words keep their case and
    // order.
    assertEquals("Face\nbad\nmix\n", read("e:/crosswords/hexwords.txt"));
  }

  @Test
  public void compareDirectoriesReportsMissingXml() throws Exception {
    String dir = "C:/Users/devuser/Documents/temp/Archive/";
    String master = "/Users/owner/Documents/Cittasaya/SanskritLibrary/NEHManuscriptProject/ImageAlignment/devuser/SITA/annotations";
    write(dir + "AnnotationsDirectory2011Sep27.txt", master + "/Adi Parvan:\n-rw-r--r-- 1 u g 10 Sep 27 a.xml\n"
        + "-rw-r--r-- 1 u g 10 Sep 27 b.txt\n\n" + master + "/Sabha/:\n-rw 1 c.xml\n");
    write(dir + "AnnotationsDirectory2011Sep12Reviewer.txt", "annotations2012Sep12Reviewer/Adi Parva:\n"
        + "-rw-r--r-- 1 u g 10 Sep 12 a.xml\n-rw 1 e.txt\nannotations2012Sep12Reviewer/Sabha:\n-rw 1 c.xml\n-rw 1 d.xml\n");
    // Only d.xml, present in the reviewer's Sabha listing but not in the master's, is reported.
    // The .txt entries on either side are not reported.
    assertEquals("************************\nSep 12\n************************\n./Sabha/d.xml missing\n",
        stdout(Main::compareDirectories));
  }

  @Test
  public void compareDrivesListsNamesOnlyInSecond() throws Exception {
    String dir = "C:/Users/jdoe/Documents/Workspace/Manuscripts/DriveComparisons/";
    write(dir + "BrownMS1TBLaCieDrive.txt", "./a:\ntotal 8\n-rw 1 u 3 Jan 1 x.tif\n\n-rw 1 u 3 Jan 1 y.tif\n");
    write(dir + "mss.txt", "./b:\ntotal 8\n-rw 1 u 3 Jan 1 y.tif\n\n-rw 1 u 3 Jan 1 z.tif\n");
    // z.tif is the fifth line of mss.txt, hence "5.". y.tif sits under different folders in the
    // two listings and still counts as shared.
    assertEquals("5 lines read from first file\n"
        + "The following files are in mss.txt but not in BrownMS1TBLaCieDrive.txt\n"
        + "5. -rw 1 u 3 Jan 1 z.tif\n5 lines read from second file\n", stdout(Main::compareDrives));
  }

  @Test
  public void compareExternalDrivesChecksNamesTypesAndLengths() throws Exception {
    for (String d : new String[] {"E:", "F:"}) {
      // The drive roots are emptied so the tree walk sees only the entries laid out here.
      fresh(d);
      // Entries are made in another order on each side.
      for (String f : d.equals("E:") ? new String[] {"a", "c", "s/b"} : new String[] {"s/b", "c", "a"})
        write(d + "/Brown/" + f + ".tif", f.equals("a") ? "abc" : "b");
      write(d + "/UPenn/u.tif", "u");
    }
    // With matching trees this first run must return without an exception.
    Main.compareExternalDrives();
    // The extra entry is named where the other side's folder is empty.
    new File("E:/UPenn/x").mkdir();
    write("F:/UPenn/x/v.tif", "v");
    try {
      Main.compareExternalDrives();
      fail();
    } catch (Exception ex) {
      assertEquals("v.tif is missing", ex.getMessage());
    }
    // b.tif is now 2 bytes on E: against 1 on F:. This mismatch is the one reported even though
    // UPenn/x still differs.
    write("E:/Brown/s/b.tif", "bb");
    try {
      Main.compareExternalDrives();
      fail();
    } catch (Exception ex) {
      assertEquals("b.tif not same length as b.tif", ex.getMessage());
    }
  }

  @Test
  public void scanPennDriveListsTifs() throws Exception {
    String root = "e:\\";
    fresh(root);
    write(root + "/a.tif", "");
    write(root + "/d1/b.tif", "");
    write(root + "/d1/n.txt", "");
    write(root + "/d1/d2/c.tif", "");
    write(root + "/$RECYCLE.BIN/r.tif", "");
    Main.scanPennDrive();
    String s = read("pennDriveScan.txt");
    String abs = new File(root).getAbsolutePath();
    // The .txt file and the $RECYCLE.BIN entry are left out, and the file two folders deep gets a
    // leading "*". Sets are compared because the listing order isn't fixed.
    assertEquals(new HashSet<>(Arrays.asList(abs + "/a.tif", abs + "/d1/b.tif", "*" + abs + "/d1/d2/c.tif")),
        new HashSet<>(Arrays.asList(s.split("\n"))));
  }

  @Test
  public void testCupertinoListsKeysMissingFromShortList() throws Exception {
    String ccv = "C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.ccv.list\\sanskrit.ccv.list";
    String lrc = "C:\\Users\\devuser\\Documents\\temp\\File comparison\\sanskrit.lrc.list\\sanskrit.lrc.list";
    write(ccv, "1 ./Texts/a b\n2 ./Users/leaduser/Backup/z\n3 ./Other/q\n4 ./Users/leaduser/docs/w\n");
    Main.testCupertinoPrep();
    // Only the Texts line and the leaduser line outside Backup reach the short list.
    assertEquals("1 ./Texts/a b\n4 ./Users/leaduser/docs/w\n", read(ccv + ".short"));
    write(lrc, "*total\n10 ./Texts/a\\ b\n11 ./Mss/m\n./Users/guestuser/g\nstray\n11 ./Mss/m\n");
    // "a\ b" with its escaped space must match "a b" in the short list, since only ./Mss/m is
    // written as absent from it.
    assertEquals("1. stray\nduplicate key: 11 ./Mss/m\nTotal lines: 4\n", stdout(Main::testCupertino));
    assertEquals("./Mss/m\n", read(ccv + ".out"));
  }

  @Test
  public void mergeFilesInterleavesLines() throws Exception {
    write("mf/t.txt", "T1\nT2\n");
    write("mf/m.txt", "M1\nM2\nM3\n");
    write("mf/x.txt", "X1\nX2\n");
    Main.mergeFiles("mf/", "t.txt", "m.txt", "x.txt");
    // Each round takes one line from every file and ends with an empty line. The rounds stop after
    // two, so M3 is never written.
    assertEquals("T1\nM1\nX1\n\nT2\nM2\nX2\n\n", read("mf/merged.txt"));
  }

  @Test
  public void cleanupPagesListsTypesPerBracketedChar() throws Exception {
    fresh("pages");
    write("pages/rv_page1.roman", "a[k] b[\u015b] [ab] [k]\n");
    write("pages/av_x_page2.roman", "[k]");
    write("pages/notes.roman", "[z]");
    write("pages/rv_page3.txt", "[q]");
    String s = stdout(() -> Main.cleanupPages("pages"));
    // The order of the two entries isn't fixed, so the length and the contents are checked apart.
    // notes.roman, the .txt file and the two-letter "[ab]" add nothing, and rv is listed once for
    // two "[k]".
    assertEquals("k\n\t\tav_x\n\t\trv\n\n".length() + "\\u015b\n\t\trv\n\n".length(), s.length());
    assertTrue(s, s.contains("k\n\t\tav_x\n\t\trv\n\n") && s.contains("\\u015b\n\t\trv\n\n"));
  }

  @Test
  public void estimateTextLinesTakesLargerOfSizeAndReturns() throws Exception {
    String dir = "C:/Users/someone/Documents/Example/TextsSandhiAnalyzed/texts";
    fresh(dir);
    write(dir + "/a.slp1", "x\ry\rz\rw\rv\r" + " ".repeat(150));
    write(dir + "/bslp1", " ".repeat(240));
    write(dir + "/c.txt", "\r\r\r");
    String s = stdout(Main::estimateTextLines);
    // bslp1 has no returns, so its 3 comes from its 240 bytes alone. In a.slp1 the 5 returns
    // outweigh its size.
    assertTrue(s, s.contains("a.slp1 5\n") && s.contains("bslp1 3\n") && s.endsWith("Total 8\n"));
    // c.txt has returns but is not counted, so it is not among the text files the job reads.
    assertFalse(s, s.contains("c.txt"));
  }
}
