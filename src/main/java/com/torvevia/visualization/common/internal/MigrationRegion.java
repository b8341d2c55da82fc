/*
 * Holds, for one parent and region key, two maps that turn old region ids and old property ids
 * into their current ids. An id with no entry resolves to itself.
 */
package com.torvevia.visualization.common.internal;

import java.util.HashMap;

public class MigrationRegion
{
	MigrationRegion(ParentRegionKey parentRegionKey)
	{
		parentRegionKey_=parentRegionKey;
	}

   ParentRegionKey getKey()
   {
      return parentRegionKey_;
   }

	String getCurrentRegionId(String oldId)
	{
      String newId=oldId;
      if (mapMigrationRegion_.containsKey(oldId))
		{
			newId=(String)mapMigrationRegion_.get(oldId);
      }
      return newId;
	}
	
	String getCurrentPropertyId(String oldId)
	{
      String newId=oldId;
      if (mapMigrationProperty_.containsKey(oldId))
		{
			newId=(String)mapMigrationProperty_.get(oldId);
      }
      return newId;
	}
	
	public void addPropertyId(String oldId, String currentId)
	{
		// Adding the same old id again replaces its earlier current id.
		mapMigrationProperty_.put(oldId,currentId);
	}
	
	public void addRegionId(String oldId, String currentId)
	{
		mapMigrationRegion_.put(oldId,currentId);
	}
	
	public boolean equals(Object o)
	{
		boolean res=false;
		// Only the key decides equality, and the key's equals treats "*" as a wildcard.
		if (o instanceof MigrationRegion)
		{
			res=((MigrationRegion)o).parentRegionKey_.equals(parentRegionKey_);
		}
		return res;
	}
	
	public int hashCode()
	{
		// The hash is constant because wildcard equality cannot be hashed consistently, so any
		// pair that equals matches must share a hash; hashed lookups then come down to equals
		// checks.
		return 0;
	}

   private ParentRegionKey parentRegionKey_;
   // resolve oldId => currentId
   private HashMap         mapMigrationRegion_    = new HashMap();
	private HashMap         mapMigrationProperty_    = new HashMap();
}
