package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.exception.SDKException;

/**
 * The IOverloadBase represents methods common to the query overload objects.
 */
public interface IOverloadBase {

  /**
   * Defines the Desktop Intelligence kind associated with the IOverload
   * interface.
   */
  String KIND = "Overload";

  /**
   * Gets the universe associated with this overload.
   * @see #setUniverse
   * @return The universe ID associated with this overload.
   * @exception SDKException if any server error happened.
   */
  int getUniverse() throws SDKException;

  /**
   * Sets the universe associated with this overload.
   * @param unv The universe ID associated with this overload.
   */
  void setUniverse(int unv);

  /**
   * Gets the connection associated with this overload.
   * @return The connection ID associated with this overload.
   */
  int getConnection();

  /**
   * Sets the connection associated with this overload.
   * @param IDBConnection The connection ID associated with this overload.
   */
  void setConnection(int IDBConnection);

  /**
   * Returns true if the maximum number of result set rows is specifically set
   * by this overload.
   * @return True if the maximum number of result set rows is specifically set
   * by this overload.
   */
  boolean isLimitResultSetSizeOverloaded();

  /**
   * Returns true if the maximum number of result set rows should be
   * specifically set by this overload.
   * @param bOverloaded True if the maximum number of result set rows should be
   * specifically set by this overload.
   */
  void setLimitResultSetSizeOverloaded(boolean bOverloaded);

  /**
   * Returns true if the maximum number of result set rows should be limited.
   * @return True if the maximum number of result set rows should be limited.
   * @see #setLimitResultSetSizeOverloaded
   * @see #isLimitResultSetSizeOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isLimitResultSetSizeEnabled() throws SDKException;

  /**
   * Specifies whether the maximum number of result set rows should be limited.
   * @param bEnable True if the maximum number of result set rows should be
   * limited.
   * @see #setLimitResultSetSizeOverloaded
   * @see #isLimitResultSetSizeOverloaded
   */
  void setLimitResultSetSizeEnabled(boolean bEnable);

  /**
   * Gets the maximum allowable number of result set rows.
   * @return The maximum allowable number of rows.
   * @exception SDKException if any server error happened.
   */
  int getMaxResultSetSize() throws SDKException;

  /**
   * Sets the maximum allowable number of result set rows.
   * @param nMax The maximum allowable number of rows.
   */
  void setMaxResultSetSize(int nMax);

  /**
   * Returns true if the maximum number of SQL statement execution time is
   * specifically set by this overload.
   * @return True if the maximum number of SQL statement execution time is
   * specifically set by this overload.
   */
  boolean isLimitExecutionTimeOverloaded();

  /**
   * Specifies if the maximum number of SQL statement execution time should be
   * specifically set by this overload.
   * @param bOverloaded True if the maximum number of SQL statement execution
   * time should be specifically set by this overload.
   */
  void setLimitExecutionTimeOverloaded(boolean bOverloaded);

  /**
   * Returns true if the maximum number of SQL statement execution time should
   * be limited.
   * @return True if the maximum number of SQL statement execution time should
   * be limited.
   * @see #setLimitExecutionTimeOverloaded
   * @see #isLimitExecutionTimeOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isLimitExecutionTimeEnabled() throws SDKException;

  /**
   * Specifies whether the SQL statement execution time should be limited.
   * @param bEnable True if the maximum number of SQL statement execution time
   * should be limited.
   * @see #setLimitExecutionTimeOverloaded
   * @see #isLimitExecutionTimeOverloaded
   */
  void setLimitExecutionTimeEnabled(boolean bEnable);

  /**
   * Gets the maximum allowable SQL statement execution time.
   * @return The maximum allowable SQL statement execution time.
   * @exception SDKException if any server error happened.
   */
  int getMaxExecutionTime() throws SDKException;

  /**
   * Sets the maximum allowable SQL statement execution time.
   * @param nThreshold The maximum allowable time.
   * @exception SDKException if any server error happened.
   */
  void setMaxExecutionTime(int nThreshold) throws SDKException;

  /**
   * Returns true if the maximum number of long text objects per result set
   * column is specifically set by this overload.
   * @return True if the maximum number of long text objects per result set
   * column is specifically set by this overload.
   */
  boolean isLimitLongTextObjectsSizeOverloaded();

  /**
   * Returns true if the maximum number of long text objects per result set
   * should be specifically set by this overload.
   * @param bOverloaded True if the maximum number of long text objects per
   * result set should be specifically set by this overload.
   */
  void setLimitLongTextObjectsSizeOverloaded(boolean bOverloaded);

  /**
   * Returns true if the number of long text objects per result set should be
   * limited.
   * @return True if the number of long text objects per result set should be
   * limited.
   * @see #setLimitLongTextObjectsSizeOverloaded
   * @see #isLimitLongTextObjectsSizeOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isLimitLongTextObjectsSizeEnabled() throws SDKException;

  /**
   * Specifies whether the number of long text objects per result set should be
   * limited.
   * @param bEnable True if the number of long text objects per result set
   * should be limited.
   * @see #setLimitLongTextObjectsSizeOverloaded
   * @see #isLimitLongTextObjectsSizeOverloaded
   */
  void setLimitLongTextObjectsSizeEnabled(boolean bEnable);

  /**
   * Gets the maximum allowable number of long text objects per result set.
   * @return The maximum allowable number of long text objects per result set.
   * @exception SDKException if any server error happened.
   */
  int getMaxLongTextObjectsSize() throws SDKException;

  /**
   * Sets the maximum allowable number of long text objects per result set.
   * @param nMax The maximum allowable number of long text objects.
   * @exception SDKException if any server error happened.
   */
  void setMaxLongTextObjectsSize(int nMax) throws SDKException;

  /**
   * Returns true if the use of the union, intersect, and minus operations
   * should be specifically restricted by this overload.
   * @return True if the use of the union, intersect, and minus operations
   * should be specifically restricted by this overload.
   */
  boolean isUnionIntersectMinusAllowedOverloaded();

  /**
   * Sets whether the use of the union, intersect, and minus operations should
   * be specifically restricted by this overload.
   * @param bOverloaded True if the use of the union, intersect, and minus
   * operations should be specifically restricted by this overload.
   */
  void setUnionIntersectMinusAllowedOverloaded(boolean bOverloaded);

  /**
   * Returns true if the union, intersect, and minus operations are allowed.
   * @return True if the union, intersect, and minus operations are allowed.
   * @see #setUnionIntersectMinusAllowedOverloaded
   * @see #isUnionIntersectMinusAllowedOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isUnionIntersectMinusAllowed() throws SDKException;

  /**
   * Specifies whether the union, intersect, and minus operations are allowed.
   * @param bAllow True if the union, intersect, and minus operations are
   * allowed.
   * @see #setUnionIntersectMinusAllowedOverloaded
   * @see #isUnionIntersectMinusAllowedOverloaded
   */
  void setUnionIntersectMinusAllowed(boolean bAllow);

  /**
   * Returns true if multiple SQL statement for each context is specifically
   * allowed or not down by this overload.
   * @return True if multiple SQL statement for each context is specifically
   * allowed or not down by this overload.
   */
  boolean isMultipleSQLStatementsEachContextAllowedOverloaded();

  /**
   * Specifies whether multiple SQL statement for each context is specifically
   * allowed or not set by this overload.
   * @param bOverloaded True if multiple SQL statement for each context is
   * specifically allowed or not set by this overload.
   */
  void setMultipleSQLStatementsEachContextAllowedOverloaded(boolean bOverloaded);

  /**
   * Returns true multiple SQL statement for each context is allowed.
   * @return True multiple SQL statement for each context is allowed.
   * @see #setMultipleSQLStatementsEachContextAllowedOverloaded
   * @see #isMultipleSQLStatementsEachContextAllowedOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isMultipleSQLStatementsEachContextAllowed() throws SDKException;

  /**
   * Specifies whether multiple SQL statement for each context is allowed.
   * @param bAllow True if multiple SQL statement for each context is allowed.
   * @see #setMultipleSQLStatementsEachContextAllowedOverloaded
   * @see #isMultipleSQLStatementsEachContextAllowedOverloaded
   */
  void setMultipleSQLStatementsEachContextAllowed(boolean bAllow);

  /**
   * Returns true if multiple SQL statement for each measure is specifically
   * allowed or not down by this overload.
   * @return True if multiple SQL statement for each measure is specifically
   * allowed or not down by this overload.
   */
  boolean isMultipleSQLStatementsEachMeasureAllowedOverloaded();

  /**
   * Specifies whether multiple SQL statement for each measure is specifically
   * allowed or not set by this overload.
   * @param bOverloaded True if multiple SQL statement for each measure is
   * specifically allowed or not set by this overload.
  */
  void setMultipleSQLStatementsEachMeasureAllowedOverloaded(boolean bOverloaded);

  /**
   * Returns true multiple SQL statement for each measure is allowed.
   * @return True multiple SQL statement for each measure is allowed.
   * @see #setMultipleSQLStatementsEachMeasureAllowedOverloaded
   * @see #isMultipleSQLStatementsEachMeasureAllowedOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isMultipleSQLStatementsEachMeasureAllowed() throws SDKException;

  /**
   * Specifies whether multiple SQL statement for each measure is allowed.
   * @param bAllow True if multiple SQL statement for each measure is allowed.
   * @see #setMultipleSQLStatementsEachMeasureAllowedOverloaded
   * @see #isMultipleSQLStatementsEachMeasureAllowedOverloaded
   */
  void setMultipleSQLStatementsEachMeasureAllowed(boolean bAllow);

  /**
   * Returns true if multiple context selection is specifically allowed or not
   * set by this overload.
   * @return True if multiple context selection is specifically allowed or not
   * set by this overload.
   */
  boolean isMultipleContextSelectionAllowedOverloaded();

  /**
   * Returns true if multiple context selection should be specified allowed or
   * not.
   * @param bOverloaded True if multiple context selection should be specified
   * allowed or not.
   */
  void setMultipleContextSelectionAllowedOverloaded(boolean bOverloaded);

  /**
   * Returns true if multiple context selection is allowed.
   * @return True if multiple context selection is allowed.
   * @see #setMultipleContextSelectionAllowedOverloaded
   * @see #isMultipleContextSelectionAllowedOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isMultipleContextSelectionAllowed() throws SDKException;

  /**
   * Specifies whether multiple context selection is allowed.
   * @param bAllow True if multiple context selection is allowed.
   * @see #setMultipleContextSelectionAllowedOverloaded
   * @see #isMultipleContextSelectionAllowedOverloaded
   */
  void setMultipleContextSelectionAllowed(boolean bAllow);

  /**
   * Returns true if cartesian products specifically avoided or not set by this
   * overload.
   * @return True if cartesian products specifically avoided or not set by this
   * overload.
   */
  boolean isPreventCartesianProductOverloaded();

  /**
   * Specifies whether cartesian products should be avoided or not set by this
   * overload.
   * @param bOverloaded True if cartesian products should be avoided or not set
   * by this overload.
   */
  void setPreventCartesianProductOverloaded(boolean bOverloaded);

  /**
   * Returns true if a warning message is generated when a query results in a
   * cartesian product.
   * @return True if a warning message is generated when a query results in a
   * cartesian product.
   * @see #setPreventCartesianProductOverloaded
   * @see #isPreventCartesianProductOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isPreventCartesianProduct() throws SDKException;

  /**
   * Specifies whether a warning message should be generated when a query
   * results in a cartesian product.
   * @param bPrevent True if a warning message should be generated when a query
   * results in a cartesian product.
   * @see #setPreventCartesianProductOverloaded
   * @see #isPreventCartesianProductOverloaded
   */
  void setPreventCartesianProduct(boolean bPrevent);

  /**
   * Returns the object list for this overload.
   * @return The restricted objects for this overload.
   */
  IObjectsOverload getRestrictedObjects();

  /**
   * Returns the values of the restricted rows for this overload.
   * @return The restricted rows for this overload.
   */
  IRowsOverload getRestrictedRows();

  /**
   * Returns the values of the table mappings for this overload.
   * @return The table mappings for this overload.
   */
  ITableMappingsOverload getTableMappings();

  /**
   * Gets whether the EstimatedCost is specifically set by this overload.
   * @return True if the EstimatedCost is specifically set by this overload.
   */
  boolean isCostEstimationWarningOverloaded();

  /**
   * Sets whether the maximum estimated SQL statement execution time is
   * specifically set by this overload.
   * @param bOverloaded True if the maximum estimated SQL statement execution
   * time is specifically set by this overload.
   */
  void setCostEstimationWarningOverloaded(boolean bOverloaded);

  /**
   * Returns true if the maximum estimated SQL statement execution time should
   * be limited.
   * @return True if the maximum estimated SQL statement execution time should
   * be limited.
   * @see #setCostEstimationWarningEnabled
   * @see #setCostEstimationWarningOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isCostEstimationWarningEnabled() throws SDKException;

  /**
   * Specifies whether the maximum estimated SQL statement execution time should
   * be limited.
   * @param bEnable True if the maximum estimated SQL statement execution time
   * should be limited.
   * @see #setCostEstimationWarningOverloaded
   */
  void setCostEstimationWarningEnabled(boolean bEnable);

  /**
   * Gets the maximum allowable estimated SQL statement execution time.
   * @return The maximum allowable estimated SQL statement execution time.
   * @exception SDKException if any server error happened.
   */
  int getMaxCostEstimation() throws SDKException;

  /**
   * Sets the maximum allowable estimated SQL statement execution time.
   * @param nThreshold The maximum allowable estimated SQL statement execution
   * time.
   * @exception SDKException if any server error happened.
   */
  void setMaxCostEstimation(int nThreshold) throws SDKException;

  /**
   * Returns true if queries using subqueries are specifically allowed or not
   * set by this overload.
   * @return True if queries using subqueries are specifically allowed or not
   * set by this overload.
   */
  boolean isSubQueriesAllowedOverloaded();

  /**
   * Specifies whether the use of subqueries is specifically set by this
   * overload.
   * @param bOverloaded True if the use of subqueries is specifically set by
   * this overload.
   */
  void setSubQueriesAllowedOverloaded(boolean bOverloaded);

  /**
   * Returns true if queries can use subqueries.
   * @return True if queries can use subqueries.
   * @see #setSubQueriesAllowedOverloaded
   * @see #isSubQueriesAllowedOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isSubQueriesAllowed() throws SDKException;

  /**
   * Specifies whether queries should be allowed to use subqueries.
   * @param bAllow True if queries should be allowed to use subqueries.
   * @see #setSubQueriesAllowedOverloaded
   * @see #isSubQueriesAllowedOverloaded
   */
  void setSubQueriesAllowed(boolean bAllow);

  /**
   * Returns true if the use of complex operands is specifically set by this
   * overload.
   * @return True if the use of complex operands is specifically set by this
   * overload.
   */
  boolean isComplexOperandsAllowedOverloaded();

  /**
   * Specifies whether the use of complex operands is specifically set by this
   * overload.
   * @param bOverloaded True if the use of complex operands is specifically set
   * by this overload.
   */
  void setComplexOperandsAllowedOverloaded(boolean bOverloaded);

  /**
   * Returns true if complex operands are allowed in the query e.g. measures and
   * dimensions in a selection clause.
   * @return True if complex operands are allowed in the query e.g. measures and
   * dimensions in a selection clause.
   * @see #setComplexOperandsAllowed
   * @see #setComplexOperandsAllowedOverloaded
   * @exception SDKException if any server error happened.
   */
  boolean isComplexOperandsAllowed() throws SDKException;

  /**
   * Specifies whether complex operands e.g. measures and dimensions, are
   * allowed in the selection clause of the query.
   * @param bOverloaded True if complex operands e.g. measures and dimensions,
   * are allowed in the selection clause of the query.
   * @see #setComplexOperandsAllowedOverloaded
   * @see #isComplexOperandsAllowed
   */
  void setComplexOperandsAllowed(boolean bOverloaded);
}
