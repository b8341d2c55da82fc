/*
 * Holds a list of resource maps read from a GraphicResourceMapList element. unmarshall hands each
 * resourceMap child to a new XMLGraphicResourceMap, which reads that child up to its own end tag.
 * dump and marshall2 then visit the maps in list order. No attributes of the list element are read
 * or written.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLGraphicResourceMapList
{
    public ArrayList<XMLGraphicResourceMap> m_list_resourceMap;


    public XMLGraphicResourceMapList()
    {
		m_list_resourceMap = new ArrayList<XMLGraphicResourceMap>();

	}
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        // The first next() leaves the current event behind, so the reader should sit on the list's
        // start tag. The loop stops at END_DOCUMENT or at an END_ELEMENT named either tagName or
        // GraphicResourceMapList.
        while((XmlEventType.END_DOCUMENT != readerVersion.next()) && 
                        ((XmlEventType.END_ELEMENT != readerVersion.getEventType() || 
                            readerVersion.getName()==null || 
                            !readerVersion.getName().equals(tagName))) && 
                                ((XmlEventType.END_ELEMENT!=readerVersion.getEventType() || 
                                        (readerVersion.getName()==null || 
                                            !readerVersion.getName().equals("GraphicResourceMapList")) ))) 
        {
            String sNode = readerVersion.getName();
            if(sNode!=null && sNode.equals("resourceMap")){
                com.torvevia.visualization.dataexchange.definition.generated.XMLGraphicResourceMap obj = new com.torvevia.visualization.dataexchange.definition.generated.XMLGraphicResourceMap();
                // The map is added before it is filled, so an exception thrown while it reads
                // leaves a partly read entry in the list. Its unmarshall ends on the resourceMap
                // end tag, which the next loop step moves past.
                m_list_resourceMap.add(obj);
                obj.unmarshall(readerVersion, "resourceMap");
            }
        }
    }

    public void dump()
    {
        Helper.indent++;
        Helper.print("tns:GraphicResourceMapList");



        for(int i=0; i<m_list_resourceMap.size();i++)
        {
            m_list_resourceMap.get(i).dump();
        }



        Helper.println("XMLGraphicResourceMapList ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xw) throws XmlException
    {
        // Each map is wrapped in its own resourceMap element here, because
        // XMLGraphicResourceMap.marshall2 writes only attributes and children and no enclosing
        // tag.
        for(int i=0; i<m_list_resourceMap.size(); i++)
        {
            xw.startElement("resourceMap");
            m_list_resourceMap.get(i).marshall2(xw);
            xw.endElement("resourceMap");
        }



    }

}
