package com.torvevia.visualization.graphic;

import com.torvevia.visualization.dataexchange.DataContext;

import java.util.Hashtable;
import java.util.Map;

/**
 * One region instance. A dynamic region carries an index, and properties can be set by id or by
 * definition.
 */
public interface IRegion extends IGraphicNode
{
	/** Layout policy: the region is always laid out. */
	VisuState LAYOUT_POLICY_ALWAYS = new VisuState("always");

	/** Layout policy: the engine decides whether the region is laid out. */
	VisuState LAYOUT_POLICY_AUTO = new VisuState("auto");

	/** Layout policy: the region is never laid out. */
	VisuState LAYOUT_POLICY_NEVER = new VisuState("never");

	/**
	 * @return the layout policy, one of the LAYOUT_POLICY_ values
	 */
	VisuState getLayoutPolicy();

	/**
	 * @param value one of the LAYOUT_POLICY_ values
	 * @return true if the value was accepted
	 */
	boolean setLayoutPolicy(VisuState value);

	boolean hasProperty(String propertyId);

	/**
	 * Gets or creates the dynamic child region of the given definition at the given index.
	 */
	IRegion dynamicRegion(RegionDef regionDef, int index);

	void removeAllDynamicRegions();

	void resetToExclusionPolicy(boolean recurseRegions, boolean recurseProps);

	void setDataContext(DataContext dataContext);

	void setRegionCoordinates(RegionCoordinates coordinates);

	void setRegionCoordinates(RegionCoordinates[] coordinates);

	void addRegionCoordinates(RegionCoordinates coordinates);

	void addRegionCoordinates(RegionCoordinates[] coordinates);

	void resetRegionCoordinates();

	void excludeFromTemplate(String propertyId, boolean exclude);

	void excludeFromTemplate(String propertyId, boolean exclude, boolean recurse, boolean strongCheck);

	void excludeFromTemplate(boolean exclude);

	boolean isExcludeFromTemplate();

	void resetToExclusionPolicy(String propertyId, boolean recurse);

	void setPropertyProxy(String propertyId, String value);

	void setPropertyProxy(String propertyId, VisuObjectProxy value);

	void setPropertyProxy(PropertyDef propertyDef, String value);

	void setPropertyProxy(PropertyDef propertyDef, VisuObjectProxy value);

	VisuObjectProxy getPropertyProxy(PropertyDef propertyDef);

	VisuObjectProxy getPropertyProxy(String propertyId);

	void setPropertiesValues(Map<String, VisuObject> propertiesValuesMap);

	IRegion dynamicRegion(RegionDef regionDef, int index, String name, Hashtable<String, VisuObject> properties);

	IRegion[] dynamicRegions(RegionDef regionDef);

	int getIndex();
	
	RegionDef getRegionDef();
	
	
	void setPropertyValue(String propertyId, VisuObject value);
	
	void setPropertyValue(String propertyId, String value);
	
	void setPropertyValue(PropertyDef propertyDef, VisuObject value);
	
	void setPropertyValue(PropertyDef propertyDef, String value);
	
	
	VisuObject getPropertyValue(String propertyId);

	VisuObject getPropertyValue(PropertyDef propertyDef);

	
	VisuBool getValue();

	/**
	 * Returns a boolean result of the assignment.
	 */
	boolean setValue(VisuBool value);

	
	DataContext getDataContext();

	DataContext getDataFilters();
	

	Object getUidAlert();
	
	Object[] setAction(RegionActionType actionType);
	
	void doAction(Object[] result);


	RegionCoordinates getCoord();

	RegionCoordinates[] getRegionCoordinates();


	IProperty[] getProperties();

	IRegion[] getRegions();

	IProperty getProperty(String id);
	
	IRegion getRegion(String id);	
	
	boolean isDynamic();
}
