package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.SerializationException;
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
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class is a wrapper for double values.
 */
public final class DoubleValueData implements Data
{

  /**
   * Constant that indicates the absence of a value for this measure.
   */
  public static final double NoValue = 1.7E308; 
  
  private Object values_;

  private int cardinality_;

  /**
   * Holds one count per dimension, up to 3. Entries beyond the current cardinality stay 0 or keep
   * earlier values.
   */
  private int valuesCount_[] = new int[3];

  private final Object clientInfo_;

  private final Object driverInfo_;

  /**
   * Creates a DoubleValueData from a one-dimensional array.
   * 
   * @param values
   *            The array of double
   */
  public DoubleValueData(double values[])
  {
    this(values, null);
  }

  /**
   * Creates a DoubleValueData from a one-dimensional array.
   * 
   * @param values
   *            The array of double
   * @param clientInfo
   *            The client information holder (one value for one double in the
   *            values)
   */
  public DoubleValueData(double values[], ClientInfoHolder[] clientInfo)
  {
    this(values, clientInfo, null);    
  }

  /**
   * Constructor for double[], ClientInfoHolder[], InfoHolder[]. The size of the
   * each array must be the same, or it will throw an IllegalArgumentException.
   * 
   * @param values
   *            the values of measures in the data.
   * @param clientInfo
   *            the client info for each value.
   * @param driverInfo
   *            the driver info for each value.
   */
  public DoubleValueData(double values[], ClientInfoHolder[] clientInfo, InfoHolder[] driverInfo)
  {
    // Only the one-dimensional constructor checks that the info arrays match the value length. The
    // 2-D and 3-D forms store the info arrays unchecked.
    if (clientInfo != null && values.length != clientInfo.length)
    {
      throw new IllegalArgumentException(
          "The array of double must have the same size as the array of client info.");
    }
    if (driverInfo != null && values.length != driverInfo.length)
    {
      throw new IllegalArgumentException(
          "The array of double must have the same size as the array of driver info.");
    }
    setInternalValues(values, DataType.DOUBLE, 1);
    clientInfo_ = clientInfo;
    driverInfo_ = driverInfo;    
  }

  /**
   * Creates a DoubleValueData from a two-dimensional array.
   * 
   * @param values
   *            The array of double
   */
  public DoubleValueData(double values[][])
  {
    this(values, null);
  }

  /**
   * Creates a DoubleValueData from a two-dimensional array.
   * 
   * @param values
   *            The array of double
   * @param clientInfo
   *            The client information holder (one value for one double in the
   *            values)
   */
  public DoubleValueData(double values[][], ClientInfoHolder[][] clientInfo)
  {
    this(values, clientInfo, null);    
  }

  /**
   * Constructor for double[][], ClientInfoHolder[][], InfoHolder[][].
   * 
   * @param values
   *            the values of measures in the data (2-dimension).
   * @param clientInfo
   *            the client info for each value (2-dimension).
   * @param driverInfo
   *            the driver info for each value (2-dimension).
   */
  public DoubleValueData(double values[][], ClientInfoHolder[][] clientInfo, InfoHolder[][] driverInfo)
  {
    setInternalValues(values, DataType.DOUBLE, 2);
    clientInfo_ = clientInfo;
    driverInfo_ = driverInfo;
  }

  /**
   * Creates a DoubleValueData from a three-dimensional array.
   * 
   * @param values
   *            The array of double
   */
  public DoubleValueData(double values[][][])
  {
    this(values, null);
  }

  /**
   * Creates a DoubleValueData from a three-dimensional array.
   * 
   * @param values
   *            The array of double
   * @param clientInfo
   *            The client information holder (one value for one double in the
   *            values)
   */
  public DoubleValueData(double values[][][], ClientInfoHolder[][][] clientInfo)
  {
    this(values, clientInfo, null); 
  }
  
  /**
   * Constructor for double[][][], ClientInfoHolder[][][], InfoHolder[][][].
   * 
   * @param values
   *            the values of measures in the data (3-dimension).
   * @param clientInfo
   *            the client info for each value (3-dimension).
   * @param driverInfo
   *            the driver info for each value (3-dimension).
   */
  public DoubleValueData(double values[][][], ClientInfoHolder[][][] clientInfo, InfoHolder[][][] driverInfo)
  {
    setInternalValues(values, DataType.DOUBLE, 3);
    clientInfo_ = clientInfo;
    driverInfo_ = driverInfo;
  }
  
  /**
   * Creates a DoubleValueData from a collection of collection or collection.
   * 
   * @param values
   *            The collection of Double. Must contain instances of the 
   *            {@link Double} type (not null). Each collection element must
   *            have the same inner collection size when cardinality is 2.
   *            <code>values.size()</code> will return the value count.
   * @param cardinality
   *            The cardinality of the values.
   *
   * @throws InvalidDataTypeException
   * if the type of <code>values</code> is invalid.
   */
  public DoubleValueData(Collection<?> values, int cardinality)
  {
    this(values, cardinality, null);
  }
  
  /**
   * Creates a DoubleValueData from a collection of collection or collection.
   * 
   * @param values
   *            The collection of Double. Must contain instances of the 
   *            {@link Double} type (not null). Each collection element must
   *            have the same inner collection size when cardinality is 2.
   *            <code>values.size()</code> will return the value count.
   * @param cardinality
   *            The cardinality of the values.
   * @param clientInfo
   *            The collection of ClientInfoHolder. Must contain instances of 
   *            the {@link ClientInfoHolder} type and must have the 
   *            same size and structure as <code>values</code>.
   *            <code>clientInfo.size()</code> will return the info count.
   *
   * @throws InvalidDataTypeException
   * if the type of <code>values</code> or <code>clientInfo</code> is invalid.
   */
  public DoubleValueData(Collection<?> values, int cardinality, 
      Collection<?> clientInfo)
  {
    this(values, cardinality, clientInfo, null);
  }

  /**
   * Creates a DoubleValueData from a collection of collection or collection.
   * 
   * @param values
   *            The collection of Double. Must contain instances of the 
   *            {@link Double} type (not null). Each collection element must
   *            have the same inner collection size when cardinality is 2.
   *            <code>values.size()</code> will return the value count.
   * @param cardinality
   *            The cardinality of the values.
   * @param clientInfo
   *            The collection of ClientInfoHolder. Must contain instances of 
   *            the {@link ClientInfoHolder} type and must have the 
   *            same size and structure as <code>values</code>.
   *            <code>clientInfo.size()</code> will return the info count.
   * @param driverInfo
   *            The collection of InfoHolder, with the same structure as
   *            <code>values</code>.
   *
   * @throws InvalidDataTypeException
   * if the type of <code>values</code>, <code>clientInfo</code> or
   * <code>driverInfo</code> is invalid.
   */
  public DoubleValueData(Collection<?> values, int cardinality, 
      Collection<?> clientInfo, Collection<?> driverInfo)
  {
    // Values are converted first, so an invalid cardinality is reported by setInternalValues
    // before any info conversion runs.
    setInternalValues(values, DataType.DOUBLE, cardinality);
    clientInfo_ = convertCIH(clientInfo, cardinality);
    driverInfo_ = convertIH(driverInfo, cardinality);
  }
  
  @SuppressWarnings("unchecked")
  private static Object convertCIH(Collection<?> clientInfo, int cardinality)
  {
    if(clientInfo == null)
    {
      return null;
    }
    
    if(cardinality == 1)
    {
      Collection<ClientInfoHolder> col = castToSimpleCollection(clientInfo);
      ClientInfoHolder[] cihArray = new ClientInfoHolder[col.size()];
      
      int i = 0;
      
      for(ClientInfoHolder cih:col)
      {
        cihArray[i++] = cih;
      }
      
      return cihArray;
    }
    else if(cardinality == 2)
    {
      Collection<Collection<ClientInfoHolder>> col = castToCollectionOfCollection(clientInfo);
      ClientInfoHolder[][] cihArray = null;
      
      int i = 0;
      int j = 0;
      
      for(Iterator<Collection<ClientInfoHolder>> it = col.iterator(); it.hasNext();)
      {
        Collection<ClientInfoHolder> in = it.next();
        
        if( i == 0)
        {
          // The array is sized from the first inner collection. If the outer collection is empty,
          // null is returned rather than an empty array.
          cihArray = new ClientInfoHolder[col.size()][in.size()];
        }
        
        j = 0;
        
        for(Iterator<ClientInfoHolder> ite = in.iterator(); ite.hasNext();)
        {
          if(j >= cihArray[i].length)
          {
            throw new InvalidDataTypeException("The same column length was expected for " +
                "cardinality 2 of the collection based ClientInfoHolder: " + 
                cihArray[i].length);
          }
          
          try
          {
            // The catch turns a NullPointerException during assignment into
            // InvalidDataTypeException. Its message names double arrays even though it comes from
            // holder conversion.
            cihArray[i][j++] = ite.next();
          }
          catch(NullPointerException exception)
          {
            throw new InvalidDataTypeException("DoubleValueData does not support a null value for " +
            		"double[], double[][], or double[][][].");
          }
        }
        
        i++;
      }
      
      return cihArray;
    }
    else
    {
      // Collection-based info holders support cardinality 1 and 2 only, even though the values
      // path accepts the same limits.
      throw new InvalidDataTypeException("DoubleValueData(Collection<?>, int, Collection<?>) " +
      		"only supports Collection<ClientInfoHolder> or Collection<Collection<ClientInfoHolder>>.");
    }
  }

  @SuppressWarnings("unchecked")
  private static Object convertIH(Collection<?> driverInfo, int cardinality)
  {
    if(driverInfo == null)
    {
      return null;
    }
    
    if(cardinality == 1)
    {
      Collection<InfoHolder> col = castToSimpleCollection(driverInfo);
      InfoHolder[] ihArray = new InfoHolder[col.size()];
      
      int i = 0;
      
      for(InfoHolder cih:col)
      {
        ihArray[i++] = cih;
      }
      
      return ihArray;
    }
    else if(cardinality == 2)
    {
      Collection<Collection<InfoHolder>> col = castToCollectionOfCollection(driverInfo);
      InfoHolder[][] ihArray = null;
      
      int i = 0;
      int j = 0;
      
      for(Iterator<Collection<InfoHolder>> it = col.iterator(); it.hasNext();)
      {
        Collection<InfoHolder> in = it.next();
        
        if( i == 0)
        {
          ihArray = new InfoHolder[col.size()][in.size()];
        }
        
        j = 0;
        
        for(Iterator<InfoHolder> ite = in.iterator(); ite.hasNext();)
        {
          if(j >= ihArray[i].length)
          {
            throw new InvalidDataTypeException("The same column length was expected for " +
                "cardinality 2 of the collection based InfoHolder: " + 
                ihArray[i].length);
          }
          
          try
          {
            ihArray[i][j++] = ite.next();
          }
          catch(NullPointerException exception)
          {
            throw new InvalidDataTypeException("DoubleValueData does not support a null value for " +
                    "double[], double[][], or double[][][].");
          }
        }
        
        i++;
      }
      
      return ihArray;
    }
    else
    {
      throw new InvalidDataTypeException("DoubleValueData(Collection<?>, int, Collection<?>) " +
              "only supports Collection<InfoHolder> or Collection<Collection<InfoHolder>>.");
    }
  }
  
  // --------------- Ctor to support XML Serialization ---------------
  /**
   * To support serialization/deserialization. Used to rebuild the data from
   * its XML delegate.
   */
  public DoubleValueData(XMLData xmlValues, SerializationHelper sh)
  {
    // A missing cardinality attribute means 1. The JSON branch picks the array rank from this
    // value, not from the nesting depth of the JSON.
    cardinality_ = (xmlValues.m_a_cardinality == null ? 1
        : xmlValues.m_a_cardinality.intValue());
    try
    {
      // The first character picks the format: a JSON array always starts with '[', so anything
      // else is read as Base64-encoded Java serialization. An empty encoded string throws
      // StringIndexOutOfBoundsException here, which neither catch block below handles.
      if (xmlValues.m_encodedvalues.charAt(0) != '[')
      {
        // The encodedValues do not start with '[', therefore this is a binary
        // object which was Java-serialized
        values_ = readDoubleArray(Base64Coder.decode(xmlValues.m_encodedvalues));
        // calculate the values count
        if (values_ instanceof double[])      // cardinality 1
        {
          valuesCount_[0] = ((double[]) values_).length;
        }
        else if (values_ instanceof double[][])      // cardinality 2
        {
          valuesCount_[0] = ((double[][]) values_).length;
          // This reads row 0 without checking for an empty outer array, unlike setInternalValues.
          valuesCount_[1] = ((double[][]) values_)[0].length;
        }
        else if (values_ instanceof double[][][])  // cardinality 3
        {
          valuesCount_[0] = ((double[][][]) values_).length;
          valuesCount_[1] = ((double[][][]) values_)[0].length;
          valuesCount_[2] = ((double[][][]) values_)[0][0].length;
        }
        // Java-serialized payloads never carry info holders, so both fields are set here and the
        // constructor returns before the XML info lists are read.
        clientInfo_ = null;
        driverInfo_ = null;
        return;
      }
      // the string is JSON format
      JSONArray startArray = new JSONArray(xmlValues.m_encodedvalues);
      JSONArray jsonArray = startArray;
      
      // The JSON shape is taken from the first element of each level only, e.g. [[1,2],[3]] gives
      // counts {2,2}. Shorter later rows are padded with NoValue through optDouble, and longer
      // ones are cut off.
      for (int valCountIndex = 0; valCountIndex <= 3; )
      {
        valuesCount_[valCountIndex++] = jsonArray.length();
        // but if the length is 0, JSONArray.get(0) will error out therefore 
        // check first
        if ( valuesCount_[valCountIndex-1] == 0 ||
           !(jsonArray.get(0) instanceof JSONArray) ) 
        {
          // A zero-length level or a non-array first element ends the probe, so the deeper counts
          // stay 0 and the arrays built below have empty inner dimensions.
          break; // don't get the next dimension because this one is not an array
        }
        jsonArray = jsonArray.getJSONArray(0); 
      }
      
      if (cardinality_ == 1)
      {
        values_ = new double[valuesCount_[0]];
        for (int i = 0; i < valuesCount_[0]; i++)
        {
          ((double[]) values_)[i] = startArray.optDouble(i, NoValue);
        }
      }
      else if (cardinality_ == 2)
      {
        values_ = new double[valuesCount_[0]][valuesCount_[1]];
        for (int i = 0; i < valuesCount_[0]; i++)
        {
          for (int j = 0; j < valuesCount_[1]; j++)
          {
            ((double[][]) values_)[i][j] = startArray.getJSONArray(i).optDouble(j, NoValue);
          }
        }
      }
      else
      {
        values_ = new double[valuesCount_[0]][valuesCount_[1]][valuesCount_[2]];
        for (int i = 0; i < valuesCount_[0]; i++)
        {
          for (int j = 0; j < valuesCount_[1]; j++)
          {
            for (int k = 0; k < valuesCount_[2]; k++)
            {
              ((double[][][]) values_)[i][j][k] = startArray.getJSONArray(i).getJSONArray(j).optDouble(k, NoValue);
            }
          }
        }
      }
    }
    catch (JSONException e)
    {
      throw new DeserializationException("Error reading JSON serialization.", e); //NON-NLS
    }
    catch (IOException e)
    {
      throw new DeserializationException("I/O error reading Java serialized values.", e); //NON-NLS
    }
    
    ArrayList<XMLClientInfoHolder> list = (xmlValues.m_clientInfos == null ? null
        : xmlValues.m_clientInfos.m_list_ClientInfoHolder);
    Integer totalClientInfoCount = (xmlValues.m_clientInfos == null ? null
        : xmlValues.m_clientInfos.m_a_count);

    // Missing holders are filled with EMPTY_HOLDER, using the value counts computed above to set
    // the shape.
    clientInfo_ = DataHelper.getCrossTabInfoHolders(list,
        totalClientInfoCount, valuesCount_, cardinality_, ClientInfoHolder.EMPTY_HOLDER);
    
    ArrayList<XMLInfoHolder> list2 = (xmlValues.m_driverInfos == null ? null
        : xmlValues.m_driverInfos.m_list_InfoHolder);
    // The total count is read from the client info list, not the driver info list, so both holder
    // arrays get the client info total.
    Integer totalDriverInfoCount = (xmlValues.m_clientInfos == null ? null
        : xmlValues.m_clientInfos.m_a_count);

    driverInfo_ = DataHelper.getCrossTabInfoHolders(list2, totalDriverInfoCount, 
        valuesCount_, cardinality_, InfoHolder.EMPTY_HOLDER);  
  }

  /**
   * Reads a Java-serialized double[], double[][] or double[][][] from bytes.
   */
  private static Object readDoubleArray(byte[] bytes) throws IOException
  {
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))
    {
      @Override
      protected Class<?> resolveClass(ObjectStreamClass desc)
          throws IOException, ClassNotFoundException
      {
        String name = desc.getName();
        // Only one-, two- and three-dimensional double arrays may be resolved, so any other class
        // in the Base64 payload fails with InvalidClassException before it is built.
        if (!"[D".equals(name) && !"[[D".equals(name) && !"[[[D".equals(name))
        {
          throw new InvalidClassException(name, "Unexpected serialized class"); //NON-NLS
        }
        return super.resolveClass(desc);
      }
    };
    try
    {
      return in.readObject();
    }
    catch (ClassNotFoundException e)
    {
      throw new IOException(e.getMessage(), e);
    }
    finally
    {
      in.close();
    }
  }

  @Override
  public Object getValues()
  {
    return values_;
  }
  
  /**
   * Sets the values, the type and the cardinality of this Data
   * @param values Must be an instance of double[], .., Collection<Double>, 
   * Collection<Collection<Double>>, ....
   * 
   * @param aType Must be DataType.DOUBLE.
   * @param iCardinality The cardinality of the values.
   * 
   * @throws InvalidDataTypeException
   * if the <code>aType</code> value is not DataType.DOUBLE.
   */
  private void setInternalValues(Object values, DataType aType, int iCardinality)
      throws InvalidDataTypeException
  {
    if (values == null)
    {
      throw new IllegalArgumentException(
          "doubles array or collection cannot be null."); //NON-NLS
    }
    // This method only deals with double
    if (aType != DataType.DOUBLE)
    {
      throw new InvalidDataTypeException(
          "DoubleValueData only support DataType.DOUBLE, but was: " //$NON-NLS-1$
              + aType);
    }
    
    if( values instanceof double[] && iCardinality == 1 )
    {
      //values is double[] and cardinality is 1
      cardinality_ = 1;
      valuesCount_[0] = ((double[]) values).length;
      values_ = values;
    }
    else if ( values instanceof double[][] && iCardinality == 2)
    {
      //values is double[][] and cardinality is 2
      cardinality_ = 2;
      valuesCount_[0] = ((double[][]) values).length;
      // Inner lengths come from element 0 only, and 0 is used when the outer array is empty, so an
      // empty array does not throw here.
      valuesCount_[1] = (valuesCount_[0] == 0 ? 0 : ((double[][]) values)[0].length);
      values_ = values;
    }
    else if ( values instanceof double[][][] && iCardinality == 3)
    {
      //values is double[][][] and cardinality is 3
      cardinality_ = 3;
      valuesCount_[0] = ((double[][][]) values).length;
      valuesCount_[1] = (valuesCount_[0] == 0 ? 0 : ((double[][][]) values)[0].length);
      valuesCount_[2] = (valuesCount_[1] == 0 ? 0 : ((double[][][]) values)[0][0].length);
      values_ = values;
    }
    else if ( values instanceof Collection<?> && iCardinality == 1)
    {
      cardinality_ = 1;
      
      Collection<Double> col = castToSimpleCollection(values);
      double[] dvalues = new double[col.size()];
      
      int i = 0;
      
      // Elements are unboxed one by one, and a null is rejected explicitly instead of being left
      // to fail as a NullPointerException on unboxing.
      for(Double d:col)
      {
        if(d == null)
        {
          throw new InvalidDataTypeException("DoubleValueData does not support a null " +
              "value for Collections of Double objects.");
        }
        
        dvalues[i++] = d;
      }
      
      valuesCount_[0] = i;
      
      values_ = dvalues;
    }
    else if ( values instanceof Collection<?> && iCardinality == 2)
    {
      cardinality_ = 2;
      
      double[][] dvalues = null;
      
      int i = 0;
      int j = 0;
      
      Collection<Collection<Double>> col = castToCollectionOfCollection(values);
      
      for(Iterator<Collection<Double>> it = col.iterator(); it.hasNext();)
      {
        Collection<Double> in = it.next();
        
        if( i == 0)
        {
          // Row 0 sets the column count for every row. A longer later row throws, but a shorter
          // one leaves trailing zeros.
          dvalues = new double[col.size()][in.size()];
        }
        
        j = 0;
        
        for(Iterator<Double> ite = in.iterator(); ite.hasNext();)
        {
          if(j >= dvalues[i].length)
          {
            throw new InvalidDataTypeException("The same column length was expected for " +
            		"cardinality 2 of the collection based double: " + 
            		dvalues[i].length);
          }

          Double d = ite.next();
          
          if(d == null)
          {
            throw new InvalidDataTypeException("DoubleValueData does not support a null " +
                "value for Collections of Double objects.");
          }
          
          dvalues[i][j++] = d;
        }
        
        i++;
      }
      
      valuesCount_[0] = i;
      // j holds the length of the last row read. It is 0 for an empty outer collection, and the
      // same 0 shows up when the last row is empty.
      valuesCount_[1] = j;
      
      values_ = dvalues;
    }
    else
    {
      // This also covers an array whose rank does not match iCardinality, such as a double[][]
      // passed with cardinality 1.
      throw new InvalidDataTypeException("Invalid cardinality for double values.");
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.visualization.dataexchange.data.Data#setValues(java
   * .lang.Object, DataType, int)
   */
  @Deprecated
  @Override
  public void setValues(Object values, DataType aType, int iCardinality)
      throws InvalidDataTypeException
  {
    setInternalValues(values, aType, iCardinality);
  }

  
  /**
   * If o is a {@code Collection<E>} instance this method 
   * returns it without any checks.
   * 
   * @param o The object to cast
   * 
   * @return {@code Collection<E>} instance
   */
  @SuppressWarnings("unchecked")
  private static <E> Collection<E> castToSimpleCollection(Object o)
  {
    return ((Collection<E>)o);
  }

  /**
   * If o is a {@code Collection<Collection<E>>} instance
   * this method returns it without any checks.
   * 
   * @param o The object to cast
   * 
   * @return {@code Collection<Collection<E>>} instance
   */
  @SuppressWarnings("unchecked")
  private static <E> Collection<Collection<E>> castToCollectionOfCollection(Object o)
  {
    return ((Collection<Collection<E>>)o);
  }
  
  @Override
  public int getValuesCount(int cardinality)
  {
    CheckDataHelper.checkCardinality(cardinality);
    // Cardinality is 1-based here, while valuesCount_ is indexed from 0.
    return valuesCount_[cardinality - 1];
  }

  @Override
  public DataType getType()
  {
    return DataType.DOUBLE;
  }

  @Override
  public int getCardinality()
  {
    return cardinality_;
  }

  @Override
  public XMLData getXMLDelegate()
  {
    XMLData data = new XMLData();
    data.m_a_cardinality = cardinality_;
    // The XML data type code is fixed at 1 for every instance.
    data.m_dataType = new XMLDataType(1);
    data.m_dataStructure = Helper.toXML(DataStructure.SIMPLE);
    try
    {
      data.m_encodedvalues = this.toJSONString();
    }
    catch (JSONException e)
    {
      throw new SerializationException("Error while writing JSON string.", e); //NON-NLS
    }
    // Need to set the ClientInfo.
    if (clientInfo_ != null)
    {
      data.m_clientInfos = new XMLClientInfoHolderList();
      XMLClientInfoHolder clientInfoDelegate;

      switch (cardinality_)
      {
      case 1:
        ClientInfoHolder[] array1 = (ClientInfoHolder[]) clientInfo_;
        data.m_clientInfos.m_a_count = array1.length;
        for (int i = 0; i < array1.length; i++)
        {
          // Null and EMPTY_HOLDER entries are left out, and each kept entry records its own index
          // so gaps can be refilled on read.
          if (array1[i] != null
              && array1[i] != ClientInfoHolder.EMPTY_HOLDER)
          {
            clientInfoDelegate = array1[i].getXMLDelegate();
            clientInfoDelegate.m_a_index = i;
            data.m_clientInfos.m_list_ClientInfoHolder.add(clientInfoDelegate);
          }
        }
        break;
      case 2:
        ClientInfoHolder[][] array2 = (ClientInfoHolder[][]) clientInfo_;
        // The flat total is rows times the length of row 0, so the array must be rectangular and
        // have at least one row. For example, 3 rows of 4 give a count of 12.
        data.m_clientInfos.m_a_count = (array2.length * array2[0].length);
        for (int i = 0; i < array2.length; i++)
        {
          for (int j = 0; j < array2[i].length; j++)
          {
            if (array2[i][j] != null
                && array2[i][j] != ClientInfoHolder.EMPTY_HOLDER)
            {
              clientInfoDelegate = array2[i][j].getXMLDelegate();
              // The row-major flat index for 2x4 at (1,2) is 4*1+2 = 6.
              clientInfoDelegate.m_a_index = (array2[0].length * i + j);
              data.m_clientInfos.m_list_ClientInfoHolder.add(clientInfoDelegate);
            }
          }
        }
        break;
      case 3:
        ClientInfoHolder[][][] array3 = (ClientInfoHolder[][][]) clientInfo_;
        data.m_clientInfos.m_a_count = (array3.length * array3[0].length * array3[0][0].length);
        for (int i = 0; i < array3.length; i++)
        {
          for (int j = 0; j < array3[i].length; j++)
          {
            for (int k = 0; k < array3[i][j].length; k++)
            {
              if (array3[i][j][k] != null
                  && array3[i][j][k] != ClientInfoHolder.EMPTY_HOLDER)
              {
                clientInfoDelegate = array3[i][j][k].getXMLDelegate();
                // The row-major flat index for 2x3x4 at (1,0,0) is 3*4*1+4*0+0 = 12.
                clientInfoDelegate.m_a_index = 
                   (array3[0].length * array3[0][0].length * i + array3[0][0].length * j + k);
                data.m_clientInfos.m_list_ClientInfoHolder.add(clientInfoDelegate);
              }
            }
          }
        }
        break;
      }
    }
    if (driverInfo_ != null)
    {
      data.m_driverInfos = new XMLInfoHolderList();
      final XMLInfoHolder nullValue = InfoHolder.EMPTY_HOLDER.getXMLDelegate();
      XMLInfoHolder driverInfoDelegate;

      switch (cardinality_)
      {
      case 1:
        InfoHolder[] array1 = (InfoHolder[]) driverInfo_;
        data.m_driverInfos.m_a_count = array1.length;
        for (int i = 0; i < array1.length; i++)
        {
          if (array1[i] != null
              && array1[i] != InfoHolder.EMPTY_HOLDER)
          {
            driverInfoDelegate = array1[i].getXMLDelegate();
            driverInfoDelegate.m_a_index = i;
            data.m_driverInfos.m_list_InfoHolder.add(driverInfoDelegate);
          }
        }
        break;
      case 2:
        InfoHolder[][] array2 = (InfoHolder[][]) driverInfo_;
        data.m_driverInfos.m_a_count = (array2.length * array2[0].length);
        for (int i = 0; i < array2.length; i++)
        {
          for (int j = 0; j < array2[i].length; j++)
          {
            if (array2[i][j] != null
                && array2[i][j] != InfoHolder.EMPTY_HOLDER)
            {
              driverInfoDelegate = array2[i][j].getXMLDelegate();
              driverInfoDelegate.m_a_index = (array2[0].length * i + j);
              data.m_driverInfos.m_list_InfoHolder.add(driverInfoDelegate);
            }
          }
        }
        break;
      case 3:
        InfoHolder[][][] array3 = (InfoHolder[][][]) driverInfo_;
        // Unlike the other cases, cardinality 3 sets no count or index. It writes every cell in
        // order and uses the empty-holder delegate for nulls, so the position in the list is the
        // index.
        for (int i = 0; i < array3.length; i++)
        {
          for (int j = 0; j < array3[i].length; j++)
          {
            for (int k = 0; k < array3[i][j].length; k++)
            {
              data.m_driverInfos.m_list_InfoHolder.add(
                  array3[i][j][k] == null ? nullValue : array3[i][j][k].getXMLDelegate());
            }
          }
        }
        break;
      }
    }
    return data;
  }

  /*
   * (non-Javadoc)
   *  
   * @see com.torvevia.visualization.dataexchange.data.Data#getStructure()
   */
  @Override
  public DataStructure getStructure()
  {
    return DataStructure.SIMPLE;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.visualization.dataexchange.data.Data#supportProperties
   * ()
   */
  @Deprecated
  @Override
  public boolean supportProperties()
  {
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.visualization.dataexchange.data.Data#setProperties
   * (java.lang.Object)
   */
  @Deprecated
  @Override
  public void setProperties(Object properties)
  {
    // not supported
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.torvevia.visualization.dataexchange.data.Data#getProperties()
   */
  @Deprecated
  @Override
  public Object getProperties()
  {
    // not supported
    return null;
  }

  /**
   * @return Object The client information holder.
   */
  @Override
  public Object getClientInfo()
  {
    return clientInfo_;
  }

  /**
   * Returns a String with the array rendered using the JSON notation.
   * @return A String containing the JSON notation.
   * @throws JSONException If during formatting an illegal value is encountered.
   */
  public String toJSONString() throws JSONException
  {
    // JSONArray is built straight from the primitive array, nested arrays included. A NaN or
    // infinite value throws JSONException, which getXMLDelegate turns into SerializationException.
    return (new JSONArray(this.values_).toString());
  }

  /**
   * @return Object The driver information holder.
   */
  @Override
  public Object getDriverInfo() 
  {
    return driverInfo_;
  }

  @Override
  public ArrayList<String>[] getNames()
  {
    return null;
  }
  
}
