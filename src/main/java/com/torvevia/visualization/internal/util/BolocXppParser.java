/*
 * Reads a Boloc XML stream into a map from group id to message text for one locale. parse finds
 * the first datatype element, checks its lcs attribute against the locale, then walks each grp
 * element up to the end of the file element and keeps the text of each p child whose lc attribute
 * matches. The matchLocale helpers split locale strings at the first underscore through
 * getLanguage and getCountry. Element names are interned in the reader's name table, so the loop
 * compares them by reference.
 */
package com.torvevia.visualization.internal.util;

import com.torvevia.visualization.util.xml.IXmlNameTable;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlReaderState;
import com.torvevia.visualization.util.xml.XmlUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class parses Boloc files using XmlReader.
 */
class BolocXppParser
{
    public Map parse(Locale locale, InputStream in) throws IOException
    {
        // A missing locale or stream gives null, which callers take as no bundle.
        if (locale == null || in == null)
        {
            return null;
        }

        try
        {
            Map result = new HashMap();

            XmlReader xpp = new XmlReader(in);
            IXmlNameTable nameTable = xpp.getNameTable();

            // Interned names let the checks below use == against xpp.getName().
            String datatypeName = nameTable.add("datatype");
            String fileName = nameTable.add("file");
            String grpName = nameTable.add("grp");
            String pName = nameTable.add("p");

            // Read datatype in the file
            if (xpp.readToEvent(XmlEventType.START_ELEMENT, null, datatypeName, 0))
            {
                // Check if the datatype matches the locale
                String[] localeStr = parseLocales(xpp.getAttributeValue("lcs"));
                // The lcs list must be non-empty and hold at least one locale matching the
                // requested one, or the whole file is rejected with null.
                if (localeStr.length > 0 && matchLocale(localeStr, locale))
                {
                    XmlEventType curr = xpp.getEventType();
                    // Loops until the closing file element, stepping with xpp.next() at the
                    // bottom.
                    while (curr != XmlEventType.END_ELEMENT || fileName != xpp.getName())
                    {
                        if (curr == XmlEventType.START_ELEMENT && grpName == xpp.getName())
                        {
                            String grpid = XmlUtilities.getRequiredAttribute(xpp, null, "id");
                            // grsRdr wraps the same reader, so after each grsRdr.next() the
                            // current event is read from xpp.
                            XmlReaderState grsRdr = new XmlReaderState(xpp);
                            while (grsRdr.next())
                            {
                                if (xpp.getEventType() == XmlEventType.START_ELEMENT
                                    && Cmp.equalsByReference(xpp.getName(), pName))
                                {
                                    String langString = XmlUtilities.getRequiredAttribute(xpp,
                                        null, "lc");
                                    // Each matching p overwrites the text stored for this group
                                    // id, so the last matching p wins.
                                    if (matchLocale(langString, locale))
                                    {
                                        xpp.readStartElement(null, pName);
                                        String data = xpp.getText();
                                        result.put(grpid, data);
                                    }
                                }
                            }
                        }
                        xpp.next();
                        curr = xpp.getEventType();
                    }
                }
                else
                {
                    result = null;
                }
            }
            else
            {
                result = null;
            }

            return result;
        }
        catch (XmlException ex)
        {
            return null;
        }
    }

    /**
     * Splits on semicolons, so "en;de_DE" gives {"en", "de_DE"}. StringTokenizer skips empty
     * tokens, so "en;;fr" gives {"en", "fr"}. A null or empty list gives an empty array.
     */
    private String[] parseLocales(String pList)
    {
        if (pList != null && pList.length() > 0)
        {
            StringTokenizer st = new StringTokenizer(pList, ";");
            ArrayList a = new ArrayList();

            while (st.hasMoreElements())
            {
                a.add(st.nextToken());
            }
            return (String[]) a.toArray(new String[0]);
        }
        else
        {
            return new String[0];
        }
    }

    private boolean matchLocale(String[] localeStr, Locale locale)
    {
        for (int i = 0; i < localeStr.length; i++)
        {
            if (matchLocale(localeStr[i], locale))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Language must be equal; the country is compared only when the string has one. Examples: "de"
     * matches every German locale, "de_DE" matches de_DE, and "de_AT" does not match de_DE.
     * Locale.getCountry returns "" for a locale without a country, so "de_DE" against plain "de"
     * fails.
     */
    private boolean matchLocale(String str, Locale locale)
    {
        if (str != null && locale != null)
        {
            String language = getLanguage(str);
            String country = getCountry(str);

            if (language != null && locale.getLanguage().equals(language))
            {
                // without a country, all variants of the same language are matched
                if (country != null)
                {
                    String cc = locale.getCountry();
                    if (cc != null)
                    {
                        if (country.equals(cc))
                        {
                            return true;
                        }
                    }
                    else
                    {
                        return true;
                    }
                }
                else
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    /**
     * Text before the first underscore is the language: "de_DE" gives "de". Without an underscore
     * at index 1 or later, the whole string counts only if it has no upper-case letter, so "de"
     * gives "de" and "DE" or "_DE" give null.
     */
    private String getLanguage(String str)
    {
        if (str != null && str.length() > 0)
        {
            int aux = str.indexOf('_');
            if (aux > 0)
            {
                return str.substring(0, aux);
            }
            else
            {
                for (int i = 0; i < str.length(); i++)
                {
                    if (Character.isUpperCase(str.charAt(i)))
                    {
                        return null;
                    }
                }
                return str;
            }
        }
        return null;
    }

    /**
     * Text after the first underscore, as in "de_DE" giving "DE". A string with no underscore, or
     * one starting with it, gives null.
     */
    private String getCountry(String str)
    {
        if (str != null && str.length() > 0)
        {
            int aux = str.indexOf('_');
            if (aux > 0)
            {
                return str.substring(aux + 1);
            }
            else
            {
                return null;
            }
        }
        return null;
    }
}
