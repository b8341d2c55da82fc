package com.torvevia.visualization.common.events;

import com.torvevia.visualization.internal.events.IEventListener;

/**
 * Interface of the listener used to catch the generics events sent by a chart.
 */
public interface IGraphicInstanceListener extends IEventListener
{
    /**
     * Graphic Change Event
     */
    public void graphicChanged(GraphicEvent event);

    /**
     * Data Descriptor Change Event
     */
    public void dataDescriptorChanged(DataDescriptorEvent event);

}
