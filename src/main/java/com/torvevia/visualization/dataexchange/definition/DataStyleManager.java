package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContext;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyle;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataStyleManager;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.IAction;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.Palette;
import com.torvevia.visualization.graphic.StyleDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorPalette;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuIcon;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * DataStyleManager.
 */
public class DataStyleManager implements IXMLDelegator
{
  //=================================================================================
  // STATIC FIELDS
  //=================================================================================

  private static final ILogger LOGGER = LoggerManager.getLogger(DataStyleManager.class);

  //=================================================================================
  // ATTRIBUTES
  //=================================================================================

  private LinkedHashMap<Object, DataStyle> map_                      = new LinkedHashMap<Object, DataStyle>();
  private final GraphicInstance            gi_;

  private boolean                          hasDC_;
  private DataStyle                        style_;

  //=================================================================================
  // CONSTRUCTORS
  //=================================================================================
  public DataStyleManager()
  {
    this(null);
  }

  public DataStyleManager(GraphicInstance gi)
  {
    gi_ = gi;
    // The default style is keyed by this manager itself, so it is kept by reset() and serialized
    // with the T prefix.
    style_ = createStyle(this);
  }

  //=================================================================================
  // PUBLIC METHODS
  //=================================================================================
  /**
   * This method creates a DataStyle object for the given object.
   * 
   * @param obj An object for which new Datastyle will be associated with.
   * @return dataStyle
   */
  public DataStyle createStyle(Object obj)
  {
    // Returns the existing style for obj unchanged, so repeated setters on the same key change one
    // shared style instead of replacing it.
    DataStyle ds = map_.get(obj);
    if (ds != null)
    {
      return ds;
    }

    // Remembers that at least one DataContext key exists, so getStyle(DataContext, boolean) can
    // return early when there is none.
    if (!hasDC_ && obj instanceof DataContext)
    {
      hasDC_ = true;
    }

    ds = new DataStyle();
    // Apply the object style definition to the new style
    // Needed only for DataContext.
    if (gi_ != null && obj instanceof DataContext)
    {
      StyleDef sd = gi_.getPublicGraphicDef().getStyle("DataContext");
      if (sd != null)
      {
        ds.init(sd, (Graphic) gi_.getGraphic());
      }
    }

    // A null key is allowed here; setIcon(VisuIcon) depends on it to store a style under the null
    // key.
    map_.put(obj, ds);
    return ds;
  }

  /**
   * This method sets a "color" style property of the DataStyle associated with the given object.
   * Nothing is done when <code>obj</code> is <code>null</code>.
   * 
   * @param obj An object for which a dataStyle object has been associated to.
   * @param col
   */
  public void setColor(Object obj, VisuColor col)
  {
    if (obj != null)
    {
      createStyle(obj).setColor(col);
    }
  }

  /**
   * This method sets a "transparency" style property of the DataStyle associated with the given object.
   * @param obj An object for which a dataStyle object has been associated to.
   * @param trans
   */
  public void setTransparency(Object obj, double trans)
  {
    if (obj != null)
    {
      createStyle(obj).setTransparency(trans);
    }
  }

  /**
   * This method sets a "marker" style property the DataStyle 
   * @param obj
   * @param marker
   */
  public void setMarker(Object obj, int marker)
  {
    if (obj != null)
    {
      createStyle(obj).setMarker(marker);
    }
  }

  /**
   * This sets a "marker" style property of DataStyle object.
   * @param obj
   * @param marker
   */
  public void setVisuMarker(Object obj, VisuMarker marker)
  {
    if (obj != null)
    {
      createStyle(obj).setVisuMarker(marker);
    }
  }

  /**
   * This method is used to associate background color and font style 
   * properties to the element contained  in underlying data as obj.
   * 
   * {@link DataStyle#setValue(String)}
   * @param obj instance of {@link String} object.
   * @param bgColor
   * @param font
   * @return dataStyle created dataStyle
   */
  public DataStyle setHighLight(String obj, VisuColor bgColor, VisuFont font)
  {
    return setHighLight(obj, bgColor, font, false);
  }

  /**
   * This method is used to associate background color and font style 
   * properties to the element contained  in underlying data as obj. It also allow to set
   * full text mode.
   * 
   * {@link DataStyle#setValue(String)}
   * 
   * @param obj instance of {@link String} object.
   * @param bgColor
   * @param font
   * @param fullText When <code>true</code> the "fulltext" style is set.
   * @return dataStyle created dataStyle, or <code>null</code> when obj is <code>null</code>
   */
  public DataStyle setHighLight(String obj, VisuColor bgColor, VisuFont font, boolean fullText)
  {
    if (obj != null)
    {
      DataStyle highLight = createStyle(obj);
      highLight.setValue(obj);
      highLight.setBgColor(bgColor);
      highLight.setFont(font);
      highLight.setStyle("fulltext", fullText ? VisuBool.TRUE : VisuBool.FALSE);

      return highLight;
    }
    return null;
  }

  /**
   * This method sets <code>icon</code> style name and a value of {@code VisuIcon} to
   * the default DataStyle object ( associated with <i>null</i> object ) 
   * of this manager  
   * 
   * @param icon A member of {@code VisuIcon} object.
   * @return the DataStyle holding the icon
   */
  public DataStyle setIcon(VisuIcon icon)
  {
    return setIcon(null, icon);
  }

  /**
   * This method sets <code>icon</code> style property of the DataStyle associated with the given key.
   * 
   * @param obj A key  that allow to select.
   * @param icon
   * @return iconDS 
   */
  public DataStyle setIcon(String obj, VisuIcon icon)
  {
    DataStyle iconDS = createStyle(obj);
    iconDS.setIcon(icon);

    return iconDS;
  }

  /**
   * This method sets the id of the given action to the DataStyle object associated with
   * the given object.
   * 
   * @param obj
   * @param action
   */
  public void setAction(Object obj, IAction action)
  {
    if (obj != null)
    {
      createStyle(obj).setAction(action.getId());
    }
  }

  /**
   * This method is for resetting all styles, that are associated to the specific object.  
   */
  public void reset()
  {
    // keep the default style
    DataStyle ds = getStyle(this);
    // Every per-object and per-index style is dropped; only the entry keyed by this manager
    // survives.
    map_.clear();
    if (ds != null)
    {
      map_.put(this, ds);
    }
  }

  /**
   * This method resets all styles when the color mode or the transparency mode is set.  
   */
  void clean()
  {
    // In palette or transparency mode colors come from the mode itself, so explicit per-object
    // styles are discarded.
    if (isColorMode() || isTransparencyMode())
    {
      reset();
    }
  }

  /**
   * This utility method returns <code>true</code> only when  the <code>part</code> DataContext instance 
   * is part of <code>of</code> DataContext instance.
   *
   * @param part The DataContext instance that is (maybe) partly overridden.
   * @param of The DataContext instance that partly overrides (or that fully overrides when
   * <code>full</code> is set to true) the <code>part</code> instance.
   * @param full When set to <code>true</code> this method also returns <code>true</code> when
   * <code>part</code> is <i>included</i> into <code>of</code>
   *
   * @return <code>true</code> if the <code>part</code> DataContext instance is part of <code>of</code>.
   */
  public static boolean isPartOf(DataContext part, DataContext of, boolean full)
  {
    return part.isPartOf(of, full, full);
  }

  /**
   * @param obj
   * @return style
   */
  public DataStyle getStyle(Object obj)
  {
    DataStyle ret;
    if (obj instanceof DataContext)
    {
      ret = getStyle((DataContext) obj, false);
    }
    else
    {
      ret = map_.get(obj);
    }
    return ret;
  }

  /**
   * Returns the DataStyle object which is the most specific to the given DataContext object. This
   * method returns <code>null</code> if this DataStyleManager contains no specific DataStyle object
   * to apply to the DataContext given as parameter.
   *
   * @param dc The DataContext instance.
   * @param full <code>true</code> iff the dc DataContext fully overrides this DataContext instance
   * that is partly overridden by the <code>dc</code> DataContext instance.
   *
   * @return the DataStyle to use (the most specific one to dc DataContext).
   */
  public DataStyle getStyle(DataContext dc, boolean full)
  {
    // hasDC_ is only set once a DataContext key has been stored, so the linear scan below is
    // skipped for managers that hold no contexts.
    if (!hasDC_)
    {
      return null;
    }

    DataStyle ds = map_.get(dc);
    if (ds == null)
    {
      for (Iterator<Object> itr = map_.keySet().iterator(); itr.hasNext();)
      {
        Object key = itr.next();
        if (!(key instanceof DataContext))
        {
          continue;
        }

        DataContext dck = (DataContext) key;
        // The scan follows the insertion order of the map, so the first stored context that
        // matches is returned, not necessarily the most specific one.
        if (dck.isPartOf(dc, full, full))
        {
          return map_.get(dck);
        }
      }
    }
    return ds;
  }

  /**
   * @return <code>true</code> if color mode is set to DataStyleManager
   */
  public boolean isColorMode()
  {
    IProperty p = getStyle().getProperty("coloringMode");
    // Assumes the coloringMode value is a VisuState; any other type makes the cast throw.
    return (p != null) ? ((VisuState) p.getPropertyValue()).getId().equals("paletteMode") : false;
  }

  /**
   * @return <code>true</code> if transparency mode is set to DataStyleManager
   */
  public boolean isTransparencyMode()
  {
    IProperty p = getStyle().getProperty("coloringMode");
    if (p != null && ((VisuState) p.getPropertyValue()).getId().equals("transparencyMode"))
    {
      IProperty pcount = getStyle().getProperty("coloringMode/count");
      if (pcount != null)
      {
        // A count of 0 is treated as the mode being off, which also keeps the modulo in
        // getTransparencyStyle from dividing by zero.
        return ((VisuInteger) pcount.getPropertyValue()).intValue() != 0;
      }
    }
    return false;
  }

  /**
   * This method sets transparencyMode PropertyStyle associated to the
   * complete DataStyle object of this DataStyle manager.
   * @param count
   */
  public void setTransparencyMode(int count)
  {
    DataStyle ds = getStyle();
    IProperty p = ds.getProperty("coloringMode");
    if (p != null)
    {
      p.setPropertyValue(new VisuState("transparencyMode"));
      // Assumes the coloringMode/count property exists whenever coloringMode does; if it is absent
      // this throws.
      ds.getProperty("coloringMode/count").setPropertyValue(new VisuInteger(count));
    }
  }

  /**
  * @deprecated Sets the color mode by splitting the color on this palette
  * @param pal The palette which will be used.
  */
  @Deprecated
  public void setColorMode(Palette pal)
  {
    setColorMode(pal.convertPalette());
  }

  /**
   * Set the color mode for coloring.
   *
   * @param pal The palette which will be used.
   */
  public void setColorMode(VisuColorPalette pal)
  {
    // Setting a palette first clears all explicit styles so they do not override the palette
    // colors.
    reset();

    IProperty p = getStyle().getProperty("coloringMode");
    if (p != null)
    {
      p.setPropertyValue(new VisuState("paletteMode"));
      getStyle().getProperty("coloringMode/color-palette").setPropertyValue(pal);
    }
  }

  /**
   * This is not a real serialized attribute, this method is used to create
   * style that apply transparent colors to data points.
   * @param obj an object, for which a DataStyle is searched for creating a DataStyle object.
   * @param i
   * @param transparency
   * @return style
   */
  private DataStyle getTransparencyStyle(Object obj, Integer i, int transparency)
  {
    // Cycles the index through count shades, evenly spaced in [0, 1). For example, with
    // transparency 4 and index 6: 6 % 4 = 2, so t = 0.5 and c = 127, giving the grey 0x7F7F7F. A
    // count of 0 makes the modulo throw.
    double t = i.intValue() % transparency / (double) transparency;
    int c = (int) (255 * t);

    VisuColor vc = new VisuColor((c << 16) | (c << 8) | c);

    DataStyle ds = new DataStyle();
    ds.setColor(vc);
    ds.setTransparency(t);

    return ds;
  }

  /**
   * @param obj Object whose color is search.
   * @param idx 
   * @return color for the given object.
   *
   * @see #getColor(Object,  int,  int)
   */
  public VisuColor getColor(Object obj, int idx)
  {
    return getColor(obj, idx, Integer.MAX_VALUE);
  }

  /**
   * Return the color for the given object and index.
   * 
   * @param obj 
   * @param idx 
   * @param mod
   * @return color of obj
   */
  public VisuColor getColor(Object obj, int idx, int mod)
  {
    // Lookup order: the style of obj, then the style stored under the Integer index, then the
    // color derived from the current coloring mode.
    if (obj != null)
    {
      DataStyle ds = map_.get(obj);
      if (ds != null)
      {
        return ds.getColor();
      }
    }

    // A negative index means there is no position, so only an explicit style of obj can supply a
    // color.
    if (idx < 0)
    {
      return null;
    }

    DataStyle ds = map_.get(idx);
    if (ds != null)
    {
      return ds.getColor();
    }

    VisuColor vc = null;
    if (isColorMode())
    {
      VisuColorPalette palette = (VisuColorPalette) getStyle().getProperty("coloringMode/color-palette").getPropertyValue();
      // mod caps how many palette entries are used. For example, with a palette of 8 and mod 5,
      // index 7 maps to 7 % 5 = 2. A palette of size 0 makes the modulo throw.
      vc = palette.get(idx % Math.min(palette.size(), mod));
    }
    else if (isTransparencyMode())
    {
      vc = getTransparencyStyle(obj, Integer.valueOf(idx), ((VisuInteger) getStyle().getProperty("coloringMode/count").getPropertyValue())
        .intValue()).getColor();
    }
    return vc;
  }

  /**
   * @param idx
   * @return the color for the given position
   * 
   * @see #getColor(Object,  int)
   */
  public VisuColor getColor(int idx)
  {
    DataStyle ds = map_.get(idx);
    return ds == null ? null : ds.getColor();
  }

  /**
   * Return the transparency for the given object and index.
   * @param obj 
   * @param idx 
   * @return transparency for the given object and index
   */
  public double getTransparency(Object obj, int idx)
  {
    if (obj != null)
    {
      DataStyle ds = map_.get(obj);
      if (ds != null)
      {
        // A NaN transparency on the style of obj means it is unset, so the lookup falls through to
        // the index and then to the mode.
        double t = ds.getTransparency();
        if (!Double.isNaN(t))
        {
          return t;
        }
      }
    }

    if (idx < 0)
    {
      return Double.NaN;
    }

    DataStyle ds = map_.get(idx);
    if (ds != null)
    {
      double t = ds.getTransparency();
      if (!Double.isNaN(t))
      {
        return t;
      }
    }

    ds = getStyle();

    IProperty p = ds.getProperty("coloringMode");
    if (p != null && isTransparencyMode())
    {
      DataStyle transparencyStyle = getTransparencyStyle(obj, Integer.valueOf(idx), ((VisuInteger) ds.getProperty("coloringMode/count")
        .getPropertyValue()).intValue());
      return transparencyStyle.getTransparency();
    }
    return Double.NaN;
  }

  /**
   * This method returns the marker associated with the given object.
   * If obj is null, the marker associated with the <code>idx</code>
   * position is returned.
   * 
   * @param obj an object for which a marker value is returned 
   * @param idx This can be used if the object was not associated with any DataStyle
   * but position has a possibility to be associated with some DataStyle 
   * @return marker
   * 
   * @see #setMarker(Object,  int)
   */
  public int getMarker(Object obj, int idx)
  {
    // containsKey is checked separately because null values could make get() ambiguous.
    // Integer.MIN_VALUE means no marker is set.
    if (obj != null && map_.containsKey(obj))
    {
      return map_.get(obj).getMarker();
    }
    if (idx < 0)
    {
      return Integer.MIN_VALUE;
    }
    if (map_.containsKey(idx))
    {
      return map_.get(idx).getMarker();
    }
    return Integer.MIN_VALUE;
  }

  /**
   * This method returns a marker style associated to the given object.
   * <ul>
   * <li>If <code>obj</code> exists for searching the marker style, this method is returning
   * marker style associated with the <code>obj</code>. </li>
   * <li>If the search <code>obj</code> could not return the style, then a search of  style with the 
   * given <code>idx</code> will be conducted  </li>
   * <li>If there is no marker style associated with the given <code>idx</code>, <code>null</code> is returned. </li>
   * </ul>
   * 
   * @param obj This is the object from where the marker style is searched
   * @param idx This can be used if the object was not associated with any DataStyle
   * but position has a possibility to be associated with some DataStyle 
   * @return the marker style, or <code>null</code>
   */
  public VisuMarker getVisuMarker(Object obj, int idx)
  {
    if (obj != null)
    {
      DataStyle ds = map_.get(obj);
      if (ds != null)
      {
        return ds.getVisuMarker();
      }
    }

    if (idx < 0)
    {
      return null;
    }

    DataStyle ds = map_.get(idx);
    return (ds != null) ? ds.getVisuMarker() : null;
  }

  /**
   * @return ds
   */
  public DataStyle getStyle()
  {
    return style_;
  }

  /**
   * @return this DataStyleManager is empty or not
   */
  public boolean isEmpty()
  {
    return map_.size() == 0;
  }

  /**
   * This method returns iterator of keys for all objects associated with any DataStyle. 
   * @return iterator for all keys in the DataStyleManager
   */
  public Iterator<Object> keys()
  {
    return map_.keySet().iterator();
  }

  //=================================================================================
  // XML CONVERTERS
  //=================================================================================
  /**
   * @param xmlDataStyleManager
   * @param sh the serialization helper to perform the deserialization
   * @param sd
   * @param gi
   */
  /*package*/final void fromXMLDelegate(XMLDataStyleManager xmlDataStyleManager, SerializationHelper sh, StyleDef sd, GraphicInstance gi)
  {
    // Unmarshall map_
    map_ = new LinkedHashMap<Object, DataStyle>();

    ArrayList<DataContext> contextsList = new ArrayList<DataContext>();
    // Contexts that throw NullPointerException while being rebuilt are logged and kept as null
    // placeholders, so the indices used by O keys stay aligned.
    for (XMLDataContext xdc : xmlDataStyleManager.m_list_dataContext)
    {
      try
      {
        DataContext dc = new DataContext(xdc, sh);
        contextsList.add(dc);
      }
      catch (NullPointerException npe)
      {
        LOGGER.info(npe.getMessage());
        contextsList.add(null);
      }
    }

    DataContext[] contexts = contextsList.toArray(new DataContext[0]);

    Iterator<String> keyIter = xmlDataStyleManager.m_list_key.iterator();
    Graphic g = (Graphic) gi.getGraphic();
    final Iterator<XMLDataStyle> styleIter = xmlDataStyleManager.m_list_dataStyle.iterator(); 
    while(styleIter.hasNext()) {
        // The key and style lists are read in step, one key per style. A key list shorter than the
        // style list makes next() throw, and an empty key makes charAt(0) throw.
        final String key = keyIter.next();
        final XMLDataStyle xmlDataStyle = styleIter.next();
      DataStyle ds = new DataStyle();
      // A key starting with 'O' is a DataContext entry; only those get the style definition
      // applied before the serialized values are read, so the serialized values win over the
      // definition defaults.
      if (key.charAt(0) == 'O')
        ds.init(sd, g);
      ds.fromXMLDelegate(xmlDataStyle, sh, sd, gi );
      if (key.charAt(0) == 'T')
      {
        style_ = ds;
        map_.put(this, ds);
      }
      else if (key.charAt(0) == 'S')
      {
        map_.put(key.substring(1), ds);
      }
      else if (key.charAt(0) == 'I')
      {
        map_.put(Integer.valueOf(key.substring(1)), ds);
      }
      else if (key.charAt(0) == 'Z')
      {
        map_.put(null, ds);
      }
      else
      {
        // Any other prefix, in practice 'O', holds the index of its DataContext in the contexts
        // array built above. If a context failed to deserialize, its style is dropped.
        DataContext dc = contexts[Integer.valueOf(key.substring(1)).intValue()];
        if (dc != null)
        {
          hasDC_ = true;
          map_.put(dc, ds);
        }
      }
    }
    // Ensures that a default style exists even if the XML had no T entry.
    if (style_ == null)
    {
      style_ = createStyle(this);
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see IXMLDelegator#getXMLDelegate()
   */
  @Override
  public XMLDataStyleManager getXMLDelegate()
  {
    final XMLDataStyleManager xml = new XMLDataStyleManager();

    xml.m_list_dataStyle = new ArrayList<XMLDataStyle>();
    xml.m_list_key = new ArrayList<String>();
    xml.m_list_dataContext = new ArrayList<XMLDataContext>();

    for (Iterator<Object> itr = keys(); itr.hasNext();)
    {
      Object key = itr.next();
      DataStyle ds = map_.get(key);

      String type = key == this ? "T" : key instanceof String ? "S" : key instanceof Integer ? "I" : key instanceof DataContext ? "O" : key == null ? "Z" : null;

      if (type == null)
      {
        continue;
      }

      String value = "";
      if (key instanceof DataContext)
      {
        // For a DataContext the value is its position in the context list, for example "O0", "O1"
        // and so on, which fromXMLDelegate uses to find the context again.
        value = String.valueOf(xml.m_list_dataContext.size());
        xml.m_list_dataContext.add(((DataContext) key).getXMLDelegate());
      }
      else if (key != null)
      {
        value = key.toString();
      }

      xml.m_list_dataStyle.add(ds.getXMLDelegate());
      xml.m_list_key.add(type + value);
    }

    return xml;
  }

  //=================================================================================
  // TOSTRING
  //=================================================================================
  /**
   * {@inheritDoc}
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    StringBuilder buffer = new StringBuilder();
    buffer.append("DataStyleManager[");
    buffer.append("]");
    return buffer.toString();
  }

  //=================================================================================
  // JAVABEAN ACCESSORS
  //=================================================================================
  public DataStyle[] getDataStyleList()
  {
    // Returns null rather than an empty array when no styles are stored.
    return map_.size() == 0 ? null : map_.values().toArray(new DataStyle[0]);
  }

  public LinkedHashMap<Object, DataStyle> getDataStyleMap()
  {
    // Returns the live map, so callers' changes affect this manager directly.
    return map_;
  }
}
