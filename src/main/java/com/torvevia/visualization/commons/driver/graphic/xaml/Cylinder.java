/*
 * Draws the curved side band of an elliptical slice as an SVG path. It builds a front arc between
 * two angles, copies its end points by a depth offset, and joins the two with lines into a closed
 * shape. The top-left distances are set to the centre, not to a bounding corner.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * 
 * @exclude
 */
public class Cylinder extends GraphicObject {
	
	private double cx_;
	private double cy_;
	private double rx_;
	private double ry_;
	private double depthX_;
	private double depthY_;
	private double a1_;
	private double a2_;

	public Cylinder(double cx, double cy, double a1, double a2, double rx,
			double ry, double depthX, double depthY, Color stroke,
			Color fillColor, int lineWidth) {
		super(stroke, fillColor);
		setStrokeThickness(lineWidth);
		this.cx_ = cx;
		this.cy_ = cy;
		this.a1_ = a1;
		this.a2_ = a2;
		this.rx_ = rx;
		this.ry_ = ry;
		this.depthX_ = depthX;
		this.depthY_ = depthY;
		setDistanceToCanvasLeft(cx);
		setDistanceToCanvasTop(cy);
	}

	
	public void toXAML(XmlWriter writer) {
	}

	public void toSVG(XamlDrawArea xda, XmlWriter writer, int flags) {
		try {
			writer.startElement("path");

			// Subtracting 90 degrees puts 0 at the top of the ellipse, since SVG y grows downward.
			// a = 0 gives (cx, cy - ry) and a = 90 gives (cx + rx, cy).
			double a1 = 3.141592653589793D * (this.a1_ - 90.0D) / 180.0D;
			double a2 = 3.141592653589793D * (this.a2_ - 90.0D) / 180.0D;

			double x2 = this.cx_ + this.rx_ * Math.cos(a2);
			double y2 = this.cy_ + this.ry_ * Math.sin(a2);

			double x1 = this.cx_ + this.rx_ * Math.cos(a1);
			double y1 = this.cy_ + this.ry_ * Math.sin(a1);

			// The back edge is the front edge moved by (depthX, depthY). For example, depth (0,
			// 10) puts each back point 10 units below the front one.
			double x3 = x2 + this.depthX_;
			double y3 = y2 + this.depthY_;

			double x4 = x1 + this.depthX_;
			double y4 = y1 + this.depthY_;
			String type;
			// type supplies the two values that come before the sweep digit in each arc command. A
			// span between -180 and 0, or above 180, sets the large-arc value to 1.
			if ((this.a2_ - this.a1_ < 0.0D) && (this.a2_ - this.a1_ > -180.0D))
				type = " 1 1";
			else if (this.a2_ - this.a1_ > 180.0D)
				type = " 0 1";
			else
				type = " 0 0";
			// The path moves to the front end point and arcs back to the front start with sweep 0.
			// It then runs a line to the back start, arcs to the back end with sweep 1, and closes
			// along the side.
			String path = "M " + x2 + "," + y2;
			path = path + " A " + this.rx_ + "," + this.ry_ + type + ",0 " + x1
					+ "," + y1;
			path = path + " L " + x4 + "," + y4;
			path = path + " A " + this.rx_ + "," + this.ry_ + type + ",1 " + x3
					+ "," + y3;
			path = path + " Z";

			writer.attribute("d", path);

			// The common attributes are written after "d" and before the element is closed.
			commonAttributesToSVG(xda, writer, flags);

			writer.endElement("path");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	
	public String getType() {
		return "Cylinder";
	}
}
