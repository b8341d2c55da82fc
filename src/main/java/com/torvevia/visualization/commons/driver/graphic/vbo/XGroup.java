package com.torvevia.visualization.commons.driver.graphic.vbo;

import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A "group" container of graphic objects and subgroups
 * <br><strong>For internal use only</strong>
 */
public class XGroup extends XGraphicObject
{
  /**
   * Constructor.
   * @param name Name of the group.
   * @param r It contains x,y, width and height.
   * @param p Additional properties of the group.
   * @param regionId The region id.
   */
  public XGroup( final String name,
                 final Rectangle r,
                 final Map<String,Object> p,
                 String regionId)
  {
    // Type 12 marks a group.
    this( 12, name, r, p, regionId);
  }

  /**
   * Constructor.
   * @param type Type of graphic object.
   * @param name Name of the group.
   * @param r It contains x,y, width and height.
   * @param p Additional properties of the group.
   * @param regionId The region id.
   */
  private XGroup( final int type,
                  final String name,
                  final Rectangle r,
                  final Map<String,Object> p,
                  String regionId)
  {
    // Colours are null for a group.
    super( type, null, null, regionId);
    name_ = name;
    r_ = r;
    props_ = p;
  }

  /**
   * Constructor.
   * @param type Type of graphic object.
   */
  public XGroup( final int type)
  {
    this( type, null, null, null, null);
  }

  /**
   * Return the name of the group
   * @return the name of the group
   */
  public String getName()
  {
    return name_;
  }

  /**
   * Add a child group.
   * @param child The child group to add.
   * @return The index of the new child.
   */
  public int addChild( final XGraphicObject child)
  {
    // The returned index is only the child's position at the time of the call.
    children_.add( child);
    return children_.size() - 1;
  }

  /**
   * Return the children of the current group.
   * @return the children of the current group.
   */
  public List<XGraphicObject> getChildren()
  {
    return children_;
  }

  /**
   * Return the boundaries of the current group.
   * @return the boundaires of the current group.
   */
  public Rectangle getRectangle()
  {
    return r_;
  }

  /**
   * Return the region id of the group. The initial value can be found in the
   * regionId argument of the constructor of this group. If the previous value was null,
   * the "regionId" property in properties is then tested.
   * @return  The region id of the group.
   */
  public String getRegionId()
  {
    // The constructor's regionId wins; the "regionId" property is consulted only when that is
    // null.
    final String regionId = super.getRegionId();
    if ( regionId != null )
    {
      return regionId;
    }
    if ( props_ != null )
    {
      // The cast assumes any "regionId" property is a String; another type throws
      // ClassCastException here.
      return (String) props_.get( "regionId" );
    }
    return null;
  }

  /**
   * Return the properties of the group.
   * @return the properties of the group.
   */
  public Map getProperties()
  {
    return props_;
  }

  /**
   * Set the properties of the group.
   * @param map The properties of the group.
   */
  public void setProperties( Map<String,Object> map)
  {
    props_ = map;
  }
  
  
  /**
   * Return the value corresponding to <code>propertyName</code>.
   * @param propertyName The name of the property.
   * @return The value corresponding to <code>propertyName</code>.
   */
  public Object getPropertyValue( String propertyName)
  {
    // Reading a property on a group with no map creates an empty one, so later puts share it.
    if (props_ == null)
      props_ = new HashMap<String, Object>();
    
    return props_.get( propertyName);
  }
  
  /**
   * Add a property to the group
   *
   * @param key String
   * @param value Object
   */
  public void putPropertyValue(String key, Object value) {
    if (props_ == null)
      props_ = new HashMap<String, Object>();
    put( key, value, props_);
  }

  /**
   * Method that recursively add a property
   * @param key String
   * @param value Object
   * @param props Map
   */
  private void put( Object key, Object value, Map props) {
    // A key mapped to null still counts as present, so a null old value is replaced rather than
    // merged.
    boolean containsKey = props.containsKey( key);
    if ( !containsKey) {
      props.put( key, value);
    }
    else {
      Object object = props.get( key);
      // Only when both old and new values are maps are they merged key by key, recursively;
      // otherwise the new value replaces the old one.
      if ( object instanceof Map && value instanceof Map) {
        // Merging mutates the existing nested map in place, so every holder of that map sees the
        // change.
        merge( (Map) object, (Map) value);
      }
      else {
        props.put( key, value);
      }
    }
  }

/**
 * Merges a given map of properties into this object.
 * The map <code>to</code> is the receiver.
 * This method compares the key of the property against the receiver(to).
 * If it isn't present it puts in the key-value pair.
 * If it finds the key present in the reciever(to) map, it checks for the type of value of the key in the map to:
 * If both the values are of Map type, they are merged (in to)
 * otherwise then the value is replaced.
 * @param to Map
 * @param source Map
 */
public void merge(Map to, Map source) {
  Iterator<Map.Entry> it = source.entrySet().iterator();
  while ( it.hasNext()) {
    Map.Entry entry = it.next();
    Object key = entry.getKey();
    Object value = entry.getValue();
    // Each source entry goes through put, so nested maps in source merge into nested maps in to.
    put( key, value, to);
  }
}

  /**
   * Lazy computes the leaf count of ths object.
   * @return The leaf count of ths object.
   */
  protected int getLeafCount()
  {
    // The count is cached on first call and never reset, so children added afterwards are not
    // counted.
    if ( iLeafCount_ == null )
    {
      iLeafCount_ = 0;
      for ( final XGraphicObject child : children_ )
      {
        iLeafCount_ += child.getLeafCount();
      }
    }
    return iLeafCount_;
  }

  
  /** Name of the group. */
  private String name_;
  /** Boundaries of the group. */
  private Rectangle r_;

  /** Properties of the group. */
  private Map<String,Object> props_;
  /** Collection of children. */
  private LinkedList<XGraphicObject> children_ = new LinkedList<XGraphicObject>();
  /** Cached leaf count. */
  private Integer iLeafCount_;

}
