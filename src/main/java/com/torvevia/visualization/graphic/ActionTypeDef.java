/*
 * Builds the definition of an external action from its property template. Each template property
 * becomes a PropertyDef child. Multi-state items flagged as nodes, and booleans, add nested child
 * definitions under their parent property. The definition also exposes its category and engine
 * UID, looks up properties by key, and creates ActionType instances bound to a graphic instance.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLBool;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMultiState;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStateItem;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLSupportAction;

import java.util.List;
import java.util.Locale;

/**
 * The ActionTypeDef class describes the definition of an external action and
 * holds its child property definitions.
 */
public class ActionTypeDef extends BaseRegionPropertyDef {

    private ActionCategory categ_ = null;
    private ExternalAction action_ = null;

    ActionTypeDef(ExternalAction action, GraphicDefNode parent,
            GraphicDefNode rootParent, Localizator loc, Locale legacyLocale) {
        // The expected child count passed up is the number of properties in the template.
        super(action.getId(), action.getNameIds(), action.getDescriptionIds(), parent, rootParent, loc, legacyLocale, IGraphicDefNode.GraphicDefNodeType.ACTION, action.getPropertyTemplate().getPropertyList().size());
        categ_ = action.getCategory();
        action_ = action;
        computeProperties(action.getPropertyTemplate(), parent, loc, legacyLocale);
    }

    /**
     * Creates the property definitions of the template, with the child
     * definitions of multi-state items and booleans, and adds them as children.
     */
    private void computeProperties(XMLPropertyTemplate propertyTemplate, GraphicDefNode parent, Localizator localizator, Locale legacyLocale) {
        if (propertyTemplate == null) {
            return;
        }

        for (XMLProperty xmlProperty : propertyTemplate.getPropertyList()) {
            // Top-level definitions use this action as both parent and root, and an empty state
            // id.
            final PropertyDef propertyDef = new PropertyDef(this, this, xmlProperty, localizator, legacyLocale, "", null);

            if (xmlProperty instanceof XMLMultiState) {
                XMLMultiState xms = (XMLMultiState) xmlProperty;
                for (int i = 0; i < xms.getItemList().size(); i++) {
                    XMLStateItem xsi = xms.getItemList().get(i);
                    List<XMLProperty> listProp = xsi.getPropertyList();
                    // Only items marked as nodes that have a property list add children. Each
                    // child records the item's id, which ties it to that state.
                    if (xsi.m_a_Node && listProp != null) {
                        for (int j = 0; j < listProp.size(); j++) {
                            XMLProperty prop = listProp.get(j);
                            PropertyDef propertyDefChild = new PropertyDef(propertyDef, this, prop, localizator, legacyLocale, xsi.m_a_Id, null);
                            propertyDef.addChild(propertyDefChild);
                        }
                    }
                }
            }
            else if (xmlProperty instanceof XMLBool) {
                XMLBool xmlBoolProperty = (XMLBool) xmlProperty;
                List<XMLProperty> listXmlProperties = xmlBoolProperty.getPropertyList();
                // Boolean children get an empty state id, unlike multi-state children, because
                // they belong to the property as a whole.
                for (int i = 0; i < listXmlProperties.size(); i++) {
                    final XMLProperty prop = listXmlProperties.get(i);
                    PropertyDef propertyDefChild = new PropertyDef(propertyDef, this, prop, localizator, legacyLocale, "", null);
                    propertyDef.addChild(propertyDefChild);
                }
            }
            // The parent is attached after its nested children are filled in.
            addChild(propertyDef);
        }
    }

    @Override
    public boolean hasProperties() {
        return hasChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
    }

    @Override
    public PropertyDef getProperty(String key) {
        // The lookup is limited to PROPERTY nodes, so a key that names another kind of node does
        // not match here.
        PropertyDef result = (PropertyDef) getNode(key, IGraphicDefNode.GraphicDefNodeType.PROPERTY);
        return result;
    }

    @Override
    public Object getXMLDelegate() {
        XMLSupportAction xmlSAction = new XMLSupportAction();
        // Only the category is serialized; the properties are not written to this delegate.
        xmlSAction.m_a_ActionCategory = categ_.getXMLActionCategory();
        return xmlSAction;
    }

    @Override
    public SettingsTree getTree(PropertyFilter filter) {
        return null;
    }

    public ActionCategory getTypeId() {
        return categ_;
    }

    public String getActionEngineId() {
        // The engine UID is what ActionType writes to XML and shows in toString.
        return action_.getActionEngine().getUID();
    }

    @Override
    public String toString() {
        String ret = "ActionTypeDef [toString()=" + super.toString() + "]";
        // The string of each property definition is appended after the prefix, in property order.
        for (int i = 0; i < getProperties().length; i++) {
            ret += getProperties()[i].toString();
        }
        return ret;
    }

    public ExternalAction getAction() {
        return action_;
    }

    public ActionCategory getCategory() {
        return categ_;
    }

    public ActionType createActionType(GraphicInstance gi)
    {
        // The instance's graphic must be a Graphic, because the value is cast to it.
        ActionType actionType = new ActionType(this, (Graphic) gi.getGraphic());
        return actionType;
    }

} /* public class ActionTypeDef */
