package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Rectangle;
import java.text.Format;
import java.util.List;

/**
 * An axis of a chart as the chart engines use it: calculation of its parts, placement and
 * label information.
 */
public interface IAxis
{
	/** calculates grids, labels and user lines */
	void calc();

	/**
	 * The parts that calc covers can also be calculated one by one.
	 */
	void calcAxisBody();

	void calcGrids();

	void calcLabels();

	void calcUserLines();

	/** calculates with another frame (placement pass) */
	void pdeCalc(Rectangle rFrameOverride);

	void setDisplayOnCalc(boolean bDisplayOnCalc);

	int getAxisObjID();

	IdentObj getAxisIdentObj();

	Rectangle getAxisRect();

	int getAxisSide();

	int getAxisTextLabelSizeVC();

	Format getDataTextFormat();

	Format getLabelFormat();

	/**
	 * In virtual coordinates, like the other VC members.
	 */
	Rectangle getLabelBoundingBoxVC();

	List<String> getLabels();

	int getMaxLabelSize();

	int getNumMajorGrids();

	boolean isNumericAxis();

	boolean isVertical();

	boolean isDescending();

	boolean isAscending();
}
