/*
 * Applies a zoom or pan to the current chart instance when the context allows this command. It
 * parses the "zoomPan" parameter into new and original chart boxes and the original
 * longitude-latitude bounds.
 */
package com.torvevia.visualization.component.commands;

import java.util.Arrays;
import java.util.List;

public class ZoomPanAction extends Action {

    public String getName() {
        return "zoomPan";
    }

    @Override
    public void execute(CommandContext context) {
        if (!context.executeCommand(this)) {
            return;
        }

        String zoomPanParam = (String) context.getParameter("zoomPan");
        if (zoomPanParam == null) {
            return;
        }

        ZoomPanSpec zoomPanSpec = new ZoomPanSpec(zoomPanParam);
        // Values whose elements are absent from the XML arrive here as null.
        context.getChartInstance().applyZoomPanInfo(zoomPanSpec.getNewChartBox(), zoomPanSpec.getOriChartBox(), zoomPanSpec.getOriMinLongLat(),
                zoomPanSpec.getOriMaxLongLat());
    }

    @Override
    public List<String> getDependencies() {
        return Arrays.asList("turnTo", "setDataset");
    }

    @Override
    public String[] getMandatoryParameters() {
        return new String[] { "zoomPan" };
    }
}
