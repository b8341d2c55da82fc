package com.torvevia.visualization.common.exceptions;

/**
 * MessageManager
 * 
 * Retrieves the visualization messages. Uses MessageFormat for formatting.
 * 
 * @threadsafe The Resources cache inherited from GenericMessageManager is only
 * accessed from synchronized code and is not exposed.
 */
public final class MessageManager extends GenericMessageManager {

  /**
   * The Unique Instance of the Message Manager
   */
  private static MessageManager sobjMessageManager = new MessageManager();

  /**
   * The base name for Resources Message properties
   */
  public static final String MSG_RESOURCES_BASENAME = "com.torvevia.visualization.common.exceptions.generated.VisuGeneratedMessages";

  /******************************************************************************
   * constructor
   * 
   * @see GenericMessageManager#GenericMessageManager(java.lang.String,
   *      java.lang.String, java.lang.String, java.lang.String)
   */
  private MessageManager() {
    // The default error code is "", so an ID that is null or has no "VIZ_" yields the same empty
    // code as one that starts with "VIZ_".
    super(
    		"en_US", // Default Locale 
    		MSG_RESOURCES_BASENAME, // Resources repositories base name
    		"", // Default Error Code  
    		"VIZ_" // Error Prefix
    );
  }

  /******************************************************************************
   * getInstance()
   * 
   * @param strLocale
   * @return Resource Object
   */
  public static synchronized Resources getInstance(final String strLocale) {
    // The lock here is on the MessageManager class, while genericGetInstance also locks the
    // instance. Access to the cache is still serialized by the instance lock.
    return sobjMessageManager.genericGetInstance(strLocale);
  }

  /******************************************************************************
   * getLocalizedMessage - look into the bundle for strLocale
   * 
   * @param strLocale A locale
   * @param strMsgId Message and error id. Cannot be null neither "". null is
   *          never returned.
   * @return A non-null String. Default error is returned if an invalid locale
   *         or strMsgId is encountered.
   */
  public static String getLocalizedMessage(final String strLocale,
      final String strMsgId) {
    return sobjMessageManager.genericGetLocalizedMessage(strLocale, strMsgId);
  }

  /******************************************************************************
   * getDefaultMessage - look into the default locale bundle
   * 
   * @param strMsgId Message and error id. Cannot be null neither "". null is
   *          never returned.
   * @return A non-null String. Default error is returned if a not recognized
   *         strMsgId is encountered.
   */
  public static String getDefaultMessage(final String strMsgId) {
    return sobjMessageManager.genericGetDefaultMessage(strMsgId);
  }

  /******************************************************************************
   * formatMessage - Format the String using "java.text.MessageFormat" and the
   * arguments
   * 
   * @param strMsg
   * @param args arguments
   * @return A non-null String. The given strMsg is returned if "null" is given
   *         as arguments
   */
  public static String formatMessage(final String strMsg, final Object[] args) {
    return sobjMessageManager.genericFormatMessage(strMsg, args);
  }

  /******************************************************************************
   * getErrorCode - Get the error code for a given message id.
   * 
   * @param strMsgId Message and error id. Cannot be null neither "". null is
   *          never returned.
   * @return A non-null String. Default error is returned if a not recognized
   *         strMsgId is encountered.
   */
  static String getErrorCode(final String strMsgId) {
    // Package-private: only exceptions in this package derive their codes this way.
    return sobjMessageManager.genericGetErrorCode(strMsgId);
  }
}
