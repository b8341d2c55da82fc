/*
 * Turns one multistate property definition into its list of states, the subset a user may see, and
 * the default value plus restrictions used when the property is computed. createStateTemplateMap
 * walks every property template of a library, descending through multistate and boolean
 * properties. It builds one container per multistate it finds, keyed by template id and property
 * path. The constructor rejects duplicate state ids and takes the default state from the
 * definition or from the first available state.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLBool;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMultiState;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStateItem;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MultiStateContainer{

	private XMLMultiState xmlState_;
	private PropertyDef.ComputedValues<VisuState> computedValues_;
	/**
	 * All states in definition order; filteredStateList_ drops those marked NOTAVAILABLE. Both are
	 * unmodifiable.
	 */
	private final List<PropertyState> fullStateList_;
	private final List<PropertyState> filteredStateList_;

	private MultiStateContainer(final XMLMultiState xms, final Localizator localizator, final Locale legacyLocale){
		xmlState_ = xms;
		int stateSize = xms.getItemList().size();
		List<PropertyState> fullStateList = new ArrayList<PropertyState>(stateSize);
		PropertyState ps;
    // Set once any state is NOTAVAILABLE. Only then is a separate filtered list built; otherwise
    // the filtered list wraps the same states as the full list.
    boolean b = false;
		for(int i = 0;i<stateSize;i++){
			XMLStateItem xitem = xms.getItemList().get(i);
			PropertyDefVisibilityType visib = PropertyDefVisibilityType.READWRITE;
			// A state without a Visibility attribute is READWRITE.
			if (xitem.m_a_Visibility != null)
				visib = PropertyDef.computeVisiblility(xitem.m_a_Visibility, null);
			// Compares against the states built so far, so the second occurrence of an id throws.
			if(stateExists(xitem.m_a_Id, fullStateList)){
				throw new VisualizationInternalException("duplicate key for state : "+xitem.m_a_Id);
			}
			ps = new PropertyState(xitem.m_a_Id, xitem.m_a_Name, xitem.m_a_Description, localizator, legacyLocale, visib);
			fullStateList.add(ps);
			b |= ps.getVisibility() == PropertyDefVisibilityType.NOTAVAILABLE;
		}
		fullStateList_ = Collections.unmodifiableList(fullStateList);

		if (b) {
			List<PropertyState> tempFilteredStateList = new ArrayList<PropertyState>(fullStateList.size());
			for (PropertyState psTmp : fullStateList_)
	    		if (psTmp.getVisibility() != PropertyDefVisibilityType.NOTAVAILABLE)
	    			tempFilteredStateList.add(psTmp);
			filteredStateList_ = Collections.unmodifiableList(tempFilteredStateList);
		} else {
			filteredStateList_ = Collections.unmodifiableList(fullStateList);
		}

		VisuState vs = null;

		// An empty or missing default attribute falls back to the first available state, so at
		// least one state must then be available or get(0) throws.
		if(xms.m_a_DefaultValue != null && xms.m_a_DefaultValue.length()>0)
			vs = new VisuState(xms.m_a_DefaultValue);
		else
			vs = new VisuState(filteredStateList_.get(0).getId());

		// The restrictions receive only the filtered states, not the full list.
		computedValues_ =PropertyDef.ComputedValues.withParameters(vs, 
				VisuObjectType.STATE,new PropertyDefRestrictions.StateRestrictions (filteredStateList_));
	}

	public static Map<String, MultiStateContainer> createStateTemplateMap(XMLVisualizationLibrary libTemplate, Localizator localizator, Locale legacyLocale){
		Map<String, MultiStateContainer> multiStatesInTemplates = new HashMap<String, MultiStateContainer>();
		Iterator<XMLPropertyTemplate> iterTp=libTemplate.getPropertyTemplateList().iterator();
		while(iterTp.hasNext()){
			XMLPropertyTemplate tp= iterTp.next();
			Iterator<XMLProperty> iterProps=tp.getPropertyList().iterator();
			fillStateMap(tp.m_a_Id,iterProps,multiStatesInTemplates,localizator, legacyLocale,null);
		}
		return multiStatesInTemplates;
	}

	/**
	 * Recursive walk. A multistate gets a container, then its own sub-properties and those under
	 * each of its state items are visited with its id as parent. A boolean only passes its
	 * sub-properties down, and other property kinds are skipped. Keys join templateId and the path
	 * with '|', so template T with top-level multistate M gives T|M, and a multistate S directly
	 * under M gives T|M/S. A repeated key replaces the earlier container in the map.
	 */
	private static void fillStateMap(String templateId, Iterator<XMLProperty> iterProps, Map<String, MultiStateContainer> multiStatesInTemplates, Localizator localizator, Locale legacyLocale, String parentPropId) {
		while(iterProps.hasNext()){
			XMLProperty prop = iterProps.next();
			if(prop instanceof XMLMultiState){
				String fullPropId = (parentPropId == null) ? prop.m_a_Id : parentPropId+'/'+ prop.m_a_Id;
				multiStatesInTemplates.put(getKey(templateId, fullPropId), new MultiStateContainer((XMLMultiState)prop, localizator, legacyLocale));
				// Fill the multiStatesInTemplates with sub properties states 
				Iterator<XMLProperty> iterSubProps = ((XMLMultiState)prop).getPropertyList().iterator();
				fillStateMap(templateId, iterSubProps, multiStatesInTemplates, localizator, legacyLocale, prop.m_a_Id);
				Iterator<XMLStateItem> iterSubItems = ((XMLMultiState)prop).getItemList().iterator();
				while(iterSubItems.hasNext()){
					XMLStateItem item = iterSubItems.next();
					Iterator<XMLProperty> iterSubSubProps = item.getPropertyList().iterator();					
					fillStateMap(templateId, iterSubSubProps, multiStatesInTemplates, localizator, legacyLocale, prop.m_a_Id);
				}
			} else if(prop instanceof XMLBool) {
				Iterator<XMLProperty> iterSubProps = ((XMLBool)prop).getPropertyList().iterator();
				fillStateMap(templateId, iterSubProps, multiStatesInTemplates, localizator, legacyLocale, prop.m_a_Id);
			}
		}
	}
	
	static String getKey(String templateId, String propertyId){
		return templateId  +'|'+ propertyId;
	}

	/**
	 * Linear scan that stops at the first id match; a null list counts as containing nothing.
	 */
	static boolean stateExists(String stateId, List<PropertyState> fullStateList){
		boolean result=false;
		if(fullStateList!=null){
			PropertyState ps;
			for(int i=0;i<fullStateList.size() && !result;i++){
				ps=fullStateList.get(i);
				if(ps.getId().equals(stateId)){
					result = true;
				}
			}
		}
		return result;
	}

	PropertyDef.ComputedValues<VisuState> getComputedValues() {
		return computedValues_;
	}

	XMLMultiState getXmlState(){
		return xmlState_;
	}

	List<PropertyState> getFullStateList(){
		return fullStateList_;
	}

	List<PropertyState> getFilteredStateList() {
		return filteredStateList_;
	}

}
