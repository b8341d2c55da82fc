package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.border.BorderFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.border.IBorder;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Rectangle;

/**
 * AnnotationBox is a quadrilateral box, whose edges are parallel to the sides of
 * the screen. Boxes typically will be placed into a scene either on top of or behind
 * visual elements, such as axes, that need some wrapper or label.
 * <p>
 * Usage:
 * <pre>
 * Rectangle bounds = new Rectangle( ... );
 * AnnotationBox.calcBorderedBox(perspective, idBox, bounds, blackbox, clipRect);
 * </pre>
 * <p>
 * If a blackbox is provided, a copy of it is used to fill the background and it is
 * passed on to the border. Otherwise a blackbox is created from the perspective.
 */
public class AnnotationBox {

    /** The perspective */
    private final Perspective m_Perspective;

    /** Prodengine identity */
    private final IdentObj m_idBox;

    /** The Black box */
    private final IBlackBox m_blackbox;

    /** The bounds in VC */
    private final Rectangle m_rBoundsVC;

    /** The clip rect */
    private final Rectangle m_clipRect;

    /**
     * Convenience method to draw a bordered box with all of the insets provided by prodengine
     *
     * @param pdRep the prodengine
     * @param elemID the prodengine identity
     * @param rect the bounds
     * @param addInsets <code>true</code> to grow the bounds by the element's insets
     */
    public static void calcBorderedBox(Perspective pdRep, IdentObj elemID, Rectangle rect, boolean addInsets) {
        // The caller's rectangle is copied so that growing it by the insets never changes the
        // rectangle passed in.
        Rectangle boxBounds = new Rectangle(rect);
        if (addInsets) {
            int leftInset = pdRep.getLeftInset(elemID);
            int topInset = pdRep.getTopInset(elemID);
            // The box grows outward: left and top insets move the origin, and each axis widens by
            // both of its insets. With x=10, width=100, left inset 4 and right inset 6, the box
            // spans x=6, width=110.
            boxBounds.x -= leftInset;
            boxBounds.y -= topInset;
            boxBounds.width += leftInset + pdRep.getRightInset(elemID);
            boxBounds.height += topInset + pdRep.getBottomInset(elemID);
        }
        // No blackbox and no clip are passed, so the background blackbox is built from the
        // perspective.
        AnnotationBox.calcBorderedBox(pdRep, elemID, boxBounds, null, null);
    }

    /**
     * Convenience method to draw a bordered box with a joined edge
     *
     * @param pdRep the perspective
     * @param elemID the prodengine identity
     * @param rect the bounds
     * @param blackbox the black box, may be null
     * @param clip the clip rect
     */
    public static void calcBorderedBox(Perspective pdRep, IdentObj elemID, Rectangle rect,
                                       IBlackBox blackbox, Rectangle clip) {
        // A null perspective, identity or bounds draws nothing; with assertions enabled it fails
        // here instead.
        if (pdRep != null && elemID != null && rect != null) {
            // blackbox may be null; one is created if necessary
            new AnnotationBox(pdRep, elemID, rect, blackbox, clip).calc();
        } else {
            // Reached only on a null required argument; with assertions disabled the call is
            // silently ignored.
            assert (false);
        }
    }

    /**
     * Creates a new AnnotationBox object.
     * @param p the perspective
     * @param idBox the prodengine id
     * @param rBoundsVC the bounds
     * @param blackbox the black box to use when joining edges
     * @param clipRect the clipRect
     */
    private AnnotationBox(Perspective p, IdentObj idBox, Rectangle rBoundsVC, IBlackBox blackbox, Rectangle clipRect) {
        m_Perspective = p;
        m_idBox = idBox;
        // The bounds are kept by reference, not copied; changes the caller makes to the rectangle
        // before calc runs are seen here.
        m_rBoundsVC = rBoundsVC;
        m_blackbox = blackbox;
        m_clipRect = clipRect;
    }

    /**
     * Performs the calculations necessary to draw the box according to the prodengine settings
     */
    private void calc() {
        // A border type of 0 suppresses both the background and the border, so a box with no
        // border also gets no fill.
        if (m_Perspective.getBorderType(m_idBox) != 0) {
            calcBackground();
            calcBorder();
        }
    }

    /**
     * Calculates the border of the annotation
     */
    private void calcBorder() {
        // Repeats the check in calc so this method stays correct if it is called on its own.
        if (m_Perspective.getBorderType(m_idBox) != 0) {
            IBorder joinedBoxBorder = BorderFactory.createBorder(m_Perspective, m_idBox, m_rBoundsVC, m_blackbox);
            // The factory may return null; that case draws no border and is not treated as an
            // error.
            if (joinedBoxBorder != null) {
                joinedBoxBorder.calc();
            }
        }
    }

    /**
     * Calculates the background color of a box
     */
    private void calcBackground() {
        IBlackBox tempBB = null;
        if (m_blackbox == null) {
            // Without a supplied blackbox, fill, border, shadow and transparency come from the
            // perspective for this identity.
            tempBB = new BlackBoxObj(m_Perspective, m_idBox);
        } else {
            // A copy is used because the border flag is changed next; changing the caller's
            // blackbox would affect the border drawn afterwards. The cast is unchecked: a clone
            // that returns null fails at the next line.
            tempBB = (IBlackBox) m_blackbox.clone(m_blackbox);
        }

        // the border is drawn separately, so the background is painted without one
        tempBB.setTransparentBorderColor(true);

        // The background is drawn before the border, so the border stays on top.
        DrawFactory.createRectangle(m_Perspective.getDetectiv(), m_idBox, m_rBoundsVC, tempBB, m_clipRect);
    }
}
