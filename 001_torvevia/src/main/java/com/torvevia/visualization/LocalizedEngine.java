package com.torvevia.visualization;

import com.torvevia.visualization.common.exceptions.SerializationException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinition;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.graphic.GraphicDef;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.resource.GraphicResource;
import com.torvevia.visualization.graphic.resource.GraphicResourceType;
import com.torvevia.visualization.graphic.resource.GraphicResources;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLScoringRules;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;
import com.torvevia.visualization.internal.util.ResourceFormat;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.xml.generated.XMLLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

/**
 * The Localized engine allows to create graphic instances attached to the locale.
 */
public class LocalizedEngine {

	private Locale locale_;

	private Hashtable graphicDefHt_ = new Hashtable();

	private Hashtable publicGraphicHt_ = new Hashtable();

	private Hashtable providerHt_ = new Hashtable();

	private Hashtable feedSpecHt_ = new Hashtable();
	
	private XMLScoringRules xmlScoringRules_;

	private GraphicResources resources_;

	private final IFormatFactory formatFactory_;
	
	private VisuFont defaultFont_;

	LocalizedEngine(VisualizationEngine engine, Locale locale) {

		locale_ = locale;
		formatFactory_ = engine.getFormatFactory();
		resources_ = engine.getResources();

		VisualizationEngine.VisuProvider[] vProviders = engine.getVisuProviders();

		for (int i = 0; i < vProviders.length; i++) {
			// Scoring rules come from the first provider only; the others' rules are ignored.
			if( i == 0 ) xmlScoringRules_ = vProviders[i].getScoringRules();
			Localizator localizator = new Localizator(locale, vProviders[i]
					.getLocFiles());

			String lib = null;
			String className = null;
			String version = null;
			ArrayList list = vProviders[i].getXmlProvider().m_list_Loader;
			java.util.Iterator iter = list.iterator();
			while (iter.hasNext()) {
				XMLLoader obj = (XMLLoader) iter.next();
				// Only the first loader declared for "java" is used; with none, library, class and
				// version stay null.
				if (obj.m_a_language.equals("java")) {
					lib = obj.m_a_Library;
					className = obj.m_a_Class;
					version = obj.m_a_version;
					break;
				}
			}

			ProviderDescription provDesc = new ProviderDescription(
					vProviders[i], lib, className, version, localizator);
			VisuObject[] defaultValues = vProviders[i].getXmlDefaultValues(locale);
			provDesc.setDefaultValues(defaultValues);
             
			//graphic definition creation
			for (int x = 0; x < vProviders[i].getXmlGraphics().length; x++) {

				// Each provider gets its own localizator, so its texts come from its own resource
				// files.
				GraphicDef graphicDef = buildGraphicDef(provDesc, vProviders[i]
						.getXmlGraphics()[x], localizator, vProviders[i]
						.getXLibTemplate());

				// Tables are keyed by id across all providers; a later provider with the same id
				// replaces the earlier entry.
				graphicDefHt_.put(graphicDef.getId(), graphicDef);
				
				Iterator iter2 = graphicDef.getPublicGraphics()
						.iterator();
				while (iter2.hasNext()) {
					PublicGraphicDef publicGraphicDef = (PublicGraphicDef) iter2
							.next();

					publicGraphicHt_.put(publicGraphicDef.getId(),
							publicGraphicDef);

					GraphicDescription graphicDesc = new GraphicDescription(
							publicGraphicDef, provDesc
									.getAvailableOutputTypes());

					provDesc.addGraphicDescription(graphicDesc);
				}

			}
			
			// Added after all its graphic descriptions are attached.
			providerHt_.put(provDesc.getId(), provDesc);
			
			java.util.Iterator iter3 = vProviders[i].getDataFeedSpecList()
					.m_list_DataFeedDefinition.iterator();
			while (iter3.hasNext()) {
				XMLDataFeedDefinition xmlDFD = (XMLDataFeedDefinition) iter3
						.next();
				DataFeedDefinition dfDef = new DataFeedDefinition(xmlDFD, null,
						localizator);
				feedSpecHt_.put(dfDef.getId(), dfDef);
			}

		}
	}

	/**
	 * get the Locale of this engine
	 */
	public Locale getLocale() {
		return locale_;
	}

	/**
	 * Get the definitions of all available providers.
	 */
	public ProviderDescription[] getProviders() {
		// Order follows Hashtable key enumeration, so it is not tied to provider load order.
		ProviderDescription[] array = new ProviderDescription[providerHt_
				.size()];
		int i = 0;
		Enumeration ids = providerHt_.keys();
		while (ids.hasMoreElements()) {
			String id = (String) ids.nextElement();
			ProviderDescription desc = (ProviderDescription) providerHt_
					.get(id);
			array[i++] = desc;
		}
		return array;
	}

	ProviderDescription getProvider(String id) {
		ProviderDescription provider = null;
		if (id != null)
			provider = (ProviderDescription) providerHt_.get(id);
		return provider;
	}

	/**
	 * Get the definition of all available graphic types.
	 */
	public GraphicDescription[] getGraphics() {
		ArrayList list = new ArrayList();
		java.util.Enumeration enum1 = providerHt_.elements();
		while (enum1.hasMoreElements()) {
			ProviderDescription prov = (ProviderDescription) enum1
					.nextElement();
			Iterator iter2 = prov.getGraphicDescriptionList()
					.iterator();
			while (iter2.hasNext()) {
				GraphicDescription grap = (GraphicDescription) iter2.next();
				list.add(grap);
			}
		}
		GraphicDescription[] array = new GraphicDescription[list.size()];
		list.toArray(array);
		return array;
	}

	/**
	 * Get the definition of all available DataFeedDefinitions
	 */
	public DataFeedDefinition[] getDataFeedSpecifications() {
		DataFeedDefinition[] array = new DataFeedDefinition[feedSpecHt_.size()];
		int i = 0;
		Enumeration ids = feedSpecHt_.keys();
		while (ids.hasMoreElements()) {
			String id = (String) ids.nextElement();
			DataFeedDefinition desc = (DataFeedDefinition) feedSpecHt_.get(id);
			array[i++] = desc;
		}
		return array;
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
	 * Not supported; always returns null.
	 */
	public GraphicInstance getGraphicInstance(String publicGraphicName, String publicGraphicDescription) {
		return null;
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
	 * Returns null when either the graphic definition or its feed definition is unknown.
	 */
	protected DataFeedDefinition getDataFeedSpecification(String graphicDefId) {
		DataFeedDefinition dataFeed = null;
		GraphicDef graphicDef = (GraphicDef) graphicDefHt_.get(graphicDefId);
		if (graphicDef != null) {
			String dataFeedId = graphicDef.getFeedId();
			dataFeed = (DataFeedDefinition) feedSpecHt_.get(dataFeedId);
		}
		return dataFeed;
	}

	protected GraphicDef getGraphicDef(String graphicDefId) {
		return (GraphicDef) graphicDefHt_.get(graphicDefId);
	}

	protected PublicGraphicDef getPublicGraphic(String publicGraphicId) {
		return (PublicGraphicDef) publicGraphicHt_.get(publicGraphicId);
	}
	
	XMLScoringRules getXMLScoringRules() {
		return xmlScoringRules_;
	}

	private GraphicDef buildGraphicDef(ProviderDescription provDesc,
			XMLGraphic xmlGraphic, Localizator localizator,
			XMLVisualizationLibrary xLibTemplate) {

		GraphicDef graphicDef = new GraphicDef(xmlGraphic, provDesc,
				localizator, xLibTemplate);
		return graphicDef;

	}

	/**
	 * get a resource by type and name.
	 */
	public GraphicResource getResource(GraphicResourceType type, String name) {
		// Unlike most lookups here, a missing resource throws rather than returning null.
		GraphicResource resource = resources_.getResource(type, name);
		if (resource == null) {
			throw new VisualizationRuntimeException(
					"VIZ_00135_ERR_RESOURCE_NOT_EXIST_T", new Object[] { type,
							name });
		}
		return resource;
	}
	
	public GraphicResources getResources() {
		return resources_;
	}

	public IFormatFactory getFormatFactory() {
		return formatFactory_;
	}

	Localizator getLocalizator(String[] resourceFiles) {
		return new Localizator(locale_, resourceFiles);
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
	
	
	public class Localizator {

		private Locale currentLocale_;

		Resources[] resourcesList_;

		private Hashtable valueHt_ = new Hashtable();

		Localizator(Locale locale, String[] resourceFiles) {

			currentLocale_ = locale;

			resourcesList_ = new Resources[resourceFiles.length];

			for (int i = 0; i < resourceFiles.length; i++) {
				resourcesList_[i] = Resources.getResources(resourceFiles[i],
						currentLocale_, ResourceFormat.DEFAULT);
			}
		}

		public String getValue(String value) {
			String result = value;
			// Only strings longer than four characters that start with "ids_" in any case are
			// translated; all others, including null, come back unchanged.
			if (value != null && value.length() > 4
					&& value.substring(0, 4).equalsIgnoreCase("ids_")) {
				// Results are cached per key, including keys with no translation, which cache the
				// key itself.
				if (valueHt_.containsKey(value)) {
					result = (String) valueHt_.get(value);
				} else {
					// potential synchronization here
					result = compute(value);
				}
			}
			return result;
		}

		private String compute(String value) {
			String result = value;
			for (int i = 0; i < resourcesList_.length; i++) {
				// Files that failed to load are skipped; the first file with a message for the key
				// wins.
				if (resourcesList_[i] == null) continue;
				String tmp = resourcesList_[i].getMessage(value);
				if (tmp != null) {
					result = tmp;
					break;
				}
			}
			valueHt_.put(value, result);
			return result;
		}
	}

}
