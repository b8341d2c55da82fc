package com.torvevia.visualization.rendering;

import java.util.ArrayList;

/**
 * Plugin is an configuration template for easily creation of html strings to be
 * outputed on output html pages. It provides the default values for specific
 * types of embed objects, such as Flash, SVG, AXAML etc..
 * 
 *  
 */
public abstract class Plugin 
{

	private String classid_;
	private String codebase_;
    private int width_; 
    private int height_;
    private String id_;	
	private String name_;
    /**
     * Parameters keep insertion order, and addParameter keeps names unique, so each name appears
     * at most once.
     */
    private ArrayList parameters_ = new ArrayList();
    private String resourcesURL_; 
    private String dynamicDataRetrievalURL_;
    private String type_;
    private String page_;
    
    /**
     * return the page associated with this plugin
     * @return page
     */
    public String getPage(){
    	return page_;
    }
    /**
     * Set the page associated with this plugin
     * @param page the page for this plugin
     */
    protected void setPage(String page){
    	page_ = page;
    }
    /**
     * Return the type of this plugin
     * @return type
     */
    public String getType(){
    	return type_;
    }
    /**
     * Set the plugin type.
     * @param type the plugin type
     */
    protected void setType(String type){
    	type_ = type;
    }
	
	/**
	 * Constructor for creating a plugin.
	 * @param name the plugin name
	 */
	protected Plugin(String name)
	{
		// Only the name is set; every other field stays null or 0 until a subclass or caller sets
		// it.
		setName(name);
	}
	/**
	 * access to the classid
	 * @return the classid for this object tag
	 */
	public String getClassid() {
		return classid_;
	}
	/**
	 * define classid for a given object
	 * @param classid the classid for this object tag
	 */
	protected void setClassid(String classid) {
		this.classid_ = classid;
	}
	/**
	 * accesst the codebase
	 * @return the codebase
	 */
	public String getCodebase() {
		return codebase_;
	}
	/**
	 * define codebase for the given object
	 * @param codebase the codebase
	 */
	protected void setCodebase(String codebase) {
		this.codebase_ = codebase;
	}
	/**
	 * Access height for the embed object tag
	 * @return the height for the embed object tag
	 */
	public int getHeight() {
		return height_;
	}
	/**
	 * set height for the embed object tag
	 * @param height the height for the embed object tag
	 */
	public void setHeight(int height) {
		this.height_ = height;
	}
	/**
	 * Access id for the embed object tag
	 * @return the id for the embed object tag
	 */
	public String getId() {
		return id_;
	}
	/**
	 * set id for the embed object tag
	 * @param id the name for the embed object tag
	 */
	public void setId(String id) {
		this.id_ = id;
	}
	/**
	 * Access name for the embed object tag
	 * @return the name for the embed object tag
	 */
	public String getName() {
		return name_;
	}
	
	/**
	 * set name for the embed object tag
	 * @param name the name for the embed object tag
	 */
	protected void setName(String name) {
		this.name_ = name;
	}
	/**
	 * Access width for the embed object tag
	 * @return the width for the embed object tag
	 */
	public int getWidth() {
		return width_;
	}
	
	/**
	 * set width for the embed object tag
	 * @param width the width for the embed object tag
	 */
	public void setWidth(int width) {
		this.width_ = width;
	}
	
	/**
	 * Embedded object param variable name and value.
	 *
	 */
	public class Parameter{
		private String name_;
		private String value_;
		/**
		 * Constructor for Parameter.
		 * @param name parameter name
		 * @param value parameter value
		 */
		public Parameter(String name, String value){
			setName(name);
			setValue(value);
		}
		
		/**
		 * Returns Parameter Name.
		 * @return Parameter Name
		 */
		public String getName() {
			return name_;
		}
		
		/**
		 * Parameter Name Setter.
		 * @param name Parameter Name
		 */
		public void setName(String name) {
			this.name_ = name;
		}
		
		/**
		 * Return Parameter Value
		 * @return Parameter Value
		 */
		public String getValue() {
			return value_;
		}
		
		/**
		 * Set Parameter Value
		 * @param value Paramter value.
		 */
		public void setValue(String value) {
			this.value_ = value;
		}
	}
	
		
	/**
	 * Add a parameter to the parameters List.
	 * @param p parameter to add to list
	 */
	protected void addParameter(Parameter p){
		// A linear scan; each add costs one pass over the list, which is fine for a handful of tag
		// parameters.
		for(int i = 0; i < parameters_.size(); i++){
			Parameter param = (Parameter) parameters_.get(i);
			// A parameter with a null name would throw here, since equals is called on the stored
			// name; p itself must not be null.
			if(param!= null && param.getName().equals(p.getName())){
				// The existing entry is updated in place, so it keeps its original position.
				// Adding "bgcolor" twice leaves one entry holding the latest value.
				param.setValue(p.getValue());
				return;
			}
		}
		// if we get here, parameter was not found, add it..
		parameters_.add(p);
	}
	
	/**
	 * Return all parameters
	 * @return all parameters
	 */
	public Parameter[] getParameters(){
		// A new array each call; the Parameter objects inside are shared, so setValue on them
		// changes the stored values.
		return (Parameter[])parameters_.toArray(new Parameter[0]);
	}
	/**
	 * access to parameter value
	 * @param paramName parameter mapping
	 * @return parameter value
	 */
	public String getParameterValue(String paramName){
		for(int i = 0; i < parameters_.size(); i++){
			Parameter param = (Parameter) parameters_.get(i);
			// Name matching is case sensitive: "movie" and "Movie" are different parameters.
			if(param!= null && param.getName().equals(paramName)){
				return param.getValue();
			}
		}
		//parameter not found, pass NULL
		return null;
	}
	
	/**
	 * A List of PARAM and EMBED tags
	 * @return HMTL String for embed tag.
	 */	
	public abstract String getHTMLObjectBlock();
	
	/**
	 * Return the URL for Dynamic Data Retrieval
	 * @return DynamicDataRetrievalURL
	 */
	protected String getDynamicDataRetrievalURL() {
		return dynamicDataRetrievalURL_;
	}
	
	/**
	 * Set DynamicDataRetrievalURL
	 * @param DynamicDataRetrievalURL
	 */
	public void setDynamicDataRetrievalURL(String DynamicDataRetrievalURL) 
	{
		this.dynamicDataRetrievalURL_ = DynamicDataRetrievalURL;
	}
	/**
	 * Return the Resource Base URL
	 * @return ResourcesURL
	 */
	protected String getResourcesURL() {
		return resourcesURL_;
	}
	/**
	 * Set the Resource Base URL
	 * @param resourcesURL
	 */
	public void setResourcesURL(String resourcesURL) 
	{
		this.resourcesURL_ = resourcesURL;
	}
}
