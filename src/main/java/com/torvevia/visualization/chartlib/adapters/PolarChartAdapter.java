/*
 * Draws a polar scatter or bubble chart: the X feed sets the angle of each point and the Y feed
 * sets its distance from the centre, on the base chart's radial axis. initSettings builds the
 * angular scaling element and scales both axes. layoutPlotArea turns the angular ticks into
 * labels, sizes the radial axis and places the X title. setDataZone builds a
 * ScatterChartLayerProvider from the current axis ranges and hands its series to a
 * PolarScatterLayer. setDataZone reads angularAxis_, which only initSettings creates, so
 * initSettings must run first.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.ScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.RadialAxis;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.polar.PolarBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.polar.PolarScatterLayer;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuState;

public class PolarChartAdapter extends AbstractPolarChartAdapter {

	/**
	 * Created in setDataZone from the axis ranges; it supplies angles, values, labels, colours,
	 * markers, regions and bubble sizes to the scatter layer, and stays null until then.
	 */
	private ScatterChartLayerProvider sclp_;

	/**
	 * Created in addScatterLayer; setDataZone later gives it the data label style, so
	 * addScatterLayer must run first.
	 */
	private PolarScatterLayer polarScatterLayer_;

	/**
	 * Angular scale computed from the X feed alone; its min and max bound the provider's data, and
	 * its formatter and unit exponent are copied onto the base chart's angular axis.
	 */
	private ScalingAxisElement angularAxis_;

	public PolarChartAdapter(GraphicInstance gi, boolean createChart,
			boolean overview) {
		this(null, gi, createChart, overview);
	}

	public PolarChartAdapter(DataHandlerContainer dhc, GraphicInstance gi,
			boolean createChart, boolean overview) {
		super(dhc, gi, createChart, overview);
	}

	/**
	 * Plain cast, so a container of any other type throws ClassCastException here.
	 */
	ScatterDataHandlerContainer getScatterDataHandlerContainer() {
		return (ScatterDataHandlerContainer) getDataHandlerContainer();
	}

	private void addScatterLayer(boolean retrieveInvisible) {

		// scale type 3 is the logarithmic scale
		boolean isYaxisLog = getBaseChart().radialAxis()
				.getAutoScalerScaleType() == 3;

		// Fills sclp_ with the prepared series, which must happen before the layer below reads
		// them.
		PolarScatterHelper.initScatterPolarSettings(retrieveInvisible, this,
				sclp_, getGraphicInstance(), false, isYaxisLog,getScatterDataHandlerContainer());
		// the layer is added on the BaseChart, _not_ on the polargrid
		polarScatterLayer_ = getBaseChart().addScatterLayer(new PolarScatterLayer());

		// Shading is applied only in shadow render mode 1.
		if (1 == this.getShadowRenderMode()) {
			polarScatterLayer_.setShading(getShadowX(), getShadowY(),
					getShadowColor());
		}

		polarScatterLayer_.setAngles(sclp_.getX());

		VisuColor symbolEdgeColor = PolarScatterHelper
				.getSymbolEdgeColor(getGraphic());

		polarScatterLayer_.addDataSet(sclp_.getY(), sclp_.getDCSerie(), sclp_
				.getLabels(), sclp_.getColorSeries(), sclp_.getMarkerSerie(),
				symbolEdgeColor);

		polarScatterLayer_.setSeriesRegions(sclp_.getSeriesRegionSerie());

		int ssize;

		ssize = ((VisuInteger) this.getRootSettings().getPropertyValue(
				"graphiceffects/marker/symbolsize")).intValue();
		// Smallest allowed marker, never below 2: at 96 DPI it is round(288/96) = 3, and at 300
		// DPI 288/300 = 0.96 falls back to 2.
		int minimalSize = (int) Math.round(Math.max(2d, 288d / this
				.getDPI()));
		// Caps the configured size at a twentieth of the smaller chart side, then floors it at the
		// minimum, which wins if the two clash. For example, width 400 and height 300 give a cap
		// of 15, so a size of 20 becomes 15.
		ssize = Math.max(Math.min(ssize, (int) Math.min(this.getWidth()/20d, this.getHeight()/20d)), minimalSize);
		polarScatterLayer_.setDataSymbol(VisuMarker.STANDARD_CIRCLE, ssize,
				VisuColor.TRANSPARENT, symbolEdgeColor);

	
		// Bubble sizing is used when the provider has bubble widths; otherwise every marker gets
		// the fixed size ssize.
		if (sclp_.getBubbleX() != null) {

			// Heights, when present, scale the vertical extent separately from the widths.
			if (sclp_.getBubbleY() != null)
				polarScatterLayer_.setSymbolScale(sclp_.getBubbleX(), 0, sclp_
						.getBubbleY(), 0);
			else
				polarScatterLayer_.setSymbolScale(sclp_.getBubbleX(), 0);

			FeedMeasuresHandler bubbleHandler = getScatterDataHandlerContainer()
					.getFeedMeasuresHandler("BubbleWidth", 0);

			// Largest absolute BubbleWidth value, so negative widths count by magnitude; with max
			// 8 and min -12 this is 12.
			double maxX = Math.max(Math.abs(bubbleHandler.getMax(false, true,
					true)), Math.abs(bubbleHandler.getMin(false, true, true)));

			// A BubbleHeight handler, when present, replaces the width handler, so maxY measures
			// heights; without one maxY equals maxX.
			if (bubbleHandler != null) {
				FeedMeasuresHandler byHandler = getScatterDataHandlerContainer()
						.getFeedMeasuresHandler("BubbleHeight", 0);
				if (byHandler != null)
					bubbleHandler = byHandler;
			}

			double maxY = Math.max(Math.abs(bubbleHandler.getMax(false, true,
					true)), Math.abs(bubbleHandler.getMin(false, true, true)));

			// The bscale setting and the scaling mode id, together with the chart size and the
			// extents above, set the final bubble scale.
			double scale = ((VisuInteger) this.getGraphic().getPropertyValue(
					"root/plotarea", "bscale")).intValue();
			String bubbleScalingMode = ((VisuState) this
					.getGraphic().getPropertyValue("root/plotarea",
							"bubble-scaling-mode")).getId();

			polarScatterLayer_.setSymbolScale(scale, bubbleScalingMode, maxX,
					maxY, this.getWidth(), this.getHeight());

		} else
			polarScatterLayer_.setScatterSymbolSize(ssize);
	}

	@Override
	public void setDataZone(boolean retrieveInvisible) {
		// The provider takes the current angular and radial min and max, so both axes must already
		// be scaled.
		sclp_ = new ScatterChartLayerProvider(this,
				getScatterDataHandlerContainer(), angularAxis_.getMin(), angularAxis_.getMax(),
				getBaseChart().radialAxis().getMin(), getBaseChart().radialAxis().getMax());

		addScatterLayer(retrieveInvisible);

		// Width handler used for the label style below; it can be null when no bubble width is
		// fed.
		FeedMeasuresHandler wHandler = getScatterDataHandlerContainer()
				.getFeedMeasuresHandler("BubbleWidth", 0);

		setLegendItems(PolarScatterHelper.addExtraInfosInLegend(getRootSettings(),
				getResourcesList(), sclp_.getLegendItems(), getScatterDataHandlerContainer()));

		setShowData(((VisuBool) getRootSettings().getPropertyValue(
				"DataLabels/showdata")).booleanValue());

		// The label style is also set when a style map exists, even if data labels are switched
		// off.
		if (getShowData() || this.getGraphicInstance().getVisuStyleMap() != null) {
			setLabelsVisibility(((VisuBool) getRootSettings().getPropertyValue(
					"DataLabels/showdata/autohide")).booleanValue());

			PolarScatterHelper.DataLabelStyle dls = PolarScatterHelper
					.initCommonLabelSettings(getRootSettings(), wHandler);
			polarScatterLayer_.setDataLabelStyle(dls);
		}
	}

	@Override
	protected void initSettings(IRegion root) {
		super.initSettings(root);

		// Angular settings come from the root/xaxis region.
		IRegion xAxisRegion = root.getRegion("root/xaxis");

		angularAxis_ = new ScalingAxisElement(this);
		angularAxis_.settingsSetUp(xAxisRegion, null);

		//Disable overgraduating so that ticks and gridlines match
		angularAxis_.setOvergraduating(-1);
		
		// The angular scale is computed from the X feed only.
		FeedMeasuresHandler xFeed = getScatterDataHandlerContainer().getXFeed();

        angularAxis_.computeScale(new FeedMeasuresHandler[] { xFeed }, null, false);
        
        // The start angle comes from General/startAngle.
        initBasicSettings(root, false, ((VisuInteger) root
                .getPropertyValue("General/startAngle")).intValue());

		FeedMeasuresHandler yFeed = getScatterDataHandlerContainer().getYFeed();

		// The radial scale is computed from the Y feed only.
		getBaseChart().radialAxis().computeScale(new FeedMeasuresHandler[] { yFeed }, null, false	);
		
		getBaseChart().radialAxis().setDualBaseLine(true);
		
		getBaseChart().setArrowVisible(((VisuBool)xAxisRegion.getPropertyValue("showArrow")).booleanValue());
		
	}

	/**
	 * Returns the radial title width plus the tick length when the title is visible and has width,
	 * otherwise 0.
	 */
	private double computeRadialAxisTitleSize(double radius) {

		String titleRegionName = "root/yaxis/title";
		IRegion titleRegion = getGraphic().getRegion(titleRegionName);
		// The title counts as visible unless its layout policy is NEVER.
		getBaseChart().radialAxis().setTitleVisible(
				!getGraphic().getRegionLayoutPolicy(titleRegionName).equals(
						IRegion.LAYOUT_POLICY_NEVER));

		if (getBaseChart().radialAxis().isTitleVisible()) {

			FeedMeasuresHandler fmv = getScatterDataHandlerContainer()
					.getYFeed();

			// Wraps the Y measure values so the title text can be resolved against them.
			DataContext dc = new DataContext(
					new MeasureValuesContext[] { new MeasureValuesContext(fmv
							.getMeasureValues()) },
					new DimensionLabelsContext[0]);
			getBaseChart().radialAxis().titleSetUp(titleRegion,
					fmv.getTitle(), dc);

			double titleWidth = getBaseChart().radialAxis()
					.getPreferredTitleSizeV(radius).getWidth();
			// Tick length is added only when the title takes space.
			if (titleWidth != 0d)
				titleWidth += getBaseChart().radialAxis().getTickLength(true);

			return titleWidth;
		}

		return 0d;

	}

	/**
	 * Sets up the radial axis scale and computes the width needed by its
	 * labels and title.
	 */
	@Override
	protected double computeRadialAxisWidth() {

		double unitScaleExponent = getBaseChart().radialAxis().getUnitScaleExponent();
		double max = getBaseChart().radialAxis().getMax();
		double min = getBaseChart().radialAxis().getMin();

		FeedMeasuresHandler bubbleHandler = getScatterDataHandlerContainer()
				.getFeedMeasuresHandler("BubbleWidth", 0);

		// Extra room for bubbles is added only when a bubble width feed exists and the radial axis
		// is auto-scaled.
		if (bubbleHandler != null && getBaseChart().radialAxis().isAutoScaled()) {

			int bScale = ((VisuInteger) getGraphic().getPropertyValue(
					"root/plotarea", "bscale")).intValue() - 1;

			// Turns bscale into a divisor of at least 2: bscale 5 gives 4 and then 8, while bscale
			// 1 gives 0 and then 2.
			bScale = Math.max(2, bScale * 2);

			if (getBaseChart().radialAxis().getAutoScalerScaleType() == 3) {
				// On a log scale max grows by a factor of 10^(1/bScale); with bScale 8 that is
				// about 1.3335, so 100 becomes about 133.35.
				double logConstant = Math.pow(10, 1d / bScale);
				max += (max * (logConstant - 1d));
			} else {

				double maxBubleRadius;

				// Equal ends pad by 1 when both are 0, or by 10% of |max|; otherwise the pad is
				// 2*range/bScale. For min 0, max 80 and bScale 8 the pad is 20, so max becomes
				// 100.
				if (max == min)
					maxBubleRadius = max == 0 ? 1 : Math.abs(max) * 0.1;
				else
					maxBubleRadius = 2d * Math.abs(max - min) / bScale;

				max += maxBubleRadius;
			}
		}

		if (isLog())
			getBaseChart().radialAxis().setLogScale(min, max);
		else
			getBaseChart().radialAxis().setLinearScale(min, max);

		//Zero affinity depends on the "origin_in_range" setting of the Y axis
		if (getBaseChart().radialAxis().isAutoScaled()){
			// Zero affinity is forced to 1 unless origin_in_range is "auto".
			if (!String.valueOf("auto").equals(((VisuState) getGraphic().getRegion("root/yaxis").getPropertyValue("origin_in_range")).getId())){
				getBaseChart().radialAxis().setZeroAffinity(1d);
			}
		}

		// A hidden axis still gets its scale set above but takes no width.
		if (!getBaseChart().radialAxis().isVisible()) {
			return 0d;
		}

		// Brings min and max into the units the labels show; with exponent 3, max 5000 becomes 5.
		unitScaleExponent = Math.pow(10, -getBaseChart().radialAxis()
				.getUnitScaleExponent());
		min *= unitScaleExponent;
		max *= unitScaleExponent;

		double radius = Math.min(getPlotAreaWidth(), getPlotAreaHeight()) / 2d;

		// Both ends at ±Double.MAX_VALUE means the scale has no range, so only the title is
		// measured.
		if (min == -Double.MAX_VALUE && max == Double.MAX_VALUE)
			return Math.ceil(computeRadialAxisTitleSize(radius));

		double[] ticks = getBaseChart().radialAxis()
				.computeTicks(min, max, radius);

		// Without computed ticks, the two range ends are measured as labels.
		if (ticks == null)
			ticks = new double[] { min, max };

		double radialAxisWidth = computeRadialLabelMaxWidth(ticks);

		// because there's a higher chance for the axis to fit at minimum size,
		// if there are overlaps, we re-compute the ticks at minimum size
		double radius2 = radius / 3;
		// Second pass at a third of the radius, where the tick count may differ.
		double[] ticks2 = getBaseChart().radialAxis().computeTicks(min, max,
				radius2);

		if (ticks2 == null)
			ticks2 = new double[] { min, max };

		// only use the second result if the tick count differs
		if (ticks2.length != ticks.length) {
			double radialAxisWidth2 = computeRadialLabelMaxWidth(ticks2);

			// The wider result wins, and its radius is also the one used to size the title.
			if (radialAxisWidth < radialAxisWidth2) {
				radialAxisWidth = radialAxisWidth2;
				radius = radius2;
			}

		}

		// Width is tick length plus the rounded-up sum of the widest label and the title size.
		return getBaseChart().getTickLength(true)
				+ Math.ceil(radialAxisWidth + computeRadialAxisTitleSize(radius));
	}

	/**
	 * Widest formatted tick label in the radial label font; returns 0 for an empty array.
	 */
	private double computeRadialLabelMaxWidth(double[] ticks) {

		RadialAxis rAxis = getBaseChart().radialAxis();

		VisuFont font = rAxis.getLabelFont();

		double labelsMaxWidth = (double) 0;

		for (int i = 0; i < ticks.length; i++) {

			double labelWidth = computeRadialLabelWidth(rAxis
					.formatLabel(ticks[i]), font);

			labelsMaxWidth = Math.max(labelsMaxWidth, labelWidth);
		}
		return labelsMaxWidth;

	}



	@Override
	public double[] computeMargins(double radius, String[] axisLabels,
			double[][] axisLabelTextSizes, TextBoxElement labelPrototype) {

		// With angular labels hidden, the only margin is the third slot (top, in the left, right,
		// top, bottom order used below): half the height of "Z" in the radial label font, and only
		// when the radial axis is visible.
		if (!getBaseChart().angularAxis().areLabelsVisible()){
		
			int margin = 0;
			
			if(getBaseChart().radialAxis().isVisible())
			{
				
				TextBoxElement emptyTextBox = (TextBoxElement) labelPrototype.copy();	
				emptyTextBox.setText("Z");
				emptyTextBox.setFont(getBaseChart().radialAxis().getLabelFont());
				margin = (int)Math.ceil(emptyTextBox.getTextHeight()/2d);
			}
			
			return new double[]{0,0,margin,0};
		}

		// Spacing between labels; for example, 8 labels are 45 degrees apart.
		double axisAngle = 360d / axisLabels.length;

		double sign = getClockWise() ? 1d : -1d;

		// Read below as x, y, width, height boxes: left[0], right[0]+right[2], top[1] and
		// bottom[1]+bottom[3] give the outer label extents.
		double top[] = { 0, Double.POSITIVE_INFINITY, 0, 0 };

		double bottom[] = { 0, Double.NEGATIVE_INFINITY, 0, 0 };

		double left[] = { Double.POSITIVE_INFINITY, 0, 0, 0 };

		double right[] = { Double.NEGATIVE_INFINITY, 0, 0, 0 };

		double oldX = 0d;

		double oldWidth = 0d;

		double interHeight = (double) 0;

		TextBoxElement emptyTextBox = (TextBoxElement) labelPrototype.copy();

		// Measures the first label, or "Z" if it is blank, placed at the top just inside
		// radius+10; that box is used for height checks and the title-overlap area.
		emptyTextBox.setText(axisLabels[0].trim().length() == 0 ? "Z"
				: axisLabels[0], 1,
				4,
				new Size(this.getWidth(), this.getHeight()),
				TextUtilities.HighlightMode.COMPLETE);

		emptyTextBox.setAlignment(34);

		double xCoor = -emptyTextBox.getTextWidth() / 2d;

		double yCoor = radius + 10d - emptyTextBox.getTextHeight();

		emptyTextBox.setX(xCoor);
		emptyTextBox.setY(yCoor);

		double coord[] = { xCoor, yCoor, emptyTextBox.getTextWidth(),
				emptyTextBox.getTextHeight() };

		double firstX = coord[0];

		double firstHeight = coord[3];

		double firstBottom = coord[1] + firstHeight;

		boolean zap = false;

		for (int i = 0; i < axisLabels.length; i++) {

			// % and * bind left to right, so the angle is ((start + step*i) % 360) * sign, then
			// wrapped. For start 90, step 45, i=7 and counter-clockwise: 405%360=45, which gives
			// -45 and then 315.
			double angle = (getStartAngle() + axisAngle * i) % 360d
					* sign;
			if (angle < 0)
				angle += 360d;

			double[] textSize = axisLabelTextSizes[i];
			coord = layoutLabel(angle, textSize[0], textSize[1], radius);

			angle = Math.toRadians(angle);

			double cosAngle = Math.cos(angle);

			// True when this label and the previous one do not overlap horizontally.
			boolean noOverlapX = coord[0] < oldX ? coord[0] + coord[2] < oldX
					: oldX + oldWidth < coord[0];

			// Labels overlap when they neither clear each other horizontally nor vertically, where
			// vertical room is the cosine change times radius+10+half the first height; all labels
			// are then re-laid out with odd indexes dropped.
			if (!(emptyTextBox.getTextHeight() < Math.abs(cosAngle - interHeight)
					* (radius + 10 + firstHeight / 2.0)) && !noOverlapX) {
				// labels overlap, we gotta zap the labels on odd indexes
				zap = true;
				break;
			}

			// check whether the label has to be zapped because
			// of the radial axis title overlapping
			if (angle > 3 * Math.PI / 2
					&& coord[1] < firstBottom && coord[0] + coord[2] > firstX) {
				zap = true;
				break;
			}

			interHeight = cosAngle;
			oldX = coord[0];
			oldWidth = coord[2];

			setMargins(coord, top, bottom, left, right);

			getBaseChart().angularAxis().zapAxisLabel(i, false);
		}

		// Second pass: even indexes are kept and feed the margins, and odd indexes are hidden.
		if (zap) {

			for (int i = 0; i < axisLabels.length; i++) {
				double angle = (getStartAngle() + axisAngle * i) % 360d
						* sign;
				if (angle < 0)
					angle += 360d;

				double[] textSize = axisLabelTextSizes[i];

				coord = layoutLabel(angle, textSize[0], textSize[1], radius);

				// Integer division makes this test true only for even i.
				if (i == (i / 2) * 2) {
					// even index, will be kept
					angle = Math.toRadians(angle);

					double cosAngle = Math.cos(angle);

					interHeight = cosAngle;

					oldX = coord[0];
					oldWidth = coord[2];

					setMargins(coord, top, bottom, left, right);

					getBaseChart().angularAxis().zapAxisLabel(i, false);

				} else
					getBaseChart().angularAxis().zapAxisLabel(i);
			}
		}

		// Margins are how far labels reach past the circle, with 10 pixels of padding on the
		// sides. With radius 100 and left[0] = -130, the left margin is 10+130-100 = 40.
		double leftMargin = Math.max(0, 10 - left[0] - radius);
		double rightMargin = Math.max(0, 10 + right[0] + right[2] - radius);
		double topMargin = Math.max(0, -top[1] - radius);

		// The bottom margin is never less than the rounded-up first label height.
		double bottomMargin = Math.max((int) Math.ceil(firstHeight), bottom[1]
				+ bottom[3] - radius);

		// left, right, top, bottom
		double[] margins = new double[] { leftMargin, rightMargin, topMargin,
				bottomMargin };

		// With a title, the bottom gets 4% of the plot height more, at least 1.
		if (this.getTitleHeight() > 0d) {
			margins[3] += Math.max(1d, getPlotAreaHeight() * 0.04d);
		}

		return margins;
	}

	private String[] layoutAngularAxis(double width, double height) {

		// Uses the full circumference of the inscribed circle, which is the diameter times pi.
		double lenght = Math.min(width, height) * Math.PI;
		angularAxis_.setLength(lenght);

		double angularMin = angularAxis_.getMin();
		double angularMax = angularAxis_.getMax();

		//in order to have values on x-axis in case of NaN or null values.
		if (angularMin == -Double.MAX_VALUE && angularMax == Double.MAX_VALUE) {
			angularMin = 0;
			angularMax = 360;
		}

		int scale = ScalingAxisElement.computeDefaultFloatingPrecision(
				angularMin, angularMax);
		if (scale != 1)
			angularAxis_.setFloatingPrecision(scale);

		IExternalFormatter valueFormatter = angularAxis_.getExternalFormatter();
		valueFormatter = ScalingAxisElement.computeDefaultFormatting(
				angularMin, angularMax, valueFormatter, this
						.getGraphicInstance().getChartLocale());
		angularAxis_.setExternalFormatter(valueFormatter);

		double[] ticks = angularAxis_.computeTicks(angularMin, angularMax,
				lenght);

		// One label fewer than ticks; the last tick appears only through setMaxLabel when showMax
		// is on.
		String dimensionLabels[] = new String[ticks.length - 1];

		getBaseChart()
				.angularAxis().setExternalFormatter(
						angularAxis_.getExternalFormatter());
		getBaseChart().angularAxis()
				.setUnitScaleExponent(angularAxis_.getUnitScaleExponent());
		for (int i = 0; i < dimensionLabels.length; i++) {
			dimensionLabels[i] = angularAxis_.formatLabel(ticks[i]);
		}

		IRegion xAxisRegion = getGraphic().getRegion("root/xaxis");

		if (((VisuBool) xAxisRegion.getPropertyValue("showMax")).booleanValue())
			getBaseChart().angularAxis().setMaxLabel(
					angularAxis_.formatLabel(ticks[ticks.length - 1]));

		// For auto or log scales the labels are passed as they are. Otherwise the step is
		// range/labels (0..360 with 8 labels gives 45), and labels are rebuilt from the base axis
		// ticks.
		if (angularAxis_.isAutoScaled()
				|| angularAxis_.getAutoScalerScaleType() == 3)
			getBaseChart().angularAxis().setLinearScale(ticks[0],
					ticks[ticks.length - 1], dimensionLabels);
		else {
			getBaseChart().angularAxis().setLinearScale(ticks[0],
					ticks[ticks.length - 1],
					(ticks[ticks.length - 1] - ticks[0])
							/ dimensionLabels.length);
			ticks = getBaseChart().angularAxis().getTicks(false,
			false);

			for (int i = 0; i < dimensionLabels.length; i++) {
				dimensionLabels[i] = angularAxis_.formatLabel(ticks[i]);
			}
		}
		return (dimensionLabels);
	}

	@Override
	public void layoutPlotArea(double x, double y, double width, double height) {

		// Order matters: angular labels set the axis count before the plot area is set, and the
		// radial width is computed after resetRC and before the final setPlotArea.
		getBaseChart().setLocation(x, y, width, height);

		String[] dimensionLabels = layoutAngularAxis(width, height);

		setAngularAxisInformations(dimensionLabels.length);

		setPlotArea(x, y, width, height);

		resetRC();

		double radialAxisWidth = computeRadialAxisWidth();

		// The X title is set up only when neither the axis nor its title has layout policy NEVER.
		boolean isAngularAxisVisible = !getGraphic().getRegionLayoutPolicy(
				"root/xaxis").equals(IRegion.LAYOUT_POLICY_NEVER);

		if (isAngularAxisVisible
				&& !getGraphic().getRegionLayoutPolicy("root/xaxis/title")
						.equals(IRegion.LAYOUT_POLICY_NEVER)) {
			FeedMeasuresHandler xFeed = getScatterDataHandlerContainer()
					.getXFeed();
			DataStyleManager dsm = getGraphicInstance().getStyleManager(
					xFeed.getDataContainer());
			this.initTitle(xFeed.getTitle(), new DataContext(
					new MeasureValuesContext[] { new MeasureValuesContext(xFeed
							.getMeasureValues()) },
					new DimensionLabelsContext[0]), dsm, width, height);
		}

		setPlotArea(dimensionLabels, radialAxisWidth);
	}

	@Override
	public LegendBox getLegendBox(boolean horiz) {
		return PolarScatterHelper.getLegendBox(this, horiz, getLegendItems(),
				getLegendGroups(), getRootSettings());
	}

	@Override
	protected ChartElement createBodyLayout() {
		return new PolarBodyLayout(this);
	}

	@Override
	public void setAngularAxisRC() {
		// Stores the computed angular axis coordinates on the root/xaxis region.
		IRegion rpa = getRootSettings().getRegion("root/xaxis");
		rpa.setRegionCoordinates(computeAngularAxisRC());
	}

	@Override
	protected void createFeedingZones(FeedingZonesMap feedingZonesMap) {
		// Legend zones cover colour, shape and bubble width; PrimaryValues attaches to the angular
		// axis area and SecondaryValues to the radial axis.
		addLegendFeedingZone(feedingZonesMap, "RegionColor");
		addLegendFeedingZone(feedingZonesMap, "RegionShape");
		addLegendFeedingZone(feedingZonesMap, "BubbleWidth");

		if (getBaseChart().angularAxis() != null)
			addFeedingZone(feedingZonesMap, getDataHandlerContainer()
					.getFeedDefById("PrimaryValues"),
					new RegionCoordinates[] { computeAngularAxisRC() });

		addAxisFeedingZone(feedingZonesMap,
				"SecondaryValues", getBaseChart()
						.radialAxis());
	}

}
