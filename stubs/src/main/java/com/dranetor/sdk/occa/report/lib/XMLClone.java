// Stand-in helper of the outside report SDK: a deep copy of a report object through its XML form.
package com.dranetor.sdk.occa.report.lib;

import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class XMLClone
{
    public static Object copy(Object object)
    {
        try
        {
            XMLObjectSerializer s = new XMLObjectSerializer();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            s.save(object, out);
            return s.load(new ByteArrayInputStream(out.toByteArray()));
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
