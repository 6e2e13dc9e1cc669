package nsf;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.RawDecoder;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

/**
 * Test functions and parse RTF files.
 */

public class Main implements ResourceInputStream
{
    public static String psDirectory = "C:\\Users\\user\\My Documents\\Project";
    static String transcodersDirectory = psDirectory + "/SanskritLibrary/data/transcoders";
    static Hashtable<String, FSM[]> fsmh = new Hashtable<String, FSM[]>();
    static ResourceInputStream ris = new Main();   // Main implements ResourceInputStream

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
            String result = sb.toString();
            bw = IOAssistance.openWriter(fileName);
            bw.write(result);
            bw.close();
        }
        catch (Exception ex)
        {
            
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
            bw.close();
        }
        catch (Exception ex)
        {
            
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
        BufferedReader br01 = IOAssistance.openReader("temp01.txt");
        BufferedReader br02 = IOAssistance.openReader("temp02.txt");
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
            mine = br01.readLine();
            theirs = br02.readLine();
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

        br01.close();
        br02.close();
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
            for (int i=0; i<len; i++)
            {
                if (textSLP.charAt(i) != text.charAt(i))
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

        while (true)
        {
            line = br.readLine();
            if (line.startsWith(target))
            {
                vowels = line.substring(target.length() + 1).split("");
            }
            if (line.charAt(0) == '*') break;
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
            br.close();
        }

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
}
