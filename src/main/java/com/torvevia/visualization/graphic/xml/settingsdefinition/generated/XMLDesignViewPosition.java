/*
 * Holds the DesignViewPlacementId and RelativePosition attributes of one DesignViewPosition
 * element. unmarshall reads them through processAttribute, then skips every event up to the
 * closing DesignViewPosition tag, so element content is not kept. marshall2 writes the non-null
 * attributes back for a caller that opens and closes the element. dump prints them, and equals
 * compares them.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

// GENERATED CODE CLASS (XSD SCHEMA)
public class XMLDesignViewPosition {

	public XMLDesignViewPosition() {

	}

	public void unmarshall(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		// Runs while the reader is still on the start tag, before the skip loop advances it.
		processAttribute(xmlVersion);

		// skip to the closing DesignViewPosition tag
		while (xmlVersion.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT && 
				!((xmlVersion.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT  &&
					xmlVersion.getXmlReader().getName() != null &&
					xmlVersion.getXmlReader().getName().equals("DesignViewPosition")))){
		}
	}
	public void processAttribute(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		for (int i = 0; i < xmlVersion.getXmlReader().getAttributeCount(); i++){
			String prefix = xmlVersion.getXmlReader().getAttributePrefix(i);
			String localName = xmlVersion.getXmlReader().getAttributeName(i);
			
                        // Example: an unprefixed RelativePosition gives RelativePosition, while a
                        // prefixed one such as p:RelativePosition matches no branch and leaves the
                        // field unset.
                        String qname = (prefix != null ? prefix : "") + ((prefix != null && localName != null) ? ":" : "") + (localName != null ? localName : "");

			// Called for every attribute before the field checks, whether or not a field takes it.
			MigrationSettingsDefinition.instance().manageAttribute(this, xmlVersion, qname, xmlVersion.getXmlReader().getAttributeValue(i));

			if (qname.equals("DesignViewPlacementId")) {
				m_a_DesignViewPlacementId = xmlVersion.getXmlReader().getAttributeValue(i);
			}
			else if (qname.equals("RelativePosition")) {
				m_a_RelativePosition = xmlVersion.getXmlReader().getAttributeValue(i);
			}
		}
	}
	public void dump() {
		// Paired with the decrement at the end, so the caller's indent level is restored.
		Helper.indent++;

		Helper.print("XMLDesignViewPosition");

		Helper.print("DesignViewPlacementId", m_a_DesignViewPlacementId);
		Helper.print("RelativePosition", m_a_RelativePosition);

		Helper.println("XMLDesignViewPosition ");

		Helper.indent--;
	}

        public void marshall2(XmlWriter xmlWriter) throws XmlException {
		// Null fields are left out, so reading the output back gives null again rather than an
		// empty string.
		if (m_a_DesignViewPlacementId != null) {
			xmlWriter.attribute(null , "DesignViewPlacementId" , m_a_DesignViewPlacementId);
		}
		if (m_a_RelativePosition != null) {
			xmlWriter.attribute(null , "RelativePosition" , m_a_RelativePosition);
		}
        }

	@Override
	public boolean equals(Object o) {
		// o must be an XMLDesignViewPosition, else the cast throws ClassCastException.
		XMLDesignViewPosition other = (XMLDesignViewPosition)o;

       		// Both null, or the same reference, count as equal; a null on one side only counts as
       		// different.
       		if (m_a_DesignViewPlacementId != other.m_a_DesignViewPlacementId && (m_a_DesignViewPlacementId == null || !m_a_DesignViewPlacementId.equals(other.m_a_DesignViewPlacementId))) { 
			return false;
		}
       		if (m_a_RelativePosition != other.m_a_RelativePosition && (m_a_RelativePosition == null || !m_a_RelativePosition.equals(other.m_a_RelativePosition))) { 
			return false;
		}

		return true;
	}    
	public String m_a_DesignViewPlacementId;
	public String m_a_RelativePosition;
}
