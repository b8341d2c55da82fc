package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Shape representing a 3D cylinder.
 */
public class XCylinder extends XGraphicArea
{
  /** XCylinder tag name. */
  private static final String TAG = "Y";
  
  private double dx_;
  
  private double dy_;
  
  private double a1_;
  
  private double a2_;
    
  /**
   * @param x X center
   * @param y Y center
   * @param rx Horizontal radius
   * @param ry Vertical radius
   * @param dx Offset in X of axis
   * @param dy Offset in y of axis
   * @param a1 Angle of slice 1
   * @param a2 Angle of slice 2
   * @param fill Fill color
   * @param edge edge color
   * @param regionId Region Id
   */
  public XCylinder(double x, double y, double rx, double ry, double dx, double dy,
                   double a1, double a2, XColor fill, XColor edge, String regionId) {
    // Type code 8 indexes the counters array.
    super(8, x, y, rx, ry, fill, edge, regionId);
    dx_ = dx;
    dy_ = dy;
    a1_ = a1;
    a2_ = a2;
  }
  
  /** 
   * {@inheritDoc}
   */
  public void draw(FlashDrawArea fda, XmlWriter os, int[] counters) throws XmlException {
    os.startElement(TAG);
    // Counters must be non-null with an entry for type 8.
    int counter = counters[getType()];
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
    String regionId = getRegionId();
    if (regionId != null)
      os.attribute("r", regionId);
    os.attribute("w", String.valueOf(getWidth()));
    os.attribute("h", String.valueOf(getHeight()));
    // The axis offsets and slice angles go through ValueUtilities.format, while x, y, w and h use
    // String.valueOf.
    os.attribute("dx", ValueUtilities.format(dx_));
    os.attribute("dy", ValueUtilities.format(dy_));
    os.attribute("a1", ValueUtilities.format(a1_));
    os.attribute("a2", ValueUtilities.format(a2_));
    os.endElement(TAG);
  }
}
