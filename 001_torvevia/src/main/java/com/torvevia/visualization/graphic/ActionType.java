package com.torvevia.visualization.graphic;

import com.torvevia.visualization.graphic.xml.settings.generated.XMLActionType;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *This class represents an Action as it is declared inside a specific graphic.
 * 
 * 
 */
public class ActionType extends RegionPropertyBase
{
    // -------------------------------------------------
    ActionType(ActionTypeDef ad, Graphic graphic)
    {
        // Actions have no region and no index, hence the null and -1; the properties are built
        // only once the base node is set up.
        super(graphic, null, ad, -1);
        initProperties();
    }

    // -------------------------------------------------
    @Override
    public void restoreDefaultSettings()
    {
        // Only the child properties are reset; the action holds no settings of its own.
        List<? extends RegionPropertyBase> childs = getChildren(null);
        for (Iterator<? extends RegionPropertyBase> iter = childs.iterator(); iter.hasNext();)
        {
            RegionPropertyBase base = iter.next();
            base.restoreDefaultSettings();
        }
    }

    //---------------------------------------------------------------------//
    // Private helper methods
    //
    private void initProperties()
    {
        ArrayList<? extends IGraphicDefNode> listProps = getActionTypeDef()
                .getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
        if (listProps != null)
        {
            for (IGraphicDefNode pd : listProps)
            {
                // Every property definition becomes an unindexed property, so one action carries
                // exactly one property per definition.
                addProperty((PropertyDef) pd, -1);
            }
        }
    }

    /**
     * Gets the XML equivalent
     * 
     * @return The XML Delegate
     */
    public XMLActionType getXMLDelegate()
    {
        XMLActionType xmlat = new XMLActionType();
        // Written together with the engine id so that reading it back can find the same action on
        // the same engine.
        xmlat.m_a_actionId = getBasicId();
        xmlat.m_a_actionEngineId = getActionTypeDef().getActionEngineId();

        for (Property prop : getPropertiesList())
        {
            xmlat.addInPropertyList((XMLProperty) prop.getXMLDelegate());
        }
        return xmlat;
    }

    /**
     * Initializes the action from the default settings; does nothing for actions.
     * 
     *@param visuTemplate the default settings to be used
     */
    public void initFromTemplate(VisuTemplate visuTemplate)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.graphic.IGraphicNode#notifyPropertyChange(com.torvevia.visualization.graphic.Region,
     * com.torvevia.visualization.graphic.PropertyDef, com.torvevia.visualization.graphic.VisuObject)
     */

    public void notifyPropertyChange(Region region, PropertyDef property, VisuObject value)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.graphic.IGraphicNode#saveAsTemplate(java.lang.String, java.lang.String)
     */

    public VisuTemplate saveAsTemplate(String templateId, String templateVersion)
    {
        return null;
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
     * Returns the property identified by its ID
     * @param propId the identifier to be found
     * @return the corresponding property
     */
    public IProperty getProperty(String propId)
    {
        // The true flag is passed to the shared lookup; a property id that is not found is not
        // checked here.
        return super.getPropertyImpl(propId, true);
    }

    // -------------------------------------------------
    ActionTypeDef getActionTypeDef()
    {
        return (ActionTypeDef) getDef();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return getId() + '|' + getActionTypeDef().getActionEngineId();
    }

    //---------------------------------------------------------------------//

    public void initFromXMLDelegate(XMLActionType xmlAction)
    {
        for (XMLProperty xmlprop : xmlAction.getPropertyList())
        {
            // The property is looked up twice, once for its type and once to set it; an id that is
            // not declared in this action fails on the lookup result.
            getProperty(xmlprop.m_a_Id).setPropertyValue(
                    VisuObject.create(getProperty(xmlprop.m_a_Id).getPropertyDef().getType(), xmlprop.m_Value));
        }
    }
}
