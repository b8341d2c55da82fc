/*
 * Rebuilds named values from a string shaped name?key1=val1&key2=val2, the form
 * URLServerSerializer writes. initFromSerializedString must run first: it fills m_propMap with
 * decoded values, which each getter then reads by name and parses into ints, booleans or arrays as
 * asked.
 */
package com.torvevia.ras21.clientsdk.serialization.oburl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializerFactory;
import com.torvevia.ras21.clientsdk.serialization.ObjectDeserializer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class URLServerDeserializer extends ObjectDeserializer
{
    public URLServerDeserializer(IServerDeserializerFactory i_factory)
    {
        super(i_factory);
    }

    public Set<String> getNames()
    {
        return m_propMap.keySet();
    }

    public String getString(Locale i_productLocale, String i_sName)
            throws SerializationException
    {
        Object o = m_propMap.get(i_sName);
        return (String) o;
    }

    public int getInteger(Locale i_productLocale, String i_sName)
            throws SerializationException
    {
        Object o = m_propMap.get(i_sName);
        // Integer.parseInt throws NumberFormatException when the name is absent or its text is not
        // a number.
        return Integer.parseInt((String) o);
    }

    public boolean getBoolean(Locale i_productLocale, String i_sName)
            throws SerializationException
    {
        Object o = m_propMap.get(i_sName);
        // Mirrors the serializer's 1/0 encoding: text "0" gives false and any other integer, such
        // as "2", gives true.
        if (Integer.parseInt((String) o) == 0)
            return false;
        else
            return true;
    }

    public String getObjectName()
    {
        return m_className;
    }

    public String[] getStringArray(Locale i_productLocale, String i_sName)
            throws SerializationException
    {
        // The value holds its own &-separated pairs, e.g. "0=x&1=y%20z"; each element is the text
        // after the first '=' in its segment, decoded again, giving ["x", "y z"].
        String valuePairs = (String) m_propMap.get(i_sName);
        if (valuePairs == null)
            return null;
        if (valuePairs.length() == 0)
            return new String[0];
        // Counts one more slot than there are '&' characters, so "a=x&b=y" gives two slots.
        int nValues = 1;
        int valueN = 0;
        int beginIndex = 0;
        int endIndex;
        for (; (endIndex = valuePairs.indexOf('&', beginIndex)) >= 0; beginIndex = endIndex+1)
        {
            nValues++;
        }
        String[] list = new String[nValues];
        beginIndex = 0;
        String temp2 = null;
        // Decodes each segment that ends at a '&'; a segment with no '=' is taken whole because
        // indexOf returns -1. A decode failure is logged and leaves that slot null.
        for (; (endIndex = valuePairs.indexOf('&', beginIndex)) >= 0 && valueN < nValues; valueN++)
        {
            temp2 = valuePairs.substring(beginIndex, endIndex);
            beginIndex = endIndex+1;
            try
            {
                list[valueN] = URLDecoder.decode(temp2.substring(temp2.indexOf('=')+1));
            }
            catch (Throwable e)
            {
                if (LOG.isErrorEnabled())
                {
                    LOG.error("URL Decoder decode fail",e);
                }
            }
        }         
        // The last segment has no trailing '&', so it is handled after the loop.
        temp2 = valuePairs.substring(beginIndex);
        try
        {
            list[valueN] = URLDecoder.decode(temp2.substring(temp2.indexOf('=')+1));
        }
        catch (Throwable e)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("URL Decoder decode fail",e);
            }
        }
        return list;
    }

    public void initFromSerializedString(Locale i_productLocale,String i_sSerialized) throws SerializationException
    {
        URLUnpacker unpacker = new URLUnpacker();
        // resolvedUrl format :class?field1=val1&field2=val2&... ...
        String resolvedUrl = i_sSerialized;
        // For "Report?a=1&b=x" the name is "Report" and the query is "a=1&b=x"; with '?' missing
        // or at index 0 the whole string becomes the name and no properties are read.
        int nQMarkIndex = resolvedUrl.lastIndexOf('?');
        String queryString = nQMarkIndex > 0 ? resolvedUrl.substring(resolvedUrl
                .lastIndexOf('?') + 1) : "";
        m_className = nQMarkIndex > 0 ? resolvedUrl.substring(0, nQMarkIndex)
                : resolvedUrl;
        unpacker.initialize(queryString);
        while (unpacker.hasNext())
        {
            URLUnpacker.Output o = unpacker.next();
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            m_propMap.put(o.m_id, o.m_value);
        }
    }

    private static final ILogger LOG = LoggerManager
            .getLogger("com.torvevia.ras21.clientsdk.serialization.oburl.URLUnpacker");

    private Map<String, Object> m_propMap = new HashMap<String, Object>();

    private String m_className;
}
