/*
 * Static factory methods that build the axis implementations and return them as the INumericAxis,
 * IOrdinalAxis, IHistogramAxis or IGanttAxis interfaces. The time axis and the circular numeric
 * axis ignore the template they are given and use fixed X1_AXIS and Y1_AXIS templates. Both 2D
 * methods return Axis2DObj through different constructors, the two circular methods share
 * CircularAxisObj, and the two 3D methods share Axis3DObj. The Gantt engine is built from an
 * already created numeric axis and ordinal axis.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.Depth2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.MinMaxObj;

/**
 * This class is a factory class for creating axis objects.
 */
public final class AxisFactory
{
	/**
	 * Private so the class cannot be instantiated; every method is static.
	 */
	private AxisFactory ()
	{
		//Do nothing
	}

	public static INumericAxis createTimeAxis(Perspective perspective, Access access, AxisTemplate template, MinMaxObj minMaxObj, boolean reverse, boolean reverseText,
																						int paneID, int ID)
	{
		// axis template is always X1_AXIS
		return new TimeScaleAxis(perspective, access, AxisTemplate.X1_AXIS, minMaxObj, reverse, reverseText, paneID, ID);
	}

	public static IHistogramAxis createHistogramAxis(Perspective perspective, Access access, AxisTemplate template, MinMaxObj minMaxObj, boolean reverse, boolean reverseText,
																						int paneID, int ID)
	{
		// The template is passed through, unlike the time axis, so a histogram can sit on any axis
		// template.
		return new AxisHistObj(perspective, access, template, minMaxObj, reverse, reverseText, paneID, ID);
	}

	public static INumericAxis createCircularNumericAxis(Perspective perspective, Access access, AxisTemplate template, MinMaxObj minMaxObj, boolean reverse, boolean reverseText, int paneID, int numAxes, boolean radar)
	{
		// axis template is always Y1_AXIS
	    return new CircularAxisObj(perspective, access, AxisTemplate.Y1_AXIS, minMaxObj, reverse, reverseText, paneID, numAxes, radar);
 	}

	public static IOrdinalAxis createCircularOrdinalAxis(Perspective perspective, Access access, AxisTemplate template, boolean reverse, int paneID, int numAxes, boolean radar)
	{
	    // The ordinal form takes no MinMaxObj or reverse-text flag, which selects the ordinal
	    // constructor of CircularAxisObj.
	    return new CircularAxisObj(perspective, access, template, reverse, paneID, numAxes, radar);
	}

	public static IOrdinalAxis create2DOrdinalAxis(Perspective perspective, Access access, AxisTemplate template, int paneID, boolean labelPlacementAtMax, boolean horizontalChartOrientation)
	{
	    // Without a MinMaxObj the ordinal Axis2DObj constructor is chosen; the numeric variant
	    // below adds the range and reverse settings.
	    return new Axis2DObj(perspective, access, template, paneID, labelPlacementAtMax, horizontalChartOrientation);
	}

	public static INumericAxis create2DNumericAxis(Perspective perspective, Access access, AxisTemplate template, MinMaxObj minMaxObj, boolean reverse, boolean reverseText, int paneID, int numAxes, boolean horizontalChartOrientation)
	{
	    return new Axis2DObj(perspective, access, template, minMaxObj, reverse, reverseText, paneID, numAxes, horizontalChartOrientation);
	}

	public static IOrdinalAxis create3DOrdinalAxis(JChart_3D chart3D, Perspective perspective, Access access, AxisTemplate template, int paneID, int ID, boolean labelsOnMax, int intersect, int numAxes)
	{
	    return new Axis3DObj(chart3D, perspective, access, template, paneID, ID, labelsOnMax, intersect, numAxes);
	}

	public static INumericAxis create3DNumericAxis(JChart_3D chart3D, Perspective perspective, Access access, AxisTemplate template, MinMaxObj minMaxObj, int paneID, boolean reverse, int intersect, int min, int max, int numAxes)
	{
	    // Also takes min and max alongside the MinMaxObj; both are handed to Axis3DObj unchanged.
	    return new Axis3DObj(chart3D, perspective, access, template, minMaxObj, paneID, reverse, intersect, min, max, numAxes);
	}

	public static IGanttAxis createGanttEngine(Perspective perspective, INumericAxis iNumericAxis, IOrdinalAxis iOrdinalAxis, Access access, Depth2D depth2D)
	{
		// The Gantt object receives both axes, so they must be created first.
		return new  AxisTaskObj(perspective,iNumericAxis, iOrdinalAxis, access, depth2D);
	}
}
