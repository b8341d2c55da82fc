/*
 * Holds the parsed children of a "Root" XML element and reads, prints and writes them. unmarshall
 * walks reader events and hands each recognised child element to a newly created generated object,
 * which reads its own content from the same reader. marshall writes a Root element with a Version
 * attribute and then the non-null children in a fixed order. dump prints a subset of the non-null
 * children through the shared Helper indentation. The public fields are the shared state: they
 * start null and are filled by unmarshall or assigned directly by callers before marshall or dump.
 */
package com.torvevia.visualization.internal.util;

import com.torvevia.visualization.common.internal.VersionHelper;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSessionDictionary;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinitionList;
import com.torvevia.visualization.feed.generated.XMLDataFeed;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrations;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLSettings;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDefaultValues;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibraries;
import com.torvevia.visualization.graphicengine.provider.generated.XMLProvider;
import com.torvevia.visualization.graphicengine.providerset.generated.XMLProviderSet;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;
import com.torvevia.visualization.xml.generated.XMLcvom;

public final class VisuXmlRoot
{
    private static final String MAIN_ELEMENT = "Root";
    private static final String VERSION_ATTR = "Version";

    /**
     * Each field stays null until its element is read or a caller assigns it; dump and marshall
     * check for null before touching a field.
     */
    public XMLVisualizationLibraries m_MyVisualizationLibraries = null;

    public XMLDefaultValues m_DefaultValues;
    public XMLSettings m_Settings = null;
    public XMLDataFeed m_DataFeed = null;
    public XMLDataFeedDefinitionList m_DataFeedDefinitionList = null;
    public XMLDataDescriptor m_DataDescriptor = null;
    public XMLSessionDictionary m_SessionDictionary = null;
    public XMLDataAdapter m_DataAdapter = null;
    public XMLMigrations m_Migrations;
    public XMLcvom m_cvom;

    public XMLProviderSet m_ProviderSet;
    public XMLProvider m_Provider;

    public void unmarshall(XmlReader xr,VisuVersion currentVersion ) throws XmlException{

        // Reads until the end of the document or the closing Root tag, whichever comes first, so
        // anything after the closing Root is left unread.
        while ( xr.next() != XmlEventType.END_DOCUMENT )
        {
            // The name is checked for null before equals because some events carry no name.
            if ((xr.getEventType() == XmlEventType.END_ELEMENT) && (xr.getName() != null) && xr.getName().equals(MAIN_ELEMENT)) {
                break;
            }

            String  sNode = xr.getName();
            // Nameless events are skipped. Named elements that match no branch below are passed
            // over one event at a time, so a recognised name nested inside an unrecognised element
            // is still picked up.
            if ( sNode == null )
            {
                continue ;
            }


            if ( sNode != null && sNode.equals("MyVisualizationLibraries") )
            {
                // A new object is created for each occurrence, so if a child element appears more
                // than once, the last one read replaces the earlier ones; the same holds for every
                // branch below.
                m_MyVisualizationLibraries = new XMLVisualizationLibraries() ;
                m_MyVisualizationLibraries.unmarshall(xr, "MyVisualizationLibraries") ;
            }else
            if ( sNode != null && sNode.equals("DefaultValues") )
            {
                m_DefaultValues = new XMLDefaultValues() ;
                m_DefaultValues.unmarshall(xr, "DefaultValues") ;
            }else
            if ( sNode != null && sNode.equals("Settings") )
            {
                m_Settings = new XMLSettings() ;
                m_Settings.unmarshall(xr, "Settings") ;
            }else
            if ( sNode != null && sNode.equals("DataFeed") )
            {
                m_DataFeed = new XMLDataFeed() ;
                m_DataFeed.unmarshall(xr, "DataFeed") ;
            }else
            if ( sNode != null && sNode.equals("DataFeedDefinitionList") )
            {
                m_DataFeedDefinitionList = new XMLDataFeedDefinitionList() ;
                m_DataFeedDefinitionList.unmarshall(xr, "DataFeedDefinitionList") ;
            }else
            if ( sNode != null && sNode.equals("DataDescriptor") )
            {
                m_DataDescriptor = new XMLDataDescriptor() ;
                m_DataDescriptor.unmarshall(xr, "DataDescriptor") ;
            }else
            if ( sNode != null && sNode.equals("SessionDictionary") )
            {
                m_SessionDictionary = new XMLSessionDictionary() ;
                m_SessionDictionary.unmarshall(xr, "SessionDictionary") ;
            }else
            if ( sNode != null && sNode.equals("DataAdapter") )
            {
                m_DataAdapter = new XMLDataAdapter() ;
                m_DataAdapter.unmarshall(xr, "DataAdapter") ;
            }else
            if ( sNode != null && sNode.equals("Migrations") )
            {
                m_Migrations = new XMLMigrations() ;
                m_Migrations.unmarshall(xr, "Migrations") ;
            }
            else if ( sNode != null && sNode.equals("cvom") )
            {
                m_cvom = new XMLcvom() ;
                m_cvom.unmarshall(xr, "cvom") ;
            }else

                // ProviderSet
                if ( sNode != null && sNode.equals("ProviderSet") )
                {
                    m_ProviderSet = new XMLProviderSet();
                    m_ProviderSet.unmarshall(xr, "ProviderSet");

                }else
                    // Provider
                    if ( sNode != null && sNode.equals("Provider") )
                    {
                        m_Provider = new XMLProvider();
                        m_Provider.unmarshall(xr, "Provider");
                    }

        } // while
    }

    public void dump()
    {
        // The indent counter is shared static state, raised before the children print and lowered
        // after, so their output appears one level deeper. Only eight fields are printed here;
        // DefaultValues, Migrations, ProviderSet and Provider are not.
        com.torvevia.visualization.util.xml.Helper.indent++ ;
        com.torvevia.visualization.util.xml.Helper.print("XMLRoot" ) ;
        if(m_MyVisualizationLibraries!=null) {
            m_MyVisualizationLibraries.dump();
        }
        if(m_Settings!=null) {
            m_Settings.dump();
        }
        if(m_DataFeed!=null) {
            m_DataFeed.dump();
        }
        if(m_DataFeedDefinitionList!=null) {
            m_DataFeedDefinitionList.dump();
        }
        if(m_DataDescriptor!=null) {
            m_DataDescriptor.dump();
        }
        if(m_SessionDictionary!=null) {
            m_SessionDictionary.dump();
        }
        if(m_DataAdapter!=null) {
            m_DataAdapter.dump();
        }
        if(m_cvom!=null) {
            m_cvom.dump();
        }
        com.torvevia.visualization.util.xml.Helper.println  ( "XMLRoot "  );
        com.torvevia.visualization.util.xml.Helper.indent-- ;
    }

    public void marshall(XmlWriter xw,VisuVersion currentVersion) throws XmlException
    {
        // A null version falls back to VersionHelper.getCurrentVersion(null), and the chosen
        // version's getXmlVersion value becomes the Version attribute of Root.
        VisuVersion version = currentVersion == null ? VersionHelper.getCurrentVersion(null) : currentVersion;

        xw.startDocument();
        // The namespace declaration comes before Root is opened, and the Version attribute is
        // written right after startElement, before any child element.
        xw.declareNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xw.startElement(MAIN_ELEMENT);
        xw.attribute(null, VERSION_ATTR, version.getXmlVersion());
        // Only these children are written; DefaultValues, ProviderSet and Provider are read but
        // not written back.
        if(m_MyVisualizationLibraries  !=null){
            // Each child is wrapped here: this method opens and closes the tag and marshall2
            // writes what goes inside it. The tag names written must match the names unmarshall
            // looks for, or a written document will not read back into the same fields.
            xw.startElement("MyVisualizationLibraries") ;
            m_MyVisualizationLibraries  .marshall2(xw) ;
            xw.endElement("MyVisualizationLibraries") ;
        }
        if(m_Settings !=null){
            xw.startElement("Settings") ;
            m_Settings .marshall2(xw) ;
            xw.endElement("Settings") ;
        }
        if(m_DataFeed !=null){
            xw.startElement("DataFeed") ;
            m_DataFeed .marshall2(xw) ;
            xw.endElement("DataFeed") ;
        }
        if(m_DataFeedDefinitionList !=null){
            xw.startElement("DataFeedDefinitionList") ;
            m_DataFeedDefinitionList .marshall2(xw) ;
            xw.endElement("DataFeedDefinitionList") ;
        }
        if(m_DataDescriptor !=null){
            xw.startElement("DataDescriptor") ;
            m_DataDescriptor .marshall2(xw) ;
            xw.endElement("DataDescriptor") ;
        }
        if(m_SessionDictionary !=null){
            xw.startElement("SessionDictionary") ;
            m_SessionDictionary .marshall2(xw) ;
            xw.endElement("SessionDictionary") ;
        }
        if(m_DataAdapter !=null){
            xw.startElement("DataAdapter") ;
            m_DataAdapter .marshall2(xw) ;
            xw.endElement("DataAdapter") ;
        }
        if(m_Migrations !=null){
            xw.startElement("Migrations") ;
            m_Migrations .marshall2(xw) ;
            xw.endElement("Migrations") ;
        }
        if(m_cvom !=null){
            xw.startElement("cvom") ;
            m_cvom .marshall2(xw) ;
            xw.endElement("cvom") ;
        }
        // Root is closed only after all children are written; reading this output back, unmarshall
        // stops at this closing tag.
        xw.endElement(MAIN_ELEMENT);
        xw.endDocument();

    }
}
