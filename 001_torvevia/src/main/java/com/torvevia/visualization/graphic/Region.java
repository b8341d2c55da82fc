package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A region is an element associated to definition of type "RegionDef".<br>
 * A region can contains other regions and properties.<br>
 * <p>
 * Some rules apply to regions:
 * <ul>
 * <li>A region can only contain regions defined in its corresponding region
 * definition
 * <li>A property instance can only be set to a VisuObject of the good type
 * </ul>
 * <p>
 * 
 * @see com.torvevia.visualization.graphic.RegionDef
 */
public class Region extends RegionPropertyBase implements IRegion, IXMLDelegator {
    private RegionActionType action_;
    private boolean excludeFromTemplate_;
    private ArrayList<String> listExcludeFromTemplate_ = new ArrayList<String>();
    private RegionCoordinates[] regionCoordinates_;
    private Region actionRegionDelegate_;
    private DataContext dataContext_;
    private String uidAlert_;
    private boolean markForDelete_;
    private String name_;

    /**
     * Constructor
     * 
     * @param parent
     *            may be a Graphic, a Layer or a Region
     * @param regionDef
     *            region definition
     * @param graphic
     *            root graphic
     */
    Region(IGraphicNode parent, RegionDef regionDef, Graphic graphic) {
        // Visibility is set before the children are built, and name_ defaults to the definition
        // name until dynamicRegion overrides it with a label.
        super(graphic, parent, regionDef, -1);
        setVisibility(regionDef.getVisibility());
        initRegion(regionDef.getRegions());
        initProperties(regionDef.getProperties());
        name_ = getDef().getName();
    }

    /**
     * Constructor
     * 
     * @param rootGraphic
     *            root graphic, also used as parent
     * @param regionDef
     *            region definition
     */
    Region(Graphic rootGraphic, RegionDef regionDef) {
        super(rootGraphic, rootGraphic, regionDef, -1);
        setVisibility(regionDef.getVisibility());
        initRegion(regionDef.getRegions());
        initProperties(regionDef.getProperties());
        name_ = getDef().getName();
    }

    /**
     * Constructor
     * 
     * @param parent
     *            may be a Graphic, a Layer or a Region
     * @param regionDef
     *            region definition
     * @param index
     *            index of the region in its parent's children list
     * @param graphic
     *            root graphic
     */
    Region(IGraphicNode parent, RegionDef regionDef, int index, Graphic graphic) {
        super(graphic, parent, regionDef, index);
        setVisibility(regionDef.getVisibility());
        initRegion(regionDef.getRegions());
        initProperties(regionDef.getProperties());
        name_ = getDef().getName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restoreDefaultSettings() {
        setVisibility(getRegionDef().getVisibility());
        for (RegionPropertyBase childData : getChildren(null)) {
            childData.restoreDefaultSettings();
        }
    }

    /**
     * Gets the definition of this region.
     * 
     * @return region definition
     */
    public RegionDef getRegionDef() {
        return (RegionDef) getDef();
    }

    /**
     * Gets the value (visibility) of this region.
     * 
     * @return value of this region
     */
    @Override
    public VisuBool getValue() {
        return (VisuBool) super.getValue();
    }

    /**
     * Sets the value of this region.<br>
     * Only static regions can be set. If the visibility of the corresponding
     * definition is RegionDefVisiblity.MANDATORY, the value is forced to
     * VisuBool.TRUE.
     * 
     * @param value
     *            : to use.
     * @return true if successfully set.
     */
    public boolean setValue(VisuBool value) {
        boolean success = false;
        // Dynamic regions never take a value here. A mandatory static region is forced to TRUE,
        // but the call still returns false.
        if (getRegionDef().getType() == RegionDefType.STATIC) {
            if (getRegionDef().getVisibility() != RegionDefVisiblity.MANDATORY) {
                super.setValue(value);
                success = true;
            } else {
                super.setValue(VisuBool.TRUE);
            }
        }
        return success;
    }

    /**
     * Every visibility except DISABLE makes the region shown.
     */
    private void setVisibility(RegionDefVisiblity visibility) {
        if (visibility == RegionDefVisiblity.DISABLE) {
            super.setValue(VisuBool.FALSE);
        } else {
            super.setValue(VisuBool.TRUE);
        }
    }

    /**
     * Sets a property as "included" or "excluded" from template marshalling.
     * 
     * @param id
     *            property id
     * @param exclude
     *            boolean defining if the property should be excluded from
     *            template marshalling.
     * @throws VisualizationRuntimeException
     * if property definition of this id is unknown
     */
    public void excludeFromTemplate(String id, boolean exclude) {
        if (getRegionDef().getProperty(id) == null) {
            throw new VisualizationRuntimeException("VIZ_00101_ERR_UNEXPECTED_PROPERTY_", new Object[]{id});
        }
        // Keeps the list free of duplicates; an id is removed only when exclude is false.
        if (listExcludeFromTemplate_.contains(id) && !exclude) {
            listExcludeFromTemplate_.remove(id);
        } else if (!listExcludeFromTemplate_.contains(id) && exclude) {
            listExcludeFromTemplate_.add(id);
        }
    }

    /**
     * Sets this region as "included" or "excluded" from template marshalling.
     * 
     * @param exclude
     *            boolean defining if the region should be excluded from
     *            template marshalling.
     */
    public void excludeFromTemplate(boolean exclude) {
        excludeFromTemplate_ = exclude;
    }

    /**
     * Gets the "excluded" property.
     * 
     * @return true if the region should be excluded from template marshalling.
     */
    public boolean isExcludeFromTemplate() {
        return excludeFromTemplate_;
    }

    /**
     * Sets a value in a property instance with id.
     * 
     * @param id
     *            id of property instance
     * @param value
     *            value to set
     * @throws an
     * exception
     * if property identified by id is invalid or if value is invalid for this
     * type of property.
     */
    public void setPropertyValue(String id, String value) {
        setPropertyValue(id, new VisuString(value));
    }

    /**
     * Sets a value in a property instance with definition.
     * 
     * @param propertyDef
     *            property definition
     * @param value
     *            value to set
     * @throws an
     * exception
     * if property identified by id is invalid or if value is invalid for this
     * type of property.
     */
    public void setPropertyValue(PropertyDef propertyDef, String value) {
        setPropertyValue(propertyDef.getId(), value);
    }

    /**
     * Sets a value in a property with definition.
     * 
     * @param propertyDef
     *            property definition
     * @param value
     *            value to set
     * @throws an
     * exception
     * if property identified by id is invalid or if value is invalid for this
     * type of property.
     */
    public final void setPropertyValue(PropertyDef propertyDef, VisuObject value) {
        setPropertyValue(propertyDef.getId(), value);
    }

    private void initRegion(RegionDef[] listRegionDef) {
        if (listRegionDef != null) {
            for (int i = 0; i < listRegionDef.length; i++) {
                if (listRegionDef[i].getType() == RegionDefType.STATIC) {
                    addRegion(listRegionDef[i], -1);
                }
            }
        }
    }

    private void initProperties(PropertyDef[] listPropDef) {
        if (listPropDef != null) {
            for (int i = 0; i < listPropDef.length; i++) {
                addProperty(listPropDef[i], -1);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.graphic.IRegion#getName()
     */
    @Override
    public String getName() {
        return name_;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.graphic.IRegion#getDataContext()
     */
    public DataContext getDataContext() {
        return dataContext_;
    }

    public DataContext getDataFilters() {
        return getDataContext();
    }

    /**
     * {@inheritDoc}
     */
    public Object getUidAlert() {
        return uidAlert_;
    }

    /**
     * {@inheritDoc}
     */
    public Object getXMLDelegate() {
        return getXMLDelegate(VisuSerializationMode.SERIALIZATION);
    }

    /**
     * {@inheritDoc}
     */
    public XMLRegion getXMLDelegate(VisuSerializationMode mode) {
        XMLRegion xmlRegion = new XMLRegion();
        xmlRegion.m_a_Id = getDef().getId();
        // In template mode an excluded region is written with visibility -1. init then leaves the
        // target's value unchanged for that region.
        if (mode == VisuSerializationMode.TEMPLATE && excludeFromTemplate_) {
            xmlRegion.m_a_Visibility = -1;
        } else {
            xmlRegion.m_a_Visibility = getValue().equals(VisuBool.TRUE) ? 1 : 0;
        }
        xmlRegion.m_a_Type = getRegionDef().getType().value();
        xmlRegion.m_a_Index = getIndex();

        Iterator iterRegion = null;
        // Template output passes false to getChildren, unlike full serialization. The children it
        // leaves out are determined by getChildren, not by this method.
        if (mode == VisuSerializationMode.TEMPLATE) {
            iterRegion = getChildren(IGraphicDefNode.GraphicDefNodeType.REGION, false).iterator();
        } else {
            iterRegion = getChildren(IGraphicDefNode.GraphicDefNodeType.REGION).iterator();
        }
        while (iterRegion.hasNext()) {
            Region region = (Region) iterRegion.next();
            xmlRegion.m_list_Region.add(region.getXMLDelegate(mode));
        }

        for (Property property : (ArrayList<Property>) (ArrayList) getChildren(
                IGraphicDefNode.GraphicDefNodeType.PROPERTY)) {
            // Property exclusions apply only to template output; full serialization still writes
            // every property.
            boolean excludeFromTemplate = listExcludeFromTemplate_.contains(property.getPropertyDef().getId());
            if (mode == VisuSerializationMode.TEMPLATE && excludeFromTemplate) {
                continue;
            }
            XMLProperty xmlProperty = property.getXMLDelegate(mode);
            xmlRegion.m_list_Property.add(xmlProperty);
        }
        return xmlRegion;
    }

    /**
     * Initializes this region from its XML form.
     */
    void init(XMLRegion xmlRegion, VisuSerializationMode mode, VisuVersion version) {
        // Visibility values other than 0 or 1, such as -1 from an excluded template region, leave
        // the current value unchanged.
        if (xmlRegion.m_a_Visibility == 0) {
            super.setValue(VisuBool.FALSE);
        } else if (xmlRegion.m_a_Visibility == 1) {
            super.setValue(VisuBool.TRUE);
        }
        // Properties are restored before subregions. The ids come from stored XML versions and are
        // mapped to current ids first.
        initPropertyList(xmlRegion, xmlRegion.m_list_Property.iterator(), mode, version);
        initRegionList(xmlRegion.m_list_Region.iterator(), mode, version);
    }

    private void initPropertyList(XMLRegion xmlRegion, Iterator<XMLProperty> iterProperty,
            VisuSerializationMode mode, VisuVersion version) {
        boolean badVisibility = false;

        while (iterProperty.hasNext()) {
            XMLProperty xmlProperty = iterProperty.next();
            String currentPropertyId = getGraphic().getVisuVersionManager().getCurrentPropertyId(
                    version.getXmlVersion(), getRegionDef().getRootParent().getUid(), xmlRegion.m_a_Id,
                    xmlProperty.m_a_Id);
            Property property = (Property) getNode(currentPropertyId, xmlProperty.m_a_Index,
                    IGraphicDefNode.GraphicDefNodeType.PROPERTY);
            if (property != null) {
                if (mode == VisuSerializationMode.TEMPLATE && badVisibility) // FIXME
                                                                             // badVisibility
                                                                             // always
                                                                             // false
                                                                             // here
                {
                    continue;
                }
                property.init(xmlProperty, mode, version);
            } else {
                // An unknown property id does not fail outside FULLCHECK; its nested properties
                // are still tried against this region, which keeps data from properties that
                // moved.
                if (mode != VisuSerializationMode.FULLCHECK) {
                    initPropertyList(xmlRegion, xmlProperty.m_list_Property.iterator(), mode, version);
                } else {
                    if (mode == VisuSerializationMode.FULLCHECK) {
                        throw new VisualizationRuntimeException("VIZ_00105_ERR_UNEXPECTED_PROPERTY_", new Object[] {
                                currentPropertyId, getId() });
                    }
                }
            }
        }
    }

    private void initRegionList(Iterator<XMLRegion> iterRegion, VisuSerializationMode mode, VisuVersion version) {
        while (iterRegion.hasNext()) {
            XMLRegion xmlRegion = iterRegion.next();
            String currentRegionId = getGraphic().getVisuVersionManager().getCurrentRegionId(version.getXmlVersion(),
                    getDef().getRootParent().getUid(), xmlRegion.m_a_Id);

            // Type 0 marks a static region, matched to an existing child. Type 1 marks a dynamic
            // region, recreated only outside template mode, so templates never add data-driven
            // regions.
            if (xmlRegion.m_a_Type == 0) { // static region
                Region region = (Region) getNode(currentRegionId, xmlRegion.m_a_Index,
                        IGraphicDefNode.GraphicDefNodeType.REGION);
                if (region != null) {
                    region.init(xmlRegion, mode, version);
                } else {
                    // For an unmatched static region, its children are still matched against this
                    // region.
                    initRegionList(xmlRegion.m_list_Region.iterator(), mode, version);
                }
            } else if (xmlRegion.m_a_Type == 1) { // dynamic region
                if (mode != VisuSerializationMode.TEMPLATE) {
                    RegionDef regionDef = getRegionDef().getRegion(currentRegionId);
                    if (regionDef != null) {
                        Region dynamicRegion = addRegion(regionDef, xmlRegion.m_a_Index);
                        dynamicRegion.init(xmlRegion, mode, version);
                    }
                }
            }
        }
    }

    public void dumpProperties() {
    }

    /**
     * {@inheritDoc}
     */
    public Object[] setAction(RegionActionType actionType) {
        Object[] perfData = null;

        // If this region does not support the action, it passes the request to the static region
        // of its parent definition in the same layer. That delegate is kept so doAction can
        // forward to it.
        if (getRegionDef().isActionAvailable(actionType)) {
            action_ = actionType;
            if (actionType == RegionActionType.MOVE || actionType == RegionActionType.XMOVE) {
                // Returns the state needed to run the action later: coordinates for a move, the
                // current explode value for an explode.
                perfData = new Object[]{getRegionCoordinates()};
            } else if (actionType == RegionActionType.EXPLODE) {
                perfData = new Object[]{getPropertyValue("explode")};
            }
        } else if (getParent() instanceof Layer
                && getDef().getParent() instanceof RegionDef) {
            actionRegionDelegate_ = (Region) ((Layer) getParent())
                    .getStaticRegion(((RegionDef) getDef().getParent()).getId());
            perfData = actionRegionDelegate_.setAction(actionType);
        }
        return perfData;
    }

    /**
     * Does the pre-defined action.<br>
     * Forces a visual action on this region.<br>
     * This action is defined by calling setAction(...) on the same region or on
     * one of its parents.
     * 
     * @param perfData
     *            data on which the action is applied.
     */
    public void doAction(Object[] perfData) {
        if (action_ != null) {
            if (action_ == RegionActionType.MOVE && !getDef().getId().equals("root/label")) {
                if (getRegionDef().getRootParent() instanceof LayerDef) {
                    if (getRegionDef().getRootParent().getId().equals("pie")) {
                        // Pie regions treat perfData as the old center and offset it by the radius
                        // to position x and y.
                        int radius = ((VisuInteger) getPropertyValue("radius")).intValue();
                        int oldCenterX = ((VisuInteger) perfData[0]).intValue();
                        int oldCenterY = ((VisuInteger) perfData[1]).intValue();

                        if (getProperty("x") != null) {
                            setPropertyValue("x", new VisuInteger(oldCenterX + radius));
                        }
                        if (getProperty("y") != null) {
                            setPropertyValue("y", new VisuInteger(oldCenterY + radius));
                        }
                    } else {
                        if (getProperty("x") != null) {
                            setPropertyValue("x", (VisuObject) perfData[0]);
                        }
                        if (getProperty("y") != null) {
                            setPropertyValue("y", (VisuObject) perfData[1]);
                        }
                    }
                } else if (getRegionDef().getRootParent() instanceof GraphicDef) {
                    if (getId().equals("root/title")) {
                        if (getProperty("mode/x") != null) {
                            setPropertyValue("mode/x", (VisuObject) perfData[0]);
                        }
                        if (getProperty("mode/y") != null) {
                            setPropertyValue("mode/y", (VisuObject) perfData[1]);
                        }
                    } else {
                        if (getProperty("x") != null) {
                            setPropertyValue("x", (VisuObject) perfData[0]);
                        }
                        if (getProperty("y") != null) {
                            setPropertyValue("y", (VisuObject) perfData[1]);
                        }
                    }
                }
            } else if (action_ == RegionActionType.MOVE && getDef().getId().equals("root/label")) {
                if (getRegionDef().getRootParent() instanceof LayerDef && getParent() instanceof Region) {
                    VisuInteger oldXObj = (VisuInteger) ((Region) getParent()).getPropertyValue("x");
                    int oldX = oldXObj.intValue();
                    // Needs regionCoordinates_ to hold at least one set, and perfData[0] to be the
                    // new x. The shift between them is mirrored when the label sits left of the
                    // parent's x.
                    int lastLabelRegionX = regionCoordinates_[0].getCoordinates()[0];
                    int offset = ((VisuInteger) perfData[0]).intValue() - lastLabelRegionX;
                    if (lastLabelRegionX < oldX) {
                        offset = -offset;
                    }
                    int xLabel = ((VisuInteger) getPropertyValue("x")).intValue() + offset;
                    // The label x is clamped so it never goes below 0.
                    if (xLabel < 0) {
                        xLabel = 0;
                    }
                    if (getProperty("x") != null) {
                        setPropertyValue("x", new VisuInteger(xLabel));
                    }
                }
            } else if (action_ == RegionActionType.EXPLODE) {
                if (getProperty("explode") != null) {
                    setPropertyValue("explode", (VisuObject) perfData[0]);
                }
            }
        } else if (actionRegionDelegate_ != null) {
            actionRegionDelegate_.doAction(perfData);
        }
        // Clears both the action and the delegate after every call, so each setAction is used by
        // at most one doAction.
        actionRegionDelegate_ = null;
        action_ = null;
    }

    /**
     * Prints this region to a specified output stream, as template.
     * 
     * @param out
     *            output stream
     */
    public void saveAsTemplate(Writer out) {
        try {
            VisuTemplate template = saveAsTemplate("", "");
            template.marshall(new XmlWriter(out, Charset.forName("UTF-8")));
        } catch (XmlException e) {
            throw new VisualizationInternalException(e);
        }
    }

    /**
     * Reads a template from the specified stream and applies it to this
     * region.
     * 
     * @param in
     *            template input stream
     * @throws VisualizationInternalException
     *             if template cannot be read
     */
    public void initFromTemplate(Reader in) {
        try {
            XmlReader reader = new XmlReader(in);
            VisuTemplate template = new VisuTemplate();
            template.unmarshall(reader);
            initFromTemplate(template);
        } catch (XmlException e) {
            throw new VisualizationInternalException(e);
        }
    }

    /**
     * Returns a VisuTEmplate from the data marshalled.
     * 
     * @param name
     *            name of template.
     * @param description
     *            String describing template
     * @return a VisuTEmplate containing the XML graphic.
     */
    public VisuTemplate saveAsTemplate(String name, String description) {
        XMLGraphic xmlGraphic = new XMLGraphic();
        XMLRegion xmlRegion;

        xmlRegion = new XMLRegion();

        // The XMLRegion created just above is replaced here; only this template-mode delegate goes
        // into the graphic.
        xmlRegion = getXMLDelegate(VisuSerializationMode.TEMPLATE);

        xmlGraphic.m_list_Region.add(xmlRegion);

        return new VisuTemplate(name, description, getGraphic().getVisuVersionManager().getCurrentVersion(),
                VisuTemplateType.REGION, xmlGraphic);
    }

    /**
     * If the specified template contains exactly one region, applies its
     * settings to this region.
     * 
     * @param template
     *            template
     * @throws VisualizationRuntimeException
     *             if template is null or invalid
     */
    public void initFromTemplate(VisuTemplate template) {
        if (template == null) {
            throw new VisualizationRuntimeException("VIZ_00034_ERR_TEMPLATE_IS_NULL");
        }
        if (template.getType() != VisuTemplateType.REGION) {
            throw new VisualizationRuntimeException("VIZ_00092_ERR_INVALID_TEMPLATE_TYP",
                    new Object[]{template.getType()});
        }
        // The template must hold exactly one region; zero or several are rejected rather than only
        // partly applied.
        if (template.getXmlGraphic() != null && template.getXmlGraphic().m_list_Region != null
                && template.getXmlGraphic().m_list_Region.size() == 1) {
            init(template.getXmlGraphic().m_list_Region.get(0), VisuSerializationMode.TEMPLATE, template.getVersion());
        } else {
            throw new VisualizationRuntimeException("VIZ_00039_ERR_INVALID_VISUTEMPLATE");
        }
    }

    /**
     * Sets the coordinates of this region.
     * 
     * @param coordinates
     *            coordinates
     */
    public void setRegionCoordinates(RegionCoordinates coordinates) {
        regionCoordinates_ = new RegionCoordinates[]{coordinates};
    }

    /**
     * Sets the coordinates of this region.
     * 
     * @param listCoordinates
     *            list of coordinates
     */
    public void setRegionCoordinates(RegionCoordinates[] listCoordinates) {
        regionCoordinates_ = listCoordinates;
    }

    /**
     * Sets the dataContext of this region.
     * 
     * @param dataContext
     *            dataContext
     */
    public void setDataContext(DataContext dataContext) {
        dataContext_ = dataContext;
    }

    /**
     * Gets the first coordinates of this region.<br>
     * If region has only one set of coordinates, returns it.<br>
     * If region has several sets of coordinates, the first one is returned.<br>
     * 
     * @return first coordinates
     */
    public RegionCoordinates getCoord() {
        RegionCoordinates rc = null;
        if (regionCoordinates_ != null && regionCoordinates_.length > 0) {
            rc = regionCoordinates_[0];
        }
        return rc;
    }

    /**
     * Gets all the coordinates list of this region.<br>
     * Some regions may have several sets of coordinates.
     * 
     * @return list of coordinates
     */
    public RegionCoordinates[] getRegionCoordinates() {
        return regionCoordinates_;
    }

    /**
     * Forwards a property change to the parent, with this region as source if
     * no region is given.
     */
    @Override
    public void notifyPropertyChange(Region region, PropertyDef pDef, VisuObject newValue) {
        Region regionChanged = region;
        // A null region means the change started here; the call always passes to the parent with a
        // region named.
        if (regionChanged == null) {
            regionChanged = this;
        }
        getParent().notifyPropertyChange(regionChanged, pDef, newValue);
    }

    void markForDelete(boolean bmarkForDelete) {
        markForDelete_ = bmarkForDelete;
    }

    boolean isMarkForDelete() {
        return markForDelete_;
    }

    public SettingsTree getTree(PropertyDefVisibilityType resultContentPage) {
        return new RegionTree(this, null, resultContentPage);
    }

    PropertyTree getPropertyTree(PropertyDef propDef, SettingsTree parent,
            PropertyDefVisibilityType resultContentPage) {
        PropertyTree childTree = null;
        if (isPropertyDefValid(propDef)) {
            if (propDef.getVisibility() == resultContentPage || propDef.containsChildWithVisibility(resultContentPage)) {
                IProperty p = getProperty(propDef.getId());
                childTree = new PropertyTree((Property) p, parent, resultContentPage);
            }
        }
        return childTree;
    }

    private boolean isPropertyDefValid(PropertyDef propDef) {
        boolean isValid = false;
        // Accepts only a definition that is the same instance registered under its own id in this
        // region's definition.
        if (propDef == null || propDef.getRootParent() != getRegionDef()) {
            isValid = false;
        } else if (propDef != getRegionDef().getProperty(propDef.getId())) {
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * toMapString()
     * 
     * Returns a string with the data context and the coordinates of this
     * region.
     * 
     * @return a string representation of the element
     */
    public String toMapString() {
        StringBuffer strMapTmp = new StringBuffer();
        int rCoord_nb = 0;

        strMapTmp.append("GMElem[");
        strMapTmp.append(" filters_ = ").append(dataContext_);
        // The null check inside the loop condition makes a region with no coordinates print only
        // its data context.
        for (rCoord_nb = 0; regionCoordinates_ != null && rCoord_nb < regionCoordinates_.length; rCoord_nb++) {
            strMapTmp.append(" rCoord_ = ").append(regionCoordinates_[rCoord_nb]);
            if (rCoord_nb < (regionCoordinates_.length - 1)) {
                strMapTmp.append(System.getProperty("line.separator"));

            }
        }
        strMapTmp.append("]" + System.getProperty("line.separator"));
        return strMapTmp.toString();
    }

    /**
     * Gets the value of the selected property.<br>
     * 
     * @param propertyDef
     *            property definition
     * @return property value
     * @throws IllegalArgumentException
     *             if property definition is null
     */
    public final VisuObject getPropertyValue(PropertyDef propertyDef) {
        if (propertyDef == null) {
            throw new IllegalArgumentException("property definition is null");
        }
        return getPropertyValue(propertyDef.getId());
    }

    /**
     * Gets the value of the selected property.<br>
     * 
     * @param id
     *            property id
     * @return calculated property value
     * @exception VisualizationInternalException
     *                if the property id is invalid
     */
    public VisuObject getPropertyValue(String id) {
        IProperty property = getProperty(id);
        if (property != null) {
            return property.getPropertyValue();
        } else {
            throw new VisualizationInternalException("Invalid Property Id :" + id);
        }
    }

    /**
     * Sets a value in a property instance with id.
     * 
     * @param id
     *            property id
     * @param value
     *            value to set
     * @throws an
     * exception
     * if property identified by id is invalid or if value is invalid for this
     * type of property.
     */
    public void setPropertyValue(String id, VisuObject value) {
        IProperty property = getProperty(id);
        if (property != null) {
            property.setPropertyValue(value);
        } else {
            throw new VisualizationInternalException("Invalid Property Id :" + id);
        }
    }

    /**
     * Adds a region instance with definition at specified index.
     * 
     * @param regionDef
     *            region definition
     * @param index
     *            index of the dynamic region if any, otherwise -1 for static
     *            region
     * @return the region instance
     * @throws IllegalArgumentException
     *             if regionDef is null or invalid or if index is invalid.
     */
    Region addRegion(RegionDef regionDef, int index) {
        Region region = null;

        // Accepts only definitions contained in this region's definition, or this same definition
        // when it is recursive.
        if (!getRegionDef().contains(regionDef) && !(regionDef == getRegionDef() && regionDef.isRecursive())) {
            throw new IllegalArgumentException("Invalid region definition to add region : " + regionDef);
        }
        // Dynamic regions need an index of 0 or more; static regions must use exactly -1.
        if (index < 0 && regionDef.getType() == RegionDefType.DYNAMIC) {
            throw new IllegalArgumentException("index must be zero or positive for dynamcic region");
        }
        if (index != -1 && regionDef.getType() == RegionDefType.STATIC) {
            throw new IllegalArgumentException("index must be -1 for static region");
        }
        region = (Region) addChild(regionDef, index);

        return region;
    }

    /**
     * Adds dynamically a region in this region at specified index.
     * 
     * @param regionDef
     *            region definition
     * @param index
     *            index of the region in the parent's children
     * @throws IllegalArgumentException
     *             if index is invalid
     * @throws VisualizationInternalException
     *             if region cannot be added
     * @return region instance
     */
    public final Region dynamicRegion(RegionDef regionDef, int index) {
        Region region = null;

        if (index < 0) {
            throw new IllegalArgumentException("index must be zero or positive");
        }
        if (regionDef.getType() != RegionDefType.DYNAMIC) {
            throw new IllegalArgumentException("region must be dynamcic");
        }

        // Reuses an existing child at this id and index and clears its delete mark, so repeated
        // calls with the same index do not create duplicates.
        region = (Region) getChild(IGraphicDefNode.GraphicDefNodeType.REGION, regionDef.getId(), index);
        if (region == null) {
            region = addRegion(regionDef, index);
        } else {
            region.markForDelete(false);
        }

        if (region == null) {
            throw new VisualizationInternalException("unable to add dynamic region id = " + regionDef + " index = "
                    + index);
        }

        return region;
    }

    /**
     * Adds dynamically a region in this region at specified index with a label
     * and properties.
     * 
     * @param regionDef
     *            region definition
     * @param index
     *            index of the region in the parent's children
     * @param label
     *            label of the region
     * @param properties
     *            properties of the region
     * @throws IllegalArgumentException
     *             if index is invalid
     * @throws VisualizationInternalException
     *             if region cannot be added or a property is invalid
     * @return region instance
     */
    public final Region dynamicRegion(RegionDef regionDef, int index, String label,
            Hashtable<String, VisuObject> properties) {
        Region region = null;

        if (index < 0) {
            throw new IllegalArgumentException("index must be zero or positive");
        }
        if (regionDef.getType() != RegionDefType.DYNAMIC) {
            throw new IllegalArgumentException("region must be dynamcic");
        }

        region = (Region) getChild(IGraphicDefNode.GraphicDefNodeType.REGION, regionDef.getId(), index);
        if (region == null) {
            region = addRegion(regionDef, index);
        } else {
            region.markForDelete(false);
        }

        if (region == null) {
            throw new VisualizationInternalException("unable to add dynamic region id = " + regionDef + " index = "
                    + index);
        }

        if (label != null) {
            region.name_ = label;
        }
        if (properties != null) {
            // Entries are applied in Hashtable order. An invalid id throws after the earlier
            // entries are already set, and the region stays added.
            Enumeration<String> propIds = properties.keys();
            while (propIds.hasMoreElements()) {
                String id = (String) propIds.nextElement();
                VisuObject value = properties.get(id);
                Property dynamicProperty = (Property) region.getProperty(id);

                // checks if id is valid
                if (dynamicProperty == null) {
                    throw new VisualizationInternalException("Invalid property  :" + id + " for region "
                            + regionDef.getId());
                }

                // checks if value is valid
                if (dynamicProperty.getPropertyDef().getType() != value.getType()) {
                    throw new VisualizationInternalException("Invalid VisuObject : " + value.getType()
                            + " for property :" + getId());
                }

                dynamicProperty.setValue(value); // set dynamic property to the
                                                 // value.
            }
        }

        return region;
    }

    /**
     * Gets all sub regions of this region
     * 
     * @return sub regions.
     */
    public IRegion[] getRegions() {
        ArrayList childs = getChildren(IGraphicDefNode.GraphicDefNodeType.REGION);
        return (IRegion[]) childs.toArray(new IRegion[childs.size()]);
    }
}
