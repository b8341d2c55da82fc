package com.torvevia.visualization.rendering.formats;

import com.torvevia.visualization.rendering.Plugin;

/**
 * Plugin for creating proper html embed contents for SVG
 * rendering.
 * 
 *  
 */
public class SVGPlugin extends Plugin 
{
	/**
	 * constructor for SVG Embed object tag
	 */
	public SVGPlugin()
	{
		// No classid or codebase is set, and getHTMLObjectBlock does not use them.
		super("SVG");
		setType("image/svg+xml");
		setPage("http://www.adobe.com/svg/viewer/install/");
	}
	
	/**
	 * A List of PARAM and EMBED tags
	 * @return HMTL String
	 */	
	public String getHTMLObjectBlock()
	{
		StringBuffer strBuffer = new StringBuffer("<embed src=\"");
		// The embed source is the dynamic data URL; if it was never set, the text "null" is
		// written.
		strBuffer.append(getDynamicDataRetrievalURL());
		strBuffer.append("\"\r\ntype=\"");
		strBuffer.append(getType());
		strBuffer.append("\"\r\npluginspace=\"");
		strBuffer.append(getPage());
		strBuffer.append("\"\r\nWIDTH=\"");
		strBuffer.append(getWidth());
		strBuffer.append("\"\r\nHEIGHT=\"");
		strBuffer.append(getHeight());
        strBuffer.append("\"\r\nname=\"");
        strBuffer.append(getName());
        strBuffer.append("\"></embed>\n");
        return strBuffer.toString();
	}
}
