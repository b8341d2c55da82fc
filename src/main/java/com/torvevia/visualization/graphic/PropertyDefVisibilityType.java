package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisibilityType;

/**
 * <p>Visibility of a {@link PropertyDef} in various cases</p>
 */
public enum PropertyDefVisibilityType implements IXMLDelegator {
 /**The PropertyDef is visible for any PaletteSkeleton visible in the UI*/
 @Deprecated
 PRIMARY(PropertyDefVisibilityType.I_PRIMARY),
 /**The PropertyDef will be in the "Properties" part of the Format tab for any PaletteSkeleton visible in the UI*/
 @Deprecated
 SECONDARY(PropertyDefVisibilityType.I_SECONDARY),
 /**The PropertyDef can be retrieved by the user and his value can be set too. The value open the GUI, but won't be applied on it
  * in case of an edition*/
 @Deprecated
 DISABLE(PropertyDefVisibilityType.I_DISABLE),
 /**The PropertyDef can be retrieved by the user (setting the value on it has no effect whatsoever)*/
 @Deprecated
 HIDE(PropertyDefVisibilityType.I_HIDE),
 /**
  * <p>The PropertyDef can be retrieved by the user (setting the value doesn't change anything).</p>
  * <p>In the UI, the value appears to be equal to the default value</p>
  */
 READONLY(PropertyDefVisibilityType.I_READONLY),
 /**The PropertyDef is not visible in GUI, and can't be get/set*/
 NOTAVAILABLE(PropertyDefVisibilityType.I_NOTAVAILABLE),
 /**The PropertyDef can be used, get/set*/
 READWRITE(PropertyDefVisibilityType.I_READWRITE); 


 /**@deprecated xml value of {@link PropertyDefVisibilityType#PRIMARY}*/ @Deprecated public static final int I_PRIMARY=0;
 /**@deprecated xml value of {@link PropertyDefVisibilityType#SECONDARY}*/ @Deprecated public static final int I_SECONDARY=1;
 /**@deprecated xml value of {@link PropertyDefVisibilityType#DISABLE}*/ @Deprecated public static final int I_DISABLE=2;
 /**@deprecated xml value of {@link PropertyDefVisibilityType#HIDE}*/ @Deprecated public static final int I_HIDE=3;
 /**@deprecated xml value of {@link PropertyDefVisibilityType#READONLY}*/ @Deprecated public static final int I_READONLY=4;
 /**@deprecated xml value of {@link PropertyDefVisibilityType#NOTAVAILABLE}*/ @Deprecated public static final int I_NOTAVAILABLE=5;
 /**@deprecated xml value of {@link PropertyDefVisibilityType#READWRITE}*/ @Deprecated public static final int I_READWRITE=6;

 /**
  * This is the integer written to XML. The I_ constants fix the mapping, so these numbers must not
  * be renumbered.
  */
 private final int value_;

 PropertyDefVisibilityType(final int value) {
  value_ = value;
 }

 /**
  * Kept for existing callers. It returns the same number as xmlValue().
  */
 @Deprecated
 public int value() {
  return xmlValue();
 }

 int xmlValue() {
  return value_;
 }
 
 /**
  * Creates a new XML object on every call.
  */
 @Override
 public XMLVisibilityType getXMLDelegate() {
   return new XMLVisibilityType(xmlValue());
 }
}
