package com.torvevia.visualization.component;

import com.torvevia.visualization.dataexchange.transform.ITransform;

/**
 * Interface used to create transformations
 * 
 */
public interface ITransformFactory
{
    /**
     * Get the transformer
     * 
     * @param type
     *            the transformation type
     * @param context
     *            context for the transformation factory
     * @return Returns the obtained transform
     */
    ITransform getTransform(int type, Object[] context);

    /**
     * Checks whether an the transformation exists.
     * 
     * @param type
     *            the type of the transformation
     * @return Returns a boolean
     */
    boolean hasTransform(int type);
}
