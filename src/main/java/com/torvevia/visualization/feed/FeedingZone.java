/*
 * Groups the region coordinates of one feeding zone with the feed definitions that a drop there
 * feeds. The constructor takes the first definition. Later definitions are added with no nulls and
 * no duplicates, and later coordinates are appended to the current array.
 */
package com.torvevia.visualization.feed;

import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.graphic.RegionCoordinates;

import java.util.ArrayList;
import java.util.List;

/**
 * One user-interface feeding zone: the regions it covers and the feed definitions that a drop on
 * it feeds.
 */
public class FeedingZone
{
	private final List<FeedDef> feedDefs_ = new ArrayList<FeedDef>();

	private RegionCoordinates[] coordinates_;

	public FeedingZone(RegionCoordinates[] coordinates, FeedDef feedDef)
	{
		coordinates_ = coordinates;
		addFeedDef(feedDef);
	}

	public List<FeedDef> getFeedDefs()
	{
		return feedDefs_;
	}

	public RegionCoordinates[] getCoordinates()
	{
		return coordinates_;
	}

	public void addFeedDef(FeedDef feedDef)
	{
		// Null is ignored and an equal definition is stored only once, so the list behaves as a
		// set in insertion order.
		if (feedDef != null && !feedDefs_.contains(feedDef))
		{
			feedDefs_.add(feedDef);
		}
	}

	public void addRegionCoordinates(RegionCoordinates[] coordinates)
	{
		if (coordinates == null || coordinates.length == 0)
		{
			return;
		}
		if (coordinates_ == null)
		{
			coordinates_ = coordinates;
			return;
		}
		// Appends by copying both arrays into a new one, which replaces the old reference.
		RegionCoordinates[] all = new RegionCoordinates[coordinates_.length + coordinates.length];
		System.arraycopy(coordinates_, 0, all, 0, coordinates_.length);
		System.arraycopy(coordinates, 0, all, coordinates_.length, coordinates.length);
		coordinates_ = all;
	}
}
