/*
 * A mutable holder for how a data-value label is drawn: font, rotation angle, alignment, format
 * string, background and edge colours, margin and border. The constructor sets the first four; the
 * two colours start null and margin and border start at zero until their setters are called.
 * Equality and hashing cover all eight fields, with null-safe comparison for the object-valued
 * ones, so two styles with the same settings compare equal and hash alike.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;

public class LabelStyle {
    /**
     * No checks are made; a null font or format is accepted and is handled by equals and hashCode.
     */
    public LabelStyle(VisuFont font, int angle, int alignment, String format) {
        font_ = font;
        angle_ = angle;
        alignment_ = alignment;
        format_ = format;
    }

    public int getAlignment() {
        return alignment_;
    }

    public void setAlignment(int alignment) {
        alignment_ = alignment;
    }

    public int getAngle() {
        return angle_;
    }

    public void setAngle(int angle) {
        angle_ = angle;
    }

    public VisuFont getFont() {
        return font_;
    }

    public void setFont(VisuFont font) {
        font_ = font;
    }

    public String getFormat() {
        return format_;
    }

    /**
     * Replaces only the format string; DataSet's setDataLabelFormat changes its label prototype
     * through this method.
     */
    public void setFormat(String format) {
        format_ = format;
    }

    public VisuColor getBgColor() {
        return bgColor_;
    }

    public void setBgColor(VisuColor bgColor) {
        bgColor_ = bgColor;
    }

    public VisuColor getEdgeColor() {
        return edgeColor_;
    }

    public void setEdgeColor(VisuColor edgeColor) {
        edgeColor_ = edgeColor;
    }

    public int getBorder() {
        return border_;
    }

    public void setBorder(int border) {
        border_ = border;
    }

    public int getMargin() {
        return margin_;
    }

    public void setMargin(int margin) {
        margin_ = margin;
    }

    /**
     * Combines all eight fields in a fixed order with the multiplier 31, null references adding 0;
     * changing any field after the object is stored in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + alignment_;
        result = prime * result + angle_;
        result = prime * result + ((bgColor_ == null) ? 0 : bgColor_.hashCode());
        result = prime * result + border_;
        result = prime * result + ((edgeColor_ == null) ? 0 : edgeColor_.hashCode());
        result = prime * result + ((font_ == null) ? 0 : font_.hashCode());
        result = prime * result + ((format_ == null) ? 0 : format_.hashCode());
        result = prime * result + margin_;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a LabelStyle even
        // with identical fields.
        if (getClass() != obj.getClass())
            return false;
        LabelStyle other = (LabelStyle) obj;
        if (alignment_ != other.alignment_)
            return false;
        if (angle_ != other.angle_)
            return false;
        // Each reference field matches only if both sides are null, or if equals of the field's
        // own type accepts the other side's value.
        if (bgColor_ == null) {
            if (other.bgColor_ != null)
                return false;
        } else if (!bgColor_.equals(other.bgColor_))
            return false;
        if (border_ != other.border_)
            return false;
        if (edgeColor_ == null) {
            if (other.edgeColor_ != null)
                return false;
        } else if (!edgeColor_.equals(other.edgeColor_))
            return false;
        if (font_ == null) {
            if (other.font_ != null)
                return false;
        } else if (!font_.equals(other.font_))
            return false;
        if (format_ == null) {
            if (other.format_ != null)
                return false;
        } else if (!format_.equals(other.format_))
            return false;
        if (margin_ != other.margin_)
            return false;
        return true;
    }

    /**
     * Lists every field, including those that may be null, for debugging output.
     */
    @Override
    public String toString() {
        return "LabelStyle [font_=" + font_ + ", angle_=" + angle_ + ", alignment_=" + alignment_ + ", format_="
                + format_ + ", bgColor_=" + bgColor_ + ", edgeColor_=" + edgeColor_ + ", margin_=" + margin_
                + ", border_=" + border_ + "]";
    }

    private VisuFont font_;
    private int angle_;
    private int alignment_;
    private String format_;
    private VisuColor bgColor_;
    private VisuColor edgeColor_;
    private int margin_;
    private int border_;
}
