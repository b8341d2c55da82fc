package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.SerializationException;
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
import java.util.Iterator;
import java.util.Stack;

/**
 * Dictionary information about a Data portion. Can be typed. Types can be: <br/>
 * <ol>
 * <li>Dynamic labels</li>
 * <li>Alerts</li>
 * <li>Limits</li>
 * </ol>
 */
public class DictionaryDescriptor implements IXMLDelegator
{
    /**
     * The class Logger
     */
    private final static ILogger LOGGER = LoggerManager
            .getLogger(DictionaryDescriptor.class.getName());
    
    /**
     *Dynamic Labels dictionary
     */
    public static final int DYNAMIC_LABELS = 0;

    /**
     * Alerts Dictionary
     */
    public static final int ALERTS = 1;

    /**
     * Limits Dictionary
     */
    public static final int LIMITS = 2;

    /**
     * Holds the entries of the dictionary, in insertion order.
     */
    private ArrayList graphDataInfoList_;

    /**
     * Expected to be DYNAMIC_LABELS, ALERTS or LIMITS. No check is made, either in the constructor
     * or when loading from XML.
     */
    private int type_;
    
    /**
     * Default constructor
     */
     DictionaryDescriptor()
    {
        // The package-private constructor leaves the type at 0, which is DYNAMIC_LABELS.
        super();
        this.graphDataInfoList_ = new ArrayList();
    }

    /**
     * Constructor
     */
    public DictionaryDescriptor(int type)
    {
        this();
        this.type_ = type;
    }

    public DictionaryDescriptor(XMLDictionaryDescriptor xmlDictionaryDescriptor, SerializationHelper helper)
    {
        this();
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Deserializing DictionaryDescriptor (runtime version:"
                    + helper.getCurrentVersion() + ") from stream (serialized version:"
                    + helper.getSerializedVersion() + ")");
        }

        this.type_ = xmlDictionaryDescriptor.m_a_type;

        Iterator it = null;
        it = xmlDictionaryDescriptor.m_list_graphDataInfo.iterator();
        while (it.hasNext())
        {
            XMLGraphDataInfo XMLGraphDataInfoTmp = (XMLGraphDataInfo) it.next();
            GraphDataInfo graphDataInfoTmp = null;
            // The numeric type on each serialized entry chooses which subclass is built, and each
            // case casts the entry to the matching XML class. Any other value stops
            // deserialization with a SerializationException.
            switch (XMLGraphDataInfoTmp.m_a_type)
            {
            case 0:
                graphDataInfoTmp = new Singularity((XMLSingularity) XMLGraphDataInfoTmp, helper);
                break;
            case 1:
                graphDataInfoTmp = new Threshold((XMLThreshold) XMLGraphDataInfoTmp, helper);
                break;
            case 2:
                graphDataInfoTmp = new Goal((XMLGoal) XMLGraphDataInfoTmp, helper);
                break;
            case 3:
                graphDataInfoTmp = new ColorHighlighter((XMLColorHighlighter) XMLGraphDataInfoTmp, helper);
                break;
            case 4:
                graphDataInfoTmp = new DynamicLabel((XMLDynamicLabel) XMLGraphDataInfoTmp, helper);
                break;
            default:
                throw new SerializationException("VIZ_00002_ERR_DESERIALIZATION_ERROR", "Unknown GraphDataInfo type:"
                        + XMLGraphDataInfoTmp.m_a_type);
            }

            // Entries keep the order they had in the stream.
            this.graphDataInfoList_.add(graphDataInfoTmp);
        }

    }

    /**
     * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
     */
    public Object getXMLDelegate()
    {
        XMLDictionaryDescriptor xmlDictionaryDescriptor = new XMLDictionaryDescriptor();

        xmlDictionaryDescriptor.m_a_type = this.type_;

        Iterator it = null;
        it = this.graphDataInfoList_.iterator();
        while (it.hasNext())
        {
            GraphDataInfo graphDataInfoTmp = (GraphDataInfo) it.next();
            xmlDictionaryDescriptor.m_list_graphDataInfo.add((XMLGraphDataInfo) graphDataInfoTmp.getXMLDelegate());
        }

        return xmlDictionaryDescriptor;
    }

    /**
     * @param graphDataInfo
     */
    public void addGraphDataInfo(GraphDataInfo graphDataInfo)
    {
        this.graphDataInfoList_.add(graphDataInfo);
    }

    /**
     * @return the array
     */
    public GraphDataInfo[] getGraphDataInfoList()
    {
        return (GraphDataInfo[]) this.graphDataInfoList_.toArray(new GraphDataInfo[0]);
    }

    /**
     * @return the type
     */
    public int getType()
    {
        return this.type_;
    }

    /**
     * Tests whether two DictionaryDescriptor objects are equal. The criteria
     * for equality is:
     * <ol>
     * <li> the object is a <code>DictionaryDescriptor</code></li>
     * <li> the two object have same type</li>
     * <li> the two object have the equal <code>GraphDataInfo</code></li>
     * </ol>
     *
     * @param obj
     *            the <code>Object</code> to test for equality with this object
     *            DictionaryDescriptor
     * @return boolean. True if the DictionaryDescriptor is the same as the obj
     *         argument; false otherwise.
     *
     *
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DictionaryDescriptor))
        {
            return false;
        }
        else
        {
            DictionaryDescriptor definitionDescriptor = (DictionaryDescriptor) obj;
            // The lists are compared element by element in order, so the same entries in a
            // different order are not equal.
            if (this.graphDataInfoList_ == null ? definitionDescriptor.graphDataInfoList_ != null
                    : !this.graphDataInfoList_.equals(definitionDescriptor.graphDataInfoList_))
            {
                return false;
            }
            if (this.type_ != definitionDescriptor.type_)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the hash code for the DictionaryDescriptor object. This method
     * is necessary to be consistent with the equals method, which checks for
     * object equality and not only reference equality
     *
     * @return the hash code as an int
     *
     */
    public int hashCode()
    {
        int result = 23;
        // The hash uses the same list and type that equals compares.
        result = HashCodeHelper.hash(result, this.getGraphDataInfoList());
        result = HashCodeHelper.hash(result, this.getType());
        return result;
    }

    /**
     * Gets a <code>DictionaryAdapter</code> object for this class
     *
     * @return a <code>DictionaryAdapter</code>.
     */
    protected DictionaryAdapter getAdapter()
    {
        // A Stack is used only as a list here. toArray returns the adapters in insertion order,
        // not reversed.
        Stack infoAdapterStack = new Stack();
        Iterator it = this.graphDataInfoList_.iterator();
        while (it.hasNext())
        {
            GraphDataInfo anInfo = (GraphDataInfo) it.next();
            infoAdapterStack.push(anInfo.getAdapter());
        }
        return new DictionaryAdapter((GraphDataInfoAdapter[]) infoAdapterStack.toArray(new GraphDataInfoAdapter[0]));
    }

    /**
     * The size of the dictionary <br/>
     * Same as the size of its graphDataInfoList_
     */
    public int size()
    {
        return this.graphDataInfoList_.size();
    }

    /**
     * Not implemented; always throws a <code>NotImplementedException</code>.
     *
     * @param old
     *            the old <code>DictionaryDescriptor</code>
     */
    public static DictionaryDescriptor newInstance(DictionaryDescriptor old)
    {
        // This always throws an exception; it never returns a copy.
        throw new NotImplementedException();
    }
}
