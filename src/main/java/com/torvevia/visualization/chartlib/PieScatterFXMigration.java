/*
 * Migrates old pie and scatter effect settings into one effect state per graphic. setOldValue
 * collects the activation flags and numeric type codes for the root region and marks that an
 * update is due. getVisuObject maps them to a state name, and reset restores the defaults between
 * graphics. The setting migrated depends on the public graphic id: scatter, bubble and polar
 * variants get the scatter type, and every other id, including unknown ones, gets the pie type.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.graphic.DependsMigration;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;

/**
 * This migration engine will make sure that the migration of the old settings for effects on charts works.
 * 
 */
@SuppressWarnings("nls")
public final class PieScatterFXMigration extends DependsMigration {

	/**
	 * Defaults to "false", meaning effects are off unless an old value or a missing version turns
	 * them on.
	 */
	private String oldfxPieActivated_ = "false";
	private String oldFxPie_;
	private String oldfxScatterActivated_ = "false";
	private String oldFxScatter_;
	/**
	 * Set once any root value is recorded and reported by updateSettings.
	 */
	private boolean update_;

	private static final String COMPLETE_OLD_PIE_FX = "graphiceffects/piefx";
	private static final String COMPLETE_OLD_PIE_FX_TYPE = "graphiceffects/piefx/fxtype";
	private static final String COMPLETE_OLD_SCATTER_FX = "graphiceffects/scatterfx";
	private static final String COMPLETE_OLD_SCATTER_FXTYPE = "graphiceffects/scatterfx/fxtype";
	
	 @Override
    protected boolean isDependsSettings(String regionId, String id) {
		 // All four paths count as dependent settings, so both activation flags reach setOldValue
		 // even though only the two type ids are migrated.
		 return id.equals(COMPLETE_OLD_PIE_FX) || id.equals(COMPLETE_OLD_PIE_FX_TYPE)
		 || id.equals(COMPLETE_OLD_SCATTER_FX) || id.equals(COMPLETE_OLD_SCATTER_FXTYPE);
	}

	@Override
    protected void setOldValue(String regionId, String propId, String value) {
	 	// Values from other regions are ignored and do not mark an update.
	 	if(!regionId.equals("root")){
            return;
        }
		update_=true;
		if (propId.equals(COMPLETE_OLD_PIE_FX)) {
			this.oldfxPieActivated_ = value;
		} else if (propId.equals(COMPLETE_OLD_SCATTER_FX)) {
			this.oldfxScatterActivated_ = value;
		} else if (propId.equals(COMPLETE_OLD_PIE_FX_TYPE)) {
			this.oldFxPie_ = value;
		} else if (propId.equals(COMPLETE_OLD_SCATTER_FXTYPE)) {
			this.oldFxScatter_ = value;
		}
	}

	@Override
    protected String[] getCurrentId(String oldId) {
		// Old ids are kept unchanged as the current ids.
		return new String[]{oldId};
	}

	@Override
    protected String[] getRegionIds() {
		return new String[]{"root"};
	}

	@Override
    protected String[] getSettingsToMigrate(String publicGraphicId) {
		if(publicGraphicId.equals("businessgraphics/pie") || publicGraphicId.equals("businessgraphics/donut") || publicGraphicId.equals("businessgraphics/multipie") || publicGraphicId.equals("businessgraphics/pie_with_depth") ){
			return new String[]{COMPLETE_OLD_PIE_FX_TYPE};
		}else if(publicGraphicId.equals("businessgraphics/scatter") || publicGraphicId.equals("businessgraphics/bubble") || publicGraphicId.equals("businessgraphics/polarscatter") || publicGraphicId.equals("businessgraphics/polarbubble")){
			return new String[]{COMPLETE_OLD_SCATTER_FXTYPE};
		}else return new String[]{COMPLETE_OLD_PIE_FX_TYPE};
	}

	@Override
    protected VisuObject getVisuObject(String regionId, String id) {
		// With no version, both activation flags are forced to "true", so the stored type code
		// alone chooses the effect.
		if(this.getVersion()==null){
			oldfxScatterActivated_="true";
			oldfxPieActivated_="true";
		}
		if (id.equals(COMPLETE_OLD_PIE_FX_TYPE)) {
			// Pie codes map directly. For example, activated "true" with type "2" gives
			// "3dbutton"; a code outside "0" to "4" falls through to null.
			if (this.oldfxPieActivated_.equals("false")) {
				return new VisuState("no-fx");
			} else if (this.oldFxPie_.equals("0")) {
				return new VisuState("halo");
			} else if (this.oldFxPie_.equals("1")) {
				return new VisuState("glossy");
			} else if (this.oldFxPie_.equals("2")) {
				return new VisuState("3dbutton");
			} else if (this.oldFxPie_.equals("3")) {
				return new VisuState("emboss");
			} else if (this.oldFxPie_.equals("4")) {
					return new VisuState("moonlight");
			}
		} else if (id.equals(COMPLETE_OLD_SCATTER_FXTYPE)){
			// Scatter codes are shifted by one compared with pie: "0" also gives no-fx, so scatter
			// "1" gives halo, whereas pie "1" gives glossy.
			if (this.oldfxScatterActivated_.equals("false")) {
				return new VisuState("no-fx");
			} else if (this.oldFxScatter_.equals("0")) {
				return new VisuState("no-fx");
			} else if (this.oldFxScatter_.equals("1")) {
				return new VisuState("halo");
			} else if (this.oldFxScatter_.equals("2")) {
					return new VisuState("glossy");
			} else if (this.oldFxScatter_.equals("3")) {
				return new VisuState("3dbutton");
			} else if (this.oldFxScatter_.equals("4")) {
				return new VisuState("emboss");
			} else if (this.oldFxScatter_.equals("5")) {
				return new VisuState("moonlight");
			}
		}
		// Returned for ids other than the two type settings, or for unmatched codes.
		return null;
	}

	@Override
    protected void reset() {
		// Restores the same values as the field initialisers, so no value carries over to the next
		// graphic.
		oldfxPieActivated_ = "false";
		oldfxScatterActivated_ = "false";
		oldFxPie_ = null;
		oldFxScatter_ = null;
		update_ = false;
	}

	@Override
    protected boolean updateSettings() {
		return update_;
	}

}
