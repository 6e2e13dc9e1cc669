/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.ResourceInputStreamImpPath
 */
package org.sanskritlibrary;

import java.io.InputStream;

public class ResourceInputStreamImpPath implements ResourceInputStream {
    public ResourceInputStreamImpPath(String directory) { throw new UnsupportedOperationException(); }
    public InputStream[] getInputStreams(String sourceEncoding, String targetEncoding) { throw new UnsupportedOperationException(); }
}
