package com.torvevia.visualization.graphic;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.ProviderDescription;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLLayer;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPublicGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * The graphic definition built from its XML description.
 */
public class GraphicDef extends GraphicDefNode {
	
    // Fields definitions
    private boolean multiLayer_;
    /**
     * Provider that owns this definition. Its ID prefixes the graphic and default public graphic
     * IDs.
     */
    private ProviderDescription providerDescription_;
    private String feedId_;
    private String defaultPublicGraphicId_;
    private Vector<PublicGraphicDef> publicGraphicList_;

    /**
     * Builds the root definition node: one root region, then the layers in XML order, then the
     * public graphics.
     */
    public GraphicDef(XMLGraphic xmlGraphic, ProviderDescription provDescription, LocalizedEngine.Localizator localizator, XMLVisualizationLibrary visuLibrary) {
		super(xmlGraphic.m_a_Id,
			localizator.getValue(xmlGraphic.m_a_Name),
			localizator.getValue(xmlGraphic.m_a_Description),
			null, null, IGraphicDefNode.GraphicDefNodeType.GRAPHIC);
		
		publicGraphicList_ = new Vector<PublicGraphicDef>();
		this.providerDescription_ = provDescription;
		// The XML ID is qualified with the provider ID, e.g. provider "p" and graphic "bar" give
		// "p/bar", and it is used as both ID and UID.
		String id = providerDescription_.getId() + "/" + xmlGraphic.m_a_Id;
		setId(id);
		setUid(id);
		
		feedId_ = xmlGraphic.m_a_DataFeedDefinitionId;
		// Qualified the same way as the graphic ID so it matches the public graphic IDs that the
		// provider looks up.
		defaultPublicGraphicId_ = provDescription.getId() + "/" + xmlGraphic.m_a_DefaultPublicGraphicId;
		
		// Create children ///////////////////////////////////////////////////////
		RegionDef region = new RegionDef(xmlGraphic.m_Region, this, this, localizator, visuLibrary);
		addChild(region);	
		
		// Layers 
		for (int i = 0; i < xmlGraphic.m_list_Layer.size(); i++) {			
			XMLLayer xmlLayer = (XMLLayer)xmlGraphic.m_list_Layer.get(i);
			LayerDef layer = new LayerDef(xmlLayer, this, localizator, visuLibrary);
			addChild(layer);	
		}
		
		// public graphic 
		Iterator it = xmlGraphic.m_list_PublicGraphic.iterator();  
		while(it.hasNext()) {
			XMLPublicGraphic xmlPublicGraphic = (XMLPublicGraphic)it.next();
			PublicGraphicDef publicGraphic = new PublicGraphicDef(xmlPublicGraphic, this, localizator);
			publicGraphicList_.add(publicGraphic);
			
		}
	}

	/**
	 * multiLayer_ is never assigned in this class, so it stays false unless set elsewhere.
	 */
	public boolean isMultiLayer() {
		return multiLayer_;
	}

	/**
	 * Returns the region children held by the node base class.
	 */
	public RegionDef[] getRegions() {
		RegionDef regions[] = null;
		ArrayList regionsList = getChildren(IGraphicDefNode.GraphicDefNodeType.REGION);
		regions = new RegionDef[regionsList.size()];
		regionsList.toArray(regions);
		return regions;
	}

	public RegionDef getRegion(String id) {
		return (RegionDef) getNode(id, IGraphicDefNode.GraphicDefNodeType.REGION);
	}

	public LayerDef[] getLayers() {
		LayerDef layers[] = null;
		ArrayList layersList = getChildren(IGraphicDefNode.GraphicDefNodeType.LAYER);
		layers = new LayerDef[layersList.size()];
		layersList.toArray(layers);
		return layers;
	}

	public LayerDef getLayer(String id) {
		return (LayerDef) getNode(id, IGraphicDefNode.GraphicDefNodeType.LAYER);
	}

	/**
	 * @return the providerDescription.
	 */
	public ProviderDescription getProviderDescription() {
		return providerDescription_;
	}

	
	/**
	 * @return the feedId.
	 */
	public String getFeedId() {
		return feedId_;
	}

	
	/**
	 * @return the defaultPublicGraphicId.
	 */
	public String getDefaultPublicGraphicId() {
		return defaultPublicGraphicId_;
	}

	
	/**
	 * @return the publicGraphicList.
	 */
	public Collection getPublicGraphics() {
		return publicGraphicList_;
	}	

	/**
	 * @param id the id of a dynamic RegionDef.
	 * @return the region.
	 * @exception VisualizationRuntimeException if the region doesn't exist or is not a dynamic region
	 */
	public RegionDef getDynamicRegion(String id) {
		// A missing ID and a non-dynamic region both throw the same error; null is never returned.
		RegionDef region = getRegion(id);
		if ((region != null) && (region.getType() == RegionDefType.DYNAMIC)) {
			return region;
		} else {
			throw new VisualizationRuntimeException("VIZ_00037_ERR_ID_____ID_____DOESN_", new Object[] {id}); //$NON-NLS-1$
		}
	}
}
