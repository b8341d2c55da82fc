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

/**
 * Class implementing the <code>IAction</code> interface to handle internal actions.<p>
 * These actions can be defined in the settings definition section. These actions
 * can have predefined values for properties and styles.
 */
public final class RegionAction implements IAction
{
    // Backing RegionDef for the action
    private RegionDef regionDef_;
    private String    id_;
    private String    nameIds_;
    private String    descIds_;
    private final Localizator localizator_;
    private ArrayList<RegionActionProperty> properties_;
    private ArrayList<RegionActionStyle> styles_;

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


    public void setPropertiesDef( List<PropertyDef> propertyDefsList )
    {

    }

    public void addPropertyDef( PropertyDef pDef )
    {

    }

    /**
     * Constructs a <tt>RegionAction</tt> object from several parameters.
     * @param regionDef The <code>RegionDef</code> owning the action
     * @param action The <code>XMLAction</code> with the action settings definition.
     * @param localizator To resolve labels.
     */
    RegionAction(RegionDef regionDef, XMLAction action, Localizator localizator )
    {
        regionDef_  = regionDef;
        id_         = action.m_a_Id;
        nameIds_    = action.m_a_Name;
        descIds_    = action.m_a_Description;

        localizator_ = localizator;

        //Compute all properties.
        List<XMLPropertySet> list = action.getPropertySetList();
        // A null or empty property set list leaves properties_ null; hasProperties and execute
        // both test for null before use.
        int l = (list == null ? 0 : list.size());
        if (l != 0)
        {
            properties_ = new ArrayList<RegionActionProperty>();
            for (int i = 0; i < l; i++)
            {
                properties_.add(new RegionActionProperty(list.get(i)));
            }
        }

        //Compute all styles.
        List<XMLStyleSet> list2 = action.getStyleSetList();
        // Same rule for styles: styles_ stays null when no style sets are declared.
        l = (list2 == null ? 0 : list2.size());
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
     * Copies this action onto another RegionDef. The property and style lists are shared with the
     * source action, not copied, so a change to one list is seen by both actions.
     */
    RegionAction( RegionAction ra, RegionDef newRegionDef )
    {
        id_ = ra.id_;
        nameIds_ = ra.nameIds_;
        descIds_ = ra.descIds_;
        localizator_ = ra.localizator_;
        properties_ = ra.properties_;
        styles_ = ra.styles_;
        regionDef_ = newRegionDef;
    }

    /**
     * Returns the <code>RegionDef</code> owning this action.
     */
    public RegionDef getRegionDef()
    {
        return regionDef_;
    }

    /**
     * Returns the action id.
     * @return The settings definition action id for this action, or <code>null</code>.
     */
    public String getId()
    {
        return id_;
    }

    /**
     * Get the action category.
     * Only the internal action category is returned by this implementation.
     * @return the action category
     */
    public ActionCategory getCategory()
    {
        return INTERNAL_ACTION_TYPE;
    }

    /**
     * Get the action name in the given locale.
     * @param locale to use.
     * @return the name in the given locale
     */
    public String getName(Locale locale)
    {
        return localizator_.getValue(nameIds_, locale);
    }

    /**
     * Get the action description in the given locale.
     * @param locale to use.
     * @return the description in the given locale
     */
    public String getDescription(Locale locale)
    {
        return localizator_.getValue(descIds_, locale);
    }

    /**
     * Return true if the action contains properties.
     * @return true if the action has some properties.
     */
    public boolean hasProperties()
    {
        if (properties_ == null)
            return false;
        else
            return properties_.size()>0;
    }

    /**
     * Returns the <code>IActionEngine</code> attached to this <code>IAction</code>,
     * always <code>null</code> for internal actions.
     */
    public IActionEngine getActionEngine()
    {
        return null;
    }

    /**
     * Execute the action
     */
    public void execute(GraphicInstance gi, IRegion region )
    {
        // Precondition: Do the region and the action fit together?
        if (gi==null || region==null || region.getRegionDef()!=regionDef_)
            return;

        // Execute for properties...
        if (properties_!=null)
        {
            for (int i=0; i<properties_.size(); i++)
            {
                RegionActionProperty rap = properties_.get(i);
                // The cast assumes every region passed here is a Region; any other IRegion throws
                // ClassCastException.
                IProperty p = ((Region)region).getPropertyInternal(rap.getPropertyId());
                // A property id that the region does not carry is skipped rather than treated as
                // an error.
                if (p==null)
                    continue;
                setPropertyValue(p, rap.getValue(), rap.getType());
            } // end properties
        }

        // Execute for style...
        if (styles_!=null)
        {
            for (int i=0; i<styles_.size(); i++)
            {
                RegionActionStyle ras = styles_.get(i);
                String styleId = ras.getStyleId();
                String value = ras.getValue();
                DataStyle style;
                // Target 0 updates the style of the region's own data context; target 1 updates
                // the styles of every data container behind it. Any other target is ignored.
                switch(ras.getTarget())
                {
                case 0: // style of the region's data context
                    style = gi.getStyleManager().getStyle(region.getDataContext(),false);
                    if (style==null)
                    {
                        // A missing style is created and initialised from the "DataContext" style
                        // defaults before use, so later reads see default values.
                        style = gi.getStyleManager().createStyle(region.getDataContext());
                        // set by default all properties with a default value
                        style.init(gi.getPublicGraphicDef().getStyle("DataContext"), (Graphic)gi.getGraphic());
                    }
                    IProperty p = style.getProperty(styleId);
                    // When the style has no property with this id, the id is treated as an action
                    // name stored on the style instead.
                    if (p==null)
                    {
                        switch(ras.getType())
                        {
                            case 1: // set
                                style.setAction(styleId);
                                break;

                            case 0: // toggle
                                // A toggle clears the action only when the style's current action
                                // equals styleId; otherwise it sets styleId.
                                if (styleId.equals(style.getAction()))
                                    style.setAction(null);
                                else
                                    style.setAction(styleId);
                                break;
                        }
                    }
                    else
                    {
                        setPropertyValue(p, value, ras.getType());
                    }
                    break;

                case 1: // styles of the data containers behind the region

                    // With no data context there are no containers to update, so the step does
                    // nothing.
                    if (region.getDataContext()!=null)
                    {
                        DimensionLabelsContext[] dlc = region.getDataContext().getDimensionLabelsContexts();
                        MeasureValuesContext[] mvc = region.getDataContext().getMeasureValuesContexts();
                        // A null dimension or measure array is treated as empty.
                        for (int j=0; dlc!=null&&j<dlc.length; j++)
                        {
                            setStyleValue(gi,dlc[j].getDimensionLabels(), styleId, value, ras.getType());
                        }
                        for (int j=0; mvc!=null&&j<mvc.length; j++)
                        {
                            setStyleValue(gi,mvc[j].getMeasureValues(), styleId, value, ras.getType());
                        }
                    }
                    break;
                }
            } // end style
        }
    }

    private static void setStyleValue( GraphicInstance gi,
                                DataContainer dc,
                                String styleId,
                                String value,
                                int type )
    {
        // The container's style gets the value through its property when one exists; otherwise the
        // raw string is stored under styleId.
        DataStyle ds = gi.getStyle(dc);
        IProperty p = ds.getProperty(styleId);
        if (p!=null)
        {
            setPropertyValue(p, value, type);
        }
        else
        {
            ds.setStyle(styleId, value);
        }
    }

    /**
     * Type 0 toggles the current value and ignores the value argument; type 1 parses the value
     * argument by the property's type. Other types leave the property unchanged.
     */
    private static void setPropertyValue(IProperty p, String value, int type)
    {
        VisuObject val=null;
        switch(type)
        {
        case 0: // toggle: flip a boolean, cycle a state, increment an integer
            {
                PropertyDef propertyDef = p.getPropertyDef();
                // Only BOOL, STATE and INT can be toggled; for other types val stays null and the
                // property is not written.
                switch(propertyDef.getType())
                {
                case BOOL:
                    boolean b = ((VisuBool)p.getPropertyValue()).booleanValue();
                    val = b ? VisuBool.FALSE : VisuBool.TRUE;
                    break;
                case STATE:
                    List<PropertyState> states = propertyDef.getFullStateList();
                    String id = ((VisuState)p.getPropertyValue()).getId();
                    int pos;
                    // Finds the index of the current state. If the id is not in the list, pos
                    // equals the list size, and the modulo then wraps to the first state. For
                    // example, with 3 states and the current one at index 2, the next is index 0.
                    for(pos=0; pos<states.size() && !states.get(pos).getId().equals(id); pos++) ;
                    val = new VisuState(states.get((pos+1)%states.size()).getId());
                    break;
                 case INT:
                     // Adds 1 with no upper bound, so Integer.MAX_VALUE wraps to
                     // Integer.MIN_VALUE.
                     val =  new VisuInteger(((VisuInteger)p.getPropertyValue()).intValue()+1);
                     break;
                }
                if (val!=null)
                    p.setPropertyValue(val);
            }
            break;
        case 1: // set the given value
            val =  VisuObject.create(p.getPropertyDef().getType(), value);
            p.setPropertyValue(val);
            break;
        }
    }

    /**
     * Check equality
     */
    public boolean equals( Object o )
    {
        if (o == null || !(o instanceof RegionAction))
        {
            return false;
        }

        RegionAction action = (RegionAction) o;

        // Equality is defined by RegionDef plus id, matching hashCode. A null id or RegionDef
        // throws here.
        if (!action.getRegionDef().equals(getRegionDef()))
            return false;

        return getId().equals(action.getId());
    }

    /**
     * hashCode method
     */
    public int hashCode()
    {
        int hc = 23;
        hc = HashCodeHelper.hash(hc, getRegionDef());
        hc = HashCodeHelper.hash(hc, getId());
        return hc;
    }

    public Object getXMLDelegate() {
        return null;
    }
}
