/*
 * Holds the style of a data item (color, transparency, marker, background color, font, value,
 * icon, action and extra keyed entries) and converts it to and from a generated XML delegate.
 * Values live in a plain map until init(StyleDef, Graphic) builds Property objects for a style
 * definition. From then on, setStyle and getStyle send any id that matches a registered property
 * to that property and fall back to the map otherwise. Color and transparency share a coloringMode
 * property whose state picks which nested property holds the value. Reading XML applies the plain
 * fields first, then rebuilds the properties, then restores action types from the graphic
 * instance's action engines.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.graphic.ActionType;
import com.torvevia.visualization.graphic.ActionTypeDef;
import com.torvevia.visualization.graphic.ExternalAction;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.IActionEngine;
import com.torvevia.visualization.graphic.IGraphicDefNode;
import com.torvevia.visualization.graphic.IGraphicNode;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Property;
import com.torvevia.visualization.graphic.PropertyDef;
import com.torvevia.visualization.graphic.StyleDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuIcon;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuSerializationMode;
import com.torvevia.visualization.graphic.VisuState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Objects of this type carry style information about data.
 */
public class DataStyle implements IXMLDelegator
{
  /**
   * These ids serve both as keys in map_ and as property ids looked up in propertyMap_, so a
   * StyleDef property with the same id takes over that style.
   */
  public static final String COLOR        = "color";
  public static final String TRANSPARENCY = "transparency";
  public static final String MARKER       = "marker";
  public static final String BGCOLOR      = "bgcolor";
  public static final String FONT         = "font";
  public static final String VALUE        = "value";
  public static final String ICON         = "icon";
  public static final String ACTION       = "action";
  public static final String TYPE         = "type";
  public static final String CUSTOM       = "custom";
  public static final String FULL_TEXT    = "fulltext";
  
  /**
   * Built on the first call to getLegacyMarkersMapping and reused afterwards; it maps each known
   * VisuMarker back to its legacy integer code.
   */
  private static Map<VisuMarker, Integer> legacyMarkersMapping = null;
  
  /**
   * The map of styles
   */
  private final HashMap<String, Object> map_ = new HashMap<String, Object>();
  /**
   * The list of style properties
   */
	private ArrayList<IProperty> properties_;
  /**
   * Holds every registered property by id, including nested ones reached through getProperties().
   * It stays null until init(StyleDef, Graphic) finds definitions, which makes getProperty return
   * null and sends all styles to map_.
   */
  private HashMap<String, IProperty> propertyMap_;

  /**
   * Like the other constructors, this runs before any property is registered, so every given value
   * lands in map_.
   */
  public DataStyle( VisuColor color, double transparency, int marker )
  {
    this ( color, transparency, marker, null, null, null );
  }

  public DataStyle( VisuColor color, double transparency, VisuMarker marker )
  {
    this ( color, transparency, marker, null, null, null );
  }
  
  public DataStyle( VisuColor color )
  {
    // Double.NaN marks transparency as absent, so only the color is stored.
    this ( color, Double.NaN, null, null, null, null );
  }

  public DataStyle( double transparency )
  {
    this ( null, transparency, null, null, null, null );
  }

  /**
   * @deprecated use {@link DataStyle#DataStyle(VisuMarker)} instead
   */
  @Deprecated
  public DataStyle( int marker )
  {
    this ( null, Double.NaN, getMarker(marker), null, null, null );
  }
  
  /**
   * Returns the marker corresponding to given integer value
   */
  @Deprecated
  static VisuMarker getMarker( int symbol )
  {
    // Codes 1 to 10 index ALL_STANDARD_MARKERS from zero, so 3 yields the element at index 2. The
    // star codes are those produced by getStarIntValue, e.g. 0x500D gives STANDARD_STAR5. Zero,
    // negatives and any other value, such as 11, give STANDARD_NOSYMBOL.
    VisuMarker marker;
    if ( symbol <= 0 )
    {
      marker = VisuMarker.STANDARD_NOSYMBOL;
    }
    else if ( symbol <= 10 )
    {
      marker = VisuMarker.ALL_STANDARD_MARKERS.get( symbol - 1 );
    }
    else if ( symbol == 0x300D ) {
      marker = VisuMarker.STANDARD_STAR3;
    }
    else if ( symbol == 0x400D ) {
      marker = VisuMarker.STANDARD_STAR4;
    }
    else if ( symbol == 0x500D ) {
      marker = VisuMarker.STANDARD_STAR5;
    }
    else if ( symbol == 0x600D ) {
      marker = VisuMarker.STANDARD_STAR6;
    }
    else if ( symbol == 0x700D ) {
      marker = VisuMarker.STANDARD_STAR7;
    }
    else if ( symbol == 0x800D ) {
      marker = VisuMarker.STANDARD_STAR8;
    }
    else 
    {
      marker = VisuMarker.STANDARD_NOSYMBOL;
    }
    return marker;
  }
  
  public DataStyle( VisuMarker marker )
  {
    this ( null, Double.NaN, marker, null, null, null );
  }
  
  public DataStyle( VisuColor color, VisuColor bgColor, VisuFont fontStyle, String value )
  {
    this ( color, Double.NaN, null, bgColor, fontStyle, value );
  }

  public DataStyle( VisuColor color, double transparency,VisuMarker marker, VisuColor bgColor, VisuFont fontStyle, String value  )
  {
    // Null arguments and a NaN transparency are skipped rather than stored, so keys() lists only
    // the styles actually given.
    this(color, transparency, marker, bgColor, fontStyle, value, null);
  }

  public DataStyle( VisuColor color, double transparency,int marker, VisuColor bgColor, VisuFont fontStyle, String value  )
  {
    this(color, transparency, getMarker(marker), bgColor, fontStyle, value, null);
  }
  
  public DataStyle( VisuColor color, double transparency, int marker, VisuColor bgColor, VisuFont fontStyle, String value, VisuIcon icon  )
  {
    // The conversion runs up front, but its result is stored only when marker is not
    // Integer.MIN_VALUE, which this constructor treats as no marker; 0 or a negative code still
    // stores STANDARD_NOSYMBOL.
    VisuMarker vm = getMarker(marker);

    if (color != null)
      setStyle( COLOR, color );
    
    if (!Double.isNaN( transparency ))
      setStyle( TRANSPARENCY, transparency );

    if (marker != Integer.MIN_VALUE)
      setStyle( MARKER, vm );

    if (bgColor != null)
      setStyle( BGCOLOR, bgColor );

    if (fontStyle != null)
      setStyle( FONT, fontStyle );

    if (value != null)
      setStyle( VALUE, value );

    if (icon != null)
      setStyle( ICON, icon);
  }

  public DataStyle( VisuColor color, double transparency, VisuMarker marker, VisuColor bgColor, VisuFont fontStyle, String value, VisuIcon icon )
  {
    if (color != null)
      setStyle( COLOR, color );
    
    if (!Double.isNaN( transparency ))
      setStyle( TRANSPARENCY, transparency );

    if (marker != null)
      setStyle( MARKER, marker );

    if (bgColor != null)
      setStyle( BGCOLOR, bgColor );

    if (fontStyle != null)
      setStyle( FONT, fontStyle );

    if (value != null)
      setStyle( VALUE, value );

    if (icon != null)
      setStyle( ICON, icon );
  }

  public DataStyle(VisuIcon icon)
  {
    this(null, Double.NaN, null, null, null, null, icon);
  }

  public DataStyle()
  {
    this ( null, Double.NaN, null, null, null, null );
  }

	/**
	 * properties_ keeps only the top-level Property built from each definition, while
	 * registerProperty also indexes its nested properties in propertyMap_. Both collections are
	 * created on the first definition.
	 */
	private void initProperties(IRegion root, PropertyDef pdef, Graphic g)
	{
		if (properties_ == null)
		{
			properties_ = new ArrayList<IProperty>();
      propertyMap_ = new HashMap<String, IProperty>();
		}
		
		Property p = new Property(root, pdef, g);
		
		properties_.add(p);
    registerProperty(p);
	}
	
	public void init( StyleDef sd, Graphic g )
	{
		// Earlier properties are discarded first, so calling init again replaces them rather than
		// adding to them. Values already in map_ are kept, but any property with the same id
		// shadows them.
		properties_ = null;
    propertyMap_ = null;
		
		// A null definition, a null graphic or a null property list leaves the style map-only.
		List<PropertyDef> l = ( sd != null && g != null ) ? sd.getProperties() : null;
		if ( l == null )
  		return;

		// Every property is anchored on the graphic's first region, so the graphic must have at
		// least one.
		IRegion root = g.getRegions()[0];

		for (PropertyDef pdef : l)
		  initProperties(root, pdef, g);
	}
	
	public void init()
	{
		// Returns the style to map-only mode. Values held by the dropped properties are lost, and
		// getStyle falls back to map_.
		properties_ = null;
    propertyMap_ = null;
	}

  private void registerProperty(IProperty p)
  {
    // Recurses through the nested properties. A later property whose id is already present
    // replaces the earlier entry.
    propertyMap_.put(p.getId(), p);
    
    IProperty[] props = p.getProperties();
    
    for (int i=0; props != null && i<props.length; i++)
    {
      registerProperty(props[i]);
    }
  }
  
  public IProperty[] getProperties()
  {
    if ( propertyMap_ == null )
      return null;
    // The result includes nested properties and has no defined order, since it comes from a
    // HashMap.
    return propertyMap_.values().toArray(new IProperty[propertyMap_.size()]);
  }
  
  public IProperty getProperty( String id )
  {
    return propertyMap_ == null ? null : propertyMap_.get( id );
  }
  
  public void setColor(VisuColor col)
  {
    setStyle( COLOR, col);
  }
  public void setTransparency(double trans)
  {
    setStyle( TRANSPARENCY, trans);
  }
  public void setMarker(int marker)    
  {
    setStyle( MARKER, getMarker(marker));   
  }
  public void setVisuMarker(VisuMarker marker)
  {    
    setStyle( MARKER, marker);
  }
  public void setAction(String action)    
  {    
    setStyle( ACTION, action);
  }
  public void setBgColor( VisuColor bgCol )
  {    
    setStyle( BGCOLOR, bgCol); 
  }
  public void setFont(VisuFont font)   
  {     
    setStyle( FONT , font );        
  }
  public void setValue( String value )
  {
    // Null and empty strings are ignored, so this never clears a value. toXMLDelegate writes a
    // missing value as an empty string, which this check then skips when it is read back.
    if ((value != null) && !value.equals(""))
    {
      setStyle( VALUE, value );
    }
  }
  
  public void setIcon(VisuIcon icon)
  {     
    setStyle( ICON, icon);
  }
  
  public void setNoMarker()
  {
    setVisuMarker(VisuMarker.STANDARD_NOSYMBOL);
  }

  public VisuColor getColor()                           
  { 
    return (VisuColor) getStyle( COLOR );
  }

  public double getTransparency()
  {
    // A transparency stored in the map is a boxed Double, while a property-backed one is a
    // VisuDouble. Any other type, or no value, yields NaN.
    Object o = getStyle( TRANSPARENCY );

    if ( o != null )
    {
      if ( o instanceof Double )
        return (Double) o;

      if ( o instanceof VisuDouble )
        return ((VisuDouble) o).doubleValue();
    }

    return Double.NaN;
  }

  public int getMarker()                   
  { 
    VisuMarker marker = (VisuMarker) getStyle( MARKER );
    // A marker missing from the legacy table and an absent marker both come back as
    // Integer.MIN_VALUE.
    return symbolTypeFromMarker(marker);
  }
  
  private static int symbolTypeFromMarker(VisuMarker marker)
  {
    if (marker == null)
    {
      return Integer.MIN_VALUE;
    }

    Integer i = getLegacyMarkersMapping().get( marker );

    return (i == null) ? Integer.MIN_VALUE : i.intValue();
  }
  
  private static Map<VisuMarker, Integer> getLegacyMarkersMapping()
  {
    if ( legacyMarkersMapping == null ) {
      legacyMarkersMapping = createLegacyMarkersMapping();
    }
    return legacyMarkersMapping;
  }
  
  private static Map<VisuMarker, Integer> createLegacyMarkersMapping()
  {
    // Codes 0 to 9 are fixed integers, and the stars use getStarIntValue so that their values
    // equal the hex codes getMarker accepts.
    Map<VisuMarker, Integer> map = new HashMap<VisuMarker, Integer>( 16 );
    map.put( VisuMarker.STANDARD_NOSYMBOL, 0 );
    map.put( VisuMarker.STANDARD_SQUARE, 1 );
    map.put( VisuMarker.STANDARD_DIAMOND, 2 ); 
    map.put( VisuMarker.STANDARD_TRIANGLE, 3 );
    map.put( VisuMarker.STANDARD_RIGHTTRIANGLE, 4 );
    map.put( VisuMarker.STANDARD_LEFTTRIANGLE, 5 );
    map.put( VisuMarker.STANDARD_INVERTEDTRIANGLE, 6 );
    map.put( VisuMarker.STANDARD_CIRCLE, 7 );
    map.put( VisuMarker.STANDARD_CROSS, 8 );
    map.put( VisuMarker.STANDARD_CROSS2, 9 );
    map.put( VisuMarker.STANDARD_STAR3, getStarIntValue(10) );
    map.put( VisuMarker.STANDARD_STAR4, getStarIntValue(11) );
    map.put( VisuMarker.STANDARD_STAR5, getStarIntValue(12) );
    map.put( VisuMarker.STANDARD_STAR6, getStarIntValue(13) );
    map.put( VisuMarker.STANDARD_STAR7, getStarIntValue(14) );
    map.put( VisuMarker.STANDARD_STAR8, getStarIntValue(15) );
    return map;
  }
  
  private static int getStarIntValue( int i )
  {
    // Puts i - 7 in bits 12 and up and 0xD in the low bits. For i = 10, 3 << 12 is 0x3000, giving
    // 0x300D for STANDARD_STAR3; for i = 15 the result is 0x800D.
    return  0xD |  ((i-7) << 12);
  }

  public VisuMarker getVisuMarker()
  {
    return (VisuMarker)getStyle( MARKER ); 
  }
  
  public VisuColor getBgColor()         
  { 
    return (VisuColor)getStyle( BGCOLOR ); 
  }
  public VisuFont getFont()             
  { 
    return (VisuFont)getStyle( FONT ); 
  } 
  public String getValue()            
  {
    return (String) getStyle(VALUE);
  }
  
  public VisuIcon getIcon() 
  {
    return (VisuIcon)getStyle( ICON ); 
  }
  
  public String getAction()
  {
    return (String)getStyle( ACTION ); 
  }

  public void setStyle(String styleID, Object value)
  {
    // Color and transparency first try the matching nested property of coloringMode. Setting
    // either one switches that property's state to colorMode or transparencyMode, but only when
    // its definition lists that state.
    IProperty p = null;
    
    if (COLOR.equals(styleID))
    {
      IProperty cm = getProperty("coloringMode");
      
      if (cm != null)
      {
        VisuState vs = new VisuState("colorMode");
        
        if (cm.getPropertyDef().getStateList().contains(vs))
        {
          cm.setPropertyValue(vs);
          p = getProperty("coloringMode/color");
        }
      }
    }
    else if (TRANSPARENCY.equals(styleID))
    {
      IProperty cm = getProperty("coloringMode");
      
      if (cm != null)
      {
        VisuState vs = new VisuState("transparencyMode");
        
        if (cm.getPropertyDef().getStateList().contains(vs))
        {
          cm.setPropertyValue(vs);
          p = getProperty("coloringMode/transparency");
        }
      }
      
    }

    // With no usable coloring mode, or for any other id, the property registered under the style
    // id itself is used.
    if (p == null)
    {
      p = getProperty(styleID);
    }
    
    if (p != null)
    { 
      if (value == null)
      {
        // A null value resets the property to its definition's default instead of storing null.
        p.setPropertyValue(p.getPropertyDef().getDefaultValue());
      }
      else
      {
        if ( value instanceof VisuObject )
        {
          p.setPropertyValue( (VisuObject)value );
        }
        else if ( value instanceof String )
        {
          // Strings and other objects are parsed into the property's declared type; non-strings go
          // through toString first, so a Double 0.5 becomes VisuObject.create(type, "0.5").
          p.setPropertyValue( VisuObject.create( p.getPropertyDef().getType(), (String)value ) );
        }
        else
        {
          p.setPropertyValue( VisuObject.create( p.getPropertyDef().getType(), value.toString()) );
        }
      }
    }
    else if (value instanceof ActionType)
    {
      // ActionType values are keyed by their own id, not by styleID.
      map_.put(((ActionType) value).getId(), value);
    }
    else
    {
      // Null is stored as a real entry here, so the key stays visible through keys().
      map_.put(styleID, value);
    }
  }   

   public Object getStyle( String styleID )
   {  
	    // Mirrors setStyle but never changes the mode. The nested color or transparency property
	    // is read only while coloringMode is already in the matching state, and coloringMode's
	    // value must be a VisuState.
	    IProperty p = null;
	    if (COLOR.equals(styleID))
	    {
	      IProperty cm = getProperty("coloringMode");
	      
	      if (cm != null && ((VisuState)cm.getPropertyValue()).getId().equals("colorMode"))
        {
          p = getProperty("coloringMode/color");
        }
	    }
      else if (TRANSPARENCY.equals(styleID))
      {
        IProperty cm = getProperty("coloringMode");
        
        if (cm != null && ((VisuState)cm.getPropertyValue()).getId().equals("transparencyMode"))
          p = getProperty("coloringMode/transparency");
        
      }
	    
      if (p == null)
      {
        p = getProperty(styleID);
      }
      
      // A registered property wins over any map entry with the same id.
      return p != null ? p.getPropertyValue() : map_.get(styleID);
   } 

   /**
    * Returns null, not an empty list, when map_ holds no ActionType; the order follows the
    * HashMap.
    */
   public List<ActionType> getActionType() {
      Iterator<Object> iterActionType;
      Object action;
      ArrayList<ActionType> res;
      if (map_ == null){
        return null;
      }
      iterActionType = map_.values().iterator();
      res = null;
      while (iterActionType.hasNext()) {
        action = iterActionType.next();
        if (action instanceof ActionType) {
          if (res == null){
            res = new ArrayList<ActionType>();
          }
          res.add((ActionType) action);
       }
     }
     return res;
   }
   
   public Iterator<String> keys()
   {
     	return map_.keySet().iterator();
   }

   final void fromXMLDelegate( com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyle xmlDataStyle, SerializationHelper sh, StyleDef sd, GraphicInstance gi ) 
   {
	 // The plain fields go through setStyle against whichever properties exist at this point. init
	 // below then discards those properties and rebuilds them from sd, so only values that landed
	 // in map_ carry over.
	 manageBasicFields(xmlDataStyle);

	 if (sd != null)
	 {
	    // gi must be non-null whenever sd is given.
	    Graphic g = (Graphic)gi.getGraphic();
	    init(sd, g);
		//init the map type and external actions
		initActionTypesFromXMLDelegate(xmlDataStyle.m_list_ActionType, gi);
		//init the properties
		IGraphicNode root = g.getRegions()[0];

		for (int i = 0; i < xmlDataStyle.m_list_Property.size(); i++)
		{
		  com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty xp = xmlDataStyle.m_list_Property.get(i);
		  // Entries whose id is not a property in sd are skipped.
		  PropertyDef pdef = sd.nodeExist(xp.m_a_Id, IGraphicDefNode.GraphicDefNodeType.PROPERTY) ? sd.getProperty(xp.m_a_Id) : null;
		  
		  if (pdef != null)
		  {
			Property p = new Property(root, pdef, g);
			p.initFromDataStyle(xp, VisuSerializationMode.SERIALIZATION, sh.getSerializedVersion());
			// init has already created a default property for each definition, so an XML entry
			// normally replaces it. The old one leaves properties_, and its id and nested ids
			// leave propertyMap_, before the new one is registered.
			IProperty prop = getPropertyFromList(p.getId());

			if (prop == null)
			{
			    properties_.add(p);
			    registerProperty(p);
			}
			else
			{
				properties_.remove(prop);
			    properties_.add(p);
			    unregisterProperty(p.getId());
			    registerProperty(p);
			}
		  }
		}
	 }
	 else
	 {
		 //init the map type and external actions
		 initActionTypesFromXMLDelegate(xmlDataStyle.m_list_ActionType, gi);
	 }
   }

  /**
   * Removes the given id and every id nested under it. This drops the replaced property together with
   * its nested children before the new one is registered.
   */
  private void unregisterProperty(String id) {
	  // Removing through the iterator avoids a ConcurrentModificationException. The "/" check
	  // keeps siblings: for id coloringMode it removes coloringMode/color but not coloringModeX.
	  Iterator<String> iterIds = propertyMap_.keySet().iterator();
	  
	  while(iterIds.hasNext()){
		  String curId = iterIds.next();
		  if(curId.equals(id) || curId.startsWith(id + "/")){
			  iterIds.remove();
		  }
	  }
  }

  private IProperty getPropertyFromList(String id) {
	  IProperty candidate;

	  Iterator<IProperty> iter = properties_.iterator();
	  while(iter.hasNext()){
		  candidate = iter.next();
		  if(candidate.getId().equals(id)){
			  return candidate;
		  }
	  }
	  return null;
}

private void manageBasicFields(
		com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyle xmlDataStyle) 
{
	// 0xFEDCBA98 is the value toXMLDelegate writes for a missing color, so it is read back as
	// null; the same holds for the background color below.
	setColor(xmlDataStyle.m_a_color != null && xmlDataStyle.m_a_color != 0xFEDCBA98 ? new VisuColor(xmlDataStyle.m_a_color) : null);

	// A legacy integer marker takes precedence over the string marker, and Integer.MIN_VALUE there
	// means no marker.
	if (xmlDataStyle.m_a_marker != null){
	    if (xmlDataStyle.m_a_marker == Integer.MIN_VALUE){
	      setVisuMarker(null);
	    }
	    else {
	      setVisuMarker(DataStyle.getMarker(xmlDataStyle.m_a_marker));        
	    }
	}
	else
	{
		// MagicNull is the string toXMLDelegate writes for a missing marker, font, icon or action,
		// so it is read back as null.
		setVisuMarker(xmlDataStyle.m_a_visumarker == null || xmlDataStyle.m_a_visumarker.equals("MagicNull") ? null : new VisuMarker(xmlDataStyle.m_a_visumarker));        
	}   

	setTransparency(xmlDataStyle.m_a_transparency);
	setBgColor(xmlDataStyle.m_a_bgColor != null && xmlDataStyle.m_a_bgColor != 0xFEDCBA98 ? new VisuColor(xmlDataStyle.m_a_bgColor) : null);
	setFont(xmlDataStyle.m_a_fontStyle.equals("MagicNull") ?null:new VisuFont(xmlDataStyle.m_a_fontStyle));
	setValue(xmlDataStyle.m_a_value);
	setIcon(xmlDataStyle.m_a_icon == null || xmlDataStyle.m_a_icon.equals("MagicNull") ? null : new VisuIcon(xmlDataStyle.m_a_icon));
	setAction(xmlDataStyle.m_a_action == null || xmlDataStyle.m_a_action.equals("MagicNull") ? null : xmlDataStyle.m_a_action);
	
    // Only the string true sets FULL_TEXT; any other value leaves the current entry untouched.
    if ("true".equals(xmlDataStyle.m_a_fulltext))
    {
      setStyle(FULL_TEXT, VisuBool.TRUE);
    }
 }

  private void initActionTypesFromXMLDelegate(ArrayList<com.torvevia.visualization.graphic.xml.settings.generated.XMLActionType> actionTypeList, GraphicInstance gi)
	{
		com.torvevia.visualization.graphic.xml.settings.generated.XMLActionType xmlAction;
	    Collection<IActionEngine> actionEngines;
	    if (actionTypeList == null){
	    	return;
	    }
	    // For each XML action, every engine with a matching UID is searched. Each external action
	    // whose definition id matches yields a new ActionType initialized from the XML, so several
	    // matches each get stored.
	    actionEngines = gi.getActionEngines();
	    Iterator<com.torvevia.visualization.graphic.xml.settings.generated.XMLActionType> iterXmlAction = actionTypeList.iterator();
	    while (iterXmlAction.hasNext()) {
		      xmlAction = iterXmlAction.next();
	   		for (IActionEngine actionEngine : actionEngines) 
		    { 
		    if (actionEngine.getUID().equals(xmlAction.m_a_actionEngineId)) 
		    {
		      Collection<ExternalAction> actions = actionEngine.getActions();
		      for (ExternalAction externalAction : actions) {
		        ActionTypeDef atd = externalAction.getActionTypeDef();
		        if (atd.getId().equals(xmlAction.m_a_actionId)) {
		          ActionType actionType = atd.createActionType(gi);
		          actionType.initFromXMLDelegate(xmlAction);
		          // Going through setStyle stores the action type in map_ under its own id, unless
		          // a property is registered under the external action's id.
		          setStyle(externalAction.getId(), actionType);
		        }
		      }
		    }
		  }
	    }
	}

	void toXMLDelegate( com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyle xmlDataStyle ) 
   {
      // Only the top-level properties in properties_ are written, each through its own delegate.
      xmlDataStyle.m_list_Property = new ArrayList<com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty>();

      if (properties_ != null)
      {
        for (int i=0; i<properties_.size(); i++)
        {
          xmlDataStyle.m_list_Property.add((com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty) ((Property)properties_.get(i)).getXMLDelegate());
        }
      }

      VisuColor color = this.getColor();
      // Colors are written as the integer of their VisuRGBA content, and a missing color is
      // written as the value manageBasicFields checks for.
      xmlDataStyle.m_a_color = color == null?0xFEDCBA98:((VisuRGBA) color.getColorContent()).intValue();
      // Only the string form of the marker is written here, never the legacy integer.
      xmlDataStyle.m_a_visumarker = this.getVisuMarker() == null?"MagicNull":this.getVisuMarker().getXmlValue();
      xmlDataStyle.m_a_transparency = this.getTransparency();      
      VisuColor bgColor = this.getBgColor();
      xmlDataStyle.m_a_bgColor = bgColor == null?0xFEDCBA98:((VisuRGBA) bgColor.getColorContent()).intValue();
      VisuFont font = this.getFont();
      xmlDataStyle.m_a_fontStyle = font == null?"MagicNull":font.getXmlValue();
      String value = this.getValue();
      xmlDataStyle.m_a_value =  value==null?"":value;
      VisuIcon icon =  this.getIcon();
      xmlDataStyle.m_a_icon = icon == null?"MagicNull":icon.getXmlValue();
      String action= this.getAction();
            xmlDataStyle.m_a_action =  (action == null) ? "MagicNull" : action;
            // Compared by identity with VisuBool.TRUE, which is the value manageBasicFields
            // stores.
            xmlDataStyle.m_a_fulltext = getStyle(FULL_TEXT) == VisuBool.TRUE ? "true" : "false";
      ActionType externalAction;
      
      xmlDataStyle.m_list_Action = new ArrayList<>();
      
      // Every ActionType kept in map_ is added to the delegate's action-type list.
      java.util.Iterator<Object> actionIterator = map_.values().iterator();
      Object object;
      while (actionIterator.hasNext()) {
       object = actionIterator.next();
       if (object instanceof ActionType) {
          externalAction = (ActionType) object;          
          if (externalAction != null){
            xmlDataStyle.m_list_ActionType.add(externalAction.getXMLDelegate());
          }
        }
      }
  }

   public com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyle getXMLDelegate()
   {
      com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyle xmlDataStyle  = new com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyle();
      
      toXMLDelegate( xmlDataStyle );
      
      return xmlDataStyle;
   }
   
   private boolean areEquals(Object a, Object b)
   {
     // Null-tolerant equality: two nulls match, and a null never matches a non-null value.
     return  a == b || 
             (a == null && b == null) ||
             (a != null && b != null && a.equals(b));
   }
   
   /**
    * Transparency is compared with Double.compare, so two unset (NaN) transparencies are equal.
    */
   public boolean equals(Object oThat)
   {
     if ( this == oThat ) return true;
     if ( !(oThat instanceof DataStyle) ) return false;
     
     DataStyle ds = (DataStyle)oThat;
     
     // Compares the values seen through the getters, so a map-backed style and a property-backed
     // style can be equal. FULL_TEXT, action types and other map keys are not compared.
     return areEquals(ds.getColor(), this.getColor()) &&
       Double.compare(ds.getTransparency(), this.getTransparency()) == 0 &&
       areEquals(ds.getVisuMarker(), this.getVisuMarker()) &&
       areEquals(ds.getBgColor(), this.getBgColor()) &&
       areEquals(ds.getFont(), this.getFont()) &&
       areEquals(ds.getValue(), this.getValue()) &&
       areEquals(ds.getIcon(), this.getIcon()) &&
       areEquals(ds.getAction(), this.getAction());
   }
   
   /**
    * Uses the same fields as equals.
    */
   public int hashCode()
   {
     int result = 23;
     
     result = HashCodeHelper.hash(result, this.getColor());
     result = HashCodeHelper.hash(result, this.getTransparency());
     result = HashCodeHelper.hash(result, this.getVisuMarker());
     result = HashCodeHelper.hash(result, this.getBgColor());
     result = HashCodeHelper.hash(result, this.getFont());
     result = HashCodeHelper.hash(result, this.getValue());
     result = HashCodeHelper.hash(result, this.getIcon());
     result = HashCodeHelper.hash(result, this.getAction());
     
     return result;
   }
   
   public String toString()
   {
     // Lists the same fields as equals, read through the getters.
     StringBuilder buffer = new StringBuilder();
     
     buffer.append("DataStyle[");
     buffer.append("color = ").append(this.getColor());
     buffer.append(", transparency = ").append(this.getTransparency());
     buffer.append(", marker = ").append(this.getVisuMarker());
     buffer.append(", bgcolor = ").append(this.getBgColor());         
     buffer.append(", fontstyle = ").append(this.getFont());
     buffer.append(", value = ").append(this.getValue());
     buffer.append(", icon = ").append(this.getIcon());
     buffer.append(", action = ").append(this.getAction());
     buffer.append("]");
     
     return buffer.toString();
   }

   
   private final static int   MAGIC_NULL       = 0xFEDCBA98;
   private final static String MAGIC_NULL_STRING = "MagicNull";
}
