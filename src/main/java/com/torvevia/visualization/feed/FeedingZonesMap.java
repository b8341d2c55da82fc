package com.torvevia.visualization.feed;

import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class describes the mapping between the user-interface Feeding zones and the FeedDef's.
 * This mapping is expressed as a list of FeedingZone classes.
 */
public class FeedingZonesMap
{
	/**
	 * Keyed by feed definition id; insertion order is kept, so hit tests check zones in the order
	 * they were added.
	 */
	private final Map<String,FeedingZone> feedToZonesMap_ = new LinkedHashMap<String,FeedingZone>();

	/**
	 * returns the feeding zone based on its feed definition
	 * @param feedDefId the feeding definition identifier
	 * @return the FeedingZone, null if not found.
	 */
	public FeedingZone getZone(String feedDefId)
	{
		return feedToZonesMap_.get(feedDefId);
	}

	/**
	 * returns the list of zones
	 */
	public Collection<FeedingZone> getZones()
	{
		return feedToZonesMap_.values();
	}

    /**
     * add a new zone to the map
     * @param feedDef the definition of the feed to be added to the mapp.
     * @param feedingZone the feeding zone associated with the given feed definition.
     */
	public void addZone(FeedDef feedDef, FeedingZone feedingZone)
	{
		// Null definitions or zones are ignored silently; an existing entry for the id is
		// overwritten.
		if (feedDef == null) 
		{
			return;
		}
		if(feedingZone == null)
		{
		    return;
		}

		feedToZonesMap_.put(feedDef.getId(), feedingZone);
	}

	public void addZone(FeedingZone feedingZone)
	{
		if(feedingZone == null)
		{
		    return;
		}

		List<FeedDef> feedDefs = feedingZone.getFeedDefs();
		for (FeedDef feedDef: feedDefs)
		{
			// A zone covering an id that already has one merges its regions into the earlier zone
			// instead of replacing it.
			if(feedToZonesMap_.containsKey(feedDef.getId()))
			{
				FeedingZone fZ = feedToZonesMap_.get(feedDef.getId());
				fZ.addRegionCoordinates(feedingZone.getCoordinates());
			}
			else
			{
				feedToZonesMap_.put(feedDef.getId(), feedingZone);
			}
		}
	}

	private boolean inShape(RegionShape shape, double[] xy, double x, double y)
	{
		// CIRCLE
		if (RegionShape.CIRCLE.equals(shape) && xy.length == 3)
		{
			return (x-xy[0]) * (x-xy[0]) + (y-xy[1]) * (y-xy[1]) <= xy[2] * xy[2];
		}
		else if (RegionShape.CIRCLE.equals(shape) && xy.length > 3)
		{
			// Four or more values make an ellipse with radii xy[2] and xy[3].
			return (x-xy[0]) * (x-xy[0]) / (xy[2] * xy[2]) + (y-xy[1]) * (y-xy[1]) / (xy[3] * xy[3]) <= 1;
		}
		// RECTANGLE
		else if (RegionShape.RECTANGLE.equals(shape))
		{
			// Corner order does not matter; the point is tested between both pairs in either
			// direction.
			return ((x >= xy[0] && x <= xy[2]) || (x >= xy[2] && x <= xy[0])) && ((y >= xy[1] && y <= xy[3]) || (y >= xy[3] && y <= xy[1]));
		}
		// POLYGON
		else
		{
			// Even-odd ray casting over x,y pairs; k starts at the last vertex so the closing edge
			// is tested too.
			int k = xy.length - 2;
			boolean b = false;
			for (int j = 0; j < xy.length; j += 2)
			{
				// The half-open y test skips horizontal edges and counts a vertex shared by two
				// edges only once.
				if (((y >= xy[j+1] && y < xy[k+1]) || (y >= xy[k+1] && y < xy[j+1])) && (x < (xy[j] - xy[k]) * (y - xy[k+1]) / (xy[j+1] - xy[k+1]) + xy[k]))
				{
					b = !b;
				}
				k = j;
			}
			return b;
		}
	}

	private boolean checkRegionCordinates(double x, double y, RegionCoordinates[] rcs) 
	{
		boolean result = false;
		if (rcs != null)
		{
			for (int i = 0; !result && i < rcs.length; i++)
			{
				result = inShape(rcs[i].getShape(),rcs[i].getExactCoordinates(), x, y);
			}
		}
		return result;
	}

    /**
     * Returns the zone at user coordinates point (x,y) if such a zone exists and null otherwise.
     * @param x the x user coordinate
     * @param y the y user coordinate 
     */
	public FeedingZone getFeedZone(double x, double y)
    {
		// The first zone in insertion order whose regions contain the point wins; overlapping
		// later zones are never returned.
		Iterator<FeedingZone> itr = feedToZonesMap_.values().iterator();
		while (itr.hasNext())
		{
			FeedingZone fZ = itr.next();
			if (checkRegionCordinates(x, y, fZ.getCoordinates()))
			{
				return fZ;
			}
		}
		return null;
    }

}
