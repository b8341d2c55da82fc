/*
 * Accumulates name=value pairs joined by '&' in a StringWriter and prefixes them with the object
 * name and '?', giving the string URLServerDeserializer parses. Names and values go through the
 * encoding writer wrapped around m_sw, while the '&' and '=' separators are written to m_sw
 * directly so they are not passed through that writer.
 */
package com.torvevia.ras21.clientsdk.serialization.oburl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializerFactory;
import com.torvevia.ras21.clientsdk.serialization.ObjectSerializer;

import java.io.IOException;
import java.io.StringWriter;

public class URLServerSerializer extends ObjectSerializer
{
    public URLServerSerializer(IServerSerializerFactory i_factory)
    {
        super(i_factory);
    }

    public void setString(String i_sName, String i_sValue)
    {
        try
        {
            if (i_sValue == null)
            {
                // A null value is written as an empty one, giving "name=".
                i_sValue = new String();
            }
            // Only the first pair skips the leading '&', so pairs come out as "a=1&b=x".
            if (m_bInitialPair)
            {
                m_bInitialPair = false;
            }
            else
            {
                m_sw.write("&");
            }
            m_uw.write(i_sName);
            m_sw.write("=");
            m_uw.write(i_sValue);
        }
        catch (IOException e)
        {
            // An IOException is logged here and not rethrown to the caller.
            if (LOG.isErrorEnabled())
            {
                LOG
                        .error("IOException",e);
            }
        }
    }

    public void setInteger(String i_sName, int i_nValue)
    {
        try
        {
            if (m_bInitialPair)
            {
                m_bInitialPair = false;
            }
            else
            {
                m_sw.write("&");
            }
            m_uw.write(i_sName);
            m_sw.write("=");
            m_uw.write(new Integer(i_nValue).toString());
        }
        catch (IOException e)
        {
            if (LOG.isErrorEnabled())
            {
                LOG
                        .error("IOException",e);
            }
        }
    }

    public void setBoolean(String i_sName, boolean i_bValue)
    {
        try
        {
            if (m_bInitialPair)
            {
                m_bInitialPair = false;
            }
            else
            {
                m_sw.write("&");
            }
            m_uw.write(i_sName);
            m_sw.write("=");
            if (i_bValue)
            {
                // Writes 1 or 0, which the deserializer's getBoolean reads back with
                // Integer.parseInt.
                m_uw.write("1");
            }
            else
            {
                m_uw.write("0");
            }
        }
        catch (IOException e)
        {
            if (LOG.isErrorEnabled())
            {
                LOG
                        .error("IOException",e);
            }
        }
    }

    public void setObjectName(String i_name)
    {
        m_classname = i_name;
    }

    public String getSerializedString()
    {
        // String concatenation renders an unset object name as "null", and with no pairs written
        // the result ends at the '?'.
        String temp = m_classname+'?'+m_sw.toString();
        return temp;
    }

    private StringWriter m_sw = new StringWriter();

    private URLEncodingWriter m_uw = new URLEncodingWriter(m_sw);

    private String m_classname;

    /**
     * True until the first pair is written; each set method that writes a pair clears it.
     */
    private boolean m_bInitialPair = true;

    private static final ILogger LOG = LoggerManager
            .getLogger("com.torvevia.ras21.clientsdk.serialization.oburl.URLServerSerializer");
}
