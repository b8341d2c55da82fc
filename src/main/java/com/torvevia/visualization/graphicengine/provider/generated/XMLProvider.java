/*
 * Reads a provider element into attribute strings and typed child lists, and writes it back out.
 * unmarshall takes the attributes from the start tag, then walks the events. For each recognised
 * child name it creates an XMLFile or XMLLoader, appends it, and lets it consume events through
 * its own end tag before the loop continues. dump and marshall2 visit the fields in one fixed
 * order: attributes, then each list kind in turn, then DefaultValues.
 */
package com.torvevia.visualization.graphicengine.provider.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/**
 * Parses the Provider element of the provider configuration.
 *
 */
public class XMLProvider {
	/**
	 * The id of the provider.
	 */
	public String m_a_Id; 
	public String m_a_Name; 
	/**
	 * the label of the provider.
	 */
	public String m_a_Label; 
	public String m_a_version; 
	public String m_a_Output; 
	public String m_a_SupportedLanguage; 
	/**
	 * All eight lists start empty in the constructor, so dump and marshall2 loop over them without
	 * null checks. Each list gets one entry per child element of its name, in document order.
	 */
	public ArrayList<XMLFile> m_list_SearchPath; 
	public ArrayList<XMLFile> m_list_Def; 
	public ArrayList<XMLFile> m_list_CommonDef; 
	public ArrayList<XMLFile> m_list_FeedsDef; 
	public ArrayList<XMLFile> m_list_DataSamplesDef; 
	public ArrayList<XMLFile> m_list_Loc; 
	public ArrayList<XMLFile> m_list_Migration; 
	public ArrayList<XMLLoader> m_list_Loader; 
	/**
	 * Stays null unless a DefaultValues child is read, which is why dump and marshall2 test it. A
	 * second such child replaces the first.
	 */
	public XMLFile m_DefaultValues = null; 
	public XMLProvider()
	{
		super();
		m_list_SearchPath = new ArrayList<XMLFile>();
		m_list_Def = new ArrayList<XMLFile>();
		m_list_CommonDef = new ArrayList<XMLFile>();
		m_list_FeedsDef = new ArrayList<XMLFile>();
		m_list_DataSamplesDef = new ArrayList<XMLFile>();
		m_list_Loc = new ArrayList<XMLFile>();
		m_list_Migration = new ArrayList<XMLFile>();
		m_list_Loader = new ArrayList<XMLLoader>();
	}
	/**
	 * Expects the reader to be on the provider's start tag. The loop exits at end of document, at
	 * the end tag named tagName, or at any end tag named Provider, even when tagName differs.
	 */
	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
		// Process tag's attributes if any
		processAttribute(readerVersion);
		
		while (true) {
			if (readerVersion.next() == XmlEventType.END_DOCUMENT)	break;
			if (readerVersion.getEventType() == XmlEventType.END_ELEMENT) {
				String sNode = readerVersion.getName();
				if (sNode != null && sNode.equals(tagName)) { //$NON-NLS-1$
					// come to my end tag, exit
					break;
				} 				
				if (sNode != null && sNode.equals("Provider")) { //$NON-NLS-1$
					// come to my end tag, exit
					break;
				} 				
			}
			// The name is read for whatever event is current after those checks. Events without a
			// name are skipped. Names matching no branch below fall through unhandled, so unknown
			// children are passed over event by event.
			String sNode = readerVersion.getName();
			if (sNode == null) continue;
			if(sNode.equals("SearchPath")) //$NON-NLS-1$
			{
				XMLFile obj = new XMLFile();
				// The child is added before it parses, so it is already in the list if its
				// unmarshall throws partway. Its unmarshall leaves the reader on its end tag, and
				// the next next() call moves past it.
				m_list_SearchPath.add(obj);
				obj.unmarshall(readerVersion, "SearchPath");
			}
			else
			if(sNode.equals("Def")) //$NON-NLS-1$
			{
				XMLFile obj = new XMLFile();
				m_list_Def.add(obj);
				obj.unmarshall(readerVersion, "Def");
			}
			else
			if(sNode.equals("CommonDef")) //$NON-NLS-1$
			{
				XMLFile obj = new XMLFile();
				m_list_CommonDef.add(obj);
				obj.unmarshall(readerVersion, "CommonDef");
			}
			else
			if(sNode.equals("FeedsDef")) //$NON-NLS-1$
			{
				XMLFile obj = new XMLFile();
				m_list_FeedsDef.add(obj);
				obj.unmarshall(readerVersion, "FeedsDef");
			}
			else
			if(sNode.equals("DataSamplesDef")) //$NON-NLS-1$
			{
				XMLFile obj = new XMLFile();
				m_list_DataSamplesDef.add(obj);
				obj.unmarshall(readerVersion, "DataSamplesDef");
			}
			else
			if(sNode.equals("Loc")) //$NON-NLS-1$
			{
				XMLFile obj = new XMLFile();
				m_list_Loc.add(obj);
				obj.unmarshall(readerVersion, "Loc");
			}
			else
			if(sNode.equals("Migration")) //$NON-NLS-1$
			{
				XMLFile obj = new XMLFile();
				m_list_Migration.add(obj);
				obj.unmarshall(readerVersion, "Migration");
			}
			else
			if(sNode.equals("Loader")) //$NON-NLS-1$
			{
				XMLLoader obj = new XMLLoader();
				m_list_Loader.add(obj);
				obj.unmarshall(readerVersion, "Loader");
			}
			else
			if (sNode != null && sNode.equals("DefaultValues")) //$NON-NLS-1$
			{
				m_DefaultValues = new XMLFile();
				m_DefaultValues.unmarshall(readerVersion,  "DefaultValues");
			}
		}
	}
	/**
	 * Get Attribute
	 */
	void processAttribute(XmlReader readerVersion) throws XmlException {
		int len = readerVersion.getAttributeCount();
		for (int n = 0; n < len; ++n) {
			String prefixName = readerVersion.getAttributePrefix(n);
			String attName = readerVersion.getAttributeName(n);
			// Builds the same prefix:name key as the child classes, so each of the six attributes
			// matches only when it has no prefix. A prefixed Id such as p:Id is skipped.
			String finalName = (prefixName != null ? prefixName : "")+(prefixName != null && attName != null ? ":" : "")+(attName != null ? attName : "");
			if(finalName.equals("Id")) {
				m_a_Id =  readerVersion.getAttributeValue(n);
			 }		
			if(finalName.equals("Name")) {
				m_a_Name =  readerVersion.getAttributeValue(n);
			 }		
			if(finalName.equals("Label")) {
				m_a_Label =  readerVersion.getAttributeValue(n);
			 }		
			if(finalName.equals("version")) {
				m_a_version =  readerVersion.getAttributeValue(n);
			 }		
			if(finalName.equals("Output")) {
				m_a_Output =  readerVersion.getAttributeValue(n);
			 }		
			if(finalName.equals("SupportedLanguage")) {
				m_a_SupportedLanguage =  readerVersion.getAttributeValue(n);
			 }		
		}
	}

	/**
	 * Dump content for Debug Only
	 */
	public void dump() {
		// Prints this element's attributes first, then its children kind by kind. Each child
		// raises Helper's indent one more level during its own dump.
		Helper.indent++;
		Helper.print("tns:Provider");
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Label", m_a_Label);
		Helper.print("version", m_a_version);
		Helper.print("Output", m_a_Output);
		Helper.print("SupportedLanguage", m_a_SupportedLanguage);
		for(int m=0; m<m_list_SearchPath.size();++m) {
			m_list_SearchPath.get(m).dump();
		}
		for(int m=0; m<m_list_Def.size();++m) {
			m_list_Def.get(m).dump();
		}
		for(int m=0; m<m_list_CommonDef.size();++m) {
			m_list_CommonDef.get(m).dump();
		}
		for(int m=0; m<m_list_FeedsDef.size();++m) {
			m_list_FeedsDef.get(m).dump();
		}
		for(int m=0; m<m_list_DataSamplesDef.size();++m) {
			m_list_DataSamplesDef.get(m).dump();
		}
		for(int m=0; m<m_list_Loc.size();++m) {
			m_list_Loc.get(m).dump();
		}
		for(int m=0; m<m_list_Migration.size();++m) {
			m_list_Migration.get(m).dump();
		}
		for(int m=0; m<m_list_Loader.size();++m) {
			m_list_Loader.get(m).dump();
		}
		if(m_DefaultValues != null) {
			m_DefaultValues.dump();
		}
		Helper.println("XMLProvider ");
		Helper.indent--;
	}
	/**
	 * Writes attributes before starting any child element, so they land on the element the caller
	 * opened. Children are grouped by kind, not kept in input order: Def, Loc, Def on input comes
	 * out as Def, Def, Loc.
	 */
	public void marshall2(XmlWriter xw) throws XmlException
	{
		if(m_a_Id != null) xw.attribute(null, "Id", m_a_Id.toString());
		if(m_a_Name != null) xw.attribute(null, "Name", m_a_Name.toString());
		if(m_a_Label != null) xw.attribute(null, "Label", m_a_Label.toString());
		if(m_a_version != null) xw.attribute(null, "version", m_a_version.toString());
		if(m_a_Output != null) xw.attribute(null, "Output", m_a_Output.toString());
		if(m_a_SupportedLanguage != null) xw.attribute(null, "SupportedLanguage", m_a_SupportedLanguage.toString());
		for(int m=0; m<m_list_SearchPath.size();++m) {
			// XMLFile and XMLLoader write attributes only, so each child gets its start and end
			// tag here. The tag name written here is what routes the entry back into the same list
			// when the output is read again.
			xw.startElement("SearchPath");
			m_list_SearchPath.get(m).marshall2(xw);
			xw.endElement("SearchPath");
		}
		for(int m=0; m<m_list_Def.size();++m) {
			xw.startElement("Def");
			m_list_Def.get(m).marshall2(xw);
			xw.endElement("Def");
		}
		for(int m=0; m<m_list_CommonDef.size();++m) {
			xw.startElement("CommonDef");
			m_list_CommonDef.get(m).marshall2(xw);
			xw.endElement("CommonDef");
		}
		for(int m=0; m<m_list_FeedsDef.size();++m) {
			xw.startElement("FeedsDef");
			m_list_FeedsDef.get(m).marshall2(xw);
			xw.endElement("FeedsDef");
		}
		for(int m=0; m<m_list_DataSamplesDef.size();++m) {
			xw.startElement("DataSamplesDef");
			m_list_DataSamplesDef.get(m).marshall2(xw);
			xw.endElement("DataSamplesDef");
		}
		for(int m=0; m<m_list_Loc.size();++m) {
			xw.startElement("Loc");
			m_list_Loc.get(m).marshall2(xw);
			xw.endElement("Loc");
		}
		for(int m=0; m<m_list_Migration.size();++m) {
			xw.startElement("Migration");
			m_list_Migration.get(m).marshall2(xw);
			xw.endElement("Migration");
		}
		for(int m=0; m<m_list_Loader.size();++m) {
			xw.startElement("Loader");
			m_list_Loader.get(m).marshall2(xw);
			xw.endElement("Loader");
		}
		// Written last, after every list, whatever its position was in the input.
		if(m_DefaultValues != null) {
			xw.startElement("DefaultValues");
			m_DefaultValues.marshall2(xw);
			xw.endElement("DefaultValues");
		}
	}

}
