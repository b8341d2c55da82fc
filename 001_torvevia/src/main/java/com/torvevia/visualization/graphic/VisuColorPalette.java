package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.internal.org.json.JSONException;
import com.torvevia.visualization.internal.org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * A VisuColorPalette contains a list of VisuColors which can be used when a dataset is visualized.
 * 
 */
public final class VisuColorPalette extends VisuPalette<VisuColor> {

	/** the default color palette to be used. */
	private static final VisuColorPalette DEFAULT_PALETTE = new VisuColorPalette(
				new VisuColor(58, 101, 152, 0),
				new VisuColor(239, 162, 82, 0),
				new VisuColor(0, 148, 112, 0),
				new VisuColor(221, 88, 31, 0),
				new VisuColor(162, 45, 98, 0),
				new VisuColor(254, 206, 96, 0),
				new VisuColor(39, 117, 139, 0),
				new VisuColor(218, 112, 98, 0),
				new VisuColor(68, 119, 17, 0),
				new VisuColor(200, 39, 89, 0),
				new VisuColor(93, 7, 156, 0),
				new VisuColor(227, 214, 60, 0),
				new VisuColor(218, 164, 200, 0),
				new VisuColor(51, 129, 204, 0),
				new VisuColor(241, 194, 131, 0),
				new VisuColor(164, 119, 52, 0),
				new VisuColor(146, 186, 227, 0),
				new VisuColor(182, 61, 50, 0),
				new VisuColor(52, 206, 145, 0),
				new VisuColor(255, 122, 89, 0),
				new VisuColor(192, 89, 160, 0),
				new VisuColor(131, 241, 160, 0),
				new VisuColor(56, 179, 184, 0),
				new VisuColor(236, 178, 137, 0),
				new VisuColor(165, 67, 56, 0),
				new VisuColor(146, 209, 227, 0),
				new VisuColor(134, 27, 54, 0),
				new VisuColor(161, 187, 98, 0),
				new VisuColor(236, 137, 168, 0),
				new VisuColor(143, 60, 204, 0),
				new VisuColor(193, 236, 116, 0),
				new VisuColor(183, 164, 212, 0)
	);

	/**
	 * Gets the default color palette.
	 * 
	 * @return the default palette
	 */
	static VisuColorPalette getDefault() {
		// One shared instance; withColor returns a new palette, so this default is not changed
		// through it.
		return DEFAULT_PALETTE;
	}

	/**
	 * Specific constructor for colors. Contructs a color palette from a list of VColors.
	 * 
	 * @param palette
	 *            the list of colors
	 */
	public VisuColorPalette(List<VisuColor> palette) {
		super(VisuObjectType.COLORPALETTE, palette, VisuObjectType.COLOR);
	}

	/**
	 * Access to constructor with a list of colors.
	 * 
	 * @param colors
	 *            the list of colors
	 */
	public VisuColorPalette(VisuColor... colors) {
        // Arrays.asList wraps the varargs array; whether the palette copies it depends on
        // VisuPalette.
        this(Arrays.asList(colors));
	}

	/**
	 * Constructs a color palette from xml string which is the xml string for the list of colors.
	 * 
	 * @param xmlValue
	 *            the value of the list of colors but converted in the xml format
	 */
	public VisuColorPalette(String xmlValue) {
	    super(VisuObjectType.COLORPALETTE, xmlValue, VisuObjectType.COLOR);
	}
	
	VisuColorPalette (JSONObject jobj) {
        super(VisuObjectType.COLORPALETTE, jobj, VisuObjectType.COLOR);		
	}

	@Override
	void populateJSONObject(JSONObject jsonObj) throws JSONException {
	    super.populateJSONObject(jsonObj);		
	}

	/**
	 * @return a hash code from the hashcode of the list of colors from the palette.
	 */
	@Override
	public int hashCode() {
		// Mixing in the class separates this hash from other VisuPalette subclasses with the same
		// elements.
		return HashCodeHelper.hash(super.hashCode(), getClass());
	}

	/**
	 * This equality comparaison uses equality comparaison between VisuPalette<VisuColor> as the color palette has only
	 * one field which is the list of colors inherited from VisuPalette.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj instanceof VisuColorPalette) {
			VisuColorPalette vcp = (VisuColorPalette) obj;
			// Only another VisuColorPalette can be equal, even when a different palette type holds
			// the same colors.
			return super.equals(vcp);
		} else {
			return false;
		}
	}

	/**
	 * Gives the content of the VisuColorPalette as its xml value.
	 * 
	 * @return the content under a string format
	 */
	@Override
	public String toString() {
	    String s = getXmlValue();
        return s;
	}

	/**
	 * Obtains its string value, built from the xml values of the colors.
	 * 
	 * @return a string representing the list of xml values.
	 */
	@Override
	public String getXmlValue() {
		return super.getXmlValue();
	}

	/**
	 * Get color
	 * This is a convenience method equivalent to {@link #get(int)}
	 * @param index number of color to be retrieved
	 * @return the VisuColor at that index
	 */
	public VisuColor getColor(int index) {
		return get(index);
	}

    /**
	 * Get colors
     * @return a read-only list of colors
     */
    public List<VisuColor> getColors() {
        // Callers cannot change the palette through this list.
        return unmodifiableList();
    }

	@Override
	VisuPalette<VisuColor> newInstance(List<VisuColor> content) {		  
		  // Lets the base class build copies of this subclass, as in withNewElement.
		  return new VisuColorPalette(content);
	}
	
	/**
	 * Get new color palette with updated color element while preserving its contents
	 * @param index number of color to update
	 * @param color new color value in that position
	 * @return new VisuColorPalette
	 */
	public VisuColorPalette withColor(int index, VisuColor color) {
		// The cast holds because newInstance always builds a VisuColorPalette.
		return (VisuColorPalette) super.withNewElement(index, color);
	}
}
