package com.torvevia.visualization.chartlib.adapters.placement.tagclouds;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * The TagCloudElement class represents a single member in a tag cloud.
 * This class is part of the TagCloud layout API.
 */
public class TagCloudElement extends ChartElement
{
    /**
     * Fields start unset except the text color (0x555555) and visibility (true); region, text and
     * font stay null until the layout sets them.
     */
    private TagCloudMember 		  member_;
    private IRegion         	  region_;
    private boolean           visible_;
    private FormattedText      tagData_;
    private VisuRGBA          tagDataCol_;
    private VisuFont          tagFont_;
    private DataContext       context_;
    private Rectangle              inner_;

    /**
     * Constructs a tag cloud element for a member of the tag cloud.
     */
    public TagCloudElement(BaseChartAdapter chart,
                           TagCloudMember   member,
                           DataContext      dc)
    {
    	super(chart);
        member_ = member;
        context_ = dc;
        region_ = null;
        tagData_ = null;
        tagFont_ = null;
        // The default color is used by setRegion for the "textcolor" property, so a color set
        // later through setColor reaches the region only if setRegion is called after it.
        tagDataCol_ = new VisuRGBA(0x555555);
        visible_ = true;
    }

    /**
     * Returns the underlying Member of the tag item.
     * @return the <code>TagCloudMember</code> of the item.
     */
    public TagCloudMember getMember() { return member_; }

    /**
     * Sets the font for the text of the tag Cloud element.
     */
    public void setFont(VisuFont tagFont) { tagFont_ = tagFont; }

    /**
     * Retrieves the font of the tag cloud element.
     * @return The <code>VisuFont</code> of the tag cloud element
     */
    public VisuFont getFont() { return tagFont_; }

    /**
     * Returns the calculated weight of the tag cloud element: the absolute value of the member's weight.
     * @return the absolute value of the calls to <code>TagCloudMember.getWeight()</code>.
     */
    public double getWeight() { return Math.abs(member_.getWeight()); }

    /**
     * Returns the calculated family factor of the cloud element.
     * @return the value calculated for the family of the tag.
     */
    public double getFamily() { return member_.getFamily(); }

    /**
     * Sets the formatted text of the tag cloud element.
     * @param tagData the formatted text, or <code>null</code> to hide the element
     */
    public void setTagData(FormattedText tagData)
    {
      tagData_ = tagData;
    }

    /**
     * Sets the color of the text for the tag cloud element
     */
    public void setColor(VisuRGBA col)
    {
      tagDataCol_ = col;
    }

    /**
     * Retrieves the color of the text for the tag cloud element
     * @return the <code>VisuRGBA</code> color of the text.
     */
    public VisuRGBA getColor()
    {
      return tagDataCol_;
    }

    /**
     * Sets the visible status of the tag cloud element
     * @param bool if the tag cloud element visible
     */
    public void setVisible(boolean bool)
    {
      visible_ = bool;
    }

    /**
     * Determines the visibility of the tag cloud element
     * @return <code>true</code> if the tag cloud element is visible
     */
    public boolean isVisible()
    {
      return visible_;
    }

    /**
     * Returns the formatted text for the tag cloud element
     * @return the <code>FormattedText</code> of the tag cloud element.
     */
    public FormattedText getTagData()
    {
      return tagData_;
    }

    /**
     * Returns the region for the tag cloud element
     * @return the region set with <code>setRegion()</code>.
     */
    public IRegion getRegion() { return region_; }

    /**
     * Retrieves the driver DataContext for this element
     * @return the <code>DataContext</code> given at construction.
     */
    public DataContext getDataContext() { return context_; }

    /**
     * Sets the region for the tag cloud element
     * @param region the region of the element.
     */
    public void setRegion(IRegion region)
    {
      region_ = region;
      if (region_ != null)
      {
          // When no inner zone has been set yet, the region falls back to the element's full
          // position and size, so the order of setZones and setRegion decides which rectangle the
          // region gets.
          RegionCoordinates coord = new RegionCoordinates(RegionShape.RECTANGLE, (inner_ == null ? getPositionAndSize() : inner_).getCoordinates());
          region_.setRegionCoordinates(coord);
          // The region receives a snapshot color wrapped in a VisuColor at this moment; later
          // setColor calls do not update it.
          region_.setPropertyValue("textcolor", new VisuColor(tagDataCol_));
      }
    }

    /**
     * Indicates that the preferred size for a tag cloud element cannot be defined.
     * @return null
     */
    public Size getPreferredSize() { return null;}

    /**
     * @see {@link ChartElement#layout(VisuGraphicMap)}
     */
    public void layout(VisuGraphicMap graphicMap)
    {
      // Delegates with retrieveInvisible false, so regions of hidden elements are not requested.
      layout(graphicMap, false);
    }

    /**
     * @see {@link ChartElement#layout(VisuGraphicMap, boolean)}
     */
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
		// Does nothing by itself.
    }

    /**
     * Sets the zones for the tag cloud element.
     * The tag cloud element consists in two zones: the included ("inner") zone is the zone in which the actual text is
     * displayed. The excluded ("outer") zone is the zone that cannot be occupied by any other text. The difference between inner and outer
     * comes from the leading (due to line spacing and paragraph spacing).
     */
    public void setZones(Rectangle outer, Rectangle inner)
    {
      // The outer zone becomes the element's position and size, which render uses for drawing and
      // for its empty-size check.
      super.setPositionAndSize(outer);
      if (region_ != null)
      {
          // Only updates an existing region; with a null inner zone the region takes the outer
          // zone, matching the fallback in setRegion.
          RegionCoordinates coord = new RegionCoordinates(RegionShape.RECTANGLE, (inner == null? outer : inner).getCoordinates());
          region_.setRegionCoordinates(coord);
      }
      // Stored after the region update, so a later setRegion also uses this inner zone.
      inner_ = inner;
    }

    /**
     * Retrieves the inner zone of the tag cloud element.
     * The tag cloud element consists in two zones: the included ("inner") zone is the zone in which the actual text is
     * displayed. The excluded ("outer") zone is the zone that cannot be occupied by any other text. The difference between inner and outer
     * comes from the leading (due to line spacing and paragraph spacing).
     * @return the inner zone of the element, if exists, <code>null</code> otherwise
     */
    public Rectangle getInnerRect()
    {
      return inner_;
    }

    /**
     * @see {@link ChartElement#render(IDrawArea)}
     */
    public void render(IDrawArea da)
    {
      double w = getWidth();
      double h = getHeight();
      // Nothing is drawn for a zero or negative size, missing text or a hidden element; these
      // checks also keep getRegion from being reached on elements the layout left without text.
      if ((h <= 0) || (w <= 0) ||  (tagData_ == null) || !visible_)
            return;
      // Requires a region: an element with text but no region set throws here, so the layout must
      // call setRegion before rendering.
      da.setCurrentDataContext(getRegion().getId(), getDataContext());
      // The 1.7E308 values are passed as they stand for all four group bounds.
      da.startGroup("TAG", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
      TextUtilities.drawText(da, tagData_, getX(), getY(), w, h, 18);
      da.endGroup();
      // The data context is cleared after the group so later drawing is not attributed to this
      // tag.
      da.setCurrentDataContext(null, null);
    }

    private static Graphics2D g2d;

    static
    {
      // A 1x1 gray image provides a shared Graphics2D with antialiasing on, created once when the
      // class loads.
      BufferedImage bimg = new BufferedImage(1,1,BufferedImage.TYPE_BYTE_GRAY);
      g2d = (Graphics2D) bimg.getGraphics();
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }
}
