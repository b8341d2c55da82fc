/*
 * Maps an XML document whose "Root" element holds optional sections (visualization libraries,
 * settings, data feed, feed definitions, data descriptor, session dictionary, data adapter,
 * scoring rules, migrations, cvom) onto one public field per section, each a generated XML class.
 * unmarshall walks the reader's events, takes Root's Version attribute to build the
 * XmlReaderVersion handed to each section parser, and fills the matching field. marshall writes
 * the non-null fields back under Root in a fixed order with the same element names, so its output
 * can be read in again. dump prints the non-null sections through Helper's shared indent, and
 * equals compares the sections pairwise.
 */
package com.torvevia.visualization;

import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSessionDictionary;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinitionList;
import com.torvevia.visualization.feed.generated.XMLDataFeed;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrations;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLScoringRules;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLSettings;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibraries;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;
import com.torvevia.visualization.xml.generated.XMLcvom;

import java.util.Objects;

/**
 * Plain holder whose section fields are public and null until unmarshall meets the matching
 * element or a caller assigns them; a null field is skipped by marshall and dump.
 */
public class VisuXmlRoot {
    /**
     * Element name that both opens and closes the document; unmarshall stops at its end tag and
     * reads the version from its start tag.
     */
    private static final String MAIN_ELEMENT = "Root";
    /**
     * Compared against the full attribute name, prefix included, so a prefixed attribute such as
     * "ns:Version" is not taken as the version.
     */
    private static final String VERSION_ATTR = "Version";
    // <editor-fold desc="Single elements">
    /** Not mandatory */
    public XMLVisualizationLibraries m_MyVisualizationLibraries = null;
    /** Not mandatory */
    public XMLSettings m_Settings = null;
    /** Not mandatory */
    public XMLDataFeed m_DataFeed = null;
    /** Not mandatory */
    public XMLDataFeedDefinitionList m_DataFeedDefinitionList = null;
    /** Not mandatory */
    public XMLDataDescriptor m_DataDescriptor = null;
    /** Not mandatory */
    public XMLSessionDictionary m_SessionDictionary = null;
    /** Not mandatory */
    public XMLDataAdapter m_DataAdapter = null;
    /** Not mandatory */
    public XMLScoringRules m_ScoringRules = null;
    /** Not mandatory */
    public XMLMigrations m_Migrations = null;
    /** Not mandatory */
    public XMLcvom m_cvom = null;
    // </editor-fold>
    /**
     * @param reader_ .
     * @param sdkVersion_ .
     * @throws XmlException exception
     */
    public void unmarshall(XmlReader reader_, VisuVersion sdkVersion_) throws XmlException {
        // Starts with no file version, so if Root has no Version attribute, every section is
        // parsed with only the SDK version known.
        XmlReaderVersion readerVersion = new XmlReaderVersion(reader_, sdkVersion_, null);
        // Stops either at the end of the document or at Root's end tag, whichever comes first, so
        // trailing content after Root is never read.
        while (reader_.next() != XmlEventType.END_DOCUMENT) {
            // continue until end of Root has been reached
            if (reader_.getEventType() == XmlEventType.END_ELEMENT
                    && reader_.getName() != null && reader_.getName().equals(MAIN_ELEMENT))
                break;
            String currentName = reader_.getName();
            // The Root start tag is always met before any section inside it, so the version built
            // here is in place before the first section parser receives readerVersion.
            if (currentName != null && currentName.equals(MAIN_ELEMENT) && reader_.getEventType() == XmlEventType.START_ELEMENT) {
                for (int i = 0; i < reader_.getAttributeCount(); ++i) {
                    String prefix = reader_.getAttributePrefix(i);
                    String name = reader_.getAttributeName(i);

                    // the separator is only used when both prefix and name are present
                    String sep = "";
                    // Builds "prefix:name" only when both parts exist; a missing part becomes
                    // empty, e.g. prefix null and name "Version" give "Version", while prefix "x"
                    // and name "Version" give "x:Version".
                    if (prefix != null && name != null)
                        sep = ":";
                    if (prefix == null)
                        prefix = "";
                    if (name == null)
                        name = "";

                    // With both parts null this yields the empty string, which never matches the
                    // version attribute.
                    String attrName = prefix + sep + name;
                    if (attrName.equals(VERSION_ATTR)) {
                        VisuVersion fileVersion = new VisuVersion(reader_.getAttributeValue(i));
                        // Replaces the reader wrapper rather than updating it, so sections parsed
                        // later see the file version from Root.
                        readerVersion = new XmlReaderVersion(reader_, sdkVersion_, fileVersion);
                    }
                }
            }
            // Each recognised name creates a fresh object and lets it consume its own content from
            // the shared reader; if a section occurs twice, the later one replaces the earlier in
            // the field. Unrecognised names are passed over and their events are read by the outer
            // loop.
            if (currentName != null && currentName.equals("MyVisualizationLibraries")) {
                m_MyVisualizationLibraries = new XMLVisualizationLibraries();
                m_MyVisualizationLibraries.unmarshall(readerVersion);
            } else if (currentName != null && currentName.equals("Settings")) {
                m_Settings = new XMLSettings();
                m_Settings.unmarshall(readerVersion);
            } else if (currentName != null && currentName.equals("DataFeed")) {
                m_DataFeed = new XMLDataFeed();
                m_DataFeed.unmarshall(readerVersion);
            } else if (currentName != null && currentName.equals("DataFeedDefinitionList")) {
                m_DataFeedDefinitionList = new XMLDataFeedDefinitionList();
                m_DataFeedDefinitionList.unmarshall(readerVersion);
            } else if (currentName != null && currentName.equals("DataDescriptor")) {
                m_DataDescriptor = new XMLDataDescriptor();
                m_DataDescriptor.unmarshall(readerVersion);
            } else if (currentName != null && currentName.equals("SessionDictionary")) {
                m_SessionDictionary = new XMLSessionDictionary();
                m_SessionDictionary.unmarshall(readerVersion);
            } else if (currentName != null && currentName.equals("DataAdapter")) {
                m_DataAdapter = new XMLDataAdapter();
                m_DataAdapter.unmarshall(readerVersion);
            } else if (currentName != null && currentName.equals("ScoringRules")) {
                m_ScoringRules = new XMLScoringRules();
                m_ScoringRules.unmarshall(readerVersion);
            } else if (currentName != null && currentName.equals("Migrations")) {
                m_Migrations = new XMLMigrations();
                m_Migrations.unmarshall(readerVersion);
            } else if (currentName != null && currentName.equals("cvom")) {
                m_cvom = new XMLcvom();
                m_cvom.unmarshall(readerVersion);
            } 
        }
    }

    /**
     * Dumps this node info
     */
    public void dump() {
        // Helper.indent is shared state, so the increment here is matched by the decrement at the
        // end to leave nested dumps at the caller's level.
        Helper.indent++;
        Helper.print("XMLRoot");
        if (m_MyVisualizationLibraries != null) {
            m_MyVisualizationLibraries.dump();
        }
        if (m_Settings != null) {
            m_Settings.dump();
        }
        if (m_DataFeed != null) {
            m_DataFeed.dump();
        }
        if (m_DataFeedDefinitionList != null) {
            m_DataFeedDefinitionList.dump();
        }
        if (m_DataDescriptor != null) {
            m_DataDescriptor.dump();
        }
        if (m_SessionDictionary != null) {
            m_SessionDictionary.dump();
        }
        if (m_DataAdapter != null) {
            m_DataAdapter.dump();
        }
        if (m_ScoringRules != null) {
            m_ScoringRules.dump();
        }
        if (m_cvom != null) {
            m_cvom.dump();
        }

        // The closing label is printed at the same indent as the opening one, bracketing the
        // sections' output.
        Helper.println("XMLRoot ");
        Helper.indent--;
    }

    /**
     * @param writer_ .
     * @param version .
     * @throws XmlException exception
     */
    public void marshall(XmlWriter writer_, VisuVersion version) throws XmlException {

        writer_.startDocument();


        writer_.declareNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        writer_.startElement("Root");
        writer_.attribute(null, VERSION_ATTR, version != null ? version.getXmlVersion() : "1.0.0.0");
        
        // Each section writes only its content through marshall2; the wrapping start and end tags
        // come from here and use the names unmarshall matches, which keeps a written file readable
        // by this class. Sections follow a fixed order regardless of the order in which they were
        // read.
        if (m_MyVisualizationLibraries != null) {
            writer_.startElement("MyVisualizationLibraries");
            m_MyVisualizationLibraries.marshall2(writer_);
            writer_.endElement("MyVisualizationLibraries");
        }
        if (m_Settings != null) {
            writer_.startElement("Settings");
            m_Settings.marshall2(writer_);
            writer_.endElement("Settings");
        }
        if (m_DataFeed != null) {
            writer_.startElement("DataFeed");
            m_DataFeed.marshall2(writer_);
            writer_.endElement("DataFeed");
        }
        if (m_DataFeedDefinitionList != null) {
            writer_.startElement("DataFeedDefinitionList");
            m_DataFeedDefinitionList.marshall2(writer_);
            writer_.endElement("DataFeedDefinitionList");
        }
        if (m_DataDescriptor != null) {
            writer_.startElement("DataDescriptor");
            m_DataDescriptor.marshall2(writer_);
            writer_.endElement("DataDescriptor");
        }
        if (m_SessionDictionary != null) {
            writer_.startElement("SessionDictionary");
            m_SessionDictionary.marshall2(writer_);
            writer_.endElement("SessionDictionary");
        }
        if (m_DataAdapter != null) {
            writer_.startElement("DataAdapter");
            m_DataAdapter.marshall2(writer_);
            writer_.endElement("DataAdapter");
        }
        if (m_ScoringRules != null) {
            writer_.startElement("ScoringRules");
            m_ScoringRules.marshall2(writer_);
            writer_.endElement("ScoringRules");
        }
        if (m_Migrations != null) {
            writer_.startElement("Migrations");
            m_Migrations.marshall2(writer_);
            writer_.endElement("Migrations");
        }
        if (m_cvom != null) {
            writer_.startElement("cvom");
            m_cvom.marshall2(writer_);
            writer_.endElement("cvom");
        }
        
        
        writer_.endElement("Root");
        writer_.endDocument();
    }
    /** @param obj_ object
     * @return boolean
     *  */
    @Override
    public boolean equals(Object obj_) {

        // Throws ClassCastException for a different type. Each section is compared through its own
        // equals, and two null sections are considered equal.
        VisuXmlRoot rt = (VisuXmlRoot) obj_;

        // Objects.equals treats two nulls as equal and otherwise uses the section's own equals, so
        // one null and one filled section differ; a null argument fails with NullPointerException
        // when its fields are read.
        if (!(Objects.equals(m_MyVisualizationLibraries, rt.m_MyVisualizationLibraries)))
            return false;

        if (!(Objects.equals(m_Settings, rt.m_Settings)))
            return false;

        if (!(Objects.equals(m_DataFeed, rt.m_DataFeed)))
            return false;

        if (!(Objects.equals(m_DataFeedDefinitionList, rt.m_DataFeedDefinitionList)))
            return false;

        if (!(Objects.equals(m_DataDescriptor, rt.m_DataDescriptor)))
            return false;

        if (!(Objects.equals(m_SessionDictionary, rt.m_SessionDictionary)))
            return false;

        if (!(Objects.equals(m_DataAdapter, rt.m_DataAdapter)))
            return false;

        if (!(Objects.equals(m_ScoringRules, rt.m_ScoringRules)))
            return false;

        if (!(Objects.equals(m_cvom, rt.m_cvom)))
            return false;

        // Reached only when every section compared above matched.
        return true;
    }
}
