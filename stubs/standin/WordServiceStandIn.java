/*
 * Stand-in for the two outside word-lookup web services that WordLookup (run by compareGerardJim)
 * asks whether a word is known: the Sanskrit reader (path /cgi-bin/sktreader, word in parameter
 * "text") and the lexicon (path /Sanskrit/fflex/web/rp1/getWord.php, word in parameter "word").
 * Neither service can be had here. The JVM running the job is pointed at this server with Java's
 * proxy settings, so the URLs in the code stay as they are:
 *
 *   java -cp CLASSES standin.WordServiceStandIn PORT known-words.txt
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT ... (the job)
 *
 * The word list file (UTF-8) has one SLP1 word a line; a second field "G" or "J", after a tab or
 * spaces, makes the word known to the reader alone or to the lexicon alone, none to both. Blank
 * lines and lines starting with '#' are skipped. A known word gets a reply naming it; any other
 * word gets the reply with the service's not-found marker ("No solution to chunk" from the reader,
 * "no data found" from the lexicon). Any other path gets 404. It listens on 127.0.0.1 only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class WordServiceStandIn {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java standin.WordServiceStandIn PORT WORDLIST");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("word services stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns it; stop() ends it. */
    public static HttpServer start(int port, String wordListFile) throws IOException {
        Set<String> reader = new HashSet<String>();
        Set<String> lexicon = new HashSet<String>();
        for (String line : Files.readAllLines(Paths.get(wordListFile), StandardCharsets.UTF_8)) {
            String[] flds = line.trim().split("\\s+");
            if (flds[0].length() == 0 || flds[0].startsWith("#")) continue;
            String only = flds.length > 1 ? flds[1] : "";
            if (!only.equals("J")) reader.add(flds[0]);
            if (!only.equals("G")) lexicon.add(flds[0]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cgi-bin/sktreader", ex -> {
            String w = param(ex, "text");
            reply(ex, 200, reader.contains(w)
                    ? "<html><body>Reading of " + w + ": 1 solution</body></html>"
                    : "<html><body>No solution to chunk " + w + "</body></html>");
        });
        server.createContext("/Sanskrit/fflex/web/rp1/getWord.php", ex -> {
            String w = param(ex, "word");
            reply(ex, 200, lexicon.contains(w) ? "<p>" + w + ": entry found</p>" : "<p>" + w + ": no data found</p>");
        });
        server.createContext("/", ex -> reply(ex, 404, "not found"));
        server.start();
        return server;
    }

    /** The value of the named query parameter, "" when absent. */
    static String param(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (key.equals(name)) {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
