// Stand-in for the outside SDK's property ID constants (com.dranetor.sdk.properties.internal.PropertyIDs):
// each SI_* name is defined in IDHelper, so the constant and the name lead to one ID.
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.IDHelper;

public final class PropertyIDs
{
    public static final Integer SI_ADM_ORIG_EDGE_INFO = IDHelper.define("SI_ADM_ORIG_EDGE_INFO");
    public static final Integer SI_ALIAS_AUTOADD = IDHelper.define("SI_ALIAS_AUTOADD");
    public static final Integer SI_ALLOW_COMPLEXOPERANDS = IDHelper.define("SI_ALLOW_COMPLEXOPERANDS");
    public static final Integer SI_ALLOW_MULTICONTEXTSELECTION = IDHelper.define("SI_ALLOW_MULTICONTEXTSELECTION");
    public static final Integer SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT = IDHelper.define("SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT");
    public static final Integer SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE = IDHelper.define("SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE");
    public static final Integer SI_ALLOW_SUBQUERIES = IDHelper.define("SI_ALLOW_SUBQUERIES");
    public static final Integer SI_ALLOW_UNIONINTERSECTMINUS = IDHelper.define("SI_ALLOW_UNIONINTERSECTMINUS");
    public static final Integer SI_APPLICATION_OBJECT = IDHelper.define("SI_APPLICATION_OBJECT");
    public static final Integer SI_AVAIL = IDHelper.define("SI_AVAIL");
    public static final Integer SI_BRANCH_COUNT = IDHelper.define("SI_BRANCH_COUNT");
    public static final Integer SI_CHILDREN = IDHelper.define("SI_CHILDREN");
    public static final Integer SI_CHILD_OWNS_EDGES = IDHelper.define("SI_CHILD_OWNS_EDGES");
    public static final Integer SI_CIPHER = IDHelper.define("SI_CIPHER");
    public static final Integer SI_CIPHER0 = IDHelper.define("SI_CIPHER0");
    public static final Integer SI_COMPONENT = IDHelper.define("SI_COMPONENT");
    public static final Integer SI_CONNECTION = IDHelper.define("SI_CONNECTION");
    public static final Integer SI_COREUNIVERSE = IDHelper.define("SI_COREUNIVERSE");
    public static final Integer SI_COSTESTIMATION_VALUE = IDHelper.define("SI_COSTESTIMATION_VALUE");
    public static final Integer SI_CREATE_NAMEDUSERS = IDHelper.define("SI_CREATE_NAMEDUSERS");
    public static final Integer SI_CUID = IDHelper.define("SI_CUID");
    public static final Integer SI_DATACONNECTION = IDHelper.define("SI_DATACONNECTION");
    public static final Integer SI_DEFAULT_DOMAIN = IDHelper.define("SI_DEFAULT_DOMAIN");
    public static final Integer SI_DERIVEDUNIVERSE = IDHelper.define("SI_DERIVEDUNIVERSE");
    public static final Integer SI_DESCRIPTION = IDHelper.define("SI_DESCRIPTION");
    public static final Integer SI_DEST_SCHEDULEOPTIONS = IDHelper.define("SI_DEST_SCHEDULEOPTIONS");
    public static final Integer SI_DISABLED = IDHelper.define("SI_DISABLED");
    public static final Integer SI_DU_NAME = IDHelper.define("SI_DU_NAME");
    public static final Integer SI_ERROR_MESSAGE = IDHelper.define("SI_ERROR_MESSAGE");
    public static final Integer SI_EXECUTIONTIME_VALUE = IDHelper.define("SI_EXECUTIONTIME_VALUE");
    public static final Integer SI_FILE = IDHelper.define("SI_FILE");
    public static final Integer SI_FILE0 = IDHelper.define("SI_FILE0");
    public static final Integer SI_FILES = IDHelper.define("SI_FILES");
    public static final Integer SI_FLAGS = IDHelper.define("SI_FLAGS");
    public static final Integer SI_FOLDER_ID0 = IDHelper.define("SI_FOLDER_ID0");
    public static final Integer SI_FOLDER_NAME0 = IDHelper.define("SI_FOLDER_NAME0");
    public static final Integer SI_FOLDER_OBTYPE0 = IDHelper.define("SI_FOLDER_OBTYPE0");
    public static final Integer SI_FORMAT_INFO = IDHelper.define("SI_FORMAT_INFO");
    public static final Integer SI_HASSAVEDDATA = IDHelper.define("SI_HASSAVEDDATA");
    public static final Integer SI_HIDDEN_OBJECT = IDHelper.define("SI_HIDDEN_OBJECT");
    public static final Integer SI_ID = IDHelper.define("SI_ID");
    public static final Integer SI_IMPORT_USERS = IDHelper.define("SI_IMPORT_USERS");
    public static final Integer SI_INSTANCE = IDHelper.define("SI_INSTANCE");
    public static final Integer SI_INSTANCE_OBJECT = IDHelper.define("SI_INSTANCE_OBJECT");
    public static final Integer SI_IS_DYNAMICRECIPIENTS_DOCUMENT = IDHelper.define("SI_IS_DYNAMICRECIPIENTS_DOCUMENT");
    public static final Integer SI_KIND = IDHelper.define("SI_KIND");
    public static final Integer SI_LAST_RUN_TIME = IDHelper.define("SI_LAST_RUN_TIME");
    public static final Integer SI_LAST_SUCCESSFUL_INSTANCE_ID = IDHelper.define("SI_LAST_SUCCESSFUL_INSTANCE_ID");
    public static final Integer SI_LIMIT_COSTESTIMATION = IDHelper.define("SI_LIMIT_COSTESTIMATION");
    public static final Integer SI_LIMIT_EXECUTIONTIME = IDHelper.define("SI_LIMIT_EXECUTIONTIME");
    public static final Integer SI_LIMIT_LONGTEXTOBJECTSSIZE = IDHelper.define("SI_LIMIT_LONGTEXTOBJECTSSIZE");
    public static final Integer SI_LIMIT_RESULTSETSIZE = IDHelper.define("SI_LIMIT_RESULTSETSIZE");
    public static final Integer SI_LOCKER_ID = IDHelper.define("SI_LOCKER_ID");
    public static final Integer SI_LONGTEXTOBJECTSSIZE_VALUE = IDHelper.define("SI_LONGTEXTOBJECTSSIZE_VALUE");
    public static final Integer SI_MACHINE = IDHelper.define("SI_MACHINE");
    public static final Integer SI_MACHINECHOICE = IDHelper.define("SI_MACHINECHOICE");
    public static final Integer SI_MONITOR_JOB_COUNT_FAILED_JOBS = IDHelper.define("SI_MONITOR_JOB_COUNT_FAILED_JOBS");
    public static final Integer SI_MONITOR_JOB_COUNT_PENDING_JOBS = IDHelper.define("SI_MONITOR_JOB_COUNT_PENDING_JOBS");
    public static final Integer SI_MONITOR_JOB_COUNT_RUNNING_JOBS = IDHelper.define("SI_MONITOR_JOB_COUNT_RUNNING_JOBS");
    public static final Integer SI_MONITOR_JOB_COUNT_SUCCESS_JOBS = IDHelper.define("SI_MONITOR_JOB_COUNT_SUCCESS_JOBS");
    public static final Integer SI_MONITOR_JOB_COUNT_WAITING_JOBS = IDHelper.define("SI_MONITOR_JOB_COUNT_WAITING_JOBS");
    public static final Integer SI_MONITOR_LICENSES_CONCURRENT = IDHelper.define("SI_MONITOR_LICENSES_CONCURRENT");
    public static final Integer SI_MONITOR_LICENSES_NAMED_USERS = IDHelper.define("SI_MONITOR_LICENSES_NAMED_USERS");
    public static final Integer SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT = IDHelper.define("SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT");
    public static final Integer SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS = IDHelper.define("SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS");
    public static final Integer SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT = IDHelper.define("SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT");
    public static final Integer SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS = IDHelper.define("SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS");
    public static final Integer SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS = IDHelper.define("SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS");
    public static final Integer SI_NAME = IDHelper.define("SI_NAME");
    public static final Integer SI_NUM_FILES = IDHelper.define("SI_NUM_FILES");
    public static final Integer SI_NUM_FOLDERS = IDHelper.define("SI_NUM_FOLDERS");
    public static final Integer SI_OBJECTS = IDHelper.define("SI_OBJECTS");
    public static final Integer SI_ORIG_TABLE_ID = IDHelper.define("SI_ORIG_TABLE_ID");
    public static final Integer SI_ORIG_TABLE_NAME = IDHelper.define("SI_ORIG_TABLE_NAME");
    public static final Integer SI_OWNER = IDHelper.define("SI_OWNER");
    public static final Integer SI_OWNERID = IDHelper.define("SI_OWNERID");
    public static final Integer SI_PACKAGE_RUNNABLE = IDHelper.define("SI_PACKAGE_RUNNABLE");
    public static final Integer SI_PARENTID = IDHelper.define("SI_PARENTID");
    public static final Integer SI_PARENT_CUID = IDHelper.define("SI_PARENT_CUID");
    public static final Integer SI_PARENT_FOLDER = IDHelper.define("SI_PARENT_FOLDER");
    public static final Integer SI_PARENT_OWNS_EDGES = IDHelper.define("SI_PARENT_OWNS_EDGES");
    public static final Integer SI_PATH = IDHelper.define("SI_PATH");
    public static final Integer SI_PLUGIN_KIND = IDHelper.define("SI_PLUGIN_KIND");
    public static final Integer SI_PLUGIN_PINFILE = IDHelper.define("SI_PLUGIN_PINFILE");
    public static final Integer SI_PLUGIN_VERSION = IDHelper.define("SI_PLUGIN_VERSION");
    public static final Integer SI_PLUGIN_XSD_VERSIONS = IDHelper.define("SI_PLUGIN_XSD_VERSIONS");
    public static final Integer SI_PPMS_SCV_ID = IDHelper.define("SI_PPMS_SCV_ID");
    public static final Integer SI_PREVENT_CARTESIAN_PRODUCT = IDHelper.define("SI_PREVENT_CARTESIAN_PRODUCT");
    public static final Integer SI_PROCESSINFO = IDHelper.define("SI_PROCESSINFO");
    public static final Integer SI_PROGID = IDHelper.define("SI_PROGID");
    public static final Integer SI_PROGID_SCHEDULE = IDHelper.define("SI_PROGID_SCHEDULE");
    public static final Integer SI_READ_ONLY = IDHelper.define("SI_READ_ONLY");
    public static final Integer SI_REPLACEMENT_TABLE_ID = IDHelper.define("SI_REPLACEMENT_TABLE_ID");
    public static final Integer SI_REPLACEMENT_TABLE_NAME = IDHelper.define("SI_REPLACEMENT_TABLE_NAME");
    public static final Integer SI_RESTRICTED_TABLE_ID = IDHelper.define("SI_RESTRICTED_TABLE_ID");
    public static final Integer SI_RESTRICTED_TABLE_NAME = IDHelper.define("SI_RESTRICTED_TABLE_NAME");
    public static final Integer SI_RESULTSETSIZE_VALUE = IDHelper.define("SI_RESULTSETSIZE_VALUE");
    public static final Integer SI_REVISIONNUM = IDHelper.define("SI_REVISIONNUM");
    public static final Integer SI_RIGHTS = IDHelper.define("SI_RIGHTS");
    public static final Integer SI_ROWS = IDHelper.define("SI_ROWS");
    public static final Integer SI_SCHEDULEINFO = IDHelper.define("SI_SCHEDULEINFO");
    public static final Integer SI_SCHEDULE_STATUS = IDHelper.define("SI_SCHEDULE_STATUS");
    public static final Integer SI_SCOPE = IDHelper.define("SI_SCOPE");
    public static final Integer SI_SHARED_DOC = IDHelper.define("SI_SHARED_DOC");
    public static final Integer SI_SHORTNAME = IDHelper.define("SI_SHORTNAME");
    public static final Integer SI_SPECIFIC_KIND = IDHelper.define("SI_SPECIFIC_KIND");
    public static final Integer SI_SPECIFIC_PROGID = IDHelper.define("SI_SPECIFIC_PROGID");
    public static final Integer SI_TABLEMAPPINGS = IDHelper.define("SI_TABLEMAPPINGS");
    public static final Integer SI_TOTAL = IDHelper.define("SI_TOTAL");
    public static final Integer SI_UPDATE_DB_CREDENTIAL = IDHelper.define("SI_UPDATE_DB_CREDENTIAL");
    public static final Integer SI_UPDATE_TS = IDHelper.define("SI_UPDATE_TS");
    public static final Integer SI_USERGROUPS = IDHelper.define("SI_USERGROUPS");
    public static final Integer SI_USERGROUPS_ORDER = IDHelper.define("SI_USERGROUPS_ORDER");
    public static final Integer SI_VALUE = IDHelper.define("SI_VALUE");
    public static final Integer SI_VALUE0 = IDHelper.define("SI_VALUE0");
    public static final Integer SI_VERSION_MAJOR = IDHelper.define("SI_VERSION_MAJOR");
    public static final Integer SI_VERSION_MINOR = IDHelper.define("SI_VERSION_MINOR");
    public static final Integer SI_VETO_SEC_IMPORT = IDHelper.define("SI_VETO_SEC_IMPORT");
    public static final Integer SI_WEBI = IDHelper.define("SI_WEBI");
    public static final Integer SI_WHERE_CLAUSE = IDHelper.define("SI_WHERE_CLAUSE");
    public static final Integer SI_XSD_VALUE_PROP = IDHelper.define("SI_XSD_VALUE_PROP");

    private PropertyIDs()
    {
    }

    public static String idToName(Object id)
    {
        return IDHelper.idToName(id);
    }

    public static Integer nameToID(String name)
    {
        return IDHelper.nameToID(name);
    }
}
