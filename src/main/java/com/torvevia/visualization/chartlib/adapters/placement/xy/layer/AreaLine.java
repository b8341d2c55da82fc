/*
 * Straight line through two points: (0,2) and (2,6) give slope 2 and intercept 2, so getY(1)
 * returns 4.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

class AreaLine extends LineObj {  
    private double slope_;
    private double intercept_;


	// Constructor. f(x1) = y1, f(x2) = y2;
	AreaLine(double x1, double y1, double x2, double y2) {
		// Equal x values store the 1.7E308 slope with x1 as the intercept, which getY then returns
		// for any input.
		if (x1 == x2) {
			slope_ = 1.7E308;
			intercept_ = x1;
		} else {
			slope_ = (y1 - y2) / (x1 - x2);
			intercept_ = y1 - slope_ * x1;
		}
	}

	public double getY(double xCoor) {
		if (slope_ == 1.7E308) {
			return intercept_;
		}
		return (slope_ * xCoor + intercept_);
	}
	
	public double getIntercept() {
		return intercept_;
	}
	
	public double getSlope() {
		return slope_;
	}
}
