/*
 * Reads and writes a data descriptor: a formatFactoryUid attribute, one dataset descriptor, lists
 * of data containers and dictionary descriptors, and an optional client info holder. unmarshall
 * reads the attributes of the current start element, then walks events until the end tag named by
 * tagName, passing each event to the migration handler and building the children, with xsi:type
 * choosing the subclass. marshall2 writes the attribute, then the children in a fixed order, so
 * the caller must open the element first. equals compares the children but not the attribute or
 * the client info holder.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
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
    public XMLDatasetDescriptor m_datasetDescriptor;
    /**
     * The lists start empty, so the loops in dump, marshall2 and equals need no null checks.
     */
    public ArrayList<XMLDataContainer> m_list_dataContainer = new ArrayList<XMLDataContainer>();
    public ArrayList<XMLDictionaryDescriptor> m_list_dictionaryDescriptor = new ArrayList<XMLDictionaryDescriptor>();
    public XMLClientInfoHolder m_clientInfoHolder;
    //attribute
    public String m_a_formatFactoryUid;

    /**
    * Constructor XMLDataDescriptor()
    */
    public XMLDataDescriptor()
    {
        super();
    }
    public void unmarshall(XmlReaderVersion versionXml) throws XmlException
    {
        // Only an end element named exactly DataDescriptor ends the loop in this form.
        unmarshall(versionXml, "DataDescriptor");
    }

    private void unmarshall(XmlReaderVersion versionXml, String tagName) throws XmlException
    {
     
     processAttribute(versionXml);
     
        while (versionXml.getXmlReader().next() != XmlEventType.END_DOCUMENT ) {
        // Each child's unmarshall reads through its own closing tag, so nested end tags do not
        // reach this check.
        if (((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (versionXml.getXmlReader().getName() != null) && versionXml.getXmlReader().getName().equals(tagName)))  {
            break;
        }
        String eltName = versionXml.getXmlReader().getName();
        Migrationdataexchangedef.instance().manageNode(this, versionXml, eltName);
            // An event with no name, such as text, is skipped here.
            if (eltName == null) {
                continue;
            }
            if (eltName.equals("datasetDescriptor")) {
                     // A null result picks the base class; any other value is compared against the
                     // known subtype names.
                     String typeAttr = Helper.searchAttribute(versionXml.getXmlReader(), "xsi:type"); //NLS-STRING
                if (typeAttr == null) {
                    XMLDatasetDescriptor newobj=new XMLDatasetDescriptor();
                    m_datasetDescriptor = newobj;
                    newobj.unmarshall(versionXml);
                } else if (typeAttr.equals("SubDatasetDescriptor")) { //NLS-STRING
                    XMLSubDatasetDescriptor newobj=new XMLSubDatasetDescriptor();
                    m_datasetDescriptor = newobj;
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
            if (eltName.equals("clientInfoHolder")) {
                m_clientInfoHolder = new XMLClientInfoHolder();
                // Unlike the other children, the holder is read through the bare reader with its
                // own tag name.
                m_clientInfoHolder.unmarshall(versionXml.getXmlReader(), "clientInfoHolder");
            }
        }
    }
    public void processAttribute(XmlReaderVersion versionXml)  
     throws XmlException
    {
        for (int i =0; i < versionXml.getXmlReader().getAttributeCount(); i++) {
            String prefix = versionXml.getXmlReader().getAttributePrefix(i);
            String local = versionXml.getXmlReader().getAttributeName(i);
            String attrName = ((prefix!= null)?prefix:"") + ((prefix!= null && local!= null)?":":"") + ((local != null)?local:"");
            Migrationdataexchangedef.instance().manageAttribute(this, versionXml, attrName, versionXml.getXmlReader().getAttributeValue(i));
            if (attrName.equals("formatFactoryUid")) {
                m_a_formatFactoryUid = versionXml.getXmlReader().getAttributeValue(i);
            }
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
        // Prints the children only; the attribute and the client info holder are left out.
        if (xmlNode.m_datasetDescriptor != null) {
                xmlNode.m_datasetDescriptor.dump();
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
    
    public void  marshall2(XmlWriter newXml) throws XmlException  {  
    
        
        XMLDataDescriptor xmlNode = this; 
        if (xmlNode.m_a_formatFactoryUid != null) {
            newXml.attribute(null, "formatFactoryUid", xmlNode.m_a_formatFactoryUid);
        }
        if (xmlNode.m_datasetDescriptor != null) {        
            newXml.startElement("datasetDescriptor");
                xmlNode.m_datasetDescriptor.marshall2(newXml);
            newXml.endElement("datasetDescriptor");            
        }
        
        // Every container is written as a dataContainer element in list order, which matches the
        // positional check in equals.
        for (int i =0; i < xmlNode.m_list_dataContainer.size(); i ++) {        
            newXml.startElement("dataContainer");
                ((XMLDataContainer)xmlNode.m_list_dataContainer.get(i)).marshall2(newXml);
            newXml.endElement("dataContainer");            
        }
        
        for (int i =0; i < xmlNode.m_list_dictionaryDescriptor.size(); i ++) {        
            newXml.startElement("dictionaryDescriptor");
                ((XMLDictionaryDescriptor)xmlNode.m_list_dictionaryDescriptor.get(i)).marshall2(newXml);
            newXml.endElement("dictionaryDescriptor");            
        }
        // The holder comes last, after both lists.
        if (xmlNode.m_clientInfoHolder != null) {
            newXml.startElement("clientInfoHolder");
            xmlNode.m_clientInfoHolder.marshall2(newXml);
            newXml.endElement("clientInfoHolder");
        }


    }
    
    /**
     * Each list is compared by position; lists of different sizes are not equal.
     */
    public boolean equals (Object o)
    {
    // Unlike the sibling classes, this checks the type first, so null or any other type returns
    // false.
    if (!(o instanceof XMLDataDescriptor))
    {
      return(false);
    }
    XMLDataDescriptor xmlDataDesc= (XMLDataDescriptor)o;
    // Size checks come before the element loops, so get(i) on the other lists stays in range.
    if (this.m_list_dataContainer.size() != xmlDataDesc.m_list_dataContainer.size()
        || this.m_list_dictionaryDescriptor.size() != xmlDataDesc.m_list_dictionaryDescriptor.size())
    {
      return(false);
    }
    // When this side has no dataset descriptor the check is skipped, so it matches any value in o.
    if (this.m_datasetDescriptor != null && this.m_datasetDescriptor.equals (xmlDataDesc.m_datasetDescriptor) == false)
    {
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

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// Passes the caller's tag name through, so for example "dataDescriptor" ends the loop
		// instead of the fixed "DataDescriptor".
		unmarshall(new XmlReaderVersion(xmlReader, null, null), tagName);
	}
}
