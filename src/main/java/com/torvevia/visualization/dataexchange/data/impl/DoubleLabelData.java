package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLDataType;
import com.torvevia.visualization.dataexchange.common.generated.XMLInfoHolder;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;
import com.torvevia.visualization.dataexchange.data.generated.XMLClientInfoHolderList;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;
import com.torvevia.visualization.dataexchange.data.generated.XMLInfoHolderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The implementation of the Data interface in the case of a list of 
 * doubles, each value also serving as its own label.<br>
 * E.g. Double[]=[9.0, 3.0]
 */
public final class DoubleLabelData implements Data
{
	/**
     * The cardinality (1 == list) of a list of doubles.
     */
    private final static int CARDINALITY = 1;
    private static final Integer CARDINALITY_OBJ = 1;
    
    /**
     * The encapsulated values.
     */
    private Double[] values_;

    /**
     * The index-based list of client info instances.
     */
    private ClientInfoHolder[] clientInfo_;

    /**
     * The index-based list of driver info instances. 
     */
    private InfoHolder[] driverInfo_;

    /**
     * Constructs a data instance with the provided values.
     *
     * @param values The values of the Data instance.
     */	
    public DoubleLabelData(Double[] values)
    {
        this(values, (ClientInfoHolder[])null);
    }

    /**
     * Constructs a data instance with the provided values and client info.
     *
     * @param values The values of the Data instance.
     * @param clientInfo The client info.
     */	
    public DoubleLabelData(Double[] values, ClientInfoHolder[] clientInfo)
    {
        this(values, clientInfo, null);
    }
    
    /**
     * Constructs a data instance with the provided values, client info and driver info.
     *
     * @param values The values of the Data instance.
     * @param clientInfo The client info.
     * @param driverInfo The driver info.
     */	
    public DoubleLabelData(Double[] values, ClientInfoHolder[] clientInfo, InfoHolder[] driverInfo)
    {
        // Client info is matched to values by index, so both arrays must be the same length; null
        // means no client info. Driver info has no such check.
        if (clientInfo != null && values.length != clientInfo.length)
        {
    		throw new IllegalArgumentException("The array of double must have the same size as the array of client info.");
        }
            
        // values_ is set through the same check as setValues, so it always holds a Double[] of
        // cardinality 1.
        setInternalValues(values, DataType.DOUBLE, CARDINALITY);
        clientInfo_ = clientInfo;
        driverInfo_ = driverInfo;
    }

    /**
     * Constructs a data instance with the provided values and properties, last parameter being deprecated.
     *
     * @param values The values of the Data instance.
     * @param props The properties.
     * 
     * @deprecated
     */	
    @Deprecated
    public DoubleLabelData(Double[] values, Properties[] props)
	throws InvalidDataTypeException
    {
        // use setter methods to benefit from all validations
        setValues(values, DataType.DOUBLE, CARDINALITY);
        // Properties are converted into ClientInfoHolder instances, so getClientInfo and
        // getProperties both see them; unlike the other constructors there is no length check
        // against values.
        setProperties(props);
    }
    
    
    /**
     * Rebuilds an instance from its XML form, reversing getXMLDelegate: values come from the JSON
     * array in m_encodedvalues, and each info array is rebuilt from its total count plus the
     * indexed non-empty entries.
     */
    public DoubleLabelData(XMLData xmlValues, SerializationHelper sh) {
        
        // --- get values
    	try
    	{
    		JSONArray startArray = new JSONArray(xmlValues.m_encodedvalues);
    		values_ = new Double[startArray.length()];
    		for(int i = 0; i < values_.length; i++) {
    		    // getDouble also accepts numeric strings and throws JSONException for anything
    		    // else, which is rethrown below as a DeserializationException.
    		    values_[i] = startArray.getDouble(i);
    		}
    	}
    	catch (JSONException e) 
    	{
    		throw new DeserializationException("Error reading JSON serialization.", e);
    	}
    	
        // --- get client info values
        ArrayList<XMLClientInfoHolder> xmlClientInfoList = xmlValues.m_clientInfos == null ? null : xmlValues.m_clientInfos.m_list_ClientInfoHolder;
        // m_a_count is the full array length, not the list size, since empty holders were left out
        // when writing; null when the whole list is absent.
        Integer totalClientInfoCount = xmlValues.m_clientInfos == null ? null : xmlValues.m_clientInfos.m_a_count;
        // Gaps left by empty holders are refilled with EMPTY_HOLDER.
        clientInfo_ = (ClientInfoHolder[]) DataHelper.getInfoHolders(xmlClientInfoList, 
                                                totalClientInfoCount, 
                                                ClientInfoHolder.EMPTY_HOLDER);
        
        // --- get driver info values
        ArrayList<XMLInfoHolder> driverInfoList = xmlValues.m_driverInfos == null ? null : xmlValues.m_driverInfos.m_list_InfoHolder;
        Integer totalDriverInfoCount = xmlValues.m_driverInfos == null ? null : xmlValues.m_driverInfos.m_a_count;
        driverInfo_ = DataHelper.getInfoHolders(driverInfoList, 
                                                totalDriverInfoCount, 
                                                InfoHolder.EMPTY_HOLDER);
    }
    

    /* (non-Javadoc)
     * @see com.torvevia.visualization.dataexchange.data.Data#getValues()
     */
    @Override
    public Object getValues() 
    {
        return values_;
    }

    /**
     * @see com.torvevia.visualization.dataexchange.data.Data#setValues(java.lang.Object, DataType, int)
     */
	private void setInternalValues(Object values, DataType aType, int iCardinality)
	throws InvalidDataTypeException
    {
        // All three must match this class: a Double[] array, the DOUBLE type and cardinality 1.
        if ((values instanceof Double[] == false) 
    		|| (aType != DataType.DOUBLE) 
    		|| (iCardinality != CARDINALITY))
    	{
            throw new InvalidDataTypeException("Double[] expected.");
    	}
        
        values_ = (Double[]) values;            
    }

    /**
     * @see com.torvevia.visualization.dataexchange.data.Data#setValues(java.lang.Object, DataType, int)
     * 
     * @deprecated
     */
    @Override
    @Deprecated
    public void setValues(Object values, DataType aType, int iCardinality)
    throws InvalidDataTypeException
    {
    	setInternalValues(values, aType, iCardinality);
    }


	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.data.Data#getType()
	 */
	@Override
	public DataType getType() 
	{
		return DataType.DOUBLE;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.data.Data#getValuesCount(int)
	 */
	@Override
	public int getValuesCount(int iCardinality)
	{
		// An invalid cardinality is rejected first; any other valid one returns 0, because this
		// list has only one level.
		CheckDataHelper.checkCardinality(iCardinality);
		
		if (iCardinality == CARDINALITY)
		{
			return values_.length;
		}
		
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.data.Data#getCardinality()
	 */
	@Override
	public int getCardinality() 
	{
		return CARDINALITY;
	}


	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.data.Data#getXMLDelegate()
	 */
	@Override
	public XMLData getXMLDelegate() 
	{
		XMLData data = new XMLData();

		// The cardinality is always 1, written as a shared boxed Integer.
		data.m_a_cardinality = CARDINALITY_OBJ;
		// type code of the double data type
		data.m_dataType = new XMLDataType(1);
		// DataStructure.SIMPLE matches getStructure, which this XML form must agree with.
		data.m_dataStructure = Helper.toXML(DataStructure.SIMPLE);
		// Values are stored as one JSON array string, which the XMLData constructor reads back.
		data.m_encodedvalues = toJSONString();

		if(clientInfo_ != null) {
        
		    data.m_clientInfos = new XMLClientInfoHolderList();
		    data.m_clientInfos.m_a_count = clientInfo_.length;
        
		    for(int i = 0; i < clientInfo_.length; i++)
		    {
		        // exclude empty client information instances
		        if(clientInfo_[i] != null && clientInfo_[i] != ClientInfoHolder.EMPTY_HOLDER)
		        {
		            XMLClientInfoHolder clientInfoDelegate = clientInfo_[i].getXMLDelegate();
		            // The index keeps the position, since empty entries are skipped and list order
		            // alone would lose it. E.g. [A, EMPTY, B] is written as count 3 with A at 0
		            // and B at 2.
		            clientInfoDelegate.m_a_index = i;
            
		            data.m_clientInfos.m_list_ClientInfoHolder.add(clientInfoDelegate);
		        }
		    }
		}
		
        if(driverInfo_ != null)
        {
		    data.m_driverInfos = new XMLInfoHolderList();
		    // Written even when every entry is skipped, so the reader can rebuild an array of the
		    // same length.
		    data.m_driverInfos.m_a_count = driverInfo_.length;
		    
            for(int i = 0; i < driverInfo_.length; i++)
            {
                // exclude empty driver information instances
                if(driverInfo_[i] != null && driverInfo_[i] != InfoHolder.EMPTY_HOLDER)
                {
                    XMLInfoHolder driverInfoDelegate = driverInfo_[i].getXMLDelegate();
                    driverInfoDelegate.m_a_index = i;
                    
                    data.m_driverInfos.m_list_InfoHolder.add(driverInfoDelegate);
                }
            }
        }
        
		return data;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.data.Data#getStructure()
	 */
	@Override
	public DataStructure getStructure() 
	{
		return DataStructure.SIMPLE;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.data.Data#supportProperties()
	 */
	@Override
	@Deprecated
	public boolean supportProperties() 
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.data.Data#setProperties(java.lang.Object)
	 */
	@Override
	@Deprecated
	public void setProperties(Object properties) 
	{
		// null is accepted and clears the client info.
		if(properties != null && 
				   !(properties instanceof Properties[]))
		{
			throw new InvalidDataTypeException("Properties[] expected.");
		}
		
		// Replaces any existing client info instead of merging with it.
		clientInfo_ = convert((Properties[]) properties);
	}

	private static ClientInfoHolder[] convert(Properties []props) 
	{
		if ( props == null )
			return null;

		ClientInfoHolder[] cihs = new ClientInfoHolder[props.length];
		
		for (int i = 0; i < props.length; ++i)
		{
			Properties p = props [i];
			cihs [i] = convert (p);
		}
		
		return cihs;
	}

	private static ClientInfoHolder convert(Properties p) 
	{
	    // A null element in props causes a NullPointerException here.
	    return new ClientInfoHolder(new HashMap(p));
	}

	private static Properties [] convert(ClientInfoHolder [] cihs) 
	{
		if ( cihs == null )
			return null;

		Properties [] props = new Properties [cihs.length];
		for (int i = 0; i < cihs.length; ++i)
		{
			ClientInfoHolder cih = cihs [i];
			props [i] = convert (cih);
		}
		return props;
	}

	private static Properties convert(ClientInfoHolder cih) 
	{
		final Properties p = new Properties ();
		// Only the String-to-String entries of the holder carry over; a null holder or a null
		// value makes this throw.
		for (Map.Entry<String, String> e : cih.getProperties().entrySet())
		{
			p.setProperty (e.getKey (), e.getValue ());
		}
		return p;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.dataexchange.data.Data#getProperties()
	 */
	@Override
	@Deprecated
	public Object getProperties() 
	{
		// Builds new Properties objects on each call, so changing the result does not change this
		// instance.
		return convert (clientInfo_);
	}
	
	/**
	 * @see com.torvevia.visualization.dataexchange.data.Data#getClientInfo()
	 */
	@Override
	public Object getClientInfo() 
	{
		// Returns the internal array itself, not a copy, so changes to its elements are visible
		// here.
		return clientInfo_;
	}
	

	/**
	 * @see com.torvevia.visualization.dataexchange.data.Data#getDriverInfo()
	 */
	@Override
	public Object getDriverInfo() 
	{
		return driverInfo_;
	}
	
	public String toJSONString() {
	    try {
	        // An empty values_ gives "[]". The JSON library rejects NaN and infinite values, and
	        // that exception is wrapped here as an internal error.
	        return new JSONArray(values_).toString();
	    }
	    catch (JSONException e) {
	        throw new VisualizationInternalException("Should not have got this JSON exception", e);
	    }
	}

    /**
     * Each value is its own label: slot i holds a one-element list with values_[i].toString(),
     * e.g. [9.0, 3.0] gives [["9.0"], ["3.0"]]. A null element in values_ makes this throw a
     * NullPointerException.
     */
    @Override
    public ArrayList<String>[] getNames()
    {
        ArrayList<String>[] result = new ArrayList[values_.length];
        
        for(int i = 0; i < result.length; i++)
        {
            result[i] = new ArrayList<String>();
            result[i].add(values_[i].toString());
        }
        
        return result;
    }
}
