/*
 * Maps a data index element: a datasetIndex number, a dataContainerUID string and an ordered list
 * of dci children, each held as an XMLDataContainerIndex. unmarshall reads the attributes, then
 * appends one entry per dci child until a close tag named DataIndex or dataIndex. marshall2 writes
 * the attributes and one dci element per entry, dump prints through Helper's shared indent, and
 * equals compares the attributes and the lists in order. Each attribute and each event goes to the
 * Migrationdataexchangedata singleton before fields are set.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/**
* this code is generated automatically 
*/
public class XMLDataIndex
{
		      /**
		       * Zero when absent and written back every time, so an absent value and an explicit 0
		       * look the same after a round trip.
		       */
		      public int m_a_datasetIndex=0 ; 
	
  		      /**
  		       * Null when absent, and then omitted on output.
  		       */
  		      public String m_a_dataContainerUID ; 
	
	  		  
		      		  
			   /**
			    * Entries in document order; duplicates stay as separate entries.
			    */
			   public ArrayList<XMLDataContainerIndex> m_list_dci ; 
	
	  		  
		     		/**
		     		 * Starts the list empty so the readers, writers and equals can iterate without
		     		 * null checks.
		     		 */
		     		public XMLDataIndex()
		     {
		   	 m_list_dci = new ArrayList<XMLDataContainerIndex>(); 
		   	  	   	  
		     }
			 
		      		  
		    	  	  	  
		      		  
		    	  	   /**
		    	  	    * Returns at a close tag named DataIndex or dataIndex, or at the document
		    	  	    * end.
		    	  	    */
		    	  	   public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
		   		   {  
		 	   
			  this.processAttribute(xmlReaderVersion); 
			 
			   while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) 
			   {
			 	 if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("DataIndex"))
                     return ; 
				 else if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("dataIndex"))
                     return ; 
					 
                 String element = xmlReaderVersion.getXmlReader().getName() ;      
                 Migrationdataexchangedata.instance().manageNode(this,xmlReaderVersion,element) ;
								// A nameless event such as text matches no child element.
								if ("dci".equals(element))
                     {
						   // Appended before reading. The entry consumes events up to its dci
						   // close tag, so this loop never sees that tag.
						   XMLDataContainerIndex dci = new XMLDataContainerIndex() ; 
 						 this.m_list_dci.add(dci) ;
                         dci.unmarshall(xmlReaderVersion) ;
                     continue ;
                     }
										
			}

									
		}

		     
		   /**
		    * datasetIndex is parsed as a decimal int, so "3" gives 3, and a non-numeric value
		    * throws NumberFormatException. dataContainerUID is kept as text.
		    */
		   public void processAttribute(XmlReaderVersion xmlReaderVersion) throws XmlException{
					for (int i=0; i <  xmlReaderVersion.getXmlReader().getAttributeCount(); i++)
					{
						String prefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i) ;
						String name = xmlReaderVersion.getXmlReader().getAttributeName(i) ;
						String type = (prefix !=null ? prefix : "") + ((prefix !=null && name != null) ? ":" : "") + (name !=null ? name : "") ; 					
                        Migrationdataexchangedata.instance().manageAttribute(this, xmlReaderVersion,type,xmlReaderVersion.getXmlReader().getAttributeValue(i));
						
						if (type.equals("datasetIndex"))
						{
							m_a_datasetIndex = (new Integer(xmlReaderVersion.getXmlReader().getAttributeValue(i))).intValue() ;
						}
						
						else if (type.equals("dataContainerUID"))
						{
							m_a_dataContainerUID = xmlReaderVersion.getXmlReader().getAttributeValue(i);
						}
						
					}
	
		}
		       
									/**
									 * Prints both attributes and each entry one indent level
									 * deeper, then restores Helper.indent.
									 */
									public void dump() 
					{
						 Helper.indent++ ;
						 Helper.print("XMLDataIndex") ; 	
						                   Helper.print("datasetIndex" ,m_a_datasetIndex) ;
   						                             Helper.print("dataContainerUID" ,m_a_dataContainerUID) ;
   						    						  for (int i = 0 ; i < m_list_dci.size() ;i++ )
                                      ((XMLDataContainerIndex)m_list_dci.get(i)).dump() ;
                                   
						      						 Helper.println("XMLDataIndex ") ;
						 Helper.indent--;  
					}
					
					                                	        			 
	       
		/**
		 * Writes datasetIndex every time and the UID only when non-null. Each entry is then
		 * wrapped in dci tags, since the entry writes only attributes; two entries give two empty
		 * dci elements in list order.
		 */
		public void marshall2(XmlWriter xmlWriter) throws XmlException
		{
			   		xmlWriter.attribute(null,"datasetIndex",m_a_datasetIndex) ;
				   			if (this.m_a_dataContainerUID != null)
			xmlWriter.attribute(null,"dataContainerUID",this.m_a_dataContainerUID) ; 
		       	  	   
								  			 for (int i = 0; i < this.m_list_dci.size() ;i++ )
               			 {
							xmlWriter.startElement("dci") ;
				 			 ((XMLDataContainerIndex)this.m_list_dci.get(i)).marshall2(xmlWriter) ;
							xmlWriter.endElement("dci") ;
                        }
	
							
	}
		
		 
		      @Override
		      public boolean equals(Object _o)
			  {
				XMLDataIndex other = (XMLDataIndex)_o ; 
		 
				if (this.m_a_datasetIndex != other.m_a_datasetIndex)
					return false ; 
				// The UID strings pass when both are null or the same object; otherwise they must
				// be equal.
				if (this.m_a_dataContainerUID != other.m_a_dataContainerUID && (this.m_a_dataContainerUID == null || !this.m_a_dataContainerUID.equals(other.m_a_dataContainerUID)))
                             return false ; 
		 				   				// Lists of different lengths are not equal.
		 				   				if (this.m_list_dci.size() != other.m_list_dci.size())
                             return false ; 
		 				   				// The lengths already match, so indexing stays in range.
		 				   				// Entries are compared in order, so the same entries in
		 				   				// another order are not equal.
		 				   				for (int i = 0 ; i < this.m_list_dci.size() ; i++ )
				 			     if (!this.m_list_dci.get(i).equals(other.m_list_dci.get(i)))
                             return false ; 
                       									
                return true ;
			  }
		  
}
