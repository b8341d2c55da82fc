/*
 * Models one rectangle of a treemap as a node in a tree of zones, each wrapping a Member, its
 * child zones, a parent link and an IRegion that mirrors its bounds. Before layout, fixWeight
 * walks the tree bottom-up to reconcile each parent's weight with its children's: it prunes zero
 * or invalid children, flags errors, dispatches warning events and appends an error-coloured
 * filler child for missing weight. removeZero prunes zero weights the same way. After
 * setPositionAndSize gives a zone its bounds, render draws its rectangle, optional warning icon,
 * title and value, then recurses into the children inside nested draw groups.
 */
package com.torvevia.visualization.chartlib.adapters.placement.treemap;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.internal.util.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class TreeMapZone extends ChartlibChartElement
{
	/**
	 * Method codes for fixWeight: STRICT takes its own branch, and every other value, FIX
	 * included, takes the default branch; only the negative-parent sign flip tests for FIX itself.
	 */
	static final int STRICT = 0;
	static final int FIX = 1;

	private Member member_;
	/**
	 * Set only by setPositionAndSize; render reads its w_ and h_ when placing the title, so bounds
	 * must be set before a title can be drawn.
	 */
	private Rectangle zone_;
	private Rectangle insets_;

	private TreeMapZone parent_;

	private IRegion region_;
	private boolean showTitle_;
	private boolean showValue_;

	/**
	 * Set by fixWeight or setError; render uses it to decide whether to paint the warning icon.
	 */
	private boolean error_;
	private boolean visible_;

	private FormattedText title_;
	/**
	 * Recomputed on each render that shows a title: the cell margin plus the label margin and
	 * border, used to inset title and value text.
	 */
	private int totalMargin_;
	/**
	 * Lets titleDisplayed report true even when the title text is null.
	 */
	private boolean empty_;
	private FormattedText value_;
	private VisuRGBA titleCol_;
	/**
	 * Bit flags read by computeTextDeltaX and computeTextDeltaY: 1 left, 4 right, 8 top, 0x20
	 * bottom. The constructor's default 10 sets 8 but not 1 or 4, giving top-aligned, horizontally
	 * centred text.
	 */
	private int align_;
	private ArrayList<TreeMapZone> children_;

	private double percentValue_;

	public TreeMapZone(BaseChartAdapter chart, Member member, IRegion region)
	{
		super(chart);
		member_ = member;
		children_ = new ArrayList<TreeMapZone>();
		region_ = region;
		title_ = null;
		empty_ = false;
		value_ = null;
		parent_ = null;
		visible_ = true;
		error_ = false;
		// default text alignment flags
		align_ = 10;
	}

	public Member getMember()
	{
		return member_;
	}

		public Rectangle getZone()
	{
		return zone_;
	}

		public Rectangle getInsets()
	{
		return insets_;
	}

	/**
	 * Absolute value of the member's weight with the false flag; the weight comparator, removeZero
	 * and computePercentValue all rely on this never being negative.
	 */
	public double getWeight()
	{
		return Math.abs(member_.getWeight(false));
	}

	public double getRating()
	{
		return member_.getRating();
	}

	public void showTitle(boolean showTitle)
	{
		showTitle_ = showTitle;
	}

	public boolean showTitle()
	{
		return showTitle_;
	}

	public void showValue(boolean showValue)
	{
		showValue_ = showValue;
	}

	public boolean showValue()
	{
		return showValue_;
	}

	/**
	 * Passing empty as true keeps titleDisplayed true even if title is null.
	 */
	public void setTitle(FormattedText title, int align, boolean empty)
	{
		title_ = title;
		align_ = align;
		empty_ = empty;
	}

	public void setValue(FormattedText value)
	{
		value_ = value;
	}

	public void setTitleColor(VisuRGBA col)
	{
		titleCol_ = col;
	}

	public VisuRGBA getTitleColor()
	{
		return titleCol_;
	}

	public void setVisible(boolean visible)
	{
		visible_ = visible;
	}

	public boolean isVisible()
	{
		return visible_;
	}

	public FormattedText getTitle()
	{
		return title_;
	}

	public boolean titleDisplayed()
	{
		return title_ != null || empty_;
	}
	
	public FormattedText getValue()
	{
		return value_;
	}
	
	/**
	 * Besides the element bounds, pushes the same coordinates to the region as a rectangle shape
	 * so the region matches the drawn area.
	 */
	public void setPositionAndSize(Rectangle bounds)
  	{
		super.setPositionAndSize(bounds);
		RegionCoordinates coords = new RegionCoordinates(RegionShape.RECTANGLE, bounds.getCoordinates());
		region_.setRegionCoordinates(coords);

		zone_ = new Rectangle(bounds);
  	}

	public void setInsets(Rectangle bounds)
	{
		insets_ = new Rectangle(bounds);
	}

	public IRegion getRegion()
	{
		return region_;
	}

	/**
	 * The percentage is computed once, from the parent's weight at link time; changing either
	 * weight later does not update it.
	 */
	public void setParent(TreeMapZone parent)
	{
		parent_ = parent;
		computePercentValue();
	}

	public TreeMapZone getParent()
	{
		return parent_;
	}

	/**
	 * The child is appended before being linked, and linking computes its percent value from this
	 * zone's current weight.
	 */
	public void addChild(TreeMapZone child)
	{
		children_.add(child);
		child.setParent(this);
	}

		public int getChildCount()
	{
		return children_.size();
	}

	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public TreeMapZone getChild(int i)
	{
		if (i >= 0 && i < getChildCount())
		{
			return children_.get(i);
		}

		return null;
	}

		public Iterator<TreeMapZone> getChildren()
	{
		return children_.iterator();
	}
	
	public void sortChildren(Comparator<TreeMapZone> comparator)
	{
		Collections.sort(children_, comparator);
	}
	
	/**
	 * Returns the live list, so changes made by a caller alter this zone's children directly.
	 */
	public ArrayList<TreeMapZone> getChildrenList()
	{
		return children_;
	}

	public Size getPreferredSize()
	{
		return null;
	}
	
	public void layout(VisuGraphicMap graphicMap)
	{
	}
	
	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		
	}

	public void render(IDrawArea da)
	{
		double x = getX();
		double y = getY();

		// don't render invisible zones
		double w = getWidth();
		double h = getHeight();

		IRegion region = getRegion();

		// A zero or negative size draws nothing and skips the children entirely; the data context
		// is only set and cleared.
		if (h <= 0 || w <= 0)
		{
			da.setCurrentDataContext(region.getDataContext());
			da.setCurrentDataContext(null);
			return;
		}

		String regionId = region.getId();
		// The ZONE group wraps everything drawn below, children included, and is closed by the
		// final endGroup.
		da.startGroup("ZONE", new Object[] { "regionId", regionId, "i", 0 }, null);
		
		
		if(visible_)
		{
			da.startGroup("DRAWING", new Object[] { "i", 0 }, null);
	
			VisuColor fill = (VisuColor) region.getPropertyValue("color");
			VisuColor edge = (VisuColor) region.getPropertyValue("edgecolor");
	
			da.setCurrentDataContext(region.getDataContext());
	
			// With embossing the edge is transparent and a different style flag is passed; in both
			// cases the rectangle reaches one pixel past the zone's width and height.
			if (((VisuBool) getBaseChartAdapter().getRootPropertyValue("graphiceffects/zoneEmboss")).booleanValue())
				da.rect(x, y, x + w + 1, y + h + 1, VisuColor.TRANSPARENT, fill, 1, 15, 1, 15);
			else
				da.rect(x, y, x + w + 1, y + h + 1, edge, fill, 0, 15, 1, 15);

			da.setCurrentDataContext(null);
			da.endGroup();
		}
		
		// A title needs the flag, text and visibility; an invisible zone shows no title or value
		// but still renders its children.
		boolean willShowTheTitle = showTitle_ && 
									title_ != null && 
									visible_;
		
		// The value is shown only together with the title.
		boolean willShowTheValue = willShowTheTitle && 
									showValue_ && 
									value_ != null;

		// Paint icon for error
		if (error_ && (willShowTheTitle || getChildCount() == 0) && ((VisuBool) getBaseChartAdapter().getRootPropertyValue("General/show_warning")).booleanValue()) 
		{
			Icon icon = Icon.WARNING;
			// The icon is drawn only when the zone exceeds the icon by at least 2 in each
			// dimension, and sits 1 pixel inside the top-right corner.
			if (w >= icon.getWidth() + 2 && h >= icon.getHeight() + 2)
			{
				da.startGroup("ICON", 1.7E308, 1.7E308, 1.7E308, 1.7E308,
						null, 0);
				da.drawIcon(icon, x + w - icon.getWidth() - 1, y + 1, null);
				da.endGroup();

			}
		}

		if(willShowTheTitle)
		{
			int cellMargin = ((VisuInteger) getBaseChartAdapter().getRootPropertyValue("General/showZoneTitle/titlemargin")).intValue();
			BaseChartAdapter.ShowDataBasicSettings settings = BaseChartAdapter.initShowDataBasicSettings(getBaseChartAdapter().getRootSettings());
			int labelMargin = settings.margin_ + settings.border_;
			totalMargin_ = cellMargin + labelMargin;
	
			double valueHeight = willShowTheValue ? value_.getHeight() : 0;
			double valueWidth = willShowTheValue ? value_.getTextWidth() : 0;
	
			// Label box width is the wider of title and value plus margins, capped by the zone:
			// title 80, value 50, labelMargin 3 gives 86, reduced if the zone is narrower than 86
			// plus twice the cell margin.
			double maxWidth = Math.max(title_.getTextWidth(), valueWidth) + 2 * labelMargin;
			maxWidth = Math.min(maxWidth, zone_.w_ - 2 * cellMargin);
	
			// Height stacks title and value plus margins, capped the same way by the zone height.
			double maxHeight = Math.min(title_.getTextHeight() + valueHeight + 2 * labelMargin, zone_.h_ - 2 * cellMargin);
			
			Size textSize = new Size(maxWidth, maxHeight);
	
	
			// render the title label style
			boolean titleIsDrawn = renderLabelStyle(da,title_,cellMargin,textSize,settings,
				new ILabelStyleRenderingListener()
				{
					// The LABEL group opens only when the style was actually drawn, and is closed
					// by the endGroup inside the titleIsDrawn branch, so start and end stay
					// paired.
					public void willBeRendered(boolean b)
					{
						if (b)//if label whas drawn, put into the label group
							da.startGroup("LABEL", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
					}
				}
			);
			// stringPaint title
			if(titleIsDrawn)
			{
				// The title area leaves valueHeight free at the bottom so the value can go beneath
				// it.
				TextUtilities.drawText(da, title_, x + totalMargin_, y + totalMargin_, zone_.w_ - 2 * totalMargin_, zone_.h_ - 2 * totalMargin_ - valueHeight, align_);
	
				if(willShowTheValue)
				{
					double	titleHeight = title_.getHeight();
					boolean valueIsDrawn;
					if(!titleIsDrawn)//renderLabelStyle hasn't been already called for the value
					{
						maxWidth = Math.max(title_.getTextWidth(), value_.getTextWidth()) + 2 * labelMargin;
						maxWidth = Math.min(maxWidth, zone_.w_ - 2 * cellMargin);
						maxHeight = Math.min(value_.getTextHeight() + 2 * labelMargin, zone_.h_ - 2 * cellMargin - titleHeight);
						textSize = new Size(maxWidth, maxHeight);
			
						valueIsDrawn = renderLabelStyle(da,value_,cellMargin,textSize,settings,null);
					}
					else
					{
						// The value counts as drawable when both its text width and height are
						// nonzero.
						double textWidth = value_.getTextWidth();
						double textHeight = value_.getTextHeight();
						valueIsDrawn = textWidth * textHeight != 0;
					}
					if(valueIsDrawn)
						TextUtilities.drawText(da,value_,x + totalMargin_, y + titleHeight + totalMargin_, zone_.w_ - 2 * totalMargin_, zone_.h_ - 2 * totalMargin_ - titleHeight, align_);
				}
				da.endGroup();
			}
		}
		

		// Children are drawn after this zone's own content, so they paint over it, in list order.
		if (!children_.isEmpty())
		{
			da.startGroup("ZONES", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
			for (Iterator<TreeMapZone> itr = children_.iterator(); itr.hasNext();)
				itr.next().render(da);
			da.endGroup();
		}

		da.endGroup();
	}

	/**
	 * Offset from the zone's left edge for a label of width w: for a zone 200 wide and a label 86
	 * wide, centred gives 57, and right-aligned with margin 2 gives 112.
	 */
	private double computeTextDeltaX(FormattedText text, double w, int cellMargin, int alignment)
	{
		if (text == null)
			return 0;
		if ((alignment & 1) != 0) // left aligned
			return cellMargin;
		else if ((alignment & 4) != 0) // right aligned
			return zone_.w_ - w - cellMargin;
		else
			return (zone_.w_ - w) / 2;
	}
	
	/**
	 * Vertical counterpart: top uses the cell margin, bottom the remaining height minus the
	 * margin, otherwise centred.
	 */
	private double computeTextDeltaY(FormattedText text, double h, int cellMargin, int alignment)
	{
		if (text == null)
			return 0;

		if ((alignment & 8) != 0) // top aligned
			return cellMargin;
		else if ((alignment & 0x20) != 0) // bottom aligned
			return zone_.h_ - h - cellMargin;
		else
			return (zone_.h_ - h) / 2;
	}

	/**
	 * Draws the label background and border only when the text has a nonzero area, telling the
	 * listener beforehand with true, or with false when skipped; null text returns false without
	 * notifying. The result tells render whether to draw the text itself.
	 */
	private boolean renderLabelStyle(IDrawArea da, FormattedText ft, int cellMargin, Size textSize, BaseChartAdapter.ShowDataBasicSettings settings,ILabelStyleRenderingListener listener)
	{
		if (ft == null)
			return false;

		double textWidth = ft.getTextWidth();
		double textHeight = ft.getTextHeight();
		
		if(textWidth * textHeight != 0)
		{
			if(listener != null)
				listener.willBeRendered(true);

			double labelX = getX() + computeTextDeltaX(ft, textSize.getWidth(), cellMargin, align_);
			double labelY = getY() + computeTextDeltaY(ft, textSize.getHeight(), cellMargin, align_);
			TextUtilities.drawTextStyles(da, ft, labelX, labelY, /*rectangleSize*/textSize, settings.margin_, align_, settings.border_, settings.edgeColor_, settings.bgColor_, false, false);
			
			return true;
		}
		else
		{
			if(listener != null)
				listener.willBeRendered(false);
		}
		return false;
	}
	
	private interface ILabelStyleRenderingListener
	{
		void willBeRendered(boolean b);
		
	}

	/**
	 * Post-order pass that returns this zone's calculated weight for its parent and stores it with
	 * setCalcWeight. Children are visited from the end so that remove(i) never shifts an index
	 * still to be visited. With retrieveInvisible set, zero or invalid children are kept instead
	 * of removed.
	 */
	double fixWeight(TreeMapBodyLayout layout, int method, boolean retrieveInvisible)
	{
		double sumReal = 0;
		double sumWithAbsolutValues = 0;
		double margin = 1e-10;

		if (children_.size() > 0)
		{
			for (int i = children_.size() - 1; i >= 0; --i)
			{
				TreeMapZone child = children_.get(i);

				// Recursing first means each child's own weight is already reconciled before it is
				// summed here.
				double weight = child.fixWeight(layout, method, retrieveInvisible);
				switch (method)
				{
				// STRICT removes children whose weight is not positive; a negative one also flags
				// this parent, and only positive weights are summed.
				case STRICT: // Strict treemap
					if (weight <= 0)
					{
						if (!retrieveInvisible)
							children_.remove(i);
						if (weight < 0)
							error_ = true;
					}
					else
						sumWithAbsolutValues += weight;
					break;
				// Fix nested treemap (logic nested treemap)
				default :
					// In the default branch a negative raw weight flags the child and warns;
					// negative returned weights are summed as absolute values, and zero ones are
					// removed.
					if(child.member_.getWeight(true) < 0)
					{
						child.error_ = true;
					
						//error event
						child.warningEvent(layout.getBaseChartAdapter().getGraphicInstance(), "VPC_MSG_NEGATIVE_VALUE");
					}
					// sumReal keeps the signed raw weights and is compared with this member's
					// weight further down; it stays 0 under STRICT.
					sumReal += child.getMember().getWeight(true);
					if (weight < 0)
						sumWithAbsolutValues -= weight;
					else if (weight == 0)
					{
						if (!retrieveInvisible)
							children_.remove(i);
					}
					else
						sumWithAbsolutValues += weight;
				}
			}

			// fix treemap of a same depth
			if (sumWithAbsolutValues + margin < Math.abs(member_.getWeight(true)))
			{
				// Children short of the parent's absolute weight by more than 1e-10 get a filler
				// member one level deeper carrying the gap: parent 100, children 30 and 50, filler
				// 20, and the sum becomes 100.
				Member fakeMember = new Member(null, member_.getLevel() + 1, null);
				//in order to fix the missing weight anyway we need a positive value to build the difference
				double weight = member_.getWeight(true);
				// Under FIX a negative parent weight is negated so the gap is positive: parent
				// -100 with children summing to 80 gives 20.
				if (method == FIX && weight < 0)
					weight = -weight;
					
				double fakeWeight = weight - sumWithAbsolutValues;
				fakeMember.setWeight(fakeWeight);
				fakeMember.setCalcWeight(fakeWeight);

				// The filler gets its own region, coloured with the error colour, with its title
				// hidden and marked as an error.
				IRegion fakeRegion = layout.createZone(getRegion());
				VisuColor errorColor = (VisuColor) getBaseChartAdapter().getRootPropertyValue("General/errorcolor");
				fakeRegion.getProperty("color").setPropertyValue(errorColor);
				TreeMapZone fakeZone = new TreeMapZone(getBaseChartAdapter(), fakeMember, fakeRegion);
				fakeZone.showTitle(false);
				fakeZone.setError(true);
				
				//error event
				fakeZone.warningEvent(layout.getBaseChartAdapter().getGraphicInstance(), "VPC_MSG_MISSING_WEIGHT");
				
				// Added after the loop, so the filler is never itself checked or removed in this
				// pass.
				addChild(fakeZone);

				sumWithAbsolutValues = Math.abs(member_.getWeight(true));
			}
		}
		else
			sumWithAbsolutValues = member_.getWeight(true);

		// For a leaf the stored and returned value is the member's own signed weight, which is why
		// parents test the returned weight for a negative sign.
		member_.setCalcWeight(sumWithAbsolutValues);

		// The |= keeps flags already set while processing children. It also adds the cases of a
		// negative parent under STRICT and of a child total that differs from this zone's absolute
		// weight by more than the margin.
		error_ |= (method == STRICT && member_.getWeight(true) < 0) || 		//when a parent has a negative value
					(Math.abs(Math.abs(sumWithAbsolutValues) - Math.abs(member_.getWeight(true))) > margin);//when the sum of all children's weights isn't equal
			
		// An exact match between the signed child total and this weight clears every error flag.
		// Since sumReal stays 0 for leaves and under STRICT, a zone whose own weight is exactly 0
		// is cleared too.
		if (sumReal == member_.getWeight(true))
			error_ = false;

		if(error_)
			warningEvent(layout.getBaseChartAdapter().getGraphicInstance(),"VPC_MSG_PARENT_WEIGHT_ERROR");

		return sumWithAbsolutValues;
	}

	/**
	 * Post-order prune using the absolute weight; a child left with no children by the recursion
	 * is removed only if its own weight is 0.
	 */
	void removeZero()
	{
		if (children_.size() > 0)
		{
			TreeMapZone child;
			for (int i = children_.size() - 1; i >= 0; --i)
			{
				child = children_.get(i);
				child.removeZero();

				if (child.getWeight() == 0)
					children_.remove(i);
			}
		}
	}

	/**
	 * Looks up the message text for msgId in the chart's resources and attaches this zone's region
	 * and data context before dispatching through the instance's warning manager.
	 */
	private void warningEvent(GraphicInstance graphicInstance, String msgId)
	{
		Resources[] res = getChart().getResourcesList();
		String msg=Resources.getResourceMsg(msgId, res);
		WarningEvent evt = new WarningEvent(graphicInstance, 2, msg, null, msgId);
		evt.setRegion(getRegion());
		evt.setDataContext(getRegion().getDataContext());
		graphicInstance.getWarningManager().dispatchEvent(evt);
		
	}

	private void setError(boolean error)
	{
		error_ = error;
	}

	public boolean hasError()
	{
		return error_;
	}

	public void getDimensionLabelContexts(ArrayList<DimensionLabelsContext> list, boolean flat, AnalysisAxis axis)
	{
		// Recursing to the root first makes the list run from root to this zone.
		if(parent_ != null)
			parent_.getDimensionLabelContexts(list,flat, axis);

		// Members without an inner member add nothing, so their ancestors' entries stay as they
		// are.
		if(member_ != null && member_.getMember() != null)
		{
			DimensionLabelsContext dlc;
			if (member_.getDriverInfo() == null)
			{
				// A flat request records level 0 instead of the member's level; the labels come
				// from the axis at this member's dimension index.
				dlc = new DimensionLabelsContext(member_.getValue(),flat ? 0 : member_.getLevel(),member_.getClientInfo(),axis.getDimensionLabelsList()[member_.getDimensionIndex()]);
			}
			else
			{
				dlc = new DimensionLabelsContextWithDriverInfo(member_.getValue(),flat ? 0 : member_.getLevel(),member_.getClientInfo(), member_.getDriverInfo(), axis.getDimensionLabelsList()[member_.getDimensionIndex()]);
			}
			// remove all the contexts coming from the same DimensionLabels
			// This implementation does the assumption that every Treemap position
			// is related to one and only DimensionLabels.
			for (int i = list.size() - 1; i >= 0; i--)
			{
				DimensionLabelsContext dlci = list.get(i);
				if (dlci.getDimensionLabels() != dlc.getDimensionLabels())//relies on the fact that there a no duplicated DimensionLabels objects in VPC
					break;
				list.remove(i);
			}
			// add the last level to the list
			list.add(dlc);
		}
	}

	public double getPercentValue()
	{
		return percentValue_;
	}

	/**
	 * The root gets 1; otherwise the share is the absolute ratio to the parent's weight, e.g. -30
	 * under 120 gives 0.25.
	 */
	private void computePercentValue()
	{
		if(parent_ == null)
			percentValue_ = 1.;
		else
			percentValue_ = Math.abs(member_.getWeight(true)/parent_.getWeight());
	}
}
