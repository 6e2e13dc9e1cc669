/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.XML
 */
package org.sanskritlibrary;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XML {
    public XML(String file) throws Exception { throw new UnsupportedOperationException(); }
    public NodeList getNodeList(String path) throws Exception { throw new UnsupportedOperationException(); }
    public void pushNode(String path) throws Exception { throw new UnsupportedOperationException(); }
    public void pushNode(Node node) { throw new UnsupportedOperationException(); }
    public void popNode() { throw new UnsupportedOperationException(); }
    public NodeList getRelativeNodeList(String path) throws Exception { throw new UnsupportedOperationException(); }
    public Node getRelativeNode(String path) throws Exception { throw new UnsupportedOperationException(); }
    public String getAttribute(String name) { throw new UnsupportedOperationException(); }
    public String getTextContent() { throw new UnsupportedOperationException(); }
    public static Node getRelativeNode(Node node, String path) throws Exception { throw new UnsupportedOperationException(); }
    public static NodeList getRelativeNodeList(Node node, String path) throws Exception { throw new UnsupportedOperationException(); }
    public static String getAttribute(Node node, String name) { throw new UnsupportedOperationException(); }
}
