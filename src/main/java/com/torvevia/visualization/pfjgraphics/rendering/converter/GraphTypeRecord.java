/*
 * Plain record pairing a graph type name and subtype with two short values, each copied in by its
 * constructor.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class GraphTypeRecord {
	
	GraphTypeRecord ( String   _mainType ,
			int      _subType ,
			short    _nIsBiPolar,
			short    _nIsDualY     ) {
		
		mainType = _mainType;
		subType = _subType;
		nIsBiPolar = _nIsBiPolar;
		nIsDualY = _nIsDualY;
	}
	
	String mainType;
	int subType;
	short nIsBiPolar;
	short nIsDualY;
	
}
