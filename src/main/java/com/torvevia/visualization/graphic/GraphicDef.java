package com.torvevia.visualization.graphic;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.ProviderDescription;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLGraphic;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The graphic definition built from its XML description. Its regions and styles are added by
 * PublicGraphicDef.
 */
public class GraphicDef extends GraphicDefNode {
	
    // Fields definitions
    /**
     * Provider that owns this definition. Its ID prefixes the graphic and default public graphic
     * IDs.
     */
    private final ProviderDescription providerDescription_;
    private final String feedId_;
    private final String defaultPublicGraphicId_;
    /** Output types (OutputType mask) this graphic can be rendered to. */
    private final int outputTypes_;

    /**
     * Builds the root definition node.
     * @param xmlGraphic the XML graphic
     * @param childrenCount the number of regions and styles of the graphic
     * @param provDescription the provider of the graphic
     * @param localizator the localizator of the provider
     * @param legacyLocale the locale used when none is given
     * @param outputTypes the compatible output types
     */
    public GraphicDef(XMLGraphic xmlGraphic, int childrenCount, ProviderDescription provDescription, Localizator localizator, Locale legacyLocale, int outputTypes) {
		super(xmlGraphic.m_a_Id, xmlGraphic.m_a_Name, xmlGraphic.m_a_Description,
			null, null, IGraphicDefNode.GraphicDefNodeType.GRAPHIC, childrenCount, localizator, legacyLocale);
		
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
		outputTypes_ = outputTypes;
	}

    /**
     * Copy with other output types and provider.
     * @param gd the definition to copy
     * @param outputTypes the compatible output types
     * @param provDescription the provider of the copy
     */
    public GraphicDef(GraphicDef gd, int outputTypes, ProviderDescription provDescription) {
    	super(gd);
    	providerDescription_ = provDescription;
    	feedId_ = gd.feedId_;
    	defaultPublicGraphicId_ = gd.defaultPublicGraphicId_;
    	outputTypes_ = outputTypes;
    }

    /**
     * Copy with another legacy locale and provider.
     * @param gd the definition to copy
     * @param newLegacyLocale the locale used when none is given
     * @param provDescription the provider of the copy
     */
    public GraphicDef(GraphicDef gd, Locale newLegacyLocale, ProviderDescription provDescription) {
    	super(gd, newLegacyLocale, null, null);
    	providerDescription_ = provDescription;
    	feedId_ = gd.feedId_;
    	defaultPublicGraphicId_ = gd.defaultPublicGraphicId_;
    	outputTypes_ = gd.outputTypes_;
    }

	/**
	 * Returns the region children held by the node base class.
	 */
	public RegionDef[] getRegions() {
		ArrayList<RegionDef> regionsList = getRegionsList();
		return regionsList.toArray(new RegionDef[regionsList.size()]);
	}

	public RegionDef getRegion(String id) {
		return (RegionDef) getNode(id, IGraphicDefNode.GraphicDefNodeType.REGION);
	}

	/**
	 * @param id the id of a style
	 * @return the style definition, or null
	 */
	public StyleDef getStyle(String id) {
		return (StyleDef) getNode(id, IGraphicDefNode.GraphicDefNodeType.STYLE);
	}

	/**
	 * @return the providerDescription.
	 */
	public ProviderDescription getProviderDescription() {
		return providerDescription_;
	}

	/**
	 * @return the output types (OutputType mask) of the graphic.
	 */
	public int getAvailableOutputTypes() {
		return outputTypes_;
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

	/**
	 * @return the XML form of the graphic definition
	 */
	public XMLGraphic getXMLDelegate() {
		XMLGraphic xmlGraphic = new XMLGraphic();
		xmlGraphic.m_a_Id = getId();
		xmlGraphic.m_a_Name = getName();
		return xmlGraphic;
	}

	/**
	 * @param filter the property filter
	 * @return the settings tree of the graphic definition
	 */
	public SettingsTree getTree(PropertyFilter filter) {
		return new GraphicTree(this, filter);
	}
}
