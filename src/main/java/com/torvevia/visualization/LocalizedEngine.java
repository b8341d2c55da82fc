package com.torvevia.visualization;

import com.torvevia.visualization.common.exceptions.SerializationException;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.resource.GraphicResources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Localized engine allows to create graphic instances attached to the locale. It stands on a
 * client: it shows the client's providers with the texts of its locale.
 */
public class LocalizedEngine {

	private final Locale locale_;

	private final VisualizationClient client_;

	/** The client's providers, in this engine's locale, by id. */
	private final Map<String, ProviderDescription> providers_ = new LinkedHashMap<String, ProviderDescription>();

	private VisuFont defaultFont_;

	LocalizedEngine(VisualizationClient client, Locale locale) {
		locale_ = locale;
		client_ = client;
		for (ProviderDescription pd : client.getProviders().values()) {
			providers_.put(pd.getId(), new ProviderDescription(pd, locale));
		}
	}

	/**
	 * get the Locale of this engine
	 */
	public Locale getLocale() {
		return locale_;
	}

	/**
	 * @return the client this engine stands on
	 */
	public VisualizationClient getVisualizationClient() {
		return client_;
	}

	/**
	 * Get the definitions of all available providers.
	 */
	public ProviderDescription[] getProviders() {
		return providers_.values().toArray(new ProviderDescription[providers_.size()]);
	}

	Collection<ProviderDescription> getProvidersCollection() {
		return providers_.values();
	}

	ProviderDescription getProvider(String id) {
		return id == null ? null : providers_.get(id);
	}

	/**
	 * Get the definition of all available graphic types.
	 */
	public GraphicDescription[] getGraphics() {
		List<GraphicDescription> list = new ArrayList<GraphicDescription>();
		for (ProviderDescription prov : providers_.values()) {
			list.addAll(prov.getGraphicDescriptionList());
		}
		return list.toArray(new GraphicDescription[list.size()]);
	}

	/**
	 * Get the definition of all available DataFeedDefinitions
	 */
	public DataFeedDefinition[] getDataFeedSpecifications() {
		List<DataFeedDefinition> list = new ArrayList<DataFeedDefinition>();
		for (ProviderDescription prov : providers_.values()) {
			for (DataFeedDefinition dfd : prov.getDataFeedSpecifications()) {
				list.add(dfd);
			}
		}
		return list.toArray(new DataFeedDefinition[list.size()]);
	}

	/**
	 * Create a GraphicInstance.
	 */
	public GraphicInstance getGraphicInstance(DataDescriptor dataDescriptor) {
		GraphicInstance graphicInstance = new GraphicInstance(this);
		graphicInstance.setDataDescriptor(dataDescriptor);
		return graphicInstance;
	}

	/**
	 * Create a GraphicInstance  using a serialized stream.
	 */
	public GraphicInstance getGraphicInstance(InputStream serializedStream)
			throws SerializationException {
		GraphicInstance graphicInstance = new GraphicInstance(this);
		graphicInstance.init(serializedStream);
		return graphicInstance;
	}
	
	/**
	 * Create a GraphicInstance  using a publicGraphicId name.
	 */
	public GraphicInstance getGraphicInstance(String publicGraphicId) {
		GraphicInstance graphicInstance = new GraphicInstance(this);
		// turnTo runs before the instance is returned, so an unknown id fails here, not later.
		graphicInstance.turnTo(publicGraphicId);
		return graphicInstance;
	}

	/**
	 * Create a GraphicInstance using a graphicDescription.
	 */
	public GraphicInstance getGraphicInstance(GraphicDescription graphicDescription) {
		GraphicInstance graphicInstance = new GraphicInstance(this);
		graphicInstance.turnTo(graphicDescription.getId());
		return graphicInstance;
	}

	/**
	 * @param publicGraphicId a public graphic id
	 * @return the public graphic in this engine's locale, or null when unknown
	 */
	PublicGraphicDef getPublicGraphic(String publicGraphicId) {
		for (ProviderDescription prov : providers_.values()) {
			GraphicDescription gd = prov.getGraphicDescription(publicGraphicId);
			if (gd != null) {
				return gd.getPublicGraphic();
			}
		}
		return null;
	}
	
	public GraphicResources getResources() {
		return client_.getResources();
	}

	public IFormatFactory getFormatFactory() {
		return client_.getDefaultFormatFactory();
	}

	/**
	 * get the default font 
	 */
	public VisuFont getDefaultFont() {
		return defaultFont_;
	}

	/**
	 * set the default font 
	 */
	public void setDefaultFont(VisuFont font) {
		this.defaultFont_ = font;
	}
}
