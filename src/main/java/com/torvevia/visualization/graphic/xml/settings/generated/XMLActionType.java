/*
 * Reads and writes an ActionType element: its actionEngineId and actionId attributes plus any
 * number of Property child elements, each parsed into an XMLProperty and kept in document order.
 * unmarshall takes the attributes of the start element the reader is on, then walks events until
 * the end tag named inTag, handing each Property child to a new XMLProperty that consumes that
 * child's events. marshall2 writes the attributes first and then wraps each property's marshall2
 * in a Property start and end element. dump calls each property's dump while its own indent level
 * is still raised.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLActionType
{
    public String m_a_actionEngineId;
    public String m_a_actionId;
/**
 * Callers get a read-only view; additions go through addInPropertyList, since the backing list may
 * be the shared empty list or a singleton, neither of which accepts add.
 */
public java.util.List<XMLProperty> getPropertyList()
{
    return java.util.Collections.unmodifiableList(m_list_Property);
}

// starts as an immutable singleton and switches to a mutable list on the second element
public void addInPropertyList(XMLProperty value)
{
    // Adding a, b, c: a gives singletonList [a]; b finds size 1, so the list is copied into an
    // ArrayList and b appended; c is appended directly because the size is already 2.
    if(m_list_Property.isEmpty()) m_list_Property = java.util.Collections.singletonList(value);
    else
    {
        if(m_list_Property.size()==1) m_list_Property = new java.util.ArrayList<>(m_list_Property);
        m_list_Property.add(value);
    }
}

protected java.util.List<XMLProperty> m_list_Property = java.util.Collections.emptyList();
    
    public void unmarshall(XmlReader reader, String inTag) throws XmlException
    {
        
        processAttribute(reader);
        
        while(reader.next() !=XmlEventType.END_DOCUMENT)
        {
            if(reader.getEventType() == XmlEventType.END_ELEMENT && reader.getName() !=null && reader.getName().equals(inTag))
            { 
                break;
            }
            else
            {
                String curTag = reader.getName();
                // getName() is null for text events, which are ignored like elements other than
                // Property.
                if("Property".equals(curTag))
                {
                    XMLProperty subobj = new XMLProperty();
                    // The property is added before it is filled; the list holds the reference, so
                    // the values read next still appear in it.
                    addInPropertyList(subobj);
                    subobj.unmarshall(reader, "Property");
                }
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
            if(finalName.equals("actionEngineId"))
            {
                m_a_actionEngineId = reader.getAttributeValue(i);
            }
            if(finalName.equals("actionId"))
            {
                m_a_actionId = reader.getAttributeValue(i);
            }
        
        } 
    }
    
    public void dump()
    {
        Helper.indent++; Helper.print("tns:ActionType");
            Helper.print("actionEngineId", m_a_actionEngineId); 
            Helper.print("actionId", m_a_actionId); 
        for(int i=0; i<m_list_Property.size(); ++i)
        {
            m_list_Property.get(i).dump();
        }
        
        Helper.println("XMLActionType ");
        Helper.indent--;
    }
    
    public void marshall2(XmlWriter writer)  throws XmlException
    {
            if(m_a_actionEngineId != null)
            {
                writer.attribute(null, "actionEngineId", m_a_actionEngineId.toString());
            }
            if(m_a_actionId != null)
            {
                writer.attribute(null, "actionId", m_a_actionId.toString());
            }
            for(int i=0; i<m_list_Property.size(); ++i)
            {
                writer.startElement("Property");
                m_list_Property.get(i).marshall2(writer);
                writer.endElement("Property");
            }
    }
}
