package nsf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.RawDecoder;
import org.sanskritlibrary.RawEncoder;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

public class Main implements ResourceInputStream
{
  public static String psDirectory = "C:\\Users\\sampleuser\\My Documents\\Workspace";
  static Hashtable<String, FSM[]> fsmh = new Hashtable<String, FSM[]>();
  static ResourceInputStream ris = new Main();
  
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
        if (chh < (char)32)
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
    String repl = String.format("<span style='color:red'>%s</span>", part);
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
        int idx = line.substring(n).indexOf(part);
        if (idx == -1)
          {
          bw.write(sb.toString());
          bw.write("\n");
          break;
          }
        sb.append(line.substring(n, n + idx));
        sb.append(repl);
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
  
  static class AnsiInfo
    {
    String hex;
    int codepoint;
    int frequency;
    
    public AnsiInfo(String hex, int codepoint, int frequency)
      {
      this.hex = hex;
      this.codepoint = codepoint;
      this.frequency = frequency;
      }
    }
  }
