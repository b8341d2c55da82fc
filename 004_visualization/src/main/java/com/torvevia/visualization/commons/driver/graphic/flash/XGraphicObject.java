package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Base class to define any artifact that can be drawn in Flash.
 * 
 */
public abstract class XGraphicObject {

	/**
	 * Type for rectangle.
	 */
	public static final int RECTANGLE = 0;
	
	/**
	 * Type for polygon.
	 */
	public static final int POLYGON = 1;
	
	/**
	 * Type for circle.
	 */
	public static final int CIRCLE = 2;
	
	/**
	 * Type for text.
	 */
	public static final int TEXT = 3;
	
	/**
	 * Type for line.
	 */
	public static final int LINE = 4;
	
	/**
	 * Type for icon.
	 */
	public static final int ICON = 5;
	
	/**
	 * Type for sector.
	 */
	public static final int SECTOR = 6;
	
	/**
	 * Type for ring.
	 */
	public static final int RING = 7;
	
	/**
	 * Type for cylinder.
	 */
	public static final int CYLINDER = 8;
	
	/**
	 * Type for arc.
	 */
	public static final int ARC = 9;
	
	/**
	 * Type for clip.
	 */
	public static final int CLIP = 10;
	
	/**
	 * Type for rounded rectangle.
	 */
	public static final int ROUNDEDRECTANGLE = 11;
	
	/**
	 * Type for total of types registered.
	 */
	public static final int TYPE_COUNT = 12;

	private int type_;
	private double x_;
	private double y_;
	private XColor fill_;
	private XColor edge_;
	private String dataId_;
	private String regId_;

	/**
	 * Constructor
	 * 
	 * @param type
	 * @param x
	 * @param y
	 * @param fill
	 * @param edge
	 */
	public XGraphicObject(int type, double x, double y, XColor fill, XColor edge) {
		// These go through the public setters, so a subclass override runs during construction,
		// before the subclass's own fields are set.
		setType(type);
		setX(x);
		setY(y);
		setFillColor(fill);
		setEdgeColor(edge);
		// New objects start with no region or data id, so no "r" or "d" attribute is written until
		// setDataID is called.
		setDataID(null, null);
	}

	/**
	 * Gets the type of the artifact.
	 * 
	 * @return the type
	 */
	public int getType() {
		return type_;
	}

	/**
	 * Sets the type of the artifact.
	 * 
	 * @param type
	 */
	public void setType(int type) {
		type_ = type;
	}

	/**
	 * Gets the x position.
	 * 
	 * @return the x
	 */
	public double getX() {
		return x_;
	}

	/**
	 * Sets the x position.
	 * 
	 * @param x
	 */
	public void setX(double x) {
		x_ = x;
	}

	/**
	 * Gets the y position.
	 * 
	 * @return the y
	 */
	public double getY() {
		return y_;
	}

	/**
	 * Sets the y position.
	 * 
	 * @param y
	 */
	public void setY(double y) {
		y_ = y;
	}

	/**
	 * Gets the edge color.
	 * 
	 * @return the color
	 */
	public XColor getEdgeColor() {
		return edge_;
	}

	/**
	 * Sets the edge color.
	 * 
	 * @param edge color
	 */
	public void setEdgeColor(XColor edge) {
		edge_ = edge;
	}

	/**
	 * Gets the fill color.
	 * 
	 * @return the color
	 */
	public XColor getFillColor() {
		return fill_;
	}

	/**
	 * Sets the fill color.
	 * 
	 * @param fill color
	 */
	public void setFillColor(XColor fill) {
		fill_ = fill;
	}

	/**
	 * Gets the data id.
	 * 
	 * @return id.
	 */
	public String getDataID() {
		return dataId_;
	}

	/**
	 * Gets the region id.
	 * 
	 * @return id.
	 */
	public String getRegionID() {
		return regId_;
	}

	/**
	 * Sets the region id and data id.
	 * 
	 * @param rg id of the region
	 * @param dc id of the datacell
	 */
	public void setDataID(String rg, String dc) {
		regId_ = rg;
		dataId_ = dc;
	}

	/**
	 * Will render the artifact to the pipe.
	 * 
	 * @param fda flash driver
	 * @param writer writer in use
	 * @param counter id of artifact.
	 * @throws XmlException 
	 */
	public abstract void draw(FlashDrawArea fda, XmlWriter writer, int counter) throws XmlException;

	/**
	 * Tool used to write out a new element tag and its attributes specific to all type of artifacts. 
	 * 
	 * @param fda flash graphic driver
	 * @param tag tag of the primitive.
	 * @param writer writer currently in use
	 * @param counter id of this primitive within the defined blocks.
	 * @throws XmlException
	 */
	protected void startElement(FlashDrawArea fda, String tag,  XmlWriter writer,int counter) throws XmlException {
		// A negative counter writes only the bare tag. Subclasses still append their own
		// attributes after it.
		writer.startElement(tag);
		if (counter < 0) return;
		// Coordinates set to NaN are left out entirely instead of being written as "NaN".
		if (!Double.isNaN(getX())) writer.attribute("x", String.valueOf(getX())); //$NON-NLS-1$
		if (!Double.isNaN(getY())) writer.attribute("y", String.valueOf(getY())); //$NON-NLS-1$

		// Colors are written as ids obtained from the driver, not as color strings. Null colors
		// add no attribute.
		if (getFillColor() != null)
			writer.attribute("c", String.valueOf(fda.getColorId(getFillColor()))); //$NON-NLS-1$
		if (getEdgeColor() != null)
			writer.attribute("e", String.valueOf(fda.getColorId(getEdgeColor()))); //$NON-NLS-1$

		if (getDataID() != null)
			writer.attribute("d", String.valueOf(fda.getDataIndex(getDataID()))); //$NON-NLS-1$
		if (getRegionID() != null)
			writer.attribute("r", getRegionID()); //$NON-NLS-1$

		// The counter is written last, after all the optional attributes.
		writer.attribute("n", String.valueOf(counter));	 //$NON-NLS-1$
	}

	/**
	 * Tool to write out the closing of new element and its attributes specific to all type of artifacts.
	 * 
	 * @param tag tag of the new element.
	 * @param writer writer used
	 * @throws XmlException
	 */
	protected void endElement(String tag,  XmlWriter writer) throws XmlException {
		writer.endElement(tag);
	}
}
