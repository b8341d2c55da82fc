/*
 * Runtime instance of an action type, built from an ActionTypeDef by creating one property for
 * each property definition child. Its values are read and written through properties looked up by
 * id. getXMLDelegate writes the id, engine UID and each property's XML, and initFromXMLDelegate
 * restores values by matching property ids. The line accessors derive width, style and color from
 * named properties.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.graphic.xml.settings.generated.XMLActionType;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionType extends RegionPropertyBase {

    /** Creates the action type from its definition and initializes its properties.
     * @param ad the action type definition
     * @param graphic the owning graphic
     */
    ActionType(ActionTypeDef ad, Graphic graphic) {
        super(graphic, null, ad, -1);
        // Must run after the super constructor, because initProperties reads the definition
        // through getDef().
        initProperties();
    }

    @Override
    public void restoreDefaultSettings() {
        // The reset is delegated to each child returned for a null node type; the action itself
        // holds no further state to restore.
        List<? extends RegionPropertyBase> childs = getChildren(null);
        Iterator<? extends RegionPropertyBase> iter = childs.iterator();
        while (iter.hasNext()) {
            RegionPropertyBase base = iter.next();
            base.restoreDefaultSettings();
        }

    }

    private void initProperties() {
        ArrayList<? extends IGraphicDefNode> listProps =
            ((ActionTypeDef)getDef()).getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
        // A definition without property children gives null here, which leaves the action with no
        // properties.
        if(listProps != null){
            for (IGraphicDefNode pd : listProps) {
                addProperty((PropertyDef)pd, -1);
            }
        }
    }

    @Override
    public XMLActionType getXMLDelegate() {
        XMLActionType xmlat = new XMLActionType();
        xmlat.m_a_actionId = getBasicId();
        xmlat.m_a_actionEngineId = ((ActionTypeDef)getDef()).getActionEngineId();

        for(Property prop: getPropertiesList()) {
            xmlat.addInPropertyList((XMLProperty)prop.getXMLDelegate());
        }
        return xmlat;
    }

    @Override
    public void initFromTemplate(VisuTemplate visuTemplate) {
    }

    public String getCustomName() {
        String name = null;
        IProperty prop = getProperty("titlevalue");
        // The custom label is used only when the titlevalue state id is "free"; otherwise null is
        // returned. The cast requires the value to be a VisuState.
        if (prop != null && "free".equals(((VisuState) prop.getPropertyValue()).getId())) {
            // The label is a child property addressed by the path "titlevalue/label".
            prop = prop.getProperty("titlevalue/label");
            VisuString customName = (VisuString) prop.getPropertyValue();
            if (customName != null) {
                name = customName.getXmlValue();
            }
        }
        return name;
    }

    public int getLineWidth() {
        // Assumes the linewidth property exists and holds a VisuInteger.
        VisuInteger lineWidth = (VisuInteger) getProperty("linewidth").getPropertyValue();
        return lineWidth.intValue();
    }

    /**
     * @return 0 for solid, 1 for dot, 2 for dash, 3 for dash-dot
     */
    public int getLineStyle() {
        IProperty visuLineStyle = getProperty("lineStyle");
        int lineStyle = 0;
        // Any value other than the four listed keeps the initial 0, the same result as "solid".
        if (visuLineStyle.getPropertyValue().getXmlValue().equals("solid")) {
            lineStyle = 0;
        } else if (visuLineStyle.getPropertyValue().getXmlValue().equals("dot")) {
            lineStyle = 1;
        } else if (visuLineStyle.getPropertyValue().getXmlValue().equals("dash")) {
            lineStyle = 2;
        } else if (visuLineStyle.getPropertyValue().getXmlValue().equals("dash_dot")) {
            lineStyle = 3;
        }
        return lineStyle;
    }

    public VisuColor getLineColor(VisuColor serieColor) {
        // The series color is returned unless lineColor is in the manualColor state. In that state
        // its background-color child supplies the color instead.
        VisuColor color = serieColor;
        IProperty prop = getProperty("lineColor");
        if (prop != null && "manualColor".equals(((VisuState) prop.getPropertyValue()).getId())) {
            prop = prop.getProperty("background-color");
            color = (VisuColor) prop.getPropertyValue();
        }
        return color;
    }

    @Override
    public void notifyPropertyChange(Region region, PropertyDef pdef, VisuObject vo) {

    }

    @Override
    public VisuTemplate saveAsTemplate(String id, String name) {
        return null;
    }

    @Override
    public SettingsTree getTree(PropertyFilter filter) {
        // Builds a new tree rooted at this action with no parent, so each call rebuilds it.
        return new ActionTypeTree(this, null, filter);
    }
    public IProperty[] getProperties() {
        return super.getPropertiesImpl();
    }

    public IProperty getProperty(String propId) {
        return super.getPropertyImpl(propId, true);
    }

    ActionTypeDef getActionTypeDef() {
        return (ActionTypeDef) getDef();
    }

    @Override
    public String toString() {
        // For example, an id "a1" with the engine UID "eng" gives "a1|eng".
        return getId() + '|' + getActionTypeDef().getActionEngineId();
    }

    public void initFromXMLDelegate(XMLActionType xmlAction)
    {
        for(XMLProperty xmlprop:xmlAction.getPropertyList()) {
            // Each XML property id must match an existing property. Its raw value is converted
            // using the type declared by that property's definition.
            getProperty(xmlprop.m_a_Id).setPropertyValue(VisuObject.create(getProperty(xmlprop.m_a_Id).getPropertyDef().getType(), xmlprop.m_Value));
        }
    }
}
