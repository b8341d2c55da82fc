package com.torvevia.visualization.component;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.graphic.VisuTemplateManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * TemplateManager adapter that encapsulate a VisuTemplateManager
 * 
 */
public class TemplateManagerAdapter {
	private static final ILogger LOGGER = LoggerManager.getLogger(TemplateManagerAdapter.class);
	
	/** Default templates resources file path. */
	private final static String DEFAULT_TEMPLATES_FILE_PATH = "com/torvevia/visualization/resources/tpl.xml";

	private VisuTemplateManager templateManagerAdaptee_;
	
	/**
	 * TemplateManagerAdapter constructor
	 * 
	 * @param visuTemplateManager
	 *            The VisuTemplateManabger used in the Adapter
	 */
	public TemplateManagerAdapter(VisuTemplateManager visuTemplateManager) {
		templateManagerAdaptee_ = visuTemplateManager;
	}

	/**
	 * TemplateManagerAdapter constructor using a new VisuTemplateManager. The TemplateManagerAdapter encapsulate the new VisuTemplateManager;
	 */
	public TemplateManagerAdapter() {
		this(new VisuTemplateManager());
	}

	/**
	 * Loads the default templates for the VisuTemplateManager
	 */
	public void loadDefaultTemplates() {
		loadTemplates(DEFAULT_TEMPLATES_FILE_PATH);
	}

	/**
	 * Loads the templates from the file located at <code>templateFilePath</code>.<br>
	 * If the file paths is <code>null</code>, the default templates resources file will be loaded.
	 * 
	 * @param templateFilePath
	 *            Path to retrieve the templates file
	 */
	public void loadTemplates(String templateFilePath) {
		// The resource is resolved through the class loader of the wrapped manager, so the path is
		// relative to the classpath root and takes no leading slash.
		URL url = templateManagerAdaptee_.getClass().getClassLoader().getResource((templateFilePath == null ? DEFAULT_TEMPLATES_FILE_PATH : templateFilePath));
		loadTemplates(url);
	}

	/**
	 * Load the templates contained at the specified URL
	 * 
	 * @param templateFileURL
	 *            URL where the templates file is located.
	 */
	public void loadTemplates(URL templateFileURL) {
		// A missing resource falls back to the default templates. If the default file itself
		// cannot be found, this recursion never ends and ends in StackOverflowError.
		if (templateFileURL == null) {
			loadDefaultTemplates();
			return;
		}

		InputStream is = null;
		try {
			is = templateFileURL.openStream();
			loadTemplates(is);
		} catch (IOException e) {
			// Failure to open or read is rethrown as an unchecked internal exception, so callers
			// get no checked exception.
			throw new VisualizationInternalException("Error while opening the templates file from URL.", e);
		} finally {
			// The stream is closed even when reading fails; a failure on close is only logged at
			// debug level so it does not hide the original outcome.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LOGGER.debug("Could not close stream after reading " + templateFileURL, e);
				}
			}
		}
	}

	/** Load the templates defined in the content of the InputStream. */
	private void loadTemplates(InputStream is) {
		templateManagerAdaptee_.read(is);
	}

	/**
	 * Returns the list of all the loaded templates.
	 * 
	 * @return the array of the templates
	 */
	public VisuTemplate[] getTemplates() {
		return templateManagerAdaptee_.getTemplateList();
	}

	/**
	 * Get the template corresponding to the given id.
	 * 
	 * @param templateId
	 *            The id of the template that is looked for
	 * @return the template
	 */
	public VisuTemplate getTemplate(String templateId) {
		return templateManagerAdaptee_.get(templateId);
	}

}
