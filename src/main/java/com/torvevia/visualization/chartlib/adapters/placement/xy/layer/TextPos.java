/*
 * Holds a text anchor position and an integer alignment code, set in the constructor with no
 * setters.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

class TextPos {

    private double x_;
    private double y_;
    private int align_;

	TextPos(double x, double y, int align) {
		x_ = x;
		y_ = y;
		align_ = align;
	}

	public int getAlign() {
		return align_;
	}

	public double getX() {
		return x_;
	}

	public double getY() {
		return y_;
	}

}
