/*
 * Wraps a generated XML data-feed definition as an object tree. The constructor turns each XML
 * feed-definition group into a FeedDefGroup and each XML action definition into an ActionDef,
 * keeping document order. getXMLDelegate rebuilds a new XML object from those children. findById
 * and findGroupById search the groups in list order, so the first match wins.
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.feed.definition.generated.XMLActionDef;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinition;
import com.torvevia.visualization.feed.definition.generated.XMLFeedDefGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class DataFeedDefinition implements IXMLDelegator
{
	private final ArrayList	 		feedDefGroupList_ = new ArrayList();
	private final ArrayList			actionDefList_ = new ArrayList (); 
	private final String	 		id_;
	
	/**
	 * The same localizator is handed to every group, which hands it to its feeds; a null
	 * localizator keeps names exactly as read from the XML. The serialization helper is passed
	 * down unchanged.
	 */
	public DataFeedDefinition(XMLDataFeedDefinition xmlDelegate,
							  SerializationHelper sh,
			                  LocalizedEngine.Localizator localizator) 
	{
		XMLFeedDefGroup xmlFeedDefGroup;
		XMLActionDef xmlActionDef;
		Iterator it;

		it = xmlDelegate.m_list_FeedDefGroup.iterator();
		while(it.hasNext()) 
		{
			xmlFeedDefGroup = (XMLFeedDefGroup) it.next();
			feedDefGroupList_.add(new FeedDefGroup(xmlFeedDefGroup, sh, localizator));
		}

		it = xmlDelegate.m_list_ActionDef.iterator();
		while(it.hasNext()) 
		{
			xmlActionDef = (XMLActionDef) it.next();
			actionDefList_.add(new ActionDef(xmlActionDef, sh));
		}
		
		// The id is copied as read, with no null check, and is written back by getXMLDelegate.
		id_ = xmlDelegate.m_a_Id;
	}

	public Object getXMLDelegate() 
	{
        XMLDataFeedDefinition ret = new XMLDataFeedDefinition();
		Iterator it;
				
		ret.m_a_Id = id_;
		
		// Groups and then actions are serialized in list order, so a read followed by a write
		// keeps their order.
		it = feedDefGroupList_.iterator();
		while(it.hasNext()) {
			
			ret.m_list_FeedDefGroup.add(((FeedDefGroup)it.next()).getXMLDelegate());
		}

		it = actionDefList_.iterator();
		while(it.hasNext()) {
			
			ret.m_list_ActionDef.add(((ActionDef)it.next()).getXMLDelegate());
		}
		
		return ret;        
	}
	
    public ActionDef[] getActionDefList () 
    {
        // toArray fills a new array on each call, so callers can change the array without touching
        // this list; the ActionDef elements themselves are shared.
        return (ActionDef[]) actionDefList_.toArray (new ActionDef[0]);
    }
	
    public FeedDefGroup[] getFeedDefGroupList() 
	{ 
		return (FeedDefGroup[]) feedDefGroupList_.toArray (new FeedDefGroup[0]);
	}
	
	/**
	 * The iterator runs over the internal list itself, so calling its remove() changes this
	 * definition.
	 */
	public Iterator getFeedDefGroupIterator() { return feedDefGroupList_.iterator(); }
	
	public String getId() { return id_; }
	
	public FeedDef findById (String feedId_)
	{
	    FeedDef retVal = null;
	    
	    Iterator iter = feedDefGroupList_.iterator();
	    // The loop stops at the first group whose findById returns non-null. For example, if
	    // groups A and B both hold feed "x", A's feed is returned. With no groups, the result is
	    // null.
	    while (iter.hasNext() && retVal == null) {
	        FeedDefGroup feedDefGroup = (FeedDefGroup) iter.next();
	        retVal = feedDefGroup.findById (feedId_);
	    }
	    
	    return retVal;
	}
	   
    public FeedDefGroup findGroupById (String feedId_)
	{
	    FeedDefGroup retVal = null;
	    
	    Iterator iter = feedDefGroupList_.iterator();
	    while (iter.hasNext()) {
	        FeedDefGroup feedDefGroup = (FeedDefGroup) iter.next();
	        // feedId_ must be non-null because it is the receiver of equals; a group whose id is
	        // null simply never matches.
	        if(feedId_.equals(feedDefGroup.getId())){
	            retVal = feedDefGroup ;
	            break;
	        }
	    }
	    
	    return retVal;
	}
	

	public String toString () 
	{ 
		StringBuffer sb = new StringBuffer();
		sb.append("DataFeedDefinition[").append("\n");
		sb.append(" id = ").append(id_).append("\n");
		sb.append(" feedGroupSpecList = ").append(feedDefGroupList_).append("\n");
        sb.append("actionSpecList = ").append(actionDefList_).append("\n");
		sb.append("]").append("\n");
        return sb.toString();
	}

    
}
