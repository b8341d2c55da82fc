/*
 * One-by-one rectangle with stroke thickness 1; the int constructor places it and uses the int
 * only as its stroke color.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

/**
 * This class represents a Rectangle of length 1.
 * 
 */
public class Pixel extends Rectangle {
	
	public Pixel() {
		setHeigth(1.0);
		setWidth(1.0);
		setStrokeThickness(1.0);
	}

	public Pixel(int x, int y, int color) {
		setDistanceToCanvasLeft(x);
		setDistanceToCanvasTop(y);
		setHeigth(1.0);
		setWidth(1.0);
		setStrokeThickness(1.0);
		setStroke(new Color(color));
	}
}
