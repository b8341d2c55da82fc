package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.HashCodeHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A palette of colors. The <code>getColor(int)</code> method returns the color
 * at the given index.
 */
public final class VisuColorPalette extends VisuPalette<VisuColor> {

	/**
	 * Thirty-two opaque colours (alpha 0) shared by every caller of getDefault, so this instance
	 * must never be altered.
	 */
	private static final VisuColorPalette DEFAULT_PALETTE = new VisuColorPalette(
			new VisuColor(58, 101, 152, 0), new VisuColor(239, 162, 82, 0),
			new VisuColor(0, 148, 112, 0), new VisuColor(221, 88, 31, 0),
			new VisuColor(162, 45, 98, 0), new VisuColor(254, 206, 96, 0),
			new VisuColor(39, 117, 139, 0), new VisuColor(218, 112, 98, 0),
			new VisuColor(68, 119, 17, 0), new VisuColor(200, 39, 89, 0),
			new VisuColor(93, 7, 156, 0), new VisuColor(227, 214, 60, 0),
			new VisuColor(218, 164, 200, 0), new VisuColor(51, 129, 204, 0),
			new VisuColor(241, 194, 131, 0), new VisuColor(164, 119, 52, 0),
			new VisuColor(146, 186, 227, 0), new VisuColor(182, 61, 50, 0),
			new VisuColor(52, 206, 145, 0), new VisuColor(255, 122, 89, 0),
			new VisuColor(192, 89, 160, 0), new VisuColor(131, 241, 160, 0),
			new VisuColor(56, 179, 184, 0), new VisuColor(236, 178, 137, 0),
			new VisuColor(165, 67, 56, 0), new VisuColor(146, 209, 227, 0),
			new VisuColor(134, 27, 54, 0), new VisuColor(161, 187, 98, 0),
			new VisuColor(236, 137, 168, 0), new VisuColor(143, 60, 204, 0),
			new VisuColor(193, 236, 116, 0), new VisuColor(183, 164, 212, 0));


	/**
	 * Returns the shared instance rather than a copy.
	 */
	static VisuColorPalette getDefault() {
		return DEFAULT_PALETTE;
	}

	/**
	 * Instantiates a palette.
	 * 
	 * @param newPalette
	 *            a List of VisuColor
	 */
	public VisuColorPalette(List<VisuColor> newPalette) {
		super(VisuObjectType.COLORPALETTE, newPalette, VisuObjectType.COLOR);
	}

	/**
	 * Instantiates a palette.
	 * 
	 * @param newPalette
	 *            a non null, non empty list of VisuColor
	 */
	public VisuColorPalette(VisuColor... newPalette) {
		// Arrays.asList wraps the caller's array without copying; whether the superclass copies
		// the list decides if later changes to that array show through.
		this(Arrays.asList(newPalette));
	}

	/**
	 * Creates a palette from a String.
	 * 
	 * @param xmlValue
	 *            a non-null, non-empty string
	 */
	public VisuColorPalette(String xmlValue) {
		super(VisuObjectType.COLORPALETTE, xmlValue, VisuObjectType.COLOR);
	}


	VisuColorPalette(JSONObject jobj) {
		super(VisuObjectType.COLORPALETTE, jobj, VisuObjectType.COLOR);
	}

	@Override
	void populateJSONObject(JSONObject jsonObj) throws JSONException {
		super.populateJSONObject(jsonObj);
	}

	/**
	 * Equal palettes share the same class, so mixing the class into the hash keeps it consistent
	 * with equals.
	 */
	@Override
	public int hashCode() {
		// Mixes in the class so that unrelated palettes with the same content
		// get different hash codes.
		return HashCodeHelper.hash(super.hashCode(), getClass());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Requires a VisuColorPalette on the other side; the element comparison itself is left to
		// the superclass.
		if (obj instanceof VisuColorPalette) {
			VisuColorPalette vcp = (VisuColorPalette) obj;
			return super.equals(vcp);
		}
		return false;
	}

	@Override
	public String toString() {
		// The text form and the XML form are the same, so changes to one format change both.
		return getXmlValue();
	}


	@Override
	public String getXmlValue() {
		return super.getXmlValue();
	}


	/**
	 * Returns a new palette in which the color at the given position is
	 * replaced by the given color. This palette is left unchanged.
	 * 
	 * <pre>
	 * <code>
	 * VisuColorPalette palette = new VisuColorPalette(VisuColor.RED, VisuColor.BLUE, VisuColor.GREEN);
	 * VisuColorPalette newPalette = palette.withColor(2, VisuColor.YELLOW);
	 * // palette still contains the RED, BLUE and GREEN colors. 
	 * // newPalette contains the RED, BLUE and YELLOW colors.
	 * </code>
	 * </pre>
	 * 
	 * @param index
	 *            the position to replace in the palette
	 * @param newColor
	 *            the new color at the specified position
	 * @return the new VisuColorPalette with the replaced color
	 * @see VisuPalette#withNewElement(int, VisuObject)
	 */
	public VisuColorPalette withColor(int index, VisuColor newColor) {
		// The cast holds because newInstance below always builds a VisuColorPalette.
		return (VisuColorPalette) super.withNewElement(index, newColor);
	}

	/**
	 * Returns the color at the given index.
	 * 
	 * @param index
	 *            the first element is 0
	 */
	public VisuColor getColor(int index) {
		return get(index);
	}

	public List<VisuColor> getColors() {
		// Callers get a read-only view and cannot change the palette's contents through it.
		return unmodifiableList();
	}

	/**
	 * Lets the superclass build copies, such as in withNewElement, that keep the VisuColorPalette
	 * type.
	 */
	@Override
	VisuPalette<VisuColor> newInstance(List<VisuColor> content) {
		return new VisuColorPalette(content);
	}
}
