/*
 * Builds the 2D polar chart on top of the circular chart geometry. After the inherited calculation
 * it draws markers, then optional connecting lines, user lines and data labels, in that order.
 * Label text fills the [X] and [Y] macros from the first two data text entries.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Java chart geometry for 2D Polar chart
 */
class JChart_2D_Polar extends JChart_2D_Circular
{
	public static final IChartEngineFactory engineFactory = new IChartEngineFactory()
	{
		public IChartEngine createChartEngine(Perspective perspective)
		{
			return new JChart_2D_Polar(perspective);
		}
	};

	private JChart_2D_Polar(Perspective perspective)
	{
		super(perspective);
	}

	public void calc()
	{
		super.calc();

		drawMarkers();
		// Connecting lines are added only when the perspective asks for markers to be joined.
		if (m_Perspective.getConnectLineMarkers())
			drawLines(true);

		drawUserLines();
		drawDataLabels();
	}

	public boolean wantLegend()
	{
		return true;
	}

	@Override
   protected String processDataTextTemplate(String [] dataText, String dataTextTemplate)
   {
      String xString = TextUtil.ReplaceMacro(dataTextTemplate, "[X]", dataText[0]);
      xString = TextUtil.ReplaceMacro(xString, "[Y]", dataText[1]);
      return xString;
   }

   @Override
   protected Rectangle calcDataValuePosition(int series, int group, int groupBias, int group2,
         Dimension dataTextSize)
   {
      int dataTextWidth  = dataTextSize.width;
      int dataTextHeight = dataTextSize.height;

      int x = numericXCoord[series][group];
      int y = numericYCoord[series][group];

      // The label rectangle's top-left corner is the data point itself, with no marker offset;
      // groupBias and group2 play no part.
      Rectangle valueRect = new Rectangle(x, y, dataTextWidth, dataTextHeight);
      return valueRect;
   }

}
