// Stand-in for the outside report SDK's property bag (com.dranetor.sdk.occa.report.lib.PropertyBag): named values.
package com.dranetor.sdk.occa.report.lib;

import java.util.LinkedHashMap;

public class PropertyBag extends LinkedHashMap<String, Object> implements com.dranetor.xml.serialization.IXMLSerializable
{
    private static final long serialVersionUID = 1L;

    public void putIntValue(String name, int value)
    {
        put(name, Integer.valueOf(value));
    }
}
