/*
 * Holds a single children count, which starts at zero after construction.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class GroupInfoRec {
    
    GroupInfoRec () {}

    int children;
}
