/*
 * Contract for objects that paint themselves onto a given draw area.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;

public interface Renderable
{
    void paint(IDrawArea da);
    
}
