/*
 * Holds a fixed four-by-three grid of doubles, allocated at construction.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class MatrixType {
	    double[][] value = new double[4][3];
	    MatrixType(){}
	}
