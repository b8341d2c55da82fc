/*
 * Writes a polygon made of several point rings as a Flash "CP" XML element. The constructor copies
 * the coordinate arrays through initCoords. draw writes the colour, data, counter, region and
 * line-width attributes, then calls writeCoords to add one P child per ring. Each P child holds
 * the ring's X values and Y values as semicolon-separated text.
 */
package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Class dealing with a Flash complex polygon
 */
public class XComplexPolygon extends XGraphicObject {
  private static final String TAG = "CP";
  private static final String TAG_X = "X";
  private static final String TAG_Y = "Y";
  
  private double[][] xsp_;
  private double[][] ysp_;
  private int lw_;

  /**
   * @param xs 2D-array of X coordinate
   * @param ys 2D-array of Y coordinate
   * @param fill fill color
   * @param edge edge color
   * @param lineWidth line width
   * @param regionId region ID
   */
  public XComplexPolygon(double[][] xs, double[][] ys, XColor fill, XColor edge, int lineWidth, 
                         String regionId) {
    // The type 15 goes to the superclass, and draw uses getType() to pick this shape's slot in the
    // counters array.
    super(15, fill, edge, regionId);
    initCoords(xs, ys);
    lw_ = lineWidth;
  }
  
  /**
   * @param xs X coordinates
   * @param ys Y coordinates
   */
  protected void initCoords(double[][] xs, double[][] ys) {
    // Copies the arrays so that later changes to the caller's arrays do not alter what is drawn.
    // ys needs at least xs.length rows, and each y row needs at least as many entries as its x
    // row, or an ArrayIndexOutOfBoundsException is thrown.
    xsp_ = new double[xs.length][];
    ysp_ = new double[ys.length][];
    for (int i=0 ; i < xsp_.length ; i++) {
      double[] x = xs[i];
      double[] y = ys[i];
      xsp_[i] = new double[x.length];
      ysp_[i] = new double[y.length];
      for (int j = 0; j < x.length; j++) {
        xsp_[i][j] = x[j];
        ysp_[i][j] = y[j];
      }
    }
  }
  
  /**
   * @param writer writer
   * @throws XmlException if error occurs
   */
  protected void writeCoords(XmlWriter writer) throws XmlException {
    if (xsp_ != null && ysp_ != null) {
      
      // One builder is reused for every list, and setLength(0) empties it before each list is
      // built.
      StringBuilder sb = new StringBuilder(4096);
      for (int i=0 ; i < xsp_.length ; i++)
      {
        writer.startElement("P");
        double[] x = xsp_[i];
        double[] y = ysp_[i];
        if (x.length != y.length) {
        }
        
        sb.setLength(0);
        // For example, x = {1.0, 2.5} produces the text "1.0;2.5".
        for (int j = 0; j < x.length; j++) {
          if (j > 0) {
            sb.append(';');
          }
          sb.append(x[j]);
        }
        writer.startElement(TAG_X);
        writer.text(sb.toString());
        writer.endElement(TAG_X);
        
        sb.setLength(0);
        for (int j = 0; j < y.length; j++) {
          if (j > 0) {
            sb.append(';');
          }
          sb.append(y[j]);
        }
        writer.startElement(TAG_Y);
        writer.text(sb.toString());
        writer.endElement(TAG_Y);
            
        writer.endElement("P");
      }
    }
  }
  
  /** 
   * {@inheritDoc}
   */
  public void draw(FlashDrawArea fda, XmlWriter os, int[] counters) throws XmlException {
    os.startElement(TAG);
    // When counters is null, the n attribute is written as -1.
    int counter = counters == null ? -1 : counters[getType()];
    XColor fillColor = getFillColor();
    if (fillColor != null)
      os.attribute("c", String.valueOf(fda.getColorId(fillColor)));
    XColor edgeColor = getEdgeColor();
    if (edgeColor != null)
      os.attribute("e", String.valueOf(fda.getColorId(edgeColor)));
    String dataID = getDataID();
    if (dataID != null)
      os.attribute("d", String.valueOf(fda.getDataIndex(dataID)));
    os.attribute("n", String.valueOf(counter));
    String regionId = getRegionId();
    if (regionId != null)
      os.attribute("r", regionId);
    os.attribute("lw", String.valueOf(lw_));
    // The coordinate children come after all of this element's attributes.
    writeCoords(os);
    os.endElement(TAG);
  }
}
