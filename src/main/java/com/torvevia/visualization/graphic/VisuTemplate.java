package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.common.internal.VisuVersionManager;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Template holding an id, name, type, version and the parsed trees of its graphics, that can be
 * merged and deep-copied.
 */
public class VisuTemplate implements Cloneable {
	/** A template without any graphic. */
	public static final VisuTemplate EMPTY_TEMPLATE = new VisuTemplate(null, null, null, VisuTemplateType.GRAPHIC,
			Collections.<XMLGraphic>emptyList());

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
	private List<XMLGraphic> xmlGraphics_ = new ArrayList<XMLGraphic>();

	VisuTemplate() {
	}

	VisuTemplate(String id, String name, VisuVersion version, VisuTemplateType type, List<XMLGraphic> xmlGraphics) {
		xmlGraphics_ = xmlGraphics;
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
						XMLGraphic xmlGraphic = new XMLGraphic();
						xmlGraphic.unmarshall(xmlvisuversion);
						xmlGraphics_.add(xmlGraphic);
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
			for (XMLGraphic xmlGraphic : xmlGraphics_) {
				output.startElement(GRAPHIC_ELT);
				xmlGraphic.marshall2(output);
				output.endElement(GRAPHIC_ELT);
			}
			output.endElement(VISU_TEMPLATE_ELT);
		} catch (XmlException e) {
			throw new VisualizationInternalException(e);
		}
	}

	/**
	 * @return the number of graphics of the template
	 */
	public int getGraphicsCount() {
		return xmlGraphics_.size();
	}

	/**
	 * @param index the index of a graphic, from 0 to getGraphicsCount() - 1
	 * @return the graphic tree
	 */
	public XMLGraphic getGraphic(int index) {
		return xmlGraphics_.get(index);
	}

	/**
	 * Adds the other template's graphics, regions and properties to this one; graphics, regions
	 * and properties already present by id keep this template's values. The other template is
	 * copied first so its objects are never shared.
	 */
	public void update(VisuTemplate template) {
		VisuTemplate other = template.copy("", "");
		for (int i = 0; i < other.getGraphicsCount(); i++) {
			XMLGraphic mergedGraphic = other.getGraphic(i);
			XMLGraphic graphic = null;
			for (XMLGraphic xg : xmlGraphics_) {
				if (xg.m_a_Id != null && xg.m_a_Id.equals(mergedGraphic.m_a_Id)) {
					graphic = xg;
				}
			}
			if (graphic == null) {
				xmlGraphics_.add(mergedGraphic);
			} else {
				// Merge all regions
				for (XMLRegion regionToMerge : mergedGraphic.getRegionList()) {
					this.mergeRegion(graphic.getRegionList(), regionToMerge);
				}
			}
		}
	}

	private void mergeRegion(List<XMLRegion> toMergeList, XMLRegion toMerge) {
		boolean toMergeContainsToMerge = false;
		for (int i = 0; i < toMergeList.size() && !toMergeContainsToMerge; i++) {
			XMLRegion mergedRegion = toMergeList.get(i);
			if (mergedRegion.m_a_Id.equals(toMerge.m_a_Id)) {
				toMergeContainsToMerge = true;
				// If region to merge is already in tab, merge propeties
				for (XMLProperty mergedProperty : toMerge.getPropertyList()) {
					this.mergeProperties(mergedRegion.getPropertyList(), mergedProperty);
				}
			}
		}
		if (!toMergeContainsToMerge) {
			// If region is not already in the list, add the new one
			toMergeList.add(toMerge);
		}
	}

	private void mergeProperties(List<XMLProperty> toMergeList, XMLProperty toMerge) {
		boolean toMergeContainsToMerge = false;
		for (int i = 0; i < toMergeList.size() && !toMergeContainsToMerge; i++) {
			XMLProperty mergedProperty = toMergeList.get(i);
			if (mergedProperty.m_a_Id.equals(toMerge.m_a_Id)) {
				toMergeContainsToMerge = true;
			}
		}
		if (!toMergeContainsToMerge) {
			toMergeList.add(toMerge);
		}
	}

	/**
	 * Deep copy of the template with a new id and name, made by writing it and reading it back.
	 */
	public VisuTemplate copy(String id, String name) {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			XmlWriter xw = new XmlWriter(os, Charset.forName("UTF-8"));
			xw.startDocument();
			marshall(xw);
			xw.endDocument();
			xw.flush();
			VisuTemplate copy = new VisuTemplate();
			copy.unmarshall(new XmlReader(new ByteArrayInputStream(os.toByteArray())));
			copy.id_ = id;
			copy.name_ = name;
			copy.type_ = type_;
			copy.version_ = version_;
			return copy;
		} catch (XmlException e) {
			throw new VisualizationInternalException(e);
		}
	}

	/**
	 * @return version
	 */
	public VisuVersion getVersion() {
		return version_;
	}

}
