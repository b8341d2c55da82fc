/*
 * Models one configurable property in a tree of graphic settings definitions. A definition is
 * built either from an XML property element or from a shared multi-state container, and each one
 * resolves a value type, type-specific restrictions, a validated default value, a visibility and a
 * category. Multi-state properties also keep a full and a filtered list of states, and child
 * properties record in stateIds_ the parent states they belong to. The copy constructor re-creates
 * a definition for another legacy locale with localized state copies, while sharing the state-id
 * list and most other values with the original. overLoad applies a property reference on top of a
 * definition, and getXMLDelegate turns the definition back into a generated XML element.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLBool;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLCallback;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLCategoryType;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLColor;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLColorPalette;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLColorZones;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDoubleRange;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLFont;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLFormat;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLIntRange;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMarker;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMarkerPalette;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMultiState;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStateItem;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLText;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisibilityType;
import com.torvevia.visualization.internal.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PropertyDef extends BaseRegionPropertyDef
{
    static final String PREFIX_SHOW_PROPERTY = "visible";
    // ////////////////////////////////
    // instance variables
    // ////////////////////////////////
    private final VisuObjectType    propertyType_;
    /**
     * Starts from the XML visibility and can be replaced by setVisibility or overLoad; a
     * NOTAVAILABLE definition is left out of getProperties results and of XML export.
     */
    private PropertyDefVisibilityType         visibility_;
    /**
     * May stay null for non-state types when no default is given; fillFields then writes an empty
     * string.
     */
    private VisuObject              defaultValue_;
    /**
     * Type-specific constraints; for STATE properties they wrap filteredStateList_, so they are
     * rebuilt whenever that list is replaced (updateStateParameters, copy constructor).
     */
    private PropertyDefRestrictions         restrictions_;
    /**
     * Set only when the XML element is an XMLCallback; getSettingsCallback dereferences it without
     * a null check.
     */
    private VisuCallback            callback_;
    // full state list (simple reference, or duplicated properly in case of localization
    private List<PropertyState>    fullStateList_;
    // filtered state list (simple reference, or duplicated properly in case of localization
    private List<PropertyState>    filteredStateList_;
    // state ids, shared with the original in case of localization
    private ArrayList<String> stateIds_;

    /**
     * False when the XML attribute is absent; fillFields writes it back only when true.
     */
    private final boolean           structural_;

    /**
     * Resolved once by getInternalCategory and shared unchanged with every copy.
     */
    private final Category category_;
    // this is used to perform a kind of "lazy" duplication of the referenced states
    // (see duplicateStateListIfNeeded())
    private boolean                 isMultiStateReferenced_;

    // ////////////////////////////////
    // constructors
    // ////////////////////////////////

    PropertyDef(GraphicDefNode parent, GraphicDefNode rootParent,
            XMLProperty xprop, Localizator localizator, Locale legacyLocale, String stateId, String newDefaultValue)
    {
        // The child count has to come from a static helper because no instance member can be used
        // before the super constructor returns.
        super(xprop.m_a_Id, xprop.m_a_Name, xprop.m_a_Description, rootParent,
                parent, localizator, legacyLocale, IGraphicDefNode.GraphicDefNodeType.PROPERTY, childrenCount(xprop));

        // A null original visibility means a missing XML attribute yields READWRITE.
        visibility_ = computeVisiblility(xprop.m_a_Visibility, null);
        structural_ = xprop.m_a_Structural == null ? false : xprop.m_a_Structural;

        // Reads getParent(), so it must run after super has stored the parent.
        category_ = getInternalCategory(localizator, this, xprop.m_a_Category);

        // A non-null stateId means this property is declared inside one state of its parent
        // multi-state; recording it lets containsState and getProperties(stateId) find it.
        if (stateId != null)
        {
            if (stateIds_ == null)
            {
                stateIds_ = new ArrayList<String>();
            }
            stateIds_.add(stateId);
        }

        {
            // Besides returning the type, restrictions and default, this call fills fullStateList_
            // and filteredStateList_ for a multi-state and callback_ for a callback element; the
            // cast is unchecked because the concrete value type is known only at run time.
            ComputedValues<VisuObject> cv = (ComputedValues<VisuObject>) computeXmlProperty(xprop, localizator, legacyLocale, newDefaultValue);
            restrictions_ = cv.params_;
            propertyType_ = cv.voType_;
            try
            {
                // A null default skips validation; a non-null one must satisfy the restrictions
                // just computed, or construction fails.
                if (cv.defaultValue_ != null)
                {
                    cv.defaultValue_.checkValidity(cv.params_);    
                }
            }
            catch (VisualizationInternalException e)
            {
                // Rethrown with the property id so the failing definition can be found in the
                // settings file.
                throw new VisualizationInternalException("The default value ("
                        + cv.defaultValue_
                        + ") is not compatible with the restrictions of property definition ("
                        + getBasicId() + ")", e);
            }
            defaultValue_ = cv.defaultValue_;
        }

        ((GraphicDefNode) getParent()).addChildVisibility(visibility_);
    }

    /**
     * Builds a multi-state property whose states are defined once in a container; the state lists
     * and computed values are taken from the container rather than parsed again.
     */
    PropertyDef(GraphicDefNode parent, GraphicDefNode rootParent,
            MultiStateContainer stateContainer, Localizator localizator, Locale legacyLocale, String stateId, String defaultValue)
    {
        super(stateContainer.getXmlState().m_a_Id,
                stateContainer.getXmlState().m_a_Name,
                stateContainer.getXmlState().m_a_Description, rootParent,
                parent, localizator, legacyLocale, IGraphicDefNode.GraphicDefNodeType.PROPERTY,
                childrenCount(stateContainer.getXmlState()));

        // used for "lazy" duplication when localized
        isMultiStateReferenced_ = true;

        // Same visibility rule as the XML constructor: missing attribute gives READWRITE.
        visibility_ = computeVisiblility(
                stateContainer.getXmlState().m_a_Visibility, null);

        // A missing structural attribute counts as false.
        structural_ = stateContainer.getXmlState().m_a_Structural == null ? false
                : stateContainer.getXmlState().m_a_Structural;

        // Category falls back to the parent property's category, then to GENERAL.
        category_ = getInternalCategory(localizator, this, stateContainer.getXmlState().m_a_Category);

        // Records the parent state this property belongs to, exactly as the XML constructor does.
        if (stateId != null)
        {
            if (stateIds_ == null)
            {
                stateIds_ = new ArrayList<String>();
            }
            stateIds_.add(stateId);
        }

        // Both lists are the container's own objects, so every definition built from the same
        // container sees the same states until duplicateStateListIfNeeded replaces them.
        fullStateList_ = stateContainer.getFullStateList();
        filteredStateList_ = stateContainer.getFilteredStateList();

        // Restrictions and type come from the container; only the default may be overridden here.
        ComputedValues<VisuState> cv = stateContainer.getComputedValues();
        restrictions_ = cv.params_;
        propertyType_ = cv.voType_;
        try
        {
            // A non-empty defaultValue argument overrides the container default and is validated
            // as a state id; null or "" falls back to the container's computed default, which is
            // validated only if non-null.
            if (!Strings.isEmpty(defaultValue))
            {
                new VisuState(defaultValue).checkValidity(cv.params_);   
            }
            else if (cv.defaultValue_ != null)
            {
                cv.defaultValue_.checkValidity(cv.params_); 
            }
        }
        catch (VisualizationInternalException e)
        {
            // The message shows the argument, so it reads null or empty when the container's own
            // default was the one rejected.
            throw new VisualizationInternalException("The default value ("
                    + defaultValue
                    + ") is not compatible with the restrictions of property definition ("
                    + getBasicId() + ")", e);
        }
        // Repeats the same non-empty test as the validation so the stored default is the one that
        // was checked.
        if (!Strings.isEmpty(defaultValue))
        {
            defaultValue_ = new VisuState(defaultValue);
        }
        else
        {
            defaultValue_ = cv.defaultValue_;
        }
        ((GraphicDefNode) getParent()).addChildVisibility(visibility_);
    }


    /**
     * Counts the nested property elements of the three element kinds that can carry them, giving 0
     * for every other kind; the result goes to the super constructor as the child count.
     */
    private static int childrenCount(XMLProperty xprop)
    {
        if (xprop instanceof XMLBool)
        {
            return ((XMLBool) xprop).getPropertyList().size();
        }
        if (xprop instanceof XMLColorPalette)
        {
            return ((XMLColorPalette) xprop).getPropertyList().size();
        }
        if (xprop instanceof XMLMultiState)
        {
            return ((XMLMultiState) xprop).getPropertyList().size();
        }
        return 0;
    }

    /**
     * For duplication.
     *
     * @param pd the property definition to duplicate
     * @param newLegacyLocale the legacy locale of the copy
     * @param newParent the parent of the copy
     * @param newRootParent the root parent of the copy
     */
    PropertyDef(PropertyDef pd, Locale newLegacyLocale, GraphicDefNode newParent, GraphicDefNode newRootParent)
    {
        // Copy for another legacy locale; type, visibility, default, callback, structural flag and
        // category are shared by reference below.
        super(pd, newLegacyLocale, newParent, newRootParent);

        propertyType_ = pd.propertyType_;
        visibility_ = pd.visibility_;
        defaultValue_ = pd.defaultValue_;
        callback_ = pd.callback_;
        // here, state ids list should be shared
        stateIds_ = pd.stateIds_;
        structural_ = pd.structural_;
        category_ = pd.category_;

        // Each state is copied with the new locale, so the copy's state labels are localized
        // independently of the original.
        fullStateList_ = localizeStateList(pd.fullStateList_, newLegacyLocale);
        // The presized list only marks that a filtered list is needed; initFilteredStateList
        // assigns a fresh list built from the localized full list.
        filteredStateList_ = fullStateList_ == null ? null : new ArrayList<PropertyState>(fullStateList_.size());
        if (filteredStateList_ != null)
        {
            initFilteredStateList();
        }
        // State restrictions are rebuilt around the copy's filtered list so validity checks use
        // the localized states; every other restriction kind is shared with the original.
        restrictions_ = PropertyDefRestrictions.StateRestrictions.class
            .isInstance(pd.restrictions_) ? new PropertyDefRestrictions.StateRestrictions(
                filteredStateList_) : pd.restrictions_;
    }


    /**
     * Returns null for null input, otherwise a new list in the same order holding one
     * locale-specific copy per state.
     */
    private List<PropertyState> localizeStateList(List<PropertyState> list,
        Locale newLegacyLocale)
    {
        if (list == null)
        {
            return null;
        }
        ArrayList<PropertyState> localizedList = new ArrayList<PropertyState>(
                list.size());
        for (PropertyState ps : list)
        {
            localizedList.add(new PropertyState(ps, newLegacyLocale));
        }
        return localizedList;
    }


    /**
     * Uses the XML category when computeCategory yields one; otherwise inherits from a parent
     * PropertyDef, and outside that falls back to GENERAL. For example, a nested property with no
     * category attribute under a parent property whose category is GENERAL also gets GENERAL.
     */
    static Category getInternalCategory(Localizator loc, PropertyDef currentProperty, XMLCategoryType category){
        Category defaultcategory = Category.computeCategory(category);
        if (defaultcategory == null){
            if (currentProperty.getParent() instanceof PropertyDef){
                defaultcategory = ((PropertyDef) currentProperty.getParent() ).getCategory();
            }
            else{
                defaultcategory = Category.GENERAL;
            }
        }
        return defaultcategory;
    }


    // ////////////////////////////////
    // public methods
    // ////////////////////////////////

    /**
     * @return the category that could be associated to this Property Definition.
     */
    public Category getCategory ()
    {
        return category_;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty getXMLDelegate(){
        // Rebuilds the XML element matching the value type; nested definitions are exported
        // recursively, and NOTAVAILABLE ones are skipped at every level.
        if (getType() == VisuObjectType.BOOL)
        {
            XMLBool xmlProp = new XMLBool();
            fillFields(xmlProp);
            // Every child is cast to PropertyDef, so a child of any other node type would raise
            // ClassCastException.
            for (IGraphicDefNode gdn : getChildrenList())
            {
                PropertyDef pd = (PropertyDef) gdn;
                if (pd.getVisibility() != PropertyDefVisibilityType.NOTAVAILABLE)
                {
                    xmlProp.addInPropertyList(pd.getXMLDelegate());    
                }
            }
            return xmlProp;
        }
        else if (getType() == VisuObjectType.STATE)
        {
            // A multi-state exports its property-level children first, then each visible state
            // with references to the children declared for that state.
            XMLMultiState xmlProp = new XMLMultiState();
            fillFields(xmlProp);
            for (int j = 0; j < getProperties().length ; j++)
            {
                PropertyDef pd = getProperties()[j];
                if (pd.getVisibility() != PropertyDefVisibilityType.NOTAVAILABLE)
                {
                    xmlProp.addInPropertyList(pd.getXMLDelegate());
                }
            }
            // getStateList returns the filtered list, so NOTAVAILABLE states are not written out.
            List<PropertyState> propertyStates = getStateList();
            for (PropertyState ps : propertyStates)
            {
                XMLStateItem xmlsi = ps.getXMLDelegate();
                xmlProp.addInItemList(xmlsi);
                for (int j = 0; j < getProperties(ps.getId()).length ; j++)
                {
                    PropertyDef pd = getProperties(ps.getId())[j];
                    if (pd.getVisibility() != PropertyDefVisibilityType.NOTAVAILABLE)
                    {
                        // A state's children are written as references that carry only the
                        // referenced id and the visibility; id, name and description are left
                        // empty.
                        XMLPropertyRef xmlSubProp = new XMLPropertyRef();
                        xmlSubProp.m_a_Description = "";
                        xmlSubProp.m_a_Id = "";
                        xmlSubProp.m_a_Name = "";
                        xmlSubProp.m_a_Visibility = new XMLVisibilityType(pd.getVisibility().xmlValue());
                        xmlSubProp.m_a_RefId = pd.getBasicId();
                        xmlsi.addInPropertyList(xmlSubProp);
                    }
                }
            }
            return xmlProp;
        }
        else if (getType() == VisuObjectType.STRING)
        {
            XMLText xmlProp = new XMLText();
            fillFields(xmlProp);
            // Free entry is always written as true; the cast requires string restrictions for a
            // STRING property.
            xmlProp.m_a_FreeEntry = Boolean.TRUE;
            xmlProp.m_a_MaxLength = ((PropertyDefRestrictions.StringRestrictions) restrictions_).getMaxLength();
            return xmlProp;
        } else if (getType() == VisuObjectType.INT)
        {
            XMLIntRange xmlProp = new XMLIntRange();
            PropertyDefRestrictions.IntegerRestrictions ip = (PropertyDefRestrictions.IntegerRestrictions) restrictions_;
            // A null bound is not copied, so the XML element keeps its own value for that
            // attribute.
            if (ip.getMin() != null)
            {
                xmlProp.m_a_Min = ip.getMin();
            }
            if (ip.getMax() != null)
            {
                xmlProp.m_a_Max = ip.getMax();
            }
            xmlProp.m_a_Step = ip.getStep();
            // Common attributes are filled after the range attributes; fillFields touches none of
            // the range fields.
            fillFields(xmlProp);
            return xmlProp;
        }  else if (getType() == VisuObjectType.DOUBLE)
        {
            XMLDoubleRange xmlProp = new XMLDoubleRange();
            PropertyDefRestrictions.DoubleRestrictions dp = (PropertyDefRestrictions.DoubleRestrictions) restrictions_;
            // Double bounds and step are always written, unlike the integer case.
            xmlProp.m_a_Min = dp.getMin();
            xmlProp.m_a_Max = dp.getMax();
            xmlProp.m_a_Step = dp.getStep();
            fillFields(xmlProp);
            return xmlProp;
        }  else if (getType() == VisuObjectType.COLOR)
        {
            XMLColor xmlProp = new XMLColor();
            fillFields(xmlProp);
            return xmlProp;
        }  else if (getType() == VisuObjectType.COLORZONES)
        {
            XMLColorZones xmlProp = new XMLColorZones();
            fillFields(xmlProp);
            return xmlProp;
        }   else if (getType() == VisuObjectType.FONT)
        {
            XMLFont xmlProp = new XMLFont();
            fillFields(xmlProp);
            return xmlProp;
        }   else if (getType() == VisuObjectType.COLORPALETTE)
        {
            XMLColorPalette xmlProp = new XMLColorPalette();
            fillFields(xmlProp);
            for (IGraphicDefNode gdn : getChildrenList())
            {
                PropertyDef pd = (PropertyDef) gdn;
                if (pd.getVisibility() != PropertyDefVisibilityType.NOTAVAILABLE)
                {
                    xmlProp.addInPropertyList(pd.getXMLDelegate());    
                }
            }
            return xmlProp;
        }   else if (getType() == VisuObjectType.MARKER)
        {
            XMLMarker xmlProp = new XMLMarker();
            fillFields(xmlProp);
            return xmlProp;
        }    else if (getType() == VisuObjectType.MARKERPALETTE)
        {
            XMLMarkerPalette xmlProp = new XMLMarkerPalette();
            fillFields(xmlProp);
            return xmlProp;
        }    else if (getType() == VisuObjectType.FORMAT)
        {
            XMLFormat xmlProp = new XMLFormat();
            fillFields(xmlProp);
            return xmlProp;
        }
        // Fallback for types without a dedicated branch: the default uses toString instead of
        // getXmlValue, and no category or structural flag is written.
        XMLProperty xmlProp = new XMLProperty();
        xmlProp.m_a_DefaultValue = defaultValue_ == null ? "" : defaultValue_.toString();
        xmlProp.m_a_Description = getDescriptionIds();
        xmlProp.m_a_Id = getBasicId();
        xmlProp.m_a_Name = getNameIds();
        xmlProp.m_a_Visibility = getVisibility().getXMLDelegate();
        return xmlProp;
    }

    /**
     * Writes the attributes shared by all element kinds: the default as its XML value (or "" when
     * null), the name and description ids, visibility and category; structural is set only when
     * true, so false leaves the attribute absent.
     */
    private void fillFields(com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty xmlProp)
    {
        xmlProp.m_a_DefaultValue = defaultValue_ == null ? "" : defaultValue_.getXmlValue();
        xmlProp.m_a_Description = getDescriptionIds();
        xmlProp.m_a_Id = getBasicId();
        xmlProp.m_a_Name = getNameIds();
        xmlProp.m_a_Visibility = getVisibility().getXMLDelegate();
        xmlProp.m_a_Category =  new XMLCategoryType(category_.value());
        if (structural_)
        {
            xmlProp.m_a_Structural = structural_;
        }
    }


    public VisuObjectType getType()
    {
        return propertyType_;
    }

    public PropertyDefVisibilityType getVisibility()
    {
        return visibility_;
    }

    void setVisibility(PropertyDefVisibilityType vis)
    {
        visibility_ = vis;
    }

    /**
     * True only when a callback exists and it supplies a settings callback.
     */
    public boolean hasSettingsCallback()
    {
        return callback_ != null && callback_.getSettingsCallback() != null;
    }

    /**
     * Callers must check hasSettingsCallback first, because callback_ is null for non-callback
     * properties.
     */
    public ISettingsCallback getSettingsCallback()
    {
        return callback_.getSettingsCallback();
    }

    /**
     * Read-only view; empty for non-state properties and whenever the filtered list is null.
     */
    public List<PropertyState> getStateList()
    {
        return filteredStateList_ == null ? Collections
            .<PropertyState> emptyList() : Collections.unmodifiableList(filteredStateList_);
    }

    /**
     * Rebuilds the filtered list from the full list after state visibilities change and wraps it
     * in new restrictions; the default value is passed along unchanged. Requires fullStateList_ to
     * be non-null.
     */
    void updateStateParameters()
    {
        initFilteredStateList();
        ComputedValues<VisuState> cv = ComputedValues.withParameters((VisuState) getDefaultValue(), VisuObjectType.STATE, new PropertyDefRestrictions.StateRestrictions(
            filteredStateList_));
        restrictions_ = (PropertyDefRestrictions.StateRestrictions) cv.params_;
    }

    /**
     * For a container-referenced multi-state, replaces the shared full list with per-state copies
     * that keep each state's own locale, so later changes no longer reach other definitions built
     * from the container. The filtered list is cleared, and getStateList returns an empty list
     * until it is rebuilt, for example by updateStateParameters. The flag stays true, so a second
     * call copies again.
     */
    void duplicateStateListIfNeeded()
    {
        if (isMultiStateReferenced_)
        {
            List<PropertyState> originalStateList = fullStateList_;
            fullStateList_ = null;
            fullStateList_ = new ArrayList<PropertyState>(
                originalStateList.size());
            for (int i = 0; i < originalStateList.size(); i++)
            {
                fullStateList_.add(new PropertyState(originalStateList.get(i),
                    originalStateList.get(i).getLegacyLocale()));
            }
            filteredStateList_ = null;
        }
    }

    /**
     * Returns the internal list itself, including NOTAVAILABLE states; it may be null for
     * non-state properties.
     */
    List<PropertyState> getFullStateList()
    {
        return fullStateList_;
    }


    /**
     * Returns all the children PropertyDef of the current one, corresponding to the given PropertyState.
     *
     * @param stateId the state id for which the children PropertyDef shall be returned
     * @param visibilities an array of acceptable visibility properties. A PropertyDef with a matching visibility
     * will be included in the result. If visibilities is null, any visibility is accepted. Properties that are
     * not available are never returned.
     *
     * @return an array of child PropertyDefs
     */
    public PropertyDef[] getProperties(String stateId, PropertyDefVisibilityType[] visibilities)
    {
        // Never returns null: an unknown stateId, or a property with no states, gives an empty
        // array.
        PropertyDef[] result = null;
        if (fullStateList_ != null && MultiStateContainer.stateExists(stateId, fullStateList_))
        {
            ArrayList<PropertyDef> list = getPropertiesList(stateId, visibilities);
            result = new PropertyDef[list.size()];
            list.toArray(result);
        }
        return result == null ? new PropertyDef[0] : result;
    }


    public PropertyDef[] getProperties(String stateId)
    {
        return getProperties(stateId, null);
    }

    /**
     * Keeps the children that belong to stateId, pass the visibility filter, and are not
     * NOTAVAILABLE. For example, with visibilities {READONLY}, a READWRITE child of that state is
     * dropped.
     */
    ArrayList<PropertyDef> getPropertiesList(String stateId, PropertyDefVisibilityType[] visibilities)
    {
        ArrayList<PropertyDef> listAllChildren = getPropertiesList();
        ArrayList<PropertyDef> list = new ArrayList<PropertyDef>();
        for (Iterator<PropertyDef> it = listAllChildren.iterator(); it.hasNext();)
        {
            PropertyDef pd = it.next();
            if (pd.containsState(stateId) && pd.testVisibility(visibilities) && pd.getVisibility() != PropertyDefVisibilityType.NOTAVAILABLE)
            {
                list.add(pd);
            }
        }
        return list;
    }

    ArrayList<PropertyDef> getPropertiesList(String stateId)
    {
        return getPropertiesList(stateId, null);
    }

    /**
     * A null array accepts every visibility, while an empty array accepts none.
     */
    boolean testVisibility(PropertyDefVisibilityType[] visibilities)
    {
        boolean result = false;
        if (visibilities != null)
        {
            for (int i = 0; i < visibilities.length; i++)
            {
                if (visibility_ == visibilities[i])
                {
                    result = true;
                    break;
                }
            }
        }
        else
        {
            result = true;
        }
        return result;
    }

    /**
     * A property with no recorded states belongs to no state.
     */
    boolean containsState(String stateId)
    {
        return stateIds_ == null ? false : stateIds_.contains(stateId);
    }

    boolean isStructural()
    {
        return structural_;
    }

    /**
     * Returns a new array, so callers cannot change the internal list through it.
     */
    public String[] getStateIds()
    {
        if (stateIds_ == null)
        {
            return new String[0];
        }
        String[] result = new String[stateIds_.size()];
        stateIds_.toArray(result);
        return result;
    }

    /**
     * Returns the internal list, which may be null and may be shared with copies of this
     * definition.
     */
    ArrayList<String> getStateIdsList()
    {
        return stateIds_;
    }

    public VisuObject getDefaultValue()
    {
        return defaultValue_;
    }

    /**
     * @deprecated This method should be used only for compatibility reasons, use {@link PropertyDef#getRestrictions()}
     * 
     * @return the property parameters
     */
    @Deprecated public Object getParameter()
    {
        // Delegates to the restrictions' legacy form.
        return restrictions_.getLegacyParameter();
    }

    /**
     * @return the property restrictions
     */
    public PropertyDefRestrictions getRestrictions()
    {
        return restrictions_;
    }

    // ////////////////////////////////
    // private methodes
    // ////////////////////////////////

    private ComputedValues<? extends VisuObject> computeXmlProperty(XMLProperty xprop,
            Localizator localizator, Locale legacyLocale, String newDefaultValue)
    {
        // A non-null override wins even when empty; only the multi-state branch later treats an
        // empty default as absent.
        String strDefaultValue = newDefaultValue == null ? xprop.m_a_DefaultValue : newDefaultValue;
        if (xprop instanceof XMLBool)
        {
            return ComputedValues.forEmptyParameters(strDefaultValue, VisuObjectType.BOOL);
        }
        else if (xprop instanceof XMLIntRange)
        {
            return computeIntRange((XMLIntRange) xprop, strDefaultValue);
        }

        else if (xprop instanceof XMLDoubleRange)
        {
            return computeDoubleRange((XMLDoubleRange) xprop, strDefaultValue);
        }
        else if (xprop instanceof XMLFont)
        {
            return ComputedValues.forEmptyParameters(strDefaultValue, VisuObjectType.FONT);
        }
        else if (xprop instanceof XMLColor)
        {
            return computeColor((XMLColor) xprop, strDefaultValue);
        }
        else if (xprop instanceof XMLText)
        {
            XMLText xtext = (XMLText) xprop;
            return ComputedValues.withParameters(strDefaultValue, VisuObjectType.STRING, new PropertyDefRestrictions.StringRestrictions(xtext.m_a_MaxLength));
        }
        else if (xprop instanceof XMLMultiState)
        {
            XMLMultiState xms = (XMLMultiState) xprop;
            return computeMultiState(xms, localizator, legacyLocale, strDefaultValue);
        }
        else if (xprop instanceof XMLColorZones)
        {
            return ComputedValues.forEmptyParameters(strDefaultValue, VisuObjectType.COLORZONES);
        }
        else if (xprop instanceof XMLColorPalette)
        {
            return ComputedValues.forEmptyParameters(strDefaultValue, VisuObjectType.COLORPALETTE);
        }
        else if (xprop instanceof XMLMarker)
        {
            return ComputedValues.forEmptyParameters(strDefaultValue, VisuObjectType.MARKER);
        }
        else if (xprop instanceof XMLMarkerPalette)
        {
            return ComputedValues.forEmptyParameters(strDefaultValue, VisuObjectType.MARKERPALETTE);
        }
        // the callback here is just here to get the xml property definition for the settings interface
        else if (xprop instanceof XMLCallback)
        {
            // The callback is created once; its settings callback supplies the real XML property,
            // which is computed recursively, with this element's default passed on as the
            // override.
            if (callback_ == null)
            {
                XMLCallback xmlCallbac = (XMLCallback) xprop;
                callback_ = new VisuCallback(xmlCallbac.m_a_ClassName);
            }
            return computeXmlProperty(callback_.getSettingsCallback().getXmlProperty(),
                    localizator, legacyLocale, strDefaultValue);
        } else if (xprop instanceof XMLFormat)
        {
            return ComputedValues.forEmptyParameters(strDefaultValue, VisuObjectType.FORMAT);
        }

        // Reached for any element class not matched above.
        throw new VisualizationInternalException("invalid xprop class: "
                + xprop.m_a_Id + " is an instance of " + xprop.getClass()
                + ", which is not supported");
    }

    private ComputedValues<VisuColor> computeColor(XMLColor xcolor, String strDefaultValue) throws VisualizationInternalException
    {
        // A null filter leaves the color type list null; a filter such as "a;b" gives two entries,
        // converted in order.
        List<VisuColorType> colorTypeList = null;
        if (xcolor.m_a_Filter != null)
        {
            String[] types = xcolor.m_a_Filter.split(";");
            colorTypeList = new ArrayList<VisuColorType>(types.length);
            for (String type : xcolor.m_a_Filter.split(";"))
            {
                colorTypeList.add(VisuColorType.fromString(type));
            }
        }
        return ComputedValues.withParameters(strDefaultValue, VisuObjectType.COLOR, new PropertyDefRestrictions.ColorRestrictions(colorTypeList));
    }

    private ComputedValues<VisuDouble> computeDoubleRange(XMLDoubleRange xdrange, String strDefaultValue) throws VisualizationInternalException
    {
        // Min, max and step are unboxed here, so each must be present in the XML.
        if (xdrange.m_a_Min > xdrange.m_a_Max)
        {
            throw new VisualizationInternalException("The min ("
                    + xdrange.m_a_Min.doubleValue() + ") is greater than the max ("
                    + xdrange.m_a_Max.doubleValue() + ") in this DoubleRange ("
                    + xdrange.m_a_Id + ")");
        }
        // A step of zero passes; only negative steps are rejected.
        if (xdrange.m_a_Step < 0)
        {
            throw new VisualizationInternalException("The step ("
                    + xdrange.m_a_Step.doubleValue()
                    + ") is negative in this DoubleRange (" + xdrange.m_a_Id
                    + ")");
        }
        // The default is parsed here for the restrictions, and parsed again by withParameters for
        // the stored default.
        VisuDouble defaultValue = strDefaultValue == null ? null : new VisuDouble(strDefaultValue);
        boolean isLength = xdrange.m_a_IsLength == null ? false : xdrange.m_a_IsLength;
        return ComputedValues.withParameters(strDefaultValue, VisuObjectType.DOUBLE, new PropertyDefRestrictions.DoubleRestrictions(xdrange.m_a_Min.doubleValue(), xdrange.m_a_Max.doubleValue(), xdrange.m_a_Step.doubleValue(), defaultValue, isLength));
    }

    private ComputedValues<VisuInteger> computeIntRange(XMLIntRange xirange,
            String strDefaultValue) throws VisualizationInternalException
    {
        // Either integer bound may be null, and they are compared only when both are present.
        Integer min = xirange.m_a_Min;
        Integer max = xirange.m_a_Max;
        if (min != null && max != null && min > max)
        {
            throw new VisualizationInternalException("The min (" + min.intValue()
                    + ") is greater than the max (" + max.intValue()
                    + ") in this IntRange (" + xirange.m_a_Id + ")");
        }
        // A missing step becomes 1; for example, min 0 and max 10 with no step give step 1.
        int step = xirange.m_a_Step == null ? 1 : xirange.m_a_Step;
        if (step < 0)
        {
            throw new VisualizationInternalException("The step ("
                    + xirange.m_a_Step.intValue()
                    + ") is negative in this IntRange (" + xirange.m_a_Id + ")");
        }
        VisuInteger defaultValue = strDefaultValue == null ? null : new VisuInteger(strDefaultValue);
        boolean isLength = xirange.m_a_IsLength == null ? false : xirange.m_a_IsLength;
        return ComputedValues.withParameters(strDefaultValue, VisuObjectType.INT, new PropertyDefRestrictions.IntegerRestrictions(min, max, step, defaultValue, isLength));
    }

    /**
     * Builds fullStateList_ from the items in XML order, rejecting duplicate state ids; an item
     * with no visibility attribute is READWRITE.
     */
    private ComputedValues<VisuState> computeMultiState(XMLMultiState xms, Localizator localizator, Locale legacyLocale, String strDefaultValue)
    {
        List<XMLStateItem> list = xms.getItemList();
        int stateSize = list.size();
        fullStateList_ = new ArrayList<PropertyState>(stateSize);
        boolean b = false;
        for (int i = 0; i < stateSize; i++)
        {
            XMLStateItem xitem = list.get(i);
            PropertyDefVisibilityType visib = PropertyDefVisibilityType.READWRITE;
            if (xitem.m_a_Visibility != null)
            {
                visib = computeVisiblility(xitem.m_a_Visibility, null);
            }
            if (MultiStateContainer.stateExists(xitem.m_a_Id, fullStateList_))
            {
                throw new VisualizationInternalException("duplicate key for state : " + xitem.m_a_Id);
            }
            PropertyState ps = new PropertyState(xitem.m_a_Id, xitem.m_a_Name, xitem.m_a_Description, localizator, legacyLocale, visib);
            fullStateList_.add(ps);
            // Records whether any state is NOTAVAILABLE, which decides whether a separate filtered
            // list is needed.
            b |= ps.getVisibility() == PropertyDefVisibilityType.NOTAVAILABLE;
        }
        // With no hidden state the filtered list is the same object as the full list; otherwise
        // initFilteredStateList builds a separate list, replacing the presized one.
        if (b)
        {
            filteredStateList_ = new ArrayList<PropertyState>(fullStateList_
                .size());
            initFilteredStateList();
        }
        else
        {
            filteredStateList_ = fullStateList_;
        }
        // An empty or null default falls back to the first visible state. For example, with states
        // a (NOTAVAILABLE) and b, the default is b; if no state is visible, get(0) throws
        // IndexOutOfBoundsException.
        VisuState vs = null;
        if (strDefaultValue != null && strDefaultValue.length() > 0)
        {
            vs = new VisuState(strDefaultValue);
        }
        else
        {
            vs = new VisuState(filteredStateList_.get(0).getId());
        }
        return ComputedValues.withParameters(vs, VisuObjectType.STATE, new PropertyDefRestrictions.StateRestrictions(filteredStateList_));
    }

    /**
     * Assigns a new list with the non-NOTAVAILABLE states in their original order; it never
     * modifies the previous list.
     */
    private void initFilteredStateList()
    {
        filteredStateList_ = new ArrayList<PropertyState>();
        for (PropertyState ps : fullStateList_)
        {
            if (ps.getVisibility() != PropertyDefVisibilityType.NOTAVAILABLE)
            {
                filteredStateList_.add(ps);
            }
        }
    }

    /**
     * A null XML value keeps origVisib, or READWRITE when that is null too. Otherwise 0 and 1 give
     * READWRITE, 2 and 4 give READONLY, 3 and 5 give NOTAVAILABLE, and any other value gives
     * READWRITE.
     */
    static PropertyDefVisibilityType computeVisiblility(XMLVisibilityType xvt, PropertyDefVisibilityType origVisib)
    {
        PropertyDefVisibilityType vt = PropertyDefVisibilityType.READWRITE;

        if (xvt == null)
        {
            return origVisib == null ? PropertyDefVisibilityType.READWRITE : origVisib;
        }

        if (xvt.value() == 0)
        {
            vt = PropertyDefVisibilityType.READWRITE;
        }
        if (xvt.value() == 1)
        {
            vt = PropertyDefVisibilityType.READWRITE;
        }
        else if (xvt.value() == 3)
        {
            vt = PropertyDefVisibilityType.NOTAVAILABLE;
        }
        else if (xvt.value() == 2)
        {
            vt = PropertyDefVisibilityType.READONLY;
        }
        else if (xvt.value() == 5)
        {
            vt = PropertyDefVisibilityType.NOTAVAILABLE;
        }
        else if (xvt.value() == 4)
        {
            vt = PropertyDefVisibilityType.READONLY;
        }

        return vt;
    }

    /**
     * add a state in the context of this property definition, should be used only internally.
     *
     * @param id the id of the state to add
     */
    void addState(String id)
    {
        // The list is created lazily and duplicates are not checked, so adding an id twice needs
        // two removeState calls to remove it.
        if (stateIds_ == null)
        {
            stateIds_ = new ArrayList<String>(4);
        }
        stateIds_.add(id);
    }

    /**
     * remove a state in the context of this property definition, should be used only internally.
     *
     * @param id the id of the state to remove
     */
    void removeState(String id)
    {
        // When the last id is removed the list is set to null, so containsState returns false and
        // getStateIds returns an empty array.
        if (stateIds_ == null)
        {
            return;
        }
        stateIds_.remove(id);
        if (stateIds_.size() == 0)
        {
            stateIds_ = null;
        }
    }

    /**
     * Applies a property reference: the visibility is kept when the reference has none, and empty
     * name or description values are ignored.
     */
    void overLoad(XMLPropertyRef xPropertyRef)
    {
        setOverloaded(true);

        if (xPropertyRef.m_a_keepInTurnTo != null)
        {
            setKeptInTurnTo(xPropertyRef.m_a_keepInTurnTo);
        }

        visibility_ = computeVisiblility(xPropertyRef.m_a_Visibility, visibility_);
        if (xPropertyRef.m_a_Name != null && !xPropertyRef.m_a_Name.equals(""))
        {
            setNameIds(xPropertyRef.m_a_Name);
        }
        if (xPropertyRef.m_a_Description != null && !xPropertyRef.m_a_Description.equals(""))
        {
            setDescriptionIds(xPropertyRef.m_a_Description);
        }

        // The default value and restrictions are overloaded only when the resulting visibility is
        // not NOTAVAILABLE, so a reference that hides the property changes neither.
        if (visibility_ != PropertyDefVisibilityType.NOTAVAILABLE)
        {
            if (xPropertyRef.m_a_DefaultValue != null && !xPropertyRef.m_a_DefaultValue.equals(""))
            {
                // The new default is parsed with this property's type and is not checked against
                // the restrictions here.
                defaultValue_ = VisuObject.create(propertyType_, xPropertyRef.m_a_DefaultValue);
            }
            restrictions_.overLoad(xPropertyRef);
        }
    }

    @Override
    public SettingsTree getTree(PropertyFilter filter) {
        // The tree node is attached to the parent's tree built with the same filter.
        PropertyTree tree = new PropertyTree(this, getParent().getTree(filter), filter);
        return tree;
    }

    // nested class
    // encapsulates parameters that must be computed, but that cannot be computed in the constructor before the call to the super constructor
    static final class ComputedValues<E extends VisuObject>
    {
        /**
         * Holds results that must be ready before the super constructor's arguments are known, so
         * they cannot be computed as instance state first.
         */
        private final PropertyDefRestrictions<E>   params_;
        private final E defaultValue_;
        private final VisuObjectType voType_;

        /**
         * Used for types with no constraints; the default string is parsed by the next factory
         * method.
         */
        static <T extends VisuObject> ComputedValues<T> forEmptyParameters(String defaultValue, VisuObjectType voType){
            return withParameters(defaultValue, voType, PropertyDefRestrictions.<T>getEmptyRestrictions());
        }
        /**
         * A null string leaves the default null; otherwise VisuObject.create parses it for voType,
         * behind an unchecked cast to T.
         */
        static <T extends VisuObject> ComputedValues<T> withParameters(String defaultValue, VisuObjectType voType, PropertyDefRestrictions<T> pdp){
            return withParameters(defaultValue == null ? null : (T)VisuObject.create(voType, defaultValue), voType, pdp);
        }
        /**
         * Used when the default is already an object, as for state defaults.
         */
        static <T extends VisuObject> ComputedValues<T> withParameters(T defaultValue, VisuObjectType voType, PropertyDefRestrictions<T> pdp){
            return new ComputedValues<T>(defaultValue, voType, pdp);
        }

        private ComputedValues(E defaultValue, VisuObjectType voType, PropertyDefRestrictions<E> pdp){
            this.params_ = pdp;
            this.voType_ = voType;
            this.defaultValue_ = defaultValue;
        }
    }
}
