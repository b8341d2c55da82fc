package com.torvevia.foundation.exception;

import java.util.Locale;

/**
 * The interface to be used when deriving new exceptions. These exceptions
 * can be made localized by locale parameter in <code>getMessage</code>
 * and <code>getDetailMessage</code> (see methods in <code>CheckedException</code>
 * and <code>UncheckedException</code> classes instantiating <code>ExceptionWorker</code>
 * from inside. <code>ExceptionWorker</code> tracks exceptions that caused existing
 * exception (embedded exceptions) and provides for a convenient means to generate
 * hierarchically looking textual dumps describing both , the error itself, and also
 * all the exception that caused it.
 * 
 * @see ExceptionWorker
 * @see CheckedException
 * @see UncheckedException
 */
public interface IException
{
	/**
	 * Declared again here so callers holding only this interface get the localized text that the
	 * implementing classes return.
	 */
	public abstract String getMessage();
	public abstract String getMessage(Locale locale);
	public abstract String getDetailMessage();
	public abstract String getDetailMessage(Locale locale);
	/**
	 * Implementations also return this string from toString.
	 */
	public abstract String serialize();
	/**
	 * The locale-insensitive error code, or null when the message bundle has none.
	 */
	public abstract String getErrorCodeString();
}
