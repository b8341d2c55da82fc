/*
 * Builds one property definition from an XML property element and keeps it in the graphic
 * definition tree under its parent node. The constructor maps the XML visibility code and records
 * an optional state id for this property. It then dispatches on the XML subclass to set the value
 * type, the default value and a type-specific parameter: range bounds, allowed color types,
 * maximum length, font style or the state list. Multi-state and dynamic-node properties hold a
 * list of PropertyState entries. Child PropertyDef nodes carry the state ids they belong to, so
 * getProperties(state, visibilities) returns only the children tied to one selected state,
 * filtered by visibility.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.LocalizedEngine;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLBool;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLColor;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLColorZones;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDoubleRange;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDynamicNode;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLFont;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLIntRange;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMultiState;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStateItem;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLText;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisibilityType;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * General description of a property.<br>
 * The property is parcel of a region from a layer.<br>
 *
 *
 */
public class PropertyDef extends GraphicDefNode {

    /**
     * Set by every non-throwing branch of computeXmlProperty, so it is non-null once construction
     * finishes.
     */
    private VisuObjectType            propertyType_;
    private PropertyDefVisibilityType visibility_;
    /**
     * Null when neither the constructor argument nor the XML attribute supplies a default.
     */
    private VisuObject                defaultValue_;
    /**
     * Set only for multi-state properties, to the first listed state.
     */
    private VisuObject                validValue_;
    /**
     * Created only by the multi-state and dynamic-node branches and null for every other type,
     * which is why stateExists and getProperties(state, ...) check it before use.
     */
    private ArrayList<PropertyState>  stateList_;
    /**
     * Holds type-specific extra data. Ranges store a VisuInteger or VisuDouble array of min, max
     * and step. Filtered colors store a list of VisuColorType. Text and fonts store a VisuInteger.
     * Multi-state and dynamic nodes store the state list. Every other case leaves it null.
     */
    private Object                    parameter_;
    /**
     * Ids of the parent's states under which this property applies; the parent's
     * getProperties(state, ...) matches against this list.
     */
    private ArrayList<String>         stateIds_  = new ArrayList<String>();

    /**
     * When validValue is not null it becomes the first entry of stateIds_; when defaultValue is
     * not null it overrides the XML default attribute.
     */
    PropertyDef(RegionDef parentRegionDef, IGraphicDefNode parent, XMLProperty xmlProperty, LocalizedEngine.Localizator localizator, String validValue,
                String defaultValue)
    {
        super(xmlProperty.m_a_Id, localizator.getValue(xmlProperty.m_a_Name), localizator.getValue(xmlProperty.m_a_Description), parent,
              parentRegionDef, IGraphicDefNode.GraphicDefNodeType.PROPERTY);

        visibility_ = computeVisiblility(xmlProperty.m_a_Visibility);
        if (validValue != null)
            stateIds_.add(validValue);

        // Type parsing runs before the parent is told this node's visibility, so a property whose
        // XML is rejected here throws before that registration.
        computeXmlProperty(xmlProperty, localizator, defaultValue);

        ((GraphicDefNode) getParent()).addChildVisibility(visibility_);
    }

    public VisuObjectType getType() {
        return propertyType_;
    }

    public PropertyDefVisibilityType getVisibility() {
        return visibility_;
    }

    /**
     * Get the list of states
     *
     * @return a collection of
     *         {@link com.torvevia.visualization.graphic.PropertyState}
     * @see PropertyState
     */
    public ArrayList getStateList() {
        return stateList_;
    }

    /**
     * Rejects a second state with an id already present, so two items both using id "on" throw on
     * the second one.
     */
    private void addState(String id, String name) {
        if (stateExists(id))
            throw new VisualizationInternalException("duplicate key for state : " + id);

        stateList_.add(new PropertyState(id, name));
    }

    /**
     * Linear scan by id that returns false when stateList_ is null, i.e. for properties that are
     * neither multi-state nor dynamic-node.
     */
    private boolean stateExists(String state) {
        boolean stateInList = false;

        if (stateList_ != null) {
            // The loop condition stops the scan as soon as a match is found.
            for (int i = 0; i < stateList_.size() && stateInList == false; i++) {
                if (stateList_.get(i).getId().equals(state))
                    stateInList = true;
            }
        }

        return stateInList;
    }

    /**
     * Get the list of the internal properties for a given state for a visibility. If the state doesn't exist, returns an empty array.
     *
     * @param state
     * @return array of {@link com.torvevia.visualization.graphic.PropertyDef}
     */
    public PropertyDef[] getProperties(String state, PropertyDefVisibilityType[] visibilities) {

        // An empty array, not null, is returned for a property without states or for an unknown
        // state.
        PropertyDef[] returnValue = new PropertyDef[0];

        if (stateList_ == null || !stateExists(state))
            return returnValue;

        Iterator i = getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY).iterator();
        PropertyDef pdef;

        ArrayList list = new ArrayList();
        while (i.hasNext()) {
            pdef = (PropertyDef) i.next();
            // A child is kept only if its stateIds_ contain this state id and its visibility is in
            // the requested set; a null set lets every visibility pass.
            if (pdef.containsState(state) && pdef.testVisibility(visibilities)) {
                list.add(pdef);
            }
        }

        returnValue = new PropertyDef[list.size()];
        list.toArray(returnValue);

        return returnValue;
    }

    /**
     * Get the list of the internal properties for a given state.
     *
     * @param state
     * @return array of {@link com.torvevia.visualization.graphic.PropertyDef}
     */
    public PropertyDef[] getProperties(String state) {
        // A null visibility array turns off the visibility filter, so only the state decides.
        return getProperties(state, null);
    }

    /**
     * test if a property is visible or not
     *
     * @return true if the property is visible
     */
    boolean testVisibility(PropertyDefVisibilityType[] visibilities) {
        // Identity comparison works because the private constructor limits the visibility type to
        // its four shared constants. For example, with {PRIMARY, READONLY} a SECONDARY property
        // returns false.
        boolean returnValue = false;

        if (visibilities != null) {
            for (int i = 0; i < visibilities.length; i++) {
                if (visibility_ == visibilities[i]) { return true; }
            }
        }
        else
            returnValue = true;

        return returnValue;
    }

    private boolean containsState(String state) {
        boolean returnValue = false;

        // Stops at the first equal id; an empty stateIds_ always yields false.
        for (int i = 0; i < stateIds_.size() && returnValue == false; ++i) {
            if (stateIds_.get(i).equals(state))
                returnValue = true;
        }
        return returnValue;
    }

    /**
     * Get the list of the internal states this properties is filtre for.
     *
     * @return the array of state id
     */
    public String[] getStateIds() {
        // The result is a new array, so changing it does not alter stateIds_.
        String[] returnValue = new String[stateIds_.size()];
        stateIds_.toArray(returnValue);
        return returnValue;
    }

    public PropertyDef[] getProperties() {

        Iterator i = null;

        // All property children are returned, regardless of state or visibility.
        ArrayList list = getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
        PropertyDef[] returnValue = new PropertyDef[list.size()];
        list.toArray(returnValue);

        return returnValue;
    }

    /**
     * Get the specific PropertyDef inside a state
     *
     * @param propertyId
     * @return PropertyDef
     */
    public PropertyDef getProperty(String propertyId) {
        // Looks up a direct property child by id through the node tree; the cast assumes nodes of
        // type PROPERTY are PropertyDef instances.
        return (PropertyDef) getNode(propertyId, IGraphicDefNode.GraphicDefNodeType.PROPERTY);
    }

    /**
     * Get the list of sub properties for a property
     *
     * @return array of PropertyDef
     */
    public PropertyDef[] getProperties(PropertyDefVisibilityType[] visibilityType) {

        PropertyDef[] returnValue = null;
        PropertyDef pdef;

        // Unlike the state overload, this ignores states and filters only by visibility.
        Iterator i = getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY).iterator();

        ArrayList list = new ArrayList();

        while (i.hasNext()) {
            pdef = (PropertyDef) i.next();
            if (pdef.testVisibility(visibilityType)) {
                list.add(pdef);
            }
        }

        returnValue = new PropertyDef[list.size()];
        list.toArray(returnValue);

        return returnValue;
    }

    public VisuObject getDefaultValue() {
        return defaultValue_;
    }

    public Object getParameter() {
        return parameter_;
    }

    private void computeXmlProperty(XMLProperty xprop, LocalizedEngine.Localizator localizator, String defaultValue) {

        // A default passed by the caller takes precedence over the XML attribute, e.g. caller "5"
        // with XML "3" yields 5.
        String defaultValueString = (defaultValue != null) ? defaultValue : xprop.m_a_DefaultValue;
        if (defaultValueString == null)
            defaultValue_ = null;

        // Each branch sets propertyType_ and, when a default string exists, wraps it in the
        // matching Visu value class.
        if (xprop instanceof XMLBool) {
            if (defaultValueString != null)
                defaultValue_ = new VisuBool(defaultValueString);
            propertyType_ = VisuObjectType.BOOL;
        }
        else if (xprop instanceof XMLIntRange) {
            XMLIntRange intRange = (XMLIntRange) xprop;
            VisuInteger defaultInteger = null;
            if (defaultValueString != null) {
                defaultValue_ = new VisuInteger(defaultValueString);
                defaultInteger = (VisuInteger) defaultValue_;
            }
            VisuInteger[] integerParameter = null;

            if (defaultInteger != null) {
                // Bounds are kept only when a default exists, lies within [min, max] and the step
                // is positive. For example, min 0, max 10, step 2 and default 4 gives [0, 10, 2],
                // while default 12 or step 0 leaves parameter_ null.
                if (intRange.m_a_Min <= defaultInteger.intValue() && defaultInteger.intValue() <= intRange.m_a_Max && intRange.m_a_Step > 0)
                {
                    integerParameter = new VisuInteger[3];
                    integerParameter[0] = new VisuInteger(intRange.m_a_Min);
                    integerParameter[1] = new VisuInteger(intRange.m_a_Max);
                    integerParameter[2] = new VisuInteger(intRange.m_a_Step);
                }
            }
            parameter_ = integerParameter;
            propertyType_ = VisuObjectType.INT;
        }
        else if (xprop instanceof XMLDoubleRange) {
            XMLDoubleRange doubleRange = (XMLDoubleRange) xprop;
            VisuDouble defaultDouble = null;
            if (defaultValueString != null) {
                defaultValue_ = new VisuDouble(defaultValueString);
                defaultDouble = (VisuDouble) defaultValue_;
            }
            VisuDouble[] doubleParameter = null;

            if (defaultDouble != null) {
                // Same rule as the integer range. For example, min 0.0, max 1.0, step 0.1 and
                // default 0.5 gives [0.0, 1.0, 0.1].
                if (doubleRange.m_a_Min <= defaultDouble.doubleValue() && defaultDouble.doubleValue() <= doubleRange.m_a_Max
                    && doubleRange.m_a_Step > 0.0)
                {
                    doubleParameter = new VisuDouble[3];
                    doubleParameter[0] = new VisuDouble(doubleRange.m_a_Min);
                    doubleParameter[1] = new VisuDouble(doubleRange.m_a_Max);
                    doubleParameter[2] = new VisuDouble(doubleRange.m_a_Step);
                }
            }

            parameter_ = doubleParameter;
            propertyType_ = VisuObjectType.DOUBLE;
        }
        else if (xprop instanceof XMLFont) {
            XMLFont font = (XMLFont) xprop;
            // Non-positive extra style values become 0, e.g. -1 is stored as 0.
            parameter_ = new VisuInteger((font.m_a_ExtraStyle > 0) ? font.m_a_ExtraStyle : 0);
            if (defaultValueString != null)
                defaultValue_ = new VisuFont(defaultValueString);
            propertyType_ = VisuObjectType.FONT;
        }
        else if (xprop instanceof XMLColor) {
            XMLColor color = (XMLColor) xprop;

            if (defaultValueString != null)
                defaultValue_ = new VisuColor(defaultValueString);

            // The default's color type is needed for the filter check below; it is null when there
            // is no default.
            VisuColorType type = (defaultValue_ == null) ? null : ((VisuColor) defaultValue_).getColorType();

            ArrayList parameterColors = null;

            if (color.m_a_Filter != null) {
                // The filter is a semicolon-separated list of color type names, each parsed with
                // VisuColorType.fromString.
                String[] filters = color.m_a_Filter.split(";");
                parameterColors = new ArrayList();
                for (int i = 0; i < filters.length; i++) {
                    VisuColorType colorType = VisuColorType.fromString(filters[i]);
                    parameterColors.add(colorType);
                }

                // A default whose color type is not in the filter list throws. Without a filter
                // any default is accepted and parameter_ stays null.
                if (type != null && !parameterColors.contains((type))) { throw new VisualizationInternalException("value:" + defaultValue_
                    + " is incompatble with color type restriction"); }
            }

            parameter_ = parameterColors;

            propertyType_ = VisuObjectType.COLOR;
        }
        else if (xprop instanceof XMLText) {
            XMLText text = (XMLText) xprop;

            if (defaultValueString != null)
                defaultValue_ = new VisuString(defaultValueString);

            // The maximum length is stored as the parameter even when there is no default.
            VisuInteger maxLength = new VisuInteger(text.m_a_MaxLength);
            propertyType_ = VisuObjectType.STRING;
            parameter_ = maxLength;
        }
        else if (xprop instanceof XMLMultiState) {
            computeMultiState((XMLMultiState) xprop, localizator, defaultValueString);
        }
        else if (xprop instanceof XMLDynamicNode) {
            computeDynamicNode((XMLDynamicNode) xprop, localizator, defaultValueString);
        }
        else if (xprop instanceof XMLColorZones) {

            if (defaultValueString != null)
                defaultValue_ = new VisuColorZones(defaultValueString);

            propertyType_ = VisuObjectType.COLORZONES;
        }
        else {
            // Any XML subclass not handled above is rejected.
            throw new VisualizationInternalException("invalid xprop class :" + xprop.m_a_Id);
        }
    }

    /**
     * Builds the state list in XML order and then checks the default against it.
     */
    private void computeMultiState(XMLMultiState xstate, LocalizedEngine.Localizator localizator, String defaultValue) {
        propertyType_ = VisuObjectType.STATE;
        int len = xstate.m_list_Item.size();
        stateList_ = new ArrayList();

        XMLStateItem item;
        for (int i = 0; i < len; i++) {
            item = xstate.m_list_Item.get(i);
            // Names are localized; a repeated item id throws through addState.
            addState(item.m_a_Id, localizator.getValue(item.m_a_Name));
        }

        // The first item becomes the valid value, so the XML must list at least one item.
        VisuState defaultState = null;
        if (defaultValue != null)
            defaultState = new VisuState(defaultValue);

        // the first value is valid be default
        validValue_ = new VisuState(((PropertyState) stateList_.get(0)).getId());

        // A default naming no listed state throws; a missing default leaves defaultValue_ null.
        if (defaultState != null && !stateExists(defaultState.getId()))
            throw new VisualizationInternalException("Invalid default value(" + defaultState + ") for property :" + getId());

        defaultValue_ = defaultState;

        // The parameter is the same list object as stateList_, not a copy.
        parameter_ = stateList_;
    }

    /**
     * Always creates exactly two states, mandatory then optional. Unlike multi-state, the default
     * is not checked against them and validValue_ is left null.
     */
    private void computeDynamicNode(XMLDynamicNode xsensitivity, LocalizedEngine.Localizator localizator, String defaultValue) {
        propertyType_ = VisuObjectType.DYNAMICNODE;
        stateList_ = new ArrayList();

        addState(xsensitivity.m_MandatoryItem.m_a_Id, localizator.getValue(xsensitivity.m_MandatoryItem.m_a_Name));
        addState(xsensitivity.m_OptionalItem.m_a_Id, localizator.getValue(xsensitivity.m_OptionalItem.m_a_Name));

        VisuDynamicNode defaultSensitivity = null;
        if (defaultValue != null)
            defaultSensitivity = new VisuDynamicNode(defaultValue);

        defaultValue_ = defaultSensitivity;

        parameter_ = stateList_;
    }

    private PropertyDefVisibilityType computeVisiblility(XMLVisibilityType xVisibility) {
        // Codes 1, 2 and 3 map to SECONDARY, READONLY and HIDE, matching the
        // PropertyDefVisibilityType codes; any other code, including 0, gives PRIMARY.
        PropertyDefVisibilityType visibility = PropertyDefVisibilityType.PRIMARY;
        if (xVisibility.value() == 1) {
            visibility = PropertyDefVisibilityType.SECONDARY;
        }
        else if (xVisibility.value() == 3) {
            visibility = PropertyDefVisibilityType.HIDE;
        }
        else if (xVisibility.value() == 2) {
            visibility = PropertyDefVisibilityType.READONLY;
        }
        return visibility;
    }

    /**
     * Null for every type except multi-state.
     */
    VisuObject getValidValue() {
        return validValue_;
    }

    /**
     * Unlike the private two-argument addState, this adds to stateIds_, tagging this property as
     * shown under the given parent state; duplicates are not checked.
     */
    void addState(String stateId) {
        stateIds_.add(stateId);
    }
}
