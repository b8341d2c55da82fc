package com.torvevia.visualization.rendering;

/**
 * Describes additional javascripts to import, join via query parameter
 *
 * 
 */
public class AdditionalResource 
{
    private String resource_;
    private int type_;
    /**
     * Field and parameter names differ only in underscore placement; the setter uses this to tell
     * them apart.
     */
    private boolean _static;
    
    /**
     * Constructor used to deserialize the object
     *
     */
    public AdditionalResource(){}
    
    /**
     * @param resource full path javascript file
     * @param resourceType the resource type
     * @param static_ join to data requests that are done the very first time or re-hypdrated (all queryparams)
     */
    public AdditionalResource(String resource, int resourceType, boolean static_)
    {
        resource_ = resource;
        _static = static_;
        // Assignment order is immaterial; each field is set from its own parameter.
        type_ = resourceType;
    }
    /**
     * @return the javascript resource to join space delimited
     */
    public String getResource()
    {
        return resource_;
    }
    /**
     * @param resource the javascript resource to join
     */
    public void setResource(String resource)
    {
        resource_ = resource;
    }
    /**
     * @return the resource type
     */
    public int getType()
    {
        return type_;
    }
    /**
     * @param type the resource type
     */
    public void setType(int type)
    {
        this.type_ = type;
    }
    /**
     * @return whether this javascript is required even if interactive fetches
     */
    public boolean isStatic()
    {
        return _static;
    }
    /**
     * @param _static if true, this javascript is always required
     */
    public void setStatic(boolean _static)
    {
        this._static = _static;
    }

}
