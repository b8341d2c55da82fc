/*
 * Translates a chart's type between two forms: the integer graph type code and axis flags held by
 * a PFJ Perspective, and the public graphic id and root properties of a CVOM helper. Both
 * directions pass through the same public fields (major, minor and riser type, Y-axis count and
 * the boolean flags), which serve as the shared intermediate state. inhalePFJSettings and
 * setPFJTypeFromCVOM fill those fields, and setCVOMfromPFJType and setPFJChartType write them out
 * to the other side. On the CVOM path init must run first, because it records the graphic id that
 * setPFJTypeFromCVOM later reads. The same fields also choose a default chart template and answer
 * data-layout questions.
 */
package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.pfjgraphics.rendering.converter.GraphConverter;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;
import com.torvevia.visualization.pfjgraphics.settings.CVOMHelper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

public class PFJChartType 
{
	//=============================================================================================
	// Enums
	//=============================================================================================
	public enum MajorType
	{
		/**
		 * Unknown is the result for an unmapped graphic id or graph type code; setPFJChartType
		 * asserts on it and getDefaultChartURL gives it the bar template.
		 */
		Unknown,
		Bar,
		Line,
		Area,
		Radar,
		Pie,
		Doughnut,
		Stock,
		ThreeD,
		Bubble,
		Scatter,
		Funnel,
		Gauge,
		Histogram,
		Waterfall,
		Gantt
	}
	public enum MinorType
	{
		/**
		 * Stacked and Percent come from stacking properties or scaling, SideBySide is used for
		 * bars and Absolute for other absolute-scaled types, and the four HiLo values are what
		 * stock graph types and stock graphic ids map to.
		 */
		Unknown,
		Stacked, 
		Absolute,
		Percent,
		SideBySide,
		HiLo,
		HiLoOpenClose,
		HiLoOpen,
		HiLoClose
	}
    public enum RiserType
    {
		/**
		 * Each ThreeD value has a matching risershape string and graph type code; CandleStick is
		 * set only for stock types and has no risershape string.
		 */
		Unknown,
		Bar,
		Line,
		Area,
		ThreeDBar,
		ThreeDPyramid,
		ThreeDOctigon,
		ThreeDCutCorners,
		ThreeDCube,	
		ThreeDDiamond,
		ThreeDSphere,
		ThreeDSurface,
		ThreeDSurfaceWithSides,
		ThreeDSurfaceHoneyComb,
		CandleStick	
    }
	public enum AxisType
	{
		Unknown,
		Ordinal,
		Numeric,
		DateTime
	}


	//=============================================================================================
	// Properties
	//=============================================================================================
	public MajorType majorType = MajorType.Unknown;
	public MinorType minorType = MinorType.Unknown;
	public RiserType riserType = RiserType.Unknown;
	/**
	 * Set from the dual, three, four and five Y checks in inhalePFJSettings, so it ranges from 1
	 * to 5; the CVOM path always resets it to 1.
	 */
	public int numYAxis = 1;
	/**
	 * Either axis flag makes isScatterDataType true and isXYDataType false, whatever the major
	 * type.
	 */
	public boolean isNumericAxis = false;	
	public boolean isDateAxis = false;
	public boolean isBiPolar = false;
	/**
	 * When false, setCVOMfromPFJType marks the CVOM chart as horizontal.
	 */
	public boolean isVertical = false;
	public boolean isProportional = false;
	public boolean isMultiPie = false;
	
	/**
	 * Null when the object is built from a PerspectiveSummary.
	 */
	Perspective pfj;
	CVOMHelper cvom;
	/**
	 * Captured by init on the CVOM path and read by setPFJTypeFromCVOM, so init must run first; it
	 * stays null on the PFJ path.
	 */
	String graphicID;
	
	/**
	 * Public graphic ids the CVOM path recognises; the three numeric_x ids also signal a numeric X
	 * axis in setPFJTypeFromCVOM.
	 */
	static final String XY_TYPE = "pfjgraphics/xy";
	static final String BAR_TYPE = "pfjgraphics/bar";
	static final String COMBINED_TYPE = "pfjgraphics/combined_bar_line";
	static final String LINE_TYPE = "pfjgraphics/line";
	static final String SURFACE_TYPE = "pfjgraphics/surface";
	static final String RADARSURFACE_TYPE = "pfjgraphics/radar_surface";
	static final String RADARLINE_TYPE = "pfjgraphics/radar_line";
	static final String PIE_TYPE = "pfjgraphics/pie";
	static final String DONUT_TYPE = "pfjgraphics/donut";	
	static final String STOCK_TYPE_HL = "pfjgraphics/stock_hl";
	static final String STOCK_TYPE_HLO = "pfjgraphics/stock_hlo";
	static final String STOCK_TYPE_HLC = "pfjgraphics/stock_hlc";
	static final String STOCK_TYPE_HLOC = "pfjgraphics/stock_hloc";
	static final String THREED_TYPE = "pfjgraphics/3dbar";
	static final String THREEDSURFACE_TYPE = "pfjgraphics/3dsurface";
	static final String BUBBLE_TYPE = "pfjgraphics/bubble";
	static final String SCATTER_TYPE = "pfjgraphics/scatter";
	static final String FUNNEL_TYPE = "pfjgraphics/funnel";
	static final String GAUGE_TYPE = "pfjgraphics/gauge";
	static final String HISTOGRAM_TYPE = "pfjgraphics/histogram";
	static final String WATERFALL_TYPE = "pfjgraphics/waterfall";
	static final String GANTT_TYPE = "pfjgraphics/gantt_start_end";
	static final String NUMERICX_BAR = "pfjgraphics/numeric_x_bar";
	static final String NUMERICX_LINE = "pfjgraphics/numeric_x_line";
	static final String NUMERICX_SURFACE = "pfjgraphics/numeric_x_surface";
	
	/**
	 * Several ids share one major type (xy, bar, combined bar-line and numeric_x_bar all give
	 * Bar), so minor and riser types have to be recovered from the id or from properties
	 * separately. The static block fills the map once; afterwards it is only read.
	 */
	static Map<String,MajorType> majorMap = new HashMap<String,MajorType>();
	
	static
	{
		majorMap.put(XY_TYPE, MajorType.Bar);
		majorMap.put(BAR_TYPE, MajorType.Bar);
		majorMap.put(COMBINED_TYPE, MajorType.Bar);
		majorMap.put(LINE_TYPE, MajorType.Line);
		majorMap.put(SURFACE_TYPE, MajorType.Area);
		majorMap.put(RADARSURFACE_TYPE, MajorType.Radar);
		majorMap.put(RADARLINE_TYPE, MajorType.Radar);
		majorMap.put(PIE_TYPE, MajorType.Pie);
		majorMap.put(DONUT_TYPE, MajorType.Doughnut);
		majorMap.put(STOCK_TYPE_HL, MajorType.Stock);
		majorMap.put(STOCK_TYPE_HLC, MajorType.Stock);
		majorMap.put(STOCK_TYPE_HLO, MajorType.Stock);
		majorMap.put(STOCK_TYPE_HLOC, MajorType.Stock);
		majorMap.put(THREED_TYPE, MajorType.ThreeD);
		majorMap.put(THREEDSURFACE_TYPE, MajorType.ThreeD);
		majorMap.put(BUBBLE_TYPE, MajorType.Bubble);
		majorMap.put(SCATTER_TYPE, MajorType.Scatter);
		majorMap.put(FUNNEL_TYPE, MajorType.Funnel);
		majorMap.put(GAUGE_TYPE, MajorType.Gauge);
		majorMap.put(HISTOGRAM_TYPE, MajorType.Histogram);
		majorMap.put(WATERFALL_TYPE, MajorType.Waterfall);
		majorMap.put(GANTT_TYPE, MajorType.Gantt);
		majorMap.put(NUMERICX_BAR, MajorType.Bar);
		majorMap.put(NUMERICX_LINE, MajorType.Line);
		majorMap.put(NUMERICX_SURFACE, MajorType.Area);
	}

	//=============================================================================================
	// Constructor
	//=============================================================================================
	public PFJChartType(CVOMHelper cvom, Perspective pfj)
	{
		// Both fields must be set before init, which picks its branch from which of them is
		// present.
		this.pfj = pfj;
		this.cvom = cvom;
		init();
	}
	/**
	 * With no helper and no perspective, the type comes only from the summary's graph type code
	 * and axis flags, and graphicID stays null.
	 */
	public PFJChartType(GraphConverter.PerspectiveSummary summary)
	{
		this.pfj = null;
		this.cvom = null;
		inhalePFJSettings(summary.jChartType, summary.isNumericAxis, summary.isDateTimeAxis);
	}
	
	
	//=============================================================================================
	// Public Methods
	//=============================================================================================
	/** 
	 * Reads the chart type.
	 * strategy:
	 * 	- without a CVOM helper, take the type from the PFJ perspective settings
	 * 	- otherwise get the public graphic id and map it to the major type, resetting the other flags
	 */	
	public void init()
	{				
		// The PFJ branch runs only when there is no CVOM helper; when both are present the CVOM
		// branch wins. Either the PGSDK time scale or the plain time scale counts as a date axis.
		if (cvom == null && pfj != null)
		{
			inhalePFJSettings(pfj.getGraphType(), 
					 pfj.getUseNumericScaleAxis(), 
					 pfj.getUsePGSDKTimeScaleAxis() || pfj.getUseTimeScaleAxis());						
		}		
		else
		{
			// Parse combinations of the true type from the graphic id
			graphicID = cvom.context.getPublicGraphicId();		
			// A null, empty or unmapped id gives Unknown instead of failing.
			if ( (graphicID != null) && (graphicID.length() > 0) && (majorMap.containsKey(graphicID)) )
				majorType = majorMap.get(graphicID);
			else
				majorType = MajorType.Unknown;		
			// Only the major type can be read from the id here. The other fields are reset so that
			// values from an earlier call do not carry over before setPFJTypeFromCVOM fills them.
			minorType = MinorType.Unknown;
			riserType = RiserType.Unknown;
			numYAxis = 1;	
			isNumericAxis = false;
			isDateAxis = false;
			isBiPolar = false;	
			isProportional = false;
			isVertical = false;
		    isMultiPie = false;
		}

	}
	/**
	 * Refreshes every field from the perspective first, then writes the CVOM properties. This
	 * needs both pfj and cvom. Orientation, proportional and split-axes properties are only ever
	 * set to true here, never to false.
	 */
	public void setCVOMfromPFJType()
	{
		inhalePFJSettings(pfj.getGraphType(), 
						  pfj.getUseNumericScaleAxis(), 
						  pfj.getUsePGSDKTimeScaleAxis() || pfj.getUseTimeScaleAxis());	
		
		// Only ThreeD changes the render mode; no other major type has a case.
		switch (majorType)
		{
			case ThreeD:
				cvom.setProperty("", "root", "3drender", new VisuState("3d"));
				break;
		}	
		
		// Stacking is skipped for numeric X axes. This matches setPFJTypeFromCVOM, which never
		// reads stacking when the graphic id is a numeric one.
		if (!isNumericAxis)
		{
			// Absolute, SideBySide and the stock values write no stacking property. Percent uses
			// the stacked/100% key, which isStacked checks first on the way back.
			switch (minorType)
			{
			case Stacked:
				setStacking("stacked");
				break;
			case Percent:
				setStacking("stacked/100%");
				break;
			}
		}		
		
		// set riser types
		String riserTypeString = null;
		// These are the strings setPFJTypeFromCVOM matches against risershape, so a 3D riser
		// survives the round trip; non-3D risers leave the string null and nothing is written.
		switch (riserType)
		{
		case ThreeDBar:
			riserTypeString = "bar";
			break;
		case ThreeDPyramid:
			riserTypeString = "pyramid";
			break;
		case ThreeDOctigon:
			riserTypeString = "octagon";
			break;
		case ThreeDCutCorners:
			riserTypeString = "cutcorners";
			break;
		case ThreeDCube:
			riserTypeString = "cube";
			break;
		case ThreeDDiamond:
			riserTypeString = "diamond";
			break;
		case ThreeDSphere:
			riserTypeString = "sphere";
			break;
		case ThreeDSurface:
			riserTypeString = "surface";
			break;
		case ThreeDSurfaceWithSides:
			riserTypeString = "surfacewithsides";
			break;
		case ThreeDSurfaceHoneyComb:
			riserTypeString = "surfacehoneycomb";
			break;		
		}
		if (null != riserTypeString)
			cvom.setProperty("cube", "root", "risershape", new VisuState(riserTypeString));
						
		if (!isVertical)
			cvom.setProperty("", "root", "horizontalOrientation", VisuBool.TRUE);			
		if (isProportional)
			cvom.setProperty("pie", "root", "proportional", VisuBool.TRUE);	
		if (isBiPolar)
			cvom.setProperty("", "root", "splitaxes", VisuBool.TRUE);
		// ismulti is written as either true or false, but only under the PFJProportionalStyleFeed
		// style, the same condition under which isMultiPie reads it.
		if ( cvom.isFeedStyle("PFJProportionalStyleFeed") )
			cvom.setProperty("", "root", "ismulti", new VisuBool(isMultiPie));

		
	}
	/**
	 * Works in the reverse direction to setCVOMfromPFJType: it derives every field from the
	 * graphicID saved by init and from CVOM properties, then pushes the result into the
	 * perspective through setPFJChartType. majorType must be set first, because the stacking,
	 * riser, orientation and proportional steps all switch on it. With a null graphicID every id
	 * check fails and majorType becomes Unknown.
	 */
	public void setPFJTypeFromCVOM()
	{
		isNumericAxis =  NUMERICX_BAR.equals(graphicID) || 
						 NUMERICX_LINE.equals(graphicID) || 
						 NUMERICX_SURFACE.equals(graphicID);
		
		// set major type
		majorType = majorMap.containsKey(graphicID) ? majorMap.get(graphicID) : MajorType.Unknown;
		
		// set minor type
		if (isNumericAxis)
		{
			// With a numeric X axis, stacking is never read: bars become SideBySide, and lines and
			// surfaces become Absolute.
			if (majorType == MajorType.Bar)
				minorType = MinorType.SideBySide;
			else
				minorType = MinorType.Absolute;
		}
		else
		{
			// Percent is tested before plain stacking, so a graphic with both keys true reads as
			// Percent. Example: the id stock_hlc maps to Stock, which isStacked rejects and which
			// is not Bar, Area, Line or Radar, so it reaches the stock checks and lands on
			// HiLoClose.
			if ( isStacked("stacked/100%") )
				minorType = MinorType.Percent;
			else if ( isStacked("stacked") )
				minorType = MinorType.Stacked;
			else if (majorType == MajorType.Bar)
				minorType = MinorType.SideBySide;
			else if ((majorType == MajorType.Area) || (majorType == MajorType.Line) || (majorType == MajorType.Radar))
				minorType = MinorType.Absolute;
			// stock - hi-lo types			
			else if (STOCK_TYPE_HL.equals(graphicID))
				minorType = MinorType.HiLo;
			else if (STOCK_TYPE_HLC.equals(graphicID))
				minorType = MinorType.HiLoClose;
			else if (STOCK_TYPE_HLO.equals(graphicID))
				minorType = MinorType.HiLoOpen;
			else if (STOCK_TYPE_HLOC.equals(graphicID))
				minorType = MinorType.HiLoOpenClose;
		}
		
		// set riser types
		String type;
		// CandleStick is never produced on this path; Stock always gets the Bar riser.
		switch (majorType)
		{
			case Bar:
				riserType = RiserType.Bar;
				break;
			case Line:
				riserType = RiserType.Line;
				break;
			case Area:
				riserType = RiserType.Area;
				break;
			case Radar:
				// Only the radar_surface id gives an Area riser; any other id mapped to Radar
				// gives Line.
				if (RADARSURFACE_TYPE.equals(graphicID))
					riserType = RiserType.Area;
				else
					riserType = RiserType.Line;
				break;
			case ThreeD:
				// Reads back the shape that setCVOMfromPFJType writes to the cube property; a
				// string not in this list leaves riserType as it was.
				type = ((VisuState)(cvom.getProperty("cube", "root", "risershape"))).getId();
				if        (type.equals("bar")) {
					riserType = RiserType.ThreeDBar;
				} else if (type.equals("pyramid")) {
					riserType = RiserType.ThreeDPyramid;
				} else if (type.equals("octagon")) {
					riserType = RiserType.ThreeDOctigon;
				} else if (type.equals("cutcorners")) {
					riserType = RiserType.ThreeDCutCorners;
				} else if (type.equals("cube")) {
					riserType = RiserType.ThreeDCube;
				} else if (type.equals("diamond")) {
					riserType = RiserType.ThreeDDiamond;
				} else if (type.equals("sphere")) {
					riserType = RiserType.ThreeDSphere;
				} else if (type.equals("surface")) {
					riserType = RiserType.ThreeDSurface;
				} else if (type.equals("surfacewithsides")) {
					riserType = RiserType.ThreeDSurfaceWithSides;
				} else if (type.equals("surfacehoneycomb")) {
					riserType = RiserType.ThreeDSurfaceHoneyComb;
				}
				break;
			case Stock:
				riserType = RiserType.Bar;
				break;
		}
		
		// set num y axis
		numYAxis = 1;
		
		// set axis types
		isDateAxis = (GANTT_TYPE.equals(graphicID) || ((VisuBool)cvom.getProperty("", "root/global", "usepgsdktimescaleaxis")).booleanValue()); 			
					
		// set bipolar type
		isBiPolar = isBipolar();
		
		// set vertical
		isVertical = isVertical();

		// set proportional
		isProportional = isProportional();
		
		// set multi-pie type
		isMultiPie = isMultiPie();
		
		// ensure pfj type is set
		setPFJChartType();
	}
	/**
	 * Only graphs using the PFJProportionalStyleFeed style can be multi-pie.
	 */
	private boolean isMultiPie() 
	{
		if (cvom.isFeedStyle("PFJProportionalStyleFeed"))
			return ((VisuBool)cvom.getProperty("", "root", "ismulti")).booleanValue();
		else
			return false;
	}
	/**
	 * Bar, line, area and histogram are vertical only when horizontalOrientation equals
	 * VisuBool.FALSE, and funnel is always vertical. Every other type, Unknown included, counts as
	 * not vertical. Example: a Bar whose property is VisuBool.TRUE gives false.
	 */
	boolean isVertical()
	{	
		switch (majorType)
		{
			case Bar:
			case Line:		
			case Area:
			case Histogram:
				return (VisuBool.FALSE.equals(cvom.getProperty("", "root", "horizontalOrientation")));
			case Funnel:
				return true;
			case Pie:
			case Stock:	
			case ThreeD:
			case Bubble:
			case Scatter:
			case Gauge:
			case Radar:
			case Doughnut:	
			case Waterfall:
			case Unknown:
				return false;
			case Gantt:
				return false;					
		}
		return false;
	}
	/**
	 * Only pie and doughnut read the proportional flag; every other type is non-proportional.
	 */
	boolean isProportional()
	{			
		if ( (majorType == MajorType.Pie) || (majorType == MajorType.Doughnut) )
			return (VisuBool.TRUE.equals(cvom.getProperty("pie", "root", "proportional")));
		else
			return false;
	}
	/**
	 * Split axes count only for bar, line and area; every other major type is never bipolar.
	 */
	boolean isBipolar()
	{
		switch (majorType)
		{
			case Bar:
			case Line:		
			case Area:
				return (VisuBool.TRUE.equals(cvom.getProperty("", "root", "splitaxes")));
			case Funnel:
			case Pie:
			case Stock:			
			case ThreeD:
			case Bubble:
			case Scatter:
			case Gantt:
			case Gauge:
			case Histogram:
			case Radar:
			case Doughnut:	
			case Waterfall:
			case Unknown:
				return false;
		}
		return false;
	}
	/**
	 * Stock defaults to full high-low-open-close with a bar riser; majorType is left unchanged.
	 */
	void setStockType()
	{
		minorType = MinorType.HiLoOpenClose; // default to full stock
		riserType = RiserType.Bar;
	}

	/**
	 * Stacking is a root property, only for bar, line, area and radar; a graphic without that
	 * property is not stacked.
	 */
	public boolean isStacked(String stackType)
	{
		// Radar may be stacked here even though isBipolar excludes it. The key must exist in the
		// graph settings before its value is read, so a missing key and every other major type
		// both give false.
		switch (majorType)
		{
			case Bar:
			case Line:		
			case Area:				
			case Radar:
				if (cvom.graphSettings.hasProperty("root", stackType))
					return (VisuBool.TRUE.equals(cvom.context.getPropertyValue("root", stackType)));
				break;

			default:
				return false;
		}
		
		return false;
	}
	
	/**
	 * A graphic without the stacking property keeps no stacking choice.
	 */
	void setStacking(String stackType)
	{
		// Only ever sets the key to true. Percent and Stacked use different keys, so setting one
		// does not clear the other.
		if (cvom.graphSettings.hasProperty("root", stackType))
			cvom.context.setPropertyValue("root", stackType, VisuBool.TRUE);
	}
	
	
	//=============================================================================================
	// Group Type methods
	//=============================================================================================
	public boolean isGanttDataType()
	{
		return (majorType == MajorType.Gantt);
	}
	
	/**
	 * Funnel counts as pie-shaped data, together with pie and doughnut.
	 */
	public boolean isPieDataType()
	{
		return ( (majorType == MajorType.Doughnut) || (majorType == MajorType.Pie) || (majorType == MajorType.Funnel) );
	}

	public boolean isStockDataType()
	{
		return (majorType == MajorType.Stock);
	}
	
	/**
	 * A numeric or date X axis makes the data scatter-like whatever the major type, for example a
	 * Line on a date axis.
	 */
	public boolean isScatterDataType()
	{
		return ((majorType == MajorType.Bubble) || (majorType == MajorType.Scatter) || isNumericAxis || isDateAxis);
	}
	
	public boolean isXYDataType()
	{
		// Numeric and date axes are excluded first, so a numeric-axis Bar counts as scatter data,
		// not XY. Gauge counts as XY.
		if (isNumericAxis || isDateAxis)
			return false;
		else
		{
			switch (majorType)
			{
			case Gauge:
			case Bar:
			case Line:		
			case Area:				
			case Radar:
			case ThreeD:
			case Histogram:
				return true;
			default:
				return false;
			}
		}
	}
	
	public boolean isMultiDataType()
	{
		// A numeric axis always means multi-value data, but a date axis on its own does not;
		// otherwise only stock, scatter, bubble and gantt are multi-value.
		if (isNumericAxis)
			return true;
		
		switch (majorType)
		{
		case Stock:
		case Scatter:
		case Bubble:
		case Gantt:
			return true;
		default:
			return false;
		}
	}

	
	
	

	
	//=============================================================================================
	// PFJ Type Methods
	//=============================================================================================
	void inhalePFJSettings(int jGraphType, boolean isNumericAxis, boolean isDateAxis)
	{
		// Fills every public field from a PFJ graph type code and axis flags. The major-type
		// checks run in a fixed order and the first match wins, so histogram, gauge, gantt and the
		// other special families are tested before the generic bar, line and area checks.
		JGraphType gt = JGraphType.getJGraphType(jGraphType);
		
		// set chart type
		if (gt.isHistogram() ) {
			majorType = MajorType.Histogram;		
        } else if (gt.isGaugeType() ) {
			majorType = MajorType.Gauge;		
        } else if (gt.isGanttType() ) {
			majorType = MajorType.Gantt;		
        } else if (gt.isFunnelType() ) {
			majorType = MajorType.Funnel;		
        } else if (gt.isRadarType() ) {
			majorType = MajorType.Radar;		
        } else if (gt.isBubble() ) {
			majorType = MajorType.Bubble;		
        } else if (gt.is3DType() ) {
			majorType = MajorType.ThreeD;		
        } else if (gt.isStockType() ) {
			majorType = MajorType.Stock;				
        } else if (gt.isRegularPieType() ) {
			majorType = MajorType.Pie;	
        } else if (gt.isDoughnutType() ) {
			majorType = MajorType.Doughnut;	
		} else if (gt.isBarType() ) {
			majorType = MajorType.Bar;		
		} else if (gt.isLineType() ) {
			majorType = MajorType.Line;		
		} else if (gt.isAreaType() ) {
			majorType = MajorType.Area;		
        } else if (gt.isScatter() ) {
			majorType = MajorType.Scatter;	
		} else {
        	majorType = MajorType.Unknown;	        
		}
			
		// In either branch, both fields end up equal to the arguments.
		if (isNumericAxis || isDateAxis)
		{
			this.isNumericAxis = isNumericAxis;
			this.isDateAxis = isDateAxis;
		}
		else
		{
			this.isNumericAxis = false;
			this.isDateAxis = false;	
		}
		
		
		// set other types
		this.isBiPolar = gt.isBipolar();
		this.isProportional = gt.isPieProportional();
		this.isMultiPie = gt.isMultiPieType();
		// Only orientation value 2 counts as vertical; any other value gives a horizontal chart.
		this.isVertical = gt.getOrientation() == 2;
		// The first matching Y-axis check wins; if none matches, the chart has a single axis.
		if (gt.isDualY() ) {
			this.numYAxis = 2;
		} else if (gt.isThreeY() ) {
			this.numYAxis = 3;
		} else if (gt.isFourY() ) {
			this.numYAxis = 4;
		} else if (gt.isFiveY() ) {
			this.numYAxis = 5;
		} else {
	        this.numYAxis = 1;
		}
		
		//  Minor types
		if (gt.isHiLo()) {								// stock
			this.minorType = MinorType.HiLo;	
		} else if (gt.isHiLoOpenClose()) {
			this.minorType = MinorType.HiLoOpenClose;   	
		} else if (gt.isHiLoOpen()) {
			this.minorType = MinorType.HiLoOpen;		
		} else if (gt.isHiLoClose()) {
			this.minorType = MinorType.HiLoClose;		
		} else if (gt.isScalingStacked()) {				
			this.minorType = MinorType.Stacked;	      				
		} else if ( gt.isScalingAbs() && (majorType == MajorType.Bar) ) {
			this.minorType = MinorType.SideBySide;
        } else if ( gt.isScalingAbs()) {
            this.minorType = MinorType.Absolute;
		} else if (gt.isScalingPercent()) {	
			this.minorType = MinorType.Percent;									
		} else {
			this.minorType = MinorType.Unknown;							
		}

		// The 3D riser codes are tested before the major type and match the codes setPFJChartType
		// writes for each riser. For example, code 11 gives ThreeDSphere, and setPFJChartType
		// writes 11 back. ThreeDCutCorners never comes out of here, because setPFJChartType writes
		// 0 for it and 0 reads back as ThreeDBar.
		if (gt.getIntegerGraphType() == 0) {			// 3d riser types
			this.riserType = RiserType.ThreeDBar;
		} else if (gt.getIntegerGraphType() == 2) {
			this.riserType = RiserType.ThreeDOctigon;
		} else if (gt.getIntegerGraphType() == 1) {
			this.riserType = RiserType.ThreeDPyramid;
		} else if (gt.getIntegerGraphType() == 4) {
			this.riserType = RiserType.ThreeDCube;
		} else if (gt.getIntegerGraphType() == 5) {
			this.riserType = RiserType.ThreeDDiamond;
		} else if (gt.getIntegerGraphType() == 11) {
			this.riserType = RiserType.ThreeDSphere;
		} else if (gt.getIntegerGraphType() == 12) {    
			this.riserType = RiserType.ThreeDSurface;
		} else if (gt.getIntegerGraphType() == 14) {
			this.riserType = RiserType.ThreeDSurfaceHoneyComb;
		} else if (gt.getIntegerGraphType() == 13) {
			this.riserType = RiserType.ThreeDSurfaceWithSides;
		} else if (majorType == MajorType.Bar) {			
			this.riserType = RiserType.Bar;
		} else if (majorType == MajorType.Line) {
			this.riserType = RiserType.Line;
		} else if (majorType == MajorType.Area) {
			this.riserType = RiserType.Area;
		} else if ( (gt.getIntegerGraphType() == 68) || (gt.getIntegerGraphType() == 127) ) {			// radar area charts
			this.riserType = RiserType.Area;
		} else if ( (gt.getIntegerGraphType() == 67) || (gt.getIntegerGraphType() == 126) ) {			// radar line charts
			this.riserType = RiserType.Line;
		} else if (majorType == MajorType.Stock) {
			// Candlestick is the only stock riser other than Bar.
			if (gt.isStockCandleType())
				this.riserType = RiserType.CandleStick;
			else
				this.riserType = RiserType.Bar;			
		} else {
			this.riserType = RiserType.Unknown;			
		}
		
	}
	/**
	 * Writes the axis flags first, then one graph type code chosen from the major type and,
	 * depending on the family, the minor type, riser, orientation, split axes and axis count. This
	 * needs pfj to be non-null. The asserts in unmatched branches are checked only when assertions
	 * are enabled; otherwise the perspective keeps its previous graph type.
	 */
	public void setPFJChartType()
	{
		
		this.pfj.setUseNumericScaleAxis(isNumericAxis);
		this.pfj.setUsePGSDKTimeScaleAxis(isDateAxis);
		switch (majorType)
		{
		case ThreeD:
			switch (riserType)
			{
			case ThreeDBar:
				pfj.setGraphType(0);
				break;
			case ThreeDPyramid:
				pfj.setGraphType(1);
				break;
			case ThreeDOctigon:
				pfj.setGraphType(2);
				break;
			case ThreeDCutCorners:
				pfj.setGraphType(0); // same as standard 3d
				break;
			case ThreeDCube:
				pfj.setGraphType(4);
				break;
			case ThreeDDiamond:
				pfj.setGraphType(5);
				break;
			case ThreeDSphere:
				pfj.setGraphType(11);
				break;        
			case ThreeDSurface:
				pfj.setGraphType(12);
				break;
			case ThreeDSurfaceWithSides:
				pfj.setGraphType(13);
				break;
			case ThreeDSurfaceHoneyComb:
				pfj.setGraphType(14);
				break;
			default:
				assert(false) : "Unknown 3D riser type.";
			}
			break;
		case Bar:
			// Within each orientation, split axes take priority over the axis count. Example: a
			// vertical side-by-side bar with one Y axis and no split axes gives 17, and the same
			// chart drawn horizontally gives 24.
			if (minorType == MinorType.SideBySide)
			{
				if (isVertical)
				{
					if (isBiPolar)
						pfj.setGraphType(21);
					else if (numYAxis == 2)
						pfj.setGraphType(19);
					else if (numYAxis == 1)
						pfj.setGraphType(17);
				}
				else
				{
					if (isBiPolar)
						pfj.setGraphType(28);
					else if (numYAxis == 2)
						pfj.setGraphType(26);
					else if (numYAxis == 1)
						pfj.setGraphType(24);
				}
			}
			else if (minorType == MinorType.Stacked)
			{
				if (isVertical)
				{
					if (isBiPolar)
						pfj.setGraphType(22);
					else if (numYAxis == 2)
						pfj.setGraphType(20);
					else if (numYAxis == 1)
						pfj.setGraphType(18);
				}
				else
				{
					if (isBiPolar)
						pfj.setGraphType(29);
					else if (numYAxis == 2)
						pfj.setGraphType(27);
					else if (numYAxis == 1)
						pfj.setGraphType(25);
				}
			}
			else if (minorType == MinorType.Percent)
			{
				if (isVertical)
					pfj.setGraphType(23);
				else
					pfj.setGraphType(30);
			}
			else
				assert(false) : "Bar subtype not recongized.";
			break;
			
		case Line:
			// Line follows the same layout as bar, with Absolute in the place that SideBySide has
			// for bars.
			if (minorType == MinorType.Absolute)
			{
				if (isVertical)
				{
					if (isBiPolar)
						pfj.setGraphType(45);
					else if (numYAxis == 2)
						pfj.setGraphType(43);
					else if (numYAxis == 1)
						pfj.setGraphType(41);
				}
				else
				{
					if (isBiPolar)
						pfj.setGraphType(52);
					else if (numYAxis == 2)
						pfj.setGraphType(50);
					else if (numYAxis == 1)
						pfj.setGraphType(48);
				}
			}
			else if (minorType == MinorType.Stacked)
			{
				if (isVertical)
				{
					if (isBiPolar)
						pfj.setGraphType(46);
					else if (numYAxis == 2)
						pfj.setGraphType(44) ;
					else if (numYAxis == 1)
						pfj.setGraphType(42);
				}
				else
				{
					if (isBiPolar)
						pfj.setGraphType(53);
					else if (numYAxis == 2)
						pfj.setGraphType(51);
					else if (numYAxis == 1)
						pfj.setGraphType(49);
				}
			}
			else if (minorType == MinorType.Percent)
			{
				// Line doesn't support polar 
				if (isVertical)
					pfj.setGraphType(47);
				else
					pfj.setGraphType(54);
			}
			else
				assert(false) : "Line subtype not recongized.";
			break;

		case Area:
			// Area has codes only for split axes or a single Y axis.
			if (minorType == MinorType.Absolute)
			{
				if (isVertical)
				{
					if (isBiPolar)
						pfj.setGraphType(33);
					else if (numYAxis == 1)
						pfj.setGraphType(31);
				}
				else
				{
					if (isBiPolar)
						pfj.setGraphType(38);
					else if (numYAxis == 1)
						pfj.setGraphType(36);
				}
			}
			else if (minorType == MinorType.Stacked)
			{
				if (isVertical)
				{
					if (isBiPolar)
						pfj.setGraphType(34);
					else if (numYAxis == 1)
						pfj.setGraphType(32);
				}
				else
				{
					if (isBiPolar)
						pfj.setGraphType(39);
					else if (numYAxis == 1)
						pfj.setGraphType(37);
				}
			}
			else if (minorType == MinorType.Percent)
			{
				if (isVertical)
					// Area doesn't support polar
					pfj.setGraphType(35);
				else
					pfj.setGraphType(40);
			}
			else
				assert(false) : "Area subtype not recongized.";
			break;

		case Stock:
			// Candlestick uses one code for every minor type, while bar risers choose the code by
			// which prices are shown.
			if (riserType == RiserType.Bar)
			{
				if (minorType == MinorType.HiLo)
					pfj.setGraphType(73);
				else if (minorType == MinorType.HiLoOpenClose)
					pfj.setGraphType(79);
				else if (minorType == MinorType.HiLoOpen)
					pfj.setGraphType(128);
				else if (minorType == MinorType.HiLoClose)
					pfj.setGraphType(76);
				else
					assert(false) : "Unknown stock minor type.";
			}
			else if (riserType == RiserType.CandleStick)
				pfj.setGraphType(72);	
			else
				assert(false) : "Unknown stock riser type.";
			break;

		case Radar:
			// Stacked radar uses the 126/127 pair and absolute radar the 67/68 pair, each split by
			// riser.
			if (minorType == MinorType.Stacked)
			{
				if (riserType == RiserType.Area)
					pfj.setGraphType(127);
				else if (riserType == RiserType.Line)
					pfj.setGraphType(126);
				else
					assert(false) : "Unknown radar riser type.";
			}
			else if (minorType == MinorType.Absolute)
			{
				if (riserType == RiserType.Area)
					pfj.setGraphType(68);
				else if (riserType == RiserType.Line)
					pfj.setGraphType(67);
				else
					assert(false) : "Unknown radar riser type.";
			}
			else
				assert(false) : "Unknown radar minor type.";
		
			break;

		case Histogram:
			if (isVertical)
				pfj.setGraphType(85);
			else
				pfj.setGraphType(86);
			break;

		case Funnel:
			if (isVertical)
				pfj.setGraphType(106);
			else
				assert(false) : "Horizontal funnel charts not supported.";
			break;

		case Gauge:
			pfj.setGraphType(110);
			break;
		
		case Scatter:
			if (numYAxis == 2)
				pfj.setGraphType(62);
			else
				pfj.setGraphType(61);
			break;

		case Bubble:
			if (numYAxis == 2)
				pfj.setGraphType(91);
			else
				pfj.setGraphType(89);
			break;

		case Gantt:         
			pfj.setGraphType(99);
			break;

		case Doughnut:
			// Proportional takes priority over multi: a proportional doughnut gets 60 either way,
			// and only non-proportional ones differ between multi (58) and single (56).
			if(isMultiPie)
			{
				if(isProportional)
					pfj.setGraphType(60);
				else
					pfj.setGraphType(58);
			}
			else
			{
				if(isProportional)
					pfj.setGraphType(60);
				else
					pfj.setGraphType(56);
			}
			break;
		case Pie:
			// The same rule as for doughnut: a proportional pie is 59 either way, and a
			// non-proportional one is 57 when multi and 55 when single.
			if (isMultiPie)
			{
				if (isProportional)
					pfj.setGraphType(59);
				else
					pfj.setGraphType(57);
			}
			else
			{
				if (isProportional)
					pfj.setGraphType(59);
				else
					pfj.setGraphType(55);
			}
			break;
		case Waterfall:
			// Waterfall uses named JGraphType constants instead of literal codes.
			pfj.setGraphType(isVertical ? JGraphType.WATERFALL_VERT : JGraphType.WATERFALL_HORZ);
			break;
		
		default:
			assert(false) : "Unknown chart type.";
			break;
		}
	}

	/**
	 * Loads the default template for the current majorType into the perspective, then resets label
	 * and data text formats to the attribute defaults. A missing resource or any exception only
	 * trips an assert, so with assertions disabled the method returns quietly. The stream is
	 * closed in the finally block in every case.
	 */
	void loadDefaultChartSettings()
	{
		InputStream is = null;
		try
		{
			URL res = getDefaultChartURL();
			if (res == null)
			{
				assert false;
				return;
			}
			is = res.openStream();
			// pfj is the target of the load, so it must be set before this runs.
			GraphConverter.LoadChart(new DataInputStream(is), pfj);
			// Export3TF writes format 1 (automatic) for every label, so the default templates set no
			// number format: the labels and data text keep the chart's own, as without a template.
			for (IdentObj id : new IdentObj[] { Identity.X1Label, Identity.Y1Label, Identity.Y2Label, Identity.PieRingLabel, Identity.PieSliceValueLabel })
				pfj.setTextFormat(id, (Format) Attr.TextFormat.getDefault());
			for (IdentObj id : new IdentObj[] { Identity.X1Axis, Identity.Y1Axis, Identity.Y2Axis, new IdentObj(2006) })
				pfj.setDataTextFormat(id, (Format) Attr.DataTextFormat.getDefault());
		}
		catch (Exception e)
		{
			assert false;
		}
		finally
		{
			// A failure while closing is ignored, so it does not replace the result of the load.
			try { if (is != null)	is.close(); } catch (IOException e) {}
		}
	}

	/**
	 * Resolves the template for majorType under resPath on the classpath; waterfall, unknown and
	 * any unlisted type fall back to the bar template. Returns null when there is no context class
	 * loader or the resource is not found, and loadDefaultChartSettings treats that as having no
	 * template.
	 */
	URL getDefaultChartURL()
	{
		String resPath = "com/torvevia/visualization/pfjgraphics/rendering/resources/defaultCharts/"; 
		String fileName; 
		switch (this.majorType)
		{
		case Area:
			fileName = "AreaChart.3tf";
			break;
			
		case Bar:
			fileName = "BarChart.3tf";
			break;
			
		case Bubble:
			fileName = "BubbleChart.3tf";
			break;
			
		case Doughnut:
			fileName = "DoughnutChart.3tf";
			break;
			
		case Funnel:
			fileName = "FunnelChart.3tf";
			break;		
			
		case Gantt:
			fileName = "GanttChart.3tf";
			break;
			
		case Gauge:
			fileName = "GaugeChart.3tf";
			break;
			
		case Histogram:
			fileName = "HistogramChart.3tf";
			break;
			
		case Line:
			fileName = "LineChart.3tf";	
			break;		
					
		case Pie:
			fileName = "PieChart.3tf";
			break;
			
		case Radar:
			fileName = "RadarChart.3tf";
			break;
			
		case Scatter:
			fileName = "ScatterChart.3tf";
			break;
			
		case Stock:
			fileName = "StockChart.3tf";
			break;		
			
		case ThreeD:
			// Bar-like 3D risers, cut corners included, share the 3D bar template, and the three
			// surface risers share the 3D surface template.
			if ( (this.riserType == RiserType.ThreeDCutCorners) || 
				 (this.riserType == RiserType.ThreeDBar) ||
				 (this.riserType == RiserType.ThreeDOctigon) ||
				 (this.riserType == RiserType.ThreeDPyramid) )
				fileName = "3DBarChart.3tf";
			else if ( (this.riserType == RiserType.ThreeDSurface) || 
					  (this.riserType == RiserType.ThreeDSurfaceHoneyComb) ||
					  (this.riserType == RiserType.ThreeDSurfaceWithSides) )
				fileName = "3DSurfaceChart.3tf";
			else 
				fileName = "MISSING_TYPE_ARGH";
			break;	
			
		case Waterfall:
		case Unknown:
		default:			
			fileName = "BarChart.3tf";
			break;
		};
		
		URL res = null;
		// Uses the calling thread's context class loader, so the lookup depends on which loader is
		// set for that thread.
		ClassLoader cl = Thread.currentThread().getContextClassLoader(); 
		if (cl != null)
			res = cl.getResource(resPath + fileName);
		
		return res;
	}
}
