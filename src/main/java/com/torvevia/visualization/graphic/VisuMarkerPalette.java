package com.torvevia.visualization.graphic;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ordered list of markers. Use withMarker to derive a changed copy instead of mutating this one.
 */
public final class VisuMarkerPalette extends VisuPalette<VisuMarker> {
    /**
     * Shared instance, also returned by VisuObject.create(MARKERPALETTE). Initialising it requires
     * VisuMarker's constants to exist already.
     */
    static final VisuMarkerPalette DEFAULT_PALETTE = new VisuMarkerPalette(
            VisuMarker.STANDARD_SQUARE, VisuMarker.STANDARD_DIAMOND,
            VisuMarker.STANDARD_TRIANGLE);

    /**
     * Get the default marker palette: square, diamond and triangle.
     * 
     * @return the default <code>VisuMarkerPalette</code>.
     */
    public static VisuMarkerPalette getDefault() {
        return DEFAULT_PALETTE;
    }

    /**
     * Create a <code>VisuMarkerPalette</code>.
     * 
     * @param palette
     *            the list of <code>VisuMarker</code> defining the palette.
     */
    public VisuMarkerPalette(final List<VisuMarker> palette) {
        super(VisuObjectType.MARKERPALETTE, palette, VisuObjectType.MARKER);
    }

    public VisuMarkerPalette(final VisuMarker... markers) {
        // The varargs array backs the list directly; no copy is made here.
        this(Arrays.asList(markers));
    }

    @Override
    public String toString() {
        return getXmlValue();
    }

    public VisuMarkerPalette(final String xmlValue) {
        super(VisuObjectType.MARKERPALETTE, xmlValue, VisuObjectType.MARKER);
    }

    VisuMarkerPalette(final JSONObject jobj) {
        super(VisuObjectType.MARKERPALETTE, jobj, VisuObjectType.MARKER);
    }

    @Override
    void populateJSONObject(final JSONObject jsonObj) throws JSONException {
        super.populateJSONObject(jsonObj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Only another VisuMarkerPalette can be equal, even when some other VisuPalette has the
        // same markers.
        if (obj instanceof VisuMarkerPalette) {
            final VisuMarkerPalette vcp = (VisuMarkerPalette) obj;
            return super.equals(vcp);
        }

        return false;
    }

    @Override
    public String getXmlValue() {
        return super.getXmlValue();
    }

    public VisuMarker getMarker(final int index) {
        return get(index);
    }

    public List<VisuMarker> getMarkers() {
        return unmodifiableList();
    }

    @Override
    VisuPalette<VisuMarker> newInstance(final List<VisuMarker> content) {
        return new VisuMarkerPalette(content);
    }

    /**
     * Make a new VisuMarkerPalette with the same markers, except for the
     * marker at the specified index.
     * 
     * @param index
     *            the index of the marker to replace.
     * @param marker
     *            the new marker.
     * @return a new VisuMarkerPalette with the specified marker.
     */
    public VisuMarkerPalette withMarker(final int index, final VisuMarker marker) {
        return (VisuMarkerPalette) super.withNewElement(index, marker);
    }
}
