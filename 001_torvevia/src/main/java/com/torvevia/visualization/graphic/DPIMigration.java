/*
 * Migrates stored dpi and font settings by collecting each region's old values through setOldValue
 * and then handing out rebuilt objects through getVisuObject. The old dpi is kept once for all
 * regions, while font strings are keyed by region and property id. When asked for the new dpi id
 * it returns either the old dpi (no version set) or the fixed 72. Font heights are rescaled from
 * the old dpi to 72, so setOldValue calls must come before getVisuObject.
 */
package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DPIMigration extends DependsMigration {
    private static final double   NEW_DPI_VALUE_ = 72;
    private static final String   OLD_DPI_ID_     = "dpi";
    private static final String   NEW_DPI_ID_     = "Dimensions/dpi";
    private static final String   FONT_ID_    = "font";
    private       int      oldDpiValue_;
    private boolean updateSettings_;
    private final Map<String, String> oldFontValues_ = new HashMap<String, String>();
    private final ArrayList<String> regionIds_ = new ArrayList<String>();
    
    @Override
    public boolean isDependsSettings(String regionId, String id) {
	// Any id that contains "font" anywhere counts as a dependent setting, so ids such as
	// "titlefont" match as well.
	return id.equals(OLD_DPI_ID_) || id.equals(FONT_ID_) || id.indexOf(FONT_ID_) > -1;
    }
    
    @Override
    public void setOldValue(String regionId, String propId, String value) {
	if(!regionIds_.contains(regionId))
	    regionIds_.add(regionId);
	
	// Any recorded value turns the update on, and it stays on until reset clears it.
	updateSettings_ = true;
	
	if (propId.equals(OLD_DPI_ID_))
	    oldDpiValue_ = new VisuInteger(value).intValue();
	else 
	    oldFontValues_.put(regionId +"|"+propId, value);
    }

    @Override
    public boolean updateSettings() {
	//Force the migration if the graphic version is 1.0.0.0
	return updateSettings_ || "1.0.0.0".equals(getVersion());
    }
    
    @Override
    public String[] getCurrentId(String oldId){
	if(oldId.equals(OLD_DPI_ID_))
	    return new String[]{NEW_DPI_ID_};
	else
	    return new String[]{oldId};
    }
    
    @Override
    public void reset() {
	updateSettings_ = false;
    }
    
    @Override
    public String[] getSettingsToMigrate(String publicGraphicId) {
	return new String[] {NEW_DPI_ID_, FONT_ID_};
    }
    
    @Override
    public String[] getRegionIds() {
	String[] result = new String[regionIds_.size()];
	// The array is sized exactly, so toArray fills and returns it rather than allocating a new
	// one.
	return (String[]) regionIds_.toArray(result);
    }
    
    @Override
    public void initialize(Graphic graphic) {}
    
    @Override
    public VisuObject getVisuObject(String regionId, String id) {
	if(id.equals(NEW_DPI_ID_)) {
	    // With no version the old dpi is passed through unchanged, which is 0 if the file never
	    // set it.
	    if(getVersion() == null)
		return new VisuInteger(oldDpiValue_);
	    else
		return new VisuInteger((int)NEW_DPI_VALUE_);
	} else {
	    // This writes 96 into the field itself, so later calls also see 96.
	    if(oldDpiValue_ == 0) //Not set in the file
		oldDpiValue_ = 96;
	    
	    // The key must match the "regionId|propId" format built in setOldValue.
	    String value = oldFontValues_.get(regionId+"|"+id);
	    if(value == null)
	      return null;
	   
	    VisuFont font = new VisuFont(value);

	    //Undefined font size
	    if(font.getHeight() == null)
		return new VisuFont(font.getName(), font.getHeight(), font.getStyle(), font.getFontColor());
	    // For example, height 10 at old dpi 96 gives 10*96/72 = 13.33, which rounds to 13.
	    return new VisuFont(font.getName(),
		    new VisuDouble((int) Math.round(font.getHeight().doubleValue()*oldDpiValue_/NEW_DPI_VALUE_)), font.getStyle(),
		    font.getFontColor());
	}
    }
}
