package com.torvevia.visualization.legend;

/**
 * An All Scales chart creates LegendItems and needs a way to create the correct instance for it own use.
 * ILegendItemFactory does this by "cloning" a prototype.
 * 
 */
public interface ILegendItemFactory
{

    /**
     * Each call should give a new item for the label and group.
     */
    LegendItem getNewItem(String label, int groupId); 

}
