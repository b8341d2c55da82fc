/*
 * Formats a number by passing the settings' locale string and the pattern's serialized form to the
 * native monofmtlib.ApplyFormat. That call answers with JSON holding the text under value and a
 * color under color. Both results are stored in fields, so out and getFormatColor report only the
 * most recent format call, and each call overwrites the previous results.
 */
package com.torvevia.visualization.fmtlibbridge;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.i18n.monofmtlib_jni.monofmtlib;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.graphic.VisuRGBA;

import org.json.JSONException;
import org.json.JSONObject;

public class BoI18nNumericFormatter implements INumericFormatter {
	private final static ILogger LOGGER = LoggerManager.getLogger(BoI18nNumericFormatter.class);
	
	private BoI18nNumericFormatPattern pattern_;
	private BoI18nFormatSettings settings_;
	private String formattedString_;
	private String formattedRGBA_;

	public BoI18nNumericFormatter(BoI18nFormatSettings settings, BoI18nNumericFormatPattern pattern) {
		pattern_ = pattern;
		settings_ = settings;
		formattedString_ = null;
		formattedRGBA_ = null;
	}

	@Override
	public boolean format(double value) {

		// Cleared first so a failed parse leaves null results rather than those of an earlier
		// value.
		formattedString_ = null;
		formattedRGBA_ = null;
		
		String locale = settings_.getLocaleAsString();
		String serial = pattern_.getSerializedForm();
        String result = monofmtlib.ApplyFormat( locale, serial, value ) ;

		handleResult(result);
		return true;
	}

	@Override
	public boolean format(long value) {

		formattedString_ = null;
		formattedRGBA_ = null;

		String locale = settings_.getLocaleAsString();
		String serial = pattern_.getSerializedForm();
        String result = monofmtlib.ApplyFormat( locale, serial, value ) ;

		handleResult(result);
		return true;		
	}

	private void handleResult(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			formattedString_ = jsonObject.getString("value");
			Object object = jsonObject.get("color");
			formattedRGBA_ = object.toString();
			// A JSON null color arrives as JSONObject.NULL, whose text is "null", and is turned
			// into a Java null meaning no color.
			if ("null".equals(formattedRGBA_)) {
				formattedRGBA_ = null;
			}
		} catch (JSONException e) {
			// On a parse failure the format call still returns true; fields parsed before the
			// failure keep their values.
			LOGGER.error("" , e);
		}

	}
	
	@Override
	public String out() {
		return formattedString_;

	}

	/**
	 * this method returns null if formattedRGBA_ is null
	 */
	@Override
	public VisuRGBA getFormatColor() {
		if ( formattedRGBA_ == null) 
				return null;			
				
		// Expects "#RRGGBB": "#FF8000" gives r=255, g=128, b=0.
		final String sR = formattedRGBA_.substring(1, 3);
		final String sG = formattedRGBA_.substring(3, 5);
		final String sB = formattedRGBA_.substring(5, 7);

		final int r = Integer.parseInt(sR, 16);
		final int g = Integer.parseInt(sG, 16);
		final int b = Integer.parseInt(sB, 16);
		final int a = 0x00;

		return new VisuRGBA(r, g, b, a);
	}

}
