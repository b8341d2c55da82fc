/*
 * Holds one analysis axis read from XML as two ordered lists of child nodes, dimension labels and
 * grouping dimensions. It moves the axis between XML, a debug dump and equality checks. unmarshall
 * starts with the reader on the axis's start tag: it reports the attributes, then pulls events,
 * and hands each recognised child start tag to a new child object, until the axis's closing tag or
 * the end of the document. marshall2 writes the children inside wrapper elements and leaves the
 * axis's own tag to the caller; equals compares both lists position by position.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLAnalysisAxisAdapter {
    /** generated member */
    public ArrayList<XMLDimensionLabelsAdapter> m_list_dimensionLabelsList = new ArrayList<XMLDimensionLabelsAdapter>();
    /**
     * Entries are appended in the order their elements appear in the document.
     */
    public ArrayList<XMLGroupingDimensionAdapter> m_list_groupingDimensionList = new ArrayList<XMLGroupingDimensionAdapter>();

    /** generated method */
    public void unmarshall(XmlReaderVersion reader) throws XmlException {
        // Attributes belong to the start tag, which is current only until the first next() below,
        // so they are reported first.
        processAttribute(reader);
        // Each check advances one event. The loop ends at the end of the document or at an end tag
        // named "AnalysisAxisAdapter" or "analysisAxisListAdapter", so the same code reads an axis
        // written as a standalone element or as a list item. The closing event stays current for
        // the caller.
        while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) &&
                !((reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && 
                 (reader.getXmlReader().getName() != null) && 
                 reader.getXmlReader().getName().equals("AnalysisAxisAdapter")) &&
                 !((reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && 
                  (reader.getXmlReader().getName() != null) && 
                  reader.getXmlReader().getName().equals("analysisAxisListAdapter"))) {
            String currentNodeName = reader.getXmlReader().getName();
            Migrationdataexchangedata.instance().manageNode(this, reader, currentNodeName);
            // An event without a name, such as text, matches neither child element.
            if ("dimensionLabelsList".equals(currentNodeName)) {
                // Matching looks only at the name and not at the event type, so a child's
                // unmarshall must return with the reader on or past its own end tag; otherwise
                // that end tag would match here and start a second child.
                XMLDimensionLabelsAdapter local = new XMLDimensionLabelsAdapter();
                // The child is added before it is read, so it stays in the list even if its
                // unmarshall throws.
                m_list_dimensionLabelsList.add(local);
                local.unmarshall(reader);
            } else 
            if ("groupingDimensionList".equals(currentNodeName)) {
                XMLGroupingDimensionAdapter local = new XMLGroupingDimensionAdapter();
                m_list_groupingDimensionList.add(local);
                local.unmarshall(reader);
            }
        }
    }

    /** generated method */
    public void processAttribute(XmlReaderVersion reader) throws XmlException {
        for (int i = 0; i < reader.getXmlReader().getAttributeCount(); ++i) {
            String attributePrefix = reader.getXmlReader().getAttributePrefix(i);
            String tag = reader.getXmlReader().getAttributeName(i);
            // Worked case: prefix "xsi" with name "schemaLocation" gives "xsi:schemaLocation"; a
            // null prefix with name "formulaResult" gives "formulaResult"; the colon appears only
            // when both parts are present.
            String att = ((attributePrefix != null) ? attributePrefix : "") + (((attributePrefix != null) && (tag != null))
                    ? ":" : "") + ((tag != null) ? tag : "");
            Migrationdataexchangedata.instance().manageAttribute(this, reader, att,
                    reader.getXmlReader().getAttributeValue(i));
        }
    }

    /** generated method */
    public void dump() {
        // The shared static Helper.indent is raised before the children are dumped and lowered
        // after, so each nesting level dumps with a value one higher.
        Helper.indent++;
        Helper.print("XMLAnalysisAxisAdapter");

        for (int i = 0; i < m_list_dimensionLabelsList.size(); ++i) {
            ((XMLDimensionLabelsAdapter) m_list_dimensionLabelsList.get(i)).dump();
        }
        for (int i = 0; i < m_list_groupingDimensionList.size(); ++i) {
            ((XMLGroupingDimensionAdapter) m_list_groupingDimensionList.get(i)).dump();
        }
        Helper.println("XMLAnalysisAxisAdapter ");
        Helper.indent--;
    }

    /** generated method */
    public void marshall2(XmlWriter writer) throws XmlException {
        // All dimension labels are written before all grouping dimensions. Interleaved input
        // therefore comes back grouped by kind, but order within each list stays the same, so
        // equals still holds after a round trip.
        for (int i = 0; i < m_list_dimensionLabelsList.size(); ++i) {
            writer.startElement("dimensionLabelsList");
            ((XMLDimensionLabelsAdapter) m_list_dimensionLabelsList.get(i)).marshall2(writer);
            writer.endElement("dimensionLabelsList");
        }
        for (int i = 0; i < m_list_groupingDimensionList.size(); ++i) {
            writer.startElement("groupingDimensionList");
            ((XMLGroupingDimensionAdapter) m_list_groupingDimensionList.get(i)).marshall2(writer);
            writer.endElement("groupingDimensionList");
        }
    }

    @Override
    public boolean equals(Object _compared) {
        // Axes whose lists differ in length are not equal.
        if (!(_compared instanceof XMLAnalysisAxisAdapter)) {
            return false;
        }
        XMLAnalysisAxisAdapter comp = (XMLAnalysisAxisAdapter) _compared;
        // Comparing sizes first keeps the index loops below within the bounds of comp's lists.
        if (this.m_list_dimensionLabelsList.size() != comp.m_list_dimensionLabelsList.size()
                || this.m_list_groupingDimensionList.size() != comp.m_list_groupingDimensionList.size()) {
            return false;
        }
        // The comparison depends on order: lists [A, B] and [B, A] differ at index 0 and give
        // false.
        for (int i = 0; i < this.m_list_dimensionLabelsList.size(); ++i) {
            if (!this.m_list_dimensionLabelsList.get(i).equals(comp.m_list_dimensionLabelsList.get(i))) {
                return false;
            }
        }
        for (int i = 0; i < this.m_list_groupingDimensionList.size(); ++i) {
            if (!this.m_list_groupingDimensionList.get(i).equals(comp.m_list_groupingDimensionList.get(i))) {
                return false;
            }
        }
        return true;
    }

}
