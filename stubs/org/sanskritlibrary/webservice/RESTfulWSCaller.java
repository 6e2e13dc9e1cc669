/*
 * Stand-in for the outside library class of this name, which can't be had: calls a web service
 * over HTTP and returns its reply as text.
 *
 * callText(uri, params) sends an HTTP GET of uri with the parameters URL-encoded in UTF-8 as its
 * query, and returns the reply's body, decoded in the charset the reply names (UTF-8 when it names
 * none). An HTTP error status or a failed connection throws an IOException.
 *
 * The JVM's proxy settings (-Dhttp.proxyHost, -Dhttp.proxyPort) are honoured; the proxy they choose
 * is the only route tried, with no fallback to a direct connection, so a run pointed at a local
 * stand-in server never reaches the host the uri names, even when the stand-in is not running.
 */
package org.sanskritlibrary.webservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class RESTfulWSCaller {
    public static String callText(String uri, Hashtable params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            query.append(query.length() == 0 ? "" : "&")
                 .append(URLEncoder.encode(String.valueOf(e.getKey()), StandardCharsets.UTF_8))
                 .append('=')
                 .append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        URI target = new URI(query.length() == 0 ? uri : uri + (uri.contains("?") ? "&" : "?") + query);
        ProxySelector sel = ProxySelector.getDefault();
        List<Proxy> proxies = sel == null ? List.of() : sel.select(target);
        Proxy proxy = proxies.isEmpty() ? Proxy.NO_PROXY : proxies.get(0);
        URL url = target.toURL();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection(proxy);
        conn.setRequestMethod("GET");
        try {
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new IOException(String.format("HTTP %d %s from %s", status, conn.getResponseMessage(), uri));
            }
            Charset cs = StandardCharsets.UTF_8;
            String type = conn.getContentType();
            if (type != null) {
                for (String part : type.split(";")) {
                    part = part.trim();
                    if (part.toLowerCase().startsWith("charset=")) {
                        cs = Charset.forName(part.substring(8).replace("\"", "").trim());
                    }
                }
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return new String(out.toByteArray(), cs);
            }
        } finally {
            conn.disconnect();
        }
    }
}
