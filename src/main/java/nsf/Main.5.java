package nsf;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.FSMEntry;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.admin.FileManager;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

public class Main  implements ResourceInputStream {

    /**
     * Source of padding for column alignment; substring(0, n) throws when n is negative or longer
     * than this string.
     */
    static String spaces = "                                                                                                                                                                                                 ";

    public static String psDirectory = "C:\\Users\\jdoe\\My Documents\\Workspace";
    static String transcodersDirectory = psDirectory +  "/SanskritLibrary/data/transcoders";
    /**
     * Shared by every WordLookup and TransformMap built in this class.
     */
    static Hashtable<String,FSM[]> fsmh = new Hashtable<String,FSM[]>();
    static ResourceInputStream ris = new Main();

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

         WordLookup wi = new WordLookup(ris,fsmh);

        int lineno = 0;
        br = IOAssistance.openReader("words.txt");
        while ((line=br.readLine()) != null) {
           if (line.trim().length() == 0 || line.charAt(0) == '*') continue;
           lineno++;
           if (lineno < start) continue;
           if (lineno % 100 == 0) System.out.println(lineno);


           ci = new CompareInfo(line);
           ci.lineno = lineno;
           wi.compare(ci);

           // Results go to wordanalysis.txt, the file sortGerardJim reads.
           wi.analyze(ci, "wordanalysis.txt");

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
            }
            // prevAccent is updated for every block, printed or not, so a context-free block
            // directly after another block with the same accent is not printed.
            prevAccent = ab.accent;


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
}
