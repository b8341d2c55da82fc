/*
 * Key pairing a region id with a category, with equals and hashCode both built from the two parts
 * so they agree with each other.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.HashCodeHelper;

/** 
 * Helper class to retrieve a category from a Region ID
 */
@SuppressWarnings("checkstyle:hiddenfield")
class CategoryIds
{
    CategoryIds(String regionId, Category categId)
    {
        this.regionId_ = regionId;
        this.categId_ = categId;
    }

    public String toString()
    {
        // Region id "plot" with GENERAL prints plot_GENERAL, since Category does not override
        // toString and the constant's name is used.
        return regionId_ + "_" + categId_;
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof CategoryIds)
        {
            CategoryIds fi = (CategoryIds) obj;
            if (fi.regionId_.equals(regionId_) && fi.categId_ == categId_)
            {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode()
    {
        // Hashes the category, then the region id, from seed 23, covering the same two fields that
        // equals compares.
        return HashCodeHelper.hash(HashCodeHelper.hash(23, categId_), regionId_);
    }

    // Fields ---------------------------------------------
    String regionId_;
    Category categId_;
}
