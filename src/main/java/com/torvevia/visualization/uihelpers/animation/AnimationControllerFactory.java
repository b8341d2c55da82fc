/*
 * Picks and implements the per-pair controllers that turn two graphic objects into matching start
 * and end slots for Animation and rebuild each frame's polygon. getInstance chooses a controller
 * from the source and destination region types and falls back to plain polygon morphing. Every
 * controller writes four colour values followed by a block of count x values and a block of count
 * y values, with count taken from its own getCount. cutShape resamples an outline to exactly that
 * many points. In getFrame all points are first interpolated linearly; the sector and ring
 * variants then push points back onto circles when the objects' data allow it.
 */
package com.torvevia.visualization.uihelpers.animation;

import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.uihelpers.VisualizationPanel;

public final class AnimationControllerFactory {

    private AnimationControllerFactory() {
    }

    /**
     * Writes exactly count points from xc and yc[start..end) into data, x values from idx and y
     * values from idy. When more points are wanted than given, the first point gets l copies and
     * each later point k copies. Example with n = 3 and count = 7: k = 2 is too few, so k = 3 and
     * l = 7 - 3 * 2 = 1, giving 1 + 3 + 3. With n = 4 and count = 5, l would be -1, so k drops to
     * 1 and l = 2, giving 2 + 1 + 1 + 1. The range must not be empty here, since k divides by n.
     */
    private static void cutShape(int[] xc, int[] yc,
            int start, int end, int count, int[] data, int idx, int idy) {
        int n = end - start;
        if (count > n) {
            int k = count / n;
            int l;
            if (k * n < count) {
                k++;
                l = count - k * (n - 1);
                if (l <= 0) {
                    k--;
                    l = count - k * (n - 1);
                }
            } else {
                l = k;
            }
            int j = start;
            int ix = idx, iy = idy;
            for (int i = 0; i < count; i++) {
                data[ix++] = xc[j];
                data[iy++] = yc[j];
                if (--l == 0) {
                    l = k;
                    j++;
                }
            }
        } else {
            // When the range has enough points, only the first count of them are kept.
            System.arraycopy(xc, start, data, idx, count);
            System.arraycopy(yc, start, data, idy, count);
        }
    }

    private static class PolygonToPolygonController implements IAnimationController {

        PolygonToPolygonController() {
        }

        public void getStartPoint(GraphicObject src, GraphicObject dst, int[] data, int idx) {
            getData(src, data, idx, getCount(src, dst));
        }

        public void getEndPoint(GraphicObject src, GraphicObject dst, int[] data, int idx) {
            getData(dst, data, idx, getCount(src, dst));
        }

        /**
         * Fills a slot in the layout Animation expects: colour at idx to idx + 3, the x block from
         * idx + 4 and the y block count entries further on.
         */
        private void getData(GraphicObject go, int[] data, int idx, int count) {
            int elt = idx;
            data[elt++] = go.getAlpha();
            data[elt++] = go.getRed();
            data[elt++] = go.getGreen();
            data[elt++] = go.getBlue();
            int[] xc = go.getAnimationXCoords();
            cutShape(xc,
                    go.getAnimationYCoords(),
                    0, xc.length,
                    count,
                    data,
                    elt, elt + count);

        }

        /**
         * Animation has already set shape's count to this slot's point count; the x block is read
         * first with the X scales, then the y block with the Y scales.
         */
        public void getFrame(Animation anim, GraphicObject src, GraphicObject dst, float fraction, VisualizationPanel.PolygonShape shape, int idx) {
            int j = idx;
            double scs = anim.getScaleSrcX();
            double scd = anim.getScaleDstX();

            for (int k = 0; k < shape.getCount(); k++) {
                shape.getX()[k] = anim.value(fraction, j++, scs, scd);
            }
            scs = anim.getScaleSrcY();
            scd = anim.getScaleDstY();
            for (int k = 0; k < shape.getCount(); k++) {
                shape.getY()[k] = anim.value(fraction, j++, scs, scd);
            }
        }

        /**
         * The larger count is used so neither outline loses points; cutShape stretches the shorter
         * one.
         */
        public int getCount(GraphicObject src, GraphicObject dst) {
            return Math.max(src.getAnimationPointCount(), dst.getAnimationPointCount());
        }
    }

    private final static class SectorToSectorController extends PolygonToPolygonController {

        /**
         * These overrides are needed because getData is private: the inherited getStartPoint would
         * call PolygonToPolygonController's getData, not this one.
         */
        @Override
        public void getStartPoint(GraphicObject src, GraphicObject dst, int[] data, int idx) {
            getData(src, data, idx, getCount(src, dst));
        }

        @Override
        public void getEndPoint(GraphicObject src, GraphicObject dst, int[] data, int idx) {
            getData(dst, data, idx, getCount(src, dst));
        }


        private void getData(GraphicObject go, int[] data, int idx, int count) {
            int elt = idx;
            data[elt++] = go.getAlpha();
            data[elt++] = go.getRed();
            data[elt++] = go.getGreen();
            data[elt++] = go.getBlue();
            int[] ik = go.getKeyIndices();
            int[] xc = go.getXCoords();
            int[] yc = go.getYCoords();

            // Takes every outline point except the one just before ik[0], starting at ik[0] and
            // wrapping around the array.
            int[] x = new int[xc.length - 1];
            int[] y = new int[x.length];
            for (int i = 0; i < x.length; i++) {
                int j = (ik[0] + i) % xc.length;
                x[i] = xc[j];
                y[i] = yc[j];
            }

            cutShape(x, y,
                    0,
                    x.length,
                    count - 1, data, elt, elt + count);

            // The last entry of each block is the point at key index ik[2], which getFrame uses as
            // the pivot.
            data[elt + count - 1] = xc[ik[2]];
            data[elt + 2 * count - 1] = yc[ik[2]];
        }

        @Override
        public void getFrame(Animation anim, GraphicObject src, GraphicObject dst, float fraction, VisualizationPanel.PolygonShape shape, int idx) {
            super.getFrame(anim, src, dst, fraction, shape, idx);
            double[] sd = src.getData();
            double[] dd = dst.getData();

            // The circular correction applies only when data values 2 and 3 are equal in both
            // objects; otherwise the linear frame is left as it is.
            if (sd[2] != sd[3] || dd[2] != dd[3]) {
                return;
            }

            int l = shape.getCount() - 1;
            double rs = VisualizationPanel.pt2px((int) sd[2], anim.getDPISrc(), anim.getScaleSrcX());
            double rd = VisualizationPanel.pt2px((int) dd[2], anim.getDPIDst(), anim.getScaleDstX());
            double r = rs + (rd - rs) * fraction;

            // Each point except the pivot is moved along its direction from the pivot to distance
            // r, so the edge follows an arc: with the pivot at (0, 0), point (3, 4) and r = 10
            // become (6, 8). A point lying on the pivot gives 0 * r / 0 = NaN, which casts to 0,
            // so it stays where it is.
            for (int k = 0; k < l; k++) {
                int dx = shape.getX()[k] - shape.getX()[l];
                int dy = shape.getY()[k] - shape.getY()[l];
                double rk = Math.sqrt((dx * dx) + (dy * dy));
                shape.getX()[k] = shape.getX()[l] + (int) (dx * r / rk);
                shape.getY()[k] = shape.getY()[l] + (int) (dy * r / rk);

            }
        }
    }

    private static class SectorToRingController extends PolygonToPolygonController {

        SectorToRingController() {
        }

        @Override
        public void getStartPoint(GraphicObject src, GraphicObject dst, int[] data, int idx) {
            int elt = idx;
            data[elt++] = src.getAlpha();
            data[elt++] = src.getRed();
            data[elt++] = src.getGreen();
            data[elt++] = src.getBlue();
            int[] ik = src.getKeyIndices();
            int[] xc = src.getXCoords();
            int[] yc = src.getYCoords();

            int[] x = new int[xc.length - 1];
            int[] y = new int[x.length];
            for (int i = 0; i < x.length; i++) {
                x[i] = xc[(ik[0] + i) % xc.length];
                y[i] = yc[(ik[0] + i) % xc.length];
            }
            // c is half the ring destination's count; the slot's last c entries become copies of
            // the sector's point at ik[2].
            int c = dst.getCount() >> 1;
            int count = getCount(src, dst);


            // The first count - c points come from the sector outline; the c copies of the centre
            // follow them.
            cutShape(x, y,
                    0,
                    x.length,
                    count - c, data, elt, elt + count);
            elt += count - c;
            for (int i = 0; i < c; i++) {
                data[elt + i] = xc[ik[2]];
                // Each y value sits count entries after its x value, and that still holds after
                // elt has moved forward.
                data[count + elt + i] = yc[ik[2]];
            }
        }

        @Override
        public void getEndPoint(GraphicObject src, GraphicObject dst, int[] data, int idx) {
            int elt = idx;
            data[elt++] = dst.getAlpha();
            data[elt++] = dst.getRed();
            data[elt++] = dst.getGreen();
            data[elt++] = dst.getBlue();
            int[] ik = dst.getKeyIndices();
            int[] xc = dst.getXCoords();
            int[] yc = dst.getYCoords();
            // The ring's first c points from ik[0] are spread over the same count - c entries as
            // the sector outline, and its c points from ik[2] take the place of the start's c
            // repeated points.
            int c = dst.getCount() >> 1;
            int[] x = new int[c];
            int[] y = new int[c];

            for (int i = 0; i < x.length; i++) {
                x[i] = xc[(ik[0] + i) % xc.length];
                y[i] = yc[(ik[0] + i) % xc.length];
            }
            int count = getCount(src, dst);

            cutShape(x, y,
                    0,
                    x.length,
                    count - c, data, elt, elt + count);

            elt += count - c;
            for (int i = 0; i < c; i++) {
                data[elt + i] = xc[(ik[2] + i) % xc.length];
                data[elt + i + count] = yc[(ik[2] + i) % xc.length];
            }
        }

        @Override
        public int getCount(GraphicObject src, GraphicObject dst) {
            int c2 = dst.getCount() >> 1;
            // Example: a ring count of 20 and a sector count of 8 give c2 = 10 and 10 + max(7, 10)
            // = 20 points.
            return c2 + Math.max(src.getCount() - 1, c2);
        }
    }

    private final static class RingToSectorController extends SectorToRingController {

        @Override
        public void getStartPoint(GraphicObject src, GraphicObject dst, int[] data, int idx) {
            // Roles are swapped: the ring source is laid out as SectorToRingController lays out
            // its ring destination, and the sector destination as its sector source.
            super.getEndPoint(dst, src, data, idx);
        }

        @Override
        public void getEndPoint(GraphicObject src, GraphicObject dst, int[] data, int idx) {
            super.getStartPoint(dst, src, data, idx);
        }

        @Override
        public int getCount(GraphicObject src, GraphicObject dst) {
            // The count must be the same in either argument order. Animation sizes slots with
            // getCount(ring, sector), while the inherited fill methods, called with swapped
            // arguments, reach this method as getCount(sector, ring). Both branches give half the
            // ring count plus max(sector count - 1, that half).
            if (src.getType() == RegionShape.SECTOR) {
                return super.getCount(src, dst);
            }
            int c2 = src.getCount() >> 1;
            return c2 + Math.max(dst.getCount() - 1, c2);
        }
    }

    private final static class RingToRingController extends PolygonToPolygonController {

        @Override
        public void getStartPoint(GraphicObject src, GraphicObject dst, int[] data, int idx) {
            int elt = idx;
            data[elt++] = src.getAlpha();
            data[elt++] = src.getRed();
            data[elt++] = src.getGreen();
            data[elt++] = src.getBlue();
            int[] ik = src.getKeyIndices();
            int[] xc = src.getXCoords();
            int[] yc = src.getYCoords();
            // Each ring contributes two runs of c points, one starting at ik[0] and one at ik[2];
            // each run is resampled to count >> 1 points.
            int c = src.getCount() >> 1;

            int[] x = new int[c];
            int[] y = new int[c];
            for (int i = 0; i < x.length; i++) {
                int j = (ik[0] + i) % xc.length;
                x[i] = xc[j];
                y[i] = yc[j];
            }
            int count = getCount(src, dst);
            int c2 = count >> 1;


            cutShape(x, y,
                    0,
                    x.length,
                    c2, data, elt, elt + count);

            for (int i = 0; i < x.length; i++) {
                int j = (ik[2] + i) % xc.length;
                x[i] = xc[j];
                y[i] = yc[j];
            }

            // The second run follows the first in both the x block and the y block.
            cutShape(x, y,
                    0,
                    x.length,
                    c2, data, elt + c2, elt + count + c2);
        }

        @Override
        public void getEndPoint(GraphicObject src, GraphicObject dst, int[] data, int idx) {
            // getCount is symmetric here, so swapping the arguments still fills a slot of the size
            // Animation reserved.
            getStartPoint(dst, src, data, idx);
        }

        /**
         * Converts a source value to pixels with the source DPI and X scale; pxD does the same for
         * the destination.
         */
        private static int pxS(Animation anim, double v) {
            return VisualizationPanel.pt2px((int) v, anim.getDPISrc(), anim.getScaleSrcX());
        }

        private static int pxD(Animation anim, double v) {
            return VisualizationPanel.pt2px((int) v, anim.getDPIDst(), anim.getScaleDstX());
        }

        @Override
        public void getFrame(Animation anim, GraphicObject src, GraphicObject dst, float fraction, VisualizationPanel.PolygonShape shape, int idx) {
            super.getFrame(anim, src, dst, fraction, shape, idx);
            double[] sd = src.getData();
            double[] dd = dst.getData();

            // The correction applies only when values 2 and 3, and values 4 and 5, are pairwise
            // equal in both objects.
            if (sd[2] != sd[3] || dd[2] != dd[3] || sd[4] != sd[5] || dd[4] != dd[5]) {
                return;
            }

            int l = shape.getCount() >> 1;

            // The pivot is interpolated from data values 0 and 1 converted to pixels, not taken
            // from a polygon point.
            int cx = (int) (pxS(anim, sd[0]) + (pxD(anim, dd[0]) - pxS(anim, sd[0])) * fraction);
            int cy = (int) (pxS(anim, sd[1]) + (pxD(anim, dd[1]) - pxS(anim, sd[1])) * fraction);

            double rs = pxS(anim, sd[2]);
            double rd = pxD(anim, dd[2]);
            double r = rs + (rd - rs) * fraction;

            int dx, dy;
            // The first half of the points is moved to the radius from value 2 and the second
            // half, below, to the radius from value 4, so each run stays on its own circle.
            for (int k = 0; k < l; k++) {
                dx = shape.getX()[k] - cx;
                dy = shape.getY()[k] - cy;
                double rk = Math.sqrt((dx * dx) + (dy * dy));
                shape.getX()[k] = cx + (int) (dx * r / rk);
                shape.getY()[k] = cy + (int) (dy * r / rk);
            }

            rs = pxS(anim, sd[4]);
            rd = pxD(anim, dd[4]);
            r = rs + (rd - rs) * fraction;
            for (int k = 0; k < l; k++) {
                dx = shape.getX()[l + k] - cx;
                dy = shape.getY()[l + k] - cy;
                double rk = Math.sqrt((dx * dx) + (dy * dy));
                shape.getX()[l + k] = cx + (int) (dx * r / rk);
                shape.getY()[l + k] = cy + (int) (dy * r / rk);
            }
        }
    }

    /**
     * Contract Animation relies on: getStartPoint and getEndPoint each fill one slot at idx,
     * getCount gives the slot's point count, and getFrame turns a slot into shape at a given
     * fraction.
     */
    public static interface IAnimationController {

        public void getStartPoint(GraphicObject src, GraphicObject dst, int[] data, int idx);

        public void getEndPoint(GraphicObject src, GraphicObject dst, int[] data, int idx);

        public void getFrame(Animation anim, GraphicObject src, GraphicObject dst, float fraction, VisualizationPanel.PolygonShape shape, int idx);

        public int getCount(GraphicObject src, GraphicObject dst);
    }
    /**
     * The controllers keep no state, so one instance of each is shared by all animations.
     */
    private final static IAnimationController CONTROLLER_P2P = new PolygonToPolygonController();
    private final static IAnimationController CONTROLLER_S2S = new SectorToSectorController();
    private final static IAnimationController CONTROLLER_S2R = new SectorToRingController();
    private final static IAnimationController CONTROLLER_R2S = new RingToSectorController();
    private final static IAnimationController CONTROLLER_R2R = new RingToRingController();

    public static IAnimationController getInstance(GraphicObject src, GraphicObject dst) {
        // Any pair that is not sector or ring on both sides, such as sector to polygon, uses plain
        // polygon morphing.
        IAnimationController ret = CONTROLLER_P2P;

        if (src.getType() == RegionShape.SECTOR) {
            if (dst.getType() == RegionShape.SECTOR) {
                ret = CONTROLLER_S2S;
            } else if (dst.getType() == RegionShape.RING) {
                ret = CONTROLLER_S2R;
            }
        } else if (src.getType() == RegionShape.RING) {
            if (dst.getType() == RegionShape.SECTOR) {
                ret = CONTROLLER_R2S;
            } else if (dst.getType() == RegionShape.RING) {
                ret = CONTROLLER_R2R;
            }
        }
        return ret;
    }
}
