package com.torvevia.visualization.graphic;

import com.torvevia.visualization.map.IGraphicMap;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A <code>VisuGraphicMap</code> holds the regions of a chart's graphic map
 * and finds the regions matching a given point.
 */
public final class VisuGraphicMap implements IGraphicMap {

	private ArrayList<IRegion> regionList_ = new ArrayList<IRegion>();
	/**
	 * Cache of the DYNAMIC regions built by getRegions; addRegion(reg, idx) clears it when it adds
	 * a DYNAMIC region.
	 */
	private IRegion[] dynRegions_;

	/**
	 * Returns the list of regions matching the specified point.
	 * <p>
	 * Consider using {@link #getRegion(int, int)} or {@link #getRegion(double, double, SizeUnit, int)} to find the exact region.
	 * 
	 * @param x X coordinate in pixel of the point
	 * @param y Y coordinate in pixel of the point
	 * @return list of regions matching the specified point.
	 */
	@Override
	public ArrayList<IRegion> getPointRegionList(double x, double y) {
		int l = regionList_.size();
		ArrayList<IRegion> regionList = new ArrayList<IRegion>();

		for (int i = 0; i < l; i++) {
			IRegion region = regionList_.get(i);
			// Null entries are skipped here, while computeRegion and getRegions call them without
			// a null check.
			if (region != null) {
				if (checkRegionCordinates(region.getRegionCoordinates(),x,y,null,0,true)) {
					regionList.add(region);
				}
			}
		}
		return regionList;
	}

	/**
	 * Returns the region matching the specified point.
	 * <p>
	 * @param x X coordinate of the point, in the given unit
	 * @param y Y coordinate of the point, in the given unit
	 * @param unit units of the point coordinates 
	 * @param dpi Resolution used by the display (pixel per inch)
	 * @return the region matching the specified point.
	 */
	private IRegion computeRegion (double x, double y, SizeUnit unit, int dpi, boolean dir, int level, boolean round) {
		int l = regionList_.size();
		// With dir true the scan runs from the last added region back to the first, so a later
		// region wins over one added before it.
		int start = dir ? l-1 : 0;
		int end = dir ? -1 : l;
		int delta = dir ? -1 : 1;
		int lvl = level;
		IRegion last = null;
		for (int i = start; i != end; i += delta) {
			IRegion region = regionList_.get(i);
			if (checkRegionCordinates(region.getRegionCoordinates(),x,y,unit,dpi,round)) {
				// level counts matches to skip: level 0 returns the first match in scan order; if
				// fewer than level+1 regions match, the last one found is returned, or null if
				// none.
				if (--lvl < 0) {
					return region;
				}
				last = region;
			}
		}
		return last;
	}
	
	private boolean checkRegionCordinates(RegionCoordinates[] list, double x, double y, SizeUnit unit, int dpi, boolean round) {
		boolean result = false;
		if (list != null) {
			double[] d2 = null;
			for (int i=0; !result && i < list.length; i++) {
				RegionCoordinates coordinates = list[i];
				// A null unit means pixel coordinates taken as they are; otherwise they are
				// converted with the given unit and dpi.
				double[] d = unit == null ? coordinates.getExactCoordinates() : coordinates.getCoordinates(unit, dpi);
				double[] d3;
				
				if (round) {
					// The rounding buffer is reused across shapes and only grows, so it may be
					// longer than d; the real count is passed on as d.length.
					if (d2 == null || d2.length < d.length) {
						d2 = new double[d.length];
					}
					for (int j=0; j < d.length; j++) {
						d2[j] = Math.round(d[j]);
					}
					d3 = d2;
				} else {
					d3 = d;
				}
				
				if (unit == null) {
					result = inShape(coordinates.getShape(), d3, d.length, x, y);
				} else {
					result = inShape(coordinates.getShape(), d3, d.length, x, y);
				}
			}
		}
		return result;
	}

	private boolean inShape(RegionShape shape, double[] xy, int l, double x, double y) {
		// Three values form a circle: center x, center y, radius. More than three form an ellipse
		// with separate x and y radii.
		if(RegionShape.CIRCLE.equals(shape) && l == 3) {
			return (x-xy[0])*(x-xy[0]) + (y-xy[1])*(y-xy[1]) <= xy[2]*xy[2];
		}
		else if(RegionShape.CIRCLE.equals(shape) && l > 3) {
			return (x-xy[0])*(x-xy[0])/(xy[2]*xy[2]) + (y-xy[1])*(y-xy[1])/(xy[3]*xy[3]) <= 1;
		}
		else if(RegionShape.ROUNDEDRECTANGLE.equals(shape) && l > 6) {
			// inside the bounding rectangle
			if (
				((x >= xy[0] && x <= xy[2]) || (x >= xy[2] && x <= xy[0]))
					&&
				((y >= xy[1] && y <= xy[3]) || (y >= xy[3] && y <= xy[1])) 
			) {

				// corners: exclude points outside the rounding ellipses
				double x0 = Math.min(xy[0], xy[2]);
				double x1 = Math.max(xy[0], xy[2]);
				double y0 = Math.min(xy[1], xy[3]);
				double y1 = Math.max(xy[1], xy[3]);

				// xy[4] and xy[5] are the corner radii in x and y; a point in a corner box counts
				// only inside that corner's ellipse.
				if (x < x0 + xy[4]) {
					if (y < y0 + xy[5]) {
						if ((x-x0-xy[4])*(x-x0-xy[4])/(xy[4]*xy[4]) +
							(y-y0-xy[5])*(y-y0-xy[5])/(xy[5]*xy[5]) > 1
						) return false;
						
					} else if (y > y1-xy[5]) {
						if ((x-x0-xy[4])*(x-x0-xy[4])/(xy[4]*xy[4]) +
							(y-y1+xy[5])*(y-y1+xy[5])/(xy[5]*xy[5]) > 1
						) return false;
					}
				} else if (x > x1-xy[4]) {					
					if (y < y0 + xy[5]) {
						if ((x-x1+xy[4])*(x-x1+xy[4])/(xy[4]*xy[4]) +
							(y-y0-xy[5])*(y-y0-xy[5])/(xy[5]*xy[5]) > 1
						) return false;
					}
					 else if (y > y1-xy[5]) {
						if ((x-x1+xy[4])*(x-x1+xy[4])/(xy[4]*xy[4]) +
							(y-y1+xy[5])*(y-y1+xy[5])/(xy[5]*xy[5]) > 1
						) return false;
					}
				}
				
				// in
				return true;
			}
			return false;
		}
		else if(RegionShape.RECTANGLE.equals(shape)) {
			// Corners may come in either order, so each axis is tested both ways.
			return ((x >= xy[0] && x <= xy[2]) || (x >= xy[2] && x <= xy[0])) &&
			((y >= xy[1] && y <= xy[3]) || (y >= xy[3] && y <= xy[1]));
		}
			// any other shape is handled as a polygon (even-odd rule)
			int k = l-2;
			boolean b = false;
			for(int j = 0; j < l; j+=2) {
				if (
					((y >= xy[j+1] && y < xy[k+1]) ||
					(y >= xy[k+1] && y < xy[j+1])) &&
					(x < (xy[j] - xy[k]) * (y - xy[k+1]) / (xy[j+1] - xy[k+1]) + xy[k])
				) {
					b = !b;
				}
				k = j;
			}
			return b;
	}

	/**
	 * Returns the region matching the specified point.
	 * <p>
	 * If several regions match the specified point, the last added one is returned.
	 * 
	 * @param x X coordinate in pixel of the point
	 * @param y Y coordinate in pixel of the point
	 * @return the region matching the specified point.
	 */
	@Override
	public IRegion getRegion(int x, int y) {
		// Pixel lookup with rounded region coordinates, so points on fractional edges still match.
		return computeRegion(x, y, null, 0, true, 0, true);
	}

	/**
	 * Returns the region matching the specified point.
	 * <p>
	 * If several regions match the specified point, the last added one is returned.
	 * 
	 * @param x X coordinate of the point, in the given unit
	 * @param y Y coordinate of the point, in the given unit
	 * @param unit units of the point coordinates 
	 * @param dpi Resolution used by the display (pixel per inch)
	 * @return the region matching the specified point.
	 */
	@Override
	public IRegion getRegion(double x, double y, SizeUnit unit, int dpi) {
		return computeRegion(x, y, unit, dpi, true, 0, false);
	}

	/**
	 * Clears no cache: a DYNAMIC region added here is left out of getRegions once it has been
	 * built.
	 */
	public void addRegion(IRegion reg) {
		regionList_.add(reg);
	}

	public void addRegion(IRegion reg, int idx) {
		if(reg.getRegionDef().getType() == RegionDefType.DYNAMIC) {
			dynRegions_ = null;
		}
		regionList_.add(idx, reg);
	}

	/**
	 * Returns the list of regions descriptor of this VisuGraphicMap.
	 * 
	 * Note: Only the regions whose definition type is DYNAMIC are returned.
	 * 
	 * @return <code>IRegion[]</code> an array of IRegion instances.
	 */
	@Override
	public IRegion[] getRegions() {
		if (dynRegions_ != null) {
			return dynRegions_;
		}
		
		ArrayList<IRegion> list  = new ArrayList<IRegion>();
		Iterator<IRegion> iter = regionList_.iterator();
		while (iter.hasNext()) {
			IRegion reg = iter.next();
			if(reg.getRegionDef().getType() == RegionDefType.DYNAMIC) {
				list.add(reg);
			}
		}
		dynRegions_ = list.toArray(new IRegion[list.size()]);
		return dynRegions_;
	}

	/**
	 * Returns an iterator of regions descriptor.
	 * 
	 * Note: All regions handled by this VisuGraphicMap are returned by the iterator.
	 * 
	 * @return <code>Iterator&lt;IRegion&gt;</code> an iterator over IRegion instances.
	 */
	@Override
	public Iterator<IRegion> iterator() {
		return regionList_.iterator();
	}

	/**
	 * Returns the number of Regions handled by this VisuGraphicMap.
	 * 
	 * Note: All Regions (even dynamic ones) are counted.
	 * 
	 * @return <code>int</code> the number of regions.
	 */
	@Override
	public int size () {
		return regionList_.size();
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("GraphicMap[");
		buffer.append("elements_ = ");
		buffer.append("[");

		// Only DYNAMIC regions appear, and each must be a Region for the cast to hold.
		IRegion[] list = getRegions();
		int maxIndex = list.length - 1;
		for (int i = 0; i < list.length; i++) {
			buffer.append(((Region) list[i]).toMapString());
			if (i != maxIndex) {
				buffer.append(", ");
			}
		}
		buffer.append("]");

		buffer.append("]");
		return buffer.toString();
	}
}
