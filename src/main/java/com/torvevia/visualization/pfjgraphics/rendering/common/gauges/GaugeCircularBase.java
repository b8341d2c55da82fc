package com.torvevia.visualization.pfjgraphics.rendering.common.gauges;

import com.torvevia.visualization.pfjgraphics.rendering.common.math.BadNumber;
import com.torvevia.visualization.pfjgraphics.rendering.common.math.FloatingPoint;
import com.torvevia.visualization.pfjgraphics.rendering.common.math.MathExt;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine.IScale;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine.ScaleLinear;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.AnnotationBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardDraw;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardLook;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.StandardDrawPFJ;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for round gauges: computes centre, radius and an inverse angle scale, then draws bands,
 * ticks, labels, title and needles from them.
 */
abstract class GaugeCircularBase extends GaugeBase
{
	//The needle style "pointy".
	public static final int kPOINTY_NEEDLE_STYLE = 1;

    protected Point m_ptCenter;
    //circle radius in pixels - so ta gauge is fully defined we need also to know the bounding rectangle (but this is temporary variable)
    protected double m_dArcRadius;            // Arc radius in Gauge unit
    protected double m_dCenterRadius = 1.0;
    protected double m_dArcRelThickness;      // Relative arc thickness = Thickness/Radius
    protected double m_dArcRelInnerRadius;    // Radius factor of the "inner" side of the arc

	protected Rectangle m_FittedGaugeBox;
    protected IScale  m_AngleScaleInv;         // Angular Value scale - will be created from the Start-End Angle settings

    public GaugeCircularBase(IStandardDraw StdDraw, IStandardLook StdLook, Object p)
    {
        super(StdDraw, StdLook, p);  // Create Base object
        m_AngleScaleInv = null;
    }

    public void drawInOffscreen()
    {
        if (getAttrBoolean("GaugeArea", "Visible"))
        {
            // Calculate Center, Radius, Thickness
			super.drawInOffscreen();
            initCalc();
            drawStyledBackground();
        }
    }

    protected void drawAfterOffscreen()
    {
        if (getAttrBoolean("GaugeArea", "Visible"))
        {
			if(isNeedleVisible())
			{
	            // Init Scale
				initScales();

                // Draw Background
				Object BackObject = m_StdLook.getObjectID("GaugeBackground");
				drawBackgroundBand(BackObject);
				// Draw quality band
				drawQualityBands();

				drawGrids();

				drawLabels();
			}

			drawTitle();	// Draw Title

			if (isNeedleVisible())
			{
				drawTrendPoints();
				drawScaleMultipleLabel();
			}

            			if(isNeedleVisible())
			{
				drawMarks();

				for (int i=0; i<m_ValueList.length; ++i)
				{
            					// Draw Pointer
					drawNeedle(i);
            				}
			}

        }
    }

    // return in degrees
    protected double getArcIncrement()
    {
        // One step is the angle whose sine is 1/radius, about one pixel of arc; e.g. radius 100
        // gives asin(0.01) = 0.573 degrees.
        return Math.asin(1.0/m_dArcRadius)*(180.0/Math.PI);
    }

    protected Polygon getArcPolygon(double nStartValue, double nStopValue)
    {
        Point pt = new Point();
        Polygon Arc = new Polygon();
        double value = 0;

        // Arc transform:
        // Value    ->   Unit  -> Angle
        // 0        ->   1            0 degrees
        // half     ->   0.5        270 degrees
        // full     ->   0            180 degrees

        double dArcIncrement =  getArcIncrement();

        // Callers pass the band in ascending value order; the loops below rely on the start angle
        // not being less than the stop angle.
        assert(nStartValue <= nStopValue);

        double nStartUnit = m_Scale.valueToUnit(nStartValue);
        double nStopUnit = m_Scale.valueToUnit(nStopValue);

        // Reverse Unit values if Scale is descending
        if(getAttrBoolean("GaugeArea", "Gauge.Descending"))
        {
            // For a descending scale the band is mirrored: units (0.2, 0.5) become (0.5, 0.8),
            // keeping start below stop.
            double nTmp = nStopUnit;
            nStopUnit = 1 - nStartUnit;
            nStartUnit = 1 - nTmp;
        }

        // Convert to angles
        double nStartAngle = m_AngleScaleInv.unitToValue(1-nStartUnit);
        double nStopAngle = m_AngleScaleInv.unitToValue(1-nStopUnit);

        // Draw Arc first line (Outer Radius)
        for(value=nStartAngle; !FloatingPoint.greaterThan(nStopAngle, value); value-=dArcIncrement)
        {
            polarToCartesian(pt, value, m_dArcRelInnerRadius + m_dArcRelThickness, m_dArcRadius, m_ptCenter);
            Arc.addPoint(pt.x, pt.y);
        }

        polarToCartesian(pt, nStopAngle, m_dArcRelInnerRadius + m_dArcRelThickness, m_dArcRadius, m_ptCenter);
        Arc.addPoint(pt.x, pt.y);

        // With zero thickness there is no inner edge, so the polygon closes as a pie wedge through
        // the centre.
        if (m_dArcRelThickness > 0)
        {
            // Draw Arc second line (Inner Radius)
            for(value=nStopAngle; !FloatingPoint.greaterThan(value, nStartAngle); value+=dArcIncrement)
            {
                polarToCartesian(pt, value, m_dArcRelInnerRadius, m_dArcRadius, m_ptCenter);
                Arc.addPoint(pt.x, pt.y);
            }
            polarToCartesian(pt, nStartAngle, m_dArcRelInnerRadius, m_dArcRadius, m_ptCenter);
            Arc.addPoint(pt.x, pt.y);
        } else {
            Arc.addPoint(m_ptCenter.x, m_ptCenter.y);
        }

        return Arc;
    }

    /**
     * Same band as getArcPolygon but built from Arc2D curves, with the thickness passed in instead
     * of read from the field.
     */
    private Shape getArcShape(double nStartValue, double nStopValue, double dArcRelThickness)
    {
		Shape resultShape;
        assert(nStartValue <= nStopValue);

        double nStartUnit = m_Scale.valueToUnit(nStartValue);
        double nStopUnit = m_Scale.valueToUnit(nStopValue);

        // Reverse Unit values if Scale is descending
        if(getAttrBoolean("GaugeArea", "Gauge.Descending"))
        {
            double nTmp = nStopUnit;
            nStopUnit = 1 - nStartUnit;
            nStartUnit = 1 - nTmp;
        }

        // Convert to angles
        double nStartAngle = m_AngleScaleInv.unitToValue(1-nStartUnit);
        double nStopAngle = m_AngleScaleInv.unitToValue(1-nStopUnit);

        // create arc shape.
		resultShape = new GeneralPath();
		double outerRadius = (m_dArcRelInnerRadius + dArcRelThickness) * m_dArcRadius;

		// Arc2D takes the angle in degrees counter-clockwise, so the extent is negative when the
		// stop angle is smaller.
		Shape outerArc = new Arc2D.Double(
			m_ptCenter.x - outerRadius,
			m_ptCenter.y - outerRadius,
			outerRadius*2,
			outerRadius*2,
			nStartAngle,	// start angle.
			nStopAngle - nStartAngle,	// arc extent
			Arc2D.OPEN);	// arc closure.

		// Start the path at the outer arc's start point.
		Point2D lastPoint = ((Arc2D) outerArc).getStartPoint();
		((GeneralPath) resultShape).moveTo((float) lastPoint.getX(), (float) lastPoint.getY());
		((GeneralPath) resultShape).append(outerArc, false);

		// now create the inner arc.
		double innerRadius = m_dArcRadius * m_dArcRelInnerRadius;
		// The inner arc runs backwards from stop to start, so joining it to the outer arc and
		// closing gives one ring segment.
		Shape innerArc = new Arc2D.Double(
			m_ptCenter.x - innerRadius,
			m_ptCenter.y - innerRadius,
			innerRadius*2,
			innerRadius*2,
			nStopAngle,	// the inner arc starts where the outer ends
			nStartAngle - nStopAngle,	// arc extent
			Arc2D.OPEN);	// arc closure.

		((GeneralPath) resultShape).append(innerArc, true);
		((GeneralPath)resultShape).closePath();

		return resultShape;
    }

    protected void drawGrids()
    {
        // Draw Minor Grid\Ticks
        drawGrid("GaugeMinorGrid", m_ScaleMinorTicksList);

        // Major Grid\Ticks
        drawGrid("GaugeMajorGrid", m_ScaleMajorTicksList);
    }

    private void drawGrid(String strObjectName, List<Double> TicksList)
    {
        if(getAttrBoolean(strObjectName, "Visible"))
        {
            Point pt0 = new Point();
            Point pt1 = new Point();

            // Get Relative tick length
            double dTickLength = getAttrDouble(strObjectName, "Gauge.RelTickLen") * m_dArcRelThickness;
            // A zero relative tick length falls back to ticks as long as the arc is thick.
            if (FloatingPoint.approxEqual(dTickLength, 0))
                dTickLength = m_dArcRelThickness;

            for(Double currentTick:TicksList)
            {
                double currentAngle = m_AngleScaleInv.unitToValue(1 - m_Scale.valueToUnit(currentTick));
                polarToCartesian(pt1, currentAngle, m_dArcRelInnerRadius + dTickLength, m_dArcRadius, m_ptCenter);
                polarToCartesian(pt0, currentAngle, m_dArcRelInnerRadius, m_dArcRadius, m_ptCenter);
                // Tick lines run outward from the inner radius of the arc.
                Object GridObject = m_StdLook.getObjectID(strObjectName);
                m_StdDraw.drawLine(GridObject, pt0.x, pt0.y, pt1.x, pt1.y, m_StdLook);
            }
        }
    }

    protected void drawLabels()
    {
        // Draw labels
		if (getAttrBoolean("GaugeLabel", "Visible"))
		{
			// Collects the rectangles of labels drawn so far, used to detect overlaps.
			List<Rectangle> lstLabelRect = new ArrayList<>();
			Object LabelObject = m_StdLook.getObjectID("GaugeLabel");
			double dLabelPos = getRelLabelPos();
			boolean displayZeroLabel = m_p.getDisplay(Identity.Y1ZeroLine);
			for(Double currentTick:m_ScaleMajorTicksList)
			{
				drawOneLabel(LabelObject, currentTick, dLabelPos, displayZeroLabel, lstLabelRect);
			}
		}
	}

	// Returns relative position of label, i.e. 1 = on major tick, 1.1 = outside by 10% of gauge Arc RelThickness.
	// subclasses can override this to move the labels around.
	protected double getRelLabelPos()
	{
		// Labels sit just inside the inner radius of the arc by kLABEL_FUDGE.
		return m_dArcRelInnerRadius - kLABEL_FUDGE;
	}

	protected void drawOneLabel(Object LabelObject, Double currentTick, double dLabelPos, boolean displayZeroLabel, List<Rectangle> lstLabelRect)
	{
		Point pt = new Point();

		// the zero label is skipped when the zero line is not displayed.
		if(currentTick == 0)
		{
			if(!displayZeroLabel)
				return;
		}

		double currentAngle = m_AngleScaleInv.unitToValue(1 - m_Scale.valueToUnit(currentTick));
		polarToCartesian(pt, currentAngle, dLabelPos, m_dArcRadius, m_ptCenter);

		double nsynthesizedValue = currentTick;
		// Labels show the value divided by the scale multiple; the multiple itself is drawn by
		// drawScaleMultipleLabel.
		nsynthesizedValue = nsynthesizedValue / m_dScaleMultiple;

		String sz = m_StdDraw.formatValue(LabelObject, nsynthesizedValue, m_StdLook);
		Dimension DimLabel = m_StdDraw.getTextSize(LabelObject, sz, m_StdLook);
		Point ptLabel = calcLabelPos(pt, currentAngle, DimLabel, true);
		Rectangle Rl = new Rectangle(ptLabel.x, ptLabel.y, DimLabel.width, DimLabel.height);

		boolean LabelOverLaping = false;

		if (lstLabelRect != null)
		{
			for(int i=0; i<lstLabelRect.size(); ++i)
			{
				if (Rl.intersects(lstLabelRect.get(i)))
				{
					// After one overlap the local list is cleared, so this label's rectangle is
					// not stored, while the shared list keeps its earlier entries.
					lstLabelRect = null;   // Don't add new label position if it overlaps
					LabelOverLaping = true;
					break;
				}
			}
		}

		// Only the zero label is suppressed on overlap; other overlapping labels are still drawn.
		if (currentTick == 0)
		{
			// ticks that have  zero value will only be drawn if not overlapping
			// other drawn labels
			if(LabelOverLaping)
				return;
		}

		if (lstLabelRect != null)
		{
			lstLabelRect.add(Rl);
		}

		m_StdDraw.drawText(LabelObject, sz, Rl, m_StdLook);
	}

    protected void drawTitle()
    {
        if(getAttrBoolean("GaugeTitle", "Visible"))
        {
            if(m_szTitle != null)
            {
                Object TitleObject = m_StdLook.getObjectID("GaugeTitle");
                Dimension DimTitle = ((StandardDrawPFJ)m_StdDraw).getTextSize(TitleObject, m_szTitle, m_StdDraw.getRectangle().getSize());
				Point ptTitle;
				// Title position 1 places it under the fitted box, 2 above the arc, anything else
				// inside the dial below the centre.
				switch (getTitlePosition())
				{
					case 1:
						ptTitle = new Point(m_FittedGaugeBox.x + m_FittedGaugeBox.width / 2, m_FittedGaugeBox.y + m_FittedGaugeBox.height);
						ptTitle.x -= DimTitle.width / 2;
						ptTitle.y += 5;
						break;
					case 2:
						ptTitle = new Point(m_ptCenter.x, m_ptCenter.y - (int) m_dArcRadius);
						ptTitle.x -= DimTitle.width / 2;
						// Lifts the title by two heights less a third, e.g. height 12 moves it up
						// 20 pixels.
						ptTitle.y -= DimTitle.height * 2 - (DimTitle.height / 3);
						break;
					default:
						ptTitle = new Point(m_ptCenter.x, m_ptCenter.y + (int) Math.round(m_dArcRadius) / 4);
						ptTitle.x -= DimTitle.width / 2;
						ptTitle.y -= DimTitle.height;
						break;
				}

                m_StdDraw.drawText(TitleObject, m_szTitle, new Rectangle(ptTitle.x,ptTitle.y,DimTitle.width, DimTitle.height), m_StdLook);
            }
        }
    }

    protected void drawValue()
    {
        if(getAttrBoolean("GaugeValue", "Visible"))
        {
            Object valueObject = m_StdLook.getObjectID("GaugeValue");
            // The value text is centred horizontally at three fifths of the radius below the
            // centre, its bottom on that point.
            Point ptValue = new Point(m_ptCenter.x, m_ptCenter.y + (int) Math.round(m_dArcRadius) * 3 / 5);
            ObjectID LabelObject = m_StdLook.getObjectID("GaugeLabel");
            Number value = getValue(false);
            String szText = "";
            if(value instanceof Double)
            {
                if (((Double) value).isNaN())
                    szText = "Not a Number";
                else
                    szText = m_StdDraw.formatValue(LabelObject, value.doubleValue(), m_StdLook);
            }
            else if(value instanceof BadNumber)
            {
                szText = (value).toString();
            }

            Dimension dim = m_StdDraw.getTextSize(valueObject, szText, m_StdLook);

            ptValue.x -= dim.width / 2;
            ptValue.y -= dim.height;

            m_StdDraw.drawText(valueObject, szText, new Rectangle(ptValue.x,ptValue.y,dim.width,dim.height), m_StdLook);
        }
    }

    protected void drawNeedle(int nValueIndex)
    {
		// find the bounds of the needle polygons first, so a drop shadow can be drawn
		// around the needles and the center circle.
		if(getDropShadowSetting())
		{
			// iterate through the methods that define the needle polygons until null is returned.
			int i = 0;
			// getNeedleColorPolygon is called with 0,1,2... until it returns null; each returned
			// polygon is one needle part.
			ColorPolygon currentPolygon = getNeedleColorPolygon(i++);
			Rectangle PolygonBounds = new Rectangle(0, 0, -1, -1);
			while(currentPolygon != null)
			{
				Rectangle r = currentPolygon.m_Polygon.getBounds();
				// Bounds are combined by union starting from a nonexistent rectangle.
				PolygonBounds = PolygonBounds.union(r);
				currentPolygon = getNeedleColorPolygon(i++);
			}
			// With a shadow the needle and centre are drawn once inside the shadow block and then
			// again normally.
			m_StdDraw.beginDropShadow(PolygonBounds);
			drawSingleNeedle(nValueIndex);
			drawNeedleCenter();
			m_StdDraw.endDropShadow();
		}
		drawSingleNeedle(nValueIndex);
		drawNeedleCenter();
	}
	protected boolean getDropShadowSetting()
	{
		// DropShadow is specified per needle style. find the visibility of shadows
		// from the needle style.
		Boolean bShadow = getDropShadowObj((Integer)m_StdLook.getAttrValue(m_StdLook.getObjectID("GaugeNeedle"), m_StdLook.getAttr("Gauge.NeedleStyle")));
		// A style that gives no shadow setting defers to the needle object's Shadow attribute.
		if(bShadow == null)
		{
			// if the bShadow is null, the needle style does not specify the drop shadow itself.
			bShadow = (Boolean)m_StdLook.getAttrValue(m_StdLook.getObjectID("GaugeNeedle"), m_StdLook.getAttr("Shadow"));
		}
		return bShadow;
	}

	private void drawSingleNeedle(int nValueIndex)
	{
		int i = 0;
		// is Nan, don't draw.
		if (Double.isNaN(m_ValueList[nValueIndex]))
			return;
		if (getAttrBoolean("GaugeNeedle", "Visible"))
		{
			//Draw Needle
			ObjectID NeedleAttr = m_StdLook.getObjectID("GaugeNeedle");
			ColorPolygon currentPolygon = getNeedleColorPolygon(i++);
			while(currentPolygon != null)
			{
				double dAngle = m_AngleScaleInv.unitToValue(1 - m_Scale.valueToUnit(m_ValueList[nValueIndex]));
				// Converts the dial angle for the rotation; AffineTransform rotates clockwise on
				// screen because y grows downward.
				dAngle = 180.0 - dAngle;
				// The gauge now needs a three step transform
				// 1.  translate all the point (0,0,width,height) to the center of the gauge.  ( x => ptGcenter.x, y => ptGCenter.y)
				// 2.  rotate all the points around the new center.
				// 3.  scale both x and y around the now transformed needle point (ptGCenter.x, ptGCenter.y)

				double dGaugeFinalRatio = m_dArcRadius / (m_rGauge.width/2.0);
				AffineTransform trans = new AffineTransform();
				trans.translate(m_ptCenter.x, m_ptCenter.y);
				trans.rotate(dAngle * Math.PI / 180);
				trans.scale(m_dRatioX * dGaugeFinalRatio, m_dRatioY * dGaugeFinalRatio);
				// now move the needle around (0,0)
				trans.translate(-8000, -8000);
				Polygon polygon = transformPolygon(trans, currentPolygon.m_Polygon);

				// The color polygon keeps the transformed shape after this call.
				currentPolygon.m_Polygon = polygon;

				// set the current needle colors from the current polygon colors.
				m_StdLook.setAttrValue(NeedleAttr, m_StdLook.getAttr("FillColor"), currentPolygon.m_FillColor);
				m_StdLook.setAttrValue(NeedleAttr, m_StdLook.getAttr("BorderColor"), currentPolygon.m_BorderColor);

				// Connect drawing with dectectivness
				int GroupID = ((StandardDrawPFJ)m_StdDraw).getGroupID();
				IdentObj CurrentIdent = new IdentObj(NeedleAttr.getObjectID(), nValueIndex, GroupID);
				IBlackBox BlackBox = m_p.getGraphObject().assignSeriesColor(nValueIndex, GroupID);

				// Hit regions are stored in virtual coordinates, so the screen polygon is
				// converted back first.
				Polygon RevertedPolygon = m_p.getVC().destToVirt(polygon);
				DrawFactory.createPolygon(m_p.getDetectiv(), CurrentIdent, RevertedPolygon, BlackBox, null, 1.0);
				// get the next needle polygon, if there is one.
				currentPolygon = getNeedleColorPolygon(i++);
			}
		 }
	}

    protected void drawNeedleCenter()
    {
        // Needle Center Circle
        int nNeedleStyle = (Integer)m_StdLook.getAttrValue(m_StdLook.getObjectID("GaugeNeedle"), m_StdLook.getAttr("Gauge.NeedleStyle"));
        double dCenterCircleSize = getCenterCircleThickness(nNeedleStyle);
		// get needle color
        Color FillColor = getCenterCircleColor(nNeedleStyle);
        Color LineColor = FillColor;
		ObjectID CenterCircleAttr = m_StdLook.getObjectID("GaugeCenterCircle");
		m_StdLook.setAttrValue(CenterCircleAttr, m_StdLook.getAttr("FillColor"), FillColor);
		m_StdLook.setAttrValue(CenterCircleAttr, m_StdLook.getAttr("BorderColor"), LineColor);

        // The product is used as a radius: the rectangle is twice it on each side.
        int nCircleDiameter = (int) Math.round(m_dArcRadius * dCenterCircleSize);
        Rectangle rcCircle = new Rectangle(m_ptCenter.x - nCircleDiameter,
                m_ptCenter.y - nCircleDiameter,
                nCircleDiameter * 2,
                nCircleDiameter * 2);
        m_StdDraw.drawOval(CenterCircleAttr, rcCircle, m_StdLook);
    }

	protected Color getCenterCircleColor(int nNeedleStyle)
	{
		return Color.black;
	}

	protected abstract Boolean getDropShadowObj(int nNeedleStyle);

	protected abstract ColorPolygon getNeedleColorPolygon(int which);

	protected double getCenterCircleThickness(int nNeedleStyle)
	{
		return .02;
	}

	protected Polygon getMarkPolygon(Mark Mark)
	{
		double dInnerRadius = getAttrDouble("GaugeMarker", "Gauge.RelInnerRadius");
		double dThickness = m_dArcRelThickness;
		if(Mark.bSmall)
		{
            // A small mark uses half the arc thickness.
            dThickness = dThickness/2;
		}
		double dOuterRadius = dInnerRadius + dThickness;

		double dAngle = m_AngleScaleInv.unitToValue(1 - m_Scale.valueToUnit(Mark.value.doubleValue(), true), true);

        Polygon polygon = new Polygon();
		Point pt = new Point();

		polarToCartesian(pt, dAngle, dInnerRadius, m_dArcRadius, m_ptCenter);
		polygon.addPoint(pt.x, pt.y);

		// The mark is a triangle with its tip on the inner radius and a base 3 degrees wide at the
		// outer radius.
		polarToCartesian(pt, dAngle - 1.5, dOuterRadius, m_dArcRadius, m_ptCenter);
		polygon.addPoint(pt.x, pt.y);
		polarToCartesian(pt, dAngle + 1.5, dOuterRadius, m_dArcRadius, m_ptCenter);
		polygon.addPoint(pt.x, pt.y);

		return polygon;
	}

    protected void initCalc()
    {
        m_dArcRelThickness = getRelThickness();
        m_ptCenter = getCenter();			// these things no longer rely on the bounding box.
        // The radius is shrunk by OUTER_MARGIN pixels so the arc stays inside its box.
        m_dArcRadius = getRadius() - (double)OUTER_MARGIN; // so when we fit the gauge into the rectangle
    }

	// subclasses replace with their own defs of radius.
	protected abstract double getRadius();
	protected abstract Point getCenter();

    protected double getRelThickness()
    {
        return getAttrDouble("GaugeMarker", "Gauge.RelThickness");
    }

    // Utility routines

    static void polarToCartesian(Point pt, double nAngle, double dRadius, double diaMax, Point ptCenter)
    {
        // Standard polar coordinates transform
        // But we need to reverse Y coord units
        // And make sure angle was inside [0-360]
        while(nAngle >= 360)
            nAngle-=360;
        while(nAngle < 0)
            nAngle+=360;

        double xShift = diaMax * dRadius * Math.cos(nAngle * Math.PI / 180);
        // Screen y grows downward, so the sine is negated to make positive angles go up.
        double yShift = -(diaMax * dRadius * Math.sin(nAngle * Math.PI / 180)); // We want to go UP

        pt.x = ptCenter.x + (int) Math.round(xShift);
        pt.y = ptCenter.y + (int) Math.round(yShift);
    }

	// Background band is drawn as an arc shape over the full scale range.
    protected void drawBackgroundBand(Object objectID)
    {
		m_StdDraw.drawShape(objectID, getArcShape(m_Scale.getMinValue(), m_Scale.getMaxValue(), m_dArcRelThickness), m_StdLook);
    }

    // Args are the minvalue and maxvalue of the color band.  the entire color band is
	// drawn as a single shape.
	protected void drawQualityBand(Object objectID, double minValue, double maxValue)
	{
		m_StdDraw.drawShape(objectID, getArcShape(minValue, maxValue, m_dArcRelThickness), m_StdLook);
	}

    protected void initScales()
    {
        double nAngleA = getAttrDouble("GaugeScaleArea", "Gauge.StartAngle");
        double nAngleB = getAttrDouble("GaugeScaleArea", "Gauge.StopAngle");

        // Ensures the start angle exceeds the stop angle: start 30 with stop 210 becomes 390, a
        // 180 degree sweep.
        if(nAngleA <= nAngleB)
            nAngleA += 360;

        // Maps unit 0 to the stop angle and unit 1 to the start angle; callers pass 1 - unit.
        m_AngleScaleInv = new ScaleLinear(nAngleB, nAngleA);
    }

    protected Point calcLabelPos(Point ptTag, double nAngle, Dimension size, boolean bClockWise)
    {
        Point ptResult = new Point();
        // Within 20 degrees of an axis a label is centred on that axis instead of pushed to one
        // side.
        double dStickAngle = 20.0;

        // Only one wrap is applied each way, so the angle must lie within one turn of [0, 360].
        if(nAngle < 0)
            nAngle+=360;

        if(nAngle > 360)
            nAngle-=360;

        if (bClockWise)
        {
            if((nAngle > (270 + dStickAngle)) || (nAngle < 90 - dStickAngle))
            {
                // Label is on the right side
              ptResult.x = ptTag.x - size.width;
            }
            else if((nAngle > ( 90 + dStickAngle)) && (nAngle < 270 - dStickAngle))
            {
                // Label is on the left side
              ptResult.x = ptTag.x;
            }
            else
            {
                // Label is on the top or bottom
                ptResult.x = ptTag.x - size.width / 2;
            }

            if((nAngle > dStickAngle) && (nAngle < 180 - dStickAngle))
            {
                // Label is on the lower part (reversed values to the bottom)
                ptResult.y = ptTag.y;
            }
            else if((nAngle > (180 + dStickAngle)) && (nAngle < 360 - dStickAngle))
            {
                // Label is on the top
                ptResult.y = ptTag.y - size.height;
            }
            else
            {
                ptResult.y = ptTag.y - size.height / 2;
            }
        }
        else
        {
            if((nAngle > (270 + dStickAngle)) || (nAngle < 90 - dStickAngle))
            {
                // Label is on the right side
              ptResult.x = ptTag.x;
            }
            else if((nAngle > ( 90 + dStickAngle)) && (nAngle < 270 - dStickAngle))
            {
                // Label is on the left side
              ptResult.x = ptTag.x - size.width;
            }
            else
            {
                // Label is on the top or bottom
                ptResult.x = ptTag.x - size.width / 2;
            }

            if((nAngle > dStickAngle) && (nAngle < 180 - dStickAngle))
            {
                // Label is on the lower part
                ptResult.y = ptTag.y - size.height;
            }
            else if((nAngle > (180 + dStickAngle)) && (nAngle < 360 - dStickAngle))
            {
                // Label is on the top
                ptResult.y = ptTag.y;
            }
            else
            {
                ptResult.y = ptTag.y - size.height / 2;
            }
        }

        return ptResult;
    }

	protected Point getTrendPointLocation(int sequenceNumber, TrendPointInfo TrendPointInfo)
	{
		// find the angle of the value
		double nAngle = m_AngleScaleInv.unitToValue(1 - m_Scale.valueToUnit(TrendPointInfo.getValue()));
		// this value is calculated according to the original arc;  we're drawing
		// the past values differently, the value 180 on the scale will be flipped to 0 degrees.
		nAngle = nAngle - 180.0;
		// This test is true for every angle under 360, so 360 is added in those cases.
		if (nAngle < 360) nAngle += 360;
		// calculate the point at which the past values are drawn.
		Point ptTag = new Point(m_ptCenter.x - (int)(m_dArcRadius* .82), m_ptCenter.y);

		// rotate ptTag about m_ptCenter by nAngle degrees.
		ptTag = MathExt.rotatePoint(ptTag, m_ptCenter, nAngle);
		return ptTag;
	}

    protected void drawScaleMultipleLabel()
    {
        if(getAttrBoolean("GaugeScaleFactorLbl", "Visible"))
        {
            String szFactor = calcScaleFactorLabel();
            ObjectID LabelObject = m_StdLook.getObjectID("GaugeScaleFactorLbl");

            // Integer division runs before multiplying by 3: radius 101 gives 101 / 4 * 3 = 75,
            // not 75.75.
            Point pt = new Point(m_ptCenter.x, m_ptCenter.y + (int) Math.round(m_dArcRadius) / 4 * 3);

            Dimension dim = m_StdDraw.getTextSize(LabelObject, szFactor, m_StdLook);
            pt.x -= dim.width / 2;
            pt.y -= dim.height;

            m_StdDraw.drawText(LabelObject, szFactor, new Rectangle(pt.x,pt.y,dim.width,dim.height), m_StdLook);
        }
    }

	// since we always draw our gauges within a
	// given rectangle, but still wish to preserve the
	// proportions of the dial (i.e. oval vs circle)
	// we have to adjust the rectangle according
	// to the set properties.  and this must be done
	// before drawing anything real.
	protected void calcRatios()
	{
		Dimension rSize = new Dimension();
		Rectangle GaugeBounds = calcGaugeBounds();

		// from the set gauge bounds rectangle, draw within this rectangle by ratio dRatio = width_on_paper/height_on_paper

		Dimension gaugeSize = GaugeBounds.getSize();
		// calc new height and width for the gauge.

		Dimension PaperSize = getMetaSize();
		// Fits the paper aspect into the bounds: bounds 400x300 with paper ratio 2 give a 400x200
		// gauge centred vertically.
		double dRatio = (double)PaperSize.width/(double)PaperSize.height;
		// so the new rectangle can draw the dial as large as possible without exceeding
		// bounds on height or width of rectangle.
		rSize.width = Math.min(gaugeSize.width, (int)(gaugeSize.height*dRatio));
		rSize.height =  Math.min(gaugeSize.height, (int)(gaugeSize.width/dRatio));

		Rectangle rActualGauge = new Rectangle(
			GaugeBounds.x + (gaugeSize.width - rSize.width)/2,
			GaugeBounds.y + (gaugeSize.height - rSize.height)/2,
			rSize.width,
			rSize.height);

		m_rGauge = rActualGauge;

		// Ratios map paper units to pixels and scale the needle in drawSingleNeedle.
		m_dRatioX = (double)m_rGauge.width/(double)PaperSize.width;
		m_dRatioY = (double)m_rGauge.height/(double)PaperSize.height;
	}

	protected Rectangle calcGaugeBounds()
	{
		Rectangle rectGauge = m_StdDraw.getRectangle();
		// get gauge rect (set by framework) and leave room for the title
		int nHeight = m_titleBoundingBoxDC.height;
		switch (getTitlePosition())
        {
            case 1:
				// Space for the title is taken below the gauge for position 1 and above for
				// position 2.
				rectGauge.height -= nHeight;
                break;
            case 2:
				rectGauge.height -= nHeight;
				rectGauge.y += nHeight;
                break;
			default:
				// no adjusting necessary.
				break;
        }

		return rectGauge;
	}

	protected void drawStyledBackground()
    {
        if (m_p.getBorderType(Identity.SubFrame) != 0)
            AnnotationBox.calcBorderedBox(m_p, Identity.SubFrame, ((StandardDrawPFJ) m_StdDraw).getRectangleVC(), false);
    }

	protected boolean getStepDensity()
	{
		return true;
	}

	protected static class ColorPolygon
	{
		public Polygon m_Polygon;
		public Color m_BorderColor;
		public Color m_FillColor;
	}

	private static final double kLABEL_FUDGE = .02;
	private final static int OUTER_MARGIN = 2;
}
