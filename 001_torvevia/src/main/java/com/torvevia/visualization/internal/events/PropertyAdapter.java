/*
 * Implements IPropertyListener with an empty handler, so every property event is ignored.
 */
package com.torvevia.visualization.internal.events;

public class PropertyAdapter implements IPropertyListener
{
    public void propertyChanged(PropertyEvent event)
    {
    }
}
