package com.torvevia.visualization.rendering.formats;

import com.torvevia.visualization.rendering.Plugin;

/**
 * Plugin for creating proper html embed contents for Macromedia Flash
 * rendering.
 * 
 *  
 */
public class FlashPlugin extends Plugin 
{
	/**
	 * constructor for Flash Embed object tag
	 */
	public FlashPlugin() 
	{
		// The name must be set first, since the superclass constructor only records the name.
		super("FLASH");
		
		setClassid("clsid:D27CDB6E-AE6D-11cf-96B8-444553540000");
		setCodebase("http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=6,0,40,0");
		// addParameter replaces by name, so later calls with "quality" or "bgcolor" override these
		// defaults without duplicating them.
		addParameter(new Parameter("quality", "high"));
		addParameter(new Parameter("bgcolor", "#FFFFFF"));		
			
		setType("application/x-shockwave-flash");
		setPage("http://www.macromedia.com/go/getflashplayer");
	}
	/**
	 * A List of PARAM and EMBED tags
	 * @return HMTL String
	 */	
	public String getHTMLObjectBlock()
	{
		StringBuffer strBuffer = new StringBuffer("<OBJECT classid=\"");
		strBuffer.append(getClassid());
		// The OBJECT attributes end with CRLF while the PARAM lines end with plain LF.
		strBuffer.append("\"\r\ncodebase=\"");
		strBuffer.append(getCodebase());
		strBuffer.append("\"\r\nWIDTH=\"");
		strBuffer.append(getWidth());
		strBuffer.append("\" HEIGHT=\"");
		strBuffer.append(getHeight());
		strBuffer.append("\" id=\"");
		strBuffer.append(getId());
		strBuffer.append("\">\n");
		Parameter[] parameters = getParameters();
		for(int i = 0; i < parameters.length ; i++){
			strBuffer.append("<PARAM NAME=");
			strBuffer.append(parameters[i].getName());
			strBuffer.append(" VALUE=\"");
			strBuffer.append(parameters[i].getValue());
			strBuffer.append("\">\n");
		}
		strBuffer.append("<EMBED src=\"");
		// "movie" is null until setMovie is called, and "FlashVars" is null until
		// setDynamicDataRetrievalURL is called; StringBuffer then writes the text "null".
		strBuffer.append(getParameterValue("movie"));
		// The EMBED quality and bgcolor are fixed literals, so changing the PARAM values does not
		// change them.
		strBuffer.append("\" quality=high bgcolor=#FFFFFF WIDTH=\"");
		strBuffer.append(getWidth());
		strBuffer.append("\"  HEIGHT=\"");
		strBuffer.append(getHeight());
		strBuffer.append("\"\nFlashVars=\"");
		strBuffer.append(getParameterValue("FlashVars"));
		strBuffer.append("\"\nNAME=\"");
		strBuffer.append(getId());
		strBuffer.append("\" ALIGN=\"\" TYPE=\"");
		strBuffer.append(getType());
		strBuffer.append("\"\nPLUGINSPAGE=\"");
		strBuffer.append(getPage());
		strBuffer.append("\">");		
		strBuffer.append("\n</EMBED>\n</OBJECT>");
		return strBuffer.toString();
	}
	
	/**
	 * set the name of the swf to use.
	 * @param swfName the name of the swf to use.
	 */
	public void setMovie(String swfName){
		String resourcesURL = getResourcesURL();
		StringBuffer strBuffer = new StringBuffer();
		// With no resources URL set, the movie path is just swfName; setResourcesURL must be
		// called first for the prefix to apply.
		if(resourcesURL != null){
			strBuffer.append(resourcesURL);
		}
		strBuffer.append(swfName);
		addParameter(new Parameter("movie", strBuffer.toString()));
	}
	
	/**
	 * Set the URL to fetch dynamic XML data
	 * @param ddrurl the DynamicDataRetrievalURL for Flash
	 */
	public void setDynamicDataRetrievalURL(String ddrurl)
	{
		super.setDynamicDataRetrievalURL(ddrurl);
		//add the FlashVars
		StringBuffer strBuffer = new StringBuffer("DataURL=%3Cdata%3E%3Crow%3E%3Ccolumn%3E");
		if (ddrurl != null)
		{
			strBuffer.append(ddrurl);
		}
		else
		{
			// With a null URL the fallback file name is used; the superclass still stores null.
			strBuffer.append("default.xml");
		}
		strBuffer.append("%3C%2Fcolumn%3E%3C%2Frow%3E%3C%2Fdata%3E");
		addParameter(new Parameter("FlashVars", strBuffer.toString())); 
		
	}
}
