/*
 * Describes a pie or ring sector of an ellipse and draws it only as an SVG path; toXAML writes
 * nothing. The constructor stores the centre, the outer radii rx/ry, the inner radii rx2/ry2 and
 * the start and end angles in degrees, and records the centre as the canvas position. toSVG turns
 * the angles into points and draws an outer arc from the end angle back to the start angle. It
 * closes the shape with an inner arc or with a line to the centre, then adds the shared attributes
 * and a filter reference when the fill has an id.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Class handling a sector, optionally hollowed by an inner radius.
 * 
 */
public class Sector extends GraphicObject {
	private double cx_;

	private double cy_;

	private double rx_;

	private double ry_;

	/**
	 * Inner radii. When either is not positive, the sector is closed through the centre instead of
	 * along a second arc.
	 */
	private double rx2_;

	private double ry2_;

	// angles in degrees, 0 is at the top
	private double a1_;

	private double a2_;

	public Sector(double cx, double cy, double a1, double a2, double rx,
			double ry, double rx2, double ry2, Color stroke, Color fillColor,
			int lineWidth) {
		super(stroke, fillColor);
		setStrokeThickness(lineWidth);
		cx_ = cx;
		cy_ = cy;
		a1_ = a1;
		a2_ = a2;
		rx_ = rx;
		ry_ = ry;
		rx2_ = rx2;
		ry2_ = ry2;
		setDistanceToCanvasLeft(cx);
		setDistanceToCanvasTop(cy);
	}

	public void toXAML(XmlWriter writer) {

	}

	public void toSVG(XamlDrawArea xda, XmlWriter writer, int flags) {
		try {
			writer.startElement("path");
			// Subtracting 90 degrees moves zero to the top. For example, a1_ 0 becomes -pi/2,
			// which with y growing downward is the point straight above the centre.
			double a1 = Math.PI * (a1_ - 90.0) / 180.0;
			double a2 = Math.PI * (a2_ - 90.0) / 180.0;
			double x2 = cx_ + rx_ * Math.cos(a2);
			double y2 = cy_ + ry_ * Math.sin(a2);
			double x1 = cx_ + rx_ * Math.cos(a1);
			double y1 = cy_ + ry_ * Math.sin(a1);

			double x3 = cx_ + rx2_ * Math.cos(a2);
			double y3 = cy_ + ry2_ * Math.sin(a2);
			double x4 = cx_ + rx2_ * Math.cos(a1);
			double y4 = cy_ + ry2_ * Math.sin(a1);

			String path = "M " + xda.format(x2) + "," + xda.format(y2);
			String type;
			// The arc flags depend on the span a2_ - a1_. A span of 200 degrees gives " 0 1",
			// which selects the large arc; a span of 90 gives " 0 0", a small arc.
			if (a2_ - a1_ < 0 && a2_ - a1_ > -180)
				type = " 1 1";
			else if (a2_ - a1_ > 180)
				type = " 0 1";
			else
				type = " 0 0";
			path += " A " + xda.format(rx_) + "," + xda.format(ry_) + type
					+ ",0 " + xda.format(x1) + "," + xda.format(y1);
			// The inner arc runs from the start angle back to the end angle with sweep 1, the
			// reverse direction of the outer arc, so the ring closes on itself.
			if (rx2_ > 0 && ry2_ > 0) {
				path += " L " + xda.format(x4) + "," + xda.format(y4);
				path += " A " + xda.format(rx2_) + "," + xda.format(ry2_) + type
						+ ",1 " + xda.format(x3) + "," + xda.format(y3);
			} else {
				path += " L " + xda.format(cx_) + "," + xda.format(cy_);
			}
			path += " z";
			writer.attribute("d", path);

			commonAttributesToSVG(xda, writer, flags);
			// A fill with an id is also used as an SVG filter reference.
			if (getFill().getID() != null)
				writer.attribute("filter", "url(#" + getFill().getID() + ")");
			writer.endElement("path");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	public String getType() {
		return "Sector";
	}
};
