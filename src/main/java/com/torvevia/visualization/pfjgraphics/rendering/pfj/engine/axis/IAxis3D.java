package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

/**
 * An axis of the 3D cube: the grid positions the engine draws on the walls and the projected
 * label positions.
 */
public interface IAxis3D
{
	Point[] get2DLabelPositions();

	int getMaxWidthLabelIndex();

	List<Double> getMajorGridPositions();

	List<Double> getMinorGridPositions();

	IBlackBox getMajorGridBlackBox();

	IBlackBox getMinorGridBlackBox();

	IdentObj getMajorGridId();

	IdentObj getMinorGridId();

	void setTitleRect(Rectangle rect);
}
