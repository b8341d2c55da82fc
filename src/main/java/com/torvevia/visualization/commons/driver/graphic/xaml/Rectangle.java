/*
 * Models an axis-aligned rectangle and serializes it either as a XAML Rectangle element or as SVG
 * markup through an XmlWriter. Size and corner radii live here, while position, fill, stroke and
 * stroke thickness come from the GraphicObject base. For SVG, an image-backed fill is emitted
 * first as use elements that reference icons registered on the XamlDrawArea, and a rect element
 * may follow for the stroke or a plain fill. Both serializers wrap any failure in a
 * RuntimeException, so callers see no checked exceptions.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.graphic.VisuTextureType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/**
 * Rectangle element for representing rectangles.
 */
public class Rectangle extends GraphicObject {
    
    /**
     * Size in canvas units; the corner-point constructor makes both non-negative, but the setters
     * accept any value.
     */
    private double width_;
    private double height_;
    /**
     * Corner radii; SVG gets them only when positive, while XAML always gets them.
     */
    private double radiusX_;
    private double radiusY_;
    /**
     * Optional identifier, null by default and then left out of both outputs; it is written as
     * Name in XAML and Id in SVG.
     */
    private String name_;
    
    
    /* ********************************************************************** */
    /* ***************************** CONSTRUCTION ***************************** */
    /* ********************************************************************** */   
    
	public Rectangle() {
        // Gives a zero-size rectangle with square corners and no name.
        width_ = 0;
        height_ = 0;
        radiusX_ = 0;
        radiusY_ = 0;
    }

    /**
     * The stroke is only drawn when all four borders are visible.
     */
    public Rectangle(double x0,double y0,double x1,double y1,Color edgeColor,Color fillColor,int raisedEffect,int visibleBorders,int lineWidth) {
    	// The origin is the smaller corner, whatever order the two points come in. Only the low
    	// four bits of visibleBorders are checked: visibleBorders 0x1F still counts as all four
    	// visible, but 0x07 passes a stroke thickness of 0 to the base.
    	super(Math.min(x0,x1), Math.min(y0,y1),fillColor,edgeColor,((visibleBorders&0x0F) != 15 ? 0 : lineWidth));
    	// Width and height are absolute differences, matching the origin at the smaller
    	// coordinate; reversed corners yield the same rectangle.
    	width_ = Math.abs(x1-x0);
        height_ = Math.abs(y1-y0);
        radiusX_ = 0;
        radiusY_ = 0;
    }
    
    
    /* ********************************************************************** */
    /* ********************************* XAML ********************************* */
    /* ********************************************************************** */
    
    @Override
	public void toXAML(XmlWriter writer) {
		try {
			// The element is skipped when both stroke and fill serialize to the constant #00000000
			// (compared ignoring case), so such a rectangle produces no output.
			if ((!getStroke().toXAML().equalsIgnoreCase("#00000000"))
					|| !getFill().toXAML().equalsIgnoreCase("#00000000")) {
	            writer.startElement("Rectangle");
	            writer.attribute("Width", ValueUtilities.format(width_));
	            writer.attribute("Height", ValueUtilities.format(height_));
	            writer.attribute("RadiusX", ValueUtilities.format(radiusX_));
	            writer.attribute("RadiusY", ValueUtilities.format(radiusY_));
	            
	            if (name_ != null) writer.attribute("Name", name_);
	            
	            // Attributes shared by all graphic objects are added after the rectangle-specific
	            // ones and before the element is closed.
	            commonAttributesToXAML(writer);
	            
	            writer.endElement("Rectangle");
			}
		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}
    }
    
    /* ********************************************************************** */
    /* ********************************* SVG ********************************** */
    /* ********************************************************************** */
    
    @Override
	public void toSVG(XamlDrawArea xda,XmlWriter writer, int attributesMode) {
		try {
			// The fill's ID selects the image resources; when it is null no image is drawn and the
			// rect below is always written.
			String bid = getFill().getID();
			
			if ((getFill().getType() == Color.EXTENDED) && (bid != null)) {
				// The character right after the first underscore of the ID picks the layout: '1'
				// slices the image left to right, anything else slices it top to bottom. With no
				// underscore, indexOf returns -1 and the first character is tested.
				boolean tile = (bid.charAt(bid.indexOf("_") + 1) == '1');
	            int idx = xda.getIconIndex(bid);
	            // The icons registered under the ID and under its _T and _B suffixes are the
	            // middle slice and the two edge slices; their hrefs use idx, idx+1 and idx+2
	            // written in hex.
	            Icon left = xda.getIcon(bid);
	            Icon top = xda.getIcon(bid + "_T");
	            Icon right = xda.getIcon(bid + "_B");

	            if (!tile) {
	                double h, scale, offset = 0;

					// Stretches the middle slice to the full width. The transform also scales x,
					// so positions are divided by the scale: a width of 200 with an icon 50 wide
					// gives scaleH 4, and a left distance of 100 is written as 25.
					double scaleH = width_ / left.getWidth();

	                // The edge slices are drawn only when the height exceeds their combined
	                // height; otherwise the middle slice alone is stretched over the whole
	                // rectangle.
	                if ((top != null) && (height_ > (top.getHeight() + right.getHeight()))) {
	                    // scale the width only; the top and bottom pieces keep their own height
	                    writer.startElement("use");
	                    writer.attribute("x", ValueUtilities.format(getDistanceToCanvasLeft() / scaleH));
	                    writer.attribute("y", ValueUtilities.format(getDistanceToCanvasTop()));
	                    writer.attribute("width", ValueUtilities.format(width_));
	                    writer.attribute("height", ValueUtilities.format(top.getHeight()));
	                    writer.attribute("xlink:href", "#I" + xda.getId() + "_" + Integer.toHexString(idx + 1));
	                    writer.attribute("transform", "scale(" + scaleH + ", 1)");
	                    writer.endElement("use");

	                    writer.startElement("use");
	                    writer.attribute("x", ValueUtilities.format(getDistanceToCanvasLeft() / scaleH));
	                    // Anchors the second edge to the bottom: top distance plus height minus
	                    // the edge's own height.
	                    writer.attribute("y", ValueUtilities.format(getDistanceToCanvasTop() + height_ - right.getHeight()));
	                    writer.attribute("width", ValueUtilities.format(width_));
	                    writer.attribute("height", ValueUtilities.format(right.getHeight()));
	                    writer.attribute("xlink:href", "#I" + xda.getId() + "_" + Integer.toHexString(idx + 2));
	                    writer.attribute("transform", "scale(" + scaleH + ", 1)");
	                    writer.endElement("use");

	                    // The middle slice fills the height left between the edges: a height of
	                    // 100 with edges 20 and 10 leaves h 70, so with a middle icon 35 high the
	                    // scale is 2 and the offset is 20.
	                    h = (height_ - top.getHeight() - right.getHeight());
						scale = h / left.getHeight();
	                    offset = top.getHeight();

	                }
	                else {
	                    // we scale to fit entire image
	                    h = height_;
	                    scale = h / left.getHeight();
	                }

	                
	                writer.startElement("use");
	                writer.attribute("x", ValueUtilities.format(getDistanceToCanvasLeft() / scaleH));
	                // y is divided by the vertical scale for the same reason that x is divided by
	                // scaleH.
	                writer.attribute("y", ValueUtilities.format((getDistanceToCanvasTop() + offset) / scale));
	                writer.attribute("width", ValueUtilities.format(width_));
	                writer.attribute("height", ValueUtilities.format(height_));
	                writer.attribute("xlink:href", "#I" + xda.getId() + "_" + Integer.toHexString(idx));
	                writer.attribute("transform", "scale(" + scaleH + "," + scale + ")");
	                writer.endElement("use");
	            }
	            else {
	                double w, scale;

					// Same as the other branch with the axes swapped: the height is stretched
					// uniformly and the two edge slices sit at the left and right ends.
					double scaleV = height_ / left.getHeight();
	                double offset =0;
	                if ((top != null) && (width_ > (top.getWidth() + right.getWidth()))) {
	                    // we scale the height only, use top for left edge and bottom for right edge
	                    writer.startElement("use");
	                    writer.attribute("x", ValueUtilities.format(getDistanceToCanvasLeft()));
	                    writer.attribute("y", ValueUtilities.format(getDistanceToCanvasTop() / scaleV));
	                    writer.attribute("width", ValueUtilities.format(top.getWidth()));
	                    writer.attribute("height", ValueUtilities.format(height_));
	                    writer.attribute("xlink:href", "#I" + xda.getId() + "_" + Integer.toHexString(idx + 1));
	                    writer.attribute("transform", "scale(1, " + scaleV + ")");
	                    writer.endElement("use");

	                    writer.startElement("use");
	                    // Places the second edge flush with the right side.
	                    writer.attribute("x", ValueUtilities.format(getDistanceToCanvasLeft() + width_ - right.getWidth()));
	                    writer.attribute("y", ValueUtilities.format(getDistanceToCanvasTop() / scaleV));
	                    writer.attribute("width", ValueUtilities.format(right.getWidth()));
	                    writer.attribute("height", ValueUtilities.format(height_));
	                    writer.attribute("xlink:href", "#I" + xda.getId() + "_" + Integer.toHexString(idx + 2));
	                    writer.attribute("transform", "scale(1, " + scaleV + ")");
	                    writer.endElement("use");

	                    w = (width_ - top.getWidth() - right.getWidth());
						scale = w / left.getWidth();
	                    offset = top.getWidth();
	                }
	                else {
	                    // we scale to fit the entire image
	                    w = width_;
	                    scale = w / left.getWidth();
	                }

	                writer.startElement("use");
	                // x adds the first edge's width as an offset and is then divided by the
	                // horizontal scale that the transform applies.
	                writer.attribute("x", ValueUtilities.format((getDistanceToCanvasLeft() + offset) / scale));
	                writer.attribute("y", ValueUtilities.format(getDistanceToCanvasTop() / scaleV));
	                writer.attribute("width", ValueUtilities.format(width_));
	                writer.attribute("height", ValueUtilities.format(height_));
	                writer.attribute("xlink:href", "#I" + xda.getId() + "_" + Integer.toHexString(idx));
	                writer.attribute("transform", "scale(" + scale + "," + scaleV + ")");
	                writer.endElement("use");
	            }
	        }
	        else if ((getFill().getType() == Color.TEXTURE) && (bid != null)) {
	            // Texture fills are drawn by writeTexture instead of the sliced layout.
	            writeTexture(xda,writer,bid);
	        }
			
			// A rect is written when there is no image ID, when the attributes mode asks for it,
			// or when a stroke that is a different object from the fill is visible with positive
			// thickness; otherwise the use elements alone show the image fill.
			if ((bid == null) || shouldAddTag(attributesMode) || ((getStroke() != getFill()) && (getStroke().getOpacity() > 0) && (getStrokeThickness() > 0)) ) {
				writer.startElement("rect");
				writer.attribute("width", xda.format(width_));
				writer.attribute("height", xda.format(height_));
				// Radii are left out when zero or negative.
				if (radiusX_>0)writer.attribute("rx", xda.format(radiusX_));
				if (radiusY_>0)writer.attribute("ry", xda.format(radiusY_));
				if (name_ != null) writer.attribute("Id", name_);
				commonAttributesToSVG(xda,writer,attributesMode);
				writer.endElement("rect");
			}
		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}
    }
    
    /**
     * Draws a texture fill by placement mode. The fill's parameter list must hold Integer x, y, w,
     * h at positions 0 to 3 and a VisuTextureType at position 4; other types throw
     * ClassCastException, which the caller wraps. Modes other than the three handled here write
     * nothing.
     */
    private void writeTexture(XamlDrawArea engine, XmlWriter writer, String bid) throws XmlException {
        ArrayList<Object> p = getFill().getParams();
        int x = ((Integer) p.get(0)).intValue();
        int y = ((Integer) p.get(1)).intValue();
        int w = ((Integer) p.get(2)).intValue();
        int h = ((Integer) p.get(3)).intValue();
        VisuTextureType t = (VisuTextureType) p.get(4);
        int idx = engine.getIconIndex(bid);
        Icon icon = engine.getIcon(bid);

    
    
    // CENTER draws the icon at its natural size in the middle, clipped to the rectangle: a width
    // of 100 with an icon 40 wide and x 0 gives x 30.
    if (t == VisuTextureType.CENTER) {
	        String clipId = engine.nextClip();

	        writer.startElement("g");
	        engine.writeClip("C" + clipId, getDistanceToCanvasLeft(), getDistanceToCanvasTop(), x + width_, y + height_);

	        w = icon.getWidth();
	        h = icon.getHeight();
	        // The int cast truncates, so a width of 101 with the same icon gives 30.5, which
	        // becomes 30.
	        x = (int) (x + (width_ - w) / 2);
	        y = (int) (y + (height_ - h) / 2);

	        writer.startElement("use");
	        writer.attribute("clip-path", "url(#C" + clipId + ")");
	        writer.attribute("x", String.valueOf(x));
	        writer.attribute("y", String.valueOf(y));
	        writer.attribute("width", String.valueOf(w));
	        writer.attribute("height", String.valueOf(h));
	        writer.attribute("xlink:href", "#I" + engine.getId() + "_" + Integer.toHexString(idx));
	        writer.endElement("use");

	        writer.endElement("g");
	    }
	    else if (t == VisuTextureType.TILE) {
	        // tiling repeats an image lengthwise horizontally and vertically
	        // it is similar to filling it but the icon is not scaled
	        // this time the icon is used several times
	        String clipId = engine.nextClip();

	        writer.startElement("g");
	        engine.writeClip("C" + clipId, getDistanceToCanvasLeft(), getDistanceToCanvasTop(), x + width_, y + height_);

	        // Steps by the icon's size, so the last column and row may start inside the rectangle
	        // and run past it: a width of 100 with an icon 40 wide gives xi 0, 40 and 80.
	        for (int xi = 0; xi < width_; xi += icon.getWidth()) {
	            for (int yi = 0; yi < height_; yi += icon.getHeight()) {
	                writer.startElement("use");

	                // Only tiles whose extent w or h crosses the rectangle's edge get the clip
	                // path; with w 40, the tile at xi 80 ends at 120, past 100, and is clipped.
	                if ((xi + w > width_) || (yi + h > height_)) {
	                    writer.attribute("clip-path", "url(#C" + clipId + ")");
	                }

	                writer.attribute("x", String.valueOf(x + xi));
	                writer.attribute("y", String.valueOf(y + yi));
	                writer.attribute("width", String.valueOf(w));
	                writer.attribute("height", String.valueOf(h));
	                writer.attribute("xlink:href", "#I" + engine.getId() + "_" + Integer.toHexString(idx));
	                writer.endElement("use");
	            }
	        }

	        writer.endElement("g");
	    }
	    else if (t == VisuTextureType.FIT) {
	        // stretch the image to fit
	        writer.startElement("use");

	        // Both scales stay 1 when the texture size already matches, so no transform is
	        // written.
	        double scaleX = 1;
	        double scaleY = 1;

	        if ((w != width_) || (h != height_)) {
				// A width of 200 over w 100 gives scaleX 2, and positions are then divided by 2 to
				// undo the transform's scaling.
				scaleX = width_ / w;
				scaleY = height_ / h;
	            writer.attribute("transform", "scale(" + engine.format(scaleX) + ", " + engine.format(scaleY) + ")");
	        }

	        writer.attribute("x", engine.format(getDistanceToCanvasLeft() / scaleX));
	        writer.attribute("y", engine.format(getDistanceToCanvasTop() / scaleY));
	        writer.attribute("width", String.valueOf(w));
	        writer.attribute("height", String.valueOf(h));
	        writer.attribute("xlink:href", "#I" + engine.getId() + "_" + Integer.toHexString(idx));
	        writer.endElement("use");
	    }
	}

	/* ********************************************************************** */
    /* ******************************** GETTERS ***************************** */
    /* ********************************************************************** */
	
	
    @Override
	public String getType() {
        return "Rectangle";
    }

	public double   getHeight() { return height_; }
	public void setHeigth(double heigth) { height_ = heigth; }
	
	public double   getRadiusX() { return radiusX_; }
	public void setRadiusX(double radiusX) { radiusX_ = radiusX; }
	
	public double   getRadiusY() { return radiusY_; }
	public void setRadiusY(double radiusY) { radiusY_ = radiusY; }
	
	public double   getWidth() { return width_; }
	public void setWidth(double width) { width_ = width; }

    @Override
    protected double getTooltipRightOffset() {
        // Never below 16, so even a very narrow rectangle gets at least that offset.
        return Math.max(16,width_);
    }
	
	public String getName() { return name_; }
    public void setName(String name) { name_ = name; }
}
