// Stand-in for the outside geographic driver's helper (package fixed by the callers' import), used by
// the chart service's getLongLat and zoomPan: a point of the chart box maps linearly onto the
// longitude/latitude range of the box (y grows downwards, latitude upwards).
package com.sap.geo.driver.util;

import com.torvevia.visualization.GraphicInstance;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class GeoGraphicInstanceHelper
{
    private GeoGraphicInstanceHelper()
    {
    }

    public static Point2D getLongLatCoord(GraphicInstance gi, Point2D pt, Rectangle2D.Double oriChartBox,
            Point2D oriMinLongLat, Point2D oriMaxLongLat)
    {
        double fx = (pt.getX() - oriChartBox.x) / oriChartBox.width;
        double fy = (pt.getY() - oriChartBox.y) / oriChartBox.height;
        double lon = oriMinLongLat.getX() + fx * (oriMaxLongLat.getX() - oriMinLongLat.getX());
        double lat = oriMaxLongLat.getY() - fy * (oriMaxLongLat.getY() - oriMinLongLat.getY());
        return new Point2D.Double(lon, lat);
    }

    /**
     * No geographic chart engine is in this build, so there is no plot area range to set.
     */
    public static void setGeoPlotAreaManualRange(GraphicInstance gi, Rectangle2D.Double newChartBox,
            Rectangle2D.Double oriChartBox, Point2D oriMinLongLat, Point2D oriMaxLongLat)
    {
    }
}
