package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/** This class handles clipping zone. */
public class XClip extends XGraphicArea 
{
  /** XClip tag name. */
  private static final String TAG = "Z";

  /** 
   * @param x X location of rectangle.
   * @param y Y location of rectangle.
   * @param w Width of rectangle.
   * @param h Height of rectangle.
   */
  public XClip(double x, double y, double w, double h)
  {
    // Type code 10 selects this clip's entry in the counters array; a clip has no colors or
    // region.
    super(10, x, y, w, h, null, null, null);
  }

  /** 
   * {@inheritDoc}
   */
  public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException
  {
    writer.startElement(TAG);
    // Counters must be non-null and hold at least eleven entries for type 10.
    int counter = counters[getType()];
    if (!Double.isNaN(getX()))
      writer.attribute("x", String.valueOf(getX()));
    if (!Double.isNaN(getY()))
      writer.attribute("y", String.valueOf(getY()));
    // Colors are always null for a clip, so these branches never write "c" or "e".
    if (getFillColor() != null)
      writer.attribute("c", String.valueOf(fda.getColorId(getFillColor())));
    if (getEdgeColor() != null)
      writer.attribute("e", String.valueOf(fda.getColorId(getEdgeColor())));
    if (getDataID() != null)
      writer.attribute("d", String.valueOf(fda.getDataIndex(getDataID())));
    writer.attribute("n", String.valueOf(counter));
    writer.attribute("w", String.valueOf(getWidth()));
    writer.attribute("h", String.valueOf(getHeight()));
    writer.endElement(TAG);
  }
}
