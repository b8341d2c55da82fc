/*
 * Enumerates the categories that property definitions are grouped under, each carrying
 * localization keys for its display name and description plus an integer code. Names and
 * descriptions are looked up in the shared common localizator for the locale asked for, and
 * computeCategory turns the generated XML category code back into a constant.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLCategoryType;

import java.util.Locale;

/**
 * Enumeration of all properties categories.
 * 
 */
public enum Category
{
    /**
     * GRID BACKGROUND.
     */
    GRID_BACKGROUND("ids_gridBackground", "ids_gridBackground_desc", 0),
    /**
     * GENERAL.
     */
    GENERAL("ids_general", "ids_general_desc", 1),
    /**
     * TEXT.
     */
    TEXT("ids_text", "ids_text_desc", 2),
    /**
     * CONTENT.
     */
    CONTENT("ids_content", "ids_content_desc", 3),
    /**
     * LIGHTING / SHADOW FX.
     */
    LIGHT_SHADOW_FX("ids_lightShadow", "ids_lightShadow_desc", 4),
    /**
     * 3D LOOK.
     */
    THREED_LOOK("ids_3dlook", "ids_3dlook_desc", 5),
    /**
     * TRANSPARENCY.
     */
    TRANSPARENCY("ids_transparency", "ids_transparency_desc", 6),
    /**
     * PALETTE.
     */
    PALETTE("ids_palette", "ids_palette_desc", 7),
    /**
     * BORDER & BACKGROUND.
     */
    BORDER_BACKGROUND("ids_borderBackground", "ids_borderBackground_desc", 8),
    /**
     * ERROR & WARNING.
     */
    ERROR_WARNING("ids_errorWarning", "ids_errorWarning_desc", 9),
    /**
     * COLOR OPTIONS.
     */
    COLOR_OPTIONS("ids_colorOptions", "ids_colorOptions_desc", 10),
    /**
     * STACKING.
     */
    STACKING("ids_stacking", "ids_stacking_desc", 11),
    /**
     * Specifies how plot area or items should be scaled/resized.
     */
    SCALING("ids_scaling", "ids_scaling_desc", 12),
    /**
     * ORIENTATION.
     */
    ORIENTATION("ids_orientation", "ids_orientation_desc", 13),
    /**
     * LAYOUT.
     */
    LAYOUT("ids_layoutCategory", "ids_layoutCategory_desc", 14),
    /**
     * ROTATION.
     */
    ROTATION("ids_rotation", "ids_rotation_desc", 15),
    /**
     * CHART SERIES STYLE.
     */
    CHART_SERIES_STYLE("ids_chartSeriesStyle", "ids_chartSeriesStyle_desc", 16),
    /**
     * NUMBER.
     */
    NUMBER("ids_number", "ids_number_desc", 17),
    /**
     * Markers.
     */
    MARKER("ids_marker", "ids_marker_desc", 18);

    /**
     * The value passed here equals the code handled in computeCategory for the same constant, for
     * example SCALING is built with 12 and case 12 returns SCALING; a new constant needs both a
     * new value and a new case.
     */
    private Category(String nameIds, String descriptionIds, int value)
    {
        nameIds_ = nameIds;
        descriptionIds_ = descriptionIds;
        value_ = value;
    }

    int value()
    {
        return this.value_;
    }

    /**
     * Gets the raw name for the category
     * @param locale The desired locale
     * @return The raw name
     */
    public String getName(Locale locale)
    {
        // Resolves the key through Localizator.COMMON_LOCALIZATOR rather than a localizator passed
        // in, so the text depends only on the key and the locale given.
        return Localizator.COMMON_LOCALIZATOR.getValue(nameIds_, locale);
    }

    /**
     * Gets the raw description for the category
     * @param locale The desired locale
     * @return The raw description
     */
    public String getDescription(Locale locale)
    {
        return Localizator.COMMON_LOCALIZATOR.getValue(descriptionIds_, locale);
    }

    /**
     * Maps the numeric code of an XML category to the matching constant; a null XML value gives
     * null, so an unset category stays unset.
     */
    static Category computeCategory(XMLCategoryType xct)
    {
        if (xct == null)
        {
            return null;
        }
        // Codes 0 to 18 map one to one onto the constants in declaration order, for example 4
        // gives LIGHT_SHADOW_FX; any other code throws VisualizationInternalException, whose
        // message includes the XML object.
        switch (xct.value())
        {
        case 0:
            return GRID_BACKGROUND;
        case 1:
            return GENERAL;
        case 2:
            return TEXT;
        case 3:
            return CONTENT;
        case 4:
            return LIGHT_SHADOW_FX;
        case 5:
            return THREED_LOOK;
        case 6:
            return TRANSPARENCY;
        case 7:
            return PALETTE;
        case 8:
            return BORDER_BACKGROUND;
        case 9:
            return ERROR_WARNING;
        case 10:
            return COLOR_OPTIONS;
        case 11:
            return STACKING;
        case 12:
            return SCALING;
        case 13:
            return ORIENTATION;
        case 14:
            return LAYOUT;
        case 15:
            return ROTATION;
        case 16:
            return CHART_SERIES_STYLE;
        case 17:
            return NUMBER;
        case 18:
            return MARKER;
        default:
            throw new VisualizationInternalException("Unknown value in XMLCategoryType enumeration: " + xct);
        }
    }

    //---------------------------------------------------------------------//
    // Private fields:
    private String nameIds_;
    /**
     * These keys are not display text; getName and getDescription resolve them per locale.
     */
    private String descriptionIds_;
    private int value_;
}
