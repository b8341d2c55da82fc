package com.torvevia.sdk.biar.om;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;
import com.torvevia.foundation.language.LangException;
import com.torvevia.foundation.language.LangMgr;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.om.internal.resources.ResourceHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Thrown when an object manager operation on a collection of objects fails, to
 * indicate that some objects caused an exceptional situation (specific errors
 * are embedded in this object).
 */
public class BatchOMException extends OMException {
	private static final long serialVersionUID = 0L;

	private static final ILogger LOG = LoggerManager
			.getLogger(BatchOMException.class);

	private static final String SIMPLE_NAME = ResourceHelper
			.getSimpleName(BatchOMException.class);

	/** Resource ID. */
	private static final String RESOURCE_ID = "com/torvevia/sdk/biar/om/internal/resources/OMExceptionResources";

	/**
	 * Cache for the per-exception message formats, indexed by locale.
	 * Initialized immediately below for all installed locales (and default).
	 */
	private static HashMap s_errorMessages = new HashMap();

	/**
	 * Cache for the per-exception detail message formats, indexed by locale.
	 * Initialized immediately below for all installed locales (and default).
	 */
	private static HashMap s_errorDetails = new HashMap();

	// Initialize message caches.
	static {
		LangMgr lmgr;
		// Stays null if the installed locales cannot be read; the default locale is then still
		// prefetched below.
		HashSet locales = null;
		try {
			lmgr = LangMgr.makeLangMgr();
			locales = new HashSet(lmgr.getInstalledLocales());
		} catch (LangException e) {
			LOG.error("BatchOMException<clinit>: cannot obtain installed locales");
		}
		if (locales != null) {
			Iterator localeIter = locales.iterator();
			while (localeIter.hasNext()) {
				Locale locale = (Locale) localeIter.next();
				try {
					// A locale whose bundle lacks the keys is logged and skipped, so later lookups
					// for it fall back through getWorkingLocale.
					prefetchMessages(locale);
				} catch (MissingResourceException mre) {
					LOG
							.error(
									"BatchOMException<clinit>: cannot obtain string, bundle "
											+ RESOURCE_ID + " strID "
											+ SIMPLE_NAME + " locale " + locale,
									mre);
				}
			}
		}
		Locale defaultLocale = Locale.getDefault();
		// Prefetches the default locale only when the installed-locale pass did not already cover
		// it.
		if ((defaultLocale != null)
				&& ((locales == null) || !locales.contains(defaultLocale))) {
			try {
				prefetchMessages(defaultLocale);
			} catch (MissingResourceException mre) {
				LOG
						.info(
								"BatchOMException<clinit>: cannot obtain string, bundle "
										+ RESOURCE_ID + " strID " + SIMPLE_NAME
										+ " locale " + defaultLocale, mre);
			}
		}
	}

	/**
	 * Both keys are read before either is stored, so a missing message key leaves the locale out
	 * of both caches; a missing detail key leaves it in the message cache only.
	 */
	private static void prefetchMessages(Locale locale) {
		ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_ID, locale);
		s_errorMessages.put(locale, bundle.getString(SIMPLE_NAME + "_message"));
		s_errorDetails.put(locale, bundle.getString(SIMPLE_NAME + "_detail"));
	}

	/** List of <code>OMException</code>s. */
	private List m_exceptions;

	/**
	 * Construct from a list of exceptions.
	 * @param exceptions    list of exceptions to report
	 */
	public BatchOMException(List exceptions) {
		// The first listed exception becomes the cause, so an empty list makes get(0) throw before
		// the list is copied; the list must hold at least one element.
		super(RESOURCE_ID, SIMPLE_NAME,
				new String[] { Integer.toString(exceptions.size()) },
				(Exception) exceptions.get(0));
		// Copy to protect against subsequent modification by caller.
		m_exceptions = new ArrayList(exceptions);
	} // BatchOMException()

	private BatchOMException(BatchOMException cause) {
		// Rebuilds from the same list, so the copy has the same cause and parameters as the
		// original.
		this(cause.m_exceptions);
	} // BatchOMException()

	/**
	 * Unwrap object-specific exceptions. Note that the list is not defensively
	 * copied, so caution is advised.
	 * @return List of <code>BIARException</code>s
	 */
	public List getExceptions() {
		// Returns the internal copy made by the constructor, so changes by the caller alter this
		// exception.
		return m_exceptions;
	} // getExceptions()

	/**
	 * Get the user message for this exception. The caller assumes
	 * responsibility for HTML-escaping the user message, if required.
	 * @param locale    the <code>Locale</code> in which to localize the
	 *            user message
	 * @return String containing the error msg
	 */
	public String getMessage(Locale locale) {
		StringBuffer buffer = new StringBuffer();
		Locale msgLocale = getWorkingLocale(locale);
		String format = (String) s_errorMessages.get(msgLocale);
		// Returns null when no format was prefetched for the resolved locale, including when the
		// fallback locale is absent too.
		if (format == null) {
			return null; // i.e., not yet localized
		}
		buffer.append(super.getMessage(msgLocale));
		for (int i = 0; i < m_exceptions.size(); i++) {
			buffer.append('\n');
			IException e = (IException) m_exceptions.get(i);
			// Each element must implement IException or the cast throws. Entries are numbered from
			// 1, so the third exception gets "3" as the first format argument.
			buffer.append(MessageFormat.format(format, Integer.toString(i + 1),
					e.getMessage(msgLocale)));
		}
		return buffer.toString();
	} // getMessage()

	/**
	 * Get the detail message for this exception. The caller assumes
	 * responsibility for HTML-escaping the detail message, if required.
	 * @param locale    the <code>Locale</code> in which to localize the
	 *            detail message
	 * @return String containing the detail exception msg
	 */
	public String getDetailMessage(Locale locale) {
		StringBuffer buffer = new StringBuffer();
		Locale msgLocale = getWorkingLocale(locale);
		String format = (String) s_errorDetails.get(msgLocale);
		if (format == null) {
			return null; // i.e., not yet localized
		}
		// Uses the summary message as the header, not a detail message, then adds one detail line
		// per exception.
		buffer.append(super.getMessage(msgLocale));
		for (int i = 0; i < m_exceptions.size(); i++) {
			buffer.append('\n');
			IException e = (IException) m_exceptions.get(i);
			buffer.append(MessageFormat.format(format, Integer.toString(i + 1),
					e.getDetailMessage(msgLocale)));
		}
		return buffer.toString();
	} // getDetailMessage()

	/**
	 * Returns the best working locale from the specified locale.
	 * @param locale Input locale
	 * @return Working locale
	 */
	private Locale getWorkingLocale(Locale locale) {
		Locale msgLocale = locale;
		// Falls back from a language-and-country locale such as fr_CA to the plain language fr,
		// then to the framework's message locale. Only the message cache is checked, even when the
		// caller wants a detail format.
		if ((msgLocale != null) && !s_errorMessages.containsKey(msgLocale)) {
			Locale loc = new Locale(msgLocale.getLanguage());
			if (s_errorMessages.containsKey(loc)) {
				msgLocale = loc;
			} else {
				msgLocale = CheckedException.getMessageLocale();
			}
		}

		return msgLocale;
	}

	/**
	 * Rethrow this exception.
	 * @throws OMException  the newly rethrown exception
	 */
	public void rethrow() throws OMException {
		throw new BatchOMException(this);
	} // rethrow()

} // class BatchOMException
