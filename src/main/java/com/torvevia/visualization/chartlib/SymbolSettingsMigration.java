/*
 * Migrates legacy line and scatter symbol settings into two new settings: a marker on/off flag and
 * a marker palette. isDependsSettings picks out the 18 legacy ids, setOldValue stores their values
 * in instance fields, and initialize records the graphic's public id. getSettingsToMigrate names
 * the two new ids, getCurrentId maps each old id to its new one, and getVisuObject builds each new
 * value from the stored fields. getVisuObject therefore gives a meaningful result only after the
 * old values and the graphic id have been captured. Legacy symbol names are turned into markers
 * through one lazily built static table.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.graphic.DependsMigration;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerPalette;
import com.torvevia.visualization.graphic.VisuObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Symbol settings migration
 */
public final class SymbolSettingsMigration extends DependsMigration
{

    /**
     * Maps each recognised legacy id, short or full path, to the id of the new setting;
     * getCurrentId reads it. Only the short "linesymbol" id maps to the marker flag; every other
     * entry, including the full-path line-symbol ids, maps to the palette id.
     */
    private final HashMap<String, String> mappingIds_ = new HashMap<String, String>();


    /**
     * Set by initialize and null before it; getVisuObject uses it to choose between the scatter
     * and the line symbol.
     */
    private String graphicId_;

    /**
     * Captured by setOldValue and null until their old setting is seen; the value "SymbolPalette"
     * in either symbol field switches getVisuObject to multi-marker migration.
     */
    private String lineSymbolOldValue_;
    private String scatterSymbolOldValue_;
    private String lineSymbolChoosePaletteOldValue_;
    /**
     * The palette lists start out holding their default symbol lists, so a palette that was chosen
     * but never stored still migrates to these symbols; setOldValue overwrites them.
     */
    private String paletteDefaultOldValue_ = "SquareSymbol;Star5Symbol;CircleSymbol;DiamondSymbol";
    private String palette2OldValue_ = "InvertedTriangleSymbol;SquareSymbol;Star8Symbol;CircleSymbol";
    private String paletteScatterOldValue_ = "CircleSymbol;SquareSymbol;DiamondSymbol;TriangleSymbol;RightTriangleSymbol;LeftTriangleSymbol;InvertedTriangleSymbol;Star3Symbol;Star4Symbol;Star5Symbol;Star6Symbol;Star7Symbol;Star8Symbol";
    private String paletteRadarOldValue_ = "DiamondSymbol;SquareSymbol;CircleSymbol;TriangleSymbol;RightTriangleSymbol;LeftTriangleSymbol;InvertedTriangleSymbol;Star3Symbol;Star4Symbol;Star5Symbol;Star6Symbol;Star7Symbol;Star8Symbol";

    //Old Ids
    private static final String LINE_SYMBOL = "linesymbol";
    private static final String CHOOSE_PALETTE = "choosePalette";
    private static final String PALETTE_DEFAULTPALETTE = "DefaultPalette";
    private static final String PALETTE_RADARPALETTE = "RadarPalette";
    private static final String PALETTE_SCATTERPALETTE = "ScatterPalette";
    private static final String PALETTE_PALETTE2 = "Palette2";
    private static final String COMPLETE_LINE_SYMBOL = "graphiceffects/line_g_e/linesymbol";
    private static final String COMPLETE_CHOOSE_PALETTE = "graphiceffects/line_g_e/linesymbol/choosePalette";
    private static final String COMPLETE_PALETTE_DEFAULTPALETTE = "graphiceffects/line_g_e/linesymbol/choosePalette/DefaultPalette";
    private static final String COMPLETE_PALETTE_RADARPALETTE = "graphiceffects/line_g_e/linesymbol/choosePalette/RadarPalette";
    private static final String COMPLETE_PALETTE_SCATTERPALETTE = "graphiceffects/line_g_e/linesymbol/choosePalette/ScatterPalette";
    private static final String COMPLETE_PALETTE_PALETTE2 = "graphiceffects/line_g_e/linesymbol/choosePalette/Palette2";
    private static final String COMPLETE_SC_LINE_SYMBOL = "graphiceffects/scatterfx/linesymbol";
    private static final String COMPLETE_SC_CHOOSE_PALETTE = "graphiceffects/scatterfx/linesymbol/choosePalette";
    private static final String COMPLETE_SC_PALETTE_DEFAULTPALETTE = "graphiceffects/scatterfx/linesymbol/choosePalette/DefaultPalette";
    private static final String COMPLETE_SC_PALETTE_RADARPALETTE = "graphiceffects/scatterfx/linesymbol/choosePalette/RadarPalette";
    private static final String COMPLETE_SC_PALETTE_SCATTERPALETTE = "graphiceffects/scatterfx/linesymbol/choosePalette/ScatterPalette";
    private static final String COMPLETE_SC_PALETTE_PALETTE2 = "graphiceffects/scatterfx/linesymbol/choosePalette/Palette2";

    //New Id
    private static final String CURRENT_PALETTE_PROPERTY_ID = "graphiceffects/marker/markerPalette";

    /**
     * Shared by all instances and built on first use by getLegacyMarkersMapping.
     */
    private static Map<String, VisuMarker> legacyMarkersMapping;

    /**
     * Becomes true once setOldValue runs and is returned by updateSettings; reset does not clear
     * it, so it stays true for the life of the instance.
     */
    private boolean update_;

    /**
     * Constructor
     */
    public SymbolSettingsMigration()
    {
        super();
        // The 18 keys here are exactly the ids accepted by isDependsSettings, so every id that
        // reaches setOldValue also has a mapping.
        mappingIds_.put(LINE_SYMBOL, "graphiceffects/marker");
        mappingIds_.put(CHOOSE_PALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(PALETTE_DEFAULTPALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(PALETTE_RADARPALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(PALETTE_SCATTERPALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(PALETTE_PALETTE2, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_LINE_SYMBOL, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_SC_LINE_SYMBOL, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_CHOOSE_PALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_SC_CHOOSE_PALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_PALETTE_DEFAULTPALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_PALETTE_RADARPALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_PALETTE_SCATTERPALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_PALETTE_PALETTE2, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_SC_PALETTE_DEFAULTPALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_SC_PALETTE_RADARPALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_SC_PALETTE_SCATTERPALETTE, CURRENT_PALETTE_PROPERTY_ID);
        mappingIds_.put(COMPLETE_SC_PALETTE_PALETTE2, CURRENT_PALETTE_PROPERTY_ID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isDependsSettings(final String regionId, final String id)
    {
        // Ignores regionId and matches ids exactly and case-sensitively; id must not be null.
        return id.equals(CHOOSE_PALETTE) || id.equals(PALETTE_DEFAULTPALETTE) || id.equals(PALETTE_RADARPALETTE)
               || id.equals(PALETTE_PALETTE2) || id.equals(LINE_SYMBOL)
               || id.equals(PALETTE_SCATTERPALETTE) || id.equals(COMPLETE_LINE_SYMBOL)
               || id.equals(COMPLETE_CHOOSE_PALETTE) || id.equals(COMPLETE_PALETTE_DEFAULTPALETTE)
               || id.equals(COMPLETE_PALETTE_RADARPALETTE) || id.equals(COMPLETE_PALETTE_SCATTERPALETTE)
               || id.equals(COMPLETE_PALETTE_PALETTE2)
               || id.equals(COMPLETE_SC_LINE_SYMBOL) || id.equals(COMPLETE_SC_CHOOSE_PALETTE)
               || id.equals(COMPLETE_SC_PALETTE_DEFAULTPALETTE) || id.equals(COMPLETE_SC_PALETTE_RADARPALETTE)
               || id.equals(COMPLETE_SC_PALETTE_SCATTERPALETTE) || id.equals(COMPLETE_SC_PALETTE_PALETTE2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setOldValue(final String regionId, final String propId, final String value)
    {
        // Set before the id is examined, so even an id that matches no branch below still flags an
        // update.
        update_ = true;
        // The choose-palette and palette ids have line and scatter forms that write the same
        // field, so when both forms are present, the one stored last wins.
        if (propId.equals(LINE_SYMBOL) || propId.equals(COMPLETE_LINE_SYMBOL))
            lineSymbolOldValue_ = value;
        else if (propId.equals(COMPLETE_SC_LINE_SYMBOL))
            scatterSymbolOldValue_ = value;
        else if ((propId.equals(CHOOSE_PALETTE)) || (propId.equals(COMPLETE_CHOOSE_PALETTE)) || (propId.equals(COMPLETE_SC_CHOOSE_PALETTE)))
            lineSymbolChoosePaletteOldValue_ = value;
        else if ((propId.equals(PALETTE_DEFAULTPALETTE)) || (propId.equals(COMPLETE_PALETTE_DEFAULTPALETTE)) || (propId.equals(COMPLETE_SC_PALETTE_DEFAULTPALETTE)))
            paletteDefaultOldValue_ = value;
        else if ((propId.equals(PALETTE_RADARPALETTE)) || (propId.equals(COMPLETE_PALETTE_RADARPALETTE)) || (propId.equals(COMPLETE_SC_PALETTE_RADARPALETTE)))
            paletteRadarOldValue_ = value;
        else if ((propId.equals(PALETTE_SCATTERPALETTE)) || (propId.equals(COMPLETE_PALETTE_SCATTERPALETTE)) || (propId.equals(COMPLETE_SC_PALETTE_SCATTERPALETTE)))
            paletteScatterOldValue_ = value;
        else if ((propId.equals(PALETTE_PALETTE2)) || (propId.equals(COMPLETE_PALETTE_PALETTE2)) || (propId.equals(COMPLETE_SC_PALETTE_PALETTE2)))
            palette2OldValue_ = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String[] getRegionIds()
    {
        // All settings live in the one "root" region.
        return new String[] { "root" };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected VisuObject getVisuObject(final String regionId, final String id)
    {
        // The marker flag always migrates to TRUE, whatever the old values were.
        if (id.equals("graphiceffects/marker"))
            return VisuBool.TRUE;
        else if (id.equals(CURRENT_PALETTE_PROPERTY_ID))
        {
            // Palette mode: either symbol set to "SymbolPalette" makes the new palette hold every
            // symbol of the chosen old palette.
            if ("SymbolPalette".equals(lineSymbolOldValue_) || "SymbolPalette".equals(scatterSymbolOldValue_))
            {
                // If the chosen palette name matches none of the four names, this stays "", which
                // splits into one empty token and so yields a palette with a single
                // STANDARD_SQUARE marker.
                String oldValueToMigrate = "";
                // With no palette choice stored, the default palette list is used.
                if (lineSymbolChoosePaletteOldValue_ == null)
                    oldValueToMigrate = paletteDefaultOldValue_;
                else if (lineSymbolChoosePaletteOldValue_.equals(PALETTE_DEFAULTPALETTE))
                    oldValueToMigrate = paletteDefaultOldValue_;
                else if (lineSymbolChoosePaletteOldValue_.equals(PALETTE_PALETTE2))
                    oldValueToMigrate = palette2OldValue_;
                else if (lineSymbolChoosePaletteOldValue_.equals(PALETTE_RADARPALETTE))
                    oldValueToMigrate = paletteRadarOldValue_;
                else if (lineSymbolChoosePaletteOldValue_.equals(PALETTE_SCATTERPALETTE))
                    oldValueToMigrate = paletteScatterOldValue_;

                // For example, the default list
                // "SquareSymbol;Star5Symbol;CircleSymbol;DiamondSymbol" yields four markers:
                // square, star5, circle, diamond.
                return SymbolSettingsMigration.getMigratedValues(oldValueToMigrate);
            }
            else
            {
                // Mapping to default marker palette
                if (graphicId_ == null)
                    if (lineSymbolOldValue_ == null)
                        return new VisuMarkerPalette(new VisuMarker[] { getMarkerFromString(scatterSymbolOldValue_) });
                    else
                        return new VisuMarkerPalette(new VisuMarker[] { getMarkerFromString(lineSymbolOldValue_) });
                else if (graphicId_.equals("businessgraphics/scatter") || graphicId_.equals("businessgraphics/bubble")
                         || graphicId_.equals("businessgraphics/polarscatter") || graphicId_.equals("businessgraphics/polarbubble"))
                {
                    // Scatter, bubble and their polar forms take the scatter symbol. A null symbol
                    // value gives STANDARD_SQUARE, because getMarkerFromString falls back to it on
                    // a lookup miss.
                    return new VisuMarkerPalette(new VisuMarker[] { getMarkerFromString(scatterSymbolOldValue_) });
                }
                else
                {
                    // Every other graphic takes the line symbol. Before initialize has run,
                    // graphicId_ is null, and the branch above prefers the line symbol unless it
                    // is null.
                    return new VisuMarkerPalette(new VisuMarker[] { getMarkerFromString(lineSymbolOldValue_) });
                }
            }
        }

        // Ids other than the two listed by getSettingsToMigrate have no migrated value.
        return null;
    }

    /**
     * Turns a semicolon-separated list of legacy symbol names into a palette in list order; a null
     * list gives an empty palette.
     */
    private static VisuMarkerPalette getMigratedValues(final String oldPalette)
    {
        if (oldPalette == null)
            return new VisuMarkerPalette(new VisuMarker[0]);
        // String.split drops trailing empty tokens, but an inner empty token (as in "A;;B")
        // remains and becomes a square marker.
        final String[] ids = oldPalette.split(";");
        List<VisuMarker> markers = new ArrayList<VisuMarker>(ids.length);
        for (int i = 0; i < ids.length; i++)
            markers.add(getMarkerFromString(ids[i]));
        return new VisuMarkerPalette(markers);
    }

    private static VisuMarker getMarkerFromString(String marker)
    {
        // A null name or a name missing from the table, such as "SymbolPalette" itself, falls back
        // to STANDARD_SQUARE.
        VisuMarker vm = getLegacyMarkersMapping().get(marker);
        return vm == null ? VisuMarker.STANDARD_SQUARE : vm;
    }
    
    private static Map<String, VisuMarker> getLegacyMarkersMapping()
    {
        // Filled on the first call and reused afterwards.
        if (null == legacyMarkersMapping)
        {
            legacyMarkersMapping = new HashMap<String, VisuMarker>();
            legacyMarkersMapping.put("NoSymbol", VisuMarker.STANDARD_NOSYMBOL);
            legacyMarkersMapping.put("SquareSymbol", VisuMarker.STANDARD_SQUARE);
            legacyMarkersMapping.put("DiamondSymbol", VisuMarker.STANDARD_DIAMOND);
            legacyMarkersMapping.put("TriangleSymbol", VisuMarker.STANDARD_TRIANGLE);
            legacyMarkersMapping.put("RightTriangleSymbol", VisuMarker.STANDARD_RIGHTTRIANGLE);
            legacyMarkersMapping.put("LeftTriangleSymbol", VisuMarker.STANDARD_LEFTTRIANGLE);
            legacyMarkersMapping.put("InvertedTriangleSymbol", VisuMarker.STANDARD_INVERTEDTRIANGLE);
            legacyMarkersMapping.put("CircleSymbol", VisuMarker.STANDARD_CIRCLE);
            legacyMarkersMapping.put("CrossSymbol", VisuMarker.STANDARD_CROSS);
            legacyMarkersMapping.put("Cross2Symbol", VisuMarker.STANDARD_CROSS2);
            legacyMarkersMapping.put("Star3Symbol", VisuMarker.STANDARD_STAR3);
            legacyMarkersMapping.put("Star4Symbol", VisuMarker.STANDARD_STAR4);
            legacyMarkersMapping.put("Star5Symbol", VisuMarker.STANDARD_STAR5);
            legacyMarkersMapping.put("Star6Symbol", VisuMarker.STANDARD_STAR6);
            legacyMarkersMapping.put("Star7Symbol", VisuMarker.STANDARD_STAR7);
            legacyMarkersMapping.put("Star8Symbol", VisuMarker.STANDARD_STAR8);
            legacyMarkersMapping.put("gem0_16", VisuMarker.BITMAP_DIAMOND);
            legacyMarkersMapping.put("gem1_16", VisuMarker.BITMAP_SQUARE1);
            legacyMarkersMapping.put("circle", VisuMarker.BITMAP_CIRCLE);
            legacyMarkersMapping.put("square", VisuMarker.BITMAP_SQUARE2);
        }
        return legacyMarkersMapping;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String[] getSettingsToMigrate(final String publicGraphicId)
    {
        // Same for every graphic: the marker flag first, then the palette.
        return new String[] { "graphiceffects/marker", CURRENT_PALETTE_PROPERTY_ID };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean updateSettings()
    {
        return update_;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void reset()
    {
    //Nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String[] getCurrentId(final String oldId)
    {
        // Returns a one-element array; an unmapped oldId gives an array holding null.
        return new String[] { mappingIds_.get(oldId) };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize(Graphic graphic)
    {
        // Requires a graphic with a public graphic definition; its id drives the scatter-or-line
        // choice in getVisuObject.
        this.graphicId_ = graphic.getPublicGraphicDef().getId();
    }

}
