/*
 * Declares universe operations: sets of related objects, overload aggregation and application,
 * revision and locker numbers, and a short name. Most accessors may throw SDKException, while the
 * three setters and getAndOrOption declare none.
 */
package com.torvevia.sdk.plugin.desktop.universe;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

import java.util.Set;

public interface IUniverseBase
{
    Set getWebis() throws SDKException;
    
    Set getDerivedUniverses() throws SDKException;
    
    Set getDataConnections() throws SDKException;
    
    Set getCoreUniverses() throws SDKException;
    
    Set getUserGroupOrderedIDs() throws SDKException;

    public IInfoObject getAggregatedOverload(int overloadID) throws SDKException;

    public void applyOverload(IInfoObject resultantOverload, int overloadID, boolean applyConstraints) throws SDKException;
    
    public int getRevisionNumber() throws SDKException;
    
    void setRevisionNumber(int revisionNumber);

    public int getLockerID() throws SDKException;

    void setLockerID(int lockerID);
    
    public String getShortName() throws SDKException;

    public void setShortName(String shortName);
    
    boolean getAndOrOption();
    
    /**
     * Receives the overloads and the and/or flag as arguments, whereas getAggregatedOverload takes
     * only the overload ID.
     */
    public IInfoObject computeAggregatedOverload(int overloadID,IInfoObjects overloads, boolean andOrOption)
        throws SDKException;

    public String buildUniverseIdString() throws SDKException;
    
}
