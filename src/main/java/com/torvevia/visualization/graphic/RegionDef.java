package com.torvevia.visualization.graphic;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLAction;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLBool;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLColorPalette;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMultiState;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertySet;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionType;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionVisibility;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStateItem;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLSupportAction;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * {@code RegionDef} is a node which represents the description of a {@code IRegion} instance.
 *It is part of the internal structure of the {@code GraphicDef} object.
 */
public final class RegionDef extends BaseRegionPropertyDef
{
  private final RegionDefType regionType_;//STATIC,DYNAMIC
  private RegionDefVisiblity visibility_;  //MANDATORY,ENABLE,DISABLE,NOTAVAILABLE
  private List<RegionAction> actionsList_;//null until the actions are computed
  private final boolean recursive_;//true if recursive false else, exists only if regionType_ == DYNAMIC
  private List<XMLAction> tempXmlActions_;//only used during the creation.
  private Collection<ActionCategory> supportedActionCategories_ ;

  /**build a RegionDef, the parent will be the parent GraphicDeftNode. 
   * Here the XMLRegion is also used as its own template.
   * @param xr
   * @param parent the parent in the GraphicDef tree structure. null if it is the root
   * @param rootParent
   * @param loc
   * @param legacyLocale
   */
  RegionDef(XMLRegion xr,  GraphicDefNode parent, GraphicDefNode rootParent, Localizator loc,
  		Locale legacyLocale, XMLVisualizationLibrary xlibTemplate, Map<String, MultiStateContainer> multiStatesInTemplates, XMLProperty xprvisible){
    this(xr, xr, parent, rootParent, loc, legacyLocale, xlibTemplate, multiStatesInTemplates, xprvisible);
  }
  
  private RegionDef(XMLRegion xr, XMLRegion xtemplate, GraphicDefNode parent, GraphicDefNode rootParent, Localizator localizator,
  		Locale legacyLocale, XMLVisualizationLibrary xlibTemplate,	Map<String, MultiStateContainer> multiStatesInTemplates, XMLProperty xprvisible){
    super(xr.m_a_Id, xr.m_a_Name, xr.m_a_Description, parent, rootParent, localizator, legacyLocale, IGraphicDefNode.GraphicDefNodeType.REGION, childrenCount(xr, xtemplate));
    
    regionType_ = type2TypeRegion (xr.m_a_Type);
    visibility_ = visib2VisibElement(xr.m_a_Visibility);
    // Recursion is only honoured for DYNAMIC regions; a STATIC region is never recursive, even
    // when the XML says true, and a missing attribute counts as false.
    recursive_  = xr.m_a_Recursive == null ? false : (xr.m_a_Recursive && regionType_ == RegionDefType.DYNAMIC);
    supportedActionCategories_ = new ArrayList<ActionCategory>();
     for (XMLSupportAction xmlaction : xr.getSupportActionList())
        {
            // Category
            supportedActionCategories_.add(ActionCategory.computeCategory(xmlaction.m_a_ActionCategory));
        }
    //init RegionVisible for the node model
    if(regionType_ == RegionDefType.STATIC && visibility_ != RegionDefVisiblity.MANDATORY)
    {      
      RegionDefVisiblity visib = this.getVisibility();
      String defaultState = IRegion.LAYOUT_POLICY_AUTO.getXmlValue();
      if(this.getType() == RegionDefType.STATIC
          && (visib == RegionDefVisiblity.DISABLE
              || visib == RegionDefVisiblity.NOTAVAILABLE
        ))
         defaultState = IRegion.LAYOUT_POLICY_NEVER.getXmlValue();
      PropertyDef visible = new PropertyDef(this, this, xprvisible, localizator, legacyLocale, "", defaultState);
      this.addChild(visible);
    }  

    // Properties and child regions are added after the "visible" property, so "visible" is always
    // the first child of an optional static region.
    this.computeRegion(xtemplate, localizator, legacyLocale, xlibTemplate, multiStatesInTemplates, xprvisible);
    // Actions are read from the template, not from the region itself, so a region reference
    // inherits the template's actions.
    tempXmlActions_ = xtemplate.getActionList();
    //create list of action
    if(regionType_ == RegionDefType.DYNAMIC){
      computeActions(xtemplate.getActionList(),localizator,legacyLocale);
    }
  }
  
  
  /**returns the actions previously kept*/
  List<XMLAction> getTempXmlActions()
  {
    return tempXmlActions_;
  }
   
  
  private static int childrenCount(XMLRegion xr, XMLRegion xtemplate)
  {
    int count = xr.getPropertyList().size() + xr.getRegionList().size();
    // one more child for the "visible" property of optional static regions
    if((type2TypeRegion(xr.m_a_Type) == RegionDefType.STATIC
        && visib2VisibElement(xr.m_a_Visibility) != RegionDefVisiblity.MANDATORY ))
    {
      count++;
    }
    
    return count;
  }
  
  
  /**
   * used for a deep copy, the copied object has the {@code newLegacyLocal} and {@code newParents}. 
   * @param rd        the RegionDef to copy, must not be null
   * @param newParent the new parent for the copied object
   */
  RegionDef(RegionDef rd, Locale newLegacyLocale, GraphicDefNode newParent, GraphicDefNode newRootParent) {
    super(rd, newLegacyLocale, newParent, newRootParent);
    this.regionType_ = rd.regionType_;
    this.visibility_ = rd.visibility_;
    this.recursive_ = rd.recursive_;
    // The copy rebuilds its actions against this new region and locale. A source with no computed
    // actions gets an empty list instead of null. The temporary XML actions are not copied.
    this.actionsList_ = this.localizeActions(rd.actionsList_, newLegacyLocale);
    this.supportedActionCategories_ = new ArrayList<ActionCategory>(rd.supportedActionCategories_);
  }

  @Override
  public XMLRegion getXMLDelegate()
  {
    XMLRegion xmlRegion = new XMLRegion();
    xmlRegion.m_a_Id = this.getBasicId();
    xmlRegion.m_a_Description = this.getDescriptionIds() ;
    xmlRegion.m_a_Name = this.getNameIds();
    xmlRegion.m_a_Type = new XMLRegionType(this.getType().xmlValue());
    // Only two values are written back: MANDATORY becomes 0 and every other visibility becomes 1,
    // so DISABLE and NOTAVAILABLE are not preserved in this form.
    xmlRegion.m_a_Visibility = new XMLRegionVisibility(this.getVisibility() == RegionDefVisiblity.MANDATORY ? 0 : 1);
    
    for (IGraphicDefNode gdn : this.getChildrenList()) {
      if(gdn instanceof RegionDef){
        RegionDef rd = (RegionDef)gdn;
        // Child regions marked NOTAVAILABLE are left out of the output completely.
        if(rd.visibility_ != RegionDefVisiblity.NOTAVAILABLE){
          
          XMLRegion xml = rd.getXMLDelegate();
          
          xmlRegion.addInRegionList(xml);
        }
      }else if(gdn instanceof PropertyDef){
        PropertyDef pd = (PropertyDef)gdn;
        //skip the visible property of mandatory regions and the unavailable properties
        if ((pd.getId().equals("visible") && this.getVisibility() == RegionDefVisiblity.MANDATORY) 
                || (pd.getVisibility()==PropertyDefVisibilityType.NOTAVAILABLE)){
            // ne rien faire
        }
        else{
            xmlRegion.addInPropertyList(pd.getXMLDelegate());
        }
      } else if (gdn instanceof ActionTypeDef) { 
          xmlRegion.addInSupportActionList((XMLSupportAction)((ActionTypeDef)gdn).getXMLDelegate());
      }
    }
    
    return (xmlRegion);
  }
    
    
   /**
     * Indique si la region est visible.
     * @param visib visibilite de la region
     * @return The Visibility state of the Region.
     */
    @Deprecated
    public static VisuBool getValue(RegionDefVisiblity visib)
    {
        if(visib == null) 
            return VisuBool.TRUE; 
        if(visib == RegionDefVisiblity.ENABLE
            || visib == RegionDefVisiblity.MANDATORY)
            return VisuBool.TRUE; 
        else 
          return (VisuBool.FALSE);
    }
    
    /**
     * A null visibility, ENABLE and MANDATORY all map to the "auto" layout policy; DISABLE and
     * NOTAVAILABLE map to "never".
     */
    public static VisuState getLayoutPolicy(RegionDefVisiblity visib){
      if(visib == null){
          return IRegion.LAYOUT_POLICY_AUTO;
      }
      if(visib == RegionDefVisiblity.ENABLE){
        return IRegion.LAYOUT_POLICY_AUTO;
      }
      if(visib == RegionDefVisiblity.MANDATORY){
        return IRegion.LAYOUT_POLICY_AUTO;
      }else{
        return IRegion.LAYOUT_POLICY_NEVER;
      }
    }
  
   /**
   * Return the GraphicDef Type. at the day, Regions are only STATIC or DYNAMIC
   * @return graphic element type 
   */
  public RegionDefType getType()
  {
      return (regionType_);
  }

  /**
   * Returns the type of visibility of the Region.
   *
   * @return The visibility type of the region
   * 
   */
  public RegionDefVisiblity getVisibility ()
  {
    return visibility_;
  }
    
    /** used to overload visibility, hence package*/
    void setVisibility(RegionDefVisiblity visibility){
       this.visibility_ = visibility;
    }
    
   
  /**
   * replaced by getActions() retrun always an empty RegionActionType[]
   */
  @Deprecated
  private static final RegionActionType[] NO_ACTION = new RegionActionType[0];
  @Deprecated
  public RegionActionType[] getAction()
  {
     return (NO_ACTION);
  }

  private static final RegionAction[] EMPTY_ACTION_LIST = new RegionAction[0];
  /**
   * @return Array of region actions
   */
  public RegionAction[] getActions()
  {
    // Null actions occur for STATIC regions, and for copies made before computeActions ran.
    // Callers still get an empty array, never null.
    if(actionsList_ == null)
      return EMPTY_ACTION_LIST;
    
    RegionAction list[] = new RegionAction[actionsList_.size()];
    return actionsList_.toArray(list);
  }
  
  public Collection<ActionCategory> getSupportedActionCategories() {
    return Collections.unmodifiableCollection(supportedActionCategories_);  
  }
  

  /**
   * Return an array containing all the region children of the region.
   *
   * @return The array of region children.
   */
  public RegionDef[] getRegions() {
    RegionDef result[] = null;
    ArrayList<RegionDef> list = this.getRegionsList();
    result = new RegionDef[list.size()];
    list.toArray(result);
    return result;
  }

  /**
   * Search for the child region with the given identifier into the children
   * of the region.<p>
   * If the region is not found, this method returns {@code null}.
   *
   * @param key The identifier of the region to find.
   * @return The child region or {@code null}.
   */
  public RegionDef getRegion(String key)
  {
    RegionDef result = (RegionDef)getNode(key, IGraphicDefNode.GraphicDefNodeType.REGION);
    return (result);
  }
  /**
   * Properties are added before child regions, so all property children come first in the child
   * order.
   */
  private void computeRegion(XMLRegion xr, Localizator localizator, Locale legacyLocale, XMLVisualizationLibrary xlibtemplate,Map<String,MultiStateContainer>map, XMLProperty xprvisible) {
    //add Properties
    List<XMLProperty> listProp = xr.getPropertyList();
    for(int i=0; i<listProp.size();i++){
      XMLProperty xp = listProp.get(i);
      RegionDef.computeProperty(this, xp, this, null, localizator, legacyLocale, xlibtemplate, map, null, this.getPublicGraphicDef(),null, null);
    }
    //add Region
    List<XMLRegion> listRegion = xr.getRegionList();
    for(int j =0; j<listRegion.size();j++){
      XMLRegion childXR = listRegion.get(j);
      RegionDef childRd ;
      if(childXR instanceof XMLRegionRef){//case RefId
        XMLRegionRef xrr = (XMLRegionRef)childXR;
        //find xmlRegionTemplate
        XMLRegionTemplate template= this.searchRegionRefId(xrr.m_a_RefId, xlibtemplate);
        // For a region reference, the reference supplies id, name, type and visibility, while the
        // template supplies properties, children and actions. The template also serves as the
        // layout when counting children.
        childRd = new RegionDef(xrr, template, this, this.internalGetRootParent(), localizator, legacyLocale, xlibtemplate, map, xprvisible);
      } else {
        childRd = new RegionDef( childXR, this, this.internalGetRootParent(), localizator, legacyLocale, xlibtemplate, map, xprvisible);
      }
      this.addChild(childRd);
      
    }  
  }
    
  /**
   * This is a linear search for the first template whose id equals refId. An unresolved id throws
   * instead of returning null.
   */
  private XMLRegionTemplate searchRegionRefId(String refId, XMLVisualizationLibrary xlibtemplate) {
    XMLRegionTemplate group = null;
    List<XMLRegionTemplate> list = xlibtemplate.getRegionTemplateList();
    for(int i=0; i<list.size();i++){
      XMLRegionTemplate xrt = list.get(i);
      if(xrt.m_a_Id.equals(refId)){
        group = xrt;
        break;
      }
    } 
      if(group == null){
        throw new VisualizationInternalException("Region RefId not resolved : "+refId);
      }
    return group;
  }
    
  /**
   * Builds PropertyDef nodes for xprop under parent, recursing into nested and referenced
   * properties. rd is the owning node and stays the same through the recursion. stateId ties a
   * property to a multistate item. mapDefaultValue holds default overrides that come from an
   * enclosing property reference.
   */
  static void computeProperty(GraphicDefNode rd, XMLProperty xprop, GraphicDefNode parent, String stateId, Localizator localizator, Locale legacyLocale, XMLVisualizationLibrary xlibtemplate, Map<String, MultiStateContainer> multiStatesInTemplates, HashMap<String, String>mapDefaultValue, PublicGraphicDef pgdef, String propTemplateId, String parentPropId) {
    String xmlDf = null;
    // An override applies only when the enclosing reference listed this property id; otherwise the
    // property keeps its own default.
    if(mapDefaultValue != null && mapDefaultValue.containsKey(xprop.m_a_Id)){
      //keep trace of this defaultValue but only for template PropertyRef
      xmlDf = mapDefaultValue.get(xprop.m_a_Id);
    }
    
      if (xprop instanceof XMLBool)
      {
        //bool
        XMLBool xb = (XMLBool)xprop;
        PropertyDef pdef = new PropertyDef(rd, parent, xb, localizator, legacyLocale, stateId, xmlDf);
        parent.addChild(pdef);
        List<XMLProperty> listProp = xb.getPropertyList();
        for(int i=0; i<listProp.size();i++){
          XMLProperty prop = listProp.get(i);
          RegionDef.computeProperty(rd, prop, pdef, null, localizator, legacyLocale, xlibtemplate, multiStatesInTemplates, mapDefaultValue, pgdef, propTemplateId, null);
        }  
      } 
      else if (xprop instanceof XMLColorPalette)
      {
        XMLColorPalette xcp = (XMLColorPalette)xprop;
        PropertyDef pdef = new PropertyDef(rd, parent, xcp, localizator, legacyLocale, stateId, xmlDf);
        parent.addChild(pdef);

        // Only a palette explicitly flagged as standard is registered with the public graphic
        // definition; a null flag counts as false.
        if(xcp.m_a_StandardPalette != null && xcp.m_a_StandardPalette.booleanValue() == true)
        {
            pgdef.setColorPaletteId(rd.getId(), pdef.getId());
        }
        List<XMLProperty> listProp = xcp.getPropertyList();
        for(int i=0; i<listProp.size();i++){
          XMLProperty prop = listProp.get(i);
          RegionDef.computeProperty(rd, prop, pdef, null, localizator, legacyLocale, xlibtemplate, multiStatesInTemplates, mapDefaultValue, pgdef, propTemplateId, null);
        } 
      }
      else  if(xprop instanceof XMLMultiState){
        XMLMultiState xms = (XMLMultiState)xprop;

        String fullPropId = null;
        MultiStateContainer multiStateContainer = null;

        // A multistate stored with a template replaces the inline definition only when the
        // property comes from a template reference; plain properties always use their own XML.
        if(propTemplateId != null && multiStatesInTemplates != null)
        {
            // Getting
            if(parent.getNodeType() == IGraphicDefNode.GraphicDefNodeType.PROPERTY)
                fullPropId =  parent.getId() + '/' + xprop.m_a_Id;
            else
               fullPropId = xprop.m_a_Id;

            String key = MultiStateContainer.getKey(propTemplateId, fullPropId);
            multiStateContainer = multiStatesInTemplates.get(key);
        }

        // Creating
        PropertyDef pdef;
        List<XMLProperty> propertyList;
        List<XMLStateItem> itemList;

        if(multiStateContainer != null)
        {
            pdef = new PropertyDef(rd, parent, multiStateContainer, localizator, legacyLocale, stateId, xmlDf);
            propertyList = multiStateContainer.getXmlState().getPropertyList();
            itemList = multiStateContainer.getXmlState().getItemList();
        }
        else
        {

           pdef = new PropertyDef(rd, parent, xms, localizator, legacyLocale, stateId, xmlDf);
           propertyList = xms.getPropertyList();
           itemList = xms.getItemList();
        }


        parent.addChild(pdef);
        for(int i=0; i<propertyList.size();i++){
          XMLProperty prop = propertyList.get(i);
          RegionDef.computeProperty(rd, prop, pdef, null, localizator, legacyLocale, xlibtemplate, multiStatesInTemplates, mapDefaultValue, pgdef, propTemplateId, null);
        }  
        for(int i=0;i<itemList.size(); i++){
          XMLStateItem xsi = itemList.get(i);
          List<XMLProperty> listProp = xsi.getPropertyList();
          // Only items flagged as nodes contribute child properties, and each child is tagged with
          // that item's state id.
          if(xsi.m_a_Node && listProp != null){
            for(int j=0;j<listProp.size();j++){
              XMLProperty prop = listProp.get(j);
              if(prop instanceof XMLPropertyRef){//treat RefId
                XMLPropertyRef xpr = (XMLPropertyRef)prop;
                //don't create a new one if ref is already kept, only add a stateId
                PropertyDef ref = (PropertyDef)pdef.getNodeWithoutMigration(pdef.getId()+"/"+xpr.m_a_RefId, IGraphicDefNode.GraphicDefNodeType.PROPERTY, false);
                if(ref == null){//not already kept, keep this one
                  RegionDef.computeProperty(rd, prop, pdef, xsi.m_a_Id, localizator, legacyLocale, xlibtemplate, multiStatesInTemplates, mapDefaultValue, pgdef, propTemplateId, null);
                }else{//already kept, add a State
                  ref.addState(xsi.m_a_Id);
                }
              } else {//not xmlPropRef, add it
                RegionDef.computeProperty(rd, prop, pdef, xsi.m_a_Id, localizator, legacyLocale, xlibtemplate, multiStatesInTemplates, mapDefaultValue, pgdef, propTemplateId, null);
              }
            }
          }
        }
      } 
      else if(xprop instanceof XMLPropertyRef)
      {
        XMLPropertyRef xpref = (XMLPropertyRef)xprop;
        //read default values 
        HashMap<String, String> mapDefVal = new HashMap<String, String>();
        if(xpref.m_a_DefaultValue != null){
          StringTokenizer st = new StringTokenizer(xpref.m_a_DefaultValue, "|");
          while(st.hasMoreTokens()){
            String pair = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(pair, "=");
            if(st2.countTokens()==2){
              mapDefVal.put(st2.nextToken(), st2.nextToken());
            }
          }
        }
        
        XMLPropertyTemplate group = searchPropertyRefId(xpref.m_a_RefId, xlibtemplate);
        List<XMLProperty> listProp = group.getPropertyList();
        for(int i=0; i<listProp.size(); i++) {
          XMLProperty c = listProp.get(i);
          // Template properties are added straight to the reference's parent, not under a node of
          // their own. The template id and each property's own id are passed on so that nested
          // multistates can find their template containers.
          computeProperty(rd, c, parent, stateId, localizator, legacyLocale, xlibtemplate, multiStatesInTemplates, mapDefVal, pgdef, group.m_a_Id, c.m_a_Id);
        }
      } else {
        PropertyDef pdef = new PropertyDef(rd, parent, xprop, localizator, legacyLocale, stateId, xmlDf);
        parent.addChild(pdef);
      }
  }

   static XMLPropertyTemplate searchPropertyRefId(String refId, XMLVisualizationLibrary xlibtemplate) {
      XMLPropertyTemplate template = null;
 
      List<XMLPropertyTemplate> list = xlibtemplate.getPropertyTemplateList();
      for(int i=0; i<list.size();i++){
        XMLPropertyTemplate xpt = list.get(i);
        if(xpt.m_a_Id.equals(refId)){//keep the template reference
          template = xpt;
          break;
        }
      }
      if(template == null){
        throw new VisualizationInternalException("Property RefId not resolved :"+refId);
      }
      return template;
    }
  
  /**
   * Returns the RegionDefType of the RegionType object.
   */
  private static RegionDefType type2TypeRegion(XMLRegionType get)
  {
    // The STATIC starting value is never returned; anything other than 0 or 1 throws.
    RegionDefType ret = RegionDefType.STATIC;
    
    switch(get.value())
    {
    case 0: ret = RegionDefType.STATIC;
        break;
    case 1: ret = RegionDefType.DYNAMIC;
        break;
    default:
      throw new VisualizationInternalException("Unexpected XMLRegionType: "+get.value());
    }
    
    return (ret);
  }


  /**
   * Returns the RegionDefType of the VisibilityType object.
   */
  static RegionDefVisiblity visib2VisibElement(XMLRegionVisibility gev)
  {
    RegionDefVisiblity ret = RegionDefVisiblity.MANDATORY;
         
    switch (gev.value())
    {
    case 0: ret = RegionDefVisiblity.MANDATORY;
                   break;
    case 1: ret = RegionDefVisiblity.ENABLE;
                   break;
    case 2: ret = RegionDefVisiblity.DISABLE;
                   break;
    // Both 3 and 4 map to NOTAVAILABLE, so converting back cannot tell them apart.
    case 3: ret = RegionDefVisiblity.NOTAVAILABLE;
                   break;
    case 4: ret = RegionDefVisiblity.NOTAVAILABLE;
        break;
    default:
      throw new VisualizationInternalException("Unexpected XMLRegionVisibility:"+gev.value());
    }
    
    return (ret);
  }

  
  //__________________actions____________________
  /**
   * compute the visible actions of the region from the given XML actions
   * @param actionList   the XMLActions to compute
   * @param localizator  the Localizator to use
   * @param legacyLocale initial locale for bundles
   */
  void computeActions(List<XMLAction> actionList, Localizator localizator, Locale legacyLocale) {
    
    actionsList_ = new ArrayList<RegionAction>(actionList.size());
    
    for(XMLAction action : actionList) {
        if (checkVisibility(this, action))
          actionsList_.add(new RegionAction(this, action, localizator));
    }
  }

  
  /**
   * check whether the given action has a styleSet or a propertySet on an available property of the region, 
   * return {@code true} if it has to be kept, {@code false} if it should be removed 
   * @param rd 
   */

  private static boolean checkVisibility(RegionDef rd, XMLAction action) {
    
    // Any style set keeps the action without looking at properties.
    if(1 <= action.getStyleSetList().size()){
      //there are styleSet, action visible
      return true;
    }
    // Only direct property children are checked. A property set on a nested property, or on an id
    // that is not a child, does not count, and neither does a NOTAVAILABLE property.
    IGraphicDefNode[] children = rd.getChildren();
    
    for (XMLPropertySet ps : action.getPropertySetList()) {
      for(int i = 0; i < children.length; i++)
      {  
        if (children[i].getNodeType() == IGraphicDefNode.GraphicDefNodeType.PROPERTY && children[i].getId().equals(ps.m_a_PropertyId)
            && ((PropertyDef)children[i]).getVisibility() != PropertyDefVisibilityType.NOTAVAILABLE) {
            return true;
        }
       
      }
    }
    return (false);
    
  }    
  
  // does not check duplication
  private List<RegionAction> localizeActions(List<RegionAction> actionList, Locale newLegacyLocale) {
    if (actionList == null)
      return Collections.<RegionAction> emptyList();
    int count = actionList.size();
    if (count == 0) {
      return Collections.<RegionAction> emptyList();
    } else if (count == 1) {
      // A single action is put in an immutable singleton list and none is put in an empty
      // immutable list, so the result can be modified only when there are two or more actions.
      return Collections.singletonList(new RegionAction(actionList.get(0), this));
    } else {
      ArrayList<RegionAction> localizedList = new ArrayList<RegionAction>(actionList.size());
      for(RegionAction ra : actionList)
      {
        localizedList.add(new RegionAction(ra, this));
      }
      return localizedList;
    }
  }
  
  public boolean isRecursive()
  {
    return recursive_;
  }
  
  @Override
  public SettingsTree getTree(PropertyFilter filter)
  {
    // Assumes a parent exists; the root region would fail here.
    RegionTree tree = new RegionTree(this, this.getParent().getTree(filter), filter);
    return tree;
  }
  
  void overLoad(XMLRegionRef xref)
  {
     setOverloaded(true);
    if(xref.m_a_keepInTurnTo != null){
      setKeptInTurnTo(xref.m_a_keepInTurnTo);
    }
    RegionDefVisiblity visibOverloaded = visib2VisibElement(xref.m_a_Visibility);
    //if value overloaded return to mandatory, remove "visible" node
    if(visibOverloaded==RegionDefVisiblity.MANDATORY){
        PropertyDef pvisible = this.getProperty("visible");
        if(pvisible != null){
            this.removeChild("visible");
            
        }
    }
    visibility_ = visibOverloaded;
    //accept name overloading
    if(xref.m_a_Name != null && !xref.m_a_Name.equals(""))
      this.setNameIds(xref .m_a_Name);//use resource format for ids 
    if(xref.m_a_Description != null && !xref.m_a_Description.equals(""))
      this.setDescriptionIds(xref .m_a_Description);
    
  }
  
  
}
