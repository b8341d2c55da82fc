/*
 * Reports a webapp's ID, CUID, English name and trace log level by reading the wrapped info object
 * on each call; nothing is cached. An SDKException from the CUID or title lookup is turned into a
 * fallback value instead of being thrown.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.coarsegrain.srvadmin.IDumpWebapp;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * This inherits from <code>IDumpWebapp</code>.
 */
public class DumpWebapp implements IDumpWebapp
{
    
    /**
     * not for public consumption!
     * @param obj InfoObject set to the webapp to dump information for.
     */
    public DumpWebapp(IInfoObject obj)
    {
        // Not checked for null; with a null object every getter throws NullPointerException.
        m_obj = obj;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpWebapp#getLogLevel()
     */
    public String getLogLevel()
    {
        // The level is read from the object's properties under a fixed key and cast to String on
        // each call.
        return (String)m_obj.properties().getString("SI_TRACELOG_LOG_LEVEL");
    }
    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpWebapp#getID()
     */
    public int getID()
    {
        return m_obj.getID();
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpWebapp#getCUID()
     */
    public String getCUID()
    {
        String cuid = null;
        try
        {
            cuid = m_obj.getCUID();
        }
        catch (SDKException sdke)
        {
            // A failed CUID lookup gives an empty string, so the catch path never returns null.
            cuid = "";
        }
        return cuid;
    }

    /**
     * @see com.torvevia.sdk.coarsegrain.srvadmin.IDumpWebapp#getName()
     */
    public String getName()
    {
        String name = null;
        try
        {
            // The English title is tried first; if it throws SDKException, the title without a
            // locale is returned instead.
            name = m_obj.getTitle(java.util.Locale.ENGLISH);
        }
        catch (SDKException e)
        {
            name = m_obj.getTitle();
        }
        return name;
    }

    /*-------------------------------
     * private member variables
     --------------------------------*/
    private IInfoObject m_obj;
}
