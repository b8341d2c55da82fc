/*
 * Makes sure a chart instance exists, switches it to the requested graph type when needed, and
 * gives it the dataset parameter when one is present.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.ChartInstance;

public class TurnToAction extends Action {

    public String getName() {
        return "turnTo";
    }

    @Override
    public void execute(CommandContext context) {
        boolean execute = context.executeCommand(this);
        ChartInstance ci = context.getChartInstanceFromCache();
        CVOMDataHolder dataset = (CVOMDataHolder) context.getParameter("dataset");
        // A missing cached instance forces a new instance and a turnTo. For example, with a cached
        // chart, a command the context skips and a dataset given, only setDataset runs.
        if (execute || ci == null || dataset != null) {
            if (ci == null) {
                ci = context.getNewChartInstance();
                execute = true;
            }
            if (execute == true) {
                String graphType = (String) context.getParameter("graphType");
                ci.turnTo(graphType);
            }
            if (dataset != null) {
                ci.setDataset(dataset);
            }
        }
    }
}
