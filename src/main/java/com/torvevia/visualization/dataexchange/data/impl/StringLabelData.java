/*
 * Holds one-dimensional string labels, with optional per-label client and driver info, and
 * converts them to and from an XMLData record. The public array constructors all go through
 * setInternalValues, which requires a String[], the STRING type and cardinality 1. Reading accepts
 * either a JSON array of strings with sparse, index-tagged info lists, or Base64 text that is
 * decoded and read by Java deserialization limited to String and String[]. Writing always produces
 * the JSON form and lists only info entries that are neither null nor the empty holder. The
 * deprecated Properties accessors convert to and from ClientInfoHolder arrays.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.Base64Coder;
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The class is used as a storage of string dimension labels.
 */

public final class StringLabelData implements Data
{
	/**
	 * Constructor
	 * 
	 * @param values
	 */
	public StringLabelData(String[] values)
	{
		// The type and cardinality passed here are the expected constants, so only the String[]
		// check can fail; a null array fails instanceof and raises InvalidDataTypeException.
		setInternalValues(values, DataType.STRING, CARDINALITY);
	}

	/**
	 * Constructor
	 * Deprecated, only for compatibility. Use {@link #StringLabelData(String[], ClientInfoHolder[])} instead.
	 * 
	 * @param values
	 * @param properties
	 * @throws InvalidDataTypeException
	 */
	@Deprecated
	public StringLabelData(String[] values, Properties[] properties) throws InvalidDataTypeException
	{
		setInternalValues(values, DataType.STRING, CARDINALITY);
		// Runs after the values are validated and replaces the client info; a null properties
		// array leaves client info null.
		setProperties(properties);
	}

	/**
	 * Constructor
	 * 
	 * @param values
	 * @param clientInfo Properties desribing the values, such as links.
	 * @throws InvalidDataTypeException
	 */
	public StringLabelData(String[] values, ClientInfoHolder[] clientInfo) throws InvalidDataTypeException
	{
		this(values);
		// Stored as given, with no check that its length matches the number of values.
		this.clientInfo_ = clientInfo;
	}

	/**
	 * Constructor
	 * 
	 * @param values
	 * @param clientInfo Properties describing the values, such as links.
	 * @param driverInfo
	 * @throws InvalidDataTypeException
	 */
	public StringLabelData(String[] values, ClientInfoHolder[] clientInfo, InfoHolder[] driverInfo) throws InvalidDataTypeException
	{
		this(values, clientInfo);
		this.driverInfo_ = driverInfo;
	}

	public StringLabelData(XMLData xmlValues, SerializationHelper sh)
	{
		try
		{
			// The form is chosen from the first character: '[' opens a JSON array, and anything
			// else is taken as Base64. Only the JSON branch restores client and driver info; after
			// the Base64 branch both stay null.
			if(xmlValues.m_encodedvalues.charAt(0) == '[')
			{	//JSON
				JSONArray encodedStringArray = new JSONArray(xmlValues.m_encodedvalues);
				values_ = new String[encodedStringArray.length()];
				for(int i=0; i<values_.length; i++)
				{
					// optString returns a non-string element as text instead of failing, so mixed
					// arrays still load.
					values_[i] = encodedStringArray.optString(i);
				}
				// Each list and its count are read only when the enclosing list object is present;
				// otherwise both are passed on as null.
				ArrayList<XMLClientInfoHolder> xmlClientInfoHolderList = xmlValues.m_clientInfos == null ? null : xmlValues.m_clientInfos.m_list_ClientInfoHolder;
				Integer xmlClientInfoHoldersCount = xmlValues.m_clientInfos == null ? null : xmlValues.m_clientInfos.m_a_count;
				clientInfo_ = (ClientInfoHolder[]) DataHelper.getInfoHolders(xmlClientInfoHolderList, xmlClientInfoHoldersCount, ClientInfoHolder.EMPTY_HOLDER);
				ArrayList<XMLInfoHolder> xmlDriverInfoList = xmlValues.m_driverInfos == null ? null : xmlValues.m_driverInfos.m_list_InfoHolder;
				Integer xmlDriverInfoCount = xmlValues.m_driverInfos == null ? null : xmlValues.m_driverInfos.m_a_count;
				driverInfo_ = DataHelper.getInfoHolders(xmlDriverInfoList, xmlDriverInfoCount, InfoHolder.EMPTY_HOLDER);
			}
			else
			{	//Base64
				String encodedValues = xmlValues.m_encodedvalues;
				byte[] decoded;
				decoded = Base64Coder.decode(encodedValues);
				values_ = bytesToStringArray(decoded);
			}
		}
		catch(IOException e)
		{
			throw new DeserializationException("I/O error reading Java serialized values.", e);
		}
		catch(JSONException e)
		{
			throw new DeserializationException("Error reading JSON serialization.", e);
		}
	}

	/**
	 * The anonymous stream overrides resolveClass, so each class descriptor is checked by name
	 * before it is loaded. Any class other than String[] or String raises InvalidClassException,
	 * which is an IOException. For example, a stream holding an Integer[] fails at its descriptor
	 * before the Integer class is resolved.
	 */
	private static String[] bytesToStringArray(byte[] bytes) throws IOException
	{
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				String name = desc.getName();
				if (!name.equals(String[].class.getName()) && !name.equals(String.class.getName()))
				{
					throw new InvalidClassException(name, "Unexpected class in serialized values");
				}
				return super.resolveClass(desc);
			}
		};
		try
		{
			return (String[]) in.readObject();
		}
		catch (ClassNotFoundException e)
		{
			throw new DeserializationException("Class not found reading Java serialized values.", e);
		}
		finally
		{
			// Closing in finally releases the stream whether the read succeeds, fails or the class
			// check throws.
			in.close();
		}
	}

	public Object getValues()
	{
		return values_;
	}

	/**
	 * The checks run in order (array type, then data type, then cardinality), and the first
	 * failure decides the message. The array is stored without copying.
	 */
	private void setInternalValues(Object values, DataType aType, int iCardinality) throws InvalidDataTypeException
	{
		if (!(values instanceof String[]))
		{
			throw new InvalidDataTypeException("String[] expected.");
		}
		else if (aType != DataType.STRING)
		{
			throw new InvalidDataTypeException("DataType.STRING expected.");
		}
		else if (iCardinality != CARDINALITY)
		{
			throw new InvalidDataTypeException("Cardinality " + CARDINALITY + " expected.");
		}
		this.values_ = (String[]) values;
	}

	/**
	 * Deprecated, only for compatibility.
	 */
	@Deprecated
	public void setValues(Object values, DataType aType, int iCardinality) throws InvalidDataTypeException
	{
		setInternalValues(values, aType, iCardinality);
	}

	public DataType getType()
	{
		return DataType.STRING;
	}

	public int getValuesCount(int cardinality)
	{
		// CheckDataHelper validates the argument first. Cardinality 1 then gives the label count
		// and any other accepted value gives 0, so three labels report 3 for cardinality 1.
		CheckDataHelper.checkCardinality(cardinality);
		return cardinality == CARDINALITY ? values_.length : 0;
	}

	public int getCardinality()
	{
		return CARDINALITY;
	}

	public XMLData getXMLDelegate()
	{
		XMLData storage = new XMLData();

		// The boxed constant fills the Integer field directly; CARDINALITY is derived from it, so
		// the two always agree.
		storage.m_a_cardinality = CARDINALITY_OBJ;
		storage.m_dataType = new XMLDataType(0);
		storage.m_dataStructure = Helper.toXML(DataStructure.SIMPLE);
		// Always written as JSON, so reading this record back takes the '[' branch of the XML
		// constructor.
		storage.m_encodedvalues = toJSONString();
		if(clientInfo_ != null)
		{
			storage.m_clientInfos = new XMLClientInfoHolderList();
			// The count keeps the full length so a reader can rebuild positions from the sparse
			// entries; a length-4 array with only index 2 set writes count 4 and a single holder
			// tagged with index 2.
			storage.m_clientInfos.m_a_count = clientInfo_.length;
			for(int i=0; i<clientInfo_.length; i++)
			{
				if(clientInfo_[i] != null && clientInfo_[i] != ClientInfoHolder.EMPTY_HOLDER)
				{
					XMLClientInfoHolder holder = clientInfo_[i].getXMLDelegate();
					holder.m_a_index = i;
					storage.m_clientInfos.m_list_ClientInfoHolder.add(holder);
				}
			}
		}
		if(driverInfo_ != null)
		{
			storage.m_driverInfos = new XMLInfoHolderList();
			storage.m_driverInfos.m_a_count = driverInfo_.length;
			for(int i=0; i<driverInfo_.length; i++)
			{
				if(driverInfo_[i] != null && driverInfo_[i] != InfoHolder.EMPTY_HOLDER)
				{					
					XMLInfoHolder holder = driverInfo_[i].getXMLDelegate();
					holder.m_a_index = i;
					storage.m_driverInfos.m_list_InfoHolder.add(holder);
				}
			}
		}
		return storage;
	}

	public DataStructure getStructure()
	{
		return DataStructure.SIMPLE;
	}

	/**
	 * Deprecated, only for compatibility.
	 */
	@Deprecated
	public boolean supportProperties()
	{
		return true;
	}

	/**
	 * Set properties describing the array of values.
	 * Deprecated, only for compatibility.
	 * @param properties A Properties[].
	 */
	@Deprecated
	public void setProperties(Object properties)
	{
		// Null is allowed and clears the client info; any other object that is not a Properties[]
		// is rejected.
		if (properties != null)
		{
			if (!(properties instanceof Properties[]))
			{
				throw new InvalidDataTypeException("Properties[] expected.");
			}
		}
		this.clientInfo_ = convert((Properties[]) properties);
	}
	
    private static ClientInfoHolder[] convert(Properties[] props)
    {
    	if (props == null) {
    		return null;
    	}
    	ClientInfoHolder[] cihs = new ClientInfoHolder[props.length];
    	for (int i=0; i<props.length; i++)
    	{
    		Properties p = props[i];
    		cihs[i] = convert(p);
    	}
    	return cihs;
    }

    private static ClientInfoHolder convert(Properties p)
    {
    	// The HashMap copy takes only the entries stored directly in the Properties, not its
    	// defaults; a null element stays null.
    	return p == null ? null : new ClientInfoHolder(new HashMap(p));
    }

	private static Properties[] convert(ClientInfoHolder[] cihs)
	{
		if (cihs == null) {
			return null;
		}
    	Properties[] props = new Properties[cihs.length];
    	for (int i=0; i<cihs.length; i++)
    	{
    		ClientInfoHolder cih = cihs[i];
    		props[i] = convert(cih);
    	}
    	return props;
	}

	private static Properties convert(ClientInfoHolder cih)
	{
		if (cih == null) {
			return null;
		}
		Properties p = new Properties();
		// Copies each client info entry into a fresh Properties, so changes to the result do not
		// reach the holder's map.
		for(Map.Entry<String,String> e : cih.getProperties().entrySet())
			p.setProperty(e.getKey(), e.getValue());
		return p;
	}

	/**
	 * Get Properties describing the array of values.
	 * Deprecated, only for compatibility. Use getClientInfo instead.
	 * @return A Properties[].
	 */
	@Deprecated
	public Object getProperties()
	{
		return convert(clientInfo_);
	}

	/**
	 * Get properties describing the array of values, such as links.
	 * 
	 * @return A ClientInfoHolder[].
	 */
	public Object getClientInfo()
	{
		return clientInfo_;
	}

	/**
	 * Get driver properties describing the array of values.
	 * @return An InfoHolder[].
	 */
	public Object getDriverInfo()
	{
		return driverInfo_;
	}
	
	public String toJSONString()
	{
		try
		{
			return new JSONArray(values_).toString();
		}
		catch(JSONException e)
		{	//Can't happen
			throw new VisualizationInternalException("Should not have got this JSON exception", e);
		}
	}
	
	/**
	 * Each label becomes its own one-element list, so {"a","b"} gives [[a], [b]].
	 */
	public ArrayList<String>[] getNames()
	{
		ArrayList<String>[] result = new ArrayList[values_.length];
		for(int i = 0; i<result.length; i++)
		{
			result[i] = new ArrayList<String>();
			result[i].add(values_[i]);
		}
		return result;
	}
	
	private String[] values_;
	private ClientInfoHolder[] clientInfo_;
	private InfoHolder[] driverInfo_;

	/**
	 * Kept boxed because XMLData stores cardinality as an Integer.
	 */
	private static final Integer CARDINALITY_OBJ = 1;
	private static final int CARDINALITY = CARDINALITY_OBJ.intValue();
}
