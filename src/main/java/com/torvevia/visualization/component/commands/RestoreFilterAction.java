/*
 * Replaces the filter infos on a dataset's descriptor with the filter infos the context currently
 * holds, under the command name saveFilter. It uses the before-transform dataset when one is given
 * and the dataset parameter otherwise. Without a dataset or descriptor, nothing changes.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.Arrays;
import java.util.List;

public class RestoreFilterAction extends Action {

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getName()
     */
    @Override
    public
        String
    getName()
    {
        return "saveFilter";
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#execute(com.torvevia.visualization.component.commands.CommandContext)
     */
    @Override
    public void execute(CommandContext context) {

        CVOMDataHolder dataHolder;
        // The before-transform dataset takes precedence whenever both parameters are set.
        if (context.getParameter( ICommand.DATASET_BEFORE_TRANSFORM_PARAM ) == null)
        {
            dataHolder = (CVOMDataHolder) context.getParameter( ICommand.DATASET_PARAM );
        }
        else
        {
            dataHolder = (CVOMDataHolder) context.getParameter( ICommand.DATASET_BEFORE_TRANSFORM_PARAM );
        }
        // Both casts assume the parameters hold CVOMDataHolder instances; a missing holder or
        // descriptor ends the action with no change.
        if (dataHolder == null || dataHolder.getDescriptor() == null)
        {
            return;
        }
        DatasetDescriptor datasetDescriptor = dataHolder.getDescriptor().getDatasetDescriptor();
        // Clearing first means the descriptor ends up with only the context's filters; if the
        // context returns null, it is left with no filters at all.
        datasetDescriptor.removeAllFilterInfo();

        FilterInfo [] savedFilterInfos = context.getCurrentFilterInfos();
        if (savedFilterInfos != null)
        {
            // Filters are added back one by one in array order.
            for (int filterIdx = 0; filterIdx < savedFilterInfos.length; filterIdx++)
            {
                datasetDescriptor.addFilterInfo( savedFilterInfos[ filterIdx ] );
            }
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getDependencies()
     */
    @Override
    public List<String> getDependencies()
    {
        // Depends on "turnTo" and "setDataset".
        return Arrays.asList(new String[]
        {
                "turnTo", "setDataset"
        });
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getMandatoryParameters()
     */
    @Override
    public String[] getMandatoryParameters()
    {
        return new String[]
        {
                
        };
    }
}
