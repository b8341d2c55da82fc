/*
 * Reads and writes one FeedDefGroup XML element: eight attributes (string ids and names, two
 * booleans and an integer count) plus an ordered list of FeedDef children. unmarshall parses the
 * start tag's attributes through processAttribute, which also hands each one to the shared
 * MigrationDataFeedsDefinition hook. It then walks events to the matching end tag and appends one
 * XMLFeedDef per FeedDef child in document order. marshall2 writes attributes and then children
 * into an element the caller has already started, and equals compares all eight fields and then
 * the list position by position.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.definition.MigrationDataFeedsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/**
 * Object definition
 */
public class XMLFeedDefGroup {

    /** Unmarshall processor */
    public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException {
        // This must run while the reader is still on the start tag, before next() moves past it.
        processAttribute(xmlReaderVersion);
        // Stops at end of document or at the END_ELEMENT named FeedDefGroup; end tags of nested
        // FeedDef children do not end it.
        while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT && (xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || xmlReaderVersion.getXmlReader().getName() == null || !xmlReaderVersion.getXmlReader().getName().equals("FeedDefGroup")))
        {
            String localName = xmlReaderVersion.getXmlReader().getName();
            MigrationDataFeedsDefinition.instance().manageNode(this, xmlReaderVersion, localName);
            if (localName != null && localName.equals("FeedDef")) {
                XMLFeedDef feedDef = new XMLFeedDef();
                // The child is added before it parses, so the list keeps document order and holds
                // the child even if its unmarshall throws partway.
                m_list_FeedDef.add(feedDef);
                feedDef.unmarshall(xmlReaderVersion);
            }
        }
    }

    /** Process all attributes */
    public void processAttribute(XmlReaderVersion xmlReaderVersion) throws XmlException {
        for (int i = 0; i < xmlReaderVersion.getXmlReader().getAttributeCount(); i++) {
            String prefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
            String attrName = xmlReaderVersion.getXmlReader().getAttributeName(i);
            // Because a prefix is kept, "p:Id" does not match "Id" below; only unprefixed names
            // fill the fields.
            String name = ((prefix != null) ? prefix : "") + ((prefix != null && attrName != null) ? ":" : "") + ((attrName != null) ? attrName : "");
            // The hook sees every attribute, known or not, before the local match.
            MigrationDataFeedsDefinition.instance().manageAttribute(this, xmlReaderVersion, name, xmlReaderVersion.getXmlReader().getAttributeValue(i));
            // Unknown names are ignored here, and a repeated name overwrites the field with the
            // later value.
            if (name.equals("Id")) {
                m_a_Id = xmlReaderVersion.getXmlReader().getAttributeValue(i);
            } else if (name.equals("Name")) {
                m_a_Name = xmlReaderVersion.getXmlReader().getAttributeValue(i);
            } else if (name.equals("DatasetsBase")) {
                // Boolean(String) gives true only for "true" in any letter case; any other text
                // gives false.
                m_a_DatasetsBase = new Boolean(xmlReaderVersion.getXmlReader().getAttributeValue(i)).booleanValue();
            } else if (name.equals("AxisID")) {
                m_a_AxisID = xmlReaderVersion.getXmlReader().getAttributeValue(i);
            } else if (name.equals("MeasureValuesGroupID")) {
                m_a_MeasureValuesGroupID = xmlReaderVersion.getXmlReader().getAttributeValue(i);
            } else if (name.equals("Optional")) {
                m_a_Optional = new Boolean(xmlReaderVersion.getXmlReader().getAttributeValue(i)).booleanValue();
            } else if (name.equals("DesignViewGroupPlacementID")) {
                m_a_DesignViewGroupPlacementID = xmlReaderVersion.getXmlReader().getAttributeValue(i);
            } else if (name.equals("Count")) {
                // Integer(String) parses decimal text, so "3" gives 3, while non-numeric text such
                // as "three" throws NumberFormatException and ends the parse.
                m_a_Count = new Integer(xmlReaderVersion.getXmlReader().getAttributeValue(i)).intValue();
            }
        }
    }

    /** Trace */
    public void dump() {
        Helper.indent++;
        Helper.print("XMLFeedDefGroup");
        Helper.print("Id", m_a_Id);
        Helper.print("Name", m_a_Name);
        Helper.print("DatasetsBase", m_a_DatasetsBase);
        Helper.print("AxisID", m_a_AxisID);
        Helper.print("MeasureValuesGroupID", m_a_MeasureValuesGroupID);
        Helper.print("Optional", m_a_Optional);
        Helper.print("DesignViewGroupPlacementID", m_a_DesignViewGroupPlacementID);
        Helper.print("Count", m_a_Count);
        // Children are dumped in list order, each one level deeper through the shared
        // Helper.indent counter.
        for (int i = 0; i < m_list_FeedDef.size(); i++)
            ((XMLFeedDef) m_list_FeedDef.get(i)).dump();
        Helper.println("XMLFeedDefGroup ");
        Helper.indent--;
    }

    /** Marshall to an XmlWriter */
    public void marshall2(XmlWriter xmlWriter) throws XmlException {
        // Null strings are left out, while DatasetsBase, Optional and Count are always written,
        // even at their defaults false, false and 0.
        if (m_a_Id != null)
            xmlWriter.attribute(null, "Id", m_a_Id);
        if (m_a_Name != null)
            xmlWriter.attribute(null, "Name", m_a_Name);
        xmlWriter.attribute(null, "DatasetsBase", m_a_DatasetsBase);
        if (m_a_AxisID != null)
            xmlWriter.attribute(null, "AxisID", m_a_AxisID);
        if (m_a_MeasureValuesGroupID != null)
            xmlWriter.attribute(null, "MeasureValuesGroupID", m_a_MeasureValuesGroupID);
        xmlWriter.attribute(null, "Optional", m_a_Optional);
        if (m_a_DesignViewGroupPlacementID != null)
            xmlWriter.attribute(null, "DesignViewGroupPlacementID", m_a_DesignViewGroupPlacementID);
        xmlWriter.attribute(null, "Count", m_a_Count);
        // Each child is wrapped in its own FeedDef element, the name unmarshall looks for.
        for (int i = 0; i < m_list_FeedDef.size(); i++) {
            xmlWriter.startElement("FeedDef");
            ((XMLFeedDef) m_list_FeedDef.get(i)).marshall2(xmlWriter);
            xmlWriter.endElement("FeedDef");
        }
    }

    /** Comparator */
    @Override
    public boolean equals(Object obj) {
        XMLFeedDefGroup other = (XMLFeedDefGroup) obj;
        // The reference check covers both-null and same-instance cases; otherwise a null on this
        // side, or unequal text, means the groups differ.
        if (m_a_Id != other.m_a_Id) {
            if (m_a_Id == null || m_a_Id.equals(other.m_a_Id) == false) {
                return false;
            }
        }
        if (m_a_Name != other.m_a_Name) {
            if (m_a_Name == null || m_a_Name.equals(other.m_a_Name) == false) {
                return false;
            }
        }
        if (m_a_DatasetsBase != other.m_a_DatasetsBase) {
            return false;
        }
        if (m_a_AxisID != other.m_a_AxisID) {
            if (m_a_AxisID == null || m_a_AxisID.equals(other.m_a_AxisID) == false) {
                return false;
            }
        }
        if (m_a_MeasureValuesGroupID != other.m_a_MeasureValuesGroupID) {
            if (m_a_MeasureValuesGroupID == null || m_a_MeasureValuesGroupID.equals(other.m_a_MeasureValuesGroupID) == false) {
                return false;
            }
        }
        if (m_a_Optional != other.m_a_Optional) {
            return false;
        }
        if (m_a_DesignViewGroupPlacementID != other.m_a_DesignViewGroupPlacementID) {
            if (m_a_DesignViewGroupPlacementID == null || m_a_DesignViewGroupPlacementID.equals(other.m_a_DesignViewGroupPlacementID) == false) {
                return false;
            }
        }
        if (m_a_Count != other.m_a_Count) {
            return false;
        }
        // Lists of different length differ; otherwise elements are compared pairwise, in order.
        if (m_list_FeedDef.size() != other.m_list_FeedDef.size()) {
            return false;
        }
        for (int i = 0; i < m_list_FeedDef.size(); i++)
            if (m_list_FeedDef.get(i).equals(other.m_list_FeedDef.get(i)) == false) {
                return false;
            }
        return true;
    }

    public String m_a_Id;

    public String m_a_Name;

    /**
     * Stays false when the attribute is absent from the start tag.
     */
    public boolean m_a_DatasetsBase = false;

    public String m_a_AxisID;

    public String m_a_MeasureValuesGroupID;

    public boolean m_a_Optional = false;

    public String m_a_DesignViewGroupPlacementID;

    /**
     * Stays 0 when the attribute is absent.
     */
    public int m_a_Count = 0;

    /**
     * Never null; it is filled only by unmarshall or by direct access, and marshall2 writes it in
     * list order.
     */
    public ArrayList<XMLFeedDef> m_list_FeedDef = new ArrayList<XMLFeedDef>();

}
