/*
 * Event carrying one settings change: the graphic is the event source, and the layer, region,
 * property definition and new value ride along for listeners.
 */
package com.torvevia.visualization.graphic;

import java.util.EventObject;

public class SettingsEvent extends EventObject {
   private static final long serialVersionUID = -525662068866037166L;

   private VisuObject visuObject_;

   private IGraphic glb_;

   private Region region_;

   private PropertyDef pdef_;

   /**
    * The graphic and the layer are passed separately, though SettingsManager passes the same
    * graphic for both.
    */
   public SettingsEvent(final Graphic graphic, final IGraphic glb, final Region region,
         final PropertyDef pdef, final VisuObject value) {
      super(graphic);
      glb_ = glb;
      region_ = region;
      pdef_ = pdef;
      visuObject_ = value;
   }

   public VisuObject getVisuObject() {
      return visuObject_;
   }

   public IGraphic getGraphicLayer() {
      return glb_;
   }

   public IRegion getRegion() {
      return region_;
   }

   public PropertyDef getPropertyDef() {
      return pdef_;
   }

   public String toString() {
      return "event graphic:" + getSource() + " Property:" + pdef_.getId() + " value:" + visuObject_;

   }

}
