package com.torvevia.visualization.graphic;

/**
 * Interface for graphic properties
 *
 */
public interface IProperty extends IGraphicNode
{
    /**
    * Get the index of the property
    * @see IGraphicNode#STATIC_NODE_INDEX
    * @return - the index of the property
    */
    int getIndex();

    /**
     * Get the property definition
     * @return - the property definition
     */
    PropertyDef getPropertyDef();

    /**
     * Set the property value
     * @param value
     */
    void setPropertyValue(VisuObject value);

    /**
     * set the property proxy
     * @param proxy
     */
    void setPropertyProxy(VisuObjectProxy proxy);

    /**
     * Get the property value
     * @return the property value
     */
    VisuObject getPropertyValue();

    /**
     * Get the property proxy
     * @return - the property proxy
     */

    VisuObjectProxy getPropertyProxy();

    /**
    * Get a property child if any matching the propId and index provided
    * Return null if not found - The index is only significant for dynamic property
    * @see IGraphicNode#STATIC_NODE_INDEX
    * @param _propId - property ID used to retrieve the property vector child
    * @param _index - index of the property child
    * @return a property vector children
    */
    IProperty getChild(PropertyDef _propId, int _index);

    /**
     * Return a property child with a given ID.
     * @param propertyId the property ID of the property child to get.
     * @return a property child with a given ID. <code>null</code> is returned
     * no property child is found.
     */
    IProperty getProperty(String propertyId);

    /**
     * Get all static properties (that are directly children of the property)
     * @return - the properties
     */
    IProperty[] getProperties();

    /**
     * Return if the property is dynamic
     * @see PropertyDef#isDynamic()
     * @return
     */
    boolean isDynamic();

    /**
     * Return the ID of the properties that are children of the present IPropety. The specification of the
     * searched property is the one of the propId argument. If there is no children @see IProperty object
     * associated with the return array will be returned
     *
     * @param _propertyId -
     * @return a list of properties
     */
    IProperty[] getProperties(String _propertyId);

    /**
     * True if the property is read-only: The setter of the property does nothing.
     * @return True if the property is read-only
     */
    boolean isReadOnly();

    /**
     * True if the property is structural. For example, the property describing the number of rows or columns
     * in a table is a structural property. The property describing the content of a table cell is not a structural property.
     * @return True if the property is structural
     */
    boolean isStructural();

    /**
     * Returns the category for this property as defined in the XML settings definition.
     * Example of categories : "structural", "datastructure", "geometry", "dataproperties"...
     * Categories can be found in <code>PropertyDefConstants</code>.
     * @return the category for this property. <code>null</code> is returned if no category is defined.
     * @see PropertyDefConstants
     */
    public Category getCategory();
}
