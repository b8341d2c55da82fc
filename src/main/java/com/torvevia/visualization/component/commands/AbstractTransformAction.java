/*
 * Lets subclasses turn a request parameter into a transform spec and run it over the command's
 * current dataset. execute returns early when the context declines the command, when no transform
 * factory is configured, or when the parameter is missing. Otherwise it wraps the dataset, runs
 * the spec and, if a result comes back, replaces the "dataset" parameter with the transformed
 * holder. The original is kept under "datasetBeforeTransform".
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.ITransformFactory;
import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;

/**
 * Parameters contain a string which defines the transform. It is parsed into a transform specification which is applied to the dataset.
 * 
 */
abstract class AbstractTransformAction extends Action {

    protected AbstractTransformAction() {
    }

    /**
     * Names the context parameter that holds the transform string.
     */
    protected abstract String getTransformParameterName();

    /**
     * Turns that string into a spec; it is called only after the parameter was found to be
     * non-null.
     */
    protected abstract ITransformSpec parseTransformSpec(String transformParam);

    public void execute(CommandContext context) {
        if (!context.executeCommand(this))
            return;
        ITransformFactory factory = context.getChartManager().getTransformFactory();
        if (factory == null)
            return;
        String transformParam = (String) context.getParameter(getTransformParameterName());
        if (transformParam == null)
            return;

        // Precondition: once a transform parameter is given, a dataset must be present, because it
        // is dereferenced without a null check.
        CVOMDataHolder dataHolder = (CVOMDataHolder) context.getParameter("dataset");
        DataDescriptor dataDescriptor = dataHolder.getDescriptor();
        DataAdapter dataAdapter = dataHolder.getDataAdapter();
        ITransformSpec transformSpec = parseTransformSpec(transformParam);

        DataHolder sourceDataHolder = new DataHolder(dataDescriptor, dataAdapter);
        DataHolder destDataHolder = transformSpec.execute(factory, sourceDataHolder);

        // A null result, such as when the factory has no transform for the spec, leaves the
        // "dataset" parameter unchanged.
        if (destDataHolder != null) {
            context.setParameter("datasetBeforeTransform", dataHolder);
            CVOMDataHolder cvomdh = new CVOMDataHolder();
            cvomdh.setDataDescriptor(destDataHolder.getDataDescriptor());
            cvomdh.setDataAdapter(destDataHolder.getDataAdapter());
            context.setParameter("dataset", cvomdh);
            // Carries the original holder's colors onto the new holder.
            cvomdh.copyColorsFrom(dataHolder);
        }
    }

}
