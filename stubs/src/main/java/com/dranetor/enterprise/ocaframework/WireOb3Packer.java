// Stand-in for the outside SDK's wire packer (com.dranetor.enterprise.ocaframework.WireOb3Packer): writes a bag
// as "3&3j=" followed by name=<type><value> entries joined by ';' (URL-encoded; nested bags packed in place).
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Iterator;

public class WireOb3Packer implements IBagPacker
{
    public static final String PREFIX = "3&3j=";

    public WireOb3Packer()
    {
    }

    public String pack(PropertyBag bag, int mask, int flags, boolean all)
    {
        return PREFIX + packBody(bag);
    }

    public String pack(PropertyBag bag, int mask, int flags, boolean all, int from, int to)
    {
        return pack(bag, mask, flags, all);
    }

    private static String packBody(PropertyBag bag)
    {
        StringBuilder sb = new StringBuilder();
        Iterator<Property> it = bag.allIterator();
        while (it.hasNext())
        {
            Property p = it.next();
            Object v = p.getValue();
            String value;
            char type;
            if (v == null)
            {
                type = 'n';
                value = "";
            }
            else if (v instanceof PropertyBag)
            {
                type = 'b';
                value = packBody((PropertyBag) v);
            }
            else if (v instanceof Integer)
            {
                type = 'i';
                value = v.toString();
            }
            else if (v instanceof Number)
            {
                type = 'd';
                value = v.toString();
            }
            else if (v instanceof Boolean)
            {
                type = 'z';
                value = v.toString();
            }
            else if (v instanceof Date)
            {
                type = 't';
                value = Long.toString(((Date) v).getTime());
            }
            else
            {
                type = 's';
                value = v.toString();
            }
            if (sb.length() > 0)
            {
                sb.append(';');
            }
            sb.append(encode(IDHelper.idToName(p.getID()))).append('=').append(type).append(encode(value));
        }
        return sb.toString();
    }

    private static String encode(String s)
    {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
