/*
 * Bundles four ints and a flag, left zero and false by construction.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class HashInst {
	
		HashInst () {}
	
		int HashStyle;
        int nObjectID;  
        int nLine;         
        int nOffset;
        boolean bIsWanted;
}
