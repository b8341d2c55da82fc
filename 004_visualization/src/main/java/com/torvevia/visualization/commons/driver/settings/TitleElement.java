/*
 * Draws a chart title as one TextBox built from the properties of the region given to the
 * constructor. The constructor requires that region and builds the box right away, so every method
 * can use the box. getPreferredSize may first attach an icon taken from the style manager and then
 * lays the box out within the element's size. layout shrinks the box to the element and sets the
 * region's rectangle, and render draws the box in a TITLE group.
 */
package com.torvevia.visualization.commons.driver.settings;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;

/**
 * The region passed in is also the one getRegion returns, so the title's coordinates are written
 * straight into it.
 */
public class TitleElement extends ChartElement
{
    /**
     * The default margin for a title in pixels.
     */
    public static final int TITLE_DEFAULT_MARGIN_WIDTH = 1;
    public static final int TITLE_DEFAULT_MARGIN_HEIGHT = 1;

    private TextBox titleBox_;
    private IRegion titleRegion_;

    /**
     * Constructor.
     * @param chart The chart owning this element
     * @param titleRegion The region describing the title; must not be null
     */
    public TitleElement(ChartAdapter chart, IRegion titleRegion)
    {
        super(chart);

        if (titleRegion == null)
        {
            // The check comes before createTitleBox, which reads every property from this region.
            throw new VisualizationInternalException("Title Region cannot be null");
        }
        this.titleRegion_ = titleRegion;
        // createTitleBox is public, and calling it again replaces the box, losing any icon or
        // angle set on the old one.
        createTitleBox();
    }

    @Override
    public Size getPreferredSize()
    {
        DataStyle drillIconDS = null;

        if (getChart().getGraphicInstance().getStyleManager() != null)
        {
            // The style returned for a null key supplies the icon; with no manager or no style,
            // the box keeps whatever icon it already had.
            drillIconDS = getChart().getGraphicInstance().getStyleManager().getStyle(null);
        }
        if (drillIconDS != null)
        {
            Icon icon = Icon.getInstance(getChart().getGraphicInstance(), drillIconDS.getIcon(), false, true);
            if (this.titleBox_ != null && icon != null)
            {
                this.titleBox_.setIcon(icon);
            }
        }

        // layout the box
        this.titleBox_.layout(this.getSize());

        // The size returned is the box's own laid-out size, which the caller then uses to place
        // the element.
        return this.titleBox_.getSize();
    }

    public void layout(VisuGraphicMap graphicMap)
    {
        // Passes false, but the two-argument form never reads that flag.
        layout(graphicMap, false);
    }
    
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // The map argument is not used, so the title region gets coordinates but is never added to
        // a graphic map.
        IRegion r = getRegion();

        // Resize the box, in case it's too big for the element
        this.titleBox_.setSize(this.getSize());

        // Create the title region
        r.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[]{getX(), getY(),
                                                                                          getX() + getWidth(), getY() + getHeight()}));
    }

    /**
     * The angle lives only on the current box and is lost if createTitleBox builds a new one.
     */
    public void setAngle(int angle)
    {
        this.titleBox_.setAngle(angle);
    }
    
    /** main render method call */
    public void render(IDrawArea da)
    {
        // The group spans the whole element, and the box is drawn from the element's corner.
        da.startGroup("TITLE", getX(), getY(), this.getWidth(), getHeight(), getProperties(), 0);
        this.titleBox_.render(da, this.getX(), this.getY(), true, true);
        da.endGroup();
    }

    public IRegion getRegion()
    {
        return this.titleRegion_;
    }
    
    public void createTitleBox()
    {
        // Build the title box from the region properties.
        VisuColor bg = (VisuColor) (Object) this.titleRegion_.getPropertyValue("background-color");
        VisuColor bd = (VisuColor) (Object) this.titleRegion_.getPropertyValue("border-color");
        VisuFont vf  = (VisuFont) (Object) this.titleRegion_.getPropertyValue("font");
        VisuInteger vs  = (VisuInteger) this.titleRegion_.getPropertyValue("border-width");
        VisuInteger vm  = (VisuInteger) this.titleRegion_.getPropertyValue("margin");
        String titleLabel = this.titleRegion_.getPropertyValue("label").toString();
        String mode = ((VisuState)this.titleRegion_.getPropertyValue("textpolicy")).getId();
        String orientation = ((VisuState)this.titleRegion_.getPropertyValue("orientation")).getId();
        // The text policy, orientation and alignment strings are turned into int codes by
        // TextUtilities.fromString before being passed to the box.
        this.titleBox_ = new TextBox(titleLabel, vf, 0, bg, bd, TextUtilities.fromString(mode),
                                         TextUtilities.fromString(orientation), getAlignmentValue(titleRegion_), vm.intValue(), vs.intValue(), TextUtilities.HighlightMode.COMPLETE, getChart().getGraphicInstance());
    }
    
    private int getAlignmentValue(IRegion titleRegion)
    {
        String halign = ((VisuState)titleRegion.getPropertyValue("text-align")).getId();
        String valign = ((VisuState)titleRegion.getPropertyValue("vertical-align")).getId();

        // The horizontal and vertical alignment codes are merged with bitwise OR into the single
        // alignment int that the TextBox takes.
        return TextUtilities.fromString(halign) | TextUtilities.fromString(valign);
    }
}
