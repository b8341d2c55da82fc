/*
 * Holds a DefaultValue element with an integer type and a string value. unmarshall reads the
 * opening tag's attributes, offering each to the empty MigrationSettings hook, then skips to the
 * closing DefaultValue tag; marshall2 writes both fields back as attributes and equals compares
 * them.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.MigrationSettings;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public  class XMLDefaultValue  {

	/**
	 * A boxed Integer starting at -1; parsed values are auto-boxed back into it, and equals calls
	 * its equals method, so the field must stay non-null.
	 */
	public           Integer                   m_a_type=-1;
	public           String                         m_a_value;	
	
	 public  void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException {
		processAttribute(xmlReaderVersion);
	
		
		// skip everything up to the closing DefaultValue element
		while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
			if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT &&
				xmlReaderVersion.getXmlReader().getName() != null &&
				xmlReaderVersion.getXmlReader().getName().equals("DefaultValue"))
			{
				break;
			}
		}
		
		
	}
	 public  void processAttribute( XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		int nbAttribute = xmlReaderVersion.getXmlReader().getAttributeCount();
		for (int i = 0; i < nbAttribute; ++i)
		{
			String sAttributePrefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
			String sAttributeName   = xmlReaderVersion.getXmlReader().getAttributeName(i);
			String sAttribute       = ((sAttributePrefix != null) ? sAttributePrefix : "");
				   sAttribute      += ((sAttributePrefix != null) && (sAttributeName != null) ? ":" : "");
				   sAttribute      += ((sAttributeName != null) ? sAttributeName : "");
		       
		   MigrationSettings.instance().manageAttribute(this, xmlReaderVersion, sAttribute, xmlReaderVersion.getXmlReader().getAttributeValue(i));
		   if ( sAttribute.equals("type"))
		   {
			   // Text that is not a plain decimal int, such as "1.0", throws
			   // NumberFormatException.
			   m_a_type = (new Integer( xmlReaderVersion.getXmlReader().getAttributeValue(i))).intValue() ;
		   }
		   else   if ( sAttribute.equals("value"))
		   {
			   m_a_value = xmlReaderVersion.getXmlReader().getAttributeValue(i);
		   }
		}
		
		
	}
	
	 public	 void dump()
    {
        Helper.indent++;
        Helper.print   ( "XMLDefaultValue");
        Helper.print( "type",m_a_type);
        Helper.print( "value",m_a_value);
		
		Helper.println ("XMLDefaultValue ");
		Helper.indent--;

    }
	
	 public	 void marshall2(XmlWriter xmlWriter) throws XmlException
    {
		// The type is written even while it is still -1, whereas a null value is left out.
		xmlWriter.attribute( (String)null , "type", m_a_type);
		if (m_a_value!=null) xmlWriter.attribute( (String)null , "value", m_a_value);
		
    }
    
    
	 public  boolean equals(Object o)
	{
        XMLDefaultValue  xmlDefaultValue = (XMLDefaultValue)o;
		// Boxed values compare by content, so 500 on both sides matches even when the two Integer
		// objects differ.
		if (!m_a_type.equals(xmlDefaultValue.m_a_type))
		{
			return false;
		}
		// Two nulls count as equal; a null value on one side alone differs.
		if (m_a_value != xmlDefaultValue.m_a_value && (m_a_value == null || !m_a_value.equals(xmlDefaultValue.m_a_value)))
		{
			return false;
		}
		
		return true;
	}
}
