/*
 * Declares the drawing surface that chart rendering draws into. It covers sizing and resolution,
 * clipping, filled and outlined shape primitives, lines, arcs, rotated text passed as
 * FormattedText, and icons. Colour helpers build gradient, extended or pattern colours from int
 * base colours and return them as ints. Named groups of drawing can be opened and closed, and
 * per-element data context and properties can be attached.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuTextureType;

import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * IDrawArea interface
 */
public interface IDrawArea {

    /**
     * The logical size of the area; getNativeWidth and getNativeHeight are separate methods from
     * getWidth and getHeight.
     */
    public void setSize(double width, double height) ;

    public double getWidth();

    public double getHeight();
    
    public int getDPI();
    
    public double getNativeWidth();
    
    public double getNativeHeight();

    public void setBgColor(VisuColor color);
    /**
     * Deprecated variant that also takes a border colour; the single-colour overload above is the
     * current form.
     */
    @Deprecated
    public void setBgColor(VisuColor color, VisuColor borderColor);

    public void setClipRect(double x, double y, double w, double h);

    /**
     * The rect overloads differ only by trailing parameters: this one has none, the next adds a
     * border size, and the third adds a border size and a roundness.
     */
    public void rect(double x, double y, double w, double h,
			 VisuColor fillColor, VisuColor borderColor,
			 int fillStyle, int borderStyle);

    public void rect(double x, double y, double w, double h,
			 VisuColor fillColor, VisuColor borderColor,
			 int fillStyle, int borderStyle,
			 int borderSize);

    public void rect(double x, double y, double w, double h,
			 VisuColor fillColor, VisuColor borderColor,
			 int fillStyle, int borderStyle,
			 int borderSize, int roundness);

    /**
     * Rounded rectangle with separate left and top roundness values and a shadow given by offset
     * and width.
     */
    public void roundedRect(double x, double y, double w, double h,
			 int leftRoundness, int topRoundness,
			 VisuColor fillColor, VisuColor borderColor,
			 int fillStyle, int borderStyle,
			 int shadowX, int shadowY,
			 int shadowW);

    /**
     * The coordinate arrays are paired by index, and n gives how many points to use.
     */
    public void polygon(double[] x, double[] y, int n,
			VisuColor fillColor, VisuColor borderColor);

    public void polygon(double[] x, double[] y, int n,
			VisuColor fillColor, VisuColor borderColor,
			int borderSize);

    public void circle(double x, double y, double w, double h,
			 VisuColor fillColor, VisuColor borderColor);

    public void circle(double x, double y, double w, double h,
			 VisuColor fillColor, VisuColor borderColor,
			 int borderSize);

    public void cylinder(double x, double y, double w, double h,
			 double d, double angle, double ex, double ey,
			 VisuColor fillColor, VisuColor borderColor);

    public void cylinder(double x, double y, double w, double h,
			 double d, double angle, double ex, double ey,
			 VisuColor fillColor, VisuColor borderColor,
			 int borderSize);

    public void surface(double x, double y, double w, double h, double angle, double theta, 
            			VisuColor fillColor, VisuColor borderColor);

    public void ringSector(double x, double y, double a, double b, double c, double d, 
                           double startAngle, double sweepAngle, 
                           VisuColor topColor, VisuColor bottomColor, 
                           VisuColor sideColor, VisuColor borderColor);

    public void ringSector(double x, double y, double a, double b, double c, double d,
                           double startAngle, double sweepAngle, 
                           VisuColor topColor, VisuColor bottomColor, 
                           VisuColor sideColor, VisuColor borderColor,
                           int borderSize);

    public void ring(double x, double y, double w, double h,
			double startAngle, double sweepAngle, 
			VisuColor fillColor, VisuColor borderColor);

    public void ring(double x, double y, double w, double h,
			double startAngle, double sweepAngle, 
			VisuColor fillColor, VisuColor borderColor,
			int borderSize);


    /**
     * The text's own angle, margins and blocks travel inside FormattedText; halign is the only
     * alignment passed separately.
     */
    public void drawText(FormattedText text,
                         double x, double y,
                         int halign);

    public void line(double x1,double y1,double x2,double y2,
			 VisuColor color,
			 int lineSize);

    /**
     * Adds a noStyle flag to the plain line overload.
     */
    public void line(double x1, double y1, double x2, double y2,
                     VisuColor color,
                     int lineSize, boolean noStyle);

    public void hLine(double x1, double x2, double y, VisuColor color);

    public void hLine(double x1, double x2, double y, 
		      VisuColor color, VisuColor borderColor,
		      int borderSize);

    public void vLine(double y1, double y2, double x, VisuColor color);

    public void vLine(double y1, double y2, double x, 
		      VisuColor color, VisuColor borderColor,
		      int borderSize);

    /**
     * One colour per point; the flags choose filling and smoothing.
     */
    public void shadedPolygon(double[] x, double[] y,
			      int n,
			      VisuColor[] color,
			      boolean fill, 
			      boolean smooth);

    public void shadedPolyLine(double[] x, double[] y,
			       int n,
			       VisuColor[] color);

    public void arc(double x, double y, double w, double h,
				    double startAngle, double sweepAngle, VisuColor borderColor);

    public void arc(double x, double y, double w, double h,
				    double startAngle, double sweepAngle, VisuColor borderColor,
				    int borderWidth); 

    public void drawIcon(Icon icon, double x, double y,
			 VisuColor color);

    /**
     * Returns a colour as an int, of the same type as the int base and gradient colours it takes,
     * computed over the given box and orientation.
     */
    public int gradientColor(int baseColor, int gradientColor, 
			     int x, int y,
			     int width, int height,
			     VisuGradientOrientationType gradientType);

    public int extendedColor(int baseColor, int gradientColor,
                             ArrayList<Object> extendedColorData);
    
    /**
     * The deprecated patternColor overloads take an x, y position. Their replacements take a
     * texture type and a texture angle instead.
     */
    @Deprecated
    public int patternColor(String id, int baseColor, int patternColor,
                            int x, int y);
    
    @Deprecated
    public int patternColor(URL url, int baseColor, int patternColor,
                            int x, int y);
    public int patternColor(URL url, int baseColor, int patternColor,
			    VisuTextureType textureType, int textureAngle);

    @Deprecated
    public int patternColor(int[] pixels, int width, int height,
			    int baseColor, int patternColor,
			    int x, int y);
    
    /**
     * Builds a pattern from a raw pixel array of the given width and height rather than from a
     * URL.
     */
    public int patternColor(int[] pixels, int width, int height,
        				    int baseColor, int patternColor,
        				    VisuTextureType textureType, int textureAngle);
    
    /**
     * Gives access to the renderer behind this area.
     */
    public ChartRenderer getRenderer(); 

    public void setCurrentDataContext(String name, DataContext value);
    
    /**
     * Opens a named group with bounds, a property map and option flags; endGroup takes no name, so
     * it closes a group by call order.
     */
    public void startGroup(String name, double x, double y, double width, double height, Map properties, int options);
    
    public void endGroup();
    
    /**
     * Unlike polygon, the points come as one int array and are placed into a box with an angle.
     */
    public void polygonEx(int[] poly, double x, double y, double w, double h,
			 double angle, VisuColor fillColor,
			 VisuColor strokeColor);
    
    public void applyGhostEffect();
    
    public void addProperty(String name, Object obj);
}
