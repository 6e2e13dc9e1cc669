/*
 * Stand-in for the outside library class of this name, which can't be had:
 * org.sanskritlibrary.webservice.WebServices, transforming a text through a TransformMap.
 */
package org.sanskritlibrary.webservice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServices {
    /** The text with the spans the map selects transformed (tags kept). */
    public static String transformString(String text, TransformMap tm) throws Exception {
        return tm.apply(text);
    }

    /** The same as transformString(text, tm); context is not used (helper passes null). */
    public static String transformString(Object context, String text, TransformMap tm) throws Exception {
        return tm.apply(text);
    }

    /** The text with group 1 of each match of regex transformed by the map, the rest unchanged. */
    public static String transformString(String text, TransformMap tm, String regex) throws Exception {
        Matcher m = Pattern.compile(regex).matcher(text);
        StringBuilder sb = new StringBuilder();
        int last = 0;
        while (m.find()) {
            if (m.group(1) == null)
                continue;
            sb.append(text, last, m.start(1));
            sb.append(tm.apply(m.group(1)));
            last = m.end(1);
        }
        sb.append(text.substring(last));
        return sb.toString();
    }
}
