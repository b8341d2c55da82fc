package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.OutputStream;

/**
 * Interface representing a container of XML data, and able to write itself into XML data.
 */
public interface XMLSource 
{
	/**
	 * Writes itself into given OutputStream
	 * @param os an opened OutputStream
	 * @throws XmlException if writing fails
	 */
	public void writeXML(OutputStream os)  throws XmlException;
	
	/**
	 * Writes itself into an already well-formed XML document (no header, no footer)
	 * @param document the XML writer to write into
	 * @param header true, if header <?xml version="..." encoding="..."> has to be written
	 * @throws XmlException if writing fails
	 */
	public void writeXML(XmlWriter document, boolean header)  throws XmlException;
	
	/**
	 * Returns data in ROLAP schema
	 * @return data in a ROLAP schema
	 */
	public DataContextList getDataContextList();	
}
