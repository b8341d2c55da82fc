package com.torvevia.visualization.component.data;

/**
 * DataToken
 * 
 */
public class DataToken {
	
	private String dataTokenString_;
	
	private int tokenRefCtr_;
	
	/**
	 * Constructor
	 * 
	 * @param dataTokenString data string
	 */
    public DataToken(final String dataTokenString) {
        dataTokenString_ = dataTokenString;
    }
	
    /**
     * Indicates whether some other object is "equal to" this one.
     */
    @Override
	public boolean equals(final Object aDataToken) {
    	// The reference counter plays no part in equality, so tokens with the same string are
    	// equal whatever their counts.
    	if ( (aDataToken == null) || (!(aDataToken instanceof DataToken)) )
    		return false;
    	return dataTokenString_.equals(((DataToken)aDataToken).dataTokenString_);
    }
    
	/**
     * Returns a hash code value for the token.
     */
    @Override
	public int hashCode() {
        // Must stay consistent with equals, which compares only the token string.
        return dataTokenString_.hashCode();
    }    
    
    /**
     * Decrement reference counter
     * @return the decremented counter value
     */
    public int decRefCtr() {
    	// The counter is not bounded below and may go negative if decremented more often than
    	// incremented.
    	return --tokenRefCtr_;
    }
    
    /**
     * Increment reference counter
     */
    public void incRefCtr() {
    	++tokenRefCtr_;
    }
}
