package com.torvevia.visualization.common.internal;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.formatting.IFormatFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;

/**
 *
 * A class used by serialization mechanism to retrieve a well serialized object
 * and check the version of a file.
 * 
 */
public final class SerializationHelper {

  private final Hashtable<String, DataContainer> hashTable_ = new Hashtable<String, DataContainer>();

  private Hashtable<String, DataContainer> hashTableUid_;

	/**
	 * Version of the object to be used with entire application. 
	 */
	private VersionHelper versionHelper_;

	/**
	 * Factory used to create IFormat serialized.
	 */
	private final IFormatFactory formatFactory_;


    /**
     * @param versionHelper Version helper used to check the version.
     * @param formatFactory Factory used to create {@link IFormat} objects.
     */
    public SerializationHelper( VersionHelper versionHelper, IFormatFactory formatFactory ) {
        if ( versionHelper == null )
            throw new IllegalArgumentException( "versionHelper is null." );
        versionHelper_ = versionHelper;
        formatFactory_ = formatFactory;
    }

	/**
	 * @param versionHelper Version helper used to check the version.
	 */
	public SerializationHelper( VersionHelper versionHelper ) {
		this ( versionHelper, null );
	}

    /**
     * Factory to create {@link IFormat} objects.
     */
    public IFormatFactory getFormatFactory() {
        return formatFactory_;
    }


	/**
	 * Get the ({@link VisuVersion}) current version
	 */
	public VisuVersion getCurrentVersion() {
		return versionHelper_.getCurrentVersion();
	}

	/**
	 * Get the ({@link VisuVersion}) serialized version.
	 */
	public VisuVersion getSerializedVersion() {
		return versionHelper_.getSerializedVersion();
	}


  /**
   * Get an existing object from an uid.
   * 
   * @param uid uid string.
   * @return the {@link DataContainer} object previously registered under that uid,
   * or null if not already registered.
   */
  public DataContainer getObjectFromSerialUid( String uid ) {
    DataContainer dataContainer = ( hashTable_.get( uid ) == null ) ? getUidTable().get( uid ) : hashTable_.get( uid );
    return dataContainer;
  }

  /**
   * Register an object with an unique id ( Uid of the object )
   * 
   * @param id the uid string
   * @param dc the object to register under that id.
   */
  public void registerObjectWithUid( String id, DataContainer dc ) {
    hashTable_.put( id, dc );
  }


  private Hashtable<String, DataContainer> getUidTable() {
    if (hashTableUid_ == null)
      hashTableUid_ = new Hashtable<String, DataContainer>();
    return hashTableUid_;
  }

  public void registerObjectWithOldUId( String uid, DataContainer dc ) {
    getUidTable().put( uid, dc);
  }
  /**
   * Converts a byte array (as a result of a serialization) in an object
   * @param bytes The byte array
   * @return The object resulting from the deserialization of the bytes
   * @throws IOException
   */
  public static Object bytesToObject( byte[] bytes ) throws IOException
      {
    ObjectInputStream ois = null;
    ByteArrayInputStream bais = null;
    try {
      bais = new ByteArrayInputStream( bytes );
      ois = new ObjectInputStream( bais );
      try {
        return ois.readObject();
      } catch ( ClassNotFoundException e ) {
        throw new VisualizationInternalException( "Ouch, could not find class !!", e );
      }
    } finally {
      try {
        if ( ois != null )
          ois.close();
      } catch ( Throwable t ) {
        throw new VisualizationInternalException( "Error while reading object!", t );
      }
    }
      }
}
