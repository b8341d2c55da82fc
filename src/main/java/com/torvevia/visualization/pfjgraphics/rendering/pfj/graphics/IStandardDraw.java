package com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID;

import java.awt.Dimension;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Defines standard drawing methods which produce the same results in different
 * output formats. Each of these methods takes an object identifier as a
 * parameter. A {@link StandardDrawPFJ} keeps track of
 * attributes for each object identifier allowing for behavior such as possible drop
 * shadowing and hit-testing in the case of drawing to a PFJ canvas. For more
 * information on object identifiers, refer to {@link ObjectID}.
 * 
 * The IStandardDraw interface expects an object implementing {@link IStandardLook}
 * to be passed at various times. This object represents the visual style of the
 * object specified to be drawn. This includes attributes such as color, border
 * color, and transparency.
 * 
 * Every drawing method throws <code>IllegalArgumentException</code>.
 */

public interface IStandardDraw
{

    /**
     * Set whether an off-screen render is necessary.
     * @param bDirty whether an off-screen render is necessary
     */
    void setOffScreenDirty(boolean bDirty);

    /**
     * Check whether an off-screen render is necessary.
     * @return flag indicating whether an off-screen render is necessary
     */
    boolean isOffScreenDirty();

    /**
     * Start the drawing process for the passed bounds rectangle. This method
     * will be called before calls to any other drawing methods.
     * @param rBounds the rectangle are of the visualized object being drawn
     * @param stdLook look object for default, and chart-level look information
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    void drawBegin(Rectangle rBounds, IStandardLook stdLook)
            throws IllegalArgumentException;

    /**
     * Method for finishing a draw cycle. This method will be called after calls
     * to any other drawing methods.
     */
    void drawEnd();

    /**
     * Method for drawing to occur
     */
    void drawOffScreen();

    /**
     * Draw a specified shape according to its connected style sheet, using
     * the specified style.
     * @param objID the object identifier for the shape, used to look up attributes
     * @param shape the shape to draw
     * @param stdLook look object for object's look
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    void drawShape(Object objID, Shape shape, IStandardLook stdLook)
            throws IllegalArgumentException;
    
    /**
     * Draw a polygon according to its connected style sheet with the specified style.
     * @param objID the object identifier for the polygon, used to look up attributes
     * @param polygon the polygon to draw
     * @param stdLook look object for object's look
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    void drawPolygon(Object objID, Polygon polygon, IStandardLook stdLook)
            throws IllegalArgumentException;

    /**
     * Draw a rectangle according to its connected style sheet with the specified style.
     * @param objID the object identifier for the rectangle, used to look up attributes
     * @param rect bounds for the rectangle
     * @param stdLook look object for object's look
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    void drawRectangle(Object objID, Rectangle rect, IStandardLook stdLook)
            throws IllegalArgumentException;

    /**
     * Draw an oval according to its connected style sheet with the specified style.
     * @param objID the object identifier for the oval, used to look up attributes
     * @param rect bounds for the oval
     * @param stdLook look object for object's look
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    void drawOval(Object objID, Rectangle rect, IStandardLook stdLook)
            throws IllegalArgumentException;

    /**
     * Draw a line according to its connected style sheet with the specified style.
     * @param objID the object identifier for the line, used to look up attributes
     * @param x1 x of one endpoint
     * @param y1 y of one endpoint
     * @param x2 x of other endpoint
     * @param y2 y of other endpoint
     * @param stdLook look object for object's look
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    void drawLine(Object objID, int x1, int y1, int x2, int y2,
            IStandardLook stdLook) throws IllegalArgumentException;

    /**
     * Draw a string within the bounds specified according to its connected 
     * style sheet with the specified style.
     * @param objID the object identifier for the string, used to look up attributes
     * @param szText the string of text for the label
     * @param rect bounds for the text
     * @param stdLook look object for object's look
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    void drawText(Object objID, String szText, Rectangle rect,
                  IStandardLook stdLook)
            throws IllegalArgumentException;

    /**
     * Get the size of the string of text according to its connected
     * style sheet and current font size.
     * @param objID the object identifier for the string, used to look up attributes
     * @param szText the string of text for the label
     * @param stdLook look object for object's look
     * @return the size of the text
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    Dimension getTextSize(Object objID, String szText, IStandardLook stdLook)
            throws IllegalArgumentException;

    /**
     * Format a numeric value within the object specified.
     * @param objID the object identifier for the string, used to look up attributes
     * @param dValue the numeric value to format
     * @param stdLook look object for object's look
     * @return the formatted value as a text string
     */
    String formatValue(Object objID, double dValue, IStandardLook stdLook);

    /**
     * Get the rectangle for the bounds of the visualized object being drawn. 
     * @return rectangle representing the drawn size of the object
     */
    Rectangle getRectangle();

    /**
     * Turn the drop shadow mode on for subsequent drawing.
     * @param rDropshadow dimensions of the drop shadow on the object
     */
    void beginDropShadow(Rectangle rDropshadow);

    /**
     * Turn the drop shadow mode off again after a prior
     * call to {@link IStandardDraw#beginDropShadow(Rectangle)}.
     */
    void endDropShadow();

    /**
     * Add the specified object to the set of detectable objects.
     * @param obj the object to add
     */
    void addDetectableObject(ObjectID obj);

}
