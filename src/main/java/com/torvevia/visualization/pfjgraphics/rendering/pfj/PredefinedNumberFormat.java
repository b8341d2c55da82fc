/*
 * Maps a fixed set of type keys to a number pattern and a scale factor, which are handed to
 * ScaledNumberFormat, and keeps the key so callers can tell which preset a format came from.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.text.DecimalFormatSymbols;

public class PredefinedNumberFormat extends ScaledNumberFormat {
	private String predefinedType = null;

	/**
	 * The constructor is private, so instances come only from createPredefinedNumberFormat.
	 */
	private PredefinedNumberFormat(String predefinedType, String pattern,
			DecimalFormatSymbols symbols, double scaleFactor) {
		super(pattern, symbols, scaleFactor);
		this.predefinedType = predefinedType;
	}

	/** predefinedType is the (unlocalized) string identifying the format; symbols
	 * are the decimal format symbols used by the created format */
	public static PredefinedNumberFormat createPredefinedNumberFormat
		(String predefinedType, DecimalFormatSymbols symbols) {
		// Keys must match exactly, with case; a null key matches nothing and reaches the final
		// else. The K and M presets pair a literal suffix with factor 1000 or 1000000, e.g.
		// "thousandsnodecimal" gives "#,##0K" with 1000. In the currency patterns, negatives
		// appear in parentheses using the doubled ¤, the international currency symbol.
		if ("nodecimal".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "#,##0", symbols, 1.);
		else if ("onedecimal".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "#,##0.0", symbols, 1.);
		else if ("twodecimal".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "#,##0.00", symbols, 1.);
		else if ("currencynodecimal".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "\u00a4#,##0;(\u00a4\u00a4#,##0)", symbols, 1.);
		else if ("currencytwodecimal".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "\u00a4#,##0.00;(\u00a4\u00a4#,##0.00)", symbols, 1.);
		else if ("percentnodecimal".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "#0%", symbols, 1.);
		else if ("percentonedecimal".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "#0.0%", symbols, 1.);
		else if ("percenttwodecimal".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "#0.00%", symbols, 1.);
		else if ("thousandsnodecimal".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "#,##0K", symbols, 1000.);
		else if ("millionsnodecimal".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "#,##0M", symbols, 1000000.);
		else if ("currencythousands".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "\u00a4#,##0K;(\u00a4\u00a4#,##0K)", symbols, 1000.);
		else if ("currencymillions".equals(predefinedType))
			return new PredefinedNumberFormat(predefinedType, "\u00a4#,##0M;(\u00a4\u00a4#,##0M)", symbols, 1000000.);
		else { // unknown type
			// The assert fires only when assertions are enabled; otherwise an unknown key returns
			// null, so callers must check.
			assert (false): "invalid predefined number format";
			return null;
		}
	}

	/**
	 * Returns the key exactly as passed to the factory.
	 */
	public String getPredefinedType() {
		return predefinedType;
	}
}
