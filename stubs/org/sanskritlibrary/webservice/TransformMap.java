/*
 * Stand-in for the outside library class of this name, which can't be had:
 * org.sanskritlibrary.webservice.TransformMap, a map of which text goes through which transcoders.
 *
 * The spec is a list of items separated by ';' (spaces allowed around every part), each
 *   selector : source -> target [key:value, ...]
 * Selector "*" is all the text, "<TAG>" only the content of each <TAG ...>...</TAG> (the tags are
 * kept), "<!TAG>" all the text but the TAG's own markup (<TAG ...> and </TAG> are kept). When the
 * source is slp1 (any case), each run from '[' to the next ']' (or the text's end), brackets
 * included, is copied unchanged: SLP1 text puts what is not Sanskrit in brackets. The [...] options
 * (e.g. [trad:YVK]) are accepted and change nothing: the stand-in's tables have no entries they
 * could select. An empty spec changes nothing. The virtual font name is only kept.
 *
 * The FSM chain of each pair is read through ris.getInputStreams(source, target), one table a
 * stream in order, null slots skipped (see FSM for the file names and format), and kept in the table
 * (if not null) under "source->target" in lower case, where maps that share the table find it.
 *
 * Transforming (WebServices.transformString): each FSM of the chain in turn, longest match of its
 * entries' inputs, left to right. With setClearState(false) a text's end that is the beginning of a
 * longer input is held and put before the next text; with true (the default) it is written.
 */
package org.sanskritlibrary.webservice;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.FSMEntry;
import org.sanskritlibrary.ResourceInputStream;

public class TransformMap {
    private final ArrayList<Item> items = new ArrayList<Item>();
    private final Pattern pattern;
    private boolean clearState = true;
    private String virtualFontname;

    public TransformMap(String spec, ResourceInputStream ris, Hashtable<String, FSM[]> table) throws Exception {
        StringBuilder re = new StringBuilder("(?s)");
        for (String part : spec.split(";")) {
            part = part.trim();
            if (part.length() == 0)
                continue;
            int colon = part.indexOf(':');
            int arrow = part.indexOf("->");
            if (colon < 0 || arrow < colon)
                throw new Exception("Bad transform map item: " + part);
            String selector = part.substring(0, colon).trim();
            String source = part.substring(colon + 1, arrow).trim();
            String target = part.substring(arrow + 2).trim();
            if (target.indexOf('[') >= 0)
                target = target.substring(0, target.indexOf('[')).trim();
            if (re.length() > 4)
                re.append('|');
            re.append(selectorPattern(selector));
            items.add(new Item(chain(source, target, ris, table), source.equalsIgnoreCase("slp1")));
        }
        pattern = Pattern.compile(re.toString());
    }

    /** The regular expression for one selector, with exactly one capturing group: the text transformed. */
    private static String selectorPattern(String selector) throws Exception {
        if (selector.equals("*"))
            return "(.+)";
        if (selector.startsWith("<!") && selector.endsWith(">")) {
            String tag = Pattern.quote(selector.substring(2, selector.length() - 1).trim());
            String markup = "<" + tag + "(?:\\s[^>]*)?>|</" + tag + ">";
            return "(?:" + markup + ")|((?:(?!" + markup + ").)+)";
        }
        if (selector.startsWith("<") && selector.endsWith(">")) {
            String tag = Pattern.quote(selector.substring(1, selector.length() - 1).trim());
            return "<" + tag + "(?:\\s[^>]*)?>(.*?)</" + tag + ">";
        }
        throw new Exception("Bad transform map selector: " + selector);
    }

    private static FSM[] chain(String source, String target, ResourceInputStream ris, Hashtable<String, FSM[]> table) throws Exception {
        String key = (source + "->" + target).toLowerCase();
        FSM[] fsms = table == null ? null : table.get(key);
        if (fsms != null)
            return fsms;
        if (ris == null)
            throw new Exception("No transcoders for " + key);
        InputStream[] iss = ris.getInputStreams(source, target);
        ArrayList<FSM> a = new ArrayList<FSM>();
        for (InputStream is : iss) {
            if (is == null)
                continue;
            // FSM reads its tables from files: the stream is copied to a temporary one.
            File tmp = File.createTempFile("transcoder", ".xml");
            try {
                Files.copy(is, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                is.close();
                a.add(FSM.fromXML(tmp.getPath(), source));
            } finally {
                tmp.delete();
            }
        }
        if (a.isEmpty() && iss.length > 0)
            throw new Exception("No transcoder file found for " + key);
        fsms = a.toArray(new FSM[0]);
        if (table != null)
            table.put(key, fsms);
        return fsms;
    }

    public String getPattern() {
        return pattern.pattern();
    }

    public FSM getInitialFSM() {
        return items.isEmpty() || items.get(0).stages.length == 0 ? null : items.get(0).stages[0].fsm;
    }

    public void setVirtualFontname(String name) {
        virtualFontname = name;
    }

    public void setClearState(boolean clear) {
        clearState = clear;
    }

    /** The text with each selected span transformed by its item (WebServices.transformString). */
    String apply(String text) {
        if (items.isEmpty())
            return text;
        StringBuilder out = new StringBuilder();
        Matcher m = pattern.matcher(text);
        int last = 0;
        while (m.find()) {
            out.append(text, last, m.start());
            int g = 1;
            while (g <= items.size() && m.group(g) == null)
                g++;
            if (g > items.size())
                out.append(m.group());
            else {
                out.append(text, m.start(), m.start(g));
                out.append(items.get(g - 1).run(m.group(g), clearState || m.end(g) < text.length()));
                out.append(text, m.end(g), m.end());
            }
            last = m.end();
        }
        out.append(text.substring(last));
        if (clearState)
            for (Item item : items)
                out.append(item.run("", true));
        return out.toString();
    }

    /** One item of the spec: its FSM chain, and whether [...] runs are copied (slp1 source). */
    private static class Item {
        final Stage[] stages;
        final boolean brackets;

        Item(FSM[] fsms, boolean brackets) {
            stages = new Stage[fsms.length];
            for (int i = 0; i < fsms.length; i++)
                stages[i] = new Stage(fsms[i]);
            this.brackets = brackets;
        }

        String run(String text, boolean flush) {
            StringBuilder sb = new StringBuilder();
            int open;
            while (brackets && (open = text.indexOf('[')) >= 0) {
                int close = text.indexOf(']', open);
                close = close < 0 ? text.length() : close + 1;
                sb.append(transform(text.substring(0, open), true)).append(text, open, close);
                text = text.substring(close);
            }
            return sb.append(transform(text, flush)).toString();
        }

        private String transform(String text, boolean flush) {
            for (Stage stage : stages)
                text = stage.run(text, flush);
            return text;
        }
    }

    /** One FSM of a chain, with its entries by input and the text it holds. */
    private static class Stage {
        final FSM fsm;
        final HashMap<String, FSMEntry> byEdge = new HashMap<String, FSMEntry>();
        final HashSet<String> prefixes = new HashSet<String>();
        int maxLen = 0;
        String pending = "";

        Stage(FSM fsm) {
            this.fsm = fsm;
            for (int i = 0; i < fsm.getNumEntries(); i++) {
                FSMEntry fe = fsm.getEntry(i);
                if (fe.edge == null || fe.edge.length() == 0 || byEdge.containsKey(fe.edge))
                    continue;
                byEdge.put(fe.edge, fe);
                maxLen = Math.max(maxLen, fe.edge.length());
                for (int k = 1; k < fe.edge.length(); k++)
                    prefixes.add(fe.edge.substring(0, k));
            }
        }

        String run(String text, boolean flush) {
            String s = pending + text;
            pending = "";
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < s.length()) {
                if (!flush && s.length() - i < maxLen && prefixes.contains(s.substring(i))) {
                    pending = s.substring(i);
                    break;
                }
                int k = Math.min(maxLen, s.length() - i);
                while (k > 0 && !byEdge.containsKey(s.substring(i, i + k)))
                    k--;
                if (k > 0) {
                    FSMEntry fe = byEdge.get(s.substring(i, i + k));
                    sb.append(fe.target == null ? fe.edge : fe.target);
                    i += k;
                } else {
                    char ch = s.charAt(i++);
                    sb.append(ch);
                    fsm.getMissing().merge(ch, 1, Integer::sum);
                    FSM.unknownChars.merge(String.valueOf(ch), 1, Integer::sum);
                }
            }
            return sb.toString();
        }
    }
}
