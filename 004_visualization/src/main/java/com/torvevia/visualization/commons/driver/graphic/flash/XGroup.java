package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.FXFilter;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Describes a custom named group of artifacts. A group is described by a point in the list of artifacts and a range value.
 * 
 */
public class XGroup  {

	/**
	 * The group covers the stretch of the artifact list from start to end. The end is set later,
	 * through setEnd.
	 */
	private final String name_;
	private final int start_;
	private int end_;
	private final Rectangle r_;
	private Map<String, Object> p_;
	private final int importance_;

	/**
	 * Constructor.
	 * 
	 * @param name name of this range of items.
	 * @param start starting point of this range
	 * @param r rectangle applying to any item within the range
	 * @param p list of properties keys/values
	 * @param importance weight of the graphic range.
	 */
	public XGroup(String name, int start, Rectangle r, Map<String, Object> p,  int importance) {
		name_ = name;
		start_ = start;
		r_ = r;
		p_ = p;
		importance_ = importance;
	}

	/**
	 * Name of the range of artifacts.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name_;
	}

	/**
	 * Starting point of the range.
	 * 
	 * @return start point
	 */
	public int getStart() {
		return start_;
	}

	/**
	 * Ending point of the range.
	 * 
	 * @return end point
	 */
	public int getEnd() {
		return end_;
	}

	/**
	 * Changes the ending point of the range.
	 * 
	 * @param end the end point
	 */
	public void setEnd(int end) {
		end_ = end;
	}

	/**
	 * Gets the importance of this group.
	 * 
	 * @return the importance
	 */
	public int getImportance() {
		return importance_;
	}

	/**
	 * Gets the rectangle apply to all items of this group.
	 * 
	 * @return the rectangle
	 */
	public Rectangle getRectangle() {
		return r_;
	}

	/**
	 * Gets the properties.
	 * 
	 * @return the properties.
	 */
	public Map getProperties() {
		return p_;
	}
	
	/**
	 * Sets the properties list
	 * 
	 * @param map replace the map of properties
	 */
	public void setProperties(Map<String, Object> map) {
		p_ = map;
	}

	/**
	 * Renders the group to the flash stream.
	 * 
	 * @param fda flash driver
	 * @param writer writer currently in use with xml stream.
	 * @throws XmlException 
	 */
	public void write(FlashDrawArea fda, XmlWriter writer) throws XmlException {
		writer.startElement("G"); //$NON-NLS-1$
		writer.attribute("n", name_); //$NON-NLS-1$
		// The rectangle must not be null here, although the constructor does not check it.
		writer.attribute("x", ValueUtilities.format(r_.x_)); //$NON-NLS-1$
		writer.attribute("y", ValueUtilities.format(r_.y_)); //$NON-NLS-1$
		writer.attribute("w", ValueUtilities.format(r_.w_)); //$NON-NLS-1$
		writer.attribute("h", ValueUtilities.format(r_.h_));  //$NON-NLS-1$
		// The length is end minus start. If setEnd was never called, end is zero, and the length
		// is minus the start.
		writer.attribute("l", String.valueOf(end_ - start_)); //$NON-NLS-1$
		writer.attribute("i", String.valueOf(importance_)); //$NON-NLS-1$
		// With no properties, the method returns right away, without writing a Properties element.
		if (p_ == null) return;
		Map othersThanFilter = new HashMap();
		boolean hasOthersThanFilter = false;
		for (Iterator itr = p_.keySet().iterator();itr.hasNext();) {
			String k = (String) itr.next();
			// The "filter" entry becomes an "f" attribute, and all other entries become child
			// Property elements. A filter that is null or of type "nofilter" adds nothing.
			if (k.equals("filter")) { //$NON-NLS-1$
				FXFilter f = (FXFilter) p_.get(k);
				if (f != null && !f.getType().equals("nofilter")) { //$NON-NLS-1$
					// The filter color is resolved against the full drawing area, from (0, 0) to
					// the driver's width and height, and then registered to get its id.
					XColor c = new XColor(DrawUtilities.getColor(f.getColor(), fda, 0, 0, (int) fda.getWidth(),(int) fda.getHeight()));
					
					StringBuilder sb = new StringBuilder();
					String sep=";"; //$NON-NLS-1$
					// Fields are joined by ';': type;dx;dy;power;pass;winSize;colorId.
					sb.append(f.getType()).append(sep);
					sb.append(f.getDx()).append(sep);
					sb.append(f.getDy()).append(sep);
					sb.append(ValueUtilities.format(f.getPower())).append(sep);
					sb.append(f.getPass()).append(sep);
					sb.append(f.getWinSize()).append(sep);
					sb.append(fda.getColorId(c));				
					writer.attribute("f", sb.toString());  //$NON-NLS-1$
				}
			} else {
				othersThanFilter.put(k, p_.get(k));
			}
		}
		// This runs after the loop, so the "f" attribute is already written before any child
		// element opens.
		writeProperties(writer, othersThanFilter);	
	}
	
	/**
	 * Write the properties to the stream.
	 * 
	 * @param writer currently in use
	 * @param properties that need to be written out.
	 * @throws XmlException
	 */
	public static void writeProperties(XmlWriter writer, Map properties) throws XmlException {
		// Nested maps are written recursively as a Properties element inside their Property. A
		// null value would fail on toString.
		writer.startElement("Properties");
		Iterator it = properties.entrySet().iterator();
		while (it.hasNext()) {			
			Map.Entry entry = (Map.Entry) it.next();
			
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			
			writer.startElement("Property");
			writer.attribute("name", key);
			if (value instanceof Map)
				writeProperties(writer, (Map) value);
			else
				writer.attribute("value", value.toString());
			writer.endElement("Property");
		}
		writer.endElement("Properties");
	}
}
