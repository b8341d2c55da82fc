/*
 * Line segment with absolute endpoints; every constructor leaves the base canvas position at 0,0.
 * XAML writes a Line element with the endpoints plus the shared attributes. SVG writes a line
 * element with the endpoints and stroke attributes only, so fill plays no part in SVG.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * This class represents a Line segment.
 * 
 */
public class Line extends GraphicObject {
	
	private double x1_;
	private double y1_;
	private double x2_;
	private double y2_;

	/**
	 * Thickness stays at the base default of 0 and the endpoints at 0, so toSVG writes nothing
	 * until a thickness is set.
	 */
	public Line(){
		x1_ = 0;
		y1_ = 0;
		x2_ = 0;
		y2_ = 0;
	}
	
	/**
	 * Integer endpoints are widened to double, and thickness is set to 1.0.
	 */
	public Line(int x1, int y1, int x2, int y2, Color stroke) {
		super(stroke);
		this.x1_ = x1;
		this.y1_ = y1;
		this.x2_ = x2;
		this.y2_ = y2;
		setStrokeThickness(1.0);
	}

	public Line(double x1, double y1, double x2, double y2, Color stroke) {
		super(stroke);
		this.x1_ = x1;
		this.y1_ = y1;
		this.x2_ = x2;
		this.y2_ = y2;
		setStrokeThickness(1.0);
	}

	/**
	 * Integer thickness overload, converted to double; otherwise it matches the double version
	 * below.
	 */
	public Line(double x1, double y1, double x2, double y2, Color stroke, int strokeThickness) {
		super(stroke);
		this.x1_ = x1;
		this.y1_ = y1;
		this.x2_ = x2;
		this.y2_ = y2;
		setStrokeThickness((double)strokeThickness);
	}
	
	public Line(double x1, double y1, double x2, double y2, Color stroke, double strokeThickness) {
		super(stroke);
		this.x1_ = x1;
		this.y1_ = y1;
		this.x2_ = x2;
		this.y2_ = y2;
		setStrokeThickness(strokeThickness);
	}
	
	public void toXAML(XmlWriter w) {
		try {
			w.startElement("Line");
			w.attribute("X1", ValueUtilities.format(x1_));
			w.attribute("Y1", ValueUtilities.format(y1_));
			w.attribute("X2", ValueUtilities.format(x2_));
			w.attribute("Y2", ValueUtilities.format(y2_));
			commonAttributesToXAML(w);
			w.endElement("Line");
		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}			
	}	

	public void toSVG(XamlDrawArea xda, XmlWriter w, int tags){
		// Zero stroke opacity or zero thickness emits no element at all.
		if (getStroke().getOpacity() == 0 || getStrokeThickness() == 0) {
			return;
		}
		try {
			w.startElement("line");
			w.attribute("x1", xda.format(x1_));
			w.attribute("y1", xda.format(y1_));
			w.attribute("x2", xda.format(x2_));
			w.attribute("y2", xda.format(y2_));
			strokeAttributesToSVG(xda, w);
			w.endElement("line");
		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}			
	}
	
	public String getType() {
		return "Line";
	}

	public double getIX1() {
		return x1_;
	}

	public void setIX1(double ix1) {
		x1_ = ix1;
	}

	public double getIX2() {
		return x2_;
	}

	public void setIX2(double ix2) {
		x2_ = ix2;
	}

	public double getIY1() {
		return y1_;
	}

	public void setIY1(double iy1) {
		y1_ = iy1;
	}

	public double getIY2() {
		return y2_;
	}

	public void setIY2(double iy2) {
		y2_ = iy2;
	}
}
