/*
 * Produces the image bytes of one legend item for bubble charts. generate picks the output from
 * the type code. Codes 1, 2, 4 and 8 go through generateBitmap and come back as BMP, JPEG, PNG or
 * GIF. Codes 256 and 512 use a XAML draw area, and every other code uses a Flash draw area; both
 * are 8 by 8 and filled with the item color. generateBitmap draws the standard marker at the size
 * that getSymbolSize caches from calculateSymbolSize, or draws a plain colored square when there
 * is no standard marker.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.XMLDrawArea;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuStandardMarker;

public class BubbleSizeLegendItemEncoder extends LegendItemEncoder {
	
	
	/**
	 * Bounding size of the marker shape, filled lazily by getSymbolSize and overwritten by every
	 * calculateSymbolSize call.
	 */
	private Size symbolSize_; 

	public BubbleSizeLegendItemEncoder(String label, DataContext context, VisuColor color, VisuMarker marker, int markerSize) {
		super(label, context, color, marker, markerSize);
	}	

	public BubbleSizeLegendItemEncoder(String label, int markerSize) {
		super(label, markerSize);
	}
	
	public byte[] generate(int outputType){
		// Uses 9 pixels as the square side for items without a standard marker.
		return (generate(outputType, 9));
	}
	
	public byte[] generate(int outputType, int symbolSize) {
		XMLDrawArea da = null;
		byte[] bg;
		
		switch(outputType) {
		case 1:
		case 2:
		case 4:
		case 8:
				bg = generateBitmap(outputType, 72, symbolSize);
				return bg;
				
		case 256:
		case 512:
				da = new XamlDrawArea(null, outputType, 0);
				break;

		default: 
			da = new FlashDrawArea(null);
			break;	
		}

		da.setBgColor(getColor()==null ? VisuColor.TRANSPARENT : getColor());
		da.setSize(8, 8);
		return da.outXML(null);
	}
	
	public Size getSymbolSize(){
		// Computed on the first call only; later calls return the same Size object.
		if(symbolSize_ == null){
			calculateSymbolSize();
		}
		return symbolSize_;
	}

	// Generates a bitmap image for bubbles legend item
	private byte[] generateBitmap(int outputType, int resolution, int symbolSize) {
		BitmapDrawArea da = new BitmapDrawArea(null, resolution);
		
		VisuMarker marker = getVisuMarker();
		// Only standard markers carry coordinates; any other marker, or none, falls through to the
		// colored square below.
		if(marker != null && !marker.isEmpty() && marker.getMarkerType() == VisuMarkerType.STANDARD){
			VisuStandardMarker vsm = (VisuStandardMarker)marker.getMarkerContent();
			int[] coord = vsm.getCoordinates();
			Size legendSymbolSize = getSymbolSize();
			if(vsm.isCircle() || vsm.isEllipse()){
				// The canvas is one pixel larger than the symbol in each direction: a 10 by 10
				// symbol gives an 11 by 11 area holding an ellipse centred at (5, 5) with radii 5.
				da.setSize(legendSymbolSize.getWidth()+1 , legendSymbolSize.getHeight()+1);
				da.setBgColor(VisuColor.TRANSPARENT);
				da.circle(legendSymbolSize.getWidth() / 2, legendSymbolSize.getHeight() / 2,  
						  legendSymbolSize.getWidth() / 2, legendSymbolSize.getHeight() / 2, 
											getColor(), getColor());
			}
			else{
				da.setSize(legendSymbolSize.getWidth() , legendSymbolSize.getHeight());
				da.setBgColor(VisuColor.TRANSPARENT);
				// Coordinates come as x, y pairs, so integer division drops an odd trailing value.
				double[] xCoor  = new double[coord.length/2];
				double[] yCoor  = new double[coord.length/2];
				for(int j=0; j< xCoor.length; j++){
					xCoor[j] = coord[2*j];
					yCoor[j] = coord[2*j+1];
				}
				da.polygon(xCoor, yCoor, xCoor.length ,getColor(), getColor());
			}
			
		}
		else{
			da.setSize(symbolSize , symbolSize);
			da.setBgColor(getColor());
		}
		DrawArea bgda = da.getBGDrawArea();

		byte[] ret;
		
		switch(outputType) {
		case 1: ret = bgda.outBMP(); break;
		case 2: ret = bgda.outJPG(); break;
		case 4: ret = bgda.outPNG(); break;
		case 8: ret = bgda.outGIF(); break;
		default: ret = null;
		}

		return ret;
	}
	
	public void calculateSymbolSize(){
		VisuMarker marker = getVisuMarker();		
		// Requires a marker whose content is a VisuStandardMarker.
		VisuStandardMarker vsm = (VisuStandardMarker)marker.getMarkerContent();
		int[] coords = vsm.getCoordinates();
		if(vsm.isCircle()){
			// For a circle, coords[2] doubled gives both sides, so 5 yields 10 by 10; an ellipse
			// doubles coords[3] for the height.
			symbolSize_ = new Size(coords[2]*2,coords[2]*2);
		}
		else if(vsm.isEllipse()){
			symbolSize_ = new Size(coords[2]*2,coords[3]*2);
		}
		else{
			// Extremes start at 0, so the box always spans the origin: pairs (2,3), (6,1), (-4,5)
			// give width 6 - (-4) = 10 and height 5 - 0 = 5.
			int minX = 0;
			int maxX = 0;
			int minY = 0;
			int maxY = 0;
			int count = coords.length/2;
			// coordinates are stored as (x, y) pairs
			for(int i=0; i<count;i++){
				if(coords[2*i]<minX){
					minX = coords[2*i];
				}
				else if(coords[2*i]>maxX){
					maxX=coords[2*i];
				}
				if(coords[2*i+1]<minY){
					minY = coords[2*i+1];
				}
				else if(coords[2*i+1]>maxY){
					maxY=coords[2*i+1];
				}
			}
			symbolSize_ = new Size((maxX-minX), (maxY-minY));
		}
	}

}
