/*
 * Holds one PublicGraphic element of a settings definition: four string attributes and four
 * ordered lists of child elements. unmarshall fills it from an XmlReaderVersion. It reads the
 * start tag's attributes first, then hands each known child start tag to a new child object, which
 * reads itself from the same reader. Every node and attribute is also passed to the
 * MigrationSettingsDefinition singleton before it is matched. marshall2 writes the data back with
 * children grouped by kind, dump prints it as a tree through Helper's shared indent counter, and
 * equals compares attributes and children by position.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/**
 * 
 * Public graphic
 */
public class XMLPublicGraphic {
 
    /**
     * Attribute values hold exactly what was read; a field stays null when its attribute was
     * absent, and marshall2 then leaves that attribute out.
     */
    public String m_a_Id ;
    
    public String m_a_Name ;
    
    public String m_a_DefaultLayerId ;
    
    public String m_a_Description ;
    
    
 
    /**
     * Each list keeps document order within its kind, but marshall2 writes every PropertyRef
     * before any LayerRef and so on, so interleaved input comes back grouped by kind.
     */
    public ArrayList<XMLPropertyRef> m_list_PropertyRef ; 
    
    public ArrayList<XMLLayerRef> m_list_LayerRef ; 
    
    public ArrayList<XMLDesignViewLayout> m_list_DesignViewLayout ; 
    
    public ArrayList<XMLFeedRestriction> m_list_FeedRestriction ; 
    

    /**
     * The lists start empty so that unmarshall can add to them and dump, marshall2 and equals can
     * iterate them without null checks.
     */
    public XMLPublicGraphic() {
		m_list_PropertyRef = new ArrayList();
		m_list_LayerRef = new ArrayList();
		m_list_DesignViewLayout = new ArrayList();
		m_list_FeedRestriction = new ArrayList();
	}

	/**
	 * Expects the reader on this element's start tag, because processAttribute reads that tag's
	 * attributes before the first next() call. Returns with the reader left on the closing
	 * PublicGraphic tag, or on the end of the document if that tag never comes.
	 */
	public void unmarshall(XmlReaderVersion p_context) throws XmlException {
		processAttribute(p_context);
		// Read child nodes until the closing PublicGraphic element
		while (p_context.getXmlReader().next() != XmlEventType.END_DOCUMENT
				&& (p_context.getXmlReader().getEventType() != XmlEventType.END_ELEMENT
				|| p_context.getXmlReader().getName() == null || !p_context
				.getXmlReader().getName().equals("PublicGraphic"))) {

			// The loop sees every reader event, not only start tags, so name may be null for text
			// events; the comparisons below call equals on the constant names.
			String name = p_context.getXmlReader().getName();
			// The migration hook runs for every event reaching the loop, including text and the
			// end tags of children, and it runs before the name is matched.
			MigrationSettingsDefinition.instance().manageNode(this, p_context,
					name);
			if ("PropertyRef".equals(name)) {
				// The child is added to the list before it reads itself, so it stays in the list
				// even if its unmarshall throws.
				XMLPropertyRef propertyRef = new XMLPropertyRef();
				m_list_PropertyRef.add(propertyRef);
				propertyRef.unmarshall(p_context);

			} else if ("LayerRef".equals(name)) {
				XMLLayerRef layerRef = new XMLLayerRef();
				m_list_LayerRef.add(layerRef);
				layerRef.unmarshall(p_context);

			} else if ("DesignViewLayout".equals(name)) {
				XMLDesignViewLayout designViewLayout = new XMLDesignViewLayout();
				m_list_DesignViewLayout.add(designViewLayout);
				designViewLayout.unmarshall(p_context);

			} else if ("FeedRestriction".equals(name)) {
				XMLFeedRestriction feedRestriction = new XMLFeedRestriction();
				m_list_FeedRestriction.add(feedRestriction);
				feedRestriction.unmarshall(p_context);
			}

		}
	}

	public void processAttribute(XmlReaderVersion p_context) throws XmlException {
		for (int i = 0; i < p_context.getXmlReader()
				.getAttributeCount(); i++) {
			String attributePrefix = p_context.getXmlReader().getAttributePrefix(
					i);
			String attributeName = p_context.getXmlReader().getAttributeName(i);
			// Joins prefix and name into one qualified name: prefix "xsi" and name "type" give
			// "xsi:type", and with no prefix only the name is used. Only unprefixed names can
			// equal the four field names below, so a prefixed "x:Id" reaches the migration hook
			// but is stored nowhere.
			String attribute = (attributePrefix != null ? attributePrefix
					: "")
					+ ""
					+ (attributePrefix != null && attributeName != null ? ":" : "")
					+ ""
					+ (attributeName != null ? attributeName
							: "");
			MigrationSettingsDefinition.instance().manageAttribute(this,
					p_context, attribute, p_context.getXmlReader()
							.getAttributeValue(i));

			// Attribute names not tested here are ignored once the migration hook has seen them.
			if (attribute.equals("Id")) {
				m_a_Id = p_context.getXmlReader().getAttributeValue(i);
				continue;
			}
			if (attribute.equals("Name")) {
				m_a_Name = p_context.getXmlReader().getAttributeValue(i);
				continue;
			}
			if (attribute.equals("DefaultLayerId")) {
				m_a_DefaultLayerId = p_context.getXmlReader()
						.getAttributeValue(i);
				continue;
			}
			if (attribute.equals("Description")) {
				m_a_Description = p_context.getXmlReader().getAttributeValue(
						i);
				continue;
			}
		}
	}

	/**
	 * Indent is raised on entry and lowered on exit so that child dumps print one level deeper;
	 * the two must stay paired or all later output shifts.
	 */
	public void dump() {
		Helper.indent++;
		Helper.print("XMLPublicGraphic");
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("DefaultLayerId", m_a_DefaultLayerId);
		Helper.print("Description", m_a_Description);

		for (int i = 0; i < m_list_PropertyRef.size(); i++) {
			m_list_PropertyRef.get(i).dump();
		}

		for (int i = 0; i < m_list_LayerRef.size(); i++) {
			m_list_LayerRef.get(i).dump();
		}

		for (int i = 0; i < m_list_DesignViewLayout.size(); i++) {
			m_list_DesignViewLayout.get(i).dump();
		}

		for (int i = 0; i < m_list_FeedRestriction.size(); i++) {
			m_list_FeedRestriction.get(i).dump();
		}

		Helper.println("XMLPublicGraphic ");
		Helper.indent--;
	}

	/**
	 * Writes only the inside of the element; the caller opens and closes the PublicGraphic tag
	 * around this call. Attributes are written before any child element is started.
	 */
	public void marshall2(XmlWriter writer) throws XmlException {
		if (m_a_Id != null) {
			writer.attribute(null, "Id", m_a_Id);
		}

		if (m_a_Name != null) {
			writer.attribute(null, "Name", m_a_Name);
		}

		if (m_a_DefaultLayerId != null) {
			writer.attribute(null, "DefaultLayerId", m_a_DefaultLayerId);
		}

		if (m_a_Description != null) {
			writer.attribute(null, "Description", m_a_Description);
		}

		// Each child gets its own start and end tag here, and the child's marshall2 fills in only
		// what goes between them.
		for (int i = 0; i < m_list_PropertyRef.size(); i++) {
			writer.startElement("PropertyRef");
			m_list_PropertyRef.get(i).marshall2(writer);
			writer.endElement("PropertyRef");
		}

		for (int i = 0; i < m_list_LayerRef.size(); i++) {
			writer.startElement("LayerRef");
			m_list_LayerRef.get(i).marshall2(writer);
			writer.endElement("LayerRef");
		}

		for (int i = 0; i < m_list_DesignViewLayout.size(); i++) {
			writer.startElement("DesignViewLayout");
			m_list_DesignViewLayout.get(i).marshall2(writer);
			writer.endElement("DesignViewLayout");
		}

		for (int i = 0; i < m_list_FeedRestriction.size(); i++) {
			writer.startElement("FeedRestriction");
			m_list_FeedRestriction.get(i).marshall2(writer);
			writer.endElement("FeedRestriction");
		}
	}

	/**
	 * Attributes match when they are the same reference, both null included, or are equal strings.
	 * A null Id here against "A" fails at the null test, and "A" against null fails because
	 * "A".equals(null) is false.
	 */
	@Override
	public boolean equals(Object p_objTemp) {
		XMLPublicGraphic xml_PublicGraphic = (XMLPublicGraphic) p_objTemp;

		if (m_a_Id != xml_PublicGraphic.m_a_Id
				&& (m_a_Id == null || !m_a_Id.equals(xml_PublicGraphic.m_a_Id))) {
			return false;
		}

		if (m_a_Name != xml_PublicGraphic.m_a_Name
				&& (m_a_Name == null || !m_a_Name.equals(xml_PublicGraphic.m_a_Name))) {
			return false;
		}

		if (m_a_DefaultLayerId != xml_PublicGraphic.m_a_DefaultLayerId
				&& (m_a_DefaultLayerId == null || !m_a_DefaultLayerId
						.equals(xml_PublicGraphic.m_a_DefaultLayerId))) {
			return false;
		}

		if (m_a_Description != xml_PublicGraphic.m_a_Description
				&& (m_a_Description == null || !m_a_Description
						.equals(xml_PublicGraphic.m_a_Description))) {
			return false;
		}

		// Lists must have the same sizes, and are then compared entry by entry.
		if (m_list_PropertyRef.size() != xml_PublicGraphic.m_list_PropertyRef.size()
				|| m_list_LayerRef.size() != xml_PublicGraphic.m_list_LayerRef.size()
				|| m_list_DesignViewLayout.size() != xml_PublicGraphic.m_list_DesignViewLayout.size()
				|| m_list_FeedRestriction.size() != xml_PublicGraphic.m_list_FeedRestriction.size()) {
			return false;
		}
		// Order matters: the same children in a different order compare unequal.
		for (int i = 0; i < m_list_PropertyRef.size(); i++) {
			if (!m_list_PropertyRef.get(i).equals(
					xml_PublicGraphic.m_list_PropertyRef.get(i))) {
				return false;
			}
		}

		for (int i = 0; i < m_list_LayerRef.size(); i++) {
			if (!m_list_LayerRef.get(i).equals(
					xml_PublicGraphic.m_list_LayerRef.get(i))) {
				return false;
			}
		}

		for (int i = 0; i < m_list_DesignViewLayout.size(); i++) {
			if (!m_list_DesignViewLayout.get(i).equals(
					xml_PublicGraphic.m_list_DesignViewLayout.get(i))) {
				return false;
			}
		}

		for (int i = 0; i < m_list_FeedRestriction.size(); i++) {
			if (!m_list_FeedRestriction.get(i).equals(
					xml_PublicGraphic.m_list_FeedRestriction.get(i))) {
				return false;
			}
		}
		return true;
	}
}
