/*
 * Adapts a gauge-style business graphic to the chart framework. The constructor picks a concrete
 * gauge from the graphic's public id and then has that gauge load its settings; later calls reach
 * it through getBaseChart. Feeding zones for the target, value, maximum and minimum feeds are tied
 * to regions of the gauge's plot area. The value and target zones use the first dynamic instance
 * of the indicator and target indicator under the plot area group. Body layout goes to a
 * gauge-specific layout, and the adapter reports that missing feeding zones need not be created.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.placement.gauge.AbstractGaugeChart;
import com.torvevia.visualization.chartlib.adapters.placement.gauge.GaugeBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.gauge.SolidGaugeChart;
import com.torvevia.visualization.chartlib.adapters.placement.gauge.SpeedometerChart;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;

public class GaugeChartAdapter extends BaseChartAdapter
{
	/**
	 * Set only by createGaugeChart; it stays null when the graphic id matches neither gauge kind.
	 */
	private AbstractGaugeChart gaugeChart;

	public GaugeChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview)
	{
		super(gi, createChart, bOverview);
		
		// The gauge must exist before initSettings runs, because initSettings only delegates to
		// it.
		createGaugeChart();
		
		initSettings();
	}

	public void createGaugeChart()
	{
		// The exact speedometer id is tested first, and any other id containing "solidgauge" gets
		// a solid gauge. For example, "businessgraphics/solidgauge" skips the first test and
		// matches the second.
		if(getGraphicInstance().getGraphic().getGraphicDescription().getPublicGraphic().getId().equals("businessgraphics/speedometer")) {
			gaugeChart = new SpeedometerChart(this, getGraphicInstance());
		}
		else if (getGraphicInstance().getGraphic().getGraphicDescription().getPublicGraphic().getId().contains("solidgauge")){
			gaugeChart = new SolidGaugeChart(this, getGraphicInstance());
		}
	}

	/**
	 * Reads the target-data label style from properties under TargetDataLabels/showtargetdata on
	 * the given region. The margin and border width are cast to VisuInteger and unboxed, so those
	 * two properties must hold such values.
	 */
	public static ShowDataBasicSettings initShowTargetDataBasicSettings(IRegion root) 
	{
		ShowDataBasicSettings showTargetDataSettings = new ShowDataBasicSettings();

		showTargetDataSettings.labelFont_ = (VisuFont)root.getPropertyValue("TargetDataLabels/showtargetdata/font");
		showTargetDataSettings.bgColor_ = (VisuColor)root.getPropertyValue("TargetDataLabels/showtargetdata/background-color");
		showTargetDataSettings.edgeColor_ = (VisuColor)root.getPropertyValue("TargetDataLabels/showtargetdata/border-color");
		showTargetDataSettings.margin_ = ((VisuInteger)root.getPropertyValue("TargetDataLabels/showtargetdata/margin")).intValue();
		showTargetDataSettings.border_ = ((VisuInteger)root.getPropertyValue("TargetDataLabels/showtargetdata/border-width")).intValue();

		return showTargetDataSettings;
	}

	public void initSettings()
	{
		gaugeChart.initSettings();
	}

	public AbstractGaugeChart getBaseChart()
	{
		return gaugeChart;
	}

	@Override
	protected ChartElement createBodyLayout()
	{
		return new GaugeBodyLayout(this);
	}

	@Override
	protected boolean isNeedCreateMissingFeedingZones()
	{
		return false;
	}

	@Override
	protected void createFeedingZones(FeedingZonesMap feedingZonesMap)
	{
		// Zones are added in this order: target, value, maximum, minimum.
		addTargetValueFeedingZone(feedingZonesMap, "GaugeTargetValues");
		addValueFeedingZone(feedingZonesMap, "GaugeValues");
		addMaxValueFeedingZone(feedingZonesMap, "GaugeMaxValues");
		addMinValueFeedingZone(feedingZonesMap, "GaugeMinValues");
	}

	private void addValueFeedingZone(FeedingZonesMap feedingZonesMap, String gaugevaluesFeed)
	{
		FeedDef feedDef = getDataHandlerContainer().getFeedDefById(gaugevaluesFeed);

		// The region definitions are resolved by full path from the plot area's own definition.
		// Index 0 then takes the first dynamic group instance, and the first indicator within it.
		IRegion rootRegion = getBaseChart().getRegion().getRegion("root/plotarea");
		RegionDef plotAreaGroupRegionDef = rootRegion.getRegionDef().getRegion("root/plotarea/group");
		IRegion plotAreaGroupRegion = rootRegion.dynamicRegion(plotAreaGroupRegionDef, 0);
			
		RegionDef indicatorRegionDef = rootRegion.getRegionDef().getRegion("root/plotarea/group/indicator");

		IRegion indicatorRegion_ = plotAreaGroupRegion.dynamicRegion(indicatorRegionDef, 0);

		// With no indicator instance, no value zone is added.
		if (indicatorRegion_ != null) {
			RegionCoordinates[] rcs = indicatorRegion_.getRegionCoordinates();

			addFeedingZone(feedingZonesMap, feedDef, rcs);
		}
	}

	private void addMinValueFeedingZone(FeedingZonesMap feedingZonesMap, String gaugeminvaluesFeed)
	{
		FeedDef feedDef = getDataHandlerContainer().getFeedDefById(gaugeminvaluesFeed);

		IRegion valueRegion = getBaseChart().getRegion().getRegion("root/plotarea");
		if (valueRegion != null)
		{
			valueRegion.getRegionCoordinates();
			addFeedingZone(feedingZonesMap, feedDef, null);
		}
	}

	private void addMaxValueFeedingZone(FeedingZonesMap feedingZonesMap, String gaugemaxvaluesFeed)
	{
		FeedDef feedDef = getDataHandlerContainer().getFeedDefById(gaugemaxvaluesFeed);

		// The maximum zone covers the whole plot area's coordinates, not an indicator's.
		IRegion valueRegion = getBaseChart().getRegion().getRegion("root/plotarea");
		if (valueRegion != null)
		{
			RegionCoordinates[] rcs = valueRegion.getRegionCoordinates();
			addFeedingZone(feedingZonesMap, feedDef, rcs);
		}
	}

	private void addTargetValueFeedingZone(FeedingZonesMap feedingZonesMap, String gaugetargetvaluesFeed)
	{
		FeedDef feedDef = getDataHandlerContainer().getFeedDefById(gaugetargetvaluesFeed);

		IRegion rootRegion = getBaseChart().getRegion().getRegion("root/plotarea");
		RegionDef plotAreaGroupRegionDef = rootRegion.getRegionDef().getRegion("root/plotarea/group");
		IRegion plotAreaGroupRegion = rootRegion.dynamicRegion(plotAreaGroupRegionDef, 0);
			
		// This is the same lookup as for the value zone, but it uses the target indicator
		// definition. If no target indicator instance exists, no zone is added.
		RegionDef indicatorRegionDef = rootRegion.getRegionDef().getRegion("root/plotarea/group/targetindicator");

		IRegion targetRegion_ = plotAreaGroupRegion.dynamicRegion(indicatorRegionDef, 0);
		if (targetRegion_ != null)
		{
			RegionCoordinates[] rcs = targetRegion_.getRegionCoordinates();
			addFeedingZone(feedingZonesMap, feedDef, rcs);
		}
	}

	/**
	 * Static factory that forwards its arguments unchanged to the constructor.
	 */
	public static GaugeChartAdapter createGraphic(GraphicInstance objGraphicInstance, boolean bCreateChart, boolean bOverview)
	{
		return new GaugeChartAdapter(objGraphicInstance, bCreateChart, bOverview);
	}
}
