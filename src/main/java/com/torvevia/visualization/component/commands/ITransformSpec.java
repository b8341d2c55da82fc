/*
 * Describes a data transform by a numeric type code and by the parameters it needs for a
 * DataDescriptor. It can also run itself through a transform factory on a DataHolder to produce a
 * new DataHolder.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.ITransformFactory;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;

public interface ITransformSpec {

    public int getTransformType();
    
    public Object[] getTransformParameters( DataDescriptor dataDescriptor );

    public
        DataHolder
    execute(
        final ITransformFactory transformFactory,
        final DataHolder currentDataHolder );
}
