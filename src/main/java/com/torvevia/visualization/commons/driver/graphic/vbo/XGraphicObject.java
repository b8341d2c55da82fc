package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * Represents a graphic element used to be sent to the UI Manager. XGraphicObject
 * are stored in the different draw areas, sent separately but are ordered within
 * each area.
 * 
 */
public abstract class XGraphicObject {
	/**
	 * Rectangle type.
	 */
	public static final int RECTANGLE = 0;

	/**
	 * Polygon type.
	 */
	public static final int POLYGON = 1;

	/**
	 * Circle type.
	 */
	public static final int CIRCLE = 2;

	/**
	 * Text type.
	 */
	public static final int TEXT = 3;

	/**
	 * Line type.
	 */
	public static final int LINE = 4;

	/**
	 * Icon instance type.
	 */
	public static final int ICON_INSTANCE = 5;

	/**
	 * Sector type.
	 */
	public static final int SECTOR = 6;

	/**
	 * Ring type (annulus).
	 */
	public static final int RING = 7;

	/**
	 * Cylinder type. 
	 */
	public static final int CYLINDER = 8;
	
	/**
	 * Arc type. 
	 */
	public static final int ARC = 9;
	
	/**
	 * Clipping area type. 
	 */
	public static final int CLIP = 10;

	/** Rounded rectangle type. */
	public static final int ROUNDEDRECTANGLE = 11;

	/**
	 * Group type.
	 */
	public static final int GROUP = 12;
	
	/**
	 * Root group type.
	 */
	public static final int ROOT = 13;

	/**
	 * Marker instance type.
	 */
	public static final int MARKER_INSTANCE = 15;

	/**
	 * Complex polygon type.
	 */
	public static final int COMPLEX_POLYGON = 16;

	/**
	 * The object type.
	 */
	private int type_;

	/**
	 * The object fill color.
	 */
	private XColor fill_;

	/**
	 * The object edge color.
	 */
	private XColor edge_;

	/**
	 * The data context id of the DataContext.
	 */
	private String dataId_;

	/**
	 * Region ID.
	 */
	private String						regionId_;

	/**
	 * The parent container of this object.
	 */
	private XGroup						parent_;
	
	/**
	 * The index of this object in the parents children array
	 */
	private int indexInParent_;
	
	/**
	 * This object binary encoding id
	 */
	private int id_;
	
	/**
	 * Constructor.
	 * 
	 * @param type
	 *            the object type
	 * @param fill
	 *            the fill color
	 * @param edge
	 *            the edge color
     * @param regionId the originating region id (if any)
	 */
	public XGraphicObject(int type, XColor fill, XColor edge, String regionId) {
		setType(type);
		setFillColor(fill);
		setEdgeColor(edge);
		// The data id always starts null, whatever the region id.
		setDataID(null);
		setRegionId(regionId);
		// -1 marks an object that is not yet placed in a parent.
		indexInParent_ = -1;
		// -1 marks an object with no binary encoding id yet.
		id_ = -1;
	}

	/**
	 * Sets the regionId for this XGraphicObject.
	 * 
	 * @param regionId
	 */
	public void setRegionId(String regionId) {
		regionId_ = regionId;
	}

	/**
	 * Returns this XGraphicObject regionId.
	 * 
	 * @return the regionId
	 */
	public String getRegionId() {
		return regionId_;
	}

	/**
	 * Returns the object type.
	 * 
	 * @return the object type.
	 */
	public int getType() {
		return type_;
	}

	/**
	 * Sets the type of the object.
	 * 
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type_ = type;
	}

	
	/**
	 * Returns the parent container of this object.
	 * 
	 * @return the parent container
	 */
	public XGroup getParent() {
		return parent_;
	}

	/**
	 * Change the parent of this object.
	 * @param newParent
	 */
	public void setParent(XGroup newParent) {
		// The parent link is set on its own; the index in the parent is kept separately through
		// setIndexInParent.
		parent_ = newParent;
	}
	
	/**
	 * Returns the index of this object in the children list of it's parent.
	 * @return 
	 */
	public int getIndexInParent() {
		return indexInParent_;
	}
	
	/**
	 * Set this object index in its parent's children list.
	 * @param index
	 */
	public void setIndexInParent(int index) {
		indexInParent_ = index;
	}

	
	/**
	 * Returns the edge color and edge style of this GraphicObject.
	 * 
	 * @return the edge color object
	 */
	public XColor getEdgeColor() {
		return edge_;
	}

	/**
	 * Sets the edge color and edge style of this GraphicObject.
	 * 
	 * @param edge
	 *            the edge color
	 */
	public void setEdgeColor(XColor edge) {
		edge_ = edge;
	}

	/**
	 * Returns the fill color and the filling style of this GraphicObject.
	 * 
	 * @return the fill color object
	 */
	public XColor getFillColor() {
		return fill_;
	}

	/**
	 * Sets the fill color and style of this GraphicObject.
	 * 
	 * @param fill
	 *            the fill color
	 */
	public void setFillColor(XColor fill) {
		fill_ = fill;
	}

	/**
	 * Returns the DataContext id associated to this GraphicObject.
	 * 
	 * @return the data context
	 */
	public String getDataID() {
		return dataId_;
	}

	/**
	 * @param dc the DataContext id set for this data item
	 */
	public void setDataID(String dc) {
		dataId_ = dc;
	}

	/**
	 * Returns the number of leaves of this GraphicObject. For Leaves this is 1.
	 * @return the number of leaves in this subtree
	 */
	protected int getLeafCount() {
		// Leaf objects count as one leaf; a container type can override this to total its
		// children.
		return 1;
	}
	
	public void setId(int id) {
		id_ = id;
	}
	
	public int getId() {
		return id_;
	}
}
