/*
 * Draws one funnel segment as a 4- or 6-point polygon, adding ellipses at both ends in 3D mode,
 * and lays out, draws and tests its label. setCoordonnees supplies the point arrays, and
 * setLabelOffsetX supplies the column used for outside labels. layoutText then builds the text box
 * that renderText, isLabelInside, isOverlappedWith and getLabelRegionCoordinates read, so it must
 * run first for a label to exist. One end of the segment is points 0 and 1. The other end is
 * points 2 and 3, or 3 and 4 with six points.
 */
package com.torvevia.visualization.chartlib.adapters.placement.funnel;

import com.torvevia.visualization.chartlib.adapters.FunnelChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;

public class TrapezoidSurface extends Surface
{
	private double[] x_ = null;
	private double[] y_ = null;
	private TextBoxElement textBoxElement_;
	/**
	 * X position of outside labels and end point of their connector line; layoutText also
	 * subtracts it from the width available for text.
	 */
	private double labelOffsetX_ = 0;
	// Indicate if the label has a connector line between its text and the trapeze
	private boolean connector = false;
	// Label's region
	private IRegion labelRegion_;

	TrapezoidSurface(FunnelChartAdapter funnelChartAdaptater, int index, VisuColor color,boolean showWarningIcon)
	{
		super(funnelChartAdaptater, index, color,showWarningIcon);
	}

	public void setCoordonnees(double[] x, double[] y)
	{
		x_ = x;
		y_ = y;
	}
	
	/**
	 * Interleaves points as x0,y0,x1,y1,…, so four points give eight entries; x_ and y_ must be
	 * set and equally long.
	 */
	public RegionCoordinates getRegionCoordinates()
	{
		double[] coords = new double[x_.length*2];

    	int index = 0;

    	for (int coordsIndex=0; coordsIndex<coords.length-1; coordsIndex+=2)
    	{
    		coords[coordsIndex  ] = x_[index];
    		coords[coordsIndex+1] = y_[index];	
    		
    		index++;
    	}

    	return new RegionCoordinates(RegionShape.POLYGON,coords);
	}
	
	/**
	 * Returns the empty rectangle until layoutText creates a box; after that it returns the box's
	 * corner and its opposite corner, derived from the text width and height.
	 */
	public RegionCoordinates getLabelRegionCoordinates()
	{
		RegionCoordinates regionsCoords = RegionCoordinates.EMPTY_RECTANGLE;
		if(textBoxElement_!=null)
		{	
			double[] coords = 
				{
				  textBoxElement_.getX(),textBoxElement_.getY(),
				  textBoxElement_.getX() + textBoxElement_.getTextWidth() ,textBoxElement_.getY()+ textBoxElement_.getTextHeight() 
				};
	
			regionsCoords = new RegionCoordinates(RegionShape.RECTANGLE,coords);			
		}
		
		return regionsCoords;
	}

	public TextBoxElement getTextBoxElement()
	{
		return textBoxElement_;
	}

	/**
	 * Get the label's region
	 * @return the label's region if it has been set, null otherwise
	 */
	public IRegion getLabelRegion()
	{
		return labelRegion_;
	}
	/**
	 * The label's region
	 * @param labelRegion the label's region
	 */
	public void setLabelRegion(IRegion labelRegion )
	{
		this.labelRegion_ = labelRegion;
	}

	public void renderTrapezoid(IDrawArea da)
	{
        IRegion region = getRegion();
        String regionId = (region == null) ? null : region.getId();
		da.startGroup("QUADRILATERAL", null, null);
		
        da.setCurrentDataContext(dataContext_);
        da.setCurrentRegionId(regionId);
        
		// Half the chart's 3D depth caps the vertical radius of the end ellipses; adjustDepth
		// lowers it for short segments.
		double depth = funnelChart_.getDepth3D()/2;
			
		// render the trapezia as polygon
		if (x_.length == 4)
		{
			// Copies are passed, so the draw area cannot alter x_ and y_ through them. Lengths
			// other than 4 or 6 draw nothing inside the group.
			da.polygon( x_.clone(), y_.clone(), 4, VisuColor.TRANSPARENT, color_, 0);

			// render the 3D elipse
			if (funnelChart_.is3D())
			{
				double ry = adjustDepth(depth, Math.abs(y_[2] - y_[0]));
				
				// The ellipse is centered on the edge at y_[2], with a floored half-width radius;
				// the ellipse at y_[0] follows in a darker shade.
				da.circle(x_[3] + (x_[2] - x_[3]) / 2.0f,
						  y_[2] ,
						Math.floor((x_[2] - x_[3]) / 2.0f), ry,
						color_, color_, 0);

				da.circle(x_[0] + (x_[1] - x_[0]) / 2.0f,
						  y_[0] ,
						  Math.floor((x_[1] - x_[0]) / 2.0f), ry,
						  color_.darker(), color_.darker(), 0);
			}
		}
		else if (x_.length == 6)
		{
			da.polygon( x_.clone(), y_.clone(),6, VisuColor.TRANSPARENT, color_, 0);

			/* render the 3D elipse */
			if (funnelChart_.is3D())
			{
				double ry = adjustDepth(depth, Math.abs(y_[3] - y_[0]));
				
				// Same as the four-point case, but the far end is points 3 and 4 and the radii are
				// not floored.
				da.circle(x_[4] + (x_[3] - x_[4]) / 2.0,
						  y_[3],
						  (x_[3] - x_[4]) / 2.0, ry,
						  color_, color_, 0);

				da.circle(x_[0] + (x_[1] - x_[0]) / 2.0,
						  y_[0] ,
						 (x_[1] - x_[0]) / 2.0, ry,
						  color_.darker(), color_.darker(), 0);
			}
		 }
		 //reset context
		 da.setCurrentRegionId(null);	
         // Clearing the context keeps later drawing on this area from being tagged with this
         // segment's region and data.
         da.setCurrentDataContext(null);         

		 da.endGroup();
	}


	/**
	 * Caps the radius at a third of the segment height. With depth 10, a height of 40 keeps 10
	 * while a height of 24 gives 8. A height of exactly 30 also takes the third.
	 */
	public double adjustDepth(double depth, double height)
	{
		double newDepth = depth;
		if (height > (depth * 3))
		{
			newDepth = depth;
		}
		else
		{
			newDepth = height / 3f;
		}
		
		return newDepth;
	}
	
	public void renderText(IDrawArea da)
	{
		if (labelVisible_ && textBoxElement_ != null)
		{
            IRegion region = labelRegion_;
            Object regionId = (region == null) ? null : region.getId();
            da.startGroup("LABEL",
                          new Object[] { "regionId", regionId},
                          null);
            // Draw the labels
            textBoxElement_.paint(da);
    	
            // Draw the connectors if needed
            if(connector)
            {
				// The connector starts at the smaller x of points 1 and 2, halfway between y_[0]
				// and y_[2], and runs horizontally to labelOffsetX_.
				double x = Math.min(x_[2],x_[1]);
				da.line(x, y_[0] + (y_[2] - y_[0])/2.0, labelOffsetX_, y_[0] + (y_[2]  - y_[0])/2.0, color_,1,false);
            }
            da.endGroup();
		}
	}
	
	/**
	 * A warning icon always counts as displayable. At position 1 the label fails when the segment
	 * height y_[2]-y_[0] is below the text height, which needs the box from layoutText. Other
	 * positions always pass.
	 */
	public boolean isLabelInside()
	{
		boolean bDisplayable = true;

		if(hasWarningIcon())
			return bDisplayable;

		// label position 1: inside the trapezoid
		if(labelPosition_ == 1)
		{
			double height = y_[2] - y_[0];
			if (height < textBoxElement_.getTextHeight())
			{
				bDisplayable = false;
			}
		}
		    		
		return bDisplayable ;
	}
	
	/**
	 * Returns false when either box is missing or this segment shows a warning icon. Each case
	 * requires an x-edge of one box within the other's horizontal span and a y-edge within its
	 * vertical span. The bounds are inclusive, so boxes that only touch count as overlapping.
	 */
	public boolean isOverlappedWith(TrapezoidSurface trapezoid)
	{
		boolean trapezoidHasPosition = false;

		if(textBoxElement_!= null && trapezoid.getTextBoxElement()!=null && !hasWarningIcon())
		{
			double left1 = textBoxElement_.getX();
			double top1 = textBoxElement_.getY();            
		    double right1 = textBoxElement_.getX() + textBoxElement_.getTextWidth();
		    double bottom1 = textBoxElement_.getY() + textBoxElement_.getTextHeight();
		    
			double left2 = trapezoid.getTextBoxElement().getX();
			double top2  = trapezoid.getTextBoxElement().getY() ;            
			double right2 = trapezoid.getTextBoxElement().getX()+ trapezoid.getTextBoxElement().getTextWidth() ;
			double bottom2 = trapezoid.getTextBoxElement().getY()+trapezoid.getTextBoxElement().getTextHeight();
		    		
            if (( left1 <=left2  && left2 <= right1  && top1 <= top2 && top2 <= bottom1)
            		|| ( left1 <= right2 && right2 <= right1 && top1 <= top2 && top2 <= bottom1)
					|| ( left1 <=left2 &&  left2<= right1  &&  top1 <= bottom2  && bottom2<= bottom1)
					|| ( left1 <=right2 && right2<= right1   &&  top1 <= bottom2  && bottom2<= bottom1)
					|| ( left2 <=left1 && left1<= right2  &&  top2 <= top1  && top1 <=bottom2)
					|| ( left2 <=right1 && right1<= right2    &&  top2<= top1  && top1<= bottom2)
					|| ( left2 <=left1 && left1<= right2   &&  top2 <= bottom1   && bottom1 <= bottom2)
					|| ( left2 <=right1 && right1<= right2    &&  top2 <= bottom1   && bottom1<= bottom2)
					|| ( left1 <=left2 && left2<= right1   && top2 <= top1 && top1 <= bottom2)
					|| ( left1 <=left2 && left2<= right1   && top2 <= bottom1 && bottom1 <= bottom2)
					|| ( left1 <=right2 && right2<= right1  && top2 <= top1 && top1 <= bottom2)
                    || ( left1 <=right2 && right2<= right1     && top2<= bottom1 && bottom1 <= bottom2))
            {		
            	trapezoidHasPosition = true;
            }
		}
		return trapezoidHasPosition;
	}
	
	/**
	 * Lays out the label text and positions its text box.
	 */
	void layoutText()
	{
		// If there is no value then  
		// there is no label and no connector
		if (DoubleValueData.NoValue == value_) return;
		// A hidden label is still laid out when a warning icon must be shown.
		if (!labelVisible_&&!hasWarningIcon()) return;
	   
		// Width left after the chart margin and label column, e.g. width 600, margin 20 and offset
		// 400 leave 180.
		Size boundSize_ = new Size(getChart().getWidth() - getChart().getMargin()-labelOffsetX_,getChart().getHeight());
		FormattedText labelFT = null;
	    if(hasWarningIcon() && !labelVisible_)
	    {
	    	int horzAlignment = 4;
	    	labelFT = TextUtilities.formatTextWithIconOnly(labelText_,Icon.WARNING,0,null,funnelChart_.isSingleLine() ? funnelChart_.getSDVWrapMode(): 1, horzAlignment,null );
	    }
	    else
	    {
	    	labelFT = TextUtilities.getFormattedTextEx(labelText_, hasWarningIcon()?Icon.WARNING:null, labelStyle_, 0,boundSize_,funnelChart_.isSingleLine() ? funnelChart_.getSDVWrapMode(): 1, 4,TextUtilities.HighlightMode.COMPLETE,getChart().getGraphicInstance());
	    
	    	// If the text does not fit the bound, formatting is retried against the chart's SDV
	    	// size.
	    	if(labelFT==null)
	    	{
				labelFT = TextUtilities.getFormattedTextEx(labelText_, hasWarningIcon()?Icon.WARNING:null, labelStyle_, 0,funnelChart_.getSDVSize(),funnelChart_.isSingleLine() ? funnelChart_.getSDVWrapMode(): 1, 4,TextUtilities.HighlightMode.COMPLETE,getChart().getGraphicInstance());
	    	}

	    }

	    if(labelFT!=null)
	    	labelFT.setHMargin(2);
	
		// A new box replaces any earlier one, so each call lays out the label again from the
		// current text, style and points.
		textBoxElement_ = new TextBoxElement(getChart(), labelFT, 18);
		textBoxElement_.setDataContext(dataContext_);		
		textBoxElement_.styleSetup(funnelChart_.getBgColor(),funnelChart_.getEdgeColor(),funnelChart_.getBorder(),funnelChart_.getLabelMargin());

		double x, y;	
		// Inside label
		if (labelPosition_ == 1)
		{			
			// Centers the box in the segment: x_[0]=100, x_[1]=300 and text width 50 give
			// 100+100-25=175. The same centering applies between y_[0] and y_[2].
			x = x_[0] + Math.abs(x_[1] - x_[0]) / 2.0f - textBoxElement_.getTextWidth() / 2.0f;
			y = y_[0] + (y_[2] - y_[0]) / 2.0f - textBoxElement_.getTextHeight() / 2.0f;

			textBoxElement_.setX(x);
			textBoxElement_.setY(y);
		}
		else
		{
			// Outside labels sit at labelOffsetX_ and switch on the connector that renderText
			// draws.
			connector = true;
			x = labelOffsetX_;
			y = y_[0] + Math.abs(y_[2] - y_[0]) / 2.0f - textBoxElement_.getTextHeight() / 2.0f;
			
			textBoxElement_.setX(x);
			textBoxElement_.setY(y);	
		}
	}
	
	/**
	 * Set this before layoutText, which reads the offset for placement and for the available
	 * width.
	 */
	public void setLabelOffsetX(double offset)
	{
		labelOffsetX_ = offset;
	}
	
}
