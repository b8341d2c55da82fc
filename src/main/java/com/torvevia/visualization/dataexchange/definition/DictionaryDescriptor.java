/*
 * Holds an ordered list of GraphDataInfo entries tagged with an integer dictionary type, and
 * converts it to and from its generated XML form and to a DictionaryAdapter. The XML constructor
 * rebuilds each entry by choosing a subclass from its serialized type code, and getXMLDelegate
 * writes the type and the entries back in the same list order, so a round trip keeps order.
 * Equality compares the type and the list element by element. Copying through newInstance is not
 * supported and always throws.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.DictionaryAdapter;
import com.torvevia.visualization.dataexchange.data.GraphDataInfoAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLColorHighlighter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDictionaryDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDynamicLabel;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGoal;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGraphDataInfo;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSingularity;
import com.torvevia.visualization.dataexchange.definition.generated.XMLThreshold;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The dictionary object contains GraphDataInfo instances.
 * These can have various objects as members
 */
public final class DictionaryDescriptor implements IXMLDelegator {
	private final static ILogger LOGGER = LoggerManager.getLogger(DictionaryDescriptor.class.getName());

    /**
     * DYNAMIC_LABELS, ALERTS and LIMITS are the intended values for type_, but neither constructor
     * checks the int it is given against them.
     */
    public final static int DYNAMIC_LABELS = 0;

    public final static int ALERTS = 1;

    public final static int LIMITS = 2;

    private final ArrayList<GraphDataInfo> graphDataInfoList_ = new ArrayList<GraphDataInfo>();

    /**
     * Set once by either constructor and exposed only through getType; there is no setter.
     */
    private final int type_;

    public DictionaryDescriptor(int iType) {
        super();

        type_ = iType;
    }

	DictionaryDescriptor(XMLDictionaryDescriptor xmlDict, SerializationHelper sh) {	       
	    if (LOGGER.isDebugEnabled()) {
	        LOGGER.debug("Deserializing DictionaryDescriptor (runtime version:" + sh.getCurrentVersion() 
	                + ") from stream (serialized version:" + sh.getSerializedVersion() + ")");
	    }
	    
		// The type is copied from the XML as is, with no range check, mirroring the public
		// constructor.
		type_ = xmlDict.m_a_type;
		
		for ( XMLGraphDataInfo xmlGraphDataInfo : xmlDict.m_list_graphDataInfo ) {
			GraphDataInfo graphDataInfo = null;
			// the serialized type code selects the GraphDataInfo subclass
	        switch ( xmlGraphDataInfo.m_a_type ) {
	        // Each cast assumes the XML object's runtime class matches its type code; if it does
	        // not, the cast throws ClassCastException and construction stops.
	        case 0:
	        	graphDataInfo = new Singularity((XMLSingularity)xmlGraphDataInfo, sh);
	        	break;
	        case 1:
	        	graphDataInfo = new Threshold((XMLThreshold)xmlGraphDataInfo, sh);
	        	break;
	        case 2:
	        	graphDataInfo = new Goal((XMLGoal)xmlGraphDataInfo, sh);
	        	break;
	        case 3:
	        	graphDataInfo = new ColorHighlighter((XMLColorHighlighter)xmlGraphDataInfo, sh);
	        	break;
	        case 4:
	        	graphDataInfo = new DynamicLabel((XMLDynamicLabel)xmlGraphDataInfo, sh);
	        	break;
	        default:
	        	// Any code outside 0 to 4 aborts construction with DeserializationException, so no
	        	// partly filled dictionary is returned to the caller.
	        	throw new DeserializationException("Unknown GraphDataInfo type:" + xmlGraphDataInfo.m_a_type);
	}
	        // Entries are appended in XML order, which is the order getXMLDelegate and getAdapter
	        // later walk.
	        graphDataInfoList_.add(graphDataInfo);
		}
	}
	
	
    // IXMLDelegator
    public XMLDictionaryDescriptor getXMLDelegate() {
    	XMLDictionaryDescriptor xmlDict = new XMLDictionaryDescriptor();
    	// The type is written before the entries; each entry delegates its own XML conversion.
    	xmlDict.m_a_type = type_;
        for ( GraphDataInfo gdi : graphDataInfoList_ ) {
        	xmlDict.m_list_graphDataInfo.add(gdi.getXMLDelegate());
        }
        return xmlDict;
    }

    /**
     * Add GraphDataInfo instance.
     * 
     * @param cInfo
     *            GraphDataInfo instance
     */
    public void addGraphDataInfo(GraphDataInfo cInfo) {
        // Appends in call order without any null or duplicate check; the order becomes the
        // serialized and adapter order.
        graphDataInfoList_.add(cInfo);
    }

    /**
     * Get all GraphDataInfo instances in array.
     * 
     * @return GraphDataInfo array
     */
    public GraphDataInfo[] getGraphDataInfoList() {
        // Returns a new array, so changing the array does not change the dictionary.
        return graphDataInfoList_.toArray(new GraphDataInfo[0]);
    }

    /**
     * Get dictionary type.
     * 
     * @return Dictionary type.
     */
    public int getType() {
        return type_;
    }

    /**
     * Equality method for DictionaryDescriptor objects.
     */
    public boolean equals(Object oThat) {
        if (this == oThat)
            return true;
        if (!(oThat instanceof DictionaryDescriptor))
            return false;
        DictionaryDescriptor that = (DictionaryDescriptor) oThat;

        // ArrayList.equals compares elements pairwise in order, so two dictionaries holding the
        // same entries in a different order are not equal.
        return (graphDataInfoList_ == null ? that.graphDataInfoList_ == null : graphDataInfoList_.equals(that.graphDataInfoList_)) 
        && type_ == that.type_;
    }

    /**
     * hashCode.
     */
    public int hashCode() {
        int result = 23;
        // Hashes the same two inputs that equals compares, the entries and the type.
        result = HashCodeHelper.hash(result, getGraphDataInfoList());
        result = HashCodeHelper.hash(result, getType());
        return result;
    }

    /**
     * This method converts the dictionary description to an adapter.
     * @return an adapter for use with the data sender object model.
     */
    protected DictionaryAdapter getAdapter() {
        
        // push appends like add, and Stack.toArray returns elements from bottom to top, so the
        // adapter array keeps list order; for entries A, B it yields adapters for A then B.
        Stack <GraphDataInfoAdapter> hl = new Stack<GraphDataInfoAdapter>();
        for (GraphDataInfo gdi : graphDataInfoList_) {
            hl.push(gdi.getAdapter());
        }
        DictionaryAdapter da = new DictionaryAdapter(hl.toArray(new GraphDataInfoAdapter[0]));
        return da;
    }

    /**
     * Gets the number of graph data info instances.
     * 
     * @return number of available instances
     */
    public int size() {
        return graphDataInfoList_.size();
    }

    /**
     * Copying a dictionary is not implemented.
     * 
     * @param dict Dictionary instance to copy
     * @return never returns
     */
    public static DictionaryDescriptor newInstance(DictionaryDescriptor dict) {
        // Always throws NotImplementedException; callers needing a copy must rebuild the
        // dictionary themselves.
        throw new NotImplementedException();
    }
}
