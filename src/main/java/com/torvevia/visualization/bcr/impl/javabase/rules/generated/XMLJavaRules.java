/*
 * Rules variant carrying the inherited PublicChartId attribute plus an optional JavaImplPath
 * child. unmarshall reads attributes through XMLRules.processAttribute while still on the start
 * tag, then scans children until its closing tag. marshall2 writes PublicChartId, then an xsi:type
 * of JavaRules so XMLRulesProvider picks this subclass on reload, then the path element.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLJavaRules extends XMLRules
{

    public XMLPath m_JavaImplPath = null;

    @Override
	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        // Must precede next(), which moves the reader off the start tag whose attributes are being
        // read.
        processAttribute(readerVersion);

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
                if ( sNode.equals("JavaImplPath") ) 
                {
                    m_JavaImplPath = new XMLPath();
                    // The child consumes events up to its own JavaImplPath end tag, so this loop
                    // resumes after it.
                    m_JavaImplPath.unmarshall(readerVersion, "JavaImplPath");
                } 
            }
        }
    }

    @Override
	public void dump()
    {
        Helper.indent++;
            Helper.print("tns:JavaRules");
            Helper.print("PublicChartId", m_a_PublicChartId);
            if (m_JavaImplPath != null) {
			 m_JavaImplPath.dump();
		}
                Helper.println("XMLJavaRules ");
        Helper.indent--;
    }

    @Override
	public void marshall2(XmlWriter xw) throws XmlException
    {
        // Attributes go out before the child element, since they belong to the start tag the
        // caller opened.
        if( m_a_PublicChartId!=null )
        {
            xw.attribute(null, "PublicChartId", m_a_PublicChartId.toString());
        }
        xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "JavaRules");
        if (m_JavaImplPath!=null)
        {
            xw.startElement("JavaImplPath");
            m_JavaImplPath.marshall2(xw);
            xw.endElement("JavaImplPath");
        }
    }
    

}
