package com.torvevia.ras21.clientsdk.serialization.oburl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * Steps through "key=value" pairs separated by m_delimiter, URL-decoding each value but not the
 * key.
 */
public class URLUnpacker
{

    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.URLUnpacker");

    public URLUnpacker()
    {
        m_url = null;
        m_delimiter = '&';
    }

    public URLUnpacker(char i_delimiter)
    {
        // Unlike the no-argument constructor, this one does not reset m_url explicitly; it stays
        // null until initialize is called.
        m_delimiter = i_delimiter;
    }

    /**
     * <p>
     * Purpose: This method initializes the unpacker object for decoding the given URL.
     * </p>
     * <p>
     * Working: This method sets the input URL from where url pairs need to be decoded. It also re-initializes the
     * offset in to the given url, from where the pair has to be decoded. After this call, next() can be called on this
     * object.
     * </p>
     * <p>
     * Use: this method should be used to pull the url pairs into the object.
     * </p>
     * 
     * @param i_url
     *            : URL to be set to pull the name, pairs from.
     */

    public void initialize(String i_url)
    {
        m_url = i_url;
        m_offset = 0;
    }

    public URLUnpacker getNestedUnpacker()
    {
        return this;
    }

    /**
     * 
     * <p>
     * Purpose: This method indicates whether more URL pairs exist in the URL string.
     * </p>
     * <p>
     * Working: This method compares the last pulled offset with the length of the string.
     * </p>
     * <p>
     * Use: Use this method to indicates whether there are anymore pairs to be pulled from the url or not.
     * </p>
     * <p>
     * usage: used internally by the next.
     * </p>
     * 
     * @return : boolean [indicates whether more URL pairs exists]
     */
    public boolean hasNext()
    {
        if (LOG.isDebugEnabled() && (m_url == null))
        {
            LOG.debug("m_url is null.");
        }
        // Throws NullPointerException if initialize has not been called; the debug log above only
        // records that case.
        return (m_offset < m_url.length());

    }

    /**
     * 
     * <p>
     * Purpose: This method pulls the next pair from the url.
     * </p>
     * <p>
     * Working: This method compares the last pulled offset with the length of the string. If not at the end, it
     * pulls one pair from the url string as a part of the Output object.
     * </p>
     * <p>
     * Use: Use this method to pull the pair from the URL.
     * </p>
     * 
     * @return : Output : [Output : id, value, flags] object, or null when no pairs are left.
     */
    public Output next()
    {
        if (hasNext())
        {
            // The pair ends at the next delimiter; a segment without '=' is taken as a name with
            // an empty value.
            int amp = m_url.indexOf(m_delimiter, m_offset);
            if (amp == -1)
            {
                amp = m_url.length();
            }
            int eq = m_url.indexOf('=', m_offset);
            if (eq == -1 || eq > amp)
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("next(): must have non-empty name");
                }
                eq = amp;
            }
            String name = m_url.substring(m_offset, eq);
            String valueStr = null;
            try
            {
                valueStr = URLDecoder.decode(m_url.substring(Math.min(eq + 1, amp), amp));
            }
            catch (Exception e)
            {
                if (LOG.isErrorEnabled())
                {
                    LOG.error("URLDecoder decode fail", e);
                }
            }
            // Moves past the delimiter; at the end of the text this sets the offset to length+1,
            // so hasNext returns false.
            m_offset = amp + 1;
            return new Output(name, valueStr, 0);
        }
        return null;
    }

    /**
     * Does nothing.
     */
    public void remove()
    {
    }

    /**
     * One parsed pair; m_flags is always 0 when built by next().
     */
    public static class Output
    {

        public String m_id;

        public Object m_value;

        public int m_flags;

        private Output()
        {
        }

        public Output(String i_id, Object i_value, int i_flags)
        {
            m_id = i_id;
            m_value = i_value;
            m_flags = i_flags;
        }
    }

    private String m_url;

    private int m_offset;

    private char m_delimiter;
}
