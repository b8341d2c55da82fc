/*
 * Holds one live graphic: its regions (managed by the base class), an ordered list of layer
 * instances, the default visual object values and the settings listeners. The graphic is built
 * either fresh from a public graphic definition (default layers plus the public graphic's property
 * values) or from a saved XMLGraphic (regions and layers rebuilt from XML). getXMLDelegate turns
 * the state into XML and init replays it, with a serialization mode deciding how much is written
 * and how missing regions and layers are handled. Property changes raised by regions and layers
 * come back through notifyPropertyChange, which reaches the mediator and the settings manager only
 * while enableNotfication_ is true. Bulk operations turn that flag off while they run.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.GraphicInstanceMediator;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.common.internal.VisuVersionManager;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGlobalValue;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLLayer;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;
import com.torvevia.visualization.internal.util.ArgumentNullException;
import com.torvevia.visualization.rendering.RenderFormat;
import com.torvevia.visualization.rendering.formats.OutputType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is the main object of the visualization API, you must specify all the properties here
 */
public class Graphic extends GraphicLayerBase implements IGraphic, IXMLDelegator {	
	private GraphicDescription graphicDesc_;
	/**
	 * Layer instances in insertion order. Positions found by getLayerIndex index straight into
	 * this vector.
	 */
	private Vector<Layer> layerVector_;
	/**
	 * Counter for the next candidate layer instance id. It is only ever moved forward, except by
	 * resetLayers.
	 */
	private int layerIndex_;
	private VisuObjectManager voManager_;
	/**
	 * While false, property changes reach neither the mediator nor the listeners. It starts false,
	 * so all setup done in a constructor stays silent.
	 */
	private boolean enableNotfication_;
	private GraphicInstanceMediator mediator_;
	private VisuVersionManager visuVersionManager_;
	private SettingsManager settingsManager_;
    
	public Graphic(PublicGraphicDef publicGraphicDefinition, GraphicInstanceMediator mediator) {
		super(publicGraphicDefinition.getGraphicDef().getId());
		layerVector_ = new Vector<>();
		voManager_ = new VisuObjectManager();
		settingsManager_ = new SettingsManager();
		visuVersionManager_ = publicGraphicDefinition.getGraphicDef().getProviderDescription().getVisuVersionManager();
		
		String publicGraphicId = publicGraphicDefinition.getId();
		graphicDesc_ = publicGraphicDefinition.getGraphicDef().getProviderDescription().getGraphicDescription(publicGraphicId);
		initDefaultValues(publicGraphicDefinition.getGraphicDef().getProviderDescription().getDefaultValues());
		
		// Layers are built before mediator_ is assigned. This works only because notifications are
		// still disabled at this point.
		initLayers();
		mediator_ = mediator;
		initRegions();
		// Public graphic property values are applied after regions exist, so setPropertyValue can
		// find the target nodes.
		initPublicGraphicSettings();
		voManager_.setPalette(Palette.DEFAULT_PALETTE);
		// Notifications are switched on only at the end, so setting up the public graphic values
		// above triggers no callbacks.
		enableNotfication_ = true;
	}

	private void initPublicGraphicSettings() {
		Collection<PropertyRef> propertyRef = (Collection<PropertyRef>) graphicDesc_.getPublicGraphic().getProperties();
		for (PropertyRef ref : propertyRef) {
			setPropertyValue(ref.getPropertyDef().getRootParent().getId(), ref.getPropertyDef().getId(), ref.getValue());
		}
	}
	
	/**
	 * Restores a graphic from saved XML. No default layers are created here: the layers come only
	 * from the XML, through init.
	 */
	public Graphic(XMLGraphic xmlGraphic, PublicGraphicDef publicGraphicDefinition, GraphicInstanceMediator mediator, VisuVersion version) {
		super(publicGraphicDefinition.getGraphicDef().getId());
		layerVector_ = new Vector<>();
		voManager_ = new VisuObjectManager();
		settingsManager_ = new SettingsManager();
		visuVersionManager_ = publicGraphicDefinition.getGraphicDef().getProviderDescription().getVisuVersionManager();
		
		String publicGraphicId = publicGraphicDefinition.getId();
		graphicDesc_ = publicGraphicDefinition.getGraphicDef().getProviderDescription().getGraphicDescription(publicGraphicId);
		mediator_ = mediator;
		initDefaultValues(publicGraphicDefinition.getGraphicDef().getProviderDescription().getDefaultValues());
		voManager_.init(xmlGraphic.m_GlobalValue);
		
		initRegions();
		// SERIALIZATION mode appends every saved layer and recreates indexed regions. A saved
		// static region that no longer exists is skipped silently; only FULLCHECK mode throws for
		// it.
		init(xmlGraphic, VisuSerializationMode.SERIALIZATION, version);
		enableNotfication_ = true;
	}
	
	/**
	 * restore the default settings.
	 */
	public void restoreDefaultSettings() {
		
		// Unlike the other bulk operations, this does not save the previous flag value. The method
		// always finishes with notifications enabled.
		enableNotfication_ = false;
		
		restoreDefaultSettingsRegions();
		
		ILayer layers[] = getLayers();
		for (int i=0; i<layers.length; i++) {
			Layer layer = (Layer)layers[i];	
			layer.restoreDefaultSettingsRegions();
		}
		
		// After the regions are reset, the public graphic's own property values are applied again
		// on top of the defaults.
		initPublicGraphicSettings();
		
		enableNotfication_ = true;
	}
	/////////////////////////////////////////////////////////////////////////
	//
	// Layer management
	//
	/////////////////////////////////////////////////////////////////////////
	
	private void initLayers() {
		// The caller's flag value is saved and restored rather than forced to true, so a call
		// nested inside another silent operation keeps it silent.
		boolean enableNotfication = enableNotfication_;
		enableNotfication_ = false;
		
		// A default layer takes precedence: when one is defined, only that layer is added.
		// Otherwise every layer definition is added, and an empty list is an error.
		LayerDef layerDef = graphicDesc_.getPublicGraphic().getDefaultLayer();
		if ( layerDef != null ) {
			addLayer(layerDef);
		} else if (graphicDesc_.getPublicGraphic().getLayers().length == 0) {
			throw new VisualizationRuntimeException("VIZ_00087_ERR_NO_AVAILABLE_LAYER_D", new Object[] {graphicDesc_.getId()}); //$NON-NLS-1$
		} else {
			LayerDef[] layersDef = graphicDesc_.getPublicGraphic().getLayers();
			for (int i=0; i<layersDef.length; i++) {
				addLayer(layersDef[i]);
			}
		}
		
		enableNotfication_ = enableNotfication;
	}
	
	/**
	 * Add a layer in the graphic.
	 * @param layerDef the definition of the layer
	 * @return the layer instance ID
	 */
	public String addLayer(LayerDef layerDef) {
		boolean enableNotfication = enableNotfication_;
		enableNotfication_ = false;
		
		// Skips ids already in use, for example ids restored from XML. With layers "0" and "1"
		// present and the counter at 0, the loop stops at 2, the new id is "2" and the counter
		// becomes 3.
		while (getLayerIndex(String.valueOf(layerIndex_)) >= 0) {
			layerIndex_++;
		}
		String layerId = String.valueOf(layerIndex_);
		layerIndex_++;
		Layer layer = new Layer(this, layerId, layerDef);
		layerVector_.add(layer);
		
		enableNotfication_ = enableNotfication;
		return layerId;
	}

	/**
	 * Remove a layer from the graphic.
	 * @param instanceLayerId the layer instance ID (cf addLayer)
	 * @return the status of the operation
	 */
	public boolean removeLayer(String instanceLayerId) {
		boolean isFound = false;
		int i = getLayerIndex(instanceLayerId);
	
		// An unknown id throws instead of returning false, so whenever this method returns, the
		// result is true.
		if (i >= 0) {
			layerVector_.remove(i);
			isFound = true;
		} else {
			throw new VisualizationRuntimeException("VIZ_00088_ERR_INVALID_LAYER_ID___0", new Object[] {instanceLayerId}); //$NON-NLS-1$
		}
		return isFound;
	}
	
	public boolean changeLayer(String instanceLayerId, LayerDef layerDef) {
		boolean isFound = false;
		int i = getLayerIndex(instanceLayerId);

		if (i >= 0) {
			Layer layer = layerVector_.elementAt(i);
			// The old layer's settings are saved as template text and replayed into a new layer
			// built from the new definition. The new layer keeps the same instance id and the same
			// position in the list.
			StringWriter sw = new StringWriter();
			layer.saveAsTemplate(sw);
			StringReader sr = new StringReader(sw.toString());

			Layer newLayer = new Layer(this, instanceLayerId, layerDef);
			newLayer.initFromTemplate(sr);
			
			layerVector_.setElementAt(newLayer, i);
			isFound = true;
		} else {
			throw new VisualizationRuntimeException("VIZ_00088_ERR_INVALID_LAYER_ID___0", new Object[] {instanceLayerId}); //$NON-NLS-1$
		}
		return isFound;
	}
	
	/**
	 * @return the layers of the graphic managed by the current provider
	 */
	public LayerDef[] getLayerDefs() {
		return graphicDesc_.getPublicGraphic().getLayers();
	}
	
	/**
	 * @return the layers of the graphic active in the current instance of graphic
	 */
	public ILayer[] getLayers() {
		// Returns a snapshot array; later calls to addLayer or removeLayer do not change an array
		// already returned.
		Layer[] layers = new Layer[layerVector_.size()];
		Enumeration en = layerVector_.elements();
		int i=0;
		while (en.hasMoreElements()) {
			layers[i] = (Layer)en.nextElement();
			i++;
		}
		return layers;
	}
	
	/**
	 * Get the layer in function of the instance ID.
	 * @param layerInstanceId the layer instance ID
	 * @return the layer corresponding to the specified ID.
	 */
	public ILayer getLayer(String layerInstanceId) {
		int i = getLayerIndex(layerInstanceId);
		if (i<0) {
			throw new VisualizationRuntimeException("VIZ_00089_ERR_LAYER_NOT_EXIST_____", new Object[] {layerInstanceId}); //$NON-NLS-1$
		}
		// Unknown ids throw here, while the private lookup below returns -1.
		return (ILayer)layerVector_.elementAt(i);
	}
	
	/**
	 * Linear search that returns the first position whose id matches, or -1. A null id throws
	 * NullPointerException, because equals is called on it.
	 */
	private int getLayerIndex(String layerInstanceId) {
		int layerIDPos = -1;
		for (int i=0; i<layerVector_.size(); i++) {
			if (layerInstanceId.equals(layerVector_.get(i).getId())) {
				layerIDPos = i;
				break;
			}
		}
		return layerIDPos;
	}
	
	/////////////////////////////////////////////////////////////////////////
	//
	// Graphic
	//
	/////////////////////////////////////////////////////////////////////////
	
	public GraphicDef getGraphicDef() {
		return graphicDesc_.getGraphicDef();
	}

	public GraphicDescription getGraphicDescription() {
		return graphicDesc_;
	}
	
	private void initRegions() {
		initRegions(getGraphicDef().getRegions());
	}

	
	/**
	 * @return ID of the GrahpicDefNode (it's the same id that the GraphicDef id). 
	 */
	public String getGraphicDefId() {
		return getGraphicDef().getId();
	}
	
	public String getName() {
		return graphicDesc_.getName();
	}

	/**
	 * Getter of the children.
	 * @return The list with all the regions and layers of the graphic. If you remove/add layer or
	 * remove dynamic region,the object is invalidate
	 */
	public IGraphicNode[] getChildren() {		
		// Regions //////////////////////////
		ArrayList regionArrayList = getRegionList();
		// Regions come first, then layers. The array is sized once from both counts.
		IGraphicNode[] iGraphicNodeArray = new IGraphicNode[regionArrayList.size()+layerVector_.size()];
		int index = 0;
		for (Iterator iter = regionArrayList.iterator(); iter.hasNext();) {
			iGraphicNodeArray[index++] = (IGraphicNode) iter.next();			
		}
		
		// Layers //////////////////////////
		Enumeration en = layerVector_.elements();
		while (en.hasMoreElements()) {
			iGraphicNodeArray[index++] = (IGraphicNode)en.nextElement();
		}
		return iGraphicNodeArray;
	}

	/**
	 * to Know parent cf parent property of getter.
	 * return always null because the root of the tree. 
	 */
	public IGraphicNode getParent() {
		return null;
	}
	
	///////////////////////////////////////////////////////////////////
	//
	// TEMPLATE
	//
	////////////////////////////////////////////////////////////////////
	
	public Object getXMLDelegate() {
		return getXMLDelegate(VisuSerializationMode.SERIALIZATION);
	}
	
	
	/**
	 * TEMPLATE mode writes only the global values and the regions returned by getRegions(false).
	 * Indexed regions and layers are written in every other mode.
	 */
	Object getXMLDelegate(VisuSerializationMode xmlSerializationMode) {
		XMLGraphic xmlGraphic = new XMLGraphic();
		
		xmlGraphic.m_a_Id = graphicDesc_.getId();

		// global
		xmlGraphic.m_GlobalValue = (XMLGlobalValue)voManager_.getXMLDelegate();
		// region normal
		Region[] regions = getRegions(false);
		for (int i=0; i<regions.length; i++) {
			xmlGraphic.m_list_Region.add(regions[i].getXMLDelegate(xmlSerializationMode));
		}
		if (xmlSerializationMode != VisuSerializationMode.TEMPLATE) {
			// region indexé
			regions = getRegions(true);
			for (int i=0; i<regions.length; i++) {
					xmlGraphic.m_list_Region.add(regions[i].getXMLDelegate(xmlSerializationMode));
			}
			
			// layer
			Enumeration en = layerVector_.elements();
			while (en.hasMoreElements()) {
				Layer layer = (Layer)en.nextElement();
				xmlGraphic.m_list_Layer.add(layer.getXMLDelegate(xmlSerializationMode));
			}
		}
		return xmlGraphic;
	}
	

	public void saveAsTemplate(Writer writer) {
		try {
			VisuTemplate template = saveAsTemplate("", "");
			XmlWriter xmlWriter = new XmlWriter(writer, Charset.forName("UTF-8"));
			template.marshall(xmlWriter);
		} catch (XmlException xe) {
			throw new VisualizationInternalException(xe);
		}
	}
	
	public void initFromTemplate(Reader reader) {
		try {
			// on parse le document XML
			XmlReader xmlReader = new XmlReader(reader);
			VisuTemplate xmlTemplate = new VisuTemplate();
			xmlTemplate.unmarshall(xmlReader);
			
			// on initialise
			initFromTemplate(xmlTemplate);
		} catch (XmlException xe) {
			throw new VisualizationInternalException(xe);
		}
	}
	
	 void init(XMLGraphic xmlGraphic, VisuSerializationMode xmlSerializationMode, VisuVersion version) {

		// Global values are loaded first, before any region or layer reads them.
		voManager_.init(xmlGraphic.m_GlobalValue);
		
		Iterator it1 = xmlGraphic.m_list_Region.iterator(); 
		while (it1.hasNext()) {
			// get the region ID for the current version
			
			XMLRegion xmlRegion = (XMLRegion) it1.next();
			// The saved region id is mapped from the XML's version to the id used by the current
			// definition, so older files still find their regions.
			String regionId = getVisuVersionManager().getCurrentRegionId(version.getXmlVersion(), getDef().getUid(), xmlRegion.m_a_Id);
			// Type 0 marks a static region: it is looked up and initialized, never created.
			if (xmlRegion.m_a_Type == 0) {
				Region region = (Region)getStaticRegion(regionId);
				if (region != null) {
					region.init(xmlRegion, xmlSerializationMode, version);
				} else if (xmlSerializationMode == VisuSerializationMode.FULLCHECK) {
					throw new VisualizationRuntimeException("VIZ_00091_ERR_INVALID_STATIC_REGIO", new Object[] {regionId}); //$NON-NLS-1$
				}
			} else if (xmlSerializationMode == VisuSerializationMode.TEMPLATE) {
				Region region = getDynamicRegion(regionId, xmlRegion.m_a_Index);
				if (region != null) {
					region.init(xmlRegion, xmlSerializationMode, version);
				}
			} else {
				// In other modes, the dynamic region is created under its parent region at the
				// saved index, and the new region is then initialized from the XML.
				RegionDef regionDef = getGraphicDef().getRegion(regionId);
				if (regionDef != null) {
					Region parentRegion = getParentRegion(regionDef);
					parentRegion.addRegion(regionDef, xmlRegion.m_a_Index).init(xmlRegion, xmlSerializationMode, version);
				} else if (xmlSerializationMode == VisuSerializationMode.FULLCHECK) {
					throw new VisualizationRuntimeException("VIZ_00090_ERR_INVALID_DYNAMIC_REGI", new Object[] {regionId}); //$NON-NLS-1$
				}
			}
		}

		Iterator it2 = xmlGraphic.m_list_Layer.iterator(); 
		while (it2.hasNext()) {
			XMLLayer xmlLayer = (XMLLayer) it2.next();
			// Templates only update layers whose instance id already exists. Other modes append
			// new layers without clearing the existing ones.
			if (xmlSerializationMode == VisuSerializationMode.TEMPLATE) {
				int index = getLayerIndex(xmlLayer.m_a_Id);
				if (index >= 0) {
					layerVector_.get(index).init(xmlLayer, xmlSerializationMode, version);
				}
			} else {
				Layer layer = new Layer(this, xmlLayer, xmlSerializationMode, version);
				layerVector_.add(layer);
			}
		}
	}


	public IGraphicDefNode getDef() {
		return getGraphicDef();
	}
	/**
	 * Converts the description's output type mask into render formats.
	 */
	public RenderFormat[] getAvailableFormat() {
		return OutputType.toRenderFormats(graphicDesc_.getAvailableOutputTypes());
	}
	
	public String getUid() {  
		return getId();
	}

	public void setDefaultValue(VisuObject visuObject) {
		voManager_.setDefaultValue(visuObject);
	} 
	
	public VisuObject getDefaultValue(VisuObjectType type) {
		return voManager_.getDefaultValue(type);
	} 
	
	/**
	 * Each value goes through setDefaultValue one by one, so a later entry can replace an earlier
	 * entry of the same kind.
	 */
	public void initDefaultValues(VisuObject[] vo) {
		for (int i=0; i<vo.length; i++) {
			voManager_.setDefaultValue(vo[i]);
		}
	}
	
	public VisuObjectManager getObjectManager() {
		return voManager_;
	}
	
	/**
	 * Resetting the counter makes ids start again at "0". All layer instances and their settings
	 * are dropped before the layers are rebuilt from the definition.
	 */
	public void resetLayers() {
		layerVector_.clear();
		layerIndex_ = 0;
		initLayers();
	}

	
	/**
	 * The mediator hears only about properties that the public graphic exposes. The settings
	 * manager receives every change. While notifications are disabled, nothing happens at all.
	 */
	public void notifyPropertyChange(Region region, PropertyDef propertyDef, VisuObject vo) {
		if (enableNotfication_) {
			if (graphicDesc_.getPublicGraphic().containProperty(propertyDef.getId())) {
				mediator_.notifyPropertyUpdated(this, propertyDef, vo);
			}
			settingsManager_.updateSettings(this, region, propertyDef, vo);
		}
	}
	
	void notifyPropertyChange(Layer layer, Region region, PropertyDef propertyDef, VisuObject vo) {
		if (enableNotfication_) {
			// For layers, the exposure check also takes the layer definition id into account.
			if (graphicDesc_.getPublicGraphic().containPropertyInLayer(propertyDef.getId(), layer.getDef().getId())) {
				mediator_.notifyPropertyUpdated(layer, propertyDef, vo);
			}
			settingsManager_.updateSettings(layer, region, propertyDef, vo);
		}
	}
	
	@Override
	Graphic getGraphic() {
		return this;
	}
	
	public VisuTemplate saveAsTemplate(String templateName, String templateDesc) {
		XMLGraphic xmlGraphic =  (XMLGraphic)getXMLDelegate(VisuSerializationMode.TEMPLATE);
		// The template is stamped with the current version, so init can later map its region ids
		// through the version manager.
		return new VisuTemplate(templateName, templateDesc, visuVersionManager_.getCurrentVersion(), VisuTemplateType.GRAPHIC, xmlGraphic);
	}
	
	/**
	 * Checks that the template exists and has the graphic type, then replays it in TEMPLATE mode
	 * with notifications disabled.
	 */
	public void initFromTemplate(VisuTemplate template) {
		
		boolean enableNotfication = enableNotfication_;
		enableNotfication_ = false;
		
		if (template == null) {
			throw new VisualizationRuntimeException("VIZ_00034_ERR_TEMPLATE_IS_NULL");
		}
		if (template.getType() != VisuTemplateType.GRAPHIC) {
			throw new VisualizationRuntimeException("VIZ_00092_ERR_INVALID_TEMPLATE_TYP", new Object[] {template.getType()});
		}
		
		// Uses the template's own version, not the current one, so region ids saved by an older
		// version are translated.
		init(template.getXmlGraphic(), VisuSerializationMode.TEMPLATE, template.getVersion());
		
		enableNotfication_ = enableNotfication;
	}
	
	public VisuVersionManager getVisuVersionManager() {
		return visuVersionManager_;
	}

	/**
	 * add a notification on a PropertyDef.
	 * @param propertyDef the property you want listen
	 * @param settingsListener the interface to call, at each time that the PropertyDef is modified
	 * Integration: you must remove the listener (cf:removeAllListener or removeListener).
	 * ISettingsListener / removeAllListener / removeListener
	 */
	public void addListener(GraphicDefNode propertyDef, ISettingsListener settingsListener) {
		// Both arguments are checked before anything is registered, so a failed call leaves the
		// settings manager unchanged.
		if (propertyDef == null) {
			throw new ArgumentNullException("VIZ_00035_ERR_PROPERTYDEF__IS_NULL");
		}
		if (settingsListener == null) {
			throw new ArgumentNullException("VIZ_00036_ERR_ISETTINGSLISTENER__I");
		}
		settingsManager_.addListener(propertyDef, settingsListener);
	}

	/**
	 * Remove the notification (define cf addListener)
	 * @param propertyDef define cf addListener
	 * @param settingsListener define cf addListener
	 */
	public void removeListener(GraphicDefNode propertyDef, ISettingsListener settingsListener) {
		settingsManager_.removeListener(propertyDef, settingsListener);
	}

	/**
	 * remove all Notification cf addListener.
	 */
	public void removeAllListener() {
		settingsManager_.cleanAllListener();
	}
	
	
	/**
	 * @return the name of the graphic
	 */
	@Override
	public String toString() {
		return getName();
	}
}
