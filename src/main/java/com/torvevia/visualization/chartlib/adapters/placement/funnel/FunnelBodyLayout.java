package com.torvevia.visualization.chartlib.adapters.placement.funnel;

import com.torvevia.visualization.chartlib.FunnelDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.FunnelChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.defaultimpl.SimpleNumericFormatPattern;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lays out and renders the plot area of a funnel chart.
 */
public class FunnelBodyLayout extends ChartlibChartElement 
{
	// default percent label format
	private static final VisuFormat DEFAULT_PERCENT_FORMAT = new VisuFormat(new SimpleNumericFormatPattern("0.## %"), "CvomSimpleFormatFactory");
	
	/** Minimum width below which the chart is considered tiny. */
	private static final int MINPLOAREAWIDTH = 80;
	/** Minimum height below which the chart is considered tiny. */
	private static final int MINPLOTAREHEIGHT = 80;
	

	
	/** Horizontal margin between the trapeze and its attached label */
	public static final int SURFACE_LABEL_HMARGIN =  2;
	/** Vertical margin between the trapeze and its eventual attached label */
	public static final int SURFACE_LABEL_VMARGIN =  1;
	/** The label max size (ratio of the plot area width). */
	public static final double LABEL_MAXIMUM_RATIO =  0.40;
	/** Trapezoidal surfaces. */
	private TrapezoidSurface[] surfaces = null;
	/** Margin around the plot area. */
	private int margin_;   
	/** Surface colors. */
	private VisuColor[] colors_;
	/** Indicates that all values are equal to 0. */
	private boolean isAllValuesEqualZero_;
	/** Surface label prototype font. */
	private VisuFont labelPrototypeFont_;
	/** Value label prototype template text. */
	private String labelPrototypeText_;
	/** Formatter for percentage labels. */
	private NumericFormatterAdapter percentFormatter_;
	/** The longest sector label string. */
	private String longestSectorLabel_ = "";
	/** The longest formatted value string. */
	private String longestFormattedValue_ = "";
	/** Surface Size ratio */
	private double[] surfaceSizeRatio;
	/** Spacing between sectors **/
	private double spacing_;
	/** Represents the plot area's X coordinate. */
	private double plotareaX_;
	/** Represents the plot area's Y coordinate. */
	private double plotareaY_;
	/** Represents the plot area's width. */
	private double plotareaWidth_;
	/** Represents the plot area's height. */
	private double plotareaHeight_;
	/** Represents the funnel zone's X coordinate. */
	private double funnelZoneX_;
	/** Represents the funnel zone's Y coordinate. */
	private double funnelZoneY_;
	/** Represents the funnel zone's width. */
	private double funnelZoneWidth_;
	/** Represents the funnel zone's height. */
	private double funnelZoneHeight_;
	/** Represents if the chart size is too small to support labels and spacing. */
	private boolean isChartTiny_;
	/** Represents the plot area's region. */
	private IRegion plotareaRegion_;
	
	/**
	 * Constructor.
	 * @param chart The underlying chart adapter.
	 */
    public FunnelBodyLayout(BaseChartAdapter chart) 
    {
        super(chart);
    }

    @Override
    public Size getPreferredSize()
    {
		// No preferred size is reported, so the parent layout decides the size of this element.
		return null;
    }

    /**
     * Returns corresponding region
     * @return corresponding Region
     */
    public IRegion getRegion() {
        // The layout region is always the graphic's "root" region, not the plot area region built
        // in layoutPlotarea.
        return getChart().getGraphicInstance().getRegion("root"); //$NON-NLS-1$
    }
    
    /**
     * Sets all of the data needed to draw the funnel.
     * @param data The plot area values.
     * @param labels The plot area labels.
     * @param contexts The data contexts.
     * @param labelStyle dynamic data style for labels.
     * @param measureStyle dynamic data style for measures.
     */
    public void setData(	double[] data, 
							String[] labels, 
							DataContext[] contexts, 
							DataStyleManager labelStyle,
							DataStyleManager measureStyle)
    {
        // Reset surfaces.
        surfaces = null;
        
        // Get warning settings.
        VisuBool pWarn = (VisuBool) getBaseChartAdapter().getRootPropertyValue("General/show_warning"); //$NON-NLS-1$
        // A missing "General/show_warning" property counts as false, so surfaces show no warning
        // unless it is set.
        boolean showWarning = pWarn == null ? false : pWarn.booleanValue();
        // With null or empty data, surfaces stay null and layout() returns at once, so nothing is
        // laid out or rendered.
        if ((null != data) && (0 != data.length)) 
        {
            // Create the surfaces.
            surfaces = new TrapezoidSurface[data.length];
            // Compute the sum.
            double total = 0.0;
            for(int i = 0 ; i < data.length ; i++)
            {
            	// null values arrive as 1.7E308; skip them and infinite values
                if(data[i] != DoubleValueData.NoValue && !Double.isInfinite(data[i]))
                {
                	// The total uses absolute values, so negative values take space by their size.
                	// For 10, -30 and 60 the total is 100.
                	total += Math.abs(data[i]);
                }
            }
            boolean isAllValuesEqualZero = true;
            int maxFormattedValueLength = 0;
            int maxSectorLabelLength = 0;

            // compute funnel palette
            if(colors_ == null)
            {
	            // The palette is fetched only while colors_ is null. Later calls to setData reuse
	            // the first palette.
	            ColorAdapter colorAdapter = getBaseChartAdapter().getDynamicColorPalette();
	            DataContext[] dataContext = null;
				// With a concurrent color map, legend item contexts are passed so each sector gets
				// its own keyed color. Otherwise the context array stays null.
				if(colorAdapter.getConcurrentColorMap() != null)
				{
			        // for concurrent color map provide color per sector
					// so use legend items DataContext to find color index inside the color keys	
				
					// first obtain list of legend items with DataContext
			        List<LegendItem> l = getChart().getLegendBox().getLegendItems();
			        dataContext = new DataContext[l.size()];

			        for(int i = 0; i < dataContext.length; i++)
			        {
			        	dataContext[i] = l.get(i).getDataContext();
			        }
				}
				// Colors come from the palette in legend order, so index i here matches legend
				// item i.
				setPalette(colorAdapter.getColors(true, dataContext), true);
            }
            
            
            // Set surfaces' values.
            for (int i = 0; i < data.length; i++) 
            {
                // null values arrive as 1.7E308; skip them and infinite values
                if(data[i] != DoubleValueData.NoValue && !Double.isInfinite(data[i]))
                {
                	// Compute longest possible formatted value.
                	String currentFormattedValue = getDefaultFormattedValue(data[i]);
                	// Only skipped for null and infinite values, so longestFormattedValue_
                	// reflects only real numbers. It is also never cleared between calls.
                	if (currentFormattedValue.length() > maxFormattedValueLength)
                	{
                		longestFormattedValue_ = currentFormattedValue;
                		maxFormattedValueLength = longestFormattedValue_.length();
                	}
               } 	
                // Create the surface.
                DataStyle style = getChart().getGraphicInstance().getStyleManager().getStyle(contexts[i], false);
                // Colors cycle through the palette: with 3 colors, surface 4 gets color index 1.
                // The palette needs at least one color, or the modulo divides by zero.
                surfaces[i] = new TrapezoidSurface(
                					(FunnelChartAdapter)getChart(),
                					i,
                					colors_[i % colors_.length],
									showWarning
                					);
                // The raw value is stored even for the null marker, so later steps can still see
                // and skip it.
                surfaces[i].setValue(data[i]);
                surfaces[i].setContext(contexts[i]);
                
                // Set the fraction of this surface.
                if (total == 0.0) 
                {
                    // When every value is zero or skipped, each surface gets a zero fraction and
                    // so a zero height.
                    surfaces[i].setFraction(0.0);
                } 
                else 
                {
                    // null values arrive as 1.7E308; they get no fraction
                    if (surfaces[i].getValue() == DoubleValueData.NoValue || Double.isInfinite(data[i]))
                    {
                    	surfaces[i].setFraction(0.0);
                    }
                    else
                    {
                    	// The fraction is the surface's share of the funnel height. For 10, -30
                    	// and 60 the fractions are 0.1, 0.3 and 0.6.
                    	surfaces[i].setFraction(Math.abs(surfaces[i].getValue()) / total);
                    }
                }
                isAllValuesEqualZero = false;
                if (null != labels)
                {
                	// Labels beyond the end of the label array are ignored. The surface then keeps
                	// no label text and no style color.
                	if (i < labels.length)
                	{
	                    // compute longest sector label string
                		
                		String currentLabel = labels[i];
	                    if (currentLabel.length() > maxSectorLabelLength)
	                    {
	                        longestSectorLabel_ = currentLabel;
	                        maxSectorLabelLength = longestSectorLabel_.length();
	                    }
	                    
	                    surfaces[i].setLabelText(labels[i]);
	                    if (labelStyle != null){
			            	VisuColor vc = null;
			                int idx = -1;
			            	if (contexts != null && contexts[i] != null)
			            	{
			            		int []indexes = contexts[i].getAxisIndexes();
			            		// With no axis indexes, idx is -1. With one index, that index is
			            		// used. With two or more, the second index is used.
			            		idx = indexes == null || indexes.length == 0? -1: indexes.length == 1? indexes[0] : indexes[1];
			            	}
		            		
		            		VisuColor currentColor = surfaces[i].getColor();

			            	// try to get color from driver info
			            	if (contexts[i] != null)
			            	{
				            	// Only the first measure values context is checked for a
				            	// driver-supplied color.
				            	MeasureValuesContext mvc0 = contexts[i] == null? null :
				            		contexts[i].getMeasureValuesContexts()[0];
			            		if (mvc0 != null && mvc0 instanceof MeasureValuesContextWithDriverInfo )
			            		{
			            			InfoHolder ih = ((MeasureValuesContextWithDriverInfo)mvc0).getDriverInfo();
			            			// A "color" entry in the driver info wins over every style
			            			// below it.
			            			String xmlValue = 	ih.getProperty("color");
			            			vc = xmlValue == null? null :
		            					new VisuColor(xmlValue);
			            		}
			            		
			            		if (vc == null)
			            		{
			            			// try to get color from surface style
			            			IProperty ps = style == null? null : style.getProperty("color"); //$NON-NLS-1$
			            			// A surface style color is used only when it differs from the
			            			// property's default value. An unchanged default falls through
			            			// to the label style.
			            			if (ps != null && ps.getPropertyValue() != null && !ps.getPropertyValue().equals(ps.getPropertyDef().getDefaultValue()))
			            				vc = (VisuColor)ps.getPropertyValue();
			            			// try to get color from data label style
			            			else if (labelStyle.isColorMode() || (!labelStyle.isTransparencyMode() && labelStyle.getColor(labels[i],idx) != null))
			            			{
			            				vc = labelStyle.getColor(labels[i],idx);
										// measure style overwrite alpha from label style
				 		            	double t = Double.NaN;
										// Measure transparency is a fraction from 0 to 1. It is
										// scaled to an alpha of 0 to 255 below, so 0.5 gives
										// 127.5.
										if (measureStyle.isTransparencyMode()) 
											t = measureStyle.getStyle().getTransparency();										
					            		// overwrite transparency
				 		            	if (!Double.isNaN(t))
				 		            	{
						            		if (vc instanceof VisuColorEx)
						            		{
						            			vc = new VisuColorEx((VisuColorEx)vc, 2, 255.0*t);
						            		}
						            		else
						            		{
						            			vc = new VisuColorEx((VisuRGBA)vc.getColorContent(), 2, 255.0*t);
						            		}
				 		            	}
			            			}
			            			// apply transparency from data label style
			            			else if (labelStyle.isTransparencyMode())
			            			{
			            				double t = labelStyle.getTransparency(labels[i],idx);
			            				// Label transparency is truncated to a whole alpha value
			            				// here. For example, 0.5 gives 127.
			            				t = (int)(t*255);
			            				// The color is taken from the measure style first, then
			            				// from the label's own style, and finally from the
			            				// surface's current color.
			            				vc = measureStyle.getStyle().getColor();
			            				if (vc == null) {
			            					com.torvevia.visualization.dataexchange.definition.DataStyle ds = labelStyle.getStyle(labels[i]);
			            					if (ds != null) vc = ds.getColor();
			            				}
			            				if (vc == null)	vc = currentColor; 
			            				if (vc instanceof VisuColorEx)
			            				{
			            					vc = new VisuColorEx((VisuColorEx)vc, 2, t);
			            				}
			            				else
			            				{
			            					vc = new VisuColorEx((VisuRGBA)vc.getColorContent(), 2, t);
			            				}
			            			}
			            			else 
			            			{
			            				// With no color rule, the surface keeps its palette color,
			            				// but measure transparency can still change its alpha.
			            				vc = currentColor;
			 		            		double t = Double.NaN;
										if (measureStyle.isTransparencyMode()) 
											t = measureStyle.getStyle().getTransparency();
					            		// overwrite transparency
				 		            	if (!Double.isNaN(t))
				 		            	{
						            		if (vc instanceof VisuColorEx)
						            		{
						            			vc = new VisuColorEx((VisuColorEx)vc, 2, 255.0*t);
						            		}
						            		else
						            		{
						            			vc = new VisuColorEx((VisuRGBA)vc.getColorContent(), 2, 255.0*t);
						            		}
				 		            	}

			            			}
			            		}
			            	}
		            		if (vc != null)
		            		{
		            			// check if we have to keep alpha from VisuColorEx input color 
		            			if (currentColor instanceof VisuColorEx && !(vc instanceof VisuColorEx) && vc.getColorContent() instanceof VisuRGBA)
		            			{
		            				// keep alpha from input color and new RGB from style
		            				currentColor = ((VisuColorEx)currentColor).deriveColor((VisuRGBA)vc.getColorContent());
		            			}
		            			else
		            				currentColor = vc;
		            			surfaces[i].setColor(currentColor);
		            		}
	                    }
                	}
                }
            }
            isAllValuesEqualZero_ = isAllValuesEqualZero;
    	}	
	}
    
    /** 
     * Sorts the surfaces by value when the chart requests a sort direction.
     *
     */
    private void sortSurfaces() {
    	
    	// A null sort direction keeps surfaces in data order. True sorts by ascending value and
    	// false by descending value.
    	Boolean dataIncreasingSort = ((FunnelChartAdapter)getChart()).getDataIncreasingSort();

    	if(dataIncreasingSort != null) {
	        Arrays.sort(surfaces, new Comparator<Object>(){
	        	          
	        	@Override
	        	public int compare(Object o1, Object o2) {
	        		Surface m1 = (Surface)o1;
	        		Surface m2 = (Surface)o2;
	        		
	        		if (dataIncreasingSort) {
		        		return m1.getValue() > m2.getValue() ? 1 : -1;
	        		} else {
	        			return m1.getValue() < m2.getValue() ? 1 : -1;
	        		}
	        	}
	         }); 
    	}
    }
    
    /**
     * Sets the possible colors for the surfaces. At least one color
     * must be supplied. Surfaces cycle through the array, starting over
     * when its end is reached.
     * @param colors an array filled with colors.
	 * @param applyFX not used.
     */
    public void setPalette(VisuColor[] colors, boolean applyFX)
    {
        colors_ = colors;
    }
     
    /**
     * Gets a percent label formatter.
     */
    public NumericFormatterAdapter getPercentFormatter()
    {
        // initialize percent formatter if necessary from chart properties
        if (percentFormatter_ == null)
        {
            // The percent formatter is read from the chart properties once and cached. After that,
            // property changes no longer reach it.
            BaseChartAdapter chart = (BaseChartAdapter)getChart();
            String path = "DataLabels/showdata/datatype/format_expression"; //$NON-NLS-1$
            percentFormatter_ = chart.getNumericFormatterAdapter(path);
        }
                
        // if no format is defined use the default one
        if (percentFormatter_ == null)
        {
            // The default pattern "0.## %" is used when no format expression is defined.
            percentFormatter_ = new NumericFormatterAdapter(getBaseChartAdapter().getGraphicInstance(), DEFAULT_PERCENT_FORMAT);            
        }
        
        return percentFormatter_;
    }

    /**
     * Format the specified value using Java formatting
     * @param value the specified surface value
     */
    public String getDefaultFormattedValue(double value) {
    	// Whole values print without a fraction part: 12.0 gives "12" and 12.5 gives "12.5".
    	long lValue = (long)value;
    	if (value==lValue)
    		return Long.toString(lValue);
    	else return Double.toString(value);
    }
    
    /**
     * Layout the funnel chart plot area.
     * @param graphicMap the graphic map
     * @param retrieveInvisible to know if we then visible or not the label
     */
    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) 
    {
        // The order matters. prepareLayout sets the margin, ratios and sort. The plot area step
        // sets the funnel zone used by the trapezoids. Labels need the trapezoid coordinates.
        if (surfaces == null) return;
        prepareLayout();
        layoutPlotarea(graphicMap, retrieveInvisible);
        layoutTrapezoids(graphicMap, retrieveInvisible);
        layoutTrapezoidLabels(graphicMap, retrieveInvisible);
        
    }
    
    /**
     * Prepare funnel chart plot layout - compute size ratios and margin, sort surfaces.
     */
    public void prepareLayout()
    {
        // The chart is tiny when either side is under 80. It then gets no margin, no spacing, no
        // outside label space and no labels.
        isChartTiny_ = (getWidth()  < MINPLOAREAWIDTH || getHeight() < MINPLOTAREHEIGHT);
        
        // get the funnel size ratios
        surfaceSizeRatio = ((FunnelChartAdapter)getBaseChartAdapter()).getFunnelRatio();

        // init data label related settings
		((FunnelChartAdapter)getBaseChartAdapter()).initDataValueSettings();
        
        // compute plot area margin
        if (isChartTiny_) margin_ = 0;
        else 
        {
            // A negative chart margin means automatic. Automatic is 4% of the smaller side, at
            // least 2: for 300 by 200, (int)max(2, 8.0) gives 8.
            margin_ = getBaseChartAdapter().getMargin() >= 0 ? 
                      getBaseChartAdapter().getMargin() : 
                      (int)Math.max(SURFACE_LABEL_HMARGIN, Math.min(getWidth(), getHeight()) * 0.04 );
        }

        // Sorting happens after the surfaces are built, so index i in surfaces no longer matches
        // the data order. Each surface keeps its own index for its regions.
        sortSurfaces();
    }
    
    /**
     * Layout the principal plot area.
     * @param graphicMap the graphicMap
     * @param retrieveInvisible to know if we then visible or not a region
     */
    public void layoutPlotarea(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        plotareaX_  = getX() + margin_;
        plotareaY_  = getY() + margin_;
        plotareaWidth_ = getWidth() - margin_ * 2;
        plotareaHeight_  = getHeight() - margin_ * 2;
        double [] coords = { plotareaX_, plotareaY_, plotareaX_ + plotareaWidth_, plotareaY_ + plotareaHeight_ };

              
        // add plotarea region
        FunnelChartAdapter adapter = (FunnelChartAdapter)getBaseChartAdapter();
        plotareaRegion_ = adapter.getRootSettings().getRegion("root/plotarea"); //$NON-NLS-1$
        // Coordinates are added to the shared "root/plotarea" region on each layout, not replaced.
        plotareaRegion_.addRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, coords));
        if(graphicMap != null) 
        {
            graphicMap.addRegion(plotareaRegion_);    
        }
        
        // compute label space
        boolean isLabelInside = adapter.getSdvPositioning().equals("inside"); //$NON-NLS-1$
        // Room for outside labels is reserved on the right only when labels are outside and the
        // chart is not tiny. It is capped at 40% of the plot width: a width of 500 allows at most
        // 200.
        double labelMaxWidth = !isLabelInside && !isChartTiny_?  adapter.computeLongestLabelSize().getWidth() : 0.0;
        // 40 percent
        double labelMaximumWidth = plotareaWidth_ * LABEL_MAXIMUM_RATIO;
        if (labelMaxWidth > labelMaximumWidth) 
            labelMaxWidth = labelMaximumWidth;
        
        
        // compute funnel zone width
        funnelZoneWidth_  = plotareaWidth_ - labelMaxWidth;

        // In 3D, half the depth is taken from both the top and the bottom of the funnel zone.
        double spacing3d = ((FunnelChartAdapter)getBaseChartAdapter()).is3D() ? adapter.getDepth3D() / 2.0: 0.0;
        // compute funnel zone height
        funnelZoneHeight_ = plotareaHeight_ - spacing3d * 2;

        // compute funnel position
        funnelZoneX_ = plotareaX_; 
        funnelZoneY_  = plotareaY_ + spacing_ + spacing3d;

        // getSpacing reads funnelZoneHeight_, so it must run after the height is computed.
        spacing_ = getSpacing();
    }
    
    /**
     * Returns the formatted data value with the greatest number of characters.
     * @return string
     */
    public String getLongestFormattedValue()
    {
        return longestFormattedValue_;
    }
    
    /**
     * Returns the longest sector label string
     * @return String
     */
    public String getLongestSectorLabel()
    {
        return longestSectorLabel_;
    }
    
    /**
     * Layout labels.
     * @param graphicMap the graphic map.
     * @param retrieveInvisible to know if we then visible or not a region
     */
    private void layoutTrapezoidLabels(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {

        FunnelChartAdapter funnelChartAdaptater = (FunnelChartAdapter)getBaseChartAdapter();
    	// initialize formatter used for formatting value part of the label
    	FunnelDataHandlerContainer pDHC = (FunnelDataHandlerContainer)funnelChartAdaptater.getDataHandlerContainer();
    	IFormatPattern format = pDHC.getSectorSizeFeedMeasuresHandler().getMeasureValues().getFormat();
    	NumericFormatterAdapter formatter = null;
    	// A value formatter is built only for a defined numeric pattern. Otherwise null is passed,
    	// and surfaces fall back to their own formatting.
    	if (format != null && format instanceof INumericFormatPattern && !format.equals(FormatHelper.UNDEFINED_FORMAT))
    	{
        	formatter = new NumericFormatterAdapter(getChart().getGraphicInstance(), (INumericFormatPattern)format);
    	}     

        labelPrototypeFont_ = funnelChartAdaptater.getSdv().labelFont_;
        for (int surfaceIndex = 0; surfaceIndex < surfaces.length ; surfaceIndex++)
        {
            TrapezoidSurface s = surfaces[surfaceIndex];

            // null values arrive as 1.7E308; they get no label
            if(s.getValue() != DoubleValueData.NoValue)
            {
            	// Checks if the user wants to show the label or not.
				DataContext dc = s.getContext();
				
				boolean labelVisible = DataHandler.getShowDataLabel(dc,funnelChartAdaptater.getShowData(),funnelChartAdaptater.getGraphicInstance(), funnelChartAdaptater.isOverview());
				// Tiny charts never show labels, whatever the data label setting is.
				s.setLabelVisible(isChartTiny_ ? false : labelVisible);
				// Gets the data label position, by default from the chart's label positioning.
                Integer visuLabelDisplayMode = DataHandler.getLabelPosition(dc, funnelChartAdaptater.getGraphicInstance());
                int labelPosition = funnelChartAdaptater.getSdvPositioning().equals("inside") ? 1 : 0; //$NON-NLS-1$

                // A per-context label position overrides the chart setting and is reduced to 0 or
                // 1, where 1 means inside.
                if (visuLabelDisplayMode != null) labelPosition = visuLabelDisplayMode.intValue() % 2;
                
                s.setLabelPosition(labelPosition);
            	
                // reformat the label when the label font is not fully transparent or
                // the surface has a warning icon
                if (((labelPrototypeFont_!= null && labelPrototypeFont_.getFontColor().getAlpha() != 255)) || s.hasWarningIcon())
            	{
					labelPrototypeText_ = funnelChartAdaptater.getLabelFormatString();
            		// evaluate a new prototype text
            		String labelText = funnelChartAdaptater.getLabelFormatString(labelPrototypeText_, s.getLabelText());
            	 
            		// set surface name, value and context info
            		s.setLabelText(s.getFormattedLabel(labelText, formatter));
                	
            		// customize font
            		if (s.getLabelStyle() == null)
            		{
            			labelPrototypeFont_ = funnelChartAdaptater.getSdv().labelFont_;
            			VisuFont font = s.getFormattedLabelFont(labelText, formatter, labelPrototypeFont_);
                		s.setLabelStyle(font);
            		}
           		
            	}  
            	
            	// compute surface label position and size
            	s.layoutText();
             }
        }

        removeOverlappedLabels();

        createTrapezoidLabelRegions(graphicMap, retrieveInvisible);
    }
    
    /**
     * Hides overlapped labels when label auto-hide is enabled.
     */
    private void removeOverlappedLabels()
    {
    	FunnelChartAdapter funnelChartAdaptater = (FunnelChartAdapter)getBaseChartAdapter();
        ArrayList<TrapezoidSurface> trapezoidTextLabels = new ArrayList<TrapezoidSurface>();
        	
        // Overlap hiding runs only with auto-hide on. With it off, all visible labels stay, even
        // if they overlap.
        if(funnelChartAdaptater.getLabelAutoHide())
        {
        	trapezoidTextLabels.clear();
            
        	// add labels to check their overlapping properties if surface is "visible"
        	for(int i = 0 ; i < surfaces.length; i++)
            {
        		if(surfaces[i].isLabelVisible() && 
						surfaces[i].getLabelText() != null && 
						!surfaces[i].getLabelText().equals("")) //$NON-NLS-1$
        		{
        			trapezoidTextLabels.add(surfaces[i]);
        		}
            }
           
            for (int i = 0; i < trapezoidTextLabels.size() ; i++)
            {
                TrapezoidSurface tapezoidLabel = trapezoidTextLabels.get(i);
                
                // hide the label if it is not placed inside
                if(!tapezoidLabel.isLabelInside())
                {
                    tapezoidLabel.setLabelVisible(false);
                }
                
                // check overlapping
                for (int index = i + 1; index < trapezoidTextLabels.size(); index++)
                {
                    TrapezoidSurface nextTrapezoidLabel = trapezoidTextLabels.get(index);
                    
                    // a visible label hides the following labels it overlaps
                    if (tapezoidLabel.isLabelVisible() && tapezoidLabel.isOverlappedWith(nextTrapezoidLabel))
                    {
                        nextTrapezoidLabel.setLabelVisible(false);
                    }
                }
            }
        }
    }
    
    /**
     * Define spacing between sectors
     * returns double
     */
    private double getSpacing()
    {
    	FunnelChartAdapter funnelChartAdaptater = (FunnelChartAdapter)getBaseChartAdapter();
        double spacing = 0.0;
        // Spacing is dropped when the funnel zone cannot hold one spacing step per surface.
        boolean hasEnoughSpace =  funnelZoneHeight_ > surfaces.length * spacing_;
        // if chart is too small there is no spacing
        if (isChartTiny_ || !hasEnoughSpace) spacing = 0.0;
        else
        {
        	// The default spacing is 144 divided by the DPI: 1.5 at 96 DPI.
        	double DEFAULT_SPACING = 144.0 / funnelChartAdaptater.getDPI();
        	if (funnelChartAdaptater.is3D())
        	{
        		// In 3D, the gap between sectors equals half the depth, matching the 3D margin
        		// taken in layoutPlotarea.
        		spacing = funnelChartAdaptater.getDepth3D()/2.0;
        		
        	}
        	else {
        		spacing = DEFAULT_SPACING;
        	}
        }
        return spacing;
    }
 
    
    /**
     * Layout each trapezoid.
     * @param graphicMap the graphic map
     * @param retrieveInvisible to know if we then visible or not a region
     */
    private void layoutTrapezoids(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // Declare trapezoid coordinates
        double x1, y1,  x2, x3, y3,  x4, centerX; 
        // bottom of the part below the neck, null when the trapezoid does not cross the neck
        Double y5;
        
         centerX = funnelZoneX_ + funnelZoneWidth_ / 2.0;
         // surfaceSizeRatio[2] is the neck's share of the funnel height, measured from the bottom.
         // Zero means there is no neck.
         boolean hasNeck = surfaceSizeRatio[2] > 0;
         double neckY = funnelZoneY_ + funnelZoneHeight_ * (1 - surfaceSizeRatio[2]);
         double cumulative = 0.0;
         double nbIteration = 0.0;
        
         double labelOffset = computeLabelOffset();
        
         // The gaps are taken out first, so fractions split only the remaining height. For
         // example, a height of 300 with 4 surfaces and spacing 1.5 leaves 294.
         double realfunnelZoneHeight = funnelZoneHeight_ - surfaces.length * spacing_;
        // Iterates and compute coordinates for each surface
        for(Surface surface : surfaces)
        {
        	TrapezoidSurface trapezoid = (TrapezoidSurface)surface; 
        	 y5 = null;
        	double h = realfunnelZoneHeight * trapezoid.getFraction();
            // Each top edge is the sum of the previous fractions times the real height, plus one
            // gap per earlier surface. With 294, 0.1 before it and one gap, y1 is the zone top
            // plus 30.9.
            y1 = funnelZoneY_ + cumulative * realfunnelZoneHeight + spacing_ * nbIteration;
            y3 = y1 + h;
            
            
            // compute X coordinates
			double topTrapezoidWidth = computeFunnelWidth(y1);
            double bottomTrapezoidWidth = computeFunnelWidth(y3);
            
            
            x1 = centerX - topTrapezoidWidth / 2;
            x2 = centerX + topTrapezoidWidth / 2;

            x3 = centerX - bottomTrapezoidWidth / 2;
            x4 = centerX + bottomTrapezoidWidth / 2;
            
              

			
			if (hasNeck){
				if (y1 > neckY){
						// A trapezoid fully below the neck becomes a rectangle as wide as the
						// funnel at the neck.
						x1 = x3 = centerX - computeFunnelWidth(neckY) / 2;
						x2 = x4 = centerX + computeFunnelWidth(neckY) / 2;
				}
				else if (y3 > neckY){
					// A trapezoid crossing the neck is cut at neckY, and a rectangle down to its
					// old bottom is added. This gives the six-point outline below.
					y5 = y3;
					x3 = centerX - computeFunnelWidth(neckY) / 2; 
					x4 = centerX + computeFunnelWidth(neckY) / 2;
					y3 = neckY;
				}

	            if (y5 != null){
	            	 double[] xArrays = new double[] {x1, x2, x4, x4, x3 , x3};
	            	 double[] yArrays = new double[] {y1, y1, y3 , y5, y5, y3};
	            	trapezoid.setCoordonnees(xArrays, yArrays);
			    } else {
		            double[] xArrays = new double[] {x1, x2, x4, x3};
		            double[] yArrays = new double[] {y1, y1, y3 , y3};
			        trapezoid.setCoordonnees(xArrays, yArrays);
			    }
			}
			else {
	            double[] xArrays = new double[] {x1, x2, x4, x3};
	            double[] yArrays = new double[] {y1, y1, y3 , y3};
		        trapezoid.setCoordonnees(xArrays, yArrays);				
			}
		    trapezoid.setLabelOffsetX(labelOffset);
        	
            cumulative += trapezoid.getFraction();
            // Regions are created inside the loop, after the coordinates are set, since the sector
            // region copies them.
            createTrapezoidRegions(graphicMap, retrieveInvisible, trapezoid);
            nbIteration++;
        }
    }
    
    /**
     * Creates the regions associated with a specific trapezoid.
     * @param graphicMap the graphicMap
     * @param retrieveInvisible to know if we then visible or not a region
     * @param trapezoid the trapezoid for which regions will be generated
     */
    private void createTrapezoidRegions(VisuGraphicMap graphicMap, boolean retrieveInvisible, TrapezoidSurface trapezoid)
    {   
        FunnelChartAdapter funnelChartAdaptater = (FunnelChartAdapter)getBaseChartAdapter();
        // Retrieves the root region definition.
        RegionDef rootRegionDef = funnelChartAdaptater.getRootSettings().getRegionDef();
 
        // Retrieves the plotarea region where we have to put all the sector regions.
        IRegion root = getChart().getGraphic().getRegion("root/plotarea"); //$NON-NLS-1$

        // Retrieves the grouped sector id.
        RegionDef plotareaGroupRegionDef = rootRegionDef.getRegion("root/plotarea/group");  //$NON-NLS-1$
        // All sectors share group 0 under the plot area. Sector and label regions are keyed by the
        // surface index, not by the sorted position.
        IRegion plotAreaGroup = root.dynamicRegion(plotareaGroupRegionDef,0);
        
        if(graphicMap != null) 
        {
            graphicMap.addRegion(plotAreaGroup);
        }
        
        // add the sector region for this trapezoid.
        RegionDef surfaceRegionDef = rootRegionDef.getRegion("root/plotarea/group/sector"); //$NON-NLS-1$
        IRegion surfaceRegion = plotAreaGroup.dynamicRegion(surfaceRegionDef,trapezoid.getIndex());
        trapezoid.setRegion(surfaceRegion); 
        
        if(graphicMap != null) 
        {    
            // Region coordinates and data context are attached only when a graphic map is given.
            surfaceRegion.addRegionCoordinates(trapezoid.getRegionCoordinates());
            surfaceRegion.setDataContext(trapezoid.getContext());
            graphicMap.addRegion(surfaceRegion);   
        }
    }
    
    /**
     * Creates the regions associated with the visible trapezoid labels.
     * @param graphicMap the graphicMap
     * @param retrieveInvisible to know if we then visible or not a region
     */
    private void createTrapezoidLabelRegions(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {       
        FunnelChartAdapter funnelChartAdapter = (FunnelChartAdapter)getBaseChartAdapter();
        // retrieves the root region definition
        RegionDef rootRegionDef = funnelChartAdapter.getRootSettings().getRegionDef();

        // retrieves the plotarea region
        IRegion root = getChart().getGraphic().getRegion("root/plotarea"); //$NON-NLS-1$

        // retrieves the group region
        RegionDef plotareaGroupRegionDef = rootRegionDef.getRegion("root/plotarea/group");  //$NON-NLS-1$
        IRegion plotAreaGroup = root.dynamicRegion(plotareaGroupRegionDef,0);

        // retrieves label region definition
        RegionDef sectorLabel = rootRegionDef.getRegion("root/plotarea/group/label"); //$NON-NLS-1$

        for(int surfaceIndex = 0 ; surfaceIndex < surfaces.length; surfaceIndex++)
        {
            // retrieves current surface
        	TrapezoidSurface trapezoid = surfaces[surfaceIndex] ; 

            if(trapezoid.isLabelVisible())
            {
                // Creation of the label region.
                IRegion labelRegion = plotAreaGroup.dynamicRegion(sectorLabel,trapezoid.getIndex());
                
                trapezoid.setLabelRegion(labelRegion);
                
                if(graphicMap != null) 
                { 
                    graphicMap.addRegion(labelRegion);
                    labelRegion.addRegionCoordinates(trapezoid.getLabelRegionCoordinates());
                    labelRegion.setDataContext(trapezoid.getContext());
                }  
            }
        }
    }

    /**
     * Computes the offset where the label should be placed.
     * @return the x coordinate of the label offset
     */
    public double computeLabelOffset(){
    	double centerFunnelX = funnelZoneX_ + funnelZoneWidth_/2;
    	// Labels start at the funnel's widest edge, whichever of the top or bottom ratio is
    	// larger.
    	double maxRatio = Math.max(surfaceSizeRatio[0], surfaceSizeRatio[1]);
    	return centerFunnelX + (funnelZoneWidth_/2)*maxRatio;
    }
    
    /**
     * Computes the width of the funnel at a specific level.
     * @param y1 the y coordinate where the width should be computed.
     * @return the width of the funnel at a specific level
     */
    public double computeFunnelWidth(double y1){
    	double bottomLength = surfaceSizeRatio[0] * funnelZoneWidth_;
		double topLength = surfaceSizeRatio[1] * funnelZoneWidth_;
		// The width changes linearly from the top ratio at the zone top to the bottom ratio at the
		// zone bottom. For width 400, top 1.0 and bottom 0.2, the middle width is 80 + 320 × 0.5 =
		// 240.
		double width = bottomLength + (topLength - bottomLength)*(1 - (y1 - funnelZoneY_)/(funnelZoneHeight_));
    	return width;
    }
    
    
    /**
     * Draws the plot area background.
     * @param drawArea the draw area instance.
     */
    private void renderPlotArea(IDrawArea drawArea)
    {
        // Retrieve background color from plot area settings.
        VisuColor bg = (VisuColor)getBaseChartAdapter().getGraphicInstance().getPropertyValue("root/plotarea", "background-color"); //$NON-NLS-1$ //$NON-NLS-2$
        // A transparent background draws nothing. The rectangle uses the first plot area
        // coordinates.
        if (!bg.isTransparent())
        {
            // render plot area
            RegionCoordinates[] rc = getChart().getGraphicInstance().getRegion("root/plotarea").getRegionCoordinates(); //$NON-NLS-1$
            double[] c = rc[0].getExactCoordinates();
            drawArea.rect(c[0], c[1], c[2], c[3], VisuColor.TRANSPARENT, bg, 0, 0, 1, 5);
        }
    }
    
    @Override
    public void render(IDrawArea drawarea)
    {
		if (plotareaRegion_ == null) return;
		drawarea.startGroup("PLOTAREA", //$NON-NLS-1$
							new Object[]{"regionId", plotareaRegion_.getId(), "x", new Double(plotareaX_), "y", new Double(plotareaY_), "w", new Double(plotareaWidth_), "h", new Double(plotareaHeight_)}, //$NON-NLS-1$
							getBaseChartAdapter().getBodyLayout().getProperties());

        // render background
        renderPlotArea(drawarea);

        // render surfaces
        if (surfaces != null)
        {
            drawarea.startGroup("QUADRILATERALS", null, null); //$NON-NLS-1$
            // Surfaces are drawn last to first, so earlier surfaces paint over later ones where
            // they touch.
            for (int ii = surfaces.length - 1 ; ii > -1 ; ii--)
            {
				surfaces[ii].renderTrapezoid(drawarea);
            }
            drawarea.endGroup();
            
        
            drawarea.startGroup("DATA_LABELS", null, null); //$NON-NLS-1$
            // Labels go in their own group after all trapezoids, so no trapezoid covers a label.
            for (int ii = surfaces.length - 1 ; ii > -1 ; ii--)
            {
				surfaces[ii].renderText(drawarea);
            }
            drawarea.endGroup();
        }
        drawarea.endGroup();
    }
}
