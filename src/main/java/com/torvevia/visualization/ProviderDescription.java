package com.torvevia.visualization;

import com.torvevia.visualization.common.internal.VisuVersionManager;
import com.torvevia.visualization.dataexchange.data.DataSamplesManager;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinition;
import com.torvevia.visualization.graphic.MigrationManager;
import com.torvevia.visualization.graphic.MultiStateContainer;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphic.VisuDefaultValues;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrations;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPublicGraphic;
import com.torvevia.visualization.graphicengine.GraphicEngineFactory;
import com.torvevia.visualization.graphicengine.provider.generated.XMLProvider;
import com.torvevia.visualization.internal.util.Helper;
import com.torvevia.visualization.rendering.formats.OutputType;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A provider description
 */
public class ProviderDescription {

	private final String id_;

	private final String nameIds_;

	private final String labelIds_;

	private final Localizator localizator_;

	private final Locale legacyLocale_;

	private final int outputType_;
	
	private final int supportedLanguage_;

	private final String loaderLibrary_;

	private final String loaderClass_;

	private final String loaderVersion_;

	private final GraphicEngineFactory graphicEngineFactory_;

	private final DataSamplesManager dataSamplesManager_;

	/** Graphic descriptions by public graphic id, in the order of the provider files. */
	private final Map<String, GraphicDescription> graphicDescriptions_ = new LinkedHashMap<String, GraphicDescription>();

	/** Data feed definitions by id. */
	private final Map<String, DataFeedDefinition> feedSpecs_;

	private final VisuVersionManager visuVersionManager_;

	private final VisuDefaultValues defaultValues_;
	
	private final String xmlProviderVersion_;

	/**
	 * Builds the description of a loaded provider: its public graphics and data feed definitions.
	 * @param vp the loaded provider
	 * @param locale the locale used when none is given
	 */
	ProviderDescription(VisualizationEngine.VisuProvider vp, Locale locale) {
		XMLProvider xp = vp.getXmlProvider();
		id_ = xp.m_a_Id;
		nameIds_ = xp.m_a_Name;
		labelIds_ = xp.m_a_Label;
		legacyLocale_ = locale;
		localizator_ = new Localizator(vp.getLocFiles(), vp.getSearchPaths());
		// Output types are kept as a bit-mask-like int decoded from the XML attribute.
		outputType_ = OutputType.decodeOutputType(xp.m_a_Output);
		supportedLanguage_ = SupportedLanguage.decodeStringMask(xp.m_a_SupportedLanguage);

		loaderLibrary_ = vp.getLoaderLibrary();
		loaderClass_ = vp.getLoaderClass();
		loaderVersion_ = vp.getLoaderVersion();
		graphicEngineFactory_ = vp.getLoaderFactory();
		dataSamplesManager_ = vp.getDataSamplesManager();
		defaultValues_ = VisuDefaultValues.newInstanceForProviderDescription(vp.getXmlDefaultValues());
		
		xmlProviderVersion_ = xp.m_a_version;
		visuVersionManager_ = new VisuVersionManager(xmlProviderVersion_,
				new MigrationManager(xmlProviderVersion_, null, loadMigrations(vp)));

		// Data feed definitions are built first: the feed restrictions of the public graphics
		// are checked against them.
		feedSpecs_ = new HashMap<String, DataFeedDefinition>();
		for (XMLDataFeedDefinition xdfd : vp.getDataFeedSpecList().m_list_DataFeedDefinition) {
			DataFeedDefinition dfd = new DataFeedDefinition(xdfd, localizator_, locale);
			feedSpecs_.put(dfd.getId(), dfd);
		}

		// One map of the template multi-states for the whole provider
		Map<String, MultiStateContainer> statesInTemplates = new HashMap<String, MultiStateContainer>();
		for (XMLGraphic xg : vp.getXmlGraphics()) {
			// A graphic without its own Output attribute has the provider's output types.
			int outputs = xg.m_a_Output == null ? outputType_ : OutputType.decodeOutputType(xg.m_a_Output);
			for (XMLPublicGraphic xpg : xg.getPublicGraphicList()) {
				PublicGraphicDef pgd = new PublicGraphicDef(xg, this, xpg, localizator_, locale,
						vp.getXLibTemplate(), statesInTemplates, outputs, VisualizationEngine.VISIBLE_PROPERTY);
				graphicDescriptions_.put(pgd.getId(), new GraphicDescription(pgd, locale));
			}
		}
	}

	/**
	 * Copy of a provider in another legacy locale.
	 * @param pd the provider to copy
	 * @param newLegacyLocale the locale used when none is given
	 */
	ProviderDescription(ProviderDescription pd, Locale newLegacyLocale) {
		this(pd, newLegacyLocale, pd.outputType_);
		feedSpecs_.clear();
		for (DataFeedDefinition dfd : pd.feedSpecs_.values()) {
			feedSpecs_.put(dfd.getId(), new DataFeedDefinition(dfd, newLegacyLocale));
		}
		for (GraphicDescription gd : pd.graphicDescriptions_.values()) {
			graphicDescriptions_.put(gd.getId(), new GraphicDescription(gd, newLegacyLocale, this));
		}
	}

	/**
	 * Copy of a provider restricted to some output types; graphics left without any output type
	 * are dropped.
	 * @param pd the provider to copy
	 * @param outputs the output types mask to keep
	 */
	ProviderDescription(ProviderDescription pd, int outputs) {
		this(pd, pd.legacyLocale_, pd.outputType_ & outputs);
		for (GraphicDescription gd : pd.graphicDescriptions_.values()) {
			int graphicOutputs = gd.getAvailableOutputTypes() & outputs;
			if (graphicOutputs != 0) {
				graphicDescriptions_.put(gd.getId(), new GraphicDescription(gd, graphicOutputs, this));
			}
		}
	}

	/**
	 * Copies the provider fields; the graphic descriptions are left to the caller.
	 */
	private ProviderDescription(ProviderDescription pd, Locale legacyLocale, int outputs) {
		id_ = pd.id_;
		nameIds_ = pd.nameIds_;
		labelIds_ = pd.labelIds_;
		localizator_ = pd.localizator_;
		legacyLocale_ = legacyLocale;
		outputType_ = outputs;
		supportedLanguage_ = pd.supportedLanguage_;
		loaderLibrary_ = pd.loaderLibrary_;
		loaderClass_ = pd.loaderClass_;
		loaderVersion_ = pd.loaderVersion_;
		graphicEngineFactory_ = pd.graphicEngineFactory_;
		dataSamplesManager_ = pd.dataSamplesManager_;
		defaultValues_ = pd.defaultValues_;
		xmlProviderVersion_ = pd.xmlProviderVersion_;
		visuVersionManager_ = pd.visuVersionManager_;
		feedSpecs_ = new HashMap<String, DataFeedDefinition>(pd.feedSpecs_);
	}

	/**
	 * Reads the provider's Migration files into one list of migrations.
	 * @return the migrations, or null when the provider has none
	 */
	private static XMLMigrations loadMigrations(VisualizationEngine.VisuProvider vp) {
		XMLMigrations migrations = null;
		for (String file : vp.getMigrationFileNames()) {
			XMLMigrations xm = Helper.file2Root(file, vp.getSearchPaths()).m_Migrations;
			if (xm == null) {
				continue;
			}
			if (migrations == null) {
				migrations = xm;
			} else {
				migrations.m_list_Migration.addAll(xm.m_list_Migration);
				migrations.m_list_MigrationRegion.addAll(xm.m_list_MigrationRegion);
			}
		}
		return migrations;
	}

	/**
	 * get the id of the provider (unique)
	 */
	public String getId() {
		return id_;
	}

	/**
	 * get the provider name
	 */
	public String getName() {
		return localizator_.getValue(nameIds_, legacyLocale_);
	}

	/**
	 * get the provider label
	 */
	public String getLabel() {
		return localizator_.getValue(labelIds_, legacyLocale_);
	}

	/**
	 * Get a graphic description
	 */
	public GraphicDescription getGraphicDescription(String id) {
		return graphicDescriptions_.get(id);
	}

	/**
	 * Get all the graphic descriptions
	 */
	public GraphicDescription[] getGraphics() {
		return graphicDescriptions_.values().toArray(new GraphicDescription[graphicDescriptions_.size()]);
	}

	Collection<GraphicDescription> getGraphicDescriptionList() {
		return graphicDescriptions_.values();
	}

	/**
	 * get all the supported output types
	 */
	public int getAvailableOutputTypes() {
		return outputType_;
	}

	/**
	 * @param outputs an output types mask
	 * @return true when a graphic of this provider has an output type outside the mask
	 */
	boolean isAnyOutputTypeFiltered(int outputs) {
		for (GraphicDescription gd : graphicDescriptions_.values()) {
			if ((gd.getAvailableOutputTypes() & ~outputs) != 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * get all the supported languages
	 */
	public int getSupportedLanguages() {
		return supportedLanguage_;
	}

	/**
	 * get the provider qualified class name
	 */
	public String getLoaderClass() {
		return loaderClass_;
	}

	/**
	 * get the provider library
	 */
	public String getLoaderLibrary() {
		return loaderLibrary_;
	}

	/**
	 * get the provider loader version
	 */
	public String getLoaderVersion() {
		return loaderVersion_;
	}

	/**
	 * @return the factory of the provider's graphic engine
	 */
	public GraphicEngineFactory getGraphicEngineFactory() {
		return graphicEngineFactory_;
	}

	/**
	 * @return the data samples of the provider
	 */
	public DataSamplesManager getDataSamplesManager() {
		return dataSamplesManager_;
	}

	/**
	 * check static dependencies
	 */
	public boolean checkStaticDependencies(URL url) {
		boolean valid = false;

		return valid;
	}

	/**
	 * Get the data feed definition of a graphic.
	 * @param graphicId a public graphic id or a graphic id
	 * @return the definition, or null when the graphic or its definition is unknown
	 */
	public DataFeedDefinition getDataFeedSpecification(String graphicId) {
		GraphicDescription gd = graphicDescriptions_.get(graphicId);
		if (gd == null) {
			for (GraphicDescription d : graphicDescriptions_.values()) {
				if (d.getPublicGraphic().getGraphicId().equals(graphicId)) {
					gd = d;
					break;
				}
			}
		}
		return gd == null ? null : feedSpecs_.get(gd.getPublicGraphic().getFeedId());
	}

	/**
	 * Get the definition of all DataFeedDefinitions of this provider.
	 */
	public DataFeedDefinition[] getDataFeedSpecifications() {
		return feedSpecs_.values().toArray(new DataFeedDefinition[feedSpecs_.size()]);
	}

	/**
	 * Checks a public graphic's feed restriction against the graphic's data feed definition.
	 * @param dataFeedId the data feed definition id of the graphic
	 * @param feedId the restricted feed
	 * @param min the restricted minimum count
	 * @param max the restricted maximum count
	 * @return true when the feed exists and the restriction stays within its bounds
	 */
	public boolean isValidFeedRestriction(String dataFeedId, String feedId, int min, int max) {
		DataFeedDefinition dfd = feedSpecs_.get(dataFeedId);
		FeedDef fd = dfd == null ? null : dfd.findById(feedId);
		return fd != null && min <= max && min >= fd.getMin() && max <= fd.getMax();
	}
	
	/**
	 * Return the default values for this provider
	 * @return the default values
	 */
	public VisuDefaultValues getDefaultValues() {
		return defaultValues_;
	}
	
	/**
	 * get the Visu version manager of the provider
	 */
	public VisuVersionManager getVisuVersionManager() {
		return visuVersionManager_;
	}
	
	/**
	 * the version field of the provider loaded XML file
	 */
	public String getXmlProviderVersion() {
		return xmlProviderVersion_;
	}
	
}
