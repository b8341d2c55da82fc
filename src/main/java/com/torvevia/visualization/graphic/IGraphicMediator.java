package com.torvevia.visualization.graphic;

/**
 * Mediator for the graphic layer.
 * 
 * 
 */
public interface IGraphicMediator
{
   /**
    * To be called for each property updated.
    * 
    * @param node
    * @param propertyDef
    * @param value
    */
   void notifyPropertyUpdated(IGraphicNode node, PropertyDef propertyDef, VisuObject value);
}
