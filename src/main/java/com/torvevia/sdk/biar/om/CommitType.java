package com.torvevia.sdk.biar.om;

/**
 * Type of commit.
 * 
 * @see IObjectManager#commit(CommitType)
 * @see IObjectManager#commit(CommitType, boolean, com.dranetor.sdk.occa.infostore.CommitMode, int)
 */
public class CommitType {

	/** 
	 * Commit objects from an InfoStore
	 */
	public static CommitType COMMIT = new CommitType("Commit",0);
	/** 
	 * Commit objects from a BIA file.
	 */
	public static CommitType IMPORT = new CommitType("Import",3);
	
	private int m_flags;
	private String m_name;

	/**
	 * Protected constructor, only this package and subclasses can create new constants.
	 */
	protected CommitType(String name, int flags)
	{
		m_name = name;
		m_flags = flags;
	}
	
	/**
	 * Get the flags for this commit type
	 * 
	 * @return flags
	 */
	public int getFlags() {
		return m_flags;
	} 

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
    public boolean equals( Object o )
    {
    	if ( o instanceof CommitType ) {
    		// Equality and hash rest only on the flags, so two types with equal flags but
    		// different names are equal.
    		return ((CommitType)o).m_flags == m_flags;
    	} else {
    		return false;
    	}
    } 

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return m_flags;
	} 
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return m_name;
	}

}
