package com.torvevia.visualization.graphic;

public class PropertyTree extends SettingsTree {

    private Property property_;

    /**
     * The children are built right away, so the tree is complete once the constructor returns.
     */
    PropertyTree(Property property, SettingsTree parent, PropertyDefVisibilityType visibility) {
        super(property.getPropertyDef(), parent, property.getPropertyValue(), visibility);
        property_ = property;
        updateChilds();
    }

    /**
     * Updates the tree if its content has been changed.
     * 
     */
    public void update() {
        // The value is refreshed first because updateChilds picks the children from the current
        // value.
        updateValue(property_.getPropertyValue());
        cleanChilds();
        updateChilds();
    }

    private void updateChilds() {
        VisuObject value = getValue();
        IProperty[] childProperties = null;

        // For a state value, only the children registered for the selected state are shown. For a
        // boolean, children are shown only when it is true. Any other type shows all children.
        if (value.getType() == VisuObjectType.STATE) {
            VisuState state = (VisuState) value;
            PropertyDef[] propertyDefs = ((PropertyDef) getDefinition()).getProperties(state.getId());
            childProperties = new IProperty[propertyDefs.length];
            for (int i = 0; i < propertyDefs.length; i++) {
                childProperties[i] = property_.getProperty(propertyDefs[i].getId());
            }
        }
        else
            if (value.getType() == VisuObjectType.BOOL) {
                boolean isTrue = ((VisuBool) value).equals(VisuBool.TRUE);
                if (isTrue)
                    childProperties = property_.getProperties();
            }
            else {
                childProperties = property_.getProperties();
            }
        addChild(childProperties, getVisibility());
    }

    private void addChild(IProperty[] childProperties, PropertyDefVisibilityType visibility) {
        if (childProperties == null)
            return;

        for (IProperty prop : childProperties) {

            // A child is added when it has this visibility itself or has a descendant that does,
            // so a path to a matching deeper property is kept.
            if (prop.getPropertyDef().containsChildWithVisibility(visibility) || (prop.getPropertyDef().getVisibility() == visibility)) {
                PropertyTree propertyTree = new PropertyTree((Property) prop, this, visibility);
                getChildVector().add(propertyTree);
            }
        }
    }

    /**
     * Gets the property for this element.
     * @return the property for this element.
     */
    public IProperty getProperty() {
        return property_;
    }
}
