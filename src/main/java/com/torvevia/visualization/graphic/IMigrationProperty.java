package com.torvevia.visualization.graphic;

/**
 * MigrationProperty interface
 *
 */
interface IMigrationProperty
{
    /**
     * Return the key of a migrated property
     * @return the string key
     */
    String getPropertyId();

    /**
     * Return the new value of the migrated property (propId in reg) if any
     * @param _oldValue -
     * @return the new value
     */
    VisuObject getNewValue(String _oldValue);

   /**
    * Return a value indicating if the setting has to be restored in a new Graphic
    * @return a boolean to indicate if the value has to be restored in the new settings structure
    */
    boolean updateSettings();

   /**
    * Find if the migrated setting is a proxy or a visuObject (setting according to arguments)
    * @return the actual visu object type wrapped by the property
    */
    VisuObjectType getVisuObjectToUpdate();

    /**
     * Return the new value of the migrated property (propId in reg) if any
     * @param _oldVO -
     * @return the new value
     */
    VisuObject getNewValue(VisuObject _oldVO);
}
