/*
 * Flattens list data into a DataContextList, one context per iterator step, and writes it as XML.
 * setDataHandlerContainer must supply a ListDataHandlerContainer before createChart runs. Both
 * writeXML overloads write nothing until createChart has built the list.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataFiltersIterator;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.ListDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.adapters.utils.XMLSource;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.OutputStream;
import java.nio.charset.Charset;

public class ListChartAdapter implements XMLSource
{
	private IRegion rootSettings_;
	private GraphicInstance graphicInstance_;
	private DataHandlerContainer dataHandlerContainer_;
	private DataContextList dclist_;

	public ListChartAdapter(GraphicInstance gi)
	{
		graphicInstance_ = gi;
		rootSettings_ = getGraphic().getRegion("root");
	}
	
	public DataContextList getDataContextList()
	{
		return dclist_;
	}

	public void createChart()
	{
		// Each call starts a fresh list, so running it again replaces earlier contexts rather than
		// appending.
		dclist_ = new DataContextList();
		ListDataHandlerContainer handler = (ListDataHandlerContainer) getDataHandlerContainer();		
		DataFiltersIterator dfi = handler.getNewIterator();
		while (dfi.hasNext())
		{
			dclist_.addDataContext(null, dfi.nextDC(true, null), false);
		}				
	}
	
	public void setDataHandlerContainer(DataHandlerContainer dataHandlerContainer)	{
		dataHandlerContainer_ = dataHandlerContainer;
	}
	
	public DataHandlerContainer getDataHandlerContainer() {
		return dataHandlerContainer_;
	}
	
	public IGraphic getGraphic()	{
		return graphicInstance_.getGraphic();
	}
	public IRegion getRootSettings()	{
		return rootSettings_;
	}
	public VisuObject getRootPropertyValue(String propId) {
		return getRootSettings().getPropertyValue(propId);
	}
	
	public GraphicInstance getGraphicInstance()	{
		return graphicInstance_;
	}
	
	public void writeXML(OutputStream os) throws XmlException {
		if (dclist_ == null) return;
		XmlWriter writer = new XmlWriter(os, Charset.forName("UTF-8"));
		// Output is UTF-8; this overload closes its writer, while the XmlWriter overload leaves
		// closing to its caller.
		writeXML(writer, false);
		writer.close();
	}

	public void writeXML(XmlWriter writer, boolean bTxt) throws XmlException	{
		if (dclist_ == null) return;
		dclist_.getContextList(writer, graphicInstance_, bTxt);
	}
}
