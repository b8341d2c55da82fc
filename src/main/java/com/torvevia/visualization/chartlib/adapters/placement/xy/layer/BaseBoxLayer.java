/*
 * Base for layers that place one box-shaped item at each x value, in 2D only. layout walks the x
 * values, skips missing ones, converts each to an exact coordinate and hands it to the subclass's
 * layoutItem, together with pixel half-widths from computeItemWidths. Item width comes either from
 * a gap fraction of the spacing per item or from a fixed pixel width. The fixed width applies when
 * the gap holds the 1.7E308 marker that setDataWidth stores.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;

/*
 * no thread safe
 */
public abstract class BaseBoxLayer extends Layer {
	private double itemsGap_;
	private int itemWidth_;
	private VisuColorEx boxColorTemplate_;
	private VisuColor edgeColorTemplate_;
	
	/**
	 * setDataWidth stores the gap marker, so setDataGap must come after it for the gap-based width
	 * with gap 0.0 to take effect.
	 */
	BaseBoxLayer () {
		setDataWidth(1);
		setDataGap(0.0);
	}

	//0 Gap means no gap between items
	//1.7E308 as gap means the fixed item width is used instead
	public void setDataGap (double gap) {
		itemsGap_ = gap;
	}
	
	public void setDataWidth (int width) {
		itemWidth_ = width;
		setDataGap(1.7E308);
	}
	
	/**
	 * Only data sets whose color is null get the default, so colors already set are kept.
	 */
	void setDefaultColor (VisuColor color) {
		for (int i = 0; i < getDataSets().size(); i++) {
			if (getDataSet(i).getColor() == null) 
				getDataSet(i).setDataColor(color);
		}
	}
	
	protected VisuColorEx getBoxColorTemplate () {
		return boxColorTemplate_;
	}
	
	public void setBoxColorTemplate (VisuColorEx boxColorTemplate) {
		boxColorTemplate_ = boxColorTemplate;
	}
	
	protected VisuColor getEdgeColorTemplate () {
		return edgeColorTemplate_;
	}
	
	public void setEdgeColorTemplate (VisuColor edgeColorTemplate) {
		edgeColorTemplate_ = edgeColorTemplate;
	}
	
	@Override
	public double computeDepth () {
		return 20.0;
	}
	
	@Override
	public double getLayerGap () {
		return 0.2;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.chartlib.adapters.placement.xy.layer.ILayer#layout(com.torvevia.visualization.graphic.VisuGraphicMap)
	 */
	public void layout(VisuGraphicMap vgm) {
		layout(vgm, false);
	}

	@Override
	public void layout(VisuGraphicMap vgm, boolean retrieveInvisible) {
		// Nothing is laid out in 3D mode or with fewer than two data sets.
		if (getContainer().getAdapter().getRenderingParameters().is3D())
			return;
		
		if (getDataSetSize() <= 0 || getDataSets().size() < 2)
			return;

		//lay out an item for every x value
		for (int i = 0; i < getDataSetSize(); i++) {
			double xCoor;
			double xValue = getXValue(i);

			if (xValue != DoubleValueData.NoValue) {
				xCoor = getExactXCoor(xValue);
			}
			else
				continue;
			
			layoutItem(vgm, retrieveInvisible, i, xCoor, computeItemWidths(), getDataSet(i));
		}		
	}

	abstract void layoutItem(VisuGraphicMap vgm, boolean retrieveInvisible, int index, double xCoor, ItemWidths itemWidths, DataSet dataSet);

	private ItemWidths computeItemWidths() {
		int leftWidth;
		int rightWidth;
		if (1.7E308 != itemsGap_) {
			// Example: a coordinate span of 200 from minX-0.5 to maxX+0.5, gap 0.2 and 4 items
			// gives 200*0.8/4 = 40 pixels; a result of zero or less is raised to 1.
			int iWidth = (int)(Math.abs(getExactXCoor(getMaxX() + 0.5) - getExactXCoor(getMinX() - 0.5)) * (1 - itemsGap_) / getDataSetSize());
			if (iWidth <= 0)
				iWidth = 1;
			// Half-widths leave out the centre pixel: width 40 gives 19 on each side, and when
			// both the line width and the item width are even the left side grows to 20, so
			// 20+1+19 fills all 40.
			leftWidth = (iWidth - 1) / 2;
			rightWidth = leftWidth;
			if ((getLineWidth() & 0x1) == 0 && (iWidth & 0x1) == 0)
				leftWidth++;
		} else {
			int iWidth = itemWidth_;
			// Width 5 gives 2 and 2 around the centre pixel; width 4 gives 2 on the left and 1 on
			// the right.
			leftWidth = iWidth / 2;
			rightWidth = iWidth - leftWidth - 1;
		}
		return new ItemWidths(leftWidth, rightWidth);
	}

	/**
	 * Immutable pair of pixel extents to the left and right of an item's centre coordinate.
	 */
	class ItemWidths {
		private final int leftWidth_;
		private final int rightWidth_;
		public ItemWidths(int leftWidth, int rightWidth) {
			leftWidth_ = leftWidth;
			rightWidth_ = rightWidth;
		}
		public int getLeftWidth() {
			return leftWidth_;
		}
		public int getRightWidth() {
			return rightWidth_;
		}
	}	
}
