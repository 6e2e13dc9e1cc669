/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.ResourceInputStream
 */
package org.sanskritlibrary;

import java.io.InputStream;

public interface ResourceInputStream {
    InputStream[] getInputStreams(String sourceEncoding, String targetEncoding);
}
