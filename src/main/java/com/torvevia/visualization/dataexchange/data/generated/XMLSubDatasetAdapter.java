/*
 * Reads and writes one sub-dataset adapter element with a pull-style XML reader. The element holds
 * a list of integer dependent label values plus lists of child axis, measure-group and nested
 * sub-dataset adapters, and the nested ones are handled recursively by this same class. Reading
 * passes each attribute and each visited node to the migration singleton before its own handling.
 * Writing emits an xsi:type attribute and then each list as repeated child elements, and equality
 * looks only at the dependent label values.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public  class XMLSubDatasetAdapter extends XMLDatasetAdapter
{
	public ArrayList<Integer> m_list_dependentLabelValues = new ArrayList<Integer>();



	public void unmarshall(XmlReaderVersion xmlReaderVersion )
			throws XmlException {

		// Attributes belong to the element the reader currently sits on, so they must be handled
		// before the first next() moves the reader on.
		processAttribute( xmlReaderVersion );

		while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
		{
		    // The element may close under any of four names, and the loop stops at the first
		    // matching END_ELEMENT. A nested child's closing tag never reaches this test, because
		    // that child's own unmarshall stops on it and the next() here moves past it.
		    if (
		       ((xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReaderVersion.getXmlReader().getName() != null) && (xmlReaderVersion.getXmlReader().getName().equals("SubDatasetAdapter"))) ||
		       ((xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReaderVersion.getXmlReader().getName() != null) && (xmlReaderVersion.getXmlReader().getName().equals("subDatasetListAdapter")))||
		       ((xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReaderVersion.getXmlReader().getName() != null) && (xmlReaderVersion.getXmlReader().getName().equals("DatasetAdapter"))) ||
		       ((xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReaderVersion.getXmlReader().getName() != null) && (xmlReaderVersion.getXmlReader().getName().equals("datasetAdapter"))) 
		    )
		    {
		      break;
		    }
		    
			String tag = xmlReaderVersion.getXmlReader().getName();
			Migrationdataexchangedata.instance().manageNode(this, xmlReaderVersion, tag);
			
			
			// Only start tags are dispatched; text, inner end tags and other events are skipped
			// after the migration hook has seen them.
			if (xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.START_ELEMENT) { continue; }
			if (tag.equals("dependentLabelValues"))
			{
				xmlReaderVersion.getXmlReader().next();
				// An empty element yields no TEXT event and adds nothing. Non-numeric text makes
				// the Integer constructor throw NumberFormatException.
				if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.TEXT)
				{
				Integer tmp = new Integer(xmlReaderVersion.getXmlReader().getText());
				m_list_dependentLabelValues.add( tmp);
				}
				continue;
			}
			if (tag.equals("analysisAxisListAdapter"))
			{
				XMLAnalysisAxisAdapter toto = new XMLAnalysisAxisAdapter();
			    m_list_analysisAxisListAdapter.add( toto);
			    toto.unmarshall( xmlReaderVersion);
			    continue;
			}
			if (tag.equals("measureValuesGroupListAdapter"))
			{
				XMLMeasureValuesGroupAdapter toto = new XMLMeasureValuesGroupAdapter();
			    m_list_measureValuesGroupListAdapter.add( toto);
			    toto.unmarshall( xmlReaderVersion);
			    continue;
			}
			if (tag.equals("subDatasetListAdapter"))
			{
				XMLSubDatasetAdapter toto = new XMLSubDatasetAdapter();
			    m_list_subDatasetListAdapter.add( toto);
			    toto.unmarshall( xmlReaderVersion);
			    continue;
			}
		    
		}
	}

	public void processAttribute(XmlReaderVersion xmlReaderVersion )
			throws XmlException {
		for (int i=0; i<xmlReaderVersion.getXmlReader().getAttributeCount();i++)
		{
			String prefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
			String attributeName = xmlReaderVersion.getXmlReader().getAttributeName(i);
			// The qualified name joins prefix and local name with a colon only when both are
			// present, so xsi plus type gives xsi:type. This class keeps no attribute values
			// itself.
			String name = ((prefix!=null?prefix:"") + 
				      ((prefix!=null)&&(attributeName!=null)?":":"") + 
				       (attributeName!=null?attributeName:""));
			Migrationdataexchangedata.instance().manageAttribute(this, xmlReaderVersion, name, xmlReaderVersion.getXmlReader().getAttributeValue(i) );
		    
		}
		
	}


	
	
	public  void dump() 
			        {
	    // Helper.indent is raised for the nested output and lowered again at the end, so callers
	    // keep their indentation.
	    Helper.indent++;
		Helper.print("XMLSubDatasetAdapter");
		  for (int i1=0; i1 < m_list_dependentLabelValues.size(); i1++)
		{Helper.print("dependentLabelValues", m_list_dependentLabelValues.toString());
		  }
		  
		Helper.println("XMLSubDatasetAdapter ");
		Helper.indent--;
	    }
	    
	

	public void marshall2(XmlWriter w)
			throws XmlException {
		// Attributes have to precede child elements, so the type attribute is written first. The
		// caller writes this element's own start and end tags.
		w.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "SubDatasetAdapter");
		  for (int i1=0; i1 < m_list_dependentLabelValues.size(); i1++)
		{
			w.startElement("dependentLabelValues");
			w.text( (m_list_dependentLabelValues.get(i1)).toString());
			w.endElement("dependentLabelValues");
		}
		
		  // Children are written in list order, grouped by kind. The reader accepts them in any
		  // order because it dispatches on the tag name.
		  for (int i1=0; i1 < m_list_analysisAxisListAdapter.size(); i1++)
		{
			w.startElement("analysisAxisListAdapter");
			((XMLAnalysisAxisAdapter)m_list_analysisAxisListAdapter.get(i1)).marshall2( w);
			w.endElement("analysisAxisListAdapter");
		}
		
		  for (int i1=0; i1 < m_list_measureValuesGroupListAdapter.size(); i1++)
		{
			w.startElement("measureValuesGroupListAdapter");
			((XMLMeasureValuesGroupAdapter)m_list_measureValuesGroupListAdapter.get(i1)).marshall2( w);
			w.endElement("measureValuesGroupListAdapter");
		}
		
		  for (int i1=0; i1 < m_list_subDatasetListAdapter.size(); i1++)
		{
			w.startElement("subDatasetListAdapter");
			((XMLSubDatasetAdapter)m_list_subDatasetListAdapter.get(i1)).marshall2( w);
			w.endElement("subDatasetListAdapter");
		}
		
		
	}

    public boolean equals( Object o1)
	{
		XMLSubDatasetAdapter tmp = (XMLSubDatasetAdapter)o1;
		// Compares only the dependent label values, element by element; throws ClassCastException
		// for other types, and lists of different lengths are not equal.
		if (m_list_dependentLabelValues.size() != tmp.m_list_dependentLabelValues.size()) return false;
		for (int i=0; i<m_list_dependentLabelValues.size();i++)
    		if (!m_list_dependentLabelValues.get(i).equals(tmp.m_list_dependentLabelValues.get(i))) return false;
		return true;
	}
	
}
