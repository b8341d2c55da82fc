/*
 * Sets up and lays out a circular gauge: it sets default look attributes, fits the gauge's arc
 * into the drawing rectangle, and returns the fixed shapes and colours that GaugeCircularBase
 * draws. initLook writes defaults into m_StdLook, such as needle style 5, and
 * getNeedleColorPolygon later reads that style back to choose a needle shape. initCalc reads the
 * scale area's start and stop angles and the rectangle from m_StdDraw. It then writes m_ptCenter,
 * m_FittedGaugeBox, m_dArcRadius, m_dArcRelThickness and m_dArcRelInnerRadius for later drawing.
 * The needle, drop-shadow, centre-circle and glass-highlight methods return fixed data, and each
 * throws for a needle style outside 0 to 5.
 */
package com.torvevia.visualization.pfjgraphics.rendering.common.gauges;

import com.torvevia.visualization.pfjgraphics.rendering.common.CheckParam;
import com.torvevia.visualization.pfjgraphics.rendering.common.math.MathExt;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardDraw;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardLook;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * A GaugeCircularBase subclass that supplies look defaults, layout and fixed polygon data through
 * protected overrides.
 */
class GaugeFullCircle extends GaugeCircularBase {
    protected GaugeFullCircle(final IStandardDraw stdDraw,
            final IStandardLook stdLook, final Object dataModel) {
        super(stdDraw, stdLook, null);
    }

    /**
     * super.initLook runs first, so each value set here replaces the base's default for the same
     * object and attribute.
     */
    protected void initLook() {
        super.initLook();

        final String shapeNames[] = { "GaugeBand1", "GaugeBand2", "GaugeBand3",
                "GaugeBand4", "GaugeBand5" };
        final Object col1Attr = m_StdLook.getAttr("FillColor");
        final Object col2Attr = m_StdLook.getAttr("BorderColor");
        // Copies each of the five bands' FillColor into its BorderColor, so every band's outline
        // takes the same colour as its fill.
        for (int i = 0; i < shapeNames.length; ++i) {
            final ObjectID id = m_StdLook.getObjectID(shapeNames[i]);
            final Object col1Val = m_StdLook.getAttrValue(id, col1Attr);
            m_StdLook.setAttrValue(id, col2Attr, col1Val);
        }
        // Glass fill alpha is set to 0.7.
        m_StdLook.setAttrValue(
                m_StdLook.getObjectID("GaugeGlass"), m_StdLook.getAttr("FillAlpha"), new Double(
                        0.7));

        m_StdLook.setAttrValue(
                m_StdLook.getObjectID("GaugeNeedle"), m_StdLook.getAttr("Shadow"), Boolean.TRUE);
        // Needle style 5 becomes the default, and getNeedleColorPolygon reads this same attribute
        // back to pick the needle shape. Any value set later must stay in 0 to 5 or that method
        // throws.
        m_StdLook.setAttrValue(
                m_StdLook.getObjectID("GaugeNeedle"),
                m_StdLook.getAttr("Gauge.NeedleStyle"), new Integer(5));

        m_StdLook.setAttrValue(
                m_StdLook.getObjectID("GaugeArea"),
                m_StdLook.getAttr("Gauge.BackgroundStyle"), new Integer(1));
        // Marker inner radius 0.72 and thickness 0.08 are both relative values, so the marker runs
        // from 0.72 to 0.80 of the radius.
        m_StdLook.setAttrValue(m_StdLook.getObjectID("GaugeMarker"),
                m_StdLook.getAttr("Gauge.RelInnerRadius"), new Double(0.72));

        m_StdLook.setAttrValue(m_StdLook.getObjectID("GaugeMarker"),
                m_StdLook.getAttr("Gauge.RelThickness"), new Double(0.08));

        //by default don't show the trend point
        m_StdLook.setAttrValue(
                m_StdLook.getObjectID("GaugeTrendPoint"),
                m_StdLook.getAttr("Visible"), Boolean.FALSE);
    }

    /*
     * (non-Javadoc)
     * @seecom.businessobjects.visualization.pfjgraphics.rendering.common.
     * gauges.GaugeCircularBase#getNeedleColorPolygon(int)
     */
    protected ColorPolygon getNeedleColorPolygon(final int iPolygonCount) {
        // The needle style comes from the GaugeNeedle attribute that initLook sets. The cast
        // assumes an Integer is stored there.
        final Integer styleInteger = (Integer) m_StdLook.getAttrValue(
                m_StdLook.getObjectID("GaugeNeedle"),
                m_StdLook.getAttr("Gauge.NeedleStyle"));
        // Each style has a fixed number of polygon indices: style 0 has one, 1 has four (0 to 3),
        // 2 has two, 3 has two, 4 has three and 5 has one. Any index past a style's last polygon
        // gives null.
        switch (styleInteger.intValue()) {
        case 0:
            return getNeedleStyle0(iPolygonCount);
        case 1:
            return getNeedleStyle1(iPolygonCount);
        case 2:
            return getNeedleStyle2(iPolygonCount);
        case 3:
            return getNeedleStyle3(iPolygonCount);
        case 4:
            return getNeedleStyle4(iPolygonCount);
        case 5:
            return getNeedleStyle5(iPolygonCount);
        default:
            throw new RuntimeException("Invalid needle style " + styleInteger.intValue());
        }
    }

    /*
     * (non-Javadoc)
     * @seecom.businessobjects.visualization.pfjgraphics.rendering.common.
     * gauges.GaugeCircularBase#getDropShadowObj(int)
     */
    protected Boolean getDropShadowObj(final int iStyle) {
        // Returns a three-valued Boolean for each needle style: null for styles 0, 1, 2 and 4, and
        // FALSE for styles 3 and 5. Any other style throws, the same as the needle lookup.
        switch (iStyle) {
        case 0:
            return null;
        case 1:
            return null;
        case 2:
            return null;
        case 3:
            return Boolean.FALSE;
        case 4:
            return null;
        case 5:
            return Boolean.FALSE;
        default:
            throw new RuntimeException("Invalid needle style " + iStyle);
        }
    }

    /*
     * (non-Javadoc)
     * @seecom.businessobjects.visualization.pfjgraphics.rendering.common.
     * gauges.GaugeCircularBase#getCenterCircleThickness(int)
     */
    protected double getCenterCircleThickness(final int iStyle) {
        // Centre circle thickness for each needle style, as a fraction between 0.04 and 0.07.
        // Styles 1 and 4 give the thickest circle.
        switch (iStyle) {
        case 0:
            return 0.04;
        case 1:
            return 0.07;
        case 2:
            return 0.05;
        case 3:
            return 0.05;
        case 4:
            return 0.07;
        case 5:
            return 0.04;
        default:
            throw new RuntimeException("Invalid needle style " + iStyle);
        }
    }

    /*
     * (non-Javadoc)
     * @seecom.businessobjects.visualization.pfjgraphics.rendering.common.
     * gauges.GaugeCircularBase#getCenterCircleColor(int)
     */
    protected Color getCenterCircleColor(final int iStyle) {
        // Every style uses black except style 1, whose colour (247, 156, 15) equals the fill of
        // needle style 1's polygons 1 and 2.
        switch (iStyle) {
        case 0:
            return Color.black;
        case 1:
            return new Color(247, 156, 15);
        case 2:
            return Color.black;
        case 3:
            return Color.black;
        case 4:
            return Color.black;
        case 5:
            return Color.black;
        default:
            throw new RuntimeException("Invalid needle style " + iStyle);
        }
    }

    /**
     * Returns a new Dimension on each call, a fixed 16000 by 16000 square, so callers may change
     * it without affecting later calls.
     */
    protected Dimension getMetaSize() {
        return new Dimension(16000, 16000);
    }

    protected void initCalc() {
        double dAreaStartAngle = 0;
        double dAreaEndAngle = 0;
        double dAreaEndAngleRad = 0;
        double dAreaStartAngleRad = 0;

        // Both angles are in degrees. The arc sweeps downward from the start angle to the stop
        // angle.
        dAreaStartAngle = getAttrDouble("GaugeScaleArea", "Gauge.StartAngle");
        dAreaEndAngle = getAttrDouble("GaugeScaleArea", "Gauge.StopAngle");
        // degrees to radians
        dAreaEndAngleRad = dAreaEndAngle * MathExt.RAD_PER_DEG;
        dAreaStartAngleRad = dAreaStartAngle * MathExt.RAD_PER_DEG;

        // Precondition: the stop angle must be strictly less than the start angle. Equal or larger
        // values throw IllegalArgumentException before any layout is done.
        if (dAreaEndAngle >= dAreaStartAngle) {
            throw new IllegalArgumentException(
                    "start angle >= end angle = BAD");
        }
        double dAreaEndXOffset, dAreaEndYOffset, dAreaStartXOffset, dAreaStartYOffset;

        // The cosine and sine of each end angle give that end's position on a unit circle around
        // the arc centre.
        dAreaEndXOffset = Math.cos(dAreaEndAngleRad);
        dAreaStartXOffset = Math.cos(dAreaStartAngleRad);
        dAreaEndYOffset = Math.sin(dAreaEndAngleRad);
        dAreaStartYOffset = Math.sin(dAreaStartAngleRad);

        // If the largest offset is positive, take it, else take 0.

        final double dMaxXOffset = Math.max(
                0,
                Math.max(dAreaEndXOffset, dAreaStartXOffset));
        // Each extent measures how far the arc reaches from its centre in one direction, in units
        // of the radius.
        double dMinXOffset = 0;
        double dMaxYOffset = 0;
        double dMinYOffset = 0;

        // If the sweep passes 180 degrees, the circle's leftmost point lies on the arc, so the
        // left extent is the full radius 1. Otherwise it is the farther end's distance left of
        // centre, or 0 if both ends lie to the right.
        if ((dAreaEndAngle < 180) && (dAreaStartAngle > 180)) {
            dMinXOffset = 1;
        } else {
            dMinXOffset = Math.abs(Math.min(
                    0,
                    Math.min(dAreaEndXOffset, dAreaStartXOffset)));
        }

        // Passing 90 degrees reaches the top of the circle (sine 1). Otherwise the higher end's
        // positive sine sets the upward extent.
        if ((dAreaEndAngle < 90) && (dAreaStartAngle > 90)) {
            dMaxYOffset = 1;
        } else {
            dMaxYOffset = Math.max(
                    0,
                    Math.max(dAreaEndYOffset, dAreaStartYOffset));
        }

        // Passing 270 degrees reaches the bottom of the circle (sine -1). Otherwise the lower
        // end's negative sine, taken as a positive size, sets the downward extent.
        if ((dAreaEndAngle < 270) && (dAreaStartAngle > 270)) {
            dMinYOffset = 1;
        } else {
            dMinYOffset = Math.abs(Math.min(
                    0,
                    Math.min(dAreaEndYOffset, dAreaStartYOffset)));
        }

        // Example with start 225 and stop -45: max X is cos(-45) = 0.707, min X is 1 because the
        // sweep crosses 180, max Y is 1 because it crosses 90, and min Y is |sin 225| = 0.707.
        // Both natural sizes are therefore 1.707 radii.
        final double dNaturalWidth = dMaxXOffset + dMinXOffset;
        final double dNaturalHeight = dMaxYOffset + dMinYOffset;
        final Rectangle shapeRect = m_StdDraw.getRectangle();

        // reserve a margin around the drawing area
        final int draw_width = shapeRect.width - 20;
        // Taking 20 off each dimension leaves a 10-pixel margin on every side once the box is
        // centred.
        final int draw_height = shapeRect.height - 20;

        double dBestRatio;
        // Each ratio is the largest radius in pixels that lets that dimension fit. For a 220 by
        // 220 rectangle: 200 / 1.707 = 117.2 for both width and height.
        final double dWidthRatioToFit = draw_width / dNaturalWidth;
        final double dHeightRatioToFit = draw_height / dNaturalHeight;

        // The smaller of the two ratios is kept so the arc fits both ways. When they are equal,
        // the width ratio is used.
        if (dWidthRatioToFit > dHeightRatioToFit) { //need height fitter
            dBestRatio = draw_height / dNaturalHeight;
        } else { //need width fitter or equal
            dBestRatio = draw_width / dNaturalWidth;
        }

        // The fitted box is centred on the rectangle's middle. In the example its width is
        // (int)(117.2 × 1.707) = 200, and it starts at x + 10.
        m_ptCenter = new Point(shapeRect.x + (shapeRect.width / 2), shapeRect.y
                + (shapeRect.height / 2));
        m_FittedGaugeBox = new Rectangle(m_ptCenter.x
                - (int) (dBestRatio * (dNaturalWidth / 2.0)), m_ptCenter.y
                - (int) (dBestRatio * (dNaturalHeight / 2.0)), (int) (dBestRatio * dNaturalWidth),
                (int) (dBestRatio * dNaturalHeight));
        // The natural sizes are measured in radii, so the pixels-per-radius ratio is itself the
        // arc radius.
        m_dArcRadius = dBestRatio;

        // Moves the centre from the box middle to the arc's true centre. In the example x changes
        // by -117.2 × (0.854 - 1) = +17.2, so x + 110 becomes x + 127. The compound assignment
        // cuts the result back to int.
        m_ptCenter.x -= m_dArcRadius * ((dNaturalWidth / 2) - dMinXOffset);
        // Screen y grows downward, so adding places the centre min-Y radii above the box bottom.
        // In the example 117.2 × (0.854 - 0.707) adds 17.2, and y + 110 becomes y + 127.
        m_ptCenter.y += m_dArcRadius * ((dNaturalHeight / 2) - dMinYOffset);

        // The pixel radius is converted with destToVirtWidth so it is in the same units as
        // getGaugeBandThicknessVC before the two are divided.
        final double dRadiusVirt = m_p.getVC().destToVirtWidth((float) m_dArcRadius);
        m_dArcRelThickness = m_p.getGaugeBandThicknessVC() / dRadiusVirt;
        // The band fills the outer rim of the arc, so its inner edge lies at 1 minus the relative
        // thickness. A radius of 10000 units and a band of 800 give 0.08 and 0.92.
        m_dArcRelInnerRadius = 1.0 - m_dArcRelThickness;
    }

    /*
     * (non-Javadoc)
     * @seecom.businessobjects.visualization.pfjgraphics.rendering.common.
     * gauges.GaugeCircularBase#getCenter()
     */
    protected Point getCenter() {
        // Unlike initCalc, the centre and radius here come from m_rGauge, which is checked by
        // CheckParam.checkRectangle before use.
        CheckParam.checkRectangle(m_rGauge);
        return new Point(m_rGauge.x + m_rGauge.width / 2, m_rGauge.y
                + m_rGauge.height / 2);
    }

    /*
     * (non-Javadoc)
     * @seecom.businessobjects.visualization.pfjgraphics.rendering.common.
     * gauges.GaugeCircularBase#getRadius()
     */
    protected double getRadius() {
        CheckParam.checkRectangle(m_rGauge);
        // The radius is half the width alone, so a non-square m_rGauge still gets its radius from
        // its width.
        return m_rGauge.width / 2.0;
    }

    protected Polygon getGlassHilitePolygonStyle_1() {
        // coords1 holds x values and coords2 holds y values. The point count comes from coords1,
        // so both arrays must keep the same length. The last point repeats the first.
        final int[] coords1 = { 5473, 5468, 5463, 5459, 5455, 5452, 5450, 5448,
                5448, 5448, 5450, 5452, 5456, 5461, 5467, 5474, 5481, 5490,
                5500, 5511, 5523, 5536, 5549, 5564, 5580, 5409, 5241, 5076,
                4914, 4755, 4599, 4446, 4296, 4149, 4007, 3867, 3731, 3599,
                3470, 3345, 3225, 3108, 2995, 2886, 2781, 2681, 2585, 2494,
                2407, 2324, 2247, 2174, 2106, 2043, 1985, 1932, 1884, 1955,
                2027, 2099, 2172, 2246, 2320, 2395, 2470, 2546, 2622, 2699,
                2777, 2855, 2934, 3013, 3093, 3173, 3254, 3335, 3417, 3499,
                3582, 3665, 3749, 3833, 3917, 4002, 4088, 4174, 4260, 4346,
                4434, 4485, 4539, 4566, 4594, 4623, 4652, 4681, 4711, 4741,
                4772, 4834, 4899, 4965, 5032, 5102, 5173, 5246, 5320, 5396,
                5473 };

        final int[] coords2 = { 3200, 3147, 3093, 3039, 2985, 2930, 2876, 2822,
                2767, 2702, 2637, 2572, 2507, 2443, 2379, 2315, 2251, 2188,
                2124, 2061, 1998, 1936, 1873, 1811, 1749, 1814, 1883, 1955,
                2031, 2110, 2191, 2277, 2365, 2456, 2550, 2647, 2747, 2849,
                2954, 3062, 3173, 3286, 3401, 3519, 3639, 3762, 3886, 4013,
                4142, 4273, 4406, 4541, 4677, 4816, 4956, 5098, 5241, 5205,
                5169, 5133, 5099, 5065, 5032, 4999, 4967, 4936, 4905, 4876,
                4846, 4818, 4790, 4764, 4737, 4712, 4687, 4663, 4640, 4618,
                4596, 4575, 4555, 4536, 4517, 4499, 4482, 4466, 4451, 4437,
                4423, 4340, 4258, 4217, 4176, 4136, 4096, 4056, 4016, 3976,
                3937, 3859, 3782, 3706, 3631, 3557, 3483, 3411, 3340, 3270,
                3200 };
        return new Polygon(coords1, coords2, coords1.length);
    }

    /**
     * Built the same way: parallel x and y arrays whose final point repeats the first.
     */
    protected Polygon getGlassHilitePolygonStyle_2_1() {
        final int[] coords1 = { 4923, 4923, 4896, 4896, 4896, 4923, 4976, 5056,
                5056, 4655, 4280, 3933, 3585, 3237, 2943, 2622, 2354, 2086,
                1846, 1632, 1418, 1230, 1070, 936, 829, 829, 1150, 1498, 1846,
                2193, 2568, 2943, 3344, 3745, 3745, 3986, 4254, 4575, 4923,
                4923 };

        final int[] coords2 = { 3264, 3264, 2622, 2622, 2220, 1846, 1471, 1096,
                1096, 1284, 1498, 1765, 2006, 2301, 2595, 2916, 3237, 3585,
                3933, 4307, 4682, 5083, 5511, 5913, 6341, 6341, 6127, 5939,
                5752, 5591, 5458, 5324, 5217, 5110, 5110, 4628, 4147, 3692,
                3264, 3264 };
        return new Polygon(coords1, coords2, coords1.length);
    }

    /**
     * Also parallel x and y arrays. The polygon's first and last points match.
     */
    protected Polygon getGlassHilitePolygonStyle_2_2() {
        final int[] coords1 = { 11585, 11585, 11585, 11585, 11585, 11505,
                11505, 11959, 12414, 12816, 13163, 13458, 13725, 13939, 14100,
                14100, 13698, 13244, 12789, 12307, 12307, 12147, 11986, 11799,
                11585, 11585 };
        final int[] coords2 = { 12816, 12816, 13217, 13217, 13698, 14153,
                14153, 13913, 13591, 13244, 12842, 12414, 11933, 11451, 10916,
                10916, 11183, 11397, 11558, 11692, 11692, 11986, 12280, 12548,
                12816, 12816 };

        return new Polygon(coords1, coords2, coords1.length);
    }

    /**
     * Index 0 gives a four-point needle with black border and fill. Any other index gives null.
     */
    private ColorPolygon getNeedleStyle0(final int iPolygonCount) {
        ColorPolygon colorPolygon = null;
        switch (iPolygonCount) {
        case 0:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x = { 700, 8000, 8000, 700 };
            final int[] y = { 8100, 8100, 7900, 7900 };
            colorPolygon.m_Polygon = new Polygon(x, y, x.length);
            colorPolygon.m_BorderColor = Color.black;
            colorPolygon.m_FillColor = Color.black;
            break;
        default:
            logUnknownPolyForStyle(iPolygonCount, " for needle style ", 0);
            return null;
        }
        return colorPolygon;
    }

    /**
     * Indices 0 to 3 each give a new polygon, all with border colour (246, 122, 17) and one of
     * three fill colours. Any other index gives null.
     */
    private ColorPolygon getNeedleStyle1(final int iPolygonCount) {
        ColorPolygon colorPolygon = null;
        switch (iPolygonCount) {
        case 0:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x0 = { 1364, 7598, 7598, 1364, 1364 };
            final int[] y0 = { 8401, 8401, 8000, 8000, 8401 };
            colorPolygon.m_Polygon = new Polygon(x0, y0, x0.length);
            colorPolygon.m_BorderColor = new Color(246, 122, 17);
            colorPolygon.m_FillColor = new Color(246, 122, 17);
            break;
        case 1:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x1 = { 187, 1364, 1364, 187 };
            final int[] y1 = { 8000, 8401, 8000, 8000 };
            colorPolygon.m_Polygon = new Polygon(x1, y1, x1.length);
            colorPolygon.m_BorderColor = new Color(246, 122, 17);
            colorPolygon.m_FillColor = new Color(247, 156, 15);
            break;
        case 2:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x2 = { 1364, 1364, 7598, 7598, 1364 };
            final int[] y2 = { 7598, 8000, 8000, 7598, 7598 };
            colorPolygon.m_Polygon = new Polygon(x2, y2, x2.length);
            colorPolygon.m_BorderColor = new Color(246, 122, 17);
            colorPolygon.m_FillColor = new Color(247, 156, 15);
            break;
        case 3:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x3 = { 1364, 187, 1364, 1364 };
            final int[] y3 = { 7598, 8000, 8000, 7598 };
            colorPolygon.m_Polygon = new Polygon(x3, y3, x3.length);
            colorPolygon.m_BorderColor = new Color(246, 122, 17);
            colorPolygon.m_FillColor = new Color(248, 230, 22);
            break;
        default:
            logUnknownPolyForStyle(iPolygonCount, " for needle style ", 1);
            return null;
        }
        return colorPolygon;
    }

    /**
     * Index 0 gives a dark grey polygon, and index 1 gives an eleven-point polygon with black
     * border and white fill.
     */
    private ColorPolygon getNeedleStyle2(final int iPolygonCount) {
        ColorPolygon colorPolygon = null;
        switch (iPolygonCount) {
        case 0:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x0 = { 695, 1391, 8000, 8000, 1391, 695 };
            final int[] y0 = { 8000, 8374, 8160, 7866, 7625, 8000 };
            colorPolygon.m_Polygon = new Polygon(x0, y0, x0.length);
            colorPolygon.m_BorderColor = new Color(54, 54, 54);
            colorPolygon.m_FillColor = new Color(54, 54, 54);
            break;
        case 1:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x1 = { 1391, 1391, 775, 775, 1391, 1391, 6474, 6474,
                    6474, 1391, 1391 };
            final int[] y1 = { 7678, 7678, 8000, 8000, 8321, 8321, 8160, 7839,
                    7839, 7678, 7678 };
            colorPolygon.m_Polygon = new Polygon(x1, y1, x1.length);
            colorPolygon.m_BorderColor = Color.black;
            colorPolygon.m_FillColor = Color.white;
            break;
        default:
            logUnknownPolyForStyle(iPolygonCount, " for needle style ", 2);
            return null;
        }
        return colorPolygon;
    }

    /**
     * Index 0 gives a white polygon. Index 1 gives a nineteen-point polygon whose first eight
     * points match index 0's, with border and fill both (22, 9, 99).
     */
    private ColorPolygon getNeedleStyle3(final int iPolygonCount) {
        ColorPolygon colorPolygon = null;
        switch (iPolygonCount) {
        case 0:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x0 = { 3832, 3108, 3108, 3832, 3832, 7798, 7798, 3832 };
            final int[] y0 = { 7718, 7959, 8040, 8281, 8281, 8281, 7718, 7718 };
            colorPolygon.m_Polygon = new Polygon(x0, y0, x0.length);
            colorPolygon.m_BorderColor = Color.white;
            colorPolygon.m_FillColor = Color.white;
            break;
        case 1:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x1 = { 3832, 3108, 1929, 1929, 3108, 3832, 3832, 7798,
                    7798, 3832, 7504, 3832, 3591, 3323, 3323, 3591, 3832, 7504,
                    7504 };
            final int[] y1 = { 7718, 7959, 7959, 8040, 8040, 8281, 8281, 8281,
                    7718, 7718, 8201, 8201, 8120, 8040, 7959, 7879, 7798, 7798,
                    8201 };
            colorPolygon.m_Polygon = new Polygon(x1, y1, x1.length);
            colorPolygon.m_BorderColor = new Color(22, 9, 99);
            colorPolygon.m_FillColor = new Color(22, 9, 99);
            break;
        default:
            logUnknownPolyForStyle(iPolygonCount, " for needle style ", 3);
            return null;
        }
        return colorPolygon;
    }

    /**
     * Indices 0 to 2 give black, grey (173) and white polygons. Each has matching border and fill
     * colours.
     */
    private ColorPolygon getNeedleStyle4(final int iPolygonCount) {
        ColorPolygon colorPolygon = null;
        switch (iPolygonCount) {
        case 0:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x0 = { 2385, 1447, 1447, 2385, 2385, 7745, 7745, 2385 };
            final int[] y0 = { 7611, 7932, 8067, 8388, 8388, 8388, 7611, 7611 };
            colorPolygon.m_Polygon = new Polygon(x0, y0, x0.length);
            colorPolygon.m_BorderColor = Color.black;
            colorPolygon.m_FillColor = Color.black;
            break;
        case 1:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x1 = { 2385, 1768, 1768, 2385, 2385, 7343, 7343, 2385 };
            final int[] y1 = { 7745, 7959, 8040, 8254, 8254, 8254, 7745, 7745 };
            colorPolygon.m_Polygon = new Polygon(x1, y1, x1.length);
            colorPolygon.m_BorderColor = new Color(173, 173, 173);
            colorPolygon.m_FillColor = new Color(173, 173, 173);
            break;
        case 2:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x2 = { 2465, 2465, 1661, 1661, 2465, 2465 };
            final int[] y2 = { 8254, 7745, 7959, 8040, 8254, 8254 };
            colorPolygon.m_Polygon = new Polygon(x2, y2, x2.length);
            colorPolygon.m_BorderColor = Color.white;
            colorPolygon.m_FillColor = Color.white;
            break;
        default:
            logUnknownPolyForStyle(iPolygonCount, " for needle style ", 4);
            return null;
        }
        return colorPolygon;
    }

    /**
     * The single polygon has seven points and spans x from 0 to 8000, with black border and fill.
     * Any other index gives null.
     */
    private ColorPolygon getNeedleStyle5(final int iPolygonCount) {
        ColorPolygon colorPolygon = null;
        switch (iPolygonCount) {
        case 0:
            colorPolygon = new GaugeCircularBase.ColorPolygon();
            final int[] x0 = { 0, 300, 7000, 8000, 8000, 7000, 300 };
            final int[] y0 = { 8000, 8060, 8290, 8150, 7850, 7710, 7940 };
            colorPolygon.m_Polygon = new Polygon(x0, y0, x0.length);
            colorPolygon.m_BorderColor = Color.black;
            colorPolygon.m_FillColor = Color.black;
            break;
        default:
            logUnknownPolyForStyle(iPolygonCount, " for needle style ", 5);
            return null;
        }
        return colorPolygon;
    }

    private void logUnknownPolyForStyle(final int iPolygonCount,
            final String styleLabel, final int iStyle) {
    }
}
