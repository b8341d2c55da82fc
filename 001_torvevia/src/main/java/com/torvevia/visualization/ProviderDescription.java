package com.torvevia.visualization;

import com.torvevia.visualization.common.internal.MigrationRegion;
import com.torvevia.visualization.common.internal.VisuVersionManager;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigProperty;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigRegion;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigration;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrationRegion;
import com.torvevia.visualization.rendering.formats.OutputType;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

/**
 * A provider description
 */
public class ProviderDescription {

	private String id_;

	private String name_;

	private String label_;

	private int outputType_;
	
	private int supportedLanguage_;

	private String loaderLibrary_;

	private String loaderClass_;

	private String loaderVersion_;

	private Hashtable graphicDescriptions_ = new Hashtable();

	private VisuVersionManager visuVersionManager_;

	private VisuObject[] defaultValues_;
	
	private String xmlProviderVersion_;

	ProviderDescription(VisualizationEngine.VisuProvider xmlProvider, String loaderLibrary, String loaderClass, 
			String loaderVersion,
			LocalizedEngine.Localizator localizator) {
		id_ = xmlProvider.getXmlProvider().m_a_Id;
		name_ = localizator.getValue(xmlProvider.getXmlProvider().m_a_Name);
		label_ = localizator
				.getValue(xmlProvider.getXmlProvider().m_a_Label);
		// Output types are kept as a bit-mask-like int decoded from the XML attribute.
		outputType_ = OutputType.decodeOutputType(xmlProvider.getXmlProvider().m_a_Output);
		supportedLanguage_ = Helper.decodeSupportedLanguage(xmlProvider.getXmlProvider().m_a_SupportedLanguage);

		loaderLibrary_ = loaderLibrary;
		loaderClass_ = loaderClass;
		loaderVersion_ = loaderVersion;
		
		xmlProviderVersion_ = xmlProvider.getXmlProvider().m_a_version;
		// Built from the provider file's version before migration regions are added to it.
		visuVersionManager_ = new VisuVersionManager(xmlProviderVersion_);

		// Migrations are optional; without them the version manager has no regions.
		if (xmlProvider.getXMigrations() != null) {
			ArrayList migrations = xmlProvider.getXMigrations().m_list_Migration;
			for( int i=0;i<migrations.size();i++ ) {
				XMLMigration xmlMigration = (XMLMigration)migrations.get(i);
				for( int u=0;u<xmlMigration.m_list_MigrationRegion.size();u++ ) {
					XMLMigrationRegion xmlMigrationRegion = (XMLMigrationRegion)xmlMigration.m_list_MigrationRegion.get(u);
					// Each region is registered under the migration's version, then filled with
					// old-to-current region and property id pairs.
					MigrationRegion vr = visuVersionManager_.addRegionVersion(xmlMigration.m_a_version, xmlMigrationRegion.m_a_parentUid, xmlMigrationRegion.m_a_Id);
					for( int v=0;v<xmlMigrationRegion.m_list_MigRegion.size();v++ ) {
						XMLMigRegion xmlMigRegion = (XMLMigRegion)xmlMigrationRegion.m_list_MigRegion.get(v);
						vr.addRegionId(xmlMigRegion.m_a_OldId, xmlMigRegion.m_a_CurrentId);
					}
					for( int v=0;v<xmlMigrationRegion.m_list_MigProperty.size();v++ ) {
						XMLMigProperty xmlMigProperty = (XMLMigProperty)xmlMigrationRegion.m_list_MigProperty.get(v);
						vr.addPropertyId(xmlMigProperty.m_a_OldId, xmlMigProperty.m_a_CurrentId);
					}
				}
			}
		}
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
		return name_;
	}

	/**
	 * get the provider label
	 */
	public String getLabel() {
		return label_;
	}

	/**
	 * Get a graphic description
	 */
	public GraphicDescription getGraphicDescription(String id) {
		return (GraphicDescription) graphicDescriptions_.get(id);
	}

	/**
	 * Get all the graphic descriptions
	 */
	public GraphicDescription[] getGraphics() {
		GraphicDescription[] array = new GraphicDescription[graphicDescriptions_
				.size()];
		// Order follows the Hashtable, not the order descriptions were added.
		graphicDescriptions_.values().toArray(array);
		return array;
	}

	Collection getGraphicDescriptionList() {
		return graphicDescriptions_.values();
	}

	/**
	 * get all the supported output types
	 */
	public int getAvailableOutputTypes() {
		return outputType_;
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
	 * check static dependencies
	 */
	public boolean checkStaticDependencies(URL url) {
		boolean valid = false;

		return valid;
	}

	void addGraphicDescription(GraphicDescription graphicDescription) {
		// Keyed by description id; a duplicate id replaces the earlier description.
		graphicDescriptions_.put(graphicDescription.getId(), graphicDescription);
	}
	
	
	/**
	 * Return the default values for this provider in the requested locale
	 * @return the default values
	 */
	public VisuObject[] getDefaultValues() {
		return defaultValues_;
	}
	
	void setDefaultValues(VisuObject[] defaultValues) {
		this.defaultValues_ = defaultValues;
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
