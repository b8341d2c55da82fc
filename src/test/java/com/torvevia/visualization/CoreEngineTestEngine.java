/*
 * Supplies a graphic engine whose size queries all answer null and whose settings-dependency hook
 * does nothing, so a test provider can name a concrete engine class with no sizing or rendering
 * logic behind it.
 */
package com.torvevia.visualization;

import com.torvevia.visualization.graphicengine.GraphicEngine;
import com.torvevia.visualization.window.WindowSize;

/**
 * Graphic engine of the core test provider (coretest/provider.xml); it renders nothing.
 */
public class CoreEngineTestEngine extends GraphicEngine
{
    @Override
    public WindowSize getDataWindowBestSize(GraphicInstance instance)
    {
        return null;
    }

    @Override
    public WindowSize getDataWindowBestSize(GraphicInstance instance, int[] parameterArray)
    {
        return null;
    }

    @Override
    public WindowSize getDataWindowMaximumSize(GraphicInstance instance)
    {
        return null;
    }

    @Override
    public void initSettingsDependency(GraphicInstance instance)
    {
    }
}
