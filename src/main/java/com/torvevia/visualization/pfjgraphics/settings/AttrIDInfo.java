/*
 * Maps each rendering attribute id (Attr) to the settings property that holds it, together with an
 * optional layer, a region suffix or absolute region, a value type and a transform for the value.
 * A static initializer fills one private HashMap while the class is initialized, and appendAttr is
 * the only method that reads it. A caller hands appendAttr a CVOMid that already holds a starting
 * region. appendAttr rewrites that object's layer and region, and copies in the property, value
 * type and transform from the matching entry. When the id has no entry, it sets only property to
 * null, so callers test property for null afterwards.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.settings.CVOMid.vType;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state and a static method, so it is used without creating instances; all
 * lookups go through the shared table below.
 */
public class AttrIDInfo
{
    /**
     * Lookup table keyed by Attr. Each key holds exactly one Info, so a second put for the same
     * key replaces the first. Nothing outside this class can reach the map, and it is written only
     * in the static initializer. Any Attr left out of the initializer comes back from get as null.
     */
    static private Map <Attr, Info> map = new HashMap <Attr, Info>();
    /**
     * Immutable in practice: its fields are set once in the constructor and only read afterwards,
     * by appendAttr. Several Info objects may carry the same property string and differ only in
     * region modifier, value type or transform.
     */
    private static class Info
    {
        /**
         * Settings property name copied verbatim into dest.property. It may itself contain a
         * slash, as in the alwayslocalized entries, and it is not split or checked.
         */
        String		property;
        /**
         * Layer to select, or the empty string for none. appendAttr calls length() on it, so it
         * must be non-null. A non-empty value both overwrites dest.layer and may shorten
         * dest.region.
         */
        String	    layer;
        /**
         * Region change to apply, or the empty string for none. A value whose first four
         * characters are "root" replaces dest.region outright; any other value is appended to it
         * after a slash. appendAttr reads its first four characters without a length check, so a
         * non-empty value needs at least four characters. Every value used in this table meets
         * that, the shortest being "root" itself.
         */
        String		regionModifier;
        /**
         * Kind of value the property holds. Most entries use UNKNOWN. STATE, RECT, NUMBERFORMAT
         * and MATRIX3D entries pair with a matching transform or property further down.
         */
        vType		valueType;
        /**
         * Converter applied to the value by code that receives the CVOMid. appendAttr copies the
         * reference, so every lookup of the same Attr hands out this same transform instance.
         */
        SettingsTransform	transform;
        
        /**
         * Stores the five arguments as given, with no validation. Passing null for layer or
         * regionModifier would make appendAttr throw when it calls length() on them.
         */
        public Info(String property, String layer, String regionModifier, vType valueType, SettingsTransform transform)
        {
            this.property = property;
            this.layer  = layer;
            this.regionModifier = regionModifier;
            this.valueType = valueType;
            this.transform = transform;
        }
        
    }

    /**
     * Runs once, during class initialization and before appendAttr can run, so every entry exists
     * before the first lookup. Entries are independent of one another, so their order only matters
     * when a key is put twice; the later put wins.
     */
    static
    {
		// An empty layer and an empty modifier mean appendAttr leaves both dest.layer and
		// dest.region exactly as the caller set them, and changes only property, valueType and
		// transform.
		map.put(Attr.ConnectLineMarkers,						
				new Info("connectlinemarkers",			"",		    "",					    vType.UNKNOWN,	 	    SettingsTransform.Identity));
		// A non-empty layer: appendAttr sets dest.layer to "scatter", and if dest.region is
		// "root/global" it shortens it to "root".
		map.put(Attr.ConnectScatterMarkers,					
				new Info("connectscattermarkers",		"scatter",  "",					    vType.UNKNOWN, 	    SettingsTransform.Identity));
		// The cube entries below share the "cube" layer and an empty modifier. Each one therefore
		// switches the layer and collapses a "root/global" region to "root", and differs only in
		// property name.
		map.put(Attr.CubeSizeX,								
				new Info("cubesizex",					"cube",     "",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.CubeSizeY,								
				new Info("cubesizey",					"cube",     "",					    vType.UNKNOWN,	    SettingsTransform.Identity));
		map.put(Attr.CubeSizeZ,								
				new Info("cubesizez",					"cube",     "",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.CubeTranslationX,							
				new Info("cubetranslationx",					"cube",     "",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.CubeTranslationY,								
				new Info("cubetranslationy",					"cube",     "",					    vType.UNKNOWN,	    SettingsTransform.Identity));
		map.put(Attr.CubeTranslationZ,								
				new Info("cubetranslationz",					"cube",     "",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.CubeViewerX,							
				new Info("cubeviewerx",					"cube",     "",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.CubeViewerY,								
				new Info("cubeviewery",					"cube",     "",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.CubeViewerZ,								
				new Info("cubeviewerz",					"cube",     "",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.CubeIsometricProjection,					
				new Info("cubeisometricprojection",	    "cube",     "",					    vType.UNKNOWN,			SettingsTransform.Identity));
		map.put(Attr.CubeSquareRisers,						
				new Info("cubesquarerisers",			"cube",     "",					    vType.UNKNOWN, 		SettingsTransform.Identity));
		// A STATE value paired with a StateMapTransform. Here the transform key equals the
		// property name, but some later entries use a different key, so the key has to be read
		// from the entry itself.
		map.put(Attr.ColorMode,								
				new Info("colormode",					"",		    "",					    vType.STATE,		 new StateMapTransform("colormode")));
		map.put(Attr.Autoshading,								
				new Info("autoshading",					"",			"",					    vType.UNKNOWN, 		SettingsTransform.Identity));
		map.put(Attr.CubeWallThickX,							
				new Info("cubewallthickx",				"cube", 	"",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.CubeWallThickY,								
				new Info("cubewallthicky",				"cube", 	"",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.CubeWallThickZ,								
				new Info("cubewallthickz",				"cube", 	"",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.CubeZoomFactor,							
				new Info("cubezoomfactor",				"cube", 	"",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.DataItemsAlongSeries,					
				new Info("dataitemsalongseries",	  	"",    		"",					    vType.UNKNOWN,			SettingsTransform.Identity));
		// The modifier starts with "root", so it replaces the region instead of extending it. For
		// example, a dest.region of "root/global" becomes "root/plotarea". The layer stays
		// untouched because it is empty.
		map.put(Attr.DepthAngle,								
				new Info("depthangle",	 				"",    	"root/plotarea",		    vType.UNKNOWN,			SettingsTransform.Identity));
		map.put(Attr.DepthRadius,							
				new Info("depthradius",					"",  	"root/plotarea",		    vType.UNKNOWN,			SettingsTransform.Identity));
		map.put(Attr.DualAxisSplitPosition,				
				new Info("dualaxissplitposition",	    "",     "",						    vType.UNKNOWN,			SettingsTransform.Identity));
		// Legend entries point to the absolute region "root/legend" whatever region the caller
		// passed in, and they leave the layer alone.
		map.put(Attr.LegendAutomatic,						
				new Info("legendautomatic",				"",			"root/legend",	 		    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.LegendMarkerPosition,					
				new Info("legendmarkerposition",		"",  	"root/legend",	 		    vType.STATE, 		 new StateMapTransform("legendmarkerposition")));
		// A relative modifier with no layer. Starting from "root/global", the region becomes
		// "root/global/marker", because the collapse to "root" happens only when a layer is set.
		map.put(Attr.MarkerDisplay,							
				new Info("markerdisplay",				"",			"marker",	 		    vType.UNKNOWN,	    SettingsTransform.Identity));
		map.put(Attr.UseOffScreen,							
 				new Info("useoffscreen",				"",			"",					    vType.UNKNOWN, 	    SettingsTransform.Identity));
		// The pan entries use the cube layer like the other cube settings, so they also collapse a
		// "root/global" region to "root".
		map.put(Attr.CubePanX,								
 				new Info("cubepanx",				"cube",		"",					    vType.UNKNOWN, 	 		SettingsTransform.Identity));
		map.put(Attr.CubePanY,								
 				new Info("cubepany",				"cube",		"",					    vType.UNKNOWN, 	 		SettingsTransform.Identity));
		// Pie entries switch the layer to "pie" and keep the caller's region apart from the
		// "root/global" collapse.
		map.put(Attr.PieDepth,						  	  
				new Info("piedepth",					"pie",		"",					    vType.UNKNOWN,			SettingsTransform.Identity));
		// The first pie entry with a STATE value. Its state map key matches its property, unlike
		// the slice label entries near the end of the table.
		map.put(Attr.PieLabelDisplay,					
				new Info("pielabeldisplay",	        "pie",		"",					    vType.STATE,			new StateMapTransform("pielabeldisplay")));
		map.put(Attr.PieRingSize,							
				new Info("pieringsize",					"pie",		"",					    vType.UNKNOWN,			SettingsTransform.Identity));
		map.put(Attr.PieRotate,							  
				new Info("pierotate",					"pie",		"",					    vType.UNKNOWN,			SettingsTransform.Identity));
		map.put(Attr.PiesPerRow,							
 				new Info("piesperrow",			    	"pie",  	"",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.PieTilt,								
 				new Info("pietilt",			    		"pie",  	"",					    vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.ReshapeEnable,							
 				new Info("reshapeenable",				"",		    "",					    vType.UNKNOWN,			SettingsTransform.Identity));
 		map.put(Attr.ResizeBarMode,						 
 				new Info("resizebarmode",				"",		    "",					    vType.UNKNOWN,		    SettingsTransform.Identity));
 		map.put(Attr.GridCount,							
 				new Info("gridcount",				"", 		"",						    vType.UNKNOWN,	        SettingsTransform.Identity));
 		map.put(Attr.ReverseGroups,						
 				new Info("reversegroups",			    "",	    	"",						vType.UNKNOWN,	   SettingsTransform.Identity));
 		map.put(Attr.ReverseSeries,						
 				new Info("reverseseries",			    "",	    	"",						vType.UNKNOWN,	   SettingsTransform.Identity));
 		map.put(Attr.Riser3DThicknessY,						
 				new Info("riser3dthicknessy",      	"",	    	"",		vType.UNKNOWN,	       SettingsTransform.Identity));
 		map.put(Attr.RiserBarGroupSpacing,						
 				new Info("riserbargroupspacing", 	"",	    	"",					    vType.UNKNOWN,		SettingsTransform.Identity));
 		map.put(Attr.RiserWidth,							
 				new Info("riserwidth",			    	"", 		"",					    vType.UNKNOWN,	        SettingsTransform.Identity));
 		map.put(Attr.ScaleFromZero,							
 				new Info("scalefromzero",				"", 		"",					    vType.UNKNOWN,	 	    SettingsTransform.Identity));
 		map.put(Attr.SeriesAreRows,							
 				new Info("seriesarerows",				"", 		"",					    vType.UNKNOWN, 		    SettingsTransform.Identity));
 		// The property name drops the VC ending of the Attr name. Together with the "stock" layer,
 		// this entry is reached only through this table and not through a name derived from the
 		// Attr.
 		map.put(Attr.StockTickWidthVC,							
 				new Info("stocktickwidth",				"stock", 		"",					    vType.UNKNOWN, 		    SettingsTransform.Identity));
 		map.put(Attr.Viewing3DAnglePreset,					
 				new Info("viewing3danglepreset",		"", 		"",					    vType.UNKNOWN, 		 		SettingsTransform.Identity));
 		// Another STATE entry keyed by its own property name. AutoSkip carries a state mapping
 		// while SkipBegin and SkipCount keep Identity.
 		map.put(Attr.AutoSkip,								
 				new Info("autoskip",					"", 		"",					    vType.STATE,		 	    new StateMapTransform("autoskip")));
 		map.put(Attr.SkipBegin,							
 				new Info("skipbegin",					"", 		"",					    vType.UNKNOWN,		 	    SettingsTransform.Identity));
 		map.put(Attr.SkipCount,							
 				new Info("skipcount",					"", 		"",					    vType.UNKNOWN,		 		SettingsTransform.Identity));
 		map.put(Attr.ExactColorByHeight,					
 				new Info("exactcolorbyheight",			"", 		"",					    vType.UNKNOWN,		 		SettingsTransform.Identity));
 		map.put(Attr.ViewableSeries,						  
 				new Info("viewableseries",			 	"", 		"",					    vType.UNKNOWN,		 		SettingsTransform.Identity));
 		map.put(Attr.ViewableGroups,						   
 				new Info("viewablegroups",			 	"", 		"",					    vType.UNKNOWN,		 		SettingsTransform.Identity));
 		// The stock variants of the viewable series and group counts use separate properties under
 		// the "stock" layer, next to the plain entries just above.
 		map.put(Attr.ViewableSeriesStock,					 	
 				new Info("viewableseriesstock",			"stock", 		"",					    vType.UNKNOWN,		 		SettingsTransform.Identity));
 		map.put(Attr.ViewableGroupsStock,						
 				new Info("viewablegroupsstock",			"stock", 		"",					    vType.UNKNOWN,		 		SettingsTransform.Identity));
 		map.put(Attr.ScrollOffsetGroup,						
 				new Info("scrolloffsetgroup",			"", 		"",					    vType.UNKNOWN,		 		SettingsTransform.Identity));
	   map.put(Attr.SeriesLooping,							
			   new Info("serieslooping",				  "", 		"",						vType.UNKNOWN,				SettingsTransform.Identity));
	   // A STATE value with its own state map. The other riser and border settings around it keep
	   // Identity.
	   map.put(Attr.RiserBorderMode,						
			   new Info("riserbordermode",			  	"", 		"",						vType.STATE,		 new StateMapTransform("riserbordermode")));
	   map.put(Attr.OverdrawSkip,							 
		   new Info("overdrawskip",			  		"", 		"",						vType.UNKNOWN,				SettingsTransform.Identity));
	   map.put(Attr.InterpretAsHLOC,							 
		   new Info("interpretashloc",			  	"", 		"",						vType.UNKNOWN,				SettingsTransform.Identity));
	   map.put(Attr.UseSeriesBorderDefaults,			   
		   new Info("useseriesborderdefaults",	 	"", 		"",						vType.UNKNOWN,				SettingsTransform.Identity));
	   map.put(Attr.StackedDataValueSum,			 		
		   new Info("stackeddatavaluesum",	  		"", 		"",						vType.UNKNOWN,				SettingsTransform.Identity));
	   map.put(Attr.CurveFitType,						   
		   new Info("curvefittype",			  		"", 		"",						vType.UNKNOWN,				SettingsTransform.Identity));
	   map.put(Attr.CurveFitPolynomialOrder,			 
		   new Info("curvefitpolynomialorder",		"", 		"",						vType.UNKNOWN,				SettingsTransform.Identity));
	   // A STATE value converted through the "fillmissingdata" state map.
	   map.put(Attr.FillMissingData,						 
		   new Info("fillmissingdata",  				"", 		"",						vType.STATE, new StateMapTransform("fillmissingdata")));
	   map.put(Attr.FontSizeAbsolute,					   
		   new Info("fontsizeabsolute",			  	"", 		"",						vType.UNKNOWN,				SettingsTransform.Identity));
 	   // Legend series start and count both go to the absolute region "root/legend".
 	   map.put(Attr.LegendSeriesStart,						  
	   		new Info("legendseriesstart",		"", 		"root/legend",						vType.UNKNOWN,				SettingsTransform.Identity));
	   map.put(Attr.LegendSeriesCount,					
		   new Info("legendseriescount",			"", 		"root/legend",				vType.UNKNOWN,				SettingsTransform.Identity));
	   map.put(Attr.AxisAssignment,							
		   new Info("axisassignment",			   "", 		"",						vType.UNKNOWN,						SettingsTransform.Identity));
	   map.put(Attr.Autofit,									
		   new Info("autofit",  				"", 		"",									vType.UNKNOWN,						SettingsTransform.Identity));
	   // The primary and secondary entries write different properties but both use the
	   // "datatextposition" state map, so they accept the same set of states. Both replace the
	   // region with "root/global/datatext".
	   map.put(Attr.DataTextPosition,							
		   new Info("datatextposition",		"", 	"root/global/datatext",		vType.STATE, new StateMapTransform("datatextposition")));
	   map.put(Attr.DataTextPositionSecondary,	
			   new Info("datatextpositionsecondary",		"", 	"root/global/datatext",		vType.STATE, new StateMapTransform("datatextposition")));
	   // "scale" does not start with "root", so it is appended. For example, a region of
	   // "root/global" becomes "root/global/scale", because no layer is set to collapse it first.
	   map.put(Attr.AxisDescending,					
		   new Info("axisdescending",					"", 	"scale",					vType.UNKNOWN,						SettingsTransform.Identity));
	   map.put(Attr.AxisSide,					
		   new Info("axisside",			  	"",					"",							vType.STATE,	new StateMapTransform("axisside")));
	   // Angle and radius share the absolute data text region with the position entries above, but
	   // convert their values with Identity instead of a state map.
	   map.put(Attr.DataTextAngle,												
		   new Info("datatextangle",		   "", 	"root/global/datatext",							vType.UNKNOWN,  SettingsTransform.Identity));
	   map.put(Attr.DataTextRadius,				
		   new Info("datatextradius",				"", 	"root/global/datatext",			vType.UNKNOWN,  SettingsTransform.Identity));
	   map.put(Attr.Display,													
		   new Info("display",  			"", 	"",											vType.UNKNOWN,  SettingsTransform.Identity));
	   map.put(Attr.DisplayOffScale,		
			   new Info("displayoffscale",  			"", 	"scale",					vType.UNKNOWN,  SettingsTransform.Identity));
	   map.put(Attr.ExcludeMaxLabel,								
		   new Info("excludemaxlabel",	 			"", 	"",							vType.UNKNOWN,						SettingsTransform.Identity));
	   map.put(Attr.ExcludeMinLabel,						
		   new Info("excludeminlabel",		"", 	"",									vType.UNKNOWN,						SettingsTransform.Identity));
	   map.put(Attr.FontName,				 										
		   new Info("fontname",						  "", 	"",								vType.UNKNOWN, SettingsTransform.Identity));
	   map.put(Attr.FontSizeVC,					
		   new Info("fontsizevc",			 	"",		"",								vType.UNKNOWN,							SettingsTransform.Identity));
	   // The font style goes through a state map, while the font name and size entries around it
	   // use Identity.
	   map.put(Attr.FontStyle,						
		   new Info("fontstyle",						"", 	"",		  	vType.STATE,				new StateMapTransform("fontstyle")));
	   map.put(Attr.GridStep,							
		   new Info("gridstep",				"", 	"",									vType.UNKNOWN,						SettingsTransform.Identity));
		map.put(Attr.GridStepAuto,												
			   new Info("gridstepauto",			"", 	"", vType.UNKNOWN, 	SettingsTransform.Identity));
	   map.put(Attr.GridStyle,								
		   new Info("gridstyle",		   "", 	"",			vType.STATE,			new StateMapTransform("gridstyle")));
	   map.put(Attr.GroupLabel,											
		   new Info("grouplabel",		   "", 	"",							vType.UNKNOWN,  SettingsTransform.Identity));
	   map.put(Attr.LabelStagger,												
		   new Info("labelstagger",	 	  	 "", 	"",						vType.UNKNOWN,	 SettingsTransform.Identity));
 	   map.put(Attr.LogScale,							
		   new Info("logscale",				"",			"scale",					vType.UNKNOWN,						SettingsTransform.Identity));
	   // Sets both a layer and a relative modifier, so the order inside appendAttr decides the
	   // result. Starting from "root/global", the layer step sets dest.layer to "line" and
	   // shortens the region to "root", and the modifier step then gives "root/marker".
	   map.put(Attr.MarkerSize,											
		   new Info("markersize",		   "line", 		"marker",						vType.UNKNOWN,  SettingsTransform.Identity));
	   map.put(Attr.PieSliceDelete,										
		   new Info("pieslicedelete",		"pie", 	"",									vType.UNKNOWN,	 SettingsTransform.Identity));
		map.put(Attr.PieSliceDetach,												
			   new Info("pieslicedetach",	 "pie",		"",					 vType.UNKNOWN,			SettingsTransform.Identity));
		// The property name is "rectangle" with a RECT value and the IntDbl transform. PlaceMargin
		// further down uses the same property and transform, and differs only by its "placemargin"
		// region modifier.
		map.put(Attr.Rect,												
			   new Info("rectangle",			 "",  "",					 vType.RECT,				SettingsTransform.IntDbl));
		map.put(Attr.ScaleMax,							
			   new Info("scalemax",					"",			"scale",					vType.UNKNOWN,							SettingsTransform.Identity));
		map.put(Attr.ScaleMaxAuto,												
			   new Info("scalemaxauto",				"",			"scale",	 			vType.UNKNOWN, 			SettingsTransform.Identity));
 		map.put(Attr.ScaleMin,							
			   new Info("scalemin",						"",			"scale",					vType.UNKNOWN,									SettingsTransform.Identity));
		map.put(Attr.ScaleMinAuto,												
			   new Info("scaleminauto",			"",			"scale",			vType.UNKNOWN,						SettingsTransform.Identity));
		map.put(Attr.ScaleMustIncludeZero,												
			   new Info("scalemustincludezero", 		"",			"scale",		vType.UNKNOWN,			SettingsTransform.Identity));
		map.put(Attr.SeriesLabel,												
			   new Info("serieslabel",				"",			"",				vType.UNKNOWN, 				SettingsTransform.Identity));
 		// The property name differs from the Attr name. This is the only entry using
 		// VisuStateBooleanTransform, built from two state names.
 		map.put(Attr.ShadowDisplay,								
			   new Info("shadowrendermode",		"",			"",			vType.UNKNOWN,				new VisuStateBooleanTransform("shadow1side", "noshadow")));
		map.put(Attr.TextJustHoriz,												
			   new Info("textjusthoriz",	 								"",					"",			vType.STATE,		new StateMapTransform("textjusthoriz")));
		map.put(Attr.TextJustVert,																							
			   new Info("textjustvert",	 										"",					"",			vType.STATE,		new StateMapTransform("textjustvert")));
		map.put(Attr.TextRotation,															
				new Info("textrotation",	 								"",					"",			vType.STATE,		new StateMapTransform("textrotation")));
		// TextString is stored under the property "label" and not under a name derived from the
		// Attr.
		map.put(Attr.TextString,															
				new Info("label",	 								"",					"",			vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.TextWrap,															
				new Info("textwrap",	 											"",					"",			vType.UNKNOWN,		SettingsTransform.Identity));

		map.put(Attr.MarkerShape,																			
		new Info("markershape",	 								 		"",					"",			vType.STATE,  new StateMapTransform("markershape")));
		map.put(Attr.SeriesType,																	
				new Info("seriestype",	 								 		"",					"",			vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.DataLineThickness,														
				new Info("datalinethickness",	 										"",					"",			vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.LegendReverse,															
				new Info("legendreverse",	 										"",					"root/legend",			vType.UNKNOWN,		SettingsTransform.Identity));
		// FillColor and TransparentFillColor both use "bgcolor" and differ only in transform,
		// Identity here and IsTransparent there. Both Attrs therefore act on the same stored
		// property.
		map.put(Attr.FillColor,								
				new Info("bgcolor",								  						"",                             "",         vType.UNKNOWN,		SettingsTransform.Identity));


		map.put(Attr.GraphType,								
		new Info("graphtype",								  						"",                             "",         vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.DisplayBarAsPictograph,														
				new Info("displaybaraspictograph",	 										"",					"",			vType.UNKNOWN,		SettingsTransform.Identity));
		// BorderColor and TransparentBorderColor likewise share "bordercolor" and differ only by
		// the IsTransparent transform.
		map.put(Attr.BorderColor,								
				new Info("bordercolor",								  						"",                             "",         vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.ShadowColor,								
				new Info("shadowcolor",								  						"",                             "",         vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.LineWidth,								
				new Info("linewidth",								  						"",                             "",         vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.FillType,								
				new Info("filltype",								  						"",                             "",         vType.STATE,   new StateMapTransform("filltype")));
		map.put(Attr.GradientDirection,								
				new Info("gradientdirection",								  						"",                             "",         vType.UNKNOWN,		SettingsTransform.Identity));
		map.put(Attr.DataTextTemplateHiLo,								
				new Info("datatexttemplatehilo",								  						"stock",                             "",         vType.UNKNOWN,		SettingsTransform.Identity));
		// A NUMBERFORMAT value. The same value type appears on the gauge and data text number
		// format entries.
		map.put(Attr.TextFormat,								
				new Info("textformat",								  						"",                             "",         vType.NUMBERFORMAT,		SettingsTransform.Identity));
		map.put(Attr.TransparentBorderColor,												
				new Info("bordercolor",								  						"",                             "",         vType.UNKNOWN,		SettingsTransform.IsTransparent));
		map.put(Attr.TransparentFillColor,												
				new Info("bgcolor",								  						"",                             "",         vType.UNKNOWN,		SettingsTransform.IsTransparent));
		map.put(Attr.CubeLightSourceX,										
				new Info("cubelightsourcex", 							  		"cube", 	"",							vType.UNKNOWN,																SettingsTransform.Identity));
		map.put(Attr.CubeLightSourceY,										
				new Info("cubelightsourcey", 							  		"cube", 	"",							vType.UNKNOWN,															SettingsTransform.Identity));
		map.put(Attr.CubeLightSourceZ,										
				new Info("cubelightsourcez", 							  		"cube", 	"",							vType.UNKNOWN,																SettingsTransform.Identity));
		map.put(Attr.TextAutofitMin,										
				new Info("textautofitmin",														"", 	"",							vType.UNKNOWN,							SettingsTransform.Identity));
		map.put(Attr.TextAutofitMax,										
				new Info("textautofitmax",									   					"", 	"",							vType.UNKNOWN,						SettingsTransform.Identity));
		map.put(Attr.IgnoreSeries,																
				new Info("ignoreseries",									   					"", 	"",							vType.UNKNOWN,						SettingsTransform.Identity));
		map.put(Attr.LabelMargin,															
				new Info("labelmargin",									   					"", 	"",							vType.UNKNOWN,						SettingsTransform.Identity));
		map.put(Attr.BiDirectional,																
				new Info("bidirectional",									   					"", 	"",							vType.UNKNOWN,						SettingsTransform.Identity));
		map.put(Attr.AxisTextAutofitMin,													
				new Info("axistextautofitmin",									   					"", 	"",							vType.UNKNOWN,						SettingsTransform.Identity));
		map.put(Attr.AxisTextAutofitMode,													
				new Info("axistextautofitmode",									   					"", 	"",	   		vType.STATE, new StateMapTransform("axistextautofitmode")));
		map.put(Attr.DataTextTemplateScatter,													
				new Info("datatexttemplatescatter",									   					"scatter", 	"",							vType.UNKNOWN,						SettingsTransform.Identity));
		map.put(Attr.DataTextTemplateBubble,													
				new Info("datatexttemplatebubble",									   					"bubble", 	"",							vType.UNKNOWN,						SettingsTransform.Identity));
		map.put(Attr.FontSizeInPoints,															
				new Info("fontsizeinpoints",									   					"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.LegendMarkersPerRow,															
				new Info("legendmarkersperrow",									   					"", 	"root/legend",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.LegendOrient,															
				new Info("legendorient",									   					"", 	"root/legend",							vType.STATE,new StateMapTransform("legendorient")));
		map.put(Attr.TextDirection,																
				new Info("textdirection",									   					"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.LogScaleBase,											
				new Info("logscalebase",															"", 	"scale",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.Cascade,																
				new Info("cascade",																"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.ExtendToFrameEdge,											
				new Info("extendtoframeedge",														"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		// The date entries switch the layer to "gantt" and otherwise leave the region alone, apart
		// from the "root/global" collapse.
		map.put(Attr.StartDate,																
				new Info("startdate",															"gantt", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.EndDate,																
				new Info("enddate",															"gantt", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.CurrentDate,																
				new Info("currentdate",															"gantt", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		// The place resize, word wrap and alignment settings each have their own state map. The
		// truncate count and the place entry that follow keep Identity.
		map.put(Attr.PlaceResize,																
				new Info("placeresize",															"", 	"",							vType.STATE,   new StateMapTransform("placeresize")));
		map.put(Attr.PlaceWordWrap,																
				new Info("placewordwrap",															"", 	"",							vType.STATE,   new StateMapTransform("placewordwrap")));
		map.put(Attr.PlaceAlign,																
				new Info("placealign",															"", 	"",							vType.STATE,   new StateMapTransform("placealign")));
		map.put(Attr.PlaceTruncateCount,																
				new Info("placetruncatecount",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.Place,			  									
				new Info("place",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.AxisSize,			  									
				new Info("axissize",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.NonZeroBaseline,			  									
				new Info("nonzerobaseline",															"", 	"scale",							vType.UNKNOWN,					SettingsTransform.Identity));
		// Like MarkerSize, this entry sets the "line" layer and appends "marker". A "root/global"
		// region therefore ends as "root/marker".
		map.put(Attr.TransparentMarkers,			  									
				new Info("transparentmarkers",															"line", 	"marker",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.QONumColorRanges,			  									
				new Info("qonumcolorranges",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.QORangeValue,			  									
				new Info("qorangevalue",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.QOColor,			  									
				new Info("qocolor",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.QOLabel,			  									
				new Info("qolabel",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.IgnoreGridSkip,			  									
				new Info("ignoregridskip",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.UseDefaultBubbleMarker,			  									
				new Info("usedefaultbubblemarker",															"", 	"marker",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.SizeToContainer,			  									
				new Info("sizetocontainer",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.SeriesLineWidthDefault,			  									
				new Info("serieslinewidthdefault",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.PlacePosition,			  									
				new Info("placeposition",															"", 	"",							vType.STATE,				   new StateMapTransform("placeposition")));
		map.put(Attr.AlignMultiYBars,			  									
				new Info("alignmultiybars",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.DisplayFunnelGroup,			  									
				new Info("displayfunnelgroup",															"funnel", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.FunnelVertExplosionFactor,			  									
				new Info("funnelvertexplosionfactor",															"funnel", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.FunnelLabelValueLocation,			  									
				new Info("funnellabelvaluelocation",															"funnel", 	"",							vType.STATE,				   new StateMapTransform("funnellabelvaluelocation")));
		map.put(Attr.Forecast,			  									
				new Info("forecast",															"", 	"",							vType.UNKNOWN,				SettingsTransform.Identity));
		map.put(Attr.TextureBGColor,			  									
				new Info("texturebgcolor",															"", 	"",							vType.UNKNOWN,				SettingsTransform.Identity));
		map.put(Attr.LabelTextAngle,			  									
				new Info("labeltextangle",															"", 	"",							vType.UNKNOWN,				SettingsTransform.Identity));
		map.put(Attr.DrawAreaMarkers,			  									
				new Info("drawareamarkers",															"", 	"",							vType.UNKNOWN,				SettingsTransform.Identity));
		map.put(Attr.LineBasicStrokeType,			  									
				new Info("linebasicstroketype",															"", 	"",							vType.STATE,   new StateMapTransform("linebasicstroketype")));
		map.put(Attr.LineDash,			  									
				new Info("linedash",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		// The miter limit and dash phase use the FloatX transform, as does MinLineWidth further
		// down. The dash entry between them keeps Identity.
		map.put(Attr.LineMiterLimit,			  									
				new Info("linemiterlimit",															"", 	"",							vType.UNKNOWN,					SettingsTransform.FloatX));
		map.put(Attr.LineDashPhase,			  									
				new Info("linedashphase",															"", 	"",							vType.UNKNOWN,					SettingsTransform.FloatX));
		map.put(Attr.TextUnderlineType,			  									
				new Info("textunderlinetype",															"", 	"",							vType.STATE,				   new StateMapTransform("textunderlinetype")));
		map.put(Attr.TextBackgroundColor,			  									
				new Info("textbackgroundcolor",															"", 	"",							vType.UNKNOWN,				SettingsTransform.Identity));
		map.put(Attr.UseTextBackgroundColor,			  									
				new Info("usetextbackgroundcolor",															"", 	"",							vType.UNKNOWN,				SettingsTransform.Identity));
		map.put(Attr.TextStrikethrough,			  									
				new Info("textstrikethrough",															"", 	"",							vType.UNKNOWN,				SettingsTransform.Identity));
		map.put(Attr.ShadowFillType,			  									
				new Info("shadowfilltype",															"", 	"",							vType.STATE,    new StateMapTransform("shadowfilltype")));
		map.put(Attr.ShadowGradientStartColor,			  									
				new Info("shadowgradientstartcolor",															"", 	"",							vType.UNKNOWN,				SettingsTransform.Identity));
		map.put(Attr.ShadowGradientEndColor,			  									
				new Info("shadowgradientendcolor",															"", 	"",							vType.UNKNOWN,				SettingsTransform.Identity));
		map.put(Attr.GaugeBandThicknessVC,			  									
				new Info("gaugebandthicknessvc",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		// The gauge entries keep an empty layer and modifier, so they change only property,
		// valueType and transform. The needle style and title position entries use state maps, and
		// the number format entry uses NUMBERFORMAT.
		map.put(Attr.GaugeRelativeTickLength,			  									
				new Info("gaugerelativeticklength",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeRelativeInnerRadius,			  									
				new Info("gaugerelativeinnerradius",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeRelativeTickLength,			  									
				new Info("gaugerelativeticklength",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeMinorAutoStep,			  									
				new Info("gaugeminorautostep",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeRelativeThickness,			  									
				new Info("gaugerelativethickness",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeStartAngle,			  									
				new Info("gaugestartangle",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeStopAngle,			  									
				new Info("gaugestopangle",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeAlphaChannel,			  									
				new Info("gaugealphachannel",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeBackgroundStyle,			  									
				new Info("gaugebackgroundstyle",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeNeedleStyle,			  									
				new Info("gaugeneedlestyle",															"", 	"",							vType.STATE,			new StateMapTransform("gaugeneedlestyle")));
		map.put(Attr.GaugeNumberFormat,			  									
				new Info("gaugenumberformat",															"", 	"",							vType.NUMBERFORMAT,					SettingsTransform.Identity));
		map.put(Attr.UseTimeScaleAxis,			  									
				new Info("usetimescaleaxis",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.MajorGridTickInterval,			  									
				new Info("majorgridtickinterval",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.MinorGridTickInterval,			  									
				new Info("minorgridtickinterval",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.LevelFormat,			  									
				new Info("levelformat",															"", 	"",							vType.STATE,   new StateMapTransform("levelformat")));
		map.put(Attr.LevelHeight,			  									
				new Info("levelheight",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.LevelInterval,			  									
				new Info("levelinterval",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.CustomDataText,			  									
				new Info("customdatatext",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.TickStyle,			  									
				new Info("tickstyle",															"", 	"",							vType.STATE,    new StateMapTransform("tickstyle")));
		map.put(Attr.IgnoreTickSkip,			  									
				new Info("ignoretickskip",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.TickLength,			  									
				new Info("ticklength",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.DrawTicksPerpendicular,			  									
				new Info("drawticksperpendicular",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.AutoshadingWalls,			  									
				new Info("autoshadingwalls",															"cube", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.CornerArcWidth,			  									
				new Info("cornerarcwidth",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.CornerArcHeight,			  									
				new Info("cornerarcheight",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.TopInset,			  									
				new Info("topinset",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.LeftInset,			  									
				new Info("leftinset",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.BottomInset,			  									
				new Info("bottominset",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.RightInset,			  									
				new Info("rightinset",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.BorderType,			  									
				new Info("bordertype",															"", 	"",							vType.STATE,new StateMapTransform("bordertype")));
		map.put(Attr.MaxNumAnnotations,			  									
				new Info("maxnumannotations",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		// Same property, type and transform as Rect, but the relative modifier "placemargin" is
		// appended. For example, "root/global" becomes "root/global/placemargin".
		map.put(Attr.PlaceMargin,			  									
				new Info("rectangle",															"", 	"placemargin",							vType.RECT,				SettingsTransform.IntDbl));
		// The modifier "root" is exactly four characters, the shortest one the substring check
		// accepts. Its first four characters equal "root", so the region becomes plain "root".
		map.put(Attr.DocumentWidthInTwips,			  									
				new Info("twipwidth",															"", 	"root",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.DocumentHeightInTwips,			  									
				new Info("twipheight",															"", 	"root",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeBandMin,			  									
				new Info("gaugebandmin",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeBandMax,			  									
				new Info("gaugebandmax",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.DefaultFontName,			  									
				new Info("defaultfontname",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.LegendPosition,			  									
				new Info("legendposition",															"", 	"root/legend",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.SpecularLight,			  									
				new Info("specularlight",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GaugeTitlePosition,			  									
				new Info("gaugetitleposition",															"", 	"",							vType.STATE,    new StateMapTransform("gaugetitleposition")));
		map.put(Attr.ForceSeriesAbsolute,			  									
				new Info("forceseriesabsolute",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.DualAxisStackedSpacingException,			  									
				new Info("dualaxisstackedspacingexception",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.RepositionDataTextCollision,			  									
				new Info("repositiondatatextcollision",															"", 	"",							vType.STATE,				   new StateMapTransform("repositiondatatextcollision")));
		// The legend label type combines the absolute "root/legend" region with a state map.
		map.put(Attr.LegendLabelType,			  									
				new Info("legendlabeltype",															"", 	"root/legend",							vType.STATE,new StateMapTransform("legendlabeltype")));
		map.put(Attr.PercentValueFormat,			  									
				new Info("percentvalueformat",															"", 	"",							vType.STATE,    new StateMapTransform("percentvalueformat")));
		map.put(Attr.ShowTotalsDisplay,			  									
				new Info("showtotalsdisplay",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.PaintObject,			  									
				new Info("paintobject",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.NPatternFill,			  									
				new Info("npatternfill",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.DataTextTemplate,			  									
				new Info("datatexttemplate",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		// The state map keys "piedisplayvalue" and "piedisplaylabel" differ from the property
		// names. Changing a property name here does not change which state map is used.
		map.put(Attr.PieSliceValueLabelPosition,			  									
				new Info("pieslicevaluelabelposition",															"pie", 	"",							vType.STATE,    new StateMapTransform("piedisplayvalue")));
		map.put(Attr.PieSliceLabelPosition,			  									
				new Info("pieslicelabelposition",															"pie", 	"",							vType.STATE,    new StateMapTransform("piedisplaylabel")));
		map.put(Attr.PieValueFormat,			  									
				new Info("pievalueformat",															"pie", 	"",							vType.STATE,    new StateMapTransform("pievalueformat")));
		map.put(Attr.MaxBubbleSize,			  									
				new Info("maxbubblesize",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.MinBubbleSize,				
			new Info("minbubblesize",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.UseNumericScaleAxis,			  									
				new Info("usenumericscaleaxis",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.UsePGSDKTimeScaleAxis,			  									
				new Info("usepgsdktimescaleaxis",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.PGSDKLineStyle,			  									
				new Info("pgsdklinestyle",															"", 	"",							vType.STATE,				   new StateMapTransform("pgsdklinestyle")));
		map.put(Attr.GridUnitCount,			  									
				new Info("gridunitcount",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.GridUnitAuto,			  									
				new Info("gridunitauto",															"", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.MinLineWidth,			  									
				new Info("minlinewidth",															"", 	"",							vType.UNKNOWN,									   SettingsTransform.FloatX));
		map.put(Attr.DataTextFormat,			  									
				new Info("datatextformat",															"", 	"",							vType.NUMBERFORMAT,					SettingsTransform.Identity));
		// The only MATRIX3D entry. Like the other cube entries, it sets the "cube" layer.
		map.put(Attr.CubeRotationMatrixAttr,			  									
				new Info("cuberotationmatrix",															"cube", 	"",						    vType.MATRIX3D,					SettingsTransform.Identity));
		// The property itself contains a slash. It is copied verbatim into dest.property, and the
		// region is not touched, because the modifier is empty.
		map.put(Attr.TextFormatAlwaysLocalized,			  									
				new Info("textformat/alwayslocalized",															"", 	"",						    vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.DataTextFormatAlwaysLocalized,			  									
				new Info("datatextformat/alwayslocalized",															"", 	"",						    vType.UNKNOWN,					SettingsTransform.Identity));
		// Stock riser width and tick height drop the VC ending, like StockTickWidthVC, and use the
		// "stock" layer.
		map.put(Attr.StockRiserWidthVC,			  									
				new Info("stockriserwidth",															"stock", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));
		map.put(Attr.StockTickHeightVC,			  									
				new Info("stocktickheight",															"stock", 	"",							vType.UNKNOWN,					SettingsTransform.Identity));


    }

    /**
     * Fills dest from the table entry for id. It reads dest.region and changes it only when the
     * entry has a layer or modifier, and it overwrites property, valueType and transform on every
     * hit. dest must be non-null, and dest.region must be non-null whenever the entry sets a
     * layer.
     */
    public static void appendAttr(Attr id, CVOMid dest)
    {
        // HashMap.get returns null both for an id missing from the table and for a null id, and
        // both cases end in the not-found branch.
        Info info = map.get(id);
        if (id == Attr.GaugeBandThicknessVC) {
        	int i = 0;
        	i++;
        }

        // On a miss, only property is changed. The layer, region, valueType and transform keep
        // whatever the caller or an earlier call left in them.
        if (info == null)
        	dest.property = null;	//null signifies not found.
        else
        {
            // An empty layer leaves dest.layer unchanged and does not reset it. A value from an
            // earlier call on the same CVOMid stays in place.
            if (info.layer.length() != 0)
            {
                dest.layer = info.layer;
                // The collapse must run before the modifier step, so that a relative modifier is
                // appended to "root" and not to "root/global". Reordering the two steps would turn
                // "root/marker" into "root/global/marker" for the line marker entries.
                if (dest.region.equals("root/global"))
                    dest.region = "root";
            }
            if (info.regionModifier.length() != 0)
            {
                // Only the first four characters are compared, so any modifier beginning with
                // "root" counts as absolute. A non-empty modifier shorter than four characters
                // would throw StringIndexOutOfBoundsException here.
                if (info.regionModifier.substring(0, 4).equals("root"))
                    dest.region = info.regionModifier;
                else
                {
                    // A relative modifier is joined with a slash. A region of "root" plus "scale"
                    // gives "root/scale".
                    dest.region += "/";
                    dest.region += info.regionModifier;
                }
            }
            // These three fields are always overwritten on a hit. The transform reference is the
            // one stored in the table, so it is shared by every CVOMid filled for the same Attr.
            dest.property = info.property;
            dest.valueType = info.valueType;
            dest.transform = info.transform;
        }
    }
    
}
