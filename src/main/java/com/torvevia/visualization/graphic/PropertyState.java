package com.torvevia.visualization.graphic;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLItemRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStateItem;

import java.util.Locale;

/**
 * <p>Represents a possible state for a {@link VisuState} PropertyDef</p>
 */
public class PropertyState implements IXMLDelegator {
 
 /**
  * <p>id uniquely represents the state</p>
  * <p>ex: id for state enum CHECKED = "checked", for opposite state UNCHECKED = "unchecked"</p>
  */
 private final String id_;
 
 /**
  * <p>nameIds_ contains the 'ids' to localize</p>
  */
 private String nameIds_;
 
 private String descriptionIds_;

 private final Localizator localizator_;

 /**
  * This locale is used only by the deprecated getName(). The copy constructor swaps it while
  * sharing everything else.
  */
 private final Locale legacyLocale_;
 
 /**
  * <p>Visibility for the state (ex: does the state appear in the UI)</p>
  */
 private PropertyDefVisibilityType visibility_;

 /**
  * node status for the state. If true, this option is a node option and its value won't be the state itself but its children value (that compose the state)
  */
 private boolean node_;

 /**
  * The node flag starts false and is set only by overLoad.
  */
 PropertyState(final String id, final String nameIds, final String descriptionIds, final Localizator localizator, final Locale legacyLocale, 
   PropertyDefVisibilityType visibility) {
  id_ = id;
  nameIds_ = nameIds;
  descriptionIds_ = descriptionIds;
  localizator_ = localizator;
  legacyLocale_ = legacyLocale;
  visibility_ = visibility;
 }
 
 /**
  * The node flag is not copied, so a copy always starts as a leaf until overLoad runs on it.
  */
 PropertyState(PropertyState ps, Locale newLegacyLocale) {
  id_ = ps.id_;
  nameIds_ = ps.nameIds_;
  descriptionIds_ = ps.descriptionIds_;
  localizator_ = ps.localizator_;
  visibility_ = ps.visibility_;
  legacyLocale_ = newLegacyLocale;
 }

 public String getId() {
  return id_;
 }

 @Deprecated
 public String getName() {
  return getName(legacyLocale_);
 }

 public String getName(Locale locale) {
  return localizator_.getValue(nameIds_, locale);
 }

 public String getDescription(Locale locale) {
  return localizator_.getValue(descriptionIds_, locale);
 }

 /**
  * @return the visibility of the PropertyState in the user interface
  */
 public PropertyDefVisibilityType getVisibility() {
  return visibility_;
 }
 
 /**
  * Indicates whether this value is a node (otherwise it's a leaf)
  * @return <code>true</code> iff this state is a node
  */
 public boolean isNode() {
  return node_;
 }

 void overLoad(final XMLItemRef xmlIref) {
  // compute the visibility first
  PropertyDefVisibilityType newVisib = PropertyDefVisibilityType.READWRITE;
  if(xmlIref.m_a_Visibility != null) {
   newVisib = PropertyDef.computeVisiblility(xmlIref.m_a_Visibility, visibility_);
  }
  visibility_ = newVisib;
  
  // A missing Node attribute clears the flag, so every overload restates it rather than inheriting
  // it.
  node_ = (xmlIref.m_a_Node != null && xmlIref.m_a_Node);

  // Null or empty names and descriptions keep the current localization ids.
  if(xmlIref.m_a_Name != null && !(xmlIref.m_a_Name.equals(""))) {
   nameIds_ = xmlIref.m_a_Name;
  }
  if(xmlIref.m_a_Description != null && !(xmlIref.m_a_Description.equals(""))) {
   descriptionIds_ = xmlIref.m_a_Description;
  }
 }
 
 @Override
 public String toString() {
  return id_;
 }
 
 Locale getLegacyLocale() {
  return legacyLocale_;
 }
 
 @Override
 public XMLStateItem getXMLDelegate() {
  XMLStateItem xmlsi = new XMLStateItem();
  xmlsi.m_a_Id = id_;
  xmlsi.m_a_Name = nameIds_;
  xmlsi.m_a_Node = isNode();
  xmlsi.m_a_Description = descriptionIds_;
  // visibility_ must not be null here, or this throws.
  xmlsi.m_a_Visibility = visibility_.getXMLDelegate();
  return xmlsi;
 }

}
