/*
 * Holds an ordered list of CustomValue entries read from a CustomValues element. unmarshall
 * forwards the opening tag's attributes and every following event to the empty MigrationSettings
 * hooks, creates an XMLCustomValue for each CustomValue tag and lets it consume events up to its
 * own closing tag, and stops at the closing CustomValues tag. marshall2 writes each entry back
 * inside its own element, and the accessors expose the same list that equals and marshall2 read.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.MigrationSettings;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.List;

public  class XMLCustomValues  {

	
	 /**
	  * Entries stay in document order and duplicates are kept; equals depends on that order.
	  */
	 public	 ArrayList<XMLCustomValue>                 m_list_CustomValue=new ArrayList<XMLCustomValue>();
	
	
	 public  void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException {
		processAttribute(xmlReaderVersion);
	
		
		while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
			if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT &&
				xmlReaderVersion.getXmlReader().getName() != null &&
				xmlReaderVersion.getXmlReader().getName().equals("CustomValues"))
			{
				break;
			}
			String sTagName = xmlReaderVersion.getXmlReader().getName();
			MigrationSettings.instance().manageNode(this, xmlReaderVersion, sTagName);
			// Events without a name, such as text content, do not match here.
			if ("CustomValue".equals(sTagName))
			{
			    XMLCustomValue o_CustomValue = new XMLCustomValue();
			    // The entry joins the list before parsing, so an exception from its attributes
			    // leaves a partly filled entry in the list.
			    m_list_CustomValue.add(o_CustomValue);
			    o_CustomValue.unmarshall(xmlReaderVersion);
			}
		}
		
		
	}
	 public  void processAttribute( XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		// Attributes of this element only reach the hook; none is stored, so marshall2 writes none
		// back.
		int nbAttribute = xmlReaderVersion.getXmlReader().getAttributeCount();
		for (int i = 0; i < nbAttribute; ++i)
		{
			String sAttributePrefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
			String sAttributeName   = xmlReaderVersion.getXmlReader().getAttributeName(i);
			String sAttribute       = ((sAttributePrefix != null) ? sAttributePrefix : "");
				   sAttribute      += ((sAttributePrefix != null) && (sAttributeName != null) ? ":" : "");
				   sAttribute      += ((sAttributeName != null) ? sAttributeName : "");
		       
		   MigrationSettings.instance().manageAttribute(this, xmlReaderVersion, sAttribute, xmlReaderVersion.getXmlReader().getAttributeValue(i));
		}
		
		
	}
	
	 public	 void dump()
    {
        Helper.indent++;
        Helper.print   ( "XMLCustomValues");
        for (int i=0;i<m_list_CustomValue.size();i++)
        {
            XMLCustomValue o =  (XMLCustomValue)m_list_CustomValue.get(i);
            o.dump();
        }
		
		Helper.println ("XMLCustomValues ");
		Helper.indent--;

    }
	
	 public	 void marshall2(XmlWriter xmlWriter) throws XmlException
    {
		
		// Each entry's start and end tags are written here because XMLCustomValue.marshall2 writes
		// attributes only; an empty list writes nothing.
		for (int i=0 ;i < m_list_CustomValue.size(); i++)
        {
            xmlWriter.startElement( "CustomValue");
            XMLCustomValue o =  (XMLCustomValue)m_list_CustomValue.get(i);
            o.marshall2(xmlWriter);
            xmlWriter.endElement( "CustomValue");
        }
		
    }
    
    
	 public  boolean equals(Object o)
	{
        XMLCustomValues  xmlCustomValues = (XMLCustomValues)o;
		
		// Lists of different length are not equal; otherwise entries are compared in order.
		if (m_list_CustomValue.size() != xmlCustomValues.m_list_CustomValue.size()) return false;
		for (int i=0 ;i < m_list_CustomValue.size(); i++)
        {
			Object c1=m_list_CustomValue.get(i);
			Object c2=xmlCustomValues.m_list_CustomValue .get(i);
            if (!c1.equals(c2)) return false;
        }
		
		
		
		return true;
	}

	/**
	 * Returns the field itself, not a copy, so changes made through it alter this object and what
	 * marshall2 writes.
	 */
	public List<XMLCustomValue> getCustomValueList()
	{
		return m_list_CustomValue;
	}

	/**
	 * Appends after any entries read from XML; duplicates are allowed.
	 */
	public void addInCustomValueList(XMLCustomValue value)
	{
		m_list_CustomValue.add(value);
	}
}
