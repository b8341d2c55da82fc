/*
 * Serves a RenderEngine by having an XMLSource write its XML, either to a stream, into a byte
 * array or into a supplied XmlWriter.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.utils.XMLSource;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XMLRenderer extends RenderEngine
{
    private XMLSource source_;
    
    public XMLRenderer(XMLSource src)
    {
        super(32,null,null);
        
        source_ = src;
    }
    
    protected boolean doRender(OutputStream os) throws IOException
    {
        try
        {
            // XmlException is turned into an IOException carrying only its message, matching this
            // method's checked signature.
            source_.writeXML(os);
            return true;
        }
        catch(XmlException e)
        {
            // Turn this exception into an IOException
            throw new IOException(e.getMessage());
        }
    }

    protected byte[] doRender()
    {
        try
        {
            // The whole document is buffered in memory before its bytes are returned.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            source_.writeXML(baos);
            return baos.toByteArray();
        }
        catch(XmlException e)
        {
            throw new VisualizationInternalException("XmlException in method XMLRenderer::doRender()", e);
        }
    }
    
    public boolean nativeRender(Object graphObject, boolean bSynchronous)
    {
        // Any graphObject other than an XmlWriter, null included, causes a
        // VisualizationInternalException rather than a false return; bSynchronous is passed
        // through to the source.
        if(graphObject != null && graphObject instanceof XmlWriter)
        {
            try
            {
                source_.writeXML( (XmlWriter)graphObject, bSynchronous);
                return true;
            }
            catch(XmlException e)
            {
                throw new VisualizationInternalException("XmlException in method XMLRenderer::nativeRender()", e);
            }
        }
        else
            throw new VisualizationInternalException("Exception in method XMLRenderer::nativeRender()");
    }

    public XMLSource getSource()
    {
        return source_;
    }
}
