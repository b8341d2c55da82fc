package com.torvevia.visualization.commons.driver.adapters.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.NativeJ2DDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.commons.driver.graphic.XMLDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Each output type through the draw areas its delegate renderer makes, driven as the delegate
 * drives them: DelegateRenderer.prerender steps, then the delegate's output call. The chart tree is one
 * element that draws as the chart engines' elements do.
 */
class DriversRenderingTest
{
    private static final int W = 120;
    private static final int H = 80;

    /** A red box from (20,20) to (60,50) edged in black, a blue circle, a base line and a caption. */
    private static final class SampleElement extends ChartElement
    {
        SampleElement(ChartAdapter chart)
        {
            super(chart);
            setSize(W, H);
        }

        @Override
        public void render(IDrawArea da)
        {
            da.startGroup("BODY", new Object[] { "x", 0.0, "y", 0.0, "w", (double) W, "h", (double) H }, null);
            // corners, then edge and fill colours, as the draw areas implement it
            da.rect(20, 20, 60, 50, VisuColor.BLACK, VisuColor.RED, 0, 15);
            da.circle(90, 40, 10, 10, VisuColor.BLACK, VisuColor.BLUE);
            da.line(0, H - 2, W - 1, H - 2, VisuColor.BLACK, 1);
            FormattedText ft = TextUtilities.getFormattedText("Sales", new VisuFont("Dialog", 9, 0, new VisuRGBA(0, 0, 0)), 0,
                    new Size(W, 20), TextUtilities.NO_WRAP, 4, null);
            da.drawText(ft, 70, 60, 0);
            da.endGroup();
        }

        public Size getPreferredSize()
        {
            return getSize();
        }

        public void layout(VisuGraphicMap map, boolean isLegend)
        {
        }

        public IRegion getRegion()
        {
            return null;
        }
    }

    /**
     * A renderer as a chart engine builds it for one output type. Without a graphic instance there
     * is no chart adapter, so the chart tree is drawn by {@link #prerender} below.
     */
    private static ChartRenderer renderer(int outputType, String... parameters)
    {
        ChartRenderer r = new ChartRenderer(true, outputType, null, null, null);
        r.setRenderParameters(parameters);
        return r;
    }

    /** What DelegateRenderer.prerender does with the chart's root element and background. */
    private static <T extends IDrawArea> T prerender(T da, VisuColor background)
    {
        IChartElement root = new SampleElement(null);
        da.setSize(root.getWidth(), root.getHeight());
        da.setBgColor(background);
        root.render(da);
        return da;
    }

    /** BitmapRenderer's draw area and encoders, as its doRender uses them. */
    private static BufferedImage bitmap(ChartRenderer renderer, VisuColor background) throws Exception
    {
        int outputType = renderer.getRenderFormat().getOutputType();
        BitmapDrawArea da = prerender((BitmapDrawArea) new BitmapRenderer(renderer, 72).getDrawArea(0), background);
        DrawArea bg = da.getBGDrawArea();
        byte[] out = outputType == 1 ? bg.outBMP() : outputType == 2 ? bg.outJPG() : outputType == 4 ? bg.outPNG() : bg.outGIF();
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(out));
        assertNotNull(img, "type " + outputType + " does not decode");
        return img;
    }

    private static BufferedImage bitmap(int outputType) throws Exception
    {
        return bitmap(renderer(outputType), VisuColor.WHITE);
    }

    /** VectorialRenderer's draw area and output, as its doRender uses them. */
    private static Document vectorial(int outputType) throws Exception
    {
        XMLDrawArea da = prerender((XMLDrawArea) new VectorialRenderer(renderer(outputType), outputType).getDrawArea(0), VisuColor.WHITE);
        byte[] out = da.outXML(null);
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(out));
    }

    @Test
    void pngIsDrawnAtTheChartSize() throws Exception
    {
        BufferedImage img = bitmap(4);
        assertEquals(W, img.getWidth());
        assertEquals(H, img.getHeight());
        assertEquals(0xFFFF0000, img.getRGB(40, 35), "inside the red box");
        assertEquals(0xFFFFFFFF, img.getRGB(5, 5), "background");
    }

    @Test
    void bmpGifAndJpgDecodeAtTheChartSize() throws Exception
    {
        for (int type : new int[] { 1, 2, 8 })
        {
            BufferedImage img = bitmap(type);
            assertEquals(W, img.getWidth(), "type " + type);
            assertEquals(H, img.getHeight(), "type " + type);
            int red = (img.getRGB(40, 35) >> 16) & 0xFF;
            int green = (img.getRGB(40, 35) >> 8) & 0xFF;
            assertTrue(red > 200 && green < 60, "type " + type + " keeps the red box");
        }
    }

    @Test
    void transparentParameterWritesAnAlphaChannel() throws Exception
    {
        assertTrue(bitmap(renderer(4, ChartRenderer.TRANSPARENT_BG), VisuColor.WHITE).getColorModel().hasAlpha());
        assertFalse(bitmap(renderer(4), VisuColor.WHITE).getColorModel().hasAlpha());
    }

    @Test
    void flashDisplayListParses() throws Exception
    {
        Document doc = vectorial(16);
        assertEquals("X", doc.getDocumentElement().getTagName());
        assertTrue(doc.getElementsByTagName("C").getLength() > 0, "the circle is listed");
    }

    @Test
    void svgAndXamlParse() throws Exception
    {
        assertEquals("svg", vectorial(256).getDocumentElement().getTagName());
        assertEquals("Canvas", vectorial(512).getDocumentElement().getTagName());
    }

    @Test
    void vboIsAChunkStream() throws Exception
    {
        // VBORenderer's draw area; without a graphic instance the stream has no header, only chunks
        VBODrawArea da = prerender((VBODrawArea) new VBORenderer(renderer(2048), 2048).getDrawArea(0), VisuColor.WHITE);
        byte[] out = da.write(null);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(out));
        String chunk = in.readUTF();
        int length = in.readInt();
        assertTrue(chunk.length() > 0);
        assertTrue(length >= 0 && length <= out.length);
    }

    @Test
    void nativeRenderDrawsOnTheCallersGraphics() throws Exception
    {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // the draw area NativeRenderer.nativeRender makes for a Graphics2D
        prerender(new NativeJ2DDrawArea(renderer(1024), g, 0), VisuColor.WHITE);
        g.dispose();
        assertEquals(0xFFFF0000, img.getRGB(40, 35));
    }

    @Test
    void legendSymbolIsASymbolSizedPng() throws Exception
    {
        byte[] out = new LegendItemEncoder("Sales", null, VisuColor.RED, null, 0).generate(4);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(out));
        assertEquals(LegendItemEncoder.LEGEND_SYMBOL_SIZE, img.getWidth());
        assertEquals(0xFFFF0000, img.getRGB(4, 4));
    }
}
