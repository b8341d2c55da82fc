/*
 * Bundles an XmlReader with the library's current version and the version read from the serialized
 * content, so reading code can compare the two. All three fields can be replaced through setters.
 */
package com.torvevia.visualization.common.internal;

import com.torvevia.visualization.util.xml.XmlReader;

public class XmlReaderVersion
{
   /**
    * No argument is checked; either version may be null, which the comparison below accepts.
    */
   public XmlReaderVersion(XmlReader xmlReader, VisuVersion currentVersion,
         VisuVersion serializedVersion)
   {
      xmlReader_ = xmlReader;
      currentVersion_ = currentVersion;
      serializedVersion_ = serializedVersion;
   }
   public VisuVersion getCurrentVersion()
   {
      return currentVersion_;
   }
   public void setCurrentVersion(VisuVersion currentVersion)
   {
      this.currentVersion_ = currentVersion;
   }
   public VisuVersion getSerializedVersion()
   {
      return serializedVersion_;
   }
   public void setSerializedVersion(VisuVersion serializedVersion)
   {
      this.serializedVersion_ = serializedVersion;
   }
   public XmlReader getXmlReader()
   {
      return xmlReader_;
   }
   public void setXmlReader(XmlReader xmlReader)
   {
      this.xmlReader_ = xmlReader;
   }
   
   /**
    * @return <code>true</code> if <code>currentVersion_</code> equals <code>serializedVersion_</code> 
    *          or currentVersion is null or serializedVersion is null, <code>false</code> otherwise
    */
   public boolean currentVersionEqualsSerializedVersion()
   {
      boolean res = true;
      if (currentVersion_ != null && serializedVersion_ != null)
      {
         res = currentVersion_.equals(serializedVersion_);
      }
      return res;
   }
   
   private XmlReader xmlReader_;
   private VisuVersion currentVersion_;
   private VisuVersion serializedVersion_;
    
   
}
