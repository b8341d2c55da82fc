/*
 * Base form of the DefaultRules element, with no data of its own: reading skips its content, dump
 * raises the shared Helper indent around its output, and writing adds nothing.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDefaultRules
{
    
    /**
     * Advances to the END_ELEMENT named tagName, or to the end of the document, discarding every
     * event in between.
     */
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
        }
    }

    public void dump()
    {
        Helper.indent++;
            Helper.print("tns:DefaultRules");
                Helper.println("XMLDefaultRules ");
        Helper.indent--;
    }

    /**
     * Writes no xsi:type, and XMLRulesProvider reads an element without one back as this base
     * class.
     */
    public void marshall2(XmlWriter xw) throws XmlException
    {
    }
    

}
