/*
 * Defines single-bit flags packed into one long for export and import options, with a static test
 * for each flag. A caller ORs the wanted constants into one value and then checks each option with
 * its helper, which is true when that bit is set, whatever the other bits are.
 */
package com.torvevia.sdk.biar.internal;

public class XMLOptions
{
	/**
	 * Each shift is done in int and then widened to long; every constant is one bit from 6 up to
	 * 30, so the values stay positive and no two share a bit.
	 */
	public static final long ENFORCE_UNIMPORTABLE = (1 << 30);	
	public static final long EXPORT_CALL_PLUGINS = (1 << 28); 
	public static final long EXPORT_WS_STRICT = (1 << 27);
	public static final long EXPORT_AS_CUSTOM = (1 << 26);
	public static final long IMPORT_CALL_PLUGINS = (1 << 25);			
	public static final long XSD_DELTA_GENERATION = (1 << 24);
	public static final long IMPORT_RELATIONS_NOT_DELTA = (1 << 23);
	
	/**
	 * For example INCLUDE_HASH | DEBUG is 4194304 + 262144 = 4456448, for which isIncludeHash and
	 * isDebug are true and isExportStrict is false.
	 */
	public static final long INCLUDE_HASH = (1 << 22);
	public static final long INCLUDE_SECURITY = (1 << 21);
	public static final long INCLUDE_FRS_FILES = (1 << 20);
	public static final long EXPORT_STRICT = (1 << 19);
	public static final long DEBUG = (1 << 18);
	public static final long EXPORT_DEPENDENCIES = (1 << 17);
	public static final long OUTPUT_IDS = (1 << 16);
	public static final long IMPORT_PREVENT_CREATE = (1 << 15);
	public static final long IMPORT_PREVENT_UPDATE = (1 << 14);
	public static final long IMPORT_PREVENT_MIGRATE = (1 << 13);

	public static final long LOG_FRS_ERRORS_ONLY = (1 << 12);
	public static final long IMPORT_FAIL_UNRESOLVED_CUIDS = (1 << 11);
	public static final long ADD_RELATIONS_AS_DELTA = (1 << 10);
	public static final long TWO_STEP_IMPORT = (1 << 9);
	public static final long STRICT_TYPE_VALIDATION = (1 << 8);
	public static final long WS_CLIENT = (1 << 7);
	public static final long ALLOW_MIXED_VERSIONS = (1 << 6);
	
	/**
	 * Each helper masks the option value with its constant and compares the result with zero, so 0
	 * makes every helper false.
	 */
	public static boolean isLogFRSErrorsOnly(long option)
	{
		return (option & LOG_FRS_ERRORS_ONLY) != 0;
	}
        
        public static boolean isEnforceUnimportable(long option) 
        {       
                return (option & ENFORCE_UNIMPORTABLE) != 0; 
        }

        public static boolean isExportCallPlugins(long option) 
        {       
                return (option & EXPORT_CALL_PLUGINS) != 0;
        }       
                
        public static boolean isExportAsCustom(long option) 
        {       
                return (option & EXPORT_AS_CUSTOM) != 0;
        }       
                
        public static boolean isImportCallPlugins(long option) 
        {       
                return (option & IMPORT_CALL_PLUGINS) != 0;
        }
        
        public static boolean isXsdDeltaGeneration(long option) 
        {       
                return (option & XSD_DELTA_GENERATION) != 0;
        }       
                
        public static boolean isImportRelationsNotDelta(long option) 
        {       
                return (option & IMPORT_RELATIONS_NOT_DELTA) != 0;
        }
        
	public static boolean isIncludeHash(long option)
	{
		return (option & INCLUDE_HASH) != 0;
	}

	public static boolean isIncludeSecurity(long option)
	{
		return (option & INCLUDE_SECURITY) != 0;
	}

	/**
	 * The import and export file checks both test INCLUDE_FRS_FILES, so setting that bit makes
	 * both true.
	 */
	public static boolean isImportFileIntoFRS(long option)
	{
		return (option & INCLUDE_FRS_FILES) != 0;
	}
	
	/**
	 * Same bit as isImportFileIntoFRS.
	 */
	public static boolean isExportFileFromFRS(long option)
	{
		return (option & INCLUDE_FRS_FILES) != 0;
	}
	
	public static boolean isExportStrict(long option)
	{
		return (option & EXPORT_STRICT) != 0;
	}
	
	public static boolean isExportToWSStrict(long option)
	{
		return (option & EXPORT_WS_STRICT) != 0;
	}

	public static boolean isExportDependencies(long option)
	{
		return (option & EXPORT_DEPENDENCIES) != 0;
	}

	public static boolean isOutputIds(long option)
	{
		return (option & OUTPUT_IDS) != 0;
	}

	public static boolean isDebug(long option)
	{
		return (option & DEBUG) != 0;
	}
        
        /**
         * The three import prevent flags are separate bits and can be combined in any way.
         */
        public static boolean isImportPreventCreate(long option)
        {
                return (option & IMPORT_PREVENT_CREATE) != 0;
        }

        public static boolean isImportPreventUpdate(long option)
        {
                return (option & IMPORT_PREVENT_UPDATE) != 0;
        }
        
        public static boolean isImportPreventMigrate(long option)
        {
                return (option & IMPORT_PREVENT_MIGRATE) != 0;
        }

	public static boolean isImportFailUnresolvedCUIDs(long options) 
	{
		return (options & IMPORT_FAIL_UNRESOLVED_CUIDS) != 0;
	}
	
	public static boolean isAddRelationsAsDelta(long options)
	{
		return (options & ADD_RELATIONS_AS_DELTA) != 0;
	}
	
	public static boolean isTwoStepImport(long options)
	{
		return (options & TWO_STEP_IMPORT) != 0;
	}
	
	public static boolean isStrictTypeValidation(long options)
	{
		return (options & STRICT_TYPE_VALIDATION) != 0;
	}
	
	/**
	 * The exporter's generators read this option through the export options to add namespace
	 * attributes for derived types.
	 */
	public static boolean isWSClient(long options)
	{
		return (options & WS_CLIENT) != 0;
	}
	
	/**
	 * Also read when the exporter builds its definition space.
	 */
	public static boolean isAllowMixedVersions(long options)
	{
		return (options & ALLOW_MIXED_VERSIONS) != 0;
	}
}
