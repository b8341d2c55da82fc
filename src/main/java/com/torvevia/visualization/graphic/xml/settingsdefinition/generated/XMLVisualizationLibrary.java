/*
 * Holds one library of settings definitions: Id and Name attributes plus four ordered lists of
 * PropertyTemplate, RegionTemplate, Graphic and DefaultValues children. unmarshall reads the
 * attributes, then dispatches each child element by name to a freshly created object that consumes
 * events up to its own end tag. The MigrationSettingsDefinition singleton sees every event first.
 * marshall2 writes the attributes and then each list in turn, and equals compares attributes and
 * lists by position. The getters and add methods give direct access to three of the lists.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.List;

public class XMLVisualizationLibrary 
{  
       
    public String                    m_a_Id;
    public String                    m_a_Name;
    
    /**
     * Each list keeps its children in the order they were read or added.
     */
    public ArrayList<XMLPropertyTemplate>              m_list_PropertyTemplate = new ArrayList<XMLPropertyTemplate>();    
    public ArrayList<XMLRegionTemplate>              m_list_RegionTemplate = new ArrayList<XMLRegionTemplate>();    
    public ArrayList<XMLGraphic>              m_list_Graphic = new ArrayList<XMLGraphic>();    
    public ArrayList<XMLDefaultValues>              m_list_DefaultValues = new ArrayList<XMLDefaultValues>();    
    public void unmarshall (XmlReaderVersion reader) throws XmlException
    {
        this.processAttribute(reader);    	
        
        // Ends at an end tag named VisualizationLibrary or Library, so the same class reads a
        // standalone library and the Library child of XMLVisualizationLibraries.
        while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT)
            && !(
			reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
            reader.getXmlReader().getName() != null && 
            reader.getXmlReader().getName().equals("VisualizationLibrary"))
            
            &&
            !(
			reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
            reader.getXmlReader().getName() != null && 
            reader.getXmlReader().getName().equals("Library"))
            ) 
        {
            String name = reader.getXmlReader().getName();
            // manageNode receives every event, nameless ones included, before the dispatch below.
            MigrationSettingsDefinition.instance().manageNode(this,reader,name);
            
            // An event without a name is skipped here.
            if(name == null){
            }else if(name.equals("PropertyTemplate")){
                // Because the child is added before its unmarshall runs, it is already in the list
                // while it reads itself; its read leaves the reader on its end tag for this loop
                // to resume from.
                XMLPropertyTemplate val=new XMLPropertyTemplate();
                m_list_PropertyTemplate.add(val);
                val.unmarshall(reader);
            }else if(name.equals("RegionTemplate")){
                XMLRegionTemplate val=new XMLRegionTemplate();
                m_list_RegionTemplate.add(val);
                val.unmarshall(reader);
            }else if(name.equals("Graphic")){
                XMLGraphic val=new XMLGraphic();
                m_list_Graphic.add(val);
                val.unmarshall(reader);
            }else if(name.equals("DefaultValues")){
                XMLDefaultValues val=new XMLDefaultValues();
                m_list_DefaultValues.add(val);
                val.unmarshall(reader);
            }
        }
    }
    
    
    public void processAttribute (XmlReaderVersion reader) throws XmlException
    {
        
        for (int index = 0; index < reader.getXmlReader().getAttributeCount(); index ++)
        {
             String prefix = reader.getXmlReader().getAttributePrefix(index);
             String localName = reader.getXmlReader().getAttributeName(index);
             // Gives "prefix:local" when a prefix exists, else the local name alone, e.g. "Id".
             String attributeName = (prefix == null?"" :  prefix ) + ((prefix != null && localName != null)?":" : "") + 
              (localName != null? localName: "");
            
            // Duplicate attributes overwrite: the last Id or Name seen is kept.
            MigrationSettingsDefinition.instance().manageAttribute(this,reader,attributeName,reader.getXmlReader().getAttributeValue(index));              if (attributeName.equals("Id")){
               m_a_Id = (reader.getXmlReader().getAttributeValue(index));
            }              
              if (attributeName.equals("Name")){
               m_a_Name = (reader.getXmlReader().getAttributeValue(index));
            }              
            
        }         
    }
    
     
    public void dump ()
    {
        Helper.indent ++;
        Helper.print ("XMLVisualizationLibrary");        
            
            Helper.print ("Id" , m_a_Id);
            Helper.print ("Name" , m_a_Name);
            // Dumps children grouped by kind, all property templates first, inside the indent
            // level raised above.
            for (int index =0; index < m_list_PropertyTemplate.size() ; index++ ){
                 m_list_PropertyTemplate.get(index).dump();
            }
            for (int index =0; index < m_list_RegionTemplate.size() ; index++ ){
                 m_list_RegionTemplate.get(index).dump();
            }
            for (int index =0; index < m_list_Graphic.size() ; index++ ){
                 m_list_Graphic.get(index).dump();
            }
            for (int index =0; index < m_list_DefaultValues.size() ; index++ ){
                 m_list_DefaultValues.get(index).dump();
            }
        Helper.println ("XMLVisualizationLibrary ");
        Helper.indent --;
    }
    
    public void marshall2(XmlWriter xw) throws XmlException{

          
            if(m_a_Id != null ){
                xw.attribute(null,"Id",m_a_Id);
            }
            if(m_a_Name != null ){
                xw.attribute(null,"Name",m_a_Name);
            }
            // Output groups children by kind, so input that interleaves them, e.g. Graphic,
            // PropertyTemplate, Graphic, is written back as PropertyTemplate, Graphic, Graphic;
            // order within each kind is kept.
            for (int index =0; index < m_list_PropertyTemplate.size(); index++ ){
                xw.startElement("PropertyTemplate");
                    m_list_PropertyTemplate.get(index).marshall2(xw);
                xw.endElement("PropertyTemplate");
            }        
                
            for (int index =0; index < m_list_RegionTemplate.size(); index++ ){
                xw.startElement("RegionTemplate");
                    m_list_RegionTemplate.get(index).marshall2(xw);
                xw.endElement("RegionTemplate");
            }        
                
            for (int index =0; index < m_list_Graphic.size(); index++ ){
                xw.startElement("Graphic");
                    m_list_Graphic.get(index).marshall2(xw);
                xw.endElement("Graphic");
            }        
                
            for (int index =0; index < m_list_DefaultValues.size(); index++ ){
                xw.startElement("DefaultValues");
                    m_list_DefaultValues.get(index).marshall2(xw);
                xw.endElement("DefaultValues");
            }        
    } 
    
  /**
   * Lists are compared by position; lists of different sizes make the objects unequal.
   */
  @Override
  public boolean equals( Object o)
  {
      XMLVisualizationLibrary obj = (XMLVisualizationLibrary) o;
      // Null on both sides passes the reference check; a null Id on this side only, against a
      // non-null one, throws NullPointerException.
      if (this.m_a_Id != obj.m_a_Id && !this.m_a_Id.equals(obj.m_a_Id))  return false;
      if (this.m_a_Name != obj.m_a_Name && !this.m_a_Name.equals(obj.m_a_Name))  return false;
      // Comparing sizes first means the index loops below never read past the end of the other
      // object's lists.
      if (m_list_PropertyTemplate.size() != obj.m_list_PropertyTemplate.size() || m_list_RegionTemplate.size() != obj.m_list_RegionTemplate.size()
          || m_list_Graphic.size() != obj.m_list_Graphic.size() || m_list_DefaultValues.size() != obj.m_list_DefaultValues.size())  return false;
            
            for (int index =0; index < m_list_PropertyTemplate.size(); index++ )
            {
                  // Element equality is delegated to each child type's equals.
                  if(!m_list_PropertyTemplate.get(index).equals(obj.m_list_PropertyTemplate.get(index))){
                        return false;
                  }
            }
            for (int index =0; index < m_list_RegionTemplate.size(); index++ )
            {
                  if(!m_list_RegionTemplate.get(index).equals(obj.m_list_RegionTemplate.get(index))){
                        return false;
                  }
            }
            for (int index =0; index < m_list_Graphic.size(); index++ )
            {
                  if(!m_list_Graphic.get(index).equals(obj.m_list_Graphic.get(index))){
                        return false;
                  }
            }
            for (int index =0; index < m_list_DefaultValues.size(); index++ )
            {
                  if(!m_list_DefaultValues.get(index).equals(obj.m_list_DefaultValues.get(index))){
                        return false;
                  }
            }
      return true;
  }

	public List<XMLGraphic> getGraphicList()
	{
		// Returns the live list, not a copy, so changes made through it alter this library and
		// what marshall2 writes.
		return m_list_Graphic;
	}

	public void addInGraphicList(XMLGraphic value)
	{
		// Appends to the end, so the value is written after any graphics already present.
		m_list_Graphic.add(value);
	}

	public List<XMLPropertyTemplate> getPropertyTemplateList()
	{
		// Same live list as the field, so additions here and through addInPropertyTemplateList
		// land in one place.
		return m_list_PropertyTemplate;
	}

	public void addInPropertyTemplateList(XMLPropertyTemplate value)
	{
		m_list_PropertyTemplate.add(value);
	}

	public List<XMLRegionTemplate> getRegionTemplateList()
	{
		return m_list_RegionTemplate;
	}

	public void addInRegionTemplateList(XMLRegionTemplate value)
	{
		m_list_RegionTemplate.add(value);
	}
}
