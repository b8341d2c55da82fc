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
 * Class managing the migration of graphic from a version of the graphic a new one
 *
 *
 */
public final class MigrationManager
{
    /**
     * One logger is shared by all instances.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(MigrationManager.class);

    /**
     * Manual-mode map from property key to every migration with that key. Core entries are copied
     * in last.
     */
    private final HashMap<String, ArrayList<MigrationProperty>> allProviderMigratedProperties_;
    /**
     * Automatic-mode map from version key to its ordered list of migrations. Lookups take the
     * first match, so order matters.
     */
    private final HashMap<String, ArrayList<MigrationProperty>> versionProviderMigratedProperties_ = new HashMap<String, ArrayList<MigrationProperty>>();
    /**
     * Version key to a map of old region id to current region id.
     */
    private final HashMap<String, Map<String, String>> versionProviderMigratedRegions_ = new HashMap<String, Map<String, String>>();
    /**
     * Template version to new graphic id, taken from the core migrations only.
     */
    private final Map<String, String> migTemplateMap_ = new HashMap<String, String>();

    /**
     * Create the migration manager from migration xml documents
     * @param xmlContentVersion - version of the xml containing the regionProperty
     * @param xmlCommonsMigrations - common (cvom core) migrations
     * @param xmlProviderMigrations - provider migrations
     */
    public MigrationManager(String xmlContentVersion, XMLMigrations xmlCommonsMigrations, XMLMigrations xmlProviderMigrations)
    {
        // Filled below with the provider data; the core data is then appended for matching keys.
        allProviderMigratedProperties_ = new HashMap<String, ArrayList<MigrationProperty>>();
        HashMap<String, ArrayList<MigrationProperty>> allCvomMigratedProperties = new HashMap<String, ArrayList<MigrationProperty>>();

        //Fill the Hashmap regarding template ID - version / createGraphic impl
        if ((xmlCommonsMigrations != null) && (xmlCommonsMigrations.m_MigVisuTemplate != null))
        {
            // Both the template container and its list may be missing, and either case leaves the
            // map empty.
            ArrayList<XMLMigrationTemplate> migTemplate = xmlCommonsMigrations.m_MigVisuTemplate.m_list_MigrationTemplate;
            if (migTemplate != null)
            {
                for (int i = 0; i < migTemplate.size(); i++)
                {
                    XMLMigrationTemplate xvt = migTemplate.get(i);
                    // A repeated template version keeps the last new graphic id.
                    migTemplateMap_.put(xvt.m_a_version, xvt.m_a_newGraphicId);
                }
            }
        }

        // Version to merge cvom and provider migrations
        HashMap<String, ArrayList<MigrationProperty>> versionCvomMigratedProperties = new HashMap<String, ArrayList<MigrationProperty>>();
        // Built so that it can be passed to the fill method. It is not read afterwards.
        HashMap<String, Map<String, String>> versionCvomMigratedRegions = new HashMap<String, Map<String, String>>();

        // 0) Fill allCvomMigratedProperties and versionCvomMigratedProperties from xml between <manual-migration> (useless if null)
        fillManualAndVersionMode(xmlCommonsMigrations, allCvomMigratedProperties, versionCvomMigratedProperties, versionCvomMigratedRegions, true);

        // 1) Fill allProviderMigratedProperties_ and versionProviderMigrated Properties_ from xml between <manual-migration> (useless if null)
        fillManualAndVersionMode(xmlProviderMigrations, allProviderMigratedProperties_, versionProviderMigratedProperties_,
                versionProviderMigratedRegions_, false);

        // 2) add keys of core properties if the version is the same on the two versions
        for (String version : versionProviderMigratedProperties_.keySet())
        {
            // Maps a provider key to a core key by its first three characters, for example "5.1.0"
            // becomes "5.1". This only holds for one-digit major and minor numbers.
            String cvomVersion = version.substring(0, 3); // version is 5.1.0 or 5.2.0.
            ArrayList<MigrationProperty> matchingCvomProperties = versionCvomMigratedProperties.get(cvomVersion);

            // A provider version with no core entry for its prefix keeps only its own migrations.
            if ((versionProviderMigratedProperties_.get(version) != null) && (matchingCvomProperties != null))
            {
                // Changes the provider list in place. Core migrations go after provider ones, so a
                // first-match search prefers the provider's entry.
                versionProviderMigratedProperties_.get(version).addAll(matchingCvomProperties);
            }
        }

        // For a key shared with the provider, the core entries are appended after the provider ones.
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
     * Fill the listMigratedProperties with all the information from xml MigrationList. If the map contains entries
     * they are kept <br/>
     * <br/>The input List is
     * <br/>1) version A1 B1 .... This is associated to a manual mode of migration where all
     * versions are present at the start of the application . The restoreManualModeFromVersion
     * needs to be called and the uid is not taken into account but the version is important
     *
     * @param xmlMigrations - migration Xml read from the file
     * @param allMigratedProperties - Properties added to the manual-migration only
     * @param versionMigratedProperties - properties added to the <migration> tag. here the uid are not set
     * @param versionMigratedRegions - regions added to the <migration> tag. here the uid are not set
     * @param cvom - true if we use cvom core dates to match the manual migration.
     */
    private void fillManualAndVersionMode(XMLMigrations xmlMigrations, HashMap<String, ArrayList<MigrationProperty>> allMigratedProperties,
            HashMap<String, ArrayList<MigrationProperty>> versionMigratedProperties,
            HashMap<String, Map<String, String>> versionMigratedRegions, boolean cvom)
    {
        // Manual mode
        if (xmlMigrations != null)
        {
            // This list and each nested list are iterated without null checks, so they must be
            // present.
            ArrayList<XMLMigrationRegion> migrationRegions = xmlMigrations.m_list_MigrationRegion;
            for (int i = 0; i < migrationRegions.size(); i++)
            {
                XMLMigrationRegion xmr = migrationRegions.get(i);
                for (int k = 0; k < xmr.m_list_MigProperty.size(); k++)
                {
                    // properties may have sub properties (info reported inside with the region id)
                    XMLMigProperty xmp = xmr.m_list_MigProperty.get(k);
                    // The key combines region id and old property id, so several parent uids can
                    // share one list.
                    MigrationProperty mp = new MigrationProperty(xmp, xmr);
                    // Lists are kept, so a key already in the map collects more entries.
                    ArrayList<MigrationProperty> listMigrated = allMigratedProperties.get(mp.getKey());
                    if (listMigrated == null)
                    {
                        listMigrated = new ArrayList<MigrationProperty>();
                    }
                    listMigrated.add(mp);
                    // Putting the same list again has no effect, and a new list gets registered
                    // here.
                    allMigratedProperties.put(mp.getKey(), listMigrated);
                }
            }

            // Automatic mode
            ArrayList<XMLMigration> migrations = xmlMigrations.m_list_Migration;
            // Automatic mode: each migration adds to the list for its version key.
            for (int i = 0; i < migrations.size(); i++)
            {
                XMLMigration xm = migrations.get(i);

                // The core key is the raw version, and the provider key follows getKeyVersion's
                // rules.
                String keyVersion = getKeyVersion(xm, cvom);  // version is 5.1.0 or 5.2.0

                // currentVersion keys are used to fill VersionMigratedProperties_ (properties used for automatic call only)
                ArrayList<MigrationProperty> currentVersionProperties = versionMigratedProperties.get(keyVersion);
                // Migrations with the same version key add to one shared property list.
                if (currentVersionProperties == null)
                {
                    currentVersionProperties = new ArrayList<MigrationProperty>();
                    versionMigratedProperties.put(keyVersion, currentVersionProperties);
                }
                // Unlike the property list, the region map is replaced. Only the last migration
                // for a version key keeps its region renames.
                Map<String, String> currentVersionRegions = new HashMap<String, String>();
                // A repeat of keyVersion overwrites the previous region map.
                versionMigratedRegions.put(keyVersion, currentVersionRegions);
                // 1) Get the properties in the list MigrationRegion (value can be set)
                for (XMLMigrationRegion xmr : xm.m_list_MigrationRegion)
                {
                    for (XMLMigProperty xmlProp : xmr.m_list_MigProperty)
                    {
                        // Inline properties are added in document order, ahead of any referenced
                        // ones.
                        currentVersionProperties.add(new MigrationProperty(xmlProp, xmr));
                    }
                    // Get the regions and ids of the couple currently existing id/new ID (without recreating the migration AE)
                    for (XMLMigRegion xmlMigr : xmr.m_list_MigRegion)
                    {
                        // A repeated old id keeps the last current id.
                        currentVersionRegions.put(xmlMigr.m_a_OldId, xmlMigr.m_a_CurrentId);
                    }
                }
                // 2) Get the properties of the migrations which are referenced in MigrationReportRef (no properties set)
                for (XMLMigrationRegionRef xmrr : xm.m_list_MigrationRegionRef)
                {
                    // Get the associated regions
                    XMLMigrationRegion xmr = getMigrationRegion(xmlMigrations.m_list_MigrationRegion.iterator(), xmrr.m_a_InternalRefId);
                    // A reference with no matching internal id is skipped without notice.
                    if (xmr != null)
                    {
                        // Relies on the manual pass above having already filled
                        // allMigratedProperties.
                        fillVersionMigratedProperties(currentVersionProperties, xmr, allMigratedProperties);
                    }
                }
            }
        }
    }

    /**
     * @param mig
     * @return the key version of the migration:
     * <br/> - version if calling for cvom core
     * <br/> - versionProvider if not null and not "0.0"
     * <br/> - version followed by ".0.0" otherwise
     *
     * @param cvomCore true if calling for cvom core
     */
    private String getKeyVersion(XMLMigration mig, boolean cvomCore)
    {
        // Core migrations are keyed by their plain version, for example "5.1".
        if (cvomCore)
        {
            return mig.m_a_version;
        }
        else
        {
            // A provider version of "0.0" counts as absent.
            if ((mig.m_a_versionProvider != null) && (!mig.m_a_versionProvider.equals("0.0")))
            {
                return mig.m_a_versionProvider;
            }
            else
            {
                return mig.m_a_version + ".0.0";
            }
        }
    }

    /**
     * Return a MigrationRegion based on its internal id
     *
     * @param iterMigRegions
     * @param internalRefId
     * @return the MigrationRegion
     */
    private XMLMigrationRegion getMigrationRegion(Iterator<XMLMigrationRegion> iterMigRegions, String internalRefId)
    {
        // Linear scan; the first region with an equal internal id wins.
        while (iterMigRegions.hasNext())
        {
            XMLMigrationRegion xmr = iterMigRegions.next();
            if (xmr.m_a_InternalId.equals(internalRefId))
            {
                // The iterator is left part-way through, so callers pass a fresh one each time.
                return xmr;
            }
        }
        // null means no region has that internal id.
        return null;
    }

    /**
     * Fill the currentVersionProperties from the xml properties set and all migrated property pasased as argument
     *
     * @param currentVersionProperties - list of properties matching a given version
     * @param xmr - list of riled properties
     * @param allMigratedProperties - all managed properties
     */
    private void fillVersionMigratedProperties(ArrayList<MigrationProperty> currentVersionProperties, XMLMigrationRegion xmr,
            Map<String, ArrayList<MigrationProperty>> allMigratedProperties)
    {
        // Each referenced property must already have an entry under its key in the manual map.
        for (XMLMigProperty xmlMprop : xmr.m_list_MigProperty)
        {
            // Get the property of the reference report
            ArrayList<MigrationProperty> mps = allMigratedProperties.get(MigrationProperty.getKey(xmr.m_a_Id, xmlMprop.m_a_OldId));
            // The entries are shared instances, so the same object can sit in both the manual and
            // the version lists.
            for (MigrationProperty mp : mps)
            {
                // only add the properties for the same parent region uid
                // otherwise you could have properties of a previous version which behave like a previous version filling
                // While none were present
                if (mp.getParentUid().equals(xmr.m_a_parentUid))
                {
                    currentVersionProperties.add(mp);
                }
            }
        }
    }

    /**
     * Return the ID of the property having changed for the given version (5.1.0) <br/>
     * The returned value is the same the oldPropId if nothing was changed for this property
     * @param version - xml version
     * @param parentRegionUid - uid of the parent region
     * @param regionId - Id of the region were the changed property lies
     * @param propertyId - property id to find inside the descendence of the parent region
     * @return the new property ID
     */
    public String getCurrentPropertyId(String version, String parentRegionUid, String regionId, String propertyId)
    {
        // A version that is not a key of the automatic map has no migration.
        ArrayList<MigrationProperty> migProps = versionProviderMigratedProperties_.get(version);
        if (migProps == null)
        {
            return propertyId;
        }
        for (MigrationProperty migProp : migProps)
        {
            // Only '*' is widened to '.*'; other characters such as '.' keep their regex meaning.
            // Both sides are rewritten, yet only key1 acts as the pattern.
            String key2 = parentRegionUid.replaceAll("\\*", ".*");
            String key1 = migProp.getParentUid().replaceAll("\\*", ".*");

            Pattern p = Pattern.compile(key1);
            Matcher m = p.matcher(key2);
            boolean result = m.matches();
            // The first matching entry wins, so list order decides between overlapping patterns.
            if (result && migProp.getOldRegionId().equals(regionId) && migProp.getOldPropId().equals(propertyId))
            {
                return migProp.getNewPropId();
            }
        }
        // When no migration applies, the id is returned unchanged.
        return propertyId;

    }

    /**
     * Return the ID of the migrated region, found through the manual migration context
     * matching the parent region uid, region id and property id.
     *
     * @param version - version of the old migration
     * @param parentRegionUid - uid of the parent region
     * @param regionId - source region Id
     * @param propertyId - current property id
     * @return the ID of the migrated region
     */
    public String getCurrentRegionId(String version, String parentRegionUid, String regionId, String propertyId)
    {
        // The version argument is ignored. parentRegionUid is used as the graphic id in a manual
        // lookup.
        ContextMigration cm = getContextMigration(parentRegionUid, regionId, propertyId);
        // The new region id comes from the context, which may hold no migration property.
        return cm.getNewRegionId();
    }

    /**
     * Return the ID of the region having changed for the given version (5.1.0)
     * @param xmlVersion - version of the xml version
     * @param parentRegionUid - id of the parent of the region looked for
     * @param regionId - Id of the region looked for
     * @return
     */
    @Deprecated
    public String getCurrentRegionId(String xmlVersion, String parentRegionUid, String regionId)
    {
        // Both the version and the region id must be known; there is no fallback to the old id.
        return versionProviderMigratedRegions_.get(xmlVersion).get(regionId);
    }

    /**
     * create a context based on the xml version and the aprramenters (oldId @link VisuGraphicAbstract
     * @param version - reference version used for the call
     * @param graphicId - shortId of the graphic
     * @param regionId - the id of the region
     * @param propertyId - the property to look for
     * @return the context migration matching the parameters, preferring the one whose graphic id is equal
     * to graphicId; null if none could be found
     */
    ContextMigration getMatchingContextMigrationForAutomatic(String version, String graphicId, String regionId, String propertyId)
    {
        // Looking for list of migrationProperty having the regionIRegion_, propertyID_ and graphicShortPath_
        ArrayList<ContextMigration> cms = getContextMigrationForAutomaticMigration(version, graphicId, regionId, propertyId);
        // No candidate gives null rather than an empty context.
        if (cms.size() == 0)
        {
            return null;
        }
        if (cms.size() == 1)
        {
            // A single candidate is returned even if it matched through a wildcard.
            return cms.get(0);
        }
        // Move on the list and find the one having a matching parent path
        for (ContextMigration cm : cms)
        {
            // An exact graphic id match beats the wildcard matches.
            if (cm.getGraphicId().equals(graphicId))
            {
                return cm;
            }
        }
        // Otherwise the first wildcard match in list order is used.
        return cms.get(0);
    }

    /**
     * Return the ID of the new graphic for the given template version
     * @param version - reference version used for the call
     * @return the new graphicId comming from the old one
     */
    String getNewGraphicIdFromTemplateVersion(String version)
    {
        // null when the version has no template entry.
        return migTemplateMap_.get(version);
    }


    /**
     * Compute the context of the migration to return in the context matching the parameters below
     *
     * @param graphicId - public path of the graphic
     * @param regionId  - id of the old region
     * @param propertyId - id of the old property
     *
     * @return the context migration corresponding to the xml version and the string parameters passed as params
     */
    ContextMigration getContextMigration(String graphicId, String regionId, String propertyId)
    {
        // Looking for list of migrationProperty having the regionIRegion_ and propertyID_
        ArrayList<MigrationProperty> listMrp = allProviderMigratedProperties_.get(MigrationProperty.getKey(regionId, propertyId));
        // Find the accurate migrationProperty
        MigrationProperty mrp = null;
        // An unknown key leaves mrp null, yet a context is still returned.
        if (listMrp != null)
        {
            for (MigrationProperty curmrp : listMrp)
            {
                if (curmrp.getParentUid().equals(graphicId))
                {
                    // A plain equality check runs first, which avoids compiling patterns in the
                    // common case.
                    mrp = curmrp; // First try : perfect match
                    // The first exact match ends the search.
                    break;
                }
            }
            // The level check is read once, outside the loop.
            boolean info = LOGGER.isInfoEnabled();
            // Second try : match using regexp on each item (very expensive)
            for (Iterator<MigrationProperty> iter = listMrp.iterator(); iter.hasNext() && (mrp == null);)
            {
                // The loop condition stops this regex pass once an exact or regex match exists.
                MigrationProperty curmrp = iter.next();
                if (curmrp != null)
                {
                    // The caller's id is the text and the stored parent uid is the pattern, with
                    // '*' widened to '.*'.
                    String key2 = graphicId.replaceAll("\\*", ".*");
                    String key1 = curmrp.getParentUid().replaceAll("\\*", ".*");
                    Pattern p = Pattern.compile(key1);
                    Matcher m = p.matcher(key2);
                    boolean result = m.matches();
                    if (result)
                    {
                        // The first regex match wins. The log below reports that old ids were
                        // used.
                        mrp = curmrp;
                        // Warn that old ids were used and should be replaced by the new ones
                        if (info)
                        {
                            LOGGER.info("Manual migration called for property '" + curmrp.getOldPropId() + "' in region '" //$NON-NLS-1$//$NON-NLS-2$
                                    + curmrp.getOldRegionId() + "'\n\tPlease update your code with new Ids, region : '" //$NON-NLS-1$
                                    + ((curmrp.getNewRegionId() == null) ? curmrp.getOldRegionId() : curmrp.getNewRegionId()) + "' property : '" //$NON-NLS-1$
                                    + curmrp.getNewPropId() + "'"); //$NON-NLS-1$
                        }
                    }
                }
            }

        }
        // mrp can be null here, meaning no migration was found for this key and graphic.
        ContextMigration context = new ContextMigration(graphicId, regionId, propertyId, mrp);
        return context;
    }

    /**
     * Compute a list of possible matching context of a migration to return in the list
     * corresponding to the xml config.
     * Looking for list of migrationProperty having the regionIRegion_ and the propertyID_ and the correct
     * version. For each created ContextMigration, the graphicIds could match completely or be such as
     * graphicId contain the Uid public regionPath or contains a wildcard @see com.torvevia.visualization.graphic@ContextMigration
     *
     * @param version            - xml version to match the migration properties
     * @param graphicId            - public path of the graphic
     * @param regionId             - id of the old region
     * @param propertyId           - id of the old property
     * @return the context migration corresponding to the xml @see com.torvevia.visualization.graphic@ContextMigration
     */
    ArrayList<ContextMigration> getContextMigrationForAutomaticMigration(String version, String graphicId, String regionId, String propertyId)
    {
        ArrayList<ContextMigration> matchingMigrations = new ArrayList<ContextMigration>();
        // A missing version yields an empty list, not null.
        ArrayList<MigrationProperty> listMrp = versionProviderMigratedProperties_.get(version);
        String migPropsKey = MigrationProperty.getKey(regionId, propertyId);
        if (listMrp != null)
        {
            for (MigrationProperty curmrp : listMrp)
            {
                // Unlike the manual lookup, this keeps every matching entry, null entries are
                // skipped, and both exact and wildcard matches are kept.
                if ((curmrp != null) && (curmrp.getKey().equals(migPropsKey)) && isPublicGraphicIdMatchingPattern(graphicId, curmrp.getParentUid()))
                {
                    ContextMigration context = new ContextMigration(graphicId, regionId, propertyId, curmrp);
                    matchingMigrations.add(context);
                }
            }
        }
        return matchingMigrations;
    }

    /**
     * Returns if the publicGraphicId passed in argument match the pattern passed in argument
     *
     * @param publicGraphicId - public graphic id
     * @param pattern - pattern to match. Could be the short public path of a graphic or a publicPath containing *
     * @return
     */
    static boolean isPublicGraphicIdMatchingPattern(String publicGraphicId, String pattern)
    {
        // The caller's id is also rewritten, so a '*' in it becomes '.*' in the text being
        // matched.
        String key2 = publicGraphicId.replaceAll("\\*", ".*");
        String key1 = pattern.replaceAll("\\*", ".*");

        Pattern p = Pattern.compile(key1);
        Matcher m = p.matcher(key2);
        return m.matches();
    }

    /**
     * Init all migration using Depends migration associated to the res id passed in argument
     *
     * @param version - xml version owning the migration
     * @return migration list
     */
    Map<String, DependsMigration> initDependsMigrationImpl(String version)
    {
        HashMap<String, DependsMigration> returnedList = new HashMap<String, DependsMigration>();
        // A null version means every manual migration is scanned, and each instance gets a null
        // version.
        if (version == null)
        {
            Collection<ArrayList<MigrationProperty>> allMigProps = allProviderMigratedProperties_.values();
            for (Iterator<ArrayList<MigrationProperty>> iter = allMigProps.iterator(); iter.hasNext();)
            {
                fillDependsMigrationList(iter.next(), returnedList, null);
            }
        }
        else
        {
            ArrayList<MigrationProperty> listMigProps = versionProviderMigratedProperties_.get(version);
            // An unknown or empty version returns an empty map.
            if ((listMigProps != null) && (listMigProps.size() != 0))
            {
                fillDependsMigrationList(listMigProps, returnedList, version);
            }
        }
        return returnedList;
    }

    /**
     * Fill an hashtable the depends migration associated to a given resource
     *
     * @param migrationRegionList
     * @param returnedList
     * @param version
     */
    private void fillDependsMigrationList(ArrayList<MigrationProperty> migrationRegionList, HashMap<String, DependsMigration> returnedList,
            String version)
    {
        // Only DEPENDSPROPERTIES migrations create instances.
        Iterator<MigrationProperty> iterMigProp = migrationRegionList.iterator();
        while (iterMigProp.hasNext())
        {
            MigrationProperty mp = iterMigProp.next();
            if (mp.getMode() == VisuMigrationMode.DEPENDSPROPERTIES)
            {
                // One instance per implementation class name; later migrations naming the same
                // class reuse the first one.
                if (!returnedList.containsKey(mp.getImplMigration()))
                {
                    try
                    {
                        // The class is loaded by name and must be a DependsMigration.
                        DependsMigration dependsMig = (DependsMigration) ResourceResolver.getInstanceOf(mp.getImplMigration());
                        // The version is set before the instance is stored, so every stored
                        // instance has it.
                        dependsMig.setVersion(version);
                        returnedList.put(mp.getImplMigration(), dependsMig);
                    }
                    catch (VisualizationInternalException e)
                    {
                        if (LOGGER.isErrorEnabled())
                        {
                            // A class that cannot be instantiated is logged and left out of the
                            // result, and the scan goes on.
                            LOGGER.error("Exception while trying to instantiate class " + mp.getImplMigration(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * if the migrated property is automatic only, the new property is set with the given value and true is returned.
     * Otherwise, if the migrated property provides a new value for the given one, the new property is set
     * with it and true is returned; if not, nothing is done and false is returned.
     *
     * @param mp the migrated propertye wich should have the new value
     * @param newProperty
     * @param value
     * @return true if the property was setted.
     */
    boolean migrateManualPropertyWithMigrationValues(MigrationProperty mp, IProperty newProperty, String value)
    {
        // Automatic-only migrations copy the old string value unchanged into the new property's
        // type.
        if (mp.isAutomaticOnly())
        {
            // The value is parsed according to the new property's definition, not the old one's.
            VisuObject newVo = VisuObject.create(newProperty.getPropertyDef().getType(), value);
            newProperty.setPropertyValue(newVo);
            return true;
        }
        String newValue = mp.getNewValue(value);
        // No mapped value means the property is left untouched.
        if (newValue == null)
        {
            return false;
        }
        VisuObject newVo = VisuObject.create(newProperty.getPropertyDef().getType(), newValue);
        newProperty.setPropertyValue(newVo);
        return true;
    }

    /**
     * Sorted key containing allowing the retrieval of the properties in the map for which the path contains the parent parth and the region ID passed as arguments
     */
    static class ParentRegionKey
    {
        /**
         * Regex for a literal '*', replaced by ALL_REGEXP to act as a wildcard.
         */
        private static final String ALL_PARENT = "\\*"; //$NON-NLS-1$
        private static final String ALL_REGEXP = ".*"; //$NON-NLS-1$

        private final String parentUid_;
        private final String regionId_;

        /**
         * Constructor
         *
         * @param parent - uid of the parent
         * @param region - id of the region
         */
        ParentRegionKey(String parent, String region)
        {
            parentUid_ = parent;
            regionId_ = region;
        }

        /**
         * Return true if the ParentRegionKey passed in argument matches this one<br/>
         * The keys are matching when:<br/>
         * a) removing regexp * those with * are contained in the other one<br/>
         *
         * @param prk - key used as the pattern
         * @return true if the current ParentRegionKey matches the pattern built from prk
         */
        boolean matches(ParentRegionKey prk)
        {
            // "//" joins the parent uid and the region id, so a wildcard can span both parts.
            String key1 = parentUid_ + "//" + regionId_;
            key1 = key1.replaceAll(ALL_PARENT, ALL_REGEXP);
            // The argument is the pattern and this key is the text, so a.matches(b) may differ
            // from b.matches(a).
            String key2 = prk.parentUid_ + "//" + prk.regionId_;
            key2 = key2.replaceAll(ALL_PARENT, ALL_REGEXP);

            Pattern p = Pattern.compile(key2);
            Matcher m = p.matcher(key1);
            return m.matches();
        }

        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj)
        {
            boolean result = false;
            if (obj instanceof ParentRegionKey)
            {
                ParentRegionKey prk = (ParentRegionKey) obj;
                // Exact comparison with no wildcard handling; both fields must be non-null.
                result = (parentUid_.equals(prk.parentUid_) && regionId_.equals(prk.regionId_));
            }
            return result;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode()
        {
            // Uses the same two fields as equals, so equal keys hash alike.
            return HashCodeHelper.hash(HashCodeHelper.hash(23, parentUid_), regionId_);
        }

        @Override
        public String toString()
        {
            String result = "parent Uid=" + parentUid_ + "  region Id=" + regionId_; //$NON-NLS-1$//$NON-NLS-2$
            return result;
        }

    }

}
