/*
 * Writes a BevelBitmapEffect element whose five attributes come from fields that start at the
 * class defaults. No setters are shown, so each instance writes the same values: width 5, light
 * angle 5, relief 0.3, smoothness 0.3 and a Linear edge profile.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * 
 * @exclude
 */
public class Bevel extends BitmapEffect {
	
	static final int DEFAULT_BEVEL_WIDTH = 5;
	static final int DEFAULT_LIGHT_ANGLE = 5;
	static final double DEFAULT_RELIEF = 0.3D;
	static final double DEFAULT_SMOOTHNESS = 0.3D;
	static final String DEFAULT_EDGE_PROFILE = "Linear";
	private int bevelWidth_ = 5;
	private int lightAngle_ = 5;
	private double relief_ = 0.3D;
	private double smoothness_ = 0.3D;
	private String edgeProfile_ = "Linear";

	/**
	 * Each number goes through String.valueOf, so the doubles come out as "0.3" and the ints as
	 * "5".
	 */
	public void toXAML(XmlWriter writer) {
		try {
			writer.startElement("BevelBitmapEffect");
			writer.attribute("BevelWidth", String.valueOf(this.bevelWidth_));
			writer.attribute("LightAngle", String.valueOf(this.lightAngle_));
			writer.attribute("Relief", String.valueOf(this.relief_));
			writer.attribute("Smoothness", String.valueOf(this.smoothness_));
			writer.attribute("EdgeProfile", this.edgeProfile_);
			writer.endElement("BevelBitmapEffect");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}
}
