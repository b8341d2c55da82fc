/*
 * Two-value enumeration of feed types, DIMENSIONLABELS and MEASUREVALUES, with a private
 * constructor so these two are the only instances. The package-private toXML and fromXML convert
 * to and from the generated XML type. Its codes 0 and 1 match the internal codes directly, unlike
 * the serie-mode mapping.
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.feed.definition.generated.XMLFeedDefType;

public final class FeedDefType 
{
    
    private static final int INT_DIMENSIONLABELS = 0;
    private static final int INT_MEASUREVALUES  = 1;
    
    public static final FeedDefType DIMENSIONLABELS = new FeedDefType(INT_DIMENSIONLABELS);
    public static final FeedDefType MEASUREVALUES = new FeedDefType(INT_MEASUREVALUES);
    
    private final int value_;
    
    private FeedDefType(int value) 
    {
        this.value_ = value;
    }
    
    static XMLFeedDefType toXML(FeedDefType t) 
    {
        
        XMLFeedDefType ret = null;
        
        // t must be non-null; a new XML object is built on each call.
        switch(t.value_) 
        {
        case INT_DIMENSIONLABELS:
        ret = new XMLFeedDefType(0);
        break;
        case INT_MEASUREVALUES:
        ret = new XMLFeedDefType(1);
        break;
        }
        
        return ret;
    }
    
    static FeedDefType fromXML(XMLFeedDefType type) 
    {
        FeedDefType ret = null;
        
        // Codes other than 0 and 1 return null, and FeedDef then stores that null as its type.
        switch(type.value()) 
        {
        	case 0:
        	    ret = DIMENSIONLABELS;
        	    break;
        	case 1:
        	    ret = MEASUREVALUES;
        	    break;
        }
        
        return ret;
    }
    
    /**
     * Prints the internal code, for example value = 1 for MEASUREVALUES.
     */
    public String toString()
    { 
        StringBuffer sb = new StringBuffer();
        sb.append("FeedDefType[");
        sb.append("value = ").append(value_);
        sb.append("]");
        return sb.toString();
    }
}
