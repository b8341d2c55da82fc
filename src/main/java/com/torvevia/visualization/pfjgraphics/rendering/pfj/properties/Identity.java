/*
 * Holds a fixed catalogue of shared IdentObj constants, each built once from an integer code when
 * the class is first initialized, and each naming one formattable chart part such as a title, axis
 * piece, grid, riser, legend piece, label box or cube wall. Callers read these static fields
 * instead of creating their own instances, so all users share the same objects. Codes are grouped
 * into numeric blocks by chart area, and the parts of one axis sit at fixed offsets from one
 * another. Every code passed here is distinct, and the one alias reuses an existing instance.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.properties;

/**
 * The <code>Identity</code> class contains static fields that are used to identify the different types of chart
 * elements that can be formatted.
 */
public final class Identity
{
    /**
     * Creates a new <code>Identity</code> instance.
     */
    private Identity()
    {
        // The constructor is private and the class final, so no instance or subclass can exist and
        // the class only holds its static constants; this call just runs Object's constructor.
        super();
    }

    /**
     * Code 2000 lies outside the blocks used for individual parts and heads the whole-axis codes
     * that count up from 2001.
     */
    public static final IdentObj ID_GLOBAL = new IdentObj(2000);

    /**
     * Tick codes run in pairs, major then minor: O1 takes 761 and 762, X1 765 and 766, Y1 and Y2
     * 767 to 770, then Y3 to Y5 773 to 778.
     */
    public static final IdentObj O1MajorTick = new IdentObj(761);
    public static final IdentObj O1MinorTick = new IdentObj(762);
    public static final IdentObj X1MajorTick = new IdentObj(765);
    public static final IdentObj X1MinorTick = new IdentObj(766);
    public static final IdentObj Y1MajorTick = new IdentObj(767);
    public static final IdentObj Y1MinorTick = new IdentObj(768);
    public static final IdentObj Y2MajorTick = new IdentObj(769);
    public static final IdentObj Y2MinorTick = new IdentObj(770);
    public static final IdentObj Y3MajorTick = new IdentObj(773);
    public static final IdentObj Y3MinorTick = new IdentObj(774);
    public static final IdentObj Y4MajorTick = new IdentObj(775);
    public static final IdentObj Y4MinorTick = new IdentObj(776);
    public static final IdentObj Y5MajorTick = new IdentObj(777);
    public static final IdentObj Y5MinorTick = new IdentObj(778);
    /**
     * Z1 has only a minor tick here, at 772, in the gap between the Y2 and Y3 pairs.
     */
    public static final IdentObj Z1MinorTick = new IdentObj(772);

    // Major Sections
    public static final IdentObj ChartBackground = new IdentObj(1);
    /**
     * The main section codes are the lowest in the class, 1 to 5, with SubFrame far off at 260.
     */
    public static final IdentObj Frame = new IdentObj(2);
    public static final IdentObj Footnote = new IdentObj(3);
    public static final IdentObj Subtitle = new IdentObj(4);
    public static final IdentObj Title = new IdentObj(5);
    public static final IdentObj SubFrame = new IdentObj(260);

    // Titles
    public static final IdentObj Y1Title = new IdentObj(6);
    /**
     * Y1, Y2, O1, O2 and X1 titles take 6 to 10, while Y3, Y4 and Y5 titles take 67, 69 and 71, so
     * each sits directly before its box at 68, 70 and 72.
     */
    public static final IdentObj Y2Title = new IdentObj(7);
    public static final IdentObj Y3Title = new IdentObj(67);
    public static final IdentObj Y4Title = new IdentObj(69);
    public static final IdentObj Y5Title = new IdentObj(71);
    public static final IdentObj O1Title = new IdentObj(8);
    public static final IdentObj O2Title = new IdentObj(9);
    public static final IdentObj X1Title = new IdentObj(10);

    // Legends
    public static final IdentObj LegendArea = new IdentObj(12);
    public static final IdentObj LegendMarker = new IdentObj(13);
    public static final IdentObj LegendText = new IdentObj(14);
    public static final IdentObj FrameSide = new IdentObj(15);
    public static final IdentObj FrameBottom = new IdentObj(16);
    public static final IdentObj FrameSeparator = new IdentObj(17);
    public static final IdentObj SpectralLegendMarker = new IdentObj(18);
    /**
     * Boxes for the original titles run 44 to 52 in the order footnote, subtitle, title, Y1, Y2,
     * O1, O2, X1, Z1; Z1TitleBox has no matching Z1Title constant.
     */
    public static final IdentObj FootnoteBox = new IdentObj(44);
    public static final IdentObj SubtitleBox = new IdentObj(45);
    public static final IdentObj TitleBox = new IdentObj(46);
    public static final IdentObj O1TitleBox = new IdentObj(49);
    public static final IdentObj O2TitleBox = new IdentObj(50);
    public static final IdentObj X1TitleBox = new IdentObj(51);
    public static final IdentObj Y1TitleBox = new IdentObj(47);
    public static final IdentObj Y2TitleBox = new IdentObj(48);
    public static final IdentObj Y3TitleBox = new IdentObj(68);
    public static final IdentObj Y4TitleBox = new IdentObj(70);
    public static final IdentObj Y5TitleBox = new IdentObj(72);
    public static final IdentObj Z1TitleBox = new IdentObj(52);

    // Riser
    public static final IdentObj AreaRiser = new IdentObj(500);
    public static final IdentObj LineRiser = new IdentObj(502);
    public static final IdentObj LineMarker = new IdentObj(503);
    /**
     * DataText is 504 but its box is 645, the start of the label-box block that continues through
     * 653.
     */
    public static final IdentObj DataText = new IdentObj(504);
    public static final IdentObj DataTextBox = new IdentObj(645);
    public static final IdentObj DataTextStackedTotalOnTop = new IdentObj(807);

    // Axis
    public static final IdentObj O1AxisLine = new IdentObj(513);
    /**
     * O1Label and O2Label are the only constants built with the three-argument constructor, and
     * their two extra values mirror each other, -3 and 0 against 0 and -3.
     */
    public static final IdentObj O1Label = new IdentObj(514, -3, 0);
    public static final IdentObj O1LabelBox = new IdentObj(646);
    /**
     * O1, O2, X1, Y1 and Y2 each take four consecutive codes in the order axis line, label, major
     * grid, minor grid; for example Y1 runs 527 to 530. BarRiser at 521 sits between the O2 and X1
     * runs.
     */
    public static final IdentObj O1MajorGrid = new IdentObj(515);
    public static final IdentObj O1MinorGrid = new IdentObj(516);
    public static final IdentObj O2AxisLine = new IdentObj(517);
    public static final IdentObj O2Label = new IdentObj(518, 0, -3);
    public static final IdentObj O2LabelBox = new IdentObj(647);
    public static final IdentObj O2MajorGrid = new IdentObj(519);
    public static final IdentObj O2MinorGrid = new IdentObj(520);
    public static final IdentObj BarRiser = new IdentObj(521);
    public static final IdentObj X1AxisLine = new IdentObj(523);
    public static final IdentObj X1Label = new IdentObj(524);
    public static final IdentObj X1LabelBox = new IdentObj(648);
    public static final IdentObj X1MajorGrid = new IdentObj(525);
    public static final IdentObj X1MinorGrid = new IdentObj(526);
    public static final IdentObj Y1AxisLine = new IdentObj(527);
    public static final IdentObj Y1Label = new IdentObj(528);
    public static final IdentObj Y1LabelBox = new IdentObj(649);
    public static final IdentObj Y1MajorGrid = new IdentObj(529);
    public static final IdentObj Y1MinorGrid = new IdentObj(530);
    public static final IdentObj Y2AxisLine = new IdentObj(531);
    public static final IdentObj Y2Label = new IdentObj(532);
    public static final IdentObj Y2LabelBox = new IdentObj(650);
    public static final IdentObj Y2MajorGrid = new IdentObj(533);
    public static final IdentObj Y2MinorGrid = new IdentObj(534);
    /**
     * Zero lines for X1, Y1 and Y2 are gathered after all the axis runs, at 535 to 537, rather
     * than inside each run.
     */
    public static final IdentObj X1ZeroLine = new IdentObj(535);
    public static final IdentObj Y1ZeroLine = new IdentObj(536);
    public static final IdentObj Y2ZeroLine = new IdentObj(537);

    // Pie chart
    public static final IdentObj PieFeelerLine = new IdentObj(538);
    public static final IdentObj PieSliceLabel = new IdentObj(539);
    /**
     * Label boxes continue the 645 block: O1, O2, X1, Y1 and Y2 take 646 to 650, then pie slice
     * 651, pie group 652 and pie ring 653. The slice value label and its box at 823 and 824 sit
     * outside that block.
     */
    public static final IdentObj PieSliceLabelBox = new IdentObj(651);
    public static final IdentObj PieSliceValueLabel = new IdentObj(823);
    public static final IdentObj PieSliceValueLabelBox = new IdentObj(824);

    public static final IdentObj PieGroupLabel = new IdentObj(540);
    public static final IdentObj PieGroupLabelBox = new IdentObj(652);
    public static final IdentObj PieRingLabel = new IdentObj(541);
    public static final IdentObj PieRingLabelBox = new IdentObj(653);
    public static final IdentObj Slice = new IdentObj(542);
    public static final IdentObj SliceCrust = new IdentObj(543);
    public static final IdentObj SliceRing = new IdentObj(544);
    public static final IdentObj PieFrame = new IdentObj(546);

    // Stock
    public static final IdentObj StockRiser = new IdentObj(547);
    public static final IdentObj StockLowerRiser = new IdentObj(550);
    public static final IdentObj StockCloseTick = new IdentObj(551);
    public static final IdentObj StockOpenTick = new IdentObj(552);
    public static final IdentObj StockMALine = new IdentObj(553);
    public static final IdentObj StockVolumeRiser = new IdentObj(554);
    /**
     * Rising and falling risers jump to 563 and 564, after the histogram, bar, area and line
     * codes, rather than following the other stock codes.
     */
    public static final IdentObj StockRisingRiser = new IdentObj(563);
    public static final IdentObj StockFallingRiser = new IdentObj(564);
    public static final IdentObj StockHighLine = new IdentObj(565);
    public static final IdentObj StockLowLine = new IdentObj(566);

    // Histogram
    public static final IdentObj HistogramRiser = new IdentObj(555);

    // Bar
    public static final IdentObj BarRiserSide = new IdentObj(556);
    public static final IdentObj BarRiserBottom = new IdentObj(557);

    // Area
    public static final IdentObj AreaRiserTop = new IdentObj(558);
    public static final IdentObj AreaRiserBottom = new IdentObj(560);

    // Line
    public static final IdentObj LineRiserSide = new IdentObj(561);
    public static final IdentObj LineRiserTop = new IdentObj(562);

    public static final IdentObj QuadrantLine = new IdentObj(572);
    public static final IdentObj ScatterQuadrantLine = new IdentObj(573);

    // Waterfall
    public static final IdentObj WaterfallLine = new IdentObj(683);

    // Additional Y axes
    public static final IdentObj Y3AxisLine = new IdentObj(684);
    /**
     * Y3 to Y5 each take five consecutive codes, adding the zero line to the end of the run. For
     * example Y4AxisLine is 689, so Y4Label is 690 and Y4ZeroLine is 693. No label-box constants
     * exist for these three axes.
     */
    public static final IdentObj Y3Label = new IdentObj(685);
    public static final IdentObj Y3MajorGrid = new IdentObj(686);
    public static final IdentObj Y3MinorGrid = new IdentObj(687);
    public static final IdentObj Y3ZeroLine = new IdentObj(688);
    public static final IdentObj Y4AxisLine = new IdentObj(689);
    public static final IdentObj Y4Label = new IdentObj(690);
    public static final IdentObj Y4MajorGrid = new IdentObj(691);
    public static final IdentObj Y4MinorGrid = new IdentObj(692);
    public static final IdentObj Y4ZeroLine = new IdentObj(693);
    public static final IdentObj Y5AxisLine = new IdentObj(694);
    public static final IdentObj Y5Label = new IdentObj(695);
    public static final IdentObj Y5MajorGrid = new IdentObj(696);
    public static final IdentObj Y5MinorGrid = new IdentObj(697);
    public static final IdentObj Y5ZeroLine = new IdentObj(698);

    public static final IdentObj BreakevenLossArea = new IdentObj(611);
    public static final IdentObj BreakevenProfitArea = new IdentObj(612);
    public static final IdentObj BreakevenLossLabel = new IdentObj(613);
    public static final IdentObj BreakevenProfitLabel = new IdentObj(614);
    public static final IdentObj BreakevenSummaryLabel = new IdentObj(615);

    /**
     * The cube parts start at 1002 and skip 1009 to 1012 between the riser grids and the floor and
     * wall grids.
     */
    public static final IdentObj CubeFloor = new IdentObj(1002);
    public static final IdentObj CubeLeftWall = new IdentObj(1003);
    public static final IdentObj CubeRightWall = new IdentObj(1004);
    public static final IdentObj CubeRiserFace = new IdentObj(1005);
    public static final IdentObj CubeRiserGridX = new IdentObj(1006);
    public static final IdentObj CubeRiserGridY = new IdentObj(1007);
    public static final IdentObj CubeRiserGridZ = new IdentObj(1008);
    public static final IdentObj CubeFloorGridX = new IdentObj(1013);
    public static final IdentObj CubeFloorGridZ = new IdentObj(1014);
    public static final IdentObj CubeLeftWallGridY = new IdentObj(1015);
    public static final IdentObj CubeLeftWallGridZ = new IdentObj(1016);
    public static final IdentObj CubeRightWallGridX = new IdentObj(1017);
    public static final IdentObj CubeRightWallGridY = new IdentObj(1018);

    /**
     * Whole-axis codes run 2001 to 2005 for O1, O2, X1, Y1 and Y2, then 2012 to 2014 for Y3 to Y5;
     * 2007 in that range goes to ColorByHeight.
     */
    public static final IdentObj O1Axis = new IdentObj(2001);
    public static final IdentObj O2Axis = new IdentObj(2002);
    public static final IdentObj X1Axis = new IdentObj(2003);
    public static final IdentObj Y1Axis = new IdentObj(2004);
    public static final IdentObj Y2Axis = new IdentObj(2005);
    public static final IdentObj Y3Axis = new IdentObj(2012);
    public static final IdentObj Y4Axis = new IdentObj(2013);
    public static final IdentObj Y5Axis = new IdentObj(2014);

    public static final IdentObj ColorByHeight = new IdentObj(2007);

    public static final IdentObj Marker = new IdentObj(255);

    // Funnel chart
    public static final IdentObj FunnelSliceLabel = new IdentObj(783);
    /**
     * Funnel box codes 819 to 822 are interleaved with the label codes they pair with, and 823 and
     * 824 continue with the pie slice value label.
     */
    public static final IdentObj FunnelSliceLabelBox = new IdentObj(819);
    public static final IdentObj FunnelValueLabel = new IdentObj(784);
    public static final IdentObj FunnelValueLabelBox = new IdentObj(820);
    public static final IdentObj FunnelFeeler = new IdentObj(785);
    public static final IdentObj FunnelGroupLabel = new IdentObj(821);
    public static final IdentObj FunnelGroupLabelBox = new IdentObj(822);
    /**
     * FunnelCrust is the same instance as SliceCrust, not a new object, so funnel and pie crusts
     * share one identity. This works only because SliceCrust is declared earlier: static fields
     * initialize in textual order, so moving this line above SliceCrust would leave FunnelCrust
     * null.
     */
    public static final IdentObj FunnelCrust = Identity.SliceCrust;

    /**
     * LegendTitle at 254 sits just below Marker and the user lines, far from the other legend
     * codes at 12 to 18.
     */
    public static final IdentObj LegendTitle = new IdentObj(254);

    /**
     * The date-scale block spans 700 to 715 but is declared out of numeric order; for example
     * MonthScaleLabel at 714 follows WeekdaysScaleLabel at 715.
     */
    public static final IdentObj DateScaleLabel = new IdentObj(700);
    public static final IdentObj WeekdaysScaleLabel = new IdentObj(715);
    public static final IdentObj MonthScaleLabel = new IdentObj(714);
    public static final IdentObj Task1 = new IdentObj(703);
    public static final IdentObj Task2 = new IdentObj(704);
    public static final IdentObj TaskLabel = new IdentObj(702);
    public static final IdentObj RollupLabel = new IdentObj(708);
    public static final IdentObj RollupDot = new IdentObj(709);
    public static final IdentObj ChildLinkLine = new IdentObj(707);
    public static final IdentObj CurrentDateLabel = new IdentObj(705);
    public static final IdentObj CurrentDateGrid = new IdentObj(706);
    public static final IdentObj DateGrid = new IdentObj(701);

    /**
     * The beveled constants take 2015 to 2017, right after the Y3 to Y5 whole-axis codes.
     */
    public static final IdentObj BeveledRiser = new IdentObj(2015);
    public static final IdentObj BeveledLegend = new IdentObj(2016);
    public static final IdentObj BeveledLegendMarker = new IdentObj(2017);

    /**
     * The four user lines take consecutive codes 256 to 259, between Marker at 255 and SubFrame at
     * 260.
     */
    public static final IdentObj UserLine1 = new IdentObj(256);
    public static final IdentObj UserLine2 = new IdentObj(257);
    public static final IdentObj UserLine3 = new IdentObj(258);
    public static final IdentObj UserLine4 = new IdentObj(259);

    /**
     * StackedConnectorLines at 574 follows the two quadrant lines at 572 and 573.
     */
    public static final IdentObj StackedConnectorLines = new IdentObj(574);
}
