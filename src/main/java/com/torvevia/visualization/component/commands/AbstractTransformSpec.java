/*
 * Runs one transform. A subclass supplies the type code and derives the parameters from the source
 * descriptor. The factory maps these to a transform, which is then applied to the source holder.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.ITransformFactory;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.transform.ITransform;

/**
 * Describes a single transform.
 * 
 */
public abstract class AbstractTransformSpec implements ITransformSpec {

    /** {@inheritDoc} */
    public DataHolder execute(ITransformFactory factory, DataHolder sourceDataHolder) {
        DataDescriptor dataDescriptor = sourceDataHolder.getDataDescriptor();
        int transformType = getTransformType();
        Object[] transformParameters = getTransformParameters(dataDescriptor);

        ITransform transform = factory.getTransform(transformType, transformParameters);
        // Null when the factory has no transform for this type and these parameters;
        // AbstractTransformAction then keeps the untransformed dataset.
        if (transform == null) {
            return null;
        }

        DataHolder destDataHolder = transform.transform(sourceDataHolder);
        return destDataHolder;
    }

}
