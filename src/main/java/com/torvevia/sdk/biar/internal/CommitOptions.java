package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.ICommitOptions;
import com.torvevia.sdk.biar.om.CommitLevel;
import com.torvevia.sdk.biar.om.CommitType;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.internal.ICommitCallback;

import java.util.Collection;

/** Implementation for commit Options
 * 
 *
 */
public class CommitOptions implements ICommitOptions, IBatchCommitOptions
{
	/**
	 * Defaults are a plain commit in lenient mode; both setters reject null, so getType and
	 * getMode never return null.
	 */
	private CommitType		m_type = CommitType.COMMIT;
	private CommitMode		m_mode = CommitMode.LENIENT;
	private boolean			m_atomic;
	private CommitLevel		m_globalCommitLevel;
	private String			m_renamePattern;
	private ICommitCallback		m_cb;
	/**
	 * Null means no batch size was given; a caller must tell this apart from any number.
	 */
	private Integer 		m_retryBatchSize;
	private boolean 		m_isRetryEnabled;
	private IObjectFilter 		m_objectFilter;
	private Collection<Integer>	m_inclusionIds;
	/**
	 * Null means no batch expiry time was set; the value is counted in seconds.
	 */
	private Integer			m_batchExpiryTimeInSec;
	
	/**
	 * @return the type
	 */
	public CommitType getType()
	{
		return m_type;
	}

	/**
	 * @return the mode
	 */
	public CommitMode getMode()
	{
		return m_mode;
	}

	/**
	 * @return the atomic
	 */
	public boolean isAtomic()
	{
		return m_atomic;
	}

	public CommitLevel getGlobalCommitLevel()
	{
		return m_globalCommitLevel;
	}

	/**
	 * @return the rename pattern
	 */
	public String getRenamePattern()
	{
		return m_renamePattern;
	}
	
	/**
	 * @return the callback
	 */
	public ICommitCallback getCallback()
	{
		return m_cb;
	}
	
	/**
	 * @return the retry batch size
	 */
	public Integer getRetryBatchSize()
	{
		return m_retryBatchSize;
	}
	
	
	/**
	 * @return whether retry is enabled
	 */
	public boolean isRetryEnabled()
	{
		return m_isRetryEnabled;
	}	
	
	public IObjectFilter getObjectFilter()
	{
		return m_objectFilter;
	}
	
	public Collection<Integer> getInclusionIds()
	{
		return m_inclusionIds;
	}
	
	public Integer getBatchExpiryTime()
	{
		return m_batchExpiryTimeInSec;
	}
	
	/**
	 * @param type the type to set
	 */
	public ICommitOptions setType(CommitType type)
	{
		// A null type would break the non-null default, so it fails fast here.
		if (type == null)
			throw new NullPointerException();
		m_type = type;
		return this;
	}

	/**
	 * @param mode the mode to set
	 */
	public ICommitOptions setMode(CommitMode mode)
	{
		// The same non-null rule as setType applies to the mode.
		if (mode == null)
			throw new NullPointerException();
		m_mode = mode;
		return this;
	}

	/**
	 * @param atomic the atomic to set
	 */
	public ICommitOptions setAtomicity(boolean atomic)
	{
		m_atomic = atomic;
		return this;
	}

	public ICommitOptions setGlobalCommitLevel(CommitLevel level)
	{
		m_globalCommitLevel = level;
		return this;
	}

	/**
	 * @param renamePattern the rename pattern to set
	 */
	public ICommitOptions setRenamePattern(String renamePattern)
	{	
		m_renamePattern = renamePattern;
		return this;
	}

	/**
	 * @param cb the callback to set
	 */
	public CommitOptions setCommitCallback(ICommitCallback cb)
	{
		m_cb = cb;
		return this;
	}
	
	/**
	 * @param retryBatchSize the retryBatchSize to set
	 */
	public void setRetryBatchSize(Integer retryBatchSize)
	{
		m_retryBatchSize = retryBatchSize;		
	}
	
	/**
	 * @param isRetryEnabled whether retry is enabled
	 */
	public void setRetryEnabled(boolean isRetryEnabled)
	{
		m_isRetryEnabled = isRetryEnabled;		
	}
	
	public CommitOptions setObjectFilter(IObjectFilter objectFilter)
	{
		// Object filter and inclusion IDs exclude each other; setting either one to null is always
		// allowed, so one must be cleared before the other is set.
		if(null != getInclusionIds() && null != objectFilter)
		{
			throw new IllegalArgumentException("Object Filter cannot be used together with Inclusion IDs.");
		}
		m_objectFilter = objectFilter;
		return this;
	}
	
	/**
	 * The mirror of setObjectFilter's check; the collection is stored as given, not copied.
	 */
	public CommitOptions setInclusionIds(Collection<Integer> inclusionIds  )
	{
		if(null != getObjectFilter() && null != inclusionIds)
		{
			throw new IllegalArgumentException("Inclusion IDs cannot be used together with Object Filter.");
		}
		m_inclusionIds = inclusionIds;
		return this;
	}

	/**
	 * Timeout in seconds; null clears it.
	 */
	public CommitOptions setBatchExpiryTime(Integer timeoutInSec)
	{
		m_batchExpiryTimeInSec = timeoutInSec;
		return this;
	}
	
}
