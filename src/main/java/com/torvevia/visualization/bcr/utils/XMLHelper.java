/*
 * Reads a BCR configuration from a URL and offers a whitespace-stripping helper for strings.
 * url2Root gets a reader from url2Reader, unmarshals the "BcrRoot" element into a new XMLBcrRoot,
 * then closes the reader in a finally block. IO and XML failures surface as
 * VisualizationInternalException.
 */
package com.torvevia.visualization.bcr.utils;

import com.torvevia.visualization.bcr.generated.XMLBcrRoot;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.IOException;
import java.net.URL;

public final class XMLHelper {
	
	private XMLHelper(){
		
	}

	/**
	 * Returns a string that does not contain any whitespace characters.
	 * @param s the string to remove any whitespace out of
	 * @return the converted string
	 */
	public static String cleanElement(String s){
		// The regex matches each single whitespace character, e.g. " a b\n" becomes "ab".
		return s.replaceAll("\\s", "");
	}
	
	public static XMLBcrRoot url2Root(URL url) {
		XMLBcrRoot root = null;
		XmlReader reader = null;
		try {
			root = new XMLBcrRoot();
			reader = url2Reader(url);
			root.unmarshall(reader, "BcrRoot");
		
		} catch (XmlException e) {
			throw new VisualizationInternalException("XmlException while reading the URL: " + url, e);
		} finally {
			try {
				// The reader stays null when url2Reader throws, e.g. for a null URL, so close is
				// skipped and that exception propagates.
				if (reader != null) {
					reader.close();
				}
			} catch (XmlException e) {
				// Throwing from finally replaces any exception already leaving the try block.
				throw new VisualizationInternalException("Exception while closing the XML reader for the URL: " + url, e);
			}
		}
		
		return root;
	}
	
	static XmlReader url2Reader(URL u) {
		if (u == null) {
			throw new IllegalArgumentException("Cannot open an XML resource from a null URL.");
		}
		try {
			return new XmlReader(u.openStream());
		} catch (IOException e) {
			throw new VisualizationInternalException("IOException with the URL: " + u, e);
		} catch (XmlException e) {
			throw new VisualizationInternalException("XmlException with the URL: " + u, e);
		}
	}
	
}
