package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.common.internal.VisuVersionManager;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLLayer;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Template holding an id, name, type, version and a parsed graphic tree that can be queried,
 * merged and deep-copied.
 */
public class VisuTemplate implements Cloneable {
	private static final String VISU_TEMPLATE_ELT = "VisuTemplate";
	private static final String GRAPHIC_ELT = "Graphic";
	private static final String ID_ATT = "Id";
	private static final String NAME_ATT = "Name";
	private static final String TYPE_ATT = "Type";
	private static final String VERSION_ATTR = "Version";

	private String id_;
	private String name_;
	private VisuVersion version_;
	private VisuTemplateType type_;
	private XMLGraphic xmlGraphic_;

	VisuTemplate() {
	}

	VisuTemplate(String id, String name, VisuVersion version, VisuTemplateType type, XMLGraphic xmlGraphic) {
		xmlGraphic_ = xmlGraphic;
		type_ = type;
		id_ = id;
		name_ = name;
		version_ = version;
	}

	/**
	 * @return id
	 */
	public String getId() {
		return id_;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name_;
	}

	/**
	 * @return type
	 */
	public VisuTemplateType getType() {
		return type_;
	}

	/**
	 * Unmarshall the internal given XmlReader into a VisuTemplate object.
	 * 
	 * @param reader
	 *            : the XmlReader positioned just before the
	 *            START_ELEMENT(VisuTemplate)
	 * @return true if the document starts with a VisuTemplate element.
	 */
	public boolean unmarshall(XmlReader reader) {
		String tagName;
		boolean bContinue = true;
		try {
			// Verify that we are parsing a VisuTemplate document
			reader.next();
			// Anything other than a VisuTemplate start element as the first event makes this
			// return false without reading further.
			if (reader.getEventType() != XmlEventType.START_ELEMENT || reader.getName() == null
					|| !reader.getName().equals(VISU_TEMPLATE_ELT)) {
				bContinue = false;
			} else {
				processAttribute(reader);
			}
			// Browse the whole graphic document to get graphic data
			while (bContinue && (reader.next() != XmlEventType.END_DOCUMENT)) {
				if (reader.getEventType() == XmlEventType.END_ELEMENT && reader.getName() != null
						&& reader.getName().equals(VISU_TEMPLATE_ELT)) {
					break;
				} else {
					tagName = reader.getName();
					if (tagName != null && tagName.equals(GRAPHIC_ELT)) {
						// Each Graphic element is read through a version-aware reader that
						// converts from the template's declared version to the current one.
						VisuVersionManager manager = new VisuVersionManager("0.0");
						XmlReaderVersion xmlvisuversion = new XmlReaderVersion(reader, manager.getCurrentVersion(), version_);
						xmlGraphic_ = new XMLGraphic();
						xmlGraphic_.unmarshall(xmlvisuversion);
					}
				}
			}
			return bContinue;
		} catch (XmlException e) {
			throw new VisualizationInternalException(e);
		}

	}

	private void processAttribute(XmlReader reader) throws XmlException {
		String prefix;
		String name;
		String attName;

		for (int i = 0; i < reader.getAttributeCount(); i++) {
			prefix = reader.getAttributePrefix(i);
			name = reader.getAttributeName(i);
			// Builds "prefix:name", or only the name when there is no prefix, so only unprefixed
			// attributes match the constants.
			attName = (prefix != null ? prefix : "") + ((prefix != null && name != null) ? ":" : "")
					+ (name != null ? name : "");
			if (attName.equals(ID_ATT))
				id_ = reader.getAttributeValue(i);
			else if (attName.equals(NAME_ATT))
				name_ = reader.getAttributeValue(i);
			else if (attName.equals(TYPE_ATT)) {
				type_ = VisuTemplateType.fromString(reader.getAttributeValue(i));
			}
			else if (attName.equals(VERSION_ATTR)) {
				version_ = new VisuVersion(reader.getAttributeValue(i));
			}
		}
		// A template without a Version attribute is treated as version 1.0.0.0.
		if (version_ == null)
			version_ = new VisuVersion("1.0.0.0");
	}

	/**
	 * Marshall the template graphic properties in the given XmlWriter.
	 * 
	 * @param output
	 *            : the XmlWriter
	 */
	public void marshall(XmlWriter output) {
		try {
			output.startElement(VISU_TEMPLATE_ELT);
			if (id_ != null) {
				output.attribute(null, ID_ATT, id_);
			}
			if (name_ != null) {
				output.attribute(null, NAME_ATT, name_);
			}
			if (type_ != null) {
				output.attribute(null, TYPE_ATT, type_.toString());
			}
			if (version_ != null) {
				output.attribute(null, VERSION_ATTR, version_.getXmlVersion());
			}
			if (xmlGraphic_ != null) {
				output.startElement(GRAPHIC_ELT);
				// Nothing is written for a missing graphic, so unmarshall leaves xmlGraphic_ null
				// when reading it back.
				xmlGraphic_.marshall2(output);
				output.endElement(GRAPHIC_ELT);
			}
			output.endElement(VISU_TEMPLATE_ELT);
		} catch (XmlException e) {
			throw new VisualizationInternalException(e);
		}
	}

	XMLGraphic getXmlGraphic() {
		return xmlGraphic_;
	}

	/**
	 * True when the property is found in the region, searching nested regions and properties; a
	 * null layerId searches the graphic's top-level regions. Requires a loaded graphic.
	 */
	public boolean isInTemplate(String layerId, String regionId, String propertyId) {
		boolean result = false;
		if (regionId == null || propertyId == null) {
			return false;
		}
		if (layerId != null) {
			XMLLayer layer = getLayer(layerId, xmlGraphic_.m_list_Layer);
			if (layer != null) {
				XMLRegion region = getRegion(regionId, layer.m_list_Region);
				if (region != null) {
					if (getProperty(propertyId, region.m_list_Property) != null) {
						result = true;
					}
				}
			}
		} else {
			{
				XMLRegion region = getRegion(regionId, xmlGraphic_.m_list_Region);
				if (region != null) {
					if (getProperty(propertyId, region.m_list_Property) != null) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	public boolean isInTemplate(String layerId, String regionId) {
		boolean result = false;
		if (regionId == null) {
			return false;
		}
		if (layerId != null) {
			XMLLayer layer = getLayer(layerId, xmlGraphic_.m_list_Layer);
			if (layer != null) {
				XMLRegion region = getRegion(regionId, layer.m_list_Region);
				if (region != null) {
					// A visibility of -1 counts as the region not being in the template.
					if (region.m_a_Visibility != -1) {
						result = true;
					}
				}
			}
		} else {
			{
				XMLRegion region = getRegion(regionId, xmlGraphic_.m_list_Region);
				if (region != null) {
					if (region.m_a_Visibility != -1) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	private XMLLayer getLayer(String layerId, ArrayList layers) {
		if (layers == null) {
			return null;
		}
		Iterator it = layers.iterator();
		XMLLayer toReturn = null;
		while (toReturn == null && it.hasNext()) {
			XMLLayer layer = (XMLLayer) it.next();
			if (layer.m_a_Id.equals(layerId)) {
				toReturn = layer;
				return toReturn;
			}
		}
		return toReturn;
	}

	/**
	 * Depth-first search through nested regions; the first match wins.
	 */
	private XMLRegion getRegion(String regionId, ArrayList<XMLRegion> regions) {
		if (regions == null) {
			return null;
		}
		XMLRegion toReturn = null;
		Iterator it = regions.iterator();
		while (toReturn == null && it.hasNext()) {
			XMLRegion region = (XMLRegion) it.next();
			if (region.m_a_Id.equals(regionId)) {
				return region;
			} else {
				toReturn = getRegion(regionId, (ArrayList<XMLRegion>) region.m_list_Region);
			}
		}
		return toReturn;
	}

	/**
	 * Depth-first search through nested properties.
	 */
	private XMLProperty getProperty(String propertyId, ArrayList properties) {
		if (properties == null) {
			return null;
		}
		XMLProperty toReturn = null;
		Iterator it = properties.iterator();
		while (toReturn == null && it.hasNext()) {
			XMLProperty property = (XMLProperty) it.next();
			if (property.m_a_Id.equals(propertyId)) {
				return property;
			} else {
				toReturn = getProperty(propertyId, property.m_list_Property);
			}
		}
		return toReturn;
	}

	/**
	 * Adds the other template's regions and properties to this one; regions and properties already
	 * present by id keep this template's values. The other template is copied first so its objects
	 * are never shared.
	 */
	public void merge(VisuTemplate template) {
		XMLGraphic mergedGraphic = template.copy("", "").getXmlGraphic();
		// Merge all regions
		for (int i = 0; i < mergedGraphic.m_list_Region.size(); i++) {
			XMLRegion regionToMerge = mergedGraphic.m_list_Region.get(i);
			this.mergeRegion(xmlGraphic_.m_list_Region, regionToMerge);
		}
		return;
	}

	private void mergeRegion(ArrayList<XMLRegion> toMergeList, XMLRegion toMerge) {
		boolean toMergeContainsToMerge = false;
		for (int i = 0; i < toMergeList.size() && !toMergeContainsToMerge; i++) {
			XMLRegion mergedRegion = (XMLRegion) toMergeList.get(i);
			if (mergedRegion.m_a_Id.equals(toMerge.m_a_Id)) {
				toMergeContainsToMerge = true;
				// If region to merge is already in tab, merge propeties
				mergeProperties(mergedRegion, toMerge);
			}
		}
		if (!toMergeContainsToMerge) {
			// If region is not already in the list, add the new one
			this.copyRegion(toMergeList, toMerge);
		}
		return;
	}

	private void copyRegion(ArrayList<XMLRegion> toMergeList, XMLRegion toMerge) {
		// Adds the given region itself; merge passes a copy.
		toMergeList.add(toMerge);
		return;
	}

	private void mergeProperties(XMLRegion toMergeRegion, XMLRegion toMerge) {
		boolean toMergeContainsToMerge = false;
		for (int i = 0; i < toMerge.m_list_Property.size() && !toMergeContainsToMerge; i++) {
			XMLProperty mergedProperty = (XMLProperty) toMerge.m_list_Property.get(i);
			this.mergeProperties(toMergeRegion.m_list_Property, mergedProperty);
		}
	}

	private void mergeProperties(ArrayList<XMLProperty> toMergeList, XMLProperty toMerge) {
		boolean toMergeContainsToMerge = false;
		for (int i = 0; i < toMergeList.size() && !toMergeContainsToMerge; i++) {
			XMLProperty mergedProperty = (XMLProperty) toMergeList.get(i);
			if (mergedProperty.m_a_Id.equals(toMerge.m_a_Id)) {
				toMergeContainsToMerge = true;
			}
		}
		if (!toMergeContainsToMerge) {
			toMergeList.add(toMerge);
		}
		return;
	}

	/**
	 * Deep copy of regions, layers and properties with a new id and name; property values, the
	 * global value and the version object are shared with the original.
	 */
	public VisuTemplate copy(String id, String name) {
		XMLGraphic graphic = new XMLGraphic();
		graphic.m_a_Id = this.xmlGraphic_.m_a_Id;
		graphic.m_GlobalValue = this.xmlGraphic_.m_GlobalValue;

		for (int i = 0; i < xmlGraphic_.m_list_Region.size(); i++) {
			XMLRegion region = xmlGraphic_.m_list_Region.get(i);
			graphic.m_list_Region.add(copyRegion(region));
		}
		for (int i = 0; i < xmlGraphic_.m_list_Layer.size(); i++) {
			XMLLayer layer = xmlGraphic_.m_list_Layer.get(i);
			graphic.m_list_Layer.add(copyLayer(layer));
		}

		return new VisuTemplate(id, name, version_, type_, graphic);
	}

	private XMLLayer copyLayer(XMLLayer layer) {
		XMLLayer toReturn = new XMLLayer();
		toReturn.m_a_Id = layer.m_a_Id;
		toReturn.m_a_LayerId = layer.m_a_LayerId;

		for (int i = 0; i < layer.m_list_Region.size(); i++) {
			XMLRegion region = layer.m_list_Region.get(i);
			toReturn.m_list_Region.add(copyRegion(region));
		}
		return toReturn;
	}

	private XMLRegion copyRegion(XMLRegion region) {
		XMLRegion toReturn = new XMLRegion();
		toReturn.m_a_Id = region.m_a_Id;
		toReturn.m_a_Index = region.m_a_Index;
		toReturn.m_a_Type = region.m_a_Type;
		toReturn.m_a_Visibility = region.m_a_Visibility;
		for (int i = 0; i < region.m_list_Property.size(); i++) {
			XMLProperty property = region.m_list_Property.get(i);
			toReturn.m_list_Property.add(copyProperty(property));
		}
		return toReturn;
	}

	private XMLProperty copyProperty(XMLProperty property) {
		XMLProperty toReturn = new XMLProperty();
		toReturn.m_a_Id = property.m_a_Id;
		toReturn.m_a_Type = property.m_a_Type;
		toReturn.m_Value = property.m_Value;
		return toReturn;
	}

	/**
	 * @return version
	 */
	public VisuVersion getVersion() {
		return version_;
	}

}
