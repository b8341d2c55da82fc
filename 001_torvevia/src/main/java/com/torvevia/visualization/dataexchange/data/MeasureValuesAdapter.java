package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.data.generated.XMLMeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.MeasureValuesGridImpl;

/**
 * <code>MeasureValuesAdapter</code> This object stores values for a given
 * measure. It provides an xml delegate for serialization and a values grid
 * callback to access the data.
 */
public class MeasureValuesAdapter extends DataContainerAdapter
{

    /**
     * Constructs MeasureValuesAdapter.
     * 
     * @param clientInfo
     *            client info identifying series
     * @param id
     *            Id of measure value series
     */
    public MeasureValuesAdapter(ClientInfoAdapter clientInfo, String id)
    {
        this.clientInfoAdapter = clientInfo;
        this.serialId = id;
    }

    /**
     * 
     * <code>Ctor</code> from XMLDelegate
     * 
     * @param xmlMeasureValuesAdapter
     *            xml
     * @param serializationHelper
     *            serialization helper
     */
    public MeasureValuesAdapter(XMLMeasureValuesAdapter xmlMeasureValuesAdapter,
            SerializationHelper serializationHelper)
    {
        super.fromXMLDelegate(xmlMeasureValuesAdapter, serializationHelper);
    }

    public void setGroup(MeasureValuesGroupAdapter group)
    {
        this.group_ = group;
    }

    public MeasureValuesGroupAdapter getGroup()
    {
        return group_;
    }

    /**
     * Gets the xml delegate
     * 
     * @return xml Delegate
     */
    public Object getXMLDelegate()
    {
        XMLMeasureValuesAdapter xmlMeasureValuesAdapter = new XMLMeasureValuesAdapter();
        super.toXMLDelegate(xmlMeasureValuesAdapter);
        return xmlMeasureValuesAdapter;
    }

    public void setData(Data data)
    {
        super.setData(data);
        // Dropping the cached grid makes the next getGridCallback rebuild it from the new data,
        // and a custom grid is dropped too, though isCustomGridImpl_ stays true.
        grid_ = null;
    }

    // --------------------------------------------------------------
    // Data callbacks for different concrete types

    /**
     * Returns value object for a data. i.e. interface object which provides a
     * curser object.
     * 
     * @return IValuesGrid
     */
    public IValuesGrid getGridCallback()
    {
        // The grid is built lazily once and cached until setData or setGridCallback replaces it.
        if (grid_ == null)
        {
            if (data == null)
            {
                throw new VisualizationRuntimeException("VIZ_00028_ERR_CANNOT_RETURN_IVALUE");
            }

            // The cast requires DoubleValueData; any other Data type throws ClassCastException
            // here.
            grid_ = new MeasureValuesGridImpl((DoubleValueData) data);
        }
        return grid_;
    }

    /**
     * Allows to set custom grid implementation rather than generated based on
     * data
     * 
     * @param grid
     *            grid to return
     */
    public void setGridCallback(IValuesGrid grid)
    {
        this.grid_ = grid;
        // Once set, this flag is never cleared by anything in this class.
        isCustomGridImpl_ = true;
    }

    /**
     * @return true if custom grid implementation was set
     */
    public boolean isCustomGridImpl()
    {
        return isCustomGridImpl_;
    }

    // ----------------------------------------------------------------------

    /*
     * Attributes
     */

    private MeasureValuesGroupAdapter group_;
    private boolean isCustomGridImpl_;
    private IValuesGrid grid_;
}
