/*
 * Holds every look setting for one chart as package-visible fields that other converter code fills
 * in and reads. It defines index constants for slots in the area and line colour tables, bit flags
 * for chart elements, box and font records for each chart part, look objects for each axis and
 * chart kind, 3D view settings, and growable lists of series colours, borders and shapes. Most
 * record fields are created up front, but the elements of AreaColors, LineColors and Font3D start
 * null and must be assigned before use. The only logic is a few indexed accessors and
 * getOrientation, which classifies the chart by the name held in szType.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/****************************************************************************************
 Graphical look of a chart
****************************************************************************************/

class Look
{
/**
 * Index constants into the LineColors or AreaColors tables. The values are not unique, so some
 * names address the same slot.
 */
public static final int LINE2D_BACKGROUND  = 0;
public static final int LINE2D_FRAME       = 21;
public static final int LINE2D_SHADOW      = 0;
public static final int LINE2D_LEGENDBOX   = 35;
public static final int LINE2D_Y1BODY      = 31;
public static final int LINE2D_Y1MAJOR     = 5;
public static final int LINE2D_Y1MINOR     = 6;
public static final int LINE2D_Y1REF       = 11;
public static final int LINE2D_Y2BODY      = 32;
public static final int LINE2D_Y2MAJOR     = 26;
public static final int LINE2D_Y2MINOR     = 28;
public static final int LINE2D_Y2REF       = 12;
public static final int LINE2D_X1BODY      = 30;
public static final int LINE2D_X1MAJOR     = 9;
public static final int LINE2D_X1MINOR     = 10;
public static final int LINE2D_X1REF       = 13;
/**
 * Shares index 30 with LINE2D_X1BODY, so both names read and write one LineColors entry.
 */
public static final int LINE2D_O1BODY      = 30;
public static final int LINE2D_O1MAJOR     = 25;
public static final int LINE2D_O1MINOR     = 27;
public static final int LINE2D_O1SUPER	   = 36;
public static final int LINE2D_O2BODY      = 33;
public static final int LINE2D_O2MAJOR     = 7;
public static final int LINE2D_O2MINOR     = 8;
public static final int LINE2D_DIVBIPOLAR  = 2;
public static final int LINE2D_ERRORBAR    = 1;
/**
 * Same index as LINE2D_O1MINOR (27).
 */
public static final int LINEPI_FEELER      = 27;
public static final int AREA2D_SHADOW      = 0;
public static final int AREA2D_BACKGROUND  = 1;
public static final int AREA2D_LEGENDBOX   = 2;
public static final int AREA2D_FRAME       = 3;
public static final int MAX_3DFIELDS =    1;

// Element bit flags
public static final int EFRAME             = 1;
/**
 * Each flag is a distinct power of two, so flags can be OR-ed into one mask and tested with &. For
 * example, ETITLE | ELEGEND = 2 + 256 = 258, and (258 & ELEGEND) != 0.
 */
public static final int ETITLE             = 2;
public static final int ESUBTITLE          = 4;
public static final int EFOOTNOTE          = 8;
public static final int EY1TITLE           = 16;
public static final int EY2TITLE           = 32;
public static final int EXTITLE            = 64;
public static final int EMOVABLELABELS     = 128;
public static final int ELEGEND            = 256;
public static final int EY1LABEL           = 512;
public static final int EY2LABEL           = 1024;
public static final int EXLABEL            = 2048;
public static final int EDEFAULTLABELSIZE  = 4096;
public static final int EDATATEXT          = 8192;
public static final int EMAXIMIZEFRAME     = 16384;
public static final int EPIELABEL          = 32768;
public static final int ECLEARHILITES      = 65536;
public static final int E3DCUBE            = 131072;
public static final int EDATAMARKERS       = 262144;
public static final int E3DDEFAULTCUBE     = 524288;
public static final int EDATATABLE         = 1048576;
public static final int EPIE               = 2097152;
public static final int ECLOBBER           = 4194304;



int  nD;
int  nGraphType;
int SubType;
/**
 * Chart type name as a NUL-terminated char buffer of up to 16 characters. It starts all '\0',
 * which getOrientation reads as an empty name.
 */
char[] szType = new char[16];

short     bIsDualY;
short      bIsBiPolar;



// Area Colors
int nArea; 
/**
 * Slots start null because Java object arrays hold references, so each one must be filled before
 * getArea, getAreaColor or isAreaTransparent touches it. Valid indexes are 0 to 43.
 */
AreaInstRec[] AreaColors = new AreaInstRec[44];


// Line colors
int nLine; 
/**
 * Same 44-slot rule as AreaColors. getLineInfo returns null for an unfilled slot.
 */
LineInstRec[] LineColors = new LineInstRec[44];


// Box colors
BoxInstRec  xyTitle        = new BoxInstRec();
BoxInstRec  xySubTitle     = new BoxInstRec();
BoxInstRec  xyFootnote     = new BoxInstRec();
BoxInstRec  xyFrame        = new BoxInstRec();



// font color
FontInstRec  Title     		= new FontInstRec();
FontInstRec  SubTitle     	= new FontInstRec();
FontInstRec  Header1    	= new FontInstRec();
FontInstRec  Header2    	= new FontInstRec();
FontInstRec  Header3  		= new FontInstRec();
FontInstRec  Header4  		= new FontInstRec();
FontInstRec  TitleXAxis   	= new FontInstRec();
FontInstRec  TitleY1Axis   	= new FontInstRec();
FontInstRec  TitleY2Axis   	= new FontInstRec();
FontInstRec  Label1    		= new FontInstRec();
FontInstRec  Label2  		= new FontInstRec();
FontInstRec  Label3  		= new FontInstRec();
FontInstRec  Footnote   	= new FontInstRec();


// Legend/color index
boolean           bLegendWanted;
ConTextType ctLegendHead = new ConTextType();   
ConTextType ctLegendIcon = new ConTextType();   

BoxInstRec		Legend	= new BoxInstRec();
int           nLegendElements;
int        	nLegendLayout;
short      bColorByRow;



// Titles 
BoxInstRec	XAxisTitle 			= new BoxInstRec();
BoxInstRec	Y1AxisTitle 		= new BoxInstRec();
BoxInstRec	Y2AxisTitle 		= new BoxInstRec();
BoxInstRec	LocateColTitle 		= new BoxInstRec();
BoxInstRec	LocateRowTitle 		= new BoxInstRec();
BoxInstRec	LocateLYTitle 		= new BoxInstRec();
BoxInstRec	LocateRYTitle 		= new BoxInstRec();


// special flag for titles
	
short     bShowTitle;
short     bShowSubTitle;
short     bShowFootnote;
short     bShowXAxisTitle;
short     bShowY1AxisTitle;
short     bShowY2AxisTitle;
short     bShowSeriesTitle;
short     bShowGroupsTitle;


// Data Specific 
int  eRiserShape;
int[] nRiserThick = new int[3];
int  nInterGrpThick;
int  nIntraGrpThick;
int  nEndGrpThick;
int  nMarkerSize;

AxisLookClass   Y1Axis = new AxisLookClass();
AxisLookClass   Y2Axis = new AxisLookClass();
AxisLookClass   X1Axis = new AxisLookClass();
AxisLookClass   O1Axis = new AxisLookClass();
AxisLookClass   O2Axis = new AxisLookClass();
AxisLookClass   Z1Axis = new AxisLookClass();

PieLookClass        PieLook = new PieLookClass();
BarLookClass        BarLook = new BarLookClass();
StockMktLookClass  StockMktLook= new StockMktLookClass();
public BLADepthClass BLADepth = new BLADepthClass();
BubbleLookClass  BubbleLook = new BubbleLookClass();
int nFrameTableLow;
int nFrameTableHigh;

HashInst   DivBipolar = new HashInst();
int RiserDropness;
BoxInstRec           RiserDrop = new BoxInstRec();
int MiscHigh;     
int                nDrawBase; 
int                nCurveSmooth;
int nCurveMoving; 
short                 bCurveVert;
short                 bCurveColorAsSeries;
short                 bSciMovAvg;
short                 bFromZero;
boolean               hasAutoPlacementMask              = false;
int            AutoPlacementMask;
int            NullBehaviourMask;

// 3D section of Look class		
private static final int XYZ = 3;

Point3D    Viewer		= new Point3D(); //Viewing coordinates in 3 space
MatrixType fMatrix 		= new MatrixType();
Point3D    Size3D 		= new Point3D();		// size of the cube
Point3D    Wall3D 		= new Point3D(); 	// wall-centre (x,y,z)
/**
 * XYZ sizes each per-axis array to three entries, one each for X, Y and Z.
 */
short[]      ShowWall    = new short   [XYZ];		// X, Y, Z
int	  Wireframe;
int[][]   Grid3D   	    = new int[XYZ][XYZ];
int	  xPan;
int	  yPan;
int   [] RiserTicks	    = new int[XYZ];
/**
 * Eight references that stay null until assigned.
 */
Font3DStruct[] Font3D   = new Font3DStruct[8];
int       IsSafeAngle;
int       GraphByWhat;
int       IsoValue;
int       TextQuality;
short        WantAutofit;
int       PictQuality;
short 	   bAutoShadeCube;
short	   bAutoShadeRisers;
ColorModelStruct ColorModel = new ColorModelStruct();
int        nShowQDRLabels;
int		   nAutoFitQDRLabels;

// riser colors, borders and shapes
GrowArray<AreaInstRec> vaRiserColors = new GrowArray<>(AreaInstRec.class);
GrowArray<LineInstRec> vaRiserBorders = new GrowArray<>(LineInstRec.class);
/**
 * The element type is Object, so callers must cast what they take out.
 */
GrowArray vaRiserShapes = new GrowArray<>(Object.class);

// marker symbols
GrowArray vaMarkerSymbols = new GrowArray<>(Object.class);

int nCurColor;

short  bUniformRiserBorders;
short  bUniformRiserShapes;

// per-series look hints
GrowArray<SerDepLookClass> vaSerDepLook = new GrowArray<>(SerDepLookClass.class);


	


/**
 * Compares the area's spectrum bin with the sentinel 9999. This fails with a NullPointerException
 * when the slot was never filled.
 */
public boolean isAreaTransparent(int i){ return AreaColors[i].color.nSpectrumBin == 9999;}


public AreaInstRec getArea(int i){return AreaColors[i];}
/**
 * Returns the colour record itself, not a copy, so changes through it alter this Look.
 */
public ColorInstRec getAreaColor(int i){return getArea(i).color;}
public LineInstRec getLineInfo(int i) {return LineColors[i];}


/***************************************************************************
getOrientation
Returns 0 for horizontal chart types, 1 otherwise.
****************************************************************************/
public int getOrientation()
{		
		// Defaults to 1, so any name not in the list below, including the empty name, counts as
		// non-horizontal.
		int result = 1;
		int i = 0;
		// Finds the first NUL. If there is none, i ends at 16 and the whole buffer becomes the
		// name. "XBI1_BalanceScor" is exactly 16 characters and relies on this.
		for(i=0;i<szType.length;++i)
			if(szType[i] == '\0')
				break;
		
		String chartname = new String(szType,0,i);
		// Exact, case-sensitive matches only. For example, "HBars" gives 0, while "hbars" or
		// "Bars" gives 1.
		if	
	    (	chartname.compareTo("HArea")==0    		||	chartname.compareTo("HBars")==0 		||
	  	    chartname.compareTo("HBoxPlot")==0 		||	chartname.compareTo("HContourPlot")==0 	||
		    chartname.compareTo("HScatter")==0 		||	chartname.compareTo("HHistogram")==0 	||
		    chartname.compareTo("WWaterFall_Horz")==0 	||	chartname.compareTo("HBubble")==0 		||
		    chartname.compareTo("HLines")==0 			||	chartname.compareTo("Gantt")==0 			||
		    chartname.compareTo("XBI1_BalanceScor")==0 )
		{ 
		
			result = 0;
		}
	
	return(result);
}
} //end of Look class
//end of file
