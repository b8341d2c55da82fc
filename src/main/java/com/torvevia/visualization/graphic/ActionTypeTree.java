/*
 * Settings tree for an action. Built from a runtime ActionType, it wraps each property in a
 * PropertyTree; built from an ActionTypeDef, it wraps each property definition. Both constructors
 * sort the children by category after filling them. update refreshes only trees built on
 * instances.
 */
package com.torvevia.visualization.graphic;

import java.util.Iterator;
import java.util.List;

public class ActionTypeTree extends SettingsTree
{
    ActionTypeTree(ActionType action, SettingsTree parent, PropertyFilter filter) {
        super(action, parent, null, filter, null);
        updateChildren();
        sortByCategory();
    }

    ActionTypeTree(ActionTypeDef actionDef, SettingsTree parent, PropertyFilter filter) {
        super(actionDef, parent, null, filter, null);
        updateChildrenDef();
        sortByCategory();
    }

    /**
     * @see com.torvevia.visualization.graphic.SettingsTree#update()
     */
    @Override
    public void update() {
        // Trees built on definitions hold no values, so there is nothing to refresh.
        if(getNode().isDefinition()) {
            return;
        }
        // The old children are discarded before the rebuild; without cleanChildren, every update
        // would append duplicate PropertyTrees.
        updateValue( getProperty().getPropertyValue() );
        cleanChildren();
        updateChildren();
    }

    private ActionType getActionType() {
        return (ActionType)getNode();
    }

    private void updateChildren() {
        // Children are read again from the action each time, so properties added since
        // construction appear after an update.
        List<? extends RegionPropertyBase> properties = getActionType().getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
        for (Iterator<? extends RegionPropertyBase> iter = properties.iterator(); iter.hasNext();) {
            Property prop = (Property) iter.next();
            PropertyTree pt = new PropertyTree(prop, this, getFilter());
            getChildList().add(pt);
        }
    }

    private void updateChildrenDef() {
        List<PropertyDef> props = ((ActionTypeDef)getDefinition()).getPropertiesList();
        addChildDef( props, getFilter() );
    }

    public IProperty getProperty() {
        return (IProperty) getNode();
    }

    private void addChild(List<Property>properties, PropertyFilter filter ) {
        if ( properties == null ) {
            return;
        }
        for (Iterator<Property> iter = properties.iterator(); iter.hasNext();) {
            Property prop = iter.next();
            PropertyTree child = new PropertyTree( prop, this, filter );
            getChildList().add(child);
        }
    }

    private void addChildDef(List<PropertyDef>properties, PropertyFilter filter ) {
        // A null list adds nothing, and the tree keeps its current children.
        if ( properties == null ) {
            return;
        }
        for (Iterator<PropertyDef> iter = properties.iterator(); iter.hasNext();) {
            PropertyDef prop = iter.next();
            PropertyTree child = new PropertyTree( prop, this, filter );
            getChildList().add(child);
        }
    }
}
