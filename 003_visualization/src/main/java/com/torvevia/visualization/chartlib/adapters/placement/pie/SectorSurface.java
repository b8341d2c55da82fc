/*
 * Base type for one paintable surface of a pie sector: side, cylinder or top. Surfaces sort by
 * zOrder_ for painting, and subclasses supply the geometry, painting and shadow drawing.
 */
package com.torvevia.visualization.chartlib.adapters.placement.pie;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuColor;

abstract class SectorSurface implements Comparable<SectorSurface> {

	static final  int SIDE_SURFACE = 0;
	static final  int CYLINDER_SURFACE = 1;
	static final  int TOP_SURFACE = 2;
	
	private final int surfaceType_;
	private final double zOrder_;
	private final int sectorIndex_;
	
	SectorSurface(int surfaceType, double zOrder, int sectorIndex) {
		this.surfaceType_ = surfaceType;
		this.zOrder_ = zOrder;
		this.sectorIndex_ = sectorIndex;
	}
	
	/**
	 * Z orders within 1e-10 count as equal, and the higher surface type then sorts first. For
	 * example, at equal depth TOP (2) is less than SIDE (0).
	 */
	private boolean operatorLess(SectorSurface rhs) {
		if (Math.abs(zOrder_ - rhs.zOrder_) < 1e-10) {
			return rhs.surfaceType_ < surfaceType_;
		}
		return zOrder_ < rhs.zOrder_;
	}

	@Override
	public int compareTo(SectorSurface obj) {
		// Returns 0 only when neither surface is less than the other, that is, equal depth within
		// tolerance and the same surface type.
		boolean ret = operatorLess(obj);
		if (ret == true) {
			return -1;
		} else {
			if (obj.operatorLess(this)) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	int getSectorIndex() {
		return sectorIndex_;
	}
	
    abstract RegionCoordinates getRegionCoordinates();
	
	abstract void paint(IDrawArea graphicDevice);
	
	abstract void paintShadow(double x, double y, VisuColor shadowColor, IDrawArea graphicDevice);
	
}
