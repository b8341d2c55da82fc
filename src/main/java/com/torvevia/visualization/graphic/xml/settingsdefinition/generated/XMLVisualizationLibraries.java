/*
 * Reads and writes the outer element that carries schema location, version and name attributes and
 * at most one Library child. unmarshall runs processAttribute on the start element, then scans
 * events, passing each to the MigrationSettingsDefinition singleton. A Library element goes to a
 * new XMLVisualizationLibrary, which reads up to its own end tag. marshall2 writes the attributes
 * and then the Library child, leaving the enclosing element to the caller. The two-argument
 * unmarshall wraps a plain XmlReader so callers without an XmlReaderVersion can start the same
 * path.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLVisualizationLibraries 
{  
       
    /**
     * Holds the raw xsi:schemaLocation text; it is null when absent, and marshall2 then writes
     * nothing for it.
     */
    public String                    m_a_schemaLocation;
    public String                    m_a_version;
    public String                    m_a_Name;
    
    /**
     * Only one library is kept: a second Library element replaces the first.
     */
    public XMLVisualizationLibrary              m_Library =null;    
    
    public void unmarshall (XmlReaderVersion reader) throws XmlException
    {
        this.processAttribute(reader);    	
        
        // Stops at the end of the document or at an end tag named VisualizationLibraries or
        // MyVisualizationLibraries, so either root name is accepted.
        while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT)
            && !(
			reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
            reader.getXmlReader().getName() != null && 
            reader.getXmlReader().getName().equals("VisualizationLibraries"))
             &&
             !(
			reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
            reader.getXmlReader().getName() != null && 
            reader.getXmlReader().getName().equals("MyVisualizationLibraries"))
            ) 
        {
            String name = reader.getXmlReader().getName();
            MigrationSettingsDefinition.instance().manageNode(this,reader,name);
            
            // The null check is needed because text and other nameless events also reach this
            // point.
            if((name != null ) && name.equals("Library")){
                m_Library = new XMLVisualizationLibrary();
                m_Library.unmarshall(reader);
            }
        }
    }
    
    
    public void processAttribute (XmlReaderVersion reader) throws XmlException
    {
        
        for (int index = 0; index < reader.getXmlReader().getAttributeCount(); index ++)
        {
             String prefix = reader.getXmlReader().getAttributePrefix(index);
             String localName = reader.getXmlReader().getAttributeName(index);
             // Joins prefix and local name with a colon, giving "xsi:schemaLocation" for prefix
             // xsi and local name schemaLocation.
             String attributeName = (prefix == null?"" :  prefix ) + ((prefix != null && localName != null)?":" : "") + 
              (localName != null? localName: "");
            
            // After manageAttribute sees each attribute, the schema location is matched by the
            // literal prefix text xsi, so only an attribute written with that prefix is stored.
            MigrationSettingsDefinition.instance().manageAttribute(this,reader,attributeName,reader.getXmlReader().getAttributeValue(index));              if (attributeName.equals("xsi:schemaLocation")){
               m_a_schemaLocation = (reader.getXmlReader().getAttributeValue(index));
            }              
              if (attributeName.equals("version")){
               m_a_version = (reader.getXmlReader().getAttributeValue(index));
            }              
              if (attributeName.equals("Name")){
               m_a_Name = (reader.getXmlReader().getAttributeValue(index));
            }              
            
        }         
    }
    
     
    public void dump ()
    {
        Helper.indent ++;
        Helper.print ("XMLVisualizationLibraries");        
            
            Helper.print ("schemaLocation" , m_a_schemaLocation);
            Helper.print ("version" , m_a_version);
            Helper.print ("Name" , m_a_Name);
            if(m_Library != null){
                 m_Library.dump();
            }
        Helper.println ("XMLVisualizationLibraries ");
        Helper.indent --;
    }
    
    public void marshall2(XmlWriter xw) throws XmlException{

          
            if(m_a_schemaLocation != null ){
                // Written under the XML Schema instance namespace URI, the namespace that the xsi
                // prefix matched in processAttribute stands for.
                xw.attribute("http://www.w3.org/2001/XMLSchema-instance","schemaLocation",m_a_schemaLocation);
            }
            if(m_a_version != null ){
                xw.attribute(null,"version",m_a_version);
            }
            if(m_a_Name != null ){
                xw.attribute(null,"Name",m_a_Name);
            }
            if( m_Library != null ){
                // The Library child is wrapped here because XMLVisualizationLibrary.marshall2
                // writes only its contents.
                xw.startElement("Library");
                    m_Library.marshall2(xw);
                xw.endElement("Library");
            }
    } 
    
  /**
   * Null strings on both sides compare equal, but a null on this side only throws; a null
   * m_Library here equals only a null m_Library there.
   */
  @Override
  public boolean equals( Object o)
  {
      XMLVisualizationLibraries obj = (XMLVisualizationLibraries) o;
      if (this.m_a_schemaLocation != obj.m_a_schemaLocation && !this.m_a_schemaLocation.equals(obj.m_a_schemaLocation))  return false;
      if (this.m_a_version != obj.m_a_version && !this.m_a_version.equals(obj.m_a_version))  return false;
      if (this.m_a_Name != obj.m_a_Name && !this.m_a_Name.equals(obj.m_a_Name))  return false;
            
            if(m_Library != obj.m_Library && (m_Library == null || !m_Library.equals(obj.m_Library)))
            {
                  return false;
            }
      return true;
  }

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// The plain reader is wrapped with null for both remaining XmlReaderVersion arguments.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}
}
