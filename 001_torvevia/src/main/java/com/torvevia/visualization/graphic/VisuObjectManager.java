/*
 * Bundles the default values, custom values and color settings of a visualization behind one
 * object, and forwards each get or set call to the matching holder. It builds a combined
 * XMLGlobalValue from the three holders' XML delegates, and in init it loads each holder from the
 * matching part of such a value.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLColors;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLCustomValues;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLDefaultValues;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGlobalValue;

public class VisuObjectManager implements IXMLDelegator
{
  private VisuDefaultValues defaultValues_ = new VisuDefaultValues();
  private VisuCustomValues customValues_ = new VisuCustomValues();
  private ColorManager colorManager_ = new ColorManager();

  VisuObjectManager()
  {
  }

  public void setDefaultValue(final VisuObject visuObject)
  {
    defaultValues_.setValue(visuObject);
  }
  
  public VisuObject getDefaultValue(final VisuObjectType visuObjectType)
  {
    return defaultValues_.getValue(visuObjectType);
  }
  public VisuObject getValueFromPartial(VisuObject visuObject)
  {
    return defaultValues_.getValueFromPartial(visuObject);
  }
  public void setCustomValue(final String key,final VisuObject visuObject)
  {
    customValues_.setValue(key,visuObject);
  }
  public void removeCustomValue(final String key,final VisuObjectType visuObjectType)
  {
   customValues_.removeValue(key,visuObjectType);
  }
  public VisuObject getCustomValue(final String key,final VisuObjectType visuObjectType)
  {
    return customValues_.getValue(key,visuObjectType);
  }
  //// set/get for colors info
  public void setPalette(Palette palette)
  {
    colorManager_.setPalette(palette);
  }
  public VisuColor getColor(int index)
  {
   return colorManager_.getColor(index);
  }
  public VisuColor getColor(int index, VisuColorEffectType colorEffectType)
  {
    return colorManager_.getColor(index,colorEffectType);
  }
  public void setColorEffectValue(VisuColorEffectType colorEffectType, int value)
  {
    // Only ALPHA and BRIGHTNESS are handled; any other effect type is ignored without error.
    if(colorEffectType == VisuColorEffectType.ALPHA)
    {
      colorManager_.setAlpha(value);
    }
    else if(colorEffectType == VisuColorEffectType.BRIGHTNESS)
    {
      colorManager_.setBrightness(value);
    }
  }
  
  public String [] getCustomKeys(final VisuObjectType type)
  {
    return customValues_.getKeys(type);
  }
  public Object getXMLDelegate()
  {
    XMLGlobalValue xmlDelegate = new XMLGlobalValue();
    // The casts rely on each holder returning the generated XML class that matches its field.
    xmlDelegate.m_Colors = (XMLColors) colorManager_.getXMLDelegate();
    xmlDelegate.m_CustomValues = (XMLCustomValues) customValues_.getXMLDelegate();
    xmlDelegate.m_DefaultValues = (XMLDefaultValues) defaultValues_.getXMLDelegate();
    return xmlDelegate;
  }

  void init(final XMLGlobalValue xmlGlobalValue)
  {
    // A null value leaves all three holders as they are; otherwise custom values, colors and
    // defaults are loaded in that order.
    if(xmlGlobalValue != null)
    {
      customValues_.init(xmlGlobalValue.m_CustomValues);
      colorManager_.init(xmlGlobalValue.m_Colors);
      defaultValues_.init(xmlGlobalValue.m_DefaultValues);
    }
  }
  
  /**
   * Returns the shared instance, so changes made through it also affect getColor and the XML
   * delegate.
   */
  public ColorManager  getColorManager()
  {
    return colorManager_;
  }
}
