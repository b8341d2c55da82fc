package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.VersionHelper;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;
import com.torvevia.visualization.internal.util.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements a Property, that is a node of the graphic tree holding a value
 * and possibly child properties.
 *
 */
public final class Property extends RegionPropertyBase implements IProperty
{

    private static final ILogger LOGGER = LoggerManager.getLogger(Property.class);

    /** empty array of IProperty. */
    static final IProperty[] EMPTY_ARRAY = {};

    /**
     * The underlying or local proxy of the property. When the proxy is null,
     * fallback values are used.
     */
    private VisuObjectProxy proxy_;

    /**
     * Constructor for a property. Sets the value to the property default
     * value. initProperties is called to create the child properties.
     * @param parent parent graphic node of this property
     * @param pdef the property definition of this property
     * @param graphic the owning graphic
     */
    public Property(IGraphicNode parent, PropertyDef pdef, Graphic graphic)
    {
        super(graphic, parent, pdef, -1);

        VisuObject defVal = getModifiedDefaultValue(pdef);
        // The default is applied only when it is null or meets the definition's restrictions.
        // Otherwise proxy_ stays null, and reads fall back to getFallBackValue.
        if (defVal == null || defVal.checkValidity(pdef.getRestrictions()))
        {
            setValue(defVal);
        }

        // Child properties are created after the own value is set, so that each child is built
        // under a parent that already holds its default.
        initProperties();
    }

    /**
     * Returns modified default value. Default font size value applied on default
     * font value
     * @param pdef -Property definition object which defines the property
     * @return modified default value
     */
    private VisuObject getModifiedDefaultValue(PropertyDef pdef)
    {
        VisuObject defVal = pdef.getDefaultValue();

        double defaultFontFactor = getGraphic().getDefaultFontFactor();

        // Apply the default font factor (when not 1) to font values only.
        if (defVal != null && defaultFontFactor != 1 && defVal.getObjectType() == VisuObjectType.FONT)
        {
            // Only FONT defaults are rescaled, for example by a factor of 1.5; a factor of exactly
            // 1 leaves the definition's default object untouched.
            defVal = ((VisuFont)defVal).withFontResolutionFactor(defaultFontFactor);
        }

        return defVal;
    }

    @Override
    public void setPropertyProxy(VisuObjectProxy proxy)
    {
        // Constant values go through setPropertyValue, which does type conversion, restriction
        // checks and notification. Other proxies are only type-checked and stored, with no
        // restriction check and no notification.
        if (proxy instanceof VisuObject)
        {
            setPropertyValue((VisuObject)proxy);
            return;
        }

        if (checkReadOnly())
        {
            return;
        }

        // initialize the value
        checkObjectType(proxy);
        setValue(proxy);

    }

    /** Checks if readonly
     * 
     * @return true if read only
     */
    private boolean checkReadOnly()
    {
	    if (getPropertyDef().getVisibility() == PropertyDefVisibilityType.READONLY)
	    {
	        if (LOGGER.isDebugEnabled())
	        {
	            LOGGER.debug("Property:" + getPropertyDef().getId() + " is read only, value can not be set");
	        }
	        return true;
	    }
	    return false;
    }

    /**
     * Throws if the proxy's type does not match the definition's type (INT is accepted for DOUBLE).
     * @param proxy the proxy to check
     */
    private void checkObjectType(VisuObjectProxy proxy)
    {
        if (proxy != null && proxy.getObjectType() != getPropertyDef().getType())
        {
            // An INT proxy is accepted for a DOUBLE property; this mirrors the widening in
            // setPropertyValue. A null proxy always passes.
            if ((proxy.getObjectType() == VisuObjectType.INT) && (getPropertyDef().getType() == VisuObjectType.DOUBLE))
            {
                return;
            }
            throw new VisualizationInternalException("Invalid VisuObject type " + proxy.getObjectType() + " PropertyId:" + getId());
        }
    }

    /**
     * Sets the VisuObject value of this property, that is the property's "local value".
     * @param value the value to set
     */
    void setInternalPropertyValue(VisuObject value)
    {
        // Used during loading and default restoring: a value that fails the type, restriction or
        // other checks is dropped silently, and the property keeps its current value.
        try
        {
            setPropertyValue(value);
        }
        catch (VisualizationInternalException visuInternalexp)
        {
            // invalid values are ignored
        }

    }

    @Override
    public void setPropertyValue(VisuObject value)
    {
        // Properties under a dynamic region skip the read-only check, the type check, INT to
        // DOUBLE conversion, restriction checks and change notification; the value is stored as
        // given.
        if (getParent() instanceof Region && ((Region)getParent()).isDynamic())
        {
            setValue(value);
            return;
        }

        VisuObject newValue = value;

        if (checkReadOnly())
        {
            return;
        }

        // initialize the value
        checkObjectType(newValue);
        // null value
        if (newValue == null)
        {
            setValue(newValue);
            notifyPropertyChange(null, getPropertyDef(), getPropertyValue());
        }
        // check conversion INT -> DOUBLE
        else
        {
            if ((newValue.getObjectType() == VisuObjectType.INT) && (getPropertyDef().getType() == VisuObjectType.DOUBLE))
            {
                // An INT passed to a DOUBLE property is widened before the restriction check, so
                // the check and the stored value both use the double. For example, VisuInteger 3
                // becomes VisuDouble 3.0.
                newValue = new VisuDouble(((VisuInteger)value).intValue());
            }
            // check restrictions
            newValue.checkValidity(getPropertyDef().getRestrictions());

            VisuObject value2save = newValue;
            if (newValue.getValueType() != VisuValueType.NONE)
            {
                // Values are stored with value type NONE, so a stored value never carries a
                // partial or other non-NONE value type; getPropertyValue still expands a partial
                // value that a proxy resolves to.
                value2save = newValue.cloneAs(VisuValueType.NONE);
            }

            VisuObject previousValue = getResolvedValue();
            setValue(value2save);
            // Listeners are notified only when the stored value differs from the previously
            // resolved one, so setting the same value twice sends one notification. The null
            // branch above always notifies.
            if (!value2save.equals(previousValue))
            {
                notifyPropertyChange(null, getPropertyDef(), value2save);
            }
        }
    }


    @Override
    public VisuObject getPropertyValue()
    {
        VisuObject vo = getResolvedValue();
        if (vo == null)
        {
            // With no local value, the object manager's default for the type is used before the
            // definition's default, so a graphic-wide default overrides the definition.
            vo = getFallBackValue();
        }
        else
        {
            if (vo.isPartial())
            {
                vo = getGraphic().getObjectManager().getValueFromPartial(vo);
            }
        }
        return vo;
    }

    @Override
    public IProperty getChild(PropertyDef pdef, int index)
    {
        return (IProperty)super.getChild(pdef, index);
    }

    private VisuObject getFallBackValue()
    {
        // get default values from the object manager, else from the definition
        PropertyDef pdef = getPropertyDef();
        VisuObjectType vot = pdef.getType();

        VisuObject vo = getGraphic().getObjectManager().getDefaultValue(vot);
        if (vo == null)
        {
            vo = pdef.getDefaultValue();
        }

        return vo;
    }

    @Override
    public VisuObjectProxy getPropertyProxy()
    {
        // Never returns null unless both fallback sources are null; callers see the fallback value
        // rather than an unset proxy.
        return (proxy_ == null ? getFallBackValue() : proxy_);

    }

    public SettingsTree getTree(PropertyFilter filter)
    {

        PropertyTree result = new PropertyTree(this, getParent().getTree(filter), filter);
        return result;

    }

    @Override
    public Object getXMLDelegate()
    {
        return getXMLDelegate(VisuSerializationMode.SERIALIZATION);

    }

    private XMLProperty getXMLDelegate(VisuSerializationMode mode)
    {
        // Structural properties are left out of templates, and so are their children, because the
        // whole subtree is skipped.
        if (isStructural() && mode == VisuSerializationMode.TEMPLATE)
        {
            return null;
        }
        XMLProperty xp = getXMLDelegateBase(true);
        // properties List
        List<Property> childProperties = getPropertiesList();
        for (Property p : childProperties)
        {
            XMLProperty xprop = p.getXMLDelegate(mode);
            if (xprop != null)
            {
                xp.addInPropertyList(xprop);
            }
        }
        return xp;
    }

    private XMLProperty getXMLDelegateBase(boolean include)
    {
        XMLProperty xp = new XMLProperty();
        xp.m_a_Id = getBasicId();
        xp.m_a_Type = getPropertyDef().getType().value();

        // Value
        if (include && proxy_ != null)
        {
            if (proxy_.getProxyType() == VisuObjectProxyType.CONSTANT)
            {
                xp.m_Value = ((VisuObject)proxy_).getXmlValue();
            }
            else
            {
                xp.m_Proxy = proxy_.getProxyXmlValue();
            }
        }
        return xp;
    }

    /**
     * Return the XMLProperty for serialization
     * @param mode - Serialization Mode
     * @param excludeFromTemplateSet - elements from this set will have their values exluded in the serialization
     * @return the XMLProperty for serialization
     */
    XMLProperty getXMLDelegateEX(VisuSerializationMode mode, Set<String> excludeFromTemplateSet)
    {
        // Never include structural properties in templates
        if (mode == VisuSerializationMode.TEMPLATE && isStructural())
        {
            return null;
        }

        boolean include = true;
        if (null != excludeFromTemplateSet)
        {
            // Values are excluded only in TEMPLATE mode and only for ids in the set. The element
            // itself is still written, so its children can keep their values.
            include = (mode != VisuSerializationMode.TEMPLATE || !excludeFromTemplateSet.contains(getId()));
        }

        XMLProperty xp = getXMLDelegateBase(include);
        // properties List
        List<Property> childProperties = getPropertiesList();
        for (Property p : childProperties)
        {
            XMLProperty o = p.getXMLDelegateEX(mode, excludeFromTemplateSet);
            if (o != null)
            {
                xp.addInPropertyList(o);
            }
        }
        return xp;
    }

    @Override
    public void initFromTemplate(VisuTemplate visuTemplate)
    {
    	checkValidTemplateFormat(visuTemplate);
    	
        // Templates from another version go through migration: the depends-migration list is
        // prepared before importing, and updateSettings runs after every graphic has been applied.
        boolean tplIsCurrentVersion = visuTemplate.getVersion().isSameCvomVersion(VersionHelper.getCurrentVersion(null));

        // update settings depends map at the beginning of the importing of the template settings
        if (!tplIsCurrentVersion)
        {
            getGraphic().initDependsMigrationList(visuTemplate.getVersion());
        }

        VisuTemplateType type = visuTemplate.getType();
        // This check runs after initDependsMigrationList, so a template of the wrong type can
        // still have prepared the migration list before it is rejected.
        if (type != VisuTemplateType.PROPERTY)
        {
            throw new IllegalArgumentException("Invalid template type: " + type + ", expected: " + VisuTemplateType.PROPERTY + ".");
        }

        if (visuTemplate.getGraphicsCount() < 1)
        {
            throw new IllegalArgumentException("The given template has no Graphic XML element.");
        }

        // init with all Graphic elements
        boolean allWrongGraphics = true;
        for (int i = 0; i < visuTemplate.getGraphicsCount(); i++)
        {
            XMLGraphic xmlGraphic = visuTemplate.getGraphic(i);
            // Only graphics with exactly one region holding exactly one property are applied;
            // other graphics are skipped. An exception is thrown only when every graphic is
            // skipped.
            if (xmlGraphic.getRegionList() != null && xmlGraphic.getRegionList().size() == 1 && xmlGraphic.getRegionList().get(0).getPropertyList() != null
                    && xmlGraphic.getRegionList().get(0).getPropertyList().size() == 1)
            {
                allWrongGraphics = false;

                XMLRegion singleRegion = xmlGraphic.getRegionList().get(0);
                XMLProperty singleProperty = singleRegion.getPropertyList().get(0);

                if (!tplIsCurrentVersion)
                {
                    init(singleProperty, VisuSerializationMode.TEMPLATE, visuTemplate.getVersion(), "", false, null);
                }
                else
                {
                    initWithoutMigration(singleProperty, VisuSerializationMode.TEMPLATE, "");
                }
            }
        }
        if (allWrongGraphics)
        {
            throw new IllegalArgumentException("All Graphic XML elements have either no Region or more than one Region elements, " + "or have either no Property or more than one Property element.");
        }

        if (!tplIsCurrentVersion)
        {
            getGraphic().updateSettings();
        }

    }

    @Override
    public void notifyPropertyChange(Region region, PropertyDef pdef, VisuObject vo)
    {
        getParent().notifyPropertyChange(region, pdef, vo);
    }

    public VisuTemplate saveAsTemplate(String id, String name)
    {
        XMLGraphic xg = new XMLGraphic();
        // The template graphic id is the graphic's default provider visibility expression; the
        // single region is the id of the owning region.
        xg.m_a_Id = this.getGraphic().getDefaultProviderTemplateVisibilityExpr();
        XMLRegion xr = new XMLRegion();
        xr.m_a_Id = this.getParentRegion().getId();
        xg.addInRegionList(xr);
        XMLProperty xprop = getXMLDelegate(VisuSerializationMode.TEMPLATE);
        if (xprop != null)
        {
            xr.addInPropertyList(xprop);
        }
        ArrayList<XMLGraphic> listGraphic = new ArrayList<XMLGraphic>();
        listGraphic.add(xg);

        VisuTemplate vt = new VisuTemplate(id, name, this.getGraphic().getVisuVersionManager().getCurrentVersion(), VisuTemplateType.PROPERTY, listGraphic);
        return vt;
    }

    /**
     * Getter of definition of property definition
     * @return PropertyDef the definition of property definition
     */
    public PropertyDef getPropertyDef()
    {
        return (PropertyDef)getDef();
    }

    /**
     * Initialize all properties
     *
     */
    private void initProperties()
    {
        ArrayList<PropertyDef> listProps = getPropertyDef().getPropertiesList();
        if (listProps != null)
        {
            for (PropertyDef pd : listProps)
            {
                addProperty(pd, -1);
            }
        }
    }

    /**
     * Init the property values from the XML serialization set.
     * @param xp the XMLProperty containing the properties
     * @param mode - Serialization Mode
     * @param serializedVersion the version in which the xml was serialized
     */
    public void init(XMLProperty xp, VisuSerializationMode mode, VisuVersion serializedVersion)
    {
        if (serializedVersion.isSameCvomVersion(VersionHelper.getCurrentVersion(null)))
        {
            initWithoutMigration(xp, mode, "");
        }
        else
        {
            init(xp, mode, serializedVersion, "", false, null);
        }
    }

    /**
     * Init the property values from the XML serialization set.
     * @param xp the XMLProperty containing the properties
     * @param mode - Serialization Mode
     * @param serializedVersion the version in which the xml was serialized
     */
    public void initFromDataStyle(XMLProperty xp, VisuSerializationMode mode, VisuVersion serializedVersion)
    {
        init(xp, mode, serializedVersion, "", true, null);
    }

    private static VisuObjectProxy initProxy(XMLProperty xp, VisuObjectType type)
    {
        final VisuObjectProxy nestedProxy;
        if (xp.m_Proxy == null)
        {
            nestedProxy = (xp.m_Value == null) ? null : VisuObject.create(type,xp.m_Value);
        }
        else
        {
            nestedProxy = VisuObjectProxy.createFromXml(xp.m_Proxy,type);
        }
        return nestedProxy;
    }

    /**
     * @param nestedXp XMLElement of this property
     * @param mode serialization mode
     * @param serializedVersion Version in which the Template was saved
     * @param fullOldParentPropId Id of Parent's Property
     * @param fromDataStyle true when importing dataStyle
     * @param context context for managing migration
     */
    void init(XMLProperty nestedXp, VisuSerializationMode mode, VisuVersion serializedVersion, String fullOldParentPropId, boolean fromDataStyle, ContextMigration context)
    {
        // get regionId Def and propId def for all depends relations
        String regionId = getPropertyDef().getRootParent().getId();
        // Builds a slash-separated path of old ids from the root, for example "a/b/c", used to
        // look up migration rules.
        String fullOldPropId = fullOldParentPropId.equals("") ? nestedXp.m_a_Id : fullOldParentPropId + "/" + nestedXp.m_a_Id;

        boolean hasOneComplexMig = false;

        // Parameter context is always null when we init a property from a Template Settings
        if (!fromDataStyle && context != null)
        {
            // When a complex migration handled this node, its own value is not read from the XML;
            // the children are still initialised below.
            hasOneComplexMig = managedAutomaticDependsMigration(nestedXp, regionId, fullOldPropId);
        }

        if (!hasOneComplexMig)
        {
            // get the property int the XML file and init the graphic property
            VisuObjectProxy proxy = initProxy(nestedXp, getPropertyDef().getType());

            if (proxy == null)
            {
                // in case of there is not value in the XML file
                setInternalPropertyValue(getPropertyDef().getDefaultValue());
            }

            else if (proxy.getProxyType() == VisuObjectProxyType.CONSTANT)
            {
                if (context == null || !context.getMigrationProperty().hasMigratedValues())
                {
                    // set the constant value; stop if it is rejected
                    try
                    {
                        setPropertyValue((VisuObject)proxy);
                    }
                    catch (VisualizationInternalException visuInternalexp)
                    {
                        // A rejected constant ends initialisation here, so the alternate id and
                        // child properties of this node are not processed.
                        return;
                    }
                }
                else
                {
                    // managed here all simple migrations (Values have correctly been converted)
                    String newValue = context.getMigrationProperty().getNewValue(nestedXp.m_Value);
                    if (null == newValue)
                    {
                        // A value with no migration mapping is replaced by the definition's
                        // default, built again from its string form.
                        setInternalPropertyValue(VisuObject.create(getPropertyDef().getType(),getPropertyDef().getDefaultValue().toString()));
                    }
                    else
                    {
                        setInternalPropertyValue(VisuObject.create(getPropertyDef().getType(),newValue));
                    }
                }
            }
            else
            {
                setValue(proxy);
            }

            if (!Strings.isEmpty(nestedXp.m_a_alternateId))
            {
                // Registering under the alternate id lets the graphic find this property by that
                // id. A later property with the same id replaces the earlier one.
                getGraphic().getAlternateIds().put(nestedXp.m_a_alternateId, this);
            }
        }

        // Create Properties sub nodes recursively
        Iterator<XMLProperty> iter = nestedXp.getPropertyList().iterator();
        initPropertyList(getPropertyDef().getRootParent().getId(), iter, mode, serializedVersion, fullOldPropId, fromDataStyle);

    }

    /**
     * @param nestedXp XMLElement of this property
     * @param mode serialization mode
     * @param fullOldParentPropId Id of Parent's Property
     */
    void initWithoutMigration(XMLProperty nestedXp, VisuSerializationMode mode, String fullOldParentPropId)
    {
        String fullOldPropId = fullOldParentPropId.equals("") ? nestedXp.m_a_Id : fullOldParentPropId + "/" + nestedXp.m_a_Id;

        // get the property int the XML file and init the graphic property
        VisuObjectProxy proxy = initProxy(nestedXp, getPropertyDef().getType());

        if (proxy != null)
        {
            if (proxy instanceof VisuObject)
            {
                setInternalPropertyValue((VisuObject)proxy);
            }
            else
            {
                setPropertyProxy(proxy);
            }
        }

        if (!Strings.isEmpty(nestedXp.m_a_alternateId))
        {
            getGraphic().getAlternateIds().put(nestedXp.m_a_alternateId, this);
        }

        // Create Properties sub nodes recursively
        Iterator<XMLProperty> iter = nestedXp.getPropertyList().iterator();
        initPropertyListWithoutMigration(getPropertyDef().getRootParent().getId(), iter, mode, fullOldPropId);
    }


    @Override
    public boolean isReadOnly()
    {
        return (getPropertyDef().getVisibility() == PropertyDefVisibilityType.READONLY);
    }
    
    @Override
    public boolean isStructural()
    {
        return getPropertyDef().isStructural();
    }

    @Override
    public void restoreDefaultSettings()
    {
        VisuObject defVal = getModifiedDefaultValue(getPropertyDef());
        // Restoring uses the font-scaled default, the same one the constructor applies. A default
        // that fails validation is ignored, which keeps the current value.
        setInternalPropertyValue(defVal);
        // Cascade to child properties
        for (Property p : getPropertiesList())
        {
            p.restoreDefaultSettings();
        }
    }
    
    @Override
    public IProperty[] getProperties(String stateId)
    {
    	// Only STATE properties have per-state children; other types always return an empty array.
    	if(this.getPropertyDef().getType()!= VisuObjectType.STATE)
    	{
    		return new IProperty[0]; 
    	}
    	boolean found = false; 
    	List<PropertyState> states = this.getPropertyDef().getFullStateList(); 
    	for(PropertyState ps :states)
    	{
    		if(ps.getId().equals(stateId))
    		{
    			found=true; 
    			if(ps.getVisibility()== PropertyDefVisibilityType.NOTAVAILABLE)
    			{
    				// A state that is defined but NOTAVAILABLE is reported as unknown, just like
    				// an id that is missing from the full state list.
    				throw createUnknownStateIdException(stateId); 
    			}
    		}
    	}
    	if(! found)
    	{
    		throw createUnknownStateIdException(stateId); 
    	}
    	ArrayList<Property> listProps = new ArrayList<Property>(); 
        List<Property > childProps = getPropertiesList();
        for (Property prop : childProps)
        {
            if (prop.getPropertyDef().containsState(stateId))
            {
               listProps.add(prop); 
            }
        }
        IProperty[] list = new IProperty[listProps.size()]; 
        listProps.toArray(list);
        return list; 
    }
    
    private VisualizationInternalException createUnknownStateIdException(String stateId)
    {
        return new VisualizationInternalException("Unknown state ID: " + stateId);
    }

    @Override
    public int getIndex()
    {
    	return super.getIndexImpl();
    }
    
    @Override
    public IProperty[] getProperties()
    {
    	return super.getPropertiesImpl();
    }
    
    @Override
    public IProperty getProperty(String propId)
    {
    	// The true flag differs from getPropertyInternal, which passes false to the same lookup.
    	return super.getPropertyImpl(propId,true); 
    }
    
    IProperty getPropertyInternal(String propId)
    {
    	return super.getPropertyImpl(propId,false); 
    }

    @Override
    public boolean isDynamic()
    {
        return super.isDynamicImpl();
    }

    /**
     * Sets the value into the property.
     * @param value the value to set
     */
    void setValue(VisuObjectProxy value)
    {
        proxy_ = value;
    }

    /**
     * Returns null when proxy_ is null, and the resolved VisuObject stored by
     * the proxy_ instance otherwise.
     * @return the resolved VisuObject
     */
    VisuObject getResolvedValue()
    {
        if (proxy_ == null) { return null; }
        // Proxies are resolved against the owning graphic on each call, so the result can change
        // as the graphic changes.
        return proxy_.resolve(getGraphic());
    }

    @Override
    public Category getCategory()
    {
        return getPropertyDef().getCategory();
    }



}
