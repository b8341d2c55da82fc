package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Describes a graphic class that can be rendered in Flash. 
 * 
 */
public class XCylinder extends XGraphicArea {

	private static final String TAG = "Y"; //$NON-NLS-1$
	private double dx_;
	private double dy_;
	private double a1_;
	private double a2_;

	/**
	 * Constructor.
	 * 
	 * @param cx center X
	 * @param cy center Y
	 * @param width x radius
	 * @param height y radius
	 * @param dx relative extrusion X
	 * @param dy relative extrusion Y
	 * @param a1 start angle
	 * @param a2 angle extension
	 * @param fill fill color
	 * @param edge edge color.
	 */
	public XCylinder(double cx, double cy, double width, double height,
			double dx, double dy, double a1, double a2, XColor fill, XColor edge) {
		super(XGraphicObject.CYLINDER, cx, cy, width, height, fill, edge);

		dx_ = dx;
		dy_ = dy;
		a1_ = a1;
		a2_ = a2;
	}

	/**
	 * Writes the primitive into the XML stream.
	 * 
	 * @param fda driver
	 * @param writer writer in use
	 * @param counter counter of artifact
	 * @throws XmlException
	 */
	public void draw(FlashDrawArea fda, XmlWriter writer, int counter) throws XmlException {
		startElement(fda, TAG, writer, counter);
		writer.attribute("dx", ValueUtilities.format(dx_)); //$NON-NLS-1$
		writer.attribute("dy", ValueUtilities.format(dy_)); //$NON-NLS-1$
		writer.attribute("a1", ValueUtilities.format(a1_)); //$NON-NLS-1$
		writer.attribute("a2", ValueUtilities.format(a2_)); //$NON-NLS-1$
		endElement(TAG, writer);
	}

}
