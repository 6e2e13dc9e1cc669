/*
 * Stand-in for the outside library's ResourceInputStreamImpPath, which can't be had: the transcoder
 * files of a pair read from a folder, directory + each name of FSM.createFileNames. Opened streams
 * are packed at the front and a file that can't be opened is skipped, as Main.getInputStreams does.
 * Windows file names ignore case and the callers rely on it, so a name that is not found as given
 * is looked up in its folder without regard to case.
 */
package org.sanskritlibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ResourceInputStreamImpPath implements ResourceInputStream {
    private final String directory;

    public ResourceInputStreamImpPath(String directory) {
        this.directory = directory;
    }

    public InputStream[] getInputStreams(String sourceEncoding, String targetEncoding) {
        String[] fileNames = FSM.createFileNames("", sourceEncoding, targetEncoding);
        InputStream[] iss = new InputStream[fileNames.length];
        int i = 0;
        for (String name : fileNames) {
            File file = new File(directory + name);
            if (!file.exists()) {
                File[] files = file.getAbsoluteFile().getParentFile().listFiles();
                for (File f : files == null ? new File[0] : files)
                    if (f.getName().equalsIgnoreCase(file.getName()))
                        file = f;
            }
            try {
                iss[i++] = new FileInputStream(file);
            } catch (Exception ex) {
                i--;
            }
        }
        return iss;
    }
}
