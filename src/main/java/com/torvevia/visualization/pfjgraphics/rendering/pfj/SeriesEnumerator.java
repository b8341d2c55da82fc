/*
 * Collects the series indices of the Perspective's viewable data range that it does not mark as
 * ignored, in ascending or descending order, and passes that array to DataEnumerator.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;

/*
 * An enumerator of the viewable series indices that are not ignored
 */
public class SeriesEnumerator extends DataEnumerator
{
	
	private SeriesEnumerator(int[] args)
	{
		super(args);
	}
	 
	public static SeriesEnumerator getIterator(Perspective p, Access ca)
	{
		return getIterator(p, ca, true);
	}
	
	public static SeriesEnumerator getReverseIterator(Perspective p, Access ca)
	{
		return getIterator(p, ca, false);
	}
	
	private static SeriesEnumerator getIterator(Perspective p, Access ca, boolean bForward)
	{	
		DataRange dr = ca.getViewableDataRangeSG(p);
		int nStart = dr.getRowStart();

		//Note that the DataRange row ids are inclusive
		int nEnd = dr.getRowStop();

		// Row ids are inclusive, so rows 2 to 5 give room for four indices.
		int nMax = nEnd - nStart + 1;
		int nReturn = 0;
		int[] myInts;

		// Only a stop below start minus one is caught here; a count of zero falls through and
		// still ends with an empty array.
		if(nMax < 0)
		{
			myInts = new int[0];
			return new SeriesEnumerator(myInts);	
		}
		
		myInts = new int[nMax];
		
		if (bForward) {
			
			int i = 0;
			for (int nIndex = nStart; nIndex <= nEnd; nIndex++)
				if(false == p.getIgnoreSeries(nIndex))
				{
					myInts[i] = nIndex;
					i++;
					nReturn++;
				}

			// distill to the correct size
			if( nReturn < nMax ) 
			{
				int[] returnInts = new int[nReturn];
				System.arraycopy(myInts, 0, returnInts, 0, nReturn);
				myInts = returnInts;
			}
			
		} else {
			
			// Fills from the end backwards so kept indices sit at the tail: rows 0 to 3 with
			// series 1 ignored give [_,3,2,0], trimmed from offset 1 to [3,2,0].
			int i = nMax - 1;
			for (int nIndex = nStart; nIndex <= nEnd; nIndex++)
			if(false == p.getIgnoreSeries(nIndex))
			{
				myInts[i--] = nIndex;
				nReturn++;
			}

			// distill to the correct size
			if( nReturn < nMax ) 
			{
				int[] returnInts = new int[nReturn];
				System.arraycopy(myInts, (nMax - nReturn), returnInts, 0, nReturn);
				myInts = returnInts;
			}
		}

		return new SeriesEnumerator(myInts);	
	}
}
