package com.torvevia.visualization.component.commands;

import java.util.Arrays;
import java.util.List;

/**
 * Sets the palette; depends on the turnTo command.
 */
public class PaletteAction
    extends Action
{

    public String getName()
    {
        return "setPalette";
    }

    public
        List< String >
    getDependencies()
    {
        return Arrays.asList(new String[]
        {
              "turnTo"
        });
    }
    
}
