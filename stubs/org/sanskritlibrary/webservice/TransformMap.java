/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.webservice.TransformMap
 */
package org.sanskritlibrary.webservice;

import java.util.Hashtable;
import org.sanskritlibrary.FSM;
import org.sanskritlibrary.ResourceInputStream;

public class TransformMap {
    public TransformMap(String spec, ResourceInputStream ris, Hashtable<String, FSM[]> table) throws Exception { throw new UnsupportedOperationException(); }
    public String getPattern() { throw new UnsupportedOperationException(); }
    public FSM getInitialFSM() { throw new UnsupportedOperationException(); }
    public void setVirtualFontname(String name) { throw new UnsupportedOperationException(); }
    public void setClearState(boolean clear) { throw new UnsupportedOperationException(); }
}
