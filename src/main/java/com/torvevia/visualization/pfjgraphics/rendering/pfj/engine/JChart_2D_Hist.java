package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataTextPosition;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IHistogramAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.Format;

/**
 * Histogram chart. Data values of series and groups are counted into X1 axis intervals, and each
 * interval is drawn as one bar whose height is its count.
 */
class JChart_2D_Hist  
	extends JChart_2D_Standard
{

	private int[] m_buckets;
	private int m_numBuckets;
	
	// This class is not meant to be instantiated from outside the package.
	public static final IChartEngineFactory engineFactory = new IChartEngineFactory() {
		public IChartEngine createChartEngine(Perspective persp){
			return new JChart_2D_Hist(persp);
		}
	};
	
	private JChart_2D_Hist(Perspective persp){
		super(persp);
	}
	
	@Override
	public void calc() {
		// Do all the work in the superclass.
		super.calc();
		
		// The bar drawer must be built after super.calc(), since it needs the depth and container
		// that call sets up.
		this.m_bar2D = new Bar2D( m_Perspective, 
				getDrawContainer(), 
				wantDepthEffect() ? m_depth2D : null		// If we want depth effect, pass the depth code.  
															// Otherwise, pass null for a 2D bar.
		 );
		
		// Calculate and draw all data labels.
		calcDataLabels();

		// Draw all the bars in the chart
		drawRisers();

		// Draw the user defined lines (Goal line, us line)
		drawUserLines();
		
		// Draw the data labels
		drawDataLabels();
	}
	
	@Override
	protected Rectangle calcDataValuePosition(int seriesNum, int groupNum, int nSizeFont, int nAxisOffset, Dimension dimLabel) {
		// The label is positioned on the bucket count, not on the raw datum, and always against
		// series 0.
		return new DataTextPosition(
				nSizeFont, 
				nAxisOffset, 
				m_Perspective.getJGraphType(), 
				getFrame().getDepthOffset(1.0),
				getBaseCoord(0), 
				getCoords(seriesNum, groupNum), 
				0, // timePt
				dimLabel, 
				m_depth2D.getSeriesFrontOffset(0), // plane 
				m_buckets[groupNum], // value
				0.0, // basevalue
				0.0, // allform
				m_bHorz, 
				!getY1Axis().isDescending(), 
				m_Perspective.getDataTextAngle(seriesNum, groupNum), 
				m_Perspective.getDataTextRadius(seriesNum, groupNum), 
				m_bIsComboWithNonBar,
				0, // stakckedSumPixel
				false,  // inBackEnvelope
				false
				).calcPosition();
	}

	protected void calcDataLabels() {
		
		// All buckets belong to a single pseudo-series 0, so labels and colors use series 0
		// throughout.
		int seriesNum = 0;
		
		for(int i=0; i<m_numBuckets; i++){
			if (m_DataLabels.wantDataLabel(seriesNum,i)) {
				m_DataLabels.setDataValue(m_buckets[i], seriesNum, i);
				m_DataLabels.setDataText(getDataString(m_buckets[i], seriesNum, i), seriesNum, i);
			}
		}
	}

	/**
	 * override getDataString() in order to add an interval token to the usual tokens.
	 * 
	 * @param dataValue
	 * @param seriesNum
	 * @param groupNum
	 * @return
	 */
	protected String getDataString(double dataValue, int seriesNum, int groupNum) {
		// format the data value with Y axis format
		String strResult = TextUtil.ReplaceMacro(m_Perspective.getDataTextTemplate(seriesNum, groupNum),
				"[DATA]",
				getY1Axis().getDataTextFormat().format(dataValue));
				
		// format the series
		strResult = TextUtil.ReplaceMacro(strResult, 
				"[SERIES]",
				m_Perspective.getSeriesLabel(seriesNum));
		
		// format the intervals
		Format xFormat = getX1Axis().getLabelFormat();
		// The interval bounds are formatted with the X1 axis label format and shown as "[start,
		// stop]".
		String intervalStart = xFormat.format(Double.valueOf(getX1HistAxis().getIntervalStart(groupNum)));
		String intervalStop = xFormat.format(Double.valueOf(getX1HistAxis().getIntervalStop(groupNum)));
		strResult = TextUtil.ReplaceMacro(strResult,
				"[INTERVAL]",
				"[" + intervalStart + ", " + intervalStop + "]");
		
		return strResult;
	}
	
	private void calcBuckets() {
		
		SeriesEnumerator seriesEnum = SeriesEnumerator.getIterator(m_Perspective, getDataView());
		GroupsEnumerator groupEnum = GroupsEnumerator.getIterator(m_Perspective, getDataView());
		
		double minimumValue = 0.0;
		
		// Iterate through all the series and groups, and add the values into buckets
		m_numBuckets = getX1HistAxis().getNumIntervals() - 1;
		m_buckets = new int[m_numBuckets];

		while(seriesEnum.hasNext()){
			
			int nSeries = seriesEnum.next();
			assert (nSeries >= 0 && nSeries < m_nTotalSeries);
			// The group enumerator is rewound for every series, so every cell in the grid is
			// counted.
			groupEnum.reset();
			
			while(groupEnum.hasNext()){
				boolean bUsed = true;
				int nGroup = groupEnum.next();
				assert(nGroup >= 0 && nGroup < m_nTotalGroups);
				
				final DatumObj dObj = getDataValue(nSeries, nGroup);
				double dX = dObj.value;
				// Values that are not OK are skipped, as are values outside every interval.
				// Intervals are half-open, so a value equal to the last stop is not counted.
				if (dObj.m_bOK) {
					// Place the value in the appropriate bucket
					for(int i=0; i<m_numBuckets; i++){
						if(dX >= getX1HistAxis().getIntervalStart(i) && dX <getX1HistAxis().getIntervalStop(i)){
							
							// Count the value in this bucket.
							m_buckets[i] += 1;

							// Cycle to next group.
							break;
						}
					}
				}
			}
		}
	}

	protected Point getCoords(int nSeries, int nGroup) {
		int coordinate = (getX1HistAxis().getLowIntervalCoord(nGroup) +
				getX1HistAxis().getHighIntervalCoord(nGroup))/2;
		// The count is mapped through the Y1 axis, and the bar is centred between the interval's
		// low and high coordinates.
		int valCoord = (int)getY1Axis().getValueCoord(m_buckets[nGroup]);
		if (m_bHorz) {
	        return new Point( valCoord, coordinate);
		}
		else {
            return new Point( coordinate, valCoord);
		}
	}

	/** 
	 * Create the X1 axis used in the Histogram.
	 *    
	 * @param bAscending
	 * @param bVertical
	 * @return
	 */
	protected INumericAxis createX1Axis( boolean bAscending,
			boolean bVertical) {
		// Get the min/max for it.
		MinMaxObj minmax = findLimits(
				7,
				m_scaling,
				false,
				null);
		return AxisFactory.createHistogramAxis( m_Perspective,
				getDataView(),
				AxisTemplate.X1_AXIS,
				minmax,
				bAscending,
				bVertical,
				0, 100);
	}
	
	/** 
	 * Create the Y1 axis used in the Histogram.
	 * 
	 * @param bAscending
	 * @param bVertical
	 * @param nMin
	 * @param nMax
	 * @return
	 */
	protected INumericAxis createY1Axis(boolean bAscending,
			boolean bVertical, int nMin, int nMax) {
		
		// prepare data for the axis.
		calcBuckets();
		
		// Get the min/max for it.
		MinMaxObj minmax = findHistLimits();
		
		return AxisFactory.createHistogramAxis( m_Perspective,
				getDataView(),
				AxisTemplate.Y1_AXIS,
				minmax,
				bAscending,
				bVertical, nMin, nMax);
	}

	private IHistogramAxis getX1HistAxis() {
		return (IHistogramAxis)getX1Axis();
	}
	
	private void drawRisers(){
		
		boolean bX1Desc = getX1Axis().isDescending();
		boolean bY1Desc = getY1Axis().isDescending();
		
		for(int i=0; i<m_numBuckets; i++){
			
			IBlackBox bbArea = assignSeriesColor(0, i);

			Rectangle bar = new Rectangle();
			int nX1, nY1, nX2, nY2;
			
			int nLow = getX1HistAxis().getLowIntervalCoord(i);
			int nHigh = getX1HistAxis().getHighIntervalCoord(i);
			if (m_gt.isOrientHorz()) {
				// value axis runs horizontally, intervals vertically
				nX1 = (int)getY1Axis().getValueCoord(bY1Desc ? m_buckets[i] : 0.0);
				nX2 = (int)getY1Axis().getValueCoord(bY1Desc ? 0.0 : m_buckets[i]);
				nY1 = bX1Desc ? nHigh : nLow;
				nY2 = bX1Desc ? nLow : nHigh;
			}
			else {
				nY1 = (int)getY1Axis().getValueCoord(bY1Desc ? m_buckets[i] : 0.0);
				nY2 = (int)getY1Axis().getValueCoord(bY1Desc ? 0.0 : m_buckets[i]);
				nX1 = bX1Desc ? nHigh : nLow;
				nX2 = bX1Desc ? nLow : nHigh;
			}
			bar.setBounds(nX1, nY1, Math.abs(nX2 - nX1), Math.abs(nY2 - nY1));
			m_bar2D.draw(0, i, bar, bbArea, m_rClip);
		}
	}

	private MinMaxObj findHistLimits() {
		// The count scale always starts at 0. An empty histogram yields the range 0 to 0.
		int max = 0;
		double min = 0.0;
		
		for(int i=0; i<m_numBuckets; i++){
			if(m_buckets[i] > max)
				max = m_buckets[i];
		}
		
		return new MinMaxObj(min, max);
	}
	
	@Override
	public boolean wantLegend() {
		// Suppress legend
		return false;
	}
}
