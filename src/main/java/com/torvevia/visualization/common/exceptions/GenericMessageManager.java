package com.torvevia.visualization.common.exceptions;

import com.torvevia.visualization.common.internal.LocaleUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * GenericMessageManager
 * 
 * This is a generic tool to retrieve externalized messages
 * It is based on 'java.text.MessageFormat'
 * 
 * @threadsafe The Resources cache in objLocaleResourceMap_ is only accessed
 * from synchronized code and is not exposed.
 */
public class GenericMessageManager {

  /**
   * The default locale
   */
  private final String strDefaultLocale_;

  /**
   * The resource base name
   */
  private final String strBaseName_;

  /**
   * The default error code
   */
  private final String strDefaultErrorCode_;

  /**
   * The error code prefix
   */
  private final String strErrorCodePrefix_;

  /**
   * Cache of the Resources based on the locale used.
   * 
   * To access it @synchronized should be used.
   */
  private final Map /* <Object LocaleName, Resources> */objLocaleResourceMap_ = new HashMap();

  /******************************************************************************
   * constructor
   *  
   */
  protected GenericMessageManager(final String strDefaultLocale,
      final String strBaseName, final String strDefaultErrorCode,
      final String strErrorCodePrefix) {
    strDefaultLocale_ = strDefaultLocale;
    strBaseName_ = strBaseName;
    strDefaultErrorCode_ = strDefaultErrorCode;
    strErrorCodePrefix_ = strErrorCodePrefix;
  }

  /******************************************************************************
   * genericGetInstance
   * 
   * @param strLocale Locale to be passed
   * @return the Resources for the strLocale
   */
  protected synchronized Resources genericGetInstance(final String strLocale) {
    // The original argument is kept unchanged so that null and "" can both be mapped onto the
    // default locale, which then serves as the cache key.
    String actualStrLocale = strLocale;

    // defaults to the default locale if "" or null
    if ((actualStrLocale == null) || (actualStrLocale.length() == 0)) {
      // Null and "" share the default locale's cache entry, so the two never create separate
      // Resources objects.
      actualStrLocale = strDefaultLocale_;
    }

    // try to get the bundle from the cache
    Resources resource = (Resources)objLocaleResourceMap_.get(actualStrLocale);

    // if resource not found, create it and insert it into the cache
    if (resource == null) {
      // The cache is keyed by the locale string, not the Locale, so strings that parse to the same
      // Locale, such as different casing, still get separate entries.
      final Locale locLocale = LocaleUtil.getLocale(actualStrLocale, '_');
      resource = new Resources(strBaseName_, locLocale);
      // Entries are never removed, so the cache grows by one entry per distinct locale string
      // requested.
      objLocaleResourceMap_.put(actualStrLocale, resource);
    }

    return resource;
  }

  /******************************************************************************
   * genericGetLocalizedMessage - look into the bundle for strLocale
   * 
   * @param strLocale A locale
   * @param strMsgId Message and error id. Cannot be null neither "".
   * @return A non-null String. Default error is returned if a not recognized
   *         strMsgId is encountered.
   */
  protected String genericGetLocalizedMessage(final String strLocale,
      final String strMsgId) {
    // A null strMsgId throws NullPointerException here, even though genericGetErrorCode accepts
    // null.
    return genericGetInstance(strLocale).getMessage(strMsgId.toString());
  }

  /******************************************************************************
   * genericGetDefaultMessage - look into the default locale bundle
   * 
   * @param strMsgId Message and error id. Cannot be null neither "".
   * @return A non-null String. Default error is returned if a not recognized
   *         strMsgId is encountered.
   */
  protected String genericGetDefaultMessage(final String strMsgId) {
    return genericGetInstance(null).getMessage(strMsgId.toString());
  }

  /******************************************************************************
   * genericFormatMessage - Format the String using "java.text.MessageFormat" and
   * the arguments
   * 
   * @param strMsg
   * @param args arguments
   * @return A non-null String. The given strMsg is returned if "null" is given
   *         as arguments
   */
  protected String genericFormatMessage(final String strMsg, final Object[] args) {
    // copy the original message if no arguments are provided
    if (args == null) {
      // With null args the pattern is returned untouched, so quotes and braces are not processed;
      // with any non-null array, even an empty one, MessageFormat quoting rules apply.
      return strMsg;
    }

    // A malformed pattern makes MessageFormat throw IllegalArgumentException, and that exception
    // is not caught here.
    final MessageFormat formatter = new MessageFormat(strMsg);

    final String updatedMsg = formatter.format(args);
    return updatedMsg;
  }

  /******************************************************************************
   * genericGetErrorCode - Get the error code for a given message id.
   * 
   * @param strMsgId Message and error id. Cannot be null neither "".
   * @return A non-null String. Default error is returned if a not recognized
   *         strMsgId is encountered.
   */
  protected String genericGetErrorCode(final String strMsgId) {
    // if no message ID, return default error
    if (strMsgId == null) {
      return strDefaultErrorCode_;
    }

    // search the last error code prefix in the message ID
    final int iIndex = strMsgId.lastIndexOf(strErrorCodePrefix_);

    // return default error if not found
    if (iIndex == -1) {
      return strDefaultErrorCode_;
    }

    // retrieve the part from the beginning of the message ID to this prefix
    return strMsgId.substring(0, iIndex);
  }
}
