/*
 * Lets callers supply their own conversion of an axis value into label text.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

public interface IExternalFormatter {

	String format(double d);
}
