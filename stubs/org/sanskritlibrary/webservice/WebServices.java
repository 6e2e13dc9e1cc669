/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.webservice.WebServices
 */
package org.sanskritlibrary.webservice;

public class WebServices {
    public static String transformString(String text, TransformMap tm) throws Exception { throw new UnsupportedOperationException(); }
    public static String transformString(Object context, String text, TransformMap tm) throws Exception { throw new UnsupportedOperationException(); }
    public static String transformString(String text, TransformMap tm, String regex) throws Exception { throw new UnsupportedOperationException(); }
}
