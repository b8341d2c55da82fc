/*
 * Keeps the top-level regions of a graphic or layer in a map keyed by region id, and routes region
 * and property reads and writes to them by id. Static regions are created from their definitions
 * up front by initRegions. Dynamic regions are created on demand under their parent region.
 * Dynamic regions are removed in two passes: markDynamicRegionForDelete marks them,
 * getDynamicRegion clears the mark on each region that is requested again, and cleanDynamicRegion
 * removes the ones still marked.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.util.ArrayList;
import java.util.HashMap;

abstract public class GraphicLayerBase implements IGraphicLayerBase
{
	private String id_;
	private HashMap<String, Region> regionMap_ = new HashMap<String, Region>();

	/**
	 * Supplied by subclasses; every static region is built with it.
	 */
	abstract Graphic getGraphic();
	
	GraphicLayerBase(String id)
	{
		id_ = id;
	}

	final Region addDynamicRegion(RegionDef regionDef, int index)
	{
		// getParentRegion either throws or returns a found region, so the addRegion call never
		// receives null.
		Region result = getParentRegion(regionDef);
		return result.addRegion(regionDef, index);
	}

	final Region getParentRegion(RegionDef regionDef)
	{
		Region result = null;
		IGraphicDefNode parentDef = regionDef.getParent();
		// Only a REGION parent is accepted; a definition whose parent is a graphic or layer node
		// throws, so top-level dynamic regions cannot be created this way.
		if(parentDef.getNodeType() == IGraphicDefNode.GraphicDefNodeType.REGION)
			result = getRegion(((RegionDef)parentDef).getId());
		else
		{
			throw new VisualizationInternalException("Parent node to id = " + regionDef + " is not a region");
		}
		return result;
	}
	
	protected final void addStaticRegion(RegionDef regionDef)
	{
		Region result = new Region(this, regionDef, getGraphic());
		// A second static definition with the same id replaces the earlier region in the map.
		regionMap_.put(regionDef.getId(), result);
	}
	
	
	public final String getId()
	{
		return id_;
	}

	protected void restoreDefaultSettingsRegions()
	{
		// Covers only the top-level regions in the map.
		IRegion[] regionVector = getRegions();
		for(int index = 0; index < regionVector.length; index++)
		{
			{
				Region region = (Region)regionVector[index];
				region.restoreDefaultSettings();
			}
		}
	}

	public final VisuBool getRegionValue(String regionId)
	{
		VisuBool result = null;
		// An unknown id makes getRegion throw VisualizationInternalException instead of returning
		// null.
		Region region = getRegion(regionId);
		if(region != null)
			result = region.getValue();
		return result;
	}

	public final VisuBool getRegionValue(RegionDef regionDef)
	{
		return getRegionValue(regionDef.getId());
	}

	public final void setRegionValue(String regionId, VisuBool value)
	{
		Region region = getRegion(regionId);
		if(region != null)
			region.setValue(value);
	}

	public final void setRegionValue(RegionDef regionDef, VisuBool value)
	{
		setRegionValue(regionDef.getId(), value);
	}

	public final VisuObject getPropertyValue(String regionId, String propertyId)
	{
		VisuObject result = null;
		Region region = getRegion(regionId);
		if(region != null)
		{
			result = region.getPropertyValue(propertyId);
		}
		return result;
	}
	
	public final void setPropertyValue(String regionId, String propertyId, VisuObject value)
	{
		// Throws if either the region or the property does not exist.
		IProperty property = getProperty(regionId, propertyId);
		property.setPropertyValue(value);
	}
	
	public void setPropertyValue(String regionId, String propertyId, String value)
	{
		setPropertyValue(regionId, propertyId, new VisuString(value));
	}
	
	protected final void setPropertyValue(PropertyDef propertyDef, VisuObject value)
	{
		// The property's root parent definition supplies the region id.
		setPropertyValue(propertyDef.getRootParent().getId(), propertyDef.getId(), value);
	}

	final ArrayList<Region> getRegions(boolean dynamic)
	{
		ArrayList<Region> result = new ArrayList<Region>();
		for(Region child : regionMap_.values())
		{
			if(child.isDynamic() == dynamic)
				result.add(child);
		}
		return result;
	}

	public final IRegion[] getDynamicRegions(RegionDef regionDef)
	{
		ArrayList<Region> result1 = getAllDynamicRegions();
		ArrayList<IRegion> result = new ArrayList<IRegion>();
		// Considers every dynamic region, top-level and nested, and keeps those built from the
		// given definition, compared with equals.
		for(int index = 0; index < result1.size(); index++)
		{
			Region node = (Region)result1.get(index);
			if(node.getRegionDef().equals(regionDef))
				result.add(node);
		}
		Region[] regions = new Region[result.size()];
		result.toArray(regions);
		return regions;
	}

	public final IRegion getDynamicRegion(RegionDef regionDef, int index)
	{
		// Reuses an existing instance and clears its delete mark so it survives the next
		// cleanDynamicRegion, or else creates the instance under its parent region. Example:
		// definition "row" with index 3 looks up "row@3".
		Region result = getDynamicRegion(regionDef.getId(), index);
		if(result == null)
			result = addDynamicRegion(regionDef, index);
		else
			result.markForDelete(false);

		return result;
	}

	// Dynamic region ids are the definition id followed by "@" and the index.
	protected Region getDynamicRegion(String id, int index)
	{
		return getInternalRegion(id + "@" + index);
	}

	public final IRegion[] getStaticRegions()
	{
		ArrayList<Region> result = getAllStaticRegions();
		Region regions[] = new Region[result.size()];
		result.toArray(regions);
		return regions;
	}
	
	public final Region[] getDynamicRegions()
	{
		ArrayList<Region> result1 = getAllDynamicRegions();
		Region result[] = new Region[result1.size()];
		result1.toArray(result);
		return result;
	}

	public final IRegion getStaticRegion(RegionDef regionDef)
	{
		// Returns null for an unknown id, unlike getRegion, which throws.
		IRegion result = getInternalRegion(regionDef.getId());
		return result;
	}

	public final IRegion getStaticRegion(String id)
	{
		IRegion result = getInternalRegion(id);
		return result;
	}

	final ArrayList<Region> getRegionList()
	{
		// Flattens the regions so that each top-level region is followed by its REGION descendants
		// from getAllChildren.
		ArrayList<Region> regionList = new ArrayList<Region>();
		for(Region region : regionMap_.values())
		{
			regionList.add(region);
			ArrayList<Region> childs = region.getAllChildren(IGraphicDefNode.GraphicDefNodeType.REGION);
			for(int index = 0; index < childs.size(); index++)
			{
				Region childRegion = (Region) childs.get(index);
				regionList.add(childRegion);
			}
		}
		return regionList;
	}

	public final IRegion[] getRegions()
	{
		// Covers only the top-level regions; the order follows HashMap iteration, not insertion
		// order.
		IRegion[] ai_result = new IRegion[regionMap_.size()];
		regionMap_.values().toArray(ai_result);
		return ai_result;
	}

	public Region getRegion(String id)
	{
		Region region = getInternalRegion(id);
		if(region == null)
			throw new VisualizationInternalException("Region not exist : " + id);
		return region;
	}
	
	/**
	 * Searches the descendants of each top-level region whose id is a prefix of the requested id,
	 * until one of them holds the region.
	 */
	private Region getInternalRegion(String id)
	{
		if(id == null)
			throw new IllegalArgumentException(id);

		Region result = null;
		
		// An exact match is a top-level region; a prefix match is resolved by that region's descendants.
		for(Region region : regionMap_.values())
		{
			if(region.getId().equals(id))
			{
				result = region;
				break;
			}
			else if(id.startsWith(region.getId()))
			{
				result = ((Region) region.getRegion(id));
				if(result != null)
					break;
			}
		}

		return result;
	}

	public final IProperty getProperty(String regionId, String propertyId)
	{
		IProperty result = null;
		Region region = getRegion(regionId);
		if(region != null)
		{
			result = region.getProperty(propertyId);
			if(result == null)
				throw new VisualizationInternalException("Property not exist : " + propertyId);

		}
		return result;
	}

	public final IRegion getRegion(String regionId, int index)
	{
		// Unlike getRegion(String), this returns null when no region has that id and index.
		IRegion result = getDynamicRegion(regionId, index);
		return result;
	}

	public void markDynamicRegionForDelete()
	{
		// The region itself is marked only when it is dynamic, but the regions from
		// getAllChildren(REGION, true) are marked for every top-level region.
		for(Region region : regionMap_.values())
		{
			if(region.isDynamic())
				region.markForDelete(true);
			{
				ArrayList<Region> childs = region.getAllChildren(IGraphicDefNode.GraphicDefNodeType.REGION, true);
				for(int index = 0; index < childs.size(); index++)
				{
					Region childRegion = (Region) childs.get(index);
					childRegion.markForDelete(true);
				}
			}
		}
	}

	public void cleanDynamicRegion()
	{
		// Iterates over a copy because regionMap_ is changed inside the loop; removing through the
		// live values view while iterating would throw ConcurrentModificationException.
		for(Region region : new ArrayList<Region>(regionMap_.values()))
		{
			if(region.isMarkForDelete())
				regionMap_.remove(region.getId());
			{
				// Marked descendants are removed through their own parent region, even when their
				// top-level region was just dropped from the map.
				ArrayList<Region> childs = region.getAllChildren(IGraphicDefNode.GraphicDefNodeType.REGION, true);
				for(int index = 0; index < childs.size(); index++)
				{
					Region childRegion = (Region) childs.get(index);
					if(childRegion.isMarkForDelete())
						((Region) childRegion.getParent()).removeElement(childRegion.getRegionDef(), childRegion.getIndex());
				}
			}
		}
	}

	private ArrayList<Region> getAllDynamicRegions()
	{
		ArrayList<Region> result = new ArrayList<Region>();
		for(Region child : regionMap_.values())
		{
			// Adds the top-level dynamic regions, plus the getAllChildren(REGION, true) result of
			// every top-level region.
			if(child.isDynamic())
				result.add(child);
			{
				ArrayList<Region> regionList = child.getAllChildren(IGraphicDefNode.GraphicDefNodeType.REGION, true);
				for(int index = 0; index < regionList.size(); index++)
					result.add(regionList.get(index));
			}
		}
		return result;
	}

	private ArrayList<Region> getAllStaticRegions()
	{
		ArrayList<Region> result = new ArrayList<Region>();
		for(Region child : regionMap_.values())
		{
			if(!child.isDynamic())
				result.add(child);
			{
				ArrayList<Region> regionList = child.getAllChildren(IGraphicDefNode.GraphicDefNodeType.REGION, false);
				for(int index = 0; index < regionList.size(); index++)
					result.add(regionList.get(index));
			}
		}
		return result;
	}
	
	public SettingsTree getTree(PropertyDefVisibilityType visibility)
	{
		// With a null visibility the tree includes every region, because
		// containsChildWithVisibility accepts null.
		SettingsTree result = new GraphicLayerBaseTree(this, null, visibility);
		return result;
	}
	
	public String toString()
	{
		return "id : " + getId() + " name :" + this.getName();
	}

	final void initRegions(RegionDef[] region)
	{
		if(region != null)
		{
			for(int index = 0; index < region.length; index++)
			{
				{
					// Dynamic definitions are skipped because their regions are created later
					// through getDynamicRegion; a null array adds nothing.
					if(region[index].getType() == RegionDefType.STATIC)
						this.addStaticRegion(region[index]);
				}
			}
		}
	}
}
