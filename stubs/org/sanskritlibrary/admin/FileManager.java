/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.admin.FileManager
 */
package org.sanskritlibrary.admin;

import java.util.ArrayList;
import org.sanskritlibrary.ResourceInputStream;

public class FileManager {
    public FileManager(String dataDir, String textsFile, ResourceInputStream ris, boolean flag, String textName) throws Exception { throw new UnsupportedOperationException(); }
    public void updateFiles() throws Exception { throw new UnsupportedOperationException(); }
    public ArrayList<WordInfo> createWordList(String[] schemes) throws Exception { throw new UnsupportedOperationException(); }
}
