package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabels;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;

/**
 * Defines a dataset dimension
 */
public class DimensionLabels extends DataContainer
{

    /**
     * Defines the type of data contained in the List
     */
    private DataType dataType_;

    /**
     * Defines the structure of the data
     */
    private DataStructure dataStructure_;

    /**
     * Constructor Defines a <code>DimensionLabels</code> object to construct
     * the <code>AnalysisAxis</code> object of a <code>Dataset</code> given the
     * provided parameters
     *
     * @param title
     *            the title of the label
     * @param dataType
     *            the type of data contained in the List <code>DataType</code>
     * @param dataStructure
     *            the structure of the data
     */
    public DimensionLabels(String title, DataType dataType, DataStructure dataStructure)
    {
        // set the class attributes
        this(title, DataContainer.UNDEFINED_CLIENTINFOHOLDER, FormatHelper.UNDEFINED_FORMAT, dataType, dataStructure);
    }

    /**
     * Constructor Defines a <code>DimensionLabels</code> object to construct
     * the <code>AnalysisAxis</code> object of a <code>Dataset</code> given the
     * provided parameters
     *
     * @param title
     *            the title of the label
     * @param clientInfoHolder
     *            the client information of the label
     *            <code>ClientInfoHolder</code>, it allows to store client
     *            specific informations.
     * @param format
     *            the <code>IFormatPattern</code> format of the label
     * @param dataType
     *            the type of data contained in the List <code>DataType</code>
     * @param dataStructure
     *            the structure of the data
     */
    public DimensionLabels(String title, ClientInfoHolder clientInfoHolder, IFormatPattern format, DataType dataType,
            DataStructure dataStructure)
    {
        // set the class attributes
        this.setTitle(title);
        // The client info holder must not be null, because getLabelAdapter calls getAdapter on it
        // without a check.
        this.setClientInfoHolder(clientInfoHolder);
        this.setFormat(format);
        this.dataType_ = dataType;
        this.dataStructure_ = dataStructure;
    }

    /**
     * Constructor from serialization
     * @param xmlDimensionLabels
     * @param helper
     */
    DimensionLabels(XMLDimensionLabels xmlDimensionLabels, SerializationHelper helper)
    {
        // The base container fields are read first, then the type and the structure specific to
        // this class.
        super.fromXMLDelegate(xmlDimensionLabels, helper);

        // Fills the converted value of the type, structure
        this.dataType_ = Helper.fromXML(xmlDimensionLabels.m_dataType);
        this.dataStructure_ = Helper.fromXML(xmlDimensionLabels.m_dataStructure);
    }

    /**
     * Gets the data type of the label.
     *
     * @return a <code>DataType</code> object organized.
     *
     *
     */
    public DataType getDataType()
    {
        return this.dataType_;
    }

    /**
     * Gets the data structure of the label.
     *
     * @return a <code>DataStructure</code> object organized.
     */
    public DataStructure getDataStructure()
    {
        return this.dataStructure_;
    }

    /**
     * Gets a <code>DimensionLabelsAdapter</code> object for this
     * DimensionLabels object
     *
     * @return a <code>DimensionLabelsAdapter</code>
     *
     *
     */
    DimensionLabelsAdapter getLabelAdapter()
    {
        return new DimensionLabelsAdapter(this.getClientInfoHolder().getAdapter(), this.getUid());
    }

    /**
     * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
     */
    public Object getXMLDelegate()
    {
        XMLDimensionLabels xmlDimensionLabels = new XMLDimensionLabels();

        // store DataType
        xmlDimensionLabels.m_dataType = Helper.toXML(this.dataType_);

        // store DataStructure
        xmlDimensionLabels.m_dataStructure = Helper.toXML(this.dataStructure_);

        // The base fields are written after this class's fields. Either order produces the same
        // XML object.
        super.toXMLDelegate(xmlDimensionLabels);

        return xmlDimensionLabels;
    }

    /**
     * Tests whether two <code>DimensionLabels</code> objects are equal. The
     * criteria for equality is:
     * <ol>
     * <li>the object is a <code>DimensionLabels</code></li>
     * <li>the <code>DataContainer</code> base class is equal</li>
     * <li>the data type and the data structure are equal</li>
     * </ol>
     *
     * @param obj
     *            the <code>Object</code> to test for equality with this object
     *            <code>DimensionLabels</code>
     * @return boolean. True if the <code>DimensionLabels</code> is the same as
     *         the obj argument; false otherwise.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof DimensionLabels))
        {
            return false;
        }
        else
        {
            // Call the super classes equals
            DimensionLabels dimensionLabels = (DimensionLabels) obj;
            if (!(super.equals(dimensionLabels)))
            {
                return false;
            }

            // dataType_ and dataStructure_ must not be null here; otherwise equals throws
            // NullPointerException.
            if (!(this.dataType_.equals(dimensionLabels.dataType_)))
            {
                return false;
            }

            if (!(this.dataStructure_.equals(dimensionLabels.dataStructure_)))
            {
                return false;
            }

            return true;
        }
    }

    /**
     * Returns the hash code for the <code>DimensionLabels</code> object.
     * This method is necessary to be consistent with the equals method, which
     * checks for object equality and not only reference equality
     *
     * @return the hash code as an int
     */
    public int hashCode()
    {
        int result = 23;
        // Only the uid is hashed. This stays consistent with equals only if equal DataContainers
        // always have equal uids.
        result = HashCodeHelper.hash(result, super.getUid());
        return result;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        result.append("DimensionLabels[");
        result.append("dataContainer = ").append(super.toString());
        result.append(", dataStructure = ").append(this.dataStructure_);
        result.append(", dataType = ").append(this.dataType_);
        result.append("]");
        return result.toString();
        
    }
}
