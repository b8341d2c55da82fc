/*
 * Holds the client info of a calculation as two optional string attributes, schemaLocation and
 * formulaResult. Reading stores those two attributes from the start tag, then skips every event up
 * to the element's end tag. Writing emits the two attributes that are not null, and equality
 * compares them with null-safe string checks.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLClientInfoAdapter {
    /** member as field */
    public String m_a_schemaLocation;
    /** member as field */
    public String m_a_formulaResult;

    /** generated method */
    public void unmarshall(XmlReaderVersion reader) throws XmlException {
        // The empty loop body skips any content, nested elements included, until an end tag named
        // "ClientInfoAdapter" or "clientInfoAdapter". It stops on that tag, and the parent's
        // next() then moves past it.
        processAttribute(reader);
        // No child nodes: skip to the end of this element.
        while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) &&
                ((reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT) || 
                        (reader.getXmlReader().getName() == null) || 	
                        !reader.getXmlReader().getName().equals("ClientInfoAdapter")) &&
                        ((reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT) || 
                                (reader.getXmlReader().getName() == null) || 
                                !reader.getXmlReader().getName().equals("clientInfoAdapter"))) {
        }
    }

    /** generated method */
    public void processAttribute(XmlReaderVersion reader) throws XmlException {
        // Add attributes as fields.
        for (int i = 0; i < reader.getXmlReader().getAttributeCount(); ++i) {
            String attributePrefix = reader.getXmlReader().getAttributePrefix(i);
            String tag = reader.getXmlReader().getAttributeName(i);
            String att = ((attributePrefix != null) ? attributePrefix : "") + (((attributePrefix != null) && (tag != null))
                    ? ":" : "") + ((tag != null) ? tag : "");
            Migrationdataexchangedata.instance().manageAttribute(this, reader, att,
                    reader.getXmlReader().getAttributeValue(i));
            // Matching is on the literal text, so schemaLocation is stored only under the prefix
            // "xsi". Other attributes reach manageAttribute but are not kept.
            if (att.equals("xsi:schemaLocation")) {
                this.m_a_schemaLocation = reader.getXmlReader().getAttributeValue(i);
            } else if (att.equals("formulaResult")) {
                this.m_a_formulaResult = reader.getXmlReader().getAttributeValue(i);
            }
        }
    }

    /** generated method */
    public void dump() {
        Helper.indent++;
        Helper.print("XMLClientInfoAdapter");

        Helper.print("schemaLocation", m_a_schemaLocation);
        Helper.print("formulaResult", m_a_formulaResult);
        Helper.println("XMLClientInfoAdapter ");
        Helper.indent--;
    }

    /** generated method */
    public void marshall2(XmlWriter writer) throws XmlException {
        // marshall2 writes attributes only, so the caller must call it right after startElement,
        // as XMLCalculationAdapter does. A null field is simply left out, so after a round trip an
        // absent attribute is still null.
        if (m_a_schemaLocation != null) {
            // Written in the XML Schema instance namespace, which the read side recognises only
            // when the prefix is "xsi".
            writer.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation);
        }
        if (m_a_formulaResult != null) {
            writer.attribute(null, "formulaResult", m_a_formulaResult);
        }
    }

    @Override
    public boolean equals(Object _compared) {
        XMLClientInfoAdapter comp = (XMLClientInfoAdapter) _compared;
        // The reference check makes two nulls equal. Otherwise equality needs a non-null value
        // here that equals the other: "a" against null gives false, and null against "a" also
        // gives false.
        if (!(this.m_a_schemaLocation == comp.m_a_schemaLocation
                || (this.m_a_schemaLocation != null && this.m_a_schemaLocation.equals(comp.m_a_schemaLocation)))) {
            return false;
        }
        if (!(this.m_a_formulaResult == comp.m_a_formulaResult
                || (this.m_a_formulaResult != null && this.m_a_formulaResult.equals(comp.m_a_formulaResult)))) {
            return false;
        }
        return true;
    }

}
