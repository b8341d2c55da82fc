package com.torvevia.sdk.biar.om;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.internal.resources.ResourceHelper;

import java.sql.SQLException;
import java.util.Locale;

/**
 * Parent class of exceptions thrown by the object manager.
 * 
 * <p>
 * Some, but not all, of the object manager's public methods declare that they
 * throws an instance of <code>OMException</code>. All manager exceptions are
 * subclasses of this class.
 * 
 * @see IException
 */
public abstract class OMException extends BIARException {
	private static final long serialVersionUID = 0L;

	/** Resource ID. */
	private static final String RESOURCE_ID = "com/torvevia/sdk/biar/om/internal/resources/OMExceptionResources";

	/**
	 * Construct.
	 * 
	 * @param strID
	 *            unique ID that identifies a key assigned to all
	 *            languages
	 * @param messageParams
	 *            list of strings to be embedded into the localized message
	 *            template (not needed if the message requires no parameters)
	 * @param cause
	 *            the inner exception
	 */
	protected OMException(String strID, String[] messageParams, Throwable cause) {
		this(RESOURCE_ID, strID, messageParams, cause);
	} 

	/**
	 * Construct.
	 * 
	 * @param resourceID
	 *            resource identifier to use as base for message lookup
	 * @param strID
	 *            unique ID that identifies a key assigned to all
	 *            languages
	 * @param messageParams
	 *            list of strings to be embedded into the localized message
	 *            template (not needed if the message requires no parameters)
	 * @param cause
	 *            the inner exception
	 */
	protected OMException(String resourceID, String strID,
			String[] messageParams, Throwable cause) {
		// Resources are looked up through this class's class loader, not the caller's, so the
		// bundle must be reachable from it.
		super(new com.torvevia.foundation.exception.CheckedException(
				resourceID, strID, messageParams, OMException.class
						.getClassLoader(), cause), cause);
	} 

	/**
	 * Rethrow (the derived class of) this exception.
	 * 
	 * @throws OMException
	 *             the rethrown exception
	 */
	public abstract void rethrow() throws OMException;

	/** Thrown on storage error. */
	public static class StorageException extends OMException {
		private static final long serialVersionUID = -6477107061376420181L;

		/**
		 * Construct an exception that encloses an <code>SQLException</code>.
		 * 
		 * @param cause
		 *            the inner exception
		 */
		public StorageException(SQLException cause) {
			// Passes no message parameters, so the localized template for this key must take none.
			super(ResourceHelper.getSimpleName(StorageException.class), null,
					cause);
		} 

		/**
		 * Construct an exception that encloses an
		 * <code>java.io.IOException</code>.
		 * 
		 * @param cause
		 *            the inner exception
		 */
		public StorageException(java.io.IOException cause) {
			super(ResourceHelper.getSimpleName(StorageException.class), null,
					cause);
		} 

		/**
		 * Copy an existing exception.
		 * 
		 * @param cause
		 *            the inner exception
		 */
		private StorageException(StorageException cause) {
			// Wraps the original inner cause rather than the exception being copied, so repeated
			// rethrows do not nest copies.
			super(ResourceHelper.getSimpleName(StorageException.class), null,
					cause.getCause());
		} 

		/**
		 * Rethrow.
		 * 
		 * @throws OMException
		 *             the newly rethrown exception
		 */
		public void rethrow() throws OMException {
			throw new StorageException(this);
		} // rethrow()

	} // class StorageException

	/** Thrown on CE SDK error. */
	public static class CESDKException extends OMException {
		private static final long serialVersionUID = -538711935659168399L;

		/**
		 * Construct an exception that encloses an <code>SDKException</code>.
		 * 
		 * @param cause
		 *            the inner exception
		 */
		public CESDKException(com.dranetor.sdk.exception.SDKException cause) {
			super(ResourceHelper.getSimpleName(CESDKException.class), null,
					cause);
		} 

		/**
		 * Copy an existing exception.
		 * 
		 * @param cause
		 *            the inner exception
		 */
		private CESDKException(CESDKException cause) {
			super(ResourceHelper.getSimpleName(CESDKException.class), null,
					cause.getCause());
		} 

		/**
		 * Rethrow.
		 * 
		 * @throws OMException
		 *             the newly rethrown exception
		 */
		public void rethrow() throws OMException {
			throw new CESDKException(this);
		} 

	} 

	/** Wraps an arbitrary exception. */
	public static class ExceptionWrapper extends OMException {
		private static final long serialVersionUID = 489290364016322322L;

		/**
		 * Construct an exception that encloses any <code>Throwable</code>.
		 * 
		 * @param cause
		 *            the inner exception
		 */
		public ExceptionWrapper(Throwable cause) {
			// The cause's class name and localized message fill the template's two parameters; a
			// null cause throws here.
			super(ResourceHelper.getSimpleName(ExceptionWrapper.class),
					new String[] { cause.getClass().getName(),
							cause.getLocalizedMessage() }, cause);
		} 

		/**
		 * Copy an existing exception.
		 * 
		 * @param cause
		 *            the inner exception
		 */
		private ExceptionWrapper(ExceptionWrapper cause) {
			// Reuses the inner cause's name and message so the copy shows the same text as the
			// original.
			super(ResourceHelper.getSimpleName(ExceptionWrapper.class),
					new String[] { cause.getCause().getClass().getName(),
							cause.getCause().getLocalizedMessage() }, cause
							.getCause());
		} 

		/*
		 * (non-Javadoc)
		 * 
		 * @see IException#getErrorCodeString()
		 */
		public String getErrorCodeString() {
			Throwable t = getCause();
			// A cause that is itself an IException supplies its own code and texts directly, so
			// the wrapper adds no text of its own; the same holds for the overrides below.
			if (t instanceof IException) {
				IException bobjException = (IException) t;
				return bobjException.getErrorCodeString();
			}
			return super.getErrorCodeString();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see IException#getMessage(Locale)
		 */
		public String getMessage(Locale locale) {
			Throwable t = getCause();
			if (t instanceof IException) {
				IException bobjException = (IException) t;
				return bobjException.getMessage(locale);
			}
			return super.getMessage(locale);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see IException#getDetailMessage(Locale)
		 */
		public String getDetailMessage(Locale locale) {
			Throwable t = getCause();
			if (t instanceof IException) {
				IException bobjException = (IException) t;
				return bobjException.getDetailMessage(locale);
			}
			return super.getDetailMessage(locale);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see IException#serialize()
		 */
		public String serialize() {
			Throwable t = getCause();
			if (t instanceof IException) {
				IException bobjException = (IException) t;
				return bobjException.serialize();
			}
			return super.serialize();
		}

		/**
		 * Rethrow.
		 * 
		 * @throws OMException
		 *             the newly rethrown exception
		 */
		public void rethrow() throws OMException {
			// Always throws a new instance, so the stack trace shows where rethrow was called.
			throw new ExceptionWrapper(this);
		} // rethrow()

	} 

}
