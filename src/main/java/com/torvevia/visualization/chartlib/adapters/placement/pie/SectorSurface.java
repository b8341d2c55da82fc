package com.torvevia.visualization.chartlib.adapters.placement.pie;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuColor;

/**
 * Abstract base class for sector surface
 */
  abstract class SectorSurface implements Comparable<SectorSurface>{
    static final int SIDE_SURFACE = 0;
    static final int CYLINDER_SURFACE = 1;
    static final int TOP_SURFACE = 2;
  
    /**
     * Surface type is also the tie-breaker in ordering when z orders are equal.
     */
    private final int surfaceType_; // 0 = side, 1 = cylinder, 2 = top
    private final double zOrder_;
    private final int sector_;
    
    SectorSurface(int surfaceType, double zOrder, int sector) {
      surfaceType_ = surfaceType;
      zOrder_ = zOrder;
      sector_ = sector;
    }

    /**
     *  the "less" operator between this surface and the right surface
     */
    private boolean operatorLess(SectorSurface rhs) {
      // z orders closer than 1e-10 count as equal; then the higher surface type sorts first, so
      // with equal z a top surface (2) sorts before a cylinder (1) and a side (0).
      if (Math.abs(zOrder_-rhs.zOrder_) < 0.0000000001) {
        return (rhs.surfaceType_ < surfaceType_);
      } else {
        return (zOrder_ < rhs.zOrder_);
      }
    }

    /**
     * @see Comparable#compareTo(Object)   
     */
    public int compareTo(SectorSurface obj) {
        // Both directions are tested so that two surfaces with equal z and equal type return 0.
        boolean ret = operatorLess(obj);
        if (ret){
            return -1;
        }
        ret = obj.operatorLess(this);
        if (ret){
            return 1;
        }
        else{
            return 0;
        }
    }
    /**
     * draw itself on the cavas
     */
    abstract void paint(IDrawArea g);
  
    /**
     * draw itself's shadow
     */
    abstract void paintShadow(double offSetX, double offSetY, VisuColor shadingColor, IDrawArea g);
  
    /**
     * Returns region params for the sector's top surface
     */
    abstract RegionCoordinates getRegionCoordinates();

    int getSectorIndex() {
      return sector_;
    }
  }
