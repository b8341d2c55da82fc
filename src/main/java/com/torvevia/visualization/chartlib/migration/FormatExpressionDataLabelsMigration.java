/*
 * Moves old format_expression values from the chart root and its x, y and y2 axes into numeric
 * VisuFormat settings. setOldValue stores each value by source region; at the root it stores it by
 * property instead, either the data-label one or the grid one. getRegionIds, getSettingsToMigrate
 * and getVisuObject then work out which regions and ids receive a value from which fields are
 * non-null. A grid value taken from the root is moved to the y axis. reset clears every stored
 * value and the update flag.
 */
package com.torvevia.visualization.chartlib.migration;

import com.torvevia.visualization.graphic.DependsMigration;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuObject;

import java.util.ArrayList;

public class FormatExpressionDataLabelsMigration extends DependsMigration {

    /**
     * Each field stays null until setOldValue sees its source, and null means there is nothing to
     * migrate from that source.
     */
    private String oldValueFromGrid_;
    private String oldValueFromSDV_;
    private String oldValueFromXaxis_;
    private String oldValueFromYaxis_;
    private String oldValueFromYaxis2_;
    private boolean update_;
		
    public FormatExpressionDataLabelsMigration() {
        super();
        update_ = false;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.DependsMigration#getCurrentId(java.lang.String)
     */
    @Override
    protected String[] getCurrentId(String oldId) {
        // The root grid property is renamed to plain "format_expression", and every other old id
        // keeps its name.
        if ("grid/format_expression".equals(oldId)) {
            return new String[]{"format_expression"};
        }
        return new String[]{oldId};
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.DependsMigration#getRegionIds()
     */
    @Override
    protected String[] getRegionIds() {
        // Example: with only a grid value and a data-label value stored, the result is
        // "root/yaxis" then "root". With nothing stored it is an empty array.
        ArrayList<String> listRegions = new ArrayList<String>();
        if (oldValueFromGrid_!=null) {
            listRegions.add("root/yaxis");
        }
        if (oldValueFromSDV_!=null) {
            listRegions.add("root");
        }
        if (oldValueFromXaxis_!=null) {
            listRegions.add("root/xaxis");
        }
        if (oldValueFromYaxis_!=null) {
            listRegions.add("root/yaxis");
        }
        if (oldValueFromYaxis2_!=null) {
            listRegions.add("root/yaxis2");
        }
        String[] ids = new String[listRegions.size()];
        return listRegions.toArray(ids);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.DependsMigration#getSettingsToMigrate(java.lang.String)
     */
    @Override
    protected String[] getSettingsToMigrate(String publicGraphicId) {
        // With no axis or grid value, only the data-label id can be requested, and with nothing
        // stored the array is empty. Otherwise "format_expression" is always included.
        if (oldValueFromGrid_==null && oldValueFromXaxis_==null && oldValueFromYaxis_==null && oldValueFromYaxis2_==null) {
            if (oldValueFromSDV_!=null) {
                return new String[]{"DataLabels/showdata/datatype/format_expression"};
            }
            return new String[] {};
        }
        if (oldValueFromSDV_!=null) {
            return new String[]{"DataLabels/showdata/datatype/format_expression","format_expression"};
        }
        return new String[]{"format_expression"};
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.DependsMigration#getVisuObject(java.lang.String, java.lang.String)
     */
    @Override
    protected VisuObject getVisuObject(String regionId, String id) {
        String oldValue = null;
        // On the y axis a grid value takes precedence over one read from the axis itself, which
        // matches getRegionIds mapping the grid to "root/yaxis".
        if (regionId.equals("root/yaxis") && id.equals("format_expression")) {
            if (oldValueFromGrid_!=null) {
                oldValue = oldValueFromGrid_;
            } else if (oldValueFromYaxis_!=null){
                oldValue = oldValueFromYaxis_;
            }
        } else if (regionId.equals("root/xaxis")) {
                oldValue = oldValueFromXaxis_;
        } else if (regionId.equals("root/yaxis2")) {
                oldValue = oldValueFromYaxis2_;
        } else if (regionId.equals("root") && id.equals("DataLabels/showdata/datatype/format_expression")) {
                oldValue = oldValueFromSDV_;
        }
        // A null old value gives null. Otherwise the stored string becomes a numeric VisuFormat
        // with the factory name passed as given.
        return oldValue==null?null:new VisuFormat(oldValue, "CvomSimpleFormatFactory", VisuFormat.Type.NUMERIC);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.DependsMigration#isDependsSettings(java.lang.String, java.lang.String)
     */
    @Override
    protected boolean isDependsSettings(String regionId, String propId) {
        // Any property whose name ends in format_expression counts, whatever the region, so both
        // the data-label and grid properties match.
        if (propId != null && propId.endsWith("format_expression")) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.DependsMigration#reset()
     */
    @Override
    protected void reset() {
        // The update flag and all stored old values are cleared.
        update_ = false;
        oldValueFromGrid_ = null;
        oldValueFromSDV_ = null;
        oldValueFromXaxis_ = null;
        oldValueFromYaxis_ = null;
        oldValueFromYaxis2_ = null;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.DependsMigration#setOldValue(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    protected void setOldValue(String regionId, String propId, String value) {
        // Axis regions store the value whatever propId is, while at the root only the two named
        // properties are kept.
        if (regionId.equals("root/xaxis")) {
                oldValueFromXaxis_ = value;
        } else if (regionId.equals("root/yaxis")) {
                oldValueFromYaxis_ = value;
        } else if (regionId.equals("root/yaxis2")) {
                oldValueFromYaxis2_ = value;
        } else if (regionId.equals("root")) {
            if (propId.equals("DataLabels/showdata/datatype/format_expression")) {
               oldValueFromSDV_ = value;                
            } else if (propId.equals("grid/format_expression")) {
               oldValueFromGrid_ = value;
            }
        }
        // This is set on every call, even when no branch stored the value.
        update_ = true;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.DependsMigration#updateSettings()
     */
    @Override
    protected boolean updateSettings() {
        return update_;
    }

}
