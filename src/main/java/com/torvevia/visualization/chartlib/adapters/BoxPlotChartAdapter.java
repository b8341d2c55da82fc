/*
 * Builds a box-and-whisker chart from measure values fed along a category axis tree.
 * initSharedValues walks the axis tree recursively. Each node within the maximum dimension index
 * and level becomes one item, and its distributions also absorb the values of every deeper node.
 * One set of quartile values is computed per measure and secondary-axis member through a shared
 * box computer. setDataZone flattens these items into parallel arrays of whisker, box, median and
 * outlier values, builds a data context per box region and per outlier, resolves colors and legend
 * entries, and hands everything to a box-whisker layer. computeMinMax and getLabelsTree read
 * itemsData_ and the dimension limit fields, so initSharedValues must have run before them.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.AbstractXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.BoxPlotDataHandlerContainer;
import com.torvevia.visualization.chartlib.DataFiltersIterator;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.computing.BasicBoxPlotComputer;
import com.torvevia.visualization.chartlib.adapters.computing.IBoxPlotComputer;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XzoneElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BoxWhiskerLayer;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.consumer.MinMaxHelper;
import com.torvevia.visualization.dataexchange.data.graph.IAxisTree;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BoxPlotChartAdapter extends FloatingBoxChartAdapter {
    /**
     * Created on first use by getBoxComputer and reused for every distribution, so each result
     * must be copied out before the next distribution is set.
     */
    private IBoxPlotComputer bpComputer_;  // lazy initialized
    /**
     * One entry per axis position that has at least one value, in the parent-before-children order
     * built by getItems; filled by initSharedValues and read by setDataZone and computeMinMax.
     */
    private ArrayList<BoxPlotItemData> itemsData_;
    /**
     * Read from the plot area's hideoutliers property; when true, outliers are neither drawn nor
     * used to widen the value range.
     */
    private boolean hideOutliers_;
    
    public BoxPlotChartAdapter(final GraphicInstance gi, boolean createChart, boolean bOverview) {
	super(gi, createChart, bOverview);
	setDataContextsFlag(true);
    }

    /**
     * Casts the shared container, so this only works when the chart was set up with a
     * BoxPlotDataHandlerContainer; used to get the legend filters.
     */
    BoxPlotDataHandlerContainer getBoxPlotDataHandlerContainer() {
	return (BoxPlotDataHandlerContainer) getDataHandlerContainer();
    }

    protected void initSharedValues(){
	//avoid NPE
	measCount_ = getFeedMeasuresHandlers().length;
	// With no measures there is nothing to compute: max_ becomes 0, and itemsData_, aa2ItemsCount_
	// and the dimension limits keep whatever they held before.
	if(measCount_ == 0){
	    max_ = 0;
	    return;
	}
		
	// The secondary-axis count comes from the first measure only, so every measure is expected to
	// share the same legend items.
	aa2ItemsCount_ = getFeedMeasuresHandlers()[0].getLegendItems().size();
		
	setBackgroundRenderMode();
		
	final IAxisTree axisTree = (IAxisTree) getAxisFeedHandler().getAxisGraph();
		
	// -2: max dimension index not set yet
	if(maxDimIdx_ == -2){
	    
	    // maxDimIdx only depends on hierarchical or not
	    if(!isXAxisHierarchical()){
		// For a flat axis both limits become -3, so in getChildrenItems a child with a higher
		// dimension index never gets its own item and its whole subtree is folded into the
		// parent's distribution.
		maxDimIdx_ = -3;
		maxDimLevel_ = -3;
	    }
	    else{
		// For a hierarchical axis only the first dimension can produce items. maxDimLevel_ is set
		// to 0 only when the root is a virtual node (dimension index -1) over a tree-structured
		// first dimension; otherwise it keeps its current value.
		maxDimIdx_ = 0;
		if(axisTree.getRootNode().getDimensionIndex() == -1
			&& getAxisFeedHandler().getDimensionLabels(0).getDataStructure() == DataStructure.TREE)
		    maxDimLevel_ = 0;
	    }
	}

	// Rebuilt from scratch on each call, starting from the root with an empty label context list.
	itemsData_ = new ArrayList<BoxPlotItemData>();
	getItems(itemsData_, axisTree);
		
	// Set this for the DataHandler
	max_ = maxDimIdx_;
    }
    
    protected int getAA2VirtualCount(){
	// Returns at least 1, so a chart without secondary-axis members still gets one box per
	// measure; e.g. 3 legend items give 3, and 0 give 1.
	return aa2ItemsCount_ == 0 ? 1 : aa2ItemsCount_;
    }

    private void getItems(List<BoxPlotItemData> items, IAxisTree tree){
	getItems(items, tree.getRootNode(), tree, new ArrayList<DimensionLabelsContext>());
    }
    
    protected Double[] getValues(final INode node){
	// Nodes without data (absolute index -1) yield an empty array, so they add no values to any
	// distribution.
	if(node.getAbsoluteIndex() == -1)
	    return new Double[0];
	
	final int aa2VirtualCount = getAA2VirtualCount();
	// Values are laid out measure-major. With 2 measures and 3 secondary members, measure 1,
	// member 2 lands at index 1*3+2 = 5, matching the order of distributions and legend indexes in
	// setDataZone.
	final Double[] values = new Double[measCount_ * aa2VirtualCount];
	for(int i = 0; i < measCount_; i++)
	    for(int j = 0; j < aa2VirtualCount; j++)
		values[i * aa2VirtualCount + j] = getFeedMeasuresHandlers()[i].getValueAt(j, node.getAbsoluteIndex());
	return values;
    }

    protected void fillDimensionLabelsContext(final List<DimensionLabelsContext> myDCList, final INode node){
	final AnalysisAxis axis = getAxisFeedHandler().getAnalysisAxis();
	// Nodes with a negative dimension index, such as a virtual root, add no label context.
	if(node.getDimensionIndex() >= 0) {
	    final DimensionLabelsContext myDC =
				    node.getDriverInfo() == null ?
				    new DimensionLabelsContext(node.getValue(),
						    node.getDimensionBasedLevel(),
						    node.getClientInfo(),
						    axis.getDimensionLabels().get(node.getDimensionIndex()))
						    :
						    new DimensionLabelsContextWithDriverInfo(node.getValue(),
						    node.getDimensionBasedLevel(),
						    node.getClientInfo(),
						    node.getDriverInfo(),
						    axis.getDimensionLabels().get(node.getDimensionIndex()));
	    // When the previous entry belongs to the same dimension, the deeper level replaces it, so
	    // the list holds one context per dimension: the most detailed one seen along the path.
	    if(myDCList.size() > 0 && myDCList.get(myDCList.size() - 1).getDimensionLabels().equals(myDC.getDimensionLabels()))
		myDCList.set(myDCList.size() - 1, myDC);
	    else
		myDCList.add(myDC);
	}
    }
    
    protected void initSpecificChartSettings() {
	// The cast requires the property to hold a VisuBool.
	hideOutliers_ = ((VisuBool) getGraphic().getPropertyValue("root/plotarea", "hideoutliers")).booleanValue();
    }

    /**
     * Resolves a box color in three steps. An explicit style for the data context wins; then comes
     * the RegionColor feed's style manager; then the style of the context's first measure.
     * currentColor, the palette color, is the fallback whenever a step yields no color.
     */
    private VisuColor getColor(VisuColor currentColor, DataContext dc){
	// look first for FilledBoxForMeasure
	final DataStyle dsdc = getGraphicInstance().getStyleManager().getStyle(dc, false);
	if (dsdc != null && dsdc.getColor() != null) {
	    return dsdc.getColor();
	}

	// Otherwise see if a style and custom color mode were set with the RegionColor feed
	Feed[] fRC = getDataHandlerContainer().getFeedsByDefId("RegionColor");
	if (fRC != null && fRC.length != 0) {
	    // Only the last container of the last RegionColor feed is considered, and it must be a
	    // DimensionLabels.
	    DataContainer[] dcRC = fRC[fRC.length -1].getDataContainers();
	    DimensionLabels dRC = (DimensionLabels) dcRC[dcRC.length -1];
	    // When colors are driven by measure names, the style of the first measure in the context
	    // decides.
	    if (dRC  == DimensionLabels.MEASURENAMES_DIMENSION) {
		VisuColor vc = getGraphicInstance().getStyle(dc.getMeasureValuesContexts()[0].getMeasureValues()).getColor();
		return vc==null? currentColor : vc;
	    }
	    // if we have a RegionColor feed, find which DimensionLabelsContext of the dc we have to take
	    DataStyleManager dsmRC = getGraphicInstance().getStyleManager(dRC);
	    int[] dai = dc.getAxisIndexes();
	    // The context's first axis index, or -1 when it has none, selects the entry in the style
	    // manager.
	    int dRCidx = (dai != null ? dai[0] : -1);
	    int j = -1;
	    DimensionLabelsContext[] dlc = dc.getDimensionLabelsContexts();
	    // Finds the first label context whose dimension matches the RegionColor dimension; its
	    // value is the key for color and transparency lookups.
	    for (int i = 0; i < dlc.length && j < 0; i++) {
		if (dRC == dlc[i].getDimensionLabels()) {
		    j = i;
		}
	    }
	    VisuColor vc = null;
	    double trans = Double.NaN;
	    if (dlc != null && dlc.length > 0) {
		// Takes the styled color with its transparency in color mode, or outside transparency mode
		// when a color is defined for this value. Otherwise, in transparency mode or when a
		// transparency is defined, it keeps the palette color and applies only the transparency.
		if(dsmRC.isColorMode() || !dsmRC.isTransparencyMode() && dsmRC.getColor(dlc[j].getValue(), dRCidx) != null) {
		    vc = dsmRC.getColor(dlc[j].getValue(), dRCidx);
		    trans = dsmRC.getTransparency(dlc[j].getValue(), dRCidx);
		}
		else if(dsmRC.isTransparencyMode() || !Double.isNaN(dsmRC.getTransparency(dlc[j].getValue(), dRCidx))){
		    vc = currentColor;
		    trans = dsmRC.getTransparency(dlc[j].getValue(), dRCidx);
		}
		
		// When the styled color is a plain RGBA and the palette color is a VisuColorEx, the RGBA
		// is applied through deriveColor on the palette color instead of being used as is.
		if(vc != null && (Object) vc.getColorContent() instanceof VisuRGBA && currentColor instanceof VisuColorEx){
		    VisuColor ori = currentColor;
		    vc = ((VisuColorEx)ori).deriveColor((VisuRGBA) (Object) vc.getColorContent());
		}
	    }
	    
	    VisuColor fill = vc == null ? currentColor : vc;
	    if(!Double.isNaN(trans) && fill != null){
		// Transparency is a fraction scaled to 0..255, e.g. 0.5 gives Math.round(127.5) = 128; the
		// color is then wrapped in a VisuColorEx with transform 2.
		int opacity = (int) Math.round(255D * trans);
		// 2: transparency transform
		fill = fill instanceof VisuColorEx ?
			new VisuColorEx((VisuColorEx) fill, 2, opacity)
			:
			    new VisuColorEx((VisuRGBA) (Object) fill.getColorContent(), 2, opacity);
	    }
	    
	    return fill;
	}
	
	// if nothing was set
	VisuColor vc = getGraphicInstance().getStyle(dc.getMeasureValuesContexts()[0].getMeasureValues()).getColor();
	return vc == null ? currentColor : vc;
    }
    
    @SuppressWarnings("unchecked")
    public void setDataZone() {
	// Every item has the same box count (measures times secondary members) because getItems sizes
	// all distributions alike, so the first item's count serves for all. With no items, the arrays
	// are empty, no legend is built, and an empty layer is still added.
	final int nbLabels = itemsData_.size();
	final int nbBoxPlotPerLabel = nbLabels == 0 ? 0 : itemsData_.get(0).getBoxCount();
	// Boxes are stored label-major: box b of label i sits at i*nbBoxPlotPerLabel + b. With 3 boxes
	// per label, the second box of the third label is at 2*3+1 = 7.
	final int nbBoxPlots = nbLabels * nbBoxPlotPerLabel;
	final int aa2VirtualCount = getAA2VirtualCount();

	// Decides which slot of the axis index pair holds the secondary axis index.
	boolean aa1IsOnAxisLabels = axisFeed_.getAnalysisAxisIndex() == 0;
	
	// Build the output data
	final double[] boxBottom = new double[nbBoxPlots], boxTop = new double[nbBoxPlots];
	final double[] maxData = new double[nbBoxPlots], minData = new double[nbBoxPlots], midData = new double[nbBoxPlots];
	
	final DataContext[] boxTop2MaxDC = new DataContext[nbBoxPlots]; // DC for top box to max line
	final DataContext[] mid2BoxTopDC = new DataContext[nbBoxPlots]; // DC for mid line to top box
	final DataContext[] boxBottom2MidDC = new DataContext[nbBoxPlots]; // DC for bottom to mid box
	final DataContext[] min2BoxBottomDC = new DataContext[nbBoxPlots]; // DC for min line to bottom box
	
	// One array per box, left null when outliers are hidden.
	final double[][] outliersData = new double[nbBoxPlots][];
	final DataContext[][] outliersDC = new DataContext[nbBoxPlots][];

	final VisuColor[] colors = new VisuColor[nbBoxPlots];
	
	final ColorAdapter palette = getDynamicColorPalette();
	
	// Build the GCC
	double[] q = new double[5];
	// Scratch buffers reused for every box. q holds the five values from low to high whisker, qGCC
	// their calculations, and z those calculations grouped into the four regions between
	// consecutive values; getCalculations overwrites them each time.
	GraphicContextCalculation[] qGCC = new GraphicContextCalculation[5];
	Set<GraphicContextCalculation>[] z = new Set[4];
	// boxes can be empty, set capacity to 2
	for (int i = 0; i < 4; i++) 
	    z[i] = new HashSet<GraphicContextCalculation>(2, (i == 0 || i == 3 ? 1.0F : 0.75F));
		
	for(int i = 0; i < nbLabels; i++) {
	    final BoxPlotItemData curData = itemsData_.get(i);
	    final BoxPlotValues[] labelBPValues = (BoxPlotValues[]) curData.getBoxValues();
	    // when i == 0, fill color array & legend
	    int colorIdx = 0;
	    for(int j = 0; j < measCount_; j++)
		for(int k = 0; k < aa2VirtualCount; k++){
		    final int legendIdx = j * aa2VirtualCount + k;
		    // Legend items and colors are created only while processing the first label, since
		    // they are the same for every label.
		    if(i == 0){
			// Legend
			LegendItem legendItem = addLegendItem(getFeedMeasuresHandlers()[j], k);
			// always noMarker
			legendItem.setNoMarker();
			// add in the legend
			getLegendItems().add(legendItem);

			// The palette proposes the color at colorIdx, which getColor may replace. The result
			// is copied to the same box position of every label; e.g. legendIdx 1 with 3 boxes per
			// label fills indexes 1, 4 and 7.
			final VisuColor vc =  getColor(
				palette.getColor(colorIdx, true, null, legendItem.getDataContext()),
				legendItem.getDataContext());
			
			//color vector
			for(int c = 0; c < nbLabels; c++)
			    colors[c * nbBoxPlotPerLabel + legendIdx] = vc;
			// increment color index unless the color is a transparency transform (2)
			if(!(vc instanceof VisuColorEx) || ((VisuColorEx)vc).getTransform() != VisuColorEx.SET_OPACITY)
			    colorIdx++;
		    }
		    // Picks this measure's and member's box in the same measure-major order used by
		    // getValues.
		    BoxPlotValues curBPV = labelBPValues[j * aa2VirtualCount + k];
		    q[0] = curBPV.getLowWhisker();
		    q[1] = curBPV.getBoxBottom();
		    q[2] = curBPV.getMidLine();
		    q[3] = curBPV.getBoxTop();
		    q[4] = curBPV.getHighWhisker();
		    final int curBPIdx = i * nbBoxPlotPerLabel + legendIdx;
		    minData[curBPIdx] = q[0];
		    boxBottom[curBPIdx] = q[1]; 
		    midData[curBPIdx] = q[2];
		    boxTop[curBPIdx] = q[3];
		    maxData[curBPIdx] = q[4];
		    if (!hideOutliers_) outliersData[curBPIdx] = curBPV.getAllOutliers();
		    
		    // Reuses the legend item added for this measure and member at i == 0, found at
		    // legendIdx because items were appended in that order.
		    DataContext secondAxisContext = getLegendItems().get(legendIdx).getDataContext();
		    
		    int firstAxisIndex = -1;
		    
		    int[] secondAxisIndexes = secondAxisContext.getAxisIndexes();
		    // The label position itself gets -1. With no secondary axis indexes the pair collapses
		    // to {-1}. Otherwise the secondary index goes second when the first analysis axis
		    // feeds the labels, e.g. {-1, 4}, and first otherwise, e.g. {4, -1}.
		    int[] axisIndexes = secondAxisIndexes == null ? new int[] {firstAxisIndex} :
                            (aa1IsOnAxisLabels ? new int[] {firstAxisIndex, secondAxisIndexes[0]} : new int[] {secondAxisIndexes[0], firstAxisIndex});
			
		    // Get complete DLC: aa1 dimensions + aa2 dimensions
		    DimensionLabelsContext[] fullDLC = getDimensionLabelsContexts(curData.getLabelContext(), secondAxisContext.getDimensionLabelsContexts());
		    
		    MeasureValues mv =getFeedMeasuresHandlers()[j].getMeasureValues();
		    
		    // A formatter is built only for numeric format patterns; otherwise getFormatValue
		    // falls back to String.valueOf.
		    final NumericFormatterAdapter valueFormatter =
			    mv.getFormat() != null && mv.getFormat() instanceof INumericFormatPattern ?
				    new NumericFormatterAdapter(
					    getGraphicInstance(),
					    (INumericFormatPattern) mv.getFormat())
				    :
					null;
		    
		    // Get GCCs
		    getCalculations(q, qGCC, z, valueFormatter);
		    
		    // Then find DataContext for each region as well as for each outlier point
		    boxTop2MaxDC[curBPIdx] = 	getRegionDC(mv, z[3], fullDLC, axisIndexes);
		    // A region emptied by getCalculations yields a null context here.
		    mid2BoxTopDC[curBPIdx] = 	getRegionDC(mv, z[2], fullDLC, axisIndexes);
		    boxBottom2MidDC[curBPIdx] = getRegionDC(mv, z[1], fullDLC, axisIndexes);
		    min2BoxBottomDC[curBPIdx] = getRegionDC(mv, z[0], fullDLC, axisIndexes);
		    
		    if(!hideOutliers_){
			// One point context per outlier, in the low-then-high order of getAllOutliers.
			outliersDC[curBPIdx] = new DataContext[outliersData[curBPIdx].length];
			    for(int o = 0; o < outliersDC[curBPIdx].length; o++)
				outliersDC[curBPIdx][o] = getPointDC(mv, outliersData[curBPIdx][o], fullDLC);
		    }
		}
	}
	
	// Pass into chart	
	final BoxWhiskerLayer layer;
	// The four context arrays run from bottom to top, matching the five value arrays, so region r
	// lies between values r and r+1.
	if(hideOutliers_)
	    layer = getBaseChart().addBoxWhiskerLayer(
		    new double[][]{minData, boxBottom, midData, boxTop, maxData},
		    new DataContext[][] { min2BoxBottomDC, boxBottom2MidDC, mid2BoxTopDC, boxTop2MaxDC },
		    colors);
	else
	    layer = getBaseChart().addBoxWhiskerAndOutliersLayer(
		    new double[][]{minData, boxBottom, midData, boxTop, maxData},
		    outliersData,
		    new DataContext[][] { min2BoxBottomDC, boxBottom2MidDC, mid2BoxTopDC, boxTop2MaxDC },
		    outliersDC, colors);
		
	// Templates and gap come from fields held by the superclass.
	layer.setBoxColorTemplate(boxColorTemplate_);
	layer.setEdgeColorTemplate(edgeColorTemplate_);
	layer.setDataGap(itemsGap_);
    }
	
    /**
     * Rebuilds the four region sets for one box. Region r starts with the calculations of q[r] and
     * q[r+1]; then the calculations of each zero-height region are moved into an adjacent region
     * and the empty one is cleared.
     */
    private void getCalculations(double[] q, GraphicContextCalculation[] qGCC, Set<GraphicContextCalculation>[] z,  final NumericFormatterAdapter valueFormatter){
	// calculation types: 5 low whisker, 10 box bottom, 9 median, 11 box top, 6 high whisker
	qGCC[0] = new GraphicContextCalculation(5, q[0], getFormatValue(q[0], valueFormatter));
	qGCC[1] = new GraphicContextCalculation(10, q[1], getFormatValue(q[1], valueFormatter));
	qGCC[2] = new GraphicContextCalculation(9, q[2], getFormatValue(q[2], valueFormatter));
	qGCC[3] = new GraphicContextCalculation(11, q[3], getFormatValue(q[3], valueFormatter));
	qGCC[4] = new GraphicContextCalculation(6, q[4], getFormatValue(q[4], valueFormatter));
			
	for(int l = 0; l < 4; l++)
	    z[l].clear();
	// Neighbouring regions share the same boundary calculation object, so after merging each set
	// holds that object once.
	z[0].add(qGCC[0]);
	z[0].add(qGCC[1]);
	z[1].add(qGCC[1]);
	z[1].add(qGCC[2]);
	z[2].add(qGCC[2]);
	z[2].add(qGCC[3]);
	z[3].add(qGCC[3]);
	z[3].add(qGCC[4]);
			
	// Example: q = {2, 2, 5, 7, 9} moves the low whisker and box bottom into region 1, which
	// becomes {low whisker, box bottom, median}, and region 0 is left empty.
	if(q[0] == q[1]){
	    // Empty bottom box
	    z[1].addAll(z[0]);
	    // Simplify calculations
	    z[0].clear();
	}
	if(q[3] == q[4]){
	    // Empty top box
	    z[2].addAll(z[3]);
	    // Simplify calculations
	    z[3].clear();
	}
	// Runs after the whisker merges, so a collapsed lower part cascades: q = {3, 3, 3, 5, 9} ends
	// with region 2 holding the low whisker, box bottom, median and box top. Only one middle merge
	// happens; when box bottom, median and box top are all equal, the lower region moves up.
	if(q[1] == q[2]){
	    // Empty lower middle box: merge it into the upper middle box
	    z[2].addAll(z[1]);
	    // Simplify calculations
	    z[1].clear();
	}
	else if(q[2] == q[3]){
	    // Empty upper middle box: merge it into the lower middle box
	    z[1].addAll(z[2]);
	    z[2].clear();
	}
    }
	
    private static String getFormatValue(double value, NumericFormatterAdapter valueFormatter){
	return valueFormatter == null ? String.valueOf(value) : valueFormatter.format(value);
    }
	
    /**
     * An empty region gets no data context, which setDataZone stores as null.
     */
    private DataContext getRegionDC(MeasureValues mv, Set<GraphicContextCalculation> gccList, DimensionLabelsContext[] dlc, int[] axisIndexes){
	if(gccList.isEmpty())
	    return null;
		
	GraphicContextCalculation[] gcc = new GraphicContextCalculation[gccList.size()];
	gccList.toArray(gcc);
		
	return getRegionDC(mv, gcc, dlc, axisIndexes);
    }

    /**
     * Builds a single-value context when all calculations share one value, otherwise a range from
     * the smallest to the largest; e.g. box bottom 3 and median 5 give the range 3..5. The array
     * must not be empty, which the set overload ensures.
     */
    private DataContext getRegionDC(MeasureValues mv, GraphicContextCalculation[] gcc, DimensionLabelsContext[] dlc, int[] axisIndexes){
	// Find min & max calculated values
	double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
	for(int i = 0; i < gcc.length; i++){
	    double tmp = gcc[i].getCalculatedValue();
	    if(tmp > max)
		max = tmp;
	    if(tmp < min)
		min = tmp;
	}
		
	return new DataContext(
		min == max ?
			new MeasureValuesContext[]{new MeasureValuesContext(min, mv, gcc)}
			:
			    new MeasureValuesContext[]{new MeasureValuesContext(min, max, true, mv, gcc)},
		    dlc, axisIndexes);
    }
    
    
    /**
     * Outlier points carry only their value and the full label context, with no calculations and
     * no axis indexes.
     */
    private DataContext getPointDC(MeasureValues mv, double value, DimensionLabelsContext[] dlc){
	return new DataContext(
		new MeasureValuesContext[]{new MeasureValuesContext(value, mv, new GraphicContextCalculation[0])}, 
		dlc);
    }
    
    /**
     * Concatenates the primary-axis label contexts followed by the secondary ones.
     */
    private DimensionLabelsContext[] getDimensionLabelsContexts(final DimensionLabelsContext[] aa1DLC, final DimensionLabelsContext[] aa2DLC){
	final DimensionLabelsContext[] ret = new DimensionLabelsContext[aa1DLC.length + aa2DLC.length];
	int i = 0;
	for(; i < aa1DLC.length; i++)
	    ret[i] = aa1DLC[i];
	for(i = 0; i < aa2DLC.length; i++)
	    ret[aa1DLC.length + i] = aa2DLC[i];
	return ret;
    }

    /**
     * In a flat legend the item is labelled with the measure's data name and ungrouped; in a
     * hierarchical legend the handler's groups are merged into the adapter's legend groups.
     */
    private LegendItem addLegendItem(FeedMeasuresHandler measuresHandler, int dataIdx) {
	LegendItem legendItem = measuresHandler.getLegendItem(this, dataIdx);
	if (!isLegendHierachical()) {
	    legendItem.setLabel(measuresHandler.getDataName(dataIdx));
	    legendItem.setNoGroupId();
	} else {
	    getLegendGroups().putAll(measuresHandler.getLegendGroups());
	}
	addLegendContext(legendItem, measuresHandler);
	return legendItem;
    }
    
    private void addLegendContext(LegendItem legendItem, FeedMeasuresHandler measuresHandler) {
	MeasureValues mv = measuresHandler.getMeasureValues();
	// Uses the first context from the legend filter iterator when there is one; otherwise the
	// legend context names only the measure.
	DataFiltersIterator dfi = getBoxPlotDataHandlerContainer().getFiltersIteratorForLegend(mv);
	if (dfi != null) {
	    legendItem.setContext(dfi.next(false, null));
	} else {
	    legendItem.setContext(new DataContext(new MeasureValuesContext[]{new MeasureValuesContext(mv)}, 
		    new DimensionLabelsContext[0]));
	}
    }
    
    //
    // specific to BoxPlot
    //
    private static double[] convertDoubleArray(final List<Double> doubles){
	// Unboxes the distribution into the primitive array the box computer takes.
	final double[] ret = new double[doubles.size()];
	for(int i = 0; i < ret.length; i++)
	    ret[i] = doubles.get(i).doubleValue();
	return ret;
    }
	
    /**
     * Feeds each distribution in turn to the single shared computer; each BoxPlotValues copies the
     * results at once, before the next setDistribution replaces them.
     */
    private BoxPlotValues[] getBoxPlotValues(final List<Double>[] distributions){
	final BoxPlotValues[] ret = new BoxPlotValues[distributions.length];
	final IBoxPlotComputer comp = getBoxComputer();
	for(int i = 0; i < ret.length; i++){
	    comp.setDistribution(convertDoubleArray(distributions[i]));
	    ret[i] = new BoxPlotValues(comp);
	}
	return ret;
    }
    
    protected void getItems(List<BoxPlotItemData> items, final INode node, final IAxisTree tree, final List<DimensionLabelsContext> parentsDC){
	// A null placeholder reserves this node's slot before its descendants are appended, so each
	// parent precedes its children. It is later replaced by the finished item, or removed when the
	// node has no values.
	items.add(null);  //Ensure order of items
	final int idx = items.size() - 1; 
	// Copies the parent's contexts so that siblings each extend their own list.
	final List<DimensionLabelsContext> myDCList = new ArrayList<DimensionLabelsContext>(parentsDC);
	fillDimensionLabelsContext(myDCList, node);
	
	// One distribution per measure and secondary member, seeded with this node's own values.
	final List<Double>[] myDist = getEmptyDistributions(measCount_ * getAA2VirtualCount());
	contributeToDistributions(myDist, getValues(node));
	// Children that get their own items do not feed this distribution; only children past the
	// dimension limit, with their whole subtrees, are added to it.
	getChildrenItems(items, tree.getChildsIterator(node), tree, myDCList, myDist, node.getDimensionIndex());
	
	// Every distribution receives the same number of values, so the first tells whether the node
	// has data. Removing the placeholder shifts already added descendant items down by one.
	if(myDist[0].size() > 0){
	    BoxPlotValues[] bpValues = getBoxPlotValues(myDist);
	    BoxPlotItemData itemData = new BoxPlotItemData(bpValues, myDCList.toArray(new DimensionLabelsContext[0]));
	    items.set(idx, itemData);
	}
	else
	    items.remove(idx);
    }

    /**
     * Adds every node from the iterator, together with its whole subtree, to the given
     * distributions.
     */
    protected void contributeToDistributions(final List<Double>[] parentDistributions, Iterator<INode> childsIterator, IAxisTree tree){
	while(childsIterator.hasNext()){
	    INode child = childsIterator.next(); 
	    contributeToDistributions(parentDistributions, child, tree);
	}
    }
    
    /**
     * Appends value i to distribution i; an empty array from a node without data adds nothing.
     */
    protected void contributeToDistributions(final List<Double>[] parentDistributions, final Double[] values){
	for(int i = 0; i < values.length; i++)
	    parentDistributions[i].add(values[i]);
    }

    private void getChildrenItems(List<BoxPlotItemData> items, Iterator<INode> childrenIterator, final IAxisTree tree, final List<DimensionLabelsContext> parentDCList, final List<Double>[] parentDistr, int parentDimIdx){
	List<BoxPlotItemData> nextDimItems = null, sameDimItems = null;
	
	while (childrenIterator.hasNext()) {
	    INode child = childrenIterator.next();

	    // A child is within the limits when its dimension index is below maxDimIdx_, or equal to
	    // it at a level no deeper than maxDimLevel_; other children are folded into the parent.
	    if (child.getDimensionIndex() < maxDimIdx_ || (child.getDimensionIndex() == maxDimIdx_ && child.getDimensionBasedLevel() <= maxDimLevel_)) {
		// Deeper levels of the parent's own dimension and children of another dimension are
		// collected separately.
		if (parentDimIdx == child.getDimensionIndex()) {
		    if (sameDimItems == null)
			sameDimItems = new ArrayList<BoxPlotItemData>();
		    getItems(sameDimItems, child, tree, parentDCList);
		} else {
		    if (nextDimItems == null)
			nextDimItems = new ArrayList<BoxPlotItemData>();
		    getItems(nextDimItems, child, tree, parentDCList);
		}
	    } else {
		contributeToDistributions(parentDistr, child, tree);
	    }
	}
	
	// Items for children of another dimension are listed before same-dimension children, whatever
	// order they were visited in.
	if(nextDimItems != null)
	    items.addAll(nextDimItems);
	if(sameDimItems != null)
	    items.addAll(sameDimItems);
    }
    
    private void contributeToDistributions(final List<Double>[] parentDistributions, final INode node, final IAxisTree tree){
	contributeToDistributions(parentDistributions, getValues(node));
	contributeToDistributions(parentDistributions, tree.getChildsIterator(node), tree);
    }

    protected IBoxPlotComputer getBoxComputer(){
	if (bpComputer_ == null) {
	    bpComputer_ = new BasicBoxPlotComputer();
	}
	return bpComputer_;
    }
    
    /**
     * The axis is indented and placed in x zone 0. The body layout must be an XYBodyLayout, and
     * the zone size comes from the axis region relative to the chart width and height.
     */
    void setXzone(int axisId, IRegion xAxisRegion) {
	AxisElement axis = getAxis(axisId);
	setAxisSettings(axis, xAxisRegion, "root/xaxis/label");
	axis.setIndent(true);
	XzoneElement xZoneElt = new XzoneElement(this, axis, 0);
	((XYBodyLayout)getBodyLayout()).addXzoneElement(xZoneElt, Layout.getLayoutSize(xAxisRegion, getWidth(), getHeight()));
    }
    
   /**
     * Returns the Labels Tree for storing all the labels and their positions.
     * @param isReversed returns the inverse tree if set to true.
     * @param multiplierDC is the DataContext used to store the correct DataGraph.
     * @param maxDimIdx ignored, the adapter's own maximum dimension index is used.
     * @param maxDimLevel ignored, the adapter's own maximum level is used.
     * @return the LabelsTree.
     */
    @Override
    public LabelsTree getLabelsTree(boolean isReversed, DataContext multiplierDC, int maxDimIdx, int maxDimLevel) {
        // Needs an AbstractXYDataHandlerContainer; the tree is bounded by the limits set in
        // initSharedValues.
        FeedDimensionsHandler dlh = ((AbstractXYDataHandlerContainer) getDataHandlerContainer()).getPrimaryFeedDimensionsHandler();
        return new LabelsTree (dlh, this, isReversed, multiplierDC, maxDimIdx_, maxDimLevel_, null);
    }

    /**
     * Scans every box of every item; with no items, minmax becomes {+infinity, -infinity}.
     */
    protected void computeMinMax(final double[] minmax){
	double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
	
	for(Iterator<BoxPlotItemData> i = itemsData_.iterator(); i.hasNext(); ){
	    final BoxPlotValues[] values = (BoxPlotValues[]) i.next().getBoxValues();
	    for(int b = 0; b < values.length; b++){
		double[] outliers;
		// A median-only box widens min and max by its median alone.
		if(values[b].isMedianOnly()){
		    double locMax = values[b].getMidLine();
		    double locMin = locMax;
		    max = max >= locMax ? max : locMax;
		    min = min <= locMin ? min : locMin;
		}
		else{
		    // Outliers extend the range only when they are shown; otherwise the whisker bounds it.
		    // E.g. high whisker 9 with high outliers {12, 15} gives 15, or 9 when outliers are
		    // hidden.
		    outliers = values[b].getHighOutliers();
		    double locMax = !hideOutliers_ && outliers.length != 0 ?
			    MinMaxHelper.getMax(outliers, false) : (values[b].isMedianOnly() ? values[b].getMidLine() : values[b].getHighWhisker());
		    max = max >= locMax ? max : locMax;

		    // The low side mirrors the high side, using the smallest low outlier or the low
		    // whisker.
		    outliers = values[b].getLowOutliers();
		    double locMin = !hideOutliers_ && outliers.length != 0 ?
			    MinMaxHelper.getMin(outliers, false) : values[b].getLowWhisker();
		    min = min <= locMin ? min : locMin;
		}
	    }
	}
	minmax[0] = min;
	minmax[1] = max;
    }
    
    /**
     * Holds the whiskers, median and outliers of one distribution; box bottom and top are kept by
     * FloatingBoxValues.
     */
    private static class BoxPlotValues extends FloatingBoxValues{
	private final double highWhisker_, lowWhisker_, midLine_;
	private final double[] lowOutliers_, highOutliers_, allOutliers_;
	
	public BoxPlotValues(double boxBottom, double boxTop,
		double highWhisker, double lowWhisker,
		double midLine,
		double[] lowOutliers, double[] highOutliers){
	    super(boxBottom, boxTop);
	    
	    highWhisker_ = highWhisker;
	    lowWhisker_ = lowWhisker;
	    midLine_ = midLine;
	    lowOutliers_ = lowOutliers;
	    highOutliers_ = highOutliers;
	    
	    // Low outliers come first, then high ones; e.g. {1} and {20, 25} give {1, 20, 25}.
	    allOutliers_ = new double[lowOutliers.length + highOutliers.length];
	    int i = 0;
	    for(; i < lowOutliers.length; i++)
		allOutliers_[i] = lowOutliers[i];
	    for(i = 0; i < highOutliers.length; i++)
		allOutliers_[lowOutliers.length + i] = highOutliers[i];
	}
	
	public BoxPlotValues(IBoxPlotComputer comp){
	    this(comp.getBoxBottom(), comp.getBoxTop(),
		    comp.getHighWhisker(), comp.getLowWhisker(),
		    comp.getMidLine(),
		    comp.getLowOutliers(), comp.getHighOutliers());
	    // Java requires the this(...) call to come first, so the getters are read before
	    // areValuesAvailable is checked, and the exception comes only afterwards.
	    if(!comp.areValuesAvailable())
		throw new IllegalArgumentException("The IBoxPlotComputer instance has no distribution set");
	}
	
	public double getHighWhisker() {
	    return highWhisker_;
	}
	
	public double getLowWhisker() {
	    return lowWhisker_;
	}

	public double getMidLine() {
	    return midLine_;
	}
	
	public double[] getLowOutliers() {
	    return lowOutliers_;
	}

	public double[] getHighOutliers() {
	    return highOutliers_;
	}

	public double[] getAllOutliers() {
	    return allOutliers_;
	}
	
	// 1.7E308 marks an unset value
	public boolean isMedianOnly(){
	    // True only when all four non-median values are NoValue, leaving just a median;
	    // computeMinMax then widens the range by the median alone.
	    return lowWhisker_ == DoubleValueData.NoValue && getBoxBottom() == DoubleValueData.NoValue && getBoxTop() == DoubleValueData.NoValue && highWhisker_ == DoubleValueData.NoValue;
	}
    }
    
    /**
     * Inner class pairing one axis position's label contexts with its boxes, ordered measure-major
     * as in getValues.
     */
    private class BoxPlotItemData {
	private BoxPlotValues[] bpValues_;

	private DimensionLabelsContext[] labelContext_;
	
	public BoxPlotItemData(final BoxPlotValues[] bpValues, final DimensionLabelsContext[] labelContext){
	    labelContext_ = labelContext;
	    bpValues_ = bpValues;
	}
	
	protected int getBoxCount(){
	    return bpValues_.length;
	}
	
	/**
	 * Returns the stored BoxPlotValues array typed as its parent, which callers cast back.
	 */
	protected FloatingBoxValues[] getBoxValues(){
	    return bpValues_;
	}
	
	private DimensionLabelsContext[] getLabelContext() {
	    return labelContext_;	
	}
    }

    @Override
    protected void createFeedingZones(FeedingZonesMap feedingZonesMap) {
	// Declares the zones that accept feeds: RegionColor on the legend, AxisLabels on the x axis
	// and PrimaryValues on the y axis.
	addLegendFeedingZone(feedingZonesMap, "RegionColor");
	addAxisFeedingZone(feedingZonesMap, "AxisLabels", xAxis());
	addAxisFeedingZone(feedingZonesMap, "PrimaryValues", yAxis());
    }


    /**
     * Fill the extra information needed when the MaxDim/Level feature is activated
     */
    void fillLegendBoxWithExtraInfos() {
	// Does nothing unless the legend's showExtraInfos property is set; the cast requires a
	// VisuBool.
	final VisuBool vShowExtraInfo = (VisuBool)getRootSettings().getRegion("root/legend").getPropertyValue("showExtraInfos");
	if  (!vShowExtraInfo.booleanValue())
	    return;
	final FeedDimensionsHandler fdh = getDataHandlerContainer().getPrimaryFeedDimensionsHandler();
	int dlLength = fdh.getAnalysisAxis().getDimensionLabels().size();
	
	// Runs only when items stop at a real dimension (max_ >= 0) and at least one dimension lies
	// beyond it. E.g. max_ = 0 with 3 dimensions lists dimensions 1 and 2, whose values were
	// folded into the boxes.
	if ((max_>=0) && (max_+1 < dlLength)){
	    LegendBox legendBox = getLegendBox ();
	    final String msgId = "VPC_MSG_DISTRIB_DIM";
	    final Resources[] res = getResourcesList();
	    String labelShowInfos = res[0].getMessage(msgId);
	    // Falls back through the resource list while the message is missing or comes back as ???.
	    for (int i = 1; i < res.length && (labelShowInfos == null || labelShowInfos.equals("???")); i++) {
		labelShowInfos = res[i].getMessage(msgId);
	    }
	    // Recorded before any new key is added; a blank spacer key is appended only when the
	    // legend already had entries.
	    boolean empty=legendBox.getCount()==0;
	    final VisuColor c = VisuColor.MARKER;
	    int idx = 0;
	    legendBox.addKey(idx++, labelShowInfos, c, null, null, -2,-1);
	    for (int i=max_+1;i<dlLength;i++){
		DataContext dc = new DataContext(new MeasureValuesContext[0], 
			new DimensionLabelsContext[] {new DimensionLabelsContext(fdh.getDimensionLabels(i))});
		// Each extra dimension gets a key with its title and a context naming only that
		// dimension's labels, drawn without a marker symbol.
		legendBox.addKey(idx++, fdh.getTitle(i), c, dc, VisuMarker.STANDARD_NOSYMBOL, -3,-1);
	    }
	    // add extra space for better rendering
	    if (!empty) {
		legendBox.addKey(idx++, "", c, null, VisuMarker.STANDARD_NOSYMBOL, -2,-1);
	    }
	    // add specific font
	    legendBox.setExtraFont((VisuFont) (Object) getRootSettings().getRegion("root/legend").getPropertyValue("showExtraInfos/font"));
	}
    }    
}
