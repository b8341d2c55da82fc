package com.torvevia.visualization.bcr;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.bcr.generated.XMLAnalysisType;
import com.torvevia.visualization.bcr.generated.XMLAnalysisTypeFilter;
import com.torvevia.visualization.bcr.generated.XMLBcrRoot;
import com.torvevia.visualization.bcr.generated.XMLChart;
import com.torvevia.visualization.bcr.generated.XMLCustomAnalysisType;
import com.torvevia.visualization.bcr.impl.javabase.Ranker;
import com.torvevia.visualization.bcr.settings.BCRAnalysisType;
import com.torvevia.visualization.bcr.settings.BCRSettings;
import com.torvevia.visualization.bcr.utils.XMLHelper;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.util.ResourceResolver;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The BCREngine computes the ranking of charts for a given metadata/data couple
 */

public final class BCREngine {

  /** The logger where logs of the BCREngine are sent to */
  private static final ILogger LOGGER = LoggerManager.getLogger(BCREngine.class);
  
	/** JAR path where the implementation is searching for the XML file. */
	public static final String XMLPATH = "com/torvevia/visualization/bcr/resources/";

	/**
	 * default path of the resources in a BVR extensions project
	 */
	public static final String EXTENSIONS_PATH = "META-INF/bvr/";
	
	/** XML file name which describes the main factories */
	public static final String XMLROOTFILE = "bcrroot.xml";

	/** XML file name which contains the default rules */
	public static final String DEFAULT_PROVIDER_RULES = "businessgraphicsDefaultRulesV2";

	/** Shared default instance of the BCREngine. */
	private static BCREngine sharedDefaultInstance;

	/**
	 * the resources on the classpath whose path ends with this string will be
	 * considered as resources to add to the loaded charts list
	 */
	public static final String RULES_SET_PATH = XMLPATH + XMLROOTFILE;

	/**
	 * Set by the first rule set loaded; every later rule set is merged into this same instance as
	 * a Ranker, so it must stay a Ranker while more roots follow.
	 */
	private IBCRRanker ranker_;
	/**
	 * Stays null unless a provider id was given and at least one root with that id was found.
	 */
	private String providerIdLoaded_;
	
	/**
	 * Starts with an empty map, so getAnalysisTypes returns an empty array rather than null when
	 * no filter file was read.
	 */
	private AnalysisTypeFilter filter_ = new AnalysisTypeFilter();
	
	
	/**
	 * Constructor allowing the instantiation of the default Ranker.
	 */
	public BCREngine() {
		// Loads only the roots whose provider id matches the default rules provider; construction
		// throws if none match.
		this(BCREngine.XMLROOTFILE, DEFAULT_PROVIDER_RULES);
	}

	/**
	 * Constructor allowing the instantiation of a specific Ranker.
	 * 
	 * @param rootFile xml root file
	 * @param providerId provider Default rules
	 */
	public BCREngine(String rootFile, String providerId) {
		// All loading happens here, so a missing or non-matching configuration fails the
		// constructor with a VisualizationInternalException.
		loadAllAvailableRuleSet(rootFile, BCREngine.EXTENSIONS_PATH, BCREngine.XMLPATH, providerId);
	}
	
  /**
   * Contructor allowing the instantiation of a specific Ranker, with a specific
   * custom analysis type filtering
   * 
   * @param rootFile xml root file
   * @param providerId provider Default rules
   * @param analysisTypeInputStream an InputStream to an analysis type filter
   *          configuration file
   * @param erasePreviousFilters if true, this AnalysisTypeFilter will be
   *          the only one used for filtering (no internal ones will be loaded)
   */
  public BCREngine(String rootFile, String providerId, InputStream analysisTypeInputStream, boolean erasePreviousFilters) {
    this(rootFile, providerId);
    // Runs after the rule sets, so with erasePreviousFilters true the filters from the rule sets'
    // default filtering are dropped and only this stream's types remain.
    this.addInternalAnalysisTypeFilter(analysisTypeInputStream, erasePreviousFilters);
  }

	/**
	 * Lazily built once and shared; synchronized so concurrent first calls do not create two
	 * engines.
	 */
	public synchronized static BCREngine getDefaultInstance() {
		if (sharedDefaultInstance == null) {
			sharedDefaultInstance = new BCREngine(BCREngine.XMLROOTFILE,
					DEFAULT_PROVIDER_RULES);
		}
		return sharedDefaultInstance;
	}

	/**
	 * Constructor allowing the instantiation of a specific Ranker.
	 */
	public BCREngine(String rootFile) {
		// With a null provider id every root found on the classpath is merged, and
		// providerIdLoaded_ stays null.
		loadAllAvailableRuleSet(rootFile, EXTENSIONS_PATH, XMLPATH, null);
	}
	
	/**
	 * Creates an engine allowing the instantiation of a specific Ranker.
	 */
	public static BCREngine getInstance(String rootFile) {
		// Unlike the one-argument constructor this goes through the two-argument path, but with a
		// null provider id the result is the same.
		return new BCREngine(rootFile, null);
	}
	
	/**
	 * Retrieves the id of the provider loaded by this Engine
	 * 
	 * @return id of the provider, or null if no provider loaded
	 */
	public String getProviderIdLoaded() {
		return this.providerIdLoaded_;
	}

	/**
	 * Loads the RankerFactory from <code>xmlRoot</code>
	 * 
	 * @param xmlRoot
	 *            xml description of the Ranker
	 */
	private void loadRankerFactory(XMLBcrRoot xmlRoot) {
    // A root carrying its own score settings builds the ranker directly; otherwise the ranker is
    // built from the root read from the root's implementation description file.
    if (xmlRoot.m_ScoreSettings != null) {
      this.ranker_ = new Ranker(xmlRoot);
    } else {
      this.ranker_ = new Ranker(Ranker.getNewXMLBcrRoot(xmlRoot.m_ImplDesc.m_a_DescFile));
    }
	}

	/**
	 * Load all available rule sets
	 * 
	 * @param fileName The name (without path) of the xml configuration file
	 * @param defaultPath The path to look in first for looking for the resources
	 * @param alternatePath an alternate path used to find the XML resources
	 * @param providerId include only the provider with that id
	 */
	private void loadAllAvailableRuleSet(String fileName, String defaultPath, String alternatePath, String providerId) {
	  // Order of the returned roots decides which one creates the ranker: the first builds it, the
	  // rest only add rule and data extractor providers.
	  List<XMLBcrRoot> xmlRoots = getXMlBcrRootsToLoad(fileName, defaultPath, alternatePath, providerId);
	  for (XMLBcrRoot xmlRoot : xmlRoots) {
	    // Only the first root can have its score settings used; score settings in later roots are
	    // not read here.
	    if (this.ranker_ == null) {
	        loadRankerFactory(xmlRoot);
	    } else {
	        ((Ranker) this.ranker_).loadPartialParameters(xmlRoot.m_RulesProviderFactory, xmlRoot.m_DataExtractorsProviderFactory);
	    }
	    
	    // Each root's default filter is added in turn, so types declared by several roots
	    // accumulate their chart lists.
	    if (xmlRoot.m_DefaultFiltering != null) {
	      addInternalAnalysisTypeFilter(ResourceResolver.getStream(xmlRoot.m_DefaultFiltering.m_a_FileName, BCREngine.class), false);
	    }
	  }
	}

	private List<XMLBcrRoot> getXMlBcrRootsToLoad(String fileName, String defaultPath, String alternatePath, String providerId) {
	  List<XMLBcrRoot> bcrRuleSet = new LinkedList<XMLBcrRoot>();
	  // Extension projects are searched first; the built-in resource path is searched only when no
	  // extension file exists at all.
	  Enumeration<URL> e = ResourceResolver.getClassPathResources(defaultPath + fileName, BCREngine.class);
	  if (!e.hasMoreElements()) {
	    LOGGER.warn("No file named " + fileName + " found! Make sure that"
	        + "there is at least one bvr extensions project in the class-path, and that project"
	        + "provider has a " + fileName + " file in the default resources path (which is '"
	        + EXTENSIONS_PATH + "'. Searching in path :" + alternatePath);
	    e = ResourceResolver.getClassPathResources(alternatePath + fileName, BCREngine.class);
	  }
	  
	  while (e.hasMoreElements()) {
	    URL url = e.nextElement();
	    if(LOGGER.isInfoEnabled()) {
	      LOGGER.info("Configuring a set of providers from " + url + ".");
	    }
	    // Null URLs are skipped, so a skipped entry still counts as found for the fallback
	    // decision above.
	    if (url != null) {
	      bcrRuleSet.add(XMLHelper.url2Root(url));
	    }
	  }
	  
	  // With no provider id an empty result is an error; with a provider id the emptiness is
	  // reported by the check below instead.
	  if (providerId == null && bcrRuleSet.isEmpty()) {
	    throw new VisualizationInternalException("No xml file loaded, check the xml file name and the id of the BcrRoot tag");
	  }
	  
	  if(providerId == null) {
	    return bcrRuleSet;
	  }
	  
	  ArrayList<XMLBcrRoot> filesToLoad = new ArrayList<XMLBcrRoot>();
	  for (XMLBcrRoot xmlRoot : bcrRuleSet) {
	    // Roots without an id never match, even if they were the only ones found.
	    if(xmlRoot.m_ProviderId.m_a_Id != null && xmlRoot.m_ProviderId.m_a_Id.equals(providerId)) {
	      filesToLoad.add(xmlRoot);
	    }
	  }
	  
	  if(filesToLoad.size() == 0) {
	    throw new VisualizationInternalException("No xml file loaded, check the xml file name and the id of the BcrRoot tag");
	  }
	  
	  // Recorded only after a match is confirmed, so a failed lookup leaves the field null.
	  this.providerIdLoaded_ = providerId;
	  
	  return filesToLoad;
	}
	
	/**
	 * Returns the list of charts ranked by score.
	 * @param metaData The metadata.
	 * @param rawData The data.
	 * @param settings The BCRSettings.
	 * @param client The client object that has to hold the data extractors for
	 *          all available charts, it will be used by the ranker to do their
	 *          computation.
	 * @return The list of <code>IBCRResult[]</code>.
	 */
	public IBCRResult[] getRankedCharts(DataDescriptor metaData, DataAdapter rawData, BCRSettings settings, VisualizationClient client) {
		// No checkMandatory here, unlike the deprecated overloads; settings are passed to the
		// ranker as given.
		return this.ranker_.getRankedCharts(metaData, rawData, settings, client, this);
	}
	
	/**
	 * Returns the list of charts ranked by score.
	 * @param metaData The metadata.
	 * @param rawData The data.
	 * @param settings The BCRsettings
	 * @param locEngine The VisualizationClient does not know anything about the localization context, that is why it is needed. 
	 * @param implClass Not used.
	 * @return The list of <code>IBCRResult[]</code>.
	 * @deprecated Use {@link #getRankedCharts(DataDescriptor, DataAdapter, BCRSettings, VisualizationClient)} instead
	 */
	@Deprecated
	public IBCRResult[] getRankedCharts(DataDescriptor metaData, DataAdapter rawData, BCRSettings settings, LocalizedEngine locEngine, String implClass) {				
		// implClass is ignored; the ranker chosen at construction is always used.
		if (settings.checkMandatory()) {
			// if all mandatory settings are set.
	        return this.ranker_.getRankedCharts(metaData, rawData, settings, locEngine.getVisualizationClient(), this);
		}
		
		throw new IllegalArgumentException("Some mandatory setting is not set.");
	}
	
	/**
	 * Returns the list of charts ranked by score.
	 * @param metaData The metadata.
	 * @param rawData The data.
	 * @param settings The BCRSettings.
	 * @param locEngine The VisualizationClient does not know anything about the localization context, that is why it is needed. 
	 * @return The list of <code>IBCRResult[]</code>.
     * @deprecated Use {@link #getRankedCharts(DataDescriptor, DataAdapter, BCRSettings, VisualizationClient)} instead
	 */
	@Deprecated
	public IBCRResult[] getRankedCharts(DataDescriptor metaData, DataAdapter rawData, BCRSettings settings, LocalizedEngine locEngine) {
		if (settings.checkMandatory()) {
			// if all mandatory settings are set.
	        return this.ranker_.getRankedCharts(metaData, rawData, settings, locEngine.getVisualizationClient(), this);
		} 
	    throw new IllegalArgumentException("Some mandatory setting is not set.");    

	}

	/**
	 * Returns the current ranker use by the engine.
	 * The ranker implements the <code>IBCRRanker</code> interface.
	 * 
	 * @return the ranker.
	 * 
	 * @see IBCRRanker 
	 */
	public IBCRRanker getRanker() {
	    return this.ranker_;
	}
	
	/**
	 * Returns the analysis type declared in the filter applied at BVR initialization.
	 * 
	 * @return The analysis type declared in the filter applied at BVR initialization,
	 * or null if no filter was applied
	 */
	public BCRAnalysisType[] getAnalysisTypes() {
	  // Keys come back in insertion order because the map is a LinkedHashMap, i.e. the order types
	  // were first declared across filter files.
	  if (filter_.declaredTypes_ != null) {
	    BCRAnalysisType[] declaredTypes = new BCRAnalysisType[filter_.declaredTypes_.size()];
	    return filter_.declaredTypes_.keySet().toArray(declaredTypes);
	  }
	  return null;
	}
	
	 /**
   * Returns the charts declared for the provided analysis type in the filter applied at BVR initialization.
   * 
   * @param type the analysis type for which to list the charts
   * @return The charts declared in the filter applied at BVR initialization,
   * or null if no filter was applied
   */
  public String[] getChartsByAnalysisType(BCRAnalysisType type) {
    if (filter_.declaredTypes_ != null) {
      // An unknown type is an error here rather than an empty array, so callers should take types
      // from getAnalysisTypes.
      if (!filter_.declaredTypes_.keySet().contains(type)) {
        throw new VisualizationInternalException("AnalysisType not managed by this BCREngine instance :" + type.stringValue());
      }
      // Returns a copy, so callers cannot change the engine's declared charts through it.
      String[] declaredCharts = new String[filter_.declaredTypes_.get(type).size()];
      return filter_.declaredTypes_.get(type).toArray(declaredCharts);
    }
    return null;
  }

  private void addInternalAnalysisTypeFilter(InputStream stream, boolean eraseAll) {
  	try {
			// On a malformed file the previous filter is kept untouched, because the erase happens
			// only after unmarshalling succeeds.
			XmlReader xmlReader = new XmlReader(stream);
			XMLAnalysisTypeFilter xmlAt = new XMLAnalysisTypeFilter();
			xmlAt.unmarshall(xmlReader, "AnalysisTypeFilter");
			if (eraseAll) {
				filter_ = new AnalysisTypeFilter();
			}
			filter_.addFilteringType(xmlAt);
		} catch (XmlException e) {
			LOGGER.error("Bad XML file for custom analysis type, using standard analysis types with all charts", e);
		}
		finally {
			// The stream is always closed here, so callers must not reuse it after passing it in.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					LOGGER.debug("Could not close stream after reading ", e);
				}
			}
		}
	}
  
  /**
   * Maps each analysis type to the chart ids declared for it; the same type declared twice gets
   * its chart lists appended, duplicates included.
   */
  private final class AnalysisTypeFilter {

    private LinkedHashMap<BCRAnalysisType, ArrayList<String>> declaredTypes_ = new LinkedHashMap<BCRAnalysisType, ArrayList<String>>();
    
    private AnalysisTypeFilter() {
    }

    private void addFilteringType(XMLAnalysisTypeFilter xmlatf) {
      BCRAnalysisType currentType;
      // manage standard analysis types
      for (XMLAnalysisType xmlat : xmlatf.m_list_AnalysisType) {
        // If we have the type then we use it, else we use the name
        if (xmlat.m_a_Type != null) {
          // The type attribute takes precedence over the name when both are present.
          currentType = BCRAnalysisType.computeAnalysisType(xmlat.m_a_Type.toString());
        } else {
          currentType = BCRAnalysisType.computeAnalysisType(xmlat.m_a_Name);
        }
        // not a known analysis type: create a new one
        if (currentType == null) {
          // An unrecognized standard entry becomes a new type named after the entry name, not its
          // type attribute.
          currentType = new BCRAnalysisType(xmlat.m_a_Name, xmlat.m_a_LocalizedName);
        }
        manageChartsListForType(currentType, xmlat.m_list_Chart);
      }
      // manage custom analysis types
      for (XMLCustomAnalysisType xmlcat : xmlatf.m_list_CustomAnalysisType) {
        // A custom type whose name equals a standard type name is folded into that standard type,
        // so its charts join the standard list.
        BCRAnalysisType type = checkStandtardType(BCRAnalysisType.values(), xmlcat.m_a_Type);
        BCRAnalysisType typeToUse;
        if (type != null) {
          typeToUse = type;
          LOGGER.error("Custom type " + xmlcat.m_a_Type + " already exists in default BVR analysis type," +
          		" using standard one");
        } else {
          typeToUse = new BCRAnalysisType(xmlcat.m_a_Type, null);
        }
        manageChartsListForType(typeToUse, xmlcat.m_list_Chart);
      }
    }

    private void manageChartsListForType(BCRAnalysisType type, ArrayList<XMLChart> listChart) {
      ArrayList<String> declaredCharts = declaredTypes_.get(type);
      if (declaredCharts == null) {
        declaredCharts = new ArrayList<String>();
        // Keyed by BCRAnalysisType, so merging two declarations depends on how that class defines
        // equality.
        declaredTypes_.put(type, declaredCharts);
      }
      for (XMLChart xmlchart : listChart) {
        declaredCharts.add(xmlchart.m_a_Id);
      }
    }
    
    private BCRAnalysisType checkStandtardType(BCRAnalysisType[] values, String custom) {
      for (int i = 0; i < values.length; i++) {    
        // Exact, case-sensitive match on the name; a null custom name never matches.
        if (values[i].getName().equals(custom)) {
          return values[i];
        }
      }
      return null;
    }
  }
}
