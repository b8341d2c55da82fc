/*
 * Draws one series of a polar scatter chart. addDataSet stores a label, a colour and a symbol for
 * each point. onPaint draws the polyline through the laid-out points, with an optional offset
 * shading copy underneath, and can close the polyline into a loop. drawLabels paints each point's
 * symbol and then its text label. Segments that jump over missing data use a separate gap colour
 * and width. drawLabels runs initLabels first, which fills the dimension and measure ids that
 * getLabelText reads, so label text depends on that call order. sortZData returns point indices
 * ordered by symbol area, largest first.
 */
package com.torvevia.visualization.chartlib.adapters.placement.polar;

import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.PolarChartAdapter;
import com.torvevia.visualization.chartlib.adapters.PolarScatterHelper;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.LabelStyle;
import com.torvevia.visualization.commons.driver.adapters.placement.DataSymbol;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.HashMap;

public class PolarScatterLayer extends PolarLayer {
	/**
	 * When true and more than one point is plotted, a last segment joins the final point back to
	 * the first.
	 */
	private boolean closeLoop_ = true;

	/**
	 * Used for segments between points whose data indices are not adjacent, and for closing a
	 * broken loop; it stays transparent until setGapColor is called.
	 */
	private VisuColor brokenLineColor_ = VisuColor.TRANSPARENT;

	/**
	 * Passed unchanged to drawarea.line; the one-argument setGapColor also resets it to -1.
	 */
	private int brokenLineWidth_ = -1;

	/**
	 * When true, onPaint draws the three-stroke line of paintLineStyle3Pix instead of the plain
	 * line.
	 */
	private boolean style3Pix_ = false;

	/**
	 * Factors handed to VisuColorEx for the middle and outer strokes of the three-stroke line; a
	 * factor equal to 1.0 as a float reuses the base colour unchanged.
	 */
	private double colorUp_ = 1.5;

	private double colorDown_ = 0.7;

	/**
	 * One entry per point, in addDataSet order; the entry at a data index is the key into colmaps_
	 * for that point.
	 */
	private ArrayList<String> dataLabels_;

	/**
	 * Colour per label. A repeated label overwrites the earlier entry, so every point with that
	 * label gets the colour of its last occurrence.
	 */
	private HashMap<String, VisuColor> colmaps_;

	/**
	 * One symbol per label, at the same indices as dataLabels_.
	 */
	private ArrayList<DataSymbol> symbols_;

	/**
	 * When nonzero, drawLabels uses it as both width and height of every symbol in place of the
	 * computed dimension.
	 */
	private int scatterSymbolSize_;
	
	// bubble scaling factor
	private double maxx_;
	private double maxy_;
	/**
	 * Stays 1 until setSymbolScale replaces it.
	 */
	private double scale_=1;
	
	/**
	 * Compared case-insensitively with "perceptual" to choose the scaling routine.
	 */
	private String bubbleScalingMode_;	
	
	/**
	 * Filled by initLabels. It holds the colour-dimension id, then the shape-dimension id, each
	 * only if present, followed by dimension titles not already stored.
	 */
	private String[] labelsDim_;
	/**
	 * Two slots, X bubble measure id then Y bubble measure id; a slot stays null when its feed is
	 * absent.
	 */
	private String[] labelsMeasures_;	

	/**
	 * colmaps_ is left null here and created by the first addDataSet call.
	 */
	public PolarScatterLayer() {
		dataLabels_ = new ArrayList<String>();
		symbols_ = new ArrayList<DataSymbol>();
	}
	
	/**
	 * Only stores the maxima; unlike setSymbolScale it runs no scaling computation.
	 */
	public void adjustSymbolScale(double maxx, double maxy) {
		maxx_ = maxx;
		maxy_ = maxy;
	}
	
	/**
	 * calculate the max scaling factor in that layer
	 * @param newScale
	 * @param newBubbleScalingMode
	 * @param maxx
	 * @param maxy
	 * @param w
	 * @param h
	 */
	public void setSymbolScale(double newScale, String newBubbleScalingMode, double maxx, double maxy, double w, double h) {
		scale_ = newScale;
		bubbleScalingMode_ = newBubbleScalingMode;
		maxx_ = maxx;
		maxy_ = maxy;
		
		// With no X symbol scale, both maxima are replaced by scale_ itself. Otherwise both
		// routines get the maxima and the scale objects; maxx_ and maxy_ keep the values passed
		// in, because Java passes doubles by value.
		if(getSymbolScaleX() == null){
			// no measure values defined
			maxx_ = scale_;
			maxy_ = scale_;
		}else if(bubbleScalingMode_.compareToIgnoreCase("perceptual") == 0){
			ValueUtilities.computePerceptualBubbleScaling(scale_, maxx_, maxy_, w, h, this.getSymbolScaleX(), this.getSymbolScaleY());
		}else{
			ValueUtilities.computeBubbleScaling(scale_, maxx_, maxy_, w, h, this.getSymbolScaleX(), this.getSymbolScaleY());	
		}
	}
	
	/**
	 * The number of labels sets how many entries are added. Colours and markers are reused
	 * cyclically: with 5 labels and 2 colours, labels 0 to 4 get colours 0,1,0,1,0. An empty
	 * colours or markers array with at least one label throws ArithmeticException from the modulo.
	 * Each symbol starts with size 10, a transparent fill and the given edge colour.
	 */
	public void addDataSet(double[] data, DataContext[] dc, String[] labels, VisuColor[] colors, VisuMarker[] markers, VisuColor symbolEdgeColor) {
		for (int i = 0; i < labels.length; i++) {
			dataLabels_.add(labels[i]);
		}

		if (colmaps_ == null)
			colmaps_ = new HashMap<String, VisuColor>(colors.length);

		for (int i = 0; i < labels.length; i++) {
			colmaps_.put(labels[i], colors[i % colors.length]);
			DataSymbol smb = new DataSymbol();
			smb.setSymbol(markers[i % markers.length], 10, VisuColor.TRANSPARENT, symbolEdgeColor, 0);
			symbols_.add(smb);
		}

		this.setData(data, dc);
	}

	public void setCloseLoop(boolean b) {
		closeLoop_ = b;
	}

	public void setGapColor(VisuColor lineColor, int lineWidth) {
		brokenLineColor_ = lineColor;
		brokenLineWidth_ = lineWidth;
	}

	public void setGapColor(VisuColor lineColor) {
		setGapColor(lineColor, -1);
	}

	void onPaint(IDrawArea drawarea, int rc, int idx) {
		
		
		// Shading is drawn before the "LINES" group, so it sits underneath the real line.
		if (getShadingSide() != 0) {
			drawShading(drawarea, rc, idx);
		}

		//	shading may have set an "S01_0101" group as sibling
		drawarea.startGroup("LINES", 0, 0, 0, 0, null, 0);

		if (style3Pix_) {
			paintLineStyle3Pix(drawarea);
		} else {
			int noOfPoints = getNoOfPoints();
			double[] xCoors = getXCoors();
			double[] yCoors = getYCoors();
			int[] index = getIndex();
			double[] rData = getRData();
	
			// index maps each plotted point to its data position. If the next point's position is
			// not exactly one higher (for example 3 then 5, with 4 missing), the segment uses the
			// gap style.
			for (int i = 0; i < noOfPoints - 1; i++) {
				if (index[i] + 1 != index[i + 1]) { // big gap // empty
					drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1],
							brokenLineColor_, brokenLineWidth_, false);
				} else { // connect most of them
					drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1],
							getColor(), getLineWidth(), false);
				}
			}
			// The loop counts as unbroken only if the first plotted point is data 0 and the last
			// is rData.length-1. With rData of length 6 and index [0,1,2,4,5], the closing segment
			// still uses the line colour, although segment 2 to 4 used the gap style.
			if (noOfPoints > 1 && closeLoop_) {
				if (index[0] == 0 && index[noOfPoints - 1] == rData.length - 1) { // no
					// empty
					drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0],
							yCoors[0], getColor(), getLineWidth(), false);
				} else { // close broken loop
					drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0],
							yCoors[0], brokenLineColor_, brokenLineWidth_, false);
				}
			}
		}
			
		drawarea.endGroup();
	}

	/**
	 * Repeats the line path and the symbols, shifted by the shading offsets, inside group
	 * "S<rc>_<idx>". Every shadow line uses shadingColor; gap segments keep brokenLineWidth_ as
	 * their width.
	 */
	private void drawShading(IDrawArea drawarea, int rc, int idx) {
		int noOfPoints = getNoOfPoints();
		double[] xCoors = getXCoors();
		double[] yCoors = getYCoors();
		int[] index = getIndex();
		double[] rData = getRData();

		int shadingOffsetX = getShadingOffsetX();
		int shadingOffsetY = getShadingOffsetY();
		
		VisuColor shadingColor = getShadingColor();
		int lineWidth = getLineWidth();

		drawarea.startGroup("S" + rc + "_" + idx, 0, 0, 0, 0, null, 2);

		// Shadow lines are drawn only when the layer has a line colour, while symbol shadows below
		// are drawn in either case.
		if (getColor() != null) {
			for (int i = 0; i < noOfPoints - 1; i++) {
				if (index[i] + 1 != index[i + 1]) { // big gap // empty
					drawarea.line(xCoors[i] + shadingOffsetX, yCoors[i] + shadingOffsetY, xCoors[i+1] + shadingOffsetX, yCoors[i+1] + shadingOffsetY,
							shadingColor, brokenLineWidth_, false);
				} else { // connect most of them
					drawarea.line(xCoors[i] + shadingOffsetX, yCoors[i] + shadingOffsetY, xCoors[i+1] + shadingOffsetX, yCoors[i+1] + shadingOffsetY,
							shadingColor, lineWidth, false);
				}
			}
			if (noOfPoints > 1 && closeLoop_) {
				if (index[0] == 0 && index[noOfPoints - 1] == rData.length - 1) { // no
					// empty
					drawarea.line(xCoors[noOfPoints - 1] + shadingOffsetX, yCoors[noOfPoints - 1] + shadingOffsetY, xCoors[0] + shadingOffsetX,
							yCoors[0] + shadingOffsetY, shadingColor, lineWidth, false);
				} else { // close broken loop
					drawarea.line(xCoors[noOfPoints - 1] + shadingOffsetX, yCoors[noOfPoints - 1] + shadingOffsetY, xCoors[0] + shadingOffsetX,
							yCoors[0] + shadingOffsetY, shadingColor, brokenLineWidth_, false);
				}
			}
		}
		
		for (int p = 0; p < noOfPoints; p++) {
			// Offsets are added before rounding, so the symbol shadow lands on whole pixels.
			int xCoor = (int) Math.round(xCoors[p] + shadingOffsetX);
			int yCoor = (int) Math.round(yCoors[p] + shadingOffsetY);
			int i = index[p];

			DataSymbol.Dimension d = this.getSymbolDimension(i); 
			int symbolWidth = d.getWidth();
			int symbolHeight = d.getHeight();

			// Symbols with a zero or negative dimension cast no shadow.
			if (symbolWidth > 0 && symbolHeight > 0) {
				getSymbolShading().setSymbol(symbols_.get(i).getVisuMarker());
				getSymbolShading().paint(drawarea, xCoor, yCoor, symbolWidth, symbolHeight);
			}
		}		

		drawarea.endGroup();
	}

	public void setScatterSymbolSize(int ssize) {
		scatterSymbolSize_ = ssize;
	}
	/*
	 * method for labels composed of many items
	 * **/
	private void initLabels(){

		PolarChartAdapter sca = (PolarChartAdapter)this.getContainer().getAdapter();
		ScatterDataHandlerContainer sdhc = (ScatterDataHandlerContainer)sca.getDataHandlerContainer();
		AnalysisAxisAdapter[] axisAdapter = sdhc.getDataHolder().getDataAdapter().getDataset().getAxisList();

		int size=0;
		for(int i=0; i<axisAdapter.length; i++){
			DimensionLabelsAdapter[] dimLA =  axisAdapter[i].getDimensionLabelsList();
			for(int j=0; j<dimLA.length; j++){
				size++;
			}
		}

		labelsDim_ = new String[size];

		int idx=0;
		// The colour handler's first dimension id takes slot 0, and the shape handler's id takes
		// the next slot.
		if(sdhc.getColorDimensionLabelsHandler() != null) {
			labelsDim_[idx]=sdhc.getColorDimensionLabelsHandler().getAnalysisAxis().getDimensionLabels().get(0).getId();
			idx++;
		}			

		if(sdhc.getShapeDimensionLabelsHandler() != null) {
			labelsDim_[idx]=sdhc.getShapeDimensionLabelsHandler().getAnalysisAxis().getDimensionLabels().get(0).getId();
			idx++;
		}
		
		int dimId = idx;
		// Each remaining slot gets the first dimension title that does not equal an earlier entry.
		// Setting k and j past their bounds leaves both inner loops at once. If every title is
		// already taken, the slot stays null.
		for(int i=idx; i<labelsDim_.length; i++){
			for(int j=0; j<axisAdapter.length; j++){
				DimensionLabelsAdapter[] dimLA =  axisAdapter[j].getDimensionLabelsList();
				for(int k=0; k<dimLA.length; k++){
					boolean used = false;
					for(int l=0; l<i; l++){
						if(labelsDim_[l] != null && labelsDim_[l].equals(dimLA[k].getTitle())){
							used = true;
							break;
						}
					}
					if(!used){
						labelsDim_[i] = dimLA[k].getTitle();
						k=dimLA.length;
						j=axisAdapter.length;
					}
				}
			}
		}

		labelsMeasures_ = new String[2];

		if(sdhc.getBubbleXFeed() != null)
			labelsMeasures_[0]=sdhc.getBubbleXFeed().getMeasureValues().getId();
		if(sdhc.getBubbleYFeed() != null)
			labelsMeasures_[1]=sdhc.getBubbleYFeed().getMeasureValues().getId();	
	}	
	/*
	 *  method for labels composed of many items
	 ***/
	protected String getLabelText(int i, LabelStyle labelFormat) {
		double v = DoubleValueData.NoValue;
		String label = "";
		DataContext dc = getContexts()[i];
		String mode = labelFormat.getFormat();

		if(Util.isEmpty(mode)){
			mode = getDefaultDataLabel();
		}
		if(mode.equals("scale")){

			int j=0;
			// Finds the first measure context whose id equals the X measure id. If none matches,
			// the label starts empty.
			while(j<dc.getMeasureValuesContexts().length && 
					(labelsMeasures_[0] == null || !labelsMeasures_[0].equals(dc.getMeasureValuesContexts()[j].getMeasureValues().getId()))){
				j++;
			}

			label = j < dc.getMeasureValuesContexts().length ? String.valueOf(dc.getMeasureValuesContexts()[j].getValue()) : "";

			if(labelsMeasures_[1]!=null){
				for(j=0; j<dc.getMeasureValuesContexts().length; j++){
					if(labelsMeasures_[1].equals(dc.getMeasureValuesContexts()[j].getMeasureValues().getId())){
						label += " - "+String.valueOf(dc.getMeasureValuesContexts()[j].getValue());
						break;
					}	
				}
			}
		}
		else if(mode.equals("value")){
			NumericFormatterAdapter valueFormatter =
				(NumericFormatterAdapter)
				this.getContainer().radialAxis().getExternalFormatter();
			// An out-of-range i or missing data leaves v as NoValue, which is still formatted.
			if(i>=0 && null != getRData() && i < getRData().length) v = getRData()[i];
			if(valueFormatter == null){
				label = String.valueOf(v);
			}
			else{
				label = valueFormatter.format(v);
			}

		} else if (mode.equals("xvalue")) {
			NumericFormatterAdapter valueFormatter =
				(NumericFormatterAdapter)
				this.getContainer().angularAxis().getExternalFormatter();
			if(i>=0 && null != getAData() && i < getAData().length) v = getAData()[i];
			if(valueFormatter == null){
				label = String.valueOf(v);
			}
			else{
				label = valueFormatter.format(v);
			}

		} else if (dc.getDimensionLabelsContexts().length == 0) {
			label = "";
		}else{

			// Joins the value of each labelsDim_ dimension with " / ". A dimension with no
			// matching context or a null value leaves an empty segment, as in "A /  / C".
			int j=0;	
			while(j<dc.getDimensionLabelsContexts().length && 
					!labelsDim_[0].equals(dc.getDimensionLabelsContexts()[j].getDimensionLabels().getId())){
				j++;
			}

			label = j < dc.getDimensionLabelsContexts().length ? dc.getDimensionLabelsContexts()[j].getValue().toString() : "";

			for(int k=1; k<labelsDim_.length; k++){
				j=0;	
				while(j<dc.getDimensionLabelsContexts().length && 
						!labelsDim_[k].equals(dc.getDimensionLabelsContexts()[j].getDimensionLabels().getId())){
					j++;
				}

				Object temp = j < dc.getDimensionLabelsContexts().length ? dc.getDimensionLabelsContexts()[j].getValue() : null;

				if( temp == null ) {
					label += " / ";
				}
				else {
					label += " / "+temp.toString();
				}	
			}
		} 

		return label;
	}

	/**
	 * Looks up the colour through the point's label, so points sharing a label share a colour.
	 */
	public VisuColor getDataColor(int i) {
		return colmaps_.get(dataLabels_.get(i));
	}

	void drawLabels(IDrawArea drawarea, int rc, int idx) {
		drawarea.startGroup("PLOTS", 0, 0, 0, 0, null, 1);
		initLabels();
		
		for (int pp = 0; pp < this.getNoOfPoints(); pp++) {
			drawarea.startGroup("PLOT", 1.7E308, 1.7E308, 1.7E308, 1.7E308,
                          null, 0);
			// With inverted z-order the points are painted last to first. The label still uses the
			// data index from getIndex, so only the stacking changes.
			int p = getContainer().isZOrderInverted() ? getNoOfPoints() - 1 - pp : pp;
			int xCoor = (int) Math.round(getXCoors()[p]);
			int yCoor = (int) Math.round(getYCoors()[p]);
			int i = getIndex()[p];

			DataSymbol.Dimension d = this.getSymbolDimension(i); 
			int symbolWidth = d.getWidth();
			int symbolHeight = d.getHeight();

			// The data context stays set while the symbol paints and is cleared before the text
			// label.
			DataContext dc = getContexts()==null?null:getContexts()[i];
			drawarea.setCurrentDataContext(null, dc);

			DataSymbol smb = symbols_.get(i);
			VisuColor color = getDataColor(i);

			if (smb != null) {
				MeasureValuesContext[] mvc = dc==null?null:dc.getMeasureValuesContexts();
				VisuColor vc = null;
				if(mvc!=null) {
					// Scans the measure contexts until one carries driver info with a "color"
					// property. A context without that property leaves vc null, and the scan
					// continues.
					for(int j=0; vc==null && j<mvc.length; ++j) {
						if((Object)mvc[j] instanceof MeasureValuesContextWithDriverInfo) {
							InfoHolder ih = ((MeasureValuesContextWithDriverInfo)(Object)mvc[j]).getDriverInfo();
							String xmlValue = ih.getProperty("color");
							vc = xmlValue==null?null:new VisuColor(xmlValue);
						}
					}
				}
				// Falls back to the style manager, whose colour counts only when it differs from
				// the property's default value. Otherwise the label colour from colmaps_ remains.
				if(vc==null) {
					DataStyle ds = dc==null?null:
					// passing isSystem as false, as we only pick the
					// properties we are interested in..
							getContainer().getAdapter().getGraphicInstance().getStyleManager().getStyle(dc, false);
					if(ds!=null) {
						IProperty dsp = ds.getProperty("color");
						if(dsp!=null && dsp.getPropertyValue()!=null && !dsp.getPropertyValue().equals(dsp.getPropertyDef().getDefaultValue()))
							vc = (VisuColor)dsp.getPropertyValue();
					}
				}
				if(vc!=null)
					color = vc;
				VisuColor edgeColor = smb.getSymbolEdgeColor();
				// A missing or transparent edge colour takes the fill colour, so the outline
				// matches the symbol.
				if(edgeColor==null || edgeColor.isTransparent())
					edgeColor = color;
		
				smb.paint(drawarea, xCoor, yCoor, scatterSymbolSize_!=0?scatterSymbolSize_:symbolWidth, scatterSymbolSize_!=0?scatterSymbolSize_:symbolHeight, color, edgeColor);
			}

			drawarea.setCurrentDataContext(null, null);
			
			LabelStyle labelFormat = getDataLabelStyle(i);
			// A point without a label style still gets its symbol; only the text is skipped, and
			// its PLOT group is closed here.
			if (null == labelFormat) {
				drawarea.endGroup();
				continue;
			}

			int align = labelFormat.getAlignment();
			// at the top
			if ((align & 0x10) == 0)
				yCoor -= symbolHeight /2;
			drawTextLabel(drawarea, i, labelFormat, xCoor, yCoor, align);
			drawarea.endGroup();
			
		}
		drawarea.endGroup();
	}

	protected double[] getSymbolImageMap(int idx, int radius) {
		// The entry at index getNoOfPoints() is the point being laid out: layoutChart fills it just
		// before this call and counts it after, so it is the centre of the image map.
		double midX= getXCoors()[getNoOfPoints()];
		double midY= getYCoors()[getNoOfPoints()];

		// idx picks both the size and the shape, so it must be a valid index into symbols_.
		DataSymbol.Dimension dim = getSymbolDimension(idx);
		DataSymbol smb = symbols_.get(idx);
		
		return smb.getImageMap(midX, midY, dim);		
	}	

	/**
	 * Partitions a[start,end) around the pivot a[start] by value v. Smaller entries fill b from
	 * the front and the rest fill it from the back, and the pivot lands in c at the split.
	 * Recursion swaps a and b, and one-element parts are copied straight into c. Trace with
	 * v=[-4,-9,-1] and a=[0,1,2]: b becomes [1,_,2] and c ends as [1,0,2]. Equal values are not
	 * kept in input order.
	 */
	private static void qsort(int a[], int b[], int c[], double v[], int start, int end) {
		int j = start;
		int k = end;
		int aa = a[start];
		double va = v[aa];

		for (int i = start + 1; i < end; i++) {
			int i1;
			if (v[a[i]] < va) {
				i1 = j++;
			} else
				i1 = --k;

			b[i1] = a[i];
		}

		c[j] = aa;
		if (j > start) {
			if (start + 1 < j)
				qsort(b, a, c, v, start, j);
			else
				c[start] = b[start];
		}

		j++;
		if (j < end) {
			if (j + 1 < end)
				qsort(b, a, c, v, j, end);
			else
				c[j] = b[j];
		}
	}

	/**
	 * Returns null for fewer than two symbols. Values are negated areas, so the ascending sort
	 * lists the largest symbol first: areas 4, 9 and 1 give [1,0,2].
	 */
	protected int[] sortZData() {
		if(symbols_ == null || symbols_.size() < 2)
			return null;
		int l = symbols_.size(); // we use the one exact array size
		int[] a = new int[l];
		int[] b = new int[l];
		int[] c = new int[l];
		double[] v = new double[l];
		for (int i = 0; i < l; i++) {
			a[i] = i;
			DataSymbol.Dimension sd = this.getSymbolDimension(i);
			v[i] = -sd.getWidth()*sd.getHeight();
		}

		qsort(a, b, c, v, 0, l);
		return c;
	}

	public void setStyle3Pix(boolean enable,double colorUp, double colorDown) {
		style3Pix_=enable;
		colorUp_=colorUp;
		colorDown_=colorDown;
	}
	
	/**
	 * Each segment is stroked three times over itself. The first stroke uses the colorDown_
	 * variant at full width, the second the colorUp_ variant at twice a third of the width
	 * (floored), and the last the base colour at that third. Widths below 3 are raised to 3, so
	 * width 7 gives strokes of 7, 4 and 2, and width 1 gives 3, 2 and 1.
	 */
	private void paintLineStyle3Pix(IDrawArea drawarea) {

		int noOfPoints = getNoOfPoints();
		double[] xCoors = getXCoors();
		double[] yCoors = getYCoors();
		int[] index = getIndex();
		double[] rData = getRData();

		VisuColor c1 = (1.0F==(float)colorDown_)?brokenLineColor_:new VisuColorEx((VisuRGBA)(Object)brokenLineColor_.getColorContent(),3,colorDown_);
		VisuColor c2 = (1.0F==(float)colorUp_)?brokenLineColor_:new VisuColorEx((VisuRGBA)(Object)brokenLineColor_.getColorContent(),3,colorUp_);
		int brokenWidth = brokenLineWidth_;
		if(brokenWidth<3) brokenWidth = 3;
		int brokenWidthUp = (int)java.lang.Math.floor(brokenWidth/3.0);

		VisuColor cDown = (1.0F==(float)colorDown_)?getColor():new VisuColorEx((VisuRGBA)(Object)getColor().getColorContent(),3,colorDown_);
		VisuColor cUp = (1.0F==(float)colorUp_)?getColor():new VisuColorEx((VisuRGBA)(Object)getColor().getColorContent(),3,colorUp_);
		int width = getLineWidth();
		if(width<3) width = 3;
		int widthUp = (int)java.lang.Math.floor(width/3.0);


		for (int i = 0; i < noOfPoints - 1; i++) {
			// Gap and loop-closing rules match onPaint, with the three strokes built from
			// brokenLineColor_ instead of the line colour.
			if (index[i] + 1 != index[i + 1]) { // big gap // empty
				drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1],
						c1, brokenWidth, false);
				drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1],
						c2, 2*brokenWidthUp, false);

				drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1],
						brokenLineColor_, brokenWidthUp, false);


			} else { // connect most of them
				drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1],
						cDown, width, false);
				drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1],
						cUp, 2*widthUp, false);
				drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1],
						getColor(), widthUp, false);
			}
		}
		if (noOfPoints > 1 && closeLoop_) {
			if (index[0] == 0 && index[noOfPoints - 1] == rData.length - 1) { // no
				// empty
				drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0],
						yCoors[0], cDown, width, false);
				drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0],
						yCoors[0], cUp, 2*widthUp, false);
				drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0],
						yCoors[0], getColor(), widthUp, false);
			} else { // close broken loop
				drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0],
						yCoors[0], c1, brokenWidth, false);
				drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0],
						yCoors[0], c2, 2*brokenWidthUp, false);
				drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0],
						yCoors[0], brokenLineColor_, brokenWidthUp, false);
			}
		}

	}
	
	public VisuColor getBrokenLineColor() {
		return brokenLineColor_;
	}

	public int getBrokenLineWidth() {
		return brokenLineWidth_;
	}

	public boolean isCloseLoop() {
		return closeLoop_;
	}
	
	/**
	 * The font and angle are applied first. Alignment and format are set only if
	 * valueLabelPrototype_ is non-null after that call. Border, margin and colours are applied
	 * last.
	 */
	@SuppressWarnings("deprecation")
	public void setDataLabelStyle(PolarScatterHelper.DataLabelStyle dls) {
		setDataLabelStyle(dls.getFont(), dls.getFontAngle());
		if (valueLabelPrototype_ != null) {
			valueLabelPrototype_.setAlignment(dls.getAlignment());
			valueLabelPrototype_.setFormat(dls.getFormatString());
		}
		setDataLabelStyle(dls.getBorder(), dls.getMargin(), dls.getBgColor(), dls.getBorderColor());
	}
}
