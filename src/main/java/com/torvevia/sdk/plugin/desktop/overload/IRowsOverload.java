package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The IRowsOverload interface represents an indexed collection of row object
 * definitions which contain information about restricted rows.
 */
public interface IRowsOverload extends ISDKList {

  /**
   * Add a new row restriction to the list of row restrictions for this query
   * overload.
   * @see #add(String, String)
   * @param nIdentifier The ID of the table where row restrictions will be
   * applied.
   * @param sWhereClause The WHERE clause defining the row restrictions.
   * @return An IRowOverload object representing the added object.
   */
  IRowOverload add(int nIdentifier, String sWhereClause);

  /**
   * Add a new row restriction to the list of row restrictions for this query
   * overload.
   * @see #add(int, String)
   * @param sIdentifier The name of the table where row restrictions will be
   * applied.
   * @param sWhereClause The SQL WHERE clause defining the row restrictions.
   * @return An IRowOverload object representing the added object.
   */
  IRowOverload add(String sIdentifier, String sWhereClause);

}
