/*
 * Holds a CategoryFilter element's regionId string and its Category attribute, the latter
 * converted into an XMLCategoryType through set. unmarshall reads the attributes of the start
 * element the reader is on and then drops events up to the end tag named inTag. marshall2 writes
 * back whichever attributes are non-null, with the caller opening and closing the element. dump
 * prints both values one Helper indent level deeper.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLCategoryType;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLCategoryFilter
{
    public String m_a_regionId;
    /**
     * Stays null unless a Category attribute was read or the field is set directly; while null,
     * dump prints an empty string and marshall2 skips it.
     */
    public XMLCategoryType m_a_Category = null ;
    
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
            String finalName = (prefixName != null ? prefixName:"") + ((prefixName != null && attName!=null) ? ":":"") + (attName != null ? attName:"");
            if(finalName.equals("regionId"))
            {
                m_a_regionId = reader.getAttributeValue(i);
            }
            if(finalName.equals("Category"))
            {
                // Each Category attribute met creates a new XMLCategoryType, so a repeated
                // attribute leaves only the last value.
                m_a_Category = new XMLCategoryType();
                m_a_Category.set(reader.getAttributeValue(i));
            }
        
        } 
    }
    
    public void dump()
    {
        Helper.indent++; Helper.print("tns:CategoryFilter");
            Helper.print("regionId", m_a_regionId); 
            Helper.print("Category", m_a_Category != null ? m_a_Category.toString():""); 
        
        Helper.println("XMLCategoryFilter ");
        Helper.indent--;
    }
    
    public void marshall2(XmlWriter writer)  throws XmlException
    {
            if(m_a_regionId != null)
            {
                writer.attribute(null, "regionId", m_a_regionId.toString());
            }
            if(m_a_Category != null)
            {
                // The value is written back from toString, the same form dump prints.
                writer.attribute(null, "Category", m_a_Category.toString());
            }
    }
}
