package com.torvevia.sdk.biar;

import com.sap.businessobjects.commentary.common.internal.Comment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ICommonOptions object is base class for ImportOptions and ExportOptions
 * 
 */
public interface ICommonOptions
{
    public boolean isIncludeSecurity();

    /**
     * Setters return the options object so configuration calls can be chained.
     */
    public ICommonOptions setIncludeSecurity(boolean includeSecurity);

    /**
     * Sets all attributes according to the given ICommonOptions object.
     */
    public ICommonOptions setFrom(ICommonOptions srcOpts);

    /**
     * Gets the BIAR file password.
     */
    public String getBIARPassword();

    /**
     * A null password leaves the archive unencrypted.
     */
    public ICommonOptions setBIARPassword(String biarPassword);

    /**
     * Set Comments
     */
    public ICommonOptions setComments(HashMap<String, ArrayList<Comment>> comments);

    /**
     * Comments keyed by string, each with a list of Comment entries.
     */
    public HashMap<String, ArrayList<Comment>> getComments();

    public boolean isIncludeComments();
    
    public ICommonOptions setIncludeComments(boolean includeComments);
    
}
