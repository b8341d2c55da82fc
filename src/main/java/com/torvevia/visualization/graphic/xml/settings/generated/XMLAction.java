/*
 * Maps an Action element's single Id attribute onto m_a_Id and back. unmarshall reads the
 * attributes of the start element the reader is on, then discards events up to the end tag named
 * inTag or the document end. marshall2 writes only the attribute and leaves the element's start
 * and end to the caller. dump prints the value inside one extra Helper indent level.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLAction
{
    public String m_a_Id;
    
    public void unmarshall(XmlReader reader, String inTag) throws XmlException
    {
        
        processAttribute(reader);
        
        while(reader.next() !=XmlEventType.END_DOCUMENT)
        {
            if(reader.getEventType() == XmlEventType.END_ELEMENT && reader.getName() !=null)
            { 
                if(reader.getName().equals(inTag)) break;
            }
            
        }
        
    }
    
    void processAttribute(XmlReader reader) throws XmlException
    {
        for(int i=0; i<reader.getAttributeCount(); ++i)
        {
          
            String prefixName = reader.getAttributePrefix(i);
            String attName = reader.getAttributeName(i);
            // A prefixed name such as "x:Id" does not equal "Id", so only the unprefixed attribute
            // fills m_a_Id.
            String finalName = (prefixName != null ? prefixName:"") + ((prefixName != null && attName!=null) ? ":":"") + (attName != null ? attName:"");
            if(finalName.equals("Id"))
            {
                m_a_Id = reader.getAttributeValue(i);
            }
        
        } 
    }
    
    public void dump()
    {
        Helper.indent++; Helper.print("tns:Action");
            Helper.print("Id", m_a_Id); 
        
        Helper.println("XMLAction ");
        Helper.indent--;
    }
    
    public void marshall2(XmlWriter writer)  throws XmlException
    {
            // A null Id, whether never read or never set, writes no attribute at all.
            if(m_a_Id != null)
            {
                writer.attribute(null, "Id", m_a_Id.toString());
            }
    }
}
