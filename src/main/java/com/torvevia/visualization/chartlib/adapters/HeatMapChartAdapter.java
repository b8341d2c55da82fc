/*
 * Builds a heat map as a grid of cells, one HeatMapZone per cell, on top of the multi-chart base
 * adapter. The constructor reads label styling from the root settings. setDataHandlerContainer
 * then decides whether data labels may show and picks a value formatter from the measure's format.
 * For each cell, createSubChartElement reads the measure value and the dimension members from the
 * HeatMapDataHandlerContainer into a DataContext, and zones call back into getFormattedValue,
 * getNanHeight and the label styling getters. The body layout made here supplies the axes for the
 * feeding zones.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.HeatMapDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.axis.Formatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.chartlib.adapters.placement.heatmap.HeatMapZone;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;

public class HeatMapChartAdapter extends BaseMultiChartAdapter
{
	/**
	 * Zone region definition and plot-area region, looked up on the first createSubChartElement
	 * call and reused for every later cell.
	 */
	private RegionDef regionDef_;
	private IRegion root_;
	/**
	 * Cached height of a zone title; 0 means not yet measured (see getNanHeight).
	 */
	private double nanHeight_;
	private VisuFont fontForHeatMapZoneTitles_;
	private VisuColor bgColor_;
	private VisuColor edgeColor_;
	private int margin_;
	private int border_;
	/**
	 * Whether zone titles may carry data labels; false in overview mode and once a second
	 * multiplier dimension is fed.
	 */
	private boolean showDataLabel_;
	private Formatter formatter_;
	/**
	 * Built from the measure's numeric format pattern; null when there is none, and then
	 * formatter_ is used.
	 */
	private IExternalFormatter valueFormatter_;
	private MultiChartBodyLayout layout_;
	
	public HeatMapChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview)
	{
		super(gi, createChart, bOverview);
		setMeasureBasedColoringHandler(new HeatMapMeasureBasedColoringHandler(this));
		// Overview mode hides data labels; showData also needs the DataLabels/showdata root
		// property to be true.
		showDataLabel_ = !isOverview();
		setShowData(!isOverview() && ((VisuBool)getRootPropertyValue("DataLabels/showdata")).booleanValue());
		// Title font, colors, margin and border for zone labels all come from the root region's
		// show-data settings.
		ShowDataBasicSettings sdv = initShowDataBasicSettings(getRootSettings());
		fontForHeatMapZoneTitles_ = sdv.labelFont_;
		bgColor_ = sdv.bgColor_;
		edgeColor_ = sdv.edgeColor_;
		margin_ = sdv.margin_;
		border_ = sdv.border_;
		formatter_ = new Formatter();
	}
	
	@Override
	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		// A null map is replaced by an empty one, so the base layout always gets a map to fill.
		super.layout(graphicMap == null ? new VisuGraphicMap() : graphicMap, retrieveInvisible);
	}

	@Override
	public void setDataHandlerContainer(DataHandlerContainer dataHandlerContainer)
	{
		super.setDataHandlerContainer(dataHandlerContainer);
		
		//if at least two dimentions has been set into layer (breakdown) then the datalabel should be hidden 
		//for breakdown scenario  , too
		if (getDataHandlerContainer().getMultiplierFeedDimensionsHandler(1) != null) {
			showDataLabel_ = false;
		}
		
		//Check if the measurement has creation format information
		HeatMapDataHandlerContainer dhc = (HeatMapDataHandlerContainer)getDataHandlerContainer();		
		IFormatPattern format = dhc.getFeedMeasuresHandler().getMeasureValues().getFormat();
		// Only numeric patterns are adapted; any other pattern, or none, leaves valueFormatter_
		// null and getFormattedValue uses the default Formatter.
		if (format != null && format instanceof INumericFormatPattern) {
			valueFormatter_ = new NumericFormatterAdapter(getGraphicInstance(), (INumericFormatPattern)format);
		}
	}

	@Override
	protected ChartElement createBodyLayout() {
		// Kept in layout_ because createFeedingZones reads the x and y axes from it, so this must
		// run before feeding zones are created.
		layout_ = new MultiChartBodyLayout(this);
		return layout_;
	}


	@Override
	public double computeMaxTitleHeight(double chartWidth, double chartHeight)	{
		// No room is reserved for titles above the heat map.
		return 0;
	}

	@SuppressWarnings("unused") @Override
	public void setPlotAreaSize(double chartWidth, double chartHeight)	{
		//no axis, no housing box here.
	}	
	
	@SuppressWarnings("unused") @Override
	public void addChart(int chartIdx, boolean makeVisible)	{
		//no filtering for now 
	}
		
	@Override
	public int getUnfilteredChartIndex(int index) {
		return -1; //no filtering for now 
	}
	
	public double getNanHeight()
	{
		// Measured once by laying out a sample one-character title box and taking its preferred
		// height; the value is then reused for every zone.
		if (nanHeight_ == 0)
		{
			TextBox nanValue = createTextBoxForHeatMapZoneTitle("1");
			nanValue.layout(null);
			nanHeight_ = nanValue.getPreferredSize().getHeight();
		}
		return nanHeight_;
	}
	
	public TextBox createTextBoxForHeatMapZoneTitle(String strLabel)
	{
		return new TextBox(strLabel, fontForHeatMapZoneTitles_, 
				           0, null, null, 
				           2, 4, 18, 
				           0, 0, TextUtilities.HighlightMode.COMPLETE, getGraphicInstance());
	}		
	
	public String getFormattedValue(double value)
	{
		// A missing value (DoubleValueData.NoValue) gives an empty string; otherwise the measure's
		// own format wins over the default one.
		return DoubleValueData.NoValue == value? "": 
		   (valueFormatter_ == null? formatter_.format(value) : valueFormatter_.format(value));
	}
	
	@Override
	public void addTitleFeedingZone(RegionCoordinates[] titleRCs) {
	}
	/**
	 * With one multiplier index the cell value sits at (index, 0, 0) of the values grid, with two
	 * at (first, second, 0); each multiplier's members become the cell's label contexts.
	 */
	@Override
	public BaseSubChartElement createSubChartElement(IMember[][] multiplierMembers, 
			 										 int[] multiplierIndexes,
			 										 Rectangle r, int iSubChartIndex) {
		if (regionDef_ == null)	{
			regionDef_ = getRootSettings().getRegionDef().getRegion("root/plotarea/zone");
			root_ = getRootSettings().getRegion("root/plotarea");
		}
		HeatMapDataHandlerContainer dhc = (HeatMapDataHandlerContainer)getDataHandlerContainer();
		FeedMeasuresHandler mvhR = dhc.getFeedMeasuresHandler();
		DimensionLabelsContext[] dlc = new DimensionLabelsContext[multiplierMembers.length];
		MeasureValuesContext mvcR = null;
		if (multiplierIndexes.length == 1)	{		
			double data = mvhR.getValuesGrid().valueAt(multiplierIndexes[0], 0, 0);
			ClientInfoHolder clientInfo = mvhR.getValuesGrid().clientInfoAt(multiplierIndexes[0], 0, 0);
			InfoHolder driverInfo = mvhR.getValuesGrid().driverInfoAt(multiplierIndexes[0], 0, 0);

			// Members are stored in reverse: for members [a, b, c] the loop runs i = 2, 1, 0 and
			// fills slots 0, 1, 2 with c, b, a.
			dlc = new DimensionLabelsContext[multiplierMembers[0].length];
			for (int i = multiplierMembers[0].length - 1; i >= 0; i--)	{
				IMember m = multiplierMembers[0][i];				
				// A member carrying driver info gets the driver-aware context; labels come from
				// multiplier 0 at the member's dimension index.
				dlc[multiplierMembers[0].length - 1 - i] = m.getDriverInfo() == null? 
						new DimensionLabelsContext(m.getValue(), m.getLevel(), m.getClientInfo(), 
						 		      dhc.getMultiplierDimensionLabels(0, m.getDimensionIndex())):				
				   	new DimensionLabelsContextWithDriverInfo(m.getValue(), m.getLevel(), m.getClientInfo(), m.getDriverInfo(), 
							         dhc.getMultiplierDimensionLabels(0, m.getDimensionIndex()));
			}
			// The driver-aware value context is used only when the grid cell has driver info.
			mvcR = driverInfo == null? new MeasureValuesContext(data, mvhR.getMeasureValues(), null, clientInfo):
				new MeasureValuesContextWithDriverInfo(data, DoubleValueData.NoValue, false, mvhR.getMeasureValues(), null, clientInfo, driverInfo);
			
			// A fresh one-element array, so the DataContext does not share the caller's array.
			multiplierIndexes = new int[]{multiplierIndexes[0]};
		}
		else	{
			FeedDimensionsHandler primFDH = dhc.getMultiplierFeedDimensionsHandler();
			int primaryFDHIdx = primFDH.getAnalysisAxisIndex();
			
			int firstIdx, secondIdx;
			// When the primary multiplier's analysis axis index is 0, the indexes swap: for [4, 7]
			// the grid is read at (7, 4, 0), otherwise at (4, 7, 0).
			if (primaryFDHIdx == 0)	{
				firstIdx = multiplierIndexes[1];
				secondIdx = multiplierIndexes[0];
			} else	{
				firstIdx = multiplierIndexes[0];
				secondIdx = multiplierIndexes[1];				
			}
			
			double data = mvhR.getValuesGrid().valueAt(firstIdx, secondIdx, 0);
			ClientInfoHolder clientInfo = mvhR.getValuesGrid().clientInfoAt(firstIdx, secondIdx, 0);
			InfoHolder driverInfo = mvhR.getValuesGrid().driverInfoAt(firstIdx, secondIdx, 0);		

			// Slots hold the first multiplier's members first, then the second's, each group
			// reversed.
			dlc = new DimensionLabelsContext[multiplierMembers[0].length + multiplierMembers[1].length];
			for (int i = multiplierMembers[0].length - 1; i >= 0; i--)	{
				IMember m = multiplierMembers[0][i];				
				dlc[multiplierMembers[0].length - 1 - i] = m.getDriverInfo() == null? 
						new DimensionLabelsContext(m.getValue(), m.getLevel(), m.getClientInfo(), 
						 		      dhc.getMultiplierDimensionLabels(0, m.getDimensionIndex())):				
				   	new DimensionLabelsContextWithDriverInfo(m.getValue(), m.getLevel(), m.getClientInfo(), m.getDriverInfo(), 
							   dhc.getMultiplierDimensionLabels(0, m.getDimensionIndex()));
			}
			for (int i = multiplierMembers[1].length - 1; i >= 0; i--)	{
				IMember m = multiplierMembers[1][i];				
				// With 2 first and 3 second members, i = 2, 1, 0 maps to slots 2, 3, 4, so the
				// second multiplier's last member lands in slot 2.
				dlc[multiplierMembers[0].length + multiplierMembers[1].length - 1 - i] = m.getDriverInfo() == null? 
						new DimensionLabelsContext(m.getValue(), m.getLevel(), m.getClientInfo(), 
						        		  dhc.getMultiplierDimensionLabels(1, m.getDimensionIndex())):				
				   	new DimensionLabelsContextWithDriverInfo(m.getValue(), m.getLevel(), m.getClientInfo(), m.getDriverInfo(), 
							 dhc.getMultiplierDimensionLabels(1, m.getDimensionIndex()));
			}
			mvcR = driverInfo == null? new MeasureValuesContext(data, mvhR.getMeasureValues(), null, clientInfo):
				new MeasureValuesContextWithDriverInfo(data, DoubleValueData.NoValue, false, mvhR.getMeasureValues(), null, clientInfo, driverInfo);
		}
		DataContext dataContext = new DataContext(new MeasureValuesContext[]{mvcR}, dlc, multiplierIndexes);
		// Each cell gets its own dynamic region under the plot area, keyed by the sub-chart index.
		HeatMapZone hmz = new HeatMapZone(this, dataContext, r, root_.dynamicRegion(regionDef_, iSubChartIndex));
		// A data label shows only when showDataLabel_ allows it and DataHandler decides labels
		// show for this cell's data context.
		hmz.addTitle(showDataLabel_,
				DataHandler.getShowDataLabel(hmz.getRegion().getDataContext(), 
						getShowData(),  getGraphicInstance(), isOverview()));
		return hmz;
	}

	@Override
	protected void createFeedingZones(FeedingZonesMap feedingZonesMap)	{
		// The legend feeds the rectangle color; both label axes come from the body layout, which
		// must already exist.
		addLegendFeedingZone(feedingZonesMap, "RectangleColor");
		addAxisFeedingZone(feedingZonesMap, "MainLabelAxis", 
				           layout_.xAxis());
		addAxisFeedingZone(feedingZonesMap, "SecondaryLabelAxis", 
				           layout_.yAxis());			
	}	

	public VisuColor getLabelBorderColor()
	{
		return edgeColor_;
	}
	public VisuColor getLabelBackGroundColor()
	{
		return bgColor_;
	}	
	public int getLabelMargin()
	{
		// Total inset around a label: margin 3 and border 1 give 4.
		return margin_ + border_;
	}
	public int getLabelBorder()
	{
		return border_;
	}
}
