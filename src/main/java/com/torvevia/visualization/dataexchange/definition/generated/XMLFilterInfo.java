/*
 * Holds the axis, start and end attributes of a filter element as nullable Integers. unmarshall
 * fills them from the reader's current element and then skips the rest of that element. dump
 * prints them under the shared Helper counter, and marshall2 writes back only the ones that are
 * set. No child content is read, so anything nested inside the element is passed over.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.Objects;

public class XMLFilterInfo
{
    /**
     * Each field stays null until its attribute is read, and marshall2 omits null fields, so an
     * absent attribute stays absent on output.
     */
    public Integer m_a_axis = null;
    public Integer m_a_start = null;
    public Integer m_a_end = null;
    
    /**
     * Attributes come from the reader's current event, so the reader must sit on this element's
     * start tag. The loop then advances until the END_ELEMENT whose name equals tagName, or
     * END_DOCUMENT, and leaves the reader on that event.
     */
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        processAttribute(readerVersion);
        
        while((XmlEventType.END_DOCUMENT != readerVersion.next()) && 
                    ((XmlEventType.END_ELEMENT != readerVersion.getEventType() || 
                        readerVersion.getName()==null || 
                        !readerVersion.getName().equals(tagName)))) {  
        }
    }

    // -----------------------------------------------------------------------------
    // processAttribute
    //
    // Process attributes of current Element
    // -----------------------------------------------------------------------------
    void processAttribute(XmlReader readerVersion) throws XmlException {
      
            String prefixName;
            String attName;
            
            for(int i = 0; i < readerVersion.getAttributeCount(); i++){
              prefixName = readerVersion.getAttributePrefix(i);                                
              attName = readerVersion.getAttributeName(i);                                            
              // Builds prefix:name only when both parts are present, so a prefixed attribute such
              // as tns:axis never matches the bare names below and is ignored.
              String finalName = (prefixName != null?prefixName:"") + (prefixName != null && attName != null?":":"") + (attName != null?attName:"") ;
              
                if(finalName.equals("axis")){
                  String attributeValue = readerVersion.getAttributeValue(i);
                  // INF and -INF map to Integer.MAX_VALUE and MIN_VALUE; any other text goes to
                  // Integer.valueOf, which throws NumberFormatException on input such as 1.5. If
                  // the attribute appears twice, the last one read wins.
                  m_a_axis = attributeValue.equals("INF")?Integer.MAX_VALUE:attributeValue.equals("-INF")?Integer.MIN_VALUE:Integer.valueOf(attributeValue);
                }
                if(finalName.equals("start")){
                  String attributeValue = readerVersion.getAttributeValue(i);
                  m_a_start = attributeValue.equals("INF")?Integer.MAX_VALUE:attributeValue.equals("-INF")?Integer.MIN_VALUE:Integer.valueOf(attributeValue);
                }
                if(finalName.equals("end")){
                  String attributeValue = readerVersion.getAttributeValue(i);
                  m_a_end = attributeValue.equals("INF")?Integer.MAX_VALUE:attributeValue.equals("-INF")?Integer.MIN_VALUE:Integer.valueOf(attributeValue);
                }
  
            }            
    }    

    public void dump()
    {
        Helper.indent++;
        Helper.print("tns:FilterInfo");
        Helper.print("axis", m_a_axis);
        Helper.print("start", m_a_start);
        Helper.print("end", m_a_end);



        Helper.println("XMLFilterInfo ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xw) throws XmlException
    {

        if (m_a_axis!=null)
        {
            // The value is written through toString, so an axis read as INF goes back out as
            // 2147483647 rather than INF.
            xw.attribute(null, "axis", m_a_axis.toString());
        }

        if (m_a_start!=null)
        {
            xw.attribute(null, "start", m_a_start.toString());
        }

        if (m_a_end!=null)
        {
            xw.attribute(null, "end", m_a_end.toString());
        }

    }

    public boolean equals(Object o)
    {
        XMLFilterInfo oo = (XMLFilterInfo) o;
        // Objects.equals treats two nulls as equal, so two instances that read no attributes
        // compare equal.
        return Objects.equals(m_a_axis, oo.m_a_axis) && Objects.equals(m_a_start, oo.m_a_start) && Objects.equals(m_a_end, oo.m_a_end);
    }

}
