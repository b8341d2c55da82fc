/*
 * Describes a two-stop linear gradient and writes it as a XAML LinearGradientBrush, which Canvas
 * uses as its background. Both constructors set start (0,0), end (0,1) and offsets 0 and 1, so by
 * default the gradient runs from top to bottom in relative units. The setters can change any
 * point, offset or colour before output.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * 
 * @exclude
 */
public class Gradient {
	
	static final Color DEFAULT_START_COLOR = new Color(13421772);
	static final Color DEFAULT_END_COLOR = new Color(15527148);
	private Color startColor_;
	private Color endColor_;
	private double startPointX_;
	private double startPointY_;
	private double endPointX_;
	private double endPointY_;
	private double startOffset_;
	private double endOffset_;

	public Gradient() {
		this.startColor_ = DEFAULT_START_COLOR;
		this.endColor_ = DEFAULT_END_COLOR;
		this.startPointX_ = 0.0D;
		this.startPointY_ = 0.0D;
		this.endPointX_ = 0.0D;
		this.endPointY_ = 1.0D;
		this.startOffset_ = 0.0D;
		this.endOffset_ = 1.0D;
	}

	public Gradient(Color startColor, Color endColor) {
		this.startColor_ = startColor;
		this.endColor_ = endColor;
		this.startPointX_ = 0.0D;
		this.startPointY_ = 0.0D;
		this.endPointX_ = 0.0D;
		this.endPointY_ = 1.0D;
		this.startOffset_ = 0.0D;
		this.endOffset_ = 1.0D;
	}

	public void toXAML(XmlWriter writer) {
		if (this != null)
			try {
				writer.startElement("LinearGradientBrush");

				// The points are written with plain double formatting, for example "0.0,1.0".
				writer.attribute("StartPoint", this.startPointX_ + ","
						+ this.startPointY_);
				writer.attribute("EndPoint", this.endPointX_ + ","
						+ this.endPointY_);
				writer.startElement("LinearGradientBrush.GradientStops");

				writer.startElement("GradientStop");
				// Both stop colours go through Color.toXAML, so their alpha bytes are inverted
				// just as the canvas colour is.
				writer.attribute("Color", this.startColor_.toXAML());
				writer.attribute("Offset", String.valueOf(this.startOffset_));
				writer.endElement("GradientStop");

				writer.startElement("GradientStop");
				writer.attribute("Color", this.endColor_.toXAML());
				writer.attribute("Offset", String.valueOf(this.endOffset_));
				writer.endElement("GradientStop");

				writer.endElement("LinearGradientBrush.GradientStops");
				writer.endElement("LinearGradientBrush");
			} catch (Exception ex) {
				throw new RuntimeException("Error pushing XML data.", ex);
			}
	}

	public Color getSEndColor() {
		return this.endColor_;
	}

	public void setSEndColor(Color endColor) {
		this.endColor_ = endColor;
	}

	public Color getSStartColor() {
		return this.startColor_;
	}

	public void setSStartColor(Color startColor) {
		this.startColor_ = startColor;
	}

	public double getDEndOffset() {
		return this.endOffset_;
	}

	public void setDEndOffset(double endOffset) {
		this.endOffset_ = endOffset;
	}

	public double getDEndPointX() {
		return this.endPointX_;
	}

	public void setDEndPointX(double endPointX) {
		this.endPointX_ = endPointX;
	}

	public double getDEndPointY() {
		return this.endPointY_;
	}

	public void setDEndPointY(double endPointY) {
		this.endPointY_ = endPointY;
	}

	public double getDStartOffset() {
		return this.startOffset_;
	}

	public void setDStartOffset(double startOffset) {
		this.startOffset_ = startOffset;
	}

	public double getDStartPointX() {
		return this.startPointX_;
	}

	public void setDStartPointX(double startPointX) {
		this.startPointX_ = startPointX;
	}

	public double getDStartPointY() {
		return this.startPointY_;
	}

	public void setDStartPointY(double startPointY) {
		this.startPointY_ = startPointY;
	}
}
