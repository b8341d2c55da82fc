/*
 * Defines, as public static final ints, the numbers of a tagged binary record format: record tag
 * ids (TAG_), destination ids (DESTID_), data segment byte sizes (SIZE_), header field sizes, and
 * a few sentinel and option values. Most tag and destid values belong to families spanning 1000
 * numbers between a BEGINRANGE and ENDRANGE pair, and are written as the family base plus an
 * offset; groups above 11000 are plain literals. getText maps a tag or destid value back to its
 * constant name, building a reflection-based table on its first call and keeping it in the static
 * textMap. FileInfoRec holds header values sized by the SIZE_HEADER_ constants.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Only static members are declared, so the class is used through its name rather than through
 * instances. The class is package-private but its constants are public, and that split matters to
 * getText: Class.getFields returns public fields only, so the scan sees every constant here but
 * not textMap itself.
 */
class Tags {

    /**
     * Lookup table that getText fills on its first call: keys are the boxed Integer values read
     * from the constants, values are the constant names. It starts null, and getText assigns it
     * only while it is still null, so later calls reuse the same map. The Object key type still
     * matches lookups because getText probes it with an Integer, and Integer equality compares the
     * wrapped int values.
     */
    static Map<Object, String> textMap = null;

    // Header Sizes
    public static final int SIZE_HEADER_FILETYPENAME = 10;
    /**
     * Each of the six header entries from revision to request flag is 4 bytes, the width of a Java
     * int, which is the type FileInfoRec uses for the field of matching name.
     */
    public static final int SIZE_HEADER_REVISION = 4;
    public static final int SIZE_HEADER_SUBREVISION  = 4;
    public static final int SIZE_HEADER_BYTEORDER  = 4;
    public static final int SIZE_HEADER_FILEFMT  = 4;
    public static final int SIZE_HEADER_TERMINATOR  = 4;
    public static final int SIZE_HEADER_ULREQUESTFLAG = 4;
    /**
     * The reserved block is the largest header entry and has no field in FileInfoRec. Adding every
     * header size gives 10 + 6 × 4 + 222 = 256 bytes.
     */
    public static final int SIZE_HEADER_FUTUREUSE = 222;

    // TAG_FILEINFO constants
    public static final int BYTEORDER_MOTOROLA  =    0x00000001;
    /**
     * Each pair offers two choices for one header value: byte order 1 or 2, file format 1 or 2,
     * terminator 0 or 1. Byte order and format both start at 1, so a zero in either matches
     * neither constant, while for the terminator zero is the TERMINATOR_NO choice itself.
     */
    public static final int BYTEORDER_INTEL     =    0x00000002;
    public static final int FILEFMT_BINARY      =    0x00000001;
    public static final int FILEFMT_ASCII       =    0x00000002;
    public static final int TERMINATOR_NO       =    0x00000000;
    public static final int TERMINATOR_YES      =    0x00000001;

    // Some constants for barch records
    public static final int IGNORE_FIELD             = 999;
    /**
     * 999 lies below 1000, the base of the lowest tag family, so it cannot coincide with any
     * ranged tag or destid number. ACTIVATE_RECORD_TERMINATOR is a plain flag value of 1. Neither
     * name starts with TAG_ or DESTID_, so getText has no name for these values.
     */
    public static final int ACTIVATE_RECORD_TERMINATOR = 1;

    /**
     * A full 32-bit value, far above every tag and destid number here. Its name starts with
     * neither TAG_ nor DESTID_, so getText reports it with the not-found text rather than a name.
     */
    public static final int RECORD_TERMINATOR   = 0x5445524D;

    // Special constants
    public static final int SIZE_TAG                     = 2;
    /**
     * Byte counts named for the tag field and for a combined array-element-and-destid field. The
     * largest tag or destid value declared here is 31527, which still lies below 32767, the top of
     * the signed range a 2-byte field can hold.
     */
    public static final int SIZE_ARRAYELEMENT_AND_DESTID = 4;
    /**
     * The four -1 sentinels sit below every real tag and destid number, the smallest being 1000.
     * TAG_NONE and DESTID_NONE carry getText's prefixes and share -1 with the seven TAG_STDDRAW_
     * info records further down, so getText(-1) returns one of those nine names, which one
     * depending on the order Class.getFields reports the fields in.
     */
    public static final int TAG_NONE                   = -1;
    public static final int RECORD_SIZE_NONE           = -1;
    public static final int ARRAY_ELEMENT_NONE         = -1;
    public static final int DESTID_NONE                = -1;

    // Tag indexes and tag sizes (sizes of the data segments)
    public static final int BYTESIZE_SHORT = 2;
    /**
     * Base byte counts of 2, 8 and 4. Many SIZE_ constants below are written in terms of these, so
     * changing one changes every size built on it; BYTESIZE_RECT, for instance, sets
     * SIZE_GRAPH_FASPECT, SIZE_GANTTLOOKCLASS, SIZE_HASHINST and several ADV3D sizes.
     */
    public static final int BYTESIZE_RECT  = 8;
    public static final int BYTESIZE_POINT  = 4;
    // PFJ_GRAPH
    public static final int GRAPH_BEGINRANGE               = 1000;
    /**
     * The graph family spans 1000 through 1999; each member is GRAPH_BEGINRANGE plus its own
     * offset, so TAG_GRAPH_NPAGE is 1000 + 5 = 1005. Offset 4 is not used, so getText(1004)
     * returns "No text found for this index (1004)".
     */
    public static final int GRAPH_ENDRANGE                 = 1999;

    /**
     * Fixed-size records come as TAG_ and SIZE_ pairs, the SIZE_ giving the data segment length in
     * bytes, while DESTID_ entries such as DESTID_GRAPH_WASHBANDTBL have no SIZE_ partner. In the
     * graph family every offset from 0 to 67 except 4 is used exactly once, so tags and destids
     * there never share a number.
     */
    public static final int TAG_GRAPH_NERRORID         = GRAPH_BEGINRANGE + 0;
    public static final int SIZE_GRAPH_NERRORID        = BYTESIZE_SHORT;
    public static final int TAG_GRAPH_NERRORCLASS      = GRAPH_BEGINRANGE + 1;
    public static final int SIZE_GRAPH_NERRORCLASS     = BYTESIZE_SHORT;
    public static final int DESTID_GRAPH_WASHBANDTBL   = GRAPH_BEGINRANGE + 2;
    public static final int TAG_GRAPH_PALETTE          = GRAPH_BEGINRANGE + 3;
    /**
     * At 6 bytes per color, 2 each for red, green and blue, the 1536 bytes hold 1536 / 6 = 256
     * colors.
     */
    public static final int SIZE_GRAPH_PALETTE         = 1536;  // 16 bit colors. 2 bytes for red, green and blue
    public static final int TAG_GRAPH_NPAGE            = GRAPH_BEGINRANGE + 5;
    public static final int SIZE_GRAPH_NPAGE           = BYTESIZE_SHORT;
    public static final int DESTID_GRAPH_STORAGE       = GRAPH_BEGINRANGE + 6;  // See pages.h PGR_STORAGE
    public static final int DESTID_GRAPH_LOBJ          = GRAPH_BEGINRANGE + 7;  // See list.h LobjInst
    public static final int DESTID_GRAPH_DLOBJ         = GRAPH_BEGINRANGE + 8;  // See list.h LobjInst
    public static final int DESTID_GRAPH_TCLOBJ        = GRAPH_BEGINRANGE + 9;  // See list.h LobjInst
    public static final int DESTID_GRAPH_TEXTOBJ       = GRAPH_BEGINRANGE + 10; // See list.h LobjInst  // destid only
    public static final int TAG_GRAPH_FASPECT          = GRAPH_BEGINRANGE + 11; // fAspectRatio
    /**
     * BYTESIZE_RECT is used here simply as an 8-byte count, the same width the HIMETRICS chart
     * width and height receive further down as the literal 8.
     */
    public static final int SIZE_GRAPH_FASPECT         = BYTESIZE_RECT;          // fAspectRatio
    public static final int TAG_GRAPH_BWARNING         = GRAPH_BEGINRANGE + 12; //bWarnMsgs TRUE: warn messages displayed FALSE: don't warn the users
    public static final int SIZE_GRAPH_BWARNING        = BYTESIZE_SHORT;    //bWarnMsgs
    public static final int TAG_GRAPH_BW               = GRAPH_BEGINRANGE + 13;  //bw
    public static final int SIZE_GRAPH_BW              = BYTESIZE_SHORT;        //bw
    /**
     * DESTID_GRAPH_ANODEMASTER is 1014, while its four sub-destids declared later take offsets 41
     * to 44 (1041 to 1044); the groups are told apart by number, not by any shared range.
     */
    public static final int DESTID_GRAPH_ANODEMASTER   = GRAPH_BEGINRANGE + 14; //AnodeMaster
    public static final int TAG_GRAPH_UPDATE3D         = GRAPH_BEGINRANGE + 15; // b3DUpdateRequired
    public static final int SIZE_GRAPH_UPDATE3D        = BYTESIZE_SHORT;        // b3DUpdateRequired
    public static final int DESTID_GRAPH_PUPDATELIST = GRAPH_BEGINRANGE + 16;
    public static final int DESTID_GRAPH_DEFAULTAREA   = GRAPH_BEGINRANGE + 17; // ai
    public static final int DESTID_GRAPH_DEFAULTLINE   = GRAPH_BEGINRANGE + 18;  // li
    public static final int DESTID_GRAPH_DEFAULTFONT   = GRAPH_BEGINRANGE + 19;  // fi
    public static final int DESTID_GRAPH_OLDFONTMASTER     = GRAPH_BEGINRANGE + 20;      // pOldFontMaster
    public static final int DESTID_GRAPH_FONTMASTER     = GRAPH_BEGINRANGE + 21;              // pFontMaster
    public static final int DESTID_GRAPH_PACCESSBBN   = GRAPH_BEGINRANGE + 22;
    public static final int TAG_GRAPH_BNEEDDRYRUN      = GRAPH_BEGINRANGE + 23; //bNeedsDryRun 3D
    public static final int SIZE_GRAPH_BNEEDDRYRUN     = BYTESIZE_SHORT;
    public static final int TAG_GRAPH_BEMPTYPAGE               = GRAPH_BEGINRANGE + 24;  //bEmptyPage
    public static final int SIZE_GRAPH_BMPTYPAGE               = BYTESIZE_SHORT;
    public static final int DESTID_GRAPH_PUNDOLIST      = GRAPH_BEGINRANGE + 25;
    //AutoChart
    public static final int TAG_GRAPH_NUNDOSTATUS      = GRAPH_BEGINRANGE + 26;
    /**
     * The AutoChart entries continue the graph offsets without a gap, 26 through 28, and each has
     * a 2-byte data segment.
     */
    public static final int SIZE_GRAPH_NUNDOSTATUS     = BYTESIZE_SHORT;
    public static final int TAG_GRAPH_NPREVGRAPHMENU   = GRAPH_BEGINRANGE + 27;
    public static final int SIZE_GRAPH_NPREVGRAPHMENU  = BYTESIZE_SHORT;
    public static final int TAG_GRAPH_NPREVGRAPHITEM   = GRAPH_BEGINRANGE + 28;
    public static final int SIZE_GRAPH_NPREVGRAPHITEM  = BYTESIZE_SHORT;
    //VAMD
    public static final int DESTID_GRAPH_LAYER         = GRAPH_BEGINRANGE + 29; //pLayer of Styles CPP class
    /**
     * The group sums and totals destids take offsets 30 to 33 in declaration order, then 34 for
     * the series QDR and 35 for the client info; none has a SIZE_ partner, so their data length is
     * not fixed by this class.
     */
    public static final int DESTID_GRAPH_AHGROUPSUMS   = GRAPH_BEGINRANGE + 30; //AhGroupSums
    public static final int DESTID_GRAPH_AHGROUPNEGSUMS   = GRAPH_BEGINRANGE + 31; //AhGroupNegSums
    public static final int DESTID_GRAPH_AHGROUPTOTALS   = GRAPH_BEGINRANGE + 32; //AhGroupTotals
    public static final int DESTID_GRAPH_AHGROUPNEGTOTALS  = GRAPH_BEGINRANGE + 33;
    public static final int DESTID_GRAPH_AHSERQDR   = GRAPH_BEGINRANGE + 34; // AhSeriesQDR
    public static final int DESTID_GRAPH_CLIENTINFO   = GRAPH_BEGINRANGE + 35; // TDGCLIENTINFO
    //VAMD
    public static final int DESTID_GRAPH_PDMINFO = GRAPH_BEGINRANGE + 36;
    public static final int DESTID_GRAPH_BOUNDACCESS   = GRAPH_BEGINRANGE + 37; // pBoundAccess
    /**
     * From here on several graph sizes are literals rather than BYTESIZE_ references: 14 for the
     * context type, 4 for the curve text look class, then 8, 8, 2, 2, 4 and a run of 2s. Changing
     * BYTESIZE_SHORT or BYTESIZE_RECT therefore leaves these sizes unchanged even where they
     * currently equal those constants.
     */
    public static final int TAG_GRAPH_NQDRTHRESHOLD     = GRAPH_BEGINRANGE + 38;
    public static final int SIZE_GRAPH_NQDRTHRESHOLD   = BYTESIZE_SHORT;
    public static final int TAG_GRAPH_CONTEXTTYPE   = GRAPH_BEGINRANGE + 39;
    public static final int SIZE_GRAPH_CONTEXTTYPE     =  14;
    public static final int TAG_GRAPH_CURVETEXTLOOKCLASS = GRAPH_BEGINRANGE + 40;
    public static final int SIZE_GRAPH_CURVETEXTLOOKCLASS   =   4;
    /**
     * These four sub-destids are consecutive, so each equals 1041 plus its position in the order
     * text info, area, line, font.
     */
    public static final int DESTID_GRAPH_ANODEMASTER_GTEXTINFOREC         =  GRAPH_BEGINRANGE + 41;
    public static final int DESTID_GRAPH_ANODEMASTER_AREAINST             =  GRAPH_BEGINRANGE + 42;
    public static final int DESTID_GRAPH_ANODEMASTER_LINEINST             =  GRAPH_BEGINRANGE + 43;
    public static final int DESTID_GRAPH_ANODEMASTER_FONTINST             =  GRAPH_BEGINRANGE + 44;
    public static final int TAG_GRAPH_HIMETRICSCHARTWIDTH = GRAPH_BEGINRANGE + 45;
    /**
     * Width and height each take an 8-byte segment, while the DPI resolution and resolution units
     * that follow take 2 bytes each.
     */
    public static final int SIZE_GRAPH_HIMETRICSCHARTWIDTH    = 8;
    public static final int TAG_GRAPH_HIMETRICSCHARTHEIGHT = GRAPH_BEGINRANGE + 46;
    public static final int SIZE_GRAPH_HIMETRICSCHARTHEIGHT = 8;
    public static final int TAG_GRAPH_DPIRESOLUTION    = GRAPH_BEGINRANGE + 47;
    public static final int SIZE_GRAPH_DPIRESOLUTION   = 2;
    public static final int TAG_GRAPH_RESOLUTIONUNITS   = GRAPH_BEGINRANGE + 48;
    public static final int SIZE_GRAPH_RESOLUTIONUNITS   = 2;
    public static final int TAG_GRAPH_MDOPTIONS = GRAPH_BEGINRANGE + 49;
    public static final int SIZE_GRAPH_MDOPTIONS = 4;
    public static final int DESTID_GRAPH_VAMDFONT     = GRAPH_BEGINRANGE + 50; //VaMDFont
    /**
     * The auto color, Y1 title frame adjustment and connected stack bar flags take offsets 51 to
     * 53 with 2-byte segments, written as literals.
     */
    public static final int TAG_GRAPH_BAUTOCOLORBYROW    = GRAPH_BEGINRANGE + 51;
    public static final int SIZE_GRAPH_BAUTOCOLORBYROW   = 2;
    public static final int TAG_GRAPH_BADJUSTFRAMEFORY1TITLE = GRAPH_BEGINRANGE + 52;
    public static final int SIZE_GRAPH_BADJUSTFRAMEFORY1TITLE = 2;
    public static final int TAG_GRAPH_BCONNECTSTACKBARS = GRAPH_BEGINRANGE + 53;
    public static final int SIZE_GRAPH_BCONNECTSTACKBARS  = 2;
    /**
     * From offset 54 to 67 the names drop the GRAPH infix but the values still sit in the graph
     * range (1054 to 1067); getText reports the names exactly as written, for example
     * getText(1060) gives "TAG_LOCKED_LEGEND".
     */
    public static final int TAG_SPLITY_POSITION = GRAPH_BEGINRANGE + 54;
    public static final int SIZE_SPLITY_POSITION  = 2;
    public static final int TAG_LOCKEDSIZE = GRAPH_BEGINRANGE + 55;
    public static final int SIZE_LOCKEDSIZE  = 2;
    public static final int TAG_LEGEND_MARKER_ORIENTATION = GRAPH_BEGINRANGE + 56;
    public static final int SIZE_LEGEND_MARKER_ORIENTATION  = 2;
    public static final int TAG_LEGEND_ROWS = GRAPH_BEGINRANGE + 57;
    public static final int SIZE_LEGEND_ROWS  = 2;
    public static final int TAG_SERIES_LABELS_ON_CHART = GRAPH_BEGINRANGE + 58;
    public static final int SIZE_SERIES_LABELS_ON_CHART = 2;
    public static final int TAG_GRIDLINES_ON_TOP = GRAPH_BEGINRANGE + 59;
    public static final int SIZE_GRIDLINES_ON_TOP = 2;
    public static final int TAG_LOCKED_LEGEND = GRAPH_BEGINRANGE + 60;
    public static final int SIZE_LOCKED_LEGEND = 2;
    public static final int TAG_DEFAULT_LEGEND_POSITION = GRAPH_BEGINRANGE + 61;
    public static final int SIZE_DEFAULT_LEGEND_POSITION = 2;
    /**
     * The three quality axis show flags run Y1, Y2, X at 1062, 1063 and 1064, each with a 2-byte
     * segment.
     */
    public static final int TAG_SHOW_QUALITYAXIS_Y1 = GRAPH_BEGINRANGE + 62;
    public static final int SIZE_SHOW_QUALITYAXIS_Y1 = 2;
    public static final int TAG_SHOW_QUALITYAXIS_Y2 = GRAPH_BEGINRANGE + 63;
    public static final int SIZE_SHOW_QUALITYAXIS_Y2 = 2;
    public static final int TAG_SHOW_QUALITYAXIS_X = GRAPH_BEGINRANGE + 64;
    public static final int SIZE_SHOW_QUALITYAXIS_X = 2;
    /**
     * The data text connection line, progression arrow and reversed arrow flags close the graph
     * family at offset 67 (1067), leaving 1068 to 1999 unused here.
     */
    public static final int TAG_SHOW_DATATEXT_CONNECTION_LINE = GRAPH_BEGINRANGE + 65;
    public static final int SIZE_DATATEXT_CONNECTION_LINE = 2;
    public static final int TAG_SHOW_PROGRESSION_ARROW = GRAPH_BEGINRANGE + 66;
    public static final int SIZE_SHOW_PROGRESSION_ARROW = 2;
    public static final int TAG_REVERSE_PROGRESSION_ARROW = GRAPH_BEGINRANGE + 67;
    public static final int SIZE_REVERSE_PROGRESSION_ARROW = 2;
    // PFJ_LOOK
    public static final int LOOK_BEGINRANGE              = 2000;
    /**
     * The look family spans 2000 through 2999. Offsets 29, 67, 75 to 80, 140, 183 to 185, 188, 189
     * and 214 to 224 are unused, so for example getText(2029) returns the not-found text.
     */
    public static final int LOOK_ENDRANGE                = 2999;

    /**
     * SIZE_LOOK_SZTYPE is 0x20, that is 32 bytes; every other entry from offset 0 to 6 has a
     * 2-byte segment.
     */
    public static final int TAG_LOOK_ND             = LOOK_BEGINRANGE + 0;  // 0: 2d 1:3d...
    public static final int SIZE_LOOK_ND            = BYTESIZE_SHORT;
    public static final int TAG_LOOK_NGRAPHTYPE     = LOOK_BEGINRANGE + 1;  // graphics type index
    public static final int SIZE_LOOK_NGRAPHTYPE    = BYTESIZE_SHORT;
    public static final int TAG_LOOK_SZTYPE         = LOOK_BEGINRANGE + 2;  // sztype
    public static final int SIZE_LOOK_SZTYPE        = 0x00000020;
    public static final int TAG_LOOK_SUBTYPE        = LOOK_BEGINRANGE + 3;  // subtype
    public static final int SIZE_LOOK_SUBTYPE       = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BISDUALY       = LOOK_BEGINRANGE + 4;  // bIsDualY
    public static final int SIZE_LOOK_BISDUALY      = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BISBIPOLAR     = LOOK_BEGINRANGE + 5;  // bIsBiPolar
    public static final int SIZE_LOOK_BISBIPOLAR    = BYTESIZE_SHORT;
    public static final int TAG_LOOK_NAREA          = LOOK_BEGINRANGE + 6; // number of area's
    public static final int SIZE_LOOK_NAREA         = BYTESIZE_SHORT;
    /**
     * Three consecutive destids, 2007 to 2009, carry the area colors name, followed by the line
     * count tag at offset 10 and the line colors destid at 11.
     */
    public static final int DESTID_LOOK_AREACOLORS  = LOOK_BEGINRANGE + 7; // Color Stack Record
    public static final int DESTID_LOOK_AREACOLORSA = LOOK_BEGINRANGE + 8; // this Stack Record
    public static final int DESTID_LOOK_AREACOLORSB = LOOK_BEGINRANGE + 9; // will be ignored
    public static final int TAG_LOOK_NLINE          = LOOK_BEGINRANGE + 10;// number of line's
    public static final int SIZE_LOOK_NLINE         = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_LINECOLORS  = LOOK_BEGINRANGE + 11; // line colors
    /**
     * The XY title, subtitle and footnote destids (2012 to 2014) are separate numbers from the
     * plain title, subtitle and footnote (2015, 2016 and 2027).
     */
    public static final int DESTID_LOOK_XYTITLE     = LOOK_BEGINRANGE + 12; // Title
    public static final int DESTID_LOOK_XYSUBTITLE  = LOOK_BEGINRANGE + 13; // Subtitle
    public static final int DESTID_LOOK_XYFOOTNOTE  = LOOK_BEGINRANGE + 14; // Footnote
    public static final int DESTID_LOOK_TITLE       = LOOK_BEGINRANGE + 15; // Title
    public static final int DESTID_LOOK_SUBTITLE    = LOOK_BEGINRANGE + 16; // Subtitle
    /**
     * Headers 1 to 4 take consecutive offsets 17 to 20, so header n is 2016 + n; the three labels
     * below follow the same pattern at 2023 + n, and the axis titles take 2021 to 2023 in the
     * order X, Y1, Y2.
     */
    public static final int DESTID_LOOK_HEADER1     = LOOK_BEGINRANGE + 17; // Header 1
    public static final int DESTID_LOOK_HEADER2     = LOOK_BEGINRANGE + 18; // Header 2
    public static final int DESTID_LOOK_HEADER3     = LOOK_BEGINRANGE + 19; // Header 3
    public static final int DESTID_LOOK_HEADER4     = LOOK_BEGINRANGE + 20; // Header 4
    public static final int DESTID_LOOK_TITLEXAXIS  = LOOK_BEGINRANGE + 21; // X Axis Title
    public static final int DESTID_LOOK_TITLEY1AXIS = LOOK_BEGINRANGE + 22; // Y1 Axis Title
    public static final int DESTID_LOOK_TITLEY2AXIS = LOOK_BEGINRANGE + 23; // Y2 Axis Title
    public static final int DESTID_LOOK_LABEL1      = LOOK_BEGINRANGE + 24;
    public static final int DESTID_LOOK_LABEL2      = LOOK_BEGINRANGE + 25;
    public static final int DESTID_LOOK_LABEL3      = LOOK_BEGINRANGE + 26;
    public static final int DESTID_LOOK_FOOTNOTE    = LOOK_BEGINRANGE + 27; // Footnote
    public static final int DESTID_LOOK_XYFRAME     = LOOK_BEGINRANGE + 28; //FLine* pflXYFrame;
    // Legend
    public static final int TAG_LOOK_BLEGENDWANTED  = LOOK_BEGINRANGE + 30; //BOOL bLegendWanted;
    /**
     * Only the legend-wanted flag, the element count and the layout carry 2-byte segments; the
     * legend head, icon and info entries at 2031 to 2033 are destids without sizes.
     */
    public static final int SIZE_LOOK_BLEGENDWANTED = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_CTLEGENDHEAD  = LOOK_BEGINRANGE + 31; //CTCELL* ctLegendHead;
    public static final int DESTID_LOOK_CTLEGENDICON  = LOOK_BEGINRANGE + 32; //CTCELL* ctLegendIcon;
    public static final int DESTID_LOOK_LEGEND  = LOOK_BEGINRANGE + 33; //LegendInfo* pLegendInfo;
    public static final int TAG_LOOK_NLEGENDELEMENTS    = LOOK_BEGINRANGE + 34; // Keep track
    public static final int SIZE_LOOK_NLEGENDELEMENTS   =   BYTESIZE_SHORT; // of LEGENDELEMENT(s)
    public static final int TAG_LOOK_NLEGENDLAYOUT  = LOOK_BEGINRANGE + 35; //NLegendLayout, StandardLegend Layout
    public static final int SIZE_LOOK_NLEGENDLAYOUT = BYTESIZE_SHORT;

    /**
     * The color-by-row flag at 2036 is a 2-byte segment; a graph-level counterpart with a separate
     * tag is TAG_GRAPH_BAUTOCOLORBYROW at 1051.
     */
    public static final int TAG_LOOK_BCOLORBYROW    = LOOK_BEGINRANGE + 36; //bColorByRow
    public static final int SIZE_LOOK_BCOLORBYROW   = BYTESIZE_SHORT;
    //VAMDCUPV
    public static final int DESTID_LOOK_CURVETEXT  = LOOK_BEGINRANGE + 37; //CurveText* pCurveText;
    /**
     * The curve text destid and its two sub-destids take 2037 to 2039; the curve icon and text
     * cells appear much later at 2141 and 2142, after the unused 2140.
     */
    public static final int DESTID_LOOK_CURVETEXT_BXCURVETEXT  = LOOK_BEGINRANGE + 38; //I32 bXCurveText;
    public static final int DESTID_LOOK_CURVETEXT_BXCURVELEGEND  = LOOK_BEGINRANGE + 39; //I32 bXCurveLegend;
    //VAMDHIGHLIGHTS
    public static final int DESTID_LOOK_XAXISTITLE  = LOOK_BEGINRANGE + 40; //FLine* pflXAxisTitle;
    /**
     * Axis title lines take 2040 to 2042 in the order X, Y1, Y2, and the four locate destids
     * follow at 2043 to 2046; all are destids with no SIZE_ partner.
     */
    public static final int DESTID_LOOK_Y1AXISTITLE  = LOOK_BEGINRANGE + 41; //FLine* pflY1AxisTitle;
    public static final int DESTID_LOOK_Y2AXISTITLE  = LOOK_BEGINRANGE + 42; //FLine* pflY2AxisTitle;
    public static final int DESTID_LOOK_LOCATECOLTITLE  = LOOK_BEGINRANGE + 43; //RECT* prectColTitles;
    public static final int DESTID_LOOK_LOCATEROWTITLE  = LOOK_BEGINRANGE + 44; //RECT* prectRowTitles;
    public static final int DESTID_LOOK_LOCATELYTITLE  = LOOK_BEGINRANGE + 45; //RECT* prectLY1Title;
    public static final int DESTID_LOOK_LOCATERYTITLE  = LOOK_BEGINRANGE + 46; //RECT* prectRY1Title;
    /**
     * The show flags at offsets 47 to 54 run title, subtitle, footnote, X, Y1, Y2, series and
     * groups, so a flag's tag is 2047 plus its zero-based position in that list. The Y3 and Y4
     * show flags live elsewhere, at 4034 and 4044.
     */
    public static final int TAG_LOOK_BSHOWTITLE         = LOOK_BEGINRANGE + 47; //bShow*Title
    public static final int SIZE_LOOK_BSHOWTITLE        = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BSHOWSUBTITLE      = LOOK_BEGINRANGE + 48;
    public static final int SIZE_LOOK_BSHOWSUBTITLE     = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BSHOWFOOTNOTE      = LOOK_BEGINRANGE + 49;
    public static final int SIZE_LOOK_BSHOWFOOTNOTE     = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BSHOWXAXISTITLE    = LOOK_BEGINRANGE + 50;
    public static final int SIZE_LOOK_BSHOWXAXISTITLE   = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BSHOWY1AXISTITLE   = LOOK_BEGINRANGE + 51;
    public static final int SIZE_LOOK_BSHOWY1AXISTITLE  = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BSHOWY2AXISTITLE   = LOOK_BEGINRANGE + 52;
    public static final int SIZE_LOOK_BSHOWY2AXISTITLE  = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BSHOWSERIESTITLE   = LOOK_BEGINRANGE + 53;
    public static final int SIZE_LOOK_BSHOWSERIESTITLE  = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BSHOWGROUPSTITLE   = LOOK_BEGINRANGE + 54;
    public static final int SIZE_LOOK_BSHOWGROUPSTITLE  = BYTESIZE_SHORT;
    public static final int TAG_LOOK_ERISERSHAPE        = LOOK_BEGINRANGE + 55; // eRiserType
    public static final int SIZE_LOOK_ERISERSHAPE       = BYTESIZE_SHORT;
    public static final int TAG_LOOK_NRISERTHICK        = LOOK_BEGINRANGE + 56;// % of space allocated for SER, INTERGRP and ENDGRP
    /**
     * The riser thickness entry is the only one in this group with a 6-byte segment, three times
     * BYTESIZE_SHORT but written as a literal; the three following thickness entries use 2 bytes
     * each.
     */
    public static final int SIZE_LOOK_NRISERTHICK       = 6;
    public static final int TAG_LOOK_NINTERGRPTHICK     = LOOK_BEGINRANGE + 57; // % of intergroup space
    public static final int SIZE_LOOK_NINTERGRPTHICK    = BYTESIZE_SHORT;
    public static final int TAG_LOOK_NINTRAGRPTHICK     = LOOK_BEGINRANGE + 58; // % of intragroup space (WIDE CLUSTER)
    public static final int SIZE_LOOK_NINTRAGRPTHICK    = BYTESIZE_SHORT;
    public static final int TAG_LOOK_NENDGRPTHICK       = LOOK_BEGINRANGE + 59; // % of end group space (END CLUSTER)
    public static final int SIZE_LOOK_NENDGRPTHICK      = BYTESIZE_SHORT;
    public static final int TAG_LOOK_NMARKERSIZE        = LOOK_BEGINRANGE + 60; // Marker Size
    public static final int SIZE_LOOK_NMARKERSIZE       = BYTESIZE_SHORT;
    /**
     * The Y1 and Y2 axis destids are 2061 and 2062; X1, O1, O2 and Z1 follow at 2063 to 2066,
     * while Y3 and Y4 axes sit in the TC look range at 4035 and 4045.
     */
    public static final int DESTID_LOOK_Y1AXIS          = LOOK_BEGINRANGE + 61;
    public static final int DESTID_LOOK_Y2AXIS          = LOOK_BEGINRANGE + 62;

    /*
    VAMD DESTIDs are not set sequently
    */
    public static final int DESTID_LOOK_X1AXIS          = LOOK_BEGINRANGE + 63;
    public static final int DESTID_LOOK_O1AXIS          = LOOK_BEGINRANGE + 64;
    public static final int DESTID_LOOK_O2AXIS          = LOOK_BEGINRANGE + 65;
    public static final int DESTID_LOOK_Z1AXIS          = LOOK_BEGINRANGE + 66;
    /**
     * Offset 67 is skipped between the Z1 axis (2066) and the box plot look (2068).
     */
    public static final int DESTID_LOOK_BOXPLOTLOOK  = LOOK_BEGINRANGE + 68; // BoxPlotLook *pBoxPlotLook;
    public static final int DESTID_LOOK_CONTOURLOOK  = LOOK_BEGINRANGE + 69; // ContourLook *pContourLook;
    public static final int DESTID_LOOK_PIELOOK          = LOOK_BEGINRANGE + 70; // PieLook* pPieLook;
    public static final int DESTID_LOOK_BARLOOK          = LOOK_BEGINRANGE + 71; // BarLook* pBarLook;
    public static final int DESTID_LOOK_GANTTLOOK      = LOOK_BEGINRANGE + 72; // GanttLook *pGanttLook;
    public static final int DESTID_LOOK_BLADEPTH        = LOOK_BEGINRANGE + 73; // BLADepthLook *slblDepthLook;
    public static final int DESTID_LOOK_BUBBLELOOK   = LOOK_BEGINRANGE + 74; // BubbleLook *pBubbleLook;
    /**
     * Offsets 75 to 80 are skipped between the bubble look (2074) and the polar look (2081).
     */
    public static final int DESTID_LOOK_POLARLOOK        = LOOK_BEGINRANGE + 81;// PolarLook* pPolarLook;
    public static final int DESTID_LOOK_STOCKMKTLOOK    = LOOK_BEGINRANGE + 82;// StockMktLook *pStockMktLook;
    public static final int DESTID_LOOK_SPECMAPLOOK     = LOOK_BEGINRANGE + 83;// SpecMapLook *pSpecMapLook;
    /**
     * The frame table low and high bounds take 2084 and 2085, each with a 2-byte segment.
     */
    public static final int TAG_LOOK_NFRAMETABLELOW         = LOOK_BEGINRANGE + 84;// Strip constants stuff
    public static final int SIZE_LOOK_NFRAMETABLELOW         = BYTESIZE_SHORT;
    public static final int TAG_LOOK_NFRAMETABLEHIGH        = LOOK_BEGINRANGE + 85;
    public static final int SIZE_LOOK_NFRAMETABLEHIGH       = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_DIVBIPOLAR    = LOOK_BEGINRANGE + 86;// BiPolar Division *pDivBiPolar;
    public static final int TAG_LOOK_RISERDROPNESS        = LOOK_BEGINRANGE + 87;// Riser drop, Hinge
    public static final int SIZE_LOOK_RISERDROPNESS         = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_RISERDROP       = LOOK_BEGINRANGE + 88;  // RiserDrop* pRiserDrop;
    /**
     * The miscellaneous entries from 2089 to 2096 each carry a 2-byte segment and sit between the
     * riser drop destid (2088) and the viewer destid (2097).
     */
    public static final int TAG_LOOK_MISCHIGH                = LOOK_BEGINRANGE + 89;                   //  Miscelaneous:
    public static final int SIZE_LOOK_MISCHIGH                 = BYTESIZE_SHORT;
    public static final int TAG_LOOK_DRAWBASE                   = LOOK_BEGINRANGE + 90;
    public static final int SIZE_LOOK_DRAWBASE                 =  BYTESIZE_SHORT;
    public static final int TAG_LOOK_NCURVESMOOTH                 = LOOK_BEGINRANGE + 91;
    public static final int SIZE_LOOK_NCURVESMOOTH            =  BYTESIZE_SHORT;
    public static final int TAG_LOOK_NCURVEMOVING                = LOOK_BEGINRANGE + 92;
    public static final int SIZE_LOOK_NCURVEMOVING              =  BYTESIZE_SHORT;
    public static final int TAG_LOOK_NCURVEVERT                    = LOOK_BEGINRANGE + 93;
    public static final int SIZE_LOOK_NCURVEVERT               =  BYTESIZE_SHORT;
    public static final int TAG_LOOK_BCURVECOLORASSERIES = LOOK_BEGINRANGE + 94;
    public static final int SIZE_LOOK_BCURVECOLORASSERIES   = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BSICMOVAVG                    = LOOK_BEGINRANGE + 95;
    public static final int SIZE_LOOK_BSICMOVAVG              =  BYTESIZE_SHORT;
    public static final int TAG_LOOK_BFROMZERO                    = LOOK_BEGINRANGE + 96;
    public static final int SIZE_LOOK_BFROMZERO               =  BYTESIZE_SHORT;
    public static final int DESTID_LOOK_VIEWER                = LOOK_BEGINRANGE + 97; // Viewer *pViewer;
    /**
     * Matrix, 3D size and wall destids continue at 2098 to 2100; the show-wall flags that follow
     * are a tag with its own 6-byte segment.
     */
    public static final int DESTID_LOOK_FMATRIX        = LOOK_BEGINRANGE + 98; // fRotationMatrix
    public static final int DESTID_LOOK_SIZE3D          = LOOK_BEGINRANGE + 99; //ORIGRECT size3d;
    public static final int DESTID_LOOK_WALL3D          = LOOK_BEGINRANGE + 100;    //  struct _Wall3D *  pWall3D;
    public static final int TAG_LOOK_SHOWWALL             = LOOK_BEGINRANGE + 101;  //  Wall3D
    /**
     * 0x00000006 is 6 bytes, the same as three BYTESIZE_SHORT values, written as a hex literal.
     */
    public static final int SIZE_LOOK_SHOWWALL        = 0x00000006;  // bShowWall, LeftWall, BaseWall, RightWall
    public static final int TAG_LOOK_WIREFRAME         = LOOK_BEGINRANGE + 102;   // bWireFrame
    public static final int SIZE_LOOK_WIREFRAME        = BYTESIZE_SHORT;
    public static final int TAG_LOOK_GRID3D             = LOOK_BEGINRANGE + 103; // 9 SHORTs x 2 bytes :nScatterGridLinesX,Y,Z
    public static final int SIZE_LOOK_GRID3D        = 0x00000012;
    /**
     * The X and Y pan values are 2-byte segments at 2104 and 2105.
     */
    public static final int TAG_LOOK_XPAN             = LOOK_BEGINRANGE + 104; // iXPan
    public static final int SIZE_LOOK_XPAN        = BYTESIZE_SHORT;
    public static final int TAG_LOOK_YPAN             = LOOK_BEGINRANGE + 105; // iYPan
    public static final int SIZE_LOOK_YPAN        = BYTESIZE_SHORT;
    public static final int TAG_LOOK_RISERTICKS         = LOOK_BEGINRANGE + 106; // fRiserTutes
    /**
     * 0x00000006 is a 6-byte segment, equal in size to the show-wall segment above.
     */
    public static final int SIZE_LOOK_RISERTICKS        = 0x00000006;
    public static final int DESTID_LOOK_FONT3D      = LOOK_BEGINRANGE + 107; // pFont3D
    public static final int DESTID_LOOK_RAYTRACE    =        LOOK_BEGINRANGE + 108;// pRayTrace
    public static final int TAG_LOOK_ISSAFEANGLE     =  LOOK_BEGINRANGE + 109; //iSafeAngle
    public static final int SIZE_LOOK_ISSAFEANGLE     = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_SCATTERINFO = LOOK_BEGINRANGE + 110; // Scatter3DInfo *pScatterInfo
    public static final int TAG_LOOK_GRAPHBYWHAT        = LOOK_BEGINRANGE + 111; // GraphByRowByCol
    public static final int SIZE_LOOK_GRAPHBYWHAT        = BYTESIZE_SHORT;
    public static final int TAG_LOOK_ISOVALUE             = LOOK_BEGINRANGE + 112; // fValue
    /**
     * ISOVALUE is the only look-family size built on BYTESIZE_POINT, giving it 4 bytes.
     */
    public static final int SIZE_LOOK_ISOVALUE        = BYTESIZE_POINT;
    public static final int TAG_LOOK_TEXTQUALITY           = LOOK_BEGINRANGE + 113; // iTextQuality
    public static final int SIZE_LOOK_TEXTQUALITY     = BYTESIZE_SHORT;
    public static final int TAG_LOOK_WANTAUTOFIT             = LOOK_BEGINRANGE + 114;  // BOOL
    public static final int SIZE_LOOK_WANTAUTOFIT            = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_PAF                                 = LOOK_BEGINRANGE + 115;  // pAF
    public static final int TAG_LOOK_PICTQUALITY             = LOOK_BEGINRANGE + 116;  // iPictQuality
    public static final int SIZE_LOOK_PICTQUALITY    = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_PFRAME               = LOOK_BEGINRANGE + 117;  // pFrame
    public static final int TAG_LOOK_BAUTOSHADECUBE      = LOOK_BEGINRANGE + 118;
    public static final int SIZE_LOOK_BAUTOSHADECUBE   = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BAUTOSHADERISERS     = LOOK_BEGINRANGE + 119;
    public static final int SIZE_LOOK_BAUTOSHADERISERS    = BYTESIZE_SHORT ;
    /**
     * The TC box and font entries take 2120 to 2126: pointer-named destids interleaved with two
     * count tags, each count a 2-byte segment.
     */
    public static final int DESTID_LOOK_PTCINFO         = LOOK_BEGINRANGE + 120;
    public static final int DESTID_LOOK_TCFRAME         = LOOK_BEGINRANGE + 121;
    public static final int DESTID_LOOK_PCTBOX          = LOOK_BEGINRANGE + 122;  //      CTBOX *pctBox;
    public static final int TAG_LOOK_NTCBOXES         = LOOK_BEGINRANGE + 123;
    public static final int SIZE_LOOK_NTCBOXES          = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_VATCFONT = LOOK_BEGINRANGE + 124;
    public static final int DESTID_LOOK_PTCFONT         = LOOK_BEGINRANGE + 125;
    public static final int TAG_LOOK_NTCFONTS         = LOOK_BEGINRANGE + 126;
    public static final int SIZE_LOOK_NTCFONTS          = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_COLORMODEL      = LOOK_BEGINRANGE + 127;
    //VAMDSPCTPV
    public static final int TAG_LOOK_BSHOWERRORBARS         = LOOK_BEGINRANGE + 128; //  Error Bar Display
    /**
     * The Y error bar flag at 2128 has an X-direction counterpart at 2187; both carry 2-byte
     * segments.
     */
    public static final int SIZE_LOOK_BSHOWERRORBARS        = BYTESIZE_SHORT;
    public static final int TAG_LOOK_NERRORBARSIZE        = LOOK_BEGINRANGE + 129;
    public static final int SIZE_LOOK_NERRORBARSIZE       = BYTESIZE_SHORT;
    /**
     * The two quartile label options at 2130 and 2131 are 2-byte segments.
     */
    public static final int TAG_LOOK_NSHOWQDRLABELS         = LOOK_BEGINRANGE + 130; // QUARTILE OPTIONS (Display):
    public static final int SIZE_LOOK_NSHOWQDRLABELS        =   BYTESIZE_SHORT;
    public static final int TAG_LOOK_NAUTOFITQDRLABELS        = LOOK_BEGINRANGE + 131;
    public static final int SIZE_LOOK_NAUTOFITQDRLABELS   =     BYTESIZE_SHORT;
    /**
     * The four VA destids at 2132 to 2135 carry no SIZE_ partners, so the length of their records
     * is not fixed here.
     */
    public static final int DESTID_LOOK_VARISERCOLORS       = LOOK_BEGINRANGE +  132;  // IntArray *pintaRiserClrs;
    public static final int DESTID_LOOK_VARISERBORDERS     =   LOOK_BEGINRANGE +  133;
    public static final int DESTID_LOOK_VARISERSHAPES       = LOOK_BEGINRANGE +  134;
    public static final int DESTID_LOOK_VAMARKERSYMBOLS     = LOOK_BEGINRANGE +  135;
    //VAMDCI205PV
    public static final int TAG_LOOK_NCURCOLOR = LOOK_BEGINRANGE + 136; // Element for Color Bar
    /**
     * The current color, uniform border and uniform shape flags take 2136 to 2138, each a 2-byte
     * segment.
     */
    public static final int SIZE_LOOK_NCURCOLOR = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BUNIFORMRISERBORDERS  =  LOOK_BEGINRANGE +  137;  // uniformriserborders
    public static final int SIZE_LOOK_BUNIFORMRISERBORDERS  = BYTESIZE_SHORT;
    public static final int TAG_LOOK_BUNIFORMRISERSHAPES  =   LOOK_BEGINRANGE + 138;  // uniformrisershape
    public static final int SIZE_LOOK_BUNIFORMRISERSHAPES = BYTESIZE_SHORT;
    //VAMDCPV
    public static final int DESTID_LOOK_VASERDEPLOOK        = LOOK_BEGINRANGE + 139;
    /**
     * DESTID_LOOK_VASERDEPLOOK at 2139 has line and font sub-destids at 2146 and 2147, and an
     * error bar line instance much later at 2213.
     */
    public static final int DESTID_LOOK_CURVETEXT_CTICON  = LOOK_BEGINRANGE + 141; //CTCELL* ctCurveIcon;
    public static final int DESTID_LOOK_CURVETEXT_CTTEXT  = LOOK_BEGINRANGE + 142; //CTCELL* ctCurveText;
    // PIE LOOK
    public static final int DESTID_LOOK_PIELOOK_CTPIE  = LOOK_BEGINRANGE + 143; // CTCELL *ctPie;/* For pie charts, if there is more than one pie */
    /**
     * The pie cell destids take 2143 to 2145, separate from DESTID_LOOK_PIELOOK at 2070.
     */
    public static final int DESTID_LOOK_PIELOOK_CTGROUPLABEL  = LOOK_BEGINRANGE + 144;  // CTCELL *ctGroupLabel;
    public static final int DESTID_LOOK_PIELOOK_CTSLICELABEL  = LOOK_BEGINRANGE + 145; //  CTCELL *ctSliceLabel;
    //VAMDSER
    public static final int DESTID_LOOK_VASERDEPLOOK_LINE         = LOOK_BEGINRANGE + 146;
    public static final int DESTID_LOOK_VASERDEPLOOK_FONT         = LOOK_BEGINRANGE + 147;
    public static final int DESTID_LOOK_VAVISUALIZE        = LOOK_BEGINRANGE + 148;
    /**
     * Major hash frames take 2149 to 2154 and minor ones 2155 to 2160, both in the axis order Y1,
     * Y2, X1, O1, O2, Z1, so each minor frame is its major frame + 6: Y2 is 2150 major and 2156
     * minor.
     */
    public static final int DESTID_LOOK_Y1AXIS_MAJORHASHFRAME     = LOOK_BEGINRANGE + 149;   // HASH LOOK
    public static final int DESTID_LOOK_Y2AXIS_MAJORHASHFRAME      = LOOK_BEGINRANGE + 150;
    public static final int DESTID_LOOK_X1AXIS_MAJORHASHFRAME      = LOOK_BEGINRANGE + 151;
    public static final int DESTID_LOOK_O1AXIS_MAJORHASHFRAME      = LOOK_BEGINRANGE + 152;
    public static final int DESTID_LOOK_O2AXIS_MAJORHASHFRAME      = LOOK_BEGINRANGE + 153;
    public static final int DESTID_LOOK_Z1AXIS_MAJORHASHFRAME      = LOOK_BEGINRANGE + 154;
    public static final int DESTID_LOOK_Y1AXIS_MINORHASHFRAME      = LOOK_BEGINRANGE + 155;
    public static final int DESTID_LOOK_Y2AXIS_MINORHASHFRAME      = LOOK_BEGINRANGE + 156;
    public static final int DESTID_LOOK_X1AXIS_MINORHASHFRAME      = LOOK_BEGINRANGE + 157;
    public static final int DESTID_LOOK_O1AXIS_MINORHASHFRAME      = LOOK_BEGINRANGE + 158;
    public static final int DESTID_LOOK_O2AXIS_MINORHASHFRAME      = LOOK_BEGINRANGE + 159;
    public static final int DESTID_LOOK_Z1AXIS_MINORHASHFRAME      = LOOK_BEGINRANGE + 160;
    //VAMDQUARTILEXVPV
    public static final int TAG_LOOK_ADV3D_DO3DCHART     = LOOK_BEGINRANGE + 161;  // ADV3DFlags, ADV3DTitles, ADV3DAntiA, ADV3DHiFiObj
    /**
     * The four ADV3D switches at 2161 to 2164 are 2-byte segments; the material and light destids
     * that follow, 2165 to 2170, carry no sizes.
     */
    public static final int SIZE_LOOK_ADV3D_DO3DCHART          = BYTESIZE_SHORT;
    public static final int TAG_LOOK_ADV3D_DO3DTITLES           = LOOK_BEGINRANGE + 162;
    public static final int SIZE_LOOK_ADV3D_DO3DTITLES          = BYTESIZE_SHORT;
    public static final int TAG_LOOK_ADV3D_ANTIALIAS              = LOOK_BEGINRANGE + 163;
    public static final int SIZE_LOOK_ADV3D_ANTIALIAS         = BYTESIZE_SHORT;
    public static final int TAG_LOOK_ADV3D_HIFIOBJS              =  LOOK_BEGINRANGE + 164;
    public static final int SIZE_LOOK_ADV3D_HIFIOBJS             =    BYTESIZE_SHORT;
    public static final int DESTID_LOOK_ADV3D_MATDEFAULT            =   LOOK_BEGINRANGE + 165; // 3D Material LookClass (Default material)
    public static final int DESTID_LOOK_ADV3D_MATLABELS              =  LOOK_BEGINRANGE + 166;  // Material for 3D labels
    public static final int DESTID_LOOK_ADV3D_LIGHT1                 =  LOOK_BEGINRANGE + 167;   // 3D Lights LookClass (Light #1)
    public static final int DESTID_LOOK_ADV3D_LIGHT2                =   LOOK_BEGINRANGE + 168;
    public static final int DESTID_LOOK_ADV3D_LIGHT3                   = LOOK_BEGINRANGE + 169;
    public static final int DESTID_LOOK_ADV3D_LIGHTTITLE            =   LOOK_BEGINRANGE + 170; // 3D Light LookClass (Title for 3D charts)
    public static final int TAG_LOOK_ADV3D_AMBIENT                =  LOOK_BEGINRANGE +   171;  // fAmbient
    /**
     * Ambient and the 2D depth, position and distance values each take BYTESIZE_RECT, 8 bytes, at
     * 2171 to 2177.
     */
    public static final int SIZE_LOOK_ADV3D_AMBIENT                = BYTESIZE_RECT;
    public static final int TAG_LOOK_ADV3D_2DDEPTHLEGEND        =      LOOK_BEGINRANGE + 172; //f2DDepthLegend
    public static final int SIZE_LOOK_ADV3D_2DDEPTHLEGEND        =    BYTESIZE_RECT;
    public static final int TAG_LOOK_ADV3D_2DDEPTHFRAME          =    LOOK_BEGINRANGE + 173; // f2DDepthFrame
    public static final int SIZE_LOOK_ADV3D_2DDEPTHFRAME        =     BYTESIZE_RECT;
    public static final int TAG_LOOK_ADV3D_2DDEPTHDATA        =       LOOK_BEGINRANGE + 174; //f2DDepthData
    public static final int SIZE_LOOK_ADV3D_2DDEPTHDATA       =        BYTESIZE_RECT;
    public static final int TAG_LOOK_ADV3D_2DXPOS                =     LOOK_BEGINRANGE + 175; //f2DXPos
    public static final int SIZE_LOOK_ADV3D_2DXPOS               =    BYTESIZE_RECT;
    public static final int TAG_LOOK_ADV3D_2DYPOS                =      LOOK_BEGINRANGE + 176; //f2DYPos
    public static final int SIZE_LOOK_ADV3D_2DYPOS           =            BYTESIZE_RECT;
    public static final int TAG_LOOK_ADV3D_2DDISTANCE       =             LOOK_BEGINRANGE + 177; //f2DDistance
    public static final int SIZE_LOOK_ADV3D_2DDISTANCE       =            BYTESIZE_RECT;
    /**
     * The frame foot and margin switches at 2178 and 2179 are 2-byte segments.
     */
    public static final int TAG_LOOK_ADV3D_2DDOFRAMEFOOT    =             LOOK_BEGINRANGE + 178; // b2DDoFrameFoot
    public static final int SIZE_LOOK_ADV3D_2DDOFRAMEFOOT   =             BYTESIZE_SHORT;
    public static final int TAG_LOOK_ADV3D_2DDOMARGINS      =              LOOK_BEGINRANGE + 179; // b2DDoMargins
    public static final int SIZE_LOOK_ADV3D_2DDOMARGINS   =                BYTESIZE_SHORT;
    public static final int TAG_LOOK_ADV3D_FLAGS             =             LOOK_BEGINRANGE + 180; // flags
    /**
     * The ADV3D flags are a 4-byte literal size, the only 4-byte segment in this block, followed
     * by a 2-byte temp entry at 2181.
     */
    public static final int SIZE_LOOK_ADV3D_FLAGS             =            4;
    public static final int TAG_LOOK_ADV3D_TEMP              =              LOOK_BEGINRANGE + 181;
    public static final int SIZE_LOOK_ADV3D_TEMP             =              BYTESIZE_SHORT;
    /**
     * After the column destid at 2182, offsets 183 to 185 are unused.
     */
    public static final int DESTID_LOOK_VACOLUMN             =              LOOK_BEGINRANGE + 182;                      //IntArray* pintaColClr;

    /**
     * The legend fancy box destid carries no LOOK infix but sits at 2186 in the look range.
     */
    public static final int DESTID_LEGEND_FANCYBOX = LOOK_BEGINRANGE + 186;
    public static final int TAG_LOOK_BSHOWERRORBARS_X             =  LOOK_BEGINRANGE +  187;     /* For showing error bars in x direction */
    public static final int SIZE_LOOK_BSHOWERRORBARS_X    =     BYTESIZE_SHORT;

    /**
     * Offsets 188 and 189 are unused before the drop shadow switch at 2190; material ambient, glow
     * and radiosity then take 8 bytes each at 2191 to 2193.
     */
    public static final int TAG_LOOK_ADV3D_DROPSHADOW            =  LOOK_BEGINRANGE +  190; //DropShadow
    public static final int SIZE_LOOK_ADV3D_DROPSHADOW            =    BYTESIZE_SHORT;
    public static final int TAG_LOOK_ADV3D_MATAMBIENT             = LOOK_BEGINRANGE +  191; //fMatAmbient
    public static final int SIZE_LOOK_ADV3D_MATAMBIENT             =   BYTESIZE_RECT;
    public static final int TAG_LOOK_ADV3D_MATGLOW              =    LOOK_BEGINRANGE +  192; //fMatGlow
    public static final int SIZE_LOOK_ADV3D_MATGLOW              =     BYTESIZE_RECT;
    public static final int TAG_LOOK_ADV3D_RADIOSITY            =     LOOK_BEGINRANGE +  193; //RadCollection
    public static final int SIZE_LOOK_ADV3D_RADIOSITY             =    BYTESIZE_RECT;

    /**
     * The modify look entries 2194 to 2200 mix sizes: feeler type, edge type, tint labels and loft
     * shape take 2 bytes, while face camera, loft twist and rounding take 8.
     */
    public static final int TAG_LOOK_ADV3D_PFEELERTYPE    =      LOOK_BEGINRANGE +  194;//RModifyLook.pFeelerType
    public static final int SIZE_LOOK_ADV3D_PFEELERTYPE   =      BYTESIZE_SHORT;
    public static final int TAG_LOOK_ADV3D_PEDGETYPE      =      LOOK_BEGINRANGE +  195;//RModifyLook.pEdgeType
    public static final int SIZE_LOOK_ADV3D_PEDGETYPE     =      BYTESIZE_SHORT;
    public static final int TAG_LOOK_ADV3D_PTINTLABELS   =       LOOK_BEGINRANGE +  196;//RModifyLook.pTintLabels
    public static final int SIZE_LOOK_ADV3D_PTINTLABELS   =        BYTESIZE_SHORT;
    public static final int TAG_LOOK_ADV3D_PFACECAMERA  =         LOOK_BEGINRANGE +  197;//RModifyLook.pFaceCamera
    public static final int SIZE_LOOK_ADV3D_PFACECAMERA   =      BYTESIZE_RECT;
    public static final int TAG_LOOK_ADV3D_LOFTSHAPE   =         LOOK_BEGINRANGE +  198;//RModifyLook.nLoftShape
    public static final int SIZE_LOOK_ADV3D_LOFTSHAPE   =       BYTESIZE_SHORT;
    public static final int TAG_LOOK_ADV3D_LOFTTWIST    =       LOOK_BEGINRANGE +  199;//RModifyLook.nLoftTwist
    public static final int SIZE_LOOK_ADV3D_LOFTTWIST    =        BYTESIZE_RECT;
    public static final int TAG_LOOK_ADV3D_ROUNDING     =         LOOK_BEGINRANGE +  200;//RModifyLook.nRounding
    public static final int SIZE_LOOK_ADV3D_ROUNDING        =    BYTESIZE_RECT;

    /**
     * Hash riser destids follow the frame layout: majors at 2201 to 2206, minors at 2207 to 2212,
     * in the same axis order. Each riser destid is its matching frame destid + 52, so the Y1 minor
     * riser is 2155 + 52 = 2207.
     */
    public static final int DESTID_LOOK_Y1AXIS_MAJORHASHRISER     =  LOOK_BEGINRANGE +  201;   /* HASH RISER LOOK */
    public static final int DESTID_LOOK_Y2AXIS_MAJORHASHRISER     =  LOOK_BEGINRANGE +  202;
    public static final int DESTID_LOOK_X1AXIS_MAJORHASHRISER  = LOOK_BEGINRANGE +  203;
    public static final int DESTID_LOOK_O1AXIS_MAJORHASHRISER  = LOOK_BEGINRANGE +  204;
    public static final int DESTID_LOOK_O2AXIS_MAJORHASHRISER  = LOOK_BEGINRANGE +  205;
    public static final int DESTID_LOOK_Z1AXIS_MAJORHASHRISER  = LOOK_BEGINRANGE +  206;
    public static final int DESTID_LOOK_Y1AXIS_MINORHASHRISER  = LOOK_BEGINRANGE +  207;
    public static final int DESTID_LOOK_Y2AXIS_MINORHASHRISER  = LOOK_BEGINRANGE +  208;
    public static final int DESTID_LOOK_X1AXIS_MINORHASHRISER  = LOOK_BEGINRANGE +  209;
    public static final int DESTID_LOOK_O1AXIS_MINORHASHRISER  = LOOK_BEGINRANGE +  210;
    public static final int DESTID_LOOK_O2AXIS_MINORHASHRISER  = LOOK_BEGINRANGE +  211;
    public static final int DESTID_LOOK_Z1AXIS_MINORHASHRISER  = LOOK_BEGINRANGE +  212;

    /**
     * After this line instance at 2213, offsets 214 to 224 are unused before the Y3 axis label.
     */
    public static final int DESTID_LOOK_VASERDEPLOOK_ERRORBAR_LINEINST  = LOOK_BEGINRANGE + 213;  /* Line Instance For the Error Bar */


    // Secondary Axis Stuff
    public static final int DESTID_LOOK_Y3AXISLABEL    = LOOK_BEGINRANGE + 225;  // Third Y Axis (ASSOCIABLE TO GRAPH)
    /**
     * The third and fourth Y axis labels take 2225 and 2226 in the look range, while the rest of
     * the Y3 and Y4 entries sit in the TC look range from 4033.
     */
    public static final int DESTID_LOOK_Y4AXISLABEL    = LOOK_BEGINRANGE + 226;  // Fourth Y Axis (ASSOCIABLE TO GRAPH)
    // FANCYBOXES
    public static final int DESTID_LOOK_TITLEY3AXIS_FANCYBOXAREA    = LOOK_BEGINRANGE + 227;
    public static final int DESTID_LOOK_TITLEY4AXIS_FANCYBOXAREA    = LOOK_BEGINRANGE + 228;
    public static final int DESTID_LOOK_Y3AXISLABEL_FANCYBOXAREA    = LOOK_BEGINRANGE + 229;
    public static final int DESTID_LOOK_Y4AXISLABEL_FANCYBOXAREA    = LOOK_BEGINRANGE + 230;
    public static final int DESTID_LOOK_TITLEY3AXIS_FANCYBOXLINE    = LOOK_BEGINRANGE + 231;
    public static final int DESTID_LOOK_TITLEY4AXIS_FANCYBOXLINE    = LOOK_BEGINRANGE + 232;
    public static final int DESTID_LOOK_Y3AXISLABEL_FANCYBOXLINE    = LOOK_BEGINRANGE + 233;
    public static final int DESTID_LOOK_Y4AXISLABEL_FANCYBOXLINE    = LOOK_BEGINRANGE + 234;

    // LookClass automatic placement and null data behavior
    public static final int TAG_LOOK_AUTOPLACEMENTMASK   = LOOK_BEGINRANGE + 235;    // Compulsory Look missing stuff
    /**
     * The auto placement and null behavior masks take 2235 and 2236, each a 4-byte literal
     * segment, and close the look family.
     */
    public static final int SIZE_LOOK_AUTOPLACEMENTMASK  = 4;
    public static final int TAG_LOOK_NULLBEHAVIORMASK    = LOOK_BEGINRANGE + 236;    // Compulsory Look missing stuff
    public static final int SIZE_LOOK_NULLBEHAVIORMASK   = 4;

    // PFJ_DLOOK
    public static final int DLOOK_BEGINRANGE           = 3000;
    /**
     * The data look family spans 3000 through 3999; its ranged members run to offset 56, then jump
     * to 154 for the equalizer entries.
     */
    public static final int DLOOK_ENDRANGE             = 3999;

    /**
     * The complex data range flag at 3000 is a 2-byte segment; the three data range destids that
     * follow, 3001 to 3003, carry no sizes.
     */
    public static final int TAG_DLOOK_BCOMPLEXDATARANGE = DLOOK_BEGINRANGE + 0; // Show and Freeze DATA RANGES dialog box.
    public static final int SIZE_DLOOK_BCOMPLEXDATARANGE = BYTESIZE_SHORT;
    public static final int DESTID_DLOOK_VADATARANGE    = DLOOK_BEGINRANGE + 1;
    public static final int DESTID_DLOOK_PDATARANGE     = DLOOK_BEGINRANGE + 2;  // pvRange ?
    public static final int DESTID_DLOOK_DATARANGE     = DLOOK_BEGINRANGE + 3;    // dRange, dCComplexRange, colormin/max
    /**
     * From offset 4 to 21 the R and C entries alternate: each R entry sits on an even offset and
     * its C partner on the next odd one, for title, subtitle, footnote, series title, group title,
     * Y1, Y2, series header and group header. Every one is a 2-byte segment.
     */
    public static final int TAG_DLOOK_RTITLE            = DLOOK_BEGINRANGE + 4;  // Titles in RTF
    public static final int SIZE_DLOOK_RTITLE           = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CTITLE            = DLOOK_BEGINRANGE + 5;     // Titles in Color Text
    public static final int SIZE_DLOOK_CTITLE           = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_RSUBTITLE         = DLOOK_BEGINRANGE + 6;
    public static final int SIZE_DLOOK_RSUBTITLE          = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CSUBTITLE          = DLOOK_BEGINRANGE + 7;
    public static final int SIZE_DLOOK_CSUBTITLE          = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_RFOOTNOTE          = DLOOK_BEGINRANGE + 8;
    public static final int SIZE_DLOOK_RFOOTNOTE          = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CFOOTNOTE         = DLOOK_BEGINRANGE + 9;
    public static final int SIZE_DLOOK_CFOOTNOTE         = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_RSERIESTITLE        = DLOOK_BEGINRANGE + 10; // Series Titles in RTF
    public static final int SIZE_DLOOK_RSERIESTITLE       = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CSERIESTITLE        = DLOOK_BEGINRANGE + 11; // Series Titles color text
    public static final int SIZE_DLOOK_CSERIESTITLE        = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_RGROUPSTITLE         = DLOOK_BEGINRANGE + 12;// Group Titles in RTF
    public static final int SIZE_DLOOK_RGROUPSTITLE        = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CGROUPSTITLE          = DLOOK_BEGINRANGE + 13; // Group Titles in ColorText
    public static final int SIZE_DLOOK_CGROUPSTITLE          = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_RY1TITLE                = DLOOK_BEGINRANGE + 14;
    public static final int SIZE_DLOOK_RY1TITLE               = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CY1TITLE                 = DLOOK_BEGINRANGE + 15;
    public static final int SIZE_DLOOK_CY1TITLE               = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_RY2TITLE                 = DLOOK_BEGINRANGE + 16;
    public static final int SIZE_DLOOK_RY2TITLE                = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CY2TITLE                  = DLOOK_BEGINRANGE + 17;
    public static final int SIZE_DLOOK_CY2TITLE                  = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_RSERIESHEADER               =  DLOOK_BEGINRANGE +  18;
    public static final int SIZE_DLOOK_RSERIESHEADER             =    BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CSERIESHEADER              =     DLOOK_BEGINRANGE +  19;
    public static final int SIZE_DLOOK_CSERIESHEADER           =      BYTESIZE_SHORT;
    public static final int TAG_DLOOK_RGROUPSHEADER             =      DLOOK_BEGINRANGE +  20;
    public static final int SIZE_DLOOK_RGROUPSHEADER            =      BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CGROUPSHEADER            =       DLOOK_BEGINRANGE +  21;
    public static final int SIZE_DLOOK_CGROUPSHEADER          =        BYTESIZE_SHORT;
    /**
     * Axis swap, row reverse and column reverse are 2-byte flags at 3022 to 3024.
     */
    public static final int TAG_DLOOK_BAXISSWAP              =         DLOOK_BEGINRANGE +  22;              // Axis swap option
    public static final int SIZE_DLOOK_BAXISSWAP              =        BYTESIZE_SHORT;
    public static final int TAG_DLOOK_BROWREVERSE           =          DLOOK_BEGINRANGE +  23;           // Row reverse option
    public static final int SIZE_DLOOK_BROWREVERSE            =       BYTESIZE_SHORT;
    public static final int TAG_DLOOK_BCOLREVERSE           =          DLOOK_BEGINRANGE +  24;           // Column reverse option
    public static final int SIZE_DLOOK_BCOLREVERSE              =     BYTESIZE_SHORT;
    /**
     * The summary and label format identifiers take 3025 and 3026, each a 2-byte segment.
     */
    public static final int TAG_DLOOK_NSTDFORMATSUM          =         DLOOK_BEGINRANGE +  25;   /* Standard Format Summary Table Identifier */
    public static final int SIZE_DLOOK_NSTDFORMATSUM           =      BYTESIZE_SHORT;
    public static final int TAG_DLOOK_NSTDFORMATLBL             =      DLOOK_BEGINRANGE +  26;  /* Standard Format Label Table Identifier */
    public static final int SIZE_DLOOK_NSTDFORMATLBL           =       BYTESIZE_SHORT;
    /**
     * The X1, Y1, Y2 and Z1 data destids take 3027 to 3030; the Y3 and Y4 data destids are
     * declared in the TC look range at 4053 and 4054.
     */
    public static final int DESTID_DLOOK_X1DATA       =        DLOOK_BEGINRANGE +  27;
    public static final int DESTID_DLOOK_Y1DATA      =         DLOOK_BEGINRANGE +  28;
    public static final int DESTID_DLOOK_Y2DATA          =     DLOOK_BEGINRANGE +  29;
    public static final int DESTID_DLOOK_Z1DATA          =     DLOOK_BEGINRANGE + 30;
    public static final int TAG_DLOOK_BVERTFORMAT             = DLOOK_BEGINRANGE +  31;  /* Vert Dependent formatting */
    public static final int SIZE_DLOOK_BVERTFORMAT            = BYTESIZE_SHORT;
    /**
     * VA and P destids come in pairs with the VA one first: series dependent 3032 and 3033,
     * highlight 3034 and 3035, group dependent 3037 and 3038, with the data format identifier tag
     * at 3036 between them.
     */
    public static final int DESTID_DLOOK_VASERDEP             = DLOOK_BEGINRANGE +  32;
    public static final int DESTID_DLOOK_PSERDEP             = DLOOK_BEGINRANGE +   33;
    public static final int DESTID_DLOOK_VAHIGHLIGHT        =  DLOOK_BEGINRANGE +   34;
    public static final int DESTID_DLOOK_PHIGHLIGHT        =    DLOOK_BEGINRANGE +  35;
    public static final int TAG_DLOOK_NDATAFORMATID             = DLOOK_BEGINRANGE +  36; // Data Format Identifier
    public static final int SIZE_DLOOK_NDATAFORMATID            = BYTESIZE_SHORT;
    public static final int DESTID_DLOOK_VAGROUPDEP        =      DLOOK_BEGINRANGE +  37;
    public static final int DESTID_DLOOK_PGROUPDEP         =      DLOOK_BEGINRANGE +  38;
    /**
     * The format, alignment and DDE list destids and the new series dependent destid take 3039 to
     * 3042, none with a size.
     */
    public static final int DESTID_DLOOK_PFORMATLIST            = DLOOK_BEGINRANGE +  39;
    public static final int DESTID_DLOOK_PALIGNLIST          =    DLOOK_BEGINRANGE +  40;
    public static final int DESTID_DLOOK_PDDELIST            =     DLOOK_BEGINRANGE +  41;
    public static final int DESTID_DLOOK_VANEWSERDEP       =       DLOOK_BEGINRANGE +  42;
    public static final int DESTID_DLOOK_VAHIGHLIGHT_FONT =      DLOOK_BEGINRANGE + 43; // VaHighlightFont;

    /**
     * The highlight font and line pairs continue the VA-then-P order at 3043 to 3046.
     */
    public static final int DESTID_DLOOK_PHIGHLIGHT_FONT =       DLOOK_BEGINRANGE +  44;
    public static final int DESTID_DLOOK_VAHIGHLIGHT_LINE  =  DLOOK_BEGINRANGE +  45;
    public static final int DESTID_DLOOK_PHIGHLIGHT_LINE  =   DLOOK_BEGINRANGE +  46;

    /**
     * Highlight fancy box line and area take 3047 and 3048, and the advanced format VA and P pair
     * 3049 and 3050.
     */
    public static final int DESTID_DLOOK_VAHIGHLIGHT_FONT_FANCYBOXLINE = DLOOK_BEGINRANGE + 47;
    public static final int DESTID_DLOOK_VAHIGHLIGHT_FONT_FANCYBOXAREA = DLOOK_BEGINRANGE + 48;
    public static final int DESTID_DLOOK_VAHIGHLIGHT_ADVFMT = DLOOK_BEGINRANGE + 49;
    public static final int DESTID_DLOOK_PHIGHLIGHT_ADVFMT = DLOOK_BEGINRANGE + 50;

    /**
     * These three carry GRAPH or QUALITYOBJECT names but their values, 3051 to 3053, fall inside
     * DLOOK_BEGINRANGE to DLOOK_ENDRANGE, so a check by number places them with the data look
     * family while getText still returns their own names.
     */
    public static final int DESTID_GRAPH_QUALITYAXIS_FONT_FANCYBOXLINE = DLOOK_BEGINRANGE + 51;
    public static final int DESTID_GRAPH_QUALITYAXIS_FONT_FANCYBOXAREA = DLOOK_BEGINRANGE + 52;
    public static final int DESTID_QUALITYOBJECT_LEGEND = DLOOK_BEGINRANGE + 53;


    /**
     * The gauge container position, fancy box and font fancy box line take 3054 to 3056. The font
     * fancy box area is the literal 30527, which lies outside every BEGINRANGE to ENDRANGE pair
     * declared here.
     */
    public static final int DESTID_GAUGE_CONTAINER_POSITION = DLOOK_BEGINRANGE + 54;
    public static final int DESTID_GAUGE_CONTAINER_FANCYBOX = DLOOK_BEGINRANGE + 55;
    public static final int DESTID_GRAPH_GAUGE_FONT_FANCYBOXLINE = DLOOK_BEGINRANGE + 56;
    public static final int DESTID_GRAPH_GAUGE_FONT_FANCYBOXAREA = 30527;

    /**
     * The equalizer set mirrors the gauge set: the first three are the gauge values + 100 (3154 to
     * 3156), and the area literal 31527 is the gauge area 30527 + 1000.
     */
    public static final int DESTID_EQUALIZER_CONTAINER_POSITION  = DLOOK_BEGINRANGE + 154;
    public static final int DESTID_EQUALIZER_CONTAINER_FANCYBOX  = DLOOK_BEGINRANGE + 155;
    public static final int DESTID_EQUALIZER_FONT_FANCYBOXLINE  = DLOOK_BEGINRANGE + 156;
    public static final int DESTID_EQUALIZER_FONT_FANCYBOXAREA = 31527;

    // PFJ_TCLOOK
    public static final int TCLOOK_BEGINRANGE          = 4000;
    /**
     * The TC look family spans 4000 through 4999; offsets 10 and 11 are unused, and later members
     * with LOOK and DLOOK names also sit in this range.
     */
    public static final int TCLOOK_ENDRANGE            = 4999;
    public static final int TAG_TCLOOK_STRIPESTYLE     = TCLOOK_BEGINRANGE +  0;    // Stripe Style
    public static final int SIZE_TCLOOK_STRIPESTYLE    = BYTESIZE_SHORT;
    public static final int TAG_TCLOOK_BUNIFORMCOLS    = TCLOOK_BEGINRANGE +  1;   // bUniformCols
    public static final int SIZE_TCLOOK_BUNIFORMCOLS     = BYTESIZE_SHORT;
    public static final int TAG_TCLOOK_BUNIFORMROWS    = TCLOOK_BEGINRANGE +  2;
    public static final int SIZE_TCLOOK_BUNIFORMROWS    = BYTESIZE_SHORT;
    public static final int DESTID_TCLOOK_CTROWHEAD    = TCLOOK_BEGINRANGE + 3;
    public static final int DESTID_TCLOOK_CTCOLHEAD    = TCLOOK_BEGINRANGE + 4;
    public static final int DESTID_TCLOOK_CTTITLE        =  TCLOOK_BEGINRANGE + 5;
    /**
     * Active stripes, color skip, line skip and extended stripes take 4006 to 4009, each a 2-byte
     * segment.
     */
    public static final int TAG_TCLOOK_NACTIVESTRIPES    = TCLOOK_BEGINRANGE + 6;
    public static final int SIZE_TCLOOK_NACTIVESTRIPES    = BYTESIZE_SHORT;
    public static final int TAG_TCLOOK_NCOLORSKIP        = TCLOOK_BEGINRANGE + 7;
    public static final int SIZE_TCLOOK_NCOLORSKIP        = BYTESIZE_SHORT;
    public static final int TAG_TCLOOK_NLINESKIP         = TCLOOK_BEGINRANGE + 8;
    public static final int SIZE_TCLOOK_NLINESKIP        = BYTESIZE_SHORT;
    public static final int TAG_TCLOOK_BEXTENDEDSTRIPES  = TCLOOK_BEGINRANGE + 9;
    public static final int SIZE_TCLOOK_BEXTENDEDSTRIPES   = BYTESIZE_SHORT;
    /**
     * The RTF look destids take 4012 to 4027 in declaration order, none with a size.
     */
    public static final int DESTID_TCLOOK_RLCOLCELL = TCLOOK_BEGINRANGE + 12; //RTFLook* prlColCell, prlColCellHead;
    public static final int DESTID_TCLOOK_RLROWCELL = TCLOOK_BEGINRANGE + 13;
    public static final int DESTID_TCLOOK_RLCOLCELLHEAD = TCLOOK_BEGINRANGE + 14;
    public static final int DESTID_TCLOOK_RLROWCELLHEAD = TCLOOK_BEGINRANGE + 15;
    public static final int DESTID_TCLOOK_RLCOLTITLEHEAD = TCLOOK_BEGINRANGE + 16;// RTFLook* prlColTitleHead, prlRowTitleHead;
    public static final int DESTID_TCLOOK_RLROWTITLEHEAD = TCLOOK_BEGINRANGE + 17;
    public static final int DESTID_TCLOOK_RLCOLHEAD = TCLOOK_BEGINRANGE + 18; //RTFLook* prlColHead, prlRowHead;
    public static final int DESTID_TCLOOK_RLROWHEAD = TCLOOK_BEGINRANGE + 19;
    public static final int DESTID_TCLOOK_RLLEFTHEAD = TCLOOK_BEGINRANGE + 20;
    public static final int DESTID_TCLOOK_RLLEFTTITLE = TCLOOK_BEGINRANGE + 21;
    public static final int DESTID_TCLOOK_RLRIGHTHEAD = TCLOOK_BEGINRANGE + 22;
    public static final int DESTID_TCLOOK_RLRIGHTCELL = TCLOOK_BEGINRANGE + 23;
    public static final int DESTID_TCLOOK_RLTOPHEAD = TCLOOK_BEGINRANGE + 24;
    public static final int DESTID_TCLOOK_RLTOPTITLE = TCLOOK_BEGINRANGE + 25;
    public static final int DESTID_TCLOOK_RLBOTTOMCELL = TCLOOK_BEGINRANGE + 26;
    public static final int DESTID_TCLOOK_RLBOTTOMHEAD = TCLOOK_BEGINRANGE + 27;
    /**
     * Row and column marker flags are 2-byte segments at 4028 and 4029; the marker icon, marker
     * head and table margin destids follow at 4030 to 4032.
     */
    public static final int TAG_TCLOOK_BROWMARKERS     = TCLOOK_BEGINRANGE + 28;
    public static final int SIZE_TCLOOK_BROWMARKERS    = BYTESIZE_SHORT;
    public static final int TAG_TCLOOK_BCOLMARKERS     = TCLOOK_BEGINRANGE + 29;
    public static final int SIZE_TCLOOK_BCOLMARKERS    = BYTESIZE_SHORT;
    public static final int DESTID_TCLOOK_CTMARKERICON = TCLOOK_BEGINRANGE + 30;
    public static final int DESTID_TCLOOK_CTMARKERHEAD = TCLOOK_BEGINRANGE + 31;
    public static final int DESTID_TCLOOK_CTTABLEMARGINS = TCLOOK_BEGINRANGE + 32;


    /**
     * The third Y axis block takes 4033 to 4042 in the TC look range despite its LOOK, DLOOK and
     * Y3DATA names, so getText names them correctly while a range check by number would count them
     * as TC look entries.
     */
    public static final int DESTID_LOOK_TITLEY3AXIS = TCLOOK_BEGINRANGE + 33;
    public static final int TAG_LOOK_BSHOWY3AXISTITLE = TCLOOK_BEGINRANGE + 34;
    public static final int SIZE_LOOK_BSHOWY3AXISTITLE = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_Y3AXIS = TCLOOK_BEGINRANGE + 35;
    public static final int DESTID_LOOK_Y3AXISTITLE = TCLOOK_BEGINRANGE + 36;
    public static final int DESTID_LOOK_Y3AXIS_MAJORHASHFRAME = TCLOOK_BEGINRANGE + 37;
    public static final int DESTID_LOOK_Y3AXIS_MINORHASHFRAME = TCLOOK_BEGINRANGE + 38;
    public static final int TAG_DLOOK_RY3TITLE = TCLOOK_BEGINRANGE + 39;
    public static final int SIZE_DLOOK_RY3TITLE           = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CY3TITLE         = TCLOOK_BEGINRANGE + 40;
    public static final int SIZE_DLOOK_CY3TITLE         = BYTESIZE_SHORT;
    public static final int DESTID_Y3DATA_ADVFORMAT = TCLOOK_BEGINRANGE + 41;
    public static final int DESTID_Y3DATA_ADVFORMATDTXT =TCLOOK_BEGINRANGE + 42;

    // Fourth Axis Stuff
    public static final int DESTID_LOOK_TITLEY4AXIS = TCLOOK_BEGINRANGE + 43;
    /**
     * The fourth Y axis block repeats the third member for member, 10 higher: the Y3 title destid
     * 4033 pairs with the Y4 title destid 4043, and the Y3 advanced format text 4042 with the Y4
     * one 4052.
     */
    public static final int TAG_LOOK_BSHOWY4AXISTITLE = TCLOOK_BEGINRANGE + 44;
    public static final int SIZE_LOOK_BSHOWY4AXISTITLE = BYTESIZE_SHORT;
    public static final int DESTID_LOOK_Y4AXIS = TCLOOK_BEGINRANGE + 45;
    public static final int DESTID_LOOK_Y4AXISTITLE = TCLOOK_BEGINRANGE + 46;
    public static final int DESTID_LOOK_Y4AXIS_MAJORHASHFRAME = TCLOOK_BEGINRANGE + 47;
    public static final int DESTID_LOOK_Y4AXIS_MINORHASHFRAME = TCLOOK_BEGINRANGE + 48;
    public static final int TAG_DLOOK_RY4TITLE = TCLOOK_BEGINRANGE + 49;
    public static final int SIZE_DLOOK_RY4TITLE           = BYTESIZE_SHORT;
    public static final int TAG_DLOOK_CY4TITLE         = TCLOOK_BEGINRANGE + 50;
    public static final int SIZE_DLOOK_CY4TITLE         = BYTESIZE_SHORT;
    public static final int DESTID_Y4DATA_ADVFORMAT = TCLOOK_BEGINRANGE + 51;
    public static final int DESTID_Y4DATA_ADVFORMATDTXT =TCLOOK_BEGINRANGE + 52;
    /**
     * The Y3 and Y4 data destids come last, at 4053 and 4054, apart from the X1 to Z1 data destids
     * at 3027 to 3030.
     */
    public static final int DESTID_DLOOK_Y3DATA        = TCLOOK_BEGINRANGE + 53;
    public static final int DESTID_DLOOK_Y4DATA        = TCLOOK_BEGINRANGE + 54;

    /**
     * Offsets 55 to 58 are unused before the locate data table destid at 4059.
     */
    public static final int DESTID_LOCATE_DATATABLE    = TCLOOK_BEGINRANGE + 59;

    // PFJ_TEXTOBJECT - Atomic records of CTTextObject
    public static final int TEXTOBJECT_BEGINRANGE                  = 5000;
    /**
     * The text object family spans 5000 through 5999 and holds only three entries: a 2-byte count
     * tag and two text destids.
     */
    public static final int TEXTOBJECT_ENDRANGE                    = 5999;
    public static final int TAG_TEXTOBJECT_NTCTEXTS                = TEXTOBJECT_BEGINRANGE + 0;
    public static final int SIZE_TEXTOBJECT_NTCTEXTS               = BYTESIZE_SHORT;
    public static final int DESTID_TEXTOBJECT_PTCTEXT              = TEXTOBJECT_BEGINRANGE + 1;
    public static final int DESTID_TEXTOBJECT_VATCTEXT             = TEXTOBJECT_BEGINRANGE + 2;


    // PFJ_STRUCTURE - Atomic records
    public static final int STRUCTURE_BEGINRANGE       = 6000;
    /**
     * The structure family spans 6000 through 6999. Offsets 0 to 45 are written as base plus
     * offset, and the literals from 6046 to 6063 continue the same numbering without gaps.
     */
    public static final int STRUCTURE_ENDRANGE         = 6999;

    public static final int TAG_AXISLOOKCLASS              = STRUCTURE_BEGINRANGE + 0;
    /**
     * Three axis look layouts each have their own tag: 6000 with 114 bytes, 6049 with 124 and 6060
     * with 132, so a record's size can be found from its tag alone.
     */
    public static final int SIZE_AXISLOOKCLASS             = 114;
    public static final int TAG_BOXPLOTLOOKCLASS           = STRUCTURE_BEGINRANGE + 1;
    public static final int SIZE_BOXPLOTLOOKCLASS          = 20;
    public static final int TAG_HINGELOOKCLASS             = STRUCTURE_BEGINRANGE + 2;
    public static final int SIZE_HINGELOOKCLASS            = 10;
    public static final int TAG_CONTOURLOOKCLASS           = STRUCTURE_BEGINRANGE + 3;
    public static final int SIZE_CONTOURLOOKCLASS          = 56;
    public static final int TAG_PIELOOKCLASS               = STRUCTURE_BEGINRANGE + 4;
    public static final int SIZE_PIELOOKCLASS              = 24;
    public static final int TAG_BARLOOKCLASS               = STRUCTURE_BEGINRANGE + 5;
    public static final int SIZE_BARLOOKCLASS              = 6;
    public static final int TAG_GANTTLOOKCLASS             = STRUCTURE_BEGINRANGE + 6;
    /**
     * The Gantt look and hash instance sizes reuse BYTESIZE_RECT, giving 8 bytes.
     */
    public static final int SIZE_GANTTLOOKCLASS            = BYTESIZE_RECT;
    public static final int TAG_BLADEPTHCLASS              = STRUCTURE_BEGINRANGE + 7;
    public static final int SIZE_BLADEPTHCLASS             = 26;
    public static final int TAG_BUBBLELOOKCLASS            = STRUCTURE_BEGINRANGE + 8;
    public static final int SIZE_BUBBLELOOKCLASS           = 10;
    public static final int TAG_POLARLOOKCLASS             = STRUCTURE_BEGINRANGE + 9;
    /**
     * The hex sizes in this block are 0x001c = 28 for the polar look and 0x0010 = 16 for the 3D
     * point.
     */
    public static final int SIZE_POLARLOOKCLASS            = 0x001c;
    public static final int TAG_STOCKMKTLOOKCLASS          = STRUCTURE_BEGINRANGE + 10;
    public static final int SIZE_STOCKMKTLOOKCLASS         = 18;
    public static final int TAG_HASHINST                   = STRUCTURE_BEGINRANGE + 11;
    public static final int SIZE_HASHINST                  = BYTESIZE_RECT;
    public static final int TAG_DPOINT3D                   = STRUCTURE_BEGINRANGE + 12;
    public static final int SIZE_DPOINT3D                  = 0x0010;
    public static final int TAG_FMATRIXTYPE                = STRUCTURE_BEGINRANGE + 13; //FMatrixType
    /**
     * Both matrix types take 0x0064 = 100 bytes.
     */
    public static final int SIZE_FMATRIXTYPE               = 0x0064;
    public static final int TAG_DMATRIXTYPE                = STRUCTURE_BEGINRANGE + 14; //DMatrixType
    public static final int SIZE_DMATRIXTYPE               = 0x0064;
    public static final int TAG_FONT3DSTRUCT               = STRUCTURE_BEGINRANGE + 15; //Font3DStruct
    /**
     * 0x0022 is 34 bytes for the 3D font, 0x0012 is 18 for the 3D scatter, and 0x002E below is 46
     * for the TC box.
     */
    public static final int SIZE_FONT3DSTRUCT              = 0x0022;
    public static final int TAG_SCATTER3DSTRUCT            = STRUCTURE_BEGINRANGE + 16; //Scatter3DStruct
    public static final int SIZE_SCATTER3DSTRUCT           = 0x0012;
    public static final int TAG_TCBOXSTRUCT                = STRUCTURE_BEGINRANGE + 17; // _TCBOX
    public static final int SIZE_TCBOXSTRUCT               = 0x002E;
    public static final int TAG_POINT2D                    = STRUCTURE_BEGINRANGE + 18; // POINT2D
    public static final int SIZE_POINT2D                   = 8;
    public static final int TAG_COLORMODELSTRUCT            = STRUCTURE_BEGINRANGE + 19; // Color model
    public static final int SIZE_COLORMODELSTRUCT          = 20;
    /**
     * This tag has no SIZE_ partner, so its length is not a constant in this class.
     */
    public static final int TAG_VARARRAYINT16               = STRUCTURE_BEGINRANGE + 20;
    public static final int TAG_SERDEPLOOKCLASS = STRUCTURE_BEGINRANGE + 21;// SerdepLookClass
    public static final int SIZE_SERDEPLOOKCLASS = 8;
    public static final int TAG_DATASERIES = STRUCTURE_BEGINRANGE + 22; // DataSeries
    public static final int SIZE_DATASERIES = 14;
    public static final int TAG_SSBOXINST = STRUCTURE_BEGINRANGE + 23;// ssbox
    public static final int SIZE_SSBOXINST = 12;
    public static final int TAG_DATAAXISCLASS = STRUCTURE_BEGINRANGE + 24;// DataAxisClass
    public static final int SIZE_DATAAXISCLASS = 56;
    public static final int TAG_SERDEPDATACLASS = STRUCTURE_BEGINRANGE + 25;// SerdepDataClass
    public static final int SIZE_SERDEPDATACLASS = 64;
    public static final int TAG_PIESERDEPDATACLASS = STRUCTURE_BEGINRANGE + 26;// PieSerdepDataClass
    public static final int SIZE_PIESERDEPDATACLASS = 30;
    public static final int TAG_HIGHLIGHTCLASS = STRUCTURE_BEGINRANGE + 27;// HighlightClass
    public static final int SIZE_HIGHLIGHTCLASS = 12;
    public static final int TAG_GROUPDEPDATACLASS = STRUCTURE_BEGINRANGE + 28;// GroupdepDataClass
    public static final int SIZE_GROUPDEPDATACLASS = 6;
    public static final int TAG_LAYERINFOREC = STRUCTURE_BEGINRANGE + 29; // LayerInfoRec
    public static final int SIZE_LAYERINFOREC = 10;
    public static final int TAG_TDGCLIENTINFO = STRUCTURE_BEGINRANGE + 30; // TDGCLIENTINFO
    public static final int SIZE_TDGCLIENTINFO = 1044;
    /**
     * The info record sizes here are all literals: 28, 20, 6 and 40 bytes, then 28, 30 and 6 for
     * the text, arrow and group info records below.
     */
    public static final int TAG_ANODEINFOREC = STRUCTURE_BEGINRANGE + 31;// AnodeInfoRec
    public static final int SIZE_ANODEINFOREC = 28;
    public static final int TAG_ANALINEINFOREC = STRUCTURE_BEGINRANGE + 32;// AnaLineInfoRec
    public static final int SIZE_ANALINEINFOREC = 20;
    public static final int TAG_POLYGONINFOREC = STRUCTURE_BEGINRANGE + 33;// PolygonInfoRec
    public static final int SIZE_POLYGONINFOREC = 6;
    public static final int TAG_WEDGEINFOREC = STRUCTURE_BEGINRANGE + 34;// WedgeInfoRec
    public static final int SIZE_WEDGEINFOREC = 40;
    /**
     * Poly, region and text have no SIZE_ partners; their lengths vary and are not fixed here.
     */
    public static final int TAG_POLY = STRUCTURE_BEGINRANGE + 35; // poly (with its number of points)
    public static final int TAG_REGION = STRUCTURE_BEGINRANGE + 36; // region
    public static final int TAG_TEXT = STRUCTURE_BEGINRANGE + 37; // text (with its number of chars)
    public static final int TAG_GTEXTINFOREC = STRUCTURE_BEGINRANGE + 38; // GTextInfoRec
    public static final int SIZE_GTEXTINFOREC = 28;
    public static final int TAG_ARROWINFOREC = STRUCTURE_BEGINRANGE + 39; // ArrowInfoRec
    public static final int SIZE_ARROWINFOREC = 30;
    public static final int TAG_GROUPINFOREC = STRUCTURE_BEGINRANGE + 40; // GroupInfoRec
    public static final int SIZE_GROUPINFOREC = 6;
    public static final int TAG_CLEVELLOOKCLASS = STRUCTURE_BEGINRANGE + 41;// CLevelLookClass
    public static final int SIZE_CLEVELLOOKCLASS = 16;
    public static final int TAG_CPOINTLOOKCLASS                   = STRUCTURE_BEGINRANGE + 42;             // Point Look Class
    /**
     * At 534 bytes the point look class is the largest structure size in the 6000 to 6045 run.
     */
    public static final int SIZE_CPOINTLOOKCLASS                  = 534;
    public static final int TAG_CSURFACELOOKCLASS                 = STRUCTURE_BEGINRANGE + 43;         /* Surface Look Class */
    public static final int SIZE_CSURFACELOOKCLASS                = 72;
    public static final int TAG_NEWSERDEPDATACLASS                 = STRUCTURE_BEGINRANGE + 44;          // NewSerdepDataClass
    public static final int SIZE_NEWSERDEPDATACLASS                = 24;
    public static final int TAG_RULEINST                           = STRUCTURE_BEGINRANGE + 45;  // RuleInst
    public static final int SIZE_RULEINST                          =  8;

    /**
     * The material and light structures take 80 and 82 bytes, and the fancy box structure 8.
     */
    public static final int TAG_ADV3D_MATERIALSTRUCT                         = 6046;
    public static final int SIZE_ADV3D_MATERIALSTRUCT                       = 80;
    public static final int TAG_ADV3D_LIGHTSTRUCT                             = 6047;
    public static final int SIZE_ADV3D_LIGHTSTRUCT                             = 82;
    public static final int TAG_FANCYBOX = 6048;
    public static final int SIZE_FANCYBOX = 8;

    public static final int TAG_AXISLOOKCLASS_1                 =  6049;
    public static final int SIZE_AXISLOOKCLASS_1                =  124;

    // ADVFORMAT structure record
    public static final int TAG_ADVFORMATSTRUCT = 6050;
    /**
     * (1 + 119) × 2 = 240 bytes. All six ADVFORMAT sizes (240, 248, 504, 952, 956 and 508) belong
     * to the single tag 6050, so for this record the tag alone does not fix the length.
     */
    public static final int SIZE_ADVFORMATSTRUCT = ( 1 + 119) * BYTESIZE_SHORT;   // 120 shorts
    public static final int SIZE_ADVFORMATSTRUCT_1 = 248;
    public static final int SIZE_ADVFORMATSTRUCT_2_ERRORSIZE = 504;
    public static final int SIZE_ADVFORMATSTRUCT_2_ERRORSIZE_2 = 952;
    public static final int SIZE_ADVFORMATSTRUCT_3 = 956;
    public static final int SIZE_ADVFORMATSTRUCT_V8_FILES = 508;

    // ADVFORMAT destid records
    public static final int DESTID_DLOOK_ADVFORMATSUM   = 6051;
    /**
     * The X1, Y1, Y2 and Z1 advanced format destids take 6052 to 6055, and their DText
     * counterparts below are each 4 higher (6056 to 6059); the Y3 and Y4 counterparts are at 4041,
     * 4042, 4051 and 4052.
     */
    public static final int DESTID_X1DATA_ADVFORMAT    = 6052;
    public static final int DESTID_Y1DATA_ADVFORMAT    = 6053;
    public static final int DESTID_Y2DATA_ADVFORMAT    = 6054;
    public static final int DESTID_Z1DATA_ADVFORMAT    = 6055;
    // DESTIDs For Adv Format DText
    public static final int DESTID_X1DATA_ADVFORMATDTXT    = 6056;
    public static final int DESTID_Y1DATA_ADVFORMATDTXT    = 6057;
    public static final int DESTID_Y2DATA_ADVFORMATDTXT    = 6058;
    public static final int DESTID_Z1DATA_ADVFORMATDTXT    = 6059;

    public static final int TAG_AXISLOOKCLASS_2        = 6060;
    public static final int SIZE_AXISLOOKCLASS_2       = 132;

    /**
     * Each _002 or _2 variant has its own tag and a size different from the base: series dependent
     * look 8 to 58, pie look 24 to 28, series dependent data 64 to 66.
     */
    public static final int TAG_SERDEPLOOKCLASS_002 = 6061;  // SerdepLookClass
    public static final int SIZE_SERDEPLOOKCLASS_002 = 58;

    public static final int TAG_PIELOOKCLASS_002 = 6062;  // PieLookClass
    public static final int SIZE_PIELOOKCLASS_002 = 28;

    public static final int TAG_SERDEPDATACLASS_2        = 6063;
    public static final int SIZE_SERDEPDATACLASS_2       = 66;

    // PFJ_VDM
    public static final int VDM_BEGINRANGE             = 7000;
    /**
     * The VDM family spans 7000 through 7999; its members run to offset 27 (7027).
     */
    public static final int VDM_ENDRANGE               = 7999;

    // File Header
    public static final int TAG_VDM_VERSION            = VDM_BEGINRANGE + 0;
    /**
     * Version and page count are 2-byte segments.
     */
    public static final int SIZE_VDM_VERSION           = BYTESIZE_SHORT;
    public static final int TAG_VDM_NPAGECOUNT         = VDM_BEGINRANGE + 1;
    public static final int SIZE_VDM_NPAGECOUNT        = BYTESIZE_SHORT;
    public static final int TAG_VDM_COLUMNWIDTHCELL    = VDM_BEGINRANGE + 2;
    /**
     * The fixed cell sizes grow 8, 12, 16 bytes for column width, long and real cells; formula and
     * text cells give only a fixed part (18 and 4 × 2 = 8 bytes) ahead of their variable data.
     */
    public static final int SIZE_VDM_COLUMNWIDTHCELL   = 8;
    public static final int TAG_VDM_LONGCELL           = VDM_BEGINRANGE + 3;
    public static final int SIZE_VDM_LONGCELL           = 12;
    public static final int TAG_VDM_REALCELL           = VDM_BEGINRANGE + 4;
    public static final int SIZE_VDM_REALCELL           = 16;
    public static final int TAG_VDM_FORMULACELL        = VDM_BEGINRANGE + 5; // variable length
    public static final int SIZE_VDM_FIXEDPART_FORMULACELL = 18;
    public static final int TAG_VDM_TEXTCELL           = VDM_BEGINRANGE + 6; // $
    public static final int SIZE_VDM_FIXEDPART_TEXTCELL = 4 * BYTESIZE_SHORT;

    public static final int TAG_VDM_FREELINKEDLISTS    = VDM_BEGINRANGE + 7; // Int32 rgfl[3]
    public static final int SIZE_VDM_FREELINKEDLISTS   = 0x00000000;  // 0

    public static final int TAG_VDM_CELLALIGNMENTCODE  = VDM_BEGINRANGE + 8;
    public static final int SIZE_VDM_CELLALIGNMENTCODE = 12;
    public static final int TAG_VDM_CELLFORMATCODE     = VDM_BEGINRANGE + 9;
    public static final int SIZE_VDM_CELLFORMATCODE    = 12;
    public static final int TAG_VDM_ENDOFLINKEDLISTS   = VDM_BEGINRANGE + 10;
    /**
     * A size of 0 means the tag carries no data segment, as for the end of linked lists and the
     * new page marker.
     */
    public static final int SIZE_VDM_ENDOFLINKEDLISTS  = 0;
    /**
     * No SIZE_ partner is declared for the DDE linked cell; its length varies with its string.
     */
    public static final int TAG_VDM_DDELINKEDCELL      = VDM_BEGINRANGE + 11; // Variable Length based on size of string.
    public static final int TAG_VDM_NEWPAGE = VDM_BEGINRANGE + 12; // New Page tag
    public static final int SIZE_VDM_NEWPAGE = 0;// New Page size - no data needed
    public static final int TAG_VDM_NDIMENSIONCOUNT = VDM_BEGINRANGE + 13;
    public static final int SIZE_VDM_NDIMENSIONCOUNT = BYTESIZE_SHORT;
    public static final int TAG_VDM_BSYMMETRIC = VDM_BEGINRANGE + 14;
    public static final int SIZE_VDM_BSYMMETRIC = BYTESIZE_SHORT;
    /**
     * The dimension array, start and stop element tags have no SIZE_ of their own;
     * SIZE_VDM_DIMARRAY is 64 bytes.
     */
    public static final int TAG_VDM_DIMENSIONARRAY = VDM_BEGINRANGE + 15;
    public static final int TAG_VDM_STARTELEMENT = VDM_BEGINRANGE + 16;
    public static final int TAG_VDM_STOPELEMENT = VDM_BEGINRANGE + 17;
    public static final int SIZE_VDM_DIMARRAY = 64;
    /**
     * Each _2 cell size is one byte more than its base: 8 to 9, 12 to 13, 16 to 17, formula 18 to
     * 19 and text 8 to 9, with tags 7018 to 7022.
     */
    public static final int TAG_VDM_COLUMNWIDTHCELL_2 = VDM_BEGINRANGE + 18;
    public static final int SIZE_VDM_COLUMNWIDTHCELL_2 = 9;
    public static final int TAG_VDM_LONGCELL_2 = VDM_BEGINRANGE + 19;
    public static final int SIZE_VDM_LONGCELL_2 = 13;
    public static final int TAG_VDM_REALCELL_2 = VDM_BEGINRANGE + 20;
    public static final int SIZE_VDM_REALCELL_2 = 17;
    public static final int TAG_VDM_FORMULACELL_2 = VDM_BEGINRANGE + 21; // variable length
    public static final int SIZE_VDM_FIXEDPART_FORMULACELL_2 = 19;
    public static final int TAG_VDM_TEXTCELL_2 = VDM_BEGINRANGE + 22; // $
    public static final int SIZE_VDM_FIXEDPART_TEXTCELL_2 = 9;
    /**
     * All _3 cell sizes and fixed parts are 7 bytes, with tags 7023 to 7027.
     */
    public static final int TAG_VDM_COLUMNWIDTHCELL_3 = VDM_BEGINRANGE + 23;
    public static final int SIZE_VDM_COLUMNWIDTHCELL_3 = 7;
    public static final int TAG_VDM_LONGCELL_3 = VDM_BEGINRANGE + 24;
    public static final int SIZE_VDM_LONGCELL_3 = 7;
    public static final int TAG_VDM_REALCELL_3 = VDM_BEGINRANGE + 25;
    public static final int SIZE_VDM_REALCELL_3 = 7;
    public static final int TAG_VDM_FORMULACELL_3 = VDM_BEGINRANGE + 26; // variable length
    public static final int SIZE_VDM_FIXEDPART_FORMULACELL_3 = 7;
    public static final int TAG_VDM_TEXTCELL_3 = VDM_BEGINRANGE + 27; // $
    public static final int SIZE_VDM_FIXEDPART_TEXTCELL_3 = 7;

    //  Standard Drawing
    public static final int STDDRAW_BEGINRANGE         = 9000;
    /**
     * The standard drawing family spans 9000 through 9999; no family uses 8000 to 8999.
     */
    public static final int STDDRAW_ENDRANGE           = 9999;

    /**
     * These seven info record tags equal TAG_NONE, so none has a number of its own and a
     * comparison against any of them also matches every other -1 sentinel.
     */
    public static final int TAG_STDDRAW_LINEINFOREC       = -1;
    public static final int TAG_STDDRAW_CRUSTINFOREC      = -1;
    public static final int TAG_STDDRAW_SLICEINFOREC      = -1;
    public static final int TAG_STDDRAW_WEDGEINFOREC      = -1;
    public static final int TAG_STDDRAW_POLYINFOREC       = -1;
    public static final int TAG_STDDRAW_REGIONINFOREC     = -1;
    public static final int TAG_STDDRAW_TEXTINFOREC       = -1;

    /**
     * RGB16 is 2 × 5 = 10 bytes and the color instance 2 × 8 = 16.
     */
    public static final int TAG_STDDRAW_RGB16            = STDDRAW_BEGINRANGE + 0;
    public static final int SIZE_STDDRAW_RGB16           = BYTESIZE_SHORT * 5; // 10 bytes
    public static final int TAG_STDDRAW_COLORINSTREC      = STDDRAW_BEGINRANGE + 1;
    public static final int SIZE_STDDRAW_COLORINSTREC     = BYTESIZE_SHORT * 8; // 16 bytes
    /**
     * The drop shadow size is a 14-byte literal; the line and area instances below are 2 × 6 = 12
     * bytes each.
     */
    public static final int TAG_STDDRAW_DROPSHADOWINSTREC = STDDRAW_BEGINRANGE + 2;
    public static final int SIZE_STDDRAW_DROPSHADOWINSTREC  = 14;                   //  8 + 6
    public static final int TAG_STDDRAW_LINEINSTREC       = STDDRAW_BEGINRANGE + 3;
    public static final int SIZE_STDDRAW_LINEINSTREC      = BYTESIZE_SHORT * 6;    //  12
    public static final int TAG_STDDRAW_AREAINSTREC       = STDDRAW_BEGINRANGE + 4;
    public static final int SIZE_STDDRAW_AREAINSTREC      = BYTESIZE_SHORT * 6;   //  12
    public static final int TAG_STDDRAW_FONTINSTREC       = STDDRAW_BEGINRANGE + 5;
    public static final int SIZE_STDDRAW_FONTINSTREC      = BYTESIZE_SHORT * 8 + BYTESIZE_RECT + 6; //  30
    /**
     * The box instance is 12 bytes and the wash band record 8, both literals.
     */
    public static final int TAG_STDDRAW_BOXINSTREC        = STDDRAW_BEGINRANGE + 6;
    public static final int SIZE_STDDRAW_BOXINSTREC       = 12;
    public static final int TAG_STDDRAW_WASHBANDREC       = STDDRAW_BEGINRANGE + 7;
    public static final int SIZE_STDDRAW_WASHBANDREC      = 8;

    /**
     * Font name info takes 72 bytes and the old font name info 10; the old font master's 42 bytes
     * come from 2 × 15 + 12.
     */
    public static final int TAG_STDDRAW_FONTNAMEINFO      = STDDRAW_BEGINRANGE + 8;
    public static final int SIZE_STDDRAW_FONTNAMEINFO     = 72;
    public static final int TAG_STDDRAW_OLDFONTMASTERREC  = STDDRAW_BEGINRANGE + 9;
    public static final int SIZE_STDDRAW_OLDFONTMASTERREC = (BYTESIZE_SHORT * 15) + 12; //  (2  * 15) + 12 = 42
    public static final int TAG_STDDRAW_OLDFONTNAMEINFO   =    STDDRAW_BEGINRANGE + 10;
    public static final int SIZE_STDDRAW_OLDFONTNAMEINFO  =    10;

    /**
     * The visualize instance is a 20-byte literal and the column instance 2 × 2 = 4 bytes.
     */
    public static final int TAG_STDDRAW_VISUALIZEINSTREC  = STDDRAW_BEGINRANGE + 11;
    public static final int SIZE_STDDRAW_VISUALIZEINSTREC = 20;
    public static final int TAG_STDDRAW_COLUMNINSTREC     = STDDRAW_BEGINRANGE + 12;
    public static final int SIZE_STDDRAW_COLUMNINSTREC    = BYTESIZE_SHORT * 2; // 4

    /**
     * The newer font instance at 9013 is 38 bytes, different from the 30-byte base font instance
     * at 9005.
     */
    public static final int TAG_STDDRAW_NEWFONTINSTREC    = STDDRAW_BEGINRANGE + 13;
    public static final int SIZE_STDDRAW_NEWFONTINSTREC = 38;

    public static final int TAG_STDDRAW_FONTINSTREC_3     = STDDRAW_BEGINRANGE + 14;
    /**
     * Font instance versions 3 to 6 each add one short: 8 + 4 + 2 × n with n from 15 to 18 gives
     * 42, 44, 46 and 48 bytes for tags 9014 to 9017.
     */
    public static final int SIZE_STDDRAW_FONTINSTREC_3    = BYTESIZE_RECT + BYTESIZE_POINT +  BYTESIZE_SHORT * 15;

    public static final int TAG_STDDRAW_FONTINSTREC_4     = STDDRAW_BEGINRANGE + 15;
    public static final int SIZE_STDDRAW_FONTINSTREC_4    = BYTESIZE_RECT + BYTESIZE_POINT +  BYTESIZE_SHORT * 16;

    public static final int TAG_STDDRAW_FONTINSTREC_5     = STDDRAW_BEGINRANGE + 16;
    public static final int SIZE_STDDRAW_FONTINSTREC_5    = BYTESIZE_RECT + BYTESIZE_POINT +  BYTESIZE_SHORT * 17;

    public static final int TAG_STDDRAW_FONTINSTREC_6     = STDDRAW_BEGINRANGE + 17;
    public static final int SIZE_STDDRAW_FONTINSTREC_6    = BYTESIZE_RECT + BYTESIZE_POINT +  BYTESIZE_SHORT * 18;

    /**
     * Color instance versions differ in size: 16 bytes for the base, 18 for version 2 and 2 × 3 =
     * 6 for version 3, with the glow instance of 16 between them.
     */
    public static final int TAG_STDDRAW_COLORINSTREC_2     = STDDRAW_BEGINRANGE + 18;
    public static final int SIZE_STDDRAW_COLORINSTREC_2    = 18;                             //  16 + 2

    public static final int TAG_STDDRAW_GLOWINSTREC        = STDDRAW_BEGINRANGE + 19;
    public static final int SIZE_STDDRAW_GLOWINSTREC       =  BYTESIZE_SHORT * 8; // 16

    public static final int TAG_STDDRAW_COLORINSTREC_3      = STDDRAW_BEGINRANGE + 20;
    public static final int SIZE_STDDRAW_COLORINSTREC_3     = BYTESIZE_SHORT * 3;  // 6

    // PFJ_SFX
    public static final int SFX_BEGINRANGE             = 10000;
    /**
     * The SFX family spans 10000 through 10999; members are contiguous to offset 25, offset 26 is
     * unused, then 27 and 120 to 122.
     */
    public static final int SFX_ENDRANGE               = 10999;

    public static final int TAG_SFX_SFXRECORD          = SFX_BEGINRANGE + 0;
    /**
     * 0x00000008 is 8 bytes; the brush, lighten, darken, vanilla and blur records below share it.
     */
    public static final int SIZE_SFX_SFXRECORD         = 0x00000008;
    public static final int TAG_SFX_LAYERSTRUCT        = SFX_BEGINRANGE + 1;
    public static final int SIZE_SFX_LAYERSTRUCT       = 32;
    public static final int TAG_SFX_WASHRECORD         = SFX_BEGINRANGE + 2;
    public static final int SIZE_SFX_WASHRECORD        = 28;
    public static final int TAG_SFX_PICTURERECORD      = SFX_BEGINRANGE + 3;
    /**
     * 0x00000110 is 272 bytes, shared by the picture and texture records.
     */
    public static final int SIZE_SFX_PICTURERECORD     = 0x00000110;
    public static final int TAG_SFX_BRUSHRECORD        = SFX_BEGINRANGE + 4;
    public static final int SIZE_SFX_BRUSHRECORD       = 0x00000008;
    public static final int TAG_SFX_LIGHTENRECORD      = SFX_BEGINRANGE + 5;
    public static final int SIZE_SFX_LIGHTENRECORD     = 0x00000008;
    public static final int TAG_SFX_DARKENRECORD       = SFX_BEGINRANGE + 6;
    public static final int SIZE_SFX_DARKENRECORD      = 0x00000008;
    public static final int TAG_SFX_COLORRIZERECORD    = SFX_BEGINRANGE + 7;
    /**
     * 0x0000000E is 14 bytes.
     */
    public static final int SIZE_SFX_COLORRIZERECORD   = 0x0000000E;
    public static final int TAG_SFX_VANILLARECORD      = SFX_BEGINRANGE + 8;
    public static final int SIZE_SFX_VANILLARECORD     = 0x00000008;
    public static final int TAG_SFX_TEXTURERECORD      = SFX_BEGINRANGE + 9;
    public static final int SIZE_SFX_TEXTURERECORD     = 0x00000110;
    public static final int TAG_SFX_BLURRECORD         = SFX_BEGINRANGE + 10;
    public static final int SIZE_SFX_BLURRECORD        = 0x00000008;
    public static final int TAG_SFX_ADVWASHRECORD      = SFX_BEGINRANGE + 11;
    /**
     * The advanced wash record is 30 bytes, 2 more than the 28-byte wash record at 10002.
     */
    public static final int SIZE_SFX_ADVWASHRECORD     = 30;

    /**
     * Highlight class versions interleave with other records: version 2 at 10012 (20 bytes),
     * version 3 at 10014 (20), version 4 at 10016 (22) and version 5 at 10017 (24); the base
     * highlight class is a structure tag at 6027 with 12 bytes.
     */
    public static final int TAG_HIGHLIGHTCLASS_2 = SFX_BEGINRANGE + 12;// High's Settings
    public static final int SIZE_HIGHLIGHTCLASS_2 = 20;
    public static final int TAG_WATERFALL_INFO    =         SFX_BEGINRANGE + 13; // Waterfall Info
    public static final int SIZE_WATERFALL_INFO   =        6;

    public static final int TAG_HIGHLIGHTCLASS_3 = SFX_BEGINRANGE + 14;// High's Settings
    public static final int SIZE_HIGHLIGHTCLASS_3 = 20;
    public static final int TAG_USERLINE_INFO   =         SFX_BEGINRANGE + 15; //UserLine Info
    /**
     * BYTESIZE_POINT × 4 gives 16 bytes.
     */
    public static final int SIZE_USERLINE_INFO   =        BYTESIZE_POINT*4;

    public static final int TAG_HIGHLIGHTCLASS_4 = SFX_BEGINRANGE + 16;// High's Settings
    /**
     * (1 + 10) × 2 = 22 bytes.
     */
    public static final int SIZE_HIGHLIGHTCLASS_4 = (1+10) * BYTESIZE_SHORT; // lSignature bClearPointers

    public static final int TAG_HIGHLIGHTCLASS_5 = SFX_BEGINRANGE + 17;// High's Settings
    public static final int SIZE_HIGHLIGHTCLASS_5 = 24;

    /**
     * Quality axis and object records take 244 and 70 bytes, the gauge object 202.
     */
    public static final int TAG_STRUCT_QUALITYAXISREC = SFX_BEGINRANGE + 18;
    public static final int SIZE_STRUCT_QUALITYAXISREC = 244;
    public static final int TAG_STRUCT_QUALITYOBJECTREC = SFX_BEGINRANGE + 19;
    public static final int SIZE_STRUCT_QUALITYOBJECTREC = 70;
    public static final int TAG_STRUCT_GAUGEOBJECTREC = SFX_BEGINRANGE + 20;
    public static final int SIZE_STRUCT_GAUGEOBJECTREC = 202;
    public static final int TAG_STRUCT_GAUGERANGEREC = SFX_BEGINRANGE + 21;
    /**
     * 4 + 8 + 8 + 2 adds to the 22 bytes given in the trailing comment.
     */
    public static final int SIZE_STRUCT_GAUGERANGEREC = 4 + 8 + 8 + 2; //22

    public static final int TAG_STRUCT_QUALITYOBJECTREC_2 = SFX_BEGINRANGE + 22;
    /**
     * Version 2 of the quality object is 134 bytes against 70 for the first.
     */
    public static final int SIZE_STRUCT_QUALITYOBJECTREC_2 = 134;


    public static final int TAG_DLOOK_TIMESERIES_DATARANGE_STRUCT     = SFX_BEGINRANGE + 23;
    /**
     * (4 + 2) × 2 = 12 bytes.
     */
    public static final int SIZE_DLOOK_TIMESERIES_DATARANGE_STRUCT    = (4+2) * BYTESIZE_SHORT;

    public static final int TAG_STRUCT_TIMESSERIESINFOREC     = SFX_BEGINRANGE + 24;  //Timeseries for info rec
    /**
     * The first time series info record is 4 × 2 = 8 bytes and version 2 is a 30-byte literal.
     */
    public static final int SIZE_STRUCT_TIMESSERIESINFOREC    = 4 * BYTESIZE_SHORT;
    public static final int TAG_STRUCT_TIMESSERIESINFOREC_2     = SFX_BEGINRANGE + 25;  //Timeseries for info rec
    public static final int SIZE_STRUCT_TIMESSERIESINFOREC_2    = 30;

    public static final int TAG_STRUCT_GAUGEOBJECTREC2 = SFX_BEGINRANGE + 27;
    /**
     * SFX offset 26 is unused; this gauge record is (4 + 6) × 2 = 20 bytes.
     */
    public static final int SIZE_STRUCT_GAUGEOBJECTREC2 = (4+6) * BYTESIZE_SHORT;

    public static final int TAG_STRUCT_EQUALIZEROBJECTREC = SFX_BEGINRANGE + 120;
    /**
     * The equalizer records jump to offsets 120 to 122 (10120 to 10122) with sizes 144, 116 and
     * 146.
     */
    public static final int SIZE_STRUCT_EQUALIZEROBJECTREC = 144;

    public static final int TAG_STRUCT_SLIDERREC = SFX_BEGINRANGE + 121;
    public static final int SIZE_STRUCT_SLIDERREC = 116;

    public static final int TAG_STRUCT_EQUALIZEROBJECTREC_2 = SFX_BEGINRANGE + 122;
    public static final int SIZE_STRUCT_EQUALIZEROBJECTREC_2 = 146;



    public static final int TAG_STRUCT_TIMEAXISREC = 10300;
    /**
     * 22 shorts give 44 bytes; the tag 10300 is a literal inside the SFX range.
     */
    public static final int SIZE_STRUCT_TIMEAXISREC = 22 * BYTESIZE_SHORT; // 10 shorts 12 signed shorts


    //THUMBNAIL RECORDS
    public static final int TAG_THUMBNAIL_FILEDESCRIPTION = 11000;
    /**
     * Thumbnail tags are literals from 11000 to 11005; the file description and bitmap data tags
     * have no SIZE_ partner.
     */
    public static final int DESTID_THUMBNAIL_FILEDESCRIPTION = 11001;
    public static final int TAG_THUMBNAIL_IMAGEPIXELWIDTH = 11002;
    public static final int SIZE_THUMBNAIL_IMAGEPIXELWIDTH = BYTESIZE_SHORT;
    public static final int TAG_THUMBNAIL_IMAGEPIXELHEIGHT = 11003;
    public static final int SIZE_THUMBNAIL_IMAGEPIXELHEIGHT = BYTESIZE_SHORT;
    public static final int TAG_THUMBNAIL_COLORMAP = 11004;
    /**
     * Like the graph palette, 1536 bytes at 6 per color hold 256 colors.
     */
    public static final int SIZE_THUMBNAIL_COLORMAP = 1536;  // 16 bit colors. 2 bytes for red, green and blue
    public static final int TAG_THUMBNAIL_IMAGEBITMAPDATA = 11005;


    /**
     * These bounds equal the first and last thumbnail tags. THUMBNAIL_BEGINRANGE has the same
     * value as TAG_THUMBNAIL_FILEDESCRIPTION but lacks getText's prefixes, so getText(11000)
     * returns the tag's name.
     */
    public static final int THUMBNAIL_BEGINRANGE       = 11000;
    public static final int THUMBNAIL_ENDRANGE         = 11005;


    //PICTURES
    public static final int TAG_PICTURES_PICTURESTRUCT               = THUMBNAIL_ENDRANGE + 1;
    /**
     * The picture tags are derived from THUMBNAIL_ENDRANGE (11006 and 11007), so they move if that
     * bound is changed.
     */
    public static final int TAG_PICTURES_PICTUREUNIVERSALSTRUCT      = THUMBNAIL_ENDRANGE + 2;

    /**
     * Extended records take 11100 and 11101, literals outside every declared range.
     */
    public static final int TAG_EXTENDEDRECORD_HEADER                = 11100; //  PFJ EXTENDED RECORDS SPACE
    public static final int TAG_EXTENDEDRECORD_BLOCK                 = 11101;

    // This is the ID Extension.
    //GRAPH
    public static final int DESTID_GRAPH_DEFAULTFONT_FANCYBOXAREA  = 12015;

    //LOOK
    public static final int DESTID_LOOK_TITLE_FANCYBOXAREA                = 12016;
    /**
     * The fancy box area destids run from 12015 for the graph default font through 12032, one per
     * font destid in declaration order.
     */
    public static final int DESTID_LOOK_SUBTITLE_FANCYBOXAREA             = 12017;
    public static final int DESTID_LOOK_HEADER1_FANCYBOXAREA              = 12018;
    public static final int DESTID_LOOK_HEADER2_FANCYBOXAREA              = 12019;
    public static final int DESTID_LOOK_HEADER3_FANCYBOXAREA              = 12020;
    public static final int DESTID_LOOK_HEADER4_FANCYBOXAREA              = 12021;
    public static final int DESTID_LOOK_TITLEXAXIS_FANCYBOXAREA           = 12022;
    public static final int DESTID_LOOK_TITLEY1AXIS_FANCYBOXAREA          = 12023;
    public static final int DESTID_LOOK_TITLEY2AXIS_FANCYBOXAREA          = 12024;
    public static final int DESTID_LOOK_LABEL1_FANCYBOXAREA               = 12025;
    public static final int DESTID_LOOK_LABEL2_FANCYBOXAREA               = 12026;
    public static final int DESTID_LOOK_LABEL3_FANCYBOXAREA               = 12027;
    public static final int DESTID_LOOK_FOOTNOTE_FANCYBOXAREA             = 12028;
    public static final int DESTID_LOOK_FONT3D_FANCYBOXAREA               = 12029;
    public static final int DESTID_LOOK_VASERDEPLOOK_FONT_FANCYBOXAREA    = 12030;
    public static final int DESTID_GRAPH_ANODEMASTER_FONTINST_FANCYBOXAREA = 12031;
    public static final int DESTID_GRAPH_VAMDFONT_FANCYBOXAREA             = 12032;

    //GRAPH
    public static final int DESTID_GRAPH_DEFAULTFONT_FANCYBOXLINE  = 12115;

    //LOOK
    public static final int DESTID_LOOK_TITLE_FANCYBOXLINE                = 12116;
    /**
     * Each fancy box line destid is its matching area destid + 100, so the title line is 12016 +
     * 100 = 12116.
     */
    public static final int DESTID_LOOK_SUBTITLE_FANCYBOXLINE             = 12117;
    public static final int DESTID_LOOK_HEADER1_FANCYBOXLINE              = 12118;
    public static final int DESTID_LOOK_HEADER2_FANCYBOXLINE              = 12119;
    public static final int DESTID_LOOK_HEADER3_FANCYBOXLINE              = 12120;
    public static final int DESTID_LOOK_HEADER4_FANCYBOXLINE              = 12121;
    public static final int DESTID_LOOK_TITLEXAXIS_FANCYBOXLINE           = 12122;
    public static final int DESTID_LOOK_TITLEY1AXIS_FANCYBOXLINE          = 12123;
    public static final int DESTID_LOOK_TITLEY2AXIS_FANCYBOXLINE          = 12124;
    public static final int DESTID_LOOK_LABEL1_FANCYBOXLINE               = 12125;
    public static final int DESTID_LOOK_LABEL2_FANCYBOXLINE               = 12126;
    public static final int DESTID_LOOK_LABEL3_FANCYBOXLINE               = 12127;
    public static final int DESTID_LOOK_FOOTNOTE_FANCYBOXLINE             = 12128;
    public static final int DESTID_LOOK_FONT3D_FANCYBOXLINE               = 12129;
    public static final int DESTID_LOOK_VASERDEPLOOK_FONT_FANCYBOXLINE    = 12130;
    public static final int DESTID_GRAPH_ANODEMASTER_FONTINST_FANCYBOXLINE = 12131;
    public static final int DESTID_GRAPH_VAMDFONT_FANCYBOXLINE             = 12132;

    /**
     * Waterfall, RO info and user line destids take 12133 to 12137; the scheme color destid jumps
     * to 12150.
     */
    public static final int DESTID_GRAPH_WATERFALL_INFO       = 12133;
    public static final int DESTID_GRAPH_RO_INFO = 12134;
    public static final int DESTID_GRAPH_USERLINE_INFO = 12135;
    public static final int DESTID_GRAPH_RO_INFO_LINE = 12136;
    public static final int DESTID_GRAPH_RO_INFO_AREA = 12137;
    public static final int DESTID_GRAPH_SCHEME_COLOR = 12150;

    public static final int TAG_STRUCT_EXCELRANGE  = 12151;
    /**
     * 7 × 2 = 14 bytes.
     */
    public static final int SIZE_EXCELRANGE  = 7*BYTESIZE_SHORT; //BYTESIZE_SHORT + 6 shorts row and col ltop and lbot

    public static final int DESTID_GRAPH_EXCELRANGE  = 12152;

    /**
     * The quality axis destid 12153 is followed by its low, medium and high areas and its font at
     * 12154 to 12157.
     */
    public static final int DESTID_GRAPH_QUALITYAXIS  = 12153;
    public static final int DESTID_GRAPH_QUALITYAXIS_QALOWAREA  = 12154;
    public static final int DESTID_GRAPH_QUALITYAXIS_QAMEDIUMAREA  = 12155;
    public static final int DESTID_GRAPH_QUALITYAXIS_QAHIGHAREA  = 12156;
    public static final int DESTID_GRAPH_QUALITYAXIS_FONT  = 12157;

    /**
     * Connection line, progression arrow line, quality object and progression arrow area take
     * 12158 to 12161.
     */
    public static final int DESTID_GRAPH_DATATEXT_CONNECT_LINE  = 12158;

    public static final int DESTID_GRAPH_PROGRESSION_ARROW_LINE  = 12159;
    public static final int DESTID_GRAPH_QUALITYOBJECT            = 12160;
    public static final int DESTID_GRAPH_PROGRESSION_ARROW_AREA  = 12161;

    /**
     * The 3D legend flag and the manual pictograph scale flag are 2-byte segments; the manual
     * scale value at 12164 is 8 bytes.
     */
    public static final int TAG_B3DLEGENDWANTED  = 12162; //b3DLegendWanted;
    public static final int SIZE_B3DLEGENDWANTED  = BYTESIZE_SHORT;

    public static final int TAG_BMANUALPICTOGRAPHSCALE = 12163;
    public static final int SIZE_BMANUALPICTOGRAPHSCALE = BYTESIZE_SHORT;

    public static final int TAG_FMANUALPICTOGRAPHSCALE = 12164;
    public static final int SIZE_FMANUALPICTOGRAPHSCALE = 8;

    /**
     * Gauge destids run 12165 to 12174 from major grid line to advanced format; the time series
     * destids follow at 12175 and 12176.
     */
    public static final int DESTID_GRAPH_GAUGE_MAJORGRIDLINE = 12165;
    public static final int DESTID_GRAPH_GAUGE_MINORGRIDLINE = 12166;
    public static final int DESTID_GRAPH_GAUGE_BORDER = 12167;
    public static final int DESTID_GRAPH_GAUGE_CONTAINER_BORDER = 12168;
    public static final int DESTID_GRAPH_GAUGE_FILL = 12169;
    public static final int DESTID_GRAPH_GAUGE_CONTAINER_FILL = 12170;
    public static final int DESTID_GRAPH_GAUGE_FONT = 12171;
    public static final int DESTID_GRAPH_GAUGE_RANGE_AREA = 12172;
    public static final int DESTID_GRAPH_GAUGE = 12173;
    public static final int DESTID_GRAPH_GAUGE_ADVFORMAT = 12174;

    public static final int DESTID_DLOOK_TIMESERIES_RANGES = 12175;
    public static final int DESTID_GRAPH_TIMESERIES = 12176;

    /**
     * The first seven equalizer destids are the gauge ones + 100 (12165 to 12265 and so on up to
     * the font); the equalizer has no range area, so its own destid 12272 is the gauge destid
     * 12173 + 99.
     */
    public static final int DESTID_GRAPH_EQUALIZER_MAJORGRIDLINE = 12265;
    public static final int DESTID_GRAPH_EQUALIZER_MINORGRIDLINE = 12266;
    public static final int DESTID_GRAPH_EQUALIZER_BORDER = 12267;
    public static final int DESTID_GRAPH_EQUALIZER_CONTAINER_BORDER = 12268;
    public static final int DESTID_GRAPH_EQUALIZER_FILL = 12269;
    public static final int DESTID_GRAPH_EQUALIZER_CONTAINER_FILL = 12270;
    public static final int DESTID_GRAPH_EQUALIZER_FONT = 12271;
    public static final int DESTID_GRAPH_EQUALIZER = 12272;
    public static final int DESTID_GRAPH_EQUALIZER_ADVFORMAT = 12273;

    /**
     * The time axis destid is the literal 13100, separate from the time axis structure tag 10300.
     */
    public static final int DESTID_GRAPH_TIMEAXIS = 13100;



    /**
     * This family starts at 14000 and uses offsets 0 to 2; its end bound is declared after its
     * members.
     */
    public static final int PFJ_BEGINRANGE             = 14000;
    public static final int TAG_3TF_CREATION_REVISION = PFJ_BEGINRANGE + 0;
    public static final int TAG_3TF_CREATION_SUB_REVISION = PFJ_BEGINRANGE + 1;

    public static final int TAG_FRAME_RESIZE = PFJ_BEGINRANGE + 2;

    /**
     * The family ends at 14999, leaving 14003 upward unused here.
     */
    public static final int PFJ_ENDRANGE = 14999;

    /**
     * The file terminator tag 9999 equals STDDRAW_ENDRANGE, so a range check by number counts it
     * as a standard drawing tag; it carries no data segment.
     */
    public static final int TAG_TERMINATE_FILE = 9999;
    public static final int SIZE_TERMINATE_FILE = 0;

    /**
     * The three time axis units are 0, 1 and 2; their names lack getText's prefixes, so getText
     * does not name them.
     */
    public static final int TIMEAXIS_DAYS = 0;
    public static final int TIMEAXIS_MONTHS = 1;
    public static final int TIMEAXIS_YEARS = 2;

    // Builds the tag/destid name table on first use via reflection over the public constants.
    static String getText (int tag) {

        // Returns the name of the TAG_ or DESTID_ constant whose value equals tag, or the
        // not-found text with the number appended. The first call scans the class's public fields
        // into textMap, and every later call is a single map lookup; for example getText(1005)
        // returns "TAG_GRAPH_NPAGE".
        int mod;
        String name;
        // The table is built only while textMap is still null, so the reflection scan runs once
        // for as long as the map stays assigned.
        if (textMap == null) {
            textMap = new HashMap<> ();
            // getFields yields the public fields, which here are all static int constants; their
            // order is not specified, and that order decides which name is kept when two constants
            // share a value.
            Field [] fields = Tags.class.getFields ();
            Object object;
            for (int i = 0; i < fields.length; i ++) {
                Field field = fields [i];
                try {
                    // get(null) reads a static field without an instance and returns the int boxed
                    // as an Integer, which becomes the map key.
                    object = field.get (null);
                    mod = field.getType ().getModifiers ();
                    // Only int-typed values whose names begin with DESTID_ or TAG_ are kept, so
                    // SIZE_, range, byte order and other constants never enter the map. A field
                    // whose value cannot be read is skipped by the empty catch and the scan
                    // continues.
                    if (Modifier.isFinal (mod) & field.getType ()== int.class) {
                        name = field.getName ();
                        // When two kept constants share a value, put replaces the earlier name, so
                        // only the last one scanned remains; -1 is such a shared value.
                        if (name.startsWith ("DESTID_") | name.startsWith ("TAG_"))
                            textMap.put (object, name);
                    }
                }
                catch (IllegalAccessException e) {
                }
            }
        }
        // The lookup key is boxed to Integer so it equals the boxed field values used as keys.
        name = textMap.get (new Integer (tag));
        // A value with no constant gets a readable message instead of null; getText(1004) gives
        // "No text found for this index (1004)".
        if (name == null)
            return "No text found for this index (" + tag + ")";
        else
            return name;
    }

/*
This holds the string that describes the file.
*/
    public static class FileInfoRec {

        /**
         * Package-private fields with no methods, so callers fill them directly; the name buffer
         * is allocated at SIZE_HEADER_FILETYPENAME bytes for each new instance, while the int
         * fields start at 0 until set.
         */
        byte [] szFileTypeName = new byte [SIZE_HEADER_FILETYPENAME]; // Terminating NULL reserved
        /**
         * The six int fields follow the order of SIZE_HEADER_REVISION through
         * SIZE_HEADER_ULREQUESTFLAG, each matching a 4-byte header entry; the 222 reserved bytes
         * have no field.
         */
        int nRevision;
        int nSubRevision;
        int nByteOrder;
        int nFileFmt;
        int bTerminator;
        int ulRequestFlag;
    }
}
