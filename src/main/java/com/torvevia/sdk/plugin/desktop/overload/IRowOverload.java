package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/**
 * The IRowOverload interface represents a single rows to be restricted by an
 * overload.
 */
public interface IRowOverload {

  /**
   * Gets the ID of the table to which this WHERE clause belongs.
   * @return The ID of the table to which this WHERE clause belongs.
   * @see #setRestrictedTableName
   * @see #setRestrictedTableID
   * @see #getRestrictedTableName
   */
  int getRestrictedTableID();

  /**
   * Sets the ID of the table to which this WHERE clause belongs.
   * @param nTableID The ID of the table to which this WHERE clause belongs.
   * @see #getRestrictedTableID
   * @see #getRestrictedTableName
   */
  void setRestrictedTableID(int nTableID);

  /**
   * Gets the name of the table to which this WHERE clause belongs.
   * @return The name of the table to which this WHERE clause belongs.
   * @see #setRestrictedTableName
   * @see #setRestrictedTableID
   * @see #getRestrictedTableID
   */
  String getRestrictedTableName();

  /**
   * Sets the name of the table to which this WHERE clause belongs.
   * @param sTableName The name of the table to which this WHERE clause belongs.
   * @see #getRestrictedTableID
   * @see #getRestrictedTableName
   */
  void setRestrictedTableName(String sTableName);

  /**
   * Gets the WHERE clause for this row restriction.
   * @return The WHERE clause for this row restriction.
   * @see #setWhereClause
   * @exception SDKException if any server error happened.
   */
  String getWhereClause() throws SDKException;

  /**
   * Sets the WHERE clause for this row restriction.
   * @param sWhere The WHERE clause for this row restriction.
   * @see #getWhereClause
   */
  void setWhereClause(String sWhere);

  /**
   * Returns the IDs of the business database connections defined as part of a
   * restricted row whose branch SQL statement is restricted.
   * @return The IDs of the business database connections.
   * @see #getBranchNumber
   * @see #getBranchNumbers
   * @see #getBranchCount
   * @see #addBranchNumbers
   */
  List getBranchNumbers();

  /**
   * Returns the number of business database connections defined as part of a
   * row overload whose branch SQL statement is restricted.
   * @return The number of business database connections.
   * @see #getBranchNumber
   * @see #getBranchNumbers
   * @see #getBranchCount
   * @see #addBranchNumbers
   */
  int getBranchCount();

  /**
   * Returns the ID of the business database connection in which the SQL
   * statement will be restricted in the table.
   * @param nIndex The index of the branch for which the number is obtained.
   * @return The ID of a business database connection.
   * @see #getBranchNumber
   * @see #getBranchNumbers
   * @see #getBranchCount
   * @see #addBranchNumbers
   */
  int getBranchNumber(int nIndex);

  /**
   * Adds a list of connections to exclude from this row restriction.
   * @param vList The list of connections to exclude from this row restriction.
   * @see #getBranchNumber
   * @see #getBranchNumbers
   * @see #getBranchCount
   */
  void addBranchNumbers(List vList);

}
