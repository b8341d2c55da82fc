// Stand-in for the outside SDK's property ID registry (com.dranetor.celib.properties.IDHelper):
// names map to integer IDs; small positive IDs are array indexes ("1", "2", ...). Numbered names SI_X0, SI_X1, ...
// lie in one block, so SI_X0 + n is the ID of SI_Xn.
package com.dranetor.celib.properties;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IDHelper
{
    /** IDs below this value are array indexes, named by their number. */
    private static final int INDEX_LIMIT = 0x100000;

    /** Numbered names get blocks of this many IDs from BLOCK_START on. */
    private static final int BLOCK_SIZE = 0x10000;
    private static final int BLOCK_START = 0x40000000;
    private static final Pattern NUMBERED = Pattern.compile("(SI_[A-Z_]*[A-Z_])([0-9]+)");

    private static final Map<String, Integer> s_nameToID = new HashMap<String, Integer>();
    private static final Map<Integer, String> s_idToName = new HashMap<Integer, String>();
    private static final Map<String, Integer> s_blocks = new HashMap<String, Integer>();
    private static final Map<Integer, String> s_blockNames = new HashMap<Integer, String>();
    private static int s_next = INDEX_LIMIT;
    private static int s_nextBlock = BLOCK_START;

    private IDHelper()
    {
    }

    public static synchronized Integer define(String name)
    {
        String key = name.toUpperCase(java.util.Locale.ENGLISH);
        Integer id = s_nameToID.get(key);
        if (id == null)
        {
            Matcher m = NUMBERED.matcher(key);
            if (m.matches() && m.group(2).length() < 5)
            {
                Integer base = s_blocks.get(m.group(1));
                if (base == null)
                {
                    base = Integer.valueOf(s_nextBlock);
                    s_nextBlock += BLOCK_SIZE;
                    s_blocks.put(m.group(1), base);
                    s_blockNames.put(base, m.group(1));
                }
                id = Integer.valueOf(base.intValue() + Integer.parseInt(m.group(2)));
            }
            else
            {
                id = Integer.valueOf(s_next++);
            }
            s_nameToID.put(key, id);
            s_idToName.put(id, name);
        }
        return id;
    }

    public static Integer nameToID(String name)
    {
        if (name == null)
        {
            return null;
        }
        if (isNumber(name))
        {
            return Integer.valueOf(name);
        }
        return define(name);
    }

    public static synchronized String idToName(Object id)
    {
        if (id == null)
        {
            return null;
        }
        if (id instanceof String)
        {
            return (String) id;
        }
        Integer i = (Integer) id;
        if (isIndex(i))
        {
            return i.toString();
        }
        String name = s_idToName.get(i);
        if (name == null && i.intValue() >= BLOCK_START)
        {
            int base = i.intValue() - (i.intValue() - BLOCK_START) % BLOCK_SIZE;
            String prefix = s_blockNames.get(Integer.valueOf(base));
            if (prefix != null)
            {
                name = prefix + (i.intValue() - base);
            }
        }
        return name;
    }

    public static boolean isIndex(Integer id)
    {
        return id != null && id.intValue() >= 0 && id.intValue() < INDEX_LIMIT;
    }

    public static boolean isRegular(Integer id)
    {
        return id != null && !isIndex(id);
    }

    /** Turns an ID given as Integer, int or name into the Integer ID. */
    public static Integer toID(Object id)
    {
        if (id instanceof Integer)
        {
            return (Integer) id;
        }
        if (id instanceof Number)
        {
            return Integer.valueOf(((Number) id).intValue());
        }
        return nameToID(String.valueOf(id));
    }

    private static boolean isNumber(String s)
    {
        if (s.length() == 0 || s.length() > 9)
        {
            return false;
        }
        for (int i = 0; i < s.length(); i++)
        {
            if (!Character.isDigit(s.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }
}
