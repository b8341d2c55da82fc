/*
 * Renders chart families through CsvChartExample and GraphicInstance.makeGraph, then checks the
 * output. Bitmaps must be PNGs of 320 by 240 with more than one colour, and SVG and XML outputs
 * must parse and contain the data. Geometry is read back from the regions of the graphic map,
 * addressed by ids such as root/plotarea/group@0/series@0/bar@4, with bounding boxes read as left,
 * top, right, bottom. Most tests cut the CSV rows down to a number of measure columns. Others
 * build descriptors and adapters by hand, for two dimensions on one axis or one dimension on each
 * of two axes. Some re-lay out a kept chart to check that no stale state remains.
 */
package com.torvevia.visualization.chartlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.chartlib.adapters.TileChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.component.graphic.GraphicHelper;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.CalculationAdapter;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.GroupingDimensionAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.SubDatasetAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.graphic.ActionType;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColorPalette;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.rendering.formats.OutputType;
import com.torvevia.visualization.trending.Trend;
import com.torvevia.visualization.trending.defaultimpl.DefaultTrendEngine;
import com.torvevia.visualization.window.DataWindow;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * One chart per family, made through GraphicInstance.makeGraph from a small data set built as the
 * library example builds it from CSV rows (a label column and some measure columns): bitmaps must
 * be images of the asked size with more than one colour, vector and XML outputs must parse and hold
 * the data.
 */
class ChartlibChartsTest
{
    /**
     * The header row comes first, then four countries. The columns are the label, Revenue, Cost,
     * Margin and Max, and Max is 200 on every row.
     */
    static final String[] CSV = { "Country,Revenue,Cost,Margin,Max", "France,120,80,40,200", "Germany,150,90,60,200",
        "Italy,90,70,20,200", "Spain,60,30,30,200" };

    /** The CSV rows with the label column and the first measures. */
    static List<String[]> rows(int measures)
    {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : CSV)
        {
            // copyOf keeps the label column plus the first measures columns. For example, with
            // measures 2, "Germany,150,90,60,200" becomes Germany, 150, 90. Asking for more than
            // four measures would pad the row with nulls.
            rows.add(Arrays.copyOf(line.split(","), measures + 1));
        }
        return rows;
    }

    static byte[] make(String graphicId, int outputType, int measures) throws Exception
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // 320 by 240 is the size that assertChartImage checks.
        CsvChartExample.render(rows(measures), graphicId, outputType, 320, 240, os);
        return os.toByteArray();
    }

    static void assertChartImage(byte[] png, String what) throws Exception
    {
        // ImageIO returns null when the bytes are not a readable image, and assertNotNull turns
        // that into a failure naming the chart.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        assertNotNull(image, what);
        assertEquals(320, image.getWidth(), what);
        assertEquals(240, image.getHeight(), what);
        Set<Integer> colours = new HashSet<Integer>();
        // Samples every second pixel in each direction: 160 by 120, that is 19200 pixels for the
        // 320 by 240 image. This is enough to find a second colour.
        for (int y = 0; y < image.getHeight(); y += 2)
        {
            for (int x = 0; x < image.getWidth(); x += 2)
            {
                colours.add(image.getRGB(x, y));
            }
        }
        // An empty or blank render would give a single colour, even at full size.
        assertTrue(colours.size() > 1, what + " is one plain colour");
    }

    /**
     * Each row pairs a public id with the number of measure columns it is fed. treemap is run
     * twice, once with one measure and once with two.
     */
    @ParameterizedTest
    @CsvSource({ "vertical_bar, 3", "horizontal_stacked_100_bar, 3", "line, 3", "surface, 3", "combined_bar_line, 3",
        "pie, 1", "donut, 1", "treemap, 1", "pie_with_depth, 2", "scatter, 2", "bubble, 3", "scatter_matrix, 3", "radar, 3",
        "multi_scatter, 2", "polarscatter, 2", "boxplot, 1", "waterfall, 3", "heatmap, 1", "treemap, 2", "tagcloud, 1", "speedometer, 4",
        "solidgauge, 4", "funnel, 1", "sunburst, 1", "3dbar, 3" })
    void bitmapChart(String publicId, int measures) throws Exception
    {
        // The public id gets the businessgraphics provider prefix, and the id doubles as the
        // failure label.
        assertChartImage(make("businessgraphics/" + publicId, OutputType.PNG, measures), publicId);
    }

    /** The regions of the image map of a chart of the CSV rows. */
    static IRegion[] map(String publicId, int measures)
    {
        // Builds the same instance that make would, but keeps it, so the graphic map can be read
        // after the render.
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(measures), "businessgraphics/" + publicId);
        gi.setSize(320, 240, SizeUnit.PIXEL);
        // makeGraph is given true here, and the graphic map of the result is read back and cast to
        // VisuGraphicMap for its regions.
        return ((VisuGraphicMap) gi.makeGraph(OutputType.PNG, true).getGraphicMap()).getRegions();
    }

    @Test
    void boxesBubblesAndGaugeBand()
    {
        // Waterfall bars and boxes lie side by side inside the chart, each narrower than its category.
        for (String[] chart : new String[][] { { "waterfall", "3" }, { "boxplot", "1" } })
        {
            // Keyed by left edge, so iteration runs from left to right. A later region with the
            // same left edge replaces the right edge stored before it.
            TreeMap<Integer, Integer> spans = new TreeMap<Integer, Integer>();
            for (IRegion r : map(chart[0], Integer.parseInt(chart[1])))
            {
                // The first coordinate set of a region gives its bounding box.
                int[] box = r.getRegionCoordinates()[0].getBoundingBox();
                // Only regions under root/plotarea are kept. All other ids are ignored.
                if (r.getId().startsWith("root/plotarea"))
                    spans.put(box[0], box[2]);
            }
            // The right edge of the previous span. It starts at 0, so the first span may start
            // anywhere at or after the left border.
            int right = 0;
            for (Map.Entry<Integer, Integer> span : spans.entrySet())
            {
                // Each span must start at or after the previous span's right edge, so no two
                // overlap, and must end within the 320-pixel width.
                assertTrue(span.getKey() >= right && span.getValue() <= 320, chart[0] + " " + spans);
                right = span.getValue();
            }
        }
        // Bubbles are sized by their measure, the largest a good part of the chart.
        int largest = 0;
        // Takes the right edge, box[2], of each region whose id contains /scatter@, keeping the
        // largest. Every other region counts as 0.
        for (IRegion r : map("bubble", 3))
            largest = Math.max(largest, r.getId().contains("/scatter@") ? r.getRegionCoordinates()[0].getBoundingBox()[2] : 0);
        assertTrue(largest > 10, "bubble of " + largest + " px");
        // The solid gauge draws a band, not an arc line: the indicator fills a good part of its box.
        for (IRegion r : map("solidgauge", 4))
        {
            // Only indicator regions are measured. Their exact coordinates are a flat list of x, y
            // pairs.
            if (r.getId().contains("/indicator@"))
            {
                double[] c = r.getRegionCoordinates()[0].getExactCoordinates();
                int[] box = r.getRegionCoordinates()[0].getBoundingBox();
                double area = 0;
                // Shoelace sum: for point i the term is x_i*y_{i+1} - x_{i+1}*y_i, and the modulo
                // wraps the last point back to the first. For the unit square (0,0) (1,0) (1,1)
                // (0,1) the terms are 0, 1, 1 and 0, which gives 2, so the area is 1.
                for (int i = 0; i < c.length; i += 2)
                    area += c[i] * c[(i + 3) % c.length] - c[(i + 2) % c.length] * c[i + 1];
                // Half the absolute sum is the area, whichever way the points run. It must exceed
                // a fifth of the bounding box area: for a 100 by 50 box, more than 1000 square
                // pixels, which a thin arc line would not reach.
                assertTrue(Math.abs(area) / 2 > 0.2 * (box[2] - box[0]) * (box[3] - box[1]), "indicator area " + Math.abs(area) / 2);
            }
        }
    }

    @Test
    void waterfallTotalLeavesOutAnEmptyCell()
    {
        // 100, 50, an empty cell and -30: the total bar is 120 high, a fifth taller than the first.
        List<String[]> rows = Arrays.asList(new String[] { "Step", "Amount" }, new String[] { "Start", "100" },
            new String[] { "Sales", "50" }, new String[] { "Loss", "" }, new String[] { "Costs", "-30" });
        // The empty Amount cell stays in the rows, so Loss is still the third category.
        GraphicInstance gi = CsvChartExample.graphicInstance(rows, "businessgraphics/waterfall");
        // Turns on the total bar. After the four data bars it is the fifth bar, index 4.
        gi.getGraphic().getRegion("root").setPropertyValue("General/show-total", VisuBool.TRUE);
        gi.setSize(320, 240, SizeUnit.PIXEL);
        Map<String, Integer> heights = new TreeMap<String, Integer>();
        for (IRegion r : ((VisuGraphicMap) gi.makeGraph(OutputType.PNG, true).getGraphicMap()).getRegions())
        {
            int[] box = r.getRegionCoordinates()[0].getBoundingBox();
            // Height is bottom minus top, stored for every region id, so the two bars below can be
            // looked up by id.
            heights.put(r.getId(), box[3] - box[1]);
        }
        int first = heights.get("root/plotarea/group@0/series@0/bar@0");
        int total = heights.get("root/plotarea/group@0/series@0/bar@4");
        assertTrue(first > 0, heights.toString());
        // Both heights are rounded to whole pixels, so the ratio is compared with a tolerance of
        // 0.05 instead of exactly.
        assertEquals(1.2, (double) total / first, 0.05, heights.toString());
    }

    /**
     * subList(0, 3) keeps the header, France and Germany: two categories, each with Revenue and
     * Cost.
     */
    @Test
    void aPolygonalRadarOfTwoAxesHasAPlotAreaToClick()
    {
        // The two axes face each other: the plot area is a thin band along them, not a line.
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(2).subList(0, 3), "businessgraphics/radar");
        // Polygonal mode is a property of the plot-area region, set before the render.
        gi.getGraphic().getRegion("root/plotarea").setPropertyValue("polygonal", VisuBool.TRUE);
        gi.setSize(320, 240, SizeUnit.PIXEL);
        // Rendered only so the plot-area region gets its coordinates. The returned renderer is not
        // used.
        gi.makeGraph(OutputType.PNG, true);
        double[] c = gi.getGraphic().getRegion("root/plotarea").getRegionCoordinates()[0].getExactCoordinates();
        double area = 0;
        for (int i = 0; i < c.length; i += 2)
            area += c[i] * c[(i + 3) % c.length] - c[(i + 2) % c.length] * c[i + 1];
        // The same shoelace area as above. More than 100 square pixels rules out a plot area that
        // has collapsed to a line.
        assertTrue(Math.abs(area) / 2 > 100, Arrays.toString(c));
    }

    /** Regions and their cities, two dimensions on one axis, with revenue and cost by city. */
    static GraphicInstance citiesByRegion(String graphicId)
    {
        // Row 0 holds the Region dimension and row 1 the City dimension. Index 0 of each row is
        // the name, and indices 1 to 4 are the labels that copyOfRange(…, 1, 5) cuts out.
        String[][] labels = { { "Region", "North", "North", "South", "South" }, { "City", "Oslo", "Bergen", "Rome", "Madrid" } };
        DataDescriptor dd = new DataDescriptor();
        DatasetDescriptor dsd = new DatasetDescriptor();
        AnalysisAxis axis = new AnalysisAxis();
        DimensionLabelsAdapter[] dlas = new DimensionLabelsAdapter[2];
        for (int i = 0; i < 2; i++)
        {
            // Both dimension descriptions go onto the same AnalysisAxis, so they form one axis.
            // The single AnalysisAxisAdapter built below carries both label adapters in the same
            // order.
            axis.addDimensionLabels(new DimensionLabels(labels[i][0], DataType.STRING, DataStructure.SIMPLE));
            dlas[i] = new DimensionLabelsAdapter(labels[i][0]);
            dlas[i].setTitle(labels[i][0]);
            dlas[i].setData(new StringLabelData(Arrays.copyOfRange(labels[i], 1, 5)));
        }
        dsd.addAxis(axis);
        MeasureValuesGroup group = new MeasureValuesGroup();
        MeasureValuesAdapter[] mvas = new MeasureValuesAdapter[2];
        String[] measures = { "Revenue", "Cost" };
        for (int i = 0; i < 2; i++)
        {
            group.addMeasureValues(new MeasureValues(measures[i]));
            mvas[i] = new MeasureValuesAdapter(measures[i]);
            mvas[i].setTitle(measures[i]);
            // One value per city, in label order: revenue 120, 90, 60, 110 and cost 80, 70, 30,
            // 95.
            mvas[i].setData(new DoubleValueData(i == 0 ? new double[] { 120, 90, 60, 110 } : new double[] { 80, 70, 30, 95 }));
        }
        dsd.addValueGroup(group);
        dd.setDatasetDescriptor(dsd);
        DataAdapter da = new DataAdapter();
        // Mirrors the descriptor with one axis adapter and one value group adapter holding both
        // measures. The empty arrays mean there are no grouping dimensions, calculations or
        // sub-datasets.
        da.setDataset(new DatasetAdapter(new AnalysisAxisAdapter[] { new AnalysisAxisAdapter(dlas, new GroupingDimensionAdapter[0]) },
            new MeasureValuesGroupAdapter[] { new MeasureValuesGroupAdapter(mvas, new CalculationAdapter[0]) }, new SubDatasetAdapter[0]));
        // A new client and instance on every call, so each graphic id starts from the same data
        // and size.
        GraphicInstance gi = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory().getGraphicInstance(graphicId);
        gi.setDataDescriptor(dd);
        gi.setDataAdapter(da);
        gi.setSize(320, 240, SizeUnit.PIXEL);
        return gi;
    }

    @Test
    void twoDimensionsOnOneAxis() throws Exception
    {
        // The treemap nests the cities in their regions, coloured by the second measure.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The renderer that makeGraph returns writes the PNG into the stream.
        citiesByRegion("businessgraphics/treemap").makeGraph(OutputType.PNG).render(OutputType.PNG, os);
        assertChartImage(os.toByteArray(), "treemap");
        // Both dimensions feed the first axis feed: one heatmap cell (of the first measure) and one
        // tree context per city.
        int cells = 0;
        // Regions whose id starts with root/plotarea/zone are counted as heatmap cells.
        for (IRegion r : ((VisuGraphicMap) citiesByRegion("businessgraphics/heatmap").makeGraph(OutputType.PNG, true, true).getGraphicMap()).getRegions())
            cells += r.getId().startsWith("root/plotarea/zone") ? 1 : 0;
        // Four cities give four cells. A count of two would mean the cells followed the regions
        // instead of the cities.
        assertEquals(4, cells);
        os = new ByteArrayOutputStream();
        citiesByRegion("datagraphics/tree").makeGraph(OutputType.XML).render(OutputType.XML, os);
        // Splitting on "<C " gives one more piece than there are occurrences when text follows the
        // last one, hence the minus one. Four pieces less one means one element per city.
        assertEquals(4, os.toString("UTF-8").split("<C ").length - 1, os.toString("UTF-8"));
    }

    @Test
    void paletteAndTitleFromOutside() throws Exception
    {
        // A palette set on the instance and the title the chart service sets are drawn.
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(1), "businessgraphics/vertical_bar");
        // The palette string is passed as it stands. The assertion below expects its colour to
        // appear in the SVG as fill #ff0000.
        gi.setColorPalette(new VisuColorPalette("[0;[255;0;0;0]]"));
        GraphicHelper.setTitle(gi, "Sales by country");
        gi.setSize(320, 240, SizeUnit.PIXEL);
        // SVG is rendered straight to a byte array and read as UTF-8, so the title text can be
        // searched.
        String svg = new String(gi.makeGraph(OutputType.SVG).render(OutputType.SVG), StandardCharsets.UTF_8);
        assertTrue(svg.contains("fill=\"#ff0000\"") && svg.contains("Sales by country"), svg);
    }

    @Test
    void aPolishTitleJoinsTwoDimensionsWithSpaces() throws Exception
    {
        GraphicInstance gi = citiesByRegion("businessgraphics/sunburst");
        // the default title of a sunburst names the measure and the dimensions
        gi.setInChartMessagesLocale(new Locale("pl"));
        // The test expects the two dimension names joined by the Polish "i", with spaces around
        // it.
        String svg = new String(gi.makeGraph(OutputType.SVG, false, true).render(OutputType.SVG), StandardCharsets.UTF_8);
        assertTrue(svg.contains("Region i City"), svg);
    }

    @Test
    void tileChart() throws Exception
    {
        // A tile shows measures only: the label column has no feed and is left out.
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(1), "businessgraphics/tile");
        gi.setSize(320, 240, SizeUnit.PIXEL);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // After this render, the root/tileTitle and root/tileSubTitle regions hold coordinates
        // that can be read.
        gi.makeGraph(OutputType.PNG, true, true).render(OutputType.PNG, os);
        assertChartImage(os.toByteArray(), "tile");
        // The title's area lies above the subtitle's, as wide.
        double[] title = gi.getGraphic().getRegion("root/tileTitle").getRegionCoordinates()[0].getExactCoordinates();
        double[] sub = gi.getGraphic().getRegion("root/tileSubTitle").getRegionCoordinates()[0].getExactCoordinates();
        // The coordinates are read as left, top, right, bottom. The title must share the
        // subtitle's left and right, keep its own top, and end where the subtitle starts.
        // Comparing the string forms makes the match exact.
        assertEquals(Arrays.toString(new double[] { sub[0], title[1], sub[2], sub[1] }), Arrays.toString(title));
    }

    @Test
    void aTileWithoutRoomForItsValue() throws Exception
    {
        // A KPI height ratio of 0 (its minimum) gives the value no zone: the title is drawn, the
        // value and its marker against the previous value (40) are not.
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(3), "businessgraphics/tile");
        // rows(3) gives France Revenue 120, Cost 80 and Margin 40. The ratio is set as a string on
        // root/kpi before the render.
        gi.getGraphic().setPropertyValue("root/kpi", "kpiHeightRatio", "0");
        gi.setSize(320, 240, SizeUnit.PIXEL);
        String svg = new String(gi.makeGraph(OutputType.SVG, false, true).render(OutputType.SVG), StandardCharsets.UTF_8);
        // Text is drawn, but neither the value 120 nor any polygon appears in the SVG.
        assertTrue(svg.contains("<text") && !svg.contains(">120<") && !svg.contains("<polygon"), svg);
    }

    @Test
    void aTileTitleThatNoLongerWrapsLosesItsSecondLine() throws Exception
    {
        List<String[]> rows = Arrays.asList(new String[] { "Country", "Revenue of all the shops in the northern region" },
            new String[] { "France", "120" });
        GraphicInstance gi = CsvChartExample.graphicInstance(rows, "businessgraphics/tile");
        gi.setSize(320, 240, SizeUnit.PIXEL);
        // The chart object from this first render is kept, so it can be laid out again without
        // building a new instance.
        TileChartAdapter tile = (TileChartAdapter) ((ChartRenderer) gi.makeGraph(OutputType.SVG, false, true)).getChart();
        // the same tile laid out again with a title that fits on one line
        gi.getDataAdapter().getDataset().getValueGroupList()[0].getMeasureValuesList()[0].setTitle("Revenue");
        // The measure's title has just been changed in the existing data adapter. Only the layout
        // is run again; the tile is not rebuilt.
        tile.getBaseChart().layout(null, false);
        // A new renderer draws the second layout of the same tile. No "northern" in it shows that
        // the wrapped second line from the first layout was cleared.
        String svg = new String(new ChartRenderer(false, OutputType.SVG, null, gi, tile).render(OutputType.SVG), StandardCharsets.UTF_8);
        assertTrue(svg.contains(">Revenue<") && !svg.contains("northern"), svg);
    }

    @Test
    void aTileShownAbbreviatedThenInFullLosesItsAbbreviation() throws Exception
    {
        List<String[]> rows = Arrays.asList(new String[] { "Country", "Revenue" }, new String[] { "France", "1234567" });
        GraphicInstance gi = CsvChartExample.graphicInstance(rows, "businessgraphics/tile");
        // In niceFormatMode, 1234567 is expected to be shown with a K suffix, as the first
        // assertion checks.
        gi.getGraphic().setPropertyValue("root/kpi", "kpiTextMode", "niceFormatMode");
        gi.setSize(320, 240, SizeUnit.PIXEL);
        ChartRenderer renderer = (ChartRenderer) gi.makeGraph(OutputType.SVG, false, true);
        // The render that follows uses the same chart with the mode switched, so any abbreviation
        // left over from this one would show there.
        assertTrue(new String(renderer.render(OutputType.SVG), StandardCharsets.UTF_8).contains(">K<"));
        TileChartAdapter tile = (TileChartAdapter) renderer.getChart();
        // Full mode followed by a new layout must drop the K and show all seven digits.
        gi.getGraphic().setPropertyValue("root/kpi", "kpiTextMode", "full");
        tile.getBaseChart().layout(null, false);
        String svg = new String(new ChartRenderer(false, OutputType.SVG, null, gi, tile).render(OutputType.SVG), StandardCharsets.UTF_8);
        assertTrue(svg.contains(">1234567<") && !svg.contains(">K<"), svg);
    }

    @ParameterizedTest
    @ValueSource(strings = { "multipie", "multiradar", "multi_bar", "multi_line" })
    void multiChart(String publicId) throws Exception
    {
        // Two axes (years by countries): one chart per country, the years inside each chart.
        DataDescriptor dd = new DataDescriptor();
        DatasetDescriptor dsd = new DatasetDescriptor();
        AnalysisAxisAdapter[] axes = new AnalysisAxisAdapter[2];
        // Year labels feed the first axis and Country labels the second. Each dimension sits alone
        // on its own AnalysisAxis.
        String[][] labels = { { "Year", "2020", "2021" }, { "Country", "France", "Germany" } };
        for (int i = 0; i < 2; i++)
        {
            AnalysisAxis axis = new AnalysisAxis();
            axis.addDimensionLabels(new DimensionLabels(labels[i][0], DataType.STRING, DataStructure.SIMPLE));
            dsd.addAxis(axis);
            DimensionLabelsAdapter dla = new DimensionLabelsAdapter(labels[i][0]);
            dla.setTitle(labels[i][0]);
            dla.setData(new StringLabelData(Arrays.copyOfRange(labels[i], 1, 3)));
            axes[i] = new AnalysisAxisAdapter(new DimensionLabelsAdapter[] { dla }, new GroupingDimensionAdapter[0]);
        }
        MeasureValuesGroup group = new MeasureValuesGroup();
        group.addMeasureValues(new MeasureValues("Revenue"));
        dsd.addValueGroup(group);
        dd.setDatasetDescriptor(dsd);
        MeasureValuesAdapter mva = new MeasureValuesAdapter("Revenue");
        mva.setTitle("Revenue");
        // A 2 by 2 array holding one revenue value for each year and country pair of the two axes.
        mva.setData(new DoubleValueData(new double[][] { { 120, 150 }, { 90, 60 } }));
        DataAdapter da = new DataAdapter();
        da.setDataset(new DatasetAdapter(axes, new MeasureValuesGroupAdapter[] {
            new MeasureValuesGroupAdapter(new MeasureValuesAdapter[] { mva }, new CalculationAdapter[0]) }, new SubDatasetAdapter[0]));

        GraphicInstance gi = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory()
            .getGraphicInstance("businessgraphics/" + publicId);
        gi.setDataDescriptor(dd);
        gi.setDataAdapter(da);
        gi.setSize(320, 240, SizeUnit.PIXEL);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        gi.makeGraph(OutputType.PNG).render(OutputType.PNG, os);
        assertChartImage(os.toByteArray(), publicId);
    }

    @Test
    void aStackedMultiRadarInAWindowScalesToItsTotals()
    {
        // Revenue and cost stacked, one radar per country, drawn in a data window with its own scale.
        DataDescriptor dd = new DataDescriptor();
        DatasetDescriptor dsd = new DatasetDescriptor();
        AnalysisAxisAdapter[] axes = new AnalysisAxisAdapter[2];
        // Three years by two countries. The axes are built in the same way as in multiChart.
        String[][] labels = { { "Year", "2020", "2021", "2022" }, { "Country", "France", "Germany" } };
        for (int i = 0; i < 2; i++)
        {
            AnalysisAxis axis = new AnalysisAxis();
            axis.addDimensionLabels(new DimensionLabels(labels[i][0], DataType.STRING, DataStructure.SIMPLE));
            dsd.addAxis(axis);
            DimensionLabelsAdapter dla = new DimensionLabelsAdapter(labels[i][0]);
            dla.setTitle(labels[i][0]);
            dla.setData(new StringLabelData(Arrays.copyOfRange(labels[i], 1, labels[i].length)));
            axes[i] = new AnalysisAxisAdapter(new DimensionLabelsAdapter[] { dla }, new GroupingDimensionAdapter[0]);
        }
        MeasureValuesGroup group = new MeasureValuesGroup();
        MeasureValuesAdapter[] mvas = new MeasureValuesAdapter[2];
        String[] measures = { "Revenue", "Cost" };
        // Indexed as values[measure][country][year]. Germany's 2020 revenue is values[0][1][0] =
        // 150 and its cost is values[1][1][0] = 90, which gives the total of 240.
        double[][][] values = { { { 120, 90, 100 }, { 150, 60, 110 } }, { { 80, 70, 60 }, { 90, 30, 50 } } };
        for (int i = 0; i < 2; i++)
        {
            group.addMeasureValues(new MeasureValues(measures[i]));
            mvas[i] = new MeasureValuesAdapter(measures[i]);
            mvas[i].setTitle(measures[i]);
            mvas[i].setData(new DoubleValueData(values[i]));
        }
        dsd.addValueGroup(group);
        dd.setDatasetDescriptor(dsd);
        DataAdapter da = new DataAdapter();
        da.setDataset(new DatasetAdapter(axes, new MeasureValuesGroupAdapter[] { new MeasureValuesGroupAdapter(mvas, new CalculationAdapter[0]) },
            new SubDatasetAdapter[0]));
        GraphicInstance gi = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory().getGraphicInstance("businessgraphics/multiradar");
        gi.setDataDescriptor(dd);
        gi.setDataAdapter(da);
        // normalStacked on the y axis stacks cost on revenue, so each spoke carries a revenue
        // point and a total point.
        gi.getGraphic().getRegion("root/yaxis").setPropertyValue("stackedState", new VisuState("normalStacked"));
        gi.setSize(500, 300, SizeUnit.PIXEL);
        // No fixed scale, and a data window with no data ranges: the windowed graphic is scaled
        // from the data the window shows.
        gi.getWindowManager().setFixedScale(false);
        gi.getWindowManager().setDataWindow(DataWindow.getNewWindow(new DataRange[0], null));
        Map<String, double[]> points = new TreeMap<String, double[]>();
        // Region id maps to exact coordinates. For a radar point, [0] and [1] are its x and y.
        for (IRegion r : ((VisuGraphicMap) gi.getWindowManager().getWindowedGraphic(OutputType.PNG, true).getGraphicMap()).getRegions())
            points.put(r.getId(), r.getRegionCoordinates()[0].getExactCoordinates());
        // Germany's points: revenue then the stacked totals, 2020 to 2022. Along the 2020 spoke the
        // total of 240 lies 90 beyond the revenue, along the 2021 spoke 30: three times as far.
        double[] rev2020 = points.get("root/plotarea/group@1/radar@6"), rev2021 = points.get("root/plotarea/group@1/radar@7");
        // In group@1, radar@9 and radar@10 are the 2020 and 2021 totals that match radar@6 and
        // radar@7.
        double[] total2020 = points.get("root/plotarea/group@1/radar@9"), total2021 = points.get("root/plotarea/group@1/radar@10");
        // hypot gives the straight distance from a revenue point to its total point. On a linear
        // scale this distance is proportional to the cost stacked on that spoke: 90 against 30.
        double along2020 = Math.hypot(total2020[0] - rev2020[0], total2020[1] - rev2020[1]);
        double along2021 = Math.hypot(total2021[0] - rev2021[0], total2021[1] - rev2021[1]);
        // The 0.2 tolerance covers pixel rounding on the 500 by 300 chart, and the region ids go
        // into the failure message.
        assertEquals(3, along2020 / along2021, 0.2, points.keySet().toString());
    }

    @ParameterizedTest
    @CsvSource({ "businessgraphics/vertical_bar, Germany", "businessgraphics/pie, Revenue" })
    void vectorChart(String graphicId, String text) throws Exception
    {
        // With one measure, the bar chart is expected to show Germany as a category label, and the
        // pie to show the measure name.
        String svg = new String(make(graphicId, OutputType.SVG, 1), StandardCharsets.UTF_8);
        // The parser throws if the SVG is not well-formed XML. The parsed document is discarded.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)));
        assertTrue(svg.contains(text), svg);
    }

    @Test
    void aLongFilteredRunIsSkipped()
    {
        // All points but the last are filtered out on the label axis: the iterator steps over them
        // to the last point.
        List<String[]> rows = new ArrayList<String[]>();
        // The header names the label column and the single measure.
        rows.add(new String[] { "Country", "Revenue" });
        // 100000 data rows, C0 to C99999, each with a revenue equal to its index, so the last
        // row's value is 99999.
        for (int i = 0; i < 100000; i++)
            rows.add(new String[] { "C" + i, String.valueOf(i) });
        GraphicInstance gi = CsvChartExample.graphicInstance(rows, "businessgraphics/vertical_bar");
        // Iterates the primary feed's dimension points for the Revenue measure under one
        // FilterInfo, which filters out every row but the last.
        DataFiltersIterator points = new DataFiltersIterator(gi, new XYDataHandlerContainer(gi, false).getPrimaryFeedDimensionsHandler().getIterator(),
            null, new MeasureValues[] { (MeasureValues) gi.getDataDescriptor().getDataContainerById("Revenue") },
            new FilterInfo[] { new FilterInfo(0, 0, 99998) });
        // A single nextDC call has to step over all 99999 filtered points. The value 99999.0 shows
        // that it returned the last row.
        assertEquals(99999.0, points.nextDC(true, null, true).getMeasureValuesContexts()[0].getValue());
    }

    @Test
    void axisLabelFiltersWithoutAMultiplier()
    {
        // No dimension feeds the chart multiplier: the axis label filters walk the countries alone.
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(2), "businessgraphics/vertical_bar");
        MultiXYDataHandlerContainer handlers = new MultiXYDataHandlerContainer(gi);
        // Both calls advance the same handler container, so they return the first two countries in
        // row order.
        assertEquals("France", handlers.nextDataFiltersForAxisLabel(0, 0, null).getDimensionLabelsContexts()[0].getValue());
        assertEquals("Germany", handlers.nextDataFiltersForAxisLabel(0, 0, null).getDimensionLabelsContexts()[0].getValue());
    }

    /**
     * make both builds and renders, so the IllegalArgumentException is expected to come from
     * asking a chart graphic for XML.
     */
    @Test
    void chartGraphicsMakeNoXml()
    {
        // Only the hierarchy and the data graphics write XML; a chart graphic refuses it.
        assertThrows(IllegalArgumentException.class, () -> make("businessgraphics/vertical_bar", OutputType.XML, 1));
    }

    @ParameterizedTest
    @CsvSource({ "businessgraphics/hierarchy, GRAPH", "datagraphics/tree, TREE", "datagraphics/data, DataHolder" })
    void xmlOutput(String graphicId, String root) throws Exception
    {
        // Two measures, so Germany's revenue of 150 is among the data the XML must hold. The root
        // element name depends on the graphic.
        String xml = new String(make(graphicId, OutputType.XML, 2), StandardCharsets.UTF_8);
        assertEquals(root, DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement().getNodeName());
        assertTrue(xml.contains("Germany") && xml.contains("150"), xml);
    }

    @Test
    void aTrendLineIsDrawnAsSet() throws Exception
    {
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(1), "businessgraphics/vertical_bar");
        MeasureValues revenue = (MeasureValues) gi.getDataDescriptor().getDataContainerById("Revenue");
        // Fetches the moving average action from the default trend engine and applies it to
        // Revenue. The ActionType it returns holds the trend's own properties.
        Trend average = (Trend) gi.getActionEngine(DefaultTrendEngine.UID).getAction("MovingAverageTrend");
        ActionType at = average.execute(gi, new DataContext(new MeasureValuesContext[] {new MeasureValuesContext(revenue)}, new DimensionLabelsContext[0]));
        at.getProperty("lineColor").setPropertyValue(new VisuState("manualColor"));
        // A manual line colour of 1, 2, 3 lets the trend's lines be told apart from every other
        // line by the stroke #010203.
        at.getProperty("lineColor/background-color").setPropertyValue(new VisuColor(1, 2, 3, 0));

        List<List<String>> drawn = new ArrayList<List<String>>();
        // Renders twice on the same instance, with periods 2 and 3. Each render picks up the
        // current Period property.
        for (int period : new int[] {2, 3})
        {
            at.getProperty("Period").setPropertyValue(new VisuInteger(period));
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            gi.makeGraph(OutputType.SVG).render(OutputType.SVG, os);
            // the lines in the trend's manual colour, none to the undefined averages before the
            // first full period (off the picture)
            List<String> lines = new ArrayList<String>();
            // Matches each <line> element from its start up to a stroke attribute in the trend's
            // colour.
            Matcher m = Pattern.compile("<line [^>]*stroke=\"#010203\"").matcher(os.toString("UTF-8"));
            while (m.find())
            {
                // No matched attribute value may start with a minus sign, so no trend line reaches
                // negative coordinates.
                assertFalse(m.group().contains("=\"-"), m.group());
                lines.add(m.group());
            }
            assertFalse(lines.isEmpty());
            drawn.add(lines);
        }
        // the period is the trend's own
        assertNotEquals(drawn.get(0), drawn.get(1));
    }

    @Test
    void aSizeLegendWithoutRoomLeavesTheColourLegendShown() throws Exception
    {
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(3), "businessgraphics/bubble");
        // color-size-legend asks for both a colour legend and a size legend, on a small 320 by 240
        // chart.
        gi.getGraphic().getRegion("root/legend").getProperty("legend-mode").setPropertyValue(new VisuState("color-size-legend"));
        gi.setSize(320, 240, SizeUnit.PIXEL);
        String svg = new String(gi.makeGraph(OutputType.SVG).render(OutputType.SVG), StandardCharsets.UTF_8);
        // France is a label in the colour legend, so finding it shows that legend was still drawn.
        assertTrue(svg.contains(">France<"), svg);
    }

    /** The bounding box of the indicator of a flat solid gauge of the given row. */
    static String flatGaugeIndicator(String row)
    {
        // Builds from the CSV header plus the one row given, written in the same comma form.
        GraphicInstance gi = CsvChartExample.graphicInstance(Arrays.asList(CSV[0].split(","), row.split(",")), "businessgraphics/solidgauge");
        // The flat layout is set on the root before the render.
        gi.getGraphic().setPropertyValue("root", "General/gauge_layout", "flat");
        gi.setSize(320, 240, SizeUnit.PIXEL);
        for (IRegion r : ((VisuGraphicMap) gi.makeGraph(OutputType.PNG, true).getGraphicMap()).getRegions())
        {
            // Returns the bounding box of the first region whose id contains /indicator@, as a
            // string that is easy to compare.
            if (r.getId().contains("/indicator@"))
                return Arrays.toString(r.getRegionCoordinates()[0].getBoundingBox());
        }
        // Reached only when the map has no indicator region. Two such nulls would compare equal.
        return null;
    }

    @Test
    void aFlatGaugeAboveItsMaximumFillsItsBand()
    {
        // Revenue 250 is above the maximum of 200: the indicator fills the band as 200 does, no further.
        assertEquals(flatGaugeIndicator("France,200,80,0,200"), flatGaugeIndicator("France,250,80,0,200"));
    }

    @Test
    void polarScatterScaleLabelsWithoutBubbleFeeds() throws Exception
    {
        // Labels of the measures fed as bubble X and Y; the CSV rows feed neither.
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(2), "businessgraphics/polarscatter");
        // Data labels are on and their data type is scale, set before the size and the render.
        gi.getGraphic().setPropertyValue("root", "DataLabels/showdata", VisuBool.TRUE);
        gi.getGraphic().setPropertyValue("root", "DataLabels/showdata/datatype", "scale");
        gi.setSize(320, 240, SizeUnit.PIXEL);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Passing means that scale labels with no bubble X or Y feed neither throw nor leave a
        // blank image.
        gi.makeGraph(OutputType.PNG).render(OutputType.PNG, os);
        assertChartImage(os.toByteArray(), "polarscatter");
    }

    @Test
    void aWaterfallLayerBesideABarLayerIsDrawn() throws Exception
    {
        // A bar chart of revenue and cost, built as its engine builds it, with green waterfall steps added.
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(2), "businessgraphics/vertical_bar");
        gi.setSize(320, 240, SizeUnit.PIXEL);
        // Builds the XY chart by hand in the order the test follows: adapter, data handler
        // container, initChart, then prepareChart. The extra layer is added before layout.
        com.torvevia.visualization.chartlib.adapters.XYChartAdapter xy = new com.torvevia.visualization.chartlib.adapters.XYChartAdapter(gi, true, false);
        xy.setDataHandlerContainer(new XYDataHandlerContainer(gi, true));
        xy.initChart();
        xy.prepareChart();
        MeasureValues revenue = (MeasureValues) gi.getDataDescriptor().getDataContainerById("Revenue");
        DataContext[] dcs = new DataContext[4];
        // One data context per waterfall step, each with a Revenue value of 40.
        for (int i = 0; i < 4; i++)
            dcs[i] = new DataContext(new MeasureValuesContext[] { new MeasureValuesContext(40, revenue, null) }, new DimensionLabelsContext[0]);
        // Two rows of four values. The starts are 0, 40, 60, 30 and the ends 40, 60, 30, 50, so
        // each step begins where the one before it ended.
        com.torvevia.visualization.chartlib.adapters.placement.xy.layer.WaterfallWhiskerLayer steps = xy.getBaseChart().addWaterfallLayer(
            new double[][] { { 0, 40, 60, 30 }, { 40, 60, 30, 50 } }, dcs, new VisuColor[] { VisuColor.GREEN, VisuColor.GREEN, VisuColor.GREEN, VisuColor.GREEN });
        // The box colour template is built from GREEN's RGBA content, and the edges are black.
        steps.setBoxColorTemplate(new com.torvevia.visualization.commons.driver.graphic.VisuColorEx((com.torvevia.visualization.graphic.VisuRGBA) VisuColor.GREEN.getColorContent(), 0, 0));
        steps.setEdgeColorTemplate(VisuColor.BLACK);
        VisuGraphicMap map = new VisuGraphicMap();
        // Lays out into a new map. The renderer below then draws the chart together with that map.
        xy.layout(map, false);
        String svg = new String(new com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer(true, OutputType.SVG, map, gi, xy)
            .render(OutputType.SVG), StandardCharsets.UTF_8);
        // #00ff00 is the green given to the steps, so the added layer was drawn beside the bars.
        assertTrue(svg.contains("fill=\"#00ff00\""), svg);
    }

    @Test
    void anExponentialTagCloudOfOneTag() throws Exception
    {
        // subList(0, 2) leaves the header and France, so the cloud has a single tag.
        GraphicInstance gi = CsvChartExample.graphicInstance(rows(1).subList(0, 2), "businessgraphics/tagcloud");
        // With one tag, the smallest and largest values are the same. France must still be drawn
        // under exponential scaling.
        gi.getGraphic().setPropertyValue("root/plotarea", "fontScaling", "exponential");
        gi.setSize(320, 240, SizeUnit.PIXEL);
        String svg = new String(gi.makeGraph(OutputType.SVG).render(OutputType.SVG), StandardCharsets.UTF_8);
        assertTrue(svg.contains(">France<"), svg);
    }
}
