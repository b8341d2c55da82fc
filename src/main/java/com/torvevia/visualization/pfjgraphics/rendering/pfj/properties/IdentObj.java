/*
 * Holds a four-part identifier (object, series, group and misc ids) for a chart element in final
 * int fields, with -3 marking any part that does not apply. The change and increment methods never
 * alter an instance but build a new one, and equals and hashCode compare all four parts exactly.
 * matches is the looser comparison, where -3 on either side acts as a wildcard. The switch-based
 * predicates classify an id by its object part alone.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.properties;

public final class IdentObj
{

    /**
     * All four not-available constants share the value -3, so a part set to -3 is reported by the
     * is*_NA checks and is skipped as a wildcard by matches.
     */
    public static final int OBJECT_NA = -3;

    public static final int SERIES_NA = -3;

    public static final int GROUP_NA = -3;

    public static final int MISC_NA = -3;

    /**
     * The one-argument constructor fills the other parts with -3, so GLOBAL is -3 in every part
     * and matches any IdentObj, yet equals only another id whose parts are all -3.
     */
    public static final IdentObj GLOBAL = new IdentObj(-3);

    public static final int HILO_VOLUME_SERIES = 1;

    public static final int PIEBAR_ID_TOPLINE = 300;
    public static final int PIEBAR_ID_BOTTOMLINE = 400;

    private final int m_objectID;

    private final int m_seriesID;

    private final int m_groupID;

    private final int m_miscID;

    /**
     * ComplexObjectID
     * objectId-object specific.
     * seriesID-for objects that contain series.
     * groupID- the data group ID.
     * miscID- any other data for the object, like a property ID or an ordinal value.
     *
     * @param objectId
     */
    public IdentObj(int objectId)
    {
        // Parts the caller leaves out default to -3; the shorter constructors all chain to the
        // four-argument one.
        this(objectId, SERIES_NA, GROUP_NA, MISC_NA);
    }

    public IdentObj(int objectId, int seriesId)
    {
        this(objectId, seriesId, GROUP_NA, MISC_NA);
    }

    public IdentObj(int objectId, int seriesId, int groupId)
    {
        this(objectId, seriesId, groupId, MISC_NA);
    }

    public IdentObj(int objectId, int seriesId, int group, int misc)
    {
        m_objectID = objectId;
        m_seriesID = seriesId;
        m_groupID = group;
        m_miscID = misc;
    }

    /**
     * Each change method copies the other three parts into a new instance and leaves this one
     * unchanged, so calls can be chained, e.g. id.changeSeries(2).changeGroup(0).
     */
    public IdentObj changeObject(int objectId)
    {
        return new IdentObj(objectId, getSeriesID(), getGroupID(), getMiscID());
    }

    public IdentObj changeSeries(int seriesId)
    {
        return new IdentObj(getObjectID(), seriesId, getGroupID(), getMiscID());
    }

    public IdentObj changeGroup(int groupId)
    {
        return new IdentObj(getObjectID(), getSeriesID(), groupId, getMiscID());
    }

    public IdentObj changeMisc(int misc)
    {
        return new IdentObj(getObjectID(), getSeriesID(), getGroupID(), misc);
    }

    public IdentObj incrementMisc(int delta)
    {
        // The delta is added even when misc is -3, so misc -3 with delta 4 becomes 1 and is no
        // longer treated as not available.
        return new IdentObj(getObjectID(), getSeriesID(), getGroupID(), getMiscID() + delta);
    }


    @Override
    public int hashCode()
    {
        // Folds the parts in order, starting from 17 and multiplying by 37 each step; e.g.
        // (1,-3,-3,-3) gives 630, 23307, 862356, then 31907169. It uses the same fields as equals,
        // so equal ids hash alike.
        return 37 * (37 * (37 * (37 * 17 + m_objectID) + m_seriesID) + m_groupID) + m_miscID;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean isEqual;
        // Unlike matches, equals treats -3 as an ordinary value and requires all four parts to be
        // identical.
        if(obj == this)
        {
            isEqual = true;
        }
        else if(obj instanceof IdentObj == false)
        {
            isEqual = false;
        }
        else
        {
            IdentObj other = (IdentObj)obj;
            if(m_objectID != other.m_objectID)
            {
                isEqual = false;
            }
            else if(m_seriesID != other.m_seriesID)
            {
                isEqual = false;
            }
            else if(m_groupID != other.m_groupID)
            {
                isEqual = false;
            }
            else if(m_miscID != other.m_miscID)
            {
                isEqual = false;
            }
            else
            {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * @return Returns the dataGroup.
     */
    public int getGroupID()
    {
        return m_groupID;
    }

    /**
     * @return Returns the miscID.
     */
    public int getMiscID()
    {
        return m_miscID;
    }

    /**
     * @return Returns the objClassID.
     */
    public int getObjectID()
    {
        return m_objectID;
    }

    /**
     * @return Returns the seriesID.
     */
    public int getSeriesID()
    {
        return m_seriesID;
    }

    public boolean isGROUP_NA()
    {
        return m_groupID == GROUP_NA;
    }


    public boolean isExceptional()
    {
        // Whether an id is exceptional is decided by ObjClassID from the object part alone;
        // series, group and misc play no part.
        return ObjClassID.isExceptional(m_objectID);
    }

    public boolean isMISC_NA()
    {
        return m_miscID == MISC_NA;
    }

    public boolean isOBJECT_NA()
    {
        return m_objectID == OBJECT_NA;
    }

    public boolean isSERIES_NA()
    {
        return m_seriesID == SERIES_NA;
    }


    public boolean isColorByHeightRelated()
    {
        boolean result;
        switch(m_objectID)
        {
        case 18:
        case 1005:
            result = true;
            break;
        default:
            result = false;
        }
        return result;
    }

    /**
     * Object ids that can be exceptional.
     *
     * @return
     */
    public boolean canBeExceptional()
    {
        boolean result;
        switch(m_objectID)
        {
        case OBJECT_NA:
        case 13:
        case 500:
        case 502:
        case 503:
        case 521:
        case 542:
        case 543:
        case 547:
        case 556:
        case 557:
        case 558:
        case 559:
        case 561:
        case 562:
        case 1001:
        case 1005:
            result = true;
            break;
        default:
            result = false;
        }
        return result;
    }

    public boolean isSeriesRelated()
    {
        // This list is the canBeExceptional list plus 703 and 704, so each object id that can be
        // exceptional also counts as series related.
        boolean result;
        switch(m_objectID)
        {
        case OBJECT_NA:
        case 13:
        case 500:
        case 502:
        case 503:
        case 521:
        case 542:
        case 543:
        case 547:
        case 556:
        case 557:
        case 558:
        case 559:
        case 561:
        case 562:
        case 703:
        case 704:
        case 1001:
        case 1005:
            result = true;
            break;
        default:
            result = false;
        }
        return result;
    }

    /**
     * Ids match when each part is equal or not available on either side.
     *
     * @param other
     * @return
     */
    public boolean matches(IdentObj other)
    {
        // A part fails only when the two values differ and neither is -3; e.g. (5,2,-3,-3) matches
        // (5,-3,7,-3) but not (6,2,-3,-3). Once result is false, no later check sets it back to
        // true.
        boolean result = true;
        if((m_objectID != other.m_objectID) && (m_objectID != OBJECT_NA && other.m_objectID != OBJECT_NA))
        {
            result = false;
        }
        if(m_seriesID != other.m_seriesID && m_seriesID != SERIES_NA && other.m_seriesID != SERIES_NA)
        {
            result = false;
        }
        if(m_groupID != other.m_groupID && m_groupID != GROUP_NA && other.m_groupID != GROUP_NA)
        {
            result = false;
        }
        if(m_miscID != other.m_miscID && m_miscID != MISC_NA && other.m_miscID != MISC_NA)
        {
            result = false;
        }
        return result;
    }

    public boolean needsStripping()
    {
        boolean result = false;
        switch(m_objectID)
        {
        case 14:
        case 538:
        case 541:
        case 550:
        case 551:
        case 552:
        case 553:
        case 554:
        case 563:
        case 564:
            result = true;
            break;
        default:
            break;
        }
        return result;
    }

    @Override
    public String toString()
    {
        // Prints the object name from ObjClassID followed by the four raw parts, with -3 shown as
        // is.
        return ObjClassID.getObjectName(m_objectID) + '(' + m_objectID + ", " + m_seriesID + ", " + m_groupID + ", " + m_miscID + ')';
    }


}
