package com.torvevia.visualization.pfjgraphics.rendering.pfj.properties;

/**
 * A KeyObject is used to uniquely identify an Attr - IdentObj combination in a hash-table.
 *
 */
public final class KeyObject
{

    /**
     * Attr and IdentObj together form the lookup identity. The next-key link is carried along but
     * plays no part in equality or hashing.
     */
    private Attr m_attr;
    private IdentObj m_id;
    private KeyObject m_nextKey;

    /**
     * Constructs a KeyObject.
     */
    public KeyObject()
    {
        // Leaves the attribute and identity null. set() must be called before equals, hashCode or
        // toString, because each of them dereferences both fields.
        super();
    }

    /**
     * Constructs a KeyObject.
     *
     * @param attr attribute.
     * @param id ident object.
     */
    public KeyObject(final Attr attr, final IdentObj id)
    {
        this(attr, id, null);
    }

    /**
     * Constructs a KeyObject.
     * @param attr attribute.
     * @param id ident object.
     * @param nextKey next key.
     */
    public KeyObject(final Attr attr, final IdentObj id, final KeyObject nextKey)
    {
        super();
        m_attr = attr;
        m_id = id;
        m_nextKey = nextKey;
    }

    /**
     * Sets the KeyObject.
     *
     * @param attr attribute.
     * @param id ident object.
     * @return the set key object.
     */
    public KeyObject set(final Attr attr, final IdentObj id)
    {
        // This mutates the key in place so one instance can be reused, for example as a lookup
        // probe. Do not call it on a key already stored in a hash table: its hash would change and
        // the entry could no longer be found.
        m_attr = attr;
        m_id = id;
        // Clears the link so a reused key does not keep pointing at another key's chain.
        m_nextKey = null;
        return this;
    }

    /* (non-Javadoc)
     *
     * @see java.lang.Object#equals
     */
    public boolean equals(final Object obj)
    {
        // The instanceof check also returns false for a null argument. The field comparisons below
        // only run on two KeyObjects.
        if (!(obj instanceof KeyObject))
        {
            return false;
        }

        final KeyObject key2 = (KeyObject) obj;

        // The attribute is compared first, then the identity. The next-key link is ignored, so two
        // keys in different chains can still be equal.
        if (!m_attr.equals(key2.m_attr))
        {
            return false;
        }
        if (!m_id.equals(key2.m_id))
        {
            return false;
        }
        return true; // everything cleared
    }

    /* (non-Javadoc)
     *
     * @see java.lang.Object#hashCode
     */
    public int hashCode()
    {
        // This hash is consistent with equals: it mixes only the attribute and identity hashes.
        // Worked example: with attr hash 1 and id hash 2, the result is 37 * (37 * 17 + 1) + 2 =
        // 37 * 630 + 2 = 23312. Overflow simply wraps.
        final int HASH_SIZE = 17; // initial seed for the hash code.
        
        int result = HASH_SIZE;
        result = 37 * result + m_attr.hashCode();
        result = 37 * result + m_id.hashCode();
        return result; // the hashcode just depends on contents
    }

    /**
     * Returns the string representation of the KeyObject.
     *
     * @return the string representation.
     */
    public String toString()
    {
        // Prints the identity before the attribute, which is the reverse of the constructor's
        // argument order.
        return "PFJKey{" + m_id.toString() + ", " + m_attr.toString() + "}";
    }

    /**
     * Returns the attribute.
     *
     * @return the attribute.
     */
    public Attr getAttr()
    {
        return m_attr;
    }

    /**
     * Returns the ident object.
     *
     * @return the ident object.
     */
    public IdentObj getIdentObj()
    {
        return m_id;
    }

    /**
     * Returns the next key.
     *
     * @return the next key.
     */
    public KeyObject getNextKey()
    {
        return m_nextKey;
    }
}
