/*
 * Maps a data container adapter element to and from XML: dataContainerId and title attributes plus
 * optional clientInfoHolder, clientInfoAdapter and values children, with values parsed as an
 * XMLData. unmarshall pulls events until the DataContainerAdapter close tag and hands each
 * attribute and each event to the Migrationdataexchangedata singleton before storing fields.
 * marshall2 writes the attributes and then the children, dump prints through Helper's shared
 * indent, and equals compares them.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
* this code is generated automatically 
*/
public class XMLDataContainerAdapter
{
		      /**
		       * Stored as text; null when absent, and marshall2 then omits it.
		       */
		      public String m_a_dataContainerId ; 
	
				        /**
        * (optional)
        */		
				public XMLClientInfoAdapter m_clientInfoAdapter=null ; 
		
				        /**
        * (optional)
        */		
				public XMLData m_values=null ; 

				/**
				 * Title text from the title attribute; null when absent, and marshall2 then omits
				 * it.
				 */
				public String m_a_title=null ;

				/**
				 * Null unless a clientInfoHolder child was read.
				 */
				public XMLClientInfoHolder m_clientInfoHolder=null ;
		
	  		  
		      		  
		    	  	  	  
		      		  
		    	  	   /**
		    	  	    * Each matched child's own reader consumes events up to its end tag.
		    	  	    * Because of this, the values close tag is taken by XMLData and never ends
		    	  	    * this loop early.
		    	  	    */
		    	  	   public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
		   		   {  
		 	   
			  this.processAttribute(xmlReaderVersion); 
			 
			   while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) 
			   {
			 	 if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("DataContainerAdapter"))
                     return ; 
					 
                 // Null for nameless events such as text; the null checks below keep such events
                 // from matching any child.
                 String element = xmlReaderVersion.getXmlReader().getName() ;      
                 Migrationdataexchangedata.instance().manageNode(this,xmlReaderVersion,element) ;
				if (element != null && element.equals("clientInfoHolder"))
				{
					 m_clientInfoHolder = new XMLClientInfoHolder() ;
                     // The holder takes the raw reader and its own tag name rather than the
                     // version wrapper.
                     m_clientInfoHolder.unmarshall(xmlReaderVersion.getXmlReader(), "clientInfoHolder") ;
                     continue ;
				}
				if (element != null && element.equals("clientInfoAdapter"))
				{               
					 m_clientInfoAdapter = new XMLClientInfoAdapter() ;
                     m_clientInfoAdapter.unmarshall(xmlReaderVersion) ; 
                     continue ;  				
                
				}

                if (element != null && element.equals("values"))
				{               
					 // XMLData's reader returns on a close tag named values as well as Data, which
					 // is what lets it read this child and stop at its end.
					 m_values = new XMLData() ;
                     m_values.unmarshall(xmlReaderVersion) ; 
                     continue ;  				
                
				}

				
			}

									
		}

		     
		   /**
		    * Stores two attributes as raw strings, dataContainerId and title. If an attribute
		    * repeats, the last value wins, and any other attribute reaches only the migration
		    * hook.
		    */
		   public void processAttribute(XmlReaderVersion xmlReaderVersion) throws XmlException{
					for (int i=0; i <  xmlReaderVersion.getXmlReader().getAttributeCount(); i++)
					{
						String prefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i) ;
						String name = xmlReaderVersion.getXmlReader().getAttributeName(i) ;
						String type = (prefix !=null ? prefix : "") + ((prefix !=null && name != null) ? ":" : "") + (name !=null ? name : "") ; 					
                        Migrationdataexchangedata.instance().manageAttribute(this, xmlReaderVersion,type,xmlReaderVersion.getXmlReader().getAttributeValue(i));
						
						if (type.equals("dataContainerId"))
						{
							m_a_dataContainerId = xmlReaderVersion.getXmlReader().getAttributeValue(i);
						}
						else if (type.equals("title"))
						{
							m_a_title = xmlReaderVersion.getXmlReader().getAttributeValue(i);
						}
						
					}
	
		}
		       
									/**
									 * Prints the id and any present children one indent level
									 * deeper, then restores Helper.indent at the end.
									 */
									public void dump() 
					{
						 Helper.indent++ ;
						 Helper.print("XMLDataContainerAdapter") ; 	
						                   Helper.print("dataContainerId" ,m_a_dataContainerId) ;
   						                                            if (m_clientInfoAdapter != null)
							m_clientInfoAdapter.dump() ; 
						
												  							if (m_values != null)
							m_values.dump() ; 
						
											 Helper.println("XMLDataContainerAdapter ") ;
						 Helper.indent--;  
					}
					
					                                	        			 
	       
		/**
		 * Writes both optional attributes first, then the children in the order clientInfoHolder,
		 * clientInfoAdapter, values. The values child is wrapped in its own tags here because
		 * XMLData.marshall2 writes content only.
		 */
		public void marshall2(XmlWriter xmlWriter) throws XmlException
		{
			   		if (this.m_a_dataContainerId != null)
			xmlWriter.attribute(null,"dataContainerId",this.m_a_dataContainerId) ; 
			if (this.m_a_title != null)
			xmlWriter.attribute(null,"title",this.m_a_title) ;
			if (m_clientInfoHolder != null)
			{
				xmlWriter.startElement("clientInfoHolder") ;
				m_clientInfoHolder.marshall2(xmlWriter) ;
				xmlWriter.endElement("clientInfoHolder") ;
			}
		       				   		       if (m_clientInfoAdapter != null)
               		{
				xmlWriter.startElement("clientInfoAdapter") ;
				m_clientInfoAdapter.marshall2(xmlWriter); 
				xmlWriter.endElement("clientInfoAdapter") ; 
	
			}
									       if (m_values != null)
               		{
				xmlWriter.startElement("values") ;
				m_values.marshall2(xmlWriter); 
				xmlWriter.endElement("values") ; 
	
			}
								
	}
		
		 
		      @Override
		      public boolean equals(Object _o)
			  {
				XMLDataContainerAdapter other = (XMLDataContainerAdapter)_o ; 
				// The id strings pass when both are null or the same object; otherwise they must
				// be equal.
				if (this.m_a_dataContainerId != other.m_a_dataContainerId && (this.m_a_dataContainerId == null || !this.m_a_dataContainerId.equals(other.m_a_dataContainerId)))
                             return false ; 
		   	     // Both children are optional, so a missing child only equals another missing
		   	     // child.
		   	     if (this.m_clientInfoAdapter != other.m_clientInfoAdapter && (this.m_clientInfoAdapter == null || other.m_clientInfoAdapter == null || !this.m_clientInfoAdapter.equals(other.m_clientInfoAdapter)))
				return false ; 
				if (this.m_values != other.m_values && (this.m_values == null || other.m_values == null || !this.m_values.equals(other.m_values)))
				return false ; 
									
                return true ;
			  }
		  
}
