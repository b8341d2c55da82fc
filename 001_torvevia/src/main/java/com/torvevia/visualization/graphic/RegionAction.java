/*
 * Applies a region action defined in XML settings to a live region. The constructor turns each
 * property set and style set of the XMLAction into RegionActionProperty and RegionActionStyle
 * entries. execute walks both lists and toggles or sets region properties, the style of the
 * region's data context, or the styles of each dimension-label and measure-value container in that
 * context. Every change passes through setPropertyValue; a style id that names no property becomes
 * an action name or a style keyword instead. Equality rests on the region definition and id alone.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLAction;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertySet;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStyleSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class RegionAction implements IAction
{
    // ======================================
    // Private Members
    // ======================================
    private RegionDef regionDef_;
    
    private String id_;
    private String nameIds_;
    private String descIds_;
    private final Localizator localizator_;
    /**
     * Left null rather than empty when the XML action has no property sets, so hasProperties and
     * execute test for null before use.
     */
    private ArrayList<RegionActionProperty> properties_;
    /**
     * Likewise null when the XML action has no style sets.
     */
    private ArrayList<RegionActionStyle> styles_;
    
    // ======================================
    // Constructors
    // ======================================
    RegionAction(RegionDef regionDef, XMLAction action, Localizator localizator)
    {
        regionDef_ = regionDef;
        
        id_ = action.m_a_Id;
        nameIds_ = action.m_a_Name;
        descIds_ = action.m_a_Description;
        localizator_ = localizator;
        List<XMLPropertySet> list = action.getPropertySetList();
        // A null list counts as zero entries and leaves properties_ null.
        int l = list == null ? 0 : list.size();
        if (l != 0)
        {
            properties_ = new ArrayList<RegionActionProperty>();
            for (int i = 0; i < l; i++)
            {
                properties_.add(new RegionActionProperty(list.get(i)));
            }
        }
        
        List<XMLStyleSet> list2 = action.getStyleSetList();
        l = list2 == null ? 0 : list2.size();
        if (l != 0)
        {
            styles_ = new ArrayList<RegionActionStyle>();
            for (int i = 0; i < l; i++)
            {
                styles_.add(new RegionActionStyle(list2.get(i)));
            }
        }        
    }
    
    /**
     * Rebinds an existing action to another region definition; the property and style lists are
     * assigned, not copied, so both actions share the same list objects.
     */
    RegionAction(RegionAction ra, RegionDef newRegionDef)
    {
        id_ = ra.id_;
        nameIds_ = ra.nameIds_;
        descIds_ = ra.descIds_;
        localizator_ = ra.localizator_;
        properties_ = ra.properties_;
        styles_ = ra.styles_;
        regionDef_ = newRegionDef;
    }
    // ======================================
    // Public Methods
    // ======================================
    public RegionDef getRegionDef()
    {
        return regionDef_;
    }    
    
    public String getId()
    {
        return id_;
    }

    public ActionCategory getCategory()
    {
        return INTERNAL_ACTION_TYPE;
    }

    public String getName(Locale locale)
    {
        // Name and description are resource keys resolved through the localizator for the
        // requested locale on each call.
        return localizator_.getValue(nameIds_, locale);
    }

    public String getDescription(Locale locale)
    {
        return localizator_.getValue(descIds_, locale);
    }

    public boolean hasProperties()
    {
        // False both when no property sets were given and when the list exists but is empty.
        if (properties_ == null)
            return false;
        
        return properties_.size() > 0;
    }

    public void execute(GraphicInstance gi, IRegion region)
    {
        if (gi == null || region == null)
            return;
        
        // Reference comparison: the region must hold exactly this definition object, not merely an
        // equal one.
        if (region.getRegionDef() != regionDef_)
            return;
        
        if (properties_ != null)
        {
            for (int i = 0; i < properties_.size(); i++)
            {
                RegionActionProperty rap = properties_.get(i);
                // The region is cast to Region to reach its internal properties; property ids with
                // no matching property are skipped silently.
                IProperty p = ((Region)region).getPropertyInternal(rap.getPropertyId());
                if (p != null)
                {
                    setPropertyValue(p, rap.getValue(), rap.getType());
                }
            }
        }
        
        if (styles_ != null)
        {
            for (int i = 0; i < styles_.size(); i++)
            {
                RegionActionStyle ras = styles_.get(i);                
                String styleId = ras.getStyleId();
                String value = ras.getValue();
                // A missing target is stored as -1 and matches neither case, so that style entry
                // does nothing.
                switch (ras.getTarget())
                {
                    case 0: // style of the region's data context
                        // The style is looked up without creating it; only when none exists is one
                        // created and initialised from the graphic definition's DataContext style,
                        // so the property lookup below always has a style to work on.
                        DataStyle style = gi.getStyleManager().getStyle(region.getDataContext(), false);
                        if (style == null)
                        {
                            style = gi.getStyleManager().createStyle(region.getDataContext());
                            style.init(gi.getPublicGraphicDef().getStyle("DataContext"), (Graphic)gi.getGraphic()); //$NON-NLS-1$
                        }
                        
                        IProperty p = style.getProperty(styleId);
                        if (p != null)
                        {
                            setPropertyValue(p, value, ras.getType());
                        }
                        else
                        {
                            // A style id that is not a property is treated as an action name;
                            // toggling clears it only when this style id is the one stored.
                            switch (ras.getType())
                            {
                                case 0: // toggle
                                    // Example: with stored action "highlight", toggling
                                    // "highlight" clears it, while toggling "select" replaces it
                                    // with "select".
                                    if (styleId.equals(style.getAction()))
                                    {
                                        style.setAction(null);
                                    }
                                    else
                                        style.setAction(styleId);
                                    break;
                                    
                                case 1: // set
                                    style.setAction(styleId);
                                    break;
                            }
                        }
                        break;
                        
                    case 1: // styles of the data elements in the region's data context
                        // Without a data context there is nothing to style; otherwise every
                        // dimension-labels and measure-values container receives the same change.
                        if (region.getDataContext() != null)
                        {
                            DimensionLabelsContext[] dlc = region.getDataContext().getDimensionLabelsContexts();
                            MeasureValuesContext[] mvc = region.getDataContext().getMeasureValuesContexts();
                            for (int j = 0; dlc != null && j < dlc.length; j++)
                            {
                                setStyleValue(gi, dlc[j].getDimensionLabels(), styleId, value, ras.getType()); 
                            }
                            for (int j = 0; mvc != null && j < mvc.length; j++)
                            {
                                setStyleValue(gi, mvc[j].getMeasureValues(), styleId, value, ras.getType()); 
                            }                            
                        }
                        break;
                }
            }
        }
    }
    
    /*
     * Set/unset a style keyword on the given container.
     */
    private static void setStyleValue(GraphicInstance gi, DataContainer dc, String styleId, String value, int type)
    {
        // Unlike target 0, the style comes straight from the graphic instance for the container,
        // and a style id that is not a property is stored as a keyword with the raw value whatever
        // the type.
        DataStyle ds = gi.getStyle(dc);
        IProperty p = ds.getProperty(styleId);
        if (p != null)
        {
            setPropertyValue(p, value, type);
        }
        else
        {
            ds.setStyle(styleId, value);
        }
    }
    
    /*
     * Set/unset a leaf style or element property value.
     */
    private static void setPropertyValue(IProperty p, String value, int type)
    {
        // Type 0 toggles from the current value and type 1 parses the value string; any other
        // type, such as the 2 given to property sets without a type, leaves the property
        // unchanged.
        VisuObject val = null;
        switch (type)
        {
            case 0: // toggle
                PropertyDef propertyDef = p.getPropertyDef();
                switch (propertyDef.getType())
                {
                    case BOOL:
                        // The current value is cast to the class matching the definition type, so
                        // the stored value must agree with its definition.
                        boolean b = ((VisuBool)p.getPropertyValue()).booleanValue();
                        val = b ? VisuBool.FALSE : VisuBool.TRUE;
                        break;

                    case STATE:
                        List<PropertyState> states = propertyDef.getFullStateList();
                        String id = ((VisuState)p.getPropertyValue()).getId();
                        int pos = 0;
                        for (; pos < states.size(); pos++)
                        {
                            PropertyState state = states.get(pos);
                            if (state.getId().equals(id))
                            {
                                break;
                            }
                        }
                        
                        // The next state after the current one is chosen with wrap-around: with
                        // states a, b, c and current c at index 2, (2 + 1) % 3 = 0 picks a.
                        val = new VisuState(states.get((pos + 1) % states.size()).getId());
                        break;
                        
                    case INT:
                        int in = ((VisuInteger)p.getPropertyValue()).intValue();
                        // Toggling an integer only counts up, e.g. 4 becomes 5.
                        val = new VisuInteger(in + 1);
                        break;
                }
                // Property types other than BOOL, STATE and INT leave val null, so the property is
                // not written.
                if (val != null)
                {
                    p.setPropertyValue(val);
                }
                
                break;
                
            case 1: // set
                val = VisuObject.create(p.getPropertyDef().getType(), value);
                p.setPropertyValue(val);
                break;
        }
    }
    
    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        // Names, descriptions and the property and style lists play no part; two actions match on
        // equal region definitions and equal ids.
        if (o == null || !(o instanceof RegionAction))
            return false;
        
        RegionAction action = (RegionAction)o;
        
        if (!action.getRegionDef().equals(getRegionDef()))
            return false;
        
        return getId().equals(action.getId());
    }
    
    /*
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {            
        // Combines the same two fields equals compares, so equal actions hash alike.
        int hc = 23;
        hc = HashCodeHelper.hash(hc, getRegionDef());
        hc = HashCodeHelper.hash(hc, getId());
        return hc;
    }    
    
    public IActionEngine getActionEngine()
    {
        return null;
    }

    public Object getXMLDelegate()
    {
        return null;
    }

    public List<PropertyDef> getProperties()
    {
        return null;
    }

    public PropertyDef getProperty(String propertyId)
    {
        return null;
    }

    public String[] getPropertyIdList()
    {
        return null;
    }

    public PropertyDef getPropertyDef(String propertyId)
    {
        return null;
    }

    public void setPropertiesDef(List<PropertyDef> propertyDefsList)
    {
    }

    public void addPropertyDef(PropertyDef pDef)
    {
    }
}
