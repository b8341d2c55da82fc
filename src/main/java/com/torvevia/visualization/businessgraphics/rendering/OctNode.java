/*
 * Node of a color octree: a leaf sums red, green and blue values with a pixel count, and an inner
 * node has eight child slots. getColor averages the sums into a packed 0xRRGGBB value, and
 * convertToLeaf folds the children into this node.
 */
package com.torvevia.visualization.businessgraphics.rendering;

final class OctNode {
    int redSum, greenSum, blueSum, count;
    OctNode[] child;
    OctNode next;
    int index;

    OctNode( boolean leaf) {
        if( !leaf)
            child = new OctNode[8];
    }

    int getColor() {
        // Rounded mean: redSum 5 and count 2 give (5 + 1) / 2 = 3. count must be nonzero.
        int r = (redSum + count/2) / count & 0xff;
        int g = (greenSum + count/2) / count & 0xff;
        int b = (blueSum + count/2) / count & 0xff;
        return(r << 16) | (g << 8) | b;
    }

    int convertToLeaf() {
        int leafPurged = 0;
        for( int i = 0; i < 8; i++) {
            OctNode pc = child[i];
            if( null != pc) {
                leafPurged++;
                redSum += pc.redSum;
                greenSum += pc.greenSum;
                blueSum += pc.blueSum;
                count += pc.count;
            }
        }
        child = null;
        // Returns the net leaf change: k children are removed and this node becomes one leaf,
        // giving k - 1.
        return leafPurged - 1;
    }
}
