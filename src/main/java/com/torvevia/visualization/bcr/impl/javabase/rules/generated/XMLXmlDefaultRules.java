/*
 * DefaultRules variant holding one optional XmlFilePath child as an XMLPath. It reads no
 * attributes of its own and scans until its closing tag, handing any XmlFilePath element to
 * XMLPath. It writes xsi:type XmlDefaultRules so XMLRulesProvider recreates this subclass when the
 * output is read back.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLXmlDefaultRules extends XMLDefaultRules
{

    /**
     * Null unless an XmlFilePath element was read; dump and marshall2 both skip it then.
     */
    public XMLPath m_XmlFilePath = null;

    @Override
	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        while ( readerVersion.next() != XmlEventType.END_DOCUMENT )
        {
            XmlEventType eventType = readerVersion.getEventType();
            if( eventType == XmlEventType.END_ELEMENT )
            {
                if( readerVersion.getName() != null && readerVersion.getName().equals(tagName))
                    break;
            } 
            String sNode = readerVersion.getName();
            if ( sNode != null ) 
            {
                if ( sNode.equals("XmlFilePath") ) 
                {
                    m_XmlFilePath = new XMLPath();
                    // The path object consumes events through its own end tag; a later XmlFilePath
                    // replaces this one.
                    m_XmlFilePath.unmarshall(readerVersion, "XmlFilePath");
                } 
            }
        }
    }

    @Override
	public void dump()
    {
        Helper.indent++;
            Helper.print("tns:XmlDefaultRules");
            if (m_XmlFilePath != null) {
			 m_XmlFilePath.dump();
		}
                Helper.println("XMLXmlDefaultRules ");
        Helper.indent--;
    }

    @Override
	public void marshall2(XmlWriter xw) throws XmlException
    {
        // Emitted even when no path is set, so the subclass is kept on a round trip.
        xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "XmlDefaultRules");
        if (m_XmlFilePath!=null)
        {
            xw.startElement("XmlFilePath");
            m_XmlFilePath.marshall2(xw);
            xw.endElement("XmlFilePath");
        }
    }
    

}
