/*
 * Converts the old single "label" property of six chart title regions into two new settings per
 * region: "titlevalue", a VisuState of "auto" or "free", and "titlevalue/label", a VisuString
 * holding the text. setOldValue records, per region, whether the old label equalled AUTO and which
 * text to keep, and sets update_. getVisuObject reads those fields back through the private
 * helper, keyed by region and new setting id. reset puts every region back to automatic with empty
 * text and clears update_, and the constructor calls it so the fields start in that state. The
 * legend region is handled according to getVersion().
 */
package com.torvevia.visualization.chartlib.migration;

import com.torvevia.visualization.graphic.DependsMigration;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.internal.util.Strings;

/**
 * Migrate old axis title setting to new axis title setting
 */
public final class AxisTitleMigration extends DependsMigration {

    /**
     * Holds one auto flag and one title text per region in REGION_ID. reset sets the flags true
     * and the texts empty, and setOldValue overwrites a region's pair only when it sees that
     * region's old label.
     */
    private boolean isXaxisAuto_;
    private boolean isYaxisAuto_;
    private boolean isYaxis2Auto_;
    private boolean isZaxisAuto_;
    private boolean isLegendAuto_;
    private boolean isPlotareaAuto_;
    private String  titleLabelXaxis_;
    private String  titleLabelYaxis_;
    private String  titleLabelYaxis2_;
    private String  titleLabelZaxis_;
    private String  titleLabelLegend_;
    private String  titleLabelPlotarea_;
    /**
     * Becomes true once any old label is recorded, and updateSettings returns it.
     */
    private boolean update_;

    private static final String OLD_LABEL  = "label";
    private static final String NEW_LABEL0 = "titlevalue";
    private static final String NEW_LABEL1 = "titlevalue/label";
    private static final String STATE_AUTO = "auto";
    private static final String STATE_FREE = "free";
    private static final String AUTO       = "{dcTitle}/...";

    /**
     * getSettingsToMigrate returns both new ids for every graphic, and getCurrentId returns them
     * for the old label.
     */
    private static final String[] NEW_SETTINGS = new String[]
                                                 { NEW_LABEL0, NEW_LABEL1 };

    private static final String[] REGION_ID = new String[]
                                              {
                                                  "root/xaxis/title",
                                                  "root/yaxis/title",
                                                  "root/yaxis2/title",
                                                  "root/zaxis/title",
                                                  "root/legend/title",
                                                  "root/plotarea/title"                                                  
                                              };

    /**
     * Constructor
     */
    public AxisTitleMigration() {
        super();
        reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setOldValue(String regionId, String propId, String value) {
        // Only propId "label" is recorded, and other properties of these regions are ignored.
        // Example: the value AUTO gives isXaxisAuto_ true and empty text, while "Sales" gives
        // false and "Sales".
        if (regionId.equals("root/xaxis/title")) {
            if (propId.equals(OLD_LABEL)) {
                update_ = true;
                isXaxisAuto_ = value.equals(AUTO);
                titleLabelXaxis_ = isXaxisAuto_ ? "" : value;
            }
        } else if (regionId.equals("root/yaxis/title")) {
            if (propId.equals(OLD_LABEL)) {
                update_ = true;
                isYaxisAuto_ = value.equals(AUTO);
                titleLabelYaxis_ = value;                
                titleLabelYaxis_ = isYaxisAuto_ ? "" : value;
            }
        } else if (regionId.equals("root/yaxis2/title")) {
            if (propId.equals(OLD_LABEL)) {
                update_ = true;
            	isYaxis2Auto_ = value.equals(AUTO);
                titleLabelYaxis2_ = value;                
                titleLabelYaxis2_ = isYaxis2Auto_ ? "" : value;
            }
        } else if (regionId.equals("root/zaxis/title")) {
            if (propId.equals(OLD_LABEL)) {
                update_ = true;
                isZaxisAuto_ = value.equals(AUTO);
                titleLabelZaxis_ = value;                
                titleLabelZaxis_ = isZaxisAuto_ ? "" : value;
            }
        } else if (regionId.equals("root/legend/title")) {
            if (getVersion() == null) {
                if (propId.equals(OLD_LABEL)) {
                    update_ = true;
                    isLegendAuto_ = value.equals(AUTO);
                    titleLabelLegend_ = isLegendAuto_ ? "" : value;
                }
            } else if (getVersion().equalsIgnoreCase("2.1.0.0")) {
                if (!Strings.isEmpty(value)) {
                    if (propId.equals(OLD_LABEL)) {
                        update_ = true;
                        isLegendAuto_ = false;
                        titleLabelLegend_ = value;
                    }
                }
            } else if (getVersion().equalsIgnoreCase("3.0.0.0")) {
                if (propId.equals(OLD_LABEL)) {
                    update_ = true;
                    isLegendAuto_ = value.equals(AUTO);
                    titleLabelLegend_ = isLegendAuto_ ? "" : value;
                }
            }
        } else if (regionId.equals("root/plotarea/title")) {
            if (propId.equals(OLD_LABEL)) {
                update_ = true;
                isPlotareaAuto_ = value.equals(AUTO);
                titleLabelPlotarea_ = isPlotareaAuto_ ? "" : value;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String[] getRegionIds() {
        return REGION_ID;
    }

    // Builds the new setting value for one title region.
    private VisuObject getVisuObject(String id, boolean isAuto, String titleValue) {
        // For "titlevalue" the flag decides between "auto" and "free". For "titlevalue/label" the
        // stored text is wrapped, so an automatic title gets an empty string. Any other id yields
        // null.
        if (id.equals(NEW_LABEL0)) {
            if (isAuto) {
                return new VisuState(STATE_AUTO);
            } else {
                return new VisuState(STATE_FREE);
            }
        } else if (id.equals(NEW_LABEL1)) {
            return new VisuString(titleValue);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected VisuObject getVisuObject(String regionId, String id) {
        // Routes each title region to its own flag and text; a region outside REGION_ID yields
        // null.
        if (regionId.equals("root/xaxis/title")) {
            return getVisuObject(id, isXaxisAuto_, titleLabelXaxis_);
        } else if (regionId.equals("root/yaxis/title")) {
            return getVisuObject(id, isYaxisAuto_, titleLabelYaxis_);
        } else if (regionId.equals("root/yaxis2/title")) {
            return getVisuObject(id, isYaxis2Auto_, titleLabelYaxis2_);
        } else if (regionId.equals("root/zaxis/title")) {
            return getVisuObject(id, isZaxisAuto_, titleLabelZaxis_);
        } else if (regionId.equals("root/legend/title")) {
            return getVisuObject(id, isLegendAuto_, titleLabelLegend_);
        } else if (regionId.equals("root/plotarea/title")) {
            return getVisuObject(id, isPlotareaAuto_, titleLabelPlotarea_);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDependsSettings(String regionId, String id) {
        // The chart's own title region is excluded, and for every other region only the old
        // "label" property counts as a dependency.
        if (regionId.equals("root/title")) {
            return false;
        }
        return id.equals(OLD_LABEL);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String[] getSettingsToMigrate(String publicGraphicId) {
        return NEW_SETTINGS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean updateSettings() {
        return update_;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void reset() {
        // The defaults treat each title as automatic with no text, so a region whose old label was
        // never seen migrates to "auto" and "".
        isXaxisAuto_ = true;
        isYaxisAuto_ = true;
        isZaxisAuto_ = true;
        isYaxis2Auto_ = true;
        isLegendAuto_ = true;
        isPlotareaAuto_ = true;
        titleLabelXaxis_ = "";
        titleLabelYaxis_ = "";
        titleLabelZaxis_ = "";
        titleLabelYaxis2_ = "";
        titleLabelLegend_ = "";
        titleLabelPlotarea_ = "";
        update_ = false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String[] getCurrentId(String oldId) {
        if (oldId.equals(OLD_LABEL)) {
            return NEW_SETTINGS;
        }
        return null;
    }

}
