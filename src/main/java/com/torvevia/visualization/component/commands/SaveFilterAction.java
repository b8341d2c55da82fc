/*
 * Copies the filter list carried by the "dataset" parameter's dataset descriptor into the command
 * context as its current filters, so later steps can read them. It declares turnTo and setDataset
 * as dependencies and needs no parameters.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;

import java.util.Arrays;
import java.util.List;

public class SaveFilterAction extends Action {

    public String getName() {
        return "saveFilter";
    }

    @Override
    public void execute(CommandContext context) {
        CVOMDataHolder dataHolder = (CVOMDataHolder) context.getParameter("dataset");
        // With no dataset parameter there is nothing to save, and the context's current filters
        // stay as they were.
        if (dataHolder == null) {
            return;
        }
        DataDescriptor descriptor = dataHolder.getDescriptor();
        DatasetDescriptor datasetDescriptor = descriptor.getDatasetDescriptor();
        if (datasetDescriptor.hasFilterInfo()) {
            context.setCurrentFilterInfos(datasetDescriptor.getFilterInfoList());
        }
    }

    @Override
    public List<String> getDependencies() {
        return Arrays.asList("turnTo", "setDataset");
    }

    @Override
    public String[] getMandatoryParameters() {
        return new String[0];
    }
}
