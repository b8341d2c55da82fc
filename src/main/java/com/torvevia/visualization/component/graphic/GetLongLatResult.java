/*
 * Answers a coordinate query with the same graphViewer envelope and attributes the chart renderer
 * writes, holding a single coordinate element in place of chart output.
 */
package com.torvevia.visualization.component.graphic;

import com.torvevia.visualization.component.commands.XMLResult;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.awt.geom.Point2D;

public final class GetLongLatResult extends XMLResult {
	private Point2D longLat_;
	private String chartId_;
	
	private String clientGraphType_;
	private String publicGraphicId_;
	private String responseDataDesc_ = null;
	
	/**
	 * longLat must not be null: writeXmlResult reads its x as longitude and its y as latitude.
	 */
	public GetLongLatResult(Point2D longLat, String id, String publicGraphicId) {
		super();
		longLat_ = longLat;
		chartId_ = id;
		publicGraphicId_ = publicGraphicId;
	}
	
	@Override
	protected void writeXmlResult(XmlWriter writer) throws XmlException {		
		writer.startElement("graphViewer");
		writer.attribute("id", chartId_ == null ? "" : chartId_);
		writer.attribute("graphType", publicGraphicId_);
		// Optional attributes are written only when their setters gave a non-null value.
		if (clientGraphType_ != null) {
			writer.attribute("clientGraphType", clientGraphType_);
		}
		if (responseDataDesc_ != null) {
			writer.attribute("responseDataDesc", responseDataDesc_);
		}
		writer.startElement("coordinate");
		// Values use Double.toString, so 2.5 becomes "2.5" while 1.0E7 stays in exponent form.
		writer.attribute("long", new Double(longLat_.getX()).toString());
		writer.attribute("lat", new Double(longLat_.getY()).toString());
		writer.endElement("coordinate");
		// closing tag
		writer.endElement("graphViewer");
	}

	public void setClientGraphType(String cgt) {
		clientGraphType_ = cgt;
	}

	public void setResponseDataDesc(String responseDataDesc) {
		this.responseDataDesc_ = responseDataDesc;
	}		
}
