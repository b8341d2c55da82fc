package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Class dealing with a Flash circle
 */
public class XCircle extends XGraphicArea {
  private static final String TAG = "C";
  
  private int lw_;

  /**
   * @param x center X coordinate
   * @param y center Y coordinate
   * @param rx horizontal radius
   * @param ry vertical radius
   * @param fill fill color
   * @param edge edge color
   * @param lineWidth line width
   * @param regionId region ID
   */
  public XCircle(double x, double y, double rx, double ry, XColor fill,
                 XColor edge, int lineWidth, String regionId) {
    // The type code 2 indexes the counters array in draw, so it must stay a valid index there.
    super(2, x, y, rx, ry, fill, edge, regionId);
    lw_ = lineWidth;
  }
  
  /** 
   * {@inheritDoc}
   */
  public void draw(FlashDrawArea fda, XmlWriter os, int[] counters) throws XmlException {
    os.startElement(TAG);
    // Reads the per-type counter without a null check, so counters must be non-null here, unlike
    // in XComplexPolygon.
    int counter = counters[getType()];
    // NaN coordinates are left out of the element rather than written as "NaN".
    if (!Double.isNaN(getX()))
      os.attribute("x", String.valueOf(getX()));
    if (!Double.isNaN(getY()))
      os.attribute("y", String.valueOf(getY()));
    if (getFillColor() != null)
      os.attribute("c", String.valueOf(fda.getColorId(getFillColor())));
    if (getEdgeColor() != null)
      os.attribute("e", String.valueOf(fda.getColorId(getEdgeColor())));
    if (getDataID() != null)
      os.attribute("d", String.valueOf(fda.getDataIndex(getDataID())));
    os.attribute("n", String.valueOf(counter));
    // For a circle the width and height hold the two radii given to the constructor.
    os.attribute("w", String.valueOf(getWidth()));
    os.attribute("h", String.valueOf(getHeight()));
    os.attribute("lw", String.valueOf(lw_));
    String regionId = getRegionId();
    if (regionId != null)
      os.attribute("r", regionId);
    os.endElement(TAG);
  }
}
