/*
 * Groups graphic objects into a tree and writes a group as one XML element. Its attributes carry
 * the bounds, data index, region, leaf count and importance, followed by encoded special
 * properties, a nested Properties block for the other properties, and then each child's own
 * element. Properties live in a lazily created map, and putPropertyValue merges nested maps key by
 * key instead of replacing them. The counters array passed to draw is shared by the whole
 * traversal: each child is drawn with the current count for its type, and the count is raised
 * afterwards, so objects of one type get ordinals 0, 1, 2 in drawing order.
 */
package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.FXFilter;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The XGroup is the graphical container used to represent the drawing elements 
 * needed to build a chart.
 * All other geometrical elements (except for charts' backgrounds) are contained in a XGroup.
 */
public class XGroup extends XGraphicObject
{
    private String tagName_ = "G";
    private String name_;
    private Rectangle r_;
    /**
     * Property map. It stays null until getPropertyValue or putPropertyValue creates an empty
     * HashMap, and draw skips all property output while it is null.
     */
    private Map<String, Object> props_;
    private LinkedList<XGraphicObject> children_ = new LinkedList<XGraphicObject>();
    /**
     * A value of -1 means no importance, and draw then leaves out the i attribute.
     */
    private int importance_;
    /**
     * Cached leaf total, null until getLeafCount first computes it.
     */
    private Integer iLeafCount_;

    public XGroup(String name, Rectangle r, Map<String, Object> p, int importance, String iIndex)
    {
        // Groups have no fill or edge color; the last argument becomes the region id written as r.
        super(GROUP, null, null, iIndex);
        this.name_ = name;
        this.r_ = r;
        this.props_ = p;
        this.importance_ = importance;
    }
    
    public XGroup() {
        // A group made this way has no name, bounds or properties, and its importance is -1.
        this(null, null, null, -1, null);
    }
    
    /**
     * Returns the name of the group. 
     * 
     * @return the name of the group
     */
    public String getName()
    {
        return name_;
    }
    
    /**
     *  Adds the given <code>XGraphicObject</code> as a child of the current XGroup.
     *  
     *  @param child the child to be added.
     */
    public void addChild(XGraphicObject child)
    {
        children_.add(child);
    }
    
    public List<XGraphicObject> getChildren() {
        // Returns the live list, so changes made through it change what draw writes.
        return children_;
    }
    
    /**
     * Returns the importance of this group.
     *
     * @return the importance of this group.
     */
    public int getImportance()
    {
        return importance_;
    }
    
    /**
     * Returns the rectangle defining the group bounds.
     *
     * @return the rectangle defining the group bounds
     */
    public Rectangle getRectangle()
    {
        return r_;
    }
    
    /**
     * 
     * @return The properties
     */
    public Map getProperties()
    {
        return props_;
    }
    
    public void setProperties(Map<String, Object> props)
    {
        props_ = props;
    }
    
    public Object getPropertyValue(String name)
    {
        // Creating the map here leaves props_ non-null after any lookup, though still empty.
        if(props_ == null)
            props_ = new HashMap<String, Object>();
        return props_.get(name);
    }
    
    public void putPropertyValue(String key, Object value)
    {
        if(props_ == null)
            props_ = new HashMap<String, Object>();

        put(key, value, props_);
    }
    
    private void put(Object key, Object value, Map props)
    {
        // Nested maps are merged rather than overwritten: with {"a":{"x":1}} stored, putting "a"
        // -> {"y":2} leaves {"a":{"x":1,"y":2}}. Any other pairing, such as a map over a plain
        // value or a value over a map, replaces the stored value.
        final boolean containsKey = props.containsKey(key);
        if(!containsKey)
            props.put(key, value);
        else
        {
            Object object = props.get(key);
            if(object instanceof Map && value instanceof Map)
                merge((Map)object, (Map)value);
            else
                props.put(key, value);
        }
    }
    
    public void merge(Map to, Map source)
    {
        // Copies each entry of source into to through put, so maps nested at any depth are merged
        // recursively and to is changed in place.
        Iterator<Map.Entry> it = source.entrySet().iterator();
        while(it.hasNext())
        {
            final Map.Entry entry = it.next();
            final Object key   = entry.getKey();
            final Object value = entry.getValue();
            
            put(key, value, to); 
        }
    }
    
    public static void writeProperties(XmlWriter writer, Map properties) throws XmlException
    {
        // Writes one Property per entry, and keys must be Strings because of the cast. A map value
        // becomes a nested Properties block inside its Property with no value attribute, and a
        // null value becomes the text "null".
        writer.startElement("Properties");
        Iterator it = properties.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            
            writer.startElement("Property");
            writer.attribute("name", key);

            if(value instanceof Map)
            {
                writeProperties(writer, (Map)value);
            }
            else
            {
                writer.attribute("value", value == null ? "null" : value.toString());
            }

            writer.endElement("Property");

        }
        writer.endElement("Properties");
    }
    
    @Override
    public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException
    {
        writer.startElement(tagName_);
        writer.attribute("n", name_);
        boolean writeBounds = true;
        if (writeBounds) {
            writer.attribute("x", ValueUtilities.format(r_.x_));
            writer.attribute("y", ValueUtilities.format(r_.y_));
            writer.attribute("w", ValueUtilities.format(r_.w_));
            writer.attribute("h", ValueUtilities.format(r_.h_));
        }
        // d holds the index that fda gives for the data id, not the id itself.
        if(getDataID() != null)
            writer.attribute("d", String.valueOf(fda.getDataIndex(getDataID())));  
        
        String regionId = getRegionId();
        if(regionId != null)
            writer.attribute("r", regionId);
        
        // l is the total number of leaves below this group, where each non-group descendant counts
        // as one.
        writer.attribute("l", String.valueOf(getLeafCount()));
        
        if(importance_ != -1)
            writer.attribute("i", String.valueOf(importance_));

        // The keys filter, overscaling, regionId, regionShape and pcr become attributes. Every
        // other entry is collected and written afterwards as a Properties block, so that all
        // attributes come before any nested element.
        if(props_ != null)
        {
            Map othersThanSpecials = null;
            Iterator<?> itr = props_.keySet().iterator();
            while (itr.hasNext())
            {                
                final String k = (String) itr.next();
                final Object v = props_.get(k);
                
                if(k.equals("filter"))
                {                   
                    FXFilter f = (FXFilter)v;
                    // A null filter or one of type nofilter writes nothing; otherwise f becomes
                    // type;dx;dy;power;pass;winSize;#color.
                    if (f != null && !f.getType().equals("nofilter"))
                    {
                        final StringBuilder sb = new StringBuilder();
                        final String sep = ";";
                        sb.append(f.getType()).append(sep);
                        sb.append(f.getDx()).append(sep);
                        sb.append(f.getDy()).append(sep);
                        sb.append(ValueUtilities.format(f.getPower())).append(sep);
                        sb.append(f.getPass()).append(sep);
                        sb.append(f.getWinSize()).append(sep);
                        // The filter color is resolved against the whole draw area, from (0,0) to
                        // its width and height.
                        int rgba = DrawUtilities.getColor(f.getColor(), fda, 0, 0, (int)fda.getWidth(), (int)fda.getHeight());
                        // Replaces the alpha byte with 255 minus itself and keeps the RGB bits.
                        // For alpha 0x40, rgba>>24 is 64 and 255-64 gives 0xBF. For alphas of 0x80
                        // and above the shift is negative, but the excess bits fall out of the
                        // int, so 0xFF still gives 0x00.
                        rgba = (255-(rgba>>24)<<24) | (rgba&0xFFFFFF);
                        sb.append('#' + XColor.formatHex(rgba));
                        writer.attribute("f", sb.toString());
                    }
                }
                else if (k.equals("overscaling"))
                {
                    Map f = (Map)v;
                    
                    final StringBuilder sb = new StringBuilder();
                    final String sep = ";";
                    // Uses the same field layout as a filter: the name, five zero numbers and an
                    // empty color slot, then minX;minY;maxX;maxY and the margins
                    // left;right;top;bottom. A missing key is written as null by StringBuilder.
                    sb.append("overscaling").append(sep);
                    sb.append(0).append(sep);
                    sb.append(0).append(sep);
                    sb.append(0).append(sep);
                    sb.append(0).append(sep);
                    sb.append(0).append(sep);
                    sb.append("").append(sep);
                    
                    sb.append(f.get("minX")).append(sep);
                    sb.append(f.get("minY")).append(sep);
                    sb.append(f.get("maxX")).append(sep);
                    sb.append(f.get("maxY")).append(sep);
                    
                    sb.append(f.get("left")).append(sep);
                    sb.append(f.get("right")).append(sep);
                    sb.append(f.get("top")).append(sep);
                    sb.append(f.get("bottom"));
                    writer.attribute("f", sb.toString());
                }
                else if("regionId".equals(k))
                {
                    // A null value for regionId, regionShape or pcr writes nothing.
                    if(v != null)
                        writer.attribute("r", v.toString());
                }
                else if("regionShape".equals(k))
                {
                    if(v != null)
                        writer.attribute("rs", v.toString());
                }
                else if("pcr".equals(k))
                {
                    if(v != null)
                        writer.attribute("pcr", v.toString());
                }
                else  // save for writeProperties
                {
                    // The map is created only when an ordinary key appears, so a group with only
                    // special keys writes no Properties element.
                    if (othersThanSpecials==null) 
                        othersThanSpecials = new HashMap();
                    
                    othersThanSpecials.put(k, v);
                }                
            }
            
            if (othersThanSpecials!=null) 
                writeProperties(writer, othersThanSpecials);
        }
        
        // draw children
        for (XGraphicObject child : children_)
        {
            // Each child is drawn before its type counter is raised, so it sees the count of
            // earlier objects of its type. The same array is passed down, so one sequence per type
            // runs through the whole tree.
            child.draw(fda, writer, counters);
            counters[child.getType()]++;
        }
        
        writer.endElement(tagName_);
    }
    
    @Override
    protected int getLeafCount()
    {
        // Computed on the first call by summing the children's counts recursively, then kept for
        // later calls. A leaf adds 1 and an empty group adds 0, so a group holding two lines and a
        // subgroup of three icons gives 5.
        if(iLeafCount_ == null)
        {
            iLeafCount_ = 0;
            for(XGraphicObject child : children_)
                iLeafCount_ += child.getLeafCount();
        }
        return iLeafCount_;
    }
}
