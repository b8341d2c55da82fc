/*
 * Answers whether a metric interface, or one named metric inside an interface, is declared in the
 * MetricVisibilityDef.xml classpath resource. Each hasElement call reparses the resource through
 * getXMLDocument, which reads the stream from getMetricDefXML, then walks every metricInterface
 * element with nothing cached between calls. Names match ignoring case and surrounding whitespace,
 * and one match anywhere makes the result true.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MetricsVisibleDef
{
	/**
	 * @return org.w3c.dom.Document
	 * @throws Exception
	 */
	private static Document getXMLDocument() throws Exception {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dbBuilder = dbFactory.newDocumentBuilder();
		// If the resource is absent the stream is null and parse throws IllegalArgumentException.
		return dbBuilder.parse(getMetricDefXML());
	}

	/**
	 * @return InputStream
	 * @throws FileNotFoundException
	 */
	private static InputStream getMetricDefXML() throws FileNotFoundException {
		return MetricsVisibleDef.class.getResourceAsStream("/MetricVisibilityDef.xml");
	}
	
	/**
	 * @param operatingSystem
	 * @param interfaceName
	 * @return boolean
	 * @throws Exception
	 */
	public static final boolean hasElement(String operatingSystem, String interfaceName) throws Exception {
		
		Document doc = getXMLDocument();
		NodeList interfaceNL  = doc.getElementsByTagName("metricInterface");
		boolean hasElement = false;
		for (int i = 0; i < interfaceNL .getLength(); i++) {
			Node interfaceNode = interfaceNL.item(i);
			// getTextContent joins all descendant text, so this matches only when the element's
			// whole text is the interface name.
			if (interfaceName.equalsIgnoreCase(interfaceNode.getTextContent().trim())) {
				// The default factory keeps whitespace text nodes, so three child nodes fit
				// whitespace, one element, whitespace.
				if (interfaceNode.getChildNodes().getLength() <= 3) {
					hasElement = true;
				}
			}
		}
		
		return hasElement;
	}
	
	/**
	 * @param operatingSystem
	 * @param interfaceName
	 * @param metricName
	 * @return boolean
	 * @throws Exception
	 */
	public static final boolean hasElement(String operatingSystem, String interfaceName, String metricName) throws Exception {
		
		Document doc = getXMLDocument();
		NodeList interfaceNL  = doc.getElementsByTagName("metricInterface");
		boolean hasElement = false;
		for (int i = 0; i < interfaceNL .getLength(); i++) {
			// Index 1 is the first child element after leading whitespace text; an interface with
			// fewer than two child nodes makes item(1) null here.
			if (interfaceName.equalsIgnoreCase(interfaceNL.item(i).getChildNodes().item(1).getTextContent().trim())){
				NodeList metricNL = interfaceNL.item(i).getChildNodes();
				for (int n = 0; n < metricNL.getLength(); n++) {
					if (metricNL.item(n).getNodeName().equals("metric")) {
						NodeList metricInfoNL = metricNL.item(n).getChildNodes();
						for (int m = 0; m < metricInfoNL.getLength(); m++) {
							
							// Found the matched metricName
							if (metricInfoNL.item(m).getNodeName().equals("name") &&
									metricName.equalsIgnoreCase(metricInfoNL.item(m).getTextContent().trim())){
								hasElement = true;
								
							}
						}
					}
				}
				
			}
		}
		
		return hasElement;
	}	

}
