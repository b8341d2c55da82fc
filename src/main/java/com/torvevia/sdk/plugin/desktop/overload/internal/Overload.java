package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.torvevia.sdk.plugin.desktop.common.IPluginDependency;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.overload.IObjectsOverload;
import com.torvevia.sdk.plugin.desktop.overload.IOverload;
import com.torvevia.sdk.plugin.desktop.overload.IRowsOverload;
import com.torvevia.sdk.plugin.desktop.overload.ITableMappingsOverload;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.infostore.internal.SecurityInfoException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This object represents a set of overloads. It contains the ids of both the
 * connection and universe to allow for the overload object to be compatible
 * with both the Universe and the Universe Connection types.
 */
public class Overload extends AbstractInfoObject implements IOverload, IPluginDependency
{
    /**
     * This default is not range-checked, and setMaxResultSetSize has no bounds either.
     */
    private static final Integer DEFAULT_MAX_LIMITRESULTSETSIZE = new Integer(
            90000);
    /**
     * The defaults 5 and 5 fall inside the 1..10000 range that the setters enforce.
     */
    private static final Integer DEFAULT_MAX_EXECUTIONTIME = new Integer(5);
    private static final Integer DEFAULT_MAX_COSTESTIMATION = new Integer(5);
    /**
     * This default of 1000 falls inside the 1..31999 range that setMaxLongTextObjectsSize accepts.
     */
    private static final Integer DEFAULT_MAX_LONGTEXTOBJECTSSIZE = new Integer(
            1000);

    /** Used to check "Apply Overload" right for principal **/
    private static final RightDescriptor APPLY_OVERLOAD_RIGHT_DESC = new RightDescriptor(
            1, "Overload", false, "this", "Any");

    private IObjectsOverload m_objectsOverload = null;

    private IRowsOverload m_rowsOverload = null;

    private ITableMappingsOverload m_tableMappingsOverload = null;

    /**
     * Initializes the InfoObject with default information. This method must be
     * called by the creator of an InfoObject.
     * 
     * @param session
     *            The ISession to use.
     * @param parent
     *            The IInfoObjects parent of this InfoObject. Appending this
     *            IInfoObject to the IInfoObjects is not required.
     * @param info
     *            The ObjectID_Ex for this InfoObject.
     * @param childType
     *            The type of Children this InfoObject may have.
     */
    public void initialize(ISecuritySession session, IInfoObjects parent,
            ObjectID_Ex info, short childType) throws SDKException
    {
        super.initialize(session, parent, info, childType);

        // This is set right after the parent initialisation, before the defaults are written.
        setProperty(PropertyIDs.SI_APPLICATION_OBJECT, Boolean.TRUE);

        // Set default properties for this overload.
        properties().setProperty(PropertyIDs.SI_RESULTSETSIZE_VALUE,
                DEFAULT_MAX_LIMITRESULTSETSIZE);
        properties().setProperty(PropertyIDs.SI_EXECUTIONTIME_VALUE,
                DEFAULT_MAX_EXECUTIONTIME);
        properties().setProperty(PropertyIDs.SI_COSTESTIMATION_VALUE,
                DEFAULT_MAX_COSTESTIMATION);
        properties().setProperty(PropertyIDs.SI_LONGTEXTOBJECTSSIZE_VALUE,
                DEFAULT_MAX_LONGTEXTOBJECTSSIZE);

        // Every new overload gets the same fixed title.
        setTitle("Overload");
    }

    /**
     * Returns the ID of the universe that this overload is to be applied to.
     * 
     * @return The id of the universe.
     * @throws com.dranetor.sdk.exception.SDKException.PropertyNotFound
     *             There is no Universe ID property in this overload.
     */
    public int getUniverse() throws SDKException
    {
        // The universe is stored as the parent ID, so setUniverse also changes this object's
        // parent.
        IProperty universeID = getProperty(PropertyIDs.SI_PARENTID);
        if (universeID == null)
        {
            throw new SDKException.PropertyNotFound(
                    PropertyIDs.SI_PARENTID);
        }

        // This assumes the stored value is an Integer. Any other type throws ClassCastException.
        return ((Integer) universeID.getValue()).intValue();
    }

    /**
     * Sets the universe id of the Universe that this overload is applied to.
     * 
     * @param id
     *            The id of the universe.
     */
    public void setUniverse(int id)
    {
        setProperty(PropertyIDs.SI_PARENTID, new Integer(id));
    }

    /**
     * Returns the ID of the connection that this overload is to be applied to.
     * 
     * @return The id of the connection, or 0 if none is set.
     * 
     */
    public int getConnection()
    {
        IProperty connectionID = getProperty(PropertyIDs.SI_CONNECTION);
        if (connectionID == null)
        {
            // A value of 0 stands for "no connection". getDependees relies on this to skip the
            // connection dependee.
            return 0;
        }

        return ((Integer) connectionID.getValue()).intValue();
    }

    /**
     * Sets the connection id of the Connection that this overload is applied
     * to.
     * 
     * @param id
     *            The id of the connection.
     */
    public void setConnection(int id)
    {
        setProperty(PropertyIDs.SI_CONNECTION, new Integer(id));
    }

    /**
     * Returns true if a restriction on the maximum result set size is applied.
     * 
     * @return true if a restriction on the maximum result set size is applied.
     */
    public boolean isLimitResultSetSizeOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_LIMIT_RESULTSETSIZE);
    }

    /**
     * Sets whether a restriction on the maximum result set size is applied.
     * 
     * @param bOverload
     *            true for an applied restriction, false for no restriction.
     */
    public void setLimitResultSetSizeOverloaded(boolean bOverload)
    {
        setPropertyOverloaded(PropertyIDs.SI_LIMIT_RESULTSETSIZE, bOverload);
    }

    /**
     * Returns true if a restriction on the maximum result set size is enabled.
     * 
     * @return true iff a restriction on the maximum result set size is enabled.
     */
    public boolean isLimitResultSetSizeEnabled() throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_LIMIT_RESULTSETSIZE);
    }

    /**
     * Sets whether a restriction on the maximum result set size is enabled.
     * <p>
     * This parameter is only considered if the corresponding overloaded
     * parameter has been set to true.
     * 
     * @see #setLimitResultSetSizeOverloaded
     * 
     * @param bEnable
     *            true enables the restriction, false disables the restriction.
     */
    public void setLimitResultSetSizeEnabled(boolean bEnable)
    {
        // This writes the same property that marks the restriction as overloaded. Calling it
        // therefore also makes the restriction overloaded, even if that was never requested. The
        // same holds for every Enabled and Allowed setter below.
        setProperty(PropertyIDs.SI_LIMIT_RESULTSETSIZE, new Boolean(bEnable));
    }

    /**
     * Returns the maximum acceptable result set size.
     * 
     * @return The maximum acceptable result set size.
     */
    public int getMaxResultSetSize() throws SDKException
    {
        // The default from initialize is normally present, so this throws only if the property was
        // removed.
        IProperty maxResultSetSize = getProperty(PropertyIDs.SI_RESULTSETSIZE_VALUE);
        if (maxResultSetSize == null)
        {
            throw new SDKException.PropertyNotFound(
                    PropertyIDs.SI_RESULTSETSIZE_VALUE);
        }

        return ((Integer) maxResultSetSize.getValue()).intValue();
    }

    /**
     * Sets the maximum acceptable result set size.
     * 
     * @param maxResultSize
     *            The maximum acceptable result set size.
     */
    public void setMaxResultSetSize(int maxResultSize)
    {
        setProperty(PropertyIDs.SI_RESULTSETSIZE_VALUE, new Integer(
                maxResultSize));
    }

    /**
     * Returns true if a restriction on the maximum acceptable execution time is
     * applied.
     * 
     * @return true iff a restriction on the maximum acceptable execution time
     *         is applied.
     */
    public boolean isLimitExecutionTimeOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_LIMIT_EXECUTIONTIME);
    }

    /**
     * Sets whether a restriction on the maximum acceptable execution time is
     * applied.
     * 
     * @param bOverload
     *            true to apply a restriction, false for no restriction.
     */
    public void setLimitExecutionTimeOverloaded(boolean bOverload)
    {
        setPropertyOverloaded(PropertyIDs.SI_LIMIT_EXECUTIONTIME, bOverload);
    }

    /**
     * Returns true if a maximum acceptable execution time restriction is
     * enabled.
     * 
     * @return true iff a maximum acceptable execution time restriction is
     *         enabled.
     */
    public boolean isLimitExecutionTimeEnabled() throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_LIMIT_EXECUTIONTIME);
    }

    /**
     * Sets whether a maximum acceptable execution time restriction is enabled.
     * <p>
     * This parameter is only considered if the corresponding overloaded
     * parameter has been set to true.
     * 
     * @see #setLimitExecutionTimeOverloaded
     * 
     * @param bEnable
     *            true to enable the restriction, false to disable the
     *            restriction.
     */
    public void setLimitExecutionTimeEnabled(boolean bEnable)
    {
        setProperty(PropertyIDs.SI_LIMIT_EXECUTIONTIME, new Boolean(bEnable));
    }

    /**
     * Returns the maximum acceptable execution time.
     * 
     * @return The maximum acceptable execution time.
     */
    public int getMaxExecutionTime() throws SDKException
    {
        IProperty maxExecutionTime = getProperty(PropertyIDs.SI_EXECUTIONTIME_VALUE);
        if (maxExecutionTime == null)
        {
            throw new SDKException.PropertyNotFound(
                    PropertyIDs.SI_EXECUTIONTIME_VALUE);
        }

        return ((Integer) maxExecutionTime.getValue()).intValue();
    }

    /**
     * Sets the maximum acceptable execution time.
     * 
     * @param maxExecTime
     *            The maximum acceptable execution time.
     * 
     * @throws SDKException.InvalidArg
     *             maxExecTime was less than or equal to zero or was larger than
     *             10000
     */
    public void setMaxExecutionTime(int maxExecTime) throws SDKException
    {
        // check if the value is between 0 and 10000
        if ((maxExecTime <= 0) || (maxExecTime > 10000))
        {
            throw new SDKException.InvalidArg();
        }
        setProperty(PropertyIDs.SI_EXECUTIONTIME_VALUE, new Integer(
                maxExecTime));
    }

    /**
     * Returns true if a maximum acceptable query cost estimation is applied.
     * 
     * @return true iff a maximum acceptable query cost estimation is applied.
     */
    public boolean isCostEstimationWarningOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_LIMIT_COSTESTIMATION);
    }

    /**
     * Sets whether a maximum acceptable query cost estimation is applied.
     * 
     * @param bOverload
     *            true to apply the estimation, false for no estimation.
     */
    public void setCostEstimationWarningOverloaded(boolean bOverload)
    {
        setPropertyOverloaded(PropertyIDs.SI_LIMIT_COSTESTIMATION, bOverload);
    }

    /**
     * Returns true if a maximum acceptable query cost estimation is enabled.
     * 
     * @return true iff a maximum acceptable query cost estimation is enabled.
     */
    public boolean isCostEstimationWarningEnabled() throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_LIMIT_COSTESTIMATION);
    }

    /**
     * Sets whether a maximum acceptable query cost estimation is enabled.
     * <p>
     * This parameter is only considered if the corresponding overloaded
     * parameter has been set to true.
     * 
     * @see #setCostEstimationWarningOverloaded
     * 
     * @param bEnable
     *            true to enable the estimation, false to disable.
     */
    public void setCostEstimationWarningEnabled(boolean bEnable)
    {
        setProperty(PropertyIDs.SI_LIMIT_COSTESTIMATION, new Boolean(bEnable));
    }

    /**
     * Returns the maximum acceptable query cost estimation.
     * 
     * @return The maximum acceptable query cost estimation.
     */
    public int getMaxCostEstimation() throws SDKException
    {
        IProperty maxCostEstimation = getProperty(PropertyIDs.SI_COSTESTIMATION_VALUE);
        if (maxCostEstimation == null)
        {
            throw new SDKException.PropertyNotFound(
                    PropertyIDs.SI_COSTESTIMATION_VALUE);
        }

        return ((Integer) maxCostEstimation.getValue()).intValue();
    }

    /**
     * Sets the maximum acceptable query cost estimation.
     * 
     * @param maxEstimate
     *            The maximum acceptable query cost estimation.
     * 
     * @throws SDKException.InvalidArg
     *             maxEstimate was less than or equal to zero or was larger than
     *             10000
     */
    public void setMaxCostEstimation(int maxEstimate) throws SDKException
    {
        // check if the value is between 0 and 10000
        if ((maxEstimate <= 0) || (maxEstimate > 10000))
        {
            throw new SDKException.InvalidArg();
        }

        setProperty(PropertyIDs.SI_COSTESTIMATION_VALUE, new Integer(
                maxEstimate));
    }

    /**
     * Returns true if a restriction on the maximum size of long text objects is
     * applied.
     * 
     * @return true if a restriction on the maximum size of long text objects is
     *         applied.
     */
    public boolean isLimitLongTextObjectsSizeOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE);
    }

    /**
     * Sets whether a restriction on the maximum size of long text objects is
     * applied.
     * 
     * @param bOverload
     *            true for an applied restriction, false for no restriction.
     */
    public void setLimitLongTextObjectsSizeOverloaded(boolean bOverload)
    {
        setPropertyOverloaded(PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE,
                bOverload);
    }

    /**
     * Returns true if a maximum size restriction on long text objects is
     * enabled.
     * 
     * @return true iff a maximum size restriction on long text objects is
     *         enabled.
     */
    public boolean isLimitLongTextObjectsSizeEnabled() throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE);
    }

    /**
     * Sets whether a maximum acceptable size of long text objects restriction is
     * enabled.
     * <p>
     * This parameter is only considered if the corresponding overloaded
     * parameter has been set to true.
     * 
     * @see #setLimitLongTextObjectsSizeOverloaded
     * 
     * @param bEnable
     *            true enables the restriction, false disables the restriction.
     */
    public void setLimitLongTextObjectsSizeEnabled(boolean bEnable)
    {
        setProperty(PropertyIDs.SI_LIMIT_LONGTEXTOBJECTSSIZE, new Boolean(
                bEnable));
    }

    /**
     * Returns the maximum acceptable size of long text objects.
     * 
     * @return The maximum size of long text objects.
     */
    public int getMaxLongTextObjectsSize() throws SDKException
    {
        IProperty maxLongTextObjectSize = getProperty(PropertyIDs.SI_LONGTEXTOBJECTSSIZE_VALUE);
        if (maxLongTextObjectSize == null)
        {
            throw new SDKException.PropertyNotFound(
                    PropertyIDs.SI_LONGTEXTOBJECTSSIZE_VALUE);
        }

        return ((Integer) maxLongTextObjectSize.getValue()).intValue();
    }

    /**
     * Sets the maximum size of long text objects.
     * 
     * @param maxSize
     *            The maximum size of long text objects.
     * 
     * @throws SDKException.InvalidArg
     *             maxSize was less than or equal to zero or was 32000 or
     *             larger
     */
    public void setMaxLongTextObjectsSize(int maxSize) throws SDKException
    {
        // check if the value is between 0 and 32000 (both exclusive)
        if ((maxSize <= 0) || (maxSize >= 32000))
        {
            throw new SDKException.InvalidArg();
        }
        setProperty(PropertyIDs.SI_LONGTEXTOBJECTSSIZE_VALUE, new Integer(
                maxSize));
    }

    /**
     * Returns true if a restriction on subqueries is applied.
     * 
     * @return true iff a restriction on subqueries is applied.
     */
    public boolean isSubQueriesAllowedOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_ALLOW_SUBQUERIES);
    }

    /**
     * Sets whether a restriction on subqueries is applied.
     * 
     * @param bOverload
     *            true to apply the restriction, false for no restriction.
     */
    public void setSubQueriesAllowedOverloaded(boolean bOverload)
    {
        setPropertyOverloaded(PropertyIDs.SI_ALLOW_SUBQUERIES, bOverload);
    }

    /**
     * Returns true if subqueries are allowed.
     * 
     * @return true iff subqueries are allowed.
     */
    public boolean isSubQueriesAllowed() throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_ALLOW_SUBQUERIES);
    }

    /**
     * Sets whether subqueries are allowed.
     * 
     * @param bAllow
     *            true to allow subqueries, false to disallow them.
     */
    public void setSubQueriesAllowed(boolean bAllow)
    {
        setProperty(PropertyIDs.SI_ALLOW_SUBQUERIES, new Boolean(bAllow));
    }

    /**
     * Returns true if a restriction on union, intersect and minus operators is
     * applied.
     * 
     * @return true iff a restriction on union, intersect and minus operators
     *         is applied.
     */
    public boolean isUnionIntersectMinusAllowedOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS);
    }

    /**
     * Sets whether a restriction on union, intersect and minus operators is
     * applied.
     * 
     * @param bOverload
     *            true to apply the restriction, false for no restriction.
     */
    public void setUnionIntersectMinusAllowedOverloaded(boolean bOverload)
    {
        setPropertyOverloaded(PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS,
                bOverload);
    }

    /**
     * Returns true if union, intersect and minus operators are allowed.
     * 
     * @return true iff union, intersect and minus operators are allowed.
     */
    public boolean isUnionIntersectMinusAllowed() throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS);
    }

    /**
     * Sets whether union, intersect and minus operators are allowed.
     * 
     * @param bAllow
     *            true to allow the operators, false to disallow them.
     */
    public void setUnionIntersectMinusAllowed(boolean bAllow)
    {
        setProperty(PropertyIDs.SI_ALLOW_UNIONINTERSECTMINUS, new Boolean(
                bAllow));
    }

    /**
     * Returns true if a restriction on complex operands is applied.
     * 
     * @return true iff a restriction on complex operands is applied.
     */
    public boolean isComplexOperandsAllowedOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_ALLOW_COMPLEXOPERANDS);
    }

    /**
     * Sets whether a restriction on complex operands is applied.
     * 
     * @param bOverload
     *            true to apply the restriction, false for no restriction.
     */
    public void setComplexOperandsAllowedOverloaded(boolean bOverload)
    {
        setPropertyOverloaded(PropertyIDs.SI_ALLOW_COMPLEXOPERANDS, bOverload);
    }

    /**
     * Returns true if complex operands are allowed.
     * 
     * @return true iff complex operands are allowed.
     */
    public boolean isComplexOperandsAllowed() throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_ALLOW_COMPLEXOPERANDS);
    }

    /**
     * Sets whether complex operands are allowed.
     * 
     * @param bAllow
     *            true to allow complex operands, false to disallow them.
     */
    public void setComplexOperandsAllowed(boolean bAllow)
    {
        setProperty(PropertyIDs.SI_ALLOW_COMPLEXOPERANDS, new Boolean(bAllow));
    }

    /**
     * Returns true if a restriction on multiple SQL statements for each
     * context is applied.
     * 
     * @return true iff a restriction on multiple SQL statements for each
     *         context is applied.
     */
    public boolean isMultipleSQLStatementsEachContextAllowedOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT);
    }

    /**
     * Sets whether a restriction on multiple SQL statements for each context
     * is applied.
     * 
     * @param bOverload
     *            true to apply the restriction, false for no restriction.
     */
    public void setMultipleSQLStatementsEachContextAllowedOverloaded(
            boolean bOverload)
    {
        setPropertyOverloaded(
                PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT, bOverload);
    }

    /**
     * Returns true if multiple SQL statements for each context are allowed.
     * 
     * @return true iff multiple SQL statements for each context are allowed.
     */
    public boolean isMultipleSQLStatementsEachContextAllowed()
            throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT);
    }

    /**
     * Sets whether multiple SQL statements for each context are allowed.
     * 
     * @param bAllow
     *            true to allow them, false to disallow them.
     */
    public void setMultipleSQLStatementsEachContextAllowed(boolean bAllow)
    {
        setProperty(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT,
                new Boolean(bAllow));
    }

    /**
     * Returns true if a restriction on multiple SQL statements for each
     * measure is applied.
     * 
     * @return true iff a restriction on multiple SQL statements for each
     *         measure is applied.
     */
    public boolean isMultipleSQLStatementsEachMeasureAllowedOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE);
    }

    /**
     * Sets whether a restriction on multiple SQL statements for each measure
     * is applied.
     * 
     * @param bOverload
     *            true to apply the restriction, false for no restriction.
     */
    public void setMultipleSQLStatementsEachMeasureAllowedOverloaded(
            boolean bOverload)
    {
        setPropertyOverloaded(
                PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE, bOverload);
    }

    /**
     * Returns true if multiple SQL statements for each measure are allowed.
     * 
     * @return true iff multiple SQL statements for each measure are allowed.
     */
    public boolean isMultipleSQLStatementsEachMeasureAllowed()
            throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE);
    }

    /**
     * Sets whether multiple SQL statements for each measure are allowed.
     * 
     * @param bAllow
     *            true to allow them, false to disallow them.
     */
    public void setMultipleSQLStatementsEachMeasureAllowed(boolean bAllow)
    {
        setProperty(PropertyIDs.SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE,
                new Boolean(bAllow));
    }

    /**
     * Returns true if a restriction on multiple contexts selection is applied.
     * 
     * @return true iff a restriction on multiple contexts selection is applied.
     */
    public boolean isMultipleContextSelectionAllowedOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION);
    }

    /**
     * Sets whether a restriction on multiple context selection is applied.
     * 
     * @param bOverload
     *            true to apply the restriction, false for no restriction.
     */
    public void setMultipleContextSelectionAllowedOverloaded(boolean bOverload)
    {
        setPropertyOverloaded(PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION,
                bOverload);
    }

    /**
     * Returns true if multiple contexts selection is allowed.
     * 
     * @return true iff multiple contexts selection is allowed.
     */
    public boolean isMultipleContextSelectionAllowed() throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION);
    }

    /**
     * Sets whether multiple contexts selection is allowed.
     * 
     * @param bAllow
     *            true to allow it, false to disallow it.
     */
    public void setMultipleContextSelectionAllowed(boolean bAllow)
    {
        setProperty(PropertyIDs.SI_ALLOW_MULTICONTEXTSELECTION, new Boolean(
                bAllow));
    }

    /**
     * Returns true if a restriction on Cartesian products is applied.
     * 
     * @return true if a restriction on Cartesian products is applied.
     */
    public boolean isPreventCartesianProductOverloaded()
    {
        return isPropertyOverloaded(PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT);
    }

    /**
     * Sets whether a restriction on Cartesian products is applied.
     * 
     * @param bOverload
     *            true to apply the restriction, false for no restriction.
     */
    public void setPreventCartesianProductOverloaded(boolean bOverload)
    {
        setPropertyOverloaded(PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT,
                bOverload);
    }

    /**
     * Returns true if Cartesian products are prevented.
     * 
     * @return true iff Cartesian products are prevented.
     */
    public boolean isPreventCartesianProduct() throws SDKException
    {
        return isPropertyEnabled(PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT);
    }

    /**
     * Sets whether Cartesian products are prevented.
     * 
     * @param bPrevent
     *            true to prevent Cartesian products, false to allow them.
     */
    public void setPreventCartesianProduct(boolean bPrevent)
    {
        setProperty(PropertyIDs.SI_PREVENT_CARTESIAN_PRODUCT, new Boolean(
                bPrevent));
    }

    /**
     * Returns the restricted objects, creating the backing array property if
     * it does not exist yet.
     * 
     * @return The restricted objects.
     */
    public IObjectsOverload getRestrictedObjects()
    {
        // The wrapper is built once and then cached. Every later call returns the same instance
        // until prepareCommit removes an empty SI_OBJECTS and clears it.
        if (m_objectsOverload == null)
        {
            Property objectsOverload = (Property) getProperty(PropertyIDs.SI_OBJECTS);
            if (objectsOverload == null)
            {
                // Calling this getter creates the array property when it is missing. A plain read
                // therefore adds SI_OBJECTS, and prepareCommit is relied on to remove it again if
                // it stays empty.
                objectsOverload = ((PropertyBag) properties()).addArray(PropertyIDs.SI_OBJECTS);
            }
            m_objectsOverload = new ObjectsOverload(objectsOverload.getPropertyBag());
        }
        return m_objectsOverload;
    }

    /**
     * Returns the restricted rows, creating the backing array property if it
     * does not exist yet.
     * 
     * @return The restricted rows.
     */
    public IRowsOverload getRestrictedRows()
    {
        if (m_rowsOverload == null)
        {
            Property rowsOverload = (Property) getProperty(PropertyIDs.SI_ROWS);
            if (rowsOverload == null)
            {
                // Reading the rows creates SI_ROWS when it is missing, in the same way as the
                // restricted objects.
                rowsOverload = ((PropertyBag) properties()).addArray(PropertyIDs.SI_ROWS);
            }
            m_rowsOverload = new RowsOverload(rowsOverload.getPropertyBag());
        }
        return m_rowsOverload;
    }

    /**
     * Returns the table mappings, creating the backing array property if it
     * does not exist yet.
     * 
     * @return The table mappings.
     */
    public ITableMappingsOverload getTableMappings()
    {
        if (m_tableMappingsOverload == null)
        {
            Property tableMappingsOverload = (Property) getProperty(PropertyIDs.SI_TABLEMAPPINGS);
            if (tableMappingsOverload == null)
            {
                // Reading the table mappings creates SI_TABLEMAPPINGS when it is missing. If it
                // stays empty, prepareCommit removes it again.
                tableMappingsOverload = ((PropertyBag) properties()).addArray(PropertyIDs.SI_TABLEMAPPINGS);
            }
            m_tableMappingsOverload = new TableMappingsOverload(tableMappingsOverload.getPropertyBag());
        }
        return m_tableMappingsOverload;
    }

    // A property is overloaded when it is present in the property bag.
    private boolean isPropertyOverloaded(Integer propID)
    {
        IProperty overloaded = getProperty(propID);
        return overloaded != null;
    }

    /**
     * Switching a restriction on adds the property with value true, but only when it is absent, so
     * an enabled flag that is already stored is kept. Switching it off removes the property, and
     * the enabled value is lost along with it.
     */
    private void setPropertyOverloaded(Integer propID, boolean bOverload)
    {
        if (bOverload)
        {
            if (!isPropertyOverloaded(propID))
            {
                // The value true is only a starting default. The flag 65536 is passed to the bag
                // as-is.
                properties().add(propID, new Boolean(true), 65536);
            }
        }
        else if (isPropertyOverloaded(propID))
        {
            properties().remove(propID);
        }
    }

    /**
     * The enabled check fails unless the restriction is overloaded. This is because the overload
     * flag and the enabled value share one property ID, so a restriction that is not overloaded
     * has no value to read.
     */
    private boolean isPropertyEnabled(Integer propID) throws SDKException
    {
        IProperty enabled = getProperty(propID);
        if (enabled == null)
        {
            // A restriction that is not overloaded throws instead of reporting false. Callers
            // should test the matching is...Overloaded method first.
            throw new SDKException.PropertyNotFound(propID);
        }
        return ((Boolean) enabled.getValue()).booleanValue();
    }

    /**
     * Removes empty restriction arrays and checks the apply overload right
     * before this overload object is written to the datastore.
     */
    protected void prepareCommit() throws SDKException
    {
        // Remove empty arrays.

        if (m_objectsOverload != null)
        {
            // This returns the cached wrapper, since the field was already tested as non-null. No
            // new array property is added here.
            IObjectsOverload restrictedObjects = getRestrictedObjects();
            if (restrictedObjects.size() == 0)
            {
                // An empty array is dropped so that no empty property is written. The cached
                // wrapper is cleared too, so the next getter call builds a new array.
                properties().remove(PropertyIDs.SI_OBJECTS);
                m_objectsOverload = null;
            }
        }

        if (m_rowsOverload != null)
        {
            IRowsOverload restrictedRowsOverload = getRestrictedRows();
            if (restrictedRowsOverload.size() == 0)
            {
                properties().remove(PropertyIDs.SI_ROWS);
                m_rowsOverload = null;
            }
        }

        if (m_tableMappingsOverload != null)
        {
            ITableMappingsOverload tableMappingsOverload = getTableMappings();
            if (tableMappingsOverload.size() == 0)
            {
                properties().remove(PropertyIDs.SI_TABLEMAPPINGS);
                m_tableMappingsOverload = null;
            }
        }

        // If this overload is an existing one attached to a connection or universe,
        // then you need to have "apply overload right" on that protected parent (connection/universe)
        if (!isNew() && getParentID() != 27)
        {
            
            ISecurityInfo securityInfo = this.getSecurityInfo();
            // Checks right 4 against the Universe plugin's object type. The type is looked up
            // through the plugin manager on every commit rather than being cached.
            SecurityInfoException.checkThrow(securityInfo,
                4, getUniverseObjectType(getSession()));
        }
    }

    // For the commit event, the listener returned by the super class is wrapped
    // in an anonymous subclass that runs prepareCommit() first.
    //    
    public IInfoObjectEventListener getInfoObjectEventListener(int eventID)
    {
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventID);

        // Only the commit event gets the extra listener; every other event ID returns the parent's
        // listener unchanged. The wrapper keeps the parent's listener reachable through
        // getSuperEventListener, so the parent's commit handling is kept rather than replaced.
        if (eventID == 2)
        {
            // Append the custom listener to the list, before super gets invoked.
            //
            return new AbstractInfoObjectEventListener()
            {
                protected IInfoObjectEventListener getSuperEventListener()
                {
                    return superListener;
                }

                protected void processEvent(IInfoObjectEvent event)
                        throws SDKException
                {
                    // Runs the empty-array pruning and the right check while the commit is being
                    // processed. An exception thrown here propagates out of the event, so a
                    // failing right check stops the commit.
                    Overload.this.prepareCommit();
                }
            };
        }

        // Return the list from super, by default.
        //
        return superListener;
    }

    /**
     * Gets the object type of the Universe plugin.
     * 
     * @param session
     *            The ISession.
     * @return the type of the Universe plugin.
     * @throws SDKException
     *             - A HRESULT Error wrapper exception.
     */
    private static int getUniverseObjectType(ISecuritySession session)
            throws SDKException
    {
        // A plugin-distribution manager is created with the current session and an empty name for
        // each call.
        IPluginMgr mgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr().getOCCAFactory(
                "PluginDistribution").makeOCCA("", session);
        IPluginInfo info = mgr.getPluginInfo("CrystalEnterprise.Universe");
        // This throws if the Universe plugin info cannot be found.
        return info.getType();
    }

    /**
     * {@inheritDoc}
     */
    public void getDependees(IDependencyRule ruleObj, IInfoStore infoStore,
            IInfoObject inputObj, Set<Integer> dependeeIDs, Set<String> dependeeCUIDs)
            throws SDKException
    {
        // Both overloads cast the input to IOverload and ignore the store, the object manager and
        // the CUID set. Passing any other type of object throws ClassCastException.
        getDependees(ruleObj, (IOverload) inputObj, dependeeIDs);
    }

    /**
     * {@inheritDoc}
     */
    public void getDependees(IDependencyRule ruleObj, IInternalObjectManager objectMgr,
            IInfoObject inputObj, Set<Integer> dependeeIDs, Set<String> dependeeCUIDs)
            throws SDKException
    {
        getDependees(ruleObj, (IOverload) inputObj, dependeeIDs);
    }

    private static void getDependees(IDependencyRule rule, IOverload overload, 
            Set<Integer> dependeeIDs) throws SDKException
    {
        // if the override is a connection override
        int overriddenConnection = overload.getConnection();
        // A connection ID of 0 means the overload is tied only to a universe, so no connection
        // dependee is added.
        if (0 != overriddenConnection)
        {
            dependeeIDs.add(overriddenConnection);
        }
        
        // A new overload has no stored principals yet. The applicant lookups below therefore take
        // the "new principals" path instead of reading the saved ones.
        boolean isNew = ((IInternalInfoObject)overload).isNew();
        
        // Now broadcast to the applicants who may invoke the overload...
        if (rule.getRuleEndVersion() == 1200)
        {
            // Jupiter: gets implicit applicants

            dependeeIDs.addAll(getJupiterOverloadApplicants(overload, isNew));
        }
        else
        {
            // BO: gets explicit applicants
            
            dependeeIDs.addAll(getOverloadApplicants(overload, isNew));
        }
    }

    /**
     * Establishes who are the users who can apply the overloads (implicit security)
     * @param overload the overload.
     * @param isNew true if this overload object is not saved yet.
     * @return the set of applicants.
     * @throws SDKException if something goes wrong.
     */
    private static Set<Integer> getJupiterOverloadApplicants(IOverload overload, boolean isNew) 
        throws SDKException
    {
        IObjectPrincipals princs;
        if(isNew)
        {
            // The principal list is built from the new-principals collection because nothing is
            // saved yet. Which principals it contains depends on the security info.
            princs = overload.getSecurityInfo().newObjectPrincipals();
        }
        else
        {
            // The argument 1 is passed through unchanged. Existing overloads read their saved
            // object principals this way.
            princs = overload.getSecurityInfo().getObjectPrincipals(1);
        }

        Iterator<IObjectPrincipal> princIter = princs.iterator();
        // The set is sized to the principal count. Duplicate IDs collapse into a single entry.
        Set<Integer> applicants = new HashSet<Integer>(princs.size());
        while (princIter.hasNext())
        {
            IObjectPrincipal curPrinc = princIter.next();
            ISecurityRight applyOverloadRight = 
                (ISecurityRight)curPrinc.getRights().get(1,"Overload");
            // A principal without the right, or with the right present but not granted, is
            // skipped. The set can therefore end up empty.
            if (null == applyOverloadRight || !applyOverloadRight.isGranted())
            {
                continue;
            }
            applicants.add(new Integer(curPrinc.getID()));
        }
        
        return applicants;
    }
    
    /**
     * Establishes who are the users who can apply the overloads (explicit security)
     * @param overload the overload.
     * @param isNew true if this overload object is not saved yet.
     * @return the set of applicants.
     * @throws SDKException if something goes wrong.
     */
    private static Set<Integer> getOverloadApplicants(IOverload overload, boolean isNew)
        throws SDKException
    {
        IExplicitPrincipals princs;
        if(isNew)
        {
            // This mirrors the implicit path, using explicit principals from the second
            // security-info API.
            princs = overload.getSecurityInfo2().newExplicitPrincipals();
        }
        else
        {
            princs = overload.getSecurityInfo2().getExplicitPrincipals();
        }

        Iterator<IExplicitPrincipal> princIter = princs.iterator();
        Set<Integer> applicants = new HashSet<Integer>(princs.size());
        while (princIter.hasNext())
        {
            IExplicitPrincipal curPrinc = princIter.next();
            IExplicitRight applyOverloadRight = 
                (IExplicitRight)curPrinc.getRights().get(APPLY_OVERLOAD_RIGHT_DESC);
            // Only principals that are explicitly granted the right defined by
            // APPLY_OVERLOAD_RIGHT_DESC become applicants.
            if (null == applyOverloadRight || !applyOverloadRight.isGranted())
            {
                continue;
            }
            applicants.add(new Integer(curPrinc.getID()));
        }
        
        return applicants;
    }
}
