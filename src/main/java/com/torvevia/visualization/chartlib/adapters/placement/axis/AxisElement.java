/*
 * Base class for a chart axis: it keeps tick labels in position-keyed levels, maps axis values to
 * pixel offsets along its length, and lays out, measures and draws labels, ticks, base line and
 * title, including a rotated 3D variant. settingsSetUp reads fonts, colours and tick sizes from
 * the axis region, and titleSetUp builds the title box; both must run before the layout and render
 * methods that use what they set. Labels are added to level maps and thinned by a zap step that
 * flags skipped labels. getTicks and getExactCoor then turn the surviving keys into coordinates
 * for layout3D, computeMargin3D and renderTicks. Several passes share mutable state (offsetY_,
 * maxWidth_, the cached title position), so the order of calls changes the result.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public abstract class AxisElement extends ChartlibChartElement
{
   static final char MINOR_TICK = '|';

   static final char NO_TICK = '~';

   // A (small) minimum label font size.
   static final int LABEL_FONT_MIN_SIZE = 4;

   /**
    * When true, layout3D neither looks up the label region definition nor adds label regions to
    * the map.
    */
   private boolean scaling_;

   private boolean isAxisBaseLineVisible_;

   private boolean isVisible_;

   private VisuColor axisColor_;

   /**
    * Set by settingsSetUp; supplies the style properties read there and receives the axis polygon
    * from computeRegionCoordinate or the rectangle from addTitleDC.
    */
   private IRegion axisRegion_;

   private String labelRegionId_;

   private VisuFont labelFont_;

   private boolean autoZap_;

   /**
    * Label step: one level-0 label is kept out of every zap_, so 1 keeps all; recomputed by
    * computeZapLabels3D while autoZap_ is true.
    */
   private int zap_;

   /**
    * Label rotation in degrees; setLabelFontAngle stores zero as 360.
    */
   private double labelPrototypeAngle_;

   private boolean titleVisible_;

   private IRegion titleRegion_;

   private TextBox titleBox_;

   private String titleText_;

   /**
    * Title position cached by layoutTitle3D or the setters and read back by renderAxisTitle.
    */
   private double titleBoxX_;

   private double titleBoxY_;

   /**
    * Separator placed between data names joined into the title; null until initAppender runs.
    */
   private String appender_;

   protected VisuState titleValue_;

   private int labelCount_;

   /**
    * Label levels, each sorted by axis position; level 0 serves lookups, zapping and tick
    * coordinates, while getTicks reads the last level. The list starts empty, so a level must be
    * added before addAxisLabel or getAxisLabel is used.
    */
   private ArrayList<TreeMap<Double, LabelElement>> labels_;

   /**
    * Shift in axis values applied to every tick key in getTickCoors; plus or minus 0.5 on an
    * indented axis adds one edge tick.
    */
   private double tickShift_;

   private double tickAngle_;

   /**
    * Side code: 2 bottom, 1 top, 8 left, 4 right, as used by setOffset; isVertical treats 8 and 4
    * as vertical and updateLength measures width for 2 and 1.
    */
   private int constraint_;

   private double axisAngle_;

   /**
    * Vertical shift shared by label placement, computeRC and the axis polygon; chooseAlignment3D
    * and layoutTitle3D both overwrite it, so it holds whichever ran last.
    */
   private int offsetY_;

   /**
    * A non-zero fixed height or width overrides the computed preferred size in getPreferredSize.
    */
   private double fixedHeight_;

   private double fixedWidth_;

   private int majorTickLen_;

   private int minorTickLen_;

   private int tickMargin_;

   private Scaler scaler_;

   private double length_;

   private int topMargin_;

   private int bottomMargin_;

   /**
    * -1 until setIndent is called, then 0 or 1; only the value 1 changes getExactCoor and
    * getTickCoors.
    */
   private int indented_;

   /**
    * 0 after construction, 2 after setEnumScale; other values come through setScaleType.
    */
   private int scaleType_;

   /**
    * When true, getMinValue and getMaxValue swap and getExactCoor flips the scale fraction.
    */
   private boolean reversePolarity_;

   private DataStyleManager dsm_;

   /**
    * Distance from the axis to the title, recomputed by computeMaxWidth; computeRegionCoordinate
    * recomputes it only while it is still 0.
    */
   private double maxWidth_;

   /**
    * Set by setSimpleLayout; layout3D and computeMargin3D then skip label placement.
    */
   private boolean isSimpleLayout_;

   protected boolean hideLabels_;

   /**
    * Measured label heights indexed like the level-0 labels; allocated once, sized to the label
    * count at its first use.
    */
   private Double[] labelHeights_;

   static final double MARGIN_ERROR = 1.1;

   protected static final String APPEND = " & ";

   static final int LABEL_ANGLE_30 = 30;

   static final int LABEL_ANGLE_60 = 60;

   static final int TICK_LENGTH = 4;

   static final int TITLEOFFSET = 20;

   /**
    * Constructor.
    */
   public AxisElement(BaseChartAdapter chart, boolean scalingMode, DataStyleManager dsm)
   {
      super(chart);
      scaling_ = scalingMode;
      labels_ = new ArrayList<TreeMap<Double, LabelElement>>();
      tickShift_ = 0;
      // Defaults: bottom side (2), major ticks of TICK_LENGTH and minor ones of half that (2),
      // hidden title, automatic zapping with step 1.
      majorTickLen_ = TICK_LENGTH;
      minorTickLen_ = TICK_LENGTH / 2;
      tickMargin_ = 0;
      titleVisible_ = false;
      titleText_ = "";
      isVisible_ = false;
      scaleType_ = 0;
      scaler_ = new Scaler();
      reversePolarity_ = false;
      topMargin_ = 0;
      bottomMargin_ = 0;
      indented_ = -1; // indented not specified yet!
      constraint_ = 2;
      dsm_ = dsm;
      zap_ = 1;
      autoZap_ = true;
      isSimpleLayout_ = false;
   }

   /**
    * @param chart
    * @param constraint
    * @param scalingMode
    */
   public AxisElement(BaseChartAdapter chart, int constraint, boolean scalingMode,
         DataStyleManager dsm)
   {
      this(chart, scalingMode, dsm);
      // The explicit side replaces the bottom default set by the chained constructor.
      constraint_ = constraint;
   }

   /**
    * @param chart
    * @param constraint
    * @param scalingMode
    */
   public AxisElement(BaseChartAdapter chart, int constraint, boolean scalingMode, double x,
         double y, DataStyleManager dsm)
   {
      this(chart, constraint, scalingMode, dsm);
      setX(x);
      setY(y);
   }

   /**
    * Called by layout3D after every label has been placed and before the title pass.
    */
   protected abstract void checkMinMaxBounds();

   // reinitialize the length of the axis
   public void updateLength()
   {
      // Top (1) and bottom (2) axes run along the width, the others along the height; refresh
      // after resizing, because getExactCoor and the zap computation read length_.
      length_ = (constraint_ == 2 || constraint_ == 1)
            ? getWidth()
            : getHeight();
   }

   public double getLength()
   {
      return length_;
   }

   public void setLength(double length)
   {
      length_ = length;
   }

   // set the Data Style Manger
   public void setDSM(DataStyleManager dsm)
   {
      dsm_ = dsm;
   }

   protected double getFixedWidth()
   {
      return fixedWidth_;
   }

   public void setFixedWidth(double fixedWidth)
   {
      fixedWidth_ = fixedWidth;
   }

   protected double getFixedHeight()
   {
      return fixedHeight_;
   }

   public void setFixedHeight(double fixedHeight)
   {
      fixedHeight_ = fixedHeight;
   }

   public void setMargin(int topMargin, int bottomMargin)
   {
      topMargin_ = topMargin;
      bottomMargin_ = bottomMargin;
   }

   protected int getTopMargin()
   {
      return topMargin_;
   }

   protected int getBottomMargin()
   {
      return bottomMargin_;
   }

   public void setOffset(double offset)
   {
      // Bottom and right axes move by +offset on y and x, top and left by -offset; any other
      // constraint value leaves the position unchanged.
      switch (constraint_)
      {
         case 2 : // bottom
            setY(getY() + offset);

            break;
         case 8 : // left
            setX(getX() - offset);

            break;
         case 1 : // top
            setY(getY() - offset);

            break;
         case 4 : // right
            setX(getX() + offset);

            break;
         default :
            break;
      }
   }

   /**
    * @return Returns the scaler_.
    */
   protected Scaler getScaler()
   {
      return scaler_;
   }

   public double getMinValue()
   {
      // Under reverse polarity the scaler's bounds swap, so getMinValue returns the scaler's
      // maximum; the scaler itself is unchanged.
      return reversePolarity_ ? scaler_.getMaxValue() : scaler_.getMinValue();
   }

   public double getMaxValue()
   {
      return reversePolarity_ ? scaler_.getMinValue() : scaler_.getMaxValue();
   }

   /**
    * Gets the scale factor.
    */
   protected double getScaleFactor()
   {
      return scaler_.getScaleFactor();
   }

   protected double getOriginPoint()
   {
      return scaler_.getOriginPoint();
   }

   /**
    * Gets the coordinates of a values on that axis.
    * @param v Axis value.
    * @return Axis coordinate.
    */
   public double getExactCoor(double v)
   {
      // The scaler gives a fraction along the axis, which is mirrored as 1 - fraction when
      // reversed.
      double scale = scaler_.getScale(v);
      if (reversePolarity_)
         scale = 1 - scale;
      // Indented axes leave half a unit at each end: with a range of 4, fraction 0 becomes 0.5/5 =
      // 0.1 and fraction 1 becomes 4.5/5 = 0.9, so category ticks sit inside the axis.
      if (indented_ == 1)
      {
         double range = Math.abs(getMaxValue() - getMinValue());
         scale = ((range * scale) + 0.5) / (range + 1);
      }

      // The fraction spans the length minus both margins and is shifted by the bottom margin;
      // length 200, margins 10 and 10, fraction 0.1 give 0.1 * 180 + 10 = 28.
      return ((scale * (length_ - topMargin_ - bottomMargin_)) + bottomMargin_);
   }

   public LabelElement addAxisLabel(double pos, String label)
   {
      LabelElement ret = new LabelElement(getChart(), label);
      // Replaces any label already at pos; labels_.get(0) throws IndexOutOfBoundsException while
      // no level has been added.
      labels_.get(0).put(pos, ret);
      return ret;
   }

   protected LabelElement addAxisLabel(TreeMap<Double, LabelElement> level, double pos,
         double value, int flags)
   {
      // A value equal to 1.7E308 removes any label at pos instead of adding one, and the caller
      // gets null.
      if (value == 1.7E308)
      {
         level.remove(pos);
         return null;
      }
      else
      {
         return addAxisLabel(level, pos, new LabelElement(getChart(), value, flags));
      }
   }

   private LabelElement addAxisLabel(TreeMap<Double, LabelElement> level, double pos,
         LabelElement ret)
   {
      // A label is dropped when it has no text, its value is 1.7E308 and flag bit 2 is set;
      // otherwise it replaces whatever is stored at pos.
      if((Util.isEmpty(ret.getText())) && (ret.getValue() == 1.7E308) && (ret.is(2)))
      {
         level.remove(pos);
         return null;
      }
      level.put(pos, ret);
      return ret;
   }

   /**
    * Sets axis scale to enumerate type.
    */
   public void setEnumScale(double lowerLimit, double upperLimit)
   {
      // Reuses the linear scaler and only marks the scale type as 2.
      scaler_.setLinearScale(lowerLimit, upperLimit);
      scaleType_ = 2;
   }

   /**
    * Creates empty label for layout.
    */
   private TextBoxElement initEmptyLabel()
   {
      // Measuring box: computeZapLabels3DAutoFactor swaps in each label's text to read its height
      // with the current label font.
      TextBoxElement label = new TextBoxElement(getChart(), "", labelFont_, 9, 0);
      label.setX(0);
      label.setY(0);
      return label;
   }

   public void setLabelFontAngle(double fontAngle)
   {
      // Zero is stored as 360.0; other angles are reduced modulo 360 by Util.pmod.
      labelPrototypeAngle_ = (fontAngle == 0.0) ? 360.0 : Util.pmod(fontAngle, 360.0);
   }

   public double getLabelFontAngle()
   {
      return labelPrototypeAngle_;
   }

   /**
    * Sets the axis tick angle.
    */
   public void setTickAngle(double angle)
   {
      tickAngle_ = Util.pmod(angle, 360.0);
   }

   private void setLabelStep(int majorTickStepParam, int minorTickStepParam,
         int majorTickOffsetParam, int minorTickOffsetParam)
   {
      int majorTickStep = majorTickStepParam;
      // -2147483647 as the minor step makes the minor step follow the major one.
      int minorTickStep = (minorTickStepParam == -2147483647) ? majorTickStepParam
            : minorTickStepParam;

      // A step below 1 is raised to 1, so the modulo below cannot divide by zero.
      majorTickStep = Math.max(1, majorTickStep);
      int majorTickOffset = Util.pmod(majorTickOffsetParam, majorTickStep);
      int minorTickOffset = minorTickOffsetParam;
      if (minorTickStep > 0)
      {
         if (minorTickOffset < 0)
            minorTickOffset = majorTickOffset;
         minorTickOffset = minorTickOffset % minorTickStep;
      }

      // count stays -1 if every label has flag 4; the first loop then consumes the whole iterator
      // and the second loop does nothing.
      int count = -1;
      // First pass skips labels with flag 4 up to the first one without it, which becomes the
      // untouched anchor at count 0.
      Iterator<Map.Entry<Double, LabelElement>> i = labels_.get(0).entrySet().iterator();
      while (i.hasNext())
      {
         Map.Entry<Double, LabelElement> e = i.next();
         if ((!e.getValue().is(4)))
         {
            count = 0;
            break;
         }
      }

      // Second pass continues on the same iterator, advancing count per label; only labels where
      // count - offset is a multiple of the step keep their flags. With step 3 and offset 0,
      // counts 3 and 6 stay while 1, 2, 4 and 5 are flagged.
      while (i.hasNext())
      {
         Map.Entry<Double, LabelElement> e = i.next();
         count++;

         if (((count - majorTickOffset) % majorTickStep) == 0)
            continue;

         // Value 6 combines the bits 2 and 4 that getTicks checks together to leave a label out.
         e.getValue().setFlags(6);
      }
   }

   protected void setLabelStep(int majorTickStep, int minorTickStep)
   {
      // Major offset 0; -2147483647 makes the minor step equal the major step.
      setLabelStep(majorTickStep, minorTickStep, 0, -2147483647);
   }

   public void computeZapLabels3D()
   {
      // Nothing to thin before the first label level exists.
      if ((labels_.size() == 0))
         return;

      TreeMap<Double, LabelElement> axisLabels = labels_.get(0);

      if (isZapAuto())
      { // axis zaping is activated
         // Automatic mode overwrites any factor given through setZapFactor.
         zap_ = computeZapLabels3DAutoFactor();
      }

      // clean label elements from previous zap
      for (Iterator<Map.Entry<Double, LabelElement>> iter = axisLabels.entrySet().iterator(); iter.hasNext();)
      {
         Map.Entry<Double, LabelElement> e = iter.next();
         e.getValue().resetSize();
      }

      if (zap_ > 1) // discard the half index tick
      {
         // With a step above 1 the tick shift is cleared, so getTickCoors uses the unshifted keys.
         setTickOffset(0.0);
      }
      // Minor step 1; only the major step decides which labels are flagged.
      setLabelStep(zap_, 1);
   }

   // Method Computes the AutoFactor for AxisLabel Textboxes
   // it uses a fast geometric algorithm

   private int computeZapLabels3DAutoFactor()
   {
      // Angle between label and axis directions from rounded degrees; label 360 and axis 0 give
      // 180 - 360 - 0 = -180, whose cosine magnitude is 1, so heights stay unscaled.
      double labelAngle = 180 - Math.abs(Util.round2int(labelPrototypeAngle_, 0.1))
            - Math.abs(Util.round2int(axisAngle_, 0.1));

      Collection<LabelElement> labelsCollection = getLabelsRoot().values();
      int labelsCount = labelsCollection.size();

      LabelElement[] labels = labelsCollection.toArray(new LabelElement[labelsCount]);
      TextBoxElement tmpbox = initEmptyLabel();

      // cache of the label heights
      if (labelHeights_ == null)
         labelHeights_ = new Double[labelsCount];

      // Label heights are divided by this cosine to estimate the space each label takes along the
      // axis.
      double cos = Math.abs(Math.cos(Math.toRadians(labelAngle)));
      int zapLabels = 1;
      double maxHeight = 0;
      // When zapLabels grows, i is first rounded down to a multiple of the new step and then
      // advanced by it.
      for (int i = 0; i < labelsCount; i = (i - (i % zapLabels)) + zapLabels) // round to multiple of
      // current contender zap factor
      {
         int labelIndex = i;
         // j starts at Integer.MIN_VALUE for a first check of label i alone; after that it walks
         // 0, zapLabels, 2 * zapLabels and so on below i, rechecking earlier labels at the current
         // step.
         for (int j = Integer.MIN_VALUE; j < i; j = (j < 0) ? 0 : j + zapLabels)
         {
            labelIndex = (j >= 0) ? j : labelIndex;
            Double h = labelHeights_[labelIndex];

            // Each index is measured once, minus the label's text margin, and cached.
            if (h == null)
            {
               LabelElement label = labels[labelIndex];
               tmpbox.updateText(label.getText(), labelFont_);
               h = tmpbox.getTextHeight() - label.getTextMargin();
               labelHeights_[labelIndex] = h;
            }

            if (h > maxHeight)
            {
               double rotatedHeight = (labelAngle == 0) ? h : (h / cos);
               // The number of labels that fit is the axis length over the rotated height;
               // computeZapLabels turns that into a step.
               int zap = computeZapLabels(labelsCount, (length_ / rotatedHeight));
               // The first label sets the starting step and height.
               if (i == 0)
               {
                  maxHeight = h;
                  zapLabels = zap;
                  break;
               }
               else if (zap <= zapLabels)
               {
                  // A taller label that still fits the current step only raises maxHeight; on the
                  // first pass for i the scan stops there.
                  maxHeight = h;
                  if (j == Integer.MIN_VALUE){
                        break;
                  }
               }
               else
               {
                  // A taller label needing a wider step is adopted; j = -1 makes the next update
                  // restart at 0, and maxHeight is cleared so every earlier label is rechecked at
                  // the new step.
                  zapLabels = zap;
                  j = -1; // if new contender, rewind
                  maxHeight = 0;
               }
            }
            else if (j == Integer.MIN_VALUE)
            { // first pass skip on degenerate case of small height
               break;
            }
         }
      }

      // The final step comes from the tallest height kept; with no positive height the step is 1.
      double rotatedHeight = (labelAngle == 0) ? maxHeight : (maxHeight / cos);
      return ((rotatedHeight == 0) ? 1 : computeZapLabels(labelsCount, (length_ / rotatedHeight)));
   }

   // 3D labels alignement algorithm.
   // Labels are oriented while respecting the left-right axis polarity for more orientation.
   private int chooseAlignment3D(RenderingParameters p, int offset)
   {

      // Left axes always use alignment 17 and keep the caller's offset, half the first label's
      // height, as the vertical label shift.
      if (constraint_ == 8)
      {
         // Take care of dual value axis case
         offsetY_ = offset;
         return 17;
      }

      offsetY_ = 0;
      // posV covers axes within 45 degrees of 0 and negV those within 45 degrees of 180, bounds
      // included.
      boolean posV = (axisAngle_ >= 315.0) || (axisAngle_ <= 45.0);
      boolean negV = (axisAngle_ >= 135) && (axisAngle_ <= 225);

      // re-normalize angle to remove the bottom-top symmetry
      double moduloAngle = Util.pmod(axisAngle_, 180.0);
      int labelAlign;

      if (posV || negV) // vertical mainly - two quadrants...
      {
         boolean polarity = posV;
         // For tilted axes the sign of the rendering order's y decides polarity, inverted on the
         // other side of the vertical. Axis 30 leaves moduloAngle 30 and uses the rendering order,
         // while axis 0 keeps posV and yields 17.
         if ((0 < moduloAngle) && (moduloAngle < 45))
         { // need additional information on horizontal axis polarity...
            polarity = p.getRenderingOrderY().getY() < 0;
         }
         else if ((135 < moduloAngle) && (moduloAngle < 180))
         {
            polarity = !(p.getRenderingOrderY().getY() < 0);
         }
         labelAlign = polarity ? 17 : 20;
      }
      else
      { // horizontal mainly - two quadrants
         // Exactly 90 or 270 degrees stays at 18; tilts between 45 and 135 pick 17 or 20 from the
         // rendering order, with opposite picks on each side of 90.
         labelAlign = 18;
         // compute angle from horizontal axis arrow.
         if ((45 < moduloAngle) && (moduloAngle < 90))
         {
            labelAlign = (p.getRenderingOrderY().getY() < 0) ? 17 : 20;
         }
         else if ((90 < moduloAngle) && (moduloAngle < 135))
         {
            labelAlign = (p.getRenderingOrderY().getY() < 0) ? 20 : 17;
         }
      }

      return labelAlign;
   }

   /**
    * Returns the preferred size for the axis title if the constraint is top or bottom.
    */
   public Size getPreferredTitleSizeH(double axisLenght)
   {
      // titleBox_ comes from titleSetUp, which must run before a visible title is sized; the title
      // is laid out without a size limit.
      if (isTitleVisible())
      {
         titleBox_.layout(null);
         setTitleVisible(true);
         return titleBox_.getPreferredSize();
      }
      else
         return new Size(0.0, 0.0);
   }

   /**
    * Returns the preferred size for the axis title if the constraint is left or right.
    */
   public Size getPreferredTitleSizeV(double axisLength)
   {
      if (isTitleVisible())
      {
         // Vertical axes turn the title by 90 and lay it out with the axis length as the height
         // limit.
         titleBox_.setAngle(90);
         titleBox_.layout(new Size(0.0, axisLength));
         setTitleVisible(true);
         return titleBox_.getPreferredSize();
      }
      else
         return new Size(0.0, 0.0);
   }

   // ---------- end labels rendering -------------

   // ---------- titles rendering -------------

   // Computes the max of all label widths to create the spacing between the labels and the title
   private TextBox computeMaxWidth(double[] ticks)
   {
      // Each call restarts from 0, so the result reflects only the given ticks and the current
      // title.
      maxWidth_ = 0.0;
      if (ticks != null)
         for (int i = 0; i < ticks.length; i++)
         {
            // Ticks are looked up in level 0, so every tick value passed needs a level-0 label.
            LabelElement label = getAxisLabel(ticks[i]);
            // Labels with flag 4 or empty text add no width.
            if ((!label.is(4) && !Util.isEmpty(label.getText())))
            {
               // Computing Size of Label to be drawn
               TextBox temp = new TextBox(label.getText(), labelFont_, 0,
                     VisuColor.TRANSPARENT, VisuColor.TRANSPARENT, 2,
                     4, 2, 0, 0, null,
                     getChart().getGraphicInstance());
               temp.layout(null);
               maxWidth_ = Math.max(maxWidth_, temp.getWidth());
            }
         }
      if (titleBox_ != null)
      {
         TextBox temp = new TextBox(titleBox_.getText(), titleBox_.getFont(), 0,
               VisuColor.TRANSPARENT, VisuColor.TRANSPARENT, 2,
               4, 2, 0, 0, null,
               getChart().getGraphicInstance());
         temp.layout(null);

         // Distance = widest label + two major tick lengths + title height + TITLEOFFSET; for
         // example 40 + 8 + 14 + 20 = 82.
         maxWidth_ += (2 * majorTickLen_ + temp.getHeight() + TITLEOFFSET);
         // Returns the measured title copy; layoutTitle3D uses its width to centre a left-axis
         // title.
         return temp;
      }
      else
         maxWidth_ += (2 * majorTickLen_ + TITLEOFFSET);
      return null;
   }

   private double[][][] layoutTitle3D(double[] ticks, double cosAngle, double sinAngle, double cosTAngle,
         double sinTAngle, double[][][] poly)
   {
      TextBox temp = computeMaxWidth(ticks);

      // The title is turned normal to the axis and folded into -90..90: axis 30 gives 60, axis 200
      // gives -110 + 180 = 70.
      double aAngle = (90.0 - axisAngle_);
      // reorient to be normal to the axis and transform to int compatible range
      aAngle = (aAngle > 90) ? aAngle - 180 : (aAngle < -90) ? aAngle + 180 : aAngle;
      titleBox_.setAngle((int) aAngle);
      titleBox_.setAlignment(18);
      // set position
      titleBoxX_ = (int) (getX() + (length_ / 2.0) * sinAngle + (maxWidth_) * cosTAngle);
      // reset the vertical title offset
      offsetY_ = 0;

      // The title sits at mid-axis, pushed across the ticks by maxWidth_; a left axis is also
      // lifted by half the title width, and for other sides offsetY_ is reset to 0.
      if (constraint_ == 8)
      {
         temp.layout(new Size(length_, 0.0));
         offsetY_ = (int) (temp.getWidth() / 2.0);
      }

      // Positions are truncated to whole pixels; the polygon is the title outline at that point
      // within a length-by-length box.
      this.titleBoxY_ = (int) (getY() - offsetY_ - (length_ / 2.0) * cosAngle + (maxWidth_) * sinTAngle);
      return titleBox_.getTargetPolygon(titleBoxX_, titleBoxY_, new Size(length_, length_), poly);
   }

   private RegionCoordinates[] computeRC(double[][][] poly, int offsetX)
   {
      // Computing RCs out of the target polygon and given offset
      RegionCoordinates[] rcs = new RegionCoordinates[poly.length];
      for (int k = 0; k < poly.length; k++)
      {
         // Each polygon is packed as x0, y0, x1, y1 and so on into eight slots, so it may hold at
         // most four points; offsetX and the shared offsetY_ are added to every point.
         double[] polyCoord = new double[8];
         for (int j = 0; j < poly[k][0].length; j++)
         {
            polyCoord[2 * j] = poly[k][0][j] + offsetX;
            polyCoord[2 * j + 1] = poly[k][1][j] + offsetY_;
         }
         rcs[k] = new RegionCoordinates(RegionShape.POLYGON, polyCoord);
      }
      return rcs;
   }

   private void computeRegionCoordinate(double[] ticks, double cosAngle, double sinAngle, double cosTAngle,
         double sinTAngle)
   {
      // Polygon spanning the axis and its label area, following the axis and tick angles
      if (maxWidth_ == 0.0)
         computeMaxWidth(ticks);
      // Left axes use no vertical shift here; other sides use offsetY_, which chooseAlignment3D
      // and layoutTitle3D leave at 0 for them.
      int offsetY = (constraint_ == 8) ? 0 : offsetY_;
      double widthX = maxWidth_ * cosTAngle;
      double widthY = maxWidth_ * sinTAngle;
      double lengthX = (this.length_) * sinAngle;
      double lengthY = (this.length_) * cosAngle;
      // Quadrilateral: axis start, start pushed across by maxWidth_ in the tick direction, far end
      // pushed the same way, and the far axis end.
      axisRegion_.setRegionCoordinates(new RegionCoordinates(RegionShape.POLYGON, new double[] { getX(),
            getY() - offsetY, getX() + widthX, getY() - offsetY + widthY, getX() + lengthX + widthX,
            getY() - offsetY - lengthY + widthY, getX() + lengthX, getY() - offsetY - lengthY }));
   }

   /**
    * Layout the tick information.
    */
   public abstract void layout(VisuGraphicMap g);

   public void layout3D(VisuGraphicMap g, RenderingParameters p)
   {
      // getTicks reads the last label level and keeps keys inside the value range.
      double ticks[] = getTicks();
      if (null == ticks || ticks.length == 0)
      {
         // Without ticks, a visible non-blank title is still laid out so renderAxisTitle has a
         // position and size; simple layouts skip even that.
         if (isTitleVisibleAndNotEmpty()){
               if (isSimpleLayout_)
                  return;
               double aAngle = Math.toRadians(axisAngle_);
               double cosAngle = (Math.cos(aAngle));
               // At exactly 45 degrees the sine reuses the cosine, since Math.sin and Math.cos of
               // the converted radians can differ in the last digit there.
               double sinAngle = (45.0 == axisAngle_) ? cosAngle : Math.sin(aAngle);
               double tAngle = Math.toRadians(tickAngle_);
               // Left axes mirror the tick direction on x.
               double cosTAngle = ((constraint_ == 8) ? -Math.cos(tAngle) : Math.cos(tAngle));
               double sinTAngle = Math.sin(tAngle);
               layoutTitle3D(ticks, cosAngle, sinAngle, cosTAngle, sinTAngle, null);
               titleBox_.setSize(new Size(titleBox_.getTextWidth(), titleBox_.getTextHeight()));
         } else {
         return;
         }
      }
      else if (!isSimpleLayout_)
      {
      LabelElement label;
      // angular params
      double aAngle = Math.toRadians(axisAngle_);
      double cosAngle = (Math.cos(aAngle));
      double sinAngle = (45.0 == axisAngle_) ? cosAngle : Math.sin(aAngle);
      double tAngle = Math.toRadians(tickAngle_);
      double cosTAngle = ((constraint_ == 8) ? -Math.cos(tAngle) : Math.cos(tAngle));
      double sinTAngle = Math.sin(tAngle);

      // The first label is laid out unsized to take its height for the left-axis shift: height
      // 11.4 gives (int) (11.4 + 1.0) / 2 = 6.
      label = getAxisLabel(ticks[0]);
      label.layout(null);


      // No label region definition is fetched while scaling, and no regions are added then.
      RegionDef rd = scaling_ ? null : getChart().getGraphic().getPublicGraphicDef().getRegion(labelRegionId_);


      int labelAlign = chooseAlignment3D(p, (int) (label.getTextHeight() + 1.0) / 2);
      double[][][] poly = null;
      for (int i = 0; i < ticks.length; i++)
      {
         label = getAxisLabel(ticks[i]);
         // Labels with flag 4 or no text get no position and no region.
         if (!(label.is(4)) && !Util.isEmpty(label.getText()))
         {
            label.setNoBorders();
            // Labels sit twice the tick length from the axis, with the minor length for labels
            // carrying flag 1.
            int tickLen = 2 * (label.is(1) ? minorTickLen_ : majorTickLen_);

            // Computing labels information (angle and alignment) for tick
            if (constraint_ == 8)
            {
               // Left-axis labels use a plain rotation; other sides use the 3D rotation helper.
               label.setAngle(labelPrototypeAngle_);
            }
            else
            {
               label.setAngle3D(labelPrototypeAngle_);
            }
            label.setAlignment(labelAlign);
            label.layout(g);
            // Compute the axis label rendering position along the axis
            double coor = getExactCoor(ticks[i]);
            // Left labels end two major tick lengths before the axis; others go out from coor
            // along the axis direction (sin, -cos), then across by tickLen. Axis angle 0, coor 50,
            // tick angle 0 give x = X + tickLen, y = Y - offsetY_ - 50.
            if (constraint_ == 8)
            {
               label.setX(getX() - label.getTextWidth() - 2 * majorTickLen_);
            }
            else
            {
               label.setX(getX() + coor * sinAngle + tickLen * cosTAngle);
            }
            label.setY(getY() - offsetY_ - coor * cosAngle + tickLen * sinTAngle);

            // The laid-out text size becomes the label size.
            label.setSize(label.getTextSize());
            if (g != null && !scaling_)
            {
               // Each visible label gets its own region, keyed by tick index i and carrying the
               // label's data context; labels without an outline get none.
               poly = label.getTargetPolygon(label.getX(),label.getY(),(double[][][]) null);
               if (poly == null)
                  continue;

               // Now insert the region into the map
               IRegion region = axisRegion_.dynamicRegion(rd, i);

               region.setRegionCoordinates(computeRC(poly, 0));
               region.setDataContext(label.getDataContext());
               g.addRegion(region);
            }
         } // endif empty label
      }// end for ticks

      checkMinMaxBounds();
      if (isTitleVisibleAndNotEmpty())
      {
         // layoutTitle3D also resets offsetY_ and maxWidth_, which computeRegionCoordinate reuses
         // below.
         poly = layoutTitle3D(ticks, cosAngle, sinAngle, cosTAngle, sinTAngle, null);
         Size newDim = new Size(titleBox_.getTextWidth(), titleBox_.getTextHeight());
         titleBox_.setSize(newDim);
         // The title region is added only with a map, an outline and a non-zero text size.
         if(g != null && poly != null && newDim.getHeight() != 0 && newDim.getWidth() != 0){
            // Left-axis title regions are shifted right by half the title width.
            int offsetX = ((constraint_ == 8) ? (int) (titleBox_.getTextWidth() / 2.0) : 0);

            // one region per broken line
            titleRegion_.setRegionCoordinates(computeRC(poly, offsetX));
            g.addRegion(titleRegion_);
         }
      }
      // The axis polygon is set even when g is null.
      computeRegionCoordinate(ticks, cosAngle, sinAngle, cosTAngle, sinTAngle);
      } else { // Resetting axis labels here
         // Simple layout with ticks: labels stay but get a transparent copy of the label font.
         makeLabelFontTransparent();
         for(int i = 0; i < ticks.length; i++)
            getAxisLabel(ticks[i]).setFont(labelFont_);
      }
   }

   // Used to compute the axis insets necessary for proper rendering borders
   public int[] computeMargin3D(RenderingParameters p)
   {
      double ticks[] = getTicks();
      // Bounding box of label and title outlines as {minX, minY, maxX, maxY}; mins start at the
      // canvas size and maxes at 0, so with no outline the result is {width, height, 0, 0}.
      double minXLabel = p.getWidth();
      double minYLabel = p.getHeight();
      double maxXLabel = 0.0;
      double maxYLabel = 0.0;

      if (null == ticks || ticks.length == 0)
      {
         if (isTitleVisibleAndNotEmpty())
         {
               if (isSimpleLayout_)
                  return new int[] { (int) minXLabel, (int) minYLabel, (int) maxXLabel, (int) maxYLabel };
               double aAngle = Math.toRadians(axisAngle_);
               double cosAngle = (Math.cos(aAngle));
               double sinAngle = (45.0 == axisAngle_) ? cosAngle : Math.sin(aAngle);
               double tAngle = Math.toRadians(tickAngle_);
               double cosTAngle = ((constraint_ == 8) ? -Math.cos(tAngle) : Math.cos(tAngle));
               double sinTAngle = Math.sin(tAngle);
               double poly[][][] = null;
               poly = layoutTitle3D(ticks, cosAngle, sinAngle, cosTAngle, sinTAngle,(double[][][]) null);
               if (poly != null)
               {
                  for (int j = 0; j < poly[0][0].length; j++)
                  {
                     minXLabel = Math.min(minXLabel, poly[0][0][j]);
                     maxXLabel = Math.max(maxXLabel, poly[0][0][j]);
                     minYLabel = Math.min(minYLabel, poly[0][1][j]);
                     maxYLabel = Math.max(maxYLabel, poly[0][1][j]);
                  }
               }
         } else {
            return new int[] { (int) minXLabel, (int) minYLabel, (int) maxXLabel, (int) maxYLabel };
         }
      }
      else if (!isSimpleLayout_) {

      // Mirrors layout3D without laying out labels or adding regions, yet it still sets label
      // angles and alignments, offsetY_, maxWidth_ and the cached title position.
      LabelElement label;
      // angular params
      double aAngle = Math.toRadians(axisAngle_);
      double cosAngle = (Math.cos(aAngle));
      double sinAngle = (45.0 == axisAngle_) ? cosAngle : Math.sin(aAngle);
      double tAngle = Math.toRadians(tickAngle_);
      double cosTAngle = ((constraint_ == 8) ? -Math.cos(tAngle) : Math.cos(tAngle));
      double sinTAngle = Math.sin(tAngle);

      label = getAxisLabel(ticks[0]);
      label.layout(null);

      int labelAlign = chooseAlignment3D(p, (int) (label.getTextHeight() + 1.0) / 2);
      double[][][] poly = null;
      for (int i = 0; i < ticks.length; i++)
      {
         label = getAxisLabel(ticks[i]);

         if (!(label.is(4)) && !Util.isEmpty(label.getText()))
         {
            int tickLen = 2 * (label.is(1) ? minorTickLen_ : majorTickLen_);

            // Computing labels information (angle and alignment) for tick
            if (constraint_ == 8)
            {
               label.setAngle(labelPrototypeAngle_);
            }
            else
            {
               label.setAngle3D(labelPrototypeAngle_);
            }

            label.setAlignment(labelAlign);
            // Compute the axis label rendering position along the axis
            double coor = getExactCoor(ticks[i]);
            double labelX = ((constraint_ == 8) ? getX() - label.getTextWidth() - 2 * majorTickLen_ : getX()
                  + coor * sinAngle + tickLen * cosTAngle);
            // y is truncated to whole pixels here, unlike the label position in layout3D.
            double labelY = (int) (getY() - offsetY_ - coor * cosAngle + tickLen * sinTAngle);

            poly = label.getTargetPolygon(labelX, labelY, (double[][][]) null);
            if (poly != null)
            {
               for (int j = 0; j < poly[0][0].length; j++)
               {
                  minXLabel = Math.min(minXLabel, poly[0][0][j]);
                  maxXLabel = Math.max(maxXLabel, poly[0][0][j]);
                  minYLabel = Math.min(minYLabel, poly[0][1][j]);
                  maxYLabel = Math.max(maxYLabel, poly[0][1][j]);
               }
            }
         } // endif empty label
      }// end for ticks

      if (isTitleVisibleAndNotEmpty())
      {
         poly = layoutTitle3D(ticks, cosAngle, sinAngle, cosTAngle, sinTAngle, null);
       
         if (poly != null)
         {
            for (int j = 0; j < poly[0][0].length; j++)
            {
               minXLabel = Math.min(minXLabel, poly[0][0][j]);
               maxXLabel = Math.max(maxXLabel, poly[0][0][j]);
               minYLabel = Math.min(minYLabel, poly[0][1][j]);
               maxYLabel = Math.max(maxYLabel, poly[0][1][j]);
            }
         }

      }
      }

      // Values are truncated toward zero.
      int[] margins = { (int) minXLabel, (int) minYLabel, (int) maxXLabel, (int) maxYLabel };
      return margins;

   }

   /**
    * Renders axis.
    */
   @Override
   public abstract void render(IDrawArea da);

   protected abstract Size getPreferredSizeH();

   protected abstract Size getPreferredSizeV();

   @Override
   public Size getPreferredSize()
   {
      // Sides other than top and bottom size their width: a non-zero fixed width wins, a hidden
      // axis takes no width, otherwise the subclass decides.
      if (getConstraint() != 2 && getConstraint() != 1)
      {
         if (fixedWidth_ != 0)
            return new Size(fixedWidth_, getHeight());

         if (isVisible())
            return getPreferredSizeV();
         else
            return new Size(0.0, getHeight());
      }
      else
      {
         // Top and bottom size their height by the same rules.
         if (fixedHeight_ != 0)
            return new Size(getWidth(), fixedHeight_);

         if (isVisible())
            return getPreferredSizeH();
         else
            return new Size(getWidth(), 0.0);
      }
   }

   private void makeLabelFontTransparent()
   {
      // Only the colour changes; name, height and style stay, so labels keep their measured space.
      labelFont_ = new VisuFont(labelFont_.getName(), labelFont_.getHeight(), labelFont_.getStyle(),
            VisuRGBA.TRANSPARENT);
   }

   public void settingsSetUp(IRegion axisRegion, String labelRegionId)
   {
      // Must run before layout and rendering, which read the region, label font, colour and tick
      // settings set here; the region's coordinates are cleared first.
      axisRegion_ = axisRegion;
      axisRegion_.resetRegionCoordinates();
      labelRegionId_ = labelRegionId;

      labelFont_ = (VisuFont) (Object) axisRegion_.getPropertyValue("font");

      // Hidden labels are kept but drawn with a transparent font.
      hideLabels_ = !((VisuBool) axisRegion_.getPropertyValue("show-labels")).booleanValue();

      if (hideLabels_)
         makeLabelFontTransparent();

      axisColor_ = (VisuColor) axisRegion_.getPropertyValue("axis_color");
      isAxisBaseLineVisible_ = ((VisuBool) axisRegion_.getPropertyValue("draw_axis")).booleanValue();

      // Reverse polarity is read only when the property exists; otherwise the earlier value stays.
      if (axisRegion_.hasProperty("reverse_xaxis"))
         reversePolarity_ = ((VisuBool) axisRegion_.getPropertyValue("reverse_xaxis")).booleanValue();

      tickMargin_ = ((VisuInteger) axisRegion_.getPropertyValue("tick-margin")).intValue();

      // Only the major tick length is read; the minor one keeps its constructor value of 2.
      majorTickLen_ = ((VisuInteger) axisRegion_.getPropertyValue("tick-length")).intValue();
   }

   protected String getLabelRegionId()
   {
      return labelRegionId_;
   }

   public IRegion getAxisRegion()
   {
      return axisRegion_;
   }

   public IRegion getRegion()
   { // fulfill function of view with region
      return getAxisRegion();
   }

   public void setReverse(boolean polarity)
   {
      reversePolarity_ = polarity;
   }

   public boolean isReversed()
   {
      return reversePolarity_;
   }

   public void setIndent(boolean indent)
   {
      indented_ = indent ? 1 : 0;
   }

   public int getIndent()
   {
      return indented_;
   }

   public void setTickOffset(double offset)
   {
      tickShift_ = offset;
   }

   public double getTickOffset()
   {
      return tickShift_;
   }

   public int getTickLength(boolean major)
   {
      // A hidden base line adds one pixel to major ticks, so 4 becomes 5.
      if (major)
         return majorTickLen_
               + (isAxisLineVisible() ? 0 : 1); // increase tick size when axis line is not shown.
      else
         return minorTickLen_;
   }

   public int getTickMargin()
   {
      return tickMargin_;
   }

   protected double[] getTicks()
   {
      return getTicks(false);
   }

   protected double[] getTicks(boolean allTicks)
   {
      // Ticks come from the last level, which is level 0 when only one exists; with no levels the
      // result is null.
      return (labels_ != null && labels_.size() > 0)
            ? getTicks(labels_.get(labels_.size() - 1), allTicks)
            : null;
   }

   private double[] getTicks(TreeMap<Double, LabelElement> labels, boolean allTicks)
   {
      double maxV = getMaxValue();
      double minV = getMinValue();
      double[] buffer = new double[labels.size()];
      int noOfTicks = 0;
      Iterator<Map.Entry<Double, LabelElement>> itr = labels.entrySet().iterator();
      while (itr.hasNext())
      {
         Map.Entry<Double, LabelElement> e = itr.next();
         double key = e.getKey().doubleValue();
         LabelElement label = e.getValue();

         // Keys within [min, max] with a 0.0001 tolerance pass unless the label has both flags 2
         // and 4; allTicks keeps every key.
         if (allTicks || (Util.isBoundA(minV, key, maxV, 0.0001) && !(label.is(2) && (label.is(4)))))
         {
            buffer[noOfTicks++] = key;
         }
      }

      // The buffer is trimmed to the number of keys kept.
      if (noOfTicks == buffer.length)
         return buffer;
      else
      {
         double[] ret = new double[noOfTicks];
         System.arraycopy(buffer, 0, ret, 0, noOfTicks);
         return ret;
      }
   }

   public double[] getTickCoors(boolean includeMinorTick)
   {
      // Returns pixel offsets along the axis rather than values; null before any level exists.
      if (labels_.size() == 0)
         return null;

      // An indented axis shifted by exactly half a unit gets one more tick at the open end.
      boolean extraTick = (indented_ == 1 && tickShift_ == 0.5) || (indented_ == 1 && tickShift_ == -0.5);
      TreeMap<Double, LabelElement> level0 = labels_.get(0);
      double[] buffer = new double[level0.size() + (extraTick ? 1 : 0)];
      Iterator<Map.Entry<Double, LabelElement>> itr = level0.entrySet().iterator();
      int noOfTicks = 0;
      for (int i = 0; itr.hasNext(); i++)
      {
         Map.Entry<Double, LabelElement> e = itr.next();
         LabelElement label = e.getValue();

         // Labels with flag 2 give no tick, but i still counts them, so the first and last checks
         // refer to map order.
         if (!label.is(2))
         {
            double key = e.getKey().doubleValue();
            // Shift +0.5: extra tick half a unit before the first key.
            if (extraTick && i == 0 && tickShift_ > 0)
            {
               buffer[noOfTicks++] = getExactCoor(key - tickShift_);
            }
            double coor = getExactCoor(key + tickShift_);

            // Shifted coordinates outside 0..length, NaN results and labels with flag 1 are
            // skipped.
            if ((coor >= 0 && coor <= length_) && !Double.isNaN(coor) && (!label.is(1)))
               buffer[noOfTicks++] = coor;
            // Shift -0.5: extra tick half a unit after the last key.
            if (extraTick && i == level0.size() - 1 && tickShift_ < 0)
            {
               buffer[noOfTicks++] = getExactCoor(key - tickShift_);
            }
         }
      }

      if (noOfTicks == buffer.length)
         return buffer;
      else
      {
         double[] ret = new double[noOfTicks];
         System.arraycopy(buffer, 0, ret, 0, noOfTicks);
         return ret;
      }
   }

   public VisuColor getColor()
   {
      return axisColor_;
   }

   /* -------------- End Axis stuff ---------------- */

   public void setTitleText(String titleText)
   {
      titleText_ = titleText;
   }

   public String getTitleText()
   {
      return titleText_;
   }

   protected String getApppender()
   {
      return appender_;
   } 

   protected void initAppender()
   {
      // Runs once; later calls keep the first separator.
      if (appender_ == null)
      {
         if (titleRegion_ == null && axisRegion_ != null)
         {
            // When unset, the title region is looked up by the axis region id with "/title"
            // appended.
            titleRegion_ = getBaseChartAdapter().getGraphic().getRegion(
                  axisRegion_.getId() + "/" + "title");
         }
         if (titleRegion_ != null && titleRegion_.hasProperty("separator"))
         {
            appender_ = ((VisuString) titleRegion_.getPropertyValue("separator")).toString();
         }
         else
         {
            appender_ = APPEND;
         }
      }
   }

   public void appendTitleDataName(String dataName)
   {
 
      // The separator is prepared even when dataName is null.
      initAppender();

      if (dataName == null)
         return;
      // Names are joined with the separator: "Sales" then "Cost" gives "Sales & Cost" with the
      // default.
      if (titleText_.equals(""))
         titleText_ = dataName;
      else
      {
         titleText_ += appender_ + dataName;
      }
   }

   private static RegionCoordinates[] computeRegionCoordinates(double[][][] poly)
   {
      // Same packing as computeRC without offsets; a null polygon array gives null.
      if (poly == null)
         return null;
      RegionCoordinates[] rcs = new RegionCoordinates[poly.length];

      for (int i = 0; i < poly.length; i++)
      {
         double[] polyCoord = new double[8];
         for (int k = 0; k < poly[i][0].length; k++)
         {
            polyCoord[2 * k] = poly[i][0][k];
            polyCoord[2 * k + 1] = poly[i][1][k];
         }
         rcs[i] = new RegionCoordinates(RegionShape.POLYGON, polyCoord);
      }
      return rcs;

   }

   protected static void setTitleRegionCoordinates(VisuGraphicMap map, DataContext dc, IRegion region, double[][][] poly)
   {
      RegionCoordinates[] rcs = computeRegionCoordinates(poly);
      // Coordinates are added to those already on the region rather than replacing them.
      region.addRegionCoordinates(rcs);
      region.setDataContext(dc);
      if (map != null)
         map.addRegion(region);
   }

   public void titleSetUp(IRegion titleRegion, String dataName, DataContext dc)
   {
      titleRegion_ = titleRegion;
      // A titlevalue state other than "auto" sets fixed text from titlevalue/label; a missing or
      // "auto" state appends the data name instead.
      titleValue_ = (VisuState) titleRegion_.getPropertyValue("titlevalue");
      if (titleValue_ != null && !titleValue_.getId().equals("auto"))
      {
         titleText_ = ((VisuString) titleRegion_.getPropertyValue("titlevalue/label")).toString();
      }
      else
      {
         appendTitleDataName(dataName);
      }

      VisuFont titleFont = (VisuFont) (Object) titleRegion_.getPropertyValue("font");

      VisuColor titleBGColor = (VisuColor) titleRegion_.getPropertyValue("background-color");
      VisuColor titleBDColor = (VisuColor) titleRegion_.getPropertyValue("border-color");

      VisuInteger titleBorder = (VisuInteger) titleRegion_.getPropertyValue("border-width");
      VisuInteger titleMargin = (VisuInteger) titleRegion_.getPropertyValue("margin");

      Icon icon = null;

      // The icon comes from the style manager's style for a null key, when both exist.
      if (dsm_ != null)
      {
         DataStyle drillIconDS = dsm_.getStyle(null);

         if (drillIconDS != null)
         {
            icon = Icon.getInstance(getChart().getGraphicInstance(), drillIconDS.getIcon(), false, true);
         }
      }

      titleBox_ = new TextBox(titleText_, titleFont, 0, titleBGColor, titleBDColor,
            2, 4,
            18, titleMargin.intValue(), titleBorder.intValue(),
            TextUtilities.HighlightMode.COMPLETE, getChart().getGraphicInstance());
      // With the ALWAYS layout policy, whitespace-only titles count as non-empty in
      // isTitleVisibleAndNotEmpty.
      titleBox_.setAllowedWhiteSpace(IRegion.LAYOUT_POLICY_ALWAYS.equals(titleRegion_.getLayoutPolicy()));
      titleBox_.setIcon(icon);
      titleBox_.setDataContext(dc);
      titleRegion_.setDataContext(dc);
   }

   /**
    * Set up axis.
    */
   public void titleSetUp(IRegion axisTitleRegion, DataContext dc)
   {
      // With no data name, an automatic title only prepares the separator and keeps its current
      // text.
      titleSetUp(axisTitleRegion, null, dc);
   }

   public VisuFont getTitleFont()
   {
      if (titleBox_ == null)
         return null;
      return titleBox_.getFont();
   }

   protected void setScaleType(int scaleType)
   {
      scaleType_ = scaleType;
   }

   public int getScaleType()
   {
      return scaleType_;
   }

   private int computeZapLabels(int labelWantedNumber, double maxLabelNumber)
   {
      // Example: 10 labels wanted, 4 fitting: ceil(2.5) = 3, 9 / 3 = 3 gaps shown, step 9 / 3 = 3.
      int zap = (int) Math.ceil(labelWantedNumber / maxLabelNumber);
      if (zap <= 0)
         return 1;
      // The step is widened so kept labels spread evenly: 13 wanted, 3 fitting give ceil(4.33) =
      // 5, 12 / 5 = 2 gaps, step 12 / 2 = 6; with no full gap shown the ceiling is returned.
      int labelsDisplayed = (labelWantedNumber - 1) / zap;
      if (labelsDisplayed != 0)
         return (labelWantedNumber - 1) / labelsDisplayed; // number of steps
      else
         return zap;
   }

   protected boolean isTitleVisibleAndNotEmpty()
   {
      // titleBox_ must exist whenever the title is flagged visible, since it is read without a
      // null check.
      return titleVisible_ && ((titleBox_.isAllowedWhiteSpace()) || !Util.isEmpty(titleBox_.getText(), true)); // ignore " "-only titles
   }

   public TextBox getTitleBox()
   {
      return titleBox_;
   }

   public String getLabel(double pos)
   {
      LabelElement label = getAxisLabel(pos);
      return null == label ? null : label.getText();
   }

   /**
    * Returns labels count
    * 
    * @return int
    */
   protected int getLabelsLevelsCount()
   {
      return labels_.size();
   }

   /**
    * Adds a new labels levels
    */
   protected void addLabelLevel(TreeMap<Double, LabelElement> newLevel)
   {
      labels_.add(newLevel);
   }

   /**
    * Returns labels vector
    * 
    * @return ArrayList<TreeMap<Double, LabelElement>>
    */
   protected ArrayList<TreeMap<Double, LabelElement>> getLabels()
   {
      return labels_;
   }

   /**
    * Gets level 0 labels
    * 
    * @return TreeMap<Double, LabelElement>
    */
   protected TreeMap<Double, LabelElement> getLabelsRoot()
   {
      return labels_.get(0);
   }

   /**
    * Sets level 0 labels
    * 
    * @param root
    */
   protected void setLabelsRoot(TreeMap<Double, LabelElement> root)
   {
      labels_.set(0, root);
   }

   /**
    * Get labels for a specific level
    * 
    * @param levelDepth level index
    * @return TreeMap<Double, LabelElement>
    */
   protected TreeMap<Double, LabelElement> getLabelsLevel(int levelDepth)
   {
      return labels_.get(levelDepth);
   }

   /**
    * Returns an axis label.
    */
   protected LabelElement getAxisLabel(double i)
   {
      // Exact key lookup in level 0; null when no label sits at that position.
      return labels_.get(0).get(i);
   }

   public VisuFont getLabelFont()
   {
      return labelFont_;
   }

   public int getConstraint()
   {
      return constraint_;
   }

   /**
    * Returns whether the axis is vertical or not 
    */
   public boolean isVertical()
   {
      // Left (8) and right (4) are the vertical sides.
      return (constraint_ == 8 || constraint_ == 4);
   }

   /**
    * Gets axis title IRegion.
    */
   public IRegion getTitleRegion()
   {
      return titleRegion_;
   }

   public void setLabelFont(VisuFont labelFont)
   {
      labelFont_ = labelFont;
   }

   public void setConstraint(int constraint)
   {
      constraint_ = constraint;
   }

   /**
    * Setting axis angle.
    * @param angle axis angle.
    */
   public void setAngle(double angle)
   {
      // Stored reduced modulo 360 by Util.pmod.
      axisAngle_ = Util.pmod(angle, 360.0);
   }

   /**
    * Gets axis angle [0..360[.
    * @return axisAngle_ this angle is given in degrees [0..360[.
    */
   public double getAngle()
   {
      return axisAngle_;
   }

   public void setColor(VisuColor axisColor)
   {
      axisColor_ = axisColor;
   }

   public void setVisible(boolean isVisible)
   {
      isVisible_ = isVisible;
   }

   public boolean isVisible()
   {
      return isVisible_;
   }

   public boolean isOverview()
   {
      return getChart().isOverview();
   }
   /* -------------- Title stuff -------------- */

   public void setTitleVisible(boolean isVisible)
   {
      titleVisible_ = isVisible;
   }

   public boolean isTitleVisible()
   {
      return titleVisible_;
   }

   public double getTitleXCoord()
   {
      return titleBoxX_;
   }

   public void setTitleXCoord(double x)
   {
      this.titleBoxX_ = x;
   }

   public double getTitleYCoord()
   {
      return titleBoxY_;
   }

   public void setTitleYCoord(double y)
   {
      this.titleBoxY_ = y;
   }

   public void setTitlePos(double x, double y)
   {
      this.titleBoxX_ = x;
      this.titleBoxY_ = y;
   }

   /**
    * add title datacontext
    */
   public void addTitleDC(VisuGraphicMap graphicMap, DataContext dc, double x, double y, Size size)
   {
      if (titleBox_ != null)
      {
         titleBox_.setDataContext(dc);
         // Rectangle from (x, y) to (x + width, y + height), set on both the title region and the
         // axis region; titleRegion_ must be set whenever titleBox_ is.
         RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE, new double[] { x, y,
               (x + size.getWidth()), (y + size.getHeight()) });
         titleRegion_.setRegionCoordinates(rc);
         if (axisRegion_ != null)
         {
            axisRegion_.setRegionCoordinates(rc);
         }

         if (graphicMap != null)
         {
            graphicMap.addRegion(titleRegion_);
         }
      }
   }

   /* -------------- Axis stuff -------------- */
   public void setAxisBaseLineVisible(boolean visible)
   {
      isAxisBaseLineVisible_ = visible;
   }

   public boolean isAxisLineVisible()
   {
      return isAxisBaseLineVisible_;
   }

   protected void setLabelsCount(int labelCount)
   {
      labelCount_ = labelCount;
   }

   public int getLabelsCount()
   {
      return labelCount_;
   }

   public int getLabelSize()
   {
      // Counts level-0 labels, giving 0 when there is no level or level 0 is null.
      if (labels_.size() == 0)
         return 0;
      else if (null == labels_.get(0))
         return 0;
      else
         return labels_.get(0).size();
   }

   protected int getZapFactor()
   {
      return zap_;
   }

   protected void setZapFactor(int zapFactor)
   {
      zap_ = zapFactor;
   }

   protected boolean isZapAuto()
   {
      return autoZap_;
   }

   protected void setZapAuto(boolean zapAuto)
   {
      autoZap_ = zapAuto;
   }

   public static int getDefaultTickLength()
   {
      return TICK_LENGTH;
   }

   protected void renderAxisBaseLine(IDrawArea da, double axisOffset)
   {
      if (isAxisLineVisible())
      {
         if (getBaseChartAdapter().getRenderingParameters().is3D())
         {
            // 3D axes draw one line from (X, Y) along (sin, -cos) for the axis length; 2D top and
            // bottom axes draw a horizontal line, every other side a vertical one shifted left by
            // axisOffset.
            double aAngle = Math.toRadians(axisAngle_);
            double cosAngle = (Math.cos(aAngle));
            double sinAngle = (45.0 == axisAngle_) ? cosAngle : Math.sin(aAngle);
            da.line(getX(), getY(), getX() + getLength() * sinAngle, getY() - getLength() * cosAngle, getColor(), 1, false);
         }
         else
            switch (getConstraint())
            {
               case 1 :
               case 2 :
                     da.hLine(getX(), getX() + getWidth(), getY(), getColor());
                  break;
               case 8 :
               case 4 :
               default :
                  da.vLine((getX() - axisOffset), getY(), (getY() - getHeight()), getColor());
                  break;
            }
      }
   }

   protected void renderAxisTitle(IDrawArea da)
   {
      // Only render the box if it has been laid out
      if (isTitleVisible() && getTitleBox().getSize() != null)
      {
         // Setting Title region in order to get correct monitoring
         if (titleRegion_ != null)
            da.setCurrentDataContext(null, titleRegion_.getDataContext());

         // The title is drawn in its own group, between setting and clearing the title region's
         // data context.
         da.startGroup("TITLE", 1.7E308, 1.7E308, 1.7E308,
               1.7E308, null, 0);

         getTitleBox().render(da, getTitleXCoord(), getTitleYCoord(), true, false);
         da.endGroup();
         
         if (titleRegion_ != null)
            da.setCurrentDataContext(null, null);
      }

   }

   protected void renderTicks(IDrawArea da, double axisOffset)
   {
      double[] tickCoor;
      double roundedCoor;
      VisuColor tickColor = axisColor_;
      // All ticks use the major length; the early return compares identity with the TRANSPARENT
      // constant, which setSimpleLayout assigns.
      int tickLen = majorTickLen_;

      if (tickColor == VisuColor.TRANSPARENT || tickLen == 0)
         return;

      if ((tickCoor = getTickCoors(false)) == null)
         return;

      double aAngle, cosAngle, sinAngle;
      double tAngle;
      // Left and top axes point ticks toward negative x or y.
      int textPolarity = (constraint_ == 8 || constraint_ == 1) ? -1 : 1;

      if (axisAngle_ == 0.0)
      {
         if (isVertical())
         {
            for (int i = 0; i < tickCoor.length; i++)
            {
               roundedCoor = tickCoor[i];
               if (roundedCoor >= 0.0 && roundedCoor <= getLength())
               {
                  // compute tick interval dimensions
                  double x1 = getX() - (axisOffset)
                        + (isAxisLineVisible() && axisOffset == 0.0 ? 0 : textPolarity);
                  // Left axis at X = 100, no offset, line shown, length 4: x1 = 100, x2 = 96, tick
                  // 96 to 100. With the line hidden x1 = 99 and both ends move by -1, giving 95 to
                  // 98.
                  double x2 = getX() - (axisOffset) + (tickLen) * textPolarity;

                  da.hLine(Math.min(x1, x2) + (isAxisLineVisible() ? 0 : textPolarity),
                        Math.max(x1, x2) + (isAxisLineVisible() ? 0 : textPolarity), getY() - tickCoor[i], tickColor);
               }
            }
         }
         else
         {
            for (int i = 0; i < tickCoor.length; i++)
            {
               roundedCoor = tickCoor[i];
               if (roundedCoor >= 0.0 && roundedCoor <= getLength())
               {
                  // Same rule on y for horizontal axes, with each tick drawn as a vertical segment
                  // at X + coor.
                  double y1 = (getY()) + (isAxisLineVisible() && axisOffset == 0.0 ? 0 : textPolarity);
                  double y2 = (getY()) + (tickLen) * textPolarity;

                  da.vLine((getX()) + tickCoor[i], Math.min(y1, y2) + (isAxisLineVisible() ? 0 : textPolarity),
                        Math.max(y1, y2) + (isAxisLineVisible() ? 0 : textPolarity), tickColor);
               }
            }
         }
      }
      else
      {
         // angle of the axis
         aAngle = Math.toRadians(axisAngle_);
         cosAngle = (Math.cos(aAngle));
         sinAngle = (45.0 == axisAngle_) ? cosAngle : Math.sin(aAngle);

         // angles of the ticks
         tAngle = Math.toRadians(tickAngle_);
         double cosTAngle = (Math.cos(tAngle));
         double sinTAngle = Math.sin(tAngle);

         for (int i = 0; i < tickCoor.length; i++)
         {
            roundedCoor = tickCoor[i];
            if (roundedCoor >= 0.0 && roundedCoor <= getLength())
            {
               // Tilted axes: each tick starts at its point along the axis and runs tickLen in the
               // tick direction.
               double tickStartX = (getX()) + tickCoor[i] * sinAngle;
               double tickStartY = (getY()) - tickCoor[i] * cosAngle;

               da.line(tickStartX, tickStartY, tickStartX + tickLen * cosTAngle, tickStartY + tickLen * sinTAngle,
                     tickColor, 1, false);
            }
         }

      }
   }



   public void setSimpleLayout()
   {
      // Simple mode: the 3D layout and margin passes skip labels, the axis is straightened, the
      // title text is cleared, and the transparent colour makes renderTicks return early.
      isSimpleLayout_ = true;
      axisAngle_ = 0.0;
      titleText_ = "";
      axisColor_ = VisuColor.TRANSPARENT;
   }

   public abstract void addMetaInformations(IDrawArea da);
}
