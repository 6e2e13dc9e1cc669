/*
 * Runs a catalog of Sanskrit texts through a font-to-Devanagari conversion, checks the results
 * against reference files, and reports the lines that differ. transcodeText sends "txt" entries
 * straight to transcodeTxtFile. Other entries first go through an RTF extraction step that writes
 * the same .txt2 file the text step reads. The text step makes vedatype (.vp2) and Devanagari
 * (.uni2) output with TransformMap, builds the references (.vp, .uni) with an external
 * command-line converter if they are missing, and records differing line numbers. It then writes
 * an HTML summary. Every TransformMap in the class is built with the shared static main and fmsh.
 */
package nsf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import org.sanskritlibrary.FSM;
import org.sanskritlibrary.IOAssistance;
import org.sanskritlibrary.RTF2;
import org.sanskritlibrary.RawDecoder;
import org.sanskritlibrary.RawEncoder;
import org.sanskritlibrary.Regex;
import org.sanskritlibrary.TextFormatter;
import org.sanskritlibrary.webservice.TransformMap;
import org.sanskritlibrary.webservice.WebServices;

/**
 * Every member is static, so the class is used without instances, and all calls share the same
 * main and fmsh objects.
 */
public class FreundTextConversion {

	/**
	 * Each entry gives a directory, a base file name without extension, the source type "txt" or
	 * "rtf", and for RTF sources the fonts whose runs are converted. transcodeRtfFile turns each
	 * font into a map name "*:<font>->deva" in array order, and transcodeTexts checks the same
	 * names against its stoplist. Every "rtf" entry here carries a fonts array. Both of those
	 * methods loop over text.fonts for RTF entries, so a new RTF entry needs one too.
	 */
	public static VedicText[] texts = new VedicText[] { 
			new VedicText("Darshanas","karma_mimansa","txt"),
			new VedicText("Darshanas","karma_mimansa_sankarshana","txt"),
			new VedicText("Darshanas","karma_mimansa_sankarshana_2","txt"),
			new VedicText("Darshanas","Nyaya","txt"),
			new VedicText("Darshanas","samkhya","txt"),
			new VedicText("Darshanas","vaisheshika","txt"),
			new VedicText("Darshanas","vedanta","txt"),
			new VedicText("Ayurveda", "bhava_prakasha_samhita", "rtf",   new String[] {"mahoregvedic"}),
			new VedicText("Ayurveda", "bhela_samhita",          "txt"),		
			new VedicText("Ayurveda", "harita_samhita",         "rtf",   new String[] {"mahoregvedic", "mahoregatharva"}),
			new VedicText("Ayurveda", "kashyapa_samhita",       "rtf",   new String[] {"vedic", "mahoregvedic", "mahoregatharva"}),
			new VedicText("Ayurveda", "madhava_nidhana_samhita","rtf",   new String[] {"mahoregvedic"}),
			new VedicText("Ayurveda", "sharngadhara_samhita",   "rtf",   new String[] {"mahoregvedic"}),
			new VedicText("Ayurveda", "sushruta",               "rtf",   new String[] {"mahoregvedic"}),
			new VedicText("Ayurveda", "vagbhata_samhita",       "rtf",   new String[] {"vedictrans97", "mahoregvedic"}),
			new VedicText("Brahmana Loop/Aranyakas", "chandogya aranyaka",            "rtf", new String[] {"vedictrans97", "mahoregvedic"}),
			new VedicText("Brahmana Loop/Aranyakas", "jaiminiya aranyaka",            "rtf", new String[] {"vedictrans97", "mahoregvedic"}),
			new VedicText("Brahmana Loop/Aranyakas", "katha aranyaka",                "rtf", new String[] {"vedictrans97",  "mahoregvedic"}),
			new VedicText("Brahmana Loop/Aranyakas", "maitrayani aranyaka",           "rtf", new String[] {"vedic", "mahoregyajur", "mahoregvedic", "mahoregshukla", "mahoregrik" }),
			new VedicText("Brahmana Loop/Aranyakas", "taittiriya aranyaka",           "rtf", new String[] {"vedictrans97", "mahoregvedic"}),
			new VedicText("Brahmana Loop/Brahmanas", "aitareya brahmana",             "rtf", new String[] {"vedictrans97", "mahoregvedic" }),
			new VedicText("Brahmana Loop/Brahmanas", "chandogya brahmana",            "rtf", new String[] {"vedictrans97", "mahoregvedic" }),
			new VedicText("Brahmana Loop/Brahmanas", "jaimini talavakara brahmana",   "rtf", new String[] {"vedictrans97" , "mahoregvedic"}),
			new VedicText("Brahmana Loop/Brahmanas", "jaiminiya upanishad brahmana",  "rtf", new String[] {"vedictrans97" , "mahoregvedic"}),
			new VedicText("Brahmana Loop/Brahmanas", "kathaka brahmana",              "rtf", new String[] {"vedictrans97" , "mahoregvedic"}),
			new VedicText("Brahmana Loop/Brahmanas", "taittiriya brahmana",           "rtf", new String[] {"vedictrans97" , "mahoregvedic"  }),
			new VedicText("Brahmana Loop/Brahmanas", "vamsha brahmana",               "rtf", new String[] {"vedictrans97" , "mahoregvedic"  }),
			new VedicText("Brahmana Loop/Upanishads","15 Upanishads starting with Isha",          "rtf", new String[] {"vedictrans97" , "mahoregyajur" , "mahoregvedic"}),
			new VedicText("Brahmana Loop/Upanishads", "108 Upanishads", "txt" ),
			new VedicText("Brahmana Loop/Upanishads", "brihadaranyaka upanishad","txt" ),
			new VedicText("Brahmana Loop/Upanishads", "jabala upanishad","txt" ),
			new VedicText("Brahmana Loop/Upanishads", "kaushitaki brahmana upanishad",               "rtf", new String[] {"vedic97" , "mahoregvedic"}),
			new VedicText("Brahmana Loop/Upanishads", "mahanarayana upanishad", "txt" ),
			new VedicText("Brahmana Loop/Upanishads", "pingala upanishad", "txt" ),
			new VedicText("Brahmana Loop/Upanishads", "rik veda upanishads",                          "rtf", new String[] {"vedic97" , "mahoregvedic"}),
			new VedicText("Brahmana Loop/Upanishads", "samaveda upanishads",                          "rtf", new String[] {"vedictrans97" , "mahoregvedic"}),
			new VedicText("Brahmana Loop/Upanishads", "tarasara upanishad",                           "rtf", new String[] {"mahoregyajur" , "mahoregvedic"}),
			new VedicText("Charaka", "Charaka 01 Sutra Sthana","txt"),
			new VedicText("Charaka", "Charaka 02 Nidana Sthana","txt"),
			new VedicText("Charaka", "Charaka 03 Vimana Sthana","txt"),
			new VedicText("Charaka", "Charaka 04 Sharira Sthana","txt"),
			new VedicText("Charaka", "Charaka 05 Indriya Sthana","txt"),
			new VedicText("Charaka", "Charaka 06A Chikitsa Sthana","txt"),
			new VedicText("Charaka", "Charaka 06B Chikitsa Sthana","txt"),
			new VedicText("Charaka", "Charaka 06C Chikitsa Sthana","txt"),
			new VedicText("Charaka", "Charaka 07 Kalpa Sthana","txt"),
			new VedicText("Charaka", "Charaka 08 Siddhi Sthana","txt"),	
			new VedicText("Itihasa","mahabharata 1 2 3", "rtf", new String[] { "mahoregvedic" }),
			new VedicText("Itihasa","mahabharata 4 5 6 7", "rtf", new String[] { "mahoregvedic" }),
			new VedicText("Itihasa","mahabharata 8 9 10 11 12","rtf", new String[] { "mahoregvedic" }),
			new VedicText("Itihasa","mahabharata 13 14 15 16 17 18","rtf", new String[] { "mahoregvedic" }),
			new VedicText("Itihasa", "ramayana","rtf",new String[] { "mahoregvedic"}),
			new VedicText("Pratishakhya","atharva veda pratishakhya chaturadhyayi","txt"),
			new VedicText("Pratishakhya", "atharva veda pratishakhya",	"rtf",   new String[] { "mahoreg"}),
			new VedicText("Pratishakhya", "rik veda pratishakhya","txt"),
			new VedicText("Pratishakhya", "sama veda pratishakhya",	"rtf",   new String[] { "mahoregyajur", "mahoregvedic"}),
			new VedicText("Pratishakhya", "shukla yajur veda pratishakhya","txt"),
			new VedicText("Pratishakhya", "taittiriya pratishakhya",	"rtf",   new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Purana", "agni purana",      "rtf",                                                   new String[] { "mahoregvedic", "mahoregshukla"  }),
			new VedicText("Purana", "bhagavata purana", "rtf",                                                   new String[] { "mahoregvedic" }),
			new VedicText("Purana", "brahma purana",    "rtf",                                                   new String[] { "vedic", "mahoregvedic" }),
			new VedicText("Purana", "brahmanda purana", "rtf",                                                   new String[] { "mahoregvedic" }),
			new VedicText("Purana", "garuda purana",    "rtf",                                                   new String[] { "vedic", "mahoregvedic" }),
			new VedicText("Purana", "kurma purana",     "rtf",                                                   new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Purana", "linga purana",     "rtf",                                                   new String[] { "mahoregvedic" }),
			new VedicText("Purana", "markandeya purana","rtf",                                                   new String[] { "vedic97", "vedic", "mahoregvedic"  }),
			new VedicText("Purana", "matsya purana",    "rtf",                                                   new String[] { "mahoregvedic" }),
			new VedicText("Purana", "narada purana",    "rtf",                                                   new String[] { "mahoregvedic" }),
			new VedicText("Purana", "padma purana I",   "rtf",                                                   new String[] { "mahoregvedic" }), 
			new VedicText("Purana", "padma purana II",  "rtf",                                                   new String[] { "mahoregvedic" }), 
			new VedicText("Purana", "padma purana III", "rtf",                                                   new String[] { "mahoregvedic" }), 
			new VedicText("Purana", "shiva purana",     "rtf",                                                   new String[] { "mahoregvedic" }),
			new VedicText("Purana", "skanda purana 25 chapters","rtf",                                           new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Purana", "vamana purana",           "rtf",                                            new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Purana", "vishnu purana",           "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Smriti", "brihaspati smriti",           "rtf",                                        new String[] { "mahoregvedic" }),
			new VedicText("Smriti", "smriti complete",           "rtf",                                          new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Smriti", "vasishtha smriti",           "rtf",                                         new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Stotras", "acyutastaka","rtf",                                                   new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "durga sahasranama","rtf",                                                   new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "durga saptashati", "rtf",                                                   new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "durgashtaka",      "txt"),
			new VedicText("Stotras", "ganapati sahasranama",   "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "ganga sahasranama","rtf",                                                   new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "gangashtaka","txt"),
			new VedicText("Stotras", "gayatri ashtaka","txt"),
			new VedicText("Stotras", "gayatri sahasranama",    "rtf",                                            new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Stotras", "guru gita",              "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "hanuman stavan",          "rtf",                                           new String[] { "vedic97", "mahoregvedic"  }),
			new VedicText("Stotras", "lakshmi sahasranama",    "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "lalita sahasranama",     "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "lingashtaka",            "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "mahalakshmi ashtakam",   "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "nirvana dashakam",       "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "rama raksha stotram",    "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "rama sahasranama",       "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "Rina Vimocana nirisimha stotra", "rtf",                                    new String[] { "vedic", "mahoregvedic"  }),
			new VedicText("Stotras", "sankastha ganesha stotram","rtf",                                           new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "sarasvati ashtakam","txt"),
			new VedicText("Stotras", "sarasvati sahasranama",  "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "shiva sahasranama",      "rtf",                                            new String[] { "mahoregvedic" }),
			new VedicText("Stotras", "shri natesha sahasranama", "rtf",                                           new String[] { "vedic", "mahoregvedic"  }),
			new VedicText("Stotras", "surya mandala ashtakam","txt"),
			new VedicText("Stotras", "surya sahasranama","txt"),
			new VedicText("Stotras", "vishnu astottara shatanamavali","txt"),
			new VedicText("Stotras", "vishnu sahasranama",     "rtf",                                            new String[] { "mahoregvedic" }),		
			new VedicText("Upapurana", "kapila purana",    "rtf",                                                new String[] { "mahoregvedic" }),
			new VedicText("Upapurana", "nandi purana",     "rtf",                                                new String[] { "mahoregvedic" }),
			new VedicText("Upapurana", "narasimha purana", "rtf",                                                new String[] { "mahoregvedic" }),
			new VedicText("Upapurana", "nilamata upapurana",    "rtf",                                           new String[] { "mahoregvedic" }),
			new VedicText("Upapurana", "parashara upapurana",   "rtf",                                           new String[] { "mahoregvedic" }),
			new VedicText("Upapurana", "samba purana",          "rtf",                                           new String[] { "mahoregvedic" }),
			new VedicText("Upapurana", "saura purana",          "txt"),
			new VedicText("Upapurana", "vishnudharma",          "rtf",                                           new String[] { "mahoregvedic" }),
			new VedicText("Upasmriti", "devala smriti",         "rtf",                                           new String[] { "mahoregvedic" }),
			new VedicText("Upasmriti", "kashyapa smriti",       "rtf",                                           new String[] { "vedic", "mahoregvedic"  }),
			new VedicText("Upasmriti", "narada smriti",         "rtf",                                           new String[] { "mahoregvedic" }),
			new VedicText("Upasmriti", "vishvamitra smriti",    "rtf",                                           new String[] { "vedic", "mahoregvedic"  }),
			new VedicText("Upasmriti", "yama smriti",           "rtf",                                           new String[] { "vedic", "mahoregvedic"  }),
			new VedicText("Upaveda/Dhanur Veda", "niti prakashika","txt"),
			new VedicText("Upaveda/Dhanur Veda", "shiva dhanur veda","txt"),
			new VedicText("Upaveda/Dhanur Veda", "vasishtha dhanur veda","txt"),

			new VedicText("Upaveda/Gandharva Veda", "natya shastra", "rtf",                                      new String[] { "mahoregvedic" }),
			new VedicText("Upaveda/Gandharva Veda", "sangirta ratnakara", "txt"),
			
			new VedicText("Upaveda/Sthapatya Veda", "Kamikagama","rtf",                                        new String[] { "vedictrans97", "vedic97",  "mahoregvedic" }),
			new VedicText("Upaveda/Sthapatya Veda", "kashyapa shilpa shastra","rtf",                            new String[] { "vedictrans97", "mahoregvedic" }),
			new VedicText("Upaveda/Sthapatya Veda", "kiranagama", "txt"),
			new VedicText("Upaveda/Sthapatya Veda", "manasara",        "rtf",                                   new String[] { "mahoregvedic" }),
			new VedicText("Upaveda/Sthapatya Veda", "manushyalaya chandrika", "rtf",                            new String[] { "mahoregvedic" }),
			new VedicText("Upaveda/Sthapatya Veda", "samaranganasutradhara", "rtf",                             new String[] { "mahoregvedic" }),
			new VedicText("Upaveda/Sthapatya Veda", "vastusutra upanishad", "rtf",                              new String[] { "mahoregvedic" }),
			new VedicText("Upaveda/Sthapatya Veda", "vishvakarma vastu shastra", "rtf",                         new String[] { "mahoregvedic" }),
			new VedicText("Upaveda/Sthapatya Veda", "yogajagama", "rtf",                                        new String[] { "mahoregvedic" }),
			new VedicText("Vedangas", "complete_shiksha_book_sequence", "rtf",                                   new String[] { "mahoregyajur", "mahoregvedic","mahoregshukla", "mahoregrik" }),
			new VedicText("Vedangas", "dantyoshthya vidhi",   "rtf",                                             new String[] { "mahoregvedic" }),
			new VedicText("Vedangas", "kanwa shiksha",    "rtf",                                                 new String[] { "mahoregvedic",  "mahoregshukla" }),
			new VedicText("Vedangas", "kaundinya shiksha",    "rtf",                                             new String[] { "mahoregvedic" }),
			new VedicText("Vedangas", "madhyandina shiksha",    "rtf",                                           new String[] { "mahoregyajur" }),
			new VedicText("Vedangas", "padacandrika",    "rtf",                                                  new String[] { "mahoregyajur","mahoregvedic" }),
			new VedicText("Vedangas", "padakarikaratnamala", "rtf",                                              new String[] { "mahoregvedic" }),
			new VedicText("Vedangas/Jyotish", "lagadha vedanga jyotish", "rtf",                                 new String[] { "mahoregvedic" }),
			new VedicText("Vedangas/Jyotish", "muhurta chintamani","txt"),
			new VedicText("Vedangas/Jyotish", "parashara hora shastra","txt"),
			new VedicText("Vedangas/Jyotish", "Shatpanchashika","txt"),
			new VedicText("Vedangas/Jyotish", "surya siddhanta","txt"),
			new VedicText("Vedangas/Kalpa/Dharma Sutra","apastamba dharma sutra", "rtf",                        new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Dharma Sutra","baudhayana dharma sutra", "rtf",                       new String[] { "vedictrans97", "mahoregvedic"  }), 
			new VedicText("Vedangas/Kalpa/Dharma Sutra","gautama dharma sutra", "rtf",                          new String[] { "vedictrans97",  "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Dharma Sutra","vaikhanasa dharma sutra", "rtf",                       new String[] { "vedictrans97",  "mahoregvedic" }),
			new VedicText("Vedangas/Kalpa/Dharma Sutra","vasishtha dharma sutra", "rtf",                        new String[] { "vedictrans97",  "mahoregvedic" }),
			new VedicText("Vedangas/Kalpa/Dharma Sutra","vishnu dharma sutra", "rtf",                           new String[] { "vedictrans97",  "mahoregvedic" }),
						
			new VedicText("Vedangas/Kalpa/Grihya Sutra","agniveshya grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","apastamba grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","ashvalayana grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","bharadvaja grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","bodhayana grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","drahyayana grihya sutra", "rtf",                              new String[] { "vedic97", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","gobhila grihya sutra", "rtf",                          new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","hiranyakeshi grihya sutra", "rtf",                     new String[] { "mahoregvedic" }),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","jaimini grihya sutra", "rtf",                           new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","kathaka grihya sutra", "rtf",                          new String[] { "vedictrans97" , "mahoregvedic" }),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","kaushika grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","kaushitaka grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","kauthuma grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","manava grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","paraskara grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","shankhayana grihya sutra","rtf",                        new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","vadhula grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","vaikhanasa grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Grihya Sutra","varaha grihya sutra","txt"),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","apastamba shrauta sutra","txt"),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","ashvalayana shrauta sutra","rtf",                      new String[] {  "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","baudhayana shrauta sutra","rtf",                       new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","bharadvaja shrauta sutra", "rtf",                      new String[] { "vedictrans97", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","drahyayana shrauta sutra", "rtf",                      new String[] { "vedictrans97","mahoregyajur", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","jaimini shrauta sutra","txt"),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","katyayana shrauta sutra", "rtf",                       new String[] {  "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","kshudra sutra", "rtf",                                 new String[] { "mahoregyajur", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","latyayana shrauta sutra", "rtf",                       new String[] { "mahoregyajur", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","manava shrauta sutra", "rtf",                          new String[] { "vedic",  "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","mashaka shrauta sutra","txt"),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","nidana shrauta sutra","rtf",                           new String[] { "mahoregyajur", "mahoregvedic", "mahoregsama", "mahoregshukla","mahoregrik" }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","nidana sutra with accents", "rtf",                     new String[] { "mahoregyajur", "mahoregvedic", "mahoregsama", "mahoregshukla","mahoregrik" }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","panchavidha sutra", "rtf",                             new String[] { "mahoregyajur",  "mahoregsama"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","shankhayana shrauta sutra","txt"),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","upagrantha sutra", "rtf",                              new String[] { "mahoregvedic", "mahoreg" }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","vaikhanasa shrauta sutra", "rtf",                      new String[] { "vedic97", "mahoregyajur", "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","vaitana shrauta sutra", "rtf",                         new String[] {  "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shrauta Sutra","varaha shrauta sutra", "rtf",                          new String[] { "vedic97",  "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shulba Sutra","Apastamba Shulba Sutra","txt"),
			new VedicText("Vedangas/Kalpa/Shulba Sutra","Baudhayana Shulba Sutra","txt"),
			new VedicText("Vedangas/Kalpa/Shulba Sutra","Hiranyakeshi Shulba Sutra", "rtf",                      new String[] { "vedictrans97", "mahoregyajur"  }),
			new VedicText("Vedangas/Kalpa/Shulba Sutra","Katyayana Shulba Sutra","txt"),
			new VedicText("Vedangas/Kalpa/Shulba Sutra","Maitrayaniya Shulba Sutra", "rtf",                      new String[] {  "mahoregvedic"  }),
			new VedicText("Vedangas/Kalpa/Shulba Sutra","manava shulba sutra","txt"),
			new VedicText("Vedangas/Nirukta","nirukta mahoregrik", "txt"),
			new VedicText("Vedangas/Vyakarana","dhatupatha",              "rtf",                                 new String[] { "vedictrans97", "mahoregvedic" }),
			new VedicText("Vedangas/Vyakarana","ganapatha","txt"),
			new VedicText("Vedangas/Vyakarana","linganushasanam", "rtf",                                         new String[] { "vedic97", "vedcon97", "vedpunc97", "vedi97", "vedixymbol97", "vedik97"}),
			new VedicText("Vedangas/Vyakarana","phit sutra","txt"),
			new VedicText("Vedangas/Vyakarana","unadi sutra", "rtf",                                             new String[] { "mahoregvedic" }),
			new VedicText("Vedangas/Vyakarana","vyakarana","txt"),
			new VedicText("Yoga texts","bhagavad gita",                          "rtf",                          new String[] { "vedic97",  "mahoregvedic" }),
			new VedicText("Yoga texts","shiva samhita","txt"),
			new VedicText("Yoga texts","shiva sutra","txt"),
			new VedicText("Yoga texts","vigyana bhairava","txt")
	};
	
	/**
	 * Passed as the second argument to every TransformMap built in this class.
	 */
	static Main main = new Main();
	/**
	 * Passed to every TransformMap constructor in this class, so all texts and all calls work with
	 * this one table of FSM arrays keyed by string.
	 */
	static Hashtable<String, FSM[]> fmsh = new Hashtable<String, FSM[]>();
	static Hashtable<String, Boolean> ignore = new Hashtable<String, Boolean>();
	static String transcodersDirectory = "C://Users//user//My Documents//Project//SanskritLibrary/data/transcoders";
	
	/**
	 * Converts no text. It builds three maps, then prints the file name, behind a row of
	 * asterisks, of every RTF entry that names at least one stoplisted font.
	 */
	public static void transcodeTexts() throws Exception {
		// rtf texts using any of these fonts are only reported
		Hashtable<String, Boolean> stoplist = new Hashtable<String, Boolean>();
		// Only membership matters: the check below uses get(font) != null, and the stored true is
		// never read. For example, "harita_samhita" lists "mahoregatharva" and is printed.
		stoplist.put("mahoregatharva", true);
		stoplist.put("mahoregyajur", true);
		stoplist.put("mahoregshukla", true);
		stoplist.put("mahoregrik", true);
		stoplist.put("mahoregsama", true);
		stoplist.put("mahoreg", true);
		stoplist.put("vedcon97", true);
		stoplist.put("vedpunc97", true);
		stoplist.put("vedi97", true);
		stoplist.put("vedixsymbol97", true);
		stoplist.put("vedik97", true);

		// With doWork fixed at true, the early return below is never taken.
		boolean doWork = true;
		// Set up transforms to go from vedic 97 to vedatype and then to unicode

		if (!doWork) {
			return;
		}
		// These maps are not stored anywhere. Only what their constructors do with main and fmsh
		// outlasts this call.
		new TransformMap("*:vedic97->vedatype", main, fmsh);
		new TransformMap("*:vedatype->deva", main, fmsh);
		new TransformMap("*:vedic97->deva", main, fmsh);

		// The report file is opened in VedicText.vedicLiteratureOutputDirectory and closed at the
		// end, with nothing written to it in between.
		BufferedWriter errorReport = IOAssistance.openWriter(String.format("%s/errors.txt", VedicText.vedicLiteratureOutputDirectory));
		boolean doit = false;
		for (int i = 0; i < texts.length; i++) {

			VedicText text = texts[i];
			if (text.type.equals("rtf")) {
				// One stoplisted font is enough to print the entry. Later matches only set the
				// flag to false again, so each text is printed at most once.
				boolean bContinue = true;
				for (String font : text.fonts) {
					if (stoplist.get(font) != null) {
						bContinue = false;
					}
				}
				if (bContinue == false) {
					System.out.format("*********%s\n", text.filename);
				}
			}
		}
		errorReport.close();
	}

	
	/**
	 * Builds the reference files for one base name in two external runs. The first converts
	 * <base>.txt2 from vedic97 into <base>.vp, and the second converts that .vp into Devanagari
	 * Unicode in <base>.uni. Each stage writes its own error file.
	 */
	public static void aksharaBridge(String filename) throws Exception {

		// Every file name comes from the base name: for base "x" this gives x.txt2, x.vp, x.uni,
		// x_vp.err and x_uni.err.
		String vedic97File = String.format("%s.txt2", filename);
		String vedapadFile = String.format("%s.vp", filename);
		String unicodeFile = String.format("%s.uni", filename);
		String vedapadErrorFile = String.format("%s_vp.err", filename);
		String unicodeErrorFile = String.format("%s_uni.err", filename);

		String cmdline = String.format("C:\\Program Files\\Akshara Bridge\\AksharaBridgeCmd.exe /t=encode2key /s=vedic97 /i=\"%s\" /o=\"%s\" /e=\"%s\"", 
		        vedic97File, vedapadFile, vedapadErrorFile);
		Runtime rt = Runtime.getRuntime();
		Process p = rt.exec(cmdline);
		// Waiting before the second step matters because it reads the .vp this step writes. A
		// nonzero exit code stops everything with an exception. The output is read to its end
		// first, so the process cannot block on a full pipe.
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new Exception(String.format("%s failed", cmdline));
		}
		// This stage uses the .vp written by the first stage as input, which is why the first
		// process must finish before this one starts.
		cmdline = String.format("C:\\Program Files\\Akshara Bridge\\AksharaBridgeCmd.exe /t=key2unidev /s=vedapad /i=\"%s\" /o=\"%s\" /e=\"%s\"", 
				                 vedapadFile, unicodeFile, unicodeErrorFile);
		p = rt.exec(cmdline);
		// The converter's standard output is echoed to the console byte by byte, each byte cast
		// straight to a char.
		InputStream is = p.getInputStream();
		int ch = 0;
		int n = 0;
		while ((ch = is.read()) != -1) {
			n++;
			// n is counted before the check. The first console line therefore holds 79 characters,
			// and each later line holds 80 (chars 80 to 159, then 160 onward).
			if (n == 80) {
				n = 0;
				System.out.println();
			}
			System.out.print((char) ch);
		}
		System.out.println();

		// A nonzero exit code here also ends the run with an exception, after the output has been
		// drained by the loop above.
		if (p.waitFor() != 0) {
			throw new Exception(String.format("%s failed\n", cmdline));
		}
		System.out.println("Leaving aksharaBridge");
	}
	
	/**
	 * Dispatches on the entry type and returns the number of distinct lines whose output differs
	 * from the reference. Only the exact string "txt" takes the text route; any other type is
	 * treated as RTF.
	 */
	public static int transcodeText(VedicText text) throws Exception {

		if (text.type.equals("txt")) {
			return transcodeTxtFile(text, true);
		}
		else {
			return transcodeRtfFile(text);
		}
	}

	/**
	 * Works through one text in a fixed order: it makes .txt2 if missing, makes the references if
	 * .vp is missing, writes the .vp2 and .uni2 output, compares both with the references, writes
	 * a summary when needed, and copies the result if asked. The copy flag is true only on the
	 * direct "txt" route.
	 */
	private static int transcodeTxtFile(VedicText text, boolean copy) throws Exception {
		try {
		String line = null;
		BufferedReader br = null;
		BufferedWriter bw = null;
		int lineno = 0;
		// An existing .txt2 is reused as is, so edits to the original file take effect only after
		// the .txt2 is deleted. The RTF route writes this file before calling here, so this
		// filtering is skipped on that route.
		String filetxt2 = text.getInputFileName() + ".txt2";
		if (!IOAssistance.fileExists(filetxt2)) {
			// filter the original file down to .txt2 format
			String origfile = text.getInputFilePath();
			br = IOAssistance.openReader(origfile, new RawDecoder());
			bw = IOAssistance.openWriter(filetxt2, new RawEncoder());
			while ((line = br.readLine()) != null) {
				// The pattern cuts a line into pieces, each ending at the line end or at a number
				// such as 12 or 12-15; whitespace after a number is dropped. For "abc 1 def 2" the
				// pieces are "abc 1" and "def 2", each written on its own line. A digit inside a
				// word also ends a piece.
				Regex re = new Regex(line, "(.*?(?:\\s*$|\\d+-?\\d*))\\s*");
				boolean bfound = false;
				while (re.find()) {
					String verse = re.getGroup(1);
					// The last find on each line matches an empty string at the line end, and that
					// empty piece is skipped here.
					if (verse.length() > 0) {
						bfound = true;
						bw.write(re.getGroup(1));
						bw.write("\n");
					}
				}
				// A non-empty line always yields a non-empty first piece, so this fallback only
				// copies empty lines through. That keeps blank lines in .txt2.
				if (bfound == false) {
					bw.write(line);
					bw.write("\n");
				}
			}
			br.close();
			bw.close();
		}

		// The .vp file is the only check. When it exists, both references are taken as current
		// even if .txt2 has changed since they were made. Delete .vp to rebuild both.
		if (!IOAssistance.fileExists(text.getInputFileName() + ".vp")) {
			aksharaBridge(text.getInputFileName());
		}

		String outfileVedatype = text.getInputFileName() + ".vp2";
		String outfileDeva = text.getInputFileName() + ".uni2";
		String map1 = "*:vedic97->vedatype";
		String map2 = "*:vedatype->deva";
		// The maps are rebuilt on every call, using the shared main and fmsh.
		TransformMap tmfv = new TransformMap(map1, main, fmsh);
		TransformMap tmfdeva = new TransformMap(map2, main, fmsh);

		// input file in vedic97
		br = IOAssistance.openReader(filetxt2, new RawDecoder());

		// text transformed from vedic97 to vedatype
		BufferedWriter bwVedatype = IOAssistance.openWriter(outfileVedatype);
		
		// same, but to unicode
		BufferedWriter bwDeva = IOAssistance.openWriter(outfileDeva, Charset.forName("UTF-16"));
		line = null;
		// Each input line gives exactly one line in each output, so line n of .txt2, .vp2 and
		// .uni2 all come from the same source line. Lines end in CRLF.
		while ((line = br.readLine()) != null) {
			lineno++;
			line = WebServices.transformString(line, tmfv);
			bwVedatype.write(line);
			bwVedatype.write("\r\n");
			// The Devanagari step works on the vedatype result, not on the vedic97 input. An error
			// in the first map therefore shows up in both outputs.
			line = WebServices.transformString(line, tmfdeva);
			bwDeva.write(line);
			bwDeva.write("\r\n");
		}

		bwVedatype.close();
		bwDeva.close();
		br.close();

		// One table is shared by both comparisons. A line that differs in both vedatype and
		// Unicode is stored once, so the return value counts distinct lines, not differences.
		Hashtable<Integer, Boolean> h = new Hashtable<Integer, Boolean>();
		// compare the text transformed from vedic97 to vedatype with the reference transformed file
		compareOutput(text, "vp", h);
		// same, but compare unicode output
		compareOutput(text, "uni", h);

		// display summary .htm file
		if (h.size() > 0) {
			// No .htm is written when nothing differs.
			displaySummary(text, h);
		}
		if (copy) {
			// Only the text route copies .uni2. The RTF route has already written its output file
			// through the parser.
			text.copy("uni2", "UTF-16");
		}
		return h.size();
		}
		catch (Exception ex) {
			// The trace is printed here and the exception is still passed on to the caller.
			ex.printStackTrace();
			throw ex;
			}
	}

	/**
	 * Extracts an RTF source into .txt2 and writes a converted RTF output file, then runs the text
	 * step with copying turned off. It returns the text step's count of differing lines.
	 */
	private static int transcodeRtfFile(VedicText text) throws Exception {
		RTF2 rtf = new RTF2(text.getInputFilePath(), "windows");
		rtf.setUnicodeFontFormat("{\\f%d\\fbidi \\froman\\fcharset0\\fprq2{\\*\\panose 02040503050203030202}Praja;}");
		rtf.accumulateToEOL(true);
		// Registers one map per listed font. For {"vedictrans97", "mahoregvedic"} it adds
		// "*:vedictrans97->deva" under "vedictrans97" and "*:mahoregvedic->deva" under
		// "mahoregvedic".
		for (String fontname : text.fonts) {
			String map = String.format("*:%s->deva", fontname);
			rtf.addMap(fontname, new TransformMap(map, main, fmsh));
		}
		
		// The raw extraction goes to <base>.txt2, the exact name transcodeTxtFile looks for. Its
		// filtering step is therefore skipped for RTF texts, and this extraction becomes the
		// vedic97 input.
		String extractionRawFilePath = String.format("%s.txt2", text.getInputFileName());
		rtf.setExtractionRaw(IOAssistance.openWriter(extractionRawFilePath, new RawEncoder(Charset.forName("UTF-8"), 1.0f, 1.0f)));
		
		String outputFile = text.getOutputFilePath();
		rtf.setOutputFile(IOAssistance.openWriter(outputFile));
		rtf.parse();
		// The parser is closed before the text step, which opens .txt2 again for reading.
		rtf.close();
		return transcodeTxtFile(text, false);

	}

	/**
	 * Writes <output name>.htm showing, for each differing line number in h, the source line, the
	 * reference and own vedatype lines, and the reference and own Unicode lines, with the
	 * differing span shown in red.
	 */
	public static void displaySummary(VedicText text, Hashtable<Integer, Boolean> h) throws Exception {
		String filename = text.getInputFileName();
		int len = h.size();
		
		if (len > 0) {

			// compare File1.txt2 (original Vedic97) with File1.vp (reference) and File1.vp2 (own output)
			// compare File1.txt2 (original Vedic97) with File1.uni (reference) and File1.uni2 (own output)
			String filePathVedic97 = String.format("%s.txt2", filename, filename);
			// The reference files (.vp, .uni) and this program's output (.vp2, .uni2) share the
			// base name, so their lines line up by number.
			String filePathKevinVedatype   = String.format("%s.vp", filename);
			String filePathRalphVedatype   = String.format("%s.vp2", filename);
			String filePathKevinUnicode = String.format("%s.uni", filename);
			String filePathRalphUnicode = String.format("%s.uni2", filename);


			// The five readers always advance together, so at any moment they all hold the same
			// line number.
			BufferedReader brVedic97           = IOAssistance.openReader(filePathVedic97, new RawDecoder());
			BufferedReader brKevinVedatype  = IOAssistance.openReader(filePathKevinVedatype);
			BufferedReader brRalphVedatype  = IOAssistance.openReader(filePathRalphVedatype);
			BufferedReader brKevinUnicode = IOAssistance.openReader(filePathKevinUnicode, "UTF-16");
			BufferedReader brRalphUnicode = IOAssistance.openReader(filePathRalphUnicode, "UTF-16");

			// File1.htm is the summary file
			String fileSummary = String.format("%s.htm", text.getOutputFileName());
			// Written in UTF-16 so the Devanagari lines can go in as characters. Class f8 is used
			// for the source line, v for vedatype and d for Devanagari.
			BufferedWriter bwSummary = IOAssistance.openWriter(fileSummary, Charset.forName("UTF-16"));
			bwSummary.write("<html><head><style type='text/css'>.f8 {font-family:Vedic97; font-size:32px}.v {font-size: 20px} .d {font-size:28px;}</style></head><body><div>\n");

			int lineno = 0;
			String lineVedic97 = null;
			String lineKevinVedatype = null;
			String lineRalphVedatype = null;
			String lineKevinUnicode = null;
			String lineRalphUnicode = null;

			// sort differences by line number and display side by side
			ArrayList<Integer> a = new ArrayList<Integer>();
			Enumeration<Integer> e = h.keys();
			while (e.hasMoreElements()) {
				a.add(e.nextElement());
			}
			Collections.sort(a);
			for (int i = 0; i < len; i++) {
				int n = a.get(i);
				while (lineno != n) {
					lineno++;
					lineVedic97 = brVedic97.readLine();
					lineKevinVedatype = brKevinVedatype.readLine();
					lineRalphVedatype = brRalphVedatype.readLine();
					lineKevinUnicode = brKevinUnicode.readLine();
					lineRalphUnicode = brRalphUnicode.readLine();
				}
				bwSummary.write(Integer.toString(lineno));
				bwSummary.write(String.format("<p class='f8'>%s</p>", lineVedic97));
				// The result holds [start, end in reference, end in own output]. Both lines share
				// the start, but each has its own end, because the differing parts can differ in
				// length.
				int[] range = findFirstDifference(lineKevinVedatype, lineRalphVedatype);
				int first = range[0];
				int lastKevin = range[1];
				int lastRalph = range[2];
				// Vedatype lines go through charToEntity before being written, while the Unicode
				// lines below are written as is into the UTF-16 file.
				bwSummary.write(String.format("<p class='v'>%s</p>", TextFormatter.charToEntity(markDifference(lineKevinVedatype, first, lastKevin))));
				bwSummary.write(String.format("<p class='v'>%s</p>", TextFormatter.charToEntity(markDifference(lineRalphVedatype,  first, lastRalph))));

				// The reference lines here still carry the markers that compareOutput strips, so
				// those markers can fall inside the red span. A line listed only for a vedatype
				// difference is still shown with its Unicode pair.
				range = findFirstDifference(lineKevinUnicode, lineRalphUnicode);
				first = range[0];
				lastKevin = range[1];
				lastRalph = range[2];
				bwSummary.write(String.format("<p class='d'>%s</p>", markDifference(lineKevinUnicode, first, lastKevin)));
				bwSummary.write(String.format("<p class='d'>%s</p>", markDifference(lineRalphUnicode, first, lastRalph)));
				bwSummary.write("<hr/>");
			}
			bwSummary.write("</div></body></html>\n");
			bwSummary.close();

			brVedic97.close();
			brKevinVedatype.close();
			brRalphVedatype.close();
			brKevinUnicode.close();
			brRalphUnicode.close();
		}
	}

	/**
	 * Wraps line[first..last], inclusive at both ends, in a red span. For "abcdef" with first 2
	 * and last 3 the result is "ab<span style='color:red'>cd</span>ef".
	 */
	public static String markDifference(String line, int first, int last) {
		if (first <= last) {
			StringBuilder sb = new StringBuilder();
			sb.append(line.substring(0, first));
			sb.append("<span style='color:red'>");
			// findFirstDifference can return an end equal to the line length. This caps it at the
			// last index: for an empty line with first 0 and last 0, last becomes -1, and the
			// result is an empty red span.
			if (last + 1> line.length())
				last = line.length() -1;
			sb.append(line.substring(first, last+1));
			sb.append("</span>");
			sb.append(line.substring(last+1));
			return sb.toString();
		}
		else {
			// A start past the end leaves the line unmarked. This happens for two equal lines
			// longer than five characters, where the start is length minus 5 and the end is 0.
			return line;
		}

	}
	/**
	 * Adds to h each 1-based line number where the reference file and the own output file for this
	 * type ("vp" or "uni") differ. If the reference file is missing, nothing is recorded, so the
	 * text counts as having no differences.
	 */
	public static void compareOutput(VedicText text, String type, Hashtable<Integer, Boolean> h) throws Exception {
		String filename = text.getInputFileName();

		// compare File1.vp (reference) with File1.vp2 (own output)
		// compare File1.uni (reference) with File1.uni2 (own output)
		String fileKevinOutput = String.format("%s.%s", filename, type);
		if (!IOAssistance.fileExists(fileKevinOutput)) return;
		String fileRalphOutput = String.format("%s.%s2", filename, type);

		BufferedReader brKevinOutput = null;
		BufferedReader brRalphOutput = null;
		// Vedatype files are read with the default reader, Unicode files as UTF-16, the same
		// encoding displaySummary uses for them.
		if (type.equals("vp")) {
			brKevinOutput = IOAssistance.openReader(fileKevinOutput);
			brRalphOutput = IOAssistance.openReader(fileRalphOutput);
		}
		else {
			brKevinOutput = IOAssistance.openReader(fileKevinOutput, "UTF-16");
			brRalphOutput = IOAssistance.openReader(fileRalphOutput, "UTF-16");
		}
		String lineKevin = null;
		String lineRalph = null;
		int lineno = 0;
		int errors = 0;
		// read the reference file and the own output file line by line
		// At this point, both files have the same input, and both should produce the same output
		while (true) {
			// The counter goes up before each read, so numbers start at 1, matching the counter in
			// displaySummary.
			lineno++;
			lineKevin = brKevinOutput.readLine();
			if (lineKevin == null)
				break;
			// ignore the [db] or U+A8FB markers in the reference output
			if (type.equals("vp"))
			    lineKevin =	lineKevin.replace("[db]","");
			else
				lineKevin =	lineKevin.replace(String.format("%c",  43259), "");
			lineRalph = brRalphOutput.readLine();
			if (lineRalph == null)
				break;
			// Lines are compared exactly, with markers removed only from the reference side. A
			// single changed character, or a trailing space, puts the line in h.
			if (!lineKevin.equals(lineRalph)) {
				h.put(lineno, true);
				errors++;
			}
			if (lineKevin == null || lineRalph == null)
				break;
		}
		brKevinOutput.close();
		brRalphOutput.close();
	}

	/**
	 * Returns {start, reference end, own end} around the part where two lines differ. For
	 * "abcXdef" and "abcYZdef" the forward scan stops at 3 and the backward scan at 3 and 4. The
	 * start then backs off to max(0, 3 - 4) = 0, giving {0, 3, 4}, so "abcX" and "abcYZ" get
	 * marked.
	 */
	static int[] findFirstDifference(String lineKevin, String lineRalph) {
		int first = -1;
		int lastRalph = 0;
		int lastKevin = 0;
		int[] range = new int[3];
		int linelen = Math.min(lineKevin.length(), lineRalph.length());
		for (int i = 0; i < linelen; i++) {
			if (lineKevin.charAt(i) != lineRalph.charAt(i)) {
				first = i;
				break;
			}
		}
		// With no mismatch in the common part, the start becomes the last common index, or -1 when
		// either line is empty. After the back-off below, -1 becomes 0.
		if (first == -1)
			first = linelen -1;
		
		// Both indices move back together from the two line ends. If no mismatch is found before
		// one runs out, both ends stay 0. For "abc" against "abcd" the first pair compared, 'c'
		// and 'd', already differs, giving ends 2 and 3.
		for (int i = lineKevin.length() -1, j = lineRalph.length() -1; j >= 0 && i >= 0;  i--, j--) {
			if (lineKevin.charAt(i) != lineRalph.charAt(j)) {
				lastKevin = i;
				lastRalph = j;
				break ;
			}
		}
		// increase the range a little for context
		first = Math.max(0, first - 4);
		// Indices found above are always below the length, so this only limits the value to the
		// line length and does not change a found index.
		lastKevin = Math.min(lineKevin.length(), lastKevin);
		lastRalph = Math.min(lineRalph.length(), lastRalph);
		range[0] = first;
		range[1] = lastKevin;
		range[2] = lastRalph;
		return range;
	}


	/**
	 * Groups the RTF entries by the fonts getUsedFonts reports for them, then prints each font
	 * followed by the file names that use it.
	 */
	public static void displayFontsUsed(VedicText[] texts) {
		Hashtable<String, ArrayList<VedicText>> h = new Hashtable<String, ArrayList<VedicText>>();
		int count = 0;
		for (VedicText vt : texts) {
			if (vt.type.equals("rtf")) {
				ArrayList<String> a = vt.getUsedFonts();
				if (a != null) {
					for (String s : a) {
						ArrayList<VedicText> list = h.get(s);
						if (list == null) {
							list = new ArrayList<VedicText>();
							// A font name is printed the first time any entry reports it, before
							// the grouped listing further down.
							System.out.println(s);
							h.put(s, list);
						}
						// Entries are added in array order, so each font's list follows the order
						// of texts.
						list.add(vt);

					}
				}
				else {
					// No line break is printed after this message, so the next output continues on
					// the same line.
					System.out.format("Why is a null for %s", vt.filename);
				}
			}
		}

		// The grouped listing follows Hashtable key order, which is not sorted or tied to
		// insertion.
		Enumeration<String> e = h.keys();
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			System.out.format("Font: %s\n", key);
			ArrayList<VedicText> a = h.get(key);
			for (VedicText vt : a) {
				System.out.format("\t%s\n", vt.filename);
			}
		}
	}

	/**
	 * For each RTF entry, prints its file name and then a `new String[] {...}` literal in the same
	 * form used in the texts table. The literal keeps only the reported fonts that are in the
	 * known set below, in the order getUsedFonts gives them.
	 */
	public static void displayTextFonts(VedicText[] texts) {
		Hashtable<String, Boolean> fonts = new Hashtable<String, Boolean>();
		// Fonts outside this set, such as "vedcon97" or "vedpunc97", are left out of the printed
		// literal.
		fonts.put("mahoregvedic", true);
		fonts.put("vedic", true);
		fonts.put("vedic97", true);
		fonts.put("mahoreg", true);
		fonts.put("mahoregyajur", true);
		fonts.put("mahoregshukla", true);
		fonts.put("mahoregatharva", true);
		fonts.put("mahoregsama", true);
		fonts.put("mahoregrik", true);
		fonts.put("vedictrans97", true);

		Hashtable<String, Boolean> fontsIgnore = new Hashtable<String, Boolean>();

		for (VedicText vt : texts) {
			if (vt.type.equals("rtf")) {
				ArrayList<String> a = vt.getUsedFonts();
				String delim = "";
				if (a != null) {
					System.out.println(vt.filename);
					System.out.print("new String[] {");
					for (String s : a) {
						if (fonts.get(s) != null) {
							// The separator is empty before the first name and ", " after it, so
							// fonts "a" and "b" print as {"a", "b"}.
							System.out.format("%s\"%s\"", delim, s);
							delim = ", ";
						}
					}
					// The closing brace is followed by a blank line that separates entries.
					System.out.println("}\n");
				}
				else {
					// No line break is printed after this message, so the next file name continues
					// on the same line.
					System.out.format("Why is a null for %s", vt.filename);
				}
			}
		}
	}
	
}
