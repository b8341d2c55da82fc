package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.ICommonOptions;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.sap.businessobjects.commentary.common.internal.Comment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Options shared by the BIAR operations.
 *
 * 
 */
public abstract class CommonOptions implements ICommonOptions
{

	private boolean			m_calculateHash;
	private boolean			m_callPlugins;
	private boolean			m_includeFRSFiles;
	private boolean			m_includeSecurity;
	private boolean			m_outputIDs;
	private boolean			m_allowMixedVersions;
	private boolean			m_isWSClient;
	private IEventHandler	m_eventHandler;
	private Map<String, XSDVersion>	m_NSVerOverride;
    private String			m_biarPassword= null ;   
	/**
	 * Starts as an empty map, not null, though setComments can replace it with null.
	 */
	private HashMap<String, ArrayList<Comment>>			m_comments		= new HashMap<String, ArrayList<Comment>>();
	private boolean												m_includeComments;

	public boolean isIncludeComments() {
		return m_includeComments;
	}

	public ICommonOptions setIncludeComments(boolean m_includeComments) {

		this.m_includeComments = m_includeComments;
		return this;

	}
	
	/**
	 * Shallow copy: the comments map, overrides map and event handler are shared with the clone.
	 * The Error is thrown only if a subclass stops supporting clone.
	 */
	public Object clone()
	{
	    try
	    {
	        return super.clone();
	    }
	    catch (CloneNotSupportedException cnse)
	    {
	        throw new Error();
	    }
	
	}
	
/**
    * Get the handler for all events.
     * @return Null if no event handler is
     * defined.
     */
    public IEventHandler getEventHandler()
    {
        return m_eventHandler;
    }

    /**
     * Get the BIAR password the user wants to set.
     *
     * Null means no password encryption.
     */
    public String getBIARPassword()
    {
        return m_biarPassword;
    }
  
	public HashMap<String, ArrayList<Comment>> getComments()
	{
		return m_comments;
	}

	/**
     * @return the calculateHash
     */
    public boolean isCalculateHash()
    {
        return m_calculateHash;
    }
    /**
     * @return the callPlugins
     */
    public boolean isCallPlugins()
    {
        return m_callPlugins;
    }
    /**
     * @return the includeFRSFiles
     */
    public boolean isIncludeFRSFiles()
    {
        return m_includeFRSFiles;
    }
    /**
     * @return the includeSecurity
     */
    public boolean isIncludeSecurity()
    {
        return m_includeSecurity;
    }
    /**
     * @return the outputIDs
     */
    public boolean isOutputIDs()
    {
        return m_outputIDs;
    }
    /**
     * @return the allowMixedVersions
     */
    public boolean isAllowMixedVersions()
    {
        return m_allowMixedVersions;
    }
    /**
     * @return whether the client is a web services client
     */
    public boolean isWSClient()
    {
        return m_isWSClient;
    }
    /**
     * @return the namespace version overrides, or null if none are set
     */
    public Map<String, XSDVersion> getNSVersionOverride()
	{       
	    return m_NSVerOverride;
	}
	    
    /**
     * @param calculateHash the calculateHash to set
     */
    public CommonOptions setCalculateHash(boolean calculateHash)
    {
        m_calculateHash = calculateHash;
        return this;
    }
    /**
     * @param callPlugins the callPlugins to set
     */

	public ICommonOptions setCallPlugins(boolean callPlugins)
	{
		m_callPlugins = callPlugins;
		return this;
	}
	/**
	 * @param includeFRSFiles the includeFRSFiles to set
	 */
	public CommonOptions setIncludeFRSFiles(boolean includeFRSFiles)
	{
	    m_includeFRSFiles = includeFRSFiles;
	    return this;
	
	}
	/**
	 * @param includeSecurity the includeSecurity to set
	 */

	public ICommonOptions setIncludeSecurity(boolean includeSecurity)
	{
		m_includeSecurity = includeSecurity;
		return this;
	}
	/**
	 * @param outputIDs the outputIDs to set
	 */
	public CommonOptions setOutputIDs(boolean outputIDs)
	{
	    m_outputIDs = outputIDs;
	    return this;
	
	}

	/**
     * @param allowMixedVersions the allowMixedVersions to set
     */
    public CommonOptions setAllowMixedVersions(boolean allowMixedVersions)
    {
        m_allowMixedVersions = allowMixedVersions;
        return this;
    }
	/**
     * Set the handler to be called when events occur.
     * @param eventHandler the event handler
     */
    public CommonOptions setEventHandler(IEventHandler eventHandler)
    {
        m_eventHandler = eventHandler;
        return this;
    }
	
    public CommonOptions setComments(HashMap<String, ArrayList<Comment>> comments)
	{
		m_comments = comments;
		return this;
	}
	
    /**
     * @param pluginToVersion XSD Version that needs to replace the original namespace version.
     */
    public CommonOptions setNSVersionOverride(Map<String, XSDVersion> pluginToVersion)
	    {
	        // Keys are copied into a map that ignores case under English rules, so lookups match
	        // any case of a namespace key. A null argument throws here.
	        Map<String, XSDVersion> nsVerOverride = new CaseInsensHashMap(pluginToVersion.size(), Locale.ENGLISH);
	        nsVerOverride.putAll(pluginToVersion);
	        // Stored read-only, which makes it fine to share between option objects in setFrom.
	        m_NSVerOverride = Collections.unmodifiableMap(nsVerOverride);
	        return this;
	    }
  
    /**
     * Set the BIAR encryption password for the file.
     *
     * Import the password option is needed only
     * if the biar file is password protected. For BIAR files
     * that are not password protected, set the password value to null.
     *
     * Export. By default the BIAR file is not
     * password protected. For password protected
     * files, provide the password value. If no
     * password is desired provide a value of null.
     *
     * To remove the BIAR password,set value as the
     * empty string ("").
     *
     * Zero length string passed in is converted
     * to null.
     */

	public ICommonOptions setBIARPassword(String password)
	{
		// An empty password is kept as null, so "" and null both mean no password from here on.
		if (password != null && password.length() == 0) {
	        m_biarPassword= null;
	    }
	    else {
	        m_biarPassword = password;
	    }
	    return this;
	}

	/**
     * @see com.torvevia.sdk.biar.ICommonOptions#setFrom(com.torvevia.sdk.biar.ICommonOptions)
     */
    public ICommonOptions setFrom(ICommonOptions opts)
    {
        // Throws ClassCastException if opts is another ICommonOptions implementation. The comments
        // and m_includeComments are not copied.
        CommonOptions other = (CommonOptions)opts;

        this.m_callPlugins = other.m_callPlugins;
        this.m_includeFRSFiles = other.m_includeFRSFiles;
        this.m_calculateHash = other.m_calculateHash;
        this.m_includeSecurity = other.m_includeSecurity;
        this.m_outputIDs = other.m_outputIDs;
        this.m_allowMixedVersions = other.m_allowMixedVersions;
        this.m_isWSClient = other.m_isWSClient;
        this.m_eventHandler = other.m_eventHandler;
        // The map is shared, not copied; that holds because it is unmodifiable.
        this.m_NSVerOverride = other.m_NSVerOverride;
        this.m_biarPassword = other.m_biarPassword;

        return this;
    }
    
	/**
     * Set common options from one long value, without namespace overrides
     * @param opts
     */
    protected void setCommonOptions(long opts)
    {
        setCommonOptions(opts, null);
    }

    /**
     * Set common options from one long value and a map of options
     *@param opts
     *@param nsOverride
     */
    protected void setCommonOptions(long opts, Map<String, XSDVersion> nsOverride)
    {
        // common options from the flags long
        m_calculateHash = XMLOptions.isIncludeHash(opts);
        m_includeSecurity = XMLOptions.isIncludeSecurity(opts);
        m_outputIDs = XMLOptions.isOutputIds(opts);
        m_allowMixedVersions = XMLOptions.isAllowMixedVersions(opts);
		m_isWSClient = XMLOptions.isWSClient(opts);

        // the rest must be manually set
        
        m_eventHandler = null;
        m_NSVerOverride = null;
        if (nsOverride != null)
        {
            // Goes through the setter so the overrides get the same case-insensitive, read-only
            // copy.
            setNSVersionOverride(nsOverride);
        }
    }
   

   
}
