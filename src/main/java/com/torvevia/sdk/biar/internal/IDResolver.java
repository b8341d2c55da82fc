/*
 * Maps numeric object ids to CUID strings through an info store and caches every answer. Ids wait
 * in m_toResolve until one batch query fetches SI_ID and SI_CUID for them. Ids the query does not
 * return are cached under the UNRESOLVED marker, so they are never queried again. Ids found in
 * Constants.s_fixedIDToCUID always take precedence and are never cached or queued. Null and
 * negative ids are ignored and resolve to null.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.plugin.desktop.common.IExternalReferences;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class IDResolver implements IExternalReferences.IResolver<Integer, String>
{
	public IDResolver(IInfoStore infoStore)
	{
		m_infoStore = infoStore;
	}

	/**
	 * Every id is queued first, so the first cache miss runs one query that covers all of them;
	 * invalid or unresolved ids are left out of the returned map.
	 */
	public Map<Integer, String> resolve(Set<Integer> identifiers) throws SDKException
	{
		for(Integer ID : identifiers)
		{
			addIDToResolve(ID);
		}

		Map<Integer, String> resolved = new HashMap<Integer, String>(identifiers.size());

		for(Integer ID : identifiers)
		{
			String CUID = getResolvedCUID0(ID);

			if(CUID != null)
				resolved.put(ID, CUID);
		}

		return resolved;
	}

	public void addIDToResolve(Integer ID)
	{
		if(!isValidId(ID))
			return;

		// Ids that are already cached, including those marked UNRESOLVED, and fixed ids are not
		// queued, so they cause no further query.
		if(!m_IDToCUID.containsKey(ID) && !Constants.s_fixedIDToCUID.containsKey(ID))
			m_toResolve.put(ID, null);
	}

	/**
	 * Stores a mapping that the caller already knows, so a later lookup needs no query; fixed ids
	 * keep their fixed CUID.
	 */
	public void resolveID(int ID, String CUID)
	{
		Integer IDWrapped = new Integer(ID);

		if(!Constants.s_fixedIDToCUID.containsKey(IDWrapped))
		{
			m_IDToCUID.put(IDWrapped, CUID);
			m_toResolve.remove(IDWrapped);
		}
	}

	public String getResolvedCUID(Integer ID) throws XSDException
	{
		try
		{
			return getResolvedCUID0(ID);
		}
		catch (SDKException e)
		{
			throw new XSDException.CESDKException(e);
		}
	}
	
	private String getResolvedCUID0(Integer ID) throws SDKException
	{
		if(!isValidId(ID))
		{
			return null;
		}

		String CUID = Constants.s_fixedIDToCUID.get(ID);
		if(CUID != null)
			return CUID;

		CUID = m_IDToCUID.get(ID);

		// On a cache miss this id is queued with the others, so a single query answers all of
		// them.
		if(CUID == null)
		{
			m_toResolve.put(ID, null);
			resolveIDs();
			CUID = m_IDToCUID.get(ID);
		}

		// The comparison is by reference: only the UNRESOLVED instance marks a failed lookup, so a
		// real CUID with the same text is still returned.
		if(CUID == UNRESOLVED)
			return null;
		else
			return CUID;
	}

	private void resolveIDs() throws SDKException
	{
		if(m_toResolve.isEmpty())
			return;

		Set<Integer> unresolvedIds = QueryHelper.getUnresolvedSubset(m_toResolve);
		if(unresolvedIds.isEmpty())
			return;

		IInfoObjects obs = QueryHelper.queryById(m_infoStore,
				"SI_ID, SI_CUID", unresolvedIds);

		for (Iterator<IInfoObject> infoObjItr = (Iterator<IInfoObject>) obs.iterator(); infoObjItr.hasNext();)
		{
			IInfoObject obj = infoObjItr.next();

			Integer id = new Integer(obj.getID());
			m_IDToCUID.put(id, obj.getCUID());
			m_toResolve.remove(id);
		}

		// Ids still queued were not returned by the info store; each is marked UNRESOLVED and
		// removed, which leaves the queue empty.
		for (Iterator<Integer> itr = m_toResolve.keySet().iterator(); itr.hasNext();)
		{
			m_IDToCUID.put(itr.next(), UNRESOLVED);
			itr.remove();
		}
	}

	private static boolean isValidId(Integer id)
	{
		return (id != null && id.intValue() >= 0);
	}
	
	private final IInfoStore m_infoStore;
	private final Map<Integer, String> m_IDToCUID = new HashMap<Integer, String>();
	/**
	 * Holds the pending ids as an ordered set; every stored value is null.
	 */
	private final Map<Integer, ?> m_toResolve = new TreeMap<Integer, Object>();
	private static final String UNRESOLVED = "unresolved id";
	
}
