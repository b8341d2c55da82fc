/*
 * Models one heat map cell: a filled rectangle, optionally labelled with its joined dimension
 * labels and a formatted measure value. The constructor writes the cell colour into the region's
 * fillcolor property. It uses the region's hlcolor when set, or the chart's measure-based
 * colouring when hlcolor is left at its default. addTitle builds and sizes the two text boxes.
 * render then draws the rectangle, and renderTitle draws the labels inside nested drawing groups.
 * The layout methods do nothing here.
 */
package com.torvevia.visualization.chartlib.adapters.placement.heatmap;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseSubChartElement;
import com.torvevia.visualization.chartlib.adapters.HeatMapChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;

public class HeatMapZone extends BaseSubChartElement {


	/**
	 * Null until addTitle runs with a flag set; while it is null, renderTitle draws nothing.
	 */
	private TextBox valueName_;
	private TextBox value_;

	public HeatMapZone(BaseChartAdapter chart, DataContext dataContext, Rectangle r, IRegion region) {
		super(chart, dataContext, r, region);

		// The chart must be a HeatMapChartAdapter, or the cast below throws a ClassCastException.
		VisuColor vcdef = (VisuColor)(region.getRegionDef().getProperty("hlcolor").getDefaultValue());
		VisuColor vc = (VisuColor)(region.getPropertyValue("hlcolor"));

		HeatMapChartAdapter objHeatMapChartAdapter = (HeatMapChartAdapter)chart;
		// If no specific color has been given, compute it from gradient
		if (vc.equals(vcdef))
			region.getProperty("fillcolor").setPropertyValue(objHeatMapChartAdapter.getMeasureBasedColoringHandler().getColorValue( dataContext, 0 ));
		else
			region.getProperty("fillcolor").setPropertyValue(vc);
	}

	public void addTitle(boolean dimLabel, boolean measLabel)
	{
		// With both flags off no boxes are created, so the zone renders without any labels.
		if (!dimLabel && !measLabel)
			return;

		HeatMapChartAdapter objHeatMapChartAdapter = (HeatMapChartAdapter)getChart();

		double w = getWidth();
		double h = getHeight();

		// Create title's text box
		String label = "";
		if (dimLabel)
		{
			// Labels are joined with " / ", and a null label leaves only the separator; for
			// example, A, null, B gives "A /  / B".
			label = getRegion().getDataContext().getDimensionLabelsContexts()[0].getValue().toString();
			for (int j = 1; j < getRegion().getDataContext().getDimensionLabelsContexts().length; ++j)
			{
				Object temp = getRegion().getDataContext().getDimensionLabelsContexts()[j].getValue();
				if (temp == null)
					label += " / ";
				else
					label += " / " + temp.toString();
			}
		}
		// This box is created even when dimLabel is false, with empty text, so valueName_ is set
		// whenever either flag is on.
		valueName_ = objHeatMapChartAdapter.createTextBoxForHeatMapZoneTitle(label);
		int labelMargin = objHeatMapChartAdapter.getLabelMargin();
		// The width leaves a label margin on each side of the cell.
		valueName_.layout( new Size( w - labelMargin*2, h - labelMargin) );
		Size valueNameSize = valueName_.getPreferredSize();

		// Create value's text box

		String formatedValue = "";
		if (measLabel)
		{
			double measureValue = getRegion().getDataContext().getMeasureValuesContexts()[0].getValue();
			formatedValue = objHeatMapChartAdapter.getFormattedValue(measureValue);
		}
		value_ = objHeatMapChartAdapter.createTextBoxForHeatMapZoneTitle( formatedValue );
		// The height left for the value box subtracts twice the title height, matching the doubled
		// title height that renderTitle reserves.
		value_.layout( new Size( w - labelMargin*2, h - 2 * valueNameSize.getHeight() - labelMargin) );
	}

	@Override
	public Size getPreferredSize() {
		return null;
	}

	public void layout( VisuGraphicMap graphicMap ) {
	}

	@Override
	public void layout( VisuGraphicMap graphicMap, boolean retrieveInvisible) {
	}

	@Override
	public void render( IDrawArea da ) {
		double x = getX();
		double y = getY();
		double h = getHeight();
		double w = getWidth();

		// A zone with no area draws nothing and leaves the data context untouched.
		if (h <= 0 || w <= 0)
			return;

		IRegion region = getRegion();


		// Drawing calls are tagged with this region's data context until it is cleared at the end
		// of render.
		da.setCurrentDataContext( region.getId(), region.getDataContext() );

		da.startGroup("ZONE", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
	    
	    da.startGroup("DRAWING", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
		boolean showEdges = ((VisuBool) getBaseChartAdapter().getRootPropertyValue("General/ShowEdges")).booleanValue();
		VisuColor fill = (VisuColor) region.getPropertyValue("fillcolor");
		VisuColor edge = showEdges ? (VisuColor) region.getPropertyValue("edgecolor") : VisuColor.TRANSPARENT;
		// With emboss on, the rectangle edge is transparent; without shown edges, the rectangle
		// grows by one unit right and down.
		if (((VisuBool) getBaseChartAdapter().getRootPropertyValue("graphiceffects/zoneEmboss")).booleanValue()) {
			if (showEdges) {
				da.rect(x + 1, y + 1, x + w, y + h, VisuColor.TRANSPARENT, fill, 1, 15, 1, 15);
			} else {
				da.rect(x, y, x + w + 1, y + h + 1, VisuColor.TRANSPARENT, fill, 1, 15, 1, 15);
			}
		} else {
			if (showEdges) {
				da.rect(x, y, x + w, y + h, edge, fill, 0, 15, 1, 15);
			} else {
				da.rect(x, y, x + w + 1, y + h + 1, edge, fill, 0, 15, 1, 15);
			}
		}
	    da.endGroup();
	    
	    // The title is drawn after the fill so it stays on top.
	    renderTitle(da);

		da.endGroup();

		da.setCurrentDataContext(null, null);
	}

	/**
	 * Render floating Label Style
	 */
	private boolean renderLabelStyle( IDrawArea da, FormattedText ft, double x, double y, Size textSize){

		if(ft==null) return false;

		double textWidth = ft.getTextWidth();
		double textHeight = ft.getTextHeight();

    	// The product is zero if either dimension is zero, and then no background is drawn.
    	if( (textWidth*textHeight)!=0.0d ){

			HeatMapChartAdapter hCA = (HeatMapChartAdapter)getChart();
		    double lX0 = getWidth() - textSize.getWidth();
		    double lY0 = getHeight() - textSize.getHeight();

		    // The box is centred in the cell; for example, a cell width of 100 with text width 40
		    // gives lX = x + 30.
		    double lX = x + lX0/2;
		    double lY = y + lY0/2;

		    TextUtilities.drawTextStyles( da, ft, lX, lY, textSize, hCA.getLabelMargin(),
   					  18, hCA.getLabelBorder(),  hCA.getLabelBorderColor(), hCA.getLabelBackGroundColor(), false, false );
			return true;
    	}
		return false;
	}

	private void renderTitle( IDrawArea da )
	{
		double h = getHeight();
		double w = getWidth();

		if (valueName_ == null || h <= 0 || w <= 0)
			return;

		double borderX = getX();
		double borderY = getY();

		HeatMapChartAdapter hCA = (HeatMapChartAdapter)getChart();
		double nanHeight = hCA.getNanHeight();

		double labelMargin = hCA.getLabelMargin();
		double x = getX()+labelMargin;
		double y = getY()+labelMargin/2;
		// x and y use a single margin, and the doubled value then sizes backgrounds with a margin
		// on both sides.
		labelMargin *= 2;
		double valueHeight = 0.0;

		Size valueNameSize = valueName_.getPreferredSize();
		double valueNameHeight = 2 * valueNameSize.getHeight();

		// For example, h 60 with title height 10 (doubled to 20) and margin 4 (doubled to 8)
		// leaves a fit of 32.
		double fit = h - (valueNameHeight+labelMargin);
		boolean isBgkDrawn = false;
		if( fit > 0.0 )
		{
			if( valueNameHeight > 0.0 )
			{
				// An empty value still reserves nanHeight when it fits, but nothing is drawn for
				// it.
				if( value_.getText().equals("") )
					valueHeight = (nanHeight < fit) ? nanHeight : 0;    
				else
				{
					valueHeight = value_.getPreferredSize().getHeight();
					if( valueHeight < fit )
					{
						// VALUE group
						da.startGroup("VALUE",1.7E308, 1.7E308,
							1.7E308, 1.7E308, null, 0);
						// The background encloses both value and title and is capped one unit
						// inside the cell.
						double maxWidth = Math.max( value_.getTextWidth(), valueName_.getTextWidth() ) + labelMargin;
						maxWidth = Math.min( w - 1.0, maxWidth );
						double maxHeight = Math.min( h - 1.0, value_.getTextHeight() + valueName_.getTextHeight() + labelMargin );
						Size textSize = new Size( maxWidth, maxHeight );
						// Recording whether a background was drawn keeps the title from drawing a
						// second one.
						isBgkDrawn = renderLabelStyle( da, value_.getFormattedText(), borderX, borderY, textSize );
						value_.render( da, x, y-valueHeight/2+valueNameHeight );
						da.endGroup();
					}
					else
						valueHeight = 0.0;
				}
			}
			else if( hCA.getDataHandlerContainer().getMultiplierFeedDimensionsHandler(1) != null )
			{
				// This branch is reached when the title height is zero and handler 1 exists, and
				// the value is then drawn alone at the margin offset.
				valueHeight = value_.getPreferredSize().getHeight();
				if( valueHeight < fit )
				{
					// VALUE group
					da.startGroup("VALUE",1.7E308, 1.7E308,
						1.7E308, 1.7E308, null, 0);
					double maxWidth = Math.min( w - 1.0, value_.getTextWidth() + labelMargin );
					double maxHeight = Math.min( h - 1.0, value_.getTextHeight() + labelMargin );
					Size textSize = new Size( maxWidth, maxHeight );
					isBgkDrawn = renderLabelStyle( da, value_.getFormattedText(), borderX, borderY, textSize );
					value_.render( da, x, y );
					da.endGroup();
				}
				else
					valueHeight = 0.0;
			}
		}

		//TITLE group
		da.startGroup("TITLE",1.7E308, 1.7E308,
			1.7E308, 1.7E308, null, 0);
		// The title draws its own background only when the value did not.
		if( !isBgkDrawn )
		{
			double maxWidth = Math.min( w - 1.0, valueName_.getTextWidth() + labelMargin );
			double maxHeight = Math.min( h - 1.0, valueName_.getTextHeight() + labelMargin );
			Size textSize = new Size( maxWidth, maxHeight );
			renderLabelStyle( da, valueName_.getFormattedText(), borderX, borderY, textSize );
		}
		// The title moves up by half the value height, and the value sits valueNameHeight below
		// it.
		valueName_.render( da, x, y-valueHeight/2 );
		da.endGroup();
	}
}
