package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.VersionHelper;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class which implements {@link com.torvevia.visualization.graphic.IRegion IRegion} is an
 * instance of {@link com.torvevia.visualization.graphic.RegionDef RegionDef} which is
 * essentially a sub graphic part of the {@link com.torvevia.visualization.graphic.Graphic Graphic}.
 * Instances of <code>Region</code> are created by {@link com.torvevia.visualization.graphic.Graphic Graphic}
 * and one should not create them directly. One can customize the result graphic structure by 
 * setting up Properties as specified in the
 * {@link com.torvevia.visualization.graphic.Region Region} object.
 */
public final class Region extends RegionPropertyBase implements IRegion {

    // Logger
    private static final ILogger LOGGER = LoggerManager.getLogger(Region.class);

    // boolean value that allow to exclude the entire region from template
    private boolean excludeFromTemplate_ = false;

    // HashSet that contains Ids of properties we want to exclude from template
    private HashSet<String> excludeFromTemplateSet_;

    // List of region coordinates
    private RegionCoordinates[] regionCoordinates_;

    // Data context of the region
    private DataContext dataContext_;

    // State of the region
    private final transient Property subStateProperty_;

    Region(IGraphicNode parent, RegionDef rd, Graphic graphic) {
        // The index -1 marks a static node; addRegion rejects any other index for a static
        // definition.
        this(parent, rd, -1, graphic);
    }

    Region(IGraphicNode parent, RegionDef rd, int index, Graphic graphic) {
        super(graphic, parent, rd, index);
        // Child regions are built before properties, and the "visible" lookup below reads the
        // property list, so addProperties must run before subStateProperty_ is assigned.
        this.addRegions(rd.getChildrenList());
        // Add sub properties
        this.addProperties(rd.getChildrenList());
        // Set substateproperty_
        this.subStateProperty_ = (rd.getType() == RegionDefType.STATIC ? (Property)
                this.getPropertyInternal("visible") : null);
        // setVisibility reads subStateProperty_, so it must run last; for a static region it turns
        // the definition visibility into a layout policy (DISABLE and NOTAVAILABLE become NEVER,
        // the others AUTO).
        this.setVisibility(rd.getVisibility());
    }

    //
    // Private method returning the corresponding XMLRegion (XML représentation for serialization)
    //
    private XMLRegion getXMLDelegate(VisuSerializationMode mode) {
        // With no filter, every property is considered for serialization.
        return this.getXMLDelegate(mode, null);
    }
    
    //
    // Helper method which is creating the XMLRegion object
    //
    XMLRegion getXMLDelegate(VisuSerializationMode mode, PropertyFilter filter) {

        XMLRegion xr = new XMLRegion();
        xr.m_a_Id = this.getRegionDef().getBasicId();

        // A region excluded from the template is written with the exclude marker in place of its
        // layout policy, and only in TEMPLATE mode; in other modes the policy is always written.
        if (mode == VisuSerializationMode.TEMPLATE && excludeFromTemplate_) {
            xr.m_a_Visibility = XMLSER_VISIBILITY_EXCLUDE_FROM_TPL;
        } else {
            // A region without a state property reports AUTO, so it is serialized as AUTO.
            VisuState state = this.getLayoutPolicy();
            if (IRegion.LAYOUT_POLICY_NEVER.equals(state)) {
                xr.m_a_Visibility = XMLSER_VISIBILITY_DISABLE;
            } else if (IRegion.LAYOUT_POLICY_AUTO.equals(state)) {
                xr.m_a_Visibility = XMLSER_VISIBILITY_AUTO;
            } else {
                xr.m_a_Visibility = XMLSER_VISIBILITY_ALWAYS;
            }
        }
        xr.m_a_Type = this.getRegionDef().getType().xmlValue();
        xr.m_a_Index = this.getIndex();

        // Put our children
        Iterator<? extends RegionPropertyBase> iter = this.getChildren(IGraphicDefNode.GraphicDefNodeType.REGION, false)
                .iterator();
        while (iter.hasNext()) {
            xr.addInRegionList(((Region) iter.next()).getXMLDelegate(mode, filter));
        }

        // Put our properties
        iter = this.getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY).iterator();
        while (iter.hasNext()) {
            Property property = (Property) iter.next();
            // In TEMPLATE mode the "visible" property is skipped because the region visibility
            // attribute already carries that state.
            if ((!property.getId().equals("visible")) || mode != VisuSerializationMode.TEMPLATE) {
                // A null filter lets every property through; otherwise only the (region id,
                // property id) pairs the filter holds are written.
                if (filter == null || filter.containsProperty(
                        new FilterIds(this.getId(), property.getId()))) {
                    // The exclusion set is handed down so each property can leave out ids excluded
                    // from the template; a null result means nothing remains to write.
                    XMLProperty xprop = property.getXMLDelegateEX(mode, excludeFromTemplateSet_);
                    // Add only if not empty
                    if (xprop != null) {
                        xr.addInPropertyList(xprop);
                    }
                }
            }
        }
        return xr;
    }

    //
    // Init the XMLRegion coming from a template
    //
    void init(XMLRegion xr, VisuSerializationMode mode, VisuVersion serializedVersion) {
        Iterator<XMLProperty> iterP = xr.getPropertyList().iterator();
        // Properties come before nested regions and visibility, so the visibility attribute set
        // last overrides any value given to "visible" through the property list.
        this.initPropertyList(this.getId(), iterP, mode, serializedVersion, "", false);
        Iterator<XMLRegion> iterR = xr.getRegionList().iterator();
        // Nested ids are resolved against this region's full path, for example parent "a/b" and id
        // "c" give "a/b/c".
        this.initRegionList(this.getCompositeRegionId(this.getParent(), xr.m_a_Id), iterR, mode, serializedVersion);
        this.initRegionVisibility(xr);
    }

    //
    // Init the XMLRegion coming from a template without Migration
    //
    void initWithoutMigration(XMLRegion xr, VisuSerializationMode mode) {
        Iterator<XMLProperty> iterP = xr.getPropertyList().iterator();
        this.initPropertyListWithoutMigration(this.getId(), iterP, mode, "");
        Iterator<XMLRegion> iterR = xr.getRegionList().iterator();
        this.initRegionListWithoutMigration(this.getCompositeRegionId(this.getParent(), xr.m_a_Id), iterR, mode);
        this.initRegionVisibility(xr);
    }

    // Set the wanted visibility
    private void initRegionVisibility(XMLRegion xr) {
        // Only static regions with a state property take a visibility from XML; dynamic regions
        // and regions without "visible" (such as mandatory ones) keep their current state.
        if (((RegionDef) this.getDef()).getType() == RegionDefType.STATIC) {
            int visibility = xr.m_a_Visibility;
            if (this.subStateProperty_ != null) {
                if (visibility == XMLSER_VISIBILITY_DISABLE.intValue()) {
                    this.subStateProperty_.setValue(IRegion.LAYOUT_POLICY_NEVER);
                } else if (visibility == XMLSER_VISIBILITY_AUTO.intValue()) {
                    this.subStateProperty_.setValue(IRegion.LAYOUT_POLICY_AUTO);
                } else if (visibility == XMLSER_VISIBILITY_ALWAYS.intValue()) {
                    this.subStateProperty_.setValue(IRegion.LAYOUT_POLICY_ALWAYS);
                } else {
                    // The previous value (visibility) have not been inited by
                    // visible tag and we don't have to change it
                }
            }
        }
    }

    /**
     * Returns a String representation of this Elem.
     */
    String toMapString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("GMElem[");
        buffer.append(" filters_ = ").append(dataContext_);
        // The null check sits in the loop condition, so a region with no coordinates prints only
        // the data context.
        for (int i = 0; regionCoordinates_ != null && i < regionCoordinates_.length; i++) {
            buffer.append(" rCoord_ = ").append(regionCoordinates_[i]);
            if (i < regionCoordinates_.length - 1) {
                buffer.append(System.getProperty("line.separator"));
            }
        }
        buffer.append("]" + System.getProperty("line.separator"));
        return buffer.toString();
    }

    private Region addRegion(RegionDef rd, int index) {
        Region result = null;

        // The definition must be a child of this region's definition, or this same definition when
        // it is recursive; anything else is rejected before a child is created.
        if (this.getRegionDef().contains(rd) == false && (rd != this.getRegionDef() || rd.isRecursive() == false)) {
            throw new IllegalArgumentException("Invalid region definition to add region : " + rd);
        }
        // Dynamic regions need an index of 0 or more, while static regions need exactly -1, so the
        // two kinds never share an index space.
        if (index < 0 && rd.getType() == RegionDefType.DYNAMIC) {
            throw new IllegalArgumentException("index must be zero or positive for dynamic region");
        }
        if (index != -1 && rd.getType() == RegionDefType.STATIC) {
            throw new IllegalArgumentException("index must be IGraphicNode.STATIC_NODE_INDEX (-1) for static region");
        }

        result = (Region) this.addChild(rd, index);

        return result;
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#excludeFromTemplate(java.lang.String,
     * boolean)
     */
    @Override
    public void excludeFromTemplate(String propId, boolean exclude) {
        this.excludeFromTemplate(propId, exclude, false, true);
    }

    /*
    (non-Javadoc)
    @see com.torvevia.visualization.graphic.IRegion#excludeFromTemplate(java.lang.String,
         boolean,
         boolean,
         boolean)
     */
    @Override
    public void excludeFromTemplate(final String propId, boolean exclude, boolean recurse, boolean strongCheck) {
        // The definition lookup can resolve an alias, so the set stores the canonical id returned
        // by the definition and not the id given by the caller.
        PropertyDef pdef = this.getRegionDef().getProperty(propId);
        if (pdef == null) {
            // Without strongCheck an unknown property id is ignored silently.
            if (strongCheck) {
                throw NodesErrorsHelper.newUnknownPropertyException(propId, this.getId());
            }
            return;
        }
        String realPropId = pdef.getId();

        // Create the Set list if they do not exist
        if (excludeFromTemplateSet_ == null) {
            excludeFromTemplateSet_ = new HashSet<String>();
        }
        if (exclude == true) {
            this.addToTemplateSets(realPropId, excludeFromTemplateSet_, recurse);
        } else {
            this.removeToTemplateSets(realPropId, excludeFromTemplateSet_, recurse);
        }

    }

    //
    // Add the requested property and maybe the children into the given set.
    // If the set is null, the property is not added.
    //
    private void addToTemplateSets(final String propId, final Set<String> setToAdd, boolean recurse) {
        if (setToAdd != null) {
            setToAdd.add(propId);
        }

        // Exit if we don't want to recurse
        if (recurse == false) {
            return;
        }

        // Get sub properties set and update part
        Property prop = (Property) this.getProperty(propId);
        // With recurse, every descendant property id is added as well, not only the direct
        // children; the property is assumed to exist because its definition was already found.
        Iterator<? extends RegionPropertyBase> propIter = prop.getAllChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY)
                .iterator();
        while (propIter.hasNext()) {
            String subPropId = ((Property) propIter.next()).getId();
            if (setToAdd != null) {
                setToAdd.add(subPropId);
            }
        }
    }

    //
    // Remove the requested property and maybe the children into the given set.
    // If the set is null, the property is not removed.
    //
    private void removeToTemplateSets(final String propId, final Set<String> setToRemove, boolean recurse) {
        if (setToRemove != null) {
            setToRemove.remove(propId);
        }

        // Exit if we don't want to recurse
        if (recurse == false) {
            return;
        }

        // Get sub properties set and update part
        Property prop = (Property) this.getProperty(propId);
        // Mirrors addToTemplateSets: the property and, with recurse, all of its descendant ids are
        // removed.
        Iterator<? extends RegionPropertyBase> propIter = prop.getAllChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY)
                .iterator();
        while (propIter.hasNext()) {
            String subPropId = ((Property) propIter.next()).getId();
            if (setToRemove != null) {
                setToRemove.remove(subPropId);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#excludeFromTemplate(boolean)
     */
    @Override
    public void excludeFromTemplate(boolean exclude) {
        excludeFromTemplate_ = exclude;

        // When excluding the region we also exclude the property visible
        if (exclude == true && this.subStateProperty_ != null) {
            if (excludeFromTemplateSet_ == null) {
                excludeFromTemplateSet_ = new HashSet<String>();
            }
            excludeFromTemplateSet_.add(this.subStateProperty_.getId());
        } else if (excludeFromTemplateSet_ != null && this.subStateProperty_ != null) {
            excludeFromTemplateSet_.remove(this.subStateProperty_.getId());
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#isExcludeFromTemplate()
     */
    @Override
    public boolean isExcludeFromTemplate() {
        return excludeFromTemplate_;
    }

    /**
     * Reset the entire graphic tree to the exclusion policy of the default template.
     * @param recurseRegions whether we recurse for sub regions or not. 
     *        If false, the children regions will not be reset.
     * @param recurseProps whether we recurse for sub properties or not. 
     *        If false, the children properties will not be reset
     */
    @Override
    @Deprecated
    public void resetToExclusionPolicy(boolean recurseRegions, boolean recurseProps) {
        // Only the region flag is cleared here; excluded property ids are cleared only when
        // recurseProps is true.
        excludeFromTemplate_ = false;

        // Propagate recursively
        if (recurseRegions == true) {
            Iterator<? extends RegionPropertyBase> regionIter = this.getAllChildren(
                    IGraphicDefNode.GraphicDefNodeType.REGION).iterator();
            while (regionIter.hasNext()) {
                IRegion subRegion = (IRegion) regionIter.next();
                // Child regions always reset their own properties recursively, whatever the value
                // of recurseProps.
                subRegion.resetToExclusionPolicy(true, recurseProps);
            }
        }

        if (recurseProps == true) {
            IProperty[] props = this.getProperties();
            for (int propIdx = 0; propIdx < props.length; propIdx++) {
                this.resetToExclusionPolicy(props[propIdx].getId(), true);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#resetToExclusionPolicy(java.lang.String,
     * boolean)
     */
    @Override
    public void resetToExclusionPolicy(String propId, boolean recurse) {
        // Unlike excludeFromTemplate, this overload always throws on an unknown property id.
        PropertyDef pdef = this.getRegionDef().getProperty(propId);
        if (pdef == null) {
            throw NodesErrorsHelper.newUnknownPropertyException(propId, this.getId());
        }
        // Remove all property sets list 
        if (excludeFromTemplateSet_ != null) {
            // Here the caller's id is used as given and is not mapped to the canonical id, so an
            // alias does not remove the canonical entry.
            this.removeToTemplateSets(propId, excludeFromTemplateSet_, recurse);
        }

    }

    /**
     * Recursively resets this region and its children to default settings.
     */
    @Override
    public void restoreDefaultSettings() {
        // A null type passed to getChildren covers both regions and properties; the definition
        // visibility is applied only after the children are reset.
        List<? extends RegionPropertyBase> childs = this.getChildren(null);
        Iterator<? extends RegionPropertyBase> iter = childs.iterator();
        while (iter.hasNext()) {
            RegionPropertyBase base = iter.next();
            base.restoreDefaultSettings();
        }
        this.setVisibility(this.getRegionDef().getVisibility());
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getRegionDef()
     */
    @Override
    public RegionDef getRegionDef() {
        return (RegionDef) this.getDef();
    }

    /**
     * This method has been deprecated and replaced by getLayoutPolicy().
     * Returns the visibility value of this region.<br>
     * 
     * @return VisuBool.FALSE if the layout policy is LAYOUT_POLICY_NEVER, else VisuBool.TRUE.
     */
    @Override
    @Deprecated
    public VisuBool getValue() {
        // Both AUTO and ALWAYS map to TRUE, so this mapping does not survive a round trip through
        // setValue, which turns TRUE into AUTO.
        return !(IRegion.LAYOUT_POLICY_NEVER.equals(this.getLayoutPolicy()))
                ? VisuBool.TRUE
                : VisuBool.FALSE;
    }

    /**
     * This method has been deprecated and replaced by setLayoutPolicy(VisuState value).
     * Sets the visibility value: true sets LAYOUT_POLICY_AUTO, false sets LAYOUT_POLICY_NEVER.<br>
     * 
     * @return the result of setLayoutPolicy(VisuState).
     */

    @Override
    @Deprecated
    public boolean setValue(VisuBool value) {
        return this.setLayoutPolicy(value.booleanValue()
                ? IRegion.LAYOUT_POLICY_AUTO
                : IRegion.LAYOUT_POLICY_NEVER);
    }

    /**
     * Returns the layout policy of this region.
     * 
     * @return A value among {@link IRegion#LAYOUT_POLICY_NEVER IRegion.LAYOUT_POLICY_NEVER}, 
     * {@link IRegion#LAYOUT_POLICY_AUTO IRegion.LAYOUT_POLICY_AUTO},
     * {@link IRegion#LAYOUT_POLICY_ALWAYS IRegion.LAYOUT_POLICY_ALWAYS}.
     */

    @Override
    public VisuState getLayoutPolicy() {
        // A region without a state property (dynamic, or mandatory with "visible" skipped) always
        // reports AUTO.
        return (this.subStateProperty_ == null
                ? IRegion.LAYOUT_POLICY_AUTO
                : (VisuState) this.subStateProperty_.getResolvedValue());
    }

    /**
     * Sets the layout policy state of this region. Returns false if the value is not
     * a valid layout policy, or if the region is not a static, non mandatory region.<br> 
     * 
     * @return true if the new value was accepted, false otherwise.
     * @param value A value among {@link IRegion#LAYOUT_POLICY_NEVER IRegion.LAYOUT_POLICY_NEVER}, 
     * {@link IRegion#LAYOUT_POLICY_AUTO IRegion.LAYOUT_POLICY_AUTO},
     * {@link IRegion#LAYOUT_POLICY_ALWAYS IRegion.LAYOUT_POLICY_ALWAYS}.
     */

    @Override
    public boolean setLayoutPolicy(VisuState value) {
        boolean result = false;
        // Any value other than the three layout policies is rejected and nothing changes.
        if (value == null || !(IRegion.LAYOUT_POLICY_AUTO.equals(value)
                || IRegion.LAYOUT_POLICY_ALWAYS.equals(value) || IRegion.LAYOUT_POLICY_NEVER.equals(value))) {
            result = false;
        } else if (this.getRegionDef().getType() == RegionDefType.STATIC &&
                this.getRegionDef().getVisibility() != RegionDefVisiblity.MANDATORY) {
            // Only static regions that are not mandatory accept a change; a NOTAVAILABLE region
            // returns false.
            if (this.getRegionDef().getVisibility() == RegionDefVisiblity.ENABLE) {
                if (this.subStateProperty_ != null) {
                    this.subStateProperty_.setValue(value);
                }
                result = true;
            } else if (this.getRegionDef().getVisibility() == RegionDefVisiblity.DISABLE) {
                if (this.subStateProperty_ != null) {
                    this.subStateProperty_.setValue(value);
                }
                result = true;
            } else if (this.getRegionDef().getVisibility() == RegionDefVisiblity.NOTAVAILABLE) {
                // nothing
            }
        }
        else { // invalid cases
            result = false;
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#setPropertyValue(java.lang.String,
     * java.lang.String)
     */
    @Override
    public void setPropertyValue(String propId, String value) {
        this.checkPropertyId(propId);
        this.getGraphic().setPropertyValue(this, propId, value);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#setPropertyValue(com.torvevia.visualization.graphic.PropertyDef,
     * java.lang.String)
     */
    @Override
    public void setPropertyValue(PropertyDef prop, String value) {
        this.checkPropertyDef(prop);
        this.getGraphic().setPropertyValue(this, prop.getId(), value);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#setPropertyValue(com.torvevia.visualization.graphic.PropertyDef,
     * com.torvevia.visualization.properties.base.VisuObject)
     */
    @Override
    public void setPropertyValue(PropertyDef prop, VisuObject value) {
        this.checkPropertyDef(prop);
        this.setPropertyValue(prop.getId(), value);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#setPropertyProxy(String, String)
     */
    @Override
    public void setPropertyProxy(String propId, String value) {
        this.checkPropertyId(propId);
        IProperty p = this.getProperty(propId);
        // The text is parsed using the property's own type; for an unknown id the null property
        // makes the helper below throw.
        this.setPropertyProxy(p, (p == null) ? null : VisuObjectProxy.createFromXml(value, p.getPropertyDef()
                .getType()), propId);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#setPropertyProxy(String, 
     * com.torvevia.visualization.properties.base.VisuObjectProxy)
     */
    @Override
    public void setPropertyProxy(String propId, VisuObjectProxy value) {
        this.checkPropertyId(propId);
        this.setPropertyProxy(this.getProperty(propId), value, propId);
    }

    /* (non-Javadoc)
     * @see 
     * com.torvevia.visualization.graphic.IRegion#setPropertyProxy(com.torvevia.visualization.graphic.PropertyDef, 
     * String)
     */
    @Override
    public void setPropertyProxy(PropertyDef prop, String value) {
        this.checkPropertyDef(prop);
        this.setPropertyProxy(prop.getId(), value);
    }

    /* (non-Javadoc)
     * @see 
     * com.torvevia.visualization.graphic.IRegion#setPropertyProxy(com.torvevia.visualization.graphic.PropertyDef, 
     * com.torvevia.visualization.properties.base.VisuObjectProxy)
     */
    @Override
    public void setPropertyProxy(PropertyDef prop, VisuObjectProxy value) {
        this.checkPropertyDef(prop);
        this.setPropertyProxy(prop.getId(), value);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getDataContext()
     */
    @Override
    public DataContext getDataContext() {
        return dataContext_;
    }

    //
    // Serialization methods
    //
    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getXMLDelegate()
     */
    @Override
    public Object getXMLDelegate() {
        return this.getXMLDelegate(VisuSerializationMode.SERIALIZATION);
    }

    /**
     * @deprecated Non functionnal method.
     * @see com.torvevia.visualization.graphic.IRegion#setAction(RegionActionType)
     */
    @Override
    @Deprecated
    public Object[] setAction(RegionActionType action) {
        return null;
    }

    /**
     * @deprecated Non functionnal method.
     * @see com.torvevia.visualization.graphic.IRegion#doAction(Object[])
     */
    @Override
    @Deprecated
    public void doAction(Object[] values) {
    }

    /**
     * Returns a template corresponding to this region and its contained properties.
     * 
     * @param id the template unique id
     * @param name the template name.
     * @return the corresponding template.
     */
    @Override
    public VisuTemplate saveAsTemplate(String id, String name) {
        XMLGraphic xg = new XMLGraphic();
        // The outer graphic element carries the provider template visibility expression as its id,
        // and the region is written in TEMPLATE mode.
        xg.m_a_Id = this.getGraphic().getDefaultProviderTemplateVisibilityExpr();
        XMLRegion xr = this.getXMLDelegate(VisuSerializationMode.TEMPLATE);
        xg.addInRegionList(xr);
        ArrayList<XMLGraphic> listGraphic = new ArrayList<XMLGraphic>();
        listGraphic.add(xg);
        //Set the version to the current version
        VisuVersion version = getGraphic().getVisuVersionManager().getCurrentVersion();
        VisuTemplate vt = new VisuTemplate(id, name, version, VisuTemplateType.REGION, listGraphic);
        return vt;
    }

    /**
     * Initialize region from a template XML file.
     * 
     * @param visuTemplate a template retrieved from a XML CVOM document.
     */
    @Override
    public void initFromTemplate(VisuTemplate visuTemplate) {

        // Check specified template
        checkValidTemplateFormat(visuTemplate);

        // Migration is prepared before the type checks, so it has already run even when the
        // template is rejected below.
        boolean isTemplateCurrentVersion = visuTemplate.getVersion().isSameCvomVersion(
                VersionHelper.getCurrentVersion(null));
        if (isTemplateCurrentVersion == false) {
            this.getGraphic().initDependsMigrationList(visuTemplate.getVersion());
        }
        
        VisuTemplateType type = visuTemplate.getType();
        if (type != VisuTemplateType.REGION) {
            throw new IllegalArgumentException("Invalid template type: "
                    + type + ", expected: " + VisuTemplateType.REGION + ".");
        }
        
        if (visuTemplate.getGraphicsCount() < 1) {
            throw new IllegalArgumentException("The given template has no Graphic XML element.");
        }
        
        // Use every graphic element holding exactly one region
        boolean allWrongGraphics = true;
        // Each graphic holding exactly one region is applied to this region in turn, so a later
        // graphic overrides the values set by an earlier one; graphics with zero or several
        // regions are skipped.
        for (int i = 0; i < visuTemplate.getGraphicsCount(); ++i) {
            XMLGraphic xmlGraphic = visuTemplate.getGraphic(i);
            if (xmlGraphic.getRegionList() != null && xmlGraphic.getRegionList().size() == 1) {
                allWrongGraphics = false;
                // Get data from the template but with the appropriate version migration
                XMLRegion xr = xmlGraphic.getRegionList().get(0);
                if (isTemplateCurrentVersion == false) {
                    this.init(xr, VisuSerializationMode.TEMPLATE, visuTemplate.getVersion());
                } else {
                    this.initWithoutMigration(xr, VisuSerializationMode.TEMPLATE);
                }
            }
        }
        if (allWrongGraphics) {
            throw new IllegalArgumentException(
                    "All Graphic XML elements have either no Region"
                    + " or more than one Region elements.");
        }

        // Update the graphic settings after migration
        if (isTemplateCurrentVersion == false) {
            // Settings are refreshed only after every migrated graphic has been applied.
            this.getGraphic().updateSettings();
        }        
    }

    /*
    (non-Javadoc)
    @see com.torvevia.visualization.graphic.IRegion#setRegionCoordinates(RegionCoordinates)
     */
    @Override
    public void setRegionCoordinates(final RegionCoordinates rc) {
        // The array replaces any coordinates already stored; a null argument gives a
        // single-element array that holds null.
        this.regionCoordinates_ = new RegionCoordinates[] { rc };
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#setRegionCoordinates(com.torvevia.visualization.graphic.RegionCoordinates[])
     */
    @Override
    public void setRegionCoordinates(final RegionCoordinates[] rcs) {
        // The caller's array is kept as given, and null clears the coordinates.
        this.regionCoordinates_ = rcs;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#addRegionCoordinates(RegionCoordinates)
     */
    @Override
    public void addRegionCoordinates(final RegionCoordinates rc) {
        addRegionCoordinates(new RegionCoordinates[] { rc });
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#addRegionCoordinates(com.torvevia.visualization.graphic.RegionCoordinates[])
     */
    @Override
    public void addRegionCoordinates(final RegionCoordinates[] rcs) {
        // Null or empty input leaves the coordinates unchanged; for example 2 stored plus 3 added
        // gives a new array of 5 with the old entries first.
        if (rcs == null || rcs.length == 0) {
            return;
        }
        if (this.regionCoordinates_ != null && this.regionCoordinates_.length > 0) {
            RegionCoordinates[] newRCS = new RegionCoordinates[this.regionCoordinates_.length + rcs.length];
            System.arraycopy(this.regionCoordinates_, 0, newRCS, 0, this.regionCoordinates_.length);
            System.arraycopy(rcs, 0, newRCS, this.regionCoordinates_.length, rcs.length);
            this.setRegionCoordinates(newRCS);
        } else {
            // With nothing stored yet, the caller's array is kept as given.
            this.setRegionCoordinates(rcs);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#resetRegionCoordinates()
     */
    @Override
    public void resetRegionCoordinates() {
        this.setRegionCoordinates((RegionCoordinates[]) null);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#setDataContext(DataContext)
     */
    @Override
    public void setDataContext(DataContext dc) {
        this.dataContext_ = dc;
    }

    /*
    (non-Javadoc)
    @see com.torvevia.visualization.graphic.IRegion#getRegionCoordinates()
     */
    @Override
    public RegionCoordinates[] getRegionCoordinates() {
        return this.regionCoordinates_;
    }

    //
    // Recursively notify property changes
    //
    @Override
    public void notifyPropertyChange(Region region, PropertyDef pdef, VisuObject vo) {
        // The first caller passes null, so the region that actually changed travels up the parent
        // chain.
        this.getParent().notifyPropertyChange(region == null ? this : region, pdef, vo);
    }

    /**
     * Get the tree settings of the region provided a filter is set for the retrieved data.
     * The tree is built with the {@link com.torvevia.visualization.graphic.RegionTree RegionTree}
     * class.
     * @param filter the policy that contains the paths corresponding to the data that we want to
     * retrieve. If null, all the data hierarchy of this region is retrieved.
     * @return the settings tree of this region.
     */
    @Override
    public SettingsTree getTree(PropertyFilter filter) {
        return new RegionTree(this, null, filter);
    }

    /**
     * Gets the current property value for this region.<br>
     * If this property which must belongs to the definition of this region is not found, then it
     * returns null.<br>
     * 
     * @param prop A property definition belonging to the definition of this region.
     * @return The value of the associated property.
     */
    @Override
    public VisuObject getPropertyValue(PropertyDef prop) {
        this.checkPropertyDef(prop);
        return this.getPropertyValue(prop.getId());
    }

    /**
     * Gets the current property value for this region.<br>
     * If this property does not exist in this region, then it returns null.<br>
     * 
     * @param propId The id of a property.
     * @return The value of the associated property.
     */
    @Override
    public VisuObject getPropertyValue(String propId) {
        this.checkPropertyId(propId);
        IProperty property = this.getProperty(propId);
        return (property == null ? null : property.getPropertyValue());
    }

    /* (non-Javadoc)
     * @see 
     * com.torvevia.visualization.graphic.IRegion#getPropertyProxy(com.torvevia.visualization.graphic.PropertyDef)
     */
    @Override
    public VisuObjectProxy getPropertyProxy(PropertyDef prop) {
        this.checkPropertyDef(prop);
        // Delegates to the String overload, which returns the property's proxy.
        return this.getPropertyProxy(prop.getId());
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getPropertyProxy(java.lang.String)
     */
    @Override
    public VisuObjectProxy getPropertyProxy(String propId) {
        this.checkPropertyId(propId);
        IProperty property = this.getProperty(propId);
        return (property == null ? null : property.getPropertyProxy());
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#hasProperty(java.lang.String)
     */
    @Override
    public boolean hasProperty(String propId) {
        this.checkPropertyId(propId);
        // The lookup runs without migration, so an id known only through migration reports false.
        return this.getProperty(propId, false) != null;
    }

    /**
     * Sets the current property value for this region through the graphic.<br>
     * 
     * @param propId The id of a property belonging to the definition of this region.
     * @param value The value to set.
     */
    @Override
    public void setPropertyValue(String propId, VisuObject value) {
        getGraphic().setPropertyValue(this, propId, value);
    }

    /**
     * Applies all property value from the given parameter. All next warnings apply for EACH
     * Map element.<br>
     * If one of its keys is not found as property of this region, then it throws an exception.<br>
     * If its VisuObject value type does not match the property value type, then it throws an
     * exception.<br>
     * 
     * @param propertiesValuesMap The Map containing the property Ids - VisuObject values. 
     * If the map is null, nothing is done.
     */
    @Override
    public void setPropertiesValues(Map<String, VisuObject> propertiesValuesMap) {
        if (propertiesValuesMap == null) {
            return;
        }
        for (Map.Entry<String, VisuObject> e : propertiesValuesMap.entrySet()) {
            String key = e.getKey();
            VisuObject val = e.getValue();

            // The lookup may migrate the id; a null value in the map fails on the type check.
            Property prop = (Property) getProperty(key);
            if (prop == null) {
                throw NodesErrorsHelper.newUnknownPropertyException(key, this.getId());
            } else if (prop.getPropertyDef().getType() == val.getObjectType()) {
                prop.setValue(val);
            } else {
                throw new VisualizationInternalException("Invalid VisuObject: " + val.getObjectType()
                        + " for property: " + prop.getId());
            }
        }
    }

    /*
    (non-Javadoc)
    @see com.torvevia.visualization.graphic.IRegion#dynamicRegion(RegionDef, int)
     */
    @Override
    public IRegion dynamicRegion(RegionDef rd, int index) {
        IRegion result = null;

        if (index < 0) {
            throw new IllegalArgumentException("index must be zero or positive");
        }
        if (rd.getType() != RegionDefType.DYNAMIC) {
            throw new IllegalArgumentException("Region " + rd.getId() + " is not dynamic");
        }
        // An existing child with the same id and index is reused; otherwise it is created, so
        // repeated calls return the same region.
        result = (IRegion) this.getChild(IGraphicDefNode.GraphicDefNodeType.REGION, rd.getId(), index);
        if (result == null) {
            result = addRegion(rd, index);
        }
        if (result == null) {
            throw new VisualizationInternalException("unable to add dynamic region id = " + rd + " index = "
                    + index);
        }

        return result;
    }

    /**
     * Gets the corresponding dynamic <tt>Region</tt> and sets the given property values.
     * If it does not exist, then it creates and adds a new one. The given name is ignored.<br>
     * @deprecated Use {@link #dynamicRegion(RegionDef, int) dynamicRegion(RegionDef, int)} instead
     *
     * @param rd The definition of the dynamic region.
     * @param index Index we want to have for this region.
     * @param name Ignored.
     * @param props The map containing the property Id values (String) - VisuObject values.
     * @return An existing or newly created region for this kind and index.
     * @throws IllegalArgumentException if the parameter <tt>rd</tt> is not valid for this <tt>Region</tt>.
     * @throws IllegalArgumentException if the parameter <tt>index</tt> is less than zero.
     */
    @Override
    @Deprecated
    public IRegion dynamicRegion(RegionDef rd, int index, String name, Hashtable<String, VisuObject> props) {
        // Only the name is ignored; a null props map leaves the values unchanged.
        Region result = (Region) this.dynamicRegion(rd, index);
        if (name != null) {
            LOGGER.info("Region name cannot be overloaded anymore; ignoring given name in "
                    + "dynamicRegion(RegionDef, int, String, Hashtable<String, VisuObject>).");
        }
        result.setPropertiesValues(props);
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#dynamicRegions(RegionDef)
     */
    @Override
    public IRegion[] dynamicRegions(RegionDef rd) {
        if (rd.getType() != RegionDefType.DYNAMIC) {
            throw new IllegalArgumentException("region must be dynamic");
        }
        List<IRegion> ret = new ArrayList<IRegion>();
        List<? extends RegionPropertyBase> list = this.getAllChildren(IGraphicDefNode.GraphicDefNodeType.REGION);
        IRegion region;
        // All descendant regions are scanned, not only direct children, and matching uses the
        // definition.
        for (Iterator<? extends RegionPropertyBase> i = list.iterator(); i.hasNext();) {
            region = (IRegion) i.next();
            if (rd.equals(region.getDef())) {
                ret.add(region);
            }
        }
        return (ret.toArray(new IRegion[0]));
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#removeAllDynamicRegions()
     */
    @Override
    public void removeAllDynamicRegions() {
        Iterator<? extends RegionPropertyBase> i;
        List<? extends RegionPropertyBase> list = this.getChildren(IGraphicDefNode.GraphicDefNodeType.REGION);
        // The children are cleared before the dynamic check, so static children lose their dynamic
        // descendants while they themselves stay.
        for (i = list.iterator(); i.hasNext();) {
            Region r = (Region) i.next();
            r.removeAllDynamicRegions();
            if (r.isDynamic()) {
                this.removeElement(r);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getRegions()
     */
    @Override
    public IRegion[] getRegions() {
        IRegion[] result;
        List<? extends RegionPropertyBase> list = this.getChildren(IGraphicDefNode.GraphicDefNodeType.REGION);
        result = new IRegion[list.size()];
        list.toArray(result);

        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getRegion(java.lang.String)
     */
    @Override
    public IRegion getRegion(String regionId) {
        if (regionId == null || regionId.length() == 0) {
            throw new IllegalArgumentException("Cannot get a region with a null or empty region ID.");
        } else {
            return (IRegion) getNode(regionId, IGraphicDefNode.GraphicDefNodeType.REGION, false);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getIndex()
     */
    @Override
    public int getIndex() {
        return super.getIndexImpl();
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getProperties()
     */
    @Override
    public IProperty[] getProperties() {
        return super.getPropertiesImpl();
    }

    //
    // Get property without migration, null if it does not exist
    //
    IProperty getPropertyInternal(String propId) {
        // Used in the constructor so that building a region never triggers migration.
        return this.getProperty(propId, false);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getProperty(java.lang.String)
     */
    @Override
    public IProperty getProperty(String propId) {
        return super.getPropertyImpl(propId, true);
    }

    //
    // Get property with or without migration
    //
    IProperty getProperty(String propId, boolean callMigration) {
        return super.getPropertyImpl(propId, callMigration);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#isDynamic()
     */
    @Override
    public boolean isDynamic() {
        return super.isDynamicImpl();
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getUidAlert()
     * @deprecated Method non existing anymore
     */
    @Override
    @Deprecated
    public Object getUidAlert() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.visualization.graphic.IRegion#getDataFilters()
     * @deprecated Use {@link com.torvevia.visualization.graphic.Region#getDataContext Region#getDataContext()} instead.
     */
    @Override
    @Deprecated
    public DataContext getDataFilters() {
        return getDataContext();
    }

    /*
    (non-Javadoc)
    @see com.torvevia.visualization.graphic.IRegion#getCoord()
     */
    @Override
    @Deprecated
    public RegionCoordinates getCoord() {
        RegionCoordinates result = null;
        if (this.regionCoordinates_ != null && this.regionCoordinates_.length > 0) {
            result = this.regionCoordinates_[0];
        }
        return result;
    }

    private void checkPropertyId(String id) {
        // Check the property ID
        if (id == null || id.length() == 0) {
            throw new IllegalArgumentException("Cannot get or set a " + "property value " + "with a null or empty property ID.");
        }
    }

    private void checkPropertyDef(PropertyDef def) {
        // Check the property definition
        if (def == null) {
            throw new IllegalArgumentException("Cannot get or set a property value "
                    + "with a null PropertyDef.");
        }
    }

    // Return true if str Contains '/'
    private boolean isComposite(String regionId) {

        // A '/' marks an id that already holds its full path.
        if (regionId.indexOf('/') != -1) { return true; }
        return false;
    }

    // Get a composite regionId including parents path
    private String getCompositeRegionId(String parentIdPath, String basicRegionId) {

        // If composite just return it
        if (this.isComposite(basicRegionId) == true) { return basicRegionId; }

        // Else get it with path
        if (parentIdPath != null && !parentIdPath.equals("")) {
            return parentIdPath + "/" + basicRegionId;
        }

        return basicRegionId;
    }

    // Get the regionId composite id
    private String getCompositeRegionId(IGraphicNode node, String basicRegionId) {

        // Only a parent Region adds a path prefix; a top-level parent contributes none.
        String parentIdPath = "";

        // Get parentIdPath if possible
        if (node instanceof Region) {
            parentIdPath = node.getId();
        }
        return this.getCompositeRegionId(parentIdPath, basicRegionId);
    }

    // Init the nested static regions from their XML form, with migration
    private void initRegionList(String fullPathId, Iterator<XMLRegion> iter, VisuSerializationMode mode,
            VisuVersion serializedVersion) {
        while (iter.hasNext()) {
            XMLRegion nestedXr = iter.next();
            String compositeRegionId = this.getCompositeRegionId(fullPathId, nestedXr.m_a_Id);
            int nestedRegType = nestedXr.m_a_Type;
            if (nestedRegType == RegionDefType.STATIC.xmlValue()) {
                // Dynamic nested regions in XML are ignored; only static ones are matched by
                // composite id and index.
                Region reg = (Region) this.getNode(compositeRegionId,
                        getNodeIndex(nestedXr.m_a_Index),
                        IGraphicDefNode.GraphicDefNodeType.REGION);
                if (reg != null) {
                    reg.init(nestedXr, mode, serializedVersion);
                } else {
                    // wrong template or wrong compatibility
                    this.initRegionList(compositeRegionId, nestedXr.getRegionList().iterator(), mode, serializedVersion);
                }
            }
        }
    }

    // Init the nested static regions from their XML form, without migration
    private void initRegionListWithoutMigration(String fullPathId, Iterator<XMLRegion> iter, VisuSerializationMode mode) {
        while (iter.hasNext()) {
            XMLRegion nestedXr = iter.next();
            String compositeRegionId = this.getCompositeRegionId(fullPathId, nestedXr.m_a_Id);
            int nestedRegType = nestedXr.m_a_Type;
            if (nestedRegType == RegionDefType.STATIC.xmlValue()) {
                Region reg = (Region) this.getNode(compositeRegionId,
                        getNodeIndex(nestedXr.m_a_Index),
                        IGraphicDefNode.GraphicDefNodeType.REGION);
                if (reg != null) {
                    reg.initWithoutMigration(nestedXr, mode);
                } else {
                    // wrong template or wrong compatibility
                    this.initRegionListWithoutMigration(compositeRegionId, nestedXr.getRegionList().iterator(), mode);
                }
            }
        }
    }

    // Method that set a value for a proxy property
    private void setPropertyProxy(IProperty prop, VisuObjectProxy value, final String propId) {
        if (prop != null) {
            prop.setPropertyProxy(value);
        } else {
            throw new VisualizationInternalException("The property '" + propId
                    + "' was not found for this region (" + this.getId() + ").");
        }
    }

    //
    // Add region from build
    //
    private void addRegions(Collection<? extends IGraphicDefNode> childList) {
        if (childList == null) { return; }
        Iterator<? extends IGraphicDefNode> iter = childList.iterator();
        while (iter.hasNext()) {
            IGraphicDefNode obj = iter.next();
            if (obj.getNodeType().equals(IGraphicDefNode.GraphicDefNodeType.REGION) == false) {
                continue;
            }
            RegionDef rd = (RegionDef) obj;
            // NOTAVAILABLE static regions are never instantiated, and dynamic regions are created
            // only on demand.
            if (rd.getType() == RegionDefType.STATIC &&
                    rd.getVisibility() != RegionDefVisiblity.NOTAVAILABLE) {
                this.addRegion(rd, -1);
            }
        }
    }

    // 
    // Add property from build
    //
    private void addProperties(Collection<IGraphicDefNode> childList) {
        if (childList == null) {
            return;
        }
        Iterator<? extends IGraphicDefNode> iter = childList.iterator();
        while (iter.hasNext()) {
            IGraphicDefNode obj = iter.next();
            // Mandatory regions get no "visible" property, which leaves subStateProperty_ null and
            // fixes their policy at AUTO.
            if (obj.getNodeType().equals(IGraphicDefNode.GraphicDefNodeType.PROPERTY) == false
                || (((com.torvevia.visualization.graphic.PropertyDef) obj).getId().equals(
                            "visible") && this.getRegionDef().getVisibility() == RegionDefVisiblity.MANDATORY)) {
                continue;
            }
            this.addProperty((PropertyDef) obj, -1);
        }
    }

    //
    // At creation set the wanted visibility
    //
    private void setVisibility(RegionDefVisiblity rdv) {
        if (((RegionDef) this.getDef()).getType() == RegionDefType.STATIC) {
            if (this.subStateProperty_ != null) {
                if (rdv == RegionDefVisiblity.DISABLE || rdv == RegionDefVisiblity.NOTAVAILABLE) {
                    this.subStateProperty_.setValue(IRegion.LAYOUT_POLICY_NEVER);
                } else { // ENABLE and MANDATORY case
                    this.subStateProperty_.setValue(IRegion.LAYOUT_POLICY_AUTO);
                }
            }
        }
    }
}
