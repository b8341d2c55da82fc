/*
 * Holds an ItemRef element: its attributes, including RefId, plus the inherited Property list and
 * its own PropertyRef list. unmarshall reads the attributes through processAttribute, then walks
 * child events, building a typed property object for each Property element from its xsi:type and
 * an XMLPropertyRef for each PropertyRef element; each child reads itself up to its own end tag.
 * marshall2 writes the same data back, and dump prints a trace indented through the shared
 * Helper.indent counter.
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

public class XMLItemRef extends XMLStateItem
{
	/**
	 * Filled from the RefId attribute and written back only when not null.
	 */
	public String m_a_RefId;
	protected List<XMLPropertyRef>	m_list_PropertyRef ;
	
	/**
	 * The view wraps whatever list object the field holds now; addInPropertyRefList replaces the
	 * field on the first and second add, so a view taken earlier keeps showing the old list.
	 */
	public List<XMLPropertyRef> getPropertyRefList() {
		return Collections.unmodifiableList(m_list_PropertyRef);
	}
	
	// empty and single-element lists use immutable collections; switch to an ArrayList on the second add
	public void addInPropertyRefList(XMLPropertyRef value) {
		if (m_list_PropertyRef.isEmpty()) {
			m_list_PropertyRef = Collections.singletonList(value);
		} else {
			// emptyList and singletonList both reject add, so the lone element is copied into an
			// ArrayList first; from the third add on, the field is already mutable.
			if (m_list_PropertyRef.size() == 1) {
				m_list_PropertyRef = new ArrayList<>(m_list_PropertyRef);
			}
			m_list_PropertyRef.add(value);
		}
	}
	

	public XMLItemRef()
	{
		m_a_Visibility = null;
		m_list_PropertyRef = Collections.emptyList();
	}

	/**
	 * The reader must sit on the start tag named tagName; returns at that tag's END_ELEMENT or at
	 * the end of the document.
	 */
	public void unmarshall(XmlReader readerVersion, String tagName) throws  XmlException {

		processAttribute(readerVersion);

	
		while(true)
		{
			XmlEventType eventType = readerVersion.next();
			if (eventType == XmlEventType.END_DOCUMENT)
				break;
			// Children consume events through their own end tags, so a matching END_ELEMENT here
			// is this element's own closing tag.
			if (eventType == XmlEventType.END_ELEMENT && readerVersion.getName() != null && readerVersion.getName().equals(tagName))
				break;
	
	
			// Events that are not elements, such as text, come through here too; those with no
			// name are skipped.
			String sNode = readerVersion.getName();
			if (sNode == null)
				continue;

			if(sNode.equals("Property"))
			{
				// the concrete property class is chosen by the xsi:type attribute
				String sType = Helper.searchAttribute(readerVersion, "xsi:type");
				// A missing xsi:type, or one equal to "Property", gives a plain XMLProperty;
				// xsi:type="Font", for example, takes the XMLFont branch.
				if (sType == null || sType.equals("Property"))
				{
					XMLProperty obj = new XMLProperty();
					// Each object joins the inherited list before reading itself, and is given
					// "Property" as its end tag because the element name stays Property whatever
					// xsi:type says.
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("Format"))
				{
					XMLFormat obj = new XMLFormat();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("PropertyRef"))
				{
					XMLPropertyRef obj = new XMLPropertyRef();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("PropertyTemplate"))
				{
					XMLPropertyTemplate obj = new XMLPropertyTemplate();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("Text"))
				{
					XMLText obj = new XMLText();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("ColorPalette"))
				{
					XMLColorPalette obj = new XMLColorPalette();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("Callback"))
				{
					XMLCallback obj = new XMLCallback();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("MultiState"))
				{
					XMLMultiState obj = new XMLMultiState();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("Color"))
				{
					XMLColor obj = new XMLColor();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("Marker"))
				{
					XMLMarker obj = new XMLMarker();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("Font"))
				{
					XMLFont obj = new XMLFont();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("DoubleRange"))
				{
					XMLDoubleRange obj = new XMLDoubleRange();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("Bool"))
				{
					XMLBool obj = new XMLBool();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("ColorZones"))
				{
					XMLColorZones obj = new XMLColorZones();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("MarkerPalette"))
				{
					XMLMarkerPalette obj = new XMLMarkerPalette();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
				else if (sType.equals("IntRange"))
				{
					XMLIntRange obj = new XMLIntRange();
					addInPropertyList(obj);
					obj.unmarshall(readerVersion, "Property");
					continue;
				}
	
			}
			else
			if(sNode.equals("PropertyRef")) {
				XMLPropertyRef obj = new XMLPropertyRef();
				addInPropertyRefList(obj);
				obj.unmarshall(readerVersion, "PropertyRef");
			}
	
	
		}
	
	
	} 
	
	/**
	 * Fields for attributes that are absent keep their prior values, so a null Visibility from the
	 * constructor stays null.
	 */
	void processAttribute(XmlReader readerVersion) throws XmlException {
	
		for(int i=0; i<readerVersion.getAttributeCount(); i++)
		{
			String prefixName = readerVersion.getAttributePrefix(i);
			String attName = readerVersion.getAttributeName(i);
		
			// The colon is added only when both parts exist: prefix null with name "Id" gives
			// "Id"; prefix "xsi" with name "type" gives "xsi:type", which no check below matches.
			String finalName = (prefixName!=null?prefixName:"") + (prefixName!=null && attName!=null?":":"") + (attName!=null?attName:"");
			// Boolean.valueOf gives true only for "true" in any letter case; "1" or "yes" give
			// false.
			if (finalName.equals("Node")) m_a_Node = Boolean.valueOf(readerVersion.getAttributeValue(i));
			
			if (finalName.equals("Id")) m_a_Id = readerVersion.getAttributeValue(i);
			
			if (finalName.equals("Name")) m_a_Name = readerVersion.getAttributeValue(i);
			
			if (finalName.equals("Description")) m_a_Description = readerVersion.getAttributeValue(i);
			
			if (finalName.equals("Visibility")) {
				m_a_Visibility = new XMLVisibilityType();
				m_a_Visibility.set(readerVersion.getAttributeValue(i));
			}
			if (finalName.equals("RefId")) m_a_RefId = readerVersion.getAttributeValue(i);
			
		
		}
	}
	
	/**
	 * Helper.indent is raised before printing and lowered after, so nested PropertyRef dumps print
	 * deeper than this element.
	 */
	public void dump() {
	
		Helper.indent++;
	
		Helper.print("tns:" + "ItemRef");
	
		Helper.print("Node", m_a_Node);
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);
		Helper.print("Visibility", m_a_Visibility!=null?m_a_Visibility.toString():"");
		Helper.print("RefId", m_a_RefId);
	
		for (int i=0; i<m_list_PropertyRef.size(); i++)
		{
			m_list_PropertyRef.get(i).dump();
		}
	
		Helper.println("XMLItemRef ");
	
	
		Helper.indent--;
	}
	
	/**
	 * No element is opened here, so the caller must have started it; attributes go out before any
	 * child element.
	 */
	public void marshall2(XmlWriter xw) throws XmlException {
	
		if (m_a_Node!=null) xw.attribute(null, "Node", m_a_Node.toString());
		if (m_a_Id!=null) xw.attribute(null, "Id", m_a_Id.toString());
		if (m_a_Name!=null) xw.attribute(null, "Name", m_a_Name.toString());
		if (m_a_Description!=null) xw.attribute(null, "Description", m_a_Description.toString());
		if (m_a_Visibility!=null) xw.attribute(null, "Visibility", m_a_Visibility.toString());
		if (m_a_RefId!=null) xw.attribute(null, "RefId", m_a_RefId.toString());
	
		// "ItemRef" goes in the XML Schema instance namespace so a reader can choose this class
		// again.
		xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "ItemRef");
	
	
	  // All Property children are written before all PropertyRef children, whatever their order
	  // when read; the Property tags are emitted here, because each child writes only its own
	  // attributes.
	  for (int i=0; i<m_list_Property.size(); i++)
	  {
		  xw.startElement("Property");
	
			m_list_Property.get(i).marshall2(xw);
		  xw.endElement("Property");
	
	  }
	  for (int i=0; i<m_list_PropertyRef.size(); i++)
	  {
		  xw.startElement("PropertyRef");
	
			m_list_PropertyRef.get(i).marshall2(xw);
		  xw.endElement("PropertyRef");
	
	  }
	}

	/**
	 * Reads the element the reader sits on.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		// The end tag to stop at is the name of the element the reader is on.
		unmarshall(xmlReaderVersion.getXmlReader(), xmlReaderVersion.getXmlReader().getName());
	}
}
