// Stand-in for the outside SDK's wire unpacker (com.dranetor.enterprise.ocaframework.WireOb3Unpacker): reads
// what WireOb3Packer writes back into a bag.
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyBag;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public class WireOb3Unpacker implements IBagUnpacker
{
    private String m_body = "";

    public WireOb3Unpacker()
    {
    }

    public void initialize(String packed)
    {
        m_body = packed.startsWith(WireOb3Packer.PREFIX) ? packed.substring(WireOb3Packer.PREFIX.length()) : packed;
    }

    /** The packed text as a String or char[] (as read back from a stream). */
    public void initialize(Object packed)
    {
        initialize(packed instanceof char[] ? new String((char[]) packed) : (String) packed);
    }

    public void initialize(char[] packed)
    {
        initialize(new String(packed));
    }

    public void unpackInto(PropertyBag bag)
    {
        unpackBody(m_body, bag);
    }

    private static void unpackBody(String body, PropertyBag bag)
    {
        if (body.length() == 0)
        {
            return;
        }
        for (String entry : body.split(";"))
        {
            int eq = entry.indexOf('=');
            String name = decode(entry.substring(0, eq));
            char type = entry.charAt(eq + 1);
            String value = decode(entry.substring(eq + 2));
            Object v;
            switch (type)
            {
                case 'n':
                    v = null;
                    break;
                case 'b':
                    PropertyBag nested = newBagLike(bag);
                    unpackBody(value, nested);
                    v = nested;
                    break;
                case 'i':
                    v = Integer.valueOf(value);
                    break;
                case 'd':
                    v = Double.valueOf(value);
                    break;
                case 'z':
                    v = Boolean.valueOf(value);
                    break;
                case 't':
                    v = new Date(Long.parseLong(value));
                    break;
                default:
                    v = value;
            }
            bag.setProperty(name, v);
        }
    }

    /** An empty bag of the same class as the given one. */
    private static PropertyBag newBagLike(PropertyBag bag)
    {
        try
        {
            return bag.getClass().getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException ex)
        {
            return new PropertyBag();
        }
    }

    private static String decode(String s)
    {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
