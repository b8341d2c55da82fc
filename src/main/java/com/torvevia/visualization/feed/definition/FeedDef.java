package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.DimensionType;
import com.torvevia.visualization.feed.definition.generated.XMLDataContainerDef;
import com.torvevia.visualization.feed.definition.generated.XMLFeedDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Represents a node in the feed tree which is a declaration for some input data
 * which semantics is known. A feed defines a number of inner {@link com.torvevia.visualization.dataexchange.definition.DataContainer}. <br>
 * For example, one can imagine a set of [{@code DimensionsHierarchy}/{@code MeasureValues}] defining a particular connection between them.
 */
public final class FeedDef implements IXMLDelegator {
	private final transient FeedDef parent_;
	private final ArrayList<DataContainerDef> dataContainerList_;
	private final ArrayList<FeedDef> nestedFeedDefList_;
	
	private final String id_;
	private final String nameId_;
	private final String descId_;
	private final DesignViewPlacement designViewPlacement_;
	private final int min_;
	private final int max_;
	//Kept for backward compatibility
	private final Locale legacyLocale_;
	private final Localizator localizator_;
	
	private static final String EMPTY_STRING = "";
	
	/**
	 * If a method returns this value, it means "no limit"
	 */
	public final static int UNBOUND = Integer.MAX_VALUE; 
	
	
	/**
	 * A missing or empty XML list becomes a null field. hasNestedFeedDefs and hasDataContainerDefs
	 * treat null as "none", so an empty list must never be stored.
	 */
	FeedDef(FeedDef parent, XMLFeedDef def, Localizator localizator, Locale legacyLocale) {
		parent_ = parent;
		id_ = def.m_a_Id;
		nameId_ = def.m_a_Name;
		descId_ = def.m_a_Description;
		legacyLocale_ = legacyLocale;
		localizator_ = localizator;
		designViewPlacement_ = DesignViewPlacement.fromXML(def.m_a_DesignViewPlacement);
		min_ = minFromXmlDouble(def.m_a_min);
		max_ = maxFromXmlDouble(def.m_a_max);
		
		if (def.m_list_DataContainerDef != null && !def.m_list_DataContainerDef.isEmpty()) {
			dataContainerList_ = new ArrayList<>();
			for (XMLDataContainerDef xdcd : def.m_list_DataContainerDef) {
				dataContainerList_.add(new DataContainerDef(xdcd));
			}
		} else {
			dataContainerList_ = null;
		}
		
		if (def.m_list_FeedDef != null && !def.m_list_FeedDef.isEmpty()) {
			nestedFeedDefList_ = new ArrayList<>();
			for (XMLFeedDef xfd : def.m_list_FeedDef) {
				// Each child receives this object as its parent before this constructor has
				// finished.
				nestedFeedDefList_.add(new FeedDef(this, xfd, localizator, legacyLocale));
			}
		} else {
			nestedFeedDefList_ = null;
		}
	}

	/**
	 * A copy constructor with a new localization support
	 * @param fd the definition to copy
	 * @param newLegacyLocale the locale to use in name and description 
	 * during the deprecated methods use
	 */
	@Deprecated	FeedDef(FeedDef fd, FeedDef newParent, Locale newLegacyLocale) {
		id_ = fd.id_;
		nameId_ = fd.nameId_;
		descId_ = fd.descId_;

		localizator_ = fd.localizator_;

		designViewPlacement_ = fd.designViewPlacement_;
		min_ = fd.min_;
		max_ = fd.max_;

		dataContainerList_ = fd.dataContainerList_;

		parent_ = newParent;

		legacyLocale_ = newLegacyLocale;
		nestedFeedDefList_ = localizeNestedFeeds(fd.nestedFeedDefList_, newLegacyLocale);
	}

	private ArrayList<FeedDef> localizeNestedFeeds(ArrayList<FeedDef> nestedFeedDefList, Locale newLegacyLocale) {
		if (nestedFeedDefList == null) return null;
		ArrayList<FeedDef> localizedList = new ArrayList<>(nestedFeedDefList.size());
		for (FeedDef fd : nestedFeedDefList) {
			localizedList.add(new FeedDef(fd, this, newLegacyLocale));
		}
		return localizedList;
	}
	
	public XMLFeedDef getXMLDelegate() {
		XMLFeedDef spec = new XMLFeedDef();
		spec.m_a_DesignViewPlacement = designViewPlacement_.getXMLDelegate();
		spec.m_a_Id = id_;
		spec.m_a_Name = nameId_;
		spec.m_a_Description = descId_;
		
		spec.m_a_min = min_;
		// An unbound max is written as positive infinity, so it reads back through
		// maxFromXmlDouble as UNBOUND.
		spec.m_a_max = maxFromInt(max_);
		
		if (dataContainerList_ != null) {
			for (DataContainerDef dcDef : dataContainerList_) {
				spec.m_list_DataContainerDef.add(dcDef.getXMLDelegate());
			}
		}
		if (nestedFeedDefList_ != null) {
			for (FeedDef feedDef : nestedFeedDefList_) {
				spec.m_list_FeedDef.add(feedDef.getXMLDelegate());
			}
		}
		
		return spec;
	}
	
	/**
	 * Return the overall lower bound number of items for the object
	 * @return the minimal number of sub-objects
	 */
	public int getMin() {
		return min_;
	}

	/**
	 * Return the overall upper bound number of items for the object
	 * @return the maximal number of sub-objects
	 */
	public int getMax() {
		return max_;
	}
	
	/**
	 * Retrieve the maximum value for a kind of dc type name
	 * @param dcTypeName
	 * @return {@link #UNBOUND} if none valid dc type name has been found otherwise the correct value.
	 */
	public int getMax(DataContainerType dcTypeName) {
		// The first container of the requested type decides. With no matching container the result
		// is UNBOUND.
		if (dataContainerList_ == null) return UNBOUND;
		for (DataContainerDef dcDef : dataContainerList_) {
			if (dcDef.getType().equals(dcTypeName))
				return dcDef.getMax();
		}
		return UNBOUND;
	}

	/**
	 * Retrieve the minimum value for a kind of dc type name
	 * @param dcTypeName
	 * @return 0 if none valid dc type name has been found otherwise the correct value.
	 */
	public int getMin(DataContainerType dcTypeName) {
		// With no matching container the minimum is 0, so the type counts as optional.
		if (dataContainerList_ == null) return 0;
		for (DataContainerDef dcDef : dataContainerList_) {
			if (dcDef.getType().equals(dcTypeName))
				return dcDef.getMin();
		}
		return 0;
	}

	/**
	 * Return the placement information for this feed
	 * @deprecated use #getDesignViewPlacement
	 * @return A String made of an int standing for the {@link com.torvevia.visualization.feed.definition.DesignViewPlacement} used.
	 */
	@Deprecated
	public String getDesignViewPlacementId() {
		// The ordinal equals the XML value only while the enum declaration order matches the
		// numbers.
		return Integer.valueOf(designViewPlacement_.ordinal()).toString();
	}
	
	public DesignViewPlacement getDesignViewPlacement() {
		return designViewPlacement_;
	}
	
	/**
	 * I.e. "roles", "dimensions", "measure", and so on.
	 * @return the id name of the feed.
	 */
	public String getId() {
		return id_;
	}
	
	/**
	 * @return the feed name in the legacy locale
	 * @deprecated use {@link #getName(Locale)}
	 */
	@Deprecated
	public String getName() {
		 return getName(legacyLocale_);
	}

	/**
	 * @return the feed description in the legacy locale
	 * @deprecated use {@link #getDescription(Locale)}
	 */
	@Deprecated
	public String getDescription() {
		 return getDescription(legacyLocale_);
	}

	/**
	 * @param locale the desire locale 
	 * @return the feed Name for this locale, can be null
	 * @see Localizator
	 */
	public String getName(Locale locale) {
		// Requires a non-null localizator. The copy constructor carries the same one over.
		return localizator_.getValue(nameId_, locale);
	}

	/**
	 * @param locale the desire locale 
	 * @return the feed Description for this locale, can be null
	 * @see Localizator
	 */
	public String getDescription(Locale locale) {
		return localizator_.getValue(descId_, locale);
	}

	public boolean hasNestedFeedDefs() {
		return nestedFeedDefList_ != null;
	}
	
	public boolean hasDataContainerDefs() {
		return dataContainerList_ != null;
	}
	
	public FeedDef[] getNestedFeedDefList() {
		if (nestedFeedDefList_ != null)
			return nestedFeedDefList_.toArray(new FeedDef[0]);
		
		return new FeedDef[0];
	}
	
	public DataContainerDef[] getDataContainerDefList() {
		if (dataContainerList_ != null)
			return dataContainerList_.toArray(new DataContainerDef[0]);
		
		return new DataContainerDef[0];
	}
	
	public FeedDef findById(String id) {
		// id must not be null. This feed is checked first, then each child depth-first in list
		// order, and the first match wins.
		if (id.equals(id_)) {
			return this;
		}
		if (nestedFeedDefList_ == null) return null;
		FeedDef feed = null;
		Iterator<FeedDef> iter = nestedFeedDefList_.iterator();
		while (iter.hasNext() && feed == null) {
			FeedDef tempFeed = iter.next();
			if (!tempFeed.getId().equals(id)) {
				feed = tempFeed.findById(id);
			} else {
				feed = tempFeed;
			}
		}
		return feed;
	}
	
	/**
	 * @return the parent feeddef or null.
	 */
	public FeedDef getParent() {
		return parent_;
	}
	
	public boolean isNested() {
		return parent_ != null;
	}
	
	/**
	 * Tells whether the feed is optional, ie has a minimum number of items being 0.
	 * @return true if this feed is optional.
	 */
	public boolean isOptional() {
		// Uses the feed-level minimum only, not the per-container minimums.
		return getMin() == 0;
	}
	
	/**
	 * Tells whether the feed can accept a dataContainer of the given type <code>dcTypeName</code>
	 * @param dcTypeName
	 * @return true if this feed can accept a dataContainer of the given type <code>dcTypeName</code>
	 */
	public boolean accepts(DataContainerType dcTypeName) {
		if (!hasDataContainerDefs()) return false;
		for (DataContainerDef dcDef : dataContainerList_) {
			if (dcDef.getType().equals(dcTypeName))
				return true;
		}
		return false;
	}
	
	/**
	 * Tells whether the feed can accept a dataContainer of the given dimensionType <code>DimensionType</code>
	 * @param dimensionType the dimension type of the data container
	 * @return true if this feed can accept a dataContainer of the given type <code>dcTypeName</code>
	 */
	public boolean accepts(DimensionType dimensionType) {
		if (!hasDataContainerDefs()) return false;
		for (DataContainerDef dcDef : dataContainerList_) {
			// Only dimension-hierarchy containers qualify. A container declared STANDARD accepts
			// every dimension type.
			if (dcDef.getType().equals(DataContainerType.DIMENSIONSHIERARCHY) && (dcDef.getDimensionType().equals(dimensionType) || dcDef.getDimensionType() == DimensionType.STANDARD))
				return true;
		}
		return false;
	}
	
	/**
	 * Recursively accumulates the nested feedDefs.
	 * @param fullList the list to be filled
	 * @param bOnlyDataContainerHolders do not accumulate feedDef with no dataContainerDef  
	 */
	public void getFullNestedFeedDefList(ArrayList<FeedDef> fullList, boolean bOnlyDataContainerHolders) {
		// The same post-order as DataFeedDefinition.getFullFeedDefList: descendants are added
		// before each child.
		if (nestedFeedDefList_ == null) return;
		for (FeedDef aDef : nestedFeedDefList_) {
			aDef.getFullNestedFeedDefList(fullList, bOnlyDataContainerHolders);
			if (( ! bOnlyDataContainerHolders) || aDef.hasDataContainerDefs() ) {
				fullList.add(aDef);
			}
		}
	}
	
	/**
	 * Returns an empty string when no container matches. It can return null when the matching
	 * container lacks the id for its kind.
	 */
	public String getStructureId(DataContainerType dcTypeName) {
		if (dataContainerList_ == null) return EMPTY_STRING;
		for (DataContainerDef dcDef : dataContainerList_) {
			if (dcDef.hasDataStructureInfo() && dcDef.getType().equals(dcTypeName)) {
				if (dcTypeName.equals(DataContainerType.DIMENSIONSHIERARCHY)) 
					return dcDef.getAxisId();
				return dcDef.getMeasureValueGroupId();
			}
		}
		return EMPTY_STRING;
	}

	public static int minFromXmlDouble(double min) {
		// The cast truncates toward zero, so 1.9 gives 1.
		return (int) min;
	}
	
	static double maxFromInt(int max) {
		if (isUnbound(max)) {
			return Double.POSITIVE_INFINITY;
		}
		return max;
	}
	
	public static boolean isUnbound(int max) {
		return max == UNBOUND;
	}

	public static int maxFromXmlDouble(double max) {
		// Infinity maps to UNBOUND. Finite values above the int range also cast to
		// Integer.MAX_VALUE, so they read as unbound too, and NaN gives 0.
		if (Double.isInfinite(max)) {
			return UNBOUND;
		}
		return (int) max;
	}
	
	/**
	 * returns {@code true} if the feed does not contain any measure values.
	 * @return {@code true} if the feed does not contain any measure values.
	 */
	@Deprecated
	public boolean isBaseFeed() {
		// A feed with no containers counts as a base feed.
		if (hasDataContainerDefs()) {
			for (DataContainerDef dcDef : dataContainerList_) {
				if (dcDef.getType().equals(DataContainerType.MEASUREVALUES))
					return false;
			}
		}
		return true;
	}
}
