package com.torvevia.visualization.graphic;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLFeedRestriction;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLLayerRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPublicGraphic;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * PublicGraphicDef Class.
 * 
 * Representation of the public graphic part of graphicDef.xml files
 */
public class PublicGraphicDef {
    /** id for unrestricted feeds */
    public static final int                     NO_RESTRICTION   = -1;

    private String                              id_;
    private String                              name_;
    private String                              description_;
    private GraphicDef                          graphicDef_;
    private String                              defaultLayerId_;
    private Hashtable<String, PropertyRef>      propertiesHt_    = new Hashtable();
    private Hashtable<String, LayerRef>         layersHt_        = new Hashtable();
    private Hashtable<String, FeedRestriction>  feedResctrictionHt_ = new Hashtable();

    /**
     * Public constructor.
     * 
     * @param publicGraphic a public graphic from XML.
     * @param graphicDef a GraphicDef reference.
     * @param localizator allow to retrieve a localized property value
     */

    public PublicGraphicDef(XMLPublicGraphic publicGraphic, GraphicDef graphicDef, LocalizedEngine.Localizator localizator) {
        // The id is prefixed with the provider id so equal public-graphic ids from different
        // providers stay distinct.
        id_ = graphicDef.getProviderDescription().getId() + "/" + publicGraphic.m_a_Id;
        name_ = localizator.getValue(publicGraphic.m_a_Name);
        description_ = localizator.getValue(publicGraphic.m_a_Description);
        defaultLayerId_ = publicGraphic.m_a_DefaultLayerId;
        graphicDef_ = graphicDef;

        Iterator i;
        PropertyRef pref;
        LayerRef lref;
        FeedRestriction fr;
        i = publicGraphic.m_list_PropertyRef.iterator();
        while (i.hasNext()) {
            pref = resolvePropertyRef((XMLPropertyRef) i.next());
            // Keyed by property id; a repeated reference replaces the earlier one.
            propertiesHt_.put(pref.getPropertyDef().getId(), pref);
        }

        i = publicGraphic.m_list_LayerRef.iterator();
        while (i.hasNext()) {
            lref = resolveLayerRef((XMLLayerRef) i.next());
            layersHt_.put(lref.getId(), lref);
        }

        i = publicGraphic.m_list_FeedRestriction.iterator();
        while (i.hasNext()) {
            fr = resolveFeedRestriction((XMLFeedRestriction) i.next());
            feedResctrictionHt_.put(fr.getId(), fr);
        }

    }

    private FeedRestriction resolveFeedRestriction(XMLFeedRestriction xmlFeedRestriction)
    {
        return new FeedRestriction(xmlFeedRestriction.m_a_FeedDefId, xmlFeedRestriction.m_a_min, xmlFeedRestriction.m_a_max);
    }


    private LayerRef resolveLayerRef(XMLLayerRef xmlLayerRef)
    {
        // An unknown layer reference fails construction.
        LayerDef layerDef = graphicDef_.getLayer(xmlLayerRef.m_a_RefId);
        if (layerDef==null)
        {
            throw new VisualizationRuntimeException("VIZ_00098_ERR_INVALID_LAYER_DEFINI", new Object[] {xmlLayerRef.m_a_RefId});
        }

        LayerRef ref = new LayerRef(layerDef);
        Iterator<XMLPropertyRef> i = xmlLayerRef.m_list_PropertyRef.iterator();
        while (i.hasNext()) {
            XMLPropertyRef xmlPropertyRef = i.next();
            // Layer properties are always resolved against the layer's "root" region.
            RegionDef rdef = layerDef.getRegion("root");
            if (rdef==null)
                throw new VisualizationRuntimeException("VIZ_00042_ERR_INVALID_REGION_DEFIN");
            PropertyDef propDef = rdef.getProperty(xmlPropertyRef.m_a_RefId);
            if (propDef==null)
            {
                throw new VisualizationRuntimeException("VIZ_00099_ERR_INVALID_PROPERTY_DEF", new Object[] {xmlPropertyRef.m_a_RefId});
            }
            // The declared default text is parsed according to the referenced property's type.
            VisuObject value = VisuObject.create(propDef.getType().value(), xmlPropertyRef.m_a_DefaultValue);

            PropertyRef propRef = new PropertyRef(propDef, value);
            ref.addProperty(propRef);
        }

        return ref;
    }

    private PropertyRef resolvePropertyRef(XMLPropertyRef xmlPropertyRef)
    {
        // Top-level property references are always resolved against the graphic's "root" region.
        RegionDef definition = graphicDef_.getRegion("root");
        if (definition==null)
        {
            throw new VisualizationRuntimeException("VIZ_00043_ERR_INVALID_REGION_DEFIN");
        }

        PropertyDef propertyDef = definition.getProperty(xmlPropertyRef.m_a_RefId);
        if (propertyDef==null)
        {
            throw new VisualizationRuntimeException("VIZ_00100_ERR_INVALID_PROPERTY_DEF", new Object[] {xmlPropertyRef.m_a_RefId});
        }
        VisuObject value = VisuObject.create(propertyDef.getType().value(), xmlPropertyRef.m_a_DefaultValue);

        PropertyRef propRef = new PropertyRef(propertyDef, value);
        return propRef;

    }


    /**
     * Returns the id of the default layer. 
     * @return the id of the default layer.
     */
    public String getDefaultLayerId() {
        return defaultLayerId_;
    }

    /**
     * Returns the description of the public graphic definition.
     * 
     * @return the description of the public graphic definition.
     */
    public String getDescription() {
        return description_;
    }

    /**
     * Returns the Id of the public graphic definition.
     * 
     * @return the Id of the public graphic definition.
     */
    public String getId() {
        return id_;
    }

    /**
     * Returns an array of layers that are declared publicly. 
     * @return an array of layers that are declared publicly.
     * @see LayerDef
     */
    public LayerDef[] getLayers() {
        // Hashtable order is unspecified, so the order of the returned layers is not stable.
        LayerDef[] layerDefs = new LayerDef[layersHt_.size()];
        Enumeration elements = layersHt_.elements();
        int i = 0;
        while (elements.hasMoreElements()) {
            layerDefs[i++] = ((LayerRef) elements.nextElement()).getLayerDef();
        }
        return layerDefs;
    }

    /**
     * Returns the name of the public graphic definition.
     * 
     * @return the name of the public graphic definition.
     */
    public String getName() {
        return name_;
    }

    /**
     * Returns a Collection of PropertySettings declared publicly.
     * 
     * @return a Collection of PropertySettings declared publicly.
     * @see PropertyRef
     * @see VisuObject
     */
    public Collection getProperties() {
        // A live view of the internal table; changes to the table appear in it.
        return propertiesHt_.values();
    }

    /**
     * Returns a Collection of PropertySettings for the specified layer as declared publicly
     * 
     * @param layerId the id of the layer for which we want settings declare publicly.
     * @return A collection of PropertySettings for the specified layer as declared publicly.
     * @see PropertyRef
     * @see VisuObject
     */
    public Collection getPropertiesForLayer(String layerId) {
        // Null, not an empty collection, is returned for an unknown layer.
        Collection properties = null;
        if (layersHt_.containsKey(layerId)) {
            properties = layersHt_.get(layerId).getProperties();
        }
        return properties;
    }

    public GraphicDef getGraphicDef() {
        return graphicDef_;
    }

    /**
     * Returns the maximum number of times the specified feed can be used in the widget binging associated with this public graphic definition.
     * 
     * @param feedId the feedDef Id as declare into the FeedRestriction.
     * @return the maximum number of times the specified feed can be used in the widget binging associated with this public graphic definition.
     * @see DataFeedDef
     * @see FeedRestriction
     */
    public int getMaxRestrictionCount(String feedId) {
        // Feeds without a restriction report NO_RESTRICTION (-1).
        int max = NO_RESTRICTION;
        if (feedResctrictionHt_.containsKey(feedId)) {
            max = feedResctrictionHt_.get(feedId).getMax();
        }
        return max;
    }

    /**
     * Returns the minimum number of times the specified feed should be used in the widget binging associated with this public graphic definition.
     * 
     * @param feedId the feedDef Id as declare into the FeedRestriction.
     * @return the minimum number of times the specified feed should be used in the widget binging associated with this public graphic definition.
     * @see DataFeedDef
     * @see FeedRestriction
     */
    public int getMinRestrictionCount(String feedId) {
        int min = NO_RESTRICTION;
        if (feedResctrictionHt_.containsKey(feedId)) {
            min = feedResctrictionHt_.get(feedId).getMin();
        }
        return min;
    }

    /**
     * Returns an enumeration of all DataFeedDef id that have restrictions defined into this public graphic definition. 
     * @return an enumeration of all DataFeedDef id that have restrictions defined into this public graphic definition.
     */
    public Enumeration getRestrictedFeeds() {
        return feedResctrictionHt_.keys();
    }

    /**
     * Returns the default layer.
     * @return the default layer.
     * @see LayerDef
     */
    public LayerDef getDefaultLayer() {
        LayerDef defaultLayer = null;
        // Null when no default id is set or it names a layer that is not declared publicly.
        if ((defaultLayerId_ != null) && layersHt_.containsKey(defaultLayerId_))
            defaultLayer = layersHt_.get(defaultLayerId_).getLayerDef();

        return defaultLayer;
    }

    boolean containProperty(String propId) {
        boolean contain = false;
        if (propertiesHt_.containsKey(propId)) {
            contain = true;
        }
        return contain;
    }

    boolean containPropertyInLayer(String propId, String layerId) {
        boolean contain = false;
        if (layersHt_.containsKey(layerId)) {
            contain = layersHt_.get(layerId).containProperty(propId);
        }
        return contain;
    }

    public boolean checkProperty(String propId, VisuObject value) {
        boolean contain = false;
        if (propertiesHt_.containsKey(propId)) {
            PropertyRef propRef = propertiesHt_.get(propId);
            // A match needs both the property to be declared and its declared value to equal the
            // given value.
            if (propRef.getValue().equals(value)) {
                contain = true;
            }
        }
        return contain;
    }

    public boolean checkProperty(String layerId, String propId, VisuObject value) {
        boolean contain = false;
        // An unknown layer gives false.
        if (layersHt_.containsKey(layerId)) {
            LayerRef lref = layersHt_.get(layerId);
            contain = lref.checkProperty(propId, value);
        }
        return contain;

    }
}
