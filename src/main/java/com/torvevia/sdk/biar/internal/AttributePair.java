package com.torvevia.sdk.biar.internal;

/**
 * One XML attribute, a name and its value, as written by the XML generator.
 */
class AttributePair
{
    private final String m_name;
    private final String m_value;

    /**
     * Both values are kept exactly as passed; nothing here checks them for null.
     */
    AttributePair(String name, String value)
    {
        m_name = name;
        m_value = value;
    }

    /**
     * Returns the name exactly as given to the constructor.
     */
    String getName()
    {
        return m_name;
    }

    String getValue()
    {
        return m_value;
    }
}
