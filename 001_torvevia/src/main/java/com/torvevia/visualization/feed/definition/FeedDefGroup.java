/*
 * Represents one group of feed definitions read from a generated XML group element. The
 * constructor builds a FeedDef for each XML feed, passing itself as the parent, and then copies
 * the group's attributes. getXMLDelegate writes everything back into a new XML object, serializing
 * its feeds in list order. findById searches only this group's own feeds.
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.feed.definition.generated.XMLFeedDef;
import com.torvevia.visualization.feed.definition.generated.XMLFeedDefGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class FeedDefGroup implements IXMLDelegator
{
	private final ArrayList feedDefList_ = new ArrayList();
	private final int count_;
	private final String axisId_;
	private final String measureValuesGroupId_;
	private final String designViewPlacementId_;
	private final String  id_;
	private final String name_;
	private final boolean optional_;

	public FeedDefGroup(XMLFeedDefGroup xmlDelagate, SerializationHelper sh, LocalizedEngine.Localizator localizator)
	{
		XMLFeedDef xmlFeedDef;
		Iterator it;

		it = xmlDelagate.m_list_FeedDef.iterator() ;
		while (it.hasNext()) 
		{
			xmlFeedDef =(XMLFeedDef)it.next() ;
			// The group passes itself before its own fields below are assigned. While a FeedDef is
			// being built, this group's id, name and counts still read as null or 0.
			feedDefList_.add(new FeedDef(this, xmlFeedDef,sh, localizator));
		}

		count_ = xmlDelagate.m_a_Count ;
		// A missing axis id or measure-values group id becomes an empty string, so getAxisId and
		// getMeasureGroupId never return null. getId, getName and getDesignViewPlacementId can
		// still return null. On write, an absent attribute therefore comes back as an empty
		// string.
		measureValuesGroupId_ = (xmlDelagate.m_a_MeasureValuesGroupID == null ? "" : xmlDelagate.m_a_MeasureValuesGroupID);
		axisId_ = (xmlDelagate.m_a_AxisID == null ? "" : xmlDelagate.m_a_AxisID);
		// Read from the group-placement attribute of the XML element, and written back to that
		// same attribute.
		designViewPlacementId_ = xmlDelagate.m_a_DesignViewGroupPlacementID ; 
		id_ = xmlDelagate.m_a_Id;
		// Same localization rule as FeedDef: the localized name replaces the raw one and is the
		// value written back.
		if (localizator != null)
			name_ = localizator.getValue(xmlDelagate.m_a_Name);
		else
			name_ = xmlDelagate.m_a_Name;
		optional_ = xmlDelagate.m_a_Optional;
	}

	public Object getXMLDelegate()
	{
		Iterator it;
		XMLFeedDefGroup ret = new XMLFeedDefGroup();

		it = feedDefList_.iterator();
		while(it.hasNext()) {

			ret.m_list_FeedDef.add(((FeedDef)it.next()).getXMLDelegate());
		}

		ret.m_a_Count = count_;
		ret.m_a_AxisID = axisId_;
		ret.m_a_MeasureValuesGroupID = measureValuesGroupId_;
		ret.m_a_DesignViewGroupPlacementID = designViewPlacementId_ ;
		ret.m_a_Id = id_;
		ret.m_a_Name = name_;


		ret.m_a_Optional = optional_;
		return ret;
	}



	public FeedDef[] getFeedDefList() 
	{
		// Returns a new array on each call; the FeedDef objects inside it are shared with this
		// group.
		return (FeedDef[]) feedDefList_.toArray (new FeedDef[0]);
	}

	public int getCount(){
		return count_ ;
	}

	public String getDesignViewPlacementId(){
		return designViewPlacementId_ ; 
	}


	public String getId() { return id_; }
	public String getName() { return name_; }
	public boolean isOptional() { return optional_; }
	public String getAxisId() {return axisId_; }
    public String getMeasureGroupId() {return measureValuesGroupId_; }
	
    public FeedDef findById (String feedId_)
	{
	    FeedDef retVal = null;
	    
	    Iterator iter = feedDefList_.iterator();
	    while (iter.hasNext()) {
	        FeedDef feed = (FeedDef) iter.next();
	        // The first feed with an equal id wins. feedId_ must be non-null; a feed whose id is
	        // null never matches.
	        if(feedId_.equals(feed.getId())){
	            retVal = feed ;
	            break;
	        }
	    }
	    
	    return retVal;
	}

	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("FeedDefGroup[").append("\n");
		sb.append(" axisId = ").append(axisId_);
		sb.append(" measureValuesGroupId = ").append(measureValuesGroupId_);
		sb.append(" count = ").append(count_);
		sb.append(" designViewPlacementId = ").append(designViewPlacementId_).append("\n");
		sb.append(" feedSpecList = ").append(feedDefList_);
		sb.append(" id = ").append(id_);
		sb.append(" name = ").append(name_);
		sb.append(" optional = ").append(optional_);
		sb.append("]");
		return sb.toString();
	}

}
