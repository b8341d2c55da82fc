package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Describes a graphic class that can be rendered in Flash. 
 *
 */
public class XCircle extends XGraphicArea  {

	private static final String TAG = "C"; //$NON-NLS-1$
	private int lw_;
	
	/**
	 * Constructor.
	 * @param cx
	 * @param cy
	 * @param rx
	 * @param ry
	 * @param fill
	 * @param edge
	 * @param lineWidth
	 */
	public XCircle(double cx, double cy, double rx, double ry,
			XColor fill, XColor edge, int lineWidth) {
		// Both the rx and ry radii are kept as width and height, so an ellipse is written with the
		// same tag.
		super(XGraphicObject.CIRCLE, cx, cy, rx, ry, fill, edge);
		lw_ = lineWidth;
	}
	
	
	/**
	 * Writes the Flash primitive define by this circle.
	 * 
	 * @param fda flash driver in use.
	 * @param writer your writer
	 * @param counter number of this primitive in XML stream.
	 * @throws XmlException
	 */
	public void draw(FlashDrawArea fda, XmlWriter writer,int counter) throws XmlException {
		// With a negative counter, only the tag and the line width are written, because the base
		// attributes are skipped.
		startElement(fda, TAG, writer, counter);
		writer.attribute("lw", String.valueOf(lw_));  //$NON-NLS-1$
		endElement(TAG, writer);
	}

}
