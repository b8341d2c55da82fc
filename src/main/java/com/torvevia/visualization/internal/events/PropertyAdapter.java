package com.torvevia.visualization.internal.events;

/**
 * An adapter class for property listeners
 */
public class PropertyAdapter implements IPropertyListener
{

   /**
    * Added for serialization
    */
   private static final long serialVersionUID = 2454424961148074131L;
   
   /**
    * {@inheritDoc}
    */
   public void propertyChanged( PropertyEvent event )
   {
      // Does nothing
      
   }

}
