/*
 * Reads a dataset descriptor element from a streaming XML reader into seven ordered child lists,
 * then writes those lists back out, compares them and prints them. unmarshall first hands every
 * attribute to Migrationdataexchangedef through processAttribute. It then walks events to the
 * descriptor's end tag, reports each event's name to the same migration hook, and creates a typed
 * child for each recognised element name, which then reads itself from the same reader. marshall2
 * writes the lists back in a fixed order, each child wrapped in an element named after its list,
 * while the caller opens and closes the descriptor's own element.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDatasetDescriptor {
    /**
     * Each list keeps its children in document order: reading appends to it, and marshall2 and
     * equals walk it by index, so order is part of equality.
     */
    public ArrayList<XMLAnalysisAxis> m_list_analysisAxis = new ArrayList<XMLAnalysisAxis>();
    public ArrayList<XMLMeasureValuesGroup> m_list_measureValuesGroup = new ArrayList<XMLMeasureValuesGroup>();
    public ArrayList<XMLSubDatasetDescriptor> m_list_subDatasetDescriptor = new ArrayList<XMLSubDatasetDescriptor>();
    public ArrayList<XMLSortInfo> m_list_sortInfo = new ArrayList<XMLSortInfo>();
    public ArrayList<XMLTransform> m_list_transformStack = new ArrayList<XMLTransform>();
    public ArrayList<XMLFilterInfo> m_list_filterInfo = new ArrayList<XMLFilterInfo>();
    public ArrayList<XMLAggregateInfo> m_list_aggregateInfo = new ArrayList<XMLAggregateInfo>();

    public XMLDatasetDescriptor() {
    }

    public void unmarshall(XmlReaderVersion xmlVersion)
            throws XmlException {

        // Attributes belong to the start tag the reader is on now, so they must be read before
        // next() moves past it.
        processAttribute(xmlVersion);

        // Stops at the descriptor's end tag, spelled with either a capital or a lowercase first
        // letter, or at the end of the document if that tag never comes.
        while (xmlVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
            if (xmlVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) {
                if (xmlVersion.getXmlReader().getName() != null && xmlVersion.getXmlReader().getName().equals("DatasetDescriptor")) {
                    break;
                } else if (xmlVersion.getXmlReader().getName() != null && xmlVersion.getXmlReader().getName().equals("datasetDescriptor")) {
                    break;
                }
            }

            // The migration hook sees every event, including any whose name is null, before the
            // name is matched; events with a null name are skipped only after the hook has run.
            String subNodeName = xmlVersion.getXmlReader().getName();
            Migrationdataexchangedef.instance().manageNode(this, xmlVersion, subNodeName);
            if (subNodeName == null) {
                continue;
            }

            // A child is chosen by its name alone and is appended before it reads itself, so if
            // its unmarshall throws XmlException the list keeps it partly filled. After a child
            // returns, the loop continues from the last event that child consumed.
            if (subNodeName.equals("analysisAxis")) {
                XMLAnalysisAxis analysisAxis = new XMLAnalysisAxis();
                m_list_analysisAxis.add(analysisAxis);
                analysisAxis.unmarshall(xmlVersion);
            } else if (subNodeName.equals("measureValuesGroup")) {
                XMLMeasureValuesGroup measureValuesGroup = new XMLMeasureValuesGroup();
                m_list_measureValuesGroup.add(measureValuesGroup);
                measureValuesGroup.unmarshall(xmlVersion);
            } else if (subNodeName.equals("subDatasetDescriptor")) {
                XMLSubDatasetDescriptor subDatasetDescriptor = new XMLSubDatasetDescriptor();
                m_list_subDatasetDescriptor.add(subDatasetDescriptor);
                subDatasetDescriptor.unmarshall(xmlVersion);
            } else if (subNodeName.equals("sortInfo")) {
                XMLSortInfo sortInfo = new XMLSortInfo();
                m_list_sortInfo.add(sortInfo);
                sortInfo.unmarshall(xmlVersion);
            } else if (subNodeName.equals("transformStack")) {
                XMLTransform transformStack = new XMLTransform();
                m_list_transformStack.add(transformStack);
                transformStack.unmarshall(xmlVersion);
            } else if (subNodeName.equals("filterInfo")) {
                // filterInfo and aggregateInfo are given the raw reader plus the tag name to stop
                // at, rather than the versioned wrapper the other children get.
                XMLFilterInfo filterInfo = new XMLFilterInfo();
                m_list_filterInfo.add(filterInfo);
                filterInfo.unmarshall(xmlVersion.getXmlReader(), "filterInfo");
            } else if (subNodeName.equals("aggregateInfo")) {
                // the xsi:type tells a group by from a plain aggregate
                XMLAggregateInfo aggregateInfo = "GroupByInfo".equals(Helper.searchAttribute(xmlVersion.getXmlReader(), "xsi:type"))
                        ? new XMLGroupByInfo() : new XMLAggregateInfo();
                // Because the comparison is null-safe, a missing xsi:type or any value other than
                // GroupByInfo yields a plain XMLAggregateInfo; both kinds go into the same list.
                m_list_aggregateInfo.add(aggregateInfo);
                aggregateInfo.unmarshall(xmlVersion.getXmlReader(), "aggregateInfo");
            }
        }
    }

    /**
     * Passes each attribute of the current start tag, with its value, to
     * Migrationdataexchangedef.manageAttribute; this class stores none of them itself.
     */
    public void processAttribute(XmlReaderVersion v)
            throws XmlException {
        for (int i = 0; i < v.getXmlReader().getAttributeCount(); i++) {
            String p = v.getXmlReader().getAttributePrefix(i);
            String n = v.getXmlReader().getAttributeName(i);
            // Adds the colon only when both parts exist: prefix xsi and name type give xsi:type,
            // no prefix and name type give type, and both null give an empty string.
            String attrName = ((p != null) ? p : "") + ((p != null && n != null) ? ":" : "") + ((n != null) ? n : "");
            Migrationdataexchangedef.instance().manageAttribute(this, v, attrName, v.getXmlReader().getAttributeValue(i));
        }
    }

    public void dump() {
        // Raises the shared Helper indent for this object's output and lowers it again at the end,
        // so whatever prints next returns to the caller's depth.
        Helper.indent++;
        Helper.print("XMLDatasetDescriptor");
        for (int i = 0; i < m_list_analysisAxis.size(); i++) {
            ((XMLAnalysisAxis) m_list_analysisAxis.get(i)).dump();
        }
        for (int i = 0; i < m_list_measureValuesGroup.size(); i++) {
            ((XMLMeasureValuesGroup) m_list_measureValuesGroup.get(i)).dump();
        }
        for (int i = 0; i < m_list_subDatasetDescriptor.size(); i++) {
            ((XMLSubDatasetDescriptor) m_list_subDatasetDescriptor.get(i)).dump();
        }
        for (int i = 0; i < m_list_sortInfo.size(); i++) {
            ((XMLSortInfo) m_list_sortInfo.get(i)).dump();
        }
        for (int i = 0; i < m_list_transformStack.size(); i++) {
            ((XMLTransform) m_list_transformStack.get(i)).dump();
        }
        Helper.println("XMLDatasetDescriptor ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xmlWriter)
            throws XmlException {

        // Each child is written between its own start and end tag, so its marshall2 adds
        // attributes and sub-elements inside that element. An empty list writes nothing, so a
        // descriptor with all lists empty produces no output here.
        for (int i = 0; i < m_list_analysisAxis.size(); i++) {
            xmlWriter. startElement("analysisAxis");
            ((XMLAnalysisAxis) m_list_analysisAxis.get(i)).marshall2(xmlWriter);
            xmlWriter.endElement("analysisAxis");
        }
        for (int i = 0; i < m_list_measureValuesGroup.size(); i++) {
            xmlWriter. startElement("measureValuesGroup");
            ((XMLMeasureValuesGroup) m_list_measureValuesGroup.get(i)).marshall2(xmlWriter);
            xmlWriter.endElement("measureValuesGroup");
        }
        for (int i = 0; i < m_list_subDatasetDescriptor.size(); i++) {
            xmlWriter. startElement("subDatasetDescriptor");
            ((XMLSubDatasetDescriptor) m_list_subDatasetDescriptor.get(i)).marshall2(xmlWriter);
            xmlWriter.endElement("subDatasetDescriptor");
        }
        for (int i = 0; i < m_list_sortInfo.size(); i++) {
            xmlWriter. startElement("sortInfo");
            ((XMLSortInfo) m_list_sortInfo.get(i)).marshall2(xmlWriter);
            xmlWriter.endElement("sortInfo");
        }
        for (int i = 0; i < m_list_transformStack.size(); i++) {
            xmlWriter. startElement("transformStack");
            ((XMLTransform) m_list_transformStack.get(i)).marshall2(xmlWriter);
            xmlWriter.endElement("transformStack");
        }
        for (int i = 0; i < m_list_filterInfo.size(); i++) {
            xmlWriter.startElement("filterInfo");
            m_list_filterInfo.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("filterInfo");
        }
        // Group-by and plain aggregates share the aggregateInfo tag; on reading they are told
        // apart again by xsi:type.
        for (int i = 0; i < m_list_aggregateInfo.size(); i++) {
            xmlWriter.startElement("aggregateInfo");
            m_list_aggregateInfo.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("aggregateInfo");
        }
    }

    /**
     * Lists of different sizes are not equal; otherwise they are compared element by element. The
     * cast assumes the other object is an XMLDatasetDescriptor.
     */
    public boolean equals(Object o) {
        XMLDatasetDescriptor oo = (XMLDatasetDescriptor) o;

        if (m_list_analysisAxis.size() != oo.m_list_analysisAxis.size() || m_list_measureValuesGroup.size() != oo.m_list_measureValuesGroup.size()
                || m_list_subDatasetDescriptor.size() != oo.m_list_subDatasetDescriptor.size() || m_list_sortInfo.size() != oo.m_list_sortInfo.size()
                || m_list_transformStack.size() != oo.m_list_transformStack.size()) {
            return false;
        }

        // Elements are compared pairwise at the same index, so the same children in another order
        // are unequal: axes [a, b] against [b, a] fail at index 0.
        for (int i = 0; i < m_list_analysisAxis.size(); i++) {
            if (!m_list_analysisAxis.get(i).equals(oo.m_list_analysisAxis.get(i))) {
                return false;
            }
        }

        for (int i = 0; i < m_list_measureValuesGroup.size(); i++) {
            if (!m_list_measureValuesGroup.get(i).equals(oo.m_list_measureValuesGroup.get(i))) {
                return false;
            }
        }

        for (int i = 0; i < m_list_subDatasetDescriptor.size(); i++) {
            if (!m_list_subDatasetDescriptor.get(i).equals(oo.m_list_subDatasetDescriptor.get(i))) {
                return false;
            }
        }

        for (int i = 0; i < m_list_sortInfo.size(); i++) {
            if (!m_list_sortInfo.get(i).equals(oo.m_list_sortInfo.get(i))) {
                return false;
            }
        }

        for (int i = 0; i < m_list_transformStack.size(); i++) {
            if (!m_list_transformStack.get(i).equals(oo.m_list_transformStack.get(i))) {
                return false;
            }
        }

        // ArrayList.equals also requires equal size and pairwise equal elements, so these two
        // lists get the same check as the loops above without explicit code.
        return m_list_filterInfo.equals(oo.m_list_filterInfo) && m_list_aggregateInfo.equals(oo.m_list_aggregateInfo);
    }
}
