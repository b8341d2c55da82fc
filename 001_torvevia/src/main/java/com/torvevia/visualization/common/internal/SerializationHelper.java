package com.torvevia.visualization.common.internal;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.formatting.IFormatFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidParameterException;
import java.util.Hashtable;

/**
 * Utility class which helps visualization classes to serialize/unserialize.
 **/
public class SerializationHelper
{

   /**
    * Create a SerializationHelper with the version of the current Java code
    *
    * @param versionHelper
    *            version of the Java code currently in memory
    * @param formatFactory
    *            formatFactory to give to formattedValue.convertTo
    */
   public SerializationHelper(VersionHelper versionHelper, IFormatFactory formatFactory)
   {
      // versionHelper is required because both version getters delegate to it; formatFactory may
      // be null.
      if (versionHelper ==null)
         throw new InvalidParameterException("VIZ_00008_ERR_VERSIONHELPER_IS_NUL");
      versionHelper_ = versionHelper;
      formatFactory_ = formatFactory;
   }


   /**
    * Create a SerializationHelper with the version of the current Java code
    *
    * @param versionHelper
    *            version of the Java code currently in memory
    */
   public SerializationHelper(VersionHelper versionHelper)
   {
      // With this constructor getFormatFactory returns null.
      this(versionHelper, null);
   }

   /**
    * Get FormatFactory to give to formattedValue.convertTo
    */
   public IFormatFactory getFormatFactory()
   {
      return formatFactory_;
   }

   /**
    * Get current version of the Java code
    *
    * @return version of the Java code
    */
   public VisuVersion getCurrentVersion()
   {
      return versionHelper_.getCurrentVersion();
   }

   /**
    * Get serialized version which has been used while UnSerialization.
    * Note this is relevant only during unserialization.
    *
    * @return version of the Java code used while unserialization
    */
   public VisuVersion getSerializedVersion()
   {
      return versionHelper_.getSerializedVersion();
   }

   /**
    * Retrieve an object given its id
    *
    * @param uid
    *             uid of the object to retrieve
    *
    * @return The object registered with the given id
    */
   public synchronized  Object getObjectFromSerialUid(String uid)
   {
      // Returns null when nothing was registered under uid.
      return hashTable_.get(uid);
   }


   /**
    * Register an object for a given uid
    *
    * @param f
    *            object to register
    * @param uid
    *            @link getSerialUid
    */
   public synchronized void registerObjectWithUid(Object f, String uid)
   {
	   // Registering again under the same uid replaces the earlier object; Hashtable rejects a
	   // null uid or object.
	   hashTable_.put(uid,f);
   }


   /**
    * get next unique Count used for the uId
    * synchronized because called by several threads
    *
    * @return    a unique Count.
    */
   private synchronized static long getNextCount()
   {
       // Static synchronized locks the class, so concurrent callers from every helper get distinct
       // values, starting at 0 and rising by one per call.
       return counter++;
   }

   /**
    * Return unique uid use during serialization
    *
    * @return     uid string
    */
   public static String getSerialUid()
   {
      // Uids are decimal strings of the counter, e.g. "0", "1", "2"; the counter restarts at 0 in
      // each JVM, so they are unique only within one run.
      return Long.toString(getNextCount());
   }

   /**
    * serialize an object in a byte array
    * using the Java serialization mechanism.
    *
    * @param object
    *           object to serialize
    *
    * @return byte array containing the serialized form
    */
   public final static byte[] objectToBytes(Object object)
   throws IOException
   {
      ByteArrayOutputStream byteArrayOutputStream = null;
      ObjectOutputStream objectOutputStream = null;
      try
      {
         // The initial capacity is 50000 bytes; the buffer grows as needed, so larger objects
         // still serialize.
         byteArrayOutputStream = new ByteArrayOutputStream(50 * 1000);
         objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
         objectOutputStream.writeObject(object);
         // Flush so that all data buffered in the object stream reaches the byte array.
         objectOutputStream.flush();
      }
      finally
      {
         try
         {
            if (objectOutputStream != null)
            {
               objectOutputStream.close();
            }
         }
         catch (Throwable t)
         {
            // close errors can be ignored
         }
      }
      // The bytes are still readable after the object stream is closed; if writeObject threw, the
      // exception has already propagated and this line is not reached.
      byte result[] = byteArrayOutputStream.toByteArray();
      return result;
   }

   /**
    * uses the java deserialization mechanism
    *
    * @param serializedObject
    *           array of byte containing the serialized object
    * @return deserialized object
    */
   public final static Object bytesToObject(byte[] serializedObject)
   throws IOException
   {
      ObjectInputStream objectInputStream = null;
      Object result = null;
      try
      {
         ByteArrayInputStream byteIS = new ByteArrayInputStream(serializedObject);
         // The constructor reads the stream header, so empty or corrupt input fails here with an
         // IOException.
         objectInputStream = new ObjectInputStream(byteIS);
         try
         {
            result = objectInputStream.readObject();
         }
         catch (ClassNotFoundException e)
         {
            // A class missing from the classpath is reported as VisualizationInternalException,
            // keeping the original cause.
            throw new VisualizationInternalException("Ouch, could not find class !!", e);
         }
      }
      finally
      {
         try
         {
            if (objectInputStream != null)
            {
               objectInputStream.close();
            }
         }
         catch (Throwable t)
         {
            // close errors can be ignored
         }
      }
      return result;
   }

   /**
    * Maps uid strings to registered objects, one table per helper, whereas the counter is shared
    * by all.
    */
   private Hashtable hashTable_ = new Hashtable();
   private VersionHelper versionHelper_;
   private final IFormatFactory formatFactory_;

   /**
    * Unique counter incremented when uId is asked
    */
   private static long counter = 0;

}
