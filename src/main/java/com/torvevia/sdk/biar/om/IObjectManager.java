package com.torvevia.sdk.biar.om;

import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.ICommitOptions;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.IImport;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.ILiveToLivePipe;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Manages a set of objects that can be read, modified and committed.
 * 
 * <p>
 * A BI archive file can be imported into a collection of object instances. It can
 * also be imported into the CMS directly, using functions of the object manager
 * and <code>IImport</code>.
 * 
 * <p>
 * A collection of object instances can be exported into a BI archive file. It can
 * also be exported from the CMS directly.
 * 
 */
public interface IObjectManager
{

    /**
     * Clear all references to objects in the set.
     * @throws OMException
     *             thrown on error
     */
    void clear() throws OMException;

    /**
     * Commit the objects.
     * @param options
     *            options for the commit
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return object containing error information
     */
    ICommitResult commit(ICommitOptions options) throws OMException;

    /**
     * Commit the objects with default settings.
     * 
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return object containing error information
     */
    ICommitResult commit() throws OMException;

    /**
     * Commit the objects.
     * 
     * @param commitType
     *            commit type 
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return object containing error information
     */
    ICommitResult commit(CommitType commitType) throws OMException;

    /**
     * Commit the objects.
     * @param removeSuccessors
     *            true if successors of failed objects should be removed
     *            from the set
     * @param level
     *            commit level
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return object containing error information
     */
    ICommitResult commit(boolean removeSuccessors, CommitMode level) throws OMException;

    /**
     * Commit the objects.
     * @param commitType
     *            commit type
     * @param removeSuccessors
     *            true if successors of failed objects should be removed
     *            from the set
     * @param level
     *            commit level
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return object containing error information
     */
    ICommitResult commit(CommitType commitType, boolean removeSuccessors, CommitMode level) throws OMException;

    /**
     * Commit the objects.
     * @param removeSuccessors
     *            true if successors of failed objects should be removed
     *            from the set
     * @param level
     *            commit level
     * @param limit
     *            maximum number of objects to commit
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return object containing error information
     */
    ICommitResult commit(boolean removeSuccessors, CommitMode level, int limit) throws OMException;

    /**
     * Commit the objects.
     * @param commitType
     *            commit type
     * @param removeSuccessors
     *            true if successors of failed objects should be removed
     *            from the set
     * @param level
     *            commit level
     * @param limit
     *            maximum number of objects to commit
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return object containing error information
     */
    ICommitResult commit(CommitType commitType, boolean removeSuccessors, CommitMode level, int limit) throws OMException;

    /**
     * Check whether an object is contained.
     * @param id
     *            object ID of an object
     * @return true if the object manager contains the object
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    boolean contains(int id) throws OMException;

    /**
     * Check whether an object is contained.
     * @param cuid
     *            CUID of an object
     * @return true if the object manager contains the object
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    boolean contains(String cuid) throws OMException;

    /**
     * Return the given CUIDs that are contained.
     * @param cuids
     *            iterator over CUIDs
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return Set of CUIDs
     */
    Set<String> containedCuids(Iterator<String> cuids) throws OMException;

    /**
     * Return the given object IDs that are contained.
     * @param ids
     *            iterator over object IDs
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return Set of object IDs
     */
    Set<Integer> containedIds(Iterator<Integer> ids) throws OMException;

    /**
     * Delete an object.
     * @param id
     *            object ID of an object
     * @return true if the object has been deleted
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    boolean delete(int id) throws OMException;

    /**
     * Delete an object.
     * @param cuid
     *            CUID of an object
     * @return true if the CUID has been deleted
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    boolean delete(String cuid) throws OMException;

    /**
     * Delete objects by CUID.
     * @param cuids
     *            iterator over CUIDs
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return number of deleted objects
     */
    int deleteAllCuids(Iterator<String> cuids) throws OMException;

    /**
     * Delete objects by object ID.
     * @param ids
     *            iterator over object IDs
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return number of deleted objects
     */
    int deleteAllIds(Iterator<Integer> ids) throws OMException;

    /**
     * Dispose of this object manager.
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void dispose() throws OMException;

    /**
     * Export the objects to an archive file.
     * @param path
     *            location of the file to write to
     * @param options
     *            options used to produce the file
     * @throws BIARException
     *             if an error occurs that is not represented by a normal return value
     */
    void exportToArchive(String path, IExportOptions options) throws BIARException;

    /**
     * Return the CUIDs of the contained objects.
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return a set of CUID values
     */
    Set<String> getCuidSet() throws OMException;

    /**
     * Return the object IDs of the contained objects.
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return a set of <code>Integer</code> values
     */
    Set<Integer> getIdSet() throws OMException;

    /**
     * Return the kinds of the contained objects.
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return a set of kind values
     */
    Set<String> getKindSet() throws OMException;

    /**
     * Import an archive file.
     * @param file
     *            name of the BIA archive to import
     * @param options
     *            {@link com.torvevia.sdk.biar.IImportOptions}
     * @throws BIARException
     *             if an error occurs that is not represented by a normal return value
     */
    void importArchive(String file, IImportOptions options) throws BIARException;

    /**
     * Import an archive interactively if possible.
     * 
     * @param archive
     *            the archive file
     * @param options
     *            options for the import
     * @return the app running the interaction
     * @throws BIARException
     *             thrown on error
     */
    IImport importArchiveInteractively(String archive, IImportOptions options) throws BIARException;

    /**
     * Transfer objects from this object manager's session to another session.
     * @param toSession
     *            the target of the transfer
     * @param eOptions
     *            the options for the export part
     * @param ownOptions
     *            the options accepted by this object manager (used for the
     *            import part)
     * @throws BIARException
     *             if an error occurs that is not represented by a normal return value
     * @return new {@link com.torvevia.sdk.biar.ILiveToLivePipe}
     */
    ILiveToLivePipe liveImport(IEnterpriseSession toSession, IExportOptions eOptions, IImportOptions ownOptions) throws BIARException;

    /**
     * Import files into the manager, once set.
     * @throws BIARException
     *             if an error occurs that is not represented by a normal return value
     */
    void importFiles() throws BIARException;

    /**
     * Insert a new object.
     * @param o
     *            object that contains the new system value
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void insert(IInfoObject o) throws OMException;

    /**
     * Insert new objects.
     * @param os
     *            new objects
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void insertAll(Iterator<? extends IInfoObject> os) throws OMException;

    /**
     * Insert new objects atomically.
     * @param os
     *            new objects
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void insertAtomic(Iterator<? extends IInfoObject> os) throws OMException;

    /**
     * Return the object with the given ID if it is in the set. If the ID is
     * not in the set, returns null.
     * 
     * @param id
     *            object ID that represents a possible object's identity
     * @return the object with the given ID, or null
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    IInfoObject read(int id) throws OMException;

    /**
     * Return the object with the given CUID.
     * @param cuid
     *            CUID
     * @return the object with the given CUID
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    IInfoObject read(String cuid) throws OMException;

    /**
     * Return an iterator over all objects in the set.
     * @return an iterator over all objects in the set
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    IManagedObjectIterator readAll() throws OMException;

    /**
     * Return a list of objects identified by the list of CUIDs.
     * @param cuids
     *            iterator over CUIDs
     * @return list of objects
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    List<IInfoObject> readAllCuids(Iterator<String> cuids) throws OMException;

    /**
     * Return a list of objects identified by the list of IDs.
     * @param ids
     *            iterator over object IDs
     * @return list of objects
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    List<IInfoObject> readAllIds(Iterator<Integer> ids) throws OMException;

    /**
     * Return an iterator over all objects in the set having the given kind.
     * @param kind
     *            kind of objects returned in the iterator
     * @return an iterator over all objects in the set having the given kind
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    IManagedObjectIterator readAllKind(String kind) throws OMException;

    /**
     * Return an iterator over the objects with the given CUIDs.
     * @param cuids
     *            collection of CUIDs
     * @return an iterator over objects with the given CUIDs
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    IManagedObjectIterator readByCuids(Collection<String> cuids) throws OMException;

    /**
     * Return an iterator over the objects with the given IDs.
     * @param ids
     *            collection of IDs
     * @return an iterator over objects with the given IDs
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    IManagedObjectIterator readByIds(Collection<Integer> ids) throws OMException;

    /**
     * Return the number of contained objects.
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return the set size
     */
    int size() throws OMException;

    /**
     * Test the result of a commit.
     * @param options
     *            options for the commit
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     * @return commit result
     */
    ICommitResult testCommit(ICommitOptions options) throws OMException;

    /**
     * Update an object.
     * @param o
     *            updated object
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void update(IInfoObject o) throws OMException;

    /**
     * Update objects.
     * @param os
     *            updated objects 
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void updateAll(Iterator<? extends IInfoObject> os) throws OMException;

    /**
     * Update objects atomically.
     * @param os
     *            updated objects
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void updateAtomic(Iterator<? extends IInfoObject> os) throws OMException;

    /**
     * Write an object.
     * @param o
     *            object to write
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void write(IInfoObject o) throws OMException;

    /**
     * Write objects.
     * @param os
     *            objects to write
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void writeAll(Iterator<? extends IInfoObject> os) throws OMException;

    /**
     * Write objects atomically.
     * @param os
     *            objects to write
     * @throws OMException
     *             if an error occurs that is not represented by a normal return value
     */
    void writeAtomic(Iterator<? extends IInfoObject> os) throws OMException;

    /**
     * Get the enterprise session for this object manager.
     * @return A <code>IEnterpriseSession</code>
     */
    IEnterpriseSession getEnterpriseSession();

}
