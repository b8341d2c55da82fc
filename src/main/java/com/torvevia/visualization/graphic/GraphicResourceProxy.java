/*
 * Resolves a stored resource ID to the visualization object of a graphic resource, looked up in
 * the graphic's resource set at resolve time. The proxy is written to XML as "id;type", where type
 * is the integer of a legacy resource type or the literal "null". A non-null legacy type makes
 * lookup go by that type instead of by the proxy's object type.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.graphic.resource.GraphicResource;
import com.torvevia.visualization.graphic.resource.GraphicResourceType;

/**
 * Proxy to a graphic resource. This proxy is resolved by accessing the graphic resources 
 * of the graphic.
 *
 */
public class GraphicResourceProxy extends VisuObjectProxy
{
	private static final ILogger LOGGER = LoggerManager.getLogger(GraphicResourceProxy.class);
	
	private final String resourceID_;
	@Deprecated
	private final GraphicResourceType resourceType_;
	
	public GraphicResourceProxy(final VisuObjectType type, final String resourceID)
	{
		this(type, resourceID, null);
	}
	
	@Deprecated GraphicResourceProxy(final VisuObjectType type, final String resourceID, final GraphicResourceType resourceType)
	{
		super(VisuObjectProxyType.RESOURCE, type);
		
		resourceID_ = resourceID;
		resourceType_ = resourceType;
	}
	
	static GraphicResourceProxy createFromXml(final VisuObjectType valueType, final String xmlValue)
	{		
		final String[] values = VisuObject.stringToArray(xmlValue, true);
		
		// Expects the ID at index 0 and the type field at index 1, as getImplXmlValue writes them;
		// fewer fields throw ArrayIndexOutOfBoundsException, and a type that is not an integer or
		// "null" throws NumberFormatException.
		final String intType = values[1];
		final GraphicResourceType grt = intType.equals("null") ? null : GraphicResourceType.valueOf(Integer.parseInt(intType));
		return new GraphicResourceProxy(valueType, values[0], grt);
	}

	@Override VisuObject doResolve(final IGraphic graphic)
	{
		final GraphicResource gr = (resourceType_ == null) ? 
				graphic.getObjectManager().getGraphicResources().getResource(getObjectType(), resourceID_) : 
				getLegacyResource(graphic);
				
		// An unmapped ID is logged and resolves to null instead of throwing, so callers must
		// handle a null result.
		if(gr == null)
		{
			// Unmapped resource: return null
			LOGGER.info("The ID '" + resourceID_ + "' is not mapped to any graphic resource, return null.");
			return null;
		}
		
		return gr.getVisuObject();
	}
	
	@Deprecated private GraphicResource getLegacyResource(final IGraphic graphic)
	{
		return graphic.getObjectManager().getGraphicResources().getResource(resourceType_, resourceID_);
	}

	@Override String getImplXmlValue()
	{
		// For example, ID "bg" with no legacy type gives "bg;null", which createFromXml parses
		// back to a proxy with a null type.
		return resourceID_ + ';' + ((resourceType_ == null) ? "null" : String.valueOf(resourceType_.value()));
	}
	
	public String getResourceID()
	{
		return resourceID_;
	}
}
