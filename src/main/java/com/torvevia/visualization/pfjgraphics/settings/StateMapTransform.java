/*
 * Turns a state number into the prefix, an underscore and the number (prefix "bar" with 3 gives
 * "bar_3"), and reads it back.
 */
package com.torvevia.visualization.pfjgraphics.settings;

/**
 * Map states into chart specific range of states, named "<prefix>_<number>".
 */

public class StateMapTransform extends IdentityTransform {
    String prefix;
    int len;

    public StateMapTransform( String prefixStr ) {
        prefix = new String( prefixStr + "_" );
        len = prefix.length();
    }

    @Override
    String map2CVOM( int i ) {

        return ( prefix + i );
    }

    @Override
    int map2PFJ( String s ) {
        // Drops the stored prefix length; non-numeric text there throws.
        return Integer.parseInt( s.substring( len ) );
    }
}
