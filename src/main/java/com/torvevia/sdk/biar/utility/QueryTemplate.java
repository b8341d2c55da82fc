package com.torvevia.sdk.biar.utility;

import com.torvevia.sdk.biar.om.IterationFailedException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * This class takes in a CMS query and determines if it
 * contains a TOP function with N greater than 1000.
 * If so, it optimizes the query by using TOP 1000 instead
 * and modifying the filter to have "AND SI_ID > n"
 * where the n is the SI_ID of the last row returned in a batch query.
 * The result of this is that {@link #query(IEnterpriseSession)}
 * will return an iterator which will perform this kind
 * of batched retrieval.
 */
public class QueryTemplate
{
    /**
     * Holds the query as given, or for large TOP values a MessageFormat pattern with {0} for the
     * batch size and {1} for the last SI_ID.
     */
    private String query;
    private boolean isDividable = false;
    private int topN = -1;

    private final static int EXPORT_BATCH_SIZE = 1000;

    private QueryTemplate()
    {
        //instances are created through createQueryTemplate
    }

    /**
     * Returns a QueryTemplate object for this query.
     * @param query - the query
     * @return the QueryTemplate object
     */
    public static QueryTemplate createQueryTemplate(String query) throws XSDUtilityException.InvalidCMSQueryException
    {
    	QueryTemplate queryTemplate = new QueryTemplate();
    	String newQuery = query.trim();        
        String topNPlaceHolder = "{0} ";
        String selectKeyword = "SELECT "; /*locale-independent*/
        String fromKeyword = " FROM ";
        String topKeyword = "TOP ";
        String whereKeyword = " WHERE ";
        String orderKeyword = " ORDER BY ";
        String ascendingKeyword = " ASC";
        String idColumn = "SI_ID";

        //Determine if the query contains a TOP N, then
        //Modify the original query to separate out the query used for retrieval and the TOP N
        //Note: must do special handling for cases where the TOP keyword is used within a subquery
        int topMarker = selectKeyword.length();
        try
        {
        	// An English locale is used for uppercasing so keyword searches give the same result
        	// under any default locale.
        	String upperQuery = newQuery.toUpperCase(Locale.ENGLISH);
            // Only the text between SELECT and the first FROM is searched, so a TOP inside a
            // subquery is ignored; a query with no " FROM " throws an index error, reported as an
            // invalid query.
            String projection = upperQuery.substring(selectKeyword.length(), upperQuery.indexOf(fromKeyword));
            topMarker += projection.indexOf(topKeyword);
            
            // indexOf gave -1, so topMarker fell below the SELECT length and no TOP is present.
            if (topMarker < selectKeyword.length())
            { 
            	//has no top N at the beginning, return
            	queryTemplate.query = newQuery;
            	return queryTemplate;
            }
            
            //Check if it is indeed a TOP N by looking at the characters following it
            StringBuffer totalTopN = new StringBuffer();
            topMarker += (topKeyword.length());

            //Go to the first number. There can be whitespaces between "TOP" and the actual top number!!!
            while (upperQuery.charAt(topMarker) == ' ')
            {
                topMarker++;
            }

            if (!Character.isDigit(upperQuery.charAt(topMarker)))
            {
                //must have some best effort. if not just stop it and ask the user if the SQL is wrong.
                throw new XSDUtilityException.InvalidCMSQueryException(query);
            }

            // Stops at the first non-digit; a query ending straight after the digits throws an
            // index error, reported as an invalid query.
            while (Character.isDigit(upperQuery.charAt(topMarker)))
            {
                totalTopN.append(upperQuery.charAt(topMarker++));
            }

            //if after the top N is a number is it a separator between the TOP N and the column list?
            if (!Character.isWhitespace(upperQuery.charAt(topMarker)))
            {
                throw new XSDUtilityException.InvalidCMSQueryException(query);
            }

            // A number too large for an int throws NumberFormatException here, which the
            // index-error handler does not catch.
            int topN = Integer.parseInt(totalTopN.toString());

            //If it has a TOP N and it is less than or equal to the export batch size, it is no longer dividable
            if (topN <= EXPORT_BATCH_SIZE)
            {
            	queryTemplate.query = newQuery;
            	return queryTemplate;
            }

            // If the TOP N is greater than 1000, save the number for later because the TOP is going to be replaced with TOP 1000
            // for each batch query
            queryTemplate.topN = topN;
            queryTemplate.isDividable = true;
            // Rebuilds from "SELECT TOP {0} " plus the text after the number, so anything placed
            // before TOP in the projection is dropped.
            newQuery = (selectKeyword + topKeyword + topNPlaceHolder + newQuery.substring(topMarker));

            
            //When it reaches this point, the original query contains a TOP N greater than 1000.
            //The TOP N has been replaced with a placeholder for the batch size.
            //Modify it to split the initial query into queries of 1000
            // Format:
            // SELECT TOP {0} <fieldnames> FROM <tablename> WHERE (<filter>) AND SI_ID > {1} ORDER BY SI_ID ASC

            // find where the ORDER BY keyword is, so we can remove the original ORDER BY
            upperQuery = newQuery.toUpperCase(Locale.ENGLISH);
            // Offsets are found in the uppercased copy and applied to the original, which works
            // because both strings are the same length.
            int orderMarker = upperQuery.indexOf(orderKeyword);
            if (orderMarker >= 0)
            {
                newQuery = newQuery.substring(0, orderMarker);
            }

            int whereMarker = upperQuery.indexOf(whereKeyword);
            if (whereMarker < 0)
            {
                newQuery = newQuery + whereKeyword;
            }
            else
            {
                //enclose the original filter with parenthesis to get around problems with OR operator
                whereMarker += whereKeyword.length();
                String beforeWhere = newQuery.substring(0, whereMarker);
                String afterWhere = newQuery.substring(whereMarker);
                // The original filter is wrapped in parentheses so a top-level OR cannot escape
                // the added SI_ID condition; for "WHERE a OR b" the result is "WHERE (a OR b) AND
                // (SI_ID > {1})".
                newQuery = beforeWhere + "(" + afterWhere + ") AND (";
            }

            // Add the filter which will be used to get the next 1000 query records
            // using SI_ID > {1} statement
            newQuery = newQuery + idColumn + " > {1}";

            if (whereMarker >= 0)
            {
                newQuery = newQuery + ")";
            }

            //Add the ORDER BY SI_ID ASC since it is necessary when we want to ensure that the previous batch query
            //has retrieved all data upto the last record retrieved by the previous batch query
            newQuery = newQuery + orderKeyword + idColumn + ascendingKeyword;
            queryTemplate.query = newQuery;
            return queryTemplate;
        }
        catch (IndexOutOfBoundsException e)
        {
             //the query is malformed
             throw new XSDUtilityException.InvalidCMSQueryException(query);
        }
    }
    
    /**
     * @return whether a query is dividable or not
     */
    private boolean isDividable(){
    	return this.isDividable;
    }
    
    /**
     * @return the query
     */
    private String getQuery(){
    	return this.query;
    }
    
    /**
     * Gets the topN value (could be -1 if the query is not dividable)
     * @return topN
     */
    private int getTopN(){
    	return this.topN;
    }
    
    /**
     * Returns the iterator for the given query.
     * If the query is dividable, the QueryIterator
     * will perform additional queries down the road (reading in chunks
     * of 1000).
     * If the query is not dividable, the QueryIterator performs a single
     * query and iterates over its objects.
     * @param session - the enterprise session
     * @return the iterator for this query
     */
    public Iterator query(IEnterpriseSession session) throws SDKException{
    	
    	IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
		return new QueryIterator(infoStore);
    }
    
	/**
	 * Provides an iterator to use when performing queries over the batch
	 * size (1000).
	 */
	private class QueryIterator implements Iterator{
		/**
		 * Pages through results: each page is a query for at most 1000 rows with SI_ID above the
		 * last ID seen, until TOP N rows are read or a page comes back short.
		 */
		private Iterator m_iterator = null;
		private IInfoStore m_store = null;
		private boolean m_noMoreQueries = false;
		private int m_count = 0;
		private int m_lastID = 0;

		/**
		 * Creates a query iterator based off of the query gotten
		 * from the surrounding QueryTemplate class.  Checks if the object
		 * should be paged via info store queries or not by checking if
		 * the original query was dividable.  Then reads in up to 1000 objects.
		 * When next is called, if another query over a page is necessary,
		 * the next page is queried and loaded into iterator by setting m_iterator
		 * equal to the iterator over the next set of objects.
		 * @param infoStore - the info store
		 */
		public QueryIterator(IInfoStore infoStore) throws SDKException{
			m_store = infoStore;
			getNextQuery();
		}
		
		public boolean hasNext() {
			if (m_iterator == null){
				return false;
			}
			return m_iterator.hasNext();
		}

		public Object next() {
			if (m_iterator == null){
				throw new NoSuchElementException();
			}
			Object currentObj = m_iterator.next();
			// The next page is loaded as soon as the current one is used up, so hasNext is
			// accurate without any query being made there.
			if(!hasNext()){
				try {
					getNextQuery();
				}
				catch (SDKException sdke) {
					throw new IterationFailedException(sdke);
				}
			}
			return currentObj;
		}

		public void remove() {
			// Removes from the current page only; after the last item of a page the iterator
			// already points at the next page, so the removal applies there.
			m_iterator.remove();
		}
		
		/**
		 * Queries info store for the next set of objects.  This can be at most the
		 * EXPORT_BATCH_SIZE.
		 * 
		 * This method will update the m_iterator to be over the next set
		 * of objects.
		 *  
		 * @throws SDKException if the query cannot be executed by the info store
		 */
		private void getNextQuery() throws SDKException {
			if(!m_noMoreQueries){
				IInfoObjects infoObjects = null;
				//if this query can be done in chunks
				if(isDividable()){
					
					// Example: for TOP 2500 the limits are 1000, 1000 and then 500, and the third
					// query is marked as the last.
					int limit = getTopN() - m_count;
					
					//using the specified 1000 limit
					if(limit > EXPORT_BATCH_SIZE){
						limit = EXPORT_BATCH_SIZE;
					}
					//making this to be the last query
					else{
						m_noMoreQueries = true;
					}
					
					String currQuery = getQuery();
	                //Replace ' with '' to prevent MessageFormat from removing the single quote (MessageFormat.format strips all single quotes)
	                currQuery = currQuery.replaceAll("\'", "\'\'");
	                // Format the query by replacing the top number with the limit and using the last visitable object's ID from the last query as the
	                // starting point of this current query
	                currQuery = MessageFormat.format(currQuery, new String[] {String.valueOf(limit), String.valueOf(m_lastID)});
					infoObjects = m_store.query(currQuery);
					
					m_count = m_count + infoObjects.size();
					m_iterator = infoObjects.iterator();
					
					//get the last visitable object out of the infoObjects in this current query so we can determine where to start
					//the next query in the sequence
					if (!infoObjects.isEmpty()){
						IInfoObject lastObj = (IInfoObject)infoObjects.get(infoObjects.size() - 1);
						// m_lastID moves only when the page is non-empty, and an empty page is
						// always shorter than the limit, so paging stops there.
						m_lastID = lastObj.getID();
					}
					
					//if this query did not return as many objects as specified in the limit,
					//then there were no more objects applicable to the original query
					if(limit > infoObjects.size()){
						m_noMoreQueries = true;
					}
				}
				//no paging necessary
				else{
					infoObjects = m_store.query(getQuery());
					m_iterator = infoObjects.iterator();
					m_noMoreQueries = true;
				}
			}
		}
	}
}
