/*
 * Reads a dictionary descriptor element holding an integer type attribute and a list of graph data
 * entries, each created as the subtype its xsi:type names, and writes, compares and prints them.
 * unmarshall hands the attributes to Migrationdataexchangedef via processAttribute and keeps type.
 * It then walks events up to the descriptor's end tag and dispatches each graphDataInfo element.
 * marshall2 writes the type attribute and then one graphDataInfo element per entry, in list order.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDictionaryDescriptor {

    /**
     * Stays 0 when no type attribute is read, and marshall2 still writes it in that case.
     */
    public int m_a_type = 0;

    public ArrayList<XMLGraphDataInfo> m_list_graphDataInfo = new ArrayList<XMLGraphDataInfo>();

    public XMLDictionaryDescriptor() {
    }

    public void unmarshall(XmlReaderVersion xmlVersion)
            throws XmlException {

        processAttribute(xmlVersion);

        while (xmlVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
            if (xmlVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) {
                if (xmlVersion.getXmlReader().getName() != null && xmlVersion.getXmlReader().getName().equals("DictionaryDescriptor")) {
                    break;
                } else if (xmlVersion.getXmlReader().getName() != null && xmlVersion.getXmlReader().getName().equals("dictionaryDescriptor")) {
                    break;
                }
            }

            String subNodeName = xmlVersion.getXmlReader().getName();

            Migrationdataexchangedef.instance().manageNode(this, xmlVersion, subNodeName);

            // The name test is null-safe, so events with a null name pass through after the
            // migration hook has seen them.
            if ("graphDataInfo".equals(subNodeName)) {

                // When xsi:type is present, only the five listed values create an entry; any other
                // value adds nothing, and that element's events then pass through this loop. When
                // it is absent, a base XMLGraphDataInfo is created.
                String nodeChoice = Helper.searchAttribute(xmlVersion.getXmlReader(), "xsi:type");
                if (nodeChoice != null) {
                    if (nodeChoice.equals("ColorHighlighter")) {
                        XMLColorHighlighter colorHighlighter = new XMLColorHighlighter();
                        m_list_graphDataInfo.add(colorHighlighter);
                        colorHighlighter.unmarshall(xmlVersion);
                    } else if (nodeChoice.equals("DynamicLabel")) {
                        XMLDynamicLabel dynamicLabel = new XMLDynamicLabel();
                        m_list_graphDataInfo.add(dynamicLabel);
                        dynamicLabel.unmarshall(xmlVersion);
                    } else if (nodeChoice.equals("Singularity")) {
                        XMLSingularity singularity = new XMLSingularity();
                        m_list_graphDataInfo.add(singularity);
                        singularity.unmarshall(xmlVersion);
                    } else if (nodeChoice.equals("Goal")) {
                        XMLGoal goal = new XMLGoal();
                        m_list_graphDataInfo.add(goal);
                        goal.unmarshall(xmlVersion);
                    } else if (nodeChoice.equals("Threshold")) {
                        XMLThreshold threshold = new XMLThreshold();
                        m_list_graphDataInfo.add(threshold);
                        threshold.unmarshall(xmlVersion);
                    }
                } else {
                    XMLGraphDataInfo graphDataInfo = new XMLGraphDataInfo();
                    m_list_graphDataInfo.add(graphDataInfo);
                    graphDataInfo.unmarshall(xmlVersion);
                }
            }
        }
    }

    public void processAttribute(XmlReaderVersion v)
            throws XmlException {

        for (int i = 0; i < v.getXmlReader().getAttributeCount(); i++) {

            String p = v.getXmlReader().getAttributePrefix(i);
            String n = v.getXmlReader().getAttributeName(i);

            String attrName = ((p != null) ? p : "") + ((p != null && n != null) ? ":" : "") + ((n != null) ? n : "");

            // The migration hook sees each attribute before type is stored.
            Migrationdataexchangedef.instance().manageAttribute(this, v, attrName, v.getXmlReader().getAttributeValue(i));

            if (attrName.equals("type")) {
                // Parsed as a decimal integer, so type="3" gives 3; a non-numeric value makes the
                // Integer constructor throw NumberFormatException rather than XmlException.
                m_a_type = (new Integer(v.getXmlReader().getAttributeValue(i))).intValue();
            }
        }
    }

    public void dump() {
        Helper.indent++;
        Helper.print("XMLDictionaryDescriptor");
        Helper.print("type", m_a_type);

        for (int i = 0; i < m_list_graphDataInfo.size(); i++) {
            ((XMLGraphDataInfo) m_list_graphDataInfo.get(i)).dump();
        }
        Helper.println("XMLDictionaryDescriptor ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xmlWriter)
            throws XmlException {

        // Written before any child element is started, because it belongs to the element the
        // caller has already opened.
        xmlWriter.attribute(null, "type", m_a_type);

        // Every subtype goes out under the same graphDataInfo tag, so only what each entry's
        // marshall2 writes can mark its kind.
        for (int i = 0; i < m_list_graphDataInfo.size(); i++) {
            xmlWriter. startElement("graphDataInfo");
            ((XMLGraphDataInfo) m_list_graphDataInfo.get(i)).marshall2(xmlWriter);
            xmlWriter.endElement("graphDataInfo");
        }
    }

    @Override
    public boolean equals(Object o) {
        XMLDictionaryDescriptor oo = (XMLDictionaryDescriptor) o;

        // Type and size are checked first; entries are then compared pairwise by index, so the
        // same entries in another order are unequal.
        if (m_a_type != oo.m_a_type || m_list_graphDataInfo.size() != oo.m_list_graphDataInfo.size()) {
            return false;
        }

        for (int i = 0; i < m_list_graphDataInfo.size(); i++) {
            if (!m_list_graphDataInfo.get(i).equals(oo.m_list_graphDataInfo.get(i))) {
                return false;
            }
        }
        return true;
    }
}
