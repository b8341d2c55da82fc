package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

/**
 * @brief Type of VisuObject
 */
public enum VisuObjectType {
	// The codes are the declaration order (value() is the ordinal) and are written in XML and
	// JSON, so a new type goes at the end.
	BOOL, INT, DOUBLE, STRING, FONT, COLOR, STATE, FORMULA, TEXTURE, RGBA, GRADIENT, REFERENCE,
	DYNAMICNODE, COLORZONES, FORMAT, IMAGE, MARKER, COLORPALETTE, MARKERPALETTE, STANDARDMARKER,
	BITMAPMARKER, ICON;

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

	public int value() {
		return ordinal();
	}

	/**
	 * Maps a stored code back to its type; an unknown code throws rather than returning null.
	 */
	public static VisuObjectType fromInt(int i) {
		if (i < 0 || i >= values().length) {
			throw new VisualizationRuntimeException("VIZ_00128_ERR_INVALID_VISUOBJECTTY", new Object[] { Integer.valueOf(i) });
		}
		return values()[i];
	}
}
