/*
 * Collects data contexts from a list data handler container and writes them as a TREE XML element
 * with localized strings. setDataHandlerContainer must come first, then createChart fills dclist_
 * by draining a new filter iterator. The stream overload writes nothing until that has happened.
 * The writer overload emits the grouped context tree, followed by an INTL block that maps each
 * message id to its text.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataFiltersIterator;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.ListDataHandlerContainer;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.adapters.utils.XMLSource;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.OutputStream;
import java.nio.charset.Charset;

public class TreeChartAdapter implements XMLSource
{
    private IRegion rootSettings_;

    private GraphicInstance graphicInstance_;

    private DataHandlerContainer dataHandlerContainer_;

    private DataContextList dclist_;

    public TreeChartAdapter(GraphicInstance gi)
    {
        graphicInstance_ = gi;
        // graphicInstance_ is assigned first because getGraphic reads it; the root region is
        // resolved once here.
        rootSettings_ = getGraphic().getRegion("root");
    }
    
    public DataContextList getDataContextList()
    {
        return dclist_;
    }
    
    public void createChart()
    {
        // Each call replaces the previous list rather than appending to it.
        dclist_ = new DataContextList();
        // Requires the container set through setDataHandlerContainer to be a
        // ListDataHandlerContainer.
        final ListDataHandlerContainer handler = (ListDataHandlerContainer) getDataHandlerContainer();
        DataFiltersIterator dfi = handler.getNewIterator();
    
        while (dfi.hasNext())
        {
            dclist_.addDataContext(null, dfi.nextDC(true, null), false);
        }

    }

    public void setDataHandlerContainer(DataHandlerContainer dataHandlerContainer)
    {
        dataHandlerContainer_ = dataHandlerContainer;
    }

    public DataHandlerContainer getDataHandlerContainer()
    {
        return dataHandlerContainer_;
    }

    public IGraphic getGraphic()
    {
        return graphicInstance_.getGraphic();
    }

    public IRegion getRootSettings()
    {
        return rootSettings_;
    }

    public VisuObject getRootPropertyValue(String propId)
    {
        return getRootSettings().getPropertyValue(propId);
    }


    public GraphicInstance getGraphicInstance()
    {
        return graphicInstance_;
    }

    public void writeXML(OutputStream os) throws XmlException
    {
        // Nothing at all is written, not even an empty TREE element, before createChart has run.
        if (dclist_ == null)
        {
            return;
        }
        final XmlWriter writer = new XmlWriter(os, Charset.forName("UTF-8"));
        writeXML(writer, false);
        writer.close();
    }

    /**
     * Unlike the stream overload, this one always emits TREE and INTL, even when dclist_ is null.
     * The flag b is passed to getContextTree.
     */
    public void writeXML(XmlWriter writer, boolean b) throws XmlException
    {
        writer.startElement("TREE");
        if (dclist_ != null)
        {
            VisuBool groupRows =
                (VisuBool) graphicInstance_.getPropertyValue("root", "groupRows");
            Object o;
            // The root "groupRows" setting selects adjacent grouping; otherwise rows stay
            // ungrouped.
            if (groupRows.booleanValue())
            {
                o = new DataContextList.GroupAdjacents();
            }
            else
            {
                o = new DataContextList.GroupNothing();
            }
            dclist_.getContextTree(writer, graphicInstance_, b,
                (DataContextList.GroupingMethod) o, false);
        }

        // dataHandlerContainer_ must be set even when dclist_ is null, because the INTL block
        // always needs resources.
        final Resources[] objResources = dataHandlerContainer_.getResources(graphicInstance_);
        writer.startElement("INTL");

        // Each id becomes an E element with attribute i set to the id and v set to the encoded
        // text.
        String[] msg = new String[]
        {
            "VPC_MSG_SHOW_OTHER", "VPC_MSG_SHOW", "VPC_MSG_ALL", "VPC_MSG_MAX", "VPC_MSG_SWAP",
            "VPC_MSG_SHOW_AS_SECTION", "VPC_MSG_SHOW_AS_DETAILS", "VPC_MSG_RANKED_GLOBALLY",
            "VPC_MSG_CUSTOM", "VPC_MSG_A_TO_Z", "VPC_MSG_Z_TO_A", "VPC_MSG_SMALLEST_TO_GREATEST",
            "VPC_MSG_GREATEST_TO_SMALLEST",
        };

        for (int i = 0; i < msg.length; i++)
        {
            writer.startElement("E");
            writer.attribute("i", msg[i]);
            String message = objResources[0].getMessage(msg[i]);

            // Same fallback as elsewhere: move to the next bundle while the text is null or "???",
            // and stop at the first usable one. Requires at least one bundle.
            for (int j = 1; j < objResources.length;)
            {
                if (message == null || message.equals("???"))
                {
                    message = objResources[j].getMessage(msg[i]);
                    j++;
                    continue;
                }
                break;
            }
            writer.attribute("v", ValueUtilities.encode(message));
            writer.endElement("E");
        }
        writer.endElement("INTL");
        writer.endElement("TREE");
    }



}
