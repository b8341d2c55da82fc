/*
 * Builds a Gantt chart in which tasks are groups placed along an ordinal axis and bars span start
 * and stop dates on a numeric time axis. calc runs the parent calculation and then builds both
 * axes. It hands them to a Gantt engine from AxisFactory, which computes and draws tasks, links
 * and rollups. It also fills data labels whose value is the DateUtils difference between start and
 * stop dates. Drawing is skipped when the perspective's PDE-calc flag is set. Instances come only
 * from engineFactory, because the constructor is private.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataLabels;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataTextPosition;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.DateUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IGanttAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IOrdinalAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.Format;

public class JChart_2D_Gantt extends JChart_2D
{

/**
 * TASK_UNLINKED and TASK_NOTROLLEDUP share the value -1, which lies outside the 0 to 6 range of
 * the task field constants below.
 */
public final static int TASK_UNLINKED               = -1;
public final static int TASK_NOTROLLEDUP            = -1; //no rolled up parent tasks flag

public final static int TASK_STARTDATE              = 0;
public final static int TASK_STOPDATE               = 1;
public final static int TASK_PERCENT_COMPLETE       = 2;
public final static int TASK_SECOND_STARTDATE       = 3; //second level start date
public final static int TASK_SECOND_STOPDATE        = 4; //second level stop date
public final static int TASK_CHILDLINKLINE          = 5;
public final static int TASK_PARENT_IF_ROLLEDUP     = 6; //if rolledup what is parent?
/**
 * The three fields are set by calcUsingStandardAxis and stay null until calc has run. The getters,
 * getCoords and the label methods all depend on them.
 */
private IGanttAxis                m_taskObj;
private IOrdinalAxis              m_taskAxis;
private INumericAxis              m_timeAxisStandard;


	private JChart_2D_Gantt(Perspective P)	
		{ super (P); }

	public void calc()
	{
		// The parent calculation runs first, and calcUsingStandardAxis then replaces m_DataLabels
		// with a new object.
		super.calc();
		calcUsingStandardAxis();
	}

	/**
	 * Returns the template as given and ignores the ad hoc values.
	 */
	protected String processDataTextTemplate(String[] theAdhocDataTextVars,String template_aka_bar)
	{ // Gantt uses the template unchanged
		return template_aka_bar;
	}

	/**
	 * Both axes are calculated before the Gantt engine is created. The engine's task geometry then
	 * uses the time axis's minimum and maximum coordinates and the perspective's current date.
	 */
	protected void calcUsingStandardAxis()
	{
		m_DataLabels = new DataLabels(m_Perspective);

		m_taskAxis = createOrdinalAxis();
		m_timeAxisStandard = createTimeAxis();
		m_taskAxis.calc();
		m_timeAxisStandard.calc();
		// The 2D depth object is passed only when a depth effect is wanted; otherwise the engine
		// gets null.
		m_taskObj=AxisFactory.createGanttEngine(m_Perspective,m_timeAxisStandard,m_taskAxis,getDataView(),wantDepthEffect()? m_depth2D:null);

		//calc task geometry
		m_taskObj.calc(m_timeAxisStandard.getMinCoord(),
				m_timeAxisStandard.getMaxCoord(),
				m_Perspective.getCurrentDate());
		
		// Labels are computed before anything is drawn, so drawDataLabels below finds them ready.
		calcDataLabels();
		
		// With the PDE-calc flag set, only geometry and labels are computed. Axis bodies, frame
		// borders, tasks, links, rollups and labels are drawn only when the flag is clear.
		if(!m_Perspective.getPDECalc())
		{
			m_taskAxis.calcAxisBody();
			getFrame().drawFrameBorders(m_Perspective.getLineWidth(Identity.Frame));
			m_timeAxisStandard.calcAxisBody();
			m_taskObj.drawAllTasks();
			m_taskObj.drawAllLinks();
			m_taskObj.drawAllRollups();
			drawDataLabels();
		}

	}

	private IOrdinalAxis createOrdinalAxis()
	{
		return AxisFactory.create2DOrdinalAxis(m_Perspective,m_Perspective.getAccess(),
				AxisTemplate.O1_AXIS, 1, true, false);
	}
	private INumericAxis createTimeAxis()
	{
		Scaling aScaling;
		// A new Scaling over all series and groups supplies the data limits for the time axis.
		aScaling = new Scaling(m_Perspective, m_nTotalSeries, m_nTotalGroups, m_axisAssignments, m_depth2D, this );
		MinMaxObj theMinMax = aScaling.findLimits(0, 7, false, null, getDataView().getDataFormat());

		boolean calcAxis = false;
		// The axis is ascending unless the perspective marks Y1 as descending, and the Y1 side
		// setting is reused for the time axis.
		boolean isAscending = !m_Perspective.getY1AxisDescending();
		int axisSide=m_Perspective.getY1AxisSide();
		return AxisFactory.create2DNumericAxis(m_Perspective,m_Perspective.getAccess(),AxisTemplate.Y1_AXIS,theMinMax,calcAxis,
				isAscending,axisSide , 100, true);
	}

	public IAxis getTaskAxis(){
		return m_taskAxis;
	}

	public IAxis getTimeAxis(){
		return m_timeAxisStandard;
	}
	/**
	 * Places a data-text box using the start date's time coordinate together with getCoords, which
	 * supplies the stop date's coordinate and the task centre.
	 */
	protected Rectangle calcDataValuePosition(int iSeries, int iGroup, int dataTextBoxWidth, int dataTextBoxHeight, Dimension outer) {
		double theY1Value = getDataView().getDataAsDouble(iSeries, iGroup, DataItem.DI_GANTT_STARTDATE, false);
		int theY1 = (int)m_timeAxisStandard.getValueCoord(theY1Value);
		DataTextPosition dataTextPos = new DataTextPosition(dataTextBoxWidth,dataTextBoxHeight,m_Perspective.getJGraphType(),
		        getFrame().getDepthOffset(1.0),theY1,
		        		getCoords(iSeries,iGroup),0,outer,
		                m_depth2D.getSeriesFrontOffset(0),1.0, 0.0,0.0,
		                true, !m_Perspective.getY1AxisDescending(),
		                m_Perspective.getDataTextAngle(iSeries,iGroup),m_Perspective.getDataTextRadius(iSeries,iGroup), false, 0, false, false);
		return dataTextPos.calcPosition();
	}

	/**
	 * x is the stop date's coordinate on the time axis and y is the task's centre on the task
	 * axis, so bars run horizontally.
	 */
	protected Point getCoords(int iSeries, int iGroup)
	{
		Point coords = new Point();
		int[] xArray = new int[1];
		xArray[0]= (int)m_taskAxis.getCenterCoord(iGroup);

		double theY2Value = getDataView().getDataAsDouble(iSeries, iGroup, DataItem.DI_GANTT_STOPDATE, false);
		int theY2 = (int)m_timeAxisStandard.getValueCoord(theY2Value);

		coords.x= theY2;
		coords.y= xArray[0];
		return coords;
	}
	/**
	 * Groups form the outer loop and series the inner one, so the series enumerator is rewound for
	 * each group. Dates are cast to long before DateUtils.diff, which drops any fractional part.
	 */
	protected void calcDataLabels()//called from calcUsingStandardAxis
	{
		GroupsEnumerator groupEnum = GroupsEnumerator.getIterator(m_Perspective, getDataView()); // ENUM
		SeriesEnumerator seriesEnum = SeriesEnumerator.getIterator(m_Perspective, getDataView()); // ENUM
		
		while (groupEnum.hasNext())   // OUTER loop
		{
			int iGroup = groupEnum.next();
			
			seriesEnum.reset();
			
			while (seriesEnum.hasNext())   // INNER loop
			{
				int iSeries = seriesEnum.next();
				
				if(m_DataLabels.wantDataLabel(iSeries, iGroup))
				{
					long theValue = DateUtils.diff((long)getDataView().getDataAsDouble(iSeries,iGroup,DataItem.DI_GANTT_STARTDATE, false), 
												(long)getDataView().getDataAsDouble(iSeries,iGroup,DataItem.DI_GANTT_STOPDATE, false),
												4
											);
					m_DataLabels.setDataValue(theValue, iSeries, iGroup);
					m_DataLabels.setDataText(getDataString(theValue,iSeries,iGroup),iSeries,iGroup);
				}
			}
		}
	}

	/**
	 * Replaces [TIME] with the formatted value, [TASK] with the group label, and [START] and
	 * [STOP] with the formatted dates, all formatted by the time axis's data-text format. For
	 * example, "[TASK]: [START]-[STOP]" becomes the group label followed by the two formatted
	 * dates.
	 */
	protected String getDataString(double theValue, int iSeries, int iGroup)
	{
		String inputTemplate = m_Perspective.getDataTextTemplate(iSeries,iGroup);

		Format f = getTimeAxis().getDataTextFormat();

		inputTemplate =	TextUtil.ReplaceMacro(inputTemplate,"[TIME]", f.format(new Double(theValue)));

		inputTemplate = TextUtil.ReplaceMacro(inputTemplate,"[TASK]", m_Perspective.getGroupLabel(iGroup));

		String theBeginDate = f.format(new Double(getDataView().getDataAsDouble(iSeries,iGroup,DataItem.DI_GANTT_STARTDATE, false)));

		inputTemplate = TextUtil.ReplaceMacro(inputTemplate,"[START]", theBeginDate);

		String theEndDate = f.format(new Double(getDataView().getDataAsDouble(iSeries,iGroup,DataItem.DI_GANTT_STOPDATE, false)));

		inputTemplate = TextUtil.ReplaceMacro(inputTemplate,"[STOP]", theEndDate);

		return inputTemplate;
	}
	/**
	 * Only the code 514 selects the task axis; every other value returns the time axis.
	 */
	public IAxis getAxis(int whatAxis)
	{
		if ( whatAxis==514 )
			return getTaskAxis();
		else
			return getTimeAxis();
	}
	/**
	 * This factory is the only way to create this engine, because the constructor is private.
	 */
	public final static IChartEngineFactory engineFactory = new IChartEngineFactory() {
		public IChartEngine createChartEngine(Perspective aPerspective) {
			return new JChart_2D_Gantt(aPerspective);
		}
	};

};
