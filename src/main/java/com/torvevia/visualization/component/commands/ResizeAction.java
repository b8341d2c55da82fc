/*
 * Resizes the context's chart to the width and height request parameters once the context agrees
 * to run this action.
 */
package com.torvevia.visualization.component.commands;

import java.util.Arrays;
import java.util.List;

public class ResizeAction extends Action {

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getName()
     */
    @Override
    public
        String
    getName()
    {
        return "resize";
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#execute(com.torvevia.visualization.component.commands.CommandContext)
     */
    @Override
    public void execute(CommandContext context)
    {
        if (!context.executeCommand( this ))
        {
            return;        
        }

        // Both values must be present decimal integers; Integer.parseInt throws
        // NumberFormatException for null or for text such as "100px".
        int width = Integer.parseInt( (String) context.getParameter( ICommand.WIDTH_PARAM ) );
        int height = Integer.parseInt( (String) context.getParameter( ICommand.HEIGHT_PARAM ) );
        
        context.getChartInstance().setSize(width, height);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getDependencies()
     */
    @Override
    public List<String> getDependencies()
    {
        // Depends on "turnTo".
        return Arrays.asList(new String[]
        {
                "turnTo"  
        });
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ICommand#getMandatoryParameters()
     */
    @Override
    public String[] getMandatoryParameters()
    {
        // Width and height are declared mandatory, matching the two parameters execute parses.
        return new String[]
        {
                ICommand.WIDTH_PARAM, ICommand.HEIGHT_PARAM
        };
    }
}
