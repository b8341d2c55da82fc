/*
 * Encodes one legend entry as a standalone image of its symbol in the requested output format. The
 * entry holds a color, an optional marker and an optional chart adapter. `generate` builds a
 * `ChartRenderer` from the adapter and picks a draw area from the output type: bitmap for 1, 2, 4
 * and 8, XAML for 256 and 512, VBO for 2048, and Flash for anything else. It then calls the
 * private `render` to draw the symbol and serializes the draw area. The symbol is a filled square
 * when there is no marker, a scaled bitmap, a circle, an ellipse, or a polygon built from the
 * marker's coordinates.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.DataSymbol;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuBitmapMarker;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuImage;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuStandardMarker;
import com.torvevia.visualization.legend.LegendItem;

/**
 * The adapter for rendering legend items.
 */
public class LegendItemEncoder extends LegendItem
{

    ///////////////////////////////////////////////////////////
    /// Constants
    ///////////////////////////////////////////////////////////

    /** 
     * Legend symbol size, in pixels.
     */
    public static final int LEGEND_SYMBOL_SIZE = 9;


    ///////////////////////////////////////////////////////////
    /// Public API
    ///////////////////////////////////////////////////////////

    public LegendItemEncoder(
        Object itemValue,
        String label,
        DataContext context,
        VisuColor color,
        VisuMarker marker,
        int group,
        int extraInfosBehavior,
        ChartAdapter chartAdapter )
    {
        // The extra-infos behavior value is passed straight to `setFlagSpaceBeforeLabel`; only
        // this constructor sets that flag.
        super( itemValue, label, context, color, marker, group );
        chart_ = chartAdapter;
        setFlagSpaceBeforeLabel( extraInfosBehavior );
    }

    public LegendItemEncoder(
        Object itemValue,
        String label,
        DataContext context,
        VisuColor color,
        VisuMarker marker,
        int group,
        ChartAdapter chartAdapter )
    {
        super( itemValue, label, context, color, marker, group );
        chart_ = chartAdapter;
    }

    /**
     * Label-only entry: it has no item value, data context, color or marker, so `render` takes its
     * no-marker branch.
     */
    public LegendItemEncoder( String label, int group, ChartAdapter chartAdapter )
    {
        super( label, group );
        chart_ = chartAdapter;
    }

    public LegendItemEncoder( String label, int group )
    {
        // Leaves the chart adapter null, so `generate` builds its `ChartRenderer` without a
        // graphic instance.
        this( label, group, null );
    }

    public LegendItemEncoder( String label, DataContext context, VisuColor color, VisuMarker marker, int group )
    {
        // The item value is null, and so is the chart adapter.
        this( null, label, context, color, marker, group, null );
    }

    public LegendItemEncoder( String label, DataContext context, VisuColor color, VisuMarker marker, int group,
        int extraInfosBehavior )
    {
        this( null, label, context, color, marker, group, extraInfosBehavior, null );
    }
    
    /**
     * Only stores the laid-out text for `getFormattedText`; the rendering code in this class never
     * reads it.
     */
    public void setFormattedText(FormattedText layoutedLegendItem)
    {
        ft_ = layoutedLegendItem;
    }
    
    public ChartAdapter getChart()
    {
        return chart_;
    }

    public FormattedText getFormattedText()
    {
        return ft_;
    }

    /**
     * Sets the draw area's size and draws one symbol in the item color; `symbolSize` matters in
     * every branch except the bitmap one, which sizes itself from the image.
     */
    private void render(IDrawArea da, int symbolSize)
    {
        VisuMarker marker = getVisuMarker();
        // With no marker, or an empty one, the whole square area is filled through its background
        // color rather than by drawing a shape.
        if (marker == null || marker.isEmpty()) {
            da.setSize(symbolSize, symbolSize);
            da.setBgColor(this.getColor());
        }
        else
        {
            // For a bitmap marker the area takes the image's size, but the symbol is painted
            // square using the image width on both sides and centred at half that width. For
            // example, a 16-wide image paints a 16x16 symbol centred at (8, 8).
            if (marker.getMarkerType() == VisuMarkerType.BITMAP) {
                VisuImage image  = ((VisuBitmapMarker) marker.getMarkerContent()).getImage();
                da.setSize(image.getWidth(), image.getHeight());
                int shapeSize;
                shapeSize = image.getWidth();
                DataSymbol ds = new DataSymbol();
                ds.setSymbol(marker, shapeSize, this.getColor(), VisuColor.MARKER, 1);
                ds.paint(da, shapeSize * 0.5, shapeSize * 0.5, shapeSize, shapeSize);
            }
            else
            {
                VisuStandardMarker vsm = (VisuStandardMarker) marker.getMarkerContent();
                if (vsm.isCircle())
                {
                    // Centre and radius use integer halves and the area is one pixel larger than
                    // the symbol. For size 9 this gives a 10x10 area with centre (4, 4) and radius
                    // 4.
                    da.setSize(symbolSize + 1, symbolSize + 1);
                    da.setBgColor(VisuColor.TRANSPARENT);
                    da.circle(
                            symbolSize / 2,
                            symbolSize / 2,
                            symbolSize / 2,
                            symbolSize / 2,
                            this.getColor(),
                            this.getColor());
                }
                else if (vsm.isEllipse())
                {
                    da.setSize(symbolSize + 1, symbolSize + 1);
                    da.setBgColor(VisuColor.TRANSPARENT);
                    int[] coord = vsm.getCoordinates();
                    // The ellipse radii scale the integer half-size by `coord[2]/500` and
                    // `coord[3]/500`, evaluated left to right in integers. For size 9 and
                    // `coord[2] = 250`, the horizontal radius is 4*250/500 = 2.
                    da.circle(
                            symbolSize / 2,
                            symbolSize / 2,
                            symbolSize / 2 * coord[2] / 500,
                            symbolSize / 2 * coord[3] / 500,
                            this.getColor(),
                            this.getColor());
                }
                else
                {
                    da.setSize(symbolSize, symbolSize);
                    da.setBgColor(VisuColor.TRANSPARENT);
                    // Points map onto 0..`size-1` so the polygon fits inside the `size`-by-`size`
                    // area. For size 9, x = -500 becomes 0, 0 becomes 4 and 500 becomes 8.
                    double sizeCoord = symbolSize - 1;
                    // marker coordinates lie in [-500, 500]; scale them to the symbol size
                    int[] coord = vsm.getCoordinates();
                    // Coordinates are read as alternating x, y pairs; with an odd count, the
                    // trailing value is ignored.
                    double[] xCoor = new double[coord.length / 2];
                    double[] yCoor = new double[coord.length / 2];
                    for (int j = 0; j < xCoor.length; j++)
                    {
                        xCoor[j] = (coord[2 * j] + 500) * sizeCoord / 1000;
                        yCoor[j] = (coord[2 * j + 1] + 500) * sizeCoord / 1000;
                    }
                    da.polygon(xCoor, yCoor, xCoor.length, this.getColor(), this.getColor());
                }
            }
        }
    }

    @Override
    public byte[] generate(int outputType)
    {
        return generate(outputType, LEGEND_SYMBOL_SIZE);
    }

    public byte[] generate(int outputType, int symbolSize)
    {
        // The graphic instance is taken from the chart only when one is attached; legend items
        // built without an adapter get null.
        ChartRenderer constRender = new ChartRenderer(false, outputType, 
                null, getChart() == null ? null : getChart().getGraphicInstance(), getChart());
        switch (outputType) {
            case 1:
            case 2:
            case 4:
            case 8:
            {
                // Bitmap output always uses 72 dpi. The encoded bytes come from the background
                // draw area once the symbol has been drawn.
                BitmapDrawArea da = new BitmapDrawArea(constRender, 72);
                render(da, symbolSize);
                DrawArea bgda = da.getBGDrawArea();
                switch (outputType) {
                    case 1:
                        return bgda.outBMP();
                    case 2:
                        return bgda.outJPG(); 
                    case 4:
                        return bgda.outPNG();
                    case 8:
                        return bgda.outGIF();
                    default:
                        return null;
                }
            }

            case 256:
            case 512:
            {
                // The same XAML path serves both 256 and 512; the output type itself is handed to
                // the draw area.
                XamlDrawArea da = new XamlDrawArea(constRender, outputType, 0);
                render(da, symbolSize);
                return da.outXML(null);
            }

            case 2048:
            {
                VBODrawArea da = new VBODrawArea(constRender);
                render(da, symbolSize);
                return da.write(null);
            }
            // Every type not listed above, 16 included, produces Flash XML.
            default:
            {
                // fallback to Flash in case of doubt
                FlashDrawArea da = new FlashDrawArea(constRender);
                render(da, symbolSize);
                return da.outXML(null);
            }
        }
    }

    ///////////////////////////////////////////////////////////
    /// Attributes
    ///////////////////////////////////////////////////////////

    private FormattedText ft_;

    /**
     * Null when the entry was created through the constructors that take no adapter.
     */
    private ChartAdapter chart_;
}
