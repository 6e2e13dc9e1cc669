package nsf;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.XML;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves as its own ResourceInputStream, so TransformMap instances read transcoder files from the
 * project directory through getInputStreams.
 */
public class Main implements ResourceInputStream {

	static int debug = 0;
	public static String psDirectory = "C:\\Users\\sampleuser\\My Documents\\ProjectFiles"; // root directory for the project files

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
		BufferedWriter bw = IOAssistance.openWriter(outfile, new Charset[0]);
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
		BufferedReader br = IOAssistance.openReader("e:/crosswords/corncob_lowercase/corncob_lowercase.txt" ,new String[0] );
		BufferedWriter bw = IOAssistance.openWriter("e:/crosswords/hexwords.txt", new Charset[0] );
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


	/**
	 * This table is shared by every TransformMap built in this class.
	 */
	static Hashtable<String, FSM[]> fsmh = new Hashtable<String, FSM[]>();
	static ResourceInputStream ris = new Main( );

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

		BufferedReader br = IOAssistance.openReader( psDirectory + "\\slp2.tex", new String[0] );
		BufferedWriter bw = IOAssistance.openWriter( psDirectory + "\\slp2.tex.txt", new Charset[0]);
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
		BufferedReader br = IOAssistance.openReader(psDirectory + "\\accents.txt",new String[0]);
		BufferedReader brtex = IOAssistance.openReader(psDirectory + "\\slp2.tex.txt",new String[0]);
		BufferedWriter bw = IOAssistance.openWriter(psDirectory + "\\accents.xml",new Charset[0]);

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
		BufferedWriter bw = IOAssistance.openWriter(psDirectory + "\\accents.html",new Charset[0]);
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

}
