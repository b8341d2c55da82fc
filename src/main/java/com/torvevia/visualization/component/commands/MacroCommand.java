/*
 * Runs the sub-commands held by the context, one after another, and gathers their results into one
 * composite XML result on the parent context.
 */
package com.torvevia.visualization.component.commands;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MacroCommand implements ICommand {

    private List<ICommand> subCommands_ = new LinkedList<ICommand>();
    
    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#execute(com.torvevia.visualization.component.commands.CommandContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    public
        void
    execute(
        CommandContext context)
    {
        // Each sub-command is paired with the context's next sub-context, so the i-th command runs
        // in the i-th sub-context.
        List subCommands = context.getSubCommands();
        Iterator subCommandIter = subCommands.iterator();
        ICommand currentSubCommand = null;
        CompositeXmlResult result = new CompositeXmlResult();

        while (subCommandIter.hasNext())
        {
            currentSubCommand = (ICommand) subCommandIter.next();
            CommandContext currentSubContext 
                = context.nextSubContext();    
            currentSubCommand.execute( currentSubContext );
            // Each sub-command must leave an XMLResult on its sub-context, or the cast throws
            // ClassCastException; results keep the order of the sub-commands.
            result.add((XMLResult) currentSubContext.getResult());
        }
        // Set even when there are no sub-commands, in which case the composite is empty.
        context.setResult(result);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getName()
     */
    @Override
    public
        String
    getName()
    {
        return MACRO_COMMAND;
    }

    public void addCommand( ICommand command )
    {
        subCommands_.add(command);
    }

    public
        List < String >
    getDependencies()
    {
        // Gives no dependency names by returning null, not an empty list.
        return null;
    }

    public
        String []
    getMandatoryParameters()
    {
        return null;
    }
}
