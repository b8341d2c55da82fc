package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;

/**
 * An element declared in a plug-in XSD: inside a type (a property of that type) or at the top of
 * the file. maxOccurs "unbounded" is kept as -1.
 */
class XSDElement
{
    private final XSDType m_declaringType;
    private final XSDFile m_declaringXSD;
    private final String m_localName;
    private XSDType m_type;
    private int m_minOccurs = 1;
    private int m_maxOccurs = 1;

    XSDElement(XSDType declaringType, String localName)
    {
        // This form takes the file from the declaring type, so declaringType must not be null.
        // Top-level elements use the three-argument constructor with a null type.
        this(declaringType, declaringType.getDeclaringXSD(), localName);
    }

    XSDElement(XSDType declaringType, XSDFile declaringXSD, String localName)
    {
        m_declaringType = declaringType;
        m_declaringXSD = declaringXSD;
        m_localName = localName;
    }

    /**
     * The type holding this element; null for an element declared at the top of the file.
     */
    XSDType getDeclaringType()
    {
        return m_declaringType;
    }

    XSDFile getDeclaringXSD()
    {
        return m_declaringXSD;
    }

    String getLocalName()
    {
        return m_localName;
    }

    String getQualifiedName(DefinitionSpace defnSpace) throws XSDException
    {
        // The prefix is whatever the definition space assigns to the declaring file; the result
        // has the form prefix:localName.
        return defnSpace.ensurePluginXSD(m_declaringXSD) + ":" + m_localName;
    }

    XSDType getType()
    {
        return m_type;
    }

    void setType(XSDType type)
    {
        m_type = type;
    }

    /**
     * The repository property the element stands for (its type's fixed nameID), or null.
     */
    String getPropertyName()
    {
        return m_type == null ? null : m_type.getPropertyName();
    }

    int getMinOccurs()
    {
        return m_minOccurs;
    }

    int getMaxOccurs()
    {
        return m_maxOccurs;
    }

    /**
     * maxOccurs -1 means unbounded, so code comparing the two bounds has to treat -1 on its own.
     */
    void setOccurs(int minOccurs, int maxOccurs)
    {
        m_minOccurs = minOccurs;
        m_maxOccurs = maxOccurs;
    }

    public String toString()
    {
        return m_localName;
    }
}
