package com.torvevia.visualization.component.commands;

import java.util.Arrays;
import java.util.List;

/**
 * This {@link Action} is in charge of sorting. Thus, it parses the sorting
 * specification into a transform.
 */
public class SortAction extends AbstractTransformAction {

    public String getName() {
        return "sort";
    }

    @Override
    public List<String> getDependencies() {
        // Sorting runs after the chart type and dataset are set, since the sort columns are looked
        // up in the dataset's descriptor.
        return Arrays.asList("turnTo", "setDataset");
    }

    @Override
    public String[] getMandatoryParameters() {
        return new String[] { "sorting" };
    }

    @Override
    protected String getTransformParameterName() {
        // The parameter name is the same tag that the sorting XML must close with.
        return SortingSpec.SORTING_TAG;
    }

    @Override
    protected ITransformSpec parseTransformSpec(String transformParam) {
        return SortingSpec.parse(transformParam);
    }
}
