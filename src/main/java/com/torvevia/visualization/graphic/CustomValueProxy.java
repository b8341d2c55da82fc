/*
 * Stands in for a custom value by its id and resolves that id through the graphic's object
 * manager, using the proxy's object type. An unmapped id resolves to null.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * A Proxy of a custom value.
 * 
 */
public class CustomValueProxy extends VisuObjectProxy {
  private static final ILogger LOGGER = LoggerManager.getLogger(CustomValueProxy.class);
  
  private final String valueID_;

  public CustomValueProxy(VisuObjectType type, String valueID) {
    super(VisuObjectProxyType.CUSTOM_VALUE, type);
    valueID_ = valueID;
  }
  
  static CustomValueProxy createFromXml(VisuObjectType valueType, String xmlValue) {
    return new CustomValueProxy(valueType, xmlValue);
  }
  
  @Override
  VisuObject doResolve(IGraphic graphic) {
    // A null result is passed on to the caller, and it is logged only when info logging is on.
    final VisuObject resolvedValue = graphic.getObjectManager().getCustomValue(valueID_, getObjectType());
    if(resolvedValue == null && LOGGER.isInfoEnabled()) {
      LOGGER.info("CustomValueProxy resolve: the ID '" + valueID_ + "' is not mapped to any value, return null.");
    }
    return resolvedValue;
  }

  @Override
  String getImplXmlValue() {
    return valueID_;
  }
  
  /**
   * The id doubles as the proxy's XML value.
   */
  public String getValueID() {
    return getImplXmlValue();
  }
}
