package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelElement;
import com.torvevia.visualization.chartlib.adapters.placement.polar.PolarChart;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: Indicates the radar or relative base chart type (radar and polar).
 */
public abstract class AbstractPolarChartAdapter extends BaseChartAdapter {

	protected static final int ANGULAR_AXIS_MAX_RATIO = 3;

	/**
	 * Fraction of the plot area a wrapped angular label may take in each direction.
	 */
	private static final int ANGULAR_LABEL_MAX_RATIO = 6;

	/**
	 * Minimal height to show the labels or title, below this size we only draw the chart without labels
	 */
	static final int MINIMAL_CHART_SIZE_FOR_LABELS = 100;

	/**
	 * Default margin surrounding the shapes within the bounding box.
	 */
	public static final int DEFAULT_MARGIN = 10;

	/** Default radius for label placement. */
	public static final int DEFAULT_RADIUS = 50;

	/** The start Angle, used for polygonal grid type. */
	private double startAngle_;

	private boolean clockWise_;

	/**
	 * The angular label prototype. (this label will be used as a model for all the series labels)
	 */
	private TextBoxElement angularLabelPrototype_;

	/**
	 * Length of the angular axis ticks.
	 */
	private int tickLenght_;

	/**
	 * An object responsible for computing radar chart's layout.
	 */
	private PolarChart chart_;

	/**
	 * Size of discriminatory symbols in px.
	 */
	private int ssize_;

	private VisuMarker smarker_;

	/**
	 * Coordinate of the left margin, initialized to 0.
	 */
	private double x_;

	/**
	 * Coordinate of the top margin, initialized to 0.
	 */
	private double y_;

	/**
	 * Coordinate of the center of the radar graph.
	 */
	private double cx_;

	/**
	 * Coordinate of the center of the radar graph.
	 */
	private double cy_;

	private double radius_;

	/**
	 * Width of the Plot area.
	 */
	private double plotAreaWidth_;

	/**
	 * Height of the Plot area.
	 */
	private double plotAreaHeight_;

	private double margin_;

	private double angularAxisWidth_;

	private double axisLabelOffSet_;

	private boolean isLogarithm_;

	private boolean singleAngularAxis_;
	private boolean angularAxesoddNumber_;

	/**
	 * Describe if grid must be polygonal or circular before the greatest value
	 */
	private boolean isPolygonal_;

	private boolean hasTitleEnoughSpace_;

	private double titleYPos_;

	private double titleHeight_;

	private ArrayList<LegendItem> legendItems_;

	// ----------------- LEGEND GROUP -----------------
	private HashMap<Integer, LegendGroup> legendGroups_;

	private ArrayList<RegionCoordinates> plotAreaFZRC_;

	/**
	 * Reads the defined properties in the Graphic Settings.
	 */
	protected void initBasicSettings(IRegion rootSettings, boolean isPolygonal, double startAngle) {
		IRegion plotAreaRPA = rootSettings.getRegion("root/plotarea");
		clockWise_ = ((VisuBool) rootSettings.getPropertyValue("General/clockWise"))
						.booleanValue();
		boolean onTop = ((VisuBool) plotAreaRPA.getPropertyValue("onTop")).booleanValue();

		final IRegion yAxisRPA = getGraphic().getRegion("root/yaxis");
		getBaseChart().radialAxis().settingsSetUp(yAxisRPA, null);
		// scale type 3 is the logarithmic scale
		isLogarithm_ = (getBaseChart().radialAxis().getAutoScalerScaleType() == 3);

		final VisuColor gridRadialColor = (VisuColor) plotAreaRPA.getPropertyValue("bgrendermode/hgridcolor");
		final VisuColor gridAngularColor = (VisuColor) plotAreaRPA.getPropertyValue("bgrendermode/vgridcolor");

		getBaseChart().radialAxis().setVisible(
						!IRegion.LAYOUT_POLICY_NEVER.equals(getGraphic().getRegion("root/yaxis").getLayoutPolicy()));

		if (IRegion.LAYOUT_POLICY_NEVER.equals(getGraphic().getRegion("root/xaxis").getLayoutPolicy())) {
			getBaseChart().angularAxis().hideLabels();
		}

		startAngle_ = startAngle;

		getBaseChart().setStartAngle(startAngle_, clockWise_);

		isPolygonal_ = isPolygonal;
		getBaseChart().setGridStyle(isPolygonal_, onTop);

		setShowData(((VisuBool) rootSettings.getPropertyValue("DataLabels/showdata"))
						.booleanValue());

		String bgRenderMode = ((VisuState) plotAreaRPA.getPropertyValue("bgrendermode")).getId();
		if (bgRenderMode.equals("3Pix")) {
			VisuColor color1 = (VisuColor) plotAreaRPA.getPropertyValue("bgrendermode/color1");
			VisuColor color2 = (VisuColor) plotAreaRPA.getPropertyValue("bgrendermode/color2");

			getBaseChart().setPlotAreaBg(color1, color2);
		}
		else {
			VisuColor color1 = (VisuColor) plotAreaRPA.getPropertyValue("bgrendermode/background-color");
			getBaseChart().setPlotAreaBg(color1);
		}

		// we init the label settings for the angular axis labels
		IRegion axisRPA = rootSettings.getRegion("root/xaxis");
		boolean hideLabels = !((VisuBool) axisRPA.getPropertyValue("show-labels")).booleanValue();
		VisuState textAlignPolicy = (VisuState) axisRPA.getPropertyValue("textpolicy");
		int wrapMode = (textAlignPolicy == null) ? 0 : TextUtilities.fromString(textAlignPolicy.getId());
		setLabelPrototype((VisuFont) axisRPA.getPropertyValue("font"), hideLabels, wrapMode);

		tickLenght_ = ((VisuInteger) axisRPA.getPropertyValue("tickLength")).intValue();
		final VisuColor tickColor = (VisuColor) axisRPA.getPropertyValue("tickColor");

		// Ticks longer than a twentieth of either chart side are reduced to 1 px.
		if ((tickLenght_ * 20 > this.getWidth()) || (tickLenght_ * 20 > this.getHeight())) {
			tickLenght_ = 1;
		}
		getBaseChart().setGridColor(gridAngularColor, 1, gridRadialColor, 1, tickColor, tickLenght_);
		if (((VisuBool) axisRPA.getPropertyValue("draw_axis")).booleanValue()) {
			getBaseChart().setAxisColor((VisuColor) axisRPA.getPropertyValue("axis_color"));
		}

		String filter = ((VisuState) rootSettings.getPropertyValue("graphiceffects/2dfilter")).getId();
		if (!filter.equals("nofilter")) {
			int dx = ((VisuInteger) rootSettings.getPropertyValue("graphiceffects/2dfilter/shadowdx")).intValue();
			int dy = ((VisuInteger) rootSettings.getPropertyValue("graphiceffects/2dfilter/shadowdy")).intValue();
			double power = ((VisuDouble) rootSettings.getPropertyValue("graphiceffects/2dfilter/lightpower")).doubleValue();
			int pass = ((VisuInteger) rootSettings.getPropertyValue("graphiceffects/2dfilter/pass")).intValue();
			int wsize = ((VisuInteger) rootSettings.getPropertyValue("graphiceffects/2dfilter/winsize")).intValue();
			VisuColor vc = (VisuColor) rootSettings.getPropertyValue("graphiceffects/2dfilter/shadowcolor");

			getBaseChart().setFilter(
							new Filter2D(filter, dx, dy, power, pass, wsize, DrawUtilities.getColor(vc, null, 0, 0, 0, 0)));
		}
	}

	/**
	 * Constructor
	 */
	public AbstractPolarChartAdapter(GraphicInstance gi, boolean embedded, boolean filterScales) {
		// A null container is passed on to setDataHandlerContainer.
		this(null, gi, embedded, filterScales);
	}

	/**
	 * Constructor
	 */
	public AbstractPolarChartAdapter(DataHandlerContainer dhc, GraphicInstance gi, boolean embedded, boolean filterScales) {
		// -1 is forwarded as filterN to the base adapter.
		this(dhc, gi, embedded, filterScales, -1);
	}

	/**
	 * Constructor
	 */
	public AbstractPolarChartAdapter(DataHandlerContainer dhc, GraphicInstance gi, boolean embedded, boolean filterScales, int filterN) {
		super(gi, embedded, filterScales, filterN);
		setDataHandlerContainer(dhc);

		legendItems_ = new ArrayList<LegendItem>();
		legendGroups_ = new HashMap<Integer, LegendGroup>();

		hasTitleEnoughSpace_ = true;
	}

	protected void setPlotAreaInfo(double cx, double cy, double radius, double pa_width, double pa_height, double labelOffset) {
		this.cx_ = cx;
		this.cy_ = cy;
		this.radius_ = radius;
		this.plotAreaWidth_ = pa_width;
		this.plotAreaHeight_ = pa_height;
		this.axisLabelOffSet_ = labelOffset;
	}

	/**
	 * Set the Data zone according to the shape of the charts
	 * 
	 * @param isPolygon
	 *            Describe if we want a Polygonal Angular axis or a circular one
	 */
	public abstract void setDataZone(boolean isPolygon);

	/**
	 * Initializes the base chart to compute the layout of the radar graph.
	 */
	public void initialize(DataStyleManager radialAxisDSM) {

		chart_ = new PolarChart(this, radialAxisDSM);
		// Used as the placeholder for missing values; it is near Double.MAX_VALUE.
		chart_.setNanValue(DoubleValueData.NoValue);
		initSettings(getRootSettings());
	}

	protected void initTitle(String titleDefaultString, DataContext titleDefaultDC, DataStyleManager targetDSM, double totalWidth,
					double totalHeight) {
		IRegion titleRPA = getGraphic().getRegion("root/xaxis/title");

		String dftlabel = titleDefaultString;
		// A title still equal to the region's default label is replaced by the configured label
		// value.
		if (titleRPA.hasProperty("label")
						&& (titleDefaultString.equals(titleRPA.getRegionDef().getProperty("label").getDefaultValue().toString()))) {
			dftlabel = ((VisuString) titleRPA.getPropertyValue("label")).toString();
		}

		double titleHeight = getBaseChart().titleSetUp(titleRPA, dftlabel, titleDefaultDC, targetDSM, totalWidth, totalHeight);
		setTitleHeight(titleHeight);
	}

	// ////////////////////////////////////////////
	// -- GRAPHIC PROPERTIES
	// ////////////////////////////////////////////

	/**
	 * Reads the plot area settings (z-order inversion).
	 * 
	 * @param root
	 *            Root region of the graphic
	 */
	protected void initSettings(IRegion root) {
		final IRegion plotAreaRPA = root.getRegion("root/plotarea");
		final boolean invertZOrder = ((VisuBool) plotAreaRPA.getPropertyValue("invertZOrder")).booleanValue();
		getBaseChart().invertZOrder(invertZOrder);
	}

	private double[] computeMargins(String[] axisLabels, double[][] labelTextSizes) {
		return computeMargins(radius_, axisLabels, labelTextSizes, angularLabelPrototype_);
	}

	public void setLabelPrototype(VisuFont vf, boolean hideLabels, int wrapPolicy) {
		if (hideLabels) {
			// Hidden labels keep their font size but are drawn transparent, so they still take up
			// layout space.
			angularLabelPrototype_ = getBaseChart().angularAxis().setLabelStyle(
							new VisuFont(vf.getName(), vf.getHeight(), vf.getStyle(), VisuRGBA.TRANSPARENT), wrapPolicy);
		}
		else {
			angularLabelPrototype_ = getBaseChart().angularAxis().setLabelStyle(vf, wrapPolicy);
		}
	}

	protected double[] layoutLabel(final double theta, double textWidth, double textHeight, double radius) {
		double phi = theta;
		// alignment flags: horizontal part in the 0x47 bits, vertical part in the 0x38 bits
		final int align = (phi < 5.0) ? 34 : (phi < 60.0) ? 33 : (phi < 120.0) ? 17 : (phi < 175.0) ? 9
						: (phi < 185.0) ? 10 : (phi < 240.0) ? 12 : (phi < 300.0) ? 20 : (phi < 355.0) ? 36
										: 34;

		phi = Math.toRadians(phi);

		double cosphi = Math.cos(phi);
		// Angles are measured clockwise from 12 o'clock, so x uses sin and y uses -cos; the point
		// sits 10 px outside the radius.
		double x = (radius + 10.0) * (Math.sin(phi));
		double y = (radius + 10.0) * -cosphi;

		switch (align & 0x47) {
		case 2:
			x -= (textWidth / 2.0);
			break;
		case 4:
			x -= (textWidth);
			break;
		}

		switch (align & 0x38) {
		case 16:
			y -= (textHeight / 2.0);
			break;
		case 32:
			y -= textHeight;
			break;
		}

		return new double[] { x, y, textWidth, textHeight };
	}

	/**
	 * Each of top, bottom, left and right holds the box {x, y, width, height} that reaches
	 * furthest in that direction; coord is copied in, so it may be reused by the caller.
	 */
	protected void setMargins(double[] coord, double[] top, double[] bottom, double[] left, double[] right) {
		if (coord[0] < left[0]) {
			System.arraycopy(coord, 0, left, 0, coord.length);
		}
		if (coord[0] + coord[2] > right[0] + right[2]) {
			System.arraycopy(coord, 0, right, 0, coord.length);
		}
		if (coord[1] < top[1]) {
			System.arraycopy(coord, 0, top, 0, coord.length);
		}
		if (coord[1] + coord[3] > bottom[1] + bottom[3]) {
			System.arraycopy(coord, 0, bottom, 0, coord.length);
		}
	}

	/**
	 * Compute the margins required for the axis label to be displayed on the charts. It also decides which labels to hide if there is no sufficient room.
	 * 
	 * @param radius
	 *            the radius of the chart, if one want to simulate the graph.
	 * @param axisLabels
	 *            the Strings that will appear next to the axis
	 * @param axisLabelTextSizes
	 *            positions and a height of the labels to position
	 * @return an array of double representing in the following order: the left, right, top and bottom margins.
	 */
	public double[] computeMargins(final double radius, String[] axisLabels, double[][] axisLabelTextSizes,
					TextBoxElement labelPrototype) {
		// Special case for no labels
		if (!getBaseChart().angularAxis().areLabelsVisible()) {
			// With angular labels hidden, only a half text height is kept at the top for the
			// radial axis labels; the returned order is left, right, top, bottom.
			double margin = 0;
			if (getBaseChart().radialAxis().isVisible()) {
				// compute a good margin bottom value
				TextBoxElement emptyTB = (TextBoxElement) labelPrototype.copy();
				emptyTB.setText("Z");
				VisuFont vf = getBaseChart().radialAxis().getLabelFont();
				emptyTB.setFont(vf);
				margin = emptyTB.getTextHeight() / 2;
			}
			return new double[] { 0, 0, margin, 0 };
		}

		// We need a rough approximation of the respective angles of labels in order to tell apart too close ones.
		final double axisAngle = 360.0 / axisLabels.length;

		final double sign = clockWise_ ? 1.0 : -1.0;

		// Initializing dimensions such that no initial condition might seem wrong.
		double[] top = new double[] { 0, Double.POSITIVE_INFINITY, 0, 0 };
		double[] bottom = new double[] { 0, Double.NEGATIVE_INFINITY, 0, 0 };
		double[] left = new double[] { Double.POSITIVE_INFINITY, 0, 0, 0 };
		double[] right = new double[] { Double.NEGATIVE_INFINITY, 0, 0, 0 };

		// We'll need these to detect overlap
		double oldX = 0, oldWidth = 0, oldCos = 0;

		// And this one to make sure the last label may vertically collide with the first.
		double axisLabelTextWidth = axisLabelTextSizes[0][0];
		double axisLabelTextHeight = axisLabelTextSizes[0][1];
		double[] coord = new double[] { -axisLabelTextWidth / 2, radius + 10 - axisLabelTextHeight, axisLabelTextWidth,
						axisLabelTextHeight };
		final double firstX = coord[0];
		final double firstHeight = coord[3];
		final double firstBottom = coord[1] + firstHeight;

		for (int i = 0; i < axisLabels.length; i++) {
			// The modulo runs before the sign flip, so counter-clockwise angles come out negative
			// and are brought back into [0, 360) just below.
			double labelAngle = (startAngle_ + axisAngle * i) % 360.0 * sign;
			if (labelAngle < 0.0) {
				labelAngle += 360.0;
			}
			final double[] textSize = axisLabelTextSizes[i];
			coord = layoutLabel(labelAngle, textSize[0], textSize[1], radius);
			labelAngle = Math.toRadians(labelAngle);
			final double cos = Math.cos(labelAngle);
			// Two consecutive labels clear each other horizontally when one box ends before the
			// other begins, whichever side it is on.
			boolean noOverlapX = (coord[0] < oldX) ? (coord[0] + coord[2] < oldX) : (oldX + oldWidth < coord[0]);

			// condition for label non overlaping
			if ((axisLabelTextHeight < Math.abs((cos - oldCos)) * (radius + 10 + firstHeight / 2)) || (noOverlapX))
			{
				// But if some hiding bottom label make it to be just above the first one, hide everything after it.
				if ((labelAngle > 4.71238898038469) && (coord[1] < firstBottom) && (coord[0] + coord[2] > firstX)) {
					// We can stop here
					for (int j = i; j < axisLabels.length; j++) {
						chart_.angularAxis().zapAxisLabel(j);
					}
					break;
				}

				// Only update the values when used.
				oldCos = cos;
				oldX = coord[0];
				oldWidth = coord[2];

				setMargins(coord, top, bottom, left, right);
				chart_.angularAxis().zapAxisLabel(i, false);
			}
			else {
				// If they will surely overlap, we remove the current label
				chart_.angularAxis().zapAxisLabel(i);
			}
		}

		// Using the most external coordinates, we calculate the wasted space (which is currently included in the margins).
		double leftMargin = Math.max(0.0, 10.0 - left[0] - radius);
		double rightMargin = Math.max(0.0, 10.0 + right[0] + right[2] - radius);
		double topMargin = Math.max(0.0, -top[1] - radius);
		// With an odd polygon the bottom vertex is not on the vertical axis, so the bottom margin
		// mirrors the top; otherwise it is at least the first label's height, rounded up.
		double bottomMargin = (angularAxesoddNumber_) ? topMargin : Math.max((int) Math.ceil(firstHeight), (bottom[1]
						+ bottom[3] - radius));

		double[] margins = new double[] { leftMargin, rightMargin, topMargin, bottomMargin };
		// Leaves extra bottom room for the title: 4% of the plot area height, never below 1.
		if (titleHeight_ > 0) {
			margins[3] += Math.max(1, plotAreaHeight_ * .04);
		}
		return margins;
	}

	/**
	 * Sets the minimum and the maximum value of a linear radial axis.
	 * 
	 * @param minVal
	 * @param maxVal
	 */
	public void setScale(double minVal, double maxVal) {
		chart_.radialAxis().setLinearScale(minVal, maxVal);
	}

	/**
	 * Sets the minimum and the maximum value of a logarithmic radial axis.
	 * 
	 * @param minVal
	 * @param maxVal
	 */
	void setLogScale(double minVal, double maxVal) {
		chart_.radialAxis().setLogScale(minVal, maxVal);
	}

	private void computeRadius(double[] margins, String[] dimensionLabels, double[][] labelTextSizes, double radialAxisWidth) {
		double newWidth = Math.max(0.0, (plotAreaWidth_ - margins[0] - margins[1] - radialAxisWidth));
		// margins[2] is subtracted twice here, unlike the second pass below which uses margins[3].
		double newHeight = Math.max(0.0, (plotAreaHeight_ - margins[2] - margins[2] - titleHeight_));

		// First pass sets a provisional radius so computeMargins can place labels at a realistic
		// distance; the margins are then recomputed from that radius.
		if (singleAngularAxis_) {
			radius_ = Math.min(plotAreaWidth_ / 2.0, plotAreaHeight_ / 2.0);
		}
		else if (angularAxesoddNumber_) {
			// By default we don't use a two dimensional approach to the problem since this case is far from common.
			// So we cannot be sure if we really should favor the labels over the axis but on the other hand
			// no user would use a lot of dimensions
			final double offset = Math.cos(Math.PI / dimensionLabels.length);
			int newRadius = (int) (newHeight / (1 + offset));
			if (newRadius < newWidth / 2.0) {
				radius_ = Math.max(0, newRadius - tickLenght_);
			}
			else {
				radius_ = Math.max(0, newWidth / 2.0 - tickLenght_);
			}
		}
		else {
			radius_ = Math.max(0.0, Math.min(newWidth / 2.0 - tickLenght_, newHeight / 2.0 - tickLenght_));
		}

		double[] newMargins = computeMargins(dimensionLabels, labelTextSizes);

		// The new radius make us review the wasted space calculation...
		newWidth = Math.max(0.0, (plotAreaWidth_ - newMargins[0] - newMargins[1] - radialAxisWidth));
		newHeight = Math.max(0.0, (plotAreaHeight_ - newMargins[2] - newMargins[3] - titleHeight_));

		// The angular axis band is as wide as the largest of the four margins;
		// computeAngularAxisCoor uses it as the outer ring thickness.
		angularAxisWidth_ = Math.max(newMargins[0], newMargins[1]);
		angularAxisWidth_ = Math.max(angularAxisWidth_, newMargins[2]);
		angularAxisWidth_ = Math.max(angularAxisWidth_, newMargins[3]);

		// A single axis runs straight up from the center, so the whole remaining height becomes
		// the radius and the center sits at the bottom.
		if (singleAngularAxis_) {
			radius_ = newHeight;
			cy_ = y_ + newMargins[2] + radius_;
			axisLabelOffSet_ = (newWidth) / 2.0 - radialAxisWidth;
			if (axisLabelOffSet_ <= 0) {
				axisLabelOffSet_ = plotAreaWidth_ - (radialAxisWidth + tickLenght_);
				if ((axisLabelOffSet_ + newWidth) > plotAreaWidth_) {
					axisLabelOffSet_ = 0;
					cx_ = x_ + ((plotAreaWidth_) / 2);
				}
				else {
					cx_ = x_ + radialAxisWidth + (newWidth / 2);
				}
			}
			else {
				cx_ = x_ + radialAxisWidth + (newWidth / 2);
			}
			titleYPos_ = cy_ + radius_ + newMargins[3];
		}
		else {
			if (angularAxesoddNumber_) { // odd number of angular axes
				final double offset = Math.cos(Math.PI / dimensionLabels.length);
				int newRadius = (int) (newHeight / (1 + offset));
				if (newRadius < newWidth / 2.0) {
					radius_ = Math.max(0, newRadius - tickLenght_);
					cy_ = y_ + newMargins[2] + radius_;
				}
				else {
					radius_ = Math.max(0, newWidth / 2.0 - tickLenght_);
					// When width limits the radius, the odd polygon is centered vertically using
					// its true height radius*(1 + offset) within newHeight.
					cy_ = y_ + newMargins[2] + (newHeight + (int) (radius_ * (1 - offset))) / 2.0;
				}
				titleYPos_ = cy_ + radius_ + newMargins[3];
				axisLabelOffSet_ = radius_ + newMargins[0];
			}
			else {
				radius_ = Math.max(0.0, Math.min(newWidth / 2.0 - tickLenght_, newHeight / 2.0 - tickLenght_));
				cy_ = y_ + newMargins[2] + newHeight / 2.0;
				titleYPos_ = cy_ + radius_ + newMargins[3];
				axisLabelOffSet_ = radius_ + newMargins[0];
			}
			cx_ = x_ + newMargins[0] + newWidth / 2.0 + radialAxisWidth;
		}
		// The radial axis label offset always includes the tick length so labels clear the ticks.
		chart_.setAxisLabelOffset(axisLabelOffSet_ + tickLenght_);
	}

	private void computeRadiusWithOnlyRadialAxisLabels(int size, double radialAxisWidth) {

		double newWidth = Math.max(0.0, (plotAreaWidth_ - radialAxisWidth));
		TextBoxElement emptyTB = (TextBoxElement) angularLabelPrototype_.copy();
		emptyTB.setText("Z");
		VisuFont vf = chart_.radialAxis().getLabelFont();
		emptyTB.setFont(vf);
		double margin = emptyTB.getTextHeight();

		double newHeight = Math.max(0.0, (plotAreaHeight_ - margin - titleHeight_));

		// Only half the text height is kept as top margin above the center calculation, while the
		// full height was already taken from the available height.
		margin /= 2; // we consider only half of the margin ...

		if (singleAngularAxis_) {
			radius_ = newHeight;
			cy_ = y_ + margin + radius_;
			titleYPos_ = cy_ + radius_;
			axisLabelOffSet_ = Math.max(0, (newWidth) / 2.0 - radialAxisWidth);
		}
		else if (angularAxesoddNumber_) { // odd number of angular axes
			final double offset = Math.cos(Math.PI / size);
			double newRadius = (newHeight) / (1 + offset);
			if (newRadius < newWidth / 2.0) {
				radius_ = Math.max(0, newRadius - tickLenght_);
				cy_ = y_ + margin + radius_;
			}
			else {
				radius_ = Math.max(0, newWidth / 2.0 - tickLenght_);
				cy_ = y_ + margin + (newHeight + (int) (radius_ * (1 - offset))) / 2.0;
			}
			titleYPos_ = cy_ + radius_;
			axisLabelOffSet_ = radius_;
		}
		else {
			radius_ = Math.max(0, Math.min(newWidth / 2 - tickLenght_, newHeight / 2.0 - tickLenght_));
			cy_ = y_ + margin + newHeight / 2.0;
			titleYPos_ = cy_ + radius_;
			axisLabelOffSet_ = radius_;
		}
		cx_ = x_ + (newWidth / 2) + radialAxisWidth;
		chart_.setAxisLabelOffset(axisLabelOffSet_ + tickLenght_);
		// This layout has no room for angular labels, so they are hidden after placing the radial
		// axis.
		chart_.angularAxis().hideLabels();
	}

	private void computeRadiusWithoutNoLabels(int size) {
		// hide labels
		chart_.radialAxis().hideLabels();
		chart_.angularAxis().hideLabels();

		// allow margin for symbols
		final int symbolMargin = 1 + ((smarker_ == null || smarker_.isEmpty()) ? 0 : ssize_);

		if (singleAngularAxis_) {
			radius_ = plotAreaHeight_ - symbolMargin - titleHeight_;
			cy_ = y_ + (symbolMargin / 2) + radius_;
			titleYPos_ = cy_ + radius_;
		}
		else if (angularAxesoddNumber_) { // odd number of angular axes
			final double offset = Math.cos(Math.PI / size);
			double newRadius = (plotAreaHeight_ - titleHeight_) / (1 + offset);
			if (newRadius < plotAreaWidth_ / 2.0) {
				radius_ = Math.max(0, newRadius - symbolMargin - tickLenght_);
				cy_ = y_ + symbolMargin + radius_;
			}
			else {
				radius_ = Math.max(0, plotAreaWidth_ / 2.0 - symbolMargin - tickLenght_);
				cy_ = y_ + (plotAreaHeight_ - titleHeight_ + (int) (radius_ * (1 - offset))) / 2.0;
			}
			titleYPos_ = cy_ + radius_;
		}
		else {
			// Radius is half of the smaller side minus title, symbol margin and ticks, never
			// negative.
			radius_ = Math.max(0, Math.min(plotAreaWidth_, plotAreaHeight_));
			radius_ = Math.max(0, (radius_ - titleHeight_) / 2 - symbolMargin - tickLenght_);
			cy_ = y_ + (plotAreaHeight_ - titleHeight_) / 2;
			titleYPos_ = cy_ + radius_;
		}
		cx_ = x_ + plotAreaWidth_ / 2;
	}

	private void computeRadiusWithoutAngularLabel(double radialAxisWidth) {
		// With no dimensions the chart fills the plot area, leaving room for the radial axis on
		// the width.
		radius_ = Math.min(plotAreaHeight_ / 2.0, (plotAreaWidth_ - radialAxisWidth) / 2.0);
		radius_ = Math.max(0, radius_ - tickLenght_);
		chart_.setAxisLabelOffset(radius_);

		cx_ = x_ + plotAreaWidth_ / 2;
		cy_ = y_ + plotAreaHeight_ / 2;
		titleYPos_ = cy_ + radius_;
	}

	protected double computeRadialLabelWidth(String str, VisuFont font) {
		LabelElement le = new LabelElement(this, str);
		le.setFont(font);
		le.layout(null);
		return le.getTextWidth();
	}

	protected abstract double computeRadialAxisWidth();

	/**
	 * Sets the lightweight plot area elements: title, angular axis and radial one note: it also sets the <code>BaseChart</code>'s viewport. <br/><b>Note:</b>
	 * The angular label prototype need to be set, and thus, a look of every dimensions label too. CAN NOT BE LAZY.
	 */
	public abstract void layoutPlotArea(double x, double y, double plotAreaWidth, double plotAreaHeight);

	protected void setTitleHeight(double titleHeight) {
		if (titleHeight > 0) {
			final double height = getHeight();
			final double width = getWidth();
			final int mrgtype = getMargin();
			// A non-negative margin setting is used as is; a negative one means automatic: 2% of
			// the smaller side, at least 1.
			final double margin = (mrgtype >= 0) ? (double) mrgtype : Math.max(1, Math.min(width, height) * .02);
			// The title may use at most 40% of the height minus both margins; a larger title, or a
			// chart under 100 px in either direction, is dropped and its text cleared.
			final double minHeight = height / 2.5 - 2 * margin;
			if (titleHeight > minHeight || width < MINIMAL_CHART_SIZE_FOR_LABELS || height < MINIMAL_CHART_SIZE_FOR_LABELS) {
				titleHeight_ = 0;
				hasTitleEnoughSpace_ = false;
				TextBoxElement title = chart_.getTitleBox();
				if (title != null) {
					title.setText("");
				}
			}
			else {
				titleHeight_ = titleHeight;
				if (titleHeight_ > minHeight) {
					titleHeight_ = minHeight;
				}
			}
		}
	}

	protected double getTitleHeight() {
		return titleHeight_;
	}

	protected boolean hasTitleEnoughtSpace() {
		return hasTitleEnoughSpace_;
	}

	public void setTitleVisible(boolean titleVisible, double axisWidth) {
		hasTitleEnoughSpace_ = titleVisible;
		titleHeight_ = (titleVisible ? axisWidth : 0);
	}

	/**
	 * Sets the layout for the title.
	 */
	protected void layoutTitle() {
		final TextBoxElement title = chart_.getTitleBox();
		if (title != null) {
			final double maxWidth;
			final double titleWidth = title.getTextWidth();
			final double x;

			// A polygon with one axis is drawn from the bottom center up, so the title is placed
			// against the plot area rather than the chart's width.
			boolean unit = isPolygonal_ && singleAngularAxis_;
			if (unit) {
				// ///////////////////////////////////
				// -- With a polygon and a single axis
				// ///////////////////////////////////

				// not enough room at right
				if (getCX() + titleWidth / 2.0 > x_ + plotAreaWidth_) {
					maxWidth = (plotAreaWidth_);
					x = x_ + (margin_ + plotAreaWidth_ - titleWidth) / 2.0;
					// plenty of room at right
				}
				else {
					double w = plotAreaWidth_ - titleWidth / 2.0;
					if (titleWidth > w) {
						maxWidth = titleWidth - 2;
						if (getCX() + titleWidth / 2.0 > x_ + plotAreaWidth_) {
							x = x_ + (margin_ + plotAreaWidth_ - titleWidth) / 2.0;
						}
						else {
							x = getCX() - titleWidth / 2.0;
						}
					}
					else {
						maxWidth = w;
						x = getCX() - titleWidth / 2.0;
					}
				}

				// ////////////////////////////////
				// -- Other case
				// ////////////////////////////////
			}
			else {
				// width available under the chart
				double w = 2.0 * (radius_ - (title.getMargin() * 2));
				if (titleWidth > w) {
					// the title is wider than the chart: keep it inside the plot area
					maxWidth = titleWidth;
					if (getCX() + titleWidth / 2.0 > x_ + plotAreaWidth_) {
						x = x_ + (margin_ + plotAreaWidth_ - titleWidth) / 2.0;
					}
					else {
						x = getCX() - titleWidth / 2.0;
					}
				}
				else {
					// the title fits: center it under the chart
					maxWidth = w;
					x = getCX() - titleWidth / 2.0;
				}
			}

			title.setX(x);
			title.setY(titleYPos_);
			title.setWidth(maxWidth);
			title.setHeight(titleHeight_);
		}
	}

	/**
	 * Computes the width and height of each dimension label, or returns null if the angular labels are hidden.
	 */
	double[][] calculateLabelTextSizes(String[] dimensionLabels, TextBoxElement angularLabelPrototype) {
		// Returns null when angular labels are hidden; computeMargins then returns before reading
		// the sizes.
		double[][] labelTextSizes = null;
		if (getBaseChart().angularAxis().areLabelsVisible()) { // Compute the sizes of the labels
			labelTextSizes = new double[dimensionLabels.length][2];
			TextBoxElement labelTextable = (TextBoxElement) angularLabelPrototype.copy();

			// We keep the font for content recreation.
			VisuFont vf = labelTextable.getFormattedText().getFont();

			// Doing this costly, fixed-content, operation here will save a lot of time later...
			for (int i = 0; i < dimensionLabels.length; i++) {
				String dimensionLabel = dimensionLabels[i];
				// Whitespace-only labels are measured as "Z" so they still get a one-character box
				// and a nonzero height.
				labelTextable.updateText((TextUtilities.isWhitespaceOnly(dimensionLabel)) ? "Z" : dimensionLabel, vf);
				labelTextSizes[i][0] = labelTextable.getTextWidth();
				labelTextSizes[i][1] = labelTextable.getTextHeight();
			}
		}
		return labelTextSizes;
	}

	/** Set the plot area by computing the specific informations required . */
	protected void setPlotArea(String[] dimensionLabels, double radialAxisWidth) {
		int mrgtype = getMargin();
		// Plot area is shrunk by the margin on all sides; the center and title are shifted back by
		// the margin at the end.
		margin_ = (mrgtype >= 0) ? (double) mrgtype : Math.max(1, Math.min(plotAreaWidth_, plotAreaHeight_) * .02);

		plotAreaWidth_ = plotAreaWidth_ - (margin_ * 2);
		plotAreaHeight_ = plotAreaHeight_ - (margin_ * 2);

		// No dimension labels: there are no angular labels to place.
		if (dimensionLabels.length == 0) {
			computeRadiusWithoutAngularLabel(radialAxisWidth);
		}
		else {
			// Determines how much room to leave for the labels in comparison with the inner shape.
			// We have an accuracy problem when we take the final calculation for the margins
			// And we don't want overestimate too much. We just want to avoid having no label.
			// Thus we consider here that the margins will be of the same size than the radius

			// The useful size has at least 2 considerations: the chart (shape) size and the remaining for the labels
			if (plotAreaWidth_ >= MINIMAL_CHART_SIZE_FOR_LABELS && plotAreaHeight_ >= MINIMAL_CHART_SIZE_FOR_LABELS) {
				radius_ = Math.min(plotAreaWidth_ / 2.0, plotAreaHeight_ / 2.0);
				// Wrapped labels are bounded to a sixth of the plot area so they wrap instead of
				// growing.
				if (angularLabelPrototype_.getWrapMode() != 0) {
					// wrapped labels get a bounded box
					double targetWidth = (plotAreaWidth_ - radialAxisWidth) / ANGULAR_LABEL_MAX_RATIO;
					double targetHeight = (plotAreaHeight_ - titleHeight_) / ANGULAR_LABEL_MAX_RATIO;
					angularLabelPrototype_.setSize(new Size(targetWidth, targetHeight));
				}
				double[][] labelTextSizes = calculateLabelTextSizes(dimensionLabels, angularLabelPrototype_);
				double[] margins = computeMargins(dimensionLabels, labelTextSizes);
				double maxAngularWidth = plotAreaWidth_ / ANGULAR_AXIS_MAX_RATIO;
				double maxAngularHeight = plotAreaHeight_ / ANGULAR_AXIS_MAX_RATIO;
				// Full labels are kept only if the remaining shape still takes at least a third of
				// the plot area both ways; otherwise only radial labels, or none, are shown.
				if (Math.max(0.0, plotAreaWidth_ - margins[0] - margins[1] - radialAxisWidth) >= maxAngularWidth
								&& Math.max(0.0, plotAreaHeight_ - margins[2] - margins[3] - titleHeight_) >= maxAngularHeight) {
					computeRadius(margins, dimensionLabels, labelTextSizes, radialAxisWidth);
				}
				else if (Math.max(0.0, plotAreaWidth_ - radialAxisWidth) >= maxAngularWidth) {
					computeRadiusWithOnlyRadialAxisLabels(dimensionLabels.length, radialAxisWidth);
				}
				else {
					computeRadiusWithoutNoLabels(dimensionLabels.length);
				}
			}
			else {
				computeRadiusWithoutNoLabels(dimensionLabels.length);
			}
		}

		titleYPos_ += margin_;

		cx_ += margin_;
		cy_ += margin_;

		// Keeps the title inside the plot area by moving it up when it would extend past the
		// bottom.
		if ((titleHeight_ > 0) && (titleYPos_ > y_ + plotAreaHeight_ - titleHeight_)) {
			double correct = titleYPos_ - (y_ + plotAreaHeight_ - titleHeight_);
			titleYPos_ -= correct;
		}

		// Must run before layoutTitle, which reads the center through getCX.
		chart_.setPlotArea(cx_, cy_, radius_, plotAreaWidth_, plotAreaHeight_);

		layoutTitle();
	}

	// ////////////////////////////////////////////
	// -- COMPUTE AXIS REGION
	// ////////////////////////////////////////////

	private double getCoorY(double y, double ymax) {
		// Clamps y to [y_, ymax] so region polygons stay inside the plot area and above the title.
		return y < y_ ? y_ : y > ymax ? ymax : y;
	}

	private double getCoorX(double x, double xmin, double xmax) {
		return x < xmin ? xmin : x > xmax ? xmax : x;
	}

	private void computeAngularAxisCoor(double[] coor, int idx, double major_theta, double ymax, double xmin, double xmax) {
		// we compute the axis : as a polygon
		final double theta_sin = Math.sin(major_theta);
		final double theta_cos = Math.cos(major_theta);

		final double radius_inner = radius_;
		final double radius_ext = radius_inner + angularAxisWidth_;

		// The inner ring fills the array from the front and the outer ring from the back, so
		// together they trace one closed band polygon.
		coor[2 * idx] = (int) getCoorX(cx_ + radius_inner * theta_sin, xmin, xmax);
		coor[2 * idx + 1] = (int) getCoorY(cy_ - radius_inner * theta_cos, ymax);

		coor[coor.length - 2 * idx - 2] = (int) getCoorX(cx_ + radius_ext * theta_sin, xmin, xmax);
		coor[coor.length - 2 * idx - 1] = (int) getCoorY(cy_ - radius_ext * theta_cos, ymax);
	}

	protected RegionCoordinates computeAngularAxisRC() {
		// At least 16 steps, one more per 64 px of circumference.
		final int num = (int) Math.max(16, (2 * Math.PI * getRadius()) / 64);// number of angular steps
		// num + 1 points per ring (the last repeats the first to close it), two rings, two values
		// each.
		final double[] coor = new double[num * 4 + 4];

		final double ymax = y_ + (hasTitleEnoughSpace_ || titleHeight_ > 0 ? Math.min(plotAreaHeight_, titleYPos_) : plotAreaHeight_);
		final double xmin = x_ + margin_ + chart_.radialAxis().getWidth();
		final double xmax = x_ + plotAreaWidth_;

		double major_theta;

		// The last iteration uses i % num == 0, closing the ring at the start angle.
		for (int i = 0; i < num + 1; i++) {
			major_theta = ((i % num) * Math.PI * 2) / num;

			computeAngularAxisCoor(coor, i, major_theta, ymax, xmin, xmax);
		}

		return new RegionCoordinates(RegionShape.POLYGON, coor);
	}

	public void resetRC() {
		final IRegion rootRegion = getRootSettings();

		rootRegion.getRegion("root/xaxis").resetRegionCoordinates();

		rootRegion.getRegion("root/plotarea").resetRegionCoordinates();

		IRegion titleRPA = rootRegion.getRegion("root/plotarea/title");
		if (titleRPA != null) {
			titleRPA.resetRegionCoordinates();
		}
	}

	private RegionCoordinates getLabelRC(TextBoxElement tbe) {
		final double[] coor = new double[4];
		coor[0] = tbe.getX();
		coor[1] = tbe.getY();
		coor[2] = tbe.getX() + tbe.getTextWidth();
		coor[3] = tbe.getY() + tbe.getTextHeight();

		return new RegionCoordinates(RegionShape.RECTANGLE, coor);
	}

	public void setAngularAxisRC() {
		final IRegion rpa = getRootSettings().getRegion("root/xaxis");

		final double[] angles = chart_.angularAxis().getTicks(false, false);
		if (angles != null && angles.length > 0) {
			final int num = angles.length;

			// One or two axes give no enclosing band, so the label boxes themselves become the
			// clickable regions.
			switch (num) {
			case 1:
				ArrayList<TextBoxElement> labels1 = chart_.angularAxis().getLabelsList();
				if (labels1 != null && labels1.size() == 1) {
					rpa.addRegionCoordinates(getLabelRC(labels1.get(0)));
				}
				break;
			case 2:
				ArrayList<TextBoxElement> labels2 = chart_.angularAxis().getLabelsList();
				if (labels2 != null && labels2.size() == 2) {
					rpa.addRegionCoordinates(getLabelRC(labels2.get(0)));
					rpa.addRegionCoordinates(getLabelRC(labels2.get(1)));
				}
				break;
			default:
				final double[] coor0 = new double[angles.length * 4 + 4];
				final double ymax = y_
								+ (hasTitleEnoughSpace_ || titleHeight_ > 0 ? Math.min(plotAreaHeight_, titleYPos_) : plotAreaHeight_);
				final double xmin = x_ + margin_ + chart_.radialAxis().getWidth();
				final double xmax = x_ + plotAreaWidth_;

				double major_theta;

				for (int i = 0; i < num + 1; i++) {
					major_theta = Math.toRadians(chart_.angularAxis().getExactCoor(angles[i % angles.length]));

					computeAngularAxisCoor(coor0, i, major_theta, ymax, xmin, xmax);
				}

				rpa.addRegionCoordinates(new RegionCoordinates(RegionShape.POLYGON, coor0));
				break;
			}
		}
	}

	public void setPlotAreaFZRC(ArrayList<RegionCoordinates> list) {
		plotAreaFZRC_ = list;
	}

	public void setPlotareaRC() {
		final IRegion rpa = getRootSettings().getRegion("root/plotarea");
		if (isPolygonal_) {
			double[] angles = chart_.angularAxis().getTicks(false, false);
			if (angles != null) {
				final double offset = Math.toRadians(1.0);
				double radius = radius_;
				double cXOffset = 0;
				double cYOffset = 0;
				switch (angles.length) {
				case 1:
					final double angle0 = Math.toRadians(chart_.angularAxis().getExactCoor(angles[0]));
					// A single axis is a line, so a thin shape two degrees wide is built around it
					// over a halved radius offset upwards.
					angles = new double[] { angle0 - offset, angle0 + offset, angle0 + (Math.PI) - offset,
									angle0 + (Math.PI) + offset };
					radius /= 2.0;
					cYOffset = radius;
					break;
				case 2:
					final double angle00 = Math.toRadians(chart_.angularAxis().getExactCoor(angles[0]));
					final double angle1 = Math.toRadians(chart_.angularAxis().getExactCoor(angles[1]));
					// These values are already radians, so the five-degree offsets are converted to
					// radians as well.
					final double offset5 = Math.toRadians(5.0);
					angles = new double[] { angle00 - offset5, angle00 + offset5, angle1 - offset5, angle1 + offset5 };
					break;
				default:
					for (int k = 0; k < angles.length; k++) {
						angles[k] = Math.toRadians(chart_.angularAxis().getExactCoor(angles[k]));
					}
					break;
				}

				final double[] coor = new double[(angles.length * 2)];
				for (int i = 0; i < angles.length; i++) {

					double theta_sin = Math.sin(angles[i]);
					double theta_cos = Math.cos(angles[i]);
					coor[2 * i] = (int) (cx_ + cXOffset + radius * theta_sin);
					coor[2 * i + 1] = (int) (cy_ - cYOffset - radius * theta_cos);
				}
				final RegionCoordinates plotareaRC = new RegionCoordinates(RegionShape.POLYGON, coor);
				rpa.addRegionCoordinates(plotareaRC);
				if (plotAreaFZRC_ != null) {
					plotAreaFZRC_.add(plotareaRC);
				}
			}
		}
		else {
			final RegionCoordinates plotareaRC = new RegionCoordinates(RegionShape.CIRCLE, new double[] { cx_, cy_, radius_, radius_ });
			rpa.addRegionCoordinates(plotareaRC);
			if (plotAreaFZRC_ != null) {
				plotAreaFZRC_.add(plotareaRC);
			}
		}
	}

	protected final ArrayList<LegendItem> getLegendItems() {
		return legendItems_;
	}

	protected final void setLegendItems(ArrayList<LegendItem> items) {
		legendItems_ = items;
	}

	// ----------------- LEGEND GROUP -----------------
	protected HashMap<Integer, LegendGroup> getLegendGroups() {
		return legendGroups_;
	}

	// ----------------- LEGEND GROUP -----------------
	protected void setLegendGroups(HashMap<Integer, LegendGroup> groups) {
		legendGroups_ = groups;
	}

	@Override
	public LegendBox getLegendBox(boolean horiz) {
		return getLegendBox(horiz, getLegendItems(), getLegendGroups());
	}

	@Override
	protected abstract ChartElement createBodyLayout();

	public PolarChart getBaseChart() {
		return chart_;
	}

	protected void setPlotArea(double x, double y, double width, double height) {
		x_ = x;
		y_ = y;
		plotAreaWidth_ = width;
		plotAreaHeight_ = height;
	}

	protected double getPlotAreaWidth() {
		return plotAreaWidth_;
	}

	protected double getPlotAreaHeight() {
		return plotAreaHeight_;
	}

	protected void shiftGridCenter(double x, double y) {
		cx_ += x;
		cy_ += y;
		titleYPos_ += y;
	}

	protected void setTitleYPos(double yPos) {
		titleYPos_ = yPos;
	}

	protected double getCX() {
		return cx_;
	}

	protected double getCY() {
		return cy_;
	}

	protected double getRadius() {
		return radius_;
	}

	protected void setAngularAxisWidth(double angularAxisWidth) {
		angularAxisWidth_ = angularAxisWidth;
	}

	protected void setAngularLabelPrototype(TextBoxElement prototype) {
		angularLabelPrototype_ = prototype;
		getBaseChart().angularAxis().setLabelStyle(angularLabelPrototype_);
	}

	protected void setAngularAxisInformations(int dimensionLabelsLength) {
		// Single-axis and odd-count layouts apply only to polygons starting at 0 degrees; other
		// cases use the default layout.
		if (isPolygonal_ && (startAngle_ == 0)) {
			singleAngularAxis_ = (dimensionLabelsLength == 1);
			// Equal to n % 2 == 1 for non-negative n.
			angularAxesoddNumber_ = ((dimensionLabelsLength - ((dimensionLabelsLength / 2) * 2)) == 1);
			getBaseChart().radialAxis().hasTitleCumtomizableSize(!singleAngularAxis_);
		}
		else {
			singleAngularAxis_ = false;
			angularAxesoddNumber_ = false;
		}
	}

	protected boolean isSingleAngularAxis() {
		return singleAngularAxis_;
	}

	protected VisuMarker getSymbolType() {
		return smarker_;
	}

	protected void setSymbolType(VisuMarker symbolType) {
		smarker_ = symbolType;
	}

	protected int getSymbolSize() {
		return ssize_;
	}

	protected void setSymbolSize(int symbolSize) {
		ssize_ = symbolSize;
	}

	protected boolean isLog() {
		return isLogarithm_;
	}

	protected double getRadialAxisOffset() {
		return axisLabelOffSet_ + tickLenght_;
	}

	protected boolean getClockWise() {
		return clockWise_;
	}

	protected double getStartAngle() {
		return startAngle_;
	}

}
