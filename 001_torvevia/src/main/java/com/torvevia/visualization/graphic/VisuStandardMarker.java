package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.internal.org.json.JSONArray;
import com.torvevia.visualization.internal.org.json.JSONException;
import com.torvevia.visualization.internal.org.json.JSONObject;

import java.util.Arrays;

/**
 * Marker object that contains one of the built-in marker shapes: circle, ellipse, polygon, or special ones like the "no
 * marker" symbol.
 */
public final class VisuStandardMarker extends VisuMarkerContent {

    /**
     * Shared instance returned for every empty marker.
     */
    static final int[] EMPTY_COORDINATES = {};

    /**
     * Shared instance; getCoordinates returns it directly, so writes to the returned array reach
     * every circle marker.
     */
    final static int[] CIRCLE_COORDINATES = { 0, 0, 500 };

    private static final String COORD_KEY = "coordinates";

    /**
     * Length selects the shape: 0 empty, 3 circle, 4 ellipse, even and at least 6 polygon.
     */
    private final int[] coordinates_;

    public VisuStandardMarker(int... coordinates) {
        super(VisuObjectType.STANDARDMARKER);
        coordinates_ = copyAndCheckCoordinates(coordinates);
    }

    private static int[] copyAndCheckCoordinates(int[] coordinates) {
        if (coordinates == null) {
            throw new IllegalArgumentException("Coordinates array must be not null to build a VisuStandardMarker.");
        }
        if (coordinates.length == 0) {
            return EMPTY_COORDINATES;
        }
        // Three values ending in 0 are the special marker and are kept; any other three values
        // are replaced by the circle.
        if (coordinates.length == 3) {
            return coordinates[2] == 0 ? coordinates.clone() : CIRCLE_COORDINATES;
        }
        if (coordinates.length == 4) {
            int[] newCoords = new int[4];
            newCoords[0] = 0;
            newCoords[1] = 0;
            // Rejected only when neither radius is 500; the centre is always forced to 0,0.
            if (coordinates[2] != 500 && coordinates[3] != 500) {
                throw new IllegalArgumentException("Coordinates array for an ellipse must have at least one radius equal to 500. Here we have "
                                                   + coordinates[2] + " and " + coordinates[3]);
            }
            newCoords[2] = coordinates[2];
            newCoords[3] = coordinates[3];
            return newCoords;
        }
        // Even lengths above 5, i.e. three or more (x,y) points; the odd length 5 is rejected.
        if ((coordinates.length & 1) == 0 && coordinates.length > 5) {
            for (int i = 0; i < coordinates.length; i++) {
                int coord = coordinates[i];
                if (coord < -500 || coord > 500) {
                    throw new IllegalArgumentException("Coordinates for polygon must be between -500 and 500; here we have " + coord);
                }
            }
            // Copied so the caller cannot change the marker afterwards.
            int[] newCoords = new int[coordinates.length];
            System.arraycopy(coordinates, 0, newCoords, 0, newCoords.length);
            return newCoords;
        }
        throw new IllegalArgumentException(
                        "Coordinates array length can only be 0 (no symbol), 3 (circle), 4 (ellipse), or any even length greater than 5 (polygon).");
    }

    @SuppressWarnings("unused")
    VisuStandardMarker(JSONObject jobj) {
        this(fromJSON(jobj));
    }

    /**
     * Builds a marker object from a text representation, mostly used internally.
     * @param xmlValue the string containing the marker configuration where each coordinate is separated by a ";"
     */
    public VisuStandardMarker(String xmlValue) {
        super(VisuObjectType.STANDARDMARKER);

        // This path skips copyAndCheckCoordinates, so any length and value is kept as written,
        // including (0,0,0).
        String[] values = stringToArray(xmlValue);
        if (values == null) {
            this.coordinates_ = new int[0];
        } else {

            this.coordinates_ = new int[values.length];

            for (int i = 0; i < values.length; i++) {
                // A non-numeric part throws NumberFormatException.
                coordinates_[i] = Integer.valueOf(values[i]);
            }
        }
    }

    /**
     * Return the coordinates helping to recognizing the wanted symbol. They mean:
     * <ul>
     * <li>Empty marker has no coordinates.</li>
     * <li>Special symbols are (0,0,0).</li>
     * <li>Circle is a (0,0,500) coordinate.</li>
     * <li>Ellipse is a (0,0,radiusX,radiusY) coordinate.</li>
     * <li>Polygon is a list of (x,y) points.</li>
     * </ul>
     * Note: marker symbols' coordinates can't exceed (-500, -500) or (500, 500).
     * @return the internal array of coordinates containing the symbol information.
     */
    public int[] getCoordinates() {
        // Returns the internal array, not a copy.
        return coordinates_;
    }

    /**
     * Return true if this marker equals the "empty" symbol's coordinates (0-length array). Never equal to {@link #isSpecial()}.
     * @return true if this marker equals the "empty" symbol's coordinates.
     */
    @Override
    public boolean isEmpty() {
        return coordinates_.length == 0;
    }

    /**
     * Returns true if this marker equals simple symbols like "None" or "Unknown": just (0,0,0), which doesn't make up an empty symbol nor a circle.
     * Never equal to {@link #isEmpty()}.
     * @return true if that's the case.
     */
    @Override
    public boolean isSpecial() {
        // Only a three-value array ending in 0 qualifies.
        return coordinates_.length == 3 && coordinates_[2] == 0;
    }

    /**
     * Return true if this marker equals the "circle" symbol's coordinates.
     * @return true if this marker equals the "circle" symbol's coordinates.
     */
    public boolean isCircle() {
        // Also true for special markers, which have three coordinates as well.
        return coordinates_.length == 3;
    }

    /**
     * Return true if this marker equals the "ellipse" symbol's coordinates.
     * @return true if this marker equals the "ellipse" symbol's coordinates.
     */
    public boolean isEllipse() {
        return coordinates_.length == 4;
    }

    /**
     * Return true if this marker is a polygon. Just checks the coordinates' length for this, not the shape itself, which is not checked beyond the
     * rules explained in {@link #VisuStandardMarker(int... coordinates)}.
     * @return true if it is a polygon.
     */
    public boolean isPolygon() {
        // Relies on the length alone; the odd length 5 never gets past the int constructor.
        return coordinates_.length > 5;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof VisuStandardMarker) {
            VisuStandardMarker that = (VisuStandardMarker) obj;
            return Arrays.equals(coordinates_, that.coordinates_);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(coordinates_);
    }

    @Override
    public String getXmlValue() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < coordinates_.length; i++) {
            if (i > 0) {
                sb.append(";");
            }
            sb.append(coordinates_[i]);
        }
        return sb.toString();
    }

    @Override
    void populateJSONObject(JSONObject jsonObj) throws JSONException {
        jsonObj.put(COORD_KEY, coordinates_);
    }

    private static int[] fromJSON(JSONObject jobj) {
        try {
            JSONArray jArray = jobj.getJSONArray(COORD_KEY);
            int[] coordinates = new int[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                // Each element is a bare number, as written by populateJSONObject.
                coordinates[i] = jArray.getInt(i);

            }
            return coordinates;
        } catch (JSONException jex) {
            throw new VisualizationInternalException(jex);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("coordinates: [");
        for (int i = 0; i < coordinates_.length; i++) {
            if (i > 0) {
                sb.append(";");
            }
            sb.append(coordinates_[i]);
        }
        sb.append("]");
        return sb.toString();
    }
}
