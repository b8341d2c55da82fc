/*
 * Wraps a ChartRenderer as an XML result whose body is one graphViewer element written by the
 * renderer.
 */
package com.torvevia.visualization.component.graphic;

import com.torvevia.visualization.component.commands.XMLResult;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public final class ChartResult extends XMLResult {
	private ChartRenderer renderer_;
	private String chartId_;
	private String clientGraphType_;
	private String responseDataDesc_ = null;
	
	/**
	 * A null renderer is rejected at construction; a null charset keeps the XMLResult default.
	 */
	public ChartResult(ChartRenderer renderer, String id, String charset) {
		super();
		if (renderer == null) {
			throw new RuntimeException("chart renderer cannot be null!");
		}
		renderer_ = renderer;
		chartId_ = id;
		if (charset != null) {
			super.setCharset(charset);
		}
    }
	
	/**
	 * The client graph type and response description are optional attributes; set them before the
	 * result is written.
	 */
	@Override
	protected void writeXmlResult(XmlWriter writer) throws XmlException {		
		renderer_.render(chartId_, writer, clientGraphType_, responseDataDesc_);
	}

	public void setClientGraphType(String cgt) {
		clientGraphType_ = cgt;
	}

	public void setResponseDataDesc(String responseDataDesc) {
		this.responseDataDesc_ = responseDataDesc;
	}
}
