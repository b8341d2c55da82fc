/*
 * Tests the chart engine both through GraphicInstance and through its rendering classes used
 * directly. Most tests build the four-country, two-measure bar chart of chart(), size it and call
 * makeGraph for an output type. They then check one of three things: the decoded bitmap, the
 * regions of the image map, or the text that EMFRecorderWrapper captures from native drawing.
 * Template tests write a Perspective with Export3TF.saveTo3TF, or patch a bundled template, and
 * feed the bytes to importNativeTemplate. The remaining tests call fills, number formats,
 * auto-scaling, significant digits and macro replacement on their own, with no fields shared
 * between tests.
 */
package com.torvevia.visualization.pfjgraphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.chartlib.CsvChartExample;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.pfjgraphics.rendering.converter.AdvFormatStruct;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.PFJDecimalFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.TTFNumberFormatCallback;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine.AutoScaleBase;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine.MinMaxStep;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ColorPinStripeObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.FillGradientObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.FillTextureObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.export.Export3TF;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.GFP;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.MinMax;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix4d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Model3DRectSolid;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint.RadialGradientPaint;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.rendering.formats.OutputType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * The 3D chart engine as the library reaches it through its provider: charts made with
 * GraphicInstance.makeGraph (bitmaps, image map, native drawing captured as EMF), a native
 * template written and imported back.
 */
class PfjChartsTest
{
    /** a bar chart of two measures over four countries, in the graphic's default palette (no palette set) */
    static GraphicInstance chart(String graphicId)
    {
        // The descriptor declares the shape: one axis with a "Country" string dimension and one
        // group of two measures. The adapter below supplies the data under the same ids
        // ("Country", "Revenue", "Cost").
        String[] countries = { "France", "Germany", "Italy", "Spain" };
        DataDescriptor dd = new DataDescriptor();
        DatasetDescriptor dsd = new DatasetDescriptor();
        AnalysisAxis axis = new AnalysisAxis();
        axis.addDimensionLabels(new DimensionLabels("Country", DataType.STRING, DataStructure.SIMPLE));
        MeasureValuesGroup group = new MeasureValuesGroup();
        group.addMeasureValues(new MeasureValues("Revenue"));
        group.addMeasureValues(new MeasureValues("Cost"));
        dsd.addAxis(axis);
        dsd.addValueGroup(group);
        dd.setDatasetDescriptor(dsd);

        // Labels and values line up by index. For example, Germany is index 1, so its Revenue is
        // 150 and its Cost is 90, which the image map test looks for.
        DimensionLabelsAdapter labels = new DimensionLabelsAdapter("Country");
        labels.setData(new StringLabelData(countries));
        MeasureValuesAdapter revenue = new MeasureValuesAdapter("Revenue");
        revenue.setData(new DoubleValueData(new double[] { 120, 150, 90, 60 }));
        MeasureValuesAdapter cost = new MeasureValuesAdapter("Cost");
        cost.setData(new DoubleValueData(new double[] { 80, 90, 70, 30 }));
        DataAdapter da = new DataAdapter();
        // One axis adapter and one group adapter, with the measures in the order the descriptor
        // added them.
        da.setDataset(new DatasetAdapter(
            new AnalysisAxisAdapter[] { new AnalysisAxisAdapter(new DimensionLabelsAdapter[] { labels }, null) },
            new MeasureValuesGroupAdapter[] { new MeasureValuesGroupAdapter(new MeasureValuesAdapter[] { revenue, cost }, null) },
            null));

        // A new client on the engine instance resolves the graphic id. No size is set here, so
        // every caller sets one before makeGraph.
        VisualizationClient client = new VisualizationClient(VisualizationEngine.getInstance());
        GraphicInstance gi = client.getGraphicInstanceFactory().getGraphicInstance(graphicId);
        gi.setDataDescriptor(dd);
        gi.setDataAdapter(da);
        return gi;
    }

    /**
     * Decodes the bytes and checks the size, then samples every second pixel in both directions, a
     * quarter of all pixels. It demands more than two distinct RGB values, so a blank image or a
     * background with one colour fails. For 400x300 that is 200 x 150 = 30000 samples.
     */
    static void assertChartImage(byte[] bytes, int width, int height) throws Exception
    {
        // ImageIO.read returns null when no installed reader recognises the bytes, which the next
        // assertion reports.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        assertNotNull(image);
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        Set<Integer> colours = new HashSet<Integer>();
        for (int y = 0; y < height; y += 2)
        {
            for (int x = 0; x < width; x += 2)
            {
                colours.add(image.getRGB(x, y));
            }
        }
        assertTrue(colours.size() > 2, "one plain colour");
    }

    @Test
    void barsToPngStreamAndCubeToBmpAreImagesOfTheAskedSize() throws Exception
    {
        // The two render paths are checked: render(type, stream) returns a success flag and writes
        // to the stream, while render(type) returns the bytes themselves.
        GraphicInstance gi = chart("pfjgraphics/bar");
        gi.setSize(400, 300, SizeUnit.PIXEL);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        assertTrue(gi.makeGraph(OutputType.PNG).render(OutputType.PNG, png));
        assertChartImage(png.toByteArray(), 400, 300);
        GraphicInstance cube = chart("pfjgraphics/3dbar");
        cube.setSize(320, 240, SizeUnit.PIXEL);
        assertChartImage(cube.makeGraph(OutputType.BMP).render(OutputType.BMP), 320, 240);
    }

    @Test
    void defaultTemplateGivesLegendKeysInThePaletteKeepsTheNumberFormatsAndImportOfNoneRestoresIt() throws Exception
    {
        // a chart made without a template: one pixel column holds the first four palette colours
        // (the legend keys of the four countries, stacked beside their labels)
        GraphicInstance gi = chart("pfjgraphics/bar");
        gi.setSize(400, 300, SizeUnit.PIXEL);
        // Renders to PNG bytes and decodes them so single pixels can be read.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(gi.makeGraph(OutputType.PNG).render(OutputType.PNG)));
        boolean keys = false;
        // Scans columns from the left and stops at the first column whose colour set holds all
        // four key colours; the !keys condition ends the loop.
        for (int x = 0; x < image.getWidth() && !keys; x++)
        {
            Set<Integer> column = new HashSet<Integer>();
            for (int y = 0; y < image.getHeight(); y++)
            {
                // Masking with 0xFFFFFF drops the alpha byte, so opaque pixels compare equal to
                // the 24-bit constants.
                column.add(image.getRGB(x, y) & 0xFFFFFF);
            }
            keys = column.containsAll(Set.of(0x3366CC, 0xDC3912, 0xFF9900, 0x109618));
        }
        assertTrue(keys, "no legend keys");

        // importNativeTemplate(null) puts back the type's default template, palette included
        GraphicInstance cube = chart("pfjgraphics/3dbar");
        // The palette after the import is compared, as text, with the palette of a freshly made
        // instance of the same type.
        cube.importNativeTemplate(null);
        assertEquals(chart("pfjgraphics/3dbar").getPropertyValue("root", "palette").toString(),
            cube.getPropertyValue("root", "palette").toString());

        // the templates' format 1 (automatic, one decimal) is not the chart's: the slices are not
        // 0.2, 0.2, 0.1, 0.5 ...
        String pie = emfText("pfjgraphics/pie", "Count", "42", "61", "25", "128");
        for (String share : new String[] { "0.164", "0.238", "0.098", "0.5" })
        {
            assertTrue(pie.contains(share), share);
        }
        // ... and labelled each step of a value axis under one tenth 0
        assertTrue(emfText("pfjgraphics/bar", "Share", "0.012", "0.031", "0.025", "0.044").contains("0.015"), "axis labels");
    }

    /** the text of a chart of four fruits and one measure, as its native drawing records it in EMF */
    static String emfText(String graphicId, String measure, String... values)
    {
        // Row 0 is the header (Fruit, measure) and each fruit takes values[i]. At least four
        // values are needed; fewer throw ArrayIndexOutOfBoundsException, and extra ones are
        // ignored.
        String[] fruits = { "Apples", "Pears", "Plums", "Figs" };
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(new String[] { "Fruit", measure });
        for (int i = 0; i < fruits.length; i++)
        {
            rows.add(new String[] { fruits[i], values[i] });
        }
        GraphicInstance gi = CsvChartExample.graphicInstance(rows, graphicId);
        gi.setSize(640, 480, SizeUnit.PIXEL);
        // The recorder's page matches the chart's 640x480 pixel size, at 96 dpi.
        EMFRecorderWrapper recorder = new EMFRecorderWrapper(640, 480, 96);
        assertTrue(gi.makeGraph(OutputType.NATIVE).nativeRender(recorder.getGraphics2D(), true));
        // Decoding the whole metafile as UTF-16LE turns the binary records into noise. EMF
        // wide-text records store their strings in UTF-16LE, so those strings come out readable
        // and contains() can find them.
        return new String(recorder.getMetafileData(), StandardCharsets.UTF_16LE);
    }

    @Test
    void imageMapTellsTheDataOfEachBar()
    {
        GraphicInstance gi = chart("pfjgraphics/bar");
        gi.setSize(400, 300, SizeUnit.PIXEL);
        // The true flag is passed to the graph whose image map is then read; each region carries
        // the data context of what it covers.
        IGraphicMap map = gi.makeGraph(OutputType.PNG, true).getGraphicMap();
        int bars = 0;
        for (IRegion region : map.getRegions())
        {
            DataContext context = region.getDataContext();
            DimensionLabelsContext[] labels = context.getDimensionLabelsContexts();
            MeasureValuesContext[] values = context.getMeasureValuesContexts();
            // Only regions with exactly one dimension label and one measure are kept. Counting
            // rather than requiring a single match lets more than one region for the same bar
            // pass.
            if (labels.length == 1 && "Germany".equals(labels[0].getValue()) && values.length == 1
                && "Cost".equals(values[0].getMeasureValues().getId()))
            {
                assertEquals(90.0, values[0].getValue());
                bars++;
            }
        }
        assertTrue(bars > 0, "no map element for Germany / Cost");
    }

    @Test
    void pointsOfTwoAxesLieAtTheirOwnValues()
    {
        // the sample of a numeric x line: countries by years, x and y; each country's 2009 point is left of its 2010 point
        GraphicInstance gi = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory()
            .getSampleImage("pfjgraphics/numeric_x_line", 400, 300);
        Map<String, Integer> x = new HashMap<String, Integer>();
        for (IRegion region : gi.makeGraph(OutputType.PNG, true).getGraphicMap().getRegions())
        {
            DimensionLabelsContext[] labels = region.getDataContext().getDimensionLabelsContexts();
            // Points of this chart carry two labels, country then year, which form keys such as
            // "France 2009".
            if (labels.length == 2)
            {
                // The left edge of the first coordinate set's bounding box stands for the point's
                // x position.
                x.put(labels[0].getValue() + " " + labels[1].getValue(), region.getRegionCoordinates()[0].getBoundingBox()[0]);
            }
        }
        for (String country : new String[] { "France", "Germany", "Italy", "Spain" })
        {
            // A missing key makes x.get return null, and unboxing it throws NullPointerException,
            // which also fails the test.
            assertTrue(x.get(country + " 2009") < x.get(country + " 2010"), x.toString());
        }
    }

    @Test
    void writtenTemplateImportsBackAndItsSummaryNamesTheChartType() throws Exception
    {
        Perspective perspective = new Perspective();
        perspective.setLocale(Locale.ENGLISH);
        perspective.setGraphType(JGraphType.THREED_BAR);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Writes the Perspective as native template bytes into the in-memory stream.
        Export3TF.saveTo3TF(perspective, 0, false, new DataOutputStream(os), false);
        byte[] template = os.toByteArray();

        GraphicInstance gi = chart("pfjgraphics/3dbar");
        // The import stores the template in the root's "3tf" property as Base64; only the decoded
        // length is compared with the written bytes.
        gi.importNativeTemplate(new ByteArrayInputStream(template));
        String stored = gi.getPropertyValue("root", "3tf").toString();
        assertEquals(template.length, Base64.getDecoder().decode(stored).length);

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // DeflaterOutputStream writes zlib data. Closing it in try-with-resources finishes the
        // stream before toByteArray is read.
        try (DeflaterOutputStream dos = new DeflaterOutputStream(zipped))
        {
            dos.write(template);
        }
        PFJSummaryInfo summary = PFJSummaryInfo.getPFJSummaryInfo(zipped.toByteArray());
        assertEquals(PFJChartType.MajorType.ThreeD, summary.getPFJChartType().majorType);
    }

    @Test
    void templateWithAnEffectLayerOnAColourSchemeColourImportsAndDraws() throws Exception
    {
        // The bundled default 3D bar template is loaded relative to PFJChartType's package.
        byte[] written = PFJChartType.class.getResourceAsStream("rendering/resources/defaultCharts/3DBarChart.3tf").readAllBytes();
        // before the end record: a special-effect layer record (tag 10001, 32 bytes) of colour scheme entry 0 (12150)
        ByteBuffer template = ByteBuffer.allocate(written.length + 36).order(ByteOrder.LITTLE_ENDIAN);
        // Everything except the last four bytes is copied, and those four are taken to be the end
        // record.
        template.put(written, 0, written.length - 4).putShort((short) 10001).putShort((short) 32).putShort((short) 0).putShort((short) 12150);
        // Advancing the position skips 28 bytes, leaving them zero.
        template.position(template.position() + 28);
        // After the end record the buffer is exactly full: (length - 4) + 8 + 28 + 4 = length +
        // 36.
        template.put(written, written.length - 4, 4);

        GraphicInstance gi = chart("pfjgraphics/3dbar");
        gi.setSize(320, 240, SizeUnit.PIXEL);
        // array() hands over the whole backing array, which the puts above filled completely.
        gi.importNativeTemplate(new ByteArrayInputStream(template.array()));
        assertChartImage(gi.makeGraph(OutputType.PNG).render(OutputType.PNG), 320, 240);
    }

    @Test
    void lightDirectionInWorldLeavesTheChartsLightAsItIs()
    {
        Perspective perspective = new Perspective();
        perspective.setLocale(Locale.ENGLISH);
        perspective.setGraphType(JGraphType.THREED_BAR);
        // copyColorParams runs before the light vector is read. A rotation about Y is then
        // multiplied into the view matrix so that a world-space direction differs from the chart's
        // own.
        JChart_3D chart = (JChart_3D) JChart_3D.engineFactory.createChartEngine(perspective);
        chart.copyColorParams();
        chart.getMatrix().mult(new Matrix4d(Matrix4d.ROT_Y, 0.5));
        // A copy of the light vector taken before the calls, so later changes to the field show up
        // in the comparison.
        Point3d light = new Point3d(chart.m_ColorLightVersor);
        Point3d[] world = new Point3d[2];
        // An anonymous subclass calls getLightDirectionInWorld twice from its instance
        // initializer. The test requires two things: equal x and z from both calls, and the
        // chart's light vector left at its snapshot.
        new Model3DRectSolid(chart, Identity.Frame, null, new Point3d(), new Point3d(1, 1, 1), null, false, false)
        {
            {
                world[0] = getLightDirectionInWorld();
                world[1] = getLightDirectionInWorld();
            }
        };
        assertEquals(light.x, chart.m_ColorLightVersor.x);
        assertEquals(light.z, chart.m_ColorLightVersor.z);
        assertEquals(world[0].x, world[1].x);
        assertEquals(world[0].z, world[1].z);
    }

    @Test
    void chartDrawnNativelyIntoTheEmfCaptureGivesEnhancedMetafileBytes()
    {
        GraphicInstance gi = chart("pfjgraphics/bar");
        gi.setSize(400, 300, SizeUnit.PIXEL);
        // Native rendering goes into the recorder's Graphics2D. A red string drawn afterwards adds
        // more records after the chart's.
        EMFRecorderWrapper recorder = new EMFRecorderWrapper(400, 300, 96);
        Graphics2D g = recorder.getGraphics2D();
        assertTrue(gi.makeGraph(OutputType.NATIVE).nativeRender(g, true));
        g.setColor(Color.RED);
        g.drawString("Sales", 20, 80);
        byte[] emf = recorder.getMetafileData();

        // Reads the EMF header little-endian at the fixed offsets of its layout. The int at 52 is
        // the header's record count.
        ByteBuffer header = ByteBuffer.wrap(emf).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, header.getInt(0));                       // EMR_HEADER
        assertEquals(0x464D4520, header.getInt(40));             // " EMF"
        assertEquals(emf.length, header.getInt(48));             // total size
        assertTrue(header.getInt(52) > 50, "header, the chart's drawing records and end record");
    }

    @Test
    void sphereGradientPaintsACircleOffThePixelGrid()
    {
        // Translating by 0.25 and scaling by 2.5 maps user x to 0.25 + 2.5x. The gradient
        // rectangle 10..110 lands on 25.25..275.25, and the filled 0..120 on 0.25..300.25, none on
        // whole pixels.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.translate(0.25, 0.25);
        g.scale(2.5, 2.5);
        g.setPaint(new RadialGradientPaint(new Rectangle(10, 10, 100, 100), Color.WHITE, Color.BLUE));
        g.fill(new Rectangle(0, 0, 120, 120));
        // Pixel (290, 290) lies past the gradient rectangle's corner, so it must carry the end
        // colour exactly.
        assertEquals(Color.BLUE.getRGB(), image.getRGB(290, 290));
    }

    @Test
    void rectangularGradientFillsAShapeFromItsCentreToItsEdges()
    {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        // Two stops, white at 0 and blue at 1, are spread from the shape's centre to its edges.
        FillGradientObj fill = new FillGradientObj(new Color[] { Color.WHITE, Color.BLUE }, new double[] { 0.0, 1.0 }, FillGradientObj.RECTANGULAR);
        fill.fillShape(image.createGraphics(), new Rectangle(0, 0, 100, 100));
        // White has red 255 and blue has red 0, so the red channel measures how near a pixel is to
        // white: high at the centre, low at the corner.
        assertTrue(new Color(image.getRGB(50, 50)).getRed() > 200, "centre " + new Color(image.getRGB(50, 50)));
        assertTrue(new Color(image.getRGB(1, 1)).getRed() < 128, "corner " + new Color(image.getRGB(1, 1)));
    }

    @Test
    void textureWhoseMetafileDoesNotParseIsDrawnFromItsBitmapOrLeftEmpty()
    {
        // Bytes that are not a metafile. The left half is filled with a red 4x4 bitmap as fallback
        // and the right half with no bitmap.
        byte[] noMetafile = "no metafile".getBytes(StandardCharsets.US_ASCII);
        BufferedImage bitmap = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bitmap.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 4, 4);
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        new FillTextureObj(noMetafile, FillTextureObj.FLIP_NORMAL, bitmap).fillShape(image.createGraphics(), new Rectangle(0, 0, 20, 40));
        new FillTextureObj(noMetafile, FillTextureObj.FLIP_NORMAL, null).fillShape(image.createGraphics(), new Rectangle(20, 0, 20, 40));
        assertEquals(Color.RED.getRGB(), image.getRGB(10, 20));
        // A new TYPE_INT_ARGB image starts as 0 (transparent black), so 0 means the right half was
        // left untouched.
        assertEquals(0, image.getRGB(30, 20));
    }

    @Test
    void pinOfAColourStripeGivesItsColoursAndPosition()
    {
        // Three pins at 0, 0.5 and 1. Setting pin 1's colours replaces them with two colours but
        // leaves its position at 0.5.
        ColorPinStripeObj stripe = new ColorPinStripeObj(new Color[] { Color.WHITE, Color.RED, Color.BLUE }, new double[] { 0.0, 0.5, 1.0 });
        stripe.setPinColors(1, Color.RED, Color.GREEN);
        assertArrayEquals(new Color[] { Color.RED, Color.GREEN }, stripe.getPinColors(1));
        assertEquals(0.5, stripe.getPinPosition(1));
    }

    @Test
    void titleWithAShadowIsDrawnWithItsShadow()
    {
        Perspective perspective = new Perspective();
        perspective.setLocale(Locale.ENGLISH);
        perspective.setGraphType(JGraphType.BARVERT_SIDESIDE);
        // The chart is built on Perspective directly: storage is set up, then two values, 10 and
        // 20, are placed before drawing.
        perspective.useFastDoubleDataStorage(1, 2);
        perspective.setDataRange(0, 0, 0, 1);
        perspective.setData(0, 0, 10);
        perspective.setData(0, 1, 20);
        perspective.setTitleString("Quarterly sales");
        perspective.setShadowDisplay(Identity.Title, true);
        perspective.setShadowColor(Identity.Title, Color.GREEN);
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
        // The two size pairs, 400x300 and 6000x4500, keep the same 4:3 ratio.
        perspective.drawDetectiv(image.createGraphics(), perspective.generateDetectiv(400, 300, 6000, 4500));
        int shadow = 0;
        for (int y = 0; y < 300; y++)
        {
            for (int x = 0; x < 400; x++)
            {
                // Only pixels exactly equal to opaque green count, so blended edge pixels of the
                // shadow are left out.
                shadow += (image.getRGB(x, y) == Color.GREEN.getRGB()) ? 1 : 0;
            }
        }
        assertTrue(shadow > 20, shadow + " shadow pixels");
    }

    /** the x centre of the map element of France's value of the given measure in a line chart of these rows */
    static int lineX(String measure, String[]... rows)
    {
        // The first row is the header; List.of keeps the rows in the order given.
        GraphicInstance gi = CsvChartExample.graphicInstance(List.of(rows), "pfjgraphics/line");
        gi.setSize(400, 300, SizeUnit.PIXEL);
        for (IRegion region : gi.makeGraph(OutputType.PNG, true).getGraphicMap().getRegions())
        {
            DimensionLabelsContext[] labels = region.getDataContext().getDimensionLabelsContexts();
            MeasureValuesContext[] values = region.getDataContext().getMeasureValuesContexts();
            if (labels.length == 1 && "France".equals(labels[0].getValue()) && values.length == 1
                && measure.equals(values[0].getMeasureValues().getId()))
            {
                int[] box = region.getRegionCoordinates()[0].getBoundingBox();
                // The centre uses integer division: a box from 101 to 110 gives 105.
                return (box[0] + box[2]) / 2;
            }
        }
        // Reached only when no region matches, which turns a missing map element into a test
        // failure.
        throw new AssertionError("no map element for France / " + measure);
    }

    @Test
    void lineOfOneGroupStandsInTheMiddleOfItsAxis()
    {
        // the middle of three groups lies in the middle of the axis
        int middle = lineX("B", new String[] { "Country", "A", "B", "C" }, new String[] { "France", "100", "120", "110" },
            new String[] { "Germany", "130", "150", "140" });
        int single = lineX("B", new String[] { "Country", "B" }, new String[] { "France", "120" }, new String[] { "Germany", "150" });
        assertTrue(Math.abs(middle - single) <= 2, middle + " " + single);
    }

    @Test
    void percentFormatWithoutDecimalsShowsAHalfAsFiftyPercent()
    {
        // 0.5 gives "50%", and 0.005 is half a percent, which the format rounds up to "1%".
        assertEquals("50%", new PFJDecimalFormat("0%").format(0.5));
        assertEquals("1%", new PFJDecimalFormat("0%").format(0.005));
    }

    @Test
    void currencyFormatWithALeadingMinusCodeShowsANegativeAmountWithItsMinus()
    {
        AdvFormatStruct currency = new AdvFormatStruct();
        currency.formatType = 6; // currency
        currency.iNegCurr = 1;   // -$1.1
        currency.szCurrency = "$".toCharArray();
        currency.iCurrDigits = 2;
        // With two currency digits, -34.5 is written as "-$34.50": minus first, then the symbol.
        assertEquals("-$34.50", TTFNumberFormatCallback.createJavaFormat(currency, Locale.US).format(-34.5));
    }

    @Test
    void alwaysLocalizedCurrencyFormatTakesTheSymbolOfItsLocale()
    {
        AdvFormatStruct currency = new AdvFormatStruct();
        currency.formatType = 6;     // currency
        currency.localeID = 0x0400;  // always localized
        currency.szCurrency = "$".toCharArray();
        currency.iCurrDigits = 2;
        // The default locale is set to US inside try and restored in finally. The US default makes
        // sure the euro and the decimal comma come from the Germany argument, and restoring it
        // keeps the change away from other tests.
        Locale saved = Locale.getDefault();
        try
        {
            Locale.setDefault(Locale.US);
            assertEquals("\u20ac1234,50", TTFNumberFormatCallback.createJavaFormat(currency, Locale.GERMANY).format(1234.5));
        }
        finally
        {
            Locale.setDefault(saved);
        }
    }

    @Test
    void scaleOfOneNegativeValueSpansIt()
    {
        // A range of one value, -10 to -10, has zero width. The scale must still widen to each
        // side of it and give a positive step.
        MinMaxStep scale = new AutoScaleBase(true, true, true, 0).findNiceLimits(new MinMax(-10, -10));
        assertTrue(scale.getMin() < -10 && -10 < scale.getMax() && scale.getStep() > 0, scale.getMin() + " " + scale.getMax());
    }

    @Test
    void valuesRoundedToThreeSignificantDigitsKeepThree()
    {
        // Three significant digits turn 12345.678 into 12300 and 0.0012345 into 0.00123. GFP and
        // FP must give the same doubles exactly.
        assertEquals(12300.0, GFP.sigDigits(12345.678, 3));
        assertEquals(0.00123, GFP.sigDigits(0.0012345, 3));
        assertEquals(12300.0, FP.sigDigits(12345.678, 3));
        assertEquals(0.00123, FP.sigDigits(0.0012345, 3));
    }

    @Test
    void smoothTrendlineOfASeriesIsDrawnFromItsFirstToItsLastValue() throws Exception
    {
        Perspective perspective = new Perspective();
        perspective.setLocale(Locale.ENGLISH);
        perspective.setGraphType(JGraphType.BARVERT_SIDESIDE);
        // Sets a smooth trendline on series 0. The Perspective is then written as a template and
        // imported into the bar chart, which carries the setting over.
        perspective.getTrendlineSettings().setTrendlineType(0, TrendlineType.FIT_SMOOTH, TrendlineType.FIT_SMOOTH);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Export3TF.saveTo3TF(perspective, 0, false, new DataOutputStream(os), false);
        GraphicInstance gi = chart("pfjgraphics/bar");
        gi.setSize(400, 300, SizeUnit.PIXEL);
        gi.importNativeTemplate(new ByteArrayInputStream(os.toByteArray()));

        // the tops of France's two bars, Revenue 120 and Cost 80, which the curve joins
        Map<String, int[]> tops = new HashMap<String, int[]>();
        for (IRegion region : gi.makeGraph(OutputType.PNG, true).getGraphicMap().getRegions())
        {
            DimensionLabelsContext[] labels = region.getDataContext().getDimensionLabelsContexts();
            MeasureValuesContext[] values = region.getDataContext().getMeasureValuesContexts();
            int[] box = region.getRegionCoordinates()[0].getBoundingBox();
            // Only France's regions wider than 10 pixels are kept, and putIfAbsent keeps the first
            // one found per measure. Each entry is the box's centre x and its top y.
            if (labels.length == 1 && "France".equals(labels[0].getValue()) && values.length == 1 && box[2] - box[0] > 10)
            {
                tops.putIfAbsent(values[0].getMeasureValues().getId(), new int[] { (box[0] + box[2]) / 2, box[1] });
            }
        }
        int[] a = tops.get("Revenue");
        int[] b = tops.get("Cost");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(gi.makeGraph(OutputType.PNG).render(OutputType.PNG)));
        int dark = 0;
        int samples = 0;
        // Samples the middle half of the span between the two bar tops. For example, with a at x =
        // 100 and b at x = 140 it runs from 110 to 129, which is 20 samples. If b is not right of
        // a, the loop runs zero times and the assertion fails.
        for (int x = a[0] + (b[0] - a[0]) / 4; x < b[0] - (b[0] - a[0]) / 4; x++, samples++)
        {
            // y follows the straight line between the tops. A pixel within 4 rows whose blue byte
            // (& 0xFF) is below 128 counts as the curve.
            int y = a[1] + (b[1] - a[1]) * (x - a[0]) / (b[0] - a[0]);
            boolean found = false;
            for (int dy = -4; dy <= 4 && !found; dy++)
            {
                found = (image.getRGB(x, y + dy) & 0xFF) < 128;
            }
            dark += found ? 1 : 0;
        }
        // More than 80 percent of the samples must hit the curve.
        assertTrue(dark > samples * 0.8, dark + " of " + samples);
    }

    @Test
    void macroReplacedByATextHoldingItIsReplacedOnce()
    {
        // The replacement text holds the macro itself. Both occurrences are replaced once and the
        // inserted text is not scanned again. The preemptive 5-second timeout turns endless
        // replacement into a failure instead of a hang.
        assertEquals("Sales [SERIES] 2009 and Sales [SERIES] 2009",
            assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> TextUtil.ReplaceMacro("[SERIES] and [SERIES]", "[SERIES]", "Sales [SERIES] 2009")));
    }
}
