/*
 * Animates paired graphic objects from a source chart state to a destination state as a Timing
 * Framework target. The constructor gets one controller per pair from AnimationControllerFactory;
 * each controller writes its pair's start values into dataS_ and end values into dataD_, in slots
 * that share one layout. Callers set the images and the viewer, then call start, which builds an
 * Animator that calls timingEvent with a fraction from 0 to 1. Each call cross-fades the two
 * images, interpolates each slot's colour and lets the slot's controller fill the shared polygon
 * before it is drawn.
 */
package com.torvevia.visualization.uihelpers.animation;

import com.torvevia.visualization.uihelpers.IChartViewer;
import com.torvevia.visualization.uihelpers.VisualizationPanel;

import java.util.List;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

public class Animation implements TimingTarget {

    private GraphicObject[] src_;
    private GraphicObject[] dst_;
    /**
     * Each slot holds alpha, red, green and blue, then count x values, then count y values, so it
     * takes 4 + 2 * count ints; dataD_ has the same layout and holds the end values.
     */
    private int[] dataS_;
    private int[] dataD_;
    /**
     * Offset of each slot in dataS_ and dataD_; a slot ends at the next slot's offset, and the
     * last slot ends at the array length.
     */
    private int[] idx_;
    private AnimationControllerFactory.IAnimationController[] ctrl_;
    /**
     * One polygon is reused for every slot and frame, sized to the largest count; setCount limits
     * how much of it a slot uses.
     */
    private VisualizationPanel.PolygonShape shape_;
    private Object srcimg_;
    private Object dstimg_;
    private int dpiSrc_;
    private double scaleSrcX_;
    private double scaleSrcY_;
    private int dpiDst_;
    private double scaleDstX_;
    private double scaleDstY_;
    private Animator animator_;
    private int duration_;
    private int resolution_;
    private float acceleration_;
    private float deceleration_;
    private IChartViewer viewer_;
    private VisualizationPanel panel_;

    public Animation(List<GraphicObject> src, AnimationKey srcKey, List<GraphicObject> dst, AnimationKey dstKey) {
        int l = src.size();
        int max = 0;
        int len = 0;
        src_ = new GraphicObject[l];
        dst_ = new GraphicObject[l];
        ctrl_ = new AnimationControllerFactory.IAnimationController[l];
        for (int i = 0; i < l; i++) {
            // Pairs are stored in reverse list order and drawn last to first; AnimationHelper
            // fills its lists by walking destination regions from last to first, so those pairs
            // are drawn in region order.
            src_[l - i - 1] = src.get(i);
            dst_[l - i - 1] = dst.get(i);
            ctrl_[l - i - 1] = AnimationControllerFactory.getInstance(src.get(i), dst.get(i));
            // Each pair reserves room for its controller's point count, so both endpoints fit in
            // the same slot.
            int count = ctrl_[l - i - 1].getCount(src.get(i), dst.get(i));
            max += count;
            len = Math.max(len, count);
        }
        shape_ = new VisualizationPanel.PolygonShape();
        shape_.setX(new int[len]);
        shape_.setY(new int[len]);
        // Example: two pairs with counts 5 and 8 give 2 * 4 + 2 * 13 = 34 ints, with slots at
        // offsets 0 and 14.
        dataS_ = new int[l * 4 + 2 * max];
        dataD_ = new int[dataS_.length];
        idx_ = new int[l];
        int idx = 0;
        for (int i = 0; i < l; i++) {
            idx_[i] = idx;
            GraphicObject sgo = src_[i];
            GraphicObject dgo = dst_[i];
            ctrl_[i].getStartPoint(sgo, dgo, dataS_, idx);
            ctrl_[i].getEndPoint(sgo, dgo, dataD_, idx);
            // The advance uses the controller's count, the same count used to reserve space
            // above, so each slot matches its reserved space.
            idx += ctrl_[i].getCount(sgo, dgo) * 2 + 4;
        }
        dpiSrc_ = srcKey.getDPI();
        scaleSrcX_ = srcKey.getScaleX();
        scaleSrcY_ = srcKey.getScaleY();
        dpiDst_ = dstKey.getDPI();
        scaleDstX_ = dstKey.getScaleX();
        scaleDstY_ = dstKey.getScaleY();
        duration_ = VisualizationPanel.DEFAULT_ANIMATION_DURATION;
        resolution_ = VisualizationPanel.DEFAULT_ANIMATION_RESOLUTION;
    }

    public void setSourceImage(Object src) {
        srcimg_ = src;
    }

    public void setTargetImage(Object tgt) {
        dstimg_ = tgt;
    }

    public void setViewer(IChartViewer viewer) {
        viewer_ = viewer;
    }

    public int getDuration() {
        return duration_;
    }

    public void setDuration(int duration) {
        duration_ = duration;
    }

    public int getResolution() {
        return resolution_;
    }

    public void setResolution(int resolution) {
        resolution_ = resolution;
    }

    /**
     * setViewer must be called before start, because timingEvent uses viewer_ without a null
     * check.
     */
    public void start(VisualizationPanel panel) {
        panel_ = panel;
        animator_ = new Animator(duration_, this);
        animator_.setResolution(resolution_);
        animator_.setStartDelay(0);
        animator_.setStartFraction(0);
        animator_.setAcceleration(acceleration_);
        animator_.setDeceleration(deceleration_);
        animator_.start();
    }

    public void stop() {
        if (animator_ != null) {
            animator_.stop();
        }
    }

    /*-------------------------------------------------
     * TimingTarget
     *-------------------------------------------------
     */
    public void begin() {

    }

    /**
     * Clearing panel_ makes endAnim run once per start, even if end is called again.
     */
    public void end() {
        if (panel_ != null) {
            panel_.endAnim();
            panel_ = null;
        }
    }

    public void repeat() {

    }

    private int value(float fraction, int idx) {
        // Linear interpolation of the raw stored values, truncated toward zero by the int cast;
        // 100 to 200 at fraction 0.25 gives 125.
        return (int) (dataS_[idx] + (dataD_[idx] - dataS_[idx]) * fraction);
    }

    /*package*/int value(float fraction, int idx, double scaleS, double scaleD) {
        // Each end is converted to pixels with its own DPI and the caller's scale before
        // interpolating, so the two states may use different resolutions.
        double src = VisualizationPanel.pt2px(dataS_[idx], dpiSrc_, scaleS);
        double dst = VisualizationPanel.pt2px(dataD_[idx], dpiDst_, scaleD);
        return (int) (src + (dst - src) * fraction);
    }

    /*package*/double getScaleSrcX() {
        return scaleSrcX_;
    }

    /*package*/double getScaleSrcY() {
        return scaleSrcY_;
    }

    /*package*/int getDPISrc() {
        return dpiSrc_;
    }

    /*package*/double getScaleDstX() {
        return scaleDstX_;
    }

    /*package*/double getScaleDstY() {
        return scaleDstY_;
    }

    /*package*/int getDPIDst() {
        return dpiDst_;
    }

    public void timingEvent(float fraction) {
        viewer_.startFrame();
        if (srcimg_ != null) {
            viewer_.drawImage(srcimg_, 1.0f - fraction, 0, 0, scaleSrcX_, scaleSrcY_);
        }
        if (dstimg_ != null) {
            viewer_.drawImage(dstimg_, fraction, 0, 0, scaleDstX_, scaleDstY_);
        }
        for (int i = 0; i < idx_.length; i++) {
            int j = idx_[i];
            // Multiplication binds tighter than the shift, so alpha is three quarters of the
            // interpolated value: 255 gives 765 >> 2 = 191. Slots whose alpha comes out as zero
            // are not drawn.
            int alpha = 3 * value(fraction, j++) >> 2;
            if (alpha != 0) {
                int r = value(fraction, j++);
                int g = value(fraction, j++);
                int b = value(fraction, j++);
                int next = i + 1 < idx_.length ? idx_[i + 1] : dataS_.length;
                // After the four colour values the slot holds an x block and a y block, so half of
                // the remainder is the point count: a slot at 0 with count 10 ends at 24, and (24
                // - 4) >> 1 = 10.
                shape_.setCount((next - j) >> 1);
                ctrl_[i].getFrame(this, src_[i], dst_[i], fraction, shape_, j);
                j += shape_.getCount();
                viewer_.fillPolygon(shape_, (alpha << 24) | (r << 16) | (g << 8) | b);

            }
        }
        viewer_.endFrame();
    }
}
