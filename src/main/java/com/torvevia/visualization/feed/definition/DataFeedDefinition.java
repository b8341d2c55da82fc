package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.DimensionType;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinition;
import com.torvevia.visualization.feed.definition.generated.XMLFeedDef;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Represents the tree of {@link com.torvevia.visualization.feed.definition.FeedDef}
 * @see FeedDef
 */
public final class DataFeedDefinition implements IXMLDelegator {
	private final ArrayList<FeedDef> feedDefList_;
	private final String id_;

	/**
	 * Root feeds get a null parent, which is how FeedDef.isNested tells roots apart. The XML list
	 * order is kept.
	 */
	public DataFeedDefinition(XMLDataFeedDefinition xmlFeedSpec, Localizator loc, Locale legacyLocale) {
		feedDefList_ = new ArrayList<>();
		for (XMLFeedDef xfd : xmlFeedSpec.m_list_FeedDef) {
			feedDefList_.add(new FeedDef(null, xfd, loc, legacyLocale));
		}
		id_ = xmlFeedSpec.m_a_Id;
	}
	
	/**
	 * A copy constructor with a new localization support.
	 * @param dfd the definition to copy
	 * @param newLegacyLocale the locale to use in name and description 
	 * during the deprecated methods use
	 */
	@Deprecated
	public DataFeedDefinition(DataFeedDefinition dfd, Locale newLegacyLocale) {
		// Root feeds are rebuilt with the new locale, and their nested feeds are rebuilt
		// recursively. Data container definitions are shared with the source, not rebuilt.
		id_ = dfd.id_;
		ArrayList<FeedDef> localizedList = new ArrayList<>(dfd.feedDefList_.size());
		for (FeedDef fd : dfd.feedDefList_) {
			localizedList.add(new FeedDef(fd, null, newLegacyLocale));
		}
		feedDefList_ = localizedList;
	}
	
	public XMLDataFeedDefinition getXMLDelegate() {
		XMLDataFeedDefinition xmlSpec = new XMLDataFeedDefinition();

		xmlSpec.m_a_Id = id_;
		
		for (FeedDef fd : feedDefList_) {
			xmlSpec.m_list_FeedDef.add(fd.getXMLDelegate());
		}
		
		return xmlSpec;
	}
	
	public FeedDef[] getRootFeedDefList() {
		// Returns a new array, so changing it leaves this definition untouched.
		return feedDefList_.toArray(new FeedDef[0]);
	}
	
	public Iterator<FeedDef> getRootFeedDefIterator() {
		// This is a live iterator over the internal list. Calling remove() changes this
		// definition.
		return feedDefList_.iterator();
	}
	
	/**
	 * Flatten the list of {@code FeedDef}
	 * @param bOnlyDataContainerHolders if true, do not keep every {@code FeedDef} only those that hace a {@code DataContainerDef}
	 * @return a one dimension array of {@code FeedDef}
	 */
	public FeedDef[] getFullFeedDefList(boolean bOnlyDataContainerHolders) {
		// The list is in post-order, so nested feeds come before their parent. For a root A with a
		// child B the result is [B, A].
		ArrayList<FeedDef> fullList = new ArrayList<>();
		FeedDef[] feedDefs = getRootFeedDefList();
		for ( FeedDef feedDef : feedDefs ) {
			feedDef.getFullNestedFeedDefList(fullList, bOnlyDataContainerHolders);
			if ( (! bOnlyDataContainerHolders) || feedDef.hasDataContainerDefs() ) {
				fullList.add(feedDef);
			}
		}
		return fullList.toArray(new FeedDef[0]);
	}
	
	/**
	 * Make a flat list of the {@code FeedDef} according to the requested dim type possibilities
	 * @param dimType the type of the dimension to look for
	 * @return a list of object {@code FeedDef} in which there is a {@code DataContainerDef} having the requested {@code dimType}
	 */

	public FeedDef[] getFeedDefByDimType(DimensionType dimType) {
		ArrayList<FeedDef> filteredList = new ArrayList<>();
		// A feed is added at most once, even when several of its containers match. Dimension types
		// are compared by identity.
		for(FeedDef feedDef : getFullFeedDefList(true)) {
			for(DataContainerDef dcDef : feedDef.getDataContainerDefList()) {
				if(dcDef.getDimensionType() == dimType) {
					filteredList.add(feedDef);
					break;
				}
			}
		}
		return filteredList.toArray(new FeedDef[0]);
	}
	
	public String getId() {
		return id_;
	}

	/**
	 * Searches each root depth-first, in list order. The first match wins, and the result is null
	 * if nothing matches.
	 */
	public FeedDef findById(String id) {
		Iterator<FeedDef> iter = feedDefList_.iterator();
		FeedDef feed = null;
		while (iter.hasNext() && feed == null) {
			FeedDef tempFeed = iter.next();
			feed = tempFeed.findById(id);
		}
		return feed;
	}
	
	/**
	 * Only root feeds are checked; nested feeds with the same placement are not returned. Every
	 * root must have a non-null placement.
	 */
	public FeedDef[] findByDVP(DesignViewPlacement dvp) {
		ArrayList<FeedDef> feedDefs = new ArrayList<>();
		for (FeedDef feedDef : feedDefList_) {
			if (feedDef.getDesignViewPlacement().equals(dvp)) {
				feedDefs.add(feedDef);
			}
		}
		return feedDefs.toArray(new FeedDef[0]);
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("DataFeedDefinition[").append("\n");

		buffer.append(" id = ").append(id_).append("\n");
		buffer.append(" feedDefList = ").append(feedDefList_).append("\n");
		
		buffer.append("]").append("\n");
		return buffer.toString();
	}
	
	public void marshall(XmlWriter xw) throws XmlException {
		getXMLDelegate().marshall2(xw);
	}
}
