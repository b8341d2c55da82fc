/*
 * Identifies a region by a parent uid and a region id, where "*" in either part matches anything.
 */
package com.torvevia.visualization.common.internal;

import java.util.regex.Pattern;

class ParentRegionKey
{
	public static final String STAR="*";
	/**
	 * This regex matches a literal star, which replaceAll then turns into ".*".
	 */
	public static final String ALL_PARENT="\\"+STAR;
	private static final String ALL_REGEXP=".*";
	
	ParentRegionKey(String parentUid, String regionId)
	{
		parentUid_ = parentUid;
		regionId_ = regionId;
	}
	
	public boolean equals(Object o)
	{
		boolean res=false;
		if (o instanceof ParentRegionKey)
		{
			ParentRegionKey kRef=(ParentRegionKey)o;
			// "*" acts as a wildcard on either side
			String key1 = (parentUid_ + "//" + regionId_).replaceAll(ALL_PARENT,ALL_REGEXP);
			String key2 = (kRef.parentUid_ + "//" + kRef.regionId_).replaceAll(ALL_PARENT,ALL_REGEXP);
			
			res = Pattern.compile(key1).matcher(key2).matches();
			res |= Pattern.compile(key2).matcher(key1).matches();
		}
		return res;
	}
	
	public int hashCode()
	{
		// The hash is constant so that keys matched by the wildcard still hash alike.
		return 0;
	}
	
	public String toString()
	{
		return "parent Uid="+parentUid_+"  region Id="+regionId_;
	}
	
	private String parentUid_;
	private String regionId_;
	
}
