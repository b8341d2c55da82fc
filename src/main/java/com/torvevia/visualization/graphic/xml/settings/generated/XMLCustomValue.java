/*
 * Holds a CustomValue element: an integer type plus a key and a value string. unmarshall reads the
 * opening tag's attributes, passing each to the empty MigrationSettings hook before storing it,
 * then reads events up to the closing CustomValue tag, leaving the reader there for
 * XMLCustomValues to continue from. marshall2, dump and equals work on the same three fields.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.MigrationSettings;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public  class XMLCustomValue  {

	/**
	 * -1 until a type attribute is read; marshall2 always writes it, so an untyped entry comes
	 * back as type="-1".
	 */
	public           int                       m_a_type=-1;
	public           String                         m_a_key;
	public           String                         m_a_value;	
	
	 public  void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException {
		processAttribute(xmlReaderVersion);
	
		
		// skip everything up to the closing CustomValue element
		while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
			if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT &&
				xmlReaderVersion.getXmlReader().getName() != null &&
				xmlReaderVersion.getXmlReader().getName().equals("CustomValue"))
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
			// For prefix "x" and name "key" the lookup name is "x:key", which is stored nowhere;
			// only unprefixed type, key and value are kept.
			String sAttributePrefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
			String sAttributeName   = xmlReaderVersion.getXmlReader().getAttributeName(i);
			String sAttribute       = ((sAttributePrefix != null) ? sAttributePrefix : "");
				   sAttribute      += ((sAttributePrefix != null) && (sAttributeName != null) ? ":" : "");
				   sAttribute      += ((sAttributeName != null) ? sAttributeName : "");
		       
		   // The hook gets the raw text before any parsing, so it still runs for a type value that
		   // then fails to parse.
		   MigrationSettings.instance().manageAttribute(this, xmlReaderVersion, sAttribute, xmlReaderVersion.getXmlReader().getAttributeValue(i));
		   if ( sAttribute.equals("type"))
		   {
			   // Non-numeric or padded text such as " 3" throws NumberFormatException, leaving any
			   // attributes after this one in the tag unread.
			   m_a_type = (new Integer( xmlReaderVersion.getXmlReader().getAttributeValue(i))).intValue() ;
		   }
		   else   if ( sAttribute.equals("key"))
		   {
			   m_a_key = xmlReaderVersion.getXmlReader().getAttributeValue(i);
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
        Helper.print   ( "XMLCustomValue");
        Helper.print( "type",m_a_type);
        Helper.print( "key",m_a_key);
        Helper.print( "value",m_a_value);
		
		Helper.println ("XMLCustomValue ");
		Helper.indent--;

    }
	
	 public	 void marshall2(XmlWriter xmlWriter) throws XmlException
    {
		xmlWriter.attribute( (String)null , "type", m_a_type);
		// Null strings are left out, so a tag read without key writes none back and reads again as
		// null.
		if (m_a_key!=null) xmlWriter.attribute( (String)null , "key", m_a_key);
		if (m_a_value!=null) xmlWriter.attribute( (String)null , "value", m_a_value);
		
    }
    
    
	 public  boolean equals(Object o)
	{
        XMLCustomValue  xmlCustomValue = (XMLCustomValue)o;
		// Compared as a plain int, so -1 on both sides matches.
		if (m_a_type != xmlCustomValue.m_a_type )
		{
			return false;
		}
		// Both references are compared first, so two nulls count as equal; this side being null
		// alone counts as different.
		if (m_a_key != xmlCustomValue.m_a_key && (m_a_key == null || !m_a_key.equals(xmlCustomValue.m_a_key)))
		{
			return false;
		}
		if (m_a_value != xmlCustomValue.m_a_value && (m_a_value == null || !m_a_value.equals(xmlCustomValue.m_a_value)))
		{
			return false;
		}
		
		return true;
	}
}
