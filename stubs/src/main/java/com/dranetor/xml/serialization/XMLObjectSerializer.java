// Stand-in for the outside report library's XML object serializer (com.dranetor.xml.serialization.XMLObjectSerializer):
// report objects and property bags are JavaBeans, written and read with the JDK's java.beans XML encoding.
package com.dranetor.xml.serialization;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XMLObjectSerializer
{
    private CrystalSAXParserHandler m_handler;

    public void reset()
    {
        m_handler = null;
    }

    public void setHandler(CrystalSAXParserHandler handler)
    {
        m_handler = handler;
    }

    public void save(Object object, OutputStream out) throws IOException
    {
        final Exception[] failure = new Exception[1];
        XMLEncoder encoder = new XMLEncoder(out);
        encoder.setExceptionListener(e -> failure[0] = e);
        encoder.writeObject(object);
        encoder.close();
        if (failure[0] != null)
            throw new IOException("Cannot write " + object.getClass().getName(), failure[0]);
    }

    public Object load(InputStream in) throws IOException
    {
        final Exception[] failure = new Exception[1];
        XMLDecoder decoder = new XMLDecoder(in, null, e -> failure[0] = e);
        try
        {
            Object o = decoder.readObject();
            if (failure[0] != null)
                throw new IOException("Cannot read the object", failure[0]);
            return o;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            throw new IOException("No object in the XML", e);
        }
        finally
        {
            decoder.close();
        }
    }
}
