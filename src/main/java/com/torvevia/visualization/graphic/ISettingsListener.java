package com.torvevia.visualization.graphic;

/**
 * 
 * This interface should be implemented by any listener interested in updates of a specific graphic.
 * 
 */
public interface ISettingsListener
{

   /**
    * Callback method for notifying graphic updates.
    * 
    * @param event
    */
   public void updateSettings(SettingsEvent event);

}
