package com.torvevia.publisher.dynamicrecipients.crystalreports;

import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * The CursorWrapper handles the non-WYSIWYG behavior of our Dataproviders. The
 * wrapped ICursor does not provide information on the before
 * first and after last records. With JDBC, this information is available, and
 * extensively used.
 * 
 * The CursorWrapper contains the ICursor, and tracks its position within the
 * ICursor. Methods are provided for querying this position, as well as
 * maneuvering within the cursor.
 * 
 * Align the position of the ICursor with the position of the wrapper on a
 * method-call-by-method-call basis.
 */
class CursorWrapper implements ICursor
{
	private final ICursor cursor;
	private boolean beforeFirst;
	private boolean afterLast;
	private final boolean hasRecords;

    /**
	 * Private Constructor; see factory method.
	 * 
	 * @param cursor
	 *            interested cursor to wrap
     */
    private CursorWrapper(ICursor cursor, boolean hasRecords)
    {
		this.cursor = cursor;
		this.hasRecords = hasRecords;
		this.beforeFirst = true;
		this.afterLast = false;
    }

	static CursorWrapper createCursorWrapper(ICursor cursor) throws ReportSDKException
	{
		// Probe once at creation: position on the first record and treat EOF there as an empty
		// cursor. The result is fixed for the wrapper's lifetime.
		cursor.moveFirst();

		boolean hasRecords = !cursor.isEOF();

		// The wrapper starts before the first record even though the underlying cursor now sits on
		// it. The first moveNext therefore only clears the flag and does not skip record one.
		return new CursorWrapper(cursor, hasRecords);
	}

	/**
	 * Discourage writing, via the ICursor interface, but pass through the
	 * calls.
	 * 
	 * @throws ReportSDKException
	 */
	@Override
	public void addNew() throws ReportSDKException
	{
		if(cursor != null)
		{
			cursor.addNew();
		}
	}

	/**
	 * Discourage writing, via the ICursor interface, but pass through the
	 * calls.
	 * 
	 * @throws ReportSDKException
	 */
	@Override
	public void delete() throws ReportSDKException
    {
		if(cursor != null)
		{
			cursor.delete();
		}
    }

    private boolean isCurrentPositionValid() throws ReportSDKException
    {
		// Both boundary flags and hasRecords must allow it, so a null record or -1 means "no
		// current row", not a cursor failure.
		return !beforeFirst && !afterLast && hasRecords();
    }

	boolean isAfterLast()
    {
    	return afterLast;
    }

	boolean isBeforeFirst()
    {
    	return beforeFirst;
    }

	boolean hasRecords() throws ReportSDKException
    {
    	return hasRecords;
    }

	/**
	 * 
	 * @return the current Record, if available, or null
	 * @throws ReportSDKException
	 */
	@Override
	public Record getCurrentRecord() throws ReportSDKException
	{
		Record ret = null;

		if(cursor != null && isCurrentPositionValid())
		{
			ret = cursor.getCurrentRecord();
		}

		return ret;
	}
    
	/**
	 * 
	 * @return the current row number, if available, or -1
	 * @throws ReportSDKException
	 */
	@Override
	public int getCurrentRecordNumber() throws ReportSDKException
	{
		int ret = -1;

		if(cursor != null && isCurrentPositionValid())
		{
			ret = cursor.getCurrentRecordNumber();
		}

		return ret;
	}

	/**
	 * 
	 * @return the cursor's flag indicating whether it knows the number of rows,
	 *         or true if the cursor is not available.
	 * @throws ReportSDKException
	 */
	@Override
	public boolean getIsTotalRecordKnown() throws ReportSDKException
	{
		boolean ret = true;

		if(cursor != null)
		{
			ret = cursor.getIsTotalRecordKnown();
		}

		return ret;
	}

	/**
	 * 
	 * @return the cursor's actual record number, or 0 if the cursor is not
	 *         available.
	 * @throws ReportSDKException
	 */
	@Override
	public int getRecordCount(FetchedRecordCountInfo fetchedRecordCountInfo) throws ReportSDKException
	{
		int ret = 0;

		if(cursor != null)
		{
			ret = cursor.getRecordCount(fetchedRecordCountInfo);
		}

		return ret;
	}
    
	/**
	 * 
	 * @return the cursor's actual end-of-file flag, or true if the cursor is not
	 *         available.
	 * @throws ReportSDKException
	 */
	@Override
	public boolean isEOF() throws ReportSDKException
	{
		boolean ret = true;

		if(cursor != null)
		{
			ret = cursor.isEOF();
		}

    	return ret;
    }

	@Override
	public void moveFirst() throws ReportSDKException
	{
		// When there are no records the call does nothing and the boundary flags stay unchanged.
		if(hasRecords())
		{
			cursor.moveFirst();
			flagInRange();
		}
	}

	/**
	 * Conveniently set the boundary flags to represent a cursor being in range.
	 */
	private void flagInRange()
	{
		if(beforeFirst)
		{
			beforeFirst = false;
		}
		if(afterLast)
		{
			afterLast = false;
		}
	}

	@Override
	public void moveLast() throws ReportSDKException
	{
		if(hasRecords())
		{
			cursor.moveLast();
			flagInRange();
		}
	}

	@Override
	public boolean moveNext() throws ReportSDKException
	{
		// Once after last, further calls keep returning false without touching the cursor again.
		if(!hasRecords() || afterLast)
		{
			return false;
		}

		if(beforeFirst)
		{
			// Moving from before first lands on the record the cursor already sits on at creation,
			// and reports success.
			this.moveFirst();
			return true;
		}

		boolean returnValue = cursor.moveNext();

		if(!returnValue)
		{
			// A failed step marks after last, so the next movePrevious goes back through moveLast.
			afterLast = true;
		}

		return returnValue;
	}

	@Override
	public boolean movePrevious() throws ReportSDKException
	{
		if(!hasRecords() || beforeFirst)
		{
			return false;
		}

		if(afterLast)
		{
			// Stepping back from after last lands on the last record rather than stepping from the
			// cursor's own position.
			this.moveLast();
			return true;
		}

		boolean returnValue = cursor.movePrevious();

		if(!returnValue)
		{
			beforeFirst = true;
		}

		return returnValue;
	}

	@Override
	public boolean moveTo(int index) throws ReportSDKException
	{
		if(hasRecords())
		{
			if(index < 0)
			{
				/*
				 * A negative index moves to the first record and then steps
				 * back, leaving the wrapper before the first record.
				 */
				moveFirst();

				// moveFirst clears beforeFirst, so this step is delegated to the cursor. Only if
				// the cursor reports failure does beforeFirst become true again.
				return movePrevious();
			}

			if(beforeFirst || afterLast)
			{
				// Realign the cursor onto a real record first, and clear the boundary flags before
				// the absolute move.
				this.moveFirst();
			}

			if(cursor.moveTo(index))
			{
				return true;
			}
			else if(this.getIsTotalRecordKnown())
			{
				// Record indexes here are 0-based, e.g. with 10 records the highest valid index is
				// 9, so index 10 flags after last.
				int maxRecordIndx = this.getRecordCount(new FetchedRecordCountInfo()) - 1;

				if(index > maxRecordIndx)
				{
					afterLast = true;
					return false;
				}
				else
				{
					// An in-range index whose cursor.moveTo failed is still reported as success,
					// with no change to the flags.
					return true;
				}
			}
			else
			{
				// With an unknown total, a failed move cannot be told apart from overshooting the
				// end, so the flags are left as they are.
				return false;
			}
		}
		else
		{
			return false;
		}
	}
}
