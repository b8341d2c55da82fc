/*
 * Base for constant visual values: each subtype serialises to a string through getXmlValue and to
 * JSON through getJSONObject. getJSONObject writes the object type under "type" and lets the
 * subtype add its own fields. The static create and createFromJSON factories read those forms back
 * by switching on the object type, while create(type) hands out default instances tagged with the
 * DEFAULT value type. Value-type tags are attached to copies made by cloneAs, so shared constants
 * keep their own tag. stringToArray is the common splitter for semicolon-separated strings whose
 * bracketed parts may hold nested semicolons.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VisuObject extends VisuObjectProxy implements Cloneable {

    /**
     * Tag set by setVisuValueType or on copies made by cloneAs; plain instances start as NONE.
     */
    private VisuValueType visuValueType_ = VisuValueType.NONE;

    /**
     * Values built through this constructor are registered as constants rather than as another
     * proxy kind.
     */
    VisuObject(VisuObjectType type) {
        super(VisuObjectProxyType.CONSTANT, type);
    }

    VisuObject(VisuObjectProxyType proxyType, VisuObjectType valueType) {
        super(proxyType, valueType);
    }

    void setVisuValueType(VisuValueType vvt) {
        visuValueType_ = vvt;
    }

    @Override
    String getImplXmlValue() {
        // For a constant, the proxy layer's string form is simply the object's own getXmlValue.
        return getXmlValue();
    }

    public abstract String getXmlValue();

    /**
     * Returns a JSON representation of this <code>VisuObject</code>.
     * 
     * @return a JSON String.
     */
    public String toJSON() {
        JSONObject jobj = getJSONObject();
        return jobj != null ? jobj.toString() : null;

    }

    final JSONObject getJSONObject() {
        // Works in two steps: createJSONObject writes the type, then the subtype's
        // populateJSONObject adds its fields to the same object. A JSONException from either step
        // becomes a VisualizationInternalException, so callers see no checked exception.
        try {
            JSONObject jsonObj = createJSONObject();
            populateJSONObject(jsonObj);
            return jsonObj;
        } catch (JSONException jex) {
            throw new VisualizationInternalException(jex);
        }
    }

    private JSONObject createJSONObject() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        // createFromJSON reads this key back to choose which subtype to build.
        jsonObj.put("type", getObjectType().value());
        return jsonObj;
    }

    /**
     * Adds only the subtype's fields; the "type" key is already present when this is called.
     */
    abstract void populateJSONObject(JSONObject jsonObj) throws JSONException;

    boolean checkValidity(PropertyDefRestrictions pdp) {
        // Validation is delegated to the restrictions object, which receives this value to check.
        return pdp.checkValidity(this);
    }

    boolean checkValidity(PropertyDefRestrictions pdp, boolean throwException) {
        return pdp.checkValidity(this, throwException);
    }

    VisuObject cloneAsPartial(VisuObject defaultValue) {
        // The default refuses partial cloning; a type that supports it must override this together
        // with isPartial.
        throw new UnsupportedOperationException(
                "cloneAsPArtial not supported by this VisuObject type: "
                        + getClass());

    }

    boolean isPartial() {
        return false;
    }

    @Override
    public abstract String toString();

    @Override
    public abstract boolean equals(Object obj);

    @Override
    public abstract int hashCode();

    /**
     * Returns the <code>VisuObjectType</code> of this <code>VisuObject</code>.
     * 
     * @return the <code>VisuObjectType</code> of this <code>VisuObject</code>.
     */
    @Deprecated
    public final VisuObjectType getType() {
        return getObjectType();
    }

    public VisuValueType getValueType() {
        return visuValueType_;
    }

    /**
     * Validates the array length
     * 
     * @param params
     * @throws VisualizationInternalException
     *             if the array is null or its length is not <code>size</code>
     */
    final static void checkParams(String[] params, int size) {
        checkParams(params, new int[] { size });
    }

    /**
     * Validates the array length
     * 
     * @param params
     * @throws VisualizationInternalException
     *             if the array is null or its length is none of
     *             <code>sizes</code>
     */
    final static void checkParams(String[] params, int[] sizes) {
        // A null array is rejected before any size is checked.
        if (params == null) {
            throw new VisualizationInternalException(
                    "VisuObject: the array is null.");
        }

        // Accepts the array when its length matches any listed size: with sizes {2, 3}, a
        // three-part array passes and a four-part one throws. An empty sizes array rejects every
        // input.
        boolean valid = false;
        for (int i = 0; i < sizes.length; i++) {
            if (params.length == sizes[i]) {
                valid = true;
            }
        }
        if (!valid) {
            throw new VisualizationInternalException(
                    "Wrong params count for object internal fields while reading VisuObject.");
        }
    }

    @Override
    protected Object clone() {
        try {
            // Object.clone copies fields shallowly, so the copy shares any referenced objects with
            // the original.
            return (VisuObject) super.clone();
        } catch (CloneNotSupportedException e) {
            // should never happen
            throw new RuntimeException(
                    "VisuObject implements Cloneable, so calling super.clone() should be safe.",
                    e);
        }
    }

    /**
     * Sets the tag on a fresh copy and leaves the receiver untouched; this lets shared constants
     * hand out tagged values without being changed.
     */
    final VisuObject cloneAs(VisuValueType vvt) {
        VisuObject result = (VisuObject) clone();
        result.visuValueType_ = vvt;
        return result;
    }

    /**
     * In the case of a VisuObject, nothing needs to be resolved yet.
     */
    @Override
    VisuObject doResolve(IGraphic graphic) {
        return this;
    }

    /**
     * Creates a <code>VisuObject</code> from its type and XML representation.
     * 
     * @param type
     *            of the object.
     * @param xmlvalue
     *            the XML String value representing the object.
     * @return an instance of the object.
     */
    public static VisuObject create(VisuObjectType type, String xmlvalue) {
        VisuObject result = null;
        // Each case hands the string to that type's parser; BOOL goes through valueOf instead of a
        // constructor.
        switch (type) {
        case BOOL:
            result = VisuBool.valueOf(xmlvalue);
            break;
        case INT:
            result = new VisuInteger(xmlvalue);
            break;
        case DOUBLE:
            result = new VisuDouble(xmlvalue);
            break;
        case STRING:
            result = new VisuString(xmlvalue);
            break;
        case FONT:
            result = new VisuFont(xmlvalue);
            break;
        case COLOR:
            result = new VisuColor(xmlvalue);
            break;
        case TEXTURE:
            result = new VisuTexture(xmlvalue);
            break;
        case STATE:
            result = new VisuState(xmlvalue);
            break;
        case RGBA:
            result = new VisuRGBA(xmlvalue);
            break;
        case GRADIENT:
            result = new VisuGradient(xmlvalue);
            break;
        case COLORZONES:
            result = new VisuColorZones(xmlvalue);
            break;
        case COLORPALETTE:
            result = new VisuColorPalette(xmlvalue);
            break;
        case IMAGE:
            result = new VisuImage(xmlvalue);
            break;
        case MARKER:
            result = new VisuMarker(xmlvalue);
            break;
        case MARKERPALETTE:
            result = new VisuMarkerPalette(xmlvalue);
            break;
        case FORMAT:
            // An empty FORMAT string maps to the no-argument constructor instead of being parsed.
            if (xmlvalue.equals("")) {
                // should not be null ; value is an empty string
                result = new VisuFormat();
            } else {
                result = new VisuFormat(xmlvalue);
            }
            break;
        case STANDARDMARKER:
            result = new VisuStandardMarker(xmlvalue);
            break;
        case BITMAPMARKER:
            result = new VisuBitmapMarker(xmlvalue);
            break;
        default:
            // Always throws, so the default branch never returns the null result.
            throwUnexpectedTypeException(type);
            break;
        }
        return result;
    }
    
    private static void throwUnexpectedTypeException(VisuObjectType type)
			throws VisualizationInternalException
	{
		throw new VisualizationInternalException(
				"Unexpected VisuObjecttype : " + type);
	}

    
    /**
     * Creates a <code>VisuObject</code> from its type and XML representation.
     * 
     * @param type
     *            of the object.
     * @param xmlvalue
     *            the XML String value representing the object.
     * @return an instance of the object.
     */
    @Deprecated
    public static VisuObject create(int type, String xmlvalue) {
        // The numeric code is mapped to the enum first and then handled by the typed overload.
        final VisuObjectType voType = VisuObjectType.fromInt(type);
        return create(voType, xmlvalue);
    }

    public static VisuObject createFromJSON(String jsonString) {
        try {
            // The text must form a JSON object; parse errors are wrapped as internal exceptions.
            JSONObject jobj = new JSONObject(jsonString);
            return createFromJSON(jobj);
        } catch (JSONException jex) {
            throw new VisualizationInternalException(jex);
        }
    }

    public static VisuObject createFromJSON(JSONObject jobj) {
        try {
            // getInt throws JSONException when "type" is missing or not numeric, and that
            // exception is wrapped below.
            int type = jobj.getInt("type");
            VisuObjectType voType = VisuObjectType.fromInt(type);
            VisuObject result = null;
            // Covers the same object types as the string factory, each read by the subtype's
            // package-level JSON constructor.
            switch (voType) {
            case BOOL:
                result = new VisuBool(jobj);
                break;
            case INT:
                result = new VisuInteger(jobj);
                break;
            case DOUBLE:
                result = new VisuDouble(jobj);
                break;
            case STRING:
                result = new VisuString(jobj);
                break;
            case FONT:
                result = new VisuFont(jobj);
                break;
            case COLOR:
                result = new VisuColor(jobj);
                break;
            case TEXTURE:
                result = new VisuTexture(jobj);
                break;
            case STATE:
                result = new VisuState(jobj);
                break;
            case RGBA:
                result = new VisuRGBA(jobj);
                break;
            case GRADIENT:
                result = new VisuGradient(jobj);
                break;
            case COLORZONES:
                result = new VisuColorZones(jobj);
                break;
            case COLORPALETTE:
                result = new VisuColorPalette(jobj);
                break;
            case IMAGE:
                result = new VisuImage(jobj);
                break;
            case MARKER:
                result = new VisuMarker(jobj);
                break;
            case MARKERPALETTE:
                result = new VisuMarkerPalette(jobj);
                break;
            case FORMAT:
                result = new VisuFormat(jobj);
                break;
            case STANDARDMARKER:
                result = new VisuStandardMarker(jobj);
                break;
            case BITMAPMARKER:
                result = new VisuBitmapMarker(jobj);
                break;
            default:
                throw new VisualizationInternalException(
                        "Unexpected VisuObjecttype :" + type);
            }
            return result;
        } catch (JSONException jex) {
            throw new VisualizationInternalException(jex);
        }
    }

    /**
     * Creates a <code>VisuObject</code> from its type and using default
     * constructor for this type.
     * 
     * @param type
     *            of the object.
     * @return an instance of the object.
     */
    static VisuObject create(VisuObjectType type) {
        VisuObject result = null;
        // BOOL, MARKER, MARKERPALETTE, COLORPALETTE, FORMAT and both marker-content cases start
        // from shared instances, which the clone at the end leaves unmodified.
        switch (type) {
        case BOOL:
            result = VisuBool.FALSE;
            break;
        case INT:
            result = new VisuInteger(0);
            break;
        case DOUBLE:
            result = new VisuDouble(0.0);
            break;
        case STRING:
            result = new VisuString("");
            break;
        case FONT:
            result = new VisuFont("Arial", 10.0, 0, new VisuRGBA(255, 255, 255, 0));
            break;
        case COLOR:
            result = new VisuColor(new VisuRGBA(255, 255, 255, 0));
            break;
        case TEXTURE:
            // TEXTURE, STATE and IMAGE have no default value and yield null.
            result = null;
            break;
        case STATE:
            result = null;
            break;
        case RGBA:
            result = new VisuRGBA(255, 255, 255, 0);
            break;
        case GRADIENT:
            result = new VisuGradient(new VisuRGBA(255, 255, 255, 0),
                    new VisuRGBA(0, 0, 0, 0));
            break;
        case COLORZONES:
            result = new VisuColorZones(true, new double[] { 0, 33, 67, 100 },
                    new VisuColor[] { VisuColor.RED, VisuColor.BLACK,
                            VisuColor.GREEN });
            break;
        case COLORPALETTE:
            result = VisuColorPalette.getDefault();
            break;
        case IMAGE:
            result = null;
            break;
        case MARKER:
            result = VisuMarker.STANDARD_SQUARE;
            break;
        case MARKERPALETTE:
            result = VisuMarkerPalette.DEFAULT_PALETTE;
            break;
        case FORMAT:
            result = VisuFormat.UNDEFINED_FORMAT;
            break;
        case STANDARDMARKER:
            result = VisuMarker.STANDARD_SQUARE.getMarkerContent();
            break;
        case BITMAPMARKER:
            result = VisuMarker.BITMAP_SQUARE1.getMarkerContent();
            break;
        default:
            throwUnexpectedTypeException(type);
            break;
        }
        // Every non-null default is copied and tagged DEFAULT, so the result carries that tag
        // while the shared instance keeps its own.
        if (result != null) {
            result = result.cloneAs(VisuValueType.DEFAULT);
        }
        return result;
    }

    /**
     * Splits a semicolon-separated string into its parts; a part wrapped in
     * square brackets is returned without them.
     * 
     * @param stringValue
     *            value
     * @return string array of the value, or null for an empty string
     */
    final static String[] stringToArray(String stringValue) {
        return stringToArray(stringValue, false);
    }

    /**
     * Splits a semicolon-separated string into its parts; a part wrapped in
     * square brackets is returned without them.
     * 
     * @param stringValue
     *            value
     * @param errorOnEmpty
     *            whether an empty string is an error instead of giving null
     * @return string array of the value
     */
    final static String[] stringToArray(String stringValue, boolean errorOnEmpty) {
        // A null string is always an error; only the empty string depends on errorOnEmpty.
        if (stringValue == null) {
            throw new VisualizationInternalException(
                    "Cannot build array from null string.");
        }
        if (stringValue.length() == 0) {
            if (errorOnEmpty) {
                throw new VisualizationInternalException(
                        "Cannot build array from empty string.");
            } else {
                return null;
            }
        }

        // Bracket depth; a semicolon counts as a separator only at depth zero.
        int crochetCounter = 0;
        final char del = ';';
        final char crochetStart = '[';
        final char crochetEnd = ']';
        String sub = null;
        String[] result = null;
        final ArrayList<String> list = new ArrayList<String>();
        int i, istart, idel, ibc, ibo, max;
        char car;
        i = 0;
        istart = 0;
        idel = -1;
        // ibo and ibc hold the outermost opening and closing bracket of the latest bracketed
        // group. They are not reset between parts, so the unwrap checks compare them against
        // istart.
        ibo = -1;
        ibc = -1;
        max = stringValue.length();

        // A leading or trailing semicolon would give an empty first or last part and is rejected.
        // An empty part in the middle, as in "a;;b", is kept as an empty string.
        if (stringValue.charAt(0) == del || stringValue.charAt(max - 1) == del) {
            throw new VisualizationInternalException(
                    "invalid string first and last char can not be semi colon:"
                            + stringValue);

        } else {
            while (i < max) {
                car = stringValue.charAt(i);
                if (car == crochetStart) {
                    if (crochetCounter == 0) {
                        ibo = i;
                    }
                    crochetCounter++;
                } else if (car == crochetEnd) {
                    crochetCounter--;
                    if (crochetCounter == 0) {
                        ibc = i;
                    }
                } else if (car == del && crochetCounter == 0) {
                    idel = i;
                    sub = null;
                    // A part is unwrapped only when it starts with its opening bracket and ends at
                    // the matching one: "[x];y" gives "x", but "[x]z;y" keeps "[x]z".
                    if (ibo == istart && idel == ibc + 1) {
                        sub = stringValue.substring(ibo + 1, ibc);
                    } else {
                        sub = stringValue.substring(istart, idel);
                    }
                    list.add(sub);
                    istart = idel + 1;
                }
                // The last character closes the final part, which has no trailing separator. For
                // "1;[a;b]", the semicolon at index 1 yields "1" and sets istart to 2. The inner
                // semicolon is skipped at depth 1. At index 6 the depth returns to 0 with ibo 2
                // and ibc 6, so the final part is "a;b".
                if (i == max - 1) {
                    // Unbalanced brackets, such as in "a;[b", are rejected here, once the whole
                    // string has been scanned.
                    if (crochetCounter != 0) {
                        throw new VisualizationInternalException(
                                "square bracket counter should be zero:"
                                        + stringValue);
                    }
                    sub = null;
                    if (ibo == istart && max == ibc + 1) {
                        sub = stringValue.substring(ibo + 1, ibc);
                    } else {
                        sub = stringValue.substring(istart, max);
                    }
                    list.add(sub);
                }
                i++;
            }
            // The parts keep their order of appearance.
            result = new String[list.size()];
            list.toArray(result);
            return result;
        }
    }
}
