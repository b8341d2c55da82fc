/*
 * Turns semicolon lists, pipe-separated language lists and classpath XML resources into arrays,
 * int masks, readers and parsed roots. file2Root depends on file2Reader and turns every
 * XmlException it meets into an unchecked VisualizationInternalException.
 */
package com.torvevia.visualization;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

final class Helper { 
	
	private Helper() {
	}
	
	static String[] stringToArray(String value) {
		String[] array = null;
		
		ArrayList list = new ArrayList();
		// StringTokenizer skips empty tokens, so "a;;b" gives {"a","b"} and an empty string gives
		// an empty array.
		StringTokenizer st = new StringTokenizer(value, ";");
		while (st.hasMoreElements()) {
			list.add(st.nextToken());
		}
		array = new String[list.size()];
		list.toArray(array);
		return array;
	}
	
	static int decodeSupportedLanguage(String value) {
		int suppLangs = 0;
		StringTokenizer st = new StringTokenizer(value, "|");
		while (st.hasMoreElements()) {
			// Each token's value from SupportedLanguage.fromString is added into the running
			// total.
			suppLangs += SupportedLanguage.fromString(st.nextToken());
		}
		return suppLangs;
	}
	
	static XmlReader file2Reader(String fileName) {
		InputStream is = null;
		XmlReader reader = null;
		try{
			ClassLoader loader = Helper.class.getClassLoader();
			// The name is resolved on the classpath through the class loader, not the file system;
			// a missing resource returns null.
			URL dataFile = loader.getResource(fileName);
			if( dataFile == null ) throw new VisualizationInternalException("invalid fileName:" + fileName);
			is = dataFile.openStream();
			reader = new XmlReader(is);
		} catch(FileNotFoundException ex) {
			throw new VisualizationInternalException("FileNotFoundException fileName:" + fileName, ex);
		} catch(IOException ex) {
			throw new VisualizationInternalException("IOException fileName:" + fileName);
		} catch(XmlException ex) {
			throw new VisualizationInternalException("XmlException fileName:" + fileName, ex);
		}
		return reader;
	}
	
	static VisuXmlRoot file2Root(String fileName) {
		VisuXmlRoot root = null;
		XmlReader reader = null;
        try {
        	reader = file2Reader(fileName);
        	root = new VisuXmlRoot();
            root.unmarshall(reader, null);
            // The reader is closed only after unmarshall has returned.
            reader.close();
        } catch(XmlException ex) {
            throw new VisualizationInternalException("XmlException", ex);
        }
		return root;
	}
}
