/*
 * Reads a style element's Scope attribute and its Property children from an XmlReader, keeps them,
 * and writes them back out or prints them. unmarshall first takes the attributes through
 * processAttribute. It then walks the events and turns each Property child into the XMLProperty
 * subtype named by its xsi:type, adding each one to the list before that child reads its own
 * content up to its closing Property tag. marshall2 writes Scope and then each kept property, in
 * the order read. dump prints the same data one indent level deeper.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XMLStyle {
/**
 * Null until a Scope attribute is read; while null, marshall2 omits the attribute and dump prints
 * an empty string.
 */
public XMLScopeType m_a_Scope = null;

	public List<XMLProperty> getPropertyList() {
		return Collections.unmodifiableList(m_list_Property);
	}

	/**
	 * Grows the list in steps. The first value replaces the shared empty list with a one-element
	 * list. The second copies that list into an ArrayList, because the one-element list cannot be
	 * added to. Later values go straight into the ArrayList. For example, three adds go from empty
	 * to size 1, then to a copied ArrayList of size 2, then to size 3.
	 */
	public void addInPropertyList(XMLProperty value) {
		if (m_list_Property.isEmpty()) {
			m_list_Property = Collections.singletonList(value);
		} else {
			if (m_list_Property.size() == 1) {
				m_list_Property = new ArrayList<XMLProperty>(m_list_Property);
			}
			m_list_Property.add(value);
		}
	}
	/**
	 * Starts as the shared empty list, so it may only be changed through addInPropertyList, which
	 * replaces it before adding.
	 */
	protected List<XMLProperty> m_list_Property = Collections.emptyList();

public void unmarshall (XmlReader readerVersion, String tagName) throws XmlException{
		String sNode = null;
		XMLProperty node_Property;
		processAttribute(readerVersion);
		
		XmlEventType cev;
		while( (cev = readerVersion.next()) != XmlEventType.END_DOCUMENT) {
			// Stops at the closing tag named tagName. END_DOCUMENT also ends the loop, so cut-off
			// input returns with whatever was read.
			if (cev == XmlEventType.END_ELEMENT && readerVersion.getName()!=null && readerVersion.getName().equals(tagName))
				break;

			 sNode = readerVersion.getName();
			 // sNode is null for events without a name, so the literal is compared first.
			 if("Property".equals(sNode)){
				 // A missing xsi:type means a plain Property. A type that matches none of the
				 // cases below adds nothing, and the loop goes on through that element's events.
				 String sType=Helper.searchAttribute(readerVersion, "xsi:type");
				 if(sType==null || sType.equals("Property"))
				 {
					node_Property = new XMLProperty();
					// Added before it is filled, so the list keeps document order; the child's
					// unmarshall consumes events up to its own closing Property tag.
					addInPropertyList(node_Property);
					node_Property.unmarshall(readerVersion, "Property");
				 	continue;
				 }
				  if(sType.equals("Format"))
				{
					XMLFormat node_Property_Format = new XMLFormat();
					addInPropertyList(node_Property_Format);
					node_Property_Format.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("PropertyRef"))
				{
					XMLPropertyRef node_Property_PropertyRef = new XMLPropertyRef();
					addInPropertyList(node_Property_PropertyRef);
					node_Property_PropertyRef.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("PropertyTemplate"))
				{
					XMLPropertyTemplate node_Property_PropertyTemplate = new XMLPropertyTemplate();
					addInPropertyList(node_Property_PropertyTemplate);
					node_Property_PropertyTemplate.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("Text"))
				{
					XMLText node_Property_Text = new XMLText();
					addInPropertyList(node_Property_Text);
					node_Property_Text.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("ColorPalette"))
				{
					XMLColorPalette node_Property_ColorPalette = new XMLColorPalette();
					addInPropertyList(node_Property_ColorPalette);
					node_Property_ColorPalette.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("Callback"))
				{
					XMLCallback node_Property_Callback = new XMLCallback();
					addInPropertyList(node_Property_Callback);
					node_Property_Callback.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("MultiState"))
				{
					XMLMultiState node_Property_MultiState = new XMLMultiState();
					addInPropertyList(node_Property_MultiState);
					node_Property_MultiState.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("Color"))
				{
					XMLColor node_Property_Color = new XMLColor();
					addInPropertyList(node_Property_Color);
					node_Property_Color.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("Marker"))
				{
					XMLMarker node_Property_Marker = new XMLMarker();
					addInPropertyList(node_Property_Marker);
					node_Property_Marker.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("Font"))
				{
					XMLFont node_Property_Font = new XMLFont();
					addInPropertyList(node_Property_Font);
					node_Property_Font.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("DoubleRange"))
				{
					XMLDoubleRange node_Property_DoubleRange = new XMLDoubleRange();
					addInPropertyList(node_Property_DoubleRange);
					node_Property_DoubleRange.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("Bool"))
				{
					XMLBool node_Property_Bool = new XMLBool();
					addInPropertyList(node_Property_Bool);
					node_Property_Bool.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("ColorZones"))
				{
					XMLColorZones node_Property_ColorZones = new XMLColorZones();
					addInPropertyList(node_Property_ColorZones);
					node_Property_ColorZones.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("MarkerPalette"))
				{
					XMLMarkerPalette node_Property_MarkerPalette = new XMLMarkerPalette();
					addInPropertyList(node_Property_MarkerPalette);
					node_Property_MarkerPalette.unmarshall(readerVersion, "Property");
				 	continue;
				}
				  if(sType.equals("IntRange"))
				{
					XMLIntRange node_Property_IntRange = new XMLIntRange();
					addInPropertyList(node_Property_IntRange);
					node_Property_IntRange.unmarshall(readerVersion, "Property");
				 	continue;
				}
			}
		}
	}

/**
 * Joins prefix and name as prefix:name, so an unprefixed Scope attribute matches and a prefixed
 * one such as p:Scope does not. If Scope occurs twice, the later value replaces the earlier one.
 */
void processAttribute (XmlReader readerVersion) throws XmlException{
	for(int i=0;i<readerVersion.getAttributeCount();i++){
		String prefixName = readerVersion.getAttributePrefix(i);
		String attName = 	readerVersion.getAttributeName(i);
		String finalName=
			(prefixName!=null?prefixName:"")+
			((prefixName!=null && attName!=null)? ":":"")+
			(attName!=null?attName:"");
		if(finalName.equals("Scope")){
			m_a_Scope = new XMLScopeType();
			 m_a_Scope.set(readerVersion.getAttributeValue(i));
		}
	}
}
public void dump() {
	// The shared indent is raised for this element and its nested dumps, then lowered again at the
	// end.
	Helper.indent += 1;
	Helper.print("tns:Style");
	Helper.print("Scope",m_a_Scope!=null?m_a_Scope.toString():"");
	for(int i=0;i<m_list_Property.size();i++){
    		m_list_Property.get(i).dump();
    	}
	Helper.println("XMLStyle ");
	Helper.indent -= 1;
}
public void marshall2(XmlWriter xw) throws XmlException {
	// Writes onto an element the caller has already started; each property gets its own Property
	// element here.
	if(m_a_Scope!=null){
		xw.attribute(null, "Scope",m_a_Scope.toString());
	}
	for(int i=0;i<m_list_Property.size();i++){
		xw.startElement("Property");
		m_list_Property.get(i).marshall2(xw);
		xw.endElement("Property");
	}
}
}
