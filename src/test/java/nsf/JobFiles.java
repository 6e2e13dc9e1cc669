package nsf;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.sanskritlibrary.FSM;

/** What the job tests share: files laid out under the working folder, what a job prints, transcoder tables. */
final class JobFiles {
    private JobFiles() {
    }

    interface Job { void run() throws Exception; }

    /** The folder Main.getInputStreams (ris) reads tables from; on Linux one name with backslashes. */
    static final String RIS = Main.psDirectory + "\\SanskritLibrary\\data\\transcoders";

    /** Forgets the transcoders cached by name, and the unknown chars counted, so each test reads the tables it writes. */
    static void clearTables() {
        Main.fsmh.clear();
        FSM.unknownChars.clear();
    }

    /** Writes the text as UTF-8, creating the folders the file is in. */
    static void write(String path, String text) throws IOException {
        write(path, text, UTF_8);
    }

    static void write(String path, String text, Charset cs) throws IOException {
        writeBytes(path, text.getBytes(cs));
    }

    static void writeBytes(String path, byte[] bytes) throws IOException {
        File f = new File(path).getAbsoluteFile();
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
    }

    static String read(String path) throws IOException {
        return read(path, UTF_8);
    }

    static String read(String path, Charset cs) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), cs);
    }

    /** Deletes a folder left by an earlier run, with all it holds, so listings see only what the test lays out. */
    static void fresh(String dir) throws IOException {
        File d = new File(dir);
        if (d.exists())
            try (Stream<java.nio.file.Path> s = Files.walk(d.toPath())) {
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
    }

    /** Runs the job and gives what it printed, line ends as \n; what it prints to System.err is dropped. */
    static String stdout(Job job) throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(bos, true, "UTF-8"));
            System.setErr(new PrintStream(new ByteArrayOutputStream()));
            job.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return bos.toString("UTF-8").replace("\r\n", "\n");
    }

    /** A transcoder table: each entry is {n, in, out} or {n, in, out, class}, written as it is. */
    static void table(String file, String[]... entries) throws IOException {
        StringBuilder sb = new StringBuilder("<fsm>\n");
        for (String[] e : entries)
            sb.append(String.format("<e n='%s'> <in>%s</in> <out>%s</out>%s </e>\n", e[0], e[1], e[2],
                    e.length > 3 ? " <cl>" + e[3] + "</cl>" : ""));
        write(file, sb.append("</fsm>\n").toString());
    }

    /** A transcoder table of in, out pairs numbered from 1, all of the class given. */
    static void pairs(String file, String cl, String... inOut) throws IOException {
        String[][] entries = new String[inOut.length / 2][];
        for (int i = 0; i < entries.length; i++)
            entries[i] = new String[] { String.valueOf(i + 1), inOut[2 * i], inOut[2 * i + 1], cl };
        table(file, entries);
    }
}
