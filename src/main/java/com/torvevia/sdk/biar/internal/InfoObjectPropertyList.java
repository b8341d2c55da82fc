/*
 * Collects the property IDs and names used when exporting info objects. Most IDs are taken from
 * PropertyIDs, and a few security-related ones are registered through IDHelper.define. Elsewhere,
 * ImportPropertyBag uses total_i as its default collection count ID.
 */
package com.torvevia.sdk.biar.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * All the properties from the Infoobject.that we need to allow us to export
 * normally.
 * 
 * 
 */
class InfoObjectPropertyList {

    static final Integer id_i = PropertyIDs.SI_ID;
    static final Integer cuid_i = PropertyIDs.SI_CUID;
    static final Integer owner_i = PropertyIDs.SI_OWNER;
    static final Integer parentcuid_i = PropertyIDs.SI_PARENT_CUID;

    static final Integer kind_i = PropertyIDs.SI_KIND;

    static final Integer progid_i = PropertyIDs.SI_PROGID;

    static final Integer children_i = PropertyIDs.SI_CHILDREN;

    static final Integer value_i = PropertyIDs.SI_VALUE;

    static final Integer scope_i = PropertyIDs.SI_SCOPE;
    static final Integer files_i = PropertyIDs.SI_FILES;

    static final Integer processingInfo_i = PropertyIDs.SI_PROCESSINFO;

    static final Integer schedulingInfo_i = PropertyIDs.SI_SCHEDULEINFO;

    static final Integer path_i = PropertyIDs.SI_PATH;

    static final Integer instanceobject_i = PropertyIDs.SI_INSTANCE_OBJECT;

    static final Integer instance_i = PropertyIDs.SI_INSTANCE;

    static final Integer updatets_i = PropertyIDs.SI_UPDATE_TS;
    static final Integer flags_i = PropertyIDs.SI_FLAGS;
    static final Integer destScheduleOptions_i = PropertyIDs.SI_DEST_SCHEDULEOPTIONS;

    static final Integer rights_i = PropertyIDs.SI_RIGHTS;
    static final Integer disabled_i = PropertyIDs.SI_DISABLED;

    static final Integer advancedInheritFolders_i = PropertyIDs.SI_PARENT_FOLDER;
    static final Integer advancedInheritGroups_i = PropertyIDs.SI_USERGROUPS;

    // special security objects
    static final Integer securityInfo_i = IDHelper.define("SI_SECURITYINFO");
    /**
     * Like securityInfo_i, these IDs are registered through IDHelper.define under the given names
     * instead of being read from PropertyIDs.
     */
    static final Integer securityInfo2_i = IDHelper.define("SI_SECURITYINFO2");
    static final Integer legacyscope_i = IDHelper.define("SI_LEGACYSCOPE");
    static final Integer role_i = IDHelper.define("SI_ROLE");
    static final Integer limits_i = IDHelper.define("SI_LIMITS");
    static final Integer roles_i = IDHelper.define("SI_ROLES");

    static final Integer total_i = PropertyIDs.SI_TOTAL;
    static final Integer numFiles_i = PropertyIDs.SI_NUM_FILES;
    static final Integer numFolders_i = PropertyIDs.SI_NUM_FOLDERS;

    /**
     * The same ID as total_i, kept as a primitive int.
     */
    static final int iTotal = PropertyIDs.SI_TOTAL;
    static final Integer name_i = PropertyIDs.SI_NAME;
    static final Integer ownerid_i = PropertyIDs.SI_OWNERID;
    
    
    /**
     * These names come from the IDs themselves, so they always match the ID constants above.
     */
    static final String cuid = PropertyIDs.idToName(cuid_i);
    static final String files = PropertyIDs.idToName(files_i);
    
    /**
     * The IDs of the first, index 0, element of each numbered property series.
     */
    static final int iFile0 = PropertyIDs.SI_FILE0;
    static final int iValue0 = PropertyIDs.SI_VALUE0;
    static final int iFolderObjType0 = PropertyIDs.SI_FOLDER_OBTYPE0;
    static final int iFolderName0 = PropertyIDs.SI_FOLDER_NAME0;
    static final int iFolderID0 = PropertyIDs.SI_FOLDER_ID0;
    
    /**
     * Base names with no index; setLegacyCollectionAttributes adds "0" to such a name to get the
     * first element ID, so "SI_FILE" yields "SI_FILE0".
     */
    static final String file = "SI_FILE";
    static final String folderObjType = "SI_FOLDER_OBTYPE";
    static final String folderName = "SI_FOLDER_NAME";
    static final String folderID = "SI_FOLDER_ID";
    static final String value = "SI_VALUE";
}
