/*
 * Maps the rendering engine's setting reads and writes onto the settings store of the graphic held
 * by a GraphicInstance. A CVOMid names a setting, and getProperty and setProperty dispatch on its
 * value type. Rectangles, 3D matrices and number formats are split over several sub-properties
 * whose names add a suffix such as "/x", "/m00" or "/formattype" to the base property. Every other
 * type passes as one value through the id's transform, which converts between engine values and
 * VisuObject values. The layer argument is carried through but never used: only region and
 * property address the store.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.Size;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.AutoNumberFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.PFJDateFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.ScaledNumberFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix3d;

import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Locale;

public class CVOMHelper {

	// --fields------------------------------------------------------------------------
	public GraphicInstance  context;
	/**
	 * Read once from the context in the constructor and not refreshed; every read and write in
	 * this class goes to this graphic.
	 */
	public IGraphic         graphSettings;


	// shared immutable empty string
	private static final VisuString emptyVisuString = new VisuString(""); 
	
	// date format constants
	
	private static final VisuState shortState = new VisuState("short");
	private static final VisuState mediumState = new VisuState("medium");
	private static final VisuState longState = new VisuState("long");
	private static final VisuState fullState = new VisuState("full");
	
	/**
	 * Format-type states stored under "/formattype"; getNumberFormat tests the stored state
	 * against these with equals, and setNumberFormat writes them back.
	 */
	private static final VisuState dateState = new VisuState("date");
	private static final VisuState timeState = new VisuState("time");
	private static final VisuState dateTimeState = new VisuState("datetime");
	
	/**
	 * Custom date formats are the one date type that uses the stored "/pattern".
	 */
	private static final VisuState customDateState = new VisuState("customdate");
	private static final VisuState numberState = new VisuState("number");
	
	/**
	 * The scaled and auto number types, like plain number, also read the stored decimal symbols.
	 */
	private static final VisuState scaledNumberState = new VisuState("scalednumber");
	private static final VisuState autoNumberState = new VisuState("autonumber");
	
	/**
	 * The context must not be null, because its graphic is fetched right away.
	 */
	public CVOMHelper(GraphicInstance context) {
		this.context = context;
		this.graphSettings = context.getGraphic();
	};
	
	// --public methods-----------------------------------------------------------------
	
	/**
	 * The graphic has no layers: the settings a layer held are regions of the graphic itself, so
	 * a layer's setting exists when the graphic has its region.
	 */
	public boolean hasLayerRegion(String layerId, String region) {
	  // layerId is ignored; the answer depends only on whether the graphic has the region.
	  return graphSettings.hasRegion(region);
	}
	
	/**
	 * The chart size the engine draws: "width" and "height" in pixels, "twipwidth" and
	 * "twipheight" in twips (1440 per inch), taken from the graphic's size and resolution.
	 */
	public int getSize(String sizeProperty) {
		// Example: with 96 dpi and a width of 300 px, "width" gives 300 and "twipwidth" gives 300
		// * 1440 / 96 = 4500.
		int dpi = context.getResolution();
		Size px = context.getSize().convert(SizeUnit.PIXEL, dpi);
		// Only the suffix is checked, so any name not ending in "width", including "height" and
		// "twipheight", gives the height.
		double pixels = sizeProperty.endsWith("width") ? px.getWidth() : px.getHeight();
		if (sizeProperty.startsWith("twip"))
			return (int) Math.round(pixels * 1440 / dpi);
		return (int) Math.round(pixels);
	}

	/**
	 * Composite types are put together from their sub-properties; every other type is one stored
	 * value converted by mid.transform.
	 */
	public Object getProperty(CVOMid mid) {
		Object value;
		switch(mid.valueType) {
		case RECT:
			value = getRect(mid);
			break;
		case MATRIX3D:
			value = getMatrix3d(mid);
			break;
		case NUMBERFORMAT:
			value = getNumberFormat(mid);
			break;
		// The transform receives whatever the store returns for region and property, which may be
		// null if nothing is stored there.
		default:
			// convert to pfj 
			value = mid.transform.toPFJ(getProperty(mid.layer, mid.region, mid.property));
			break;	
		}
		return value;
	}
	
	/**
	 * Returns the stored VisuObject without conversion.
	 */
	public VisuObject getProperty(String layer, String region, String property) {
		// Layers became regions of the graphic, so the layer id no longer picks a settings holder.
		return graphSettings.getPropertyValue(region,  property);
	}


	/**
	 * The value is cast to the type that mid.valueType names, so a mismatched object throws
	 * ClassCastException; CVOMSettings catches it as a RuntimeException and reports failure.
	 */
	public void setProperty(CVOMid mid,Object value) {
		switch(mid.valueType) {
		case RECT:
			setRect(mid,(Rectangle)value);
			break;
		case MATRIX3D:
			setMatrix3d(mid,(Matrix3d)value);	
			break;
		case NUMBERFORMAT:
			setNumberFormat(mid,(Format)value);	
			break;
		default:
			// Other types are converted to a VisuObject by the id's transform before being stored.
			setProperty(mid.layer, mid.region, mid.property, value, mid.valueType, mid.transform); 

		}
	}


	
	public void setProperty(String layer,String region,String property,VisuObject value) {		
		graphSettings.setPropertyValue(region, property, value);
	}
	

	/**
	 * The conversion uses the caller's type and transform and then stores through the public
	 * overload.
	 */
	void setProperty(String layer,String region,String property,Object value,CVOMid.vType type, SettingsTransform transform) {		
		// convert to cvom
		VisuObject vo = transform.toCVOM(value, type);
		// set cvom value 
		setProperty(layer, region, property, vo);
	}
	
	/**
	 * Reads "/x", "/y", "/width" and "/height" under the base property; each converted value must
	 * be an Integer, and a missing one ends in an exception when it is unboxed.
	 */
	Rectangle getRect(CVOMid mid) {
		Integer x,y,width,height;

		x = (Integer)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/x"));
		y = (Integer)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/y"));
		width = (Integer)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/width"));
		height = (Integer)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/height"));

		return new Rectangle(x.intValue(),y.intValue(),width.intValue(),height.intValue());
	}

	/**
	 * Each int is boxed and converted with the RECT value type, so the transform must accept
	 * Integer values for that type.
	 */
	void setRect(CVOMid mid,Rectangle r) {

		setProperty(mid.layer,mid.region,mid.property+"/x",mid.transform.toCVOM(r.x, mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/y",mid.transform.toCVOM(r.y, mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/width",mid.transform.toCVOM(r.width, mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/height",mid.transform.toCVOM(r.height, mid.valueType));
	}


	/**
	 * Reads nine "/mRC" sub-properties (row R, column C, each 0 to 2), each converted to a Double
	 * by the transform.
	 */
	Matrix3d getMatrix3d(CVOMid mid) {
		
                //TODO check null
		
		Double m00 = (Double)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/m00"));
		Double m01 = (Double)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/m01"));
		Double m02 = (Double)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/m02"));
		Double m10 = (Double)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/m10"));		
		Double m11 = (Double)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/m11"));
		Double m12 = (Double)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/m12"));
		Double m20 = (Double)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/m20"));
		Double m21 = (Double)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/m21"));
		Double m22 = (Double)mid.transform.toPFJ(getProperty(mid.layer,mid.region,mid.property+"/m22"));
		// The components are passed row by row, from m00 to m22.
		return new Matrix3d(
				m00.doubleValue(),
				m01.doubleValue(),
				m02.doubleValue(),
				m10.doubleValue(),
				m11.doubleValue(),
				m12.doubleValue(),
				m20.doubleValue(),
				m21.doubleValue(),
				m22.doubleValue()
				);
	}

	/**
	 * Writes the same nine sub-property names that getMatrix3d reads, so a stored matrix can be
	 * read back.
	 */
	void setMatrix3d(CVOMid mid,Matrix3d m) {

		setProperty(mid.layer,mid.region,mid.property+"/m00",mid.transform.toCVOM(m.m00,mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/m01",mid.transform.toCVOM(m.m01,mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/m02",mid.transform.toCVOM(m.m02,mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/m10",mid.transform.toCVOM(m.m10,mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/m11",mid.transform.toCVOM(m.m11,mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/m12",mid.transform.toCVOM(m.m12,mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/m20",mid.transform.toCVOM(m.m20,mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/m21",mid.transform.toCVOM(m.m21,mid.valueType));
		setProperty(mid.layer,mid.region,mid.property+"/m22",mid.transform.toCVOM(m.m22,mid.valueType));

	}

	/**
	 * Rebuilds a Format from sub-properties written by setNumberFormat. Format type, pattern and
	 * both styles are read for every type, and the pattern is dereferenced at once, so all of them
	 * must be stored even when the type ignores them.
	 */
	Format getNumberFormat(CVOMid mid) {
	  VisuState formatType = (VisuState)getProperty(mid.layer,mid.region,mid.property + "/formattype");
	  String pattern = ((VisuString)getProperty(mid.layer,mid.region,mid.property + "/pattern")).toString();
	  
	  VisuState dateStyle = (VisuState)getProperty(mid.layer,mid.region,mid.property + "/datestyle");
	  VisuState timeStyle = (VisuState)getProperty(mid.layer,mid.region,mid.property + "/timestyle");
	  
	  // Each format, date or number, is built for the localized engine's locale.
	  Locale locale = context.getLocalizedEngine().getLocale();
	  
	  // Only the style for the chosen part is converted; for a date format a bad time style goes
	  // unchecked.
	  if (formatType.equals(dateState)) {
	    return PFJDateFormat.getDateInstance(convertToDateFormatStyle(dateStyle), locale);
	  }
	  else if (formatType.equals(timeState)) {
      return PFJDateFormat.getTimeInstance(convertToDateFormatStyle(timeStyle), locale);
    }
	  else if (formatType.equals(dateTimeState)) {
      // Date and time styles are converted separately, so "long" date with "short" time gives
      // DateFormat.LONG and DateFormat.SHORT.
      return PFJDateFormat.getDateTimeInstance(convertToDateFormatStyle(dateStyle), convertToDateFormatStyle(timeStyle), locale);
    }
	  else if (formatType.equals(customDateState)) {
      // The stored pattern is handed over as is.
      return PFJDateFormat.getCustomInstance(pattern, locale);
    }
    else {
      // number formats
      
      DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
    
      // do we used localized symbols or customized ones
      boolean alwaysLocalized = ((VisuBool)getProperty(mid.layer,mid.region,mid.property + "/alwayslocalized")).booleanValue();
      // Only the first character of each separator string is used; an empty stored separator
      // throws StringIndexOutOfBoundsException. setNumberFormat stores one-character strings for
      // each DecimalFormat it is given.
      if (!alwaysLocalized) {
        dfs.setDecimalSeparator(((VisuString)getProperty(mid.layer,mid.region,mid.property + "/decimalseparator")).toString().charAt(0));
        dfs.setGroupingSeparator(((VisuString)getProperty(mid.layer,mid.region,mid.property + "/groupingseparator")).toString().charAt(0));
        dfs.setMonetaryDecimalSeparator(((VisuString)getProperty(mid.layer,mid.region,mid.property + "/monetarydecimalseparator")).toString().charAt(0));
        dfs.setCurrencySymbol(((VisuString)getProperty(mid.layer,mid.region,mid.property + "/currencysymbol")).toString());
      }
      
      // The scale factor is read only for this type; setNumberFormat stores 1.0 for every other
      // type.
      if (formatType.equals(scaledNumberState)) {
        double scaleFactor = ((VisuDouble)getProperty(mid.layer,mid.region,mid.property + "/scalefactor")).doubleValue();
        return new ScaledNumberFormat(pattern, dfs, scaleFactor);
      }
      else if (formatType.equals(autoNumberState)) {
        // The stored pattern is not passed here, only the symbols.
        return new AutoNumberFormat(dfs);
      }
      else {
        // Any format type not matched above yields a plain DecimalFormat; the assert is checked
        // only when assertions are enabled.
        assert (formatType.equals(numberState));
        return new DecimalFormat(pattern, dfs);
      }  
    }
	}
	
  /**
   * DateFormat.SHORT and any other unknown int both map to shortState.
   */
  private VisuState convertFromDateFormatStyle(int dateFormatStyle) {
    switch(dateFormatStyle) {
      case DateFormat.FULL : return fullState;
      case DateFormat.LONG : return longState;
      case DateFormat.MEDIUM : return mediumState;
      default:
        return shortState;
    }
  }
  
  /**
   * Inverse of convertFromDateFormatStyle; a state other than the four known ones falls through to
   * SHORT when assertions are disabled, and a null state throws NullPointerException.
   */
  private int convertToDateFormatStyle(VisuState state) {
    if (state.equals(mediumState)) return DateFormat.MEDIUM;
    else if (state.equals(longState)) return DateFormat.LONG;
    else if (state.equals(fullState)) return DateFormat.FULL;
    assert(state.equals(shortState));
    return DateFormat.SHORT;
  }

  /**
   * Splits a Format into the nine sub-properties that getNumberFormat reads, and writes all of
   * them every time, so values from an earlier format of another type are overwritten with
   * defaults.
   */
  void setNumberFormat(CVOMid mid,Format format) {
    VisuState formatType;
    VisuString pattern = emptyVisuString;
      
    // A neutral scale of 1.0 is stored unless the format is a ScaledNumberFormat.
    VisuDouble scaleFactor = new VisuDouble(1.0);
    
    VisuString decimalSeparator = emptyVisuString;
    VisuString groupingSeparator = emptyVisuString;
    VisuString monetaryDecimalSeparator = emptyVisuString;
    VisuString currencySymbol = emptyVisuString;
    
    // A style not used by the format type is stored as short.
    VisuState dateStyle = shortState;
    VisuState timeStyle = shortState;
	  
	  if (format instanceof PFJDateFormat) {
	    PFJDateFormat pformat = (PFJDateFormat)format;
	    
	    // DATETIME sets both styles; DATE and TIME set only their own and leave the other short.
	    switch (pformat.dateType) {
        case 	DATE:
          formatType = dateState; dateStyle = convertFromDateFormatStyle(pformat.dateStyle);
          break;
        case 	TIME:
          formatType = timeState; timeStyle = convertFromDateFormatStyle(pformat.timeStyle);
          break;
        case 	DATETIME:
          formatType = dateTimeState; dateStyle = convertFromDateFormatStyle(pformat.dateStyle); timeStyle = convertFromDateFormatStyle(pformat.timeStyle);
          break;
        case 	CUSTOM: 
          // For CUSTOM the styles stay short and only the pattern matters.
          formatType = customDateState; pattern = new VisuString(pformat.customPattern);
          break;
        default:
	        assert false;
          formatType = dateState; dateStyle = convertFromDateFormatStyle(pformat.dateStyle);
	    }
	  }
	  else if (format instanceof DecimalFormat) {
	    DecimalFormat dformat = (DecimalFormat)format;
      
      // The pattern is stored for each DecimalFormat, including AutoNumberFormat, whose rebuild
      // does not read it.
      pattern = new VisuString(dformat.toPattern());
	    
	    // Both engine subclasses are tested before the plain numberState fallback.
	    if (format instanceof AutoNumberFormat) formatType = autoNumberState;
	    else if (format instanceof ScaledNumberFormat) {
	      formatType = scaledNumberState;
	      scaleFactor = new VisuDouble(((ScaledNumberFormat)format).getScaleFactor());
	    }
	    else formatType = numberState;
	    
	    // The symbols are saved as they are, so getNumberFormat must later be told not to use
	    // localized symbols if they are to be restored.
	    DecimalFormatSymbols dfs = dformat.getDecimalFormatSymbols();
	    decimalSeparator = new VisuString(String.valueOf(dfs.getDecimalSeparator()));
	    groupingSeparator = new VisuString(String.valueOf(dfs.getGroupingSeparator()));
	    monetaryDecimalSeparator = new VisuString(String.valueOf(dfs.getMonetaryDecimalSeparator()));
	    currencySymbol = new VisuString(dfs.getCurrencySymbol());  
	  }
	  else {
	    // Any other Format is stored as a plain number with an empty pattern when assertions are
	    // disabled.
	    assert false;
	    formatType = numberState;
	    pattern = new VisuString("");
	  }
		
	  // All nine sub-properties are written, so each read in getNumberFormat finds a value.
	  setProperty(mid.layer, mid.region, mid.property + "/formattype", formatType);
    setProperty(mid.layer, mid.region, mid.property + "/pattern", pattern);
	  setProperty(mid.layer, mid.region, mid.property + "/scalefactor", scaleFactor);
    
    setProperty(mid.layer, mid.region, mid.property + "/decimalseparator", decimalSeparator);
    setProperty(mid.layer, mid.region, mid.property + "/groupingseparator", groupingSeparator);
    setProperty(mid.layer, mid.region, mid.property + "/monetarydecimalseparator", monetaryDecimalSeparator);
    setProperty(mid.layer, mid.region, mid.property + "/currencysymbol", currencySymbol);
    
    setProperty(mid.layer, mid.region, mid.property + "/datestyle", dateStyle);
    setProperty(mid.layer, mid.region, mid.property + "/timestyle", timeStyle);
	  
	}
	
	/**
	 * True only for public graphic ids ending in "3dbar" or "3dsurface".
	 */
	public boolean hasZAxis() {
	  String id = context.getPublicGraphicId();
	  return((id.endsWith("3dbar")) || (id.endsWith("3dsurface")));
	}
	
	/**
	 * Compares the feeder's data feed definition id with styleId.
	 */
	public boolean isFeedStyle(String styleId) {
	  return this.context.getFeeder().getDataFeedDefinition().getId().equals(styleId);
	}

	
}
