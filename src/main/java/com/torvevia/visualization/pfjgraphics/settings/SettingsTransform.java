package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.graphic.VisuObject;

/**
 * Purpose of this file is to provide extensible translation between raw values in CVOM and PFJ
 * elements, properties and attributes.
 * <p/>
 * Generally this is only needed for id/element of type visuobject. It is also needed for remapping
 * existing enums or color objects.
 */
public abstract class SettingsTransform {

    /**
     * type tells the transform which CVOM value kind the target property expects.
     */
    public abstract VisuObject toCVOM( Object o, CVOMid.vType type );

    public abstract Object toPFJ( VisuObject o );

    /**
     * Shared stateless instances; CVOMid entries reference these instead of creating new
     * transforms.
     */
    public static final SettingsTransform Identity = new IdentityTransform();
    public static final SettingsTransform IntDbl = new IntDblTransform();
    public static final SettingsTransform FloatX = new FloatTransform();
    public static final SettingsTransform IsTransparent = new IsTransparentTransform();
}
