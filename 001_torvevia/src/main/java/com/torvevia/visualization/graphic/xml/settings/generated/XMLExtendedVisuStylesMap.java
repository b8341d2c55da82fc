/*
 * Converts a map from data contexts to VisuStyles to and from XML and prints it for debugging.
 * unmarshall reads the children of the element named by tagName and hands each VisuStyles element
 * to XMLVisuStyles. It stores the result under a DataContext built from that element's data
 * context and the serialization helper. marshall and dump walk the map's data-context list in
 * order and emit one VisuStyles entry per context.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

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

public class XMLExtendedVisuStylesMap
{
    private IVisuStyleMap<VisuStyles> visuStylesMap_ = null;


    /**
     * The given map is kept as is, so unmarshall adds its entries to the caller's map.
     */
    public XMLExtendedVisuStylesMap(IVisuStyleMap<VisuStyles> visuStylesMap)
    {
        visuStylesMap_ = visuStylesMap;
    }


    public XMLExtendedVisuStylesMap()
    {
        visuStylesMap_ = new VisuStyleMap();
    }


    public void unmarshall(XmlReader reader, String tagName, SerializationHelper serializationHelper) throws XmlException
    {
        String nodeName;

        // Reaching END_DOCUMENT also ends the loop, so a missing closing tag reads to the end of
        // the input.
        while (reader.next() != XmlEventType.END_DOCUMENT)
        {
            if (reader.getEventType() == XmlEventType.END_ELEMENT)
            {
                // The null check is needed because some events carry no name; nodeName below is
                // compared the same null-safe way, so a nameless event that is not the closing tag
                // is skipped.
                if ((reader.getName() != null) && (reader.getName().equals(tagName)))
                {
                    break;
                }
            }
            // The name is read for every event, not only start tags; the null-safe equals below
            // ignores nameless events.
            nodeName = reader.getName();

            if ("VisuStyles".equals(nodeName))
            {
                XMLVisuStyles xmlVisuStyles = new XMLVisuStyles();
                // XMLVisuStyles reads up to its own closing tag, so this loop goes on with the
                // next sibling.
                xmlVisuStyles.unmarshall(reader, "VisuStyles");
                VisuStyles visuStyles = xmlVisuStyles.getVisuStyles();
                DataContext dataContext = new DataContext(xmlVisuStyles.getXMLDataContext(), serializationHelper);
                visuStylesMap_.setVisuStyles(dataContext, visuStyles);
            }
        }
    }


    public void dump()
    {
        // Raising the indent before the nested dumps and lowering it after keeps child output one
        // level deeper; the two steps must stay paired.
        Helper.indent++;
        Helper.print("tns:ExtendedVisuStyle");
        Iterator<DataContext> iter = visuStylesMap_.getDataContextList().iterator();
        while (iter.hasNext())
        {
            DataContext context = iter.next();
            VisuStyles visuStyles = visuStylesMap_.getVisuStyles(context);
            new XMLVisuStyles(context, visuStyles).dump();
        }
        Helper.println("XMLExtendedVisuStylesMap ");
        Helper.indent--;
    }


    public void marshall(XmlWriter xw) throws XmlException
    {
        // The field is null only if null was passed to the constructor; an empty map writes
        // nothing.
        if (visuStylesMap_ != null)
        {
            Iterator<DataContext> iter = visuStylesMap_.getDataContextList().iterator();
            while (iter.hasNext())
            {
                DataContext context = iter.next();
                VisuStyles visuStyles = visuStylesMap_.getVisuStyles(context);

                // Each entry is wrapped in a VisuStyles element, the name unmarshall looks for, so
                // written output can be read back.
                xw.startElement("VisuStyles");
                {
                    new XMLVisuStyles(context, visuStyles).marshall(xw);
                }
                xw.endElement("VisuStyles");
            }
        }
    }


    /**
     * The held instance itself is returned, so changes the caller makes show up in later marshall
     * and dump calls.
     */
    public IVisuStyleMap<VisuStyles> getVisuStylesMap()
    {
        return visuStylesMap_;
    }
}
