package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSortInfo;

/**
 * Sort applied to a single data container, with a direction that also says alphabetic or numeric.
 */
public final class SortInfo extends DataOperationInfo {

	private static final ILogger LOGGER = LoggerManager.getLogger(SortInfo.class.getName());

	/**
	 * Describe the sort direction: ascending/descending, numeric/alpha
	 */
	public static abstract class SortDirection {

		public static final SortDirection ASCENDING_ALPHA = new SortDirection() {
			@Override
            public boolean isAscending() { return true; }
			@Override
            public boolean isDescending() { return false; }
			@Override
            public boolean isAlpha() { return true; }
			@Override
            public int getSign() { return 1; }
		};

		/**
		 * @deprecated use ASCENDING_ALPHA instead
		 */
		@Deprecated
		public static final SortDirection ASCENDING = ASCENDING_ALPHA;

		public static final SortDirection ASCENDING_NUM = new SortDirection() {
			@Override
            public boolean isAscending() { return true; }
			@Override
            public boolean isDescending() { return false; }
			@Override
            public boolean isAlpha() { return false; }
			@Override
            public int getSign() { return 1; }
		};

		public static final SortDirection DESCENDING_ALPHA = new SortDirection() {
			@Override
            public boolean isAscending() { return false; }
			@Override
            public boolean isDescending() { return true; }
			@Override
            public boolean isAlpha() { return true; }
			@Override
            public int getSign() { return -1; }
		};

		/**
		 * @deprecated use DESCENDING_ALPHA instead
		 */
		@Deprecated
		public static final SortDirection DESCENDING = DESCENDING_ALPHA;

		public static final SortDirection DESCENDING_NUM = new SortDirection() {
			@Override
            public boolean isAscending() { return false; }
			@Override
            public boolean isDescending() { return true; }
			@Override
            public boolean isAlpha() { return false; }
			@Override
            public int getSign() { return -1; }
		};

		private SortDirection() {
		}

		public abstract boolean isAscending();

		public abstract boolean isDescending();

		public abstract boolean isAlpha();

		public abstract int getSign();

		/**
		* @deprecated use ASCENDING_ALPHA or ASCENDING_NUM instead
		*/
		@Deprecated
		public static SortDirection getSortDirection(int sign) {
			if(sign==DESCENDING.getSign())
				return DESCENDING;
			return ASCENDING;
		}
	}

	/**
	 * Creates a <code>SortInfo</code> associated with the specified dataContainer.
	 *
	 * @param direction: sort direction
	 * @param datacontainer the dataContainer on which sort is applied
	 */
	public SortInfo(SortDirection direction, DataContainer datacontainer) {
		super(SORT, datacontainer);
		if(LOGGER.isDebugEnabled()) LOGGER.debug("SortInfo()");
		sortDirection_ = direction;
	}

	/**
	 * Creates a <code>SortInfo</code> associated with the specified dataContainer.
	 * The sort direction is defined by the boolean ascending.
	 * For a DimensionLabels the sort is alphabetic, otherwise numeric
	 *
	 * @param ascending: ascending or descending
	 * @param datacontainer the dataContainer on which sort is applied
	 */
	public SortInfo(boolean ascending, DataContainer datacontainer) {
		// Label containers sort alphabetically by default; any other container sorts numerically.
		this(ascending, (datacontainer instanceof DimensionLabels), datacontainer);
	}

	/**
	 * Creates a <code>SortInfo</code> associated with the specified dataContainer.
	 * The sort direction is defined by the boolean ascending.
	 * The sort type is defined by the boolean alpha. ex: if alpha is true, the sort wil be alphanumeric
	 *
	 * @param ascending
	 * @param alpha
	 * @param datacontainer
	 */
	public SortInfo(boolean ascending, boolean alpha, DataContainer datacontainer) {
		this((ascending ? (alpha ? SortDirection.ASCENDING_ALPHA : SortDirection.ASCENDING_NUM) : (alpha ? SortDirection.DESCENDING_ALPHA : SortDirection.DESCENDING_NUM)), datacontainer);
	}

	protected SortInfo(XMLSortInfo xmlSortInfo, SerializationHelper sh) {
		// The data container is looked up by its serialized id, so it must be resolved before this
		// sort is read.
		super(SORT, unserializeDataContainer(xmlSortInfo.m_dataContainerRef.m_a_dataContainerId, sh));
		if ( xmlSortInfo.m_a_ascending ) {
			sortDirection_ = xmlSortInfo.m_a_alpha ? SortDirection.ASCENDING_ALPHA : SortDirection.ASCENDING_NUM;
		} else {
			sortDirection_ = xmlSortInfo.m_a_alpha ? SortDirection.DESCENDING_ALPHA : SortDirection.DESCENDING_NUM;
		}
	}

	public SortDirection getSortDirection() {
		return sortDirection_;
	}

	/**
	 * Returns true if the sort is ascending, and false if descending
	 *
	 * @return true if ascending
	 */
	public boolean isAscending() {
		return sortDirection_.isAscending();
	}

	/**
	 * Returns true if the sort is alphabetical, and false if numeric
	 *
	 * @return true if alphabetical
	 */
	public boolean isAlpha() {
		return sortDirection_.isAlpha();
	}

	/**
	 * Returns true if the sort is descending, and false if ascending
	 *
	 * @return true if descending
	 */
	public boolean isDescending() {
		return sortDirection_.isDescending();
	}

	@Override
    public XMLSortInfo getXMLDelegate() {
		XMLSortInfo xmlSortInfo = new XMLSortInfo();
		xmlSortInfo.m_a_ascending = sortDirection_.isAscending() ? Boolean.TRUE : Boolean.FALSE;
		xmlSortInfo.m_a_alpha = sortDirection_.isAlpha() ? Boolean.TRUE : Boolean.FALSE;
		xmlSortInfo.m_dataContainerRef = new XMLDataContainerRef();
		DataContainer dataContainer = getDataContainer();
		// A sort with no container is written with a null id.
		xmlSortInfo.m_dataContainerRef.m_a_dataContainerId = (dataContainer == null ? null : dataContainer.getId());
		return xmlSortInfo;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object oThat) {
		if (this == oThat)
			return true;
		if (!(oThat instanceof SortInfo))
			return false;
		SortInfo that = (SortInfo) oThat;
		// Directions are singletons, so equals here is identity; ASCENDING_ALPHA and ASCENDING_NUM
		// differ.
		return sortDirection_.equals(that.sortDirection_) && super.equals(that);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
    public int hashCode() {
		int result = super.hashCode();
		result = HashCodeHelper.hash(result, sortDirection_);
		return result;
	}

	private SortDirection sortDirection_;

}
