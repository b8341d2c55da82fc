package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Describes any rectangular artifact drawn in Flash. Does not need to rectangular in
 * shape.
 * 
 */
public abstract class XGraphicArea extends XGraphicObject {

	private double width_;
	private double height_;

	/**
	 * Constructor.
	 * 
	 * @param type
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param fill
	 * @param edge
	 */
	public XGraphicArea(int type, double x, double y, double w, double h, XColor fill, XColor edge) {
		// The position and colors are set before the size. The setters are public and can be
		// overridden by subclasses.
		super(type, x, y, fill, edge);
		setWidth(w);
		setHeight(h);
	}

	/**
	 * Gets the height of the area.
	 * 
	 * @return the height
	 */
	public double getHeight() {
		return height_;
	}

	/**
	 * Sets the height of the area.
	 * 
	 * @param height area height.
	 */
	public void setHeight(double height) {
		height_ = height;
	}

	/**
	 * Gets the width of the area.
	 * 
	 * @return the width
	 */
	public double getWidth() {
		return width_;
	}

	/**
	 * Sets the width of the area.
	 * 
	 * @param width area width.
	 */
	public void setWidth(double width) {
		width_ = width;
	}

	/**
	 * Extends start write to define dimensions.
	 * 
	 * @param fda reference to flash graphic driver
	 * @param tag primitive tag.
	 * @param writer writer
	 * @param counter index in XML stream.
	 * @throws XmlException
	 */
	protected void startElement(FlashDrawArea fda, String tag, XmlWriter writer, int counter) throws XmlException {
		super.startElement(fda, tag, writer, counter);
		// Width and height use String.valueOf, not ValueUtilities.format, so they keep their full
		// double form, such as "10.0". These attributes are written even when the counter is
		// negative.
		writer.attribute("w", String.valueOf(getWidth()));  //$NON-NLS-1$
		writer.attribute("h", String.valueOf(getHeight()));  //$NON-NLS-1$
	}

}
