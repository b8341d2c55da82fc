/*
 * Groups regions by data context and fuses each connected set of same-context shapes into one
 * polygon, producing MergedRegion results sorted by region index. The constructor turns each
 * eligible region into a Poly whose vertices live in one shared point list, so equal coordinates
 * share an index and segments can be compared by index. Within each context group it grows a tree
 * of touching or crossing polygons from the first pending one, then mergeGroup folds that tree
 * depth-first through Poly.merge. Regions without a context, with more than limit vertices, or
 * equal to the empty rectangle pass through alone; the plot area group and regions without
 * coordinates are left out.
 */
package com.torvevia.visualization.commons.driver.graphic.tools;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Merges all regions that are aligned and with the same data context.
 */
public class RegionMerger {

    /** The rebuilt regions organized by data context. */
    private final HashMap<String, ArrayList<Poly>> mapRG_ = new HashMap<String, ArrayList<Poly>>();

    /** The resulting regions. */
    private final TreeSet<MergedRegion> res_ = new TreeSet<MergedRegion>();

    /** Constructor. */
    public RegionMerger(IRegion[] regions, int limit) {

        // One vertex list shared by every Poly and Segment built here; Poly looks each coordinate
        // pair up with indexOf before adding it, so equal points share one index and segment ends
        // can be compared as ints.
        ArrayList<Point> points = new ArrayList<Point>();

        // copy sources
        for (int i = 0; i < regions.length; i++) {

            // ignore plot area
            if (regions[i].getRegionDef().getId().equals("root/plotarea/group")) {
                // Plot area group regions are dropped: they are neither merged nor added to the
                // results.
                continue;
            }

            RegionCoordinates[] rc = regions[i].getRegionCoordinates();
            if (rc == null || rc.length == 0) {
                // Regions without coordinates are also left out of the results.
                continue;
            }

            // The coordinate array holds x,y pairs, so limit*2 caps the vertex count: with limit 4
            // a 4-vertex polygon (8 values) may merge but a 5-vertex one (10 values) becomes a
            // single-region result under its own index.
            DataContext dc = regions[i].getDataContext();
            if (dc == null ||
                rc[0].getCoordinates().length > limit * 2 ||
                rc[0] == RegionCoordinates.EMPTY_RECTANGLE) {

                res_.add(new MergedRegion(regions[i], i));

            } else {

                // Groups are keyed by the decimal string of the context's hashCode, so contexts
                // with equal hash codes share one list.
                String key = String.valueOf(dc.hashCode());
                ArrayList<Poly> l = mapRG_.get(key);
                if (l == null) {
                    l = new ArrayList<Poly>();
                    mapRG_.put(key, l);
                }

                // Building the Poly adds any new vertices of this region to the shared list.
                l.add(new Poly(points, regions[i]));
            }
        }

        ArrayList<Poly> grp = new ArrayList<Poly>();
        ArrayList<Node> tree = new ArrayList<Node>();

        for (Iterator<ArrayList<Poly>> itr = mapRG_.values().iterator(); itr.hasNext(); ) {

            ArrayList<Poly> l = itr.next();

            // merge rectangles of same context into polygons
            while (l.size() > 0) {

                // find connected regions, building a tree
                Poly pi = l.get(0);
                // The first pending polygon seeds a new group and becomes the tree root.
                IRegion ri = pi.reg_;

                // Finds the seed's position in regions by identity; it is always present because
                // every Poly came from that array, and this index becomes the result's sort key.
                int idx = 0;
                while (regions[idx] != ri) {
                    idx++;
                }

                grp.clear();
                grp.add(pi);

                tree.clear();
                tree.add(new Node(pi));

                // Single forward pass over the rest of the list: a candidate joins if it touches
                // any polygon already in the group, becoming that polygon's child. A candidate
                // scanned before a later member joined stays pending for a later round.
                for (int j = 1; j < l.size(); ) {
                    Poly pj = l.get(j);
                    IRegion rj = pj.reg_;

                    boolean b = true;
                    // grp and tree gain elements together, so index k names the same polygon in
                    // both.
                    for (int k = 0; k < grp.size() && b; k++) {
                        Node nk = tree.get(k);
                        IRegion rk = nk.value_.reg_;

                        // Both the first-coordinate overlap test and Poly.intersect, meaning a
                        // shared vertex index or a crossing pair of edges, must hold.
                        if (rj.getRegionCoordinates()[0].overlap(rk.getRegionCoordinates()[0]) &&
                            pj.intersect(nk.value_)) {

                            Node nj = new Node(pj);
                            tree.add(nj);
                            nk.addChild(nj);
                            grp.add(pj);

                            // Removing shifts the next candidate into slot j, which is why j
                            // advances only when nothing matched.
                            l.remove(j);
                            b = false;
                        }
                    }

                    if (b) {
                        j++;
                    }
                }

                MergedRegion mr = null;
                if (grp.size() == 1) {

                    // A seed with no connected polygon keeps its original coordinates.
                    mr = new MergedRegion(ri, idx);

                } else {

                    // The tree root is pi; mergeGroup returns null when some merge finds no
                    // contact, and pi then goes through alone while the rest of the group goes
                    // back to the pending list.
                    int[] mg = mergeGroup(points, tree.get(0));
                    if (mg != null) {
                        // The merged result records every group member and takes the seed's
                        // context and index.
                        mr = new MergedRegion(grp, ri.getDataContext(), mg, idx);
                    } else {
                        mr = new MergedRegion(ri, idx);
                        l.addAll(grp.subList(1, grp.size()));
                        grp.subList(1, grp.size()).clear();
                    }
                }

                if (mr != null) {
                    res_.add(mr);
                }

                // Drops the handled polygons from the pending list, matching by identity since
                // Poly keeps Object equality; after a failed merge grp holds only the seed, so the
                // others are tried again.
                for (Iterator<Poly> itr2 = grp.iterator(); itr2.hasNext(); ) {
                    l.remove(itr2.next());
                }
            }
        }
    }

    /** Gets the resulting regions. */
    public Iterator<MergedRegion> getRegions() {
        // res_ orders by MergedRegion.compareTo, so results come out in ascending region index.
        return res_.iterator();
    }

    /** Merges an aligned group of polygons into a single one. */
    private int[] mergeGroup(ArrayList<Point> points, Node root) {

        // Null when a merge along the tree finds no contact, otherwise the flattened x,y ring of
        // the combined polygon.
        Poly p = recursiveMerge(points, root);
        return (p == null) ? null : p.getCoordinates();
    }

    /** Recursive merge along the tree. */
    private Poly recursiveMerge(ArrayList<Point> points, Node node) {

        // Folds each child's subtree into the node's polygon in attachment order, stopping once a
        // merge returns null. A child subtree that came back null is passed to merge, which
        // returns the receiver unchanged, so only a failed merge at this level makes this call
        // return null.
        Poly p = node.value_;

        for (Iterator<Node> itr = node.children_.iterator(); itr.hasNext() && p != null; ) {
            p = p.merge(recursiveMerge(points, itr.next()));
        }

        return p;
    }

    /**
     * Node of the connection tree built in the constructor: a polygon and the polygons first found
     * to touch it.
     */
    private static class Node {
        private final Poly value_;
        private final ArrayList<Node> children_ = new ArrayList<Node>();

        Node(Poly v) {
            value_ = v;
        }

        void addChild(Node n) {
            children_.add(n);
        }
    }

    /** An X/Y point on reference plane. */
    private static class Point {
        private int x_;
        private int y_;

        Point() {
        }

        Point(int x, int y) {
            x_ = x;
            y_ = y;
        }

        @Override
        public boolean equals(Object o) {
            // Equality on coordinates only, which the indexOf lookups on the shared vertex list
            // rely on.
            return ((Point)o).x_ == x_ && ((Point)o).y_ == y_;
        }

        @Override
        public int hashCode() {
            // Equal points give equal values, consistent with equals.
            return (x_ << 16) | y_;
        }
    }

    /** A segment between two points. */
    private static class Segment {

        /** Indices in points tab. */
        private final int a_;
        /**
         * A segment runs from vertex a_ to vertex b_; in a Poly each segment's b_ is normally the
         * next segment's a_.
         */
        private final int b_;

        /** Shared point list. */
        private final ArrayList<Point> points_;

        Segment(ArrayList<Point> points, int a, int b) {

            a_ = a;
            b_ = b;
            points_ = points;
        }

        /** Get the intersection point with segment seg, null if none. */
        Point intersect(Segment seg) {

            // ignore segments sharing an end point
            if (a_ == seg.a_ || a_ == seg.b_ || b_ == seg.a_ || b_ == seg.b_) {
                // Segments that share a vertex index meet only at that vertex, so no crossing
                // point is reported.
                return null;
            }

            final Point pA = points_.get(a_);
            final Point pB = points_.get(b_);
            final Point pC = points_.get(seg.a_);
            final Point pD = points_.get(seg.b_);

            // q is the 2D cross product of AB and CD; p and the later numerator divided by q give
            // the parameters r along AB and s along CD.
            final double q = (pB.x_ - pA.x_) * (pD.y_ - pC.y_) -
                             (pB.y_ - pA.y_) * (pD.x_ - pC.x_);

            final double p = (pA.y_ - pC.y_) * (pD.x_ - pC.x_) -
                             (pA.x_ - pC.x_) * (pD.y_ - pC.y_);

            // A zero cross product means parallel or collinear segments, so no single point is
            // returned.
            if (q == 0) {
                return null;
            }

            final double r = p / q;
            // r outside [0,1] puts the crossing off AB, and s likewise for CD. Example: A(0,0)
            // B(10,0) C(5,-5) D(5,5) gives q=100, p=50, r=0.5, s=0.5.
            if (r < 0 || r > 1) {
                return null;
            }

            final double s = ((pA.y_ - pC.y_) * (pB.x_ - pA.x_) -
                              (pA.x_ - pC.x_) * (pB.y_ - pA.y_)) / q;
            if (s < 0 || s > 1) {
                return null;
            }

            // The crossing is truncated toward zero to ints, so the example yields (5,0) and
            // fractional crossings lose their fraction.
            return new Point((int)(pA.x_ + r * (pB.x_ - pA.x_)),
                             (int)(pA.y_ + r * (pB.y_ - pA.y_)));
        }

    }

    /** A rebuilt polygon - inner enclosed region. */
    static class Poly { // package visible for MergedRegion

        /** Shared point list. */
        private final ArrayList<Point> points_;

        /** Ordered list of segments. */
        private ArrayList<Segment> segs_ = new ArrayList<Segment>();

        /** Reference to original region. */
        private IRegion reg_;

        /**
         * Rebuilds the region's first coordinate set as a closed ring of segments over the shared
         * vertex list.
         */
        Poly(ArrayList<Point> points, IRegion region) {

            points_ = points;
            reg_ = region;

            int[] xy;

            if (region.getRegionCoordinates().length > 0 &&
                region.getRegionCoordinates()[0].getShape() == RegionShape.POLYGON) {
                // Polygon vertices are rotated so the leftmost vertex comes first.
                xy = orientation(region.getRegionCoordinates()[0].getCoordinates ());
            } else {
                final int[] c = region.getRegionCoordinates()[0].getCoordinates ();
                // Other shapes are read as x1,y1,x2,y2 and expanded into four corners, e.g.
                // {0,0,10,5} becomes (0,0),(10,0),(10,5),(0,5).
                xy = new int[] {c[0], c[1], c[2], c[1], c[2], c[3], c[0], c[3]};
            }

            int first = -1, last = -1;
            for (int i = 0; i < xy.length; i += 2) {

                Point p = new Point(xy[i], xy[i + 1]);
                // Reuses an existing vertex index when another region already has this point,
                // which lets merge and intersect detect shared corners by index.
                int j = points.indexOf(p);

                if (j < 0) {
                    j = points.size();
                    points.add(p);
                }

                if (i > 0) {
                    // Each vertex after the first closes a segment from the previous one.
                    segs_.add(new Segment(points, last, j));
                } else {
                    first = j;
                }

                last = j;
            }

            // Closing edge from the last vertex back to the first.
            segs_.add(new Segment(points, last, first));
        }

        /** Gets the initial region reference. */
        public IRegion getRegion() {
            return reg_;
        }

        /** Checks that rectangle is defined in clock-wise order, reorder if needed. */
        private int[] orientation(int[] xy) {

            int l = xy.length;
            int idx = 0;
            int i;
            int[] result = new int[l];

            // find leftmost corner
            for (i = 2; i < l; i += 2) {
                // Strict comparison keeps the first vertex among ties for the smallest x.
                if (xy[i] < xy[idx]) {
                    idx = i;
                }
            }

            // look for a point at the same height
            for (i = 0; i < l && xy[(i + idx + 1) % l] != xy[idx + 1]; i += 2) {
            }

            if (xy[(i + idx + 1) % l] > xy[idx + 1]) {
                // reverse coordinates
                for (i = 0; i < l; i += 2) {
                    result[i] = xy[(idx + l - i) % l];
                    result[i + 1] = xy[(idx + l - i + 1) % l];
                }
            } else {
                // roll for the first point
                for (i = 0; i < l; i += 2) {
                    // Copies the pairs starting at the leftmost vertex and wrapping around: {5,0,
                    // 0,0, 0,5} with idx 2 gives {0,0, 0,5, 5,0}.
                    result[i] = xy[(idx + i) % l];
                    result[i + 1] = xy[(idx + i + 1) % l];
                }
            }

            return result;
        }

        /** Builds a polygon from existing segments. */
        Poly(ArrayList<Point> points, ArrayList<Segment> segments) {
            // Polygons built from merged segments carry no region, so getRegion returns null for
            // them.
            points_ = points;
            segs_ = segments;
        }

        /** Gets the polygon coordinates. */
        int[] getCoordinates() {

            int[] coords = new int[segs_.size() * 2];
            int i = 0;

            for (Iterator<Segment> itr = segs_.iterator(); itr.hasNext(); ) {

                Segment s = itr.next();
                // Each segment contributes its start vertex; the ring's closing edge is implied by
                // the first pair.
                Point p = points_.get(s.a_);

                coords[i++] = p.x_;
                coords[i++] = p.y_;
            }

            return coords;
        }

        /** Merges polygon p into this. */
        Poly merge(Poly p) {

            // A null argument adds nothing and returns this polygon itself.
            if (p == null) {
                return this;
            }

            boolean ok = false;
            ArrayList<Segment> r = new ArrayList<Segment>();
            // Works on copies so both polygons' own segs_ stay unchanged for the contains checks
            // below.
            r.addAll(segs_);
            ArrayList<Segment> s = new ArrayList<Segment>();
            s.addAll(p.segs_);

            // find intersection between rebuilt segments
            for (int j = 0; j < s.size(); j++) {
                Segment sp = s.get(j);
                for (int k = 0; k < r.size(); k++) {
                    Segment sr = r.get(k);

                    // two segments sharing an end point is OK
                    if (sp.a_ == sr.a_ || sp.a_ == sr.b_ || sp.b_ == sr.a_ || sp.b_ == sr.b_) {
                        // A shared vertex index counts as contact.
                        ok = true;
                        continue;
                    }

                    Point i = sp.intersect(sr);
                    if (i != null) {
                        // The crossing point joins the shared list, or reuses an equal existing
                        // vertex.
                        int idx = points_.indexOf(i);
                        if (idx < 0) {
                            idx = points_.size();
                            points_.add(i);
                        }

                        // split segment from this polygon
                        if (idx != sr.a_ && idx != sr.b_) {
                            r.remove(k);
                            r.add(k, new Segment(points_, idx, sr.b_));
                            // Two inserts at k leave the order a_ to idx, then idx to b_, keeping
                            // the ring's direction.
                            r.add(k, new Segment(points_, sr.a_, idx));
                        }

                        // split segment from p and loop back
                        if (idx != sp.a_ && idx != sp.b_) {
                            s.remove(j);
                            s.add(j, new Segment(points_, idx, sp.b_));
                            s.add(j, new Segment(points_, sp.a_, idx));
                            // After splitting p's segment, j steps back so its first half is
                            // tested again against this polygon from the start; a crossing only
                            // sets ok when it splits p's segment.
                            j--;
                            ok = true;
                            break;
                        }
                    }
                }
            }

            // must intersect on one segment at least
            if (!ok) {
                // No shared vertex and no splitting crossing: the polygons do not touch, and the
                // caller's merge fails.
                return null;
            }

            // remove segments on opposite directions on common edges
            for (int j = r.size() - 1; j >= 0; j--) {
                Segment sr = r.get(j);
                // An edge p runs in the opposite direction is a shared inner border, so both
                // copies go; an edge p runs the same way stays once, from this polygon. Example:
                // squares (0,0)-(10,10) and (10,0)-(20,10) lose their common x=10 edge.
                if (hasSegment(s, sr.b_, sr.a_, true)) {
                    r.remove(j);
                } else {
                    hasSegment(s, sr.a_, sr.b_, true);
                }
            }

            // remove overlapped segments
            Point pA, pB, pC = new Point();

            for (int j = r.size() - 1; j >= 0; j--) {

                Segment sr = r.get(j);
                pA = points_.get(sr.a_);
                pB = points_.get(sr.b_);
                // Midpoint uses integer division; pC is one reused object.
                pC.x_ = (pA.x_ + pB.x_) / 2;
                pC.y_ = (pA.y_ + pB.y_) / 2;

                // A segment of this polygon is dropped when its midpoint, or an end not shared
                // with p's remaining segments, lies inside p's original outline.
                if ((!hasPoint(s, sr.a_) && p.contains(pA)) ||
                    (!hasPoint(s, sr.b_) && p.contains(pB)) ||
                    p.contains(pC)) {

                    r.remove(j);
                }
            }

            // remove overlapped segments
            for (int j = s.size() - 1; j >= 0; j--) {

                Segment sp = s.get(j);
                pA = points_.get(sp.a_);
                pB = points_.get(sp.b_);
                pC.x_ = (pA.x_ + pB.x_) / 2;
                pC.y_ = (pA.y_ + pB.y_) / 2;

                // Same test for p's segments against this polygon's original outline.
                if ((!hasPoint(r, sp.a_) && contains(pA)) ||
                    (!hasPoint(r, sp.b_) && contains(pB)) ||
                    contains(pC)) {

                    s.remove(j);
                }
            }

            // chain the remaining segments of p into this polygon
            for (int l = s.size(); l > 0; ) {

                // insert segments from p
                int old = l;
                // Each pass attaches p's remaining segments wherever their ends meet; segments
                // that still fit nowhere when a pass makes no progress are left out of the result.
                for (int j = s.size() - 1; j >= 0; j--) {
                    if (insert(r, s.get(j))) {
                        s.remove(j);
                    }
                }

                l = s.size();
                if (l == old) {
                    break;
                }
            }

            // connect discontinued segments
            for (int j = 0; j < r.size(); j++) {
                Segment sj = r.get(j);
                Segment sk = r.get((j + 1) % r.size());
                // Bridges any gap between consecutive segments, including the wrap from last to
                // first; the inserted segment is the next one checked, and r's growth extends the
                // loop.
                if (sj.b_ != sk.a_) {
                    r.add(j + 1, new Segment(points_, sj.b_, sk.a_));
                }
            }

            // The result shares the vertex list and has no region of its own.
            return new Poly(points_, r);
        }

        /** Inserts segment s in polygon. */
        boolean insert(ArrayList<Segment> l, Segment s) {

            // An empty ring takes the segment as is.
            if (l.size() == 0) {
                l.add(s);
                return true;
            }

            for (int i = 0; i < l.size(); i++) {
                Segment si = l.get(i);
                // Placed before the first segment starting where s ends, or after the first one
                // ending where s starts.
                if (s.b_ == si.a_) {
                    l.add(i, s);
                    return true;
                } else if (s.a_ == si.b_) {
                    l.add(i + 1, s);
                    return true;
                }
            }

            // No segment shares an end with s; the caller retries it on its next pass.
            return false;
        }

        /** Checks if a segment of the list has p on one of its ends. */
        boolean hasPoint(ArrayList<Segment> l, int p) {
            for (Iterator<Segment> itr = l.iterator(); itr.hasNext(); ) {
                Segment s = itr.next();
                if (s.a_ == p || s.b_ == p) {
                    return true;
                }
            }
            return false;
        }

        /** Checks if segment is in list. */
        static boolean hasSegment(ArrayList<Segment> l, int a, int b, boolean remove) {

            for (Iterator<Segment> itr = l.iterator(); itr.hasNext(); ) {
                Segment s = itr.next();
                if (s.a_ == a && s.b_ == b) {
                    if (remove) {
                        // Removes the first equal segment; returning right away avoids iterating
                        // over the changed list.
                        l.remove(s);
                    }
                    return true;
                }
            }

            return false;
        }

        /** Is point p inside polygon. */
        boolean contains(Point p) {

            boolean b = false;

            // Even-odd ray test: for each edge from pk to pj, the start vertices of consecutive
            // segments with k wrapping to the last, a crossing to the right of p toggles b.
            for (int j = 0, k = segs_.size() - 1; j < segs_.size(); k = j, j++) {
                Point pk = points_.get(segs_.get(k).a_);
                Point pj = points_.get(segs_.get(j).a_);

                // The half-open y range skips horizontal edges, so the division below never has a
                // zero divisor.
                if ((p.y_ >= pj.y_) && (p.y_ < pk.y_) ||
                    (p.y_ >= pk.y_) && (p.y_ < pj.y_)) {
                    // Compares p.x with the edge's x at height p.y. Example: square
                    // (0,0),(10,0),(10,10),(0,10) and p (5,5): only the x=10 edge lies right of p,
                    // so one toggle and the result is true.
                    if (p.x_ < (double)(pj.x_ - pk.x_) * (p.y_ - pk.y_) / (pj.y_ - pk.y_) + pk.x_) {
                        b = !b;
                    }
                }
            }

            return b;
        }

        // does that polygon intersect another
        boolean intersect(Poly p) {
            Point i;
            for (int j = 0; j < p.segs_.size(); j++) {
                Segment sp = p.segs_.get(j);
                for (int k = 0; k < segs_.size(); k++) {
                    Segment sr = segs_.get(k);
                    if (sp.a_ == sr.a_ || sp.a_ == sr.b_ || sp.b_ == sr.a_ || sp.b_ == sr.b_) {
                        // Any shared vertex index counts as touching.
                        return true;
                    }
                    i = sp.intersect(sr);
                    if (i != null) {
                        // So does any crossing between an edge of p and an edge of this polygon.
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
