package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.MarkerTemplate;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Only static helpers live here, and the private constructor blocks instantiation.
 */
class DepthMarker {

//	This class is purely static methods for creating a depth effect for markers,
// no instance creation is done
	
	private DepthMarker(){}
	
	/**
	 * This creates a Polygon list required for marker depth effect
	 * the first items in the list are the side panels and the last 
	 * is the marker face which can be filled by the caller to this function
	 * 
	 * @param mt MarkerTemplate object
	 * @param dx depth effect x displacement
	 * @param dy depth effect y displacement
	 * @param nDepthAngle nDepthAngle to be used for sorting the polygons
	 * @return List of polygons for marker depth effect
	 */
	static List<Polygon> createDepthMarker(MarkerTemplate mt,int dx, int dy, final int nDepthAngle)
	{
		// Stays null when the marker has no face, so callers must check for null before using the
		// list.
		List<Polygon> wedges = null;
		Polygon markerPolygon = getDepthMarkerFace(mt); 
		if(markerPolygon != null)
		{
			wedges = new ArrayList<Polygon>();
			for(int x=0; x < markerPolygon.npoints ; x++)
			{
				// Wrapping to index 0 closes the outline, so the last vertex gets a panel back to
				// the first.
				int next = (x+1)%(markerPolygon.npoints);
				
				Polygon panel = new Polygon();
				panel.addPoint(markerPolygon.xpoints[x], markerPolygon.ypoints[x]);
				panel.addPoint(markerPolygon.xpoints[next], markerPolygon.ypoints[next]);
				panel.addPoint(markerPolygon.xpoints[next] + dx, markerPolygon.ypoints[next] + dy);
				panel.addPoint(markerPolygon.xpoints[x] + dx, markerPolygon.ypoints[x] + dy);
				wedges.add(panel);
			}
			
			//sort the side panels by their right edge, in the order of the depth direction
			Collections.sort(wedges,new Comparator<Polygon>() {

				@Override
				public int compare(Polygon arg0, Polygon arg1) {
					Rectangle arg0Rect = arg0.getBounds();
					Rectangle arg1Rect = arg1.getBounds(); 
					
					int arg0X = (arg0Rect.x + arg0Rect.width );
					int arg1X = (arg1Rect.x + arg1Rect.width );
					
					if(nDepthAngle > 90)
						return arg1X - arg0X;
					return arg0X - arg1X;
				}
				
			});
			
			// The face is added last so it is painted on top of all the side panels.
			wedges.add(markerPolygon);
		}
		
		return wedges;
	}
	
	/**
	 * This method returns the marker polygon that will be used for the marker face in the depth effect
	 * @param mt MarkerTemplate
	 * @return Polygon representing the marker
	 */
	protected static Polygon getDepthMarkerFace(MarkerTemplate mt)
	{
		Polygon p = null;
		// Marker type 0 yields no face, which in turn yields no depth marker.
		if(mt.getMarkerType() != 0)
		{
			if(mt.getPolygon() == null)
			{
				Rectangle r = mt.getRect();
				p = new Polygon();
				p.addPoint(r.x, r.y);
				p.addPoint(r.x + r.width, r.y);
				p.addPoint(r.x + r.width, r.y + r.height );
				p.addPoint(r.x, r.y + r.height);
			}
			else
			{
				// The point arrays are copied into a new Polygon so later edits to the result
				// leave the template's own polygon untouched.
				p = new Polygon(mt.getPolygon().xpoints,
								mt.getPolygon().ypoints,
								mt.getPolygon().npoints);
			}
		}
		return p;
	}
}
