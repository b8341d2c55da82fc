/*
 * Holds three integer coordinates, all zero until callers assign them.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class Point3D {
	    int x;
	    int y;
	    int z;
	    Point3D(){}
	}
