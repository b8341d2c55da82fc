/*
 * Runs the chart service in an embedded Jetty server, started once for the class on a port the
 * system picks, and sends each command as URL-encoded UGVCommand XML in a GET query. start()
 * registers data and settings holders under tokens on the service's host delegate, and the tests
 * name those tokens in their commands; one test adds a token of its own. Commands sent without a
 * client carry no cookies, while tests that reuse a cached chart token share one cookie-keeping
 * HttpClient. Responses are checked as text with regular expressions, and image payloads are
 * Base64-decoded and read by ImageIO. A few tests build a CVOMService directly and bypass HTTP.
 */
package com.torvevia.visualization.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.component.commands.ActionFactory;
import com.torvevia.visualization.component.commands.CommandParameters;
import com.torvevia.visualization.component.commands.IResult;
import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.RawChartResult;
import com.torvevia.visualization.component.model.TokenChartSettings;
import com.torvevia.visualization.component.model.TokenHostDelegate;
import com.torvevia.visualization.component.services.ServiceStart;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.CalculationAdapter;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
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
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.defaultimpl.SimpleFormatFactory;
import com.torvevia.visualization.graphic.ImageReader;
import com.torvevia.visualization.graphic.URLProxy;
import com.torvevia.visualization.graphic.VisuIcon;
import com.torvevia.visualization.graphic.VisuObjectType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The chart service through its servlets, in an embedded Jetty on a free port.
 */
class ServiceTest
{
    /**
     * Shared by every test and stopped once in stop().
     */
    private static Server s_server;
    /**
     * Base URL ending in '/', holding the port Jetty actually bound.
     */
    private static String s_base;

    @BeforeAll
    static void start() throws Exception
    {
        // Port 0 lets the system pick a free port, so the real port is read back from the first
        // connector.
        s_server = ServiceStart.start(0);
        s_base = "http://localhost:" + ((ServerConnector) s_server.getConnectors()[0]).getLocalPort() + "/";
        // The service is found under the servlet context attribute default_cvom_service. Its host
        // delegate is cast to TokenHostDelegate, so registering tokens depends on that delegate
        // type.
        CVOMService service = (CVOMService) ((WebAppContext) s_server.getHandler()).getServletContext()
                .getAttribute("default_cvom_service");
        TokenHostDelegate delegate = (TokenHostDelegate) service.getHostDelegate();
        // In the given order (Charlie, Alpha, Bravo) the rows are sorted neither by name nor by
        // value, so the sorting tests can see the order change.
        delegate.putDataHolder("sales", dataset(new String[] {"Charlie", "Alpha", "Bravo"}, new double[] {30, 10, 20}));
        delegate.putDataHolder("pivot", countryYearDataset());
        CVOMDataHolder icons = countryYearDataset();
        // Each pair names a dimension and the classpath image used as its action icon.
        for (String[] icon : new String[][] {{"Country", "minus.png"}, {"Year", "plus.png"}})
        {
            icons.addActionIcon(icon[0], null, new VisuIcon(new URLProxy(VisuObjectType.IMAGE, ImageReader.get(),
                    ServiceTest.class.getResource("/com/torvevia/visualization/businessgraphics/rendering/resources/" + icon[1]))));
        }
        delegate.putDataHolder("icons", icons);
        // Looked up by the settingsToken element in getChartRunsEachStep.
        delegate.putSettingsHolder("titled", new TokenChartSettings("titled", "default", null, "Quarterly"));
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Stops the shared server after the last test.
        s_server.stop();
    }

    /** One dimension (Country) on one axis, one measure (Revenue). */
    static CVOMDataHolder dataset(String[] labels, double[] values)
    {
        // The descriptor and the adapters are built separately and must agree: one axis holding
        // Country and one group holding Revenue, with no grouping dimensions, calculations or
        // sub-datasets.
        AnalysisAxis axis = new AnalysisAxis();
        axis.addDimensionLabels(new DimensionLabels("Country", DataType.STRING, DataStructure.SIMPLE));
        MeasureValuesGroup group = new MeasureValuesGroup();
        group.addMeasureValues(new MeasureValues("Revenue"));
        DatasetDescriptor dsd = new DatasetDescriptor();
        dsd.addAxis(axis);
        dsd.addValueGroup(group);
        DataDescriptor dd = new DataDescriptor();
        dd.setDatasetDescriptor(dsd);
        DimensionLabelsAdapter dla = new DimensionLabelsAdapter("Country");
        // Labels and values pair by index. For sales that gives Charlie 30, Alpha 10 and Bravo 20.
        dla.setData(new StringLabelData(labels));
        MeasureValuesAdapter mva = new MeasureValuesAdapter("Revenue");
        mva.setData(new DoubleValueData(values));
        DataAdapter da = new DataAdapter();
        da.setDataset(new DatasetAdapter(new AnalysisAxisAdapter[] {new AnalysisAxisAdapter(new DimensionLabelsAdapter[] {dla}, new GroupingDimensionAdapter[0])},
                new MeasureValuesGroupAdapter[] {new MeasureValuesGroupAdapter(new MeasureValuesAdapter[] {mva}, new CalculationAdapter[0])}, new SubDatasetAdapter[0]));
        CVOMDataHolder dh = new CVOMDataHolder();
        dh.setDataDescriptor(dd);
        dh.setDataAdapter(da);
        return dh;
    }

    /** Two dimensions (Country, Year) on one axis, one measure (Revenue). */
    static CVOMDataHolder countryYearDataset()
    {
        AnalysisAxis axis = new AnalysisAxis();
        axis.addDimensionLabels(new DimensionLabels("Country", DataType.STRING, DataStructure.SIMPLE));
        axis.addDimensionLabels(new DimensionLabels("Year", DataType.STRING, DataStructure.SIMPLE));
        MeasureValuesGroup group = new MeasureValuesGroup();
        group.addMeasureValues(new MeasureValues("Revenue"));
        DatasetDescriptor dsd = new DatasetDescriptor();
        dsd.addAxis(axis);
        dsd.addValueGroup(group);
        DataDescriptor dd = new DataDescriptor();
        dd.setDatasetDescriptor(dsd);
        DimensionLabelsAdapter country = new DimensionLabelsAdapter("Country");
        // Rows pair by index: (Alpha, Y1, 1), (Alpha, Y2, 2), (Bravo, Y1, 3), (Bravo, Y2, 4).
        country.setData(new StringLabelData(new String[] {"Alpha", "Alpha", "Bravo", "Bravo"}));
        DimensionLabelsAdapter year = new DimensionLabelsAdapter("Year");
        year.setData(new StringLabelData(new String[] {"Y1", "Y2", "Y1", "Y2"}));
        MeasureValuesAdapter mva = new MeasureValuesAdapter("Revenue");
        mva.setData(new DoubleValueData(new double[] {1, 2, 3, 4}));
        DataAdapter da = new DataAdapter();
        da.setDataset(new DatasetAdapter(new AnalysisAxisAdapter[] {new AnalysisAxisAdapter(new DimensionLabelsAdapter[] {country, year}, new GroupingDimensionAdapter[0])},
                new MeasureValuesGroupAdapter[] {new MeasureValuesGroupAdapter(new MeasureValuesAdapter[] {mva}, new CalculationAdapter[0])}, new SubDatasetAdapter[0]));
        CVOMDataHolder dh = new CVOMDataHolder();
        dh.setDataDescriptor(dd);
        dh.setDataAdapter(da);
        return dh;
    }

    private static String command(String type, String parameters)
    {
        // The parameters are inserted unescaped, so callers must pass well-formed XML. The actions
        // element is always empty.
        return "<UGVCommand type=\"" + type + "\"><actions/><parameters>" + parameters + "</parameters></UGVCommand>";
    }

    private static HttpResponse<String> send(HttpClient client, String path, String query) throws Exception
    {
        // The query is appended after '?' as given, so callers encode their own values, and the
        // body is read as a string.
        return client.send(HttpRequest.newBuilder(URI.create(s_base + path + "?" + query)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** Sends the command (in a session of its own unless a client is given) and returns the 200 response. */
    private static String post(HttpClient client, String command) throws Exception
    {
        // A new client has no cookie handler, so nothing of one call's session reaches the next.
        HttpResponse<String> r = send(client == null ? HttpClient.newHttpClient() : client, "GraphDataService",
                "command=" + URLEncoder.encode(command, StandardCharsets.UTF_8));
        // Any other status fails with the body as the message, as does a body without a
        // UGVResponse element.
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains("<UGVResponse"), r.body());
        return r.body();
    }

    private static String element(String xml, String name)
    {
        // The reluctant .*? stops at the first closing tag, DOTALL lets the content span lines,
        // and [^>]* allows attributes on the opening tag. Only the first match is returned, and a
        // missing element fails the test.
        Matcher m = Pattern.compile("<" + name + "[^>]*>(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        assertTrue(m.find(), name + " in " + xml);
        return m.group(1);
    }

    private static HttpClient session()
    {
        // The cookie manager keeps the session cookie, so later commands reach the charts cached
        // under a token in that session.
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    /** Bitmaps other than PNG are outside the service's outputs (PNG, FLASH, XML, SVG): FLASH is the first fallback. */
    @ParameterizedTest
    @CsvSource({"png,PNG,businessgraphics/vertical_bar,", "jpg,FLASH,businessgraphics/pie,<X ", "gif,FLASH,businessgraphics/pie,<X ",
        "bmp,FLASH,businessgraphics/pie,<X ", "swf,FLASH,businessgraphics/pie,<X ", "svg,SVG,businessgraphics/pie,Alpha",
        "xml,XML,datagraphics/tree,<TREE>"})
    void getChartInEachOutputType(String outputType, String written, String graphType, String content) throws Exception
    {
        // The png row leaves the last CSV field empty, which reaches content as null and selects
        // the bitmap checks. The other rows give text the graph data must contain, such as "<X "
        // for the types that fall back.
        String r = post(null, command("getChart", "<dataToken>sales</dataToken><graphType>" + graphType + "</graphType>"
                + "<width>320</width><height>200</height><outputType>" + outputType + "</outputType>"));
        // The response names the output actually written, which can differ from the one requested.
        assertEquals(written, element(r, "outputType"));
        String data = element(r, "graphData");
        if (content == null)
        {
            // The Base64 text may be surrounded by white space, hence trim. The image must keep
            // the requested 320 by 200 pixels and come with an image map and a legend holding
            // items.
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(data.trim())));
            assertEquals(320, image.getWidth());
            assertEquals(200, image.getHeight());
            assertTrue(element(r, "graphMap").length() > 0, r);
            assertTrue(element(r, "graphLegend").contains("<I>"), r);
        }
        else
        {
            assertTrue(data.contains(content), data);
        }
    }

    @Test
    void getChartRunsEachStep() throws Exception
    {
        // sort by revenue, then the settings of a token, a palette and a template
        String r = post(null, command("getChart", "<dataToken>sales</dataToken><settingsToken>titled</settingsToken>"
                + "<sorting><s column=\"Revenue\" direction=\"DSCN\"/></sorting><palette>basic</palette><template>default</template>"
                + "<graphType>businessgraphics/pie</graphType><outputType>svg</outputType>"));
        String svg = element(r, "graphData");
        // Descending revenue puts Charlie (30) before Bravo (20) and Bravo before Alpha (10) in
        // the SVG text.
        assertTrue(svg.indexOf("Charlie") < svg.indexOf("Bravo") && svg.indexOf("Bravo") < svg.indexOf("Alpha"), svg);
    }

    @Test
    void filterAndResize() throws Exception
    {
        // The expected result keeps the first two rows, Charlie and Alpha, and drops the third,
        // Bravo.
        String r = post(null, command("getChart", "<dataToken>sales</dataToken><filters>0:0-1</filters><width>320</width><height>200</height>"
                + "<graphType>businessgraphics/pie</graphType><outputType>svg</outputType>"));
        String svg = element(r, "graphData");
        assertTrue(svg.contains("Charlie") && svg.contains("Alpha") && !svg.contains("Bravo"), svg);
        // 320 x 200 pixels are 240 x 150 points
        assertTrue(svg.contains("<rect width=\"240\" height=\"150\""), svg);
    }

    @Test
    void columnReorderSwapsTwoDimensions() throws Exception
    {
        // Swapping Country and Year must move Year ahead of Country in the debug output's analysis
        // axis.
        String r = post(null, command("getChart", "<dataToken>pivot</dataToken><columnReorder><c col0=\"Country\" col1=\"Year\"/></columnReorder>"
                + "<graphType>datagraphics/tree</graphType><debugMode>true</debugMode><outputType>xml</outputType>"));
        String axis = element(r, "analysisAxis");
        assertTrue(axis.indexOf("\"Year\"") < axis.indexOf("\"Country\""), axis);
    }

    @Test
    void transformAndGroupByReshapeTheData() throws Exception
    {
        String tree = "<dataToken>pivot</dataToken><graphType>datagraphics/tree</graphType><debugMode>true</debugMode><outputType>xml</outputType>";
        // Inside the composite transform, both the sort and the reorder take effect.
        String r = post(null, command("getChart", tree + "<transform><compositeTransform><sorting><s column=\"Revenue\" direction=\"DSCN\"/></sorting>"
                + "<columnReorder><c col0=\"Country\" col1=\"Year\"/></columnReorder></compositeTransform></transform>"));
        String axis = element(r, "analysisAxis");
        assertTrue(axis.indexOf("\"Year\"") < axis.indexOf("\"Country\""), axis);
        // Revenues 1, 2, 3 and 4 must come back in descending order.
        assertTrue(r.contains("<encodedvalues>[4,3,2,1]</encodedvalues>"), r);
        r = post(null, command("getChart", tree + "<transform><pivoting/></transform>"));
        // split with limit -1 keeps trailing empty strings, so length - 1 counts every occurrence:
        // pivoting must give two analysis axes.
        assertEquals(2, r.split("<analysisAxis>", -1).length - 1, r);
        // groupBy step: the first country and the rest as "other"
        r = post(null, command("getChart", tree + "<groupingBy><g column=\"Year\" maxValues=\"1\" computeOther=\"true\" "
                + "aggregatedContainers=\"Revenue\" aggregationTypes=\"SUM\"/></groupingBy>"));
        // The grouped labels must come back as the one kept value followed by "other".
        assertTrue(r.contains("<encodedvalues>[\"Alpha\",\"other\"]</encodedvalues>"), r);
        // an aggregation it has no aggregator for leaves the "other" value missing
        r = post(null, command("getChart", tree + "<groupingBy><g column=\"Year\" maxValues=\"1\" computeOther=\"true\" "
                + "aggregatedContainers=\"Revenue\" aggregationTypes=\"COUNT\"/></groupingBy>"));
        // With COUNT the first value still reads 1, while the second comes back as 1.7E308.
        assertTrue(r.contains("<encodedvalues>[1,1.7E308]</encodedvalues>"), r);
    }

    @Test
    void groupByKeepsTheClientInfoOfTheMeasures() throws Exception
    {
        // The infos token is added to the shared delegate here and is used by no other test.
        CVOMService service = (CVOMService) ((WebAppContext) s_server.getHandler()).getServletContext().getAttribute("default_cvom_service");
        CVOMDataHolder infos = countryYearDataset();
        // Each revenue value carries a client info holder with key uid and a value from r1 to r4.
        infos.getDataAdapter().getDataset().getValueGroupList()[0].getMeasureValuesList()[0].setData(new DoubleValueData(new double[] {1, 2, 3, 4},
                new ClientInfoHolder[] {new ClientInfoHolder("uid", "r1"), new ClientInfoHolder("uid", "r2"), new ClientInfoHolder("uid", "r3"), new ClientInfoHolder("uid", "r4")}));
        ((TokenHostDelegate) service.getHostDelegate()).putDataHolder("infos", infos);
        String r = post(null, command("getChart", "<dataToken>infos</dataToken><graphType>datagraphics/tree</graphType><debugMode>true</debugMode><outputType>xml</outputType>"
                + "<groupingBy><g column=\"Year\" maxValues=\"1\" computeOther=\"true\" aggregatedContainers=\"Revenue\" aggregationTypes=\"SUM\"/></groupingBy>"));
        // After grouping, the holder of the first value (r1) must still appear at index 0 in the
        // debug output.
        assertTrue(r.contains("<ClientInfoHolder index=\"0\" xsi:type=\"ClientInfoHolder\"><property key=\"uid\" value=\"r1\" />"), r);
    }

    @Test
    void actionIconsGoToTheirOwnDimensions() throws Exception
    {
        // Both icons, one per dimension, must appear by file name in the XML response.
        String r = post(null, command("getChart", "<dataToken>icons</dataToken><graphType>datagraphics/tree</graphType><debugMode>true</debugMode><outputType>xml</outputType>"));
        assertTrue(r.contains("minus.png") && r.contains("plus.png"), r);
    }

    @Test
    void chartCacheByToken() throws Exception
    {
        // Both requests share this session, and the first one caches the pie under token c1.
        HttpClient client = session();
        post(client, command("getChart", "<token>c1</token><dataToken>sales</dataToken><graphType>businessgraphics/pie</graphType><outputType>svg</outputType>"));
        // no graph type: the cached pie is rendered again
        String r = post(client, command("getChart", "<token>c1</token><outputType>svg</outputType>"));
        // The second request names neither data nor graph type, yet the response reports the pie
        // graph type.
        assertTrue(r.contains("graphType=\"businessgraphics/pie\""), r);
    }

    @Test
    void zoomPanThenGetLongLatOnTheCachedChart() throws Exception
    {
        HttpClient client = session();
        // The same box serves as both the new and the original chart box: a 100 by 100 position
        // mapped to longitudes -10 to 10 and latitudes 40 to 60.
        String box = "<position minX=\"0\" minY=\"0\" width=\"100\" height=\"100\"/><coordinate minLong=\"-10\" minLat=\"40\" maxLong=\"10\" maxLat=\"60\"/>";
        String r = post(client, command("getChart", "<token>g1</token><dataToken>sales</dataToken><graphType>businessgraphics/pie</graphType><outputType>svg</outputType>"
                + "<zoomPan><newChartBox>" + box + "</newChartBox><originalChartBox>" + box + "</originalChartBox></zoomPan>"));
        assertTrue(r.contains("responseDataDesc=\"responseDataForZoomPan\""), r);
        r = post(client, command("getLongLat", "<token>g1</token><reversePosition><point x=\"50\" y=\"25\"/></reversePosition>"
                + "<chartBox>" + box + "</chartBox>"));
        // Reversing (50, 25) gives long = -10 + 50 / 100 * 20 = 0 and lat = 60 - 25 / 100 * 20 =
        // 55, since latitude falls as y grows.
        assertTrue(r.contains("<coordinate long=\"0.0\" lat=\"55.0\""), r);
    }

    @Test
    void catalog() throws Exception
    {
        // loadIcons requests a graphIcons section holding a Base64 image for each graphic.
        String r = post(null, command("catalogcommand", "<loadIcons>true</loadIcons>"));
        assertTrue(r.contains("<catalogresults"), r);
        assertTrue(r.contains("businessgraphics/pie"), r);
        assertTrue(r.contains("<graphIcons"), r);
        // a chart drawn on the provider's sample data set for each graphic (not the generator's two-colour "ERROR"
        // placeholder, nor blank), by the chart engine and by the 3D engine; none for the internal data graphics
        // (the tree is listed, the data table is not); the hierarchy draws no image, the gauge, the tag cloud and
        // the pies of a multipie do not fit in 30 pixels
        assertTrue(r.contains("<localid id=\"datagraphics/tree\"") && !r.contains("datagraphics/data"), "data graphics");
        // Captures the graphic id and the Base64 text of each icon in the three graphic families.
        Matcher m = Pattern.compile("<graphIcon id=\"((?:business|data|pfj)graphics/[^\"]*)\"[^>]*>([^<]*)<").matcher(r);
        int icons = 0;
        while (m.find())
        {
            BufferedImage icon = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(m.group(2))));
            assertEquals(30, icon.getWidth());
            // Each icon must be 30 pixels wide and, except for the four graphics named in the
            // pattern, have more than two colours.
            assertTrue(colours(icon) > 2 || m.group(1).matches(".*/(hierarchy|multipie|tagcloud|gauge)"), m.group(1));
            icons++;
        }
        // Splitting on each Graphic entry gives one piece more than there are entries, so length -
        // 2 means one icon fewer than the graphics listed.
        assertEquals(r.split("<Graphic Id=\"(business|data|pfj)graphics/").length - 2, icons);
        // noSettings must still list the graphics but leave out both the icons and the Region
        // settings.
        r = post(null, command("catalogcommand", "<noSettings>true</noSettings>"));
        assertTrue(r.contains("<Graphic Id=\"businessgraphics/pie\"") && !r.contains("<graphIcons") && !r.contains("<Region"), r);
    }

    @Test
    void chartsOfThe3DEngineAndWithoutHostData() throws Exception
    {
        // the 3D engine: its PNG and its image map of data items
        String r = post(null, command("getChart", "<dataToken>sales</dataToken><graphType>pfjgraphics/pie</graphType><debugMode>true</debugMode>"
                + "<width>320</width><height>200</height><outputType>png</outputType>"));
        // The 3D engine's PNG must keep the requested width and contain a coloured pixel.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(element(r, "graphData").trim())));
        assertEquals(320, image.getWidth());
        assertTrue(coloured(image));
        // The image map must hold a MAP group with P entries.
        assertTrue(element(r, "graphMap").contains("<G n=\"MAP\"") && element(r, "graphMap").contains("<P "), r);
        // no data token: each graphic of the catalogue on the sample data set it names, with its map; an image,
        // or the first output of those that draw none
        Matcher m = Pattern.compile("<Graphic Id=\"((?:business|data|pfj)graphics/[^\"]*)\"").matcher(post(null, command("catalogcommand", "<noSettings>true</noSettings>")));
        while (m.find())
        {
            r = post(null, command("getChart", "<graphType>" + m.group(1) + "</graphType><width>320</width><height>240</height><outputType>png</outputType>"));
            String data = element(r, "graphData").trim();
            // A PNG answer must have more than two colours, and any other output must be markup
            // starting with '<'.
            assertTrue(element(r, "outputType").equals("PNG") ? colours(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) > 2
                : data.startsWith("<"), m.group(1));
        }
        // the legend names the measures of the sample set
        assertTrue(post(null, command("getChart", "<graphType>businessgraphics/vertical_bar</graphType><debugMode>true</debugMode><outputType>png</outputType>"))
            .contains("<L>Revenue</L>"));
    }

    /** Whether the image has a pixel of a colour (not white, grey or black), as charts have and the "ERROR" icon has not. */
    private static boolean coloured(BufferedImage image)
    {
        // Scans column by column and returns at the first pixel whose red or green differs from
        // blue. White, grey and black have equal channels, so 0xFF808080 counts as uncoloured
        // while 0xFFFF0000 counts as coloured.
        for (int x = 0; x < image.getWidth(); x++)
        {
            for (int y = 0; y < image.getHeight(); y++)
            {
                int rgb = image.getRGB(x, y);
                if (((rgb >> 16) & 0xff) != (rgb & 0xff) || ((rgb >> 8) & 0xff) != (rgb & 0xff))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** The number of colours of the image: one if blank, two for the "ERROR" icon, more for a chart (edges are smoothed). */
    private static int colours(BufferedImage image)
    {
        Set<Integer> colours = new HashSet<Integer>();
        // Walks the pixels in row order: i % width is x and i / width is y, so with width 30, i =
        // 31 is (1, 1). Alpha is part of each counted value.
        for (int i = 0; i < image.getWidth() * image.getHeight(); i++)
        {
            colours.add(image.getRGB(i % image.getWidth(), i / image.getWidth()));
        }
        return colours.size();
    }

    @Test
    void macroConcatenatesItsCommands() throws Exception
    {
        // The outer macro carries dataToken and outputType, while the child getChart gives only
        // the graph type, so it must draw with the macro's parameters.
        String r = post(null, "<UGVCommand type=\"macro\"><actions/><parameters><dataToken>sales</dataToken><outputType>svg</outputType></parameters>"
                + command("getChart", "<graphType>businessgraphics/pie</graphType>") + command("getTemplates", "") + "</UGVCommand>");
        // The child responses are concatenated into one reply, so the chart's graphType and the
        // templates' TPLS element both appear.
        assertTrue(r.contains("graphType=\"businessgraphics/pie\""), r);
        assertTrue(r.contains("<TPLS>"), r);
    }

    @Test
    void commandsWithoutActionsOrParametersAreReadWhole() throws Exception
    {
        // no actions element: the parameters are read
        String r = post(null, "<UGVCommand type=\"getChart\"><parameters><graphType>businessgraphics/pie</graphType><outputType>svg</outputType></parameters></UGVCommand>");
        // A command with no actions element still has its parameters read.
        assertTrue(r.contains("graphType=\"businessgraphics/pie\""), r);
        // no parameters element: each child command runs
        r = post(null, "<UGVCommand type=\"macro\"><actions/>" + command("getTemplates", "") + command("getPalettes", "") + "</UGVCommand>");
        // A macro with no parameters element still runs each child command.
        assertTrue(r.contains("<TPLS>") && r.contains("<PALS>"), r);
        // Neither an empty parameters element on the macro nor a child with no parameters element
        // stops the children from running.
        r = post(null, "<UGVCommand type=\"macro\"><actions/><parameters/><UGVCommand type=\"getTemplates\"><actions/></UGVCommand>" + command("getPalettes", "") + "</UGVCommand>");
        assertTrue(r.contains("<TPLS>") && r.contains("<PALS>"), r);
    }

    @Test
    void bestCharts() throws Exception
    {
        // getBCR with maxcharts 3 must return at least one C entry.
        String r = post(null, command("getBCR", "<dataToken>sales</dataToken><maxcharts>3</maxcharts>"));
        assertTrue(r.contains("<C N="), r);
    }

    @Test
    void palettesAndTemplates() throws Exception
    {
        assertTrue(post(null, command("getPalettes", "")).contains("<P N="));
        // The template list must include the default template, named Default.
        assertTrue(post(null, command("getTemplates", "")).contains("<P N=\"Default\" I=\"default\""));
    }

    @Test
    void pivotTableOnTheCachedChart() throws Exception
    {
        HttpClient client = session();
        // The shared parameters include token p1, so the later macro works on the chart cached in
        // this session.
        String parameters = "<token>p1</token><graphType>datagraphics/tree</graphType><debugMode>true</debugMode><outputType>xml</outputType>";
        String r = post(client, command("getChart", "<dataToken>pivot</dataToken>" + parameters));
        // The pivot set starts with both dimensions on one analysis axis.
        assertEquals(1, r.split("<analysisAxis>", -1).length - 1, r);
        // the last dimension (Year) goes to an axis of its own
        r = post(client, "<UGVCommand type=\"macro\"><actions/><parameters>" + parameters + "</parameters>"
                + "<UGVCommand type=\"pivotTable\"><actions><pivotTable/></actions><parameters/></UGVCommand>" + command("getChart", "") + "</UGVCommand>");
        // The macro runs pivotTable and then a bare getChart, both taking p1 from the macro's
        // parameters, and the chart must now have two axes.
        assertEquals(2, r.split("<analysisAxis>", -1).length - 1, r);
    }

    @Test
    void javaApiGivesARawPng() throws Exception
    {
        TokenHostDelegate delegate = new TokenHostDelegate();
        delegate.putDataHolder("d", dataset(new String[] {"Alpha", "Bravo"}, new double[] {1, 2}));
        // The Java API path: a service on its own delegate, outside the server.
        CVOMService service = CVOMService.create(delegate, null);
        CommandParameters parameters = new CommandParameters();
        parameters.setGraphType("businessgraphics/pie");
        parameters.setSize("200", "120");
        parameters.setCustomParameter("dataToken", "d");
        // With rawOutput set, the result is cast to RawChartResult and written straight to a
        // stream as PNG bytes.
        parameters.setCustomParameter("rawOutput", "true");
        parameters.setCustomParameter("outputType", "png");
        IResult result = service.execute(service.createCommandContext(null, ActionFactory.getAction("getChart"),
                new ArrayList<String>(), parameters));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ((RawChartResult) result).write(png);
        // The decoded width must match the first size value, 200.
        assertEquals(200, ImageIO.read(new ByteArrayInputStream(png.toByteArray())).getWidth());
    }

    @Test
    void aServiceOfTheEngineGivesItsResourcesAndALocalizedEngine() throws Exception
    {
        CVOMService service = new CVOMService(VisualizationEngine.getInstance());
        // A service on the engine singleton must offer at least one colour palette.
        assertTrue(service.getResources().getResources(VisuObjectType.COLORPALETTE).length > 0);
        // A null locale argument gives an engine in the JVM's default locale.
        assertEquals(Locale.getDefault(), service.getLocalizedEngine(null).getLocale());
    }

    @Test
    void servicesShareAClientOnlyWithTheSameFormatFactories()
    {
        // the default factory and a host factory without a uid, given to each new service
        IFormatFactory def = new SimpleFormatFactory();
        // Forwards every call to def through reflection, so it behaves like def but is a distinct
        // object.
        IFormatFactory own = (IFormatFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IFormatFactory.class }, (p, m, a) -> m.invoke(def, a));
        IFormatFactory[] factories = { def, own };
        // The first two services receive the same factories and must end with the same count. The
        // number and the nulls are passed identically in each call.
        int count = CVOMService.create(new TokenHostDelegate(), null, 308, null, factories, null, null)
                .getVisuClient().getFormatFactories().size();
        CVOMService again = CVOMService.create(new TokenHostDelegate(), null, 308, null, factories, null, null);
        assertEquals(count, again.getVisuClient().getFormatFactories().size());
        CVOMService defaultOnly = CVOMService.create(new TokenHostDelegate(), null, 308, null, new IFormatFactory[] { def }, null, null);
        // With only def the count drops by exactly one, so the proxy is counted as a separate
        // factory.
        assertEquals(count - 1, defaultOnly.getVisuClient().getFormatFactories().size());
    }

    @Test
    void aChartThatCannotBeDrawnGivesTheServiceError() throws Exception
    {
        // A 65536 by 65536 PNG cannot be drawn, and the service must answer with status 500.
        HttpResponse<String> r = send(HttpClient.newHttpClient(), "GraphDataService", "command=" + URLEncoder.encode(command("getChart",
                "<dataToken>sales</dataToken><graphType>businessgraphics/pie</graphType><width>65536</width><height>65536</height><outputType>png</outputType>"), StandardCharsets.UTF_8));
        assertEquals(500, r.statusCode(), r.body());
    }

    @Test
    void logServiceLogsAtTheLevel() throws Exception
    {
        StringBuilder logged = new StringBuilder();
        // Logger.getLogger returns the same named logger across the JVM, so the handler is removed
        // in finally to keep it from later tests.
        Logger logger = Logger.getLogger("servicetest");
        Handler handler = new Handler()
        {
            public void publish(LogRecord record)
            {
                // Only level and message are recorded, so one WARNING record yields "WARNING
                // hello".
                logged.append(record.getLevel()).append(' ').append(record.getMessage());
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };
        logger.addHandler(handler);
        try
        {
            // The category names the logger and level=warn must map to Level.WARNING, while the
            // servlet answers 200.
            assertEquals(200, send(HttpClient.newHttpClient(), "LogService", "level=warn&category=servicetest&message=hello").statusCode());
            assertEquals("WARNING hello", logged.toString());
        }
        finally
        {
            logger.removeHandler(handler);
        }
    }

    @Test
    void missingOrUnknownCommandGivesTheServiceError() throws Exception
    {
        // A query without a command parameter must give 500 with "Invalid command".
        HttpResponse<String> r = send(HttpClient.newHttpClient(), "GraphDataService", "x=1");
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("Invalid command"), r.body());
        // A well-formed command of an unknown type must give 500 with "Unknown command".
        r = send(HttpClient.newHttpClient(), "GraphDataService",
                "command=" + URLEncoder.encode(command("noSuchCommand", ""), StandardCharsets.UTF_8));
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("Unknown command"), r.body());
    }
}
