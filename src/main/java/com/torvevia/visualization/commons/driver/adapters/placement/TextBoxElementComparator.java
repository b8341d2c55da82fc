/*
 * Orders labels for the two resolve passes in TextBoxElement. With the flag false it sorts by x
 * ascending, then y descending; with it true it sorts by bottom edge descending, then x ascending.
 */
package com.torvevia.visualization.commons.driver.adapters.placement;

import java.util.Comparator;

class TextBoxElementComparator implements Comparator<TextBoxElement>{
	
	boolean swapXYFlag_ = false;
	
	public TextBoxElementComparator(boolean swapXYFlag){
		swapXYFlag_ = swapXYFlag;
	}

	public int compare(TextBoxElement label0, TextBoxElement label1) {
		if (swapXYFlag_){
			
			// The larger bottom edge sorts first; for example, bottoms 40 and 25 return -1.
			if ((label0.getY() + label0.getTextHeight()) < (label1.getY() + label1.getTextHeight())) 
				return 1;
			
			if ((label0.getY() + label0.getTextHeight()) > (label1.getY() + label1.getTextHeight())) 
				return -1;
			
			if (label0.getX() > label1.getX())
				return 1;
			if (label0.getX() < label1.getX())
				return -1;
			
			return 0;
			
		}else{
			if (label0.getX() > label1.getX())
				return 1;
			if (label0.getX() < label1.getX())
				return -1;
			if (label0.getY() > label1.getY())
				return -1;
			if (label0.getY() < label1.getY())
				return 1;

			return 0;
		}
		
			
	}
}
