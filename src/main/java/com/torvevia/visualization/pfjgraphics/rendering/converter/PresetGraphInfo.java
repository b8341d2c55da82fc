/*
 * Groups a major graph type, its graph type records and a dimension count, all set by the
 * constructor.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class PresetGraphInfo {
	       int majorType;
	       GraphTypeRecord [] pGraphType;
	       int dimensions;
	    
	       PresetGraphInfo(int majorType,GraphTypeRecord [] pGraphType,int dimensions){	        	
	    	   this.majorType = majorType;
	    	   this.pGraphType = pGraphType;
	    	   this.dimensions = dimensions;
	    	}
}
