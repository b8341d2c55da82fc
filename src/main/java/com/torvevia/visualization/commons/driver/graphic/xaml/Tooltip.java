package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * A class storing information for tooltips
 */
public class Tooltip {

	private String content_;

	/**
	 * Constructor
	 *
	 * @param content The text of the tooltip
	 */
	public Tooltip(String content) {
		content_ = content;
	}


	public void toXAML(XmlWriter writer) {
		// This test is always true, so the tooltip element is always written.
		if (this != null) {
			try {
				writer.startElement("ToolTip");
				writer.text(content_);
				writer.endElement("ToolTip");
			} catch (Exception ex) {
				throw new RuntimeException("Error pushing XML data.", ex);
			}
		}
	}


	/**
	 * The text content of the tooltip.
	 */
	public String getSContent() {
		return content_;
	}

	public void setSContent(String content) {
		content_ = content;
	}



}
