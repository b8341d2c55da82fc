package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed plug-in XSD: the kind and version it describes, its namespace, and the types and
 * top-level elements it declares. Built by XSDDOMParser.
 */
class XSDFile
{
    private final String m_specificKind;
    private final XSDVersion m_version;
    private String m_nameSpace;
    private String m_preferredPrefix;
    private String m_xsdModNum;
    /**
     * Keyed by local name. A second entry with the same name replaces the first but keeps the
     * first one's position in iteration order.
     */
    private final Map<String, XSDType> m_types = new LinkedHashMap<String, XSDType>();
    private final Map<String, XSDElement> m_elements = new LinkedHashMap<String, XSDElement>();
    /**
     * Messages collected during parsing are reported together by throwUnresolvedExternMessages
     * rather than one at a time.
     */
    private final List<String> m_unresolvedExterns = new ArrayList<String>();

    XSDFile(String specificKind, XSDVersion version)
    {
        m_specificKind = specificKind;
        m_version = version;
    }

    String getSpecificKind()
    {
        return m_specificKind;
    }

    XSDVersion getVersion()
    {
        return m_version;
    }

    String getNameSpace()
    {
        return m_nameSpace;
    }

    void setNameSpace(String nameSpace)
    {
        m_nameSpace = nameSpace;
    }

    String getPreferredPrefix()
    {
        return m_preferredPrefix;
    }

    void setPreferredPrefix(String prefix)
    {
        m_preferredPrefix = prefix;
    }

    /**
     * The XSD_MODIFICATION_NUM of the file's XSDProperties header, or null without one.
     */
    String getXSDModNum()
    {
        return m_xsdModNum;
    }

    void setXSDModNum(String modNum)
    {
        m_xsdModNum = modNum;
    }

    XSDType lookupTypeInfo(String localName)
    {
        return m_types.get(localName);
    }

    XSDElement lookupElement(String localName)
    {
        return m_elements.get(localName);
    }

    /**
     * The named types of the file by local name, in declaration order.
     */
    Map<String, XSDType> getIndexedTypeInfo()
    {
        // A read-only view: it reflects later addType calls but cannot be used to change the file.
        return Collections.unmodifiableMap(m_types);
    }

    /**
     * The type describing the plug-in itself: the type named after the kind, else the type of the
     * element named after the kind.
     */
    XSDType getPluginType()
    {
        // A type named after the kind takes precedence over an element of that name. The result is
        // null when neither exists or the element has no type yet.
        XSDType type = m_types.get(m_specificKind);
        if (type == null)
        {
            XSDElement elem = m_elements.get(m_specificKind);
            if (elem != null)
            {
                type = elem.getType();
            }
        }
        return type;
    }

    void addType(XSDType type)
    {
        m_types.put(type.getLocalName(), type);
    }

    void addElement(XSDElement element)
    {
        m_elements.put(element.getLocalName(), element);
    }

    void addUnresolvedExtern(String message)
    {
        m_unresolvedExterns.add(message);
    }

    /**
     * Throws when the file refers to plug-ins or types that could not be found while parsing.
     */
    void throwUnresolvedExternMessages() throws XSDException.XSDParsingException
    {
        if (!m_unresolvedExterns.isEmpty())
        {
            // The message holds the kind, the version and every collected message in bracketed
            // list form.
            throw new XSDException.XSDParsingException(m_specificKind + " " + m_version + ": " + m_unresolvedExterns);
        }
    }

    public String toString()
    {
        return m_specificKind + " " + m_version;
    }
}
