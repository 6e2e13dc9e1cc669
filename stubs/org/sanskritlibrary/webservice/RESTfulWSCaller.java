/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.webservice.RESTfulWSCaller
 */
package org.sanskritlibrary.webservice;

import java.util.Hashtable;

public class RESTfulWSCaller {
    public static String callText(String uri, Hashtable params) throws Exception { throw new UnsupportedOperationException(); }
}
