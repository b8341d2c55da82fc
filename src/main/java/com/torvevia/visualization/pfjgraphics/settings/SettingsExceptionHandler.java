package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.KeyObject;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles specific exceptions in the settings API, for odd cases in CVOM. This is generally for a
 * set/get that requires special or more complex behavior, as opposed to the 'transfer
 * id/transform' method. Only supports set/get of a single property in CVOM at this time.
 */
public class SettingsExceptionHandler {

    CVOMHelper cvom = null;
    /**
     * All three tables are keyed by hashKey of object id and attribute, filled once in the static
     * block and shared by all instances.
     */
    static Map<Integer, CVOMid> idRemap = new HashMap<Integer, CVOMid>();
    static Map<Integer, ExceptionType> exceptions = new HashMap<Integer, ExceptionType>();
    static Map<Integer, Object> constants = new HashMap<Integer, Object>();

    // This is the list of everything that uses fonts. It is used to set certain attributes to black
    // or to map them to fontobj.
    final static int[] fontObjIDs = new int[]{
            5, 4, 3, 524, 10, 568, 11, 528, 6, 532, 7, 514, 8, 518, 9, 504, 14, 700, 705, 714,
            1000, 756, 510, 539, 42, 807, 540, 541, 821, 783, 784, 2504, 2519, 2522
    };

    // Font attributes that are handled through the font object.
    final static Attr[] fontAttrs = new Attr[]{
            Attr.FontName,
            Attr.FontSizeAbsolute,
            Attr.FontSizeInPoints,
            Attr.FontSizeVC,
            Attr.FontStyle,
            Attr.FillColor
    };

    // Axis color objects, grouped in fives matching the entries of axes.
    final static int[] axisColorObjs = new int[]{
            513, 517, 523, 527, 531, 761, 763, 765, 767, 769, 762, 764, 766, 768, 770 };

    /**
     * Index i % 5 picks the axis for axisColorObjs[i], so 513, 761 and 762 all map to "xaxis";
     * both arrays must keep this grouping.
     */
    final static String[] axes = new String[]{ "xaxis", "zaxis", "xaxis", "yaxis", "yaxis2" };

    /**
     * Fill the exception, remap and constant tables.
     */
    static {

        // Map font attributes to the font object and fix their border color to black
        for( int i : fontObjIDs ) {
            for( Attr a : fontAttrs ) {
                exceptions.put( hashKey( i, a ), ExceptionType.FONT );
            }
            // Font objects report a fixed black border that is never transparent; setValue accepts
            // and drops writes to these keys.
            constants.put( hashKey( i, Attr.BorderColor ), Color.black );
            constants.put( hashKey( i, Attr.TransparentBorderColor ), Boolean.FALSE );
        }

        // Move axis colors on axis
        for( int i = 0; i < axisColorObjs.length; i++ ) {

            // Border, fill and both transparency flags of an axis color object all land on the
            // same axis_color property.
            idRemap.put( hashKey( axisColorObjs[i], Attr.BorderColor ),
                    new CVOMid( "*", "root/" + axes[i % 5], "axis_color", SettingsTransform.Identity ) );

            idRemap.put( hashKey( axisColorObjs[i], Attr.FillColor ),
                    new CVOMid( "*", "root/" + axes[i % 5], "axis_color", SettingsTransform.Identity ) );

            idRemap.put( hashKey( axisColorObjs[i], Attr.TransparentBorderColor ),
                    new CVOMid( "*", "root/" + axes[i % 5], "axis_color", SettingsTransform.Identity ) );

            idRemap.put( hashKey( axisColorObjs[i], Attr.TransparentFillColor ),
                    new CVOMid( "*", "root/" + axes[i % 5], "axis_color", SettingsTransform.Identity ) );
        }

        // Move backdrop colors to plotarea
        idRemap.put( hashKey( 2, Attr.FillColor ),
                new CVOMid( "*", "root/plotarea", "bgrendermode/bgcolor", SettingsTransform.Identity ) );
        idRemap.put( hashKey( 2, Attr.TransparentFillColor ),
                new CVOMid( "*", "root/plotarea", "bgrendermode/bgcolor", SettingsTransform.Identity ) );
        idRemap.put( hashKey( 546, Attr.FillColor ),
                new CVOMid( "*", "root/plotarea", "bgrendermode/bgcolor", SettingsTransform.Identity ) );
        idRemap.put( hashKey( 546, Attr.TransparentFillColor ),
                new CVOMid( "*", "root/plotarea", "bgrendermode/bgcolor", SettingsTransform.Identity ) );
        // move depth background color to hgrid backdrop color
        idRemap.put( hashKey( 529, Attr.BorderColor ),
                new CVOMid( "*", "root/plotarea", "bgrendermode/hgridcolor", SettingsTransform.Identity ) );
        idRemap.put( hashKey( 529, Attr.TransparentBorderColor ),
                new CVOMid( "*", "root/plotarea", "bgrendermode/hgridcolor", SettingsTransform.Identity ) );

        // All font atts for legend move to the legend region
        for( Attr a : fontAttrs ) {
            // Legend keys are both remapped and handled as fonts, so the remap must be applied
            // before the font exception reads id.
            final Integer h = hashKey( 14, a );
            idRemap.put( h, new CVOMid( "*", "root/legend", "*", SettingsTransform.Identity ) );
            exceptions.put( h, ExceptionType.FONT );
        }
    }

    public SettingsExceptionHandler( CVOMHelper c ) {
        cvom = c;
    }

    /**
     * This base operations does the remap of the id, and checks for constants.
     *
     * @return object if handled or null.
     */
    public Object getValue( KeyObject key, CVOMid id ) {

        // Two different id/attribute pairs can produce the same key, and the tables would then
        // share an entry.
        final Integer h = hashKey( key.getIdentObj().getObjectID(), key.getAttr() );

        // Handle constants
        {
            Object constant = constants.get( h );
            // A constant returns before any remap, so the id passed in is left unchanged.
            if( null != constant ) {
                return constant;
            }
        }

        // Remap ids and properties, get and put them back.
        CVOMid remapped = idRemap.get( h );
        if( null != remapped ) {
            // The remap alters the caller's id, which the caller then uses after this returns,
            // even when null is returned.
            id.remap( remapped );
        }

        // Handle hardcore exceptions by trapping for that object.
        ExceptionType exception = exceptions.get( h );
        if( null != exception ) {
            switch( exception ) {
                case FONT:
                    return getFontObj( id );
            }
        }

        return null;
    }

    public boolean setValue( KeyObject key, CVOMid id, Object callerValue ) {

        final Integer h = hashKey( key.getIdentObj().getObjectID(), key.getAttr() );

        // Handle constants
        if( constants.containsKey( h ) ) {
            // Writes to constant keys report success without storing anything.
            return true;
        }

        // Remap ids and properties, get and put them back.
        CVOMid remapped = idRemap.get( h );
        if( null != remapped ) {
            id.remap( remapped );
        }

        // Handle transparency border/fill false by ignoring it. For all objects!
        if( ( ( key.getAttr() == Attr.TransparentFillColor ) || ( key.getAttr() == Attr.TransparentBorderColor ) )
            && ( !( ( Boolean )callerValue ).booleanValue() ) ) {
            // A false transparency flag is reported as handled and never written; callerValue must
            // be a Boolean for these attributes or the cast fails.
            return true;
        }

        // Check for exceptions.
        ExceptionType exception = exceptions.get( h );
        if( null != exception ) {
            switch( exception ) {
                case FONT:
                    return setFontObj( id, callerValue );
            }
        }
        // False tells the caller to fall back to the normal transfer path.
        return false; // exception does not contain this.
    }

    /**
     * For example with a.hashCode() of 5 and i of 2, the result is 31 * (31 * 7 + 5) + 2 = 6884. A
     * null attribute counts as 0.
     */
    static Integer hashKey( int i, Attr a ) {

        // Use based hashtable code to generate a hash. simplified for integer
        int prime = 31; // use Java value for this
        int result = 7;
        final int e = ( null == a ) ? 0 : a.hashCode();

        // Calculate hashcode for int, with extra steps to support a attr
        result = prime * result + e;
        result = prime * result + i;
        return new Integer( result );
    }

    Object getFontObj( CVOMid id ) {
        // Every font property is read from the region's single "font" object, so a missing font
        // yields null for all of them.
        final VisuFont f = ( VisuFont )cvom.getProperty( id.layer, id.region, "font" );
        if( null == f ) {
            return null;
        }

        Object obj = null;
        if( id.property.equals( "fontname" ) ) {
            obj = f.getName();
        } else if( id.property.equals( "bgcolor" ) || id.property.equals( "bordercolor" ) ) {
            obj = f.getFontColor();
        } else if( id.property.equals( "fontstyle" ) ) {
            obj = f.getStyle();
        } else if( id.property.equals( "fontsizeinpoints" ) ) {
            //SDKTODO: need for precision in this
            final float g = ( float )f.getHeight().doubleValue();
            // Size values return directly without passing through id.transform; only name, color
            // and style are transformed.
            return new Float( g );
        } else if( id.property.equals( "fontsizeabsolute" ) ) {
            return new Boolean( true );// all CVOM fonts are in absolute now.
        } else if( id.property.equals( "fontsizevc" ) ) {
            int g = fontSizePointsToVC( f.getHeight().doubleValue() );
            return new Integer( g );
        } else {
            return null;
        }
        return id.transform.toPFJ( ( VisuObject )obj );
    }

    boolean setFontObj( CVOMid id, Object value ) {
        VisuFont f = ( VisuFont )cvom.getProperty( id.layer, id.region, "font" );
        if( null == f ) {
            return false;
        }

        String name = f.getName().getXmlValue();
        double size = f.getHeight().doubleValue();
        int style = f.getStyle().intValue();
        // All four font fields are read first so that changing one keeps the other three.
        VisuRGBA bordercolor = f.getFontColor();

        if( id.property.equals( "fontname" ) ) {
            name = ( String )value;
        } else if( id.property.equals( "bgcolor" ) ) {
            bordercolor = new VisuRGBA( ( ( Color )value ).getRGB() );
        } else if( id.property.equals( "bordercolor" ) ) {
            // Border color of a font is fixed black through constants, so writes here are accepted
            // and dropped.
            return true; // skip
        } else if( id.property.equals( "fontstyle" ) ) {
            style = ( ( Integer )value ).intValue();
        } else if( id.property.equals( "fontsizeinpoints" ) ) {
            size = ( ( ( Float )value ).floatValue() ); //SDKTODO: need for precision in this
        } else if( id.property.equals( "fontsizeabsolute" ) ) {
            return true; // This is always true
        } else if( id.property.equals( "fontsizevc" ) ) {
            int vc = ( ( ( Integer )value ).intValue() );
            // The cast to int drops the fraction of the point size.
            size = ( int )fontSizeVCToPoints( vc ); //SDKTODO: need for precision in this
        } else {
            // Unknown properties report success without touching the font.
            return true;
        }

        // making a copy, so leave in the visuContainer
        f = new VisuFont( name, size, style, bordercolor );
        cvom.setProperty( id.layer, id.region, "font", f );
        return true;
    }

    // To hard to store this as a value, so get it only when we need it.
    private double getDocHeightInPoints() {
        // Twips are twentieths of a point, so a twipheight of 14400 gives 720 points. Read on
        // every call so it follows the current document.
        return ( cvom.getSize( "twipheight" ) / 20.0 );

    }

    private int fontSizePointsToVC( double points ) {
        // convert points to vc units.
        return ( ( int )( ( points ) / getDocHeightInPoints() * 32000.0 ) );
    }

    private double fontSizeVCToPoints( double vc ) {
        // convert vc units to points.
        return ( vc / 32000.0 * getDocHeightInPoints() );
    }

    enum ExceptionType {
        FONT
    }
}
