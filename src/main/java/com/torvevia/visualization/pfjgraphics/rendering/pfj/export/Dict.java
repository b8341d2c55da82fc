package com.torvevia.visualization.pfjgraphics.rendering.pfj.export;

/**
 *Static class containing constants.
 */
class Dict {
	/**
	 *List of the strings corresponding to the various graph types.
	 */
	static final String[] GraphTypes = {
			new String("3D.Bars"),
			new String("3D.ColArea"),
			new String("3D.ColLine"),
			new String("3D.ColStep"),
			new String("3D.Cube"),
			new String("3D.CutCorner"),
			new String("3D.Diamond"),
			new String("3D.Honeycomb"),
			new String("3D.Model"),
			new String("3D.Octagon"),
			new String("3D.Pyramid"),
			new String("3D.RowArea"),
			new String("3D.RowLine"),
			new String("3D.RowStep"),
			new String("3D.Scatter"),
			new String("3D.Square"),
			new String("3D.Surface"),
			new String("Area"),
			new String("Bars"),
			new String("BoxPlot"),
			new String("BoxPlotTC"),
			new String("Bubble"),
			new String("ContourPlot"),
			new String("Gantt"),
			new String("HArea"),
			new String("HBars"),
			new String("HBoxPlot"),
			new String("HBoxPlotTC"),
			new String("HBubble"),
			new String("HContourPlot"),
			new String("HHistogram"),
			new String("HLines"),
			new String("HScatter"),
			new String("Hinge"),
			new String("Histogram"),
			new String("Lines"),
			new String("MultPie"),
			new String("OHLClose"),
			new String("Pie"),
			new String("PieBar"),
			new String("Polar"),
			new String("Radar"),
			new String("Scatter"),
			new String("SpecMapCell"),
			new String("Table"),
			new String("Text"),
			new String("URadarArea"),
			new String("VJapaneseStock"),
			new String("VStemLeaf"),
			new String("WMultiBar"),
			new String("WWaterFall"),
			new String("WWaterFall_Horz"),
			new String("X3D.FacetedFloat"),
			new String("X3D.FacetedRiser"),
			new String("XBI1_BalanceScor"),
			new String("XBI1_ProductPosi"),
			new String("XBI1_ResourceRet"),
			new String("XBI1_TimeSeries"),
			new String("XBI1_YYYY"),
			new String("XGAUGE"),
			new String("XBI2_FUNNEL"),
			new String("XX_HPareto"),
			new String("XX_Pareto")
	};

	/**
	 *Max length of a font name.
	 */
	static final short FACENAME_LENGTH = 32;

}
