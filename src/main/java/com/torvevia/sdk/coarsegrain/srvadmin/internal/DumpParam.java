/*
 * Base for dump parameters that holds an internal name and a display name, which subclasses set in
 * their constructors.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

/**
 * Base class for Dump Parameter.
 */
public abstract class DumpParam
{
    public String getName()
    {
        return m_name;
    }
    
    public String getFriendlyName()
    {
        return m_friendlyName;
    }
    
    /**
     * The setters are protected, so only subclasses can assign the names.
     */
    protected void setName(final String name)
    {
        m_name = name;
    }
    
    protected void setFriendlyName(final String friendlyName)
    {
        m_friendlyName = friendlyName;
    }
    
    private String m_name;
    private String m_friendlyName;
}
