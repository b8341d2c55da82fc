/*
 * Holds a resource map: id, name and type attributes plus two lists of key and value strings taken
 * from child elements. unmarshall reads the attributes, then walks the element's events and
 * appends the text of each key or value child to its list, stopping at the map's own end tag.
 * Entries are paired only by position, so the i-th key goes with the i-th value. dump and
 * marshall2 handle the attributes first, then all keys, then all values.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLGraphicResourceMap
{
    public String m_a_id;
    public String m_a_name;
    public Integer m_a_type = null;
    /**
     * The lists are created in the constructor and only appended to by unmarshall, so a new
     * instance starts with both empty.
     */
    public ArrayList<String> m_list_key;
    public ArrayList<String> m_list_value;


    public XMLGraphicResourceMap()
    {
		m_list_key = new ArrayList<String>();
		m_list_value = new ArrayList<String>();

	}

    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        processAttribute(readerVersion);
        
        // The loop stops on the END_ELEMENT named tagName or at END_DOCUMENT. Every other event is
        // tested for a key or value start tag.
        while((XmlEventType.END_DOCUMENT != readerVersion.next()) && 
                    ((XmlEventType.END_ELEMENT != readerVersion.getEventType() || 
                        readerVersion.getName()==null || 
                        !readerVersion.getName().equals(tagName)))) {  
            String sNode = readerVersion.getName();
            // The event-type test comes first, so sNode.equals runs only on start tags. After the
            // text is taken, the loop's next() moves onto the key's end tag, which is then passed
            // over.
            if(readerVersion.getEventType()==XmlEventType.START_ELEMENT && sNode.equals("key")){
                // Moves to the text inside key; an empty <key/> yields END_ELEMENT, so an empty
                // string is added to keep pairs aligned by index.
                readerVersion.next();
                if(readerVersion.getEventType()==XmlEventType.TEXT){
                    String obj = readerVersion.getText();
                    m_list_key.add(obj);
                } else {
                    m_list_key.add("");
                }
            }
            
            // Same handling as key; a key's events are used up above, so this test sees only value
            // start tags.
            if(readerVersion.getEventType()==XmlEventType.START_ELEMENT && sNode.equals("value")){
                readerVersion.next();
                if(readerVersion.getEventType()==XmlEventType.TEXT){
                    String obj = readerVersion.getText();
                    m_list_value.add(obj);
                } else {
                    m_list_value.add("");
                }
            }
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
              String finalName = (prefixName != null?prefixName:"") + (prefixName != null && attName != null?":":"") + (attName != null?attName:"") ;
              
                // id and name are kept as raw strings; type follows the INF/-INF mapping, so
                // type="-INF" gives -2147483648.
                if(finalName.equals("id")){
                  m_a_id = readerVersion.getAttributeValue(i);
                }
                if(finalName.equals("name")){
                  m_a_name = readerVersion.getAttributeValue(i);
                }
                if(finalName.equals("type")){
                  String attributeValue = readerVersion.getAttributeValue(i);
                  m_a_type = attributeValue.equals("INF")?Integer.MAX_VALUE:attributeValue.equals("-INF")?Integer.MIN_VALUE:Integer.valueOf(attributeValue);
                }
  
            }            
    }    

    public void dump()
    {
        Helper.indent++;
        Helper.print("tns:GraphicResourceMap");
        Helper.print("id", m_a_id);
        Helper.print("name", m_a_name);
        Helper.print("type", m_a_type);



        // Keys are printed as one block and values as another, so the pairing shows only through
        // matching positions.
        for(int i=0; i<m_list_key.size();i++)
        {
            Helper.print("key", m_list_key.get(i));
        }



        for(int i=0; i<m_list_value.size();i++)
        {
            Helper.print("value", m_list_value.get(i));
        }



        Helper.println("XMLGraphicResourceMap ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xw) throws XmlException
    {

        if (m_a_id!=null)
        {
            xw.attribute(null, "id", m_a_id.toString());
        }

        if (m_a_name!=null)
        {
            xw.attribute(null, "name", m_a_name.toString());
        }

        if (m_a_type!=null)
        {
            xw.attribute(null, "type", m_a_type.toString());
        }


        // Output groups all keys before all values, whatever the input order. Input key a, value
        // 1, key b, value 2 is read into [a, b] and [1, 2] and written as key a, key b, value 1,
        // value 2.
        for(int i=0; i<m_list_key.size(); i++)
        {
            xw.startElement( "key");
            xw.text(m_list_key.get(i).toString());
            xw.endElement( "key");
        }



        for(int i=0; i<m_list_value.size(); i++)
        {
            xw.startElement( "value");
            xw.text(m_list_value.get(i).toString());
            xw.endElement( "value");
        }



    }

}
