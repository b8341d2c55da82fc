package com.torvevia.ras21.clientsdk.serialization.oburl;

/**
 * 
 * <p>
 * Purpose: URLPacker acts as a packer for URL strings and provides a packer for nested property-bag(s).
 * To create the top level property-bag simply create the instance of URLPacker.
 * </p>
 * <p>
 * Use: Create the instance of the packer and use that for top level property-bag; use
 * getNestedPacker() to obtain the packer for a nested property-bag.
 * </p>
 * 
 */

public class URLPacker
{

    /**
     * Set by the constructor but never read here; getNestedPacker returns this same packer, so
     * nested bags share it.
     */
    private char m_delimiter = '&';

    public URLPacker()
    {
    }

    public URLPacker(char i_delimiter)
    {
        m_delimiter = i_delimiter;
    }

    public URLPacker getNestedPacker()
    {
        return this;
    }

}
