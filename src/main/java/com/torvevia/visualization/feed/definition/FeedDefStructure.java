/*
 * Two-value enumeration of feed structures, SIMPLE and TREE, with a private constructor so these
 * two are the only instances. toXML and fromXML map them to and from the generated XML type, whose
 * codes 0 and 1 equal the internal ones. Unlike the other two enumerations, this class is not
 * final and its converters are public.
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.feed.definition.generated.XMLFeedDefStructure;

public class FeedDefStructure {
    
    private static final int _SIMPLE    = 0;
    private static final int _TREE      = 1;
    
    public static final FeedDefStructure SIMPLE = new FeedDefStructure(_SIMPLE);
    public static final FeedDefStructure TREE = new FeedDefStructure(_TREE);
    
    private final int value;
    
    private FeedDefStructure(int value_) {
        value = value_;
    }

    public static XMLFeedDefStructure toXML (FeedDefStructure s) {
        
        XMLFeedDefStructure ret = null;
        // s must be non-null; a new XML object is created on each call.
        switch(s.value) {
        	case _SIMPLE:
        	    ret = new XMLFeedDefStructure(0);
        	    break;
        	case _TREE:
        	    ret = new XMLFeedDefStructure(1);
        	    break;
        }
        
        return ret;
    }
    
    public static FeedDefStructure fromXML(XMLFeedDefStructure dst) {
        
        FeedDefStructure ret = null;
        // Any code other than 0 or 1 gives null. dst must be non-null.
        switch(dst.value()) {
        	case 0:
        	    ret = SIMPLE;
        	    break;
        	case 1:
        	    ret = TREE;
        	    break;
        }
        return ret;
    }
    
 	public String toString() 
 	{
 	    StringBuffer sb = new StringBuffer();
 	    sb.append("FeedDefStructure[");
 		sb.append("value = ").append(value);
 		sb.append("]");
 		return sb.toString();
 	}

}
