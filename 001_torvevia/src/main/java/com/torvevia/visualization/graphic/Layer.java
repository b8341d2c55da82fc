/*
 * Represents one layer of a graphic by pairing an instance id with its LayerDef, building the
 * layer's regions from that definition and moving its state to and from generated XMLLayer
 * objects. The fresh constructor applies the public property values that the graphic description
 * declares for this layer. The XML constructor and the template path both go through init, which
 * maps each stored region id to its current id and then fills static regions or existing or newly
 * added dynamic regions. getXMLDelegate writes static regions first and dynamic ones after, except
 * in template mode. saveAsTemplate and initFromTemplate wrap that output in a LAYER-type
 * VisuTemplate, read or written as UTF-8 XML.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLLayer;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Layer extends GraphicLayerBase implements ILayer, IXMLDelegator
{

    /**
     * Owning graphic. It supplies the uid prefix, the version manager, the parent node and the
     * target for property-change notifications.
     */
    private Graphic graphic_;
    /**
     * Stays null when the XML constructor finds no definition for the stored layer id. In that
     * case no regions are built.
     */
    private LayerDef        layerDef_;

    /**
     * Regions are created from the definition before the public property values are applied.
     */
    Layer(Graphic graph, String id, LayerDef ldef)
    {
        super(id);
        graphic_ = graph;
        layerDef_ = ldef;
        initRegions();

        // Looks up the public property references declared for this layer's definition id. A null
        // result means none are declared, and no property is set.
        Collection propertiesRefs = graphic_.getGraphicDescription().getPublicGraphic().getPropertiesForLayer(getDef().getId());
        if (propertiesRefs != null)
        {
            // add the public properties for the layer
            Iterator iter = propertiesRefs.iterator();            
            while(iter.hasNext())
            {
                PropertyRef propRef = (PropertyRef)iter.next();
                // Each reference supplies both the property definition and the value to apply.
                setPropertyValue(propRef.getPropertyDef(),propRef.getValue());
            }           
        }
    }
    
    /**
     * Takes the instance id from the XML element and resolves the definition by its layer id in
     * the graphic def. If no definition matches, the XML content is ignored without an exception,
     * even in FULLCHECK mode.
     */
    Layer(Graphic graph, XMLLayer layer, VisuSerializationMode mode,VisuVersion version)
    {
        super(layer.m_a_Id);
        graphic_ = graph;
        layerDef_ = graphic_.getGraphicDef().getLayer(layer.m_a_LayerId);
        if (layerDef_ != null)
        {
            initRegions();
            init(layer,mode,version);
        }
    }

    /**
     * Walks every stored region element. Before any lookup, each stored id is passed through the
     * version manager, keyed by the XML version, this layer def's uid and the stored id.
     */
    void init(XMLLayer layer, VisuSerializationMode mode,VisuVersion version) {

        Iterator iter = layer.m_list_Region.iterator();
        while(iter.hasNext())
        {
            XMLRegion reg = (XMLRegion)iter.next();
            String id = getGraphic().getVisuVersionManager().getCurrentRegionId(version.getXmlVersion(), getDef().getUid(), reg.m_a_Id);
            // Type 0 marks a static region, which already exists from initRegions. Any other type
            // value is handled as a dynamic region.
            if (reg.m_a_Type == 0)
            {
                // fetch static region
                Region r = (Region)getStaticRegion(id);
                if (r != null)
                {
                    r.init(reg,mode,version);
                }
                else
                {
                    // An unknown static region is skipped in every mode except FULLCHECK, which
                    // throws with the translated id.
                    if (mode == VisuSerializationMode.FULLCHECK)
                    {
                        throw new VisualizationRuntimeException("VIZ_00091_ERR_INVALID_STATIC_REGIO", new Object[]{id});
                    }
                }
            }
            else
            {
                // In TEMPLATE mode no dynamic region is created. Only a dynamic region already
                // present with the same id and index receives values, and any others are skipped.
                // Templates are written without dynamic regions anyway.
                if(mode == VisuSerializationMode.TEMPLATE)
                {
                    // load the existing dynamic region
                    Region r = getDynamicRegion(id, reg.m_a_Index);
                    if (r != null)
                    {
                        r.init(reg,mode,version);
                    }
                }
                else
                {
                    // fetch parent region
                    RegionDef def = (RegionDef)layerDef_.getRegion(id);
                    // In other modes a new dynamic region instance is added under the parent
                    // region given by the definition, at the stored index, and then filled.
                    if (def != null)
                    {
                        Region pr = (Region)getParentRegion(def);
                        Region r = pr.addRegion(def, reg.m_a_Index);
                        r.init(reg,mode,version);
                    }
                    else
                    {
                        // An unknown dynamic region definition is skipped unless the mode is
                        // FULLCHECK.
                        if (mode == VisuSerializationMode.FULLCHECK)
                        {
                            throw new VisualizationRuntimeException("VIZ_00096_ERR_INVALID__REGION_DEFI", new Object[]{id});
                        }
                    }
                }
            }
        }
    }

    /**
     * @return LayerDef
     */
    public LayerDef getLayerDef()
    {
        return layerDef_;
    }

    private void initRegions()
    {
        initRegions(layerDef_.getRegions());
    }

    /**
     * @see IGraphicNode#getName()
     */
    public String getName()
    {
        return layerDef_.getName();
    }

    /**
     * @see IGraphicNode#getParent()
     */
    public IGraphicNode getParent()
    {
        return graphic_;
    }

    
    /**
     * @see IXMLDelegator#getXMLDelegate()
     */
    public Object getXMLDelegate()
    { 
        // The no-argument form used through IXMLDelegator always serializes in SERIALIZATION mode.
        return getXMLDelegate(VisuSerializationMode.SERIALIZATION);        
    }

    
    /**
     * Static regions are written first, so init meets them before any dynamic region when the
     * layer is read back.
     */
    public XMLLayer getXMLDelegate(VisuSerializationMode mode)
    { 
        XMLLayer layerDelegate = new XMLLayer();
        layerDelegate.m_a_Id = getId();
        layerDelegate.m_a_LayerId = layerDef_.getId();
        
        Collection list = getRegions(false);
        Iterator iter = list.iterator();
        while(iter.hasNext())
        {
            Region region = (Region)iter.next();
            layerDelegate.m_list_Region.add(region.getXMLDelegate(mode));   
        }
        
        if (mode != VisuSerializationMode.TEMPLATE)// no dynamic regions in template 
        {
            list = getRegions(true);
            iter = list.iterator();
            while(iter.hasNext())
            {
                Region region = (Region)iter.next();
                layerDelegate.m_list_Region.add(region.getXMLDelegate(mode));
            }
        }
        return layerDelegate; 
    }
    
    
    /**
     * @see com.torvevia.visualization.graphic.ILayer#saveAsTemplate(Writer)
     */
    public void saveAsTemplate(Writer writer)
    {
        try
        {
            // The writer variant stores an empty name and description.
            VisuTemplate template = saveAsTemplate("", "");
            // The output encoding is fixed to UTF-8. XmlException is rethrown as an unchecked
            // VisualizationInternalException.
            XmlWriter xmlWriter = new XmlWriter(writer,Charset.forName( "UTF-8" ));
            template.marshall(xmlWriter);
        }catch(XmlException e)
        {
            throw new VisualizationInternalException(e);
        }
    }
    
    /**
     * @see com.torvevia.visualization.graphic.ILayer#initFromTemplate(Reader)
     */
    public void initFromTemplate(Reader reader)
    {
        try
        {
            // Unmarshalls the whole template first and then applies it through the VisuTemplate
            // overload, which does the validation.
            XmlReader xmlReader = new XmlReader(reader);
            VisuTemplate template = new VisuTemplate();
            template.unmarshall(xmlReader);
            initFromTemplate(template);
        }catch(XmlException e)
        {
            throw new VisualizationInternalException(e);
        }
    }   
    /**
     * Returns the def node
     * @return IGraphicDefNode
     */
    public IGraphicDefNode getDef()
    {
         return layerDef_;
    }

    /**
     * get the universal id  layer
     * @return String
     */
    public String getUid()
    {
        // Prefixes the graphic's uid with a slash. For example, graphic uid "g1" and layer id "L2"
        // give "g1/L2".
        return graphic_.getUid() + "/" + getId();
    }
    
    /**
     * Forwards a property change of this layer to the graphic.
     */
    public void notifyPropertyChange(Region region, PropertyDef propertyDef, VisuObject value) 
    {
        // The layer inserts itself as the layer argument when forwarding the change.
        graphic_.notifyPropertyChange(this,region,propertyDef,value);
    }
    
    /**
     * Returns the graphic owning this layer.
     */
    Graphic getGraphic()
    {
        return graphic_;
    }

    /**
     * Returns the regions of this layer as graphic nodes.
     */
    public final IGraphicNode[] getChildren()
    {
        // Returns a new array on each call, so changing it does not affect the layer.
        ArrayList arr = getRegionList();
        IGraphicNode[] children = new IGraphicNode[arr.size()];
        arr.toArray(children);
        return children;
    }
    
    /**
     * @see com.torvevia.visualization.graphic.ILayer#saveAsTemplate(String, String)
     */
    public VisuTemplate saveAsTemplate(String name, String description)
    { 
        // Wraps the single template-mode XMLLayer in an XMLGraphic and tags it with the graphic's
        // current version, which initFromTemplate later uses to translate region ids.
        XMLGraphic graphicDelegate = new XMLGraphic();
        XMLLayer layerDelegate = new XMLLayer();
        layerDelegate = (XMLLayer)getXMLDelegate(VisuSerializationMode.TEMPLATE);
        graphicDelegate.m_list_Layer.add(layerDelegate);
        return new VisuTemplate(name, 
                                description, 
                                graphic_.getVisuVersionManager().getCurrentVersion(), 
                                VisuTemplateType.LAYER,
                                graphicDelegate); 
    } 

    /**
     * @see com.torvevia.visualization.graphic.ILayer#initFromTemplate(VisuTemplate)
     */
    public void initFromTemplate(VisuTemplate visuTemplate)
    {
        // Checks run in this order: null template, wrong type, then an XMLGraphic that must hold
        // exactly one layer. Only that layer's regions are applied; its stored ids are not
        // compared with this layer.
        if (visuTemplate == null)
        {
           throw new VisualizationRuntimeException("VIZ_00034_ERR_TEMPLATE_IS_NULL");
        }
        else if (visuTemplate.getType() != VisuTemplateType.LAYER)
        {
            throw new VisualizationRuntimeException("VIZ_00092_ERR_INVALID_TEMPLATE_TYP", new Object[]{visuTemplate.getType()});
        }
        else if(visuTemplate.getXmlGraphic()== null || 
                visuTemplate.getXmlGraphic().m_list_Layer == null 
                || visuTemplate.getXmlGraphic().m_list_Layer.size() != 1/* only one layer is supported */)
        {
           throw new VisualizationRuntimeException("VIZ_00039_ERR_INVALID_VISUTEMPLATE");            
        }
        // The template's own version is passed so that region ids saved under it are translated.
        init(visuTemplate.getXmlGraphic().m_list_Layer.get(0), VisuSerializationMode.TEMPLATE, visuTemplate.getVersion());            
    }
}
