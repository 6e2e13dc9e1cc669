/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.SubjectClassifications
 */
package org.sanskritlibrary;

import java.io.File;
import java.util.Hashtable;

public class SubjectClassifications {
    public SubjectClassifications(File file, Hashtable<String, FSM[]> fsmh, ResourceInputStream ris) throws Exception { throw new UnsupportedOperationException(); }
    public Hashtable<String, String> getClassifications() { throw new UnsupportedOperationException(); }
}
