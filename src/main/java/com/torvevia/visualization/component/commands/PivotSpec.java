/*
 * Pivot transform spec that carries no settings: parse ignores its argument, the parameters are
 * always an empty array, and the type code is fixed.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.dataexchange.definition.DataDescriptor;

public final
    class
        PivotSpec
    extends
        AbstractTransformSpec
    implements
        ITransformSpec
{
    public static final
        String
    PIVOTING_TAG =
        "pivoting";
    
    public static
        PivotSpec
    parse(
        String groupingParam )
    {
        return new
            PivotSpec();
    }

    public
        Object []
    getTransformParameters(
        DataDescriptor dataDescriptor )
    {
        return new Object[ 0 ];
    }

    public
        int
    getTransformType()
    {
        // Fixed type code for this spec, reported through ITransformSpec.
        return 10;
    }

}
