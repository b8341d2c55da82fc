/*
 * Turns hierarchy data into a list of data contexts and, for graphs that are not trees, the edges
 * between them, then writes them as XML with the graphic's settings. setDataHandlerContainer must
 * supply a HierarchyDataHandlerContainer before createChart runs. The stream overload of writeXML
 * writes nothing until createChart has built the list.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataFiltersIterator;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.HierarchyDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.adapters.utils.XMLSource;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.data.graph.IAxisGraph;
import com.torvevia.visualization.dataexchange.data.graph.IEdge;
import com.torvevia.visualization.dataexchange.data.graph.INode;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HierarchyChartAdapter implements XMLSource
{
	private IRegion rootSettings_;
	private GraphicInstance graphicInstance_;
	private DataHandlerContainer dataHandlerContainer_;
	private DataContextList dclist_;
	/**
	 * Set by createChart from the axis graph and passed on when the context graph is written.
	 */
	private boolean isTree_;

	public HierarchyChartAdapter(GraphicInstance gi)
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
		dclist_ = new DataContextList();
		HierarchyDataHandlerContainer handler = (HierarchyDataHandlerContainer) getDataHandlerContainer();		
		DataFiltersIterator dfi = null;
		IAxisGraph graph = handler.getAxisDimensionLabelsHandler().getAxisGraph();
		isTree_ = graph.isTree();
		// For a tree, one data context is added per iterator step, in iterator order.
		if (isTree_)
		{
			dfi = handler.getNewIterator();
			while (dfi.hasNext())
			{
				dclist_.addDataContext(null, dfi.nextDC(true, null), false);
			}
		}
		else
		{
			dfi = handler.getNewIterator();
			HashMap<INode, String> hash = new HashMap<INode,String>();
			Iterator<INode> nodeItr = graph.iterAllNodes();
			while (nodeItr.hasNext())
			{
				INode node = nodeItr.next();
				if (node.getDimensionIndex() != -1) // only collect nodes which has dimension
				{
					// The iterator advances once for every node with a dimension, even one already
					// in the map, so contexts stay in step with node order.
					DataContext dc = dfi.nextDC(true, null);
					// Each node maps to the id of its data context; a repeated node keeps its
					// first id.
					if (!hash.containsKey(node))
					{
						String dcId = dclist_.addDataContext(null, dc, false);
						hash.put(node, dcId);
					}
				}
			}
			ArrayList<IEdge> edges = new ArrayList<IEdge>(graph.getEdgesCount());
			Iterator<INode> nodeItr1 = graph.iterAllNodes();
			while (nodeItr1.hasNext())
			{
				INode node = nodeItr1.next();				
				Iterator<IEdge> edgeItr = graph.iterEdges(node);
				while (edgeItr.hasNext())
				{
					IEdge edge = edgeItr.next();
					// An edge is reached from both of its nodes, so the list check adds each edge
					// once; getBoundNode gives the node at the other end.
					if (!edges.contains(edge))
					{
						edges.add(edge);
						INode toNode = graph.getBoundNode(edge, node);
						// Edges are recorded by the data indexes of the two nodes' contexts.
						dclist_.addEgde(dclist_.getDataIndex(hash.get(node)), dclist_.getDataIndex(hash.get(toNode)));
					}
				}
			}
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
		// Before createChart has run, no writer is opened and nothing is written.
		if (dclist_ == null) return;
		XmlWriter writer = new XmlWriter(os, Charset.forName("UTF-8"));
		writeXML(writer, false);
		writer.close();
	}

	public void writeXML(XmlWriter writer, boolean bTxt) throws XmlException	{
		// GRAPH holds the context graph, when there is one, followed by the graphic's settings
		// saved as a template.
		writer.startElement("GRAPH");
		if (dclist_ != null) 	dclist_.getContextGraph(writer, graphicInstance_, 
				false, isTree_);
		writer.startElement("SETTINGS");
		((Graphic)graphicInstance_.getGraphic()).saveAsTemplate(writer);
		writer.endElement("SETTINGS");
		writer.endElement("GRAPH");
	}
}
