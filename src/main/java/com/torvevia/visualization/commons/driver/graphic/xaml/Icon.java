/*
 * Places a symbol by id: toSVG writes a use element at the canvas position that references #id,
 * and toXAML writes nothing.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlWriter;

public class Icon extends GraphicObject{
	private String id_;
	
	public Icon(String id, double x, double y){
		super(x, y);
		this.id_ = id;
	}
	
	public String getType() {
		return "Icon";
	}

	public String getID(){
		return id_;
	}
	
	public void toSVG(XamlDrawArea xda, XmlWriter w, int tags){
		try {
			// Only position and reference are written; the base colors, tag and clip are not
			// applied.
			w.startElement("use");
			w.attribute("x", xda.format(getDistanceToCanvasLeft()));
			w.attribute("y", xda.format(getDistanceToCanvasTop()));
			w.attribute("xlink:href", "#" + id_);
			w.endElement("use");

		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}
	}

	public void toXAML(XmlWriter w) {}
}
