package com.torvevia.visualization;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.data.DataSamplesManager;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinition;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinitionList;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuObjectType;
import com.torvevia.visualization.graphic.resource.GraphicResource;
import com.torvevia.visualization.graphic.resource.GraphicResources;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDefaultValue;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDefaultValues;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionType;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionVisibility;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisibilityType;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;
import com.torvevia.visualization.graphicengine.GraphicEngine;
import com.torvevia.visualization.graphicengine.GraphicEngineFactory;
import com.torvevia.visualization.graphicengine.provider.generated.XMLFile;
import com.torvevia.visualization.graphicengine.provider.generated.XMLLoader;
import com.torvevia.visualization.graphicengine.provider.generated.XMLProvider;
import com.torvevia.visualization.graphicengine.providerset.generated.XMLProviderSet;
import com.torvevia.visualization.internal.util.Helper;
import com.torvevia.visualization.internal.util.VisuXmlRoot;
import com.torvevia.visualization.util.ResourceResolver;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A VisualizationEngine object represents a rendering engine served by CVOM
 * providers. Besides, it handles a VisuGraphicResources map. A VisualizationEngine factory
 * and default instance allow to load available providers.
 * It also configure a default VisualizationClient whixh will be accessible using
 * methods marked as @Deprecated of this class. It is however recommended to create
 * VisualizationClient by yourself instead of using these methods.
 */
public final class VisualizationEngine {
  private static final ILogger LOGGER = LoggerManager.getLogger(VisualizationEngine.class);

  /**
   * Path of the CDM definition xml files
   */
  public static final String XMLPATH = "com/torvevia/visualization/resources/";

  /**
   * Path where to find CVOM extensions Provider Sets. These definition files are using Java
   * Service Providers mechanism.
   */
  public static final String EXTENSIONS_PATH = "META-INF/cvom/";

  /** Name of the default "ProviderSet" files. */
  public static final String PROVIDER_SET_FILE = "providerset.xml";

  /** Full path and name of the default "ProviderSet" file. */
  @Deprecated
  public static final String PROVIDER_SET_PATH = "com/torvevia/visualization/resources/" + PROVIDER_SET_FILE;

  /** The resource bundle basename for error messages. */
  public static final String MSG_RESOURCES_BASENAME = "com.torvevia.visualization.common.exceptions.generated.VisuGeneratedMessages";

  static final int DEFAULT_LOCALES_COUNT = 2;
  static final Locale DEFAULT_LOCALE = Locale.ENGLISH;

  static final String COMMON_LOC_FILE = "generated/cvom_settings";

  private static final String COMMON_TEMPLATES_FILE = "commonSettingsDefinitionTemplate.xml";
  /**
   * COMMON_TEMPLATES must be initialized before VISIBLE_PROPERTY, because loadVisibleProperty
   * reads it while static fields are being initialized.
   */
  private static final List<XMLPropertyTemplate> COMMON_TEMPLATES = loadCommonTemplates();

  static final XMLProperty VISIBLE_PROPERTY = loadVisibleProperty();

  private static VisualizationEngine defaultInstance;

  /**
   * @deprecated The default client is now deprecated. You should use the VisualizationClient
   * constructors to configure your own client(s).
   */
  @Deprecated
  private VisualizationClient defaultClient_;

  private final List<ProviderDescription> providersTemplates_ = new LinkedList<ProviderDescription>();
  private final Map<Locale, List<ProviderDescription>> locProvidersTemplates_ = new HashMap<Locale, List<ProviderDescription>>(DEFAULT_LOCALES_COUNT);

  private String definitionFile_;

  private static List<XMLPropertyTemplate> loadCommonTemplates() {
    VisuXmlRoot root = Helper.file2Root(COMMON_TEMPLATES_FILE, XMLPATH);
    return root.m_MyVisualizationLibraries.m_Library.getPropertyTemplateList();
  }

  private static XMLProperty loadVisibleProperty() {
    // The "visiblePT" template must exist and hold at least one property; otherwise class
    // initialization fails.
    XMLPropertyTemplate visiblePropertyTemplate = getCommonPropertyTemplate("visiblePT");
    return visiblePropertyTemplate.getPropertyList().get(0);
  }

  private static XMLPropertyTemplate getCommonPropertyTemplate(String templateId) {
    for (XMLPropertyTemplate xpt : COMMON_TEMPLATES) {
      if (xpt.m_a_Id.equals(templateId)) {
        return xpt;
      }
    }
    // An unknown template ID is an internal error; callers never get null back.
    throw new VisualizationInternalException("Invalid property template id: " + templateId);
  }

  /**
   * Don't use, use getInstance() instead
   */
  private VisualizationEngine() {
  }

  /**
   * Gets the default instance of the VisualizationEngine.
   * @return The default instance.
   */
  public static synchronized VisualizationEngine getInstance() {
    // The default instance is built only once, under the class lock, so concurrent first callers
    // share the same fully loaded instance.
    if ( defaultInstance == null ) {
      initDefault();
    }
    return defaultInstance;
  }

  /**
   * Initializes and configures the default instance.
   */
  private static void initDefault() {
    defaultInstance = new VisualizationEngine();
    // Providers must be loaded before the instance is used; the default client is not created here
    // and is built lazily by getDefaultClient().
    defaultInstance.loadAllAvailableProviders();
    defaultInstance.initActions();
  }

  /**
   * Hook for registering common actions; currently registers none.
   */
  private void initActions() {
  }

  /**
   * Gets a new loaded VisualizationEngine instance.
   * @param definitionFile The XML definition file.
   * @return The loaded VisualizationEngine instance.
   */
  public static VisualizationEngine getInstance(String definitionFile) {
    // 65535 is passed as the outputs mask, and it is compared with the client's mask when deciding
    // whether to rebuild the client.
    return getInstance(definitionFile, 65535, null, null);
  }

  /**
   * Gets a new loaded VisualizationEngine instance.
   * @param definitionFile The XML definition file.
   * @param formatFactory IFormatFactory given as parameter to the getInstance method.
   * @return The loaded VisualizationEngine instance.
   */
  @Deprecated
  public static VisualizationEngine getInstance(String definitionFile, IFormatFactory formatFactory) {
    return getInstance(definitionFile, 65535, null, formatFactory);
  }

  /**
   * Gets a new loaded VisualizationEngine instance.
   * @param definitionFile Definition file.
   * @param languages Unused arguments.
   * @param outputs The outputs to be provided by this VisualizationEngine instance.
   * @param providersUid The unique IDs of the graph-engine specified in the definitionFile on which this
   * VisualizationEngine instance can rely.
   * @return The loaded VisualizationEngine instance.
   */
  @Deprecated
  public static VisualizationEngine getInstance(String definitionFile,
      @SuppressWarnings("unused") int languages,
      int outputs,
      String[] providersUid) {
    return getInstance(definitionFile, outputs, providersUid, null);
  }

  /**
   * Gets a new loaded VisualizationEngine instance.
   * @param definitionFile Definition file.
   * @param outputs The outputs to be provided by this VisualizationEngine instance.
   * @param providersUid The unique IDs of the VisualizationEngine specified in the definitionFile on which this
   * VisualizationEngine instance can rely.
   * @param formatFactory IFormatFactory given as parameter to the getInstance method.
   * @return The loaded VisualizationEngine instance.
   */
  private static VisualizationEngine getInstance(String definitionFile, int outputs, String[] providersUid, IFormatFactory formatFactory) {
    VisualizationEngine ve = new VisualizationEngine();
    ve.loadAvailableGraphics(definitionFile, outputs, providersUid, formatFactory);
    return ve;
  }

  /**
   * 
   * @param definitionFile Definition file
   * @deprecated The default client is now deprecated. You should use the VisualizationClient
   * constructors to configure your own client(s).
   */
  @Deprecated
  public void loadAvailableGraphics(String definitionFile) {
    loadAvailableGraphics(definitionFile, 65535, 65535, null);
  }

  /**
   * 
   * @param definitionFile Definition file
   * @param languages Supported languages
   * @param outputs Supported outputs
   * @param providersUid Providers unique ID list
   * @deprecated The default client is now deprecated. You should use the VisualizationClient
   * constructors to configure your own client(s).
   */
  @Deprecated
  public synchronized void loadAvailableGraphics(String definitionFile,
      @SuppressWarnings("unused") int languages,
      int outputs,
      String[] providersUid) {
    // Calling getDefaultClient() here may create a default client before the reload; it is then
    // replaced if any of the parameters differ.
    loadAvailableGraphics(definitionFile, outputs, providersUid, getDefaultClient().getDefaultFormatFactory());
  }

  /**
   * 
   * @param definitionFile Definition file
   * @param outputs Supported outputs
   * @param providersUid Providers unique ID list
   * @param formatFactory IFormatFactory given as parameter to the loadAvailableGraphics method
   * @deprecated The default client is now deprecated. You should use the VisualizationClient
   * constructors to configure your own client(s).
   */
  @Deprecated
  private void loadAvailableGraphics(String definitionFile,
      int outputs,
      String[] providersUid,
      IFormatFactory formatFactory) {
    // loading providers
    if ( definitionFile == null ) {
      // loading all (default) providers
      loadAllAvailableProviders();
    } else {
      // Reloading is skipped when the same definition file is requested again, so the providers
      // already loaded from it are kept as they are.
      if ( !definitionFile.equals(definitionFile_) ) {
        // loading providers from provider file for given definition file.
        VisuXmlRoot root = Helper.file2Root(definitionFile, XMLPATH);
        // Provider templates are replaced, not merged, when a new definition file is read. Note
        // that the per-locale lists in locProvidersTemplates_ are not cleared here, so they keep
        // entries built from earlier providers.
        providersTemplates_.clear();
        final int triedProviders = root.m_cvom.m_list_Provider.size();
        int notLoadedProviders = triedProviders;
        for (XMLProvider xp : root.m_cvom.m_list_Provider) {
          if ( loadProvider(xp, XMLPATH) ) {
            notLoadedProviders--;
          }
        }
        if ( notLoadedProviders > 0 ) {
          // Each provider that is rejected (no Java support or duplicate ID) lowers the count by
          // one; for example, 5 tried and 3 loaded logs "2 providers out of 5 were not loaded."
          LOGGER.warn(notLoadedProviders + " providers out of " + triedProviders + " were not loaded.");
        }

      }
    }
    // setting the VisualizationEngine instance of this class
    String[] oldProvidersUid = defaultClient_ == null ? null : defaultClient_.getProvidersUid();
    // checking if it will be necessary to change the VisualizationEngine and the resources
    if ( ((definitionFile != definitionFile_) && ((definitionFile == null) || !definitionFile.equals(definitionFile_)))
        || (defaultClient_ == null)
        || (outputs != defaultClient_.getOutputsMask())
        || !Arrays.equals(oldProvidersUid, providersUid)
        || (formatFactory != defaultClient_.getDefaultFormatFactory()) ) {
      defaultClient_ = new VisualizationClient(this, outputs, providersUid, formatFactory);
      definitionFile_ = definitionFile;
    }
  }

  /**
   * @param xmlp XMLProvider to load
   * @param defaultPackage Default package under which to load data
   * @return true if provider was sucessfully loaded, false otherwise
   */
  private boolean loadProvider(XMLProvider xmlp,
      String defaultPackage) {
    final int supportedLanguages = SupportedLanguage.decodeStringMask(xmlp.m_a_SupportedLanguage);
    // we need Java support in providers
    if ( (1 & supportedLanguages) == 0 ) {
      LOGGER.warn("Provider " + xmlp.m_a_Id + " does not support Java language, not loading it.");
      return false;
    } else if ( isProviderAlreadyLoaded(xmlp.m_a_Id) ) {
      LOGGER.warn("A provider with the same ID (" + xmlp.m_a_Id + ") has already been loaded, ignoring this one.");
      return false;
    }

    // We first instanciate a template with default (English) labels.
    ProviderDescription providerTpl = instanciateProvider(new VisuProvider(xmlp, defaultPackage), DEFAULT_LOCALE);
    providersTemplates_.add(providerTpl);
    // The default-locale list is created lazily and shares the same ProviderDescription objects as
    // providersTemplates_, so both lists stay in the same order.
    List<ProviderDescription> defaultLocList = locProvidersTemplates_.get(DEFAULT_LOCALE);
    if ( defaultLocList == null ) {
      defaultLocList = new LinkedList<ProviderDescription>();
      locProvidersTemplates_.put(DEFAULT_LOCALE, defaultLocList);
    }
    defaultLocList.add(providerTpl);
    return true;
  }

  /**
   * Checks if a provider is already loaded according to the provider ID given as argument.
   * @param providerId The provider ID to check.
   * @return True if the provider is already loaded, false otherwise.
   */
  private boolean isProviderAlreadyLoaded(String providerId) {
    for (ProviderDescription p : providersTemplates_) {
      if ( p.getId().equals(providerId) ) {
        return true;
      }
    }
    return false;
  }

  private boolean loadProvider(String file) {
    if ( LOGGER.isInfoEnabled() ) {
      LOGGER.info("Loading provider file: " + file);
    }
    final VisuXmlRoot root = Helper.file2Root(file, XMLPATH);
    return loadProvider(root.m_Provider, XMLPATH);
  }

  /**
   * 
   * @param url The URL to the provider set to load.
   * @return int The number of loaded providers.
   */
  private int loadProviderSet(URL url) {
    final XMLProviderSet xmlpr = new XMLProviderSet();
    XmlReader xmlReader = null;
    try {
      xmlReader = Helper.url2Reader(url);
      xmlpr.unmarshall(xmlReader, "ProviderSet");
    } catch (XmlException e) {
      // Any parse failure in a provider set aborts the whole load with an unchecked exception, not
      // just this one set.
      throw new VisualizationInternalException("XmlException with the URL: " + url, e);
    } finally {
      // The reader is closed even when unmarshalling fails; an error while closing is only logged,
      // so it never hides the original exception.
      if ( xmlReader != null ) {
        try {
          xmlReader.close();
        } catch (XmlException e) {
          LOGGER.debug("Could not close XML reader for URL: " + url, e);
        }
      }
    }
    int loadedProviders = 0;
    // This XMLProvider is the provider-set type, which only holds a file name; each named file is
    // then read as a full provider definition.
    for (com.torvevia.visualization.graphicengine.providerset.generated.XMLProvider xp : xmlpr.m_list_Provider) {
      if ( loadProvider(xp.m_a_File) ) {
        loadedProviders++;
      }
    }
    return loadedProviders;

  }

  /**
   * Loads all providers found in the extensions path and in the default resources path, and
   * initializes the providers templates list. It is used to initialize the default
   * VisualizationEngine instance.
   */
  private void loadAllAvailableProviders() {
    // Extensions are scanned before the default resources path, so when two provider files use the
    // same ID, the one found under EXTENSIONS_PATH is the one kept.
    providersTemplates_.clear();
    int loadedProviders = loadAllAvailableProviders(EXTENSIONS_PATH);
    loadedProviders += loadAllAvailableProviders(XMLPATH);

    // Zero means no provider set file loaded any provider on either path; the engine is still
    // returned, but with an empty provider list.
    if ( loadedProviders == 0 ) {
      LOGGER
          .warn("No provider found! Make sure that there is at least one provider on the class-path, and that this provider has a '"
              + PROVIDER_SET_FILE
              + "' file either in the CVOM extensions path ("
              + EXTENSIONS_PATH
              + ") or in the default resources path ("
              + XMLPATH
              + ").");
    }
  }

  /**
   * @param searchPath String path where to search for ServiceFactory resources.
   * @return int, Number of loaded providers.
   */
  private int loadAllAvailableProviders(String searchPath) {
    // Every class-path resource with this name is read, so each jar that holds a provider set file
    // adds its own providers.
    final Enumeration<URL> e = ResourceResolver.getClassPathResources(searchPath + PROVIDER_SET_FILE);
    int loadedProviders = 0;
    // loading the providers list is enough: the default client will be lazily instanciated.
    while (e.hasMoreElements()) {
      URL url = e.nextElement();
      if ( LOGGER.isInfoEnabled() ) {
        LOGGER.info("Configuring a set of providers from " + url + ".");
      }
      loadedProviders += loadProviderSet(url);
    }
    return loadedProviders;
  }

  /**
   * Gets the LocalizedEngine of the default client for the given locale.
   * @param locale The locale for which to return a LocalizedEngine.
   * @return The LocalizedEngine of the default client for the given locale.
   * @deprecated The default client is now deprecated. You should use the VisualizationClient
   * constructors to configure your own client(s).
   */
  @Deprecated
  public LocalizedEngine getLocalizedEngine(Locale locale) {
    return getDefaultClient().getLocalizedEngine(locale);
  }

  /**
   * Add a resource to the default client, that it in memory data samples provider.
   * @param resource GraphicResource to add
   * @deprecated The default client is now deprecated. You should use the VisualizationClient
   * constructors to configure your own client(s).
   */
  @Deprecated
  public void addResource(GraphicResource resource) {
    getDefaultClient().addResource(resource);
  }

  /**
   * Get the resources of the default client.
   * @return GraphicResources for add
   * @deprecated The default client is now deprecated. You should use the VisualizationClient
   * constructors to configure your own client(s).
   */
  @Deprecated
  public GraphicResources getResources() {
    return getDefaultClient().getResources();
  }

  /**
   * @return IFormatFactory used by the VisualizationEngine to compute formatting operations.
   * @deprecated Use the client instead
   */
  @Deprecated
  public IFormatFactory getFormatFactory() {
    return getDefaultClient().getDefaultFormatFactory();
  }

  /**
   * Gets the default client of this instance, creating it if needed. It is the client used by
   * all the deprecated methods of the VisualizationEngine class.
   * 
   * @return The default client.
   * @deprecated The default client is now deprecated. You should use the VisualizationClient
   * constructors to configure your own client(s).
   */
  @Deprecated
  private VisualizationClient getDefaultClient() {
    if ( defaultClient_ == null ) {
      defaultClient_ = new VisualizationClient(this);
    }
    return defaultClient_;
  }

  /**
   * @param vp VisuProvider to instantiate
   * @param locale Instantiation locale
   * @return The loaded ProviderDescription.
   */
  private static ProviderDescription instanciateProvider(VisuProvider vp,
      Locale locale) {
    ProviderDescription provider = new ProviderDescription(vp, locale);
    return provider;
  }

  /**
   * @return List of providers templates
   */
  synchronized List<ProviderDescription> getProvidersTemplates() {
    return providersTemplates_;
  }

  /**
   * @param newLegacylocale Target locale
   * @return List of providers templates for the wanted locale
   */
  @Deprecated
  synchronized List<ProviderDescription> getProvidersTemplates(
      Locale newLegacylocale) {
    // A localized list is built once per locale and then cached; it is a snapshot, so providers
    // added to providersTemplates_ afterwards do not appear in an already cached locale.
    List<ProviderDescription> localizedTemplates = locProvidersTemplates_.get(newLegacylocale);
    if ( localizedTemplates != null ) {
      return localizedTemplates;
    }
    localizedTemplates = new LinkedList<ProviderDescription>();
    for (ProviderDescription template : providersTemplates_) {
      localizedTemplates.add(new ProviderDescription(template, newLegacylocale));
    }
    locProvidersTemplates_.put(newLegacylocale, localizedTemplates);
    return localizedTemplates;
  }

  // ----------------------------------------------------------------------------------------------
  // NESTED CLASS: VisuProvider
  // ----------------------------------------------------------------------------------------------

  /**
   * Internal class to store a provider.
   */
  static class VisuProvider {
    private final GraphicEngineFactory loaderFactory_;
    private final String loaderLibrary_;
    private final String loaderClass_;
    private final String loaderVersion_;
    private final String migrationFileNames_[];
    private final XMLProvider provider_;
    private final XMLVisualizationLibrary xlibtemplate_;
    private final XMLDataFeedDefinitionList xdatafeedspeclist_;
    private final String[] locFiles_;
    private final String[] searchPaths_;
    private final DataSamplesManager dataSamplesManager_ = new DataSamplesManager();
    private final ArrayList<XMLGraphic> graphicList_ = new ArrayList<XMLGraphic>();
    private final VisuObject[] defaultValues_;

    VisuProvider(XMLProvider provider,
        String defaultPackage) {
      searchPaths_ = new String[provider.m_list_SearchPath.size()];
      for (int i = 0; i < provider.m_list_SearchPath.size(); i++) {
        searchPaths_[i] = provider.m_list_SearchPath.get(i).m_a_File;
      }

      // ---- Loading XML definitions ----
      provider_ = provider;
      // Common templates and default values are always loaded
      locFiles_ = new String[provider.m_list_Loc.size() + 1];
      int i = 0;
      for (i = 0; i < provider.m_list_Loc.size(); i++) {
        final XMLFile xf = provider.m_list_Loc.get(i);
        locFiles_[i] = xf.m_a_File;
      }
      locFiles_[provider.m_list_Loc.size()] = COMMON_LOC_FILE;
      // Graphic definitions are loaded while xlibtemplate_ is still unassigned;
      // loadGraphicsProvider must not use it.
      for (XMLFile xf : provider.m_list_Def) {
        loadGraphicsProvider(xf.m_a_File);
      }
      xlibtemplate_ = new XMLVisualizationLibrary();
      for (XMLFile xf : provider.m_list_CommonDef) {
        loadTemplate(xf.m_a_File);
      }

      defaultValues_ = provider.m_DefaultValues == null ? new VisuObject[0] : loadDefaultValues(provider.m_DefaultValues.m_a_File);

      // registering common templates
      for (XMLPropertyTemplate xpt : COMMON_TEMPLATES) {
        xlibtemplate_.addInPropertyTemplateList(xpt);
      }

      // Optional XML definitions not required for class loading

      // Data Feeds definitions
      xdatafeedspeclist_ = new XMLDataFeedDefinitionList();
      for (XMLFile xf : provider.m_list_FeedsDef) {
        loadDataFeed(xf.m_a_File);
      }

      migrationFileNames_ = new String[provider.m_list_Migration.size()];
      for (i = 0; i < provider.m_list_Migration.size(); i++) {
        migrationFileNames_[i] = provider.m_list_Migration.get(i).m_a_File;
      }

      // Loading data samples
      for (XMLFile xf : provider.m_list_DataSamplesDef) {
        XmlReader reader = null;
        try {
          reader = Helper.file2Reader(xf.m_a_File, searchPaths_);
          dataSamplesManager_.readFromXmlReader(reader);
        } finally {
          try {
            if ( reader != null ) {
              reader.close();
            }
          } catch (XmlException e) {
            LOGGER.debug("Could not close XML reader for file: " + xf.m_a_File, e);
          }
        }
      }
      // ---- Loading the classes for GraphicEngine (data) ----
      String lLibrary = null;
      String lClass = null;
      String lVersion = null;
      // Only the first loader declared with language "java" is used; if there is none, all three
      // values stay null.
      for (XMLLoader xmlLoader : provider.m_list_Loader) {
        if ( xmlLoader.m_a_language.equals("java") ) {
          lLibrary = xmlLoader.m_a_Library;
          lClass = xmlLoader.m_a_Class;
          lVersion = xmlLoader.m_a_version;
          break;
        }
      }
      loaderLibrary_ = lLibrary;
      loaderClass_ = lClass;
      loaderVersion_ = lVersion;
      // This must run after the loader class is chosen. A class that cannot be resolved does not
      // make provider loading fail; the failure is postponed until a GraphicEngine is requested.
      loaderFactory_ = getLoaderFactory(provider, loaderClass_);
    }

    /**
     * @return The migration file names
     */
    public String[] getMigrationFileNames() {
      return migrationFileNames_;
    }

    /**
     * @param provider XMLProvider to load
     * @param loaderClass Loader class
     * @return GraphicEngine factory
     */
    @SuppressWarnings("unchecked")
    private GraphicEngineFactory getLoaderFactory(XMLProvider provider,
        String loaderClass) {
      VisualizationInternalException loadingError = null;
      Class<?> clazz = null;
      try {
        clazz = ResourceResolver.getClass(loaderClass);
      } catch (VisualizationInternalException e) {
        loadingError = e;
      }
      // The resolution error is stored in a factory that only throws when getInstance() is called,
      // so providers whose engine class is absent can still be described.
      if ( loadingError != null ) {
        return new DefaultGraphicEngineFactory(loaderClass, loadingError, provider.m_a_Id);
      }
      // using GraphicEngineFactory if possible, default factory using GraphicEngine as constructor otherwise.
      if ( GraphicEngineFactory.class.isAssignableFrom(clazz) ) { // don't use instanceOf as clazz is not an instance
        return (GraphicEngineFactory)ResourceResolver.getInstanceOf(clazz);
      } else if ( GraphicEngine.class.isAssignableFrom(clazz) ) {
        return new DefaultGraphicEngineFactory((Class<GraphicEngine>)clazz, provider.m_a_Id);
      } else {
        throw new VisualizationInternalException(
            "The loader class for provider "
                + provider.m_a_Id
                + " ("
                + clazz.getName()
                + ") is neither an instance of "
                + GraphicEngineFactory.class
                + " nor "
                + GraphicEngine.class
                + " : cannot use it.");
      }
    }

    /**
     * @param strFileName Name of the XML file
     * @return Default values array
     */
    private VisuObject[] loadDefaultValues(final String strFileName) {
      final VisuXmlRoot xr = Helper.file2Root(strFileName, searchPaths_);
      final XMLDefaultValues xvlp = xr.m_DefaultValues;
      final List<XMLDefaultValue> xdvList = xvlp == null ? null : xvlp.getDefaultValueList();
      // A missing DefaultValues element produces an empty array rather than null.
      final VisuObject[] defaultValues = new VisuObject[xdvList == null ? 0 : xdvList.size()];
      if ( xdvList != null ) {
        for (int i = 0; i < defaultValues.length; i++) {
          final XMLDefaultValue xdv = xdvList.get(i);
          defaultValues[i] = VisuObject.create(VisuObjectType.fromInt(xdv.m_a_type.intValue()), xdv.m_a_value);
        }
      }
      return defaultValues;
    }

    /**
     * Get the provider.
     * @return XMLProvider to load
     */
    XMLProvider getXmlProvider() {
      return provider_;
    }

    /**
     * @param xg XMLGraphic
     */
    private void addGraphic(XMLGraphic xg) {
      graphicList_.add(xg);
    }

    /**
     * Get XML graphics (in an array).
     * @return XML graphics array
     */
    XMLGraphic[] getXmlGraphics() {
      final XMLGraphic[] result = new XMLGraphic[graphicList_.size()];
      graphicList_.toArray(result);
      return result;
    }

    /**
     * Get XML default values.
     * @return Default values array
     */
    VisuObject[] getXmlDefaultValues() {
      return defaultValues_;
    }

    /**
     * Get the data feed specification list.
     * @return DataFeed definition list
     */
    XMLDataFeedDefinitionList getDataFeedSpecList() {
      return xdatafeedspeclist_;
    }

    /**
     * @return The template
     */
    XMLVisualizationLibrary getXLibTemplate() {
      return xlibtemplate_;
    }

    /**
     * @return DataSamplesManager
     */
    DataSamplesManager getDataSamplesManager() {
      return dataSamplesManager_;
    }

    /**
     * Load the graphics of the solution.
     * @param strFileName Name of the XML file where the graphics are described
     */
    private void loadGraphicsProvider(final String strFileName) {
      final VisuXmlRoot xr = Helper.file2Root(strFileName, searchPaths_);
      final XMLVisualizationLibrary xvlp = xr.m_MyVisualizationLibraries.m_Library;
      for (XMLGraphic xg : xvlp.getGraphicList()) {
        XMLRegion root = null;
        List<XMLRegion> regions = xg.getRegionList();
        // The loop stops at the first region whose ID is "root"; any later region with that ID is
        // left as it is.
        for (final Iterator<XMLRegion> it = regions.iterator(); (root == null) && it.hasNext();) {
          final XMLRegion reg = it.next();
          if ( "root".equals(reg.m_a_Id) ) {
            root = reg;
          }
        }
        // Every graphic is guaranteed a root region, created with type and visibility code 0 when
        // the file does not define one, so the common size properties always have somewhere to go.
        if ( root == null ) {
          root = new XMLRegion();
          root.m_a_Id = "root";
          root.m_a_Name = "ids_root";
          root.m_a_Type = new XMLRegionType(0);
          root.m_a_Visibility = new XMLRegionVisibility(0);
          xg.addInRegionList(root);
        }
        // The size property reference is added on every load, including to a root region that
        // already existed.
        addCommonProperties(root);
        addGraphic(xg);
      }
    }

    /**
     * Adds property references to size properties in a region
     *
     * @param reg XMLRegion to add the properties to
     */
    private void addCommonProperties(XMLRegion reg) {
      addPropertyRef(reg, getCommonPropertyTemplate("sizePT"));
    }

    /**
     * @param reg XMLRegion to add the properties to
     * @param pt XMLPropertyTemplate containing the properties to add
     */
    private void addPropertyRef(XMLRegion reg, XMLPropertyTemplate pt) {
      if ( pt == null ) {
        return;
      }

      final XMLPropertyRef xpr = new XMLPropertyRef();
      xpr.m_a_RefId = pt.m_a_Id;
      // Visibility code 6 together with empty ID and name makes this a plain reference to the
      // template.
      xpr.m_a_Visibility = new XMLVisibilityType(6);
      xpr.m_a_Id = "";
      xpr.m_a_Name = "";
      reg.addInPropertyList(xpr);
    }

    /**
     * @param strFileName XML template file
     */
    private void loadTemplate(final String strFileName) {
      final VisuXmlRoot xr = Helper.file2Root(strFileName, searchPaths_);
      final XMLVisualizationLibrary xvl = xr.m_MyVisualizationLibraries.m_Library;
      for (XMLPropertyTemplate xpt : xvl.getPropertyTemplateList()) {
        xlibtemplate_.addInPropertyTemplateList(xpt);
      }
      for (XMLRegionTemplate xrt : xvl.getRegionTemplateList()) {
        xlibtemplate_.addInRegionTemplateList(xrt);
      }
      for (XMLGraphic xg : xvl.getGraphicList()) {
        xlibtemplate_.addInGraphicList(xg);
      }
    }

    /**
     * @param strFileName XML data feed file
     */
    private void loadDataFeed(final String strFileName) {
      final VisuXmlRoot xr = Helper.file2Root(strFileName, searchPaths_);
      final XMLDataFeedDefinitionList xdffl = xr.m_DataFeedDefinitionList;
      for (XMLDataFeedDefinition xdfd : xdffl.m_list_DataFeedDefinition) {
        xdatafeedspeclist_.m_list_DataFeedDefinition.add(xdfd);
      }
    }

    /**
     * Get the XML localization files.
     * @return XML localization files array
     */
    String[] getLocFiles() {
      return locFiles_;
    }

    /**
     * @return The searchPaths_
     */
    String[] getSearchPaths() {
      return searchPaths_;
    }

    /**
     * Get the loader factory.
     * @return Loader factory
     */
    GraphicEngineFactory getLoaderFactory() {
      return loaderFactory_;
    }

    /**
     * Get the loader library.
     * @return Loader library
     */
    String getLoaderLibrary() {
      return loaderLibrary_;
    }

    /**
     * Get the loader class.
     * @return Loader class
     */
    String getLoaderClass() {
      return loaderClass_;
    }

    /**
     * Get the loader version
     * @return Loader version
     */
    String getLoaderVersion() {
      return loaderVersion_;
    }
  }

  /**
   * Factory that, when CVOM needs a GraphicEngine, simply instanciates it using the solution
   * loading class's default constructor.
   */
  private static final class DefaultGraphicEngineFactory implements GraphicEngineFactory {
    private static final ILogger LOGGER = LoggerManager.getLogger(DefaultGraphicEngineFactory.class);

    private final String loaderClass_;
    private final Constructor<? extends GraphicEngine> loaderConstructor_;
    private final Throwable loaderInstanciationError_;

    /**
     * Constructor used when the loading class cannot be found
     *
     * @param loaderClass The loader class
     * @param noClassError VisualizationInternalException to thow
     * @param providerID The provider ID
     */
    private DefaultGraphicEngineFactory(final String loaderClass,
        final VisualizationInternalException noClassError,
        final String providerID) {
      loaderClass_ = loaderClass;
      loaderInstanciationError_ = noClassError;
      loaderConstructor_ = null;
      logMissingClass(providerID);
    }

    /**
     * @param loaderClazz The loader class
     * @param providerID The provider ID
     */
    private DefaultGraphicEngineFactory(final Class<GraphicEngine> loaderClazz, final String providerID) {
      loaderClass_ = loaderClazz.getName();
      Constructor<? extends GraphicEngine> c = null;
      Throwable t = null;
      try {
        c = ResourceResolver.getConstructor(loaderClazz);
      } catch (VisualizationInternalException e) {
        // Only the cause is kept, and it is later passed to the exception thrown by getInstance().
        t = e.getCause();
        logMissingClass(providerID);
      }
      loaderConstructor_ = c;
      loaderInstanciationError_ = t;
    }

    /**
     * Warning displayed when a loading class cannot be found
     *
     * @param providerID The provider ID
     */
    private void logMissingClass(final String providerID) {
      LOGGER
          .info("The loader class (" + loaderClass_ + ") of provider ' " + providerID
              + "' could not be instanciated; it will not be a problem as long as no GraphicEngine is used (e.g. makeGraph, DataWindowManager...)");
    }

    @Override
    public GraphicEngine getInstance() {
      // A null constructor means resolution failed earlier; every call then throws, with the
      // stored error attached as the cause.
      if ( loaderConstructor_ == null ) {
        throw new VisualizationInternalException(
            "The loader class could not be instanciated, please check class name ("
                + loaderClass_
                + ") and its availability and visibility from CVOM core point of view.", loaderInstanciationError_);
      }
      return ResourceResolver.getInstanceOf(loaderConstructor_);
    }

  }
}
