/*
 * Declares an empty class with no fields or methods.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class RegionInfoRec {}
