/*
 * Maps a data adapter element to and from XML: a version attribute, one dataset adapter whose
 * concrete class follows its xsi:type, any number of dictionary adapters kept in order, and
 * optional client and driver info holders. unmarshall reads these with a pull reader and hands
 * each attribute and each event to the Migrationdataexchangedata singleton first. marshall2 writes
 * them back in a fixed order, dump prints them through Helper's shared indent, and equals compares
 * them. A second unmarshall overload wraps a bare XmlReader for callers that have no
 * XmlReaderVersion.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLInfoHolder;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/**
* this code is generated automatically 
*/
public class XMLDataAdapter
{
		  		  
		      		  
			   /**
			    * An XMLDatasetAdapter or an XMLSubDatasetAdapter.
			    */
			   public XMLDatasetAdapter m_datasetAdapter ; 

			   /**
			    * Set from a clientInfoHolder child; null when that child is absent.
			    */
			   public XMLClientInfoHolder m_clientInfoHolder ;

			   /**
			    * Set from a driverInfo child; null when that child is absent.
			    */
			   public XMLInfoHolder m_driverInfo ;
	
		   				        /**
        * (optional)
        */
        public ArrayList<XMLDictionaryAdapter> m_list_dictionaryAdapter ; 
	
				/**
				 * Kept as unparsed text. It is null when the attribute is absent, and marshall2
				 * then omits it.
				 */
				public String m_a_version ; 
		
	  		  
		     		/**
		     		 * The list starts empty so unmarshall, dump and marshall2 can iterate without
		     		 * null checks.
		     		 */
		     		public XMLDataAdapter()
		     {
		   	 m_list_dictionaryAdapter = new ArrayList<XMLDictionaryAdapter>(); 
		   	  	  
		     }
			 
		      		  
		    	  	  	  
		      		  
		    	  	   /**
		    	  	    * Returns at the first close tag named DataAdapter, or when the document
		    	  	    * ends. Repeated dictionaryAdapter children accumulate in the list, while
		    	  	    * repeated single children overwrite the earlier value.
		    	  	    */
		    	  	   public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
		   		   {  
		 	   
			  this.processAttribute(xmlReaderVersion); 
			 
			   while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) 
			   {
			 	 if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("DataAdapter"))
                     return ; 
					 
                 String element = xmlReaderVersion.getXmlReader().getName() ;      
                 // The hook receives the event even when its name is null; the null check below
                 // runs after it.
                 Migrationdataexchangedata.instance().manageNode(this,xmlReaderVersion,element) ;
								// Nameless events such as text or comments carry no element and are skipped.
								if (element == null)
									continue ;
								if (element.equals("datasetAdapter"))
                     {
						 // The xsi:type attribute on the child's start tag decides the class. With
						 // none, a plain XMLDatasetAdapter is created; with SubDatasetAdapter, the
						 // subclass is created, and the declared field type holds both. Any other
						 // value creates nothing and leaves the field as it was.
						 String type = Helper.searchAttribute(xmlReaderVersion.getXmlReader(),"xsi:type") ; 
						 if (type == null)
						 {
						 XMLDatasetAdapter datasetAdapter = new XMLDatasetAdapter() ; 
						 this.m_datasetAdapter = datasetAdapter ;
                         datasetAdapter.unmarshall(xmlReaderVersion) ;
						}
						 else if (type.equals("SubDatasetAdapter"))
						 {
						 XMLSubDatasetAdapter datasetAdapter = new XMLSubDatasetAdapter() ; 
						 this.m_datasetAdapter = datasetAdapter ;
                         datasetAdapter.unmarshall(xmlReaderVersion) ;
						}
						   
                     continue ;
                     }
 					   if (element.equals("dictionaryAdapter"))
                     {
						   XMLDictionaryAdapter dictionaryAdapter = new XMLDictionaryAdapter() ; 
 						 // Each occurrence appends a new adapter, so document order is kept and
 						 // duplicates remain separate entries.
 						 this.m_list_dictionaryAdapter.add(dictionaryAdapter) ;
                         dictionaryAdapter.unmarshall(xmlReaderVersion) ;
                     continue ;
                     }
 					   if (element.equals("clientInfoHolder"))
                     {
                         m_clientInfoHolder = new XMLClientInfoHolder() ;
                         // The holder types take the raw reader and their own tag name instead of
                         // the version wrapper.
                         m_clientInfoHolder.unmarshall(xmlReaderVersion.getXmlReader(), "clientInfoHolder") ;
                     continue ;
                     }
 					   if (element.equals("driverInfo"))
                     {
                         m_driverInfo = new XMLInfoHolder() ;
                         m_driverInfo.unmarshall(xmlReaderVersion.getXmlReader(), "driverInfo") ;
                     continue ;
                     }
										
			}

									
		}

		     
		   /**
		    * Builds prefix:name for each attribute in the same way as the other readers here. Only
		    * version is stored; every other attribute reaches only the migration hook.
		    */
		   public void processAttribute(XmlReaderVersion xmlReaderVersion) throws XmlException{
					for (int i=0; i <  xmlReaderVersion.getXmlReader().getAttributeCount(); i++)
					{
						String prefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i) ;
						String name = xmlReaderVersion.getXmlReader().getAttributeName(i) ;
						String type = (prefix !=null ? prefix : "") + ((prefix !=null && name != null) ? ":" : "") + (name !=null ? name : "") ; 					
                        Migrationdataexchangedata.instance().manageAttribute(this, xmlReaderVersion,type,xmlReaderVersion.getXmlReader().getAttributeValue(i));
						
						if (type.equals("version"))
						{
							m_a_version = xmlReaderVersion.getXmlReader().getAttributeValue(i);
						}
						
					}
	
		}
		       
									/**
									 * Prints the version, the dataset adapter and each dictionary
									 * adapter one indent level deeper, then restores
									 * Helper.indent.
									 */
									public void dump() 
					{
						 Helper.indent++ ;
						 Helper.print("XMLDataAdapter") ; 	
						                   Helper.print("version" ,m_a_version) ;
   						  if (m_datasetAdapter != null)
                                      m_datasetAdapter.dump() ;
                                   
						                 for (int i = 0 ; i < m_list_dictionaryAdapter.size() ;i++ )
                                      ((XMLDictionaryAdapter)m_list_dictionaryAdapter.get(i)).dump() ;
                                   
						 
													 Helper.println("XMLDataAdapter ") ; 
						 Helper.indent--;  
					}
					
					                                	        			 
	       
		/**
		 * Writes the content of an element whose tags the caller writes. The order is the version
		 * attribute, datasetAdapter, each dictionaryAdapter in list order, clientInfoHolder, then
		 * driverInfo, and each single child is written only when non-null.
		 */
		public void marshall2(XmlWriter xmlWriter) throws XmlException
		{
			   		if (this.m_a_version != null)
			xmlWriter.attribute(null,"version",this.m_a_version) ; 
		       	  	   
					 if (this.m_datasetAdapter != null)
               			 {
							xmlWriter.startElement("datasetAdapter") ;
				 			 this.m_datasetAdapter.marshall2(xmlWriter) ;
							xmlWriter.endElement("datasetAdapter") ;
                        }
	
								  			 // An empty list writes no dictionaryAdapter elements.
								  			 for (int i = 0; i < this.m_list_dictionaryAdapter.size() ;i++ )
               			 {
							xmlWriter.startElement("dictionaryAdapter") ;
				 			 ((XMLDictionaryAdapter)this.m_list_dictionaryAdapter.get(i)).marshall2(xmlWriter) ;
							xmlWriter.endElement("dictionaryAdapter") ;
                        }
					 if (this.m_clientInfoHolder != null)
               			 {
							xmlWriter.startElement("clientInfoHolder") ;
				 			 this.m_clientInfoHolder.marshall2(xmlWriter) ;
							xmlWriter.endElement("clientInfoHolder") ;
                        }
					 if (this.m_driverInfo != null)
               			 {
							xmlWriter.startElement("driverInfo") ;
				 			 this.m_driverInfo.marshall2(xmlWriter) ;
							xmlWriter.endElement("driverInfo") ;
                        }
	
							
	}
		
		 
		      @Override
		      public boolean equals(Object _o)
			  {
				XMLDataAdapter other = (XMLDataAdapter)_o ; 
				// Reference equality is a fast path: two nulls or the same object pass. Otherwise
				// this side must be non-null and equal to the other.
				if (this.m_a_version != other.m_a_version && (this.m_a_version == null || !this.m_a_version.equals(other.m_a_version)))
                             return false ; 
		 				   				if (this.m_datasetAdapter != null && (other.m_datasetAdapter == null || !this.m_datasetAdapter.equals(other.m_datasetAdapter)))
                             return false ; 
		 				   				// Lists of different lengths are not equal.
		 				   				if (this.m_list_dictionaryAdapter.size() != other.m_list_dictionaryAdapter.size())
                             return false ; 
                       				   				// The lengths already match, so get(i) on the other
                       				   				// list stays in range. Entries are compared in
                       				   				// order, so the same adapters in a different order
                       				   				// are not equal.
                       				   				for (int i = 0 ; i < this.m_list_dictionaryAdapter.size() ; i++ )
				 			     if (!this.m_list_dictionaryAdapter.get(i).equals(other.m_list_dictionaryAdapter.get(i)))
                             return false ; 
                       							
                return true ;
			  }

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// Wraps the reader in an XmlReaderVersion whose other two arguments are null, then
		// delegates to the main reader, which returns at the DataAdapter close tag.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}
}
