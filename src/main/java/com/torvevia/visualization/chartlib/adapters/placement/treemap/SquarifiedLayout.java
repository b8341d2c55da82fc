package com.torvevia.visualization.chartlib.adapters.placement.treemap;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.ArrayList;

/**
 * Squarified treemap layout.
 * 
 */
public class SquarifiedLayout extends TreeMapBodyLayout
{
	/**
	 * Constructor.
	 *
	 * @param chart the chart
	 */
	public SquarifiedLayout(BaseChartAdapter chart)
	{
		// Squarify needs children sorted by weight through WeightComparator.
		super(chart, new WeightComparator());
	}
	
	/**
	 * Min max worth to find the best ratio.
	 *
	 * @param nodes the list to walk in
	 * @param i sub-list beginning
	 * @param n sub-list ending
	 * @param p strip thickness
	 * @param line line to draw
	 * @param r sum of the sub-list weights
	 * @return the new worth
	 */
	private double worth(ArrayList<TreeMapZone> nodes, int i, int n, double p, double line, double r)
	{
		// Returns the worst aspect ratio of the strip, the largest of w/p and p/w, so a lower
		// value means squarer rectangles.
		double mw = -Double.MAX_VALUE;
		double w = 0;
	
		for(; i < n; ++i)
		{
			TreeMapZone node = nodes.get(i); 
					
			w = line * node.getWeight() / r;
			
			mw = Math.max(mw, w / p);
			mw = Math.max(mw, p / w);
		}
		
		return mw;
	}
	
	/**
	 * Layout algorithm.
	 *
	 * @param nodes the nodes to use
	 * @param idx starting index
	 * @param zone zone to be affected to the nodes
	 * @param r total weight of the remaining nodes
	 * @param out Rectangles result
	 */
	private void squarify(ArrayList<TreeMapZone> nodes, int idx, Rectangle zone, double r, ArrayList<Rectangle> out)
	{
		// Each call builds one strip from idx onward, then recurses on what is left of the zone.
		int stop = idx;
		
		// Get rid of one node quickly
		TreeMapZone n = nodes.get(stop++);
		
		// We treated them all
		if(nodes.size() == stop)
		{
			// Copy it so the zone is not shared
			out.add(new Rectangle(zone));
			return;
		}
		
		boolean vert = zone.w_ > zone.h_;
		
		double line = vert ? zone.h_ : zone.w_;
		double inv = vert ? zone.w_ : zone.h_;

		double sum = n.getWeight();
		double w0 = 0;
		// p is the strip thickness, the strip's weight share of the zone's depth; e.g. weight 30
		// of 100 in a depth of 200 gives 60.
		double w1 = worth(nodes, idx, stop, sum * inv / r, line, sum);
		
		// Nodes are added to the strip while the worst ratio does not grow; the loop always adds a
		// second node, which is there because the single-node case returned above.
		do
		{
			w0 = w1;
			n = nodes.get(stop++);

			sum += n.getWeight();
			w1 = worth(nodes, idx, stop, sum * inv / r, line, sum);
		}
		while(w1 <= w0 && nodes.size() > stop);
		
		// Back-tracking
		if(w1 > w0)
		{
			// The last node made the ratio worse, so it is left for the next strip.
			--stop;
			sum -= n.getWeight();
		}
		
		// Thickness of the strip
		double fix = Math.round(sum * inv / r);

		double rx = zone.x_;
		double ry = zone.y_;

		// Force the final value
		Rectangle rectangle = null;
		
		// Iterate over the range affected by this layout
		for(int i = idx; i < stop; ++i)
		{
			n = nodes.get(i);
			
			if(vert)
			{
				rectangle = new Rectangle(rx, ry, fix, line * (n.getWeight() / sum));
				ry += rectangle.h_;
				out.add(rectangle);
			}
			else
			{
				rectangle = new Rectangle(rx, ry, line * (n.getWeight() / sum), fix);
				rx += rectangle.w_;
				out.add(rectangle);
			}
		}

		// Sometimes we've got small left 'fragment' at the end 
		if(vert)
		{
			// A gap under two pixels after the last rectangle is merged into it, so rounding
			// leaves no sliver at the end of the strip.
			if(zone.y_ + zone.h_ - (rectangle.y_ + rectangle.h_) < 2)
				rectangle.h_ = zone.y_ + zone.h_ - rectangle.y_;
		}
		else
		{
			if(zone.x_ + zone.w_ - (rectangle.x_ + rectangle.w_) < 2)
				rectangle.w_ = zone.x_ + zone.w_ - rectangle.x_;
		}
				
		// We've not been through all the nodes so continue
		if(nodes.size() > stop)
		{
			// Layout the next zone
			Rectangle nzone = vert ? 
				new Rectangle(zone.x_ + fix, zone.y_, zone.w_ - fix, zone.h_) :
				new Rectangle(zone.x_, zone.y_ + fix, zone.w_, zone.h_ - fix);
				
			// Only the weight not yet placed is passed on, so thickness in the next strip is
			// measured against the smaller zone.
			squarify(nodes, stop, nzone, r - sum, out);
		}
	}

	/**
	 * Tree layout.
	 *
	 * @param parent the node to use for layout
	 * @param z the zone in which to place parent
	 * @param retrieveInvisible true if we should retrieve invisible zones
	 */
	private void layout(TreeMapZone parent, Rectangle z, boolean retrieveInvisible)
	{
		Rectangle r = setZone(parent, z, retrieveInvisible);
		int n = parent.getChildCount();
		
		if(n > 0)
		{
			// BEWARE: this side effect is not perfect because of the recursion IF we attach directly our 
			// members the tree
			parent.sortChildren(getComparator());

			ArrayList<Rectangle> out = new ArrayList<Rectangle>(n);
			
			// Layout, make the rectangles
			squarify(parent.getChildrenList(), 0, r, parent.getWeight(), out);

			// Recursion
			for(int i = 0; i < n; ++i)
				layout(parent.getChild(i), out.get(i), retrieveInvisible);
		}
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

		layout(root,
			new Rectangle(
				getX() + getMargin(),
				getY() + getMargin(),
				s.getWidth() - 2 * getMargin(),
				s.getHeight() - 2 * getMargin()
			),
			retrieveInvisible
		);
	}
}
