/*
 * Builds legend box renderers from the style properties of a region. Every factory method funnels
 * into createLegendBox. It reads the colors, font, margin and border width directly, and turns
 * text policy, orientation and alignment state ids into integer codes through
 * TextUtilities.fromString. The hierarchical flag is checked before the legend type, so a
 * hierarchical legend comes out the same for color and bubble requests. The legend index is passed
 * only to the flat legend boxes.
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.BubbleSizeLegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.HierarchicalLegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;

public final class LegendBoxHelper
{
	private LegendBoxHelper()
	{
	}

	/**
	 * Selects between the flat color legend and the bubble size legend when the legend is not
	 * hierarchical.
	 */
	private enum LEGENDTYPE
	{
		COLORLEGEND, BUBBLELEGEND
	};

	public static LegendBox createColorLegendBox(IRegion legendSettings, ChartAdapter chart, boolean isLegendHierachical)
	{
		// Passes -1 as the legend index when the caller does not name a particular color legend.
		return createColorLegendBox(legendSettings, chart, isLegendHierachical, -1);
	}

	public static LegendBox createColorLegendBox(IRegion legendSettings, ChartAdapter chart, boolean isLegendHierachical,
			int colorLendIdx)
	{
		return createLegendBox(legendSettings, chart, isLegendHierachical, colorLendIdx, LEGENDTYPE.COLORLEGEND);
	}

	public static LegendBox createBubbleLegendBox(IRegion legendSettings, ChartAdapter chart,
			boolean isLegendHierachical, int bubbleLegendIdx)
	{
		return createLegendBox(legendSettings, chart, isLegendHierachical, bubbleLegendIdx, LEGENDTYPE.BUBBLELEGEND);
	}

	private static LegendBox createLegendBox(IRegion legendSettings, ChartAdapter chart, boolean isLegendHierachical,
			int legendIdx, LEGENDTYPE legendType)
	{
		VisuColor bgColor = legendSettings.getPropertyValue("background-color");
		VisuColor edgeColor = legendSettings.getPropertyValue("border-color");
		VisuFont font = legendSettings.getPropertyValue("font");
		// The region must hold VisuState values for these keys and VisuInteger values for margin
		// and border-width, or the casts throw ClassCastException.
		int mode = TextUtilities.fromString(((VisuState) (legendSettings
				.getPropertyValue("textpolicy"))).getId());
		int orientation = TextUtilities.fromString(((VisuState) (legendSettings
				.getPropertyValue("orientation"))).getId());
		int margin = ((VisuInteger) (legendSettings.getPropertyValue("margin"))).intValue();
		int border = ((VisuInteger) (legendSettings.getPropertyValue("border-width"))).intValue();

		int alignment = getAlignmentValue(legendSettings);

		// A hierarchical legend ignores both the legend index and the legend type.
		if (isLegendHierachical)
		{
			return new HierarchicalLegendBox(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin,
					border);
		}
		else
		{
			if (LEGENDTYPE.BUBBLELEGEND == legendType)
			{
				return new BubbleSizeLegendBox(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin,
						border, legendIdx);
			}
			else
			{
				return new LegendBox(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border,
						legendIdx);
			}
		}
	}

	private static int getAlignmentValue(IRegion region)
	{
		String halign = ((VisuState) (region.getPropertyValue("text-align"))).getId();
		String valign = ((VisuState) (region.getPropertyValue("vertical-align"))).getId();

		// The horizontal and vertical codes are merged with bitwise OR into one alignment value
		// passed to every box constructor.
		return TextUtilities.fromString(halign) | TextUtilities.fromString(valign);
	}
}
