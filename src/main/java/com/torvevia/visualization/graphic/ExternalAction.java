package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * An action is defined as follow : <br>
 * - the Id that is unique of this action in an action category
 * - a localized name
 * - a localized description
 * - a list of property templates
 *
 */
public abstract class ExternalAction {

	/**
	 * Ids are unique only within a category, so an action is identified by category plus id.
	 */
	public static final ActionCategory TYPE = ActionCategory.EXTERNAL;
	
	private final IActionEngine actionEngine_;
	
	/**
	 * the id of the action in his category, unique in the category
	 */
	private final String id_;

	/**
	 * name id of the action, save id of the file that contain all the localized name
	 */
	private final String nameIds_;
	
	/**
	 * description id, save id of the file that contain all the localized description
	 */
	private final String descIds_;
	
	/* 
	 * property templates of the action
	 */
	private final List<XMLPropertyTemplate> propTemplates_;
	
	
	protected ExternalAction(IActionEngine actionEngine, String id, String nameIds, 
								String descIds) {
		this(actionEngine,id,nameIds,descIds,Collections.<XMLPropertyTemplate>emptyList());
	}
	
	protected ExternalAction(IActionEngine actionEngine, String id, String nameIds, 
								String descIds, List<XMLPropertyTemplate> properties) {
		actionEngine_ = actionEngine;
		id_ = id;
		nameIds_ = nameIds;
		descIds_ = descIds;
		propTemplates_ = properties;
	}

	/**
	 * Merges the properties of all templates into one new template, in list order; duplicates are
	 * kept.
	 */
	XMLPropertyTemplate getPropertyTemplate() {
		XMLPropertyTemplate combined = new XMLPropertyTemplate();
		for(XMLPropertyTemplate xpt:propTemplates_) {
			for(XMLProperty xp:xpt.getPropertyList()){
				combined.addInPropertyList(xp);
			}
		}
		return combined;
	}
	
	/**	get the id of the action in his category
	 * @return id of the action*/
	public final String getId() {
		return id_;
	}
	
	/**	get the name of the action in a specific language
	 * @param locale language of the name to return
	 * @return localized name of the action
	 */
	public final String getName(Locale locale) {
		return actionEngine_.getLocalizator().getValue(nameIds_, locale);
	}

	/**	get the name of the action in a specific language for a row
	 * @param locale language of the name to return
	 * @param serieDc DataContext that contain datas about the row for which we want a name
	 * @return localized name of the action
	 */
	public String getName(Locale locale, DataContext serieDc) {

		int ii=0;
		String name = "";
		
		if ( serieDc != null) {
			if (serieDc.getDimensionLabelsContexts().length > 0) {
				
				for( DimensionLabelsContext labelContext : serieDc.getDimensionLabelsContexts()) {
					if ( ii>0 ) {
						name = name + "/";
					}
					name = name + labelContext.getValue().toString();
					ii++;
				}				
			}			
		}
		name = name + " " + getName(locale);
		
		return name;
	}
	
	
	/**	get the description of the action in a specific language
	 * @param locale language of the description to return
	 * @return localized description of the action
	 */
	public final String getDescription(Locale locale) {
		return actionEngine_.getLocalizator().getValue(descIds_, locale);
	}
	
	/**
	 * execute the action
	 * @param gi Graphic Instance that contain the Graphic Region 
	 * @param region Graphic Region on which we execute the action
	 * @return the created action
	 */
	public final ActionType execute(GraphicInstance gi, IRegion region) {
		return execute(gi, region.getDataContext());
	}
	
	/**
	 * execute the action
	 * @param gi Graphic Instance that contain the Graphic Region 
	 * @param context DataContext on which we execute the action
	 * @return the created action
	 */
	public ActionType execute(final GraphicInstance gi, final DataContext context) {
		
		// create the new action
		ActionType actionType = getActionTypeDef().createActionType(gi);
		// The style is looked up first so an existing style is reused; a new one is created and
		// initialised only when none exists.
		DataStyle style = gi.getStyleManager().getStyle(context);
		// store the action inside the styleManager
		if (style==null) {
			// create the style and initialize it
			style = gi.getStyleManager().createStyle(context);
			style.init();
		}
		// Checked again because createStyle may still return null, in which case the action is
		// created but not stored.
		if ( style != null ) {
			style.setStyle(this.getId(), actionType);		
		}		
		return actionType;
	}
	
	/**
	 * Get the action for the Region of the GraphiInstance passed as paramater
	 * @param gi GraphicInstance that contain the Region working with the action
	 * @param region Graphic Region on which we want the action
	 * @return ActionType related to the Region 
	 */
	public ActionType getActionType(final GraphicInstance gi, IRegion region) {
		return getActionType(gi, region.getDataContext());
	}
	
	/**
	 * Get the action for the context of the GraphiInstance passed as paramater
	 * @param gi GraphicInstance that contain the Region working with the action
	 * @param context DataContext on which we want the action
	 * @return ActionType related to the DataContext
	 */
	public ActionType getActionType(final GraphicInstance gi, final DataContext context) {
		
		// Returns null when no style exists for the context or none is stored under this action's
		// id.
		ActionType actionType = null;
		DataStyle style = gi.getStyleManager().getStyle(context);
		if (style != null) {
			actionType = (ActionType)style.getStyle(this.getId());
		}		
		return actionType;		
	}
	
	public final IActionEngine getActionEngine() {
		return actionEngine_;
	}
	
	/**	get the category of the action
	 * @return category of the action
	 */
	public abstract ActionCategory getCategory();

	final String getNameIds() {
		return nameIds_;
	}
	
	final String getDescriptionIds() {
		return descIds_;
	}
	
	/**
	 * A new definition is built on each call, always with English as its locale.
	 */
	public final ActionTypeDef getActionTypeDef() {
		return new ActionTypeDef(this, null, null, actionEngine_.getLocalizator(), Locale.ENGLISH);
	}
}
