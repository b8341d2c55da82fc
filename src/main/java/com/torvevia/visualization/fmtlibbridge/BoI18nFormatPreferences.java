package com.torvevia.visualization.fmtlibbridge;

import com.torvevia.visualization.formatting.IFormatPreferences;

/**
 * Marker type with no members; the package-private constructor keeps instances inside this
 * package.
 */
public class BoI18nFormatPreferences implements IFormatPreferences
{
	// don't allow construction for sub-classes outside this package
	BoI18nFormatPreferences()
	{
	}
}
