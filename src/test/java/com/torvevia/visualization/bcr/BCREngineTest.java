/*
 * Exercises chart ranking end to end: each test builds a data descriptor, optionally fills a data
 * adapter, sets analysis type, drawing area or result limits in BCRSettings, and asks a BCREngine
 * to rank charts through a client. The helpers descriptor(), data() and ids() are shared by the
 * tests, and data() only fits descriptors made by descriptor(). Most tests use the static CLIENT.
 * RankedIds instead builds its own client, because it runs under a separate class loader whose
 * class path adds a second rule set. The checks cover order, feeding, score ordering, rendering
 * size, analysis-type filters, constructor failures and the deprecated overload.
 */
package com.torvevia.visualization.bcr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.bcr.impl.BCRResult;
import com.torvevia.visualization.bcr.settings.BCRAnalysisType;
import com.torvevia.visualization.bcr.settings.BCRRankedCharts;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.DimensionType;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.rendering.formats.OutputType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Best-chart recommendation through BCREngine with the shipped rule set (META-INF/bvr/bcrroot.xml),
 * on a client of the default engine and its providers (businessgraphics among them).
 */
class BCREngineTest
{
    /**
     * Created once for the class and reused by the tests run in this loader; RankedIds does not
     * read it and builds its own client inside its loader.
     */
    private static final VisualizationClient CLIENT =
        new VisualizationClient(VisualizationEngine.getInstance());

    /** One axis with the dimension "country" (or "year" for a time dimension), one group of measures. */
    private static DataDescriptor descriptor(DimensionType dimType, String... measures)
    {
        // The dataset has exactly one axis holding one dimension-label set, and one value group;
        // data() indexes [0] on both, relying on this shape.
        DatasetDescriptor dataset = new DatasetDescriptor();
        AnalysisAxis axis = new AnalysisAxis();
        // Only the label name follows the dimension type ("year" for TIME, "country" otherwise);
        // the data type stays STRING and the structure SIMPLE for both.
        axis.addDimensionLabels(new DimensionLabels(dimType == DimensionType.TIME ? "year" : "country", ClientInfoHolder.EMPTY_HOLDER,
            FormatHelper.UNDEFINED_FORMAT, DataType.STRING, DataStructure.SIMPLE, dimType));
        dataset.addAxis(axis);
        MeasureValuesGroup group = new MeasureValuesGroup();
        // Each name becomes one MeasureValues in the same group, so ("sales", "profit") gives two
        // measures, which the correlation test needs for the scatter to be fed.
        for (String measure : measures)
            group.addMeasureValues(new MeasureValues(measure));
        dataset.addValueGroup(group);
        DataDescriptor descriptor = new DataDescriptor();
        descriptor.setDatasetDescriptor(dataset);
        return descriptor;
    }

    /** Three labels and three positive values per measure. */
    private static DataAdapter data(DataDescriptor descriptor)
    {
        // The adapter mirrors the descriptor, so the [0] lookups below assume the single axis and
        // group descriptor() creates; the measure-only test builds its adapter by hand for that
        // reason.
        DataAdapter adapter = descriptor.createDataAdapter();
        DimensionLabelsAdapter labels = adapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0];
        labels.setData(new StringLabelData(new String[] {"FR", "DE", "IT"}));
        MeasureValuesAdapter[] values = adapter.getDataset().getValueGroupList()[0].getMeasureValuesList();
        for (int i = 0; i < values.length; i++)
        {
            // Only the first point shifts with the measure index, so measures differ: measure 0
            // gets {1.5, 2, 3}, measure 1 gets {2.5, 2, 3}, all positive.
            values[i].setData(new DoubleValueData(new double[] {1.5 + i, 2, 3}));
        }
        return adapter;
    }

    /**
     * Keeps the engine's order, one public graphic id per result, so whole rankings can be
     * compared with assertArrayEquals.
     */
    private static String[] ids(IBCRResult[] results)
    {
        return Arrays.stream(results).map(IBCRResult::getPublicGraphicId).toArray(String[]::new);
    }

    @Test
    void oneDimensionAndOneMeasureRankABarFirstWithEachResultFed() throws Exception
    {
        DataDescriptor descriptor = descriptor(DimensionType.STANDARD, "sales");
        DataAdapter data = data(descriptor);
        BCRSettings settings = new BCRSettings();
        settings.setDrawingAreaSize(800, 500);

        // A fresh engine ranks one standard dimension and one measure with data fed and an 800 by
        // 500 drawing area.
        IBCRResult[] results = new BCREngine().getRankedCharts(descriptor, data, settings, CLIENT);

        // the scatter needs two measures: it cannot be fed and is left out
        assertArrayEquals(new String[] {"businessgraphics/vertical_bar", "businessgraphics/radar", "businessgraphics/line",
            "businessgraphics/horizontal_bar", "businessgraphics/boxplot", "businessgraphics/tagcloud", "businessgraphics/pie",
            "businessgraphics/donut", "businessgraphics/surface", "businessgraphics/heatmap", "businessgraphics/3dbar",
            "businessgraphics/treemap"}, ids(results));
        // For each result: the instance matches the result's id, is fed enough to draw with
        // nothing left unfed, holds the very same adapter object, and scores never rise from one
        // result to the next.
        for (int i = 0; i < results.length; i++)
        {
            GraphicInstance instance = results[i].getGraphicInstance();
            assertEquals(results[i].getPublicGraphicId(), instance.getPublicGraphicId());
            assertTrue(instance.getFeeder().hasMinimumFeeds());
            assertFalse(instance.getFeeder().hasUnfeededDataContainers());
            assertSame(data, instance.getDataAdapter());
            if (i > 0)
                assertTrue(results[i - 1].getScore() >= results[i].getScore());
        }
        // The best instance is resized to 400 by 300 pixels and rendered; decoding the PNG shows
        // the rendered size follows setSize, not the 800 by 500 drawing area given to the ranking.
        GraphicInstance best = results[0].getGraphicInstance();
        best.setSize(400, 300, SizeUnit.PIXEL);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        assertTrue(best.makeGraph(OutputType.PNG).render(OutputType.PNG, png));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
        assertEquals(400, image.getWidth());
        assertEquals(300, image.getHeight());

        // at most two results: the two best
        settings.setResultsMaxCount(2);
        // Same descriptor, data and settings on a new engine; the limit only cuts the earlier
        // order after its second entry.
        assertArrayEquals(new String[] {"businessgraphics/vertical_bar", "businessgraphics/radar"},
            ids(new BCREngine().getRankedCharts(descriptor, data, settings, CLIENT)));
    }

    @Test
    void aMeasureWithoutADimensionIsRankedToo()
    {
        // The dataset gets a value group but no axis, so no dimension exists at all.
        MeasureValuesGroup group = new MeasureValuesGroup();
        group.addMeasureValues(new MeasureValues("sales"));
        DatasetDescriptor dataset = new DatasetDescriptor();
        dataset.addValueGroup(group);
        DataDescriptor descriptor = new DataDescriptor();
        descriptor.setDatasetDescriptor(dataset);
        DataAdapter data = descriptor.createDataAdapter();
        // One value, 1.5, is set directly because data() would index an axis that is not there.
        data.getDataset().getValueGroupList()[0].getMeasureValuesList()[0].setData(new DoubleValueData(new double[] {1.5}));

        // nothing feeds the axis labels of the bar or the label axis of the heatmap: both are ranked
        List<String> ranked = Arrays.asList(ids(new BCREngine().getRankedCharts(descriptor, data, new BCRSettings(), CLIENT)));
        // Membership only is checked; the order of a dimensionless ranking is left open.
        assertTrue(ranked.contains("businessgraphics/vertical_bar"));
        assertTrue(ranked.contains("businessgraphics/heatmap"));
    }

    @Test
    void resultsOfEqualScoresCompareOppositeWays()
    {
        // Two results with the same score of 1 and no graphic instance, differing only in id.
        BCRResult first = new BCRResult("businessgraphics/pie", null, 1, false);
        BCRResult second = new BCRResult("businessgraphics/donut", null, 1, false);

        // the tie keeps the first result ahead, from either side
        assertEquals(1, first.compareTo(second));
        // A tie still gives a non-zero answer, and the two directions agree: 1 one way, -1 the
        // other.
        assertEquals(-1, second.compareTo(first));
    }

    @Test
    void aTimeDimensionRanksTheLineChartFirstForTimeSeries()
    {
        BCRSettings settings = new BCRSettings();
        // The analysis type is the only setting changed; no drawing area is given.
        settings.setAnalysisType(BCRAnalysisType.TIME_SERIES);

        // metadata only
        IBCRResult[] results = new BCREngine().getRankedCharts(descriptor(DimensionType.TIME, "sales"), null, settings, CLIENT);

        // With null data the line instance still reports minimum feeds, so feeding here rests on
        // the descriptor alone.
        assertEquals("businessgraphics/line", results[0].getPublicGraphicId());
        assertTrue(results[0].getGraphicInstance().getFeeder().hasMinimumFeeds());
    }

    @Test
    void twoMeasuresRankTheScatterFirstForCorrelation()
    {
        DataDescriptor descriptor = descriptor(DimensionType.STANDARD, "sales", "profit");
        BCRSettings settings = new BCRSettings();
        // Two measures plus CORRELATION put the scatter first; with one measure the first test
        // shows the scatter is not ranked at all.
        settings.setAnalysisType(BCRAnalysisType.CORRELATION);

        IBCRResult[] results = new BCREngine().getRankedCharts(descriptor, data(descriptor), settings, CLIENT);

        assertEquals("businessgraphics/scatter", results[0].getPublicGraphicId());
    }

    @Test
    void anAnalysisTypeOutOfTheFilterOrANullClientIsRefused()
    {
        BCREngine engine = new BCREngine();
        DataDescriptor descriptor = descriptor(DimensionType.STANDARD, "sales");
        BCRSettings settings = new BCRSettings();

        // With the settings still at their defaults, a null client is refused with
        // IllegalArgumentException; the cast selects the overload that takes a
        // VisualizationClient.
        assertThrows(IllegalArgumentException.class, () -> engine.getRankedCharts(descriptor, null, settings, (VisualizationClient) null));
        settings.setAnalysisType(BCRAnalysisType.RANKING);
        // RANKING is refused with VisualizationInternalException, so the failure comes from the
        // engine rather than from argument checks.
        assertThrows(VisualizationInternalException.class, () -> engine.getRankedCharts(descriptor, null, settings, CLIENT));
        // An unknown rule-set name fails in the constructor, before any ranking is attempted.
        assertThrows(VisualizationInternalException.class, () -> new BCREngine("bcrroot.xml", "noSuchRules"));
    }

    @Test
    void aCallersFilterReplacesTheAnalysisTypes()
    {
        // A filter with a single custom type "Shares" that lists only the pie.
        String filter = "<AnalysisTypeFilter><CustomAnalysisType Type=\"Shares\"><Chart Id=\"businessgraphics/pie\"/></CustomAnalysisType>"
            + "</AnalysisTypeFilter>";
        // The stream is passed to the constructor together with the default root file and provider
        // rules, so the filter is read when the engine is built.
        BCREngine engine = new BCREngine(BCREngine.XMLROOTFILE, BCREngine.DEFAULT_PROVIDER_RULES,
            new ByteArrayInputStream(filter.getBytes(StandardCharsets.UTF_8)), true);

        // The caller's filter replaces the analysis types: exactly one type is returned, named as
        // in the XML.
        BCRAnalysisType[] types = engine.getAnalysisTypes();
        assertEquals(1, types.length);
        assertEquals("Shares", types[0].getName());
        BCRSettings settings = new BCRSettings();
        settings.setAnalysisType(types[0]);
        // Ranking under "Shares" yields only the pie, even with null data.
        assertArrayEquals(new String[] {"businessgraphics/pie"},
            ids(engine.getRankedCharts(descriptor(DimensionType.STANDARD, "sales"), null, settings, CLIENT)));
    }

    /** Ranks one dimension and one measure; run in the class loader that also sees the extra rule set. */
    public static class RankedIds implements Callable<String[]>
    {
        /**
         * The engine, descriptor, data and client are all resolved through the loader that loaded
         * this class, so the extra rule set on that loader's path takes part in the ranking.
         */
        @Override
        public String[] call()
        {
            DataDescriptor descriptor = descriptor(DimensionType.STANDARD, "sales");
            return ids(new BCREngine().getRankedCharts(descriptor, data(descriptor), new BCRSettings(),
                new VisualizationClient(VisualizationEngine.getInstance())));
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    void anExtraRuleSetOnTheClassPathAddsItsRules(@TempDir Path extra) throws Exception
    {
        // a second META-INF/bvr/bcrroot.xml with the same provider id gives the vertical bar the default rules
        Files.createDirectories(extra.resolve("META-INF/bvr"));
        // The root names DEFAULT_PROVIDER_RULES as its provider id, points its rules at
        // bcrextra/rules.xml and its data extractors at extractorsProvider.xml.
        Files.writeString(extra.resolve("META-INF/bvr/bcrroot.xml"), "<BcrRoot version=\"1.0\">"
            + "<ProviderId Id=\"" + BCREngine.DEFAULT_PROVIDER_RULES + "\"/><RulesProviderFactory>"
            + "<ImplDesc Class=\"com.torvevia.visualization.bcr.impl.javabase.rules.RulesProviderXmlImpl\" DescFile=\"bcrextra/rules.xml\"/>"
            + "</RulesProviderFactory><DataExtractorsProviderFactory>"
            + "<ImplDesc Class=\"com.torvevia.visualization.bcr.rulesinput.impl.DataExtractorsProviderXmlImpl\" DescFile=\"extractorsProvider.xml\"/>"
            + "</DataExtractorsProviderFactory></BcrRoot>");
        Files.createDirectories(extra.resolve("bcrextra"));
        // The extra rules give the vertical bar JavaRules backed by the DefaultRules class.
        Files.writeString(extra.resolve("bcrextra/rules.xml"), "<RulesProvider xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
            + "<Rules xsi:type=\"JavaRules\" PublicChartId=\"businessgraphics/vertical_bar\">"
            + "<JavaImplPath Path=\"com.torvevia.visualization.bcr.impl.javabase.rules.DefaultRules\"/></Rules></RulesProvider>");
        // the test class path (read through the surefire manifest), then the extra folder, in a loader of their own
        List<URL> urls = new ArrayList<URL>();
        // Every class-path entry becomes a URL in its original order, and the extra folder is
        // added last.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            urls.add(Paths.get(entry).toUri().toURL());
        urls.add(extra.toUri().toURL());
        // The parent is the platform loader, not the application loader, so the test classes are
        // loaded again by this loader instead of being delegated; otherwise RankedIds would come
        // from the application loader and would not see the extra folder. Closing the loader ends
        // the try.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader()))
        {
            // The result is cast to Callable, not to RankedIds: Callable is a platform type shared
            // by both loaders, while RankedIds here is a different class from the one this test
            // sees.
            Callable<String[]> ranking = (Callable<String[]>) loader.loadClass(RankedIds.class.getName()).getConstructor().newInstance();
            String[] ids = ranking.call();
            // without its own rules the vertical bar falls from first to last
            assertEquals("businessgraphics/radar", ids[0]);
            assertEquals("businessgraphics/vertical_bar", ids[ids.length - 1]);
        }
    }

    @SuppressWarnings("deprecation")
    @Test
    void theDeprecatedFormRanksTheChartsTheRankedChartsFilterAllows()
    {
        DataDescriptor descriptor = descriptor(DimensionType.STANDARD, "sales");
        // A drawing area is set but neither an analysis type nor ranked charts.
        BCRSettings settings = new BCRSettings();
        settings.setDrawingAreaSize(800, 500);
        BCREngine engine = new BCREngine();

        // both the analysis type and the ranked charts are mandatory in this form
        assertThrows(IllegalArgumentException.class,
            () -> engine.getRankedCharts(descriptor, null, settings, CLIENT.getLocalizedEngine(Locale.ENGLISH)));
        // The ranked charts list the vertical bar and the line; the first constructor argument is
        // left null.
        settings.setRankedCharts(new BCRRankedCharts(null, new String[] {"businessgraphics/vertical_bar", "businessgraphics/line"}));

        // The localized engine selects the deprecated overload instead of the one taking a client.
        IBCRResult[] results = engine.getRankedCharts(descriptor, data(descriptor), settings, CLIENT.getLocalizedEngine(Locale.ENGLISH));

        // every public graphic but the two listed, the analysis type's charts best first
        String[] ids = ids(results);
        // This is the first test's order with the vertical bar and the line removed. Arrays.copyOf
        // pads with nulls, so fewer than ten results also fail this check.
        assertArrayEquals(new String[] {"businessgraphics/radar", "businessgraphics/horizontal_bar", "businessgraphics/boxplot",
            "businessgraphics/tagcloud", "businessgraphics/pie", "businessgraphics/donut", "businessgraphics/surface",
            "businessgraphics/heatmap", "businessgraphics/3dbar", "businessgraphics/treemap"}, Arrays.copyOf(ids, 10));
        // Results past the tenth may exist, but neither listed id appears anywhere in them.
        assertFalse(Arrays.asList(ids).contains("businessgraphics/vertical_bar") || Arrays.asList(ids).contains("businessgraphics/line"));
    }
}
