/*
 * Stand-in for the outside library's ResourceInputStream, which can't be had: where a TransformMap
 * reads the transcoder files of a source/target pair from.
 */
package org.sanskritlibrary;

import java.io.InputStream;

public interface ResourceInputStream {
    InputStream[] getInputStreams(String sourceEncoding, String targetEncoding);
}
