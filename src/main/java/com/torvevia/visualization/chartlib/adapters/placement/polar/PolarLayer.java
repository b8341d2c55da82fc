package com.torvevia.visualization.chartlib.adapters.placement.polar;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiRadarChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.LabelStyle;
import com.torvevia.visualization.commons.driver.adapters.placement.DataSymbol;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;

/**
 * Base class for layers of polar charts
 */
public abstract class PolarLayer {
  /**
   * Polar chart that contains this layer
   */
  private PolarChart container_;
  /**
   * Identifier of the layer
   */
  private int id_;
  /**
   * Y data
   */
  private double[] rData_;
  /**
   * X data
   */
  private double[] aData_;

  /**
   * List of data contexts for data points
   */
  private DataContext[] contexts_;

  /**
   * Array of x coordinates for data series
   */
  private double[] xCoors_;
  /**
   * Array of y coordinates for data series
   */
  private double[] yCoors_;
  /**
   * Array of indexes to map data points with coordinates
   */
  private int[] index_;

  /**
   * Number of points to be displayed
   */
  private int noOfPoints_;

  /**
   * Series fill color
   */
  private VisuColor color_ = VisuColor.TRANSPARENT;

  /**
   * Series border color
   */
  private VisuColor edgeColor_;

  /**
   * Series border width
   */
  private int lineWidth_ = 1;

  /**
   * Series data symbol
   */
  private DataSymbol symbol_ = new DataSymbol();

  /**
   * Shading symbol
   */
  private DataSymbol symbolShading_ = new DataSymbol();

  /**
   * Side of shading (0 means no shading)
   */
  private int shadingSide_ = 0;

  /**
   * X offset of shading symbol
   */
  private int shadingOffsetX_ = 1;

  /**
   * Y offset of symbol shading
   */
  private int shadingOffsetY_ = 1;

  /**
   * Color for shading
   */
  private VisuColor shadingColor_;

  /**
   * Scale type of symbols (absolute/relative)
   */
  private int symbolScaleTypeX_;

  /**
   * Scale type of symbols (absolute/relative)
   */
  private int symbolScaleTypeY_;

  /**
   * Scale for symbols in X direction (relative)
   */
  private double[] symbolScaleX_;

  /**
   * Scale for symbols in Y direction (relative)
   */
  private double[] symbolScaleY_;

  /**
   * Label prototypes for data points
   */
  protected LabelStyle valueLabelPrototype_ = new LabelStyle(new VisuFont("", 8, 0, new VisuRGBA(0xFF000000)), 0, 0xFFFFFFFF, "");

  /**
   * List of labels generated for current layer
   */
  private ArrayList<TextBoxElement> labelsList_ = new ArrayList<TextBoxElement>();

  /**
   * Object for formatting of labels
   */
  private IExternalFormatter valueFormatter_;

  /**
   * Prepared region for coloring data points in multi chart
   */
  private IRegion[] seriesRegions_ = null;

  abstract void onPaint(IDrawArea drawarea, int rc, int idx);

  PolarLayer() {
  }

  /**
   * Initialization of layer
   *
   * @param id layer identifier
   * @param container owner polar chart
   */
  void init(int id, PolarChart container) {
    id_ = id;
    container_ = container;
  }

  /**
   * Draws labels for data points
   *
   * @param drawarea owner draw area
   * @param rc root container
   * @param idx layer index
   */
  void drawLabels(IDrawArea drawarea, int rc, int idx) {
    drawarea.startGroup("PLOTS", .0, .0, .0, .0, null, 1);
    for (int j = 0; j < noOfPoints_; j++) {
      // 1.7E308 bounds are passed for each point group, which is the same value used as the
      // missing-value marker here.
      drawarea.startGroup("PLOT", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);

      int xCoor = (int) Math.round(xCoors_[j]);
      int yCoor = (int) Math.round(yCoors_[j]);
      int i = index_[j];
      DataSymbol.Dimension d = getSymbolDimension(i);
      int symbolWidth = d.getWidth();
      int symbolHeight = d.getHeight();
      //Draw symbol
      DataContext dc = contexts_ == null ? null : contexts_[i];
      drawarea.setCurrentDataContext(null, dc);

      // Area layers skip per-point symbols; only their labels are drawn below.
      if (!(this instanceof PolarAreaLayer)) {
        VisuColor vc;
        MeasureValuesContext mvc0 = (dc == null ? null : dc.getMeasureValuesContexts()[0]);
        if (mvc0 != null && mvc0 instanceof MeasureValuesContextWithDriverInfo) {
          InfoHolder ih = ((MeasureValuesContextWithDriverInfo) mvc0).getDriverInfo();
          String xmlValue = ih.getProperty("color");
          vc = xmlValue == null ? null : new VisuColor(xmlValue);
        }
        else {
          vc = null;

        }

        if (vc == null) {
          DataStyle ds = dc == null ? null : getContainer().getAdapter().getGraphicInstance().getStyleManager().getStyle(dc, false);
          if (ds != null) {
            IProperty p = ds.getProperty("color");
            // A style color counts only when it differs from the property's default, so the symbol
            // keeps its own colors otherwise.
            if (p != null && p.getPropertyValue() != null && !p.getPropertyValue().equals(p.getPropertyDef().getDefaultValue())) {
              vc = (VisuColor) p.getPropertyValue();
            }
          }
        }

        if (vc == null) {
          symbol_.paint(drawarea, xCoor, yCoor, symbolWidth, symbolHeight);
        }
        else {
          symbol_.paint(drawarea, xCoor, yCoor, symbolWidth, symbolHeight, vc, vc);
        }
      }

      // The data context is cleared before the label, so the label is not tied to the data point.
      drawarea.setCurrentDataContext(null, null);

      LabelStyle labelFormat =getDataLabelStyle(i);
      if (null == labelFormat) {
        drawarea.endGroup();
        continue;
      }

      //Draw label
      int align = labelFormat.getAlignment();
      // The label anchor is the top edge of the symbol.
      drawTextLabel(drawarea, i, labelFormat, xCoor, yCoor - symbolHeight / 2, align);

      drawarea.endGroup();
    }
    drawarea.endGroup();
  }

  /**
   *  Returns Format Info for Data Labels
   * @param i index of data series
   */
  LabelStyle getDataLabelStyle(int i) {
    LabelStyle ret = valueLabelPrototype_;

    //If labels are not displayed - return
    if( null!= ret && ret.getFont().getFontColor().getAlpha() != 0xFF && !Util.isEmpty( ret.getFormat()) )
      return ret;
    else
      return null;
  }

  /**
   * Gets dimensions of symbol to be displayed
   *
   * @param i data point index
   * @return symbol dimensions
   */
  DataSymbol.Dimension getSymbolDimension(int i) {
    int symbolWidth = -1;
    int symbolHeight = -1;

    if (null != symbolScaleX_ && symbolScaleX_.length > i) {
      double temp = symbolScaleX_[i];
      double xValue;
      switch (symbolScaleTypeX_) {
        case 1:
          xValue = i;
          if (null != aData_ && aData_.length > i)
            xValue = aData_[i];
          // Relative scale on the angular axis: the size is the pixel distance between angle value
          // +/- half the scale. With no angle data the point index stands in for the angle.
          temp = container_.angularAxis().getExactCoor(xValue + temp / 2) - container_.angularAxis().getExactCoor(xValue
                                                                                                                  - temp / 2);
          break;
        case 2:
          // Relative scale on the radial axis; the operands are swapped compared with the angular
          // case, but Math.abs below makes the sign irrelevant. Any other scale type uses the raw
          // scale value as a pixel size.
          double yValue = rData_[i];
          temp = container_.radialAxis().getExactCoor(yValue - temp / 2) - container_.radialAxis().getExactCoor(yValue
                                                                                                                + temp / 2);
          break;
        default:
          break;
      }
      symbolWidth = (int) Math.round(Math.abs(temp));
    }
    if (null != symbolScaleY_ && symbolScaleY_.length > i) {
      double temp = symbolScaleY_[i];
      double xValue;
      switch (symbolScaleTypeY_) {
        case 1:
          xValue = i;
          if (null != aData_ && aData_.length > i)
            xValue = aData_[i];
          temp = container_.angularAxis().getExactCoor(xValue + temp / 2) - container_.angularAxis().getExactCoor(xValue
                                                                                                                  - temp / 2);
          break;
        case 2:
          double yValue = rData_[i];
          temp = container_.radialAxis().getExactCoor(yValue - temp / 2) - container_.radialAxis().getExactCoor(yValue
                                                                                                                + temp / 2);
          break;
        default:
          break;
      }
      symbolHeight = (int) Math.round(Math.abs(temp));
    }

    // A missing dimension copies the other one. Only when both are missing does the symbol's own
    // marker size apply; otherwise -1 is returned.
    if (symbolWidth < 0)
      symbolWidth = symbolHeight;
    if (symbolHeight < 0)
      symbolHeight = symbolWidth;
    if (symbolWidth < 0 && symbol_.getSymbol() != null) {
      symbolWidth = symbol_.getSymbol().getWidth();
      symbolHeight = symbol_.getSymbol().getHeight();
    }
    return new DataSymbol.Dimension(symbolWidth, symbolHeight);
  }

  /**
   * Gets default data label for layer
   */
  String getDefaultDataLabel() {
    return "value";
  }

  /**
   * Converts data point to string to be shown as label
   *
   * @param i data point index
   * @param labelFormat label style
   * @return string label
   */
  protected String getLabelText(int i, LabelStyle labelFormat) {
    if (null == labelFormat)
      return null;

    // With no context the missing-value marker itself gets formatted.
    double v = DoubleValueData.NoValue;
    if (contexts_ != null && contexts_[i] != null)
      v = contexts_[i].getMeasureValuesContexts()[0].getValue();

    NumericFormatterAdapter valueFormatter;
    if (valueFormatter_ != null)
      valueFormatter = (NumericFormatterAdapter) valueFormatter_;
    else {
      valueFormatter = null;
      if (contexts_ != null && contexts_[i] != null) {
        IFormatPattern format = contexts_[i].getMeasureValuesContexts()[0].getMeasureValues().getFormat();
        if (format != null && !format.equals(FormatHelper.UNDEFINED_FORMAT)) {
          GraphicInstance graphicInstance = getContainer().getAdapter().getGraphicInstance();
          valueFormatter = new NumericFormatterAdapter(graphicInstance.getDataFormatFactory(), graphicInstance.getDataFormatSettings(),
                                                       (INumericFormatPattern) format);
        }
      }
    }

    String label;
    if (valueFormatter == null)
      label = container_.formatValue(v);
    else
      label = valueFormatter.format(v);
    return label;
  }

  /**
   * Draws labels for data points
   *
   * @param drawarea owner draw area
   * @param i index data series
   * @param labelFormat label style
   * @param xCoor x coordinate
   * @param yCoor y coordinate
   * @param align label alignment
   */
  void drawTextLabel(IDrawArea drawarea, int i, LabelStyle labelFormat, int xCoor, int yCoor, int align) {
    if (null == labelFormat)
      return;

    BaseChartAdapter baseChartAdapter = getContainer().getAdapter();
    if (!DataHandler.getShowDataLabel(contexts_ == null ? null : contexts_[i], baseChartAdapter.getShowData(), baseChartAdapter.getGraphicInstance(), false))
      return;

    String s = getLabelText(i, labelFormat);
    TextBoxElement tbe = new TextBoxElement(getContainer().getAdapter(), s, labelFormat.getFont(), align, (int) labelFormat.getAngle());
    tbe.styleSetup(labelFormat.getBgColor(), labelFormat.getEdgeColor(), labelFormat.getBorder(), labelFormat.getMargin());
    tbe.setX(xCoor - tbe.getTextWidth() / 2.0);
    // If bit 0x10 is clear, the label sits fully above the anchor; if it is set, it is vertically
    // centred on it.
    if ((align & 0x10) == 0)
      tbe.setY(yCoor - tbe.getTextHeight());
    else
      tbe.setY(yCoor - tbe.getTextHeight() / 2.0);
    // A label is kept only when it lies strictly inside the chart bounds; others are dropped
    // silently. The list is never cleared here.
    if (tbe.getX() > container_.getX() && tbe.getX() + tbe.getTextWidth() < container_.getX() + container_.getWidth()
        && tbe.getY() > container_.getY() && tbe.getY() + tbe.getTextHeight() < container_.getY() + container_.getHeight())
      labelsList_.add(tbe);
  }

  /**
   * Sets shading for series
   *
   * @param shadingOffsetX X offset of shading symbol
   * @param shadingOffsetY Y offset of symbol shading
   * @param shadingColor symbol shading color
   */
  public void setShading(int shadingOffsetX, int shadingOffsetY, VisuColor shadingColor) {
    setShading(shadingOffsetX, shadingOffsetY);
    shadingColor_ = shadingColor;
  }

  /**
   * Sets shading for series
   *
   * @param shadingOffsetX X offset of shading symbol
   * @param shadingOffsetY Y offset of symbol shading
   */
  public void setShading(int shadingOffsetX, int shadingOffsetY) {
    // Any explicit shading call turns shading on; side 0 means no shading.
    shadingSide_ = 1;
    shadingOffsetX_ = shadingOffsetX;
    shadingOffsetY_ = shadingOffsetY;
  }

  /**
   * Sets shading for series
   */
  public void setShading() {
    setShading(1, 1);
  }

  /**
   * Gets spline points for data series
   *
   * @param coors array for storing output points
   * @param blendingFirst blending matrix to be applied for first points
   * @param blendingMain blending matrix (used for center points)
   * @param blendingLast blending matrix (used for last points)
   */
  void getSplinePoints(ArrayList<PolarPoint> coors, double[] blendingFirst, double[] blendingMain, double[] blendingLast) {
    coors.clear();

    // Closed spline: the first segment runs from point 0 to point 1 with the last point as its
    // leading control, so the curve wraps around the pole. Needs at least four points, since
    // xCoors_[2] is read and the main loop assumes noOfPoints_ - 2 >= 1.
    getSplinePoints(coors, blendingFirst, xCoors_[noOfPoints_ - 1], yCoors_[noOfPoints_ - 1], xCoors_[0], yCoors_[0],
                    xCoors_[1], yCoors_[1], xCoors_[2], yCoors_[2], index_[1] != index_[0] + 1);

    int i;
    for (i = 1; i < noOfPoints_ - 2; i++) {
      getSplinePoints(coors, blendingMain, xCoors_[i - 1], yCoors_[i - 1], xCoors_[i], yCoors_[i], xCoors_[i + 1],
                      yCoors_[i + 1], xCoors_[i + 2], yCoors_[i + 2], index_[i + 1] != index_[i] + 1);
    }

    // After the loop i == noOfPoints_ - 2, so this segment joins the second-to-last and last
    // points and borrows point 0 as the trailing control. No segment is built from the last point
    // back to point 0 here.
    getSplinePoints(coors, blendingLast, xCoors_[i - 1], yCoors_[i - 1], xCoors_[i], yCoors_[i], xCoors_[i + 1],
                    yCoors_[i + 1], xCoors_[0], yCoors_[0], index_[i + 1] != index_[i] + 1);
  }

  /**
   * Gets spline points for data series
   *
   * @param coors array for storing output points
   * @param blendingMatrix blending matrix to be used to interpolate points
   * @param x0 x coordinate of point 0
   * @param y0 y coordinate of point 0
   * @param x1 x coordinate of point 1
   * @param y1 y coordinate of point 1
   * @param x2 x coordinate of point 2
   * @param y2 y coordinate of point 2
   * @param x3 x coordinate of point 3
   * @param y3 y coordinate of point 3
   * @param isolated whether the segment is not connected to the next data point
   */
  void getSplinePoints(ArrayList<PolarPoint> coors, double[] blendingMatrix, double x0, double y0,
                       double x1, double y1, double x2, double y2, double x3, double y3, boolean isolated) {
    coors.add(new PolarPoint(x1, y1, isolated));

    // One interpolated point about every 2 pixels of the larger of the x and y spans. For example,
    // a span of 9 px gives ceil(4.5) = 5 steps and 4 inner points; spans of 2 px or less add only
    // the start point.
    int steps = (int) Math.ceil(Math.max(Math.abs(x1 - x2), Math.abs(y1 - y2)) / 2);

    if (steps > 1) {
      double[] ax = new double[4];
      double[] xCoor = { x0, x1, x2, x3 };
      // ax holds the cubic coefficients of x(u) = ax0*u^3 + ax1*u^2 + ax2*u + ax3, evaluated below
      // by Horner's rule for u in (0, 1).
      matrixMul(ax, blendingMatrix, xCoor);
      double[] ay = new double[4];
      double[] yCoor = { y0, y1, y2, y3 };
      matrixMul(ay, blendingMatrix, yCoor);
      // s starts at 1 and stops before steps, so neither end point is repeated; the end point is
      // added as the start of the next segment.
      for (int s = 1; s < steps; s++) {
        double u = (double) s / steps;
        double xu = ((ax[0] * u + ax[1]) * u + ax[2]) * u + ax[3];
        double yu = ((ay[0] * u + ay[1]) * u + ay[2]) * u + ay[3];
        coors.add(new PolarPoint(xu, yu, isolated));
      }
    }
  }

  /**
   * Multiplies a 4x4 matrix by a 4-element vector
   *
   * @param result result vector
   * @param matrix 4x4 matrix stored row by row
   * @param coor coordinate vector
   */
  void matrixMul(double[] result, double[] matrix, double[] coor) {
    // result must be a separate array from coor, because result[i] is cleared before coor is fully
    // read.
    for (int i = 0; i < 4; i++) {
      result[i] = 0;
      for (int j = 0; j < 4; j++) {
        result[i] += matrix[i * 4 + j] * coor[j];
      }
    }
  }

  /**
   * Assigns Y data to the layer
   *
   * @param data data to be displayed (radial)
   * @param contexts data contexts
   * @param color layer color
   * @param name layer name
   */
  public void setData(double[] data, DataContext[] contexts, VisuColor color, String name) {
    setData(data);
    // The contexts array is copied, so later changes to the caller's array do not reach the layer;
    // the contexts themselves are shared.
    contexts_ = contexts == null ? contexts : contexts.clone();
    color_ = color;
  }

  /**
   * Assigns Y data to the layer
   *
   * @param data data to be displayed (radial)
   */
  public void setData(double[] data) {
    if (null == data) {
      rData_ = null;
      return;
    }
    // 1.7E308 is the internal marker for a missing value across this class. Any value equal to the
    // chart's NaN value is rewritten to it, so later checks only test 1.7E308.
    if (container_.getNanValue() == DoubleValueData.NoValue) {
      rData_ = data.clone();
      return;
    }
    rData_ = new double[data.length];
    for (int i = 0; i < data.length; i++)
      if (data[i] == container_.getNanValue())
        rData_[i] = DoubleValueData.NoValue;
      else
        rData_[i] = data[i];
  }

  /**
   * Assigns Y data to the layer
   *
   * @param data data to be displayed (radial)
   * @param contexts data contexts
   * @param color layer color
   */
  public void setData(double[] data, DataContext[] contexts, VisuColor color) {
    setData(data, contexts, color, null);
  }

  /**
   * Assigns Y data to the layer
   *
   * @param data data to be displayed (radial)
   * @param contexts data contexts
   */
  public void setData(double[] data, DataContext[] contexts) {
    setData(data, contexts, null, null);
  }

  public void setSeriesRegions(IRegion[] list) {
    this.seriesRegions_ = list;
  }

  public IRegion[] getSeriesRegions() {
    return this.seriesRegions_;
  }

  /**
   * Assigns X data to the layer
   *
   * @param angles angular data
   */
  public void setAngles(double[] angles) {
    if (null == angles) {
      aData_ = null;
      return;
    }
    aData_ = angles.clone();
  }

  /**
   * Sets Series Width
   *
   * @param w new width
   */
  public void setLineWidth(int w) {
    lineWidth_ = w;
  }

  /**
   * Sets symbols
   *
   * @param symbol symbol marker
   * @param fillColor new symbol color
   * @param edgeColor new symbol outline color
   * @param lineWidth new symbol outline line width
   * @param size new symbol size
   */
  public void setDataSymbol(VisuMarker symbol, int size, VisuColor fillColor, VisuColor edgeColor, int lineWidth) {
    symbol_.setSymbol(symbol, size, fillColor, edgeColor, lineWidth);
    // The shading symbol takes shadingColor_ as it is now, so setShading with a color must come
    // before this call for that color to apply.
    symbolShading_.setSymbol(symbol, size, shadingColor_, shadingColor_, lineWidth);
  }

  /**
   * Sets symbols
   *
   * @param symbol symbol marker
   * @param fillColor new symbol color
   * @param edgeColor new symbol outline color
   * @param size new symbol size
   */
  public void setDataSymbol(VisuMarker symbol, int size, VisuColor fillColor, VisuColor edgeColor) {
    setDataSymbol(symbol, size, fillColor, edgeColor, 1);
  }

  public void setDataSymbol(VisuMarker symbol, VisuColor fillColor, VisuColor edgeColor) {
    // This overload updates only the main symbol and leaves the shading symbol unchanged.
    symbol_.setSymbol(symbol, 1, fillColor, edgeColor, 0);
  }

  /**
   * Sets symbols
   *
   * @param zDataX scale for symbols X size(relative) or color index
   * @param scaleTypeX scale type for X size
   * @param zDataY scale for symbols Y size
   * @param scaleTypeY scale type for Y size
   */
  public void setSymbolScale(double[] zDataX, int scaleTypeX, double[] zDataY, int scaleTypeY) {
    if (null == zDataX)
      symbolScaleX_ = null;
    else
      symbolScaleX_ = zDataX.clone();

    symbolScaleTypeX_ = scaleTypeX;

    if (null == zDataY)
      symbolScaleY_ = null;
    else
      symbolScaleY_ = zDataY.clone();

    symbolScaleTypeY_ = scaleTypeY;
  }

  /**
   * Sets symbols
   *
   * @param zDataX scale for symbols
   * @param scaleTypeX scale type for X size
   */
  public void setSymbolScale(double[] zDataX, int scaleTypeX) {
    setSymbolScale(zDataX, scaleTypeX, null, 0);
  }

  /**
   * Sets symbols
   *
   * @param zDataX scale for symbols
   */
  public void setSymbolScale(double[] zDataX) {
    setSymbolScale(zDataX, 0, null, 0);
  }

  public void setDataLabelFormat(String formatString) {
    if (valueLabelPrototype_ != null)
      valueLabelPrototype_.setFormat(formatString);
  }

  public LabelStyle setDataLabelStyle(VisuFont font, double angle) {
    valueLabelPrototype_.setFont(font);
    valueLabelPrototype_.setAngle((int) angle);
    // Every font change resets the alignment to 10; the three-argument overload then overrides it.
    valueLabelPrototype_.setAlignment(10);
    return valueLabelPrototype_;
  }

  public LabelStyle setDataLabelStyle(VisuFont font, double angle, int alignment) {
    setDataLabelStyle(font, angle);
    valueLabelPrototype_.setAlignment(alignment);
    return valueLabelPrototype_;
  }

  public void setDataLabelStyle(int border, int margin, VisuColor bgColor, VisuColor borderColor) {
    valueLabelPrototype_.setBgColor(bgColor);
    valueLabelPrototype_.setEdgeColor(borderColor);
    valueLabelPrototype_.setBorder(border);
    valueLabelPrototype_.setMargin(margin);
  }

  /**
   * Getter for z order of legend
   *
   * @return layer z order in legend
   */
  int getLegendZ() {
    // Legend z order is spaced by 10000 per layer id: id 0 gives 10000, id 2 gives 30000.
    return (id_ + 1) * 10000;
  }

  /**
   * Returns symbol coordinates for image map element
   *
   * @param idx data point index
   * @param radius radius of the image map circle for the series
   * @return symbol image map coordinates
   */
  protected double[] getSymbolImageMap(int idx, int radius) {
    // Reads the slot at noOfPoints_, which layoutChart has just filled and not yet counted, so
    // this is only meaningful during that loop.
    return symbol_.getImageMap(xCoors_[noOfPoints_], yCoors_[noOfPoints_], getSymbolDimension(idx), radius);
  }

  /**
   * Sorts ZData array and returns map to use index list
   *
   * @return array of mapped indexes or null (default implementation)
   */
  protected int[] sortZData() {
    return null;
  }

  /**
   * Gets color of data given data point
   *
   * @param i point index
   * @return color
   */
  public VisuColor getDataColor(int i) {
    return color_;
  }

  /**
   * Creates Layer regions
   *
   * @param graphicMap owner graphic map
   * @param rootR root region
   * @param rdef region derived from chart for multichart regions
   * @param retrieveInvisible if true, always creates a valid region, even if data point is not displayed
   */
  void layoutChart(VisuGraphicMap graphicMap, IRegion rootR, RegionDef rdef, boolean retrieveInvisible) {
    symbol_.layoutLegend();
    symbol_.layoutChart(color_, edgeColor_);

    symbolShading_.layoutLegend();
    symbolShading_.layoutChart(shadingColor_, shadingColor_);

    // Uses the shorter of the radial and angular arrays; an empty angular array means the point
    // index is used as the angle.
    int len = null != rData_ ? rData_.length : 0;
    if (null != aData_ && aData_.length > 0)
      len = Math.min(len, aData_.length);
    xCoors_ = new double[len];
    yCoors_ = new double[len];
    index_ = new int[len];

    noOfPoints_ = 0;

    // Avoids a division by zero when there is no data. The image-map radius is the smaller adapter
    // side divided by twice the point count.
    int checkLenght = len == 0 ? 2 : len * 2;
    int radius = (int) Math.min(container_.getAdapter().getWidth(), container_.getAdapter().getHeight())
                 / checkLenght;

    BaseChartAdapter adapter = container_.getAdapter();
    MultiRadarChartAdapter madapter = adapter.isBaseChartMulti() ? (MultiRadarChartAdapter) adapter.getBaseChartMulti() : null;

    // Sorting is attempted only when X symbol scales exist. The returned permutation decides
    // drawing order, and index_ keeps the source index of each drawn point.
    int[] idx = symbolScaleX_ == null ? null : sortZData();
    for (int ii = 0; ii < len; ii++) {
      int i = idx == null ? ii : idx[ii];
      double angle = i;
      if (null != aData_ && aData_.length > i)
        angle = aData_[i];

      IRegion r;
      if (graphicMap != null && contexts_ != null && rdef != null) {
        // With per-series regions set, the array is indexed by the data point index, so it must be
        // at least as long as the data.
        IRegion seriesRegion = seriesRegions_ == null ? rootR : seriesRegions_[i];
        r = seriesRegion.dynamicRegion(rdef, madapter != null ?madapter.getDataPointCount() :  adapter.getDataPointCount() );

        MeasureValuesContext[] mvc = contexts_[i] == null ? null : contexts_[i].getMeasureValuesContexts();
        VisuColor vc = null;
        if (mvc != null) {
          // Takes the first measure context carrying a driver "color" property; if there is none,
          // it falls back to the data style color and then to the layer color.
          for (int j = 0; vc == null && j < mvc.length; j++) {
            if (mvc[j] instanceof MeasureValuesContextWithDriverInfo) {
              InfoHolder ih = ((MeasureValuesContextWithDriverInfo) mvc[j]).getDriverInfo();
              String xmlValue = ih.getProperty("color");
              vc = xmlValue == null ? null : new VisuColor(xmlValue);
            }
          }
        }

        if (vc == null) {
          DataStyle ds = getContainer().getAdapter().getGraphicInstance().getStyleManager().getStyle(contexts_[i], false);
          vc = ds != null && ds.getColor() != null ? ds.getColor() : getDataColor(i);
        }
        r.getProperty("color").setPropertyValue(vc);
        r.setDataContext(contexts_[i]);
      }
      else {
        r = null;
      }

      // Invalid points are left out of the coordinate arrays, so noOfPoints_ can be smaller than
      // len. Their regions are still emitted as empty rectangles when retrieveInvisible is set, so
      // the region count stays stable.
      if (angle == DoubleValueData.NoValue || rData_[i] == DoubleValueData.NoValue) {
        // Invalid value
        if (retrieveInvisible && r != null) {
          r.setRegionCoordinates(RegionCoordinates.EMPTY_RECTANGLE);
          graphicMap.addRegion(r);
        }
      }
      else {
        xCoors_[noOfPoints_] = container_.getExactXCoor(rData_[i], angle);
        yCoors_[noOfPoints_] = container_.getExactYCoor(rData_[i], angle);
        index_[noOfPoints_] = i;
        if (r != null) {
          double[] map = getSymbolImageMap(i, radius);
          // A 5-element map is taken as a circle; any other length is a polygon.
          r.setRegionCoordinates(new RegionCoordinates(map.length == 5 ? RegionShape.CIRCLE : RegionShape.POLYGON, map));
          graphicMap.addRegion(r);
        }
        noOfPoints_++;
      }
    }
  }

  /**
   * Prepares and paints layer data to given draw area
   *
   * @param drawarea draw area
   * @param rc root container
   */
  void paint(IDrawArea drawarea, int rc) {
    if (null == rData_ || rData_.length == 0) {
      // Nothing to paint
      return;
    }

    int len = rData_.length;
    if (null != aData_ && aData_.length > 0) {
      len = Math.min(len, aData_.length);
    }

    PolarChart chart = getContainer();

    // Passes the chart's layer count, not this layer's id, as the layer index.
    int idx = getContainer().getLayerCount();

    drawarea.startGroup("LAYER", chart.getCenterX() - chart.getRadius(), chart.getCenterY() - chart.getRadius(),
                        chart.getRadius() * 2, chart.getRadius() * 2, null, 0);
    onPaint(drawarea, rc, idx);
    drawLabels(drawarea, rc, idx);
    drawarea.endGroup();
  }

  /**
   * Get maximum data point
   *
   * @return radial value
   */
  double getMaxR() {
    // Starts at 0, so an all-missing or null series reports 0.
    double ret = 0;
    if (null == rData_)
      return ret;
    for (int i = 0; i < rData_.length; i++)
      if (rData_[i] != DoubleValueData.NoValue)
        ret = Math.max(ret, Math.abs(rData_[i]));

    return ret;
  }

  /**
   * Get minimum data point
   *
   * @return radial value
   */
  double getMinR() {
    // With no valid values this returns 1e304, which reads as no minimum. Both min and max compare
    // absolute values.
    double ret = 1e304;
    if (null == rData_)
      return ret;
    for (int i = 0; i < rData_.length; i++)
      if (rData_[i] != DoubleValueData.NoValue)
        ret = Math.min(ret, Math.abs(rData_[i]));

    return ret;
  }

  public VisuColor getColor() {
    return color_;
  }

  public VisuColor getEdgeColor() {
    return edgeColor_;
  }

  public void setEdgeColor(VisuColor edgeColor) {
    edgeColor_ = edgeColor;
  }

  public double[] getXCoors() {
    return xCoors_;
  }

  public double[] getYCoors() {
    return yCoors_;
  }

  public DataContext[] getContexts() {
    return contexts_;
  }

  public int getNoOfPoints() {
    return noOfPoints_;
  }

  public int[] getIndex() {
    return index_;
  }

  public double[] getRData() {
    return rData_;
  }

  public double[] getAData() {
    return aData_;
  }

  public int getLineWidth() {
    return lineWidth_;
  }

  public int getShadingSide() {
    return shadingSide_;
  }

  public VisuColor getShadingColor() {
    return shadingColor_;
  }


  public int getShadingOffsetX() {
    return shadingOffsetX_;
  }

  public int getShadingOffsetY() {
    return shadingOffsetY_;
  }

  public PolarChart getContainer() {
    return container_;
  }

  public DataSymbol getSymbolShading() {
    return symbolShading_;
  }

  public ArrayList<TextBoxElement> getLabelsList() {
    return labelsList_;
  }

  public int getSymbolScaleTypeX() {
    return symbolScaleTypeX_;
  }

  public int getSymbolScaleTypeY() {
    return symbolScaleTypeY_;
  }

  public double[] getSymbolScaleX() {
    return symbolScaleX_;
  }

  public double[] getSymbolScaleY() {
    return symbolScaleY_;
  }

  public void setFormatter(IExternalFormatter formatter) {
    valueFormatter_ = formatter;
  }

  public IExternalFormatter getFormatter() {
    return valueFormatter_;
  }
}
