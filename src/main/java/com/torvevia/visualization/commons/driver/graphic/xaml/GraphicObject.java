/*
 * Base for drawable shapes that holds colors, stroke thickness, canvas position, and an optional
 * tooltip, gradient, tag, group and clip ID, and writes them as shared XAML or SVG attributes. A
 * subclass opens its own element and writes its geometry. It then calls commonAttributesToXAML,
 * commonAttributesToSVG or strokeAttributesToSVG before closing that element. For SVG,
 * writeColorAttributes chooses, by color type and code, between a plain color with opacity, a url
 * reference and a transparent attribute. getTooltipX and getTooltipY place a tooltip box beside
 * the shape inside the draw area.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Abstract class which represent an object to be represented by the Drawer.
 * 
 */
public abstract class GraphicObject {
	
	private static final Color STROKE_DEFAULT = new Color(0xFF000000);
	/**
	 * Zero thickness makes the SVG writers skip the stroke, so shapes from the short constructors
	 * get no SVG stroke until a thickness is set.
	 */
	public static final double STROKE_THICKNESS_DEFAULT = 0;
	private static final Color FILL_DEFAULT = new Color(0xFF000000);

	private Color stroke_; //stroke color
	private double strokeThickness_; //Stroke thickness
	private Color fill_; //Fill color
	private  double distanceToCanvasLeft_;
	private  double distanceToCanvasTop_;
	private Tooltip tooltip_;
	private Gradient gradient_;
	/**
	 * tag_, clip_ and grp_ are set together by setTag and stay null before that; a null one leaves
	 * its attribute out.
	 */
	private String tag_;
	private String clip_;
	private String grp_;

	/** 
	 * Creates a new instance of GraphicObject with the specified parameters.
	 */
	public GraphicObject(double x, double y, Color fill, Color stroke, double strokeThickness) {
		this.stroke_ = stroke;
		this.strokeThickness_ = strokeThickness;
		this.fill_ = fill;
		this.distanceToCanvasLeft_ = x;
		this.distanceToCanvasTop_ = y;
		this.tooltip_ = null;
		this.gradient_ = null;
	}

	/** 
	 * Default constructor. Creates a GraphicObject with fill=FILL_DEFAULT, stroke=STROKE_DEFAULT and strokeThickness=STROKE_THICKNESS_DEFAULT;
	 */
	public GraphicObject() {
		this(0, 0, FILL_DEFAULT, STROKE_DEFAULT, STROKE_THICKNESS_DEFAULT);
	}

	public GraphicObject(Color edgeColor) {
		this(0,0,FILL_DEFAULT,edgeColor,STROKE_THICKNESS_DEFAULT);
	}

	/**
	 * The first color is the stroke and the second the fill, while the main constructor takes them
	 * in the reverse order.
	 */
	public GraphicObject(Color edgeColor, Color fillColor) {
		this(0,0,fillColor,edgeColor, STROKE_THICKNESS_DEFAULT);
	}

	public GraphicObject(double distanceToCanvasLeft, double distanceToCanvasTop) {
		this(distanceToCanvasLeft, distanceToCanvasTop, FILL_DEFAULT, STROKE_DEFAULT, STROKE_THICKNESS_DEFAULT);
	}

	/** 
	 * Print XML of the GraphicObject.
	 */
	public abstract void toXAML(XmlWriter w);
	
	/** 
	 * Print SVG of the GraphicObject.
	 */
	public abstract void toSVG(XamlDrawArea xda, XmlWriter w, int tags);
	
	public abstract String getType();

	/**
	 * Attributes are written first, then the nested Shape.Fill element (only when a gradient
	 * replaces the Fill attribute) and the Shape.ToolTip element. The caller must have opened the
	 * shape element and closes it afterwards. A null stroke or fill fails here and is rethrown as
	 * RuntimeException.
	 */
	public void commonAttributesToXAML(XmlWriter w) {
		try {		
			w.attribute("Stroke", stroke_.toXAML());
			w.attribute("StrokeThickness", ValueUtilities.format(strokeThickness_));
			w.attribute("Canvas.Left", ValueUtilities.format(distanceToCanvasLeft_));
			w.attribute("Canvas.Top", ValueUtilities.format(distanceToCanvasTop_));
			
			if(tag_ != null) {
				w.attribute("Tag", tag_);
			}

			if(gradient_ == null) {
				w.attribute("Fill", fill_.toXAML());
			} else {
				w.startElement("Shape.Fill");
				gradient_.toXAML(w);
				w.endElement("Shape.Fill");
			}
	
			if(tooltip_ != null) {
				w.startElement("Shape.ToolTip");
				tooltip_.toXAML(w);
				w.endElement("Shape.ToolTip");
			}

		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}			
	}

	/**
	 * Writes nothing at zero thickness or zero stroke opacity. stroke-width is left out at exactly
	 * 1.0, the SVG default, and stroke code 10 adds a 2, 2 dash pattern.
	 */
	public void strokeAttributesToSVG(XamlDrawArea xda, XmlWriter w) {
		if (strokeThickness_ == 0 || stroke_.getOpacity() == 0){
			return;
		}
		try {
			writeColorAttributes(xda, w, "stroke", stroke_, true);
			if (strokeThickness_ != 1.0){
				w.attribute("stroke-width", xda.format(strokeThickness_));
			}
			if (stroke_.getTrans() == 10){
				w.attribute("stroke-dasharray","2, 2");
			}
		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}
	}

	/**
	 * write a fill or stroke attribute for a color
	 */
	private void writeColorAttributes(XamlDrawArea xda, XmlWriter w,
			String attrib, Color color, boolean needsOpacity) throws XmlException {
		// ARGB colors, and EXTENDED codes without a branch of their own, reach the tail after the
		// switch. Code 12 (only when needsOpacity) first adds a mask reference and then also
		// reaches the tail. Codes 7, 9 and 2, GRADIENT and CONTEXT return early, and unknown types
		// write nothing.
		switch (color.getType()){
			case Color.ARGB:
				break;
			case Color.EXTENDED:
				if (color.getTrans() == 12 && needsOpacity){
					if (color == fill_ // no mask on the fill when the stroke carries its own stipple
									&& ! stroke_.equals(fill_)
									&& strokeThickness_ != 0
									&& stroke_.getType() == Color.EXTENDED
									&& stroke_.getTrans() == 12){
						break;
					}
					// The mask name is built from the draw-area id and the masked color id in hex:
					// area id A and masked id 26 give url(#MA_1a).
					w.attribute("mask", "url(#M" + xda.getId() + "_" + Integer.toHexString(xda.getColorID(color) & XamlDrawArea.INDEX_MASK) + ")");
					break;
				}
				if (color.getTrans() == 7){
					w.attribute(attrib + "-opacity", "0");
					return;
				}
				if (color.getTrans() == 9){
					w.attribute(attrib, "url(#G" + xda.getId() + "_" + Integer.toHexString(xda.getColorID(color) & XamlDrawArea.INDEX_MASK) + ")");
					return;
				}
				if (color.getTrans() == 2){
					// The first param scales opacity as a 0-255 value and must be a Double.
					// Opacity 1 with param 51 gives 1*(1-51/255) = 0.8, written as the color plus
					// opacity 0.8; param 255 leaves only opacity 0.
					double opacity = color.getOpacity() * (1 - (Double)(color.getParams().get(0)) / 255);
					if (opacity > 0){
						w.attribute(attrib, color.toSVGColor());
					}
					if (opacity < 1){
						w.attribute(attrib + "-opacity", xda.format(opacity));
					}
					return;
				}
				break;
			case Color.GRADIENT:
				w.attribute(attrib, "url(#G" + xda.getId() + "_" + Integer.toHexString(xda.getColorID(color) & XamlDrawArea.INDEX_MASK) + ")");
				return;
			case Color.CONTEXT:
				w.attribute(attrib + "-opacity", "0"); // make it transparent
				return;
			default:
				return;
		}
		// Opacity 0 writes only the opacity attribute, opacity 1 only the color, and values in
		// between write both.
		if (color.getOpacity() > 0){
			w.attribute(attrib, color.toSVGColor());
		}
		if (color.getOpacity() < 1){
			w.attribute(attrib + "-opacity", xda.format(color.getOpacity()));
		}
	}

	public void commonAttributesToSVG(XamlDrawArea xda, XmlWriter w, int tags) {
		try {
			// Sectors, polygons and circles get no x and y here; Polygon adds the canvas offset to
			// its points instead.
			if (this instanceof Sector || this instanceof Polygon || this instanceof Circle) {
			} else {
				w.attribute("x", xda.format(distanceToCanvasLeft_));
				w.attribute("y", xda.format(distanceToCanvasTop_));
			}
			writeColorAttributes(xda, w, "fill", fill_, true);
			// A polygon whose stroke is visible and differs from its fill gets normal stroke
			// attributes. Otherwise its stroke repeats the fill color without a mask, except for
			// fill code 9, which writes no stroke.
			if (this instanceof Polygon){
				if (strokeThickness_ != 0 
						&& stroke_.getOpacity() != 0
						&& ! stroke_.equals(fill_)){
					strokeAttributesToSVG(xda, w);
				}else{
					if (fill_.getTrans() != 9){
						writeColorAttributes(xda, w, "stroke", fill_, false);
					}
				}
			}else{
				if (! fill_.equals(stroke_)){
					strokeAttributesToSVG(xda, w);
				}
			}
			tagAttributesToSVG(xda, w, tags);
			// The 8 bit of tags enables class, which is the group up to its last underscore:
			// "series_4" gives "series". A group without an underscore makes substring throw,
			// rethrown as RuntimeException.
			if (grp_ != null && (tags & 8) != 0){
				w.attribute("class", grp_.substring(0, grp_.lastIndexOf('_')));
			}
			if (clip_ != null) {
				w.attribute("clip-path", "url(#" + clip_ + ")");
			}
		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}
	}

	protected boolean shouldAddTag(int tags){
		return ((tags & 0x14) != 0 && tag_ != null);
	}

	protected void tagAttributesToSVG(XamlDrawArea xda, XmlWriter w, int tags) throws XmlException {
		if (shouldAddTag(tags)){
			w.attribute("tag", xda.getDataTag(tag_, this, true));
		}
	}

	public double getDistanceToCanvasLeft(){
		return distanceToCanvasLeft_;
	}

	public void setDistanceToCanvasLeft(double distanceToCanvasLeft){
		this.distanceToCanvasLeft_ = distanceToCanvasLeft;
	}

	/** value to add to coordinates for tooltip at right side of element */
	protected double getTooltipRightOffset(){
		return 0;
	}

	/** value to subtract from coordinates for tooltip at left of element */
	protected double getTooltipLeftOffset(){
		return 0;
	}

	/**
	 * Places the tooltip right of the shape if it fits, else left of it, else half-overlapping and
	 * clamped at 0. Left 950, width 100, area 1000: 1050 is too wide and 850 is not negative, so
	 * the result is 850. Left 40, width 100, area 120: both sides fail, so the result is
	 * max(40-50, 0) = 0.
	 */
	public double getTooltipX(double tooltipWidth, double drawareaWidth) {
		if (distanceToCanvasLeft_ + getTooltipRightOffset() + tooltipWidth > drawareaWidth){
			if (distanceToCanvasLeft_ - tooltipWidth - getTooltipLeftOffset() < 0) {
				return Math.max(distanceToCanvasLeft_ - tooltipWidth / 2.0, 0);
			}else{
				return distanceToCanvasLeft_ - tooltipWidth - getTooltipLeftOffset();
			}
		}else{
			return distanceToCanvasLeft_ + getTooltipRightOffset();
		}
	}

	/**
	 * Same rule vertically without offsets: the tooltip is top-aligned with the shape if it fits,
	 * else ends at the shape's top, else sits half above it, clamped at 0.
	 */
	public double getTooltipY(double tooltipHeight, double drawareaHeight) {
		if (distanceToCanvasTop_ + tooltipHeight > drawareaHeight) {
			if (distanceToCanvasTop_ - tooltipHeight < 0) {
				return Math.max(distanceToCanvasTop_ - tooltipHeight / 2.0, 0);
			}else{
				return distanceToCanvasTop_ - tooltipHeight;
			}
		}else{
			return distanceToCanvasTop_;
		}
	}

	
	public double getDistanceToCanvasTop(){
		return distanceToCanvasTop_;
	}

	public void setDistanceToCanvasTop(double distanceToCanvasTop){
		this.distanceToCanvasTop_ = distanceToCanvasTop;
	}

	public Color getFill(){
		return fill_;
	}

	public void setFill(Color fill){
		this.fill_ = fill;
	}

	public Gradient getGradient(){
		return gradient_;
	}

	public void setGradient(Gradient gradient){
		this.gradient_ = gradient;
	}

	public Color getStroke(){
		return stroke_;
	}

	public void setStroke(Color stroke){
		this.stroke_ = stroke;
	}

	public double getStrokeThickness(){
		return strokeThickness_;
	}

	public void setStrokeThickness(double strokeThickness){
		this.strokeThickness_ = strokeThickness;
	}

	public Tooltip getTooltip(){
		return tooltip_;
	}

	public void setTooltip(Tooltip tooltip){
		this.tooltip_ = tooltip;
	}

	public String getTag(){
		return(tag_);
	}

	/** sets the group, the tag and the clip ID used for SVG */
	public void setTag(String grp, String tag, String clip){
		grp_ = grp;
		tag_ = tag;
		clip_ = clip;
	}
}
