package com.torvevia.visualization.chartlib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.engines.ChartLibEngine;
import com.torvevia.visualization.chartlib.engines.ChartLibGraphicEngineImpl;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.rendering.formats.OutputType;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The rules the chart engines rest on: the engine is chosen by the graphic id and the feed
 * restrictions of the public graphic, the stacked and horizontal settings change the chart, the dual
 * graphics draw a second value axis, a turned chart takes the defining values of its new graphic, and
 * an unknown graphic id ends with the library's error; an older stacked setting is migrated.
 */
class ChartlibEngineRulesTest
{
    /**
     * Each row names a public graphic id and the engine class's simple name. The ids cover every
     * engine family, with a single and a multi variant where both exist.
     */
    @ParameterizedTest
    @CsvSource({ "vertical_bar, XYEngine", "multi_bar, MultiXYEngine", "pie, PieEngine", "multipie, MultiPieEngine",
        "radar, RadarEngine", "multiradar, MultiRadarEngine", "scatter, ScatterEngine", "multi_scatter, MultiScatterEngine", "waterfall, FloatingBoxEngine",
        "speedometer, GaugeEngine", "funnel, FunnelEngine" })
    void engineByGraphicIdAndRestrictions(String publicId, String engine)
    {
        // The feed restrictions come from the public graphic, so the graphic id is the only thing
        // that varies between rows. Three rows feed every engine in the list.
        GraphicInstance gi = CsvChartExample.graphicInstance(ChartlibChartsTest.rows(3), "businessgraphics/" + publicId);
        // Compares simple class names, so an engine moved to another package still passes but a
        // renamed one fails.
        assertEquals(engine, ChartLibEngine.createEngine(gi, false).getClass().getSimpleName());
    }

    /**
     * The settings are read on the instance first, then their effect is checked on the drawn
     * bytes.
     */
    @Test
    void stackedAndHorizontalSettings() throws Exception
    {
        GraphicInstance gi = CsvChartExample.graphicInstance(ChartlibChartsTest.rows(3), "businessgraphics/horizontal_stacked_bar");
        // horizontal_stacked_bar defines both settings at once: root turns horizontal and the y
        // axis is globally stacked.
        assertEquals(VisuBool.TRUE, gi.getGraphic().getRegion("root").getPropertyValue("General/horizontalOrientation"));
        assertEquals("globallyStacked", ((VisuState) gi.getGraphic().getRegion("root/yaxis").getPropertyValue("stackedState")).getId());

        // All three use the same three rows, so any difference in the bytes comes from the setting
        // alone.
        byte[] plain = ChartlibChartsTest.make("businessgraphics/vertical_bar", OutputType.PNG, 3);
        byte[] stacked = ChartlibChartsTest.make("businessgraphics/vertical_stacked_bar", OutputType.PNG, 3);
        byte[] horizontal = ChartlibChartsTest.make("businessgraphics/horizontal_bar", OutputType.PNG, 3);
        // The check only requires that the images differ, not how they differ.
        assertFalse(Arrays.equals(plain, stacked));
        assertFalse(Arrays.equals(plain, horizontal));
    }

    @ParameterizedTest
    @CsvSource({ "dual_bar, vertical_bar", "dual_line, line", "dual_combined_bar_line, combined_bar_line" })
    void dualGraphicsHaveASecondValueAxis(String dual, String single) throws Exception
    {
        // The dual graphics require a secondary value: the second measure gets its own axis.
        assertFalse(Arrays.equals(ChartlibChartsTest.make("businessgraphics/" + single, OutputType.PNG, 2),
            ChartlibChartsTest.make("businessgraphics/" + dual, OutputType.PNG, 2)));
    }

    /**
     * Third column: whether the chart is drawn before the turn. Drawing writes the layer into the
     * measures' data styles, which the turn must also drop.
     */
    @ParameterizedTest
    @CsvSource({ "vertical_bar, horizontal_bar, false", "vertical_bar, line, false", "vertical_bar, donut, false", "line, vertical_bar, false",
        "line, 3dbar, false", "vertical_bar, line, true", "horizontal_bar, line, true", "line, vertical_bar, true", "line, 3dbar, true" })
    void turnToTakesTheValuesOfTheNewGraphic(String from, String to, boolean drawn) throws Exception
    {
        // The values that make a public graphic (orientation, chart type, donut) are not carried over,
        // nor the layer (bars, lines) a drawn chart keeps in the data styles of its measures.
        GraphicInstance gi = CsvChartExample.graphicInstance(ChartlibChartsTest.rows(2), "businessgraphics/" + from);
        // Rendering here fills the data styles of the measures, the state the drawn rows check is
        // discarded.
        if (drawn)
            gi.makeGraph(true, false).render(OutputType.PNG, new ByteArrayOutputStream());
        // The turn happens on the same instance, so anything kept from the first graphic would
        // show up in the bytes.
        gi.turnTo("businessgraphics/" + to);
        // Size and the two rows must match the reference drawn by make below, because the
        // comparison is byte for byte.
        gi.setSize(320, 240, SizeUnit.PIXEL);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        gi.makeGraph(OutputType.PNG).render(OutputType.PNG, os);
        // Equal bytes mean the turned instance draws exactly as a fresh instance of the target
        // graphic.
        assertArrayEquals(ChartlibChartsTest.make("businessgraphics/" + to, OutputType.PNG, 2), os.toByteArray());
    }

    @Test
    void aRadarOverviewLeavesOutTheLegend() throws Exception
    {
        byte[][] png = new byte[2][];
        for (int i = 0; i < 2; i++)
        {
            // A fresh instance for each pass, so the first rendering cannot leave state behind for
            // the second.
            GraphicInstance gi = CsvChartExample.graphicInstance(ChartlibChartsTest.rows(3), "businessgraphics/radar");
            gi.setSize(320, 240, SizeUnit.PIXEL);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The second pass sets the last flag, the overview by the test's name. That is the
            // only difference between the two images.
            new ChartLibGraphicEngineImpl().process(gi, OutputType.PNG, false, i == 1).render(OutputType.PNG, os);
            png[i] = os.toByteArray();
        }
        assertFalse(Arrays.equals(png[0], png[1]));
    }

    @Test
    void olderStackedSettingIsMigrated()
    {
        GraphicInstance gi = CsvChartExample.graphicInstance(ChartlibChartsTest.rows(3), "businessgraphics/vertical_bar");
        // The older boolean "stacked" is set; the instance must turn it into the stackedState
        // value.
        gi.getGraphic().getRegion("root/yaxis").setPropertyValue("stacked", VisuBool.TRUE);
        // A true "stacked" maps to normalStacked, not to the globallyStacked of the stacked public
        // graphics.
        assertEquals("normalStacked", ((VisuState) gi.getGraphic().getRegion("root/yaxis").getPropertyValue("stackedState")).getId());
    }

    @Test
    void unknownGraphicId()
    {
        // Any RuntimeException is accepted. The message must carry the full unknown id so the
        // caller can tell which graphic failed.
        RuntimeException e = assertThrows(RuntimeException.class,
            () -> ChartlibChartsTest.make("businessgraphics/no_such_chart", OutputType.PNG, 3));
        assertTrue(e.getMessage().contains("businessgraphics/no_such_chart"), e.getMessage());
    }

    @Test
    void aFixedLayoutSnapshotFixesTheWidthOfAnUprightValueAxis()
    {
        // A vertical chart's value axis stands upright: its width is fixed, as the x axis's height.
        GraphicInstance snapped = CsvChartExample.graphicInstance(ChartlibChartsTest.rows(1), "businessgraphics/vertical_bar");
        // The snapshot is taken from a second, separate instance of the same graphic and applied
        // as a template to the first.
        snapped.getGraphic().initFromTemplate(
            CsvChartExample.graphicInstance(ChartlibChartsTest.rows(1), "businessgraphics/vertical_bar").getLayoutSnapshot(false));
        // A vertical chart's horizontal x axis has its height fixed.
        assertEquals("fixed", ((VisuState) snapped.getGraphic().getRegion("root/xaxis").getPropertyValue("layoutInfo/height/mode")).getId());
        // A vertical chart's upright value axis has its width fixed, not its height.
        assertEquals("fixed", ((VisuState) snapped.getGraphic().getRegion("root/yaxis").getPropertyValue("layoutInfo/width/mode")).getId());
    }
}
