/*
 * Supplies a default property definition: free text entry, at most 256 characters, with an empty
 * default value.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLText;

class FallbackSettingsCallback implements ISettingsCallback {

  @Override
  public XMLProperty getXmlProperty() {
    final XMLText xmlText = new XMLText();
    xmlText.m_a_FreeEntry = Boolean.TRUE;
    xmlText.m_a_MaxLength = 256;
    xmlText.m_a_DefaultValue = "";
    return xmlText;
  }

}
