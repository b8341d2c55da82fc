package com.torvevia.visualization.chartlib.adapters.placement.radar;

import com.torvevia.visualization.chartlib.adapters.MultiRadarChartAdapter;
import com.torvevia.visualization.chartlib.adapters.RadarChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.polar.PolarChart;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.VisuGraphicMap;

/**
 * Container for all body elements
 */
public class RadarBodyLayout extends ChartElement
{
	private static final String RADAR = "RADAR";
	
	private RadarChartAdapter radarChart_;

	/**
	 * Builds a new instance of RadarBodyLayout.
	 * @param  radarChart Chart being laid out.
	 */
	public RadarBodyLayout(RadarChartAdapter radarChart)
	{
		super(radarChart);
		
		radarChart_ = radarChart;
	}
	
	/**
	 * Computes the body layout preferred size. No preferred size is given here, so null is returned.
	 */
	@Override
	public Size getPreferredSize()
	{
		return null;
	}
	
	/**
	 * Performs the layout, layout the elements
	 */
	@Override
	public void layout( VisuGraphicMap graphicMap, boolean retrieveInvisible ) {
		
		// A multi-radar base chart is not reset here; only a single radar resets its settings on
		// each layout.
		if ( !radarChart_.isBaseChartMulti() )
			radarChart_.resetRC();
		
		PolarChart radarChart = radarChart_.getBaseChart();
		
		final IRegion rootRegion = radarChart_.getRootSettings();
		final RegionDef rootRDef = rootRegion.getRegionDef();	
	
		// The region paths of the radar elements are hardcoded
		radarChart.setDataRegionDef(rootRDef.getRegion("root/plotarea/group/radar"));
		radarChart.setTitleRegionDef(rootRDef.getRegion("root/plotarea/title/radaritemtitle"));
		radarChart.setSeriesRegionDef(rootRDef.getRegion("root/plotarea/group"));

		// Set after the region definitions so the group region keeps its own settings.
		radarChart.doGroupHaveRC(true);
		
		radarChart.setPlotAreaRegion(rootRegion.getRegion("root/plotarea"));
		
		// The plot area must be sized before the base chart lays out, since the chart layout works
		// inside these bounds.
		radarChart_.layoutPlotArea(getX(), getY(), getWidth(), getHeight());
		radarChart.layout( graphicMap, retrieveInvisible, false );
		
		// Runs after the chart layout so the plot area and angular axis settings follow the
		// regions just computed.
		radarChart_.setPlotareaRC();
		radarChart_.setAngularAxisRC();			
	}

	@Override
	public void render( IDrawArea da )
	{
		// Stays zero for a single radar; a multi-radar chart passes its radar count to paint.
		int rc = 0;
		if ( radarChart_.isBaseChartMulti() )			
			rc = ((MultiRadarChartAdapter)radarChart_.getBaseChartMulti()).getRadarCount();
		radarChart_.getBaseChart().paint( da, rc );
	}
	
	/**
	 * Gets the graphic region of this body layout.
	 * @return The graphic region of this body layout.
	 */
	public IRegion getRegion()
	{
		// Always resolves the "root" region of the chart's graphic instance, not a radar
		// sub-region.
		return getChart().getGraphicInstance().getRegion( "root" );
	}
}
