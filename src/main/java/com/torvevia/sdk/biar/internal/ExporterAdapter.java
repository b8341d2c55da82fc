/*
 * Presents an Exporter and a binary data destination together through the IExporter interface, and
 * turns any XSDException into a BIARException. Callers must call init before anything else,
 * because that is the only place the two fields are set. Each export call hands objects to
 * Exporter.addObjects with a fresh TreeSet, and addObjects fills that set with ids. close and
 * finish act on the exporter first and the destination second.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExporter;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataDest;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adapter for {@link Exporter} to {@link IExporter}.
 */
public class ExporterAdapter implements IExporter
{
	protected Exporter m_impl;
	protected IBinaryDataDest m_binDest;
	
	/**
	 * No constructor sets these fields, so calling any other method before this one fails with a
	 * NullPointerException.
	 */
	public void init(Exporter impl, IBinaryDataDest binDest) {
		m_impl = impl;
		m_binDest = binDest;
	}
	
	/**
	 * @see com.torvevia.sdk.biar.IExporter#export(IInfoObject)
	 */
	public boolean export(IInfoObject infoObj) throws BIARException
	{
		try {
			Set ids = new TreeSet();
			m_impl.addObjects(new SingletonIterator(infoObj), ids);
			// The collected ids are thrown away; the result is true only if addObjects put at
			// least one id into the set.
			return ids.size() > 0;
		}
		catch (XSDException xsde) {
			throw BIARException.adapt(xsde);
		}
	}

	/**
	 * @see com.torvevia.sdk.biar.IExporter#exportAll(IInfoObjects)
	 */
	public Set exportAll(IInfoObjects objs) throws BIARException
	{
		try {
			// A TreeSet keeps the returned ids sorted and without duplicates, so its elements must
			// be mutually comparable.
			Set ids = new TreeSet();
			m_impl.addObjects(objs, ids);
			return ids;
		}
		catch (XSDException xsde) {
			throw BIARException.adapt(xsde);
		}
	}

	/**
	 * @see com.torvevia.sdk.biar.IExporter#exportAll(Iterator)
	 */
	public Set exportAll(Iterator itr) throws BIARException
	{
		try {
			Set ids = new TreeSet();
			m_impl.addObjects(itr, ids);
			return ids;
		}
		catch (XSDException xsde) {
			throw BIARException.adapt(xsde);
		}
	}

	/**
	 * @see IExporter#close()
	 */
	public void close() throws BIARException
	{
		try {
			// The inner finally still closes the binary destination when closing the exporter
			// throws; an XSDException from either call is then adapted.
			try {
				m_impl.close();
			}
			finally {
				m_binDest.close();
			}
		}
		catch (XSDException xsde) {
			throw BIARException.adapt(xsde);
		}
	}

	/**
	 * @see com.torvevia.sdk.biar.IExporter#finish()
	 */
	public void finish() throws BIARException
	{
		try {
			// The order matters: if the exporter's finish throws, the destination is never
			// finished.
			m_impl.finish();
			m_binDest.finish();
		}
		catch (XSDException xsde) {
			throw BIARException.adapt(xsde);
		}
	}

	/**
	 * Yields its one object exactly once, even if that object is null, so a single export can
	 * reuse the iterator form of addObjects.
	 */
	private static class SingletonIterator implements Iterator
	{
		public SingletonIterator(Object obj) {
			m_object = obj;
		}
		
		public boolean hasNext()
		{
			return !m_done;
		}

		public Object next()
		{
			if (m_done)
				throw new NoSuchElementException();
			m_done = true;
			return m_object;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}
		
		Object m_object;
		/**
		 * Becomes true on the first next(); after that hasNext returns false and next throws
		 * NoSuchElementException.
		 */
		boolean m_done;
	}
}
