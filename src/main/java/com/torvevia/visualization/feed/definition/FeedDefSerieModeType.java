/*
 * Type-safe enumeration of three serie modes. Its private constructor makes NONE, BYCONTAINER and
 * BYCONTAINERVALUES the only instances, so they can be compared by reference. The package-private
 * toXML and fromXML translate between these constants and the generated XML type, whose numbering
 * differs from the internal codes.
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.feed.definition.generated.XMLFeedDefSerieModeType;

public final class FeedDefSerieModeType  {
    
    /**
     * These internal codes are used only for switching and by toString; they are never written to
     * XML directly.
     */
    private static final int I_NONE             = 0;
    private static final int I_BYCONTAINER          = 1;
    private static final int I_BYCONTAINERVALUES       = 2;
    
    public static final FeedDefSerieModeType NONE = new FeedDefSerieModeType (I_NONE);
    public static final FeedDefSerieModeType BYCONTAINER = new FeedDefSerieModeType (I_BYCONTAINER);
    public static final FeedDefSerieModeType BYCONTAINERVALUES = new FeedDefSerieModeType (I_BYCONTAINERVALUES);
   
    private final int value_;
    
    
    private FeedDefSerieModeType(int value) {
        this.value_=value;
    }
    
    // the XML values are numbered differently: BYCONTAINER = 0, BYCONTAINERVALUES = 1, NONE = 2
    static XMLFeedDefSerieModeType toXML (FeedDefSerieModeType s) {
        // For example, NONE (internal 0) becomes XML 2 and BYCONTAINER (internal 1) becomes XML 0.
        // s must be non-null.
        XMLFeedDefSerieModeType ret = null;
        
        switch (s.value_) {
        	case I_BYCONTAINER:
        	    ret = new XMLFeedDefSerieModeType(0);
        	    break;
        	case I_BYCONTAINERVALUES:
        	    ret = new XMLFeedDefSerieModeType(1);
        	    break;
        	case I_NONE:
        	    ret = new XMLFeedDefSerieModeType(2);
        	    break;
        }
        
        return ret;
    }
    
    static FeedDefSerieModeType fromXML (XMLFeedDefSerieModeType type) 
    {
        FeedDefSerieModeType ret = null;
        
        // The reverse mapping: XML 1 gives BYCONTAINERVALUES. Any code other than 0, 1 or 2 leaves
        // ret null. type must be non-null.
        switch(type.value()) {
        	case 0:
        	    ret = BYCONTAINER;
        	    break;
        	case 1:
        	    ret = BYCONTAINERVALUES;
        	    break;
        	case 2:
        	    ret = NONE;
        	    break;
        }
        
        return ret;
    }
    
    /**
     * Prints the internal code, so NONE shows value = 0, not its XML code 2.
     */
    public String toString()
    { 
        StringBuffer sb = new StringBuffer();
        sb.append("FeedDefSerieModeType[");
        sb.append("value = ").append(value_);
        sb.append("]");
        return sb.toString();
    }
    
}
