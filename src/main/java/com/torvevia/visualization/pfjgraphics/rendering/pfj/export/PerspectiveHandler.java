/*
 * Adapts one Perspective chart description into the flat short, double, Color, Rectangle and
 * IdentObj values that an export writer reads one field at a time. The constructor captures the
 * perspective, its JGraphType and the GraphType3TF looked up from the integer graph type. Every
 * getter then reads only from these three, so the handler keeps no other state and its getters can
 * be called in any order. Many getters return a fixed default, some forward a perspective value
 * with at most a cast, and the rest turn perspective codes or flags into the export's own codes or
 * bit masks through switch tables. The two 1.0239375 scale factors and toDate1900 convert sizes
 * and timestamps into the export's units.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.export;

import com.torvevia.visualization.pfjgraphics.rendering.converter.PatternTable;
import com.torvevia.visualization.pfjgraphics.rendering.converter.UniversalPictureStruct;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.PerspectiveBase;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.AnnotationType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

//
// Maps Perspective settings onto the values needed by the export
//
class PerspectiveHandler{
	/**
	 * The perspective every getter reads; it is final, so one handler serves exactly one chart for
	 * its whole life.
	 */
	private final Perspective m_p;
	/**
	 * Read once from the perspective at construction; a later change to the perspective's graph
	 * type is not seen here.
	 */
	private final JGraphType m_jgt;
	/**
	 * Supplies the export's major type, minor type, data format ID and the bipolar and dual-Y
	 * flags, all fixed by the graph type at construction.
	 */
	private final GraphType3TF m_gt3TF;

    /**
     * Multiplied into horizontal virtual-coordinate sizes; getRiserWidthNew applies it after its
     * integer arithmetic.
     */
    public static final double xRevScale   = 1.0239375;         // x scaling factor to reverse conversion
    /**
     * Vertical counterpart, applied by getFontSizeVC on both its absolute and its relative font
     * size paths.
     */
    public static final double yRevScale   = 1.0239375;         // y scaling factor to reverse conversion

	/**
	 * The graph type lookups run here once, so the perspective must already carry its final graph
	 * type when the handler is built.
	 */
	PerspectiveHandler( final Perspective p ){
		m_p = p;
		m_jgt = m_p.getJGraphType();
		m_gt3TF = GraphType3TF.getGraphType3TF( m_jgt.getIntegerGraphType() );
	}

	/**
	 * Encodes a boolean as the export's 1 or 0 short; most flag getters below route through it, so
	 * true always exports 1.
	 */
	public short toShort( boolean b ){
		return ( short ) ( ( b ) ? 1 : 0 );
	}

	/**
	 * Value returned by the many getters whose export field has no perspective setting behind it.
	 */
	private static final short default_short = ( short ) 0x0000;
	/**
	 * Returned only by getDEFAULT_LEGEND_POSITION; every other default getter uses default_short.
	 */
	private static final short default_short_2 = ( short ) 0x0002;

	/**
	 * Major type, minor type and data format all come from the GraphType3TF resolved in the
	 * constructor, so they stay the same for the handler's lifetime.
	 */
	short getGraphType(){ return m_gt3TF.getMajor(); }
	short getGraphSubType(){ return m_gt3TF.getMinor(); }
	short getDataFormatID(){ return m_gt3TF.getDataFormat(); } 
	
	// returns string from dictionary
	String getGraphName(){
		short temp = getGraphType();
		// The major type indexes Dict.GraphTypes directly; a negative or too large type prints a
		// warning to standard error and yields an empty name instead of throwing an index
		// exception.
		if( (temp<0) || (temp>=Dict.GraphTypes.length) ){
			System.err.println( "WARNING: wrong graph type" );
			return new String("");
		}
		return Dict.GraphTypes[temp];
	}

	Rectangle getDataRange(){ return m_p.getDataRect(); }

	IdentObj getDefaultLine(){ return IdentObj.GLOBAL; }
	IdentObj getDefaultFont(){ return IdentObj.GLOBAL; }

	double getDataValue( int axisIndex, int series, int group ){ return m_p.getDataAsDouble( series, group ); }

	/**
	 * From here on, each getter that returns default_short reports zero for every chart, whatever
	 * the perspective holds.
	 */
	short getAXISLINES_ON_TOP(){ return default_short; }
	short getB3DLEGENDWANTED(){ return default_short; }
	short getBMANUALPICTOGRAPHSCALE(){ return default_short; }
	short getBSHOW_DATATABLE(){ return default_short; }
	short getBSHOW_LEGEND_QUALITYOBJECT(){ return default_short; }
	short getBSHOW_QUALITYOBJECT(){ return default_short; }
	short getBSHOWVOLUME_STOCKCHART(){ return default_short; }
	short getDEFAULT_LEGEND_POSITION(){ return default_short_2; }
	short getDLOOK_BAXISSWAP(){ return default_short; }
	short getDLOOK_BCOLREVERSE(){ return default_short; }
	short getDLOOK_BCOMPLEXDATARANGE(){ return default_short; }
	short getDLOOK_BROWREVERSE(){ return default_short; }
	short getDLOOK_BVERTFORMAT(){ return default_short; }
	short getDLOOK_BXYY(){ return default_short; }
	short getDLOOK_CFOOTNOTE(){ return default_short; }
	short getDLOOK_CGROUPSHEADER(){ return default_short; }
	short getDLOOK_CGROUPSTITLE(){ return default_short; }
	short getDLOOK_CSERIESHEADER(){ return default_short; }
	short getDLOOK_CSERIESTITLE(){ return default_short; }
	short getDLOOK_CSUBTITLE(){ return default_short; }
	short getDLOOK_CTITLE(){ return default_short; }
	short getDLOOK_CY1TITLE(){ return default_short; }
	short getDLOOK_CY2TITLE(){ return default_short; }
	short getDLOOK_CY3TITLE(){ return default_short; }
	short getDLOOK_CY4TITLE(){ return default_short; }
	short getDLOOK_NDATAFORMATID(){ return default_short; }
	short getDLOOK_NSTDFORMATLBL(){ return default_short; }
	short getDLOOK_NSTDFORMATSUM(){ return default_short; }
	short getDLOOK_RFOOTNOTE(){ return default_short; }
	short getDLOOK_RGROUPSHEADER(){ return default_short; }
	short getDLOOK_RGROUPSTITLE(){ return default_short; }
	short getDLOOK_RSERIESHEADER(){ return default_short; }
	short getDLOOK_RSERIESTITLE(){ return default_short; }
	short getDLOOK_RSUBTITLE(){ return default_short; }
	short getDLOOK_RTITLE(){ return default_short; }
	short getDLOOK_RY1TITLE(){ return default_short; }
	short getDLOOK_RY2TITLE(){ return default_short; }
	short getDLOOK_RY3TITLE(){ return default_short; }
	short getDLOOK_RY4TITLE(){ return default_short; }
	
	short getGRAPH_BADJUSTFRAMEFORY1TITLE(){ return default_short; }
	/**
	 * Returns 1 only for color mode 0 and does not ask what the automatic mode resolves to;
	 * getBCOLORBYROW performs that resolution.
	 */
	short getGRAPH_BAUTOCOLORBYROW(){ return ( short)((( m_p.getColorMode() == 0 )? 1:0)); } // 0 = automatic color mode
	short getGRAPH_BCONNECTSTACKBARS(){ return toShort( m_p.getDisplay( Identity.StackedConnectorLines ) ); }
	short getGRAPH_BNEEDDRYRUN(){ return default_short; }
	short getGRAPH_BW(){ return default_short; }
	short getGRAPH_BWARNING(){ return default_short; }
	short getGRAPH_DPIRESOLUTION(){ return default_short; }
	short getGRAPH_NERRORCLASS(){ return default_short; }
	short getGRAPH_NERRORID(){ return default_short; }
	short getGRAPH_NPAGE(){ return default_short; }
	short getGRAPH_NPREVGRAPHITEM(){ return default_short; }
	short getGRAPH_NPREVGRAPHMENU(){ return default_short; }
	short getGRAPH_NQDRTHRESHOLD(){ return default_short; }
	short getGRAPH_NUNDOSTATUS(){ return default_short; }
	short getGRAPH_PPA_LEGEND_MARKER_LAYOUT(){ return default_short; }
	short getGRAPH_RESOLUTIONUNITS(){ return default_short; }
	short getGRAPH_UPDATE3D(){ return default_short; }
	short getGRIDLINES_ON_TOP(){ return default_short; }
	short getIGNOREDEPTHINFRAME(){ return default_short; }
	short getLEGEND_MARKER_ORIENTATION(){ return default_short; }
	short getLEGEND_ROWS(){ return default_short; }
	short getLOCKED_LEGEND(){ return default_short; }
	short getLOCKEDSIZE(){ return default_short; }
	short getADV3D_2DDOFRAMEFOOT(){ return default_short; }
	short getADV3D_2DDOMARGINS(){ return default_short; }
	short getADV3D_ANTIALIAS(){ return default_short; }
	short getADV3D_DO3DCHART(){ return default_short; }
	short getADV3D_DO3DTITLES(){ return default_short; }
	short getADV3D_DROPSHADOW(){ return default_short; }
	short getADV3D_HIFIOBJS(){ return default_short; }
	short getADV3D_LOFTSHAPE(){ return default_short; }
	short getADV3D_PEDGETYPE(){ return default_short; }
	short getADV3D_PFEELERTYPE(){ return default_short; }
	short getADV3D_PTINTLABELS(){ return default_short; }
	short getADV3D_TEMP(){ return default_short; }
	short getAutoshading(){ return toShort(m_p.getAutoshading()); }

	/**
	 * Automatic color mode 0 is first replaced by the perspective's estimate; then mode 2 exports
	 * 0 and any other mode exports 1. For example, an estimate of 2 gives 0, while mode 3 or an
	 * estimate of 1 gives 1.
	 */
	short getBCOLORBYROW(){
		int mode = m_p.getColorMode();
		if( mode == 0 ){ // automatic
				mode = m_p.getEffectiveColorModeEstimate();
		}

		switch (mode){
			case 2 :{ return 0; }
			default :{ return 1; }
		}
	}

	short getBCURVECOLORASSERIES(){ return toShort( m_p.getTrendlineSettings().getColorAsSeries() ); }
	short getBFROMZERO(){ return default_short; }
	short getBISBIPOLAR(){ return toShort( m_gt3TF.getIsBiPolar() ); }
	short getBISDUALY(){ return toShort( m_gt3TF.getIsDualY() ); }
	short getBLEGENDWANTED(){ return toShort( m_p.getLegendDisplay() ); }
	short getBSHOWERRORBARS(){ return default_short; }
	short getBSHOWERRORBARS_X(){ return default_short; }
	short getBSICMOVAVG(){ return toShort( m_p.getTrendlineSettings().getSciMovAvg() ); }
	/**
	 * Returns 1 for every chart, unlike the neighbouring getters that return the zero default.
	 */
	short getBUNIFORMRISERBORDERS(){ return 1; }
	short getBUNIFORMRISERSHAPES(){ return default_short; }
	/**
	 * Exports the scale-from-zero flag as it is, while getScaleFromZero further down exports the
	 * negation of the same flag.
	 */
	short getDRAWBASE(){ return toShort( m_p.getScaleFromZero() ); }
	short getERISERSHAPE(){ return default_short; }
	short getGRAPHBYWHAT(){ return default_short; }
	short getISSAFEANGLE(){ return default_short; }
	short getMISCHIGH(){ return default_short; }
	short getNAREA(){ return default_short; }
	short getNCURCOLOR(){ return default_short; }
	/**
	 * The int casts here and on the next lines keep only the low 16 bits, so values outside the
	 * short range wrap.
	 */
	short getNCURVEMOVING(){ return( ( short )m_p.getTrendlineSettings().getCurveMoving()); }
	short getNCURVESMOOTH(){ return ( short ) m_p.getTrendlineSettings().getSmoothFactor(); }
	short getNCURVEVERT(){ return default_short; }
	/**
	 * Dimension count: 3 for 3D graph types and 2 for every other type.
	 */
	short getND(){ return m_jgt.is3DType()? ( short ) 3 : ( short ) 2; }
	short getNENDGRPTHICK(){ return default_short; }
	short getNERRORBARSIZE(){ return default_short; }
	short getNFRAMETABLEHIGH(){ return default_short; }
	short getNFRAMETABLELOW(){ return default_short; }
	short getNGRAPHTYPE(){ return default_short; }
	short getNINTERGRPTHICK(){ return default_short; }
	short getNINTRAGRPTHICK(){ return default_short; }
	short getNLEGENDELEMENTS(){ return ( short )m_p.getLegendMarkersPerRow(); }
	/**
	 * Legend label types 1, 2 and 3 map to layouts 5, 4 and 3 in reverse order; any other label
	 * type exports 0.
	 */
	short getNLEGENDLAYOUT(){
     switch ( m_p.getLegendLabelType() ) {
         case 1: return ( short ) 5;
         case 2: return ( short ) 4;
         case 3: return ( short ) 3;
     }
	 return ( short ) 0;
	}

	short getNMARKERSIZE(){ return default_short; }
	
	/**
	 * Builds a label bit mask from the data text template and several display settings; each test
	 * only adds bits, so a bit set by one test is never cleared by another.
	 */
	short getNSHOWQDRLABELS(){
		short showlabels = 0x0000;

		// The NS_ values are single-bit flags; several different template macros set the same NS_Y
		// bit, so a template using any one of them turns it on.
		final int NS_Y = 0x0001;
		final int NS_SERIES = 0x0002;
		final int NS_PERCENTS = 0x0004;
		final int NS_DIAL = 0x0008;
		final int NS_BUBBLE = 0x0010;
		final int NS_LOOKFORSUMMARY = 0x0020;

		// if anything seems to reference Y markers we'll say yes
		if( m_p.dataTextTemplateMatchesMacro( "[Y]" ) ){ showlabels|=NS_Y; }		
		if( m_p.dataTextTemplateMatchesMacro( "[X]" ) ){ showlabels|=NS_Y; }		
		if( m_p.dataTextTemplateMatchesMacro( "[DATA]" ) ){ showlabels|=NS_Y; }
		if( m_p.dataTextTemplateMatchesMacro( "[TIME]" ) ){ showlabels|=NS_Y; }
		
		if( m_p.dataTextTemplateMatchesMacro( "[SERIES]" ) ){ showlabels|=NS_SERIES; }
		if( m_p.dataTextTemplateMatchesMacro( "[SIZE]" ) ){ showlabels|=NS_BUBBLE; }

		// The percent bit is set when the stacked data value sum is turned off, not when it is on.
		if(! m_p.getStackedDataValueSum() ){ showlabels|=NS_PERCENTS; }
		if( m_p.getPercentValueFormat() == 1 ){ showlabels|=NS_LOOKFORSUMMARY; }
		// Either the totals display or the stacked total on top turns on the same dial bit.
		if( m_p.getShowTotalsDisplay() ){ showlabels|=NS_DIAL; }
		if( m_p.getDisplay( Identity.DataTextStackedTotalOnTop ) ){ showlabels|=NS_DIAL; }

		// This bit is set for every chart, so the result is at least 0x0100; for example a
		// template with [SERIES] and the stacked sum off gives 0x0002 | 0x0004 | 0x0100 = 0x0106.
		showlabels|=0x0100;
		
		return( showlabels );
	}

	short getNTCBOXES(){ return( default_short ); }
	short getNTCFONTS(){ return( default_short ); }
	short getPICTQUALITY(){ return default_short; }
	short getRISERDROPNESS(){ return default_short; }
	short getTEXTQUALITY(){ return default_short; }
	short getWANTAUTOFIT(){ return default_short; }
	short getWIREFRAME(){ return default_short; }
	/**
	 * Pan values are cast to short, which drops any fractional part or high bits.
	 */
	short getXPAN(){ return( ( short )m_p.getCubePanX() ); }
	short getYPAN(){ return( ( short )m_p.getCubePanY() ); }

	Point3d get3DViewerPoint(){
		// The viewer's z coordinate is negated to match the mirrored z axis that
		// get3DTransformMatrix uses.
		return( new Point3d( m_p.getCubeViewerX(), m_p.getCubeViewerY(), -m_p.getCubeViewerZ() ) );
	}

	Point3d getCubeSize(){
		return( new Point3d( m_p.getCubeSizeX(), m_p.getCubeSizeY(), m_p.getCubeSizeZ() ) );
	}

	Point3d getCubeWallThickness(){
		return( new Point3d( m_p.getCubeWallThickX(), m_p.getCubeWallThickY(), m_p.getCubeWallThickZ() ) );
	}

	/**
	 * Builds a 4-row by 3-column matrix: rows 0 to 2 hold the rotation and row 3 holds the
	 * translation.
	 */
	double[][] get3DTransformMatrix(){
		double[][] m = new double[4][3];		

		Matrix3d matrix = m_p.getCubeRotationMatrix();

		// Mirroring the z axis is the same as flipping the sign of each rotation entry that
		// couples z with x or y (m02, m12, m20 and m21); m22 and the x/y block keep their sign.
		m[0][0] = matrix.m00;
		m[0][1] = matrix.m01;
		m[0][2] = -matrix.m02;

		m[1][0] = matrix.m10;
		m[1][1] = matrix.m11;
		m[1][2] = -matrix.m12;

		m[2][0] = -matrix.m20;
		m[2][1] = -matrix.m21;
		m[2][2] = matrix.m22;

		// Translation x and y pass through unchanged; only z is negated, matching the mirrored
		// axis of the rotation rows.
		m[3][0] = m_p.getCubeTranslationX();
		m[3][1] = m_p.getCubeTranslationY();
		m[3][2] = -m_p.getCubeTranslationZ();

		return( m );
	}
	
	short getPIE_EXTRUSION_MODE(){ return default_short; }
	short getPOLAR_CONNECT_FIRSTLAST(){ return default_short; }
	short getREVERSE_PROGRESSION_ARROW(){ return default_short; }
	short getSERIES_LABELS_ON_CHART(){ return default_short; }
	short getSHOW_PROGRESSION_ARROW(){ return default_short; }
	short getSHOW_QUALITYAXIS_X(){ return default_short; }
	short getSHOW_QUALITYAXIS_Y1(){ return default_short; }
	short getSHOW_QUALITYAXIS_Y2(){ return default_short; }
	short getSPLITY_POSITION(){ return default_short; }
	short getSTRING_ENCODING(){ return default_short; }
	short getSYMBOLSTYLE_STOCKCHART(){ return default_short; }
	short getTCLOOK_BCOLMARKERS(){ return default_short; }
	short getTCLOOK_BEXTENDEDSTRIPES(){ return default_short; }
	short getTCLOOK_BROWMARKERS(){ return default_short; }
	short getTCLOOK_BUNIFORMCOLS(){ return default_short; }
	short getTCLOOK_BUNIFORMROWS(){ return default_short; }
	short getTCLOOK_NACTIVESTRIPES(){ return default_short; }
	short getTCLOOK_NCOLORSKIP(){ return default_short; }
	short getTCLOOK_NLINESKIP(){ return default_short; }
	short getTCLOOK_STRIPESTYLE(){ return default_short; }
	short getTEXTOBJECT_NTCTEXTS(){ return default_short; }
	short getTHUMBNAIL_IMAGEPIXELHEIGHT(){ return default_short; }
	short getTHUMBNAIL_IMAGEPIXELWIDTH(){ return default_short; }
	short getVDM_BSYMMETRIC(){ return default_short; }
	short getVDM_NDIMENSIONCOUNT(){ return default_short; }
	short getVDM_NPAGECOUNT(){ return default_short; }
	short getVDM_VERSION(){ return default_short; }
	short getVOLUMESTYLE_STOCKCHART(){ return default_short; }

	/**
	 * Gray and pattern 0 are returned for every call, whatever the object is.
	 */
	Color STUB_getColor(){ return( Color.gray ); }
	short STUB_getPattern(){ return( default_short ); }
	
	short getSerDepLookCount(){ return( ( short )1 ); } // Yes, we only support 1

	/**
	 * Forwards any text identity; the title and label getters below are fixed shortcuts for the
	 * same lookup.
	 */
	String getTextString( IdentObj titleType ){ return m_p.getTextString( titleType ); }

	String getTitle(){ return( m_p.getTextString( Identity.Title ) ); }
	String getSubTitle(){ return( m_p.getTextString( Identity.Subtitle ) ); }
	String getFootnote(){ return( m_p.getTextString( Identity.Footnote ) ); }
	String getO1Title(){ return m_p.getTextString( Identity.O1Title ); }
	String getO2Title(){ return m_p.getTextString( Identity.O2Title ); }
	String getX1Title(){ return m_p.getTextString( Identity.X1Title ); }
	String getY1Title(){ return m_p.getTextString( Identity.Y1Title ); }
	String getY2Title(){ return m_p.getTextString( Identity.Y2Title ); }
	String getY3Title(){ return m_p.getTextString( Identity.Y3Title ); }
	String getY4Title(){ return m_p.getTextString( Identity.Y4Title ); }
	String getX1Label(){ return( m_p.getTextString( Identity.X1Label ) ); }
	String getY1Label(){ return( m_p.getTextString( Identity.Y1Label ) ); }
	String getY2Label(){ return( m_p.getTextString( Identity.Y2Label ) ); }
	String getY3Label(){ return( m_p.getTextString( Identity.Y3Label ) ); }

	/**
	 * Series and group labels are looked up by data point index through the perspective.
	 */
	String getSeriesLabel( int axisIndex, int dataPoint ){ return( m_p.getSeriesLabel( dataPoint ) ); }
	String getGroupLabel( int axisIndex, int dataPoint ){ return ( m_p.getGroupLabel( dataPoint ) ); }

	IdentObj getTitleID(){ return( Identity.Title ); }
	IdentObj getSubTitleID(){ return( Identity.Subtitle ); }
	IdentObj getFootnoteID(){ return( Identity.Footnote ); }
	IdentObj getLegendTitleID(){ return( Identity.LegendTitle ); }
	/**
	 * Chooses the first header's font object by graph family, checked in the order gauge, pie,
	 * funnel; all other graphs use the object of group 0.
	 */
	IdentObj getHeader1Font(){ 
		if( m_jgt.isGaugeType() ){ return( m_p.getGaugeTitle()  ); }
		if( m_jgt.isPieType()   ){ return( Identity.PieGroupLabel ); }
		if( m_jgt.isFunnelType() ){ return( Identity.FunnelGroupLabel ); }
		return( m_p.getGroup( 0 ) );
	}
	/**
	 * Time scale axes take their second header font from the X1 label; all other graphs use the O1
	 * label.
	 */
	IdentObj getHeader2Font(){
		if( m_jgt.isTimeScaleAxis() ){ return( Identity.X1Label ); }
		return( Identity.O1Label );
	}
	IdentObj getHeader3Font(){ return( Identity.Y2Label ); }
	IdentObj getHeader4Font(){ return( Identity.LegendText ); }
	/**
	 * Funnels use their slice label font; every other graph uses the data text font.
	 */
	IdentObj getLabel1Font(){
		if( m_jgt.isFunnelType() ){ return( Identity.FunnelSliceLabel ); }
		return( Identity.DataText );
	}
	/**
	 * Bubble graphs and every graph that is neither pie nor funnel both resolve to X1Label, so
	 * only pie and funnel graphs change the result.
	 */
	IdentObj getLabel2Font(){
		if( m_jgt.isBubble() ){ return( Identity.X1Label ); } 
		if( m_jgt.isPieType() ){ return( Identity.PieSliceLabel ); }
		if( m_jgt.isFunnelType() ){ return( Identity.FunnelValueLabel ); }
		return( Identity.X1Label );
	}
	/**
	 * Pie graphs use the ring label and gauges the perspective's gauge label; the pie test runs
	 * first.
	 */
	IdentObj getLabel3Font(){
		if( m_jgt.isPieType() ){ return( Identity.PieRingLabel ); }
		if( m_jgt.isGaugeType() ){ return( m_p.getGaugeLabel() ); }
		return( Identity.Y1Label );
	}
	IdentObj getX1TitleID(){ return( Identity.X1Title ); }
	IdentObj getY1TitleID(){ return( Identity.Y1Title ); }
	IdentObj getY2TitleID(){ return( Identity.Y2Title ); }
	IdentObj getY3TitleID(){ return( Identity.Y3Title ); }
	IdentObj getY4TitleID(){ return( Identity.Y4Title ); }
		
	/**
	 * The O1 title is chosen when the O1 axis is present; otherwise the X1 title takes its place.
	 */
	IdentObj getO1orX1TitleID(){
		if( m_p.isO1AxisPresent() ){ return( Identity.O1Title ); }
		return( Identity.X1Title );
	}

	IdentObj getO1TitleID(){ return( Identity.O1Title ); }
	IdentObj getO2TitleID(){ return( Identity.O2Title ); }

	IdentObj getY1AxisID(){ return( Identity.Y1Axis ); }
	IdentObj getY2AxisID(){ return( Identity.Y2Axis ); }
	IdentObj getY3AxisID(){ return( Identity.Y3Axis ); }
	IdentObj getY4AxisID(){ return( Identity.Y4Axis ); }
	IdentObj getX1AxisID(){ return( Identity.X1Axis ); }
	IdentObj getO1AxisID(){ return( Identity.O1Axis ); }
	IdentObj getO2AxisID(){ return( Identity.O2Axis ); }

	IdentObj getY1AxisLineID(){ return( Identity.Y1AxisLine ); }
	IdentObj getY2AxisLineID(){ return( Identity.Y2AxisLine );  }
	IdentObj getY3AxisLineID(){ return( Identity.Y3AxisLine ); }
	IdentObj getY4AxisLineID(){ return( Identity.Y4AxisLine ); }
	IdentObj getX1AxisLineID(){ return( Identity.X1AxisLine ); }
	IdentObj getO1AxisLineID(){ return( Identity.O1AxisLine ); }
	IdentObj getO2AxisLineID(){ return( Identity.O2AxisLine ); }

	IdentObj getY1LabelID(){ return( Identity.Y1Label ); }
	IdentObj getY2LabelID(){ return( Identity.Y2Label ); }
	IdentObj getY3LabelID(){ return( Identity.Y3Label ); }
	IdentObj getY4LabelID(){ return( Identity.Y4Label ); }
	IdentObj getX1LabelID(){ return( Identity.X1Label ); }
	IdentObj getO1LabelID(){ return( Identity.O1Label ); }
	IdentObj getO2LabelID(){ return( Identity.O2Label ); }

	IdentObj getY1MajorGridID(){ return( Identity.Y1MajorGrid ); }
	IdentObj getY2MajorGridID(){ return( Identity.Y2MajorGrid ); }
	IdentObj getY3MajorGridID(){ return( Identity.Y3MajorGrid ); }
	IdentObj getY4MajorGridID(){ return( Identity.Y4MajorGrid ); }
	IdentObj getX1MajorGridID(){ return( Identity.X1MajorGrid ); }
	IdentObj getO1MajorGridID(){ return( Identity.O1MajorGrid ); }
	IdentObj getO2MajorGridID(){ return( Identity.O2MajorGrid ); }

	IdentObj getY1MinorGridID(){ return( Identity.Y1MinorGrid ); }
	IdentObj getY2MinorGridID(){ return( Identity.Y2MinorGrid ); }
	IdentObj getY3MinorGridID(){ return( Identity.Y3MinorGrid ); }
	IdentObj getY4MinorGridID(){ return( Identity.Y4MinorGrid ); }
	IdentObj getX1MinorGridID(){ return( Identity.X1MinorGrid ); }
	IdentObj getO1MinorGridID(){ return( Identity.O1MinorGrid ); }
	IdentObj getO2MinorGridID(){ return( Identity.O2MinorGrid ); }

	IdentObj getY1ZeroLineID(){ return( Identity.Y1ZeroLine ); }
	IdentObj getY2ZeroLineID(){ return( Identity.Y2ZeroLine ); }
	IdentObj getY3ZeroLineID(){ return( Identity.Y3ZeroLine ); }
	IdentObj getY4ZeroLineID(){ return( Identity.Y4ZeroLine ); }
	IdentObj getX1ZeroLineID(){ return( Identity.X1ZeroLine ); }
	/**
	 * O1 and O2 have no zero line object here, so both return the global object.
	 */
	IdentObj getO1ZeroLineID(){ return( IdentObj.GLOBAL ); }
	IdentObj getO2ZeroLineID(){ return( IdentObj.GLOBAL ); }

 	IdentObj getCubeRiserGridX(){ return Identity.CubeRiserGridX; }
 	IdentObj getCubeRiserGridY(){ return Identity.CubeRiserGridY; }
 	IdentObj getCubeRiserGridZ(){ return Identity.CubeRiserGridZ; }

	/**
	 * Returns the object's line width in points, raising a non-positive width to 0.33 for a
	 * displayed object; for example a displayed grid with width 0 exports 0.33, while a hidden one
	 * exports 0.
	 */
	double getLineWidthInPoints( IdentObj obj ){
		double lineWidthPts = m_p.getLineWidthPts( obj );
		if(( lineWidthPts <= 0 ) && m_p.getDisplay( obj )) {
			lineWidthPts = 0.33; // arbitrary width that marks a displayed line
		}
		return lineWidthPts;
	}
	float getFontSizeInPoints( IdentObj obj ){ return( m_p.getFontSizeInPoints( obj ) ); }
	/**
	 * Relative sizes are held in virtual coordinates and converted to destination pixels through
	 * the perspective's VC; absolute sizes come back as stored by getFontSize.
	 */
	float getFontSizeInPixels( IdentObj obj ){
		if( ! m_p.getFontSizeAbsolute( obj ) ) {
			return m_p.getVC().virtToDestHeight( m_p.getFontSizeVC( obj ) );
		}
		return m_p.getFontSize( obj );
	}
	/**
	 * Produces the font height in the export's virtual units, taking the absolute or relative path
	 * from the same flag that getFontSizeInPixels checks.
	 */
	short getFontSizeVC( IdentObj obj ){
		short vcFontSize;
		if( m_p.getFontSizeAbsolute( obj ) ) {
			// Points times 20 gives twips, and dividing by the document height in twips then
			// multiplying by 32000 states the size as a share of a 32000-unit height; for example
			// 12 pt on a 15840-twip page gives 240 / 15840 * 32000 ≈ 484.85, times 1.0239375 ≈
			// 496.45, truncated to 496.
			vcFontSize = ( short )( ( double )( m_p.getFontSizeInPoints( obj ) * 20.0F ) / 
										m_p.getDocumentHeightInTwips() * 32000.0 * yRevScale );
		} else {		
			// Relative sizes are already virtual, so only the vertical scale factor is applied
			// before truncation to short.
			vcFontSize = ( short )( m_p.getFontSizeVC( obj ) * yRevScale );
		}
		return vcFontSize;
	}
	Color getFillColor( IdentObj obj ){ return m_p.getFillColor( obj ); }
	boolean getDisplay( IdentObj obj ){ return m_p.getDisplay( obj ); }

        /**
         * Indices 2 and 3 match the two Y1Label entries in getFont3DObject, and each of them is
         * hidden when the Y1 axis sits on the side that entry does not serve.
         */
        short getFont3DDisplay( IdentObj obj, int VC_fontDisplaysPfj_index ){
            
                /* Work around: for a Y1 axis on the right side the index 2 value is ignored,
                 * for a Y1 axis on the left side the index 3 value is ignored
                 */

		if( obj.equals( Identity.Y1Label ) && ( VC_fontDisplaysPfj_index == 2 ) && ( m_p.getY1AxisSide() == 1 ) ){ return 0; }
		// Side 0 suppresses index 3 just as side 1 suppresses index 2, so at most one of the two
		// Y1Label entries reports as displayed.
		if( obj.equals( Identity.Y1Label ) && ( VC_fontDisplaysPfj_index == 3 ) && ( m_p.getY1AxisSide() == 0 ) )  { return 0; }
 
		// Every other object or index exports the object's display flag as 1 or 0.
		return toShort( m_p.getDisplay( obj ) ); 
        }        
        
	short getDisplayVal( IdentObj obj ){ return toShort( m_p.getDisplay( obj ) ); }

	Color getBorderColor( IdentObj obj ){ return m_p.getBorderColor( obj ); }
	/**
	 * Translates font style bits into face bits: style bit 1 becomes face bit 2 and style bit 2
	 * becomes face bit 1, so style 1 gives 2 and style 3 gives 3; style bit 4 keeps value 4 and
	 * strikethrough adds 8.
	 */
	short getTextFace( IdentObj obj ){
			short pgsdkFace = 0x0000;
			int fontStyle = m_p.getFontStyle( obj );
			if( 0 != ( fontStyle & 1 ) ){ pgsdkFace |= 2; }
			if( 0 != ( fontStyle & 2 ) ){ pgsdkFace |= 1; }
			if( 0 != ( fontStyle & 4 ) ){ pgsdkFace |= 4; }
			if( m_p.getTextStrikethrough( obj ) ){ pgsdkFace |= 8; }
			return( pgsdkFace );
	}
	/**
	 * Rotation codes 1 to 5 map to the single bits 8, 32, 64, 16 and 128; code 0 or any unlisted
	 * code exports 0.
	 */
	short getTextRotation( IdentObj obj ){
			short textRotation = 0;
			switch( m_p.getTextRotation( obj ) ){
				case 1: { textRotation = 8; break; }
				case 2: { textRotation = 32; break; }
				case 3: { textRotation = 64; break; }
				case 4: { textRotation = 16; break; }
				case 5: { textRotation = 128; break; }
				default: break;
			}
			return( textRotation );
	}

	/**
	 * Horizontal and vertical justification pass through unchanged apart from the cast to short.
	 */
	short getTextJustHoriz( IdentObj obj ){
			int just = m_p.getTextJustHoriz( obj );
			return( ( short )just );
	}

	short getTextJustVert( IdentObj obj ){
		int just = m_p.getTextJustVert( obj );
		return( ( short )just );
	}

	String getFontName( IdentObj obj ){ return( m_p.getFontName( obj ) ); }

	int getNumTotalSeries(){ return( m_p.getNumTotalSeries() ); } 
	int getSeriesLooping(){ return( m_p.getSeriesLooping() ); }

	short getDepthRadius(){ return( ( short )m_p.getDepthRadius() ); }
	short getDataLineThickness(){ return( ( short )m_p.getDataLineThickness() ); }

	IdentObj getSeriesID( short series ){ return m_p.getSeries( series ); }
	/**
	 * Series colors are read from the series object that the perspective returns for the given
	 * index.
	 */
	Color getSeriesColor( short series ){ return( m_p.getFillColor( m_p.getSeries( series ) ) ); }
	Color getSeriesBorderColor( short series ){ return( m_p.getBorderColor( m_p.getSeries( series ) ) ); }

	IdentObj getChartBackground(){ return( Identity.ChartBackground ); }
    
	short getAxisSide( IdentObj axis ){ return( ( short )m_p.getAxisSide( axis ) ); }

	short getTickStep( IdentObj axis ){ return( ( short )m_p.getTickStep(axis) ); }

	double getGridStep( IdentObj axis ){ return( m_p.getGridStep( axis ) ); }
	boolean getGridStepAuto( IdentObj axis ) { return( m_p.getGridStepAuto( axis ) ); }
	/**
	 * For a gauge's X1 axis, direction comes from the gauge's own descending flag rather than from
	 * the axis setting.
	 */
	short getAxisDescending( IdentObj axis ){
		if( axis.equals( Identity.X1Axis  ) && m_jgt.isGaugeType() ){
			return toShort( m_p.getGaugeDescending() ); 
		}
		return( toShort( m_p.getAxisDescending( axis ) ) );
	}

	/**
	 * The boolean stagger is encoded through toShort, so this returns only 0.0 or 1.0.
	 */
	double getLabelStagger( IdentObj axisLine ){ return toShort( m_p.getLabelStagger( axisLine ) );}

	short getDisplay3DLeftWall(){ return toShort( m_p.getDisplay3DLeftWall() );}
	short getDisplay3DRightWall() { return toShort( m_p.getDisplay3DRightWall() ); }
	short getDisplay3DFloor(){ return toShort( m_p.getDisplay3DFloor() ); }

	short getGrid3DLeftWallDisplayY(){ return( toShort( m_p.getGrid3DLeftWallDisplayY() ) ); }
	short getGrid3DLeftWallDisplayZ(){ return( toShort( m_p.getGrid3DLeftWallDisplayZ() ) ); }
	short getGrid3DFloorDisplayX(){ return( toShort( m_p.getGrid3DFloorDisplayX() ) ); }
	short getGrid3DFloorDisplayZ(){ return( toShort( m_p.getGrid3DFloorDisplayZ() ) ); }
	short getGrid3DRightWallDisplayX(){ return( toShort( m_p.getGrid3DRightWallDisplayX() ) ); }
	short getGrid3DRightWallDisplayY(){ return( toShort( m_p.getGrid3DRightWallDisplayY() ) ); }

	int getMaxNumAnnotations(){return m_p.getMaxNumAnnotations();} 
	IdentObj getAnnotation( int annotationIndex ) { return( m_p.getAnnotation( annotationIndex ) ); }
	IdentObj getColorByHeight() { return( Identity.ColorByHeight ); }

	Color getGradientPinRightColor( IdentObj obj, int pinIndex ) {return m_p.getGradientPinRightColor( obj, pinIndex );}
	Color getGradientPinLeftColor( IdentObj obj, int pinIndex ) {return m_p.getGradientPinLeftColor( obj, pinIndex );}

	/**
	 * Uses the same depth radius as getDepthRadius, paired here with the depth angle.
	 */
	short getBLADepth(){ return( ( short )m_p.getDepthRadius() ); }
	short getBLADepthAngle(){ return( ( short )m_p.getDepthAngle() ); }

	/**
	 * Automatic mode 0 passes the perspective's estimate through unchanged, unlike getBCOLORBYROW,
	 * which reduces it to 0 or 1; modes 1 and 2 keep their value, 3 becomes 4, and any unknown
	 * mode becomes 1.
	 */
	short getColorMode( ){
		short css;

		switch( m_p.getColorMode() ) {
			case 0: { css = ( short )m_p.getEffectiveColorModeEstimate(); break; } // automatic
			case 1: { css = 1; break; }
			case 2: { css = 2; break; }
			case 3: { css = 4; break; }
			default:{	css = 1; break; }
		}

			return css;
	}

	/**
	 * Axis swap is on exactly when series are not laid out as rows.
	 */
	short getAxisSwap(){ return( toShort( !m_p.getSeriesAreRows() ) ); }
	short getReverseSeries(){ return( toShort( m_p.getReverseSeries() ) ); }
	short getReverseGroups(){ return( toShort( m_p.getReverseGroups() ) ); }

	short getDataTextPosition( IdentObj axis ){
		int pos;

		short pgsdkDataDataTextPosition = (short)0;
		// O1 and O2 axes have no data text position and always export 0.
		if( axis.equals( getO1AxisID() ) || axis.equals( getO2AxisID() ) ){
			return( pgsdkDataDataTextPosition );
		}

		// The X1 axis reads the secondary data text position and all other axes read the primary
		// one.
		if( axis.equals( getX1AxisID() ) ){
			pos = m_p.getDataTextPositionSecondary();
		} else {
			pos = m_p.getDataTextPosition();
		}

		// Positions 1, 3, 5 and 8 map to 4, 3, 2 and 1; position 4 and any unlisted position
		// export 0.
		switch( pos ){
			case 1: { pgsdkDataDataTextPosition = ( short )4; break; }
			case 3: { pgsdkDataDataTextPosition = ( short )3; break; }
			case 4: { pgsdkDataDataTextPosition = ( short )0; break; }
			case 5: { pgsdkDataDataTextPosition = ( short )2; break; }
			case 8: { pgsdkDataDataTextPosition = ( short )1; break; }
			default: { pgsdkDataDataTextPosition = ( short )0; break; }
		}
		return( pgsdkDataDataTextPosition );
	}

	boolean getUseTextBackgroundColor( IdentObj obj ){ return m_p.getUseTextBackgroundColor( obj ); }
	Color getTextBackgroundColor( IdentObj obj ){ return m_p.getTextBackgroundColor( obj ); }

	short getScaleEnd( IdentObj axis ){

		short pgsdkScaleEnd = 0x0000;

		// Excluding the minimum label sets bit 2 and excluding the maximum sets bit 1, so
		// excluding both gives 3.
		if( m_p.getExcludeMinLabel( axis ) ){ pgsdkScaleEnd |= 2; }
		if( m_p.getExcludeMaxLabel( axis ) ){ pgsdkScaleEnd |= 1; }

		return( pgsdkScaleEnd );
	}

	/**
	 * Bit 1 marks displayed markers and bit 2 a connecting line; both can be set together, giving
	 * 3.
	 */
	short getDataLineType( int series ){
		short pgsdkDataLineType = ( short )0;
			if( m_p.getMarkerDisplay( series ) ) { pgsdkDataLineType |= 1; } // markers

			// Ordinary series take the line bit from their own connect flag; scatter charts use
			// the single chart-wide flag, and bubble and polar charts never get the line bit.
			if( ! m_jgt.isScatter() && ! m_jgt.isBubble() && ! m_jgt.isPolar() ) {
				if( m_p.getConnectLineMarkers( series ) ) { pgsdkDataLineType |= 2; } // line
			}
			else if( m_jgt.isScatter() && m_p.getConnectScatterMarkers() ) {
				pgsdkDataLineType |= 2;
			}
		return( pgsdkDataLineType );
	}

	/**
	 * The series' marker shape is remapped through a fixed table, and any shape past 18 or below 0
	 * defaults to 1.
	 */
	short getRiserShape( int dataPoint ){
		short riserShape = ( short )1;
		switch( m_p.getMarkerShape( m_p.getSeries( dataPoint ) ) ){
			case 0: { riserShape = ( short )0; break; }
			case 1: {
				// Shape 1 is split further by the border type of the legend marker: type 3 gives
				// 41, type 2 gives 40 and any other type gives 1.
				if( m_p.getBorderType( m_p.getLegendMarker( dataPoint ) ) == 3 ) { riserShape = ( short )41; }
				else if( m_p.getBorderType( m_p.getLegendMarker( dataPoint ) ) == 2 ) { riserShape = ( short )40; }
				else { riserShape = ( short )1; }
				break;
			}
			case 2: { riserShape = ( short )4; break; }
			case 3: { riserShape = ( short )5; break; }
			case 4: { riserShape = ( short )3; break; }
			case 5: { riserShape = ( short )16; break; }
			case 6: { riserShape = ( short )8; break; }
			case 7: { riserShape = ( short )13; break; }
			case 8: { riserShape = ( short )17; break; }
			case 9: { riserShape = ( short )18; break; }
			case 10: { riserShape = ( short )27; break; }
			case 11: { riserShape = ( short )25; break; }
			case 12: { riserShape = ( short )7; break; }
			case 13: { riserShape = ( short )37; break; }
			case 14: { riserShape = ( short )38; break; }
			case 15: { riserShape = ( short )32; break; }
			case 16: { riserShape = ( short )48; break; }
			case 17: { riserShape = ( short )10; break; }
			case 18: { riserShape = ( short )2; break; }
			default: { riserShape = ( short )1; break; }
  	    }
		return( riserShape );
	}

	/**
	 * Returns true for every chart.
	 */
	boolean getSquareMarkers(){
		return( true );
	}

	boolean getAutofit( IdentObj axis) { return( m_p.getAutofit( axis ) ); }
	boolean getLogScale( IdentObj axis ) { return( m_p.getLogScale( axis ) ); }

	double getScaleMax( IdentObj axis ){ return( ( m_p.getScaleMax( axis ) ) ); }
	double getScaleMin( IdentObj axis ){ return( ( m_p.getScaleMin( axis ) ) ); }
	/**
	 * Encodes which scale ends are automatic: both give 0, manual both gives 1, only the maximum
	 * automatic gives 2 and only the minimum automatic gives 3.
	 */
	short getManualScale( IdentObj axis ){
		if( m_p.getScaleMinAuto( axis ) ) {
			if( m_p.getScaleMaxAuto( axis ) ) {
                    return( ( short )0 ); // both automatic
                } else {
                    return( ( short )3 ); // minimum automatic
                }
		}
        
        if( m_p.getScaleMaxAuto( axis ) ) {
                return( ( short )2 ); // maximum automatic
            } else {
                return( ( short )1 ); // manual
            }
	}

	/**
	 * Inverted flag: a perspective that scales from zero exports 0 here, while getDRAWBASE exports
	 * 1 for the same setting.
	 */
	short getScaleFromZero(){ return toShort( !m_p.getScaleFromZero() ); }

	// WEX auto exclude zero == PFJ must include zero
	short getAutoExcludeZero( IdentObj axisLine ){ return toShort( !m_p.getScaleMustIncludeZero( axisLine ) ); }

	short getShowOffScale( IdentObj axis ){ return( toShort( m_p.getDisplayOffScale( axis ) ) ); }

	Rectangle getRect( IdentObj obj ){ return( m_p.getRect( obj ) ); }
    
	/**
	 * Copies the frame rectangle so the perspective's own rectangle is not shifted, then moves the
	 * copy against the depth direction when the graph type wants a depth effect.
	 */
	Rectangle getShiftedRect( IdentObj obj ) {
    
		Rectangle shiftedRect = new Rectangle( m_p.getRect( obj ) );
	   
		if( m_jgt.wantDepthEffect() ) {
			int    dAngle  = m_p.getDepthAngle();
			// The depth radius is scaled by 10 before the angle is applied.
			double radius = m_p.getDepthRadius()*10;
			// Angle in degrees converts to radians; for example angle 45 and radius 5 give 50 *
			// cos 45° ≈ 35.36, truncated to 35, so the rectangle moves 35 left and 35 up.
			int    dx     = ( int )( radius * Math.cos( dAngle * ( Math.PI/180. ) ) );
			int 	dy     = ( int )( radius * Math.sin( dAngle * ( Math.PI/180. ) ) );
			shiftedRect.x -= dx;
			shiftedRect.y -= dy;
		}          
		return shiftedRect;
	}

	/**
	 * Pie graphs have their own frame object; all other graphs share the general frame.
	 */
	IdentObj getFrame(){
         if( m_jgt.isPieType() ) return(Identity.PieFrame);
         else return( Identity.Frame );
	}
	
	IdentObj getLegendArea(){ return( Identity.LegendArea ); }
    
	/**
	 * Maps an area code to a chart object; code 3 follows getFrame, so pies get the pie frame, and
	 * every unlisted code returns the global object.
	 */
	IdentObj getArea2DObject( final short iType ) {
        switch (iType) {
            case 1:
                return Identity.ChartBackground;
            case 2:
                return Identity.LegendArea;
            case 3:
                return getFrame();
            case 28:
                return Identity.CubeFloor;
        }
        return IdentObj.GLOBAL;
	}

	/**
	 * Indices 2 and 3 both map to Y1Label, the pair that getFont3DDisplay tells apart by axis
	 * side; any unlisted index also falls back to Y1Label.
	 */
	IdentObj getFont3DObject( final short iType ) {
        switch (iType) {
            case 0:
                return Identity.O2Label;
            case 1:
                return Identity.O1Label;
            case 2:
                return Identity.Y1Label;
            case 3:
                return Identity.Y1Label;
            case 4:
                return Identity.O2Title;
            case 5:
                return Identity.O1Title;
            case 6:
                return Identity.Y1Title;
            case 7:
                return Identity.Y2Title;
        }
        return Identity.Y1Label;
	}

	/**
	 * Maps a line code to a chart object; codes 7 and 24 both give O2MajorGrid, and every unlisted
	 * code returns the global object.
	 */
	IdentObj getLine2DObject( final short iType ) {
        switch (iType) {
            case 0:
                return Identity.ChartBackground;
            case 2:
                return Identity.FrameSeparator;
            case 5:
                return Identity.Y1MajorGrid;
            case 6:
                return Identity.Y1MinorGrid;
            case 7:
                return Identity.O2MajorGrid;
            case 8:
                return Identity.O2MinorGrid;
            case 9:
                return Identity.X1MajorGrid;
            case 10:
                return Identity.X1MinorGrid;
            case 11:
                return Identity.Y1ZeroLine;
            case 12:
                return Identity.Y2ZeroLine;
            case 13:
                return Identity.X1ZeroLine;
            case 19:
                return Identity.CubeRiserGridY;
            case 21:
                return getFrame();
            case 22:
                return Identity.O1MajorGrid;
            case 24:
                return Identity.O2MajorGrid;
            case 25:
                // Codes 25 and 27 trade O1 major and minor grids when the perspective reports them
                // swapped, so each code then exports the other grid's object.
                return shouldSwapMajorMinorGridlines( Identity.O1MajorGrid )? Identity.O1MinorGrid : Identity.O1MajorGrid;
            case 26:
                return Identity.Y2MajorGrid;
            case 27:
                return shouldSwapMajorMinorGridlines( Identity.O1MinorGrid )? Identity.O1MajorGrid : Identity.O1MinorGrid;
            case 28:
                return Identity.Y2MinorGrid;
            case 29:
                return Identity.CubeFloor;
            case 30:
                return Identity.X1AxisLine;
            case 31:
                return Identity.Y1AxisLine;
            case 32:
                return Identity.Y2AxisLine;
            case 33:
                return Identity.O2AxisLine;
            case 35:
                return Identity.LegendArea;
        }
        return IdentObj.GLOBAL;
	}

	//
	// for the trendlines
	//
	int getCurveFitType( int series ) {
		// Exports the enum ordinal, so reordering TrendlineType changes the number written for
		// each fit type.
		return( m_p.getTrendlineSettings().getTrendlineType( series ).ordinal() );
	}

	short getCurveFitPolynomialOrder( int series ) {
		return( ( short )m_p.getTrendlineSettings().getPolynomialOrder( series ) );
	}

	short getCurveFitEquationDisplay( int series ) {
		return( toShort( m_p.getTrendlineSettings().getDisplayEquation( series ) ) );
	}
    
	/**
	 * Marker size is multiplied by 30 before the cast, so a size of 4 exports 120.
	 */
	short getMarkerSize( int markerSize ){
		return( ( short )( 30 * m_p.getMarkerSize( markerSize ) ) );
	}

	/**
	 * Reports whether the given series' data text object is displayed, as 1 or 0.
	 */
	short getDummy3( int series ){
		return toShort( m_p.getDisplay( m_p.getDataText( series ) ) );
	}

	/**
	 * Grid style is shifted up by one, so perspective style 0 exports 1.
	 */
	short getGridStyle( IdentObj gridline ){ return( ( short )( m_p.getGridStyle( gridline ) + 1 ) ); }

	/**
	 * Only 3D graphs can get a nonzero code; a non-3D graph, the Bar3D type or any unmatched
	 * series type exports 0.
	 */
	short getRiserType3D(int series){
		short riserType3D = 0;
		if(m_jgt.is3DType()){
			int thisSeriesType = m_p.getSeriesType(series);		
			if( thisSeriesType == PerspectiveBase.RiserType3D.Bar3D.ordinal() ) {
				riserType3D = 0;
			} else if( thisSeriesType == PerspectiveBase.RiserType3D.ColumnArea.ordinal() ) {
				riserType3D = 1;	
			} else if( thisSeriesType == PerspectiveBase.RiserType3D.ColumnLine.ordinal() ) {
				riserType3D = 2;	
			} else if( thisSeriesType == PerspectiveBase.RiserType3D.Cube.ordinal() ) {
				riserType3D = 4;	
			} else if( thisSeriesType == PerspectiveBase.RiserType3D.CutCorner.ordinal() ) {
				riserType3D = 5;	
			} else if( thisSeriesType == PerspectiveBase.RiserType3D.Sphere.ordinal() ) {
				riserType3D = 6;
			} else if( thisSeriesType == PerspectiveBase.RiserType3D.Octagon.ordinal() ) {
				riserType3D = 9;	
			} else if( thisSeriesType == PerspectiveBase.RiserType3D.Pyramid.ordinal() ) {
				riserType3D = 10;	
			} else if( thisSeriesType == PerspectiveBase.RiserType3D.RowArea.ordinal() ) {
				riserType3D = 11;	
			} else if( thisSeriesType == PerspectiveBase.RiserType3D.RowLine.ordinal() ) {
				riserType3D = 12;
			} 
		}
		return riserType3D;
	}

	short getRiserType(int series){
		// The series type is read from the series object, where 1 is bar, 2 is line and 3 is area.
		int thisSeriesType = m_p.getSeriesType( m_p.getSeries(series) );
		boolean bBar = (thisSeriesType == 1);
		boolean bLine = (thisSeriesType == 2);
		boolean bArea = (thisSeriesType == 3);
    
		if( m_jgt.isLineType() ){
			if ( bLine ){ return 0; }
			if ( bBar ){ return 1; }
			if ( bArea ){ return 2; }
		}
    else if ( m_jgt.isBarType() )
    {
			if ( bLine ){ return 1; }
			if ( bBar ){ return 0; }
			if ( bArea ){ return 2; }
    }
		else if( m_jgt.isAreaType() )
		{
			if ( bLine ){ return 1; }
			if ( bBar ){ return 2; }
			if ( bArea ){ return 0; }
		}
  	// Series types other than 1 to 3, or graphs outside the line, bar and area families, export 0.
  	return 0;
	}

	short getGridCount( IdentObj gridline ){ return( ( short )m_p.getGridCount( gridline ) ); }

	short getLabelSkip( IdentObj axis ){
		// A skip count of 0 stays 0 and any other count is raised by one, so a count of 3 exports
		// 4.
		short labelSkip = ( m_p.getSkipCount( axis ) == 0 ) ? 0 : ( short ) ( m_p.getSkipCount( axis ) + 1 );
		return( labelSkip );
	}

	short getOrdLabelMode( IdentObj axis ){
		// Auto skip 1 exports 3, 2 exports 2 and every other value exports 0.
		switch( m_p.getAutoSkip( axis ) ) {
			case 1: return 3; 
			case 2: return 2; 
		}
		return 0; 
	}
	
	short getRiserBarGroupSpacing( ) {
		return ( short ) m_p.getRiserBarGroupSpacing();
	}

	short getIntraGrpThick( ){
		// Intra-group thickness is the remaining share of 100, so a riser width of 70 gives 30.
		short intragrpThick = ( short )(100 - m_p.getRiserWidth());
		return intragrpThick;
	}

	short getStockOpenTicksDisplay(){ return toShort( m_p.getStockOpenTicksDisplay() ); }
	short getStockCloseTicksDisplay(){ return toShort( m_p.getStockCloseTicksDisplay() ); }
	short getStockRiserWidth(){ return( ( short )m_p.getStockRiserWidthVC() ); }
	short getStockTickWidth(){ return( ( short )m_p.getStockTickWidthVC() ); }
	short getStockTickHeight(){ return ( ( short )m_p.getStockTickHeightVC() ); }

	/**
	 * 500 * width / 10 equals 50 * width in integer math, so a width of 50 exports 2500.
	 */
	short getRiserWidth(){ return( ( short )( 500*  m_p.getRiserWidth() / 10 ) ); }
	/**
	 * Converts the riser width percentage into an absolute width from the frame width divided
	 * among the viewable groups, with stock graphs counting their groups separately.
	 */
	short getRiserWidthNew(){
		int riserWidth = m_p.getRiserWidth();
		Rectangle rect = m_p.getRect( getFrame() );
		int viewableGroups = ( ( m_jgt.isStockType() ) ? m_p.getViewableGroupsStock() : m_p.getViewableGroups() );
		// Zero viewable groups would divide by zero, so eight groups are assumed instead.
		if( viewableGroups == 0 ) { viewableGroups = 8; }
		// The division by groups and by 100 are integer steps before the double scale; for example
		// width 800, 8 groups and 50% give 100 * 50 / 100 = 50, times 1.0239375 ≈ 51.2, truncated
		// to 51.
		return ( ( short )( ( ( rect.width / viewableGroups ) * riserWidth ) / 100 * xRevScale ) );
	} 	

	short getDTXTItem(){
		short dataTextItem = ( short )0;
		// Only exact matches change the item; [HIGH] and any unmatched template both export 0.
		if( m_p.getDataTextTemplateHiLo().compareTo( "[HIGH]" ) == 0 ){ dataTextItem = ( short )0; }
		if( m_p.getDataTextTemplateHiLo().compareTo( "[LOW]" ) == 0 ){ dataTextItem = ( short )1; }
		if( m_p.getDataTextTemplateHiLo().compareTo( "[OPEN]" ) == 0 ){ dataTextItem = ( short )2; }
		if( m_p.getDataTextTemplateHiLo().compareTo( "[CLOSE]" ) == 0 ){ dataTextItem = ( short )3; }
		return( dataTextItem );
	}

	/**
	 * Only pie graphs report deleted slices; every other graph exports 0.
	 */
	short getDeleted( IdentObj label ){ if( m_jgt.isPieType() ){ return( toShort( m_p.getPieSliceDelete( label ) ) ); } return 0; }
	IdentObj getSeries( int series ){ return( m_p.getSeries( series ) ); }
	IdentObj getPieLabel(){ return( Identity.PieGroupLabel ); }

	/**
	 * Pie depth is multiplied by 30, so a depth of 2 exports 60.
	 */
	short getPieDepth(){ return( ( short )(30 * m_p.getPieDepth()) ); }
	short getPieRotate(){
		if( m_jgt.isFunnelType() ) {
			return ( ( short )m_p.getPieRotate() ); 
		}else {
			// Non-funnel rotation is turned into 450 - r modulo 360, so 90 gives 0 and 0 gives 90;
			// above 450 the result is negative because Java's % keeps the sign, for example 500
			// gives -50.
			return ( ( short )( ( 450 - m_p.getPieRotate() ) % 360 ) );
		}
	}

	short getPieRingTotalDisplay(){ return toShort( m_p.getPieRingTotalDisplay() ); }
	short getPiesPerRow(){ return( ( short )m_p.getPiesPerRow() ); }
	short getPieRingSize(){ return( ( short )m_p.getPieRingSize() ); }
	short getPieTilt(){ return( ( short )m_p.getPieTilt() ); }
	short getDisplayBarAsPictograph(){ return( toShort( m_p.getDisplayBarAsPictograph() ) ); }

	short getEffectType( IdentObj oTheItem ){
		// Fill type 2 exports 14 and type 3 exports 4; every other fill type is treated as no
		// effect.
		int effectType = m_p.getFillType( oTheItem );
		short dviewEffectType = 0; // no effect

		switch( effectType ){
			case 2: { dviewEffectType = 14;	break; }
			case 3: { dviewEffectType = 0x0004; break; }
			default: break;
		}

		return( dviewEffectType );
	}

	/**
	 * Directions 1 to 8 map to angles 0, 180, 270, 90, 225, 135, 315 and 45; directions 9 to 14
	 * and unknown directions give 0, and getGradientOffsetX and getGradientOffsetY build on these
	 * angles.
	 */
	short getGradientAngle( IdentObj oTheItem ){
		int direction = m_p.getGradientDirection( oTheItem );
		short angle = 0;

		switch( direction ){
			case 1: { angle = 0; break; }
			case 2: { angle = 180; break; }
			case 3: { angle = 270; break; }
			case 4: { angle = 90; break; }
			case 5: { angle = 225; break; }
			case 6: { angle = 135; break; }
			case 7: { angle = 315; break; }
			case 8: { angle = 45; break; }

			case 9:
			case 10:
			case 11:
			case 12:
			case 13: { angle = 0; break; }
			case 14: { angle = 0; break; }
		}
		return angle;
	}

	short getWashDir( IdentObj oTheItem ){
		int direction = m_p.getGradientDirection( oTheItem );

		// The start value 2 is kept for any unlisted direction, which makes an unknown direction
		// export the same code as direction 4.
		short pgsdkEffectDir = 2;

		switch( direction ){
			case 1: { pgsdkEffectDir = 4; break; }
			case 2: { pgsdkEffectDir = 5; break; }
			case 3: { pgsdkEffectDir = 7; break; }
			case 4: { pgsdkEffectDir = 2; break; }
			case 5: { pgsdkEffectDir = 6; break; }
			case 6: { pgsdkEffectDir = 1; break; }
			case 7: { pgsdkEffectDir = 8; break; }
			case 8: { pgsdkEffectDir = 3; break; }

			case 9:
			case 10:
			case 11:
			case 12:
			case 13: { pgsdkEffectDir = 9; break; }

			case 14: { pgsdkEffectDir = 11; break; }
		}
		return pgsdkEffectDir;
	}

	short getWashType( IdentObj label ){
		// Returns 1 for every object.
		return( ( short )1 ); // uniform
	}

	short getPlacePosition( IdentObj oPlace ){
		int position = m_p.getPlacePosition( oPlace );
		// Starts at 1, so an unlisted position exports the same code as position 2; -1 gives 0, 1
		// gives 3 and 3 gives 2.
		short piePlacePosition = ( short )1;

		switch( position ){
			case -1: { piePlacePosition = 0; break; }
			case 1: { piePlacePosition = 3; break; }
			case 2: { piePlacePosition = 1; break; }
			case 3: { piePlacePosition = 2; break; }
		}
		return( piePlacePosition );
	}

	short getLegendMarkerPosition(){
		int intVC_legendMarkers = m_p.getLegendMarkerPosition();
		short pgsdkLeftRight = 0x0000;
    
		// Marker positions 1 to 4 map to 1, 3, 4 and 2; any other position exports 0.
		switch( intVC_legendMarkers ){
			case 1: pgsdkLeftRight = 1; break;
			case 2: pgsdkLeftRight = 3; break;
			case 3: pgsdkLeftRight = 4; break;
			case 4: pgsdkLeftRight = 2; break;
		}
   
		return pgsdkLeftRight;
	}

	short getAxisAssignment( final int i ){
		return (short)m_p.getAxisAssignment( i );
	}

	short getDualAxisSplitPosition() {
		return ( short )m_p.getDualAxisSplitPosition();
	}

	boolean getTransparentFillColor( IdentObj oTheItem ) { return( m_p.getTransparentFillColor( oTheItem ) ); }
	boolean getTransparentBorderColor( IdentObj oTheItem ) { return( m_p.getTransparentBorderColor( oTheItem ) ); }

	int getPieSliceDetach( int group ) {
		int detachment;

		// Funnels use one vertical explosion factor for every group; other graphs read each
		// group's own slice detachment.
		if( m_jgt.isFunnelType() ){
			detachment = m_p.getFunnelVertExplosionFactor();
		}else {
			detachment = m_p.getPieSliceDetach( group );
		}
		return detachment;
	}

	short getAnnotationNodeType( IdentObj oTheItem ){
		AnnotationType type = m_p.getAnnotationType( oTheItem );
		short returnCode = ( short )0;

		// Rectangles export 6 and arcs 12; any other type exports its enum ordinal.
		switch( type ){
			case RECTANGLE: { returnCode = 6; break; }
			case ARC: { returnCode = 12; break; }
		}

		// A code of 0 means no entry in the switch matched, so the ordinal is used instead.
		return( 	( returnCode == 0 )? ( short ) type.ordinal() : returnCode );
	}

	short getNumAnnotations(){ return ( short )m_p.getNumAnnotations(); }

	Object getAnnotationObject( IdentObj oWhatever, int yAxisIndex ) { return m_p.getAnnotationObject( oWhatever, yAxisIndex ); }

	short getNumAnnotationObjects( IdentObj oWhatever ){ return ( short )m_p.getNumAnnotationObjects( oWhatever ); }

	short getArrowHeadLength( IdentObj oWhatever ){return ( short )m_p.getArrowHeadLength( oWhatever ); }

	short getAnnotationOrder( IdentObj oWhatever ){ return( ( short )m_p.getAnnotationOrder( oWhatever ) ); }

	short getConnectScatterMarkers( ){ return( toShort( m_p.getConnectScatterMarkers() ) ); }

	short getAutoSkip( IdentObj oAutoSkip ){ return( ( short )m_p.getAutoSkip( oAutoSkip ) ); }	
	short getSkipBegin( IdentObj oSkipBegin ){ return( ( short )m_p.getSkipBegin( oSkipBegin ) ); }
	short getSkipCount( IdentObj axis, AxisInfo axisInfo ){
		// On 3D graphs the X1 axis takes the skip count of the O2 label; all other axes use the
		// label object given by the AxisInfo.
		if( m_jgt.is3DType() && axis.equals( Identity.X1Axis ) ){
				return ( short )m_p.getSkipCount( Identity.O2Label );
		} else {
			return ( short )m_p.getSkipCount( axisInfo.getLabel() );
		}
	}

	/**
	 * Bit 2 shows the slice label, bit 1 the value label, and 0x0020 is added when the pie value
	 * format is 0; for example both labels shown with format 0 give 0x0023.
	 */
	short getShowPieLabel( int dataPointOrSlice ){

			short retVal = 0;

			// Pies read label display per slice, while funnels read the two chart-wide funnel
			// label objects.
			if( ! m_jgt.isFunnelType() ){
				if( m_p.getDisplay( m_p.getPieSliceLabel( dataPointOrSlice ) ) ) retVal |= 0x0002;
				if( m_p.getDisplay( m_p.getPieSliceValueLabel( dataPointOrSlice ) ) ) retVal |= 0x0001;

				if( m_p.getPieValueFormat() == 0 ) {
					retVal |= 0x0020;
				}
			} else {
			// Funnels do not have dependent labels.
				if( m_p.getDisplay( Identity.FunnelSliceLabel ) ) { retVal |= 0x0002; }
				if( m_p.getDisplay( Identity.FunnelValueLabel ) ) { retVal |= 0x0001; }

				if( m_p.getPieValueFormat() == 0 ) { retVal |= 0x0020; }
			}

			return( retVal );
	}

	short getPlaceDataLabel(){
		// Pie slice label position 2 exports 5; every other position exports 0.
		return (short)((m_p.getPieSliceLabelPosition() == 2) ? 5 : 0);
	}

	short getPlaceValueLabel(){
        // Uses the same rule for value labels: position 2 exports 5 and any other position 0.
        if( m_p.getPieSliceValueLabelPosition() == 2 ) return( ( short )5 );
        else return( ( short )0 );
    }

    short getLabelStdFormat( IdentObj oTemplate ) {
		// Returns 1 for every template.
		return( ( short )1 );
	}

    IdentObj getDataText(){ return( Identity.DataText ); }

    short getMajorHashMode( IdentObj gridlines ){
        // Returns 1 for every gridline object.
        return( ( short )1 );
    }

    IdentObj getFrameSeparator( ) { return( Identity.FrameSeparator );  }

    short getPieDisplayFeelers( final int yAxisIndex )
    {
			// Pies read the feeler line for the given index; funnels read their single feeler
			// object whatever the index is.
			if( ! m_jgt.isFunnelType() )
			{
				return( toShort( m_p.getDisplay( m_p.getPieFeelerLine( yAxisIndex ) ) ) );
			}
			else
			{
				// Funnels can only have one feeler line.
				return( toShort( m_p.getDisplay( Identity.FunnelFeeler ) ) );
			}		
    }

   IdentObj getPieRingLabel( )
   {
		return( Identity.PieRingLabel );
  }
  
  public short getIsVerticalDataFormat() 
  {
	  // Scatter, bubble, stock and Gantt graphs count as the vertical data format, exported as 1.
	  return toShort( m_jgt.isScatter()||m_jgt.isBubble()||m_jgt.isStockType()||m_jgt.isGanttType() );
  }
  
  /**
   * Only texture paints map to a pattern number, looked up in PatternTable together with the fill
   * color; a null or any other paint exports 0, the solid pattern.
   */
  public short getPattern( IdentObj area )
	{
		Paint paint = m_p.getPaintObject( area );

		if( paint != null && TexturePaint.class.isInstance( paint ) )
		{
			return( PatternTable.getPatternNumber( ( TexturePaint )paint, m_p.getFillColor( area ) ) );
		}
		return( 0 ); // solid
	}
	
	/**
	 * Texture paints give their pattern color from PatternTable; anything else falls back to
	 * black.
	 */
	public Color getPatternColor( IdentObj area )
	{
		Paint paint = m_p.getPaintObject( area );

		if( paint != null && TexturePaint.class.isInstance( paint ) )
		{
			return PatternTable.getPatternColor( ( TexturePaint )paint, m_p.getFillColor( area ) );
		}
		return( new Color( 0, 0, 0 ) );
	}

	public short getOrdSpace()
    	{
	  // Extending to the frame edge exports 1, otherwise 0.
	  return ((short) (m_p.getExtendToFrameEdge() ? 1 : 0));
	}
	
	public short getY1DTXTAxisTemplateID()
	{
		// Bubble charts export template 8; every other chart exports 0.
		if( m_p.isChartBubble() )
		{
			return( ( short )8 );
		}
		return( ( short )0 );
	}
	
	/**
	 * Bubble sizes are multiplied by 30 and truncated through int, so 0.5 exports 15 and 0.55
	 * exports 16 because 16.5 drops its fraction.
	 */
	public short getMinBubbleSize()
	{
		return( ( short )( int )( m_p.getMinBubbleSize() * 30.0 ) );
	}
	
    public short getMaxBubbleSize() {
        return( ( short )( int )( m_p.getMaxBubbleSize() * 30.0 ) );
    }	
    
	/**
	 * Directions 9 to 14 use fixed offsets: 9 and 14 centre at 50, 10 and 12 at 0, and 11 and 13
	 * at 100.
	 */
	public short getGradientOffsetX( IdentObj oTheItem )
	{
		int direction = m_p.getGradientDirection( oTheItem );
		short offsetXPercent = 0;

		switch( direction ){
			case 9:
			case 14:{ offsetXPercent = 50; break; }

			case 10:
			case 12:		{ offsetXPercent =  0; break; }

			case 11:
			case 13:{ offsetXPercent = 100; break; }

			default:
        {
				short directionAngle = getGradientAngle( oTheItem );
				double pinPosition = m_p.getGradientPinPosition( oTheItem, 1 );
				// Reducing the angle modulo 180 makes opposite directions share an offset: 90 and
				// 270 give 90 and an X offset of 0, and every other angle uses pin 1's position
				// rounded, for example 0.3 gives 30.5, truncated to 30.
				switch (directionAngle % 180)
				{
					case 45:
						offsetXPercent = ( short ) ( int ) ( ( pinPosition * 100 ) + .5 );
						break;
					case 90:
						offsetXPercent = 0;
						break;
					case 135:
						offsetXPercent = ( short ) ( int ) ( ( pinPosition * 100 ) + .5 );
						break;
					default:
						offsetXPercent  = ( short ) ( int ) ( ( pinPosition * 100 ) + .5 );
						break;
				}
      }
		}
		return( offsetXPercent );
	}

    /**
     * Y offsets follow the X method's pattern: directions 9 and 14 centre at 50, 10 and 11 give 0,
     * and 12 and 13 give 100.
     */
    public short getGradientOffsetY(IdentObj oTheItem) {
        int direction = m_p.getGradientDirection(oTheItem);
        short offsetYPercent = 0;

        switch (direction) {
            case 9:
            case 14:
                {
                    offsetYPercent = 50;
                    break;
                }

            case 10:
            case 11:
                {
                    offsetYPercent = 0;
                    break;
                }

            case 12:
            case 13:		{ offsetYPercent =  1*100; break; }

            default: 
{
				short directionAngle = getGradientAngle( oTheItem );
				double pinPosition = m_p.getGradientPinPosition( oTheItem, 1 );
				// Angle 45 (directions 5 and 8) gives 100 minus the rounded pin position, so 0.3
				// gives 100 - 30.5 = 69.5, truncated to 69; 90 and 135 give the rounded position,
				// and 0 (directions 1, 2 or unknown) gives 0.
				switch (directionAngle % 180)
				{
					case 45:
						offsetYPercent = ( short ) ( int ) ( 100 - ( ( pinPosition * 100 ) + .5 ) );
						break;
					case 90:
						offsetYPercent = ( short ) ( int ) ( ( pinPosition * 100 ) + .5 );
						break;
					case 135:
						offsetYPercent = ( short ) ( int ) ( ( pinPosition * 100 ) + .5 );
						break;
					default:
						offsetYPercent = 0;
						break;
				}
}				
                break;
        }
        return (offsetYPercent);
    }  
	
	public short getGradientWashType( IdentObj oTheItem ){
		// More than two gradient pins selects wash type 3, two or fewer type 1.
		return (m_p.getGradientNumPins( oTheItem ) > 2 ) ? ( short )3 : ( short )1;
	}

	public short getGradientAdvWashType( IdentObj oTheItem ){
		int direction = m_p.getGradientDirection( oTheItem );
		short retVal = 14; 

		// Linear directions 1 to 8 export 14, 9 to 13 export 9 and 14 exports 10; the start value
		// 14 also covers unknown directions.
		switch( direction )
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8: retVal = ( short )14; break;

			case 9:
			case 10:
			case 11:
			case 12:
			case 13: retVal = ( short )9; break;

			case 14: retVal = ( short )10; break;
		}
		return( retVal );
	}

	public Color getWashColor( IdentObj oTheItem, int index ){
		int direction = m_p.getGradientDirection( oTheItem );
		boolean inverseEnds = false;
		// Directions 9 to 14 invert the ends, so index 0 and index 1 swap the colors they return.
		switch( direction ){
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14: inverseEnds = true; break;
			default: break;
		}

		// Non-inverted index 0 or inverted index 1 takes the left color of pin 1; every other
		// combination, including any other index, takes the right color of pin 0.
		if( ( ( index == 0 ) && ! inverseEnds ) || ( ( index == 1 ) && inverseEnds ) ){
			return( m_p.getGradientPinLeftColor( oTheItem, 1 ) );
		} else {
			return( m_p.getGradientPinRightColor( oTheItem, 0 ) );
		}
	}

	public double getGaugeMajorTickRelativeTickLength( ){
		return( m_p.getGaugeMajorTickRelativeTickLength() );
	}

	public short getGaugeStopAngle()
	{
		// The double angle is truncated through int before the cast to short, for example 270.9
		// exports 270.
		return ( short )( ( int )( m_p.getGaugeStopAngle() ) );
	}

	public short getGaugeStartAngle( )
	{
		return ( short )( ( int )( m_p.getGaugeStartAngle() ) );
	}

	public boolean isGaugeType( )
	{
		return( m_jgt.isGaugeType() );
	}
	
	public IdentObj getGaugeMajorTick( )
	{
		return( m_p.getGaugeMajorTick() );
	}
	
	public IdentObj getGaugeMinorTick()
	{
		return( m_p.getGaugeMinorTick() );
	}
	
	public IdentObj getGaugeBand( final int bandNumber )
	{
		IdentObj gaugeBand;
		// Band numbers are zero-based, so 0 to 4 select bands 1 to 5; any other number, negative
		// ones included, falls back to band 1.
		switch( bandNumber + 1 )
		{
			case 1:
			{
				gaugeBand = m_p.getGaugeBand1();
				break;
			}
			case 2:
			{
				gaugeBand = m_p.getGaugeBand2();
				break;
			}
			case 3:
			{
				gaugeBand = m_p.getGaugeBand3();
				break;
			}
			case 4:
			{
				gaugeBand = m_p.getGaugeBand4();
				break;
			}
			case 5:
			{
				gaugeBand = m_p.getGaugeBand5();
				break;
			}
			default:
			{
				gaugeBand = m_p.getGaugeBand1();
				break;		
			}
		}
		return gaugeBand;
	}
	
	double getGaugeBandMin( IdentObj oWhatever ) {
		return( m_p.getGaugeBandMin( oWhatever ));
	}
	
	double getGaugeBandMax( IdentObj oWhatever ) {
		return( m_p.getGaugeBandMax( oWhatever ));
	}

// Converts a time in milliseconds into a day count from 1900, using a four-year month table
private static double toDate1900( double raw_date )
	{
	double base_raw_date = 0;
	final int ldays_in_four_years = 1461;
	// One row per year of a four-year block starting at 1900 + 4k; only the first row has a 29-day
	// February, so each year divisible by 4, 1900 included, is counted as leap.
	final int ldays_in_month[] = 
  {
		31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31,
		31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31,
		31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31,
		31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
  };
  
	// The calendar reads the timestamp truncated to long milliseconds, in the default time zone.
	GregorianCalendar cal = new GregorianCalendar();
	cal.setTimeInMillis( (long)raw_date );
	int year = cal.get( Calendar.YEAR );
	int month = cal.get( Calendar.MONTH ) + 1;
	int day = cal.get( Calendar.DAY_OF_MONTH );
  
	// Years before 1900 are clamped to 1900 but keep their month and day.
	if( year < 1900 ) year = 1900;
  
	/* now slap up next four year block */
  
	year -= 1900;
  
	// Adds whole four-year blocks of 1461 days each.
	double julian_day = base_raw_date + ( year / 4 ) * ldays_in_four_years;
  
	int year_in_block = year % 4;
	
	/* fix bad date passed */
  
	if( ( month > 12 ) || ( month < 1 ) ) month = 1;
  
	month--;
	int monthindex = month + 12 * year_in_block;
  
	// Adds the lengths of all months before the target month inside the block.
	for( int i = 0;i < monthindex;i++ ) 
  {
		julian_day += ldays_in_month[ i ];
	}
  
	/* fix bad date passed */
  
	if( ( day > ldays_in_month[ monthindex ] ) || ( day < 1 ) ) day = 1;
  
	// For example, 15 March 1904 gives year 4, one block of 1461 days, month index 2 adding 31 +
	// 29 = 60 for 1521, plus day 15 for 1536; 1 January 1900 gives 1.
	return( julian_day + day );
}

public short getUseTimeScaleAxis() {
    // Either kind of time scale axis turns the flag on.
    return( toShort( ( m_p.getUseTimeScaleAxis() ) || m_p.getUsePGSDKTimeScaleAxis() ) ); 
}
  
  public short getXYData() {
    return( toShort( m_p.getUseNumericScaleAxis() ) );
  }
  
	public double getTimeAxisMinimum( IdentObj oAxisID) {
		// With the PGSDK time axis the scale minimum is read as milliseconds; otherwise the
		// chart's start date is used, and both pass through toDate1900.
		if ( m_p.getUsePGSDKTimeScaleAxis() ) return ( toDate1900( m_p.getScaleMin( oAxisID ) ) );
		return( toDate1900( m_p.getStartDate() ) );
	}
	
	public double getTimeAxisMaximum( IdentObj oAxisID) {
		// Mirrors getTimeAxisMinimum, using the scale maximum or the chart's end date.
		if ( m_p.getUsePGSDKTimeScaleAxis() ) return ( toDate1900( m_p.getScaleMax( oAxisID ) ) );
		return( toDate1900( m_p.getEndDate() ) );
	}

private short toUnit(final int mark) {
	// Interval marks 6 and 8 map to units 1 and 2; every other mark maps to 0.
	switch(mark) {
		case 6:
			{ return ( 1 ); }
		case 8:
			{ return ( 2 ); }
		default:
			{ return( ( short )0 ); }
	}

}

	public short getLevelInterval(final int level) {
	return(toUnit(m_p.getLevelInterval(level)));
	}

	public short getMajorGridTickInterval(final IdentObj oWhatever) {
	return(toUnit(m_p.getMajorGridTickInterval()));
	}

	public short getMinorGridTickInterval(final IdentObj oWhatever) {
	return(toUnit(m_p.getMinorGridTickInterval()));
	}

	public short getAutomaticMinimum(final IdentObj oWhatever) {
		return(toShort(m_p.getScaleMinAuto(oWhatever)));
	}

	public short getAutomaticMaximum(final IdentObj oWhatever) {
		return(toShort(m_p.getScaleMaxAuto(oWhatever)));
	}

	public short getFancyBoxStyle(final IdentObj oWhatever) {
        short fancyStyle = 0;

        // A null object exports 0; border types 2, 3, 4 and 5 map to 4, 5, 1 and 2, and any other
        // type exports 0.
        if (oWhatever != null) {
            switch (m_p.getBorderType(oWhatever)) {
				case 2: {
					fancyStyle = 4;
					break;
				}
				case 3: {
					fancyStyle = 5;
					break;
				}
				case 4: {
					fancyStyle = 1;
					break;
				}
				case 5: {
					fancyStyle = 2;
					break;
				}
            }
        }
		return(fancyStyle);
	}
    
	/**
	 * Looks up the destination area ID for a source ID from a fixed table; any unlisted source
	 * exports 0.
	 */
	public short getFancyBoxAreaDestID(final short OriginalEIID) {
		int areaDestID = 0;

		switch(OriginalEIID) {
			case 1044:
				{ areaDestID = 12031; break; }
			case 1050:
				{ areaDestID = 12032; break; }
			case 1019:
				{ areaDestID = 12015; break; }
			case 2015:
				{ areaDestID = 12016; break; }
			case 2016:
				{ areaDestID = 12017; break; }
			case 2017:
				{ areaDestID = 12018; break; }
			case 2018:
				{ areaDestID = 12019; break; }
			case 2019:
				{ areaDestID = 12020; break; }
			case 2020:
				{ areaDestID = 12021; break; }
			case 2021:
				{ areaDestID = 12022; break; }
			case 2022:
				{ areaDestID = 12023; break; }
			case 2023:
				{ areaDestID = 12024; break; }
			case 2024:
				{ areaDestID = 12025; break; }
			case 2025:
				{ areaDestID = 12026; break; }
			case 2026:
				{ areaDestID = 12027; break; }						
			case 2027:
				{ areaDestID = 12028; break; }						
			case 2107:
				{ areaDestID = 12029; break; }						
			case 2147:
				{ areaDestID = 12030; break; }
			case 12171:
				{ areaDestID = 30527; break; }
			case 3043:
				{ areaDestID = 3048; break; }
			default:
				{	areaDestID = 0; break; }
		}

		return( ( short )areaDestID );
	}
	
	/**
	 * Uses the same source IDs as getFancyBoxAreaDestID but returns the line destination; unlisted
	 * sources export 0.
	 */
	public short getFancyBoxLineDestID(final short OriginalEIID) {
		int lineDestID = 0;
		
		switch(OriginalEIID) {
			case 1044:
				{ lineDestID = 12131; break; }
			case 1050:
				{ lineDestID = 12132; break; }
			case 1019:
				{ lineDestID = 12115; break; }
			case 2015:
				{ lineDestID = 12116; break; }
			case 2016:
				{ lineDestID = 12117; break; }
			case 2017:
				{ lineDestID = 12118; break; }
			case 2018:
				{ lineDestID = 12119; break; }
			case 2019:
				{ lineDestID = 12120; break; }
			case 2020:
				{ lineDestID = 12121; break; }
			case 2021:
				{ lineDestID = 12122; break; }
			case 2022:
				{ lineDestID = 12123; break; }
			case 2023:
				{ lineDestID = 12124; break; }
			case 2024:
				{ lineDestID = 12125; break; }
			case 2025:
				{ lineDestID = 12126; break; }
			case 2026:
				{ lineDestID = 12127; break; }
			case 2027:
				{ lineDestID = 12128; break; }						
			case 2107:
				{ lineDestID = 12129; break; }						
			case 2147:
				{ lineDestID = 12130; break; }						
			case 12171:
				{ lineDestID = 3056; break; }
			case 3043:
				{ lineDestID = 3047; break; }
			default:
				{ lineDestID = 0; break; }
		}

		return( ( short )lineDestID );
	}

  /**
   * Compares the text identity against a fixed chain of text objects and returns the matching box;
   * text objects outside the chain give null.
   */
  public IdentObj getTextBoxID( IdentObj oText ) 
  {
		IdentObj oBox = null;

		if( oText.equals( getTitleID() ) ){ oBox = Identity.TitleBox; }
		else
		if( oText.equals( getSubTitleID() ) ) { oBox = Identity.SubtitleBox; }
		else
		if( oText.equals( getFootnoteID() ) ) { oBox = Identity.FootnoteBox; }
		else
		if( oText.equals( getX1TitleID() ) ) { oBox = Identity.X1TitleBox; }
		else
		if( oText.equals( getY1TitleID() ) ) { oBox = Identity.Y1TitleBox; }
		else
		if( oText.equals( getY2TitleID() ) ) { oBox = Identity.Y2TitleBox; }
		else 
		if( oText.equals( getDataText() ) ) { oBox =  Identity.DataTextBox; }
		else
		if( oText.equals( Identity.PieSliceLabel ) ) { oBox = Identity.PieSliceLabelBox; }
		else
		if( oText.equals( Identity.FunnelSliceLabel ) ) { oBox = Identity.FunnelSliceLabelBox;}
		else
		if( oText.equals( Identity.FunnelValueLabel ) ) { oBox = Identity.FunnelValueLabelBox;}
		else
		if( oText.equals( Identity.PieGroupLabel ) ) { oBox = Identity.PieGroupLabelBox;}
		else
		if( oText.equals( Identity.FunnelGroupLabel ) ) { oBox = Identity.FunnelGroupLabelBox;}
		return ( oBox );
  }

   public short getLineStyle( IdentObj oWhatever ) {
		int lineStyle = m_p.getPGSDKLineStyle( oWhatever );
		return( ( short )lineStyle );
	}
	
    /**
     * Major and minor auto flags read the same per-axis setting, as do getMajorInterval and
     * getMinorInterval below.
     */
    public short getMajorUnitAuto( IdentObj oAxisID ) {
		return( ( short )( m_p.getGridUnitAuto( oAxisID ) ? 1 : 0 ) );
   }
	
    public short getMinorUnitAuto( IdentObj oAxisID ) {
		return( ( short )( m_p.getGridUnitAuto( oAxisID ) ? 1 : 0 ) );
   }
   
   public short getMajorInterval( IdentObj oAxisID ) {
		return( ( short )m_p.getGridUnitCount( oAxisID ) );
   }

   public short getMinorInterval( IdentObj oAxisID ) {
		return( ( short )m_p.getGridUnitCount( oAxisID ) );

   }

  public Iterator<UniversalPictureStruct> getPicturesIterator( ) {
		return m_p.getPictureTableIterator();
  }
  
  public String getTextureName( IdentObj oItem ) {
	  return( m_p.getTexture( oItem ) );
  } 
  
  public short getPictScale( IdentObj oItem ) {
	  int sizeID = m_p.getTextureDisplayMode( oItem );
	  short scale;
	  
	  // Display mode 2 exports 1 and 0 exports 4; mode 1 and any unlisted mode export 0.
	  if( sizeID == 2 ) {
		  scale = ( short )1;
	  }
      else if ( sizeID == 0 ) {
            scale = ( short )4;
      }
      else if( sizeID == 1 ) {
		  scale = ( short )0;
	  }
	  else {
		  scale = ( short )0;
	  }
	  return( scale );
  }
  
  public short getPictFlip( IdentObj oItem ) {
	  int pictFlipID = m_p.getTextureFlipMode( oItem );
	  short flip;
	  
	  // Flip modes 1 and 2 swap to 2 and 1; every other mode exports 0.
	  if( pictFlipID == 1) {
		  flip = ( short )2;
	  }
	  else if( pictFlipID == 2) {
		  flip = ( short )1;
	  }
	  else {
		  flip = ( short )0;
	  }
	  return( flip );
    }

  public AxisInfo getTimeAxisInfo() {
	// The time axis is X1 except on Gantt graphs, where it is Y1; this handler is passed on so
	// AxisInfo can read from it.
	IdentObj orientationVariableForTimeAxis = getX1AxisID();
	if( m_jgt.isGanttType() ){
		orientationVariableForTimeAxis = getY1AxisID();
	}
  	return AxisInfo.getAxisInfo( this, orientationVariableForTimeAxis );
  }
  
  public short getGaugeThickness() {
	  return( ( short )m_p.getGaugeBandThicknessVC() );
  }
  
  public IdentObj getGaugeBackground() {
  	return m_p.getGaugeBackground();
  }
  
  public IdentObj getSubFrame() {
	  return( Identity.SubFrame );
  }

    public boolean shouldSwapMajorMinorGridlines( IdentObj o ) {
        // Only the two listed object IDs can be swapped, and the decision then comes from the
        // perspective; all other objects answer false.
        if (o.getObjectID() == 515 || o.getObjectID() == 516) {
            return m_p.pgsdkToPfjO1MajorMinorGridlinesSwapped();
        }
        return false;
	}

    public short get3TFCreationRevision() {
        return( ( short )m_p.get3TFCreationRevision() );
    }

    public short get3TFCreationSubRevision() {
        return( ( short )m_p.get3TFCreationSubRevision() );
    }
        
    public short getFrameResize() {
        // Reads the resize setting of the frame the perspective currently reports.
        return ( short ) m_p.getPlaceResize( m_p.getCurrentFrame() );
    }

	public Insets getInsets( IdentObj oAxis ) {
		return m_p.getInsets( oAxis );
	}

    public Rectangle getBICurveText( int series ) {
        // Returns the rectangle of the series' trend equation text.
        return m_p.getRect( TrendlineSettings.getEquationText( series ) );
    }

    /**
     * Reduces a set of trendline ordinals, such as the one getSeriesCurveSet returns, to one bit
     * chosen in a fixed priority order: quadratic, mod-hyperbolic, rational, log-quadratic,
     * hyperbolic, then mod-exponential. For example, a set with both rational and hyperbolic
     * exports 0x0004, and a set with none of these types exports 0.
     */
    public short getDummy5( Set<Integer> s1 ) {
        short rc = (short)0;
   		if (s1.contains(TrendlineType.FIT_QUADRATIC.ordinal())) rc = (short)0x0001;
		else if (s1.contains(TrendlineType.FIT_MODHYPERBOLIC.ordinal())) rc = (short)0x0002;
		else if (s1.contains(TrendlineType.FIT_RATIONAL.ordinal())) rc = (short)0x0004;
		else if (s1.contains(TrendlineType.FIT_LOGQUADRATIC.ordinal())) rc = (short)0x0008;
		else if (s1.contains(TrendlineType.FIT_HYPERBOLIC.ordinal())) rc = (short)0x0010;
		else if (s1.contains(TrendlineType.FIT_MODEXPONENTIAL.ordinal())) rc = (short)0x0020;
		return rc;
    }

    public short getShowCorr( int series ) {
        // Reports whether the series' correlation text object is displayed, as 1 or 0.
        return toShort( m_p.getDisplay( TrendlineSettings.getCorrelationText( series ) ) );
    }

    public Set<Integer> getSeriesCurveSet( int series ) {
        Set<Integer> s = (Set<Integer>) new HashSet<Integer>();
        TrendlineSettings trendlineSettings = m_p.getTrendlineSettings();
		// Asks the settings about every trendline type for the series; each type whose lookup does
		// not return FIT_NONE adds its ordinal to the set.
		for (TrendlineType t1 : TrendlineType.values()) {
            if (trendlineSettings.getTrendlineType(series, t1) != TrendlineType.FIT_NONE) {
                s.add((Integer)t1.ordinal());
            }
        }
        
        return s; 
    }
    
    public int getNullBehaviorMask() {
        int nbm = 0;

        // Bit 1 breaks absolute lines at null values and bit 2 breaks stacked lines; both set
        // gives 3.
        if (m_p.getBreakAbsoluteLines())    nbm |= 0x00000001;
        if (m_p.getBreakStackedLines())     nbm |= 0x00000002;

        return nbm;
    }
    
    public IdentObj getUserLine( int i ) {
        return m_p.getUserLine( i );
    }
    
    public double getUserLineValue( IdentObj oUserLine ) {
        return m_p.getUserLineValue( oUserLine );
    }
    
    public short getUserLineAxis( IdentObj oUserLine ) {
        short uls1 = (short)0;
        // User line axes 0, 1, 7 and 8 map to 0, 1, 2 and 3; any other axis exports 0.
        switch (m_p.getUserLineAxis(oUserLine)) {
            case 0 : uls1 = (short)0x0000; break;
            case 1 : uls1 = (short)0x0001; break;
            case 7 : uls1 = (short)0x0002; break;
            case 8 : uls1 = (short)0x0003; break;
        }
        return uls1;
    }
    public int getAutoPlacementMask() {
        return m_p.getAutoPlacmentMask();
    }

}
