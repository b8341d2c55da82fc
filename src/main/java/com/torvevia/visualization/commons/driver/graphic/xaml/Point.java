/*
 * Mutable x,y coordinate pair with plain getters and setters and no other behaviour.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

/**
 * Represent a point in a canvas.
 * 
 */

public class Point{
	
	private double posX_;
	private double posY_;
	
	public Point(double x, double y){
		posX_ = x;
		posY_ = y;
	}
	
	public double getPosX() {
		return posX_;
	}

	public void setPosX(double posX) {
		this.posX_ = posX;
	}

	public double getPosY() {
		return posY_;
	}

	public void setPosY(double posY) {
		this.posY_ = posY;
	}
}
