package com.torvevia.ras21.clientsdk.messages;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializable;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Class representing connection configurations.
 */
public class ConnectionConfiguration implements IServerSerializable
{
	/**
	 * Properties are kept in three typed maps so each type can be serialized under its own object
	 * name and key.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(
			ConnectionConfiguration.class
			);

	private BooleanProperties m_booleanProperties = new BooleanProperties();
	private IntegerProperties m_integerProperties = new IntegerProperties();
	private StringProperties m_stringProperties = new StringProperties();
	/**
	 * These ids and keys form the wire layout; serialize and deserialize must use the same values,
	 * or deserialize rejects the data.
	 */
	private static final String CONNCONF_CLASS_ID = "RCONF";
	private static final String CONNCONF_BOOLEAN_PROPERTIES = "B";
	private static final String CONNCONF_INTEGER_PROPERTIES = "I";
	private static final String CONNCONF_STRING_PROPERTIES = "S";

	/**
	 * Creates a <code>ConnectionConfiguration</code> object, 
	 * initialized from an existing <code>ConnectionConfiguration</code> object
	 * @param i_configuration Configuration to use to initialize this object.
	 */
	public ConnectionConfiguration( ConnectionConfiguration i_configuration )
	{
		// Copies by way of the flattened map, so the new object shares no maps with
		// i_configuration.
		this( i_configuration.getConfigurationMap() );
	}

	/**
	 * Creates a <code>ConnectionConfiguration</code> object, 
	 * initialized from an existing <code>Map</code>
	 * @param i_configuration Configuration to use to initialize this object.
	 * Map <code>key</code> is name.
	 * Map <code>value</code> is of type <code>Boolean</code>,
	 * <code>Integer</code>, or <code>String</code>.
	 */
	public ConnectionConfiguration( Map<String, Object> i_configuration )
	{
		Iterator<String> iter = i_configuration.keySet().iterator();
		while ( iter.hasNext() )
		{
			String name = iter.next();
			Object value = i_configuration.get( name );

			// Values that are not Boolean, Integer or String, including null values, are dropped
			// and only logged at debug level.
			if ( value instanceof Boolean )
			{
				// A name may appear in more than one typed map, because each set method only
				// touches its own map.
				m_booleanProperties.put( name, (Boolean)value );
			}
			else if ( value instanceof Integer )
			{
				m_integerProperties.put( name, (Integer)value );
			}
			else if ( value instanceof String )
			{
				m_stringProperties.put( name, (String)value );
			}
			else // unknown type, log it and skip
			{
				String msg = "Property " + name + " has an unknown type.";
				if( LOGGER.isDebugEnabled() )
				{
					LOGGER.debug( msg );
				}
			}			
		} 

	}

	/**
	 * Creates a <code>ConnectionConfiguration</code> object. 
	 */	
	public ConnectionConfiguration()
	{
		this( new HashMap<String, Object>() );
	}

	/**
	 * Sets the boolean property which has the specified key to be that 
	 * <code>Boolean</code>
	 * @param i_key Key for property. Cannot be <code>null</code>.
	 * @param i_value Value for property. If <code>null</code> then removes the property.
	 */
	public void setBoolean( String i_key, Boolean i_value )
	{
		m_booleanProperties.put( i_key, i_value );
	}

	/**
	 * Sets the integer property which has the specified key to be that 
	 * <code>Integer</code>
	 * @param i_key Key for property. Cannot be <code>null</code>.
	 * @param i_value Value for property. If <code>null</code> then removes the property.
	 */
	public void setInteger( String i_key, Integer i_value )
	{
		m_integerProperties.put( i_key, i_value );
	}

	/**
	 * Sets the string property which has the specified key to be that 
	 * <code>String</code>
	 * @param i_key Key for property. Cannot be <code>null</code>.
	 * @param i_value Value for property. If <code>null</code> then removes the property.
	 */
	public void setString( String i_key, String i_value )
	{
		m_stringProperties.put( i_key, i_value );
	}

	/**
	 * Gets the boolean property which has the specified key
	 * @param i_key Key for property. Cannot be <code>null</code>.
	 * @return Returns boolean property which has the specified key. If no such
	 * property exists it returns <code>null</code>.
	 */
	public Boolean getBoolean( String i_key )
	{
		return m_booleanProperties.get( i_key );
	}

	/**
	 * Gets the integer property which has the specified key
	 * @param i_key Key for property. Cannot be <code>null</code>.
	 * @return Returns integer property which has the specified key. If no such
	 * property exists it returns <code>null</code>.
	 */
	public Integer getInteger( String i_key )
	{
		return m_integerProperties.get( i_key );
	}

	/**
	 * Gets the string property which has the specified key
	 * @param i_key Key for property. Cannot be <code>null</code>.
	 * @return Returns string property which has the specified key. If no such
	 * property exists it returns <code>null</code>.
	 */
	public String getString( String i_key )
	{
		return m_stringProperties.get( i_key );
	}

	/**
	 * Gets the configuration stored in this object as a <code>Map</code>
	 * Return in <code>Map</code> is a copy of the current configuration state.
	 * @return Returns the configuration as a <code>Map</code>.
	 * Map <code>key</code> is name.
	 * Map <code>value</code> is of type <code>Boolean</code>,
	 * <code>Integer</code>, or <code>String</code>.
	 */	
	public Map<String, Object> getConfigurationMap()
	{
		// need a map to return
		Map<String, Object> map = new HashMap<String, Object>();

		// copy the boolean properties
		Iterator<String> iter = m_booleanProperties.keySet().iterator();
		// Boolean values are copied first, then integers, then strings. If one name exists in
		// several maps, the later type overwrites the earlier one in the returned map.
		while ( iter.hasNext() )
		{
			String name = iter.next();
			Boolean value = m_booleanProperties.get( name );

			map.put( name, value );
		}

		// copy the integer properties
		Iterator<String> integerIter = m_integerProperties.keySet().iterator();
		while ( integerIter.hasNext() )
		{
			String name = integerIter.next();
			Integer value = m_integerProperties.get( name );

			map.put( name, value );
		}

		// copy the string properties
		Iterator<String> stringIter = m_stringProperties.keySet().iterator();
		while ( stringIter.hasNext() )
		{
			String name = stringIter.next();
			String value = m_stringProperties.get( name );

			map.put( name, value );
		}										
		return map;
	}


	/**
	 *  Class to represent boolean properties.
	 */	
	private class BooleanProperties implements IServerSerializable
	{
		private final Map<String, Boolean> m_properties = new HashMap<String, Boolean>();
		private static final String CONNCONF_BOOLEAN_PROPERTIES_CLASS_ID = "RCONFB";


		/**
		 * Constructs a object with no properties
		 */
		public BooleanProperties()
		{
		}

		/**
		 * Puts a property into the object. If property key exists, will replace
		 * value.
		 * @param i_name Name for property. Cannot be <code>null</code>.
		 * @param i_value Value for property. If <code>null</code> then deletes key.
		 */
		public void put( String i_name, Boolean i_value )
		{
			// A null value removes the key, so no map ever holds a null value and get() returns
			// null only for a missing key.
			if ( null == i_value )
			{
				m_properties.remove( i_name );
			}
			else
			{
				m_properties.put( i_name, i_value );
			}
		}

		/**
		 * Gets the property which has the specified key
		 * @param i_name Key for property. Cannot be <code>null</code>.
		 * @return Returns property which has the specified key. If no such
		 * property exists it returns <code>null</code>.
		 */
		public Boolean get( String i_name ) 
		{
			return m_properties.get( i_name );        
		}

		/**
		 * Gets a <code>Set</code> with the keys to all properties in this object.
		 * The Set is backed by the properties of the object.
		 * @return Returns a <code>Set</code> with the keys to all properties in this object.
		 */
		public Set<String> keySet()
		{
			// The returned set is a live view; removing from it removes the property.
			return m_properties.keySet();        
		}




		/**
		 * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#serialize(com.torvevia.ras21.clientsdk.serialization.IServerSerializer)
		 */
		@Override
		public void serialize(IServerSerializer i_serializer)
		{
			// handler class ID

			i_serializer.setObjectName( CONNCONF_BOOLEAN_PROPERTIES_CLASS_ID );        

			//	m_properties
			Iterator<String> iter = m_properties.keySet().iterator();
			// Each property is written under its own name, so names must be unique within this
			// object.
			while ( iter.hasNext() )
			{
				String name = iter.next();
				Boolean value = m_properties.get( name );

				i_serializer.setBoolean( name, value );
			}
		}


		/**
		 * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#deserialize(java.util.Locale, com.torvevia.ras21.clientsdk.serialization.IServerDeserializer)
		 */
		@Override
		public void deserialize(Locale i_productLocale, IServerDeserializer i_deserializer) throws SerializationException
		{
			// make sure any existing data is removed
			m_properties.clear();

			// check handler class ID
			final String CLASS_ID_RCI = "RASLIB9035";

			// The object name is checked before any property is read. A mismatch throws, leaving
			// this object empty because of the clear above.
			String objectName = i_deserializer.getObjectName();
			if (!objectName.equals(CONNCONF_BOOLEAN_PROPERTIES_CLASS_ID)) 
			{
				String msg = "Wrong class ID: " + objectName + " (RCI=" + CLASS_ID_RCI +  ")";
				if(LOGGER.isErrorEnabled())
				{
					LOGGER.error(msg);
				}
				throw new SerializationException(
						0,
						RAS21SDKResourceBundle.getString(
								"ERR_URL_INVL_ARG",
								i_productLocale,
								objectName
						),
						CLASS_ID_RCI,
						msg
				);
			}

			//	m_properties
			Iterator<String> iter = i_deserializer.getNames().iterator();
			while ( iter.hasNext() )
			{
				String name = iter.next();
				Boolean value = i_deserializer.getBoolean( i_productLocale, name );
				// A null value read here removes the key instead of storing it, since the map
				// holds no nulls.
				m_properties.put( name, value );
			}         

		}


	} // end BooleanProperties class

	/**
	 *  Class to represent integer properties.
	 */	
	private class IntegerProperties implements IServerSerializable
	{
		private final Map<String, Integer> m_properties = new HashMap<String, Integer>();
		private static final String CONNCONF_INTEGER_PROPERTIES_CLASS_ID = "RCONFI";


		/**
		 * Constructs a object with no properties
		 */
		public IntegerProperties()
		{
		}

		/**
		 * Puts a property into the object. If property key exists, will replace
		 * value.
		 * @param i_name Name for property. Cannot be <code>null</code>.
		 * @param i_value Value for property. If <code>null</code> then deletes key.
		 */
		public void put( String i_name, Integer i_value )
		{
			if ( null == i_value )
			{
				m_properties.remove( i_name );
			}
			else
			{
				m_properties.put( i_name, i_value );
			}
		}

		/**
		 * Gets the property which has the specified key
		 * @param i_name Key for property. Cannot be <code>null</code>.
		 * @return Returns property which has the specified key. If no such
		 * property exists it returns <code>null</code>.
		 */
		public Integer get( String i_name ) 
		{
			return m_properties.get( i_name );        
		}

		/**
		 * Gets a <code>Set</code> with the keys to all properties in this object.
		 * The Set is backed by the properties of the object.
		 * @return Returns a <code>Set</code> with the keys to all properties in this object.
		 */
		public Set<String> keySet()
		{
			return m_properties.keySet();        
		}




		/**
		 * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#serialize(com.torvevia.ras21.clientsdk.serialization.IServerSerializer)
		 */
		@Override
		public void serialize(IServerSerializer i_serializer)
		{
			// handler class ID

			i_serializer.setObjectName( CONNCONF_INTEGER_PROPERTIES_CLASS_ID );        

			//	m_properties
			Iterator<String> iter = m_properties.keySet().iterator();
			while ( iter.hasNext() )
			{
				String name = iter.next();
				Integer value = m_properties.get( name );

				i_serializer.setInteger( name, value );
			}
		}


		/**
		 * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#deserialize(java.util.Locale, com.torvevia.ras21.clientsdk.serialization.IServerDeserializer)
		 */
		@Override
		public void deserialize(Locale i_productLocale, IServerDeserializer i_deserializer) throws SerializationException
		{
			// make sure any existing data is removed
			m_properties.clear();

			// check handler class ID
			final String CLASS_ID_RCI = "RASLIB9036";

			String objectName = i_deserializer.getObjectName();
			if (!objectName.equals(CONNCONF_INTEGER_PROPERTIES_CLASS_ID)) 
			{
				String msg = "Wrong class ID: " + objectName + " (RCI=" + CLASS_ID_RCI +  ")";
				if(LOGGER.isErrorEnabled())
				{
					LOGGER.error(msg);
				}
				throw new SerializationException(
						0,
						RAS21SDKResourceBundle.getString(
								"ERR_URL_INVL_ARG",
								i_productLocale,
								objectName
						),
						CLASS_ID_RCI,
						msg
				);
			}

			//	m_properties
			Iterator<String> iter = i_deserializer.getNames().iterator();
			while ( iter.hasNext() )
			{
				String name = iter.next();
				// getInteger's result is boxed into a new Integer.
				Integer value = new Integer( i_deserializer.getInteger( i_productLocale, name ) );
				m_properties.put( name, value );
			}         

		}


	} // end IntegerProperties class


	/**
	 *  Class to represent string properties.
	 */	
	private class StringProperties implements IServerSerializable
	{
		private final Map<String, String> m_properties = new HashMap<String, String>();
		private static final String CONNCONF_STRING_PROPERTIES_CLASS_ID = "RCONFS";


		/**
		 * Constructs a object with no properties
		 */
		public StringProperties()
		{
		}

		/**
		 * Puts a property into the object. If property key exists, will replace
		 * value.
		 * @param i_name Name for property. Cannot be <code>null</code>.
		 * @param i_value Value for property. If <code>null</code> then deletes key.
		 */
		public void put( String i_name, String i_value )
		{
			if ( null == i_value )
			{
				m_properties.remove( i_name );
			}
			else
			{
				m_properties.put( i_name, i_value );
			}
		}

		/**
		 * Gets the property which has the specified key
		 * @param i_name Key for property. Cannot be <code>null</code>.
		 * @return Returns property which has the specified key. If no such
		 * property exists it returns <code>null</code>.
		 */
		public String get( String i_name ) 
		{
			return m_properties.get( i_name );        
		}

		/**
		 * Gets a <code>Set</code> with the keys to all properties in this object.
		 * The Set is backed by the properties of the object.
		 * @return Returns a <code>Set</code> with the keys to all properties in this object.
		 */
		public Set<String> keySet()
		{
			return m_properties.keySet();        
		}




		/**
		 * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#serialize(com.torvevia.ras21.clientsdk.serialization.IServerSerializer)
		 */
		@Override
		public void serialize(IServerSerializer i_serializer)
		{
			// handler class ID

			i_serializer.setObjectName( CONNCONF_STRING_PROPERTIES_CLASS_ID );        

			//	m_properties
			Iterator<String> iter = m_properties.keySet().iterator();
			while ( iter.hasNext() )
			{
				String name = iter.next();
				String value = m_properties.get( name );

				i_serializer.setString( name, value );
			}
		}


		/**
		 * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#deserialize(java.util.Locale, com.torvevia.ras21.clientsdk.serialization.IServerDeserializer)
		 */
		@Override
		public void deserialize(Locale i_productLocale, IServerDeserializer i_deserializer) throws SerializationException
		{
			// make sure any existing data is removed
			m_properties.clear();

			// check handler class ID
			final String CLASS_ID_RCI = "RASLIB9037";

			String objectName = i_deserializer.getObjectName();
			if (!objectName.equals(CONNCONF_STRING_PROPERTIES_CLASS_ID)) 
			{
				String msg = "Wrong class ID: " + objectName + " (RCI=" + CLASS_ID_RCI +  ")";
				if(LOGGER.isErrorEnabled())
				{
					LOGGER.error(msg);
				}
				throw new SerializationException(
						0,
						RAS21SDKResourceBundle.getString(
								"ERR_URL_INVL_ARG",
								i_productLocale,
								objectName
						),
						CLASS_ID_RCI,
						msg
				);
			}

			//	m_properties
			Iterator<String> iter = i_deserializer.getNames().iterator();
			while ( iter.hasNext() )
			{
				String name = iter.next();
				String value = i_deserializer.getString( i_productLocale, name );
				m_properties.put( name, value );
			}         

		}


	} // end StringProperties class





	// --------------- IServerSerializable implementation --------------


	/**
	 * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#serialize(com.torvevia.ras21.clientsdk.serialization.IServerSerializer)
	 */
	@Override
	public void serialize(IServerSerializer i_serializer)
	{
		// handler class ID

		i_serializer.setObjectName( CONNCONF_CLASS_ID );        
		i_serializer.setObject( CONNCONF_BOOLEAN_PROPERTIES, m_booleanProperties );     
		i_serializer.setObject( CONNCONF_INTEGER_PROPERTIES, m_integerProperties );     
		i_serializer.setObject( CONNCONF_STRING_PROPERTIES, m_stringProperties );     
	}



	/**
	 * @see com.torvevia.ras21.clientsdk.serialization.IServerSerializable#deserialize(java.util.Locale, com.torvevia.ras21.clientsdk.serialization.IServerDeserializer)
	 */
	@Override
	public void deserialize(Locale i_productLocale, IServerDeserializer i_deserializer) throws SerializationException
	{
		// check handler class ID
		final String CLASS_ID_RCI = "RASLIB9034";

		// Only data written under the RCONF object name is accepted; anything else is rejected
		// before any nested property set is read.
		String objectName = i_deserializer.getObjectName();
		if (!objectName.equals(CONNCONF_CLASS_ID)) 
		{
			String msg = "Wrong class ID: " + objectName + " (RCI=" + CLASS_ID_RCI +  ")";
			if(LOGGER.isErrorEnabled())
			{
				LOGGER.error(msg);
			}
			throw new SerializationException(
					0,
					RAS21SDKResourceBundle.getString(
							"ERR_URL_INVL_ARG",
							i_productLocale,
							objectName
					),
					CLASS_ID_RCI,
					msg
			);
		}

		//  m_booleanProperties     
		m_booleanProperties = (BooleanProperties)i_deserializer.getObject( 
				i_productLocale, 
				CONNCONF_BOOLEAN_PROPERTIES,
				new BooleanProperties()
		);

		//  m_integerProperties     
		m_integerProperties = (IntegerProperties)i_deserializer.getObject( 
				i_productLocale, 
				CONNCONF_INTEGER_PROPERTIES,
				new IntegerProperties()
		);          

		//  m_stringProperties     
		m_stringProperties = (StringProperties)i_deserializer.getObject( 
				i_productLocale, 
				CONNCONF_STRING_PROPERTIES,
				new StringProperties()
		);              
	}

}
