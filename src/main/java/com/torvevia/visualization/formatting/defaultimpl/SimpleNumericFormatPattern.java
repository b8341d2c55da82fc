package com.torvevia.visualization.formatting.defaultimpl;

import com.torvevia.visualization.formatting.INumericFormatPattern;

/**
 * A simple internal implementation of the INumericFormatPattern interface
 * This implementation relies on the basic Java Format specification.
 * 
 */
public class SimpleNumericFormatPattern implements INumericFormatPattern {

	/**
	 * Pattern compliant with the Java conventions for DecimalFormat patterns
	 */
	private final String javaPatternString_;
	
	
	/**
	 * Constructor
	 * @param pattern pattern compliant with the Java conventions for DecimalFormat patterns
	 */
	public SimpleNumericFormatPattern(String pattern) {
		super();
        // The pattern is not validated here; a malformed DecimalFormat pattern only fails when a
        // formatter applies it.
        javaPatternString_ = pattern;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.formatting.IFormatPattern#getSerializedForm()
	 */
	public String getSerializedForm() {
		// The serialized form is the raw pattern string, so parsing it again through the factory
		// rebuilds an equal pattern.
		return javaPatternString_;
	}

	/**
	 * Returns the pattern compliant with the Java conventions for DecimalFormat patterns
	 * @return the pattern compliant with the Java conventions for DecimalFormat patterns
	 */
	String getPattern() {
		return javaPatternString_;
	}

}
