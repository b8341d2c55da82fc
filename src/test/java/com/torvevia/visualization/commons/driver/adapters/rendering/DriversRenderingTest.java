/*
 * Renders a fixed one-element chart through ChartRenderer in each output type and checks the
 * result by decoding it with ImageIO, parsing it as XML or reading the binary property map.
 * instance() builds a bar graphic instance over two data rows. SampleChart wraps it with no
 * legends, and SampleElement draws a red box, a blue circle, a base line and a caption inside a
 * BODY group. renderer() ties these together and sets the render parameters, and pixel checks
 * convert chart points to pixels through px() at the instance's resolution. The remaining tests
 * drive drawing primitives, text layout, encoders, decoders and the region merger directly, each
 * on fresh objects.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.chartlib.CsvChartExample;
import com.torvevia.visualization.chartlib.adapters.HeatMapChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.utils.StyledText;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextBlock;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.commons.driver.graphic.encoders.PNGWriter;
import com.torvevia.visualization.commons.driver.graphic.tools.MergedRegion;
import com.torvevia.visualization.commons.driver.graphic.tools.RegionMerger;
import com.torvevia.visualization.commons.driver.graphic.xaml.Arc;
import com.torvevia.visualization.commons.driver.graphic.xaml.Color;
import com.torvevia.visualization.commons.driver.graphic.xaml.Gradient;
import com.torvevia.visualization.commons.driver.graphic.xaml.Line;
import com.torvevia.visualization.commons.driver.graphic.xaml.Rectangle;
import com.torvevia.visualization.commons.driver.graphic.xaml.Tooltip;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.rendering.LegendRenderer;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each output type through ChartRenderer as a chart engine builds it (ChartRenderer.render /
 * nativeRender, its delegate renderer and draw area), for a graphic instance of the core's test
 * provider and a chart tree of one element that draws as the chart engines' elements do.
 */
class DriversRenderingTest
{
    /**
     * Chart size in points: the element sizes itself to it, and the bitmap tests expect an image
     * of px(W) by px(H) pixels.
     */
    private static final int W = 120;
    private static final int H = 80;

    /** A red box from (20,20) to (60,50) edged in black, a blue circle, a base line and a caption. */
    private static final class SampleElement extends ChartElement
    {
        /**
         * Sizing the element to the whole chart lets the shape coordinates used in the pixel
         * checks be taken straight from the drawing calls.
         */
        SampleElement(ChartAdapter chart)
        {
            super(chart);
            setSize(W, H);
        }

        @Override
        public void render(IDrawArea da)
        {
            // All drawing happens inside one BODY group whose attributes are given as alternating
            // names and values, covering (0,0) to W by H. The endGroup at the end must close it,
            // or the writers would leave the group open.
            da.startGroup("BODY", new Object[] { "x", 0.0, "y", 0.0, "w", (double) W, "h", (double) H }, null);
            // corners, then edge and fill colours, as the draw areas implement it
            da.rect(20, 20, 60, 50, VisuColor.BLACK, VisuColor.RED, 0, 15);
            // The circle is placed right of the box's edge at x=60, so the pixel checks at (40,35)
            // still fall on red. The display-list test looks for the C element this circle
            // produces.
            da.circle(90, 40, 10, 10, VisuColor.BLACK, VisuColor.BLUE);
            // A black line one unit wide, two points above the bottom edge, spanning the full
            // width.
            da.line(0, H - 2, W - 1, H - 2, VisuColor.BLACK, 1);
            // The caption is laid out without wrapping in a box W wide and 20 high, and the result
            // is drawn at (70,60). The 4 is passed through unchanged.
            FormattedText ft = TextUtilities.getFormattedText("Sales", new VisuFont("Dialog", 9, 0, new VisuRGBA(0, 0, 0)), 0,
                    new Size(W, 20), TextUtilities.NO_WRAP, 4, null);
            da.drawText(ft, 70, 60, 0);
            da.endGroup();
        }

        /**
         * The preferred size is the fixed size set in the constructor, so layout has nothing to
         * compute.
         */
        public Size getPreferredSize()
        {
            return getSize();
        }

        public void layout(VisuGraphicMap map, boolean isLegend)
        {
        }

        /**
         * No region is attached to the element itself.
         */
        public IRegion getRegion()
        {
            return null;
        }
    }

    /** The chart adapter a chart engine hands to ChartRenderer, reduced to its chart tree. */
    private static final class SampleChart implements ChartAdapter
    {
        /**
         * Every graphic lookup goes through this instance, and getGraphic reads from it on each
         * call.
         */
        private final GraphicInstance gi_;
        private final VisuColor background_;
        /**
         * Built with this adapter as its chart, it is the whole chart tree that getChartElement
         * returns.
         */
        private final SampleElement element_ = new SampleElement(this);

        SampleChart(GraphicInstance gi, VisuColor background)
        {
            gi_ = gi;
            background_ = background;
        }

        public IGraphic getGraphic() { return gi_.getGraphic(); }
        public VisuColor getBackground() { return background_; }
        public GraphicInstance getGraphicInstance() { return gi_; }
        public boolean isOverview() { return false; }
        /**
         * Null resources, titles and boxes and a legend count of zero give the chart no legend, so
         * only the element is drawn.
         */
        public Resources getResources() { return null; }
        public Resources[] getResourcesList() { return null; }
        public IRegion getRootSettings() { return null; }
        public String getChartTitle() { return null; }
        public String getLegendTitle() { return null; }
        public FeedDimensionsHandler getLegendFeedDimensionsHandler() { return null; }
        public DataContext getLegendTitleDataContext() { return null; }
        public LegendBox getLegendBox() { return null; }
        public String getLegendTitle(int legendIndex) { return null; }
        public FeedDimensionsHandler getLegendFeedDimensionsHandler(int legendIndex) { return null; }
        public DataContext getLegendTitleDataContext(int legendIndex) { return null; }
        public LegendBox getLegendBox(int legendIndex) { return null; }
        public int getLegendCount() { return 0; }
        public IChartElement getChartElement() { return element_; }
        public boolean showTotal() { return false; }
        public int getNextDynamicRegionIdx() { return 0; }
    }

    /** A bar instance of the core's test provider, fed with sales by country. */
    private static GraphicInstance instance()
    {
        // The descriptor declares one axis holding one string dimension and one group holding one
        // measure. createDataAdapter then gives adapters of the same shape, which are filled
        // below.
        DatasetDescriptor dataset = new DatasetDescriptor();
        AnalysisAxis axis = new AnalysisAxis();
        axis.addDimensionLabels(new DimensionLabels("country", DataType.STRING, DataStructure.SIMPLE));
        dataset.addAxis(axis);
        MeasureValuesGroup group = new MeasureValuesGroup();
        group.addMeasureValues(new MeasureValues("sales"));
        dataset.addValueGroup(group);
        DataDescriptor descriptor = new DataDescriptor();
        descriptor.setDatasetDescriptor(dataset);
        DataAdapter data = descriptor.createDataAdapter();
        // Index 0 of each list is the only entry declared above.
        DimensionLabelsAdapter countries = data.getDataset().getAxisList()[0].getDimensionLabelsList()[0];
        countries.setTitle("Country");
        countries.setData(new StringLabelData(new String[] { "FR", "DE" }));
        MeasureValuesAdapter sales = data.getDataset().getValueGroupList()[0].getMeasureValuesList()[0];
        sales.setTitle("Sales");
        // The values pair with the labels by index: FR gets 1.5 and DE gets 2.
        sales.setData(new DoubleValueData(new double[] { 1.5, 2 }));

        // The coretest/bar graphic comes from the core's test provider through a new client on the
        // engine singleton, so each call yields a new instance.
        GraphicInstance gi = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory()
                .getGraphicInstance("coretest/bar");
        gi.setDataDescriptor(descriptor);
        gi.setDataAdapter(data);
        return gi;
    }

    /**
     * Each call builds a new instance and chart, so no two renderers share state. Parameters such
     * as TRANSPARENT_BG go to setRenderParameters before any render.
     */
    private static ChartRenderer renderer(VisuColor background, int outputType, String... parameters)
    {
        GraphicInstance gi = instance();
        ChartRenderer r = new ChartRenderer(true, outputType, null, gi, new SampleChart(gi, background));
        r.setRenderParameters(parameters);
        return r;
    }

    /**
     * White-background shortcut used by most tests.
     */
    private static ChartRenderer renderer(int outputType, String... parameters)
    {
        return renderer(VisuColor.WHITE, outputType, parameters);
    }

    /**
     * ImageIO.read returns null when no registered reader accepts the bytes, and the assertion
     * reports that with the renderer's output type.
     */
    private static BufferedImage bitmap(ChartRenderer renderer) throws Exception
    {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(renderer.render()));
        assertNotNull(img, "type " + renderer.getRenderFormat().getOutputType() + " does not decode");
        return img;
    }

    /**
     * Parses with default parser settings, so any malformed markup fails the test with the
     * parser's exception.
     */
    private static Document xml(byte[] out) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(out));
    }

    /** Chart points to pixels at the instance's resolution. */
    private static int px(double pt)
    {
        // For example, at a resolution of 96, W = 120 points gives 120 * 96 / 72 = 160 pixels. A
        // new instance is built on each call only to read its resolution.
        return (int) Math.round(pt * instance().getResolution() / 72.0);
    }

    @Test
    void anUnknownFilterLeavesThePictureAsItIs()
    {
        // opaque red and green (alpha 0 is opaque for Filter2D)
        int[] saved = {0x00ff0000, 0x0000ff00};
        // The clone is the source and saved is the destination, so a filter name that matches
        // nothing must leave the destination values unchanged.
        new Filter2D("nosuchfilter", 2, 2, 1, 1, 3, VisuColor.RED).applyFilter(saved.clone(), saved, 2, 1);

        assertArrayEquals(new int[] {0x00ff0000, 0x0000ff00}, saved);
    }

    @Test
    void pngIsDrawnAtTheChartSize() throws Exception
    {
        // Output type 4 yields PNG. The point (40,35) lies inside the box from (20,20) to (60,50),
        // and (5,5) lies outside every shape, so it must show the white background.
        BufferedImage img = bitmap(renderer(4));
        assertEquals(px(W), img.getWidth());
        assertEquals(px(H), img.getHeight());
        assertEquals(0xFFFF0000, img.getRGB(px(40), px(35)), "inside the red box");
        assertEquals(0xFFFFFFFF, img.getRGB(px(5), px(5)), "background");
    }

    @Test
    void bmpGifAndJpgDecodeAtTheChartSize() throws Exception
    {
        // Types 1, 2 and 8 are the other bitmap encoders, and each must decode at the same size as
        // the PNG.
        for (int type : new int[] { 1, 2, 8 })
        {
            BufferedImage img = bitmap(renderer(type));
            assertEquals(px(W), img.getWidth(), "type " + type);
            assertEquals(px(H), img.getHeight(), "type " + type);
            int rgb = img.getRGB(px(40), px(35));
            // The loose bounds (red above 200, green below 60) allow for colour shifts from lossy
            // or palette encoding while still proving that the box is red.
            assertTrue(((rgb >> 16) & 0xFF) > 200 && ((rgb >> 8) & 0xFF) < 60, "type " + type + " keeps the red box");
        }
    }

    @Test
    void transparentParameterWritesAnAlphaChannel() throws Exception
    {
        // With TRANSPARENT_BG the PNG carries an alpha channel, and without it the white
        // background is written with no alpha.
        assertTrue(bitmap(renderer(4, ChartRenderer.TRANSPARENT_BG)).getColorModel().hasAlpha());
        assertFalse(bitmap(renderer(4)).getColorModel().hasAlpha());
    }

    @Test
    void flashDisplayListParses() throws Exception
    {
        // Type 16 yields an XML display list with root X, and the circle drawn by SampleElement
        // must appear as at least one C element.
        Document doc = xml(renderer(16).render());
        assertEquals("X", doc.getDocumentElement().getTagName());
        assertTrue(doc.getElementsByTagName("C").getLength() > 0, "the circle is listed");
    }

    @Test
    void flashLegendItemWritesItsBackgroundApartFromItsColour() throws Exception
    {
        GraphicInstance gi = instance();
        // A red legend item is given a blue background, so the written bgColor must be present and
        // must differ from the written color.
        LegendItemEncoder item = new LegendItemEncoder("Sales", null, VisuColor.RED, null, 0);
        item.setBgColor(VisuColor.BLUE);
        Legend legend = new Legend();
        legend.setLegendType(Legend.LegendType.COLORLEGEND);
        // The stub gives the legend a renderer that has no title, lays out nothing and returns no
        // bytes.
        legend.setLegendRenderer(new LegendRenderer()
        {
            public String getLegendTitle() { return null; }
            public boolean isHorizontal() { return false; }
            public void layout(double width, double height) { }
            public byte[] render(int width, int height) { return null; }
        });
        legend.addLegendItem(item);
        ArrayList<Legend> legends = new ArrayList<Legend>();
        legends.add(legend);
        // The legend list is set on the instance before rendering, so the type-16 output contains
        // a GraphLegend element holding the item.
        gi.setLegendList(legends);
        Document doc = xml(new ChartRenderer(true, 16, null, gi, new SampleChart(gi, VisuColor.WHITE)).render());
        // Takes the first Item under the first GraphLegend. If either is missing, item(0) returns
        // null and the next call fails.
        Element written = (Element) ((Element) doc.getElementsByTagName("GraphLegend").item(0)).getElementsByTagName("Item").item(0);
        String bg = written.getAttribute("bgColor");
        assertFalse(bg.isEmpty() || bg.equals(written.getAttribute("color")), bg);
    }

    @Test
    void svgAndXamlParse() throws Exception
    {
        // Type 256 writes SVG with an svg root, and type 512 writes XAML with a Canvas root.
        assertEquals("svg", xml(renderer(256).render()).getDocumentElement().getTagName());
        assertEquals("Canvas", xml(renderer(512).render()).getDocumentElement().getTagName());
    }

    @Test
    void aRendererDrawsAgainInTheNextOutputTypeItIsAskedFor() throws Exception
    {
        // One renderer is asked for four outputs in turn, and each render(int) must draw again in
        // the new type rather than return the earlier bytes. PNG files begin with the byte 0x89
        // and JPEG files with 0xFF.
        ChartRenderer r = renderer(4);
        assertEquals((byte) 0x89, r.render()[0], "png first");
        assertEquals((byte) 0xFF, r.render(2)[0], "then jpg");
        assertEquals("svg", xml(r.render(256)).getDocumentElement().getTagName());
        assertEquals("Canvas", xml(r.render(512)).getDocumentElement().getTagName());
    }

    /** Reads a VBO property map: entry count, then key, type tag and value per entry. */
    private static Map<String, Object> vboProperties(DataInputStream in) throws Exception
    {
        // Entries are read in stream order, and a nested map tagged 'M' is read in full by
        // recursion before the next key. An unknown tag fails at once, because the reader could
        // not know how many bytes follow.
        Map<String, Object> map = new HashMap<String, Object>();
        for (int n = in.readInt(); n > 0; n--)
        {
            // Keys and string values use DataInputStream's length-prefixed modified UTF-8.
            String key = in.readUTF();
            switch (in.readByte())
            {
                case 'M': map.put(key, vboProperties(in)); break;
                case 'S': map.put(key, in.readUTF()); break;
                case 'I': map.put(key, in.readInt()); break;
                case 'L': map.put(key, in.readLong()); break;
                default: throw new AssertionError("unexpected tag for " + key);
            }
        }
        return map;
    }

    @Test
    void vboStartsWithItsFormatHeader() throws Exception
    {
        // Type 2048 gives the VBO stream, whose property map comes first and must report major
        // version 0, minor version 3 and a float number format.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(renderer(2048).render()));
        Map<String, Object> header = vboProperties(in);
        Map<?, ?> version = (Map<?, ?>) header.get("version");
        assertEquals(0, version.get("major"));
        assertEquals(3, version.get("minor"));
        assertEquals("float", header.get("floatingPointFormat"));
        // chunks follow: an id and a byte length within the stream
        assertFalse(in.readUTF().isEmpty());
        // Reading a chunk id and length right after the map checks that the header ended exactly
        // where the first chunk starts.
        assertTrue(in.readInt() >= 0);
    }

    @Test
    void vboWritesARegionPathBelowAGroupOfTheSameName() throws Exception
    {
        GraphicInstance gi = instance();
        // The draw area is driven by hand, and the renderer only hosts it: no render call is made.
        VBODrawArea da = new VBODrawArea(new ChartRenderer(true, 2048, null, gi, new SampleChart(gi, VisuColor.WHITE)));
        da.setSize(W, H);
        da.startGroup("BODY", new Object[] { "x", 0.0, "y", 0.0, "w", (double) W, "h", (double) H }, null);
        // The region id starts with the enclosing group's name BODY, so the rectangle's region
        // path sits under that group, and write must still produce bytes.
        da.setCurrentRegionId("BODY/bar");
        da.rect(20, 20, 60, 50, VisuColor.BLACK, VisuColor.RED, 0, 15);
        da.endGroup();
        assertTrue(da.write(gi).length > 0);
    }

    @Test
    void nativeRenderDrawsOnTheCallersGraphics() throws Exception
    {
        // Type 1024 draws on the caller's Graphics2D. The ARGB image is W by H pixels with no
        // point conversion, so (40,35) is checked as is, and nativeRender must report true.
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        assertTrue(renderer(1024).nativeRender(g, 0));
        // The graphics context is disposed before the pixels are read back.
        g.dispose();
        assertEquals(0xFFFF0000, img.getRGB(40, 35));
    }

    @Test
    void legendSymbolIsASymbolSizedPng() throws Exception
    {
        // generate(4) encodes the legend symbol as PNG, which must be LEGEND_SYMBOL_SIZE wide and
        // opaque red at (4,4).
        byte[] out = new LegendItemEncoder("Sales", null, VisuColor.RED, null, 0).generate(4);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(out));
        assertEquals(LegendItemEncoder.LEGEND_SYMBOL_SIZE, img.getWidth());
        assertEquals(0xFFFF0000, img.getRGB(4, 4));
    }

    private static String blocks(FormattedText ft)
    {
        // Each block's text is prefixed by '|', so blocks "Sales" then "Cost" read "|Sales|Cost",
        // and a block with empty text would show as a bare '|'.
        StringBuilder sb = new StringBuilder();
        for (Iterator<TextBlock> it = ft.iterator(); it.hasNext();)
            sb.append('|').append(it.next().getText());
        return sb.toString();
    }

    @Test
    void wrappedLinesKeepTheirOwnTextAndStopAtTheHeight()
    {
        VisuFont font = new VisuFont("Dialog", 9, 0, new VisuRGBA(0, 0, 0));
        // With NO_WRAP and Size.ZERO_SIZE, "Cost" is measured at its natural width and height,
        // which serve as the reference for the assertions below.
        FormattedText cost = TextUtilities.getFormattedText("Cost", font, 0, Size.ZERO_SIZE, TextUtilities.NO_WRAP, 4, null);
        // an empty line, then a line narrower than the width: measured as "Cost" alone
        FormattedText ft = TextUtilities.getFormattedText("Sales\n\nCost", font, 0, new Size(200, 0), TextUtilities.WRAP, 4, null);
        // The blank middle line produces no block at all.
        assertEquals("|Sales|Cost", blocks(ft));
        Iterator<TextBlock> it = ft.iterator();
        it.next();
        // The second block must be as wide as "Cost" measured alone, within half a unit.
        assertEquals(cost.getWidth(), it.next().getWidth(), 0.5);
        // a first word wider than the width is truncated, and the next lines still follow
        int narrow = (int) TextUtilities.getFormattedText("Revenue", font, 0, Size.ZERO_SIZE, TextUtilities.NO_WRAP, 4, null).getWidth() - 1;
        // The width is one unit less than "Revenue" needs, so that first word cannot fit and is
        // cut, yet the line after the blank one must still be laid out.
        assertTrue(blocks(TextUtilities.getFormattedText("Revenue\n\nCost", font, 0, new Size(narrow, 0), TextUtilities.WRAP, 4, null)).endsWith("|Cost"));
        // two-word lines that wrap, with room for about two lines: nothing after the truncated one
        int width = (int) TextUtilities.getFormattedText("aaa bbb", font, 0, Size.ZERO_SIZE, TextUtilities.NO_WRAP, 4, null).getWidth() - 1;
        // The width is one unit less than "aaa bbb" needs, so each two-word line breaks after its
        // first word. A height of 2.5 lines leaves room for two, so nothing from the third source
        // line (the only one with an 'e') may appear, and the text must end with TRUNC_STR.
        String shown = blocks(TextUtilities.getFormattedText("aaa bbb\nccc ddd\neee fff", font, 0, new Size(width, 2.5 * cost.getHeight()),
                TextUtilities.WRAP, 4, null));
        assertTrue(shown.endsWith(TextUtilities.TRUNC_STR) && !shown.contains("e"), shown);
        // stacked letters wider than the target width do not fit
        assertEquals(null, TextUtilities.getFormattedText("WW", font, 0, new Size(2, 200), TextUtilities.NO_WRAP,
                TextUtilities.ORIENTATION_HOTEL, null));
        // In the ORIENTATION_HOTEL case a width of 2 cannot hold a letter, so null comes back,
        // while a width of 50 lets the same text be laid out.
        assertNotNull(TextUtilities.getFormattedText("WW", font, 0, new Size(50, 200), TextUtilities.NO_WRAP,
                TextUtilities.ORIENTATION_HOTEL, null));
    }

    @Test
    void aTextBoxAllowingWhiteSpaceKeepsItsTextWhenAskedForItsTargetPolygon()
    {
        // The box holds only three spaces. Allowing white space before layout makes it keep that
        // text as formatted text.
        TextBox box = new TextBox("   ", new VisuFont("Dialog", 9, 0, new VisuRGBA(0, 0, 0)), 0, null, null, TextUtilities.NO_WRAP, 4, 0, 0, 0,
                TextUtilities.HighlightMode.NONE, instance());
        box.setAllowedWhiteSpace(true);
        box.layout(Size.ZERO_SIZE);
        assertNotNull(box.getFormattedText());
        // Asking for the target polygon must not drop the formatted text, so it is checked again
        // afterwards.
        assertNotNull(box.getTargetPolygon(0, 0, null));
        assertNotNull(box.getFormattedText());
    }

    @Test
    void pngEncoderKeepsOpaquePixelsOpaque() throws Exception
    {
        // Only (0,0) is set, to opaque red, and decoding the PNG must give back the same ARGB
        // value, alpha included.
        BufferedImage red = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        red.setRGB(0, 0, 0xFFFF0000);
        assertEquals(0xFFFF0000, ImageIO.read(new ByteArrayInputStream(PNGWriter.encode(red))).getRGB(0, 0));
        // icon pixels hold the alpha inverted: 0 is opaque
        assertEquals(0xFFFF0000, ImageIO.read(new ByteArrayInputStream(PNGWriter.encode(1, 1, new int[] { 0x00FF0000 }))).getRGB(0, 0));
    }

    /** A stream that hands out at most one byte per read, as a network stream may. */
    private static InputStream oneByteAtATime(byte[] data)
    {
        // Caps each bulk read at one byte. FilterInputStream.read(byte[]) also goes through this
        // method, so a decoder that expects a full buffer from one read sees short data.
        return new FilterInputStream(new ByteArrayInputStream(data))
        {
            @Override
            public int read(byte[] b, int off, int len) throws IOException
            {
                // A request for zero bytes stays zero. The single-byte read() is left as it is.
                return super.read(b, off, Math.min(len, 1));
            }
        };
    }

    @Test
    void gifIsReadFromAStreamThatDeliversItInPieces() throws Exception
    {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // A 3x2 image written by ImageIO's GIF writer supplies real GIF bytes to read back.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "gif", gif);
        DrawArea da = new DrawArea(72);
        // loadGIF must keep reading until each field is complete, and the width and height it
        // reports prove the header arrived whole.
        da.loadGIF(oneByteAtATime(gif.toByteArray()));
        assertEquals(3, da.getWidth());
        assertEquals(2, da.getHeight());
    }

    @Test
    void wbmpIsReadFromAStreamThatDeliversItInPieces() throws Exception
    {
        // type 0, header 0, width 10, height 2, then two bytes a row
        DrawArea da = new DrawArea(72);
        // Each row of 10 one-bit pixels takes ceil(10 / 8) = 2 bytes, so two rows need four data
        // bytes after the four header bytes.
        da.loadWMP(oneByteAtATime(new byte[] { 0, 0, 10, 2, (byte) 0xFF, (byte) 0xC0, 0, 0 }));
        assertEquals(10, da.getWidth());
        assertEquals(2, da.getHeight());
    }

    @Test
    void styledTextOpensTheTagsItClosesAndEndsEachHighlight()
    {
        VisuFont bold = new VisuFont("Dialog", 9, 1, new VisuRGBA(0, 0, 0));
        // The text "ab" is styled letter by letter.
        StyledText st = new StyledText("ab");
        // an empty value matches nothing and the search ends
        assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> st.applyDataStyles(new DataStyle[] { new DataStyle(VisuColor.BLACK, VisuColor.RED, bold, "") }));
        // The timeout above runs the call in another thread and fails the test if it does not
        // return within ten seconds. Here each letter gets black text, a bold font and its own
        // highlight colour: red for "a" and blue for "b".
        st.applyDataStyles(new DataStyle[] { new DataStyle(VisuColor.BLACK, VisuColor.RED, bold, "a"),
                new DataStyle(VisuColor.BLACK, VisuColor.BLUE, bold, "b") });
        StringBuilder res = new StringBuilder();
        StringBuilder hl = new StringBuilder();
        st.getStyledValues(res, hl);
        // Each matched letter is wrapped in its own FONT and B tags, opened and closed in order.
        assertEquals("<FONT color=\"#000000\"><B>a</B></FONT><FONT color=\"#000000\"><B>b</B></FONT>", res.toString());
        // The highlight string lists start index, end index and colour for each run, separated by
        // semicolons: "a" spans 0 to 0 in red and "b" spans 1 to 1 in blue.
        assertEquals("0,0,FF0000;1,1,0000FF", hl.toString());
    }

    @Test
    void naiveTicksKeepTheirFractions()
    {
        double[] ticks = new double[5];
        // Five ticks over 0 to 10 step by (10 - 0) / (5 - 1) = 2.5, so the values must keep their
        // fractional parts.
        ValueUtilities.getNaiveTicks(0, 10, ticks);
        assertArrayEquals(new double[] { 0, 2.5, 5, 7.5, 10 }, ticks, 1e-9);
    }

    @Test
    void anArcOfEqualAnglesLeavesNoElementOpen() throws Exception
    {
        // Both writers run: XAML first, then SVG.
        for (boolean svg : new boolean[] { false, true })
        {
            StringWriter out = new StringWriter();
            XmlWriter w = new XmlWriter(out, StandardCharsets.UTF_8);
            w.startDocument();
            w.startElement("Canvas");
            // The two angle arguments are equal, 90 and 90.
            Arc arc = new Arc(50, 50, 10, 10, 90, 90, new Color(0xFF000000), 1);
            if (svg)
                arc.toSVG(null, w, 0);
            else
                arc.toXAML(w);
            // A Line written after the arc must land directly under Canvas. If the arc left an
            // element open, the Line would nest inside it and the check on its parent would fail.
            w.startElement("Line");
            w.endElement("Line");
            w.endElement("Canvas");
            w.endDocument();
            // The writer's output is parsed back, and the first Line element found is the one
            // written above.
            Element line = (Element) xml(out.toString().getBytes(StandardCharsets.UTF_8)).getElementsByTagName("Line").item(0);
            assertEquals("Canvas", line.getParentNode().getNodeName(), out.toString());
        }
    }

    @Test
    void aLineGivenOnlyItsEndsAndColourIsDrawnOneWide() throws Exception
    {
        StringWriter out = new StringWriter();
        XmlWriter w = new XmlWriter(out, StandardCharsets.UTF_8);
        w.startDocument();
        // No stroke width is passed, so the XAML must still carry StrokeThickness "1".
        new Line(0, 40, 120, 40, new Color(0x00000000)).toXAML(w);
        w.endDocument();
        assertEquals("1", xml(out.toString().getBytes(StandardCharsets.UTF_8)).getDocumentElement().getAttribute("StrokeThickness"), out.toString());
    }

    @Test
    void aTaggedShapeWithAGradientAndATooltipKeepsItsTagInXaml() throws Exception
    {
        StringWriter out = new StringWriter();
        XmlWriter w = new XmlWriter(out, StandardCharsets.UTF_8);
        w.startDocument();
        // Besides edge and fill colours, the rectangle gets a gradient, a tooltip and a tag, each
        // of which the XAML writer must emit.
        Rectangle rect = new Rectangle(20, 20, 60, 50, new Color(0xFF000000), new Color(0xFFFF0000), 0, 15, 1);
        rect.setGradient(new Gradient(new Color(0xFFFF0000), new Color(0xFF0000FF)));
        rect.setTooltip(new Tooltip("Sales"));
        // Only the middle argument of setTag is set, and it must come out as the Tag attribute of
        // the root element written.
        rect.setTag(null, "bar1", null);
        rect.toXAML(w);
        w.endDocument();
        assertEquals("bar1", xml(out.toString().getBytes(StandardCharsets.UTF_8)).getDocumentElement().getAttribute("Tag"), out.toString());
    }

    @Test
    void aGradientLegendWithATitleKeepsItsSizeFromOneRenderToTheNext() throws Exception
    {
        // A heat map instance over two CSV rows, FR 1.5 and DE 2.
        GraphicInstance gi = CsvChartExample.graphicInstance(Arrays.asList(new String[] { "Country", "Sales" },
                new String[] { "FR", "1.5" }, new String[] { "DE", "2" }), "businessgraphics/heatmap");
        // The anonymous subclass gives the legend the title "Sales" and no feed handler or title
        // data context.
        HeatMapChartAdapter chart = new HeatMapChartAdapter(gi, true, false)
        {
            public String getLegendTitle() { return "Sales"; }
            public FeedDimensionsHandler getLegendFeedDimensionsHandler() { return null; }
            public DataContext getLegendTitleDataContext() { return null; }
        };
        GradientLegendBox box = new GradientLegendBox(chart, new VisuFont("Dialog", 9, 0, new VisuRGBA(0, 0, 0)),
                VisuColor.WHITE, VisuColor.BLACK, TextUtilities.NO_WRAP, 4, 0, 2, 1);
        box.addGradientKey("1.5", new VisuRGBA(0, 0, 255), "2", new VisuRGBA(255, 0, 0), null);
        // Layout builds the title box and fixes the size whose height is compared after rendering.
        box.layout(new Size(300, 200), true);
        assertNotNull(box.getTitleBox());
        double height = box.getSize().getHeight();
        VBODrawArea da = new VBODrawArea(new ChartRenderer(true, 2048, null, gi, new SampleChart(gi, VisuColor.WHITE)));
        da.setSize(300, 200);
        // Rendering twice on the same VBO draw area must leave the laid-out height unchanged.
        box.render(da, 0, 0, null);
        box.render(da, 0, 0, null);
        assertEquals(height, box.getSize().getHeight());
    }

    @Test
    void regionsOfOneDataContextThatDoNotMergeStayInTheMap()
    {
        // a box over the left part of a bar, the bar, and a neighbour touching both, of one data context
        RegionDef def = instance().getGraphic().getRegions()[0].getRegionDef();
        // Every region uses the first region definition of the bar instance and this one data
        // context, so the regions differ only in their boxes.
        DataContext dc = new DataContext((String) null, null);
        // The first box (x 30 to 40) lies inside the bar (x 30 to 60) over the same y range 10 to
        // 30, and the neighbour (x 10 to 30) meets both at x = 30.
        int[][] boxes = { { 30, 10, 40, 30 }, { 30, 10, 60, 30 }, { 10, 0, 30, 20 } };
        IRegion[] regions = new IRegion[boxes.length];
        for (int i = 0; i < boxes.length; i++)
        {
            RegionCoordinates[] rc = { new RegionCoordinates(RegionShape.RECTANGLE, boxes[i]) };
            // Each region is a dynamic proxy that answers only getRegionDef, getDataContext and
            // getRegionCoordinates, and returns null for every other method.
            regions[i] = (IRegion) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IRegion.class },
                    (p, m, a) -> m.getName().equals("getRegionDef") ? def : m.getName().equals("getDataContext") ? dc
                            : m.getName().equals("getRegionCoordinates") ? rc : null);
        }
        int kept = 0;
        // Sums the regions inside each merged region. The 8 is passed to the merger unchanged.
        for (Iterator<MergedRegion> itr = new RegionMerger(regions, 8).getRegions(); itr.hasNext(); )
            kept += itr.next().getRegions().length;
        // A total of three shows that no region was dropped, even where boxes could not be merged.
        assertEquals(boxes.length, kept);
    }
}
