package com.torvevia.visualization.pfjgraphics.rendering.pfj;

/**
 * The number format options, identified by their ordinal.
 */
enum NumberFormatOptions {
	/** 0 */
	NoFormat,
	
	/** 1 */
	GeneralFormat,
	
	/** 2 */
	NumberFormat,
	
	/** 3 */
	ScientificFormat,
	
	/** 4 */
	PercentFormat,
	
	/** 5 */
	FractionFormat,

	/** 6 */
	CurrencyFormat,

	/** 7 */
	DateFormat,

	/** 8 */
	TimeFormat,

	/** 9 */
	DateTimeFormat,
		
	/** 10 */
	ZipCodeFormat,
	
	/** 11 Zip Code + 4 */
	ZipCodePlus4Format,
	
	/** 12 */
	SSNFormat,

	/** 13 */
	PhoneFormat,

	/** 14 for formatting text */
	TextFormat,
	
	/**
	 * CustomFormat has ordinal 15; inserting a constant earlier shifts every later ordinal that
	 * fromInt maps.
	 */
	CustomFormat;
	
	/** Returns the option with the given ordinal, or NoFormat if there is none. */
	public static NumberFormatOptions fromInt(int i) {
	    // Any ordinal out of range, including negatives, falls through to NoFormat instead of
	    // throwing.
	    for (NumberFormatOptions opt : NumberFormatOptions.values()) {
	      if (i == opt.ordinal()) {
	        return opt;
	      }
	    }
	    return NoFormat;
	  }
}
