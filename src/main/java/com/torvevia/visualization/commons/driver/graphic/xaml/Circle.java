/*
 * Holds an ellipse as its two radii plus the top-left corner of its bounding box, and writes it as
 * a XAML Ellipse or an SVG ellipse. The constructor turns the centre into that corner. The SVG
 * output adds the radii back to recover the centre, while the XAML output gives only the size and
 * leaves placement to the shared attributes.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * 
 * @exclude
 */
public class Circle extends GraphicObject {
	
	private double radiusX_;
	private double radiusY_;
	private BitmapEffect effect_ = null;

	public Circle(double cx, double cy, double rx, double ry, Color stroke,
			Color fillColor, int lineWidth) {
		super(stroke, fillColor);
		this.radiusX_ = rx;
		this.radiusY_ = ry;
		// With cx 100 and rx 20 the stored left offset is 80, and toSVG later writes cx as 80 + 20
		// = 100.
		setDistanceToCanvasLeft(cx - rx);
		setDistanceToCanvasTop(cy - ry);
		setStrokeThickness(lineWidth);
	}

	/**
	 * The tooltip is offset by the full width, but never by less than 16. A radiusX of 5 gives 16
	 * and a radiusX of 30 gives 60.
	 */
	protected double getTooltipRightOffset() {
		return Math.max(16.0D, this.radiusX_ * 2.0D);
	}

	public void toXAML(XmlWriter writer) {
		try {
			writer.startElement("Ellipse");
			writer.attribute("Height", ValueUtilities
					.format(this.radiusY_ * 2.0D));
			writer.attribute("Width", ValueUtilities.format(this.radiusX_
					* 2.0D));

			commonAttributesToXAML(writer);

			if (this.effect_ != null) {
				writer.startElement("Path.BitmapEffect");
				this.effect_.toXAML(writer);
				writer.endElement("Path.BitmapEffect");
			}
			writer.endElement("Ellipse");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	public void toSVG(XamlDrawArea xda, XmlWriter writer, int flags) {
		try {
			writer.startElement("ellipse");
			writer.attribute("ry", xda.format(this.radiusY_));
			writer.attribute("rx", xda.format(this.radiusX_));

			writer.attribute("cy", xda.format(getDistanceToCanvasTop()
					+ this.radiusY_));
			writer.attribute("cx", xda.format(getDistanceToCanvasLeft()
					+ this.radiusX_));

			commonAttributesToSVG(xda, writer, flags);

			// A fill colour that carries an id is also referenced as an SVG filter with url(#id).
			// getFill() must not return null at this point.
			if (getFill().getID() != null) {
				writer.attribute("filter", "url(#" + getFill().getID() + ")");
			}

			writer.endElement("ellipse");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	public String getType() {
		return "Circle";
	}
}
