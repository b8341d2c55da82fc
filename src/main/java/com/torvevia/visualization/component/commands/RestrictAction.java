/*
 * Turns a restriction command into filters: each range of the axis specification becomes one
 * FilterInfo on that axis. The filtering base class reads the specification from the
 * "restrictions" parameter named here, which is also the only mandatory parameter.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This {@link Action} is in charge of applying restrictions. Thus, it turns
 * each range of an axis specification into a filter.
 */
public class RestrictAction extends FilteringAction {

    public String getName() {
        return "restriction";
    }

    @Override
    protected String getFilteringSpecParameterName() {
        return "restrictions";
    }

    @Override
    protected List<FilterInfo> getFilterInfos(AxisSpec axisSpec, CommandContext context) {
        List<FilterInfo> filterInfos = new LinkedList<FilterInfo>();
        for (Iterator<Range> rIt = axisSpec.getRanges().iterator(); rIt.hasNext();) {
            Range range = rIt.next();
            FilterInfo filterInfo = new FilterInfo(axisSpec.getAxisIndex(), range.getMin(), range.getMax());
            filterInfos.add(filterInfo);
        }
        return filterInfos;
    }

    @Override
    public List<String> getDependencies() {
        return Arrays.asList("turnTo", "setDataset");
    }

    @Override
    public String[] getMandatoryParameters() {
        return new String[] { "restrictions" };
    }
}
