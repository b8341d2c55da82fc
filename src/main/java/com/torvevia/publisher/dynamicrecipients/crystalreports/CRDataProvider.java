package com.torvevia.publisher.dynamicrecipients.crystalreports;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.publisher.common.SDKHelper;
import com.torvevia.publisher.dynamicrecipients.IDataProvider;
import com.torvevia.publisher.dynamicrecipients.IDataProviderContext;
import com.torvevia.publisher.dynamicrecipients.IDataProviderPersonalizationMapper;
import com.torvevia.publisher.dynamicrecipients.IRecipientFilter;
import com.dranetor.client.helper.FetchFieldsOptions;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.managedreports.IReportAppFactory;
import com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource;
import com.dranetor.sdk.occa.report.application.FormulaFieldController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.RowsetController;
import com.dranetor.sdk.occa.report.data.Field;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;
import com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IPersonalizationVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMapping;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMappings;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Provides access to the recipient data stored in a Crystal Report through a
 * ResultSet interface. Recipients can be searched with an
 * <code>IRecipientFilter</code>; the report is scheduled as an instance first
 * when needed.
 */
public class CRDataProvider implements
		IDataProviderPersonalizationMapper, IDataProvider, Serializable {
	/*------------------------*/
	/* InternalDataProvider Interface */
	/*------------------------*/
	private interface InternalDataProvider{
		public void openReport(IDataProviderContext context, IInfoObject infoObject) throws SDKException, ReportSDKException;

        public void close() throws java.sql.SQLException;
        
        public boolean keepAlive() throws ReportSDKException;
        
        public ICursor fetchCursor( IRowsetMetaData metaData, IFilter filter,
                int batchSize, int numCachedBatches, boolean needRefresh ) throws ReportSDKException ;
	    
        public Fields getResultFields( IDataProviderContext context ) throws ReportSDKException;
        
        public Fields getGroupConditionFields( IDataProviderContext context ) throws ReportSDKException;
        
        public Fields getParameterFields( IDataProviderContext context ) throws ReportSDKExceptionBase;

        public Fields getDatabaseAndFormulaFields( IDataProviderContext context,  String subreportName ) throws ReportSDKException;

	};

	/*-------------------------------------------------------------------------*/
	/* RCD InternalDataProvider 																								 */
	/*-------------------------------------------------------------------------*/
	private static class RCDDataProvider implements InternalDataProvider {
		private ReportClientDocument clientDoc = null;

		/**
		 * Default constructor
		 */
		public RCDDataProvider() {
		}

		/**
		 * keepAlive method to keep job alive during Encrypt and Distribute tasks
		 * 
		 * @return boolean indicating whether report is still open
		 * @throws ReportSDKException
		 *           if checking the ping formula fails
		 */
		public boolean keepAlive() throws ReportSDKException {

			// Checking a trivial formula forces a round trip to the document server, which keeps
			// the job from timing out. A closed or missing document returns false.
			try {
				// keep alive the job in case it goes into encrypt and
				// distribute tasks
				if ((clientDoc != null && clientDoc.isOpen())) {
					FormulaFieldController controller = clientDoc.getDataDefController().getFormulaFieldController();
					FormulaField formula = new FormulaField();
					formula.setName("@ping");
					formula.setText("true");
					String errMsg = controller.check(formula);
					if (logger.isDebugEnabled()) {
						logger.debug("keeping job alive..." + errMsg);
					}
					return true;
				}

			} catch (NullPointerException e) {
				logger.error(e.getMessage());
			}
			return false;
		}

		/**
		 * Close the report document used by this provider.
		 * 
		 * @throws SQLException
		 */
		public void close() throws SQLException {
			try {
				if (clientDoc != null && clientDoc.isOpen()) {
					clientDoc.close();
				}
			} catch (ReportSDKException ex) {
				ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_CLOSEDOC);
			} finally {
				// The reference is dropped even when close fails, so the provider is never reused.
				clientDoc = null;
			}
		}

		public void openReport(IDataProviderContext context, IInfoObject infoObj) throws ReportSDKException, SDKException {
			IEnterpriseSession enterpriseSession = context.getEnterpriseSession();
			IReportAppFactory reportAppFactory = (IReportAppFactory) enterpriseSession
					.getService("RASReportFactory");

			// Options 0 open the document with default settings.
			clientDoc = reportAppFactory.openDocument(infoObj, 0, getLocale(context));
		}

		public ICursor fetchCursor(IRowsetMetaData metaData, IFilter filter, int batchSize, int numCachedBatches,  boolean needRefresh ) throws ReportSDKException {
			RowsetController controller = clientDoc.getRowsetController();

			// A batch size of 0 keeps the controller's current size, and the size is set only when
			// it differs.
			if ((batchSize != 0) && (batchSize != controller.getRowsetBatchSize())) {
				controller.setRowsetBatchSize(batchSize);
				if (logger.isInfoEnabled()) {
					logger.info("Set the Rowset batch size to " + batchSize + ".");
				}
			}

			if (needRefresh) {												// Refresh report ?
				controller.refresh();
				if (logger.isInfoEnabled()) {
					logger.info("Refreshed report.");
	            }
			}

			// Always one cached batch; the numCachedBatches argument is not used on this path.
			controller.setNumOfCachedBatches(1);

			// Use the search controller when a filter is given
			if (filter != null) {
				return clientDoc.getSearchController().createCursor(null, metaData, filter, true);
			} else {
				return controller.createCursor(null, metaData);
			}
		}
		
		/**
		 * Helper to get fields from the report for the specified context.
		 */
		public Fields getResultFields( IDataProviderContext context ) throws ReportSDKException {
			if ( clientDoc != null ) {
				return clientDoc.getDataDefController().getDataDefinition().getResultFields();
			} else {
				return null;
			}
		}

		/**
		 * Helper to get group fields from the report for the specified context.
		 */
		public Fields getGroupConditionFields( IDataProviderContext context ) throws ReportSDKException {
		    if ( clientDoc != null ) {
		        RequestContext oRequestContext = new RequestContext();
		        // Options value 4 requests the fields from which "GroupConditionFields" is read.
		        int options = 4;
		        IReportSource rptSource = clientDoc.getReportSource();
                if (rptSource != null) {
                    PropertyBag fields = rptSource.getFields( oRequestContext, "", options );
			        if (fields != null && fields.containsKey("GroupConditionFields")) {
			            return (Fields)fields.get("GroupConditionFields");  
			        } else {
			            // The report source is disposed only when no group fields are found. On
			            // success it is left open, since the returned Fields come from it.
			            rptSource.dispose();
			        }
                }
					
		    }

		       return null;
		}
		
        /**
         * Get the parameter fields (prompt, context etc) from the report.
         */
        public Fields getParameterFields( IDataProviderContext context ) throws ReportSDKExceptionBase {
            return CRDataProvider.getParameterFieldsFromReportSource( clientDoc.getReportSource(), context );
        }
        
        public Fields getDatabaseAndFormulaFields( IDataProviderContext context,  String subreportName ) throws ReportSDKException {
            return CRDataProvider.getDatabaseAndForumulaFieldsFromReportSource( clientDoc.getReportSource(), context, subreportName);
        }
        
	}
	

	/*-------------------------------------------------------------------------*/
	/* ReportSource InternalDataProvider 																			 */
	/*-------------------------------------------------------------------------*/
	private static class ReportSourceDataProvider implements InternalDataProvider {
		private CacheReportSource cacheReportSource;
		private PropertyBag m_Fields =  null;
		
		/**
		 * Default constructor
		 */
		public ReportSourceDataProvider() {
			cacheReportSource = null;
			m_Fields =  null;
		}

		/**
		 * keepAlive method to keep job alive during Encrypt and Distribute tasks
		 * 
		 * @return always true
		 */
		public boolean keepAlive()  {
			// this is a noop for content based reports
			return true;
		}

		/**
		 * Release the report source used by this provider.
		 */
		public void close() {
			cacheReportSource = null;
			m_Fields =  null;
		}

		public void openReport(IDataProviderContext context, IInfoObject infoObj) throws SDKException, ReportSDKException {
			IEnterpriseSession enterpriseSession = context.getEnterpriseSession();
			IReportSourceFactory2 reportSourceFactory = (IReportSourceFactory2) enterpriseSession
					.getService("PSReportFactory");

			// The cast assumes the PS factory returns a CacheReportSource. Any other type fails
			// here with ClassCastException.
			cacheReportSource = (CacheReportSource) reportSourceFactory.createReportSource(infoObj, getLocale(context));
		}

		public ICursor fetchCursor(IRowsetMetaData metaData, IFilter filter, int batchSize, int numCachedBatches, boolean needRefresh ) throws ReportSDKException {

			// Refresh report ?
	        if ( needRefresh ) {
	            cacheReportSource.refresh();
	            if ( logger.isInfoEnabled() ) {
	                logger.info( "Refreshed Report" );
	            }
	        }
	        
	        // A zero or negative size falls back to 4000 rows per batch.
	        if ( batchSize <= 0 ) {
	            batchSize = 4000;
	        }
	        
		    RequestContext oRequestContext = new RequestContext();
            ReportStateInfo oState = new ReportStateInfo();
            oRequestContext.setReportStateInfo(oState);

            IReportSourceRowsetProvider rowsetProvider = cacheReportSource; 
            
            if ( filter != null ) {
			    return rowsetProvider.createSearchCursor(  
						oRequestContext,
						null,   								// Subreport Name (current report)
						metaData,
						filter,                	// Filter
						true,
						batchSize);               // Number of rows to fetch in each batch
			} else {
			    return rowsetProvider.createRowsetCursor(  			        				
			        		oRequestContext, 
			        		null,
			        		metaData, 
			        		batchSize,
			        		numCachedBatches);
			}
		
		}
		
		private void getFields()  throws ReportSDKException{
			// The field bag is fetched once per open and holds both result and group condition
			// fields. close() clears it.
			if (m_Fields == null )
			{
				RequestContext oRequestContext = new RequestContext();
				int options = 0;
				options = FetchFieldsOptions.addResultFieldOption(options);
				options = FetchFieldsOptions.addGroupConditionFieldOption(options);
				m_Fields = cacheReportSource.getFields( oRequestContext,"", options);
			}
		}
		
		/**
		 * Helper to get fields from the report for the specified context.
		 */
		public Fields getResultFields( IDataProviderContext context ) throws ReportSDKException {
			getFields();
			if ( m_Fields != null && m_Fields.containsKey("ResultFields"))
					return (Fields)m_Fields.get("ResultFields");  
				else
					return null;				
		
		}


		/**
		 * Helper to get fields from the report for the specified context.
		 */
		public Fields getGroupConditionFields( IDataProviderContext context ) throws ReportSDKException {
			getFields();
			if ( m_Fields != null && m_Fields.containsKey("GroupConditionFields"))
					return (Fields)m_Fields.get("GroupConditionFields");  
				else
					return null;				
		}

        /**
         * Get the parameter fields (prompt, context etc) from the report.
         */
        public Fields getParameterFields( IDataProviderContext context ) throws ReportSDKExceptionBase {
            return CRDataProvider.getParameterFieldsFromReportSource( cacheReportSource, context );
        }
        
        public Fields getDatabaseAndFormulaFields( IDataProviderContext context, String subreportName ) throws ReportSDKException {
            return CRDataProvider.getDatabaseAndForumulaFieldsFromReportSource( cacheReportSource, context, subreportName);
        }
		
	}
	
	
	
	/*------------------------*/
	/* Member Fields 					*/
	/*------------------------*/
	private static final long serialVersionUID = 1L;

	// Whether to schedule dynamic recipients as part of this data source, or depend on upsteam DRS.
	private boolean scheduleDynamicRecipientSource = true;
	
	
	// The number of rows to fetch in each batch. Zero keeps the default batch size.
	private int fetchBatchSize = 0;	

	// Whether to refresh the report when fetching data.
	private boolean needRefresh = false;

	// Flag to know if report engine is CR Next Gen or not.
	private boolean isCRNextGenReport = false;
	
	// The context currently being used by this provider. When a new context is encountered, the old context is closed.
	private IDataProviderContext currentContext = null;
	
	// The time stamp of the report in question.
	private Date rptLastModified = null;
	
	// Cache this to improve performance during multiple calls to the data provider.
	private InternalDataProvider internalProvider = null; 
		
	// Global static variables
	private static final int instanceVerificationInterval = 1000; // Check on new scheduled instance for completion every second to begin with.
	private static final int instanceVerificationMaxInterval = 300000; // Maximum 5 minute wait between checks on new scheduled instance for completion.
	
	/** Logger */
    private final static transient ILogger logger = LoggerManager.getLogger( "com.torvevia.publisher.dynamicrecipients.crystalreports" );
    
    /* Report parameter matching regular expression */
    private static final String PARAM_FORMULA_FORM_REGEX =  "(\\{\\?.*\\})";
	
    /*------------------------*/
	/* Constructors 					*/
	/*------------------------*/
	/**
	 * Default constructor.
	 */
	public CRDataProvider() {
	}
	
	/**
	 * Indicate whether underlying report needs to be refreshed when accessing data.
	 * Setting to true gets the latest data but at the expense of refreshing the 
	 * report and increased latency.
	 * @param refresh true means the report will be refreshed whenever data is accessed, 
	 * false means cached/prefetched data may be accessed.
	 */
	public void setNeedRefresh(boolean refresh){
		this.needRefresh = refresh;
	}
	
	/**
	 * Return whether the underyling report data is always refreshed when data is accessed.
	 */
	public boolean needRefresh(){
		return this.needRefresh;
	}
	
	/**
	 * Set the number of rows to fetch at a time in the result set.
	 * Set to zero (default) to keep the default batch size.
	 * @param batchSize Number of rows to fetch at a time.
	 */
	public void setFetchSize(int batchSize) {
		fetchBatchSize = batchSize;
	}
	
	/**
	 * Return the number of rows to fetch at a time in the result set. 
	 */
	public int getFetchSize(){
		return fetchBatchSize;
	}
	
	/**
	 * Ping the underlying report to see if it's still open. 
	 * Returns false if the underlying report is detected as being closed.
	 */
	public boolean keepAlive() throws SQLException, Exception {		
        // Before any report is opened there is nothing to ping, so true is returned.
        if(internalProvider != null) {
            return internalProvider.keepAlive();
        }
        
        return true;
	}	
	
	/** 
	 * Sources are not listed by this provider; always returns null.
	 */
	public List getSources(IDataProviderContext context) throws java.sql.SQLException, Exception{
		return null;
	}
	
	/**
	 * Given a subreport name and variable name;  If such a variable may be retrieved
	 * from this data source add a mapping to IPersonalizationVariableMappings. 
	 * @param context The IDataProviderContext from which to open the report.
	 * @param mappings The IPersonalizationVariableMappings to add to if retrievable
	 * @param variableName The formula form of the variable
	 * @param subreportName The optional subreport to look for the variable in
	 * @param targetId The variable's id to map to in mappings.
	 * @return true if a mapping was added, false otherwise.
	 */
	public boolean updateMappings( IDataProviderContext context,
						IPersonalizationVariableMappings mappings,
						String variableName,
						String subreportName,
						int targetId )
					throws Exception{
		
		// Reopen report if we have no context or we have a new context
		if ( needOpenReport(context) ) {
			internalProvider = openReport( context );
			// Set the current context
			currentContext = context;
		}
		// A null subreport name means the main report. Parameters report their main-report name as
		// "" too.
		if (subreportName == null) {
			subreportName = "";
		}
		// REPORT PARAMETER
		if (isParameter(variableName)) {
			// Parameters match on both subreport name and formula form. Database and formula
			// fields are looked up only in the main report.
			Fields fields = internalProvider.getParameterFields( context );
			for ( int i = 0; i < fields.size(); i++ ){
	              IField field = fields.getField( i );
	              if(field instanceof ParameterField) {
	                  ParameterField paramField= (ParameterField) field;
	                  String reportName = paramField.getReportName() == null ? "" : paramField.getReportName();
	                  if(reportName.equals(subreportName) && paramField.getFormulaForm().equals(variableName)) {
	                      addMapping(subreportName, mappings, variableName, targetId);
	                      return true;
	                  }
	              }
            }            
		} 
		// DATABASE/FORMULA FIELD
		else if (subreportName.isEmpty()){
			Fields fields = internalProvider.getDatabaseAndFormulaFields(context, "");
			for ( int i = 0; i < fields.size(); i++ ){
	              if(fields.getField( i ).getFormulaForm().equals(variableName)) {
	                  addMapping("", mappings, variableName, targetId);
	                  return true;
              }
			}            
		}
		
		return false;
	}
	
	/**
	 * Add the current variable to the mapping set.
	 * @param subreportName the name of the subreport that this variable belongs 
	 * @param mappings IPersonalizationVariableMappings instance
	 * @param variableName The formula form of the variable
	 * @param targetId The variable's id to map to in mappings.
	 * @throws SDKException	Exception occurred trying to add the mapping
	 */
	private void addMapping(String subreportName, IPersonalizationVariableMappings mappings, String variableName, int targetId) throws SDKException{
		// Add to the list of variable mappings
        if(mappings instanceof IDynamicRecipientVariableMappings) {
        	IDynamicRecipientVariableMappings dynMappings = (IDynamicRecipientVariableMappings) mappings;
        	if(subreportName.isEmpty()) {
        		// The mapping index is one past the current size, so indices run 1, 2, 3... in
        		// order of addition.
        		dynMappings.addVariableMapping(mappings.size() + 1, variableName, targetId);
        	} else {
        		dynMappings.addVariableMapping(mappings.size() + 1, subreportName, variableName, targetId);                        		
        	}
        } else if (mappings instanceof IPublicationDocumentVariableMappings) {
        	IPublicationDocumentVariableMappings docMappings  = (IPublicationDocumentVariableMappings) mappings;
        	IPublicationDocumentVariableMapping docMapping = docMappings.add();
        	docMapping.setProfileID(targetId);
        	docMapping.setVariableName(variableName);
        	if (!subreportName.isEmpty()) {
        		docMapping.setSubreportName(subreportName);
        	}
        }
	}
	
	/** 
	 *  Return if paramInput is a parameter field formula or not. A parameter 
	 *  field is identified in formula form as : {?...}. In other words, string 
	 *  must begin with "{?" and end with "}".
	 * 
	 *  @param paramInput String to be attempted for match with parameter field
	 *  @return boolean True if input is a parameter field formula, False if not 
	 */
	private boolean isParameter(String paramInput){
		// matches() tests the whole string, so the text must both start with "{?" and end with
		// "}".
		if(paramInput.matches(PARAM_FORMULA_FORM_REGEX)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Retrives the list of recipients from the report, or throws an exception 
	 * if the context is not capable of returning a ResultSet.
	 * @param context The data context object.
	 * @return A list of all recipients found in a Crystal report. If nothing is found, return null. The next() method must be 
	 * called before accessing any data in the returned ResultSet.
	 * @throws SQLException An error occured opening a cursor.
	 * @throws Exception Any other non-SQL error occured.
	 */
	public ResultSet getRecipients( IDataProviderContext context )	throws SQLException, Exception {

		if (context == null) return null;

		// Open the report, schedule as necessary, etc...
		IInfoObject dynamicRecipientReport = getInfoObject(context);
		if (dynamicRecipientReport == null) {
			return null;
		}

		IProperties props = dynamicRecipientReport.getProcessingInfo().properties();
		try
		{
			// Marks the source as a dynamic recipients document. If saving fails, for example on a
			// read-only object, the flag is removed again so the in-memory properties match the
			// store.
			props.setProperty( PropertyIDs.SI_IS_DYNAMICRECIPIENTS_DOCUMENT, true);
			dynamicRecipientReport.save();
		} catch ( SDKException ex ) {
			// just log an exception if the InfoObject is read only
			logger.info("Failed to set DynamicRecipient flag in ProcessingInfo");
			props.remove(PropertyIDs.SI_IS_DYNAMICRECIPIENTS_DOCUMENT);
		}

		// Schedule the source as a new instance unless it is already a completed
		// instance or has saved data.
		if( scheduleDynamicRecipientSource && needScheduleInfoObject(dynamicRecipientReport)) {
			logger.info("Scheduling dynamic recipient source");
			// The new instance is placed under the publication instance. The context's document ID
			// then points at it, so the report opened below reads the new instance and not the
			// original.
			int instanceID = scheduleInfoObject(context, dynamicRecipientReport, context.getPublicationInstanceID());
			if ( instanceID < 0 ) {
				logger.error("Error scheduling dynamic recipient source");
				ReportSDKException.throwReportSDKException( "CRSDK00001045", -2147215357, "Error scheduling dynamic recipient source" );
			}
			context.setDocumentID(instanceID);
		} else {	
			logger.info("Not scheduling dynamic recipient source.");
		}
		
		// Reopen report if we have no context or we have a new context
		if ( needOpenReport(context) ) {
			internalProvider = openReport( context );
			if ( internalProvider == null ) {
				// Clearing the context ensures the next call tries to open again and does not
				// reuse a failed open.
				currentContext = null; // We don't want to keep current context if it didn't open properly
				return null;
			}
			// Set the current context
			currentContext = context;
		}
 
		Fields fieldsInReport = getFieldsInReport( context );
		
		// Fill in the cursor.

		RowsetMetaData metaData = new RowsetMetaData();
        // The cursor gets its own copy of the field list. The original stays intact so it can be
        // restored below.
        Fields metaDataFields = (Fields) fieldsInReport.clone( false );
        metaData.setDataFields( metaDataFields );

        ICursor cursor = null;
        CursorWrapper cursorWrapper = null;
		CRResultSetMetaData metaDataWrapper = null;
		
		try
		{
			IFilter filter = constructFilter(context, fieldsInReport);
			
			cursor = internalProvider.fetchCursor( metaData, filter, 
			                                        fetchBatchSize, 1, 
			                                        needRefresh );
			// With a search filter, the cursor may change the metadata's fields. Resetting them
			// keeps the column accessors in line with the full field list.
			if(filter != null) {
				// A filter was set, so we have to reset the field list to the full list, so that columns displayed match that of created column accessors.
				metaData.setDataFields( fieldsInReport );
			}
            metaDataWrapper = new CRResultSetMetaData( metaData, getLocale(context) );
		    
			cursorWrapper = CursorWrapper.createCursorWrapper(cursor);
		}
		catch (ReportSDKLogonException re) {
            		// Create a helpful exception message about source DB logon error
            		String helpfulDBLogonExceptionMessage = CRDataProviderResourceManager.getString("Error_DBLogonErrorHelpfulMessage", getLocale(context));
            		helpfulDBLogonExceptionMessage += re.getLocalizedMessage();
            		ReportSDKLogonException.throwReportSDKException("CRSDK00001013", re.errorCode(), helpfulDBLogonExceptionMessage);
        }
		catch (ReportSDKParameterFieldException pe) {
			// Create a helpful exception message about parameter field error
			String helpfulParamExceptionMessage = CRDataProviderResourceManager.getString("Error_ParamInvalidErrorHelpfulMessage", getLocale(context));
			helpfulParamExceptionMessage += pe.getLocalizedMessage();
            ReportSDKParameterFieldException.throwReportSDKException("CRSDK00002545", pe.errorCode(), helpfulParamExceptionMessage);
		}
		catch (ReportSDKServerException se) {
			// A server error with this code is reported as a parameter error with the helpful
			// text. Any other server error is rethrown unchanged.
			if (se.errorCode() == -2147217394) {
					// Create a helpful exception message about parameter field error
					String helpfulParamExceptionMessage = CRDataProviderResourceManager.getString("Error_ParamInvalidErrorHelpfulMessage", getLocale(context));
					helpfulParamExceptionMessage += se.getLocalizedMessage();
					ReportSDKParameterFieldException.throwReportSDKException("CRSDK00001014", se.errorCode(), helpfulParamExceptionMessage);
		            }			
					throw se;
           }
		
		ResultSet result = new CRResultSet(metaDataWrapper, cursorWrapper, getLocale(context));
		if(logger.isInfoEnabled()) {
			logger.info("Constructed result set.");
		}
			
		return result;
	}
	
	/**
	 * Returns true if the current internalProvider needs to be closed because
	 * either no report has been opened yet or the provided context has changed
	 * (different report, properties, session or locale) since the previous
	 * provided context; otherwise returns false.
	 * @param context DataProviderContext containing all the report related 
	 * info like document id, session, locale.
	 * @return true if the report needs to be (re)opened.
	 *  false if the provided context is same as previous. 
	 */
	private boolean needOpenReport(IDataProviderContext context) throws SDKException, ReportSDKException, SQLException{
		if (internalProvider == null) {
			return true;
		} else {
			if (currentContext != null) {
				// The provider is reused only when the document ID, update time stamp, session and
				// locale all match. Otherwise it is closed and a new one is opened.
				boolean sameReport = currentContext.getDocumentID() == context.getDocumentID();
				
				// Detect if properties of the report have changed since it was initially opened by comparing last modified times.
				boolean reportChanged = reportPropertiesChanged(context);
				boolean sameReportProperties = !reportChanged;
				
				IEnterpriseSession currentSession = currentContext.getEnterpriseSession();
				// A null current session never counts as the same session, so the report is
				// reopened.
				boolean sameSession = ((currentSession != null) && (currentSession.equals(context.getEnterpriseSession())));
				Locale currentLocale = getLocale(currentContext);
				boolean sameLocale = (currentLocale.equals(getLocale(context)));
				if( sameReport &&
					sameReportProperties &&
					sameSession &&
					sameLocale ) {
					// Every important context field matches what has been
					// previously set
					return false;
				}
			}
		}
		
		// If we reach this portion, then the this.currentContext needs to be closed. 
		close();
		
		return true;
	}
	
	/**
	 * Returns true if the context's report's updateTimeStamp differs from the one
	 * remembered from the previous check, and remembers the new one. If the time
	 * stamp can't be read it is treated as missing.
	 */
	private boolean reportPropertiesChanged(IDataProviderContext context) throws SDKException, ReportSDKException{		
		IInfoObject infoObj = getInfoObject(context);
		
		if (infoObj != null) {
			Date update = null;
			try {
				update = infoObj.getUpdateTimeStamp();
			}
			catch(SDKException e) { 
			}
			
			// If both stamps are missing, the change cannot be detected and no change is reported.
			// A stamp that goes from known to missing counts as changed.
			if (rptLastModified == null && update == null) {
				return false; // There isn't a way to detect when properties change from previous time...
			} else if (rptLastModified != null && rptLastModified.equals(update)) {
				return false; // Report properties have not changed since last update.
			} else {
				rptLastModified = update;
				return true; // Report properties have changed since last update.
			}
		} else {
			return false;
		}
	}
	

	/**
	 * Remove the current context being used by this provider.
	 * @throws SQLException
	 */
	public void close() throws SQLException {
		if(internalProvider != null) {
			internalProvider.close( );
		}

		currentContext = null;
	}
	
	/**
	 * Return the locale associated with the provided context. 
	 * Returns java default locale if not set.
	 */
	private static Locale getLocale(IDataProviderContext context){
		Locale locale = context.getLocale();
		if (locale == null) {
			// Use default if none provided
			locale = Locale.getDefault(); 
		}
		return locale;
	}
	
	/**
	 * Construct a filter for report cursor based on search string and searched columns, if any.
	 * Multiple column search uses "OR" boolean operator.
	 *  
	 * @param context Context
	 * @param fieldsInReport Actual Fields list in report
	 * @return Filter. null, if no search text is provided.
	 */
	private IFilter constructFilter(IDataProviderContext context, Fields fieldsInReport) {
		// Example: search text  a"b  over fields F1 and F2 gives  {F1} like "*a""b*" or {F2} like
		// "*a""b*" . A leading or trailing '*' typed by the user is not doubled.
		IRecipientFilter contextFilter = context.getRecipientFilter();
		if ( contextFilter == null ) return null ;
		
		String searchText = contextFilter.getParameterValue();
		if (searchText != null) searchText = searchText.trim();
		
		// Blank or whitespace-only search text means no filter. This also keeps charAt(0) below
		// from failing on an empty string.
		if ((searchText == null) || searchText.equals("")) return null;
		
		// Double any quotes so the text stays inside the formula string literal
		String escapedText = searchText.replace("\"", "\"\"");
		
		List fieldNames = contextFilter.getParameterNames();
		StringBuffer buf = new StringBuffer();
		
		for ( int i = 0 ; i < fieldNames.size() ; i ++ ) {
			String fieldName = (String) fieldNames.get(i);

			// Names are matched against display names in the context locale. Names not found in
			// the report are skipped.
			IField field = fieldsInReport.findField(fieldName, CRResultSetMetaData.fieldDisplayNameType, getLocale(context));
			if (field != null) {
				buf.append(field.getFormulaForm());
				buf.append(" like \"");
				if (searchText.charAt(0) != '*') buf.append("*");
				buf.append(escapedText);
				if (searchText.charAt(searchText.length()-1) != '*') buf.append("*");
				buf.append("\" or ");
			}
		}
		
		int bufferLength = buf.length();
		// Strips the trailing " or " (4 characters). If no field matched, the buffer is empty and
		// no filter is returned.
		if (bufferLength > 4) {
			// Remove the last row's "Or"
			buf.replace(bufferLength - 4, bufferLength, "");
		}
		
		String filterText = buf.toString();
		if(logger.isDebugEnabled()) {
			logger.debug("Filter text : "+filterText);
		}
		
		Filter filter = null;
		if (filterText.length() > 0) {
			filter = new Filter();
			filter.setFreeEditingText(filterText);
		}
		
		return filter;
	}

	private InternalDataProvider openReport( IDataProviderContext context ) throws SDKException, ReportSDKException {
		InternalDataProvider internalDataProvider = null;

		IEnterpriseSession enterpriseSession = context.getEnterpriseSession();
		IInfoObject infoObj =  getInfoObject(context);
		
		if (enterpriseSession == null || infoObj == null) {
			return null;
		} else {
		
			if (infoObj instanceof IReport) {
				IReport reportObj = (IReport) infoObj;
				// The engine type is read only for IReport objects. For other types, the flag from
				// the previous open remains in effect.
				isCRNextGenReport = (reportObj.getReportEngineType() == 0);
			}
			
			// Engine type 0 goes through the report-source (PS) path. All others use a
			// ReportClientDocument (RAS).
			if (isCRNextGenReport) {
				internalDataProvider = new ReportSourceDataProvider();
			} else {
				internalDataProvider = new RCDDataProvider();
			}
			
			internalDataProvider.openReport( context, infoObj );
			
			if(logger.isInfoEnabled()) {
				logger.info("Successfully opened the report.");
			}
		}

		return internalDataProvider;
	}

	/**
	 * Look up the InfoObject of the document named by the context.
	 * @param context The context of this data provider, containing info like what report to open.
	 * @return The InfoObject, or null if there is no context or session
	 */
	static IInfoObject getInfoObject( IDataProviderContext context ) throws SDKException, ReportSDKException{

		if ( context == null ) return null;
		
		IEnterpriseSession enterpriseSession = context.getEnterpriseSession();
		if ( enterpriseSession == null ) return null;
		
		IInfoStore iStore = (IInfoStore)enterpriseSession.getService( "InfoStore" );
		
		int reportID = context.getDocumentID();

		String properties = "SI_ID, SI_CUID, SI_UPDATE_TS, SI_REPORT_ENGINE_TYPE, SI_PSS_SERVICE, SI_HASSAVEDDATA, SI_NAME, SI_SCHEDULEINFO, SI_FILES, SI_PARENTID, SI_SCHEDULE_STATUS, SI_INSTANCE, SI_PROCESSINFO";
		
        String query = "Select " + properties + " From CI_INFOOBJECTS Where SI_ID = " + reportID;
        IInfoObjects result = iStore.query( query );
        // A missing document throws, so a null return only means there is no context or session.
        if ( result.isEmpty() ) {
        	logger.error("Cannot find report: " + reportID);
			Object[] param = {reportID};
			ExceptionHandler.throwReportSDKException(
					"CRSDK00001015",
					"Error_ReportNotFound",
					ExceptionHandler.ERR_REPORTNOTFOUND,
					getLocale(context),
					param);
		}
		
		IInfoObject firstResult = (IInfoObject)result.get( 0 );
		
        if (logger.isDebugEnabled()) {
        	logger.debug("Opening report with title: " + firstResult.getTitle());
        }
        
		return firstResult;
	}
	
	private static void removeMultiValueAndRangeTypeParameterFields(Fields fields){
		// Iterates backwards so removals do not shift indices that have not been visited yet.
		for ( int i = fields.size()-1; i >= 0; i-- ) {
			Field field = (Field) fields.get( i );
			if (field instanceof ParameterField) {
				ParameterField paramField = (ParameterField)field;
				ParameterValueRangeKind valueRangeKind = paramField.getValueRangeKind();
				// Multi-value parameters and any range kind of parameter cannot be a single column
				// value, so they are dropped from the returnable fields.
				boolean exclude = (paramField.getAllowMultiValue() ||
						valueRangeKind == ParameterValueRangeKind.range ||
						valueRangeKind == ParameterValueRangeKind.discreteAndRange ||
						valueRangeKind == ParameterValueRangeKind.conditionRange);
				if (exclude) {
					fields.remove(i);
				}
			}
		}
	}
	
   /**
     * Private helper to abstract extraction of all 'returnable' fields from a report.
     * @param context The context of the opened report.
     * @return A Fields object with the result fields and group condition fields; never null.
     * @throws ReportSDKException
     */
    private Fields getFieldsInReport( IDataProviderContext context ) throws ReportSDKException {
		Fields resultFields = internalProvider.getResultFields( context );
		Fields resultFieldCopies = null;
		
		if ( resultFields == null ) {
			resultFieldCopies = new Fields();
		} else {
			// A copy is used so the removals and additions below do not change the report's own
			// field list.
			resultFieldCopies = (Fields) ((IClone) resultFields).clone( false ); // Copy the list
			// Exclude multi-value and range parameters
			if (isCRNextGenReport) {
				removeMultiValueAndRangeTypeParameterFields(resultFieldCopies);
			}
		}
		
		// Include group header/footer fields
		Fields groupConditionFields = internalProvider.getGroupConditionFields( context );
		
		if ( groupConditionFields != null ) {

			int cFields = groupConditionFields.size();
			for (int lField = 0; lField < cFields; lField++) {
				IField field = groupConditionFields.getField(lField);
	
				// Group condition fields already in the result list are skipped, so each field
				// appears once.
				int index = resultFieldCopies.indexOf(field);
				
				if (index < 0) {
					// ah, this is a new field
					resultFieldCopies.add(field);
				}
			}
		}

		return resultFieldCopies;
    }
	
	public void setScheduleDynamicRecipientSource(boolean scheduleDRS) {
		this.scheduleDynamicRecipientSource = scheduleDRS;
	}
	
	/**
	 * Does an InfoObject need to be scheduled in order to be used as a dynamic recipient source?
	 * @param infoObj the InfoObject in question
	 * @return true is a job needs to be scheduled
	 * @throws SDKException
	 * @throws ReportSDKException if the instance has no scheduling info
	 */
	private boolean needScheduleInfoObject(IInfoObject infoObj) throws SDKException,  ReportSDKException {
		// An instance needs scheduling unless its status is 1 (completed). An instance with no
		// scheduling info throws. A non-instance needs scheduling unless it has saved data.
		if(infoObj.properties().getBoolean(PropertyIDs.SI_INSTANCE)) {
		    ISchedulingInfo schedulingInfo = infoObj.getSchedulingInfo();
            if (schedulingInfo == null) {
                ReportSDKException.throwReportSDKException("CRSDK00001046", -2147215357, "InfoObject scheduling info is null");
            }
            else if (schedulingInfo.getStatus() == 1) {
                return false;
            }
		} else if(infoObj.properties().getBoolean(PropertyIDs.SI_HASSAVEDDATA)) {
			// Has saved data, no need to schedule
			return false;
		}
		
		return true;
	}
	
	// Schedule an InfoObject as an instance into the system, with the parent ID specified.
	private int scheduleInfoObject(IDataProviderContext context, IInfoObject infoObjToSchedule, int parentID) throws SDKException,  ReportSDKException {
		if ( context == null ) {
    		ReportSDKException.throwReportSDKException( "CRSDK00001047", -2147215357, "Data provider context is null" );
    	}
    	IEnterpriseSession enterpriseSession = context.getEnterpriseSession();
		if ( enterpriseSession == null ) {
			ReportSDKException.throwReportSDKException( "CRSDK00001048", -2147215351, "Enterprise session is null" );
    	}
		IInfoStore iStore = (IInfoStore)enterpriseSession.getService( "InfoStore" );
		// verify if the specified parentID exists
		String query = "Select SI_NAME, SI_PARENTID From CI_INFOOBJECTS Where SI_ID = " + parentID;
        IInfoObjects result = iStore.query( query );
        if (result.isEmpty()) {
			logger.error("Cannot find parent infoObject: " + parentID);
			Object[] param = {parentID};
			ExceptionHandler.throwReportSDKException(
					"CRSDK00001049",
					"Error_ReportNotFound",
					ExceptionHandler.ERR_REPORTNOTFOUND,
					getLocale(context),
					param);
		}
		
		// The scheduled copy is created through an internal info store built from the serialized
		// enterprise session, so it runs under the same user as the publication.
		ISecuritySession sSession = SecurityFactory.getFactory().makeSecurityMgr().getSession(enterpriseSession.getSerializedSession());
        IInternalInfoStore internalInfoStore = SDKHelper.createInternalInfoStore(sSession);
        IInfoObjects newInfoObjects = internalInfoStore.newInfoObjectCollection();
        // Keep SI_FILES aside and remove it before the copy; it is set again on the copy.
        IProperty filesProp = infoObjToSchedule.properties().getProperty(PropertyIDs.SI_FILES);
        Object files = filesProp != null ? filesProp.getValue() : null;
        // SI_FILES is kept in a local and removed from the source before copy(), then set on the
        // new object. Changing this order would let the copy carry the source's file list as it
        // stands.
        infoObjToSchedule.properties().remove(PropertyIDs.SI_FILES);

        IProperties processInfo = infoObjToSchedule.getProcessingInfo().properties();
        if (processInfo != null) {
	        // SI_FORMAT_INFO is removed from the source's processing info so that the copy does
	        // not inherit it.
	        processInfo.remove(PropertyIDs.SI_FORMAT_INFO);	        
        }

        IInfoObject scheduledInstance = newInfoObjects.copy(infoObjToSchedule, 2);
        scheduledInstance.properties().setProperty(PropertyIDs.SI_FILES, files);
        // The new instance is placed under the publication instance whose ID was checked above, so
        // it must exist before commit.
        scheduledInstance.setParentID(parentID);
        
		// The copy has to be committed before scheduling; schedule() is applied to this same
		// collection.
		iStore.commit(newInfoObjects, true);
		
		// Schedule the InfoObject.
		ISchedulingInfo schedulingInfo = scheduledInstance.getSchedulingInfo();
		// Stays -1 when the copy has no scheduling info. getRecipients treats any negative result
		// as a scheduling error.
		int instanceID = -1;
		if (schedulingInfo != null) {
			if (logger.isDebugEnabled()) {
	        	logger.debug("Scheduling infoObject with ID: " + scheduledInstance.getID() + " and title: " + scheduledInstance.getTitle());
	        }
			schedulingInfo.setType( 0 );
			schedulingInfo.setRightNow(true);
	        IProperties schedulingProps = schedulingInfo.properties();
	        schedulingProps.setProperty(PropertyIDs.SI_PACKAGE_RUNNABLE, true);
	        // Scheduling is set to run right now and marked package runnable. SI_PROGID_SCHEDULE
	        // is removed from the scheduling properties.
	        schedulingProps.remove(PropertyIDs.SI_PROGID_SCHEDULE);
			internalInfoStore.schedule(newInfoObjects, true, true);
			if (logger.isDebugEnabled()) {
	        	logger.debug("Verifying completion of schedule");
	        }
			// Poll for completion of the scheduled instance, waiting a little longer each time.
			int waitInterval = instanceVerificationInterval;
			// Polls with no upper bound: the loop ends when verifyInstance returns a positive
			// ID, throws on a failed status, or the thread is interrupted. The wait grows by one second each round (1s, 2s,
			// 3s...) and is capped at 300000 ms, so after about 300 rounds every check is five
			// minutes apart. An interrupt keeps the thread's interrupt status and ends the wait with -1.
			while (true) {
				try {
					Thread.sleep(waitInterval);
					instanceID = verifyInstance(scheduledInstance, iStore, getLocale(context));
					// verifyInstance returns -1 while the instance is missing or still running, so
					// only a positive ID ends the wait.
					if (instanceID > 0) return instanceID;
					waitInterval = waitInterval + instanceVerificationInterval;
					if (waitInterval > instanceVerificationMaxInterval) {
						waitInterval = instanceVerificationMaxInterval;
					}
				} catch (InterruptedException e) { // Stop waiting when interrupted
					Thread.currentThread().interrupt();
					return -1;
				}
			}
		}
		return instanceID;
	}
	
	private int verifyInstance(IInfoObject infoObj, IInfoStore iStore, Locale errorMessageLocale) throws SDKException,  ReportSDKException  {
		// SI_NEW_JOB_ID is the ID of the job created by schedule(). Until it appears in the store,
		// -1 is returned and polling continues.
		int instanceID = infoObj.properties().getInt("SI_NEW_JOB_ID");

		String query;	
		query = "SELECT SI_NAME, SI_ERROR_MESSAGE, SI_SCHEDULE_STATUS FROM CI_INFOOBJECTS WHERE SI_ID = " + instanceID;
		
		IInfoObjects result = iStore.query(query);
        if ( result.isEmpty() ) {
			logger.debug("Cannot find instance of " + infoObj.getTitle() + " with ID: " + instanceID);
			return -1;
		}
		
		IInfoObject instanceObject = (IInfoObject)result.get(0);
		int instanceStatus = instanceObject.getSchedulingInfo().getStatus();

		// Completed: return the instance ID. Failed: throw. Otherwise keep waiting.
		if( instanceStatus == 1) {
			if (logger.isDebugEnabled()) {
				logger.debug("Found completed scheduled instance for object " + instanceObject.getTitle() + " with ID: " + instanceID);
			}
			return instanceID;
		} else {
			// Check for failure conditions
			if (instanceStatus == 3) {
				String scheduleErrorMsg = instanceObject.properties().getString(PropertyIDs.SI_ERROR_MESSAGE);
				// A null error message becomes "" so the formatted text has no literal "null".
				if (scheduleErrorMsg == null) scheduleErrorMsg = "";
				Object[] params = {instanceObject.getTitle(), new Integer(instanceID), scheduleErrorMsg};
				String helpfulErrorMsg = CRDataProviderResourceManager.getStringWithParams("Error_UnableToScheduleDRInstance", errorMessageLocale, params);
				logger.error(helpfulErrorMsg);
				ReportSDKException.throwReportSDKException("CRSDK00001173", -2147467259, helpfulErrorMsg); // 0x80004005 unspecified error
			}
			
			return -1;
		}
	}	
	// End -- Scheduling functions.	

	/**
	 * Get the parameter fields (prompt, context etc) from the report source,
	 * including those of on-demand subreports.
	 */
	private static Fields getParameterFieldsFromReportSource( IReportSource reportSource, IDataProviderContext context) throws ReportSDKExceptionBase {
		        PromptingRequestInfo oPromptingRequestInfo = new PromptingRequestInfo();
		        oPromptingRequestInfo.setAll(true);
		        oPromptingRequestInfo.setIncludeOndemandSubreport(true);

		        return reportSource.getPromptParameterFields(oPromptingRequestInfo);
	}

	/**
	 * Get the database table fields and the formula fields that are not
	 * print time formulas of the given (sub)report.
	 */
	private static Fields getDatabaseAndForumulaFieldsFromReportSource( IReportSource reportSource, IDataProviderContext context,  String subreportName ) throws ReportSDKException {
		Fields result = new Fields();

		RequestContext reqCtxt = new RequestContext();

		// Fill in the result with database table fields
        Iterator<ITable> tableItr = reportSource.getDatabase(reqCtxt, subreportName).getTables().iterator();
        while(tableItr.hasNext()) {
          ITable table = tableItr.next();
          Iterator<IField> fldItr = table.getDataFields().iterator();
          while (fldItr.hasNext()) {
              result.add(fldItr.next());
          }          
        }
        
		// Add formula fields to the result that are not print time formula fields.
		int fetchFieldsOptions = 0;
		fetchFieldsOptions = FetchFieldsOptions.addFormulaFieldOption(fetchFieldsOptions);
		PropertyBag formulasBag = reportSource.getFields( reqCtxt, subreportName, fetchFieldsOptions);
		Object fieldsObj = formulasBag.get("FormulaFields");
		// If the bag holds no Fields under "FormulaFields", only database fields are returned.
		if (fieldsObj instanceof Fields) {
			Fields formualFields = (Fields)fieldsObj;
			for (int i = 0; i < formualFields.size(); i++) {
				FormulaField formField = (FormulaField)formualFields.get(i);
				// find out if it is a print time formula field
				boolean isPrintTimeField = false;
				int fieldOpts = formField.getOptions();
				// Bits 0x1c of the formula options mark a print time formula. These formulas are
				// left out of the mappable fields.
				isPrintTimeField = 0 != (fieldOpts & 0x1c);
				if (!isPrintTimeField) {
					result.add(formField);
				}
			}
		}
		
		return result;
 }

    /**
     * toString method nicely formatted
     * @return string
     */
    public String toString() {
    	StringBuffer buf = new StringBuffer();
    	buf.append("fetchBatchSize: ");
    	buf.append(fetchBatchSize);
    	buf.append("\n");
    	
    	buf.append("needRefresh: ");
    	buf.append(needRefresh);
    	buf.append("\n");    	
    	
    	buf.append("currentContext: ");
    	buf.append(currentContext);
    	buf.append("\n");
    	
    	buf.append("internalProvider: ");
    	buf.append(internalProvider);
    	buf.append("\n");
    	
    	return buf.toString();
    }
    
}
