/*
 * Renders one graphic instance into a graphViewer XML element: output type name, chart data, an
 * image map, a legend, warnings and, for some output types, the saved graphic state. The
 * render-format output type bits pick the branches: bit 0x10 is reported as FLASH, 0x100 as SVG,
 * 0x20 as XML and none of them as PNG, the only case that writes base64 image bytes and a binary
 * map. Warnings arrive through the listener registered in the constructor and are written later by
 * getChartWarnings. setRenderEngine must be called before render, which dereferences the engine
 * throughout.
 */
package com.torvevia.visualization.component.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.events.IWarningListener;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.internal.util.ResourceFormat;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

public class ChartRenderer implements IWarningListener {
	private RenderEngine re_;
	private final GraphicInstance gi_;
	/**
	 * Bit 1 selects compressed state output and is passed on as a boolean to native rendering and
	 * the data context list; the whole value goes to the adapter renderer and, with 0x0400 added,
	 * to the chart map.
	 */
	private final int flags_;

	private static final String MSG_RESOURCES_BASENAME_CL = "com.torvevia.visualization.chartlib.exceptions.generated.VisuGeneratedMessages";
	private static final String MSG_RESOURCES_BASENAME_CD = "com.torvevia.visualization.commons.driver.exceptions.generated.VisuGeneratedMessages";

	/**
	 * Registers itself on the graphic's warning manager, so every warning raised afterwards lands
	 * in warnings_.
	 */
	public ChartRenderer(GraphicInstance gi, int flags) {
		gi_ = gi;
		gi_.getWarningManager().addListener(this);
		flags_ = flags;
	}

	public void setRenderEngine(RenderEngine re) {
		re_ = re;
	}

	public void render(String id, XmlWriter xmlData) throws XmlException {
		render(id, xmlData, null);
	}

	public void render(String id, XmlWriter xmlData, String clientGraphType) throws XmlException {
		render(id, xmlData, clientGraphType, null);
	}

	public void render(String id, XmlWriter xmlData, String clientGraphType, String responseDataDesc) throws XmlException {
		xmlData.startElement("graphViewer");
		xmlData.attribute("id", id == null ? "" : id);
		xmlData.attribute("graphType", gi_.getPublicGraphicId());
		if (clientGraphType != null) {
			xmlData.attribute("clientGraphType", clientGraphType);
		}
		if (responseDataDesc != null) {
			xmlData.attribute("responseDataDesc", responseDataDesc);
		}
		// Counts completed steps; the catch block uses it to tell which element was left open when
		// a step threw, for example i == 1 means graphData was started but not ended.
		int i = 0;
		try {
			xmlData.startElement("outputType");
			xmlData.text(getOutputType());
			i++;
			xmlData.endElement("outputType");

			xmlData.startElement("graphData");
			writeChartData(xmlData, re_.getRenderFormat().getOutputType());
			i++;
			xmlData.endElement("graphData");

			xmlData.startElement("graphMap");
			getChartMap(xmlData);
			i++;
			xmlData.endElement("graphMap");

			getChartLegend(xmlData);
			i++;

			getChartWarnings(xmlData);
			i++;

			// State is saved only for PNG and XML output. With bit 1 of flags_ set it goes through
			// a deflate stream into a buffer and is embedded as base64 text marked b="1";
			// otherwise only XML output gets it, written straight into this document, and PNG
			// output without the flag gets no state.
			if ((re_.getRenderFormat().getOutputType() & 0x10) == 0
					&& (re_.getRenderFormat().getOutputType() & 0x100) == 0) {
				if ((flags_ & 1) != 0) {
					ByteArrayOutputStream out = new ByteArrayOutputStream(64 * 1024);
					DeflaterOutputStream zip = new DeflaterOutputStream(out);
					XmlWriter writer = new XmlWriter(zip, Charset.forName("UTF-8"));
					gi_.saveState(writer, 67);
					writer.close();
					xmlData.startElement("GraphicInstance");
					xmlData.attribute("b", "1");
					xmlData.text(Base64Coder.encode(out.toByteArray()));
					xmlData.endElement("GraphicInstance");
				}
				else if ((re_.getRenderFormat().getOutputType() & 0x20) != 0) {
					gi_.saveState(xmlData, 67);
				}
			}
		} catch (Exception e) {
			// close remaining tags
			try {
				// Cases fall through on purpose: from the step that failed, each remaining section
				// is opened and closed empty so the document stays well formed. From step 4 on no
				// tag is left open. The original exception is then reported.
				switch (i) {
				case 0:
					xmlData.endElement("outputType");
					xmlData.startElement("graphData");
				case 1:
					xmlData.endElement("graphData");
					xmlData.startElement("graphMap");
				case 2:
					xmlData.endElement("graphMap");
					xmlData.startElement("graphLegend");
					xmlData.endElement("graphLegend");
					break;
				case 3:
					xmlData.endElement("graphLegend");
					break;
				default:
					break;
				}
			} catch (Throwable t) {
				// tags could not be closed: the original exception is reported all the same
			}
			// Runtime exceptions pass through unchanged; checked ones are wrapped in a
			// VisualizationInternalException.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			throw new VisualizationInternalException(e);
		}

		// close overall tag
		xmlData.endElement("graphViewer");
	}

	/**
	 * Tests the bits in fixed priority, so a value with both 0x10 and 0x100 set, such as 0x110,
	 * reports FLASH.
	 */
	private String getOutputType() {
		String outputType = "PNG";
		if ((re_.getRenderFormat().getOutputType() & 0x10) > 0) {
			outputType = "FLASH";
		} else if ((re_.getRenderFormat().getOutputType() & 0x100) > 0) {
			outputType = "SVG";
		} else if ((re_.getRenderFormat().getOutputType() & 0x20) > 0) {
			outputType = "XML";
		}
		return outputType;
	}

	/**
	 * Bitmap output is rendered into memory and written as base64 text; the other output types
	 * render natively into the writer, the adapter renderer receiving all of flags_ and any other
	 * engine only whether bit 1 is set.
	 */
	private void writeChartData(XmlWriter writer, int outputType) throws IOException, XmlException {
		if ((outputType & 0x10) == 0 && (outputType & 0x20) == 0
				&& (outputType & 0x100) == 0) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
			re_.render(baos);
			byte[] b = baos.toByteArray();
			writer.text(Base64Coder.encode(b));
		} else {
			if (re_ instanceof com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer) {
				((com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer) re_).nativeRender(writer, flags_);
			} else {
				re_.nativeRender(writer, ((flags_ & 1) != 0));
			}
		}
	}

	/**
	 * Only PNG output gets a map; for the others the graphMap element stays empty.
	 */
	private void getChartMap(XmlWriter xmlWriter) throws XmlException {
		if (getOutputType().equals("FLASH") || getOutputType().equals("XML") || getOutputType().equals("SVG")) {
			// no map is written for these output types
		} else {
			getBinaryChartMap(xmlWriter);
		}
	}

	private void getBinaryChartMap(XmlWriter xmlWriter) throws XmlException {
		// A null map leaves graphMap empty. For the adapter renderer whose first draw area is a
		// bitmap, 3D geometry is added to the map before it is written, with message texts from
		// the chart library and driver bundles in the graphic's in-chart message locale.
		FlashDrawArea chartMap = GraphicHelper.getFlashChartMap(gi_, re_, flags_ | 0x0400);
		if (chartMap != null) {
			if (re_ instanceof com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer) {
				IDrawArea da = ((com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer) re_).getRenderer().getDrawArea(0);
				if (da instanceof BitmapDrawArea) {
					((BitmapDrawArea) da).writeGeometry3D(chartMap);
				}
			}

			Locale objLocale = gi_.getInChartMessagesLocale();
			Resources[] objResources = new Resources[] { Resources.getResources(new String[] { MSG_RESOURCES_BASENAME_CL }, objLocale, ResourceFormat.DEFAULT),
					Resources.getResources(new String[] { MSG_RESOURCES_BASENAME_CD }, objLocale, ResourceFormat.DEFAULT) };
			chartMap.setResources(objResources);
			chartMap.outXML(gi_, xmlWriter);
		}
	}

	/**
	 * XML and SVG output return before graphLegend is opened. Otherwise the element is always
	 * written, without items when the graphic has no legend, and ends with the data contexts the
	 * items registered, so the context list is written only after the loop has filled it.
	 */
	private void getChartLegend(XmlWriter writer) throws UnsupportedEncodingException, XmlException {
		if (getOutputType().equals("XML") || getOutputType().equals("SVG")) {
			// legend management is not done for XML, and as consequence do not
			// write this tag in result
			return;
		}
		DataContextList dcl = new DataContextList();
		Legend l = gi_.getLegend();
		writer.startElement("graphLegend");
		if (l != null) {
			List<LegendItem> list = l.getLegendItems();
			final boolean flash = getOutputType().equals("FLASH");
			writer.startElement("L");

			for (int i = 0; i < list.size(); i++) {
				LegendItem elt = list.get(i);
				writer.startElement("E");
				String dataContextString = dcl.addDataContext(null, elt.getDataContext(), true);
				if (dataContextString != null) {
					writer.attribute("d", dataContextString);
				}

				writer.startElement("L");
				// Labels are URL-encoded as UTF-8, so a space becomes + and other special
				// characters percent escapes; for FLASH the generated image bytes go in as UTF-8
				// text in CDATA, otherwise as base64.
				writer.text(URLEncoder.encode(elt.getLabel(), "utf-8"));
				writer.endElement("L");

				writer.startElement("I");
				if (flash) {
					writer.cdata(new String(elt.generate(re_.getRenderFormat().getOutputType()), "UTF-8"));
				} else {
					writer.text(Base64Coder.encode(elt.generate(re_.getRenderFormat().getOutputType())));
				}
				writer.endElement("I");
				writer.endElement("E");
			}
			writer.endElement("L");
		}

		dcl.getContextList(writer, gi_, (flags_ & 1) != 0);
		writer.endElement("graphLegend");
	}

	/**
	 * Only FLASH output gets warnings, and only those carrying a data context, whose XID is
	 * written in hex, e.g. 255 as ff.
	 */
	private void getChartWarnings(XmlWriter xmlWriter) throws XmlException {
		if (!getOutputType().equals("FLASH")) {
			return;
		}

		xmlWriter.startElement("graphWarnings");
		xmlWriter.startElement("W");
		for (int i = 0; i < warnings_.size(); i++) {
			WarningEvent e = warnings_.get(i);
			if (e.getDataContext() != null) {
				xmlWriter.startElement("E");
				xmlWriter.attribute("t", String.valueOf(e.getType()));
				xmlWriter.attribute("d", Integer.toHexString(e.getDataContext().getXID()));
				xmlWriter.text(e.getMessage());
				xmlWriter.endElement("E");
			}
		}
		xmlWriter.endElement("W");
		xmlWriter.endElement("graphWarnings");
	}

	/**
	 * Filled by warningReceived and only appended to, so it holds every warning received since
	 * construction.
	 */
	private final ArrayList<WarningEvent> warnings_ = new ArrayList<WarningEvent>();

	@Override
	public void warningReceived(WarningEvent e) {
		warnings_.add(e);
	}
}
