package com.torvevia.sdk.biar.internal.io;

/**
 * Some constants and definitions used by (mostly) all classes
 * in this package.
 */
public abstract class ArchiveConstants
{
   /**
    * Neither this entry nor VERSION_INFO_NAME is in the set of entries that the encrypted format
    * leaves unencrypted.
    */
   public static final String BUSINESSOBJECTS_XML_NAME = "BusinessObjects.xml";

   /**
    * Entry name for the property file describing the archive (its version and info about the
    * application it was written for).
    */
   public static final String META_INFO_NAME = "meta-info.properties";
   public static final String VERSION_INFO_NAME = "version.info";

   /**
    * Entry name for the manifest file containing the list of entries in the archive.
    */
   static final String ENTRY_MANIFEST_NAME = "entryManifest.txt";

   /**
    * Entry name of the segment manifest file.
    */
   static final String SEGMENT_MANIFEST_NAME = "segmentManifest.txt";

   /**
    * Entry name of the archive ID file.
    */
   static final String CRC_NAME = "archiveID.txt";
   
   /**
    * Property keys. BIARZipFormat.getFormat only recognises the format names "0" and "1".
    */
   public static final String VERSION_KEY = "biarVersion";
   public static final String APP_NAME_KEY = "appName";
   public static final String APP_ID_KEY = "appID";
   public static final String BIAR_FORMAT = "biarFormat";
   public static final String PASSWORD_HASH = "passwordHash";
}
