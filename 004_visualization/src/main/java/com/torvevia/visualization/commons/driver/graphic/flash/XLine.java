package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Describes a line artifact compatible with Flash rendering.
 * 
 */
public class XLine extends XGraphicObject {

	private static final String TAG = "L"; //$NON-NLS-1$
	private double x2_;
	private double y2_;
	private double lw_;

	/**
	 * Constructor.
	 * 
	 * @param x1 start position x
	 * @param y1 start position y
	 * @param x2 end position x
	 * @param y2 end position y
	 * @param lineColor line color.
	 * @param lineWidth line width.
	 */
	public XLine(double x1, double y1, double x2, double y2, XColor lineColor,
			double lineWidth) {
		// Only the start point goes to the base class. The line color is stored as the fill, so it
		// is written as "c", and there is no edge.
		super(XGraphicObject.LINE, x1, y1, lineColor, null);
		x2_ = x2;
		y2_ = y2;
		lw_ = lineWidth;
	}

	/**
	 * Writes the primitive into the XML stream.
	 * 
	 * @param fda driver.
	 * @param writer writer in use
	 * @param counter number of the artifact.
	 * 
	 * @throws XmlException
	 */
	public void draw(FlashDrawArea fda, XmlWriter writer, int counter) throws XmlException {
		startElement(fda, TAG, writer, counter);
		writer.attribute("x2", String.valueOf(x2_));  //$NON-NLS-1$
		writer.attribute("y2", String.valueOf(y2_)); //$NON-NLS-1$
		// The end point and width are written even when the counter is negative.
		writer.attribute("lw", String.valueOf(lw_)); //$NON-NLS-1$
		endElement(TAG, writer);
	}

}
