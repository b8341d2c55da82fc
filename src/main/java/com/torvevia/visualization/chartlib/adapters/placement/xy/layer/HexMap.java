/*
 * Joins the left and right halves of a bar outline into one area-map polygon; -1 in an x field
 * marks a half not yet set. Halves come from 8-value corner arrays, add merges maps, and
 * getAreaMap returns 4 or 6 corners, or null when nothing was set.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

class HexMap {
	private double leftX_ = -1;
	private double midX_ = -1;
	private double rightX_ = -1;
	private double topleftY_, bottomleftY_, topY_, bottomY_, toprightY_, bottomrightY_;

	void setLeftHalf(double[] coor) {
		// coor holds four x,y corners: {0,10, 4,8, 4,20, 0,22} gives leftX_ 2, topleftY_ 9,
		// bottomleftY_ 21, midX_ 4, topY_ 8, bottomY_ 20.
		leftX_ = (coor[0] + coor[2]) / 2;
		topleftY_ = (coor[1] + coor[3]) / 2;
		bottomleftY_ = (coor[5] + coor[7]) / 2;
		midX_ = coor[2];
		topY_ = coor[3];
		bottomY_ = coor[5];
	}

	void setRightHalf(double[] coor) {
		// When both halves are set, the middle edge keeps the left half's values.
		if (midX_ == -1) {
			midX_ = coor[0];
			topY_ = coor[1];
			bottomY_ = coor[7];
		}
		rightX_ = (coor[0] + coor[2]) / 2;
		toprightY_ = (coor[1] + coor[3]) / 2;
		bottomrightY_ = (coor[5] + coor[7]) / 2;
	}

	double[] getAreaMap() {
		if (midX_ == -1) {
			return null;
		}

		if (leftX_ == -1) {
			double[] ret = new double[8];
			ret[2] = midX_;
			ret[0] = ret[2];
			ret[1] = topY_;
			ret[3] = bottomY_;
			ret[6] = rightX_;
			ret[4] = ret[6];
			ret[5] = bottomrightY_;
			ret[7] = toprightY_;
			return ret;
		}

		if (rightX_ == -1) {
			double[] ret = new double[8];
			ret[2] = leftX_;
			ret[0] = ret[2];
			ret[1] = topleftY_;
			ret[3] = bottomleftY_;
			ret[6] = midX_;
			ret[4] = ret[6];
			ret[5] = bottomY_;
			ret[7] = topY_;
			return ret;
		}

		// Six corners in order: left top, left bottom, middle bottom, right bottom, right top,
		// middle top.
		double[] ret = new double[12];
		ret[2] = leftX_;
		ret[0] = ret[2];
		ret[1] = topleftY_;
		ret[3] = bottomleftY_;
		ret[10] = midX_;
		ret[4] = ret[10];
		ret[5] = bottomY_;
		ret[11] = topY_;
		ret[8] = rightX_;
		ret[6] = ret[8];
		ret[7] = bottomrightY_;
		ret[9] = toprightY_;
		return ret;
	}

	HexMap add(HexMap h) {
		if (null == h) {
			return this;
		}
		
		// Merging widens the shape: smaller left x and top y, larger right x and bottom y, and
		// midX_ is kept once set; this map is changed and returned.
		if (leftX_==-1) {
		  leftX_ = h.leftX_;
		  topleftY_ = h.topleftY_;
		  bottomleftY_ = h.bottomleftY_;
		} else if (h.leftX_!=-1) {
		  leftX_ = Math.min(leftX_,h.leftX_);
		  topleftY_ = Math.min(topleftY_,h.topleftY_);
		  bottomleftY_ = Math.max(bottomleftY_, h.bottomleftY_);
		}
		
		if (midX_==-1) {
		  midX_ = h.midX_;
		  topY_ = h.topY_;
		  bottomY_ = h.bottomY_;
		} else if (h.midX_!=-1){
		  topY_ = Math.min(topY_, h.topY_);
		  bottomY_ = Math.max(bottomY_, h.bottomY_);
		}
		
		if (rightX_==-1) {
		  rightX_ = h.rightX_;
		  toprightY_ = h.toprightY_;
		  bottomrightY_ = h.bottomrightY_;
		} else if (h.rightX_!=-1) {
		  rightX_ = Math.max(rightX_, h.rightX_);
		  toprightY_ = Math.min(toprightY_, h.toprightY_);
		  bottomrightY_ = Math.max(bottomrightY_, h.bottomrightY_);
		}
		return this;
	}
}
