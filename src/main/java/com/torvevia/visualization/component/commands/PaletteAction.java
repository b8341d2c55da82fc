/*
 * Applies the palette parameter to the context's chart once the context agrees to run this action.
 */
package com.torvevia.visualization.component.commands;

import java.util.Arrays;
import java.util.List;

public class PaletteAction
    extends Action
{

    public String getName()
    {
        return "setPalette";
    }

    @Override
    public void execute(CommandContext context)
    {
        String palette = (String) context.getParameter(PALETTE_PARAM);
        // The && short-circuits, so executeCommand is not called at all when no palette parameter
        // is given.
        if (palette != null && context.executeCommand(this))
        {
            context.getChartInstance().setPalette(palette);
        }
    }

    public
        List< String >
    getDependencies()
    {
        // Declares "turnTo" as its only dependency.
        return Arrays.asList(new String[]
        {
              "turnTo"
        });
    }
    
}
