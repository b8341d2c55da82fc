/*
 * Divides every value by scaleFactor before handing it to the half-away-from-zero rounding of
 * PFJDecimalFormat; with factor 1000 and pattern 0.0, 2500 prints as 2.5.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;

public class ScaledNumberFormat extends PFJDecimalFormat {

	private static final long serialVersionUID = -8066603673160839737L;
	protected double scaleFactor = 1d;
	
	public ScaledNumberFormat(String basicPattern, DecimalFormatSymbols symbols, double factor) {
		super(basicPattern, symbols);
		this.scaleFactor = factor;
	}
	
	public ScaledNumberFormat() {
		super();
	}
	
	@Override
	public StringBuffer format(long number, StringBuffer result, FieldPosition fieldPosition) {
		// The long is divided as a double, so very large longs may lose precision; a factor of
		// zero gives infinity or NaN.
		return super.format(number / scaleFactor, result, fieldPosition);
	}
	
	@Override
	public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
		return super.format(number / scaleFactor, result, fieldPosition);
	}
	
	public double getScaleFactor() {
		return scaleFactor;
	}
	
	public void setScaleFactor (double newScaleFactor) {
		scaleFactor = newScaleFactor;
	}


}
