/*
 * Holds the three integer attributes x, y and z of an index element. They are read from the start
 * tag, written back as attributes, printed, and compared field by field. The element has no
 * children: unmarshall reads the attributes and then skips events until a close tag named
 * DataContainerIndex or dci. XMLDataIndex reads one of these for each dci child.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
* this code is generated automatically 
*/
public class XMLDataContainerIndex
{
		      /**
		       * Zero when the attribute is absent. marshall2 writes it every time, so an absent x
		       * comes back as x="0".
		       */
		      public int m_a_x=0 ; 
	
					      public int m_a_y=0 ; 
	
					      public int m_a_z=0 ; 
	
	  		  
		   	 
		      		  
		    	  	  	  
		      		  
		    	  	   /**
		    	  	    * Returns at a close tag named DataContainerIndex or dci, or at the
		    	  	    * document end. The parent's loop therefore continues after this child.
		    	  	    */
		    	  	   public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
		   		   {  
		 	   
			  // Must run first, while the reader is still on the start tag that carries x, y and
			  // z.
			  this.processAttribute(xmlReaderVersion); 
			 
			   // skip everything up to the closing tag
			   while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) 
			   {
			 	 if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("DataContainerIndex"))
                     return ; 
				 else if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("dci"))
                     return ; 
								
			}

									
		}

		     
		   /**
		    * Parses x, y and z as decimal ints, so x="12" sets m_a_x to 12. A non-numeric value
		    * throws NumberFormatException, and other attributes reach only the migration hook.
		    */
		   public void processAttribute(XmlReaderVersion xmlReaderVersion) throws XmlException{
					for (int i=0; i <  xmlReaderVersion.getXmlReader().getAttributeCount(); i++)
					{
						String prefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i) ;
						String name = xmlReaderVersion.getXmlReader().getAttributeName(i) ;
						String type = (prefix !=null ? prefix : "") + ((prefix !=null && name != null) ? ":" : "") + (name !=null ? name : "") ; 					
                        Migrationdataexchangedata.instance().manageAttribute(this, xmlReaderVersion,type,xmlReaderVersion.getXmlReader().getAttributeValue(i));
						
						if (type.equals("x"))
						{
							m_a_x = (new Integer(xmlReaderVersion.getXmlReader().getAttributeValue(i))).intValue() ;
						}
						
						else if (type.equals("y"))
						{
							m_a_y = (new Integer(xmlReaderVersion.getXmlReader().getAttributeValue(i))).intValue() ;
						}
						
						else if (type.equals("z"))
						{
							m_a_z = (new Integer(xmlReaderVersion.getXmlReader().getAttributeValue(i))).intValue() ;
						}
						
					}
	
		}
		       
									/**
									 * Prints the three coordinates one indent level deeper, then
									 * restores Helper.indent.
									 */
									public void dump() 
					{
						 Helper.indent++ ;
						 Helper.print("XMLDataContainerIndex") ; 	
						                   Helper.print("x" ,m_a_x) ;
   						                                            Helper.print("y" ,m_a_y) ;
   						                                            Helper.print("z" ,m_a_z) ;
   						                      						 Helper.println("XMLDataContainerIndex ") ;
						 Helper.indent--;  
					}
					
					                    		                           	  	  
	       
		/**
		 * Writes all three attributes every time, zeros included, and no content; the caller
		 * supplies the enclosing dci tags.
		 */
		public void marshall2(XmlWriter xmlWriter) throws XmlException
		{
			xmlWriter.attribute(null,"x",m_a_x) ;
				   		xmlWriter.attribute(null,"y",m_a_y) ;
				   		xmlWriter.attribute(null,"z",m_a_z) ;
				
	}
		
		 
		      @Override
		      public boolean equals(Object _o)
			  {
				// Plain int comparison; all three coordinates must match.
				XMLDataContainerIndex other = (XMLDataContainerIndex)_o ; 
		 
				if (this.m_a_x != other.m_a_x)
					return false ; 
				if (this.m_a_y != other.m_a_y)
					return false ; 
				if (this.m_a_z != other.m_a_z)
					return false ; 
									
                return true ;
			  }
		  
}
