package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.KeyObject;

import java.util.HashSet;

/**
 * Filters calls to the CVOM settings api based on specific rules or helper functions.
 * The rules are black lists, kept in private variables.
 * The helper functions operate on other aspects of settings such as identifiers and the
 * key/Attr containers.
 */
public class QuickFilter {

    CVOMHelper cvom = null;

    // These members are used as rules which indicate a setting should be skipped on export.
    private static HashSet<Attr> filterAttrs = new HashSet<Attr>();
    private static HashSet<Attr> filterSeriesGroupAttrs = new HashSet<Attr>();

    /**
     * Load the filter lists.
     */
    static {

        // The same set serves every instance, so an entry added here filters keys for all
        // QuickFilter objects.
        filterAttrs.add( Attr.PaintObject );

        filterAttrs.add( Attr.GroupLabel );
        filterAttrs.add( Attr.SeriesLabel );
        filterAttrs.add( Attr.AxisAssignment );

        filterAttrs.add( Attr.GradientPinLeftColor );
        filterAttrs.add( Attr.GradientPinRightColor );
        filterAttrs.add( Attr.GradientNumPins );
        filterAttrs.add( Attr.GradientPinPosition );

        filterAttrs.add( Attr.IgnoreSeries );
        filterAttrs.add( Attr.SeriesType );
        filterAttrs.add( Attr.ForceSeriesAbsolute );
        filterAttrs.add( Attr.CurveFitType );
        filterAttrs.add( Attr.Forecast );
        filterAttrs.add( Attr.LineDash );
        filterAttrs.add(Attr.IsPercentFormat);


        // Advanced Drawing effects
        filterAttrs.add( Attr.GradientDirection);
        // Adding an attribute twice leaves the set unchanged, so these repeats of the gradient
        // pins have no effect.
        filterAttrs.add( Attr.GradientNumPins );
        filterAttrs.add( Attr.GradientPinLeftColor );
        filterAttrs.add( Attr.GradientPinPosition );
        filterAttrs.add( Attr.GradientPinRightColor );
        filterAttrs.add( Attr.TextureBGColor );
        filterAttrs.add( Attr.TextureDisplayMode );
        filterAttrs.add( Attr.TextureFlipMode );
        filterAttrs.add( Attr.TextureURL );

        // These aren't for series or group
        filterSeriesGroupAttrs.add( Attr.PieSliceDetach );
        filterSeriesGroupAttrs.add( Attr.MarkerSize );
        filterSeriesGroupAttrs.add( Attr.MarkerShape );
    }

    public QuickFilter( CVOMHelper cvomSource ) {
        cvom = cvomSource;
    }

    /**
     * Filter out nonsensical layer requests.
     * @param mid delimiter/destination id for CVOM map.
     * @return true if the id names a layer that does not exist in CVOM.
     */
    boolean cvomIDFilter( CVOMid mid ) {

        // A null id or an empty layer name is never filtered; only a named layer that the helper
        // cannot find is.
        if( null != mid && 0 != mid.layer.length() && !cvom.hasLayerRegion( mid.layer, mid.region ) ) {
            return true;
        }
        return false;
    }

    /**
     * Filters data in the key/attribute space. This checks attributes, as well as certain
     * object ids and series period object ids.
     *
     * @param key Contains attribute information this object to check for filtering.
     * @return true if we should skip this
     */
    boolean keyFilter( KeyObject key ) {

        // Check if it is in the blacklist.
        Attr attribute = key.getAttr();
        // The blacklist wins before any object id is looked at, whatever the object is.
        if( filterAttrs.contains( attribute ) ) {
            return true;
        }

        // Go further
        IdentObj ident = key.getIdentObj();
        // Calls getIdentObj and getObjectID without a null check, so every key must carry an
        // identifier.
        int identID = ident.getObjectID();

        // Object ids that are always skipped.
        switch( identID ) {
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 611:
            case 612:
            case 613:
            case 614:
            case 615:
            case 683:
            case 684:
            case 685:
            case 686:
            case 687:
            case 688:
            case 689:
            case 690:
            case 691:
            case 692:
            case 693:
            case 694:
            case 695:
            case 696:
            case 697:
            case 698:
            case 756:
            case 757:
            case 758:
            case 773:
            case 774:
            case 775:
            case 776:
            case 777:
            case 778:
            case 2007:
            case 2012:
            case 2013:
            case 2014:
            case 2015:
            case 2016:
            case 2017:
                return true;
        }

        // More filters for text. this checks more object ids
        if( key.getAttr() == Attr.TextString ) {
            // These ids are skipped only for their text string; other attributes on the same
            // objects still pass.
            switch( identID ) {
                case 14:
                case 514:
                case 518:
                case 524:
                case 528:
                case 532:
                case 568:
                    return true;
            }
        }

        // Filter out series periods
        if( (!ident.isSERIES_NA() || !ident.isGROUP_NA()) ) { // period check.
            // Additional checks for everything of group or series.
            switch( identID ) {
                case 504:
                    return true;
            }

            // Skip these attr on series/group items.
            if( filterSeriesGroupAttrs.contains( attribute ) ) {
                // These attributes pass for the chart as a whole but are dropped on any series or
                // group item.
                return true;
            }
        }

        // Anything not caught above is exported.
        return false;
    }
}
