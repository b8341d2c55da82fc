package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Describes a graphic class that can be rendered in Flash that represents a clipping area.
 * 
 */
public class XClip extends XGraphicArea {

	private static final String TAG = "Z"; //$NON-NLS-1$

	/**
	 * Constructor.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public XClip(double x, double y, double width, double height) {
		// Both colors are null, so no "c" or "e" attribute is ever written for a clip.
		super(XGraphicObject.CLIP, x, y, width, height, null, null);
	}

	/**
	 * Draws the clip.
	 *
	 * @param fda
	 * @param writer
	 * @param counter
	 * @throws XmlException
	 */
	public void draw(FlashDrawArea fda, XmlWriter writer, int counter) throws XmlException {
		// A clip carries only position and size. With a negative counter, it is written as an
		// empty element.
		startElement(fda, TAG, writer, counter);
		endElement(TAG, writer);
	}

}
