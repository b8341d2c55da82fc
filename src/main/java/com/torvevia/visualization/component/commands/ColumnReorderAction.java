package com.torvevia.visualization.component.commands;

import java.util.Arrays;
import java.util.List;

/**
 * Command that applies a column reorder transform, read from the "columnReorder" parameter.
 */
public class ColumnReorderAction extends AbstractTransformAction
{

    /**
     * <p>Description: Default constructor for this class</p>
     */
    public ColumnReorderAction()
    {
    } //end of constructor

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getName()
     */
    @Override
    public String getName()
    {
        return "columnReorder";
    } //end of method getName()

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.AbstractCommand#getDependencies()
     */
    @Override
    public List<String> getDependencies()
    {
        // The action also runs when "turnTo" or "setDataset" is in the execute list, even if it is
        // not named there itself.
        return Arrays.asList(new String[] {"turnTo", "setDataset"});
    } //end of method getDependencies()

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.AbstractCommand#getMandatoryParameters()
     */
    @Override
    public String[] getMandatoryParameters()
    {
        // CommandContext.executeCommand refuses to run this action unless the "columnReorder"
        // parameter is present.
        return new String[] {"columnReorder"};
    } //end of method getMandatoryParameters()

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.AbstractTransformAction#getTransformParameterName()
     */
    @Override
    protected String getTransformParameterName()
    {
        // Must match the mandatory parameter name above, since this is the parameter the transform
        // spec is read from.
        return "columnReorder";
    } //end of method getTransformParameterName()

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.AbstractTransformAction#parseTransformSpec(java.lang.String)
     */
    @Override
    protected ITransformSpec parseTransformSpec(String transformParam)
    {
        return ColumnReorderSpec.parse(transformParam);
    } //end of method parseTransformSpec(String)
    
} //end of class ColumnReorderAction
