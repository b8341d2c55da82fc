package com.torvevia.visualization.feed;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.feed.definition.FeedDefGroup;
import com.torvevia.visualization.feed.generated.XMLFeed;
import com.torvevia.visualization.feed.generated.XMLFeedGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>Class FeedGroup.</p>
 */
public class FeedGroup implements IXMLDelegator
{
    /**
     * Marks a group with no structure index yet; the first defined index passed to addFeed
     * replaces it.
     */
    protected static final int UNDEFINED_STRUCTURE_INDEX = -1;   // Sp&#233;cification du StructureIndex par d&#233;faut
    private   transient final FeedDefGroup    feedDefGroup_;
    private   transient final IFeedMediator   internalMediator_;
    private   ArrayList         feedList_;
    private   String            id_;
    private   int               structureIndex_;
    
    /**
     * Create a new feedgroup 
     * @param feedMedator 
     * @param feedDefGroup FeedDefinition used for this feedGroup
     */
    public FeedGroup(IFeedMediator feedMedator, FeedDefGroup feedDefGroup)
    {
        internalMediator_ = feedMedator;
        feedDefGroup_ = feedDefGroup;
        feedList_ = new ArrayList();
        // Generated id is the def group id followed by the next value from DataFeed's counter.
        // init overwrites it with the stored id when reading XML.
        id_ = feedDefGroup.getId() + DataFeed.getNextDefId();
        structureIndex_ = UNDEFINED_STRUCTURE_INDEX;
    }

    /**
     * Initialise le feedgroup avec un dataDescriptor, un XMLFeedGroup
     * @param oriDataDescriptor
     * @param xmlFeedGroup
     * @param sh
     */
    public void init(DataDescriptor oriDataDescriptor, XMLFeedGroup xmlFeedGroup, SerializationHelper sh)
    {
        // The XML group must belong to this group's definition. Otherwise init throws before
        // changing any state.
        if (xmlFeedGroup.m_a_DefId.equals(feedDefGroup_.getId()) == false) 
        {
            throw new VisualizationInternalException("Mismatch in FeedDef:" + feedDefGroup_.getId() + " vs. " + xmlFeedGroup.m_a_DefId);
        }
        
        // The serialized id replaces the generated one, so ids written out by getXMLDelegate
        // survive a round trip.
        id_ = xmlFeedGroup.m_a_Id;
        Iterator itr = xmlFeedGroup.m_list_Feed.iterator(); 
        while(itr.hasNext())
        {
            XMLFeed xmlFeed = (XMLFeed)itr.next();
            // Each feed's definition is looked up by its def id inside this group's definition
            // only.
            Feed feed = new Feed(internalMediator_,feedDefGroup_.findById(xmlFeed.m_a_DefId));
            feed.init(oriDataDescriptor, xmlFeed, sh);
            feedList_.add(feed);
        }
    }
    
    /**
     *
     * @return &#233;bauche la card XML
     */
    public Object getXMLDelegate()
    {
        // Feeds are written in list order, which is the order init later rebuilds them in.
        XMLFeedGroup xmlFeedGroup = new XMLFeedGroup();
        xmlFeedGroup.m_a_Id = id_;
        xmlFeedGroup.m_a_DefId = feedDefGroup_.getId();
        Iterator itr = feedList_.iterator();
        while(itr.hasNext()) 
        {
            Feed feed = (Feed)itr.next();
            xmlFeedGroup.m_list_Feed.add((XMLFeed)feed.getXMLDelegate());
        }
        return xmlFeedGroup;
    }    
    
    /**
     * Method getFeeds.
    * @return Feed[] 
    */
    public Feed[] getFeeds()
    {
        return (Feed[])feedList_.toArray(new Feed[0]);
    }
    
    /**
     * Feeds are matched by definition id, not by identity. Returns an empty array when none match.
     */
    public Feed[] getFeedsByDef(FeedDef feedDef)
    {
        ArrayList ofDefId = new ArrayList();
        Iterator itr = feedList_.iterator();
        while(itr.hasNext()) 
        {
            Feed feed = (Feed)itr.next();
            if (feed.getFeedDef().getId().equals(feedDef.getId()))
            {
            	ofDefId.add(feed);
            }
        }
    	
    	return (Feed[])ofDefId.toArray(new Feed[0]);
    }

    /**
     * R&#233;cup&#232;re le structure index du groupe
     * @return Structure index du groupe, -1 si aucune cr&#233;ation ne lui a &#233;t&#233; assign&#233;e
     **/ 
    public int    getStructureIndex()
    {
    	return structureIndex_;
    }
    
    /**
     * <p>Set a given feed to the feed group</p>
     * @param feed a given feed
     */
    public boolean addFeed(Feed feed)
    {
        return addFeed(UNDEFINED_STRUCTURE_INDEX, feed);
    }
    
    /**
     * <p>Set a given feed with a StructureIndex to the feed group</p>
     * @param iStructureIndex
     * @param feed a given feed
     * @return true if the input feed is correctly added, otherwise false.
     */
    public boolean addFeed(int iStructureIndex, Feed feed)
    {
        // a count of -1 means no limit
        if (feed.getFeedDef().getCount()!= -1 
            && getFeedsByDef(feed.getFeedDef()).length >= feed.getFeedDef().getCount())
        {
             // A definition count of -1 means no limit. Otherwise, adding a feed when the
             // definition already has count feeds throws. For example, with count 2 and two feeds
             // present, a third add fails.
             throw new VisualizationInternalException("Cannot feed group " + feedDefGroup_  + " count limit already reached");            
        }
        // The first defined index fixes the group's index. For example, on an unset group
        // addFeed(3, f) sets 3; a later addFeed(5, g) throws, while addFeed(-1, h) is still
        // accepted.
        if(structureIndex_ == UNDEFINED_STRUCTURE_INDEX)
            structureIndex_ = iStructureIndex;
        if(structureIndex_ != iStructureIndex && iStructureIndex != UNDEFINED_STRUCTURE_INDEX)
        {
             throw new VisualizationInternalException("Cannot feed Group with different structure Index:" + structureIndex_ + " <> " + iStructureIndex);            
        }
        // The same feed can be added twice; the list does not check for duplicates.
        return feedList_.add(feed);
    }

    /**
     * <p>Remove the given feed from the feed group</p>
     * @param feed a given feed
     */
    public boolean removeFeed(Feed feed)
    {
        // Removes the first equal feed only. The structure index stays as it was, even when the
        // group becomes empty.
        return feedList_.remove(feed);
    }

    /**
     * Method getFeedDefGroup.
     * @return FeedDefGroup
     */
    public FeedDefGroup getFeedDefGroup()
    {
        return feedDefGroup_;
    }

    /**
     * Method getId.
     * @return String
     */
    public String getId()
    {
        return id_;
    }
    
    public Iterator getFeedsIterator()
    {
        // This iterator is live on the internal list, so changing the group while iterating fails.
        return feedList_.iterator();  
    }
    
    
    @Override
    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("\n");
        stringBuffer.append("FeedGroup[");
        stringBuffer.append(     "id = "         ).append(  id_             );
        stringBuffer.append(   ", feedList = "   ).append(feedList_   );
        stringBuffer.append(     "]");
        
        return stringBuffer.toString();
    }
    
    public Feed[] findByDefId(String defId)
    {
        ArrayList feeds = new ArrayList();
        Iterator itr = feedList_.iterator();
        while(itr.hasNext()) 
        {
            Feed feed =(Feed)itr.next();
            if (feed.getFeedDef().getId().equals(defId))
            {
                feeds.add(feed);
            }
        }
        return (Feed[])feeds.toArray(new Feed[0]);
    }

    /**
     * Returns the first feed with the given id, or null when none matches.
     */
    public Feed findByUid(String feedId)
    {
        Iterator itr = feedList_.iterator();
        while(itr.hasNext()) 
        {
            Feed feed = (Feed)itr.next();
            if (feed.getId().equals(feedId))
            {
                return feed;
            }
        }
        return null;
    }
    
}
