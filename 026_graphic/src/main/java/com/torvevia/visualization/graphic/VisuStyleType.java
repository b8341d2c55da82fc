package com.torvevia.visualization.graphic;

/**
 * Types of VisuStyle. 
 *
 */
public enum VisuStyleType {

	/**
	 * Data label style.
	 */
	DATALABEL(XmlIntValues.DATALABEL),
	/**
	 * Label position style.
	 */
	LABEL_POSITION(XmlIntValues.LABEL_POSITION),
	/**
	 * Label layout style.
	 */
	LABEL_LAYOUT(XmlIntValues.LABEL_LAYOUT),
	/**
	 * Label alignment style.
	 */
	LABEL_ALIGNMENT(XmlIntValues.LABEL_ALIGNMENT);
	
	/**
	 * Constructor. Private only. 
	 */
	private VisuStyleType(final int val) {
		// The int is what gets written to and read back from XML, so changing a value breaks
		// previously stored documents.
		val_ = val;
	}

	/**
	 * Returns the value for this enumeration.
	 * 
	 * @return the value for this enumeration.
	 */
	public int value() {
		return val_;
	}

	/**
	 * Returns a VisuStyleType matching the value.
	 * 
	 * @param i The int value to set.
	 * @return the VisuStyleType matching the value, if not found, an exception is thrown.
	 */
	public static VisuStyleType fromInt(int i) {
		// Case labels must be compile-time constants, which is why the values live in XmlIntValues
		// rather than being read from the enum constants.
		switch (i) {
		case XmlIntValues.DATALABEL:  		return DATALABEL;
		case XmlIntValues.LABEL_POSITION:		return LABEL_POSITION;
		case XmlIntValues.LABEL_LAYOUT:		return LABEL_LAYOUT;
		case XmlIntValues.LABEL_ALIGNMENT:	return LABEL_ALIGNMENT;
		}
		// Any int outside 0..3 ends here; EnumHelper builds the exception and the throw keeps the
		// compiler satisfied that the method never falls off the end.
		throw EnumHelper
				.throwInvalidIntValueException(i, VisuStyleType.class);
	}

	/**
	 * Returns a VisuStyleType matching the string.
	 * 
	 *@param string of the enumeration to load.
	 * @return the matching enumeration, if not found, an exception is thrown.
	 */
	static VisuStyleType fromString(String string) {
		int type = 0;
		try {
			// Only decimal integer text is accepted, for example "2" gives LABEL_LAYOUT; a name
			// such as "LABEL_LAYOUT" fails parsing and is reported as an invalid value.
			type = Integer.parseInt(string);
		} catch (NumberFormatException e) {
			throw EnumHelper.throwInvalidIntValueException(string,
					VisuStyleType.class);
		}
		return fromInt(type);
	}
	
	/**
	 * Returns the enumeration matching the provided instance.
	 * 
	 * @param visuStyle The instance to be matched.
	 * @return The matching enumeration. If not a valid instance, an exception is thrown.
	 */
	public static VisuStyleType fromClass(VisuStyle visuStyle) {
		// Subclass checks run in this order, so a style extending more than one of these classes
		// maps to the first match; null matches none and falls through to the exception.
		if (visuStyle instanceof VisuDataLabelStyle)
			return DATALABEL;
		if (visuStyle instanceof VisuLabelPositionStyle)
			return LABEL_POSITION;
		if (visuStyle instanceof VisuLabelLayoutStyle)
			return LABEL_LAYOUT;
		if (visuStyle instanceof VisuLabelAlignmentStyle)
			return LABEL_ALIGNMENT;
		throw EnumHelper.throwInvalidClassException(visuStyle,
				VisuStyleType.class);
	}
	
	/**
	 * Returns the type string (the style class name) for the given type.
	 * 
	 * @param type The VisuStyleType enumeration for which a string is required.
	 * @return the string associated with the VisuStyleType.
	 */
	public static String typeToString(VisuStyleType type) {
		// A null type fails here on value() before any switch case is tried.
		switch (type.value()) {
		case XmlIntValues.DATALABEL:
			return VisuDataLabelStyle.class.getName();
		case XmlIntValues.LABEL_POSITION:
			return VisuLabelPositionStyle.class.getName();
		case XmlIntValues.LABEL_LAYOUT:
			return VisuLabelLayoutStyle.class.getName();
		case XmlIntValues.LABEL_ALIGNMENT:
			return VisuLabelAlignmentStyle.class.getName();
		}
		throw EnumHelper.throwInvalidIntValueException(type.value(),
				VisuStyleType.class);
	}

	/**
	 * The value returned by the method value.
	 * The integer held by this enumeration value.
	 */
	private final int val_;

	/**
	 * Internal class used to store the integer value associated with this enumeration. 
	 */
	private static final class XmlIntValues {
	    /**
	     * Integer value.
	     */
	    private static final int DATALABEL			= 0;
	    /**
	     * Integer value.
	     */
	    private static final int LABEL_POSITION		= 1;
	    /**
	     * Integer value.
	     */
	    private static final int LABEL_LAYOUT		= 2;
	    /**
	     * Integer value.
	     */
	    private static final int LABEL_ALIGNMENT	= 3;  
	}

}
