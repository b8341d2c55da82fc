/*
 * Wraps one marker content, either a standard shape built from integer coordinates or a bitmap
 * looked up by picture name, together with the marker type that decides how that content is read.
 * Markers are made directly from content or coordinates, or rebuilt from the semicolon string
 * written by getXmlValue or from the JSON object filled by populateJSONObject. On each path the
 * type and the content are set once, in a constructor. Equality and hashing combine the same two
 * fields, and the static constants give ready-made shapes and bitmaps.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final  class VisuMarker extends VisuObject
{
	private static final String VALUE_KEY = "value";
	/**
	 * Marker type, compared by identity in equals; it is an enum, since the string constructor
	 * switches on its constants.
	 */
	private VisuMarkerType markerType_;
	private final VisuMarkerContent value_;
	
	/**
	 * Built from the empty coordinate set, and left out of ALL_STANDARD_MARKERS.
	 */
	public static final VisuMarker STANDARD_NOSYMBOL = new  VisuMarker(VisuStandardMarker.EMPTY_COORDINATES);
	/**
	 * Each literal coordinate list in these constants stays within -500 to 500.
	 */
	public static final VisuMarker STANDARD_SQUARE = new VisuMarker(-500,-500,500,-500,500,500,-500,500);
	public static final VisuMarker STANDARD_DIAMOND = new VisuMarker(-500,0,0,-500,500,0,0,500);
	
	public static final VisuMarker STANDARD_TRIANGLE = new VisuMarker(0,-500,500,500,-500,500);
	
	public static final VisuMarker STANDARD_RIGHTTRIANGLE = new VisuMarker(-500,-500,500,0,-500,500);
	
	public static final VisuMarker STANDARD_LEFTTRIANGLE = new VisuMarker(500,-500,500,500,-500,0);
	
	public static final VisuMarker STANDARD_INVERTEDTRIANGLE = new VisuMarker(-500,-500,500,-500,0,500);

	public static final VisuMarker STANDARD_CIRCLE = new VisuMarker(VisuStandardMarker.CIRCLE_COORDINATES);
	
	public static final VisuMarker STANDARD_CROSS = new VisuMarker(0,0,-500,0,0,0,0,-500,0,0,500,0,0,0,0,500);
	
	public static final VisuMarker STANDARD_CROSS2 = new VisuMarker(-500,-500,500,500,0,0,-500,500,500,-500,0,0);

	public static final VisuMarker STANDARD_STAR3 = new VisuMarker(0,-500,125,60,500,500,0,300,-500,500,-125,60);

	public static final VisuMarker STANDARD_STAR4 = new VisuMarker(0,-500,125,-125,500,0,125,125,0,500,-125,125,-500,0,-125,-125);

	public static final VisuMarker STANDARD_STAR5 = new VisuMarker(0,-500,118,-137,500,-137,191,88,309,450,0,226,-309,450,-191,88,-500,-137,-118,-137);

	public static final VisuMarker STANDARD_STAR6 = new VisuMarker(0,-500,133,-250,500,-250,367,0,500,250,133,250,0,500,-133,250,-500,250,-367,0,-500,-250,-133,-250);

	public static final VisuMarker STANDARD_STAR7 = new VisuMarker(0,-500,163,-338,391,-312,366,-83,487,111,293,234,217,450,0,375,-217,450,-293,234,-487,111,-366,-83,-391,-312,-163,-338);
	
	public static final VisuMarker STANDARD_STAR8 = new VisuMarker(0,-500,104,-250,354,-354,250,-104,500,0,250,104,354,354,104,250,0,500,-104,250,-354,354,-250,104,-500,0,-250,-104,-354,-354,-104,-250);

	/**
	 * Fifteen shapes in a fixed order, wrapped read-only so callers cannot add, remove or reorder
	 * entries; STANDARD_NOSYMBOL is not among them.
	 */
	public static final List<VisuMarker> ALL_STANDARD_MARKERS =
		Collections.unmodifiableList(Arrays.asList(new VisuMarker[] {
			STANDARD_SQUARE, STANDARD_DIAMOND, STANDARD_TRIANGLE,
			STANDARD_RIGHTTRIANGLE, STANDARD_LEFTTRIANGLE, STANDARD_INVERTEDTRIANGLE,
			STANDARD_CIRCLE, STANDARD_CROSS, STANDARD_CROSS2,
			STANDARD_STAR3, STANDARD_STAR4, STANDARD_STAR5, STANDARD_STAR6, STANDARD_STAR7, STANDARD_STAR8 }));
	
	/**
	 * These are built during class initialisation, so any exception from getFromPictureName
	 * surfaces when VisuMarker is first loaded.
	 */
	public static final VisuMarker BITMAP_DIAMOND = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker_diamond"));	
	public static final VisuMarker BITMAP_SQUARE1 = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker_square1"));	
	public static final VisuMarker BITMAP_CIRCLE = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker_circle"));	
	public static final VisuMarker BITMAP_SQUARE2 = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker_square2"));	

	public static final VisuMarker BITMAP_DIAMOND_7PX = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker7_diamond"));	
	public static final VisuMarker BITMAP_SQUARE1_7PX = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker7_square1"));	
	public static final VisuMarker BITMAP_CIRCLE_7PX = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker7_circle"));	
	public static final VisuMarker BITMAP_SQUARE2_7PX = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker7_square2"));	

	public static final VisuMarker BITMAP_DIAMOND_9PX = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker9_diamond"));	
	public static final VisuMarker BITMAP_SQUARE1_9PX = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker9_square1"));	
	public static final VisuMarker BITMAP_CIRCLE_9PX = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker9_circle"));	
	public static final VisuMarker BITMAP_SQUARE2_9PX = new VisuMarker(VisuBitmapMarker.getFromPictureName("marker9_square2"));	

	/**
	 * Only constructor that takes the marker type explicitly; the public ones derive the type from
	 * the content through fromValue.
	 */
	private VisuMarker(final VisuMarkerContent value, final VisuMarkerType mt)
	{
		super(VisuObjectType.MARKER);
		this.markerType_ = mt;
		this.value_ = value;
	}
	
	public VisuMarker(final VisuMarkerContent value)
	{
		this(value, VisuMarkerType.fromValue(value));
	}
	
	/**
	 * Raw coordinates become a standard-marker content, and the type then follows from that
	 * content.
	 */
	public VisuMarker(int ... coordinates)
	{
		this(new VisuStandardMarker(coordinates));
	}
	
	/**
	 * Parses the form written by getXmlValue: stringToArray strips the brackets, so "t;[c]" gives
	 * ["t", "c"] even when c holds semicolons. An empty string throws inside stringToArray, and
	 * parts past the second are ignored.
	 */
	public VisuMarker(String xmlValue)
	{
		super(VisuObjectType.MARKER);
		final String[] values = VisuObject.stringToArray(xmlValue, true);
		// both the marker type and its content are required
		if (values.length < 2)
			throw new VisualizationInternalException("Invalid serialization for VisuMarker: " + xmlValue);
		final VisuMarkerType markerType = VisuMarkerType.fromString(values[0]);
		markerType_ = markerType;
		final String contentSerial = values[1];
		final VisuMarkerContent content;
		// Only the standard and bitmap types have a content parser here; any other type value is
		// rejected.
		switch (markerType)
		{
		case STANDARD:
			content = new VisuStandardMarker(contentSerial);
			break;
		case BITMAP:
			content = new VisuBitmapMarker(contentSerial);
			break;
		default:
			throw new VisualizationInternalException("Unsupported marker type: " + markerType);
		}
		this.value_ = content;
	}

	
	public VisuMarkerType getMarkerType()
	{
		return markerType_;
	}
	
	public VisuMarkerContent getMarkerContent()
	{
		return value_;
	}
	
	public boolean isEmpty()
	{
		return value_.isEmpty();
	}


    public boolean isSpecial()
    {
        return value_.isSpecial();
    }

	
	@Override
	public String toString()
	{
		final String s = markerType_.toString() + " " + value_.toString();
		
		return s;
	}


	@Override
	public String getXmlValue()
	{
		// The brackets around the content keep its own semicolons inside one part when the string
		// constructor splits the result.
		final StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(markerType_.value()));
		sb.append(";[");
		sb.append(value_.getXmlValue());
		sb.append("]");
		return sb.toString();
	}


    @Override
    public boolean equals(final Object obj)
    {
    	boolean result = false;
    	if (obj instanceof VisuMarker)
    	{
    		final VisuMarker vm = (VisuMarker) obj;
    		// Both the type and the content must match; the content's equals decides whether the
    		// shapes match.
    		if (this.markerType_ == vm.markerType_ && vm.value_.equals(value_))
    			result = true;
    	}
    	
        return result;
    }
    
    @Override
    public int hashCode()
    {
    	// Seeded with 23 and mixed with the same two fields that equals compares, so equal markers
    	// hash alike.
    	int hash = 23;
    	hash = HashCodeHelper.hash(hash, markerType_);
    	hash = HashCodeHelper.hash(hash, value_);
    	
        return hash;
    }


	@Override
	void populateJSONObject(final JSONObject jsonObj) throws JSONException
	{
		// Only the content goes under "value". The marker type is not stored, so the JSON
		// constructor derives it again from the content.
		jsonObj.put(VALUE_KEY, value_.getJSONObject());
	}
  
	/**
	 * Rebuilds a marker from the object written by getJSONObject, taking its type from the content
	 * through the public content constructor.
	 */
	VisuMarker(final JSONObject jobj)
	{
		this(extractValue(jobj));
	}

	private static VisuMarkerContent extractValue(final JSONObject jobj)
	{
		try
		{
			final JSONObject valueJson = jobj.getJSONObject(VALUE_KEY);
			// The nested object is turned back into text and reparsed by the content's own JSON
			// factory.
			return VisuMarkerContent.createFromJSON(valueJson.toString());
		}
		catch(final JSONException jex)
		{
			// A missing or malformed "value" entry is reported as the internal exception, like the
			// other parse failures here.
			throw new VisualizationInternalException(jex);
		}
	}
}
