package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.rendering.RenderFormat;

/**
 * A graphic matches directly with a {@link GraphicDef}. A graphic holds settings (as properties)
 * for each defined property. And it holds dynamic objects related to model data.
 * The graphic allows to access and modify settings contained in {@link GraphicDef} object. These 
 * settings are called "static settings" because are defined from the object model. This object's 
 * goal is to allow setting of these static settings. Graphic with same {@link GraphicDef} will all 
 * have the same "static settings". These static settings can be override in children graphics 
 * obtain through the {@link GraphicFactory}.
 * This creation allows to separate the static part from the dynamic one.
 */
public interface IGraphic extends IGraphicNode
{
	/**
	 * Get the graphic description associated with this graphic.
	 * 
	 * @return graphic description
	 */
	GraphicDescription getGraphicDescription();
	
	/**
	 * Returns the public definition this graphic was built from.
	 */
	PublicGraphicDef getPublicGraphicDef();
	
	/**
	 * Return rendering formats that can be use with the graphic.
	 * 
	 * @return formats supported by the library for the associated {@link RenderingDefinition}.
	 * This array may be empty but not null.
	 */
	RenderFormat[] getAvailableFormat();
	
	/**
	 * Set the default value of a specific {@link VisuObjectType}.
	 * Default value is the value set in the child graphic but can be override by static settings in this order:</br> 
	 * - Default value of child property.</br>
	 * - Default value of parent region.</br>
	 * - Default value of parent graphic.
	 * @param defaultValue the default value
	 */
	void setDefaultValue(VisuObject defaultValue);
	
	/**
	 * Get the default value of a specific {@link VisuObjectType}.
	 * Retrieve this default value.
	 * @param objectType the {@link VisuObjectType}
	 * @return the default value
	 */
	VisuObject getDefaultValue(final VisuObjectType objectType);
	
	/**
	 * Get the {@link VisuObjectManager} associated with the graphic.
	 * @return object manager
	 */
	VisuObjectManager getObjectManager();
	
	/**
	 * Removes all regions and properties that have been locally created to come back
     * to the default state defined by the Graphic Def.
	 */
	void restoreDefaultSettings();
	
  /**
   * Add listener that will be notified for changes of settings matching the
   * nodeId and its children.
   * 
   * @param node
   *          the node that matches settings
   * @param listener
   *          the listener
   */
  void addListener(IGraphicDefNode node, ISettingsListener listener);
  
  /**
   * Remove the listener.
   * 
   * @param node
   *          the node that matches settings
   * @param listener
   *          the listener to remove
   */
  void removeListener(IGraphicDefNode node, ISettingsListener listener);

  /**
   * Get the visibility value for the specified region.
   *
   * @param regionId : the id of the region
   * @return {@link VisuBool} if everything was ok otherwise <code>null</code> is returned
   * @deprecated use getRegionLayoutPolicy instead.
   */
  @Deprecated
  VisuBool getRegionValue(String regionId);
  
  /**
   * @deprecated use getRegionLayoutPolicy instead.
   * 
   * Get VisuBool value of 'visible' property for specified region.
   *
   * @param region the region for which to get value
   * @return VisuBool or null
   */
  @Deprecated
  VisuBool getRegionValue(final RegionDef region);
  
  /**
   * Get the layout policy value of the specified region.
   * 
   * @param regionId :
   *          the id of the region
   * @return {@link VisuState} if everything was ok otherwise <code>null</code>
   *         is returned
   */
  VisuState getRegionLayoutPolicy(String regionId);
  
  /**
   * Get VisuState value of 'layout policy' property for specified region.
   * 
   * @param region
   *          the region for which to get value
   * @return VisuState or null
   */
  VisuState getRegionLayoutPolicy(final RegionDef region);
  
  /**
   * Set the visibility value for the specified region.
   *
   * @param regionId : the id of the region
   * @param value : the visibility value
   * @deprecated use setRegionLayoutPolicy instead.
   */
  @Deprecated
  void setRegionValue(String regionId, VisuBool value);
  
  /**
   * @deprecated use setRegionLayoutPolicy instead.
   * 
   * Set a new value for 'visibility' property for specified region.
   * 
   * @param region the region on which to make changes
   * @param newValue the new value
   */
  @Deprecated
  void setRegionValue(final RegionDef region, VisuBool newValue);
  
  /**
   * Set the layout policy value for the specified region.
   * 
   * @param regionId :
   *          the id of the region
   * @param value :
   *          the layout policy value
   */
  void setRegionLayoutPolicy(String regionId, VisuState value);
  
  /**
   * Set a new value for 'layout policy' property for specified region.
   * 
   * @param region
   *          the region on which to make changes
   * @param newValue
   *          the new value
   */
  void setRegionLayoutPolicy(final RegionDef region, VisuState newValue);
  
	/**
	 * Get a property value from a property id and a region id.
	 * @param regionId
	 * @param propertyId
	 * @return VisuObject null if there's no such property.
	 */
	VisuObject getPropertyValue(String regionId, String propertyId);
	
	/**
	 * Get a property proxy from a property id and a region id.
	 * @param regionId
	 * @param propertyId
	 * @return The proxy.
	 */
	VisuObjectProxy getPropertyProxy(String regionId, String propertyId);
	
	/**
	 * Set a property value from a property id and a region id.
	 * @param regionId
	 * @param propertyId
	 * @param value
	 */
  void setPropertyValue(String regionId, String propertyId, VisuObject value);
	
	/**
	 * Set a property value from a property id and a region id. Input value is a
	 * string conversion of the expected visu object.
	 * 
	 * @param regionId
	 * @param propertyId
	 * @param value
	 */
	void setPropertyValue(String regionId, String propertyId, String value);
	
  /**
   * Set a property value
   * @param region
   * @param propertyId
   * @param value
   */
	void setPropertyValue(IRegion region, String propertyId, String value);
	
	/**
	 * Set a property value
	 * @param region
	 * @param propertyId
     * @param value
	 */
	void setPropertyValue(IRegion region, String propertyId, VisuObject value);
	
	/**
     * Set a property proxy from a property id and a region id.
     * @param regionId
     * @param propertyId
     * @param proxy The proxy. Null for no proxy.
     */
	void setPropertyProxy(String regionId, String propertyId, VisuObjectProxy proxy);

	/**
	 * Set a property proxy from a property id and a region id. Input value is a
	 * string conversion of the expected visu object.
	 * 
	 * @param regionId
	 * @param propertyId
	 * @param value
	 */
	void setPropertyProxy(String regionId, String propertyId, String value);

	/**
	 * Returns the property with the given id in the given region.
	 */
	IProperty getProperty(final String regionId, final String propertyId);
	
    /**
     * Return the regions of the graphic.
     * @return The corresponding regions.
     */
    IRegion[] getRegions();
    
    /**
     * Return the region of the graphic with the given uid.
     * If there are more than one region then it will return the first one.
     * @param regionUid  the uid of the region
     * @return The corresponding region.
     */
    IRegion getRegion(String regionUid);

    /**
     * Tells whether a region with the given uid exists.
     */
    boolean hasRegion(String regionUid);
    
    /**
     * Tells whether the region with the given uid holds a property with the given uid.
     */
    boolean hasProperty(String regionUid, String propertyUid);
        
    /**
     * Extract a template from this graphic.
     * @param templateName
     * @param description
     * @param category is the template category to use.
     * @param filter
     * @return a {@code VisuTemplate} containing this graphic.
     */
    VisuTemplate saveAsTemplate(String templateName, String description, String category, final PropertyFilter filter);

    /**
     * @deprecated use saveAsTemplate(templateName, description, category, filter) to specify the template category.
     * Extract a template from this graphic.
     * @param templateName
     * @param description
     * @param withLayout
     * @return a {@code VisuTemplate} containing this graphic.
     */
    @Deprecated
    VisuTemplate saveAsTemplate(String templateName, String description, boolean withLayout);
        
    /**
     * Get graphic definition ID.
     * @return The ID.
     */
    String getGraphicDefId();
    
    /**
     * Remove all listeners.
     */
    void removeAllListener();

    /**
     * Get graphic properties associated with graphic sections.
     * @return graphic properties.
     */
    IProperty[] getStructuralSettings();

    /**
     * @deprecated
     * Retrieve the static region of a region definition.
     * 
     * @param region
     *          The region definition
     * @return the static region
     */
    @Deprecated
    IRegion getStaticRegion(RegionDef region);

    /**
     * Returns the definition of this graphic; prefer getPublicGraphicDef().
     */
    @Deprecated
    GraphicDef getGraphicDef();

    /**
     * Returns the region with the given id at the given instance index.
     */
    @Deprecated
    IRegion getRegion(String regionId, int instanceIndex);

    /**
     * @deprecated
     * 
     *             Retrieve all dynamic regions. There can be several dynamic
     *             regions per definition.
     * 
     * @param region
     *          The region definition
     * @return an array of dynamic regions (possibly empty but never null)
     */
    @Deprecated
    IRegion[] getDynamicRegions(RegionDef region);
    
	/**
	 * Extract a template from this graphic.
	 * @param templateName
	 * @param description
	 * @param filter
	 * @return a {@code VisuTemplate} containing this graphic.
	 */
	VisuTemplate saveAsTemplate(String templateName, String description, final PropertyFilter filter);
	
}
