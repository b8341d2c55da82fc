/*
 * Converts format expressions captured from an older chart layout into the current format
 * settings. Each old value recorded by setOldValue goes into a field chosen by its region, and for
 * the root region by its property id; any recorded value also sets the update flag. getRegionIds
 * and getSettingsToMigrate list only the targets that have a stored value. getVisuObject turns a
 * stored value into a numeric VisuFormat for a region and setting pair. reset clears every field
 * and the flag, so values from one migration never carry into the next.
 */
package com.torvevia.visualization.chartlib.migration;

import com.torvevia.visualization.graphic.DependsMigration;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuObject;

import java.util.ArrayList;

public class FormatExpressionDataLabelsMigration extends DependsMigration
{
	private String oldValueFromGrid_;
	private String oldValueFromSDV_;
	private String oldValueFromXaxis_;
	private String oldValueFromYaxis_;
	private String oldValueFromYaxis2_;
	private boolean update_ = false;
	
	/**
	 * The old grid id is renamed to the plain "format_expression" id, and every other id passes
	 * through unchanged as a one-element array.
	 */
	protected String[] getCurrentId(String oldId) {
		if ("grid/format_expression".equals(oldId))
		{
			return new String[] {"format_expression"};
		}
	
		return new String[] {oldId};
	}

	protected String[] getRegionIds() {
		ArrayList<String> listRegions = new ArrayList<String>();
		// The grid value has no region of its own and is written to the y axis. If both the grid
		// and y axis values are set, "root/yaxis" is listed twice.
		if (oldValueFromGrid_ != null) listRegions.add("root/yaxis");
		if (oldValueFromSDV_ != null) listRegions.add("root");
		if (oldValueFromXaxis_ != null) listRegions.add("root/xaxis");
		if (oldValueFromYaxis_ != null) listRegions.add("root/yaxis");
		if (oldValueFromYaxis2_ != null) listRegions.add("root/yaxis2");
			
		String[] ids = new String[listRegions.size()];
		return listRegions.toArray(ids);
	}

	/**
	 * With only the root value set, one setting comes back; with any axis or grid value set,
	 * "format_expression" is returned, plus the data-label setting if the root value also exists;
	 * with nothing set, the array is empty.
	 */
	protected String[] getSettingsToMigrate(String publicGraphicId) {
		if (oldValueFromGrid_ == null && oldValueFromXaxis_ == null && 
				oldValueFromYaxis_ == null && oldValueFromYaxis2_ == null)
		{
			if (oldValueFromSDV_ != null)
			{
				return new String[] {"DataLabels/showdata/datatype/format_expression"};
			}
		}
		else
		{
			if (oldValueFromSDV_ != null)
			{
				return new String[] {"DataLabels/showdata/datatype/format_expression", "format_expression"};
			}
			else
			{
				return new String[] {"format_expression"};
			}
		}
		return new String[0];
	}

	protected VisuObject getVisuObject(String regionId, String id) {
		
		String oldValue = null;

		// For the y axis the grid value wins over the y axis value. The setting id is checked only
		// for the y axis and root regions, so x axis and second y axis regions return their value
		// for any id.
		if (regionId.equals("root/yaxis") && id.equals("format_expression"))
		{
			if (oldValueFromGrid_ != null) oldValue = oldValueFromGrid_;
			else if (oldValueFromYaxis_ != null) oldValue = oldValueFromYaxis_;
		}
		else if (regionId.equals("root/xaxis"))
		{
			oldValue = oldValueFromXaxis_;
		}
		else if (regionId.equals("root/yaxis2"))
		{
			oldValue = oldValueFromYaxis2_;
		}
		else if (regionId.equals("root") && id.equals("DataLabels/showdata/datatype/format_expression"))
		{
			oldValue = oldValueFromSDV_;
		}

		// A region and id pair with no stored value yields null rather than a format object.
		return (oldValue == null) ? null : new VisuFormat(oldValue, "CvomSimpleFormatFactory",
				VisuFormat.Type.NUMERIC);
	}

	/**
	 * Any property whose id ends in "format_expression" counts, so both "grid/format_expression"
	 * and "DataLabels/showdata/datatype/format_expression" match; a null id gives false.
	 */
	protected boolean isDependsSettings(String regionId, String propId) {
		if (propId != null)
		{
			if (propId.endsWith("format_expression"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The update flag and all captured old values are cleared.
	 */
	protected void reset() {
		update_ = false;
		oldValueFromGrid_ = null;
		oldValueFromSDV_ = null;
		oldValueFromXaxis_ = null;
		oldValueFromYaxis_ = null;
		oldValueFromYaxis2_ = null;
	}

	protected void setOldValue(String regionId, String propId, String value) {
		
		// regionId must not be null because equals is called on it, and for the root region propId
		// must not be null either.
		if (regionId.equals("root/xaxis"))
		{
			oldValueFromXaxis_ = value;
		}
		else if (regionId.equals("root/yaxis"))
		{
			oldValueFromYaxis_ = value;
		}
		else if (regionId.equals("root/yaxis2"))
		{
			oldValueFromYaxis2_ = value;
		}
		else if (regionId.equals("root"))
		{	
			if (propId.equals("DataLabels/showdata/datatype/format_expression"))
			{
				oldValueFromSDV_ = value;
			}
			else if (propId.equals("grid/format_expression"))
			{
				oldValueFromGrid_ = value;
			}
		}
		// The flag is set even when the region or property matched no field, so updateSettings can
		// report true with every old value still null.
		update_ = true;
	}

	protected boolean updateSettings() {
		return update_;
	}
}
