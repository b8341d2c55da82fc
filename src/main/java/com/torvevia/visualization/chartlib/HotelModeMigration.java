/*
 * Migrates text policy settings into orientation settings for six regions: the X, Y and second Y
 * axes, the legend, the legend title and the title. Each textpolicy value passed to setOldValue is
 * stored per region. getVisuObject then maps that stored value to the hotel state when it matches
 * the hotel id, and to the auto state otherwise. The three axes receive it under the new id
 * show-labels/orientation, while the legend, legend title and title receive it under the old id
 * orientation.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.graphic.DependsMigration;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;

public final class HotelModeMigration extends DependsMigration
{

    private static final String XAXIS = "root/xaxis";
    private static final String YAXIS = "root/yaxis";
    private static final String YAXIS2 = "root/yaxis2";
    private static final String LEGEND = "root/legend";
    private static final String LEGEND_TITLE = "root/legend/title";
    private static final String TITLE = "root/title";
    
    private static final String TEXT_POLICY = "textpolicy";
    
    private static final String OLDID_ORIENTATION = "orientation";
    private static final String NEWID_ORIENTATION = "show-labels/orientation";
    
    private static final VisuState STATE_AUTO = new VisuState("auto");
    private static final VisuState STATE_HOTEL = new VisuState("hotel");
    
    private String textPolicyXaxisValue_;
    private String textPolicyYaxisValue_;
    private String textPolicyYaxis2Value_;
    private String textPolicyLegendValue_;
    private String textPolicyLegendTitleValue_;
    private String textPolicyTitleValue_;
    
    private boolean update_;
    
    @Override
    protected boolean isDependsSettings(String regionId, String id)
    {
        return id.equals(TEXT_POLICY);
    }

    @Override
    protected void setOldValue(String regionId, String propId, String value)
    {
    	update_ = true;
    	// The flag is set before the property check, so an old value for any property makes
    	// updateSettings return true.
    	if (!propId.equals(TEXT_POLICY))
    		return;
    	if (regionId.equals(XAXIS))
    	{
    		textPolicyXaxisValue_ = value;
    	}
    	else if (regionId.equals(YAXIS))
    	{
    		textPolicyYaxisValue_ = value;
    	}
    	else if (regionId.equals(YAXIS2))
    	{
    		textPolicyYaxis2Value_ = value;
    	}
    	else if (regionId.equals(LEGEND))
    	{
    		textPolicyLegendValue_ = value;
    	}
    	else if (regionId.equals(LEGEND_TITLE))
    	{
    		textPolicyLegendTitleValue_ = value;
    	}
    	else if (regionId.equals(TITLE))
    	{
    		textPolicyTitleValue_ = value;
    	}
    }
    
    @Override
    protected String[] getCurrentId(String oldId)
    {
        // Both orientation ids are returned whatever old id or graphic id is given, in this method
        // and in getSettingsToMigrate.
        return new String[]{OLDID_ORIENTATION, NEWID_ORIENTATION};
    }
    
    @Override
    protected String[] getSettingsToMigrate(String publicGraphicId)
    {
        return new String[]{OLDID_ORIENTATION, NEWID_ORIENTATION};
    }
    
    @Override
    protected boolean updateSettings()
    {
    	return update_;
    }
    
    @Override
    protected String[] getRegionIds(){ 
        return new String[]{XAXIS, YAXIS, YAXIS2, LEGEND, LEGEND_TITLE, TITLE};
    }

    @Override
    protected VisuObject getVisuObject(String regionId, String id)
    {
        if(id.equals(NEWID_ORIENTATION))
        {
	        if (regionId.equals(XAXIS))
	        {
	        	// A stored value matching the hotel state's id yields STATE_HOTEL, any other
	        	// non-null value yields STATE_AUTO, and a region with no stored value yields null.
	        	return (textPolicyXaxisValue_ == null)? null : (textPolicyXaxisValue_.equals(STATE_HOTEL.getId()))? STATE_HOTEL : STATE_AUTO;
	        }
	        if (regionId.equals(YAXIS))
	        {
	        	return (textPolicyYaxisValue_ == null)? null : (textPolicyYaxisValue_.equals(STATE_HOTEL.getId()))? STATE_HOTEL : STATE_AUTO;
	        }
	        if (regionId.equals(YAXIS2))
	        {
	        	return (textPolicyYaxis2Value_ == null)? null : (textPolicyYaxis2Value_.equals(STATE_HOTEL.getId()))? STATE_HOTEL : STATE_AUTO;
	        }
        } else if(id.equals(OLDID_ORIENTATION))
        {
	        // Legend, legend title and title are matched only under the old orientation id, not
	        // under the new one used by the axes.
	        if (regionId.equals(LEGEND))
	        {
	        	return (textPolicyLegendValue_ == null)? null : (textPolicyLegendValue_.equals(STATE_HOTEL.getId()))? STATE_HOTEL : STATE_AUTO;
	        }
	        if (regionId.equals(LEGEND_TITLE))
	        {
	        	return (textPolicyLegendTitleValue_ == null)? null : (textPolicyLegendTitleValue_.equals(STATE_HOTEL.getId()))? STATE_HOTEL : STATE_AUTO;
	        }
	        if (regionId.equals(TITLE))
	        {
	        	return (textPolicyTitleValue_ == null)? null : (textPolicyTitleValue_.equals(STATE_HOTEL.getId()))? STATE_HOTEL : STATE_AUTO;
	        }
        }
        
        // Any other region or id combination, such as the X axis asked for the old id, yields
        // null.
        return null;
    }
    
    @Override
    protected void reset()
    {   
    }
}
