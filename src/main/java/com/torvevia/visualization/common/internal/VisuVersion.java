package com.torvevia.visualization.common.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Defines a version of Visu XML content.
 */
public class VisuVersion
{
   /**
    * Creates a version from its String representation
    * 
    * @param xmlContent string id that correspond to the version XML content serialized
    */
   public VisuVersion(String xmlContent)
   {
      int[] result = null;
      try
      {
         result = intArrayFromString(xmlContent ==null?FIRSTVERSION:xmlContent);
      }
      catch(Exception e)
      {
         LOGGER.debug("invalid string version :"+xmlContent);
         result = intArrayFromString(FIRSTVERSION);
      }
      
      if (result.length == XML_LENGTH)
      {
         majorXmlStructure_ = result[XML_STRUCTURE_MAJOR_POS];
         minorXmlStructure_ = result[XML_STRUCTURE_MINOR_POS];
         majorXmlContent_ = result[XML_CONTENT_MAJOR_POS];
         minorXmlContent_ = result[XML_CONTENT_MINOR_POS];
      }
      else
      {
         throw new VisualizationRuntimeException("VIZ_00074_ERR_VERSION_HAS_AN_INVAL", new Object[] {xmlContent});
      }
   }
   
   private String getXmlStructureVersion()
   {
      return String.valueOf(majorXmlStructure_)+VisuVersion.DOT+String.valueOf(minorXmlStructure_);
   }

   private String getXmlContentVersion()
   {
      return String.valueOf(majorXmlContent_)+VisuVersion.DOT+String.valueOf(minorXmlContent_);
   }
   
   /**
    * Same library (Cvom) version: the XML structure numbers are equal, whatever the XML content.
    * 
    * @param other version to compare with
    * @return true if both versions have the same XML structure
    */
   public boolean isSameCvomVersion(VisuVersion other)
   {
      return other != null && majorXmlStructure_ == other.majorXmlStructure_
         && minorXmlStructure_ == other.minorXmlStructure_;
   }

   /**
    * @param other version to compare with
    * @return true if the XML structure of this version is newer than the other's
    */
   boolean isNewerCvomVersion(VisuVersion other)
   {
      return majorXmlStructure_ > other.majorXmlStructure_
         || (majorXmlStructure_ == other.majorXmlStructure_ && minorXmlStructure_ > other.minorXmlStructure_);
   }

   /**
    * Returns the string representation of the XML version
    * XML version string id that is serialized/compared and that identifies the version of the XML content serialized
    *  
    * @return the string representation of the XML version
    */
   public String getXmlVersion()
   {
      return getXmlStructureVersion()+ VisuVersion.DOT + getXmlContentVersion();
   }
   
   /**
    * Returns the string representation of the version
    * 
    * @return the string representation of the version
    */
   public String toString()
   {
      return getXmlVersion();
   }
   
   /**
    * return an array containing the elements in the specified String. elements are separated by point.
    * 
    * @param b the string containing the elements
    * @return the array of int from string, elements separated by point.
    */
   private int[] intArrayFromString(String b) 
   {
      ArrayList signature = new ArrayList();
      StringTokenizer tokenizer = new StringTokenizer(b, DOT);
      while (tokenizer.hasMoreTokens())
      {
         signature.add(tokenizer.nextToken());
      }
     
      int[] count = new int[signature.size()];
      for (int i = 0; i <  signature.size(); i++)
      {
         final String s = (String)signature.get(i);
         count[i] = Integer.parseInt(s);
      }

      return count;
   }
   
   /**
    * Versions are equal if all their version numbers are equal
    * 
    * @param other to compare with
    * 
    * @return {@code true} if this {@code VisuVersion} object equals the other object
    */
   public boolean equals(Object other)
   {
      boolean equals = false;
      if (other instanceof VisuVersion)
      {
         VisuVersion other_ = (VisuVersion) other;

         equals =
            this.majorXmlStructure_  == other_.majorXmlStructure_ &&
            this.minorXmlStructure_  == other_.minorXmlStructure_ &&
            this.majorXmlContent_ == other_.majorXmlContent_ &&
            this.minorXmlContent_ == other_.minorXmlContent_;
      }
      return equals;
   }
   
   
   /**
    * Get hashCode
    * @return hashcode
    */
   public int hashCode()
   {
      return ((majorXmlStructure_ * 31 + minorXmlStructure_) * 31 + majorXmlContent_) * 31 + minorXmlContent_;
   }
   
   
   /** 
    * Major number of the XML version identifying the XML structure
    */
   static final int XML_STRUCTURE_MAJOR_POS = 0;
   
   /** 
    * Minor number of the XML version identifying the XML structure
    */
   static final int XML_STRUCTURE_MINOR_POS = 1;
   
   /** 
    * Major number of the XML version identifying the XML content
    */
   static final int XML_CONTENT_MAJOR_POS = 2;
   
   /** 
    * Minor number of the XML version identifying the XML content
    */
   static final int XML_CONTENT_MINOR_POS = 3;

   /**
    * Default Major number of the XML version identifying the XML content
    */
   static final String XMLCONTENT_MAJOR_DEFAULT = "0";
   
   /**
    * Default Minor number of the XML version identifying the XML content
    */
   static final String XMLCONTENT_MINOR_DEFAULT = "0";
   
   /** number of element in the version */
   private final static int XML_LENGTH = 4; 
   
   /** first version identifier */
   public static final String FIRSTVERSION = "1.0.0.0";
   
   /** separator in the version identifier */
   static final String DOT = ".";
   
   /** distinct attribute in the version identifier */
   private int majorXmlStructure_; 
   private int minorXmlStructure_; 
   private int majorXmlContent_; 
   private int minorXmlContent_; 
   
   
   /** standard logger */
   private static final ILogger LOGGER = LoggerManager.getLogger(VisuVersion.class.getName());

}
