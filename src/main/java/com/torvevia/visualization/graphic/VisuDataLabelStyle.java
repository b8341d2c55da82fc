package com.torvevia.visualization.graphic;

/**
 * Style telling whether the chart's data labels are shown.
 */
public class VisuDataLabelStyle extends VisuStyle
{
    /**
     * Creates a data label style.
     * 
     * @param showDataLabel
     *            Value of the data label style.
     */
    public VisuDataLabelStyle(Boolean showDataLabel)
    {
        showDataLabel_ = showDataLabel;
    }

    public VisuDataLabelStyle(boolean showDataLabel)
    {
        this(Boolean.valueOf(showDataLabel));
    }

    public VisuDataLabelStyle()
    {
    }

    /**
     * Null means not set; the no-argument constructor leaves it null.
     */
    private Boolean showDataLabel_;

    public void setShowDataLabel(boolean showDataLabel)
    {
        showDataLabel_ = showDataLabel;
    }

    public Boolean showDataLabel()
    {
        return showDataLabel_;
    }

    @Override
    public void setStyle(String style)
    {
        // Any text other than "true", ignoring case, becomes false.
        this.setShowDataLabel(Boolean.parseBoolean(style));
    }

    @Override
    public String getStyle()
    {
        // Throws NullPointerException when the value has not been set.
        return this.showDataLabel().toString();
    }

    @Override
    public int hashCode()
    {
        // Adds the class name hash so styles of other classes with equal values are less likely to
        // collide; null counts as 0.
        return VisuDataLabelStyle.class.getName().hashCode() + (showDataLabel_ == null ? 0 : showDataLabel_.hashCode());
    }

}
