/*
 * Holds a Colors element: a palette name and two integer settings, alpha and brightness, both -1
 * until read. unmarshall copies the opening tag's attributes, passing each to the empty
 * MigrationSettings hook, then reads on to the closing Colors tag; marshall2 writes the fields
 * back as attributes and equals compares all three.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.MigrationSettings;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public  class XMLColors  {

	public           String                         m_a_palette;
	/**
	 * -1 marks an attribute never read; marshall2 still writes it, so a Colors tag without alpha
	 * reads as -1, writes alpha="-1", and reads back as -1.
	 */
	public           int                       m_a_alpha=-1;
	public           int                       m_a_brightness=-1;	
	
	 public  void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException {
		// Must run while the reader sits on the opening Colors tag, because processAttribute reads
		// the current event's attributes.
		processAttribute(xmlReaderVersion);
	
		
		// skip everything up to the closing Colors element
		while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
			// Any nested content is read past without being kept.
			if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT &&
				xmlReaderVersion.getXmlReader().getName() != null &&
				xmlReaderVersion.getXmlReader().getName().equals("Colors"))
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
		   if ( sAttribute.equals("palette"))
		   {
			   m_a_palette = xmlReaderVersion.getXmlReader().getAttributeValue(i);
		   }
		   else   if ( sAttribute.equals("alpha"))
		   {
			   // The text is not trimmed, so " 50" or "0.5" throws NumberFormatException out of
			   // unmarshall.
			   m_a_alpha = (new Integer( xmlReaderVersion.getXmlReader().getAttributeValue(i))).intValue() ;
		   }
		   else   if ( sAttribute.equals("brightness"))
		   {
			   m_a_brightness = (new Integer( xmlReaderVersion.getXmlReader().getAttributeValue(i))).intValue() ;
		   }
		}
		
		
	}
	
	 public	 void dump()
    {
        // Helper.indent is raised on entry and lowered on exit, so this output sits one level
        // below the dump that called it.
        Helper.indent++;
        Helper.print   ( "XMLColors");
        Helper.print( "palette",m_a_palette);
        Helper.print( "alpha",m_a_alpha);
        Helper.print( "brightness",m_a_brightness);
		
		Helper.println ("XMLColors ");
		Helper.indent--;

    }
	
	 public	 void marshall2(XmlWriter xmlWriter) throws XmlException
    {
		if (m_a_palette!=null) xmlWriter.attribute( (String)null , "palette", m_a_palette);
		xmlWriter.attribute( (String)null , "alpha", m_a_alpha);
		xmlWriter.attribute( (String)null , "brightness", m_a_brightness);
		
    }
    
    
	 public  boolean equals(Object o)
	{
        XMLColors  xmlColors = (XMLColors)o;
		// Palettes match when both are null or when they are equal.
		if (m_a_palette != xmlColors.m_a_palette && (m_a_palette == null || !m_a_palette.equals(xmlColors.m_a_palette)))
		{
			return false;
		}
		// Plain int comparison; -1 on both sides counts as a match, so two tags with no alpha are
		// equal here.
		if (m_a_alpha != xmlColors.m_a_alpha )
		{
			return false;
		}
		if (m_a_brightness != xmlColors.m_a_brightness )
		{
			return false;
		}
		
		return true;
	}
}
