package com.torvevia.visualization.businessgraphics.rendering;

/**
 * <code>DrawArea.Quantizer</code> implementing the octree quantization algorithm.
 */
class Octree extends DrawArea.Quantizer {
    private int maxNonLeaf = 7;
    private int noOfLeaves;
    private int maxLeaves;
    /**
     * nodes[level] heads a linked list, through next, of the non-leaf nodes created at that depth;
     * nodes[0] is the root.
     */
    private OctNode[] nodes = new OctNode[8];
    private int[] palette;
    private int startIndex;

    /**
     * @param colorCount Max number of (packed int) rgb colors in this octtree
     */
    Octree( int colorCount, int reservedColor) {
        // At most 256 leaves are kept since the palette array has 256 entries.
        maxLeaves = Math.min( colorCount, 256);
        startIndex = reservedColor;
        makeNode( 0);
    }

    private OctNode makeNode( int level) {
        // Levels 0 to 7 hold inner nodes, and level 8 holds leaves, one step per bit of each 8-bit
        // component.
        boolean isLeaf = level > maxNonLeaf;
        OctNode ret = new OctNode( isLeaf);
        if( isLeaf)
            noOfLeaves++;
        else {
            ret.next = nodes[ level];
            nodes[ level] = ret;
        }
        return ret;
    }

    private int lastAddColor = -1;
    private OctNode lastAddNode = null;
    /**
     * Add a (packed int) rgb color to this octree
     */
    void addColor( int c) {
        // quick check
        if( c == lastAddColor && null != lastAddNode) {
            lastAddNode.redSum += (c >> 16) & 0xff;
            lastAddNode.greenSum += (c >> 8) & 0xff;
            lastAddNode.blueSum += c & 0xff;
            lastAddNode.count++;
            return;
        }
        int level = 0;
        OctNode pn = nodes[ 0];
        for( OctNode[] child; (child = pn.child) != null;) {
            // This takes bit 7 - level of red, green and blue; the two shifts fold them into bits
            // 2, 1 and 0, so pure red at level 0 gives 4.
            int index = (c >> (7 - level)) & 0x10101;
            index |= index >> 7;
            index |= index >> 14;
            index &= 0x7;
            OctNode pc = child[ index];
            if( null == pc) {
                pc = makeNode( level + 1);
                child[ index] = pc;
            }
            pn = pc;
            level++;
        }
        pn.redSum += (c >> 16) & 0xff;
        pn.greenSum += (c >> 8) & 0xff;
        pn.blueSum += c & 0xff;
        pn.count++;

        // we only implement lastAdd accelerator if no further no of leaves reduction
        if( noOfLeaves > maxLeaves) {
            while( noOfLeaves > maxLeaves) {
                OctNode pn2;
                while( (pn2 = nodes[ maxNonLeaf]) == null)
                    maxNonLeaf--;
                noOfLeaves -= pn2.convertToLeaf();
                nodes[ maxNonLeaf] = pn2.next;
            }

            // Folding may have merged the cached leaf into its parent, so it cannot be reused.
            lastAddNode = null; // invalidate cache
        }
        else {
            lastAddColor = c;
            lastAddNode = pn;
        }
    }

    private int lastMapColor = -1;
    private int lastMapResult = 0;
    private int candidateErr;
    /**
     * Returns the index of the color entry that most closely matches c.
     * @param c The color we want to get replacement with
     * @return the index of the closest color
     */
    @Override
    public int quantize( int c) {
        // quick check
        if( c == lastMapColor)
            return lastMapResult;

        int level = 0;
        OctNode pn = nodes[ 0];
        for( OctNode[] child; null != (child = pn.child);) {
            int index = (c >> (7 - level)) & 0x10101;
            index |= index >> 7;
            index |= index >> 14;
            index &= 0x7;
            OctNode pn2 = child[ index];
            if( null == pn2) {
                // This starts above any real distance, since the squared error per channel is
                // below 256 * 256.
                candidateErr = 256 * 256 * 4;
                // A missing branch means the color was never added; the nearest leaf under the
                // last node reached is used instead.
                pn = findNearest( pn, (c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff, pn);
                break;
            }
            pn = pn2;
            level++;
        }
        lastMapColor = c;
        lastMapResult = pn.index;
        return lastMapResult;
    }

    /**
     * Returns the index of the color entry that most closely matches the given components.
     * @param r the red component of the color we want to get replacement with
     * @param g the green component of the color we want to get replacement with
     * @param b the blue component of the color we want to get replacement with
     * @return the index of the closest color
     */
    @Override
    public int quantize( int r, int g, int b) {
        return quantize( (r << 16) | (g << 8) | b);
    }

    private OctNode findNearest( OctNode pn, int r, int g, int b, OctNode candidate) {
        for( int i = 0; i < 8; i++) {
            OctNode test = pn.child[ i];
            if( null == test)
                ;
            else if( test.child != null)
                candidate = findNearest( test, r, g, b, candidate);
            else {
                int pc = test.getColor();
                int er = r - (pc >> 16);
                int eg = g - ((pc >> 8) & 0xff);
                int eb = b - (pc & 0xff);
                int perr = er * er + eg * eg + eb * eb;
                if( perr < candidateErr) {
                    candidateErr = perr;
                    candidate = test;
                }
            }
        }
        return candidate;
    }

    /**
     * Returns the color palette, building it on first call
     * @return the color palette for this Octtree
     */
    @Override
    public int[] getPalette() {
        // The palette is built once; colors added afterwards do not change the stored leaf
        // indices.
        if( null == palette) {
            palette = new int[ 256];
            // Palette slots below startIndex are left for reserved colors, and leaves are numbered
            // in tree order from there.
            fillPalette( nodes[ 0], startIndex);
        }
        return palette;
    }

    /**
     * Returns the no of colors to write
     *
     * @return the no of colors to write in the color palette
     */
    @Override
    public int getNoOfColors() {
        return startIndex + noOfLeaves;
    }

    private int fillPalette( OctNode pn, int pindex) {
        if( pn.child == null) {
            palette[ pindex] = pn.getColor();
            pn.index = pindex++;
        }
        else {
            for( int i = 0; i < 8; i++) {
                OctNode pn2 = pn.child[ i];
                if( null != pn2)
                    pindex = fillPalette( pn2, pindex);
            }
        }
        return pindex;
    }
}
