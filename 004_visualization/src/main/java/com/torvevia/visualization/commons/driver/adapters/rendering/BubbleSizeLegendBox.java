package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuStandardMarker;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class BubbleSizeLegendBox extends LegendBox {

	private double maxMarkerWidth_;
	private double maxMarkerHeight_;
	private int keyCount_;

	public BubbleSizeLegendBox(ChartAdapter chart, VisuFont font, VisuColor bgColor, VisuColor edgeColor,
			int mode, int orientation, int alignment, int margin, int border) 
	{
		this(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border, -1);

	}

	public BubbleSizeLegendBox(ChartAdapter chart, VisuFont font, VisuColor bgColor, VisuColor edgeColor,
			int mode, int orientation, int alignment, int margin, int border, int legendIdx) 
	{
		super(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border, legendIdx);
		getLegend().setLegendType(Legend.LegendType.SIZELEGEND);
	}

	/** 
	 * Returns an IRegion object containing all the regions specific to the legend title.
	 * The bubble size region title is looked up in region definition under root/legend/sizelegendtitle.
	 * Therefore if this one exists, return it. If it does not exist,
	 * just call <code>super.getTitleRegion</code>
	 */
	@Override
	protected IRegion getTitleRegion() {
		IRegion r = getChart().getRootSettings().getRegion("root/legend/sizelegendtitle");
		if(r==null) {
			return super.getTitleRegion();
		}
		else {
			return r;
		}
	}
	/**
	 * Adds a new LegendItemEncoder to the Keys list and to the Legend list
	 * 
	 * @param text The current LegendItemEncoder label
	 * @param color The current LegendItemEncoder color
	 * @param context the associated data context
	 */
	@Override
	public void addKey(String text, VisuColor color, DataContext context) {
		addKey(text, color, context, VisuMarker.STANDARD_NOSYMBOL);
	}
	/**
	 * Adds a new LegendItemEncoder to the Keys list and to the Legend list
	 * 
	 * @param text The current LegendItemEncoder label
	 * @param color The current LegendItemEncoder color
	 * @param context the associated data context
	 * @param symbol The current LegendItemEncoder symbol
	 */
	@Override
	public void addKey(String text, VisuColor color, DataContext context, VisuMarker symbol) {
		addKey(text, color, context, symbol, -1, -1);
	}

	/**
	 * Adds a new LegendItemEncoder to the Keys list and to the Legend list
	 *
	 * @param text The current LegendItemEncoder label
	 * @param color The current LegendItemEncoder color
	 * @param context the associated data context
	 * @param marker The current LegendItemEncoder symbol
	 * @param group The current LegendItemEncoder group
	 */
	@Override
	public void addKey( String text, VisuColor color, DataContext context, VisuMarker marker, int group, int extrasInfosBehavior )
	{
		LegendItem li = new BubbleSizeLegendItemEncoder( text, context, color, marker, group );
		getKeys().add( li );
		getLegend().addLegendItem( li );
	}
	

	/**
	 * Adds a new LegendItemEncoder to the Keys list and to the Legend list
	 * at the position idx
	 *
	 * @param text The current LegendItemEncoder label
	 * @param color The current LegendItemEncoder color
	 * @param context the associated data context
	 * @param symbol The current LegendItemEncoder symbol
	 * @param group The current LegendItemEncoder group
	 */
	@Override
	public void addKey( int idx, String text, VisuColor color, DataContext context, VisuMarker symbol, int extrasInfosBehavior, int group ) {
		LegendItem li = new BubbleSizeLegendItemEncoder( text, context, color, symbol, group );
		getKeys().add( idx, li );
		getLegend().addLegendItem( li );
	}


	/**
	 * Computes the necessary size for the Legend and test this previsionnal
	 * size against the viewBox size.
	 *
	 * @param size The available width for root layout process
	 * @param force indicates if minimal size for each group is to be
	 *        respected (any group smaller than this minimal size
	 *        will be forced to none)
	 */
	@Override
	public void layout( Size size, boolean force )
	{
		setBounds( size );
		setForce( force );

		if( isHorizontal() ) {
			layoutH( size );
		} else {
			layoutV( size );
		}
	}

	//Layout a BubbleSizeLegendBox in a vertical mode.
	private void layoutV( Size bounds) {

		int marg2 = 2 * getMargin();
		TextBox titleBox_ = getTitleBox();

		Size titleSize = layoutTitle(0);
		setTotalHeight(titleSize.getHeight());

		layoutKeys(bounds, false, true);

		// The 6 of slack matches the 6 added to the total height in layoutKeys, so that padding
		// alone cannot reject the legend.
		if( isNone() || getTotalHeight() <= 0 || getTotalHeight() + marg2 > bounds.getHeight()+6 )
			resetLegend();
		else
		{

			double neww = getMaxWidth()+marg2;
			if( getMaxWidth() > bounds.getWidth() )
			{
				resetLegend();
			}
			else
			{

				neww = Math.ceil( neww );

				// The 6 added in layoutKeys is removed here before the margins are added back.
				setSize( new Size( neww, Math.ceil( getTotalHeight() - 6 )+marg2 )  ); 

				if( titleBox_ != null )
					titleBox_.layout( new Size( neww - marg2 + 1, titleSize.getHeight() + 1 - 6 ) );
			}
		}
	}

	//Layout a BubbleSizeLegendBox in a horizontal mode.
	private void layoutH( Size bounds) {

		int marg2 = 2 * getMargin();
		TextBox titleBox_ = getTitleBox();

		Size titleSize = layoutTitle(0);
		setTotalHeight(titleSize.getHeight());

		layoutKeys(bounds, true, true);

		if( isNone() || getTotalWidth() <= 0 || getTotalWidth() + marg2 > bounds.getWidth() )
			resetLegend();
		else {
			double newh = getTotalHeight() - 6 + marg2;
			if( newh > bounds.getHeight() )
			{
				resetLegend();
			}
			else
			{
				newh = Math.ceil( newh );

				double neww = Math.ceil( getTotalWidth() );
				// The box must be wide enough for the keys and also for the title, whichever of
				// the two is wider.
				neww = Math.max(neww, titleSize.getWidth())  + marg2;
				setSize( new Size( neww, newh)  ); 

				if( titleBox_ != null )
					titleBox_.layout( new Size( neww - marg2 + 1, titleSize.getHeight() + 1 - 6 ) );
			}
		}
	}


	public static enum SortOrder {
		ASCENDING, DESCENDING;
	};
	public static class SizeLegendItemComparator implements Comparator<BubbleSizeLegendItemEncoder>
	{
		private SortOrder sortOrder_;
		public SizeLegendItemComparator(SortOrder sortOrder) {
			sortOrder_ = sortOrder;
		}

		@Override
		public int compare(BubbleSizeLegendItemEncoder v1,
				BubbleSizeLegendItemEncoder v2) 
		{

			Double d1 = v1.getSymbolSize().getWidth();
			Double d2 = v2.getSymbolSize().getWidth();

			// signum keeps the sign without converting a large difference to int, so the result is
			// always -1, 0 or 1. A NaN width gives 0 and counts as equal.
			int compare = (int) Math.signum(d1 - d2);

			if(sortOrder_ == SortOrder.ASCENDING) {
				return compare;
			}
			else {
				return (compare * -1);
			}

		}

	}
	private ArrayList<BubbleSizeLegendItemEncoder> sortLegendItemEncoder() {
		ArrayList<BubbleSizeLegendItemEncoder> legendItems = new ArrayList<BubbleSizeLegendItemEncoder>();
		ArrayList<LegendItem> l = getKeys();
		for(int i=0;i<l.size();i++) {
			legendItems.add((BubbleSizeLegendItemEncoder)l.get(i));
		}
		// Largest first; layoutKeys and both render loops depend on index 0 being the biggest
		// bubble.
		Collections.sort(legendItems,new SizeLegendItemComparator(SortOrder.DESCENDING));
		return legendItems;
	}


	// Layout using available maximal width
	private void layoutKeys( Size bounds, boolean isHorizontal , boolean hasTitle )
	{
		int marg2 = 2 * getMargin();
		FormattedText ft = null;
		double boundHeight = bounds.getHeight() - marg2 - getTotalHeight();
		double boundWidth  = bounds.getWidth() - marg2;

		double maxKeyHeight = 0;
		double maxKeyWidth  = 0;

		ArrayList<BubbleSizeLegendItemEncoder> legendItems = sortLegendItemEncoder();

		int keyMaxIndex = 0;
		boolean hasEnoughSpace = true;
		double maxTextHeight = 0;
		double minTextHeight = 0;

		// Fit biggest symbol
		while( keyMaxIndex< legendItems.size() && hasEnoughSpace)
		{

			BubbleSizeLegendItemEncoder k = legendItems.get(keyMaxIndex) ;
			Size symbolSize = k.getSymbolSize();
			// A symbol of zero width and height has nothing to draw and is skipped rather than
			// treated as too big or too small.
			if( symbolSize.getWidth() == 0 && symbolSize.getHeight() == 0 )
			{
				keyMaxIndex++;
				continue;
			}

			if(( boundHeight < symbolSize.getHeight()) || (boundWidth  < symbolSize.getWidth()))
			{
				hasEnoughSpace = false;
				break;
			}

			// Compute markerSize
			Size sz = null;

			// Orientation 3 stacks the label under the symbol, so the text gets the height left
			// below it; otherwise the text sits beside the symbol and loses its width plus 4 + 7 +
			// 4 of padding and leader line.
			if( getOrientation() == 3 ) {
				sz = new Size( boundWidth, boundHeight - symbolSize.getHeight() );	
				ft = getFormattedText(k, sz, isHorizontal);
			} else {
				sz = new Size( boundWidth - symbolSize.getWidth() - 4 - 7 -4, boundHeight );
				ft = getFormattedText(k, sz, isHorizontal);
			}
			if( ft == null )
			{
				hasEnoughSpace = false;
				break;
			}

			double keyHeight, keyWidth;
			if( getOrientation() == 3 ) {

				double textHeight = ( getMode() == 2 ) ? DrawArea.iCeil( ft.getHeight() ) : ft.getHeight();
				// The 6 + 7 matches the gap and leader length that basicKeyRenderV adds between
				// symbol and text (markerHeight = maxMarkerHeight_ + 7 + 6).
				keyHeight = textHeight + symbolSize.getHeight() + 6 + 7 ; 
				keyWidth = ft.getWidth() / 2 + Math.max(symbolSize.getWidth(), ft.getWidth() / 2 ) + 4;
			} else {
				keyHeight = ft.getHeight()/2 + Math.max( symbolSize.getHeight(), ft.getHeight()/2 );
				double textWidth = ( getMode() == 2 ) ? DrawArea.iCeil( ft.getWidth() ) : ft.getWidth();
				keyWidth = textWidth + symbolSize.getWidth() + 4 + 7 + 4;
			}

			if( keyHeight > boundHeight && !isHorizontal )
			{
				hasEnoughSpace = false;
				break;
			}
			if( keyWidth > boundWidth && isHorizontal )
			{
				hasEnoughSpace = false;
				break;
			} 

			k.setFormattedText( ft );


			// Holds the largest key's label extent along the axis where labels line up, used below
			// to keep the smaller labels from overlapping it.
			maxTextHeight = ( getOrientation() == 3 ) ? ft.getWidth() : ft.getHeight();

			maxKeyHeight = keyHeight;
			maxKeyWidth = keyWidth;
			// All later keys are drawn inside this largest marker's box, so its size becomes the
			// shared frame for rendering.
			maxMarkerHeight_ = symbolSize.getHeight();
			maxMarkerWidth_ = symbolSize.getWidth();
			keyCount_++;
			break;
		}

		boolean hasMin = false;
		// Walks from the smallest bubble upward toward the largest one already placed; the loop
		// stops before reaching keyMaxIndex so the largest key is never placed twice.
		int keyMinIndex = legendItems.size()-1;
		while( keyMinIndex > keyMaxIndex && hasEnoughSpace )
		{

			BubbleSizeLegendItemEncoder k = legendItems.get(keyMinIndex) ;

			Size symbolSize = k.getSymbolSize();

			if( symbolSize.getWidth() == 0 && symbolSize.getHeight() == 0 )
			{
				keyMinIndex--;
				continue;
			}

			if(( boundHeight < symbolSize.getHeight()) || (boundWidth  < symbolSize.getWidth()))
			{
				hasEnoughSpace = false;
				break;
			}

			// Compute markerSize
			Size sz = null;

			if( getOrientation() == 3 ) {
				sz = new Size( boundWidth, boundHeight - symbolSize.getHeight() );	
				ft = getFormattedText(k, sz, isHorizontal);
			} else {
				sz = new Size( boundWidth - symbolSize.getWidth() - 4 - 7 -4, boundHeight );
				ft = getFormattedText(k, sz, isHorizontal);
			}
			if( ft == null )
			{
				hasEnoughSpace = false;
				break;
			}

			double keyHeight, keyWidth;
			boolean isOverlapped = false;
			if( getOrientation() == 3 ) {

				double textHeight = ( getMode() == 2 ) ? DrawArea.iCeil( ft.getHeight() ) : ft.getHeight();
				// Smaller keys nest inside the largest marker, so their height uses
				// maxMarkerHeight_ rather than their own symbol size.
				keyHeight = textHeight + maxMarkerHeight_ + 6 + 7 ; 
				if( ! hasMin ) {
					keyWidth = ft.getWidth() / 2 + Math.max(maxKeyWidth, ft.getWidth() / 2);
					// The first smaller key must leave room between its label and the largest
					// key's label along the marker's width; 4 is the minimum gap. For example,
					// with a marker width of 40 and a largest label of 20, the new label may be up
					// to 2 * (40 - 10 + 4) = 68 wide.
					if ( maxMarkerWidth_ -  maxTextHeight /2 < ft.getWidth() / 2 - 4)
						isOverlapped = true;
				}
				else {
					keyWidth = ft.getWidth() / 2 + Math.max(maxMarkerWidth_ / 2, ft.getWidth() / 2);
					// Once several keys are placed, their labels share the marker span evenly, so
					// the required room grows with keyCount_ - 1 label widths.
					if ( maxMarkerWidth_ - maxTextHeight/2 - minTextHeight/2 < ft.getWidth()*(keyCount_ - 2 + 1) - 4)
						isOverlapped = true;
				}
			} else {
				if( ! hasMin ) {
					keyHeight = ft.getHeight()/2 + Math.max( maxKeyHeight, ft.getHeight()/2 );	
					if ( maxMarkerHeight_ - maxTextHeight /2 < ft.getHeight() / 2 - 4 )
						isOverlapped = true;
				}
				else {
					keyHeight = ft.getHeight()/2 + Math.max( maxMarkerHeight_ / 2, ft.getHeight()/2 );
					if ( maxMarkerHeight_ - maxTextHeight/2 - minTextHeight/2 < ft.getHeight()*(keyCount_- 2 + 1) -4)
						isOverlapped = true;
				}
				double textWidth = ( getMode() == 2 ) ? DrawArea.iCeil( ft.getWidth() ) : ft.getWidth();
				keyWidth = textWidth + maxMarkerWidth_ + 4 + 7 +4;
			}
			// An overlapping key is skipped, the next smaller one is tried
			if( isOverlapped )
			{
				keyMinIndex--;
				continue;
			}

			if( keyHeight > boundHeight && !isHorizontal )
			{
				hasEnoughSpace = false;
				break;
			}
			if( keyWidth > boundWidth && isHorizontal )
			{
				hasEnoughSpace = false;
				break;
			}

			k.setFormattedText( ft );

			maxKeyHeight = Math.max(keyHeight, maxKeyHeight);
			maxKeyWidth = Math.max(keyWidth, maxKeyWidth);


			if(!hasMin){
				minTextHeight = ( getOrientation() == 3 ) ? ft.getWidth() : ft.getHeight();
			}
			hasMin = true;
			keyCount_++;	
			keyMinIndex--;

		}

		// When keys do not fit, everything is cleared and the keys are laid out again without a
		// title, which frees the title height. The hasTitle flag allows only one such retry.
		if(! hasEnoughSpace )
		{

			setTitleBox(null);
			setTotalHeight(0);
			setTotalWidth(0);
			setMaxHeight(0);
			setMaxWidth(0);
			maxMarkerWidth_ = 0;
			maxMarkerHeight_ = 0;
			keyCount_ = 0;
			if( hasTitle )
				layoutKeys( bounds, isHorizontal, false);
			return;
		}

		// keyCount_ is zero when every symbol had zero size; the legend is then left as it was, so
		// a none flag set earlier is not cleared.
		if(keyCount_ > 0) {

			// The extra 6 is the same value that layoutV and layoutH subtract again when sizing
			// the box and the title.
			setTotalHeight(getTotalHeight() + maxKeyHeight + 6);

			// Compute the maximal widths of this layout
			setTotalWidth(maxKeyWidth);

			setMaxWidth( Math.max(maxKeyWidth, getMaxWidth()));
			setMaxHeight( Math.max( maxKeyHeight, getMaxHeight()));
			setNone(false);
		}
	}


	@Override
	public void getMap( VisuGraphicMap map, double x, double y )
	{
		getRenderMap( null, map, x, y );
	}


	@Override
	protected void getRenderMap( IDrawArea da, VisuGraphicMap map, double x, double y )
	{				
		double dx = x + getMargin();
		double dy = y + getMargin();
		dy = titleRender( da, map, dx, dy, true );
		if( map != null ) {
			if( getLegendRegionDef() == null )
				setLegendRegionDef(getChart().getRootSettings().getRegionDef().getRegion("root/legend/legendItem"));

			getRoot().removeAllDynamicRegions();
		}
		if (da!= null) da.startGroup("ITEMS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
		if( getOrientation() == 3 ) {
			getRenderMapV(da, dx, dy);	
		}
		else {
			getRenderMapH(da, dx, dy);
		}
		if (da != null) da.endGroup();
	}

	/**
	 * Render legend for the keys in a horizontal mode
	 *
	 * @param da access to the draw area
	 * @param dx x position of current key
	 * @param dy y position of current key
	 */
	private void getRenderMapH( IDrawArea da, double dx, double dy )
	{				
		ArrayList<BubbleSizeLegendItemEncoder> legendItems = sortLegendItemEncoder();

		FormattedText ft = null;
		int keyIndex = 0;
		double dySymbol = dy;
		double dyText;
		Iterator<BubbleSizeLegendItemEncoder> legendItem = legendItems.iterator();
		while (legendItem.hasNext())
		{

			BubbleSizeLegendItemEncoder k = legendItem.next();

			ft = k.getFormattedText();
			if( ft == null )
				continue;
			if( keyIndex == 0 ) {
				dySymbol += ft.getHeight() / 2;
				dyText = dySymbol;	
			} else {
				// Labels are spread evenly down the largest marker's height. For example, with 3
				// keys and a height of 40, the key at index 1 sits 20 below and the key at index 2
				// sits 40 below. When keyCount_ is 1, only index 0 reaches this code, so there is
				// no division by zero.
				dyText = dySymbol + maxMarkerHeight_ * keyIndex / (keyCount_-1);
			}
			Size symbolSize = k.getSymbolSize();

			if (da != null) 
				basicKeyRenderH(da, dx + 4, dySymbol, dyText, k, ft, symbolSize);

			keyIndex++;
		}
	}


	/**
	 * Render legend for the keys in a vertical mode
	 *
	 * @param da access to the draw area
	 * @param dx x position of current key
	 * @param dy y position of current key
	 */
	private void getRenderMapV( IDrawArea da, double dx, double dy )
	{				
		ArrayList<BubbleSizeLegendItemEncoder> legendItems = sortLegendItemEncoder();

		FormattedText ft = null;
		int keyIndex = 0;
		double dxSymbol = dx + 4; 
		double dxText;

		// Shifts the symbols right by half the smallest label's width so that the centred label
		// does not extend left of the box.
		if( keyCount_ > 1 ) {
			for(int keyMinIndex = legendItems.size() -1; keyMinIndex >= 0 ; keyMinIndex-- ) {
				BubbleSizeLegendItemEncoder k = legendItems.get(keyMinIndex) ;
				ft = k.getFormattedText();
				if( ft != null ) {
					dxSymbol += ft.getWidth() / 2 ;
					break;
				}
			}
		}
		Iterator<BubbleSizeLegendItemEncoder> legendItem = legendItems.iterator();
		while (legendItem.hasNext())
		{

			BubbleSizeLegendItemEncoder k = legendItem.next();

			ft = k.getFormattedText();
			if( ft == null )
				continue;
			if( keyIndex == 0 ) 
				dxText = dxSymbol + maxMarkerWidth_;
			else
				dxText = dxSymbol + maxMarkerWidth_ *  (keyCount_ - keyIndex -1) / (keyCount_-1);

			Size symbolSize = k.getSymbolSize();

			if (da != null) 
				basicKeyRenderV(da, dxSymbol, dy, dxText, k, ft, symbolSize);

			keyIndex++;
		}
	}

	/**
	 * Common part of rendering keys in horizontal legend.
	 */
	private void basicKeyRenderH(IDrawArea da, double dx, double dySymbol, double dyText, 
			LegendItemEncoder k, FormattedText ft, Size symbolSize) 
	{
		VisuColor color = null;
		DataContext dc = null;

		VisuMarker shape = VisuMarker.STANDARD_CIRCLE;

		if (k!=null) 
		{
			color = k.getColor();
			dc = k.getDataContext();
			shape = k.getVisuMarker();
		}
		da.startGroup( "ITEM", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0 );
		da.setCurrentDataContext(null, dc);

		//Symbol Rendering 
		//TODO: Render using style
		double symbX = DrawArea.iRound( dx ) + (maxMarkerWidth_ - symbolSize.getWidth()) / 2;
		// The bubbles share a bottom edge, so each smaller symbol is shifted down by the height
		// difference and centred horizontally.
		double symbY = DrawArea.iRound( dySymbol ) + (maxMarkerHeight_ - symbolSize.getHeight());

		renderSymbol( da,shape,symbX,symbY, color, symbolSize );

		double x1 = dx + maxMarkerWidth_/2;
		double x2 = dx + maxMarkerWidth_ + 7;

		if( dyText <= dySymbol ) {
			da.hLine(x1, x2, dySymbol, VisuColor.GREY);
		} else if( dyText < dySymbol + maxMarkerHeight_ )
		{
			// The point where the label's row crosses the marker outline, taken on an ellipse with
			// the largest marker's half-axes, so the leader starts at that outline.
			double xOffset = Math.sqrt( Math.pow(maxMarkerWidth_/2, 2) - Math.pow( Math.abs( maxMarkerHeight_/2 - (dyText - dySymbol) ), 2 ));
			da.line( x1 , symbY + symbolSize.getHeight()/2 ,x1 + xOffset , dyText, VisuColor.GREY, 1, false);
			da.hLine(x1+xOffset, x2, dyText, VisuColor.GREY);

		} else {
			da.hLine(x1, x2, dySymbol+maxMarkerHeight_, VisuColor.GREY);
		}
		//Text rendering
		double markerWidth = maxMarkerWidth_ + 7 + 4;

		double dx0 = dx;
		if (!isHorizontal()) {
			switch (getAlignment() & 0x47) {
			case 2:
				dx0 += (getWidth() - ft.getWidth() - (2 * getMargin()) - (k == null ? 0 : markerWidth)) / 2;
				break;
			case 4:
				dx0 += (getWidth() - ft.getWidth() - (2 * getMargin()) - markerWidth);
				break;
			default:
				break;
			}
		}
		da.drawText(ft,
				dx0 + (k == null ? 0 : markerWidth),
				dyText - ft.getHeight() / 2,
				9);


		da.setCurrentDataContext( null, null );
		da.endGroup();
	}

	/**
	 * Common part of rendering keys in vertical legend.
	 */
	private void basicKeyRenderV(IDrawArea da, double dxSymbol, double dy, double dxText, 
			LegendItemEncoder k, FormattedText ft, Size symbolSize) 
	{
		VisuColor color = null;
		DataContext dc = null;

		VisuMarker shape = VisuMarker.STANDARD_CIRCLE;

		if (k!=null) 
		{

			color = k.getColor();
			dc = k.getDataContext();
			shape = k.getVisuMarker();
		}
		da.startGroup( "ITEM", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0 );
		da.setCurrentDataContext(null, dc);


		//Symbol Rendering
		//TODO: Render using style
		double symbX = DrawArea.iRound( dxSymbol );
		// In vertical mode the bubbles share the left edge and are centred vertically.
		double symbY = DrawArea.iRound( dy )+ (maxMarkerHeight_ - symbolSize.getHeight()) / 2;

		renderSymbol(da,shape,symbX,symbY,color,symbolSize);

		double y1 = dy + maxMarkerHeight_/2;
		double y2 = dy + maxMarkerHeight_ + 7;

		if( dxText <= dxSymbol ) {
			da.vLine(dxSymbol, y1, y2, VisuColor.GREY);
		}
		else if( dxText < dxSymbol + maxMarkerWidth_ ) {
			// The same outline intersection as in the horizontal case, with the axes swapped.
			double yOffset = Math.sqrt( Math.pow(maxMarkerHeight_/2, 2) - Math.pow( Math.abs( maxMarkerWidth_/2 - (dxText - dxSymbol) ), 2 ));
			da.line( symbX + symbolSize.getWidth()/2, y1, dxText, y1 + yOffset, VisuColor.GREY, 1, false);
			da.vLine(dxText, y1 + yOffset, y2, VisuColor.GREY);
		}
		else {
			da.vLine(dxSymbol + maxMarkerWidth_, y1, y2, VisuColor.GREY);
		}

		//Text rendering
		double markerHeight = maxMarkerHeight_ + 7 + 6;
		da.drawText( ft, dxText - ft.getWidth() / 2, dy + markerHeight, 9 );


		da.setCurrentDataContext( null, null );

		da.endGroup();
	}

	/**
	 * Common part of rendering symbol.
	 */
	private void renderSymbol( IDrawArea da, VisuMarker shape, double symbX, double symbY, VisuColor color, Size symbolSize ) 
	{

		da.startGroup( "MARKER", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0 );

		if (shape != null && !shape.isEmpty())
		{

			VisuMarkerType type = shape.getMarkerType();
			// Bitmap markers are not drawn in this legend; the group is closed before returning so
			// that start and end calls stay paired.
			if (type == VisuMarkerType.BITMAP) {
				da.endGroup();
				return;
			}

			switch (type)
			{
			case STANDARD: 
				VisuStandardMarker vsm = (VisuStandardMarker)shape.getMarkerContent();

				VisuColor edgeColor = color.darker();

				// Smaller bubbles are drawn inside the largest one, so a white edge keeps them
				// distinct from the one behind.
				if (symbolSize.getWidth() < maxMarkerWidth_)
					edgeColor = VisuColor.WHITE;

				if (!vsm.isCircle() && !vsm.isEllipse())
				{
					int[] coord = vsm.getCoordinates();
					double[] xCoor = new double[coord.length / 2];
					double[] yCoor = new double[coord.length / 2];

					for (int j = 0; j < xCoor.length; j++) {
						xCoor[j] = symbX + coord[2 * j];
						yCoor[j] = symbY + coord[2 * j + 1];
					}

					da.polygon(xCoor, yCoor, xCoor.length, edgeColor, color, 1);
				} 
				else
				{
					double radiusX = symbolSize.getWidth() / 2;
					double radiusY = symbolSize.getHeight() / 2;

					da.circle(symbX + radiusX, symbY + radiusY, radiusX, radiusY, edgeColor, color );
				}
				break;
			default :
				throw new VisualizationInternalException("Unsupported VisuMarker type: " + type );
			}
		} else {
			// With no marker, a 9 by 9 square is drawn in its place.
			da.rect(symbX, symbY, symbX + 9 - 1, symbY + 9 - 1, VisuColor.MARKER, color,0, 15, 1, 0);
		}
		da.endGroup();			
	}


	/*
	 * Layout title and compute maximal width
	 */
	@Override
	protected Size layoutTitle(int nlk) 
	{
		final Size titleSize = super.layoutTitle(nlk);

		setMaxWidth(titleSize.getWidth());
		setMaxHeight(0);
		// The marker and count state is reset here because layoutKeys adds to keyCount_ and reads
		// these fields, and every layout begins with layoutTitle.
		maxMarkerWidth_ = 0;
		maxMarkerHeight_ = 0;
		keyCount_ =0;

		return titleSize;
	}

	private FormattedText getFormattedText(LegendItemEncoder k, Size bound, boolean isHorizontal) 
	{

		Size sz = null;
		FormattedText ft = null;
		double w = bound.getWidth();
		double h = bound.getHeight();

		if( !isHorizontal ) {

			if( getMode() == 1 ) {
				sz = new Size( w, 0 );			
			}
			else
			{
				sz = new Size( w, h );
			}

		} else { 
			if( getMode() == 1 ) {
				// Horizontal wrapping mode gets at least 40 of width for a label, even when the
				// space remaining is smaller.
				w = Math.max(w, 40); 
				sz = new Size( w, h );			
			}
			else
			{
				sz = new Size( 0, h );			
			}
		}

		String text = (k.getLabel() == null) ? null : k.getLabel().trim();

		ft = layoutText(k, text, sz);	

		if (ft != null)
		{
			// An empty layout of a non-empty label means the label does not fit
			if(ft.getFullText().equals("") && ! text.equalsIgnoreCase(ft.getFullText()))
				return null;
		}

		return ft;

	}

	/**
	 * Helper function to modify a legend key : modifies the symbol of the key
	 * at the given index and recomputes its marker size
	 *
	 * @param idx the index of the key
	 * @param symbol the new value of the symbol
	 */
	@Override
	public void modifyLegendSymbol(int idx, VisuMarker symbol)
	{
		super.modifyLegendSymbol(idx, symbol);

		// Recompute marker size
		BubbleSizeLegendItemEncoder legendKey = (BubbleSizeLegendItemEncoder)getKeys().get(idx);
		// The symbol size controls sorting and layout, so it must be recomputed after the marker
		// changes.
		legendKey.calculateSymbolSize();
	}
}
