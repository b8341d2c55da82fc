/*
 * Closed polygon built from parallel x and y arrays, stored as given; the constructor caches the
 * bounding box used for tooltip placement. XAML writes a Path with an M/L/Z data string,
 * positioned by the shared Canvas.Left and Canvas.Top attributes. SVG writes a polygon whose
 * points already include the canvas offset, because the base skips x and y for polygons.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlWriter;

/** This class reprensents a polygon. */
public class Polygon  extends GraphicObject {

	/**
	 * The arrays are kept by reference, so later changes to them show up in the output but not in
	 * the cached bounds used by getTooltipX.
	 */
	private double[] x_;
	private double[] y_;
	private double minx_;
	private double miny_;
	private double maxx_;
	private double maxy_;
	private BitmapEffect effect_;

	public Polygon(double[] x, double [] y, double lineWidth, Color edgeColor, Color fillColor) {
		super(edgeColor, fillColor);
		this.x_ = x;
		this.y_ = y;
		this.effect_ = null;
		setStrokeThickness(lineWidth);
		// At least one point is needed, and y must be at least as long as x, since the loop
		// indexes both arrays by the length of x.
		minx_ = x_[0];
		maxx_ = x_[0];
		miny_ = y_[0];
		maxy_ = y_[0];
		for (int ii = 1; ii < x_.length; ii++){
			if (x_[ii] < minx_){
				minx_ = x_[ii];
			}
			if (x_[ii] > maxx_){
				maxx_ = x_[ii];
			}
			if (y_[ii] < miny_){
				miny_ = y_[ii];
			}
			if (y_[ii] > maxy_){
				maxy_ = y_[ii];
			}
		}

	}

	public void toXAML(XmlWriter w) {
		try {
			int noOfPoints = Math.min(x_.length, y_.length);

			w.startElement("Path");
			StringBuilder sData = new StringBuilder();
			// Points (0,0), (10,0) and (10,5) give the data "M 0.0 0.0 L 10.0 0.0 L 10.0 5.0 Z".
			sData.append("M ")
				.append(x_[0])
				.append(" ")
				.append(y_[0])
				.append(" ");

			for (int i = 1; i < noOfPoints; i++) {
				sData.append("L ");
				sData.append(x_[i]);
				sData.append(" ");
				sData.append(y_[i]);
				sData.append(" ");
			}
			sData.append("Z");
			w.attribute("Data", sData.toString());
			commonAttributesToXAML(w);
			if(effect_ != null) {
				w.startElement("Path.BitmapEffect");
				effect_.toXAML(w);
				w.endElement("Path.BitmapEffect");
			}
			w.endElement("Path");
		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}			
	}

	public void toSVG(XamlDrawArea xda, XmlWriter w, int tags){
		try {
			int noOfPoints = Math.min(x_.length, y_.length);
			w.startElement("polygon");
			StringBuilder sData = new StringBuilder();
			//skip duplicate successive points
			String lastX = "";
			String lastY = "";
			for (int i = 0; i < noOfPoints; i++){
				if (i > 0) sData.append(" ");
				String x = xda.format(x_[i] + getDistanceToCanvasLeft());
				String y = xda.format(y_[i] + getDistanceToCanvasTop());
				// Duplicates are judged on the formatted text, so points that round to the same
				// string are dropped, not only exact repeats.
				if (x.equals(lastX) && y.equals(lastY)){
					continue;
				}
				lastX = x;
				lastY = y;
				sData.append(x)
					.append(",")
					.append(y);
			}
			w.attribute("points", sData.toString());
			commonAttributesToSVG(xda, w, tags);
			// A fill with an ID also adds a filter reference to that ID.
			if (getFill().getID() != null){
				w.attribute("filter", "url(#" + getFill().getID() + ")");
			}
			w.endElement("polygon");

		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}			
	}

	/** value to add to coordinates for tooltip at right side of element -- width of max-min delta */
	@Override
	protected double getTooltipRightOffset(){
		// Width of the bounding box, but at least 16: x from 10 to 14 gives 16, and x from 10 to
		// 50 gives 40.
		return Math.max(16.0, maxx_ - minx_);
	}

	/**
	 * Same rule as the base, but measured from the leftmost point instead of the canvas position.
	 */
	@Override
	public double getTooltipX(double tooltipWidth, double drawareaWidth) {
		if (minx_ + getTooltipRightOffset() + tooltipWidth > drawareaWidth){
			if (minx_ - tooltipWidth - getTooltipLeftOffset() < 0) {
				return Math.max(minx_ - tooltipWidth / 2.0, 0);
			}else{
				return minx_ - tooltipWidth - getTooltipLeftOffset();
			}
		}else{
			return minx_ + getTooltipRightOffset();
		}
	}

	@Override
	public double getTooltipY(double tooltipHeight, double drawareaHeight) {
		// Finds the topmost y in the current array on each call, rather than using the cached
		// value, then applies the base's vertical rule.
		double miny = y_[0];
		for (int ii = 0; ii < y_.length; ii++){
			if (y_[ii] < miny){
				miny = y_[ii];
			}
		}
		if (miny + tooltipHeight > drawareaHeight) {
			if (miny - tooltipHeight < 0) {
				return Math.max(miny - tooltipHeight / 2.0, 0);
			}else{
				return miny - tooltipHeight;
			}
		}else{
			return miny;
		}
	}

	public String getType() {
		return "Polygon";
	}
}
