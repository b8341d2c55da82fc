/*
 * Holds the two attributes of one Provider element and moves them between XML and fields.
 * unmarshall copies the current element's attributes into the fields, then advances the reader to
 * the matching end tag, or to the end of the document if that tag never comes. marshall2 writes
 * the non-null fields as attributes on the element that XMLProviderSet has just started. dump
 * prints the fields at one extra level of Helper indentation.
 */
package com.torvevia.visualization.graphicengine.providerset.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLProvider 
{
	// Attributes
	public String m_a_schemaLocation;
	/**
	 * Stays null until a File attribute is read, and marshall2 writes no File attribute while it
	 * is null.
	 */
	public String m_a_File;

	
	public XMLProvider () 
	{
	}

	
	/////////////////
	// UNMARSHALLING
	public void unmarshall (XmlReader xr, String strRootTagName) throws XmlException 
	{
		// Process attributes
		processAttribute(xr);
		// Skip to the end of this element
		while (!(xr.next() == XmlEventType.END_DOCUMENT || (xr.getEventType() == XmlEventType.END_ELEMENT && xr.getName() != null && xr.getName().equals(strRootTagName))))
		{
		}
	}
	/////////////////

	
	// PROCESS ATTRIBUTES
	/////////////////////
	void processAttribute(XmlReader xr) throws XmlException 
	{
		for (int i= 0; i < xr.getAttributeCount(); i++) 
		{
			// Get name
			String prefixName = xr.getAttributePrefix(i);
			String attName = xr.getAttributeName(i);
			// The colon appears only when both parts are non-null: prefix "xsi" with name
			// "schemaLocation" gives "xsi:schemaLocation", and a null prefix with name "File"
			// gives "File".
			String finalName = ((prefixName != null) ? prefixName : "") + ((prefixName!= null && attName != null) ?":" : "") + ((attName != null) ? attName : "");
	
			// The match is on the literal prefix text, not the namespace URI. A repeated attribute
			// overwrites the earlier value.
			if(finalName.equals("xsi:schemaLocation")) m_a_schemaLocation = xr.getAttributeValue(i); 
			if(finalName.equals("File")) m_a_File = xr.getAttributeValue(i); 
		}
	}
	/////////////////////

	
	// DEBUG UTILITIES
	public void dump() 
	{
		// Indent
		Helper.indent++;

		// Print node name
    	Helper.print("tns:Provider");
		Helper.print("schemaLocation", m_a_schemaLocation);
		Helper.print("File", m_a_File);
		
		Helper.println("XMLProvider ");
    	
		// Deindent
    	Helper.indent--;
	}
	////////////////////

	// MARSHALLING
	public void marshall2(XmlWriter xw) throws XmlException
	{
		
		if(m_a_schemaLocation != null) xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation.toString());
		if(m_a_File != null) xw.attribute(null, "File", m_a_File.toString());
	}
	//////////////
}
