/*
 * One line of styled text, holding its measured metrics together with the TextLayout and
 * attributed iterator it was measured from. The getters combine ascent, descent and leading into
 * line measures, and scale builds a new block from the iterator after its fonts are enlarged.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.commons.driver.adapters.utils.StyledText;

import java.awt.font.TextLayout;

public class TextBlock extends StyledText {
    private final double width_;

    private final float ascent_;
    private final float leading_;
    private final float descent_;
    private final TextLayout layout_;
    private final TextUtilities.MutableAttributedCharacterIterator aci_;

    public TextBlock(final String text, float ascent, float descent,
            float leading, double width, TextLayout layout,
            TextUtilities.MutableAttributedCharacterIterator aci) {
        super(text);
        ascent_ = ascent;
        descent_ = descent;
        leading_ = leading;
        width_ = width;
        layout_ = layout;
        aci_ = aci;
    }

    /**
     * The width is the larger of the visible advance and the bounding-box width: for an advance of
     * 40.0 and bounds of 41.5 it is 41.5.
     */
    public TextBlock(String text, TextLayout layout,
            TextUtilities.MutableAttributedCharacterIterator aci) {
        this(text, layout.getAscent(), layout.getDescent(), layout.getLeading(),
                Math.max(layout.getVisibleAdvance(), layout.getBounds().getWidth()), layout, aci);
    }

    /**
     * The shared iterator is changed in place, so this block's iterator now carries the scaled
     * fonts while its stored metrics keep the old values. The styles are copied to the new block.
     */
    TextBlock scale(double factor) {
        aci_.increaseFontsSizes(factor);
        TextLayout l = TextUtilities.getTextLayout(aci_);
        TextBlock scaledtb = new TextBlock(getText(), l, aci_);
        scaledtb.setStyles(getStyles());
        return scaledtb;
    }

    public float getAscent() {
        return ascent_;
    }
    
    public double getHeight() {
        return ascent_ + descent_;
    }
    
    public double getLineHeight() {
        return ascent_ + descent_ + leading_;
    }
    
    public double getWidth() {
        return width_;
    }

    public float getLeading() {
        return leading_;
    }

    public float getDescent() {
        return descent_;
    }


    /**
     * This is the gap after the ascent when lines are stacked; drawText adds it to the ascent to
     * move down one line.
     */
    public float getLineSpace() {
        return descent_ + leading_;
    }

    public TextLayout getTextLayout() {
        return layout_;
    }
    
    public TextUtilities.MutableAttributedCharacterIterator getAttributedCharacterIterator() {
        return aci_;
    }

}
