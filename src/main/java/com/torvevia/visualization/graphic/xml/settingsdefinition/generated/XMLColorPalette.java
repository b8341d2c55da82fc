/*
 * Models a color palette property: it reads one element's attributes and nested Property children
 * from an XmlReader, writes them back through an XmlWriter, and prints an indented debug listing.
 * unmarshall first takes the attributes of the current start element, then walks events up to the
 * matching end tag. For each Property child it picks a concrete class by xsi:type, adds the object
 * to the list, and lets it read its own subtree. The child list is shared by unmarshall, dump and
 * marshall2; marshall2 writes only attributes and children, so the caller opens and closes the
 * enclosing element.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XMLColorPalette extends XMLProperty {
    /**
     * Stays null when the attribute is absent, and marshall2 then leaves it out.
     */
    public Boolean                    m_a_StandardPalette;

    /**
     * Starts as the immutable empty list and becomes a singleton list after one add, so entries
     * must go through addInPropertyList and never through add on this field.
     */
    protected List<XMLProperty>       m_list_Property;

    /**
     * Callers get a read-only view, so they cannot add to the list behind addInPropertyList.
     */
    public List<XMLProperty> getPropertyList() {
        return Collections.unmodifiableList(m_list_Property);
    }

    /**
     * The list is copied only when it must grow. First call: empty becomes a singleton of size 1.
     * Second call: size 1 is copied into an ArrayList, then the value is added, giving size 2.
     * Third call: size 2 skips the copy and adds to the ArrayList directly.
     */
    public void addInPropertyList(XMLProperty m_list_Property_value) {
        if (m_list_Property.isEmpty()) {
            m_list_Property = Collections.singletonList(m_list_Property_value);
        } else {
            if (m_list_Property.size() == 1) {
                m_list_Property = new ArrayList<XMLProperty>(m_list_Property);
            }
            m_list_Property.add(m_list_Property_value);
        }
    }

    /**
     * Visibility and Category start null, so dump prints them as empty and marshall2 omits them
     * until an attribute sets them.
     */
    public XMLColorPalette() {
        m_a_Visibility = null;
        m_a_Category = null;
        m_list_Property = Collections.emptyList();
    }

    @Override
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
        // Attributes are read before the first next() call, while the reader still sits on this
        // element's start tag; after next() they would belong to another event.
        processAttribute(readerVersion);
        // The loop stops at the end of the document or at an END_ELEMENT named tagName. Nested
        // elements with that name are consumed by child unmarshall calls, so the end tag reached
        // here belongs to this element.
        while (readerVersion.next() != XmlEventType.END_DOCUMENT && !(readerVersion.getEventType() == XmlEventType.END_ELEMENT
                        && readerVersion.getName() != null && readerVersion.getName().equals(tagName))) {
            // The name may be null for events that have none, such as text, and such events are
            // skipped.
            String sNode = readerVersion.getName();
            if ("Property".equals(sNode)) {
                // The lookup matches the full prefixed name "xsi:type". A missing attribute or the
                // value "Property" both select the base XMLProperty.
                String sType = Helper.searchAttribute(readerVersion, "xsi:type");
                if (sType == null || sType.equals("Property")) {
                    XMLProperty obj = new XMLProperty();
                    // The child is added before it reads itself, so list order follows document
                    // order. Each child reads up to its own Property end tag and then returns
                    // control to this loop.
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("Format")) {
                    XMLFormat obj = new XMLFormat();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("PropertyRef")) {
                    XMLPropertyRef obj = new XMLPropertyRef();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("PropertyTemplate")) {
                    XMLPropertyTemplate obj = new XMLPropertyTemplate();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("Text")) {
                    XMLText obj = new XMLText();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("ColorPalette")) {
                    // A nested palette recurses into this same method with its own child list.
                    XMLColorPalette obj = new XMLColorPalette();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("Callback")) {
                    XMLCallback obj = new XMLCallback();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("MultiState")) {
                    XMLMultiState obj = new XMLMultiState();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("Color")) {
                    XMLColor obj = new XMLColor();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("Marker")) {
                    XMLMarker obj = new XMLMarker();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("Font")) {
                    XMLFont obj = new XMLFont();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("DoubleRange")) {
                    XMLDoubleRange obj = new XMLDoubleRange();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("Bool")) {
                    XMLBool obj = new XMLBool();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("ColorZones")) {
                    XMLColorZones obj = new XMLColorZones();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("MarkerPalette")) {
                    XMLMarkerPalette obj = new XMLMarkerPalette();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else if (sType.equals("IntRange")) {
                    XMLIntRange obj = new XMLIntRange();
                    this.addInPropertyList(obj);
                    obj.unmarshall(readerVersion, "Property");
                } else {
                    // With an unknown type, a throwaway object still consumes the subtree so the
                    // loop resumes after it, but nothing is added to the list.
                    new XMLProperty().unmarshall(readerVersion, "Property");
                }
            }
        }
    }

    @Override
    void processAttribute(XmlReader readerVersion) throws XmlException {
        for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
            String s_prefix = readerVersion.getAttributePrefix(i);
            String s_name = readerVersion.getAttributeName(i);
            // The colon is added only when both parts are present. For example, prefix "xsi" and
            // name "type" give "xsi:type", while a null prefix and name "Id" give "Id".
            String s_fullname = ((s_prefix != null) ? s_prefix : "") + (((s_prefix != null) && (s_name != null)) ? ":" : "")
                            + ((s_name != null) ? s_name : "");
            // The checks are independent ifs, so if a name repeats, the last value read wins.
            if (s_fullname.equals("Id")) {
                m_a_Id = readerVersion.getAttributeValue(i);
            }
            if (s_fullname.equals("Name")) {
                m_a_Name = readerVersion.getAttributeValue(i);
            }
            if (s_fullname.equals("Description")) {
                m_a_Description = readerVersion.getAttributeValue(i);
            }
            if (s_fullname.equals("Visibility")) {
                m_a_Visibility = new XMLVisibilityType();
                m_a_Visibility.set(readerVersion.getAttributeValue(i));
            }
            if (s_fullname.equals("DefaultValue")) {
                m_a_DefaultValue = readerVersion.getAttributeValue(i);
            }
            if (s_fullname.equals("Structural")) {
                // Boolean.valueOf returns true only for "true" in any letter case; any other text,
                // including "1" or "yes", gives false.
                m_a_Structural = Boolean.valueOf(readerVersion.getAttributeValue(i));
            }
            if (s_fullname.equals("Category")) {
                m_a_Category = new XMLCategoryType();
                m_a_Category.set(readerVersion.getAttributeValue(i));
            }
            if (s_fullname.equals("StandardPalette")) {
                m_a_StandardPalette = Boolean.valueOf(readerVersion.getAttributeValue(i));
            }
        }
    }

    @Override
    public void dump() {
        // The shared indent is raised here and lowered at the end, so each child's dump prints one
        // level deeper.
        Helper.indent++;
        Helper.print("tns:ColorPalette");
        Helper.print("Id", m_a_Id);
        Helper.print("Name", m_a_Name);
        Helper.print("Description", m_a_Description);
        // A null type field prints as an empty string rather than failing on toString.
        Helper.print("Visibility", m_a_Visibility != null ? m_a_Visibility.toString() : "");
        Helper.print("DefaultValue", m_a_DefaultValue);
        Helper.print("Structural", m_a_Structural);
        Helper.print("Category", m_a_Category != null ? m_a_Category.toString() : "");
        Helper.print("StandardPalette", m_a_StandardPalette);
        for (int i = 0; i < m_list_Property.size(); i++) {
            m_list_Property.get(i).dump();
        }
        Helper.println("XMLColorPalette ");
        Helper.indent--;
    }

    /**
     * Attributes must be written before any child element, while the caller's start tag is still
     * open.
     */
    @Override
    public void marshall2(XmlWriter xw) throws XmlException {
        if (m_a_Id != null) {
            xw.attribute(null, "Id", m_a_Id.toString());
        }
        if (m_a_Name != null) {
            xw.attribute(null, "Name", m_a_Name.toString());
        }
        if (m_a_Description != null) {
            xw.attribute(null, "Description", m_a_Description.toString());
        }
        if (m_a_Visibility != null) {
            xw.attribute(null, "Visibility", m_a_Visibility.toString());
        }
        if (m_a_DefaultValue != null) {
            xw.attribute(null, "DefaultValue", m_a_DefaultValue.toString());
        }
        if (m_a_Structural != null) {
            xw.attribute(null, "Structural", m_a_Structural.toString());
        }
        if (m_a_Category != null) {
            xw.attribute(null, "Category", m_a_Category.toString());
        }
        if (m_a_StandardPalette != null) {
            xw.attribute(null, "StandardPalette", m_a_StandardPalette.toString());
        }

        // Writing xsi:type as ColorPalette makes unmarshall on a re-read choose the
        // XMLColorPalette branch for this element.
        xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "ColorPalette");
        for (int i = 0; i < m_list_Property.size(); i++) {
            // Each child is wrapped in its own Property element, and the child writes its own
            // attributes, including its own xsi:type.
            xw.startElement("Property");
            m_list_Property.get(i).marshall2(xw);
            xw.endElement("Property");
        }
    }

	/**
	 * Reads the element the reader sits on.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		// The reader's current name becomes the end tag to stop at, so the reader must sit on this
		// element's start tag when this is called.
		unmarshall(xmlReaderVersion.getXmlReader(), xmlReaderVersion.getXmlReader().getName());
	}
}
