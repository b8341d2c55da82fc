package com.torvevia.visualization.common.internal;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.MigrationManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Defines a version manager for Visu XML content.
 * 
 * @see ParentRegionKey
 */
public class VisuVersionManager
{
   /**
    * Creates a version manager for the current library version and the XML content serialized
    * 
    * @param xmlContent to set VisuVersionXml serialized.
    */
   public VisuVersionManager(String xmlContent)
   {
      currentVersion_= VersionHelper.getCurrentVersion(xmlContent);
   }

   /**
    * Creates a version manager that also holds the provider's migration manager.
    * 
    * @param xmlContent to set VisuVersionXml serialized.
    * @param migrationManager migrations of the provider's Migration files
    */
   public VisuVersionManager(String xmlContent, MigrationManager migrationManager)
   {
      this(xmlContent);
      migrationManager_ = migrationManager;
   }

   /**
    * @return the migration manager of the provider, null when none was given
    */
   public MigrationManager getMigrationManager()
   {
      return migrationManager_;
   }
   
   /**
    * Version the manager deals with
    * This Version is composed of
    * <ul>
    *   <li>majorXmlStructure and minorXmlStructure
    *   which identifies the structure of the XML implementation in terms of backward compatibility
    *   <li>majorXmlContent and minorXmlContent
    *   which identifies the XML semantics, property values, regions Id built on this XML structure. 
    *   This is seen in a backward compatibility point of view.
    * </ul>.
    * This Version associated to the current library
    * 
    * @return get the version associated to the version manager
    */
   public VisuVersion getCurrentVersion()
   {
      return currentVersion_;
   }
   
   /**
    * Add a migration region to be able to maintain Region/Property Ids versioning.
    *  
    * @param currentVersionXmlId The XML version the migration applies to
    * @param parentRegionKey Id of the upper visual context (can be "*" to be compatible with all parents)
    * @param regionKey Id of the visual context
    * 
    * @return the migration region to add region id or property id 
    */
   public MigrationRegion addRegionVersion(String currentVersionXmlId, String parentRegionKey, String regionKey)
   {
      ArrayList lstParentRegionKey = (ArrayList) migMap_.get(currentVersionXmlId);
      if (lstParentRegionKey == null) 
      {
         lstParentRegionKey=new ArrayList();
         migMap_.put(currentVersionXmlId, lstParentRegionKey);
      }
      ParentRegionKey parentregionkey = new ParentRegionKey(parentRegionKey, regionKey);
      MigrationRegion migr = new MigrationRegion(parentregionkey);
      if (lstParentRegionKey.contains(migr)) throw new VisualizationRuntimeException("VIZ_00075_ERR_DUPLICATE_KEY_IN_VIS",new Object[]{parentregionkey});
      
      lstParentRegionKey.add(migr);
      return migr;
   }
   
   /**
    * Get the current xmlId of the region whose key is given as parameter
    * 
    * @param xmlVersion version to set the object
    * @param parent Id of the upper visual context (can be "*" to be compatible with all parents)
    * @param key Id of the visual context
    *
    * @return the current Id of the region
    */
   public String getCurrentRegionId(String xmlVersion,String parent, String key)
   {
      String res=key;
      
      MigrationRegion migr =   getMigrationRegion(xmlVersion, parent, key);
      if (migr!=null)
      {
         res = migr.getCurrentRegionId(key);
      }
      return res;
   }

   /**
    * Get the current xmlId of the property whose key is given as parameter
    * 
    * @param xmlVersion version to set the object
    * @param parent Id of the upper visual context (can be "*" to be compatible with all parents)
    * @param region Id of the visual context
    * @param key Id of the property
    *
    * @return the current Id of the property
    */
   public String getCurrentPropertyId(String xmlVersion,String parent, String region, String key)
   {
      String res=key;
      
      MigrationRegion migr = getMigrationRegion(xmlVersion, parent, region);
      if (migr!=null)
      {
         res = migr.getCurrentPropertyId(key);
      }
      return res;
   }
   
   
   
   
   /**
    * retrieve the MigrationRegion corresponding to the given parameters
    * 
    * @param xmlVersionOld version to set the object
    * @param parent Id of the upper visual context (can be "*" to be compatible with all parents)
    * @param key Id of the visual context
   
    * @return null if none found
    */
   public MigrationRegion getMigrationRegion(String xmlVersionOld,String parent, String key)
   {
      MigrationRegion res=null;
      
      // a missing version is treated as the first version
      String xmlVersion = xmlVersionOld;
      if (xmlVersion == null || xmlVersion.length() == 0)
      {
         xmlVersion=VisuVersion.FIRSTVERSION;
      }
      
      VisuVersion importedVersion = new VisuVersion(xmlVersion);
      
      if (!currentVersion_.equals(importedVersion))
      {
         String mapKey = importedVersion.getXmlVersion();
         if (migMap_.containsKey(mapKey))
         {
            ArrayList lstParentRegionKey = (ArrayList)migMap_.get(mapKey);
            ParentRegionKey prk = new ParentRegionKey(parent,key);
            int nb=lstParentRegionKey.size();
            for(int i=0;i<nb;i++)
            {
               MigrationRegion rm = (MigrationRegion)lstParentRegionKey.get(i);
               if (rm.getKey().equals(prk))
               {
                  res = rm;
                  break;
               }
            }
         }
      }
      return res;
   }

   /** Current version to handle */ 
   private VisuVersion currentVersion_;
   
   /** Migrations of the provider */
   private MigrationManager migrationManager_;

   /** Maps an XML version to its list of MigrationRegion */
   private HashMap migMap_ = new HashMap();
}
