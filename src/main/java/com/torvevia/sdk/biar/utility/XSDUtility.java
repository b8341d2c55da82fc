package com.torvevia.sdk.biar.utility;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.Archive;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.BIARFactory;
import com.torvevia.sdk.biar.BIAROutput;
import com.torvevia.sdk.biar.BiarEngineFactory;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.torvevia.sdk.biar.internal.ExportOptions;
import com.torvevia.sdk.biar.internal.IEventHandler;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.Settings;
import com.torvevia.sdk.biar.internal.XMLOptions;
import com.torvevia.sdk.biar.om.CommitType;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.IterationFailedException;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKLogonException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitError;
import com.dranetor.sdk.occa.infostore.ICommitErrors;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.ICommitWarning;
import com.dranetor.sdk.occa.infostore.ICommitWarnings;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.CommitResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * <p>Title: The XSDUtility class</p>
 * <p>Description: Command-line tool that exports and imports BIAR/XML content and exports XSDs. </p>
 *
 */
public class XSDUtility
{
	private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.biar.XSDUtility");

	/** The minimum BIAR archive version supported for import. */
	private static final long CURRVERSION = 1400L;

	/** The current app's name. */
	public static final String APP_NAME = "BIAR Command-Line Tool";
	/** The current app's ID. */
	public static final String APP_ID = "YOUR_APP_ID";

	//
	// <APIs>
	//
	/** File location to create and write the exported BIAR. */
	private static final String EXPORT_BIAR_LOC = "exportBiarLocation";
	/** File location of BIAR to import. */
	private static final String IMPORT_BIAR_LOC = "importBiarLocation";
	/** Query selecting the objects to export. */
	private static final String EXPORT_QUERY = "exportQuery";
	/** Number of export queries. */
	private static final String EXPORT_QUERIES = "exportQueriesTotal";
	/** Export dependencies option */
	private static final String EXPORT_DEPENDENCIES = "exportDependencies";
	/** Include security when exporting XML option */
	private static final String INCLUDE_SECURITY = "includeSecurity";
	/** The action to perform. */
	private static final String ACTION = "action";
	/** An argument containing the action EXPORTXML. */
	private static final String EXPORT_XML = "exportXML";
	/** An argument containing the action IMPORTXML. */
	private static final String IMPORT_XML = "importXML";
	/** Rename duplicate root object names */
	private static final String RESOLVE_DUPLICATE_NAMES = "resolveDuplicateNames";

	

	/** CMS information. */
	private static final String USER_NAME = "userName";
	private static final String PASSWORD = "password";
	private static final String CMS = "CMS";
	private static final String AUTH = "authentication";
	private static final String TOKEN = "token";
	private static final String STACK_TRACE = "stacktrace";	

	//
	//<Legacy parameters>
	//
	/** An argument that directs if the classic XML engine should be used. */
	private static final String USE_LEGACY_ENGINE = "useLegacyEngine";
	/** An argument containing the action EXPORTXSD. */
	private static final String EXPORT_XSD = "exportXSD";
	/** File location to write the exported files. */
	private static final String EXPORT_FILE_LOC = "exportFileLocation";
	/** File location to create and write the exported XML. */
	private static final String EXPORT_XML_LOC = "exportXmlLocation";
	/** File location to create and write the exported XSD. */
	private static final String EXPORT_XSD_LOC = "exportXsdLocation";
	/** An argument that directs if the file should be exported to the FRS. */
	private static final String EXPORT_FILE_FROM_FRS = "exportFileFromFRS";
	/** An argument that directs if the export should be strict/intelligent. */
	private static final String EXPORT_STRICT = "exportStrict";
	/** An argument that directs if the export should be strict/intelligent. */
	private static final String EXPORT_WS_STRICT = "exportWSStrict";
	/** File location of files to import. */
	private static final String IMPORT_FILE_LOC = "importFileLocation";
	/** File location of XML to import. */
	private static final String IMPORT_XML_LOC = "importXmlLocation";
	/** An argument that directs if the file should be imported to the FRS. */
	private static final String IMPORT_FILE_TO_FRS = "importFileToFRS";

	/** Root Folder Of Specified ClassName (i.e. For User Objects Its in favorite Folder). */
	private static final String ROOT_FOLDER_CUID = "rootFolderCUID";
	/** Imports the files in a second step. */
	private static final String TWO_STEP_IMPORT = "twoStepImport";
	/** Imports relations not deltas. */
	private static final String IMPORT_RELATIONS_NOT_DELTA = "importRelationsNotDelta";
	private static final String INCLUDE_HASH = "includeHash";
	/** Full or Delta between two XSDs. */
	private static final String XSD_DELTA = "xsdDelta";
	/** Prints all IDs of imported objects */
	private static final String OUTPUT_IDS = "outputIds";
	
	private static final String IMPORT_CALL_PLUGINS = "importCallPlugins";
	private static final String EXPORT_CALL_PLUGINS = "exportCallPlugins";
	private static final String VALIDATE_XML = "validateXML";
	private static final String ENFORCE_UNIMPORTABLE = "enforceUnimportable";
	private static final String VALIDATE_PARENTS = "validateParents";
	private static final String STRICT_TYPE_VALIDATION = "strictTypeValidation";
	private static final String PRINT_EVENTS = "printEvents";

	/** Skips the final commit (for testing purposes only). */
	private static final String SKIP_COMMIT = "skipCommit";
	
	/** The BIAR archive password. */
	private static final String BIAR_PASSWORD = "biarPassword";

	//</Legacy parameters>

	//
	// Return values for BIAR
	//

	/** The program exited normally. */
	private static final int EXIT_SUCCESS = 0;
	/** The program exited because it could not comprehend the supplied arguments. */
	private static final int EXIT_USAGE = -1;
	/** The program exited because the /properties arguments could not be met. */
	private static final int EXIT_BADARGUMENT = -2;
	/** The program exited because the input file was invalid. */
	private static final int EXIT_BADBIARFILE = -3;
	/** The program exited because it could not connect to the CMS. */
	private static final int EXIT_BADCMS = -4;
	/** The program exited because of a generic error. */
	private static final int EXIT_GENERIC = -5;

	private static final String TRUE_STRING = "true";
	private static final String FALSE_STRING = "false";

	/** The action to perform. */
	private String action = null;
	/** The total number of queries. */
	private int queries = -1;
	/** the List of queries to be used in the export. */
	private ArrayList<String> queryList = null;
	/** File location to write the exported files. */
	private String exportFileLoc = null;
	/** File location of files to import. */
	private String importFileLoc = null;
	/** File location of XML to import. */
	private String importXmlLoc = null;
	/** File location to create and write the exported XML. */
	private String exportXmlLoc = null;
	/** File location to create and write the exported XSD. */
	private String exportXsdLoc = null;
	/** File location of BIAR to import. */
	private String importBiarLoc = null;
	/** File location to create and write the exported BIAR. */
	private String exportBiarLoc = null;

	/** The token for logging in. */
	private String token = null;
	/** The user name for logging in. */
	private String userName = null;
	/** The password for logging in. */
	private String password = null;
	/** The CMS for logging in. */
	private String cms = null;
	/** The authentication method (i.e. NT Secure). */
	private String auth = null;
	private String biarPassword = null;
	
	/** Parameters passed to the import, taken from properties prefixed with '?'. */
	private HashMap useParameters = null;

	//
	// Boolean options
	//

	private boolean twoStepImport;
	private boolean validateParents;
	private boolean printEvents;
	private boolean renameDuplicateName;

	/** Skips the final commit (for testing purposes only). */
	private boolean skipCommit;

	/** specifies the bitfield of options to be applied to the calls */
	private long options = 0L;
	/** Root Folder Of Specified ClassName (i.e. For User Objects Its in favorite Folder). */
	private String rootFolderCUID = null;

	/** The default XML file name. **/
	private static final String defaultXMLLoc = "./BusinessObjects.xml";

	/** the default XSD file name. **/
	private static final String defaultXSDLoc = "./BusinessObjects.xsd";

	private static final IEventHandler s_eventPrinter = new IEventHandler() {
		public void handleEvent(EventType type, Object[] info) {
			System.out.print("event<type=" + type + ", info=[");
			// The loop prints every element but the last with a separator. The last is printed
			// alone, so an empty array gives "[]".
			for (int i=0; i<info.length-1; ++i) {
				System.out.print(info[i] + ", ");
			}
			if (info.length>0) {
				System.out.print(info[info.length-1]);
			}
			System.out.println("]>");
		}
	};

	private BiarEngine classicXMLEngine = null;

	private IObjectManager xmlEngine = null;

	private boolean isUseClassicXMLEngine = false;

	/** The InfoStore used to query the CMS and commit the final InfoObjects. */
	private IInfoStore infoStore = null;

	//
	// SDK Variables
	//

	/** The current enterprise session. */
	private IEnterpriseSession enSession = null;

	/** Is the current OS a Windows variant. */
	private static boolean isWindows = false;
	static {
		 // This is read once per class load and decides only how exit codes are signed.
		 String osType = System.getProperty("os.name").toUpperCase(Locale.ENGLISH);
         isWindows = (osType.indexOf("WINDOWS") >= 0);
	}

	/**
	 * Creates an instance of the XSDUtility class.
	 *
	 * @param prop a list of properties containing all input information.
	 * @exception XSDUtilityException if there was a problem with the arguments passed in.
	 */
	public XSDUtility(Properties prop) throws XSDUtilityException
	{
        String stackS = prop.getProperty(STACK_TRACE, FALSE_STRING);
        if (stackS.equalsIgnoreCase(TRUE_STRING))
        {
            options |= 0x40000L;
        }
		String tempquery = prop.getProperty(EXPORT_QUERY, null);
		// A single exportQuery takes precedence, and exportQueriesTotal is then ignored.
		if (tempquery != null)
		{
			queries = 1;
			queryList = new ArrayList<String>();
			queryList.add(tempquery);
		}
		else //No single query, so read multiple queries in the form of exportQuery1, exportQuery2...
		{
			String tempqueries = prop.getProperty(EXPORT_QUERIES, null);

			if (tempqueries != null)
			{
				try
				{
					// A non-numeric total becomes -1, so no queries are read and an export later
					// fails with NoQuery.
					queries = Integer.parseInt(tempqueries);
				}
				catch (NumberFormatException enfe)
				{
					queries = -1;
				}

				if (queries > 0)
				{
					queryList = new ArrayList<String>();

					// The numbered queries are 1-based, exportQuery1 through exportQueryN. A
					// missing number adds a null entry but still counts toward the total; for
					// example, a total of 3 with only exportQuery1 and exportQuery3 gives [q1,
					// null, q3].
					for (int i=1;i<=queries;i++)
					{
						String QUERYNUM = EXPORT_QUERY+Integer.toString(i);
						String que = prop.getProperty(QUERYNUM, null);
						queryList.add(que);
					}
				}
			}
		}

		exportFileLoc = prop.getProperty(EXPORT_FILE_LOC, null);
		importFileLoc = prop.getProperty(IMPORT_FILE_LOC, null);

		importXmlLoc = prop.getProperty(IMPORT_XML_LOC, null);
		exportXmlLoc = prop.getProperty(EXPORT_XML_LOC, null);

		exportXsdLoc = prop.getProperty(EXPORT_XSD_LOC, null);
		
		exportBiarLoc = prop.getProperty(EXPORT_BIAR_LOC, null);
		importBiarLoc = prop.getProperty(IMPORT_BIAR_LOC, null);

		rootFolderCUID = prop.getProperty(ROOT_FOLDER_CUID, null);
        // An empty root folder CUID is treated the same as an absent one.
        if (rootFolderCUID != null && rootFolderCUID.equals(""))
        	rootFolderCUID = null;
		
		String useLegacyEngineStr = prop.getProperty(USE_LEGACY_ENGINE, "false");
		if (useLegacyEngineStr.equalsIgnoreCase(TRUE_STRING)) {
			isUseClassicXMLEngine = true;
		}

		token = prop.getProperty(TOKEN, null);

		action = prop.getProperty(ACTION, null);
		if (action == null)
		{
			throw new XSDUtilityException.ActionNotDetermined();
		}

		 renameDuplicateName = Boolean.valueOf(prop.getProperty(RESOLVE_DUPLICATE_NAMES, FALSE_STRING)).booleanValue();

		
		userName = prop.getProperty(USER_NAME, null);
		// The four logon properties are required only when no token is given. A token that is
		// present but empty passes these checks, yet initializeSDK then logs on with the null
		// credentials.
		if (userName == null && token==null)
		{
			throw new XSDUtilityException.NoUserName();
		}

		password = prop.getProperty(PASSWORD, null);
		if (password == null && token==null)
		{
			throw new XSDUtilityException.NoPassword();
		}

		cms = prop.getProperty(CMS, null);
		if (cms == null && token==null)
		{
			throw new XSDUtilityException.NoCMSName();
		}

		auth = prop.getProperty(AUTH, null);
		if (auth == null && token==null)
		{
			throw new XSDUtilityException.NoAuthenticationMethod();
		}

		String toFRS = prop.getProperty(IMPORT_FILE_TO_FRS, "true");
		String fromFRS = prop.getProperty(EXPORT_FILE_FROM_FRS, "true");
		// The 0x100000 file-transfer bit is set for an import only when importFileToFRS is true,
		// and for an export only when exportFileFromFRS is true. Both default to "true", so this
		// bit is set unless it is turned off explicitly.
		if ((toFRS.equalsIgnoreCase(TRUE_STRING) && IMPORT_XML.equals(action))
				|| (fromFRS.equalsIgnoreCase(TRUE_STRING) && EXPORT_XML.equals(action)))
		{
			options |= 0x100000L;
		}

		String exportStrict = prop.getProperty(EXPORT_STRICT, "true");
		if (exportStrict.equalsIgnoreCase(TRUE_STRING))
		{
			options |= 0x80000L;
		}

		String exportWSStrict = prop.getProperty(EXPORT_WS_STRICT, FALSE_STRING);
		if (exportWSStrict.equalsIgnoreCase(TRUE_STRING))
		{
			// currently this option applies only to the xml engine, not the OM
			options |= 0x8000000L;
			// A WS-strict export switches to the classic engine, whatever useLegacyEngine says.
			isUseClassicXMLEngine = true;
		}

		String includeSecurity = prop.getProperty(INCLUDE_SECURITY, "true");
		if (includeSecurity.equalsIgnoreCase(TRUE_STRING))
		{
			options |= 0x200000L;
		}

		String includeHash = prop.getProperty(INCLUDE_HASH, FALSE_STRING);
		if (includeHash.equalsIgnoreCase(TRUE_STRING))
		{
			options |= 0x400000L;
		}

		String importRelationsNotDelta = prop.getProperty(IMPORT_RELATIONS_NOT_DELTA, FALSE_STRING);
		if (importRelationsNotDelta.equalsIgnoreCase(TRUE_STRING))
		{
			options |= 0x800000L;
		}

		String xsdDifference = prop.getProperty(XSD_DELTA, FALSE_STRING);
		if (xsdDifference.equalsIgnoreCase(TRUE_STRING))
		{
			options |= 0x1000000L;
			// An XSD delta likewise always uses the classic engine.
			isUseClassicXMLEngine = true;
		}

		String validateXML = prop.getProperty(VALIDATE_XML, FALSE_STRING);
		if (validateXML.equalsIgnoreCase(TRUE_STRING))
		{
			// Setting validateXML to true always ends construction with an exception, so this
			// option cannot be used from this tool.
			throw new XSDUtilityException.XMLValidationDuringImport();
		}

		String enforceUnimportable = prop.getProperty(ENFORCE_UNIMPORTABLE, FALSE_STRING);
		if (enforceUnimportable.equalsIgnoreCase(TRUE_STRING))
		{
			options |= 0x40000000L;
		}

		String exportCallPlug = prop.getProperty(EXPORT_CALL_PLUGINS, FALSE_STRING);
		if (exportCallPlug.equalsIgnoreCase(TRUE_STRING))
		{
			options |= 0x10000000L;
		}

		String importCallPlug = prop.getProperty(IMPORT_CALL_PLUGINS, FALSE_STRING);
		if (importCallPlug.equalsIgnoreCase(TRUE_STRING))
		{
			options |= 0x2000000L;
		}

		String exportDeps = prop.getProperty(EXPORT_DEPENDENCIES, FALSE_STRING);
		if (exportDeps.equalsIgnoreCase(TRUE_STRING))
		{
			// Exporting dependencies also forces strict mode: 0xa0000 is 0x20000 together with the
			// 0x80000 bit that exportStrict sets, so strict mode cannot be turned off while
			// dependencies are exported.
			options |= 0xa0000L; // dependencies, together with strict mode
		}
		
		String outputIds = prop.getProperty(OUTPUT_IDS, FALSE_STRING);
		if (outputIds.equalsIgnoreCase(TRUE_STRING))
		{
			options |= 0x10000L;
		}

		// getProperty returns null when twoStepImport is absent, and Boolean.valueOf(null) is
		// false, so the default is a single-step import.
		this.twoStepImport = Boolean.valueOf(prop.getProperty(TWO_STEP_IMPORT)).booleanValue();
		if (twoStepImport) {
			// A two-step import always clears the 0x100000 file-transfer bit, even when
			// importFileToFRS was true, because the files are brought in by the separate second
			// step instead.
			options |= 0x200L;
			options &= ~0x100000L;
		}
		if (Boolean.valueOf(prop.getProperty(STRICT_TYPE_VALIDATION, FALSE_STRING)).booleanValue()) {
			options |= 0x100L;
		}
		// Parent validation is the only boolean here that defaults to true; it is passed only to
		// the object-manager import.
		this.validateParents = Boolean.valueOf(prop.getProperty(VALIDATE_PARENTS, "true")).booleanValue();
		
		this.skipCommit = Boolean.valueOf(prop.getProperty(SKIP_COMMIT, FALSE_STRING)).booleanValue();

        this.printEvents = Boolean.valueOf(prop.getProperty(PRINT_EVENTS, FALSE_STRING)).booleanValue();

        this.biarPassword = prop.getProperty(BIAR_PASSWORD, null);
        // A password made only of whitespace counts as no password.
        if ((biarPassword!=null) && (biarPassword.trim().length()==0)) {
        	biarPassword = null;
        }

        // Collect the '?'-prefixed properties as import parameters.
        Iterator propIt = prop.keySet().iterator();
        while (propIt.hasNext()) {
        	String propName = (String)propIt.next();
        	// For example, the property "?Region=EU" becomes the import parameter Region=EU. The
        	// map stays null when there are no such properties.
        	if (propName.startsWith("?")) {
        		String value = prop.getProperty(propName);
        		if (useParameters==null) useParameters = new HashMap();
        		useParameters.put(propName.substring(1), value);
        	}
        }
	}

	/**
	 * Logs on to the CMS and initializes the InfoStore and, if needed, the classic XML engine.
	 *
	 * @exception XSDException if there was a problem generating the XSD.
	 * @exception OMException if there was an object manager problem.
	 * @exception SDKException if there was a general or APS problem.
	 */
	public void initializeSDK() throws XSDException, OMException, SDKException
	{
		//Class ISessionMgr is used to create enterprise sessions. Get an instance before invoking
		//it's logon() method(below) to log on to the CMS. The Session Manager is an Enterprise singleton object.
		ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();

		// An empty token falls back to logon by user name and password.
		if (token!=null && token.length()!=0)
		{
			enSession = sessionMgr.logonWithToken(token);
		}
		else
		{
			enSession = sessionMgr.logon(userName, password, cms, auth);
		}

      	//Establish the app name and app id.
        Settings.getSettings().setCurrentApp(APP_NAME, APP_ID);

		// Classic engine - only if necessary.
        if (isUseClassicXMLEngine) {
	        BiarEngineFactory factory = BiarEngineFactory.newInstance();
			this.classicXMLEngine = factory.makeBiarEngine(enSession);
        }

		//This returns an InfoStore object, which is used to query the CMS and commit the final InfoObjects.
		this.infoStore = (IInfoStore)enSession.getService( "InfoStore" );
	}

	/**
	 * Performs the export or import action defined in the properties file.
	 *
	 * @exception BIARException    BIAR-related error.
	 * @exception XSDException     Exporting XML and/or XSD failed
 	 * @exception SDKException     Exporting XML and/or XSD failed
 	 * @exception XSDUtilityException  if there was a problem with the arguments passed in.
	 */
	private void performAction() throws XSDUtilityException, BIARException, XSDException, SDKException
	{
		if (action.equals(EXPORT_XML))
		{
			// Exporting files from the FRS needs a target for them, either a file location or a
			// BIAR.
			if (XMLOptions.isExportFileFromFRS(options) && exportFileLoc == null && exportBiarLoc == null)
			{
				throw new XSDException.InvalidExportFilePathException("");
			}

			// The default XML location is used only when no BIAR target is given either.
			if (exportXmlLoc == null && exportBiarLoc == null)
			{
				String info = "XML will be written to "+defaultXMLLoc;
				LOG.info(info);
				System.out.println(info);
				exportXmlLoc = defaultXMLLoc;
			}

			if (queries < 1)
			{
				throw new XSDUtilityException.NoQuery();
			}

			exportXML();
		}
		else if (action.equals(IMPORT_XML))
		{
			if (importXmlLoc == null && importBiarLoc == null)
			{
				throw new XSDUtilityException.NoImportFileLoc();
			}

			importXML();
		}
		else if (action.equals(EXPORT_XSD))
		{
	        if (exportXsdLoc == null)
	        {
	            System.out.println("XSDs will be written to "+defaultXSDLoc);
	            exportXsdLoc = defaultXSDLoc;
	        }

			// Unlike exportXML, this also guards against a null list. A total with a positive
			// count keeps queries at least 1 and the list non-null.
			if (queries < 1 || queryList == null)
			{
				throw new XSDUtilityException.NoQuery();
			}

			exportXSD();
		}
	}

	private void importXML() throws XSDUtilityException, BIARException, XSDException, SDKException {
		if (isUseClassicXMLEngine) {
			importXMLClassicXMLEngine();
		} else {
			importXMLOM();
		}
	}

	/* Classic XML Engine */
	private void importXMLClassicXMLEngine() throws SDKException, XSDException, BIARException, XSDUtilityException{
		BiarEngine.ImportResult result = null;

        if (importBiarLoc != null) {
        	// The password is checked before the import so that a wrong password fails early with
        	// InvalidBiarPassword.
        	verifyBIARPassword();
        	result = classicXMLEngine.importFromXML(importBiarLoc, rootFolderCUID, useParameters, options, biarPassword);
        } else {
			result = classicXMLEngine.importFromXML(importXmlLoc, importFileLoc, rootFolderCUID, useParameters, options);
        }

		// The second step reads the same source again and loads the files for the objects returned
		// by the first step.
		if (twoStepImport) {
			if (importBiarLoc != null) {
				classicXMLEngine.ImportOnlyIntoFRS(importBiarLoc, result.getInfoObjects(), result.getOldFileInfo(), null);
			} else {
				classicXMLEngine.importOnlyIntoFRS(importXmlLoc, importFileLoc, result.getInfoObjects(), result.getOldFileInfo(), null);
			}
		}

		// preCommit runs even when the commit is skipped.
		XSDUtilityLogic.getInstance().preCommit(result.getInfoObjects(), infoStore);

		if (!skipCommit)
		{
			infoStore.commit(result.getInfoObjects());
		}

		// When no exception has been thrown, result is always non-null here.
		if (result != null && XMLOptions.isOutputIds(options)) {
			IInfoObjects objs = result.getInfoObjects();
			for (int i=0; i<objs.size(); ++i) {
				IInfoObject obj = (IInfoObject)objs.get(i);
				System.out.println(obj.getID());
			}
		}
	}

	/* new OM */
	private void importXMLOM() throws XSDUtilityException, BIARException, SDKException {
		// The object-manager import reads only BIAR files, so an XML-only location is rejected
		// here.
		if (importBiarLoc == null) {
			throw new XSDUtilityException.NoImportFileLoc();
		}

		// The object manager is created as encrypted only when the archive is encrypted. getOM
		// caches it, so the first call fixes this flag.
		IObjectManager om = getOM(verifyBIARPassword());

		ImportOptions opts = new ImportOptions().setLegacyOptions(options).setValidateParents(validateParents);
		opts.setBIARPassword(biarPassword);
		if (printEvents) {
			opts.setEventHandler(s_eventPrinter);
		}

		om.importArchive(importBiarLoc, opts);

		if (twoStepImport) {
			om.importFiles();
		}
		
		XSDUtilityLogic.getInstance().preCommit(om, infoStore);

		if (!skipCommit)
		{
		    // Commit in chunks, then rename and commit the duplicate objects.
	        ICommitResult result;
	        if (renameDuplicateName) {
	            IManagedObjectIterator omIt = om.readAll();
	            // Objects are committed in batches of at most 1000. For example, 2500 objects are
	            // committed as 1000, 1000 and 500. Warnings and errors are merged into one result,
	            // and the loop stops at the first fatal exception.
	            final int chunkSize = 1000;
	            IInfoObjects commitObjs = infoStore.newInfoObjectCollection();
	            result = new CommitResult();
	            while (true) {
	                if (omIt.hasNext() && (commitObjs.size()<chunkSize)) {
	                    commitObjs.add(omIt.next());
	                } else {
	                    // The batch is flushed when it is full or the iterator is exhausted. The
	                    // loop ends only once nothing is left, so an empty manager performs no
	                    // commit at all.
	                    if (commitObjs.size()>0) {
	                        ICommitResult currResult = infoStore.commit(commitObjs, false, CommitMode.LENIENT);
	                        result.getWarnings().addAll(currResult.getWarnings());
	                        result.getErrors().addAll(currResult.getErrors());
	                        if (currResult.getFatalException()!=null) {
	                            throw currResult.getFatalException();
	                        }
	                        commitObjs.clear();
	                    }
	                    if (!omIt.hasNext()) {
	                        break;
	                    }
	                    
	                }
	            }
	            // The duplicate-name pass runs after every batch has been committed, using the
	            // merged result.
	            result = DuplicateNameHelper.renameAndCommitDuplicateObjects(infoStore, result, om);
	        } else {
	            result = om.commit(CommitType.IMPORT, false, CommitMode.LENIENT);
	        }

			// A fatal exception aborts the run, while ordinary errors and warnings are only
			// printed.
			SDKException sdke = result.getFatalException();
			if (sdke != null) {
				throw sdke;
			}

			// Commit errors and warnings are only reported.
			ICommitErrors commitErrors = result.getErrors();
			
			Iterator errIt = commitErrors.iterator();
			while (errIt.hasNext())
			{
				ICommitError commitError = (ICommitError)errIt.next();
				System.err.println( commitError.getLocalizedMessage(Locale.getDefault()) );
			}

			ICommitWarnings commitWarnings = result.getWarnings();

			Iterator warnIt = commitWarnings.iterator();
			while (warnIt.hasNext())
			{
				ICommitWarning commitWarning = (ICommitWarning)warnIt.next();
				System.out.println( commitWarning.getLocalizedMessage(Locale.getDefault()) );
			}
		}

		// Print the IDs of the imported objects.
		if (XMLOptions.isOutputIds(options)) {
			// IDs are printed even when the commit was skipped.
			Iterator<Integer> ids = om.getIdSet().iterator();
			while (ids.hasNext()) {
				System.out.println(ids.next());
			}
		}
	}

	/**
	 * Returns true only for an encrypted archive whose password matches. An unreadable archive is
	 * reported as a bad format, not as an I/O error.
	 */
	private boolean verifyBIARPassword() throws BIARException, XSDUtilityException.InvalidBiarFormat, XSDUtilityException.InvalidBiarPassword {
		Archive archive;
		try {
			archive = new Archive(importBiarLoc);
		} catch (BIARException.IOException e) {
			throw new XSDUtilityException.InvalidBiarFormat();
		}

		if (archive.isEncrypted()) {
			try {
				if (!archive.verifyPassword(biarPassword)) {
					throw new XSDUtilityException.InvalidBiarPassword();
				}
			} catch (IOException e) {
				throw new BIARException.IOException(e);
			}

			return true;
		} else {
			return false;
		}
	}

	private void exportXML() throws XSDUtilityException, BIARException, XSDException, SDKException {
		if (isUseClassicXMLEngine) {
			exportXMLClassicXMLEngine();
		} else {
			exportXMLBIAROut();
		}
	}

	/* BIAR */
	private void exportXMLBIAROut() throws XSDUtilityException, BIARException, SDKException {
		// The object-manager export writes only BIAR files, so a BIAR location is mandatory.
		if ((exportBiarLoc==null) || (exportBiarLoc.length()==0)) {
			throw new XSDUtilityException.NoExportFileLoc();
		} else {
			if (queryList != null) {
				HashSet<Integer> allIDs = new HashSet<Integer>();
				ExportOptions exOptions = new ExportOptions().setLegacyOptions(options);
				exOptions.setBIARPassword(biarPassword);
				if (printEvents) {
					exOptions.setEventHandler(s_eventPrinter);
				}
				BIAROutput bOut = new BIAROutput(enSession, exportBiarLoc, exOptions);

				try {
					Iterator<String> it = queryList.iterator();
			  		while (it.hasNext()) {
						String currQuery = it.next();
			  			QueryTemplate queryTemplate = QueryTemplate.createQueryTemplate(currQuery);
				  		Iterator<IInfoObject> queryIt = queryTemplate.query(enSession);
				  		try {
				  			// IDs are collected into a set, so an object matched by several
				  			// queries is printed only once.
				  			allIDs.addAll(bOut.exportAll(queryIt));
				  		} catch (IterationFailedException e) {
				  			// An SDK failure during iteration is rethrown as that SDKException, so
				  			// main can classify it as a CMS error.
				  			if (e.getCause() instanceof SDKException) {
				  				throw (SDKException)e.getCause();
				  			}
				  			throw e;
				  		}
			  		}
			  		// finish runs only on success, while close always runs.
			  		bOut.finish();
				} finally {
					bOut.close();
				}

			  	if (exOptions.isOutputIDs()) {
			  	    printIDs(allIDs);
			  	}
			}
		}
	}

	/* Classic XML Engine */
	private void exportXMLClassicXMLEngine() throws SDKException, XSDException, XSDUtilityException {
		if (infoStore != null) {
			if (queryList != null) {
				ExportOptions exOptions = new ExportOptions().setLegacyOptions(options);
				exOptions.setBIARPassword(biarPassword);
				HashSet<Integer> allIDs = new HashSet<Integer>();
				Iterator<String> it = queryList.iterator();

				while (it.hasNext()) {
					HashSet<Integer> ids = null;
					String currQuery = it.next();
					QueryTemplate queryTemplate = QueryTemplate.createQueryTemplate(currQuery);
			  		Iterator<IInfoObject> queryIt = null;
					queryIt = queryTemplate.query(enSession);
					// A non-empty BIAR location takes priority over the XML location. Each query
					// is exported by its own call.
					if (exportBiarLoc != null && exportBiarLoc.length()>0) {
						ids = classicXMLEngine.exportToXML(queryIt,  exOptions, exportBiarLoc);
					} else {
						ids = classicXMLEngine.exportToXML(queryIt, exportXmlLoc, exportFileLoc, options);
					}
					allIDs.addAll(ids);
				}

			  	if (exOptions.isOutputIDs()) {
			  	    printIDs(allIDs);
			  	}
			}
		}
	}

	/**
	 * Generates an XSD compliant to an InfoObject based upon the query.
	 *
	 * @exception XSDUtilityException thrown when the XSD couldn't be generated from the given query.
	 */
	private void exportXSD() throws XSDUtilityException, XSDException, SDKException
	{
		try{
			System.out.println("Starting XSD export...");

			IInfoObject infoObject = null;
			if (infoStore != null)
			{
				IInfoObjects objects = null;
				if (queryList != null)
				{
					// If queryList were null, objects would stay null and the size check below
					// would throw.
					String query = queryList.get(0);	// Only do 1st query for information.
					objects = (IInfoObjects)infoStore.query(query);
				}

				if (objects.size() > 0)
				{
					infoObject = (IInfoObject)objects.get(0);
				}
			}

			File xsdFile = new File(exportXsdLoc);
			String parentPath = xsdFile.getParent();
			// A bare file name has no parent, so it is rejected. Use a path such as "./x.xsd", as
			// the default does.
			if(parentPath == null)
			{
			    throw new IOException("Invalid exportXSDLocation");
			}
			File parentDir = new File(parentPath);
		    parentDir.mkdirs();
			FileOutputStream fout = new FileOutputStream(xsdFile);

			if (classicXMLEngine == null) {
				BiarEngineFactory factory = BiarEngineFactory.newInstance();
				classicXMLEngine = factory.makeBiarEngine(enSession);
			}

			// When the query matches nothing, infoObject is passed as null.
			classicXMLEngine.generateXSD(infoObject, fout, options);
			fout.flush();
			fout.close();

			System.out.println("Finished");
		}
		catch (IOException e)
		{
			throw new XSDUtilityException.ExceptionWrapper(e);
		}
	}

	/**
	 * Clean up code.
	 */
	public void close()
	{
		try {
			if (xmlEngine != null) {
				xmlEngine.dispose();
			}
		} catch (OMException ome) {
			LOG.error("Unable to dispose of OM.", ome);
		}

		if (enSession != null)
		{
			enSession.logoff();
		}
	}

	/**
	 * Checks to ensure the BIAR file being imported is of the correct version.
	 *
	 * @exception XSDUtilityException thrown when no import location is given or the version is too old.
	 * @exception IOException          Reading the BIAR file failed
 	 * @exception BIARException    BIAR-related error.
	 */
	public void checkVersion()
		throws XSDUtilityException,
			IOException, BIARException
	{
		// Only imports are checked, and only for BIAR files. This runs before logon, so a bad file
		// fails without contacting the CMS.
		if (action.equals(IMPORT_XML)) {
			if (importXmlLoc == null && importBiarLoc == null) {
				throw new XSDUtilityException.NoImportFileLoc();
			}

			if (importBiarLoc!=null) {
				int ver = new Archive(importBiarLoc).getVersion();
				// For example, an archive of version 1300 is rejected, while 1400 or later is
				// accepted.
				if (ver < CURRVERSION) {
					throw new XSDUtilityException.InvalidBiarFileVersion(CURRVERSION);
				}
			}
		}
	}
	
	private IObjectManager getOM(boolean encrypt) throws OMException {
		if (xmlEngine==null){
			xmlEngine = BIARFactory.getFactory().createOM(enSession, encrypt);
		}
		return xmlEngine;
	}

	/**
	 Program entry point for the XSDUtility(for java) class.
	 */
	public static void main(String[] args)
	{
		// A properties file must be given.
		if (args.length < 1)
		{
			printMessage("Usage");
			exit(EXIT_USAGE);
		}

		final String path = args[0];

		File propsFile = new File(path);
		//The properties file must exist.
		boolean exists = (propsFile.exists() && propsFile.isFile());
		if (!exists)
		{
			printMessage("BadPropertiesFile",new Object[]{path});
			exit(EXIT_BADARGUMENT);
		}

		XSDUtility xsdUtil = null;
		try
		{
			FileInputStream fin = new FileInputStream(propsFile);

			Properties props = new Properties();
			props.load(fin);
			
			if (args.length > 1) {
				for (int i=1; i<args.length; ++i) {
					// Extra arguments in the form key=value override entries in the file. For
					// "key" or "key=", the value is empty. For "=v", the key is empty and the
					// value stays "", because splitIndex is 0.
					final int splitIndex = args[i].indexOf('=');
					final String key = (splitIndex>=0) ? args[i].substring(0, splitIndex) : args[i];
					String value = "";
					if (splitIndex>0) {
						value = args[i].substring(splitIndex+1);
					}
					props.setProperty(key, value);
				}
			}

			xsdUtil = new XSDUtility(props);
			try
			{
				// Order matters: the version is checked first, then the logon, then the action.
				// close runs in every case once the object exists.
				xsdUtil.checkVersion();

				xsdUtil.initializeSDK();

				xsdUtil.performAction();
			}
			finally
			{
				xsdUtil.close();
			}
		}
		catch (Exception e)
		{
			Exception e1 = e;

			if (e1 instanceof XSDException) {
				e1 = BIARException.adapt((XSDException)e1);
			}

			System.out.println(e1.getMessage());
			// Full stack traces are printed only when the stacktrace property set the debug bit.
			if (xsdUtil != null && XMLOptions.isDebug(xsdUtil.options)) {
				e1.printStackTrace();
			} else {
				LOG.error(e1);
			}

			// Unwrap the underlying SDKException.
			if (e1 instanceof BIARException.SDKException &&
				e1.getCause() instanceof SDKException)
			{
				e1 = (SDKException)e1.getCause();
			}
            else if (e1 instanceof OMException.CESDKException)
            {
                e1 = (SDKException)e1.getCause();
            }

			// Missing file locations and BIAR I/O failures share the bad-BIAR exit code.
			if ( e1 instanceof XSDUtilityException.NoImportFileLoc || e1 instanceof XSDUtilityException.NoExportFileLoc || e1 instanceof BIARException.IOException)
			{
				exit(EXIT_BADBIARFILE);
			}
			else if ( e1 instanceof XSDUtilityException.NoCMSName ||
					 e1 instanceof XSDUtilityException.NoUserName ||
					 e1 instanceof XSDUtilityException.NoPassword ||
					 e1 instanceof XSDUtilityException.NoAuthenticationMethod ||
					 e1 instanceof SDKServerException ||
					 e1 instanceof SDKException.PluginNotFoundAtCMS ||
					 (e1 instanceof SDKException && e1.getCause() instanceof OCAFrameworkException.NotFoundInDirectory) ||
					 e1 instanceof SDKLogonException)
			{
				exit(EXIT_BADCMS);
			}
			else
			{
				exit(EXIT_GENERIC);
			}
		}
		exit(EXIT_SUCCESS);
	}

	/** Exits a Java application gracefully given the return value and OS type. */
	private static void exit(int exitCode)
	{
		// Outside Windows the negative codes are made positive: for example, -4 exits as 4, since
		// Unix exit statuses cannot be negative.
		if (!isWindows && exitCode < 0)
		{
			System.exit(exitCode*-1);
		}
		else
		{
			System.exit(exitCode);
		}
	}

	/** Get the localized message and print it. */
	private static void printMessage(String msgID)
	{
		System.out.println(XSDUtilityResources.getString(msgID, null));
	}

	/** Get the localized, parameterized message and print it. */
	private static void printMessage(String msgID, Object[] msgParams)
	{
		System.out.println(XSDUtilityResources.getString(msgID, null, msgParams));
	}
	
	private static void printIDs(Set<Integer> IDs) {
  	    Iterator<Integer> iter = IDs.iterator();
  	    while(iter.hasNext()) {
  	    	Integer i = iter.next();
  	    	System.out.println(i);
  	    }
	}	
}
