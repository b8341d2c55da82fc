/*
 * Translates a Boolean setting into one of two VisuState values built once in the constructor, and
 * back again.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;

/**
 * Map a boolean attribute to two known states for a VisuState attribute.
 */
public class VisuStateBooleanTransform extends SettingsTransform {

    VisuState trueValue;
    VisuState falseValue;

    public VisuStateBooleanTransform( String trueStr, String falseStr ) {
        trueValue = new VisuState( trueStr );
        falseValue = new VisuState( falseStr );
    }

    @Override
    public VisuObject toCVOM( Object o, CVOMid.vType type ) {
        // The type argument is ignored; o must be a Boolean.
        boolean b = ( ( Boolean )o ).booleanValue();

        return ( b ? trueValue : falseValue );
    }

    @Override
    public Object toPFJ( VisuObject o ) {
        // Any state other than the true one, including unknown ones, reads back as false.
        boolean b = ( ( ( VisuState )o ).equals( trueValue ) );
        return ( b ? Boolean.TRUE : Boolean.FALSE );
    }
}
