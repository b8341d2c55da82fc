/*
 * Builds a polar scatter or bubble chart adapter over a new ScatterDataHandlerContainer. The
 * adapter is initialised with the style manager of the Y feed's data container, and prepareChart
 * then sets the shadow mode and the data zone. Best sizes use defaultMinimumSize. The maximum size
 * caps the first axis at 34000 values, and caps the second axis at one when the dataset has more
 * than one axis.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.PolarChartAdapter;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.window.WindowSize;

/**
 * Engine for the polar scatter and bubble charts
 */
public class PolarEngine extends AbstractXYEngine {
    /**
     * Maximum number of values handled by the engine
     */
    private static final int MAX_SUPPORTED_SET_SIZE = 34000;

    protected PolarEngine(GraphicInstance context, boolean isOverview) {
        super(context, isOverview);
    }

    @Override
    protected BaseChartAdapter createChart() {
        final PolarChartAdapter polarCA = new PolarChartAdapter(getContext(), true, isOverview());
        polarCA.setDataHandlerContainer(getDataHandlerContainer());
        // getDataHandlerContainer builds another new container here, used only to reach the Y feed
        // whose data container selects the radial axis style manager.
        final DataStyleManager radialAxisDSM = getContext().getStyleManager(
                getDataHandlerContainer().getYFeed().getDataContainer());
        polarCA.initialize(radialAxisDSM);
        return polarCA;
    }

    @Override
    protected void prepareChart() {
        // The cast requires getChart to return the PolarChartAdapter built by createChart.
        final PolarChartAdapter polarCA = (PolarChartAdapter) getChart();
        polarCA.setShadowRenderMode();
        polarCA.setDataZone(this.isInvisibleRetrieved());
    }

    @Override
    protected ScatterDataHandlerContainer getDataHandlerContainer() {
        return new ScatterDataHandlerContainer(getContext());
    }

    @Override
    protected WindowSize getDataWindowBestSize() {
        return defaultMinimumSize();
    }

    @Override
    protected WindowSize getDataWindowMaximumSize() {
        // For example, cardinality 2 gives {34000, 1} and cardinality 1 gives {34000,
        // NO_WINDOW_SIZE}.
        final boolean bGot2Axes = getContext().getDataDescriptor().getDatasetDescriptor().getCardinality() > 1;
        return new WindowSize(new int[] { MAX_SUPPORTED_SET_SIZE, bGot2Axes ? 1 : WindowSize.NO_WINDOW_SIZE }, WindowSize.NO_WINDOW_SIZE, getContext().getDataDescriptor().getDatasetDescriptor());
    }

    @Override
    protected WindowSize getDataWindowBestSize(int[] axesLimit) {  
        // The caller's axis limits are ignored; the result matches the no-argument version.
        return defaultMinimumSize();
    }
}
