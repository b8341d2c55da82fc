package com.torvevia.visualization.graphic;

import com.torvevia.visualization.dataexchange.DataContext;

/**
 * One region instance. A dynamic region carries an index, and properties can be set by id or by
 * definition.
 */
public interface IRegion extends IGraphicNode
{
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
