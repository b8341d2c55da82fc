package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.component.cache.ICacheInstance;
import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.ChartInstance;
import com.torvevia.visualization.component.graphic.ChartManager;
import com.torvevia.visualization.component.model.IChartSettings;
import com.torvevia.visualization.component.util.UGVCommandParser;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Context in which a <code>ICommand</code> should be executed.
 */
public class CommandContext
{
    
    /**
     * <p>Description: Get the chartInstance from Cache</p> 
     * @return chartInstance from Cache.
     */
    public ChartInstance getChartInstanceFromCache()
    {
        if (ci_ == null)
        {
            ci_ = getChartManager().getChartInstanceFromCache(getToken(), getCacheInstance());
        }
        return ci_;
    }

    /**
     * @return the chart cached under the token, or a new one when none is cached.
     */
    public ChartInstance getOrCreateChartInstance()
    {
        ChartInstance ci = getChartInstanceFromCache();
        return ci == null ? getNewChartInstance() : ci;
    }

    /**
     * <p>Description: Get token from parameters_.</p> 
     * @return token
     */
    public String getToken()
    {
    	// Returns null when there is no parameter map; otherwise the lookup may fall back to
    	// parent contexts.
    	String token = null;
    	if(parameters_ != null)
    	{
    		token = (String) this.getParameter("token");
    		
    	}
    	
    	return token;
    }
    
    /**
     * <p>Description: get chart manager</p> 
     * @return ChartManager
     */
    public ChartManager getChartManager()
    {
        // Walks up the parent chain, and only fails at the root if no manager was set anywhere.
        if (chartManager_ != null)
        {
            return chartManager_;
        }
        else if (parent_ != null)
        {
            return parent_.getChartManager();
        }
        else
        {
            throw new RuntimeException("No Chart Manager defined!");
        }
    }
    
    /**
     * <p>Description: Get the cacheInstance_</p> 
     * @return ICacheInstance
     */
    public ICacheInstance getCacheInstance()
    {
        // Resolved the same way as the chart manager: the nearest ancestor with an instance wins.
        if (cacheInstance_ != null)
        {
            return cacheInstance_;
        }
        else if (parent_ != null)
        {
            return parent_.getCacheInstance();
        }
        else
        {
            throw new RuntimeException("No Cache Instance defined!");
        }
    }
    
    /**
     * <p>Description: set executeAllCommands</p> 
     * @param executeAll : boolean
     */
    public void executeAllCommands(boolean executeAll)
    {
        executeAll_ = executeAll;
    }
    
    /**
     * <p>Description: Create chartInstance</p> 
     * @return ChartInstance
     */
    private ChartInstance createChartInstance()
    {
    	//Set executeAllCommands true.
        this.executeAllCommands(true);
        // Creating an instance forces every later command in this context to run, because the new
        // chart must be built from scratch.
        return this.getChartManager().createChartInstance(getToken(),
                this.getCacheInstance());
    }
    
    /**
     * <p>Description: Execute the command</p> 
     * @param command in the context
     */
    public boolean executeCommand(ICommand command)
    {
    	//If any mandatory parameter is missing from the context, then return false.
        String[] mandatoryParameters = command.getMandatoryParameters();
        // Every mandatory parameter must be found, in this context or an ancestor, before any of
        // the other rules are considered.
        if (mandatoryParameters != null)
        {
            for(int paramIdx=0; paramIdx<mandatoryParameters.length; paramIdx++)
            {
                if(this.getParameter(mandatoryParameters[paramIdx]) == null)
                {
                    return false;
                }
            }
        }
        // Order matters: execute-all first, then the execute lists up the parent chain, then
        // dependencies in this context only.
        if(executeAll_)
        {
            return true;
        }
        if(this.isCommandInExecuteList(command.getName()))
        {
            return true;
        }
        if(this.checkDependency(command))
        {
            return true;
        }
        return false;

    }
    
    /**
     * <p>Description: Assume the execute list is small so the recursive search is OK
     * 	If this CommandContext object's execute list contains this command,
	 * 	return true;
     * 	If not, its parent will check its parent's execute list </p> 
     * @param commandName
     * @return If it contains return true, otherwise false;
     */
    private boolean isCommandInExecuteList(String commandName)
    {
        // Searches this context's list, then each ancestor's. A null list here would throw.
        if(commandToExecute_.contains(commandName))
        {
            return true;
        }
        else if (parent_ != null)
        {
            return parent_.isCommandInExecuteList(commandName);
        }
        else
        {
            return false;
        }        
    }    

    /**
     * <p>Description: Check if the command dependencies are in this CommandContxt</p> 
     * @param command
     * @return If exist return true, otherwise return false;
     */
    private boolean checkDependency(ICommand command)
    {
        // Any single dependency found in this context's own list is enough; parent lists are not
        // searched.
        List<String> commandDependencies = command.getDependencies();
        if(commandDependencies == null) //i.e. command doesn't have dependencies
        {
            return false;
        }
        
        Iterator<String> depIter = commandDependencies.iterator();        
        while(depIter.hasNext())
        {
            if(commandToExecute_.contains(depIter.next()))
            {
                //one dependency is satisfied
                return true;
            }
        }
        //we checked dependencies that was not satisfied
        return false;
        
    }
    
    /**
     * <p>Description: Get the parameters from CommandContext</p> 
     * @param paramName parameter name
     * @return parameter value
     */
    public Object getParameter(String paramName)
    {
    	//Parameter allow to be null
        Object paramValue = parameters_.get(paramName);
        // A null value stored locally is treated as missing, so the parent's value is used
        // instead.
        if (paramValue == null && parent_ != null)
        {
            //Sub Command Application may use the parent command's parameters;
            paramValue = parent_.getParameter(paramName);
        }
        return paramValue;
    }
    
    /**
     * <p>Description: Get immutable parameters map</p> 
     * @return parameters_
     */
    public Map<String, Object> getParameters()
    {
        // This is a read-only view, not a copy, so later setParameter calls show through it.
        return Collections.unmodifiableMap(parameters_);
    }
    
    /**
     * <p>Description: Get mutable parameters map</p> 
     * @return parameters_
     */
    public Map<String, Object> getParametersByRef()
    {
    	// Created lazily, so setParameter works on a context built without create().
    	if (parameters_ == null)
    	{
    		parameters_ = new HashMap<String, Object>();
    	}
        return parameters_;
    }
    
    
    /**
     * <p>Description: get the settings map from parameters map</p> 
     * @return a copy of the settings map
     */
    public Map<String, String> getSettings()
    {
    	// Parsed once from the "settings" XML parameter and cached. Later changes to that
    	// parameter are not seen unless setSettings is called.
    	if(settings_ == null)
    	{
    		//Get settings object.
    		Object o = parameters_.get("settings");
    		// No settings parameter gives null, and the result is not cached, so it is checked
    		// again next time.
    		if(o == null)
    			return null;
    		
    		try
    		{	
    			XmlReader xmlReader = new XmlReader(new StringReader((String)o));
    			xmlReader.readToStartElement(null, "settings");
    			settings_ = UGVCommandParser.parseMap2(xmlReader);
    		}
    		catch(XmlException e)
    		{
    			//Empty Map.
    			settings_ = new HashMap<String, String>();
    		}
    	}
    	
    	// Callers get a copy, so changing it leaves the cached map untouched.
    	return settings_ == null ? null : new HashMap< String, String>(settings_);
    }
    
    /**
     * <p>Description: Retrieve CVOMDataHolder ref from the chart manager.</p> 
     * @param dataToken is CVOMDataHolder's token
     * @return DataHolder
     */
    public CVOMDataHolder retrieveDataset(String dataToken)
    {
        return this.getChartManager().getDataset(dataToken, getCacheInstance());
    }

    
    /**
     * <p>Description: Get the ChartInstance</p> 
     * @return ChartInstance
     */
    public ChartInstance getChartInstance()
    {
        return ci_;
    }
    
    public ChartInstance getNewChartInstance()
    {
     
        // Replaces the current instance and turns on execute-all as a side effect.
        ci_ = createChartInstance();
    
        return ci_;
    }
    
    public IChartSettings getSettings(String settingsToken)
    {
        return this.getChartManager().getSettings(settingsToken, getCacheInstance());
    }
    
    /**
     * <p>Description: set commandType to Command</p> 
     * @param commandType command's name
     */
    public void setCommand(String commandType)
    {
        // Resolves the name through ActionFactory; a MacroCommand also gets an empty sub-command
        // list.
        setCommand(ActionFactory.getAction(commandType));
    }
    
    /**
     * <p>Description: set command for CommandContext</p> 
     * @param command
     */
    private void setCommand(ICommand command)
    {
        command_ = command;
        if(command_ instanceof MacroCommand)
        {
            subCommands_ = new LinkedList<ICommand>();
        }
    }
    
    /**
     * <p>Description: Get the command</p> 
     * @return command
     */
    private ICommand getCommand()
    {
        return command_;
    }
    
    /**
     * <p>Description: Set the result</p> 
     * @param res
     */
    public void setResult(IResult res)
    {
        result_ = res;
    }
    
    /**
     * <p>Description: Execute the ICommand</p> 
     * @return IResult
     */
    public IResult execute()
    {
        result_ = null;
        if (command_ == null)
        {
            throw new RuntimeException("Unknown command");
        }
        // The command must call setResult on this context; otherwise execution fails.
        command_.execute(this);
        if(result_ == null)
        {
            throw new RuntimeException("No result generated");
        }
        return result_;
    }
    
    /**
     * <p>Description: Set the list of actions to execute</p> 
     * @param actions
     */
    public void setActionList(List<String> actions)
    {
        commandToExecute_ = actions;
             
    }
    
    /**
     * <p>Description: Set a mutable settings map</p> 
     * @param settings
     */
    public void setSettings(Map<String, String> settings)
    {
        settings_ = settings;
    }
    
    /**
     * <p>Description: Attach this context to a parent context whose command
     *     must be a macro command.</p> 
     * @param parentContext
     */
    public void setParent(CommandContext parentContext)
    {
        // Needs this context's command set first, because it is registered in the parent's
        // sub-command list.
        ICommand parentCommand = parentContext.getCommand();
        if( !(parentCommand instanceof MacroCommand) )
        {
            throw new RuntimeException(parentCommand.getName() + " is not a macro!");
        }
        // Adds both the command and this context to the parent, so sub-commands and children stay
        // in the same order.
        parentContext.addCommand(this.getCommand());
        parent_ = parentContext;
        parentContext.addChild(this);
    }

    /**
     * <p>Description: Add command</p> 
     * @param command
     */
    private void addCommand(ICommand command)
    {
        if(subCommands_ == null)
        {
            subCommands_ = new LinkedList<ICommand>();
        }
        subCommands_.add(command);
    }
    
    /**
     * <p>Description: Add CommandContext to be its child</p> 
     * @param context
     */
    private void addChild(CommandContext context)
    {
        if(childList_ == null)
        {
            childList_ = new LinkedList<CommandContext>();
        }
        childList_.add(context);
    }
    
    /**
     * <p>Description: Set the ChartManager</p> 
     * @param chartManager
     */
    public void setChartManager(ChartManager chartManager)
    {
        chartManager_ = chartManager;
    }
    
    public void setFormatFactoryClass(Class<? extends IFormatFactory> formatFactoryClass)
    {
        //TODO : not implemented
    }
    
    /**
     * <p>Description: Set the CacheInstance</p> 
     * @param cacheInstance
     */
    public void setCacheInstance(ICacheInstance cacheInstance)
    {
        cacheInstance_ = cacheInstance;
        
    }
    
    /**
     * <p>Description: Get the next child commandContext, if no child return null.</p> 
     * @return CommandContext
     */
    public CommandContext nextSubContext()
    {
        // One shared iterator per context: each call moves forward, and once it is used up it
        // keeps returning null. Children added after the first call are not covered.
        if(childList_ == null)
        {
            return null;
        }
        if(childIterator_ == null)
        {
            childIterator_ = childList_.iterator();
        }
        if(!childIterator_.hasNext())
        {
            return null;
        }
        return childIterator_.next();
    }
    
    /**
     * <p>Description: Get id in commandContex's parameters map</p> 
     * @return id
     */
    public String getId()
    {
    	String id = null;
    	if(parameters_ != null)
    	{
    		id = (String) this.parameters_.get("id");
    	}
        return id;
    }

    /**
     * <p>Description: Get subCommands_ list</p> 
     * @return subCommands_
     */
    public List<ICommand> getSubCommands()
    {
		return subCommands_;
	}

    /**
     * <p>Description: Factory method, create CommandContext with command, execute list
     * 		and params</p> 
     * @param command
     * @param actions
     * @param parameters 
     * @return CommandContext
     */
    public static CommandContext create(ICommand command, List<String> actions,
    		CommandParameters parameters)
    {
    	CommandContext commandCtxt = new CommandContext();
    	commandCtxt.setCommand(command);
    	commandCtxt.setActionList(actions);
    	// Copies the parameters so the context can change them without touching the source map.
    	commandCtxt.parameters_ = new HashMap<String, Object>(parameters.getMap());
    	
    	return commandCtxt;
    }
    
    /**
     * <p>Description: Get visualizationClient from chartManager</p> 
     * @return VisualizationClient
     */
	public VisualizationClient getVisualizationClient()
	{
		return this.getChartManager().getVisualizationClient();
	}
	
	 /**
	 * <p>Description: get Locale from chartManager</p> 
	 * @return Locale
	 */
	 public Locale getLocale()
	 {
	 	return this.getChartManager().getLocale();
	 }
	 
	 
	 /**
	  * Uses a null locale argument for the engine lookup.
	  */
	 @Deprecated
	 /**
     * <p>Description: get LocalizedEngine from chartManager.</p> 
     * @return LocalizedEngine
     */
     public LocalizedEngine getLocalizedEngine()
     {
         return this.getChartManager().getLocalizedEngine(null);
     }
	
	 void setCurrentFilterInfos(FilterInfo[] filterInfoList)
	 {
	 	 currentFilterInfos_ = filterInfoList;
	 }
	 
	 FilterInfo[] getCurrentFilterInfos()
	 {
	 	 return currentFilterInfos_;
	 }
	 
	 /**
     * <p>Description:setParameter</p> 
     * @param param
     * @param value
     */
    public void setParameter(String param, Object value)
    {
    	
    	// Makes sure the map exists before the put.
    	getParametersByRef();
    	parameters_.put(param, value);
    	// Also sets the value on the parent when the parent has none (which also checks the
    	// parent's ancestors), so sibling contexts can read values set by a sub-command.
    	if( (parent_ != null) && (parent_.getParameter(param) == null) )
    		parent_.setParameter(param, value);
    }
    
    /**
     * <p>Description: return the result</p> 
     * @return result
     */
    IResult getResult()
    {
    	return this.result_;
    }
	
	
	//chartInstance from Cache
    private ChartInstance ci_;

	//execute command array.
	private List<String> commandToExecute_;
	
	//Execute all commands switcher.
	private boolean executeAll_;

    //Mutable parameter Map.
	private Map<String, Object> parameters_;
	
	//Settings Map.
	private Map<String, String> settings_;
	
	//Parent CommandContext, used for getParameter and lookups
	private CommandContext parent_;

	//Chart Manager.
	private ChartManager chartManager_;

	//Cache Instance
	private ICacheInstance cacheInstance_;
	
	//Command Logical Object
	private ICommand command_;
	
	//Child contexts of this command context (if this command is
	//a macrocommand). Is null when no child was added
	private List<CommandContext> childList_;
	
	/**
	 * Created on the first nextSubContext call and never reset.
	 */
	private Iterator<CommandContext> childIterator_;
	
	//Commands contained in this command.
	private List<ICommand> subCommands_;
	
	private FilterInfo[] currentFilterInfos_;
	
	//Result
	private IResult result_;
}
