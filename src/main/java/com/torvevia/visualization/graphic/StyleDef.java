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
 * GraphicDefNode which character is representing either {@code <Dimension labels>}, {@code <Measure values>}, or {@code <Data context>}. 
 * Its children are {@link PropertyDef} nodes.
 */
public class StyleDef extends GraphicDefNode
{
    /**
     * Scope of the measure values.
     */
    public static final int      MEASURE_VALUES = 0;

    /**
     * Scope of the dimension labels.
     */
    public static final int      DIMENSION_LABELS    = 1;

    /**
     * Scope of the data context.
     */
    public static final int      DATA_CONTEXT   = 2;

    public static final String MEASURE_VALUES_ID    = "MeasureValues";
    
    public static final String DIMENSION_LABELS_ID  = "DimensionLabels";
    
    public static final String DATA_CONTEXT_ID      = "DataContext";

    /*
     * int representing the scope.
     */
    private int scope_;
 
    StyleDef(String id, String name, String description, GraphicDefNode parent, GraphicDefNode rootParent, int childrenCount, Localizator localizator, Locale legacyLocale, GraphicDefNodeType nodeType)
    {
        super(id, name, description, parent, rootParent, nodeType, childrenCount, localizator, legacyLocale);
    }

    /**
     * Constructor for a StyleDef.
     * 
     * @param xs
     * @param parent
     * @param rootParent
     * @param loc
     * @param legacyLocale
     * @param xlibtemplate
     * @param listStatesInTemplates
     */
    StyleDef(XMLStyle xs, GraphicDefNode parent, GraphicDefNode rootParent, Localizator loc, Locale legacyLocale, XMLVisualizationLibrary xlibtemplate, Map<String, MultiStateContainer> listStatesInTemplates)
    {
        // Id, name and description are given thanks to the fact that StyleDef representing either <Measure values> <Dimension labels> or <Data context>
        this(
             scopeId(xs.m_a_Scope),
             scopeName(xs.m_a_Scope),
             scopeDesc(xs.m_a_Scope),
             parent,
             rootParent,
             childrenCount(xs),
             loc,
             legacyLocale,
             GraphicDefNode.GraphicDefNodeType.STYLE);
        // The scope is read from the XML a second time, because the delegated constructor does not
        // set it.
        scope_ = xs.m_a_Scope.value();

        for (int i = 0; i < xs.getPropertyList().size(); i++)
        {
            XMLProperty property = xs.getPropertyList().get(i);
            RegionDef.computeProperty(this, property, (GraphicDefNode) this, null, loc, legacyLocale, xlibtemplate, null, null, getPublicGraphicDef(), null, null);
        }
    }

    private static int childrenCount(XMLStyle xs)
    {
        return xs.getPropertyList().size();
    }

    /**
     * Copy Constructor
     * @param sd
     * @param newParent
     * @param newRootParent
     */
    StyleDef(StyleDef sd, Locale newLegacyLocale, GraphicDefNode newParent, GraphicDefNode newRootParent)
    {
        super(sd, newLegacyLocale, newParent, newRootParent);
        scope_ = sd.scope_;
    }
    
    /**
     * Returns null for a scope value other than 0, 1 or 2, so scopeName would then give
     * "ids_Scopenull".
     */
    private static String scopeId(XMLScopeType scope)
    {
        String ret = null;
        switch (scope.value())
        {
        case MEASURE_VALUES:
            ret = MEASURE_VALUES_ID;
            break;
        case DIMENSION_LABELS:
            ret = DIMENSION_LABELS_ID;
            break;
        case DATA_CONTEXT:
            ret = DATA_CONTEXT_ID;
            break;
        }
        return ret;
    }

    private static String scopeName(XMLScopeType scope)
    {
        // Example: the measure values scope gives the name "ids_ScopeMeasureValues" and the
        // description "ids_ScopeMeasureValues_desc".
        return "ids_Scope" + scopeId(scope);
    }

    private static String scopeDesc(XMLScopeType scope)
    {
        return scopeName(scope) + "_desc";
    }

    /**
     * @return the scope of the style
     */
    public int getScopeType()
    {
        return scope_;
    }

    /**
     * @return List<PropertyDef> : the List of properties of a StyleDef.
     */
    public List<PropertyDef> getProperties()
    {
        return (List<PropertyDef>) getChildren(GraphicDefNodeType.PROPERTY);
    }

    /**
     * Reply if a style has children
     */
    public boolean hasProperties()
    {
        return hasChildren(GraphicDefNodeType.PROPERTY);
    }

    /**
     * @param key
     * @return the property having the given id
     */
    public PropertyDef getProperty(String key)
    {
        PropertyDef result = (PropertyDef) getNode(key, GraphicDefNodeType.PROPERTY);

        return result;
    }

    /**
     * @return Object
     */
    @Override
    public Object getXMLDelegate()
    {
        XMLStyle xmlStyle = new XMLStyle();

        // Set scope
        xmlStyle.m_a_Scope = new XMLScopeType(getScopeType());

        // Set children
        for (IGraphicDefNode gdn : getChildrenList())
        {
            if (gdn instanceof PropertyDef)
            {
                PropertyDef pd = (PropertyDef) gdn;
                // Check visibility: only the visible
                if (pd.getVisibility() != PropertyDefVisibilityType.NOTAVAILABLE)
                {
                    xmlStyle.addInPropertyList(pd.getXMLDelegate());
                }
            }
        }

        return xmlStyle;
    }

    @Override
    public SettingsTree getTree(PropertyFilter filter)
    {
        // Styles produce no settings tree.
        return null;
    }
}
