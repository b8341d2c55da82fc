package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.Arrays;

/**
 * Build a polygon from scaled and rotated marker coordinates.
 */
public class XPolygonEx extends XPolygon
{
  private static final String TAG = "M";
  private double cx_, cy_;

  /**
   * polygon holds interleaved x,y pairs, so an odd trailing value is ignored. Each point is scaled
   * first and then rotated by a degrees around the origin. The result is relative to the centre,
   * and the centre is written separately.
   */
  public XPolygonEx(int[] polygon, double cx, double cy, double a, double scaleX,
          double scaleY, XColor edge, XColor fill, int lineWidth)
  {
    super(null, null, 0, fill, edge, lineWidth);
    cx_ = cx;
    cy_ = cy;
    double[] xCoor = new double[polygon.length / 2];
    double[] yCoor = new double[xCoor.length];
    double angle = Math.toRadians(a);
    double cosFactor = Math.cos(angle);
    double sinFactor = Math.sin(angle);
    double rawX, rawY;
    for (int j = 0; j < xCoor.length; j++)
    {
      rawX = polygon[j * 2] * scaleX;
      rawY = polygon[j * 2 + 1] * scaleY;
      // With opposite sinFactor signs in the two rows, this is a pure rotation. For example,
      // a = 90 maps (1, 0) to (0, 1) and (0, 1) to (-1, 0).
      xCoor[j] = cosFactor * rawX - sinFactor * rawY;
      yCoor[j] = sinFactor * rawX + cosFactor * rawY;
    }
    initCoords(xCoor, yCoor, xCoor.length, null);
  }

  @Override
  public void draw(FlashDrawArea fda, XmlWriter writer, int counter) throws XmlException
  {
    startElement(fda, TAG, writer, counter);
    // A non-negative counter writes only the centre and a shared marker id. Equal markers
    // therefore need equals and hashCode to agree on the point arrays alone.
    if (counter >= 0) // reference the shared marker instead of the coordinates
    {
      writer.attribute("x", String.valueOf(cx_));
      writer.attribute("y", String.valueOf(cy_));
      writer.attribute("m", String.valueOf(fda.getMarkerId(this)));
    }
    else
    {
      writeCoords(writer);
    }
    endElement(TAG, writer);
  }

  /**
   * Equality compares only the normalised points and ignores the centre and colours, so a marker
   * at a different position matches.
   */
  @Override
  public boolean equals(Object o)
  {
    if (o == null || !(o instanceof XPolygonEx))
    {
      return false;
    }
    XPolygonEx p = (XPolygonEx) o;
    return Arrays.equals(getXPoints(), p.getXPoints())
           && Arrays.equals(getYPoints(), p.getYPoints());
  }

  @Override
  public int hashCode()
  {
    //start entropy with parent class entropy
    int hc = super.hashCode();
    //mix with new types
    hc = HashCodeHelper.hash(hc, getXPoints());
    hc = HashCodeHelper.hash(hc, getYPoints());
    return hc;
  }
}
