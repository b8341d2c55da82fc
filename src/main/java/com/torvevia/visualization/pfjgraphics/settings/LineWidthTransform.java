package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;

/**
 * The LineWidthTransform converts PFJ floating point component into a string representation used by CVOM.
 */
public class LineWidthTransform extends SettingsTransform {

	/**
	 * These two arrays are parallel and sorted ascending, so index i in one matches index i in the
	 * other. Keep both the same length and order.
	 */
	private static final Double lineThicknessPFJ[] = { 0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 2.25, 3.0, 3.5, 4.0, 4.5, 5.0, 5.5, 6.0 };
	private static final String lineThicknessCVOM[] = { "onefourthpt", "onehalfpt", "threefourthpt", "onept", "oneandonehalfpt", "twopt", "twoandonequarter", "threept", "threeandonehalfpt", "fourpt", "fourandonehalfpt", "fivept", "fiveandonehalfpt", "sixpt" };
	
	/**
	 * Convert from PFJ Double representing the line width to CVOM string format
	 * Doing a lot of comparisons (but only assigning one of only 14 set values)
	 * 
	 * @param val	The PFJ value to translate to CVOM version
	 * @return		The CVOM value (cvom::state)
	 */
	 public VisuObject toCVOM(Object val, CVOMid.vType xType) {
		    
		    Double lineThickness = (Double)val;
		    
		    int index = 0;
		    for ( ; index < lineThicknessPFJ.length; index ++ ) {
		    	// The width rounds up to the next listed step, e.g. 1.2 gives "oneandonehalfpt".
		    	// Values up to 0.25 give the first entry.
		    	if (lineThickness <= lineThicknessPFJ[index]) {
		    		return new VisuState(lineThicknessCVOM[index]);
		    	}
		    }
			// Widths above 6.0 are clamped to the largest entry.
			return new VisuState(lineThicknessCVOM[lineThicknessPFJ.length-1]);
		}

		/**
		 * Convert from CVOM Visuobject representing the line width to PFJ format
		 * 
		 * @param v The VisuObject that the CVOM code wide wants to set the corresponding property to
		 * @return The value to set the PFJNode property to (based on VOV2PFJ mapping)
		 */
		public Object toPFJ(VisuObject v) {
		 	if (v == null) return null;
		 
		 	// v must be a VisuState, or the cast throws ClassCastException.
		 	VisuState visuState = (VisuState)v;
		
	        int index = 0;
	        for ( ; index < lineThicknessCVOM.length; index ++ ) {
	        	// The match is on the exact XML value string.
	        	if ( (lineThicknessCVOM[index].equals(visuState.getXmlValue()) )) {
	                break;
	            }
	        }
			return index < lineThicknessPFJ.length ? lineThicknessPFJ[index] : null;
		}


}
