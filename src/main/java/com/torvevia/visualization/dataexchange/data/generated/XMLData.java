/*
 * Maps one data element to and from XML: a cardinality attribute plus optional dataType,
 * dataStructure, encodedvalues, clientInfos and driverInfos children. unmarshall expects the
 * reader on the element's start tag, because processAttribute reads the attributes of the current
 * event. It then pulls events until this element closes, so the caller's reader resumes after it.
 * Before any field is set, each attribute and each event that is not the closing one goes to the
 * Migrationdataexchangedata singleton. marshall2 writes the same parts back, dump prints them
 * through Helper's shared indent, and equals compares them.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLDataStructure;
import com.torvevia.visualization.dataexchange.common.generated.XMLDataType;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
* this code is generated automatically 
*/
public class XMLData
{
		      /**
		       * Null when the attribute is absent; marshall2 then leaves it out.
		       */
		      public Integer m_a_cardinality=null ; 
	
				        /**
        * (optional)
        */		
				public XMLDataType m_dataType=null ; 
		
				        /**
        * (optional)
        */		
				public XMLDataStructure m_dataStructure=null ; 
		
				        /**
        * (optional)
        */		
				public String m_encodedvalues=null ; 

				/**
				 * Filled from a clientInfos child and written back under the same tag by
				 * marshall2; null when that child was absent.
				 */
				public XMLClientInfoHolderList m_clientInfos=null ;

				/**
				 * Filled from a driverInfos child and written back under the same tag by
				 * marshall2; null when that child was absent.
				 */
				public XMLInfoHolderList m_driverInfos=null ;
		
	  		  
		      		  
		    	  	  	  
		      		  
		    	  	   /**
		    	  	    * Reads the attributes, then loops over events until a close tag named Data
		    	  	    * or values, or until the document ends. The values name matters because
		    	  	    * XMLDataContainerAdapter reads this type from a values child. Each single
		    	  	    * child that is read replaces any earlier value, so a repeated dataType
		    	  	    * keeps only the last one.
		    	  	    */
		    	  	   public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
		   		   {  
		 	   
			  // Must run before the first next() call, while the reader still sits on the start
			  // tag whose attributes it reads.
			  this.processAttribute(xmlReaderVersion); 
			 
			   while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) 
			   {
			 	 if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("Data"))
                     return ; 
				 else if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("values"))
                     return ; 
					 
                 // Null for nameless events such as text, which is why every check below tests for
                 // null. The migration hook sees the event before any field is set.
                 String element = xmlReaderVersion.getXmlReader().getName() ;      
                 Migrationdataexchangedata.instance().manageNode(this,xmlReaderVersion,element) ;
				// Each matched child runs its own unmarshall, which consumes events up to the
				// child's end tag, and continue then skips the remaining checks for this event.
				if (element != null && element.equals("dataType"))
				{               
					 m_dataType = new XMLDataType() ;
                     m_dataType.unmarshall(xmlReaderVersion) ; 
                     continue ;  				
                
				}

                if (element != null && element.equals("clientInfos"))
				{
					 m_clientInfos = new XMLClientInfoHolderList() ;
                     // The list holders take the raw reader and their own tag name instead of the
                     // version wrapper.
                     m_clientInfos.unmarshall(xmlReaderVersion.getXmlReader(), "clientInfos") ;
                     continue ;
				}

                if (element != null && element.equals("driverInfos"))
				{
					 m_driverInfos = new XMLInfoHolderList() ;
                     m_driverInfos.unmarshall(xmlReaderVersion.getXmlReader(), "driverInfos") ;
                     continue ;
				}

                if (element != null && element.equals("dataStructure"))
				{               
					 m_dataStructure = new XMLDataStructure() ;
                     m_dataStructure.unmarshall(xmlReaderVersion) ; 
                     continue ;  				
                
				}

                // Only a start tag matches here, so a later end tag named encodedvalues passes
                // through without effect.
                if (element != null && element.equals("encodedvalues") && xmlReaderVersion.getXmlReader().getEventType() ==  XmlEventType.START_ELEMENT )
				{               
					 
                    // Example: <encodedvalues>abc</encodedvalues> gives TEXT and then END_ELEMENT,
                    // which stores abc. An empty element gives END_ELEMENT at once, so the value
                    // becomes an empty string instead of staying null, and marshall2 will still
                    // write the element.
                    if (xmlReaderVersion.getXmlReader().next() == XmlEventType.TEXT)
                    {
						m_encodedvalues = xmlReaderVersion.getXmlReader().getText();
                         
						// Anything other than the closing tag right after the text, such as a
						// nested element, raises an XmlException.
						if (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_ELEMENT)
                               throw new XmlException("VIZ_00016_ERR_INVALID_XML/XSD");     
                        continue; 
                    }
                    else 
                        m_encodedvalues=""; 
                    
				}

				
			}

									
		}

		     
		   /**
		    * For each attribute, builds the qualified name and passes it with the value to the
		    * migration hook; only cardinality is stored. The name is prefix:name, or the bare name
		    * when there is no prefix. Example: prefix xsi and name type give xsi:type, and no
		    * prefix with name cardinality gives cardinality.
		    */
		   public void processAttribute(XmlReaderVersion xmlReaderVersion) throws XmlException{
					for (int i=0; i <  xmlReaderVersion.getXmlReader().getAttributeCount(); i++)
					{
						String prefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i) ;
						String name = xmlReaderVersion.getXmlReader().getAttributeName(i) ;
						String type = (prefix !=null ? prefix : "") + ((prefix !=null && name != null) ? ":" : "") + (name !=null ? name : "") ; 					
                        Migrationdataexchangedata.instance().manageAttribute(this, xmlReaderVersion,type,xmlReaderVersion.getXmlReader().getAttributeValue(i));
						
						if (type.equals("cardinality"))
						{
							// The value is parsed as a decimal int, so "4" stores 4. A non-numeric
							// value makes Integer parsing throw NumberFormatException, which is
							// not an XmlException.
							m_a_cardinality = (new Integer(xmlReaderVersion.getXmlReader().getAttributeValue(i))).intValue() ;
						}
						
					}
	
		}
		       
									/**
									 * Prints the cardinality and any present children one indent
									 * level deeper, then restores Helper.indent so sibling dumps
									 * line up.
									 */
									public void dump() 
					{
						 Helper.indent++ ;
						 Helper.print("XMLData") ; 	
						                   Helper.print("cardinality" ,m_a_cardinality) ;
   						                                            if (m_dataType != null)
							m_dataType.dump() ; 
						
							                            if (m_dataStructure != null)
							m_dataStructure.dump() ; 
						
							                            if (m_encodedvalues != null)
							Helper.print("encodedvalues", m_encodedvalues.toString()) ; 
						
											 Helper.println("XMLData ") ;
						 Helper.indent--;  
					}
					
					                                	         
	       
		/**
		 * Writes only this element's attribute and content; the caller writes the element's own
		 * start and end tags, as XMLDataContainerAdapter does with values. The attribute must come
		 * before any child start tag, since it belongs to the still-open tag. Children follow in
		 * the order dataType, dataStructure, encodedvalues, clientInfos, driverInfos, each only
		 * when non-null.
		 */
		public void marshall2(XmlWriter xmlWriter) throws XmlException
		{
			if (m_a_cardinality != null)
			xmlWriter.attribute(null,"cardinality",m_a_cardinality.intValue()) ;
				   		       if (m_dataType != null)
               		{
				xmlWriter.startElement("dataType") ;
				m_dataType.marshall2(xmlWriter); 
				xmlWriter.endElement("dataType") ; 
	
			}
									       if (m_dataStructure != null)
               		{
				xmlWriter.startElement("dataStructure") ;
				m_dataStructure.marshall2(xmlWriter); 
				xmlWriter.endElement("dataStructure") ; 
	
			}
									       if (m_encodedvalues != null)
               		{   
			    xmlWriter.startElement("encodedvalues") ;
				xmlWriter.text((new String(m_encodedvalues)).toString()) ;
				xmlWriter.endElement("encodedvalues") ; 
	
			}
			if (m_clientInfos != null)
			{
				xmlWriter.startElement("clientInfos") ;
				m_clientInfos.marshall2(xmlWriter) ;
				xmlWriter.endElement("clientInfos") ;
			}
			if (m_driverInfos != null)
			{
				xmlWriter.startElement("driverInfos") ;
				m_driverInfos.marshall2(xmlWriter) ;
				xmlWriter.endElement("driverInfos") ;
			}
								
	}
		
		 
		      /**
		       * Each optional child is compared null-safely, so an absent child equals only an
		       * absent child.
		       */
		      @Override
		      public boolean equals(Object _o)
			  {
				XMLData other = (XMLData)_o ; 
		 
				if (this.m_a_cardinality == null ? other.m_a_cardinality != null : !this.m_a_cardinality.equals(other.m_a_cardinality))
					return false ; 
				if (this.m_dataType == null ? other.m_dataType != null : !this.m_dataType.equals(other.m_dataType))
				return false ; 
				if (this.m_dataStructure == null ? other.m_dataStructure != null : !this.m_dataStructure.equals(other.m_dataStructure))
				return false ; 
				if (this.m_encodedvalues == null ? other.m_encodedvalues != null : !this.m_encodedvalues.equals(other.m_encodedvalues))
				return false ; 
									
                return true ;
			  }
		  
}
