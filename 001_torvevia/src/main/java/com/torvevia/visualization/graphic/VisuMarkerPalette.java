package com.torvevia.visualization.graphic;

import com.torvevia.visualization.internal.org.json.JSONException;
import com.torvevia.visualization.internal.org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * A VisuMarkerPalette is a {@link VisuObject} storing a list of {@link VisuMarker}.
 * 
 */
public final class VisuMarkerPalette extends VisuPalette<VisuMarker> {

	/**
	 * DEFAULT_PALETTE is shared by getDefault() and by VisuObject.create(MARKERPALETTE), so every
	 * caller gets this same instance; changes go through withMarker, which builds a new palette.
	 */
	@SuppressWarnings("synthetic-access")
	static final VisuMarkerPalette DEFAULT_PALETTE = new VisuMarkerPalette(VisuMarker.STANDARD_SQUARE,
		VisuMarker.STANDARD_DIAMOND, VisuMarker.STANDARD_TRIANGLE);

	/**
	 * @return default palette
	 */
	public static VisuMarkerPalette getDefault() {
		return DEFAULT_PALETTE;
	}

	/**
	 * Constructor
	 * 
	 * @param palette
	 *          The list of VisuMarker for the palette
	 */
	public VisuMarkerPalette(final List<VisuMarker> palette) {
		super(VisuObjectType.MARKERPALETTE, palette, VisuObjectType.MARKER);
	}

	/**
	 * Constructor
	 * 
	 * @param markers
	 *          The list of VisuMarker for the palette
	 */
	public VisuMarkerPalette(final VisuMarker... markers) {
		// Arrays.asList wraps the varargs array without copying it, so the palette starts from a
		// fixed-size list backed by that array.
		this(Arrays.asList(markers));
	}

	/**
	 * Construct from an XML String
	 * 
	 * @param xmlValue
	 *          The XML String
	 */
	public VisuMarkerPalette(final String xmlValue) {
		super(VisuObjectType.MARKERPALETTE, xmlValue, VisuObjectType.MARKER);
	}

	@Override
	void populateJSONObject(final JSONObject jsonObj) throws JSONException {
		super.populateJSONObject(jsonObj);
	}

	/**
	 * Package-private JSON constructor, reached from VisuObject.createFromJSON once the "type"
	 * field reads as MARKERPALETTE.
	 */
	VisuMarkerPalette(final JSONObject jobj) {
		super(VisuObjectType.MARKERPALETTE, jobj, VisuObjectType.MARKER);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * @see com.torvevia.visualization.graphic.VisuObject#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof VisuMarkerPalette) {
			final VisuMarkerPalette vcp = (VisuMarkerPalette) obj;
			return super.equals(vcp);
		}
		return false;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getXmlValue();
	}

	/**
	 * @see com.torvevia.visualization.graphic.VisuObject#getXmlValue()
	 */
	@Override
	public String getXmlValue() {
		return super.getXmlValue();
	}

	/**
	 * Return marker at corresponding index
	 * 
	 * @param index
	 *          The index of the VisuMarker to get
	 * @return marker at corresponding index
	 */
	public VisuMarker getMarker(final int index) {
		return get(index);
	}

	/**
	 * Return unmodifiable list of {@link VisuMarker}
	 * 
	 * @return unmodifiable list of {@link VisuMarker}
	 */
	public List<VisuMarker> getMarkers() {
		return unmodifiableList();
	}

	/**
	 * Hook for the base class so that withNewElement returns a VisuMarkerPalette, which is what
	 * makes the cast in withMarker hold.
	 */
	@Override
	VisuPalette<VisuMarker> newInstance(final List<VisuMarker> content) {
		return new VisuMarkerPalette(content);
	}

	/**
	 * Create a new palette with specified {@link #get(int) index} position replaced by given
	 * {@link VisuMarker}
	 * 
	 * @param index
	 * @param marker
	 * @return a new {@link VisuMarkerPalette} instance.
	 */
	public VisuMarkerPalette withMarker(final int index, final VisuMarker marker) {
		return (VisuMarkerPalette) super.withNewElement(index, marker);
	}
}
