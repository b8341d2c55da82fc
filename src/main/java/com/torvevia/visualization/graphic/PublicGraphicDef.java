package com.torvevia.visualization.graphic;

import com.torvevia.visualization.DriverResourceDescription;
import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.ProviderDescription;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDriverResource;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDriverResourcesList;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLFeedRestriction;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLItemRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPublicGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStyle;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PublicGraphicDef extends GraphicDef {
    /** The pgid_. */
    private final String pgid_;

    /** The public name ids. */
    private final String publicNameIds_;

    /** The supports windowing. */
    private final boolean supportsWindowing_;

    /** The category id. */
    private final String categoryId_;

    /** The category display_. */
    private final String categoryIds_;

    /** The intention id. */
    private final String intentionId_;

    /** The intention display. */
    private final String intentionIds_;

    /** The use. */
    private final String useId_;

    /** The data sample uid_. */
    private final String dataSampleUid_;

    /** The feed resctrictions_. */
    private final HashMap<String, FeedRestriction> feedResctrictionsMap_;

    /** SettingsDefinition tag. */
    static final String SETTINGSDEFINITON_ELEMENT = "SettingsDefinition";

    /** Fields colorPaletteRegionId_. */
    private String colorPaletteRegionId_;

    /** Fields colorPalettePropertyId_. */
    private String colorPalettePropertyId_;

    /** Field rootDef_. */
    private RegionDef rootDef_;

    /** The localizator_. */
    private final Localizator localizator_;

    /** The legacyLocale_. */
    private final Locale legacyLocale_;

    /** Fields requiredDriverResources_. */
    private Collection<DriverResourceDescription> requiredDriverResources_;

    /**
     * @param xg
     *            an XMLgraphic structure
     * @param provider
     *            the provider who contains this graphic
     * @param xpg
     *            the actual XMLPublicGraphic structure
     * @param localizator
     *            for runtime lookups
     * @param legacyLocale
     *            for DomAPI lookups
     * @param xlibTemplate
     *            the library specific default template, or null
     * @param listStatesInTemplates
     *            the list of MultiStateContainer that are to be updated with the specific template defaults
     * @param outputTypes
     *            the compatible output types
     * @param xprvisible
     *            the visibility property forwarded to the regions
     */
    public PublicGraphicDef(XMLGraphic xg, ProviderDescription provider, XMLPublicGraphic xpg, Localizator localizator,
            Locale legacyLocale, XMLVisualizationLibrary xlibTemplate,
            Map<String, MultiStateContainer> listStatesInTemplates, int outputTypes, XMLProperty xprvisible) {
        // The child count is worked out before the superclass is built. It is the number of
        // regions plus the number of styles, and 0 styles are counted when the Styles element is
        // absent.
        super(xg, childrenCount(xg), provider, localizator, legacyLocale, outputTypes);
        localizator_ = localizator;
        legacyLocale_ = legacyLocale;
        publicNameIds_ = xpg.m_a_Name;
        setDescriptionIds(xpg.m_a_Description);
        categoryIds_ = xpg.m_a_Category;
        // The public id is the provider id and the XML id joined by "/". For example, provider
        // "p1" and id "bar" give "p1/bar". getGraphicId still returns the id of the underlying
        // graphic.
        pgid_ = provider.getId() + "/" + xpg.m_a_Id;
        supportsWindowing_ = xpg.m_a_SupportsWindowing;
        categoryId_ = xpg.m_a_CategoryId;
        intentionIds_ = xpg.m_a_Intention;
        intentionId_ = xpg.m_a_IntentionId;
        // When no Use is given in the XML, the use defaults to "Charts".
        useId_ = xpg.m_a_Use != null ? xpg.m_a_Use.toString() : "Charts";
        dataSampleUid_ = xpg.m_a_DataSampleUid;

        // Regions are added before styles, so getRegionRoot finds the first region declared in the
        // XML.
        Iterator<XMLRegion> iter = xg.getRegionList().iterator();
        while (iter.hasNext()) {
            RegionDef rd =
                new RegionDef(iter.next(), this, this, localizator, legacyLocale, xlibTemplate, listStatesInTemplates,
                    xprvisible);
            addChild(rd);
        }

        if (xg.m_Styles != null) {
            Iterator<XMLStyle> iter1 = xg.m_Styles.getStyleList().iterator();
            // we add all styles to this region
            while (iter1.hasNext()) {
                StyleDef sd =
                    new StyleDef(iter1.next(), this, this, localizator, legacyLocale, xlibTemplate, listStatesInTemplates);
                addChild(sd);
            }
        }

        // The public graphic may redefine/update properties on existing objects
        // We need to apply those redefinitions in order to create the property trees
        // For this, we use different algorithms for regions and properties, since those
        // nodes behave differently
        resolveRegionRefInRefNode(xpg.getRegionRefList().iterator(), getRegionRoot(), localizator, legacyLocale);
        // Property refs are resolved after region refs, so region overloads are already in place
        // when property overloads land on the root region's properties. Both searches start from
        // the root region only, and an unresolved RefId stops construction with an exception.
        resolvePropertyRefInRefNode(xpg.getPropertyRefList().iterator(), getRegionRoot(), localizator);

        /* Extracts the Feed these are list or null */
        List<XMLFeedRestriction> restrictionList = xpg.getFeedRestrictionList();
        // A null or empty restriction list leaves the map null rather than empty. The min and max
        // getters then report 0 and Integer.MAX_VALUE, and getRestrictedFeeds returns null.
        if ((restrictionList != null) && (restrictionList.size() > 0)) {
            feedResctrictionsMap_ = new HashMap<String, FeedRestriction>(restrictionList.size());
            for (XMLFeedRestriction xref : xpg.getFeedRestrictionList()) {
                FeedRestriction res = createFeedRestriction(xref);
                // Restrictions are keyed by feed id, so a later restriction for the same feed
                // replaces an earlier one.
                feedResctrictionsMap_.put(res.getId(), res);
            }
        } else {
            feedResctrictionsMap_ = null;
        }

        requiredDriverResources_ = extractRequiredResources(xg.m_RequiredDriverResources);
    }

    /** 
     *  Gets the required driver resources for the graphic.
     * 
     * @param requiredDriverResources the [required] DriverResources 
     * 
     * @return A list of all the [required] DriverResources
     */
    private static Collection<DriverResourceDescription> extractRequiredResources(XMLDriverResourcesList requiredDriverResources) {
        // A missing resource list becomes an immutable empty list, never null, so callers can
        // iterate the result without a null check.
        if (requiredDriverResources == null) {
            return Collections.emptyList();
        }
        Collection<DriverResourceDescription> descs =
            new ArrayList<DriverResourceDescription>(requiredDriverResources.getDriverResourceList().size());
        for (XMLDriverResource xmlDriverResource : requiredDriverResources.getDriverResourceList()) {
            descs.add(new DriverResourceDescription(xmlDriverResource));
        }
        return descs;
    }

    /**
     * Returns the number of children, including styles and regions, in case of a graphic.
     * 
     * @param xg
     *            the graphic to count
     * @return the number of children (sum of the number of regions and the number of styles)
     */
    private static int childrenCount(XMLGraphic xg) {
        // For example, 3 regions and no Styles element give 3, and 3 regions with 2 styles give 5.
        return xg.getRegionList().size() + (xg.m_Styles == null ? 0 : xg.m_Styles.getStyleList().size());
    }

    /**
     * Gets the color palette region id if available.
     * 
     * @return Field colorPaletteRegionId
     */
    public String getColorPaletteRegionId() {
        return colorPaletteRegionId_;
    }

    /**
     * Gets the color palette property id if available.
     * 
     * @return Field colorPalettePropertyId
     */
    public String getColorPalettePropertyId() {
        return colorPalettePropertyId_;
    }

    /**
     * Sets the Id's of the color palette property.
     * 
     * @param regionId
     *            Region Id
     * @param propertyId
     *            Property Id
     */
    void setColorPaletteId(String regionId, String propertyId) {
        colorPaletteRegionId_ = regionId;
        colorPalettePropertyId_ = propertyId;
    }

    /**
     * Instantiates a new public graphic def specifying compatible output types.
     * 
     * @param pgd
     *            basic public graphic, rendered in html (otherwise, pgd would be a swf public graphic)
     * @param outputTypes
     *            the compatible output types
     * @param pd
     *            the provider to change to
     */
    public PublicGraphicDef(PublicGraphicDef pgd, int outputTypes, ProviderDescription pd) {
        // Every field except the output types and provider is shared with pgd, not copied. This
        // includes the feed restriction map and the driver resource collection, so both instances
        // see the same objects.
        super(pgd, outputTypes, pd);

        pgid_ = pgd.pgid_;
        supportsWindowing_ = pgd.supportsWindowing_;

        categoryId_ = pgd.categoryId_;

        categoryIds_ = pgd.categoryIds_;
        intentionIds_ = pgd.intentionIds_;
        intentionId_ = pgd.intentionId_;

        dataSampleUid_ = pgd.dataSampleUid_;
        feedResctrictionsMap_ = pgd.feedResctrictionsMap_;
        colorPaletteRegionId_ = pgd.colorPaletteRegionId_;
        colorPalettePropertyId_ = pgd.colorPalettePropertyId_;
        localizator_ = pgd.localizator_;
        legacyLocale_ = pgd.legacyLocale_;

        publicNameIds_ = pgd.publicNameIds_;
        requiredDriverResources_ = pgd.requiredDriverResources_;
        useId_ = pgd.useId_;
    }

    /**
     * Instanciate a PublicGraphicDef, its trees with the newLegacyLocale
     * 
     * @param pgd
     *            , the original PublicGraphic
     * @param newLegacyLocale
     *            , the legacyLocale to use
     * @param newProvider
     *            , the new ProviderDescription of the new instance of PublicGraphicDef
     */
    public PublicGraphicDef(PublicGraphicDef pgd, Locale newLegacyLocale, ProviderDescription newProvider) {
        // All fields are shared with pgd except the legacy locale. Only the deprecated locale-less
        // getters, such as getName() and getCategory(), return different text from the original.
        super(pgd, newLegacyLocale, newProvider);

        pgid_ = pgd.pgid_;
        supportsWindowing_ = pgd.supportsWindowing_;
        categoryId_ = pgd.categoryId_;
        categoryIds_ = pgd.categoryIds_;
        intentionId_ = pgd.intentionId_;
        intentionIds_ = pgd.intentionIds_;
        dataSampleUid_ = pgd.dataSampleUid_;
        feedResctrictionsMap_ = pgd.feedResctrictionsMap_;
        colorPaletteRegionId_ = pgd.colorPaletteRegionId_;
        colorPalettePropertyId_ = pgd.colorPalettePropertyId_;
        localizator_ = pgd.localizator_;

        publicNameIds_ = pgd.publicNameIds_;
        requiredDriverResources_ = pgd.requiredDriverResources_;
        useId_ = pgd.useId_;
        // initialize the new legacy locale
        legacyLocale_ = newLegacyLocale;
    }

    /*
     * ----------------------------------------------------------------- ---------------------- Public methods ---------------------
     * -----------------------------------------------------------------
     */

    /**
     * Writes the given public graphic def : Its and its children settings.
     * 
     * @param os
     *            output stream
     * @throws XmlException
     *             if an error occurred while writting the xml file.
     */
    public void write(OutputStream os) throws XmlException {
        // The document is written as UTF-8. Only the graphic delegate is written, wrapped in a
        // single SettingsDefinition element. The stream is left open for the caller to close.
        XmlWriter xw = new XmlWriter(os, Charset.forName("UTF-8"));
        xw.startDocument();
        xw.declareNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        XMLGraphic xmlGraphic = getXMLDelegate();
        xw.startElement(SETTINGSDEFINITON_ELEMENT);
        xmlGraphic.marshall2(xw);
        xw.endElement(SETTINGSDEFINITON_ELEMENT);
        xw.endDocument();
    }

    /**
     * This method returns the delegate of this class. This delegate contains all the properties of this instance.
     */
    @Override
    public XMLGraphic getXMLDelegate() {
        // The delegate holds the public id and the name in the legacy locale, followed by the
        // regions. Styles are not added to it.
        XMLGraphic xmlGraphic = new XMLGraphic();
        xmlGraphic.m_a_Id = getId();
        xmlGraphic.m_a_Name = getName();

        for (RegionDef rd : getRegionsList()) {
            xmlGraphic.addInRegionList(rd.getXMLDelegate());
        }

        return xmlGraphic;
    }

    /**
     * Retrieves the root resion of the graphic definition.
     * 
     * @return the Region root
     */
    public RegionDef getRegionRoot() {
        // The cached root is returned without being checked again, so children added after the
        // first call never change the result.
        if (rootDef_ != null) {
            return rootDef_;
        }
        Iterator<IGraphicDefNode> childrenList = getChildrenList().iterator();
        // The root is the first REGION child in child order, which is the order regions were added
        // in the constructor. Styles are skipped, and the result is cached in rootDef_. If there
        // is no region, null is returned and the search runs again on the next call.
        while (rootDef_ == null && childrenList.hasNext()) {
            IGraphicDefNode next = childrenList.next();
            if (next.getNodeType() == IGraphicDefNode.GraphicDefNodeType.REGION) {
                rootDef_ = (RegionDef) next;
            }
        }
        return rootDef_;
    }

    /**
     * Resolves the nested refRegion in the Region reference.
     * 
     * @param iterRefs
     *            iterator over the regionRef
     * @param rd
     *            the RegionDef in which we find the base refRegion
     * @param loc
     *            the localizator
     * @param legacyLocale
     *            the legacyLocale
     */
    private void resolveRegionRefInRefNode(Iterator<XMLRegionRef> iterRefs, RegionDef rd, Localizator loc, Locale legacyLocale) {
        // locate the region has RefId in the same RegionDef as the refRegion
        List<RegionDef> listRegion = rd.getRegionsList();

        while (iterRefs.hasNext()) {
            XMLRegionRef xref2 = iterRefs.next();
            // Region refs are matched by basic id among the direct child regions of rd only, not
            // deeper in the tree.
            RegionDef rdef = (RegionDef) getBaseDef(xref2.m_a_RefId, listRegion);
            if (rdef == null) {
                throw new VisualizationInternalException("Region RefId not resolved : " + xref2.m_a_RefId);
            }
            readRegionRef(xref2, rdef, loc, legacyLocale);
        }
    }

    /**
     * Resolves the nested refProperty in the Property reference.
     * 
     * @param iterProps
     *            iterator over the propertyRef
     * @param brpd
     *            the RegionDef in which we find the base refProperty
     * @param loc
     *            the localizator
     */
    private void resolvePropertyRefInRefNode(Iterator<XMLPropertyRef> iterProps, BaseRegionPropertyDef brpd, Localizator loc) {
        // locate the property has RefId in the same PropertyDef as the refProperty
        List<PropertyDef> listProps = brpd.getPropertiesList();

        while (iterProps.hasNext()) {
            XMLPropertyRef xpref = iterProps.next();

            PropertyDef pdef = null;
            // A RefId without "/" is matched by basic id against the direct properties of this
            // node only; a RefId with "/" is treated as a path and handed to searchNode. For
            // example, "color" is looked up among the immediate children, while "legend/color"
            // goes to searchNode.
            if (xpref.m_a_RefId.indexOf("/") < 0) {
                pdef = (PropertyDef) getBaseDef(xpref.m_a_RefId, listProps);
            } else {
                pdef =
                    (PropertyDef) searchNode(xpref.m_a_RefId, listProps, IGraphicDefNode.GraphicDefNodeType.PROPERTY);
            }

            if (pdef == null) {
                throw NodesErrorsHelper.newUnknownPropertyException(xpref.m_a_RefId, brpd.getId());
            }
            readPropertyRef(pdef, xpref, loc);
        }
    }

    /**
     * Resolves the nested refProperty in the item reference.
     * 
     * @param pstate
     *            the node to overLoad
     * @param iterProps
     *            iterator over the propertyRef
     * @param parentProp
     *            the PropertyDef in which we find the base refProperty
     * @param loc
     *            the localizator
     */
    private void resolvePropertyRefInItemRefNode(
            PropertyState pstate,
            Iterator<XMLPropertyRef> iterProps,
            PropertyDef parentProp,
            Localizator loc) {
        // locate the property has RefId in the same PropertyDef as the refProperty
        List<PropertyDef> listProps = parentProp.getPropertiesList();

        while (iterProps.hasNext()) {
            XMLPropertyRef xpref = iterProps.next();

            // Inside an item ref, property RefIds are matched only by basic id among the parent
            // property's direct children. A path with "/" is not searched here.
            PropertyDef pdef = (PropertyDef) getBaseDef(xpref.m_a_RefId, listProps);

            if (pdef == null) {
                throw NodesErrorsHelper.newUnknownPropertyException(xpref.m_a_RefId, parentProp.getId());
            }
            readPropertyRef(pdef, xpref, loc);
        }
    }

    /**
     * Resolves the nested refItem in the item reference.
     * 
     * @param items
     *            iterator over the itemset
     * @param pdef
     *            the PropertyDef in which we find the base refItem
     * @param loc
     *            the localizator
     */
    private void resolveItemRefInRefNode(List<XMLItemRef> items, PropertyDef pdef, Localizator loc) {
        if (items.size() == 0) {
            // no items, so we don't need to do anything
            return;
        }
        // This must happen before any state is looked up or overloaded, so the states being
        // changed belong to this property's own list. An empty item list returns early, so the
        // list is not duplicated when nothing would change.
        pdef.duplicateStateListIfNeeded();
        // locate the property has RefId in the same PropertyDef as the refProperty
        Iterator<XMLItemRef> iterItems = items.iterator();

        while (iterItems.hasNext()) {
            XMLItemRef xiref = iterItems.next();
            // The state is searched in the full state list, after the duplication step above.
            PropertyState pstate = getState(xiref.m_a_RefId, pdef.getFullStateList().iterator());

            if (pstate == null) {
                throw NodesErrorsHelper.newUnknownPropertyStateException(
                        xiref.m_a_RefId,
                        pdef.getId(),
                        pdef.getParent().getId());
            }
            readItemRef(pstate, xiref, pdef, loc);
        }
        // This runs once, after all item overloads, so the parameters are worked out from the
        // final state list rather than after each item.
        pdef.updateStateParameters();
    }

    /**
     * Retrieves the state by its id.
     * 
     * @param id
     *            the state id
     * @param iterState
     *            iterates in the gallery associated to the State
     * @return the state sought
     */
    private static PropertyState getState(String id, Iterator<PropertyState> iterState) {
        while (iterState.hasNext()) {
            PropertyState ps = iterState.next();
            // The first state whose id matches is returned, so if ids repeat, later states are
            // never found.
            if (ps.getId().equals(id)) {
                return ps;
            }
        }
        return null;
    }

    /**
     * Calls the overLoad method with the region located by refId.
     * 
     * @param xref
     *            element refRegion
     * @param rdef
     *            Region used in the overLoad
     * @param loc
     *            the Localizator
     * @param legacyLocale
     *            the legacyLocale
     */
    private void readRegionRef(XMLRegionRef xref, RegionDef rdef, Localizator loc, Locale legacyLocale) {
        // The overload is applied to the region itself first, then nested region refs and property
        // refs are resolved against this region. Actions are computed last, from the temporary XML
        // actions that the overload collected.
        rdef.overLoad(xref);
        resolveRegionRefInRefNode(xref.getRegionRefList().iterator(), rdef, loc, legacyLocale);
        resolvePropertyRefInRefNode(xref.getPropertyRefList().iterator(), rdef, loc);
        rdef.computeActions(rdef.getTempXmlActions(), loc, legacyLocale);
    }

    /**
     * Calls the overLoad method with the property located by refId.
     * 
     * @param pdef
     *            Property used in the overLoad
     * @param xmlPref
     *            the element to overload with
     * @param loc
     *            the Localizator
     */
    private void readPropertyRef(PropertyDef pdef, XMLPropertyRef xmlPref, Localizator loc) {
        pdef.overLoad(xmlPref);
        // Only BOOL, STATE and COLORPALETTE properties have nested property refs resolved. Nested
        // refs under any other type are ignored, and no error is raised for them.
        if ((pdef.getType() == VisuObjectType.BOOL) || (pdef.getType() == VisuObjectType.STATE)
                || (pdef.getType() == VisuObjectType.COLORPALETTE)) {
            resolvePropertyRefInRefNode(xmlPref.getPropertyRefList().iterator(), pdef, loc);
        }
        // Item refs are read only for STATE properties, and only after the nested property refs
        // have been applied.
        if (pdef.getType() == VisuObjectType.STATE) {
            resolveItemRefInRefNode(xmlPref.getItemRefList(), pdef, loc);
        }
    }

    /**
     * Calls the overLoad method with the ItemRef located by refId.
     * 
     * @param pstate
     *            the node to overLoad
     * @param xmlIref
     *            the element to overload with
     * @param pdef
     *            this is the category node in which to find the property refs
     * @param loc
     *            the Localizator
     */
    private void readItemRef(PropertyState pstate, XMLItemRef xmlIref, PropertyDef pdef, Localizator loc) {
        pstate.overLoad(xmlIref);
        resolvePropertyRefInItemRefNode(pstate, xmlIref.getPropertyRefList().iterator(), pdef, loc);
        // A state that is not a node is removed from every property listed for its id, so those
        // properties no longer offer it once the overload is done.
        if (!pstate.isNode()) {
            // remove the removed Properties From PropertyList
            List<PropertyDef> propDefs = pdef.getPropertiesList(pstate.getId());
            for (PropertyDef pdefcur : propDefs) {
                pdefcur.removeState(pstate.getId());
            }
        }
    }

    /**
     * Retrieve the BaseRegionProperty based on the basic.
     * 
     * @param id
     *            the Id to retrieve
     * @param children
     *            list of BaseRegionProperty where to look for the Id
     * @return the BaseRegionProperty to get
     */
    private BaseRegionPropertyDef getBaseDef(String id, List<? extends BaseRegionPropertyDef> children) {
        for (BaseRegionPropertyDef brpr : children) {
            // Matching is on the basic id and stops at the first match, so the declaration order
            // of the children decides which one wins when ids repeat.
            if (brpr.getBasicId().equals(id)) {
                return brpr;
            }
        }
        return null;
    }

    /**
     * Creates a Feed restriction.
     * 
     * @param xref
     *            XMLreferences of the object
     * @return FeedRestriction
     */
    private FeedRestriction createFeedRestriction(XMLFeedRestriction xref) {
        FeedRestriction fr = new FeedRestriction(xref.m_a_FeedDefId, xref.m_a_min, xref.m_a_max);
        // The provider checks the restriction against this graphic's feed id. The error message
        // uses pgid_, which is already set because the constructor assigns it before building
        // restrictions.
        if (!getProviderDescription().isValidFeedRestriction(getFeedId(), fr.getId(), fr.getMin(), fr.getMax())) {
            throw new VisualizationInternalException("Invalid FeedRestriction:" + fr.getId() + " for PublicGraphic:" + pgid_);
        }
        return fr;
    }

    /** {@inheritDoc} */
    @Override
    public String getId() {
        return pgid_;
    }

    /**
     * Gets localized public name.
     * 
     * @deprecated
     * @return the localized name
     */
    @Deprecated
    @Override
    public String getName() {
        // This uses the legacy locale fixed at construction, or the one given to the locale copy
        // constructor.
        return getName(legacyLocale_);
    }

    /** {@inheritDoc} */
    @Override
    public String getName(Locale locale) {
        // The stored value is a resource id, which the localizator resolves for the requested
        // locale.
        return localizator_.getValue(publicNameIds_, locale);
    }

    /**
     * @return the graphic's Id
     */
    public String getGraphicId() {
        // This is the id of the underlying graphic, unlike getId, which returns the
        // provider-qualified public id.
        return super.getId();
    }

    /**
     * @deprecated
     * @return the graphic's name
     */
    @Deprecated
    public String getGraphicName() {
        return super.getName();
    }

    /**
     * Indicates whether the PublicGraphic supports Windowing.
     * 
     * @return boolean
     */
    public boolean supportsWindowing() {
        return supportsWindowing_;
    }

    /**
     * Returns the localized category.
     * 
     * @return the category
     * @deprecated
     */
    @Deprecated
    public String getCategory() {
        return getCategory(legacyLocale_);
    }

    /**
     * Returns the localized category.
     * 
     * @param locale
     *            , the Locale to use
     * @return the category
     */
    public String getCategory(Locale locale) {
        return localizator_.getValue(categoryIds_, locale);
    }

    /**
     * Returns the category id.
     * 
     * @return the category Id
     */
    public String getCategoryId() {
        return categoryId_;
    }

    /**
     * Returns the localized intention.
     * 
     * @param locale
     *            the local to use
     * 
     * @return the Intention
     */
    public String getIntention(Locale locale) {
        return localizator_.getValue(intentionIds_, locale);
    }

    /**
     * Returns the data intention id.
     * 
     * @return the intention Id
     */
    public String getIntentionId() {
        return intentionId_;
    }

    /**
     * Returns the use, "Charts" when none is defined.
     * 
     * @return the Use
     */
    public String getUseId() {
        return useId_;
    }

    /**
     * Returns the data samples associated with this visualisation.
     * 
     * @return the uid of the associted data samples
     */
    public String getDataSampleUid() {
        return dataSampleUid_;
    }

    /**
     * Return the GraphicDef associated with this PublicGraphicDef.
     * 
     * @deprecated
     * @return the GraphicDef.
     */
    @Deprecated
    public GraphicDef getGraphicDef() {
        // This instance is itself the GraphicDef, so no separate object is returned.
        return this;
    }

    /**
     * Get the maximum restriction of the FeedId.
     * 
     * @param feedId
     *            the Id of the required Feed
     * @return the maximum number of entries in the feed
     */
    public int getMaxRestrictionCount(String feedId) {
        // Without restrictions, every feed allows any number of entries, up to Integer.MAX_VALUE.
        if (feedResctrictionsMap_ == null) {
            return Integer.MAX_VALUE;
        }

        int result = Integer.MAX_VALUE;
        // A feed with no restriction entry also gets Integer.MAX_VALUE.
        if (feedResctrictionsMap_.containsKey(feedId)) {
            FeedRestriction fr = feedResctrictionsMap_.get(feedId);
            result = fr.getMax();
        }
        return result;
    }

    /**
     * Get the minimum restriction of the FeedId.
     * 
     * @param feedId
     *            the Id of the required Feed
     * @return the minimum number of entries in the feed
     */
    public int getMinRestrictionCount(String feedId) {
        // Without restrictions, the minimum for every feed is 0.
        if (feedResctrictionsMap_ == null) {
            return 0;
        }

        int result = 0;
        if (feedResctrictionsMap_.containsKey(feedId)) {
            FeedRestriction fr = feedResctrictionsMap_.get(feedId);
            result = fr.getMin();
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public SettingsTree getTree(PropertyFilter filter) {
        GraphicTree tree = new GraphicTree(this, filter);
        return tree;
    }

    /**
     * @return The Feed Restriction
     */
    public Collection<String> getRestrictedFeeds() {
        if (feedResctrictionsMap_ == null) {
            return null;
        }

        // The view is read-only, but it follows the shared map. It holds each feed id once.
        return Collections.unmodifiableCollection(feedResctrictionsMap_.keySet());
    }

    /**
     * Gets the [required] driver resources for the graphic.
     * 
     * @return the [required] DriverResources
     */
    public Collection<DriverResourceDescription> getRequiredDriverResources() {
        // The collection is returned as stored and is shared with any copies made by the copy
        // constructors.
        return requiredDriverResources_;
    }
}
