/*
 * Holds the settings of one chart as read from a template: the look record, default area, line and
 * font styles, a 32-slot color scheme, user lines, legend, gauge and time axis records, and a map
 * of pictures. GraphLoader fills an instance, which other code reads through its pGraph field
 * after loadChart. The constructor allocates the nested records so they can be written directly.
 * Three helpers work on this state: fixLookXYFrame moves the plot frame by the depth shear for 2D
 * graph families, updateColorUsingScheme swaps a color for a scheme entry, and getGraphPresetType
 * looks up the graph's type in a static table of preset categories.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.util.HashMap;
import java.util.Map;

class Graph
{

    /**
     * Count of color scheme slots; the constructor and updateColorUsingScheme use the same bound
     * written as the literal 32, so all three go together.
     */
    static final int MAX_COLORSCHEME_BIN = 32;
    Look LObj;
    DLook DLObj;
    AreaInstRec defaultArea;
    LineInstRec defaultLine;
    FontInstRec defaultFont;
    /**
     * Scheme colors indexed by spectrum bin minus 1000; slots stay null until filled, and a null
     * slot leaves a color unchanged.
     */
    ColorInstRec ColorScheme[];
    RangeObjectInst ROInfo[];
    UserLineRec UserLine1;
    UserLineRec UserLine2;
    UserLineRec UserLine3;
    UserLineRec UserLine4;
    FontMasterRec FontMaster;
    WashBandRec washBands[];
    double fAspect;
    boolean bWarning;
    boolean BW;
    /**
     * Annotation records; allocateAt pads this GrowArray with nulls up to the requested index and
     * creates the record there the first time it is asked for.
     */
    GrowArray<AnodeInfoRec> annotations;
    int Update3D;
    int nQDRThreshold;
    int MDOptions;
    double hiMetricsChartWidth;
    double hiMetricsChartHeight;
    int DPIResolution;
    int resolutionUnits;
    boolean bAutoColorByRow;
    boolean bAdjustFrameForY1Title;
    boolean bShowStackBarConnectLines;
    FancyBoxRec LegendFancyBox;
    int nMarkerLayoutMode;
    int nSplitPosition;
    int nLegendRows;
    int nWantSeriesLegend;
    boolean bGridLinesOnTop;
    boolean bLockedLegend;
    int nDefaultLegendIndicator;
    QualityMasterRec QualityMaster;
    LineInstRec DatatextConnectLine;
    LineInstRec ProgressionArrowLine;
    AreaInstRec ProgressionArrowFill;
    GaugeObjectRec gauge;
    TimeSeriesInfoRec timeSeriesInfo;
    TimeAxisRec TimeAxis;
    int nRevision;
    int nSubRevision;
    int nFrameResize;
    int creationRevision;
    int creationSubRevision;
    Map<String, UniversalPictureStruct> universalPictureStructMap;
    /**
     * Preset categories built in the static block below; a category's position in this array is
     * the majorType reported by getGraphPresetType.
     */
    static PresetGraphInfo PresetGraphInfoTbl[];

    /**
     * Adds the depth shear to both frame corners: with nXShear 4 and nYShear -3, a frame of
     * (10,20)-(110,120) becomes (14,17)-(114,117). Calling it twice shifts the frame twice.
     */
    public void fixLookXYFrame()
    {
        // The shear applies only when depth mode is nonzero and the type is in one of the five 2D
        // families; & and | work as logical operators here because every operand is a
        // side-effect-free boolean test.
        if((LObj.BLADepth.nDepthMode != 0) & (GraphUtils.is2DLineGraph(LObj.nGraphType) | GraphUtils.is2DHistogram(LObj.nGraphType) | GraphUtils.is2DBarGraph(LObj.nGraphType) | GraphUtils.is2DAreaGraph(LObj.nGraphType) | GraphUtils.isWaterFallChart(LObj.nGraphType)))
        {
            LObj.xyFrame.xULC += LObj.BLADepth.nXShear;
            LObj.xyFrame.xLRC += LObj.BLADepth.nXShear;
            LObj.xyFrame.yULC += LObj.BLADepth.nYShear;
            LObj.xyFrame.yLRC += LObj.BLADepth.nYShear;
        }
    }

    /**
     * Bins 1000 through 1999 refer to scheme slots, of which only the first 32 exist. Example:
     * nSpectrumBin 1005 copies red, green and blue from ColorScheme[5], while 1040 gives index 40
     * and leaves the color as it is, as do bin 999, a null record or an empty slot. The bin value
     * itself is kept.
     */
    public void updateColorUsingScheme(ColorInstRec colorinstrec)
    {
        if(colorinstrec == null)
            return;
        if(colorinstrec.nSpectrumBin < 1000 | colorinstrec.nSpectrumBin > 1999)
            return;
        int i = colorinstrec.nSpectrumBin - 1000;
        if(i >= 32 || ColorScheme[i] == null)
        {
            return;
        } else
        {
            colorinstrec.nRed = ColorScheme[i].nRed;
            colorinstrec.nGreen = ColorScheme[i].nGreen;
            colorinstrec.nBlue = ColorScheme[i].nBlue;
            return;
        }
    }

    /**
     * Reads a string from a char array starting at i and stopping at the first '\0', at the array
     * end, or after j chars when j is non-negative and i + j lies inside the array. For
     * {'A','r','e','a','\0'} with j = -1, i = 0 gives "Area" and i = 1 gives "rea". i must not
     * exceed ac.length, or the String constructor throws.
     */
    public static String charsToString(char ac[], int i, int j)
    {
        int k = ac.length;
        // A limit that reaches to or past the array end is ignored, so the scan stops at ac.length
        // instead.
        if(j >= 0 && i + j < k)
            k = i + j;
        int l;
        // Empty loop body: l only advances to the terminator or the limit.
        for(l = i; l < k && ac[l] != '\0'; l++);
        return new String(ac, i, l - i);
    }

    /**
     * Finds the preset category and entry matching this graph's type and reports them through
     * graphpresettype, returning true; with no match it sets both to -1 and returns false.
     */
    public boolean getGraphPresetType(GraphPresetType graphpresettype)
    {
        // The type name is tried as stored and again without its first character, so a record can
        // match either form.
        String s = charsToString(LObj.szType, 0, -1);
        String s1 = charsToString(LObj.szType, 1, -1);
        // The funnel type returns before the table search and sets only minorType to 60; majorType
        // keeps whatever value the caller left in it.
        if(s.equals("XBI2_FUNNEL"))
        {
            graphpresettype.minorType = 60;
            return true;
        }
        // Categories are scanned in table order and entries in array order, so the first match
        // wins: the two identical Polar records in DATA_GRAPH_SPECIAL resolve to index 11, and any
        // Text match yields minorType 0.
        for(int i = 0; i < PresetGraphInfoTbl.length; i++)
        {
            PresetGraphInfo presetgraphinfo = PresetGraphInfoTbl[i];
            // Only categories whose dimensions equal LObj.nD are searched.
            if(LObj.nD != PresetGraphInfoTbl[i].dimensions)
                continue;
            for(int j = 0; j < presetgraphinfo.pGraphType.length; j++)
            {
                GraphTypeRecord graphtyperecord = presetgraphinfo.pGraphType[j];
                boolean flag = graphtyperecord.mainType.compareTo(s) == 0;
                if(!flag)
                    flag = graphtyperecord.mainType.compareTo(s1) == 0;
                // A record matches when its name and its subtype, dual-Y and bipolar values all
                // equal the look's.
                if(flag && (LObj.SubType == graphtyperecord.subType) && (LObj.bIsDualY == graphtyperecord.nIsDualY) && (LObj.bIsBiPolar == graphtyperecord.nIsBiPolar))
                {
                    graphpresettype.majorType = i;
                    graphpresettype.minorType = j;
                    return true;
                }
            }

        }

        graphpresettype.majorType = -1;
        graphpresettype.minorType = -1;
        return false;
    }

    /**
     * Each table is one preset category; an entry's position is the minorType reported for it, so
     * inserting or reordering entries changes the numbers callers receive.
     */
    static GraphTypeRecord DATA_GRAPH_3D[] = {
            new GraphTypeRecord("3D.Bars", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.Cube", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.CutCorner", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.Diamond", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.Octagon", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.Pyramid", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.Square", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.RowArea", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.RowLine", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.RowStep", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.ColArea", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.ColLine", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.ColStep", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.Honeycomb", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.Model", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.Surface", 0, (short) 0, (short) 0), new GraphTypeRecord("3D.Scatter", 0, (short) 0, (short) 0), new GraphTypeRecord("X3D.FacetedRiser", 0, (short) 0, (short) 0), new GraphTypeRecord("X3D.FacetedFloat", 0, (short) 0, (short) 0)
    };
    static GraphTypeRecord DATA_GRAPH_AREA[] = {
            new GraphTypeRecord("Area", 0, (short) 0, (short) 0), new GraphTypeRecord("Area", 0, (short) 0, (short) 1), new GraphTypeRecord("Area", 0, (short) 1, (short) 0), new GraphTypeRecord("Area", 0, (short) 1, (short) 1), new GraphTypeRecord("Area", 1, (short) 0, (short) 0), new GraphTypeRecord("Area", 1, (short) 0, (short) 1), new GraphTypeRecord("Area", 1, (short) 1, (short) 0), new GraphTypeRecord("Area", 1, (short) 1, (short) 1), new GraphTypeRecord("Area", 2, (short) 0, (short) 0), new GraphTypeRecord("Area", 2, (short) 0, (short) 1), new GraphTypeRecord("Area", 2, (short) 1, (short) 0), new GraphTypeRecord("Area", 2, (short) 1, (short) 1), new GraphTypeRecord("Area", 3, (short) 0, (short) 0)
    };
    static GraphTypeRecord DATA_GRAPH_BARS[] = {
            new GraphTypeRecord("Bars", 0, (short) 0, (short) 0), new GraphTypeRecord("Bars", 0, (short) 0, (short) 1), new GraphTypeRecord("Bars", 0, (short) 1, (short) 0), new GraphTypeRecord("Bars", 0, (short) 1, (short) 1), new GraphTypeRecord("Bars", 1, (short) 0, (short) 0), new GraphTypeRecord("Bars", 1, (short) 0, (short) 1), new GraphTypeRecord("Bars", 1, (short) 1, (short) 0), new GraphTypeRecord("Bars", 1, (short) 1, (short) 1), new GraphTypeRecord("Bars", 2, (short) 0, (short) 0), new GraphTypeRecord("Bars", 2, (short) 0, (short) 1), new GraphTypeRecord("Bars", 2, (short) 1, (short) 0), new GraphTypeRecord("Bars", 2, (short) 1, (short) 1), new GraphTypeRecord("Bars", 3, (short) 0, (short) 0)
    };
    static GraphTypeRecord DATA_GRAPH_LINES[] = {
            new GraphTypeRecord("Lines", 0, (short) 0, (short) 0), new GraphTypeRecord("Lines", 0, (short) 0, (short) 1), new GraphTypeRecord("Lines", 0, (short) 1, (short) 0), new GraphTypeRecord("Lines", 0, (short) 1, (short) 1), new GraphTypeRecord("Lines", 1, (short) 0, (short) 0), new GraphTypeRecord("Lines", 1, (short) 0, (short) 1), new GraphTypeRecord("Lines", 1, (short) 1, (short) 0), new GraphTypeRecord("Lines", 1, (short) 1, (short) 1), new GraphTypeRecord("Lines", 2, (short) 0, (short) 0), new GraphTypeRecord("Lines", 2, (short) 0, (short) 1), new GraphTypeRecord("Lines", 2, (short) 1, (short) 0), new GraphTypeRecord("Lines", 2, (short) 1, (short) 1), new GraphTypeRecord("Lines", 3, (short) 0, (short) 0)
    };
    static GraphTypeRecord DATA_GRAPH_PIE[] = {
            new GraphTypeRecord("Pie", 0, (short) 0, (short) 0), new GraphTypeRecord("Pie", 6, (short) 0, (short) 0), new GraphTypeRecord("MultPie", 0, (short) 0, (short) 0), new GraphTypeRecord("MultPie", 5, (short) 0, (short) 0), new GraphTypeRecord("MultPie", 6, (short) 0, (short) 0), new GraphTypeRecord("MultPie", 7, (short) 0, (short) 0), new GraphTypeRecord("PieBar", 0, (short) 0, (short) 0), new GraphTypeRecord("PieBar", 6, (short) 0, (short) 0)
    };
    static GraphTypeRecord DATA_GRAPH_SPECIAL[] = {
            new GraphTypeRecord("Histogram", 0, (short) 0, (short) 0), new GraphTypeRecord("SpecMapCell", 0, (short) 0, (short) 0), new GraphTypeRecord("Polar", 0, (short) 0, (short) 0), new GraphTypeRecord("Scatter", 0, (short) 0, (short) 0), new GraphTypeRecord("Scatter", 0, (short) 0, (short) 1), new GraphTypeRecord("OHLClose", 0, (short) 0, (short) 0), new GraphTypeRecord("OHLClose", 0, (short) 0, (short) 1), new GraphTypeRecord("ContourPlot", 2, (short) 0, (short) 0), new GraphTypeRecord("BoxPlot", 2, (short) 0, (short) 0), new GraphTypeRecord("BoxPlotTC", 0, (short) 0, (short) 0), new GraphTypeRecord("BoxPlot", 2, (short) 0, (short) 1), new GraphTypeRecord("Polar", 0, (short) 0, (short) 1), new GraphTypeRecord("Radar", 0, (short) 0, (short) 0), new GraphTypeRecord("Radar", 1, (short) 0, (short) 0), new GraphTypeRecord("Radar", 0, (short) 0, (short) 1), new GraphTypeRecord("Radar", 1, (short) 0, (short) 1), new GraphTypeRecord("Polar", 0, (short) 0, (short) 1), new GraphTypeRecord("Bubble", 0, (short) 0, (short) 0), new GraphTypeRecord("Bubble", 0, (short) 0, (short) 1), new GraphTypeRecord("Gantt", 2, (short) 0, (short) 0), new GraphTypeRecord("URadarArea", 0, (short) 0, (short) 0),
            new GraphTypeRecord("VJapaneseStock", 0, (short) 0, (short) 0), new GraphTypeRecord("VStemLeaf", 0, (short) 0, (short) 0), new GraphTypeRecord("WMultiBar", 2, (short) 0, (short) 0), new GraphTypeRecord("WWaterFall", 1, (short) 0, (short) 0), new GraphTypeRecord("WWaterFall_Horz", 1, (short) 0, (short) 0), new GraphTypeRecord("XBI1_BalanceScor", 0, (short) 0, (short) 0), new GraphTypeRecord("XBI1_ProductPosi", 0, (short) 0, (short) 0), new GraphTypeRecord("XBI1_ResourceRet", 0, (short) 0, (short) 0), new GraphTypeRecord("XBI1_TimeSeries", 0, (short) 0, (short) 0), new GraphTypeRecord("XBI1_YYYY", 0, (short) 0, (short) 0), new GraphTypeRecord("XGAUGE", 0, (short) 0, (short) 0), new GraphTypeRecord("XBI2_FUNNEL", 0, (short) 0, (short) 0)
    };
    static GraphTypeRecord DATA_GRAPH_TABLE[] = {
            new GraphTypeRecord("Table", 0, (short) 0, (short) 0)
    };
    static GraphTypeRecord DATA_GRAPH_TEXT[] = {
            new GraphTypeRecord("Text", 0, (short) 0, (short) 0), new GraphTypeRecord("Text", 0, (short) 0, (short) 0), new GraphTypeRecord("Text", 0, (short) 0, (short) 0), new GraphTypeRecord("Text", 0, (short) 0, (short) 0)
    };

    /**
     * Static initializers run in textual order, so this block has to stay below the table fields;
     * placed above them it would store null tables. The order listed here sets majorType 0 through
     * 7.
     */
    static
    {
        PresetGraphInfoTbl = (new PresetGraphInfo[]{
                new PresetGraphInfo(0, DATA_GRAPH_3D, 3), new PresetGraphInfo(1, DATA_GRAPH_AREA, 2), new PresetGraphInfo(2, DATA_GRAPH_BARS, 2), new PresetGraphInfo(3, DATA_GRAPH_LINES, 2), new PresetGraphInfo(4, DATA_GRAPH_PIE, 2), new PresetGraphInfo(5, DATA_GRAPH_SPECIAL, 2), new PresetGraphInfo(6, DATA_GRAPH_TABLE, 2), new PresetGraphInfo(7, DATA_GRAPH_TEXT, 2)
        });
    }

    /**
     * Allocates the nested records so loading code can write straight into them;
     * DatatextConnectLine, ProgressionArrowLine and timeSeriesInfo stay null, and ColorScheme,
     * ROInfo and washBands hold only null slots.
     */
    Graph()
    {
        LObj = new Look();
        DLObj = new DLook();
        defaultArea = new AreaInstRec();
        defaultLine = new LineInstRec();
        defaultFont = new FontInstRec();
        ColorScheme = new ColorInstRec[32];
        ROInfo = new RangeObjectInst[4];
        UserLine1 = new UserLineRec();
        UserLine2 = new UserLineRec();
        UserLine3 = new UserLineRec();
        UserLine4 = new UserLineRec();
        FontMaster = new FontMasterRec();
        washBands = new WashBandRec[3];
        bWarning = false;
        BW = false;
        annotations = new GrowArray<>(AnodeInfoRec.class);
        MDOptions = 0;
        hiMetricsChartWidth = 0.0D;
        hiMetricsChartHeight = 0.0D;
        LegendFancyBox = new FancyBoxRec();
        nSplitPosition = 0;
        nLegendRows = 0;
        nWantSeriesLegend = 0;
        bLockedLegend = false;
        nDefaultLegendIndicator = 0;
        QualityMaster = new QualityMasterRec();
        ProgressionArrowFill = new AreaInstRec();
        gauge = new GaugeObjectRec();
        TimeAxis = new TimeAxisRec();
        nFrameResize = -1;
        creationRevision = 0;
        creationSubRevision = 0;
        universalPictureStructMap = new HashMap<String, UniversalPictureStruct>();
    }
}
