/*
 * Orders sectors by ascending middle y-coordinate.
 */
package com.torvevia.visualization.chartlib.adapters.placement.pie;

import java.util.Comparator;

/**
 * Compare two sectors according to their y-coordinate
 */
  class OrderSectorByY implements Comparator<Sector> {

    public int compare(Sector def1, Sector def2) {
      double yA = def1.getMidY();
      double yB = def2.getMidY();
      if (yA < yB){
        return -1;
      }
      else if (yA > yB){
        return 1;
      }
      // Equal values reach here, and so does any comparison involving NaN, so NaN ties with every
      // sector.
      return 0;
    }
  }
