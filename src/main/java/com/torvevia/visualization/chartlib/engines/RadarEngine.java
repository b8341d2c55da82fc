package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.RadarDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.RadarChartAdapter;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.window.WindowSize;

/**
 * The Radar engine.
 * 
 */
public class RadarEngine extends ChartLibEngine
{
    /**
     * The maximum value supported by the native engine regarding the axes size
     */
    static final int MAXIMUM_AXES_PER_RADAR = 180;

    /**
     * @param context the graphic instance
     * @param isOverview overview retrieved
     */
    protected RadarEngine(GraphicInstance context, boolean isOverview)
    {
        super(context, isOverview);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseChartAdapter createChart()
    {
        // The 0 argument is passed as it stands.
        RadarChartAdapter rCA =
            new RadarChartAdapter(getGraphicInstance(), true, 
                    0, isOverview());
        rCA.setDataHandlerContainer(getDataHandlerContainer());
        // This builds a second, separate container and reads its first axis measure handler; if
        // that array were empty, it would throw.
        DataStyleManager radialAxisDSM = getGraphicInstance().getStyleManager(
                getDataHandlerContainer().getAxisMeasureHandler()[ 0 ].getDataContainer());
        rCA.initialize(radialAxisDSM);
        return rCA;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void prepareChart()
    {
        // Cast radar chart adapter
        RadarChartAdapter radarChartAdapter = (RadarChartAdapter) getBaseChartAdapter();
        // The cast holds because createChart set a RadarDataHandlerContainer on the adapter.
        RadarDataHandlerContainer rDHC =
            (RadarDataHandlerContainer) radarChartAdapter.getDataHandlerContainer();

        // Is Dimension Label Handler on Axes ?
        boolean isDLHOnAxes = rDHC.isDLHOnAxes();

        // The shadow mode is set before the feeds are filled, and the zones are set after.
        radarChartAdapter.setShadowRenderMode();

        // Fill Data Handler Container
        IRegion[] regions =
            rDHC.initFeeds(new String[]
                {"radar"}, getGraphicInstance(), radarChartAdapter);

        // Fit Dimension Labels Handler on Axes ?
        radarChartAdapter.setIsDLHOnAxes(isDLHOnAxes);

        // Dimension labels handler set on axes ?
        if (isDLHOnAxes)
        {
            // Set the draws of each region of the chart
            for (int regionIdx = 0; regionIdx < regions.length; regionIdx++)
            {
                // When labels lie on the axes, each region gets its own swapped zone, indexed by
                // its position.
                radarChartAdapter.setSwapDataZone(regions[ regionIdx ],
                        regionIdx, isInvisibleRetrieved());
            }

            // Associate a grid to the radar view
            radarChartAdapter.setGrid();
        }
        else
        {
            radarChartAdapter.setDataZone( isInvisibleRetrieved() );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RadarDataHandlerContainer getDataHandlerContainer()
    {
        return new RadarDataHandlerContainer(getGraphicInstance());
    }

    /**
     * In Radar Chart, the axes resampling cannot be accepted. So the best data window size is set
     * with value NONE for the axes. The resampling with BEST is only accepted. The objects used in
     * this case are NOT visible. It's just a repartition without access to values of theses
     * objects.
     */
    @Override
    protected WindowSize getDataWindowBestSize()
    {
        // -3 on both axes and on the series, as the javadoc above states.
        return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
    }

    /**
     * In radar chart case, the default size is the value set in this file.
     * 
     * @return A predefined default window size.
     */
    @Override
    protected WindowSize getDataWindowMaximumSize()
    {
        // Get the Radar data handler container
        RadarDataHandlerContainer rdhc =
            new RadarDataHandlerContainer(getGraphicInstance());

        // Check the axis concerned Axis
        if ((rdhc.getAxisDimensionLabelsHandler() != null) &&
            !rdhc.getAxisDimensionLabelsHandler().getDataContainer().equals(DimensionLabels.MEASURENAMES_DIMENSION))
        {
            // Skip the first axes | Is the first axes dimension labels ?
            if (rdhc.getAxisDimensionLabelsHandler().getAnalysisAxisIndex() == 0)
            {
                // The dimension labels are on axis 0, so that axis is capped at 180.
                return new WindowSize(new int[] {MAXIMUM_AXES_PER_RADAR, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
            }
            else
            // It's the second axes of radar (Measures)
            {
                // Any index other than 0 is taken to be axis 1.
                return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, MAXIMUM_AXES_PER_RADAR}, WindowSize.NO_WINDOW_SIZE, null);
            }
        }
        else
        {
            // When there are no axis labels, or the labels are measure names, the cap moves to the
            // series.
            return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE},
                                  MAXIMUM_AXES_PER_RADAR, null);
        }
    }

    /**
     * Radar chart does not support axes checking.<br>
     * It always returns the same window size as {@link #getDataWindowBestSize()},
     * regardless of the axis limit values, if any.
     * 
     * @param axesLimit an array whose entries are the maximum number of labels along each axis
     * @return the best data window size
     */
    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit)
    {
        return new WindowSize(new int[] {WindowSize.NO_WINDOW_SIZE, WindowSize.NO_WINDOW_SIZE}, WindowSize.NO_WINDOW_SIZE, null);
    }

}
