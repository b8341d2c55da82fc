package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLSupportAction;

import java.util.Locale;

/**
 * Class defining ActionType
 * 
 * 
 */
public class ActionTypeDef extends BaseRegionPropertyDef
{
    /**
     * Constructor
     * 
     * @param action
     *            The corresponding external action
     * @param parent
     *            The parent
     * @param rootParent
     *            The root-parent
     * @param loc
     *            the Localizator from which to get the Strings
     * @param legacyLocale
     *            specifies the locale used to get Strings if no localizator is
     *            given.
     */
    ActionTypeDef(ExternalAction action, GraphicDefNode parent, GraphicDefNode rootParent,
            Localizator loc, Locale legacyLocale)
    {
        // The child count comes from the size of the template's property list, so a null template
        // fails here before computeProperties can run its own null check.
        super(action.getId(), action.getNameIds(), action.getDescriptionIds(), parent, rootParent, loc, legacyLocale,
                IGraphicDefNode.GraphicDefNodeType.ACTION, action.getPropertyTemplate().getPropertyList().size());

        categ_ = action.getCategory();
        action_ = action;

        computeProperties(action.getPropertyTemplate(), parent, loc, legacyLocale);

    }

    // -------------------------------------------------
    private void computeProperties(XMLPropertyTemplate ptyTpl, GraphicDefNode parent, Localizator localizator,
            Locale legacyLocale)
    {
        if (ptyTpl == null)
        {
            return;
        }

        // Add global properties
        for (XMLProperty xmlpty : ptyTpl.getPropertyList())
        {
            // The definition is both parent and root of its properties, and they get an empty
            // prefix, so property ids are not qualified by any region.
            addChild(new PropertyDef(this, this, xmlpty, localizator, legacyLocale, "", null));
        }
    }

    /**
     * 
     * @return true if any
     * @see IGraphicDefNode#hasProperties()
     */
    @Override
    public boolean hasProperties()
    {
        return hasChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
    }

    /**
     * Gets the Properties starting with the name
     * 
     * @param key
     *            The key
     * @return The property with that key
     */
    @Override
    public PropertyDef getProperty(String key)
    {
        PropertyDef result = (PropertyDef) getNode(key, IGraphicDefNode.GraphicDefNodeType.PROPERTY);

        return result;
    }

    /**
     * Gets the XML equivalent
     * 
     * @return The XML Delegate
     */
    public Object getXMLDelegate()
    {
        XMLSupportAction xmlSAction = new XMLSupportAction();
        // Only the category is written; the id and properties are not part of this delegate.
        xmlSAction.m_a_ActionCategory = categ_.getXMLActionCategory();

        return xmlSAction;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.graphic.IGraphicNode#getTree(com.torvevia.visualization.graphic.PropertyFilter)
     */

    public SettingsTree getTree(PropertyFilter filter)
    {
        return null;
    }

    /**
     * Gets the type of action
     * 
     * @return The type of action
     */
    public ActionCategory getTypeId()
    {
        return categ_;
    }

    /**
     * Gets the engine associated with this ActionTypeDef
     * 
     * @return A string containing the engine's id
     */
    public String getActionEngineId()
    {
        // Resolved on each call from the external action, so it follows whatever engine the action
        // holds at that time.
        return action_.getActionEngine().getUID();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        String ret = "ActionTypeDef [toString()=" + super.toString() + "]";
        // getProperties builds a new array on each use, so this loop copies the list twice per
        // step.
        for (int i = 0; i < getProperties().length; i++)
        {
            ret += getProperties()[i].toString();
        }
        return ret;
    }

    /**
     * Gets the corresponding external action
     * 
     * @return The action
     */
    public ExternalAction getAction()
    {
        return action_;
    }

    /**
     * Gets the category
     * 
     * @return The action category
     */
    public ActionCategory getCategory()
    {
        return categ_;
    }

    /**
     * Creates an ActionType from this definition
     * 
     * @param gi
     *            The instance
     * @return The ActionType
     */
    public ActionType createActionType(GraphicInstance gi)
    {
        // The instance's graphic must be a Graphic, or the cast fails.
        ActionType actionType = new ActionType(this, (Graphic) gi.getGraphic());
        return actionType;
    }

    private ActionCategory categ_;
    private ExternalAction action_;
}
