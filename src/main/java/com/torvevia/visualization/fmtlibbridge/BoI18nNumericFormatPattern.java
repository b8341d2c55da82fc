/*
 * Wraps a numeric pattern string whose serialized form is the string itself; parsing a serialized
 * form drops everything up to and including the first SER_ marker.
 */
package com.torvevia.visualization.fmtlibbridge;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.formatting.INumericFormatPattern;

/**
 * A numeric format pattern in BO format
 */
public class BoI18nNumericFormatPattern implements INumericFormatPattern
{
	private static final String SERIAL_SER_PREFIX = "SER_";
	
	private final String patternString_;

	private BoI18nNumericFormatPattern(String patternString)
	{
		patternString_ = patternString;
	}

	public static BoI18nNumericFormatPattern createSerialInstance(String boFtmPatternString)
	{
		return new BoI18nNumericFormatPattern(boFtmPatternString);
	}

	// helper method used in BoI18nFormatFactory
	static BoI18nNumericFormatPattern createFromSerializedForm(String serializedFormString) {
		if (serializedFormString == null)
		{
			// Null is rejected explicitly; the factory filters null and empty input before calling
			// here.
			throw new NullPointerException("Should not get a null serializedFormString !");
		}
		
		// Only the first occurrence counts and any text before it is dropped: "xSER_#,##0" gives
		// "#,##0", while "#,##0" without the marker is kept whole.
		int serIndex = serializedFormString.indexOf(SERIAL_SER_PREFIX);
		if (serIndex == -1)
		{
			return createSerialInstance(serializedFormString);
		}
		else
		{
			return createSerialInstance(serializedFormString.substring(serIndex + SERIAL_SER_PREFIX.length()));
		}
	}

	/**
	 * Serialization of the format pattern.
	 * 
	 * @return the serialized form
	 */
	public String getSerializedForm() {
		return patternString_;
	}

	/**
	 * Not implemented.
	 * @throws NotImplementedException always
	 */
	String getPatternString(BoI18nFormatSettings settings) {
		throw new NotImplementedException();
	}

}
