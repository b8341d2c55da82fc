/*
 * Text layout contract that the axis code gets from TextStyleObjFactory, adjusts with
 * setRotationSetting and setHorizAlign, then hands to label placement and DrawFactory.createLabel.
 * Sizes here carry a DC suffix, while the axis code works in virtual coordinates.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

/**
 * Text layout settings of a chart text: its rectangle, alignment, rotation, wrapping and sizes.
 */
public interface ITextStyle
{
	double getFontSizeDC(VC vc);

	Rectangle getRectDC();

	void setRectDC(Rectangle rcText);

	int getRotationSetting();

	void setRotationSetting(int nRotSetting);

	/**
	 * AxisObj passes 0 for left, 1 for center or 2 for right, and skips the call when it gets -1.
	 */
	void setHorizAlign(int nAlignHoriz);

	boolean getWordWrap();

	void setWordWrap(boolean bWordwrap);

	Dimension getTextSizeDC(String strText);

	Dimension getTextSizeDC(String strText, double fontHeightPunkt, Dimension rect2DConst, Dimension rect2DOrient, boolean wordWrap);

	boolean useAccurateTextSizeCalculation(boolean accurate);

	List<String> getWrappedTextList(Perspective persp, String str, Dimension size);
}
