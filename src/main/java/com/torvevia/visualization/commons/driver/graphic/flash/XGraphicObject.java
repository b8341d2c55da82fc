package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * The XGraphicObject is the base object for geometrical elements (such as {@link XCircle}, {@link XArc}, {@link XGroup}, etc.).
 * It contains a property to store the element type and more generic functions related to geometry.
 */
public abstract class XGraphicObject
{
    /**
     * Types of graphic objects.
     */
    public static final int RECTANGLE = 0;
    public static final int POLYGON = 1;
    public static final int CIRCLE = 2;
    public static final int TEXT = 3;
    public static final int LINE = 4;
    public static final int ICON = 5;
    public static final int SECTOR = 6;
    public static final int RING = 7;
    public static final int CYLINDER = 8;
    public static final int ARC = 9;
    public static final int CLIP = 10;
    public static final int ROUNDEDRECTANGLE = 11;
    public static final int GROUP = 12;
    public static final int ROOT = 13;
    public static final int MARKER_INSTANCE = 14;
    public static final int COMPLEX_POLYGON = 15;
    /**
     * Type codes run from 0 to TYPE_COUNT - 1 and are used as indexes into the counters array
     * passed to draw, so a new type needs a new code below TYPE_COUNT and TYPE_COUNT raised by
     * one.
     */
    public static final int TYPE_COUNT = 16;

    /**
     * Holds one of the type codes above; it is not range-checked here, so a code outside
     * 0..TYPE_COUNT-1 only fails when a parent group indexes the counters array.
     */
    private int type_;
    private XColor fill_, edge_;
    private String dataId_;
    private XGroup parent_;
    private String regionId_;

    public XGraphicObject(int type, XColor fill, XColor edge, String regionId)
    {
        this.setType(type);
        setFillColor(fill);
        setEdgeColor(edge);
        // The data identifier always starts as null; draw methods write the "d" attribute only
        // once it has been set.
        setDataID(null);
        setRegionId(regionId);
    }

    /**
     * Returns the region identifier.
     *
     * @return the region identifier
     */
    public String getRegionId()
    {
        return regionId_;
    }

    /**
     * Sets the region identifier.
     *
     * @param regionId the region identifier to set
     */
    public void setRegionId(String regionId)
    {
        regionId_ = regionId;
    }

    /**
     * Returns the object type.
     *
     * @return the object type.
     */
    public int getType()
    {
        return type_;
    }

    /**
     * Sets the whole object type.
     *
     * @param type the type to set
     */
    public void setType(int type)
    {
        type_ = type;
    }
    
    /**
     * Returns the parent object.
     * 
     * @return The parent object.
     */
    public XGroup getParent()
    {
        return parent_;
    }
    
    /**
     * Sets the parent object
     * 
     * @param newParent The new parent object.
     */
    public void setParent(XGroup newParent)
    {
        parent_ = newParent;
    }

    /**
     * Returns the color used for the contour of the object.
     *
     * @return the contour color
     */
    public XColor getEdgeColor()
    {
        return edge_;
    }

    /**
     * Sets the color used for the contour of the object.
     *
     * @param edge the color to set 
     */
    public void setEdgeColor(XColor edge)
    {
        this.edge_ = edge;
    }

    /**
     * Returns the color used for the fill of the object.
     *
     * @return the object's color
     */
    public XColor getFillColor()
    {
        return fill_;
    }

    /**
     * Sets the color used for the fill of the object.
     *
     * @param fill the color to set 
     */
    public void setFillColor(XColor fill)
    {
        this.fill_ = fill;
    }

    /**
     * Returns the data index.
     *
     * @return the data index
     */
    public String getDataID()
    {
        return dataId_;
    }

    /**
     * Sets the data index.
     *
     * @param dc the data index to set
     */
    public void setDataID(String dc)
    {
        dataId_ = dc;
    }
    
    /**
     * Writes this object as one XML element. counter is indexed by getType(); the enclosing XGroup
     * increments that slot after each child is drawn, so each child sees how many siblings of its
     * type came before it.
     */
    public abstract void draw(FlashDrawArea fda, XmlWriter writer, int[] counter) throws XmlException;

    /**
     * Returns the number of leaves in this node
     * 
     * @return The number of leaves in this node
     */
    protected int getLeafCount()
    {
        // A non-group object counts as a single leaf; XGroup overrides this to sum the counts of
        // its children.
        return 1;
    }
}
