package com.torvevia.visualization.chartlib.adapters.placement.treemap;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Class used to do slice layout in 1d (slice layout), direction depending on zone width.
 *
 */
public class SliceLayout extends TreeMapBodyLayout
{
	/**
	 * Constructor.
	 *
	 * @param chart the chart
	 * @param comparator the comparison criteria
	 */
	public SliceLayout(BaseChartAdapter chart, Comparator<TreeMapZone> comparator)
	{
		super(chart, comparator);
	}

	/**
	 * Slice algorithm.
	 *
	 * @param parent the node to use for slicing
	 * @param z the zone in which to place parent
	 * @param retrieveInvisible true if we should retrieve invisible zones
	 */
	private void slice(TreeMapZone parent, Rectangle z, boolean retrieveInvisible)
	{
		Rectangle r = setZone(parent, z, retrieveInvisible);
		// Children are laid out along the longer side of the zone.
		boolean vert = r.w_ > r.h_;
		int n = parent.getChildCount();
		int i = 0;
		double sum = 0;
		double pw = parent.getWeight();

		// We are in n-ary so the order matter
		parent.sortChildren(getComparator());

		Rectangle[] ri = new Rectangle[n]; 

		double rix = r.x_;
		double riy = r.y_;

		for(Iterator<TreeMapZone> itr = parent.getChildren(); itr.hasNext(); i++)
		{
			TreeMapZone node = itr.next();
			
			sum += node.getWeight();

			ri[i] = new Rectangle(rix, riy, r.w_, r.h_);

			if(vert)
			{
				// Truncating to int leaves up to one pixel per child unassigned; the pass below
				// shares it out again.
				ri[i].w_ = (int)(r.w_ * node.getWeight() / pw);
				rix += ri[i].w_;
			}
			else
			{
				ri[i].h_ = (int)(r.h_ * node.getWeight() / pw);
				riy += ri[i].h_;
			}
		}

		// Space shared
		i = 0;

		if(vert)
		{
			// rix becomes the width used so far, e.g. 100 wide with children 33, 33, 33 gives 99.
			rix -= r.x_;

			// Each leading child gets one extra pixel while the gap is at least 1, and every later
			// child moves right to stay adjacent.
			while(i < n && r.w_ - rix >= 1)
			{
				++ri[i].w_;

				for(int j = i + 1; j < n; ++j)
					++ri[j].x_;

				rix += 1;
				++i;
			}

			// Any fractional remainder below one pixel goes to the next child, so the children
			// fill the full width.
			if(r.w_ > rix && i < n)
			{
				rix = r.w_ - rix;

				ri[i].w_ += rix;

				for(int j = i + 1; j < n; ++j)
					ri[j].x_ += rix;
			}
		}
		else
		{
			riy -= r.y_;

			while(i < n && r.h_ - riy >= 1)
			{
				++ri[i].h_;
				
				for(int j = i + 1; j < n; ++j)
					++ri[j].y_;

				riy += 1;
				++i;
			}

			if(r.h_ > riy && i < n)
			{
				riy = r.h_ - riy;

				ri[i].h_ += riy;

				for(int j = i + 1; j < n; ++j)
					ri[j].y_ += riy;
			}
		}

		// Each child is sliced inside its own rectangle, which may turn the direction for the next
		// level.
		for(i = 0; i < n; ++i)
			slice(parent.getChild(i), ri[i], retrieveInvisible);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		super.layout(graphicMap, retrieveInvisible);

		TreeMapZone root = getRoot();

		if(root == null)
			return;

		Size s = getSize();

		slice(root,
			new Rectangle(
				getX() + getMargin(),
				getY() + getMargin(),
				s.getWidth() - 2 * getMargin(),
				s.getHeight()- 2 * getMargin()
			),
			retrieveInvisible
		);
	}
}
