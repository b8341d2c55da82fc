/*
 * Models a node in a region's property tree. It holds an optional explicit VisuObject and child
 * Property nodes created from its PropertyDef. Plain definitions get one child per child
 * definition. A DYNAMICNODE definition instead sizes its children from its integer value, and
 * updateDynamicProperty reapplies that sizing on every setPropertyValue. getPropertyValue resolves
 * what callers see, using the graphic's object manager for references, partial values and
 * defaults. getXMLDelegate and init round-trip the node through XMLProperty, and PROPERTY
 * templates wrap one property inside one region of a graphic. Changes travel upward through the
 * parent's notifyPropertyChange.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.VisuVersion;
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
import java.util.Iterator;
import java.util.List;

public class Property extends RegionPropertyBase implements IXMLDelegator
                                                    ,IProperty
{

    /**
     * Used only to report writes that are ignored on read-only properties.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(Property.class);
    /**
     * Contructor for a graphic Property.
     * 
     */
    Property(IGraphicNode parent, PropertyDef propdef, int index,Graphic graphic)
    {
        super(graphic, parent, propdef, index);

        // use the default value only when it is absent or valid
        VisuObject value = propdef.getDefaultValue();
        // A default value that fails checkValidity against the definition's parameter is dropped.
        // The stored value then stays null and getPropertyValue falls back at read time. setValue
        // is used directly, so no notification is sent here.
        if (value == null || value.checkValidity(propdef.getParameter()))
        {
            setValue(value);
        }
        // Runs after the value is stored because a DYNAMICNODE reads its child count from that
        // value.
        initProperties();
    }

    /**
     * Set the property
     * 
     */
    public void setPropertyValue(VisuObject value)
    {
        // read only property, value can not be set
        if (getPropertyDef().getVisibility()==PropertyDefVisibilityType.READONLY)
        {
           // A read-only property ignores the call: the value is unchanged, nothing is thrown and
           // no notification is sent. This also applies to XML init and restoreDefaultSettings,
           // which both write through this method.
           LOGGER.info("Property:"+getPropertyDef().getId()+" is read only, value can not be set");
           return;
        }
        
        // Only concrete values are type-checked against the definition. Null and REFERENCE values
        // are stored unchecked.
        if (value != null && value.getType() != VisuObjectType.REFERENCE)
        {
            if (value.getType() == getPropertyDef().getType())
            {
                value.checkValidity(getPropertyDef().getParameter());
            }
            else
            {
                // A value whose type differs from the definition's type is rejected before
                // anything is stored.
                throw new VisualizationInternalException("Invalid VisuObject type " + value.getType() + " PropertyId:"
                        + this.getId());
            }
            if (value.getValueType() != VisuValueType.NONE)
            {
                // A value with a value type other than NONE is converted with
                // cloneAs(VisuValueType.NONE) before it is stored.
                value = value.cloneAs(VisuValueType.NONE);
            }
            
            // The previous explicit value is captured before overwriting, so change detection
            // compares stored values rather than resolved defaults.
            VisuObject oldValue = getValue();
            
            setValue(value);
            // Dynamic children are resized before the notification is sent.
            updateDynamicProperty();

            // Setting an equal value sends no notification.
            if (!value.equals(oldValue))
            {
                notifyPropertyChange(null, getPropertyDef(), value);
            }
        }
        else
        {
            // A null or reference value always notifies. The value reported is the resolved one
            // from getPropertyValue, so setting null reports the fallback default.
            setValue(value);
            updateDynamicProperty();
            notifyPropertyChange(null, getPropertyDef(), getPropertyValue());
        }
    }

    /**
     * Returns the effective value: the explicit one, a resolved reference or partial value,
     * or a default value.
     */
    public final VisuObject getPropertyValue()
    {
        VisuObject value = null;

        value = getValue();
        // When no value is stored, the fallbacks are tried in order: the object manager's default
        // for the type, then the definition's default, then its valid value. The result can still
        // be null.
        if (value == null)
        {
            PropertyDef pdef = getPropertyDef();
            VisuObjectType vtype = pdef.getType();

            value = getGraphic().getObjectManager().getDefaultValue(vtype);

            // compute default value
            if (value == null)
            {
                value = pdef.getDefaultValue();
            }

            if (value == null)
            {
                value = pdef.getValidValue();
            }
        }
        else if (value.getType() == VisuObjectType.REFERENCE)
        {
            VisuObjectReference reference = (VisuObjectReference) value;
            // A reference is resolved on each call by its key and reference type; nothing is
            // cached here.
            value = getGraphic().getObjectManager().getCustomValue(reference.getKey(), reference.getReferenceType());        
        }
        else if (value.isPartial())
        {
            value = getGraphic().getObjectManager().getValueFromPartial(value);
        }

        return value;
    }

     /**
      * Returns the settings tree for the given visibility, or null if nothing matches.
      */
     public SettingsTree getTree(PropertyDefVisibilityType visibility)
     {
         SettingsTree tree = null;
         // A tree is built when this definition or any child definition has the requested
         // visibility; otherwise the method returns null.
         if (this.getPropertyDef().getVisibility()==visibility || this.getPropertyDef().containsChildWithVisibility(visibility))
         {
             tree = new PropertyTree(this,null,visibility);
         }
         return tree;
     }
     
    /**
     * @see IXMLDelegator#getXMLDelegate()
     */
    public Object getXMLDelegate()
    {
        return getXMLDelegate(VisuSerializationMode.SERIALIZATION);
    }
    
    public XMLProperty getXMLDelegate(VisuSerializationMode mode)
    {

        XMLProperty pr = new XMLProperty();

        // set identity values
        pr.m_a_Id = getDef().getId();
        pr.m_a_Index = getIndex();

        // set type
        pr.m_a_Type = getPropertyDef().getType().value();

        // save the value if it is explicitely defined in the property

        String value;
        // Only the explicit stored value is written; resolved defaults are not. A null value
        // leaves m_Value null, so reading it back stores null and the fallback applies again.
        VisuObject voValue = getValue();
        if (voValue == null)
        {
            value = null;
        }
        else
        {
            value = (String) voValue.getXmlValue();
        }

        pr.m_Value = value;

        // create children nodes if any
        Iterator iter = getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY).iterator();
        // Child properties are serialized recursively in the same mode.
        while (iter.hasNext())
        {
            Property property = (Property) iter.next();
            pr.m_list_Property.add(property.getXMLDelegate(mode));
        }
        return pr;
    }
  
    /**
     * @see com.torvevia.visualization.graphic.IProperty#initFromTemplate(Reader)
     */
    public void initFromTemplate(Reader reader)
    {
        try
        {
            // Reads the whole template and then validates and applies it through the VisuTemplate
            // overload.
            XmlReader xmlReader = new XmlReader(reader);
            VisuTemplate template = new VisuTemplate();
            template.unmarshall(xmlReader);
            initFromTemplate(template);
        }catch(XmlException e)
        {
            throw new VisualizationInternalException(e);
        }
    }  
    
    /**
     * @see com.torvevia.visualization.graphic.IProperty#initFromTemplate(VisuTemplate)
     */
    public void initFromTemplate(VisuTemplate visuTemplate)
    {
        // Checks run in this order: null, type other than PROPERTY, then exactly one region
        // holding exactly one property. Only that property's content is applied, and its stored id
        // is not compared with this property.
        if (visuTemplate == null)
        {
           throw new VisualizationRuntimeException("VIZ_00034_ERR_TEMPLATE_IS_NULL");
        }
        else if (visuTemplate.getType() != VisuTemplateType.PROPERTY)
        {
            throw new VisualizationRuntimeException("VIZ_00092_ERR_INVALID_TEMPLATE_TYP", new Object[]{visuTemplate.getType()});
        }
        else if(visuTemplate.getXmlGraphic()== null || 
                visuTemplate.getXmlGraphic().m_list_Region == null 
                || visuTemplate.getXmlGraphic().m_list_Region.size() != 1/* we currently only support one region*/
                || visuTemplate.getXmlGraphic().m_list_Region.get(0).m_list_Property == null
                || visuTemplate.getXmlGraphic().m_list_Region.get(0).m_list_Property.size() != 1/* and one property*/
                )
        {
           throw new VisualizationRuntimeException("VIZ_00039_ERR_INVALID_VISUTEMPLATE");            
        }
        // Passing the template's version lets child ids be translated from the version it was
        // saved with.
        init(visuTemplate.getXmlGraphic().m_list_Region.get(0).m_list_Property.get(0), VisuSerializationMode.TEMPLATE, visuTemplate.getVersion());
    }    
    
    /**
     * Forwards a property change to the parent node.
     */
    public void notifyPropertyChange(Region region, PropertyDef propDef, VisuObject value)
    {
        // The region argument is passed through unchanged; setPropertyValue supplies null.
        getParent().notifyPropertyChange(region,propDef,value);
    }

    /**
     * @see com.torvevia.visualization.graphic.IProperty#saveAsTemplate(Writer)
     */
    public void saveAsTemplate(Writer writer)
    {
        try
        {
            VisuTemplate template = saveAsTemplate("", "");
            // The output encoding is fixed to UTF-8. XML errors are rethrown as unchecked internal
            // exceptions.
            XmlWriter xmlWriter = new XmlWriter(writer,Charset.forName( "UTF-8" ));
            template.marshall(xmlWriter);
        }catch(XmlException e)
        {
            throw new VisualizationInternalException(e);
        }
    }
    
    public VisuTemplate saveAsTemplate(String name, String description)
    { 
        // Produces the shape that initFromTemplate demands: one graphic, one otherwise empty
        // region and this property serialized in TEMPLATE mode, tagged with the current version.
        XMLGraphic graphicDelegate = new XMLGraphic();
        XMLRegion regionDelegate = new XMLRegion();
        XMLProperty propDelegate = new XMLProperty();
        propDelegate = (XMLProperty)getXMLDelegate(VisuSerializationMode.TEMPLATE);
        graphicDelegate.m_list_Region.add(regionDelegate);
        regionDelegate.m_list_Property.add(propDelegate);
        return new VisuTemplate(name, 
                                description, 
                                getGraphic().getVisuVersionManager().getCurrentVersion(), 
                                VisuTemplateType.PROPERTY,
                                graphicDelegate); 
    }
    
    /**
     * @see com.torvevia.visualization.graphic.IProperty#getPropertyDef()
     */
    public PropertyDef getPropertyDef()
    {
        return (PropertyDef)getDef();
    }

    private void initProperties()
    {

        // DYNAMICNODE children depend on the value. Every other definition gets one child per
        // child definition, added at index -1.
        if (getPropertyDef().getType()==VisuObjectType.DYNAMICNODE)
        {//dynamic node
            updateDynamicProperty();
        }
        else
        {
            // create all properties
            PropertyDef[] children = getPropertyDef().getProperties();
            for (int i = 0; i < children.length; i++)
            {
                addProperty(children[i], -1);
            } 
        }
    }  
     

    // take the property values from the xml delegate of this node
    void init(XMLProperty property, VisuSerializationMode mode, VisuVersion version)
    {
        VisuObjectType type = getPropertyDef().getType();
        // The XML type code must equal the definition's type code. On a mismatch the value is
        // skipped but the children are still read, unless FULLCHECK throws.
        if (type.value()==property.m_a_Type)
        {        
            if (property.m_Value == null)
            {
                // Writing through setPropertyValue keeps read-only values, sends notifications and
                // resizes dynamic children before the child elements below are matched.
                setPropertyValue(null);
            }
            else
            {
                setPropertyValue(VisuObject.create(property.m_a_Type,property.m_Value));
            }
        }
        else
        {
            if (mode == VisuSerializationMode.FULLCHECK)
            {
                throw new VisualizationInternalException("unexpected type :"+type+" for prop id:"+getId());
            }
        }
       
        Iterator iter = property.m_list_Property.iterator();
        while(iter.hasNext())
        {
            XMLProperty xmlProp = (XMLProperty)iter.next();
            // Each child id is translated by the version manager, keyed by the XML version, the
            // uid of the root parent's root parent, the root parent's id and the stored id.
            String id = getGraphic().getVisuVersionManager().getCurrentPropertyId(version.getXmlVersion(), getDef().getRootParent().getRootParent().getUid(),getDef().getRootParent().getId(), xmlProp.m_a_Id);
            boolean propertyFound=false;
            // Matches on both the translated id and the stored index. A missing child is skipped
            // unless the mode is FULLCHECK.
            Property p2 = (Property)getNode(id,xmlProp.m_a_Index,IGraphicDefNode.GraphicDefNodeType.PROPERTY);
            if (p2 != null) 
            {
                if ((mode != VisuSerializationMode.TEMPLATE) || !propertyFound)
                {           
                    p2.init(xmlProp,mode,version);
                }
            }
            else
            {
                if (mode == VisuSerializationMode.FULLCHECK)
                {
                    throw new VisualizationInternalException("unexpected property id :"+id);    
                }
            }
        }
    }
    
    // if the property is dynamic, then create the children with 
    // def matching the current state
    private void updateDynamicProperty()
    {
        // Only acts on DYNAMICNODE definitions; it does nothing for any other type.
        if (getPropertyDef().getType()==VisuObjectType.DYNAMICNODE)
        {   
            
            ArrayList statelist = getPropertyDef().getStateList();

            // Exactly two states are required. The first lists children kept once, and the second
            // lists children repeated according to the value.
            if ( statelist.size() != 2)
            {
                throw new VisualizationInternalException("Invalid Dynamic property : statelist size is not 2 for property:" + this.getPropertyDef());
            }

            // Uses the resolved value, so a null stored value is sized from the default.
            VisuDynamicNode value = (VisuDynamicNode) this.getPropertyValue();
            //dynamic property is set to automatic
            if (value.intValue()<0)
            {
               // A negative value removes every child.
               this.removeAllElements();
            }
            else//dynamic property is manual
            {        // clean up invalid values
                int requiredChildCount = 0;
                // get state prop
                
                // add what is missing
                PropertyState state = (PropertyState) statelist.get(0);
                // Children of the first state are added once, at index 0, only when none with that
                // definition exist.
                PropertyDef[] children = getPropertyDef().getProperties(state.getId());
                for (int i = 0; i < children.length; i++)
                {
                    if (getChildrenWithDef(children[i]).size() == 0)
                    {
                        addProperty(children[i],0);
                    }
                }              
                
                state = (PropertyState) statelist.get(1);
                children = getPropertyDef().getProperties(state.getId());
                // set the child required  
                requiredChildCount = value.intValue() <= 0 ? 0 : value.intValue();
                for (int i = 0; i < children.length; i++)
                {
                    int childCount = getChildrenWithDef(children[i]).size();
                    if (childCount > requiredChildCount)
                    {
                        // remove the extra children
                        int xx = childCount - requiredChildCount;
                        for (int j = 0; j < xx; j++)
                        {
                            removeElement(children[i],childCount-j);
                        }
                    }
                    else if (childCount < requiredChildCount)
                    { // add what is missing
                        int xx = requiredChildCount - childCount;
                        for (int j = 1; j <= xx; j++)
                        {
                            addChild(children[i],childCount+j);
                        } 
                    }
                    
                }                                          
            } 
        }       
    }

    /**
     * Restores the default value of this property and of its child properties.
     */
    public void restoreDefaultSettings()
    {
        // Writes the definition's default through setPropertyValue. Read-only properties keep
        // their value, and a change notifies and resizes dynamic children before the recursion
        // runs.
        this.setPropertyValue(getPropertyDef().getDefaultValue());
        
        // restore default settings for child items
        List children = this.getChildren(IGraphicDefNode.GraphicDefNodeType.PROPERTY);
        
        // Recurses depth-first over the child properties that exist after any resize.
        for(int i =0;i<children.size();i++)
        {
            ((Property)children.get(i)).restoreDefaultSettings();
          }
    }

    /**
     * @see com.torvevia.visualization.graphic.IProperty#getChild(PropertyDef, int)
     */
    public IProperty getChild(PropertyDef def, int index)
    {
        // Narrows the base lookup result to Property.
        return (Property)super.getChild(def,index);
    }
}
