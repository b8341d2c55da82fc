/*
 * DefaultRules variant that holds one optional JavaImplPath child as an XMLPath. Reading hands the
 * JavaImplPath start tag to XMLPath.unmarshall. Writing tags the element with xsi:type
 * JavaDefaultRules so XMLRulesProvider rebuilds this subclass. Dump nests the path inside this
 * element's indent level.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLJavaDefaultRules extends XMLDefaultRules
{

    /**
     * Null until a JavaImplPath element is read or the field is set; marshall2 and dump skip it
     * while null.
     */
    public XMLPath m_JavaImplPath = null;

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
            // Every named event that does not close tagName reaches here. Only JavaImplPath starts
            // a child, and a second one replaces the first.
            String sNode = readerVersion.getName();
            if ( sNode != null ) 
            {
                if ( sNode.equals("JavaImplPath") ) 
                {
                    m_JavaImplPath = new XMLPath();
                    m_JavaImplPath.unmarshall(readerVersion, "JavaImplPath");
                } 
            }
        }
    }

    @Override
	public void dump()
    {
        Helper.indent++;
            Helper.print("tns:JavaDefaultRules");
            if (m_JavaImplPath != null) {
			 m_JavaImplPath.dump();
		}
                Helper.println("XMLJavaDefaultRules ");
        Helper.indent--;
    }

    @Override
	public void marshall2(XmlWriter xw) throws XmlException
    {
        // Written first, as an attribute of the element the caller has already opened, and before
        // any child element.
        xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "JavaDefaultRules");
        if (m_JavaImplPath!=null)
        {
            xw.startElement("JavaImplPath");
            m_JavaImplPath.marshall2(xw);
            xw.endElement("JavaImplPath");
        }
    }
    

}
