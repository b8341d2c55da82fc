package com.torvevia.visualization.graphic;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLScopeType;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStyle;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Style definitions node.
 */
public class StyleDef extends GraphicDefNode
{
    /**
     * Field.
     */
    public static final int MEASURE_VALUES = 0;
    /**
     * Field.
     */
    public static final int DIMENSION_LABELS = 1;
    /**
     * Field.
     */
    public static final int DATA_CONTEXT = 2;

    /**
     * Field.
     */
    public static final String MEASURE_VALUES_ID = "MeasureValues";
    /**
     * Field.
     */
    public static final String DIMENSION_LABELS_ID = "DimensionLabels";
    /**
     * Field.
     */
    public static final String DATA_CONTEXT_ID = "DataContext";

    /**
     * Holds the raw scope value: 0, 1 or 2, matching MEASURE_VALUES, DIMENSION_LABELS and
     * DATA_CONTEXT.
     */
    private int scope_;

    /**
     * Constructor.
     * @param id String
     * @param name String
     * @param description String
     * @param parent GraphicDefNode
     * @param rootParent The root
     * @param childrenCount int
     * @param localizator Localizator
     * @param legacyLocale Locale
     * @param nodeType GraphicDefNodeType
     */
    StyleDef(final String id, final String name, final String description,
            final GraphicDefNode parent, final GraphicDefNode rootParent, final int childrenCount,
            final Localizator localizator, final Locale legacyLocale,
            final IGraphicDefNode.GraphicDefNodeType nodeType)
    {
        super(id, name, description, parent, rootParent, nodeType, childrenCount, localizator,
                legacyLocale);
    }

    /**
     * Constructor from an XML delegate.
     * @param xs XMLStyle
     * @param parent GraphicDefNode
     * @param rootParent GraphicDefNode
     * @param loc Localizator
     * @param legacyLocale Locale
     * @param xlibtemplate XMLVisualizationLibrary
     * @param listStatesInTemplates Map
     */
    StyleDef(final XMLStyle xs, final GraphicDefNode parent, final GraphicDefNode rootParent,
            final Localizator loc, final Locale legacyLocale,
            final XMLVisualizationLibrary xlibtemplate,
            final Map<String, MultiStateContainer> listStatesInTemplates)
    {
        // The id, name and description are all derived from the scope, so a style is identified by
        // its scope alone.
        this(scopeId(xs.m_a_Scope), scopeName(xs.m_a_Scope), scopeDesc(xs.m_a_Scope), parent,
                rootParent, childrenCount(xs), loc, legacyLocale,
                IGraphicDefNode.GraphicDefNodeType.STYLE);
        // Set after this() runs, because the delegated constructor does not store the scope.
        scope_ = xs.m_a_Scope.value();

        for (int i = 0;i<xs.getPropertyList().size();i++)
        {
            XMLProperty property = (XMLProperty)xs.getPropertyList().get(i);
            // 'this' is used instead of 'rootParent' because the property node's parent is
            // the style and NOT the styles node.
            // in the context of StyleDef, it is not possible to have sub-style.
            RegionDef.computeProperty(this, property, this, null, loc, legacyLocale, xlibtemplate,
                    null, null, getPublicGraphicDef(), null, null);
        }
    }

    /**
     * This count is given to the superclass before the properties are computed below, so it must
     * match the number of properties added.
     */
    private static int childrenCount(final XMLStyle xs)
    {
        // every property of a style is only defined once so no virtual property here
        return xs.getPropertyList().size();
    }

    /**
     * Copy constructor.
     * @param sd StyleDef
     * @param newLegacyLocale Locale
     * @param newParent GraphicDefNode
     * @param newRootParent GraphicDefNode
     */
    StyleDef(final StyleDef sd, final Locale newLegacyLocale, final GraphicDefNode newParent,
            final GraphicDefNode newRootParent)
    {
        super(sd, newLegacyLocale, newParent, newRootParent);
        scope_ = sd.scope_;
    }

    private static String scopeId(final XMLScopeType scope)
    {
        String ret = null;
        // Any scope value other than 0, 1 or 2 leaves the id null.
        switch (scope.value())
        {
            case 0:
                ret = MEASURE_VALUES_ID;
                break;
            case 1:
                ret = DIMENSION_LABELS_ID;
                break;
            case 2:
                ret = DATA_CONTEXT_ID;
                break;
            default:
                break;
        }
        return ret;
    }

    private static String scopeName(final XMLScopeType scope)
    {
        // An unknown scope yields "ids_Scopenull", because string concatenation turns a null into
        // "null".
        return "ids_Scope"+scopeId(scope);
    }

    private static String scopeDesc(final XMLScopeType scope)
    {
        return scopeName(scope)+"_desc";
    }

    /**
     * Getter.
     * @return the scope type
     * @see com.torvevia.visualization.graphic.StyleDef#getScopeType()
     */
    public int getScopeType()
    {
        return scope_;
    }

    /**
     * Getter.
     * @return the style properties
     * @see com.torvevia.visualization.graphic.StyleDef#getProperties()
     */
    @SuppressWarnings("unchecked")
    public List<PropertyDef> getProperties()
    {
        return (List<PropertyDef>)getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
    }

    /**
     * @return true if this defined properties
     */
    public boolean hasProperties()
    {
        return hasChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
    }


    /**
     * Getter.
     * @param key as String
     * @return a Property Definition
     * @see com.torvevia.visualization.graphic.StyleDef#getProperty(String)
     */
    public PropertyDef getProperty(final String key)
    {
        PropertyDef result = (PropertyDef)getNode(key, IGraphicDefNode.GraphicDefNodeType.PROPERTY);
        return result;
    }

    /**
     * Getter.
     * @return the delegate
     * @see com.torvevia.visualization.graphic.IGraphicDefNode#getXMLDelegate()
     */
    public Object getXMLDelegate()
    {
        XMLStyle xmlStyle = new XMLStyle();
        xmlStyle.m_a_Scope = new XMLScopeType(getScopeType());
        for (IGraphicDefNode gdn : getChildrenList())
        {
            // Only property children are serialized; other child types are left out of the XML.
            if(gdn instanceof PropertyDef)
            {
                PropertyDef pd = (PropertyDef)gdn;
                // properties not available in this version of the style are skipped
                if(pd.getVisibility()!=PropertyDefVisibilityType.NOTAVAILABLE)
                {
                    xmlStyle.addInPropertyList(pd.getXMLDelegate());
                }
            }
        }
        return xmlStyle;
    }

    /**
     * {@inheritDoc}
     * @see IGraphicDefNode#getTree(PropertyFilter)
     */
    public SettingsTree getTree(final PropertyFilter filter)
    {
        // Styles have no settings tree, so callers receive null for any filter.
        return null;
    }
}
