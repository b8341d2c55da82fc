package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.AggregateInfo;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public class DataContextList {

	private ArrayList<DataContext> contextList_ = new ArrayList<DataContext>();
	private HashMap<String, Integer> contextListID_ = new HashMap<String, Integer>();
	
	private ArrayList<Edge> edgesList_ = null;

	public void addEgde(int nodeId, int toNodeId) {
		if (edgesList_ == null)
			edgesList_ = new ArrayList<Edge>();
		edgesList_.add(new Edge(nodeId, toNodeId));
	}
	
	public String addDataContext(DataContext dc, boolean removeDbl) {
		return addDataContext(dc, removeDbl, false);
	}

	/**
	 * Older form taking the region id as well; contexts are keyed by their own ID, so the region id
	 * is not kept.
	 */
	public String addDataContext(String regionId, DataContext dc, boolean removeDbl) {
		return addDataContext(dc, removeDbl, false);
	}

	public String addDataContext(DataContext dc, boolean removeDbl, boolean removeMissingNode) {
		if (dc == null)
			return null;

		String dcid = DataContextList.getDataContextID(dc);
		boolean exists = contextListID_.containsKey(dcid);
		
		if (exists) {
			// Duplicates keep the index of the first occurrence
			if (!removeDbl) {
				contextList_.add(dc);
			}
			return dcid;
		}
		
		contextListID_.put(dcid, contextList_.size());
		contextList_.add(dc);

		return dcid;
	}
	
	public int getDataIndex(String id) {
		Integer i = contextListID_.get(id);
		return (i == null) ? -1 : i.intValue();
	}

	public void getContextGraph(XmlWriter writer, GraphicInstance gi, boolean bin, boolean isTree) throws XmlException {
		if (isTree)
			getContextTree(writer, gi, bin, new GroupAdjacents(), true);
		else
			getContextGraph(writer, gi, bin);
	}

	private void getContextGraph(XmlWriter writer, GraphicInstance gi, boolean bin) throws XmlException {
		if (contextList_.size() == 0) {
			return;
		}
		
		writer.startElement("DC");	
		if (bin) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream(64 * 1024);
				DeflaterOutputStream zlib = new DeflaterOutputStream(baos);
				DataOutputStream dos = new DataOutputStream(zlib);			
				
				IFormatFactory iff = gi.getDataFormatFactory();
				IFormatSettings ifs = gi.getDataFormatSettings();				

				int contextIndex;
				int initialContextCount = contextList_.size(); 
				Node root = new Node(null);
				dos.writeInt(initialContextCount);

				// First step is to write original data contexts, those contained in service's datasets...
				GroupingMethod gnothing = new GroupNothing();
				for (contextIndex = 0; contextIndex < initialContextCount; contextIndex++) {
					DataContext dc = contextList_.get(contextIndex);
					DataContextList.writeDataContext(dos, dc, iff, ifs);
					insertDataContext(root, dc.getDimensionLabelsContexts(), contextIndex, 0, gnothing);
				}
				
				if (contextList_.size() - initialContextCount <= 10000) {
					dos.writeInt(contextList_.size() - initialContextCount);
					// And then the new ones that got computed like extrapolated and aggregated...
					for (contextIndex = initialContextCount; contextIndex < contextList_.size(); contextIndex++) {
						DataContext dc = contextList_.get(contextIndex);
						DataContextList.writeDataContext(dos, dc, iff, ifs);
					}

					// Write the graph...
					writeGraph(dos, root);
				} else {
					dos.writeInt(0);
				}

				dos.close();			
				writer.attribute("b", "1");			
				writer.text(Base64Coder.encode(baos.toByteArray()));			
			} catch (IOException ioe) {
				// Failsafe in case something crashes, in this case, we drop out to the other default method...
				getContextGraph(writer, gi);		
			}
		} else {
			getContextGraph(writer, gi);
		}
		writer.endElement("DC");
	}
	
	private void getContextGraph(XmlWriter writer, GraphicInstance gi) throws XmlException {
		IFormatFactory iff = gi.getDataFormatFactory();
		IFormatSettings ifs = gi.getDataFormatSettings();

		writer.startElement("CL");	
		
		boolean compact = false;
		XmlWriter cWriter = null;
		ByteArrayOutputStream cOutput = null;
		DeflaterOutputStream cZip = null;
		int	initialContextCount = contextList_.size(); 

		int pCount = 0;		

		// Now write one data context at a time, in compressed packs of 1000 for large lists...
		if (initialContextCount > 1000) {
			Iterator<DataContext> itr = contextList_.iterator();
			DataContext dc ;
			while (itr.hasNext()) {
				dc = itr.next();		
				
				if (cWriter == null) {
					cOutput = new ByteArrayOutputStream(64 * 1024);
					cZip = new DeflaterOutputStream(cOutput);
					cWriter = new XmlWriter(cZip, Charset.forName("UTF-8"));				
					cWriter.startElement("CL");		
				}
								
				cWriter.startElement("C");			
				writeDataContext(cWriter, dc, iff, ifs);			
				cWriter.endElement("C");

				if ((++pCount) == 1000) { 
					writePack(cWriter, cOutput, writer);
					cWriter = null;
					pCount = 0;
				}
			}
			
			if (pCount > 0) 
				writePack(cWriter, cOutput, writer);
		} else {
			Iterator<DataContext> itr = contextList_.iterator();
			DataContext dc ;
			while (itr.hasNext()) {
				dc = itr.next();				
				writer.startElement("C");			
				writeDataContext(writer, dc, iff, ifs);			
				writer.endElement("C");
			}		
		}

		writer.endElement("CL");		
		
		if (contextList_.size() - initialContextCount < 10000) {
			if (compact) {
				cOutput = new ByteArrayOutputStream(64 * 1024);
				cZip = new DeflaterOutputStream(cOutput);
				cWriter = new XmlWriter(cZip, Charset.forName("UTF-8"));				
				writeGraph(cWriter, gi);
				cWriter.close();

				writer.startElement("PK");
				writer.text(Base64Coder.encode(cOutput.toByteArray()));			
				writer.endElement("PK");
			} else {
				writeGraph(writer, gi);
			}
		}
	}

	private void writeEdge(XmlWriter writer, String from, String to) throws XmlException {
		writer.startElement("J");			
		writer.attribute("f", from);
		writer.attribute("t", to);
		writer.endElement("J");			
	}

	private void writeGraph(XmlWriter writer, GraphicInstance gi) throws XmlException {
		if (edgesList_ == null || edgesList_.size() <= 0)
			return;

		writer.startElement("EDGES");
		for (int i = 0; i < edgesList_.size(); i++) {
			Edge edge = edgesList_.get(i);
			writeEdge(writer, String.valueOf(edge.getFromNode()), String.valueOf(edge.getToNode()));
		}
		writer.endElement("EDGES");
	}

	private void writeGraph(DataOutputStream writer, Node node) throws IOException {
		if (edgesList_ == null || edgesList_.size() <= 0)
			return;
		
		for (int i = 0; i < edgesList_.size(); i++) {
			Edge edge = edgesList_.get(i);
			writer.writeInt(edge.getFromNode());
			writer.writeInt(edge.getToNode());
		}
	}

	public void getContextList(XmlWriter writer, GraphicInstance gi, boolean bin) throws XmlException {
		getContextTree(writer, gi, bin, null, false);
	}
	
	public void getContextTree(XmlWriter writer, GraphicInstance gi, boolean bin, GroupingMethod groupingMethod, boolean generateGraph) throws XmlException {		
		if (contextList_.size() == 0) {
			return;
		}
		
		writer.startElement("DC");	
		if (bin) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream(64 * 1024);
				DeflaterOutputStream zlib = new DeflaterOutputStream(baos);
				DataOutputStream dos = new DataOutputStream(zlib);			
				
				getContextTreeBIN(dos, gi, groupingMethod, generateGraph);
				dos.close();			
				
				writer.attribute("b", "1");			
				writer.text(Base64Coder.encode(baos.toByteArray()));			
			} catch (IOException ioe) {
				// Failsafe in case something crashes, in this case, we drop out to the other default method...
				getContextTreeXML(writer, gi, false, groupingMethod, generateGraph);
			}
		} else {
			getContextTreeXML(writer, gi, false, groupingMethod, generateGraph);
		}
		writer.endElement("DC");
	}

	// Inserts a new data context in the graph. Will create new parent as needed...
	private void insertDataContext(Node parent, DimensionLabelsContext[] dlcs, int contextIndex, int dimIndex, GroupingMethod groupingMethod) {
		if (dimIndex == dlcs.length - 1) {
			Node child = new Node(null);
			child.setIndex(contextIndex);
			groupingMethod.addChild(parent, child);
		} else {
			DimensionLabelsContext dlc = dlcs[dimIndex];			
			String childValue = Integer.toHexString(dlc.hashCode());
			Node child = groupingMethod.getChild(parent, childValue);

			if (child == null) {
				child = new Node(childValue);
				child.setIndex(createPartialDataContext(dlcs, dimIndex));
				groupingMethod.addChild(parent, child);
			}
			
			// We have a working parent, continue down the tree
			insertDataContext(child, dlcs, contextIndex, dimIndex + 1, groupingMethod);
		}
	}

	private int createPartialDataContext(DimensionLabelsContext[] dlcs, int dimIndex) {
		// Creates a new dimension context list that's shorter to create the parent. We still have to compute the dimension labels contexts
		// for each values because those are what needed to draw the axis labels...

		DimensionLabelsContext[] ndlcs = new DimensionLabelsContext[dimIndex + 1];
		for (int i = 0; i < ndlcs.length; i++) {
			ndlcs[i] = dlcs[i];
		}

		DataContext partialDC = new DataContext(new MeasureValuesContext[0], ndlcs);
		contextList_.add(partialDC);

		int insertionIndex = contextList_.size() - 1;

		return insertionIndex;
	}

	private void writeGraph(XmlWriter writer, Node node) throws XmlException {
		Iterator<Node> itr = node.getChildren().iterator();

		while (itr.hasNext()) {
			Node child = itr.next();
			writeEdge(writer, String.valueOf(node.getIndex()), String.valueOf(child.getIndex()));
			writeGraph(writer, child);
		}
	}
	
	private void writePack(XmlWriter cWriter, ByteArrayOutputStream cOutput, XmlWriter writer) throws XmlException {
		cWriter.endElement("CL");						
		cWriter.close();		
		writer.startElement("P");
		writer.text(Base64Coder.encode(cOutput.toByteArray()));			
		writer.endElement("P");
	}
	
	private void getContextTreeXML(XmlWriter writer, GraphicInstance gi, boolean bin, GroupingMethod groupingMethod, boolean generateGraph) throws XmlException {
		IFormatFactory iff = gi.getDataFormatFactory();
		IFormatSettings ifs = gi.getDataFormatSettings();

		writer.startElement("CL");	
		int	contextIndex;
		int	contextListSize = contextList_.size();
		int	initialContextCount = contextListSize; 

		ArrayList<AnalysisAxis> axes = gi.getDataDescriptor().getDatasetDescriptor().getAxes();
		Node root = (axes == null || axes.size() == 0 || axes.get(0).getDimensionLabels().size() < 2 || !generateGraph) ? null : new Node(null);

		int pCount = 0;		
		boolean compact = false;
		XmlWriter cWriter = null;
		ByteArrayOutputStream cOutput = null;
		DeflaterOutputStream cZip = null;
		
		if (bin && initialContextCount > 1000) 
			compact = true;

		// Now write one data context at a time...
		for (contextIndex = 0; contextIndex < contextListSize && (contextIndex != initialContextCount || contextListSize - initialContextCount < 10000); contextIndex++) {
			DataContext dc = contextList_.get(contextIndex);

			if (compact) {
				if (cWriter == null) {
					cOutput = new ByteArrayOutputStream(64 * 1024);
					cZip = new DeflaterOutputStream(cOutput);
					cWriter = new XmlWriter(cZip, Charset.forName("UTF-8"));
					cWriter.startElement("CL");
				} 
				cWriter.startElement("C");			
				writeDataContext(cWriter, dc, iff, ifs);			
				cWriter.endElement("C");

				if ((++pCount) == 1000) { 
					writePack(cWriter, cOutput, writer);
					cWriter = null;
					pCount = 0;
				}
			} else {
				writer.startElement("C");			
				writeDataContext(writer, dc, iff, ifs);			
				writer.endElement("C");
			}

			if (root != null && contextIndex < initialContextCount && groupingMethod != null) {
				// Insert the new data context in the internal tree of contexts...
				insertDataContext(root, dc.getDimensionLabelsContexts(), contextIndex, 0, groupingMethod);
				contextListSize = contextList_.size();
			}
		} 
		
		if (compact && pCount > 0) 
			writePack(cWriter, cOutput, writer);
		
		writer.endElement("CL");		
		
		if (root != null && contextListSize - initialContextCount < 10000 && generateGraph) {
			writer.startElement("EDGES");

			if (compact) {
				cOutput = new ByteArrayOutputStream(64 * 1024);
				cZip = new DeflaterOutputStream(cOutput);
				cWriter = new XmlWriter(cZip, Charset.forName("UTF-8"));
				
				writeGraph(cWriter, root);
				cWriter.close();
	
				writer.startElement("PK");
				writer.text(Base64Coder.encode(cOutput.toByteArray()));			
				writer.endElement("PK");
			} else {
				writeGraph(writer, root);
			}
			writer.endElement("EDGES");
		}
	}
	
	private void writeTree(DataOutputStream writer, Node node, boolean generateGraph) throws IOException {
		if (generateGraph) {
			Iterator<Node> itr = node.getChildren().iterator();
			
			while (itr.hasNext()) {
				Node child = itr.next();
				writer.writeInt(node.getIndex());
				writer.writeInt(child.getIndex());
				
				writeTree(writer, child, generateGraph);
			}
		} else {
			writer.writeInt(node.getIndex());
			writer.writeInt(node.getChildren().size());
			
			Iterator<Node> itr = node.getChildren().iterator();		
			
			while (itr.hasNext()) {
				Node child = itr.next();
				
				writeTree(writer, child, generateGraph);
			}
		}
	}

	private void getContextTreeBIN(DataOutputStream writer, GraphicInstance gi, GroupingMethod groupingMethod, boolean generateGraph) throws IOException {
		IFormatFactory iff = gi.getDataFormatFactory();
		IFormatSettings ifs = gi.getDataFormatSettings();

		int	contextIndex;
		int	initialContextCount = contextList_.size(); 

		ArrayList<AnalysisAxis> axes = gi.getDataDescriptor().getDatasetDescriptor().getAxes();		
		Node root = (axes == null || axes.size() == 0 || axes.get(0).getDimensionLabels().size() < 2 || !generateGraph) ? null : new Node(null);
		writer.writeInt(initialContextCount);

		// First step is to write original data contexts, those contained in service's datasets...
		for (contextIndex = 0; contextIndex < initialContextCount; contextIndex++) {
			DataContext dc = contextList_.get(contextIndex);

			writeDataContext(writer, dc, iff, ifs);			

			if (root != null) {			
				// And then insert the new data context in the internal tree of contexts...
				insertDataContext(root, dc.getDimensionLabelsContexts(), contextIndex, 0, groupingMethod);
			}
		}
		
		if (root != null && contextList_.size() - initialContextCount <= 10000) {
			writer.writeInt(contextList_.size() - initialContextCount);

			// And then the new ones that got computed like extrapolated and aggregated...
			for (contextIndex = initialContextCount; contextIndex < contextList_.size(); contextIndex++) {
				DataContext dc = contextList_.get(contextIndex);
				writeDataContext(writer, dc, iff, ifs);			
			}

			// Write the tree with the internal tree of contexts...
			writeTree(writer, root, generateGraph);
		} else {
			writer.writeInt(0);
		}
	}

	// helper class to hold extra crap
	private static class Edge  {
		private final int fromNode_;
		private final int	toNode_;
		
		Edge(int fromNode, int toNode) {
			super();
			this.fromNode_ = fromNode;
			this.toNode_ = toNode;
		}
		
		int getFromNode() {
			return fromNode_;
		}
		
		int getToNode() {
			return toNode_;
		}
	}
	
	// helper class to hold extra crap
	private static class Node {
		private final String value_;
		private	LinkedList<Node> children_;
		private int index_;
		private Node parent_;
		
		Node(String value) {
			this.value_ = value;
			this.index_ = -1;
			this.children_ = null;
			this.parent_ = null;
		}
		
		void addChild(Node child) {
			if (children_ == null) {
				children_ = new LinkedList<Node>();
			}
			children_.add(child);
			child.parent_ = this;
		}
		
		String getValue() {
			return value_;
		}
		
		List<Node> getChildren() {
			return (children_ != null) ? children_ : Collections.<Node>emptyList();
		}
		
		int getIndex() {
			return index_;
		}
		
		void setIndex(int i) {
			index_ = i;
		}
		
		public int getLevel() {
			if (parent_ == null) {
				return 0;
			}
			
			return 1 + parent_.getLevel();
		}
	}
	
	public static interface GroupingMethod {
		Node getChild(Node parent, String childValue);
		void addChild(Node parent, Node child);
	}
	
	// This implementation is not ideal but it makes the greatest assumption that the filter are identical, it's either that or grouping nothing...
	public static class GroupAdjacents implements GroupingMethod {
		private ArrayList<Node>	lastChilds_;
		
		public GroupAdjacents() {
			lastChilds_ = new ArrayList<Node>();
		}
		
		public Node getChild(Node parent, String childValue) {
			Node lastChild = getLastChild(parent);
			if (lastChild != null) {			
				String lastChildValue = lastChild.getValue();
				if (lastChildValue.equals(childValue)) {
					return lastChild;
				}
			}
			
			return null;
		}

		public void addChild(Node parent, Node child) {
			parent.addChild(child);
			int parentLevel = parent.getLevel();
			while (parentLevel < lastChilds_.size()) {
				lastChilds_.remove(lastChilds_.size() - 1);
			}
			lastChilds_.add(child);
		}

		private Node getLastChild(Node parent) {
			int parentLevel = parent.getLevel();
			Node lastChild;
			if (parentLevel < lastChilds_.size()) {
				lastChild = lastChilds_.get(parentLevel);
			} else {
				lastChild = null;
			}
			return lastChild;
		}
	}

	public static class GroupAll implements GroupingMethod {
		
		// Keeping reference to the child in a map to find it quickly. 
		// It could be optional because it eats heap and we're not too sure where the limit is.
		private final Map<Node, Map<String, Node>> nodeToValueToNodeMap_;
		
		public GroupAll(boolean useMap) {
			nodeToValueToNodeMap_ = (useMap) ? new HashMap<Node, Map<String, Node>>() : null;
		}
		
		public GroupAll() {
			this(true);
		}
		
		public Node getChild(Node parent, String childValue) {
			if (nodeToValueToNodeMap_ != null) {
				// The lookup way...
				Map<String, Node> valueToNodeMap = nodeToValueToNodeMap_.get(parent);
				Node child = (valueToNodeMap == null) ? null : valueToNodeMap.get(childValue);

				return child;
			} else {
				Node child = null;
				for (Iterator<Node> it = parent.getChildren().iterator(); child == null && it.hasNext(); ) {
					Node node = it.next();
					if (node.getValue().equals(childValue)) {
						child = node;
					}
				}

				return child;
			}
		}

		public void addChild(Node parent, Node child) {
			parent.addChild(child);

			if (nodeToValueToNodeMap_ != null) {
				Map<String, Node> valueToNodeMap = nodeToValueToNodeMap_.get(parent);
				if (valueToNodeMap == null) {
					valueToNodeMap = new HashMap<String, Node>();
					nodeToValueToNodeMap_.put(parent, valueToNodeMap);
				}
				valueToNodeMap.put(child.getValue(), child);
			}
		}
	}

	public static class GroupNothing implements GroupingMethod {
 		public Node getChild(Node parent, String childValue) {
			return null;
		}

		public void addChild(Node parent, Node child) {
			parent.addChild(child);
 		}
	}

	public static void writeDataContext(XmlWriter writer, DataContext dc, IFormatFactory iff, IFormatSettings ifs) throws XmlException {
	
		writer.attribute("id", DataContextList.getDataContextID(dc));
		writer.attribute("dsid", DataContextList.getDimensionsID(dc));

		DimensionLabelsContext[] dlc = dc.getDimensionLabelsContexts();
		for (int i = 0; dlc != null && i < dlc.length; i++) {
			writer.startElement("dimensionLabelsContexts");
	
			String v = "N";
			INumericFormatter inf = null;

			// encode so <> don't conflict with xml
			DimensionLabelsContext currentDLC = dlc[i];
			Object currentDLCValue = currentDLC.getValue();
			
			if (currentDLCValue == null) {
				v = "N";
			} else if (currentDLCValue instanceof String) {
				String value = (String)currentDLCValue;
				String encoded = ValueUtilities.encode(value.replace('\u003c', '\u0001').replace('\u003e', '\u0002'));
				v = "S" + encoded; 					
			} else if (currentDLCValue instanceof Double) {
				v = "D" + currentDLCValue.toString();

				// if the domap has a format for this dimension labels, get the formatter
				// if not this is not a Measure data or date time formats
				// while it is a number we will not care about it
				DimensionLabels dimLabels = currentDLC.getDimensionLabels();
				IFormatPattern ifp = dimLabels.getFormat();
				if (iff != null && ifp != null && ifp != FormatHelper.UNDEFINED_FORMAT) {
					inf = iff.createNumericFormatter(ifs, (INumericFormatPattern) ifp);
				}
			} else if (currentDLCValue instanceof Date) {
				v = "T" + ((Date)currentDLCValue).getTime(); 			
			}

			writer.attribute("value", v);	

			// If we have to send a formatted version of the value along with the value
			if (inf != null) {
				double value = ((Double)currentDLCValue).doubleValue();
				writer.attribute("formattedValue", 
					ValueUtilities.encode(ValueUtilities.format(inf, value)));	
			}
			writer.attribute("level", String.valueOf(currentDLC.getLevel()));	
		
			writer.startElement("dimensionLabels");	
			writer.attribute("dataContainerId", currentDLC.getDimensionLabels().getId());
			writer.endElement("dimensionLabels");
		
			// Now write all client data if we have any...
			writeClientInfo(writer, currentDLC.getClientInfo());

			// Now write all driver data if we have any...
			if ((Object) currentDLC instanceof DimensionLabelsContextWithDriverInfo)
				writeDriverInfo(writer, ((DimensionLabelsContextWithDriverInfo) (Object) currentDLC).getDriverInfo());
		
			writer.endElement("dimensionLabelsContexts");
		}

		MeasureValuesContext[] mvc = dc.getMeasureValuesContexts();
		for (int i = 0; mvc != null && i < mvc.length; i++) {
			writer.startElement("measureValuesContexts");
			MeasureValuesContext currentMVC = mvc[i];
			double d = currentMVC.getValue();
			writer.attribute("value", String.valueOf(d));		
		
			IFormatPattern ifp = currentMVC.getMeasureValues().getFormat();		
			
			INumericFormatter inf = null;
			if (iff != null && ifp != null && ifp != FormatHelper.UNDEFINED_FORMAT)
				inf = iff.createNumericFormatter(ifs, (INumericFormatPattern) currentMVC.getMeasureValues().getFormat());
			// 1.7E308 marks a missing value
			if (d != DoubleValueData.NoValue)
				if (inf != null)
					writer.attribute("formattedValue", ValueUtilities.encode(ValueUtilities.format(inf, d)));					
			
			if(currentMVC.isRange()) {
				double maxValue = currentMVC.getMaxValue();
				writer.attribute("maxValue", String.valueOf(maxValue));
				writer.attribute("inclusive", String.valueOf(currentMVC.isInclusive()));
				if (maxValue != DoubleValueData.NoValue)
					if(inf != null)
						writer.attribute("formattedMaxValue", ValueUtilities.encode(ValueUtilities.format(inf, maxValue)));								
			} else {
				writer.attribute("inclusive", String.valueOf(currentMVC.isInclusive()));
			}
			
			GraphicContextCalculation[] gcc = currentMVC.getGCCalculations();
			for(int j = 0; gcc != null  && j < gcc.length; j++) {
				writer.startElement("graphicContextCalculation");
				GraphicContextCalculation currentGCC = gcc[j];
				writer.attribute("type", String.valueOf(currentGCC.getCalculatedType()));				
				writer.attribute("value", String.valueOf(currentGCC.getCalculatedValue()));				
				if (currentGCC.getFormattedValue() != null)
					writer.attribute(null, "formattedValue", currentGCC.getFormattedValue());				
				writer.endElement("graphicContextCalculation");
			}
			
			writer.startElement("measureValues");
			writer.attribute("dataContainerId", currentMVC.getMeasureValues().getId());
			writer.endElement("measureValues");
			
			// Now write all client data if we have any...
			writeClientInfo(writer, currentMVC.getClientInfo());
			
			// Now write all driver data if we have any...
			if ((Object) currentMVC instanceof MeasureValuesContextWithDriverInfo)
				writeDriverInfo(writer, ((MeasureValuesContextWithDriverInfo) (Object) currentMVC).getDriverInfo());
			
			writer.endElement("measureValuesContexts");
		}

		int[] axisIndices = dc.getAxisIndexes();
		for (int i = 0; axisIndices != null && i < axisIndices.length; i++) {
			writer.startElement("axisIndices");
			writer.text(String.valueOf(axisIndices[i]));
			writer.endElement("axisIndices");
		}
	}

	private static void writeClientInfo(XmlWriter writer, ClientInfoHolder cih) throws XmlException {
		if (cih == null) {
			return;
		}
		
		Iterator<String> itr;
		writer.startElement("clientInfoHolder");

		itr = cih.getProperties().keySet().iterator();
		while (itr.hasNext()) {
			writer.startElement("property");
			String key = itr.next();
			writer.attribute("key", key);
			writer.attribute("value", cih.getProperty(key));
			cih.getProperty(key);
			writer.endElement("property");
		}
		writer.endElement("clientInfoHolder");
	}
	
	private static void writeDriverInfo(XmlWriter writer, InfoHolder ih) throws XmlException {
		if (ih == null) {
			return;
		}
		
		Iterator<String> itr;
		writer.startElement("driverInfoHolder");

		itr = ih.getProperties().keySet().iterator();
		while (itr.hasNext()) {
			writer.startElement("property");
			String key = itr.next();
			writer.attribute("key", key);
			writer.attribute("value", ih.getProperty(key));
			ih.getProperty(key);
			writer.endElement("property");
		}
		writer.endElement("driverInfoHolder");
	}

	private static void writeDataContext(DataOutputStream dos, DataContext dc, IFormatFactory iff, IFormatSettings ifs) throws IOException {
	
		dos.writeUTF(DataContextList.getDataContextID(dc));			
		dos.writeUTF(DataContextList.getDimensionsID(dc));			
		
		DimensionLabelsContext[] dlc = dc.getDimensionLabelsContexts();
		dos.writeInt((dlc == null) ? 0 : dlc.length);

		for (int i = 0; dlc != null && i < dlc.length; i++) {
			String v = "N";

			if (dlc[i].getValue() == null) {
				v = "N";
			} else if (dlc[i].getValue() instanceof String) {
				v = "S" + (String)dlc[i].getValue(); 					
			} else if (dlc[i].getValue() instanceof Double) {
				v = "D" + dlc[i].getValue().toString();
			} else if (dlc[i].getValue() instanceof Date) {
				v = "T" + ((Date)dlc[i].getValue()).getTime(); 			
			}

			dos.writeUTF(v);
			dos.writeInt(dlc[i].getLevel());
			dos.writeUTF(dlc[i].getDimensionLabels().getId());

			// Now write all client data if we have any...
			writeClientInfo(dos, dlc[i].getClientInfo());
			
			// Now write all driver data if we have any...
			writeDriverInfo (dos, (Object) dlc[i] instanceof DimensionLabelsContextWithDriverInfo ? ((DimensionLabelsContextWithDriverInfo) (Object) dlc[i]).getDriverInfo() : null);
		}

		MeasureValuesContext[] mvc = dc.getMeasureValuesContexts();
		dos.writeInt((mvc == null) ? 0 : mvc.length);
		for (int i = 0; mvc != null && i < mvc.length; i++) {
			double d = mvc[i].getValue();
			dos.writeDouble(d);
		
			IFormatPattern ifp = mvc[i].getMeasureValues().getFormat();		
		
			INumericFormatter inf = null;
			if (iff != null && ifp != null && ifp != FormatHelper.UNDEFINED_FORMAT)
				inf = iff.createNumericFormatter(ifs, (INumericFormatPattern) mvc[i].getMeasureValues().getFormat());
			
			if (d != DoubleValueData.NoValue) {
				if (inf != null)
					dos.writeUTF(ValueUtilities.encode(ValueUtilities.format(inf, d)));
				else
					dos.writeUTF(""); // No formatted value
			} else {
				dos.writeUTF(""); // No formatted value
			}

			dos.writeBoolean(mvc[i].isRange());
			if (mvc[i].isRange()) {
				dos.writeDouble(mvc[i].getMaxValue());
				dos.writeUTF(ValueUtilities.encode(ValueUtilities.format(inf, mvc[i].getMaxValue())));
				dos.writeBoolean(mvc[i].isInclusive());
			}
		
			GraphicContextCalculation[] gcc = mvc[i].getGCCalculations();
			dos.writeInt((gcc == null) ? 0 : gcc.length);
			for (int j = 0; gcc != null && j < gcc.length; j++) {
				dos.writeInt(gcc[j].getCalculatedType());
				dos.writeDouble(gcc[j].getCalculatedValue());
				if (gcc[j].getFormattedValue() != null)
					dos.writeUTF(gcc[j].getFormattedValue());
				else
					dos.writeUTF(""); 
			}
		
			dos.writeUTF(mvc[i].getMeasureValues().getId());	
			
			writeClientInfo(dos, mvc[i].getClientInfo());
			
			// Now write all driver data if we have any...
			writeDriverInfo (dos, (Object) mvc[i] instanceof MeasureValuesContextWithDriverInfo ? ((MeasureValuesContextWithDriverInfo) (Object) mvc[i]).getDriverInfo() : null);
		}

		int[] axisIndices = dc.getAxisIndexes();
		dos.writeInt((axisIndices == null) ? 0 : axisIndices.length);
		for (int i = 0; axisIndices != null && i < axisIndices.length; i++) {
			dos.writeInt(axisIndices[i]);
		}
	}

	private static void writeClientInfo(DataOutputStream dos, ClientInfoHolder cih) throws IOException {
		if (cih == null) {
			dos.writeInt(0);
			return;
		}
		
		Iterator<String> itr;
		
		dos.writeInt(cih.getProperties().size());
		itr = cih.getProperties().keySet().iterator();
		while (itr.hasNext()) { 		
			String key = itr.next();
			
			dos.writeUTF(key);			
			dos.writeUTF(cih.getProperty(key));
		}
	}

	private static void writeDriverInfo(DataOutputStream dos, InfoHolder ih) throws IOException {
		if (ih == null) {
			dos.writeInt(0);
			return;
		}
		
		Iterator<String> itr;
		
		dos.writeInt(ih.getProperties().size());
		itr = ih.getProperties().keySet().iterator();
		while (itr.hasNext()) { 		
			String key = itr.next();
			
			dos.writeUTF(key);			
			dos.writeUTF(ih.getProperty(key));
		}
	}
	
	public Iterator<DataContext> iterator() {
		return contextList_.iterator();
	}

	public void addAggregates(GraphicInstance gi) {
		DatasetDescriptor dsd = gi.getDataDescriptor().getDatasetDescriptor();
	
		if (dsd.getAxes().size() == 1) {
			FilterInfo[] filterInfos = dsd.getFilterInfoList();
			AggregateInfo[] aggInfos = dsd.getAggregateInfoList();
			
			if (filterInfos != null && filterInfos.length > 0 && aggInfos != null && aggInfos.length > 0) {
			
				ArrayList<MeasureValues> list = new ArrayList<MeasureValues>();
				DataContainer dc;
				Iterator<DataContainer> itr = dsd.getAllDataContainers().iterator();
			
				while (itr.hasNext()) {
					dc = itr.next();
					if (dc instanceof MeasureValues)
						list.add((MeasureValues) dc);
				}

				DimensionLabelsAdapter[] dla = gi.getDataAdapter().getDataset().getAxisList()[0].getDimensionLabelsList();
				DimensionLabels[] dl = dsd.getAxis(0).getDimensionLabelsList();
				
				String[][] ddata = new String[dla.length][];
				for (int i = 0; i < dla.length; i++) {
					ddata[i] = (String[]) ((StringLabelData) dla[i].getData()).getValues();
				}

				MeasureValues[] mv = list.toArray(new MeasureValues[list.size()]);
				double[][] mdata = new double[mv.length][];
				MeasureValuesAdapter[] mva = new MeasureValuesAdapter[mv.length];			
				MeasureValuesGroupAdapter[] mvga = gi.getDataAdapter().getDataset().getValueGroupList();
			
				for (int i = 0; i < mv.length; i++) {
					MeasureValuesAdapter a = null;
							
					for (int j = 0; a == null && j < mvga.length; j++) {
						MeasureValuesAdapter[] lm = mvga[j].getMeasureValuesList();
						for (int k = 0; a == null && k < lm.length; k++) {
							if (lm[k].getUid().equals(mv[i].getId()))
								a = lm[k];
						}
					}	
					mva[i] = a;
					mdata[i] = (double[]) ((DoubleValueData) mva[i].getData()).getValues();
				}

				// This is the computation to add the aggregates...
				for (int i = 0; i < filterInfos.length; i++) {
					int idx = filterInfos[i].getStartIndex(); 
					if (idx == filterInfos[i].getEndIndex() && idx < ddata[0].length) {

						boolean found = false;
						for (int j = 0; j < aggInfos.length; j++) {		
							int[] tidx = aggInfos[j].getDataIndices(0);
							if (tidx != null && tidx.length == 1 && tidx[0] == idx) {
								found = true;
								break;
							}
						}
					
						if (found) {
							MeasureValuesContext[] mvc = new MeasureValuesContext[mv.length];		
							for (int j = 0; j < mvc.length; j++) {
								mvc[j] = new MeasureValuesContext(mdata[j][idx], mv[j], null);
							}
														
							DimensionLabelsContext[] dlc = new DimensionLabelsContext[dl.length];
							for (int j = 0; j < dlc.length; j++) {
								dlc[j] = new DimensionLabelsContext(ddata[j][idx], 0, dl[j]);
							}
						
							DataContext dc2 = new DataContext(mvc, dlc, new int[] {idx});
						
							addDataContext(dc2, true);
						}
					}
				}
			}
		}
	}
	
	public ArrayList<DataContext> getList() {
		return contextList_;
	}
	
    public static String getDataContextID(DataContext dc) {
		return (Integer.toHexString(dc.getXID()));
	}

	private static String getDimensionsID(DataContext dc) {
		int result = 23;
		result = HashCodeHelper.hash(result, dc.getDimensionLabelsContexts());

		MeasureValuesContext[] mvc = dc.getMeasureValuesContexts();
		if (mvc != null) {
			String[] names = new String[mvc.length];
			for (int j = 0; j < mvc.length; j++) {
				names[j] = mvc[j].getMeasureValues().getId();	
			}		
			result = HashCodeHelper.hash(result, names);
		}
		
		return (Integer.toHexString(result));
	}	
}
