/*
 * Reads, prints and writes a list element that holds any number of styleManager and
 * dataContainerRef children, each kind kept in its own list in the order read. unmarshall walks
 * reader events and hands each recognized child to a fresh object, which reads its own subtree,
 * until the closing tag. marshall2 writes only the children, so the caller writes the enclosing
 * tag. dump prints an indented tree through the shared Helper indent counter.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDataStyleManagerList {

    public ArrayList<XMLDataStyleManager> m_list_styleManager = new ArrayList<XMLDataStyleManager>();
    public ArrayList<XMLDataContainerRef> m_list_dataContainerRef = new ArrayList<XMLDataContainerRef>();


    /**
     * Expects the reader to be on the opening tag. It stops at END_DOCUMENT or at an end tag named
     * either tagName or DataStyleManagerList, so either name closes the list.
     */
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {





        for (;;) {

            if (readerVersion.next() == XmlEventType.END_DOCUMENT) {
                break;
            }

            if ((readerVersion.getEventType() == XmlEventType.END_ELEMENT &&
                    readerVersion.getName() != null &&
                    readerVersion.getName().equals(tagName)) ||
                    (readerVersion.getEventType() == XmlEventType.END_ELEMENT &&
                    readerVersion.getName() != null &&
                    readerVersion.getName().equals("DataStyleManagerList"))) {
                break;
            }

            // Any event that is not a matching element, such as text or an unknown tag, falls
            // through and is skipped.
            String sNode = readerVersion.getName();
            if ("styleManager".equals(sNode)) {
                // The object joins the list before it is filled, so if its unmarshall throws, a
                // partly read entry stays in the list.
                XMLDataStyleManager obj = new XMLDataStyleManager();
                m_list_styleManager.add(obj);
                obj.unmarshall(readerVersion, "styleManager");
                continue;
            }
            if ("dataContainerRef".equals(sNode)) {
                XMLDataContainerRef obj = new XMLDataContainerRef();
                m_list_dataContainerRef.add(obj);
                obj.unmarshall(readerVersion, "dataContainerRef");
                continue;
            }


        }
    }

    public void dump() {
        // This increment and the decrement at the end must stay paired, or every later dump prints
        // at the wrong depth.
        Helper.indent++;
        Helper.print("tns:DataStyleManagerList");

        for (int i = 0; i < m_list_styleManager.size(); i++) {
            m_list_styleManager.get(i).dump();
        }

        for (int i = 0; i < m_list_dataContainerRef.size(); i++) {
            m_list_dataContainerRef.get(i).dump();
        }


        Helper.println("XMLDataStyleManagerList ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xw) throws XmlException {

        // element
        for (int i = 0; i < m_list_styleManager.size(); i++) {
            // All styleManager entries are written before any dataContainerRef, so input that
            // interleaved them comes back grouped by kind.
            xw.startElement("styleManager");
            m_list_styleManager.get(i).marshall2(xw);
            xw.endElement("styleManager");
        }

        // element
        for (int i = 0; i < m_list_dataContainerRef.size(); i++) {
            xw.startElement("dataContainerRef");
            m_list_dataContainerRef.get(i).marshall2(xw);
            xw.endElement("dataContainerRef");
        }

    }
}
