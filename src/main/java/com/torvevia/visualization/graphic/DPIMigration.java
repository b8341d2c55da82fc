/*
 * Migrates settings saved under an old DPI and font scheme. The migration framework reports old
 * "dpi" and font values through setOldValue, which records them per region, and getVisuObject
 * later returns the new DPI setting or each font with its height rescaled from the old DPI to 72.
 * The recorded region ids, DPI and font values survive reset, which only clears the update flag.
 */
package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DPIMigration extends DependsMigration {

	private static final double NEW_DPI = 72;
	private static final String OLD_DPI_ID = "dpi"; 
	private static final String NEW_DPI_ID = "Dimensions/dpi"; 
	private static final String FONT_ID = "font"; 
	private int oldDpiValue_;
	private boolean update_;
	private final Map<String,String> oldFontValues_ = new HashMap<String,String>();	
	private final ArrayList<String> regionIds_ = new ArrayList<String>();
	
	@Override
	public boolean isDependsSettings(final String regionId,final String id) {
		// The indexOf test already covers every id containing "font", so in effect this matches
		// "dpi" plus any font-like id.
		return (id.equals(OLD_DPI_ID) ||  id.equals(FONT_ID) || id.indexOf(FONT_ID)>-1);
	}

	@Override
	public void setOldValue(final String regionId,final String propId, final String value) {
		if (!regionIds_.contains(regionId)) {
			regionIds_.add(regionId);
		}		
		update_ = true;
		if (propId.equals(OLD_DPI_ID)) {
			oldDpiValue_ = (new VisuInteger(value)).intValue();
		} else {
			// Font values are keyed by region and property joined with "|", the same key
			// getVisuObject rebuilds to find them.
			oldFontValues_.put(regionId + "|" + propId, value); 
		}
	}
	
	@Override
	public boolean updateSettings() {
		return update_ || "1.0.0.0".equals(getVersion());
	}
	
	@Override
	public String[] getCurrentId(final String oldId) {
		if (oldId.equals(OLD_DPI_ID)) {
			return new String[] {NEW_DPI_ID};
		}
		return new String[] {oldId};
	}
	
	@Override
	public void reset() {
		update_ = false;
	}
	
	@Override
	public String[] getSettingsToMigrate(final String publicGraphicId) {
		return new String[] {NEW_DPI_ID, FONT_ID};
	}
	
	@Override
	public String[] getRegionIds() {
		final String[] result = new String[regionIds_.size()];
		return regionIds_.toArray(result);
	}
	
	@Override
	public VisuObject getVisuObject(final String regionId,final String id) {
		if (id.equals(NEW_DPI_ID)) {
			// With no version the old DPI is carried over unchanged; otherwise the DPI setting is
			// forced to 72.
			if(getVersion() == null) {
				return new VisuInteger(oldDpiValue_);
			} else {
				return new VisuInteger((int)NEW_DPI);
			}
		}

        // The 96 default is written back to the field, so later calls also scale from 96.
        if (oldDpiValue_ == 0) { // oldDpiValue_ will be equal to 0 when there is no old DPI values
			oldDpiValue_ = 96;
		}

		final String value = oldFontValues_.get(regionId + "|" + id);
		
		if (value == null) {
			return null;
		}
		
		final VisuFont font = new VisuFont(value);
		if (font.getHeight() == null) {
			return new VisuFont(font.getName(), font.getHeight(), font.getStyle(), font.getFontColor());
		}
		// The height is scaled by old DPI over 72 and rounded, e.g. height 9 at 96 DPI gives
		// round(9*96/72) = 12.
		return new VisuFont(font.getName(), new VisuDouble((int)Math.round(font.getHeight().doubleValue() * oldDpiValue_/NEW_DPI)), font.getStyle(), font.getFontColor());
	}
	
	@Override
	public void initialize(final Graphic graphic) {
		// ignored
	}
}
