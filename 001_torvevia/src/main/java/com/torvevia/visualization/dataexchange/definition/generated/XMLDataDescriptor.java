package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/**
* XMLDataDescriptor
*/
public class XMLDataDescriptor 
{
    //node
    public ArrayList /* list of XMLDatasetDescriptor */ m_list_datasetDescriptor = new ArrayList();
    public ArrayList /* list of XMLDataContainer */ m_list_dataContainer = new ArrayList();
    public ArrayList /* list of XMLDictionaryDescriptor */ m_list_dictionaryDescriptor = new ArrayList();

    /**
    * Constructor XMLDataDescriptor()
    */
    public XMLDataDescriptor()
    {
        super();
    }
    /**
     * Ends only at "DataDescriptor"; unlike the other readers, the lower-case spelling does not
     * end the loop.
     */
    public void unmarshall(XmlReaderVersion versionXml) throws XmlException
    {
     
     processAttribute(versionXml);
     
        while (versionXml.getXmlReader().next() != XmlEventType.END_DOCUMENT ) {
        if (((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (versionXml.getXmlReader().getName() != null) && versionXml.getXmlReader().getName().equals("DataDescriptor")))  {
            break;
        }
        String eltName = versionXml.getXmlReader().getName();
        Migrationdataexchangedef.instance().manageNode(this, versionXml, eltName);
            // eltName is not null-checked, so an event with no name, such as text, would throw
            // here.
            if (eltName.equals("datasetDescriptor")) {
                     // The xsi:type attribute picks the subclass; no attribute means the base
                     // class.
                     String typeAttr = Helper.searchAttribute(versionXml.getXmlReader(), "xsi:type"); //NLS-STRING
                if (typeAttr == null) {
                    XMLDatasetDescriptor newobj=new XMLDatasetDescriptor();
                    m_list_datasetDescriptor.add(newobj);
                    newobj.unmarshall(versionXml);
                } else if (typeAttr.equals("SubDatasetDescriptor")) { //NLS-STRING
                    XMLSubDatasetDescriptor newobj=new XMLSubDatasetDescriptor();
                    m_list_datasetDescriptor.add(newobj);
                    newobj.unmarshall(versionXml);
                }
            }
            if (eltName.equals("dataContainer")) {
                     String typeAttr = Helper.searchAttribute(versionXml.getXmlReader(), "xsi:type"); //NLS-STRING
                if (typeAttr == null) {
                    XMLDataContainer newobj=new XMLDataContainer();
                    m_list_dataContainer.add(newobj);
                    newobj.unmarshall(versionXml);
                } else if (typeAttr.equals("DimensionLabels")) { //NLS-STRING
                    XMLDimensionLabels newobj=new XMLDimensionLabels();
                    m_list_dataContainer.add(newobj);
                    newobj.unmarshall(versionXml);
                } else if (typeAttr.equals("MeasureValues")) { //NLS-STRING
                    XMLMeasureValues newobj=new XMLMeasureValues();
                    m_list_dataContainer.add(newobj);
                    newobj.unmarshall(versionXml);
                }
            }
            if (eltName.equals("dictionaryDescriptor")) {
                XMLDictionaryDescriptor newobj=new XMLDictionaryDescriptor();
                m_list_dictionaryDescriptor.add(newobj);
                newobj.unmarshall(versionXml);
            }            
        }
    }
    /**
     * This element keeps no attributes of its own; each one goes only to the migration hook.
     */
    public void processAttribute(XmlReaderVersion versionXml)  
     throws XmlException
    {
        for (int i =0; i < versionXml.getXmlReader().getAttributeCount(); i++) {
            String prefix = versionXml.getXmlReader().getAttributePrefix(i);
            String local = versionXml.getXmlReader().getAttributeName(i);
            String attrName = ((prefix!= null)?prefix:"") + ((prefix!= null && local!= null)?":":"") + ((local != null)?local:"");
            Migrationdataexchangedef.instance().manageAttribute(this, versionXml, attrName, versionXml.getXmlReader().getAttributeValue(i));
        }
    }

    /**
     * dump 
     * dump the content of the object
     */                            
    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLDataDescriptor");
        
        XMLDataDescriptor xmlNode = this; 
        for (int i =0; i < xmlNode.m_list_datasetDescriptor.size(); i ++) {
                ((XMLDatasetDescriptor)xmlNode.m_list_datasetDescriptor.get(i)).dump();
        }
        for (int i =0; i < xmlNode.m_list_dataContainer.size(); i ++) {
                ((XMLDataContainer)xmlNode.m_list_dataContainer.get(i)).dump();
        }
        for (int i =0; i < xmlNode.m_list_dictionaryDescriptor.size(); i ++) {
                ((XMLDictionaryDescriptor)xmlNode.m_list_dictionaryDescriptor.get(i)).dump();
        }
        
        
        Helper.println("XMLDataDescriptor ");
        Helper.indent--;
        
    }
    
    /**
     * Each list is written in full before the next, so on reading back the children are grouped by
     * kind whatever their order was before.
     */
    public void  marshall2(XmlWriter newXml) throws XmlException  {  
    
        
        XMLDataDescriptor xmlNode = this; 
        for (int i =0; i < xmlNode.m_list_datasetDescriptor.size(); i ++) {        
            newXml.startElement("datasetDescriptor");
                ((XMLDatasetDescriptor)xmlNode.m_list_datasetDescriptor.get(i)).marshall2(newXml);
            newXml.endElement("datasetDescriptor");            
        }
        
        for (int i =0; i < xmlNode.m_list_dataContainer.size(); i ++) {        
            // Subclass elements are written under the same "dataContainer" name; the subclass's
            // own marshall2 adds its xsi:type.
            newXml.startElement("dataContainer");
                ((XMLDataContainer)xmlNode.m_list_dataContainer.get(i)).marshall2(newXml);
            newXml.endElement("dataContainer");            
        }
        
        for (int i =0; i < xmlNode.m_list_dictionaryDescriptor.size(); i ++) {        
            newXml.startElement("dictionaryDescriptor");
                ((XMLDictionaryDescriptor)xmlNode.m_list_dictionaryDescriptor.get(i)).marshall2(newXml);
            newXml.endElement("dictionaryDescriptor");            
        }


    }
    
    /**
     * Each list is compared by position up to this object's size; extra entries in the other
     * object are not checked.
     */
    public boolean equals (Object o)
    {
    XMLDataDescriptor xmlDataDesc= (XMLDataDescriptor)o;
    for (int i =  0;i < this.m_list_datasetDescriptor.size(); i++)
    {
      if (this.m_list_datasetDescriptor.get(i).equals (xmlDataDesc.m_list_datasetDescriptor.get(i)) == false)
      return(false);
    }
    
    for (int i =  0;i < this.m_list_dataContainer.size(); i++)
    {
         if (this.m_list_dataContainer.get(i).equals (xmlDataDesc.m_list_dataContainer.get(i)) == false)
      return(false);
    }
    
    for (int i =  0;i < this.m_list_dictionaryDescriptor.size(); i++)
    {
      if (this.m_list_dictionaryDescriptor.get(i).equals (xmlDataDesc.m_list_dictionaryDescriptor.get(i)) == false)
      return(false);
    }
    
    return true;
    }

}
