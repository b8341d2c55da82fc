/*
 * Holds one feed definition read from a generated XML feed element, with a reference to the
 * FeedDefGroup that owns it. The constructor maps the XML type, structure and serie-mode codes to
 * the constants of FeedDefType, FeedDefStructure and FeedDefSerieModeType. getXMLDelegate maps
 * them back into a new XML object. isBaseFeed classifies the feed by its serie mode.
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.feed.definition.generated.XMLFeedDef;
import com.torvevia.visualization.feed.definition.generated.XMLFeedDefDetail;

public class FeedDef implements IXMLDelegator
{
	/**
	 * Set from the constructor argument and skipped by Java serialization; getXMLDelegate does not
	 * write it either, since nesting in the group's XML already expresses ownership.
	 */
	private final transient FeedDefGroup feedSpecGroup_;
	
	private final FeedDefType feedSpecType_;
	private final FeedDefStructure feedSpecStructure_;
	private final String id_;
	private final String name_;
	private final String designViewPlacementId_;
	private final int count_;
    private final FeedDefSerieModeType serieModeType_ ;
    
	public FeedDef(FeedDefGroup feedSpecGroup, XMLFeedDef xmlDelegate, SerializationHelper sh, LocalizedEngine.Localizator localizator) 
	{
		feedSpecGroup_ = feedSpecGroup;
		// m_FeedDefDetail must be non-null here. The fromXML converters return null for a code
		// they do not know, and that null is stored as is.
		feedSpecType_ = FeedDefType.fromXML(xmlDelegate.m_FeedDefDetail.m_FeedDefType);
		feedSpecStructure_ = FeedDefStructure.fromXML(xmlDelegate.m_FeedDefDetail.m_FeedDefStructure);		
		id_ = xmlDelegate.m_a_Id;
		// With a localizator, the stored name is the localized value. getXMLDelegate writes that
		// value back, not the raw XML name.
		if (localizator != null)
			name_ = localizator.getValue(xmlDelegate.m_a_Name);
		else
			name_ = xmlDelegate.m_a_Name;
		this.designViewPlacementId_= xmlDelegate.m_a_DesignViewPlacementID ;
		count_ = xmlDelegate.m_a_Count ;
        serieModeType_ = FeedDefSerieModeType.fromXML (xmlDelegate.m_SerieMode);
	}

	public Object getXMLDelegate() 
	{
		XMLFeedDef ret = new XMLFeedDef();
		
		ret.m_FeedDefDetail = new XMLFeedDefDetail();
		ret.m_FeedDefDetail.m_FeedDefStructure = FeedDefStructure.toXML(feedSpecStructure_);
		ret.m_FeedDefDetail.m_FeedDefType = FeedDefType.toXML(feedSpecType_);
		ret.m_a_Count = count_ ;
		ret.m_a_DesignViewPlacementID = designViewPlacementId_ ;
		ret.m_a_Id = id_;
		ret.m_a_Name = name_;
        ret.m_SerieMode = FeedDefSerieModeType.toXML(serieModeType_ );
		
		return ret;
	}
	
	public int getCount(){
		return count_ ;
	}
	
	public String getDesignViewPlacementId(){
		return designViewPlacementId_; 
	}
	
	public FeedDefStructure getFeedDefStructure() { return feedSpecStructure_; }
	public FeedDefType getFeedDefType() { return feedSpecType_; }
	public String getId() { return id_; }
	public String getName() { return name_; }
	public FeedDefGroup getFeedDefGroup () 
	{
		return feedSpecGroup_;
	}
    
    /**
     * True for NONE and BYCONTAINERVALUES, false for BYCONTAINER. The serie mode must be non-null
     * because it is the receiver of equals. FeedDefSerieModeType does not override equals, so this
     * compares the shared constants by reference.
     */
    public boolean isBaseFeed () {
        return 	(getSerieModeType ().equals (FeedDefSerieModeType.NONE)   ||
                 getSerieModeType ().equals (FeedDefSerieModeType.BYCONTAINERVALUES));
    }
		
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("FeedDef[");
		sb.append("count = ").append(count_);
		sb.append(" designViewPlacementId = ").append(designViewPlacementId_);
		sb.append(" feedSpecStructure = ").append(feedSpecStructure_);
		sb.append(" feedSpecType = ").append(feedSpecType_);
		sb.append(" id = ").append(id_);
		sb.append(" name = ").append(name_);
		sb.append("]");
		return sb.toString();
	}

    public FeedDefSerieModeType getSerieModeType() {
        return serieModeType_;
    }

}
