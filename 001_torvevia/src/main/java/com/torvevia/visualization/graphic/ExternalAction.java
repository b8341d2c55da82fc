package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * External action with localized name and description and optional property templates.
 * 
 * 
 */
public abstract class ExternalAction {
  /** Action category of all external actions */
  public static final ActionCategory TYPE = ActionCategory.EXTERNAL;

  /**
   * Gives access to the localizator that resolves the name and description ids for a locale.
   */
  private final IActionEngine        actionEngine_;

  private final String               id_;     // id of the action
  private final String               nameIds_;// nameIds of the action
  private final String               descIds_;// description ids of the external action
  private final List<XMLPropertyTemplate> propTemplates_;

  protected ExternalAction(final IActionEngine actionEngine,
                           final String id,
                           final String nameIds,
                           final String descIds) {
    this(actionEngine, id, nameIds, descIds, Collections.<XMLPropertyTemplate>emptyList());
  }
  
  protected ExternalAction(final IActionEngine actionEngine,
                           final String id,
                           final String nameIds,
                           final String descIds,
                           final List<XMLPropertyTemplate> property) {
    actionEngine_ = actionEngine;
    id_ = id;
    nameIds_ = nameIds;
    descIds_ = descIds;
    // The list is stored as given, not copied, and must not be null because getPropertyTemplate
    // iterates over it.
    propTemplates_ = property;
  }

  /**
   * Get a unique XMLPropertyTemplate which represents all templates of properties in this action.
   * 
   * @return the unique XMLPropertyTemplate of the action
   */
  XMLPropertyTemplate getPropertyTemplate() {
    // A fresh template on each call merges the properties of every template in order. Duplicates
    // are not removed.
    final XMLPropertyTemplate combined = new XMLPropertyTemplate();
    for(XMLPropertyTemplate xpt : propTemplates_) {
      for(XMLProperty xp : xpt.getPropertyList()) {
        combined.addInPropertyList(xp);
      }
    }
    return combined;
  }

  /** The id of the action */
  public final String getId() {
    return id_;
  }

  /** Localized name of the action */
  public final String getName(final Locale locale) {
    // The name is resolved on each call, so the result follows the current locale.
    return actionEngine_.getLocalizator().getValue(nameIds_, locale);
  }

  /** Localized description of the action */
  public final String getDescription(final Locale locale) {
    return actionEngine_.getLocalizator().getValue(descIds_, locale);
  }

  /**
   * Executes the action on the data context of the given region.
   * 
   * @param gi the GraphicInstance that triggers the action
   * @param region the region that triggers the action
   * @return {@link ActionType}
   */
  public final ActionType execute(GraphicInstance gi, IRegion region) {
    return execute(gi, region.getDataContext());
  }

  /**
   * Creates the action type and stores it in the style of the given data context,
   * creating that style if needed.
   * 
   * @param gi the GraphicInstance that triggers the action
   * @param context the region data context that triggers the action
   * @return {@link ActionType}
   */
  public final ActionType execute(GraphicInstance gi, DataContext context) {
    // A new action type and definition are built each time, and any earlier value under this id is
    // overwritten in the style.
    final ActionType actionType = getActionTypeDef().createActionType(gi);
    DataStyle style = gi.getStyleManager().getStyle(context);
    // When the context has no style yet, one is created and initialized before it is used.
    if(style == null) {
      style = gi.getStyleManager().createStyle(context);
      style.init();
    }

    if(style != null) {
      style.setStyle(getId(), actionType);
    }
    return actionType;
  }
  
  public final IActionEngine getActionEngine() {
    return actionEngine_;
  }

  /** Describes the action category */
  public abstract ActionCategory getCategory();
  
  final String getNameIds() {
    return nameIds_;
  }
  
  final String getDescriptionIds() {
    return descIds_;
  } 
  
  public final ActionTypeDef getActionTypeDef() {
    // The definition is always built with the English locale and no extra arguments.
    return new ActionTypeDef(this,null,null,actionEngine_.getLocalizator(),Locale.ENGLISH);
  }
}
