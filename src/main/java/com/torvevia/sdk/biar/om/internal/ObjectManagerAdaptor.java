/*
 * Presents an object manager through the IInternalObjectManager interface and turns its checked
 * OMException failures into SDKException. The constructor narrows the given manager to
 * IAdvObjectManager. Every public method passes its arguments unchanged to that one instance and
 * returns its result as is, but catches OMException and throws the result of
 * convertOMExceptionToSDKException instead. Results that are IManagedObjectIterator are wrapped in
 * the inner InternalManagedObjectIterator, which applies the same translation to each iterator
 * call.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.query.IAdvObjectManager;
import com.torvevia.sdk.om.internal.IInternalManagedObjectIterator;
import com.torvevia.sdk.om.internal.IInternalObjectManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectManagerAdaptor implements IInternalObjectManager
{

	// Instance...

	private IAdvObjectManager m_om;
	
	// Instance creation...

	public ObjectManagerAdaptor(IObjectManager om) throws OMException
	{
	    // Because of this cast, a manager that does not implement IAdvObjectManager is rejected
	    // with ClassCastException at construction rather than on first use.
	    m_om = (IAdvObjectManager)om;
	}

	// ObjectManagerAdaptor API...

	private SDKException convertOMExceptionToSDKException(OMException e)
	{
		// The cause is used only in the CESDKException case, where it is returned as the
		// SDKException itself; any other OMException becomes the cause of a new wrapper.
		Throwable cause = e.getCause();

		// The underlying exception has already been rethrown...
		if (e instanceof OMException.CESDKException)
		{
			// Returning the cause unwrapped means an SDKException that passed through the object
			// manager reaches the caller as its original instance, not nested in another wrapper;
			// this relies on a CESDKException's cause being an SDKException.
			return ((SDKException)cause);
		}
		else
		{
			// This is a new exception from the API
			return (new SDKException.ExceptionWrapper(e));
		}
	}

	// IInternalObjectManager API...

	public void clear()
		throws SDKException
	{
		// Each method below has the same shape: one delegated call inside try, with any
		// OMException replaced by the converted SDKException, so OMException never escapes, while
		// unchecked exceptions from the delegate pass through untouched.
		try
		{
			m_om.clear();
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	/**
	 * The id and CUID overloads of contains, delete and read all go to the same delegate and
	 * differ only in the key type they pass to it.
	 */
	public boolean contains(int id)
		throws SDKException
	{
		try
		{
			return (m_om.contains(id));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public boolean contains(String cuid)
		throws SDKException
	{
		try
		{
			return (m_om.contains(cuid));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public Set<String> containedCuids(Iterator<String> cuids)
		throws SDKException
	{
		try
		{
			// The caller's iterator is passed straight through without being read or copied here.
			return (m_om.containedCuids(cuids));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public Set<Integer> containedIds(Iterator<Integer> ids)
		throws SDKException
	{
		try
		{
			return (m_om.containedIds(ids));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public int count(String queryText)
		throws SDKException
	{
		try
		{
			// The query text is neither parsed nor checked here; a bad query surfaces as whatever
			// OMException the delegate throws, converted like any other.
			return (m_om.count(queryText));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public boolean delete(int id)
		throws SDKException
	{
		try
		{
			return (m_om.delete(id));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public boolean delete(String cuid)
		throws SDKException
	{
		try
		{
			return (m_om.delete(cuid));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public int deleteAllCuids(Iterator<String> cuids)
		throws SDKException
	{
		try
		{
			return (m_om.deleteAllCuids(cuids));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public int deleteAllIds(Iterator<Integer> ids)
		throws SDKException
	{
		try
		{
			return (m_om.deleteAllIds(ids));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public Set<String> getCuidSet()
		throws SDKException
	{
		try
		{
			return (m_om.getCuidSet());
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public Set<Integer> getIdSet()
		throws SDKException
	{
		try
		{
			return (m_om.getIdSet());
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public void insert(IInfoObject obj)
		throws SDKException
	{
		try
		{
			m_om.insert(obj);
		}
		catch (OMException e)
		{
			throw (
				convertOMExceptionToSDKException(e));
		}
	}

	public void insertAll(Iterator<IInfoObject> objs)
		throws SDKException
	{
		try
		{
			m_om.insertAll(objs);
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	/**
	 * insertAll and insertAtomic reach different delegate methods with identical arguments, so any
	 * difference between them comes from the delegate alone.
	 */
	public void insertAtomic(Iterator<IInfoObject> objs)
		throws SDKException
	{
		try
		{
			m_om.insertAtomic(objs);
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public IInternalManagedObjectIterator query(String queryText)
		throws SDKException
	{
		try
		{
			// The raw iterator is wrapped so that later hasNext, next, remove, update and close
			// calls raise SDKException instead of OMException; an OMException thrown while
			// building the query itself is converted by the catch below.
			IManagedObjectIterator iter = m_om.query(queryText);
			return (new InternalManagedObjectIterator(iter));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public IInternalManagedObjectIterator query(String queryText, boolean enableFiles)
		throws SDKException
	{
		try
		{
			// enableFiles is forwarded unchanged; this adaptor gives it no meaning of its own.
			IManagedObjectIterator iter = m_om.query(queryText, enableFiles);
			return (new InternalManagedObjectIterator(iter));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public Map<Integer, String> queryIdMap(String query)
		throws SDKException
	{
		try
		{
			// The map is returned exactly as the delegate produced it; no copy is made here.
			return (m_om.queryIdMap(query));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public IInfoObject read(int id)
		throws SDKException
	{
		try
		{
			return (m_om.read(id));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public IInfoObject read(String cuid)
		throws SDKException
	{
		try
		{
			return (m_om.read(cuid));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	/**
	 * readAll, readAllKind, readByCuids and readByIds return wrapped iterators, while readAllCuids
	 * and readAllIds return the delegate's lists directly.
	 */
	public IInternalManagedObjectIterator readAll()
		throws SDKException
	{
		try
		{
			return (new InternalManagedObjectIterator(m_om.readAll()));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public List<IInfoObject> readAllCuids(Iterator<String> cuids)
		throws SDKException
	{
		try
		{
			return (m_om.readAllCuids(cuids));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public List<IInfoObject> readAllIds(Iterator<Integer> ids)
		throws SDKException
	{
		try
		{
			return (m_om.readAllIds(ids));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public IInternalManagedObjectIterator readAllKind(String kind)
		throws SDKException
	{
		try
		{
			return (new InternalManagedObjectIterator(m_om.readAllKind(kind)));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public IInternalManagedObjectIterator readByCuids(Collection<String> cuids)
		throws SDKException
	{
		try
		{
			return (new InternalManagedObjectIterator(m_om.readByCuids(cuids)));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public IInternalManagedObjectIterator readByIds(Collection<Integer> ids)
		throws SDKException
	{
		try
		{
			return (new InternalManagedObjectIterator(m_om.readByIds(ids)));
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public int size()
		throws SDKException
	{
		try
		{
			return (m_om.size());
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public void update(IInfoObject obj)
		throws SDKException
	{
		try
		{
			m_om.update(obj);
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public void updateAll(Iterator<IInfoObject> objs)
		throws SDKException
	{
		try
		{
			m_om.updateAll(objs);
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public void updateAtomic(Iterator<IInfoObject> objs)
		throws SDKException
	{
		try
		{
			m_om.updateAtomic(objs);
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public void write(IInfoObject obj)
		throws SDKException
	{
		try
		{
			m_om.write(obj);
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public void writeAll(Iterator<IInfoObject> objs)
		throws SDKException
	{
		try
		{
			m_om.writeAll(objs);
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	public void writeAtomic(Iterator<IInfoObject> objs)
		throws SDKException
	{
		try
		{
			m_om.writeAtomic(objs);
		}
		catch (OMException e)
		{
			throw (convertOMExceptionToSDKException(e));
		}
	}

	/**
	 * Being a non-static inner class, each iterator is tied to its enclosing adaptor and uses that
	 * adaptor's convertOMExceptionToSDKException; its only state is the wrapped iterator.
	 */
	private class InternalManagedObjectIterator implements IInternalManagedObjectIterator
	{

	    private IManagedObjectIterator m_iter;
	    
		public InternalManagedObjectIterator(IManagedObjectIterator iter)
		{
		    m_iter = iter;
		}

		public java.util.Iterator<IInfoObject> asCollectionsIterator()
		{
		    // Unlike the other methods, this one translates nothing: it returns the delegate's
		    // java.util.Iterator directly, so failures during that iteration are not converted to
		    // SDKException here.
		    return (m_iter.asCollectionsIterator());
		}

		public boolean hasNext()
		throws SDKException
		{
		    try
		    {
		        return (m_iter.hasNext());
		    }
		    catch (OMException e)
		    {
		        throw (convertOMExceptionToSDKException(e));
		    }
		}

		public IInfoObject next()
			throws SDKException
		{
		    try
		    {
		        return (m_iter.next());
		    }
		    catch (OMException e)
		    {
		        throw (convertOMExceptionToSDKException(e));
		    }
		}

		public void remove()
			throws SDKException
		{
		    try
		    {
		        m_iter.remove();
		    }
		    catch (OMException e)
		    {
		        throw (convertOMExceptionToSDKException(e));
		    }
		}

		public void update(IInfoObject obj)
			throws SDKException
		{
		    try
		    {
		        m_iter.update(obj);
		    }
		    catch (OMException e)
		    {
		        throw (convertOMExceptionToSDKException(e));
		    }
		}

		public void close()
			throws SDKException
		{
		    try
		    {
		        m_iter.close();
		    }
		    catch (OMException e)
		    {
		        throw (convertOMExceptionToSDKException(e));
		    }
		}
	}
   
}
