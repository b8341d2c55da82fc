/*
 * Declares the operations plug-ins may call on the local object manager: reading, querying,
 * inserting, updating, writing and deleting info objects. Objects are addressed by integer ID or
 * by CUID string, and every operation reports failure as SDKException. Queries and multi-object
 * reads hand back an IInternalManagedObjectIterator, which also offers remove, update and close.
 * Bulk forms take Iterators or Collections and answer with Sets, Lists, Maps or counts.
 */
package com.torvevia.sdk.om.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The local object manager as plug-ins see it (for example while they list their dependees):
 * the object manager's operations, reporting failures as SDKException.
 */
public interface IInternalObjectManager
{
    void clear() throws SDKException;
    boolean contains(int id) throws SDKException;
    boolean contains(String cuid) throws SDKException;
    /**
     * Takes CUIDs as an iterator and answers with a set of CUIDs; containedIds is the matching
     * pair for integer IDs.
     */
    Set<String> containedCuids(Iterator<String> cuids) throws SDKException;
    Set<Integer> containedIds(Iterator<Integer> ids) throws SDKException;
    int count(String queryText) throws SDKException;
    boolean delete(int id) throws SDKException;
    boolean delete(String cuid) throws SDKException;
    /**
     * The bulk deletes return an int count, where the single deletes return a boolean for one
     * object.
     */
    int deleteAllCuids(Iterator<String> cuids) throws SDKException;
    int deleteAllIds(Iterator<Integer> ids) throws SDKException;
    Set<String> getCuidSet() throws SDKException;
    Set<Integer> getIdSet() throws SDKException;
    void insert(IInfoObject obj) throws SDKException;
    void insertAll(Iterator<IInfoObject> objs) throws SDKException;
    /**
     * Insert, update and write each come in single, All and Atomic forms, and the Atomic forms
     * take the same iterator argument as the All forms.
     */
    void insertAtomic(Iterator<IInfoObject> objs) throws SDKException;
    IInternalManagedObjectIterator query(String queryText) throws SDKException;
    /**
     * Same as the one-argument query but with an extra boolean flag, enableFiles.
     */
    IInternalManagedObjectIterator query(String queryText, boolean enableFiles) throws SDKException;
    Map<Integer, String> queryIdMap(String query) throws SDKException;
    IInfoObject read(int id) throws SDKException;
    IInfoObject read(String cuid) throws SDKException;
    IInternalManagedObjectIterator readAll() throws SDKException;
    List<IInfoObject> readAllCuids(Iterator<String> cuids) throws SDKException;
    List<IInfoObject> readAllIds(Iterator<Integer> ids) throws SDKException;
    IInternalManagedObjectIterator readAllKind(String kind) throws SDKException;
    IInternalManagedObjectIterator readByCuids(Collection<String> cuids) throws SDKException;
    IInternalManagedObjectIterator readByIds(Collection<Integer> ids) throws SDKException;
    int size() throws SDKException;
    void update(IInfoObject obj) throws SDKException;
    void updateAll(Iterator<IInfoObject> objs) throws SDKException;
    void updateAtomic(Iterator<IInfoObject> objs) throws SDKException;
    void write(IInfoObject obj) throws SDKException;
    void writeAll(Iterator<IInfoObject> objs) throws SDKException;
    void writeAtomic(Iterator<IInfoObject> objs) throws SDKException;
}
