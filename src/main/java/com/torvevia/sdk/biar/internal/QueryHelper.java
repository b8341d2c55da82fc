package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class QueryHelper
{
	/**
	 * the logger
	 */
	private static final ILogger LOG = LoggerManager.getLogger(QueryHelper.class);

	/**
	 * the maximal size of a query to avoid overflow
	 */
	private static final  int DEFAULT_QUERY_LENGTH_LIMIT = 32768;
	
	/**
	 * Ids of zero or less are logged and skipped.
	 */
	public static IInfoObjects queryById(IInfoStore infoStore, String properties, Collection<Integer> ids) throws SDKException
	{
		return queryByUniqueIdentifier( infoStore, properties, ids, false);
	}
	
	/**
	 * Single quotes in cuids are doubled before quoting.
	 */
	public static IInfoObjects queryByCuid(IInfoStore infoStore, String properties, Collection<String> cuids) throws SDKException
	{
		return queryByUniqueIdentifier( infoStore, properties, cuids, true);
	}
	
	/**
	 * a query that returns the infoobjects with the given identifiers ( Integer are ids, String are cuids )
	 * 
	 * @param infoStore the info store to query
	 * @param properties the properties to query
	 * @param ids the infoobjects identifiers
	 * @return the store representing the infoobjects
	 * @throws SDKException
	 */
    private static IInfoObjects queryByUniqueIdentifier(IInfoStore infoStore, String properties, Collection< ? > ids, boolean isCuids ) throws SDKException
	{
		IInfoObjects objs = infoStore.newInfoObjectCollection();
		if( ids == null )
			return objs;
		
		// Each outer pass sends one query; the inner loop stops after the list passes the length
		// limit, and the next pass resumes from the same iterator.
		for (final Iterator<?> cIt = ids.iterator(); cIt.hasNext();)

		{
			StringBuilder uids = new StringBuilder();
			// Counts only ids actually appended, so TOP matches the number of requested objects.
			long count = 0;
			while( cIt.hasNext() )
			{
				Object uid = cIt.next();
				// Null and blank identifiers are skipped without logging.
				if( uid == null || uid.toString().trim().length()==0 )
					continue;
				String uidStr;
				if( isCuids )
					uidStr = uid.toString().replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
				else
				{
					// In id mode every element must be an Integer, or this throws
					// ClassCastException.
					Integer uidInteger = (Integer)uid;
					if( uidInteger.intValue() <= 0 )
					{
					    LOG.error("QueryHelper#queryByUniqueIdentifier received and ignored an invalid "+ //$NON-NLS-1$ 
					        "object id: "+uidInteger);	//$NON-NLS-1$
						continue;
					}
					uidStr = uidInteger.toString();
				}
				if( uids.length() > 0 )
					uids.append(',');
				if( isCuids)
					uids.append('\'');
				uids.append(uidStr);
				if( isCuids)
					uids.append('\'');
				++count;
				// avoid overflowing
				if( uids.length() > DEFAULT_QUERY_LENGTH_LIMIT )
					break;
			}
			// no ids to query
			if( uids.length() == 0 )
				break;
			StringBuilder sbQuery = new StringBuilder(  "SELECT TOP " ); //$NON-NLS-1$
			sbQuery.append(count);
			sbQuery.append( ' ' );
			sbQuery.append(properties );

			// Instance can be hidden so we have to find both kind of instances
			sbQuery.append(" FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE SI_HIDDEN_OBJECT IN (0,1) AND "); //$NON-NLS-1$
			if( isCuids )
				sbQuery.append("SI_CUID IN("); //$NON-NLS-1$
			else
				sbQuery.append("SI_ID IN("); //$NON-NLS-1$
			sbQuery.append(uids);
			sbQuery.append(")"); //$NON-NLS-1$

			// One round trip per batch; results are merged into a single collection.
			IInfoObjects currentObjs = infoStore.query(sbQuery.toString());
			objs.addAll(currentObjs);
		}

			
		return objs;
	}
	
	
	/**
	 * Used to search the infoobjects that have not been resolved yet
	 * 
	 * @param uidMap the map we need to search the unresolved on
	 * @return the identifiers that were not resolved yet
	 */
	public static <T> Set<T> getUnresolvedSubset(
			final Map< ? extends T, ? > uidMap)
	{
		Iterator< ? extends T> cIt = uidMap.keySet().iterator();
		Set<T> uidSet = new HashSet<T>();
		while( cIt.hasNext() )
		{
			T uid = cIt.next();
			if( uid == null || uid.toString().trim().length()==0 )
				continue;
			// A key counts as unresolved when its mapped value is null; blank or null keys are
			// never returned.
			if( uidMap.get( uid ) == null )
				uidSet.add(uid);
		}
		return uidSet;
	}

}
