/*
 * Builds an elliptical arc, given a centre, two radii and two angles in degrees, and writes it
 * either as a XAML Path element or as an SVG path element. pointCoordinates maps an angle to a
 * point on the ellipse, with 0 degrees at the top and angles growing clockwise. Each output method
 * first computes both end points, then adjusts angle1_ and angle2_ in place so the span is
 * positive, and picks the large-arc flag from that span.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * 
 * @exclude
 */
public class Arc extends GraphicObject {
	
	static final Point CENTER_DEFAULT = new Point(400.0, 300.0);
	private double radiusX_;
	private double radiusY_;
	private Point center_;
	private BitmapEffect effect_ = null;
	private double angle1_;
	private double angle2_;

	public Arc(double cx, double cy, double rx, double ry,
			double a1, double a2, Color c, int lineWidth) {
		super(c);
		this.angle1_ = a1;
		this.angle2_ = a2;
		this.center_ = new Point(cx, cy);
		this.radiusX_ = rx;
		this.radiusY_ = ry;
		setStrokeThickness(lineWidth);
	}

	/**
	 * Multiplies by pi/180 to turn degrees into radians, then floors both coordinates to whole
	 * numbers. With centre (400, 300), radiusX 100 and radiusY 50, angle 0 gives (400, 250) and
	 * angle 90 gives (500, 300).
	 */
	public Point pointCoordinates(double angle) {
		int x = (int) Math.floor(this.center_.getPosX() + this.radiusX_
				* Math.sin(0.017453292519943295D * angle));
		int y = (int) Math.floor(this.center_.getPosY() - this.radiusY_
				* Math.cos(0.017453292519943295D * angle));
		return new Point(x, y);
	}

	public void toXAML(XmlWriter writer) {
		try {
			writer.startElement("Path");

			// The end points are taken before the angles are adjusted below. Adding 360 to an
			// angle leaves its sine and cosine unchanged, so the adjustment does not move the
			// points.
			Point startPoint = pointCoordinates(this.angle1_);
			Point endPoint = pointCoordinates(this.angle2_);
			String sFlags;

			// Equal angles describe a zero-length arc, and the method returns early. The Path
			// element has already been started at this point, so it is closed without Data
			// before returning.
			if (this.angle2_ == (this.angle1_ % 360.0D)) {
				writer.endElement("Path");
				return;
			}
			// Only one 360 is ever added to each angle. With angle1 -30 and angle2 30, angle1
			// becomes 330, and angle2 is then below it and becomes 390, giving a span of 60. An
			// angle1 of -400 would only reach -40.
			if (this.angle1_ < 0.0D)
				this.angle1_ += 360.0D;
			if (this.angle2_ < this.angle1_)
				this.angle2_ += 360.0D;

			// The flag string holds the rotation (0), the large-arc flag and the sweep flag (1,
			// clockwise). A span of 270 sets large-arc to 1, while a span of exactly 180 keeps it
			// at 0.
			if (this.angle2_ - this.angle1_ <= 180.0D)
				sFlags = " 0 0 1 ";
			else
				sFlags = " 0 1 1 ";

			String sData = "M " + startPoint.getPosX() + " "
					+ startPoint.getPosY() + " A " + this.radiusX_ + " "
					+ this.radiusY_ + sFlags + endPoint.getPosX() + " "
					+ endPoint.getPosY();
			writer.attribute("Data", sData);

			// The shared attributes go on the Path after Data, and they must be written before the
			// BitmapEffect child element is opened.
			commonAttributesToXAML(writer);

			if (this.effect_ != null) {
				writer.startElement("Path.BitmapEffect");
				this.effect_.toXAML(writer);
				writer.endElement("Path.BitmapEffect");
			}
			writer.endElement("Path");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	public void toSVG(XamlDrawArea xda, XmlWriter writer, int flags) {
		try {
			writer.startElement("path");

			Point startPoint = pointCoordinates(this.angle1_);
			Point endPoint = pointCoordinates(this.angle2_);
			String sFlags;

			// This is the same early exit and normalisation as the XAML output. Here too the path
			// element is already open, so it is closed before the method returns.
			if (this.angle2_ == (this.angle1_ % 360.0D)) {
				writer.endElement("path");
				return;
			}
			if (this.angle1_ < 0.0D)
				this.angle1_ += 360.0D;
			if (this.angle2_ < this.angle1_)
				this.angle2_ += 360.0D;

			// SVG puts a comma after the large-arc flag and between coordinates. Here the common
			// attributes are written before "d", which is the reverse of the XAML order.
			if (this.angle2_ - this.angle1_ <= 180.0D)
				sFlags = " 0 0, 1 ";
			else
				sFlags = " 0 1, 1 ";

			commonAttributesToSVG(xda, writer, flags);

			String sData = "M " + startPoint.getPosX() + ","
					+ startPoint.getPosY() + " A " + this.radiusX_ + " "
					+ this.radiusY_ + sFlags + endPoint.getPosX() + ","
					+ endPoint.getPosY();
			writer.attribute("d", sData);

			writer.endElement("path");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	
	public String getType() {
		return "Arc";
	}
}
