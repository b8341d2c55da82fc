/*
 * Bridges an IVisuStyleMap of VisuStyles, keyed by DataContext, to and from XML. unmarshall reads
 * each VisuStyles child through XMLVisuStyles and stores its styles under a DataContext built from
 * the parsed data context. marshall and dump walk the map's data context list and wrap each entry
 * in a new XMLVisuStyles. All three methods share the one map field, and the no-argument
 * constructor starts it as a new VisuStyleMap, so unmarshall adds to whichever map was passed in
 * or created.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuStyleMap;
import com.torvevia.visualization.graphic.VisuStyles;
import com.torvevia.visualization.map.IVisuStyleMap;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.Iterator;

public class XMLExtendedVisuStylesMap {

	private static final ILogger LOGGER = LoggerManager.getLogger(XMLExtendedVisuStylesMap.class); 

	private IVisuStyleMap<VisuStyles> visuStylesMap_;

	public XMLExtendedVisuStylesMap(IVisuStyleMap<VisuStyles> visuStylesMap) {
		visuStylesMap_ = visuStylesMap;
	}

	public XMLExtendedVisuStylesMap() {
		visuStylesMap_ = new VisuStyleMap();
	}

	/**
	 * Consumes events until the closing tag named tagName or end of document.
	 */
	public void unmarshall(XmlReader reader, String tagName, SerializationHelper serializationHelper) throws XmlException {

		// Each pass advances one event. A VisuStyles event hands the reader to XMLVisuStyles,
		// which consumes through its own VisuStyles end tag, so the next event seen here is back
		// at this level.
		while (reader.next() != XmlEventType.END_DOCUMENT) {
			if (reader.getEventType() == XmlEventType.END_ELEMENT && reader.getName() != null
					&& reader.getName().equals(tagName)) {
				break;
			}

			String sNode = reader.getName();
			if ((sNode != null) && sNode.equals("VisuStyles")) {
				XMLVisuStyles obj = new XMLVisuStyles();
				obj.unmarshall(reader, "VisuStyles");
				VisuStyles visuStyles = obj.getVisuStyles();

				try {
					// The key pairs the data context parsed inside that VisuStyles element with
					// the helper the caller supplied.
					DataContext context = new DataContext(obj.getXMLDataContext(), serializationHelper);
					visuStylesMap_.setVisuStyles(context, visuStyles);
				}
				catch (NullPointerException npe){
					LOGGER.info(npe.getMessage());
				}

			}
		}
	}

	public void dump() {
		Helper.indent++;
		Helper.print("tns:ExtendedVisuStyle");

		// Each data context in the map is printed with its styles through a fresh XMLVisuStyles,
		// which nests one indent level deeper than the tag printed above.
		Iterator<DataContext> iter = visuStylesMap_.getDataContextList().iterator();
		while (iter.hasNext()) {
			DataContext context = iter.next();
			VisuStyles visuStyles = visuStylesMap_.getVisuStyles(context);
			(new XMLVisuStyles(context, visuStyles)).dump();
		}
		Helper.println("XMLExtendedVisuStylesMap ");
		Helper.indent--;
	}
	
	public void marshall(XmlWriter xw) throws XmlException {

		// A null map writes nothing, leaving the caller's surrounding ExtendedVisuStyle element
		// empty.
		if (visuStylesMap_ != null) {
			Iterator<DataContext> iter = visuStylesMap_.getDataContextList().iterator();
			while (iter.hasNext()) {
				DataContext context = iter.next();
				VisuStyles visuStyles = visuStylesMap_.getVisuStyles(context);
				// Each entry becomes one VisuStyles element, the tag name unmarshall looks for
				// when reading back.
				xw.startElement("VisuStyles");
				(new XMLVisuStyles(context, visuStyles)).marshall(xw);
				xw.endElement("VisuStyles");
			}
		}
	}
	
	/**
	 * Returns the field itself, so changes made through it show up in later marshall and dump
	 * calls.
	 */
	public IVisuStyleMap<VisuStyles> getVisuStylesMap() {
		return visuStylesMap_;
	}
}
