/*
 * Builds one region node of the graphic definition tree from parsed XML, with its properties and
 * nested regions below it. Each constructor calls the superclass with id, localized name and
 * description, maps the XML type and visibility codes, derives the recursive flag, turns XML
 * action codes into the action list, and then adds children. Properties are added first and
 * sub-regions after them, each sub-region being built depth first through the same constructors. A
 * region reference takes its id, name, type, visibility and recursive flag from itself but its
 * actions and content from the template with the matching id. Property references are expanded
 * from property templates in the same way. A missing template or an unknown code throws
 * VisualizationRuntimeException and stops construction.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLActionType;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLBool;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDynamicNode;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMultiState;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionType;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionVisibility;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStateItem;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Object that defines the Region node.
 */
public class RegionDef extends GraphicDefNode
{
	/**
	 * Set once in the constructor from XML code 0 or 1 and never changed afterwards.
	 */
	private RegionDefType regionType;
	
	private RegionDefVisiblity visibility;
	
	/**
	 * Filled by computeAction in XML order; a code repeated in the XML is stored twice.
	 */
	private ArrayList<RegionActionType> actionList = new ArrayList<RegionActionType>();
	
	/**
	 * True only when the XML asks for recursion and the region type is DYNAMIC, so a static region
	 * marked recursive is stored as false.
	 */
	private boolean recursive_;
	
	RegionDef(XMLRegion region, IGraphicDefNode parent, IGraphicDefNode rootParent, LocalizedEngine.Localizator localizator, XMLVisualizationLibrary visualization)
	{
		super(region.m_a_Id,
			localizator.getValue(region.m_a_Name),
			localizator.getValue(region.m_a_Description),
			parent,
			rootParent,
			IGraphicDefNode.GraphicDefNodeType.REGION);
		
		regionType = type2TypeRegion(region.m_a_Type);
		visibility = visib2VisibElement(region.m_a_Visibility);
		// This must come after regionType is assigned, because it reads regionType.
		recursive_ = region.m_a_Recursive && regionType == RegionDefType.DYNAMIC; 
		
		// Actions come before children, so a region's action list is complete before any of its
		// sub-regions are built.
		computeAction(region.m_list_Action);
		computeRegion(region, localizator, visualization);
	}
	
	/**
	 * Builds a region from a region reference, taking actions and content from its template.
	 * @param region the region reference
	 * @param regionTemplate the referenced region template
	 * @param parent the parent node
	 * @param rootParent the root node
	 * @param localizator the localizator for names and descriptions
	 * @param visualization the visualization library holding the templates
	 */
	private RegionDef(XMLRegion region, XMLRegionTemplate regionTemplate, IGraphicDefNode parent, IGraphicDefNode rootParent, LocalizedEngine.Localizator localizator, XMLVisualizationLibrary visualization)
	{
		super(region.m_a_Id,
			localizator.getValue(region.m_a_Name),
			localizator.getValue(region.m_a_Description),
			parent,
			rootParent,
			IGraphicDefNode.GraphicDefNodeType.REGION);
		
		regionType = type2TypeRegion(region.m_a_Type);
		visibility = visib2VisibElement(region.m_a_Visibility);
		recursive_ = region.m_a_Recursive && regionType == RegionDefType.DYNAMIC;
		
		// The template supplies the actions, properties and sub-regions; the reference's own lists
		// are not read by this constructor.
		computeAction(regionTemplate.m_list_Action);
		computeRegion(regionTemplate, localizator, visualization);
	}	
	
	/**
	 * Return the region type.
	 * @return the region type.
	 */
	public RegionDefType getType()
	{
		return regionType;
	}
	
	/**
	 * Return the region visibility.
	 * @return the region visibility.
	 */
	public RegionDefVisiblity getVisibility()
	{
		return visibility;
	}
	
	/**
	 * Add an region action in list.
	 * @param actionType the region action type.
	 */
	void addAction(RegionActionType actionType)
	{
		actionList.add(actionType);
	}
	
	/**
	 * Return an array of available actions.
	 * @return the available actions.
	 */
	public RegionActionType[] getAction()
	{
		// An array of exactly the list's size is filled by toArray and returned, so changing the
		// returned array does not alter actionList.
		final RegionActionType[] result = new RegionActionType[actionList.size()];
		return actionList.toArray(result);
	}
	
	/**
	 * Returns <code>true</code> if the given region action is available.
	 * @param actionType the action to check.
	 * @return true if the action is available for the region.
	 */
	boolean isActionAvailable(RegionActionType actionType)
	{
		// Every entry is checked, with no early exit. equals is not overridden in
		// RegionActionType, so this is an identity test, which works because the only instances
		// are the shared constants.
		boolean result = false;
		final RegionActionType[] actions = getAction();
		for (int i = 0; i < actions.length; i++) {
			if (actions[i].equals(actionType)) result = true;
		}
		
		return result;
	}
	
	/**
	 * Return the properties of the region.
	 * @return the properties of the region.
	 */
	public PropertyDef[] getProperties()
	{
		// Filling a PropertyDef array throws ArrayStoreException if any child returned here is not
		// a PropertyDef.
		final ArrayList children = getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
		final PropertyDef[] result = new PropertyDef[children.size()];
		children.toArray(result);
		return result;
	}
	
	/**
	 * Return the properties for a given visibilities.
	 * @return the properties of the region.
	 */
	public PropertyDef[] getProperties(PropertyDefVisibilityType[] visibility)
	{
		final PropertyDef[] result;
		// Order is kept; only properties whose testVisibility accepts the given visibilities are
		// copied.
		final Iterator iterator = getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY).iterator(); 
		final ArrayList<IGraphicDefNode> list = new ArrayList<IGraphicDefNode>();
		while(iterator.hasNext()) {
			PropertyDef prop = (PropertyDef) iterator.next();
			if (prop.testVisibility(visibility)) {
				list.add(prop);
			}
		}

		result = new PropertyDef[list.size()];
		list.toArray(result);

		return result;
	}	
	
	/**
	 * Return the property according to the Id.
	 * @return the property.
	 */
	public PropertyDef getProperty(String id)
	{
		final PropertyDef result = (PropertyDef) getNode(id, IGraphicDefNode.GraphicDefNodeType.PROPERTY);
		return result;
	}
	
	/**
	 * Return the region's sub regions.
	 * @return the region's sub regions.
	 */
	public RegionDef[] getRegions()
	{
		final RegionDef[] result;
		final ArrayList children = getChildren(IGraphicDefNode.GraphicDefNodeType.REGION);
		result = new RegionDef[children.size()];
		children.toArray(result);
		return result;
	}
	
	/**
	 * Return the sub region according to the Id.
	 * @return the sub region.
	 */
	public RegionDef getRegion(String id)
	{
		final RegionDef result = (RegionDef) getNode(id, IGraphicDefNode.GraphicDefNodeType.REGION);
		return result;
	}
	
	private void computeRegion(XMLRegion region, LocalizedEngine.Localizator localizator, XMLVisualizationLibrary visualization)
	{
		// Top-level properties have no state and no default overrides.
		for(int i = 0; i < region.m_list_Property.size(); i++)
		{
			computeProperty(this, region.m_list_Property.get(i),
				this, null,
				localizator,
				visualization,
				null);	// No props changes at this time
		}
		
		XMLRegionRef xmlRegionRef;
		XMLRegion xmlRegion;
		RegionDef regionDef;
		XMLRegionTemplate regionTemplate;
		for(int i = 0; i < region.m_list_Region.size(); i++) {
			xmlRegion = region.m_list_Region.get(i) ;
			// A reference is tested for first because it is also accepted as an XMLRegion in this
			// list, and it must be built from its template.
			if (xmlRegion instanceof XMLRegionRef) {
				xmlRegionRef = (XMLRegionRef) xmlRegion;
				regionTemplate = searchRegionRefId(xmlRegionRef.m_a_RefId, visualization);
				// getRootParent is passed down so every region in the subtree shares this node's
				// root.
				regionDef = new RegionDef(xmlRegionRef, regionTemplate, this, getRootParent(), localizator, visualization);
				addChild(regionDef);
			}
			else {
				regionDef = new RegionDef(xmlRegion, this, getRootParent(), localizator, visualization);
				addChild(regionDef);
			}
		}
	}

	/**
	 * Linear search in which the first template with an equal id wins. When none matches, it
	 * throws with the wanted id as the message argument.
	 */
	private XMLRegionTemplate searchRegionRefId(String regionRefId, XMLVisualizationLibrary visualization)
	{
		XMLRegionTemplate regionTemplate = null;
		for(int i = 0; i < visualization.m_list_RegionTemplate.size(); i++)
		{
			XMLRegionTemplate tempRegion = visualization.m_list_RegionTemplate.get(i);
			if (tempRegion.m_a_Id.equals(regionRefId))
			{			
				regionTemplate = tempRegion;		
				break;
			}
		}
		
		if (regionTemplate == null) {
			throw new VisualizationRuntimeException("VIZ_00106_ERR_REGION_REFID_NOT_RES", 
					new Object[] {regionRefId});
		}

		return regionTemplate;
	}
	
	/**
	 * root is the region that owns the whole property tree, and parent is the node that receives
	 * the new property. state is the id of the state item the property belongs to, or null outside
	 * any item. changedValue maps property ids to replacement default values.
	 */
	private void computeProperty(RegionDef root, XMLProperty property,
		GraphicDefNode parent, String state,
		LocalizedEngine.Localizator localizator,
		XMLVisualizationLibrary visualization,
		HashMap<String, String> changedValue)
	{
		// New prop's default value
		String defaultValue = null;
		// Example: changedValue {"width" -> "5"} and a property with id "width" give the default
		// "5". Any other id, or a null map, leaves the default null.
		if (changedValue != null && changedValue.containsKey(property.m_a_Id)) {
			defaultValue = changedValue.get(property.m_a_Id);
		}
		
		if(property instanceof XMLBool)
		{
			XMLBool b = (XMLBool) property;
			PropertyDef propdef = new PropertyDef(root, parent, b, localizator, state, defaultValue);
			parent.addChild(propdef);
			// changedValue is passed on so template overrides still apply to nested properties.
			for(int i = 0; i < b.m_list_Property.size(); i++) {
				// No state for sub properties
				computeProperty(root, b.m_list_Property.get(i), propdef, null, localizator, visualization, changedValue);
			}
		}
		else if(property instanceof XMLMultiState)
		{
			XMLMultiState m = (XMLMultiState) property;
			PropertyDef propdef = new PropertyDef(root, parent , m, localizator, state, defaultValue); 
			parent.addChild(propdef);
			for(int i = 0; i < m.m_list_Property.size(); i++) {
				// No state for sub properties
				computeProperty(root, m.m_list_Property.get(i), propdef, null, localizator, visualization, changedValue);
			}
			
			XMLStateItem xmlstateitem;
			// Only items whose m_a_Node flag is set add properties. Each such property is created
			// with the item's id as its state, and it is placed under the multi-state property.
			for(int i = 0; i < m.m_list_Item.size(); i++)
			{
				xmlstateitem = m.m_list_Item.get(i);
				if(xmlstateitem.m_a_Node)
				{
					if(xmlstateitem.m_list_Property != null)
					{
						XMLPropertyRef ref;
						XMLProperty xmlProperty;
						PropertyDef existingPropdef;
						for(int j = 0; j < xmlstateitem.m_list_Property.size(); j++) {
							xmlProperty = xmlstateitem.m_list_Property.get(j) ;
							if (xmlProperty instanceof XMLPropertyRef) {
								ref = (XMLPropertyRef)  xmlProperty;
								// The lookup key is the multi-state id, a slash and the reference
								// id, for example "fill/color". When a node is found, this item's
								// id is added to it as another state instead of creating a second
								// node.
								existingPropdef = (PropertyDef) propdef.getNode(propdef.getId()+"/"+ref.m_a_RefId, IGraphicDefNode.GraphicDefNodeType.PROPERTY);
								if (existingPropdef == null) {
									computeProperty(root, xmlProperty, propdef, xmlstateitem.m_a_Id,
										localizator, visualization, changedValue);							
								}
								else {
									existingPropdef.addState(xmlstateitem.m_a_Id);									
								}
							}
							else {
								computeProperty(root, xmlProperty, propdef, xmlstateitem.m_a_Id,
										localizator, visualization, changedValue);
							}
						}
					}
				}
			}
		}
		else if(property instanceof XMLDynamicNode)
		{
			
			XMLDynamicNode d = (XMLDynamicNode) property;
			PropertyDef propdef = new PropertyDef(root, parent, d, localizator, state, defaultValue);
			parent.addChild(propdef);
			
			// The mandatory and optional items are handled alike; each adds its properties under
			// the dynamic node, with the item's id as their state.
			XMLStateItem mandoItem = d.m_MandatoryItem;
			if(mandoItem.m_a_Node) {
				if(mandoItem.m_list_Property != null) {
					for(int i = 0; i < mandoItem.m_list_Property.size(); i++) {
						computeProperty(root, mandoItem.m_list_Property.get(i), propdef, mandoItem.m_a_Id,
							localizator, visualization, changedValue);
					}
				}
			}
			
			XMLStateItem optionalItem = d.m_OptionalItem;
			if(optionalItem.m_a_Node){
				if(optionalItem.m_list_Property != null) {
					for(int i = 0; i < optionalItem.m_list_Property.size(); i++) {
						computeProperty(root, optionalItem.m_list_Property.get(i), propdef, optionalItem.m_a_Id,
							localizator, visualization, changedValue);
					}
				}
			}			
		}
		else if(property instanceof XMLPropertyRef)
		{
			// XML Property ref is computed with its linked template (PropertyTemplate)
			XMLPropertyRef ref = (XMLPropertyRef) property;
			// The reference's defaultValue is parsed as semicolon-separated pairs: "a=1;b=2" gives
			// {a -> 1, b -> 2}. Pieces that do not split into exactly two tokens, such as "c",
			// "a=" or "d=1=2", are skipped. This map replaces the caller's changedValue, so outer
			// overrides do not reach into this template.
			HashMap<String, String> changedDefaultValue = new HashMap<String, String>();
			if (ref.m_a_DefaultValue != null) {
				StringTokenizer token1 = new StringTokenizer(ref.m_a_DefaultValue, ";");
				while (token1.hasMoreTokens()) {
					StringTokenizer token2 = new StringTokenizer(token1.nextToken(), "=");
					if (token2.countTokens() == 2) { 
						changedDefaultValue.put(token2.nextToken(), token2.nextToken());
					}
				}
			}
			
			// Linked Template definition
			XMLPropertyTemplate propertyTemplate = searchPropertyRefId(ref.m_a_RefId, visualization);

			// The reference creates no node of its own. The template's properties are added
			// directly to the reference's parent, with the reference's state.
			for(int i = 0; i < propertyTemplate.m_list_Property.size(); i++) {
				computeProperty(root, propertyTemplate.m_list_Property.get(i), parent, state,
					localizator, visualization, changedDefaultValue);
			}
		}
		else
		{
			// Any other kind of property becomes a leaf node with no children.
			parent.addChild(new PropertyDef(root, parent, property, localizator, state, defaultValue));
		}
	}		

	/**
	 * Same first-match linear search as for region templates, throwing with the missing id when
	 * nothing matches.
	 */
	XMLPropertyTemplate searchPropertyRefId(String propertyRefId, XMLVisualizationLibrary visualization)
	{
		XMLPropertyTemplate propTemplate = null;
		for(int i = 0; i < visualization.m_list_PropertyTemplate.size(); i++)
		{
			XMLPropertyTemplate tempProperty = visualization.m_list_PropertyTemplate.get(i);
			if (tempProperty.m_a_Id.equals(propertyRefId))
			{			
				propTemplate = tempProperty;		
				break;
			}
		}
		
		if (propTemplate == null) {
			throw new VisualizationRuntimeException("VIZ_00108_ERR_PROPERTY_REFID_NOT_R", 
					new Object[] {propertyRefId});
		}

		return propTemplate;
	}	
	
	private static RegionDefType type2TypeRegion(XMLRegionType type)
	{
		// The initial value is always overwritten, because each known code assigns the result and
		// any other code throws.
		RegionDefType result = RegionDefType.STATIC;
		switch(type.value())
		{
			case 0:
				result = RegionDefType.STATIC;
				break;

			case 1:
				result = RegionDefType.DYNAMIC;
				break;

			default:
				throw new VisualizationRuntimeException("VIZ_00109_ERR_UNEXPECTED_XMLREGION", new Object[] {Integer.valueOf(type.value())});
		}

		return result;
	}
	
	
	private static RegionDefVisiblity visib2VisibElement(XMLRegionVisibility visib)
	{
		// XML codes 0, 1 and 2 give MANDATORY, ENABLE and DISABLE; NOTAVAILABLE is never produced
		// here.
		RegionDefVisiblity result = RegionDefVisiblity.MANDATORY;
		switch(visib.value())
		{
			case 0:
				result = RegionDefVisiblity.MANDATORY;
				break;

			case 1:
				result = RegionDefVisiblity.ENABLE;
				break;

			case 2:
				result = RegionDefVisiblity.DISABLE;
				break;

			default:
				throw new VisualizationRuntimeException("VIZ_00110_ERR_UNEXPECTED_XMLREGION", new Object[] {Integer.valueOf(visib.value())});
		}

		return result;
}
	
	/**
	 * Each element is cast to XMLActionType, so any other element type throws ClassCastException.
	 * XML codes 0 to 5 map in order to MOVE, DELETE, RESIZE, EXPLODE, XMOVE and YMOVE. Any other
	 * code throws, which stops construction of the region.
	 */
	private void computeAction(ArrayList lists) {
		XMLActionType action;
		RegionActionType type = null;
		for(int i = 0; i < lists.size(); i++) {
			action = (XMLActionType) lists.get(i);
			switch(action.value()) {
				case 0:
					type = RegionActionType.MOVE;
					break;
					
				case 1:
					type = RegionActionType.DELETE;
					break;
					
				case 2:
					type = RegionActionType.RESIZE;
					break;
					
				case 3:
					type = RegionActionType.EXPLODE;
					break;
					
				case 4:
					type = RegionActionType.XMOVE;
					break;
					
				case 5:
					type = RegionActionType.YMOVE;
					break;
					
				default:
					throw new VisualizationRuntimeException("VIZ_00111_ERR_INVALID_ACTION____0_", new Object[] {Integer.valueOf(action.value())});					
			}
			
			addAction(type);
		}	
	}
	
	/**
	 * Indicate if a region is recursive. A recursive region is
	 * always dynamic
	 * @return <code>true</code> if this region is a recursive one.
	 */
	public boolean isRecursive() {
		return recursive_;
	}
}
