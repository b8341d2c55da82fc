/*
 * Holds what preprocessing of a container property found: its un-numbered nested properties, the
 * first numbered one, and the collection and relation flags the generator uses to choose which
 * element to write.
 */
package com.torvevia.sdk.biar.internal;

import com.dranetor.celib.properties.Property;

import java.util.List;

/**
 * Helper class for the XSDGenerator
 * */
class XSDGeneratorHelper {
    final private List<Property> propertyList;
    /**
     * Null when no numbered nested property exists and no placeholder was added.
     */
    final private Property property;
    final private boolean isCollection;
    final private boolean isRelation;

    XSDGeneratorHelper(List<Property> list, Property prop, boolean isCol, boolean isRel) {
	propertyList = list;
	property = prop;
	isCollection = isCol;
	isRelation = isRel;
    }

    List<Property> getPropertyList() {
	return propertyList;
    }

    Property getProperty() {
	return property;
    }

    boolean isCollection() {
	return isCollection;
    }

    boolean isRelation() {
	return isRelation;
    }
}
