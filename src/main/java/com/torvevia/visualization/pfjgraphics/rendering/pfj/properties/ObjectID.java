package com.torvevia.visualization.pfjgraphics.rendering.pfj.properties;

/**
 * Immutable pair of an object class ID and a misc ID, used as a value key. Two instances are equal
 * when both parts match.
 */
public final class ObjectID {

    /**
     * Indicates that the object ID is not applicable
     */
    public final static int OBJECT_NA = -3;

    /**
     * Indicates that the misc ID is not applicable
     */
    public final static int MISC_NA = -3;

    /**
     * Object class ID
     */
    private final int m_nObjectID;

    /**
     * Misc ID
     */
    private final int m_nMiscID;

    /**
     * Constructor
     * @param nObjectID int
     */
    public ObjectID(int nObjectID) {
        // The misc ID defaults to MISC_NA (-3). OBJECT_NA shares the value -3, so the two are told
        // apart only by which field holds it.
        this(nObjectID, MISC_NA);
    }

    /**
     * @param nObjectID
     * @param nMiscID
     */
    private ObjectID(int nObjectID, int nMiscID) {
        this.m_nObjectID = nObjectID;
        this.m_nMiscID = nMiscID;
    }

    /**
     * Returns a new instance because fields are final; this object keeps its own misc ID.
     */
    public ObjectID getNewMisc(int nMiscID) {
       return new ObjectID(m_nObjectID, nMiscID);
    }


    /**
     * Get ObjectID's Misc ID
     * @return int
     */
    public int getMiscID() {
        return m_nMiscID;
    }

    /**
     * Get ObjectID's ID
     * @return int
     */
    public int getObjectID() {
        return m_nObjectID;
    }

    /**
     * Compares two <code>ObjectID</code> for equality.  The result is <code>true</code>
     * if and only if the argument is not <code>null</code> and is an <code>ObjectID</code> object that
     * has the same ID and Misc ID as this object.  Otherwise it returns false.
     *
     * @param obj the object to compare this <code>ObjectID</code> against
     *
     * @return <code>true</code> if  there is an exact match, otherwise <code>false</code>
     */
    @Override
    public boolean equals(Object obj) {
        if ( this == obj ) {
            return true;
        }
        // Comparing exact classes instead of using instanceof keeps equals symmetric. The class is
        // final, so this matters only for null and foreign types.
        if ( obj != null && getClass() == obj.getClass() ) {
            ObjectID objID = (ObjectID)obj;
            if (    this.m_nObjectID == objID.m_nObjectID
                 && this.m_nMiscID == objID.m_nMiscID ) {
                return true;
            }
        }
        return false;
    }


    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Consistent with equals, since equal IDs hash equally. Distinct pairs may still collide:
        // (1000, -3) and (4000, -6) both give -2000. Large values wrap silently in int arithmetic.
        int hash = this.m_nObjectID + (1000 * this.m_nMiscID);
        return hash;
    }


    /** {@inheritDoc} */
    @Override
    public String toString() {
        // Prints only the object ID, so two instances that differ only in misc ID print the same.
        return String.valueOf(m_nObjectID);
    }
}
