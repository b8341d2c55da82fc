package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigProperty;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigRegion;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigration;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrationRegion;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrationRegionRef;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrationTemplate;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrations;
import com.torvevia.visualization.util.ResourceResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Migration manager is a class which stores the different migration done between versions
 * This manager is an entry point to get a reference to the right graphic type and id to manage
 * multiple versions of a same OV visualization.
 */
public final class MigrationManager
{
   /**
    * Logger.
    */
   private static final ILogger LOGGER = LoggerManager
   .getLogger(MigrationManager.class);

   /**
    * Associative collection of migrated properties for all versions. We map a mixed key formed
    * from region identifier and property identifier with arraylist containing for each parent 
    * (propertyUid, parentGraphicId) and for each version the associated migration property from 
    * old to new identifiers for properties. 
    */
   private final HashMap<String,ArrayList<MigrationProperty>> allProviderMigratedProperties_;
   
   /**
    * Associative collection of migrated properties for <b>current</b> version. We map a string version 
    * with the associated matching migration property from old to new identifiers for properties. We 
    * manage here explicit and implicit migrations, identifiers used here are the current one mixing 
    * CVOM and provider specific identifiers.
    */
   private final HashMap<String,ArrayList<MigrationProperty>> versionProviderMigratedProperties_;

   /**
    * Associative collection of migrated regions for current version.
    */
   private final HashMap<String,Map<String,String>> versionProviderMigratedRegions_;
   
   /**
    * Associative collection of template versions and
    * the new graphic Id.
    */
   private final Map<String, String > migTemplateMap_;

   /**
    * Default constructor of the Migration Manager.
    *
    * @param xmlContentVersion Content visuModel version.
    * @param xmlCommonsMigrations xmlCommonsMigrations value.
    * @param xmlProviderMigrations xmlProviderMigrations value.
    */
   public MigrationManager(String xmlContentVersion, XMLMigrations xmlCommonsMigrations,                            
         XMLMigrations xmlProviderMigrations)
   {
      allProviderMigratedProperties_ = new HashMap<String, ArrayList<MigrationProperty>>();
      HashMap<String, ArrayList<MigrationProperty>> allCvomMigratedProperties = new 
         HashMap<String, ArrayList<MigrationProperty>>();
      migTemplateMap_ = new HashMap<String, String>();         

      // Template migrations are read from the common resource only; a later entry with the same
      // version overwrites an earlier one.
      if (xmlCommonsMigrations != null && xmlCommonsMigrations.m_MigVisuTemplate != null)
      {
         ArrayList<XMLMigrationTemplate> migTemplate = 
            xmlCommonsMigrations.m_MigVisuTemplate.m_list_MigrationTemplate;
         if (migTemplate != null)
         {
            for (int i = 0; i < migTemplate.size(); i++)
            {
               XMLMigrationTemplate xvt = migTemplate.get(i);
               migTemplateMap_.put(xvt.m_a_version, xvt.m_a_newGraphicId);
            }
         }
      }

      // Update with common migrations. Fill also a per version container for further use in auto mode
      HashMap<String, ArrayList<MigrationProperty>> versionCvomMigratedProperties = new 
      HashMap<String, ArrayList<MigrationProperty>>();
      
      HashMap<String,Map<String,String>> versionCvomMigratedRegions = new 
         HashMap<String,Map<String,String>>();      
      
      // The common data must be filled before the provider data, because the merge loop below
      // reads versionCvomMigratedProperties.
      fillManualAndVersionMode(xmlCommonsMigrations, 
            allCvomMigratedProperties, 
            versionCvomMigratedProperties, 
            versionCvomMigratedRegions,
            true);
      

      versionProviderMigratedProperties_ = 
         new HashMap<String, ArrayList<MigrationProperty>>();
      versionProviderMigratedRegions_ = new HashMap<String, Map<String,String>>();

      fillManualAndVersionMode(xmlProviderMigrations, 
            allProviderMigratedProperties_, 
            versionProviderMigratedProperties_, 
            versionProviderMigratedRegions_,
            false);
      
      for (String version : versionProviderMigratedProperties_.keySet())
      {
         String cvomVersion = version.substring(0,3);
         ArrayList<MigrationProperty> matchingCvomProperties = versionCvomMigratedProperties.get(cvomVersion); 
         if ((versionProviderMigratedProperties_.get(version) != null) && (matchingCvomProperties != null))
         {            
            // Common properties are appended to the provider list of the same version in place, so
            // provider entries come first and win in getCurrentPropertyId, which returns the first
            // match.
            versionProviderMigratedProperties_.get(version).addAll(matchingCvomProperties);
         }
      }   
      // Runs after the version merge; for a shared region/property key the common entries are
      // appended after the provider entries.
      for (Map.Entry<String, ArrayList<MigrationProperty>> entry : allCvomMigratedProperties.entrySet())
      {
         ArrayList<MigrationProperty> providerList = allProviderMigratedProperties_.get(entry.getKey());
         if (providerList != null)
         {
            providerList.addAll(entry.getValue());
         }
         else
         {
            allProviderMigratedProperties_.put(entry.getKey(), entry.getValue());
         }
      }
   }

   /**
    * Fill manual and version mode automatic migration information.
    * @param xmlMigrations XML resources for migrations.
    * @param allMigratedProperties Container for all manual migrated properties stored by a unique 
    * key containing old region and property ids.
    * @param versionMigratedProperties Container for all automatic migrated properties by version.
    * @param versionMigratedRegions Container for all migrated regions.
    * @param cvom Is common core.
    */
   private void fillManualAndVersionMode(XMLMigrations xmlMigrations, 
            HashMap<String, ArrayList<MigrationProperty>> allMigratedProperties, 
            HashMap<String, ArrayList<MigrationProperty>> versionMigratedProperties,
            HashMap < String, Map < String, String >> versionMigratedRegions,
            boolean cvom)
   {
      // A null resource leaves every container untouched; a non-null one must carry non-null
      // region and migration lists, or the loops throw NullPointerException.
      if (xmlMigrations != null)
      {
         // First we fill the explicit manual properties migration container.
         ArrayList<XMLMigrationRegion> migrationRegions =
            xmlMigrations.m_list_MigrationRegion;
         for (int i = 0; i < migrationRegions.size(); i++)
         {
            XMLMigrationRegion xmr = migrationRegions.get(i);
            for (int k = 0; k < xmr.m_list_MigProperty.size(); k++)
            {
               XMLMigProperty xmp = xmr.m_list_MigProperty.get(k);
               MigrationProperty mp =
                  new MigrationProperty(xmp, xmr);
               ArrayList<MigrationProperty> listMigrated =
                  allMigratedProperties.get(mp.getKey());
               if (listMigrated == null)
               {
                  // first migration registered for this key
                  listMigrated = new ArrayList<MigrationProperty>();
               }
               listMigrated.add(mp);
               // The put is needed only when the list was just created, but repeating it for an
               // existing list is harmless.
               allMigratedProperties.put(mp.getKey(), listMigrated);
            }
         }

         // Second we fill the automatic migration container.
         ArrayList<XMLMigration> migrations = xmlMigrations.m_list_Migration;
         for(int i = 0; i < migrations.size(); i++)
         {
            XMLMigration xm = migrations.get(i);
            // The common and provider key formats differ, so the boolean decides which format the
            // key gets.
            String keyVersion = getKeyVersion(xm, cvom);
            ArrayList<MigrationProperty> currentVersionProperties = versionMigratedProperties.get(keyVersion);
            if (currentVersionProperties == null)
            {
               currentVersionProperties = new ArrayList<MigrationProperty>();
               versionMigratedProperties.put(keyVersion, currentVersionProperties);
            }
            // Each migration element replaces the region map of its version, so if two elements
            // share a version only the last one's region mappings survive, while properties
            // accumulate in the shared list.
            Map<String,String> currentVersionRegions = new HashMap<String,String>();
            versionMigratedRegions.put(keyVersion, currentVersionRegions);

            // Get the migration region for the current version and fill
            // the datas for each property it contains.
            // Also append the properties from the manual mode where you get
            // information from the version and a list of region reference
            // id (which is supposed to have a single correspondance per loop).
            for (XMLMigrationRegion xmr : xm.m_list_MigrationRegion) 
            {             
               for (XMLMigProperty xmlProp : xmr.m_list_MigProperty)
               {
                  currentVersionProperties.add(new MigrationProperty(xmlProp, xmr));
               }
               for (XMLMigRegion xmlMigr : xmr.m_list_MigRegion)
               {
                  currentVersionRegions.put(xmlMigr.m_a_OldId, xmlMigr.m_a_CurrentId);
               }               
            }           
            
            // References are resolved against this resource's own region list, through the manual
            // container filled in the first pass, so the first pass must run before this loop.
            for (XMLMigrationRegionRef xmrr : xm.m_list_MigrationRegionRef)
            {
               XMLMigrationRegion xmr = 
                  getMigrationRegion(xmlMigrations.m_list_MigrationRegion.iterator(),
                     xmrr.m_a_InternalRefId);
               // A reference to an unknown internal id is skipped silently.
               if (xmr != null)
               {
                  fillVersionMigratedProperties(currentVersionProperties, xmr, allMigratedProperties);
               }
            }
         }                  
      }         
   }


   /**
    * Compute key version based on xml migration element and cvom indicator.
    * @param mig XML migration.
    * @param cvom Is common core.
    * @return Key version.
    */
   private String getKeyVersion(XMLMigration mig, boolean cvom)
   {
      if (cvom)
      {
         return mig.m_a_version;
      }
      if ((mig.m_a_versionProvider == null) || mig.m_a_versionProvider.equals("0.0"))
      {
         return mig.m_a_version + ".0.0";
      }
      return mig.m_a_version + "." + mig.m_a_versionProvider;
   }
   
   /**
    * Return migrationRegion identified by internal id.
    * @param iterMigRegions iterator on migration regions.
    * @param internalRefId internal id.
    * @return migration region or null.
    */
   private XMLMigrationRegion getMigrationRegion(Iterator<XMLMigrationRegion> iterMigRegions, String internalRefId)
   {
      XMLMigrationRegion xmr;
      while( iterMigRegions.hasNext())
      {
         xmr = iterMigRegions.next();
         if(xmr.m_a_InternalId.equals(internalRefId))
         {
            return xmr;
         }
      }
      return null;      
   }
   
   /**
    * Fill automatic properties migration for a given migration region.
    *
    * @param currentVersionProperties current version properties container.
    * @param xmr XML migration region.
    * @param allMigratedProperties all manually managed migrated properties.
    */
   private void fillVersionMigratedProperties( 
         ArrayList<MigrationProperty> currentVersionProperties,
         XMLMigrationRegion xmr,
         Map<String,ArrayList<MigrationProperty>> allMigratedProperties)
   {
      // Only manual entries whose parent uid equals the region's parent uid exactly are copied; no
      // wildcard matching is done here.
      for (XMLMigProperty xmlMprop : xmr.m_list_MigProperty)
      {
         // The manual container must hold every referenced region/property key; a missing key
         // yields null and the loop throws NullPointerException.
         ArrayList<MigrationProperty> mps = 
            allMigratedProperties.get(
                  MigrationProperty.getKey(xmr.m_a_Id, xmlMprop.m_a_OldId));
         for (MigrationProperty mp: mps)
         {
            if (mp.getParentUid().equals(xmr.m_a_parentUid))
            {
               currentVersionProperties.add(mp);
            }
         }
      }
   }   

   /**
    * Return the current property identifier for a property of the given version.
    * @param version Content version.
    * @param parentRegionUid parent region uid.
    * @param regionId old region identifier.
    * @param propertyId old property identifier.
    * @return New property identifier, or the given one when no migration matches.
    */
   public String getCurrentPropertyId(String version, String parentRegionUid, String regionId,
         String propertyId)
   {
      // A version with no registered migration gives null here, and the given id is returned.
      ArrayList<MigrationProperty> migProps = versionProviderMigratedProperties_.get(version);
      if (migProps == null)
      {
         return propertyId;
      }
      for (MigrationProperty migProp : migProps)
      {
         // '*' becomes ".*" on both sides, so the stored parent uid works as a regular expression
         // matched against the whole given uid; other regex metacharacters in a uid are not
         // escaped.
         String key2 = parentRegionUid.replaceAll("\\*", ".*");
         String key1 = migProp.getParentUid().replaceAll("\\*", ".*");
         Pattern p = Pattern.compile(key1);
         Matcher m = p.matcher(key2);
         boolean result = m.matches();
         if (result && migProp.getOldRegionId().equals(regionId)
               && migProp.getOldPropId().equals(propertyId))
         {
            // The first matching entry in list order is returned.
            return migProp.getNewPropId();
         }
      }
      return propertyId;
   }

   /**
    * Return the current region identifier for a given property.
    * @param version Content version.
    * @param parentRegionUid parent region uid.
    * @param regionId old region identifier.
    * @param propertyId old property identifier.
    * @return New region identifier.
    */
   public String getCurrentRegionId(String version, String parentRegionUid, String regionId,
         String propertyId)
   {
      // The version argument is not used; the lookup covers all versions through the manual
      // container. If nothing matches, the result holds a null migration property.
      ContextMigration cm = getContextMigration(parentRegionUid, regionId, propertyId);
      return cm.getNewRegionId();
   }

   /**
    * Return the current region identifier from the migrated regions of the given version.
    * @param xmlVersion Content version.
    * @param parentRegionUid parent region uid.
    * @param regionId old region identifier.
    * @return New region identifier.
    */
   @Deprecated
   public String getCurrentRegionId(String xmlVersion, String parentRegionUid, String regionId)
   {
      // Throws NullPointerException for an unregistered version, and returns null for an unmapped
      // region.
      return versionProviderMigratedRegions_.get(xmlVersion).get(regionId);
   }

   /**
    * Compute the context migration for a given property id. Return the
    * Context Migration containing the translation if it exist.
    * @param regionN1Graphic graphic of the old id property.
    * @param oldRegionN1Id id of the old parent region of the property.
    * @param oldPropertyId the property id from version N+1.
    * @return Context migration
    */
   ContextMigration getContextMigration(
         String regionN1Graphic,String oldRegionN1Id,String oldPropertyId)
   {
      ArrayList<MigrationProperty> listMrp = allProviderMigratedProperties_
      .get(MigrationProperty.getKey(oldRegionN1Id, oldPropertyId));
      MigrationProperty mrp = null;
      if(listMrp != null)
      {
         // looking whether we have a match on graphic id
         for(MigrationProperty curmrp : listMrp)
         {
            if(curmrp.getParentUid().equals(regionN1Graphic))
            {
               mrp = curmrp;
               break;
            }
         }

         boolean info = LOGGER.isInfoEnabled();
         // looking whether we have a match on pattern
         Iterator<MigrationProperty> iter = listMrp.iterator();
         // The pattern pass runs only when the exact pass found nothing, and it stops at the first
         // match.
         while(iter.hasNext() && mrp == null)
         {
            MigrationProperty curmrp = iter.next();

            if(curmrp != null)
            {
               String key2 = regionN1Graphic.replaceAll(
                     "\\*", ".*");
               String key1 = curmrp.getParentUid().replaceAll(
                     "\\*", ".*");
               Pattern p = Pattern.compile(key1);
               Matcher m = p.matcher(key2);
               boolean result = m.matches();
               if(result)
               {
                  mrp = curmrp;
                  if(info)
                  {
                     LOGGER.info("Manual migration called for property '"
                           +curmrp.getOldPropId()+
                           "' in region '"+curmrp.getOldRegionId()+"'\n\t"
                           +"Please update your code with new Ids, region : '"  +
                           (curmrp.getNewRegionId() == null ?
                                 curmrp.getOldRegionId() : 
                                 curmrp.getNewRegionId()) +"' property : '"+
                              curmrp.getNewPropId()+"'");
                  }
               }
            }
         }
      }
      // Returned even when mrp stays null, so callers get a context in every case.
      ContextMigration context = new ContextMigration(regionN1Graphic, oldRegionN1Id,
            oldPropertyId, mrp);
      return context;
   }
   
   /**
    * Compute the context list of possible context migrations 
    * for automatic migration mode for a given property id. 
    * List will only contain one element when automatic migration 
    * concerns only one regionId for a given version. However, it 
    * can happen than several regions are merged during an automatic 
    * migration. In this case a list of context migration must be 
    * managed, containing all the possible context for a matching property.
    * @param version Content version.
    * @param oldRegionN1Graphic the graphicId of the property taken from the old Id.
    * @param oldRegionN1Id id of the old parent region of the property.
    * @param oldPropertyId the old property identifier.
    * @return Context migration.
    */
   ContextMigration getMatchingContextMigrationForAutomatic(
         String version, 
         String oldRegionN1Graphic,
         String oldRegionN1Id,
         String oldPropertyId)
   {
      ArrayList<ContextMigration> cms = getContextMigrationForAutomaticMigration(version,
            oldRegionN1Graphic, 
            oldRegionN1Id, 
            oldPropertyId);
      
      // An empty result gives null here, not an empty context.
      if(cms.size() == 0)
      {
         return null;
      }
      if(cms.size() == 1)
      {
         return cms.get(0);
      }
      // With several merged regions, an entry whose graphic id equals the requested one is
      // preferred; otherwise the first candidate is used.
      for(ContextMigration cm : cms)
      {  
         if (cm.getGraphicId().equals(oldRegionN1Graphic))
         {
            return cm;
         }
      }   
      // we should never arrive here
      return cms.get(0);
   }
   
   /**
    * Try to find a registered migration for the given template version.
    * @param version Content version.
    * @return Template migration registered for the given version.
    */
   String getNewGraphicIdFromTemplateVersion(String version)
   {
      // Null when no template migration is registered for the version.
      return migTemplateMap_.get(version);
   }


   /**
    * Compute the context list of possible context migrations 
    * for automatic migration mode for a given property id and content version. 
    * List will only contain one element when automatic migration 
    * concerns only one regionId for a given version. However, it 
    * can happen than several regions are merged during an automatic 
    * migration. In this case a list of context migration must be 
    * managed, containing all the possible context for a matching property.
    * @param version Content version.
    * @param oldRegionN1Graphic char graphic id.
    * @param oldRegionN1Id id of the old parent region of the property.
    * @param oldPropertyId the old property identifier.
    * @return Context migrations.
    */
   ArrayList<ContextMigration> getContextMigrationForAutomaticMigration(
         String version, 
         String oldRegionN1Graphic,
         String oldRegionN1Id,
         String oldPropertyId)
   {
      ArrayList<ContextMigration> matchingMigrations = new ArrayList<ContextMigration>();
      // An unknown version gives an empty list, not null.
      ArrayList<MigrationProperty> listMrp = versionProviderMigratedProperties_.get(version);
      
      // comparison on key comparison will not take into account property content (byte[]) 
      // based comparison on key works well for default graphics and its properties as there 
      // are no translations in the context
      String migPropsKey = MigrationProperty.getKey(oldRegionN1Id, oldPropertyId);     
      if(listMrp != null)
      {
         // looking whether we have a match on pattern
         for (MigrationProperty curmrp : listMrp)
         {
            if (curmrp != null)
            {
               // A candidate must have the same region/property key and a parent uid pattern that
               // matches the graphic id.
               if ((curmrp.getKey().equals(migPropsKey))
                     && isPublicGraphicIdMatchingPattern(oldRegionN1Graphic, curmrp.getParentUid()))
               {
                  ContextMigration context = new ContextMigration(oldRegionN1Graphic, oldRegionN1Id,
                     oldPropertyId, curmrp);
                  matchingMigrations.add(context);
               }               
            }
         }
      }
      return matchingMigrations;
   }
   
   /**
    * Compare whether or not an input publicGraphicId is matching a pattern taking to account '*' 
    * character used for region merging purpose in visufactory.
    *
    * @param publicGraphicId : current public graphic id.
    * @param pattern : input pattern.
    * @return True if matches.
    */
   static boolean isPublicGraphicIdMatchingPattern(String publicGraphicId, String pattern)
   { 
      // Wildcards are expanded on both sides, e.g. graphic "bar*" becomes "bar.*" and matches
      // pattern "bar.*" literally as regex text, and pattern "*" matches any id.
      String key2 = publicGraphicId.replaceAll(
         "\\*", 
         ".*");
      String key1 = pattern.replaceAll(
         "\\*", 
         ".*");     
      
      Pattern p = Pattern.compile(key1);
      Matcher m = p.matcher(key2);
      boolean result = m.matches();            
      return result;
   }

   /**
    * Build the map of depends migrations, for all versions when the
    * given version is null.
    * @param version Version.
    * @return The new list of depends migrations.
    */
   Map<String,DependsMigration> initDependsMigrationImpl(String version)
   {
      HashMap<String,DependsMigration> returnedList = 
         new HashMap<String,DependsMigration>();
      // A null version gathers implementations from all manual and common properties; otherwise
      // only the given version's list is used.
      if(version == null)
      {
         Collection<ArrayList<MigrationProperty>> allMigProps
            = allProviderMigratedProperties_.values();
         Iterator<ArrayList<MigrationProperty>> iter = allMigProps.iterator();
         while(iter.hasNext())
         {
            fillDependsMigrationList(iter.next(),returnedList,null);
         }
      }
      else
      {
         ArrayList<MigrationProperty> listMigProps 
            = versionProviderMigratedProperties_.get(version);
         if((listMigProps != null) && (listMigProps.size() != 0))
         {
            fillDependsMigrationList(listMigProps,returnedList,version);
         }
      }
      return returnedList;
   }

   /**
    * Fill the list of Depends Properties migration for a given migration region.
    *
    * @param migrationRegionList list of migration region.
    * @param returnedList list of implementation classes.
    * @param version version.
    */
   private void fillDependsMigrationList(ArrayList<MigrationProperty> migrationRegionList,
         HashMap<String,DependsMigration> returnedList,
         String version)
   {
      Iterator<MigrationProperty> iterMigProp = migrationRegionList.iterator();
      while(iterMigProp.hasNext())
      {
         MigrationProperty mp = iterMigProp.next();
         if(mp.getMode() == VisuMigrationMode.DEPENDSPROPERTIES)
         {
            // One instance per implementation class name; later properties naming the same class
            // reuse it, so the version is set only once.
            if(!returnedList.containsKey(mp.getImplMigration()))
            {
               try
               {
                  DependsMigration dependsMig = 
                     (DependsMigration)ResourceResolver.getInstanceOf(mp.getImplMigration());
                  // Null version when built for all versions.
                  dependsMig.setVersion(version);
                  returnedList.put(mp.getImplMigration(),dependsMig);
               }
               catch (VisualizationInternalException e)
               {
                  // A class that cannot be created is logged and left out of the map, so the build
                  // goes on without it.
                  if (LOGGER.isErrorEnabled())
                  {
                     LOGGER.error(
                           "Exception while trying to instantiate class "
                           + mp.getImplMigration(), e);
                  }
               }
            }
         }
      }
   }
   
   /**
    * Migrate a value for a given property.
    * The property is not necessary visible on region.
    *
    * @param mp Migration property.
    * @param newProperty New property to be updated.
    * @param value Formatted string value from explorer data grid in target
    * version (dest-layer).
    * @return Migration result.
    */
   boolean migrateManualPropertyWithMigrationValues(
         MigrationProperty mp,
         IProperty newProperty,
         String value)
   {
      // Automatic-only properties take the given value unchanged, with no value mapping.
      if (mp.isAutomaticOnly())
      {
         VisuObject newVo = VisuObject.create(
            newProperty.getPropertyDef().getType(), value);
         newProperty.setPropertyValue(newVo);         
         return true;
      }

      String newValue = mp.getNewValue(value);
      // No mapped value means the migration fails and the property is not changed.
      if (newValue == null)
      {
         return false;
      }

      VisuObject newVo = VisuObject.create(
         newProperty.getPropertyDef().getType(), newValue);
      newProperty.setPropertyValue(newVo);
      return true;
   }   
   

   /**
    * Key made of a parent uid and a region id.
    */
   static class ParentRegionKey
   {
      private static final String ALL_PARENT = "\\*";
      private static final String ALL_REGEXP = ".*";
      private final String parentUid_;
      private final String regionId_;

      ParentRegionKey(String parent, String region)
      {
         parentUid_ = parent;
         regionId_ = region;
      }

      /**
       * The argument's parent//region is the pattern and this key is the matched text, so the call
       * is not symmetric.
       */
      boolean matches(ParentRegionKey prk)
      {
         // "//" joins the two parts so a region id cannot merge into the parent uid in the
         // pattern.
         String key1 = parentUid_ + "//" + regionId_;
         key1 = key1.replaceAll(ALL_PARENT, ALL_REGEXP);
         String key2 = prk.parentUid_ + "//" + prk.regionId_;
         key2 = key2.replaceAll(ALL_PARENT, ALL_REGEXP);
         Pattern p = Pattern.compile(key2);
         Matcher m = p.matcher(key1);
         return m.matches();
      }

      @Override
      public boolean equals(Object obj)
      {
         boolean result = false;
         if(obj instanceof ParentRegionKey)
         {
            ParentRegionKey prk = (ParentRegionKey) obj;
            // Equality is exact text comparison, with no wildcard handling, which keeps it
            // consistent with hashCode; null fields throw NullPointerException.
            result = parentUid_.equals(prk.parentUid_) && regionId_
                  .equals(prk.regionId_);
         }
         return result;
      }

      @Override
      public int hashCode()
      {
         return HashCodeHelper.hash(HashCodeHelper.hash(23,
               parentUid_), regionId_);
      }

      @Override
      public String toString()
      {
         String result = "parent Uid=" + parentUid_ + "  region Id=" + regionId_;
         return result;
      }
   }   
}
