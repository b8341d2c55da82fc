package com.torvevia.visualization.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Library Version helper
 * contains method to deal with library version
 */
public class VersionHelper
{
   /**
    * Return Current Version of the library
    * This Version is composed of
    * <ul>
    *   <li>majorXmlStructure and minorXmlStructure
    *   which identifies the structure of the XML implementation in terms of backward compatibility
    *   <li>majorXmlContent and minorXmlContent
    *   which identifies the XML semantics, property values, regions Id built on this XML structure. 
    *   This is seen in a backward compatibility point of view.
    * </ul>
    * <p>
    * The XML structure part is read from the version properties file.
    * <p>
    * If xmlContent is provided (not null), its value is used for the XML content part.
    * Otherwise it is set to "0.0"
    * 
    * @param  xmlContent version of the XML content actually serialized
    * @return the version associated to this library
    */
   public static VisuVersion getCurrentVersion(String xmlContent)
   {
      String major = propertiesVersion.getProperty(PROP_XML_STRUCTURE_MAJOR);
      String minor = propertiesVersion.getProperty(PROP_XML_STRUCTURE_MINOR);
      String version = major+VisuVersion.DOT+minor+VisuVersion.DOT;
      String sversion = version + 
      (xmlContent==null?
         (VisuVersion.XMLCONTENT_MAJOR_DEFAULT + VisuVersion.DOT+VisuVersion.XMLCONTENT_MINOR_DEFAULT):
            xmlContent); 
      
      VisuVersion result = new VisuVersion(sversion);
      return result;
   }
   
   /**
    * Version to write into saved states instead of the provider's one, taken from the
    * optional <code>expectedVersion</code> entry of the version properties.
    * 
    * @return the expected version, null when none is set
    */
   public static VisuVersion getExpectedVersion()
   {
      String expected = propertiesVersion.getProperty(PROP_EXPECTED_VERSION);
      return expected == null ? null : new VisuVersion(expected);
   }

   /**
    * Tells whether a serialized version can be read by this library: it must be made of four
    * numbers (a missing version stands for the first version) and its XML structure must not be
    * newer than the library's one.
    * 
    * @param xmlContent version of the XML content serialized
    * @return true if the version can be read
    */
   public static boolean isValidCvomVersion(String xmlContent)
   {
      VisuVersion serialized;
      try
      {
         serialized = new VisuVersion(xmlContent);
      }
      catch (RuntimeException e)
      {
         return false;
      }
      if (xmlContent != null && !serialized.getXmlVersion().equals(xmlContent.trim()))
      {
         return false;
      }
      return !serialized.isNewerCvomVersion(getCurrentVersion(null));
   }

   /**
    * Current Version of the library computed for the current XML content
    * This Version is composed of
    * <ul>
    *   <li>majorXmlStructure and minorXmlStructure
    *   which identifies the structure of the XML implementation in terms of backward compatibility
    *   <li>majorXmlContent and minorXmlContent
    *   which identifies the XML semantics, property values, regions Id built on this XML structure. 
    *   This is seen in a backward compatibility point of view.
    * </ul>
    * 
    * @param currentLibraryVersion XML content part of the current library version
    * @param xmlContent version of the XML content actually serialized
    */
   public VersionHelper(String currentLibraryVersion, String xmlContent)
   {
      currentVersion_= getCurrentVersion(currentLibraryVersion); 
      serializedVersion_ = new VisuVersion(xmlContent);
      LOGGER.info("Current Version :"+ currentVersion_);
      LOGGER.info("Serialized Version :"+ xmlContent);
   }
   
   /**
    * Version of the library
    * This Version is composed of
    * <ul>
    *   <li>majorXmlStructure and minorXmlStructure
    *   which identifies the structure of the XML implementation in terms of backward compatibility
    *   <li>majorXmlContent and minorXmlContent
    *   which identifies the XML semantics, property values, regions Id built on this XML structure. 
    *   This is seen in a backward compatibility point of view.
    * </ul>
    * 
    * @return get the version of the current library
    */
   public VisuVersion getCurrentVersion()
   {
      return currentVersion_;
   }
   
   /**
    * Version of the XML content serialized
    * This Version is composed of
    * <ul>
    *   <li>majorXmlStructure and minorXmlStructure
    *   which identifies the structure of the XML implementation in terms of backward compatibility
    *   <li>majorXmlContent and minorXmlContent
    *   which identifies the XML semantics, property values, regions Id built on this XML structure. 
    *   This is seen in a backward compatibility point of view.
    * </ul>
    * 
    * @return get the version of the XML content serialized
    */
   public VisuVersion getSerializedVersion()
   {
      return serializedVersion_;
   }
   
   /**
    * load properties from cvomversion.properties file (from the classpath)
    * @return the properties
    */
   private static Properties getVersionProperties()
   {
       Properties r = new Properties();
       URL u = com.torvevia.visualization.common.internal.VersionHelper.class.getClassLoader().getResource(VersionHelper.PATH_VIZ_PROPERTY_VERSION);
       InputStream ins = null;
       try
       {
           ins = u.openStream();
           r.load(ins);
           ins.close();
       }
       catch (IOException e)
       {
           throw new VisualizationInternalException(e);
       }
       return r;
   }
   
   static private Properties propertiesVersion = getVersionProperties();

   private VisuVersion currentVersion_;
   private VisuVersion serializedVersion_;
   
   private static final ILogger LOGGER = LoggerManager.getLogger(VersionHelper.class.getName());

   private static final String PATH_VIZ_PROPERTY_VERSION = "com/torvevia/visualization/resources/cvomversion.properties";
   private static final String PROP_XML_STRUCTURE_MAJOR = "majorXmlStructure";
   private static final String PROP_XML_STRUCTURE_MINOR = "minorXmlStructure";
   private static final String PROP_EXPECTED_VERSION = "expectedVersion";
}
