/*
 * Region and property access shared by graphics and layers. Region values are VisuBool flags
 * addressed by id or definition, properties are addressed by region id plus property id, and
 * regions are looked up as static, dynamic by definition and index, or top-level.
 */
package com.torvevia.visualization.graphic;

public interface IGraphicLayerBase extends IGraphicNode 
{

	VisuBool getRegionValue(String id);

	VisuBool getRegionValue(RegionDef regionDef);

	void setRegionValue(String id, VisuBool value);

	void setRegionValue(RegionDef regionDef, VisuBool value);

	VisuObject getPropertyValue(String regionId, String propertyId);
	
	void setPropertyValue(String regionId, String propertyId, VisuObject value);
	
	void setPropertyValue(String regionId, String propertyId, String value);

	public Region[] getDynamicRegions();

	public IRegion[] getDynamicRegions(RegionDef regionDef);

	public IRegion getDynamicRegion(RegionDef regionDef, int index);

	public IRegion getStaticRegion(RegionDef regionDef);

	public IRegion getStaticRegion(String id);

	public IRegion[] getRegions();

	public IRegion getRegion(String id);

	public IRegion getRegion(String id, int index);	
}
