package com.torvevia.publisher.dynamicrecipients.crystalreports;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.sql.SQLException;
import java.util.Locale;

/**
 * Handler for exceptions in SQL and report SDK exceptions 
 */
class ExceptionHandler
{
	/**
	 * Vendor error codes placed in SQLException and ReportSDKException. Callers may compare
	 * against them, so the values must stay stable.
	 */
	public static final int ERR_ROWSET_NOT_FETCHED = 100;
	public static final int ERR_RESULTSET_READONLY = 101;
	public static final int ERR_RESULTSET_INVALID_COLUMN = 102;
	public static final int ERR_RESULTSET_INVALID_ROW = 105;
	public static final int ERR_RESULTSET_MOVETO = 200;
	public static final int ERR_RESULTSET_CONVERT_TO_STREAM = 202;
	public static final int ERR_RESULTSET_GET_ROW_NUMBER = 203;
	public static final int ERR_RESULTSET_DATA_TYPE_MISMATCH = 301;	
	public static final int ERR_REPORTNOTFOUND = 302;
	public static final int ERR_CLOSEDOC = 303;	
	public static final int ERR_FETCH_REPORTDOC = 304;		
	
	  
	  /**
	   * Method to throw the SQL exception with error string from
	   * resource string file based on the resource key
	   * @throws SQLException
	   */
	  static void throwSQLException(String resouceKey,int errorCode, Locale locale, Object[] subStrings) throws SQLException
	  {
		  // The message is built before throwing. A missing key surfaces as
		  // MissingResourceException instead of the SQLException.
		  String errorMessage = CRDataProviderResourceManager.getStringWithParams(resouceKey,locale, subStrings);
		  // SQLState is passed as an empty string, and only the message and vendor code carry
		  // information.
		  throw new SQLException(errorMessage, "", errorCode);
	  }
	  /**
	   * Method to throw the SQL exception with error string based
	   * on actual exception
	   * @param e actual exception to take the message string
	   * @param errorCode error number 
	   * @throws SQLException
	   */
	  static void throwSQLException(Exception e, int errorCode) throws SQLException
	  {
		  // Only the localized message is carried over. The original exception is not attached as
		  // the cause, so its stack trace is lost.
		  throw new SQLException(e.getLocalizedMessage(), "", errorCode);
	  }
	  
	  /**
	   * Method to throw a ReportSDKException for the passed RCI with error string
	   * from resource string file based on the resource key
	   * @param RCI
	   * @param resourceKey
	   * @param locale
	   * @throws ReportSDKException
	   */
	  static void throwReportSDKException(String RCI, String resourceKey, int errorCode,Locale locale,Object[] subStrings) throws ReportSDKException
	  {
		  
		  String errorMessage = CRDataProviderResourceManager.getStringWithParams(resourceKey, locale, subStrings);
		  
		  // This helper always throws, but the compiler does not know that, so callers may still
		  // need their own return or throw after calling it.
		  ReportSDKException.throwReportSDKException(RCI, errorCode, errorMessage);
	  
	  }
}
