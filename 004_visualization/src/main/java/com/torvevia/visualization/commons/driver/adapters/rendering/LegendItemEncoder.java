package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.XMLDrawArea;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuStandardMarker;
import com.torvevia.visualization.legend.LegendItem;

/**
 * Class for producing symbols for legend.
 *
 */
public class LegendItemEncoder extends LegendItem
{
    /**
     * Symbol size.
     */
    public static final int LEGEND_SYMBOL_SIZE = 9;

    /**
     * Object containing formatted labels.
     */
    private FormattedText ft_;

    /**
     * Creates instance of the legend item.
     * @param label An instance of String.
     * @param context An instance of the DataContext class.
     * @param color An instance of the VisuColor class.
     * @param marker An instance of the VisuMarker class.
     * @param family Legend family.
     * @param extraInfosBehavior Symbols and labels behaviour.
     */
    public LegendItemEncoder(String label, DataContext context,
            VisuColor color, VisuMarker marker, int family, int extraInfosBehavior)
    {
        super(label, context, color, marker, family);
        setFlagSpaceBeforeLabel(extraInfosBehavior);
    }

    /**
     * Creates instance of the legend item.
     * @param label An instance of String.
     * @param context An instance of the DataContext class.
     * @param color An instance of the VisuColor class.
     * @param marker An instance of the VisuMarker class.
     * @param family Legend family.
     */
    public LegendItemEncoder(String label, DataContext context,
        VisuColor color, VisuMarker marker, int family)
    {
        super(label, context, color, marker, family);
    }

    /**
     * Creates instance of the legend item.
     * @param label An instance of String.
     * @param family Legend family.
     */
    public LegendItemEncoder(String label, int family)
    {
        super(label, family);
    }

    /**
     * Sets formatted text.
     * @param layoutedLegendItem An instance of the FormattedText class.
     */
    public void setFormattedText(FormattedText layoutedLegendItem)
    {
        ft_ = layoutedLegendItem;
    }

    /**
     * Returns formatted text.
     * @return An instance of the FormattedText class.
     */
    public FormattedText getFormattedText()
    {
        return ft_;
    }

    /**
     * Creates a bitmap image of the symbol.
     * @param outputType Bitmap output type.
     * @param dpi Image resolution.
     * @param symbolSize Symbol size.
     * @return A byte array containing the image, or null for an unsupported output type.
     */
    private byte[] generateBitmap(int outputType,int dpi, int symbolSize)
    {
        // The circle and ellipse branches size the area one pixel larger than the polygon branch,
        // so a centre at symbolSize / 2 with radius symbolSize / 2 stays inside; with size 9 that
        // is centre 4, radius 4 on a 10 by 10 area.
        BitmapDrawArea da = new BitmapDrawArea(null,dpi);
        VisuMarker marker = getVisuMarker();
        if ((marker != null) && (!marker.isEmpty()) &&
         (marker.getMarkerType() == VisuMarkerType.STANDARD))
        {
            VisuStandardMarker vsm = (VisuStandardMarker)marker.getMarkerContent();
            if (vsm.isCircle()) // circle cases
            {
                da.setSize(symbolSize + 1, symbolSize + 1);
                da.setBgColor(VisuColor.TRANSPARENT);
                da.circle(symbolSize / 2, symbolSize / 2, symbolSize / 2,
                 symbolSize / 2, getColor(), getColor());
            }
            else if(vsm.isEllipse()) // ellipse cases
            {
                da.setSize(symbolSize + 1, symbolSize + 1);
                da.setBgColor(VisuColor.TRANSPARENT);
                int[] coord = vsm.getCoordinates();
                // Ellipse coordinates are on a 1000-unit scale, so coord[2] / 500 gives the
                // fraction of the half-size; the multiply comes first, so integer division drops
                // the remainder only once.
                da.circle(symbolSize / 2,symbolSize / 2, symbolSize / 2 * coord[2] / 500, symbolSize / 2 * coord[3] / 500, getColor(), getColor());
            }
            else // polygon cases
            {
                da.setSize(symbolSize, symbolSize);
                da.setBgColor(VisuColor.TRANSPARENT);
                double sizeCoord = symbolSize - 1;
                int[] coord = vsm.getCoordinates();
                double[] xCoor = new double[coord.length / 2]; // save coordinate of polygon to resize
                double[] yCoor = new double[coord.length / 2];
                for (int j = 0; j < xCoor.length; ++j)
                {
                    // Marker coordinates run from -500 to 500; shifting by 500 and scaling by
                    // symbolSize - 1 maps them onto pixels 0 to symbolSize - 1, e.g. with size 9,
                    // -500 maps to 0 and 500 to 8.
                    xCoor[j] = ((coord[2 * j] + 500) * sizeCoord) / 1000.0;
                    yCoor[j] = ((coord[2 * j + 1] + 500) * sizeCoord) / 1000.0;
                }
                da.polygon(xCoor,yCoor,xCoor.length, getColor(), getColor());
            }
        }
        else
        {
           // With no standard marker, the symbol is a square filled with the item colour through
           // the background.
           da.setSize(symbolSize, symbolSize);
           da.setBgColor(getColor());
        }
        DrawArea bgda = da.getBGDrawArea();
        // The output codes are bit values: 1 BMP, 2 JPG, 4 PNG, 8 GIF.
        switch (outputType)
        {
        	case 1: return bgda.outBMP(); 
        	case 2: return bgda.outJPG();
        	case 4: return bgda.outPNG();
            case 8: return bgda.outGIF();
        }
        return null;
    }

    /**
     * Creates the symbol in the given output format.
     * @param outputType Output type.
     * @return A byte array containing the symbol.
     */
    public byte[] generate(int outputType)
    {
        return generate(outputType, LEGEND_SYMBOL_SIZE);
    }
    
    public byte[] generate(int outputType, int symbolSize)
    {
    	XMLDrawArea da=null;
    	// Bitmap codes are drawn at 72 dpi; 256 and 512 produce XAML, and every other code falls
    	// back to Flash.
    	switch (outputType)
    	{
			case 1 : 
    	    case 2 :
            case 4 :
            case 8 : 	
    	        return generateBitmap(outputType,72,symbolSize);
           case 256:
           case 512:
                da = new XamlDrawArea(null,outputType,0); 
                break;
    		default :
    		    da = new FlashDrawArea(null); break; 
    	}
        da.setBgColor(getColor()==null ? VisuColor.TRANSPARENT : getColor());
        // Vector output always uses the fixed legend size, not the symbolSize argument, and a null
        // colour becomes transparent.
        da.setSize(LegendItemEncoder.LEGEND_SYMBOL_SIZE-1.0,LegendItemEncoder.LEGEND_SYMBOL_SIZE-1.0);
        return da.outXML(null);
    }
}
