package com.torvevia.visualization.graphic;

import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;

/**
 * Core callback interface to be implemented by objects that can provide the XML model for settings on a node.
 *
 */
public interface ISettingsCallback
{
    /**
     * Returns a pure XML model. XML model for a graphic node is expected to change dynamically
     * (i.e. based on underlying data) and is therefore expected to be queried each time.
     * @return the XML model for a graphic node
     */
    XMLProperty getXmlProperty();
}
