/*
 * Turns the chart records that GraphLoader reads from a 3TF stream into property calls on a
 * Perspective. The static loaders build a Graph, wrap it in a GraphConverter and run
 * convertToPerspective, which walks the look (LObj), data look (DLObj), axis, series, annotation
 * and effect records in a fixed sequence of convert steps. The graph and perspective fields are
 * the only shared state. Several steps read back values that earlier steps stored in the
 * perspective, such as graph type, time-scale flags, depth and series types. Helpers scale
 * coordinates by xScale and yScale, 16-bit colors to 8 bits, and thicknesses to points.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

import com.torvevia.visualization.pfjgraphics.rendering.common.ChartNotSupportedException;
import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.AdvancedWashRecord;
import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.LayerStruct;
import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.PictureRecord;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.PerspectiveBase;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.TTFNumberFormatCallback;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.GraphicsUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.GMathExt;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.AnnotationType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utilities.MathUtilities;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.io.DataInputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class converts the old rtp/sfx structures to the new format.
 */

public class GraphConverter {
	/** Logger of GraphConverter */
	private static final Logger logger = Logger.getLogger(GraphConverter.class.getName());

	/**
	 * Source records for every conversion step. Mostly read, but convertPoint scales annotation
	 * points in place and convertAdvFormat rewrites format structs in place.
	 */
	private Graph graph;
	/**
	 * Target of all set calls, and also a store that later steps read back. It is null when the
	 * one-argument constructor is used, so only convertToPerspectiveSummary may run on such an
	 * instance.
	 */
	private Perspective perspective;

	/**
	 * Factor applied to every x coordinate, to font sizes and to title-box insets; scaled values
	 * are truncated afterwards, e.g. 1000 becomes 976.
	 */
	public static final double xScale = 0.9766221082829762;
	/**
	 * Factor applied to every y coordinate. It has the same value as xScale, so boxes are scaled
	 * equally in both directions.
	 */
	public static final double yScale = 0.9766221082829762;

	/**
	 * Single-bit flags matched against SerDepDataClass.nDummy5 in convertTrendlines. The switch
	 * compares by equality, so a value with two bits set, such as 0x03, selects no advanced
	 * trendline.
	 */
	private static final int BQUADRATICREGRESS = 0x01;
	private static final int BMODIFIEDHYPERBOLIC = 0x02;
	private static final int BRATIONAL = 0x04;
	private static final int BLOGQUADRATIC = 0x08;
	private static final int BHYPERBOLIC = 0x10;
	private static final int BMODIFIEDEXPONENTIAL = 0x20;

	/**
	 * Highest line style that setLineDash maps through DASH_STYLE; styles 1 to 15 pick rows 1 to
	 * 15. In each row the first entry counts how many lengths follow, and those lengths are scaled
	 * by convertDashSpacing before going to perspective.setLineDash.
	 */
	private static final int MAX_DASH_STYLE = 15;
	/*
	 * STYLE_SOLID STYLE_SOLID1 STYLE_SOLID2 STYLE_DOT STYLE_DASH STYLE_DASHDOT
	 * STYLE_2DOTDASH STYLE_LONGDASH STYLE_LONGDASH2 STYLE_LONGDASHDOT1
	 * STYLE_LONGDASHDOT2 STYLE_LONGDASHLONGDASH1 STYLE_GAPDASH STYLE_GAPDASH1
	 * STYLE_CHALKY STYLE_CHALKY1
	 */
	private static final int[][] DASH_STYLE = { { 1, 39, 0, 0, 0, 0, 0, 0, 0 }, { 2, 21, 10, 0, 0, 0, 0, 0, 0 }, { 2, 3, 3, 0, 0, 0, 0, 0, 0 },
			{ 4, 23, 8, 3, 8, 0, 0, 0, 0 }, { 6, 21, 5, 3, 5, 3, 5, 0, 0 }, { 2, 9, 2, 0, 0, 0, 0, 0, 0 }, { 2, 3, 8, 0, 0, 0, 0, 0, 0 },
			{ 2, 30, 10, 0, 0, 0, 0, 0, 0 }, { 2, 10, 10, 0, 0, 0, 0, 0, 0 }, { 6, 3, 8, 3, 8, 3, 17, 0, 0 }, { 6, 12, 8, 12, 8, 3, 8, 0, 0 },
			{ 8, 12, 5, 12, 5, 3, 5, 3, 5 }, { 4, 25, 10, 10, 10, 0, 0, 0, 0 }, { 6, 25, 5, 8, 5, 8, 5, 0, 0 }, { 6, 35, 10, 35, 10, 10, 10, 0, 0 },
			{ 8, 37, 5, 37, 5, 8, 5, 8, 5 } };

	/**
	 * Riser type values shared with convertRiserType's non-3D results and with
	 * perspective.getSeriesType: 1 is bar, 2 is line and 3 is area.
	 */
	static final int PFJ_BAR = 1;
	static final int PFJ_LINE = 2;
	static final int PFJ_AREA = 3;

	public static final int SIZE = 1;
	public static final int WALL = 2;
	public static final int TRANSLATE = 3;
	public static final int VIEW_XY = 4;
	public static final int VIEW_Z = 5;
	public static final int PAN = 6;
	public static final int LIGHTSOURCE = 7;

	/**
	 * Loads the 3TF stream into the perspective.
	 *
	 * @return the records skipped while loading
	 */
	public static byte[] LoadChart(DataInputStream is, Perspective perspective) throws com.torvevia.visualization.pfjgraphics.rendering.converter.TTFLoadException,
			ChartNotSupportedException {

		// Skip-records mode is switched on before loading, and the records the loader reports as
		// skipped are returned as bytes. The texture count is copied only after conversion
		// succeeds, so a ChartNotSupportedException from convertToPerspective leaves the
		// perspective's missing-texture setting untouched.
		GraphLoader graphLoader = new GraphLoader(is);
		graphLoader.setSkipRecordsMode();
		graphLoader.loadChart();
		Graph pGraph = graphLoader.pGraph;
		GraphConverter graphConverter = new GraphConverter(pGraph, perspective);
		graphConverter.convertToPerspective();

		perspective.setMissingTextures(graphLoader.getMissingTextures());
		return graphLoader.getSkippedRecords();
	}

	/**
	 * Builds only the PerspectiveSummary. The converter gets no Perspective, so this path relies
	 * on convertToPerspectiveSummary reading graph fields alone. The loader runs its boolean
	 * loadChart variant with skip-records mode on, and its texture count is copied into the
	 * summary.
	 */
	public static PerspectiveSummary loadPerspectiveSummary(DataInputStream is) throws com.torvevia.visualization.pfjgraphics.rendering.converter.TTFLoadException,
			ChartNotSupportedException {

		GraphLoader graphLoader = new GraphLoader(is);
		graphLoader.setSkipRecordsMode();
		graphLoader.loadChart(true);
		GraphConverter graphConverter = new GraphConverter(graphLoader.pGraph);
		PerspectiveSummary perspSum = graphConverter.convertToPerspectiveSummary();
		perspSum.numMissingTextures = graphLoader.getMissingTextures();
		return perspSum;
	}

	/**
	 * Loads the stream without turning on skip-records mode and runs the full conversion into the
	 * given perspective. Nothing is returned and the texture count is not copied.
	 */
	public static void LoadSkippedRecords(DataInputStream is, Perspective perspective) throws com.torvevia.visualization.pfjgraphics.rendering.converter.TTFLoadException,
			ChartNotSupportedException {

		GraphLoader graphLoader = new GraphLoader(is);
		graphLoader.loadChart();
		Graph pGraph = graphLoader.pGraph;
		GraphConverter graphConverter = new GraphConverter(pGraph, perspective);
		graphConverter.convertToPerspective();
	}

	/**
	 * Converter for the full path. Both references are stored as given, so the caller's
	 * Perspective is changed in place.
	 */
	GraphConverter(Graph graph, Perspective perspective) {
		this.graph = graph;
		this.perspective = perspective;
	}

	/**
	 * Summary-only converter. perspective stays null, so any method that touches it would throw
	 * NullPointerException.
	 */
	GraphConverter(Graph graph) {
		this.graph = graph;
	}

	/**
	 * Writes a fixed demo data set and titles into the perspective when test is true;
	 * convertToPerspective passes false, so it returns at once there. The local c picks the set:
	 * with c equal to 1, one series labelled BC gets the values 100, 200 and 300 over groups 2000
	 * to 2002.
	 */
	void useTestData(boolean test) {
		if (!test) {
			return;
		}

		int c = 1;

		if (c == 0) {
			perspective.setData(0, 0, 100.0);
			perspective.setData(0, 1, 200.0);
			perspective.setData(0, 2, 300.0);
			perspective.setData(0, 3, 400.0);
			perspective.setData(1, 0, 200.0);
			perspective.setData(1, 1, 300.0);
			perspective.setData(1, 2, 400.0);
			perspective.setData(1, 3, 500.0);
			perspective.setData(2, 0, 300.0);
			perspective.setData(2, 1, 400.0);
			perspective.setData(2, 2, 500.0);
			perspective.setData(2, 3, 600.0);

			perspective.setDataRangeToExtent();

			perspective.setGroupLabel(0, "BC");
			perspective.setGroupLabel(1, "CA");
			perspective.setGroupLabel(2, "NY");
			perspective.setGroupLabel(3, "WA");

			perspective.setSeriesLabel(0, "2000");
			perspective.setSeriesLabel(1, "2001");
			perspective.setSeriesLabel(2, "2002");

			perspective.setY1TitleString("Data Title");
			perspective.setX1TitleString("Data Title");
			perspective.setO1TitleString("Data Title");
			perspective.setFootnoteString("Footnote");
		}

		if (c == 1) {
			perspective.setY1TitleString("Data Title");
			perspective.setData(0, 0, 100.0);
			perspective.setData(0, 1, 200.0);
			perspective.setData(0, 2, 300.0);

			perspective.setDataRangeToExtent();

			perspective.setSeriesLabel(0, "BC");

			perspective.setGroupLabel(0, "2000");
			perspective.setGroupLabel(1, "2001");
			perspective.setGroupLabel(2, "2002");

			perspective.setY1TitleString("Data Title");
			perspective.setX1TitleString("Data Title");
			perspective.setO1TitleString("Data Title");
			perspective.setFootnoteString("Footnote");
		}
	}

	/**
	 * Reads only graph, so it works without a perspective; convertGraphType may throw
	 * ChartNotSupportedException. The numeric-axis rule (XY data and not a Gantt type) is the same
	 * one convertAxis uses. seriesAreSwapped holds the negated bAxisSwap, the same value
	 * convertSeriesGroupMisc passes to setSeriesAreRows.
	 */
	PerspectiveSummary convertToPerspectiveSummary() throws ChartNotSupportedException {
		PerspectiveSummary summary = new PerspectiveSummary();
		summary.seriesAreSwapped = !graph.DLObj.bAxisSwap;
		summary.jChartType = convertGraphType();
		JGraphType converted_type = JGraphType.getJGraphType(summary.jChartType);
		summary.isNumericAxis = (graph.TimeAxis.bXYData && !converted_type.isGanttType());
		summary.isDateTimeAxis = graph.TimeAxis.bShowTimeAxis;
		return summary;
	}

	/**
	 * Step order matters. convertChartType stores the graph type that getCurrentGraphType reads
	 * afterwards. convert2DHalfMode sets depth before convertFrame offsets the frame, and
	 * convertRisers sets series types before convertMarkerShapeAndSize reads them.
	 * convertSeriesGroupMisc sets series looping before convertGauge reads it. convertAxis stores
	 * the time-scale and numeric flags before convertMisc and convertDataText read them. Any
	 * exception stops the remaining steps and leaves the perspective partly converted.
	 */
	void convertToPerspective() throws ChartNotSupportedException {
		perspective.setUsePGSDKViewing(true);
		useTestData(false);
		convertTextAutofit();
		convertChartType();
		convert2DHalfMode();
		convertLegend();
		convertBackground();
		convertRisers();
		convertSeriesGroupMisc();
		convertAxis();
		convertMarkerShapeAndSize();
		convertFrame();
		convertAnnotations();
		convertTrendlines();
		convertDataText();
		convertMisc();
		convertUserLines();
		convertBar();
		convertPie();
		convertStock();
		convertScatter();
		convert3DChart();
		convertBubble();
		convertFunnel();
		convertGauge();
		convertGantt();
		convertSFX();
		convertHistogram();
	}

	/**
	 * Reapplies only the look-related steps: background, risers, series settings, markers, frame,
	 * trendlines, data text, user lines, pie and effects. It does not call convertChartType or
	 * convertAxis, so the graph type and scale flags the perspective already holds must be set
	 * before this runs.
	 */
	void convertSkippedRecords() throws ChartNotSupportedException {
		convertBackground();
		convertRisers();
		convertSeriesGroupMisc();
		convertMarkerShapeAndSize();
		convertFrame();
		convertTrendlines();
		convertDataText();
		convertUserLines();
		convertPie();
		convertSFX();
	}

	/**
	 * The graph holds four user-line records; each one goes to the perspective user line at the
	 * same position, 0 to 3.
	 */
	private void convertUserLines() {
		convertUserLine(graph.UserLine1, 0);
		convertUserLine(graph.UserLine2, 1);
		convertUserLine(graph.UserLine3, 2);
		convertUserLine(graph.UserLine4, 3);
	}

	/**
	 * A null record leaves that user line untouched. The axis goes through convertUserLineAxis, so
	 * an unknown axis ID arrives as -1. Color, width and dash come from LineInst, and no fill
	 * color is set.
	 */
	private void convertUserLine(UserLineRec userLine, int index) {

		if (userLine == null) {
			return;
		}
		IdentObj userLineID = perspective.getUserLine(index);

		perspective.setDisplay(userLineID, userLine.bShowLine);
		perspective.setUserLineValue(userLineID, userLine.value);
		perspective.setUserLineAxis(userLineID, convertUserLineAxis(userLine.nAxisID));
		setLineAttributes(userLineID, userLine.LineInst, false);

	}

	/**
	 * Maps stored axis IDs 0, 1, 2 and 3 to 0, 1, 7 and 8; any other value gives -1.
	 */
	private int convertUserLineAxis(int userLineAxis) {
		int axis = -1;
		switch (userLineAxis) {
		case 0:
			axis = 0;
			break;
		case 1:
			axis = 1;
			break;
		case 2:
			axis = 7;
			break;
		case 3:
			axis = 8;
			break;
		}
		return axis;
	}

	/**
	 * Applies fill effects from the look's area records. The four frame identities share area 3,
	 * the legend uses area 2, the background area 1 and the three cube faces area 28. Then riser
	 * color n is applied to series n for every entry in vaRiserColors.
	 */
	private void convertSFX() {
		Look lObj = graph.LObj;

		convertSFX(Identity.Frame, lObj.getArea(3));
		convertSFX(Identity.PieFrame, lObj.getArea(3));
		convertSFX(Identity.FrameSide, lObj.getArea(3));
		convertSFX(Identity.FrameBottom, lObj.getArea(3));
		convertSFX(Identity.LegendArea, lObj.getArea(2));
		convertSFX(Identity.ChartBackground, lObj.getArea(1));
		convertSFX(Identity.CubeFloor, lObj.getArea(28));
		convertSFX(Identity.CubeLeftWall, lObj.getArea(28));
		convertSFX(Identity.CubeRightWall, lObj.getArea(28));

		for (int series = 0; series < lObj.vaRiserColors.size(); series++) {
			AreaInstRec riserColor = lObj.vaRiserColors.getAt(series);
			IdentObj identObj = perspective.getSeries(series);
			convertSFX(identObj, riserColor);
		}

	}

	/**
	 * A null area record is skipped. The pattern fill is applied first. When the color uses
	 * layered effects, each of the first layerCount layers is checked in order, and gradient or
	 * picture records are applied, so a later layer's settings are written after an earlier one's.
	 * Layers with other effect types, or with none, are ignored. aLayer must hold at least
	 * layerCount entries.
	 */
	private void convertSFX(IdentObj series, AreaInstRec riserColor) {
		if (null == riserColor) {
			return;
		}
		convertPatternFill(series, riserColor);
		ColorInstRec color = riserColor.color;
		if (null != color && color.useMaytag) {
			LayerStruct[] layers = color.hMaytag.aLayer;
			int cLayers = color.hMaytag.layerCount;
			for (int layerNum = 0; layerNum < cLayers; layerNum++) {
				LayerStruct pLayer = layers[layerNum];
				Object effectRecord = pLayer.effectRecord;

				if (effectRecord != null) {
					if (effectRecord instanceof AdvancedWashRecord) {
						convertGradientObject(series, (AdvancedWashRecord) effectRecord);
					}
					if (effectRecord instanceof PictureRecord) {
						convertPictureObject(series, (PictureRecord) effectRecord);
					}
				}
			}
		}
	}

	/**
	 * Only picture names found in the graph's universalPictureStructMap are applied; any other
	 * name sets nothing and the object keeps its previous fill. A found name sets fill type 3 with
	 * the mapped image and the converted flip and scale modes.
	 */
	private void convertPictureObject(IdentObj series, PictureRecord obj) {

		String pictName = obj.pictName;
		if (graph.universalPictureStructMap.containsKey(pictName)) {
			perspective.setFillType(series, 3);
			perspective.setTextureImage(series, graph.universalPictureStructMap.get(pictName));
			perspective.setTextureFlipMode(series, convertTextureFlip(obj.pictFlip));
			perspective.setTextureDisplayMode(series, convertTextureScale(obj.pictScale));
		}
	}

	/**
	 * Swaps flip codes 1 and 2; every other code, including 0 and 3, passes through unchanged.
	 */
	private int convertTextureFlip(int d) {
		if (d == 1) {
			d = 2;
		} else if (d == 2) {
			d = 1;
		}
		return d;
	}

	/**
	 * Maps scale code 1 to 2 and codes above 3 to 0; everything else (0, 2, 3 and negative values)
	 * becomes 1.
	 */
	private int convertTextureScale(int p) {
		if (p == 1) {
			return 2;
		} else if (p > 3) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Writes a gradient fill (type 2) whose direction, pin count, pin positions and colors all
	 * come from one wash record. The stored angle is snapped first: 100 gives round(2.22) = 2, so
	 * 90, and 20 gives 0. The helpers all switch on that snapped angle. Each pin receives its
	 * color as both its left and its right color.
	 */
	private void convertGradientObject(IdentObj series, AdvancedWashRecord record) {

		// snap the angle to a multiple of 45 degrees
		final int angle = (int) Math.round(record.nAngle / 45.0) * 45;
		final int direction = convertGradientDirection(record, angle);
		final int numPins = convertNumPins(record, angle);

		double[] pinPositions = convertPinPositions(record, angle, numPins);
		Color[] colors = convertColors(record, angle, numPins);
		perspective.setFillType(series, 2);
		perspective.setGradientDirection(series, direction);
		perspective.setGradientNumPins(series, numPins);

		for (int i = 0; i < numPins; i++) {
			perspective.setGradientPinPosition(series, pinPositions[i], i);
			perspective.setGradientPinLeftColor(series, colors[i], i);
			perspective.setGradientPinRightColor(series, colors[i], i);
		}
	}

	/**
	 * Starts with the end color at pin 0 and the start color at pin 1. With three pins the third
	 * repeats the end color and the wash type is not consulted. With two pins, wash types 9 and 10
	 * always swap to start then end. Type 14 swaps only when its offsets match the test for the
	 * snapped angle: X 0 at 0, 180 or 360; X minus Y equal to -100 at 45 or 225; Y 0 at 90 or 270;
	 * both 0 at 135 or 315.
	 */
	private Color[] convertColors(AdvancedWashRecord record, int angle, int numPins) {
		Color[] pinColors = new Color[numPins];
		Color startColor = WriteJAVA_ScaleColor(record.startColor);
		Color endColor = WriteJAVA_ScaleColor(record.endColor);

		pinColors[0] = endColor;
		pinColors[1] = startColor;
		if (numPins == 3) {
			pinColors[2] = endColor;
			return pinColors;
		}

		final int type = record.nWashType;
		switch (type) {

		case 9:
			pinColors[1] = endColor;
			pinColors[0] = startColor;
			break;
		case 10:
			pinColors[1] = endColor;
			pinColors[0] = startColor;
			break;
		case 14:
			switch (angle) {
			case 0:
			case 180:
			case 360:
				if (record.nOffsetX == 0) {
					pinColors[1] = endColor;
					pinColors[0] = startColor;
				}
				break;
			case 45:
			case 225:
				if ((record.nOffsetX - record.nOffsetY) == -100) {
					pinColors[1] = endColor;
					pinColors[0] = startColor;
				}
				break;
			case 90:
			case 270:
				if (record.nOffsetY == 0) {
					pinColors[1] = endColor;
					pinColors[0] = startColor;
				}
				break;
			case 135:
			case 315:
				if (record.nOffsetX == 0 && record.nOffsetY == 0) {
					pinColors[1] = endColor;
					pinColors[0] = startColor;
				}
				break;
			}
			break;
		}
		return pinColors;
	}

	/**
	 * Wash types 9, 10 and 14 put 0.0 and 1.0 at the ends; any other type leaves every position at
	 * 0.0. With three pins the middle comes from the offsets divided by 100. At 0 degrees, X 40
	 * gives 0.4. At 45 degrees, X 30 and Y 10 give (50 + 10) / 100 = 0.6. At 135 degrees, X 40 and
	 * Y 20 give 0.3. An angle outside the listed cases leaves the middle at 0.0.
	 */
	private double[] convertPinPositions(AdvancedWashRecord record, int angle, int numPins) {
		double[] pinPositions = new double[numPins];
		final int type = record.nWashType;
		switch (type) {

		case 9:
		case 10:
		case 14:
			pinPositions[0] = 0.0;
			if (numPins == 2) {
				pinPositions[1] = 1.0;
			} else {
				pinPositions[2] = 1.0;
				switch (angle) {
				case 0:
				case 180:
				case 360:
					pinPositions[1] = record.nOffsetX / 100.;
					break;
				case 45:
				case 225:
					pinPositions[1] = (50.0 + (((record.nOffsetX - record.nOffsetY) / 2.0))) / 100.0;
					break;
				case 90:
				case 270:
					pinPositions[1] = record.nOffsetY / 100.;
					break;
				case 135:
				case 315:
					pinPositions[1] = (((double) record.nOffsetX + (double) record.nOffsetY) / 2.0) / 100.0;
					break;
				}
			}
			break;
		}
		return pinPositions;
	}

	/**
	 * Only wash type 14 can add a third pin, and only when its offsets pass the test for the
	 * snapped angle. At 0, 180 or 360, X must lie strictly between 0 and 100. At 90 or 270, Y
	 * must. At 45 or 225, X minus Y must not be exactly 100 or -100. At 135 or 315, X and Y must
	 * not both be 0. Angle 0 with X 40 gives 3 pins; X 0 or 100 gives 2.
	 */
	private int convertNumPins(AdvancedWashRecord record, int angle) {
		int numPins = 2;

		final int type = record.nWashType;
		switch (type) {
		case 14:
			switch (angle) {
			case 0:
			case 180:
			case 360:
				if (record.nOffsetX > 0 && record.nOffsetX < 100) {
					numPins++;
				}
				break;
			case 45:
			case 225:
				if (Math.abs(record.nOffsetX - record.nOffsetY) != 100) {
					numPins++;
				}
				break;
			case 90:
			case 270:
				if (record.nOffsetY > 0 && record.nOffsetY < 100) {
					numPins++;
				}
				break;
			case 135:
			case 315:
				if (record.nOffsetX == 0 && record.nOffsetY == 0) {
					// numPins = 2
				} else {
					numPins++;
				}
				break;
			}
			break;
		}
		return numPins;
	}

	/**
	 * Wash type 9 picks one of the codes 10 to 13 when each offset is at most 25 or at least 75,
	 * e.g. X 10 and Y 90 give 12, and 9 otherwise. Type 10 always gives 14. Type 14 gives 1, 5, 3
	 * or 7 for the angle groups 0/180/360, 45/225, 90/270 and 135/315. Other types, and type 14
	 * with an unlisted angle such as -45, keep the default 1.
	 */
	private int convertGradientDirection(AdvancedWashRecord record, int angle) {
		// default
		int gradientDirection = 1;

		final int type = record.nWashType;
		switch (type) {
		case 9:
			if (record.nOffsetX <= 25 && record.nOffsetY <= 25) {
				gradientDirection = 10;
			} else if (record.nOffsetX <= 25 && record.nOffsetY >= 75) {
				gradientDirection = 12;
			} else if (record.nOffsetX >= 75 && record.nOffsetY <= 25) {
				gradientDirection = 11;
			} else if (record.nOffsetX >= 75 && record.nOffsetY >= 75) {
				gradientDirection = 13;
			} else {
				gradientDirection = 9;
			}
			break;
		case 10:
			gradientDirection = 14;
			break;
		case 14:
			switch (angle) {
			case 0:
			case 180:
			case 360:
				gradientDirection = 1;
				break;
			case 45:
			case 225:
				gradientDirection = 5;
				break;
			case 90:
			case 270:
				gradientDirection = 3;
				break;
			case 135:
			case 315:
				gradientDirection = 7;
				break;
			}
			break;
		}
		return gradientDirection;
	}

	/**
	 * Chooses the axis mode before converting the axes. XY data means a numeric scale unless the
	 * type is Gantt. A shown time axis uses the PGSDK time scale for BLA and Gantt types and the
	 * plain time scale otherwise. The flags are stored first because convertX1Axis, convertY1Axis
	 * and convert2DGridlines read them back. Only BLA types give X1 the PGSDK time scale, and only
	 * Gantt types give it to Y1.
	 */
	private void convertAxis() throws ChartNotSupportedException {

		JGraphType converted_type = getCurrentGraphType();

		boolean useTimeScale = false;
		boolean useNumeric = false;
		boolean usePgsdkTimeScaleAxis = false;

		if (graph.TimeAxis.bXYData && !converted_type.isGanttType()) {
			useNumeric = true;
		}
		if (graph.TimeAxis.bShowTimeAxis) {
			if (converted_type.isBLAType() || converted_type.isGanttType()) {
				usePgsdkTimeScaleAxis = true;
			} else {
				useTimeScale = true;
			}
		}

		perspective.setUsePGSDKTimeScaleAxis(usePgsdkTimeScaleAxis);
		perspective.setUseTimeScaleAxis(useTimeScale);
		perspective.setUseNumericScaleAxis(useNumeric);

		boolean X1isPGSDKTimeScale = usePgsdkTimeScaleAxis && converted_type.isBLAType();
		boolean Y1isPGSDKTimeScale = usePgsdkTimeScaleAxis && converted_type.isGanttType();

		convertX1Axis(X1isPGSDKTimeScale);
		convertY1Axis(Y1isPGSDKTimeScale);
		convertY2Axis();
		convertO1Axis();
		convertO2Axis();

		// Scale-from-zero is turned off only when the drawing base is 1.
		perspective.setScaleFromZero(graph.LObj.nDrawBase != 1);

		convert2DGridlines();
	}

	/**
	 * Scatter data text gets this fixed x, y template whatever the chart type is; other steps
	 * decide whether data text is shown.
	 */
	private void convertScatter() {
		perspective.setDataTextTemplateScatter("([X], [Y])");
	}

	/**
	 * Sizes the annotation list first, then fills slot n from annotations entry n. Every
	 * annotation gets a scaled box, type, order, line width, colors and transparency; a spectrum
	 * bin of 9999 is the same value as the 0x270F used elsewhere. The node type then decides which
	 * extra objects are added, and unlisted types add none. Points pass through convertPoint,
	 * which scales them in place, so the Graph's annotation points stay scaled afterwards.
	 */
	private void convertAnnotations() {

		int number = graph.annotations.size();
		perspective.setNumAnnotations(number);

		for (int index = 0; index < number; index++) {
			IdentObj obj = perspective.getAnnotation(index);
			AnodeInfoRec annotation = graph.annotations.get(index);
			Rectangle rect = WriteJAVA_TransformRect(annotation.bounds);

			perspective.setRect(obj, rect);
			perspective.setAnnotationType(obj, AnnotationType.fromInt(annotation.NodeType));
			perspective.setAnnotationOrder(obj, annotation.linkSeries);
			perspective.setLineWidth(obj, convertAnnotationLineWidth(annotation.pLine.nThick));
			perspective.setBorderColor(obj, WriteJAVA_ScaleColor(annotation.pLine.color));
			perspective.setFillColor(obj, WriteJAVA_ScaleColor(annotation.pArea.color));
			perspective.setTransparentFillColor(obj, annotation.pArea.color.nSpectrumBin == 9999);
			perspective.setTransparentBorderColor(obj, annotation.pLine.color.nSpectrumBin == 9999);
			final int nodeType = annotation.NodeType;

			switch (nodeType) {

			case 5:
				perspective.addAnnotationObject(obj, convertPoint(annotation.line.p1));
				perspective.addAnnotationObject(obj, convertPoint(annotation.line.p2));
				break;

			case 6:
				Polygon polygon = new Polygon();
				for (int i = 0; i < annotation.poly.numPoints; i++) {
					Point point = convertPoint(annotation.poly.polyPoints[i]);
					polygon.addPoint(point.x, point.y);
				}
				perspective.addAnnotationObject(obj, polygon);
				break;

			// Wedge: the start angle and the sweep come from the scaled start and end points
			// relative to the box centre. Both are stored as whole degrees, truncated, so 89.9
			// becomes 89.
			case 17: {
				double startAngle = convertArcStartAngle(convertPoint(annotation.wedge.ptStart), rect);
				double arcLength = convertArcLength(startAngle, convertPoint(annotation.wedge.ptEnd), rect);

				// converting double to int
				perspective.addAnnotationObject(obj, new Integer((int) Math.toDegrees(startAngle)));
				perspective.addAnnotationObject(obj, new Integer((int) Math.toDegrees(arcLength)));
				break;
			}

			case 9:
				setTextAttributes(annotation.pFont, obj);
				perspective.setTextString(obj, annotation.text.text);
				break;

			case 0:
				perspective.addAnnotationObject(obj, convertPoint(annotation.arrow.p0));
				perspective.addAnnotationObject(obj, convertPoint(annotation.arrow.p1));
				perspective.setArrowHeadLength(obj, annotation.arrow.headSides);
				break;

			case 3:
				// Re-registers type 3 as type 18, replacing the type set above. After that, both
				// types add one scaled point per polygon vertex.
				perspective.setAnnotationType(obj, AnnotationType.fromInt(18));
				// falls through to add the points
			case 18:
				for (int i = 0; i < annotation.poly.numPoints; i++) {
					perspective.addAnnotationObject(obj, convertPoint(annotation.poly.polyPoints[i]));
				}
				break;

			}
		}

	}

	/**
	 * Returns the sweep from start to the end point's angle around the rectangle centre. Adding 2π
	 * when the end angle is smaller keeps the sweep non-negative, and both values are treated as
	 * radians. Example: start 3π/2 and end π/2 give π/2 + 2π - 3π/2 = π.
	 */
	private double convertArcLength(double start, Point end, Rectangle rect) {
		double endAngle = MathUtilities.calcAngle((int) (end.x - rect.getCenterX()), (int) (end.y - rect.getCenterY()));
		if (endAngle < start) {
			endAngle = endAngle + 2 * Math.PI;
		}

		return endAngle - start;
	}

	/**
	 * Angle of the start point about the rectangle centre. The offsets are truncated to whole
	 * units before MathUtilities.calcAngle sees them.
	 */
	private double convertArcStartAngle(Point start, Rectangle rect) {
		return (MathUtilities.calcAngle((int) (start.x - rect.getCenterX()), (int) (start.y - rect.getCenterY())));
	}

	/**
	 * Uses the basic thickness rule: nThick / 150, never below 0.25 points. For example, 150 gives
	 * 1.0.
	 */
	private float convertAnnotationLineWidth(int nThick) {
		return scaleLineWidthToPointSize(nThick, false);
	}

	/**
	 * Scales the given Point in place and returns the same object, so the caller's source point
	 * changes too. Values truncate, e.g. x 1000 becomes 976.
	 */
	private Point convertPoint(Point point) {
		point.x = (int) (point.x * xScale);
		point.y = (int) (point.y * yScale);
		return point;
	}

	/**
	 * For each non-null series record, every set trend flag calls setTrendlineType in a fixed
	 * order, and an exact nDummy5 flag adds an advanced fit; type ends as the last one applied.
	 * Only when some type was applied are the equation label, correlation text, line color, dash,
	 * width and optional box configured. That part needs a non-null vaSerDepLook entry at the same
	 * index.
	 */
	private void convertTrendlines() {

		TrendlineSettings trendlineSettings = perspective.getTrendlineSettings();
		int size = graph.DLObj.vaSerDep.size();
		for (int i = 0; i < size; i++) {
			SerDepDataClass serDepDataClass = graph.DLObj.vaSerDep.getAt(i);
			if (serDepDataClass == null) {
				continue;
			}

			TrendlineType type = TrendlineType.FIT_NONE;

			if (serDepDataClass.bCurv) {
				type = TrendlineType.FIT_SMOOTH;
				trendlineSettings.setTrendlineType(i, type, type);
			}
			if (serDepDataClass.bMovA) {
				type = TrendlineType.FIT_MOVINGAVG;
				trendlineSettings.setTrendlineType(i, type, type);
			}
			if (serDepDataClass.bConn) {
				type = TrendlineType.FIT_CONNECTED;
				trendlineSettings.setTrendlineType(i, type, type);
			}
			if (serDepDataClass.bMean) {
				type = TrendlineType.FIT_MEAN;
				trendlineSettings.setTrendlineType(i, type, type);
			}
			if (serDepDataClass.bStdD) {
				type = TrendlineType.FIT_STDDEV;
				trendlineSettings.setTrendlineType(i, type, type);
			}
			if (serDepDataClass.bLinRLine) {
				type = TrendlineType.FIT_LINEAR;
				trendlineSettings.setTrendlineType(i, type, type);
			}
			if (serDepDataClass.bLinRNaturalLog) {
				type = TrendlineType.FIT_LOGARITHMIC;
				trendlineSettings.setTrendlineType(i, type, type);
			}
			if (serDepDataClass.bLinRExp) {
				type = TrendlineType.FIT_EXPONENTIAL;
				trendlineSettings.setTrendlineType(i, type, type);
			}
			if (serDepDataClass.bLinRLog) {
				type = TrendlineType.FIT_GEOMETRIC;
				trendlineSettings.setTrendlineType(i, type, type);
			}
			if (serDepDataClass.bLinRNPoly) {
				trendlineSettings.setPolynomialOrder(i, serDepDataClass.nLinRNPolyFactor);
				type = TrendlineType.FIT_POLYNOMIAL;
				trendlineSettings.setTrendlineType(i, type, type);
			}

			// the advanced regression types are stored as flags in nDummy5
			switch (serDepDataClass.nDummy5) {
			case BQUADRATICREGRESS:
				type = TrendlineType.FIT_QUADRATIC;
				trendlineSettings.setTrendlineType(i, type, type);
				break;
			case BMODIFIEDHYPERBOLIC:
				type = TrendlineType.FIT_MODHYPERBOLIC;
				trendlineSettings.setTrendlineType(i, type, type);
				break;
			case BRATIONAL:
				type = TrendlineType.FIT_RATIONAL;
				trendlineSettings.setTrendlineType(i, type, type);
				break;
			case BLOGQUADRATIC:
				type = TrendlineType.FIT_LOGQUADRATIC;
				trendlineSettings.setTrendlineType(i, type, type);
				break;
			case BHYPERBOLIC:
				type = TrendlineType.FIT_HYPERBOLIC;
				trendlineSettings.setTrendlineType(i, type, type);
				break;
			case BMODIFIEDEXPONENTIAL:
				type = TrendlineType.FIT_MODEXPONENTIAL;
				trendlineSettings.setTrendlineType(i, type, type);
				break;

			}

			// Chart-wide settings taken from LObj, so each pass writes the same values.
			// setSciMovAvg receives true when bSciMovAvg is 0, and setColorAsSeries receives true
			// when bCurveColorAsSeries is nonzero.
			trendlineSettings.setColorAsSeries(graph.LObj.bCurveColorAsSeries != 0);
			trendlineSettings.setSciMovAvg(graph.LObj.bSciMovAvg == 0);
			trendlineSettings.setCurveMoving(graph.LObj.nCurveMoving);
			trendlineSettings.setSmoothFactor(graph.LObj.nCurveSmooth);

			if (type != TrendlineType.FIT_NONE) {
				IdentObj label = TrendlineSettings.getEquationText(i);
				IdentObj texture = TrendlineSettings.getCorrelationText(i);

				perspective.setRect(label, WriteJAVA_TransformRect(serDepDataClass.biCurveText));
				perspective.setDisplay(label, serDepDataClass.bShowFormula);

				perspective.setDisplay(texture, serDepDataClass.bShowCorr);

				SerDepLookClass serDepLookClass = graph.LObj.vaSerDepLook.getAt(i);

				IdentObj trendlineID = TrendlineSettings.getLineRiser(i);

				setTextAttributes(serDepLookClass.pFont, label);
				// With curve-color-as-series off, the trendline uses its own line color; otherwise
				// it takes the riser fill color at the same series index.
				if (graph.LObj.bCurveColorAsSeries == 0) {
					setLineColor(trendlineID, serDepLookClass.pLine.color);
				} else {
					setLineColor(trendlineID, graph.LObj.vaRiserColors.getAt(i).color);
				}

				setLineDash(trendlineID, serDepLookClass.pLine);
				setLineWidth(trendlineID, serDepLookClass.pLine);

				// The equation box is configured only when the converted box style is not 0. It
				// uses the same fixed inset of 200 as the other boxes, which setBorderAttributes
				// applies only for some border types.
				int nBoxType = convertBorderStyle(serDepLookClass.pFont.FancyBoxInfo.nStyle);
				if (nBoxType != 0) {
					IdentObj labelBox = TrendlineSettings.getEquationTextBox(i);
					setBorderAttributes(labelBox, nBoxType, 200);
					setFillColor(labelBox, serDepLookClass.pFont.FancyBoxArea.color);
					setLineAttributes(labelBox, serDepLookClass.pFont.FancyBoxLine, false);
					convertSFX(labelBox, serDepLookClass.pFont.FancyBoxArea);
				}

				// A connected-points trendline takes its dash, width and color from riser border
				// entry i + 1, the same offset that line series borders use.
				if (trendlineSettings.getTrendlineType(i, TrendlineType.FIT_CONNECTED) != TrendlineType.FIT_NONE) {
					LineInstRec lobj = graph.LObj.vaRiserBorders.getAt(i + 1);

					IdentObj connectingTrendlineID = TrendlineSettings.getLineRiser(i, TrendlineType.FIT_CONNECTED);

					setLineDash(connectingTrendlineID, lobj);
					setLineWidth(connectingTrendlineID, lobj);
					setLineColor(connectingTrendlineID, lobj.color);
				}
			}
		}
	}

	/**
	 * Runs only for 3D chart types. Grid3D rows pick the face (0 left wall, 1 floor, 2 right wall)
	 * and columns the axis (0 X, 1 Y, 2 Z), as the calls pair them. A face is shown only when its
	 * ShowWall entry is exactly 1. Riser gridlines are always switched off.
	 */
	private void convert3DChart() {

		if (!perspective.isChart3DType()) {
			return;
		}

		Look look = graph.LObj;
		int[][] Grid3D = look.Grid3D;
		perspective.setGrid3DFloorDisplayX(Grid3D[1][0] != 0);
		perspective.setGrid3DFloorDisplayZ(Grid3D[1][2] != 0);
		perspective.setGrid3DLeftWallDisplayY(Grid3D[0][1] != 0);
		perspective.setGrid3DLeftWallDisplayZ(Grid3D[0][2] != 0);
		perspective.setGrid3DRightWallDisplayX(Grid3D[2][0] != 0);
		perspective.setGrid3DRightWallDisplayY(Grid3D[2][1] != 0);
		perspective.setDisplay3DLeftWall((look.ShowWall[0] == 1));
		perspective.setDisplay3DRightWall((look.ShowWall[2] == 1));
		perspective.setDisplay3DFloor((look.ShowWall[1] == 1));

		perspective.setGrid3DRiserDisplayX(false);
		perspective.setGrid3DRiserDisplayY(false);
		perspective.setGrid3DRiserDisplayZ(false);

		// Font3D slots as used here: 1 and 5 feed the O1 label and title, 0 and 4 the O2 ones, 2
		// and 6 the Y1 ones, and 7 the Y2 title. The ShowMe flags of slots 0 to 3 are read below
		// for axis display.
		setTextAttributes(look.Font3D[1].FontInst, Identity.O1Label);
		setTextAttributes(look.Font3D[0].FontInst, Identity.O2Label);
		setTextAttributes(look.Font3D[2].FontInst, Identity.Y1Label);

		setTextAttributes(look.Font3D[5].FontInst, Identity.O1Title);
		setTextAttributes(look.Font3D[4].FontInst, Identity.O2Title);
		setTextAttributes(look.Font3D[6].FontInst, Identity.Y1Title);
		setTextAttributes(look.Font3D[7].FontInst, Identity.Y2Title);

		perspective.setRect(Identity.Y1Title, WriteJAVA_TransformRect(look.LocateLYTitle));
		perspective.setRect(Identity.Y2Title, WriteJAVA_TransformRect(look.LocateRYTitle));
		perspective.setRect(Identity.O1Title, WriteJAVA_TransformRect(look.LocateColTitle));
		perspective.setRect(Identity.O2Title, WriteJAVA_TransformRect(look.LocateRowTitle));

		boolean bLeftYAxis = look.Font3D[2].ShowMe;
		boolean bRightYAxis = look.Font3D[3].ShowMe;
		boolean bRightAxisSeries = look.Font3D[0].ShowMe;
		boolean bLeftAxisSeries = look.Font3D[1].ShowMe;

		// Y1 side: left only gives 0, right only gives 1, and both give 2. With neither flag the
		// Y1 labels are hidden and the side keeps its previous value.
		if ((bLeftYAxis & !bRightYAxis)) {
			perspective.setY1AxisSide(0);
		} else if (!(bLeftYAxis) & (bRightYAxis)) {
			perspective.setY1AxisSide(1);
		} else if ((bLeftYAxis & bRightYAxis)) {
			perspective.setY1AxisSide(2);
		} else {
			perspective.setY1LabelDisplay(false);
		}

		perspective.setO1LabelDisplay(bLeftAxisSeries);
		perspective.setO2LabelDisplay(bRightAxisSeries);

		// A label skip n above 0 becomes auto-skip mode 2, starting at 0 with count n - 1, so 3
		// gives 2; 0 or less leaves skipping unchanged. The 3D look takes the O1 skip from Z1Axis
		// and the O2 skip from X1Axis, and both override the values convertMisc wrote.
		int skip1 = graph.LObj.Z1Axis.nLabelSkip; // O1 Axis
		int skip2 = graph.LObj.X1Axis.nLabelSkip; // O2 Axis

		if (skip1 > 0) {
			perspective.setO1LabelAutoSkip(2);
			perspective.setO1LabelSkipBegin(0);
			perspective.setO1LabelSkipCount(skip1 - 1);
		}
		if (skip2 > 0) {
			perspective.setO2LabelAutoSkip(2);
			perspective.setO2LabelSkipBegin(0);
			perspective.setO2LabelSkipCount(skip2 - 1);
		}

		if (perspective.getGraphType() == 12) {
			perspective.setDataTextDisplay(false);
		}

		// Cube
		setAreaAttributes(Identity.CubeFloor, 28, 29);
		setAreaAttributes(Identity.CubeLeftWall, 28, 29);
		setAreaAttributes(Identity.CubeRightWall, 28, 29);

		// Set the line color for the major O1 gridlines.
		setLineAttributes(Identity.O1MajorGrid, graph.LObj.LineColors[22], true);
		// Set the line color for the major O2 gridlines.
		setLineAttributes(Identity.O2MajorGrid, graph.LObj.LineColors[24], true);

		// the z components of the rotation matrix are mirrored
		double[][] m = look.fMatrix.value;
		// Entries m[0][2], m[1][2], m[2][0] and m[2][1] change sign while m[2][2] keeps it. The
		// translation and viewer z values are negated below in the same spirit, and row 3 of the
		// matrix supplies the translation.
		Matrix3d cubeRotationMatrix = new Matrix3d(m[0][0], m[0][1], -m[0][2], m[1][0], m[1][1], -m[1][2], -m[2][0], -m[2][1], m[2][2]);

		double viewerX = look.Viewer.x;
		double viewerY = look.Viewer.y;
		double viewerZ = look.Viewer.z;
		double cubePanX = look.xPan;
		double cubePanY = look.yPan;
		double cubeTransX = m[3][0];
		double cubeTransY = m[3][1];
		double cubeTransZ = m[3][2];
		double cubeSizeX = look.Size3D.x;
		double cubeSizeY = look.Size3D.y;
		double cubeSizeZ = look.Size3D.z;
		double cubeWallThickX = look.Wall3D.x;
		double cubeWallThickY = look.Wall3D.y;
		double cubeWallThickZ = look.Wall3D.z;
		// Zoom, light source position and non-isometric projection are fixed here, not read from
		// the look.
		double cubeZoom = 1.0;
		double cubeLightX = 0.0;
		double cubeLightY = 40;
		double cubeLightZ = 100;

		perspective.setCubeIsometricProjection(false);
		perspective.setCubeLightSourceX(cubeLightX);
		perspective.setCubeLightSourceY(cubeLightY);
		perspective.setCubeLightSourceZ(cubeLightZ);
		perspective.setCubePanX(cubePanX);
		perspective.setCubePanY(cubePanY);
		perspective.setCubeRotationMatrix(cubeRotationMatrix);
		perspective.setCubeSizeX(cubeSizeX);
		perspective.setCubeSizeY(cubeSizeY);
		perspective.setCubeSizeZ(cubeSizeZ);
		perspective.setCubeTranslationX(cubeTransX);
		perspective.setCubeTranslationY(cubeTransY);
		perspective.setCubeTranslationZ(-cubeTransZ);
		perspective.setCubeViewerX(viewerX);
		perspective.setCubeViewerY(viewerY);
		perspective.setCubeViewerZ(-viewerZ);
		perspective.setCubeWallThickX(cubeWallThickX);
		perspective.setCubeWallThickY(cubeWallThickY);
		perspective.setCubeWallThickZ(cubeWallThickZ);
		perspective.setCubeZoomFactor(cubeZoom);
	}

	/**
	 * Called from convertMisc. Each axis gets a label format from AdvStdFormat and a data-text
	 * format from AdvStdFormatDTXT, each with the struct's always-localized flag. Pie ring totals
	 * use the sum format, and they count as percent when its standard ID is 4. When a standard ID
	 * is not 1, the first convertAdvFormat call sets the struct's formatType, so later calls on
	 * the same struct skip the ID mapping.
	 */
	private void setFormattingProperties() {
		DLook dlook = graph.DLObj;
		perspective.setX1LabelFormat(convertAdvFormat(dlook.X1Data.AdvStdFormat, dlook.X1Data.nStdFormat), dlook.X1Data.AdvStdFormat.isAlwaysLocalized());
		perspective.setX1DataTextFormat(convertAdvFormat(dlook.X1Data.AdvStdFormatDTXT, dlook.X1Data.nStdFormatDTXT), dlook.X1Data.AdvStdFormatDTXT
				.isAlwaysLocalized());

		perspective.setY1LabelFormat(convertAdvFormat(dlook.Y1Data.AdvStdFormat, dlook.Y1Data.nStdFormat), dlook.Y1Data.AdvStdFormat.isAlwaysLocalized());
		perspective.setY1DataTextFormat(convertAdvFormat(dlook.Y1Data.AdvStdFormatDTXT, dlook.Y1Data.nStdFormatDTXT), dlook.Y1Data.AdvStdFormatDTXT
				.isAlwaysLocalized());

		perspective.setY2LabelFormat(convertAdvFormat(dlook.Y2Data.AdvStdFormat, dlook.Y2Data.nStdFormat), dlook.Y2Data.AdvStdFormat.isAlwaysLocalized());
		perspective.setY2DataTextFormat(convertAdvFormat(dlook.Y2Data.AdvStdFormatDTXT, dlook.Y2Data.nStdFormatDTXT), dlook.Y2Data.AdvStdFormatDTXT
				.isAlwaysLocalized());

		// these would be for pie charts
		perspective.setPieRingTotalTextFormat(convertAdvFormat(dlook.AdvStdFormatSum, dlook.nStdFormatSum), dlook.AdvStdFormatSum.isAlwaysLocalized());
		perspective.setPieRingTotalIsPercent(dlook.nStdFormatSum == 4);
		perspective.setPieSliceValueLabelTextFormat(convertAdvFormat(dlook.Y1Data.AdvStdFormatDTXT, dlook.Y1Data.nStdFormatDTXT), dlook.Y1Data.AdvStdFormatDTXT
				.isAlwaysLocalized());

		// Stock charts rewrite the Y1 data-text format from the same struct. Bubble and scatter
		// charts use the X1 and Y1 label formats for data text, and the Y1 data-text format for
		// the Z1 value.
		if (getCurrentGraphType().isStockType()) {
			perspective.setY1DataTextFormat(convertAdvFormat(dlook.Y1Data.AdvStdFormatDTXT, dlook.Y1Data.nStdFormatDTXT), dlook.Y1Data.AdvStdFormatDTXT
					.isAlwaysLocalized());
		} else if (getCurrentGraphType().isBubble() || getCurrentGraphType().isScatter()) {
			perspective.setX1DataTextFormat(convertAdvFormat(dlook.X1Data.AdvStdFormat, dlook.X1Data.nStdFormat), dlook.X1Data.AdvStdFormat
					.isAlwaysLocalized());
			perspective.setY1DataTextFormat(convertAdvFormat(dlook.Y1Data.AdvStdFormat, dlook.Y1Data.nStdFormat), dlook.Y1Data.AdvStdFormat
					.isAlwaysLocalized());
			perspective.setZ1DataTextFormat(convertAdvFormat(dlook.Y1Data.AdvStdFormatDTXT, dlook.Y1Data.nStdFormatDTXT), dlook.Y1Data.AdvStdFormatDTXT
					.isAlwaysLocalized());
		}
	}

	/**
	 * Only a formatType of 0 triggers filling from the standard ID. ID 1 records just the ID and
	 * whether the current graph type is a percent type; every other ID goes through
	 * PGSDKFormatToAdvFormatStruct. The struct is changed in place before the Java Format is built
	 * for the perspective's locale.
	 */
	private Format convertAdvFormat(AdvFormatStruct format, int standardFormatFromSpeedFileFormat) {
		// a format type of 0 means the standard format ID is used
		if (format.formatType == 0) {
			if (standardFormatFromSpeedFileFormat == 1) {
				format.stdFormat = standardFormatFromSpeedFileFormat;
				format.isPercentGraph = getCurrentGraphType().isPercent();
			} else {
				PGSDKFormatToAdvFormatStruct(format, standardFormatFromSpeedFileFormat);
			}
		}

		return TTFNumberFormatCallback.createJavaFormat(format, perspective.getLocale());
	}

	/**
	 * Fills fmt from a standard format ID. Separators and currency come from the default locale's
	 * NumberFormat when it is a DecimalFormat, and from fixed '$', '.' and ',' otherwise. The
	 * currency array is replaced, while the other fields overwrite only their first character. IDs
	 * not listed, including 0, give formatType 1.
	 */
	private void PGSDKFormatToAdvFormatStruct(AdvFormatStruct fmt, int nStdFormatID) {
		NumberFormat numberFormat = NumberFormat.getInstance();

		if (numberFormat instanceof DecimalFormat) {
			DecimalFormatSymbols symbols = ((DecimalFormat) numberFormat).getDecimalFormatSymbols();
			fmt.szCurrency = symbols.getCurrencySymbol().toCharArray();
			fmt.szDecimal[0] = symbols.getDecimalSeparator();
			fmt.szMonDecimalSep[0] = symbols.getMonetaryDecimalSeparator();
			fmt.szThousand[0] = symbols.getGroupingSeparator();
			fmt.szMonThousandSep[0] = symbols.getGroupingSeparator();
		} else {
			fmt.szCurrency[0] = '$';
			fmt.szDecimal[0] = '.';
			fmt.szMonDecimalSep[0] = '.';
			fmt.szThousand[0] = ',';
			fmt.szMonThousandSep[0] = ',';
		}
		fmt.szScientificSymbol[0] = 'e';
		fmt.iLZero = 1;

		DateFormat df;
		// IDs 1 to 22 vary digits and grouping under formatType 2, 6, 4 or 3, with 17 to 19 using
		// an upper-case 'E'. IDs 23 to 34 use scale factor 1000 with 'K' and 35 to 46 use 1000000
		// with 'M', as postfix or prefix per case; e.g. 24 gives formatType 2, two digits, factor
		// 1000 and postfix 'K'. IDs 47 to 49 set fixed time patterns, and 50 to 54 copy the
		// default locale's short, long or medium date pattern.
		switch (nStdFormatID) {
		case 1:
		case 2:
			fmt.formatType = 2;
			fmt.iDigits = 0;
			break;
		case 3:
			fmt.formatType = 2;
			fmt.iDigits = 1;
			break;
		case 4:
			fmt.formatType = 2;
			fmt.iDigits = 2;
			break;
		case 5:
			fmt.formatType = 2;
			fmt.iGrouping = 3;
			break;
		case 6:
			fmt.formatType = 2;
			fmt.iGrouping = 3;
			fmt.iDigits = 2;
			break;
		case 7:
			fmt.formatType = 6;
			break;
		case 8:
			fmt.formatType = 6;
			fmt.iDigits = 2;
			break;
		case 9:
			fmt.formatType = 6;
			fmt.iMonGrouping = 3;
			break;
		case 10:
			fmt.formatType = 6;
			fmt.iMonGrouping = 3;
			fmt.iDigits = 2;
			break;
		case 11:
		case 14:
			fmt.formatType = 4;
			break;
		case 12:
		case 15:
			fmt.formatType = 4;
			fmt.iDigits = 1;
			break;
		case 13:
		case 16:
			fmt.formatType = 4;
			fmt.iDigits = 2;
			break;
		case 17:
			fmt.formatType = 3;
			fmt.szScientificSymbol[0] = 'E';
			fmt.iDigits = 1;
			break;
		case 18:
			fmt.formatType = 3;
			fmt.szScientificSymbol[0] = 'E';
			fmt.iDigits = 2;
			break;
		case 19:
			fmt.formatType = 3;
			fmt.szScientificSymbol[0] = 'E';
			fmt.iDigits = 3;
			break;
		case 20:
			fmt.formatType = 3;
			fmt.iDigits = 1;
			break;
		case 21:
			fmt.formatType = 3;
			fmt.iDigits = 2;
			break;
		case 22:
			fmt.formatType = 3;
			fmt.iDigits = 3;
			break;
		case 23:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000;
			fmt.szPostfixText[0] = 'K';
			break;
		case 24:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000;
			fmt.iDigits = 2;
			fmt.szPostfixText[0] = 'K';
			break;
		case 25:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000;
			fmt.iGrouping = 3;
			fmt.szPostfixText[0] = 'K';
			break;
		case 26:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000;
			fmt.iGrouping = 3;
			fmt.iDigits = 2;
			fmt.szPostfixText[0] = 'K';
			break;
		case 27:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000;
			fmt.szPrefixText[0] = 'K';
			break;
		case 28:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000;
			fmt.iDigits = 2;
			fmt.szPrefixText[0] = 'K';
			break;
		case 29:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000;
			fmt.iGrouping = 3;
			fmt.szPrefixText[0] = 'K';
			break;
		case 30:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000;
			fmt.iGrouping = 3;
			fmt.iDigits = 2;
			fmt.szPrefixText[0] = 'K';
			break;
		case 31:
			fmt.formatType = 6;
			fmt.dScaleFactor = 1000;
			fmt.szPostfixText[0] = 'K';
			fmt.szPostfixText[1] = 0;
			fmt.iCurrDigits = 0;
			fmt.iMonGrouping = 0;
			fmt.iPosCurr = 0; // postfix
			break;
		case 32:
			fmt.formatType = 6;
			fmt.dScaleFactor = 1000;
			fmt.szPostfixText[0] = 'K';
			fmt.iCurrDigits = 2;
			fmt.iMonGrouping = 0;
			fmt.iPosCurr = 0;// postfix
			break;
		case 33:
			fmt.formatType = 6;
			fmt.dScaleFactor = 1000;
			fmt.iMonGrouping = 3;
			fmt.szPostfixText[0] = 'K';
			fmt.iCurrDigits = 0;
			fmt.iPosCurr = 0;
			break;
		case 34:
			fmt.formatType = 6;
			fmt.dScaleFactor = 1000;
			fmt.iMonGrouping = 3;
			fmt.szPostfixText[0] = 'K';
			fmt.iCurrDigits = 2;
			fmt.iPosCurr = 0;
			break;
		case 35:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000000;
			fmt.szPostfixText[0] = 'M';
			break;
		case 36:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000000;
			fmt.iDigits = 2;
			fmt.szPostfixText[0] = 'M';
			break;
		case 37:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000000;
			fmt.iGrouping = 3;
			fmt.szPostfixText[0] = 'M';
			break;
		case 38:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000000;
			fmt.iGrouping = 3;
			fmt.iDigits = 2;
			fmt.szPostfixText[0] = 'M';
			break;
		case 39:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000000;
			fmt.szPrefixText[0] = 'M';
			break;
		case 40:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000000;
			fmt.iDigits = 2;
			fmt.szPrefixText[0] = 'M';
			break;
		case 41:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000000;
			fmt.iGrouping = 3;
			fmt.szPrefixText[0] = 'M';
			break;
		case 42:
			fmt.formatType = 2;
			fmt.dScaleFactor = 1000000;
			fmt.iGrouping = 3;
			fmt.iDigits = 2;
			fmt.szPrefixText[0] = 'M';
			break;
		case 43:
			fmt.formatType = 6;
			fmt.dScaleFactor = 1000000;
			fmt.szPostfixText[0] = 'M';
			break;
		case 44:
			fmt.formatType = 6;
			fmt.dScaleFactor = 1000000;
			fmt.iDigits = 2;
			fmt.szPostfixText[0] = 'M';
			break;
		case 45:
			fmt.formatType = 6;
			fmt.dScaleFactor = 1000000;
			fmt.iMonGrouping = 3;
			fmt.szPostfixText[0] = 'M';
			break;
		case 46:
			fmt.formatType = 6;
			fmt.dScaleFactor = 1000000;
			fmt.iMonGrouping = 3;
			fmt.iDigits = 2;
			fmt.szPostfixText[0] = 'M';
			break;
		case 47:
			fmt.formatType = 8;
			fmt.szTimeFormat = "hh':'mm tt".toCharArray();
			break;
		case 48:
			fmt.formatType = 8;
			fmt.szTimeFormat = "hh':'mm':'ss tt".toCharArray();
			break;
		case 49:
			fmt.formatType = 8;
			fmt.szTimeFormat = "HH':'mm".toCharArray();
			break;
		case 50:
			fmt.formatType = 7;
			// The date pattern is the localized pattern of the default-locale short date format.
			// Any other DateFormat class falls back to the pattern of a default SimpleDateFormat.
			if ((df = DateFormat.getDateInstance(DateFormat.SHORT)) instanceof SimpleDateFormat) {
				fmt.szDateFormat = ((SimpleDateFormat) df).toLocalizedPattern().toCharArray();
			} else {
				// shouldn't happen...
				fmt.szDateFormat = (new SimpleDateFormat()).toLocalizedPattern().toCharArray();
			}
			break;
		case 51:
			fmt.formatType = 7;
			if ((df = DateFormat.getDateInstance(DateFormat.LONG)) instanceof SimpleDateFormat) {
				fmt.szDateFormat = ((SimpleDateFormat) df).toLocalizedPattern().toCharArray();
			} else {
				// shouldn't happen...
				fmt.szDateFormat = (new SimpleDateFormat()).toLocalizedPattern().toCharArray();
			}
			break;
		case 52:
		case 53:
		case 54:
			fmt.formatType = 7;
			if ((df = DateFormat.getDateInstance(DateFormat.MEDIUM)) instanceof SimpleDateFormat) {
				fmt.szDateFormat = ((SimpleDateFormat) df).toLocalizedPattern().toCharArray();
			} else {
				// shouldn't happen...
				fmt.szDateFormat = (new SimpleDateFormat()).toLocalizedPattern().toCharArray();
			}
			break;
		default:
			fmt.formatType = 1;
		}

	}

	/**
	 * Decodes the scale-end setting: 1 excludes the max label, 2 the min label, 3 both and
	 * anything else neither. doMax picks which of the two answers is returned.
	 */
	private boolean convertExcludeLabel(int val, boolean doMax) {

		if (doMax) {
			return ((val == 1) | (val == 3));
		} else {
			return ((val == 2) | (val == 3));
		}
	}

	/**
	 * Depth mode 1 turns the depth effect on. Depth is clamped, so 150 gives 100 and -5 gives 0.
	 * The angle is applied only within 0..180; otherwise the perspective keeps its current angle.
	 * Any other mode sets depth radius 0. convertFrame later reads both values to offset the
	 * frame.
	 */
	private void convert2DHalfMode() {
		BLADepthClass depthClass = graph.LObj.BLADepth;

		if (depthClass.nDepthMode == 1) {
			// clamp the depth to 0..100 percent
			int percentDepth = Math.min(Math.max(depthClass.nDepth, 0), 100);
			perspective.setDepthRadius(percentDepth);
			int objDepthAngle = depthClass.nAngle;

			if ((objDepthAngle >= 0) & (objDepthAngle <= 180)) {
				perspective.setDepthAngle(objDepthAngle);
			}
		} else {
			perspective.setDepthRadius(0);
		}
	}

	/**
	 * Sets display, style, step and line attributes for each 2D grid. With either time scale, X1
	 * grids come from the O1 look with automatic steps and line colors 25 and 27; otherwise from
	 * the X1 look and data with colors 9 and 10. Y1 and Y2 always use their own look and data. For
	 * O1, a reported major/minor swap exchanges colors and styles. A grid style is HashStyle - 1,
	 * and 0 leaves the style unchanged.
	 */
	private void convert2DGridlines() {

		Look lObj = graph.LObj;
		DLook DLObj = graph.DLObj;

		// Do X1 gridlines
		if (perspective.hasX1()) {

			if (!perspective.getUseTimeScaleAxis() && !perspective.getUsePGSDKTimeScaleAxis()) {

				setNumericGridProperties(lObj.X1Axis, DLObj.X1Data, Identity.X1MajorGrid, true); // Major
				setNumericGridProperties(lObj.X1Axis, DLObj.X1Data, Identity.X1MinorGrid, false); // Minor

				// Set the line color for the minor X1 gridlines.
				setLineAttributes(Identity.X1MinorGrid, 10);
				// Set the line color for the major X1 gridlines.
				setLineAttributes(Identity.X1MajorGrid, 9);
			} else {

				// Passing null data makes setNumericGridProperties choose automatic steps.
				setNumericGridProperties(graph.LObj.O1Axis, null, Identity.X1MajorGrid, true);
				setNumericGridProperties(graph.LObj.O1Axis, null, Identity.X1MinorGrid, false);

				// Set the line color for the minor O1 gridlines.
				setLineAttributes(Identity.X1MinorGrid, 27);
				// Set the line color for the major O1 gridlines.
				setLineAttributes(Identity.X1MajorGrid, 25);

			}
		}

		setNumericGridProperties(lObj.Y1Axis, DLObj.Y1Data, Identity.Y1MajorGrid, true); // Major
		setNumericGridProperties(lObj.Y1Axis, DLObj.Y1Data, Identity.Y1MinorGrid, false); // Minor

		// Set the line color for the minor Y1 gridlines.
		setLineAttributes(Identity.Y1MinorGrid, 6);
		// Set the line color for the major Y1 gridlines.
		setLineAttributes(Identity.Y1MajorGrid, 5);

		setNumericGridProperties(lObj.Y2Axis, DLObj.Y2Data, Identity.Y2MajorGrid, true); // Major
		setNumericGridProperties(lObj.Y2Axis, DLObj.Y2Data, Identity.Y2MinorGrid, false); // Minor

		// Set the line color for the minor Y2 gridlines.
		setLineAttributes(Identity.Y2MinorGrid, 28);
		// Set the line color for the major Y2 gridlines.
		setLineAttributes(Identity.Y2MajorGrid, 26);

		if (perspective.hasO1()) {
			if (perspective.pgsdkToPfjO1MajorMinorGridlinesSwapped()) {
				setLineAttributes(Identity.O1MajorGrid, 27);
				setLineAttributes(Identity.O1MinorGrid, 25);
				if (lObj.O1Axis.MajorHashFrame.HashStyle != 0) {
					perspective.setO1MinorGridStyle(lObj.O1Axis.MajorHashFrame.HashStyle - 1);
				}
				if (lObj.O1Axis.MinorHashFrame.HashStyle != 0) {
					perspective.setO1MajorGridStyle(lObj.O1Axis.MinorHashFrame.HashStyle - 1);
				}
			} else {
				// Set the line color for the minor O1 gridlines.
				setLineAttributes(Identity.O1MinorGrid, 27);
				// Set the line color for the major O1 gridlines.
				setLineAttributes(Identity.O1MajorGrid, 25);
				if (lObj.O1Axis.MajorHashFrame.HashStyle != 0) {
					perspective.setO1MajorGridStyle(lObj.O1Axis.MajorHashFrame.HashStyle - 1);
				}
				if (lObj.O1Axis.MinorHashFrame.HashStyle != 0) {
					perspective.setO1MinorGridStyle(lObj.O1Axis.MinorHashFrame.HashStyle - 1);
				}
			}
		}

	}

	/**
	 * Major grids test bit 4 of nShowStatus and minor grids test bit 8. A grid shows only with its
	 * bit set and a nonzero hash style, and that style minus 1 becomes the grid style. Without a
	 * data axis, steps are automatic. Otherwise bUseGridStep makes a major grid manual with
	 * fGridStep, and bManualMinorHash makes a minor grid manual with count max(1, nMinorHash), so
	 * 0 gives 1.
	 */
	private void setNumericGridProperties(AxisLookClass axisLookClass, DataAxisClass dataAxisClass, IdentObj identObj, boolean isMajor) {

		int flag = isMajor ? 4 : 8;

		int hashStyle = (isMajor ? axisLookClass.MajorHashFrame.HashStyle : axisLookClass.MinorHashFrame.HashStyle);

		boolean shown = (bitwiseAND(axisLookClass.nShowStatus, flag) && hashStyle != 0);
		perspective.setDisplay(identObj, shown);

		if (hashStyle != 0) {
			perspective.setGridStyle(identObj, hashStyle - 1);
		}
		boolean gridAuto;
		if (dataAxisClass == null) {
			gridAuto = true;
		} else {
			gridAuto = isMajor ? !axisLookClass.bUseGridStep : !dataAxisClass.bManualMinorHash;
		}

		perspective.setGridStepAuto(identObj, gridAuto);
		if (!gridAuto) {
			if (isMajor) {
				perspective.setGridStep(identObj, axisLookClass.fGridStep);
			} else {
				perspective.setGridCount(identObj, Math.max(1, axisLookClass.nMinorHash));
			}
		}
	}

	/**
	 * Reversed manual limits are swapped first, so min 50 and max 10 become 10 and 50.
	 * nManualScale 0 makes both ends automatic, 1 makes both manual, 2 only the minimum and 3 only
	 * the maximum. Any other value leaves the auto flags as they were, though the log-scale flag
	 * is still set.
	 */
	private void convertAxisScale(IdentObj identObj, DataAxisClass dataAxisClass) {
		double min = dataAxisClass.fManualScaleMin;
		double max = dataAxisClass.fManualScaleMax;

		if (min > max) {
			min = dataAxisClass.fManualScaleMax;
			max = dataAxisClass.fManualScaleMin;
		}

		perspective.setLogScale(identObj, dataAxisClass.bIsLog);

		switch (dataAxisClass.nManualScale) {
		case 0:
			perspective.setScaleMinAuto(identObj, true);
			perspective.setScaleMaxAuto(identObj, true);
			break;
		case 1:
			perspective.setScaleMinAuto(identObj, false);
			perspective.setScaleMaxAuto(identObj, false);
			perspective.setScaleMin(identObj, min);
			perspective.setScaleMax(identObj, max);
			break;
		case 2:
			perspective.setScaleMinAuto(identObj, false);
			perspective.setScaleMin(identObj, min);
			perspective.setScaleMaxAuto(identObj, true);
			break;
		case 3:
			perspective.setScaleMinAuto(identObj, true);
			perspective.setScaleMaxAuto(identObj, false);
			perspective.setScaleMax(identObj, max);
			break;
		}
	}

	/**
	 * Three passes. First, marker size per series from nDummy4, falling back to nMarkerSize when
	 * it is 0; series 0 also sets the default. Second, line and marker display per series look,
	 * where area risers get no markers, and the chart-wide flags turn true if any series has them.
	 * Third, marker shapes for series and legend markers; non-line series in BLA types always get
	 * shape 1, using series types convertRisers stored.
	 */
	private void convertMarkerShapeAndSize() {
		int size = graph.DLObj.vaSerDep.size();
		for (int i = 0; i < size; i++) {
			SerDepDataClass SerDepDataClass = graph.DLObj.vaSerDep.get(i);

			if (SerDepDataClass == null) {
				continue;
			}

			int nMarkerSize = SerDepDataClass.nDummy4;
			if (SerDepDataClass.nDummy4 == 0) {
				nMarkerSize = graph.LObj.nMarkerSize;
			}
			perspective.setMarkerSize(i, convertMarkerSize(nMarkerSize));

			if (i == 0) {
				perspective.setMarkerSizeDefault(convertMarkerSize(nMarkerSize));
			}
		}

		int size2 = graph.LObj.vaSerDepLook.size();

		boolean seriesHaveLines = false;
		boolean seriesHaveMarkers = false;
		for (int i = 0; i < size2; i++) {
			SerDepLookClass obj = graph.LObj.vaSerDepLook.get(i);
			if (obj == null) {
				continue;
			}

			boolean showLine;
			boolean showMarker;
			int nDataLineType = obj.nDataLineType;

			showLine = convertShowLine(nDataLineType);

			// area risers never show markers
			showMarker = convertShowMarkers(nDataLineType) && getRiserType(i) != PFJ_AREA;

			if (showLine) {
				seriesHaveLines = true;
			}
			if (showMarker) {
				seriesHaveMarkers = true;
			}

			perspective.setMarkerDisplay(i, showMarker);
			perspective.setConnectLineMarkers(i, showLine);
		}

		perspective.setConnectLineMarkers(seriesHaveLines);
		perspective.setMarkerDisplay(seriesHaveMarkers);
		boolean isInheritedBLAZType = getCurrentGraphType().isBLAType();

		size2 = graph.LObj.vaRiserShapes.size();
		for (int i = 0; i < size2; i++) {
			int nShape = (Integer) graph.LObj.vaRiserShapes.get(i);
			int convertedShape = convertMarkerShapes(nShape);

			if ((perspective.getSeriesType(i) != PFJ_LINE) && isInheritedBLAZType) {
				convertedShape = 1;
			}

			perspective.setMarkerShape(perspective.getSeries(i), convertedShape);
			perspective.setMarkerShape(perspective.getLegendMarker(i), convertedShape);
		}
	}

	/**
	 * Line types 1 and 3 show markers. Together with convertShowLine (2 and 3), type 3 shows both
	 * markers and lines, and 0 shows neither.
	 */
	private boolean convertShowMarkers(int nDataLineType) {
		switch (nDataLineType) {
		case 1:
		case 3:
			return true;
		}
		return false;
	}

	private boolean convertShowLine(int nDataLineType) {
		switch (nDataLineType) {
		case 2:
		case 3:
			return true;
		}
		return false;
	}

	/**
	 * Translates stored marker shape codes to perspective codes. 5 and 6 both give 3. 24, 40, 41
	 * and every unlisted code, such as 9, give 1.
	 */
	private int convertMarkerShapes(int nMarkerShape) {
		switch (nMarkerShape) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 18;
		case 3:
			return 4;
		case 4:
			return 2;
		case 5:
			return 3;
		case 6:
			return 3;
		case 7:
			return 12;
		case 8:
			return 6;
		case 10:
			return 17;
		case 13:
			return 7;
		case 16:
			return 5;
		case 17:
			return 8;
		case 18:
			return 9;
		case 24:
			return 1;
		case 25:
			return 11;
		case 27:
			return 10;
		case 32:
			return 15;
		case 37:
			return 13;
		case 38:
			return 14;
		case 40:
		case 41:
			return 1;
		case 48:
			return 16;
		default:
			return 1;
		}
	}

	/**
	 * Divides by 30 and caps at 100: 900 gives 30, while 4000 gives 133 and is capped to 100.
	 * Negative sizes stay negative, e.g. -60 gives -2.
	 */
	private int convertMarkerSize(int nMarkerSize) {
		int x = nMarkerSize / 30;

		if (x > 100) {
			x = 100;
		}
		return x;
	}

	/**
	 * Converts chart-wide settings: revision numbers, dual-axis split and line, stacked connector
	 * lines, title boxes, number formats, label and title fonts and boxes, label skips, null-value
	 * line breaking and manual placement. A title box goes through convertTitleFrame when its text
	 * rotation is nonzero. The X1 and O1 titles share the X-axis title box and font.
	 */
	private void convertMisc() {

		perspective.set3TFCreationRevision(graph.creationRevision);
		perspective.set3TFCreationSubRevision(graph.creationSubRevision);

		perspective.setDualAxisSplitPosition(graph.nSplitPosition);

		perspective.setDisplay(Identity.StackedConnectorLines, graph.bShowStackBarConnectLines);
		setLineAttributes(Identity.StackedConnectorLines, 33);

		if (graph.LObj.DivBipolar.bIsWanted) {
			perspective.setDualAxisLineDisplay(true);
		} else {
			perspective.setDualAxisLineDisplay(false);
		}

		perspective.setRiserBorderMode(1);

		// Each title font's flags are decoded here only to decide whether its frame needs the
		// rotated transform.
		int xychartTitleRotation = convertTextRotation(graph.LObj.Title.nFlags);
		int xyfootnoteTitleRotation = convertTextRotation(graph.LObj.Footnote.nFlags);
		int xysubtitleTitleRotation = convertTextRotation(graph.LObj.SubTitle.nFlags);
		int y1axisTitleRotation = convertTextRotation(graph.LObj.TitleY1Axis.nFlags);
		int xaxisTitleRotation = convertTextRotation(graph.LObj.TitleXAxis.nFlags);

		BoxInstRec xychart_boxInstRec = convertTitleFrame(graph.LObj.xyTitle, xychartTitleRotation != 0);
		BoxInstRec xyfootnote_boxInstRec = convertTitleFrame(graph.LObj.xyFootnote, xyfootnoteTitleRotation != 0);
		BoxInstRec xysubtitile_boxInstRec = convertTitleFrame(graph.LObj.xySubTitle, xysubtitleTitleRotation != 0);
		BoxInstRec y1axis_boxInstRec = convertTitleFrame(graph.LObj.Y1AxisTitle, y1axisTitleRotation != 0);
		BoxInstRec xaxis_boxInstRec = convertTitleFrame(graph.LObj.XAxisTitle, xaxisTitleRotation != 0);

		perspective.setRect(Identity.Title, WriteJAVA_TransformRect(xychart_boxInstRec));
		perspective.setRect(Identity.Footnote, WriteJAVA_TransformRect(xyfootnote_boxInstRec));
		perspective.setRect(Identity.Subtitle, WriteJAVA_TransformRect(xysubtitile_boxInstRec));
		perspective.setRect(Identity.Y1Title, WriteJAVA_TransformRect(y1axis_boxInstRec));
		perspective.setRect(Identity.O1Title, WriteJAVA_TransformRect(xaxis_boxInstRec));
		perspective.setRect(Identity.X1Title, WriteJAVA_TransformRect(xaxis_boxInstRec));

		// hook for formatting the string
		setFormattingProperties();

		// Group labels (Header1)
		for (int i = 0; i < perspective.getNumGroups(); i++) {
			// Every group gets the Header1 font and box, for the group count the perspective
			// reports at this point.
			setTextAttributes(graph.LObj.Header1, perspective.getGroup(i));
			setTitleBoxAttributes(graph.LObj.Header1, perspective.getGroup(i));
		}

		// Y1 Labels (Label3)
		setTextAttributes(graph.LObj.Label3, Identity.Y1Label);
		// Y1 Pie ring Labels (Label3)
		setTextAttributes(graph.LObj.Label3, Identity.PieRingLabel);
		setTitleBoxAttributes(graph.LObj.Label3, Identity.Y1LabelBox);
		setTitleBoxAttributes(graph.LObj.Label3, Identity.PieRingLabelBox);

		// Y2 Labels (Header3)
		setTextAttributes(graph.LObj.Header3, Identity.Y2Label);
		setTitleBoxAttributes(graph.LObj.Header3, Identity.Y2LabelBox);

		// X Labels (Header2)
		if (perspective.getUsePGSDKTimeScaleAxis() && getCurrentGraphType().isBLAType()) {
			// X labels come from Header2 when the PGSDK time scale is used on a BLA type.
			// Otherwise they come from Label2 when an X1 axis is present, and if not, Header2
			// styles the O1 labels.
			setTextAttributes(graph.LObj.Header2, Identity.X1Label);
			setTitleBoxAttributes(graph.LObj.Header2, Identity.X1LabelBox);
		} else {
			if (perspective.isX1AxisPresent()) {
				setTextAttributes(graph.LObj.Label2, Identity.X1Label);
				setTitleBoxAttributes(graph.LObj.Label2, Identity.X1LabelBox);
			} else {
				setTextAttributes(graph.LObj.Header2, Identity.O1Label);
				setTitleBoxAttributes(graph.LObj.Header2, Identity.O1LabelBox);
			}
		}

		// Axis titles
		setTextAttributes(graph.LObj.TitleXAxis, Identity.X1Title);
		setTextAttributes(graph.LObj.TitleY1Axis, Identity.Y1Title);
		setTextAttributes(graph.LObj.TitleY2Axis, Identity.Y2Title);
		setTextAttributes(graph.LObj.TitleXAxis, Identity.O1Title);

		setTextAttributes(graph.LObj.Title, Identity.Title);
		setTextAttributes(graph.LObj.SubTitle, Identity.Subtitle);
		setTextAttributes(graph.LObj.Footnote, Identity.Footnote);

		setTitleBoxAttributes(graph.LObj.Title, Identity.TitleBox);
		setTitleBoxAttributes(graph.LObj.TitleY1Axis, Identity.Y1TitleBox);
		setTitleBoxAttributes(graph.LObj.TitleY2Axis, Identity.Y2TitleBox);
		setTitleBoxAttributes(graph.LObj.TitleXAxis, Identity.O1TitleBox);
		setTitleBoxAttributes(graph.LObj.TitleXAxis, Identity.X1TitleBox);
		setTitleBoxAttributes(graph.LObj.Title, Identity.TitleBox);
		setTitleBoxAttributes(graph.LObj.SubTitle, Identity.SubtitleBox);
		setTitleBoxAttributes(graph.LObj.Footnote, Identity.FootnoteBox);

		perspective.setReverseGroups(graph.DLObj.bColReverse);

		// Same skip rule as in convert3DChart, here taken from the O1 and O2 axis looks.
		// convert3DChart runs later and overwrites these values for 3D types.
		int skip1 = graph.LObj.O1Axis.nLabelSkip;
		int skip2 = graph.LObj.O2Axis.nLabelSkip;
		if (skip1 > 0) {
			perspective.setO1LabelAutoSkip(2);
			perspective.setO1LabelSkipBegin(0);
			perspective.setO1LabelSkipCount(skip1 - 1);
		}
		if (skip2 > 0) {
			perspective.setO2LabelAutoSkip(2);
			perspective.setO2LabelSkipBegin(0);
			perspective.setO2LabelSkipCount(skip2 - 1);
		}

		// Bit 1 of NullBehaviourMask drives breaking of absolute lines, and bit 2 drives breaking
		// of stacked lines.
		perspective.setBreakAbsoluteLines(bitwiseAND(graph.LObj.NullBehaviourMask, 1));
		perspective.setBreakStackedLines(bitwiseAND(graph.LObj.NullBehaviourMask, 2));

		// The mask is used only when present. Bits 0x02, 0x04 and 0x08 are tested for title,
		// subtitle and footnote; the full mask is passed on unchanged.
		if (graph.LObj.hasAutoPlacementMask == true) {

			perspective.setAutoPlacmentMask(graph.LObj.AutoPlacementMask);

			// a cleared bit means the item is placed manually
			if ((graph.LObj.AutoPlacementMask & 0x02) == 0) {
				perspective.setManualPlace(Identity.Title, true);
			}
			if ((graph.LObj.AutoPlacementMask & 0x04) == 0) {
				perspective.setManualPlace(Identity.Subtitle, true);
			}
			if ((graph.LObj.AutoPlacementMask & 0x08) == 0) {
				perspective.setManualPlace(Identity.Footnote, true);
			}
		}
	}

	/**
	 * The border is always written, with an inset of a tenth of the scaled font size and at least
	 * 1, so nSize 1000 gives 97. Style 0 then stops before any fill or line is set. A nonzero
	 * pattern goes to convertPatternFill, which acts only on positive numbers, so a negative
	 * pattern sets no fill. Pattern 0 uses the plain fill color.
	 */
	private void setTitleBoxAttributes(FontInstRec fontInstRec, IdentObj identObj) {

		int nBoxType = convertBorderStyle(fontInstRec.FancyBoxInfo.nStyle);

		setBorderAttributes(identObj, nBoxType, Math.max(1, (int) (fontInstRec.nSize * (xScale) * 0.1)));

		// 0 is a disabled box
		if (nBoxType == 0) {
			return;
		}
		if (0 != fontInstRec.FancyBoxArea.nPattern) {
			convertPatternFill(identObj, fontInstRec.FancyBoxArea);
		} else {
			setFillColor(identObj, fontInstRec.FancyBoxArea.color);
		}

		setLineAttributes(identObj, fontInstRec.FancyBoxLine, false);
	}

	/**
	 * Insets are written only for border types 1, 2, 3 and 5; types 0 and 4 keep whatever insets
	 * the object had.
	 */
	private void setBorderAttributes(IdentObj identObj, int nBoxType, int inset) {
		perspective.setBorderType(identObj, nBoxType);

		if ((nBoxType == 1) || (nBoxType == 2) || (nBoxType == 3) || (nBoxType == 5)) {
			perspective.setTopInset(identObj, inset);
			perspective.setLeftInset(identObj, inset);
			perspective.setBottomInset(identObj, inset);
			perspective.setRightInset(identObj, inset);
		}
	}

	/**
	 * Marker shape 0 gives border 0, 40 gives 2 and 41 gives 3. Every other shape gives 4, which
	 * gets no insets from setBorderAttributes.
	 */
	private int convertBorderStyleFromMarkerShape(int nMarkerShape) {
		switch (nMarkerShape) {
		case 0:
			return 0;
		case 40:
			return 2;
		case 41:
			return 3;
		default:
			return 4;
		}
	}

	/**
	 * Box styles 4, 5, 1 and 2 give borders 2, 3, 4 and 5. 0 and every other code give 0, which
	 * callers treat as no box.
	 */
	private int convertBorderStyle(int nBoxType) {
		switch (nBoxType) {
		case 0:
		default:
			return 0;
		case 4:
			return 2;
		case 5:
			return 3;
		case 1:
			return 4;
		case 2:
			return 5;
		}
	}

	/**
	 * Transforms the frame of a title whose text is rotated.
	 */
	private BoxInstRec convertTitleFrame(BoxInstRec r, boolean bRotated) {
		// An unrotated frame is returned as the same object. A rotated one is rebuilt with integer
		// halves: corners (100, 500) and (300, 400) give dx 200 and dy 100, so halves 100 and 50.
		// The result is xULC 150, yULC 550, xLRC 250 and yLRC 350.
		BoxInstRec rect;

		if (!bRotated) {
			return r;
		}

		{
			int x = r.xULC;
			int y = r.yULC;
			int fw = r.xLRC;
			int fh = r.yLRC;
			int dx = Math.abs(x - fw);
			int dy = Math.abs(y - fh);
			int dx_2 = dx / 2;
			int dy_2 = dy / 2;
			rect = new BoxInstRec();
			rect.xULC = x + (dx_2 - dy_2);
			rect.yULC = y + (dx_2 - dy_2);
			rect.xLRC = x + (dx_2 + dy_2);
			rect.yLRC = y - (dx_2 + dy_2);
		}

		return rect;
	}

	/**
	 * Runs only for pie types. For each series, a deleted record marks the slice deleted.
	 * Otherwise detach distance, slice label (bit 2 of nShowPieLabel), value label (bit 1) and
	 * feeler line are set per slice, and series 0 also sets the chart-wide displays. Group and
	 * ring label autofit both follow ctGroupLabel.bAutoFit being exactly 1.
	 */
	private void convertPie() {

		if (!perspective.isChartPieType()) {
			return;
		}

		int nAutoFitQDRLabels = graph.LObj.PieLook.ctGroupLabel.bAutoFit;
		if (nAutoFitQDRLabels == 1) {
			perspective.setAutofit(Identity.PieGroupLabel, true);
		} else {
			perspective.setAutofit(Identity.PieGroupLabel, false);
		}

		if (nAutoFitQDRLabels == 1) {
			perspective.setAutofit(Identity.PieRingLabel, true);
		} else {
			perspective.setAutofit(Identity.PieRingLabel, false);
		}

		int size = graph.DLObj.vaSerDep.size();
		for (int i = 0; i < size; i++) {

			SerDepDataClass SerDepDataClass = graph.DLObj.vaSerDep.get(i);
			if (SerDepDataClass == null) {
				continue;
			}

			if (SerDepDataClass.bDeleted) {
				perspective.setPieSliceDelete(perspective.getSeries(i), true);
			} else {
				// Set the slice detach setting
				perspective.setPieSliceDetach(perspective.getSeries(i), SerDepDataClass.PieSerDepData.nMove);

				// Individual pie labels are handled here
				perspective.setDisplay(perspective.getPieSliceLabel(i), (SerDepDataClass.PieSerDepData.nShowPieLabel & 2) != 0);
				perspective.setDisplay(perspective.getPieSliceValueLabel(i), (SerDepDataClass.PieSerDepData.nShowPieLabel & 1) != 0);
				perspective.setDisplay(perspective.getPieFeelerLine(i), SerDepDataClass.PieSerDepData.bShowFeeler);

				// All pie labels are handled here
				if (i == 0) {
					perspective.setDisplay(Identity.PieSliceLabel, (SerDepDataClass.PieSerDepData.nShowPieLabel & 2) != 0);
					perspective.setDisplay(Identity.PieSliceValueLabel, (SerDepDataClass.PieSerDepData.nShowPieLabel & 1) != 0);
					perspective.setDisplay(Identity.PieFeelerLine, SerDepDataClass.PieSerDepData.bShowFeeler);
				}
			}

		}

		// Set the line color for the pie feeler lines.
		setLineAttributes(Identity.PieFeelerLine, 27);

		perspective.setDisplay(Identity.PieGroupLabel, graph.LObj.PieLook.bShowGroupLabels);

		perspective.setPieSliceLabelPosition(convertPieLabelPosition(graph.LObj.PieLook.nPlaceDataLabel));

		perspective.setPieSliceValueLabelPosition(convertPieLabelPosition(graph.LObj.PieLook.nPlaceValueLabel));

		SerDepDataClass SerDepObj = graph.DLObj.vaSerDep.get(0);
		// Value format 0 needs a non-null series 0 record with bit 32 set; anything else gives
		// format 1.
		if ((SerDepObj != null) && bitwiseAND(SerDepObj.PieSerDepData.nShowPieLabel, 32)) {
			perspective.setPieValueFormat(0);
		} else {
			// FORMATTED TEXT = 1
			perspective.setPieValueFormat(1);
		}

		// Depth divides by 30 and caps at 100, so 1500 gives 50 and 6000 gives 100.
		int pieDepth = graph.LObj.PieLook.PieDepth / 30;
		if (pieDepth > 100) {
			pieDepth = 100;
		}
		perspective.setPieDepth(pieDepth);

		int c = 0;
		int nRotationDegAngle = graph.LObj.PieLook.nPieRotate;

		// Rotation is reversed and shifted by quadrant: 0, 90, 180 and 270 map to 90, 0, 270 and
		// 180. In between, 45 gives 45, 120 gives 330, 200 gives 250 and 300 gives 150. Values
		// below 0, or 360 and above, leave 0.
		switch (nRotationDegAngle) {
		case (0):
			c = 90;
			break;
		case (90):
			c = 0;
			break;
		case (180):
			c = 270;
			break;
		case (270):
			c = 180;
			break;
		default:

			if (nRotationDegAngle > 0 && nRotationDegAngle < 90) {
				c = 90 - nRotationDegAngle + 0;
			} else if (nRotationDegAngle > 90 && nRotationDegAngle < 180) {
				c = 180 - nRotationDegAngle + 270;
			} else if (nRotationDegAngle > 180 && nRotationDegAngle < 270) {
				c = 270 - nRotationDegAngle + 180;
			} else if (nRotationDegAngle > 270 && nRotationDegAngle < 360) {
				c = 360 - nRotationDegAngle + 90;
			}
			break;
		}
		perspective.setPieRotate((short) c);

		boolean bShowRingLabel = graph.LObj.PieLook.bShowRingLabels;
		perspective.setPieRingTotalDisplay(bShowRingLabel);

		// more settings for pie rings
		int nHoleRatio = graph.LObj.PieLook.nHoleSize;

		perspective.setPieRingSize(nHoleRatio);

		int nPieAdvLookoPiesPerRow = graph.LObj.PieLook.PiesPerRow;
		perspective.setPiesPerRow(nPieAdvLookoPiesPerRow);

		if (graph.LObj.PieLook.bPieTilt) {
			int nPieTilt = graph.LObj.PieLook.nPieTilt;
			perspective.setPieTilt(nPieTilt);
		} else {
			perspective.setPieTilt(0);
		}

		// Pie padding
		perspective.setInsets(Identity.PieFrame, new Insets(graph.LObj.PieLook.ctPie.nFracParaHigh, graph.LObj.PieLook.ctPie.nFracOrthLow,
				graph.LObj.PieLook.ctPie.nFracParaLow, graph.LObj.PieLook.ctPie.nFracOrthHigh));

		// Individual pie slice labels
		setTextAttributes(graph.LObj.Label1, Identity.PieSliceLabel);
		setTitleBoxAttributes(graph.LObj.Label1, Identity.PieSliceLabelBox);

		// Individual pie labels
		setTextAttributes(graph.LObj.Label2, Identity.PieSliceValueLabel);
		setTitleBoxAttributes(graph.LObj.Label2, Identity.PieSliceValueLabelBox);

		// All pie labels (Group Labels)
		setTextAttributes(graph.LObj.Header1, Identity.PieGroupLabel);
		setTitleBoxAttributes(graph.LObj.Header1, Identity.PieGroupLabelBox);

		// The pie frame takes the same area 3 brush and pen 21 as the chart frame.
		setAreaAttributes(Identity.PieFrame, 3, 21);
	}

	/**
	 * Placement 0 gives 1; every other placement gives 2.
	 */
	private int convertPieLabelPosition(int nPlacePieLabel) {
		switch (nPlacePieLabel) {
		case (0):
			return 1;

		default:
			return 2;
		}
	}

	/**
	 * Utility method.
	 *
	 * @param number1
	 * @param number2
	 * @return true if all bits of number2 are set in number1, false otherwise.
	 */
	boolean bitwiseAND(int number1, int number2) {
		// A mask of 0 always yields true, and a multi-bit mask needs every one of its bits.
		return ((number1 & number2) == number2 ? true : false);
	}

	private void convertBar() {

		perspective.setRiserBarGroupSpacing(graph.LObj.nInterGrpThick);

		perspective.setRiserWidth(convertRiserWidth(graph.LObj.nIntraGrpThick));

		boolean isPictograph = graph.LObj.BarLook.bPictograph;
		perspective.setDisplayBarAsPictograph(isPictograph);
	}

	/**
	 * Clamps negatives to 0 and subtracts from 100: 30 gives 70, -5 gives 100 and 120 gives -20.
	 */
	private int convertRiserWidth(int nRiserWidth) {
		if (nRiserWidth < 0) {
			nRiserWidth = 0;
		}

		return 100 - nRiserWidth;
	}

	/**
	 * With the time scale, Y1 scaling, grid units and tick intervals come from the time-axis
	 * record, and the date limits pass through convertDate1900. Otherwise scale, label exclusion,
	 * zero line, off-scale display and zero inclusion come from the Y1 look and data, and stacked
	 * types always include zero. Either way the axis line follows bit 1 and labels bit 2 of
	 * nShowStatus, and the side is applied only for 0 to 2.
	 */
	private void convertY1Axis(boolean isBLATimeScale) {
		AxisLookClass axis = graph.LObj.Y1Axis;

		JGraphType converted_type = getCurrentGraphType();
		boolean bIsStacked = converted_type.isStacked();

		if (isBLATimeScale) {
			perspective.setY1ZeroLineDisplay(false);
			perspective.setY1MustIncludeZero(false);
			perspective.setY1LogScale(false);

			TimeAxisRec tTimeData = graph.TimeAxis;

			perspective.setGridUnitAuto(Identity.Y1MajorGrid, tTimeData.bAutomaticMajorUnit);
			perspective.setGridUnitAuto(Identity.Y1MinorGrid, tTimeData.bAutomaticMinorUnit);

			perspective.setGridUnitCount(Identity.Y1MajorGrid, tTimeData.nMajorInterval);
			perspective.setGridUnitCount(Identity.Y1MinorGrid, tTimeData.nMinorInterval);

			perspective.setMajorGridTickInterval(convertTimeUnit(tTimeData.nMajorUnit));
			perspective.setMinorGridTickInterval(convertTimeUnit(tTimeData.nMinorUnit));

			perspective.setY1ScaleMinAuto(tTimeData.bAutomaticMinimum);
			perspective.setY1ScaleMaxAuto(tTimeData.bAutomaticMaximum);

			perspective.setY1ScaleMin(convertDate1900(tTimeData.fTimeAxisMinimum));
			perspective.setY1ScaleMax(convertDate1900(tTimeData.fTimeAxisMaximum));
		} else {
			DataAxisClass DataAxisClass = graph.DLObj.Y1Data;

			convertAxisScale(Identity.Y1Axis, graph.DLObj.Y1Data);

			perspective.setExcludeMaxLabel(Identity.Y1Label, convertExcludeLabel(axis.nScaleEnd, true));
			perspective.setExcludeMinLabel(Identity.Y1Label, convertExcludeLabel(axis.nScaleEnd, false));

			perspective.setY1ZeroLineDisplay(axis.ZeroLine.bIsWanted);

			perspective.setY1MustIncludeZero(!DataAxisClass.bAutoExcludeZero || bIsStacked);

			perspective.setY1OffScaleDisplay(DataAxisClass.bShowOffScale);
		}

		perspective.setY1AxisLineDisplay(bitwiseAND(axis.nShowStatus, 1));
		perspective.setY1LabelDisplay(bitwiseAND(axis.nShowStatus, 2));

		perspective.setY1AxisDescending(axis.bInvertNumScale);
		perspective.setY1LabelStagger(axis.bStaggered);
		setLineAttributes(Identity.Y1ZeroLine, 11);
		setLineAttributes(Identity.Y1AxisLine, 31);
		if ((axis.Side >= 0) && (axis.Side <= 2)) {
			perspective.setY1AxisSide(axis.Side);
		}
		Color colorY1 = WriteJAVA_ScaleColor(graph.LObj.Label3.color);
		perspective.setFillColor(Identity.Y1Label, colorY1);
	}

	/**
	 * Mirrors the numeric Y1 branch for Y2, without the stacked rule. Zero is included unless
	 * bAutoExcludeZero is set, and Y2 labels take the same Label3 color as Y1 labels.
	 */
	private void convertY2Axis() {
		AxisLookClass Y2Axis = graph.LObj.Y2Axis;
		DataAxisClass DataAxisClass = graph.DLObj.Y2Data;

		convertAxisScale(Identity.Y2Axis, graph.DLObj.Y2Data);

		switch (Y2Axis.Side) {
		case (0):
		case (1):
		case (2):
			perspective.setY2AxisSide(Y2Axis.Side);
			break;
		}

		if ((Y2Axis.nShowStatus & 1) == 1) {
			perspective.setY2AxisLineDisplay(true);
		} else {
			perspective.setY2AxisLineDisplay(false);
		}

		if ((Y2Axis.nShowStatus & 2) == 2) {
			perspective.setY2LabelDisplay(true);
		} else {
			perspective.setY2LabelDisplay(false);
		}

		if (Y2Axis.bInvertNumScale) {
			perspective.setY2AxisDescending(true);
		} else {
			perspective.setY2AxisDescending(false);
		}

		if (DataAxisClass.bAutoExcludeZero) {
			perspective.setY2MustIncludeZero(false);
		} else {
			perspective.setY2MustIncludeZero(true);
		}

		Color colorY2 = WriteJAVA_ScaleColor(graph.LObj.Label3.color);
		perspective.setFillColor(Identity.Y2Label, colorY2);

		if (Y2Axis.bStaggered) {
			perspective.setY2LabelStagger(true);
		} else {
			perspective.setY2LabelStagger(false);
		}

		setLineAttributes(Identity.Y2AxisLine, 32);
		setLineAttributes(Identity.Y2ZeroLine, 12);
		perspective.setY2ZeroLineDisplay(Y2Axis.ZeroLine.bIsWanted);
		perspective.setY2OffScaleDisplay(DataAxisClass.bShowOffScale);
	}

	/**
	 * With the time scale, X1 reads its look from O1Axis and its range from the time-axis record;
	 * otherwise it reads X1Axis and X1Data. The tick-interval setters take no axis, so they hold
	 * the time units of whichever axis used the time scale. Label color comes from Header2.
	 */
	private void convertX1Axis(boolean isBLATimeScale) {
		AxisLookClass axis = null;
		if (isBLATimeScale) {
			axis = graph.LObj.O1Axis;
			perspective.setX1ZeroLineDisplay(false);
			perspective.setX1MustIncludeZero(false);
			perspective.setX1LabelStagger(false);
			perspective.setX1LogScale(false);

			TimeAxisRec tTimeData = graph.TimeAxis;

			perspective.setGridUnitAuto(Identity.X1MajorGrid, tTimeData.bAutomaticMajorUnit);
			perspective.setGridUnitAuto(Identity.X1MinorGrid, tTimeData.bAutomaticMinorUnit);

			perspective.setGridUnitCount(Identity.X1MajorGrid, tTimeData.nMajorInterval);
			perspective.setGridUnitCount(Identity.X1MinorGrid, tTimeData.nMinorInterval);

			perspective.setMajorGridTickInterval(convertTimeUnit(tTimeData.nMajorUnit));
			perspective.setMinorGridTickInterval(convertTimeUnit(tTimeData.nMinorUnit));

			perspective.setX1ScaleMinAuto(tTimeData.bAutomaticMinimum);
			perspective.setX1ScaleMaxAuto(tTimeData.bAutomaticMaximum);

			perspective.setX1ScaleMin(convertDate1900(tTimeData.fTimeAxisMinimum));
			perspective.setX1ScaleMax(convertDate1900(tTimeData.fTimeAxisMaximum));
		} else {
			axis = graph.LObj.X1Axis;
			DataAxisClass DataAxisClass = graph.DLObj.X1Data;

			convertAxisScale(Identity.X1Axis, graph.DLObj.X1Data);

			perspective.setExcludeMaxLabel(Identity.X1Label, convertExcludeLabel(axis.nScaleEnd, true));
			perspective.setExcludeMinLabel(Identity.X1Label, convertExcludeLabel(axis.nScaleEnd, false));
			perspective.setX1ZeroLineDisplay(axis.ZeroLine.bIsWanted);
			perspective.setX1AxisDescending(axis.bInvertNumScale);
			perspective.setX1MustIncludeZero(!DataAxisClass.bAutoExcludeZero);
			perspective.setX1LabelStagger(axis.bStaggered);

			perspective.setX1OffScaleDisplay(DataAxisClass.bShowOffScale);
		}

		perspective.setX1AxisLineDisplay(bitwiseAND(axis.nShowStatus, 1));
		perspective.setX1LabelDisplay(bitwiseAND(axis.nShowStatus, 2));

		if ((axis.Side >= 0) && (axis.Side <= 2)) {
			perspective.setX1AxisSide(axis.Side);
		}
		Color colorX = WriteJAVA_ScaleColor(graph.LObj.Header2.color);
		perspective.setFillColor(Identity.X1Label, colorX);

		setLineAttributes(Identity.X1AxisLine, 30);
		setLineAttributes(Identity.X1ZeroLine, 13);
	}

	/**
	 * Bit 256 of nShowQDRLabels turns on per-series data text: a series shows when its nDummy3 is
	 * above 0, and the chart-wide flag follows series 0 only. Otherwise the chart-wide flag
	 * combines bit 1 (values), bit 2 (series labels) and bit 16 (bubble size) per chart family. A
	 * clear bit 4 means stacked sums, bit 8 shows totals and bit 32 selects percent values.
	 */
	private void convertDataText() {
		boolean show;
		boolean bDoCustomFormat = bitwiseAND(graph.LObj.nShowQDRLabels, 256);

		String template = getDataTextTemplate(graph.LObj.nShowQDRLabels);
		if (bDoCustomFormat) { // custom per datapoint data text
			int iCount = graph.DLObj.vaSerDep.size();

			show = false;
			for (int i = 0; i < iCount; i++) {
				SerDepDataClass SerDepObj = graph.DLObj.vaSerDep.getAt(i);
				if (SerDepObj == null) {
					continue;
				}
				// nDummy3 is either 0 (not set) or the datapoint position.
				perspective.setDisplay(perspective.getDataText(i), (SerDepObj.nDummy3 > 0));
				if (i == 0) {
					if (SerDepObj.nDummy3 > 0) {
						show = true;
					}
				}
			}
		} else {
			// bShowSeriesLabels
			boolean showSeriesLabel = bitwiseAND(graph.LObj.nShowQDRLabels, 2);
			// bShowValueLabels
			boolean showDataValue = bitwiseAND(graph.LObj.nShowQDRLabels, 1);

			boolean showBubbleSize = bitwiseAND(graph.LObj.nShowQDRLabels, 16);

			if (getCurrentGraphType().isBubble()) {
				show = (showDataValue || showBubbleSize);
			} else if (getCurrentGraphType().isGanttType()) {
				show = showSeriesLabel;
			} else {
				show = (showSeriesLabel || showDataValue);
			}

		}
		perspective.setDataTextTemplate(template);
		perspective.setDisplay(Identity.DataText, show);

		perspective.setDataTextPosition(convertDataTextPosition(graph.LObj.Y1Axis.nPlaceQDRLabel));

		perspective.setDataTextPositionSecondary(convertDataTextPosition(graph.LObj.X1Axis.nPlaceQDRLabel));

		perspective.setStackedDataValueSum(!bitwiseAND(graph.LObj.nShowQDRLabels, 4));

		perspective.setDisplay(Identity.DataTextStackedTotalOnTop, bitwiseAND(graph.LObj.nShowQDRLabels, 8));

		perspective.setShowTotalsDisplay(bitwiseAND(graph.LObj.nShowQDRLabels, 8));

		boolean isAsPercent = bitwiseAND(graph.LObj.nShowQDRLabels, 32);

		if (isAsPercent) {
			perspective.setPercentValueFormat(1);
		} else {
			perspective.setPercentValueFormat(0);
		}

		setTextAttributes(graph.LObj.Label1, Identity.DataText);
		setTitleBoxAttributes(graph.LObj.Label1, Identity.DataTextBox);
	}

	/**
	 * Gantt types use [TIME] when bit 1 is set and nothing otherwise. Other types start with
	 * [SERIES] for bit 2, or [DATA] when a numeric or PGSDK time scale is used. They then add
	 * [DATA] for bit 1, separated by a space, so bits 1 and 2 on a category axis give [SERIES]
	 * [DATA]. No bits give an empty template.
	 */
	private String getDataTextTemplate(int nShowQDRLabels) {

		String template = "";

		if (getCurrentGraphType().isGanttType()) {
			if (bitwiseAND(nShowQDRLabels, 1)) {
				template = "[TIME]";
			} else {
				template = "";
			}
		} else {
			boolean numericScaleBasedTemplate = (perspective.getUsePGSDKTimeScaleAxis() || perspective.getUseNumericScaleAxis());
			if (bitwiseAND(nShowQDRLabels, 2)) {
				if (numericScaleBasedTemplate) {
					template = "[DATA]";
				} else {
					template = "[SERIES]";
				}
			}
			if (bitwiseAND(nShowQDRLabels, 1)) {
				if (template.length() == 0) {
					template = "[DATA]";
				} else {
					template = template + " [DATA]";
				}
			}
		}
		return template;
	}

	/**
	 * A positive size is scaled by xScale and stored in VC units. It is also converted to points
	 * against the document height, quantized and capped at 128; if that is not positive, the size
	 * stays relative. E.g. nSize 1000 on a 720-point document gives 976 VC and about 21.97 points
	 * before quantizing. Sizes of 0 or less change no size settings. Rotations 3 and 5 turn
	 * wrapping off.
	 */
	private void setTextAttributes(FontInstRec f, IdentObj identObj) {

		perspective.setTextJustHoriz(identObj, f.justH);
		perspective.setTextJustVert(identObj, f.justV);

		if (f.nSize > 0) {
			double z = f.nSize * (xScale);
			double points = fontSizeVcToPoints(z);
			double pointsQuantized = MathUtilities.quantize(points, 4.0);

			perspective.setFontSizeVC(identObj, (int) z);

			if (pointsQuantized > 0.0) {
				perspective.setFontSizeInPoints(identObj, (float) Math.min(128.0, pointsQuantized));
				perspective.setFontSizeAbsolute(identObj, true);
			} else {
				perspective.setFontSizeAbsolute(identObj, false);
				logger.warn("Using VC font sizes... did you set chart physical size correctly?");
			}
		} else {
			logger.warn("Chart Font Size <= 0, using default");
		}

		perspective.setFontStyle(identObj, WriteJAVA_TransformFontStyle(f.textFace));
		perspective.setTextStrikethrough(identObj, convertTextStrikeThrough(f.textFace));
		setFillColor(identObj, f.color);

		FontNameInfo fontNameInfo = graph.FontMaster.getFontInfo(f.nFontIndex);

		if (fontNameInfo != null) {
			perspective.setFontName(identObj, getString(fontNameInfo.fontName));
		}

		int nTextRotation = convertTextRotation(f.nFlags);

		// vertical text does not wrap
		if ((nTextRotation == 3) || (nTextRotation == 5)) {
			perspective.setTextWrap(identObj, false);
		} else {
			perspective.setTextWrap(identObj, true);
		}

		perspective.setTextRotation(identObj, nTextRotation);
	}

	/**
	 * Treats 32000 VC units as the document height: points = vc / 32000 times the height in
	 * points. On a 720-point document, 976 gives about 21.96.
	 */
	private double fontSizeVcToPoints(double points) {
		points = points / 32000.0;
		points = points * perspective.getDocumentHeightInPoints();
		return points;
	}

	/**
	 * Bit 8 of the text face selects strikethrough.
	 */
	private boolean convertTextStrikeThrough(int textFace) {
		return bitwiseAND(textFace, 8);
	}

	/**
	 * Copies characters up to the first NUL or to the array end, so an array with no NUL yields
	 * its whole content.
	 */
	private String getString(char[] chars) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while ((i < chars.length) && (chars[i] != (char) 0)) {
			sb.append(chars[i++]);
		}
		return sb.toString();
	}

	/**
	 * Later tests win: bit 8 gives 1, bit 32 gives 2, bit 16 gives 4, bit 64 gives 3 and bit 128
	 * gives 5. Flags 8 and 64 together (72) therefore give 3, and no bits give 0.
	 */
	private int convertTextRotation(int nFlags) {
		int nTextRotation = 0;

		if (bitwiseAND(nFlags, 8)) {
			nTextRotation = 1;
		}
		if (bitwiseAND(nFlags, 32)) {
			nTextRotation = 2;
		}
		if (bitwiseAND(nFlags, 16)) {
			nTextRotation = 4;
		}
		if (bitwiseAND(nFlags, 64)) {
			nTextRotation = 3;
		}
		if (bitwiseAND(nFlags, 128)) {
			nTextRotation = 5;
		}

		return nTextRotation;
	}

	/**
	 * Positions 1 to 4 map to 8, 5, 3 and 1; any other position, including 0, gives 4.
	 */
	private int convertDataTextPosition(int nDataTextPosition) {

		int nPosition;
		switch (nDataTextPosition) {
		case 1:
			nPosition = 8;
			break;
		case 2:
			nPosition = 5;
			break;
		case 3:
			nPosition = 3;
			break;
		case 4:
			nPosition = 1;
			break;
		default:
			nPosition = 4;
			break;
		}

		return nPosition;
	}

	/**
	 * Sets the default series line width from riser border 0, then the color mode. Model 4 becomes
	 * 3, with a two-pin color-by-height gradient from the wash colors; other models above 2 become
	 * 1. Auto color by row overrides this with mode 0, but only for revision 2 or later with
	 * subrevision 100 or later. Axis assignment follows each series' bSplitY, and series looping
	 * equals the number of series looks.
	 */
	private void convertSeriesGroupMisc() throws ChartNotSupportedException {

		if (graph.LObj.vaRiserBorders.size() > 0) {
			LineInstRec riserBorderLine = graph.LObj.vaRiserBorders.get(0);
			perspective.setSeriesLineWidthDefault(convertSeriesLineWidthDefault(riserBorderLine.nThick));
		}

		int nColorModel = graph.LObj.ColorModel.nColorModel;
		if (nColorModel > 2) {
			if (nColorModel == 4) {
				nColorModel = 3;
				Color washBeginColor = WriteJAVA_ScaleColor(graph.LObj.ColorModel.washBeginColor);
				Color washEndColor = WriteJAVA_ScaleColor(graph.LObj.ColorModel.washEndColor);

				perspective.setGradientPinLeftColor(Identity.ColorByHeight, washBeginColor, 0);
				perspective.setGradientPinRightColor(Identity.ColorByHeight, washBeginColor, 0);
				perspective.setGradientPinPosition(Identity.ColorByHeight, 0.0, 0);

				perspective.setGradientPinLeftColor(Identity.ColorByHeight, washEndColor, 1);
				perspective.setGradientPinRightColor(Identity.ColorByHeight, washEndColor, 1);
				perspective.setGradientPinPosition(Identity.ColorByHeight, 1.0, 1);

			} else {
				nColorModel = 1;
			}
		}

		if (graph.bAutoColorByRow && (graph.nSubRevision >= 100) && (graph.nRevision >= 2)) {
			perspective.setColorMode(0);
		} else {
			perspective.setColorMode(nColorModel);
		}

		// series are rows unless the axes are swapped
		perspective.setSeriesAreRows(!graph.DLObj.bAxisSwap);
		perspective.setReverseSeries(graph.DLObj.bRowReverse);

		int size10 = graph.DLObj.vaSerDep.size();
		for (int i10 = 0; i10 < size10; i10++) {

			SerDepDataClass serDep = graph.DLObj.vaSerDep.getAt(i10);
			if (serDep == null) {
				continue;
			}

			perspective.setAxisAssignment(i10, serDep.bSplitY);
		}

		perspective.setSeriesLooping(graph.LObj.vaSerDepLook.size());
	}

	/**
	 * Divides by 75 and keeps the result within 0..100: 300 gives 4 and 10000 gives 100.
	 */
	private int convertSeriesLineWidthDefault(int nWidth) {
		return Math.max(Math.min(100, (nWidth / 75)), 0);
	}

	/**
	 * Border types come from each series' riser shape and go to its bar riser, legend marker and
	 * line marker; series 0 also sets the chart-wide identities. Series types are stored when
	 * convertRiserType gives 0 or more. Fill colors follow each riser color, except that a
	 * paint-dependent preset (major type 0) with color model 0 keeps automatic colors.
	 * Transparency (spectrum bin 0x270F) is applied in both cases.
	 */
	private void convertRisers() {

		GraphPresetType type = new GraphPresetType();
		graph.getGraphPresetType(type);
		boolean bPaintDependentTypes = (type.majorType == 0);

		// set the border shape
		int size = graph.LObj.vaRiserShapes.size();
		for (int i = 0; i < size; i++) {
			int nMarkerShape = (Integer) graph.LObj.vaRiserShapes.get(i);
			int nBorderType = convertBorderStyleFromMarkerShape(nMarkerShape);

			setBorderAttributes(perspective.getBarRiser(i), nBorderType, 200);
			setBorderAttributes(perspective.getLegendMarker(i), nBorderType, 200);
			setBorderAttributes(perspective.getLineMarker(i), nBorderType, 200);

			if (i == 0) {
				setBorderAttributes(Identity.BarRiser, nBorderType, 200);
				setBorderAttributes(Identity.LegendMarker, nBorderType, 200);
				setBorderAttributes(Identity.LineMarker, nBorderType, 200);
			}
		}

		boolean bSetSeriesFillColors;

		if (bPaintDependentTypes && (graph.LObj.ColorModel.nColorModel == 0)) {
			bSetSeriesFillColors = false; // paint dependent with auto-color
			// riser fill colors are ignored
		} else {
			bSetSeriesFillColors = true;
		}

		{
			int size1 = graph.DLObj.vaSerDep.size();
			for (int i1 = 0; i1 < size1; i1++) {
				SerDepDataClass serDep = graph.DLObj.vaSerDep.getAt(i1);
				if (serDep == null) {
					continue;
				}

				int nRiserType = convertRiserType(serDep);
				if (nRiserType >= 0) {
					IdentObj series = perspective.getSeries(i1);
					perspective.setSeriesType(series, nRiserType);
				}
			}
		}

		int sizeRiserArea = graph.LObj.vaRiserColors.size();
		for (int i2 = 0; i2 < sizeRiserArea; i2++) {
			AreaInstRec areaInstRec = graph.LObj.vaRiserColors.getAt(i2);
			if (areaInstRec.color.nSpectrumBin == 0x270F) {
				IdentObj series = perspective.getSeries(i2);
				perspective.setTransparentFillColor(series, true);
			} else {
				if (bSetSeriesFillColors) {
					IdentObj series = perspective.getSeries(i2);
					Color javaColor = WriteJAVA_ScaleColor(areaInstRec.color);
					perspective.setFillColor(series, javaColor);
					perspective.setTransparentFillColor(series, false);
				}
			}
		}

		// Each series look sets the series line from getSeriesRiserLineBorder; when that is not
		// null, the error-bar line styles its legend and line markers.
		for (int i3 = 0; i3 < graph.LObj.vaSerDepLook.size(); i3++) {

			SerDepLookClass serDepLook = graph.LObj.vaSerDepLook.getAt(i3);

			LineInstRec lineInstRec = getSeriesRiserLineBorder(i3, serDepLook);

			if (lineInstRec != null) {
				setLineAttributes(perspective.getSeries(i3), lineInstRec, false);
				setLineAttributes(perspective.getLegendMarker(i3), serDepLook.ErrorBarInfo.ErrorBarLine, false);
				setLineAttributes(perspective.getLineMarker(i3), serDepLook.ErrorBarInfo.ErrorBarLine, false);
			}

		}

	}

	/**
	 * Line risers (type 2) and radar line charts take border entry index + 1 from vaRiserBorders;
	 * all other series use their look's error-bar line. Callers skip a null result.
	 */
	private LineInstRec getSeriesRiserLineBorder(int index, SerDepLookClass serDepLook) {
		LineInstRec lineInstRec;
		if ((getRiserType(index) == 2) || getCurrentGraphType().isRadarLine()) {
			// line risers take their border from the riser borders, offset by one
			lineInstRec = graph.LObj.vaRiserBorders.getAt(index + 1);
		} else {
			lineInstRec = serDepLook.ErrorBarInfo.ErrorBarLine;
		}
		return lineInstRec;
	}

	/**
	 * Returns -1 for a null series record, otherwise the riser type for the current graph type.
	 */
	private int getRiserType(int index) {
		SerDepDataClass serDep = graph.DLObj.vaSerDep.getAt(index);
		if (serDep == null) {
			return -1;
		}
		return convertRiserType(serDep);
	}

	/**
	 * 3D types return RiserType3D ordinals, and unlisted codes give Bar3D. Otherwise nEmphasized
	 * picks among the bar, line and area values: line charts map 0, 1, 2 to line, bar, area; area
	 * charts to area, line, bar; bar charts to bar, line, area. Anything else, including other
	 * chart families, gives -1, which callers treat as no change.
	 */
	private int convertRiserType(SerDepDataClass serDep) {
		if (getCurrentGraphType().is3DType()) {
			switch (serDep.nRiserType) {
			case 1:
				return PerspectiveBase.RiserType3D.ColumnArea.ordinal();
			case 2:
				return PerspectiveBase.RiserType3D.ColumnLine.ordinal();
			case 4:
				return PerspectiveBase.RiserType3D.Cube.ordinal();
			case 5:
				return PerspectiveBase.RiserType3D.CutCorner.ordinal();
			case 6:
				return PerspectiveBase.RiserType3D.Sphere.ordinal();
			case 9:
				return PerspectiveBase.RiserType3D.Octagon.ordinal();
			case 10:
				return PerspectiveBase.RiserType3D.Pyramid.ordinal();
			case 11:
				return PerspectiveBase.RiserType3D.RowArea.ordinal();
			case 12:
				return PerspectiveBase.RiserType3D.RowLine.ordinal();
			default:
				return PerspectiveBase.RiserType3D.Bar3D.ordinal();
			}
		}

		int emphasizedAs = serDep.nEmphasized;

		if (getCurrentGraphType().isLineType()) {
			switch (emphasizedAs) {
			case 0:
				return 2;
			case 1:
				return 1;
			case 2:
				return 3;
			}
		}

		if (getCurrentGraphType().isAreaType()) {
			switch (emphasizedAs) {
			case 0:
				return 3;
			case 1:
				return 2;
			case 2:
				return 1;
			}
		}

		if (getCurrentGraphType().isBarType()) {
			switch (emphasizedAs) {
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
			}
		}

		return -1;

	}

	private void convertBackground() {
		setAreaAttributes(Identity.ChartBackground, 1, 0);

	}

	/**
	 * Acts only for positive pattern numbers. The pattern background comes from the record's
	 * separate B channels and the foreground from its main color, both scaled to 8 bits. The
	 * texture is then taken from the pattern table.
	 */
	private void convertPatternFill(IdentObj identObj, AreaInstRec areaInstRec) {

		if (areaInstRec.nPattern > 0) {

			// pattern background color
			Color bg = WriteJAVA_ScaleColor(areaInstRec.nBRed, areaInstRec.nBGreen, areaInstRec.nBBlue);

			// pattern foreground color
			Color fg = WriteJAVA_ScaleColor(areaInstRec.color);

			TexturePaint patternPaint = PatternTable.getTexturePattern(areaInstRec.nPattern, bg, fg);
			perspective.setNPatternFill(identObj, areaInstRec.nPattern);

			perspective.setPatternBackground(identObj, bg);
			perspective.setPaintObject(identObj, patternPaint);
		}
	}

	/**
	 * The current frame gets its rectangle, offset by depth, and the area 3 brush with pen 21, as
	 * do the bottom, side and separator pieces. Unless a piece is transparent, the bottom and
	 * separator are darkened 0.3 toward black from the area 3 color, and the side 0.17. Radar
	 * types make the frame border transparent. A negative resize mode becomes 1.
	 */
	private void convertFrame() {
		IdentObj currentFrame = perspective.getCurrentFrame();

		if (getCurrentGraphType().isRadarType()) {
			perspective.setTransparentBorderColor(currentFrame, true);
		}

		perspective.setFrameDisplay(true);

		Rectangle rect = convertFrameRectangle(graph.LObj.xyFrame);
		perspective.setRect(currentFrame, rect);

		setAreaAttributes(currentFrame, 3, 21);
		setAreaAttributes(Identity.FrameBottom, 3, 21);
		setAreaAttributes(Identity.FrameSide, 3, 21);
		setAreaAttributes(Identity.FrameSeparator, 3, 21);

		if ((null != graph.LObj.AreaColors[3]) && (null != graph.LObj.AreaColors[3].color)) {
			Color defaultFillColor = WriteJAVA_ScaleColor(graph.LObj.AreaColors[3].color);
			if (!perspective.getTransparentFillColor(Identity.FrameBottom)) {
				Color color = GraphicsUtil.darker(defaultFillColor, Color.BLACK, .3);
				perspective.setFillColor(Identity.FrameBottom, color);
			}
			if (!perspective.getTransparentFillColor(Identity.FrameSide)) {
				Color color = GraphicsUtil.darker(defaultFillColor, Color.BLACK, .17);
				perspective.setFillColor(Identity.FrameSide, color);
			}
			if (!perspective.getTransparentFillColor(Identity.FrameSeparator)) {
				Color color = GraphicsUtil.darker(defaultFillColor, Color.BLACK, .3);
				perspective.setFillColor(Identity.FrameSeparator, color);
			}
		}

		if (graph.nFrameResize < 0) {
			perspective.setPlaceResize(currentFrame, 1);
		} else {
			perspective.setPlaceResize(currentFrame, graph.nFrameResize);
		}
	}

	/**
	 * For types that want a depth effect, the rectangle shifts by depth radius times 10 along the
	 * depth angle, truncated. Radius 10 at 45 degrees moves it by 70 in both x and y. This reads
	 * the depth values stored by convert2DHalfMode.
	 */
	private Rectangle convertFrameRectangle(BoxInstRec r) {
		JGraphType converted_type = getCurrentGraphType();
		Rectangle rect = WriteJAVA_TransformRect(r);

		// offset the frame by the depth effect
		if (converted_type.wantDepthEffect()) {
			int angle = perspective.getDepthAngle();
			double dept = perspective.getDepthRadius() * 10;
			int offsetX = (int) (dept * Math.cos(angle * GMathExt.RAD_PER_DEG));
			int offsetY = (int) (dept * Math.sin(angle * GMathExt.RAD_PER_DEG));
			rect.x = rect.x + offsetX;
			rect.y = rect.y + offsetY;
		}
		return rect;
	}

	/**
	 * Turns a day count from 1900 into milliseconds through perspective.getMillisFromDate at
	 * midnight, passing months 1 to 12. The count is split into four-year blocks of 1461 days,
	 * with the first year of each block taken as leap, and months are then stepped through the
	 * 48-month table. Example: 400 falls in a block's second year, January brings the total to
	 * 397, so the date is February 3, 1901. Fractions of a day are dropped.
	 */
	private long convertDate1900(double time) {
		int temp = 0;
		int dayOfMonth = 0;
		int daysSoFar;
		int year = 0;
		int ndxMonth = 0;

		final int DAYSIN4YEARS = 1461;
		final int DAYSIN1YEAR = 365;
		final int DAYSINLEAPYEAR = 366;

		final int[] arrayDaysInMonth = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 31, 28, 31, 30, 31,
				30, 31, 31, 30, 31, 30, 31, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

		temp = (int) (time / DAYSIN4YEARS);
		temp = temp * DAYSIN4YEARS;
		daysSoFar = (int) (time - temp);
		year = (temp / DAYSIN4YEARS) * 4;

		// A count exactly on a block boundary, such as 1461, gives December 31 of the year before,
		// here 1903.
		if (daysSoFar == 0) {
			// last day of the previous year
			long value = perspective.getMillisFromDate(1900 + year - 1, 12, 31, 0, 0, 0);
			return value;
		}

		// These branches skip the completed years of the block. A remainder of 1 to 366 stays in
		// the first year, at month index 0.
		if ((daysSoFar > DAYSINLEAPYEAR) && (daysSoFar <= (DAYSINLEAPYEAR + DAYSIN1YEAR))) {
			year++;
			dayOfMonth = DAYSINLEAPYEAR;
			temp = temp + dayOfMonth;
			ndxMonth = 12;
		} else if ((daysSoFar > (DAYSINLEAPYEAR + DAYSIN1YEAR)) && (daysSoFar <= (DAYSINLEAPYEAR + DAYSIN1YEAR + DAYSIN1YEAR))) {
			year += 2;
			dayOfMonth = DAYSINLEAPYEAR + DAYSIN1YEAR;
			temp = temp + dayOfMonth;
			ndxMonth = 24;
		} else if ((daysSoFar > (DAYSINLEAPYEAR + DAYSIN1YEAR + DAYSIN1YEAR)) && (daysSoFar <= DAYSIN4YEARS)) {
			year += 3;
			dayOfMonth = DAYSINLEAPYEAR + DAYSIN1YEAR + DAYSIN1YEAR;
			temp = temp + dayOfMonth;
			ndxMonth = 36;
		}

		// advance month by month until the day falls within the month
		while ((ndxMonth < 48) && (dayOfMonth < daysSoFar)) {
			dayOfMonth = dayOfMonth + arrayDaysInMonth[ndxMonth];
			if (dayOfMonth < daysSoFar) {
				temp = temp + arrayDaysInMonth[ndxMonth];
				ndxMonth++;
			}
		}

		// The table index runs across four years, so modulo 12 recovers the month before 1 is
		// added. The day is what remains after temp, e.g. 400 - 397 = 3.
		ndxMonth = ndxMonth % 12;
		ndxMonth++;
		year = 1900 + year;

		long value = perspective.getMillisFromDate(year, ndxMonth, (int) (time - temp), 0, 0, 0);

		return value;
	}

	/**
	 * Returns a graph type.
	 *
	 * @throws ChartNotSupportedException
	 */
	private int convertGraphType() throws ChartNotSupportedException {
		// Graph types 0 to 16 are 3D and map through the preset minor type. Selected 2D types map
		// directly or through their family converters, and any other type goes to
		// convertChartTypeSpecial, which throws for unknown minor types. -1 can come back when a
		// stock data format is not listed. Only graph is read.
		int nGraphType = graph.LObj.nGraphType;
		int ptype = -1;

		if ((nGraphType >= 0) && (nGraphType <= 16)) {
			ptype = convertChartType3D();
		} else {
			switch (nGraphType) {
			case 17:
			case 24:
				ptype = convertChartTypeArea();
				break;
			case 18:
			case 25:
				ptype = convertChartTypeBar();
				break;
			case 23:
				ptype = 99;
				break;
			case 30:
				ptype = 86;
				break;
			case 31:
			case 35:
				ptype = convertChartTypeLine();
				break;
			case 34:
				ptype = 85;
				break;
			case 36:
			case 38:
				ptype = convertChartTypePie();
				break;
			case 59:
				ptype = 110;
				break;
			case 60:
				ptype = 106;
				break;
			default:
				ptype = convertChartTypeSpecial();
			}
		}
		return ptype;
	}

	/**
	 * A -1 result leaves the perspective's current graph type in place. Exceptions propagate and
	 * stop convertToPerspective.
	 */
	private void convertChartType() throws ChartNotSupportedException {
		int ptype = convertGraphType();
		if (ptype != -1) {
			perspective.setGraphType(ptype);
		}
	}

	/**
	 * Time unit 1 gives 6, 2 gives 8 and anything else gives 4.
	 */
	private int convertTimeUnit(int chartsvrTimeUnit) {
		switch (chartsvrTimeUnit) {
		case 1:
			return 6;
		case 2:
			return 8;
		default:
			return 4;
		}
	}

	/**
	 * Orientation 0 selects codes 48 to 54 and any other orientation codes 41 to 47. Both follow
	 * the same minor-type pattern: 1, then 2 or 3, 4, 5, then 6 or 7, and 12 each select a code,
	 * and other minor types give the base code.
	 */
	private int convertChartTypeLine() {
		int ptype;
		int orient = graph.LObj.getOrientation();
		GraphPresetType type = new GraphPresetType();
		graph.getGraphPresetType(type);

		switch (orient) {
		case 0:
			switch (type.minorType) {
			case 1:
				ptype = 50;
				break;
			case 2:
			case 3:
				ptype = 52;
				break;
			case 4:
				ptype = 49;
				break;
			case 5:
				ptype = 51;
				break;
			case 6:
			case 7:
				ptype = 53;
				break;
			case 12:
				ptype = 54;
				break;
			default:
				ptype = 48;
				break;
			}
			break;
		default:
			switch (type.minorType) {
			case 1:
				ptype = 43;
				break;
			case 2:
			case 3:
				ptype = 45;
				break;
			case 4:
				ptype = 42;
				break;
			case 5:
				ptype = 44;
				break;
			case 6:
			case 7:
				ptype = 46;
				break;
			case 12:
				ptype = 47;
				break;
			default:
				ptype = 41;
				break;
			}
			break;
		}
		return ptype;
	}

	/**
	 * Same structure as the line mapping: orientation 0 gives 24 to 30 and any other orientation
	 * 17 to 23. Minor types 5, 6 or 7, 8, 9, 10 or 11, and 12 each select a code; everything else
	 * gives the base code 25 or 18.
	 */
	private int convertChartTypeBar() {
		int ptype;
		int orient = graph.LObj.getOrientation();
		GraphPresetType type = new GraphPresetType();
		graph.getGraphPresetType(type);

		switch (orient) {
		case 0:
			switch (type.minorType) {
			case 5:
				ptype = 27;
				break;
			case 6:
			case 7:
				ptype = 29;
				break;
			case 8:
				ptype = 24;
				break;
			case 9:
				ptype = 26;
				break;
			case 10:
			case 11:
				ptype = 28;
				break;
			case 12:
				ptype = 30;
				break;
			default:
				ptype = 25;
				break;
			}
			break;
		default:
			switch (type.minorType) {
			case 5:
				ptype = 20;
				break;
			case 6:
			case 7:
				ptype = 22;
				break;
			case 8:
				ptype = 17;
				break;
			case 9:
				ptype = 19;
				break;
			case 10:
			case 11:
				ptype = 21;
				break;
			case 12:
				ptype = 23;
				break;
			default:
				ptype = 18;
				break;
			}
			break;
		}
		return ptype;
	}

	/**
	 * Minor types choose 31 to 35, with unknown ones falling back to 31. Orientation 0 then adds
	 * 5, so minor 2 with orientation 0 gives 38.
	 */
	private int convertChartTypeArea() {
		int finalType;
		GraphPresetType type = new GraphPresetType();
		graph.getGraphPresetType(type);

		switch (type.minorType) {
		case 1:
			finalType = 31;
			break;
		case 2:
		case 3:
			finalType = 33;
			break;
		case 4:
		case 5:
			finalType = 32;
			break;
		case 6:
		case 7:
			finalType = 34;
			break;
		case 12:
			finalType = 35;
			break;
		default:
			finalType = 31; // default to area
			break;
		}

		int orient = graph.LObj.getOrientation();
		if (orient == 0) {
			return finalType + 5;
		} else {
			return finalType;
		}
	}

	/**
	 * Minor types 0 to 16 each map to a fixed 3D code, several sharing one: 8 to 10 give 7, 11 and
	 * 12 give 10, and 15 and 16 give 12. Outside that range the result is 0.
	 */
	private int convertChartType3D() {
		GraphPresetType type = new GraphPresetType();
		graph.getGraphPresetType(type);
		int minorType = type.minorType;
		int ptype;
		if ((minorType >= 0) && (minorType <= 16)) {
			switch (minorType) {

			case 0:
				ptype = 0;
				break;
			case 1:
				ptype = 4;
				break;
			case 2:
				ptype = 131;
				break;
			case 3:
				ptype = 11;
				break;
			case 4:
				ptype = 2;
				break;
			case 5:
				ptype = 1;
				break;
			case 6:
				ptype = 9;
				break;
			case 7:
				ptype = 6;
				break;
			case 8:
			case 9:
			case 10:
				ptype = 7;
				break;
			case 11:
			case 12:
				ptype = 10;
				break;
			case 13:
				ptype = 14;
				break;
			case 14:
				ptype = 13;
				break;
			case 15:
			case 16:
				ptype = 12;
				break;
			default:
				ptype = 13;
				break;
			}
		} else {
			ptype = 0;
		}
		return ptype;
	}

	/**
	 * Graph type 38 gives 56 for subtype 6 and 55 otherwise. Other pie graph types give 59, 58 or
	 * 60 for subtypes 5, 6 and 7, and 57 otherwise.
	 */
	private int convertChartTypePie() {
		int finalType;
		int nSubType = graph.LObj.SubType;
		int nGraphType = graph.LObj.nGraphType;

		if (nGraphType == 38) {
			switch (nSubType) {
			case 6:
				finalType = 56;
				break;
			default:
				finalType = 55;
				break;
			}
			return finalType;
		}

		switch (nSubType) {
		case 5:
			finalType = 59;
			break;
		case 6:
			finalType = 58;
			break;
		case 7:
			finalType = 60;
			break;
		default:
			finalType = 57;
			break;
		}
		return finalType;
	}

	/**
	 * Handles graph types without a direct mapping, keyed by the preset minor type. Minor 0
	 * depends on orientation, and 5 or 6 depend on the stock data format. Any other minor type is
	 * logged at info level and raises ChartNotSupportedException, which aborts the conversion.
	 */
	private int convertChartTypeSpecial() throws ChartNotSupportedException {
		int ptype;
		GraphPresetType type = new GraphPresetType();
		graph.getGraphPresetType(type);

		switch (type.minorType) {
		case 0:
			int orient = graph.LObj.getOrientation();
			if (orient == 0) {
				ptype = 86;
			} else {
				ptype = 85;
			}
			break;
		case 2:
			ptype = 65;
			break;
		case 3:
			ptype = 61;
			break;
		case 4:
			ptype = 62;
			break;
		case 5:
		case 6:
			ptype = getStockChartType(type.minorType, graph.DLObj.nDataFormatID);
			break;
		case 12:
			ptype = 67;
			break;
		case 13:
			ptype = 127;
			break;
		case 17:
			ptype = 89;
			break;
		case 18:
			ptype = 91;
			break;
		case 20:
			ptype = 68;
			break;
		case 21:
			ptype = 70;
			break;
		case 22:
			ptype = 73;
			break;
		case 60:
			ptype = 106;
			break;
		default:
			if (logger.isInfoEnabled()) {
				logger.info("Chart type not supported.");
			}
			throw new ChartNotSupportedException("Chart type not implemented yet.");
		}
		return ptype;
	}

	/**
	 * Minor type 5 maps data formats 1, 2, 3 and 6 to 73, 128, 79 and 76; minor type 6 maps them
	 * to 74, 129, 80 and 80. Any other combination returns -1, which convertChartType treats as
	 * leaving the type unchanged.
	 */
	private int getStockChartType(int nType, int nDataFormat) {

		int theType = -1;

		switch (nType) {
		case 5:

			switch (nDataFormat) {
			case (1):
				theType = 73;
				break;
			case (2):
				theType = 128;
				break;
			case (3):
				theType = 79;
				break;
			case (6):
				theType = 76;
				break;
			default:
				break;
			}
			break;
		case 6:
			switch (nDataFormat) {
			case (1):
				theType = 74;
				break;
			case (2):
				theType = 129;
				break;
			case (3):
				theType = 80;
				break;
			case (6):
				theType = 80;
				break;
			default:
				break;
			}
			break;
		}
		return theType;
	}

	/**
	 * Legend display, rectangle, placement and marker position come from the graph. Layouts 3, 4
	 * and 5 set label types 3, 2 and 1; other layouts leave the label type as it is. The legend
	 * area uses brush 2 and pen 35, and its border comes from the legend box style, or 0 when
	 * there is none. Placement -1 (indicator 0) takes the stored elements-per-row count. Pie and
	 * funnel types with a nonzero label type always get one marker per row.
	 */
	private void convertLegend() {

		IdentObj legendArea = Identity.LegendArea;

		boolean bLegendWanted = graph.LObj.bLegendWanted;

		int label_placement = convertPlaceLegend(graph.nDefaultLegendIndicator);

		perspective.setLegendDisplay(bLegendWanted);

		int nLegendLayout = graph.LObj.nLegendLayout;

		switch (nLegendLayout) {
		case 3:
			perspective.setLegendLabelType(3);
			break;
		case 4:
			perspective.setLegendLabelType(2);
			break;
		case 5:
			perspective.setLegendLabelType(1);
			break;
		}

		perspective.setLegendRect(WriteJAVA_TransformRect(graph.LObj.Legend));
		perspective.setLegendAutomatic(true);
		perspective.setLegendOrient(2);
		perspective.setPlace(true);
		perspective.setLegendPosition(label_placement);

		perspective.setPlacePosition(legendArea, label_placement);

		setAreaAttributes(legendArea, 2, 35);
		setTextAttributes(graph.LObj.Header4, Identity.LegendText);
		perspective.setLegendMarkerPosition(convertMarkerLayoutMode(graph.nMarkerLayoutMode));

		IdentObj txt = new IdentObj(14);
		perspective.setTextJustHoriz(txt, 0);
		perspective.setDisplay(Identity.LegendTitle, (graph.LObj.bShowSeriesTitle != 0));

		int borderType = 0;
		if (graph.LegendFancyBox != null) {
			borderType = convertBorderStyle(graph.LegendFancyBox.nStyle);
		}

		setBorderAttributes(legendArea, borderType, 200);

		if (label_placement == -1) {
			perspective.setLegendMarkersPerRow(graph.LObj.nLegendElements);
		}

		if (getCurrentGraphType().isPieType() || getCurrentGraphType().isFunnelType()) {
			if (perspective.getLegendLabelType() != 0) {
				perspective.setLegendMarkersPerRow(1);
			}
		}

	}

	/**
	 * Indicators 0, 1, 2 and 3 map to -1, 2, 3 and 1; anything else gives 2, the same as 1.
	 */
	private int convertPlaceLegend(int nAlign) {

		int finalAlign;

		switch (nAlign) {
		case 0:
			finalAlign = -1;
			break;
		case 1:
			finalAlign = 2;
			break;
		case 2:
			finalAlign = 3;
			break;
		case 3:
			finalAlign = 1;
			break;
		default:
			finalAlign = 2;
			break;
		}

		return finalAlign;
	}

	/**
	 * Modes 0 to 4 map to 0, 1, 4, 2 and 3; unknown modes give 0.
	 */
	private int convertMarkerLayoutMode(int nMarkerLayoutMode) {
		int modeFinal;

		switch (nMarkerLayoutMode) {
		case 0:
			modeFinal = 0;
			break;
		case 1:
			modeFinal = 1;
			break;
		case 2:
			modeFinal = 4;
			break;
		case 3:
			modeFinal = 2;
			break;
		case 4:
			modeFinal = 3;
			break;
		default:
			modeFinal = 0;
		}
		return modeFinal;
	}

	/**
	 * Runs only for stock types; riser and tick sizes pass through in VC units as stored. The
	 * high/low data-text template follows nDTXTItem: 0 and 1 always set it, 2 sets [OPEN] only for
	 * data format 3, and 3 sets [CLOSE] for formats 3 or 6. Other combinations keep the previous
	 * template.
	 */
	private void convertStock() {

		if (!getCurrentGraphType().isStockType()) {
			return;
		}

		boolean bShowOpenTick = graph.LObj.StockMktLook.bShowOpen;
		perspective.setStockOpenTicksDisplay(bShowOpenTick);

		boolean bShowCloseTick = graph.LObj.StockMktLook.bShowClose;
		perspective.setStockCloseTicksDisplay(bShowCloseTick);

		perspective.setInterpretAsHLOC(true);

		perspective.setStockRiserWidthVC(graph.LObj.StockMktLook.nHLWidth);
		perspective.setStockTickWidthVC(graph.LObj.StockMktLook.nOCWidth);
		perspective.setStockTickHeightVC(graph.LObj.StockMktLook.nOCHeight);

		perspective.setStockCloseSplitDisplay(false);

		switch (graph.LObj.StockMktLook.nDTXTItem) {
		case (0):
			perspective.setDataTextTemplateHiLo("[HIGH]");
			break;
		case (1):
			perspective.setDataTextTemplateHiLo("[LOW]");
			break;
		case (2):
			if (graph.DLObj.nDataFormatID == 3) {
				perspective.setDataTextTemplateHiLo("[OPEN]");
			}
			break;
		case (3):
			if ((graph.DLObj.nDataFormatID == 3) | (graph.DLObj.nDataFormatID == 6)) {
				perspective.setDataTextTemplateHiLo("[CLOSE]");
			}
			break;
		}
	}

	/**
	 * Runs only for bubble types. Maximum and minimum bubble sizes use the marker-size rule
	 * (divide by 30, cap at 100), and bit 16 of nShowQDRLabels adds [SIZE] to the template.
	 */
	private void convertBubble() {

		if (!getCurrentGraphType().isBubble()) {
			return;
		}

		perspective.setMaxBubbleSize(convertMarkerSize(graph.LObj.BubbleLook.nMaxBubble));
		perspective.setMinBubbleSize(convertMarkerSize(graph.LObj.BubbleLook.nMinBubble));

		setTextAttributes(graph.LObj.Label2, Identity.X1Label);
		perspective.setDisplay(Identity.QuadrantLine, false);

		boolean showBubbleSize = bitwiseAND(graph.LObj.nShowQDRLabels, 16);
		if (showBubbleSize) {
			perspective.setDataTextTemplateBubble("([X], [Y], [SIZE])");
		} else {
			perspective.setDataTextTemplateBubble("([X], [Y])");
		}
	}

	/**
	 * Runs only for gauge types. All five bands are first cleared to a 0..0 range with transparent
	 * fill and border. Shown ranges then fill bands in order, skipping hidden ones and stopping
	 * after five: with ranges hidden, shown, shown, bands 1 and 2 take ranges 2 and 3. Ticks,
	 * labels, needle style, angles and title position follow, and every looped series gets
	 * transparent fill and border.
	 */
	private void convertGauge() {

		if (!getCurrentGraphType().isGaugeType()) {
			return;
		}

		IdentObj[] bands = { perspective.getGaugeBand1(), perspective.getGaugeBand2(), perspective.getGaugeBand3(), perspective.getGaugeBand4(),
				perspective.getGaugeBand5() };

		for (int i = 0; i < bands.length; i++) {
			perspective.setGaugeBandMin(bands[i], 0);
			perspective.setGaugeBandMax(bands[i], 0);
			perspective.setTransparentFillColor(bands[i], true);
			perspective.setTransparentBorderColor(bands[i], true);
		}

		int index = 0;

		for (int i = 0; i < graph.gauge.Range.length; i++) {
			if (index >= bands.length) {
				break;
			}
			if (graph.gauge.Range[i].bShowRange) {
				perspective.setGaugeBandMin(bands[index], graph.gauge.Range[i].fRangeStart);
				perspective.setGaugeBandMax(bands[index], graph.gauge.Range[i].fRangeEnd);
				setFillColor(bands[index], graph.gauge.Range[i].RangeArea.color);
				setLineAttributes(bands[index], graph.gauge.GaugeBorder, false);
				convertSFX(bands[index], graph.gauge.Range[i].RangeArea);
				index++;
			}
		}

		int subFrameBorder = 0;
		if (graph.gauge.GaugeContainerFancyBox != null) {
			subFrameBorder = convertBorderStyle(graph.gauge.GaugeContainerFancyBox.nStyle);
		}
		setBorderAttributes(Identity.SubFrame, subFrameBorder, 200);
		setAreaAttributes(Identity.SubFrame, 3, 21);

		perspective.setPiesPerRow(graph.LObj.PieLook.PiesPerRow);
		perspective.setGaugeBandThicknessVC(graph.gauge.nThickness);
		perspective.setGaugeMajorTickRelativeTickLength(1.0);
		perspective.setGaugeMinorTickRelativeTickLength(0.5);

		setFillColor(perspective.getGaugeBackground(), graph.gauge.GaugeFill.color);

		setLineAttributes(perspective.getGaugeBackground(), graph.gauge.GaugeBorder, false);
		convertSFX(perspective.getGaugeBackground(), graph.gauge.GaugeFill);

		perspective.setGaugeNeedleStyle(5);

		perspective.setDisplay(perspective.getGaugeStyledBackground(), false);
		perspective.setDisplay(perspective.getGaugeBackground(), false);
		perspective.setDisplay(perspective.getGaugeMajorTick(), perspective.getY1MajorGridDisplay());
		perspective.setDisplay(perspective.getGaugeMinorTick(), perspective.getY1MinorGridDisplay());
		perspective.setDisplay(perspective.getGaugeLabel(), perspective.getY1LabelDisplay());

		setLineAttributes(perspective.getGaugeMajorTick(), graph.LObj.LineColors[5], false);
		setLineAttributes(perspective.getGaugeMinorTick(), graph.LObj.LineColors[6], false);
		// start and stop angles are swapped
		perspective.setGaugeStopAngle(graph.gauge.nStartAngle);
		perspective.setGaugeStartAngle(graph.gauge.nStopAngle);
		perspective.setGaugeDescending(graph.LObj.Y1Axis.bInvertNumScale);
		perspective.setGaugeTitlePosition(1);

		setTextAttributes(graph.LObj.Label3, perspective.getGaugeLabel());
		setTitleBoxAttributes(graph.LObj.Label3, perspective.getGaugeLabel());
		setTextAttributes(graph.LObj.Header1, perspective.getGaugeTitle());
		setTitleBoxAttributes(graph.LObj.Header1, perspective.getGaugeTitle());

		// Major ticks need bit 4 of the Y1 show status and a nonzero major hash style; minor ticks
		// need bit 8 and a nonzero minor hash style.
		boolean showMajorTick = (graph.LObj.Y1Axis.nShowStatus & 4) == 4;
		showMajorTick = showMajorTick && (graph.LObj.Y1Axis.MajorHashFrame.HashStyle != 0);
		perspective.setDisplay(perspective.getGaugeMajorTick(), showMajorTick);
		boolean showMinorTick = (graph.LObj.Y1Axis.nShowStatus & 8) == 8;
		showMinorTick = showMinorTick && (graph.LObj.Y1Axis.MinorHashFrame.HashStyle != 0);
		perspective.setDisplay(perspective.getGaugeMinorTick(), showMinorTick);

		// Reads the series count that convertSeriesGroupMisc stored from the number of series
		// looks.
		int nSeries = perspective.getSeriesLooping();

		for (int i = 0; i < nSeries; i++) {
			perspective.setTransparentFillColor(new IdentObj(100, -3, i), true);
			perspective.setTransparentBorderColor(new IdentObj(100, -3, i), true);

		}
		perspective.setDisplay(new IdentObj(119), false);

	}

	/**
	 * Runs only for funnel types and reads series 0 only, allowing it to be null. The explosion
	 * factor, label bits 2 and 1 and the feeler display come from that record, with the labels and
	 * feeler hidden when it is null. Depth divides by 30 with no cap, unlike the pie path, and the
	 * rotation is passed unchanged.
	 */
	private void convertFunnel() {
		if (!getCurrentGraphType().isFunnelType()) {
			return;
		}

		SerDepDataClass serDep = graph.DLObj.vaSerDep.get(0);

		if (serDep != null) {
			perspective.setFunnelVertExplosionFactor(serDep.PieSerDepData.nMove);
		}

		perspective.setPieRotate(graph.LObj.PieLook.nPieRotate);
		if (!graph.LObj.PieLook.bPieTilt) {
			perspective.setPieTilt(0);
		} else {
			int nPieTilt = graph.LObj.PieLook.nPieTilt;
			perspective.setPieTilt(nPieTilt);
		}

		int nPieDepth = graph.LObj.PieLook.PieDepth / 30;
		perspective.setPieDepth(nPieDepth);

		short nShowPieLabel = (serDep == null) ? (short) 0 : serDep.PieSerDepData.nShowPieLabel;

		perspective.setDisplay(Identity.FunnelSliceLabel, bitwiseAND(nShowPieLabel, 2));
		perspective.setDisplay(Identity.FunnelValueLabel, bitwiseAND(nShowPieLabel, 1));
		perspective.setDisplay(Identity.FunnelFeeler, (serDep != null) && serDep.PieSerDepData.bShowFeeler);
		perspective.setDataTextPosition(convertDataTextPosition(graph.LObj.Y1Axis.nPlaceQDRLabel));

		if ((serDep != null) && bitwiseAND(nShowPieLabel, 32)) {
			perspective.setPieValueFormat(0);
		} else {
			perspective.setPieValueFormat(1);
		}

		perspective.setDisplay(Identity.FunnelGroupLabel, graph.LObj.PieLook.bShowGroupLabels);

		setTextAttributes(graph.LObj.Label1, Identity.FunnelSliceLabel);
		setTitleBoxAttributes(graph.LObj.Label1, Identity.FunnelSliceLabelBox);

		// individual values
		setTextAttributes(graph.LObj.Label2, Identity.FunnelValueLabel);
		setTitleBoxAttributes(graph.LObj.Label2, Identity.FunnelValueLabelBox);

		setTextAttributes(graph.LObj.Header1, Identity.FunnelGroupLabel);
		setTitleBoxAttributes(graph.LObj.Header1, Identity.FunnelGroupLabelBox);
	}

	private void convertGantt() {

		perspective.setDisplay(Identity.ChildLinkLine, false);

	}

	/**
	 * Sets label exclusion, the axis line (bit 1), labels (bit 2) and grids (bit 4 major, bit 8
	 * minor). Each grid needs a nonzero hash style, except that radar types show the major grid
	 * whatever its style. When the perspective reports swapped O1 major and minor gridlines, the
	 * two display flags are exchanged. Ordinal spacing 1 extends the axis to the frame edge.
	 */
	private void convertO1Axis() {
		AxisLookClass axis = graph.LObj.O1Axis;
		perspective.setExtendToFrameEdge(graph.LObj.O1Axis.nOrdSpace == 1);
		perspective.setExcludeMaxLabel(Identity.O1Label, convertExcludeLabel(axis.nScaleEnd, true));
		perspective.setExcludeMinLabel(Identity.O1Label, convertExcludeLabel(axis.nScaleEnd, false));

		if ((axis.nShowStatus & 1) == 1) {
			perspective.setO1AxisLineDisplay(true);
		} else {
			perspective.setO1AxisLineDisplay(false);
		}

		if ((axis.nShowStatus & 1) == 1) {
			perspective.setO1AxisLineDisplay(true);
		} else {
			perspective.setO1AxisLineDisplay(false);
		}
		setLineAttributes(Identity.O1AxisLine, 30);

		if ((axis.nShowStatus & 2) == 2) {
			perspective.setO1LabelDisplay(true);
		} else {
			perspective.setO1LabelDisplay(false);
		}

		boolean gridMajor = bitwiseAND(axis.nShowStatus, 4);
		gridMajor &= ((axis.MajorHashFrame.HashStyle != 0) || getCurrentGraphType().isRadarType());

		boolean gridMinor = bitwiseAND(axis.nShowStatus, 8);
		gridMinor &= (axis.MinorHashFrame.HashStyle != 0);

		if (perspective.pgsdkToPfjO1MajorMinorGridlinesSwapped()) {
			perspective.setO1MajorGridDisplay(gridMinor);
			perspective.setO1MinorGridDisplay(gridMajor);
		} else {
			perspective.setO1MajorGridDisplay(gridMajor);
			perspective.setO1MinorGridDisplay(gridMinor);
		}

		switch (axis.Side) {
		case (0):
		case (1):
		case (2):
			perspective.setO1AxisSide(axis.Side);
			break;
		}

		if (axis.bStaggered) {
			perspective.setO1LabelStagger(true);
		} else {
			perspective.setO1LabelStagger(false);
		}

	}

	/**
	 * Only ever switches O2 labels on, and only when the current type's axis descriptor has an O2
	 * axis; otherwise the setting is left untouched.
	 */
	private void convertO2Axis() {
		if (perspective.getJGraphType().getAxisDescriptor().hasO2()) {
			perspective.setO2LabelDisplay(true);
		}
	}

	/**
	 * Each autofit flag is on only when the stored value is exactly 1. O2 and Y2 are set only when
	 * the type returned by perspective.getJGraphType has those axes.
	 */
	private void convertTextAutofit() {

		int nAutoFitQDRLabels = graph.LObj.nAutoFitQDRLabels;

		if (graph.LObj.O1Axis.ctAxis.bAutoFit == 1) {
			perspective.setO1LabelAutofit(true);
		} else {
			perspective.setO1LabelAutofit(false);
		}

		if (perspective.getJGraphType().getAxisDescriptor().hasO2()) {
			if (graph.LObj.O2Axis.ctAxis.bAutoFit == 1) {
				perspective.setO2LabelAutofit(true);
			} else {
				perspective.setO2LabelAutofit(false);
			}
		}

		if (graph.LObj.X1Axis.ctAxis.bAutoFit == 1) {
			perspective.setX1LabelAutofit(true);
		} else {
			perspective.setX1LabelAutofit(false);
		}

		if (graph.LObj.Y1Axis.ctAxis.bAutoFit == 1) {
			perspective.setY1LabelAutofit(true);
		} else {
			perspective.setY1LabelAutofit(false);
		}

		if (perspective.getJGraphType().getAxisDescriptor().hasY2()) {
			if (graph.LObj.Y2Axis.ctAxis.bAutoFit == 1) {
				perspective.setY2LabelAutofit(true);
			} else {
				perspective.setY2LabelAutofit(false);
			}
		}

		perspective.setLegendTextAutofit((graph.LObj.ctLegendHead.bAutoFit == 1));

	}

	/**
	 * Scales the line width to a point size.
	 *
	 * @param advanced_check
	 *            whether the advanced thickness calculation is used.
	 * @return The scaled pointsize
	 */
	private float scaleLineWidthToPointSize(int lineWidth, boolean advanced_check) {
		// Two rules. The basic one is lineWidth / 150, never below 0.25, so 75 gives 0.5 and 15
		// gives 0.25. The advanced one multiplies by 1/32000 of the document height in points
		// divided by 1.33333, times the width-to-height ratio when it exceeds 1. A 720-point
		// document with ratio 1.5 gives about 0.0253 per unit, so 75 gives about 1.9.
		float scale = 3.125e-05f * (perspective.getDocumentHeightInPoints() / 1.33333f)
				* Math.max(1.0f, (float) perspective.getDocumentWidthInTwips() / perspective.getDocumentHeightInTwips());

		if (advanced_check) {
			return Math.max(0.25f, scale * lineWidth);
		} else {
			return Math.max(lineWidth / 150.0f, 0.25f);
		}

	}

	/**
	 * Bit value 1 sets 2 and bit value 2 sets 1, matching the values of java.awt.Font ITALIC and
	 * BOLD; bit value 4 passes through as 4. Face 3 gives 3.
	 */
	private int WriteJAVA_TransformFontStyle(int style) {
		int awtStyle = 0;
		if (bitwiseAND(style, 1)) {
			awtStyle |= 2;
		}
		if (bitwiseAND(style, 2)) {
			awtStyle |= 1;
		}
		if (bitwiseAND(style, 4)) {
			awtStyle |= 4;
		}

		return awtStyle;
	}

	private Color WriteJAVA_ScaleColor(RGB16 integer16) {
		return WriteJAVA_ScaleColor(integer16.red, integer16.green, integer16.blue);
	}

	private Color WriteJAVA_ScaleColor(ColorInstRec color) {
		return WriteJAVA_ScaleColor(color.nRed, color.nGreen, color.nBlue);
	}

	/**
	 * Keeps the high byte of each 16-bit channel, so 0xFFFF gives 255 and 0x8000 gives 128.
	 * Channels must stay within 0..0xFFFF, since java.awt.Color rejects components outside 0..255.
	 */
	private Color WriteJAVA_ScaleColor(int red, int green, int blue) {
		return new Color(red >> 8, green >> 8, blue >> 8);
	}

	/**
	 * Null gives an empty rectangle at the origin. Corners are scaled and truncated, and y is
	 * taken from the lower-right corner's y. Example: xULC 1000, yULC 2000, xLRC 3000 and yLRC 500
	 * give x 976, y 488, width 1953 and height 1464.
	 */
	Rectangle WriteJAVA_TransformRect(BoxInstRec r) {
		Rectangle rect = new Rectangle();

		if (r == null) {
			return rect;
		}

		double left = r.xULC * xScale;
		double top = r.yULC * yScale;
		double right = r.xLRC * xScale;
		double bottom = r.yLRC * yScale;

		rect.x = (int) left;
		rect.y = (int) bottom;
		rect.width = (int) Math.abs(left - right);
		rect.height = (int) Math.abs(top - bottom);

		return rect;
	}

	/**
	 * Reads the perspective's stored graph type on every call, so results depend on
	 * convertChartType having run.
	 */
	private JGraphType getCurrentGraphType() {
		return JGraphType.getJGraphType(perspective.getGraphType());
	}

	/**
	 * A null color is ignored. A transparent color only sets the flag and leaves the previous fill
	 * color stored; otherwise the flag is cleared and the scaled color is written.
	 */
	private void setFillColor(IdentObj obj, ColorInstRec c) {
		if (c == null) {
			return;
		}

		boolean transparent = false;

		// a spectrum bin of 0x270F marks a transparent color
		if (c.nSpectrumBin == 0x270F) {
			transparent = true;
		}

		perspective.setTransparentFillColor(obj, transparent);
		if (!transparent) {
			perspective.setFillColor(obj, WriteJAVA_ScaleColor(c));
		}
	}

	/**
	 * A null record is ignored. fillColor also copies the line color into the fill, as the
	 * LineColors-index overload always does.
	 */
	private void setLineAttributes(IdentObj obj, LineInstRec lc, boolean fillColor) {
		if (lc == null) {
			return;
		}
		if (fillColor) {
			setFillColor(obj, lc.color);
		}
		setLineColor(obj, lc.color);
		setLineWidth(obj, lc);
		setLineDash(obj, lc);
	}

	/**
	 * Styles outside 1..MAX_DASH_STYLE use stroke type 1 with no dash list. Styles 1 to 15 build
	 * the list from their DASH_STYLE row and use stroke type 5. Both paths keep the raw style
	 * through setPGSDKLineStyle. Example: style 3 has lengths 23, 8, 3 and 8; with thickness 75
	 * and the basic rule (factor 0.667) they become about 15.3, 5.3, 2.0 and 5.3.
	 */
	private void setLineDash(IdentObj obj, LineInstRec lc) {

		if (lc == null) {
			return;
		}

		int nTempStyle = lc.nStyle;

		if (nTempStyle < 1 || nTempStyle > MAX_DASH_STYLE) {
			perspective.setLineBasicStrokeType(obj, 1);
			perspective.setPGSDKLineStyle(obj, nTempStyle);

		} else {
			int dashNumber = DASH_STYLE[nTempStyle][0];

			List dashArray = new ArrayList(dashNumber);

			for (int i = 1; i <= dashNumber; i++) {
				dashArray.add(convertDashSpacing(obj, DASH_STYLE[nTempStyle][i], lc.nThick));
			}

			perspective.setLineDash(obj, dashArray);
			perspective.setLineBasicStrokeType(obj, 5);
			perspective.setPGSDKLineStyle(obj, nTempStyle);
		}
	}

	/**
	 * Each length is multiplied by two thirds of the line width in points, but never by less than
	 * 0.666666, so thin lines share one minimum dash length. Thickness 300 under the basic rule (2
	 * points) gives a factor of about 1.33.
	 */
	private double convertDashSpacing(IdentObj obj, int nLength, int nThick) {
		return nLength * Math.max(scaleLineWidthToPointSize(nThick, wantPGSDKAdvancedThicknessCalcualation(obj)) * .666666, .666666);
	}

	/**
	 * Out-of-range LineColors indices are ignored. This overload also sets the fill color from the
	 * line color.
	 */
	private void setLineAttributes(IdentObj obj, int nLineColorsIndex) {
		if (graph.LObj.LineColors.length <= nLineColorsIndex) {
			return;
		}
		setLineAttributes(obj, graph.LObj.LineColors[nLineColorsIndex], true);
	}

	private void setLineWidth(IdentObj obj, LineInstRec lc) {
		if (lc == null) {
			return;
		}

		// advanced vs regular thickness depends on the object ID
		float pointsize = scaleLineWidthToPointSize(lc.nThick, wantPGSDKAdvancedThicknessCalcualation(obj));
		perspective.setLineWidth(obj, pointsize);
	}

	/**
	 * Only objects whose getObjectID is -3 use the advanced thickness rule; all others use
	 * lineWidth / 150.
	 */
	private boolean wantPGSDKAdvancedThicknessCalcualation(IdentObj idobj) {
		return idobj.getObjectID() == -3;
	}

	/**
	 * Mirrors setFillColor for the border: a transparent color sets only the flag and keeps the
	 * previous border color.
	 */
	private void setLineColor(IdentObj obj, ColorInstRec c) {
		if (c == null) {
			return;
		}

		boolean transparent = false;

		// a spectrum bin of 0x270F marks a transparent color
		if (c.nSpectrumBin == 0x270F) {
			transparent = true;
		}

		perspective.setTransparentBorderColor(obj, transparent);
		if (!transparent) {
			perspective.setBorderColor(obj, WriteJAVA_ScaleColor(c));
		}
	}

	/**
	 * Both indices must be in range or nothing is set. A null entry skips only its own part, so a
	 * valid pen still applies when the brush entry is null.
	 */
	private void setAreaAttributes(IdentObj obj, int nBrushIndex, int nPenIndex) {

		if (graph.LObj.AreaColors.length <= nBrushIndex) {
			return;
		}

		if (graph.LObj.LineColors.length <= nPenIndex) {
			return;
		}

		if ((null != graph.LObj.AreaColors[nBrushIndex]) && (null != graph.LObj.AreaColors[nBrushIndex].color)) {
			setFillColor(obj, graph.LObj.AreaColors[nBrushIndex].color);
		}
		if (null != graph.LObj.LineColors[nPenIndex]) {
			setLineAttributes(obj, graph.LObj.LineColors[nPenIndex], false);
		}
	}

	/**
	 * Runs only for histograms. The single histogram riser takes its effects, fill and border from
	 * series 0, so riser color 0 must not be null. Like a line series, its border comes from
	 * getSeriesRiserLineBorder with series look 0.
	 */
	private void convertHistogram() {

		if (!getCurrentGraphType().isHistogram()) {
			return;
		}

		setTextAttributes(graph.LObj.Label2, Identity.X1Label);

		AreaInstRec areaInstRec = graph.LObj.vaRiserColors.getAt(0);

		convertSFX(Identity.HistogramRiser, areaInstRec);

		if (areaInstRec.color.nSpectrumBin == 0x270F) {
			perspective.setTransparentFillColor(Identity.HistogramRiser, true);
		} else {
			perspective.setFillColor(Identity.HistogramRiser, WriteJAVA_ScaleColor(areaInstRec.color));
			perspective.setTransparentFillColor(Identity.HistogramRiser, false);
		}

		LineInstRec lineInstRec = getSeriesRiserLineBorder(0, graph.LObj.vaSerDepLook.getAt(0));
		if (lineInstRec != null) {
			setLineAttributes(Identity.HistogramRiser, lineInstRec, false);
		}

	}

	/**
	 * Result of loadPerspectiveSummary: the converted chart type code, the numeric and date-time
	 * axis flags, the negated bAxisSwap value and the loader's texture count.
	 */
	public static class PerspectiveSummary {
		public int jChartType;
		public boolean isNumericAxis;
		public boolean isDateTimeAxis;
		public boolean seriesAreSwapped;
		public int numMissingTextures;
	}

}
