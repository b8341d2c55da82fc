package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.internal.org.json.JSONArray;
import com.torvevia.visualization.internal.org.json.JSONException;
import com.torvevia.visualization.internal.org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Palette of {@link VisuObject}, used internally for {@link VisuColorPalette} and {@link VisuMarkerPalette}.
 * @param <E> the specified content type's value.
 */
abstract class VisuPalette<E extends VisuObject> extends VisuObject implements Iterable<E> {
    // the internal ArrayList of palette
    private final ArrayList<E> palette_;
    // the type of the contained VisuObjects
    private final VisuObjectType contentType_;

    /**
     * Builds a <code>VisuPalette</code> object using a <code>List<E></code>.
     *
     * @param finalType Object type of the subclass.
     * @param palette <code>List<E></code> which forms the palette. Will be copied.
     * @param contentType type of the contained objects.
     */
    VisuPalette(final VisuObjectType finalType, final List<E> palette,
                final VisuObjectType contentType) {
        super(finalType);
        // The list is copied, so later changes to the caller's list do not reach this palette.
        palette_ = copyAndCheckList(palette, contentType);
        contentType_ = contentType;
    }

    @SuppressWarnings("unchecked")
    private static <T extends VisuObject> ArrayList<T> copyAndCheckList(List<T> palette, VisuObjectType contentType) {
        // Preserves order and null entries; one element of the wrong type rejects the whole list.
        ArrayList<T> l = new ArrayList<T>(palette.size());
        for (T object : palette) {
            // Palettes can contain null objects, don't check them for their type
            if (object == null) {
                l.add(object);
                continue;
            }

            if (object.getObjectType() == contentType) {
                l.add(object);
            } else {
                throw new VisualizationInternalException("The given list contains a VisuObject of type " + object.getObjectType()
                                                         + ", whereas this palette only accepts ones of type " + contentType);
            }
        }
        return l;
    }

    /**
     * Builds a <code>VisuPalette</code> object using a <code>String</code> object.
     * @param finalType Object type of the subclass.
     * @param xmlValue the XML escaped String value.
     * @param contentType type of the contained objects.
     */
    VisuPalette(final VisuObjectType finalType, final String xmlValue,
                final VisuObjectType contentType) {
        this(finalType, VisuPalette.<E>fromString(xmlValue, contentType), contentType);
    }

    private static <T extends VisuObject> ArrayList<T> fromString(String xmlValue, VisuObjectType contentType) {
        // Each bracketed part of the string is one element, matching what getXmlValue writes.
        String[] values = stringToArray(xmlValue, true);
        ArrayList<T> palette = new ArrayList<T>(values.length);
        for (int i = 0; i < values.length; i++) {
            VisuObject vo = VisuObject.create(contentType, values[i]);
            // Every element is checked here and checked again by copyAndCheckList in the
            // delegating constructor.
            palette.add(VisuPalette.<T>checkType(vo, contentType));
        }
        return palette;
    }

    /**
     * Builds a <code>VisuPalette</code> object using a JSON object.
     * @param finalType Object type of the subclass.
     * @param jobj the JSON object which must contain a "palette" attribute
     * @param contentType type of the contained objects.
     */
    VisuPalette(final VisuObjectType finalType, final JSONObject jobj,
                final VisuObjectType contentType) {
        this(finalType, VisuPalette.<E>fromJSON(jobj, contentType), contentType);
    }

    private static <T extends VisuObject> ArrayList<T> fromJSON(JSONObject jobj, VisuObjectType contentType) {
        try {
            JSONArray jArray = jobj.getJSONArray("palette");
            ArrayList<T> palette = new ArrayList<T>(jArray.length());
            for (int i = 0; i < jArray.length(); i++) {
                // Each element carries its own type in its JSON, so checkType is what binds it to
                // this palette's content type.
                VisuObject vo = VisuObject.createFromJSON(jArray.getJSONObject(i).toString());
                palette.add(VisuPalette.<T>checkType(vo, contentType));
            }
            return palette;
        } catch (JSONException jex) {
            throw new VisualizationInternalException(jex);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends VisuObject> T checkType(VisuObject vo, VisuObjectType contentType) {
        if (vo.getObjectType() == contentType) {
            // Unchecked cast; the type check above is the only guard, and it does not cover T
            // itself.
            return (T) vo;
        } else {
            throw new VisualizationInternalException("The de-serialized VisuObject' type is " + vo.getObjectType() + ", whereas  " + contentType + " is expected.");
        }
    }

    @Override
    public String toString() {
        final StringBuilder objStringBuilder = new StringBuilder();
        for (int i = 0; i < palette_.size(); i++) {
            // Throws on a null element, although the constructors accept nulls.
            objStringBuilder.append(palette_.get(i).toString()).append(" ");
        }
        return objStringBuilder.toString();
    }

    /**
     * @return a view of the internal list of elements, which can't be modified (but can be modified by this instance).
     * It will reflect any subsequent change (while it's still referenced) - modification means changes to the
     * contents of the internal list, not to the reference itself, which is protected by the read-only-ness.
     */
    List<E> unmodifiableList() {
        return Collections.unmodifiableList(palette_);
    }

    /**
     * <p>Gets the element indexed by the given integer.</p>
     * @param index the index of the element.
     * @return the element indexed by the given integer.
     */
    public E get(int index) {
        if (size() == 0) {
            throw new IllegalStateException("The palette is empty.");
        }
        // Wraps around, e.g. index 7 on a size 5 palette gives element 2; a negative index gives a
        // negative remainder and the list throws.
        return palette_.get(index % size());
    }

    /**
     * <p>Returns the number of elements contained in this palette.</p>
     * @return the number of elements contained in this palette.
     */
    public int size() {
        return palette_.size();
    }

    /**
     * <p>Returns an <code>Iterator</code> over the elements in this palette.</p>
     * @return an <code>Iterator</code> over the elements in this palette in proper sequence.
     */
    public Iterator<E> iterator() {
        // The array's content is modifiable but not its size or order, so we protect it with Collections.unmodifiableList.
        return Collections.unmodifiableList(palette_).iterator();
    }

    @Override
    public boolean equals(final Object obj) {
        boolean ret = false;
        if (obj instanceof VisuPalette) {
            final VisuPalette<?> vp = (VisuPalette<?>) obj;
            // If they don't have the same number of colors or contents used, they're not equal.
            if (vp.palette_.size() != this.palette_.size() || contentType_ != vp.contentType_) {
                return false;
            }
            // Else we verify that every color is equals to its equivalent in the compared object.
            for (int i = 0; i < this.palette_.size(); i++) {
                final VisuObject vObj = vp.palette_.get(i);
                final VisuObject temp = this.palette_.get(i); //if it is null, method equals return false (exception for null items)
                // A null element only equals a null element at the same index.
                if (vObj == null ? temp != null : !vObj.equals(temp)) {
                    return false;
                }
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        int hc = 23;
        hc = HashCodeHelper.hash(hc, contentType_);
        // Hashes the whole list, so two equal palettes with the same elements in the same order
        // hash alike.
        hc = HashCodeHelper.hash(hc, palette_);
        return hc;
    }

    @Override
    public String getXmlValue() {
        StringBuilder xmlValue = new StringBuilder();
        // An empty palette gives -1 here and the method returns an empty string.
        final int maxIndex = palette_.size() - 1;
        for (int i = 0; i < palette_.size(); i++) {
            xmlValue.append("[");
            xmlValue.append(palette_.get(i).getXmlValue());
            xmlValue.append("]");
            // Produces "[a];[b];[c]", the form fromString splits back into elements.
            if (i != maxIndex) {
                xmlValue.append(";");
            }
        }
        return xmlValue.toString();
    }

    @Override
    void populateJSONObject(JSONObject jsonObj) throws JSONException {
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < palette_.size(); i++) {
            jArray.put(palette_.get(i).getJSONObject());
        }
        jsonObj.put("palette", jArray);

    }

    abstract VisuPalette<E> newInstance(List<E> newContent);

    VisuPalette<E> withNewElement(int index, E e) {
        // index == size() appends; any index below it replaces that element; the original list is
        // left as it is.
        if (index > size() || index < 0) {
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
        final List<E> newList = new ArrayList<E>(palette_);
        if (index == size()) {
            newList.add(e);
        } else {
            newList.set(index, e);
        }
        // Returns a new instance; this palette is never modified.
        return newInstance(newList);
    }
}
