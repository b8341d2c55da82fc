/*
 * Mutable bundle of label display settings: font, angle, alignment, format, background and edge
 * colours, margin and border. The constructor sets only the first four, so both colours stay null
 * and margin and border stay 0 until set. DataSet shares one instance per series through
 * getValueLabelPrototype, so setter calls change that series' labels.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;

public class LabelStyle {
	private VisuFont font_;
	private int angle_;
	private int alignment_;
	private String format_;
	private VisuColor bgColor_;
	private VisuColor edgeColor_;
	private int margin_;
	private int border_;
	
	public LabelStyle(VisuFont font, int angle, int alignment, String format) {
		font_ = font;
		// Stores the angle in degrees unconverted, as setAngle does.
		angle_ = angle;
		alignment_ = alignment;
		format_ = format;
	}

	public int getAlignment() {
		return alignment_;
	}

	public void setAlignment(int alignment) {
		this.alignment_ = alignment;
	}

	/**
	 * Widens the stored int to double without changing its value.
	 */
	public double getAngle() {
		return angle_;
	}

	public void setAngle(int angle) {
		this.angle_ = angle;
	}

	public VisuFont getFont() {
		return font_;
	}

	public void setFont(VisuFont font) {
		this.font_ = font;
	}

	public String getFormat() {
		return format_;
	}

	public void setFormat(String format) {
		this.format_ = format;
	}

	public VisuColor getBgColor() {
		return bgColor_;
	}

	public void setBgColor(VisuColor bgColor) {
		this.bgColor_ = bgColor;
	}

	public VisuColor getEdgeColor() {
		return edgeColor_;
	}

	public void setEdgeColor(VisuColor edgeColor) {
		this.edgeColor_ = edgeColor;
	}

	public int getBorder() {
		return border_;
	}

	public void setBorder(int border) {
		this.border_ = border;
	}

	public int getMargin() {
		return margin_;
	}

	public void setMargin(int margin) {
		this.margin_ = margin;
	}	
}
