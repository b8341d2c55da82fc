package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The ITableMappings interface represents an indexed collection of Table
 * Mapping definitions.
 */
public interface ITableMappingsOverload extends ISDKList {

  /**
   * Adds a table mapping using the given orginal and replacement table IDs.
   * @param nOriginalTable The orginal table ID.
   * @param nReplacementTable The replacement table ID.
   * @return The ITableMappingOverload instance corrosponing to the added mapping.
   */
  ITableMappingOverload add(int nOriginalTable, int nReplacementTable);

  /**
   * Adds a table mapping using the given orginal and replacement table names.
   * The table name must be fully qualified.
   * @param nOriginalTable The orginal table name.
   * @param nReplacementTable The replacement table name.
   * @return The ITableMappingOverload instance corrosponing to the added mapping.
   */
  ITableMappingOverload add(String nOriginalTable, String nReplacementTable);

}
