package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

/**
 * @brief Type of VisuObject
 */
public final class VisuObjectType {
	/**
	 * Names indexed by the I_ codes below, so toString() depends on this order matching them; a
	 * new type needs its entry appended at its code's position.
	 */
	private static final String[] SVALUES = { "BOOL", "INT", "DOUBLE", "STRING", "FONT", "COLOR", "STATE", "FORMULA",
			"TEXTURE", "RGBA", "GRADIENT", "REFERENCE", "DYNAMICNODE", "ZONECOLORS" };
	public final static int I_BOOL = 0;
	public final static int I_INT = 1;
	public final static int I_DOUBLE = 2;
	public final static int I_STRING = 3;
	public final static int I_FONT = 4;
	public final static int I_COLOR = 5;
	public final static int I_STATE = 6;
	public final static int I_FORMULA = 7;
	public final static int I_TEXTURE = 8;
	public final static int I_RGBA = 9;
	public final static int I_GRADIENT = 10;
	public final static int I_REFERENCE = 11;
	public final static int I_DYNAMICNODE = 12;
	public final static int I_COLORZONES = 13;
	/**
	 * Highest valid code, equal to I_COLORZONES; keep it in step when a type is added.
	 */
	final static int MAX = 13;
	/**
	 * One shared instance per code, so instances can be compared by reference.
	 */
	public final static VisuObjectType BOOL = new VisuObjectType(I_BOOL);
	public final static VisuObjectType INT = new VisuObjectType(I_INT);
	public final static VisuObjectType DOUBLE = new VisuObjectType(I_DOUBLE);
	public final static VisuObjectType STRING = new VisuObjectType(I_STRING);
	public final static VisuObjectType FONT = new VisuObjectType(I_FONT);
	public final static VisuObjectType COLOR = new VisuObjectType(I_COLOR);
	public final static VisuObjectType STATE = new VisuObjectType(I_STATE);
	public final static VisuObjectType FORMULA = new VisuObjectType(I_FORMULA);
	public final static VisuObjectType TEXTURE = new VisuObjectType(I_TEXTURE);
	public final static VisuObjectType RGBA = new VisuObjectType(I_RGBA);
	public final static VisuObjectType GRADIENT = new VisuObjectType(I_GRADIENT);
	public final static VisuObjectType REFERENCE = new VisuObjectType(I_REFERENCE);
	public final static VisuObjectType DYNAMICNODE = new VisuObjectType(I_DYNAMICNODE);
	public final static VisuObjectType COLORZONES = new VisuObjectType(I_COLORZONES);

	private final int val_;

	public int value() {
		return val_;
	}

	public String toString() {
		return SVALUES[val_];
	}

	// prevent clients from building class
	private VisuObjectType(int i) {
		val_ = i;
	}

	/**
	 * Maps a stored code back to its shared instance; any code outside 0..13 throws rather than
	 * returning null.
	 */
	public static VisuObjectType fromInt(int i) {
		switch (i) {
		case I_BOOL:
			return BOOL;
		case I_INT:
			return INT;
		case I_DOUBLE:
			return DOUBLE;
		case I_STRING:
			return STRING;
		case I_FONT:
			return FONT;
		case I_COLOR:
			return COLOR;
		case I_STATE:
			return STATE;
		case I_FORMULA:
			return FORMULA;
		case I_TEXTURE:
			return TEXTURE;
		case I_RGBA:
			return RGBA;
		case I_GRADIENT:
			return GRADIENT;
		case I_REFERENCE:
			return REFERENCE;
		case I_DYNAMICNODE:
			return DYNAMICNODE;
		case I_COLORZONES:
			return COLORZONES;
		default:
			throw new VisualizationRuntimeException("VIZ_00128_ERR_INVALID_VISUOBJECTTY", new Object[] { Integer.valueOf(i) });
		}
	}
}
