/*
 * Axis-aligned grid line stored as a top-left origin plus width and height spans; XAML draws it as
 * a rectangle and SVG as a line element carrying only stroke attributes.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * This class represents a Grid Line (Vertical, Horizontal).
 * 
 */
public class GridLine extends GraphicObject{
	
	private double width_;
	private double heigth_;

	public GridLine(double x1, double y1, double x2, double y2, Color color){
		// The origin is the top-left corner whatever order the endpoints come in, and width and
		// height are the absolute spans.
		super(Math.min(x1, x2), Math.min(y1, y2), color, color, 1.0);
		this.width_ = Math.abs(x2 - x1);
		this.heigth_ = Math.abs(y2 - y1);
	}
	
	public void toXAML(XmlWriter w) {
		try {
			// The element is skipped entirely when both stroke and fill serialize to #00000000,
			// compared ignoring case.
			if (!getStroke().toXAML().equalsIgnoreCase("#00000000") ||
					!getFill().toXAML().equalsIgnoreCase("#00000000")){
				w.startElement("Rectangle");
				w.attribute("Width", ValueUtilities.format(width_));
				w.attribute("Height", ValueUtilities.format(heigth_));
				commonAttributesToXAML(w);
				w.endElement("Rectangle");
			}
		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}			
	}

	public void toSVG(XamlDrawArea xda, XmlWriter w, int tags){
		if (getStroke().getOpacity() == 0 || getStrokeThickness() == 0) {
			return;
		}
		try {
			w.startElement("line");
			w.attribute("x1", xda.format(getDistanceToCanvasLeft()));
			w.attribute("y1", xda.format(getDistanceToCanvasTop()));
			// The far end is one unit short of the span: x1 = 10 and x2 = 20 give width 10 and an
			// SVG line from 10 to 19.
			w.attribute("x2", xda.format((width_ - 1) + getDistanceToCanvasLeft()));
			w.attribute("y2", xda.format((heigth_ - 1) + getDistanceToCanvasTop()));
			strokeAttributesToSVG(xda, w);
			w.endElement("line");
		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}
	}
	
	public String getType() {
		return "GridLine";
	}
}
