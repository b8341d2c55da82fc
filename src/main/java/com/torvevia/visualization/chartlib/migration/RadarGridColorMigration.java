/*
 * Copies the old root "grid/grid_color" value into both the horizontal and vertical grid colour
 * settings of the plot area, and does so only for graphics whose public id contains "radar".
 * setOldValue keeps the value and sets update_. getVisuObject wraps that value in a VisuColor for
 * either new id, and reset clears only update_.
 */
package com.torvevia.visualization.chartlib.migration;

import com.torvevia.visualization.graphic.DependsMigration;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuObject;

/**
 * Migrate old radar "grid/grid_color" setting to the new "bgrendermode/hgridcolor"
 * and "bgrendermode/vgridcolor" settings
 */
public final class RadarGridColorMigration  extends DependsMigration {

    /**
     * setOldValue writes this value and getVisuObject reads it for both new ids.
     */
    private String  value_;
    private boolean update_ = false;

    private static final String OLD_LABEL  = "grid/grid_color";
    private static final String NEW_LABEL0 = "bgrendermode/hgridcolor";
    private static final String NEW_LABEL1 = "bgrendermode/vgridcolor";

    private static final String[] NEW_SETTINGS = new String[]
                                                 { NEW_LABEL0, NEW_LABEL1 };

    private static final String[] REGION_ID = new String[]
                                             {
                                              "root/plotarea"
                                             };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setOldValue(String regionId, String propId, String value) {
        if (regionId.equals("root")) {
            if (propId.equals(OLD_LABEL)) {
                update_ = true;
                value_ = value;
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

    /**
     * {@inheritDoc}
     */
    @Override
    protected VisuObject getVisuObject(String regionId, String id) {
        if (regionId.equals("root/plotarea")) {
            if (id.equals(NEW_LABEL0)) {
                // Both new ids receive the same colour string, so the horizontal and vertical grid
                // lines end up alike.
                return new VisuColor(value_);
            } else if (id.equals(NEW_LABEL1)) {
                return new VisuColor(value_);
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDependsSettings(String regionId, String id) {
        if (regionId.equals("root") && id.equals(OLD_LABEL)) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String[] getSettingsToMigrate(String publicGraphicId) {
        // This is a substring test: for example "radar" and "polar_radar" both match, while any
        // other id gets null rather than an empty array.
        if (publicGraphicId.indexOf("radar") != -1) {
            return NEW_SETTINGS;
        }
        return null;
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
        update_ = false;
    }
    
    /**
     * {@inheritDoc}
     */    
    @Override
    protected String[] getCurrentId(String oldId) {
        // Old ids get no new name here; the new ids come only from getSettingsToMigrate.
        return null;
    }

}
