/*
 * Keeps the position and size of a rectangular zone of an XY chart and decides, when init is
 * called, whether the zone's axis must be hidden. The position lives in an empty anonymous
 * ChartElement, while width, height, minimum plot size and lazily created properties are held
 * here. init sets the geometry first and then, in overview mode or when the zone is no larger than
 * the minimum plot size, hides the axis returned by getAxis and dispatches a warning. layout picks
 * the horizontal or vertical subclass hook from the chart orientation and then notifies observers.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.internal.util.Resources;

import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

public abstract class ZoneElement extends Observable implements
		IChartElement, Observer {

	private AbstractXYChartAdapter xyChart_;
	private ChartElement surrogateElement_;

	private double width_;
	private double height_;
	private Size minPlotSize_;
	private Properties properties_;

	public ZoneElement(AbstractXYChartAdapter chart) {
		xyChart_ = chart;
		// The surrogate only stores x and y: its layout and render do nothing, and its preferred
		// size and region are null.
		surrogateElement_ = new ChartElement(chart) {

			@Override
			public void layout(VisuGraphicMap graphicMap,
					boolean retrieveInvisible) {
			}

			@Override
			public Size getPreferredSize() {
				return null;
			}

			@Override
			public void render(IDrawArea da) {
			}

			public IRegion getRegion() {
				return null;
			}
		};
	}

	public void setX(double x) {
		surrogateElement_.setX(x);
	}

	public void setY(double y) {
		surrogateElement_.setY(y);
	}

	public void setSize(double w, double h) {
		setWidth(w);
		setHeight(h);
	}

	/**
	 * A null size becomes 0 by 0, which then fails any non-negative minimum-size check in init.
	 */
	public void setSize(Size size) {
		if (size == null) {
			setSize(0, 0);
		} else {
			setSize(size.getWidth(), size.getHeight());
		}
	}

	public void init(double x, double y, Size size, Size minPlotSize) {
		setX(x);
		setY(y);
		setSize(size);
		setMinPlotSize(minPlotSize);

		// if it is in overview mode, or the required minimum size of plot
		// area not satisfied then remove the axis and warning is 
		// logged.
		if ((getAbstractXYChartAdapter().isOverview())
				|| ((getWidth() <= getMinPlotWidth()) || (getHeight() <= getMinPlotHeight()))) {
			AxisElement axis = getAxis();
			axis.setVisible(false);
			Resources[] res = getAbstractXYChartAdapter().getResourcesList();
			GraphicInstance gi = getAbstractXYChartAdapter()
					.getGraphicInstance();
			// The message key follows the axis type: a ScalingAxisElement gets the value-axis key,
			// and any other axis gets the category-axis key.
			String msgId = (axis instanceof ScalingAxisElement) ? "VPC_MSG_VALUE_AXIS_REMOVED"
					: "VPC_MSG_CATEGORY_AXIS_REMOVED";
			String msg = (res[0]).getMessage(msgId);
			// res[0] is always read first; later entries are tried in order, skipping null ones,
			// only while the message is still null or "???".
			for (int i = 1; i < res.length && (msg == null || msg.equals("???")); i++) {
				Resources resource = (res[i]);
				if (resource != null) {
					msg = resource.getMessage(msgId);
				}
			}
			
			WarningEvent evt = new WarningEvent(gi,
					2, msg, null);
			evt.setRegion(axis.getRegion());
			gi.getWarningManager().dispatchEvent(evt);
		}
	}
	
	protected abstract AxisElement getAxis();

	public Size getSize() {
		return new Size(width_, height_);
	}

	public double getX() {
		return surrogateElement_.getX();
	}

	public double getY() {
		return surrogateElement_.getY();
	}

	protected AbstractXYChartAdapter getAbstractXYChartAdapter() {
		return xyChart_;
	}

	public double getHeight() {
		return height_;
	}

	public double getWidth() {
		return width_;
	}

	public void setHeight(double height) {
		// Negative and NaN heights are stored as 0, so setHeight(-5) leaves height_ at 0.
		height_ = (height > 0) ? height : 0;
	}

	public void setWidth(double width) {
		// Width is clamped the same way as height, so setWidth(-3) stores 0.
		width_ = (width > 0) ? width : 0;
	}

	public Rectangle getPositionAndSize() {
		return new Rectangle(getX(), getY(), getWidth(), getHeight());
	}

	public void setPositionAndSize(Rectangle r) {
		setX(r.x_);
		setY(r.y_);
		setWidth(r.w_);
		setHeight(r.h_);
	}

	public void setPosition(double x, double y) {
		setX(x);
		setY(y);
	}

	public void setMinPlotSize(Size minPlotSize) {
		minPlotSize_ = minPlotSize;
	}

	protected double getMinPlotWidth() {
		// Without a minimum size this returns -1. Since width is clamped to at least 0, the test
		// in init (for example 0 <= -1) is never true, so the axis is not removed for size.
		if (minPlotSize_ == null) {
			return -1; // return -1 to ensure the preferred size is reachable
						// for the plot area to be shown.
		}
		return minPlotSize_.getWidth();
	}

	protected double getMinPlotHeight() {
		// This follows the same rule as getMinPlotWidth, for the height test.
		if (minPlotSize_ == null) {
			return -1;// return -1 to ensure the preferred size is reachable for
						// the plot area to be shown.
		}
		return minPlotSize_.getHeight();
	}

	public Size getPreferredSize() {
		return null;
	}

	public void layout(VisuGraphicMap graphicMap) {
		layout(graphicMap, null);
	}

	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
		layout(graphicMap, null);
	}

	public void layout(VisuGraphicMap graphicMap, Size size) {
		if (xyChart_.isHorizontal()) {
			layoutForHorizontalChart(graphicMap, size);
		} else {
			layoutForVerticalChart(graphicMap, size);
		}
		// setChanged must come before notifyObservers, otherwise java.util.Observable sends no
		// update to the observers.
		setChanged();
		notifyObservers();
	}

	protected abstract void layoutForHorizontalChart(VisuGraphicMap graphicMap,
			Size size);

	protected abstract void layoutForVerticalChart(VisuGraphicMap graphicMap,
			Size size);

	protected void setProperty(String name, Object value) {
		// The Properties object is created on first use, so getProperties returns null until
		// setProperty has been called at least once.
		if (properties_ == null) {
			properties_ = new Properties();
		}
		properties_.put(name, value);
	}

	public Properties getProperties() {
		return properties_;
	}

}
