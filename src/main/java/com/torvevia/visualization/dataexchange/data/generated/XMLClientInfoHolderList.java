package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/*
 * XMLClientInfoHolderList
 * this file is generated 
*/


/**
 *  @element-class <XMLClientInfoHolderList>
 */
public class XMLClientInfoHolderList {


    /**
    *   @generated
    *   Use to store attribute XMLClientInfoHolderList->count 
    *   Its cardinality is represented by this value : ?
    */
    public Integer  m_a_count = null;

    /**
    *   @generated
    *   Use to store element XMLClientInfoHolderList->ClientInfoHolder which have multiplicity different from one
    *   Its cardinality is represented by this ArrayList : ArrayList<XMLClientInfoHolder>
    */
    public ArrayList<XMLClientInfoHolder> m_list_ClientInfoHolder = new ArrayList<XMLClientInfoHolder>();

    /**
    *   @generated
    *   UnMarshall method
    */
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
		processAttribute(readerVersion);
		// read events until the end of the document or the closing tag of this element
		while (readerVersion.next() != XmlEventType.END_DOCUMENT
				&& !(readerVersion.getEventType() == XmlEventType.END_ELEMENT
				&& readerVersion.getName() != null && readerVersion.getName().equals(tagName))) {
                String sNode = readerVersion.getName();
                
                
                if ( sNode != null && sNode.equals("ClientInfoHolder") ) {
                    XMLClientInfoHolder obj = new XMLClientInfoHolder();
                    m_list_ClientInfoHolder.add(obj);
                    obj.unmarshall(readerVersion, "ClientInfoHolder");
                    continue;
                }

        }
    }

    /**
    *   @generated
    *   process all attribute embed in the Element
    */
    void processAttribute(XmlReader readerVersion) throws XmlException {
        String prefixName = null;
        String attName = null;
        String finalName="";

        for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
            prefixName = readerVersion.getAttributePrefix(i);
            attName = readerVersion.getAttributeName(i);
            finalName=(prefixName!= null?prefixName:"")+((prefixName!= null && attName!= null)?":":"")+(attName!= null?attName:"");
            if ( finalName.equals("count") ) {
                String attributeValue = readerVersion.getAttributeValue(i);
                m_a_count= (attributeValue.equals("INF")?Integer.valueOf(Integer.MAX_VALUE):(attributeValue.equals("-INF")?Integer.valueOf(Integer.MIN_VALUE):Integer.valueOf(attributeValue)));
            }
        }
    }
    /**
    *   @generated
    *   Dump method
    */
    public void dump(){
        Helper.indent++;
        Helper.print("data:ClientInfoHolderList");
        int count = 0;
        Helper.print("count",m_a_count);
		// show all Object elements
        count = m_list_ClientInfoHolder.size();
        for(int i=0;i<count;i++)  {
            m_list_ClientInfoHolder.get(i).dump();
        }
        Helper.println("XMLClientInfoHolderList ");
        Helper.indent--;
    }

    /**
    *   @generated
    *   Marshall method
    */
    public void marshall2(XmlWriter xw) throws XmlException {

        int count = 0;

		//handling all Attributes
        if(m_a_count != null) {
            xw.attribute(null, "count", m_a_count.toString());
        }

		// Handling all Object Element Dependencies
        count = m_list_ClientInfoHolder.size(); 
        for(int i=0;i<count;i++) {
            xw.startElement("ClientInfoHolder"); 
            m_list_ClientInfoHolder.get(i).marshall2(xw);
            xw.endElement("ClientInfoHolder"); 
        }

    }
}
