/*
 * Maps an XML Text property element onto fields, reading its attributes and DisableValues children
 * from a stream reader and writing them back out. unmarshall first calls processAttribute while
 * the reader still sits on the start element. It then walks the following events, handing each one
 * to the MigrationSettingsDefinition singleton before building any DisableValues child. marshall2
 * writes only attributes and children, so the caller opens and closes the element around it, as
 * XMLVisualizationLibrary does for its own children. equals compares the scalar fields, and dump
 * prints them through Helper's shared indent counter.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLText extends XMLProperty 
{  
       
    /**
     * FreeEntry defaults to false and stays false when the attribute is absent, so an absent
     * attribute and FreeEntry="false" read the same.
     */
    public boolean                    m_a_FreeEntry = false;
    /**
     * Null when the MaxLength attribute is absent (no limit); marshall2 then leaves it out.
     */
    public Integer                m_a_MaxLength = null;
    
    public  XMLText()
    {
         // Visibility starts out null, so marshall2 leaves it out unless the input set it.
         m_a_Visibility = null;
         
    }
    
    
    @Override
    public void unmarshall (XmlReaderVersion reader) throws XmlException
    {
        // Attributes are taken first because they belong to the current start element; once next()
        // is called the reader has moved past them.
        this.processAttribute(reader);    	
        
        // Stops at the end of the document or at an end element named Text or Property, so the
        // element can be read under either name; end tags of nested children with other names do
        // not stop the loop.
        while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT)
            && !(
			reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
            reader.getXmlReader().getName() != null && 
            reader.getXmlReader().getName().equals("Text"))
            &&
            !(
			reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
            reader.getXmlReader().getName() != null && 
            reader.getXmlReader().getName().equals("Property"))
            )
        {
            String name = reader.getXmlReader().getName();
            // Every event, including nameless ones, goes to manageNode before the DisableValues
            // check.
            MigrationSettingsDefinition.instance().manageNode(this,reader,name);
            
            // Text events may have no name, so the comparison below accepts a null name.
            if("DisableValues".equals(name)){
                // The child is added to the list before it reads itself, and its unmarshall
                // consumes events up to its own end tag, so this loop resumes after it.
                XMLDisableValues val=new XMLDisableValues();
                m_list_DisableValues.add(val);
                val.unmarshall(reader);
            }
        }
    }
    
    
    @Override
    public void processAttribute (XmlReaderVersion reader) throws XmlException
    {
        
        for (int index = 0; index < reader.getXmlReader().getAttributeCount(); index ++)
        {
             String prefix = reader.getXmlReader().getAttributePrefix(index);
             String localName = reader.getXmlReader().getAttributeName(index);
             // Builds the qualified name: prefix "xsi" with local name "type" gives "xsi:type",
             // while a null prefix with "Id" gives just "Id".
             String attributeName = (prefix == null?"" :  prefix ) + ((prefix != null && localName != null)?":" : "") + 
              (localName != null? localName: "");
    
            // Each attribute is passed to manageAttribute before the name checks below, whatever
            // its name.
            MigrationSettingsDefinition.instance().manageAttribute(this,reader,attributeName,reader.getXmlReader().getAttributeValue(index));
             
              if (attributeName.equals("FreeEntry")){
               // Boolean parsing yields true only for "true" in any letter case; any other text,
               // such as "yes", gives false.
               m_a_FreeEntry = new Boolean (reader.getXmlReader().getAttributeValue(index)).booleanValue();
            }              
              if (attributeName.equals("MaxLength")){
               // A non-numeric MaxLength such as "ten" makes the Integer constructor throw
               // NumberFormatException, which ends the read.
               m_a_MaxLength = new Integer (reader.getXmlReader().getAttributeValue(index)).intValue();
            }              
              if (attributeName.equals("Id")){
               m_a_Id = (reader.getXmlReader().getAttributeValue(index));
            }              
              if (attributeName.equals("Name")){
               m_a_Name = (reader.getXmlReader().getAttributeValue(index));
            }              
              if (attributeName.equals("Description")){
               m_a_Description = (reader.getXmlReader().getAttributeValue(index));
            }              
              if (attributeName.equals("Visibility")){
               // An unknown Visibility string is dropped, since set returns false and leaves the
               // XMLVisibilityType holding -1.
               m_a_Visibility = new XMLVisibilityType();
               if (!m_a_Visibility.set(reader.getXmlReader().getAttributeValue(index))) m_a_Visibility = null;
            }              
              if (attributeName.equals("DefaultValue")){
               m_a_DefaultValue = (reader.getXmlReader().getAttributeValue(index));
            }              
              if (attributeName.equals("Structural")){
               m_a_Structural = Boolean.valueOf(reader.getXmlReader().getAttributeValue(index));
            }
            
        }         
    }
    
     
    @Override
    public void dump ()
    {
        // The indent raised here is lowered at the end, so nested dumps line up one level deeper.
        Helper.indent ++;
        Helper.print ("XMLText");        
            
            Helper.print ("FreeEntry" , m_a_FreeEntry);
            Helper.print ("MaxLength" , m_a_MaxLength);
            Helper.print ("Id" , m_a_Id);
            Helper.print ("Name" , m_a_Name);
            Helper.print ("Description" , m_a_Description);
            Helper.print ("Visibility" , m_a_Visibility != null ? m_a_Visibility.toString() : "");
            Helper.print ("DefaultValue" , m_a_DefaultValue);
        Helper.println ("XMLText ");
        Helper.indent --;
    }
    
    @Override
    public void marshall2(XmlWriter xw) throws XmlException{

          
            if(m_a_Id != null ){
                xw.attribute(null,"Id",m_a_Id);
            }
            if(m_a_Name != null ){
                xw.attribute(null,"Name",m_a_Name);
            }
            if(m_a_Description != null ){
                xw.attribute(null,"Description",m_a_Description);
            }
            if(m_a_Visibility != null ){
                xw.attribute(null,"Visibility",m_a_Visibility.toString());
            }
            if(m_a_DefaultValue != null ){
                xw.attribute(null,"DefaultValue",m_a_DefaultValue);
            }
            if(m_a_Structural != null ){
                xw.attribute(null,"Structural",m_a_Structural.toString());
            }
            // The xsi:type attribute with the value Text is written unconditionally, naming this
            // subtype in the output.
            xw.attribute("http://www.w3.org/2001/XMLSchema-instance","type","Text");
            // FreeEntry is always written, even at its default; MaxLength only when set.
            xw.attribute(null,"FreeEntry",m_a_FreeEntry);
            if (m_a_MaxLength != null) xw.attribute(null,"MaxLength",m_a_MaxLength.intValue());
            // All attributes go out before the first child element, since they belong to the start
            // tag; each DisableValues entry is wrapped in its own element, in list order.
            for (int index =0; index < m_list_DisableValues.size(); index++ ){
                xw.startElement("DisableValues");
                    m_list_DisableValues.get(index).marshall2(xw);
                xw.endElement("DisableValues");
            }        
    } 
    
  @Override
  public boolean equals( Object o)
  {
      XMLText obj = (XMLText) o;
      // Null-safe comparison: two nulls are equal, and a null against a non-null differs.
      if (!java.util.Objects.equals(this.m_a_Id, obj.m_a_Id))  return false;
      if (!java.util.Objects.equals(this.m_a_Name, obj.m_a_Name))  return false;
      if (!java.util.Objects.equals(this.m_a_Description, obj.m_a_Description))  return false;
      if (!java.util.Objects.equals(this.m_a_Visibility, obj.m_a_Visibility))  return false;
      if (!java.util.Objects.equals(this.m_a_DefaultValue, obj.m_a_DefaultValue))  return false;
      // FreeEntry is a primitive, so plain != compares it.
      if (this.m_a_FreeEntry != obj.m_a_FreeEntry) return false;
      if (!java.util.Objects.equals(this.m_a_MaxLength, obj.m_a_MaxLength)) return false;
            
      return true;
  }
}
