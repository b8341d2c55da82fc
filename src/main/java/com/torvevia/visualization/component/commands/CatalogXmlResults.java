/*
 * Writes a catalog of the engine's graphics as XML under a catalogresults root. writeXmlResult
 * makes two passes over engine_.getGraphics(), and both skip graphics whose category id is
 * "Internal", except the one with id "datagraphics/tree". The first pass emits one Graphic element
 * per graphic. The second emits a localized block with locale-dependent names, the matching data
 * feed definition and the feed restrictions. The flags from setOptions choose between the full
 * settings marshalling and the reduced form written by marshallGraphic, and an icons section is
 * appended only once addIconsGenerator has supplied a generator and template.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.component.util.IconsGenerator;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLFeedRestriction;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPublicGraphic;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CatalogXmlResults extends XMLResult
{

    public CatalogXmlResults(VisualizationClient engine, Locale locale)
    {
        engine_ = engine;
        // -1 has every bit set, so the GET_SETTINGS bit is on by default and full settings are
        // written unless setOptions clears it; e.g. setOptions(0) gives 0 & 0x0001 = 0, which
        // selects marshallGraphic.
        flags_ = -1;
        locale_ = locale;
    }
    
    @Override
    public void writeXmlResult(XmlWriter xmlWriter)
    {
        try
        {
            xmlWriter.startElement("catalogresults");
            
            Iterator<GraphicDescription> itr = engine_.getGraphics().iterator();   
          
            while(itr.hasNext())
            {
                GraphicDescription gd = itr.next();
                // The same test guards the second pass, so both passes cover the same graphics;
                // changing one without the other makes the Graphic and localid lists differ.
                if(!gd.getCategoryId().equals("Internal") || gd.getId().equals("datagraphics/tree"))
                {
	                xmlWriter.startElement("Graphic");
	                XMLGraphic graphic = gd.getPublicGraphic().getXMLDelegate();
	                // With GET_SETTINGS set, the generated delegate writes itself through
	                // marshall2; otherwise only selected attributes, public graphics and styles
	                // are written.
	                if ((flags_ & GET_SETTINGS) != 0) {
	                    graphic.marshall2(xmlWriter);
	                } else {
	                    marshallGraphic(graphic, xmlWriter);
	                }
	                xmlWriter.endElement("Graphic");
                }
            }
            xmlWriter.startElement("localized");
            // Caches each provider's feed specifications by provider id, so graphics that share a
            // provider ask it only once per call.
            HashMap<String, DataFeedDefinition[]> map = new HashMap<String, DataFeedDefinition[]>();
            // A fresh iterator is needed because the first one is exhausted.
            itr = engine_.getGraphics().iterator();   
            
            while(itr.hasNext())
            {
                GraphicDescription gd = itr.next();
                if(!gd.getCategoryId().equals("Internal") || gd.getId().equals("datagraphics/tree"))
                {
                
	                xmlWriter.startElement("localid");
	                xmlWriter.attribute("id", gd.getId());
	                xmlWriter.attribute("name", gd.getName(locale_));
	                String desc = gd.getDescription(locale_);
	                // A missing description is written as an empty attribute rather than being
	                // omitted.
	                xmlWriter.attribute("desc", (desc == null) ? "" : desc);
	                xmlWriter.attribute("categ", gd.getCategory(locale_));
	                
	                // Marshall the associated datafeedefinition
	                DataFeedDefinition[] defs = map.get(gd.getProvider().getId());
	                if(defs == null)
	                {
	                    defs = gd.getProvider().getDataFeedSpecifications();
	                    map.put(gd.getProvider().getId(), defs);
	                }
	                xmlWriter.startElement("DataFeedDefinition");
	                String fid = gd.getPublicGraphic().getFeedId();
	                // Only the first definition whose id equals the graphic's feed id is
	                // marshalled; with no match the DataFeedDefinition element is written empty.
	                for(int i = 0; i < defs.length; ++i)
	                {
	                    if(defs[i].getId().equals(fid))
	                    {
	                        defs[i].marshall(xmlWriter);
	                        break;
	                    }
	                }
	                xmlWriter.endElement("DataFeedDefinition");
	                
	                // Marshall the feedrestriction
	                Collection<String> restrictions = gd.getPublicGraphic().getRestrictedFeeds();
	                // A null restriction collection writes no FeedRestriction elements; otherwise
	                // there is one element per feed id, with its min and max counts.
	                if(restrictions != null)
	                {
	                    Iterator<String> itrres = restrictions.iterator();
	                    while(itrres.hasNext())
	                    {
	                        String feedId = itrres.next();
	                        xmlWriter.startElement("FeedRestriction");
	                        xmlWriter.attribute("min", String.valueOf(gd.getPublicGraphic().getMinRestrictionCount(feedId)));
	                        xmlWriter.attribute("max", String.valueOf(gd.getPublicGraphic().getMaxRestrictionCount(feedId)));
	                        xmlWriter.attribute("FeedDefId", feedId);
	                        xmlWriter.endElement("FeedRestriction");
	                    }
	                }            
	                xmlWriter.endElement("localid");
                }
                
            }
            xmlWriter.endElement("localized");
            
            // This is null until addIconsGenerator is called, which must happen before this method
            // for icons to appear.
            if(iconsGenerator_ != null)
            {
                iconsGenerator_.generateIcons(template_, xmlWriter);
            }
            
            xmlWriter.endElement("catalogresults");
        }
        catch(XmlException e)
        {
            // XML write failures surface as an unchecked internal exception that carries the
            // cause.
            throw new VisualizationInternalException("Error while writing XML results of the Catalog UGV command",e);
        }

    }

    /**
     * Writes the reduced form of a graphic: each non-null attribute on the enclosing Graphic
     * element, then one PublicGraphic child per entry, then an optional Styles child. Attributes
     * are written before any child element is started.
     */
    private void marshallGraphic(XMLGraphic graphic, XmlWriter xw) throws XmlException
    {
        //print some of attributes for this class:
        if(graphic.m_a_Id != null)
            xw.attribute(null, "Id",  graphic.m_a_Id.toString());
        if(graphic.m_a_Name != null)
            xw.attribute(null, "Name",  graphic.m_a_Name.toString());
        if(graphic.m_a_Description != null)
            xw.attribute(null, "Description",  graphic.m_a_Description.toString());
        if(graphic.m_a_DefaultPublicGraphicId != null)
            xw.attribute(null, "DefaultPublicGraphicId",  graphic.m_a_DefaultPublicGraphicId.toString());
        if(graphic.m_a_DataFeedDefinitionId != null)
            xw.attribute(null, "DataFeedDefinitionId",  graphic.m_a_DataFeedDefinitionId.toString());
        if(graphic.m_a_Output != null)
            xw.attribute(null, "Output",  graphic.m_a_Output.toString());


        // print lists for this class:

        List<XMLPublicGraphic> publicGraphics = graphic.getPublicGraphicList();
        for(int i=0; i<publicGraphics.size(); i++){
            xw.startElement("PublicGraphic");


            marshallPublicGraphic(publicGraphics.get(i), xw);

            xw.endElement("PublicGraphic");

        }

        // Styles is optional; when it is absent, no Styles element is written.
        if(graphic.m_Styles != null){

            xw.startElement("Styles");
            graphic.m_Styles.marshall2(xw);
            xw.endElement("Styles");

        }
    
    }

    /**
     * Follows the same pattern as marshallGraphic for one public graphic: non-null attributes go
     * on the PublicGraphic element opened by the caller, then one FeedRestriction child per
     * restriction, each written by its own marshall2.
     */
    private void marshallPublicGraphic(XMLPublicGraphic graphic, XmlWriter xw) throws XmlException
    {

        //print some of attributes for this class:
        if(graphic.m_a_Id != null)
            xw.attribute(null, "Id",  graphic.m_a_Id.toString());
        if(graphic.m_a_Name != null)
            xw.attribute(null, "Name",  graphic.m_a_Name.toString());
        if(graphic.m_a_CategoryId != null)
            xw.attribute(null, "CategoryId",  graphic.m_a_CategoryId.toString());
        if(graphic.m_a_Category != null)
            xw.attribute(null, "Category",  graphic.m_a_Category.toString());
        if(graphic.m_a_Description != null)
            xw.attribute(null, "Description",  graphic.m_a_Description.toString());
        if(graphic.m_a_DataSampleUid != null)
            xw.attribute(null, "DataSampleUid",  graphic.m_a_DataSampleUid.toString());
        if(graphic.m_a_SupportsWindowing != null)
            xw.attribute(null, "SupportsWindowing",  graphic.m_a_SupportsWindowing.toString());

        // print lists for this class:

        List<XMLFeedRestriction> m_list_FeedRestriction = graphic.getFeedRestrictionList();
        for(int j=0; j<m_list_FeedRestriction.size(); j++){
            xw.startElement("FeedRestriction");
            m_list_FeedRestriction.get(j).marshall2(xw);
            xw.endElement("FeedRestriction");

        }
    }

    /**
     * Stores the generator and the template it is given; writeXmlResult uses both together.
     */
    public void addIconsGenerator(IconsGenerator iconsGenerator, VisuTemplate vt)
    {
        iconsGenerator_ = iconsGenerator;
        template_ = vt;
    }

    public void setOptions(int flags)
    {
        flags_ = flags;
    }
    
    /**
     * The only bit of flags_ that this class tests.
     */
    public static final int GET_SETTINGS = 0x0001;
    

    private IconsGenerator iconsGenerator_;
    private VisuTemplate template_;
    private VisualizationClient engine_;
    private Locale locale_;
    private int flags_;

}
