/*
 * Maps public chart ids to extractor class names read from an XML definition file and creates the
 * extractors on demand. The constructor loads the root file fully, taking the common extractor
 * name, the default fed extractor name and the chart entries; addExtractors loads further files
 * partially, adding only chart entries. Extractors are created through FactoryHelper by class name
 * and checked against the expected interface. They are then cached, the common one in a field and
 * fed ones per public chart id.
 */
package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.generated.XMLFactoryDesc;
import com.torvevia.visualization.bcr.rulesinput.ICommonDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.IDataExtractorsProvider;
import com.torvevia.visualization.bcr.rulesinput.IFedChartDataExtractor;
import com.torvevia.visualization.bcr.rulesinput.impl.generated.XMLChart;
import com.torvevia.visualization.bcr.rulesinput.impl.generated.XMLExtractorsProvider;
import com.torvevia.visualization.bcr.utils.BCRHelper;
import com.torvevia.visualization.bcr.utils.FactoryHelper;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * The XML data extractors provider is responsible for instantiating the concrete
 * instance of {@link #getCommonDataExtractor()} and {@link #getFedChartDataExtractor(String)}
 * by reading a definition file (<i>extractorsProvider.xml</i> by default).
 * </p>
 */
public final class DataExtractorsProviderXmlImpl implements
		IDataExtractorsProvider {

	private static final ILogger LOGGER = LoggerManager
			.getLogger(DataExtractorsProviderXmlImpl.class);

	public static final String XMLROOTFILE = "extractorsProvider.xml"; 

	/**
	 * Class name read from the Common element of the root file; set only by a full load.
	 */
	private String commonExtractorName_;

	private String defaultFedExtractorName_;

	/**
	 * Public chart id to extractor class name; a later file or a repeated id in the same file
	 * overwrites the earlier name.
	 */
	private final HashMap<String, String> chartExtractorsNames_;

	private ICommonDataExtractor commonExtractor_;

	private IFedChartDataExtractor defaultFedExtractor_;

	/**
	 * Extractor instances by public chart id, including ids served by the default extractor.
	 */
	private final HashMap<String, IFedChartDataExtractor> cachedChartExtractors_;

	public DataExtractorsProviderXmlImpl() {
		this(XMLROOTFILE);
	}


	public DataExtractorsProviderXmlImpl(final String rootFile) {
		this.chartExtractorsNames_ = new HashMap<String, String>();
		this.cachedChartExtractors_ = new HashMap<String, IFedChartDataExtractor>();
		loadFile(rootFile, false);
	}


	private void loadFile(final String rootFile, final boolean partialLoading) {
		// Both the constructor and addExtractors come through here, so a null or empty name fails
		// either of them before any file is read.
		if (rootFile == null || rootFile.equals("")) {
			LOGGER.debug("rootFile = " + rootFile);
			throw new IllegalArgumentException(
					"The definition file name cannot be null or empty: cannot initialize the singleton.");
		}

		XMLExtractorsProvider temp;
		temp = new XMLExtractorsProvider();

		// The reader is built from resource paths derived from the file name and the bcr resources
		// package path.
		final XmlReader reader = BCRHelper
				.file2Reader(BCRHelper.buildResourcePaths(rootFile, BCRHelper
						.getPackagePath(rootFile,
								"com/torvevia/visualization/bcr/resources/")));
		try {
			temp.unmarshall(reader, "ExtractorsProvider");
		} catch (XmlException e) {
			temp = null;
			final String error = "XmlException reading " + rootFile;
			throw new VisualizationInternalException(error, e);
		} finally {
			// The reader is closed whether parsing succeeds or not; a close failure is only
			// logged, so it does not replace a parse error.
			try {
				reader.close();
			} catch (XmlException e) {
				LOGGER.error("Could not close XmlReader for file " + rootFile,
						e);
			}
		}


		// a partial load only adds chart extractors
		if (partialLoading == false) {
			// A full load must define both names; a missing one makes construction fail.
			this.commonExtractorName_ = temp.m_Common.m_a_Extractor;
			if (commonExtractorName_ == null) {
				throw new VisualizationInternalException(
						"The Common Extractor was not defined in the DataExtractor Provider XML defintion file");
			}

			this.defaultFedExtractorName_ = temp.m_DefaultChart.m_a_FedExtractor;
			if (defaultFedExtractorName_ == null) {
				throw new VisualizationInternalException(
						"The DefaultChart FedExtractor was not defined in the DataExtractor Provider XML defintion file");
			}
		}

		final List<XMLChart> cList = temp.m_list_Chart;
		final int nbChart = cList.size();
		// Chart entries are added in file order into the shared name map.
		for (int i = 0; i < nbChart; i++) {
			final XMLChart chart = cList.get(i);
			chartExtractorsNames_.put(chart.m_a_PublicChartId,
					chart.m_a_FedExtractor);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public ICommonDataExtractor getCommonDataExtractor() {
		// The common extractor is created lazily on the first request and then reused for every
		// later call.
		if (commonExtractor_ != null) {
			return commonExtractor_;
		}

		Object extractor;
		try {
			extractor = FactoryHelper.getObject(commonExtractorName_);
		} catch (Exception e) {
			String error = "Could not instanciate common data extractor ("
					+ commonExtractorName_ + ")";
			throw new VisualizationInternalException(error, e);
		}

		// An object of the wrong type is not kept, so each later call retries the instantiation
		// and fails again.
		if (extractor instanceof ICommonDataExtractor) {
			commonExtractor_ = (ICommonDataExtractor) extractor;
			return commonExtractor_;
		}

		String error = "Could not instanciate common data extractor ("
				+ commonExtractorName_
				+ "); it is not an instance of ICommonDataExtractor";
		throw new VisualizationInternalException(error);

	}

	/**
	 * @see com.torvevia.visualization.bcr.rulesinput.IDataExtractorsProvider#getFedChartDataExtractor(String)
	 * 
	 * @param publicChartId used to choose the fed chart data extractor from the
	 *            configuration file
	 */
	public IFedChartDataExtractor getFedChartDataExtractor(
			final String publicChartId) {

		// The cache is checked before the name map, so an id already served keeps its instance
		// even if addExtractors later maps it to another class.
		IFedChartDataExtractor extractor = cachedChartExtractors_
				.get(publicChartId);
		if (extractor != null) {
			return extractor;
		}

		// Example: with no entry for id B, the first request builds the default extractor and
		// caches it under B; a later request for unknown id C returns the same default instance
		// without caching it under C.
		if (chartExtractorsNames_.containsKey(publicChartId) == false) {
			if (defaultFedExtractor_ != null) {
				extractor = defaultFedExtractor_;
			} else {
				extractor = instanciateAndCacheFedExtractor(defaultFedExtractorName_, publicChartId);
				this.defaultFedExtractor_ = extractor;
			}
			return extractor;
		}
		return instanciateAndCacheFedExtractor(chartExtractorsNames_
				.get(publicChartId), publicChartId);

	}


	/**
	 * @param className the name of the class to instantiate.
	 * @param publicChartId the public chart id the instance is cached for.
	 * @return The fed chart data extractor instance if everything went properly.
	 * @throws VisualizationInternalException if <b>className</b> could not be
	 * instantiated or if it is not a {@link IFedChartDataExtractor}
	 */
	private IFedChartDataExtractor instanciateAndCacheFedExtractor(
			final String className, final String publicChartId) {
		Object extractor;
		try {
			extractor = FactoryHelper.getObject(className);
		} catch (Exception e) {
			String error = "Could not instantiate data extractor ("
					+ className + ") for chart " + publicChartId + ".";
			throw new VisualizationInternalException(error, e);
		}

		if (extractor instanceof IFedChartDataExtractor) {
			// Cached under the requested id, so repeat requests for it skip FactoryHelper.
			cachedChartExtractors_.put(publicChartId,
					(IFedChartDataExtractor) extractor);
			return (IFedChartDataExtractor) extractor;
		}

		String error = "Could not instantiate data extractor ("
				+ className + ") for chart " + publicChartId + "; it is not an instance of IFedChartDataExtractor";
		throw new VisualizationInternalException(error);
	}


	/**
	 * Adds the chart extractors declared in the description file of the given
	 * descriptor.
	 */
	public void addExtractors(final XMLFactoryDesc extractorsDesc) {
		// Partial load: only Chart entries of the described file are added; the common and default
		// names stay as loaded at construction.
		loadFile(extractorsDesc.m_ImplDesc.m_a_DescFile, true);
	}

}
