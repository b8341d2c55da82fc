package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Describes a graphic arc that can be rendered in Flash.
 * 
 */
public class XArc extends XGraphicArea {

	private static final String TAG = "A"; //$NON-NLS-1$
	private int a1_;
	private int a2_;
	private int lw_;
	
	/**
	 * Constructor.
	 * 
	 * @param cx center X
	 * @param cy center Y
	 * @param rx x radius
	 * @param ry y radius
	 * @param a1 start angle
	 * @param a2 angle extension
	 * @param col stroke color
	 * @param lineWidth stroke line width
	 * @param regionId region ID
	 */
	public XArc(double cx, double cy, double rx, double ry, double a1, double a2,
			XColor col, int lineWidth, String regionId) {
		// The stroke color is passed as both fill and edge, so the element gets "c" and "e"
		// attributes with the same color id.
		super(XGraphicObject.ARC, cx, cy, rx, ry, col, col, regionId);
		// The angles are truncated toward zero, so 45.9 is written as 45 and -10.5 as -10.
		// XCylinder keeps its angles as doubles.
		a1_ = (int)a1;
		a2_ = (int)a2;
		lw_ = lineWidth;
	}
	
	/**
	 * Writes the Flash primitive define by this arc.
	 * 
	 * @param fda flash driver in use.
	 * @param writer your writer
	 * @param counters numbers of the primitives in XML stream, by type.
	 * @throws XmlException
	 */
	public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException {
		// The base attributes and "w"/"h" come first; the arc attributes follow inside the same
		// element.
		writer.startElement(TAG);
		if (!Double.isNaN(getX()))
			writer.attribute("x", String.valueOf(getX()));
		if (!Double.isNaN(getY()))
			writer.attribute("y", String.valueOf(getY()));
		if (getFillColor() != null)
			writer.attribute("c", String.valueOf(fda.getColorId(getFillColor())));
		if (getEdgeColor() != null)
			writer.attribute("e", String.valueOf(fda.getColorId(getEdgeColor())));
		if (getDataID() != null)
			writer.attribute("d", String.valueOf(fda.getDataIndex(getDataID())));
		writer.attribute("n", String.valueOf(counters[getType()]));
		writer.attribute("w", String.valueOf(getWidth()));
		writer.attribute("h", String.valueOf(getHeight()));
		writer.attribute("a1", String.valueOf(a1_));  //$NON-NLS-1$
		writer.attribute("a2", String.valueOf(a2_));  //$NON-NLS-1$
		writer.attribute("lw", String.valueOf(lw_));  //$NON-NLS-1$
		String regionId = getRegionId();
		if (regionId != null)
			writer.attribute("r", regionId);
		writer.endElement(TAG);
	}

}
