/*
 * Holds a migration-template element's version and newGraphicId attributes, read from an XmlReader
 * and written back through an XmlWriter; no child content is kept. unmarshall must be called while
 * the reader sits on the element's start, because processAttribute reads the current event's
 * attributes before the loop advances. marshall2 emits only attributes, so the caller opens and
 * closes the element around it. dump prints both values one Helper indent level deeper and then
 * restores the level.
 */
package com.torvevia.visualization.graphic.xml.migration.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLMigrationTemplate
{
    /**
     * Both fields stay null when the attribute is absent, and marshall2 then omits them.
     */
    public String m_a_version;
    public String m_a_newGraphicId;
    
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
            // With prefix "tns" and name "version" this gives "tns:version", which matches neither
            // check, so only unprefixed attributes are taken; a repeated attribute overwrites the
            // earlier value.
            String finalName = (prefixName != null ? prefixName:"") + ((prefixName != null && attName!=null) ? ":":"") + (attName != null ? attName:"");
            if(finalName.equals("version"))
            {
                m_a_version = reader.getAttributeValue(i);
            }
            if(finalName.equals("newGraphicId"))
            {
                m_a_newGraphicId = reader.getAttributeValue(i);
            }
        
        } 
    }
    
    public void dump()
    {
        Helper.indent++; Helper.print("tns:MigrationTemplate");
            Helper.print("version", m_a_version); 
            Helper.print("newGraphicId", m_a_newGraphicId); 
        
        Helper.println("XMLMigrationTemplate ");
        Helper.indent--;
    }
    
    public void marshall2(XmlWriter writer)  throws XmlException
    {
            if(m_a_version != null)
            {
                writer.attribute(null, "version", m_a_version.toString());
            }
            if(m_a_newGraphicId != null)
            {
                writer.attribute(null, "newGraphicId", m_a_newGraphicId.toString());
            }
    }
}
