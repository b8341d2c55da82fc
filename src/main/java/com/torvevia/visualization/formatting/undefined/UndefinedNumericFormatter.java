/*
 * Formats numbers with plain Double.toString and Long.toString and keeps the last result for
 * out(), which returns the empty string before any format call.
 */
package com.torvevia.visualization.formatting.undefined;

import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.graphic.VisuRGBA;

public class UndefinedNumericFormatter implements INumericFormatter {
    private String out_="";

    @Override
    public boolean format(final double d) {
        out_ = Double.toString(d);
        return true;
    }

    @Override
    public boolean format(final long d) {
        out_ = Long.toString(d);
        return true;
    }

    @Override
    public String out() {
        return out_;
    }

	@Override
	public VisuRGBA getFormatColor() {
		return null;
	}
}
