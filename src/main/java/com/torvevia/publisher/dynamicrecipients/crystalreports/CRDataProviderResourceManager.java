package com.torvevia.publisher.dynamicrecipients.crystalreports;

import com.dranetor.client.helper.SDKResourceManager;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Retrieve Resource from the property file based on the resource key
 */
class CRDataProviderResourceManager
{
    /**
     * Base name of the bundle that every lookup in this class resolves against, so all strings
     * come from the same property file family.
     */
    private static final String propertyFileName = "dataProviderStrings";
    
    /**
     * Get resource.  Different from SDKResourceManager.getResource
     * in that the resource returned is based on the parameter locale
     * 
     * @param locale
     * @return the resource bundle for the locale
     */
    public static ResourceBundle getResource(Locale locale)
    {
        // The locale is passed through explicitly, so the bundle follows the caller's locale
        // rather than any default chosen by SDKResourceManager.
        return SDKResourceManager.getResource(propertyFileName, locale);
    }
    
    /**
     * Get a particular string. Different from SDKResourceManager.getString
     * in that the string returned is based on the parameter locale
     * 
     * @param resourceKey
     * @param locale
     * @return string
     * @throws MissingResourceException
     */
    public static String getString(String resourceKey, Locale locale) throws MissingResourceException
    {
        return SDKResourceManager.getString(propertyFileName, resourceKey, locale);
    }
    
    /**
     * Get a parameterized string (If certain values in customized sections are there in a string)
     * 
     * @param stringKey
     * @param Locale
     * @param params  replaces the values in the string with parameter values
     * @return the formatted string, or the plain string if params is null
     */
    public static String getStringWithParams(String stringKey, Locale Locale, Object[] params)
    {
        // A key missing from the bundle throws MissingResourceException here, before any
        // formatting happens.
        String errorText = getString(stringKey, Locale);
        // With null params the raw text is returned unformatted, so quote and brace characters in
        // it stay literal.
        if (params == null)
            return errorText;
        else
        {
            // MessageFormat treats single quotes and braces in the text as syntax, and params fill
            // the {0}, {1}... placeholders in index order.
            MessageFormat form = new MessageFormat(errorText);
            return form.format(params);
        }
    }
}
