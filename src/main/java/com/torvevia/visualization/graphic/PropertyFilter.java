/*
 * A named filter that records which properties are included or excluded and which categories it
 * shows, each entry tied to a region, and answers membership questions for them. The add methods
 * fill three lists; the query methods then test them by exact match, by path prefix or by walking
 * a region's property tree. Equality and hashing use only the name, so two filters with the same
 * name but different lists count as equal. FILTER_ALL is built with no manager and no version.
 */
package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Basic filtering property implementation.
 */
public final class PropertyFilter
{
	public final static String ADVANCED = "Advanced";
	public final static String ALL = "All";

	private final String strValue_;
	private final String version_;

	private final LinkedList<FilterIds> propertiesList_;
	private final LinkedList<FilterIds> excludedPropList_;
	private final LinkedList<CategoryIds> categoryList_;
	/**
	 * Left null for FILTER_ALL, so callers of getFilterManager must allow for a null result.
	 */
	private final FilterManager filterManager_;// backward reference

	//all filter ("All" is the name)
	static final PropertyFilter FILTER_ALL = new PropertyFilter(null, ALL, null); 

	PropertyFilter(FilterManager filterManager, String strValue, String version)
	{
		this.strValue_ = strValue;
		this.version_ = version;
		this.filterManager_ = filterManager;
		propertiesList_ = new LinkedList<FilterIds>();
		excludedPropList_ = new LinkedList<FilterIds>();
		categoryList_ = new LinkedList<CategoryIds>();
	}

	String getVersion()
	{
		return version_;
	}

	/**
	 * The name of the filter.
	 */
	public String getName()
	{
		return strValue_;
	}

	void addProperty(FilterIds filterId)
	{
		propertiesList_.add(filterId);
	}

	void addExcludedProperty(FilterIds filterId)
	{
		excludedPropList_.add(filterId);
	}

	void addCategory(CategoryIds categId)
	{
		categoryList_.add(categId);
	}

	/**
	 * Property ids are slash-separated paths, so a property also counts as excluded when any
	 * ancestor path in the same region is excluded.
	 */
	boolean isPropertyExcluded(FilterIds filterId)
	{
		// check totally excluded property
		if (excludedPropList_.contains(filterId))
		{
			return true;
		}

		// checkpartially exclusion property
		// in such case one of the parents of the filterId is excluded. 
		StringTokenizer st = new StringTokenizer(filterId.propertyId_, "/");
		// Each pass tests the current prefix and then adds the next segment. For "a/b/c" it tests
		// "a" and then "a/b". The full id is not tested here because the exact check above already
		// covers it.
		String currentToken = st.nextToken();
		// countTokens is read after the first token has been taken, so the loop runs once for each
		// remaining segment. An id without a slash skips the loop.
		int nbToken = st.countTokens();
		for (int i = 0; i < nbToken; i++)
		{
			if (excludedPropList_.contains(new FilterIds(filterId.regionId_, currentToken)))
			{
				return true;
			}
			else
			{
				currentToken += "/" + st.nextToken();
			}
		}
		return false;
	}

	List<CategoryIds> getCategoryList()
	{
		return categoryList_;
	}

	public List<Category> getCategories(String regionId)
	{
		List<Category> categories = new ArrayList<Category>(categoryList_.size());
		for (CategoryIds ids : categoryList_)
		{
			if (ids.regionId_.equals(regionId))
			{
				categories.add(ids.categId_);
			}
		}
		return categories;
	}

	public boolean containsProperty(String regionId, String propertyId)
	{
		return containsProperty(new FilterIds(regionId, propertyId));
	}

	boolean containsProperty(FilterIds filterId)
	{
		if (propertiesList_ == null)
		{
			return false;
		}
		return propertiesList_.contains(filterId);
	}

	boolean containsCategory(CategoryIds categId)
	{
		if (categoryList_ == null)
		{
			return false;
		}
		return categoryList_.contains(categId);
	}

	/**
	 * A plain string-prefix match within the same region, so a listed id equal to the given id
	 * also returns true.
	 */
	boolean containsSubProperty(FilterIds filterId)
	{
		if (propertiesList_ != null)
		{
			for (FilterIds fid : propertiesList_)
			{
				if (fid.regionId_.equals(filterId.regionId_) &&
					fid.propertyId_.startsWith(filterId.propertyId_))				
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Recurses depth-first through the child definitions of the given property and returns true as
	 * soon as one child's category is listed for this region. It returns false when the region
	 * does not exist or when no descendant matches.
	 */
	boolean containsSubPropertyInCategoryFilter(FilterIds filterId, PublicGraphicDef graphic)
	{
		// nodes have pdef, leaves don't (value)
		if (! graphic.nodeExist(filterId.regionId_, IGraphicDefNode.GraphicDefNodeType.REGION))
		{
			return false;
		}
		PropertyDef pdef = graphic.getRegion(filterId.regionId_).getProperty(filterId.propertyId_);
		Iterator<IGraphicDefNode> iterDef = pdef.getChildrenList().iterator();
		while (iterDef.hasNext())
		{
			PropertyDef subpdef = (PropertyDef)iterDef.next();
			if (getCategoryList().contains(
					new CategoryIds(filterId.regionId_, subpdef.getCategory())))
			{
				return true;
			}
			FilterIds subFilterId = new FilterIds(filterId.regionId_, subpdef.getId());
			boolean subContains = containsSubPropertyInCategoryFilter(subFilterId, graphic);
			if (subContains)
			{
				return true;
			}
		}
		return false;
	}

	boolean containsAllPropertiesInRegion(String regionId)
	{
		if (propertiesList_ != null)
		{
			for (FilterIds fid: propertiesList_)
			{
				// An entry with an empty property id and the recursive flag set stands for every
				// property in the region.
				if (fid.propertyId_.equals("") && fid.regionId_.equals(regionId) && fid.isRecursive())
				{
					return true;
				}
			}
		}
		return false;
	}

	FilterIds getFilterIds(String regionId, String propId)
	{
		if (propertiesList_ != null)
		{
			for (FilterIds fid : propertiesList_)
			{
				if (fid.regionId_.equals(regionId) && fid.propertyId_.equals(propId))
					return fid;
			}
		}
		return null;
	}

	/**
	 * Matches on region-id prefix across both the property list and the category list, so any
	 * entry whose region id starts with the given id counts.
	 */
	boolean contains(String regionId)
	{
		if (propertiesList_ != null)
		{
			for (FilterIds fid : propertiesList_)
			{
				if (fid.regionId_.startsWith(regionId))
				{
					return true;
				}
			}
		}
		if (categoryList_ != null)
		{
			for (CategoryIds cid : categoryList_)
			{
				if (cid.regionId_.startsWith(regionId))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only the name is compared, which keeps this consistent with hashCode.
	 */
	@Override public boolean equals(Object obj)
	{
		if (obj instanceof PropertyFilter)
		{
			return strValue_.equals(((PropertyFilter)obj).strValue_);
		}
		else
		{
			return false;
		}
	}

	@Override public int hashCode()
	{
		return strValue_.hashCode();
	}

	FilterManager getFilterManager()
	{
		return filterManager_;
	}

	LinkedList<FilterIds> getPropertiesList()
	{
		return propertiesList_;
	}

	LinkedList<FilterIds> getExcludedPropList()
	{
		return excludedPropList_;
	}
}
