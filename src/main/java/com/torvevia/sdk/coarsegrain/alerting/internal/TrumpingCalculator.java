package com.torvevia.sdk.coarsegrain.alerting.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.alerting.ITrumpingCalculator;
import com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICMSQuery;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.event.IEvent;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Helper class to calculate recipients of subscribed events.
 * The InfoStore service is shared with the caller.
 */
class TrumpingCalculator implements ITrumpingCalculator {
	
    private static final ILogger LOG = 
        LoggerManager.getLogger(TrumpingCalculator.class);
    
    private final IInfoStore m_infoStore;
    
	//relationship names in the infostore.
	private static final String SUBSCRIPTION = "Event-Principal";
	private static final String EXCLUSION = "Event-Principal-Exclusion";
	private static final String GROUP_HIERARCHY = "UserGroup-User";

	/**
	 * @param infoStore infostore service shared with the caller.
	 */
	public TrumpingCalculator(IInfoStore infoStore) throws SDKException {
		m_infoStore = infoStore;
	}
	
	/**
	 * 
	 * <p>
	 * Determines all users that have been subscribed to the given event and
	 * establishes inheritance relationships between principals.
	 * The return result has the following structure:
	 * (Subscriber ID -> Recipient IDs)
	 * <p>
	 * This method preforms several database queries.
	 * @param eventIDint ID of the event.
	 * @return
	 * @throws SDKException 
	 */
	@Override
	public Map<Integer, Set<Integer>> getSubscriptionInfo(int eventIDint) throws SDKException {
		
		// The ID is boxed once and reused as a map key and inside the query strings.
		final Integer eventID = new Integer(eventIDint);
	
		//Data structure:
		//Map: SubscriberID -> RecipientIDs
		final Map<Integer, Set<Integer>> results = new HashMap<Integer, Set<Integer>>();
		
		// Exclusion overrides every subscription. An excluded user gets no entry, either as their
		// own subscriber or as a group recipient.
		Set<Integer> excludedIDs  = getExcludedUserIDs(eventID);
		//user subscribers will recieve their own alerts
		Set<Integer> userSubIDs = getUserSubscriberIDs(eventID);
		for (Integer userID : userSubIDs) {
			
			// A user subscriber appears as a key whose only recipient is that user.
			if ( !excludedIDs.contains(userID) ) {

				//exclude those who have been excluded
				addResult(results, userID, userID);
			}
		}
		//group subscribers receive alerts for all its members
		Set<Integer> groupSubIDs = getGroupSubscriberIDs(eventID);
		//Special Case (no group subscribers)
		if ( groupSubIDs.size() == 0 ) {
			
			// With no group subscribers, the result holds only the user-subscriber entries.
			return results;
		}
		
		//calculate the relationship between group subscribers
		Map<Integer, Set<Integer>> trumpingSubscriberMap = new HashMap<Integer, Set<Integer>>();
		for (Integer groupID : groupSubIDs) {
			
			// These are the groups that are subscribed to this event and sit anywhere below this
			// group in the group hierarchy. An empty set means no subscribed subgroup trumps this
			// group.
			Set<Integer> subscribedSubgroupIDs = getTrumpingGroupSubscriberIDs(
					groupID,
					eventID);
			
			trumpingSubscriberMap.put(groupID, subscribedSubgroupIDs);
		}

		//add the group recipients to map in topological order.
		groupSubIDs = getOrderedGroupIDs(trumpingSubscriberMap);
		for (Integer groupID : groupSubIDs) {
		
			Set<Integer> subscribedSubgroupIDs = trumpingSubscriberMap.get(groupID);
			
			//get all group recipients that should be trumped by this group and its subgroups
			Set<Integer> allSubgroupRecipients = getAllValues(results, subscribedSubgroupIDs);
			
			//get all children of group
			for (Integer recipientID : getAllMembers(groupID)) {
				
				// Each user is delivered through at most one subscriber. A direct user
				// subscription beats any group, and a subscribed subgroup beats its parents. For
				// example, if A contains B, both are subscribed, and a user belongs to B, the user
				// is listed under B only.
				if ( !excludedIDs.contains(recipientID) && 
					 !userSubIDs.contains(recipientID) &&
					 !allSubgroupRecipients.contains(recipientID)) {
					
					// A group with no remaining recipients never gets a key in results.
					addResult(results, groupID, recipientID);
				}
			}
		}
		
		return results;
	}

	/**
	 * Determines what subscriptions a user will receive for the given event.
	 * Correct user prioritization will be applied so the caller will not receive
	 * multiple subscriptions to a single event.
	 * @param eventID ID of the event.
	 * @param userID ID of the recipienting user.
	 * @return
	 * @throws SDKException 
	 */
	@Override
	public IAlertSubscriptions getApplicableSubscriptions(int eventID, int userID) throws SDKException {

		// The set is modified below, which relies on getApplicableSubscriptionIDs returning a new
		// mutable set.
		Set<Integer> subscriptionIDs = getApplicableSubscriptionIDs(eventID, userID);
		
		//Special case: If no subscriptions exist, we query with an empty set to retrieve a
		//base event without any subscriptions
		if (subscriptionIDs.size() == 0) {
			
			// The loop below needs at least one ID. Without one, q would stay null and the append
			// after the loop would fail. ID 0 yields "SI_ID in (0)", which returns the event
			// without subscriptions.
			subscriptionIDs.add(new Integer(0));
		}
		
		StringBuilder q = null;
		for (Iterator iter = subscriptionIDs.iterator(); iter.hasNext();) {
			
			int id = ((Integer) iter.next()).intValue();
			if (q == null) {
				
					q = new StringBuilder("select SI_EVENT_SUBSCRIBERS('SI_ID in (");
			} else {
				
				q.append(',');
			}
			q.append(id);
		}
		q.append(")') from ci_systemobjs where SI_ID=");
		q.append(eventID);

		IInfoObjects objs = m_infoStore.query(q.toString());
		// An empty result means the event ID matched no object. That is reported as an unexpected
		// SDK error.
		if (objs.size() == 0) {
			
			if (LOG.isErrorEnabled()) {
				
				LOG.error("getApplicableSubscriptions: no object returned for query " + q.toString());
			}
			throw new SDKException.Unexpected();
		}
		
		// The query filters on a single SI_ID, so the first object is the event.
		IEvent event = (IEvent) objs.get(0);
		return event.getAlertSubscriptions();
	}
	
	/**
	 * <br>Determines which alert subscription IDs the given user is eligible to receive.
	 * </br>
	 * @param eventIDint
	 * @param userIDint
	 * @return
	 * @throws SDKException
	 */
	public Set<Integer> getApplicableSubscriptionIDs(int eventIDint, int userIDint) throws SDKException {

		final Integer eventID = new Integer(eventIDint);
		final Integer userID = new Integer(userIDint);
		
		//data structure: the only subscribed parent IDs
		Set<Integer> results = new HashSet<Integer>(1);
		
		// Exclusion is checked first and wins over both direct and group subscriptions.
		if ( isExcluded(eventID, userID) ) {
		
			return results;
		}

		if ( isDirectlySubscribed(eventID, userID) ) {

			// A direct subscription trumps all group subscriptions, so the result holds only the
			// user's own ID.
			results.add(userID);
			return results;
		}
		
		Set<Integer> memberGroupSubIDs = 
			getMemberGroupSubscriberIDs(userID, eventID);
		
		if (memberGroupSubIDs.size() == 0) {
			
			//Special Case
			return results;
		}
		
		for (Integer groupID : memberGroupSubIDs) {
			
			Set<Integer> subscribedSubgroupIDs = getTrumpingGroupSubscriberIDs(
					groupID,
					eventID);
			
			// A group is kept only if none of its subscribed subgroups also contains the user. For
			// example, if the user is in A and B, B is nested in A, and both are subscribed, only
			// B is returned. Unrelated groups can each be kept, so more than one ID is possible.
			if ( isIntersectionEmpty(memberGroupSubIDs, subscribedSubgroupIDs)) {
				
				results.add(groupID);
			}
		}
		return results;
	}

	/**
	 * Runs the given query page by page and collects the IDs of the returned objects.
	 * @param q the infostore query
	 * @return
	 * @throws SDKException 
	 */
	private Set<Integer> getIDSet(String q) throws SDKException {

		ICMSQuery query = m_infoStore.createCMSQuery(q);
		// Paging starts at 0. nextPage is called before each query, so every page, including the
		// first, is fetched after advancing.
		query.setCurrentPageNumber(0);
		
		Set<Integer> results = new HashSet<Integer>();
		while (query.hasNextPage()) {
			
			query.nextPage();
			IInfoObjects objs = m_infoStore.query(query);
			
			for (Object o : objs) {
				
				int id = ((IInfoObject) o).getID();
				results.add(new Integer(id));
			}
		}
		
		return results;
	}

	//-- queries.
	private Set<Integer> getExcludedUserIDs(Integer eventID) throws SDKException {
		
		String q =  
			"select si_id from ci_systemobjs " +
			"where si_kind='user' " +
			  	"and " + children(TrumpingCalculator.EXCLUSION, eventID);
		// These are users excluded from the event, found through the exclusion relationship.
		return getIDSet(q);
	}
	
	private Set<Integer> getUserSubscriberIDs(Integer eventID) throws SDKException {
		
		String q = 
			"select si_id from ci_systemobjs " +
			"where si_kind='user' " +				
			  	"and " + children(TrumpingCalculator.SUBSCRIPTION, eventID);
		
		return getIDSet(q);
	}
	
	private Set<Integer> getGroupSubscriberIDs(Integer eventID) throws SDKException {
		
		String q = 
			"select si_id from ci_systemobjs " +
			"where si_kind='usergroup' " +				
			  	"and " + children(TrumpingCalculator.SUBSCRIPTION, eventID);
		
		return getIDSet(q);
	}

	/**
	 * This matches groups that are subscribed to the event and nested at any depth under the given
	 * group.
	 */
	private Set<Integer> getTrumpingGroupSubscriberIDs(
			Integer groupID, 
			Integer eventID) throws SDKException {
		
		String q =
			"select si_id from ci_systemobjs " +
			"where si_kind='usergroup' " +
			  "and " + children(TrumpingCalculator.SUBSCRIPTION, eventID) +
			  " and " +	descendants(TrumpingCalculator.GROUP_HIERARCHY, groupID);

		return getIDSet(q);
	}
	
	/**
	 * This matches subscribed groups that contain the user at any depth.
	 */
	private Set<Integer> getMemberGroupSubscriberIDs(Integer userID, Integer eventID) throws SDKException {
		
		String q =
			"select si_id from ci_systemobjs " +
			"where si_kind='usergroup' " +
			  "and " + children(SUBSCRIPTION, eventID) +
			  " and " + ancestors(TrumpingCalculator.GROUP_HIERARCHY, userID);

		return getIDSet(q);
	}
	
	private Set<Integer> getAllMembers(Integer groupID) throws SDKException {
		
		// This matches users at any depth under the group, not only direct members.
		String q =
			"select SI_ID from ci_systemobjs " +
			"where SI_KIND='User' " +
			  "and " + descendants(TrumpingCalculator.GROUP_HIERARCHY, groupID);

		return getIDSet(q);
	}
	
	private boolean hasQueryResults(String q) throws SDKException {
		
		IInfoObjects objs = m_infoStore.query(q);
		// Only existence matters here. The query is not paged.
		return objs.size() > 0;
	}
	
	//-- intersection queries
	private boolean isExcluded(
			Integer eventID,
			Integer userID) throws SDKException {
		
		String q =
			"select si_id from ci_systemobjs " +
			"where si_kind='user' " +
			   "and si_id=" + userID +
			   " and " + children(TrumpingCalculator.EXCLUSION, eventID);
		return hasQueryResults(q);
	}

	private boolean isDirectlySubscribed(
			Integer eventID, 
			Integer userID) throws SDKException {
		
		String q = 
		"select si_id from ci_systemobjs " +
		"where si_kind='user' " +
		   "and si_id=" + userID +	
		   " and " + children(TrumpingCalculator.SUBSCRIPTION, eventID);
		
		return hasQueryResults(q);
	}
	
	/*
	 * Prefer the member groups of our member groups to maintain topological
	 * sort.  This allows modification sets to be build incrementally with no
	 * duplicate entries.
	 */
	private static Set<Integer> getOrderedGroupIDs(
			final Map<Integer, Set<Integer>> trumpingGroupSubscriberMap) {
		
		//sort groups so that subgroups appear first
		final Set<Integer> groupIDs = trumpingGroupSubscriberMap.keySet();
		Set<Integer> result = new TreeSet<Integer>(new Comparator() {
			
			private static final int A_FIRST = -1;
			private static final int B_FIRST = 1;
			private static final int EQUIVALENT = -1;
			
			public int compare(Object o1, Object o2) {

				Integer idA = (Integer) o1;
				Integer idB = (Integer) o2;
				
				Set<Integer> subgroupsA = trumpingGroupSubscriberMap.get(idA);
				Set<Integer> subgroupsB = trumpingGroupSubscriberMap.get(idB);
				
				if ( subgroupsA.isEmpty() ) {
					
					if ( subgroupsB.isEmpty() ) {
						
						return EQUIVALENT;
					}
					return EQUIVALENT;
				}
				if ( subgroupsB.isEmpty() ) {
					
					return B_FIRST;
				}
				if ( subgroupsB.contains(idA) ) {
					
					return A_FIRST;
				}
				if ( subgroupsA.contains(idB) ) {
					
					return B_FIRST;
				}
				return EQUIVALENT;
			}
		});
		result.addAll(groupIDs);
		return result;
	}
	
	private static void addResult(
			Map<Integer, Set<Integer>> map, 
			Integer subID, 
			Integer recipientID) {
		
		// The recipient set is created on first use, so keys exist only for subscribers that have
		// at least one recipient.
		Set<Integer> s = map.get(subID);
		if (s == null) {
			
			s = new HashSet<Integer>();
			map.put(subID, s);
		}
		s.add(recipientID);
	}
	
	private static Set<Integer> getAllValues(Map<Integer, Set<Integer>> map, Set<Integer> keys) {
		
		Set<Integer> result = new HashSet<Integer>();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			
			// Keys with no entry in the map, such as subgroups with no recipients, are skipped.
			Set<Integer> s = map.get((Integer) iter.next());
			if (s != null) {
				
				result.addAll(s);
			}
		}
		return result;
	}
	
	/**
	 * Determines if two sets are exclusive without leaving
	 * evidence behind
	 * @param setA
	 * @param setB
	 * @return true if there is no overlap
	 */
	private static boolean isIntersectionEmpty(Set setA, Set setB) {
		
		//iterate over the smaller set
		Set iteratingSet = setA;
		Set comparingSet = setB;
		// Iterating over the smaller set bounds the work by the smaller size. Neither set is
		// modified.
		if ( setB.size() < setA.size() ) {
			
			iteratingSet = setB;
			comparingSet = setA;
		}
		
		//compare to the larger set
		for (Iterator iter = iteratingSet.iterator(); iter.hasNext();) {
			
			if (comparingSet.contains(iter.next())) {
				
				return false;
			}
		}
		return true;
	}
	
	//-- query phrasings.
	private static String children(String relnName, Integer id) {
		
		// The relationship name is wrapped in single quotes inside a double-quoted argument. The
		// ID is inserted as its decimal string.
		return 
			"children(\"SI_NAME='" + relnName + "'\", \"SI_ID=" + id + "\")";
	}
	
	private static String descendants(String relnName, Integer id) {
		
		return 
			"descendants(\"SI_NAME='" + relnName + "'\", \"SI_ID=" + id + "\")";
	}

	private static String ancestors(String relnName, Integer id) {
		
		return 
			"ancestors(\"SI_NAME='" + relnName + "'\", \"SI_ID=" + id + "\")";
	}
}
