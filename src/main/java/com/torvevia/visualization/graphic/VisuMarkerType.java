/*
 * Converts between marker content kinds and their integer codes, STANDARD being 0 and BITMAP 2.
 * fromString parses text and hands the number to fromInt, and fromValue picks the constant from
 * the runtime class of a VisuMarkerContent.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

/**
 * Type of {@link VisuMarkerContent}
 */
public enum VisuMarkerType {
	/** Standard markers */
	STANDARD(0),
	/** Bitmap markers */
	BITMAP(2);
	private final int val_;

	private VisuMarkerType(final int value) {
		val_ = value;
	}

	/**
	 * Get int value from the enum
	 * 
	 * @return The int value
	 */
	public int value() {
		return val_;
	}

	static VisuMarkerType fromString(final String string) {
		int type = 0;
		try {
			// For example "2" parses to 2 and fromInt returns BITMAP; non-numeric text fails
			// through EnumHelper instead.
			type = Integer.parseInt(string);
		} catch (final NumberFormatException e) {
			throw EnumHelper.throwInvalidIntValueException(string, VisuMarkerType.class);
		}
		return fromInt(type);

	}

	static VisuMarkerType fromInt(final int type) {
		VisuMarkerType colorType = null;
		switch (type) {
		case 0:
			colorType = STANDARD;
			break;
		case 2:
			colorType = BITMAP;
			break;
		// Code 1 is unassigned, so it lands here like any value besides 0 and 2.
		default:
			throw EnumHelper.throwInvalidIntValueException(type, VisuMarkerType.class);
		}
		return colorType;
	}

	static VisuMarkerType fromValue(final VisuMarkerContent marker) {
		if (marker == null) {
			throw new VisualizationInternalException("Cannot retrieve a VisuColorType with a null object");
		}
		if (marker instanceof VisuStandardMarker) {
			return STANDARD;
		}
		if (marker instanceof VisuBitmapMarker) {
			return BITMAP;
		}
		// Content of any other class cannot be mapped.
		throw new VisualizationInternalException("Invalid object to retrieve a VisuMarkerType; it is an instance of " + marker.getClass());
	}

}
