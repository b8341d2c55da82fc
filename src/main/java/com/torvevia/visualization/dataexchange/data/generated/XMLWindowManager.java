/*
 * Holds the settings of a window manager element and moves them between XML and fields: a
 * fixed-scale flag, an optional fixed-layout flag, a data push mode and an optional data window.
 * Reading takes the three settings from attributes and the data window from a child element, and
 * it also forwards every attribute and node to the migration singleton. Writing emits the
 * attributes first and then the child element.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLWindowManager

{
	public boolean m_a_fixedScale=false;
	public XMLDataPushMode m_a_dataPushMode = new XMLDataPushMode();
	/**
	 * Null means the attribute was absent, and marshall2 writes it back only when it is set.
	 */
	public Boolean m_a_fixedLayout = null;

	public XMLDataWindow m_dataWindow = null;



	public void unmarshall(XmlReaderVersion xmlReaderVersion )
			throws XmlException {

		processAttribute( xmlReaderVersion );

		// Reading ends at the closing WindowManager tag, or at the end of the document if that tag
		// never comes.
		while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
		{
		    if (
		       ((xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReaderVersion.getXmlReader().getName() != null) && (xmlReaderVersion.getXmlReader().getName().equals("WindowManager")))
		    )
		    {
		      break;
		    }
		    
			String tag = xmlReaderVersion.getXmlReader().getName();
			Migrationdataexchangedata.instance().manageNode(this, xmlReaderVersion, tag);
			
			
			// The null check skips events that have no name. A second dataWindow element replaces
			// the first one.
			if ((tag != null) && tag.equals("dataWindow"))
			{
				m_dataWindow = new XMLDataWindow();
				m_dataWindow.unmarshall( xmlReaderVersion );
			}
		}
	}

	public void processAttribute(XmlReaderVersion xmlReaderVersion )
			throws XmlException {
		for (int i=0; i<xmlReaderVersion.getXmlReader().getAttributeCount();i++)
		{
			String prefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
			String attributeName = xmlReaderVersion.getXmlReader().getAttributeName(i);
			String name = ((prefix!=null?prefix:"") + 
				      ((prefix!=null)&&(attributeName!=null)?":":"") + 
				       (attributeName!=null?attributeName:""));
			Migrationdataexchangedata.instance().manageAttribute(this, xmlReaderVersion, name, xmlReaderVersion.getXmlReader().getAttributeValue(i) );
		    
			if (name.equals("fixedScale")) 
			{
				// Both this parsing and Boolean.valueOf give true only for the text true, ignoring
				// case, and false for anything else, including null.
				m_a_fixedScale = new Boolean( xmlReaderVersion.getXmlReader().getAttributeValue(i)).booleanValue() ;
			}
			else if (name.equals("fixedLayout")) 
			{
				m_a_fixedLayout = Boolean.valueOf(xmlReaderVersion.getXmlReader().getAttributeValue(i));
			}
			else if (name.equals("dataPushMode")) 
			{
				m_a_dataPushMode.set(xmlReaderVersion.getXmlReader().getAttributeValue(i)) ;
			}	
		}
		
	}


	
	
	/**
	 * Prints fixedScale and dataPushMode, then recurses into the data window when one is present.
	 */
	public  void dump() 
			        {
	    Helper.indent++;
		Helper.print("XMLWindowManager");
		Helper.print("fixedScale", m_a_fixedScale);

		Helper.print("dataPushMode", m_a_dataPushMode.toString());
		if (m_dataWindow!=null)  m_dataWindow.dump();
		  
		Helper.println("XMLWindowManager ");
		Helper.indent--;
	    }
	    
	

	public void marshall2(XmlWriter w)
			throws XmlException {
		// fixedScale is always written, so a default false is output as an explicit attribute.
		w.attribute(null, "fixedScale", (m_a_fixedScale));
		if (m_a_fixedLayout != null)
		{
			w.attribute(null, "fixedLayout", m_a_fixedLayout.toString());
		}
		
		if (m_a_dataPushMode != null)
		{
		    w.attribute(null, "dataPushMode", m_a_dataPushMode.toString());
		}
		
		if (m_dataWindow!=null)
		{
			w.startElement("dataWindow");
			m_dataWindow.marshall2( w);
			w.endElement("dataWindow");
		}
		
		
	}

    public boolean equals( Object o1)
	{
		XMLWindowManager tmp = (XMLWindowManager)o1;
		if (m_a_fixedScale != tmp.m_a_fixedScale ) return false ;
		// The data mode is compared by identity first; the data window is equal when both are null
		// or both are present and equal.
		if ((m_a_dataPushMode != tmp.m_a_dataPushMode) && (!m_a_dataPushMode.equals(tmp.m_a_dataPushMode)) ) return false ;			if ((m_dataWindow != tmp.m_dataWindow) && ((m_dataWindow == null) || (tmp.m_dataWindow == null) || !m_dataWindow.equals(tmp.m_dataWindow)))  return false;
		return true;
	}

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// Wraps the plain reader in an XmlReaderVersion, passing null for its other two arguments,
		// and delegates to the versioned reader; tagName is not used.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}
}
