package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.DimensionType;
import com.torvevia.visualization.feed.definition.generated.XMLDataContainerDef;

/** 
 *	<i>This class is not intended to be extended</i>
 * 
 */
public final class DataContainerDef implements IXMLDelegator
    {
    DataContainerDef(final XMLDataContainerDef xmlDcType, final SerializationHelper sh, final LocalizedEngine.Localizator loc)
        {
        // The XML type code maps to one of the three shared constants, so identity comparison of
        // types holds; an unknown code yields null, and getType().equals on null then throws in
        // FeedDef lookups.
        this.type_ = DataContainerType.fromXML(xmlDcType.m_a_Type);

        // An absent or infinite min is not special-cased here; the double is cast directly, so 2.9
        // becomes 2.
        this.min_ = FeedDef.minFromXmlDouble(xmlDcType.m_a_min);
        // Infinite max becomes Integer.MAX_VALUE, the value FeedDef treats as unbound.
        this.max_ = FeedDef.maxFromXmlDouble(xmlDcType.m_a_max);

        this.measureValueGroupId_ = xmlDcType.m_a_MeasureValuesGroupID;
        this.axisId_ = xmlDcType.m_a_AxisID;

        // A missing dimension type defaults to STANDARD, which FeedDef.accepts(DimensionType)
        // treats as matching every dimension type.
        this.dimType_ = xmlDcType.m_a_DimensionType == null ? DimensionType.STANDARD : DimensionType.fromString(xmlDcType.m_a_DimensionType.toString());
        }

    /**
     * Builds the XML form; dimType_ is written back, so a round trip keeps the dimension type.
     */
    @Override
    public Object getXMLDelegate()
        {
        final XMLDataContainerDef xmlDef = new XMLDataContainerDef();
        xmlDef.m_a_Type = DataContainerType.toXML(this.type_);
        xmlDef.m_a_AxisID = this.axisId_;
        xmlDef.m_a_MeasureValuesGroupID = this.measureValueGroupId_;
        // min_ and max_ are written as plain numbers here, so an unbound max serializes as
        // 2147483647 rather than infinity, unlike FeedDef.
        xmlDef.m_a_min = this.min_;
        xmlDef.m_a_max = this.max_;
        xmlDef.m_a_DimensionType = this.dimType_.getXMLDelegate();

        return xmlDef;
        }

    /**
     * retrieves the type of DataContainerDef
     * @return the type of DataContainerDef
     */
    public DataContainerType getType()
        {
        return this.type_;
        }

    /**
     * retrieves the maximum number of data container of this type
     * to be specified for a feed. Returned value is Integer.MAX_VALUE 
     * if there is no maximum value defined (use {@link Integer#MAX_VALUE} as a replacement for unbounded values)
     * @return the maximum number of data container of this type
     */
    public int getMax()
        {
        return this.max_;
        }

    /**
     * retrieves the minimum number of data container of this type
     * to be specified for a feed. Returned value is 0 if there is 
     * no minimum (a 0 value means it is optional) 
     * @return the minimum number of data container of this type
     */
    public int getMin()
        {
        return this.min_;
        }

    /**
     * indicates if this container defines the structure (can instanciate containers)
     * @return true if this container defines the structure, false else
     */
    public boolean hasDataStructureInfo()
        {
        // Either id alone is enough to mark this container as pointing to a data structure.
        return (this.measureValueGroupId_ != null) || (this.axisId_ != null);
        }

    /**
     * returns the measureValues id this measureValues type 
     * container is a template for. Returns null if it is another kind of container.
     * @return the measureValues id this measureValues type 
     * container is a template for. Return null if it is another type of container or
     * has no id.
     */
    public String getMeasureValueGroupId()
        {
        return this.measureValueGroupId_;
        }

    /**
     * returns the axis id this dimension type 
     * container is a template for. Returns null if it is another kind of container.
     * @return the axis id this dimension type 
     * container is a template for
     */
    public String getAxisId()
        {
        return this.axisId_;
        }

    /**
     * returns the type of dimension if this container is a dimension container
     * @return the type of dimension if this container is a dimension container
     */
    public DimensionType getDimensionType()
        {
        return this.dimType_;
        }

    // ////////////////////////////////////////
    // fields

    private DataContainerType type_;
    private DimensionType dimType_;
    private String measureValueGroupId_;
    private String axisId_;
    private int min_;
    private int max_;

    }
