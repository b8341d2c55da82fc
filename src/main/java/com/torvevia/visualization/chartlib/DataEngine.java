/*
 * An engine that draws no chart and has no legend or data contexts; instead it serializes the
 * context's data descriptor and data adapter as XML. Its process method hands back an XMLRenderer
 * built around this engine. The stream form of writeXML opens a UTF-8 writer, delegates to the
 * writer form and then closes the writer. The writer form nests the descriptor and the values
 * inside one holder element.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.XMLRenderer;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.adapters.utils.XMLSource;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;
import com.torvevia.visualization.window.WindowSize;

import java.io.OutputStream;
import java.nio.charset.Charset;

public class DataEngine extends ChartLibEngine implements XMLSource {

	private static final String DATA_HOLDER = "DataHolder";
    private static final String METADATA_ELEMENT = "DataDescriptor";
    private static final String DATA_ELEMENT = "DataAdapter";

    protected DataEngine(GraphicInstance context) {
		super(context, false);
	}

	/**
	 * 
	 * @return null because Data Engine doesn't have any chart
	 */
	@Override
	protected BaseChartAdapter createChart() {
		return null;
	}

	@Override
	protected DataHandlerContainer getDataHandlerContainer() {
		return new ListDataHandlerContainer(getContext());
	}

	@Override
	protected WindowSize getDataWindowBestSize() {
		// All three window-size methods give the same default minimum, because there is no chart
		// area to size.
		return defaultMinimumSize();
	}

	@Override
	protected WindowSize getDataWindowBestSize(int[] axesLimit) {
		return defaultMinimumSize();
	}

	@Override
	protected WindowSize getDataWindowMaximumSize() {
		return defaultMinimumSize();
	}

	@Override
	protected void prepareChart() {
		// Nothing to do for DataEngine
	}

	@Override
	public RenderEngine process(int outputType, boolean retrieveMap,
			boolean retrieveFeedingZones, boolean retrieveInvisible) {
		// Every argument is ignored; the result is always a new XMLRenderer bound to this engine.
		return new XMLRenderer(this);
	}

	@Override
	public Legend getLegend() {
		return null;
	}

	public DataContextList getDataContextList() {
		return null;
	}

    public void writeXML(OutputStream os) throws XmlException {
        // Output is always UTF-8, and the selection flag is passed as false.
        XmlWriter writer = new XmlWriter(os, Charset.forName("UTF-8"));
        writeXML(writer, false);        
        writer.close();
    }

    /**
     * Elements are written in a fixed order: the holder opens, then the descriptor element, then
     * the values element, and only then does the holder close. Each endElement must name the
     * element opened just before it so that the nesting stays balanced.
     */
    public void writeXML(XmlWriter writer, boolean selection) throws XmlException {
        GraphicInstance gi = getContext();

        // Write data holder
        writer.startElement(DATA_HOLDER);

        // write meta data
        writer.startElement(METADATA_ELEMENT);
        gi.getDataDescriptor().serialize(writer);
        writer.endElement(METADATA_ELEMENT);

        // write data values
        writer.startElement(DATA_ELEMENT );
        gi.getDataAdapter().serialize(writer);
        writer.endElement(DATA_ELEMENT);

        writer.endElement(DATA_HOLDER);
    }
}
