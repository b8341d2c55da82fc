package com.torvevia.ras21.clientsdk.errors;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides localized strings for displaying errors.
 */
public class RAS21SDKResourceBundle
{

   /**
    * Temporary error message that tells to the developer to create a unique identifier key for it, so we know the error
    * will be in the console in some  point of the code, but it means that we still need to fix it.
    */
   public static final String FIXME_ERROR_MESSAGE = "FixMe";
   // URL invalid argument
   public static final String ERR_URL_INVL_ARG = "ERR_URL_INVL_ARG";
   public static final String ERR_INTERNAL = "ERR_INTERNAL";
   public static final String ERR_FAILED_REQUEST = "ERR_FAILED_REQUEST";
   public static final String ERR_COMM_FAILURE = "ERR_COMM_FAILURE";
   public static final String ERR_READ_DOCUMENT_FAILURE = "ERR_READ_DOCUMENT_FAILURE";
   public static final String ERR_DOCUMENT_NOT_FOUND = "ERR_DOCUMENT_NOT_FOUND";

   /**
    * Fetch the localized string identified by key 'id' from ResourceBundle RAS21SDKResources.
    * 
    * This function should only be used for fetching strings without substitution arguments.
    * 
    * If there are require substitution arguments, please look at the getString function with String[] or the cheaper
    * versions for one, two or three substitution arguments.
    * 
    * @param locale -
    *           The locale to use. If null is passed then the default (current) locale of the system is used.
    */
   public static String getString(String id, Locale locale)
   {
      if (locale == null)
      {
         locale = Locale.getDefault();
      }

      // The bundle is looked up on every call; a bundle missing for every locale throws
      // MissingResourceException from here, outside the catch below.
      ResourceBundle bundle = ResourceBundle.getBundle("com/torvevia/ras21/clientsdk/errors/RAS21SDKResources",
            locale);
      try
      {
         return bundle.getString(id);
      }
      catch (MissingResourceException e)
      {
         // A missing key yields a readable placeholder instead of an exception, so callers always
         // get a non-null string for a found bundle.
         return "String resource not found: " + id;
      }
   }

   /**
    * Fetch the localized string identified by key 'id' from ResourceBundle RAS21SDKResources.
    */
   public static String getString(String id, Locale locale, String[] substitutionStrings)
   {
      String localized = getString(id, locale);

      if (substitutionStrings != null)
      {
         // Formatting runs only when the text contains the {0} placeholder; text with no
         // placeholders, or whose first placeholder is not {0}, is returned as is, so apostrophes
         // in such text are never treated as MessageFormat quotes.
         if (localized.indexOf("{0}") != -1)
         {
            // The cast passes the array as the varargs argument list, so element 0 fills {0},
            // element 1 fills {1}, and so on.
            localized = MessageFormat.format(localized, (Object[]) substitutionStrings);
         }
      }
      return localized;
   }

   public static String getString(String id, Locale locale, String subst1)
   {
      // Convenience overloads that wrap one to three substitution values in an array; a null value
      // is kept and formatted by MessageFormat as "null".
      String[] substStrings = new String[1];
      substStrings[0] = subst1;
      return getString(id, locale, substStrings);
   }

   public static String getString(String id, Locale locale, String subst1, String subst2)
   {
      String[] substStrings = new String[2];
      substStrings[0] = subst1;
      substStrings[1] = subst2;
      return getString(id, locale, substStrings);
   }

   public static String getString(String id, Locale locale, String subst1, String subst2, String subst3)
   {
      String[] substStrings = new String[3];
      substStrings[0] = subst1;
      substStrings[1] = subst2;
      substStrings[2] = subst3;
      return getString(id, locale, substStrings);
   }
}
