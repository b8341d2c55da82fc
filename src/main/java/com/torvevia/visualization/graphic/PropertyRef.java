/*
 * Pairs a property definition with the value a public graphic assigns to it.
 */
package com.torvevia.visualization.graphic;

class PropertyRef {
    private PropertyDef pdef_;
    private VisuObject  value_;

    public PropertyRef(PropertyDef pdef, VisuObject value) {
        pdef_ = pdef;
        value_ = value;
    }

    protected PropertyDef getPropertyDef() {
        return pdef_;
    }

    protected VisuObject getValue() {
        return value_;
    }

}
