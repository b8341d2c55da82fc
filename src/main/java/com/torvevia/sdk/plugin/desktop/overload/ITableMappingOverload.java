package com.torvevia.sdk.plugin.desktop.overload;

/**
 * The ITableMapping object represents the replacement of one table with another
 * in queries to which this overload is applied.
 */
public interface ITableMappingOverload {

  /**
   * Gets the ID of the original table name to remap.
   * @return The ID of the table to remap.
   * @see #setOriginalTableName
   * @see #setOrginalTableID
   * @see #getOriginalTableName
   * @see #setReplacementTableID
   * @see #setReplacementTableName
   */
  int getOriginalTableID();

  /**
   * Sets the ID of the table to remap.
   * @param nTableID The ID of the table to remap.
   * @see #setOriginalTableID
   * @see #getOriginalTableID
   * @see #getOriginalTableName
   * @see #setReplacementTableID
   * @see #setReplacementTableName
   */
  void setOrginalTableID(int nTableID);

  /**
   * Sets the ID of the table to remap.
   * @param nTableID The ID of the table to remap.
   * @see #setOriginalTableName
   * @see #getOriginalTableID
   * @see #getOriginalTableName
   * @see #setReplacementTableID
   * @see #setReplacementTableName
   */
  void setOriginalTableID(int nTableID);

  /**
   * Gets the qualified name of the original table name to remap.
   * @return The name of the table to remap.
   * @see #setOriginalTableName
   * @see #setOrginalTableID
   * @see #setOriginalTableID
   * @see #getOriginalTableID
   * @see #setReplacementTableID
   * @see #setReplacementTableName
   */
  String getOriginalTableName();

  /**
   * Sets the qualified name of the table to remap.
   * @param sTableName The name of the table to remap.
   * @see #setOrginalTableID
   * @see #getOriginalTableID
   * @see #getOriginalTableName
   * @see #setReplacementTableID
   * @see #setReplacementTableName
   */
  void setOrginalTableName(String sTableName);

  /**
   * Sets the qualified name of the table to remap.
   * @param sTableName The name of the table to remap.
   * @see #setOrginalTableID
   * @see #getOriginalTableID
   * @see #getOriginalTableName
   * @see #setReplacementTableID
   * @see #setReplacementTableName
   */
  void setOriginalTableName(String sTableName);

  /**
   * Gets the ID of the table with which to remap.
   * @return The ID of the table with which to remap.
   * @see #setOriginalTableID
   * @see #setReplacementTableName
   */
  int getReplacementTableID();

  /**
   * Sets the ID of the table with which to remap.
   * @param nTableID The ID of the table with which to remap.
   * @see #setReplacementTableName
   * @see #getReplacementTableID
   */
  void setReplacementTableID(int nTableID);

  /**
   * Gets the qualified name of the table with which to remap.
   * @return The name of the table with which to remap.
   * @see #setReplacementTableName
   * @see #setReplacementTableID
   */
  String getReplacementTableName();

  /**
   * Sets the qualified name of the table with which to remap.
   * @param sTableName The name of the table with which to remap.
   * @see #setReplacementTableID
   * @see #getReplacementTableID
   */
  void setReplacementTableName(String sTableName);
}
