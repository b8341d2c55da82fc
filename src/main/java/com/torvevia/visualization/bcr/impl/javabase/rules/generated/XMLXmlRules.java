/*
 * Rules variant that adds an optional XmlFilePath child to the inherited PublicChartId. It reads
 * attributes with the inherited processAttribute, then hands any XmlFilePath element to XMLPath
 * until its own closing tag. Writing emits PublicChartId, xsi:type XmlRules and the path element,
 * which XMLRulesProvider reads back into this class.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLXmlRules extends XMLRules
{

    public XMLPath m_XmlFilePath = null;

    @Override
	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        // Runs before next(), while the reader still sits on the Rules start tag that carries
        // PublicChartId.
        processAttribute(readerVersion);

        while ( readerVersion.next() != XmlEventType.END_DOCUMENT )
        {
            XmlEventType eventType = readerVersion.getEventType();
            if( eventType == XmlEventType.END_ELEMENT )
            {
                if( readerVersion.getName() != null && readerVersion.getName().equals(tagName))
                    break;
            } 
            // Checked for every event that does not close this element; only a name of XmlFilePath
            // starts a child.
            String sNode = readerVersion.getName();
            if ( sNode != null ) 
            {
                if ( sNode.equals("XmlFilePath") ) 
                {
                    m_XmlFilePath = new XMLPath();
                    m_XmlFilePath.unmarshall(readerVersion, "XmlFilePath");
                } 
            }
        }
    }

    @Override
	public void dump()
    {
        Helper.indent++;
            Helper.print("tns:XmlRules");
            // The inherited attribute prints first, then the path nests one indent level deeper,
            // since XMLPath.dump raises Helper.indent again.
            Helper.print("PublicChartId", m_a_PublicChartId);
            if (m_XmlFilePath != null) {
			 m_XmlFilePath.dump();
		}
                Helper.println("XMLXmlRules ");
        Helper.indent--;
    }

    @Override
	public void marshall2(XmlWriter xw) throws XmlException
    {
        if( m_a_PublicChartId!=null )
        {
            xw.attribute(null, "PublicChartId", m_a_PublicChartId.toString());
        }
        xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "XmlRules");
        if (m_XmlFilePath!=null)
        {
            xw.startElement("XmlFilePath");
            m_XmlFilePath.marshall2(xw);
            xw.endElement("XmlFilePath");
        }
    }
    

}
