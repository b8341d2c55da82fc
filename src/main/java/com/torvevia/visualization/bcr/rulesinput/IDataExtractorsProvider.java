package com.torvevia.visualization.bcr.rulesinput;

import com.torvevia.visualization.bcr.IConfigurableElement;

/**
 * <p>
 * The data extractors provider is responsible for instantiating the concrete
 * instance of {@link #getCommonDataExtractor()} and {@link #getFedChartDataExtractor(String)}
 * 
 */
public interface IDataExtractorsProvider extends IConfigurableElement {

	/**
	 * Return the concrete common data extractor implementation (identified by
	 * classname and library name, thus generic usage (user, factory, framework
	 * ...) is not the concern of the interface {@link ICommonDataExtractor}).
	 * 
	 * @return the concrete common data extractor implementation.
	 */
	ICommonDataExtractor getCommonDataExtractor();

	/**
	 * <p>
	 * Return the concrete fed chart data extractor implementation (identified
	 * by classname and library name, thus generic usage (user, factory,
	 * framework ...) is not the concern of the interface
	 * {@link IFedChartDataExtractor}). The fed chart data extractor is chosen
	 * from the configuration by comparing the <b>public id</b> of
	 * the chart which is the argument of this method.
	 * </p>
	 * <p>
	 * If there is no fed chart data extractor associated to the given public
	 * chart id, the default fed chart data extractor is returned.
	 * </p>
	 * 
	 * @param publicChartId the public chart id to choose the corresponding fed
	 *        chart data extractor.
	 * @return the concrete fed chart data extractor implementation.
	 */
	IFedChartDataExtractor getFedChartDataExtractor(final String publicChartId);

}
