/*
 * Answers the getBCR command by attaching a dataset to the context's chart instance and returning
 * that chart's best-chart recommendations as an XML result named "BCR".
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.ChartInstance;

/**
 * Action for the getBCR command: the best charts for the chart's dataset.
 */
public class BCRAction extends Action {

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.commands.ICommand#getName()
     */
    public String getName() {
        return BCR_ACTION;
    }

    @Override
    public void execute(CommandContext context) {
        ChartInstance ci = context.getOrCreateChartInstance();
        CVOMDataHolder dataset = (CVOMDataHolder) context.getParameter(DATASET_PARAM);
        // The cached dataset is looked up by token only when none was passed and the chart has no
        // graphic instance. Otherwise a null dataset is set as is.
        if (dataset == null && ci.getGraphicInstance() == null) {
            dataset = context.retrieveDataset((String) context.getParameter(DATA_TOKEN_PARAM));
        }
        ci.setDataset(dataset);
        // A missing maxCharts means 1, and "5" passes 5. A non-numeric value throws
        // NumberFormatException, which is rewrapped below.
        String maxCharts = (String) context.getParameter(MAXCHARTS_PARAM);
        try {
            context.setResult(new XmlStringResult("BCR",
                    ci.getBestChartRecommendation(maxCharts == null ? 1 : Integer.parseInt(maxCharts))));
        } catch (Exception e) {
            // Any failure, including a bad maxCharts, surfaces as an unchecked exception that
            // keeps the original as its cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
