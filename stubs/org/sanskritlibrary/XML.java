/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.XML): a plain replacement
 * written for this project, built on the JDK's DOM parser and javax.xml.xpath.
 *
 * Reads any well-formed XML file (no namespaces; an external DTD is not fetched). Paths are
 * XPath 1.0 expressions. The object keeps a stack of current nodes, starting with the document:
 * getNodeList works from the document, the other instance look-ups from the node on top.
 * getRelativeNode and the getAttribute methods give null when nothing matches.
 */
package org.sanskritlibrary;

import java.io.File;
import java.util.ArrayDeque;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XML {
    private final Document document;
    private final ArrayDeque<Node> stack = new ArrayDeque<Node>();

    public XML(String file) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        document = dbf.newDocumentBuilder().parse(new File(file));
        stack.push(document);
    }

    public NodeList getNodeList(String path) throws Exception {
        return getRelativeNodeList(document, path);
    }

    /** Makes the first node that path finds from the current node the current node. */
    public void pushNode(String path) throws Exception {
        Node node = getRelativeNode(path);
        if (node == null) {
            throw new Exception("no node at " + path);
        }
        stack.push(node);
    }

    public void pushNode(Node node) {
        stack.push(node);
    }

    public void popNode() {
        stack.pop();
    }

    public NodeList getRelativeNodeList(String path) throws Exception {
        return getRelativeNodeList(stack.peek(), path);
    }

    public Node getRelativeNode(String path) throws Exception {
        return getRelativeNode(stack.peek(), path);
    }

    public String getAttribute(String name) {
        return getAttribute(stack.peek(), name);
    }

    public String getTextContent() {
        return stack.peek().getTextContent();
    }

    public static Node getRelativeNode(Node node, String path) throws Exception {
        return (Node) XPathFactory.newInstance().newXPath().evaluate(path, node, XPathConstants.NODE);
    }

    public static NodeList getRelativeNodeList(Node node, String path) throws Exception {
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, node, XPathConstants.NODESET);
    }

    public static String getAttribute(Node node, String name) {
        if (node instanceof Element && ((Element) node).hasAttribute(name)) {
            return ((Element) node).getAttribute(name);
        }
        return null;
    }
}
