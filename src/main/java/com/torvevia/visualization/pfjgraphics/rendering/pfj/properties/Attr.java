/*
 * Defines a fixed table of attribute keys for the rendering code, each a shared constant that
 * pairs a display name with a default object and, for many numeric keys, inclusive bounds. The
 * class is final and its constructors are private, so only the constants declared here exist, and
 * two references name the same attribute only when they are the same object. The default lives on
 * the shared constant, and setDefault can replace it at any time, so every later getDefault call
 * anywhere sees the change. Validation happens only through rangeCheckIfPossible, which tests
 * numeric values against the bounds of attributes built with them and reports a failure only by
 * throwing an unchecked exception.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.properties;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.PFJDecimalFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.place.PlaceMode;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Named attribute handle carrying a default value and, for some attributes,
 * a numeric range that values can be checked against.
 */
public final class Attr
{
	/**
	 * Text returned by toString. It is not always the Java field name: LineCap holds
	 * "LineEndCaps", LineJoin holds "LineJoins", NPatternFill holds "NewGenericFill" and
	 * MaxNumAnnotations holds "MaxAnnotations". Any text compared with toString output must use
	 * this spelling.
	 */
	private final String		m_name;
	/**
	 * The only non-final instance field, so the default is the one piece of state that can change
	 * after class loading. Its runtime type differs by attribute: Boolean, Integer, Double, Float,
	 * String, Color, Rectangle, ArrayList, an enum constant, a format object or null. Readers have
	 * to cast it to the type the constant was built with.
	 */
	private Object				m_defaultValue;
	/**
	 * Inclusive lower bound. rangeCheckIfPossible reads it only when m_bCanRangeCheck is true.
	 * Unranged attributes still get a value so that the final field is assigned.
	 */
	private final double		m_min;
	/**
	 * Inclusive upper bound, with the same rule as m_min. It is filled in for every attribute but
	 * consulted only for range-checked ones.
	 */
	private final double		m_max;
	/**
	 * True only for attributes built with the five-argument constructor. This flag decides whether
	 * values are checked, not the type of the default. The Double ScaleMax is never checked, while
	 * the Integer DepthAngle is.
	 */
	private final boolean		m_bCanRangeCheck;

	/**
	 * Three-argument form: id, name and default, with range checking turned off. The id is not
	 * stored on the instance. It only takes part in the MAX_ATTR_ID comparison inside the
	 * constructor.
	 */
	public final static Attr	ConnectLineMarkers					= new Attr( 1,				"ConnectLineMarkers",				  			Boolean.TRUE);
	public final static Attr	ConnectScatterMarkers				= new Attr( 2,				"ConnectScatterMarkers",				    	Boolean.FALSE);
	/**
	 * Float literals such as 17.5f are widened to double by new Double, and 17.5 is exact in
	 * binary, so CubeSizeY holds exactly 17.5. The cube sizes, translations and viewer positions
	 * have no bounds, so any number passes the check.
	 */
	public final static Attr	CubeSizeX							= new Attr( 4,				"CubeSizeX",						    		new Double ( 30 ));
	public final static Attr	CubeSizeY							= new Attr( 5,				"CubeSizeY",						    		new Double ( 17.5f ));
	public final static Attr	CubeSizeZ							= new Attr( 6,				"CubeSizeZ",						    		new Double ( 30 ));
	public final static Attr	CubeTranslationX					= new Attr( 7,				"CubeTranslationX",				  			new Double ( 50.0f ));
	public final static Attr	CubeTranslationY					= new Attr( 8,				"CubeTranslationY",				  			new Double ( 50.0f ));
	public final static Attr	CubeTranslationZ					= new Attr( 9,				"CubeTranslationZ",				  			new Double ( 50.0f ));
	public final static Attr	CubeViewerX							= new Attr( 10,				"CubeViewerX",						    	new Double ( 50.0f ));
	public final static Attr	CubeViewerY							= new Attr( 11,				"CubeViewerY",						    	new Double ( 100.0f ));
	public final static Attr	CubeViewerZ							= new Attr( 12,				"CubeViewerZ",						    	new Double ( 33.0f ));
	
	public final static Attr	CubeIsometricProjection				= new Attr( 13,				"CubeIsometricProjection",				  	Boolean.FALSE);
	
	public final static Attr	CubeSquareRisers					= new Attr( 15,				"CubeSquareRisers",					 	    Boolean.TRUE);
	
	/**
	 * Five-argument form, whose float bounds widen to double and are inclusive. For ColorMode, the
	 * values 0, 1, 2, 3 and 4 pass. The values 4.5 and 5 make rangeCheckIfPossible throw, as does
	 * -1.
	 */
	public final static Attr	ColorMode							= new Attr( 16,				"ColorMode",						 			  new Integer(0), 0.0f,4.0f);
	
	public final static Attr	Autoshading							= new Attr( 17,				"Autoshading",					 	   			 Boolean.TRUE);
	
	public final static Attr	CubeWallThickX						= new Attr( 19,				"CubeWallThickX",					 		  new Double ( 25.0f ));
	public final static Attr	CubeWallThickY						= new Attr( 20,				"CubeWallThickY",					 			  new Double ( 30.0f ));
	public final static Attr	CubeWallThickZ						= new Attr( 21,				"CubeWallThickZ",					 			  new Double ( 25.0f ));
	
	public final static Attr	CubeZoomFactor						= new Attr( 22,				"CubeZoomFactor",					    	new Double ( 50.0f ));
	
	public final static Attr	DataItemsAlongSeries				= new Attr( 23,				"DataItemsAlongSeries",					    Boolean.TRUE);
	
	public final static Attr	DataTextDisplay						= new Attr( 26,				"DataTextDisplay",					      Boolean.FALSE);
	
	/**
	 * The default is an Integer, but the check compares doubleValue, so a Double 359.9 also passes
	 * the 0..360 bounds. Only the numeric value is tested, never the boxed type of the value.
	 */
	public final static Attr	DepthAngle							= new Attr( 28,				"DepthAngle",						 	 new Integer(45), 	0.0f,360.0f);
	public final static Attr	DepthRadius							= new Attr( 29,				"DepthRadius",						 	 new Integer(40), 	0.0f,100.0f);
	
	/**
	 * The lower bound is 10, not 0. A value of 5 fails even though the default 50 sits well inside
	 * the 10..90 range.
	 */
	public final static Attr	DualAxisSplitPosition				= new Attr( 33,				"DualAxisSplitPosition",				 new Integer(50), 	10.0f,90.0f);
	
	public final static Attr	LegendAutomatic						= new Attr( 47,				"LegendAutomatic",					 	    Boolean.TRUE);
	
	/**
	 * The default 0 equals the lower bound, and inclusive bounds let it pass its own check. The
	 * value 4 is the largest accepted integer.
	 */
	public final static Attr	LegendMarkerPosition				= new Attr( 49,				"LegendMarkerPosition",					 new Integer(0), 	0.0f,4.0f);
	
	public final static Attr	MarkerDisplay						= new Attr( 51,				"MarkerDisplay",					 	    Boolean.TRUE);
	
	public final static Attr	UseOffScreen						= new Attr( 74,				"UseOffScreen",				 	        Boolean.TRUE);
	
	/**
	 * Pan defaults of zero with no bounds. Negative or very large pans are not rejected, because
	 * the three-argument constructor leaves checking off.
	 */
	public final static Attr	CubePanX							= new Attr( 79,				"CubePanX",						    	 new Double ( 0.0f ));
	public final static Attr	CubePanY							= new Attr( 80,				"CubePanY",						    	 new Double ( 0.0f ));
	
	public final static Attr	PieDepth							= new Attr( 81,				"PieDepth",						 	    new Integer(30), 	0.0f,100.0f);
	
	/**
	 * Range 0..3 inclusive, with a default of 1. A fractional value such as 1.5 is numeric and
	 * inside the bounds, so it also passes. The check does not require whole numbers.
	 */
	public final static Attr	PieLabelDisplay						= new Attr( 84,				"PieLabelDisplay",				 	    new Integer(1), 	0.0f,3.0f);
	public final static Attr	PieRingSize							= new Attr( 85,				"PieRingSize",						 	     new Integer(30), 	0.0f,100.0f);
	
	public final static Attr	PieRotate							= new Attr( 87,				"PieRotate",				 	        new Integer(0), 	0.0f,359.0f);
	/**
	 * The bounds allow 0 through 32. A value of 33 throws, and so does -1.
	 */
	public final static Attr	PiesPerRow							= new Attr( 88,				"PiesPerRow",					 	     new Integer(2), 	0.0f,32.0f);
	public final static Attr	PieTilt								= new Attr( 89,				"PieTilt",						 	    new Integer(10), 	0.0f,100.0f);
	
	public final static Attr	ReshapeEnable						= new Attr( 90,				"ReshapeEnable",				 	    Boolean.TRUE);
	public final static Attr	ResizeBarMode						= new Attr( 91,				"ResizeBarMode",				 	    Boolean.FALSE);
	/**
	 * The lower bound is 1, so a count of 0 throws. Counts from 1 through 500 pass.
	 */
	public final static Attr	GridCount							= new Attr( 92,				"GridCount",					 	     new Integer(1), 	1.0f,500.0f);
	
	public final static Attr	Stock52WeekHighValue				= new Attr( 93,				"Stock52WeekHighValue",					 new Double ( 40.0f ));
	
	public final static Attr	ReverseGroups						= new Attr( 94,				"ReverseGroups",                 Boolean.FALSE);
	public final static Attr	ReverseSeries						= new Attr( 95,				"ReverseSeries",                  Boolean.FALSE);
	public final static Attr	Riser3DThicknessY					= new Attr( 96,				"Riser3DThicknessY",				 new Integer(75), 	0.0f,100.0f);
	/**
	 * The range reaches into negative values. Both -200 and 100 are accepted, while -201 and 101
	 * are rejected.
	 */
	public final static Attr	RiserBarGroupSpacing				= new Attr( 97,				"RiserBarGroupSpacing",					 new Integer(25), 	-200.0f,100f);
	public final static Attr	RiserWidth							= new Attr( 98,				"RiserWidth",				 	        new Integer(75), 	0.0f,100.0f);
	public final static Attr	ScaleFromZero						= new Attr( 99,				"ScaleFromZero",				 	    Boolean.TRUE);
	/**
	 * Integer default 3 checked against 0..5. The neighbouring SelectionEnableMove is a Boolean
	 * and gets no check.
	 */
	public final static Attr	SelectionEnable						= new Attr(100,				"SelectionEnable",				 	   new Integer(3), 	0.0f,5.0f);
	
	public final static Attr	SelectionEnableMove					= new Attr(101,				"SelectionEnableMove",                 Boolean.TRUE);
	public final static Attr	SeriesAreRows						= new Attr(102,				"SeriesAreRows",                         Boolean.TRUE);
	/**
	 * Symmetric bounds around zero. The default 2 and any offset from -20 to 20 inclusive pass,
	 * and 21 or -21 throws.
	 */
	public final static Attr	ShadowXOffsetDefault				= new Attr(103,				"ShadowXOffsetDefault",					 new Integer(2), 	-20.0f,20.0f);
	public final static Attr	ShadowYOffsetDefault				= new Attr(104,				"ShadowYOffsetDefault",					 new Integer(2), 	-20.0f,20.0f);
	
	/**
	 * A wide integer range. 0 and 32000 pass, and 32001 fails.
	 */
	public final static Attr	StockTickWidthVC					= new Attr(108,				"StockTickWidthVC",					     new Integer(250), 	0f,32000f);
	
	/**
	 * The lower bound is -1, so exactly one whole number below zero is allowed. -1 passes and -2
	 * throws.
	 */
	public final static Attr	Viewing3DAnglePreset				= new Attr(118,				"Viewing3DAnglePreset",					 new Integer(0), 	-1.0f,15.0f);
	/**
	 * AutoSkip is checked against 0..2. SkipBegin and SkipCount below are built without bounds, so
	 * they accept any number.
	 */
	public final static Attr	AutoSkip							= new Attr(154,				"AutoSkip",					 	         new Integer(0), 0.0f,2.0f);
	public final static Attr	SkipBegin							= new Attr(155,				"SkipBegin",					 	         new Integer(0));
	public final static Attr	SkipCount							= new Attr(156,				"SkipCount",					 	         new Integer(0));
	/**
	 * Double default with no bounds, so rangeCheckIfPossible cannot reject any value for this
	 * attribute or for QuadrantLineValueY.
	 */
	public final static Attr	QuadrantLineValueX					= new Attr(157,				"QuadrantLineValueX",					 new Double ( 1.234567E301 ));
	public final static Attr	QuadrantLineValueY					= new Attr(158,				"QuadrantLineValueY",					 new Double ( 1.234567E301 ));
	public final static Attr	ExactColorByHeight					= new Attr(159,				"ExactColorByHeight",                     Boolean.TRUE);
	
	public final static Attr	ViewableSeries						= new Attr(160,				"ViewableSeries",					     new Integer(0), 	0.0f,100.0f);
	/**
	 * The upper bound is the float literal 10000000f, which float represents exactly. The widened
	 * double bound is therefore exactly ten million.
	 */
	public final static Attr	ViewableGroups						= new Attr(161,				"ViewableGroups",					     new Integer(0), 	0.0f,10000000f);
	public final static Attr	ViewableSeriesStock					= new Attr(162,				"ViewableSeriesStock",					 new Integer(0), 	0.0f,100.0f);
	/**
	 * Same bounds as ViewableGroups, but a different default of 52. Each constant carries its own
	 * default even when the ranges match.
	 */
	public final static Attr	ViewableGroupsStock					= new Attr(163,				"ViewableGroupsStock",					 new Integer(52), 	0.0f,10000000f);
	public final static Attr	ScrollOffsetSeries					= new Attr(164,				"ScrollOffsetSeries",					 new Integer(0), 	0.0f,10000.0f);
	public final static Attr	ScrollOffsetGroup					= new Attr(165,				"ScrollOffsetGroup",					 new Integer(0), 	0.0f,10000.0f);
	/**
	 * Range 0..128 inclusive, with an Integer default of 31.
	 */
	public final static Attr	SeriesLooping						= new Attr(166,				"SeriesLooping",					 new Integer(31), 	0.0f,128.0f);
	
	/**
	 * The default 2 equals the upper bound. Because the bounds are inclusive, the default is a
	 * valid value.
	 */
	public final static Attr	RiserBorderMode						= new Attr(168,				"RiserBorderMode",					 new Integer(2),       	0.0f,2.0f);
	
	public final static Attr	OverdrawSkip						= new Attr(172,				"OverdrawSkip",                 Boolean.TRUE);
	public final static Attr	InterpretAsHLOC						= new Attr(173,				"InterpretAsHLOC",                Boolean.FALSE);
	public final static Attr	UseSeriesBorderDefaults				= new Attr(174,				"UseSeriesBorderDefaults",                Boolean.FALSE);
	/**
	 * Color defaults hold the java.awt.Color constants, which are immutable. Handing them out
	 * through getDefault cannot alter the stored default.
	 */
	public final static Attr	SeriesDefaultBorderColor			= new Attr(175,				"SeriesDefaultBorderColor",				 Color.BLACK);
	public final static Attr	SeriesDefaultTransparentBorderColor	= new Attr(176,				"SeriesDefaultTransparentBorderColor",                Boolean.FALSE);
	
	public final static Attr	StackedDataValueSum			        = new Attr(177,				"StackedDataValueSum",  	     	Boolean.TRUE);
	
	/**
	 * The bounds are int literals, which widen to double just like float literals, so 0 and 16 are
	 * both accepted.
	 */
	public final static Attr	CurveFitType							= new Attr(180,				"CurveFitType",		              new Integer(0), 0,16);
	public final static Attr	CurveFitPolynomialOrder			         = new Attr(181,				"CurveFitPolynomialOrder",    	 new Integer(3),       	0,10);
	/**
	 * The lower bound is 1, so a segment count of 0 throws.
	 */
	public final static Attr	CurveFitNumSegments			             = new Attr(182,				"CurveFitNumSegments",         	 new Integer(50),      	1,200);
	public final static Attr	CurveFitHighOrderFirst		             = new Attr(184,				"CurveFitHighOrderFirst",          Boolean.TRUE);
	public final static Attr	FillMissingData				         = new Attr(187,				"FillMissingData",    			 new Integer(0),       	0,2);
	/**
	 * Range 1..25. The default 3 passes, and 0 or 26 throws.
	 */
	public final static Attr	NumMissingDataSegments			         = new Attr(188,				"NumMissingDataSegments",   	 new Integer(3),        1,25);
	public final static Attr	FontSizeAbsolute  	                     = new Attr(189,				"FontSizeAbsolute", 		       Boolean.FALSE);
	/**
	 * The upper bound 9999999 is an int and converts to double exactly.
	 */
	public final static Attr	LegendSeriesStart	 	                 = new Attr(190,				"LegendSeriesStart",            	 new Integer(0),     0,9999999);
	public final static Attr	LegendSeriesCount	 	                 = new Attr(191,				"LegendSeriesCount",           	 new Integer(0),        0,999);
	/**
	 * The default sits on the upper bound 1800 and the lower bound is 100. Any value from 0 to 99
	 * therefore throws, even though it is non-negative.
	 */
	public final static Attr	LegendMarkerSizeMax	                      = new Attr(192,				"LegendMarkerSizeMax",        	 new Integer(1800),  100,1800);
	public final static Attr	O1LabelAutoAngle	                      = new Attr(193,				"O1LabelAutoAngle",        	 new Integer(0),        0,2);
	
	/**
	 * Range -1..4. -1 is accepted and -2 is not.
	 */
	public final static Attr	AxisAssignment						= new Attr(245,				"AxisAssignment",		             new Integer(0), -1.0f,4.0f);
	public final static Attr	Autofit								= new Attr(246,				"Autofit",				 	  Boolean.FALSE);
	public final static Attr	DataTextPosition					= new Attr(248,				"DataTextPosition",				 new Integer(1), 	0.0f,8.0f);
	public final static Attr	Stock52WeekLowValue					= new Attr(255,				"Stock52WeekLowValue",					      new Double ( 10.0f ));
	
	public final static Attr	AxisDescending						= new Attr(258,				"AxisDescending",					 Boolean.FALSE);
	public final static Attr	AxisSide							= new Attr(259,				"AxisSide",				 			new Integer(0), 	0.0f, 2.0f);
	/**
	 * Range 0..360 inclusive, so both 0 and 360 pass. DataTextRadius below uses 0..100.
	 */
	public final static Attr	DataTextAngle						= new Attr(260,				"DataTextAngle",					 new Integer(90), 	0.0f, 360.0f);
	public final static Attr	DataTextRadius						= new Attr(261,				"DataTextRadius",					 new Integer(20), 	0.0f, 100.0f);
	public final static Attr	Display								= new Attr(262,				"Display",							 	Boolean.TRUE);
	public final static Attr	DisplayOffScale						= new Attr(263,				"DisplayOffScale",					 Boolean.TRUE);
	public final static Attr	ExcludeMaxLabel						= new Attr(264,				"ExcludeMaxLabel",					 Boolean.FALSE);
	public final static Attr	ExcludeMinLabel						= new Attr(265,				"ExcludeMinLabel",					 Boolean.FALSE);
	
	/**
	 * String default with no bounds. A String is not a Number, so rangeCheckIfPossible would skip
	 * it even if bounds were supplied.
	 */
	public final static Attr	FontName							= new Attr(266,				"FontName",						 	"SansSerif");
	
	/**
	 * Integer default with no bounds, so any font size value passes the check. FontSizeInPoints
	 * further down is range checked.
	 */
	public final static Attr	FontSizeVC							= new Attr(267,				"FontSizeVC",						 	new Integer( 1000 ));
	public final static Attr	FontStyle							= new Attr(268,				"FontStyle",						 	new Integer( 0 ));
	public final static Attr	GridStep							= new Attr(269,				"GridStep",						 	new Double ( 15.0f ));
	public final static Attr	GridStepAuto						= new Attr(270,				"GridStepAuto",				 	         Boolean.TRUE);
	public final static Attr	GridStyle							= new Attr(271,				"GridStyle",						 	       new Integer(0), 	0.0f, 5.0f);
	public final static Attr	GroupLabel							= new Attr(272,				"GroupLabel",					 	       "");
	public final static Attr	LabelStagger						= new Attr(273,				"LabelStagger",				 	        Boolean.FALSE);
	public final static Attr	LogScale							= new Attr(274,				"LogScale",						 	    Boolean.FALSE);
	public final static Attr	MarkerSize							= new Attr(275,				"MarkerSize",						 	     new Integer(30), 	0.0f,100.0f);
	public final static Attr	PieSliceDelete						= new Attr(276,				"PieSliceDelete",				 	    Boolean.FALSE);
	public final static Attr	PieSliceDetach						= new Attr(277,				"PieSliceDetach",					 new Integer(0), 	0.0f,100.0f);
	/**
	 * new Rectangle() starts at location 0,0 with width and height 0. Rectangle is mutable and
	 * this single object is the default, so a caller that needs to edit it has to copy it first.
	 */
	public final static Attr	Rect								= new Attr(278,				"Rect",									new Rectangle());
	
	/**
	 * ScaleMax and ScaleMin are separate unbounded constants. This class does not compare them, so
	 * a minimum above the maximum is not detected here.
	 */
	public final static Attr	ScaleMax							= new Attr(279,				"ScaleMax",						 	new Double ( 150.0f ));
	public final static Attr	ScaleMaxAuto						= new Attr(280,				"ScaleMaxAuto",					 	    Boolean.TRUE);
	public final static Attr	ScaleMin							= new Attr(281,				"ScaleMin",						 	new Double ( 0.0f ));
	public final static Attr	ScaleMinAuto						= new Attr(282,				"ScaleMinAuto",					 	    Boolean.TRUE);
	public final static Attr	ScaleMustIncludeZero				= new Attr(283,				"ScaleMustIncludeZero",            Boolean.FALSE);
	public final static Attr	SeriesLabel							= new Attr(284,				"SeriesLabel",					 	       "");
	public final static Attr	ShadowDisplay						= new Attr(285,				"ShadowDisplay",				 	    Boolean.FALSE);
	public final static Attr	ShadowXOffset						= new Attr(286,				"ShadowXOffset",					 	 new Integer(2), 	-20.0f,20.0f);
	public final static Attr	ShadowYOffset						= new Attr(287,				"ShadowYOffset",					 	 new Integer(2), 	-20.0f,20.0f);
	
	/**
	 * Horizontal and vertical justification share the bounds 0..2 and the default 1.
	 */
	public final static Attr	TextJustHoriz						= new Attr(289,				"TextJustHoriz",					 	 new Integer(1), 	0.0f,2.0f);
	public final static Attr	TextJustVert						= new Attr(290,				"TextJustVert",						 	 new Integer(1), 	0.0f,2.0f);
	public final static Attr	TextRotation						= new Attr(291,				"TextRotation",						 	 new Integer(0), 	0.0f,5.0f);
	public final static Attr	TextString							= new Attr(292,				"TextString",						 	       "");
	public final static Attr	TextWrap							= new Attr(293,				"TextWrap",						 	    Boolean.FALSE);
	
	/**
	 * Range 0..32 inclusive with default 1. Values such as 0.5 also pass, because the check is
	 * purely numeric.
	 */
	public final static Attr	MarkerShape							= new Attr(295,				"MarkerShape",						 	 new Integer(1), 	0.0f,32.0f);
	
	public final static Attr	SeriesType							= new Attr(297,				"SeriesType",						 	   new Integer(0), 	0.0f,12.0f);
	/**
	 * The lower bound is 1, so a thickness of 0 throws.
	 */
	public final static Attr	DataLineThickness					= new Attr(298,				"DataLineThickness",				    new Integer(30), 	1.0f,100.0f);
	public final static Attr	LegendReverse						= new Attr(299,				"LegendReverse",					 Boolean.FALSE);
	public final static Attr	FillColor							= new Attr(301,				"FillColor",						 	Color.WHITE);
	
	/**
	 * The check only confirms that a value lies in 0..256 inclusive. The default 17 and values
	 * such as 256 both pass.
	 */
	public final static Attr	GraphType							= new Attr(302,				"GraphType",						 	 new Integer(17), 0.0f,256.0f);
	
	public final static Attr	DisplayBarAsPictograph				= new Attr(303,				"DisplayBarAsPictograph",		    Boolean.FALSE);
	
	public final static Attr	BorderColor							= new Attr(304,				"BorderColor",					 	    Color.BLACK);
	public final static Attr	ShadowColor							= new Attr(305,				"ShadowColor",						 	Color.BLACK);
	
	public final static Attr	GradientPinLeftColor				= new Attr(306,				"GradientPinLeftColor",			 	Color.WHITE);
	public final static Attr	GradientPinRightColor				= new Attr(307,				"GradientPinRightColor",			 Color.WHITE);
	
	/**
	 * new Double(0.75f) widens an exactly representable float, so the default is exactly 0.75. No
	 * bounds apply.
	 */
	public final static Attr	LineWidth							= new Attr(308,				"LineWidth",						 	   new Double(0.75f));
	
	/**
	 * The lower bound is 1, so 0 is rejected. Only 1 through 3, or fractions between them, pass.
	 */
	public final static Attr	FillType							= new Attr(309,				"FillType",						 	    new Integer(1), 	1f, 3f);
	public final static Attr	GradientDirection					= new Attr(310,				"GradientDirection",			new Integer(1), 	1f, 15.0f);
	
	public final static Attr	DataTextTemplateHiLo				= new Attr(311,				"DataTextTemplateHiLo",		        "");
	
	/**
	 * Each format-typed constant here, GaugeNumberFormat and DataTextFormat comes from its own new
	 * expression. The three never share an instance, but each instance is shared by all readers of
	 * that one attribute.
	 */
	public final static Attr	TextFormat							= new Attr(312,				"TextFormat",					 	new PFJDecimalFormat());
	
	/**
	 * Range 1..64. A value of 0 throws.
	 */
	public final static Attr	GradientNumPins				        = new Attr(313,				"GradientNumPins",				 	new Integer(2), 	1f,64f);
	
	/**
	 * The float 0.5f is exact, so the default is exactly 0.5. Both 0 and 1 are valid because the
	 * bounds are inclusive.
	 */
	public final static Attr	GradientPinPosition					= new Attr(315,				"GradientPinPosition",			  new Double(0.5f), 0.0f,1.0f);
	public final static Attr	TextureDisplayMode					= new Attr(316,				"TextureDisplayMode",		    new Integer(0), 0.0f,2.0f);
	public final static Attr	TextureURL							= new Attr(317,				"TextureURL",							 "");
	public final static Attr	TransparentBorderColor				= new Attr(318,				"TransparentBorderColor",         Boolean.FALSE);
	public final static Attr	TransparentFillColor				= new Attr(319,				"TransparentFillColor",           Boolean.FALSE);
	
	/**
	 * Unlike the unbounded cube sizes, the three light-source coordinates are Double defaults with
	 * range checks from 0 to 100.
	 */
	public final static Attr	CubeLightSourceX					= new Attr(320,				"CubeLightSourceX",			  new Double (0), 0f,100f);
	public final static Attr	CubeLightSourceY					= new Attr(321,				"CubeLightSourceY",			  new Double (1), 0f,100f);
	/**
	 * The id 332 comes before 325 in declaration order. The constructor compares ids only to raise
	 * MAX_ATTR_ID, so declaration order does not matter to this class.
	 */
	public final static Attr	CubeLightSourceZ					= new Attr(332,				"CubeLightSourceZ",			  new Double (1), 0f,100f);
	
	public final static Attr	QuadrantLineCountX					= new Attr(325,				"QuadrantLineCountX",			 new Integer (1), 	1f,10f);
	/**
	 * TextAutofitMin and TextAutofitMax are unbounded. This class does not check that the minimum
	 * stays below the maximum.
	 */
	public final static Attr	TextAutofitMin						= new Attr(335,				"TextAutofitMin",				 new Integer (200));
	public final static Attr	TextAutofitMax						= new Attr(336,				"TextAutofitMax",				 new Integer (2200));
	
	public final static Attr	QuadrantLineCountY					= new Attr(337,				"QuadrantLineCountY",			 new Integer (1), 	1f,10f);
	public final static Attr	IgnoreSeries						= new Attr(339,				"IgnoreSeries",                    Boolean.FALSE);
	public final static Attr	LabelMargin					        = new Attr(343,				"LabelMargin",			 new Integer (0), 	0.0f,100f);
	public final static Attr	BiDirectional				        = new Attr(345,				"BiDirectional",                   Boolean.FALSE);
	
	public final static Attr	AxisTextAutofitMin 					= new Attr(347,				"AxisTextAutofitMin",			new Integer (500));
	public final static Attr	AxisTextAutofitMode 				= new Attr(348,				"AxisTextAutofitMode",			new Integer (0), 	0.0f,2.0f);
	public final static Attr	DataTextTemplateScatter				= new Attr(352,				"DataTextTemplateScatter",		"[X], [Y]");
	public final static Attr	DataTextTemplateBubble				= new Attr(353,				"DataTextTemplateBubble",		 "[SIZE]");
	/**
	 * A Float default is still a Number, so the check applies. Any size from 0 to 128 points
	 * inclusive passes.
	 */
	public final static Attr	FontSizeInPoints					= new Attr(354,				"FontSizeInPoints",				 new Float(9.0f), 	0.0f,128f);
	public final static Attr	LegendMarkersPerRow					= new Attr(355,				"LegendMarkersPerRow",			 new Integer(0),  	0.0f,9999.0f);
	/**
	 * Range 0..2 with a default of 2, which lies on the upper bound.
	 */
	public final static Attr	LegendOrient						= new Attr(356,				"LegendOrient",					 new Integer(2), 	0.0f,2.0f);
	public final static Attr	TextDirection						= new Attr(357,				"TextDirection",			new Integer(0));
	public final static Attr	LogScaleBase						= new Attr(358,				"LogScaleBase",			new Double(10.0));
	
	public final static Attr 	Cascade 							= new Attr(362,    			"Cascade",					Boolean.TRUE);
	/**
	 * Range 0..3 inclusive. A value of 4 throws.
	 */
	public final static Attr	TextureFlipMode				= new Attr(363,				"TextureFlipMode",		new Integer(0), 	0.0f,3.0f);
	public final static Attr	ExtendToFrameEdge			= new Attr(364,				"ExtendToFrameEdge",	Boolean.TRUE);
	public final static Attr	StartDate					= new Attr(365,				"StartDate",			new Double(0.0));
	public final static Attr	EndDate						= new Attr(366,				"EndDate",				new Double(0.0));
	public final static Attr	CurrentDate					= new Attr(367,				"CurrentDate",			new Double(0.0));
	/**
	 * Range 0..5000. The default 0 lies on the lower bound.
	 */
	public final static Attr	TaskHeight					= new Attr(368,				"TaskHeight",		 new Integer(0),	0.0f,5000f);
	public final static Attr	DateScale					= new Attr(369,				"DateScale",			  new Integer(1), 0.0f,4.0f);
	
	/**
	 * Stores the ordinal of PlaceMode.SEMI_AUTO boxed as an Integer, while PlaceLocation stores
	 * the enum constant itself. Reordering the constants of PlaceMode would change this default.
	 * Readers must cast each of the two attributes to its own type.
	 */
	public final static Attr	PlaceResize					= new Attr(370,				"PlaceResize",					new Integer(PlaceMode.SEMI_AUTO.ordinal()));
	public final static Attr	PlaceWordWrap				= new Attr(371,				"PlaceWordWrap",			new Integer (1),	0.0f,10.0f);
	public final static Attr	PlaceRotate					= new Attr(372,				"PlaceRotate",				new Integer (1),	0.0f,10.0f);
	public final static Attr	PlaceSkip					= new Attr(373,				"PlaceSkip",				new Integer (1),	0.0f,10.0f);
	/**
	 * Range 0..25 for the maximum wrap line count, with default 2.
	 */
	public final static Attr	PlaceMaxNumWordWrapLines	= new Attr(374,				"PlaceMaxNumWordWrapLines",	new Integer (2),	0.0f,25.0f);
	public final static Attr	PlaceAlign					= new Attr(375,				"PlaceAlign",				new Integer (1),	0.0f,10.0f);
	/**
	 * The upper bound is 1096, and 1097 throws.
	 */
	public final static Attr	PlaceTruncateCount			= new Attr(376,				"PlaceTruncateCount",		new Integer (0),	0.0f,1096f);
	public final static Attr	Place						= new Attr(377,				"Place",					Boolean.FALSE);
	
	/**
	 * A second mutable Rectangle default, here built with an explicit location and size. The same
	 * copy-before-editing rule as for Rect applies to the object getDefault returns.
	 */
	public final static Attr	PlaceRect					= new Attr(382,				"PlaceRect",			new Rectangle( -15950, -12000, 16000, 16000));
	/**
	 * The lower bound is 4, so font sizes 0 through 3 throw even though they are non-negative.
	 */
	public final static Attr	PlaceMinFontSize			= new Attr(383,				"PlaceMinFontSize",		new Integer (10),	4.0f,96.0f);
	public final static Attr	AxisSize					= new Attr(386,				"AxisSize",			 new Integer (0),   0.0f,100.0f);
	public final static Attr	AxisOffset					= new Attr(387,				"AxisOffset",	new Integer (0),   0.0f,100.0f);
	
	public final static Attr	NonZeroBaseline				= new Attr(393,				"NonZeroBaseline",		Boolean.FALSE);
	public final static Attr	TransparentMarkers			= new Attr(394,				"TransparentMarkers", Boolean.FALSE);
	
	/**
	 * Same 0..100 bounds and default 30 as MarkerSize, but held as a separate attribute.
	 */
	public final static Attr	TransparentMarkerSize		= new Attr(395,				"TransparentMarkerSize",	new Integer (30),   0.0f,100.0f);
	public final static Attr	NonZeroBaselineValue		= new Attr(396,				"NonZeroBaselineValue",	new Double(0.0));
	/**
	 * Range 0..63 inclusive. 64 fails.
	 */
	public final static Attr	QONumColorRanges			= new Attr(397,				"QONumColorRanges",		new Integer (3),  0.0f,63.0f);
	public final static Attr	QORangeValue				= new Attr(398,				"QORangeValue",			new Double(0.0));
	public final static Attr	QOColor						= new Attr(399,				"QOColor",				Color.BLACK);
	public final static Attr	QOLabel						= new Attr(400,				"QOLabel",				"");
	
	public final static Attr	IgnoreGridSkip				= new Attr(401,				"IgnoreGridSkip",				Boolean.FALSE);
	
	public final static Attr	ToolTipTimeOutEnabled		= new Attr(402,				"ToolTipTimeOutEnabled",	Boolean.FALSE);
	
	public final static Attr	ToolTipDisplayTimeOut		= new Attr(403,				"ToolTipDisplayTimeOut", 	Boolean.FALSE);
	
	public final static Attr	UseDefaultBubbleMarker		= new Attr(404,				"UseDefaultBubbleMarker", Boolean.TRUE);
	
	public final static Attr	SizeToContainer				= new Attr(405,				"SizeToContainer", Boolean.TRUE);
	
	/**
	 * Range 0..100, with an Integer default of 3.
	 */
	public final static Attr	SeriesLineWidthDefault		= new Attr(406,	"SeriesLineWidthDefault",	new Integer (3),  0.0f,100.0f);
	public static final Attr	PlacePosition				= new Attr(407,	"PlacePosition",				 	new Integer(0), 	-1.0f,4.0f);
	
	public static final Attr	MarkerDepth					= new Attr(408,	"MarkerDepth", Boolean.FALSE);
	
	/**
	 * Range 0..4. The default 0 lies on the lower bound.
	 */
	public static final Attr 	WaterfallGroupMode      	= new Attr(410,	"WaterfallGroupMode",	new Integer(0), 0.0f, 4.0f);
	
	public static final Attr	AlignMultiYBars				= new Attr(428,	"AlignMultiYBars", Boolean.FALSE);
	/**
	 * The upper bound is 100000, and values above it throw.
	 */
	public static final Attr	DisplayFunnelGroup			= new Attr(434,	"DisplayFunnelGroup",	new Integer(0),	0.0f,100000.0f);
	public static final Attr	FunnelVertExplosionFactor	= new Attr(435,	"FunnelVertExplosionFactor",	new Integer(0),	0.0f,100.0f);
	public static final Attr	FunnelLabelValueLocation	= new Attr(436,	"FunnelLabelValueLocation",		new Integer(0),	0.0f,2.0f);
	
	public static final Attr	Forecast					= new Attr(445,	"Forecast", Boolean.FALSE);
	
	public static final Attr 	TextureBGColor 				= new Attr(446, "TextureBGColor", Color.BLACK);
	/**
	 * The default -1 is the lower bound itself, so the default passes its own -1..180 check. -2
	 * and 181 fail.
	 */
	public static final Attr 	LabelTextAngle 				= new Attr(449, "LabelTextAngle", new Integer(-1), -1.0f, 180.0f);
		
	public static final Attr	DrawAreaMarkers			= new Attr(457, "DrawAreaMarkers",				Boolean.FALSE);
	
	/**
	 * Checked against 0..5. LineCap and LineJoin below have no bounds.
	 */
	public static final Attr 	LineBasicStrokeType		= new Attr(459, "LineBasicStrokeType", 		new Integer (0), 0.0f, 5.0f);
	public static final Attr 	LineCap					= new Attr(460, "LineEndCaps", 			new Integer (1));
	public static final Attr 	LineJoin				= new Attr(461, "LineJoins",		 		new Integer (1));
	
	/**
	 * The default is one raw ArrayList, empty when created. Adding elements to the list getDefault
	 * returns changes the default seen by every later caller.
	 */
	public static final Attr 	LineDash				= new Attr(462, "LineDash",		 	new ArrayList());
	/**
	 * Float defaults with no bounds. Any miter limit or dash phase passes the check.
	 */
	public static final Attr 	LineMiterLimit			= new Attr(463, "LineMiterLimit",	new Float(10.0f));
	public static final Attr 	LineDashPhase			= new Attr(464, "LineDashPhase",  	new Float(1.0f));

	public static final Attr	TextUnderlineType			= new Attr(466, "TextUnderlineType",	new Integer (2) );
	public static final Attr	TextBackgroundColor			= new Attr(467, "TextBackgroundColor", 			Color.WHITE);
	public static final Attr	UseTextBackgroundColor		= new Attr(468, "UseTextBackgroundColor", Boolean.FALSE);
	public static final Attr	TextStrikethrough			= new Attr(469, "TextStrikethrough", Boolean.FALSE);
	
	public static final Attr	ShadowFillType				= new Attr(470, "ShadowFillType", new Integer (1));
	public static final Attr	ShadowGradientStartColor	= new Attr(471, "ShadowGradientStartColor", Color.BLUE);
	public static final Attr	ShadowGradientEndColor		= new Attr(472, "ShadowGradientEndColor", Color.GREEN);
	public static final Attr	ShadowTextureURL			= new Attr(473, "ShadowTextureURL", "");
	
	/**
	 * The relative gauge sizes are Doubles limited to 0..1 inclusive. 0.6 passes and 1.2 throws.
	 */
	public static final Attr 	GaugeRelativeInnerRadius	= new Attr(475, "GaugeRelativeInnerRadius", new Double(0.6), 0.0f, 1.0f);
	public static final Attr 	GaugeRelativeTickLength		= new Attr(476, "GaugeRelativeTickLength", new Double(0.1), 0.0f, 1.0f);
	public static final Attr 	GaugeMinorAutoStep			= new Attr(477, "GaugeMinorAutoStep", Boolean.TRUE);
	public static final Attr 	GaugeMajorAutoStep			= new Attr(478, "GaugeMajorAutoStep", Boolean.TRUE);
	public static final Attr 	GaugeRelativeThickness		= new Attr(479, "GaugeRelativeThickness", new Double(0.1), 0.0f, 1.0f);
	/**
	 * The bounds stop at 359, so 360 throws, and so does 359.5. The defaults 320 and 220 are each
	 * checked on their own, with no ordering between start and stop.
	 */
	public static final Attr 	GaugeStartAngle				= new Attr(480, "GaugeStartAngle", new Double(320.0), 0.0f, 359.0f);
	public static final Attr 	GaugeStopAngle				= new Attr(481, "GaugeStopAngle", new Double(220.0), 0.0f, 359.0f);
	public static final Attr 	GaugeAlphaChannel			= new Attr(482, "GaugeAlphaChannel", new Double(1.0), 0.0f, 1.0f);
	public static final Attr 	GaugeBackgroundStyle		= new Attr(483, "GaugeBackgroundStyle", new Integer(0), 0.0f, 13.0f);
	public static final Attr	GaugeIgnoreBackgroundStyle	= new Attr(484, "GaugeIgnoreBackgroundStyle", Boolean.FALSE);
	public static final Attr	GaugeNeedleStyle			= new Attr(485, "GaugeNeedleStyle", new Integer(1), 0.0f, 5.0f);
	public static final Attr	GaugeNumberFormat			= new Attr(486, "GaugeNumberFormat", new PFJDecimalFormat());
	/**
	 * Range 1..2. The value 0 throws.
	 */
	public static final Attr	GaugeNumberFormatType		= new Attr(487, "GaugeNumberFormatType", new Integer(1), 1.0f, 2.0f);
	public static final Attr	GaugePatternNumber			= new Attr(488, "GaugePatternNumber", new Integer(0));
	/**
	 * Registered as "GaugeFontsizeRef" with a lower-case s, which is the text toString returns.
	 */
	public static final Attr	GaugeFontSizeRef			= new Attr(489, "GaugeFontsizeRef", new Integer(300));
	
	public static final Attr	UseTimeScaleAxis	  		= new Attr(490, "UseTimeScaleAxis", Boolean.FALSE);
	public static final Attr	MajorGridTickInterval  		= new Attr(491, "MajorGridTickInterval", new Integer(0));
	public static final Attr	MinorGridTickInterval  		= new Attr(492, "MinorGridTickInterval", new Integer(0));
	public static final Attr	Quarter1StartMonth			= new Attr(493, "Quarter1StartMonth", new Integer(1));
	public static final Attr	LevelFormat					= new Attr(494, "LevelFormat", new Integer(0));
	public static final Attr	LevelHeight					= new Attr(495, "LevelHeight", new Integer(1200));
	public static final Attr	LevelInterval				= new Attr(496, "LevelInterval", new Integer(0));
	public static final Attr	LevelDateFormat				= new Attr(497, "LevelDateFormat", "MM/dd/yyyy");
	public static final Attr	CustomDataText				= new Attr(499, "CustomDataText", Boolean.FALSE);
	
	/**
	 * The lower bound is 1, so 0 throws. This matches GridCount's 1..500.
	 */
	public final static Attr	TickCount					= new Attr(505, "TickCount", new Integer(1), 1.0f,500.0f);
	
	public final static Attr	TickStep	 				= new Attr(531, "TickStep",	new Double (15.0f));
	public final static Attr	TickStepAuto				= new Attr(532, "TickStepAuto",	Boolean.TRUE);
	public final static Attr	TickStyle					= new Attr(533, "TickStyle",							new Integer(0), 	0.0f,5.0f);
	public final static Attr	IgnoreTickSkip				= new Attr(535, "IgnoreTickSkip", Boolean.FALSE);
	public final static Attr	TickWidth					= new Attr(536, "TickWidth", new Integer(1));
	public final static Attr	TickLength					= new Attr(537, "TickLength", new Integer(320));
	public final static Attr	MajorTickSide				= new Attr(538, "MajorTickSide",					new Integer(0),		0.0f,2.0f);
	public final static Attr	MinorTickSide				= new Attr(539, "MinorTickSide",					new Integer(0),		0.0f,2.0f);
	public final static Attr	DrawTicksPerpendicular		= new Attr(542, "DrawTicksPerpendicular",	Boolean.FALSE);
	public final static Attr	AutoshadingWalls			= new Attr(543, "AutoshadingWalls",	Boolean.TRUE);

	public final static Attr	BuildDefaultCube			= new Attr(546, "BuildDefaultCube",	Boolean.FALSE);
	
	/**
	 * Corner arc sizes share the bounds 0..3000 and the default 5.
	 */
	public final static Attr	CornerArcWidth				= new Attr(547, "CornerArcWidth", new Integer(5), 0.0f, 3000.0f);
	public final static Attr	CornerArcHeight				= new Attr(548, "CornerArcHeight",	new Integer(5), 0.0f, 3000.0f);

	/**
	 * The four insets share the bounds 0..16000 and the default 1. A negative inset throws.
	 */
	public final static Attr	TopInset					= new Attr(549, "TopInset", new Integer(1),  0.0f, 16000.0f);
	public final static Attr	LeftInset					= new Attr(550, "LeftInset", new Integer(1), 0.0f, 16000.0f);
	public final static Attr	BottomInset					= new Attr(551, "BottomInset", new Integer(1),  0.0f, 16000.0f);
	public final static Attr	RightInset					= new Attr(552, "RightInset", new Integer(1), 0.0f, 16000.0f);
	
	public final static Attr	BorderType					= new Attr(553, "BorderType",			new Integer(0), 0.0f,6.0f);
	/**
	 * The lower bound is 5, so a maximum of 4 annotations throws. Its toString text is
	 * "MaxAnnotations".
	 */
	public final static Attr	MaxNumAnnotations 		    = new Attr(554, "MaxAnnotations",             new Integer(30), 5.0f, 1000.0f);
		
	public final static Attr	PlaceMargin					= new Attr(555, "PlaceMargin",					new Rectangle( -15300, -15300, 30600, 30600));
	/**
	 * Page dimensions are limited to 0..144000 inclusive. The default 0 lies on the lower bound.
	 */
	public final static Attr    	DocumentWidthInTwips 	    	= new Attr(556, "DocumentWidthInTwips",	new Integer(0),	0.0f,	144000.0f);
	public final static Attr	DocumentHeightInTwips 	    	= new Attr(557, "DocumentHeightInTwips", 	new Integer(0),	0.0f,	144000.0f);	
	public final static Attr	GaugeBandMin		    		= new Attr(558, "GaugeBandMin", new Integer(0));
	public final static Attr	GaugeBandMax	    			= new Attr(559, "GaugeBandMax", new Integer(20));
	
	public final static Attr	DefaultFontName				= new Attr(563, "DefaultFontName",			"SansSerif");	
	
	/**
	 * Range -1..12. -1 passes and -2 throws.
	 */
	public final static Attr	LegendPosition				= new Attr(564, "LegendPosition",					new Integer(0), -1.0f,12.0f);
	
	public final static Attr	SpecularLight				= new Attr(566, "SpecularLight", Boolean.TRUE);
	
	/**
	 * The lower bound is 1, so 0 is rejected. Only 1 through 3 pass.
	 */
	public final static Attr	GaugeTitlePosition			= new Attr(567, "GaugeTitlePosition",					new Integer(2), 1.0f,3.0f);
	
	public final static Attr	ForceSeriesAbsolute 		= new Attr(569, "ForceSeriesAbsolute", Boolean.FALSE);
	
	public final static Attr 	UseNegativeDataTextColor 	= new Attr(570, "UseNegativeDataTextColor", Boolean.FALSE);
	public final static Attr 	NegativeDataTextColor 		= new Attr(571, "NegativeDataTextColor", Color.RED);	
	
	public final static Attr	DualAxisStackedSpacingException 		= new Attr(573, "DualAxisStackedSpacingException", Boolean.FALSE);
	
	/**
	 * Holds the enum constant itself. It is not a Number, so no check could apply.
	 */
	public final static Attr	PlaceLocation				= new Attr(584, "PlaceLocation",					PlaceMode.SEMI_AUTO);
	
	public final static Attr	GaugeShowZeroLabel				= new Attr(585, "GaugeShowZeroLabel",				Boolean.FALSE);
	
	/**
	 * Range 0..10 inclusive.
	 */
	public final static Attr	RepositionDataTextCollision		= new Attr(586, "RepositionDataTextCollision",	new Integer(0), 0.0f,10.0f);
	
	public final static Attr	LegendLabelType					= new Attr(587, "LegendLabelType",	new Integer(0), 0.0f,3.0f);
	
	public final static Attr	PercentValueFormat			= new Attr(588, "PercentValueFormat",	new Integer(0), 0.0f,1.0f);
	
	public final static Attr	ShowTotalsDisplay			= new Attr(589, "ShowTotalsDisplay",	Boolean.FALSE);
	
	/**
	 * Null default, so getDefault returns null here, as it does for the annotation attributes and
	 * ColorHighlight below. With a null default, the three-argument constructor sets both bounds
	 * to 0. Callers must handle a null result.
	 */
	public final static Attr	PaintObject					= new Attr(590, "PaintObject",	null);

	public final static Attr	NPatternFill					= new Attr(591, "NewGenericFill",	new Integer(0));
	public final static Attr	DataTextTemplate					= new Attr(592, "DataTextTemplate",	"");
	
	public final static Attr	AnnotationType				= new Attr(593, "AnnotationType",				null);	
	public final static Attr	ArrowHeadLength			= new Attr(594, "ArrowHeadLength",					null);
	public final static Attr	AnnotationOrder			    = new Attr(595, "AnnotationOrder",					null);

	/**
	 * Range 1..2 with default 2. The value 0 is rejected.
	 */
	public final static Attr	PieSliceValueLabelPosition	= new Attr(596, "PieSliceValueLabelPosition",	new Integer(2), 1.0f,2.0f);
	public final static Attr	PieSliceLabelPosition		= new Attr(597, "PieSliceLabelPosition",			new Integer(2), 1.0f,2.0f);

	public final static Attr	PieValueFormat				= new Attr(598, "PieValueFormat",					new Integer(0), 0.0f,1.0f);
	
	/**
	 * MaxBubbleSize and MinBubbleSize are each checked against 0..100 only. Nothing here keeps the
	 * minimum at or below the maximum.
	 */
	public final static Attr	MaxBubbleSize				= new Attr(600, "MaxBubbleSize",	new Double(70.0), 0.0f, 100.0f);
	
	public final static Attr	MinBubbleSize				= new Attr(601, "MinBubbleSize",	new Double(10.0), 0.0f, 100.0f);
	
	public final static Attr	UseNumericScaleAxis				= new Attr(602, "UseNumericScaleAxis",	Boolean.FALSE);
	
	public final static Attr	UsePGSDKTimeScaleAxis			= new Attr(603, "UsePGSDKTimeScaleAxis",	Boolean.FALSE);
	/**
	 * Range 0..16 inclusive.
	 */
	public final static Attr	PGSDKLineStyle					= new Attr(604, "PGSDKLineStyle",	new Integer(0), 0.0f,16.0f);
	
	public final static Attr 	GridUnitCount					= new Attr(605, "GridUnitCount", new Integer(1));
	public final static Attr 	GridUnitAuto					= new Attr(606, "GridUnitAuto", Boolean.TRUE);
	/**
	 * Unbounded Float default of 0.75, separate from the Double LineWidth. A caller must cast each
	 * to its own boxed type.
	 */
	public final static Attr	MinLineWidth					= new Attr(607, "MinLineWidth", new Float(0.75f));
	public final static Attr	TTFCreationRevision				= new Attr(608, "TTFCreationRevision", new Integer(0));
	public final static Attr	TTFCreationSubRevision			= new Attr(609, "TTFCreationSubRevision",	new Integer(0));
	public final static Attr	CurveFitColorAsSeries			= new Attr(610, "CurveFitColorAsSeries", Boolean.FALSE);
	
	public final static Attr	SciMovAvg						= new Attr(611, "SciMovAvg", Boolean.FALSE);
	
	public final static Attr	CurveMoving						= new Attr(612, "CurveMoving", new Integer(0));
	public final static Attr	CurveSmooth						= new Attr(613, "CurveSmooth", new Integer(0));
	
	public final static Attr	BreakAbsoluteLines			= new Attr(614, "BreakAbsoluteLines", Boolean.FALSE);
	public final static Attr	BreakStackedLines				= new Attr(615, "BreakStackedLines", Boolean.FALSE);
	
	public final static Attr	UserLineValue					= new Attr(616, "UserLineValue", new Double(0.0));
	public final static Attr	UserLineAxisID					= new Attr(617, "UserLineAxisID", new Integer(0));

	/**
	 * Range 0..32000, shared with the stock width and height attributes below.
	 */
	public final static Attr	GaugeBandThicknessVC			= new Attr(618, "GaugeBandThicknessVC",	new Integer(2000), 0f,32000f);
	
	public final static Attr	DataTextFormat					= new Attr(619, "DataTextFormat", new PFJDecimalFormat());
	
	public final static Attr	IsPercentFormat				= new Attr(620, "IsPercentFormat", Boolean.FALSE);
	public final static Attr	TextFormatAlwaysLocalized		= new Attr(621, "TextFormatAlwaysLocalized", Boolean.TRUE);
	public final static Attr	DataTextFormatAlwaysLocalized	= new Attr(622, "DataTextFormatAlwaysLocalized", Boolean.TRUE);
	
	/**
	 * Range 0..8 with default 4, the same bounds as DataTextPosition.
	 */
	public final static Attr	DataTextPositionSecondary		= new Attr(623, "DataTextPositionSecondary", new Integer(4), 0f,8f);
	public final static Attr	ColorHighlight					= new Attr(624, "ColorHighlight", null);
	
	public final static Attr	StockRiserWidthVC		= new Attr(625, "StockRiserWidthVC", new Integer(500), 0f,32000f);
	public final static Attr	StockTickHeightVC		= new Attr(626, "StockTickHeightVC", new Integer(250), 0f,32000f);

	public final static Attr	PatternBackground		= new Attr(627, "PatternBackground", Color.BLACK);
	/**
	 * Integer default with no bounds, so negative values pass the check.
	 */
	public final static Attr	AutoPlacementMask		= new Attr(628, "AutoPlacementMask", new Integer(-1));

	public final static Attr	DataTextMovedOffsetX		= new Attr(629, "DataTextMovedOffsetX", new Integer(0));
	public final static Attr	DataTextMovedOffsetY		= new Attr(630, "DataTextMovedOffsetY", new Integer(0));

	/**
	 * Same 0..12 bounds and default as SeriesType, but a distinct attribute with its own default.
	 */
	public static final Attr	SeriesType3D						= new Attr(631, "SeriesType3D",		new Integer(0), 0.0f, 12.0f);
	
	/** the element was placed by hand, so automatic placement leaves it where it is */
	public final static Attr	ManualPlace							= new Attr(632, "ManualPlace", Boolean.FALSE);

	/**
	 * Registered under the text "CubeRotationMatrix". The single Matrix3d built here is the object
	 * every getDefault call returns until setDefault replaces it.
	 */
	public final static Attr	CubeRotationMatrixAttr = new Attr(999, "CubeRotationMatrix", new Matrix3d());

	private static int			MAX_ATTR_ID				= 0;
	
	/**
	 * Builds an unchecked attribute. Bounds are still assigned because the fields are final: plus
	 * or minus Double.MAX_VALUE for a Number default, and 0 for any other default, including null.
	 * rangeCheckIfPossible ignores these bounds because m_bCanRangeCheck is false.
	 */
	private Attr(int id, final String s, final Object m_default)
	{
		// Raises MAX_ATTR_ID only when this id is larger. A smaller id leaves the value untouched,
		// so the constants may be declared in any id order.
		if (id > MAX_ATTR_ID)
			MAX_ATTR_ID = id;
		m_name = s;
		m_defaultValue = m_default;
		m_bCanRangeCheck = false;
		// -Double.MAX_VALUE is the most negative finite double. Double.MIN_VALUE would instead be
		// the smallest positive value.
		m_min = (m_default instanceof Number) ? -Double.MAX_VALUE  :0.0;
		m_max = (m_default instanceof Number) ? Double.MAX_VALUE : 0;
	}
	
	/**
	 * Builds a range-checked attribute. The constructor does not compare min with max and does not
	 * test the default against them.
	 */
	private Attr(int id, final String s, final Object m_default, final double min, final double max)
	{
		if (id > MAX_ATTR_ID)
			MAX_ATTR_ID = id;
		m_name = s;
		m_defaultValue = m_default;
		m_min = min;
		m_max = max;
		m_bCanRangeCheck = true;
	}
	
	/**
	 * Replaces the default on the shared constant with no type or range test. A caller that later
	 * casts getDefault to the original type fails with ClassCastException if another type was
	 * stored here.
	 */
	public void setDefault(final Object o)
	{
		m_defaultValue = o;
	}
	
	/**
	 * Returns the stored reference itself, not a copy. Mutable defaults such as Rect, PlaceRect or
	 * LineDash are shared with every caller.
	 */
	public Object getDefault()
	{
		return m_defaultValue;
	}
	
	/**
	* Returns the attribute name.
	*/
	@Override
	public String toString()
	{
		// Returns m_name rather than the field name. For example, CubeRotationMatrixAttr prints as
		// "CubeRotationMatrix".
		return m_name;
	}
	
	/**
	 * Returns normally to accept a value and throws to reject it. Tracing PieRotate with bounds
	 * 0..359: Integer 200 becomes 200.0, lies inside, and returns. Integer 360 becomes 360.0,
	 * exceeds 359, and throws a RuntimeException with no message. A String, Color or null value,
	 * or any value for an attribute built without bounds, returns without a test.
	 */
	public void rangeCheckIfPossible(final Object value)
	{
		// only numeric values of range-checked attributes are validated
		if (m_bCanRangeCheck)
			if (value instanceof Number)
			{
				// doubleValue widens Integer, Float and Double alike. A Long above 2^53 may round
				// before the comparison. NaN compares false against both bounds, so it is not
				// rejected.
				double d = ((Number) value).doubleValue();
				// Both comparisons are strict, which makes the bounds inclusive. A value exactly
				// equal to m_min or m_max passes.
				if (d < m_min || d > m_max)
					throw new RuntimeException();
			}
			else
				return;
	}
}
