/*
 * Builds a settings tree node for a property and fills its children with the sub-properties the
 * inherited filter includes, sorted by category. One constructor takes a live property, whose
 * children depend on its current value; the other takes a bare definition, whose children are all
 * its sub-definitions, built recursively. The update method refreshes the value, clears the old
 * children and rebuilds them.
 */
package com.torvevia.visualization.graphic;

import java.util.List;

/**
 * Settings tree node for a property; its children are the sub-properties that the current value
 * shows.
 */
public class PropertyTree extends SettingsTree {

    PropertyTree(Property property, SettingsTree parent, PropertyFilter filter) {
        super(property, parent, property.getPropertyValue(), filter, null);
        // Children depend on the value just handed to the super constructor.
        updateChildren();
        sortByCategory();
    }

    PropertyTree(PropertyDef propertyDef, SettingsTree parent, PropertyFilter filter) {
        super(propertyDef, parent, null, filter, null);
        // Without a value, every included child definition becomes a child node.
        for (PropertyDef child : propertyDef.getPropertiesList()) {
            if (isIncluded(child)) {
                getChildList().add(new PropertyTree(child, this, getFilter()));
            }
        }
        sortByCategory();
    }

    public void update() {
        // A node without a property has nothing to refresh.
        if (getNode() == null) {
            return;
        }
        // The value is refreshed first because updateChildren picks the children from the current
        // value.
        updateValue(getProperty().getPropertyValue());
        cleanChildren();
        updateChildren();
        sortByCategory();
    }

    private void updateChildren() {
        VisuObject value = getValue();
        IProperty property = getProperty();
        IProperty[] childProperties = null;

        // A state value shows only the children tagged with that state id, e.g. state "advanced"
        // yields the sub-properties tagged for "advanced".
        if (value != null && value.getObjectType() == VisuObjectType.STATE) {
            VisuState state = (VisuState) value;
            List<PropertyDef> propertyDefs = ((PropertyDef) getDefinition()).getPropertiesList(state.getId());
            childProperties = new IProperty[propertyDefs.size()];
            for (int i = 0; i < childProperties.length; i++) {
                childProperties[i] = property.getProperty(propertyDefs.get(i).getId());
            }
        }
        else
            if (value != null && value.getObjectType() == VisuObjectType.BOOL) {
                // A boolean shows its children only when true; false leaves childProperties null
                // and the node childless.
                if (VisuBool.TRUE.equals(value))
                    childProperties = property.getProperties();
            }
            else {
                // Any other type, or a null value, shows every child property.
                childProperties = property.getProperties();
            }
        if (childProperties == null)
            return;

        for (IProperty prop : childProperties) {
            // Slots that resolve to null are skipped, as are children the filter excludes.
            if (prop != null && isIncluded(prop.getPropertyDef())) {
                getChildList().add(new PropertyTree((Property) prop, this, getFilter()));
            }
        }
    }

    private boolean isIncluded(PropertyDef propertyDef) {
        // Delegates to includeProperty with the root ancestor's id, the property id and category,
        // and the public graphic definition.
        return includeProperty(propertyDef.getRootParent().getId(), propertyDef.getId(), propertyDef.getCategory(),
            getPublicGraphicDef(), null);
    }

    public IProperty getProperty() {
        return (IProperty) getNode();
    }
}
