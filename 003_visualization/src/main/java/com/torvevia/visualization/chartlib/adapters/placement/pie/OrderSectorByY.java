/*
 * Sorts pie sectors by ascending getMidY; sectors with equal values compare as ties.
 */
package com.torvevia.visualization.chartlib.adapters.placement.pie;

import java.util.Comparator;

class OrderSectorByY implements Comparator<Sector> {

    @Override
    public int compare(Sector sectorA, Sector sectorB) {
        double yA = sectorA.getMidY();
        double yB = sectorB.getMidY();
        if (yA < yB) {
            return -1;
        }
        if (yA > yB) {
            return 1;
        }
        return 0;
    }

}
