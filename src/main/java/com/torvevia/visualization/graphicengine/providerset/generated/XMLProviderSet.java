package com.torvevia.visualization.graphicengine.providerset.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLProviderSet 
{
	// Nodes
	public ArrayList<XMLProvider> m_list_Provider = new ArrayList<XMLProvider> ();

	
	public XMLProviderSet () 
	{
	}

	
	/////////////////
	// UNMARSHALLING
	public void unmarshall (XmlReader xr, String strRootTagName) throws XmlException 
	{
		// Loops until the closing tag named strRootTagName or the end of the document, whichever
		// comes first.
		while (!(xr.next() == XmlEventType.END_DOCUMENT || (xr.getEventType() == XmlEventType.END_ELEMENT && xr.getName() != null && xr.getName().equals(strRootTagName))))
		{
			// Get node name
			String sNode= xr.getName();
	
			// sNode can be null on events that carry no name, so equals is called on the literal;
			// only "Provider" starts are turned into objects and all other events are skipped.
			if("Provider".equals(sNode))
			{
				XMLProvider obj = new XMLProvider ();
				// Added before unmarshalling, so the list keeps document order and holds the
				// object even if parsing it throws.
				m_list_Provider.add(obj);
				obj.unmarshall(xr,"Provider");
			}
		}
	}

	// DEBUG UTILITIES
	public void dump() 
	{
		// Indent
		Helper.indent++;

		// Print node name
    	Helper.print("tns:ProviderSet");
    	
    	// Dump nodes
    	int i;
		// Dumps each child inside this set's indent level.
		for(i = 0; i < m_list_Provider.size(); ++i) m_list_Provider.get(i).dump();
    	
		Helper.println("XMLProviderSet ");
    	
		// Deindent
    	Helper.indent--;
	}
	////////////////////

	// MARSHALLING
	public void marshall2(XmlWriter xw) throws XmlException
	{
		// Marshall nodes
		int i;
		for(i = 0; i < m_list_Provider.size(); ++i)
		{
			// The caller owns the enclosing element; each provider only writes its attributes
			// between these start and end calls.
			xw.startElement("Provider");
			m_list_Provider.get(i).marshall2(xw);
			xw.endElement("Provider");
		}
		
	}
	//////////////
}
