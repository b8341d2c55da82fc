/*
 * Lays out and draws a single-value tile: a title band, a subtitle band, a large KPI number with
 * an optional abbreviation and change marker, and a footer band, all sized from the body rectangle
 * of the wrapping adapter. The layout method must run before render. It calls init, which reads
 * the measure, target and previous values from the adapter's data handler container, picks colors
 * and splits the body into stacked zones; the layout methods then size each text by searching font
 * sizes and store TextBoxElement objects and coordinates in fields that render and
 * renderBackGround read. Bodies under 50 pixels in either direction take a microchart path that
 * keeps only a KPI zone. When a graphic map is given, laid-out zones also register their
 * rectangles as regions.
 */
package com.torvevia.visualization.chartlib.adapters.placement.tile;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.TileDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TileChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TileMeasureBasedColoringHandler;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextBlock;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.IUidBasedFormatFactory;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;

import java.util.Iterator;
import java.util.Properties;

/**
 * This class handles the layout of a Tile chart.
 */
public class TileChart
{
	/**
	 * State id of the "root/tileTitle" titleTextMode property that makes layoutTitle show the
	 * configured text instead of the measure title.
	 */
	private static final String CUSTOM_MODE_VALUE = "customMode";//$NON-NLS-1$
	/**
	 * State id of the "root/kpi" kpiTextMode property that makes getFormattedValue use
	 * FioriFormatter, which splits the value into a short number and an abbreviation.
	 */
	private static final String FIORI_MODE_VALUE = "niceFormatMode";//$NON-NLS-1$
	// constants for maximum sizes for limiting font size
	private static final double DEFAULT_TITLE_HEIGHT_RATIO = 0.4;
	/**
	 * Title share of the non-KPI height once the title wraps; with the two wrapped 0.22 ratios the
	 * three sum to 1.0, just as the unwrapped 0.4, 0.3 and 0.3 do.
	 */
	private static final double DEFAULT_TITLE_HEIGHT_2_RATIO = 0.56;
	private static final double DEFAULT_SUBTITLE_HEIGHT_RATIO = 0.3;
	private static final double DEFAULT_SUBTITLE_HEIGHT_2_RATIO = 0.22;
	private static final double DEFAULT_FOOTER_HEIGHT_RATIO = 0.3;
	private static final double DEFAULT_FOOTER_HEIGHT_2_RATIO = 0.22;

    /**
     * Count of widest characters that must fit across the KPI zone in Fiori mode; maxWidth divided
     * by this gives the allowed width of one LARGEST_CHARACTER.
     */
    private static final double DEFAULT_MAX_DISPLAYED_CHARARCTERS_COUNT = 4.5;

    /**
     * Reference glyph measured to bound the KPI font in Fiori mode, where the width of the actual
     * text is not checked.
     */
    private static final String LARGEST_CHARACTER = "5"; //$NON-NLS-1$

    /**
     * Share of the tile width reserved at the right for the abbreviation and change marker, e.g.
     * 0.2 × 290 = 58 pixels.
     */
    private static final double DEFAULT_ABBREVIATION_ZONE_WIDTH_RATIO = 0.2;

	/**
	 * Margin used when the adapter margin is -1 and the tile is not below the inner minimum sizes.
	 */
	private static final double DEFAULT_MARGIN = 5.0; // 5 pixels

    /**
     * When width_ or height_ is under these, a margin of -1 collapses to zero.
     */
    private static final int MINIMUM_INNER_WIDTH = 50;
	private static final int MINIMUM_INNER_HEIGHT = 70;
	/**
	 * When the body width or height is under these, init switches to microchartModeInit.
	 */
	private static final int MINIMUM_HEIGHT = 50;
	private static final int MINIMUM_WIDTH = 50;
    /**
     * Tile rectangle after margins, set by init from the body layout.
     */
    private double left_;
	private double top_;
	private double titleZoneHeight_;
	private double width_;
	private double height_;
	private double right_;
	private double bottom_;
	private double subTitleZoneTop_;
	private double subTitleZoneHeight_;
	/**
	 * Zone tops and heights; renderBackGround fills from each top to the next zone's top, so the
	 * order title, subtitle, KPI, footer must hold.
	 */
	private double kpiZoneTop_;
	private double kpiZoneHeight_;
	/**
	 * Height left for title, subtitle and footer once the KPI ratio is applied.
	 */
	private double leftHeight_;
	private double footerZoneTop_;
	private double footerZoneHeight_;
	/**
	 * Corner radius; zero when rounded corners are off and in microchart mode.
	 */
	private int radius_;
	private String measureName_;
	private double measureValue_;
	private double targetMeasureValue_;
	/**
	 * After init this holds current minus previous rather than the previous value; its sign
	 * selects the marker shape.
	 */
	private double previousMeasureValue_;
	private TextBoxElement title_;
	private TextBoxElement subTitle_;
	private double kpiLabelMaxHeight_;
	private TextBoxElement kpi_;
	private double kpiZoneWidth_;
	private TextBoxElement footer_;
	private double abbreviationLabelMaxHeight_;
	private TextBoxElement abbreviation_;
	private BaseChartAdapter adapter_;
	private GraphicInstance gi_;
	/**
	 * Formatted KPI text and abbreviation, produced by getFormattedValue during init.
	 */
	private FormatInfo formattedValue_;
	private double abbreviationZoneWidth_;
	/**
	 * Triangle vertices in absolute coordinates, filled by layoutPreviousMarker and drawn by
	 * render.
	 */
	private double[] polaritySymbolYCoords_;
	private double[] polaritySymbolXCoords_;
	private VisuColor kpiColor_;
	private VisuColor abbreviationColor_;
	/**
	 * Formatter built from the measure's own format; getFormattedValue replaces it when a custom
	 * format expression is set.
	 */
	private NumericFormatterAdapter valueFormatter_;
	private boolean isMicroChart_;
	private boolean isTitleWrapped_;
	private TileMeasureBasedColoringHandler tileMBCH_;
	private double abbreviationZoneLeft_;
	private TextBoxElement title2_;
	private DataContext dataContext_;
	/**
	 * True only when a previous-value feed exists; render then draws equalChar_ or the triangle.
	 */
	private boolean hasPreviousSymbol_;
	private TextBoxElement equalChar_;
	
	/**
	 * TileChart constructor.
	 * 
	 * @param adapter
	 */
	public TileChart(BaseChartAdapter adapter)
	{
		this.adapter_ = adapter;
		// The graphic instance is cached once; every property lookup goes through it.
		gi_ = adapter_.getGraphicInstance();
	}
	
	/**
	 * Returns the BaseChartAdapter that wrap this TileChart
	 * 
	 * @return
	 */
	public BaseChartAdapter getBaseChartAdapter()
	{
		return adapter_;
	}
	
	/**
	 * Layout for bodies under 50 pixels on a side: no margin, no radius, no title, subtitle or
	 * footer, with the whole body as KPI zone. Like init, it reserves 20% of the width for the
	 * abbreviation zone only when a previous feed exists or the value carries an abbreviation.
	 */
	private void microchartModeInit()
	{
		radius_ = 0;
		ChartElement bodyLayout = adapter_.getBodyLayout();
		width_ = bodyLayout.getWidth();
		height_ = bodyLayout.getHeight();
		left_ = bodyLayout.getX();
		top_ = bodyLayout.getY();
		right_ = left_ + width_;
		bottom_ = top_ + height_;
		
		titleZoneHeight_ = 0;
		subTitleZoneTop_ = 0;
		kpiZoneTop_ = top_;
		kpiZoneHeight_ = height_;
		// With a zero footer height this makes the KPI background fill down to the body bottom.
		footerZoneTop_ = Math.floor(top_ + kpiZoneHeight_);
		footerZoneHeight_ = 0;
		
		formattedValue_ = getFormattedValue(measureValue_);
		
		TileChartAdapter tileChartAdaptater = (TileChartAdapter) getBaseChartAdapter();
		TileDataHandlerContainer tileDHC = (TileDataHandlerContainer) tileChartAdaptater.getDataHandlerContainer();
		// Check whether the chart has a previous or not.
		FeedMeasuresHandler previousFMH = tileDHC.getPreviousFeedMesuresHandler();
		
		if (previousFMH == null && "".equals(formattedValue_.abbreviation_))
		{
			abbreviationZoneWidth_ = 0;
		}
		else
		{
			abbreviationZoneWidth_ = Math.floor(width_ * DEFAULT_ABBREVIATION_ZONE_WIDTH_RATIO);
		}
		kpiZoneWidth_ = Math.floor(width_ - abbreviationZoneWidth_);
		abbreviationZoneLeft_ = right_ - abbreviationZoneWidth_;
		
		// The KPI font is bounded by the smaller side of the KPI zone, e.g. a 40 by 30 body with a
		// previous feed gives an 8 wide abbreviation zone, a 32 wide KPI zone and a label limit of
		// 30.
		kpiLabelMaxHeight_ = Math.floor(Math.min(kpiZoneHeight_, kpiZoneWidth_));
	}
	
	/**
	 * Reads data and settings and computes zone geometry before any other layout step. The measure
	 * must be read first because getFormattedValue formats measureValue_, and layoutTitle, called
	 * in the middle, can change titleZoneHeight_ and isTitleWrapped_, which the later zone sizes
	 * depend on.
	 */
	private void init(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		TileChartAdapter tileChartAdaptater = (TileChartAdapter) getBaseChartAdapter();
		TileDataHandlerContainer tileDHC = (TileDataHandlerContainer) tileChartAdaptater
				.getDataHandlerContainer();
		
		FeedMeasuresHandler feedMeasuresHandler = tileDHC.getFeedMeasuresHandler();
		
		IRegion rootSettings = adapter_.getRootSettings();
		
		// Reset on each layout; it stays null when the measure has no defined format.
		valueFormatter_ = null;
		MeasureValues measureValues = feedMeasuresHandler.getMeasureValues();
		IFormatPattern format = measureValues.getFormat();
		if (format != null && ! format.equals(FormatHelper.UNDEFINED_FORMAT))
        {
			valueFormatter_ = new NumericFormatterAdapter(gi_, (INumericFormatPattern) format);
        }
		
		measureName_ = feedMeasuresHandler.getTitle();
		// Only the first value of each feed is used.
		double[] values = feedMeasuresHandler.getData(0);
		measureValue_ = values[0];
		
		// This data context is attached to the KPI region and element.
		dataContext_ = tileDHC.nextDataFilters(false);
		
		FeedMeasuresHandler targetFMH = tileDHC.getTargetFeedMesuresHandler();
		// With a target feed, the KPI and abbreviation share one color that the measure-based
		// coloring handler derives from current against target, honoring the palette mirror mode;
		// without one, each takes its own configured font color.
		if (targetFMH != null)
		{
			double[] targetValues = targetFMH.getData(0);
			targetMeasureValue_ = targetValues[0];
			tileMBCH_ = new TileMeasureBasedColoringHandler(tileChartAdaptater, measureValue_,
					targetMeasureValue_);
			ColorAdapter colorAdapter = adapter_.getDynamicColorPalette();
			tileMBCH_.initialize(gi_, rootSettings, colorAdapter, false);

            VisuBool mirrorPropertyValue = (VisuBool) rootSettings
					.getPropertyValue( "Palette/coloring/mirror_mode");
			boolean isMirrorMode = mirrorPropertyValue.booleanValue();
			kpiColor_ = tileMBCH_.getColorValue(dataContext_, 0, isMirrorMode);
			abbreviationColor_ = kpiColor_;
		}
		else
		{
			VisuFont font = (VisuFont) gi_.getPropertyValue("root/kpi", "kpiFont");
			VisuRGBA fontColor = font.getFontColor();
			
			kpiColor_ = new VisuColor(fontColor);
			
			VisuFont abbreviationFont = (VisuFont) gi_.getPropertyValue("root/kpi",
					"kpiTextMode/abbreviationFont");
			VisuRGBA abbreviationFColor = abbreviationFont.getFontColor();
			abbreviationColor_ = new VisuColor(abbreviationFColor);
		}
		
		hasPreviousSymbol_ = false;
		FeedMeasuresHandler previousFMH = tileDHC.getPreviousFeedMesuresHandler();
		if (previousFMH != null)
		{
			double[] previousValues = previousFMH.getData(0);
			previousMeasureValue_ = previousValues[0];
			// Stored as a difference: current 120 and previous 100 give 20 and an upward triangle,
			// and equal values give 0 and an equals sign.
			previousMeasureValue_ = measureValue_ - previousMeasureValue_;
			hasPreviousSymbol_ = true;
		}
        
        ChartElement bodyLayout = adapter_.getBodyLayout();
        // Either body dimension under 50 triggers microchart mode, which returns before the
        // margin, radius and zone ratios below.
        isMicroChart_ = bodyLayout.getWidth() < MINIMUM_WIDTH || bodyLayout.getHeight() < MINIMUM_HEIGHT;
		if (isMicroChart_)
		{
			microchartModeInit();
			return;
		}

		int margin = tileChartAdaptater.getMargin();
		// Since && binds tighter than ||, margin 0 always means no margin, and -1 means none only
		// when width_ or height_ is under the inner minimums; otherwise a non-negative margin is
		// used as given and -1 becomes 5 pixels.
		boolean bMargin = margin == 0 || margin == -1
				&& (width_ < MINIMUM_INNER_WIDTH || height_ < MINIMUM_INNER_HEIGHT);
		double finalMargin = bMargin ? 0 : ((margin >= 0) ? margin : DEFAULT_MARGIN);
		
		VisuBool hasRoundedCorner = (VisuBool) gi_.getPropertyValue("root", "General/roundedcorner");
		// The radius is a sixteenth of the shorter side, e.g. 160 by 120 gives 7.
		radius_ = hasRoundedCorner.booleanValue() ? (int)Math.floor(Math.min(width_, height_)/16.0):0;
		
		// The margin applies on both sides: a 300 wide body with margin 5 gives width 290 starting
		// at x + 5.
		double doubleFinalMargin = 2 * finalMargin;
		width_ = bodyLayout.getWidth() - doubleFinalMargin;
		height_ = bodyLayout.getHeight() - doubleFinalMargin;
		left_ = bodyLayout.getX() + finalMargin;
		top_ = bodyLayout.getY() + finalMargin;
		right_ = left_ + width_;
		bottom_ = top_ + height_;
		
		VisuDouble kPIHeightRatio = (VisuDouble) gi_.getPropertyValue("root/kpi", "kpiHeightRatio");
		// E.g. height 200 with ratio 0.5 gives a 100 pixel KPI zone, leaving 100 for the other
		// zones and a 40 pixel title before any wrap.
		kpiZoneHeight_ = Math.floor(height_ * kPIHeightRatio.doubleValue());
		leftHeight_ = height_ - kpiZoneHeight_;
		isTitleWrapped_ = false;
		titleZoneHeight_ = Math.floor(leftHeight_ * DEFAULT_TITLE_HEIGHT_RATIO);
		// The title is laid out here, not in layout, because its wrap result changes the title
		// height and selects the subtitle and footer ratios computed next.
		layoutTitle(graphicMap, retrieveInvisible);
		subTitleZoneTop_ = Math.floor(top_ + titleZoneHeight_);
		// Wrapped ratios are 0.56, 0.22 and 0.22 of leftHeight_, unwrapped ones 0.4, 0.3 and 0.3;
		// with 100 left that gives 56/22/22 or 40/30/30.
		subTitleZoneHeight_ = isTitleWrapped_ ? Math.floor(leftHeight_
				* DEFAULT_SUBTITLE_HEIGHT_2_RATIO) : Math.floor(leftHeight_
				* DEFAULT_SUBTITLE_HEIGHT_RATIO);
		kpiZoneTop_ = Math.floor(top_ + titleZoneHeight_ + subTitleZoneHeight_);
		footerZoneTop_ = Math.floor(top_ + titleZoneHeight_ + subTitleZoneHeight_ + kpiZoneHeight_);
		footerZoneHeight_ = isTitleWrapped_ ? Math.floor(leftHeight_
				* DEFAULT_FOOTER_HEIGHT_2_RATIO) : Math.floor(leftHeight_ * DEFAULT_FOOTER_HEIGHT_RATIO);
		
		formattedValue_ = getFormattedValue(measureValue_);
		
		if (previousFMH == null && "".equals(formattedValue_.abbreviation_))
		{
			abbreviationZoneWidth_ = 0;
		}
		else
		{
			abbreviationZoneWidth_ = Math.floor(width_ * DEFAULT_ABBREVIATION_ZONE_WIDTH_RATIO);
		}
		
		abbreviationZoneLeft_ = right_ - abbreviationZoneWidth_;
		
		// The radius is also subtracted so the right-aligned KPI clears the rounded corner;
		// layoutAbbreviation later recomputes this width from the measured abbreviation.
		kpiZoneWidth_ = Math.floor(width_ - radius_ - abbreviationZoneWidth_);
		
		kpiLabelMaxHeight_ = Math.floor(Math.min(kpiZoneHeight_, kpiZoneWidth_));
	}

	/**
	 * Layout the tile chart
	 * 
	 * @param graphicMap
	 */
	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		// The root region gets the rectangle currently held in the fields, before init recomputes
		// them.
		IRegion rootRegion = adapter_.getGraphic().getRegion("root");
		RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE, new double[]
		{ left_, top_, left_ + width_, top_ + height_ });
		rootRegion.setRegionCoordinates(rc);
		if (graphicMap != null)
			graphicMap.addRegion(rootRegion);
		init(graphicMap, retrieveInvisible);
		layoutSubTitle(graphicMap, retrieveInvisible);

		// First pass: the abbreviation is sized from the reserved zone so its measured width can
		// shrink kpiZoneWidth_ before the KPI is fitted.
		abbreviationLabelMaxHeight_ = Math.floor(Math.min(abbreviationZoneWidth_, kpiZoneHeight_ / 2.0));
		layoutAbbreviation();
		
		layoutKPI(graphicMap, retrieveInvisible);
		// Second pass: with the KPI text height known, the abbreviation is limited to half of it,
		// and its zone becomes whatever width the KPI left, e.g. width 290 and KPI zone 240 give
		// 50.
		double kpiHeight = kpi_ == null ? 0 : kpi_.getTextHeight();
		abbreviationLabelMaxHeight_ = Math.floor(Math.min(abbreviationZoneWidth_, kpiHeight / 2.0));
		abbreviationZoneWidth_ = width_ - kpiZoneWidth_;
		abbreviationZoneLeft_ = right_ - abbreviationZoneWidth_;
		layoutAbbreviation();
		
		if(abbreviation_ != null)
		{
			// Aligns the abbreviation baseline with the KPI baseline, each baseline being text
			// height minus descent below its top. kpi_ is non-null here because both elements are
			// null only when kpiZoneHeight_ is zero.
			abbreviation_.setY(kpi_.getY() + Math.floor((kpi_.getTextHeight() - kpi_.getDescent())
					- abbreviation_.getTextHeight() + abbreviation_.getDescent()));
		}
		
		// The marker is placed after the abbreviation because it is centered over the abbreviation
		// when one exists.
		layoutPreviousMarker();
		layoutFooter(graphicMap, retrieveInvisible);
	}

	private FormattedText getLabelText(String text, VisuFont font, Size boundSize, int wrapType)
	{
		// Callers treat a null result as the text not fitting at that font and fall back to a
		// smaller size.
		FormattedText label = TextUtilities.getFormattedTextEx(text, null, font, 0, boundSize,
				wrapType, 4, TextUtilities.HighlightMode.COMPLETE, 
		                gi_, false);
		return label;
	}
	
	/**
	 * 
	 * @param text
	 * @param font
	 * @param targetSize
	 * @param wrapType
	 * @param minFontSize
	 * @param maxFontSize
	 * @param maxHeight
	 * @return {@link FormattedText}
	 */
	private FormattedText computeTextBoxElement(String text, VisuFont font, Size targetSize,
			int wrapType, double minFontSize, double maxFontSize, double maxHeight)
	{
		// Binary search for the largest font size between minFontSize and maxFontSize whose
		// laid-out height stays within maxHeight. Each call tries the rounded-up midpoint: a null
		// or too tall result lowers the upper bound to it, otherwise the lower bound rises to it.
		VisuInteger fontStyle = font.getStyle();
		VisuRGBA fontColor = font.getFontColor();
		VisuString fontName = font.getName();
		
		// Stops once the bounds are within one point: maxFontSize is returned unless its layout is
		// null, in which case minFontSize is used; the height is not checked again at this step.
		if (minFontSize + 1 >= maxFontSize)
		{
			VisuFont newFontSize = new VisuFont(fontName, new VisuDouble(maxFontSize), fontStyle,
					fontColor);
			FormattedText labelFormatedText = getLabelText(text, newFontSize, targetSize, wrapType);
			if (labelFormatedText == null)
			{
				newFontSize = new VisuFont(fontName, new VisuDouble(minFontSize), fontStyle,
						fontColor);
				labelFormatedText = getLabelText(text, newFontSize, targetSize, wrapType);
			}
			return labelFormatedText;
		}
		
		// E.g. bounds 1 and 40 try 21; if it fits the next try is 31, otherwise 11.
		double halfFontSize = Math.ceil(minFontSize + (maxFontSize - minFontSize) / 2);
		VisuFont halfMaxFont = new VisuFont(fontName, new VisuDouble(halfFontSize), fontStyle,
				fontColor);
		FormattedText labelFormatedText = getLabelText(text, halfMaxFont, targetSize, wrapType);
		if (labelFormatedText == null)
		{
			return computeTextBoxElement(text, font, targetSize, wrapType, minFontSize,
					halfFontSize, maxHeight);
		}
		double labelHeight = labelFormatedText.getTextHeight();
		
		if (labelHeight > maxHeight)
		{
			return computeTextBoxElement(text, font, targetSize, wrapType, minFontSize,
					halfFontSize, maxHeight);
		}
		else
		{
			return computeTextBoxElement(text, font, targetSize, wrapType, halfFontSize,
					maxFontSize, maxHeight);
		}
	}
	
	/**
	 * 
	 * @param text
	 * @param font
	 * @param targetSize
	 * @param wrapType
	 * @param minFontSize
	 * @param maxFontSize
	 * @param maxHeight
	 * @return {@link FormattedText}
	 */
	private FormattedText computeWrappedTextBoxElement(String text, VisuFont font, Size targetSize,
			int wrapType, double minFontSize, double maxFontSize, double maxHeight)
	{
		// Like computeTextBoxElement, but first narrows the target width until the text actually
		// wraps; once a wrapped layout appears, the search continues in computeTextBoxElement,
		// raising the lower bound if the wrapped height is under maxHeight and lowering the upper
		// bound otherwise.
		VisuInteger fontStyle = font.getStyle();
		VisuRGBA fontColor = font.getFontColor();
		VisuString fontName = font.getName();
		
		if (minFontSize + 1 >= maxFontSize)
		{
			VisuFont newFontSize = new VisuFont(fontName, new VisuDouble(maxFontSize), fontStyle,
					fontColor);
			FormattedText labelFormatedText = getLabelText(text, newFontSize, targetSize, wrapType);
			if (labelFormatedText == null)
			{
				newFontSize = new VisuFont(fontName, new VisuDouble(minFontSize), fontStyle,
						fontColor);
				labelFormatedText = getLabelText(text, newFontSize, targetSize, wrapType);
			}
			return labelFormatedText;
		}
		
		double halfFontSize = Math.ceil(minFontSize + (maxFontSize - minFontSize) / 2);
		VisuFont halfMaxFont = new VisuFont(fontName, new VisuDouble(halfFontSize), fontStyle,
				fontColor);
		FormattedText labelFormatedText = getLabelText(text, halfMaxFont, targetSize, wrapType);
		if (labelFormatedText == null)
		{
			return computeWrappedTextBoxElement(text, font, targetSize, wrapType, minFontSize,
					halfFontSize, maxHeight);
		}
		double labelHeight = labelFormatedText.getTextHeight();
		boolean isWrapped = labelFormatedText.isWrapped();
		
		if (isWrapped)
		{
			if (labelHeight < maxHeight)
			{
				return computeTextBoxElement(text, font, targetSize, wrapType, halfFontSize,
						maxFontSize, maxHeight);
			}
			else
			{
				return computeTextBoxElement(text, font, targetSize, wrapType, minFontSize,
						halfFontSize, maxHeight);
			}
		}
		else
		{
			int textLength = text.length();
			double targetWidth = targetSize.getWidth();
			// The width shrinks by about half a character's share: 200 wide with 10 characters
			// gives ceil(200 × 9.5 / 10) = 190, and the min with width minus one forces at least
			// one pixel per step.
			double newTargetWidth = Math.ceil(targetWidth * (textLength - 0.5) / textLength);
			// Make sure the targetWidth change
			newTargetWidth = Math.min(newTargetWidth, targetWidth - 1);
			Size newTargetSize = new Size(newTargetWidth, targetSize.getHeight());
			return computeWrappedTextBoxElement(text, font, newTargetSize, wrapType, minFontSize,
					maxFontSize, maxHeight);
		}
	}
	
	/**
	 * @param formattedValue
	 * @param maxHeight
	 * @param maxWidth
	 * @param font
	 * @param targetSize
	 * @param wrapType
	 * @return {@link FormattedText}
	 */
	private FormattedText computeKPITextBoxElement(FormatInfo formattedValue,
			double maxHeight, double maxWidth, VisuFont font, Size targetSize, int wrapType)
	{
		// Fits the KPI value on one line: first by height alone with sizes up to the shorter tile
		// side, then rescaled proportionally if the measured height or width still exceeds its
		// limit.
		String text = formattedValue.value_;
		int size = (int) Math.min(width_, height_);
		FormattedText labelFormatedText = computeTextBoxElement(text, font, Size.ZERO_SIZE, 0, 1,
				size, maxHeight);
		double labelHeight = labelFormatedText.getHeight();
		double labelFontSize = labelFormatedText.getFont().getHeight().doubleValue();
		if (labelHeight > maxHeight)
		{
			// Proportional rescale: a 60 point font measuring 80 high against a limit of 50 gives
			// floor(60 × 50 / 80) = 37, at least 1, which becomes the new upper bound of the
			// search.
			size = (int) Math.floor(labelFontSize * maxHeight / labelHeight);
			size = Math.max(1, size);
			labelFormatedText = computeTextBoxElement(text, font, Size.ZERO_SIZE, 0, 1, size,
					maxHeight);
			labelFontSize = labelFormatedText.getFont().getHeight().doubleValue();
		}
		
		// In Fiori mode the width limit is per character: with maxWidth 90 one LARGEST_CHARACTER
		// may be at most 20 wide, so the font is bounded as if 4.5 such digits had to fit,
		// whatever the actual text.
		if(formattedValue.isFioriFormatted_)
		{
			FormattedText largestCharFormatedText = getLabelText(LARGEST_CHARACTER,labelFormatedText.getFont(), Size.ZERO_SIZE, 0);
			double largestCharLabelWidth = largestCharFormatedText.getTextWidth();
		
			double maxSize = maxWidth/DEFAULT_MAX_DISPLAYED_CHARARCTERS_COUNT;
			if(largestCharLabelWidth > maxSize)
			{
				size = (int) Math.floor(labelFontSize * maxSize/ largestCharLabelWidth);
				size = Math.max(1, size);
				labelFormatedText = computeTextBoxElement(text, font, Size.ZERO_SIZE, 0, 1, size, maxHeight);
				
			}
		}
		else
		{
			// Other modes bound the whole measured text width by the KPI zone width.
			double labelWidth = labelFormatedText.getWidth();
			if (labelWidth > maxWidth)
			{
				size = (int) Math.floor(labelFontSize * maxWidth / labelWidth);
				size = Math.max(1, size);
				labelFormatedText = computeTextBoxElement(text, font, Size.ZERO_SIZE, 0, 1, size, maxHeight);
			}
		}
		return labelFormatedText;
	}
	
	/**
	 * Fits the title to titleZoneHeight_ at the tile width minus radius. If the title wraps, the
	 * zone grows to 56% of leftHeight_, isTitleWrapped_ is set for init, and the text becomes two
	 * one-line elements in the font found by computeWrappedTextBoxElement.
	 */
	private void layoutTitle(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		FormattedText labelFormatedText2 = null;
		title2_ = null;
		
		IRegion regionTitle = adapter_.getGraphic().getRegion("root/tileTitle");		
		// Skipped when the region's layout policy is never or the zone has no height; title_ is
		// then null and render draws no title.
		if (!IRegion.LAYOUT_POLICY_NEVER.equals(regionTitle.getLayoutPolicy())
				&& titleZoneHeight_ != 0)
		{
			VisuState state = (VisuState) gi_
					.getPropertyValue("root/tileTitle", "titleTextMode");
			String stateId = state.getId();
			// Custom mode shows the configured text; every other state shows the measure title.
			boolean isTitleCustomized = CUSTOM_MODE_VALUE.equals(stateId);
			String titleText;
			
			if (isTitleCustomized)
			{
				VisuString titleValue = (VisuString) gi_.getPropertyValue("root/tileTitle",
						"titleTextMode/textValue");
				titleText = titleValue.toString();
			}
			else
			{
				titleText = measureName_;
			}
	
			VisuFont font = (VisuFont) gi_.getPropertyValue("root/tileTitle", "titleFont");
			Size targetSize = new Size(width_ - radius_, 0.0);
			FormattedText labelFormatedText = computeTextBoxElement(titleText, font, targetSize, 1,
					1, titleZoneHeight_, titleZoneHeight_);
			
			// If the text need to wrap
			if (labelFormatedText != null && labelFormatedText.isWrapped())
			{
				isTitleWrapped_ = true;
				titleZoneHeight_ = Math.floor(leftHeight_ * DEFAULT_TITLE_HEIGHT_2_RATIO);
				// Check if the text can rap under 2 lines
				labelFormatedText = computeWrappedTextBoxElement(titleText, font, targetSize, 1, 1,
						titleZoneHeight_, titleZoneHeight_);
	
				// Break it into two lines:
				if (labelFormatedText != null)
				{
					Iterator<TextBlock> blockItr = labelFormatedText.iterator();
					TextBlock firstBlock = blockItr.next();
					String firstLineText = firstBlock.getText();
					int firstLineTextLength = firstLineText.length();
					// trim the string
					String secondLineText = titleText.substring(firstLineTextLength).trim();
	
					VisuFont halfFont = labelFormatedText.getFont();
					labelFormatedText = getLabelText(firstLineText, halfFont, targetSize, 2);
					labelFormatedText2 = getLabelText(secondLineText, halfFont, targetSize, 2);
				}
			}
			title_ = new TextBoxElement(adapter_, labelFormatedText, 9);
			title_.setX(left_ + radius_/2);
			title_.setY(top_);
	
			if (labelFormatedText2 != null)
			{
				title2_ = new TextBoxElement(adapter_, labelFormatedText2,
						9);
				title2_.setX(left_ + radius_/2);
				// The second line sits directly below the first line's text height.
				title2_.setY(Math.floor(top_ + title_.getTextHeight()));
			}
			IRegion region = adapter_.getGraphic().getRegion("root/tileTitle");
			// The region spans the full tile width and the title zone as it stands after any wrap.
			createStaticTileRegion(graphicMap, new double[]
			{ left_, top_, left_ + width_, top_ + titleZoneHeight_ }, region);
		}
		else
		{
			title_ = null;
		}
	}
	
	private void createStaticTileRegion(VisuGraphicMap graphicMap, double[] coords, IRegion region)
	{
		// Regions are only collected when a graphic map is passed; otherwise the layout is
		// computed without them.
		if (graphicMap == null)
			return;
		
		RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE, coords);
		region.addRegionCoordinates(rc);
		graphicMap.addRegion(region);
	}
	
	/**
	 * Fits the configured subtitle text to subTitleZoneHeight_ at the tile width minus radius and
	 * left-aligns it like the title; subTitle_ is null when the region's policy is never or the
	 * zone is empty.
	 */
	private void layoutSubTitle(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		String subTitleText = "";
		
		IRegion regionSubTitle = adapter_.getGraphic().getRegion("root/tileSubTitle");
		if (!IRegion.LAYOUT_POLICY_NEVER.equals(regionSubTitle.getLayoutPolicy())
				&& subTitleZoneHeight_ != 0)
		{
			VisuString titleValue = (VisuString) gi_.getPropertyValue("root/tileSubTitle",
					"textValue");
			subTitleText = titleValue.toString();
			
			VisuFont font = (VisuFont) gi_.getPropertyValue("root/tileSubTitle", "subTitleFont");
			Size targetSize = new Size(width_ - radius_, 0.0);
			FormattedText labelFormatedText = computeTextBoxElement(subTitleText, font, targetSize,
					2, 1, subTitleZoneHeight_, subTitleZoneHeight_);
			subTitle_ = new TextBoxElement(adapter_, labelFormatedText,
					17);
            subTitle_.setX(left_ + radius_/2);
            subTitle_.setY(subTitleZoneTop_);
			IRegion region = adapter_.getGraphic().getRegion("root/tileSubTitle");
			double[] coords =
			{ left_, subTitleZoneTop_, left_ + width_, subTitleZoneTop_ + subTitleZoneHeight_ };
			createStaticTileRegion(graphicMap, coords, region);
		}
		else
		{
			subTitle_ = null;
		}
	}
	
	
	/**
	 * Result of getFormattedValue: main text, abbreviation shown beside it, and whether Fiori mode
	 * produced them; an empty abbreviation means no abbreviation element.
	 */
	private class FormatInfo 
	{
		private Boolean isFioriFormatted_;
		private String value_;
		private String abbreviation_;
	}
	
	/**
	 * Turns the KPI value into text. A missing value becomes "-" with no abbreviation, and Fiori
	 * mode delegates to FioriFormatter. Otherwise a non-empty custom format expression builds a
	 * new valueFormatter_, else the measure's formatter from init is used, else whole numbers
	 * print without decimals, e.g. 42.0 gives "42" and 42.5 gives "42.5".
	 */
	private FormatInfo getFormattedValue(double value)
	{
		VisuState state = (VisuState) gi_.getPropertyValue("root/kpi", "kpiTextMode");
		String stateId = state.getId();

		FormatInfo result = new FormatInfo();

		if (value == DoubleValueData.NoValue)
		{
			result.value_ = "-";
			result.abbreviation_ = "";
			result.isFioriFormatted_ = false;
		}
		else 
		{
			if (FIORI_MODE_VALUE.equals(stateId))
			{
				FioriFormatter formatter = new FioriFormatter(value);
				formatter.format();
				result.value_ = formatter.getFioriFormattedValue();
				result.abbreviation_ = formatter.getFioriAbbreviationValue();
				result.isFioriFormatted_ = true;
			}
			else
			{
				result = new FormatInfo();
				VisuFormat customFormat = (VisuFormat) gi_.getPropertyValue("root/kpi",
					"kpiTextMode/format_expression");
				if (customFormat != null && ! customFormat.getFormatPattern().equals(""))
				{
					String ffId = customFormat.getFormatFactoryId();
					IUidBasedFormatFactory formatFactory = gi_.getFormatFactory(ffId);
					IFormatSettings formatSettings = gi_.getFormatSettings(ffId);
					INumericFormatPattern formatPattern = (INumericFormatPattern) customFormat.getFormatPattern(gi_);
					valueFormatter_ = new NumericFormatterAdapter(formatFactory, formatSettings, formatPattern);
				}

				if (valueFormatter_ != null)
				{
					String formattedValue = valueFormatter_.format(value);
					result.value_ = formattedValue;
				}
				else
				{
					// Values with a fraction, and NaN, fail the equality test below and print
					// through Double.toString.
					long lValue = (long) value;
					if (value == lValue)
						result.value_ = Long.toString(lValue);
					else
						result.value_ = Double.toString(value);
				}
				result.abbreviation_ = "";
				result.isFioriFormatted_ = false;
			}
		}

		return result;
	}	

	/**
	 * Fits the value into kpiLabelMaxHeight_ by kpiZoneWidth_ in the KPI font recolored with
	 * kpiColor_, then centers it vertically in the KPI zone, e.g. a 100 high zone with 60 high
	 * text leaves 20 above. The text rectangle is registered as a region carrying the data
	 * context.
	 */
	private void layoutKPI(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		if (kpiZoneHeight_ == 0)
		{
			kpi_ = null;
			return;
		}
		
		VisuFont font = (VisuFont) gi_.getPropertyValue("root/kpi", "kpiFont");
		VisuRGBA colorContent = (VisuRGBA) kpiColor_.getColorContent();
		
		font = new VisuFont(font.getName(), font.getHeight(), font.getStyle(), colorContent);
		FormattedText labelFormatedText = computeKPITextBoxElement(formattedValue_, kpiLabelMaxHeight_, kpiZoneWidth_, font, Size.ZERO_SIZE, 0);
		kpi_ = new TextBoxElement(adapter_, labelFormatedText, 10);
		double kpiWidth = kpi_.getTextWidth();
		double kpiHeight = kpi_.getTextHeight();
		// Right-aligned at the end of kpiZoneWidth_, which the abbreviation width has already
		// shrunk, so the value ends where the abbreviation area begins.
		kpi_.setX(left_ + kpiZoneWidth_ - kpiWidth);
		
		double margin = (kpiZoneHeight_ - kpiHeight)/2;
		double kpiY = Math.floor(kpiZoneTop_ + margin);
		kpi_.setY(kpiY);
		
		if (graphicMap != null)
		{
			IRegion region = adapter_.getGraphic().getRegion("root/kpi");
			double coords[] =
			{	kpi_.getX(), kpi_.getY(), 
				kpi_.getX() + kpi_.getTextWidth(), kpi_.getY() + kpi_.getTextHeight()
			};
			RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE, coords);
			region.setDataContext(dataContext_);
			region.addRegionCoordinates(rc);
			graphicMap.addRegion(region);
			kpi_.setDataContext(dataContext_);
		}
	}
	
	/**
	 * Sizes the abbreviation up to abbreviationLabelMaxHeight_, centers it horizontally in the
	 * abbreviation zone inset by half the radius, and resets kpiZoneWidth_ to the width minus
	 * radius and the abbreviation's measured width. layout calls it twice and sets its vertical
	 * position afterwards.
	 */
	private void layoutAbbreviation()
	{
		String abbreviation = formattedValue_.abbreviation_;
		if ("".equals(abbreviation) || kpiZoneHeight_ == 0)
		{
			abbreviation_ = null;
			return;
		}
		
		VisuFont font = (VisuFont) gi_.getPropertyValue("root/kpi",
				"kpiTextMode/abbreviationFont");
		VisuRGBA colorContent = (VisuRGBA) abbreviationColor_.getColorContent();
		
		font = new VisuFont(font.getName(), font.getHeight(), font.getStyle(), colorContent);
		
		FormattedText labelFormatedText = computeTextBoxElement(abbreviation, font, Size.ZERO_SIZE, 0, 1,
				abbreviationLabelMaxHeight_, abbreviationLabelMaxHeight_);
		abbreviation_ = new TextBoxElement(adapter_, labelFormatedText, 10);
		
		double abbreviationWidth = abbreviation_.getTextWidth();
		// E.g. a 58 wide zone and 30 wide text give an offset of 14, so the text ends 14 plus half
		// the radius left of right_.
		double offsetX = (abbreviationZoneWidth_ - abbreviationWidth)/2;
		abbreviation_.setX(right_ - radius_/2 - abbreviationWidth - offsetX);

		kpiZoneWidth_ = Math.floor(width_ - radius_ - abbreviationWidth);
	}
	
	private void layoutPreviousMarker()
	{
		if(!hasPreviousSymbol_ || kpi_ == null)
		{
			return;
		}
		
		// The marker size is the smaller of the abbreviation zone width and the abbreviation
		// height limit.
		int shapeSize = (int)Math.min(abbreviationZoneWidth_, abbreviationLabelMaxHeight_);
		if(previousMeasureValue_ == 0)
		{
			VisuFont font = (VisuFont) gi_.getPropertyValue("root/kpi", "kpiFont");
			// The equals sign uses the KPI font, is centered horizontally in the abbreviation zone
			// and vertically within shapeSize below the KPI top.
			FormattedText previousChar = computeTextBoxElement("=", font, Size.ZERO_SIZE, 0, 1, shapeSize, shapeSize);
			equalChar_ = new TextBoxElement(adapter_, previousChar, 10);
			
			equalChar_.setX(abbreviationZoneLeft_ + (abbreviationZoneWidth_ - equalChar_.getTextWidth())/2);
			equalChar_.setY(kpi_.getY() + (shapeSize - equalChar_.getTextHeight())/2);
		}
		else
		{
			// With shapeSize 21, x coordinates are 0, 10, 20; a positive difference gives y 10, 0,
			// 10 with the apex on top, a negative one gives 0, 10, 0 with the apex below.
			double maxCoord = shapeSize -1 ;
			double halfCoord = Math.floor(maxCoord / 2);
			boolean positiveIsBetter = previousMeasureValue_ > 0;
			polaritySymbolXCoords_ = new double[]
			{	0, halfCoord, maxCoord };
			if (positiveIsBetter)
			{
				polaritySymbolYCoords_ = new double[]
				{	halfCoord, 0, halfCoord };
			}
			else
			{
				polaritySymbolYCoords_ = new double[]
				{	0, halfCoord, 0 };
			}
			double shapeLeft = abbreviationZoneLeft_;
			double shapeTop = kpi_.getY();
			// Without an abbreviation the triangle's top-left is the abbreviation zone's left edge
			// at the KPI top.
			if ( abbreviation_ != null ) {
				// center the triangle over the abbreviation, which is itself centered.
				shapeLeft = abbreviation_.getX() + abbreviation_.getTextWidth()/2 - halfCoord;
				shapeTop = abbreviation_.getY() - maxCoord ;
			}
			// Converts shape-local vertices into absolute positions.
			for (int j = 0; j < 3; j++)
			{
				polaritySymbolXCoords_[j] += shapeLeft;
				polaritySymbolYCoords_[j] += shapeTop;
			}
		}
	}

	/**
	 * Right-aligns the configured footer text inside half the radius and centers it vertically in
	 * the footer zone. The height limit passed is subTitleZoneHeight_, which init computes with
	 * the same ratio as the footer, so the two are equal.
	 */
	private void layoutFooter(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{		
		IRegion regionFooterTitle = adapter_.getGraphic().getRegion("root/tileFooter");
		if (!IRegion.LAYOUT_POLICY_NEVER.equals(regionFooterTitle.getLayoutPolicy())
				&& footerZoneHeight_ != 0)
		{
			VisuString visufooterText = (VisuString) gi_.getPropertyValue("root/tileFooter",
					"footerText");
		
			String footerText = visufooterText.toString();
			
			VisuFont font = (VisuFont) gi_.getPropertyValue("root/tileFooter", "footerFont");
			Size targetSize = new Size(width_ - radius_, 0.0);
			FormattedText labelFormatedText = computeTextBoxElement(footerText, font, targetSize, 2,
					1, footerZoneHeight_, subTitleZoneHeight_);
			footer_ = new TextBoxElement(adapter_, labelFormatedText,
					20);
			
			double footerWidth = footer_.getTextWidth();
			double footerHeight = footer_.getTextHeight();
			footer_.setX(right_ - radius_/2 - footerWidth);
			
			double margin = (footerZoneHeight_ - footerHeight)/2;
			double footerY = Math.floor(footerZoneTop_ + margin);
			footer_.setY(footerY);
			
			IRegion region = adapter_.getGraphic().getRegion("root/tileFooter");
			double coords[] =
			{ left_, footerZoneTop_, left_ + width_, footerZoneTop_ + footerZoneHeight_ };
			createStaticTileRegion(graphicMap, coords, region);
		}
		else
		{
			footer_ = null;
		}
	}

	/**
	 * Set tile's new size.
	 * 
	 * @param w
	 * @param h
	 */
	public void setSize(double w, double h)
	{
		// These values are overwritten when init recomputes them from the body layout; before
		// that, layout uses them for the root region rectangle and init uses them in the margin
		// and radius tests.
		width_ = w;
		height_ = h;
	}
	
	/**
	 * Render tile chart
	 * 
	 * @param drawArea
	 */
	public void render(IDrawArea drawArea)
	{
		// Must follow layout. The background is drawn first so the text lies on top, then title
		// lines, subtitle, KPI with its marker, abbreviation and footer, each in its own group;
		// elements left null by layout are skipped.
		drawArea.startGroup("TILE", null, null);

		renderBackGround(drawArea);

		if (title_ != null || title2_ != null)
		{
			drawArea.startGroup("TITLE", new Object[]{"regionId", "root/tileTitle"}, null);
			if (title_ != null)
				title_.render(drawArea);
			if (title2_ != null)
				title2_.render(drawArea);
			drawArea.endGroup();
		}

		if (subTitle_ != null)
		{
			drawArea.startGroup("SUBTITLE", new Object[]{"regionId", "root/tileSubTitle"}, null);
			subTitle_.render(drawArea);
			drawArea.endGroup();
		}
		
		if (kpi_ != null)
		{
			
			drawArea.startGroup("KPI", new Object[]{"regionId", "root/kpi"}, null);
			kpi_.render(drawArea);
			// Clears the KPI's data context so the marker and the elements drawn after it do not
			// carry it.
			drawArea.setCurrentDataContext(null);
			if( hasPreviousSymbol_ )
			{
				// equalChar_ exists here because layoutPreviousMarker builds it under these same
				// conditions: a previous feed, a non-null kpi_ and a zero difference.
				if(previousMeasureValue_ == 0)
				{
					equalChar_.render(drawArea);
				}
				else
				{
					// The triangle is filled and outlined in the KPI color.
					drawArea.polygon(polaritySymbolXCoords_, polaritySymbolYCoords_,
							polaritySymbolXCoords_.length, kpiColor_, kpiColor_, 1);
				}
			}
			
			drawArea.endGroup();
		}

		if (abbreviation_ != null)
		{
			drawArea.startGroup("ABBREVIATION", null, null);
			abbreviation_.render(drawArea);
			drawArea.endGroup();
		}
		
		if (footer_ != null)
		{
			drawArea.startGroup("FOOTER", new Object[]{"regionId", "root/tileFooter"}, null);
			footer_.render(drawArea);
			drawArea.endGroup();
		}

		drawArea.endGroup();
	}

	/**
	 * Render the background of the chart zone
	 * 
	 * @param drawArea
	 */
	public void renderBackGround(IDrawArea drawArea)
	{
		// Fills each zone with its own background color from its top to the next zone's top: title
		// down to the subtitle top, subtitle down to the KPI top, KPI down to the footer top, and
		// footer down to bottom_. Zones with no height are skipped; the KPI fill is always drawn.
		ChartElement bodyLayout = adapter_.getBodyLayout();
		Properties properties = bodyLayout.getProperties();

		// The body layout's properties are attached to the outer background group.
		drawArea.startGroup("BACKGROUND", left_, top_, width_, height_, properties,
				0);

		if (titleZoneHeight_ > 0)
		{
			drawArea.startGroup("TITLE", left_, top_, width_, titleZoneHeight_, null,
					0);
			VisuColor bg = (VisuColor) gi_.getPropertyValue("root/tileTitle",
					"titleBackgroundColor");
			// rounded upper corners
			drawArea.roundedRect(left_, top_, right_, subTitleZoneTop_, radius_, radius_, bg, bg,
					0, 0, 0, 0, 3);
			drawArea.endGroup();
		}
		if (subTitleZoneHeight_ > 0)
		{
			drawArea.startGroup("SUBTITLE", left_, subTitleZoneTop_, width_, subTitleZoneHeight_,
					null, 0);
			VisuColor bg = (VisuColor) gi_.getPropertyValue("root/tileSubTitle",
					"subTitleBackgroundColor");
			drawArea.rect(left_, subTitleZoneTop_, right_, kpiZoneTop_, bg, bg, 0, 0, 0, 0);
			drawArea.endGroup();
		}

		VisuColor bg = (VisuColor) gi_.getPropertyValue("root/kpi", "kpiBackgroundColor");
		drawArea.rect(left_, kpiZoneTop_, right_, footerZoneTop_, bg, bg, 0, 0, 0, 0);
		
		if (footerZoneHeight_ > 0)
		{
			drawArea.startGroup("FOOTER", left_, footerZoneTop_, width_, footerZoneHeight_, null,
					0);
			bg = (VisuColor) gi_.getPropertyValue("root/tileFooter", "footerBackgroundColor");
			// rounded lower corners
			drawArea.roundedRect(left_, footerZoneTop_, right_, bottom_, radius_, radius_, bg, bg,
					0, 0, 0, 0, 12);
			drawArea.endGroup();
		}

		drawArea.endGroup();
	}
}
