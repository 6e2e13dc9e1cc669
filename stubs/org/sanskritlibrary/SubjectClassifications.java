/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.SubjectClassifications): a
 * plain replacement written for this project that reads a subject classification file.
 *
 * File format (IndicSubjectClassification.xml), categories nested to any depth:
 *   <taxonomy>
 *     <category xml:id='veda'><catDesc>Veda</catDesc>
 *       <category xml:id='veda.rv'><catDesc>Rgveda</catDesc></category>
 *     </category>
 *   </taxonomy>
 * getClassifications() maps each category's id (xml:id, or id) to the text of its own catDesc.
 * The transcoder table and stream are taken as the caller hands them; nothing is transliterated.
 */
package org.sanskritlibrary;

import java.io.File;
import java.util.Hashtable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SubjectClassifications {
    private final Hashtable<String, String> classifications = new Hashtable<String, String>();

    public SubjectClassifications(File file, Hashtable<String, FSM[]> fsmh, ResourceInputStream ris) throws Exception {
        NodeList list = new XML(file.getPath()).getNodeList("//category");
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            String id = XML.getAttribute(n, "xml:id");
            if (id == null) {
                id = XML.getAttribute(n, "id");
            }
            Node desc = XML.getRelativeNode(n, "catDesc");
            if (id != null && desc != null) {
                classifications.put(id, desc.getTextContent().trim());
            }
        }
    }

    public Hashtable<String, String> getClassifications() {
        return classifications;
    }
}
