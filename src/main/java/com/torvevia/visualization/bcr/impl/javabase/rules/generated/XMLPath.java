/*
 * Holds a single Path attribute, read from and written back to whichever element names it, such as
 * JavaImplPath, XmlFilePath or XmlRulesRootPath. The parent opens and closes that element. This
 * class only fills or emits the attribute, then skips any content up to the closing tag.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLPath
{

    /**
     * Null when the element has no unprefixed Path attribute; marshall2 then writes nothing.
     */
    public String m_a_Path;

    /**
     * Unmarshall the node. 
     * 
     * @param readerVersion is the xmlreader
     * @param tagName is the tag that should finish this node
     * 
     * @throws XmlException
     */

    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        // Runs while the reader still sits on the start tag, before the loop's next() moves past
        // it.
        processAttribute(readerVersion);

        while ( readerVersion.next() != XmlEventType.END_DOCUMENT )
        {
            XmlEventType eventType = readerVersion.getEventType();
            if( eventType == XmlEventType.END_ELEMENT )
            {
                if( readerVersion.getName() != null && readerVersion.getName().equals(tagName))
                    break;
            } 
        }
    }

    /**
     * Process the attributes of current tag.
     * @param readerVersion
     * @throws XmlException
     */
    void processAttribute(XmlReader readerVersion) throws XmlException {
		for( int i=0; i<readerVersion.getAttributeCount(); i++)
        {
            String prefixName = readerVersion.getAttributePrefix(i);
            String attName = readerVersion.getAttributeName(i);

            // Builds prefix:name, or the bare name when the prefix is null. For example, prefix
            // null and name Path give Path and match, while prefix ns gives ns:Path and does not.
            String finalName = ((prefixName!=null)?prefixName:"")+((prefixName!=null && attName!=null)?":":"")+((attName!=null)?attName:"");

            if( finalName.equals("Path") )
            {
                // If Path appears more than once, the last match wins.
                m_a_Path = readerVersion.getAttributeValue(i);
            }
        }
	}



    public void dump()
    {
        Helper.indent++;
            Helper.print("tns:Path");
            Helper.print("Path", m_a_Path);
                Helper.println("XMLPath ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xw) throws XmlException
    {
        if( m_a_Path!=null )
        {
            xw.attribute(null, "Path", m_a_Path.toString());
        }
    }
    

}
