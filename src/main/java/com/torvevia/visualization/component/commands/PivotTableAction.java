/*
 * Pivots the cached chart's data by projecting one dimension with ProjectDimensionsTransform and
 * installs the result as the chart's new dataset. The dataset's cardinality decides which axis is
 * read and which target index is used. Any other cardinality, or a one-axis dataset with fewer
 * than two dimension labels, leaves the chart unchanged. Colors of the previous dataset are
 * carried over to the new one.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.ChartInstance;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.transform.ProjectDimensionsTransform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PivotTableAction extends Action {

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#execute(com.torvevia.visualization.component.commands.CommandContext)
     */
    @Override
    public
        void
    execute(
        CommandContext context )
    {
        // Nothing happens unless the context agrees to run this action.
        if (!context.executeCommand( this ))
        {
            return;        
        }
        
        final ChartInstance chartInstance =
            context.getChartInstanceFromCache();

        GraphicInstance graphicInstance =
            chartInstance.getGraphicInstance();
        DataDescriptor dataDescriptor =
            graphicInstance.getDataDescriptor();

        DataAdapter dataAdapter =
            graphicInstance.getDataAdapter();
        final ProjectDimensionsTransform pdt;
        // With one axis, the last label of axis 0 is projected with index 1; labels [Region,
        // Product] project Product. With two axes, the last label of axis 1 is projected with
        // index 0.
        if ( dataDescriptor.getDatasetDescriptor().getCardinality() == 1 )
        {
            ArrayList< DimensionLabels > dls = dataDescriptor
                .getDatasetDescriptor().getAxis( 0 ).getDimensionLabels();
            // With fewer than two labels on the only axis, the action returns before any
            // transform.
            if ( dls.size() < 2 )
            {
                return;
            }
            DimensionLabels dl = dls.get( dls.size() - 1 );
            pdt =
                new ProjectDimensionsTransform(
                     1,
                     dl,
                     false );
        }
        else if ( dataDescriptor.getDatasetDescriptor().getCardinality() == 2 )
        {
            ArrayList< DimensionLabels > dls = dataDescriptor
                .getDatasetDescriptor().getAxis( 1 ).getDimensionLabels();
            DimensionLabels dl = dls.get( dls.size() - 1 );
            pdt =
                new ProjectDimensionsTransform(
                     0,
                     dl,
                     false );
        }
        else
        {
            return;
        }

        // The transform reads a fresh DataHolder wrapping the current descriptor and adapter; the
        // descriptor and adapter of its output are then copied into a CVOMDataHolder.
        DataHolder dh =
            pdt.transform( new DataHolder( dataDescriptor, dataAdapter ) );
        // store the transformed data in a new data holder, keeping the previous colors
        CVOMDataHolder cvomdh = new CVOMDataHolder();
        cvomdh.setDataDescriptor( dh.getDataDescriptor() );
        cvomdh.setDataAdapter( dh.getDataAdapter() );
        CVOMDataHolder oldDH = chartInstance.getDataset();
        // With no previous dataset there are no colors to carry over, and the new holder is
        // installed as it is.
        if (oldDH != null)
        {
            cvomdh.copyColorsFrom( oldDH );
        }
        
        chartInstance.setDataset( cvomdh );        
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getName()
     */
    @Override
    public
        String
    getName()
    {
        return "pivotTable";
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getDependencies()
     */
    @Override
    public
        List< String >
    getDependencies()
    {
        // No dependencies and no mandatory parameters, given as empty arrays rather than null.
        return Arrays.asList( new String[] {} );
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getMandatoryParameters()
     */
    @Override
    public String[] getMandatoryParameters()
    {
        return new String[] {};
    }

}
