package com.torvevia.visualization.component;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.component.cache.ICacheInstance;
import com.torvevia.visualization.component.cache.ICacheManager;
import com.torvevia.visualization.component.cache.IToken;
import com.torvevia.visualization.component.cache.ITokenFactory;
import com.torvevia.visualization.component.cache.NoCacheCacheManager;
import com.torvevia.visualization.component.commands.ActionFactory;
import com.torvevia.visualization.component.commands.CommandContext;
import com.torvevia.visualization.component.commands.CommandContextFactory;
import com.torvevia.visualization.component.commands.CommandParameters;
import com.torvevia.visualization.component.commands.ICommand;
import com.torvevia.visualization.component.commands.IResult;
import com.torvevia.visualization.component.commands.XMLResult;
import com.torvevia.visualization.component.graphic.ChartManager;
import com.torvevia.visualization.component.graphic.ChartResult;
import com.torvevia.visualization.component.model.IHostDelegate;
import com.torvevia.visualization.formatting.FormatFactoryUIDHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IUidBasedFormatFactory;
import com.torvevia.visualization.graphic.VisuTemplateManager;
import com.torvevia.visualization.graphic.resource.GraphicResources;

import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * CVOMService class is the CVOM facade entry point.
 * <br>A CVOMService gives access to charts and resources (models, images, etc.) related to charts, on which you can get results (creation, update, trigger, etc.).
 * </p>
 */

public final class CVOMService
{

    /**
     * The {@link ChartManager} used to create charts.
     */
    private ChartManager chartManager_ = new ChartManager(this);

    private ITransformFactory transformFactory_;

    private IHostDelegate hostDelegate_;

    /**
     * The Cache manager used to cache different objects.
     */
    private ICacheManager cacheManager_;


	private VisualizationEngine visuEngine_;

    private static final int DEFAULT_OUTPUTS = 308;

    private VisualizationClient visuClient_;


    private TemplateManagerAdapter templateManager_;

    /**
     * CVOMService creation
     * 
     * @param cvomEngine
     *            - engine which provides access to the CVOM API
     */
    public CVOMService(VisualizationEngine cvomEngine) {
    	// This path sets the engine and a client of its own with the default outputs; the delegate,
    	// cache manager and transform factory stay null, so getHostDelegate returns null and
    	// getLocalizedEngine uses the default locale.
    	this();
    	visuEngine_ = cvomEngine;
    	visuClient_ = new VisualizationClient(cvomEngine, DEFAULT_OUTPUTS, null, null);
    	loadTemplates(); 
    }


    /**
     * CVOMService creation
     * 
     * @param visuClient
     *            - the client this service is based on
     *            
     * @deprecated use {@link #CVOMService(VisualizationEngine)} instead
     */    
    @Deprecated
    public CVOMService(VisualizationClient visuClient) {
    	// This path sets only the client; the engine, delegate and cache manager stay null.
    	this();
    	visuClient_ = visuClient;
    	loadTemplates(); 
    }

    /**
     * Used only by the public constructors and create, which fill in the engine or client and then
     * load templates.
     */
    private CVOMService() {
    }
    /**
     * Creates a CVOMService instance
     * 
     * @param delegate
     *            - the IHostDelegate to be used. It is used for example by the interaction to navigate internal Componentn
     * @param cacheManager
     *            - the cache management ensuring server memory clean up
     * @return A CVOMService instance
     */
    public static CVOMService create(IHostDelegate delegate, ICacheManager cacheManager)
    {
        return create(null, delegate, cacheManager, null);
    } /**
     * Creates a CVOMService instance
     * 
     * @param delegate
     *            - the IHostDelegate to be used. It is used for example by the interaction to navigate internal Componentn
     * @param cacheManager
     *            - the cache management ensuring server memory clean up
     * @param formatFactory
     *            - the formatting to use
     * @return A CVOMService instance
     */
    public static CVOMService create(IHostDelegate delegate, ICacheManager cacheManager, IFormatFactory formatFactory) {
        return create(null, delegate, cacheManager, formatFactory);
    }

    /**
     * Creates a CVOMService instance
     * 
     * @param definitionFile
     *            - definition file that define which services will be used for the output. If null, default definitions will be used.
     * @param delegate
     *            - the IHostDelegate to be used. It is used for example by the interaction to navigate internal Componentn
     * @param formatFactory
     *            - the formatting to use
     * @param cacheManager
     *            - the cache management ensuring server memory clean up
     * @return A CVOMService instance
     */
    public static CVOMService create(String definitionFile, IHostDelegate delegate, ICacheManager cacheManager, IFormatFactory formatFactory)
    {
        // TODO : delegate utile ?
        return create(definitionFile, delegate, cacheManager, formatFactory, null);
    } /**
     * Creates a CVOMService instance
     * 
     * @param definitionFile
     *            - definition file that define which services will be used for the output. If null, default definitions will be used.
     * @param delegate
     *            - the IHostDelegate to be used. It is used for example by the interaction to navigate internal Componentn
     * @param formatFactory
     *            - the formatting to use
     * @param cacheManager
     *            - the cache management ensuring server memory clean up
     * @param transformFactory
     *            - the transformations to be used
     * @return A CVOMService instance
     */
    public static CVOMService create(String definitionFile, IHostDelegate delegate, ICacheManager cacheManager, IFormatFactory formatFactory,
            ITransformFactory transformFactory)
    {
        // The single factory is wrapped so it becomes the default factory of the client; a null
        // factory yields an array holding null, which is treated as no default.
        return create(delegate, definitionFile, DEFAULT_OUTPUTS, null, new IFormatFactory[]
                {
                    formatFactory
                }, transformFactory, cacheManager);
    }
    /**
     * Creates a CVOMService instance
     * 
     * @param delegate
     *             - the IHostDelegate to be used. It is used for example by the interaction to navigate internal Componentn
     * @param cacheManager
     *             - the cache management ensuring server memory clean up
     * @param formatFactory
     *             - the formatting to use
     * @param transformFactory
     *             - the transformations to be used
     * @return A CVOMService instance
     */
    public static CVOMService create(IHostDelegate delegate, ICacheManager cacheManager, IFormatFactory formatFactory,
        ITransformFactory transformFactory) {
        return create(delegate, null, DEFAULT_OUTPUTS, null, new IFormatFactory[]
            { formatFactory }, transformFactory, cacheManager);
    }

    /**
     * Creates a CVOMService instance
     * 
     * @param delegate
     *            - the IHostDelegate to be used. It is used for example by the interaction to navigate internal Componentn
     * @param definitionFile
     *            - definition file that define which services will be used for the output. If null, default definitions will be used.
     * @param outputs
     *            - which kind of information (static, interactive, legend) we want to get back from the engine.
     * @param providersUids
     *            - which model providers' services we want to use. They are identified by their uid. If null, all model providers will be used.
     * @param formatFactories
     *            - set of formattings to use. the first factory will be used as default.
     * @param transformFactory
     *            - the transformations to be used
     * @param cacheManager
     *            - the cache management ensuring server memory clean up
     * @return A CVOMService instance
     */
    public static CVOMService create(IHostDelegate delegate, String definitionFile, int outputs, String[] providersUids,
            IFormatFactory[] formatFactories, ITransformFactory transformFactory, ICacheManager cacheManager)
    {
        // The delegate is checked after the instance is built but before any field is set, so a
        // null delegate throws before any engine or client is obtained or cached.
        CVOMService cvomService = new CVOMService();

        if (delegate == null) {
            throw new RuntimeException("IHostDelegate cannot be null"); //$NON-NLS-1$
        }
        cvomService.setDelegate(delegate);
        // Setting definitions here selects the engine and fetches or creates the shared client,
        // which must exist before templates or results are requested.
        cvomService.setDefinitions(definitionFile, outputs, providersUids, formatFactories); // leave here
        cvomService.setTransformFactory(transformFactory);
        // A null cache manager is replaced by a no-cache manager, so getCacheManager never returns
        // null after create.
        cvomService.setCacheManager(cacheManager);
        cvomService.loadTemplates();
        return cvomService;
    }

    /**
     * Creates a CVOMService instance
     * 
     * @param delegate
     *            - the IHostDelegate to be used. It is used for example by the interaction to navigate internal Componentn
     * @param transformFactory
     *            - the transformations to be used
     * @param cacheManager
     *            - the cache management ensuring server memory clean up
     * @return A CVOMService instance
     */
    public static CVOMService create(IHostDelegate delegate, ITransformFactory transformFactory, ICacheManager cacheManager)
    {
        return create(delegate, null, DEFAULT_OUTPUTS, null, null, transformFactory, cacheManager);
    }

    //CVOM : private attribute to check for cache size
    private static final int DEFAULT_MAX_CACHE_SIZE = 16;
    /**
     * Clients are shared across every CVOMService instance in the class loader, keyed by
     * definition file, outputs, provider uids and format factories. Entries are never evicted on
     * size, only removed by freeVisualizationClient.
     */
    private static final HashMap<String, VisualizationClient> CLIENTS_CACHE;
    private static final int MAX_CACHE_SIZE;
    static{
    	String maxCacheSizeProperty = System.getProperty("cvom.service.maxcachesize");
    	int maxCacheSizeTmp = DEFAULT_MAX_CACHE_SIZE;
    	if(maxCacheSizeProperty != null){
    		try{
    			maxCacheSizeTmp = Integer.parseInt(maxCacheSizeProperty);
    		}
    		catch(NumberFormatException nfe){
    			maxCacheSizeTmp = DEFAULT_MAX_CACHE_SIZE;
    		}
    	}
    	MAX_CACHE_SIZE = maxCacheSizeTmp;
    	CLIENTS_CACHE = new HashMap<String, VisualizationClient>(MAX_CACHE_SIZE);
    }
    /** 
     * This method returns the {@link VisualizationClient} instance matching the parameters given
     */
    private static VisualizationClient getVisualizationClient(VisualizationEngine engine, String definitionFile, int outputs, String[] providersUids, IFormatFactory[] factories) {
    	
   		VisualizationClient client = null;
    	
   		// Each part is separated by a NUL character so adjacent parts cannot run together into the
   		// same key. A null definition file and a file literally named "null" map to the same key.
   		String key = definitionFile == null ? "null" : definitionFile; //$NON-NLS-1$
   		key += '\0';
    	// The outputs flags are written in hex, for example the default 308 becomes "134".
    	key += Integer.toHexString(outputs);
    	key += '\0';
    	// A null provider array gives the part "null\0", while an empty array adds nothing, so the
    	// two produce different keys. Order matters: the same uids in another order yield another
    	// key and another client.
    	if (providersUids != null) {
    		for (int i = 0; i < providersUids.length; i++) {
    			key += providersUids[i];
    			key += '\0';
    		}
    	}
    	else {
    		key += "null\0"; //$NON-NLS-1$
    	}
    	// Every factory is part of the key, so only services with the same factories share a client.
    	// A uid-based factory is keyed by its UID, so equal uids share a client. Any other factory
    	// is keyed by its hash code, so two factories are only shared when their hashCode values
    	// match.
    	for (int i = 0; factories != null && i < factories.length; i++) {
    		IFormatFactory factory = factories[i];
	    	key += factory == null ? "null" : //$NON-NLS-1$
	    		factory instanceof IUidBasedFormatFactory ?
	    				   ((IUidBasedFormatFactory)factory).getUID() :
	    			       Integer.toHexString(factory.hashCode());
	    	key += '\0';
    	}
    	// Lookup and insert happen under one lock so two threads asking for the same key do not
    	// both store a client. The client is still constructed inside the lock.
    	synchronized (CLIENTS_CACHE) {
	    	client = CLIENTS_CACHE.get(key);
	    	if (client == null) {
	    		client = new VisualizationClient(engine, outputs, providersUids, factories == null || factories.length == 0 ? null : factories[0]);
	    		// Once the cache is full, a fresh client is built on every call and is not stored,
	    		// so callers with identical parameters no longer share it.
	    		if (CLIENTS_CACHE.size() < MAX_CACHE_SIZE) {
	    			CLIENTS_CACHE.put(key, client);
	    		}
	    	}
    	}
    	return client;
	}
    
    /**
     * This method removes the VisualizationClient from the clients cache.
     * Does nothing if the VisualizationClient is not in the cache.
     */
    public void freeVisualizationClient() {
    	synchronized (CLIENTS_CACHE) {
	    	// Removing inside the loop is only valid because the loop breaks right after;
	    	// continuing the iteration would throw ConcurrentModificationException. Comparison is
	    	// by identity, and only the first key holding this client is removed.
	    	for (String key : CLIENTS_CACHE.keySet()) {
	    		if (CLIENTS_CACHE.get(key) == visuClient_) {
	    			CLIENTS_CACHE.remove(key);
	    			break;
	    		}
	    	}
    	}
    }
    
    /**
     * This method initializes the VisualizationClient.
     * 
     * To understand how the VisualizationClient is created, see the case without definition file.
     * When there is a definition file, the main difference is that the VisualizationEngine is not shared
     * 
     * @param definitionFile file that defines the outputs generated by the VisualizationClient
     * @param outputs flage describing the outputs of the VisualizationClient. By default, all outputs are generated
     * @param providersUids uids of the model providers to use
     * @param formatFactories list of all the factories used in the client, the first one being the default factory
     */
    private void setDefinitions(String definitionFile, int outputs, String[] providersUids, IFormatFactory[] formatFactories) {
    	/* Creates the VisualizationEngine */
    	if (definitionFile == null) {
    		// Without a definition file the shared engine instance is used; with one, an engine
    		// specific to that file is obtained.
    		visuEngine_ = VisualizationEngine.getInstance();
    	} else {
    		visuEngine_ = VisualizationEngine.getInstance(definitionFile);
    	}
    	
    	/* Gets the first factory from the list as defaut factory */
    	IFormatFactory defFactory = formatFactories == null || formatFactories.length == 0 ? 
    												null : 
    												formatFactories[0];
    	
    	/* Gets (or creates) the VisualizationClient matching the parameters given */
    	visuClient_ = getVisualizationClient(visuEngine_, definitionFile, outputs, providersUids, formatFactories);
    	
    	/* Gives a UID to each factory and adds the factory to the client */
    	if (formatFactories != null) {
    		for (IFormatFactory formatFactory : formatFactories) {
    			// The default factory is skipped because the client was created with it. Every
    			// other non-null factory is added under its cache key part, so a client shared from
    			// the cache, which has the same factories, does not add them again.
    			if (formatFactory != null && formatFactory != defFactory) {
    				visuClient_.addFormatFactory(FormatFactoryUIDHelper.getUidBasedFormatFactory(formatFactory, Integer.toHexString(formatFactory.hashCode())));
    			}
    		}
    	}
    }

    /**
     * Just call loadTemplates on VisuTemplateManager
     */
    private void loadTemplates()
    {
    	// Encapsulation of VisuTemplateManager
        templateManager_ = new TemplateManagerAdapter(new VisuTemplateManager());
        templateManager_.loadDefaultTemplates();
    }

    /**
     * Set the delegate
     * 
     * @param delegate
     *            the IHostDelegate
     */
    private void setDelegate(IHostDelegate delegate)
    {
        this.hostDelegate_ = delegate;
    }

    /**
     * Sets the transform factory
     * 
     * @param factory
     *            the transformation factory
     */
    private void setTransformFactory(ITransformFactory factory)
    {
        this.transformFactory_ = factory;
    }

    /**
     * Executes the given command and returns its result as XML.
     * 
     * @param chartToken
     *            the token for the cache
     * @param xmlCommand
     *            command to execute
     * 
     * @return the result of the commandd as XML
     */
    public String getResult(IToken chartToken, String xmlCommand)
    {
        StringWriter stringWriter = new StringWriter();
        getResult(chartToken, xmlCommand, stringWriter);
        return stringWriter.toString();
    }

    /**
     * Get the token factory
     * 
     * @return the token factory
     */
    public ITokenFactory getTokenFactory()
    {
        // chartManager_ is assigned at construction and never cleared, so this null check does not
        // trigger with the code as shown.
        if (chartManager_ == null) {
            return null;
        }
        return chartManager_.getTokenFactory();
    }

    /**
     * Set the cache manager
     * 
     * @param cacheManager
     *            the cache manager
     */
    private void setCacheManager(ICacheManager cacheManager)
    {
        if (cacheManager == null) {
            // When the cache is not used, for example, a default no-cache cache
            // manager is created. This is to avoid managing potential null pointers.
            this.cacheManager_ = new NoCacheCacheManager();
        }
        else {
            this.cacheManager_ = cacheManager;
        }
    }

    /**
     * Get the xml result for the given command
     * 
     * @param token
     *            the token for the cache
     * @param xmlCommand
     *            the command
     * @param output
     *            the writer to write result into
     */
    public void getResult(IToken token, String xmlCommand, Writer output)
    {
        CommandContext commandContext = CommandContextFactory.create(token, chartManager_, xmlCommand);

        // The cast assumes commands built from an XML string always produce an XMLResult; any
        // other result type throws ClassCastException.
        XMLResult result = (XMLResult) execute(commandContext);
        result.write(output);
    }

    /**
     * Get the host delegate
     * 
     * @return Returns the hostDelegate.
     */
    public IHostDelegate getHostDelegate()
    {
        return this.hostDelegate_;
    }

    /**
     * Creates the command context
     * 
     * @param cacheToken
     *            the cache token
     * @param command
     *            the command
     * @param actions
     *            the actions
     * @param parameters
     *            the command parameters
     * @return CommandContext
     */
    public CommandContext createCommandContext(IToken cacheToken, ICommand command, List<String> actions, CommandParameters parameters)
    {
        CommandContext commandCtxt = CommandContext.create(command, actions, parameters);
        commandCtxt.setChartManager(chartManager_);
        // The cache instance comes from the chart manager's cache manager, not from cacheManager_
        // held by this service.
        ICacheInstance cacheInstance = chartManager_.getCacheManager().getCacheInstance(cacheToken);
        commandCtxt.setCacheInstance(cacheInstance);
        return commandCtxt;
    }

    /**
     * Executes the given command and return the resulting {@link ChartResult}.
     * 
     * @param commandContext
     *            - The command context.
     * @return chart result
     */
    public ChartResult getResult(CommandContext commandContext)
    {
        // The cast assumes the context's command produces a ChartResult; any other result throws
        // ClassCastException.
        return (ChartResult) execute(commandContext);
    }

    /**
     * Executes the command described, by the context and returns the result
     * 
     * @param commandContext
     *            the command context
     * @return Result
     */
    public IResult execute(CommandContext commandContext)
    {
        return commandContext.execute();
    }

   /**
    * Gets the TemplateManager 
    *                
    */
	public TemplateManagerAdapter getTemplateManager() {
		return templateManager_;
	}
	
	/**
	 * Register a new command
	 * 
	 * @param command
	 *            the command to add
	 */
	public void registerCommand(ICommand command) 
	{
		// A command whose name is already registered is silently ignored, so the first
		// registration for a name wins.
		if (!ActionFactory.actionExists(command.getName()))
		{
			ActionFactory.add(command);
		}
	}

	/**
     * Get the cache manager instance
     * 
     * @return the cache manager
     */
	public ICacheManager getCacheManager()
	{
		return cacheManager_;
	}

	
	/**
     * Get the transformation factory instance
     * 
     * @return the transformation factory
     */
	public ITransformFactory getTransformFactory(){
		return transformFactory_;
	}
	
	/**
	 * Return the {@link GraphicResources} of the engine.
	 * @return
	 */
	public GraphicResources getResources() {
		return getVisuClient().getResources();
	}
	
	/**
	 * Just get the instance of the VisuClient class that this cvom service is based on.
	 * 
	 * @return
	 */
	public VisualizationClient getVisuClient() {
		return visuClient_;
	}
	
	/**
	 * Return a localized instance of the {@link LocalizedEngine} for the locale of the host delegate.
	 * @param formatFactory - the Class of the {@link IFormatFactory} to use on the returned instance.
	 * This param is kept for backward compatibility and is not used.
	 * 
	 * @return a {@link LocalizedEngine} for the host delegate locale
	 * 
	 * @deprecated see {@link #getVisuClient()}
	 */
	@Deprecated
	public LocalizedEngine getLocalizedEngine(Class<? extends IFormatFactory> formatFactory) {
		// The formatFactory argument is ignored; the locale comes from the host delegate, or is the
		// default locale when the service was built by a public constructor, without a delegate.
		return getVisuClient().getLocalizedEngine(hostDelegate_ == null ? null : hostDelegate_.getLocale());
	}

}
