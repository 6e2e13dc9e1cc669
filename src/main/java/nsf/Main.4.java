package nsf;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import org.sanskritlibrary.CatalogRecord;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.ResourceInputStream;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.XML;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Main implements ResourceInputStream
{
	static Hashtable<String,FSM[]> fsmh = new Hashtable<>();
	static ResourceInputStream ris = new Main();

	// Recursively compares two directory trees by name, type and file length
	static public void _compareExternalDrives(File r1,File r2) throws Exception
	{
		File[] rootFiles1 = r1.listFiles();
		File[] rootFiles2 = r2.listFiles();

		// Entries are paired by index, so both listings must come back in the same order. On a
		// count mismatch the shared prefix is checked first, so a differing name there is reported
		// before the extra entry.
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

			// The literal text "null" marks a manuscript with no image directory.
			if (dir.equals("null"))
			{
				System.out.format("Directory with id %s does not exists\n",doc.getAttribute("id"));
				continue;
			}

			bw.write(String.format("\t<directory name='%s'>\n",dir));

			File f = new File("E:/" + dir);
			File pages[] = f.listFiles();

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
				// pattern. The listing order is taken as page order.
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
				ArrayList<File> parts = h.get(getItemNumber(name));

				if (parts != null)
				{
					for (File part : parts)
					{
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

				// The text before the first space is kept untransformed. A line whose first space
				// is beyond position 9 is printed and then transformed in full.
				int idx = line.indexOf(" ");

				if (idx > 9)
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
}
