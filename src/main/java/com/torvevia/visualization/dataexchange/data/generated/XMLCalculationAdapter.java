/*
 * Holds one calculation read from XML: an optional client-info adapter, an optional data value and
 * an optional client-info holder, each kept as a single object. unmarshall reports attributes,
 * then hands each named child start tag to a new child reader until the calculation's closing tag.
 * marshall2 writes the children that are not null inside their own elements. equals compares only
 * the client-info adapter and the values, treating null on both sides as equal.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLCalculationAdapter {
    /** single object */
    public XMLClientInfoAdapter m_clientInfoAdapter = null;
    /** single object */
    public XMLData m_values = null;
    /** single object */
    public XMLClientInfoHolder m_ClientInfoHolder = null;

    /** generated method */
    public void unmarshall(XmlReaderVersion reader) throws XmlException {
        processAttribute(reader);
        // The loop ends at an end tag named "CalculationAdapter" or "calculationAdapter", or at
        // the end of the document, so the calculation can be read either as a standalone element
        // or as a list item.
        while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) &&
                (! ((reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && 
                        (reader.getXmlReader().getName() != null) && 
                        reader.getXmlReader().getName().equals("CalculationAdapter"))) &&
                        (! ((reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && 
                                (reader.getXmlReader().getName() != null) && 
                                reader.getXmlReader().getName().equals("calculationAdapter")))) {
            String currentNodeName = reader.getXmlReader().getName();
            Migrationdataexchangedata.instance().manageNode(this, reader, currentNodeName);
            // The null check is needed because events such as text have no name. A repeated child
            // replaces the earlier one: with two values elements, only the second is kept.
            if (currentNodeName != null &&
                    currentNodeName.equals("clientInfoAdapter")) {
                m_clientInfoAdapter = new XMLClientInfoAdapter();
                m_clientInfoAdapter.unmarshall(reader);
            } else if (currentNodeName != null &&
                    currentNodeName.equals("ClientInfoHolder")) {
                m_ClientInfoHolder = new XMLClientInfoHolder();
                // The holder is given the underlying XmlReader and its own element name, not the
                // versioned reader the other children receive.
                m_ClientInfoHolder.unmarshall(reader.getXmlReader(), "ClientInfoHolder");
            } else if (currentNodeName != null &&
                    currentNodeName.equals("values")) {
                m_values = new XMLData();
                m_values.unmarshall(reader);
            }
        }
    }

    /** generated method */
    public void processAttribute(XmlReaderVersion reader) throws XmlException {
        for (int i = 0; i < reader.getXmlReader().getAttributeCount(); ++i) {
            String attributePrefix = reader.getXmlReader().getAttributePrefix(i);
            String tag = reader.getXmlReader().getAttributeName(i);
            String att = ((attributePrefix != null) ? attributePrefix : "") + (((attributePrefix != null) && (tag != null))
                    ? ":" : "") + ((tag != null) ? tag : "");
            Migrationdataexchangedata.instance().manageAttribute(this, reader, att,
                    reader.getXmlReader().getAttributeValue(i));
        }
    }

    /** generated method */
    public void dump() {
        Helper.indent++;
        Helper.print("XMLCalculationAdapter");

        // Only the client-info adapter and the values are dumped; m_ClientInfoHolder is not
        // printed.
        if (m_clientInfoAdapter != null) {
            m_clientInfoAdapter.dump();
        }
        if (m_values != null) {
            m_values.dump();
        }
        Helper.println("XMLCalculationAdapter ");
        Helper.indent--;
    }

    /** generated method */
    public void marshall2(XmlWriter writer) throws XmlException {
        // The children are written in the order holder, client info, values. The read side matches
        // by name, so it accepts them in any order.
        if (m_ClientInfoHolder != null) {
            writer.startElement("ClientInfoHolder");
            m_ClientInfoHolder.marshall2(writer);
            writer.endElement("ClientInfoHolder");
        }
        if (m_clientInfoAdapter != null) {
            writer.startElement("clientInfoAdapter");
            m_clientInfoAdapter.marshall2(writer);
            writer.endElement("clientInfoAdapter");
        }
        if (m_values != null) {
            writer.startElement("values");
            m_values.marshall2(writer);
            writer.endElement("values");
        }
    }

    @Override
    public boolean equals(Object _compared) {
        XMLCalculationAdapter comp = (XMLCalculationAdapter) _compared;
        // Either child may be null, as with the null-tolerant checks in XMLClientInfoAdapter.
        if (this.m_clientInfoAdapter == null ? comp.m_clientInfoAdapter != null
                : (comp.m_clientInfoAdapter == null || !this.m_clientInfoAdapter.equals(comp.m_clientInfoAdapter))) {
            return false;
        }
        // Worked case: both values null counts as equal, while null against non-null returns false
        // before equals is called on a null value.
        if (this.m_values == null ? comp.m_values != null
                : (comp.m_values == null || !this.m_values.equals(comp.m_values))) {
            return false;
        }
        // m_ClientInfoHolder takes no part in the comparison, so two calculations that differ only
        // in their holder are equal.
        return true;
    }

}
